/*
 * Loads accumulated sales per region for the product named in the "titulo" argument and shows them
 * as a bar chart and a clickable list of regions. onViewCreated reads the arguments, configures
 * the chart and the list, and starts AnadiendoAperturas. The task fetches the data in the
 * background and posts a Runnable to the main thread that fills the list rows and the chart.
 * onPostExecute then attaches the list adapter and the date label. Tapping a regional row opens
 * RealEjecutivo2 for that region.
 */
package actin.mx.com.CPRRetail.fragment.FragmentRealTime;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.ReailTime.RealEjecutivo2;
import actin.mx.com.CPRRetail.adapter.CISRegionesAdapter;
import actin.mx.com.CPRRetail.dao.RegionesCisDAO;
import actin.mx.com.CPRRetail.pojo.CISPOJO.VentaRegionesCISPOJO;
import actin.mx.com.CPRRetail.pojo.RegionesCisPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

public class FragmentRealGraficas extends Fragment {

    private View view;
    private TextView  tvwMes;
    private ListView regiones;
    private BarChart grafBar;
    private String titulo = "", fecha = "", seccion = "";
    private Activity activity;
    private BarDataSet bdsAperturas;
    private BarDataSet bdsCierres;

    private DateFormat dateFormat;
    private Date date;

    /**
     * Rows for the adapter: index 0 is a header row flagged "T", and row i+1 holds the i-th
     * fetched region flagged "N", so list positions run one ahead of region indexes.
     */
    private ArrayList<VentaRegionesCISPOJO> lstActivacion = new ArrayList<>();
    private RegionesCisPOJO regionesCisPOJO;
    private VentaRegionesCISPOJO ventaRegionesCISPOJO;

    private RegionesCisDAO regionesCisDAO = new RegionesCisDAO();
    private List<RegionesCisPOJO> regionesCisPOJOArrayList = new ArrayList<>();

    //Variables para gráfica
    private ArrayList<String> arlTitulos = new ArrayList<>();
    /**
     * Bar entries are keyed by x position, and the acumulado entries feed the chart's single data
     * set.
     */
    private List<BarEntry> lstCuotasBar = new ArrayList<>();
    private List<BarEntry> lstActivacionesBar = new ArrayList<>();
    private int x = 0;

    //Variables de Adaptador
    private CISRegionesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_real_graficas, container, false);
        // The host activity is cached here because the task needs it to post work to the main
        // thread, and the check in onViewCreated keeps the task from starting without it.
        activity = getActivity();
        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = this.getArguments();
        // Without arguments, the three strings keep their empty defaults, so an empty fecha later
        // falls back to today's date.
        if (bundle != null) {
            titulo = bundle.getString("titulo");
            fecha = bundle.getString("fecha");
            seccion = bundle.getString("seccion");
        }

        regiones = view.findViewById(R.id.lvwCuotas);
        grafBar = view.findViewById(R.id.brcGrafica);
        // Zoom and touch are turned off, so the chart is display-only.
        grafBar.setScaleEnabled(false);
        grafBar.setTouchEnabled(false);
        grafBar.setDrawGridBackground(false);
        tvwMes = view.findViewById(R.id.tvwMes);

        //Detectamos cuando se da click a un elemento
        regiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row and a NACIONAL row is the national total, and
                // neither one opens the executives screen.
                if (position != 0){
                    if (!lstActivacion.get(position).getRegion().equalsIgnoreCase("NACIONAL")){
                        Intent ejecutivos = new Intent(getActivity(), RealEjecutivo2.class);
                        // The region name fills both the "attuid" and the "region" extras.
                        ejecutivos.putExtra("attuid", lstActivacion.get(position).getRegion());
                        ejecutivos.putExtra("region", lstActivacion.get(position).getRegion());
                        ejecutivos.putExtra("fecha", lstActivacion.get(position).getFecha());
                        ejecutivos.putExtra("detalle", false);
                        ejecutivos.putExtra("producto", titulo);
                        ejecutivos.putExtra("seccion", seccion);

                        startActivityForResult(ejecutivos, 1);
                    }
                }
            }
        });

        if(activity != null){
            // The title is the only parameter: it becomes params[0], the key passed to
            // RegionesCisDAO.obtieneDato.
            new AnadiendoAperturas().execute(titulo);
        }
    }

    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("MensajeCIS", "CIS " + params[0]);
            // The DAO call runs off the main thread, and its result is assigned to the field list
            // read by the Runnable below.
            regionesCisPOJOArrayList = regionesCisDAO.obtieneDato(params[0]);

            // An empty result is reported as FALLO_CONEXION, which onPostExecute turns into an
            // error toast.
            if(regionesCisPOJOArrayList.size() > 0){
                // Views and list fields are touched only on the main thread. This Runnable is
                // queued before doInBackground returns, so it runs ahead of onPostExecute, which
                // then finds lstActivacion filled.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This header row goes in at position 0 with the "T" flag, and the item
                        // click handler skips it.
                        ventaRegionesCISPOJO = new VentaRegionesCISPOJO("Regiones", "ACUMULADO", "T", "");
                        lstActivacion.add(ventaRegionesCISPOJO);
                        // Each region adds one "N" list row and one axis title in fetch order, so
                        // title i labels the slot that holds bar i.
                        for (x = 0; x < regionesCisPOJOArrayList.size(); x++){
                            ventaRegionesCISPOJO = new VentaRegionesCISPOJO(regionesCisPOJOArrayList.get(x).getRegion(), regionesCisPOJOArrayList.get(x).getAcumulado(), "N", regionesCisPOJOArrayList.get(x).getFecha());
                            lstActivacion.add(ventaRegionesCISPOJO);
                            arlTitulos.add(regionesCisPOJOArrayList.get(x).getRegion());
                            // The 0.5 offset puts bar i in the middle of slot [i, i+1]; with 3
                            // regions the bars sit at 0.5, 1.5 and 2.5 on an axis from 0 to 3.
                            // Float.parseFloat throws on a non-numeric cuota or acumulado; that
                            // region then gets no bar.
                            try {
                                float cuota = Float.parseFloat(regionesCisPOJOArrayList.get(x).getCuota());
                                float acumulado = Float.parseFloat(regionesCisPOJOArrayList.get(x).getAcumulado());
                                lstCuotasBar.add(new BarEntry((float)x + 0.5f, cuota));
                                lstActivacionesBar.add(new BarEntry((float)x + 0.5f, acumulado));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }

                        // arlTitulos is non-empty here whenever the fetch returned regions,
                        // because a title is added for each region even when its numbers fail to
                        // parse.
                        if(arlTitulos.size() > 0){
                            try {
                                bdsAperturas = new BarDataSet(lstActivacionesBar, "Acumulado");
                                bdsAperturas.setAxisDependency(YAxis.AxisDependency.LEFT);
                                bdsAperturas.setColor(getResources().getColor(R.color.azulCL));
                                bdsAperturas.setValueTextColor(getResources().getColor(R.color.azulCL));
                                grafBar.getLegend().setTextColor(getResources().getColor(R.color.blanco));

                                // The formatter maps axis values to titles by index, so the titles
                                // must stay in the same order as the bar slots.
                                IndexAxisValueFormatter objAxisValueFormat = new  IndexAxisValueFormatter(arlTitulos);

                                Description objDescription = new Description();
                                // An empty description text keeps the chart from drawing a
                                // description label.
                                objDescription.setText("");
                                grafBar.setDescription(objDescription);

                                XAxis objEjex = grafBar.getXAxis();
                                objEjex.setDrawLabels(true); //Mostramos las etiquetas del Eje X
                                objEjex.setPosition(XAxis.XAxisPosition.BOTTOM); //Colocamos las etiquetas en la parte inferior
                                objEjex.setDrawGridLines(false); //Linea que cruza el grafico
                                // Centered labels with granularity 1, on a range from 0 to the
                                // region count, put each title under the middle of its one-unit
                                // slot, where the 0.5 offset places the bar.
                                objEjex.setCenterAxisLabels(true);
                                objEjex.setAxisMinimum(0);
                                objEjex.setAxisMaximum(regionesCisPOJOArrayList.size());
                                objEjex.setGranularity(1f); //intervalo minimo del eje x
                                objEjex.setValueFormatter(objAxisValueFormat);
                                objEjex.setTextColor(getResources().getColor(R.color.blanco));
                                objEjex.setTextSize(5);

                                // Disabling the right Y axis leaves only the left axis visible.
                                YAxis yAxisRight = grafBar.getAxisRight();
                                yAxisRight.setTextColor(getResources().getColor(R.color.blanco));
                                yAxisRight.setEnabled(false);

                                BarData objBarData = new BarData(bdsAperturas);
                                // A width of 0.45 leaves just over half of each one-unit slot
                                // empty around its bar.
                                objBarData.setBarWidth(.45f);
                                grafBar.setData(objBarData);
                                grafBar.getXAxis().setSpaceMin(5.5f);

                                grafBar.getAxisLeft().setTextColor(getResources().getColor(R.color.blanco));
                                grafBar.invalidate();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
            else return "FALLO_CONEXION";

            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment may have been detached by the time the task ends, and returning early
            // avoids building the adapter or the toast without an activity.
            if (getActivity() == null) {
                return;
            }
            if(!s.equals("FALLO_CONEXION")) {
                adapter = new CISRegionesAdapter(getActivity(), lstActivacion, true);
                regiones.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // An empty fecha argument falls back to the device's current date from getFecha.
                if(fecha.isEmpty())
                    tvwMes.setText("Actualizado al: " + getFecha());
                else tvwMes.setText("Actualizado al: " + fecha);

            } else Toast.makeText(getActivity(), "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Formats the current date as a two-digit day, a two-digit month and a four-digit year
     * separated by slashes, using the default locale and time zone.
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return  dateFormat.format(date)+"";
    }
}
