/*
 * Shows one product's sales for each region as a scrollable list and a grouped bar chart of quota
 * against accumulated sales. The product title and other settings come from the fragment
 * arguments. A background task loads the region rows from RegionesCisDAO, then posts work to the
 * UI thread that fills both the list rows and the chart series. The task's onPostExecute attaches
 * the list adapter and the "updated" label. Tapping a data row opens CISEjecutivo with that row's
 * region and date.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.CISEjecutivo;
import actin.mx.com.CPRRetail.R;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class FragmentCISGrafica extends Fragment{

    /**
     * Defaults used when no arguments bundle is given; a present bundle overwrites all four with
     * whatever getString returns for its key.
     */
    private String titulo = "", tipo = "", fecha = "", seccion = "";
    private Activity activity;

    private BarChart grafBar;
    private BarDataSet bdsAperturas, bdsCierres;
    /**
     * Backs the list adapter; index 0 is always the header row, so data row i sits at index i + 1.
     */
    private ArrayList<VentaRegionesCISPOJO> lstActivacion = new ArrayList<>();
    private VentaRegionesCISPOJO ventaRegionesCISPOJO;
    private RegionesCisDAO regionesCisDAO = new RegionesCisDAO();
    private CISRegionesAdapter adapter;
    private RegionesCisPOJO regionesCisPOJO;
    private List<RegionesCisPOJO> regionesCisPOJOArrayList = new ArrayList<>();

    private ArrayList<String> arlTitulos = new ArrayList<>();
    /**
     * Bar series for quota and for accumulated sales, keyed by region index so they line up with
     * the labels in arlTitulos.
     */
    private List<BarEntry> lstCuotasBar = new ArrayList<>(), lstActivacionesBar = new ArrayList<>();
    private ListView regiones;
    private TextView tvwMes;
    private DateFormat dateFormat;
    private Date date;
    /**
     * Shared loop index, written only on the UI thread inside the posted Runnable.
     */
    private int x;
    private View view;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ventas_cis, container, false);
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            titulo = bundle.getString("titulo");
            tipo = bundle.getString("Tipo");
            fecha = bundle.getString("fecha");
            seccion = bundle.getString("seccion");
        }

        regiones = view.findViewById(R.id.lvwCuotas);
        grafBar = view.findViewById(R.id.brcGrafica);
        tvwMes = view.findViewById(R.id.tvwMes);

        regiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header row ("Regiones"/"Alcance"), which has no region to
                // drill into.
                if (position != 0){
                    Intent intent = new Intent(getActivity(), CISEjecutivo.class);
                    intent.putExtra("attuid", lstActivacion.get(position).getRegion());
                    intent.putExtra("region", lstActivacion.get(position).getRegion());
                    intent.putExtra("fecha", lstActivacion.get(position).getFecha());
                    intent.putExtra("Tipo", tipo);
                    intent.putExtra("detalle", false);
                    intent.putExtra("producto", titulo);
                    intent.putExtra("seccion", seccion);
                    startActivityForResult(intent, 1);
                }
            }
        });

        if (activity != null) {
            // The title argument is passed to the task as the query key for the DAO lookup.
            new AnadiendoAperturas().execute(titulo);
        }
    }

    /**
     * Loads regions off the UI thread and hands all view and list updates to the UI thread. It
     * returns "OK" when the DAO gave at least one row and "FALLO_CONEXION" when it gave none.
     */
    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            Log.d("MensajeCIS", "CIS " + params[0]);
            regionesCisPOJOArrayList = regionesCisDAO.obtieneDato(params[0]);

            // An empty result is treated as a connection failure, and nothing is added to the list
            // or chart.
            if (regionesCisPOJOArrayList.size() > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Header row marked "T"; the data rows below are marked "N" and carry a
                        // date, so the adapter can tell them apart.
                        ventaRegionesCISPOJO = new VentaRegionesCISPOJO("Regiones", "Alcance",  "T", "");
                        lstActivacion.add(ventaRegionesCISPOJO);

                        // For each region, a list row and an x-axis label are always added. The
                        // bars are added only if both numbers parse.
                        for (x = 0; x < regionesCisPOJOArrayList.size(); x++) {

                            ventaRegionesCISPOJO = new VentaRegionesCISPOJO(regionesCisPOJOArrayList.get(x).getRegion(), regionesCisPOJOArrayList.get(x).getAlcance(),  "N", regionesCisPOJOArrayList.get(x).getFecha());
                            lstActivacion.add(ventaRegionesCISPOJO);

                            //Lstado de regiones
                            arlTitulos.add(regionesCisPOJOArrayList.get(x).getRegion());
                            // Float.parseFloat throws on a non-numeric cuota or acumulado; that
                            // region then gets no bar.
                            try {
                                //Listado de cuotas
                                float cuota = Float.parseFloat(regionesCisPOJOArrayList.get(x).getCuota());
                                //Lstado de activaciones
                                float acumulado = Float.parseFloat(regionesCisPOJOArrayList.get(x).getAcumulado());
                                // The bar x value is the loop index rather than a running count.
                                // If region 1 of 3 fails to parse, bars sit at 0 and 2 and still
                                // match labels 0 and 2.
                                lstCuotasBar.add(new BarEntry(x, cuota));
                                lstActivacionesBar.add(new BarEntry(x, acumulado));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }

                        }
                        // Skipped when no rows were added, so the chart keeps its empty state. Any
                        // exception while styling is logged, not rethrown.
                        if (arlTitulos.size() > 0) {
                            try {

                                bdsAperturas = new BarDataSet(lstCuotasBar, "Cuota");
                                bdsAperturas.setAxisDependency(YAxis.AxisDependency.LEFT);
                                bdsAperturas.setColor(getResources().getColor(R.color.amarillo));
                                bdsAperturas.setValueTextColor(getResources().getColor(R.color.amarillo));

                                bdsCierres = new BarDataSet(lstActivacionesBar, "Venta");
                                bdsCierres.setAxisDependency(YAxis.AxisDependency.LEFT);
                                bdsCierres.setColor(getResources().getColor(R.color.azulCL));
                                bdsCierres.setValueTextColor(getResources().getColor(R.color.azulCL));

                                grafBar.getLegend().setTextColor(getResources().getColor(R.color.blanco));

                                IndexAxisValueFormatter iavf = new IndexAxisValueFormatter(arlTitulos);

                                Description description = new Description();
                                description.setText("");
                                grafBar.setDescription(description);

                                XAxis xAxis = grafBar.getXAxis();
                                xAxis.setDrawLabels(true);
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setDrawGridLines(true);
                                xAxis.setCenterAxisLabels(true);
                                xAxis.setAxisMinimum(0);
                                // The axis spans 0 to the region count. With 3 regions it runs
                                // 0..3, one unit per region group.
                                xAxis.setAxisMaximum(regionesCisPOJOArrayList.size());
                                xAxis.setGranularity(1f);
                                xAxis.setValueFormatter(iavf);
                                xAxis.setTextColor(getResources().getColor(R.color.blanco));
                                xAxis.setTextSize(5f);


                                YAxis axisDerecha = grafBar.getAxisRight();
                                axisDerecha.setTextColor(getResources().getColor(R.color.blanco));
                                axisDerecha.setEnabled(false);

                                BarData bardata = new BarData(bdsAperturas, bdsCierres);
                                // Two bars of 0.45 plus bar space 0.02 each, plus group space
                                // 0.06, give (0.45 + 0.02) × 2 + 0.06 = 1.0. Each group therefore
                                // fills exactly one x unit, matching the granularity of 1.
                                bardata.setBarWidth(0.45f);

                                grafBar.setData(bardata);
                                // groupBars must follow setData, since it repositions the entries
                                // of the data already set, starting at x = 0.
                                grafBar.groupBars(0, 0.06f, 0.02f);
                                grafBar.getXAxis().setSpaceMin(5.5f);

                                grafBar.getAxisLeft().setTextColor(getResources().getColor(R.color.blanco));
                                // Opens the chart zoomed 1.5× horizontally so the labels at text
                                // size 5 have room; the user can pan and pinch from there.
                                grafBar.setScaleMinima(1.5f, 1);
                                grafBar.setScaleEnabled(true);
                                grafBar.setTouchEnabled(true);
                                grafBar.invalidate();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
                // "OK" is returned as soon as the Runnable is queued, not after it has run.
                return "OK";
            }
            return "FALLO_CONEXION";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (getActivity() == null) {
                return;
            }

            // Any result other than "FALLO_CONEXION" binds lstActivacion, which the posted
            // Runnable fills with the header and region rows.
            if (!s.equals("FALLO_CONEXION")) {
                adapter = new CISRegionesAdapter(getActivity(), lstActivacion, false);
                regiones.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // An empty fecha argument falls back to today's date; a non-empty one is shown as
                // given.
                if (fecha.isEmpty()) {
                    tvwMes.setText("Actualizado al: " + getFecha());
                } else {
                    tvwMes.setText("Actualizado al: " + fecha);
                }

            }else{
                Toast.makeText(getActivity(), "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats the current device date as day/month/four-digit year in the default time zone.
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date) + "";
    }

}
