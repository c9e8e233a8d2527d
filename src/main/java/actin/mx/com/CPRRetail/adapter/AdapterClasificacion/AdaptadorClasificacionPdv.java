/*
 * Lists point-of-sale descriptions, one text view per row, reusing rows through a holder kept in
 * the view tag.
 */
package actin.mx.com.CPRRetail.adapter.AdapterClasificacion;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.clasificacion.ClasificacionPdvPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorClasificacionPdv extends ArrayAdapter<ClasificacionPdvPOJO> {
    private Context context;
    private ArrayList<ClasificacionPdvPOJO> clasificacionPdvArrayList;

    public AdaptadorClasificacionPdv(Context context, ArrayList<ClasificacionPdvPOJO> clasificacionPdvArrayList) {
        // The superclass gets only the layout and no items, so the rows come solely from the list
        // kept here.
        super(context, R.layout.item_pdv_clasificacion);
        this.context=context;
        this.clasificacionPdvArrayList=clasificacionPdvArrayList;

    }

    @Override
    public int getCount() {
        // The row count is taken from the held list; without this override the adapter would
        // report the superclass's empty item count and show no rows.
        return clasificacionPdvArrayList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;

        if(view==null){
            holder = new Holder();
            view  = View.inflate(context,R.layout.item_pdv_clasificacion, null);
            holder.tvPdv = view.findViewById(R.id.tvPdv);
            view.setTag(holder);

        } else{
            holder = (Holder) view.getTag();
        }

        holder.tvPdv.setText(clasificacionPdvArrayList.get(i).getDescPunto());

        return view;
    }

    private static class Holder {
        TextView tvPdv;
    }
}
