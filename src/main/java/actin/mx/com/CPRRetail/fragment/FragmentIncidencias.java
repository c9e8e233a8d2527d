/*
 * Lists the incidents of one type, given by the "tipo" argument. Each time the view is created,
 * onViewCreated clears the shared bean list and starts a CargaIncidencias task. The task shows a
 * non-cancelable progress dialog and queries IncidenciasDAO on a background thread. It copies each
 * result into the fragment's bean list and finally binds an AdapterIncidencias over that list to
 * the ListView. The list and tipo are fragment fields, written and read from both the background
 * and main threads. onDestroyView closes the dialog if the view goes away while it is still shown.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterIncidencias;
import actin.mx.com.CPRRetail.bean.IncidenciasBean;
import actin.mx.com.CPRRetail.dao.IncidenciasDAO;
import actin.mx.com.CPRRetail.pojo.IncidenciasPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FragmentIncidencias extends Fragment {
    private ListView listaIncidencias;
    private View view;
    private AdapterIncidencias adapterIncidencias;
    private SharedPreferences userData;
    private static final String MyUSER = "UserData";
    /**
     * Stays empty when no arguments or no "tipo" key are given, and is passed unchanged to the DAO
     * query.
     */
    private String tipo = "";
    private CargaIncidencias cargaIncidencias;

    private ArrayList<IncidenciasBean> incidenciasBeanArrayList = new ArrayList<>();

    /**
     * Constructor Vista
     */
    public FragmentIncidencias() {
        //constructor de la vista
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_incidencias, container, false);
        if (getActivity() != null) {
            userData = getActivity().getSharedPreferences(MyUSER, Context.MODE_PRIVATE);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getArguments returns null when the fragment was created without setArguments, so tipo
        // keeps its default.
        Bundle datos = getArguments();
        if (datos != null) {
            tipo = datos.getString("tipo", "");
        }
        listaIncidencias = view.findViewById(R.id.listaIncidencias);
        // A new task per view creation; the shared field list is emptied first so a recreated
        // view does not show entries twice.
        incidenciasBeanArrayList.clear();
        cargaIncidencias = new CargaIncidencias(getActivity());
        cargaIncidencias.execute();
    }

    @Override
    public void onDestroyView() {
        // Each part of the check can fail: the task may not exist yet, and the dialog is null when
        // the activity was gone in onPreExecute, so dismiss is called only on a dialog that is
        // actually showing.
        if (cargaIncidencias != null && cargaIncidencias.progressDialog != null
                && cargaIncidencias.progressDialog.isShowing()) {
            cargaIncidencias.progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Tarea para cargar las incidencias disponibles
     */

    private class CargaIncidencias extends AsyncTask<String, String, String> {
        /**
         * This strong field is refreshed from the weak reference at the start of each task step,
         * so it reflects whether the activity is present at that moment.
         */
        private Activity activity;
        private ProgressDialog progressDialog;
        /**
         * The activity is held weakly, so the running task does not keep it alive.
         */
        private WeakReference<Activity> mActivity;

        CargaIncidencias(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Cargando Incidencias...");
                // The user cannot dismiss the dialog, so it stays up until onPostExecute or
                // onDestroyView closes it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // This runs off the main thread, and when the activity is already gone it skips the
            // query and returns "conexion".
            activity = mActivity.get();
            if (activity != null) {
                IncidenciasDAO incidenciasDAO = new IncidenciasDAO();
                List<IncidenciasPOJO> incidenciasPOJOList = incidenciasDAO.obtieneIncidencia(tipo);

                // An empty result adds nothing but still returns "OK", so the list is shown empty
                // rather than as an error.
                if (incidenciasPOJOList.size() > 0) {
                    for (int i = 0; i < incidenciasPOJOList.size(); i++) {
                        IncidenciasBean incidenciasBean = new IncidenciasBean();
                        incidenciasBean.setFolio(incidenciasPOJOList.get(i).getFolio());
                        incidenciasBean.setIncidencia(incidenciasPOJOList.get(i).getIncidencia());
                        incidenciasBean.setMarca(incidenciasPOJOList.get(i).getMarca());
                        incidenciasBean.setImei(incidenciasPOJOList.get(i).getImei());
                        incidenciasBean.setSim(incidenciasPOJOList.get(i).getSim());
                        incidenciasBean.setComentarios(incidenciasPOJOList.get(i).getComentarios());
                        // The bean is appended to the fragment's shared list, which onViewCreated
                        // clears before the task starts.
                        incidenciasBeanArrayList.add(incidenciasBean);
                    }
                }
                return "OK";
            } else {
                return "conexion";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if (activity != null) {
                // Only "OK" binds the list, and any other result (here "conexion") shows a toast
                // instead.
                if (s.equalsIgnoreCase("OK")) {
                    String tam = String.valueOf(incidenciasBeanArrayList.size());
                    Log.d("MnsajeIncidencias", "Tamaño " + tam + " --- " + tipo);
                    // A new adapter is created on each run but wraps the same list instance filled
                    // in doInBackground.
                    adapterIncidencias = new AdapterIncidencias(activity, incidenciasBeanArrayList);
                    listaIncidencias.setAdapter(adapterIncidencias);
                    adapterIncidencias.notifyDataSetChanged();
                } else {
                    // si fue igual a conexion
                    Toast.makeText(activity, "Sin activity", Toast.LENGTH_SHORT).show();
                }
            }
            // The dialog opened in onPreExecute is closed whether or not the activity is still
            // present.
            progressDialog.dismiss();
        }
    }

}
