/*
 * Shows a two-column grid of modules for the store point chosen earlier and routes each tap to
 * another screen. The list is filled on a background thread from the point's "moduloSel" and
 * "formatoRastreo" preferences. Checklist-type taps first run a once-a-day reset and, when GPSVALI
 * asks for it, a location check. ObtenerCoordenadas polls Huawei or Google fused location, whose
 * callbacks write the newest fix into the shared datosObtenidos field, then compares that fix with
 * the point's stored coordinates before continuing. Point data is copied into SharedPreferences
 * for later screens, and documents go from DownloadJson to DownloadTask to PdfActivity.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.Horarios.HorariosMenu;
import actin.mx.com.CPRRetail.ReailTime.SeccionesReal;
import actin.mx.com.CPRRetail.adapter.AdaptadorMenuModulos;
import actin.mx.com.CPRRetail.bean.ModulosBean;
import actin.mx.com.CPRRetail.clasificacion.PrincipalClasificacionTienda;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.core.utils.Constantes;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.InicioDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.dashboardimagen.BotonesPrincipales;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.InicioPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;
import actin.mx.com.CPRRetail.visoractivacionesprep.VisorActivaPrepActivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.FusedLocationProviderClient;
import com.huawei.hms.location.LocationCallback;
import com.huawei.hms.location.LocationRequest;
import com.huawei.hms.location.LocationResult;
import com.huawei.hms.location.LocationServices;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;
import com.huawei.hms.location.SettingsClient;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * The inner AsyncTask classes read the activity's fields directly, mainly userData, infoPto, con
 * and datosObtenidos. onCreate must therefore set these fields before any tap can start a task.
 */
public class Modulos extends AppCompatActivity {
    /**
     * MyPREFERENCES holds user values such as PTN, GPSVALI and GPSDIST, and INFOPTO holds the
     * selected point. CHECK names the same "BotonesLlenados" file that inicioDia clears by its
     * literal name each new day.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String INFOPTO = "puntoCor";
    private static final String INFOPTOPDF = "InfoPDF";
    private static final String CHECK = "BotonesLlenados";
    private Conexion con;
    private SharedPreferences sharedPdf;
    private SharedPreferences infoPto;
    private SharedPreferences userData;
    private SharedPreferences infoPdf;
    private RecyclerView rvModulos;
    /**
     * Backing list for AdaptadorMenuModulos. llenarLista fills it once on the worker thread, and
     * the adapter is told of the change only afterwards, on the main executor.
     */
    private ArrayList<ModulosBean> modulosBeanArrayList = new ArrayList<>();
    private AdaptadorMenuModulos adaptadorMenuModulos;
    private SharedPreferences.Editor editorPuntos;
    private SharedPreferences.Editor editorUserData;
    private SharedPreferences.Editor editorPdf;
    private SharedPreferences.Editor editorBtnLlenos;
    private SharedPreferences btnLlenos;
    private Date horaIni;
    /**
     * With "M", a far position shows a warning dialog whose button still continues. With "V", or
     * with any value other than "M" once ObtenerCoordenadas runs, a far position stops the module
     * with a toast. Values other than "M" and "V" skip the location check for every module except
     * ALERTAS.
     */
    private String validaGps;
    private String gpsUsuario;
    /**
     * Allowed radius in meters, kept as text. ObtenerCoordenadas divides it by 1000 to compare in
     * kilometers. An empty or unparsable value becomes 0, so no position can count as near.
     */
    private String distanciaGps;
    /**
     * Main-thread executor that the llenarLista worker uses to post UI updates. cancelarHilo sets
     * it to null.
     */
    private Executor mExecutor;
    private ScheduledExecutorService backgroundExecutor;
    private ProgressBar pbModulos;
    private SharedPreferences prefeVisorCan, prefeMapa;
    private SharedPreferences attuidShared;
    /**
     * Last location task, kept so validarCoordenada can cancel one still running before it starts
     * another.
     */
    private ObtenerCoordenadas obtenerCoordenadas;
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();
    /**
     * Latest fix as "latitude,longitude,accuracy", or empty before the first fix. Location
     * callbacks write it on the main looper while ObtenerCoordenadas reads it from its worker
     * thread. Nothing resets it between taps, so a later check starts from the previous fix and
     * replaces it only with a more accurate one.
     */
    private String datosObtenidos = "";
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * Request codes for onRequestPermissionsResult. Code 1 is sent with the fine location request
     * in validarCoordenada, and code 2 with the storage request made before Comunicados.
     */
    private final int PERMISO_ALMACENAMIENTO = 1;
    private final int PERMISO_ALMACENAMIENTO2 = 2;
    /**
     * Both come from the selected point's first PuntoPOJO row in onCreate. A lanza of "S" picks a
     * different checklist icon in llenarLista.
     */
    private String lanza = "";
    private String mpop = "";
    private PuntoDAO puntoDao = new PuntoDAO();
    /**
     * Google location callbacks still waiting for a fix. Each one removes itself when a result
     * arrives, and onDestroy removes any that remain. The list is a CopyOnWriteArrayList because
     * obtenerPosicion adds from the AsyncTask worker thread while callbacks remove from the main
     * thread.
     */
    private final List<com.google.android.gms.location.LocationCallback> callbacksGms = new CopyOnWriteArrayList<>();

    /**
     * Loads every preference handle before the adapter is built, because the click handler and
     * llenarLista read them. It also reads the point row synchronously on the main thread to get
     * lanza and mpop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is fixed because a rotation would recreate the activity, which would rerun
        // llenarLista and reset horaIni.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_modulos);

        mExecutor = ContextCompat.getMainExecutor(this);
        // The creation time serves as the day that inicioDia compares. It is also the timestamp of
        // every coordinate record sent while this screen stays open, not the moment of each tap.
        horaIni = new Date();

        sharedPdf = getSharedPreferences("pdf", Context.MODE_PRIVATE);
        infoPdf = getSharedPreferences(INFOPTOPDF, Context.MODE_PRIVATE);
        prefeVisorCan = getSharedPreferences("visorCanta", Context.MODE_PRIVATE);
        prefeMapa = getSharedPreferences("Mapa", Context.MODE_PRIVATE);
        userData = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        attuidShared = getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        editorPuntos = infoPto.edit();
        editorUserData = userData.edit();
        editorPdf = sharedPdf.edit();
        btnLlenos = getSharedPreferences(CHECK, Context.MODE_PRIVATE);
        editorBtnLlenos = btnLlenos.edit();

        // These are read once here, so changes made to GPSVALI or GPSDIST by other screens take
        // effect only when this activity is recreated.
        validaGps = userData.getString("GPSVALI", "N");
        gpsUsuario = userData.getString("CODASIS", "N");
        distanciaGps = userData.getString("GPSDIST", "");

        Toolbar myToolbar = findViewById(R.id.toolModulos);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        setTitle(infoPto.getString("puntoSelecTit", ""));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        myToolbar.setNavigationIcon(R.drawable.back_norm);

        rvModulos = findViewById(R.id.rvModulos);
        pbModulos = findViewById(R.id.pbModulos);

        // Copies the selected point id into userData under "id". The coordinate payloads built in
        // ObtenerCoordenadas read that key.
        editorUserData.putString("id", infoPto.getString("puntoSelec", ""));
        editorUserData.apply();

        // If no row matches, lanza and mpop stay empty strings and llenarLista uses the default
        // checklist icon.
        List<PuntoPOJO> listPuntoPojo = new PuntoDAO().obtieneDatoIDPunto(infoPto.getString("puntoSelec", ""), attuidShared.getString("ATTUID", ""), userData.getString("PTN", ""));

        if (listPuntoPojo.size() > 0) {
            lanza = listPuntoPojo.get(0).getLanza();
            mpop = listPuntoPojo.get(0).getMpop();
        }

        // Routes by the tapped entry's name, compared ignoring case, so these names must match
        // those set in llenarLista. The checklist-style entries call inicioDia first, so the daily
        // reset and start report happen before any list opens.
        adaptadorMenuModulos = new AdaptadorMenuModulos(this, modulosBeanArrayList, modeloModulos -> {
            if (modeloModulos.getNombre().equalsIgnoreCase("HORARIOS")) {
                Intent horarios = new Intent(Modulos.this, HorariosMenu.class);
                startActivity(horarios);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("CHECKLIST") || modeloModulos.getNombre().equalsIgnoreCase("CHECKIN/OUT") ||
                    modeloModulos.getNombre().equalsIgnoreCase("RETAIL OPERATION") || modeloModulos.getNombre().equalsIgnoreCase("OPERACIÓN IMAGEN RETAIL")) {
                inicioDia();
                Log.d("MensajeValidarGPS", "GPS " + modeloModulos.getNombre());
                // With GPSVALI "M" or "V", the location task decides what opens next. Otherwise
                // the module starts at once with a distance of 0.
                if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                    validarCoordenada(modeloModulos.getNombre());
                } else {
                    iniciaActividad(modeloModulos.getNombre(), 0);
                }


            } else if (modeloModulos.getNombre().equalsIgnoreCase("ACTA")) {
                inicioDia();
                if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                    validarCoordenada(modeloModulos.getNombre());
                } else {
                    // Without a location check the acta dialog opens with distance 0 and
                    // distCorrecto true.
                    dialogoActa(0.0, true);
                }
            } else if (modeloModulos.getNombre().equalsIgnoreCase("ALERTAS")) {
                // ALERTAS always goes through the location check, whatever GPSVALI holds. If
                // GPSVALI isn't "M" and the point has coordinates, the alert list still opens when
                // the user is far away.
                validarCoordenada(modeloModulos.getNombre());
            } else if (modeloModulos.getNombre().equalsIgnoreCase("SIMS MULTILINEA")) {
                // SIMS MULTILINEA skips both inicioDia and the location check and goes straight to
                // iniciaActividad.
                iniciaActividad(modeloModulos.getNombre(), 0.0);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("VISOR CHECKLIST")) {
                // Clearing the map, visor and PDF preferences gives VisorMapa a fresh start. The
                // three map entries differ only in the "selItem" extra: 4, absent, or 1.
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();
                Intent mapa = new Intent(Modulos.this, VisorMapa.class);
                mapa.putExtra("selItem", 4);
                startActivity(mapa);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("VISOR CHECK IN")) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();
                Intent mapa = new Intent(Modulos.this, VisorMapa.class);
                startActivity(mapa);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("MAPPING")) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();
                Intent mapa = new Intent(Modulos.this, VisorMapa.class);
                mapa.putExtra("selItem", 1);
                startActivity(mapa);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("VISITA PDV")) {
                Intent segInicio = new Intent(Modulos.this, Seguimiento.class);
                startActivity(segInicio);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("REAL TIME")) {
                Intent real = new Intent(Modulos.this, SeccionesReal.class);
                startActivity(real);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("CIS")) {
                Intent cis = new Intent(Modulos.this, SeccionesCis.class);
                startActivity(cis);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("CLASIFICACIÓN DE TIENDA")) {

                Intent clasificacionTienda = new Intent(Modulos.this, PrincipalClasificacionTienda.class);
                startActivity(clasificacionTienda);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("COMUNICADOS")) {
                // Below API 31 the storage permission must be granted first. The same request is
                // made whether or not a rationale should be shown, and a grant continues in
                // onRequestPermissionsResult rather than here.
                if (Build.VERSION.SDK_INT < 31) {
                    if (ContextCompat.checkSelfPermission(Modulos.this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(Modulos.this, WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(Modulos.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                        } else {
                            ActivityCompat.requestPermissions(Modulos.this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                        }
                    } else {
                        // The request text is "NUMCIA,PTN,C". DownloadJson with type "Comunicados"
                        // only checks the reply for FALLO_CONEXION before it opens BotonesPDF.
                        String datos = userData.getString("NUMCIA", "") + "," + userData.getString("PTN", "") + "," + "C";
                        new DownloadJson(Modulos.this, "Comunicados", userData.getString("PTN", "")).execute(datos);
                    }
                } else {
                    String datos = userData.getString("NUMCIA", "") + "," + userData.getString("PTN", "") + "," + "C";
                    new DownloadJson(Modulos.this, "Comunicados", userData.getString("PTN", "")).execute(datos);
                }
            } else if (modeloModulos.getNombre().equalsIgnoreCase("DASHBOARD IMAGEN RETAIL")) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();
                Intent dashboardImagen = new Intent(Modulos.this, BotonesPrincipales.class);
                startActivity(dashboardImagen);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (modeloModulos.getNombre().equalsIgnoreCase("VISOR ACTIVACIONES PREPAGO")) {
                Intent visorPrep = new Intent(Modulos.this, VisorActivaPrepActivity.class);
                startActivity(visorPrep);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        rvModulos.setAdapter(adaptadorMenuModulos);
        // The grid has two columns and scrolls vertically. The list starts empty, and the progress
        // bar stays visible until llenarLista's worker finishes.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvModulos.setLayoutManager(gridLayoutManager);

        llenarLista();
    }

    /**
     * Builds the entries on a single-thread executor. When moduloSel is "actividad", the entries
     * depend on formatoRastreo. BBR gives CHECKLIST, ALERTAS, CHECKIN/OUT, SIMS MULTILINEA and
     * HORARIOS. TDA gives CHECKLIST, ALERTAS, CHECKIN/OUT, ACTA and HORARIOS. KSK gives CHECKLIST,
     * ALERTAS, CHECKIN/OUT and HORARIOS. ED and MPDV give CHECKLIST, ALERTAS and CHECKIN/OUT, and
     * any other format gives only CHECKLIST and ALERTAS.
     */
    private void llenarLista() {

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // cancelarHilo may shut the executor down before this runs. In that case no
                // entries are added, but the final UI step below is still posted.
                if (!backgroundExecutor.isShutdown()) {
                    ModulosBean modulosBean = new ModulosBean();


                    // moduloSel is compared ignoring case. Any value other than actividad, monitor
                    // or imagen, including an empty one, falls to the REAL TIME, CIS and prepaid
                    // activations set.
                    if (infoPto.getString("moduloSel", "").equalsIgnoreCase("actividad")) {
                        // A lanza of null or anything other than "S" gives the default icon. Only
                        // the icon changes; the name stays CHECKLIST.
                        if (lanza != null) {
                            if (lanza.equalsIgnoreCase("S")) {
                                modulosBean.setNombre("CHECKLIST");
                                modulosBean.setImagen(R.drawable.check_lanza);
                                modulosBean.setListas("");
                                modulosBeanArrayList.add(modulosBean);
                            } else {
                                modulosBean.setNombre("CHECKLIST");
                                modulosBean.setImagen(R.drawable.check_negroo);
                                modulosBean.setListas("");
                                modulosBeanArrayList.add(modulosBean);
                            }
                        } else {
                            modulosBean.setNombre("CHECKLIST");
                            modulosBean.setImagen(R.drawable.check_negroo);
                            modulosBean.setListas("");
                            modulosBeanArrayList.add(modulosBean);
                        }

                        ModulosBean modulosBean2 = new ModulosBean();
                        modulosBean2.setNombre("ALERTAS");
                        modulosBean2.setImagen(R.drawable.alertas_negro);
                        modulosBean2.setListas("");
                        modulosBeanArrayList.add(modulosBean2);

                        // Both branches add the same CHECKIN/OUT entry, so it appears for BBR,
                        // TDA, ED, KSK and MPDV.
                        if (infoPto.getString("formatoRastreo", "").equalsIgnoreCase("BBR") || infoPto.getString("formatoRastreo", "").equalsIgnoreCase("TDA")) {
                            ModulosBean modulosBean6 = new ModulosBean();
                            modulosBean6.setNombre("CHECKIN/OUT");
                            modulosBean6.setImagen(R.drawable.tiempo_fuera_1);
                            modulosBean6.setListas("");
                            modulosBeanArrayList.add(modulosBean6);
                        } else if (infoPto.getString("formatoRastreo", "").equalsIgnoreCase("ED") || infoPto.getString("formatoRastreo", "").equalsIgnoreCase("KSK")
                                || infoPto.getString("formatoRastreo", "").equalsIgnoreCase("MPDV")) {
                            ModulosBean modulosBean6 = new ModulosBean();
                            modulosBean6.setNombre("CHECKIN/OUT");
                            modulosBean6.setImagen(R.drawable.tiempo_fuera_1);
                            modulosBean6.setListas("");
                            modulosBeanArrayList.add(modulosBean6);
                        }


                        // HORARIOS is added here for TDA and KSK and in the next block for BBR. A
                        // format matches at most one of these branches, so the entry appears only
                        // once.
                        if (infoPto.getString("formatoRastreo", "").equalsIgnoreCase("TDA")) {
                            ModulosBean modulosActa = new ModulosBean();
                            modulosActa.setNombre("ACTA");
                            modulosActa.setImagen(R.drawable.acta_entrega);
                            modulosActa.setListas("");
                            modulosBeanArrayList.add(modulosActa);

                            ModulosBean horarios = new ModulosBean();
                            horarios.setNombre("HORARIOS");
                            horarios.setImagen(R.drawable.hor);
                            horarios.setListas("");
                            modulosBeanArrayList.add(horarios);
                        } else if (infoPto.getString("formatoRastreo", "").equalsIgnoreCase("KSK")) {
                            ModulosBean horarios = new ModulosBean();
                            horarios.setNombre("HORARIOS");
                            horarios.setImagen(R.drawable.hor);
                            horarios.setListas("");
                            modulosBeanArrayList.add(horarios);
                        }

                        if (infoPto.getString("formatoRastreo", "").equalsIgnoreCase("BBR")) {
                            ModulosBean simsMultilinea = new ModulosBean();
                            simsMultilinea.setNombre("SIMS MULTILINEA");
                            simsMultilinea.setImagen(R.drawable.menu_multilinea);
                            simsMultilinea.setListas("");
                            modulosBeanArrayList.add(simsMultilinea);

                            ModulosBean horarios = new ModulosBean();
                            horarios.setNombre("HORARIOS");
                            horarios.setImagen(R.drawable.hor);
                            horarios.setListas("");
                            modulosBeanArrayList.add(horarios);

                        }
                    } else if (infoPto.getString("moduloSel", "").equalsIgnoreCase("monitor")) {

                        modulosBean.setNombre("VISOR CHECKLIST");
                        modulosBean.setImagen(R.drawable.check_negro);
                        modulosBean.setListas("");
                        modulosBeanArrayList.add(modulosBean);

                        ModulosBean comunicados = new ModulosBean();
                        comunicados.setNombre("COMUNICADOS");
                        comunicados.setImagen(R.drawable.comunicados);
                        comunicados.setListas("");
                        modulosBeanArrayList.add(comunicados);

                        ModulosBean visorCheckIn = new ModulosBean();
                        visorCheckIn.setNombre("VISOR CHECK IN");
                        visorCheckIn.setImagen(R.drawable.aperturas_negro);
                        visorCheckIn.setListas("");
                        modulosBeanArrayList.add(visorCheckIn);

                        ModulosBean modulosBean3 = new ModulosBean();
                        modulosBean3.setNombre("MAPPING");
                        modulosBean3.setImagen(R.drawable.mapping);
                        modulosBean3.setListas("");
                        modulosBeanArrayList.add(modulosBean3);

                        ModulosBean visitaPPDV = new ModulosBean();
                        visitaPPDV.setNombre("VISITA PDV");
                        visitaPPDV.setImagen(R.drawable.seg_ruta);
                        visitaPPDV.setListas("");
                        modulosBeanArrayList.add(visitaPPDV);

                    } else if (infoPto.getString("moduloSel", "").equalsIgnoreCase("imagen")) {
                        ModulosBean modulosBean5 = new ModulosBean();
                        modulosBean5.setNombre("OPERACIÓN IMAGEN RETAIL");
                        modulosBean5.setImagen(R.drawable.check_negroo);
                        modulosBean5.setListas("");
                        modulosBeanArrayList.add(modulosBean5);

                        ModulosBean dashboardImagenRetail = new ModulosBean();
                        dashboardImagenRetail.setNombre("DASHBOARD IMAGEN RETAIL");
                        dashboardImagenRetail.setImagen(R.drawable.dashboard_retail);
                        dashboardImagenRetail.setListas("");
                        modulosBeanArrayList.add(dashboardImagenRetail);
                    } else {
                        modulosBean.setNombre("REAL TIME");
                        modulosBean.setImagen(R.drawable.real_menu);
                        modulosBean.setListas("");
                        modulosBeanArrayList.add(modulosBean);

                        ModulosBean modulosBean2 = new ModulosBean();
                        modulosBean2.setNombre("CIS");
                        modulosBean2.setImagen(R.drawable.cis_retail);
                        modulosBean2.setListas("");
                        modulosBeanArrayList.add(modulosBean2);

                        ModulosBean modulosdev = new ModulosBean();
                        modulosdev.setNombre("VISOR ACTIVACIONES PREPAGO");
                        modulosdev.setImagen(R.drawable.ic_modulo_visor_prep);
                        modulosdev.setListas("");
                        modulosBeanArrayList.add(modulosdev);
                    }

                    // The list was changed off the main thread, so the adapter is notified on the
                    // main executor.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            adaptadorMenuModulos.notifyDataSetChanged();

                        }
                    });
                }

                // This step runs even after an early shutdown. It shuts the executor, whose single
                // task is done, hides the progress bar and shows the grid.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        backgroundExecutor.shutdown();
                        pbModulos.setVisibility(View.GONE);
                        rvModulos.setVisibility(View.VISIBLE);
                    }
                });
            }
        };

        // Each call creates a new executor. It is assigned before execute, so the runnable's
        // isShutdown check always sees this instance.
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
        backgroundExecutor.execute(runnable);
    }

    /**
     * Called on back navigation. It acts only while the worker has not fully terminated:
     * shutdownNow interrupts the running task and drops queued ones.
     */
    private void cancelarHilo() {
        if (backgroundExecutor != null && !backgroundExecutor.isTerminated()) {
            backgroundExecutor.shutdownNow();
            mExecutor = null;
        }
    }

    /**
     * Runs the reset once per calendar day. It compares the "dia" stored in the "fecha"
     * preferences with the date of horaIni, which is the activity's creation time, not the tap
     * time. On a new day it records the date and time, and resets apertura and cierreAt. It
     * inserts an InicioPOJO and deletes stored communication files and tables. It then clears the
     * filled-list preferences and sends the start report.
     */
    private void inicioDia() {

        SharedPreferences horario = getSharedPreferences("fecha", Context.MODE_PRIVATE);

        String dia = horario.getString("dia", "");

        SimpleDateFormat dateFormhora = new SimpleDateFormat("HH:mm:ss");
        String horaIn = dateFormhora.format(horaIni);

        SimpleDateFormat dateFormDia = new SimpleDateFormat("dd/MM/yyyy");
        String diaIn = dateFormDia.format(horaIni);

        if (!dia.equals(diaIn)) {
            SharedPreferences.Editor editorDay = horario.edit();
            editorDay.putString("dia", diaIn);
            editorDay.putString("hora", horaIn);
            editorDay.apply();
            editorUserData.putBoolean("apertura", false);
            editorUserData.putBoolean("cierreAt", false);
            editorUserData.apply();
            InicioPOJO inicioPOJO = new InicioPOJO(diaIn, userData.getString("PTN", ""), horaIn);
            InicioDAO inicioDAO = new InicioDAO();

            inicioDAO.inserta(inicioPOJO);

            List<ComunicadosPOJO> listComunicados = comunicadosDAO.getAll();

            if (listComunicados.size() > 0) {
                for (int i = 0; i < listComunicados.size(); i++) {
                    // A file is deleted only when its stored name resolves inside getFilesDir and
                    // the file exists. Names that would reach outside that directory are logged as
                    // missing.
                    File carpetaTemporal = new File(getFilesDir() + "/", listComunicados.get(i).getNombre());
                    if (archivoEnCarpetaInterna(listComunicados.get(i).getNombre()) && carpetaTemporal.exists()) {
                        boolean adsf = carpetaTemporal.delete();
                        Log.d("MensajeBorrar", "" + adsf);
                    } else {
                        Log.d("MensajeBorrar", "No existe");
                    }
                }
            }


            // The tables are emptied after the file loop, because the loop needs the names
            // returned by comunicadosDAO.getAll.
            comunicadosDAO.deleteAll();
            new AttuidDAO().deleteAll();

            SharedPreferences listasLlenas = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);

            listasLlenas.edit().clear().apply();

            // This is the same file as the CHECK constant, so the per-point flags that
            // iniciaActividad writes are wiped each new day.
            SharedPreferences listasLlenas2 = getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE);

            listasLlenas2.edit().clear().apply();

            new ListasDAO().deleteAll();

            // Resets SQLite's autoincrement counter for LISTAS_POJO, so new list rows start
            // numbering from 1 again after deleteAll.
            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

            // The payload is "PTN,date,time" with separators stripped: dd/MM/yyyy becomes
            // ddMMyyyy, and "08:05:09" becomes "080509".
            new enviaInicio(Modulos.this).execute(userData.getString("PTN", "") + "," + diaIn.replace("/", "") + "," + horaIn.replace(":", ""));
        }


    }

    /**
     * Opens a downloaded document by file name together with its folio, started for a result with
     * request code 1234.
     */
    private void iniciarPdf(String docName, String folio) {
        Intent intent = new Intent(this, PdfActivity.class);
        intent.putExtra("docname", docName);
        intent.putExtra("folio", folio);
        startActivityForResult(intent, 1234);
    }

    /**
     * Canonicalizes getFilesDir and the joined name, and accepts only paths strictly below the
     * directory. For example, "a.pdf" passes, but "../x.pdf" and "" resolve to the directory
     * itself or above it and fail. An IOException also returns false.
     */
    private boolean archivoEnCarpetaInterna(String nombre) {
        try {
            File base = getFilesDir().getCanonicalFile();
            File destino = new File(base, nombre).getCanonicalFile();
            return destino.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Code 1 (location) only shows a toast, so the user must tap the module again after granting.
     * Code 2 opens Comunicados with an empty title when granted. An empty grantResults array, as
     * when the request is interrupted, takes the else branches.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, "Permiso de almacenamiento autorizado", Toast.LENGTH_LONG).show();
                }
                return;
            }
            case PERMISO_ALMACENAMIENTO2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(this, "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Intent comunicados = new Intent(this, Comunicados.class);
                    comunicados.putExtra("titulo", "");
                    startActivity(comunicados);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                return;
            }
        }
    }

    /**
     * Offers two list sets. Each button saves its list ids in userData under "etiquetasDesc" and
     * "listas", then starts cargaListas in "acta" mode, which opens ListListaIndicadores with acta
     * set to true. distancia and distCorrecto are passed through unchanged.
     */
    private void dialogoActa(double distancia, boolean distCorrecto) {
        Dialog alerta = new Dialog(this);
        alerta.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alerta.setContentView(R.layout.dialogo_acta);
        alerta.setCancelable(true);

        Button historico = alerta.findViewById(R.id.cieBtn);

        historico.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alerta.dismiss();
                SharedPreferences.Editor editorListas = userData.edit();
                // A fixed set of 21 ids, 1050 through 1070.
                editorListas.putString("etiquetasDesc", "1050,1051,1052,1053,1054,1055,1056,1057,1058,1059,1060,1061,1062,1063,1064,1065,1066,1067,1068,1069,1070");
                editorListas.putString("listas", "1050,1051,1052,1053,1054,1055,1056,1057,1058,1059,1060,1061,1062,1063,1064,1065,1066,1067,1068,1069,1070");
                editorListas.putString("etiquetas", ".LISTAS");
                editorListas.apply();

                new cargaListas(distancia, distCorrecto, "acta", "").execute();
            }
        });

        Button botonRetail = alerta.findViewById(R.id.entreBtn);

        botonRetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alerta.dismiss();

                // Called with the bounds 600 and 999. The loop then keeps ids above 609 and below
                // 1011, plus any id that is not a number. For example, rows 605, 612 and 700 give
                // "612,700,", and the appended tail makes "612,700,1010,1020". With no rows the
                // result is just "1010,1020".
                List<ListaIndicadoresPOJO> list = listaIndicadoresDAO.obtenerTodosIds(600, 999);

                String ids = "";
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ListaIndicadoresPOJO listaIndicadoresPOJO = list.get(i);
                        Log.d("MensajeLista45", "" + listaIndicadoresPOJO.getIdlistaindicadores());
                        try {
                            if (Integer.parseInt(listaIndicadoresPOJO.getIdlistaindicadores()) > 609 && Integer.parseInt(listaIndicadoresPOJO.getIdlistaindicadores()) < 1011) {
                                ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                            }
                        } catch (Exception e) {
                            ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                        }
                    }
                }

                SharedPreferences.Editor editorListas = userData.edit();
                editorListas.putString("etiquetasDesc", ids.concat("1010,1020"));
                editorListas.putString("listas", ids.concat("1010,1020"));
                editorListas.putString("etiquetas", ".LISTAS");
                editorListas.apply();

                new cargaListas(distancia, distCorrecto, "acta", "").execute();
            }
        });
        alerta.show();
    }

    /**
     * Without fine location permission it only requests it, with code 1, and stops. Otherwise it
     * replaces any earlier ObtenerCoordenadas: a running one is cancelled, and a new task always
     * starts.
     */
    private void validarCoordenada(String boton) {
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(Modulos.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    PERMISO_ALMACENAMIENTO);

        } else {
            if (obtenerCoordenadas != null) {
                if (obtenerCoordenadas.getStatus() == AsyncTask.Status.RUNNING) {
                    obtenerCoordenadas.cancel(true);
                } else {
                    obtenerCoordenadas = null;
                }
            }
            obtenerCoordenadas = new ObtenerCoordenadas(Modulos.this, boton);
            obtenerCoordenadas.execute();
        }
    }

    /**
     * Reloads the selected point row and copies its fields into userData for the next screens;
     * with no row it only shows a toast. The button name then picks the screen. The final branch
     * also stores per-point flags in the BotonesLlenados file under keys made of the point id plus
     * a suffix; for example, id "P7" gives "P7prote" and "P7cumpli".
     */
    @SuppressLint("ApplySharedPref")
    private void iniciaActividad(String boton, double distancia) {
        List<PuntoPOJO> listPuntoPojo = puntoDao.obtieneDatoIDPunto(infoPto.getString("puntoSelec", ""), attuidShared.getString("ATTUID", ""), userData.getString("PTN", ""));

        Log.d("MensajeDatosPDV", "Boton Seleccionado: " + boton);
        if (listPuntoPojo.size() > 0) {
            Log.d("MensajeDatosPDV", "DATOS: " + listPuntoPojo.get(0).getCalidadserv());
            SharedPreferences.Editor editorUser = userData.edit();
            editorUser.putString("descripcion", listPuntoPojo.get(0).getDescripcion());
            editorUser.putString("id", listPuntoPojo.get(0).getIdpunto());
            editorUser.putString("posicionDire", listPuntoPojo.get(0).getPosicionDire());
            editorUser.putString("posicionCo", listPuntoPojo.get(0).getPosicionCo());
            editorUser.putString("formato", listPuntoPojo.get(0).getFormato());
            editorUser.putString("etiquetasDesc", listPuntoPojo.get(0).getEtiquetasdesc());
            editorUser.putString("etiquetas", ".LISTAS");
            editorUser.putString("boton", "check");
            editorUser.putString(listPuntoPojo.get(0).getIdpunto() + "listasTes", listPuntoPojo.get(0).getListas());
            editorUser.putString("tipoBoton", "");
            editorUser.putString("idBtn", "-");
            editorUser.putString("lanza", listPuntoPojo.get(0).getLanza());
            editorUser.putString("mpop", listPuntoPojo.get(0).getMpop());
            editorUser.putString("ins", listPuntoPojo.get(0).getIns());
            editorUser.putString("pro", listPuntoPojo.get(0).getPro());
            editorUser.putString("plano", listPuntoPojo.get(0).getPlano());
            editorUser.putString("mpoppro", listPuntoPojo.get(0).getMpoppro());
            editorUser.putString("imaretailbbr", listPuntoPojo.get(0).getImaretailbbr());
            editorUser.putString("auditoria", listPuntoPojo.get(0).getAuditoria());
            editorUser.putString("auditoriaAnual", listPuntoPojo.get(0).getAuditoriaanual());
            editorUser.putString("bcp", listPuntoPojo.get(0).getBcp());
            editorUser.putString("calidadservicio", listPuntoPojo.get(0).getCalidadserv());
            editorUser.putString("filas", listPuntoPojo.get(0).getFilas());
            editorUser.putString("cpr", listPuntoPojo.get(0).getCpr());
            editorUser.putString("comentarios", listPuntoPojo.get(0).getComentarios());
            editorUser.apply();

            if (boton.equalsIgnoreCase("CHECKIN/OUT")) {
                // The editor is reused after its first apply, and this second apply stores
                // "listas" as "11,12" for the check-in/out list.
                editorUser.putString("listas", "11,12");
                editorUser.apply();

                Intent checkInOut = new Intent(Modulos.this, ListListaIndicadores.class);

                checkInOut.putExtra("coordina", false);
                checkInOut.putExtra("campanasCondi", false);
                checkInOut.putExtra("acta", false);
                checkInOut.putExtra("multilinea", false);
                startActivity(checkInOut);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            } else if (boton.equalsIgnoreCase("SIMS MULTILINEA")) {
                Intent multilinea = new Intent(Modulos.this, BotonesMultilinea.class);
                startActivity(multilinea);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else if (boton.equalsIgnoreCase("ALERTAS")) {
                // Reached for ALERTAS when the location check let it through; it fetches the alert
                // list the same way as ObtenerCoordenadas does directly.
                new obtieneAlerta().execute();
            } else {

                // Every key is prefixed with the point id, so values from different points don't
                // overwrite each other until inicioDia clears the file.
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "prote", listPuntoPojo.get(0).getProteccion());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "carr", listPuntoPojo.get(0).getCarrera());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "teso", listPuntoPojo.get(0).getTesoreria());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "marc", listPuntoPojo.get(0).getMarca());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "chop", listPuntoPojo.get(0).getChop());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "inci", listPuntoPojo.get(0).getInci());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "oper", listPuntoPojo.get(0).getOper());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "invent", listPuntoPojo.get(0).getInvent());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "comer", listPuntoPojo.get(0).getComer());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "aper", listPuntoPojo.get(0).getApertura());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "visita", listPuntoPojo.get(0).getVisita());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "ins", listPuntoPojo.get(0).getIns());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "calserv", listPuntoPojo.get(0).getCalidadserv());

                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "audito", listPuntoPojo.get(0).getAuditoria());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "auditoAnual", listPuntoPojo.get(0).getAuditoriaanual());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "plano", listPuntoPojo.get(0).getPlano());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "filas", listPuntoPojo.get(0).getFilas());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "cpr", listPuntoPojo.get(0).getCpr());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "coment", listPuntoPojo.get(0).getComentarios());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "segInfo", listPuntoPojo.get(0).getSeginfo());

                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "cierre", listPuntoPojo.get(0).getCierre());
                editorBtnLlenos.putString(listPuntoPojo.get(0).getIdpunto() + "cumpli", listPuntoPojo.get(0).getCumplimiento());
                editorBtnLlenos.apply();

                Log.d("MensajeForm222", "Forma Check 2222 " + listPuntoPojo.get(0).getChop());

                // CHECKLIST maps to "check", and the two retail operation names map to "mpop". Any
                // other name reaching here sends an empty mode, which cargaListas sends to Botones
                // with selecMenu "596", the same as "check".
                String lanzaMpop = "";
                if (boton.equalsIgnoreCase("CHECKLIST")) {
                    lanzaMpop = "check";
                } else if (boton.equalsIgnoreCase("RETAIL OPERATION") || boton.equalsIgnoreCase("OPERACIÓN IMAGEN RETAIL")) {
                    lanzaMpop = "mpop";
                }

                new cargaListas(distancia, true, lanzaMpop, "").execute();
            }

        } else {
            Toast.makeText(getApplicationContext(), "No hay punto Seleccionado", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Rounds only the fractional part. For 3.14159 with 2 decimals: floor 3, fraction scaled to
     * 14.159, rounded to 14, result 3.14. For a negative value the floor moves down first: -2.346
     * gives -3 plus 0.65, which is -2.35.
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
     * Shows the distance warning used for GPSVALI "M". Its only button dismisses the dialog and
     * still starts the module with the measured distance. Cancelling the dialog with back starts
     * nothing.
     */
    @SuppressLint("NewApi")
    public void mostrarDialogoAlerta(String validar, final String boton, double distancia) {
        final Dialog ubicacion = new Dialog(this);
        ubicacion.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ubicacion.setContentView(R.layout.custom);
        ubicacion.setCancelable(true);

        TextView titulo = ubicacion.findViewById(R.id.txtTitulo);
        titulo.setText("Distancia Gps");
        TextView texto = ubicacion.findViewById(R.id.text);
        texto.setText(validar);
        texto.setTextSize(12);
        ImageView imagen = ubicacion.findViewById(R.id.image);
        imagen.setImageResource(R.drawable.alertaa);

        Button salir = ubicacion.findViewById(R.id.aceptarSalir);
        salir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ubicacion.dismiss();
                iniciaActividad(boton, distancia);

            }
        });
        ubicacion.show();
    }


    /**
     * Asks the server for the alert list id for the user's PTN and the selected point, looks that
     * id up locally, and opens the first matching indicator in IndicadoresOpcionesDinamico. A
     * non-cancelable progress dialog stays up until onPostExecute.
     */
    private class obtieneAlerta extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Modulos.this);
            dialog.setMessage("Obteniendo lista...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // con is created lazily and shared with DownloadJson and DownloadTask; DownloadTask
            // relies on it already being set.
            if (con == null) {
                con = new Conexion(Modulos.this);
            }

            return con.getAlerta(userData.getString("PTN", ""), infoPto.getString("puntoSelec", ""));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // An empty reply means no list is assigned, and "FALLO_CONEXION" marks a connection
            // failure. Any other text is treated as a list id, and an id with no local rows gives
            // a toast instead.
            if (s.isEmpty()) {
                Toast.makeText(Modulos.this, "No hay lista asignada, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(Modulos.this, "Ocurrio un problema con la conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else {
                List<ListaIndicadoresPOJO> listIndicadores = listaIndicadoresDAO.obtieneId(s);
                if (listIndicadores.size() > 0) {
                    Intent lista = new Intent(Modulos.this, IndicadoresOpcionesDinamico.class);
                    // Only the first matching row is forwarded; every extra comes from that single
                    // ListaIndicadoresPOJO.
                    lista.putExtra("tipo", listIndicadores.get(0).getInditipo());
                    lista.putExtra("opciones", listIndicadores.get(0).getIndiopciones());
                    lista.putExtra("descripcion", listIndicadores.get(0).getIndidesc());
                    lista.putExtra("idOpciones", listIndicadores.get(0).getIndiid());
                    lista.putExtra("idLista", listIndicadores.get(0).getIdlistaindicadores());
                    lista.putExtra("ciclo", listIndicadores.get(0).getIndiciclo());
                    lista.putExtra("obligatorio", listIndicadores.get(0).getIndiobligarorio());
                    lista.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                    lista.putExtra("lista", "alerta");
                    lista.putExtra("validar", true);

                    lista.putExtra("tesoreria", false);
                    lista.putExtra("contiatt", true);
                    lista.putExtra("campanasCondi", false);

                    startActivity(lista);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);

                } else {
                    Toast.makeText(Modulos.this, "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        }
    }


    /**
     * Does no background work: doInBackground only reports whether the mode is "acta". The modes
     * lead to different screens. "acta" opens ListListaIndicadores with coordina and acta set to
     * true. "check" opens Botones with selecMenu "596", and "mpop" opens Botones with "11596". The
     * bcp constructor argument is not stored; the field is always "N".
     */
    private class cargaListas extends AsyncTask<String, Integer, Boolean> {
        private boolean distCorrecto;
        private String acta, bcp;
        private ProgressDialog dialog;
        double distancia;

        cargaListas(double distancia, boolean distCorrecto, String acta, String bcp) {
            this.distancia = distancia;
            this.distCorrecto = distCorrecto;
            this.acta = acta;
            this.bcp = "N";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Modulos.this);
            dialog.setMessage("Obteniendo Listas...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            return acta.equalsIgnoreCase("acta");
        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);

            if (s) {
                Intent intent = new Intent(Modulos.this, ListListaIndicadores.class);
                intent.putExtra("coordina", true);
                intent.putExtra("campanasCondi", false);
                intent.putExtra("multilinea", false);

                if (acta.equalsIgnoreCase("acta")) {
                    intent.putExtra("acta", true);
                } else {
                    intent.putExtra("acta", false);
                }

                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                if (acta.equalsIgnoreCase("check")) {
                    if (!bcp.equalsIgnoreCase("c")) {
                        Intent listIntent = new Intent(Modulos.this, Botones.class);
                        if (acta.equals("mpop")) {
                            listIntent.putExtra("selecMenu", "11596");
                        } else {
                            listIntent.putExtra("selecMenu", "596");
                        }

                        listIntent.putExtra("retailOper", false);
                        listIntent.putExtra("coordina", true);
                        listIntent.putExtra("acta", false);

                        startActivity(listIntent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Intent listIntent = new Intent(Modulos.this, Botones.class);
                    if (acta.equals("mpop")) {
                        listIntent.putExtra("selecMenu", "11596");
                    } else {
                        listIntent.putExtra("selecMenu", "596");
                    }

                    listIntent.putExtra("retailOper", false);
                    listIntent.putExtra("coordina", true);
                    listIntent.putExtra("acta", false);

                    startActivity(listIntent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }


            }
            dialog.dismiss();
        }
    }

    /**
     * Sends one coordinate record. When the server answers "SIN_DATOS", the payload is stored in
     * DN_Guardados_DAO with the "^°^°^°" prefix, and the datosLink counter in "totalAlma" goes up
     * by one. Any other answer counts as sent.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String> {
        private Activity activity;

        public EnviaDatosServer(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            Conexion con = new Conexion(activity);
            String resultado = con.enviaCordenadas(params[0]);
            if (resultado.equals("SIN_DATOS")) {
                return params[0];
            } else {
                return "correcto";
            }
        }

        @Override
        protected void onPostExecute(String s) {

            if (!s.equalsIgnoreCase("correcto")) {
                SharedPreferences total = getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorTotal = total.edit();

                // The counter is read and written back in two steps on the main thread; it starts
                // at 0 if absent.
                int totalGuardados = total.getInt("datosLink", 0);

                DN_GuardadosPOJO dn = new DN_GuardadosPOJO("^°^°^°" + s);
                DN_Guardados_DAO dnD = new DN_Guardados_DAO();
                dnD.insert(dn);

                editorTotal.putInt("datosLink", totalGuardados + 1);
                editorTotal.apply();

                Log.d("Mensaje", "^°^°^°" + s);
            }

        }
    }

    /**
     * Asks conectaPdf for document info for one type and PTN. "Comunicados" only needs a reply
     * that is not a failure. "Incentivos" expects at least four comma fields, where "1" in the
     * second field means the third holds a file name and the fourth a folio. A name already cached
     * in the "pdf" preferences whose file still exists opens directly; a new name or a missing
     * file triggers DownloadTask.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {

        private String tipo, ptn;
        private String[] datosSep;
        private ProgressDialog dialog;
        private Context context;

        public DownloadJson(Context context, String tipo, String ptn) {
            this.context = context;
            this.tipo = tipo;
            this.ptn = ptn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Dismissed before branching, so a following toast, screen or download dialog doesn't
            // overlap it.
            dialog.dismiss();
            if (tipo.equals("Incentivos")) {
                Log.d("MensajePDF", "resultado " + s);
                datosSep = s.split(",");
                if (!s.equals("FALLO_CONEXION")) {
                    // Any flag value other than "1" opens Comunicados with the type as its title
                    // instead of a file.
                    if (datosSep[1].equals("1")) {
                        // A non-empty name that resolves outside the files directory is refused.
                        // An empty name passes this test and reaches the checks below.
                        if (!datosSep[2].isEmpty() && !archivoEnCarpetaInterna(datosSep[2])) {
                            Toast.makeText(Modulos.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                        } else if (!sharedPdf.getString(tipo, "").equals(datosSep[2])) {
                            new DownloadTask(Modulos.this, datosSep[2], datosSep[3]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + userData.getString("CIA", "") + "/" + datosSep[2]);
                            editorPdf.putString(tipo, datosSep[2]);
                            editorPdf.apply();
                        } else {
                            File fichero = new File(getFilesDir() + "/", datosSep[2]);
                            if (!fichero.exists()) {
                                // Here the whole reply, not just the name, is saved under the type
                                // before the file is downloaded again.
                                editorPdf.putString(tipo, s);
                                editorPdf.apply();
                                new DownloadTask(Modulos.this, datosSep[2], datosSep[3]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + userData.getString("CIA", "") + "/" + datosSep[2]);
                            } else {
                                if (datosSep[2].equals("")) {
                                    Toast.makeText(Modulos.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2], datosSep[3]);
                                }
                            }
                        }


                    } else {
                        Intent comunicados = new Intent(Modulos.this, Comunicados.class);
                        comunicados.putExtra("titulo", tipo);
                        startActivity(comunicados);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Toast.makeText(Modulos.this, "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            } else if (tipo.equals("Comunicados")) {
                if (!s.equals("FALLO_CONEXION")) {
                    Intent botonesIntent = new Intent(Modulos.this, BotonesPDF.class);
                    botonesIntent.putExtra("coordina", true);
                    botonesIntent.putExtra("acta", false);

                    startActivity(botonesIntent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(Modulos.this, "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Same flow as the "Incentivos" branch, with the name at index 0 and the folio at
                // index 1.
                datosSep = s.split(",");
                Log.d("MensajePDF", "resultado " + s);
                if (!s.equals("FALLO_CONEXION")) {
                    if (!datosSep[0].isEmpty() && !archivoEnCarpetaInterna(datosSep[0])) {
                        Toast.makeText(Modulos.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                    } else if (!sharedPdf.getString(tipo, "").equals(datosSep[0])) {
                        new DownloadTask(Modulos.this, datosSep[0], datosSep[1]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + userData.getString("CIA", "") + "/" + datosSep[0]);
                        editorPdf.putString(tipo, datosSep[0]);
                        editorPdf.apply();
                    } else {
                        File fichero = new File(getFilesDir() + "/", datosSep[0]);
                        if (!fichero.exists()) {
                            editorPdf.putString(tipo, s);
                            editorPdf.apply();
                            new DownloadTask(Modulos.this, datosSep[0], datosSep[1]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + userData.getString("CIA", "") + "/" + datosSep[0]);
                        } else {
                            if (datosSep[0].equals("")) {
                                Toast.makeText(Modulos.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                            } else {
                                iniciarPdf(datosSep[0], datosSep[1]);
                            }
                        }
                    }
                } else {
                    Toast.makeText(Modulos.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            if (con == null) {
                con = new Conexion(Modulos.this);
            }

            // con is created here if needed, so it is set by the time DownloadTask starts from
            // onPostExecute.
            return con.conectaPdf(strings[0], tipo, ptn);
        }
    }

    /**
     * Fetches one file with con.descargarPDF under the given name and opens it when the reply is
     * "DESCARGA_EXITOSA". Any other reply, or an empty name, shows the retry toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private Context context;
        private String folio, nombrePdf;

        public DownloadTask(Context context, String nombrePdf, String folio) {
            this.context = context;
            this.nombrePdf = nombrePdf;
            this.folio = folio;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            if (s.equals("DESCARGA_EXITOSA")) {
                if (!nombrePdf.equals("")) {
                    iniciarPdf(nombrePdf, folio);
                } else {
                    Toast.makeText(Modulos.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(Modulos.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            // Uses the shared con without creating it, which works because this task is only
            // started from DownloadJson.onPostExecute.
            return con.descargarPDF(strings[0], nombrePdf);
        }
    }

    /**
     * Collects a fix, measures its distance to the point, and opens the tapped module according to
     * GPSVALI. It holds the activity through a WeakReference and returns "NA" when the activity is
     * gone. Otherwise it returns the fix string seen by the last request, or "" if there was none.
     * It returns "ERROR" when the measuring step throws, for example on an empty fix.
     */
    @SuppressLint("StaticFieldLeak")
    private class ObtenerCoordenadas extends AsyncTask<String, Integer, String> {
        /**
         * validarGps is true only when the point has usable stored coordinates; distanciaCorrecta
         * is true only when the fix lies within GPSDIST.
         */
        boolean validarGps, distanciaCorrecta = false;
        private double distancia = 0.0;
        private String botonSeleccionado;
        private ProgressDialog progressDialog;
        private WeakReference<Activity> mActivity;
        private Activity activity;

        ObtenerCoordenadas(Activity activity, String boton) {
            mActivity = new WeakReference<>(activity);
            this.botonSeleccionado = boton;
        }

        @Override
        protected void onPreExecute() {
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Obteniendo Coordenadas");
                progressDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            activity = mActivity.get();
            if (activity != null) {
                String resultado = "";
                try {

                    // Each request returns datosObtenidos as it stood before its own callback
                    // fires; the 400 ms sleep gives the main-looper callback time to update it.
                    // Four requests always run. If the fourth still sees no fix, a second round of
                    // four follows, so there are 4 or 8 requests and about 1.6 or 3.2 seconds of
                    // sleep.
                    for (int i = 0; i < 4; i++) {

                        // Huawei services are used when available, otherwise Google fused
                        // location; the choice is made again for each request.
                        if (Constantes.areHuaweiServicesAvailable(Modulos.this)) {
                            resultado = obtenerPosicionHMS(Modulos.this);
                        } else {
                            resultado = obtenerPosicion();
                        }

                        try {
                            Thread.sleep(400);
                        } catch (Exception e) {
                        }

                        if (i == 3) {

                            if (datosObtenidos.isEmpty()) {
                                for (int j = 0; j < 4; j++) {
                                    if (Constantes.areHuaweiServicesAvailable(Modulos.this)) {
                                        resultado = obtenerPosicionHMS(Modulos.this);
                                    } else {
                                        resultado = obtenerPosicion();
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

                            } else {
                                break;
                            }
                        }
                    }

                    // The point's coordinates are stored as "latitude,longitude". An empty value
                    // or "x" leaves validarGps false, which turns off the distance decision in
                    // onPostExecute.
                    String coordenadas = infoPto.getString("coordenadas", "");
                    Log.d("MensajeCoordenadas", "Coordenadas " + coordenadas);

                    if (!coordenadas.equals("")) {
                        if (!coordenadas.equalsIgnoreCase("x")) {
                            validarGps = true;
                            String[] separar = coordenadas.split(",");
                            LatLng latLngPto = null;
                            double latPTO = 0.0, longPTO = 0.0;
                            try {
                                latPTO = Double.parseDouble(separar[0]);
                                longPTO = Double.parseDouble(separar[1]);

                            } catch (Exception e) {
                                // This toast is posted to the main thread. If the point's
                                // coordinates fail to parse, both fall back to 0.0, and the
                                // distance is then measured to latitude 0, longitude 0.
                                Modulos.this.runOnUiThread(() -> Toast.makeText(Modulos.this, "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show());
                                latPTO = 0.0;
                                longPTO = 0.0;
                            }


                            double distanciaEnGrados = 0;
                            try {

                                distanciaEnGrados = Double.parseDouble(distanciaGps);

                            } catch (Exception e) {
                                Log.d("MensajeValidaGps", "Coordenadas mal");
                            }

                            // GPSDIST is in meters, and both sides are compared in kilometers. For
                            // example, GPSDIST "150" gives 0.15 km and a measured 120 m gives 0.12
                            // km; since 0.12 < 0.15 the distance is correct. Exactly 150 m is not.
                            double distanciaEnKm = distanciaEnGrados / 1000;

                            // An empty or malformed fix throws here, and the outer catch returns
                            // "ERROR".
                            LatLng latLngUsuario = new LatLng(Double.parseDouble(datosObtenidos.split(",")[0]), Double.parseDouble(datosObtenidos.split(",")[1]));
                            latLngPto = new LatLng(latPTO, longPTO);
                            distancia = dist(latLngUsuario, latLngPto);
                            distancia = distancia / 1000;
                            Log.d("MensajeValidaGps3", distanciaEnKm + " // " + distancia);
                            if (distancia < distanciaEnKm) {
                                distanciaCorrecta = true;
                            } else {
                                distanciaCorrecta = false;
                            }
                        } else {
                            validarGps = false;
                        }
                    } else {
                        validarGps = false;
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    return "ERROR";
                }

                return resultado;
            } else {
                return "NA";
            }

        }

        /**
         * "SIN_DATOS" and "ERROR" only show toasts and open nothing. Otherwise, GPSVALI "M"
         * reports the fix and then either starts the module or shows the distance warning. Other
         * values start it only when the point has no coordinates, the button is ALERTAS, or the
         * user is within range.
         */
        @Override
        protected void onPostExecute(String s) {

            activity = mActivity.get();
            if (activity != null) {
                if (s.equalsIgnoreCase("SIN_DATOS")) {
                    Toast.makeText(getApplicationContext(), "No hay conexión a la red intente de nuevo", Toast.LENGTH_SHORT).show();
                } else if (s.equalsIgnoreCase("ERROR")) {
                    Toast.makeText(getApplicationContext(), "No se obtuvo una coordenada precisa intente de nuevo", Toast.LENGTH_SHORT).show();
                } else {

                    if (validaGps.equalsIgnoreCase("M")) {
                        // A record is sent only if the fix splits into at least two parts with at
                        // least one non-empty. Its time comes from horaIni, not from the fix. The
                        // payload is PTN,id,ddMMyyyy,HHmmss,lat,lon,0.
                        if (datosObtenidos.split(",").length > 1 && (!datosObtenidos.split(",")[0].isEmpty() || !datosObtenidos.split(",")[1].isEmpty())) {
                            String hora2 = new SimpleDateFormat("HHmmss").format(horaIni);
                            String fecha2 = new SimpleDateFormat("ddMMyyyy").format(horaIni);
                            new EnviaDatosServer(Modulos.this).execute(userData.getString("PTN", "") + "," +
                                    userData.getString("id", "") + "," + fecha2 + "," + hora2 + "," +
                                    datosObtenidos.split(",")[0] + "," + datosObtenidos.split(",")[1] + ",0");
                        }
                        Log.d("MensajeModulos", "Modulos " + distanciaCorrecta);
                        if (distanciaCorrecta) {
                            iniciaActividad(botonSeleccionado, distancia);
                        } else {
                            // The kilometers are multiplied back to meters with no rounding, so
                            // several decimals may appear in the message.
                            mostrarDialogoAlerta("Estas a una distancia " + (distancia * 1000) + " metros lejos del punto", botonSeleccionado, distancia);
                        }

                    } else {
                        if (validarGps) {

                            if (!datosObtenidos.split(",")[0].isEmpty() || !datosObtenidos.split(",")[1].isEmpty()) {
                                String hora2 = new SimpleDateFormat("HHmmss").format(horaIni);
                                String fecha2 = new SimpleDateFormat("ddMMyyyy").format(horaIni);
                                new EnviaDatosServer(Modulos.this).execute(userData.getString("PTN", "") + "," +
                                        userData.getString("id", "") + "," + fecha2 + "," + hora2 + "," +
                                        datosObtenidos.split(",")[0] + "," + datosObtenidos.split(",")[1] + ",0");
                            }


                            if (botonSeleccionado.equalsIgnoreCase("ALERTAS")) {
                                new obtieneAlerta().execute();
                            } else {
                                // With any GPSVALI other than "M", a far position shows a toast
                                // with the current date and time and opens nothing.
                                if (!distanciaCorrecta) {
                                    Date fechaNueva = new Date();
                                    String horaIn = new SimpleDateFormat("HH:mm:ss").format(fechaNueva);
                                    String diaIn = new SimpleDateFormat("dd/MM/yyyy").format(fechaNueva);
                                    Toast.makeText(Modulos.this, "Estas lejos del punto \n" + diaIn + " - " + horaIn, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (botonSeleccionado.equalsIgnoreCase("ACTA")) {
                                        dialogoActa(distancia, true);
                                    } else {
                                        iniciaActividad(botonSeleccionado, distancia);
                                    }
                                }
                            }

                        } else {
                            // Without point coordinates no distance is known. ACTA opens its
                            // dialog with distCorrecto false, and other modules start with the
                            // default distance of 0.
                            if (botonSeleccionado.equalsIgnoreCase("ACTA")) {
                                dialogoActa(distancia, false);
                            } else {
                                iniciaActividad(botonSeleccionado, distancia);
                            }
                        }
                    }


                }

                // Dismissed only when the activity still exists; onPreExecute showed it under the
                // same condition.
                progressDialog.dismiss();
            }

        }
    }

    /**
     * Checks the device location settings, then requests one high-accuracy update. The update is
     * requested once the check completes, whether it succeeded or failed. The method returns
     * datosObtenidos at once, before any callback runs, so callers see the previous fix.
     */
    private String obtenerPosicionHMS(Activity activity) {
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        mLocationRequest.setNumUpdates(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // check devices settings before request location updates.
        SettingsClient settingsClient = LocationServices.getSettingsClient(activity);
        Task<LocationSettingsResponse> locationSettingsResponseTask =
                settingsClient.checkLocationSettings(locationSettingsRequest);

        locationSettingsResponseTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(Task task) {
                String josh = datosObtenidos;

                // The previous fix is split when the settings check completes, not when the
                // location arrives, so the accuracy comparison below uses that snapshot.
                String[] josha = josh.split(",");
                FusedLocationProviderClient fusedLocationProviderClient =
                        LocationServices.getFusedLocationProviderClient(activity);

                LocationCallback mLocationCallback = new LocationCallback() {
                    @Override
                    public void onLocationResult(LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        // Removes itself on the first result, so the request delivers no further
                        // updates.
                        fusedLocationProviderClient.removeLocationUpdates(this);
                        if (locationResult.getLocations().size() > 0) {
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            String gpsDetectado = "";

                            if (josha.length == 3) {
                                float coordenadas = Float.parseFloat(josha[2]);
                                float coordenadas2 = (float) locationResult.getLocations().get(latestLocationIndex).getAccuracy();

                                // A new fix replaces a stored three-part fix only when its
                                // accuracy radius is smaller. For example, a stored 25.0 is
                                // replaced by a new 12.5, but a new 30.0 keeps the old fix. With
                                // no stored fix, any result is accepted.
                                if (coordenadas > coordenadas2) {
                                    datosObtenidos = "";
                                    gpsDetectado = datosObtenidos.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLatitude())).concat(",");
                                    gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLongitude())).concat(",");
                                    gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy()));
                                    datosObtenidos = gpsDetectado;
                                }
                            } else {
                                datosObtenidos = "";
                                gpsDetectado = datosObtenidos.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLatitude())).concat(",");
                                gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLongitude())).concat(",");
                                gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy()));
                                datosObtenidos = gpsDetectado;
                            }
                            Log.d("MensajePosicion22", "Posicion " + datosObtenidos);
                        } else {
                            Log.d("MensajeLocation", "No se encontraron coordenadas");
                        }
                    }
                };

                fusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback, Looper.getMainLooper());

            }
        });
        return datosObtenidos;
    }

    // Equirectangular approximation, 111318.845 meters per degree
    private double dist(LatLng startPosition, LatLng endPosition) {
        // RAD converts degrees to radians for the cosine terms, which shrink longitude differences
        // away from the equator. Two points 0.001 degrees apart in latitude on the same meridian
        // give 0.001 times 111318.845, about 111.3 m.
        final double RAD = 0.017453292519943295;
        return Math.sqrt(Math.pow(startPosition.latitude - endPosition.latitude, 2)
                + Math.pow(startPosition.longitude - endPosition.longitude, 2)
                * Math.cos(startPosition.latitude * RAD) * Math.cos(endPosition.latitude * RAD))
                * 111318.845;
    }


    /**
     * Same pattern as obtenerPosicionHMS but with Google Play services location, and without the
     * settings check or the one-update limit. The callback removes itself and is tracked in
     * callbacksGms so onDestroy can remove it if no fix arrived. Returns datosObtenidos at once.
     */
    private String obtenerPosicion() {
        com.google.android.gms.location.LocationRequest mLocationRequest = new com.google.android.gms.location.LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(com.google.android.gms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);


        String josh = datosObtenidos;

        // Snapshot taken at request time; a fix arriving from an earlier request before this
        // callback fires does not change it.
        String[] josha = josh.split(",");

        com.google.android.gms.location.LocationCallback callbackGms = new com.google.android.gms.location.LocationCallback() {


            @Override
            public void onLocationResult(com.google.android.gms.location.LocationResult locationResult) {
                super.onLocationResult(locationResult);
                com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getApplicationContext()).removeLocationUpdates(this);
                callbacksGms.remove(this);
                // A null or empty result leaves datosObtenidos unchanged, though the callback has
                // already unregistered itself.
                if (locationResult != null && locationResult.getLocations().size() > 0) {
                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                    String gpsDetectado = "";

                    if (josha.length == 3) {
                        float coordenadas = Float.parseFloat(josha[2]);
                        float coordenadas2 = (float) locationResult.getLocations().get(latestLocationIndex).getAccuracy();

                        if (coordenadas > coordenadas2) {
                            datosObtenidos = "";
                            gpsDetectado = datosObtenidos.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLatitude())).concat(",");
                            gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLongitude())).concat(",");
                            gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy()));
                            datosObtenidos = gpsDetectado;
                        }
                    } else {
                        datosObtenidos = "";
                        gpsDetectado = datosObtenidos.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLatitude())).concat(",");
                        gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getLongitude())).concat(",");
                        gpsDetectado = gpsDetectado.concat(String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy()));
                        datosObtenidos = gpsDetectado;
                    }
                    Log.d("MensajePosicion22", "Posicion " + datosObtenidos);
                }
            }
        };
        callbacksGms.add(callbackGms);
        com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getApplicationContext()).requestLocationUpdates(mLocationRequest, callbackGms, Looper.getMainLooper());

        return datosObtenidos;
    }


    /**
     * The toolbar up arrow stops the list worker, finishes the activity and plays the reverse
     * slide animation, the same as the back key below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                cancelarHilo();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back the same way as the up arrow, so the worker is stopped before finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelarHilo();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes pending Google location requests before the activity goes away.
     */
    @Override
    protected void onDestroy() {
        quitarCallbacksGms();
        super.onDestroy();
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a callback removing itself during this
     * loop does not disturb it.
     */
    private void quitarCallbacksGms() {
        for (com.google.android.gms.location.LocationCallback callback : callbacksGms) {
            com.google.android.gms.location.LocationServices.getFusedLocationProviderClient(getApplicationContext()).removeLocationUpdates(callback);
        }
        callbacksGms.clear();
    }

    /**
     * Sends the day-start record to the server. On "SIN_DATOS" it stores the record in
     * DN_Guardados_DAO with a "¬inicio" suffix and raises the datosLink counter. This is the same
     * queue EnviaDatosServer uses, with a different marker.
     */
    @SuppressLint("StaticFieldLeak")
    private class enviaInicio extends AsyncTask<String, Void, String> {
        private Activity activity;
        String inicioDia = "";

        public enviaInicio(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {

            Conexion con = new Conexion(activity);
            // Kept in a field because onPostExecute needs the original payload in order to queue
            // it.
            inicioDia = params[0];
            return con.enviaDatos(params[0], "inicio");
        }

        @Override
        protected void onPostExecute(String s) {
            if (s.equals("SIN_DATOS")) {
                SharedPreferences total = getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorTotal = total.edit();

                int totalGuardados = total.getInt("datosLink", 0);
                DN_GuardadosPOJO guardado = new DN_GuardadosPOJO(inicioDia + "¬inicio");
                new DN_Guardados_DAO().insert(guardado);

                editorTotal.putInt("datosLink", totalGuardados + 1);
                editorTotal.apply();
            } else {
                Log.d("Mensaje", "Se mando el inicio");
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

}
