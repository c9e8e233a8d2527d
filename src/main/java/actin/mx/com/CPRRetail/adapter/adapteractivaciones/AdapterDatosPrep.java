/*
 * Lists RegistrosItemsPOJO entries as item_activa_prep rows, showing each entry's nombre and
 * activaciones text. The caller can replace the contents through updateList.
 */
package actin.mx.com.CPRRetail.adapter.adapteractivaciones;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.activacionPrepPOJO.RegistrosItemsPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterDatosPrep extends ArrayAdapter<RegistrosItemsPOJO> {

    private ArrayList<RegistrosItemsPOJO> registrosPrepPOJOArrayList;
    private Context context;

    public AdapterDatosPrep(Context context, ArrayList<RegistrosItemsPOJO> registrosPrepPOJOArrayList) {
        // The superclass gets no list, so its own item store stays empty; getCount and getView
        // both go through the held field instead.
        super(context, R.layout.item_activa_prep);
        this.registrosPrepPOJOArrayList = registrosPrepPOJOArrayList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return registrosPrepPOJOArrayList.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_activa_prep, null);
            holder = new Holder();
            holder.tvNombre = convertView.findViewById(R.id.tvTitEtiquetas);
            holder.tvActivaciones = convertView.findViewById(R.id.tvInfoActi);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        holder.tvNombre.setText(registrosPrepPOJOArrayList.get(position).getNombre());
        holder.tvActivaciones.setText(registrosPrepPOJOArrayList.get(position).getActivaciones());
        return convertView;
    }

    /**
     * Changes the list the constructor received instead of swapping the reference, then calls
     * notifyDataSetChanged so the list view reads getCount again and rebinds rows. The held list
     * is cleared before copying, so the argument must be a different list instance, or the adapter
     * ends up empty.
     */
    public void updateList(ArrayList<RegistrosItemsPOJO> registrosPrepPOJOArrayList) {
        this.registrosPrepPOJOArrayList.clear();
        this.registrosPrepPOJOArrayList.addAll(registrosPrepPOJOArrayList);
        notifyDataSetChanged();
    }

    private static class Holder {
        private TextView tvNombre, tvActivaciones;
    }

}
