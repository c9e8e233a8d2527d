/*
 * Runs the main menu screen of the app. It sizes six menu icons from a stored screen profile and
 * then sends each tap to its own workflow: downloading and opening a PDF, starting the day's
 * opening checklist with an optional GPS distance check, fetching an alert checklist, or choosing
 * closing checklists. onCreateView reads the preferences once into fields (company, GPS mode, user
 * code, stored user id), and those fields steer every branch of onClick and dialogoAttuid. Network
 * work runs in inner AsyncTasks that call Conexion in the background and then open activities,
 * show toasts, or queue unsent payloads in DN_Guardados. When the stored day differs from today,
 * local tables and files are reset before a start-of-day record is sent, and a downward swipe
 * resynchronizes points.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.BotonesPDF;
import actin.mx.com.CPRRetail.Comunicados;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.InicioDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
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
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MenuSID extends Fragment implements View.OnClickListener {

    /**
     * Name of the preferences file read through `preferences`. It holds CIA, PTN, NUMCIA, the GPS
     * settings, the screen profile, the stored latitude and longitude, and the point id that
     * onClick writes before it dispatches a tap.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Preference handles opened in onCreateView. infoPdf is cleared on every menu tap. prefeMapa
     * and prefeVisorCan are cleared before the map viewer opens, and prefeVisorCan is also cleared
     * each time the view is created. puntosPref supplies the point coordinates and the selected
     * point used by the alert lookup.
     */
    private SharedPreferences settings, preferences, infoPdf, puntosPref,prefeMapa, prefeVisorCan ;
    /**
     * Snapshot values taken once per view creation. tamaño picks icon sizes. ptn and cia are used
     * in server requests and download paths. gpsUsuario equal to "ED" changes both layout and how
     * the checklist activity is launched. validaGps "M" or "V" enables the distance check, and
     * distanciaGps is that check's range in meters as text. hora and miFecha are scratch fields
     * that each action overwrites with freshly formatted time and date strings.
     */
    private String tamaño,ptn,cia,flcoach,gpsUsuario,validaGps, attuid, resultadoPDF, distanciaGps, hora;
    /**
     * Indicator-list DAO. The opening flow always reads row index 2 of getAll, the sales branch
     * reads index 0, and the closing and alert flows look up lists by id through obtieneId.
     */
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * Connection helper created in onCreateView and shared by DownloadJson, DownloadTask and
     * obtieneAlerta. obtieneAlerta recreates it if it is null, while the other tasks build their
     * own instance.
     */
    private Conexion con;
    private View view;
    /**
     * Both buttons belong to the most recently built dialogoAttuid dialog. Buscar's result and the
     * dialog listeners switch visibility between the validate button and the accept button through
     * these fields.
     */
    private Button validarATTUID, dialogButton;
    /**
     * Preferences holding the stored user id and display name. They are read in onCreateView, and
     * obtieneAlerta reads the id again at the moment it launches the checklist.
     */
    private SharedPreferences attuidShared;
    private String nombreIdObte;
    /**
     * Name label of the current user-id dialog. On accept for the opening list, its text is
     * forwarded as the "nombreid" extra.
     */
    private TextView nombreId;
    /**
     * Editor for the "pdf" preferences, where each download type key ("Incentivos", "comision")
     * remembers the last file name fetched for it.
     */
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPdf;
    private ImageView ivwMyCoach;
    /**
     * Runtime API level. Below Android S the storage permission is checked before a download; from
     * S on, the check is skipped.
     */
    private int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Permission request codes. Code 1 (incentives and commissions) only reports the outcome, so
     * the user must tap again. Code 2 (comunicados) opens the Comunicados screen directly once the
     * permission is granted.
     */
    private final int PERMISO_ALMACENAMIENTO = 1, PERMISO_ALMACENAMIENTO2 = 2;
    /**
     * Time of the current action, reset at the start of each menu tap and each dialog accept.
     * Every date and time string built during one action comes from it, so the start-of-day record
     * and the position record carry the same instant.
     */
    private Date horaIni = new Date();
    /**
     * Date string reused in two formats: "dd/MM/yyyy" for the stored day comparison and "ddMMyyyy"
     * for payloads sent to the server.
     */
    private String miFecha;
    /**
     * Preferences file name behind infoPdf, cleared at the start of every menu tap and before the
     * map viewer opens.
     */
    private static final String INFOPTOPDF = "InfoPDF";
    /**
     * Becomes true once any user-id lookup has finished, whatever the outcome. The text watcher
     * uses it to reset the dialog exactly once on the next edit.
     */
    private boolean validAtt = false;
    /**
     * DAO for downloaded comunicados. During the daily reset its rows name the files to delete
     * from internal storage before the table itself is emptied.
     */
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();

    public MenuSID() {
    }

    /**
     * All preference values are copied into fields before iniciarView runs, because iniciarView
     * and every click path read them. When nothing is stored, GPSVALI and CODASIS default to "N",
     * so there is no distance check and the non-ED layout is used.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_menu_sid, container, false);
        settings = getActivity().getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        attuidShared = getActivity().getSharedPreferences("ATTUID",Context.MODE_PRIVATE);
        preferences = view.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        infoPdf = getActivity().getSharedPreferences(INFOPTOPDF, Context.MODE_PRIVATE);
        sharedPdf = view.getContext().getSharedPreferences("pdf", Context.MODE_PRIVATE);
        puntosPref = view.getContext().getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        prefeMapa = getActivity().getSharedPreferences("Mapa", Context.MODE_PRIVATE);
        prefeVisorCan = view.getContext().getSharedPreferences("visorCanta", Context.MODE_PRIVATE);
        // The "visorCanta" preferences are emptied every time this view is built, so the map
        // viewer starts without state left over from an earlier visit.
        prefeVisorCan.edit().clear().apply();

        editor = sharedPdf.edit();
        cia = preferences.getString("CIA", "");
        flcoach = preferences.getString("FLVIEW", "");
        validaGps = preferences.getString("GPSVALI", "N");
        gpsUsuario = preferences.getString("CODASIS", "N");
        distanciaGps = preferences.getString("GPSDIST", "");
        attuid = attuidShared.getString("ATTUID","");
        nombreIdObte = attuidShared.getString("nombreId","");
        // Logs the stored user id and name. An empty id here later makes the opening flow ask for
        // one through dialogoAttuid.
        Log.d("MensajeATTUID", "ATTUID "+attuid +"  -  " + nombreIdObte);

        // Single Conexion bound to this view's context, used by the download tasks and the alert
        // lookup.
        con = new Conexion(view.getContext());

        // The field must be set before iniciarView, which finds every icon through this.view
        // rather than through a parameter.
        this.view = view;

        iniciarView();

        return view;
    }

    /**
     * Wires the menu icons. It applies the ED layout, sizes the icons from the "Pantalla" profile,
     * places the opening icon, routes five icons to onClick, and attaches a swipe detector that
     * starts Sincronizar. It reads the gpsUsuario and preferences fields, so it must run after
     * onCreateView has filled them.
     */
    public void iniciarView() {
        final ImageView ivwComunicados = view.findViewById(R.id.comunicados);
        final ImageView ivwIncentivos = view.findViewById(R.id.incentivos);
        final ImageView ivwApertura = view.findViewById(R.id.apertura);
        final ImageView ivwEncuestas = view.findViewById(R.id.encuestas);
        final ImageView ivwAlertas = view.findViewById(R.id.alertas);
        final ImageView ivwCierre = view.findViewById(R.id.cierre);
        ivwMyCoach = view.findViewById(R.id.ivwMyCoach);
        final TextView txViewComunicados = view.findViewById(R.id.textView11);
        final TextView txViewIncentivos = view.findViewById(R.id.textView12);
        final TextView txViewApertura = view.findViewById(R.id.textView13);
        final TextView txViewEncuestas = view.findViewById(R.id.textView14);
        final TextView txViewAlertas = view.findViewById(R.id.textView15);
        final TextView txViewCierre = view.findViewById(R.id.textView16);

        // In ED mode only the opening and comunicados icons are kept visible. The opening icon
        // loses its left and start alignment and is centered instead. The other icons and their
        // labels are set to GONE.
        if (gpsUsuario.equalsIgnoreCase("ED")) {
            final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivwApertura.getLayoutParams();
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            // The value -1 is RelativeLayout.TRUE, which switches the CENTER_IN_PARENT rule on.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            ivwApertura.setLayoutParams(layoutParams);
            ivwComunicados.setVisibility(View.VISIBLE);
            ivwIncentivos.setVisibility(View.GONE);
            ivwEncuestas.setVisibility(View.GONE);
            ivwAlertas.setVisibility(View.GONE);
            ivwCierre.setVisibility(View.GONE);
            txViewIncentivos.setVisibility(View.GONE);
            txViewApertura.setVisibility(View.VISIBLE);
            txViewEncuestas.setVisibility(View.GONE);
            txViewAlertas.setVisibility(View.GONE);
            txViewCierre.setVisibility(View.GONE);
        }

        // The survey icon has its own listener and does not go through onClick. It therefore needs
        // no point lookup: it clears the map, viewer and PDF preferences and opens VisorMapa with
        // selItem 1.
        ivwEncuestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();
                Intent intent = new Intent(getActivity(), VisorMapa.class);
                intent.putExtra("selItem", 1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked.
        setHasOptionsMenu(true);

        tamaño = preferences.getString("Pantalla", "");
        ptn = preferences.getString("PTN", "");
        int ancho, alto, iconoToRight, iconoAbaLat;

        // Picks icon width (ancho) and height (alto) in pixels, plus the opening icon's left
        // margin (iconoToRight) and top margin (iconoAbaLat), from the stored profile name. For
        // example, "standar" without ED gives 110 by 90 pixel icons and places the opening icon 40
        // pixels from the left and 160 from the top. In ED mode only alto and ancho take effect,
        // because the margins are applied only in the non-ED block below.
        switch (tamaño) {
            case "moto": {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    alto = 175;
                    ancho = 195;
                    iconoToRight = 52;
                    iconoAbaLat = 10;

                } else {
                    alto = 95;
                    ancho = 115;
                    iconoToRight = 52;
                    iconoAbaLat = 175;
                }
                break;
            }
            case "standar": {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    alto = 170;
                    ancho = 190;
                    iconoToRight = 52;
                    iconoAbaLat = 10;
                } else {
                    alto = 90;
                    ancho = 110;
                    iconoToRight = 40;
                    iconoAbaLat = 160;
                }
                break;
            }
            case "grande": {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    ancho = 220;
                    alto = 200;
                    iconoToRight = 52;
                    iconoAbaLat = 10;

                } else {
                    alto = 130;
                    ancho = 150;
                    iconoToRight = 52;
                    iconoAbaLat = 225;
                }
                break;
            }
            case "chico": {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    alto = 125;
                    ancho = 150;
                    iconoToRight = 52;
                    iconoAbaLat = 10;

                } else {
                    ancho = 80;
                    alto = 45;
                    iconoToRight = 35;
                    iconoAbaLat = 80;
                }
                break;
            }
            case "extra": {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    alto = 360;
                    ancho = 370;
                    iconoToRight = 52;
                    iconoAbaLat = 10;

                } else {
                    alto = 280;
                    ancho = 290;
                    iconoToRight = 90;
                    iconoAbaLat = 490;
                }
                break;
            }
            case "grandex": {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    ancho = 240;
                    alto = 220;
                    iconoToRight = 52;
                    iconoAbaLat = 10;

                } else {
                    ancho = 210;
                    alto = 180;
                    iconoToRight = 90;
                    iconoAbaLat = 200;
                }
                break;
            }
            case "default": {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    alto = 230;
                    ancho = 250;
                    iconoToRight = 52;
                    iconoAbaLat = 10;

                } else {
                    alto = 150;
                    ancho = 150;
                    iconoToRight = 52;
                    iconoAbaLat = 170;
                }

                break;
            }
            // Any unknown or empty profile name takes this case. Outside ED mode the field is
            // rewritten to "default", so it matches the named "default" case with 150 by 150
            // icons.
            default: {
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    alto = 230;
                    ancho = 250;
                    iconoToRight = 52;
                    iconoAbaLat = 10;

                } else {
                    tamaño = "default";
                    alto = 150;
                    ancho = 150;
                    iconoToRight = 52;
                    iconoAbaLat = 170;
                }
                break;
            }
        }
        // Writing into the existing params objects during view creation takes effect at the first
        // layout pass, without calling setLayoutParams again.
        ivwApertura.getLayoutParams().height = alto;
        ivwApertura.getLayoutParams().width = ancho;
        ivwComunicados.getLayoutParams().height = alto;
        ivwComunicados.getLayoutParams().width = ancho;
        ivwIncentivos.getLayoutParams().height = alto;
        ivwIncentivos.getLayoutParams().width = ancho;
        ivwEncuestas.getLayoutParams().height = alto;
        ivwEncuestas.getLayoutParams().width = ancho;
        ivwAlertas.getLayoutParams().height = alto;
        ivwAlertas.getLayoutParams().width = ancho;
        ivwCierre.getLayoutParams().height = alto;
        ivwCierre.getLayoutParams().width = ancho;

        // Outside ED mode the opening icon gets a fresh RelativeLayout params object that carries
        // the comunicados icon's width and height. The margins then place it at iconoToRight from
        // the left and iconoAbaLat from the top.
        if (!gpsUsuario.equalsIgnoreCase("ED")) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ivwComunicados.getLayoutParams());
            relativeParams.setMargins(iconoToRight, iconoAbaLat, 0, 0);
            ivwApertura.setLayoutParams(relativeParams);
        }

        // These five icons share onClick, which switches on the view id. The survey icon keeps the
        // separate listener set above.
        ivwComunicados.setOnClickListener(this);
        ivwIncentivos.setOnClickListener(this);
        ivwApertura.setOnClickListener(this);
        ivwAlertas.setOnClickListener(this);
        ivwCierre.setOnClickListener(this);

        // Deslizar hacia abajo sincroniza los puntos

        final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            // Returning true on onDown is required for GestureDetector to keep delivering the rest
            // of the gesture, including onFling.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Thresholds are in pixels and pixels per second. For example, a swipe from y=300
                // down to y=450 (150 > 120) at 800 px/s counts as a downward fling and starts
                // Sincronizar.
                final int swipe_Min_Distance = 120;
                final int swipe_Threshold_Velocity = 200;
                try {
                    // An upward fling is consumed and does nothing, so it never reaches the
                    // default handler.
                    if (e1.getY() - e2.getY() > swipe_Min_Distance && Math.abs(velocityY) > swipe_Threshold_Velocity) {

                        return true;
                    } else if (e2.getY() - e1.getY() > swipe_Min_Distance && Math.abs(velocityY) > swipe_Threshold_Velocity) {

                        new Sincronizar().execute();

                        return true;
                    }
                } catch (Exception e) {

                }
                return super.onFling(e1, e2, velocityX, velocityY);
            }
        });

        // Every touch the root view receives is fed to the detector, and its result decides
        // whether the touch is consumed.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });
    }

    /**
     * Each tap first looks up the user's point for the current ptn and stores its id under "id",
     * which the position payloads read back later. Only then does it branch on the icon id. The
     * branches cover downloads (incentives, commissions, comunicados), opening with its GPS and
     * daily-reset logic, sales, surveys, alerts and closing.
     */
    @Override
    public void onClick(View view) {

        // PDF info from any earlier download is dropped before the new action starts.
        infoPdf.edit().clear().apply();
        // Fresh timestamp shared by every record this tap produces.
        horaIni = new Date();
        final SharedPreferences.Editor editor = preferences.edit();

        PuntoDAO puntoDAO = new PuntoDAO();
        // Points are looked up by stored user id and ptn. With no match, the tap only shows a
        // toast and no branch runs.
        final List<PuntoPOJO> puntoPojo = puntoDAO.obtienePuntosAttuid(attuid, ptn);
        if (puntoPojo.size() == 0) {
            Toast.makeText(this.view.getContext(), "No hay punto para este ptn", Toast.LENGTH_LONG).show();
        } else {
            // Only the first point is used. If its id is empty the tap does nothing, and no
            // message is shown.
            if (!puntoPojo.get(0).getIdpunto().isEmpty()) {
                // apply() updates the in-memory preferences at once, so the later getString("id",
                // "") calls in this same tap already see the new id.
                editor.putString("id", puntoPojo.get(0).getIdpunto());
                editor.apply();

                // Incentives: the request payload is "NUMCIA,ptn,I". Below Android S a missing
                // storage permission triggers a permission request instead of the download, and
                // the user must tap again after granting it.
                if (view.getId() == R.id.incentivos) {

                    if(currentapiVersion<Build.VERSION_CODES.S){
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale check does not change the outcome, because both
                            // branches issue the same request with code 1.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            }
                        } else {
                            // The single-element array is the one argument
                            // DownloadJson.doInBackground reads, as strings[0].
                            String[] datos = {preferences.getString("NUMCIA", "") + "," + ptn + ",I"};
                            new DownloadJson(getActivity(), "Incentivos").execute(datos);
                        }
                    }else{
                        String[] datos = {preferences.getString("NUMCIA", "") + "," + ptn + ",I"};
                        new DownloadJson(getActivity(), "Incentivos").execute(datos);
                    }

                } else if (view.getId() == R.id.comisiones) {
                    // Commissions follow the incentive pattern with suffix "M" and type
                    // "comision". DownloadJson parses this type's reply with the file name at
                    // index 0 instead of index 2.
                    if (currentapiVersion < Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            }
                        } else {
                            String[] datos = {preferences.getString("NUMCIA", "") + "," + ptn + ",M"};
                            new DownloadJson(getActivity(), "comision").execute(datos);
                        }
                    } else {
                        String[] datos = {preferences.getString("NUMCIA", "") + "," + ptn + ",M"};
                        new DownloadJson(getActivity(), "comision").execute(datos);
                    }
                } else if (view.getId() == R.id.comunicados) {
                    // Comunicados uses request code 2, so granting the permission opens the
                    // Comunicados screen directly instead of only confirming the grant.
                    if (currentapiVersion < Build.VERSION_CODES.S) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            }
                        } else {
                            String[] datos = {preferences.getString("NUMCIA", "") + "," + ptn + ",C"};
                            new DownloadJson(getActivity(), "Comunicados").execute(datos);
                        }
                    } else {
                        String[] datos = {preferences.getString("NUMCIA", "") + "," + ptn + ",C"};
                        new DownloadJson(getActivity(), "Comunicados").execute(datos);
                    }

                } else if (view.getId() == R.id.apertura) {

                    // Opening flow. Principal supplies the current coordinates as "lat,lon", or an
                    // empty string when it has none.
                    String coorActuales = ((Principal) getActivity()).actualizarCoord();

                    String latAU = "";
                    String lonAU = "";

                    // Example: "19.43,-99.13" splits into "19.43" and "-99.13". Without live
                    // coordinates the stored "MySettings" values are used, defaulting to "0".
                    if(!coorActuales.isEmpty()){
                        latAU = coorActuales.split(",")[0];
                        lonAU = coorActuales.split(",")[1];
                    }else{
                        latAU = settings.getString("latitud","0");
                        lonAU = settings.getString("longitud","0");
                    }

                    // "M" and "V" both turn on the distance check. "M" lets the user continue
                    // after a warning when too far, while "V" blocks with a toast. Any other value
                    // skips the check entirely.
                    if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                        // "NA" as the latitude means no fix has been obtained yet, so the opening
                        // stops with a toast.
                        if (latAU.equalsIgnoreCase("NA")) {
                            Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("GPSVAL", "YA PASO ES IGUAL");

                            boolean validar = false;
                            boolean valido = false;
                            double distancia = 0.0;

                            // The point's coordinates come from puntoCor as "lat,lon". An empty
                            // value or "x" leaves valido false, and the opening then proceeds with
                            // no distance test.
                            String coordenadasPtn = puntosPref.getString("coordenadas", "");
                            Log.d("GPSVAL", "" + coordenadasPtn);
                            if (!coordenadasPtn.equals("") && !coordenadasPtn.equalsIgnoreCase("x")) {
                                valido = true;
                                Log.d("MensajeValidaGps", "" + coordenadasPtn);
                                String[] coordenadaSep = coordenadasPtn.split(",");
                                Double latP = 0.0;
                                Double lonP = 0.0;

                                // Unparseable point coordinates fall back to 0,0 after a toast, so
                                // the distance is measured against that position.
                                try {
                                    latP = Double.parseDouble(coordenadaSep[0]);
                                    lonP = Double.parseDouble(coordenadaSep[1]);
                                } catch (Exception e) {
                                    Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                    latP = 0.0;
                                    lonP = 0.0;
                                }

                                double distanciaRango = 0.0;
                                try {
                                    // If the configured range does not parse, it becomes 0, and
                                    // the distance < range test can then never pass.
                                    distanciaRango = Double.parseDouble(distanciaGps);
                                } catch (Exception e) {
                                    distanciaRango = 0.0;
                                    Log.d("MensajeValidaGps", "Coordenadas mal");
                                }

                                Log.d("MensajeValidaGps3", "" + distanciaRango);
                                // Both values are compared in kilometers. Example: GPSDIST "150"
                                // gives 0.15 km; a fix 0.001 degrees of latitude from the point
                                // gives about 111.3 m, or 0.1113 km, which is inside the range, so
                                // validar becomes true.
                                distanciaRango = (distanciaRango / 1000);
                                Log.d("MensajeValidaGps2", "" + distanciaRango);
                                // The user's coordinates are parsed here without a fallback,
                                // unlike the point's coordinates above.
                                distancia = dist(new LatLng(Double.parseDouble(latAU), Double.parseDouble(lonAU)), new LatLng(latP, lonP));
                                distancia = distancia / 1000;

                                if (distancia < distanciaRango) {
                                    validar = true;
                                }
                            }

                            // The position record sent below uses the latitude and longitude
                            // stored in MyPrefs, not the live coordinates read above.
                            String lat = preferences.getString("latitud", "0");
                            String lon = preferences.getString("longitud", "0");

                            // valido means the point has coordinates, and validar means the user
                            // is within range. In range, the opening continues. Out of range, "M"
                            // shows a warning that can still continue, and "V" only toasts. With
                            // no point coordinates, the else branch further down continues without
                            // any check.
                            if (valido) {
                                if (validar) {
                                    AttuidDAO attuidDAO = new AttuidDAO();
                                    SharedPreferences fechaShare = this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                                    String fechaGuardada = fechaShare.getString("dia", "");
                                    DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
                                    hora = hourFormat.format(horaIni);
                                    DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
                                    miFecha = fecha.format(horaIni);
                                    // Daily reset, which runs only when the stored day differs
                                    // from today's "dd/MM/yyyy". It records the new day and time,
                                    // clears the opening and closing flags, and inserts a start
                                    // row. It then deletes downloaded comunicado files and their
                                    // table, clears the user-id table, the list flags and the
                                    // lists, and sends the start record. On a second opening the
                                    // same day all of this is skipped.
                                    if (!fechaGuardada.equals(miFecha)) {
                                        SharedPreferences.Editor fechaEditor = fechaShare.edit();
                                        fechaEditor.putString("dia", miFecha);
                                        fechaEditor.putString("hora", hora);
                                        fechaEditor.apply();

                                        final SharedPreferences.Editor editor2 = preferences.edit();
                                        editor2.putBoolean("apertura", false);
                                        editor2.putBoolean("cierreAt", false);
                                        editor2.apply();

                                        InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                                        InicioDAO inicioDAO = new InicioDAO();
                                        // Local start-of-day row holding the date, ptn and time of
                                        // this opening.
                                        inicioDAO.inserta(inicioPOJO);

                                        List<ComunicadosPOJO> comunicadosLista = comunicadosDAO.getAll();
                                        File miFichero;
                                        if (comunicadosLista.size() > 0) {

                                            for (int j = 0; j < comunicadosLista.size(); j++) {
                                                // Each comunicado file is deleted only when its name
                                                // resolves inside the app's files directory and the
                                                // file exists; every other entry is just logged.
                                                miFichero = new File(this.view.getContext().getFilesDir() + "/", comunicadosLista.get(j).getNombre());
                                                if (nombreEnArchivos(comunicadosLista.get(j).getNombre()) && miFichero.exists()) {
                                                    boolean borrado = miFichero.delete();
                                                    Log.d("MensajeBorrar", "" + borrado);
                                                } else {
                                                    Log.d("MensajeBorrar", "No existe");
                                                }
                                            }
                                        }

                                        comunicadosDAO.deleteAll();
                                        // Clearing the user-id table means later non-opening lists
                                        // find no user until a new opening records one.
                                        attuidDAO.deleteAll();

                                        SharedPreferences  preferences1 = this.view.getContext().getSharedPreferences("listasllenas",Context.MODE_PRIVATE);
                                        preferences1.edit().clear().apply();

                                        ListasDAO listasDAO = new ListasDAO();
                                        listasDAO.deleteAll();
                                        // Removing the table's row from SQLITE_SEQUENCE restarts
                                        // its autoincrement ids after the delete, so new lists are
                                        // numbered from 1 again.
                                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                        // The payload drops the separators. For example, time
                                        // "09:05:30" becomes "090530", and the date loses its
                                        // slashes to become ddMMyyyy.
                                        miFecha = miFecha.replace("/", "");
                                        hora = hora.replace(":", "");

                                        String[] datos = {ptn + "," + miFecha + "," + hora};

                                        // If the server replies "SIN_DATOS", enviaInicio stores
                                        // the payload for a later resend.
                                        new enviaInicio(getActivity()).execute(datos);
                                    }

                                    // The condition is true unless both values are empty, and the
                                    // defaults are "0". The payload is
                                    // "PTN,id,ddMMyyyy,HHmmss,lat,lon,0", with the id stored at
                                    // the top of this tap.
                                    if (!lat.isEmpty() || !lon.isEmpty()) {
                                        DateFormat hora2 = new SimpleDateFormat("HHmmss");
                                        hora = hora2.format(horaIni);
                                        DateFormat fecha2 = new SimpleDateFormat("ddMMyyyy");
                                        miFecha = fecha2.format(horaIni);
                                        String[] datos = {preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," +
                                                miFecha + "," + hora + "," + lat + "," + lon + ",0"};
                                        new EnviaDatosServer(getActivity()).execute(datos);
                                    }

                                    // With no stored user id, the opening checklist is reached
                                    // through the user-id dialog. Otherwise it opens directly with
                                    // the stored id and name. Both routes read indicator row index
                                    // 2, so at least three rows must exist.
                                    if (attuid.isEmpty()) {

                                        final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                                        String idOpciones = obtenerIndicadores.get(2).getIndiid();
                                        String descrip = obtenerIndicadores.get(2).getIndidesc();
                                        String tipo = obtenerIndicadores.get(2).getInditipo();
                                        String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                                        String opciones = obtenerIndicadores.get(2).getIndiopciones();
                                        String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                                        String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();
                                        // The dialog title is the description up to the first "_".
                                        // For example, "Apertura_dia" gives "Apertura".
                                        dialogoAttuid(descrip.split("_")[0], idOpciones, descrip, tipo, ciclo, opciones, idLista, "apertura", indiIdObliaga);

                                    } else {

                                        final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                                        String idOpciones = obtenerIndicadores.get(2).getIndiid();
                                        String descrip = obtenerIndicadores.get(2).getIndidesc();
                                        String tipo = obtenerIndicadores.get(2).getInditipo();
                                        String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                                        String opciones = obtenerIndicadores.get(2).getIndiopciones();
                                        String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                                        String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();

                                        Intent intent = new Intent(this.view.getContext(), IndicadoresOpcionesDinamico.class);
                                        intent.putExtra("lista", "apertura");
                                        intent.putExtra("validar", true);
                                        intent.putExtra("tipo", tipo);
                                        intent.putExtra("opciones", opciones);
                                        intent.putExtra("descripcion", descrip);
                                        intent.putExtra("idOpciones", idOpciones);
                                        intent.putExtra("idLista", idLista);
                                        intent.putExtra("ciclo", ciclo);
                                        intent.putExtra("attuid", attuid);
                                        intent.putExtra("nombreid", nombreIdObte);
                                        intent.putExtra("contiatt", true);
                                        intent.putExtra("obligatorio", indiIdObliaga);
                                        intent.putExtra("tesoreria", false);
                                        intent.putExtra("campanasCondi", false);
                                        // ED users launch the checklist with request code 99.
                                        // onActivityResult here only forwards the result to the
                                        // base class.
                                        if (gpsUsuario.equalsIgnoreCase("ED")) {
                                            startActivityForResult(intent, 99);
                                        } else {
                                            startActivity(intent);
                                        }

                                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    }
                                } else {
                                    // Out of range with "M": a dialog shows the distance in meters
                                    // and still lets the user continue to the opening checklist.
                                    if (validaGps.equalsIgnoreCase("M")) {
                                        // The kilometer distance is rounded to two decimals and
                                        // then turned back into meters. For example, 0.1113 km
                                        // becomes 0.11 and then 110 meters in the message.
                                        double redondeado = redondearDecimales(distancia, 2);
                                        redondeado = redondeado * 1000;

                                        final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                                        String idOpciones = obtenerIndicadores.get(2).getIndiid();
                                        String descrip = obtenerIndicadores.get(2).getIndidesc();
                                        String tipo = obtenerIndicadores.get(2).getInditipo();
                                        String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                                        String opciones = obtenerIndicadores.get(2).getIndiopciones();
                                        String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                                        String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();

                                        mostrarDialogoAlerta("Estas a una distancia " + redondeado + " metros lejos del punto", descrip.split("_")[0],
                                                idOpciones, descrip, tipo, ciclo, opciones, idLista, indiIdObliaga);
                                    }else {
                                        // Out of range with "V": only a toast with the current
                                        // date and time is shown, and the opening does not
                                        // proceed.
                                        Date date = new Date();
                                        DateFormat horaS = new SimpleDateFormat("HH:mm:ss");
                                        final String hora = horaS.format(date);
                                        DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
                                        final String fechaS = fecha.format(date);
                                        Toast.makeText(getActivity(), "Estas lejos del punto \n" + fechaS+" - "+hora, Toast.LENGTH_SHORT).show();

                                    }
                                }
                            } else {
                                // The point has no usable coordinates, so the in-range steps run
                                // without a distance test: daily reset, position record, then the
                                // checklist or the user-id dialog.
                                AttuidDAO attuidDAO = new AttuidDAO();
                                SharedPreferences fechaShare = this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                                String fechaGuardada = fechaShare.getString("dia", "");
                                DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
                                hora = hourFormat.format(horaIni);
                                DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
                                miFecha = fecha.format(horaIni);
                                if (!fechaGuardada.equals(miFecha)) {
                                    SharedPreferences.Editor fechaEditor = fechaShare.edit();
                                    fechaEditor.putString("dia", miFecha);
                                    fechaEditor.putString("hora", hora);
                                    fechaEditor.apply();

                                    final SharedPreferences.Editor editor2 = preferences.edit();
                                    editor2.putBoolean("apertura", false);
                                    editor2.putBoolean("cierreAt", false);
                                    editor2.apply();

                                    InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                                    InicioDAO inicioDAO = new InicioDAO();
                                    inicioDAO.inserta(inicioPOJO);

                                    List<ComunicadosPOJO> comunicadosLista = comunicadosDAO.getAll();
                                    File miFichero;
                                    if (comunicadosLista.size() > 0) {

                                        for (int j = 0; j < comunicadosLista.size(); j++) {
                                            miFichero = new File(this.view.getContext().getFilesDir() + "/", comunicadosLista.get(j).getNombre());
                                            if (nombreEnArchivos(comunicadosLista.get(j).getNombre()) && miFichero.exists()) {
                                                boolean borrado = miFichero.delete();
                                                Log.d("MensajeBorrar", "" + borrado);
                                            } else {
                                                Log.d("MensajeBorrar", "No existe");
                                            }
                                        }
                                    }

                                    comunicadosDAO.deleteAll();
                                    attuidDAO.deleteAll();

                                    SharedPreferences  preferences1 = this.view.getContext().getSharedPreferences("listasllenas",Context.MODE_PRIVATE);
                                    preferences1.edit().clear().apply();

                                    ListasDAO listasDAO = new ListasDAO();
                                    listasDAO.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                                    miFecha = miFecha.replace("/", "");
                                    hora = hora.replace(":", "");
                                    String[] datos = {ptn + "," + miFecha + "," + hora};

                                    new enviaInicio(getActivity()).execute(datos);
                                }

                                if (!lat.isEmpty() || !lon.isEmpty()) {
                                    DateFormat hora2 = new SimpleDateFormat("HHmmss");
                                    hora = hora2.format(horaIni);
                                    DateFormat fecha2 = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = fecha2.format(horaIni);
                                    String[] datos = {preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," +
                                            miFecha +  "," + hora + "," + lat + "," + lon + ",0"};
                                    new EnviaDatosServer(getActivity()).execute(datos);
                                }

                                if (attuid.isEmpty()) {

                                    final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                                    String idOpciones = obtenerIndicadores.get(2).getIndiid();
                                    String descrip = obtenerIndicadores.get(2).getIndidesc();
                                    String tipo = obtenerIndicadores.get(2).getInditipo();
                                    String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                                    String opciones = obtenerIndicadores.get(2).getIndiopciones();
                                    String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                                    String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();
                                    dialogoAttuid(descrip.split("_")[0], idOpciones, descrip, tipo, ciclo, opciones, idLista, "apertura", indiIdObliaga);

                                } else {

                                    final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                                    String idOpciones = obtenerIndicadores.get(2).getIndiid();
                                    String descrip = obtenerIndicadores.get(2).getIndidesc();
                                    String tipo = obtenerIndicadores.get(2).getInditipo();
                                    String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                                    String opciones = obtenerIndicadores.get(2).getIndiopciones();
                                    String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                                    String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();

                                    Intent intent = new Intent(this.view.getContext(), IndicadoresOpcionesDinamico.class);
                                    intent.putExtra("lista", "apertura");
                                    intent.putExtra("validar", true);
                                    intent.putExtra("tipo", tipo);
                                    intent.putExtra("opciones", opciones);
                                    intent.putExtra("descripcion", descrip);
                                    intent.putExtra("idOpciones", idOpciones);
                                    intent.putExtra("idLista", idLista);
                                    intent.putExtra("ciclo", ciclo);
                                    intent.putExtra("attuid", attuid);
                                    intent.putExtra("nombreid", nombreIdObte);
                                    intent.putExtra("contiatt", true);
                                    intent.putExtra("obligatorio", indiIdObliaga);
                                    intent.putExtra("tesoreria", false);
                                    intent.putExtra("campanasCondi", false);
                                    if (gpsUsuario.equalsIgnoreCase("ED")) {
                                        startActivityForResult(intent, 99);
                                    } else {
                                        startActivity(intent);
                                    }

                                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                            }
                        }
                    } else {
                        // The GPS mode is neither "M" nor "V", so there is no location check at
                        // all. The daily reset, position record and checklist launch run exactly
                        // as in the in-range path.
                        AttuidDAO attuidDAO = new AttuidDAO();
                        SharedPreferences fechaShare = this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String fechaGuardada = fechaShare.getString("dia", "");
                        DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
                        hora = hourFormat.format(horaIni);
                        DateFormat fecha = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = fecha.format(horaIni);
                        if (!fechaGuardada.equals(miFecha)) {
                            SharedPreferences.Editor fechaEditor = fechaShare.edit();
                            fechaEditor.putString("dia", miFecha);
                            fechaEditor.putString("hora", hora);
                            fechaEditor.apply();

                            final SharedPreferences.Editor editor2 = preferences.edit();
                            editor2.putBoolean("apertura", false);
                            editor2.putBoolean("cierreAt", false);
                            editor2.apply();

                            InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                            InicioDAO inicioDAO = new InicioDAO();
                            inicioDAO.inserta(inicioPOJO);

                            List<ComunicadosPOJO> comunicadosLista = comunicadosDAO.getAll();
                            File miFichero;
                            if (comunicadosLista.size() > 0) {

                                for (int j = 0; j < comunicadosLista.size(); j++) {
                                    miFichero = new File(this.view.getContext().getFilesDir() + "/", comunicadosLista.get(j).getNombre());
                                    if (nombreEnArchivos(comunicadosLista.get(j).getNombre()) && miFichero.exists()) {
                                        boolean borrado = miFichero.delete();
                                        Log.d("MensajeBorrar", "" + borrado);
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }

                            comunicadosDAO.deleteAll();
                            attuidDAO.deleteAll();

                            SharedPreferences  preferences1 = this.view.getContext().getSharedPreferences("listasllenas",Context.MODE_PRIVATE);
                            preferences1.edit().clear().apply();

                            ListasDAO listasDAO = new ListasDAO();
                            listasDAO.deleteAll();
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                            String[] datos = {ptn + "," + miFecha + "," + hora};

                            new enviaInicio(getActivity()).execute(datos);
                        }

                        // In this path the stored coordinates are read after the reset. The values
                        // are the same, because the reset does not touch them.
                        String lat = preferences.getString("latitud", "0");
                        String lon = preferences.getString("longitud", "0");

                        if (!lat.isEmpty() || !lon.isEmpty()) {
                            DateFormat hora2 = new SimpleDateFormat("HHmmss");
                            hora = hora2.format(horaIni);
                            DateFormat fecha2 = new SimpleDateFormat("ddMMyyyy");
                            miFecha = fecha2.format(horaIni);
                            String[] datos = {preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," +
                                    miFecha +  "," + hora + "," + lat + "," + lon + ",0"};
                            new EnviaDatosServer(getActivity()).execute(datos);
                        }

                        if (attuid.isEmpty()) {

                            final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                            String idOpciones = obtenerIndicadores.get(2).getIndiid();
                            String descrip = obtenerIndicadores.get(2).getIndidesc();
                            String tipo = obtenerIndicadores.get(2).getInditipo();
                            String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                            String opciones = obtenerIndicadores.get(2).getIndiopciones();
                            String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                            String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();
                            dialogoAttuid(descrip.split("_")[0], idOpciones, descrip, tipo, ciclo, opciones, idLista, "apertura", indiIdObliaga);

                        } else {

                            final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                            String idOpciones = obtenerIndicadores.get(2).getIndiid();
                            String descrip = obtenerIndicadores.get(2).getIndidesc();
                            String tipo = obtenerIndicadores.get(2).getInditipo();
                            String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                            String opciones = obtenerIndicadores.get(2).getIndiopciones();
                            String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                            String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();

                            Intent intent = new Intent(this.view.getContext(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", "apertura");
                            intent.putExtra("validar", true);
                            intent.putExtra("tipo", tipo);
                            intent.putExtra("opciones", opciones);
                            intent.putExtra("descripcion", descrip);
                            intent.putExtra("idOpciones", idOpciones);
                            intent.putExtra("idLista", idLista);
                            intent.putExtra("ciclo", ciclo);
                            intent.putExtra("attuid", attuid);
                            intent.putExtra("nombreid", nombreIdObte);
                            intent.putExtra("contiatt", true);
                            intent.putExtra("obligatorio", indiIdObliaga);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("campanasCondi", false);
                            if (gpsUsuario.equalsIgnoreCase("ED")) {
                                startActivityForResult(intent, 99);
                            } else {
                                startActivity(intent);
                            }

                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                } else if (view.getId() == R.id.ventas) {
                    // Sales reads indicator row index 0. Passing "ventas" makes the accept button
                    // check the user id locally and launch the checklist with validar false.
                    final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                    String idOpciones = obtenerIndicadores.get(0).getIndiid();
                    String descrip = obtenerIndicadores.get(0).getIndidesc();
                    String tipo = obtenerIndicadores.get(0).getInditipo();
                    String ciclo = obtenerIndicadores.get(0).getIndiciclo();
                    String opciones = obtenerIndicadores.get(0).getIndiopciones();
                    String idLista = obtenerIndicadores.get(0).getIdlistaindicadores();
                    String indiIdObliaga = obtenerIndicadores.get(0).getIndiobligarorio();
                    dialogoAttuid(descrip.split("_")[0], idOpciones, descrip, tipo, ciclo, opciones, idLista, "ventas", indiIdObliaga);
                } else if (view.getId() == R.id.encuestas) {
                    // This survey branch opens the map without the selItem extra and does not
                    // clear infoPdf itself; the top of onClick already cleared it.
                    prefeMapa.edit().clear().apply();
                    prefeVisorCan.edit().clear().apply();
                    Intent intent = new Intent(getActivity(), VisorMapa.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else if (view.getId() == R.id.alertas) {

                    // Alerts send the live or fallback coordinates read here, not the MyPrefs
                    // values, and then fetch the alert checklist.
                    String coorActuales = ((Principal) getActivity()).actualizarCoord();

                    String latAU = "";
                    String lonAU = "";

                    if(!coorActuales.isEmpty()){
                        latAU = coorActuales.split(",")[0];
                        lonAU = coorActuales.split(",")[1];
                    }else{
                        latAU = settings.getString("latitud","0");
                        lonAU = settings.getString("longitud","0");
                    }

                    if (latAU.equalsIgnoreCase("NA")) {
                        Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                    } else {

                        String lat = latAU;
                        String lon = lonAU;

                        if (!lat.isEmpty() || !lon.isEmpty()) {
                            DateFormat hora = new SimpleDateFormat("HHmmss");
                            this.hora = hora.format(horaIni);
                            DateFormat fecha = new SimpleDateFormat("ddMMyyyy");
                            miFecha = fecha.format(horaIni);
                            String[] datos = {preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," +
                                    miFecha + "," + this.hora + "," + lat + "," + lon + ",0"};
                            new EnviaDatosServer(getActivity()).execute(datos);
                        }

                        // The alert lookup starts regardless of whether a position record was
                        // sent.
                        new obtieneAlerta().execute();
                    }
                } else if (view.getId() == R.id.cierre) {

                    // Closing sends a position record, writes the point's details to preferences,
                    // and then offers the lists whose id is "12".
                    String coorActuales = ((Principal) getActivity()).actualizarCoord();

                    String latAU = "";
                    String lonAU = "";

                    if(!coorActuales.isEmpty()){
                        latAU = coorActuales.split(",")[0];
                        lonAU = coorActuales.split(",")[1];
                    }else{
                        latAU = settings.getString("latitud","0");
                        lonAU = settings.getString("longitud","0");
                    }

                    if (latAU.equalsIgnoreCase("NA")) {
                        Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                    } else {

                        String lat = latAU;
                        String lon = lonAU;

                        if (!lat.isEmpty() || !lon.isEmpty()) {
                            DateFormat hora = new SimpleDateFormat("HHmmss");
                            this.hora = hora.format(horaIni);
                            DateFormat fecha = new SimpleDateFormat("ddMMyyyy");
                            miFecha = fecha.format(horaIni);
                            String[] datos = {preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," +
                                    miFecha + "," + this.hora + "," + lat + "," + lon + ",0"};
                            new EnviaDatosServer(getActivity()).execute(datos);
                        }

                        // All indicator lists with id "12". Their list ids are joined for the
                        // preferences written below.
                        List<ListaIndicadoresPOJO> listPojo = listaIndicadoresDAO.obtieneId("12");

                        ListaIndicadoresPOJO indicadoresPojo = null;
                        int tam = listPojo.size();
                        String multilineas = "";
                        // Example: list ids 5 and 7 give "5,7,", always with a trailing comma. An
                        // empty result leaves the string empty.
                        if (tam > 0) {
                            for (int i = 0; i < listPojo.size(); i++) {
                                indicadoresPojo = listPojo.get(i);
                                multilineas = multilineas + indicadoresPojo.getIdlistaindicadores() + ",";
                            }
                        }

                        // "etiquetasDesc" is put twice in the same editor. The later value, the
                        // joined list ids, replaces the point's labels before apply.
                        final SharedPreferences.Editor editor2 = preferences.edit();
                        editor2.putString("descripcion", puntoPojo.get(0).getDescripcion());
                        editor2.putString("posicionDire", puntoPojo.get(0).getPosicionDire());
                        editor2.putString("posicionCo", puntoPojo.get(0).getPosicionCo());
                        editor2.putString("etiquetasDesc", puntoPojo.get(0).getEtiquetasdesc());
                        editor2.putString("etiquetas", ".LISTAS");
                        editor2.putString("etiquetasDesc", multilineas);
                        editor2.apply();

                        // With exactly one list, indicadoresPojo still holds it from the loop and
                        // the user-id dialog opens for it. With zero or several lists,
                        // ListListaIndicadores opens instead.
                        if (listPojo.size() == 1) {
                            dialogoAttuid(indicadoresPojo.getIndidesc().split("_")[0], indicadoresPojo.getIndiid(), indicadoresPojo.getIndidesc(), indicadoresPojo.getInditipo(), indicadoresPojo.getIndiciclo(),
                                    indicadoresPojo.getIndiopciones(), indicadoresPojo.getIdlistaindicadores(), "cierre", indicadoresPojo.getIndiobligarorio());
                        } else {
                            Intent intent = new Intent(this.view.getContext(), ListListaIndicadores.class);
                            intent.putExtra("coordina", false);
                            intent.putExtra("acta", false);
                            intent.putExtra("campanasCondi", false);
                            intent.putExtra("multilinea", false);
                            startActivity(intent);

                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens PdfActivity for a downloaded file and its folio with request code 1234, which
     * onActivityResult only forwards to the base class.
     */
    public void iniciarPdf(String nombre, String folio) {
        Intent intent = new Intent(getActivity(), PdfActivity.class);
        intent.putExtra("docname", nombre);
        intent.putExtra("folio", folio);
        startActivityForResult(intent, 1234);
    }

    /**
     * Handles the storage permission answer. Only an explicit denial in the first slot counts as a
     * refusal; an empty result array takes the granted branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permisos, int[] concedidos) {
        super.onRequestPermissionsResult(requestCode, permisos, concedidos);
        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO: {
                // For code 1 the download does not restart: the user is told the permission was
                // granted and must tap the icon again.
                if (concedidos.length > 0 && concedidos[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Permiso de almacenamiento autorizado", Toast.LENGTH_LONG).show();

                }
                break;
            }
            // For code 2 a grant opens Comunicados with an empty title, skipping the DownloadJson
            // round trip that the icon tap would normally start.
            case PERMISO_ALMACENAMIENTO2: {
                if (concedidos.length > 0 && concedidos[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {

                    Intent intent = new Intent(view.getContext(), Comunicados.class);
                    intent.putExtra("titulo", "");
                    startActivity(intent);

                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
            }
        }

    }

    /**
     * Builds a non-cancelable dialog that asks for a user id of at least 6 characters. For
     * "apertura" the id is checked online with Buscar; for other lists it is checked against the
     * local table of users who have opened. Accept then launches IndicadoresOpcionesDinamico for
     * the given indicator. For "apertura", accept also runs the daily reset and sends a position
     * record. The validate and accept buttons take turns, driven by validAtt.
     */
    public void dialogoAttuid(final String titulo, final String indiId, final String indiDesc, final String indiTipo,
                              final String indiCiclo, final String indiOpciones, final String idLista, final String lista, final String idIndiObliga) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attuid);
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText(titulo);

        final EditText att = dialog.findViewById(R.id.attuid);

        // Tints the field's background drawable black in place and sets it back on the field.
        final Drawable upArrow = att.getBackground();
        upArrow.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(upArrow);

        // Swaps the text cursor for the app's drawable; a failure is ignored inside colorCursor.
        colorCursor(att, R.drawable.cursor_sid);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open so the id can be typed at once. The button handlers hide
        // it again.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // The shared fields are reassigned to this dialog's views, so Buscar's result always
        // updates the newest dialog.
        validarATTUID = dialog.findViewById(R.id.validar);

        nombreId = dialog.findViewById(R.id.userId);

        validarATTUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String attuid = att.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                // Ids shorter than 6 characters are rejected with a toast and no lookup.
                if (attuid.length() < 6) {
                    Toast.makeText(MenuSID.this.view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else {
                    // Opening ids are checked on the server through Buscar. Every other list needs
                    // a local AttuidDAO row, matched on the upper-cased id, meaning that user
                    // already did an opening.
                    if (lista.equals("apertura")) {
                        new Buscar(getActivity()).execute(attuid);
                    } else {
                        List<AttuidPOJO> obtenerAttuid = new AttuidDAO().obtenerIdLista(attuid.toUpperCase());
                        if (obtenerAttuid.size() > 0) {
                            String nombre = obtenerAttuid.get(0).getNombreId();
                            nombreId.setText(nombre);
                            validarATTUID.setVisibility(View.GONE);
                            dialogButton.setVisibility(View.VISIBLE);
                            validAtt = true;
                        } else {
                            Toast.makeText(getActivity(), "El " + attuid + "no ha hecho apertura", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Pressing Enter runs the same validation as the validate button.
        att.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    String attuid = att.getText().toString();

                    if (attuid.length() < 6) {
                        Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                    } else {
                        if (lista.equals("apertura")) {
                            new Buscar(getActivity()).execute(attuid);
                        } else {
                            List<AttuidPOJO> obtenerAttuid = new AttuidDAO().obtenerIdLista(attuid.toUpperCase());
                            if (obtenerAttuid.size() > 0) {
                                String nombre = obtenerAttuid.get(0).getNombreId();
                                nombreId.setText(nombre);
                                validarATTUID.setVisibility(View.GONE);
                                dialogButton.setVisibility(View.VISIBLE);
                                validAtt = true;
                            } else {
                                Toast.makeText(getActivity(), "El " + attuid + "no ha hecho apertura", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                // Returning false lets the field process the key as well.
                return false;
            }
        });

        // Editing the id after any finished lookup clears the shown name and swaps back to the
        // validate button. Without this, a changed id could be accepted under the previous lookup.
        att.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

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


        // Accept button of this dialog, kept in the shared field so lookups and the text watcher
        // can show or hide it.
        dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String attuid = att.getText().toString();
                AttuidDAO attuidDAO = new AttuidDAO();
                // A new timestamp is taken for this accept, so the start and position records
                // carry the accept time, not the menu tap time.
                horaIni = new Date();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                if (attuid.length() < 6) {
                    Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else {
                    // Accepting for "apertura" repeats the opening steps with the typed id: daily
                    // reset when the stored day differs, a position record from the stored
                    // coordinates, then the checklist launch.
                    if (lista.equals("apertura")) {

                        SharedPreferences fechaShare = view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String fechaGuardada = fechaShare.getString("dia", "");
                        DateFormat hourFormat = new SimpleDateFormat("HH:mm:ss");
                        hora = hourFormat.format(horaIni);
                        miFecha = new SimpleDateFormat("dd/MM/yyyy").format(horaIni);

                        if (!fechaGuardada.equals(miFecha)) {
                            SharedPreferences.Editor fechaEditor = fechaShare.edit();
                            fechaEditor.putString("dia", miFecha);
                            fechaEditor.putString("hora", hora);
                            fechaEditor.apply();

                            final SharedPreferences.Editor editor2 = preferences.edit();
                            editor2.putBoolean("apertura", false);
                            editor2.putBoolean("cierreAt", false);
                            editor2.apply();

                            InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                            InicioDAO inicioDAO = new InicioDAO();
                            inicioDAO.inserta(inicioPOJO);

                            List<ComunicadosPOJO> comunicadosLista = comunicadosDAO.getAll();
                            File miFichero;
                            if (comunicadosLista.size() > 0) {

                                for (int j = 0; j < comunicadosLista.size(); j++) {
                                    miFichero = new File(view.getContext().getFilesDir() + "/", comunicadosLista.get(j).getNombre());
                                    if (nombreEnArchivos(comunicadosLista.get(j).getNombre()) && miFichero.exists()) {
                                        boolean borrado = miFichero.delete();
                                        Log.d("MensajeBorrar", "" + borrado);
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }

                            comunicadosDAO.deleteAll();
                            attuidDAO.deleteAll();

                            SharedPreferences  preferences1 = view.getContext().getSharedPreferences("listasllenas",Context.MODE_PRIVATE);
                            preferences1.edit().clear().apply();

                            ListasDAO listasDAO = new ListasDAO();
                            listasDAO.deleteAll();
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");

                            String[] datos = {ptn + "," + miFecha + "," + hora};

                            new enviaInicio(getActivity()).execute(datos);
                        }

                        String lat = preferences.getString("latitud", "0");
                        String lon = preferences.getString("longitud", "0");

                        if (!lat.isEmpty() || !lon.isEmpty()) {
                            DateFormat hora = new SimpleDateFormat("HHmmss");
                            MenuSID.this.hora = hora.format(horaIni);
                            DateFormat fecha = new SimpleDateFormat("ddMMyyyy");
                            miFecha = fecha.format(horaIni);
                            String[] datos = {preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," +
                                    miFecha + "," + MenuSID.this.hora + "," + lat + "," + lon + ",0"};
                            new EnviaDatosServer(getActivity()).execute(datos);
                        }

                        // The typed id is sent as typed, not upper-cased, together with the name
                        // Buscar displayed.
                        Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                        intent.putExtra("lista", lista);
                        intent.putExtra("validar", true);
                        intent.putExtra("tipo", indiTipo);
                        intent.putExtra("opciones", indiOpciones);
                        intent.putExtra("descripcion", indiDesc);
                        intent.putExtra("idOpciones", indiId);
                        intent.putExtra("idLista", idLista);
                        intent.putExtra("ciclo", indiCiclo);
                        intent.putExtra("attuid", attuid);
                        intent.putExtra("nombreid", nombreId.getText().toString());
                        intent.putExtra("contiatt", true);
                        intent.putExtra("obligatorio", idIndiObliga);
                        intent.putExtra("tesoreria", false);
                        intent.putExtra("campanasCondi", false);
                        // ED users get request code 99 here as well.
                        if (gpsUsuario.equalsIgnoreCase("ED")) {
                            startActivityForResult(intent, 99);
                        } else {
                            startActivity(intent);
                        }

                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        // The dialog closes only after a launch. Rejections leave it open for
                        // another try.
                        dialog.dismiss();
                    } else {

                        // Other lists require a local user-id row. The id sent on is the stored
                        // spelling, not the typed one.
                        List<AttuidPOJO> obtenerAttuid = attuidDAO.obtenerIdLista(attuid.toUpperCase());
                        if (obtenerAttuid.size() > 0) {
                            attuid = obtenerAttuid.get(0).getAttuid();
                            Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", lista);
                            // Sales launches the checklist with validar false; every other list
                            // uses true.
                            if (lista.equals("ventas")) {
                                intent.putExtra("validar", false);
                            } else {
                                intent.putExtra("validar", true);
                            }
                            intent.putExtra("tipo", indiTipo);
                            intent.putExtra("opciones", indiOpciones);
                            intent.putExtra("descripcion", indiDesc);
                            intent.putExtra("idOpciones", indiId);
                            intent.putExtra("idLista", idLista);
                            intent.putExtra("ciclo", indiCiclo);
                            intent.putExtra("attuid", attuid);
                            intent.putExtra("contiatt", true);
                            intent.putExtra("obligatorio", idIndiObliga);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("campanasCondi", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();

                        } else {
                            // The message shows the name label's text, which may be empty or hold
                            // an earlier lookup's name.
                            Toast.makeText(getActivity(), "Usuario " + nombreId.getText().toString() + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Cancel only hides the keyboard and closes the dialog; no state is changed.
        Button buttonCancelar = dialog.findViewById(R.id.cancelAtt);

        buttonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Asks the server, through conectaPdf, which file belongs to a download type. The reply is a
     * comma-separated string. The task then downloads the file, reuses a cached copy, or opens the
     * matching screen. The reply layout depends on the type: for "Incentivos" the flag, name and
     * folio sit at indexes 1, 2 and 3, and for "comision" the name and folio sit at indexes 0 and
     * 1.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String tipo;
        /**
         * Reply split on commas. It is assigned anew in onPostExecute for each type except
         * "Comunicados".
         */
        private String[] datosSep;

        public DownloadJson(Context context, String tipo) {
            this.context = context;
            this.tipo = tipo;
        }

        /**
         * A non-cancelable progress dialog stays up until onPostExecute.
         */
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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();

            // Incentive reply example: "x,1,inc.pdf,F9". Flag "1" means there is a file, with name
            // inc.pdf and folio F9. Any other flag opens Comunicados titled "Incentivos".
            if (tipo.equals("Incentivos")) {
                //Descargar el PDF
                Log.d("MensajePDF", "resultado " + result);
                // Splitting happens before the failure check. A "FALLO_CONEXION" reply is never
                // indexed, because the check comes first.
                datosSep = result.split(",");
                if (!result.equals("FALLO_CONEXION")) {
                    if (datosSep[1].equals("1")) {

                        // A name that is empty or would resolve outside the app's files directory
                        // is refused before any download.
                        if (!nombreEnArchivos(datosSep[2])) {
                            Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                        } else if (!sharedPdf.getString(tipo, "").equals(datosSep[2])) {
                            new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[2]);
                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                        } else {
                            // Same name as cached: the local copy is reused when it exists. If it
                            // is missing, the file is fetched again and the raw reply is stored
                            // under the type.
                            File file = new File(view.getContext().getFilesDir() + "/", datosSep[2]);
                            if (!file.exists()) {
                                editor.putString(tipo, result);
                                editor.apply();
                                new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[2]);
                            } else {

                                resultadoPDF = "Guardado";

                                Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");

                                if (datosSep[2].equals("")) {
                                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2], datosSep[3]);
                                }

                            }
                        }
                    } else {
                        Intent intent = new Intent(view.getContext(), Comunicados.class);
                        intent.putExtra("titulo", tipo);
                        startActivity(intent);

                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }

            } else if (tipo.equals("Comunicados")) {
                if (!result.equals("FALLO_CONEXION")) {

                    Intent intent = new Intent(view.getContext(), BotonesPDF.class);
                    intent.putExtra("coordina", true);
                    intent.putExtra("acta", false);
                    startActivity(intent);

                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }

            } else {

                // Commission reply: the file name is at index 0 and the folio at index 1,
                // otherwise handled as incentives.
                datosSep = result.split(",");
                Log.d("MensajePDF", "resultado " + result);

                if (!result.equals("FALLO_CONEXION")) {
                    if (!nombreEnArchivos(datosSep[0])) {
                        Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                    } else if (!sharedPdf.getString(tipo, "").equals(datosSep[0])) {
                        new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[0]);
                        editor.putString(tipo, datosSep[0]);
                        editor.apply();
                    } else {
                        File file = new File(view.getContext().getFilesDir() + "/", datosSep[0]);
                        if (!file.exists()) {
                            editor.putString(tipo, result);
                            editor.apply();
                            new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[0]);
                        } else {

                            resultadoPDF = "Guardado";

                            Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");

                            if (datosSep[0].equals("")) {
                                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                            } else {
                                iniciarPdf(datosSep[0], datosSep[1]);
                            }

                        }
                    }
                } else {
                     Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            }

        }

        /**
         * Runs off the main thread. The one argument is the "NUMCIA,ptn,X" string built in
         * onClick.
         */
        @Override
        protected String doInBackground(String... strings) {
            return con.conectaPdf(strings[0], tipo, ptn);
        }
    }

    /**
     * Downloads one file by URL through Conexion.descargarPDF under the given name. It opens the
     * viewer only when the reply is "DESCARGA_EXITOSA" and the name is not empty.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String nombrePdf;
        private String folio;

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
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();

            // Every reply other than "DESCARGA_EXITOSA" is treated as a failure with the same
            // toast.
            if (result.equals("DESCARGA_EXITOSA")) {

                if (!nombrePdf.equals("")) {
                    iniciarPdf(nombrePdf, folio);
                } else {
                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }

            } else {
                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            return con.descargarPDF(strings[0], nombrePdf);
        }
    }

    /**
     * Results for request codes 99 and 1234 are passed straight to the base class; nothing here
     * reacts to them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode,resultCode,intent);
    }

    /**
     * Sets a private TextView cursor field by reflection to change the cursor drawable. Any
     * failure, such as the field being absent or access being refused, is caught and only logged,
     * so the default cursor stays.
     */
    public static void colorCursor(EditText editText, int resId) {
        try {
            // Cambia el cursor por reflexión sobre el campo privado de TextView
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, resId);
        } catch (Exception ignored) {
            Log.d("Mensaje", "Cursor");
        }
    }

    /**
     * Requests a garbage collection each time the fragment resumes, before the base class resumes.
     */
    @Override
    public void onResume() {
        pasarGarbageCollector();
        super.onResume();
    }


    /**
     * Inflates this fragment's menu; it is called only because setHasOptionsMenu(true) was set in
     * iniciarView.
     */
    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menusid, menu);
    }

    /**
     * The "right" item asks Principal to open its menu 1. The base result is returned for every
     * item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int derecha = R.id.right;

        if (item.getItemId() == derecha) {
            ((Principal) getActivity()).openMenu(1);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only a request to the runtime; the collector may run later or not at all.
     */
    public void pasarGarbageCollector() {
        Runtime.getRuntime().gc();
    }

    /**
     * Rounds the fractional part separately and adds back the floor. Example: 0.1113 with 2
     * decimals gives floor 0, fraction 11.13, rounded to 11, then 0.11.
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
     * Checks a user id on the server for the opening dialog. The reply is either a display name or
     * a marker, and it sets the dialog's name label and buttons.
     */
    private class Buscar extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public Buscar(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {
            Conexion con = new Conexion(activity);

            String resultado = con.conectaAtt(strings[0]);

            // The "SIN_DATOS" reply is folded into the same "error" case as "No Encontrado.".
            if (resultado.equals("SIN_DATOS")) {
                resultado = "error";
            }
            return resultado;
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
        protected void onPostExecute(String result) {
            // Every case sets validAtt, so the next edit of the id resets the dialog. Only a reply
            // that is a name hides the validate button and shows accept.
            switch (result) {
                case "error":
                case "No Encontrado.":
                    nombreId.setText("No existe este ATTUID");
                    validAtt = true;
                    break;

                case "FALLO_CONEXION": {
                    nombreId.setText("");
                    Toast.makeText(getActivity(), "Por favor revisa tu conexión de internet", Toast.LENGTH_SHORT).show();
                    validAtt = true;
                    break;
                }

                default: {
                    nombreId.setText(result);
                    validarATTUID.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    validAtt = true;
                    break;
                }
            }
            dialog.dismiss();
        }

    }

    /**
     * Downward-swipe refresh: sends ptn and the stored user id to the server, then lets Principal
     * refresh its SID view on success.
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
            Conexion conn = new Conexion(getActivity());
            // Runs in the background with its own Conexion built from the host activity.
            return conn.conectaSincro(ptn, attuid);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            if (result.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                // Every reply except "FALLO_CONEXION", compared ignoring case, counts as success
                // and triggers the refresh in Principal.
                Toast.makeText(getActivity(), "Puntos Actualizados", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                ((Principal) Objects.requireNonNull(getActivity())).actualizaSid();
            }
        }
    }

    /**
     * Warns that the user is outside the point's range, as used in GPS mode "M". Its single button
     * still continues the opening, through the user-id dialog when no id is stored or straight to
     * the checklist with the stored id.
     */
    public void mostrarDialogoAlerta(String mensaje, final String descATT, final String indiId, final String indiDesc, final String indiTipo,
                                     final String indiCiclo, final String indiOpciones, final String idLista, final String idObliga) {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Distancia Gps");

        TextView texto = dialog.findViewById(R.id.text);
        texto.setText(mensaje);
        texto.setTextSize(12);
        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertaa);

        Button dialogButton = dialog.findViewById(R.id.aceptarSalir);

        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored id, the indicator values passed by the caller are reused.
                // Otherwise row index 2 is read again, the same row the caller used.
                if (attuid.isEmpty()) {
                    dialogoAttuid(descATT, indiId, indiDesc, indiTipo, indiCiclo, indiOpciones, idLista, "apertura", idObliga);
                } else {

                    final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

                    String idOpciones = obtenerIndicadores.get(2).getIndiid();
                    String descrip = obtenerIndicadores.get(2).getIndidesc();
                    String tipo = obtenerIndicadores.get(2).getInditipo();
                    String ciclo = obtenerIndicadores.get(2).getIndiciclo();
                    String opciones = obtenerIndicadores.get(2).getIndiopciones();
                    String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();
                    String indiIdObliaga = obtenerIndicadores.get(2).getIndiobligarorio();

                    Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                    intent.putExtra("lista", "apertura");
                    intent.putExtra("validar", true);
                    intent.putExtra("tipo", tipo);
                    intent.putExtra("opciones", opciones);
                    intent.putExtra("descripcion", descrip);
                    intent.putExtra("idOpciones", idOpciones);
                    intent.putExtra("idLista", idLista);
                    intent.putExtra("ciclo", ciclo);
                    intent.putExtra("attuid", attuid);
                    intent.putExtra("nombreid", nombreIdObte);
                    intent.putExtra("contiatt", true);
                    intent.putExtra("obligatorio", indiIdObliaga);
                    intent.putExtra("tesoreria", false);
                    intent.putExtra("campanasCondi", false);
                    if (gpsUsuario.equalsIgnoreCase("ED")) {
                        startActivityForResult(intent, 99);
                    } else {
                        startActivity(intent);
                    }

                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                // The dialog is closed after either path starts.
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Returns true only when the name resolves to a path strictly inside the app's files
     * directory. For example, "a.pdf" passes; "../x" resolves to the parent directory and fails;
     * "." resolves to the directory itself, which lacks the trailing separator, and fails. Null,
     * empty names and I/O errors return false.
     */
    private boolean nombreEnArchivos(String nombre) {
        if (nombre == null || nombre.isEmpty()) {
            return false;
        }
        try {
            File base = view.getContext().getFilesDir().getCanonicalFile();
            File destino = new File(base, nombre).getCanonicalFile();
            return destino.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Flat-plane distance in meters. The longitude difference is scaled by the cosines of both
     * latitudes (0.017453292519943295 converts degrees to radians), and the result is multiplied
     * by meters per degree. Example: 0.001 degrees of latitude at equal longitude gives 0.001 ×
     * 111318.845 ≈ 111.3 m.
     */
    private double dist(LatLng inicio, LatLng fin) {

        double lat1 = inicio.latitude;
        double lng1 = inicio.longitude;
        double lat2 = fin.latitude;
        double lng2 = fin.longitude;

        // Aproximación plana en metros (111318.845 metros por grado)
        return Math.sqrt(Math.pow(lat1 - lat2, 2) + Math.pow(lng1 - lng2, 2)
                * Math.cos(lat1 * 0.017453292519943295) * Math.cos(lat2 * 0.017453292519943295))
                * 111318.845;
    }

    /**
     * Asks the server which alert list applies to the PTN and selected point, then opens that
     * list's first indicator as an "alerta" checklist with the stored user id.
     */
    private class obtieneAlerta extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Obteniendo lista...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The shared Conexion is recreated if it is null; onCreateView normally sets it.
            if (con == null) {
                con = new Conexion(getActivity());
            }
            return con.getAlerta(preferences.getString("PTN", ""), puntosPref.getString("puntoSelec", ""));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty reply means no list is assigned and a "FALLO_CONEXION" reply means a
            // network failure; any other reply is taken as a list id.
            if (result.isEmpty()) {
                Toast.makeText(getActivity(), "No hay lista asignada, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "Ocurrio un problema con la conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else {

                // Only the first matching indicator row is used. If no row matches, the user is
                // told there is no alert list for this ptn.
                List<ListaIndicadoresPOJO> indicadoresPojo = listaIndicadoresDAO.obtieneId(result);

                if (indicadoresPojo.size() > 0) {
                    Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                    intent.putExtra("tipo", indicadoresPojo.get(0).getInditipo());
                    intent.putExtra("opciones", indicadoresPojo.get(0).getIndiopciones());
                    intent.putExtra("descripcion", indicadoresPojo.get(0).getIndidesc());
                    intent.putExtra("idOpciones", indicadoresPojo.get(0).getIndiid());
                    intent.putExtra("idLista", indicadoresPojo.get(0).getIdlistaindicadores());
                    intent.putExtra("ciclo", indicadoresPojo.get(0).getIndiciclo());
                    intent.putExtra("obligatorio", indicadoresPojo.get(0).getIndiobligarorio());
                    // The user id is read from preferences at launch time, not from the field
                    // loaded in onCreateView.
                    intent.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                    intent.putExtra("lista", "alerta");
                    intent.putExtra("validar", true);
                    intent.putExtra("tesoreria", false);
                    intent.putExtra("contiatt", true);
                    intent.putExtra("campanasCondi", false);
                    startActivity(intent);

                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                }
            }

            // The progress dialog is dismissed after every outcome, including the toasts.
            dialog.dismiss();
        }
    }

    /**
     * Opens the user-id dialog for indicator row index 2 with an empty "obligatorio" value. It
     * reads the stored coordinates and logs the mode test, and neither affects the launch.
     */
    private void AperturaED() {

        String lat = preferences.getString("latitud", "0");
        String lon = preferences.getString("longitud", "0");

        // Because && binds tighter than ||, this logs true for "SID", or for "ED" together with
        // mode "M" or "V".
        Log.d("MensajeApertura", "Apertura " + (gpsUsuario.equalsIgnoreCase("SID") || gpsUsuario.equalsIgnoreCase("ED") && (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V"))));
        final List<ListaIndicadoresPOJO> obtenerIndicadores = listaIndicadoresDAO.getAll();

        String idOpciones = obtenerIndicadores.get(2).getIndiid();
        String descrip = obtenerIndicadores.get(2).getIndidesc();
        String tipo = obtenerIndicadores.get(2).getInditipo();
        String ciclo = obtenerIndicadores.get(2).getIndiciclo();
        String opciones = obtenerIndicadores.get(2).getIndiopciones();
        String idLista = obtenerIndicadores.get(2).getIdlistaindicadores();

        dialogoAttuid(descrip.split("_")[0], idOpciones, descrip, tipo, ciclo, opciones, idLista, "apertura", "");
    }

    /**
     * Sends one position payload through Conexion.enviaCordenadas. When the server replies
     * "SIN_DATOS", the payload is queued in DN_Guardados and the stored-item counter is increased.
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
        protected String doInBackground(String... strings) {

            Conexion con = new Conexion(activity);
            String respuesta = con.enviaCordenadas(strings[0]);
            // Only "SIN_DATOS" returns the original payload. Every other reply, whatever it is,
            // collapses to "correcto".
            switch (respuesta) {
                case "SIN_DATOS": {
                    return strings[0];
                }
            }
            return "correcto";
        }

        @Override
        protected void onPostExecute(String res) {

            switch (res) {

                case "correcto": {
                    break;
                }

                // The payload is saved with the prefix shown, and "datosLink" in totalAlma counts
                // stored items. For example, with 3 already stored the counter becomes 4.
                default: {
                    SharedPreferences totalAlma = view.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = totalAlma.edit();
                    int datosAlmacenados = totalAlma.getInt("datosLink", 0);

                    DN_GuardadosPOJO datGuardPOJO = new DN_GuardadosPOJO("^°^°^°" + res);
                    new DN_Guardados_DAO().insert(datGuardPOJO);

                    editor.putInt("datosLink", datosAlmacenados + 1);
                    editor.apply();

                    Log.d("Mensaje", "^°^°^°" + res);
                    break;
                }
            }

        }
    }

    /**
     * Sends the start-of-day payload "ptn,ddMMyyyy,HHmmss" with the "inicio" type. It queues the
     * payload for later when the server replies "SIN_DATOS".
     */
    private class enviaInicio extends AsyncTask<String, Void, String> {

        private Activity activity;
        String inicioDia = "";

        public enviaInicio(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {

            // The payload is kept in a field so onPostExecute can store it if the send is
            // rejected.
            inicioDia = strings[0];
            Conexion con = new Conexion(activity);
            return con.enviaDatos(inicioDia, "inicio");
        }

        @Override
        protected void onPostExecute(String res) {

            // Only "SIN_DATOS" queues the payload; any other reply is logged as sent.
            if (res.equals("SIN_DATOS")) {

                SharedPreferences totalAlma = view.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = totalAlma.edit();
                int datosAlmacenados = totalAlma.getInt("datosLink", 0);

                // Queued with the suffix shown appended, and the same "datosLink" counter is
                // incremented as for position payloads.
                DN_GuardadosPOJO datGuardPOJO = new DN_GuardadosPOJO(inicioDia + "\u00ACinicio");
                new DN_Guardados_DAO().insert(datGuardPOJO);

                editor.putInt("datosLink", datosAlmacenados + 1);
                editor.apply();

            } else {
                Log.d("Mensaje", "Se mando el inicio");
            }

        }
    }

}
