/*
 * Draws a bar chart from the "resultadoActual" value of the "visorCanta" preferences, with one bar
 * per comma-separated number. An empty value leaves an empty chart.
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

import java.util.ArrayList;

public class FragmentGraficaActual extends Fragment {

    View view;
    BarChart bar_chart;

    SharedPreferences visorPrefe;
    /**
     * Reused for each parsed value, so after drawing it holds the last bar's height.
     */
    float dato;

    String anterior;
    String actual;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_grafactual, container, false);
        visorPrefe = v.getContext().getSharedPreferences("visorCanta", Context.MODE_PRIVATE);

        view=v;

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        actual = visorPrefe.getString("resultadoActual","");
        // For "3,7.5" this yields two strings. Each must parse as a float, or Float.parseFloat
        // throws NumberFormatException.
        String[] Actual = actual.split(",");

        bar_chart = view.findViewById(R.id.chart_parciales);
        bar_chart.setDrawGridBackground(false);
        Description descri = new Description();
        descri.setText("");
        bar_chart.setDescription(descri);

        // An empty data object is set first so the chart has data even when no bars are built
        // below.
        BarData dataRetenidos = new BarData();
        bar_chart.setData(dataRetenidos);
        bar_chart.invalidate();
        BarDataSet datos = null;
        BarData chartData = null;

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<String> theYears = new ArrayList<>();

        theYears.add("1000");
        theYears.add("500");
        theYears.add("300");
        theYears.add("200");
        theYears.add("150");
        theYears.add("100");
        theYears.add("50");
        theYears.add("20");
        theYears.add("10");
        theYears.add("0");

        // Checked because "".split(",") gives one empty string, which parseFloat would reject.
        if (!actual.equals("")) {
            for (int i = 0; i < Actual.length; i++) {
                // For "3,7.5" the entries are (0, 3.0) and (1, 7.5).
                dato = Float.parseFloat(Actual[i]);
                // x is the bar position, y the bar height
                barEntries.add(new BarEntry(i, dato));
            }

            // "RECARGAS" is the label the chart shows in its legend for this data set.
            datos = new BarDataSet(barEntries,"RECARGAS");
            datos.setColor(Color.rgb(164,228,251));
            chartData = new BarData(datos);

            bar_chart.setData(chartData);
            // Tells the chart its data changed so the axis ranges are recomputed before drawing.
            bar_chart.notifyDataSetChanged();
            // The bars grow vertically over 3000 milliseconds.
            bar_chart.animateY(3000);
            bar_chart.invalidate();
        }


    }


}
