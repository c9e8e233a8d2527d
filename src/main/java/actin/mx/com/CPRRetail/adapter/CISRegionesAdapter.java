/*
 * Lists regional sales rows, showing the region and its reach, in item_activaciones_ed rows
 * recycled through a ViewHolder. Rows of type "T" are light and all others are dark. The real
 * flag, fixed at construction, decides whether the reach is shown with a percent sign.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.CISPOJO.VentaRegionesCISPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CISRegionesAdapter extends ArrayAdapter<VentaRegionesCISPOJO> {
    private static final String MyPREFERENCES = "MyPrefs";
    private ArrayList<VentaRegionesCISPOJO> cispojoArrayList;
    private Context context;
    private String tamaño;
    /**
     * When true, reach values are shown exactly as given; when false, they are treated as
     * percentages.
     */
    private boolean real;

    public CISRegionesAdapter(Context context, ArrayList<VentaRegionesCISPOJO> cispojoArrayList, boolean real) {
        super(context, R.layout.item_activaciones_ed, cispojoArrayList);
        this.context=context;
        this.cispojoArrayList = cispojoArrayList;
        this.real=real;
        tamaño = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("Pantalla", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_activaciones_ed, null);

            holder = new ViewHolder();
            // Reuses the layout's tvwComponente and tvwAcum views for the region and reach
            // columns.
            holder.region = convertView.findViewById(R.id.tvwComponente);
            holder.alcance = convertView.findViewById(R.id.tvwAcum);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The check ignores case, so "t" and "T" are both light. The style is applied on every
        // bind because a recycled row may still carry the other style.
        if(cispojoArrayList.get(position).getTipo().equalsIgnoreCase("T")){
            holder.region.setBackgroundResource(R.drawable.card_shape_h);
            holder.alcance.setBackgroundResource(R.drawable.card_shape_h);

            holder.region.setTextColor(context.getResources().getColor(R.color.azulCL));
            holder.alcance.setTextColor(context.getResources().getColor(R.color.azulCL));
        }else{
            holder.region.setBackgroundResource(R.drawable.card_shape_hdark);
            holder.alcance.setBackgroundResource(R.drawable.card_shape_hdark);

            // Dark rows show both texts in white.
            holder.region.setTextColor(context.getResources().getColor(R.color.blanco));
            holder.alcance.setTextColor(context.getResources().getColor(R.color.blanco));
        }

        holder.region.setText(cispojoArrayList.get(position).getRegion());
        // With real false, "%" is appended, so "85.2" shows as "85.2%"; a null reach would show as
        // "null%" through string concatenation.
        if (real)
            holder.alcance.setText(cispojoArrayList.get(position).getAlcance());
        else
            holder.alcance.setText(cispojoArrayList.get(position).getAlcance()+"%");
        return convertView;
    }

    static class ViewHolder {

        TextView region;
        TextView alcance;

    }
}
