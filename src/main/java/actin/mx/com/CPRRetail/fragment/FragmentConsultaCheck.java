/*
 * Shows the signed-in user's check-ins for one week, with a header giving today's day and Spanish
 * month name. DescargarDatos runs in the background: it asks Conexion for the week's start date
 * using the ATTUID stored in the "MyPrefs" preferences, then reads the rows back through CheckDAO.
 * On Mondays a back control toggles between the previous week and the one before it. The control
 * cancels any running download before starting a new one.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterCheckIn.AdapterCheckIn;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.checkInDAO.CheckDAO;
import actin.mx.com.CPRRetail.pojo.CheckInPOJO.CheckPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FragmentConsultaCheck extends Fragment {

    private TextView tvFecha, tvSemana, tvTituloSemana;
    private Conexion conexion;
    private ListView lvSemana;
    private CheckDAO checkDAO;
    /**
     * Captured once when the fragment is constructed; the week numbers and the Monday check all
     * read this instant, not the current time.
     */
    private Calendar calender;
    private CheckPOJO checkPOJO;
    private ArrayList<CheckPOJO> checkPOJOArrayList;
    private List<CheckPOJO> checkPOJOList;
    private AdapterCheckIn adapterCheckIn;
    private SharedPreferences sharedPreferences;
    private static final String MyPREFERENCES = "MyPrefs";
    private DescargarDatos descargarDatos;
    private ImageView ivBack;

    public FragmentConsultaCheck() {
        calender = Calendar.getInstance();
        checkDAO = new CheckDAO();
        checkPOJOArrayList = new ArrayList<>();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_consulta_checkin, container, false);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ATTUID is read from these private preferences on each download; a missing key sends an
        // empty string.
        sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        lvSemana = view.findViewById(R.id.lvSemana);
        tvFecha = view.findViewById(R.id.fechaTel);
        tvSemana = view.findViewById(R.id.tvSemana);
        ivBack = view.findViewById(R.id.ivRegrasoSemana);
        tvTituloSemana = view.findViewById(R.id.tvTituloSemana);


        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        Date convertedDate = new Date();
        String fechaSistema = sdf.format(convertedDate);

        // The day and month come from splitting the dd/MM/yyyy string. For a date such as the 5th
        // of March, this gives "05" and "03", so the header reads "Fecha: 05 de Marzo".
        String diaFecha = fechaSistema.split("/")[0];
        String mes = fechaSistema.split("/")[1];
        String mesA = "";
        switch (mes) {
            case "01":
                mesA = "Enero";
                break;
            case "02":
                mesA = "Febrero";
                break;
            case "03":
                mesA = "Marzo";
                break;
            case "04":
                mesA = "Abril";
                break;
            case "05":
                mesA = "Mayo";
                break;
            case "06":
                mesA = "Junio";
                break;
            case "07":
                mesA = "Julio";
                break;
            case "08":
                mesA = "Agosto";
                break;
            case "09":
                mesA = "Septiembre";
                break;
            case "10":
                mesA = "Octubre";
                break;
            case "11":
                mesA = "Noviembre";
                break;
            case "12":
            // "12" shares the default branch, so any unmatched month string also reads
            // "Diciembre".
            default:
                mesA = "Diciembre";
                break;
        }

        tvFecha.setText("Fecha: " + diaFecha + " de " + mesA);

        // Day-of-week value 2 is Calendar.MONDAY; the week toggle title and back control are shown
        // only then.
        if (calender.get(Calendar.DAY_OF_WEEK) == 2) {
            tvTituloSemana.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);
        } else {
            tvTituloSemana.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A running task is cancelled with interruption so that its onPostExecute does not
                // run and overwrite the week being requested now.
                if (descargarDatos != null) {
                    if (descargarDatos.getStatus() == AsyncTask.Status.RUNNING) {
                        descargarDatos.cancel(true);
                    }
                    descargarDatos = null;
                }

                // The title text is the toggle state. "Semana anterior" means the last week is
                // shown, so fetch two weeks back. Any other text fetches one week back.
                // onPostExecute then flips the text.
                if (tvTituloSemana.getText().toString().equals("Semana anterior")) {
                    descargarDatos = new DescargarDatos(getActivity(), true);
                    descargarDatos.execute();
                } else {
                    descargarDatos = new DescargarDatos(getActivity(), false);
                    descargarDatos.execute();
                }
            }
        });

        // Initial load always fetches the previous week.
        descargarDatos = new DescargarDatos(getActivity(), false);
        descargarDatos.execute();
    }

    @Override
    public void onDestroyView() {
        // The dialog is attached to the activity window, so it is dismissed here when the view
        // goes away mid-download.
        if (descargarDatos != null && descargarDatos.progressDialog != null
                && descargarDatos.progressDialog.isShowing()) {
            descargarDatos.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    private class DescargarDatos extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;
        /**
         * A weak reference, so a pending task does not keep a finished activity alive; each phase
         * re-reads it and skips work once it is gone.
         */
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private final boolean retroceso;

        DescargarDatos(Activity activity, boolean retroceso) {
            this.mActivity = new WeakReference<>(activity);
            this.retroceso = retroceso;
            // The Conexion is created by the first task and reused by later ones through the
            // fragment field.
            if (conexion == null) {
                conexion = new Conexion(activity);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Descargando semana...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... voids) {
            activity = mActivity.get();
            if (activity != null) {
                String semana;
                // Week numbers come from WEEK_OF_YEAR. In week 10, a plain load asks for "9" and a
                // back load asks for "8".
                if (retroceso) {
                    //Dos semanas antes de la actual
                    semana = String.valueOf(calender.get(Calendar.WEEK_OF_YEAR) - 2);
                } else {
                    //Una semana antes de la actual
                    semana = String.valueOf(calender.get(Calendar.WEEK_OF_YEAR) - 1);
                }
                // A null return from consultaCheckIn means nothing was retrieved. A non-null
                // return is the date string shown as "Semana del …", and the rows are then read
                // back from CheckDAO.
                String fecha = conexion.consultaCheckIn(sharedPreferences.getString("ATTUID", ""), semana);
                if (fecha != null) {
                    checkPOJOList = checkDAO.obtieneTodo();
                    if (checkPOJOList != null) {
                        checkPOJOArrayList = new ArrayList<>(checkPOJOList);
                        adapterCheckIn = new AdapterCheckIn(activity, checkPOJOArrayList);
                        return fecha;
                    }
                }
                // "NA" covers both a null date and a null DAO list, and shows the no-data toast.
                return "NA";
            }
            // Null means the activity was gone before the query ran, so no query was made.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if (activity != null) {
                if (s != null) {
                    if (!s.equalsIgnoreCase("NA")) {
                        tvSemana.setText("Semana del " + s);
                        lvSemana.setAdapter(adapterCheckIn);
                        adapterCheckIn.notifyDataSetChanged();
                        // The title is flipped so that the next back-control tap requests the
                        // other of the two weeks.
                        if (retroceso) {
                            tvTituloSemana.setText("Semana actual");
                        } else {
                            tvTituloSemana.setText("Semana anterior");
                        }
                    } else {
                        Toast.makeText(activity, "No hay datos que mostrar", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, "No hay datos que mostrar", Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed after every outcome, including the no-data cases, as
                // long as the activity is still present.
                progressDialog.dismiss();
            }
        }
    }
}
