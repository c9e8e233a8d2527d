/*
 * Shows per-component quota, accumulated and reach figures for one point of sale as a list, a bar
 * chart of quotas and a semicircular gauge of the reach percentage. onCreate reads the company
 * number and point, labels the current month, configures the gauge and the list's click handler,
 * then starts the background task. The task fetches a '~'-separated text through Conexion, fills
 * the list with a header plus one row per record, draws the chart and points the gauge at the
 * first data row; tapping a later row moves the gauge there. Screenshots raise a non-cancelable
 * bottom sheet between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.AlcanceAdapter;
import actin.mx.com.CPRRetail.bean.AlcanceBean;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class Alcance extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private ListView lvwAlcance;
    private TextView tvwMes;
    private TextView tvwComponente;
    private String punto;
    /**
     * Index 0 holds the header row, so data rows start at list position 1, which both the click
     * handler and onPostExecute rely on.
     */
    private ArrayList<AlcanceBean> lstAlcance = new ArrayList<AlcanceBean>();
    private String cia;
    private BarChart grafica;
    SpeedView speedometer;
    double progreso;
    private int progresoMostrar;
    SharedPreferences sharedPref;
    private BottomSheetScreenShot bottomSheetScreenShot;
    private static final String MyPREFERENCES = "MyPrefs";
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        setContentView(R.layout.activity_alcance);
        cia = sharedPref.getString("NUMCIA", "");
        // getExtras() is used directly, so the launching intent must carry an extras bundle; a
        // missing PUNTO key gives an empty string.
        punto = getIntent().getExtras().getString("PUNTO", "");
        tvwMes = findViewById(R.id.tvwMes);
        tvwComponente = findViewById(R.id.tvwComponente);
        lvwAlcance = findViewById(R.id.lvwAlcance);

        Calendar c = Calendar.getInstance();

        // Full month name of the current date in the default locale, uppercased for the title.
        SimpleDateFormat df = new SimpleDateFormat("MMMM");
        String formattedDate = df.format(c.getTime());
        tvwMes.setText(formattedDate.toUpperCase());
        grafica = findViewById(R.id.brcGrafica);
        speedometer = findViewById(R.id.speedometer);

        // The gauge works in percent, 0 to 100, drawn over the upper half circle from 180 to 360
        // degrees.
        speedometer.setMinMaxSpeed(0, 100);
        speedometer.setWithTremble(false);

        speedometer.setStartDegree(180);
        speedometer.setEndDegree(360);
        // Sections become 0 to 80 red, 80 to 90 yellow and above 90 green, matching the colors set
        // below.
        speedometer.setLowSpeedPercent(80);
        speedometer.setMediumSpeedPercent(90);

        speedometer.setTicks(0f,
                10f,
                20f,
                30f,
                40f,
                50f,
                60f,
                70f,
                80f,
                90f,
                100f);

        speedometer.setTextColor(Color.WHITE);
        speedometer.setLowSpeedColor(Color.RED);
        speedometer.setMediumSpeedColor(Color.YELLOW);
        speedometer.setHighSpeedColor(Color.GREEN);
        speedometer.setUnitTextColor(Color.TRANSPARENT);
        // Speed and unit text are transparent because the value is printed in tvwComponente
        // instead.
        speedometer.setSpeedTextColor(Color.TRANSPARENT);
        lvwAlcance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // La posición 0 es el encabezado de la lista
                if (position > 0) {
                    AlcanceBean celda;
                    celda = (AlcanceBean) lvwAlcance.getItemAtPosition(position);
                    // The reach text must parse as a float; for example "85.5" moves the needle
                    // into the yellow section and shows "85.5%" under the component name.
                    speedometer.speedTo(Float.parseFloat(celda.getAlcance()));
                    tvwComponente.setText(celda.getComponente() + System.getProperty("line.separator") + celda.getAlcance() + "%");
                }
            }
        });
        // cia and punto must already be set here, because doInBackground reads them from the
        // fields.
        new AnadiendoAperturas(this).execute();
    }

    @Override
    public void onScreenCaptured(String path) {
        // A new sheet is created only when none exists or the previous one is no longer visible,
        // so repeated screenshots do not stack sheets.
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

    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public AnadiendoAperturas(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {

            // Returns the raw response text; "FALLO_CONEXION" marks a failed connection and is
            // checked in onPostExecute.
            return new Conexion(activity).detalleAlcance(cia, punto);
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            // Non-cancelable so it stays until onPostExecute dismisses it on either branch.
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();

        }

        @Override
        protected void onPostExecute(String result) {


            if (!result.equals("FALLO_CONEXION")) {
                // Records are split by '~' and fields by ','; fields 0 to 3 are read as component,
                // quota, accumulated and reach.
                String[] detalles = result.split("~");

                Log.d("MensajeGrafica", "Es nulo"

                );
                progreso = 0;
                progresoMostrar = 0;

                AlcanceBean encabezado;
                encabezado = new AlcanceBean("Componente", "Cuota", "Acumulado", "t", "Alcance");

                lstAlcance.add(encabezado);
                // The chart has a single data set, so its legend is hidden.
                grafica.getLegend().setEnabled(false);
                ArrayList<String> componentes = new ArrayList<String>();
                List<BarEntry> listaBar = new ArrayList<BarEntry>();
                int i = 0;
                AlcanceBean celda;

                for (String detalle : detalles) {
                    // Skips empty pieces, such as one between two consecutive '~'; trailing
                    // empties are already dropped by String.split.
                    if (detalle.isEmpty()) {
                        continue;
                    }
                    // Each record needs at least four fields, and field 1 must be an integer.
                    // Example: "B,12,9,75" gives row B with reach 75 and bar (0, 12) labeled B.
                    celda = new AlcanceBean(detalle.split(",")[0], detalle.split(",")[1], detalle.split(",")[2], "d", detalle.split(",")[3]);
                    componentes.add(detalle.split(",")[0]);
                    // Bars show only the quota field, at x = i, the same index as the name in
                    // componentes.
                    listaBar.add(new BarEntry(i, Integer.parseInt(detalle.split(",")[1])));
                    lstAlcance.add(celda);
                    i++;
                }
                AlcanceAdapter adapter = new AlcanceAdapter(Alcance.this, lstAlcance);
                lvwAlcance.setAdapter(adapter);

                BarDataSet barDataSet2 = new BarDataSet(listaBar, "Aperturas");
                barDataSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
                barDataSet2.setColor(getResources().getColor(R.color.azulCL));
                barDataSet2.setValueTextColor(getResources().getColor(R.color.azulCL));
                BarData trasporteData = new BarData(barDataSet2);
                IndexAxisValueFormatter formatterE = new IndexAxisValueFormatter(componentes);
                Description descripcion = new Description();
                descripcion.setText("");
                grafica.setDescription(descripcion);
                XAxis xAxis = grafica.getXAxis();
                xAxis.setDrawLabels(true);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(true);
                // Starting half a bar width left of 0 keeps the first bar, centered on x = 0,
                // fully visible; with BarData's default width of 0.85 the minimum is -0.425.
                xAxis.setAxisMinimum(-trasporteData.getBarWidth() / 2f);
                xAxis.setGranularity(1f);
                xAxis.setValueFormatter(formatterE);
                xAxis.setLabelRotationAngle(90f);
                grafica.getAxisRight().setEnabled(false);
                grafica.setData(trasporteData);
                grafica.invalidate();

            } else {
                Toast.makeText(Alcance.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();

            }
            // Muestra en el velocímetro el primer componente después del encabezado
            try {
                AlcanceBean celda;
                // Position 1 is the first data row after the header; if there is no adapter, no
                // data row or a non-numeric reach, the exception is caught and the gauge keeps its
                // state.
                celda = (AlcanceBean) lvwAlcance.getItemAtPosition(1);
                speedometer.speedTo(Float.parseFloat(celda.getAlcance()));
                tvwComponente.setText(celda.getComponente() + System.getProperty("line.separator") + celda.getAlcance() + "%");


            } catch (Exception ex) {
            }
            // Dismissed after both branches and after the gauge update, so the dialog never
            // outlives the task.
            dialog.dismiss();

        }
    }

}
