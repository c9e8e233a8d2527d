/*
 * Shows BooleanoPOJO entries as a title plus a Switch that mirrors isVerificar, in
 * tem_opcion_booleano rows recycled through a ViewHolder. The title's text size depends on the
 * "Pantalla" screen-size key, read once at construction, and on the title's length. Each bind
 * first restores the layout's own size before choosing a new one.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.BooleanoPOJO;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

public class BooleanoAdapter  extends ArrayAdapter<BooleanoPOJO> {
    public static final String MyPREFERENCES = "MyPrefs";
    ArrayList<BooleanoPOJO> list;
    Context context;
    String tamaño;

    public BooleanoAdapter(Context context, ArrayList<BooleanoPOJO> objects) {
        super(context, R.layout.tem_opcion_booleano, objects);
        this.context = context;
        list = objects;
        tamaño = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("Pantalla", "");
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.tem_opcion_booleano, null);

            holder = new ViewHolder();
            holder.titulo = convertView.findViewById(R.id.tituloBool);
            // Captures the title's size in pixels right after inflation, before any change, so it
            // is the layout's own size for this row view.
            holder.tamañoBase = holder.titulo.getTextSize();
            holder.estado = convertView.findViewById(R.id.sBool);
            // The switch cannot be toggled by tapping, so its state comes only from the data set
            // in getView.
            holder.estado.setClickable(false);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final BooleanoPOJO bean = getItem(position);
        // Attaches the row's bean to the switch, so code that holds only the switch can reach its
        // item.
        holder.estado.setTag(bean);
        holder.titulo.setText(list.get(position).getTitulo());
        // The checked state is set on every bind, so a recycled row does not keep the previous
        // item's state.
        holder.estado.setChecked(list.get(position).isVerificar());

        // Pixel units match what getTextSize returned, while the later setTextSize(int) calls use
        // sp; an unknown or empty key keeps this base size.
        holder.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tamañoBase);
        if(tamaño.equals("grandex")){
            // Each row starts from the layout's text size, so in "grandex", "extra" and "moto",
            // short titles keep that size instead of one left from another row.
            if (holder.titulo.getText().length() > 15)
                holder.titulo.setTextSize(15);
        }else if(tamaño.equals("grande")){
            // In "grande" the cut is at 29 characters, so a 30-character title gets 17 and a
            // 29-character title gets 19.
            if (holder.titulo.getText().length() > 29)
                holder.titulo.setTextSize(17);
            else
                holder.titulo.setTextSize(19);
        }else if(tamaño.equals("chico")){
            if (holder.titulo.getText().length() > 15)
                holder.titulo.setTextSize(15);
            else
                holder.titulo.setTextSize(18);
        }else if(tamaño.equals("standar")){
            // "standar" has three bands: up to 15 characters gives 17, 16 to 35 gives 16, and over
            // 35 gives 14; for example, a 20-character title gets 16.
            if (holder.titulo.getText().length() > 15)
                if (holder.titulo.getText().length() > 35)
                    holder.titulo.setTextSize(14);
                else
                    holder.titulo.setTextSize(16);
            else
                holder.titulo.setTextSize(17);
        }else if(tamaño.equals("extra")){
            // In "extra", a title over 35 characters gets 13 and one of 16 to 35 gets 15; for
            // example, a 40-character title gets 13.
            if (holder.titulo.getText().length() > 15)
                if (holder.titulo.getText().length() > 35)
                    holder.titulo.setTextSize(13);
                else
                    holder.titulo.setTextSize(15);
        }else if(tamaño.equals("moto")){
            // "moto" uses the same thresholds and sizes as "extra".
            if (holder.titulo.getText().length() > 15)
                if (holder.titulo.getText().length() > 35)
                    holder.titulo.setTextSize(13);
                else
                    holder.titulo.setTextSize(15);
        }


        return convertView;
    }

    static class ViewHolder {

        TextView titulo;
        Switch estado;
        float tamañoBase;

    }
}
