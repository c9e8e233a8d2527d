/*
 * Renders AlcanceBean rows in item_alcance with four columns (component, quota, reach and
 * accumulated), each in uppercase. The whole row is styled dark or light from the bean's type. A
 * fresh view and holder are inflated on every call, so the convertView passed in is not reused and
 * the style is always applied from scratch.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.AlcanceBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AlcanceAdapter extends ArrayAdapter<AlcanceBean> {
    public static final String MyPREFERENCES = "MyPrefs";
    ArrayList<AlcanceBean> list;
    Context context;
    String tamaño;

    /**
     * Reads the "Pantalla" screen-size key once from MyPrefs, with an empty string as the default.
     */
    public AlcanceAdapter(Context context, ArrayList<AlcanceBean> objects) {
        super(context, R.layout.item_alcance, objects);
        this.context = context;
        list = objects;
        SharedPreferences settings = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = settings.getString("Pantalla", "");

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Replaces whatever recycled view was passed in, so each bind pays for a full inflation
        // and four lookups.
        convertView = View.inflate(context, R.layout.item_alcance, null);
        ViewHolder holder = new ViewHolder();
        holder.tvwComponente = convertView.findViewById(R.id.tvwComponente);
        holder.tvwCuota = convertView.findViewById(R.id.tvwCuota);
        holder.tvwAlcance = convertView.findViewById(R.id.tvwAlc);
        holder.tvwAcumulado = convertView.findViewById(R.id.tvwAcum);

        // Only an exact, case-sensitive "d" gives a dark row, with the hdark background and white
        // text; any other value, "D" included, gives the light background with azulCL text. A null
        // type throws.
        if(list.get(position).getTipo().equals("d")) {
            //Oscuro
            holder.tvwComponente.setBackgroundResource(R.drawable.card_shape_hdark);
            holder.tvwCuota.setBackgroundResource(R.drawable.card_shape_hdark);
            holder.tvwAlcance.setBackgroundResource(R.drawable.card_shape_hdark);
            holder.tvwAcumulado.setBackgroundResource(R.drawable.card_shape_hdark);

            holder.tvwComponente.setTextColor(getContext().getResources().getColor(R.color.blanco));
            holder.tvwCuota.setTextColor(getContext().getResources().getColor(R.color.blanco));
            holder.tvwAlcance.setTextColor(getContext().getResources().getColor(R.color.blanco));
            holder.tvwAcumulado.setTextColor(getContext().getResources().getColor(R.color.blanco));
        }else {
            //Claro
            holder.tvwComponente.setBackgroundResource(R.drawable.card_shape_h);
            holder.tvwCuota.setBackgroundResource(R.drawable.card_shape_h);
            holder.tvwAlcance.setBackgroundResource(R.drawable.card_shape_h);
            holder.tvwAcumulado.setBackgroundResource(R.drawable.card_shape_h);

            holder.tvwComponente.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            holder.tvwCuota.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            holder.tvwAlcance.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            holder.tvwAcumulado.setTextColor(getContext().getResources().getColor(R.color.azulCL));
        }
        // The holder is tagged on the row, although this method never reads it back.
        convertView.setTag(holder);

        // Each of the four getters must return non-null text before uppercasing, which follows the
        // default locale; for example "norte" becomes "NORTE".
        holder.tvwComponente.setText(list.get(position).getComponente().toUpperCase());
        holder.tvwCuota.setText(list.get(position).getCuota().toUpperCase());
        holder.tvwAlcance.setText(list.get(position).getAlcance().toUpperCase());
        holder.tvwAcumulado.setText(list.get(position).getAcumulado().toUpperCase());


        return convertView;
    }

    /**
     * Holds the four column views of one row.
     */
    static class ViewHolder{
        TextView tvwComponente;
        TextView tvwCuota;
        TextView tvwAlcance;
        TextView tvwAcumulado;
    }
}
