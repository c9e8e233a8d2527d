/*
 * Shows ActivacionBean rows with three text columns (componente, cuota, acumulado) in upper case.
 * Rows whose tipo is exactly "d" get the dark card shape with white text, and all others get the
 * light shape with azulCL text.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.ActivacionBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ActivacionAdapter extends ArrayAdapter<ActivacionBean> {
    public static final String MyPREFERENCES = "MyPrefs";
    Context context;
    ArrayList<ActivacionBean> list;
    /**
     * Holder for the three columns; it is attached as the row's tag but never read back, since
     * getView builds each row anew.
     */
    static class VistaBooleano {
        TextView tvwComp;
        TextView tvwCuota;
        TextView tvwAcum;
    }
    String tamaño;

    public ActivacionAdapter(Context context, ArrayList<ActivacionBean> list) {
        super(context, R.layout.item_activaciones, list);
        this.context = context;
        this.list = list;
        SharedPreferences tamañoPantalla = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = tamañoPantalla.getString("Pantalla", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call instead of reusing convertView, so each row's style
        // and text are set from scratch with nothing left over from another position.
        convertView = View.inflate(context,R.layout.item_activaciones,null);
        VistaBooleano vista = new VistaBooleano();
        vista.tvwComp = convertView.findViewById(R.id.tvwComponente);
        vista.tvwCuota = convertView.findViewById(R.id.tvwCuota);
        vista.tvwAcum = convertView.findViewById(R.id.tvwAcum);
        // Case-sensitive match: "D" falls into the light branch, and a null tipo throws.
        if (list.get(position).getTipo().equals("d")){
            vista.tvwComp.setBackgroundResource(R.drawable.card_shape_hdark);
            vista.tvwCuota.setBackgroundResource(R.drawable.card_shape_hdark);
            vista.tvwAcum.setBackgroundResource(R.drawable.card_shape_hdark);
            vista.tvwComp.setTextColor(getContext().getResources().getColor(R.color.blanco));
            vista.tvwCuota.setTextColor(getContext().getResources().getColor(R.color.blanco));
            vista.tvwAcum.setTextColor(getContext().getResources().getColor(R.color.blanco));
        }else{
            vista.tvwComp.setBackgroundResource(R.drawable.card_shape_h);
            vista.tvwCuota.setBackgroundResource(R.drawable.card_shape_h);
            vista.tvwAcum.setBackgroundResource(R.drawable.card_shape_h);
            vista.tvwComp.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            vista.tvwCuota.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            vista.tvwAcum.setTextColor(getContext().getResources().getColor(R.color.azulCL));
        }
        convertView.setTag(vista);

        // Each of the three text getters must return non-null, or toUpperCase throws.
        vista.tvwComp.setText(list.get(position).getComponente().toUpperCase());
        vista.tvwCuota.setText(list.get(position).getCuota().toUpperCase());
        vista.tvwAcum.setText(list.get(position).getAcumulado().toUpperCase());
        return convertView;
    }
}
