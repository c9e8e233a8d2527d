/*
 * Builds the coordinator menu screen: it picks one of two layouts from a saved "inventario" flag,
 * sizes every menu tile from a saved screen-size key and sends taps to activities or to this
 * fragment's own click handler. onCreateView must run before everything else, because it loads the
 * SharedPreferences fields and stores the root view that onViewCreated and activarSincro read.
 * onViewCreated wires the tiles and ends by installing a downward-swipe gesture that runs a
 * Sincronizar task. Its public methods let the host show or hide tile groups and swap the
 * checklist icon; they check the optional tiles for null because the layout may leave them out.
 *
 * Handles taps on a menu of image buttons and routes each one to a download task, a background
 * upload, a dialog or another activity. When puntosPref marks a point as selected, the handler
 * loads that point's PuntoPOJO and records its id. For the visit buttons (mpop, check, the two
 * check-in/out ids and acta), it compares the phone's position with the point's stored coordinates
 * against a threshold, then copies many point attributes into shared preferences, where the next
 * screen reads them. The first mpop or check tap of a calendar day also wipes the previous day's
 * communiqué files, list tables and button-fill stores, and reports a day start to the server.
 * Without a selected point, only the point-independent buttons act and every other tap ends in a
 * toast. The view, preference, GPS, DAO and horaIni fields are only read here, so they must be set
 * before the first click arrives.
 *
 * Gates checklist screens behind an id-entry dialog and several notice dialogs, then opens the
 * next screen with intent extras. dialogoAttuid checks the typed id through Buscar. Its accept
 * button then sends the user on according to the list kind. For "apertura", the first accept of a
 * new day wipes downloaded files, tables and preference files, and reports a start record and a
 * location record. The other dialogs store id lists for cargaListas, or open ListListaIndicadores
 * or Botones. The dialog views, validAtt, the date strings and the preference objects live in
 * fields, so listeners and later steps read the same state.
 *
 * A menu fragment whose nested AsyncTask classes talk to the server through Conexion and then
 * update the screen or open another activity. They sync button screens and points, download and
 * open PDFs, fetch chart data for the current or previous month, queue data that failed to send,
 * load an alert list and check an ATTUID. Each task shows a ProgressDialog in onPreExecute, does
 * the network call in doInBackground and reads the reply in onPostExecute on the UI thread. The
 * tasks share the fragment's fields: con, the SharedPreferences and editors, the inflated view and
 * the ATTUID widgets. These must be set before any task's result comes back.
 */
package actin.mx.com.CPRRetail.fragment;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.ReailTime.SeccionesReal;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import java.util.Date;
import actin.mx.com.CPRRetail.Botones;
import actin.mx.com.CPRRetail.BotonesMultilinea;
import actin.mx.com.CPRRetail.Horarios.HorariosMenu;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.SeccionesCis;
import actin.mx.com.CPRRetail.Seguimiento;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.InicioDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.InicioPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;
import android.Manifest;
import android.content.pm.PackageManager;
import android.widget.Toast;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.maps.model.LatLng;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import actin.mx.com.CPRRetail.Comunicados;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import java.lang.reflect.Field;
import actin.mx.com.CPRRetail.BotonesPDF;
import actin.mx.com.CPRRetail.VisorGrafica;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import java.io.IOException;

/**
 * Acts as the shared click listener for most tiles; only the real, encuestas, checklist and visor
 * tiles get their own anonymous listeners.
 *
 * The fragment is its own click listener, so one onClick serves every menu button and branches on
 * the view id. Incentivos, comisiones, comunicadoscoor, real, cisCoordMen and ivRuta behave the
 * same whether or not a point is selected. Horarios, alertas, acta, ivmultilinea and the visit
 * buttons need a selected point. Encuestas is handled only when no point is selected.
 *
 * The tasks are inner classes, not static ones, so they read and write this fragment's fields
 * directly and depend on it still being attached when onPostExecute runs.
 */
public class MenuCoor extends Fragment implements View.OnClickListener {

    /**
     * Stores used by onClick. preferences holds NUMCIA, PTN, id, the apertura and cierreAt flags
     * and the copied point attributes. puntosPref supplies puntoValido, puntoSelec and the point's
     * coordenadas text. attuidShared supplies ATTUID, and settings supplies the fallback latitud
     * and longitud. infoPdf is cleared on every tap, while prefeMapa and prefeVisorCan are cleared
     * only before VisorMapa opens.
     *
     * Read for the "PTN" and "id" keys and written for "apertura", "cierreAt", "etiquetasDesc" and
     * "listas". It must be non-null before any dialog handler below runs.
     */
    private SharedPreferences preferences;
    /**
     * Source of the "latitud" and "longitud" strings for the location record.
     */
    private SharedPreferences settings;
    private TextView nombreId,tvMultiLinea,tvRuta,tvChecInOutbbr;
    private GestureDetector gesture;
    private ImageView acta,horarios,mpop,ivMultiLinea,ivRuta,ivwMyCoach,checInOutbbr;
    private TextView tituloActa,tituloHorarios,tituloInOut,tituloMpop;
    private ImageView inOut;
    /**
     * cia, flcoach and the GPS strings are read from MyPrefs once per onCreateView and are not
     * refreshed afterwards.
     *
     * ptn is the first field of the start record. miFecha and hora are scratch strings that one
     * accept click reformats several times: dd/MM/yyyy and HH:mm:ss, then stripped of separators,
     * then ddMMyyyy and HHmmss.
     */
    private String cia = "", tamaño,ptn,miFecha, flcoach,resultadoPDF;
    /**
     * Holds an editor of the "pdf" preference file, set in onCreateView; the apertura branch uses
     * its own local editor for the "fecha" file.
     *
     * DownloadJson records PDF names through editor, and graf stores chart replies through
     * editorVisor for VisorGrafica to read.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor editorVisor;
    private SharedPreferences prefeVisorCan;
    private SharedPreferences prefeMapa;
    private SharedPreferences puntosPref;
    /**
     * sharedPdf holds the last PDF name seen for each tipo key, attuidShared supplies the ATTUID
     * sent to the server, and preferences and puntosPref supply the PTN and the selected point for
     * the alert lookup.
     */
    private SharedPreferences sharedPdf;
    private SharedPreferences infoPdf;
    private SharedPreferences btnLlenos;
    /**
     * editorBtnLlenos is reused across taps. It collects keys built from the point id plus a short
     * suffix, and every batch of writes ends in apply() before the next screen opens.
     */
    private SharedPreferences.Editor editorBtnLlenos;
    private ImageView chec;
    /**
     * Shared connection. Sincronizar and obtieneAlerta create it if it is null, but DownloadJson
     * and DownloadTask call it without a null check, so it must already exist when they run.
     */
    private Conexion con;
    /**
     * These three fields are reassigned on each dialogoAttuid call, so they always point at the
     * views of the most recently built dialog, which the text watcher toggles.
     */
    private Button dialogButton, validarATTUID;
    /**
     * Queried by the acta button with the bounds 600 and 999 to collect indicator-list ids.
     *
     * Created with the fragment and shared by the alerta branch and the entreBtn handler of
     * dialogoActa.
     */
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * SDK level captured when the fragment is built. Below 31, the three download buttons first
     * require WRITE_EXTERNAL_STORAGE; from 31 on, they start the download without asking.
     */
    private int currentapiVersion= Build.VERSION.SDK_INT;
    private final int PERMISO_ALMACENAMIENTO = 1;
    private final int PERMISO_ALMACENAMIENTO2 = 2;
    /**
     * Every date and time in the payloads and in the day-rollover test is formatted from this
     * instant, not from the live clock. If it is not refreshed, the rollover keeps comparing the
     * same day, and payloads keep carrying the same timestamp.
     *
     * The single moment from which every date and time string is formatted. It must be set before
     * the apertura accept runs.
     */
    private Date horaIni= new Date();
    /**
     * Name of the main preferences file, which supplies the layout flag, the screen-size key, the
     * IMP role code and the GPS settings.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private SharedPreferences attuidShared;
    /**
     * Root view saved by onCreateView; activarSincro attaches its touch listener here, so it stays
     * null until onCreateView has run.
     *
     * Root view whose context onClick uses to open the fecha and listasllenas stores, to resolve
     * the private files directory and to build intents, so it must be non-null before any tap.
     *
     * Root view whose context builds the dialogs, toasts and intents. Every method here
     * dereferences it, so they can only run once it is set.
     *
     * Several onPostExecute methods take their Context and the SharedPreferences from this view,
     * so it must be assigned before those tasks finish.
     */
    private View view;
    /**
     * True while the typed id counts as validated. Any later edit of the text resets it to false
     * and puts the validate button back in place of the accept button.
     *
     * Buscar sets this to true on every outcome, so it marks that a lookup finished, not that the
     * ID was found.
     */
    private boolean validAtt = false;
    /**
     * Names of preference files, one edited through editorBtnLlenos and one cleared before
     * VisorMapa is opened.
     */
    private static final String CHECK  = "BotonesLlenados";
    private static final String INFOPTOPDF  = "InfoPDF";
    /**
     * ptn goes into every payload and point lookup. validaGps selects the distance policy: M or V
     * (any case) turn the check on, any other value skips it. distanciaGps is the threshold text,
     * parsed as a double on each visit tap. miFecha and hora are scratch fields that each
     * formatting step overwrites, so after a tap they hold whatever the last branch wrote.
     */
    private String hora,gpsUsuario,validaGps,distanciaGps;
    /**
     * Supplies the stored communiqué names whose files are deleted, and then clears its own rows,
     * during the first visit tap of a new day.
     */
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();
    private ComunicadosPOJO comunicadosPOJO;

    /**
     * Loads every preference handle before it returns, so the later lifecycle methods and the
     * public toggles can rely on them being non-null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        View view;
        // When "inventario" is true the full layout is used, otherwise fragment_coor_sin; tiles
        // missing from a layout come back as null in onViewCreated.
        if (preferences.getBoolean("inventario",false)) {
            view = inflater.inflate(R.layout.fragment_coor, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_coor_sin, container, false);
        }
        attuidShared = getActivity().getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
        sharedPdf = getActivity().getSharedPreferences("pdf", Context.MODE_PRIVATE);
        puntosPref = getActivity().getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        prefeMapa = getActivity().getSharedPreferences("Mapa", Context.MODE_PRIVATE);
        prefeVisorCan = view.getContext().getSharedPreferences("visorCanta", Context.MODE_PRIVATE);
        btnLlenos = view.getContext().getSharedPreferences(CHECK, Context.MODE_PRIVATE);
        editorBtnLlenos = btnLlenos.edit();
        infoPdf = getActivity().getSharedPreferences(INFOPTOPDF, Context.MODE_PRIVATE);
        cia = preferences.getString("CIA", "");
        flcoach = preferences.getString("FLVIEW","");
        validaGps =  preferences.getString("GPSVALI","N");
        gpsUsuario =  preferences.getString("CODASIS","N");
        distanciaGps = preferences.getString("GPSDIST","");
        settings = getActivity().getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        editorVisor = prefeVisorCan.edit();
        editor = sharedPdf.edit();
        // The visorCanta store is emptied each time the view is created, so any earlier visor
        // selection is dropped whenever this menu is rebuilt.
        prefeVisorCan.edit().clear().apply();
        con = new Conexion(view.getContext());
        // The local variable hides the field of the same name, so this assignment is what makes
        // the root view reachable from activarSincro.
        this.view=view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivwMyCoach = view.findViewById(R.id.ivwMyCoach);
        ImageView comunicados = view.findViewById(R.id.comunicadoscoor);
        ivMultiLinea = view.findViewById(R.id.ivmultilinea);
        tvMultiLinea = view.findViewById(R.id.tvmultilinea);
        chec = view.findViewById(R.id.check);
        ImageView real = view.findViewById(R.id.real);
        ImageView visor = view.findViewById(R.id.visor);
        ImageView encuestas = view.findViewById(R.id.encuestas);
        ImageView alertas = view.findViewById(R.id.alertas);
        ImageView cisCoordMen = view.findViewById(R.id.cisCoordMen);
        acta = view.findViewById(R.id.acta);
        tituloInOut = view.findViewById(R.id.textViewTiempo);
        inOut = view.findViewById(R.id.checInOut);
        tituloActa = view.findViewById(R.id.actaText);
        horarios = view.findViewById(R.id.horarios);
        tituloHorarios = view.findViewById(R.id.horarioTitu);
        RelativeLayout ItemsMenu = view.findViewById(R.id.contePrinci);
        mpop = view.findViewById(R.id.mpop);
        tituloMpop = view.findViewById(R.id.textView18);
        checInOutbbr = view.findViewById(R.id.checInOutbbr);
        tvChecInOutbbr = view.findViewById(R.id.tvCheckiobbr);
        ivRuta = view.findViewById(R.id.ivRuta);
        tvRuta = view.findViewById(R.id.tvRuta);
        ImageView checklist = view.findViewById(R.id.checklist);
        setHasOptionsMenu(true);
        // An unknown or missing size key falls to the final else branch, which also rewrites
        // tamaño to "default".
        tamaño = preferences.getString("Pantalla", "");
        ptn = preferences.getString("ptn","");
        int height = 0, width = 0, heightImg = 0, widthImg = 0;

        // Each branch sets the tile size and the container margins; heightImg becomes the top
        // margin and widthImg the left and right margins. For example, "grande" gives 140 by 170
        // tiles and margins of 90 on each side and 95 at the top.
        if (tamaño.equals("grandex")) {
            height = 180;
            width = 220;
            heightImg = 140;
            widthImg = 120;
        }else if (tamaño.equals("grande")) {
            height = 140;
            width = 170;
            heightImg = 95;
            widthImg = 90;
        } else if (tamaño.equals("chico")) {
            height = 40;
            width = 90;
            heightImg = 20;
            widthImg = 15;
        } else if (tamaño.equals("standar")) {
            height = 90;
            width = 130;
            heightImg = 40;
            widthImg = 45;
        } else if (tamaño.equals("extra")) {
            height = 265;
            width = 310;
            heightImg = 190;
            widthImg = 70;
        }else if(tamaño.equals("moto")){
            height = 90;
            width = 120;
            heightImg = 80;
            widthImg = 40;
        }  else {
            height = 100;
            width = 120;
            heightImg = 120;
            widthImg = 30;
            tamaño = "default";
        }


        // These tiles are sized with no null check, so every layout must contain them; the tiles
        // after mpop are checked because a layout may omit them.
        chec.getLayoutParams().height = height;
        chec.getLayoutParams().width = width;
        comunicados.getLayoutParams().height = height;
        comunicados.getLayoutParams().width = width;
        visor.getLayoutParams().height = height;
        visor.getLayoutParams().width = width;
        real.getLayoutParams().height = height;
        real.getLayoutParams().width = width;
        encuestas.getLayoutParams().height = height;
        encuestas.getLayoutParams().width = width;
        checklist.getLayoutParams().height = height;
        checklist.getLayoutParams().width = width;
        alertas.getLayoutParams().height = height;
        alertas.getLayoutParams().width = width;
        acta.getLayoutParams().height = height;
        acta.getLayoutParams().width = width;
        horarios.getLayoutParams().height = height;
        horarios.getLayoutParams().width = width;
        cisCoordMen.getLayoutParams().height = height;
        cisCoordMen.getLayoutParams().width = width;
        if (mpop!= null) {
            mpop.getLayoutParams().height = height;
            mpop.getLayoutParams().width = width;

        }
        if (inOut!= null) {
            inOut.getLayoutParams().height = height;
            inOut.getLayoutParams().width = width;
        }
        if (checInOutbbr != null){
            checInOutbbr.getLayoutParams().height = height;
            checInOutbbr.getLayoutParams().width = width;
        }
        if (ivMultiLinea != null){
            ivMultiLinea.getLayoutParams().height = height;
            ivMultiLinea.getLayoutParams().width = width;
        }
        if (ivRuta != null){
            ivRuta.getLayoutParams().height = height;
            ivRuta.getLayoutParams().width = width;
        }

        // Copies the container's current params so only the margins change; the bottom margin is
        // always 0.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ItemsMenu.getLayoutParams());
        lp.setMargins(widthImg, heightImg, widthImg, 0);
        ItemsMenu.setLayoutParams(lp);
        // These taps go to this fragment's onClick, which tells the tiles apart by view id.
        comunicados.setOnClickListener(this);
        chec.setOnClickListener(this);
        acta.setOnClickListener(this);
        horarios.setOnClickListener(this);
        cisCoordMen.setOnClickListener(this);
        mpop.setOnClickListener(this);
        inOut.setOnClickListener(this);
        ivMultiLinea.setOnClickListener(this);
        checInOutbbr.setOnClickListener(this);
        ivRuta.setOnClickListener(this);
        // Opens SeccionesReal with a left slide transition and clears no stored state first.
        real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent venta = new Intent(getActivity(), SeccionesReal.class);
                startActivity(venta);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        encuestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the map, visor and PDF stores before the launch makes VisorMapa start
                // with no markers or PDF data left over from an earlier visit.
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();// limpia puntos marcador mapa
                Intent visor = new Intent(getActivity(), VisorMapa.class);
                // selItem tells VisorMapa which section to open; encuestas sends 1 and checklist
                // sends 4.
                visor.putExtra("selItem", 1);
                startActivity(visor);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);


            }
        });
        checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();// limpia puntos marcador mapa
                Intent visor = new Intent(getActivity(), VisorMapa.class);
                visor.putExtra("selItem", 4);
                startActivity(visor);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        visor.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();// limpia puntos marcador mapa
                // Unlike encuestas and checklist, no selItem extra is added here.
                Intent visor = new Intent(getActivity(), VisorMapa.class);
                startActivity(visor);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        alertas.setOnClickListener(this);
        // Called last, once the root view and the tiles are set up, so the swipe listener attaches
        // to the inflated view.
        activarSincro();
    }

    /**
     * Shows or hides the multiline and bbr check-in tiles together with their labels. The route
     * tile is shown only when the flag is true and the IMP role is GERREG (case ignored); any
     * other role always hides it.
     */
    public void ocultarMultilinea(boolean visibillity){
        if (ivMultiLinea != null){
            if (visibillity){
                ivMultiLinea.setVisibility(View.VISIBLE);
                tvMultiLinea.setVisibility(View.VISIBLE);
            }else{
                ivMultiLinea.setVisibility(View.GONE);
                tvMultiLinea.setVisibility(View.GONE);
            }
        }
        if (checInOutbbr != null){
            if (visibillity){
                checInOutbbr.setVisibility(View.VISIBLE);
                tvChecInOutbbr.setVisibility(View.VISIBLE);
            }else{
                checInOutbbr.setVisibility(View.GONE);
                tvChecInOutbbr.setVisibility(View.GONE);
            }
        }

        if (ivRuta != null){
            // Reads the preferences field, so this must not be called before onCreateView has
            // loaded it.
            if (preferences.getString("IMP","").equalsIgnoreCase("GERREG")){
                if (visibillity){
                    ivRuta.setVisibility(View.VISIBLE);
                    tvRuta.setVisibility(View.VISIBLE);
                }else{
                    ivRuta.setVisibility(View.GONE);
                    tvRuta.setVisibility(View.GONE);
                }
            }else{
                ivRuta.setVisibility(View.GONE);
                tvRuta.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the mpop tile and its title together; nothing happens when the layout has no mpop
     * tile.
     */
    public void ocultarMpop (boolean visibillity){
        if (mpop != null){
            if (visibillity){
                mpop.setVisibility(View.VISIBLE);
                tituloMpop.setVisibility(View.VISIBLE);
            }else{
                mpop.setVisibility(View.GONE);
                tituloMpop.setVisibility(View.GONE);
            }
        }

}

    /**
     * Toggles the acta and horarios tiles with their titles. The check-in/out tile is changed only
     * for the GERTDA role; for other roles it keeps whatever visibility it had.
     */
    public void ocultarBoton(boolean visibillity){
        if (acta != null){
            if (visibillity){
                acta.setVisibility(View.VISIBLE);
                tituloActa.setVisibility(View.VISIBLE);
            }else {
                acta.setVisibility(View.GONE);
                tituloActa.setVisibility(View.GONE);
            }
        }
        if(horarios != null){
            if (visibillity){
                horarios.setVisibility(View.VISIBLE);
                tituloHorarios.setVisibility(View.VISIBLE);
            } else {
                horarios.setVisibility(View.GONE);
                tituloHorarios.setVisibility(View.GONE);
            }
        }
        // When IMP is not GERTDA, inOut is left untouched rather than hidden.
        if (preferences.getString("IMP","").equalsIgnoreCase("GERTDA")){
            if(inOut != null){
            if (visibillity){
                inOut.setVisibility(View.VISIBLE);
                tituloInOut.setVisibility(View.VISIBLE);
            } else {
                inOut.setVisibility(View.GONE);
                tituloInOut.setVisibility(View.GONE);
            }
        }
        }
    }


    /**
     * Sets up pull-down-to-sync on the root view; any exception while building the detector or the
     * listener is only printed, leaving the screen without the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void activarSincro (){
        Log.d("MensajeActivo","se activo");
       try{
            // A fling counts only when it moves more than 120 pixels vertically and its vertical
            // speed is over 200. For example, a drag from y=100 to y=400 at 500 px/s goes downward
            // and starts a sync.
            gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    try {
                        // Upward flings are consumed with no action, so they never start a sync.
                        if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                            return true;
                        } else if (e2.getY() - e1.getY() > 120  &&  Math.abs(velocityY) > 200) {
                            // deslizar hacia abajo lanza la sincronizacion
                            Log.d("MensajeTouch", "Top to Bottom");
                            // Each qualifying downward fling starts a new Sincronizar task;
                            // repeated swipes are not blocked here.
                            new Sincronizar().execute();
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        // If reading the events throws, for example when e1 is null, the default
                        // handler decides instead.
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                }
                // Returning true on down is required: otherwise onTouchEvent returns false for
                // ACTION_DOWN, the view stops getting the rest of the gesture, and onFling never
                // fires.
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }
            });

            // The touch listener's return value decides whether the view consumes the event, so a
            // consumed fling does not reach other handlers of this view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    return gesture.onTouchEvent(event);
                }
            });
       }catch (Exception e){
           e.printStackTrace();
       }
    }


    /**
     * Shows check_lanza when the flag is true and check_list otherwise; it does nothing if the
     * checklist tile has not been bound yet.
     */
    public void cambiaIcono(boolean lanzada){
        if (chec != null){
            if (lanzada){
                chec.setImageResource(R.drawable.check_lanza);
            }else {
                chec.setImageResource(R.drawable.check_list);
            }
        }

    }

    // Handles the menu buttons: stores the selected point, checks permissions and the GPS
    // distance to the point, and opens the matching screen or dialog.
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor2;
        String coordenadas, latAct, lonAct, horaTexto, fecha;
        InicioPOJO inicio;
        // Runs before any branch on every tap, including taps that end in a toast, so no stored
        // PDF information survives from a previous button.
        infoPdf.edit().clear().apply();
        horaIni = new Date();
        // puntoValido splits the handler into two id chains: the point-bound chain below and the
        // point-independent chain after it. When it is false, horarios, alertas, acta,
        // ivmultilinea and the visit buttons fall through to the final toast.
        if (puntosPref.getBoolean("puntoValido", false)) {
            String puntoSelec = puntosPref.getString("puntoSelec", "");
            SharedPreferences.Editor editorPunto = preferences.edit();
            // Looks up rows for the selected point id, the ATTUID read from attuidShared and ptn.
            // Only the first row returned is used for all later reads of p.
            List<PuntoPOJO> pojoPuntos = new PuntoDAO().obtieneDatoIDPunto(puntoSelec, attuidShared.getString("ATTUID", ""), ptn);
            // Divisor applied to both the measured distance and the threshold. Because both sides
            // are divided by the same 1000.00, the near test gives the same answer as comparing
            // the raw values; only the far-alert text multiplies it back.
            double multi = 1000.00;
            // An empty lookup ends the tap silently: no toast, no navigation, and the id
            // preference keeps its previous value.
            if (pojoPuntos.size() > 0) {
                PuntoPOJO p = pojoPuntos.get(0);
                if (pojoPuntos.size() == 0) {
                    Toast.makeText(view.getContext(), "No hay punto para este ptn", Toast.LENGTH_LONG).show();
                } else {
                    // Written and applied before any button logic runs. apply updates the
                    // in-memory map at once, so the later preferences.getString("id") reads in the
                    // near and far payloads already see this point id.
                    editorPunto.putString("id", puntoSelec);
                    editorPunto.apply();
                    // Incentives, commissions and communiqués share one pattern. On API below 31
                    // without the storage permission, a tap only requests it, and nothing is
                    // downloaded by that tap. Otherwise a DownloadJson task starts with a single
                    // payload of NUMCIA, ptn and a one-letter kind.
                    if (v.getId() == R.id.incentivos) {
                        if (currentapiVersion < 31) {
                            // Both outcomes of the rationale test issue the same request. Request
                            // code 1 is shared by incentives and commissions, while communiqués
                            // use 2, so a permission result can only be told apart by that code.
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                                } else {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            } else {
                                // Payload example: NUMCIA 7 and ptn 12345 give 7,12345,I. The
                                // incentives button sends I, commissions send M and communiqués
                                // send C, each in the third comma-separated field.
                                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                                String[] parametros = {
                                        datos
                                };
                                // The label passed here (Incentivos; comision and Comunicados in
                                // the other buttons) is the only constructor argument that differs
                                // between the three download buttons. The activity and ptn are
                                // always the same.
                                DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                                download.execute(parametros);
                            }
                        } else {
                            // From API 31 the permission check is skipped entirely, and the same
                            // payload and label are sent as in the granted case above.
                            String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                            String[] parametros = {
                                    datos
                            };
                            DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                            download.execute(parametros);
                        }
                    } else if (v.getId() == R.id.comisiones) {
                        // Commissions repeat the incentive flow with kind M and label comision,
                        // including request code 1 for the permission prompt.
                        if (currentapiVersion < 31) {
                            // Same storage-permission gate as incentives; a denied state only
                            // triggers the request and returns without downloading.
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                                } else {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            } else {
                                // Example: NUMCIA 7 and ptn 12345 give 7,12345,M for this button.
                                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                                String[] parametros = {
                                        datos
                                };
                                DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                                download.execute(parametros);
                            }
                        } else {
                            // API 31 and above: the commission download starts directly with the
                            // same payload.
                            String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                            String[] parametros = {
                                    datos
                            };
                            DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                            download.execute(parametros);
                        }
                    } else if (v.getId() == R.id.real) {
                        // Opens SeccionesReal without reading or writing any point data, although
                        // a point is selected and its id was just stored.
                        Intent rea = new Intent(getActivity(), SeccionesReal.class);
                        startActivity(rea);
                        // overridePendingTransition must follow startActivity immediately to
                        // animate that launch; every launch in this handler uses the same
                        // left_in/left_out pair.
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (v.getId() == R.id.comunicadoscoor) {
                        Log.d("MensajeComu", "Entro a Comunicados");
                        // Communiqués use request code 2 so a permission result for them can be
                        // told apart from the code 1 used by incentives and commissions.
                        if (currentapiVersion < 31) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                                } else {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                }
                            } else {
                                // Example: NUMCIA 7 and ptn 12345 give 7,12345,C.
                                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                                String[] parametros = {
                                        datos
                                };
                                DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                                download.execute(parametros);
                            }
                        } else {
                            // API 31 and above: the communiqué download starts directly.
                            String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                            String[] parametros = {
                                    datos
                            };
                            DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                            download.execute(parametros);
                        }
                    } else if (v.getId() == R.id.horarios) {
                        // Horarios is reachable only from this point-bound chain; with no selected
                        // point, the same tap ends in the final toast.
                        Intent horarios = new Intent(getActivity(), HorariosMenu.class);
                        startActivity(horarios);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (v.getId() == R.id.mpop) {
                        // The fecha store remembers the last day a visit tap ran the rollover. An
                        // empty stored day, as on first use, always differs from today, so the
                        // reset runs.
                        SharedPreferences prefe = this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaAlmacenado = prefe.getString("dia", "");
                        // SimpleDateFormat uses the device's default locale and time zone, so the
                        // day boundary follows the device setting.
                        SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss");
                        hora = sdfHora.format(horaIni);
                        SimpleDateFormat sdfFecha = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = sdfFecha.format(horaIni);
                        // Day rollover: it runs once per calendar day, on the first mpop or check
                        // tap whose horaIni date differs from the stored one. Both buttons share
                        // the fecha store, so whichever is tapped first performs it.
                        if (!diaAlmacenado.equals(miFecha)) {
                            // The new day is stored before the cleanup. A failure later in the
                            // cleanup therefore does not make the rollover run again on the next
                            // tap of the same day.
                            SharedPreferences.Editor edit = prefe.edit();
                            edit.putString("dia", miFecha);
                            edit.putString("hora", hora);
                            edit.apply();
                            // Resets the apertura and cierreAt flags to false for the new day, in
                            // the main preferences store.
                            SharedPreferences.Editor editorApertura = preferences.edit();
                            editorApertura.putBoolean("apertura", false);
                            editorApertura.putBoolean("cierreAt", false);
                            editorApertura.apply();
                            // Records the day start locally in its dd/MM/yyyy and HH:mm:ss forms,
                            // before they are compacted for the server payload below.
                            inicio = new InicioPOJO(miFecha, ptn, hora);
                            new InicioDAO().inserta(inicio);
                            //Obtenemos y eliminamos los comunicados anteriores del dispositivo
                            List<ComunicadosPOJO> comunicados;
                            // Each stored name is resolved against the app's private files
                            // directory. A missing file only logs No existe and never stops the
                            // loop, and the result of delete() is logged, not checked.
                            comunicados = comunicadosDAO.getAll();
                            if (comunicados.size() > 0) {
                                for (int i = 0; i < comunicados.size(); i++) {
                                    File file = new File(this.view.getContext().getFilesDir() + "/", comunicados.get(i).getNombre());
                                    if (file.exists()) {
                                        Log.d("MensajeBorrar", "" + file.delete());
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            // Rows are cleared only after the files are gone, because the file
                            // names come from these rows.
                            comunicadosDAO.deleteAll();
                            AttuidDAO delete = new AttuidDAO();
                            // AttuidDAO rows are removed as part of the same daily reset.
                            delete.deleteAll();
                            // Clears the listasllenas and BotonesLlenados stores, so no list or
                            // button marks from the previous day carry over.
                            this.view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            getActivity().getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE).edit().clear().apply();
                            new ListasDAO().deleteAll();
                            // Deleting rows does not reset SQLite's AUTOINCREMENT counter.
                            // Removing the LISTAS_POJO entry from SQLITE_SEQUENCE makes new list
                            // rows number from 1 again, right after ListasDAO emptied the table.
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            // Compacts the fields for the wire: dd/MM/yyyy becomes ddMMyyyy and
                            // HH:mm:ss becomes HHmmss. The fields keep these compact forms
                            // afterwards.
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                            // Payload shape is ptn,ddMMyyyy,HHmmss; for ptn 12345 it reads 12345
                            // followed by the eight date digits and the six time digits.
                            String datos = ptn + "," + miFecha + "," + hora;
                            String[] parametros = {
                                    datos
                            };
                            // enviaInicio receives the activity and the single payload. It runs
                            // only on rollover taps, never on later taps of the same day.
                            enviaInicio envio = new enviaInicio(getActivity());
                            envio.execute(parametros);
                        }
                        // Requires the host activity to be Principal; any other host makes this
                        // cast throw. A non-empty result must hold latitude and longitude
                        // separated by a comma, otherwise index 1 is out of range.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        Log.d("MensajeCoordenadas", "Coordenada Actualiz " + coordenadas);
                        if (!coordenadas.isEmpty()) {
                            // The reading is split twice; only the first two comma-separated parts
                            // are used, and any extra fields are ignored.
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            // Used when there is no fresh reading: the last saved latitud and
                            // longitud from settings, or the text 0 if none was saved. The text 0
                            // passes the NA test and parses as 0.0.
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        Log.d("MensajeCoordenadas", "Coordenadas Movil " + latAct + " -- " + lonAct);
                        // M and V turn on the distance check. Any other value, including empty,
                        // goes to the unchecked branch further down, which for mpop sends no
                        // position at all.
                        if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                            // NA in the latitude means no fix is available yet. The tap stops with
                            // a toast, and nothing is sent or stored.
                            if (latAct.equalsIgnoreCase("NA")) {
                                Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                            } else {
                                // coordenadas is reused for the point's stored lat,lon text. Empty
                                // or x means the point has no coordinates, which leaves hay false.
                                coordenadas = puntosPref.getString("coordenadas", "");
                                Log.d("MensajeCoordenadas", "Coordenadas " + coordenadas);
                                double distancia = 0.0;
                                boolean hay = false;
                                boolean cerca = false;
                                if (!coordenadas.equals("") && !coordenadas.equalsIgnoreCase("x")) {
                                    String[] cordenadas = coordenadas.split(",");
                                    double latPunto, lonPunto;
                                    // Unparseable point coordinates show a toast but continue with
                                    // 0.0,0.0. The distance is then measured to that position, and
                                    // the tap still ends in the near or far outcome.
                                    try {
                                        latPunto = Double.parseDouble(cordenadas[0]);
                                        lonPunto = Double.parseDouble(cordenadas[1]);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                        latPunto = 0.0;
                                        lonPunto = 0.0;
                                    }
                                    double validaA = 0.0;
                                    try {
                                        // An unparseable threshold leaves validaA at 0.0. With the
                                        // strict < test below, the point can then only count as
                                        // near if the computed distance is negative.
                                        validaA = Double.parseDouble(distanciaGps);
                                    } catch (Exception e) {
                                        Log.d("MensajeValidaGps", "Coordenadas mal");
                                    }
                                    // Example: distanciaGps 150 gives validaG 0.15. A dist result
                                    // of 120 gives distancia 0.12, and 0.12 < 0.15 marks the user
                                    // near; a result of exactly 150 gives 0.15, which is not less,
                                    // so the user counts as far.
                                    double validaG = validaA / multi;
                                    // latAct and lonAct must parse as numbers here; the NA case
                                    // was already filtered out above.
                                    LatLng pos = new LatLng(Double.parseDouble(latAct), Double.parseDouble(lonAct));
                                    LatLng posCuenta = new LatLng(latPunto, lonPunto);
                                    distancia = (dist(pos, posCuenta) / multi);
                                    Log.d("MensajeValidaGps3", validaG + " // " + distancia);
                                    // Strict comparison: a distance equal to the threshold counts
                                    // as far.
                                    if (distancia < validaG) {
                                        cerca = true;
                                    }
                                    // hay records that a comparison was made, whatever its result.
                                    // It separates the near/far outcomes from the no-coordinates
                                    // outcome.
                                    hay = true;
                                }

                                // Three outcomes follow: near, far (let through only under M), and
                                // no point coordinates. Each of the first two sends the position
                                // before storing the point data.
                                if (hay) {
                                    if (cerca) {
                                        // The position is sent when at least one of latitude and
                                        // longitude is non-empty. The payload is PTN, the id
                                        // preference, ddMMyyyy, HHmmss, lat, lon and a trailing 0,
                                        // for example P1,10,ddMMyyyy,HHmmss,1.5,2.5,0.
                                        if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                            // These compact formats overwrite miFecha and hora
                                            // again, so the slash and colon forms set above are
                                            // lost for the rest of the tap.
                                            SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                            hora = sdfHora2.format(horaIni);
                                            SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                            miFecha = sdfFecha2.format(horaIni);
                                            String datos = preferences.getString("PTN", "") + ","
                                                    + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                    + latAct + "," + lonAct + ",0";
                                            String[] parametros = {
                                                    datos
                                            };
                                            // EnviaDatosServer receives the activity and the
                                            // single payload. It is started before the preferences
                                            // below are written, and nothing here waits for it.
                                            EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                            envia.execute(parametros);
                                        }
                                        // Copies the point's attributes into the main store for
                                        // the next screen. etiquetas, boton, tipoBoton and idBtn
                                        // get fixed values (.LISTAS, check, empty, -) instead of
                                        // point data.
                                        editor2 = preferences.edit();
                                        editor2.putString("descripcion", p.getDescripcion());
                                        editor2.putString("id", p.getIdpunto());
                                        editor2.putString("posicionDire", p.getPosicionDire());
                                        editor2.putString("posicionCo", p.getPosicionCo());
                                        editor2.putString("formato", p.getFormato());
                                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                        editor2.putString("etiquetas", ".LISTAS");
                                        editor2.putString("boton", "check");
                                        // In this near path the list text is stored under the
                                        // point id plus listasTes, whereas the far and
                                        // no-coordinate paths write the bare listasTes key. A
                                        // reader of one key does not see a value written under the
                                        // other.
                                        editor2.putString(p.getIdpunto() + "listasTes", p.getListas());
                                        editor2.putString("tipoBoton", "");
                                        editor2.putString("idBtn", "-");
                                        editor2.putString("lanza", p.getLanza());
                                        editor2.putString("mpop", p.getMpop());
                                        editor2.putString("ins", p.getIns());
                                        editor2.putString("pro", p.getPro());
                                        editor2.putString("plano", p.getPlano());
                                        editor2.putString("mpoppro", p.getMpoppro());
                                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.putString("filas", p.getFilas());
                                        editor2.putString("cpr", p.getCpr());
                                        editor2.putString("comentarios", p.getComentarios());
                                        // apply commits the attribute batch to memory before the
                                        // per-point batch and the next screen, so whatever reads
                                        // them next finds the new values.
                                        editor2.apply();
                                        // Check-in/out ids take the second arm. Every other id
                                        // writes the per-point button data and loads lists.
                                        if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                            // Keys are the point id followed by a short suffix.
                                            // For point 10 these are 10prote, 10carr, and so on
                                            // through 10cumpli, so several points' entries can
                                            // coexist in one store.
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            // A single apply ends the per-point batch before the
                                            // list task starts.
                                            editorBtnLlenos.apply();
                                            Log.d("MensajeForm", "FormaCHOP " + p.getChop());
                                            // cargaListas receives the scaled distance, true for
                                            // the near outcome, the source mpop and an empty last
                                            // argument. The check button passes the point's bcp in
                                            // that slot instead.
                                            cargaListas carga = new cargaListas(distancia, true, "mpop", "");
                                            carga.execute(new String[0]);
                                        } else {
                                            // This arm writes listas as 11,12 on the same editor
                                            // after its earlier apply, applies again, and opens
                                            // the indicator list with all four flags false.
                                            editor2.putString("listas", "11,12");
                                            editor2.apply();
                                            Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                            listas.putExtra("coordina", false);
                                            listas.putExtra("campanasCondi", false);
                                            listas.putExtra("acta", false);
                                            listas.putExtra("multilinea", false);
                                            startActivity(listas);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    } else {
                                        // Under M a far user is still let through after the
                                        // position is sent. Under V the tap ends with the toast in
                                        // the else branch.
                                        if (validaGps.equalsIgnoreCase("M")) {
                                            // Same payload as in the near case, still keyed by the
                                            // id preference.
                                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                                hora = sdfHora2.format(horaIni);
                                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                                miFecha = sdfFecha2.format(horaIni);
                                                String datos = preferences.getString("PTN", "") + ","
                                                        + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                        + latAct + "," + lonAct + ",0";
                                                String[] parametros = {
                                                        datos
                                                };
                                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                                envia.execute(parametros);
                                            }
                                            // Same attribute copy as the near case, except that
                                            // listasTes uses the bare key.
                                            editor2 = preferences.edit();
                                            editor2.putString("descripcion", p.getDescripcion());
                                            editor2.putString("id", p.getIdpunto());
                                            editor2.putString("posicionDire", p.getPosicionDire());
                                            editor2.putString("posicionCo", p.getPosicionCo());
                                            editor2.putString("formato", p.getFormato());
                                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                            editor2.putString("etiquetas", ".LISTAS");
                                            editor2.putString("boton", "check");
                                            editor2.putString("listasTes", p.getListas());
                                            editor2.putString("idBtn", "-");
                                            editor2.putString("tipoBoton", "");
                                            editor2.putString("lanza", p.getLanza());
                                            editor2.putString("mpop", p.getMpop());
                                            editor2.putString("ins", p.getIns());
                                            editor2.putString("pro", p.getPro());
                                            editor2.putString("plano", p.getPlano());
                                            editor2.putString("mpoppro", p.getMpoppro());
                                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.putString("filas", p.getFilas());
                                            editor2.putString("cpr", p.getCpr());
                                            editor2.putString("comentarios", p.getComentarios());
                                            editor2.apply();
                                            // Far mpop writes the per-point button data
                                            // unconditionally and opens Botones directly instead
                                            // of loading lists.
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            editorBtnLlenos.apply();
                                            Log.d("MensajeForm", "Forma2 " + p.getFormato() + " -- " + p.getProteccion());
                                            Intent botones = new Intent(this.view.getContext(), Botones.class);
                                            // The mpop paths pass selecMenu 11596 to Botones,
                                            // while the check paths pass 596. coordina is true and
                                            // acta is false throughout.
                                            botones.putExtra("selecMenu", "11596");
                                            botones.putExtra("coordina", true);
                                            botones.putExtra("acta", false);
                                            startActivity(botones);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                        } else {
                                            // The far-away toast stamps the live clock with new
                                            // Date(), not horaIni, in slash and colon formats.
                                            Date currentTime = new Date();
                                            horaTexto = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                                            fecha = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
                                            Toast.makeText(getActivity(), "Estas lejos del punto \n" + fecha + " - " + horaTexto, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // No point coordinates: the position is still sent, and the
                                    // user proceeds to Botones as if allowed.
                                    if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                        SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                        hora = sdfHora2.format(horaIni);
                                        SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                        miFecha = sdfFecha2.format(horaIni);
                                        // This payload takes the id field from p.getIdpunto()
                                        // instead of the id preference used in the near and far
                                        // payloads.
                                        String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                        String[] parametros = {
                                                datos
                                        };
                                        EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                        envia.execute(parametros);
                                    }
                                    // Same attribute copy as the far case, using the bare
                                    // listasTes key.
                                    editor2 = preferences.edit();
                                    editor2.putString("descripcion", p.getDescripcion());
                                    editor2.putString("id", p.getIdpunto());
                                    editor2.putString("posicionDire", p.getPosicionDire());
                                    editor2.putString("posicionCo", p.getPosicionCo());
                                    editor2.putString("formato", p.getFormato());
                                    editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                    editor2.putString("etiquetas", ".LISTAS");
                                    editor2.putString("boton", "check");
                                    editor2.putString("listasTes", p.getListas());
                                    editor2.putString("idBtn", "-");
                                    editor2.putString("tipoBoton", "");
                                    editor2.putString("lanza", p.getLanza());
                                    editor2.putString("mpop", p.getMpop());
                                    editor2.putString("ins", p.getIns());
                                    editor2.putString("pro", p.getPro());
                                    editor2.putString("plano", p.getPlano());
                                    editor2.putString("mpoppro", p.getMpoppro());
                                    editor2.putString("imaretailbbr", p.getImaretailbbr());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.putString("filas", p.getFilas());
                                    editor2.putString("cpr", p.getCpr());
                                    editor2.putString("comentarios", p.getComentarios());
                                    editor2.apply();
                                    // Per-point button data is written here too, since this path
                                    // always ends in Botones.
                                    editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                    editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                    editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                    editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                    editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                    editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                    editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                    editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                    editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                    editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                    editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                    editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                    editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                    editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                    editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                    editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                    editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                    editorBtnLlenos.apply();
                                    Log.d("MensajeForm", "Forma2 " + p.getFormato() + " -- " + p.getProteccion());
                                    // Same Botones launch as the far-but-allowed path: selecMenu
                                    // 11596, coordina true, acta false.
                                    Intent botones = new Intent(this.view.getContext(), Botones.class);
                                    botones.putExtra("selecMenu", "11596");
                                    botones.putExtra("coordina", true);
                                    botones.putExtra("acta", false);
                                    startActivity(botones);
                                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                            }
                        } else {
                            // With the check off, mpop stores the point data and opens Botones
                            // without sending any position. The matching branch of the check
                            // buttons does send one.
                            editor2 = preferences.edit();
                            editor2.putString("descripcion", p.getDescripcion());
                            editor2.putString("id", p.getIdpunto());
                            editor2.putString("posicionDire", p.getPosicionDire());
                            editor2.putString("posicionCo", p.getPosicionCo());
                            editor2.putString("formato", p.getFormato());
                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                            editor2.putString("etiquetas", ".LISTAS");
                            editor2.putString("boton", "check");
                            // Bare listasTes key, as in every mpop path except the near one.
                            editor2.putString("listasTes", p.getListas());
                            editor2.putString("idBtn", "-");
                            editor2.putString("tipoBoton", "");
                            editor2.putString("lanza", p.getLanza());
                            editor2.putString("mpop", p.getMpop());
                            editor2.putString("ins", p.getIns());
                            editor2.putString("pro", p.getPro());
                            editor2.putString("plano", p.getPlano());
                            editor2.putString("mpoppro", p.getMpoppro());
                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                            editor2.putString("auditoria", p.getAuditoria());
                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                            editor2.putString("bcp", p.getBcp());
                            editor2.putString("filas", p.getFilas());
                            editor2.putString("cpr", p.getCpr());
                            editor2.putString("comentarios", p.getComentarios());
                            editor2.apply();
                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                            editorBtnLlenos.apply();
                            Log.d("MensajeForm", "Forma2 " + p.getFormato() + " -- " + p.getProteccion());
                            // Botones again gets selecMenu 11596, coordina true and acta false,
                            // the same extras as every other mpop launch.
                            Intent botones = new Intent(this.view.getContext(), Botones.class);
                            botones.putExtra("selecMenu", "11596");
                            botones.putExtra("coordina", true);
                            botones.putExtra("acta", false);
                            startActivity(botones);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    } else if (v.getId() == R.id.check || v.getId() == R.id.checInOut || v.getId() == R.id.checInOutbbr) {
                        // Same daily rollover as mpop, on the shared fecha store, with the same
                        // reset steps and payload.
                        SharedPreferences prefe = this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaAlmacenado = prefe.getString("dia", "");
                        SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss");
                        hora = sdfHora.format(horaIni);
                        SimpleDateFormat sdfFecha = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = sdfFecha.format(horaIni);
                        // True only on the first mpop or check tap of a new day; every later tap
                        // that day skips straight to the position read.
                        if (!diaAlmacenado.equals(miFecha)) {
                            SharedPreferences.Editor edit = prefe.edit();
                            edit.putString("dia", miFecha);
                            edit.putString("hora", hora);
                            edit.apply();
                            SharedPreferences.Editor editorApertura = preferences.edit();
                            editorApertura.putBoolean("apertura", false);
                            editorApertura.putBoolean("cierreAt", false);
                            editorApertura.apply();
                            // Records the day start in slash and colon forms before compaction, as
                            // the mpop branch does.
                            inicio = new InicioPOJO(miFecha, ptn, hora);
                            new InicioDAO().inserta(inicio);
                            //Obtenemos y eliminamos los comunicados anteriores del dispositivo
                            List<ComunicadosPOJO> comunicados;
                            comunicados = comunicadosDAO.getAll();
                            if (comunicados.size() > 0) {
                                for (int i = 0; i < comunicados.size(); i++) {
                                    File file = new File(this.view.getContext().getFilesDir() + "/", comunicados.get(i).getNombre());
                                    if (file.exists()) {
                                        Log.d("MensajeBorrar", "" + file.delete());
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            // Rows are removed after their files, since the names come from these
                            // rows.
                            comunicadosDAO.deleteAll();
                            AttuidDAO delete = new AttuidDAO();
                            delete.deleteAll();
                            this.view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            getActivity().getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE).edit().clear().apply();
                            new ListasDAO().deleteAll();
                            // Resets the LISTAS_POJO autoincrement counter after the table was
                            // emptied, so new list ids restart from 1.
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                            String datos = ptn + "," + miFecha + "," + hora;
                            String[] parametros = {
                                    datos
                            };
                            // Sends ptn,ddMMyyyy,HHmmss once per new day.
                            enviaInicio envio = new enviaInicio(getActivity());
                            envio.execute(parametros);
                        }
                        // The position is read again on every tap; nothing caches it between
                        // clicks.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        Log.d("MensajeCoordenadas", "Coordenada Actualiz " + coordenadas);
                        if (!coordenadas.isEmpty()) {
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        Log.d("MensajeCoordenadas", "Coordenadas Movil " + latAct + " -- " + lonAct);
                        // Same policy switch as mpop: M or V check the distance, anything else
                        // skips to the unchecked branch.
                        if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                            // No fix yet: toast only, with nothing sent, stored or opened.
                            if (latAct.equalsIgnoreCase("NA")) {
                                Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                            } else {
                                // Point coordinates come from puntosPref; empty or x leave hay
                                // false.
                                coordenadas = puntosPref.getString("coordenadas", "");
                                Log.d("MensajeCoordenadas", "Coordenadas " + coordenadas);
                                // distanciaPunto stays 0.0 when the point has no coordinates, and
                                // that value reaches no dialog or task in that case.
                                double distanciaPunto = 0.0;
                                boolean hay = false, cerca = false;
                                if (!coordenadas.equals("") && !coordenadas.equalsIgnoreCase("x")) {
                                    String[] cordenadas = coordenadas.split(",");
                                    double latPunto, lonPunto;
                                    // Bad point coordinates fall back to 0.0,0.0 after a toast, as
                                    // in mpop.
                                    try {
                                        latPunto = Double.parseDouble(cordenadas[0]);
                                        lonPunto = Double.parseDouble(cordenadas[1]);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                        latPunto = 0.0;
                                        lonPunto = 0.0;
                                    }
                                    // A missing or unparseable threshold leaves 0.0, which the
                                    // strict comparison below never passes with a non-negative
                                    // distance.
                                    double validaA = 0.0;
                                    try {
                                        validaA = Double.parseDouble(distanciaGps);
                                    } catch (Exception e) {
                                        Log.d("MensajeValidaGps", "Coordenadas mal");
                                    }
                                    // Same scaling as mpop: distance and threshold are both
                                    // divided by 1000.0 before the strict < comparison.
                                    double validaG = validaA / multi;
                                    LatLng pos = new LatLng(Double.parseDouble(latAct), Double.parseDouble(lonAct));
                                    LatLng posCuenta = new LatLng(latPunto, lonPunto);
                                    distanciaPunto = (dist(pos, posCuenta) / multi);
                                    Log.d("MensajeValidaGps3", validaG + " // " + distanciaPunto);
                                    // Example: a threshold of 80 and a dist result of 79.9 give
                                    // 0.0799 < 0.08, so the user is near.
                                    if (distanciaPunto < validaG) {
                                        cerca = true;
                                    }
                                    hay = true;
                                }
                                // Outcomes mirror mpop: near, far under M, far under V, and no
                                // coordinates.
                                if (hay) {
                                    if (cerca) {
                                        // Near payload, keyed by the id preference that was stored
                                        // at the start of the tap.
                                        if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                            SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                            hora = sdfHora2.format(horaIni);
                                            SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                            miFecha = sdfFecha2.format(horaIni);
                                            String datos = preferences.getString("PTN", "") + ","
                                                    + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                    + latAct + "," + lonAct + ",0";
                                            String[] parametros = {
                                                    datos
                                            };
                                            EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                            envia.execute(parametros);
                                        }
                                        // Unlike the mpop copy, this batch writes no filas, cpr or
                                        // comentarios, so those keys keep whatever values they
                                        // held before.
                                        editor2 = preferences.edit();
                                        editor2.putString("descripcion", p.getDescripcion());
                                        editor2.putString("id", p.getIdpunto());
                                        editor2.putString("posicionDire", p.getPosicionDire());
                                        editor2.putString("posicionCo", p.getPosicionCo());
                                        editor2.putString("formato", p.getFormato());
                                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                        editor2.putString("etiquetas", ".LISTAS");
                                        editor2.putString("boton", "check");
                                        // Near outcome: list text goes under the point id plus
                                        // listasTes, as in the near mpop path.
                                        editor2.putString(p.getIdpunto() + "listasTes", p.getListas());
                                        editor2.putString("tipoBoton", "");
                                        editor2.putString("idBtn", "-");
                                        editor2.putString("lanza", p.getLanza());
                                        editor2.putString("mpop", p.getMpop());
                                        editor2.putString("ins", p.getIns());
                                        editor2.putString("pro", p.getPro());
                                        editor2.putString("plano", p.getPlano());
                                        editor2.putString("mpoppro", p.getMpoppro());
                                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        // auditoria, auditoriaAnual and bcp are put twice; the
                                        // later puts win with the same values.
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.apply();
                                        // Only the plain check button writes per-point data and
                                        // loads lists here. The check-in/out ids get listas 11,12
                                        // and the indicator list.
                                        if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            editorBtnLlenos.apply();
                                            Log.d("MensajeForm", "Forma Check " + p.getSeginfo());
                                            // check passes the point's bcp as the last argument,
                                            // where mpop passes an empty string. true marks the
                                            // near outcome.
                                            cargaListas carga = new cargaListas(distanciaPunto, true, "check", p.getBcp());
                                            carga.execute(new String[0]);
                                        } else {
                                            // Check-in/out near: listas is fixed to 11,12 and the
                                            // indicator list opens with all flags false.
                                            editor2.putString("listas", "11,12");
                                            editor2.apply();
                                            Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                            listas.putExtra("coordina", false);
                                            listas.putExtra("campanasCondi", false);
                                            listas.putExtra("acta", false);
                                            listas.putExtra("multilinea", false);
                                            startActivity(listas);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    } else {
                                        // Under M a far check is still let through; under V it
                                        // ends in the timestamped toast.
                                        if (validaGps.equalsIgnoreCase("M")) {
                                            // Far payload, also keyed by the id preference.
                                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                                hora = sdfHora2.format(horaIni);
                                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                                miFecha = sdfFecha2.format(horaIni);
                                                String datos = preferences.getString("PTN", "") + ","
                                                        + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                        + latAct + "," + lonAct + ",0";
                                                String[] parametros = {
                                                        datos
                                                };
                                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                                envia.execute(parametros);
                                            }
                                            // Far attribute copy with the bare listasTes key and
                                            // no filas, cpr or comentarios.
                                            editor2 = preferences.edit();
                                            editor2.putString("descripcion", p.getDescripcion());
                                            editor2.putString("id", p.getIdpunto());
                                            editor2.putString("posicionDire", p.getPosicionDire());
                                            editor2.putString("posicionCo", p.getPosicionCo());
                                            editor2.putString("formato", p.getFormato());
                                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                            editor2.putString("etiquetas", ".LISTAS");
                                            editor2.putString("boton", "check");
                                            editor2.putString("listasTes", p.getListas());
                                            editor2.putString("idBtn", "-");
                                            editor2.putString("tipoBoton", "");
                                            editor2.putString("lanza", p.getLanza());
                                            editor2.putString("mpop", p.getMpop());
                                            editor2.putString("ins", p.getIns());
                                            editor2.putString("pro", p.getPro());
                                            editor2.putString("plano", p.getPlano());
                                            editor2.putString("mpoppro", p.getMpoppro());
                                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.apply();
                                            // A far plain check loads lists with false as the
                                            // second argument. Check-in/out instead stores listas
                                            // 11,12 and shows an alert with the distance.
                                            if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                                editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                                editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                                editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                                editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                                editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                                editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                                editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                                editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                                editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                                editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                                editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                                editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                                editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                                editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                                editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                                editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                                editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                                editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                                editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                                editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                                editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                                editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                                editorBtnLlenos.apply();
                                                Log.d("MensajeSeg", "Seguridad " + p.getSeginfo());
                                                // false as the second argument is the only
                                                // difference from the near call; the scaled distance
                                                // and the bcp are passed the same way.
                                                cargaListas carga = new cargaListas(distanciaPunto, false, "check", p.getBcp());
                                                carga.execute(new String[0]);
                                            } else {
                                                // The alert text passes the scaled distance through
                                                // redondearDecimales with 2 and multiplies by 1000.0
                                                // again, undoing the earlier division. GERTDA is
                                                // passed as the second argument.
                                                editor2.putString("listas", "11,12");
                                                editor2.apply();
                                                mostrarDialogoAlerta("Estas a una distancia "
                                                        + redondearDecimales(distanciaPunto, 2) * 1000.0 + " metros lejos del punto",
                                                        "GERTDA");
                                            }
                                        } else {
                                            // Far under V: the timestamp comes from the live
                                            // clock, and nothing is sent or stored.
                                            Date currentTime = new Date();
                                            horaTexto = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                                            fecha = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
                                            Toast.makeText(getActivity(), "Estas lejos del punto \n" + fecha + " - " + horaTexto, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // No point coordinates: the position is still sent, with
                                    // p.getIdpunto() as the id field.
                                    if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                        SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                        hora = sdfHora2.format(horaIni);
                                        SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                        miFecha = sdfFecha2.format(horaIni);
                                        String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                        String[] parametros = {
                                                datos
                                        };
                                        EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                        envia.execute(parametros);
                                    }
                                    // Attribute copy with the bare listasTes key, then the same
                                    // check-in/out split as the other outcomes.
                                    editor2 = preferences.edit();
                                    editor2.putString("descripcion", p.getDescripcion());
                                    editor2.putString("id", p.getIdpunto());
                                    editor2.putString("posicionDire", p.getPosicionDire());
                                    editor2.putString("posicionCo", p.getPosicionCo());
                                    editor2.putString("formato", p.getFormato());
                                    editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                    editor2.putString("etiquetas", ".LISTAS");
                                    editor2.putString("boton", "check");
                                    editor2.putString("listasTes", p.getListas());
                                    editor2.putString("tipoBoton", "");
                                    editor2.putString("idBtn", "-");
                                    editor2.putString("lanza", p.getLanza());
                                    editor2.putString("mpop", p.getMpop());
                                    editor2.putString("ins", p.getIns());
                                    editor2.putString("pro", p.getPro());
                                    editor2.putString("plano", p.getPlano());
                                    editor2.putString("mpoppro", p.getMpoppro());
                                    editor2.putString("imaretailbbr", p.getImaretailbbr());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.apply();
                                    // Plain check without point coordinates goes to the BCP dialog
                                    // or Botones instead of loading lists.
                                    if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                        editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                        editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                        editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                        editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                        editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                        editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                        editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                        editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                        editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                        editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                        editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                        editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                        editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                        editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                        editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                        editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                        editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                        editorBtnLlenos.apply();
                                        Log.d("MensajeForm222", "segInfo" + p.getSeginfo());
                                        // equalsIgnoreCase makes c and C equivalent; any other bcp
                                        // value opens Botones.
                                        if (p.getBcp().equalsIgnoreCase("c")) {
                                            dialogoBCP();
                                        } else {
                                            Intent botones = new Intent(this.view.getContext(), Botones.class);
                                            if (acta.equals("mpop")) {
                                                botones.putExtra("selecMenu", "11596");
                                            } else {
                                                botones.putExtra("selecMenu", "596");
                                            }
                                            botones.putExtra("coordina", true);
                                            botones.putExtra("acta", false);
                                            startActivity(botones);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    } else {
                                        // This check-in/out arm omits the acta extra that most
                                        // other ListListaIndicadores launches set.
                                        editor2.putString("listas", "11,12");
                                        editor2.apply();
                                        // The indicator list opens with coordina, campanasCondi
                                        // and multilinea all false.
                                        Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                        listas.putExtra("coordina", false);
                                        listas.putExtra("campanasCondi", false);
                                        listas.putExtra("multilinea", false);
                                        startActivity(listas);
                                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    }
                                }
                            }
                        } else {
                            // With the check off, the check buttons still send the position,
                            // unlike mpop, which sends nothing in this case.
                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                hora = sdfHora2.format(horaIni);
                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdfFecha2.format(horaIni);
                                // Payload keyed by p.getIdpunto(), as in the no-coordinates
                                // outcome.
                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                String[] parametros = {
                                        datos
                                };
                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                envia.execute(parametros);
                            }
                            // Attribute copy with the bare listasTes key; filas, cpr and
                            // comentarios are not written.
                            editor2 = preferences.edit();
                            editor2.putString("descripcion", p.getDescripcion());
                            editor2.putString("id", p.getIdpunto());
                            editor2.putString("posicionDire", p.getPosicionDire());
                            editor2.putString("posicionCo", p.getPosicionCo());
                            editor2.putString("formato", p.getFormato());
                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                            editor2.putString("etiquetas", ".LISTAS");
                            editor2.putString("boton", "check");
                            editor2.putString("listasTes", p.getListas());
                            editor2.putString("idBtn", "-");
                            editor2.putString("tipoBoton", "");
                            editor2.putString("lanza", p.getLanza());
                            editor2.putString("mpop", p.getMpop());
                            editor2.putString("ins", p.getIns());
                            editor2.putString("pro", p.getPro());
                            editor2.putString("plano", p.getPlano());
                            editor2.putString("mpoppro", p.getMpoppro());
                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                            editor2.putString("auditoria", p.getAuditoria());
                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                            editor2.putString("bcp", p.getBcp());
                            editor2.putString("auditoria", p.getAuditoria());
                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                            editor2.putString("bcp", p.getBcp());
                            editor2.apply();
                            // Check-in/out ids skip the per-point data and go to the indicator
                            // list.
                            if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                editorBtnLlenos.apply();
                                Log.d("MensajeSeg", "Seguridad " + p.getSeginfo());
                                // The same case-insensitive bcp test as above sends c or C to the
                                // BCP dialog.
                                if (p.getBcp().equalsIgnoreCase("C")) {
                                    dialogoBCP();
                                } else {
                                    Intent botones = new Intent(this.view.getContext(), Botones.class);
                                    botones.putExtra("coordina", true);
                                    // selecMenu is fixed to 596 here, with coordina true and acta
                                    // false.
                                    botones.putExtra("selecMenu", "596");
                                    botones.putExtra("acta", false);
                                    startActivity(botones);
                                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                            } else {
                                // listas 11,12 is applied before ListListaIndicadores opens, so
                                // the next screen reads it.
                                editor2.putString("listas", "11,12");
                                editor2.apply();
                                Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                listas.putExtra("coordina", false);
                                listas.putExtra("campanasCondi", false);
                                listas.putExtra("multilinea", false);
                                listas.putExtra("acta", false);
                                startActivity(listas);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }
                        }
                    } else if (v.getId() == R.id.acta) {
                        // acta reads the position but does not run the daily rollover, so the day
                        // reset only follows mpop or check.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        if (!coordenadas.isEmpty()) {
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        // Same policy switch: M or V check the distance, any other value goes to
                        // the list-gated branch at the end.
                        if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                            // No fix yet: the tap stops with a toast.
                            if (latAct.equalsIgnoreCase("NA")) {
                                Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                            } else {
                                // The point's stored coordinates; empty or x skip the comparison
                                // and leave distancia at 0.0.
                                coordenadas = puntosPref.getString("coordenadas", "");
                                double distancia = 0.0;
                                boolean hay = false;
                                boolean cerca = false;
                                // Parses the point position, falling back to 0.0,0.0 with a toast
                                // on bad text.
                                if (!coordenadas.equals("") && !coordenadas.equalsIgnoreCase("x")) {
                                    String[] cordenadas = coordenadas.split(",");
                                    double latPunto, lonPunto;
                                    try {
                                        latPunto = Double.parseDouble(cordenadas[0]);
                                        lonPunto = Double.parseDouble(cordenadas[1]);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                        latPunto = 0.0;
                                        lonPunto = 0.0;
                                    }
                                    // Threshold text parsed per tap; a failure leaves 0.0, which
                                    // no non-negative distance passes.
                                    double validaA = 0.0;
                                    try {
                                        validaA = Double.parseDouble(distanciaGps);
                                    } catch (Exception e) {
                                        Log.d("MensajeValidaGps", "Coordenadas mal");
                                        // ERROR DE COORDENADAS
                                    }
                                    // Same divide-by-1000.0 scaling on both sides of the
                                    // comparison.
                                    double validaG = validaA / multi;
                                    LatLng pos = new LatLng(Double.parseDouble(latAct), Double.parseDouble(lonAct));
                                    LatLng posCuenta = new LatLng(latPunto, lonPunto);
                                    // Example: a dist result of 45 gives distancia 0.045, which
                                    // later reaches dialogoActa in that scaled form.
                                    distancia = (dist(pos, posCuenta) / multi);
                                    Log.d("MensajeValidaGps3", validaG + " // " + distancia);
                                    if (distancia < validaG) {
                                        cerca = true;
                                    }
                                    hay = true;
                                }

                                // Outcomes: near, far under M, far under V, and no coordinates.
                                // All except far under V end in dialogoActa.
                                if (hay) {
                                    if (cerca) {
                                        if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                            SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                            hora = sdfHora2.format(horaIni);
                                            SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                            miFecha = sdfFecha2.format(horaIni);
                                            // acta payloads always take the id field from
                                            // p.getIdpunto(), even in the near and far outcomes
                                            // where mpop and check read the id preference.
                                            String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                    + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                            String[] parametros = {
                                                    datos
                                            };
                                            EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                            envia.execute(parametros);
                                        }
                                        // Collects the indicator-list ids returned for the bounds
                                        // 600 and 999. It keeps numeric ids strictly between 609
                                        // and 1011 and every id that fails to parse. For example,
                                        // 605, 610, 1010, 1011 and A1 give 610,1010,A1, with a
                                        // trailing comma.
                                        List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                                        if (listaIndicadoresPojo.size() > 0) {
                                            String ids = "";
                                            // Each id is logged before filtering, so the log shows
                                            // every returned id, including the rejected ones.
                                            for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                                ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                                Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                                // Both bounds are strict: 609 and 1011 are excluded,
                                                // while 610 and 1010 are included.
                                                try {
                                                    if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                                        ids = ids + pojo.getIdlistaindicadores() + ",";
                                                    }
                                                } catch (Exception e) {
                                                    // A parse failure lands here and appends the id
                                                    // without the range test.
                                                    ids = ids + pojo.getIdlistaindicadores() + ",";
                                                }
                                            }
                                        }
                                        // boton is stored as acta in every acta path, where the
                                        // visit buttons store check.
                                        editor2 = preferences.edit();
                                        editor2.putString("descripcion", p.getDescripcion());
                                        editor2.putString("id", p.getIdpunto());
                                        editor2.putString("posicionDire", p.getPosicionDire());
                                        editor2.putString("posicionCo", p.getPosicionCo());
                                        editor2.putString("formato", p.getFormato());
                                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                        editor2.putString("etiquetas", ".LISTAS");
                                        // This value lets the following screens distinguish an
                                        // acta entry from a check entry.
                                        editor2.putString("boton", "acta");
                                        editor2.putString("listasTes", p.getListas());
                                        editor2.putString("idBtn", "-");
                                        editor2.putString("tipoBoton", "");
                                        editor2.putString("lanza", p.getLanza());
                                        editor2.putString("mpop", p.getMpop());
                                        editor2.putString("ins", p.getIns());
                                        editor2.putString("pro", p.getPro());
                                        editor2.putString("plano", p.getPlano());
                                        editor2.putString("mpoppro", p.getMpoppro());
                                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.apply();
                                        // acta writes per-point button data in every outcome, with
                                        // no check-in/out exception.
                                        editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                        editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                        editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                        editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                        editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                        editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                        editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                        editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                        editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                        editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                        editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                        editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                        editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                        editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                        editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                        editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                        editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                        editorBtnLlenos.apply();
                                        // dialogoActa receives the scaled distance and true for
                                        // the near outcome. The far-but-allowed path passes false.
                                        dialogoActa(distancia, true);
                                    } else {
                                        // Under M a far user still reaches the acta dialog; under
                                        // V the tap ends with a toast.
                                        if (validaGps.equalsIgnoreCase("M")) {
                                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                                hora = sdfHora2.format(horaIni);
                                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                                miFecha = sdfFecha2.format(horaIni);
                                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                                String[] parametros = {
                                                        datos
                                                };
                                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                                envia.execute(parametros);
                                            }
                                            // Same id collection as the near outcome, with the
                                            // same 609 to 1011 filter.
                                            List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                                            if (listaIndicadoresPojo.size() > 0) {
                                                String ids = "";
                                                for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                                    ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                                    Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                                    try {
                                                        if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                                            ids = ids + pojo.getIdlistaindicadores() + ",";
                                                        }
                                                    } catch (Exception e) {
                                                        ids = ids + pojo.getIdlistaindicadores() + ",";
                                                    }
                                                }
                                            }
                                            // Far attribute copy, with boton acta and the bare
                                            // listasTes key.
                                            editor2 = preferences.edit();
                                            editor2.putString("descripcion", p.getDescripcion());
                                            editor2.putString("id", p.getIdpunto());
                                            editor2.putString("posicionDire", p.getPosicionDire());
                                            editor2.putString("posicionCo", p.getPosicionCo());
                                            editor2.putString("formato", p.getFormato());
                                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                            editor2.putString("etiquetas", ".LISTAS");
                                            editor2.putString("boton", "acta");
                                            editor2.putString("listasTes", p.getListas());
                                            editor2.putString("tipoBoton", "");
                                            editor2.putString("idBtn", "-");
                                            editor2.putString("lanza", p.getLanza());
                                            editor2.putString("mpop", p.getMpop());
                                            editor2.putString("ins", p.getIns());
                                            editor2.putString("pro", p.getPro());
                                            editor2.putString("plano", p.getPlano());
                                            editor2.putString("mpoppro", p.getMpoppro());
                                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.apply();
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            editorBtnLlenos.apply();
                                            // Far under M: the distance is still passed, with
                                            // false as the flag.
                                            dialogoActa(distancia, false);
                                        } else {
                                            // Far under V: the toast timestamp comes from the live
                                            // clock, and nothing is stored.
                                            Date currentTime = new Date();
                                            horaTexto = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                                            fecha = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
                                            Toast.makeText(getActivity(), "Estas lejos del punto \n" + fecha + " - " + horaTexto, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    // No point coordinates: the position is sent keyed by the
                                    // point id.
                                    if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                        SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                        hora = sdfHora2.format(horaIni);
                                        SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                        miFecha = sdfFecha2.format(horaIni);
                                        String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                        String[] parametros = {
                                                datos
                                        };
                                        EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                        envia.execute(parametros);
                                    }
                                    // The id collection runs even without point coordinates; its
                                    // result does not gate this path.
                                    List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                                    if (listaIndicadoresPojo.size() > 0) {
                                        String ids = "";
                                        for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                            ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                            Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                            try {
                                                if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                                    ids = ids + pojo.getIdlistaindicadores() + ",";
                                                }
                                            } catch (Exception e) {
                                                ids = ids + pojo.getIdlistaindicadores() + ",";
                                            }
                                        }
                                    }
                                    editor2 = preferences.edit();
                                    editor2.putString("descripcion", p.getDescripcion());
                                    editor2.putString("id", p.getIdpunto());
                                    editor2.putString("posicionDire", p.getPosicionDire());
                                    editor2.putString("posicionCo", p.getPosicionCo());
                                    editor2.putString("formato", p.getFormato());
                                    editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                    editor2.putString("etiquetas", ".LISTAS");
                                    editor2.putString("boton", "acta");
                                    editor2.putString("listasTes", p.getListas());
                                    editor2.putString("tipoBoton", "");
                                    editor2.putString("idBtn", "-");
                                    editor2.putString("lanza", p.getLanza());
                                    editor2.putString("mpop", p.getMpop());
                                    editor2.putString("ins", p.getIns());
                                    editor2.putString("pro", p.getPro());
                                    editor2.putString("plano", p.getPlano());
                                    editor2.putString("mpoppro", p.getMpoppro());
                                    editor2.putString("imaretailbbr", p.getImaretailbbr());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.apply();
                                    editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                    editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                    editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                    editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                    editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                    editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                    editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                    editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                    editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                    editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                    editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                    editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                    editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                    editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                    editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                    editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                    editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                    editorBtnLlenos.apply();
                                    // Without point coordinates, distancia is still 0.0, and the
                                    // dialog receives the near flag.
                                    dialogoActa(distancia, true);
                                }
                            }
                        } else {
                            // With the check off, the position is still sent whenever latitude or
                            // longitude is non-empty.
                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                hora = sdfHora2.format(horaIni);
                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdfFecha2.format(horaIni);
                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                String[] parametros = {
                                        datos
                                };
                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                envia.execute(parametros);
                            }
                            // Here the list query gates the whole step. When no ids are returned,
                            // nothing is stored and the tap only shows the No hay listas para este
                            // ptn toast.
                            List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                            if (listaIndicadoresPojo.size() > 0) {
                                String ids = "";
                                for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                    ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                    Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                    try {
                                        if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                            ids = ids + pojo.getIdlistaindicadores() + ",";
                                        }
                                    } catch (Exception e) {
                                        ids = ids + pojo.getIdlistaindicadores() + ",";
                                    }
                                }
                                // Stored only when the list query returned rows, unlike the near
                                // and far paths, which store unconditionally.
                                editor2 = preferences.edit();
                                editor2.putString("descripcion", p.getDescripcion());
                                editor2.putString("id", p.getIdpunto());
                                editor2.putString("posicionDire", p.getPosicionDire());
                                editor2.putString("posicionCo", p.getPosicionCo());
                                editor2.putString("formato", p.getFormato());
                                editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                editor2.putString("etiquetas", ".LISTAS");
                                editor2.putString("boton", "acta");
                                editor2.putString("listasTes", p.getListas());
                                editor2.putString("tipoBoton", "");
                                editor2.putString("idBtn", "-");
                                editor2.putString("lanza", p.getLanza());
                                editor2.putString("mpop", p.getMpop());
                                editor2.putString("ins", p.getIns());
                                editor2.putString("pro", p.getPro());
                                editor2.putString("plano", p.getPlano());
                                editor2.putString("mpoppro", p.getMpoppro());
                                editor2.putString("imaretailbbr", p.getImaretailbbr());
                                editor2.putString("auditoria", p.getAuditoria());
                                editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                editor2.putString("bcp", p.getBcp());
                                editor2.putString("auditoria", p.getAuditoria());
                                editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                editor2.putString("bcp", p.getBcp());
                                editor2.apply();
                                editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                editorBtnLlenos.apply();
                                // A fixed 0.0 distance and the near flag are passed, since no
                                // comparison ran.
                                dialogoActa(0.0, true);
                            } else {
                                // Shown only in the unchecked path; the checked paths open the
                                // dialog even with an empty list.
                                Toast.makeText(getActivity(), "No hay listas para este ptn", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (v.getId() == R.id.alertas) {
                        // Alerts need a position but no distance check: any validaGps value
                        // proceeds once the latitude is not NA.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        if (!coordenadas.isEmpty()) {
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        // NA stops the tap before any upload or alert lookup.
                        if (latAct.equalsIgnoreCase("NA")) {
                            Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                        } else {
                            // Sends the position keyed by p.getIdpunto() before the alert lookup
                            // starts.
                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                hora = sdfHora2.format(horaIni);
                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdfFecha2.format(horaIni);
                                // Example: PTN P1 and point 10 give
                                // P1,10,ddMMyyyy,HHmmss,lat,lon,0.
                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                String[] parametros = {
                                        datos
                                };
                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                envia.execute(parametros);
                            }
                            // obtieneAlerta is started right after the position task, with an
                            // empty argument array.
                            obtieneAlerta alerta = new obtieneAlerta();
                            alerta.execute(new String[0]);
                        }
                    } else if (v.getId() == R.id.cisCoordMen) {
                        // Opens SeccionesCis; this launch is the same in both chains.
                        Intent cis = new Intent(getActivity(), SeccionesCis.class);
                        startActivity(cis);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (v.getId() == R.id.ivRuta) {
                        // Opens Seguimiento, as the no-point chain does for the same id.
                        Intent secciones = new Intent(getActivity(), Seguimiento.class);
                        startActivity(secciones);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if(v.getId() == R.id.ivmultilinea){
                        // Multilinea copies the point attributes with boton acta, but writes no
                        // per-point button data and sends no position before opening
                        // BotonesMultilinea.
                        editor2 = preferences.edit();
                        editor2.putString("descripcion", p.getDescripcion());
                        editor2.putString("id", p.getIdpunto());
                        editor2.putString("posicionDire", p.getPosicionDire());
                        editor2.putString("posicionCo", p.getPosicionCo());
                        editor2.putString("formato", p.getFormato());
                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                        editor2.putString("etiquetas", ".LISTAS");
                        // acta is stored here too, so the next screens see the same boton value as
                        // after the acta button.
                        editor2.putString("boton", "acta");
                        editor2.putString("listasTes", p.getListas());
                        editor2.putString("tipoBoton", "");
                        editor2.putString("idBtn", "-");
                        editor2.putString("lanza", p.getLanza());
                        editor2.putString("mpop", p.getMpop());
                        editor2.putString("ins", p.getIns());
                        editor2.putString("pro", p.getPro());
                        editor2.putString("plano", p.getPlano());
                        editor2.putString("mpoppro", p.getMpoppro());
                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                        editor2.putString("auditoria", p.getAuditoria());
                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                        editor2.putString("bcp", p.getBcp());
                        editor2.putString("auditoria", p.getAuditoria());
                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                        editor2.putString("bcp", p.getBcp());
                        editor2.apply();
                        // BotonesMultilinea is launched with no extras; it receives data only
                        // through the preferences written above.
                        Intent intent = new Intent(this.view.getContext(), BotonesMultilinea.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        } else if (v.getId() == R.id.incentivos) {
            // Point-independent chain, reached only when puntoValido is false. Incentives behave
            // exactly as in the point-bound chain: permission gate below API 31, then a download
            // with kind I.
            if (currentapiVersion < 31) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    // Example: NUMCIA 7 and ptn 12345 give 7,12345,I, the same as with a selected
                    // point.
                    String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                    String[] parametros = {
                            datos
                    };
                    DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                    download.execute(parametros);
                }
            } else {
                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                String[] parametros = {
                        datos
                };
                DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                download.execute(parametros);
            }
        } else if (v.getId() == R.id.ivRuta) {
            // Logs the press before opening Seguimiento, the only difference from the point-bound
            // launch.
            Log.d("Mensaje", "Se presiono btn");
            Intent secciones = new Intent(getActivity(), Seguimiento.class);
            startActivity(secciones);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.real) {
            // SeccionesReal opens the same way with or without a selected point.
            Intent rea = new Intent(getActivity(), SeccionesReal.class);
            startActivity(rea);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.cisCoordMen) {
            // SeccionesCis opens the same way with or without a selected point.
            Intent cis = new Intent(getActivity(), SeccionesCis.class);
            startActivity(cis);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.comisiones) {
            // Commissions without a point: the same gate with request code 1, then kind M and
            // label comision.
            if (currentapiVersion < 31) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                    String[] parametros = {
                            datos
                    };
                    DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                    download.execute(parametros);
                }
            } else {
                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                String[] parametros = {
                        datos
                };
                DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                download.execute(parametros);
            }
        } else if (v.getId() == R.id.comunicadoscoor) {
            // Communiqués without a point: the same gate with request code 2, then kind C and
            // label Comunicados.
            if (currentapiVersion < 31) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // Example: NUMCIA 7 and ptn 12345 give 7,12345,C.
                    String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                    String[] parametros = {
                            datos
                    };
                    DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                    download.execute(parametros);
                }
            } else {
                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                String[] parametros = {
                        datos
                };
                DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                download.execute(parametros);
            }
        } else if (v.getId() == R.id.encuestas) {
            // encuestas is handled only when no point is selected. Both map stores are cleared
            // before VisorMapa starts, so it opens without values left from an earlier visit.
            prefeMapa.edit().clear().apply();
            prefeVisorCan.edit().clear().apply();
            // With a selected point, the same id matches no branch of the point-bound chain, and
            // the tap only stores the id.
            Intent visorCompetencia = new Intent(getActivity(), VisorMapa.class);
            startActivity(visorCompetencia);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            // Any other id lands here when no point is selected, including horarios, alertas,
            // acta, ivmultilinea and the visit buttons.
            Toast.makeText(getActivity(), "No se ha seleccionado punto de visita", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts PdfActivity from the fragment with request code 1234, so its result is delivered to
     * this fragment with that code.
     */
    public void iniciarPdf(String docname, String folio) {
        Intent intent = new Intent(getActivity(), PdfActivity.class);
        intent.putExtra("docname", docname);
        intent.putExtra("folio", folio);
        startActivityForResult(intent, 1234);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is tested against PERMISSION_DENIED, so an empty array takes the
        // second branch, just like a grant. Code 1 only shows the outcome; code 2 opens
        // Comunicados with an empty title. Any other code is ignored.
        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Permiso de almacenamiento autorizado", Toast.LENGTH_LONG).show();
                }
                break;
            case PERMISO_ALMACENAMIENTO2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(view.getContext(), Comunicados.class);
                    i.putExtra("titulo", "");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
        }
    }

    /**
     * Builds the id dialog. Validating, by button or by Enter, hands the text to Buscar. Accept
     * branches on lista: "apertura" (exact match), "alerta" (any case), or any other list looked
     * up in AttuidDAO. The indi* and idLista arguments become extras only in the apertura and
     * other-list branches; alerta reads its extras from the database instead.
     */
    public void dialogoAttuid(final String titulo, String indiId, String indiDesc, String indiTipo, String indiCiclo, String indiOpciones, String idLista, final String lista) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attuid);
        // Not cancelable, so back and outside taps are ignored. Only the cancel button or a
        // successful accept closes the dialog.
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setTextSize(20);

        txtTitulo.setText(titulo);
        final EditText att = dialog.findViewById(R.id.attuid);

        final Drawable d = att.getBackground();
        d.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(d);

        // Applies the custom cursor drawable. If that fails, the default cursor stays.
        colorCursor(att, R.drawable.cursor_coo);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up so the id can be typed at once. Each handler below toggles it
        // again before acting.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        validarATTUID = dialog.findViewById(R.id.validar);
        nombreId = dialog.findViewById(R.id.userId);
        validarATTUID.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String dato = att.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // Ids shorter than 6 characters are rejected here. For example, "ab123" only shows
                // a toast, while "ab1234" goes to Buscar as typed, without being uppercased.
                if (dato.length() < 6)
                    Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                else
                    new Buscar(getActivity()).execute(dato);
            }
        });

        att.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter triggers the check, so one key press validates
                // once. Returning false lets the EditText still handle the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            String dato = att.getText().toString();
                            if (dato.length() < 6)
                                Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                            else
                                new Buscar(getActivity()).execute(dato);
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        att.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit after a successful validation undoes it: the shown name is cleared and
                // the validate button replaces the accept button, so a changed id has to be
                // validated again.
                if (validAtt) {
                    nombreId.setText("");
                    validarATTUID.setVisibility(View.VISIBLE);
                    dialogButton.setVisibility(View.GONE);
                    validAtt = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialogButton = dialog.findViewById(R.id.aceptarSalir);

        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String dato = att.getText().toString();
                // Used both to wipe every row on a new day and to look up the id in the default
                // branch.
                AttuidDAO adao = new AttuidDAO();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // The length rule is checked again because accept works from the current text.
                if (dato.length() < 6) {
                    Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else
                    {
                    // Compares the day stored in the "fecha" preferences with today's dd/MM/yyyy
                    // taken from horaIni. Only the first accept on a different day runs the reset
                    // and the start report. Later accepts on the same day skip straight to the
                    // location send and navigation.
                    if (lista.equals("apertura")) {
                        SharedPreferences preferences = view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaGuardado = preferences.getString("dia", "");
                        horaIni = new Date();
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        hora = sdf.format(horaIni);
                        sdf = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = sdf.format(horaIni);
                        if (!diaGuardado.equals(miFecha)) {
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("dia", miFecha);
                            editor.putString("hora", hora);
                            editor.apply();

                            // Clears the apertura and cierreAt flags in the fragment preferences,
                            // so both steps start unset for the new day.
                            SharedPreferences.Editor editor2 = MenuCoor.this.preferences.edit();
                            editor2.putBoolean("apertura", false);
                            editor2.putBoolean("cierreAt", false);
                            editor2.apply();

                            // Elimina los archivos descargados anterioremente
                            List<ComunicadosPOJO> comunicadosPOJOList = comunicadosDAO.getAll();
                            if (comunicadosPOJOList.size() > 0) {
                                for (int i = 0; i < comunicadosPOJOList.size(); i++) {
                                    final File imageFile = new File(view.getContext().getFilesDir() + "/", comunicadosPOJOList.get(i).getNombre());
                                    if (imageFile.exists()) {
                                        boolean delete = imageFile.delete();
                                        Log.d("MensajeBorrar", "" + delete);
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            comunicadosDAO.deleteAll();

                            adao.deleteAll();
                            // The "listasllenas" and "BotonesLlenados" preference files are
                            // emptied along with the attuid and list tables, so no state survives
                            // from the previous day.
                            view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            getActivity().getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE).edit().clear().apply();
                            ListasDAO listasDAO = new ListasDAO();
                            listasDAO.deleteAll();
                            // Resetting the SQLite autoincrement counter for LISTAS_POJO makes
                            // newly inserted list rows number again from 1, instead of continuing
                            // after the deleted rows.
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                            // Strips the separators for the start record. For example, hora
                            // "09:05:30" becomes "090530", giving ptn,date,time with commas as the
                            // only separators.
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                        /*Envio de datos (0) apertura*/
                            final String data = ptn + "," + miFecha + "," + hora;
                            new enviaInicio(getActivity()).execute(data);
                        }

                        String latitud = settings.getString("latitud", "");
                        String longitud = settings.getString("longitud", "");

                        // Sent when at least one of latitud or longitud is non-empty; if both are
                        // empty, nothing is sent. The record is PTN,id,ddMMyyyy,HHmmss,lat,lon,0,
                        // formatted from the same horaIni so both sends share one moment.
                        if (!latitud.isEmpty() || !longitud.isEmpty()) {
                            SimpleDateFormat formatTime = new SimpleDateFormat("HHmmss");
                            hora = formatTime.format(horaIni);
                            SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyy");
                            miFecha = formatDate.format(horaIni);

                            String data2 = MenuCoor.this.preferences.getString("PTN", "") + "," + MenuCoor.this.preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0";

                            new EnviaDatosServer(getActivity()).execute(data2);
                        }

                        // Navigation happens on every apertura accept, new day or not. attuid is
                        // the text as typed, and nombreid is whatever nombreId currently shows.
                        Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                        intent.putExtra("lista", lista);
                        intent.putExtra("validar", true);
                        intent.putExtra("tipo", indiTipo);
                        intent.putExtra("opciones", indiOpciones);
                        intent.putExtra("descripcion", indiDesc);
                        intent.putExtra("idOpciones", indiId);
                        intent.putExtra("idLista", idLista);
                        intent.putExtra("ciclo", indiCiclo);
                        intent.putExtra("attuid", dato);
                        intent.putExtra("nombreid", nombreId.getText().toString());
                        intent.putExtra("contiatt", true);
                        intent.putExtra("firmaCoor", true);
                        intent.putExtra("obligatorio", "");
                        intent.putExtra("tesoreria", false);
                        intent.putExtra("campanasCondi", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        dialog.dismiss();
                    } else if (lista.equalsIgnoreCase("alerta")) {
                        List<ListaIndicadoresPOJO> certificadoResourceses = listaIndicadoresDAO.obtenerTodosIds(19, 22);

                        String ids = "";
                        ListaIndicadoresPOJO listaIndicadoresPOJO = null;
                        // After this loop, listaIndicadoresPOJO refers to the last row returned by
                        // obtenerTodosIds(19, 22), and all extras below come from that row. With
                        // no rows it stays null, which the size check guards against before
                        // building the intent.
                        if (certificadoResourceses.size() > 0) {
                            for (int i = 0; i < certificadoResourceses.size(); i++) {
                                listaIndicadoresPOJO = certificadoResourceses.get(i);
                                if (listaIndicadoresPOJO.getIdlistaindicadores().equals("20")) {
                                    ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                                }
                            }
                        }

                        if (certificadoResourceses.size() == 0) {
                            Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("tipo", listaIndicadoresPOJO.getInditipo());
                            intent.putExtra("opciones", listaIndicadoresPOJO.getIndiopciones());
                            intent.putExtra("descripcion", listaIndicadoresPOJO.getIndidesc());
                            intent.putExtra("idOpciones", listaIndicadoresPOJO.getIndiid());
                            intent.putExtra("idLista", listaIndicadoresPOJO.getIdlistaindicadores());
                            intent.putExtra("ciclo", listaIndicadoresPOJO.getIndiciclo());
                            intent.putExtra("obligatorio", listaIndicadoresPOJO.getIndiobligarorio());
                            intent.putExtra("lista", "alerta");
                            intent.putExtra("validar", true);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("contiatt", true);
                            intent.putExtra("attuid", dato);
                            intent.putExtra("campanasCondi", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();
                        }
                    } else {
                        // The id is matched uppercased. For example, typed "ab1234" is looked up
                        // as "AB1234", and the stored attuid of the first match, not the typed
                        // text, is passed on. "ventas" is the only list opened with validar false.
                        List<AttuidPOJO> listAtt = adao.obtenerIdLista(dato.toUpperCase());
                        if (listAtt.size() > 0) {
                            AttuidPOJO att = listAtt.get(0);
                            String param = att.getAttuid();
                            Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", lista);
                            if (lista.equals("ventas"))
                                intent.putExtra("validar", false);
                            else
                                intent.putExtra("validar", true);
                            intent.putExtra("tipo", indiTipo);
                            intent.putExtra("opciones", indiOpciones);
                            intent.putExtra("descripcion", indiDesc);
                            intent.putExtra("idOpciones", indiId);
                            intent.putExtra("idLista", idLista);
                            intent.putExtra("ciclo", indiCiclo);
                            intent.putExtra("attuid", param);
                            intent.putExtra("contiatt", true);
                            intent.putExtra("firmaCoor", true);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("campanasCondi", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();
                        } else
                            Toast.makeText(getActivity(), "Usuario " + nombreId.getText().toString() + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Cancel only hides the keyboard and dismisses. No data or preferences are touched.
        Button btncancelAtt = dialog.findViewById(R.id.cancelAtt);
        btncancelAtt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Writes the drawable id into TextView's private mCursorDrawableRes field by reflection.
     * The drawable id comes from the caller, as the call with R.drawable.cursor_coo shows. Any
     * exception, for example when the field does not exist, is caught and logged, leaving the
     * default cursor.
     */
    public static void colorCursor(EditText editText, int drawableCursor) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, drawableCursor);
        } catch (Exception e) {
            Log.d("Mensaje", "Cursor");
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        // Adds the menuco items to the host's options menu. Fragment menus only appear if the
        // fragment declared one.
        inflater.inflate(R.menu.menuco, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast requires the host activity to be Principal; any other host throws
        // ClassCastException. The super result is returned, so this handler does not mark the item
        // consumed.
        if (item.getItemId() == R.id.right)
            ((Principal) getActivity()).openMenu(1);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rounds only the fractional part above floor(value). For 3.14159 with 2 decimals: floor 3,
     * fraction 0.14159 × 100 = 14.159, rounded to 14, then 0.14 + 3 = 3.14. For -1.25 with 1
     * decimal: floor -2, fraction 0.75 × 10 = 7.5, rounded to 8, then 0.8 − 2 = -1.2. Halves
     * therefore go toward positive infinity, and the result is a double that may carry float
     * error.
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
     * Shows the message under the title "Distancia Gps". Accept opens ListListaIndicadores with
     * flags derived from acta. Because the dialog is cancelable, back dismisses it without opening
     * anything.
     */
    public void mostrarDialogoAlerta(String mensaje, final String acta) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(true);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Distancia Gps");

        TextView text = dialog.findViewById(R.id.text);
        text.setText(mensaje);
        text.setTextSize(12);
        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertaa);

        Button aceptarSalir = dialog.findViewById(R.id.aceptarSalir);
        aceptarSalir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(view.getContext(), ListListaIndicadores.class);

                // Only "GERTDA" (any case) gives coordina false, and only "acta" (any case) gives
                // acta true. Any other string gets coordina true and acta false.
                if (acta.equalsIgnoreCase("GERTDA"))
                    intent.putExtra("coordina", false);
                else
                    intent.putExtra("coordina", true);

                intent.putExtra("campanasCondi", false);

                if (acta.equalsIgnoreCase("acta"))
                    intent.putExtra("acta", true);
                else
                    intent.putExtra("acta", false);

                intent.putExtra("multilinea", false);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        dialog.show();
    }

    /**
     * Takes the latitude difference dx and the longitude difference dy in degrees, weights dy² by
     * cos(lat1)·cos(lat2), takes the root, and multiplies by 111318.845. For example, a pure
     * latitude difference of 0.001 gives 0.001 × 111318.845 = 111.318845.
     */
    private double dist(LatLng startPos, LatLng endPos) {
        double distance;
        double dx, dy;
        dx = startPos.latitude - endPos.latitude;
        dy = startPos.longitude - endPos.longitude;
        distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2) * Math.cos(startPos.latitude * (Math.PI / 180)) * Math.cos(endPos.latitude * (Math.PI / 180))) * 111318.845;
        return distance;
    }

    /**
     * Both buttons store an id list under "etiquetasDesc" and "listas", then start the same
     * cargaListas(distancia, validar, "acta", ""). Only the stored list differs, so cargaListas
     * has to read those preferences after they are applied.
     */
    private void dialogoActa(final double distancia, final boolean validar) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_acta);
        dialog.setCancelable(true);

        final Button aceptarSalir = dialog.findViewById(R.id.cieBtn);
        aceptarSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                SharedPreferences.Editor editor = preferences.edit();
                // A fixed list of the 21 ids from 1050 to 1070 is stored for both keys.
                editor.putString("etiquetasDesc", "1050,1051,1052,1053,1054,1055,1056,1057,1058,1059,1060,1061,1062,1063,1064,1065,1066,1067,1068,1069,1070");
                editor.putString("listas", "1050,1051,1052,1053,1054,1055,1056,1057,1058,1059,1060,1061,1062,1063,1064,1065,1066,1067,1068,1069,1070");
                editor.apply();
                new cargaListas(distancia, validar, "acta", "").execute();
            }
        });

        final Button entreBtn = dialog.findViewById(R.id.entreBtn);
        entreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                List<ListaIndicadoresPOJO> certificadoResourceses = listaIndicadoresDAO.obtenerTodosIds(600, 999);

                String ids = "";
                if (certificadoResourceses.size() > 0) {
                    for (int i = 0; i < certificadoResourceses.size(); i++) {
                        ListaIndicadoresPOJO listaIndicadoresPOJO = certificadoResourceses.get(i);
                        Log.d("MensajeLista45", "" + listaIndicadoresPOJO.getIdlistaindicadores());
                        try {
                            // Keeps ids strictly between 609 and 1011. Ids that fail to parse as
                            // integers are kept as well. For example, returned ids 605, 615 and
                            // "abc" give "615,abc,1010,1020" after the suffix is appended below.
                            if (Integer.parseInt(listaIndicadoresPOJO.getIdlistaindicadores()) > 609 && Integer.parseInt(listaIndicadoresPOJO.getIdlistaindicadores()) < 1011) {
                                ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                            }
                        } catch (Exception ex) {
                            ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                        }
                    }
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("etiquetasDesc", ids + "1010,1020");
                editor.putString("listas", ids + "1010,1020");
                editor.apply();
                new cargaListas(distancia, validar, "acta", "").execute();
            }
        });

        dialog.show();
    }

    /**
     * Non-cancelable notice; the user must press ENTENDIDO, which opens Botones and dismisses the
     * dialog.
     */
    private void dialogoBCP() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);

        TextView textViewTitulo = dialog.findViewById(R.id.txtTitulo);
        textViewTitulo.setText("AVISO");

        TextView text = dialog.findViewById(R.id.text);
        text.setText("El PDV se encuentra registrado con cierre por contingencia.");
        text.setTextSize(14);

        Button aceptarSalir = dialog.findViewById(R.id.aceptarSalir);
        aceptarSalir.setText("ENTENDIDO");
        aceptarSalir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(view.getContext(), Botones.class);

                if (acta.equals("mpop")) {
                    intent.putExtra("selecMenu", "11596");
                } else {
                    intent.putExtra("selecMenu", "596");
                }
                // Botones always opens with coordina true and acta false, whichever selecMenu
                // value was chosen.
                intent.putExtra("coordina", true);
                intent.putExtra("acta", false);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Returns true only when nombre resolves to a path strictly inside the app's files directory.
     * Both paths are made canonical first, so a name such as "../x" resolves above the base and
     * fails the check.
     */
    private static boolean dentroDeArchivos(Context context, String nombre) {
        try {
            File base = context.getFilesDir().getCanonicalFile();
            File destino = new File(base, nombre).getCanonicalFile();
            // The separator is appended so that a sibling directory whose name only begins with
            // the base name does not match, and the base directory itself does not count either.
            return destino.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            // A name whose canonical path cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * Refreshes the stored button screens and then the points. It returns the sync reply so the UI
     * can tell a connection failure apart from success.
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

        @Override
        protected String doInBackground(String... strings) {
            if (con == null) {
                con = new Conexion(getActivity());
            }
            // Every stored button row is deleted before the three screens are fetched again, so
            // rows left over from an earlier sync do not survive.
            new BotonPantallaDAO().borrarTodo();
            con.pantallaBoton("596");
            con.pantallaBoton("11596");
            con.pantallaBotonPDF("10596");

            // The sync result is what onPostExecute checks. Only the exact text FALLO_CONEXION, in
            // any case, is reported as a failure.
            return con.conectaSincro(ptn, attuidShared.getString("ATTUID", ""));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Puntos Actualizados", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }
        }

    /**
     * Downloads one PDF to the name given in the constructor and opens it with its folio once the
     * download succeeds. The URL is passed to execute.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private Context context;
        private String nombrePdf, folio;

        public DownloadTask(Context context, String nombrePdf, String folio){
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
            // Only the exact DESCARGA_EXITOSA reply opens the file. Any other reply, or an empty
            // file name, shows the same retry toast.
            if (s.equals("DESCARGA_EXITOSA")){
                if (!nombrePdf.equals("")) {

                    iniciarPdf(nombrePdf, folio);

                } else {
                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // A name that would land outside the files directory is reported as FALLO_CONEXION,
            // and no download is attempted.
            if (!dentroDeArchivos(context, nombrePdf)) {
                return "FALLO_CONEXION";
            }
            return con.descargarPDF(strings[0], nombrePdf);
        }
    }


    /**
     * Sends a start-of-day payload. If the server answers SIN_DATOS, the payload is kept in the
     * local DN_Guardados table for a later resend.
     */
    private class enviaInicio extends AsyncTask<String, Void, String > {
        String inicioDia = "";
        private Activity activity;

        @Override
        protected void onPreExecute() {

        }

        public enviaInicio(Activity activity){
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... args) {
            inicioDia = args[0];
            Conexion con = new Conexion(activity);
            return con.enviaDatos(inicioDia,"inicio");
        }

        @Override
        protected void onPostExecute(String result) {

            // Only the exact SIN_DATOS reply queues the payload. Every other reply is logged as
            // sent.
            if(result.equals("SIN_DATOS")){

                // Not sent: keep it locally to retry later
                SharedPreferences saveTotalLinkos;
                saveTotalLinkos = view.getContext().getSharedPreferences("totalAlma",Context.MODE_PRIVATE);
                SharedPreferences.Editor editorLinkos = saveTotalLinkos.edit();

                int totalLinkos = saveTotalLinkos.getInt("datosLink",0);

                DN_GuardadosPOJO dn_GuardadosPOJO;
                // The stored text is the payload followed by "¬inicio", which tags the row with
                // its kind among the queued rows.
                dn_GuardadosPOJO = new DN_GuardadosPOJO(inicioDia+"¬inicio");
                new DN_Guardados_DAO().insert(dn_GuardadosPOJO);

                // The datosLink counter in the totalAlma preferences goes up by one for each
                // queued row, next to the insert.
                totalLinkos++;
                editorLinkos.putInt("datosLink",totalLinkos);
                editorLinkos.apply();

            }else {

                Log.d("Mensaje","Se mando el inicio");

            }


        }
    }

    /**
     * Sends coordinates. doInBackground returns the original payload when the server answers
     * SIN_DATOS and "correcto" otherwise, so onPostExecute has the data it needs to queue.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String > {

        private Activity activity;

        public EnviaDatosServer(Activity activity){
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            Conexion con = new Conexion(activity);
            String resultado = con.enviaCordenadas(args[0]);

            if(resultado.equals("SIN_DATOS")){
                return args[0];
            }else {
                return "correcto";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Any result other than "correcto" is the unsent payload. It is stored with the
            // "^°^°^°" prefix, and the same datosLink counter used by enviaInicio is increased.
            if(!result.equalsIgnoreCase("correcto")){

                SharedPreferences saveTotalLinkos;
                saveTotalLinkos = view.getContext().getSharedPreferences("totalAlma",Context.MODE_PRIVATE);
                SharedPreferences.Editor editorLinkos = saveTotalLinkos.edit();

                int totalLinkos = saveTotalLinkos.getInt("datosLink",0);

                DN_GuardadosPOJO dn_GuardadosPOJO;
                dn_GuardadosPOJO = new DN_GuardadosPOJO("^°^°^°"+result);
                new DN_Guardados_DAO().insert(dn_GuardadosPOJO);

                totalLinkos++;
                editorLinkos.putInt("datosLink",totalLinkos);
                editorLinkos.apply();

                Log.d("Mensaje", "^°^°^°"+result);

            }



        }
    }

    /**
     * Asks the server for the current file of one tipo through conectaPdf, then downloads it,
     * opens a cached copy or opens another screen. Which one happens depends on tipo and on the
     * comma-separated reply.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {
        private String tipo, ptn, datosSep[];
        private Context context;
        private ProgressDialog dialog;

        public DownloadJson(Context context, String tipo, String ptn){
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
            dialog.dismiss();
            if (tipo.equals("Incentivos")){

                Log.d("MensajePDF", "resultado "+s);

                // For Incentivos the reply fields are a flag at index 1, the file name at index 2
                // and the folio at index 3. For example, "x,1,a.pdf,77" gives the flag "1", the
                // name a.pdf and the folio 77.
                datosSep = s.split(",");
                if (!s.equals("FALLO_CONEXION")) {

                    // A flag other than "1" means there is no PDF to show, so the Comunicados
                    // screen opens titled with the tipo.
                    if (datosSep[1].equals("1")){

                        // When the name differs from the one stored for this tipo, the file is
                        // downloaded and the new name is saved right away. The save happens before
                        // the download has finished.
                        if(!sharedPdf.getString(tipo, "").equals(datosSep[2])){
                            new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[2]);

                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                        }else{

                            // When the name is unchanged, the file must still be present in the
                            // files directory to be opened directly. If it is missing, for example
                            // after a failed earlier download, it is fetched again.
                            if(dentroDeArchivos(view.getContext(), datosSep[2]) && new File(view.getContext().getFilesDir() + "/", datosSep[2]).exists()){
                                resultadoPDF = "Guardado";

                                Log.d("MensajePDF", resultadoPDF+"pdf guardado con el mismo nombre");

                                if (datosSep[2].equals("")) {
                                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2],datosSep[3]);

                                }
                            }else{
                                editor.putString(tipo, s);
                                editor.apply();
                                new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[2]);
                            }

                        }
                    }else{
                        Intent i = new Intent(view.getContext(), Comunicados.class);
                        i.putExtra("titulo",tipo);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            }else if (tipo.equals("Comunicados")){
                // For Comunicados the reply content is not used. Any reply other than
                // FALLO_CONEXION opens BotonesPDF in coordinator mode without an acta.
                if (!s.equals("FALLO_CONEXION")){
                Intent i = new Intent(view.getContext(), BotonesPDF.class);
                i.putExtra("coordina", true);
                i.putExtra("acta", false);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            }else{
                // For all other tipos the file name is at index 0 and the folio at index 1. The
                // logic matches the Incentivos branch, but there is no flag field.
                datosSep = s.split(",");

                Log.d("MensajePDF", "resultado "+s);


                if (!s.equals("FALLO_CONEXION")) {
                    // A name that differs from the stored one is downloaded and saved in the same
                    // way as the Incentivos branch.
                    if(!sharedPdf.getString(tipo, "").equals(datosSep[0])){
                        new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[0]);

                        editor.putString(tipo, datosSep[0]);
                        editor.apply();
                    }else{

                        // An unchanged name opens the local copy only if it is inside the files
                        // directory and still exists. Otherwise the file is downloaded again.
                        if(dentroDeArchivos(view.getContext(), datosSep[0]) && new File(view.getContext().getFilesDir() + "/", datosSep[0]).exists()){
                            resultadoPDF = "Guardado";

                            Log.d("MensajePDF", resultadoPDF+"pdf guardado con el mismo nombre");

                            if (datosSep[0].equals("")) {
                                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                            } else {
                                iniciarPdf(datosSep[0],datosSep[1]);

                            }
                        }else{
                            editor.putString(tipo, s);
                            editor.apply();
                            new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[0]);
                        }

                    }

                } else {
                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }

            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // The URL passed to execute, the tipo and the PTN given to the constructor go to the
            // server.
            return con.conectaPdf(strings[0], tipo, ptn);
        }

    }


    /**
     * Fetches chart data for the current or previous month, chosen by mes ("actual" or
     * "anterior"), and hands it to VisorGrafica through editorVisor.
     */
    private class graf extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private String mes;

        public graf(String mes) {
            this.mes = mes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Descargando...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String respuesta;
            String[] partes;
            Date fecha = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");

            // The MM/yyyy format splits into a month part and a year part. For the current month,
            // the month keeps its leading zero, as in "07".
            respuesta = dateFormat.format(fecha).toString();
            partes= respuesta.split("/");

            // For the previous month, month 1 of year Y becomes month 12 of year Y-1, and month 7
            // becomes 6. String.valueOf writes the new month without zero padding.
            if(mes.equals("anterior")){
                try{
                    int mesActual = Integer.parseInt(partes[0]);
                    int anoActual = Integer.parseInt(partes[1]);

                    // January goes back to December of the previous year
                    if(mesActual == 1){
                        mesActual = 12;
                        anoActual--;
                    }else{
                        mesActual--;
                    }

                    partes[0]= String.valueOf(mesActual);
                    partes[1]= String.valueOf(anoActual);
                } catch (Exception e){
                    Log.d("MensajeFecha",e.getMessage());
                    // A parse failure is reported as FALLO_CONEXION, so the UI shows the same
                    // connection toast.
                    return "FALLO_CONEXION";
                }

            }

            // A new Conexion is made here rather than reusing con, so this task does not depend on
            // the shared field.
            return new Conexion(getActivity()).graficasVisor(ptn, partes[0], partes[1]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                // The user type is stored with every successful reply. The viewer opens only after
                // an "anterior" fetch, while an "actual" fetch just saves its result under
                // resultadoActual.
                editorVisor.putString("tipoUsuario", "coordSid");
                if(mes.equals("actual")){
                    editorVisor.putString("resultadoActual", s);
                    editorVisor.apply();
                } else{
                    editorVisor.putString("resultadoAnterior", s);
                    editorVisor.apply();
                    Intent i = new Intent(getActivity(), VisorGrafica.class);
                    startActivity(i);
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Decides which screen opens for the chosen option. For acta it checks the distance first, and
     * otherwise it opens the button menu.
     */
    private class cargaListas extends AsyncTask<String, Integer, Boolean> {

        private ProgressDialog dialog;
        double distancia;
        private boolean distCorrecto;
        private String acta, bcp;

        cargaListas(double distancia, boolean distCorrecto, String acta, String estadoBcp) {
            this.distancia = distancia;
            this.distCorrecto = distCorrecto;
            this.acta = acta;
            this.bcp = estadoBcp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Obteniendo Listas...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // No I/O happens here. The result is true only when acta equals "acta", ignoring case,
            // and that sends onPostExecute into the distance branch.
            return acta.equalsIgnoreCase("acta");
        }

        @Override
        protected void onPostExecute(Boolean existe) {
            super.onPostExecute(existe);
            if (existe) {
                // The distance goes through redondearDecimales with 2 and is then multiplied by
                // 1000 for the metres message. For example, 1.23 is shown as 1230.0 metros.
                distancia = redondearDecimales(distancia, 2);
                if (!distCorrecto) {
                    distancia = distancia * 1000;
                    String mensaje = "Estas a una distancia " + distancia + " metros lejos del punto";
                    mostrarDialogoAlerta(mensaje, acta);
                } else {
                    // Within range, ListListaIndicadores opens in coordinator mode without
                    // campaign or multiline options.
                    Intent i = new Intent(view.getContext(), ListListaIndicadores.class);
                    i.putExtra("coordina", true);
                    i.putExtra("campanasCondi", false);
                    i.putExtra("multilinea", false);
                    if (acta.equalsIgnoreCase("acta")) {
                        i.putExtra("acta", true);
                    } else {
                        i.putExtra("acta", false);
                    }
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }

            } else {
                // For check, the bcp value chooses between the BCP dialog and the button menu.
                // Every other option goes straight to the menu.
                if (acta.equalsIgnoreCase("check")) {
                    if (bcp.equalsIgnoreCase("c")) {
                        dialogoBCP();
                    } else {
                        // selecMenu picks which stored button screen Botones shows. These are the
                        // same screen codes that Sincronizar refreshes.
                        Intent i = new Intent(view.getContext(), Botones.class);
                        if (acta.equals("mpop")){
                            i.putExtra("selecMenu", "11596");
                        }else {
                            i.putExtra("selecMenu", "596");
                        }
                        i.putExtra("coordina", true);
                        i.putExtra("acta", false);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Intent i = new Intent(view.getContext(), Botones.class);
                    if (acta.equals("mpop")){
                        i.putExtra("selecMenu", "11596");
                    }else {
                        i.putExtra("selecMenu", "596");
                    }
                    i.putExtra("coordina", true);
                    i.putExtra("acta", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }

            // The dialog is dismissed only after the screen has started or the alert is shown, and
            // this happens on every branch.
            dialog.dismiss();
        }
    }

    /**
     * Asks the server for the alert list ID of the current PTN and selected point, then opens the
     * matching indicator from the local list table.
     */
    private class obtieneAlerta extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected String doInBackground(String... strings) {
            if (con == null) {
                con = new Conexion(getActivity());
            }
            // A missing PTN or point is sent as an empty string, not skipped.
            return con.getAlerta(preferences.getString("PTN", ""), puntosPref.getString("puntoSelec", ""));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Obteniendo lista...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The empty-reply check comes before the FALLO_CONEXION check, so an empty reply gets
            // the no-list message.
            if (s.isEmpty()) {
                Toast.makeText(getActivity(), "No hay lista asignada, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "Ocurrio un problema con la conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else {
                // The reply is used as an ID in the local table. Only the first matching row is
                // passed on, and if there are no rows the user is told there is no alert list for
                // this PTN.
                List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.obtieneId(s);
                if (listaIndicadoresPOJOS.size() > 0) {
                    Intent i = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                    i.putExtra("tipo", listaIndicadoresPOJOS.get(0).getInditipo());
                    i.putExtra("opciones", listaIndicadoresPOJOS.get(0).getIndiopciones());
                    i.putExtra("descripcion", listaIndicadoresPOJOS.get(0).getIndidesc());
                    i.putExtra("idOpciones", listaIndicadoresPOJOS.get(0).getIndiid());
                    i.putExtra("idLista", listaIndicadoresPOJOS.get(0).getIdlistaindicadores());
                    i.putExtra("ciclo", listaIndicadoresPOJOS.get(0).getIndiciclo());
                    i.putExtra("obligatorio", listaIndicadoresPOJOS.get(0).getIndiobligarorio());
                    // The indicator screen receives the stored ATTUID and flags that mark this as
                    // the validated alert list.
                    i.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                    i.putExtra("lista", "alerta");
                    i.putExtra("validar", true);
                    i.putExtra("tesoreria", false);
                    i.putExtra("contiatt", true);
                    i.putExtra("campanasCondi", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

                } else {
                    Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Looks up an ATTUID on the server and shows the name it returns in nombreId.
     */
    private class Buscar extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public Buscar(Activity a) {
            this.activity = a;
        }

        @Override
        protected String doInBackground(String... strings) {
            String resultado;
            Conexion conn = new Conexion(activity);
            resultado = conn.conectaAtt(strings[0]);
            // SIN_DATOS is turned into the text "error" before it reaches onPostExecute.
            if (resultado.equals("SIN_DATOS")) {
                return "error";
            } else {
                return resultado;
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
        protected void onPostExecute(String execute) {
            // The switch compares exact strings. "error" (SIN_DATOS), "No Encontrado." with its
            // period and FALLO_CONEXION are treated as failures.
            switch (execute) {
                case "error":
                case "No Encontrado.":
                    nombreId.setText("No existe este ATTUID");
                    validAtt = true;
                    break;
                case "FALLO_CONEXION":
                    nombreId.setText("");
                    Toast.makeText(getActivity(), "Por favor revisa tu conexión de internet", Toast.LENGTH_SHORT).show();
                    validAtt = true;
                    break;
                // Any other reply is taken as the found name. The validate button is hidden and
                // dialogButton is shown so the user can continue.
                default:
                    nombreId.setText(execute);
                    validarATTUID.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    validAtt = true;
                    break;
            }
            dialog.dismiss();
        }
    }
}
