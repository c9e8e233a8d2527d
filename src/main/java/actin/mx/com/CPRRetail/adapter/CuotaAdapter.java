/*
 * Lists CuotaBean rows with their component and quota, both uppercased, in item_cuota rows styled
 * dark when the type is "d" and light otherwise. A new row view and holder are inflated on each
 * call, so the style and texts are always applied to a fresh view.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.CuotaBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CuotaAdapter extends ArrayAdapter<CuotaBean> {
    public static final String MyPREFERENCES = "MyPrefs";
    ArrayList<CuotaBean> list;
    Context context;
    String tamaño;

    /**
     * Reads the "Pantalla" key once from MyPrefs, with an empty string as the default.
     */
    public CuotaAdapter(Context context, ArrayList<CuotaBean> objects) {
        super(context, R.layout.item_cuota, objects);
        this.context = context;
        list = objects;
        SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = settings.getString("Pantalla", "");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The convertView passed in is overwritten, so recycled rows are not reused.
        convertView = View.inflate(context, R.layout.item_cuota, null);
        ViewHolder holder = new ViewHolder();
        holder.titulo = convertView.findViewById(R.id.titulo);

        // The quota is shown in the layout's view with id nomCoor.
        holder.porcentaje = convertView.findViewById(R.id.nomCoor);

        // Only an exact, case-sensitive "d" gives white text on the hdark background; "D" or any
        // other value gives azulCL on the light background, and a null type throws.
        if (list.get(position).getTipo().equals("d")) {
            //Oscuro
            holder.titulo.setBackgroundResource(R.drawable.card_shape_hdark);
            holder.porcentaje.setBackgroundResource(R.drawable.card_shape_hdark);

            holder.titulo.setTextColor(getContext().getResources().getColor(R.color.blanco));
            holder.porcentaje.setTextColor(getContext().getResources().getColor(R.color.blanco));
        } else {
            //Claro
            holder.titulo.setBackgroundResource(R.drawable.card_shape_h);
            holder.porcentaje.setBackgroundResource(R.drawable.card_shape_h);

            holder.titulo.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            holder.porcentaje.setTextColor(getContext().getResources().getColor(R.color.azulCL));
        }
        convertView.setTag(holder);
        // The component and quota getters must both return non-null text; uppercasing follows the
        // device's default locale, so "meta" shows as "META".
        holder.titulo.setText(list.get(position).getComponente().toUpperCase());
        holder.porcentaje.setText(list.get(position).getCuota().toUpperCase());

        return convertView;
    }

    static class ViewHolder {

        TextView titulo;

        TextView porcentaje;

    }
}
