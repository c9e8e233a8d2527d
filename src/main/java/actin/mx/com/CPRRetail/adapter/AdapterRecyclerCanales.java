/*
 * Shows one card per CanalesBean with a channel image, the channel name and a bar chart of its
 * products and their percentages. onCreateViewHolder inflates item_recycler_canal, and MyHolder
 * looks up the three views once. onBindViewHolder picks the image from the channel code and splits
 * the "~"-joined product and percentage strings into axis labels and bar entries. It then styles
 * and fills the chart. The fields x and porcentajes are overwritten on every bind rather than kept
 * per card.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.CanalesBean;
import actin.mx.com.CPRRetail.dao.CanalesDAO;
import actin.mx.com.CPRRetail.pojo.CanalesPOJO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class AdapterRecyclerCanales extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private CanalesPOJO canalesPOJO;
    private List<CanalesPOJO> canalesPOJOList;
    private CanalesDAO canalesDAO = new CanalesDAO();
    private ArrayList<CanalesBean> canalesBeanArrayList;
    /**
     * Rebuilt on each bind, so it holds only the data set of the card bound most recently.
     */
    private BarDataSet porcentajes;

    /**
     * Loop index shared across binds; each bind resets it to 0 before use.
     */
    private int x;

    /**
     * The list is kept by reference, so getItemCount and later binds see changes made to it,
     * though the RecyclerView redraws only after it is notified.
     */
    public AdapterRecyclerCanales(ArrayList<CanalesBean> canalesBeanArrayList, Context mcontext){
        this.canalesBeanArrayList = canalesBeanArrayList;
        this.context = mcontext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recycler_canal, parent, false);
        RecyclerView.ViewHolder MyHolder = new MyHolder(view);
        return MyHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder productoView = (MyHolder) holder;
        ArrayList<String> labels = new ArrayList<>();
        List<BarEntry> entries = new ArrayList<>();

        // Codes match regardless of case, and any code other than these four, including an empty
        // one, gets the ed_canal image; getCanal() must not return null here.
        if(canalesBeanArrayList.get(position).getCanal().equalsIgnoreCase("bbr")){
            productoView.canalImagen.setImageResource(R.drawable.bbr_canal);
        }else if(canalesBeanArrayList.get(position).getCanal().equalsIgnoreCase("tda")){
            productoView.canalImagen.setImageResource(R.drawable.tda_canal);
        }else if(canalesBeanArrayList.get(position).getCanal().equalsIgnoreCase("mpdv")){
            productoView.canalImagen.setImageResource(R.drawable.mpdv_canal);
        }else if(canalesBeanArrayList.get(position).getCanal().equalsIgnoreCase("ksk")){
            productoView.canalImagen.setImageResource(R.drawable.ksk_canal);
        }else{
            productoView.canalImagen.setImageResource(R.drawable.ed_canal);
        }
        productoView.tituloProd.setText(canalesBeanArrayList.get(position).getCanal());

        // Products and percentages are parallel lists joined by "~"; item x of one pairs with item
        // x of the other. If there are fewer percentages than products, or a percentage is not
        // numeric, that product keeps its label but gets no bar.
        String[] producto = canalesBeanArrayList.get(position).getProducto().split("~");
        String[] porcentaje = canalesBeanArrayList.get(position).getPorcentaje().split("~");

        for(x = 0; x < producto.length;x++){
            labels.add(producto[x]);
            try {
                // Each bar sits half a unit past its index, between integer ticks; for "A~B~C" the
                // bars fall at 0.5, 1.5 and 2.5.
                entries.add(new BarEntry(x + .5f, Float.parseFloat(porcentaje[x])));
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }

        // Everything below is in one try block, so an exception while styling is printed and the
        // chart keeps whatever it showed before.
        if(labels.size() > 0) {
            try {
                // "Productos" is the legend text; the set is bound to the right axis even though
                // that axis is hidden further down.
                porcentajes = new BarDataSet(entries, "Productos");
                porcentajes.setAxisDependency(YAxis.AxisDependency.RIGHT);
                porcentajes.setColor(context.getResources().getColor(R.color.azulCL));
                porcentajes.setValueTextColor(context.getResources().getColor(R.color.azulCL));
                productoView.canalBar.getLegend().setTextColor(context.getResources().getColor(R.color.blanco));

                final IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(labels);
                Description description = new Description();
                description.setText("");
                productoView.canalBar.setDescription(description);
                XAxis xAxis = productoView.canalBar.getXAxis();
                xAxis.setDrawLabels(true);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(false);
                xAxis.setCenterAxisLabels(true);
                // With 3 products the axis still runs to 5, leaving empty slots on the right; with
                // 8 products it runs to 8.
                xAxis.setAxisMinimum(0f);
                // The axis spans at least 0–5 and widens to fit every product.
                xAxis.setAxisMaximum(Math.max(5f, labels.size()));
                xAxis.setGranularity(1f);
                xAxis.setValueFormatter(formatter);
                xAxis.setTextColor(context.getResources().getColor(R.color.blanco));
                xAxis.setTextSize(5f);

                YAxis yAxis = productoView.canalBar.getAxisRight();
                yAxis.setTextColor(context.getResources().getColor(R.color.blanco));
                yAxis.setEnabled(false);

                //Dibujar las barras
                BarData data = new BarData(porcentajes);
                // Bars are 0.45 of an x unit wide, so each covers less than half of its one-unit
                // slot.
                data.setBarWidth(0.45f);
                productoView.canalBar.setData(data);
                // The left axis keeps its value labels, drawn in white.
                productoView.canalBar.getAxisLeft().setTextColor(context.getResources().getColor(R.color.blanco));
                productoView.canalBar.getXAxis().setSpaceMin(1f);
                productoView.canalBar.getXAxis().setSpaceMax(1f);

                //Evitar hacer zoom a la gráfica
                productoView.canalBar.setScaleEnabled(false);
                // With scaling and touch off, the chart cannot be zoomed, dragged or highlighted.
                productoView.canalBar.setTouchEnabled(false);

                // Redraws the chart with the new data, which matters when a recycled holder last
                // showed another channel.
                productoView.canalBar.invalidate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public int getItemCount() {
        return canalesBeanArrayList.size();
    }

    /**
     * Holds the chart, image and title of one card; setTag(this) also stores the holder on its row
     * view.
     */
    private class MyHolder extends RecyclerView.ViewHolder{
        private BarChart canalBar;
        private ImageView canalImagen;
        private TextView tituloProd;
        MyHolder(View itemView) {
            super(itemView);
            canalImagen = itemView.findViewById(R.id.imagenCanal);
            canalBar = itemView.findViewById(R.id.brcGraficaCanal);
            tituloProd = itemView.findViewById(R.id.tituloProduc);
            itemView.setTag(this);
        }
    }
}
