/*
 * Shows the quota and accumulated figures for one point of sale as a list plus a chart, and raises
 * a non-cancelable bottom sheet whenever a screenshot is detected. onCreate reads the company
 * number from the MyPrefs preferences and the point from the intent extras, then starts the
 * background task. That task fetches a '~'-separated text through Conexion and, back on the main
 * thread, fills the list and builds either a line chart or a grouped bar chart from the same
 * parsed records. Screenshot detection runs only between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.ActivacionAdapter;
import actin.mx.com.CPRRetail.bean.ActivacionBean;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

public class Activaciones extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private ListView lvwCuotas;
    private TextView tvwMes;

    private String punto;
    /**
     * Rows for the list adapter; index 0 is the header row added in onPostExecute, so size()
     * counts one more than the number of data records.
     */
    private ArrayList<ActivacionBean> lstActivacion = new ArrayList<ActivacionBean>();
    private String cia;
    private BarChart grafBar;
    private LineChart grafica;
    double progreso;
    private int progresoMostrar;
    /**
     * Overwritten from field 4 of each record, so it ends holding the last record's value; it
     * stays null when no record arrives.
     */
    private String strFecha;
    SharedPreferences sharedPref;
    private BottomSheetScreenShot bottomSheetScreenShot;
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Built during field initialization with this activity as both context and listener; it
     * reports captures back through onScreenCaptured.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        setContentView(R.layout.activity_activaciones);
        cia = sharedPref.getString("NUMCIA", "");
        // getExtras() is used directly, so the launching intent must carry an extras bundle; a
        // missing PUNTO key yields an empty string instead.
        punto = getIntent().getExtras().getString("PUNTO", "");

        lvwCuotas = findViewById(R.id.lvwCuotas);
        grafica = findViewById(R.id.lncGrafica);
        grafBar = findViewById(R.id.brcGrafica);

        tvwMes = findViewById(R.id.tvwMes);


        // cia and punto must already be set here, because doInBackground reads them from the
        // fields.
        new AnadiendoAperturas(this).execute();

    }

    @Override
    public void onScreenCaptured(String path) {

        // A new sheet is created only when none exists yet or the previous one is no longer
        // visible, so repeated screenshots while a sheet is showing do not stack sheets.
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }

        } else {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopScreenshotDetection in onStop, so captures are reported only while the
        // activity is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    /**
     * The download runs off the main thread, while onPreExecute and onPostExecute run on the main
     * thread, so every view update happens in onPostExecute.
     */
    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public AnadiendoAperturas(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {

            // Returns the raw response text; the value "FALLO_CONEXION" marks a failed connection
            // and is checked in onPostExecute.
            return new Conexion(activity).detalleAlcance(cia, punto);
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            // Non-cancelable so the user cannot close it early; onPostExecute dismisses it on both
            // the success and the failure branch.
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();

        }

        @Override
        protected void onPostExecute(String result) {


            if (!result.equals("FALLO_CONEXION")) {
                // Records are separated by '~' and fields by ','; fields 0, 1, 2 and 4 are read as
                // component, quota, accumulated and update text, and field 3 is not used here.
                String[] detalles = result.split("~");

                Log.d("MensajeGrafica", "Es nulo"

                );
                progreso = 0;
                progresoMostrar = 0;

                ActivacionBean encabezado;
                ArrayList<String> componentes = new ArrayList<String>();
                List<Entry> listaCuotas = new ArrayList<Entry>();
                List<BarEntry> listaBarCuotas = new ArrayList<BarEntry>();
                List<Entry> listaAcumulado = new ArrayList<Entry>();
                List<BarEntry> listaBarAcumulado = new ArrayList<BarEntry>();


                encabezado = new ActivacionBean("Componente", "Cuota", "Acumulado", "t");
                lstActivacion.add(encabezado);
                int i = 0;
                ActivacionBean celda;

                for (String detalle : detalles) {
                    // Skips empty pieces, such as one between two consecutive '~' or before a
                    // leading '~'; trailing empty pieces are already dropped by String.split.
                    if (detalle.isEmpty()) {
                        continue;
                    }
                    // Each record needs at least five fields, or the read of index 4 throws, and
                    // fields 1 and 2 must be integers for Integer.parseInt below. Example:
                    // "A,10,7,x,F" gives row A/10/7, strFecha "F", and points (0,10) and (0,7).
                    celda = new ActivacionBean(detalle.split(",")[0], detalle.split(",")[1], detalle.split(",")[2], "d");
                    lstActivacion.add(celda);
                    strFecha = detalle.split(",")[4];
                    componentes.add(detalle.split(",")[0]);
                    // The x value is the running index i, which equals the position of the name in
                    // componentes, so IndexAxisValueFormatter turns x = 0, 1, 2 into component
                    // names.
                    listaCuotas.add(new Entry(i, Integer.parseInt(detalle.split(",")[1])));
                    listaBarCuotas.add(new BarEntry(i, Integer.parseInt(detalle.split(",")[1])));
                    listaAcumulado.add(new Entry(i, Integer.parseInt(detalle.split(",")[2])));
                    listaBarAcumulado.add(new BarEntry(i, Integer.parseInt(detalle.split(",")[2])));

                    i++;
                }
                ActivacionAdapter adapter = new ActivacionAdapter(Activaciones.this, lstActivacion);
                lvwCuotas.setAdapter(adapter);

                // Con pocos componentes se usa la gráfica de barras en lugar de la de líneas
                if (lstActivacion.size() > 3) {
                    // size() includes the header, so three or more records take this line-chart
                    // branch; one, two or zero records fall to the bar chart.
                    IndexAxisValueFormatter formatterE = new IndexAxisValueFormatter(componentes);
                    Description descripcion = new Description();
                    descripcion.setText("");
                    grafica.setDescription(descripcion);
                    grafica.setExtraBottomOffset(-150f);
                    grafica.getLegend().setTextColor(getResources().getColor(R.color.grisATT));

                    XAxis xAxis = grafica.getXAxis();
                    xAxis.setDrawLabels(true);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(true);
                    xAxis.setAxisMinimum(0f);
                    // Granularity 1 keeps labels on whole x values, one per component index; the
                    // 90-degree rotation below lets long names fit.
                    xAxis.setGranularity(1f);
                    xAxis.setLabelRotationAngle(90f);
                    xAxis.setTextColor(getResources().getColor(R.color.grisATT));
                    xAxis.setValueFormatter(formatterE);

                    grafica.getAxisRight().setEnabled(false);
                    grafica.getAxisLeft().setTextColor(getResources().getColor(R.color.grisATT));

                    LineDataSet set1 = new LineDataSet(listaCuotas, "Cuota");
                    set1.setColor(getResources().getColor(R.color.azulCL));
                    set1.setCircleColor(getResources().getColor(R.color.azulCL));


                    LineDataSet set2 = new LineDataSet(listaAcumulado, "Acumulado");
                    set2.setColor(getResources().getColor(R.color.amarillo));
                    set2.setCircleColor(getResources().getColor(R.color.amarillo));

                    // Both series share x positions 0..n-1, so quota and accumulated for the same
                    // component sit on the same vertical.
                    LineData data = new LineData(set1, set2);
                    grafica.setData(data);
                    grafica.getLineData().setValueTextColor(getResources().getColor(R.color.grisATT));
                    grafica.getLineData().setValueTextSize(12f);
                    grafica.invalidate();

                } else {
                    // Swaps visibility so only the bar chart shows in this branch.
                    grafica.setVisibility(View.GONE);
                    grafBar.setVisibility(View.VISIBLE);
                    BarDataSet set1 = new BarDataSet(listaBarCuotas, "Cuota");
                    set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set1.setColor(getResources().getColor(R.color.azulCL));
                    set1.setValueTextColor(getResources().getColor(R.color.azulCL));
                    BarDataSet set2 = new BarDataSet(listaBarAcumulado, "Acumulado");
                    set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                    set2.setColor(getResources().getColor(R.color.amarillo));
                    set2.setValueTextColor(getResources().getColor(R.color.amarillo));

                    BarData data = new BarData(set1, set2);
                    // Together with groupBars below, each group is 2 × (0.45 + 0.02) + 0.06 = 1.0
                    // wide, so every component's pair of bars spans exactly one x unit starting at
                    // 0.
                    data.setBarWidth(0.45f);
                    IndexAxisValueFormatter formatterE = new IndexAxisValueFormatter(componentes);
                    Description descripcion = new Description();
                    descripcion.setText("");
                    grafBar.setDescription(descripcion);

                    XAxis xAxis = grafBar.getXAxis();
                    xAxis.setDrawLabels(true);
                    xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                    xAxis.setDrawGridLines(true);
                    // Centered labels fall in the middle of each one-unit group interval, under
                    // the pair of bars they name.
                    xAxis.setCenterAxisLabels(true);
                    xAxis.setAxisMinimum(0f);
                    // The range is fixed at 0 to 5 units, room for five groups, which covers the
                    // one or two records that reach this branch.
                    xAxis.setAxisMaximum(5f);

                    xAxis.setGranularity(1f);
                    xAxis.setValueFormatter(formatterE);


                    grafBar.getAxisRight().setEnabled(false);
                    grafBar.setData(data);
                    // groupBars repositions the entries of both sets from x = 0 using the bar
                    // width already set on data, so it has to run after setData.
                    grafBar.groupBars(0f, 0.06f, 0.02f);
                    grafBar.invalidate();
                }
                // Shows the update text taken from the last record processed.
                tvwMes.setText("Actualizado al: " + strFecha);


            } else {
                Toast.makeText(Activaciones.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();

            }
            // Dismissed after both branches, so the dialog never outlives the task.
            dialog.dismiss();

        }
    }

}
