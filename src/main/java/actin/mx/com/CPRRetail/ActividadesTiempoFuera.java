/*
 * Records the start and later the end of an out-of-point activity for one attuid at the point
 * whose id is kept in "MyPrefs", and sends it to a server as a comma-separated frame. The "act"
 * key in the "actividades" preferences picks INICIO or FIN mode, and cargarIndicadores fills the
 * list from indicator rows. A tap goes through onItemClick to pregunta, confirmar and, for BBR,
 * tomaFoto, whose camera result onActivityResult stores as Base64 images. EnviaDatosServer and
 * EnviaDatosServerCamba send the frame and photos in the background, queue them locally on
 * SIN_DATOS, then rewrite the per-attuid keys that set the next mode.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.AdaptadorActividades;
import actin.mx.com.CPRRetail.bean.ActividadesPdvBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.conexion.GPSService;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.AlmacenadoFotoDAO;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.PreguntasActividadesDAO;
import actin.mx.com.CPRRetail.pojo.AlmacenadoFotoPOJO;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.PreguntasActividadesPOJO;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own list click listener and its own screenshot listener. Screenshot
 * detection is switched on in onStart and off in onStop, so captures are only reported while the
 * screen is visible.
 */
public class ActividadesTiempoFuera extends AppCompatActivity implements AdapterView.OnItemClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    ListView listaActividades;
    AdaptadorActividades adaptadorActividades;

    Toolbar toolbar;

    /**
     * Beans shown in the list, built once by cargarIndicadores. onItemClick reads this list by the
     * tapped position, so its order must match the order the adapter received.
     */
    ArrayList<ActividadesPdvBean> actividadesPdvBeanArrayList = new ArrayList<>();
    ActividadesPdvBean actividadesPdvBean;
    /**
     * Holds the point data read all through this class: "id" (the point id, also part of every
     * state key), "IMP", "PTN", "CIA", "GPSDIST" and "fecha".
     */
    SharedPreferences infoPto;
    private static final String INFOPTO = "MyPrefs";
    ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * Indicator rows from ListaIndicadoresDAO. Each row packs several entries into parallel
     * underscore-separated strings, which cargarIndicadores splits and walks index by index.
     */
    List<ListaIndicadoresPOJO> listaIndicadoresPOJOList;

    /**
     * Stores follow-up question rows during cargarIndicadores. pregunta reads them back by parent
     * indicator id.
     */
    PreguntasActividadesDAO preguntasActividadesDAO = new PreguntasActividadesDAO();
    PreguntasActividadesPOJO preguntasActividadesPOJO;
    List<PreguntasActividadesPOJO> preguntasActividadesPOJOList;

    Date date;
    DateFormat dateFormat;
    /**
     * Name of the preferences file that holds the per-attuid, per-point state. Each key is a
     * prefix (act, sel, ti, cam, ape or cie) followed by attuid and then the point id.
     */
    final private static String FIN_ACTIVIDAD = "actividades";
    SharedPreferences finActividad;
    /**
     * A single editor, created in onCreate and shared by both send tasks and by dialogoCambaceo.
     * Each writer calls apply on it after its own puts.
     */
    SharedPreferences.Editor editor;
    /**
     * Formats times as HHmmss. onCreate uses it once to set horaInicial, so every frame sent from
     * this screen carries the moment the screen was opened as its start time.
     */
    DateFormat format = new SimpleDateFormat("HHmmss");
    /**
     * fechaActual (ddMMyyyy) and horaFinal (HHmmss) are set by fechaHora just before a frame is
     * built. The photo frames in the send tasks read them again later, so they keep the values
     * from the latest fechaHora call.
     */
    String fechaActual;
    String horaInicial;
    String horaFinal;
    /**
     * Shows INICIO or FIN. Its text is set only in onCreate, and the send tasks and result dialogs
     * read it back to decide which state to save and what to return.
     */
    TextView tituloActivity;

    /**
     * Created on first use inside a send task's POST and then kept for later sends from the same
     * screen.
     */
    Conexion conexion;
    /**
     * Preferences file for the local queue counters: "alma", "almaFoto" and "idSugarImagen". The
     * last one is the id of the most recently inserted image row, and the send loops use it as
     * their upper bound.
     */
    private static final String MySAVED = "Almacenado";
    GPSService mGPSService;
    /**
     * Raw "GPSDIST" text, read in meters. onItemClick parses it and treats a value that fails to
     * parse as 0.
     */
    String distanciaGps;
    /**
     * Internal-storage path of the photo file. onActivityResult decodes the camera result from
     * this path.
     */
    private String archivo;
    //PERMISOS CAMARA
    private final int PERMISO_CAMARA = 0;
    final int PERMISO_ALMACENAMIENTO2 = 6;
    /**
     * The ImageView of the most recent tomaFoto dialog. onActivityResult puts the new photo into
     * it, so tomaFoto must have run before the camera result arrives.
     */
    ImageView foto;
    ImagenesPOJO imagenesPOJO;
    List<ImagenesPOJO> imagenesPOJOList;
    private ImagenesDAO imagenesDAO = new ImagenesDAO();
    /**
     * Taken from the launching intent in onCreate. It is part of every state key and of the
     * tilde-separated data in every frame.
     */
    String attuid;
    AlmacenadoFotoPOJO almacenadoFotoPOJO;
    AlmacenadoFotoDAO almacenadoFotoDAO = new AlmacenadoFotoDAO();
    AttuidDAO attuidDAO = new AttuidDAO();
    SharedPreferences settings;
    /**
     * "puntoCor" preferences. Their "coordenadas" value ("lat,lng", or empty or "x" when there is
     * none) is the point's location for the Home Office distance check.
     */
    SharedPreferences puntosPref;

    /**
     * Built at field initialisation with this activity as both context and listener. Screenshot
     * callbacks reach onScreenCaptured.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the activity is not rebuilt on rotation and the list
        // and the fields set here are not reloaded.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_actividades_tiempo_fuera);
        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        finActividad = getSharedPreferences(FIN_ACTIVIDAD, Context.MODE_PRIVATE);
        // The editor is taken once here. Every later write to the "actividades" state goes through
        // this same instance.
        editor = finActividad.edit();
        // Path of the file that onActivityResult decodes after the camera returns.
        archivo = this.getFilesDir()+"/"+"fotoCpr.jpg";
        settings = getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        puntosPref = getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        listaActividades = findViewById(R.id.listaActividades);
        tituloActivity = findViewById(R.id.tituIni);
        // Read once when the screen is created, so later changes to GPSDIST apply only the next
        // time the screen opens.
        distanciaGps = infoPto.getString("GPSDIST","");
        mGPSService = new GPSService(ActividadesTiempoFuera.this);
        // Requires the launching intent to carry an extras bundle. A missing "attuid" value
        // becomes an empty string, and the keys are then built with no attuid part.
        attuid = getIntent().getExtras().getString("attuid","");
        Log.d("MensajeCamba","Dato act"+attuid+infoPto.getString("id",""));
        // An empty "act" value means no activity is under way for this attuid at this point, so
        // the screen starts one (INICIO). Any stored value means one is open and must be ended
        // (FIN).
        if (finActividad.getString("act"+attuid+infoPto.getString("id",""),"").isEmpty()){
            tituloActivity.setText("INICIO");
        }else {
            tituloActivity.setText("FIN");
        }
        toolbar = findViewById(R.id.tool_actividades);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        // The toolbar title is the point id from "MyPrefs".
        setTitle(infoPto.getString("id",""));
        listaActividades.setOnItemClickListener(this);
        // Must run after attuid and infoPto are set, because it builds the state keys from both.
        cargarIndicadores();
        // This local Date shadows the field "date". Taking horaInicial here fixes the frame's
        // start time to when the screen opened, not when the user confirms.
        Date date = new Date();
        horaInicial = format.format(date);
    }

    /**
     * Fills actividadesPdvBeanArrayList for the current mode and then sets the adapter. Start mode
     * lists every choosable activity. End mode lists only the activity saved under the "sel" key
     * when it started. Along the way it stores question entries through preguntasActividadesDAO so
     * that pregunta can find them later.
     */
    private void cargarIndicadores(){
            // Start mode: no activity is under way for this attuid at this point.
            if (finActividad.getString("act"+attuid+infoPto.getString("id",""),"").isEmpty()) {
                // With IMP equal to BBR (any case), the rows come from obtieneActividadesBbr;
                // otherwise from obtieneActividades.
                if (infoPto.getString("IMP", "").equalsIgnoreCase("BBR")) {
                    listaIndicadoresPOJOList = listaIndicadoresDAO.obtieneActividadesBbr();
                } else {
                    listaIndicadoresPOJOList = listaIndicadoresDAO.obtieneActividades();
                }
                // With no rows nothing is added, and the adapter below gets an empty list.
                if (listaIndicadoresPOJOList.size() > 0) {
                    String[] inditipo = null;
                    String[] indiid = null;
                    String[] indidesc = null;
                    String[] inditipoind = null;
                    // Each pass overwrites the four arrays when the row's list id matches ("22"
                    // for BBR, "21" otherwise), so only the last matching row is used. For
                    // example, an indidesc of "Junta_Escribe lugar" splits into ["Junta", "Escribe
                    // lugar"], and the id, type and mandatory fields split the same way, aligned
                    // by index.
                    for (int i = 0; i < listaIndicadoresPOJOList.size(); i++) {
                        ListaIndicadoresPOJO listaIndicadoresPOJO = listaIndicadoresPOJOList.get(i);
                        if (infoPto.getString("IMP", "").equalsIgnoreCase("BBR")) {
                            if (listaIndicadoresPOJO.getIdlistaindicadores().equalsIgnoreCase("22")) {
                                indidesc = listaIndicadoresPOJO.getIndidesc().split("_");
                                inditipo = listaIndicadoresPOJO.getInditipo().split("_");
                                indiid = listaIndicadoresPOJO.getIndiid().split("_");
                                inditipoind = listaIndicadoresPOJO.getIndiobligarorio().split("_");
                            }
                        } else {
                            if (listaIndicadoresPOJO.getIdlistaindicadores().equalsIgnoreCase("21")) {
                                indidesc = listaIndicadoresPOJO.getIndidesc().split("_");
                                inditipo = listaIndicadoresPOJO.getInditipo().split("_");
                                indiid = listaIndicadoresPOJO.getIndiid().split("_");
                                inditipoind = listaIndicadoresPOJO.getIndiobligarorio().split("_");
                            }
                        }
                    }

                    // The four arrays are read at the same index j, so each packed string must
                    // hold the same number of underscore-separated parts.
                    if (indiid.length > 0) {
                        String indiPadre = "";
                        int contar = 0;
                        for (int j = 0; j < indiid.length; j++) {
                            // Only entries whose type is "T" (any case) are used. Other entries
                            // are skipped but still advance contar.
                            if (inditipo[j].equalsIgnoreCase("T")) {
                                if (infoPto.getString("IMP", "").equalsIgnoreCase("BBR")) {
                                    // In BBR mode only entries starting with "Home Office" become
                                    // list items, and every other "T" entry is stored as a
                                    // question. indiPadre is never reassigned in this branch, so
                                    // those questions are always stored with an empty parent id.
                                    if (indidesc[j].startsWith("Home Office")) {
                                        actividadesPdvBean = new ActividadesPdvBean();
                                        actividadesPdvBean.setDescripcion(indidesc[j]);
                                        actividadesPdvBean.setIdIndicador(indiid[j]);
                                        actividadesPdvBean.setTipoIndicador(inditipoind[j]);
                                        // Logs the mandatory flag next to the description, as it
                                        // is copied into the bean.
                                        Log.d("MensajeObliga", inditipoind[j]+" -- "+indidesc[j]);
                                        // Picks the icon by exact description. The match is case-
                                        // and accent-sensitive, with both spellings of
                                        // Capacitación listed, and any other text gets 0 as the
                                        // image.
                                        switch (indidesc[j]) {
                                            case "Comida":
                                                actividadesPdvBean.setImagen(R.drawable.comida);
                                                break;
                                            case "Capacitación":
                                            case "Capacitacion":
                                                actividadesPdvBean.setImagen(R.drawable.capacitacion);
                                                break;
                                            case "Consulta médica corporativo":
                                                actividadesPdvBean.setImagen(R.drawable.consulta);
                                                break;
                                            case "Home Office":
                                                actividadesPdvBean.setImagen(R.drawable.home_office);
                                                break;
                                            case "Junta":
                                                actividadesPdvBean.setImagen(R.drawable.junta);
                                                break;
                                            case "Curso":
                                                actividadesPdvBean.setImagen(R.drawable.curso);
                                                break;
                                            case "Baño":
                                                actividadesPdvBean.setImagen(R.drawable.bano);
                                                break;
                                            case "Cambaceo":
                                                actividadesPdvBean.setImagen(R.drawable.cambaceo);
                                                break;
                                            case "Pase de salida médico - IMSS":
                                                actividadesPdvBean.setImagen(R.drawable.pase);
                                                break;
                                            case "Visita a clientes":
                                                actividadesPdvBean.setImagen(R.drawable.visita);
                                                break;
                                            default:
                                                actividadesPdvBean.setImagen(0);
                                                break;
                                        }
                                        // setHoras is not called on BBR items, so whether
                                        // onItemClick asks a question for them depends on the
                                        // bean's own value.
                                        actividadesPdvBeanArrayList.add(actividadesPdvBean);
                                    } else {
                                        // A non-Home-Office entry in BBR mode is saved only as a
                                        // question row with an empty parent, and it does not
                                        // appear in the list.
                                        preguntasActividadesPOJO = new PreguntasActividadesPOJO(indiid[j], indidesc[j], indiPadre);
                                        preguntasActividadesDAO.insert(preguntasActividadesPOJO);
                                    }
                                } else {
                                    // Outside BBR, entries that begin with "Escribe" or equal
                                    // "ATTUID" (any case) are stored as questions. Their parent is
                                    // indiPadre, the id of the last list item whose next entry was
                                    // an "Escribe" entry.
                                    if (indidesc[j].startsWith("Escribe") || indidesc[j].equalsIgnoreCase("ATTUID")) {
                                        preguntasActividadesPOJO = new PreguntasActividadesPOJO(indiid[j], indidesc[j], indiPadre);
                                        preguntasActividadesDAO.insert(preguntasActividadesPOJO);
                                    } else {
                                        // Every other "T" entry becomes a list item, with its id
                                        // and mandatory flag copied from the same index.
                                        actividadesPdvBean = new ActividadesPdvBean();
                                        actividadesPdvBean.setDescripcion(indidesc[j]);
                                        actividadesPdvBean.setIdIndicador(indiid[j]);
                                        actividadesPdvBean.setTipoIndicador(inditipoind[j]);
                                        switch (indidesc[j]) {
                                            case "Comida":
                                                actividadesPdvBean.setImagen(R.drawable.comida);
                                                break;
                                            case "Capacitación":
                                            case "Capacitacion":
                                                actividadesPdvBean.setImagen(R.drawable.capacitacion);
                                                break;
                                            case "Consulta médica corporativo":
                                                actividadesPdvBean.setImagen(R.drawable.consulta);
                                                break;
                                            case "Home Office":
                                                actividadesPdvBean.setImagen(R.drawable.home_office);
                                                break;
                                            case "Junta":
                                                actividadesPdvBean.setImagen(R.drawable.junta);
                                                break;
                                            case "Curso":
                                                actividadesPdvBean.setImagen(R.drawable.curso);
                                                break;
                                            case "Baño":
                                                actividadesPdvBean.setImagen(R.drawable.bano);
                                                break;
                                            case "Cambaceo":
                                                actividadesPdvBean.setImagen(R.drawable.cambaceo);
                                                break;
                                            case "Pase de salida médico - IMSS":
                                                actividadesPdvBean.setImagen(R.drawable.pase);
                                                break;
                                            case "Visita a clientes":
                                                actividadesPdvBean.setImagen(R.drawable.visita);
                                                break;
                                            default:
                                                actividadesPdvBean.setImagen(0);
                                                break;
                                        }
                                        // contar starts at 0 and rises once per pass, like j, so
                                        // indidesc[contar + 1] is the next entry. Example:
                                        // descriptions ["Junta", "Escribe lugar", "Comida"] with
                                        // ids ["10", "11", "12"]. At j=0, Junta gets horas=true
                                        // and indiPadre "10". At j=1, "Escribe lugar" is stored
                                        // with parent "10". At j=2, Comida is last, so the guard
                                        // fails and horas is left unset.
                                        if (contar < indiid.length - 1) {
                                            // Only the next entry's text is checked here, not its
                                            // type.
                                            if (indidesc[contar + 1].startsWith("Escribe")) {
                                                actividadesPdvBean.setHoras(true);
                                                indiPadre = indiid[j];
                                            } else {
                                                actividadesPdvBean.setHoras(false);
                                                indiPadre = "";
                                            }
                                        }
                                        actividadesPdvBeanArrayList.add(actividadesPdvBean);
                                    }
                                }
                            }
                            // Counting every entry, including skipped ones, keeps contar equal to
                            // j for the look-ahead above.
                            contar++;
                        }
                    }
                }
        }else {
                // End mode always reads obtieneActividades, even for BBR, and does not filter by
                // list id.
                listaIndicadoresPOJOList = listaIndicadoresDAO.obtieneActividades();
                if (listaIndicadoresPOJOList.size() > 0) {
                    String[] inditipo = null;
                    String[] indiid = null;
                    String[] indidesc = null;
                    String[] inditipoind = null;
                    // Each pass replaces the arrays, so only the last row returned is walked
                    // below.
                    for (int i = 0; i < listaIndicadoresPOJOList.size(); i++) {
                        ListaIndicadoresPOJO listaIndicadoresPOJO = listaIndicadoresPOJOList.get(i);
                        indidesc = listaIndicadoresPOJO.getIndidesc().split("_");
                        inditipo = listaIndicadoresPOJO.getInditipo().split("_");
                        indiid = listaIndicadoresPOJO.getIndiid().split("_");
                        inditipoind = listaIndicadoresPOJO.getIndiobligarorio().split("_");
                        // Logs each row's mandatory string as the rows are read.
                        Log.d("MensajeIndicaObliga","Total "+listaIndicadoresPOJO.getIndiobligarorio());
                    }

                    if (indiid.length > 0) {
                        String indiPadre = "";
                        int contar = 0;
                        for (int j = 0; j < indiid.length; j++) {
                            if (inditipo[j].equalsIgnoreCase("T")) {
                                Log.d("MensajeDesc","Descripcion "+finActividad.getString("sel"+attuid+infoPto.getString("id",""),""));
                                // Only the entry whose description equals the "sel" value saved
                                // when the activity started is handled. End mode therefore shows
                                // just the activity under way, and a question entry is stored only
                                // if its own text equals that saved value.
                                if (indidesc[j].equals(finActividad.getString("sel"+attuid+infoPto.getString("id",""),""))){
                                    if (indidesc[j].startsWith("Escribe") || indidesc[j].equalsIgnoreCase("ATTUID")) {
                                        // In end mode an "ATTUID" entry is never stored. An
                                        // "Escribe" entry is stored with the current indiPadre.
                                        if (!indidesc[j].equalsIgnoreCase("ATTUID")) {
                                            preguntasActividadesPOJO = new PreguntasActividadesPOJO(indiid[j], indidesc[j], indiPadre);
                                            preguntasActividadesDAO.insert(preguntasActividadesPOJO);
                                        }
                                    } else {
                                        actividadesPdvBean = new ActividadesPdvBean();
                                        actividadesPdvBean.setDescripcion(indidesc[j]);
                                        actividadesPdvBean.setIdIndicador(indiid[j]);
                                        actividadesPdvBean.setTipoIndicador(inditipoind[j]);
                                        switch (indidesc[j]) {
                                            case "Comida":
                                                actividadesPdvBean.setImagen(R.drawable.comida);
                                                break;
                                            case "Capacitación":
                                            case "Capacitacion":
                                                actividadesPdvBean.setImagen(R.drawable.capacitacion);
                                                break;
                                            case "Consulta médica corporativo":
                                                actividadesPdvBean.setImagen(R.drawable.consulta);
                                                break;
                                            case "Home Office":
                                                actividadesPdvBean.setImagen(R.drawable.home_office);
                                                break;
                                            case "Junta":
                                                actividadesPdvBean.setImagen(R.drawable.junta);
                                                break;
                                            case "Curso":
                                                actividadesPdvBean.setImagen(R.drawable.curso);
                                                break;
                                            case "Baño":
                                                actividadesPdvBean.setImagen(R.drawable.bano);
                                                break;
                                            case "Cambaceo":
                                                actividadesPdvBean.setImagen(R.drawable.cambaceo);
                                                break;
                                            case "Pase de salida médico - IMSS":
                                                actividadesPdvBean.setImagen(R.drawable.pase);
                                                break;
                                            case "Visita a clientes":
                                                actividadesPdvBean.setImagen(R.drawable.visita);
                                                break;
                                            default:
                                                actividadesPdvBean.setImagen(0);
                                                break;
                                        }
                                        // Same look-ahead as in start mode: the item asks for a
                                        // typed answer only when the entry right after it begins
                                        // with "Escribe".
                                        if (contar < indiid.length - 1) {
                                            if (indidesc[contar + 1].startsWith("Escribe")) {
                                                actividadesPdvBean.setHoras(true);
                                                indiPadre = indiid[j];
                                            } else {
                                                actividadesPdvBean.setHoras(false);
                                                indiPadre = "";
                                            }
                                        }
                                        actividadesPdvBeanArrayList.add(actividadesPdvBean);
                                    }
                                }
                            }
                            contar++;
                        }
                    }
                }
        }

        // The list field is only ever added to, never cleared, so this method is meant to run once
        // per activity instance, as onCreate does.
        adaptadorActividades = new AdaptadorActividades(ActividadesTiempoFuera.this, actividadesPdvBeanArrayList);
        listaActividades.setAdapter(adaptadorActividades);
    }

    /**
     * Sends the tap down one of three paths. Home Office (any case) first goes through a distance
     * check against the point. Cambaceo (any case) is allowed only when attuidDAO has no rows for
     * the upper-cased attuid. Any other item goes straight to pregunta or confirmar.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("MensajeSeleccion","Seleccion "+actividadesPdvBeanArrayList.get(position).getDescripcion()+" --- "+actividadesPdvBeanArrayList.get(position).getTipoIndicador());
        if (actividadesPdvBeanArrayList.get(position).getDescripcion().equalsIgnoreCase("HOME OFFICE")) {
            // actualizarCoord joins latitude and longitude with a comma. The fallback to the
            // "MySettings" latitud and longitud values ("NA" when missing) applies only when that
            // text is empty.
            String coordenada = actualizarCoord();
            String latitud;
            String longitud;
            boolean estaCerca = true;
            boolean validGPS = true;
            if (coordenada.isEmpty()) {
                latitud = settings.getString("latitud", "NA");
                longitud = settings.getString("longitud", "NA");
            }else{
                latitud = coordenada.split(",")[0];
                longitud = coordenada.split(",")[1];
            }
            // A latitude of exactly "0" ends the tap with no dialog and no message.
            if (!latitud.equalsIgnoreCase("0")) {
                Log.d("GPSVAL", "YA PASO ES IGUAL");
                String puntoCoor = puntosPref.getString("coordenadas", "");
                Log.d("GPSVAL",""+puntoCoor);
                // When the point has no coordinates (empty or "x"), validGPS is false and the item
                // goes on without any distance check.
                if (puntoCoor.equals("") || puntoCoor.equalsIgnoreCase("x")){
                    estaCerca = false;
                    validGPS = false;
                }else {
                    Log.d("MensajeValidaGps",""+puntoCoor);
                    String[] points = puntoCoor.split(",");
                    double latitudDestino =0;
                    double longitudDestino = 0;
                    // Coordinates that cannot be parsed show a toast and fall back to 0,0, so the
                    // distance is then measured to 0,0 and the point almost never counts as near.
                    try {
                        latitudDestino = Double.parseDouble(points[0]);
                        longitudDestino = Double.parseDouble(points[1]);
                    }catch (Exception e){
                        Toast.makeText(this,"Las coordenadas del punto son incorrectas",Toast.LENGTH_SHORT).show();
                        latitudDestino = 0;
                        longitudDestino = 0;
                    }
                    double distancia = 0;
                    // If GPSDIST cannot be parsed, distancia stays 0, so distkm is 0. total is
                    // never negative, so total < 0 is false and the user is never blocked as near.
                    try {
                        distancia = Double.parseDouble(distanciaGps);
                    }catch (Exception e){
                        Log.d("MensajeValidaGps", "Coordenadas mal");
                    }
                    Log.d("MensajeValidaGps3",""+distancia);
                    // Turns the meter radius into km to compare with total. Example: GPSDIST "200"
                    // gives 0.2 km; a distance of 150 m gives 0.15 km, which is less than 0.2, so
                    // estaCerca is true and Home Office is refused.
                    double distkm = distancia/1000;
                    Log.d("MensajeValidaGps2",""+distkm);
                    double total = (dist(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)), new LatLng(latitudDestino, longitudDestino)) / 1000);
                    estaCerca = total < distkm;
                }
                if (validGPS){
                    // Home Office is allowed only away from the point: inside the radius only a
                    // toast is shown.
                    if (estaCerca){
                        Toast.makeText(getApplicationContext(), "No se puede hacer Home Office en el punto", Toast.LENGTH_SHORT).show();
                    }else {
                        // Items flagged with horas first ask for a typed answer. The others go
                        // straight to confirmation with no answer and keep their own mandatory
                        // flag.
                        if (actividadesPdvBeanArrayList.get(position).isHoras()) {
                            pregunta(actividadesPdvBeanArrayList.get(position).getIdIndicador(), actividadesPdvBeanArrayList.get(position).getDescripcion());
                        } else {
                            confirmar(actividadesPdvBeanArrayList.get(position).getDescripcion(), actividadesPdvBeanArrayList.get(position).getIdIndicador(), "", "", actividadesPdvBeanArrayList.get(position).getTipoIndicador());
                        }
                    }
                }else {
                    if (actividadesPdvBeanArrayList.get(position).isHoras()) {
                        pregunta(actividadesPdvBeanArrayList.get(position).getIdIndicador(), actividadesPdvBeanArrayList.get(position).getDescripcion());
                    } else {
                        confirmar(actividadesPdvBeanArrayList.get(position).getDescripcion(), actividadesPdvBeanArrayList.get(position).getIdIndicador(), "", "", actividadesPdvBeanArrayList.get(position).getTipoIndicador());
                    }
                }
            }

        } else if (actividadesPdvBeanArrayList.get(position).getDescripcion().equalsIgnoreCase("CAMBACEO")){
                // Any row for this attuid blocks Cambaceo and asks the user to close first. An
                // empty result opens the Cambaceo start/end dialog.
                List<?> lista =  attuidDAO.obtenerIdLista(attuid.toUpperCase());
                Log.d("MensajeAttuid","Tamaño "+lista.size()+" "+attuid.toUpperCase(Locale.ROOT));
                if (lista.size() > 0){
                    Toast.makeText(getApplicationContext(),"Realiza tu cierre para poder ingresar a Cambaceo",Toast.LENGTH_SHORT).show();
                }else {
                    dialogoCambaceo();
                }
        } else {
            // Ordinary items follow the same pregunta-or-confirmar choice as the Home Office path,
            // with no location check.
            if (actividadesPdvBeanArrayList.get(position).isHoras()) {
                pregunta(actividadesPdvBeanArrayList.get(position).getIdIndicador(), actividadesPdvBeanArrayList.get(position).getDescripcion());
            } else {
                confirmar(actividadesPdvBeanArrayList.get(position).getDescripcion(), actividadesPdvBeanArrayList.get(position).getIdIndicador(), "", "", actividadesPdvBeanArrayList.get(position).getTipoIndicador());
            }
        }
    }

    /**
     * Asks for a typed answer to the question stored under this item. id is the item's indicator
     * id and titulo its description. A valid answer goes on to confirmar with "N" as the indicator
     * type.
     */
    private void pregunta(String id, String titulo) {
        Dialog dialogoSalida = new Dialog(ActividadesTiempoFuera.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_pregunta);
        dialogoSalida.setCancelable(true);
        EditText respuesta = dialogoSalida.findViewById(R.id.respuesta);
        TextView textoActi = dialogoSalida.findViewById(R.id.txtTituloActividad);
        String idIndicadorRespuesta = "";
        // Loads the question rows for this id. Among them, the last row whose parent equals id
        // sets the prompt text and the answer's indicator id.
        preguntasActividadesPOJOList = preguntasActividadesDAO.obtieneId(id);
        if (preguntasActividadesPOJOList.size() > 0) {
            for (int i = 0; i < preguntasActividadesPOJOList.size(); i++) {
                if (preguntasActividadesPOJOList.get(i).getIdindicadorpadre().equals(id)) {
                    textoActi.setText(preguntasActividadesPOJOList.get(i).getDescripcion());
                    idIndicadorRespuesta = preguntasActividadesPOJOList.get(i).getIdindicador();
                }
            }
        } else {
            // With no stored question rows, only a toast is shown and idIndicadorRespuesta stays
            // empty, so Accept can then only report "No hay indicador".
            Toast.makeText(getApplicationContext(), "No se encontro indicador", Toast.LENGTH_SHORT).show();
            dialogoSalida.dismiss();
        }
        // An effectively final copy, so the click listener below can capture it.
        String finalIdIndicadorRespuesta = idIndicadorRespuesta;
        (dialogoSalida.findViewById(R.id.aceptarConfirma)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text passes; its content is not checked here.
                if (respuesta.getText().length() > 0 && respuesta.getText().length() != 0) {
                    if (finalIdIndicadorRespuesta.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "No hay indicador", Toast.LENGTH_SHORT).show();
                    } else {
                        dialogoSalida.dismiss();
                        // "N" as tipoIndicador makes EnviaDatosServer clear the state keys after
                        // the send, and makes the result dialogs finish without setting a result.
                        confirmar(titulo, id, finalIdIndicadorRespuesta, respuesta.getText().toString(), "N");
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "La respuesta no puede estar vacio y  debe ser mayor a 0", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogoSalida.show();
    }

    /**
     * Sets fechaActual to ddMMyyyy and horaFinal to HHmmss, both from a single Date so the two
     * always agree. It is called just before each frame is built.
     */
    public void fechaHora(){
        String lee = "ddMMyyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(lee);
        Date fecha = new Date();
        fechaActual = sdf.format(fecha);
        lee = "HHmmss";
        SimpleDateFormat hora = new SimpleDateFormat(lee);
        horaFinal = hora.format(fecha);
    }

    /**
     * Asks the user to confirm starting or ending the activity. The description is shown in the
     * text and later saved as "sel". On Accept, BBR goes
     * on to the photo dialog, and every other case builds and sends the frame at once.
     */
    private void confirmar(String descripcion, String idIndicador, String idIndicadorRespuesta, String descripcionLugar, String tipoIndicador) {
        Dialog dialogoSalida = new Dialog(ActividadesTiempoFuera.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_actividad);
        // Not cancelable: only Accept or Cancel closes it.
        dialogoSalida.setCancelable(false);
        TextView textoActi = dialogoSalida.findViewById(R.id.textoConfirma);
        // BBR text leaves out the attuid; the other text names it.
        if (infoPto.getString("IMP","").equalsIgnoreCase("BBR")){
            if (finActividad.getString("act"+attuid+infoPto.getString("id",""),"").isEmpty()) {
                textoActi.setText("¿Desea confirmar el inicio de " + descripcion + "?");
            } else {
                textoActi.setText("¿Desea confirmar el fin de " + descripcion + "?");
            }
        }else {
            if (finActividad.getString("act"+attuid+infoPto.getString("id",""),"").isEmpty()) {
                textoActi.setText("¿Desea confirmar el inicio de " + descripcion + " para el ATTUID "+attuid+"?");
            } else {
                textoActi.setText("¿Desea confirmar el fin de " + descripcion + " para el ATTUID "+attuid+"?");
            }
        }

        TextView textoTitulo = dialogoSalida.findViewById(R.id.txtTituloActividad);
        textoTitulo.setText("Confirmar");

        (dialogoSalida.findViewById(R.id.aceptarConfirma)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoPto.getString("IMP","").equalsIgnoreCase("BBR")){
                    tomaFoto(descripcion,idIndicador,idIndicadorRespuesta,descripcionLugar,tipoIndicador);
                }else {
                    fechaHora();
                    String idAcitividad;
                    // INICIO or FIN is decided from the "act" key when Accept is tapped, not when
                    // the dialog opened.
                    if (finActividad.getString("act"+attuid+infoPto.getString("id",""),"").isEmpty()){
                        idAcitividad = "INICIO";
                    }else {
                        idAcitividad = "FIN";
                    }
                    String datos;
                    // The data field is tilde-separated. Example: attuid "X1", indicator "10",
                    // start, no answer gives "1~X1~10~INICIO~". With an answer, the answer's
                    // indicator id and the typed text are added as two more fields.
                    if (idIndicadorRespuesta.isEmpty()) {
                         datos = 1 + "~" + attuid + "~" + idIndicador + "~" + idAcitividad + "~";
                    }else {
                        datos = 1 + "~" + attuid + "~" + idIndicador + "~" + idAcitividad + "~" +idIndicadorRespuesta+"~"+descripcionLugar+"~";
                    }
                    // Frame layout: PTN, point id, list "21", data, fechaActual, horaInicial,
                    // horaFinal, then two empty fields. horaInicial is the time the screen opened
                    // and horaFinal the time of this confirmation.
                    String trama = infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + "21"+ "," + datos + "," + fechaActual + "," + horaInicial + "," + horaFinal + ",,";
                    // The description becomes the task's respuesta, which is saved as "sel" after
                    // a start so that end mode can find the same item again.
                    new EnviaDatosServer(descripcion,tipoIndicador).execute(trama);
                }
                dialogoSalida.dismiss();
            }
        });

        (dialogoSalida.findViewById(R.id.cancelarConfirma)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoSalida.dismiss();
            }
        });
        dialogoSalida.show();
    }

    /**
     * Photo step for BBR. Tapping the image checks permissions and opens CamaraCustomizada with
     * request code 1. Accept sends a list-"22" frame once at least one image row exists. Cancel
     * deletes every image row.
     */
    private void tomaFoto(String id,String idIndicador,String idIndicadorRespuesta,String descripcionLugar,String tipoIndicador) {
        Dialog dialogoSalida = new Dialog(ActividadesTiempoFuera.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_foto);
        dialogoSalida.setCancelable(false);
        foto = (dialogoSalida.findViewById(R.id.tomaFot));
        foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 31, both CAMERA and WRITE_EXTERNAL_STORAGE are needed before the
                // camera opens; from API 31 on, only CAMERA is checked. Both rationale branches
                // make the same request, so the rationale result changes nothing.
                if (Build.VERSION.SDK_INT<31){
                    if (ContextCompat.checkSelfPermission(ActividadesTiempoFuera.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ActividadesTiempoFuera.this,
                                Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    PERMISO_CAMARA);
                        }
                    }else {
                        if (ContextCompat.checkSelfPermission(ActividadesTiempoFuera.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(ActividadesTiempoFuera.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO2);
                            } else {
                                ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO2);
                            }
                        }else {
                            // These extras come back in the result: onActivityResult reads
                            // tipoImagen, idLista, idIndicador and numero from the returned intent
                            // to decide whether to update or insert an image row.
                            Intent camara = new Intent(ActividadesTiempoFuera.this, CamaraCustomizada.class);
                            camara.putExtra("fotoid", 0);
                            camara.putExtra("numero", 0);
                            camara.putExtra("idLista","22");
                            camara.putExtra("idIndicador", "55");
                            camara.putExtra("tipoImagen","N");
                            camara.putExtra("codigo", "");
                            startActivityForResult(camara, 1);
                        }
                    }
                }else{
                    if (ContextCompat.checkSelfPermission(ActividadesTiempoFuera.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ActividadesTiempoFuera.this,
                                Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                    new String[]{Manifest.permission.CAMERA},
                                    PERMISO_CAMARA);
                        }
                    }else {
                        Intent camara = new Intent(ActividadesTiempoFuera.this, CamaraCustomizada.class);
                        camara.putExtra("fotoid", 0);
                        camara.putExtra("numero", 0);
                        camara.putExtra("idLista","22");
                        camara.putExtra("idIndicador", "55");
                        camara.putExtra("tipoImagen","N");
                        camara.putExtra("codigo", "");
                        startActivityForResult(camara, 1);
                    }
                }
            }
        });

        (dialogoSalida.findViewById(R.id.aceptarFo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept needs at least one row from obtieneIdFoto("0"); without one it only shows
                // a long toast and the dialog stays open.
                imagenesPOJOList = imagenesDAO.obtieneIdFoto("0");
                if (imagenesPOJOList.size() > 0 ) {
                    fechaHora();
                    String idAcitividad;
                    if (finActividad.getString("act"+attuid+infoPto.getString("id",""),"").isEmpty()){
                        idAcitividad = "INICIO";
                    }else {
                        idAcitividad = "FIN";
                    }
                    String datos;
                    if (idIndicadorRespuesta.isEmpty()) {
                        // With no typed answer, the data field ends with "55~OK~" in place of the
                        // answer pair.
                        datos = 1 + "~" + attuid + "~" + idIndicador + "~" + idAcitividad + "~" + 55 + "~OK~";
                    }else {
                        datos = 1 + "~" + attuid + "~" + idIndicador + "~" + idAcitividad + "~" +idIndicadorRespuesta+"~"+descripcionLugar+"~";
                    }
                    // Same layout as the frame in confirmar, but with list "22".
                    String trama = infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + "22" + "," + datos + "," + fechaActual + "," + horaInicial + "," + horaFinal + ",,";
                    new EnviaDatosServer(id,tipoIndicador).execute(trama);
                    dialogoSalida.dismiss();
                }else {
                    Toast.makeText(getApplicationContext(),"Se necesita foto para el inicio del Home Office", Toast.LENGTH_LONG).show();
                }
            }
        });

        (dialogoSalida.findViewById(R.id.cancelarFo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every image row and removes the IMAGENES_POJO entry from SQLite's
                // sequence table, so new rows are numbered from 1 again and stay within the
                // 0..idSugarImagen range the send loops walk. Failures are only printed.
                try {
                    imagenesDAO.borrarTodo();
                    ImagenesPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'IMAGENES_POJO'");
                }catch (Exception e){
                    e.printStackTrace();
                }
                dialogoSalida.dismiss();
            }
        });
        dialogoSalida.show();
    }

    /**
     * Success dialog. On Accept it sets RESULT_OK with "resultado0" holding the title text (INICIO
     * or FIN) unless tipoIndicador is "N", then finishes. Cambaceo sends pass "CambaINICIO" or
     * "CambaFIN" here, so they too return the title text.
     */
    public void mostrarDialogoCorrecto(String tipoIndicador) {
        Dialog dialog = new Dialog(ActividadesTiempoFuera.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_good);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtTitulo)).setText("Correcto");
        ((TextView) dialog.findViewById(R.id.text)).setText("Envio con exito");
        ((ImageView) dialog.findViewById(R.id.image)).setImageResource(R.drawable.alertab);

        (dialog.findViewById(R.id.aceptarSalir)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!tipoIndicador.equalsIgnoreCase("N")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("resultado0", tituloActivity.getText().toString());
                    setResult(Activity.RESULT_OK, returnIntent);
                }
                dialog.dismiss();
                // Closing the screen is the only way out of this non-cancelable dialog.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        dialog.show();
    }

    /**
     * Shown when the send task returns "error", meaning the frame or photos were queued locally.
     * Cambaceo results return the "Camba" value itself, "N" returns no result, and anything else
     * returns the title text.
     */
    public void mostrarDialogoAdvertencia(String tipoIndicador) {
        Dialog dialog = new Dialog(ActividadesTiempoFuera.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtTitulo)).setText("Advertencia");
        ((TextView) dialog.findViewById(R.id.text)).setText("Error en la conexión se guardaran los datos");
        ((TextView) dialog.findViewById(R.id.text)).setTextSize(14);

        (dialog.findViewById(R.id.aceptarSalir)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked before the "N" case, so both Cambaceo values are always returned as they
                // are.
                if (tipoIndicador.equalsIgnoreCase("CambaINICIO")||tipoIndicador.equalsIgnoreCase("CambaFIN")){
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("resultado0", tipoIndicador);
                    setResult(Activity.RESULT_OK, returnIntent);
                }else if (!tipoIndicador.equalsIgnoreCase("N")) {
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("resultado0", tituloActivity.getText().toString());
                    setResult(Activity.RESULT_OK, returnIntent);
                }
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up button closes the screen with the same slide animation as Back.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen here and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when today's dd/MM/yyyy date differs from "fecha" in MyPrefs. This
        // also happens when no date is stored, or when the app comes back after midnight.
        if (!getFecha().equalsIgnoreCase(infoPto.getString("fecha", ""))) {
            finish();
        }
    }

    /**
     * Writes to the fields dateFormat and date on every call, and returns today in dd/MM/yyyy to
     * compare with the stored "fecha".
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        String fecha = "" + dateFormat.format(date);
        return fecha;
    }

    /**
     * Asks the service for a new location, then joins latitude and longitude with a comma, so the
     * result always contains at least the comma.
     */
    public String actualizarCoord() {
        mGPSService.getLocation();
        String coord = mGPSService.getLatitude() + "," + mGPSService.getLongitude();
        return coord;
    }

    // Distancia aproximada en metros (111318.845 m por grado)
    private double dist(LatLng a, LatLng b) {
        // Equirectangular estimate: the squared latitude difference plus the squared longitude
        // difference scaled by cos(lat a)·cos(lat b), square-rooted, gives degrees, which are then
        // turned into meters. Example: (19.000, -99.0) to (19.001, -99.0) gives 0.001 degrees,
        // about 111.3 m.
        return Math.sqrt(Math.pow(a.latitude - b.latitude, 2) + Math.pow(a.longitude - b.longitude, 2)
                * Math.cos(a.latitude * (Math.PI / 180)) * Math.cos(b.latitude * (Math.PI / 180)))
                * 111318.845;
    }

    /**
     * Handles only request code 1 with RESULT_OK. It decodes the photo twice from archivo, rotates
     * both copies by the code the camera returns, saves them as Base64, and then updates or
     * inserts the image row.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ByteArrayOutputStream stream0 = new ByteArrayOutputStream();
        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
        // This local "Almacenado" editor shadows the field editor, so idSugarImagen is written to
        // the counter file, not to the activity state.
        SharedPreferences settings = getSharedPreferences(MySAVED, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            // The camaras and rotacion extras pick the angle and sizes. Example: camaras 1 with
            // rotacion 6 gives 270 degrees, a 360×640 preview size and a 612×816 send size.
            int camaras = data.getIntExtra("camaras", 0);
            int rotar = data.getIntExtra("rotacion", 0);
            int width;
            int height;
            int width2;
            int height2;

            Bitmap fotografia;
            Bitmap fotografia2;

            // A downsampled RGB_565 copy for the preview and the "base" field. options2 keeps the
            // defaults, for the full-size copy.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 5;
            options.inDither = true;

            BitmapFactory.Options options2 = new BitmapFactory.Options();

            fotografia2 = BitmapFactory.decodeFile(archivo, options2);
            fotografia = BitmapFactory.decodeFile(archivo, options);

            // Codes 6 and 8 map to opposite angles for camaras 0 and for other values, while 1 and
            // 3 map the same way in both. Portrait angles take portrait sizes.
            if (camaras==0){
                if (rotar==6){
                    rotar = 90;
                    width = 360;
                    height = 640;
                    width2 = 612;
                    height2 = 816;
                }else if (rotar==1){
                    rotar = 0;
                    width = 640;
                    height = 360;
                    width2 = 816;
                    height2 = 612;
                }else if (rotar==3){
                    rotar = 180;
                    width = 640;
                    height = 360;
                    width2 = 816;
                    height2 = 612;
                }else if (rotar==8){
                    rotar = 270;
                    width = 360;
                    height = 640;
                    width2 = 612;
                    height2 = 816;
                }else {
                    width = 300;
                    height = 200;
                    width2 = 612;
                    height2 = 816;
                }
            }else {
                if (rotar==6){
                    rotar = 270;
                    width = 360;
                    height = 640;
                    width2 = 612;
                    height2 = 816;
                }else if (rotar==1){
                    rotar = 0;
                    width = 640;
                    height = 360;
                    width2 = 816;
                    height2 = 612;
                }else if (rotar==3){
                    rotar = 180;
                    width = 640;
                    height = 360;
                    width2 = 816;
                    height2 = 612;
                }else if (rotar==8){
                    rotar = 90;
                    width = 360;
                    height = 640;
                    width2 = 612;
                    height2 = 816;
                }else {
                    width = 300;
                    height = 200;
                    width2 = 612;
                    height2 = 816;
                }
            }


            // rotateImage recycles the bitmap it is given, so both variables are reassigned to the
            // rotated copies before any further use.
            if (rotar!=0){
                fotografia = rotateImage(fotografia,rotar);
                fotografia2 = rotateImage(fotografia2,rotar);
            }

            Bitmap bitmap = Bitmap.createScaledBitmap(fotografia, width, height, true);
            Bitmap bitmapsend = Bitmap.createScaledBitmap(fotografia2, width2, height2, true);
            // "base" is encoded from the downsampled image at its own size. "baseenviar" is
            // encoded from the full image scaled to width2×height2, and that is the one the send
            // tasks post.
            fotografia.compress(Bitmap.CompressFormat.JPEG, 100, stream0);
            byte[] byteArray = stream0.toByteArray();

            bitmapsend.compress(Bitmap.CompressFormat.JPEG, 100, stream1);
            byte[] byteArraySend = stream1.toByteArray();

            foto.setImageBitmap(fotografia);
            foto.requestFocus();

            // Multiple-image mode ("M", any case): it updates the rows whose numero matches the
            // extra; if there are none it inserts a new row and saves its id as idSugarImagen.
            if (data.getStringExtra("tipoImagen").equalsIgnoreCase("M")) {
                Log.d("MensajeFotoMultiple", "Entro");
                imagenesPOJOList = imagenesDAO.obtieneIdFotoMultiple("0", String.valueOf(data.getIntExtra("numero", 0)), data.getStringExtra("idIndicador"), data.getStringExtra("idLista"));
                if (imagenesPOJOList.size() > 0) {
                    for (int i = 0; i < imagenesPOJOList.size(); i++) {
                        Log.d("MensajeFotoMultiple", "Verificando");
                        if (imagenesPOJOList.get(i).getNumero() == data.getIntExtra("numero", 0)) {
                            Log.d("MensajeFotoMultiple", "Exste");
                            imagenesPOJO = imagenesPOJOList.get(i);
                            imagenesPOJO.setBase(Base64.encodeToString(byteArray, Base64.NO_WRAP));
                            imagenesPOJO.setBaseenviar(Base64.encodeToString(byteArraySend, Base64.NO_WRAP));
                            imagenesDAO.actualizaValor(imagenesPOJO);
                        }
                    }
                } else {
                    Log.d("MensajeFotoMultiple", "Se creo "+data.getStringExtra("idIndicador")+" --------- "+data.getStringExtra("tipoImagen"));
                    imagenesPOJO = new ImagenesPOJO(data.getStringExtra("idIndicador"), Integer.parseInt(data.getStringExtra("idLista")), 0, Base64.encodeToString(byteArray, Base64.NO_WRAP), Base64.encodeToString(byteArraySend, Base64.NO_WRAP), data.getStringExtra("tipoImagen"), data.getIntExtra("numero", 0),"OK");
                    // idSugarImagen is the id of the inserted row. Both send tasks later walk
                    // image ids up to this value.
                    editor.putInt("idSugarImagen", imagenesDAO.insertaDato(imagenesPOJO).intValue());
                    editor.apply();
                }
            } else {
                // Single-image mode: it updates the rows whose idindicador, parsed as an int,
                // equals the idIndicador extra parsed as an int; if there are none it inserts a row
                // and saves its id.
                imagenesPOJOList = imagenesDAO.obtieneIdFoto("0");
                if (imagenesPOJOList.size() > 0 ) {
                    for (int i = 0; i < imagenesPOJOList.size(); i++) {
                        if (Integer.parseInt(imagenesPOJOList.get(i).getIdindicador()) == Integer.parseInt(data.getStringExtra("idIndicador"))) {
                            imagenesPOJO = imagenesPOJOList.get(i);
                            imagenesPOJO.setBase(Base64.encodeToString(byteArray, Base64.NO_WRAP));
                            imagenesPOJO.setBaseenviar(Base64.encodeToString(byteArraySend, Base64.NO_WRAP));
                            imagenesDAO.actualizaValor(imagenesPOJO);
                        }
                    }
                } else {
                    Log.d("MensajeFotoMultiple", "Se creo solo : "+data.getStringExtra("idIndicador")+" --------- "+data.getIntExtra("fotoid",0));
                    imagenesPOJO = new ImagenesPOJO(data.getStringExtra("idIndicador"), Integer.parseInt(data.getStringExtra("idLista")), 0, Base64.encodeToString(byteArray, Base64.NO_WRAP), Base64.encodeToString(byteArraySend, Base64.NO_WRAP), data.getStringExtra("tipoImagen"), data.getIntExtra("numero", 0),"OK");
                    editor.putInt("idSugarImagen", imagenesDAO.insertaDato(imagenesPOJO).intValue());
                    editor.apply();
                }
            }
            // Frees the scaled preview bitmap, which is not used after this point.
            if (bitmap!=null){
                bitmap.recycle();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a camera grant below API 31, it goes on to ask for storage. Either way, the user
        // must tap the image again to open the camera.
        switch (requestCode) {
            case PERMISO_CAMARA: {
                if(Build.VERSION.SDK_INT<31){
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (ContextCompat.checkSelfPermission(ActividadesTiempoFuera.this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(ActividadesTiempoFuera.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO2);
                            } else {
                                ActivityCompat.requestPermissions(ActividadesTiempoFuera.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO2);
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Ya puede usar la camara", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No puede usar esta función sin los permisos de la camara", Toast.LENGTH_LONG).show();
                    }
                }else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "Ya puede usar la camara", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "No puede usar esta función sin los permisos de la camara", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
        }
    }

    /**
     * Returns a new bitmap rotated by angle degrees and recycles source, so the caller must not
     * touch source after this call.
     */
    private Bitmap rotateImage(Bitmap source,int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotado = Bitmap.createBitmap(source, 0, 0,source.getWidth(), source.getHeight(),matrix, true);
        source.recycle();
        return rotado;
    }

    /**
     * Background sender for Cambaceo start and end. respuesta is "INICIO" or "FIN", as given by
     * dialogoCambaceo. Besides the frame it is given, POST also sends a second fixed frame for
     * list 21.
     */
    private class EnviaDatosServerCamba extends AsyncTask<String, Void, String> {

        String respuesta;
        ProgressDialog dialog;

        public EnviaDatosServerCamba(String respuesta) {
            this.respuesta = respuesta;
        }

        @Override
        protected String doInBackground(String... urls) {
            // Runs on a worker thread, so the network calls and DAO writes in POST stay off the
            // main thread.
            return POST(urls[0]);
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the screen until onPostExecute dismisses it.
            dialog = new ProgressDialog(ActividadesTiempoFuera.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Enviando datos...");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            Log.d("MensajeTipo","Tipo aatuid "+attuid+ " --- "+respuesta);
            // On FIN, the sel, act, cam and ti keys are cleared. On INICIO, sel becomes
            // "Cambaceo", ti "S" and cam "INICIO", while act is set empty, so the main screen
            // stays in INICIO mode and only the cam key marks Cambaceo as open.
            if (respuesta.equalsIgnoreCase("FIN")){
                editor.putString("sel"+attuid+infoPto.getString("id",""),"");
                editor.putString("act"+attuid+infoPto.getString("id",""),"");
                editor.putString("cam"+attuid+infoPto.getString("id",""),"");
                editor.putString("ti"+attuid+infoPto.getString("id",""),"");
            }else {
                editor.putString("sel"+attuid+infoPto.getString("id",""),"Cambaceo");
                editor.putString("act"+attuid+infoPto.getString("id",""),"");
                editor.putString("ti"+attuid+infoPto.getString("id",""),"S");
                editor.putString("cam"+attuid+infoPto.getString("id",""),respuesta);
            }
            // The state is saved whether or not the send worked, because a failed send has already
            // been queued by POST.
            editor.apply();

            if (result.equals("error")) {
                // The "Camba" prefix makes the warning dialog return this value as the activity
                // result.
                mostrarDialogoAdvertencia("Camba"+respuesta);
            } else {
                mostrarDialogoCorrecto("Camba"+respuesta);
            }
        }

        /**
         * Sends the given frame, then a second frame built from attuid with indicator 35 and the
         * INICIO/FIN value from "act". After that it either posts or queues the photos. The
         * returned text is "error" or "correcto", and it depends only on the first frame and the
         * photos.
         */
        private String POST(String trama) {
            String resultado;
            String envio = "";
            if (conexion == null) {
                conexion = new Conexion(ActividadesTiempoFuera.this);
            }
            String enviar = "";
            String datos = conexion.enviaDatos(trama, "datos");
            AlmacenadoDAO almacenadoDAO = new AlmacenadoDAO();
            AlmacenadosPOJO almacenadosPOJO;
            String idAcitividad;
            if (finActividad.getString("act"+attuid+infoPto.getString("id",""),"").isEmpty()){
                idAcitividad = "INICIO";
            }else {
                idAcitividad = "FIN";
            }
            String datosCamba = 1 + "~" + attuid + "~" + 35 + "~" + idAcitividad + "~";
            String tramas = infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + 21 + "," + datosCamba + "," + fechaActual + "," + horaInicial + "," + horaFinal + ",,";
            enviar = conexion.enviaDatos(tramas, "datos");
            // Only a failed second frame is queued here. Its result never changes the value
            // returned.
            if (enviar.equals("SIN_DATOS")) {
                SharedPreferences sharedPreferences = getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int alma = 0;
                almacenadosPOJO = new AlmacenadosPOJO(tramas, "datos");
                alma = almacenadoDAO.insertaDato(almacenadosPOJO).intValue();
                editor.putInt("alma", alma);
                editor.apply();
            }

            if (!datos.equals("SIN_DATOS")) {
                SharedPreferences sharedPreferences = getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // When the first frame went through, it tries image ids 0 through idSugarImagen.
                // Each id that throws is skipped by the catch, and each photo the server answers
                // with SIN_DATOS is queued and marks the result "alma".
                if (imagenesDAO.count() > 0) {
                    int totalFotos = sharedPreferences.getInt("idSugarImagen", 0);
                    for (int i = 0; i <= totalFotos; i++) {
                        try {
                            imagenesPOJO = imagenesDAO.getId(i);

                            // Photo payload, pipe-separated: baseenviar, "0", "0", PTN, point id,
                            // list id, fechaActual, horaInicial, horaFinal, CIA, "S", indicator
                            // id.
                            String fotos = conexion.envioPOST(imagenesPOJO.getBaseenviar()+"|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|"+ imagenesPOJO.getIdindicador() +"|");
                            if (fotos.equalsIgnoreCase("SIN_DATOS")) {
                                almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar()+"|"+"0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|"+ imagenesPOJO.getIdindicador() +"|", "foto");
                                editor.putInt("almaFoto", almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue());
                                editor.apply();
                                envio = "alma";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.d("MensajeAlmacenado", "Almacenado " + envio);
                // Any queued photo makes the result "error"; with no images, or with every photo
                // sent, it is "correcto".
                envio = envio.equalsIgnoreCase("alma") ? "error" : "correcto";
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int alma = 0;
                // When the first frame fails, the frame is queued along with every photo, ids 1
                // through idSugarImagen, and the result is always "error".
                almacenadosPOJO = new AlmacenadosPOJO(trama, "datos");
                alma = almacenadoDAO.insertaDato(almacenadosPOJO).intValue();
                editor.putInt("alma", alma);
                editor.apply();
                if (imagenesDAO.count() > 0) {
                    int totalFotos = sharedPreferences.getInt("idSugarImagen", 0);
                    for (int i = 1; i <= totalFotos; i++) {
                        try {
                            imagenesPOJO = imagenesDAO.getId(i);
                            almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar()+"|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|"+imagenesPOJO.getIdindicador()+"|", "foto");
                            editor.putInt("almaFoto", almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue());
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                envio = "error";
            }
            resultado = envio;
            return resultado;
        }
    }

    /**
     * Background sender for the ordinary activity frame. respuesta is the activity description and
     * tipoIndicador its mandatory flag, or "N" after a typed answer. After the send it rewrites
     * the state keys that decide the next mode.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String> {

        String respuesta;
        ProgressDialog dialog;
        String tipoIndicador;

        EnviaDatosServer(String respuesta, String tipoIndicador) {
            this.respuesta = respuesta;
            this.tipoIndicador = tipoIndicador;
        }

        @Override
        protected String doInBackground(String... urls) {
            return POST(urls[0]);
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ActividadesTiempoFuera.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Enviando datos...");
            dialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            Log.d("MensajeTipo","Tipo aatuid "+attuid+ " "+respuesta);
            // FIN on the title ends the activity: the sel, act and ti keys are cleared, so the
            // next visit opens in INICIO mode.
            if (tituloActivity.getText().toString().equalsIgnoreCase("FIN")){
                editor.putString("sel"+attuid+infoPto.getString("id",""),"");
                editor.putString("act"+attuid+infoPto.getString("id",""),"");
                editor.putString("ti"+attuid+infoPto.getString("id",""),"");
            }else {
                Log.d("MensajeTipoIndica","Tipo "+tipoIndicador+" -- "+respuesta);
                // A start with type "N" also clears the keys, so an answered activity never stays
                // open.
                if (tipoIndicador.equalsIgnoreCase("N")){
                    editor.putString("sel"+attuid+infoPto.getString("id",""),"");
                    editor.putString("act"+attuid+infoPto.getString("id",""),"");
                    editor.putString("ti"+attuid+infoPto.getString("id",""),"");
                }else {
                    // Otherwise the start is saved: sel gets the description, act the title text
                    // ("INICIO") and ti the type. The next visit then opens in FIN mode with only
                    // this item listed.
                    editor.putString("sel"+attuid+infoPto.getString("id",""),respuesta);
                    editor.putString("act"+attuid+infoPto.getString("id",""),tituloActivity.getText().toString());
                    editor.putString("ti"+attuid+infoPto.getString("id",""),tipoIndicador);
                }
            }
            editor.apply();
            if (result.equals("error")) {
                mostrarDialogoAdvertencia(tipoIndicador);
            } else {
                mostrarDialogoCorrecto(tipoIndicador);
            }
        }

        /**
         * Sends the frame once. If that works, it posts each photo and queues any photo the server
         * rejects; if not, it queues the frame and all photos. It returns "error" whenever
         * anything was queued, otherwise "correcto".
         */
        private String POST(String trama) {
            String resultado;
            String envio = "";
            if (conexion == null) {
                conexion = new Conexion(ActividadesTiempoFuera.this);
            }
            String datos = conexion.enviaDatos(trama, "datos");
            AlmacenadoDAO almacenadoDAO = new AlmacenadoDAO();
            AlmacenadosPOJO almacenadosPOJO;
            if (!datos.equals("SIN_DATOS")) {
                SharedPreferences sharedPreferences = getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                if (imagenesDAO.count() > 0) {
                    int totalFotos = sharedPreferences.getInt("idSugarImagen", 0);
                    // Walks image ids 0 through idSugarImagen. Ids with no row throw inside the
                    // try and are skipped.
                    for (int i = 0; i <= totalFotos; i++) {
                        try {
                            imagenesPOJO = imagenesDAO.getId(i);

                            String fotos = conexion.envioPOST(imagenesPOJO.getBaseenviar()+"|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|"+ imagenesPOJO.getIdindicador() +"|");
                            if (fotos.equalsIgnoreCase("SIN_DATOS")) {
                                almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar()+"|"+"0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|"+ imagenesPOJO.getIdindicador() +"|", "foto");
                                editor.putInt("almaFoto", almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue());
                                editor.apply();
                                envio = "alma";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                Log.d("MensajeAlmacenado", "Almacenado " + envio);
                // "alma" marks that at least one photo was queued, which turns the result into
                // "error".
                envio = envio.equalsIgnoreCase("alma") ? "error" : "correcto";
            } else {
                SharedPreferences sharedPreferences = getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                int alma = 0;
                almacenadosPOJO = new AlmacenadosPOJO(trama, "datos");
                alma = almacenadoDAO.insertaDato(almacenadosPOJO).intValue();
                editor.putInt("alma", alma);
                editor.apply();
                if (imagenesDAO.count() > 0) {
                    int totalFotos = sharedPreferences.getInt("idSugarImagen", 0);
                    // This queue-only loop starts at id 1, unlike the online loop above.
                    for (int i = 1; i <= totalFotos; i++) {
                        try {
                            imagenesPOJO = imagenesDAO.getId(i);
                            almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar()+"|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|"+imagenesPOJO.getIdindicador()+"|", "foto");
                            editor.putInt("almaFoto", almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue());
                            editor.apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // A failed frame always reports "error", whatever happened to the photos.
                envio = "error";
            }
            resultado = envio;
            return resultado;
        }
    }

    @Override
    public void onScreenCaptured(@NonNull String path) {
        // Opens a fresh, non-cancelable bottom sheet for each capture, unless the one shown last
        // is still visible.
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else {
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
        // Starts screenshot detection each time the screen becomes visible; onStop stops it again.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
        // The GPS service is closed in both onStop and onPause. A tap after returning still gets a
        // new location, because actualizarCoord calls getLocation again.
        mGPSService.closeGPS();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mGPSService.closeGPS();
    }

    /**
     * Start/end dialog for Cambaceo. The "cam" key decides which button works: empty enables only
     * Start, and any value enables only End. Each button builds a list-33 frame and hands it to
     * EnviaDatosServerCamba.
     */
    private void dialogoCambaceo(){
        Dialog dialogoSalida = new Dialog(ActividadesTiempoFuera.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_cambaceo);
        dialogoSalida.setCancelable(true);
        Button inicioButton = dialogoSalida.findViewById(R.id.btnInicioCamba);
        Button finButton = dialogoSalida.findViewById(R.id.btnFinCamba);
        if (finActividad.getString("cam"+attuid+infoPto.getString("id",""),"").isEmpty()) {
            finButton.setEnabled(false);
            finButton.setBackgroundColor(getResources().getColor(R.color.gris));
            inicioButton.setEnabled(true);
            inicioButton.setBackgroundColor(getResources().getColor(R.color.azulCL));
        }else {
            finButton.setEnabled(true);
            finButton.setBackgroundColor(getResources().getColor(R.color.verde));
            inicioButton.setEnabled(false);
            inicioButton.setBackgroundColor(getResources().getColor(R.color.gris));
        }
        inicioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fechaHora();
                // The data field carries indicator 5 with "1" for start; the End button below
                // sends "2".
                String idAcitividad = "1";
                String datos = 1 + "~" + attuid + "~" + 5 + "~" + idAcitividad + "~";
                // Same frame layout as the other frames, with list "33". horaInicial is still the
                // time the screen opened.
                String tramaA = infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + 33+ "," + datos + "," + fechaActual + "," + horaInicial + "," + horaFinal + ",,";
                new ActividadesTiempoFuera.EnviaDatosServerCamba("INICIO").execute(tramaA);
                dialogoSalida.dismiss();
            }
        });
        finButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fechaHora();
                String idAcitividad = "2";
                String datos = 1 + "~" + attuid + "~" + 5 + "~" + idAcitividad + "~";
                String tramaA = infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + 33+ "," + datos + "," + fechaActual + "," + horaInicial + "," + horaFinal + ",,";
                // End clears the "ape" and "cie" keys for this attuid and point before the send
                // starts.
                editor.putString("ape"+attuid+infoPto.getString("id",""),"");
                editor.putString("cie"+attuid+infoPto.getString("id",""),"");
                editor.apply();
                // "FIN" makes onPostExecute clear the Cambaceo state keys, so the next dialog
                // enables only Start.
                new ActividadesTiempoFuera.EnviaDatosServerCamba("FIN").execute(tramaA);
                dialogoSalida.dismiss();
            }
        });
        (dialogoSalida.findViewById(R.id.ivCloseCamba)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoSalida.dismiss();
            }
        });

        dialogoSalida.show();
    }
}
