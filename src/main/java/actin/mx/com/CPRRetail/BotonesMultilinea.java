/*
 * Shows a portrait screen of image buttons for multiline SIM tasks and sends each tap to another
 * screen. The initial-balance button runs a background download of SIMs for the stored ATTUID and
 * then opens a dialog listing them. Picking a SIM opens an indicator capture screen, a
 * list-of-lists screen or ConsultaEjecutivos, chosen by the CODASIS value stored in "MyPrefs". The
 * return, loss and sale buttons look up indicator rows through ListaIndicadoresDAO and pass the
 * first row's fields as intent extras. Shared preferences carry list ids to the next screens, and
 * both back paths close with the same slide animation.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.Horarios.ConsultaEjecutivos;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.SimsDAO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.SimsPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BotonesMultilinea extends AppCompatActivity implements View.OnClickListener {

    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private List<ListaIndicadoresPOJO> listaIndicadoresPOJOList;
    /**
     * Holds the current download task so that a second tap can cancel it and replace it.
     */
    private ObtenerSims obtenerSims;
    private static final String INFOPTO = "MyPrefs";
    /**
     * "MyPrefs" preferences: CODASIS is read here for every role decision, and list ids are
     * written here before ListListaIndicadores opens.
     */
    private SharedPreferences infoPto;
    /**
     * "puntoCor" preferences, read only for the formatoRastreo check in botones().
     */
    private SharedPreferences preferences;
    /**
     * Supplies the ATTUID sent with the SIM download.
     */
    private SharedPreferences attuidShared;
    /**
     * Created the first time the background task runs and reused on later runs, because it lives
     * on the activity and not on the task.
     */
    private Conexion conexion;
    /**
     * Taken again from infoPto before each batch of writes, then applied.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones_multilinea);
        attuidShared = getSharedPreferences("ATTUID", 0);
        infoPto = getSharedPreferences(INFOPTO, 0);
        editor = infoPto.edit();
        Toolbar toolbar = findViewById(R.id.toolMultilinea);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        preferences = getSharedPreferences("puntoCor", MODE_PRIVATE);
        toolbar.setNavigationIcon(R.drawable.back_norm);
        toolbar.setTitle("SIMS MULTILINEA");
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));

        // Runs last because it reads preferences and infoPto, which are both loaded above; calling
        // it any earlier would read null fields.
        botones();
    }

    private void botones(){
        TextView tvTipoDisribucion = findViewById(R.id.tvSaldoIni);
        ImageView boton = findViewById(R.id.ivSaldoInicial);
        boton.setOnClickListener(this);
        findViewById(R.id.ivDevolu).setOnClickListener(this);
        findViewById(R.id.ivRoboEx).setOnClickListener(this);
        findViewById(R.id.ivVenta).setOnClickListener(this);
        // The sale container is shown only when formatoRastreo is BBR and CODASIS is SID;
        // otherwise it keeps the visibility set in the layout.
        if(preferences.getString("formatoRastreo","").equalsIgnoreCase("BBR") &&
                infoPto.getString("CODASIS","").equalsIgnoreCase("SID")){
            findViewById(R.id.llConteneVenta).setVisibility(View.VISIBLE);
        }
        // COORD and GERREG get a different label, and the SIM dialog sends these same two roles to
        // ConsultaEjecutivos.
        if(infoPto.getString("CODASIS","").equalsIgnoreCase("COORD") || infoPto.getString("CODASIS","").equalsIgnoreCase("GERREG")){
            tvTipoDisribucion.setText("Distribución de SIMS");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toolbar up arrow: closes the screen with the right-slide animation and returns true so
        // the event is handled here.
        if (item.getItemId() == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key does the same as the up arrow, so both exits use the same
        // animation.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // Built before the branches but used only by the sale and return branches; the other two
        // branches make their own intents.
        Intent intent = new Intent(getApplicationContext(), IndicadoresOpcionesDinamico.class);
        if(v.getId()==R.id.ivSaldoInicial){
            // Cancels a download still running, so that only one task and one SIM dialog are in
            // progress at a time.
            if (obtenerSims != null) {
                if (obtenerSims.getStatus() == AsyncTask.Status.RUNNING) {
                    obtenerSims.cancel(true);
                }
                obtenerSims = null;
            }
            obtenerSims = new ObtenerSims(this);
            obtenerSims.execute();
        }
        else if(v.getId()==R.id.ivVenta){
            // Indicator id "64"; only the first row is passed on, and an empty result makes the
            // tap do nothing.
            listaIndicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("64");
            if(listaIndicadoresPOJOList.size()>0){
                intent.putExtra("lista", listaIndicadoresPOJOList.get(0).getDescripcion());
                intent.putExtra("validar", true);
                intent.putExtra("tipo", listaIndicadoresPOJOList.get(0).getInditipo());
                intent.putExtra("opciones", listaIndicadoresPOJOList.get(0).getIndiopciones());
                intent.putExtra("descripcion", listaIndicadoresPOJOList.get(0).getIndidesc());
                intent.putExtra("idOpciones", listaIndicadoresPOJOList.get(0).getIndiid());
                intent.putExtra("idLista", listaIndicadoresPOJOList.get(0).getIdlistaindicadores());
                intent.putExtra("ciclo", listaIndicadoresPOJOList.get(0).getIndiciclo());
                intent.putExtra("contiatt", true);
                intent.putExtra("obligatorio", listaIndicadoresPOJOList.get(0).getIndiobligarorio());
                intent.putExtra("tesoreria",false);
                intent.putExtra("campanasCondi",false);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
        else if(v.getId()==R.id.ivDevolu){
            // Same extras as the sale branch, taken from the first row for indicator id "61"; an
            // empty result also does nothing.
            listaIndicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("61");
            if(listaIndicadoresPOJOList.size()>0){
                intent.putExtra("lista", listaIndicadoresPOJOList.get(0).getDescripcion());
                intent.putExtra("validar", true);
                intent.putExtra("tipo", listaIndicadoresPOJOList.get(0).getInditipo());
                intent.putExtra("opciones", listaIndicadoresPOJOList.get(0).getIndiopciones());
                intent.putExtra("descripcion", listaIndicadoresPOJOList.get(0).getIndidesc());
                intent.putExtra("idOpciones", listaIndicadoresPOJOList.get(0).getIndiid());
                intent.putExtra("idLista", listaIndicadoresPOJOList.get(0).getIdlistaindicadores());
                intent.putExtra("ciclo", listaIndicadoresPOJOList.get(0).getIndiciclo());
                intent.putExtra("contiatt", true);
                intent.putExtra("obligatorio", listaIndicadoresPOJOList.get(0).getIndiobligarorio());
                intent.putExtra("tesoreria",false);
                intent.putExtra("campanasCondi",false);
                startActivityForResult(intent, 2);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
        else if(v.getId()==R.id.ivRoboEx){
            // Every id is joined with a trailing comma, so ids 7 and 9 give "7,9,", and an empty
            // list gives "".
            List<ListaIndicadoresPOJO> listIndicadoresRobo = listaIndicadoresDAO.obtenerIndcadorRobo();
            String idsListas = "";
            if(listIndicadoresRobo.size()>0) {
                for (int i = 0; i < listIndicadoresRobo.size(); i++) {
                    idsListas = idsListas.concat(listIndicadoresRobo.get(i).getIdlistaindicadores() + ",");
                }
            }

            // The ids are stored under both "etiquetasDesc" and "listas" with apply before
            // ListListaIndicadores starts; apply updates the in-memory preferences at once.
            editor = infoPto.edit();
            editor.putString("etiquetas", ".LISTAS");
            editor.putString("etiquetasDesc", idsListas);
            editor.putString("listas", idsListas);
            editor.apply();

            Intent in = new Intent(this, ListListaIndicadores.class);
            in.putExtra("coordina", false);
            in.putExtra("acta", false);
            in.putExtra("multilinea", false);
            startActivityForResult(in, 2);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }


    /**
     * Opened only from ObtenerSims.onPostExecute, after the download, and lists every SIM id that
     * SimsDAO.obtieneTodo returns.
     */
    private void dialogoSims(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_sims);
        // Not cancelable, so the dialog closes only through the close button or by picking a SIM.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ListView listView = dialog.findViewById(R.id.lvSims);
        final SimsDAO simsDAO = new SimsDAO();
        List<SimsPOJO> listaSims = simsDAO.obtieneTodo();
        // Keeps the same order as the adapter, so a clicked position maps straight back to its SIM
        // id.
        final ArrayList<String> arrayList = new ArrayList<>();
        for (SimsPOJO simsPOJO : listaSims){
            arrayList.add(simsPOJO.getIdsim());
        }
        // Overrides getView only to force black text on each default row.
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayList){
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position,convertView,parent);
                TextView textView = v.findViewById(android.R.id.text1);
                textView.setTextColor(Color.BLACK);
                return v;
            }
        };
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the SIM up again by its id; if nothing matches, the dialog is just
                // dismissed.
                List<SimsPOJO> simSeleccionada = simsDAO.obtieneIdSim(arrayList.get(position));
                if(!simSeleccionada.isEmpty()){
                    // Routing: SID opens indicator 60 capture, other roles except COORD and GERREG
                    // open ListListaIndicadores, and COORD or GERREG open ConsultaEjecutivos.
                    if(!infoPto.getString("CODASIS","").equalsIgnoreCase("COORD") &&
                            !infoPto.getString("CODASIS","").equalsIgnoreCase("GERREG")) {
                        if (infoPto.getString("CODASIS", "").equalsIgnoreCase("SID")) {
                            listaIndicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("60");
                            if(!listaIndicadoresPOJOList.isEmpty()) {
                                for (ListaIndicadoresPOJO listindicador : listaIndicadoresPOJOList) {
                                    // Only a row whose list id equals "60" starts the capture
                                    // screen, and the break stops at the first match.
                                    if (listindicador.getIdlistaindicadores().equalsIgnoreCase("60")) {
                                        Context context = getApplicationContext();
                                        Intent intent = new Intent(context, IndicadoresOpcionesDinamico.class);
                                        intent.putExtra("lista", "Sims Recibidos");
                                        intent.putExtra("validar", true);
                                        intent.putExtra("tipo", listindicador.getInditipo());
                                        intent.putExtra("opciones", listindicador.getIndiopciones());
                                        intent.putExtra("descripcion", listindicador.getIndidesc());
                                        intent.putExtra("idOpciones", listindicador.getIndiid());
                                        intent.putExtra("idLista", listindicador.getIdlistaindicadores());
                                        intent.putExtra("ciclo", listindicador.getIndiciclo());
                                        intent.putExtra("contiatt", true);
                                        intent.putExtra("obligatorio", listindicador.getIndiobligarorio());
                                        intent.putExtra("tesoreria", false);
                                        intent.putExtra("campanasCondi", false);
                                        // The chosen SIM's id and both line values go along with
                                        // the indicator extras.
                                        intent.putExtra("idSim", simSeleccionada.get(0).getIdsim());
                                        intent.putExtra("simAtt", simSeleccionada.get(0).getSimatt());
                                        intent.putExtra("simUnefon", simSeleccionada.get(0).getSinunefon());
                                        startActivityForResult(intent, 2);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        break;
                                    }
                                }
                                dialog.dismiss();
                            }
                            else{
                                Toast.makeText(getApplicationContext(),"No hay lista asignada",Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Roles other than SID, COORD and GERREG store lists "60,65" and
                            // directo false, then start with request code 0 instead of 2.
                            Intent in = new Intent(BotonesMultilinea.this, ListListaIndicadores.class);
                            editor = infoPto.edit();
                            editor.putString("listas", "60,65");
                            editor.putBoolean("directo",false);
                            editor.apply();
                            in.putExtra("coordina", false);
                            in.putExtra("multilinea", false);
                            in.putExtra("acta", false);
                            in.putExtra("campanasCondi",false);
                            in.putExtra("tesoreria",false);
                            in.putExtra("idSim", simSeleccionada.get(0).getIdsim());
                            in.putExtra("simAtt", simSeleccionada.get(0).getSimatt());
                            in.putExtra("simUnefon", simSeleccionada.get(0).getSinunefon());
                            startActivityForResult(in, 0);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                    else{
                        // For COORD and GERREG the SIM goes to ConsultaEjecutivos with the
                        // multilinea flag set to true.
                        Intent in = new Intent(BotonesMultilinea.this, ConsultaEjecutivos.class);
                        in.putExtra("idSim",simSeleccionada.get(0).getIdsim());
                        in.putExtra("simAtt",simSeleccionada.get(0).getSimatt());
                        in.putExtra("simUnefon",simSeleccionada.get(0).getSinunefon());
                        in.putExtra("multilinea",true);
                        startActivityForResult(in, 0);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.btnCerrarSims).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Holds the activity only weakly so a pending task does not keep a closed screen alive; each
     * step fetches it again and skips its work when it is gone.
     */
    private class ObtenerSims extends AsyncTask<String, Integer, String> {

        private WeakReference<Activity> mActivity;
        private ProgressDialog dialogProgress;
        private Activity activity;

        ObtenerSims(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if (activity != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Descargando Sims ...");
                // The progress dialog is not cancelable, so the user cannot act on the screen
                // while the download runs.
                dialogProgress.setCancelable(false);
                dialogProgress.show();

            }
        }

        @Override
        protected String doInBackground(String... params) {
            activity = mActivity.get();
            if (activity != null) {
                if (conexion == null) {
                    conexion = new Conexion(activity);
                }
                // A missing ATTUID is sent as an empty string.
                if (conexion.consultaSims(attuidShared.getString("ATTUID", "")).equalsIgnoreCase("FALLO_CONEXION")) {
                    return "ERROR";
                }
            }
            return "OK";
        }

        @Override
        protected void onPostExecute(String informacion) {
            super.onPostExecute(informacion);
            activity = mActivity.get();
            if (activity != null) {
                if(informacion.equalsIgnoreCase("OK")){
                    // Runs on the UI thread after the download, so the dialog reads the SIMs
                    // stored by consultaSims.
                    dialogoSims();
                }
                else{
                    Toast.makeText(getApplicationContext(),"No se obtuvieron las sims, intente de nuevo",Toast.LENGTH_SHORT).show();
                }

                // The progress dialog is dismissed after the SIM dialog is built and shown.
                dialogProgress.dismiss();
            }
        }
    }


}
