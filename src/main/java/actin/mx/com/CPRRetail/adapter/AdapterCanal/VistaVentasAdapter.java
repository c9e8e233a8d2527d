/*
 * Fills list rows of three numeric columns from view entries, styling each row by its type and
 * grouping each value for the device locale when it parses as a number. Rows are recycled through
 * a holder kept in the row's tag, so every call restyles and refills all three fields. The
 * constructor also reads a screen entry from the app's private preferences.
 */
package actin.mx.com.CPRRetail.adapter.AdapterCanal;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class VistaVentasAdapter extends ArrayAdapter<VistaPOJO> {
    private Context context;
    private boolean real;

    /**
     * This is the same list handed to the superclass, and getView reads entries from it by
     * position.
     */
    private ArrayList<VistaPOJO> cispojoArrayList;
    private String tamaño;

    private static final String MyPREFERENCES = "MyPrefs";

    public VistaVentasAdapter(Context context, ArrayList<VistaPOJO> cispojoArrayList, boolean real) {
        super(context, R.layout.item_activaciones_ed, cispojoArrayList );

        this.context = context;
        this.cispojoArrayList = cispojoArrayList;
        this.real = real;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // This is read once at construction, so later changes to the preference do not reach this
        // adapter.
        tamaño =  sharedpreferences.getString("Pantalla","");

    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        View row = convertView;
        VistaBooleano holderUL =null;

        // Only a new row inflates the layout and looks up its three text views; the holder stored
        // as the tag saves those lookups when the row is reused.
        if (convertView == null) {

            row = View.inflate(context,R.layout.item_vista_canal, null);

            holderUL = new VistaBooleano();
            holderUL.primer= row.findViewById(R.id.primer);
            holderUL.prepago= row.findViewById(R.id.prepago);
            holderUL.postpago= row.findViewById(R.id.postpago);

            row.setTag(holderUL);

        } else {
            holderUL = (VistaBooleano) row.getTag();

        }

        // Type "T", in any letter case, gets the light card with blue text, and any other type
        // gets the dark card with white text. Both branches set every field, because a recycled
        // row still carries the style of the row it showed before.
        if (cispojoArrayList.get(position).getTipo().equalsIgnoreCase("T")) {
            holderUL.primer.setBackgroundResource(R.drawable.card_shape_h);
            holderUL.prepago.setBackgroundResource(R.drawable.card_shape_h);
            holderUL.postpago.setBackgroundResource(R.drawable.card_shape_h);
            holderUL.primer.setTextColor(context.getResources().getColor(R.color.azulCL));
            holderUL.prepago.setTextColor(context.getResources().getColor(R.color.azulCL));
            holderUL.postpago.setTextColor(context.getResources().getColor(R.color.azulCL));


        } else {
            holderUL.primer.setBackgroundResource(R.drawable.card_shape_hdark);
            holderUL.prepago.setBackgroundResource(R.drawable.card_shape_hdark);
            holderUL.postpago.setBackgroundResource(R.drawable.card_shape_hdark);
            holderUL.primer.setTextColor(context.getResources().getColor(R.color.blanco));
            holderUL.prepago.setTextColor(context.getResources().getColor(R.color.blanco));
            holderUL.postpago.setTextColor(context.getResources().getColor(R.color.blanco));

        }


        try {

            // The value is turned to text, parsed as a float and regrouped for the default locale,
            // so 1234.5 shows as 1,234.5 under a US locale. Text that does not parse lands in the
            // catch and is shown unchanged.
            holderUL.primer.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Float.parseFloat(String.valueOf(cispojoArrayList.get(position).getPrimer()))));
        } catch (Exception e){
            holderUL.primer.setText((cispojoArrayList.get(position).getPrimer()));
        }

        try {

            holderUL.prepago.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Float.parseFloat(String.valueOf(cispojoArrayList.get(position).getPrepago()))));
        } catch (Exception e){
            holderUL.prepago.setText((cispojoArrayList.get(position).getPrepago()));
        }
        try {

            holderUL.postpago.setText(NumberFormat.getNumberInstance(Locale.getDefault()).format(Float.parseFloat(String.valueOf(cispojoArrayList.get(position).getPostpago()))));
        } catch (Exception e) {
            holderUL.postpago.setText((cispojoArrayList.get(position).getPostpago()));

        }

        return row;
    }


    static class VistaBooleano {
        TextView primer;
        TextView prepago;
        TextView postpago;


    }


}
