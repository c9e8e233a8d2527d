/*
 * Lists monthly store figures, each row showing the month, sales, score and classification from
 * one entry, with rows reused through a holder in the view tag.
 */
package actin.mx.com.CPRRetail.adapter.AdapterClasificacion;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.clasificacion.MesesQPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorDatosTienda extends ArrayAdapter<MesesQPOJO> {
    private Context context;
    private ArrayList<MesesQPOJO> mesesQPOJOArrayList;

    public AdaptadorDatosTienda(Context context, ArrayList<MesesQPOJO> mesesQPOJOArrayList) {
        // No items go to the superclass, so both the count and the content come from the list held
        // in this class.
        super(context, R.layout.item_pdv_clasificacion);
        this.context=context;
        this.mesesQPOJOArrayList = mesesQPOJOArrayList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;

        // A new row inflates its layout and caches the four text views, while a reused row takes
        // them back from its tag.
        if(view==null){
            holder = new Holder();
            view  = View.inflate(context,R.layout.item_datos_clasificacion, null);

            holder.mes = view.findViewById(R.id.tvMesQ);
            holder.ventas = view.findViewById(R.id.tvVentasQ);
            holder.puntaje = view.findViewById(R.id.tvPuntajeQ);
            holder.clasificacion = view.findViewById(R.id.tvClasiQ);


            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        // All four fields are set on every call, so a reused row never keeps text from a previous
        // month.
        holder.mes.setText(mesesQPOJOArrayList.get(i).getMes());
        holder.ventas.setText(mesesQPOJOArrayList.get(i).getVentas());
        holder.puntaje.setText(mesesQPOJOArrayList.get(i).getPuntaje());
        holder.clasificacion.setText(mesesQPOJOArrayList.get(i).getClasificacion());

        return view;
    }

    @Override
    public int getCount() {
        return mesesQPOJOArrayList.size();
    }

    private static class Holder {
        TextView mes;
        TextView ventas;
        TextView puntaje;
        TextView clasificacion;
    }
}
