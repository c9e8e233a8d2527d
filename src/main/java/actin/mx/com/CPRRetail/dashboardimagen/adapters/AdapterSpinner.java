/*
 * A spinner adapter shows SpinnerBean items with the item_spinner layout, both in the closed
 * spinner and in each drop-down row. Both view methods delegate to one builder that writes the
 * bean's id and text into two TextViews and reuses recycled rows.
 */
package actin.mx.com.CPRRetail.dashboardimagen.adapters;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.dashboardimagen.beans.SpinnerBean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterSpinner extends ArrayAdapter<SpinnerBean> {

    private ArrayList<SpinnerBean> spinnerBeen;
    private Context context;

    public AdapterSpinner(Context context, ArrayList<SpinnerBean> spinnerBeen) {
        super(context, R.layout.item_spinner, spinnerBeen);
        this.context = context;
        this.spinnerBeen = spinnerBeen;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    /**
     * On first inflation, the two TextViews are found once and kept in a holder stored as the
     * view's tag; recycled views read them back from the tag instead of searching again.
     */
    private View getCustomView(final int position, View convertView, ViewGroup parent) {
        VistaOpCiclo vistaOpCiclo;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_spinner, null);
            vistaOpCiclo = new VistaOpCiclo();
            vistaOpCiclo.id = convertView.findViewById(R.id.idSpinner);
            vistaOpCiclo.nombre = convertView.findViewById(R.id.textoSpin);
            convertView.setTag(vistaOpCiclo);
        } else {
            vistaOpCiclo = (VistaOpCiclo) convertView.getTag();
        }

        // With an empty list, the row is returned without any text set.
        if (spinnerBeen.size() > 0) {
            vistaOpCiclo.id.setText(spinnerBeen.get(position).getId());
            vistaOpCiclo.nombre.setText(spinnerBeen.get(position).getTexto());
        }
        return convertView;
    }

    static class VistaOpCiclo {

        TextView nombre, id;
    }
}
