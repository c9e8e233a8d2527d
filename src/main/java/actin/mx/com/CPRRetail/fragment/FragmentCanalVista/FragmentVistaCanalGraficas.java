/*
 * Shows, for the key passed as argument "titulo", a table and a grouped bar chart of prepaid and
 * postpaid figures per channel, and opens CanalesSeleccion when a channel row is tapped.
 * onViewCreated reads the arguments, binds the views, wires the row click and starts
 * AnadiendoAperturas. Its background step checks the region query and reads the channel rows, then
 * posts chart and list building to the UI thread; onPostExecute binds the adapter and the date
 * label. The row list, the label list and both bar-entry lists are fields shared by the Runnable,
 * onPostExecute and the click listener.
 */
package actin.mx.com.CPRRetail.fragment.FragmentCanalVista;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.ReailTime.CanalesSeleccion;
import actin.mx.com.CPRRetail.adapter.AdapterCanal.VistaVentasAdapter;
import actin.mx.com.CPRRetail.dao.VistaCanalesDAO.VistaCanalesDAO;
import actin.mx.com.CPRRetail.dao.VistaCanalesDAO.VistaVentasDAO;
import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaCanalesPOJO;
import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaPOJO;
import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaVentasPOJO;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class FragmentVistaCanalGraficas extends Fragment {
    private View view;
    private TextView tvwMes;
    /**
     * Key sent to both DAO queries and forwarded as the "region" extra; stays "" when the fragment
     * has no arguments.
     */
    private String titulo="";
    /**
     * Filled from the first region row in the background; onPostExecute shows today's date instead
     * when it is empty.
     */
    private String fecha="";
    private String seccion="";

    private ListView regiones;
    private BarChart grafBar;
    private Activity activity;

    /**
     * Adapter rows: index 0 is always the "CANALES" header (type "T"), then one "N" row per
     * channel in DAO order, so list position i is channel i-1.
     */
    private ArrayList<VistaPOJO> lstActivacion = new ArrayList<>();
    private VistaPOJO ventaRegionesCISPOJO;
    private VistaCanalesDAO vistaCanalesDAO = new VistaCanalesDAO();
    private List<VistaCanalesPOJO> vistaCanalesPOJOArrayList = new ArrayList<>();
    private VistaCanalesPOJO vistaCanalesPOJO;
    private VistaVentasDAO vistaVentasDAO=new VistaVentasDAO();
    /**
     * Loop index kept as a field; it is also the x position of each channel's bars.
     */
    private int x;
    /**
     * Channel names whose index matches the BarEntry x value, which lets IndexAxisValueFormatter
     * print the name under each bar group.
     */
    private ArrayList<String> arlTitulos = new ArrayList<String>();
    private List<BarEntry> lstCuotasBar = new ArrayList<>();
    private List<BarEntry> lstActivacionesBar = new ArrayList<>();
    private VistaVentasAdapter adapter;
    private BarDataSet bdsAperturas;
    private BarDataSet bdsCierres;
    private List<VistaVentasPOJO> vistaVentasPOJOList;
    private VistaVentasPOJO vistaVentasPOJO;

    private DateFormat dateFormat;
    private Date date;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_vista_canal_graficas,container,false);

        // Captured once here; later used both to decide whether to start the task and to post work
        // with runOnUiThread.
        activity = getActivity();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        if (args != null){
            titulo = args.getString("titulo");
            seccion=args.getString("seccion");
        }
        regiones = view.findViewById(R.id.lvwCuotas);
        grafBar = view.findViewById(R.id.brcGrafica);
        tvwMes = view.findViewById(R.id.tvwMes);
        // The adapter is built from lstActivacion, so the clicked position indexes that list
        // directly.
        regiones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the header row and opens nothing.
                if(i!=0) {
                    Intent intent = new Intent(getActivity(), CanalesSeleccion.class);
                    intent.putExtra("canal", lstActivacion.get(i).getPrimer());
                    intent.putExtra("region",titulo);
                    // The "dlr" extra is "DLR" only for a channel named DLR in any letter case;
                    // every other channel sends an empty string.
                    if (lstActivacion.get(i).getPrimer().equalsIgnoreCase("DLR")) {
                        intent.putExtra("dlr", "DLR");
                    } else {
                        intent.putExtra("dlr", "");
                    }
                    startActivityForResult(intent, 1);
                }
            }
        });

        // With no activity the task is not started, and the list and chart stay empty.
        if(activity != null){
            AnadiendoAperturas anadiendoAperturas = new AnadiendoAperturas();
            // The lists are fields, so they are cleared here before running this task again on the
            // same instance.
            lstActivacion.clear();
            arlTitulos.clear();
            lstCuotasBar.clear();
            lstActivacionesBar.clear();
            // The key becomes strings[0] in doInBackground.
            anadiendoAperturas.execute(titulo);
        }
    }

    private class AnadiendoAperturas extends AsyncTask<String,Void,String>{
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(final String... strings) {
            // An empty region result counts as failure and returns "FALLO_CONEXION", which makes
            // onPostExecute show a toast instead of binding the list.
            vistaCanalesPOJOArrayList=vistaCanalesDAO.obtieneRegion(strings[0]);
            if(vistaCanalesPOJOArrayList.size()>0) {
                fecha = vistaCanalesPOJOArrayList.get(0).getFecha();
                // The chart and the list data are built on the UI thread. doInBackground can
                // return "OK" before this Runnable finishes, so onPostExecute may bind the adapter
                // to a list that is still being filled.
                // The channel rows are read here on the background thread, before the Runnable.
                vistaVentasPOJOList=vistaVentasDAO.obtieneCanal(strings[0]);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ventaRegionesCISPOJO = new VistaPOJO("CANALES", "PRE PAGO", "POST PAGO", "T");
                        lstActivacion.add(ventaRegionesCISPOJO);
                        // Example: channels A ("10","4") and B ("7","2") give rows [header, A, B],
                        // titles [A, B], prepaid entries (0,10),(1,7) and postpaid entries
                        // (0,4),(1,2).
                        for(x=0;x<vistaVentasPOJOList.size();x++){
                            ventaRegionesCISPOJO = new VistaPOJO(vistaVentasPOJOList.get(x).getCanal(),vistaVentasPOJOList.get(x).getPrepago(), vistaVentasPOJOList.get(x).getPostpago(), "N");
                            lstActivacion.add(ventaRegionesCISPOJO);
                            arlTitulos.add(vistaVentasPOJOList.get(x).getCanal());
                            lstCuotasBar.add(new BarEntry(x, Float.parseFloat(vistaVentasPOJOList.get(x).getPrepago())));
                            lstActivacionesBar.add(new BarEntry(x, Float.parseFloat(vistaVentasPOJOList.get(x).getPostpago())));
                        }
                        // The chart is configured only when at least one channel row came back.
                        if(arlTitulos.size()>0) {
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
                                IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(arlTitulos);
                                Description description = new Description();
                                description.setText("");
                                grafBar.setDescription(description);
                                XAxis xAxis = grafBar.getXAxis();
                                xAxis.setDrawLabels(true);
                                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                                xAxis.setDrawGridLines(true);
                                // Centred labels sit in the middle of each one-unit group set up
                                // by groupBars below.
                                xAxis.setCenterAxisLabels(true);
                                xAxis.setAxisMinimum(0);
                                // The axis spans at least 0..5 and widens to fit every channel
                                // group; setScaleMinima below starts it zoomed 1.5× horizontally.
                                xAxis.setAxisMaximum(Math.max(5, arlTitulos.size()));
                                xAxis.setGranularity(1f);
                                xAxis.setValueFormatter(formatter);
                                xAxis.setTextColor(getResources().getColor(R.color.blanco));
                                xAxis.setTextSize(5.0f);
                                YAxis rightAxis = grafBar.getAxisRight();
                                rightAxis.setTextColor(getResources().getColor(R.color.blanco));
                                rightAxis.setEnabled(false);
                                BarData data = new BarData(bdsAperturas, bdsCierres);
                                // With two data sets, group width is (0.45 + 0.02) × 2 + 0.06 =
                                // 1.0, so group k fills x = k..k+1 and lines up with granularity 1
                                // and the formatter indexes.
                                data.setBarWidth(0.45f);
                                grafBar.setData(data);
                                // Must follow setData, because grouping moves the entries of the
                                // data already attached to the chart.
                                grafBar.groupBars(0, 0.06f, 0.02f);
                                grafBar.getXAxis().setSpaceMin(5.5f);
                                grafBar.getAxisLeft().setTextColor(getResources().getColor(R.color.blanco));
                                // Starts 1.5× zoomed on x and unzoomed on y; with setScaleEnabled
                                // the user can pinch to see the other groups.
                                grafBar.setScaleMinima(1.5f, 1f);
                                grafBar.setScaleEnabled(true);
                                grafBar.setTouchEnabled(true);
                                grafBar.invalidate();
                            }catch (Exception e){e.printStackTrace();}
                        }
                    }
                });
                return "OK";
            }else{
                return "FALLO_CONEXION";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // The fragment may have been detached while the task ran; without this check the
            // adapter and Toast would get a null context.
            if (getActivity() == null) {
                return;
            }
            // Any result other than "FALLO_CONEXION" (here only "OK") binds the table.
            if(!s.equals("FALLO_CONEXION")){
                adapter = new VistaVentasAdapter(getActivity(), lstActivacion, true);
                regiones.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // fecha must be non-null here, since isEmpty is called on it directly.
                if(fecha.isEmpty()){
                    tvwMes.setText("Actualizado al: " + getFecha());
                }else{
                    tvwMes.setText("Actualizado al: " + fecha);
                }
            }else{
                Toast.makeText(getActivity(), "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Formats the current time as day/month/four-digit year with leading zeros, in the default
     * locale and time zone; it also overwrites the dateFormat and date fields on each call.
     */
    private String getFecha(){
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date) + "";
    }
}
