/*
 * Lets the user pick one incidence from a list and mark days of the week, then sends that choice
 * to the server. The list rows are built from the options string of indicator "23". The seven day
 * flags and the selected row index `seleccAnt` are set by click handlers on the main thread. The
 * `enviarDatos` background task later reads them to build a JSON payload with one entry per marked
 * day, all carrying the same incidence title. If the server answer is "SIN_DATOS", the payload is
 * stored locally and a warning is shown; otherwise a success dialog appears, and both dialogs
 * close the activity. Screenshot detection runs between `onStart` and `onStop` and shows a bottom
 * sheet when a capture is seen.
 */
package actin.mx.com.CPRRetail.Horarios;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterHorariosMulti;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.MultiHorariosPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IncidenciasIndicadores extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    private RelativeLayout lu1, ma1, mi1, ju1, vi1, sa1, do1;
    /**
     * Index in `multiPOJOArrayList` of the one checked incidence, or -1 when none is checked;
     * sending is refused while it is -1, and `doInBackground` uses it to read the incidence title.
     */
    private int seleccAnt = -1;
    /**
     * One flag per day button, flipped by `onClick`; at least one must be true before sending, and
     * each true flag adds one entry to the `DIASEMANA` array.
     */
    private boolean sellu1 = false, selma1 = false, selmi1 = false, selju1 = false, selvi1 = false, selsa1 = false, seldo1 = false;
    private ListView listaInci;
    /**
     * Holds the most recent send task so a new send can cancel one that is still running.
     */
    private enviarDatos enviarDatos;
    private MultiHorariosPOJO multiHorariosPOJO;
    private AdapterHorariosMulti adapter;
    /**
     * Rows shown by the list, filled once in `llenarLista`; list positions from the click listener
     * index directly into it.
     */
    private ArrayList<MultiHorariosPOJO> multiPOJOArrayList = new ArrayList<>();
    private SharedPreferences userData, infoHorarios;
    /**
     * Read from the launching intent's extras, so the intent must carry extras or `getExtras()`
     * returns null and the call fails; it is sent as `ATTUID`.
     */
    private String attuidHor = "";
    /**
     * Kept between captures so a second screenshot does not stack another sheet over a visible
     * one.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Built at field initialisation with this activity as both host and listener, so
     * `onScreenCaptured` below receives the events.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_incidencias_indicadores);
        attuidHor = getIntent().getExtras().getString("attuidHor");

        // `MyPrefs` supplies the `PTN` value, and `HorariosInfo` supplies `semana`, which is used
        // in the toolbar title and in the payload; both fall back to an empty string.
        userData = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        infoHorarios = getSharedPreferences("HorariosInfo", Context.MODE_PRIVATE);

        // Inicializar vistas
        Toolbar tool = findViewById(R.id.toolIndicInci);
        setSupportActionBar(tool);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        tool.setNavigationIcon(R.drawable.back_norm);
        tool.setTitle("INCIDENCIAS SEMANA " + infoHorarios.getString("semana", ""));
        tool.setTitleTextColor(this.getResources().getColor(R.color.azul));

        listaInci = findViewById(R.id.listaInciHor);

        lu1 = findViewById(R.id.btnLun1);
        lu1.setOnClickListener(this);
        ma1 = findViewById(R.id.btnMa1);
        ma1.setOnClickListener(this);
        mi1 = findViewById(R.id.btnMie1);
        mi1.setOnClickListener(this);
        ju1 = findViewById(R.id.btnJu1);
        ju1.setOnClickListener(this);
        vi1 = findViewById(R.id.btnVi1);
        vi1.setOnClickListener(this);
        sa1 = findViewById(R.id.btnSa1);
        sa1.setOnClickListener(this);
        do1 = findViewById(R.id.btnDo1);
        do1.setOnClickListener(this);

        // Must run before any list click, because it creates the `adapter` that the item click
        // handler refreshes.
        llenarLista();

        //Manejo de evento al seleccionar un checkbox dentro de la lista
        listaInci.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Keeps at most one row checked, since every row starts unchecked. For example,
                // with row 2 checked, tapping row 5 checks 5, unchecks 2 and sets `seleccAnt` to
                // 5. Tapping 5 again unchecks it and resets `seleccAnt` to -1. Rows whose
                // `isActivo()` is false ignore taps.
                if (multiPOJOArrayList.get(position).isActivo()) {
                    if (seleccAnt != position) {
                        multiHorariosPOJO = multiPOJOArrayList.get(position);
                        multiHorariosPOJO.setCheckBox(!multiHorariosPOJO.isCheckBox());
                        if (seleccAnt != -1) {
                            multiHorariosPOJO = multiPOJOArrayList.get(seleccAnt);
                            multiHorariosPOJO.setCheckBox(!multiHorariosPOJO.isCheckBox());
                        }
                        seleccAnt = position;
                        adapter.notifyDataSetChanged();
                    } else {
                        multiHorariosPOJO = multiPOJOArrayList.get(position);
                        multiHorariosPOJO.setCheckBox(!multiHorariosPOJO.isCheckBox());
                        adapter.notifyDataSetChanged();
                        seleccAnt = -1;
                    }
                }
            }
        });

        //Manejo de evento para el envio de datos
        findViewById(R.id.btnEnvioInci).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Days are checked first, then the incidence, so with nothing chosen the user sees
                // the day message.
                if (!sellu1 && !selma1 && !selmi1 && !selju1 && !selvi1 && !selsa1 && !seldo1) {
                    Toast.makeText(getApplicationContext(), "Se debe seleccionar por lo menos un día", Toast.LENGTH_SHORT).show();
                } else {
                    if (seleccAnt != -1) {
                        // An AsyncTask instance can run only once, so each send creates a new
                        // task; a previous one still running is cancelled and dropped first.
                        if (enviarDatos != null) {
                            if (enviarDatos.getStatus() == AsyncTask.Status.RUNNING) {
                                enviarDatos.cancel(true);
                            }
                            enviarDatos = null;
                        }
                        enviarDatos = new enviarDatos(IncidenciasIndicadores.this);
                        enviarDatos.execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "Seleccione la incidencia", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Llena el listView de las incidencias de horarios
     */
    private void llenarLista() {
        // Only the first record returned for indicator "23" is used. Its options string is split
        // on "~" and only the odd positions become rows. For example, "a~X~b~Y" gives rows "X" and
        // "Y", all unchecked and active. With no records the list stays empty, so no row can be
        // selected and sending always stops at the incidence message.
        List<ListaIndicadoresPOJO> indicadoresPOJOS = new ListaIndicadoresDAO().obtenerIndicador("23");
        if(indicadoresPOJOS.size() > 0){
            String[] opciones = indicadoresPOJOS.get(0).getIndiopciones().split("~");
            for (int i = 1; i < opciones.length; i+=2) {
                multiPOJOArrayList.add(new MultiHorariosPOJO(opciones[i], false, true));
            }
        }
        // Logs the list object itself, not its size.
        Log.d("MensajeLista23", "tamañolosta " + indicadoresPOJOS);

        // The adapter wraps the same list, so checkbox changes made on its POJOs appear after
        // `notifyDataSetChanged`.
        adapter = new AdapterHorariosMulti(getApplicationContext(), multiPOJOArrayList);
        listaInci.setAdapter(adapter);
    }

    /**
     * Establece evento de retroceso de la barra principal
     * @param item item
     * @return valor del evento
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home) {
            // Same exit as the back key and both result dialogs: close the activity with the
            // right-slide animation.
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Establece evento del boton de retroceso
     * @param keyCode codigo de la tecla
     * @param event evento
     * @return valor del evento
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts the hardware back key so it uses the same exit animation as the Up button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Manejo de eventos al seleccionar los dias de la semana
    @Override
    public void onClick(View v) {
        // Each case flips its day flag and swaps the background between `selec_horarios` (off) and
        // `selec_horarios_true` (on), so the highlight follows the flag value.
        switch (v.getId()) {
            case R.id.btnLun1:
                if (sellu1) {
                    lu1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    sellu1 = false;
                } else {
                    lu1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    sellu1 = true;
                }
                break;
            case R.id.btnMa1:
                if (selma1) {
                    ma1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selma1 = false;
                } else {
                    ma1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selma1 = true;
                }
                break;
            case R.id.btnMie1:
                if (selmi1) {
                    mi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selmi1 = false;
                } else {
                    mi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selmi1 = true;
                }
                break;
            case R.id.btnJu1:
                if (selju1) {
                    ju1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selju1 = false;
                } else {
                    ju1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selju1 = true;
                }
                break;
            case R.id.btnVi1:
                if (selvi1) {
                    vi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selvi1 = false;
                } else {
                    vi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selvi1 = true;
                }
                break;
            case R.id.btnSa1:
                if (selsa1) {
                    sa1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selsa1 = false;
                } else {
                    sa1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selsa1 = true;
                }
                break;
            case R.id.btnDo1:
                if (seldo1) {
                    do1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    seldo1 = false;
                } else {
                    do1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    seldo1 = true;
                }
                break;
        }
    }

    /**
     * Muestra mensaje de envío correcto
     */
    private void mostrarDialogoCorrecto() {
        // Not cancelable, so the only way out is the button, which also closes the activity.
        final Dialog dialog = new Dialog(IncidenciasIndicadores.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_good);
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Correcto");
        TextView text = dialog.findViewById(R.id.text);
        text.setText("Envio con exito");
        ImageView img = dialog.findViewById(R.id.image);
        img.setImageResource(R.drawable.alertab);

        Button bt = dialog.findViewById(R.id.aceptarSalir);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        dialog.show();
    }

    /**
     * Muestra mensaje de envío con error
     */
    private void mostrarDialogoAdvertencia() {
        // Shown when the send returned "SIN_DATOS" and the payload was stored locally; like the
        // success dialog, it closes the activity on accept.
        final Dialog dialog = new Dialog(IncidenciasIndicadores.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Advertencia");
        TextView text = dialog.findViewById(R.id.text);
        text.setText("Error en la conexión se guardaran los datos");
        text.setTextSize(14f);
        Button bt = dialog.findViewById(R.id.aceptarSalir);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

        dialog.show();
    }

    /**
     * Se obtiene la fecha
     * @return fecha
     */
    private String getFecha() {
        // Capture date with day and month zero-padded to two digits and a four-digit year, in the
        // device's default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = new Date();
        return dateFormat.format(date);
    }

    /**
     *  Clase que sube los datos al servidor
     */
    private class enviarDatos extends AsyncTask<String, Integer, String> {

        /**
         * Created only when the activity is still reachable in `onPreExecute`, and dismissed in
         * `onPostExecute`.
         */
        private ProgressDialog progressDialog;
        /**
         * Each phase re-reads this reference and skips its work when the activity is gone.
         */
        private WeakReference<Activity> mActivity;
        private Activity activity;

        enviarDatos(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Enviando Datos");
                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Builds `{"INCIDENCIAS": {PTN, FECHADECAPTURA, SEMANA, ORIGEN:"MOVIL", ATTUID,
            // DIASEMANA:[{NOMBRE, INCIDENCIA}, ...]}}`. For example, with Monday and Friday marked
            // and incidence "X", `DIASEMANA` holds LUNES/X then VIERNES/X. Entries always come in
            // Monday-to-Sunday order, whatever order the days were tapped.
            activity = mActivity.get();
            if (activity != null) {
                String resultado;
                JSONObject INCIDENCIAS = new JSONObject();
                JSONObject Principal = new JSONObject();
                JSONArray DIASEMANA = new JSONArray();
                try {
                    Principal.put("PTN", userData.getString("PTN", ""));
                    Principal.put("FECHADECAPTURA", getFecha());
                    Principal.put("SEMANA", infoHorarios.getString("semana", ""));
                    Principal.put("ORIGEN", "MOVIL");
                    Principal.put("ATTUID", attuidHor);
                    if (sellu1) {
                        JSONObject subObject1 = new JSONObject();
                        subObject1.put("NOMBRE", "LUNES");
                        subObject1.put("INCIDENCIA", multiPOJOArrayList.get(seleccAnt).getTitulo());
                        DIASEMANA.put(subObject1);
                    }
                    if (selma1) {
                        JSONObject subObject1 = new JSONObject();
                        subObject1.put("NOMBRE", "MARTES");
                        subObject1.put("INCIDENCIA", multiPOJOArrayList.get(seleccAnt).getTitulo());
                        DIASEMANA.put(subObject1);
                    }
                    if (selmi1) {
                        JSONObject subObject1 = new JSONObject();
                        subObject1.put("NOMBRE", "MIERCOLES");
                        subObject1.put("INCIDENCIA", multiPOJOArrayList.get(seleccAnt).getTitulo());
                        DIASEMANA.put(subObject1);
                    }
                    if (selju1) {
                        JSONObject subObject1 = new JSONObject();
                        subObject1.put("NOMBRE", "JUEVES");
                        subObject1.put("INCIDENCIA", multiPOJOArrayList.get(seleccAnt).getTitulo());
                        DIASEMANA.put(subObject1);
                    }
                    if (selvi1) {
                        JSONObject subObject1 = new JSONObject();
                        subObject1.put("NOMBRE", "VIERNES");
                        subObject1.put("INCIDENCIA", multiPOJOArrayList.get(seleccAnt).getTitulo());
                        DIASEMANA.put(subObject1);
                    }
                    if (selsa1) {
                        JSONObject subObject1 = new JSONObject();
                        subObject1.put("NOMBRE", "SABADO");
                        subObject1.put("INCIDENCIA", multiPOJOArrayList.get(seleccAnt).getTitulo());
                        DIASEMANA.put(subObject1);
                    }
                    if (seldo1) {
                        JSONObject subObject1 = new JSONObject();
                        subObject1.put("NOMBRE", "DOMINGO");
                        subObject1.put("INCIDENCIA", multiPOJOArrayList.get(seleccAnt).getTitulo());
                        DIASEMANA.put(subObject1);
                    }
                    Principal.put("DIASEMANA", DIASEMANA);
                    INCIDENCIAS.put("INCIDENCIAS", Principal);
                    Log.d("MensajeEnvioJson", INCIDENCIAS.toString());
                    // Posts the serialized payload; only the exact answer "SIN_DATOS", compared
                    // ignoring case, counts as a failure.
                    resultado = new Conexion(activity).envioPostIncidencias(INCIDENCIAS.toString());
                    // On "SIN_DATOS" the whole payload is saved locally with type "INCIHOR"; any
                    // other server answer is reported as "OK".
                    if (resultado.equalsIgnoreCase("SIN_DATOS")) {
                        AlmacenadosPOJO almacenadosPOJO = new AlmacenadosPOJO(INCIDENCIAS.toString(), "INCIHOR");
                        new AlmacenadoDAO().insertaDato(almacenadosPOJO);
                        resultado = "SIN_DATOS";
                    } else {
                        resultado = "OK";
                    }
                    return resultado;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached after a `JSONException`; the outer return covers an activity that is
                // already gone.
                return "NA";
            }
            return "NA";
        }

        @Override
        protected void onPostExecute(String s) {
            activity = mActivity.get();
            if (activity != null) {
                // Only "SIN_DATOS" leads to the warning; any other result, including "OK" and
                // "NA", shows the success dialog.
                if (s.equalsIgnoreCase("SIN_DATOS")) {
                    mostrarDialogoAdvertencia();
                } else {
                    mostrarDialogoCorrecto();
                }
                // The progress dialog is dismissed after the result dialog is shown, and only when
                // the activity is still reachable.
                progressDialog.dismiss();
            }
        }
    }

    @Override
    protected void onStart() {
        // Detection runs only while the activity is visible; `onStop` pairs with this call.
        super.onStart();
        // Register ScreenshotDetectionListener in activity or fragment
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregister ScreenshotDetectionListener in activity or fragment
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    // Listener for changes in user screenshot
    @Override
    public void onScreenCaptured(String path) {
        // A new sheet is created only when none exists yet or the previous one is no longer
        // visible. This keeps repeated screenshots from opening several sheets at once, and
        // `setCancelable(false)` keeps each sheet from being dismissed by tapping outside it.
        if (bottomSheetScreenShot != null){
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else{
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * A capture seen without the needed permission is ignored, so no bottom sheet appears in that
     * case.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }
}
