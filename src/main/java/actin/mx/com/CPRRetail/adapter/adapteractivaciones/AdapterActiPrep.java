/*
 * Shows a list of ActivacionesPrepPOJO items as item_act_prep rows. Each row shows the item's
 * monto and icc text and a small colored square driven by its validation value. The count and the
 * items both come from the list passed to the constructor, which is also the list given to the
 * superclass.
 */
package actin.mx.com.CPRRetail.adapter.adapteractivaciones;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.activacionPrepPOJO.ActivacionesPrepPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterActiPrep extends ArrayAdapter<ActivacionesPrepPOJO> {

    private Context context;
    private ArrayList<ActivacionesPrepPOJO> activacionesPrepPOJOArrayList;

    public AdapterActiPrep(Context context, ArrayList<ActivacionesPrepPOJO> activacionesPrepPOJOArrayList) {
        super(context, R.layout.item_act_prep, activacionesPrepPOJOArrayList);
        this.context = context;
        this.activacionesPrepPOJOArrayList = activacionesPrepPOJOArrayList;
    }

    /**
     * Sized from the held field rather than from the superclass, so the row count follows that
     * list as it currently stands.
     */
    @Override
    public int getCount() {
        return activacionesPrepPOJOArrayList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        View rowView = convertView;
        if (convertView == null) {

            holder = new Holder();
            rowView = View.inflate(context, R.layout.item_act_prep, null);
            holder.ivColor = rowView.findViewById(R.id.ivColorAct);
            holder.tvIcc = rowView.findViewById(R.id.tvIccAct);
            holder.tvMonto = rowView.findViewById(R.id.tvMontoAct);

            rowView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        holder.tvMonto.setText(activacionesPrepPOJOArrayList.get(position).getMonto());
        holder.tvIcc.setText(activacionesPrepPOJOArrayList.get(position).getIcc());
        // The comparison ignores case, so "red" or "Green" also match. Every branch sets
        // visibility because a recycled row may carry a square that an earlier item hid or showed;
        // any other value hides it.
        if(activacionesPrepPOJOArrayList.get(position).getValidacion().equalsIgnoreCase("RED")){
            holder.ivColor.setVisibility(View.VISIBLE);
            holder.ivColor.setBackgroundResource(R.drawable.vista_cuadrado_sin);
        }else if(activacionesPrepPOJOArrayList.get(position).getValidacion().equalsIgnoreCase("GREEN")){
            holder.ivColor.setVisibility(View.VISIBLE);
            holder.ivColor.setBackgroundResource(R.drawable.vista_cuadrado);
        }else{
            holder.ivColor.setVisibility(View.GONE);
        }


        return rowView;
    }



    /**
     * Caches the three views of one row.
     */
    private static class Holder {
        ImageView ivColor;
        TextView tvIcc, tvMonto;
    }
}
