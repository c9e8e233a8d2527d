/*
 * Runs the main module menu for a point of sale. Each of the five image buttons records the chosen
 * module in the "puntoCor" preferences. It then opens the Modulos screen directly, gathers a GPS
 * fix first, or downloads the point's special-project lists. A downward fling on the view starts a
 * background sync that refreshes button screens and points from the server. Google Play Services
 * or Huawei Mobile Services callbacks write the best fix so far into the shared volatile string
 * datosObtenidos, which a worker task polls. AsyncTask subclasses do the network and database work
 * off the main thread and then launch the next screen or show a toast or dialog.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Botones;
import actin.mx.com.CPRRetail.BotonesMultilinea;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.Modulos;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.core.utils.Constantes;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.InicioDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.InicioPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Acts as its own click listener for the module buttons, so onClick tells them apart by view id.
 */
public class MenuPrincipal extends Fragment implements View.OnClickListener {
    /**
     * puntosPref and infoPto both open the "puntoCor" file, so a point saved under "puntoSelec"
     * can be read through either. userData is "MyPrefs", attuidShared is "ATTUID" and btnLlenos is
     * "BotonesLlenados".
     */
    private SharedPreferences puntosPref, userData, attuidShared, btnLlenos,infoPto ;
    /**
     * Each editor is taken once in onViewCreated and reused, so several puts can be grouped before
     * one apply.
     */
    private SharedPreferences.Editor editorPdv ,editorUserData, editorBtnLlenos;
    private View view;
    /**
     * Created on first use by Sincronizar or DescargaProyectosEspeciales on a worker thread, then
     * reused by both.
     */
    private Conexion con;
    /**
     * Captured once when the view is created. inicioDia formats its date and time from this
     * instant, not from the current clock.
     */
    private Date horaIni;
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String CHECK = "BotonesLlenados";
    private static final String INFOPTO = "puntoCor";
    /**
     * Read from MyPrefs in onViewCreated. A validaGps of "M" or "V" makes the activity button
     * fetch coordinates before opening Modulos. Any other value, including the default "N", skips
     * that step.
     */
    private String validaGps, gpsUsuario, distanciaGps;
    /**
     * Holds the latest fix as "latitude,longitude,accuracy", or is empty before any fix. Location
     * callbacks on the main looper write it and the ObtenerCoordenadas worker reads it, so
     * volatile makes each new string visible across those threads.
     */
    private volatile String datosObtenidos ="";
    /**
     * Every Play Services callback registered by obtenerPosicion is kept here so onDestroy can
     * unregister it. The copy-on-write list lets the worker thread add entries while the main
     * thread iterates and clears.
     */
    private final List<LocationCallback> callbacksGps = new CopyOnWriteArrayList<>();
    /**
     * Keeps at most one download. A new tap on the special-projects button cancels a running one
     * before replacing it.
     */
    private DescargaProyectosEspeciales descargaProyectosEspeciales;
    private PuntoDAO puntoDAO= new PuntoDAO();
    private GestureDetector gesture;
    /**
     * Same single-instance pattern as the download task: validarCoordenada replaces it on every
     * GPS-checked tap.
     */
    private ObtenerCoordenadas obtenerCoordenadas;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is stored in the view field because activarSincro later attaches the
        // swipe listener to it.
        return view = inflater.inflate(R.layout.fragment_menu_modulos, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Required for onCreateOptionsMenu to be called, so the menuco menu appears in the
        // toolbar.
        setHasOptionsMenu(true);
        // Preferences and editors are opened before the button listeners are set, because onClick
        // writes through editorPdv as soon as a tap arrives.
        puntosPref= getActivity().getSharedPreferences(INFOPTO,Context.MODE_PRIVATE);
        userData = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        attuidShared = getActivity().getSharedPreferences("ATTUID",Context.MODE_PRIVATE);
        infoPto =getActivity().getSharedPreferences(INFOPTO,Context.MODE_PRIVATE);
        editorUserData = userData.edit();
        editorPdv = puntosPref.edit();
        btnLlenos= getActivity().getSharedPreferences(CHECK, Context.MODE_PRIVATE);
        editorBtnLlenos= btnLlenos.edit();
        horaIni = new Date();

        // ivMedicion has no branch of its own in onClick. It falls into the final else, which
        // stores "mediciones".
        view.findViewById(R.id.ivActividad).setOnClickListener(this);
        view.findViewById(R.id.ivImagen).setOnClickListener(this);
        view.findViewById(R.id.ivMonitoreo).setOnClickListener(this);
        view.findViewById(R.id.ivMedicion).setOnClickListener(this);
        view.findViewById(R.id.ivProEsp).setOnClickListener(this);

        // Missing keys default to "N", "N" and an empty string, so a fresh install behaves as if
        // GPS validation were off.
        validaGps=userData.getString("GPSVALI", "N");
        gpsUsuario=userData.getString("CODASIS", "N");
        distanciaGps=userData.getString("GPSDIST", "");
        Log.d("MensajeValidaGps", "GPS "+validaGps);

        // Must run after the view exists, since it attaches the touch listener to the root view.
        activarSincro();
    }

    @Override
    public void onClick(View v) {
        // One intent serves every branch that opens Modulos directly. The chosen module reaches
        // that screen only through the moduloSel value stored below.
        Intent intent = new Intent(getActivity(), Modulos.class);
        // True when no point has been chosen, that is, when "puntoSelec" is missing or empty.
        boolean selectPunt = puntosPref.getString("puntoSelec", "").isEmpty();

        if (v.getId() == R.id.ivActividad) {
            editorPdv.putString("moduloSel", "actividad");
        } else if(v.getId() == R.id.ivImagen){
            editorPdv.putString("moduloSel", "imagen");
        }else if(v.getId() == R.id.ivMonitoreo){
            editorPdv.putString("moduloSel", "monitor");
        }else if(v.getId() == R.id.ivProEsp){
            editorPdv.putString("moduloSel", "proyespe");
        }else {
            editorPdv.putString("moduloSel", "mediciones");
        }
        // Saved before any branch acts, so the module choice is stored even when the tap is then
        // rejected for lack of a point.
        editorPdv.apply();
        // Activity and image need a selected point. Activity may also need a GPS check, while
        // image opens Modulos straight away.
        if (v.getId() == R.id.ivActividad || v.getId() == R.id.ivImagen ) {
            if(selectPunt){
                Toast.makeText(getActivity(), "No hay un punto seleccionado", Toast.LENGTH_SHORT).show();
            }else{
                if(v.getId() == R.id.ivActividad){
                    // GPS modes "M" and "V" both go through validarCoordenada. The text "ACTIVIDAD
                    // PDV" is handed to ObtenerCoordenadas as the selected button.
                    if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                        validarCoordenada("ACTIVIDAD PDV");
                    } else {
                        cargarAct();
                    }
                }else{
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        }else if(v.getId() == R.id.ivProEsp){
            if(selectPunt){
                Toast.makeText(getActivity(), "No hay un punto seleccionado", Toast.LENGTH_SHORT).show();
            }else{
                // A running download is cancelled so only the newest tap's result launches a
                // screen. A finished task is simply dropped.
                if(descargaProyectosEspeciales != null){
                    if(descargaProyectosEspeciales.getStatus() == AsyncTask.Status.RUNNING){
                        descargaProyectosEspeciales.cancel(true);
                    }
                    descargaProyectosEspeciales = null;
                }
                descargaProyectosEspeciales = new DescargaProyectosEspeciales(getActivity());
                descargaProyectosEspeciales.execute();
            }
        }else{
            // Monitoring and measurement open Modulos without requiring a selected point.
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

        }


    }



    /**
     * Builds a gesture detector on the root view. A downward fling longer than 120 px with
     * vertical speed above 200 px/s starts a Sincronizar task. An upward fling of the same size is
     * consumed with no action, and any other gesture is left unhandled. For example, a drag from
     * y=100 to y=300 at 500 px/s syncs, while the same drag at 150 px/s does not. A failure while
     * setting this up is only printed.
     */
    public void activarSincro() {
        Log.d("MensajeActivo", "se activo");
        try{
            gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    final int SWIPE_MIN_DISTANCE = 120;
                    final int SWIPE_THRESHOLD_VELOCITY = 200;
                    try {
                        //subida
                        if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                            return true;
                        } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) { //bajada
                            Log.d("MensajeTouch", "Top to Bottom");
                            Sincronizar con = new Sincronizar();
                            con.execute();
                            return true;
                        }else
                            return false;
                    }catch(Exception e){
                        // If the comparison throws, the default listener result is returned
                        // instead.
                        return super.onFling(e1,e2,velocityX,velocityY);
                    }
                }

                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

            });
            view.setOnTouchListener( new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch on the root view goes through the detector, and its result
                    // decides whether the event is consumed.
                    return gesture.onTouchEvent(event);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Inflates the fragment's own items into the host's options menu.
        inflater.inflate(R.menu.menuco, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The cast assumes the host activity is Principal. The right-hand item asks it to open
        // menu 1.
        if (item.getItemId() == R.id.right) {
            ((Principal) getActivity()).openMenu(1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the start-of-day reset at most once per calendar day, keyed on the "dia" value in the
     * "fecha" preferences. It records the day start locally and on the server, deletes downloaded
     * communication files and rows, and clears ATTUIDs and the filled-list and filled-button
     * state.
     */
    private void inicioDia() {
        SharedPreferences fechaIni = getActivity().getSharedPreferences("fecha", Context.MODE_PRIVATE);
        String fechaGuadada = fechaIni.getString("dia", "");
        String horaIniServer = new SimpleDateFormat("HH:mm:ss").format(horaIni);
        // Both strings come from horaIni, so the date and time are those of the moment the view
        // was created.
        String fecha = new SimpleDateFormat("dd/MM/yyyy").format(horaIni);

        // Only a date that differs from the stored one triggers the reset, so reopening the menu
        // later on the same day does nothing.
        if (!fechaGuadada.equals(fecha)) {
            SharedPreferences.Editor editor2 = fechaIni.edit();
            editor2.putString("dia", fecha);
            editor2.putString("hora", horaIniServer);
            editor2.apply();

            // Both flags are reset so the day's opening and closing steps count as not done yet.
            editorUserData.putBoolean("apertura", false);
            editorUserData.putBoolean("cierreAt", false);

            editorUserData.apply();


            // The local start record pairs the date with the PTN value from MyPrefs and the start
            // time.
            InicioPOJO inicio = new InicioPOJO(fecha, userData.getString("PTN", ""), horaIniServer);
            InicioDAO inicioDAO = new InicioDAO();
            inicioDAO.inserta(inicio);

            ComunicadosDAO comunicadosDAO = new ComunicadosDAO();

            List<ComunicadosPOJO> comunicadosPOJOList = comunicadosDAO.getAll();

            // Each communication row names a file in the app's private files directory. Missing
            // files are logged and skipped, so a partial earlier cleanup does no harm.
            if (comunicadosPOJOList.size() > 0) {

                for (int i = 0; i < comunicadosPOJOList.size(); i++) {
                    File fileToDelete = new File(getActivity().getFilesDir() + "/", comunicadosPOJOList.get(i).getNombre());
                    if (fileToDelete.exists()) {
                        Log.d("MensajeBorrar", "" + fileToDelete.delete());
                    } else {
                        Log.d("MensajeBorrar", "No existe");
                    }
                }

            }
            // Rows are deleted after their files, because the file names come from these rows.
            comunicadosDAO.deleteAll();

            AttuidDAO attuidDAO = new AttuidDAO();
            attuidDAO.deleteAll();
            // Wipes the whole "listasllenas" file, not single keys.
            getActivity().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();

            // This is the same "BotonesLlenados" file that editorBtnLlenos writes, so every
            // per-point flag stored by iniciaActividad is wiped.
            SharedPreferences preferences = getActivity().getSharedPreferences(CHECK, Context.MODE_PRIVATE);
            preferences.edit().clear().apply();

            ListasDAO listasDAO = new ListasDAO();
            listasDAO.deleteAll();

            // Resets SQLite's autoincrement counter for the lists table, so ids start from 1 again
            // after deleteAll.
            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

            String fechaEnv = fecha;

            // The server payload drops separators: dd/MM/yyyy becomes eight digits and HH:mm:ss
            // becomes six. They are joined after the PTN value as "PTN,ddMMyyyy,HHmmss".
            fechaEnv = fechaEnv.replace("/", "");
            horaIniServer = horaIniServer.replace(":", "");

            String enviaFechaInicio = userData.getString("PTN", "");

            enviaFechaInicio = enviaFechaInicio + "," + fechaEnv + "," + horaIniServer;

            // Sent on a background task. If the send fails, enviaInicio queues the payload for a
            // later retry.
            new enviaInicio(getActivity()).execute(enviaFechaInicio);

        }
    }

    /**
     * Without fine-location permission it only requests it, with request code 6, and the user must
     * tap again. With permission and GPS on it starts a fresh ObtenerCoordenadas task. With GPS
     * off it shows a dialog.
     */
    private void validarCoordenada(String idBoton) {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 6);
        } else {
            if (Constantes.isGPSEnabled(getActivity())) {
                // A running task is cancelled and an idle one forgotten. Either way a new task
                // replaces it on the next line.
                if (obtenerCoordenadas != null) {
                    if (obtenerCoordenadas.getStatus() == AsyncTask.Status.RUNNING) {
                        obtenerCoordenadas.cancel(true);
                    } else {
                        obtenerCoordenadas = null;
                    }
                }
                obtenerCoordenadas = new ObtenerCoordenadas(getActivity(), idBoton);
                obtenerCoordenadas.execute();
            } else {
                dialogoGps("Tu GPS esta desactivado");
            }
        }
    }

    /**
     * Shared by the GPS path and the no-validation path, so both end on the same Modulos screen
     * and slide animation.
     */
    private void cargarAct(){
        startActivity(new Intent(getActivity(), Modulos.class));
        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }


    /**
     * Looks up the selected point for the current ATTUID and PTN and copies the first match's
     * fields into MyPrefs for the screens that follow. It then routes by button text to check-in,
     * multiline SIMs, or the list loader. An empty lookup only shows a toast.
     */
    private void iniciaActividad(String selectedButton, double distancia) {
        List<PuntoPOJO> puntoPOJOS = puntoDAO.obtieneDatoIDPunto(infoPto.getString("puntoSelec", ""), attuidShared.getString("ATTUID", ""), userData.getString("PTN", ""));
        Log.d("MensajeDatosPDV","Boton Seleccionado: "+selectedButton);

        // Only the first matching row is used, even if the lookup returns several.
        if (puntoPOJOS.size() > 0) {
            Log.d("MensajeDatosPDV", "DATOS: "+puntoPOJOS.get(0).getCalidadserv());
            SharedPreferences.Editor editor = userData.edit();
            editor.putString("descripcion", puntoPOJOS.get(0).getDescripcion());
            editor.putString("id", puntoPOJOS.get(0).getIdpunto());
            editor.putString("posicionDire", puntoPOJOS.get(0).getPosicionDire());
            editor.putString("posicionCo", puntoPOJOS.get(0).getPosicionCo());
            editor.putString("formato", puntoPOJOS.get(0).getFormato());
            editor.putString("etiquetasDesc", puntoPOJOS.get(0).getEtiquetasdesc());
            // "etiquetas" and "boton" are fixed values, whatever the point.
            editor.putString("etiquetas", ".LISTAS");
            editor.putString("boton", "check");
            // Keyed by point id, so point "123" stores its lists under "123listasTes".
            editor.putString(puntoPOJOS.get(0).getIdpunto() + "listasTes", puntoPOJOS.get(0).getListas());
            editor.putString("tipoBoton","");
            editor.putString("idBtn", "-");
            editor.putString("lanza", puntoPOJOS.get(0).getLanza());
            editor.putString("mpop", puntoPOJOS.get(0).getMpop());
            editor.putString("ins", puntoPOJOS.get(0).getIns());
            editor.putString("pro", puntoPOJOS.get(0).getPro());
            editor.putString("plano", puntoPOJOS.get(0).getPlano());
            editor.putString("mpoppro", puntoPOJOS.get(0).getMpoppro());
            editor.putString("imaretailbbr", puntoPOJOS.get(0).getImaretailbbr());
            editor.putString("auditoria", puntoPOJOS.get(0).getAuditoria());
            editor.putString("auditoriaAnual", puntoPOJOS.get(0).getAuditoriaanual());
            editor.putString("bcp", puntoPOJOS.get(0).getBcp());
            editor.putString("calidadservicio",puntoPOJOS.get(0).getCalidadserv());
            editor.putString("auditoria",puntoPOJOS.get(0).getAuditoria());
            editor.putString("auditoriaAnual",puntoPOJOS.get(0).getAuditoriaanual());
            editor.putString("bcp",puntoPOJOS.get(0).getBcp());
            editor.apply();

            // equalsIgnoreCase makes the routing case-insensitive, so "checkin/out" also matches.
            if(selectedButton.equalsIgnoreCase("CHECKIN/OUT")){
                // Written after the first apply through the same editor, so the check-in screen
                // starts with lists "11,12" in MyPrefs.
                editor.putString("listas", "11,12");
                editor.apply();
                Intent intent = new Intent(getActivity(), ListListaIndicadores.class);
                intent.putExtra("coordina", false);
                intent.putExtra("campanasCondi", false);
                intent.putExtra("acta", false);
                intent.putExtra("multilinea", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }else if(selectedButton.equalsIgnoreCase("SIMS MULTILINEA")){
                startActivity(new Intent(getActivity(), BotonesMultilinea.class));
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }else{
                // Per-point flags go to BotonesLlenados under the point id plus a suffix, such as
                // "123prote", so several points can keep separate values side by side.
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "prote", puntoPOJOS.get(0).getProteccion());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "carr", puntoPOJOS.get(0).getCarrera());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "teso", puntoPOJOS.get(0).getTesoreria());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "marc", puntoPOJOS.get(0).getMarca());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "chop", puntoPOJOS.get(0).getChop());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "inci", puntoPOJOS.get(0).getInci());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "oper", puntoPOJOS.get(0).getOper());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "invent", puntoPOJOS.get(0).getInvent());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "comer", puntoPOJOS.get(0).getComer());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "aper", puntoPOJOS.get(0).getApertura());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "visita", puntoPOJOS.get(0).getVisita());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "ins", puntoPOJOS.get(0).getIns());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "calserv",puntoPOJOS.get(0).getCalidadserv());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto()+"audito",puntoPOJOS.get(0).getAuditoria());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto()+"auditoAnual",puntoPOJOS.get(0).getAuditoriaanual());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "plano", puntoPOJOS.get(0).getPlano());

                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "filas", puntoPOJOS.get(0).getFilas());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "cpr", puntoPOJOS.get(0).getCpr());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "coment", puntoPOJOS.get(0).getComentarios());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "segInfo", puntoPOJOS.get(0).getSeginfo());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "cierre", puntoPOJOS.get(0).getCierre());
                editorBtnLlenos.putString(puntoPOJOS.get(0).getIdpunto() + "cumpli", puntoPOJOS.get(0).getCumplimiento());

                editorBtnLlenos.apply();

                String acta  = "";
                Log.d("MensajeForm", "Forma "+puntoPOJOS.get(0).getFormato());

                // CHECKLIST maps to "check" and RETAIL OPERATION to "mpop". Any other button text
                // leaves acta empty.
                if (selectedButton.equalsIgnoreCase("CHECKLIST")){
                    acta  = "check";
                }else if(selectedButton.equalsIgnoreCase("RETAIL OPERATION")){
                    acta  = "mpop";
                }
                // The distance is passed through and distCorrecto is fixed to true. The empty bcp
                // argument does not matter, because the constructor overrides it.
                cargaListas listas = new cargaListas(distancia, true, acta, "");

                listas.execute();
            }

        }else {
            Toast.makeText(getActivity(), "No hay punto Seleccionado", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rounds only the fractional part, then adds back the integer part. For 3.14159 with 2
     * decimals: the floor is 3, the fraction 0.14159 times 100 is 14.159, which rounds to 14. Then
     * 14 divided by 100 plus 3 gives 3.14.
     */
    public double redondearDecimales(double valorInicial, int numeroDecimales) {
        double parteEntera, resultado;
        resultado = valorInicial;
        parteEntera = Math.floor(resultado);
        resultado = (resultado - parteEntera) * Math.pow(10, numeroDecimales);
        resultado = Math.round(resultado);
        resultado = (resultado / Math.pow(10, numeroDecimales)) + parteEntera;
        return resultado;
    }


    /**
     * Shows the shared custom dialog titled "Distancia Gps" with smaller text. Accepting dismisses
     * it and opens Modulos through cargarAct. Back also closes it, because it is cancelable, but
     * then nothing is opened.
     */
    private void mostrarDialogoAlerta(String mensajeAlerta, String boton, double distancia) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom); // Referenciamos el contenido con nuestro layout personalizado
        dialog.setCancelable(true);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo); //Recuperamos la referencia del TextView
        txtTitulo.setText("Distancia Gps");

        TextView text = dialog.findViewById(R.id.text); //Recuperamos la referencia del TextView
        text.setText(mensajeAlerta);
        text.setTextSize(12);

        ImageView image = dialog.findViewById(R.id.image); //Recuperamos la referencia del ImageView
        image.setImageResource(R.drawable.alertaa); //Establecemos la imagen

        Button aceptarSalir = dialog.findViewById(R.id.aceptarSalir); //Recuperamos la referencia del Button
        aceptarSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cargarAct();
            }
        });

        dialog.show();
    }
    //Carga listas
    private class cargaListas extends AsyncTask<String, Integer, Boolean> {
        double distancia;
        private ProgressDialog dialog;
        private boolean distCorrecto;
        private String acta, bcp;

        /**
         * bcp is always set to "N" whatever argument is passed.
         */
        cargaListas(double distancia, boolean distCorrecto, String acta, String bcp){
            this.distancia = distancia;
            this.distCorrecto = distCorrecto;
            this.acta = acta;
            this.bcp= "N";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the user cannot leave while the task decides where to go.
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Obteniendo Listas...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Does no real background work. The result is true only when acta is "acta", which
            // sends the user to the indicator lists instead of the button menu.
            if(acta.equalsIgnoreCase("acta")){
                return true;
            }else{
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean objects) {
            super.onPostExecute(objects);
            // The indicator-list path flags coordination on and sets "acta" from the same
            // comparison that produced the result.
            if(objects) {
                Intent intent = new Intent(getActivity(), ListListaIndicadores.class);
                intent.putExtra("coordina", true);
                intent.putExtra("campanasCondi", false);
                intent.putExtra("multilinea", false);
                if(acta.equalsIgnoreCase("acta")){
                    intent.putExtra("acta", true);
                }else{
                    intent.putExtra("acta", false);
                }
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }else{
                // Traced: acta "check" with bcp "N" reaches the inner else and opens Botones with
                // menu "596".
                if(acta.equalsIgnoreCase("check")){
                    if(bcp.equalsIgnoreCase("c")){

                    }else{
                        Intent botones = new Intent(getActivity(), Botones.class);
                        if(acta.equals("mpop")){
                            botones.putExtra("selecMenu", "11596");
                        }else{
                            botones.putExtra("selecMenu", "596");
                        }
                        botones.putExtra("retailOper", false);
                        botones.putExtra("coordina", true);
                        botones.putExtra("acta", false);
                        startActivity(botones);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }

                }else{
                    // Here acta "mpop" selects menu "11596", and an empty acta selects "596".
                    Intent botones = new Intent(getActivity(), Botones.class);
                    if(acta.equals("mpop")){
                        botones.putExtra("selecMenu", "11596");
                    }else{
                        botones.putExtra("selecMenu", "596");
                    }
                    botones.putExtra("retailOper", false);
                    botones.putExtra("coordina", true);
                    botones.putExtra("acta", false);
                    startActivity(botones);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }


            }
            // Dismissed on every path, after the next screen has been started.
            dialog.dismiss();
        }
    }

    /**
     * Same custom layout as the distance alert, titled "GPS" with larger text. The button only
     * closes it.
     */
    private void dialogoGps(String mensaje) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom); // Referenciamos el contenido con nuestro layout personalizado
        dialog.setCancelable(true);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo); //Recuperamos la referencia del TextView
        txtTitulo.setText("GPS");

        TextView text = dialog.findViewById(R.id.text); //Recuperamos la referencia del TextView
        text.setText(mensaje);
        text.setTextSize(15);

        ImageView image = dialog.findViewById(R.id.image); //Recuperamos la referencia del ImageView
        image.setImageResource(R.drawable.alertaa); //Establecemos la imagen

        Button aceptarSalir = dialog.findViewById(R.id.aceptarSalir); //Recuperamos la referencia del Button
        aceptarSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Polls for a location fix off the main thread while a non-cancelable progress dialog is
     * shown. Any non-empty result opens Modulos, and an empty one asks the user to retry.
     */
    private class ObtenerCoordenadas extends AsyncTask<String, Integer, String> {
        /**
         * Default to false and zero until set.
         */
        boolean validarGps, distanciaCorrecta = false;
        private double distancia=0;
        private ProgressDialog progressDialog;
        private String botonSeleccionado;
        private Activity activity;
        /**
         * Holds the activity weakly so a task that outlives the screen does not keep it in memory.
         * Each phase re-reads it and skips its work when it is gone.
         */
        private WeakReference<Activity> mActivity;

        ObtenerCoordenadas(Activity activity, String botonSeleccionado){
            this.mActivity = new WeakReference<Activity>(activity);
            this.botonSeleccionado = botonSeleccionado;
        }

        @Override
        protected void onPreExecute() {
            // Without a live activity no dialog is created.
            activity = mActivity.get();
            if(activity != null){
                progressDialog = new ProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Obteniendo Coordenadas");
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // A lost activity yields "NA".
            activity = mActivity.get();
            if(activity != null){
                try{
                    // Each pass issues a new location request and sleeps 400 ms. After the fourth
                    // pass, a non-empty datosObtenidos ends the task. Otherwise a second round of
                    // four passes runs, so the worst case is eight requests and about 3.2 s of
                    // sleep before the last value is returned.
                    String posicion = "";

                    //Se pide la posicion varias veces hasta tener una coordenada guardada
                    for(int i = 0; i < 4; i++){
                        // Huawei services are used when available, otherwise Play Services. Both
                        // return the fix stored so far, not the one being requested.
                        if(Constantes.areHuaweiServicesAvailable(getActivity())){
                            posicion = obtenerPosicionHMS(getActivity());
                        }else{
                            posicion = obtenerPosicion();
                        }
                        try{
                            // Gives the callbacks, which run on the main looper, time to write
                            // datosObtenidos between requests. An interrupted sleep is ignored.
                            Thread.sleep(400);
                        }catch (Exception e){

                        }

                        // datosObtenidos is only checked after the fourth pass of each round, not
                        // after every request.
                        if(i == 3){
                            Log.d("MensajePosicion", "Guardado "+datosObtenidos);
                            if(!datosObtenidos.isEmpty()){
                                // Returns the value captured by the latest request call, taken
                                // before its 400 ms sleep.
                                return posicion;
                            }else{
                                for (int j = 0; j < 4; j++){
                                    if(Constantes.areHuaweiServicesAvailable(getActivity())){
                                        posicion = obtenerPosicionHMS(getActivity());
                                    }else{
                                        posicion = obtenerPosicion();
                                    }

                                    try{
                                        Thread.sleep(400);
                                    }catch (Exception e){

                                    }
                                    // If the second round also ends empty, the inner loop
                                    // finishes, the outer loop has no passes left, and control
                                    // falls through to the final return.
                                    if(j == 3){
                                        Log.d("MensajePosicion2", "Guardado2 "+datosObtenidos);
                                        if(!datosObtenidos.isEmpty()){
                                            return posicion;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return posicion;

                }catch (Exception e){
                    e.printStackTrace();
                    // Any exception produces an empty string, which onPostExecute treats as no
                    // fix.
                    return "";
                }
            }else{
                return "NA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            // When the activity is gone, nothing is shown or dismissed.
            activity = mActivity.get();
            if(activity != null){
                // An empty string, from no fix or an exception, shows the retry dialog instead of
                // opening Modulos.
                if(!s.isEmpty()){
                    cargarAct();
                }else{
                    dialogoGps("No se obtuvo una coordenada precisa intente de nuevo");
                }
                progressDialog.dismiss();
            }
        }
    }

    //Google Play Services
    private String obtenerPosicion() {
        // Registers a high-accuracy Play Services request and returns datosObtenidos as it stands
        // at that moment. The new fix arrives later on the main looper.
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The stored fix is split now, so the callback compares against the accuracy held at
        // request time, not at delivery.
        String[] cordenada2 = datosObtenidos.split(",");
        LocationCallback callback = new LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Each callback unregisters itself on its first result, so every request
                        // delivers at most one fix.
                        LocationServices.getFusedLocationProviderClient(getActivity())
                                .removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() >0) {
                            int index = locationResult.getLocations().size() -1;
                            // Three parts means a complete earlier fix, and the new fix replaces
                            // it only when its accuracy radius is smaller. For example, a stored
                            // accuracy of 25.0 is replaced by a new 12 but kept against a new 30.
                            // An empty string splits into one part, so the first fix is always
                            // stored.
                            if (cordenada2.length == 3) {
                                if (Float.parseFloat(cordenada2[2]) > locationResult.getLocations().get(index).getAccuracy()) {
                                    datosObtenidos = "";
                                    // The last location in the result is used, and the string is
                                    // rebuilt as latitude, longitude and accuracy.
                                    datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLatitude() + ",";
                                    datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLongitude() + ",";
                                    datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(index).getAccuracy());
                                }
                            } else {
                                datosObtenidos = "";
                                datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLatitude() + ",";
                                datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLongitude() + ",";
                                datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(index).getAccuracy());
                            }

                            Log.d("MensajePosicion22", "Posicion " + datosObtenidos);
                        }


                    }
                };
        // Recorded before registering, so onDestroy can remove the callback even if no result ever
        // arrives.
        callbacksGps.add(callback);
        LocationServices.getFusedLocationProviderClient(getActivity())
                .requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());

        return datosObtenidos;
    }

    @Override
    public void onDestroy() {
        // Stops pending Play Services updates so their callbacks do not fire after the fragment is
        // destroyed.
        quitarActualizacionesGps(getActivity());
        super.onDestroy();
    }

    /**
     * Unregisters every callback collected by obtenerPosicion, then empties the list so the same
     * callback is not removed twice.
     */
    private void quitarActualizacionesGps(Activity activity) {
        for (LocationCallback callback : callbacksGps) {
            LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(callback);
        }
        callbacksGps.clear();
    }

    /**
     * Approximates the distance in metres from degree differences. Latitude difference squared is
     * added to longitude difference squared, which is scaled by the cosines of both latitudes. The
     * root is multiplied by 111318.845 metres per degree. Example: a 0.001 degree latitude change
     * at the same longitude gives 0.001 times 111318.845, about 111.3 m.
     */
    private double dist(LatLng tienda, LatLng usuario) {
        double distLat = Math.pow((tienda.latitude - usuario.latitude), 2);
        double distLot = (Math.pow((tienda.longitude - usuario.longitude), 2) *
                (Math.cos(tienda.latitude * (Math.PI / 180)) *
                        Math.cos(usuario.latitude * (Math.PI / 180))));
        double distTotal = 111318.845 * Math.sqrt(distLat + distLot); // distTotal es la respuesta devuelta en mts

        return distTotal;
    }

    //Huawei Mobile Services
    private String obtenerPosicionHMS(Activity activity){
        // Huawei counterpart of obtenerPosicion. It checks the location settings first and then
        // requests one high-accuracy update. Like the Play Services version, it returns
        // datosObtenidos as it stands when called.
        com.huawei.hms.location.LocationRequest mLocationRequest = new com.huawei.hms.location.LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Limits the Huawei request to a single update.
        mLocationRequest.setNumUpdates(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        // The update request is made only once the settings check completes. onComplete runs
        // whether the check succeeded or failed.
        com.huawei.hms.location.LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build())
                .addOnCompleteListener(new com.huawei.hmf.tasks.OnCompleteListener<LocationSettingsResponse>() {
                    @Override
                    public void onComplete(com.huawei.hmf.tasks.Task<LocationSettingsResponse> task) {
                        // Snapshot of the stored fix taken when the settings check completes. The
                        // accuracy comparison below uses it.
                        final String[] cordenada = datosObtenidos.split(",");
                        com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(activity)
                                .requestLocationUpdates(mLocationRequest, new com.huawei.hms.location.LocationCallback() {
                                    @Override
                                    public void onLocationResult(com.huawei.hms.location.LocationResult locationResult) {
                                        super.onLocationResult(locationResult);

                                        // Removes itself on the first result, just like the Play
                                        // Services callback.
                                        com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(activity)
                                                .removeLocationUpdates(this);

                                        if(!locationResult.getLocations().isEmpty()){
                                            int index = locationResult.getLocations().size() -1;
                                            // Same rule as the Play Services path: a complete
                                            // stored fix is replaced only by a more accurate one,
                                            // and an empty store takes the first fix.
                                            if (cordenada.length == 3) {
                                                if (Float.parseFloat(cordenada[2]) > locationResult.getLocations().get(index).getAccuracy()) {
                                                    datosObtenidos = "";
                                                    datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLatitude() + ",";
                                                    datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLongitude() + ",";
                                                    datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(index).getAccuracy());
                                                }
                                            } else {
                                                datosObtenidos = "";
                                                datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLatitude() + ",";
                                                datosObtenidos = datosObtenidos + locationResult.getLocations().get(index).getLongitude() + ",";
                                                datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(index).getAccuracy());
                                            }

                                            Log.d("MensajePosicion22", "Posicion " + datosObtenidos);

                                        }else{
                                            Log.d("MensajeLocation", "No se encontraron coordenadas");
                                        }
                                    }
                                }, Looper.getMainLooper());
                    }
                });

        return datosObtenidos;
    }

    /**
     * Full refresh from the server, started by a downward swipe. A non-cancelable dialog blocks
     * the screen until it finishes.
     */
    private class Sincronizar extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Sincronizando");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected String doInBackground(String... params) {
            // The connection is created only once and shared with the special-projects download.
            if(con==null){
                con= new Conexion(getActivity());
            }
            BotonPantallaDAO botonPantallaDAO = new BotonPantallaDAO();
            // All stored button screens are deleted first, then fetched again for screens 596 and
            // 11596 and the PDF screen 10596.
            botonPantallaDAO.borrarTodo();
            con.pantallaBoton("596");
            con.pantallaBoton("11596");
            con.pantallaBotonPDF("10596");
            // The toast depends only on whether this result equals "FALLO_CONEXION".
            return con.conectaSincro(userData.getString("ptn", ""),attuidShared.getString("ATTUID","") );

        }

        @Override
        protected void onPostExecute(final String output) {
            super.onPostExecute(output);
            // The comparison ignores case. Any other answer is reported as points updated.
            if (output.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Puntos Actualizados", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }

        }
    }

    /**
     * Sends the start-of-day line built in inicioDia and queues it locally when the server reports
     * "SIN_DATOS".
     */
    private class enviaInicio extends AsyncTask<String, Void, String> {
        private Activity activity;
        String inicioDia = "";

        public enviaInicio(Activity activity){
            this.activity = activity;
        }
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The payload is kept in a field so onPostExecute can queue it if the send fails.
            inicioDia = params[0];
            String respuesta = new Conexion(activity).enviaDatos(inicioDia, "inicio");
            return respuesta;
        }

        @Override
        protected void onPostExecute(String s) {

            if(s.equals("SIN_DATOS")){
                SharedPreferences pref = getActivity().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int valor = pref.getInt("datosLink",0);

                DN_GuardadosPOJO dataLink7 = new DN_GuardadosPOJO(inicioDia+"\u00acinicio");
                DN_Guardados_DAO insertaLink7 = new DN_Guardados_DAO();
                insertaLink7.insert(dataLink7);

                editor.putInt("datosLink", valor + 1);
                editor.apply();
            }else{
                // Any answer other than "SIN_DATOS" counts as sent.
                Log.d("Mensaje", "Se mando el inicio");
            }
        }
    }

    /**
     * Downloads the list ids of the selected point's special projects. It opens the single
     * indicator screen for one list or the list picker for several, and shows a toast when there
     * are none or the download fails.
     */
    private class DescargaProyectosEspeciales extends AsyncTask<String, Integer, ArrayList<String>>{
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialogProgress;

        DescargaProyectosEspeciales(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if(activity != null){
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Descargando Proyectos ...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            activity = mActivity.get();
            if(activity != null){
                if (con == null) {
                    con = new Conexion(activity);
                }

                String impresor = "";

                // A "SID" assistance code always sends "EJECUTIVO". Every other user sends their
                // stored "IMP" value.
                if(userData.getString("CODASIS","").equalsIgnoreCase("SID")){
                    impresor = "EJECUTIVO";
                }else{
                    impresor = userData.getString("IMP", "");
                }

                return con.descargaProyectosEspeciales(puntosPref.getString("puntoSelec", ""), impresor);
            }
            // null here means the activity was gone. onPostExecute then also skips everything,
            // because it re-reads the same weak reference.
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> strings) {
            super.onPostExecute(strings);
            activity = mActivity.get();
            if(activity != null){
                // A null list, from the activity check or possibly the connection itself, is
                // reported as a download problem.
                if(strings != null){
                    StringBuilder idListas = new StringBuilder();
                    if (!strings.isEmpty()) {
                        for (String cad : strings) {
                            // Each id gets a trailing comma, so ["7","9"] becomes "7,9," and a
                            // single ["7"] becomes "7,".
                            idListas.append(cad).append(",");
                        }

                        // Saves the selected point and the id string as its lists in MyPrefs, in
                        // the same keys iniciaActividad uses, before either screen is started.
                        editorUserData.putString("id", infoPto.getString("puntoSelec", ""));
                        editorUserData.putString("descripcion",infoPto.getString("puntoSelecTit", ""));
                        editorUserData.putString("etiquetas", ".LISTAS");
                        editorUserData.putString("etiquetasDesc", idListas.toString());
                        editorUserData.putString("listas",idListas.toString());
                        editorUserData.apply();

                        // With exactly one list, removing the comma turns "7," back into "7" for
                        // the indicator lookup, and the first indicator found opens directly.
                        if(strings.size() == 1){
                            List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.obtenerIndicador(idListas.toString().replace(",",""));

                            // An id with no local indicator rows shows a toast instead of opening
                            // a screen.
                            if(!listaIndicadoresPOJOS.isEmpty()){
                                Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                                intent.putExtra("lista", "cierre");
                                intent.putExtra("validar", true);
                                intent.putExtra("tipo", listaIndicadoresPOJOS.get(0).getInditipo());
                                intent.putExtra("opciones", listaIndicadoresPOJOS.get(0).getIndiopciones());
                                intent.putExtra("descripcion", listaIndicadoresPOJOS.get(0).getIndidesc());
                                intent.putExtra("idOpciones", listaIndicadoresPOJOS.get(0).getIndiid());
                                intent.putExtra("idLista", listaIndicadoresPOJOS.get(0).getIdlistaindicadores());
                                intent.putExtra("ciclo",listaIndicadoresPOJOS.get(0).getIndiciclo());
                                intent.putExtra("attuid","");
                                intent.putExtra("contiatt", true);
                                intent.putExtra("obligatorio", listaIndicadoresPOJOS.get(0).getIndiobligarorio());
                                intent.putExtra("tesoreria", false);
                                intent.putExtra("campanasCondi", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }else{
                                Toast.makeText(getActivity(), "No se encuentra la lista asignada", Toast.LENGTH_LONG).show();
                            }

                        }else{
                            // Two or more lists open the list picker after their ids were saved
                            // under "listas".
                            Intent intent = new Intent(getActivity(), ListListaIndicadores.class);
                            intent.putExtra("coordina", false);
                            intent.putExtra("acta", false);
                            intent.putExtra("campanasCondi", false);
                            intent.putExtra("multilinea", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }


                    }else{
                        Toast.makeText(getActivity(), "No hay proyectos configurados", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(), "Ocurri\u00f3 un problema con la descarga, intente de nuevo", Toast.LENGTH_SHORT).show();
                }

                // Dismissed on every path once the activity is still alive, after any screen or
                // toast.
                dialogProgress.dismiss();
            }
        }
    }

    private class EnviaDatosServer extends AsyncTask<String, Void, String> {

        private Activity activity;

        public EnviaDatosServer(Activity activity){
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            String respuesta = new Conexion(activity).enviaCordenadas(params[0]);
            // On failure the original payload is returned, so onPostExecute has the text to queue.
            // On any other answer it returns "correcto".
            if(respuesta.equals("SIN_DATOS")){
                return params[0];
            }else{
                return "correcto";
            }

        }
        @Override
        protected void onPostExecute(String resultado) {
            // Any result other than "correcto", in any case, is treated as a failed send and
            // stored for a retry.
            if(!resultado.equalsIgnoreCase("correcto")){
                SharedPreferences pref = getActivity().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                int valor = pref.getInt("datosLink",0);

                DN_GuardadosPOJO dataLink3 = new DN_GuardadosPOJO("^\u00b0^\u00b0^\u00b0" + resultado);
                DN_Guardados_DAO insertaLink3 = new DN_Guardados_DAO();
                insertaLink3.insert(dataLink3);

                editor.putInt("datosLink", valor + 1);
                editor.apply();
                Log.d("Mensaje",  "^\u00b0^\u00b0^\u00b0"+resultado);
            }
        }
    }
}
