/*
 * Shows each TrainingPOJO as a single line of text holding its name, in the color R.color.negro,
 * using the platform's one-line list layout and reusing recycled rows through a Holder kept in
 * each row's tag.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.TrainingPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public class AdapterTraining extends ArrayAdapter<TrainingPOJO> {
    private Context context;
    private ArrayList<TrainingPOJO> trainingPOJOArrayList;

    public AdapterTraining(@NonNull Context context, ArrayList<TrainingPOJO> trainingPOJOArrayList) {
        super(context, android.R.layout.simple_list_item_1, trainingPOJOArrayList);
        this.context=context;
        this.trainingPOJOArrayList=trainingPOJOArrayList;
    }

    /**
     * Caches the row's TextView so that findViewById runs only once per inflated row, not on every
     * bind.
     */
    private static class Holder {
        TextView tvTitulo;
    }

    @Override
    public int getCount() {
        return trainingPOJOArrayList.size();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Holder holder;
        // Inflates only when the list has no recycled row to offer; otherwise it takes the Holder
        // back from the tag set on first inflation.
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
            holder.tvTitulo = convertView.findViewById(android.R.id.text1);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The color is applied on every bind, so a recycled row shows it even if it was styled
        // elsewhere.
        holder.tvTitulo.setTextColor(context.getResources().getColor(R.color.negro));
        holder.tvTitulo.setText(trainingPOJOArrayList.get(position).getNombre());
        return convertView;
    }
}
