/*
 * Shows one region's sales for a channel as a list and a grouped bar chart, with a one-level
 * drill-down for the DLR channel and a back stack to climb out of it. The region, channel and dlr
 * values arrive as intent extras. Each load runs two chained tasks: CargandoSub asks
 * Conexion.realCanales for the data off the UI thread. On success it starts AnadiendoAperturas,
 * which reads the stored rows back through the two DAOs and rebuilds the header row, list rows,
 * axis labels and both bar series. listaCanales and listaVentas act as a navigation stack that the
 * back arrow, the hardware back key and row clicks push to and pop from.
 */
package actin.mx.com.CPRRetail.ReailTime;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterCanal.VistaVentasAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.VistaCanalesDAO.VistaCanalesDAO;
import actin.mx.com.CPRRetail.dao.VistaCanalesDAO.VistaVentasDAO;
import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaCanalesPOJO;
import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaPOJO;
import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaVentasPOJO;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * While started, it listens for screenshots through ScreenshotDetectionDelegate and answers each
 * capture with a bottom sheet.
 */
public class CanalesSeleccion extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;
    // Variables
    private ListView regiones;
    /**
     * These are filled from the extras in onCreate. The empty defaults stay only when the intent
     * carries no extras bundle, which keeps the equalsIgnoreCase calls on canal from meeting null
     * in that case.
     */
    private String canal = "";
    private String region = "";
    private String fecha = "";
    private String dlr = "";
    private VistaPOJO ventaRegionesCISPOJO;
    /**
     * Index 0 is always the header row and data rows follow in DAO order, so a ListView position
     * indexes this list directly.
     */
    private ArrayList<VistaPOJO> lstActivacion = new ArrayList<VistaPOJO>();
    private VistaCanalesPOJO vistaCanalesPOJO;
    private VistaCanalesDAO vistaCanalesDAO = new VistaCanalesDAO();
    private List<VistaCanalesPOJO> vistaCanalesPOJOArrayList = new ArrayList<VistaCanalesPOJO>();
    private VistaVentasDAO vistaVentasDAO = new VistaVentasDAO();
    private VistaVentasPOJO vistaVentasPOJO;
    private List<VistaVentasPOJO> vistaVentasPOJOList;
    /**
     * Shared loop index for the row-building loop in AnadiendoAperturas; it also serves as each
     * bar's x value.
     */
    private int x;
    /**
     * Created lazily on the first background load and reused by every later load of this activity.
     */
    private Conexion con;
    /**
     * Axis labels in the same order as the bar entries, so label i sits under group i.
     */
    private ArrayList<String> arlTitulos = new ArrayList<String>();
    //variables para la grafica
    private List<BarEntry> lstCuotasBar = new ArrayList<>();
    private List<BarEntry> lstActivacionesBar = new ArrayList<>();
    /**
     * True while the top DLR level is on screen. It gates the single drill step in the row click
     * handler and chooses the "TIPO DLR" or "DEALERS" header.
     */
    private boolean dlrPrin = false;
    private DateFormat dateFormat;
    private Date date;
    private TextView tituloCanal, tvwMes, seleccionCanal;
    private BarDataSet bdsAperturas, bdsCierres;
    private BarChart grafBar;
    /**
     * Navigation stack kept in step with listaVentas: every push and pop touches both, and a size
     * of 1 means the root level is showing.
     */
    private ArrayList<VistaCanalesPOJO> listaCanales = new ArrayList<>();
    private ArrayList<VistaVentasPOJO> listaVentas = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_canales_seleccion);


        //Parametros
        Bundle extras = getIntent().getExtras();

        if(extras != null){
            canal = extras.getString("canal");
            region = extras.getString("region");
            dlr = extras.getString("dlr");
        }


        // Seeds both stacks with the root level so that back navigation has a base entry to stop
        // at.
        vistaCanalesPOJO = new VistaCanalesPOJO(region, "");
        listaCanales.add(vistaCanalesPOJO);

        vistaVentasPOJO = new VistaVentasPOJO(region, canal, "", "");
        listaVentas.add(vistaVentasPOJO);

        // The DLR channel starts at its top level, where one drill step is allowed.
        if (canal.equalsIgnoreCase("DLR")){
            dlrPrin = true;
        }


        //Toolbar
        Toolbar toolbar = findViewById(R.id.tool_canal_seleccion);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }


        //atras
        ImageView atras = findViewById(R.id.back_canal);
        regiones = findViewById(R.id.lvwCuotas);
        grafBar = findViewById(R.id.brcGrafica);
        tituloCanal = findViewById(R.id.tituloCanal);
        tituloCanal.setText(region);

        tvwMes = findViewById(R.id.tvwMes);
        seleccionCanal = findViewById(R.id.seleccionCanal);
        seleccionCanal.setText(canal);

        atras.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root the activity closes; deeper down it pops one level and reloads the
                // parent level.
                if (listaCanales.size() == 1){
                    Intent data = new Intent();
                    // Result code 5 marks a plain back exit, while the home icon below returns
                    // RESULT_OK, so the caller can tell the two apart.
                    setResult(5, data);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }else {
                    listaCanales.remove(listaCanales.size() - 1);
                    listaVentas.remove(listaVentas.size() - 1);

                    // Popping back onto a DLR level re-arms dlrPrin so that a row can be drilled
                    // again.
                    if (listaVentas.get(listaVentas.size() -1).getCanal().equalsIgnoreCase("DLR")){
                        dlrPrin = true;
                    }
                    seleccionCanal.setText(listaVentas.get(listaVentas.size() -1).getCanal());
                    // The empty third argument asks for the level without a sub-selection,
                    // matching the first load in onCreate.
                    CargandoSub det = (CargandoSub) (new CargandoSub());
                    det.execute(
                            listaCanales.get(listaCanales.size() -1).getRegion(), listaVentas.get(listaVentas.size() - 1).getCanal(), "");
                }
            }
        });

        ImageView inicio = findViewById(R.id.iniReal);
        inicio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Closes from any depth at once, skipping the stack.
                setResult(RESULT_OK, data);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });


        //Listener de ListView
        regiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row that AnadiendoAperturas inserts first, so it is
                // never a drill target.
                if (position != 0) {
                    // Only DLR drills down, and only from its top level; dlrPrin is cleared before
                    // loading so a second click on the sub-level does nothing.
                    if (canal.equalsIgnoreCase("DLR")) {
                        if (dlrPrin) {
                            dlrPrin = false;
                            vistaCanalesPOJO = new VistaCanalesPOJO(region, "");
                            listaCanales.add(vistaCanalesPOJO);
                            vistaVentasPOJO = new VistaVentasPOJO(region, canal, "", "");
                            listaVentas.add(vistaVentasPOJO);
                            // getPrimer of the clicked row is both the new subtitle and the third
                            // request argument that picks the sub-level.
                            seleccionCanal.setText(lstActivacion.get(position).getPrimer());
                            CargandoSub det = (CargandoSub) (new CargandoSub());
                            det.execute(
                                    region, canal, lstActivacion.get(position).getPrimer());
                        }
                    }

                }
            }
        });

        // First load: the full region and channel with no sub-selection.
        CargandoSub det = (CargandoSub) (new CargandoSub());
        det.execute(
                region, canal, "");


    }

    /**
     * Today's date as dd/MM/yyyy, used only when the stored data carries no date of its own.
     */
    private String getFecha(){
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date) + "";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back arrow's pop-or-finish logic but leaves seleccionCanal untouched.
        // Returning true consumes the key so the default back handling does not also finish the
        // activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (listaCanales.size() == 1){
                Intent data = new Intent();
                setResult(5, data);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else {
                listaCanales.remove(listaCanales.size() - 1);
                listaVentas.remove(listaVentas.size() - 1);

                if (listaVentas.get(listaVentas.size() -1).getCanal().equalsIgnoreCase("DLR")){
                    dlrPrin = true;
                }
                CargandoSub det = (CargandoSub) (new CargandoSub());
                det.execute(
                        listaCanales.get(listaCanales.size() -1).getRegion(), listaVentas.get(listaVentas.size() - 1).getCanal(), "");
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScreenCaptured(@NonNull String path) {
        // Shows a new non-cancelable sheet unless one is already visible, so repeated captures do
        // not stack sheets.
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
        // Detection runs only between onStart and onStop, so captures while the activity is hidden
        // are not reported here.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    //Asynctask
    private class CargandoSub extends AsyncTask<String,Void,String> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, blocking the screen for the
         * whole request.
         */
        ProgressDialog dialog;

        @Override
        protected String doInBackground(String... strings) {

            if (con == null) {
                con = new Conexion(CanalesSeleccion.this);
            }
            // The arguments are region, channel and sub-selection, in that order. The returned
            // string "FALLO_CONEXION" marks failure; any other value counts as success.
            String resultado = con.realCanales(strings[0], strings[1], strings[2]);
            return resultado;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(CanalesSeleccion.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            Log.d("MensajeCIS", "Respuesta "+aVoid);
            // Success only starts the second task; the screen is filled once that task reads the
            // stored data back.
            if (!aVoid.equals("FALLO_CONEXION")){
                //Aperturas
                AnadiendoAperturas det = (AnadiendoAperturas) (new AnadiendoAperturas());
                det.execute();

            }else {
                Toast.makeText(CanalesSeleccion.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
            // Dismissed on both paths. Because the second task is only started here, the dialog
            // closes before the list and chart are rebuilt.
            dialog.dismiss();
        }
    }

    private class AnadiendoAperturas extends AsyncTask<String,Void,String> {


        @Override
        protected String doInBackground(String... strings) {

            // An empty result is reported as "FALLO_CONEXION", the same marker as a failed
            // request, so the user sees one error toast for either case.
            vistaCanalesPOJOArrayList = vistaCanalesDAO.obtieneTodo();
            if (vistaCanalesPOJOArrayList.size() > 0) {
                //Tomamos fecha
                fecha = vistaCanalesPOJOArrayList.get(0).getFecha();
                // List and chart state is changed on the UI thread. This Runnable is posted before
                // onPostExecute, so lstActivacion is already rebuilt when the adapter is attached.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // All four collections are cleared together so that rows, labels and bar
                        // indexes stay aligned after a reload.
                        lstActivacion.clear();
                        arlTitulos.clear();
                        lstCuotasBar.clear();
                        lstActivacionesBar.clear();
                        // Picks the header title: FORMATO for COR, CADENA for other channels when
                        // dlr is empty, and TIPO DLR or DEALERS for DLR depending on the drill
                        // level. The "T" flag marks the header and "N" marks data rows.
                        if (dlr.isEmpty()) {
                            if (canal.equalsIgnoreCase("COR")){
                                ventaRegionesCISPOJO = new VistaPOJO("FORMATO", "PRE PAGO", "POST PAGO", "T");
                            }else {
                                ventaRegionesCISPOJO = new VistaPOJO("CADENA", "PRE PAGO", "POST PAGO", "T");
                            }
                        } else {
                            if (canal.equalsIgnoreCase("DLR")) {
                                if (dlrPrin) {
                                    ventaRegionesCISPOJO = new VistaPOJO("TIPO DLR", "PRE PAGO", "POST PAGO", "T");
                                } else {
                                    ventaRegionesCISPOJO = new VistaPOJO("DEALERS", "PRE PAGO", "POST PAGO", "T");
                                }
                            }
                        }
                        lstActivacion.add(ventaRegionesCISPOJO);

                        // Rows are fetched for the region of the first stored row rather than the
                        // region field.
                        vistaVentasPOJOList = vistaVentasDAO.obtieneCanal(vistaCanalesPOJOArrayList.get(0).getRegion());
                        for (x = 0; x < vistaVentasPOJOList.size(); x++) {
                            ventaRegionesCISPOJO = new VistaPOJO(
                                    vistaVentasPOJOList.get(x).getCanal(),
                                    vistaVentasPOJOList.get(x).getPrepago(),
                                    vistaVentasPOJOList.get(x).getPostpago(), "N"
                            );
                            lstActivacion.add(ventaRegionesCISPOJO);
                            // Labels longer than 13 characters keep their first 13 characters plus
                            // "...", so "DISTRIBUIDORES NORTE" is shown as "DISTRIBUIDORE...".
                            if (vistaVentasPOJOList.get(x).getCanal().length() > 13) {
                                arlTitulos.add(vistaVentasPOJOList.get(x).getCanal().substring(0, 13) + "...");
                            } else {
                                arlTitulos.add(vistaVentasPOJOList.get(x).getCanal());
                            }
                            // Prepago and postpago are stored as text and parsed with
                            // Float.parseFloat, so each must be numeric text.
                            lstCuotasBar.add(new BarEntry(x, Float.parseFloat(vistaVentasPOJOList.get(x).getPrepago())));
                            lstActivacionesBar.add(new BarEntry(x, Float.parseFloat(vistaVentasPOJOList.get(x).getPostpago())));
                        }

                        //Grafica
                        if (arlTitulos.size() > 0) {
                            try {
                                bdsAperturas = new BarDataSet(lstCuotasBar, "PRE PAGO");
                                bdsAperturas.setAxisDependency(YAxis.AxisDependency.LEFT);
                                bdsAperturas.setColor(getResources().getColor(R.color.azulCL));
                                bdsAperturas.setValueTextColor(getResources().getColor(R.color.azulCL));

                                bdsCierres = new BarDataSet(lstActivacionesBar, "POST PAGO");
                                bdsCierres.setAxisDependency(YAxis.AxisDependency.LEFT);
                                bdsCierres.setColor(getResources().getColor(R.color.amarillo));
                                bdsCierres.setValueTextColor(getResources().getColor(R.color.amarillo));

                                grafBar.getLegend().setTextColor(getResources().getColor(R.color.blanco));
                                final XAxis xAxis = grafBar.getXAxis();
                                IndexAxisValueFormatter axis = new IndexAxisValueFormatter(arlTitulos);
                                Description des = new Description();
                                des.setText("");
                                grafBar.setDescription(des);
                                xAxis.setDrawLabels(true);
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setDrawGridLines(true);
                                xAxis.setCenterAxisLabels(true);
                                xAxis.setAxisMinimum(0);
                                // The axis range runs from 0 to at least 5, widened to cover every
                                // group. More channels are reached by scrolling, which
                                // setScaleMinima allows.
                                xAxis.setAxisMaximum(Math.max(5, arlTitulos.size()));
                                xAxis.setGranularity(1);
                                xAxis.setValueFormatter(axis);
                                xAxis.setTextColor(getResources().getColor(R.color.blanco));
                                xAxis.setTextSize(5);

                                YAxis yAxisr = grafBar.getAxisRight();
                                yAxisr.setTextColor(getResources().getColor(R.color.blanco));
                                yAxisr.setEnabled(false);
                                BarData barData = new BarData(bdsAperturas, bdsCierres);
                                // The bar width works with groupBars below: 2 × (0.45 + 0.02) +
                                // 0.06 = 1.0, so each prepago and postpago pair fills exactly one
                                // x unit, matching granularity 1 and the centered labels.
                                barData.setBarWidth(0.45f);
                                grafBar.setData(barData);
                                // Groups start at x 0 with a group space of 0.06 and a bar space
                                // of 0.02. This call comes after setData because it regroups the
                                // data already attached.
                                grafBar.groupBars(0f, 0.06f, 0.020f);
                                grafBar.getXAxis().setSpaceMin(5.5f);
                                grafBar.getAxisLeft().setTextColor(getResources().getColor(R.color.blanco));
                                // A minimum horizontal scale of 1.5 keeps the bars readable and
                                // leaves the remaining groups reachable by scrolling.
                                grafBar.setScaleMinima(1.5f, 1f);
                                grafBar.setScaleEnabled(true);
                                grafBar.setTouchEnabled(true);
                                grafBar.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

                // "OK" only signals that rows exist; the UI work posted above may still be pending
                // on the main thread.
                return "OK";

            } else {
                return "FALLO_CONEXION";
            }

        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String aVoid) {
            if (!aVoid.equals("FALLO_CONEXION")){
                // Rebuilt for every load over the shared lstActivacion list, which already holds
                // the header and data rows.
                adapter = new VistaVentasAdapter(CanalesSeleccion.this, lstActivacion, true);
                regiones.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // The stored date wins; today's date is shown only when the first row's date is
                // empty.
                if (fecha.isEmpty()){
                    tvwMes.setText("Actualizado al: "+getFecha());
                }else {
                    tvwMes.setText("Actualizado al: "+fecha);
                }
            }else {
                Toast.makeText(CanalesSeleccion.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Kept as a field so each load replaces the list's adapter.
     */
    private VistaVentasAdapter adapter;


}
