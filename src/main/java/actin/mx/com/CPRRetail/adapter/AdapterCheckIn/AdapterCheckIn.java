/*
 * Shows weekly check-in rows with a day, a label, an entry-to-exit time span and a colored mark
 * whose image is loaded from a file in the app's private files directory. Views are recycled
 * through a holder kept in the row tag.
 */
package actin.mx.com.CPRRetail.adapter.AdapterCheckIn;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.CheckInPOJO.CheckPOJO;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class AdapterCheckIn extends ArrayAdapter<CheckPOJO> {
    private Context context;
    private ArrayList<CheckPOJO> checkPOJOArrayList;

    public AdapterCheckIn(Context context, ArrayList<CheckPOJO> checkPOJOArrayList) {
        super(context, R.layout.item_semana_checkin, checkPOJOArrayList);
        this.context=context;
        this.checkPOJOArrayList = checkPOJOArrayList;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Holder holder;

        if (view == null){
            holder = new Holder();
            view = View.inflate(context, R.layout.item_semana_checkin,null);

            holder.dia = view.findViewById(R.id.tvDiaCheck);
            holder.etiqueta = view.findViewById(R.id.tvEtiqCheck);
            holder.color = view.findViewById(R.id.ivColor);
            holder.tvHrs = view.findViewById(R.id.tvEnSal);

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        holder.dia.setText(checkPOJOArrayList.get(i).getDia());
        holder.etiqueta.setText(checkPOJOArrayList.get(i).getEtiqueta());
        // Entry and exit are joined with a dash, so values 9 and 18 show as "9 - 18".
        holder.tvHrs.setText(checkPOJOArrayList.get(i).getEntrada() + " - " + checkPOJOArrayList.get(i).getSalida());

        // The color field is a file name under the app files directory. When that file exists, its
        // decoded image becomes the mark's background; otherwise the mark is hidden over a plain
        // square.
        File file = new File(context.getFilesDir() + "/" + checkPOJOArrayList.get(i).getColor());
        Drawable d = Drawable.createFromPath(file.getAbsolutePath());
        // Visibility is set in both branches because a reused row may have been hidden or shown by
        // an earlier item.
        if (file.exists()){
            holder.color.setVisibility(View.VISIBLE);
            holder.color.setBackground(d);
        } else {
            holder.color.setVisibility(View.INVISIBLE);
            holder.color.setBackgroundResource(R.drawable.vista_cuadrado);
        }

        return  view;
    }

    static class Holder{
        TextView dia;
        TextView etiqueta;
        TextView tvHrs;
        RelativeLayout color;
    }

}
