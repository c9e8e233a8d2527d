/*
 * Draws the previous month's results as a bar chart. The results come from the "visorCanta"
 * preference key "resultadoAnterior", which holds a comma-separated list of numbers. onCreateView
 * opens the store, and onViewCreated reads the string and plots one bar per value at x positions
 * 0, 1, 2 and so on. When the stored string is empty, the chart keeps an empty BarData and no bars
 * are drawn.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;

public class FragmentGraficaXMes extends Fragment {
    View view;
    SharedPreferences visorPrefe;
    String anterior;
    BarChart bar_chart;
    float dato;
    String actual;

    public FragmentGraficaXMes() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_graficaxmes, container, false);
        // visorPrefe must be set here because onViewCreated reads from it.
        visorPrefe=view.getContext().getSharedPreferences ("visorCanta", Context.MODE_PRIVATE);

        this.view=view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        anterior=visorPrefe.getString("resultadoAnterior","");

        // For example, "12.5,3,0" splits into three pieces, but an empty string splits into one
        // empty piece, which is why the loop is guarded by the check on anterior.
        String[] valores=anterior.split(",");
        bar_chart= view.findViewById(R.id.chart_parciales);

        bar_chart.setDrawGridBackground(false);

        Description d1=new Description();
        d1.setText("");
        // The chart gets an empty data object first, so it has data even when nothing is stored.
        bar_chart.setData(new BarData());
        bar_chart.invalidate();
        ArrayList<IBarDataSet> dataSets=new ArrayList<>();
        //define an arraylist of BarEntry, which is the data of the bar chart
        ArrayList<BarEntry> entries=new ArrayList<>();
        //define an array list of string with labels for the bar chart
        ArrayList<String> labels=new ArrayList<String>();
        labels.add("1000");
        labels.add("500");
        labels.add("300");
        labels.add("200");
        labels.add("150");
        labels.add("100");
        labels.add("50");
        labels.add("20");
        labels.add("10");
        labels.add("0");
        // Every piece must parse as a number, since Float.parseFloat throws on text or on an empty
        // piece such as the one between ",,".
        if(!anterior.equals("")) {

            for (int i = 0; i < valores.length; i++) {
                dato = Float.parseFloat(valores[i]);
                // The loop index becomes the x position, so "12.5,3" yields entries (0, 12.5) and
                // (1, 3).
                entries.add(new BarEntry(i, dato));
            }

            BarDataSet barDataset = new BarDataSet(entries, "RECARGAS");
            barDataset.setColor(Color.rgb(164, 228, 251));
            //add variable bar data set to arraylist
            dataSets.add(barDataset);

            BarData data = new BarData(barDataset);
            bar_chart.setData(data);
            // notifyDataSetChanged makes the chart recompute its ranges for the new data before
            // the 3000 ms vertical animation and the redraw.
            bar_chart.notifyDataSetChanged();
            bar_chart.animateY(3000);
            bar_chart.invalidate();
        }

    }
}
