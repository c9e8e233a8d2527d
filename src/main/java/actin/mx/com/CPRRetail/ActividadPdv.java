/*
 * Runs the activity screen for one point of sale and one user. It handles check-in (apertura),
 * close (cierre), time-out or cambaceo, and the saludEje, rlVenta, rlCantados, rlMulti,
 * missing-brand and special-project actions. Each tap stamps horaIni. The heavy actions run in
 * AsyncTasks that get a position through actualizarCoord, queue a coordinate record through
 * EnviaDatosServer, and may compare that position with the point's stored coordinates. Each task
 * returns a status string, and onPostExecute turns it into a toast, a dialog or the launch of an
 * indicator-list screen. Per-user, per-point progress lives in the "actividades" preferences under
 * keys built as prefix + attuid + point id, and onCreate and onActivityResult redraw the icons
 * from those keys. The first action of a new calendar day clears that day's local lists,
 * communications and attuid rows and sends a day-start record through enviaInicio; records the
 * server rejects are stored locally.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.conexion.GPSService;
import actin.mx.com.CPRRetail.core.utils.Constantes;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.AlmacenadoFotoDAO;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.dao.InicioDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.AlmacenadoFotoPOJO;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;
import actin.mx.com.CPRRetail.pojo.InicioPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActividadPdv extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    /**
     * Shared by every screen launch in this class; each use assigns a freshly built Intent before
     * adding extras, so no extras carry over from an earlier launch.
     */
    private Intent intent;
    /**
     * Created lazily by whichever background task needs it first, then reused by all later tasks;
     * every doInBackground and POST checks it for null before use.
     */
    private Conexion conexion;
    /**
     * Built at field initialization with this activity as both context and listener; onStart
     * starts detection and onStop stops it, and captures arrive in onScreenCaptured.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    /**
     * Kept so onScreenCaptured can tell whether a sheet is already on screen and avoid stacking a
     * second one.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Scratch time text shared by the dialogs and tasks. Its format depends on the writer:
     * HH:mm:ss for the day-start check, and HHmmss once colons are stripped or for coordinate
     * records. Read it only right after it has been set.
     */
    private String hora;
    private GPSService mGPSService;
    /**
     * Scratch date text, shared like hora: dd/MM/yyyy while it is compared with the stored day,
     * and ddMMyyyy in records. Several background tasks write it, so its value belongs to the last
     * writer.
     */
    private String miFecha;
    /**
     * Screen-creation time formatted HHmmss in onCreate. EnviaDatosServerCamba sends it as the
     * start time of every cambaceo record and image record from this screen instance.
     */
    private String horaInicial;
    private SharedPreferences fechaShare;
    private SharedPreferences attuidShared;
    /**
     * Current user's attuid, read once in onCreate; it is the middle part of every "actividades"
     * key and the user field in cambaceo records.
     */
    private String attuid;
    private String nombreIdObte;
    private Button dialogButton;
    private TextView nombreId;
    private DateFormat dateFormat;
    private Date date;
    /**
     * Point data in "MyPrefs": id, PTN, CIA, IMP, CODASIS, GPSVALI, GPSDIST and fecha. Its "id"
     * value ends every progress key, and its "fecha" decides in onResume whether the screen may
     * stay open.
     */
    private SharedPreferences infoPto;
    /**
     * Holds formatoRastreo, whose value "BBR" switches the screen to cambaceo mode, and the
     * point's stored coordinates as "lat,lon", where "" or "x" means none.
     */
    private SharedPreferences puntosPref;
    /**
     * The two download tasks are kept in fields so that a new tap can cancel one that is still
     * running before starting another.
     */
    private DescargaProyectosEspeciales descargaProyectosEspeciales;
    private DescargaMarcasFaltantes descargaMarcasFaltantes;
    /**
     * Per-user, per-point progress flags: ape (check-in), cie (close), act, cam (cambaceo state),
     * ti (time-out type) and sel. An empty value means not done.
     */
    private SharedPreferences finActividad;
    /**
     * A single editor opened in onCreate; EnviaDatosServerCamba queues its puts on it and calls
     * apply once at the end of onPostExecute.
     */
    private SharedPreferences.Editor editorFinActividad;
    private ImageView cieEje, imaSal, imaAper, imaTiempo, imaFalt;
    private RelativeLayout rlCantados, rlProyecto;
    private String fechaActual, horaFinal;
    /**
     * Reusable editor field; every block that assigns it applies it before the block ends, so no
     * pending edits carry into another block.
     */
    private SharedPreferences.Editor editor;
    private static final String MySAVED = "Almacenado";
    private static final String INFOPTO = "MyPrefs";
    private static final String FIN_ACTIVIDAD = "actividades";
    /**
     * Refreshed on each tap. Every date and time this screen sends comes from the moment of the
     * tap.
     */
    private Date horaIni = new Date();
    /**
     * Scratch row for the local photo queue, rebuilt for each image that is stored instead of
     * sent.
     */
    private AlmacenadoFotoPOJO almacenadoFotoPOJO;
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * Rows of the indicator list most recently looked up in onClick; only the first row is used to
     * fill the launch extras.
     */
    private List<ListaIndicadoresPOJO> listaIndicadoresPOJOList;
    private List<AttuidPOJO> pojoList;
    /**
     * Set once the attuid dialog has shown any lookup result. The text watcher uses it to clear
     * that result and bring the validate button back on the next edit.
     */
    private boolean validAtt = false;
    private ImagenesDAO imagenesDAO = new ImagenesDAO();
    private ImagenesPOJO imagenesPOJO;
    private AttuidDAO attuidDAO = new AttuidDAO();
    /**
     * GPS rules from infoPto. validaGps is "M" (warn with the distance, then allow), "V" (refuse
     * when too far) or anything else (no check). distanciaGps is the allowed radius as text, in
     * the same metres that dist returns. ptn is the point's PTN.
     */
    private String validaGps, distanciaGps, ptn;
    /**
     * Last stored latitud and longitud as text; the tasks read them when no fresh fix is
     * available.
     */
    private SharedPreferences settings;
    /**
     * HHmmss formatter, used only to stamp horaInicial in onCreate.
     */
    private DateFormat format = new SimpleDateFormat("HHmmss");
    private LinearLayout llMultilinea;
    private Button validarATTUID;
    private AlmacenadoFotoDAO almacenadoFotoDAO = new AlmacenadoFotoDAO();
    /**
     * Characters that Uri.encode leaves unescaped in cambaceo coordinates. The comma is not among
     * them, so "lat,lon" is sent as lat%2Clon and cannot split the comma-separated record.
     */
    private final String ALLOWED_URI_CHARS = "#&=*+-_:!?()~'%;";
    /**
     * Latest fix as "lat,lon,accuracy". Location callbacks write it on the main thread and
     * background tasks read it. It stays empty until the first fix and is only replaced
     * afterwards, so a later tap starts from the previous fix.
     */
    private String datosObtenidos="";

    /**
     * Loads preferences and the current user, resets the image table, and draws each icon from its
     * progress key. It then switches the title and extra rows for NED or BBR points, wires all
     * buttons to onClick and creates the GPS fallback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced so a rotation cannot recreate the activity while a task or dialog
        // still refers to it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_actividad_pdv);

        fechaShare = getSharedPreferences("FechaSal", MODE_PRIVATE);
        attuidShared = getSharedPreferences("ATTUID", MODE_PRIVATE);
        infoPto = getSharedPreferences(INFOPTO, MODE_PRIVATE);
        settings = getSharedPreferences("MySettings", MODE_PRIVATE);
        puntosPref = getSharedPreferences("puntoCor", MODE_PRIVATE);
        finActividad = getSharedPreferences(FIN_ACTIVIDAD, MODE_PRIVATE);
        editorFinActividad = finActividad.edit();
        // GPSVALI defaults to "N", so a point without that setting skips the distance check in
        // every task.
        validaGps = infoPto.getString("GPSVALI", "N");
        distanciaGps = infoPto.getString("GPSDIST", "");
        ptn = infoPto.getString("PTN", "");
        attuid = attuidShared.getString("ATTUID", "");
        nombreIdObte = attuidShared.getString("numbreUsu", "");
        imaTiempo = findViewById(R.id.imaTiempo);
        imaAper = findViewById(R.id.imaAper);
        cieEje = findViewById(R.id.cieEje);
        imaSal = findViewById(R.id.imaSal);
        imaFalt = findViewById(R.id.falEquipo);
        rlCantados = findViewById(R.id.rlCantados);
        llMultilinea = findViewById(R.id.rlMultilinea);
        rlProyecto = findViewById(R.id.rlProyecto);

        // horaInicial is fixed here once and is not refreshed on later taps, unlike horaIni.
        Date date = new Date();
        horaInicial = format.format(date);

        // Empties the image table and resets its autoincrement counter, so images captured from
        // this screen get ids from 1 upward, the range EnviaDatosServerCamba walks by id. A
        // failure is only logged so the screen still opens.
        try {
            imagenesDAO.borrarTodo();
            ImagenesPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'IMAGENES_POJO'");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("MensajeAper", "Aperturas " + finActividad.getString("ape" + attuid + infoPto.getString("id", ""), ""));

        // NED points show a checklist title. When the point row's Ned flag is "N", the time-out
        // button is hidden, which also makes CargaCheckEd unreachable from this screen.
        if (infoPto.getString("IMP", "").equalsIgnoreCase("NED")) {
            TextView titulo = findViewById(R.id.tituloCheck);
            titulo.setText("CHECKLIST");
            PuntoDAO puntoDAO = new PuntoDAO();
            List<PuntoPOJO> pojoList = puntoDAO.obtieneDatoIDPunto(infoPto.getString("id", ""), attuid, ptn);
            // get(0) is read only after the isEmpty check; with no matching point row, the
            // time-out button stays visible.
            if (!pojoList.isEmpty()) {
                if (pojoList.get(0).getNed().equalsIgnoreCase("N")) {
                    findViewById(R.id.tiempoFuera).setVisibility(View.GONE);
                }
            }
        }

        // Progress keys concatenate prefix, attuid and point id with no separator. Example: attuid
        // AB1234 at point 77 reads "actAB123477". An empty act value shows the first time-out
        // icon.
        if (finActividad.getString("act" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("")) {
            imaTiempo.setImageResource(R.drawable.tiempo_fuera_1);
        } else {
            imaTiempo.setImageResource(R.drawable.tiempo_fuera_2);
        }

        // An open cambaceo (cam equal to INICIO) shows rlCantados; the same value blocks close in
        // onClick.
        if (finActividad.getString("cam" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("INICIO")) {
            rlCantados.setVisibility(View.VISIBLE);
        } else {
            rlCantados.setVisibility(View.GONE);
        }

        // A non-empty ape value draws the selected check-in icon; onClick also uses it to allow
        // only one check-in.
        if (finActividad.getString("ape" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("")) {
            imaAper.setImageResource(R.drawable.aper_cierre);
        } else {
            imaAper.setImageResource(R.drawable.aper_cierre_selec);
        }

        if (finActividad.getString("cie" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("")) {
            cieEje.setImageResource(R.drawable.aper_cierre);
        } else {
            cieEje.setImageResource(R.drawable.aper_cierre_selec);
        }

        TextView attuidUsuario = findViewById(R.id.attuidUsuario);
        // Shows the stored attuid and nombreUsu together, separated by " -- ".
        attuidUsuario.setText("ATTUID " + attuidShared.getString("ATTUID", "") + " -- " + attuidShared.getString("nombreUsu", ""));

        Toolbar mTopToolbar = findViewById(R.id.tool_actividad_pdv);
        // The toolbar back arrow is handled in onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(mTopToolbar);
        mTopToolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        mTopToolbar.setNavigationIcon(R.drawable.back_norm);
        // The screen title is the point id, the same id that ends every progress key.
        setTitle(infoPto.getString("id", ""));

        // Every action button routes to this activity's onClick, which dispatches on the view id.
        findViewById(R.id.aperturaEjec).setOnClickListener(this);
        findViewById(R.id.tiempoFuera).setOnClickListener(this);
        findViewById(R.id.cierreEje).setOnClickListener(this);
        findViewById(R.id.saludEje).setOnClickListener(this);
        findViewById(R.id.rlMulti).setOnClickListener(this);
        findViewById(R.id.rlVenta).setOnClickListener(this);
        // contFalEquipo is looked up here but only wired at the end, after the BBR switch.
        RelativeLayout layout = findViewById(R.id.contFalEquipo);
        rlCantados.setOnClickListener(this);
        rlProyecto.setOnClickListener(this);

        // BBR points rename the checklist title to CAMBACEO and reveal the multiline and
        // special-project rows; the time-out tap then opens dialogoCambaceo instead of a time-out.
        if (puntosPref.getString("formatoRastreo", "").equalsIgnoreCase("BBR")) {
            TextView textView = findViewById(R.id.tituloCheck);
            textView.setText("CAMBACEO");
            llMultilinea.setVisibility(View.VISIBLE);
            rlProyecto.setVisibility(View.VISIBLE);
        }
        layout.setOnClickListener(this);
        // Created last; actualizarCoord uses its location as the fallback, and onPause and onStop
        // close it.
        mGPSService = new GPSService(this);

    }

    /**
     * Closes the screen from the toolbar arrow with the same right-slide animation as the back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back finishes with the right-slide animation. Returning true stops the default back handling
     * from finishing a second time with the default animation.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Dispatches each action button. Cheap actions launch screens directly, network or GPS actions
     * start AsyncTasks, and guarded actions check their progress key first.
     */
    @Override
    public void onClick(View view) {
        // Must run before the switch: the tasks started below read horaIni later on background
        // threads.
        horaIni = new Date();
        switch (view.getId()) {
            case R.id.saludEje:

                // Looks up indicator list "50". Only its first row feeds the launch, and a missing
                // list only shows a toast.
                listaIndicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("50");

                if (listaIndicadoresPOJOList.size() > 0) {
                    // The extras describe one indicator for IndicadoresOpcionesDinamico. Type,
                    // options, description, option id, list id, cycle and the mandatory flag come
                    // from the row; attuid, contiatt true and tesoreria and campanasCondi false
                    // are fixed for this screen.
                    intent = new Intent(getApplicationContext(), IndicadoresOpcionesDinamico.class);
                    intent.putExtra("lista", "salud");
                    intent.putExtra("validar", true);
                    intent.putExtra("tipo", listaIndicadoresPOJOList.get(0).getInditipo());
                    intent.putExtra("opciones", listaIndicadoresPOJOList.get(0).getIndiopciones());
                    intent.putExtra("descripcion", listaIndicadoresPOJOList.get(0).getIndidesc());
                    intent.putExtra("idOpciones", listaIndicadoresPOJOList.get(0).getIndiid());
                    intent.putExtra("idLista", listaIndicadoresPOJOList.get(0).getIdlistaindicadores());
                    intent.putExtra("ciclo", listaIndicadoresPOJOList.get(0).getIndiciclo());
                    intent.putExtra("attuid", attuid);
                    intent.putExtra("contiatt", true);
                    intent.putExtra("obligatorio", listaIndicadoresPOJOList.get(0).getIndiobligarorio());
                    intent.putExtra("tesoreria", false);
                    intent.putExtra("campanasCondi", false);
                    // Request code 2 is the code onActivityResult reads as a close result, so this
                    // screen's reply redraws the close icon from its resultado0 text.
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(getApplicationContext(), "No se encuentra configurada la lista", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.aperturaEjec:

                // Only one check-in per user per point: an empty ape key starts CargaApertura, and
                // any stored value refuses with a toast.
                Log.d("MensajeApertura", "Mensaje " + finActividad.getString("ape" + attuid + infoPto.getString("id", ""), ""));
                if (finActividad.getString("ape" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("")) {
                    new CargaApertura(ActividadPdv.this).execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Solo se puede realizar un check in", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tiempoFuera:

                // The time-out tile has three modes: NED points run CargaCheckEd, BBR points open
                // dialogoCambaceo, and any other point starts a plain time-out.
                if (infoPto.getString("IMP", "").equalsIgnoreCase("NED")) {
                    new CargaCheckEd(ActividadPdv.this).execute();
                } else {

                    if (puntosPref.getString("formatoRastreo", "").equalsIgnoreCase("BBR")) {
                        dialogoCambaceo();
                    } else {
                        Log.d("MensajeTipo", "Tipo " + finActividad.getString("ti" + attuidShared.getString("ATTUID", "") + infoPto.getString("id", ""), ""));
                        // A ti value of "O" means this user already has a time-out at this point,
                        // so a second one is refused.
                        if (finActividad.getString("ti" + attuidShared.getString("ATTUID", "") + infoPto.getString("id", ""), "").equalsIgnoreCase("O")) {
                            Toast.makeText(getApplicationContext(), "No se puede marcar otro tiempo fuera para el ATTUID " + attuidShared.getString("ATTUID", ""), Toast.LENGTH_LONG).show();
                        } else {
                            new CargaTiempoFuera(ActividadPdv.this).execute();
                        }
                    }

                }
                break;
            case R.id.cierreEje:

                // Close is refused while cambaceo is open (cam equal to INICIO); the user must
                // send FIN through dialogoCambaceo first.
                if (finActividad.getString("cam" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("INICIO")) {
                    Toast.makeText(getApplicationContext(), "Debe registrar el fin de cambaceo", Toast.LENGTH_LONG).show();
                } else {
                    // The local attuid table is emptied on each day change, and an empty lookup
                    // for the upper-cased attuid is reported as no check-in, so close needs a
                    // check-in from today.
                    List<AttuidPOJO> attuidPOJOList = attuidDAO.obtenerIdLista(attuid.toUpperCase());
                    if (!attuidPOJOList.isEmpty()) {
                        new CargaCierre(ActividadPdv.this).execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "No hay CheckIn registrados", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.contFalEquipo:

                // Cancels a brand download that is still running so only the newest one shows its
                // progress dialog and result.
                if (descargaMarcasFaltantes != null) {
                    if (descargaMarcasFaltantes.getStatus() == AsyncTask.Status.RUNNING) {
                        descargaMarcasFaltantes.cancel(true);
                    }
                    descargaMarcasFaltantes = null;
                }
                descargaMarcasFaltantes = new DescargaMarcasFaltantes(ActividadPdv.this);
                descargaMarcasFaltantes.execute();

                break;
            case R.id.rlCantados:

                // Same launch as saludEje, but for indicator list "35" with lista "Cantados"; it
                // also returns under request code 2.
                listaIndicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("35");

                if (listaIndicadoresPOJOList.size() > 0) {
                    intent = new Intent(getApplicationContext(), IndicadoresOpcionesDinamico.class);
                    intent.putExtra("lista", "Cantados");
                    intent.putExtra("validar", true);
                    intent.putExtra("tipo", listaIndicadoresPOJOList.get(0).getInditipo());
                    intent.putExtra("opciones", listaIndicadoresPOJOList.get(0).getIndiopciones());
                    intent.putExtra("descripcion", listaIndicadoresPOJOList.get(0).getIndidesc());
                    intent.putExtra("idOpciones", listaIndicadoresPOJOList.get(0).getIndiid());
                    intent.putExtra("idLista", listaIndicadoresPOJOList.get(0).getIdlistaindicadores());
                    intent.putExtra("ciclo", listaIndicadoresPOJOList.get(0).getIndiciclo());
                    intent.putExtra("attuid", attuid);
                    intent.putExtra("contiatt", true);
                    intent.putExtra("obligatorio", listaIndicadoresPOJOList.get(0).getIndiobligarorio());
                    intent.putExtra("tesoreria", false);
                    intent.putExtra("campanasCondi", false);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(getApplicationContext(), "No se encuentra configurada la lista", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlMulti:

                // Multiline buttons return under request code 0, the code onActivityResult uses to
                // redraw the time-out and cambaceo views.
                intent = new Intent(this, BotonesMultilinea.class);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

                break;
            case R.id.rlVenta:

                // Sales list "70" is launched with an empty lista; its result also arrives under
                // request code 2.
                listaIndicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("70");

                if (listaIndicadoresPOJOList.size() > 0) {
                    intent = new Intent(getApplicationContext(), IndicadoresOpcionesDinamico.class);
                    intent.putExtra("lista", "");
                    intent.putExtra("validar", true);
                    intent.putExtra("tipo", listaIndicadoresPOJOList.get(0).getInditipo());
                    intent.putExtra("opciones", listaIndicadoresPOJOList.get(0).getIndiopciones());
                    intent.putExtra("descripcion", listaIndicadoresPOJOList.get(0).getIndidesc());
                    intent.putExtra("idOpciones", listaIndicadoresPOJOList.get(0).getIndiid());
                    intent.putExtra("idLista", listaIndicadoresPOJOList.get(0).getIdlistaindicadores());
                    intent.putExtra("ciclo", listaIndicadoresPOJOList.get(0).getIndiciclo());
                    intent.putExtra("attuid", attuid);
                    intent.putExtra("contiatt", true);
                    intent.putExtra("obligatorio", listaIndicadoresPOJOList.get(0).getIndiobligarorio());
                    intent.putExtra("tesoreria", false);
                    intent.putExtra("campanasCondi", false);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(getApplicationContext(), "No se encuentra configurada la lista", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.rlProyecto:

                // As with brands, a special-project download still running is cancelled before the
                // new one starts.
                if (descargaProyectosEspeciales != null) {
                    if (descargaProyectosEspeciales.getStatus() == AsyncTask.Status.RUNNING) {
                        descargaProyectosEspeciales.cancel(true);
                    }
                    descargaProyectosEspeciales = null;
                }
                descargaProyectosEspeciales = new DescargaProyectosEspeciales(ActividadPdv.this);
                descargaProyectosEspeciales.execute();

                break;
        }
    }

    /**
     * Returns "lat,lon". It uses the freshest fix from obtenerCoordenadas, then the GPS service,
     * and returns an empty string when neither has a position. Callers split on the comma and
     * take indices 0 and 1 when it is not empty.
     */
    public String actualizarCoord() {
        // Blocks for at least four 400 ms rounds (about 1.6 s) and up to eight (about 3.2 s). It
        // must run off the main thread, because the location callbacks arrive on the main looper
        // and cannot run while that thread sleeps.
        obtenerCoordenadas();
        if (!datosObtenidos.isEmpty()) {
            // Keeps the first two fields of "lat,lon,accuracy" and reparses them, so the result
            // uses Double.toString form. Example: "19.4326,-99.1332,12.5" becomes
            // "19.4326,-99.1332".
            return Double.parseDouble(datosObtenidos.split(",")[0]) + "," + Double.parseDouble(datosObtenidos.split(",")[1]);
        } else {
            // The GPS service is asked only when no callback has filled datosObtenidos yet.
            Location loc = mGPSService.getLocation();
            if (loc != null) {
                return loc.getLatitude() + "," + loc.getLongitude();
            } else {
                return "";
            }
        }
    }

    /**
     * Sends the time-out coordinate record from a worker thread, because actualizarCoord waits
     * for a fix, and starts EnviaDatosServer back on the UI thread.
     */
    private void enviaCoordenadasTiempoFuera() {
        // The whole fix-and-send sequence runs on this thread; only the AsyncTask start moves back
        // to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cordenadas = actualizarCoord();
                String latitud = "0";
                String longitud = "0";
                if (!cordenadas.isEmpty()) {
                    String lat = cordenadas.split(",")[0];
                    String lon = cordenadas.split(",")[1];
                    latitud = lat;
                    longitud = lon;
                } else {
                    // Without a fix, the last stored latitud and longitud are used, and "0" stands
                    // in when none is stored.
                    latitud = settings.getString("latitud", "0");
                    longitud = settings.getString("longitud", "0");
                }
                // The record is sent unless both values are empty, which happens only when the
                // stored settings themselves hold empty strings.
                if (!latitud.isEmpty() || !longitud.isEmpty()) {
                    // Date and time come from horaIni, so the record carries the moment of the tap
                    // or accept, not the later moment the fix arrived.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HHmmss");
                    hora = dateFormat.format(horaIni);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("ddMMyyyy");
                    miFecha = dateFormat2.format(horaIni);
                    // Seven comma fields: PTN, point id, ddMMyyyy, HHmmss, latitude, longitude and
                    // a trailing 0.
                    String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                    // AsyncTask.execute must be called on the main thread, so the send task is
                    // started through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                        }
                    });
                }
            }
        }).start();
    }

    private void cierre() {

        String cordenadas = actualizarCoord();
        String latitud = "0";
        String longitud = "0";
        if (!cordenadas.isEmpty()) {
            String lat = cordenadas.split(",")[0];
            String lon = cordenadas.split(",")[1];
            latitud = lat;
            longitud = lon;
        } else {
            latitud = settings.getString("latitud", "0");
            longitud = settings.getString("longitud", "0");
        }

    }

    private void apertura() {
        String cordenadas = actualizarCoord();
        Log.d("MensajeCoord", "Coordenada " + cordenadas);
        String latitud = "NA";
        String longitud = "NA";
        if (!cordenadas.isEmpty()) {
            String lat = cordenadas.split(",")[0];
            String lon = cordenadas.split(",")[1];
            latitud = lat;
            longitud = lon;
        } else {
            latitud = settings.getString("latitud", "NA");
            longitud = settings.getString("longitud", "NA");
        }


    }

    // Distancia aproximada en metros entre dos coordenadas
    private double dist(LatLng atra, LatLng apu) {
        // Flat-earth approximation. The longitude difference is scaled by the cosines of both
        // latitudes, and the root, in degrees, is then converted to metres. Example: 0.001° of
        // latitude at equal longitude gives 0.001 × 111318.845 ≈ 111.3 m. At latitude 60° both
        // cosines are 0.5, so 0.001° of longitude alone gives 0.0005°, about 55.7 m.
        double diferenciaLog;
        double diferenciaLat;
        diferenciaLat = atra.latitude - apu.latitude;
        diferenciaLog = atra.longitude - apu.longitude;
        double distanciaGrados = Math.sqrt(Math.pow(diferenciaLat, 2) + Math.pow(diferenciaLog, 2) * Math.cos(atra.latitude * (Math.PI / 180)) * Math.cos(apu.latitude * (Math.PI / 180)));
        return distanciaGrados * 111318.845;
    }

    /**
     * Shows a non-cancelable dialog that asks for an attuid of at least six characters, validates
     * it, and on accept starts the time-out flow or opens an indicator list. lista "apertura"
     * validates online through Buscar; any other value validates against the local attuid table.
     * validar true selects the time-out branch; false opens IndicadoresOpcionesDinamico with the
     * passed indicator fields, returning under request code codigo. titulo is the heading and
     * appears in the length warning.
     */
    public void dialogoAttuid(String titulo, String iIndiId, String iIndiDesc, String iInditipo, String iIndiCiclo, String iIndiOpciones, String idLista, String lista, String idIndiObliga, boolean validar, int codigo) {

        final Dialog dialog = new Dialog(ActividadPdv.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attuid);
        dialog.setCancelable(false);
        TextView textTitulo = dialog.findViewById(R.id.txtTitulo);

        final EditText att = dialog.findViewById(R.id.attuid);

        // Tints the input's background drawable black with SRC_ATOP so the underline stays visible
        // on the dialog background.
        Drawable dr = att.getBackground();
        dr.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(dr);

        att.requestFocus();
        textTitulo.setText(titulo);
        // Kept in fields so Buscar.onPostExecute and the text watcher can reach the same views
        // after the lookup finishes.
        validarATTUID = dialog.findViewById(R.id.validar);
        nombreId = dialog.findViewById(R.id.userId);

        validarATTUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String cad = att.getText().toString();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // toggleSoftInput switches the keyboard state, hiding it if shown or showing it if
                // hidden.
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // Six characters is the minimum; shorter input only shows a toast and nothing is
                // looked up.
                if (cad.length() >= 6) {
                    if (lista.equals("apertura")) {
                        // Check-in lookups go to the server, because today's local attuid table
                        // may still be empty before the first check-in.
                        new Buscar(ActividadPdv.this).execute(cad);
                    } else {
                        AttuidDAO mAttuidList = new AttuidDAO();
                        // Lookup is by upper-cased text, so "ab1234" finds a row stored as AB1234;
                        // the result goes to the shared pojoList field.
                        pojoList = mAttuidList.obtenerIdLista(cad.toUpperCase());
                        if (pojoList.size() > 0) {
                            String name = pojoList.get(0).getNombreId();
                            nombreId.setText(name);
                            // A hit swaps the validate button for the accept button and shows the
                            // stored name.
                            validarATTUID.setVisibility(View.GONE);
                            dialogButton.setVisibility(View.VISIBLE);
                            validAtt = true;
                        } else {
                            Toast.makeText(getApplicationContext(), "El " + cad + "no ha hecho apertura", Toast.LENGTH_SHORT).show();

                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Enter runs the same lookup as the validate button. Returning false lets the key event
        // continue to the EditText's normal handling.
        att.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    String cad = att.getText().toString();

                    if (cad.length() >= 6) {
                        if (lista.equals("apertura")) {
                            new Buscar(ActividadPdv.this).execute(cad);
                        } else {
                            AttuidDAO mAttuidList = new AttuidDAO();
                            pojoList = mAttuidList.obtenerIdLista(cad.toUpperCase());
                            if (!pojoList.isEmpty()) {
                                String name = pojoList.get(0).getNombreId();
                                nombreId.setText(name);
                                validarATTUID.setVisibility(View.GONE);
                                dialogButton.setVisibility(View.VISIBLE);
                                validAtt = true;
                            } else {
                                Toast.makeText(getApplicationContext(), "El " + cad + "no ha hecho apertura", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                    }

                }
                return false;
            }
        });

        // Only onTextChanged is used; the other two callbacks are required by TextWatcher.
        att.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Any edit after a lookup clears the shown name and hides the accept button again,
                // so accept always applies to text that was looked up.
                if (validAtt) {
                    nombreId.setText("");
                    validarATTUID.setVisibility(View.VISIBLE);
                    dialogButton.setVisibility(View.GONE);
                    validAtt = false;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The accept button is assigned after the validate handlers are set, but they read this
        // field only when clicked, which can only happen after show().
        dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // horaIni is refreshed here because the records and launches below should use the
                // accept time, not the earlier tile tap.
                horaIni = new Date();
                final String attuidTecleado = att.getText().toString();
                AttuidDAO attuidDAO = new AttuidDAO();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (attuidTecleado.length() >= 6) {

                    // Four outcomes: check-in with validar gives a time-out, check-in without it
                    // opens the list after the day check, and other lists follow the same split
                    // using the local table.
                    if (lista.equals("apertura")) {

                        if (validar){

                            Log.d("MensajeTipoPrue", "Tipo " + attuidTecleado + " --- " + finActividad.getString("ti" + attuidTecleado + infoPto.getString("id", ""), ""));
                            // The time-out guard uses the typed attuid, so the ti key checked is
                            // the one for the person entered, not the stored user.
                            if (finActividad.getString("ti" + attuidTecleado + infoPto.getString("id", ""), "").equalsIgnoreCase("O")) {
                                Toast.makeText(getApplicationContext(), "No se puede marcar otro tiempo fuera para el ATTUID " + attuidTecleado, Toast.LENGTH_LONG).show();
                            } else {
                                // The coordinate record is sent on its own thread while
                                // ActividadesTiempoFuera opens at once; request code 0 brings its
                                // result back to redraw the time-out icon.
                                enviaCoordenadasTiempoFuera();
                                intent = new Intent(ActividadPdv.this, ActividadesTiempoFuera.class);
                                intent.putExtra("attuid", attuidTecleado);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                            }


                        }else {
                            // Day-start check: the stored "dia" in the "fecha" preferences is
                            // compared with today's date in dd/MM/yyyy form.
                            SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                            String dia;

                            dia = fecha.getString("dia", "");

                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                            hora = dateFormat.format(horaIni);
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                            miFecha = dateFormat2.format(horaIni);

                            // dia is written first, so this reset runs at most once per calendar
                            // day, whichever screen path reaches it first.
                            if (!dia.equals(miFecha)) {

                                editor = fecha.edit();
                                editor.putString("dia", miFecha);
                                editor.putString("hora", hora);
                                editor.apply();
                                // The apertura and cierreAt flags in MyPrefs start false for the
                                // new day.
                                SharedPreferences.Editor editor = infoPto.edit();
                                editor.putBoolean("apertura", false);
                                editor.putBoolean("cierreAt", false);
                                editor.apply();

                                // A local row records the day start with the point's PTN, the
                                // dd/MM/yyyy date and the HH:mm:ss time.
                                InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                                InicioDAO inicioDAO = new InicioDAO();
                                inicioDAO.inserta(inicioPOJO);

                                // Deletes each communication's file from internal storage by its
                                // stored name, then every communication row; a file that is
                                // already missing is only logged.
                                List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                                if (comunicadosPOJOS.size() > 0) {
                                    for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                        String path = getFilesDir() + "/";
                                        String file = comunicadosPOJOS.get(i).getNombre();
                                        File f = new File(path, file);
                                        if (f.exists()) {
                                            Log.d("MensajeBorrar", "" + f.delete());
                                        } else {
                                            Log.d("MensajeBorrar", "No existe");
                                        }
                                    }
                                }
                                comunicadosDAO.deleteAll();
                                // Emptying the attuid table means every user must check in again
                                // before close or local lookups succeed.
                                attuidDAO.deleteAll();

                                SharedPreferences sharedPreferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                sharedPreferences.edit().clear().apply();

                                // Lists are deleted and their autoincrement counter reset, so the
                                // next list rows start again from id 1.
                                ListasDAO listasDAO = new ListasDAO();
                                listasDAO.deleteAll();
                                ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                // Separators are stripped so the day-start record uses ddMMyyyy
                                // and HHmmss like the coordinate records; dd/MM/yyyy becomes
                                // ddMMyyyy.
                                miFecha = miFecha.replace("/", "");
                                hora = hora.replace(":", "");

                                // Day-start record: "ptn,ddMMyyyy,HHmmss". enviaInicio queues it
                                // locally if the server rejects it.
                                String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                                new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                            }

                            // The check-in list receives the typed attuid and the name from the
                            // dialog label, the name Buscar wrote there.
                            intent = new Intent(getApplicationContext(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", lista);
                            intent.putExtra("validar", true);
                            intent.putExtra("tipo", iInditipo);
                            intent.putExtra("opciones", iIndiOpciones);
                            intent.putExtra("descripcion", iIndiDesc);
                            intent.putExtra("idOpciones", iIndiId);
                            intent.putExtra("idLista", idLista);
                            intent.putExtra("ciclo", iIndiCiclo);
                            intent.putExtra("attuid", attuidTecleado);
                            intent.putExtra("nombreid", nombreId.getText().toString());
                            intent.putExtra("contiatt", true);
                            intent.putExtra("obligatorio", idIndiObliga);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("campanasCondi", false);
                            startActivityForResult(intent, codigo);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();
                        }

                    } else {
                        if (validar){

                            Log.d("MensajeTipo", "Tipo " + finActividad.getString("ti" + attuidTecleado + infoPto.getString("id", ""), ""));
                            if (finActividad.getString("ti" + attuidTecleado + infoPto.getString("id", ""), "").equalsIgnoreCase("O")) {
                                Toast.makeText(getApplicationContext(), "No se puede marcar otro tiempo fuera para el ATTUID " + attuidTecleado, Toast.LENGTH_LONG).show();
                            } else {
                                enviaCoordenadasTiempoFuera();
                                intent = new Intent(ActividadPdv.this, ActividadesTiempoFuera.class);
                                intent.putExtra("attuid", attuidTecleado);
                                startActivityForResult(intent, 0);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                            }


                        }else {
                            // Non-check-in lists need the user in today's local attuid table; the
                            // stored attuid, not the typed text, is forwarded, so its casing
                            // follows the table.
                            pojoList = attuidDAO.obtenerIdLista(attuidTecleado.toUpperCase());
                            if (pojoList.size() > 0) {
                                String atuID = pojoList.get(0).getAttuid();
                                intent = new Intent(getApplicationContext(), IndicadoresOpcionesDinamico.class);
                                intent.putExtra("lista", lista);
                                // Only the "ventas" list is launched with validar false; every
                                // other list keeps true.
                                if (lista.equals("ventas")) {
                                    intent.putExtra("validar", false);
                                } else {
                                    intent.putExtra("validar", true);
                                }
                                intent.putExtra("tipo", iInditipo);
                                intent.putExtra("opciones", iIndiOpciones);
                                intent.putExtra("descripcion", iIndiDesc);
                                intent.putExtra("idOpciones", iIndiId);
                                intent.putExtra("idLista", idLista);
                                intent.putExtra("ciclo", iIndiCiclo);
                                intent.putExtra("attuid", atuID);
                                intent.putExtra("contiatt", true);
                                intent.putExtra("obligatorio", idIndiObliga);
                                intent.putExtra("tesoreria", false);
                                intent.putExtra("campanasCondi", false);
                                startActivityForResult(intent, codigo);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                            } else {
                                // The message uses the label text, which is empty or stale when no
                                // lookup has filled it.
                                Toast.makeText(getApplicationContext(), "Usuario " + nombreId.getText().toString() + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                } else {
                    Toast.makeText(getApplicationContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Cancel only hides the keyboard and closes the dialog; validAtt and the label keep their
        // values until the next dialog.
        Button dialogButton2 = dialog.findViewById(R.id.cancelAtt);
        dialogButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Looks up an attuid on the server for the check-in dialog and writes the outcome into that
     * dialog's name label, holding a progress dialog meanwhile.
     */
    private class Buscar extends AsyncTask<String, Void, String> {

        private ProgressDialog dialog;
        private Activity activity;

        public Buscar(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {
            if (conexion == null) {
                conexion = new Conexion(activity);
            }
            // A SIN_DATOS reply becomes "error" so onPostExecute treats it like a connection
            // failure.
            String respuesta = conexion.conectaAtt(strings[0]);
            if (respuesta.equals("SIN_DATOS")) {
                return "error";
            } else {
                return respuesta;
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Comprobando ATTUID");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String attuidJson) {

            // "No Encontrado." and connection errors leave the accept button hidden. Any other
            // reply is taken as the user's name and reveals accept. validAtt is set in every case
            // so the next edit clears the message.
            switch (attuidJson) {
                case "No Encontrado.":
                    nombreId.setText("No existe este ATTUID");
                    validAtt = true;
                    break;
                case "error":
                case "FALLO_CONEXION":
                    nombreId.setText("");
                    Toast.makeText(getApplicationContext(), "Por favor revisa tu conexión de internet", Toast.LENGTH_SHORT).show();
                    validAtt = true;
                    break;
                default:

                    nombreId.setText(attuidJson);
                    validarATTUID.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    validAtt = true;

                    break;
            }
            dialog.dismiss();
        }
    }

    /**
     * Offers start and end of cambaceo for the current user at this point. The cam key decides
     * which button is enabled, so start is usable only when no cambaceo is open and end only while
     * one is.
     */
    private void dialogoCambaceo() {
        final Dialog dialogoSalida = new Dialog(ActividadPdv.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_cambaceo);
        dialogoSalida.setCancelable(true);

        final Button iniciar = dialogoSalida.findViewById(R.id.btnInicioCamba);
        final Button fin = dialogoSalida.findViewById(R.id.btnFinCamba);

        // An empty cam value enables only start, tinted azulCL. Any stored value enables only end,
        // tinted verde, and greys start.
        if (finActividad.getString("cam" + attuid + infoPto.getString("id", ""), "").isEmpty()) {
            fin.setEnabled(false);
            fin.setBackgroundColor(getResources().getColor(R.color.gris));
            iniciar.setEnabled(true);
            iniciar.setBackgroundColor(getResources().getColor(R.color.azulCL));
        } else {
            fin.setEnabled(true);
            fin.setBackgroundColor(getResources().getColor(R.color.verde));
            iniciar.setEnabled(false);
            iniciar.setBackgroundColor(getResources().getColor(R.color.gris));
        }

        iniciar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser closes immediately; EnviaDatosServerCamba shows its own progress
                // dialog while sending.
                new EnviaDatosServerCamba("INICIO").execute();
                dialogoSalida.dismiss();
            }
        });

        fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new EnviaDatosServerCamba("FIN").execute();

                dialogoSalida.dismiss();

            }
        });

        ImageView cerrar = dialogoSalida.findViewById(R.id.ivCloseCamba);
        cerrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoSalida.dismiss();
            }
        });

        dialogoSalida.show();
    }

    /**
     * Sets fechaActual (ddMMyyyy) and horaFinal (HHmmss) from one Date, so the day and time belong
     * to the same instant. It is called at the start of each cambaceo send.
     */
    private void fechaHora() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
        fechaActual = dateFormat.format(date);
        SimpleDateFormat format = new SimpleDateFormat("HHmmss");
        horaFinal = format.format(date);
    }

    /**
     * Sends a cambaceo start or end record, tries to upload the screen's images, then updates the
     * cam state and shows a success or warning dialog. The constructor argument, stored as
     * respuesta, is "INICIO" or "FIN". POST returns "correcto" or "error".
     */
    private class EnviaDatosServerCamba extends AsyncTask<String, Void, String> {

        private String respuesta, tipoIndicador;
        private ProgressDialog dialog;

        public EnviaDatosServerCamba(String respuesta) {
            this.respuesta = respuesta;
        }

        @Override
        protected String doInBackground(String... strings) {
            // All network and database work happens in POST on the background thread; only the
            // dialogs and preferences are touched on the UI thread.
            return POST();
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(ActividadPdv.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Enviando datos...");
            dialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            dialog.dismiss();
            // Ending cambaceo clears the sel, act, cam and ti keys, so new time-outs and a new
            // cambaceo are allowed. ape and cie are kept and only redrawn.
            if (respuesta.equalsIgnoreCase("FIN")) {
                editorFinActividad.putString("sel" + attuid + infoPto.getString("id", ""), "");
                editorFinActividad.putString("act" + attuid + infoPto.getString("id", ""), "");
                editorFinActividad.putString("cam" + attuid + infoPto.getString("id", ""), "");
                editorFinActividad.putString("ti" + attuid + infoPto.getString("id", ""), "");

                if (finActividad.getString("ape" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("")) {
                    imaAper.setImageResource(R.drawable.aper_cierre);
                } else {
                    imaAper.setImageResource(R.drawable.aper_cierre_selec);
                }

                if (finActividad.getString("cie" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("")) {
                    cieEje.setImageResource(R.drawable.aper_cierre);
                } else {
                    cieEje.setImageResource(R.drawable.aper_cierre_selec);
                }

                rlCantados.setVisibility(View.GONE);

            } else {
                // Any other value is stored as the cam state; INICIO is the value that shows
                // rlCantados and blocks close.
                editorFinActividad.putString("cam" + attuid + infoPto.getString("id", ""), respuesta);
                rlCantados.setVisibility(View.VISIBLE);
            }

            // The state change is applied whatever the send result, because a record the server
            // rejects has already been queued locally by POST.
            editorFinActividad.apply();

            // "error" covers both a rejected record and any image that had to be queued.
            if (result.equals("error")) {
                mostrarDialogoAdvertencia(tipoIndicador);
            } else {
                mostrarDialogoCorrecto(tipoIndicador);
            }
        }

        /**
         * Builds the cambaceo record, sends it, then handles images. If the record is sent, each
         * image is posted and only failures are queued. If it is rejected, the record and every
         * image are queued without sending. Any queued item makes the result "error".
         */
        private String POST() {
            if (conexion == null) {
                conexion = new Conexion(ActividadPdv.this);
            }
            // fechaHora must run first: the record and every image line use fechaActual and
            // horaFinal.
            fechaHora();
            // May block for several seconds while waiting for a fix; an empty result is still
            // encoded and sent.
            String coordenadas = actualizarCoord();
            List<AttuidPOJO> attuidPOJOList = attuidDAO.obtenerIdLista(attuid.toUpperCase());
            Log.d("MensajeAttuid", "Tamaño " + attuidPOJOList.size() + " " + attuid.toUpperCase(Locale.ROOT));
            // attuidBa is "N" when the user is in the local attuid table and "S" when not.
            String attuidBa = "N";
            if (!attuidPOJOList.isEmpty()) {
                attuidBa = "N";
            } else {
                attuidBa = "S";
            }
            if (respuesta.equalsIgnoreCase("FIN")) {

                // Tilde-separated indicator data. The fourth field is 2 here and 1 in the INICIO
                // branch. The coordinates are URI-encoded, so 19.4,-99.1 travels as 19.4%2C-99.1
                // and stays one field of the comma record.
                String datosIndicador = "1~" + attuid + "~5~2~10~" + Uri.encode(coordenadas, ALLOWED_URI_CHARS) + "~15~" + attuidBa + "~";
                // Comma record: PTN, point id, 33, indicator data, fechaActual, horaInicial,
                // horaFinal and two empty fields.
                String cadenaEnviar = infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + ",33," + datosIndicador + "," + fechaActual + "," + horaInicial + "," + horaFinal + ",,";


                if (!conexion.enviaDatos(cadenaEnviar, "datos").equals("SIN_DATOS")) {
                    // "Almacenado" is the same file as MySAVED; the editor writes the queue ids
                    // and the reader supplies idSugarImagen.
                    SharedPreferences.Editor editorAlmacena = getSharedPreferences("Almacenado", Context.MODE_PRIVATE).edit();
                    SharedPreferences almacenado = getSharedPreferences(MySAVED, MODE_PRIVATE);

                    String fotos = "";
                    if (imagenesDAO.count() > 0) {

                        // Walks image ids from 0 to the stored idSugarImagen inclusive. An id
                        // without a row ends in an exception that the catch logs, and the loop
                        // moves on to the next id.
                        for (int i = 0; i <= almacenado.getInt("idSugarImagen", 0); i++) {
                            try {
                                imagenesPOJO = imagenesDAO.getId(i);

                                String baseCompleta;

                                // Pipe-separated image line: the image data, two zeros, PTN, point
                                // id, list id, fechaActual, horaInicial, horaFinal, CIA, S and
                                // indicator id.
                                baseCompleta = imagenesPOJO.getBaseenviar() + "|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|" + imagenesPOJO.getIdindicador() + "|";

                                // An image rejected with SIN_DATOS is stored in the photo queue,
                                // and its row id is saved under almaFoto; one such image makes the
                                // whole send report "error".
                                if (conexion.envioPOST(baseCompleta).equalsIgnoreCase("SIN_DATOS")) {
                                    almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar() + "|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|" + imagenesPOJO.getIdindicador() + "|", "foto");
                                    int idSugarCommit = almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue();
                                    editorAlmacena.putInt("almaFoto", idSugarCommit);
                                    editorAlmacena.apply();
                                    fotos = "alma";
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    Log.d("MensajeAlmacenado", "Almacenado " + fotos);
                    if (fotos.equalsIgnoreCase("alma")) {
                        return "error";
                    } else {
                        return "correcto";
                    }
                } else {

                    // The record itself was rejected: it is queued as "datos", and its row id is
                    // saved under alma.
                    SharedPreferences.Editor editorAlmacena = getSharedPreferences("Almacenado", Context.MODE_PRIVATE).edit();
                    SharedPreferences almacenado = getSharedPreferences(MySAVED, MODE_PRIVATE);
                    AlmacenadosPOJO almacenadosPOJO = new AlmacenadosPOJO(cadenaEnviar, "datos");
                    AlmacenadoDAO almacenadoDAO = new AlmacenadoDAO();
                    int idSugarCommit = almacenadoDAO.insertaDato(almacenadosPOJO).intValue();
                    editorAlmacena.putInt("alma", idSugarCommit);
                    editorAlmacena.apply();

                    if (imagenesDAO.count() > 0) {

                        // With the record rejected, images are not sent at all; every image from
                        // id 1 to idSugarImagen is queued instead.
                        for (int i = 1; i <= almacenado.getInt("idSugarImagen", 0); i++) {
                            try {
                                imagenesPOJO = imagenesDAO.getId(i);

                                almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar() + "|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|" + imagenesPOJO.getIdindicador() + "|", "foto");
                                int id = almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue();
                                editorAlmacena.putInt("almaFoto", id);
                                editorAlmacena.apply();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    return "error";
                }
            } else {
                // Start of cambaceo: the same record and image handling as the FIN branch, with 1
                // in the fourth indicator field.
                String datosIndicador = "1~" + attuid + "~5~1~10~" + Uri.encode(coordenadas, ALLOWED_URI_CHARS) + "~15~" + attuidBa + "~";
                String cadenaEnviar = infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + ",33," + datosIndicador + "," + fechaActual + "," + horaInicial + "," + horaFinal + ",,";

                if (!conexion.enviaDatos(cadenaEnviar, "datos").equals("SIN_DATOS")) {

                    SharedPreferences.Editor editorAlmacena = getSharedPreferences("Almacenado", Context.MODE_PRIVATE).edit();
                    SharedPreferences almacenado = getSharedPreferences(MySAVED, MODE_PRIVATE);

                    String fotos = "";
                    if (imagenesDAO.count() > 0) {

                        for (int i = 0; i <= almacenado.getInt("idSugarImagen", 0); i++) {
                            try {
                                imagenesPOJO = imagenesDAO.getId(i);

                                String baseCompleta = imagenesPOJO.getBaseenviar() + "|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|" + imagenesPOJO.getIdindicador() + "|";

                                if (conexion.envioPOST(baseCompleta).equalsIgnoreCase("SIN_DATOS")) {
                                    almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar() + "|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|" + imagenesPOJO.getIdindicador() + "|", "foto");
                                    int idSugarCommit = almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue();
                                    editorAlmacena.putInt("almaFoto", idSugarCommit);
                                    editorAlmacena.apply();
                                    fotos = "alma";
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                    Log.d("MensajeAlmacenado", "Almacenado " + fotos);
                    if (fotos.equalsIgnoreCase("alma")) {
                        return "error";
                    } else {
                        return "correcto";
                    }

                } else {

                    // The start record was rejected: as in the FIN branch, it and all images are
                    // queued and "error" is returned.
                    SharedPreferences.Editor editorAlmacena = getSharedPreferences("Almacenado", Context.MODE_PRIVATE).edit();
                    SharedPreferences almacenado = getSharedPreferences(MySAVED, MODE_PRIVATE);
                    AlmacenadosPOJO almacenadosPOJO = new AlmacenadosPOJO(cadenaEnviar, "datos");
                    AlmacenadoDAO almacenadoDAO = new AlmacenadoDAO();
                    int idSugarCommit = almacenadoDAO.insertaDato(almacenadosPOJO).intValue();
                    editorAlmacena.putInt("alma", idSugarCommit);
                    editorAlmacena.apply();
                    if (imagenesDAO.count() > 0) {

                        for (int i = 1; i <= almacenado.getInt("idSugarImagen", 0); i++) {
                            try {
                                imagenesPOJO = imagenesDAO.getId(i);

                                almacenadoFotoPOJO = new AlmacenadoFotoPOJO(imagenesPOJO.getBaseenviar() + "|0|0|" + infoPto.getString("PTN", "") + "|" + infoPto.getString("id", "") + "|" + imagenesPOJO.getIdlista() + "|" + fechaActual + "|" + horaInicial + "|" + horaFinal + "|" + infoPto.getString("CIA", "") + "|S|" + imagenesPOJO.getIdindicador() + "|", "foto");
                                int id = almacenadoFotoDAO.insertaDato(almacenadoFotoPOJO).intValue();
                                editorAlmacena.putInt("almaFoto", id);
                                editorAlmacena.apply();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }

                    return "error";
                }


            }
        }

    }

    /**
     * Rounds only the fractional part and then adds the integer part back. Example: 0.12345 with 2
     * decimals gives 12.345, rounded to 12, so 0.12. For negatives floor goes down: -1.234 gives
     * floor -2, fraction 0.766 becomes 77, so -1.23.
     */
    private double redondearDecimales(double valorInicial, int numeroDecimales) {
        double parteEntera, resultado;
        resultado = valorInicial;
        parteEntera = Math.floor(resultado);
        resultado = (resultado - parteEntera) * Math.pow(10, numeroDecimales);
        resultado = Math.round(resultado);
        resultado = (resultado / Math.pow(10, numeroDecimales)) + parteEntera;
        return resultado;
    }

    /**
     * Shows CargaCheckEd's distance message. On accept it runs the day-start check, then opens the
     * checklist list with coordina true, so in "M" mode the user continues despite the distance.
     */
    public void mostrarDialogoAlertaNED(String mensaje) {
        final Dialog dialog = new Dialog(ActividadPdv.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText("Distancia Gps");
        TextView text = dialog.findViewById(R.id.text);
        text.setText(mensaje);
        text.setTextSize(12);
        ImageView img = dialog.findViewById(R.id.image);

        img.setImageResource(R.drawable.alertaa);

        Button ok = dialog.findViewById(R.id.aceptarSalir);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same day-start reset as the other entry points; the shared stored "dia" keeps it
                // to once per day.
                SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                String dia;

                dia = fecha.getString("dia", "");
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                hora = dateFormat.format(horaIni);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                miFecha = dateFormat2.format(horaIni);

                if (!dia.equals(miFecha)) {
                    editor = fecha.edit();
                    editor.putString("dia", miFecha);
                    editor.putString("hora", hora);
                    editor.apply();
                    SharedPreferences.Editor editor = infoPto.edit();
                    editor.putBoolean("apertura", false);
                    editor.putBoolean("cierreAt", false);
                    editor.apply();

                    String fech = miFecha;

                    String ptn = ActividadPdv.this.ptn;
                    String hor = hora;

                    InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                    InicioDAO inicioDAO = new InicioDAO();
                    inicioDAO.inserta(inicioPOJO);

                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                    if (comunicadosPOJOS.size() > 0) {
                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                            String path = getFilesDir() + "/";
                            String file = comunicadosPOJOS.get(i).getNombre();
                            File f = new File(path, file);
                            if (f.exists()) {
                                Log.d("MensajeBorrar", "" + f.delete());
                            } else {
                                Log.d("MensajeBorrar", "No existe");
                            }
                        }
                    }
                    comunicadosDAO.deleteAll();
                    attuidDAO.deleteAll();

                    SharedPreferences sharedPreferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().apply();

                    ListasDAO listasDAO = new ListasDAO();
                    listasDAO.deleteAll();
                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                    miFecha = miFecha.replace("/", "");
                    hora = hora.replace(":", "");

                    String[] cadena = {ptn + "," + miFecha + "," + hora};
                    new enviaInicio(ActividadPdv.this).execute(cadena);
                }

                // Opened with startActivity, so no result comes back and the icons are not redrawn
                // from this launch.
                intent = new Intent(ActividadPdv.this, ListListaIndicadores.class);
                intent.putExtra("coordina", true);
                intent.putExtra("acta", false);
                intent.putExtra("multilinea", false);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows a distance warning built by CargaApertura or CargaCierre. Accepting runs the day-start
     * check, then opens the indicator passed in, always with lista "apertura" and request code 1,
     * so its result redraws the check-in icon.
     */
    public void mostrarDialogoAlerta(String mensaje, String titulo, String iIndiId, String iIndiDesc, String iInditipo, String iIndiCiclo, String iIndiOpciones, String idLista, String idObliga, int codigo) {
        final Dialog dialog = new Dialog(ActividadPdv.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        TextView titulo2 = dialog.findViewById(R.id.txtTitulo);
        titulo2.setText("Distancia Gps");
        TextView text = dialog.findViewById(R.id.text);
        text.setText(mensaje);
        text.setTextSize(12);
        ImageView img = dialog.findViewById(R.id.image);

        img.setImageResource(R.drawable.alertaa);

        Button ok = dialog.findViewById(R.id.aceptarSalir);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same day-start reset; the stored "dia" keeps it to once per day across all entry
                // points.
                SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                String dia;

                dia = fecha.getString("dia", "");
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                hora = dateFormat.format(horaIni);
                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                miFecha = dateFormat2.format(horaIni);

                if (!dia.equals(miFecha)) {
                    editor = fecha.edit();
                    editor.putString("dia", miFecha);
                    editor.putString("hora", hora);
                    editor.apply();
                    SharedPreferences.Editor editor = infoPto.edit();
                    editor.putBoolean("apertura", false);
                    editor.putBoolean("cierreAt", false);
                    editor.apply();

                    String fech = miFecha;

                    String ptn = ActividadPdv.this.ptn;
                    String hor = hora;

                    InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                    InicioDAO inicioDAO = new InicioDAO();
                    inicioDAO.inserta(inicioPOJO);

                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                    if (comunicadosPOJOS.size() > 0) {
                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                            String path = getFilesDir() + "/";
                            String file = comunicadosPOJOS.get(i).getNombre();
                            File f = new File(path, file);
                            if (f.exists()) {
                                Log.d("MensajeBorrar", "" + f.delete());
                            } else {
                                Log.d("MensajeBorrar", "No existe");
                            }
                        }
                    }
                    comunicadosDAO.deleteAll();
                    attuidDAO.deleteAll();

                    SharedPreferences sharedPreferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                    sharedPreferences.edit().clear().apply();

                    ListasDAO listasDAO = new ListasDAO();
                    listasDAO.deleteAll();
                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                    miFecha = miFecha.replace("/", "");
                    hora = hora.replace(":", "");

                    String[] cadena = {ptn + "," + miFecha + "," + hora};
                    new enviaInicio(ActividadPdv.this).execute(cadena);
                }

                Context context = getApplicationContext();
                Intent intent = new Intent(context, IndicadoresOpcionesDinamico.class);
                intent.putExtra("lista", "apertura");
                intent.putExtra("validar", true);
                intent.putExtra("tipo", iInditipo);
                intent.putExtra("opciones", iIndiOpciones);
                intent.putExtra("descripcion", iIndiDesc);
                intent.putExtra("idOpciones", iIndiId);
                intent.putExtra("idLista", idLista);
                intent.putExtra("ciclo", iIndiCiclo);
                // The stored user's attuid and name are forwarded, not anything typed, because
                // this dialog takes no attuid input.
                intent.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                intent.putExtra("nombreid", attuidShared.getString("nombreUsu", ""));
                intent.putExtra("contiatt", true);
                intent.putExtra("obligatorio", idObliga);
                intent.putExtra("tesoreria", false);
                intent.putExtra("campanasCondi", false);
                // Request code 1 routes the result to the check-in icon in onActivityResult.
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Plain time-out for the stored user: gets a position in the background, queues the coordinate
     * record, then opens ActividadesTiempoFuera with request code 0.
     */
    private class CargaTiempoFuera extends AsyncTask<String, Integer, String> {
        /**
         * The activity is held weakly; each phase re-reads it and skips its work once the activity
         * has been collected.
         */
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialogProgress;

        CargaTiempoFuera(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((activity = mActivity.get()) != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Cargando Lista...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            if ((activity = mActivity.get()) != null) {

                // The fix is awaited here on the background thread, where actualizarCoord's sleeps
                // do not block the UI.
                String cordenadas = actualizarCoord();
                Log.d("MensajeCoord", "Coordenada " + cordenadas);
                String latitud = "NA";
                String longitud = "NA";
                if (!cordenadas.isEmpty()) {
                    String lat = cordenadas.split(",")[0];
                    String lon = cordenadas.split(",")[1];
                    latitud = lat;
                    longitud = lon;
                } else {
                    // Without a fix, the stored position is used, and NA is used when nothing is
                    // stored.
                    latitud = settings.getString("latitud", "NA");
                    longitud = settings.getString("longitud", "NA");
                }

                if (!latitud.isEmpty() || !longitud.isEmpty()) {
                    DateFormat format = new SimpleDateFormat("HHmmss");
                    hora = format.format(horaIni);
                    DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                    miFecha = format2.format(horaIni);
                    // Same seven-field coordinate record as the other tasks, timed from horaIni.
                    String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                        }
                    });
                }

                // The result is not inspected; onPostExecute only needs the activity to still
                // exist.
                return "OK";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if ((activity = mActivity.get()) != null) {
                // The time-out screen opens for the stored attuid, and its result arrives under
                // request code 0.
                intent = new Intent(ActividadPdv.this, ActividadesTiempoFuera.class);
                intent.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialogProgress.dismiss();
            }
        }
    }

    /**
     * Downloads the missing-brand data for the point's CIA and formatoRastreo, then opens
     * BotonesControlDemos when the server reports OK.
     */
    private class DescargaMarcasFaltantes extends AsyncTask<String, Integer, String> {
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialogProgress;

        DescargaMarcasFaltantes(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((activity = mActivity.get()) != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Descargando Marcas ...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            if ((activity = mActivity.get()) != null) {
                if (conexion == null) {
                    conexion = new Conexion(activity);
                }
                // Arguments: the point's CIA, the tracking format and the fixed value "X".
                return conexion.faltanteMarca(infoPto.getString("CIA", ""), puntosPref.getString("formatoRastreo", ""), "X");
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if ((activity = mActivity.get()) != null) {
                if (s != null) {
                    // Only "OK" (any case) opens the brand screen; any other reply means no
                    // brands, and a null result asks the user to retry.
                    if (s.equalsIgnoreCase("OK")) {
                        intent = new Intent(activity, BotonesControlDemos.class);
                        intent.putExtra("ActivityCantexto", "Marca");
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        Toast.makeText(activity, "No hay marcas para este punto", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No se obtuvieron las marcas, intente de nuevo", Toast.LENGTH_SHORT).show();
                }
                dialogProgress.dismiss();
            }
        }
    }

    /**
     * Downloads the point's special-project list ids, stores them as the screen's list labels, and
     * opens either the single list directly or the list chooser.
     */
    private class DescargaProyectosEspeciales extends AsyncTask<String, Integer, ArrayList<String>> {
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialogProgress;

        DescargaProyectosEspeciales(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((activity = mActivity.get()) != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Descargando Proyectos ...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            if ((activity = mActivity.get()) != null) {
                if (conexion == null) {
                    conexion = new Conexion(activity);
                }
                String imp = "";
                // A CODASIS of "SID" asks for the "EJECUTIVO" projects; otherwise the point's IMP
                // value is sent.
                if (infoPto.getString("CODASIS", "").equalsIgnoreCase("SID")) {
                    imp = "EJECUTIVO";
                } else {
                    imp = infoPto.getString("IMP", "");
                }
                return conexion.descargaProyectosEspeciales(infoPto.getString("id", ""), imp);
            }
            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<String> proyectos) {
            super.onPostExecute(proyectos);
            if ((activity = mActivity.get()) != null) {
                if (proyectos != null) {

                    // Ids are joined with a trailing comma: ["41","42"] becomes "41,42,", the form
                    // stored in etiquetasDesc and listas.
                    StringBuilder cadenaProyectos = new StringBuilder();

                    if (proyectos.size() > 0) {
                        for (String proyecto : proyectos) {
                            cadenaProyectos.append(proyecto).append(",");
                        }

                        editor = infoPto.edit();
                        editor.putString("etiquetas", ".LISTAS");
                        editor.putString("etiquetasDesc", cadenaProyectos.toString());
                        editor.putString("listas", cadenaProyectos.toString());
                        editor.apply();

                        // With one project, removing the commas yields its id ("41," becomes
                        // "41"), which selects the single list to open.
                        if (proyectos.size() == 1) {
                            List<ListaIndicadoresPOJO> listaIndicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador(cadenaProyectos.toString().replace(",", ""));
                            if (listaIndicadoresPOJOList.size() > 0) {
                                Context context = getApplicationContext();
                                Intent intent = new Intent(context, IndicadoresOpcionesDinamico.class);
                                intent.putExtra("lista", "cierre");
                                intent.putExtra("validar", true);
                                intent.putExtra("tipo", listaIndicadoresPOJOList.get(0).getInditipo());
                                intent.putExtra("opciones", listaIndicadoresPOJOList.get(0).getIndiopciones());
                                intent.putExtra("descripcion", listaIndicadoresPOJOList.get(0).getIndidesc());
                                intent.putExtra("idOpciones", listaIndicadoresPOJOList.get(0).getIndiid());
                                intent.putExtra("idLista", listaIndicadoresPOJOList.get(0).getIdlistaindicadores());
                                intent.putExtra("ciclo", listaIndicadoresPOJOList.get(0).getIndiciclo());
                                intent.putExtra("attuid", attuid);
                                intent.putExtra("contiatt", true);
                                intent.putExtra("obligatorio", listaIndicadoresPOJOList.get(0).getIndiobligarorio());
                                intent.putExtra("tesoreria", false);
                                intent.putExtra("campanasCondi", false);
                                // Launched with startActivity, so the close icon is not redrawn
                                // from this list's result.
                                startActivity(intent);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            } else {
                                Toast.makeText(getApplicationContext(), "No se encuentra la lista asignada", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // Several projects open ListListaIndicadores, which reads the list ids
                            // stored just above.
                            intent = new Intent(ActividadPdv.this, ListListaIndicadores.class);
                            intent.putExtra("coordina", false);
                            intent.putExtra("acta", false);
                            intent.putExtra("campanasCondi", false);
                            intent.putExtra("multilinea", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "No hay proyectos configurados", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "Ocurrió un problema con la descarga, intente de nuevo", Toast.LENGTH_SHORT).show();
                }
                dialogProgress.dismiss();
            }
        }
    }

    /**
     * Sends one coordinate record and, if the server rejects it, queues it in the DN_Guardados
     * table for later sending.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String> {

        private Activity activity;

        public EnviaDatosServer(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {
            if (conexion == null) {
                conexion = new Conexion(activity);
            }
            String respuesta = conexion.enviaCordenadas(strings[0]);
            if (respuesta.equals("SIN_DATOS")) {
                // On SIN_DATOS the original record is returned so onPostExecute can queue exactly
                // what was sent.
                return strings[0];
            } else {
                return "correcto";
            }
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {

            // A rejected record is stored with the prefix "^°^°^°", and the totalAlma counter
            // datosLink goes up by one.
            if (!s.equalsIgnoreCase("correcto")) {
                SharedPreferences prefsLink = getSharedPreferences("totalAlma", MODE_PRIVATE);
                SharedPreferences.Editor editorLink = prefsLink.edit();
                int cantidadLink = prefsLink.getInt("datosLink", 0);
                DN_GuardadosPOJO guardadosPOJO = new DN_GuardadosPOJO("^°^°^°" + s);
                DN_Guardados_DAO dn_guardados_dao = new DN_Guardados_DAO();
                dn_guardados_dao.insert(guardadosPOJO);
                editorLink.putInt("datosLink", cantidadLink + 1);
                editorLink.apply();
                Log.d("Mensaje", "^°^°^°" + s);
            }

        }

    }
    /**
     * Polls for a fix: each round registers a one-shot request and sleeps 400 ms. After four
     * rounds it stops if datosObtenidos holds a fix, otherwise it runs four more. An exception
     * ends the polling at once.
     */
    private void obtenerCoordenadas() {

        for (int i = 0; i < 4; i++) {
            try {
                // The location service is chosen again on each round: the HMS client when
                // available, otherwise the fused location provider.
                if (Constantes.areHuaweiServicesAvailable(ActividadPdv.this)) {
                    obtenerPosicionHMS(ActividadPdv.this);
                } else {
                    obtenerPosicion();
                }

                try {
                    // The sleep gives the callback, which runs on the main looper, time to write
                    // datosObtenidos before the next check.
                    Thread.sleep(400);
                } catch (Exception e) {
                }

                // Only the last round of each set checks the result, so at least four requests are
                // always made.
                if (i == 3) {
                    Log.d("MensajePosicion", "Guardado " + datosObtenidos);
                    if (!datosObtenidos.isEmpty()) {
                        break;
                    } else {
                        for (int j = 0; j < 4; j++) {
                            if (Constantes.areHuaweiServicesAvailable(ActividadPdv.this)) {
                                obtenerPosicionHMS(ActividadPdv.this);
                            } else {
                                obtenerPosicion();
                            }
                            try {
                                Thread.sleep(400);
                            } catch (Exception e) {
                            }

                            if (j == 3) {
                                Log.d("MensajePosicion2", "Guardado2 " + datosObtenidos);
                                if (!datosObtenidos.isEmpty()) {
                                    break;
                                }
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                break;
            }
        }

    }
    /**
     * Registers a high-accuracy fused request whose callback removes itself on the first result
     * and stores the newest location. The return value is datosObtenidos as it was at
     * registration; callers read the field after sleeping instead.
     */
    private String obtenerPosicion() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(DateUtils.SECOND_IN_MILLIS * 10);
        locationRequest.setFastestInterval(DateUtils.SECOND_IN_MILLIS * 3);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The previous fix is split now, so the callback compares the new accuracy with the value
        // stored before this request.
        String[] datosSep = datosObtenidos.split(",");
        LocationServices.getFusedLocationProviderClient(this)
                .requestLocationUpdates(locationRequest, new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        LocationServices.getFusedLocationProviderClient(ActividadPdv.this).removeLocationUpdates(this);
                        if (locationResult != null && locationResult.getLocations().size() > 0) {
                            // The last location in the result is the newest one, so it is the one
                            // kept.
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            if (datosSep.length == 3) {
                                // With a previous fix, the new one replaces it only if its
                                // accuracy radius is smaller. Example: stored 25.0 and new 12.0
                                // replaces; new 30.0 keeps the old fix.
                                if (Float.parseFloat(datosSep[2]) > locationResult.getLocations().get(latestLocationIndex).getAccuracy()) {
                                    datosObtenidos = "";
                                    datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                                    datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                                    datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                                }
                            } else {
                                // Without a full previous fix (fewer or more than three fields),
                                // the new location is stored unconditionally.
                                datosObtenidos = "";
                                datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                                datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                                datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                            }
                            Log.d("MensajePosicion22", "Posicion " + datosObtenidos);
                        }
                    }
                }, Looper.getMainLooper());
        return datosObtenidos;
    }
    /**
     * Same as obtenerPosicion on the HMS location client, limited to one update. The settings
     * check runs first, and the request is registered in its completion callback whatever that
     * check's outcome.
     */
    private String obtenerPosicionHMS(Activity activity) {

        com.huawei.hms.location.LocationRequest mLocationRequest = new com.huawei.hms.location.LocationRequest();
        mLocationRequest.setInterval(DateUtils.SECOND_IN_MILLIS * 10);
        mLocationRequest.setFastestInterval(DateUtils.SECOND_IN_MILLIS * 3);
        mLocationRequest.setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setNumUpdates(1);

        com.huawei.hms.location.LocationSettingsRequest.Builder builder = new com.huawei.hms.location.LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        com.huawei.hmf.tasks.Task<com.huawei.hms.location.LocationSettingsResponse> locationSettingsResponseTask =
                com.huawei.hms.location.LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());
        locationSettingsResponseTask.addOnCompleteListener(new com.huawei.hmf.tasks.OnCompleteListener<com.huawei.hms.location.LocationSettingsResponse>() {
            @Override
            public void onComplete(com.huawei.hmf.tasks.Task<com.huawei.hms.location.LocationSettingsResponse> ignored) {

                // Split inside the completion callback, so the comparison uses the fix held when
                // the settings check finished.
                String[] datosSep = datosObtenidos.split(",");

                com.huawei.hms.location.LocationCallback mLocationCallback = new com.huawei.hms.location.LocationCallback() {
                    @Override
                    public void onLocationResult(com.huawei.hms.location.LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(activity)
                                .removeLocationUpdates(this);
                        // An empty result only logs and leaves datosObtenidos unchanged.
                        if (!locationResult.getLocations().isEmpty()) {
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            if (datosSep.length == 3) {
                                if (Float.parseFloat(datosSep[2]) > locationResult.getLocations().get(latestLocationIndex).getAccuracy()) {
                                    datosObtenidos = "";
                                    datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                                    datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                                    datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                                }
                            } else {
                                datosObtenidos = "";
                                datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                                datosObtenidos = datosObtenidos + (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                                datosObtenidos = datosObtenidos + String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                            }
                            Log.d("MensajePosicion22", "Posicion " + datosObtenidos);
                        } else {
                            Log.d("MensajeLocation", "No se encontraron coordenadas");
                        }
                    }
                };

                com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(activity).requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());
            }
        });

        return datosObtenidos;
    }
    /**
     * Check-in for the stored user. It gets a position, queues the coordinate record, and applies
     * the GPS rule and the day-start reset. It returns NA, ATTUID, OK, lejos or a distance in
     * metres, and onPostExecute maps these to a toast, the attuid dialog, the check-in list or a
     * warning.
     */
    private class CargaApertura extends AsyncTask<String, Integer, String> {

        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialogProgress;

        CargaApertura(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((activity = mActivity.get()) != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Cargando Lista...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            if ((activity = mActivity.get()) != null) {

                String cordenadas = actualizarCoord();
                Log.d("MensajeCoord", "Coordenada " + cordenadas);
                String latitud = "NA";
                String longitud = "NA";
                if (!cordenadas.isEmpty()) {
                    String lat = cordenadas.split(",")[0];
                    String lon = cordenadas.split(",")[1];
                    latitud = lat;
                    longitud = lon;
                } else {
                    latitud = settings.getString("latitud", "NA");
                    longitud = settings.getString("longitud", "NA");
                }

                // The first coordinate record is queued before any GPS rule, so a check-in later
                // refused as too far still reports its position.
                if (!latitud.isEmpty() || !longitud.isEmpty()) {
                    DateFormat format = new SimpleDateFormat("HHmmss");
                    hora = format.format(horaIni);
                    DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                    miFecha = format2.format(horaIni);
                    String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                        }
                    });
                }

                // Only "M" and "V" points check the distance, and they need a position: NA means
                // neither a fix nor a stored value.
                if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                    if (latitud.equalsIgnoreCase("NA")) {
                        return "NA";
                    } else {
                        Log.d("GPSVAL", "YA PASO ES IGUAL");
                        String ptoCor = puntosPref.getString("coordenadas", "");
                        Log.d("GPSVAL", "" + ptoCor);
                        // A point without stored coordinates ("" or "x") skips the distance test
                        // and goes straight to the day check.
                        if (ptoCor.equals("") || ptoCor.equalsIgnoreCase("x")) {
                            SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                            String dia;

                            dia = fecha.getString("dia", "");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                            hora = dateFormat.format(horaIni);
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                            miFecha = dateFormat2.format(horaIni);

                            // Day-start reset for check-ins at points without coordinates; it does
                            // not clear the "actividades" progress keys.
                            if (!dia.equals(miFecha)) {
                                editor = fecha.edit();
                                editor.putString("dia", miFecha);
                                editor.putString("hora", hora);
                                editor.apply();
                                SharedPreferences.Editor editor = infoPto.edit();
                                editor.putBoolean("apertura", false);
                                editor.putBoolean("cierreAt", false);
                                editor.apply();

                                String fech = miFecha;
                                String ptn = ActividadPdv.this.ptn;

                                String hor = hora;

                                InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                                InicioDAO inicioDAO = new InicioDAO();
                                inicioDAO.inserta(inicioPOJO);

                                List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                                if (comunicadosPOJOS.size() > 0) {
                                    for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                        String path = getFilesDir() + "/";
                                        String file = comunicadosPOJOS.get(i).getNombre();
                                        File f = new File(path, file);
                                        if (f.exists()) {
                                            Log.d("MensajeBorrar", "" + f.delete());
                                        } else {
                                            Log.d("MensajeBorrar", "No existe");
                                        }
                                    }
                                }
                                comunicadosDAO.deleteAll();
                                attuidDAO.deleteAll();

                                SharedPreferences sharedPreferencesLLenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                sharedPreferencesLLenas.edit().clear().apply();

                                ListasDAO listasDAO = new ListasDAO();
                                listasDAO.deleteAll();
                                ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                miFecha = miFecha.replace("/", "");
                                hora = hora.replace(":", "");

                                String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                                    }
                                });
                            }

                            if (!latitud.isEmpty() || !longitud.isEmpty()) {
                                DateFormat format = new SimpleDateFormat("HHmmss");
                                hora = format.format(horaIni);
                                DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = format2.format(horaIni);
                                String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                                    }
                                });
                            }

                            // With no stored attuid, onPostExecute asks for one through
                            // dialogoAttuid.
                            if (attuidShared.getString("ATTUID", "").isEmpty()) {
                                return "ATTUID";
                            } else {
                                return "OK";
                            }

                        } else {
                            Log.d("MensajeValidaGps", "" + ptoCor);
                            String[] partes = ptoCor.split(",");
                            double latitudPuntoDouble = 0;
                            double longitudPuntoDouble = 0;
                            // Unparsable point coordinates fall back to 0,0 with a toast, and the
                            // check continues against that position, which the comparison normally
                            // places outside the radius.
                            try {
                                latitudPuntoDouble = Double.parseDouble(partes[0]);
                                longitudPuntoDouble = Double.parseDouble(partes[1]);
                            } catch (Exception ex) {
                                latitudPuntoDouble = 0;
                                longitudPuntoDouble = 0;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(ActividadPdv.this, "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                            double distanciaPermitidaDouble = 0;

                            // An unparsable distanciaGps leaves 0, and then no distance passes the
                            // test.
                            try {
                                distanciaPermitidaDouble = Double.parseDouble(distanciaGps);
                            } catch (Exception ex) {
                                Log.d("MensajeValidaGps", "Coordenadas mal");
                            }

                            Log.d("MensajeValidaGps3", "" + distanciaPermitidaDouble);

                            // Both values are divided by 1000, so the comparison is effectively in
                            // metres: 80 m allowed against 120 m measured is 0.08 against 0.12,
                            // which is outside.
                            distanciaPermitidaDouble = distanciaPermitidaDouble / 1000;

                            Log.d("MensajeValidaGps2", "" + distanciaPermitidaDouble);

                            double distanciaCalculada = dist(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)), new LatLng(latitudPuntoDouble, longitudPuntoDouble));
                            distanciaCalculada = distanciaCalculada / 1000;

                            // Inside the radius: the same day check, coordinate record and ATTUID
                            // test as for points without coordinates.
                            if (distanciaCalculada < distanciaPermitidaDouble) {

                                SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                                String dia;

                                dia = fecha.getString("dia", "");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                                hora = dateFormat.format(horaIni);
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                                miFecha = dateFormat2.format(horaIni);

                                if (!dia.equals(miFecha)) {
                                    editor = fecha.edit();
                                    editor.putString("dia", miFecha);
                                    editor.putString("hora", hora);
                                    editor.apply();
                                    SharedPreferences.Editor editor = infoPto.edit();
                                    editor.putBoolean("apertura", false);
                                    editor.putBoolean("cierreAt", false);
                                    editor.apply();

                                    String fech = miFecha;
                                    String ptn = ActividadPdv.this.ptn;

                                    String hor = hora;

                                    InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                                    InicioDAO inicioDAO = new InicioDAO();
                                    inicioDAO.inserta(inicioPOJO);

                                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                                    if (comunicadosPOJOS.size() > 0) {
                                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                            String path = getFilesDir() + "/";
                                            String file = comunicadosPOJOS.get(i).getNombre();
                                            File f = new File(path, file);
                                            if (f.exists()) {
                                                Log.d("MensajeBorrar", "" + f.delete());
                                            } else {
                                                Log.d("MensajeBorrar", "No existe");
                                            }
                                        }
                                    }
                                    comunicadosDAO.deleteAll();
                                    attuidDAO.deleteAll();

                                    SharedPreferences sharedPreferencesLLenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                    sharedPreferencesLLenas.edit().clear().apply();

                                    ListasDAO listasDAO = new ListasDAO();
                                    listasDAO.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                    miFecha = miFecha.replace("/", "");
                                    hora = hora.replace(":", "");

                                    String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                                    // Only in this in-range path, a new day also wipes every
                                    // "actividades" progress key, for all users and points.
                                    getSharedPreferences(FIN_ACTIVIDAD, MODE_PRIVATE).edit().clear().apply();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                                        }
                                    });
                                }

                                if (!latitud.isEmpty() || !longitud.isEmpty()) {
                                    DateFormat format = new SimpleDateFormat("HHmmss");
                                    hora = format.format(horaIni);
                                    DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = format2.format(horaIni);
                                    String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                                        }
                                    });
                                }

                                if (attuidShared.getString("ATTUID", "").isEmpty()) {
                                    return "ATTUID";
                                }

                                // The block above has already stored today's dia whenever it ran,
                                // so this comparison finds them equal and does not reset again on
                                // the same tap.
                                SharedPreferences fechaPrevio = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                                String diaPrevio;

                                diaPrevio = fechaPrevio.getString("dia", "");
                                SimpleDateFormat dateFormatPrevio = new SimpleDateFormat("HH:mm:ss");
                                hora = dateFormatPrevio.format(horaIni);
                                SimpleDateFormat dateFormat2Previo = new SimpleDateFormat("dd/MM/yyyy");
                                miFecha = dateFormat2Previo.format(horaIni);

                                if (!diaPrevio.equals(miFecha)) {
                                    editor = fechaPrevio.edit();
                                    editor.putString("dia", miFecha);
                                    editor.putString("hora", hora);
                                    editor.apply();
                                    SharedPreferences.Editor editorPrevio = infoPto.edit();
                                    editorPrevio.putBoolean("apertura", false);
                                    editorPrevio.putBoolean("cierreAt", false);
                                    editorPrevio.apply();

                                    String fech = miFecha;
                                    String ptn = ActividadPdv.this.ptn;

                                    String hor = hora;

                                    InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                                    InicioDAO inicioDAO = new InicioDAO();
                                    inicioDAO.inserta(inicioPOJO);

                                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                                    if (comunicadosPOJOS.size() > 0) {
                                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                            String path = getFilesDir() + "/";
                                            String file = comunicadosPOJOS.get(i).getNombre();
                                            File f = new File(path, file);
                                            if (f.exists()) {
                                                Log.d("MensajeBorrar", "" + f.delete());
                                            } else {
                                                Log.d("MensajeBorrar", "No existe");
                                            }
                                        }
                                    }
                                    comunicadosDAO.deleteAll();
                                    attuidDAO.deleteAll();

                                    SharedPreferences sharedPreferencesLLenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                    sharedPreferencesLLenas.edit().clear().apply();

                                    ListasDAO listasDAO = new ListasDAO();
                                    listasDAO.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                    miFecha = miFecha.replace("/", "");
                                    hora = hora.replace(":", "");

                                    String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                                        }
                                    });
                                }

                                return "OK";
                            } else {
                                // Outside the radius: "M" returns the rounded distance in metres,
                                // so the user can continue after a warning, and "V" returns lejos,
                                // which only shows a toast. Example: 0.12345 km rounds to 0.12,
                                // returned as about 120.
                                if (validaGps.equalsIgnoreCase("M")) {
                                    distanciaCalculada = redondearDecimales(distanciaCalculada, 2);
                                    return String.valueOf(distanciaCalculada * 1000);
                                } else {
                                    return "lejos";
                                }
                            }
                        }
                    }

                } else {
                    // GPS check off: only the day check, the coordinate record and the ATTUID test
                    // run.
                    SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                    String dia;

                    dia = fecha.getString("dia", "");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    hora = dateFormat.format(horaIni);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                    miFecha = dateFormat2.format(horaIni);

                    if (!dia.equals(miFecha)) {
                        editor = fecha.edit();
                        editor.putString("dia", miFecha);
                        editor.putString("hora", hora);
                        editor.apply();
                        SharedPreferences.Editor editor = infoPto.edit();
                        editor.putBoolean("apertura", false);
                        editor.putBoolean("cierreAt", false);
                        editor.apply();

                        String fech = miFecha;
                        String ptn = ActividadPdv.this.ptn;

                        String hor = hora;

                        InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                        InicioDAO inicioDAO = new InicioDAO();
                        inicioDAO.inserta(inicioPOJO);

                        List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                        if (comunicadosPOJOS.size() > 0) {
                            for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                String path = getFilesDir() + "/";
                                String file = comunicadosPOJOS.get(i).getNombre();
                                File f = new File(path, file);
                                if (f.exists()) {
                                    Log.d("MensajeBorrar", "" + f.delete());
                                } else {
                                    Log.d("MensajeBorrar", "No existe");
                                }
                            }
                        }
                        comunicadosDAO.deleteAll();
                        attuidDAO.deleteAll();

                        SharedPreferences sharedPreferencesLLenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                        sharedPreferencesLLenas.edit().clear().apply();

                        ListasDAO listasDAO = new ListasDAO();
                        listasDAO.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                        miFecha = miFecha.replace("/", "");
                        hora = hora.replace(":", "");

                        String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                            }
                        });
                    }

                    if (!latitud.isEmpty() || !longitud.isEmpty()) {
                        DateFormat format = new SimpleDateFormat("HHmmss");
                        hora = format.format(horaIni);
                        DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                        miFecha = format2.format(horaIni);
                        String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                            }
                        });
                    }

                    if (attuidShared.getString("ATTUID", "").isEmpty()) {
                        return "ATTUID";
                    } else {
                        return "OK";
                    }
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String coords) {
            super.onPostExecute(coords);
            if ((activity = mActivity.get()) != null) {
                if (coords.equalsIgnoreCase("NA")) {
                    Toast.makeText(ActividadPdv.this, "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                } else if (coords.equalsIgnoreCase("ATTUID")) {

                    ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
                    // Uses the third row of all indicator lists as the check-in list, so at least
                    // three rows are required.
                    List<ListaIndicadoresPOJO> listaIndicadoresPOJOList = listaIndicadoresDAO.getAll();

                    String iIndiId = listaIndicadoresPOJOList.get(2).getIndiid();
                    String iIndiDesc = listaIndicadoresPOJOList.get(2).getIndidesc();
                    String iInditipo = listaIndicadoresPOJOList.get(2).getInditipo();
                    String iIndiCiclo = listaIndicadoresPOJOList.get(2).getIndiciclo();
                    String iIndiOpciones = listaIndicadoresPOJOList.get(2).getIndiopciones();
                    String idLista = listaIndicadoresPOJOList.get(2).getIdlistaindicadores();
                    String idObliga = listaIndicadoresPOJOList.get(2).getIndiobligarorio();

                    // The dialog title is the description's text before the first underscore.
                    String[] cadena = iIndiDesc.split("_");
                    // Passes "apertura" with validar false so the typed user goes through the day
                    // check and opens the check-in list under request code 1.
                    dialogoAttuid(cadena[0], iIndiId, iIndiDesc, iInditipo, iIndiCiclo, iIndiOpciones, idLista, "apertura", idObliga, false, 1);

                } else if (coords.equalsIgnoreCase("ptoCoor")) {
                    Toast.makeText(ActividadPdv.this, "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                } else if (coords.equalsIgnoreCase("OK")) {

                    ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
                    List<ListaIndicadoresPOJO> listaIndicadoresPOJOList = listaIndicadoresDAO.getAll();

                    String iIndiId = listaIndicadoresPOJOList.get(2).getIndiid();
                    String iIndiDesc = listaIndicadoresPOJOList.get(2).getIndidesc();
                    String iInditipo = listaIndicadoresPOJOList.get(2).getInditipo();
                    String iIndiCiclo = listaIndicadoresPOJOList.get(2).getIndiciclo();
                    String iIndiOpciones = listaIndicadoresPOJOList.get(2).getIndiopciones();
                    String idLista = listaIndicadoresPOJOList.get(2).getIdlistaindicadores();

                    String idObliga = listaIndicadoresPOJOList.get(2).getIndiobligarorio();

                    // The check-in list opens for the stored user under request code 1, which
                    // redraws the check-in icon.
                    Context context = getApplicationContext();
                    Intent intent = new Intent(context, IndicadoresOpcionesDinamico.class);
                    intent.putExtra("lista", "apertura");
                    intent.putExtra("validar", true);
                    intent.putExtra("tipo", iInditipo);
                    intent.putExtra("opciones", iIndiOpciones);
                    intent.putExtra("descripcion", iIndiDesc);
                    intent.putExtra("idOpciones", iIndiId);
                    intent.putExtra("idLista", idLista);
                    intent.putExtra("ciclo", iIndiCiclo);
                    intent.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                    intent.putExtra("nombreid", attuidShared.getString("nombreUsu", ""));
                    intent.putExtra("contiatt", true);
                    intent.putExtra("obligatorio", idObliga);
                    intent.putExtra("tesoreria", false);
                    intent.putExtra("campanasCondi", false);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);

                } else if (coords.equalsIgnoreCase("lejos")) {


                    // The "too far" toast shows the tap time from horaIni, with the date first.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    String temporal = dateFormat.format(horaIni);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                    String temporal2 = dateFormat2.format(horaIni);
                    Toast.makeText(ActividadPdv.this, "Estas lejos del punto \n" + temporal2 + " - " + temporal, Toast.LENGTH_SHORT).show();
                } else {

                    // A distance result lets the user continue through mostrarDialogoAlerta, which
                    // shows the metres and then opens the check-in list.
                    ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
                    List<ListaIndicadoresPOJO> listaIndicadoresPOJOList = listaIndicadoresDAO.getAll();

                    String iIndiId = listaIndicadoresPOJOList.get(2).getIndiid();
                    String iIndiDesc = listaIndicadoresPOJOList.get(2).getIndidesc();
                    String iInditipo = listaIndicadoresPOJOList.get(2).getInditipo();
                    String iIndiCiclo = listaIndicadoresPOJOList.get(2).getIndiciclo();
                    String iIndiOpciones = listaIndicadoresPOJOList.get(2).getIndiopciones();
                    String idLista = listaIndicadoresPOJOList.get(2).getIdlistaindicadores();
                    String idObliga = listaIndicadoresPOJOList.get(2).getIndiobligarorio();

                    String[] cadena = iIndiDesc.split("_");

                    mostrarDialogoAlerta("Estas a una distancia " + coords + " metros lejos del punto", cadena[0], iIndiId, iIndiDesc, iInditipo, iIndiCiclo, iIndiOpciones, idLista, idObliga, 1);
                }
                dialogProgress.dismiss();
            }
        }
    }
    /**
     * Close for the stored user. It gets a position, queues the coordinate record, and applies the
     * GPS rule. It then requires list "12" and a check-in from today, and returns NA, LISTA,
     * ATTUID, ptoCoor, OK, lejos or a distance in metres for onPostExecute.
     */
    private class CargaCierre extends AsyncTask<String, Integer, String> {
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialogProgress;

        CargaCierre(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((activity = mActivity.get()) != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Cargando Lista...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            if ((activity = mActivity.get()) != null) {

                String cordenadas = actualizarCoord();
                String latitud = "NA";
                String longitud = "NA";
                if (!cordenadas.isEmpty()) {
                    String lat = cordenadas.split(",")[0];
                    String lon = cordenadas.split(",")[1];
                    latitud = lat;
                    longitud = lon;
                } else {
                    latitud = settings.getString("latitud", "NA");
                    longitud = settings.getString("longitud", "NA");
                }

                if (!latitud.isEmpty() || !longitud.isEmpty()) {
                    DateFormat format = new SimpleDateFormat("HHmmss");
                    hora = format.format(horaIni);
                    DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                    miFecha = format2.format(horaIni);
                    String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                        }
                    });
                }

                // The same GPS rules as check-in apply, but unparsable point coordinates end the
                // close with ptoCoor instead of falling back to 0,0.
                if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                    if (latitud.equalsIgnoreCase("NA")) {
                        return "NA";
                    } else {
                        String ptoCor = puntosPref.getString("coordenadas", "");
                        if (ptoCor.equals("") || ptoCor.equalsIgnoreCase("x")) {
                            // List "12" must exist locally, or the close reports LISTA.
                            if (!listaIndicadoresDAO.obtieneId("12").isEmpty()) {
                                if (!latitud.isEmpty() || !longitud.isEmpty()) {
                                    DateFormat format = new SimpleDateFormat("HHmmss");
                                    hora = format.format(horaIni);
                                    DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = format2.format(horaIni);
                                    String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                                        }
                                    });
                                }

                                // Close needs the stored user in today's local attuid table;
                                // otherwise the result is ATTUID.
                                List<AttuidPOJO> atuid = attuidDAO.obtenerIdLista(attuidShared.getString("ATTUID", "").toUpperCase());
                                if (!atuid.isEmpty()) {
                                    return "OK";
                                } else {
                                    return "ATTUID";
                                }
                            } else {
                                return "LISTA";
                            }
                        } else {
                            Log.d("MensajeValidaGps", "" + ptoCor);
                            String[] partes = ptoCor.split(",");
                            double latitudPuntoDouble = 0;
                            double longitudPuntoDouble = 0;
                            try {
                                latitudPuntoDouble = Double.parseDouble(partes[0]);
                                longitudPuntoDouble = Double.parseDouble(partes[1]);
                            } catch (Exception ex) {
                                // Unparsable point coordinates stop the close with a toast and no
                                // distance check.
                                return "ptoCoor";
                            }
                            double distanciaPermitidaDouble = 0;

                            try {
                                distanciaPermitidaDouble = Double.parseDouble(distanciaGps);
                            } catch (Exception ex) {
                                Log.d("MensajeValidaGps", "Coordenadas mal");
                            }

                            Log.d("MensajeValidaGps3", "" + distanciaPermitidaDouble);

                            // As in check-in, both sides are divided by 1000 and compared in the
                            // same unit; a missing or unparsable radius leaves 0 and blocks every
                            // distance.
                            distanciaPermitidaDouble = distanciaPermitidaDouble / 1000;

                            Log.d("MensajeValidaGps2", "" + distanciaPermitidaDouble);

                            double distanciaCalculada = dist(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)), new LatLng(latitudPuntoDouble, longitudPuntoDouble));
                            distanciaCalculada = distanciaCalculada / 1000;

                            if (distanciaCalculada < distanciaPermitidaDouble) {
                                if (!listaIndicadoresDAO.obtieneId("12").isEmpty()) {
                                    if (latitud.equalsIgnoreCase("NA")) {
                                        return "NA";
                                    } else {
                                        if (!latitud.isEmpty() || !longitud.isEmpty()) {
                                            DateFormat format = new SimpleDateFormat("HHmmss");
                                            hora = format.format(horaIni);
                                            DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                                            miFecha = format2.format(horaIni);
                                            String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                                                }
                                            });
                                        }
                                        return "OK";
                                    }
                                } else {
                                    return "LISTA";
                                }
                            } else {
                                // "M" returns the metres, which onPostExecute shows with
                                // mostrarDialogoAlerta; "V" returns lejos, which only shows a
                                // toast.
                                if (validaGps.equalsIgnoreCase("M")) {
                                    distanciaCalculada = redondearDecimales(distanciaCalculada, 2);
                                    return String.valueOf(distanciaCalculada * 1000);
                                } else {
                                    return "lejos";
                                }
                            }
                        }
                    }

                } else {
                    // With no GPS check, close still needs list "12", a position and the ATTUID
                    // row.
                    if (!listaIndicadoresDAO.obtieneId("12").isEmpty()) {
                        if (latitud.equalsIgnoreCase("NA")) {
                            return "NA";
                        } else {
                            if (!latitud.isEmpty() || !longitud.isEmpty()) {
                                DateFormat format = new SimpleDateFormat("HHmmss");
                                hora = format.format(horaIni);
                                DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = format2.format(horaIni);
                                String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                                    }
                                });
                            }
                            List<AttuidPOJO> atuid = attuidDAO.obtenerIdLista(attuidShared.getString("ATTUID", "").toUpperCase());
                            if (!atuid.isEmpty()) {
                                return "OK";
                            } else {
                                return "ATTUID";
                            }
                        }
                    } else {
                        return "LISTA";
                    }

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String coords) {
            super.onPostExecute(coords);
            if ((activity = mActivity.get()) != null) {
                // NA, LISTA, ATTUID and ptoCoor only show a toast; the progress dialog is
                // dismissed after every branch.
                if (coords.equalsIgnoreCase("NA")) {
                    Toast.makeText(ActividadPdv.this, "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                } else if (coords.equalsIgnoreCase("LISTA")) {
                    Toast.makeText(getApplicationContext(), "No se encuentra la lista de cierre", Toast.LENGTH_SHORT).show();
                } else if (coords.equalsIgnoreCase("ATTUID")) {
                    Toast.makeText(getApplicationContext(), "Usuario " + attuidShared.getString("ATTUID", "") + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                } else if (coords.equalsIgnoreCase("ptoCoor")) {
                    Toast.makeText(ActividadPdv.this, "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                } else if (coords.equalsIgnoreCase("Ok")) {

                    // "Ok" matches OK because the comparison ignores case. Every list from
                    // obtieneId("12") is joined with a trailing comma into etiquetasDesc for the
                    // list chooser.
                    List<ListaIndicadoresPOJO> pojoList = listaIndicadoresDAO.obtieneId("12");
                    String idsListaI = "";
                    ListaIndicadoresPOJO indicadoresPOJO = null;
                    if (!pojoList.isEmpty()) {
                        for (int i = 0; i < pojoList.size(); i++) {
                            indicadoresPOJO = pojoList.get(i);
                            idsListaI = idsListaI + indicadoresPOJO.getIdlistaindicadores() + ",";
                        }
                    }

                    editor = infoPto.edit();
                    editor.putString("etiquetas", ".LISTAS");
                    editor.putString("etiquetasDesc", idsListaI);
                    editor.apply();

                    // The user is checked again on the UI thread, since the table may have changed
                    // while the task ran.
                    List<AttuidPOJO> attuidPOJOList = attuidDAO.obtenerIdLista(attuidShared.getString("ATTUID", "").toUpperCase());

                    if (!attuidPOJOList.isEmpty()) {
                        String atuid = attuidPOJOList.get(0).getAttuid();
                        // With exactly one list, indicadoresPOJO still refers to that single row
                        // from the loop, so it is opened directly under request code 2.
                        if (pojoList.size() == 1) {
                            Context context = getApplicationContext();
                            Intent intent = new Intent(context, IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", "cierre");
                            intent.putExtra("validar", true);
                            intent.putExtra("tipo", indicadoresPOJO.getInditipo());
                            intent.putExtra("opciones", indicadoresPOJO.getIndiopciones());
                            intent.putExtra("descripcion", indicadoresPOJO.getIndidesc());
                            intent.putExtra("idOpciones", indicadoresPOJO.getIndiid());
                            intent.putExtra("idLista", indicadoresPOJO.getIdlistaindicadores());
                            intent.putExtra("ciclo", indicadoresPOJO.getIndiciclo());
                            intent.putExtra("attuid", atuid);
                            intent.putExtra("contiatt", true);
                            intent.putExtra("obligatorio", indicadoresPOJO.getIndiobligarorio());
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("campanasCondi", false);
                            startActivityForResult(intent, 2);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else {
                            // Several lists open the chooser, which reads the list ids stored just
                            // above.
                            intent = new Intent(ActividadPdv.this, ListListaIndicadores.class);
                            intent.putExtra("coordina", false);
                            intent.putExtra("acta", false);
                            intent.putExtra("campanasCondi", false);
                            intent.putExtra("multilinea", false);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Usuario " + attuidShared.getString("ATTUID", "") + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                    }

                } else if (coords.equalsIgnoreCase("lejos")) {

                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    String temporal = dateFormat.format(horaIni);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                    String temporal2 = dateFormat2.format(horaIni);
                    Toast.makeText(ActividadPdv.this, "Estas lejos del punto \n" + temporal2 + " - " + temporal, Toast.LENGTH_SHORT).show();
                } else {

                    // Distance result: the row whose list id is "12" is shown through
                    // mostrarDialogoAlerta; with none, a toast reports the missing list.
                    List<ListaIndicadoresPOJO> pojoList = listaIndicadoresDAO.obtieneId("12");
                    if (!pojoList.isEmpty()) {
                        boolean listaEncontrada = false;
                        for (ListaIndicadoresPOJO listaIndicadoresPOJO : pojoList) {
                            if (listaIndicadoresPOJO.getIdlistaindicadores().equalsIgnoreCase("12")) {
                                String iIndiId = listaIndicadoresPOJO.getIndiid();
                                String iIndiDesc = listaIndicadoresPOJO.getIndidesc();
                                String iInditipo = listaIndicadoresPOJO.getInditipo();
                                String iIndiCiclo = listaIndicadoresPOJO.getIndiciclo();
                                String iIndiOpciones = listaIndicadoresPOJO.getIndiopciones();
                                String idLista = listaIndicadoresPOJO.getIdlistaindicadores();
                                String idObliga = listaIndicadoresPOJO.getIndiobligarorio();

                                String[] cadena = iIndiDesc.split("_");
                                mostrarDialogoAlerta("Estas a una distancia " + coords + " metros lejos del punto", cadena[0], iIndiId, iIndiDesc, iInditipo, iIndiCiclo, iIndiOpciones, idLista, idObliga, 1);
                                listaEncontrada = true;
                                break;
                            } else {
                                continue;
                            }
                        }

                        if (!listaEncontrada) {
                            Toast.makeText(getApplicationContext(), "No hay lista configurada", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No hay lista configurada", Toast.LENGTH_SHORT).show();
                    }

                }
                dialogProgress.dismiss();
            }
        }
    }
    /**
     * NED checklist for the stored user. It gets a position, applies the GPS rule, stores the NED
     * list ids as the screen's list labels, and returns NA, ptoCoor, OK, lejos or a full distance
     * message, which onPostExecute shows or acts on.
     */
    private class CargaCheckEd extends AsyncTask<String, Integer, String> {
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialogProgress;

        CargaCheckEd(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if ((activity = mActivity.get()) != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Cargando Lista...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            if ((activity = mActivity.get()) != null) {

                String cordenadas = actualizarCoord();
                Log.d("MensajeCoord", "Coordenada " + cordenadas);
                String latitud = "NA";
                String longitud = "NA";
                if (!cordenadas.isEmpty()) {
                    String lat = cordenadas.split(",")[0];
                    String lon = cordenadas.split(",")[1];
                    latitud = lat;
                    longitud = lon;
                } else {
                    latitud = settings.getString("latitud", "NA");
                    longitud = settings.getString("longitud", "NA");
                }

                String listas = "";
                if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                    if (latitud.equalsIgnoreCase("NA")) {
                        return "NA";
                    } else {
                        Log.d("GPSVAL", "YA PASO ES IGUAL");
                        String ptoCor = puntosPref.getString("coordenadas", "");
                        Log.d("GPSVAL", "" + ptoCor);
                        if (ptoCor.equals("") || ptoCor.equalsIgnoreCase("x")) {

                            // A local AttuidDAO is used here; the day reset below empties the same
                            // table as the field's DAO.
                            AttuidDAO attuidDAO = new AttuidDAO();
                            SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                            String dia;

                            dia = fecha.getString("dia", "");
                            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                            hora = dateFormat.format(horaIni);
                            SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                            miFecha = dateFormat2.format(horaIni);

                            // Day-start reset for NED points without coordinates; it does not
                            // clear the "actividades" progress keys.
                            if (!dia.equals(miFecha)) {
                                editor = fecha.edit();
                                editor.putString("dia", miFecha);
                                editor.putString("hora", hora);
                                editor.apply();
                                SharedPreferences.Editor editor = infoPto.edit();
                                editor.putBoolean("apertura", false);
                                editor.putBoolean("cierreAt", false);
                                editor.apply();

                                String fech = miFecha;
                                String ptn = ActividadPdv.this.ptn;
                                String hor = hora;

                                InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                                InicioDAO inicioDAO = new InicioDAO();
                                inicioDAO.inserta(inicioPOJO);

                                List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                                if (comunicadosPOJOS.size() > 0) {
                                    for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                        String path = getFilesDir() + "/";
                                        String file = comunicadosPOJOS.get(i).getNombre();
                                        File f = new File(path, file);
                                        if (f.exists()) {
                                            Log.d("MensajeBorrar", "" + f.delete());
                                        } else {
                                            Log.d("MensajeBorrar", "No existe");
                                        }
                                    }
                                }
                                comunicadosDAO.deleteAll();
                                attuidDAO.deleteAll();

                                SharedPreferences sharedPreferencesLLenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                sharedPreferencesLLenas.edit().clear().apply();

                                ListasDAO listasDAO = new ListasDAO();
                                listasDAO.deleteAll();
                                ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                miFecha = miFecha.replace("/", "");
                                hora = hora.replace(":", "");

                                String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                                    }
                                });
                            }

                            if (!latitud.isEmpty() || !longitud.isEmpty()) {
                                DateFormat format = new SimpleDateFormat("HHmmss");
                                hora = format.format(horaIni);
                                DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = format2.format(horaIni);
                                String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                                    }
                                });
                            }

                            // Every NED list id is joined with a trailing comma; an empty result
                            // stores empty labels and still returns OK.
                            List<ListaIndicadoresPOJO> pojoList = listaIndicadoresDAO.obtenerIndicadorNED();
                            if (pojoList.size() > 0) {
                                for (int i = 0; i < pojoList.size(); i++) {
                                    listas = listas + pojoList.get(i).getIdlistaindicadores() + ",";
                                }
                            } else {
                                Log.d("MensajeRespuesta", "Vacio ");
                            }

                            Log.d("MensajeRespuesta", listas);

                            // The joined ids go into etiquetasDesc and listas, which the checklist
                            // screen opened in onPostExecute reads.
                            editor = infoPto.edit();
                            editor.putString("etiquetas", ".LISTAS");
                            editor.putString("etiquetasDesc", listas);
                            editor.putString("listas", listas);
                            editor.apply();
                            return "OK";
                        } else {
                            Log.d("MensajeValidaGps", "" + ptoCor);
                            String[] partes = ptoCor.split(",");
                            double latitudPuntoDouble = 0;
                            double longitudPuntoDouble = 0;
                            try {
                                latitudPuntoDouble = Double.parseDouble(partes[0]);
                                longitudPuntoDouble = Double.parseDouble(partes[1]);
                            } catch (Exception ex) {
                                return "ptoCoor";
                            }
                            double distanciaPermitidaDouble = 0;

                            try {
                                distanciaPermitidaDouble = Double.parseDouble(distanciaGps);
                            } catch (Exception ex) {
                            }

                            // Same unit handling as the other tasks: the radius and the measured
                            // distance are both divided by 1000 before comparing.
                            distanciaPermitidaDouble = distanciaPermitidaDouble / 1000;

                            double distanciaCalculada = dist(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)), new LatLng(latitudPuntoDouble, longitudPuntoDouble));
                            distanciaCalculada = distanciaCalculada / 1000;

                            if (distanciaCalculada < distanciaPermitidaDouble) {

                                AttuidDAO attuidDAO = new AttuidDAO();
                                SharedPreferences fecha = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                                String dia;

                                dia = fecha.getString("dia", "");
                                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                                hora = dateFormat.format(horaIni);
                                SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                                miFecha = dateFormat2.format(horaIni);

                                if (!dia.equals(miFecha)) {
                                    editor = fecha.edit();
                                    editor.putString("dia", miFecha);
                                    editor.putString("hora", hora);
                                    editor.apply();
                                    SharedPreferences.Editor editor = infoPto.edit();
                                    editor.putBoolean("apertura", false);
                                    editor.putBoolean("cierreAt", false);
                                    editor.apply();

                                    String fech = miFecha;
                                    String ptn = ActividadPdv.this.ptn;
                                    String hor = hora;

                                    InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                                    InicioDAO inicioDAO = new InicioDAO();
                                    inicioDAO.inserta(inicioPOJO);

                                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                                    if (comunicadosPOJOS.size() > 0) {
                                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                            String path = getFilesDir() + "/";
                                            String file = comunicadosPOJOS.get(i).getNombre();
                                            File f = new File(path, file);
                                            if (f.exists()) {
                                                Log.d("MensajeBorrar", "" + f.delete());
                                            } else {
                                                Log.d("MensajeBorrar", "No existe");
                                            }
                                        }
                                    }
                                    comunicadosDAO.deleteAll();
                                    attuidDAO.deleteAll();

                                    SharedPreferences sharedPreferencesLLenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                    sharedPreferencesLLenas.edit().clear().apply();

                                    ListasDAO listasDAO = new ListasDAO();
                                    listasDAO.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                    miFecha = miFecha.replace("/", "");
                                    hora = hora.replace(":", "");

                                    String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                                    // As in check-in, an in-range NED check on a new day also
                                    // wipes every "actividades" progress key.
                                    getSharedPreferences(FIN_ACTIVIDAD, MODE_PRIVATE).edit().clear().apply();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                                        }
                                    });
                                }

                                if (!latitud.isEmpty() || !longitud.isEmpty()) {
                                    DateFormat format = new SimpleDateFormat("HHmmss");
                                    hora = format.format(horaIni);
                                    DateFormat format2 = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = format2.format(horaIni);
                                    String[] cadena = {infoPto.getString("PTN", "") + "," + infoPto.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0"};
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new EnviaDatosServer(ActividadPdv.this).execute(cadena);
                                        }
                                    });
                                }

                                // The first reset above already stored today's dia, so this second
                                // check does not reset again on the same pass.
                                SharedPreferences fechaPrevio = getSharedPreferences("fecha", Context.MODE_PRIVATE);
                                String diaPrevio;

                                diaPrevio = fechaPrevio.getString("dia", "");
                                SimpleDateFormat dateFormatPrevio = new SimpleDateFormat("HH:mm:ss");
                                hora = dateFormatPrevio.format(horaIni);
                                SimpleDateFormat dateFormat2Previo = new SimpleDateFormat("dd/MM/yyyy");
                                miFecha = dateFormat2Previo.format(horaIni);

                                if (!diaPrevio.equals(miFecha)) {
                                    editor = fechaPrevio.edit();
                                    editor.putString("dia", miFecha);
                                    editor.putString("hora", hora);
                                    editor.apply();
                                    SharedPreferences.Editor editorPrevio = infoPto.edit();
                                    editorPrevio.putBoolean("apertura", false);
                                    editorPrevio.putBoolean("cierreAt", false);
                                    editorPrevio.apply();

                                    String fech = miFecha;
                                    String ptn = ActividadPdv.this.ptn;
                                    String hor = hora;

                                    InicioPOJO inicioPOJO = new InicioPOJO(fech, ptn, hor);
                                    InicioDAO inicioDAO = new InicioDAO();
                                    inicioDAO.inserta(inicioPOJO);

                                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();

                                    if (comunicadosPOJOS.size() > 0) {
                                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                            String path = getFilesDir() + "/";
                                            String file = comunicadosPOJOS.get(i).getNombre();
                                            File f = new File(path, file);
                                            if (f.exists()) {
                                                Log.d("MensajeBorrar", "" + f.delete());
                                            } else {
                                                Log.d("MensajeBorrar", "No existe");
                                            }
                                        }
                                    }
                                    comunicadosDAO.deleteAll();
                                    attuidDAO.deleteAll();

                                    SharedPreferences sharedPreferencesLLenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                    sharedPreferencesLLenas.edit().clear().apply();

                                    ListasDAO listasDAO = new ListasDAO();
                                    listasDAO.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                    miFecha = miFecha.replace("/", "");
                                    hora = hora.replace(":", "");

                                    String[] cadenaEnvio = {ptn + "," + miFecha + "," + hora};
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new enviaInicio(ActividadPdv.this).execute(cadenaEnvio);
                                        }
                                    });
                                }

                                List<ListaIndicadoresPOJO> pojoList = listaIndicadoresDAO.obtenerIndicadorNED();
                                if (!pojoList.isEmpty()) {
                                    for (int i = 0; i < pojoList.size(); i++) {
                                        listas = listas + pojoList.get(i).getIdlistaindicadores() + ",";
                                    }
                                }

                                editor = infoPto.edit();
                                editor.putString("etiquetas", ".LISTAS");
                                editor.putString("etiquetasDesc", listas);
                                editor.putString("listas", listas);
                                editor.apply();
                                return "OK";
                            } else {
                                // "M" returns the whole message rather than just the metres, which
                                // is why onPostExecute passes it to mostrarDialogoAlertaNED
                                // unchanged.
                                if (validaGps.equalsIgnoreCase("M")) {
                                    distanciaCalculada = redondearDecimales(distanciaCalculada, 2);
                                    distanciaCalculada = distanciaCalculada * 1000;

                                    return "Estas a una distancia " + distanciaCalculada + " metros lejos del punto";
                                } else {
                                    return "lejos";
                                }
                            }
                        }
                    }

                } else {

                    // With no GPS check, NED only stores its list ids: no coordinate record is
                    // queued and no day check runs.
                    List<ListaIndicadoresPOJO> pojoList = listaIndicadoresDAO.obtenerIndicadorNED();
                    if (pojoList.size() > 0) {
                        for (int i = 0; i < pojoList.size(); i++) {
                            listas = listas + pojoList.get(i).getIdlistaindicadores() + ",";
                        }
                    }

                    editor = infoPto.edit();
                    editor.putString("etiquetas", ".LISTAS");
                    editor.putString("etiquetasDesc", listas);
                    editor.putString("listas", listas);
                    editor.apply();
                }
                return "OK";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String coords) {
            super.onPostExecute(coords);
            if ((activity = mActivity.get()) != null) {
                if (coords.equalsIgnoreCase("NA")) {
                    Toast.makeText(ActividadPdv.this, "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                } else if (coords.equalsIgnoreCase("ptoCoor")) {
                    Toast.makeText(ActividadPdv.this, "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                } else if (coords.equalsIgnoreCase("OK")) {
                    // OK opens the checklist chooser with coordina true, using the labels stored
                    // in doInBackground; no result is requested.
                    intent = new Intent(ActividadPdv.this, ListListaIndicadores.class);
                    intent.putExtra("coordina", true);
                    intent.putExtra("acta", false);
                    intent.putExtra("multilinea", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if (coords.equalsIgnoreCase("lejos")) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    String temporal = dateFormat.format(horaIni);
                    SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
                    String temporal2 = dateFormat2.format(horaIni);
                    Toast.makeText(ActividadPdv.this, "Estas lejos del punto \n" + temporal2 + " - " + temporal, Toast.LENGTH_SHORT).show();
                } else {
                    // doInBackground ya entrega el mensaje completo de distancia
                    mostrarDialogoAlertaNED(coords);
                }
                dialogProgress.dismiss();
            }
        }
    }

    /**
     * Sends a day-start record "ptn,ddMMyyyy,HHmmss" and queues it in DN_Guardados when the server
     * replies SIN_DATOS.
     */
    private class enviaInicio extends AsyncTask<String, Void, String> {

        private Activity activity;
        String inicioDia = "";

        public enviaInicio(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {
            if (conexion == null) {
                conexion = new Conexion(activity);
            }
            // The record is kept in the task so onPostExecute can queue exactly what was sent.
            inicioDia = strings[0];
            return conexion.enviaDatos(strings[0], "inicio");
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String s) {

            // A rejected record is stored with the suffix "¬inicio", and the totalAlma counter
            // datosLink goes up by one.
            if (s.equals("SIN_DATOS")) {
                SharedPreferences prefsLink = getSharedPreferences("totalAlma", MODE_PRIVATE);
                SharedPreferences.Editor editorLink = prefsLink.edit();
                int cantidadLink = prefsLink.getInt("datosLink", 0);
                DN_GuardadosPOJO guardadosPOJO = new DN_GuardadosPOJO(inicioDia + "¬" + "inicio");
                DN_Guardados_DAO dn_guardados_dao = new DN_Guardados_DAO();
                dn_guardados_dao.insert(guardadosPOJO);
                editorLink.putInt("datosLink", cantidadLink + 1);
                editorLink.apply();
            } else {
                Log.d("Mensaje", "Se mando el inicio");
            }

        }

    }

    /**
     * Success dialog shown after a cambaceo send in which no item had to be queued; it closes only
     * through its button.
     */
    public void mostrarDialogoCorrecto(String mensaje) {
        final Dialog dialog = new Dialog(ActividadPdv.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_good);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText("Correcto");
        TextView text = dialog.findViewById(R.id.text);
        text.setText("Envio con exito");
        ImageView img = dialog.findViewById(R.id.image);

        img.setImageResource(R.drawable.alertab);

        Button ok = dialog.findViewById(R.id.aceptarSalir);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Warning shown when a cambaceo record or image was queued instead of sent; not cancelable, so
     * the user must acknowledge it.
     */
    public void mostrarDialogoAdvertencia(String mensaje) {
        final Dialog dialog = new Dialog(ActividadPdv.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText("Advertencia");
        TextView text = dialog.findViewById(R.id.text);
        text.setText("Error en la conexión se guardaran los datos");
        text.setTextSize(14);

        Button ok = dialog.findViewById(R.id.aceptarSalir);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Redraws the icons from the result text in resultado0: request 0 covers time-out, multiline
     * and brands, request 1 covers check-in, and request 2 covers close and the other indicator
     * lists.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Log.d("MensajeCamba", "Resultado " + data.getStringExtra("resultado0"));
                // A resultado0 of INICIO shows the active time-out icon; any other text shows the
                // idle one.
                if (data.getStringExtra("resultado0").equalsIgnoreCase("INICIO")) {
                    imaTiempo.setImageResource(R.drawable.tiempo_fuera_2);
                } else {
                    imaTiempo.setImageResource(R.drawable.tiempo_fuera_1);
                }

                // Without an open cambaceo, both the check-in and close icons are reset to
                // unselected and rlCantados is hidden.
                if (finActividad.getString("cam" + attuid + infoPto.getString("id", ""), "").equalsIgnoreCase("INICIO")) {
                    rlCantados.setVisibility(View.VISIBLE);
                } else {
                    imaAper.setImageResource(R.drawable.aper_cierre);
                    cieEje.setImageResource(R.drawable.aper_cierre);
                    rlCantados.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // Any resultado0 containing "apertura" marks check-in as done on the icon.
                if (data.getStringExtra("resultado0").contains("apertura")) {
                    imaAper.setImageResource(R.drawable.aper_cierre_selec);
                } else {
                    imaAper.setImageResource(R.drawable.aper_cierre);
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                // Any resultado0 containing "cierre" marks close as done; the other lists launched
                // with code 2 reset the icon otherwise.
                if (data.getStringExtra("resultado0").contains("cierre")) {
                    cieEje.setImageResource(R.drawable.aper_cierre_selec);
                } else {
                    cieEje.setImageResource(R.drawable.aper_cierre);
                }
            }
        }

    }

    /**
     * On each return to the screen, closes it when the point's stored fecha is not today, so the
     * screen never stays open for a previous day's point.
     */
    @Override
    protected void onResume() {
        super.onResume();

        String actual = getFecha();
        String fecha_comparar = infoPto.getString("fecha", "");

        // Compares dd/MM/yyyy strings ignoring case; an empty stored fecha always closes the
        // screen.
        if (!actual.equalsIgnoreCase(fecha_comparar)) {
            finish();
        }

    }

    /**
     * Formats today in dd/MM/yyyy, the same form as infoPto's "fecha", through the dateFormat and
     * date fields.
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Shows the non-cancelable screenshot sheet, unless the previous sheet is still visible; a new
     * instance is created each time.
     */
    @Override
    public void onScreenCaptured(String screenshotPath) {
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
        // Screenshot detection follows the visible lifetime: it starts here and stops in onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The GPS service is closed whenever the screen leaves the foreground; onPause has already
        // done so, and onStop repeats it.
        mGPSService.closeGPS();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the GPS service as the screen pauses, so the fallback location is not kept
        // running in the background.
        mGPSService.closeGPS();
    }

}
