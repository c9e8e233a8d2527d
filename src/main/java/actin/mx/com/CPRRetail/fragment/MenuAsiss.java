/*
 * Runs the main menu screen for one point of sale. It reads user, ATTUID and GPS settings from
 * shared preferences, sizes the menu icons and routes each tap. Every tap first looks up the point
 * for the ATTUID and PTN. apertura, retOper, check and cierre may then compare the phone's
 * position with the point's stored coordinates against a radius before opening a form, a button
 * screen or a list. The first apertura, retOper or check tap of a calendar day wipes the stored
 * day's data and sends an inicio record. Network calls run in nested AsyncTasks whose callbacks
 * update the same preferences, tables and dialogs.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Botones;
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
import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * One onClick serves every icon registered with this; the informes icon has its own listener
 * instead. Most state is kept in instance fields filled in onCreateView, so the nested tasks and
 * dialogs read the same preferences, ptn and attuid values as the click handler. Because those
 * tasks are inner classes, their callbacks call getActivity() and the v field when they finish.
 */
public class MenuAsiss extends Fragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView. Dialogs, toasts and task callbacks take their context
     * from it, so it has to be assigned before iniciarView runs and before any task can finish.
     */
    private View v;
    /**
     * Connection created in onCreateView and used by DownloadJson, DownloadTask and obtieneAlerta;
     * obtieneAlerta recreates it when it is null. EnviaDatosServer, enviaInicio, Buscar and
     * Sincronizar each build their own Conexion instead.
     */
    private Conexion con;
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String INFOPTOPDF = "InfoPDF";
    private static final String CHECK = "BotonesLlenados";
    /**
     * Source of indicator lists. The apertura flows take element 2 of getAll() and ventas takes
     * element 0, so the table needs at least three rows for apertura. cierre and the alert flow
     * look rows up by list id through obtieneId.
     */
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * hora and miFecha are rewritten on each click in two formats: first HH:mm:ss and dd/MM/yyyy
     * for the stored day, then HHmmss and ddMMyyyy for payloads. ptn and tamaño are read from
     * MyPrefs in iniciarView, and cia is the company folder used in download addresses.
     */
    private String hora,miFecha,resultadoPDF,ptn,tamaño,cia;
    /**
     * GPS rules from MyPrefs. GPSVALI "M" or "V" turns the distance check on, and the default "N"
     * leaves it off. CODASIS "ED" changes the layout and launches apertura forms for a result.
     * GPSDIST is the allowed radius in meters, kept as text and parsed on each check.
     */
    private  String validaGps, gpsUsuario, distanciaGps;
    /**
     * Preference files: settings is MySettings (fallback device position), preferences is MyPrefs
     * (user configuration plus the selected point's fields), infoPdf is InfoPDF, sharedPdf is pdf
     * (last PDF name per type), puntosPref is puntoCor (point coordinates and puntoSelec),
     * prefeMapa is Mapa, prefeVisorCan is visorCanta and btnLlenos is BotonesLlenados (per-point
     * button flags).
     */
    private SharedPreferences settings,prefeMapa,prefeVisorCan, preferences,infoPdf,sharedPdf,puntosPref,btnLlenos;
    /**
     * editor writes to sharedPdf and editorBtnLlenos writes to btnLlenos. Both are created once in
     * onCreateView and reused on every click, so each batch of puts ends with its own apply().
     */
    private SharedPreferences.Editor editor,editorBtnLlenos;
    /**
     * attuid and nombreIdObte are the ATTUID and its display name saved in the ATTUID preferences
     * when the view is created. An empty attuid makes the apertura, cierre and warning flows ask
     * for one through dialogoAttuid instead of opening the form directly.
     */
    private String flcoach, attuid, nombreIdObte;
    private SharedPreferences attuidShared;
    private TextView nombreId;
    /**
     * nombreId, validarATTUID and dialogButton point at the widgets of the most recently built
     * ATTUID dialog. Buscar's callback and the dialog's own listeners switch between the Validar
     * and Accept buttons through these fields.
     */
    private Button validarATTUID,dialogButton;
    /**
     * Read once. Below API 31 the PDF buttons check the WRITE_EXTERNAL_STORAGE permission before
     * downloading; from 31 on they download directly.
     */
    private int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Request codes for the storage permission. Code 1 belongs to the incentive and commission
     * buttons and only produces a toast. Code 2 belongs to comunicados and opens the Comunicados
     * screen once the request is not denied.
     */
    private final int PERMISO_ALMACENAMIENTO = 1,PERMISO_ALMACENAMIENTO2 = 2;
    /**
     * Refreshed on each click. Every date and time sent or stored from this screen reflects the
     * moment of the click.
     */
    private Date horaIni = new Date();
    private ImageView ivwMyCoach;
    /**
     * Set true once a lookup in the ATTUID dialog has returned, whatever the outcome. The
     * TextWatcher then resets the dialog on the next edit, so a changed ATTUID must be validated
     * again before Accept shows.
     */
    private boolean validAtt = false;
    /**
     * Each daily reset uses it to list stored communiqué file names, delete those files from disk
     * and then empty the table.
     */
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_menu_assis, container, false);
        settings = getActivity().getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        attuidShared = getActivity().getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
        preferences = v.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        infoPdf = getActivity().getSharedPreferences(INFOPTOPDF, Context.MODE_PRIVATE);
        sharedPdf = v.getContext().getSharedPreferences("pdf", Context.MODE_PRIVATE);
        puntosPref = v.getContext().getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        prefeMapa = getActivity().getSharedPreferences("Mapa", Context.MODE_PRIVATE);
        prefeVisorCan = v.getContext().getSharedPreferences("visorCanta", Context.MODE_PRIVATE);
        prefeVisorCan.edit().clear().apply();
        btnLlenos = v.getContext().getSharedPreferences(CHECK, Context.MODE_PRIVATE);
        editorBtnLlenos = btnLlenos.edit();
        editor = sharedPdf.edit();
        // Missing keys fall back to "" or "N". A user without GPS settings therefore gets no
        // distance check and the non-ED layout.
        cia = preferences.getString("CIA", "");
        flcoach = preferences.getString("FLVIEW", "");
        validaGps = preferences.getString("GPSVALI", "N");
        gpsUsuario = preferences.getString("CODASIS","N");
        distanciaGps = preferences.getString("GPSDIST","");
        attuid = attuidShared.getString("ATTUID", "");
        nombreIdObte = attuidShared.getString("nombreId", "");
        Log.d("MensajeATTUID","ATTUID " + attuid + "  -  " + nombreIdObte);
        // v has to be assigned before iniciarView, which finds every widget through it.
        con = new Conexion(v.getContext());
        this.v = v;
        iniciarView();
        return v;
    }
    /**
     * Binds the menu icons, rearranges them for ED users, sizes them from the Pantalla preference
     * and wires tap and swipe handling. Variable names do not match view ids, and onClick
     * dispatches on the ids: ventas holds R.id.apertura, comisiones R.id.retOper, incentivos
     * R.id.check, campanas R.id.alertas and informes R.id.encuestas.
     */
    public void iniciarView(){
        ivwMyCoach = v.findViewById(R.id.ivwMyCoach);
        ImageView comunicados = v.findViewById(R.id.comunicados);
        ImageView incentivos = v.findViewById(R.id.check);
        ImageView comisiones = v.findViewById(R.id.retOper);
        ImageView ventas = v.findViewById(R.id.apertura);
        ImageView informes = v.findViewById(R.id.encuestas);
        ImageView campanas = v.findViewById(R.id.alertas);
        ImageView cierre = v.findViewById(R.id.cierre);

        TextView txt1 = v.findViewById(R.id.textView11);
        TextView txt2 = v.findViewById(R.id.textView12);
        TextView txt3 = v.findViewById(R.id.textView13);
        TextView txt4 = v.findViewById(R.id.textView15);
        TextView txt5 = v.findViewById(R.id.textView16);

        // ED users get a reduced menu. The apertura icon drops its left and start alignment and is
        // centred in its RelativeLayout with CENTER_IN_PARENT. The informes, campanas and cierre
        // icons are hidden, and the caption views are shown or hidden to match.
        if (gpsUsuario.equalsIgnoreCase("ED")){
            RelativeLayout.LayoutParams rel_btn = (RelativeLayout.LayoutParams) ventas.getLayoutParams();
            rel_btn.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
            rel_btn.removeRule(RelativeLayout.ALIGN_PARENT_START);
            rel_btn.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            ventas.setLayoutParams(rel_btn);

            comunicados.setVisibility(View.VISIBLE);
            informes.setVisibility(View.GONE);
            campanas.setVisibility(View.GONE);
            cierre.setVisibility(View.GONE);

            txt2.setVisibility(View.GONE);
            txt3.setVisibility(View.VISIBLE);
            txt4.setVisibility(View.GONE);
            txt5.setVisibility(View.GONE);
        }

        // The informes icon clears the map, viewer and InfoPDF preferences before opening
        // VisorMapa with selItem 1, so the viewer starts without old state. It is not routed
        // through this fragment's onClick.
        informes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();
                Intent i = new Intent(getActivity(), VisorMapa.class);
                i.putExtra("selItem",1);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // Without this call onCreateOptionsMenu is not invoked for this fragment.
        setHasOptionsMenu(true);
        tamaño = preferences.getString("Pantalla", "");
        ptn = preferences.getString("PTN", "");

        // des becomes the height and des3 the width, in pixels, of the six sized icons. For
        // example, Pantalla "moto" gives 95 by 115 for most users and 175 by 195 for ED users. An
        // unrecognised value gives 150 by 150, or 230 by 250 for ED users.
        int des = 0, des3 = 0;
        switch (tamaño) {
            case "moto":
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    des = 175;
                    des3 = 195;
                }else {
                    des = 95;
                    des3 = 115;
                }
                break;
            case "standar":
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    des = 170;
                    des3 = 190;
                }else {
                    des = 90;
                    des3 = 110;
                }
                break;
            case "grande":
                if (gpsUsuario.equalsIgnoreCase("ED")){
                    des = 200;
                    des3 = 220;
                }else {
                    des = 130;
                    des3 = 150;
                }
                break;
            case "extra":
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    des = 360;
                    des3 = 370;
                }else {
                    des = 280;
                    des3 = 290;
                }
                break;
            case "grandex":
                if (gpsUsuario.equalsIgnoreCase("ED")){
                    des = 220;
                    des3 = 240;
                }else {
                    des = 180;
                    des3 = 210;
                }
                break;
            case "chico":
                if (gpsUsuario.equalsIgnoreCase("ED")) {
                    des = 125;
                    des3 = 150;
                }else {
                    des = 45;
                    des3 = 80;
                }
                break;
            // Cuando ninguna de las condiciones anteriores se cumple se ejecutará este bloque
            default:
                // Only the non-ED branch rewrites tamaño to "default"; ED users keep the
                // unrecognised value.
                if (gpsUsuario.equalsIgnoreCase("ED")){
                    des = 230;
                    des3 = 250;
                }else {
                    tamaño = "default";
                    des = 150;
                    des3 = des;
                }
                break;
        }

        // The params objects are edited in place rather than passed back through setLayoutParams.
        // The new sizes take effect when the views are first measured.
        ventas.getLayoutParams().height = des;
        ventas.getLayoutParams().width = des3;
        comunicados.getLayoutParams().height = des;
        comunicados.getLayoutParams().width = des3;
        informes.getLayoutParams().height = des;
        informes.getLayoutParams().width = des3;
        campanas.getLayoutParams().height = des;
        campanas.getLayoutParams().width = des3;
        cierre.getLayoutParams().height = des;
        cierre.getLayoutParams().width = des3;
        comisiones.getLayoutParams().height = des;
        comisiones.getLayoutParams().width = des3;

        // These six icons share this fragment's onClick, which tells them apart by view id.
        comunicados.setOnClickListener(this);
        comisiones.setOnClickListener(this);
        ventas.setOnClickListener(this);
        campanas.setOnClickListener(this);
        cierre.setOnClickListener(this);
        incentivos.setOnClickListener(this);

        // Swipe detection on the root view. A downward fling of more than 120 pixels with vertical
        // speed above 200 starts Sincronizar; an upward one is consumed with no action. For
        // example, a fling from y=100 to y=260 at 500 px/s counts as a swipe down.
        final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true for the down event makes the touch listener consume it. The root
                // view then keeps receiving the rest of the gesture, so onFling can fire.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                // Any exception, such as a missing start event, falls back to the default handler,
                // which does not consume the fling.
                try {
                    if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                        // swipe up
                        return true;
                    } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
                        // swipe down: synchronize
                        new Sincronizar().execute();

                        return true;
                    }
                    return false;
                } catch (Exception e) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
            }

        });

        // The detector only sees touches that reach the root view itself. Touches taken by the
        // clickable icons are handled by the icons and do not arrive here.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });

    }
    @Override
    public void onClick(View v) {
        int idVista = v.getId();
        horaIni = new Date();
        infoPdf.edit().clear().apply();
        SharedPreferences.Editor editorId = preferences.edit();
        PuntoDAO puntoDAO = new PuntoDAO();
        // Queried on each tap, and only the first returned point is used. Several branches copy
        // its fields into MyPrefs and BotonesLlenados for the screens they open.
        List<PuntoPOJO> punto = puntoDAO.obtienePuntosAttuid(attuid, ptn);
        if (punto.size() != 0) {
            if (!punto.get(0).getIdpunto().isEmpty()) {
                // Later steps read "id" back from MyPrefs, for example the coordinate payload, so
                // it is written before any dispatch.
                editorId.putString("id", punto.get(0).getIdpunto());
                editorId.apply();
                if (v.getId() == R.id.incentivos) {
                    // Below API 31 the download waits for WRITE_EXTERNAL_STORAGE. If the
                    // permission is missing it is requested and the tap ends there, so the user
                    // taps again after granting it.
                    if (currentapiVersion < 31) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            }
                        } else {
                            String[] arrays = {preferences.getString("NUMCIA", "") + "," + ptn + ",I"};
                            DownloadJson downloadJson = new DownloadJson(getActivity(), "Incentivos");
                            downloadJson.execute(arrays);
                        }
                    }else {
                        String[] arrays = {preferences.getString("NUMCIA", "") + "," + ptn + ",I"};
                        DownloadJson downloadJson = new DownloadJson(getActivity(), "Incentivos");
                        downloadJson.execute(arrays);
                    }
                } else if (v.getId() == R.id.comisiones) {
                    if (currentapiVersion < 31) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            }
                        } else {
                            String[] arrays = {preferences.getString("NUMCIA", "") + "," + ptn + ",M"};
                            DownloadJson downloadJson = new DownloadJson(getActivity(), "comision");
                            downloadJson.execute(arrays);
                        }
                    }else {
                        String[] arrays = {preferences.getString("NUMCIA", "") + "," + ptn + ",M"};
                        DownloadJson downloadJson = new DownloadJson(getActivity(), "comision");
                        downloadJson.execute(arrays);
                    }
                } else if (v.getId() == R.id.comunicados) {
                    if (currentapiVersion < 31) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            } else {
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            }
                        } else {
                            String[] arrays = {preferences.getString("NUMCIA", "") + "," + ptn + ",C"};
                            DownloadJson downloadJson = new DownloadJson(getActivity(), "Comunicados");
                            downloadJson.execute(arrays);
                        }
                    }else {
                        String[] arrays = {preferences.getString("NUMCIA", "") + "," + ptn + ",C"};
                        DownloadJson downloadJson = new DownloadJson(getActivity(), "Comunicados");
                        downloadJson.execute(arrays);
                    }
                } else if (idVista == R.id.apertura) {
                    // Principal supplies the current fix as "lat,lng". An empty string falls back
                    // to the last position saved in MySettings, which defaults to "0". A non-empty
                    // value must contain a comma, or the [1] index fails.
                    String coord = ((Principal) getActivity()).actualizarCoord();
                    String latActual="",longActual="";
                    if (!coord.isEmpty()) {
                        latActual = coord.split(",")[0];
                        longActual = coord.split(",")[1];
                    }else {
                        latActual = settings.getString("latitud", "0");
                        longActual = settings.getString("longitud", "0");
                    }

                    // With GPSVALI M or V the tap is gated by the distance to the point. Any other
                    // value skips straight to the daily reset and the ATTUID step in the final
                    // else.
                    if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                        // A latitude of "NA" means no fix is available yet, so the tap stops with
                        // a toast.
                        if (latActual.equalsIgnoreCase("NA")) {
                            Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.d("GPSVAL", "YA PASO ES IGUAL");
                            String coordenadasPuntoDec = puntosPref.getString("coordenadas", "");
                            Log.d("GPSVAL", coordenadasPuntoDec + "");
                            boolean mostrarDialogo = false;
                            double distancia = 0;
                            double distanciaGpsDec = 0;

                            // An empty or "x" point coordinate counts as having no coordinates,
                            // and apertura then goes ahead without a distance test.
                            if (!coordenadasPuntoDec.equals("") && !coordenadasPuntoDec.equalsIgnoreCase("x")) {
                                Log.d("MensajeValidaGps", coordenadasPuntoDec + "");
                                String[] partes = coordenadasPuntoDec.split(","); // separa por ,
                                double latitudPunto, longitudPunto;
                                // Point coordinates that do not parse fall back to latitude 0,
                                // longitude 0 after a toast, and the distance is then measured to
                                // that position.
                                try {
                                    latitudPunto = Double.parseDouble(partes[0]); // latitud
                                    longitudPunto = Double.parseDouble(partes[1]);
                                } catch (Exception e) {
                                    latitudPunto = 0;
                                    longitudPunto = 0;
                                    Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                }

                                // GPSDIST is parsed as meters. A blank or bad value gives 0, and
                                // because distances are never negative the in-range test below
                                // then fails for every position.
                                try {
                                    distanciaGpsDec = Double.parseDouble(distanciaGps);
                                } catch (Exception e) {
                                    distanciaGpsDec = 0;
                                    Log.d("MensajeValidaGps", "Coordenadas mal");
                                }
                                Log.d("MensajeValidaGps3", distanciaGpsDec + "");
                                // Both sides are compared in kilometres. For example, GPSDIST
                                // "200" gives 0.2 and a measured 150 m gives 0.15; since 0.15 <
                                // 0.2 the user is inside the radius.
                                double distanciaGpsDecKM = distanciaGpsDec / 1000;
                                Log.d("MensajeValidaGps2", distanciaGpsDecKM + "");


                                // The device coordinates are parsed here without a guard; "NA" was
                                // excluded above, but any other non-numeric text throws.
                                LatLng p1 = new LatLng(Double.parseDouble(latActual), Double.parseDouble(longActual));
                                LatLng p2 = new LatLng(latitudPunto, longitudPunto);
                                distancia = dist(p1, p2);
                                double distanciaKm = distancia / 1000;
                                if (distanciaKm < distanciaGpsDecKM) {
                                    mostrarDialogo = true;
                                }

                            } else {
                                mostrarDialogo = true;
                            }

                            // mostrarDialogo is true when the user is inside the radius or the
                            // point has no coordinates. That leads to the normal apertura flow,
                            // while being out of range leads to the warning dialog under M or a
                            // refusal under V.
                            if (mostrarDialogo) {
                                AttuidDAO atdao = new AttuidDAO();
                                SharedPreferences pref = this.v.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                                String diaGuardado = pref.getString("dia", "");
                                hora = new SimpleDateFormat("HH:mm:ss").format(horaIni);
                                // Daily reset. The assignment inside the condition stores today's
                                // dd/MM/yyyy in miFecha, and the body runs only when it differs
                                // from the day saved in the fecha preferences, that is, on the
                                // first such tap of each calendar day.
                                if (!diaGuardado.equals(miFecha = new SimpleDateFormat("dd/MM/yyyy").format(horaIni))) {// Obteniendo Fecha de hoy
                                    SharedPreferences.Editor editPref = pref.edit();
                                    editPref.putString("dia", miFecha);
                                    editPref.putString("hora", hora);
                                    editPref.apply();

                                    // The apertura and cierreAt flags in MyPrefs both start each
                                    // day as false.
                                    SharedPreferences.Editor editorAperturCierre = preferences.edit();
                                    editorAperturCierre.putBoolean("apertura", false);
                                    editorAperturCierre.putBoolean("cierreAt", false);
                                    editorAperturCierre.apply();

                                    // The local inicio record gets the formatted date and time
                                    // before the separators are stripped for the server payload
                                    // further down.
                                    InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                                    InicioDAO idao = new InicioDAO();
                                    idao.inserta(inicioPOJO);
                                    // Communiqué files named in the table are deleted from the app
                                    // files directory before the rows go, because the names are
                                    // lost once the table is cleared. A file that is already
                                    // missing is only logged.
                                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();
                                    if (comunicadosPOJOS.size() > 0) {
                                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                            File file = new File(this.v.getContext().getFilesDir() + "/", comunicadosPOJOS.get(i).getNombre());
                                            if (file.exists()) {
                                                Log.d("MensajeBorrar", file.delete() + "");
                                            } else {
                                                Log.d("MensajeBorrar", "No existe");
                                            }
                                        }
                                    }
                                    comunicadosDAO.deleteAll();
                                    // Emptying the ATTUID table means cierre lookups through
                                    // obtenerIdLista find nothing for the new day until rows are
                                    // stored again.
                                    atdao.deleteAll();
                                    SharedPreferences prefeLlenas = this.v.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                                    prefeLlenas.edit().clear().apply();
                                    ListasDAO listasDAO = new ListasDAO();
                                    listasDAO.deleteAll();
                                    // Resetting the SQLITE_SEQUENCE row makes the next LISTAS_POJO
                                    // insert restart its autoincrement numbering after the table
                                    // is emptied.
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                                    // After stripping, the inicio payload has the form
                                    // "ptn,ddMMyyyy,HHmmss"; a time of 08:30:15 becomes "083015".
                                    miFecha = miFecha.replace("/", "");
                                    hora = hora.replace(":", "");

                                    String[] datos = {ptn + "," + miFecha + "," + hora};
                                    enviaInicio a = new enviaInicio(getActivity());
                                    a.execute(datos);
                                }
                                // These coordinates come from MyPrefs, not from the fresh fix used
                                // for the distance test. The payload is sent when either value is
                                // non-empty, and missing keys default to "0", so it is also sent
                                // without a saved position.
                                String latitudCalida = preferences.getString("latitud", "0");
                                String longuitudCalida = preferences.getString("longitud", "0");

                                if (!latitudCalida.isEmpty() || !longuitudCalida.isEmpty()) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                    hora = sdf.format(horaIni);
                                    sdf = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = sdf.format(horaIni);

                                    // Coordinate payload "PTN,id,ddMMyyyy,HHmmss,lat,lng,0",
                                    // stamped with horaIni so it matches the tap. EnviaDatosServer
                                    // queues it locally when the server answers SIN_DATOS.
                                    String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latitudCalida + "," + longuitudCalida + ",0";
                                    EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                                    String[] sendDatos = {datCord};
                                    enviaDatosServer.execute(sendDatos);
                                }

                                // No saved ATTUID: ask for one through dialogoAttuid. The dialog
                                // title is the part of the indicator description before the first
                                // underscore, so a description "ABC_DEF" gives the title "ABC".
                                if (attuid.isEmpty()) {
                                    List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.getAll();
                                    String id = listaIndicadoresPOJOS.get(2).getIndiid();
                                    String titulo = listaIndicadoresPOJOS.get(2).getIndidesc();
                                    String tipo = listaIndicadoresPOJOS.get(2).getInditipo();
                                    String ciclo = listaIndicadoresPOJOS.get(2).getIndiciclo();
                                    String opciones = listaIndicadoresPOJOS.get(2).getIndiopciones();
                                    String idLista = listaIndicadoresPOJOS.get(2).getIdlistaindicadores();
                                    String obligatoriedad = listaIndicadoresPOJOS.get(2).getIndiobligarorio();
                                    String atr = titulo.split("_")[0];
                                    dialogoAttuid(atr, id, titulo, tipo, ciclo, opciones, idLista,"apertura",obligatoriedad);

                                } else {
                                    List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.getAll();
                                    String id = listaIndicadoresPOJOS.get(2).getIndiid();
                                    String titulo = listaIndicadoresPOJOS.get(2).getIndidesc();
                                    String tipo = listaIndicadoresPOJOS.get(2).getInditipo();
                                    String ciclo = listaIndicadoresPOJOS.get(2).getIndiciclo();
                                    String opciones = listaIndicadoresPOJOS.get(2).getIndiopciones();
                                    String idLista = listaIndicadoresPOJOS.get(2).getIdlistaindicadores();
                                    String obligatoriedad = listaIndicadoresPOJOS.get(2).getIndiobligarorio();
                                    // With a saved ATTUID the apertura form opens directly with it
                                    // and its stored name. The remaining extras (validar,
                                    // contiatt, and false for tesoreria and campanasCondi) are
                                    // read by IndicadoresOpcionesDinamico.
                                    Intent i = new Intent(v.getContext(), IndicadoresOpcionesDinamico.class);
                                    i.putExtra("lista", "apertura");
                                    i.putExtra("validar", true);
                                    i.putExtra("tipo", tipo);
                                    i.putExtra("opciones", opciones);
                                    i.putExtra("descripcion", titulo);
                                    i.putExtra("idOpciones", id);
                                    i.putExtra("idLista", idLista);
                                    i.putExtra("ciclo", ciclo);
                                    i.putExtra("attuid", attuid);
                                    i.putExtra("nombreid", nombreIdObte);
                                    i.putExtra("contiatt", true);
                                    i.putExtra("obligatorio",obligatoriedad);
                                    i.putExtra("tesoreria",false);
                                    i.putExtra("campanasCondi", false);
                                    // ED users get the form for a result with request code 99.
                                    // This fragment's onActivityResult only passes results on to
                                    // the superclass.
                                    if (gpsUsuario.equalsIgnoreCase("ED")) {
                                        startActivityForResult(i, 99);
                                    } else {
                                        startActivity(i);
                                    }
                                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                                }

                            } else if (validaGps.equalsIgnoreCase("M")) {
                                distancia = redondearDecimales((distancia / 1000), 2);
                                double distancia2 = distancia * 1000;
                                List<ListaIndicadoresPOJO> listaIndicadoresPOJO = listaIndicadoresDAO.getAll();
                                String id = listaIndicadoresPOJO.get(2).getIndiid();
                                String titulo = listaIndicadoresPOJO.get(2).getIndidesc();
                                String tipo = listaIndicadoresPOJO.get(2).getInditipo();
                                String ciclo = listaIndicadoresPOJO.get(2).getIndiciclo();
                                String opciones = listaIndicadoresPOJO.get(2).getIndiopciones();
                                String idLista = listaIndicadoresPOJO.get(2).getIdlistaindicadores();
                                String obligatoriedad = listaIndicadoresPOJO.get(2).getIndiobligarorio();
                                String atr = titulo.split("_")[0];
                                String per = "Estas a una distancia " + distancia2 + " metros lejos del punto";
                                mostrarDialogoAlerta(listaIndicadoresPOJO.get(2), per, atr, id, titulo, tipo, ciclo, opciones, idLista,obligatoriedad, true);
                            } else {
                                Toast.makeText(getActivity(), "Estas lejos del punto", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // Without GPS validation apertura runs the same daily reset, coordinate
                        // send and ATTUID step as the in-range path above, with no position check
                        // at all.
                        AttuidDAO atdao = new AttuidDAO();
                        SharedPreferences pref = this.v.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaGuardado = pref.getString("dia", "");
                        hora = new SimpleDateFormat("HH:mm:ss").format(horaIni);
                        if (!diaGuardado.equals(miFecha = new SimpleDateFormat("dd/MM/yyyy").format(horaIni))) {// Obteniendo Fecha de hoy
                            SharedPreferences.Editor editPref = pref.edit();
                            editPref.putString("dia", miFecha);
                            editPref.putString("hora", hora);
                            editPref.apply();

                            SharedPreferences.Editor editorAperturCierre = preferences.edit();
                            editorAperturCierre.putBoolean("apertura", false);
                            editorAperturCierre.putBoolean("cierreAt", false);
                            editorAperturCierre.apply();

                            InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                            InicioDAO idao = new InicioDAO();
                            idao.inserta(inicioPOJO);
                            List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();
                            if (comunicadosPOJOS.size() > 0) {
                                for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                    File file = new File(this.v.getContext().getFilesDir() + "/", comunicadosPOJOS.get(i).getNombre());
                                    if (file.exists()) {
                                        Log.d("MensajeBorrar", file.delete() + "");
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            comunicadosDAO.deleteAll();
                            atdao.deleteAll();
                            SharedPreferences prefeLlenas = this.v.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                            prefeLlenas.edit().clear().apply();
                            ListasDAO listasDAO = new ListasDAO();
                            listasDAO.deleteAll();
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");

                            String[] datos = {ptn + "," + miFecha + "," + hora};
                            enviaInicio a = new enviaInicio(getActivity());
                            a.execute(datos);
                        }
                        String latitudCalida = preferences.getString("latitud", "0");
                        String longuitudCalida = preferences.getString("longitud", "0");

                        if (!latitudCalida.isEmpty() || !longuitudCalida.isEmpty()) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                            hora = sdf.format(horaIni);
                            sdf = new SimpleDateFormat("ddMMyyyy");
                            miFecha = sdf.format(horaIni);

                            String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latitudCalida + "," + longuitudCalida + ",0";
                            EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                            String[] sendDatos = {datCord};
                            enviaDatosServer.execute(sendDatos);
                        }

                        if (attuid.isEmpty()) {
                            List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.getAll();
                            String id = listaIndicadoresPOJOS.get(2).getIndiid();
                            String titulo = listaIndicadoresPOJOS.get(2).getIndidesc();
                            String tipo = listaIndicadoresPOJOS.get(2).getInditipo();
                            String ciclo = listaIndicadoresPOJOS.get(2).getIndiciclo();
                            String opciones = listaIndicadoresPOJOS.get(2).getIndiopciones();
                            String idLista = listaIndicadoresPOJOS.get(2).getIdlistaindicadores();
                            String obligatoriedad = listaIndicadoresPOJOS.get(2).getIndiobligarorio();
                            String atr = titulo.split("_")[0];
                            dialogoAttuid(atr, id, titulo, tipo, ciclo, opciones, idLista,"apertura",obligatoriedad);
                        } else {
                            List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.getAll();
                            String id = listaIndicadoresPOJOS.get(2).getIndiid();
                            String titulo = listaIndicadoresPOJOS.get(2).getIndidesc();
                            String tipo = listaIndicadoresPOJOS.get(2).getInditipo();
                            String ciclo = listaIndicadoresPOJOS.get(2).getIndiciclo();
                            String opciones = listaIndicadoresPOJOS.get(2).getIndiopciones();
                            String idLista = listaIndicadoresPOJOS.get(2).getIdlistaindicadores();
                            String obligatoriedad = listaIndicadoresPOJOS.get(2).getIndiobligarorio();
                            Intent i = new Intent(v.getContext(), IndicadoresOpcionesDinamico.class);
                            i.putExtra("lista", "apertura");
                            i.putExtra("validar", true);
                            i.putExtra("tipo", tipo);
                            i.putExtra("opciones", opciones);
                            i.putExtra("descripcion", titulo);
                            i.putExtra("idOpciones", id);
                            i.putExtra("idLista", idLista);
                            i.putExtra("ciclo", ciclo);
                            i.putExtra("attuid", attuid);
                            i.putExtra("nombreid", nombreIdObte);
                            i.putExtra("contiatt", true);
                            i.putExtra("obligatorio",obligatoriedad);
                            i.putExtra("tesoreria",false);
                            i.putExtra("campanasCondi", false);
                            if (gpsUsuario.equalsIgnoreCase("ED")) {
                                startActivityForResult(i, 99);
                            } else {
                                startActivity(i);
                            }
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        }
                    }
                } else if (idVista == R.id.retOper) {
                    SharedPreferences pref = this.v.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                String diaGuardado = pref.getString("dia", "");
                hora = new SimpleDateFormat("HH:mm:ss").format(horaIni);
                if (!diaGuardado.equals(miFecha = new SimpleDateFormat("dd/MM/yyyy").format(horaIni))) {// Obteniendo Fecha de hoy
                    SharedPreferences.Editor editPref = pref.edit();
                    editPref.putString("dia", miFecha);
                    editPref.putString("hora", hora);
                    editPref.apply();

                    SharedPreferences.Editor editorAperturCierre = preferences.edit();
                    editorAperturCierre.putBoolean("apertura", false);
                    editorAperturCierre.putBoolean("cierreAt", false);
                    editorAperturCierre.apply();

                    InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                    InicioDAO idao = new InicioDAO();
                    idao.inserta(inicioPOJO);
                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();
                    if (comunicadosPOJOS.size() > 0) {
                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                            File file = new File(this.v.getContext().getFilesDir() + "/", comunicadosPOJOS.get(i).getNombre());
                            if (file.exists()) {
                                Log.d("MensajeBorrar", file.delete() + "");
                            } else {
                                Log.d("MensajeBorrar", "No existe");
                            }
                        }
                    }
                    comunicadosDAO.deleteAll();
                    AttuidDAO atdao = new AttuidDAO();
                    atdao.deleteAll();
                    SharedPreferences prefeLlenas = this.v.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                    prefeLlenas.edit().clear().apply();
                    // This clear goes through its own editor and is applied before editorBtnLlenos
                    // writes the point's flags later in the same tap, so only the fresh flags
                    // remain.
                    SharedPreferences btn = getActivity().getSharedPreferences(CHECK, Context.MODE_PRIVATE);
                    btn.edit().clear().apply();
                    ListasDAO listasDAO = new ListasDAO();
                    listasDAO.deleteAll();
                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    miFecha = miFecha.replace("/", "");
                    hora = hora.replace(":", "");

                    String[] datos = {ptn + "," + miFecha + "," + hora};
                    enviaInicio a = new enviaInicio(getActivity());
                    a.execute(datos);
                }

                // Same position source as apertura: Principal's fix, or the MySettings fallback
                // when the fix is empty.
                String coord = ((Principal) getActivity()).actualizarCoord();
                Log.d("MensajeCoordenadas","Coordenada Actualiz "+coord);
                String latActual="",longActual="";
                if (!coord.isEmpty()) {
                    latActual = coord.split(",")[0];
                    longActual = coord.split(",")[1];
                }else {
                    latActual = settings.getString("latitud", "0");
                    longActual = settings.getString("longitud", "0");
                }
                Log.d("MensajeCoordenadas","Coordenadas Movil " + latActual + " -- " + longActual);

                if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                    if (latActual.equalsIgnoreCase("NA")) {
                        Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                    } else {
                        String gpsPunto = puntosPref.getString("coordenadas", "");
                        Log.d("MensajeCoordenadas","Coordenadas " + gpsPunto);
                        // conCoordenadas separates "the point has coordinates" from "inside the
                        // radius". A point without coordinates goes straight to Botones with no
                        // distance test.
                        boolean conCoordenadas = false;
                        boolean mostrarDialogo = false;
                        double distancia = 0;
                        double distanciaGpsDec = 0;

                        if (!gpsPunto.equals("") && !gpsPunto.equalsIgnoreCase("x")) {
                            conCoordenadas = true;
                            String[] partes = gpsPunto.split(","); // separa por ,
                            double latitudPunto, longitudPunto;
                            try {
                                latitudPunto = Double.parseDouble(partes[0]); // latitud
                                longitudPunto = Double.parseDouble(partes[1]);
                            } catch (Exception e) {
                                latitudPunto = 0;
                                longitudPunto = 0;
                                Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                            }
                            try {
                                distanciaGpsDec = Double.parseDouble(distanciaGps);
                            } catch (Exception e) {
                                distanciaGpsDec = 0;
                                Log.d("MensajeValidaGps", "Coordenadas mal");
                            }
                            double distanciaGpsDecKM = distanciaGpsDec / 1000;

                            LatLng p1 = new LatLng(Double.parseDouble(latActual), Double.parseDouble(longActual));
                            LatLng p2 = new LatLng(latitudPunto, longitudPunto);
                            distancia = dist(p1, p2);
                            double distanciaKm = distancia / 1000;
                            Log.d("MensajeValidaGps3",distanciaGpsDecKM + " // " + distanciaKm);
                            if (distanciaKm < distanciaGpsDecKM) {
                                mostrarDialogo = true;
                            }
                        }

                        if (conCoordenadas) {
                            if (mostrarDialogo) {
                                // On this path the coordinate payload uses the fresh device
                                // position, not the MyPrefs position that apertura sends.
                                if (!latActual.isEmpty() || !longActual.isEmpty()) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                    hora = sdf.format(horaIni);
                                    sdf = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = sdf.format(horaIni);

                                    String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                                    EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                                    String[] sendDatos = {datCord};
                                    enviaDatosServer.execute(sendDatos);
                                }

                                // Copies the point's fields into MyPrefs for the next screens.
                                // This in-range path stores the point's listas under the point id
                                // plus "listasTes", while the other retOper paths use the plain
                                // "listasTes" key.
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("descripcion", punto.get(0).getDescripcion());
                                editor.putString("id", punto.get(0).getIdpunto());
                                editor.putString("posicionDire", punto.get(0).getPosicionDire());
                                editor.putString("posicionCo", punto.get(0).getPosicionCo());
                                editor.putString("formato", punto.get(0).getFormato()); // formato
                                editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                                editor.putString("etiquetas", ".LISTAS"); // etqietas
                                editor.putString("boton", "check"); // boton
                                editor.putString(punto.get(0).getIdpunto() + "listasTes", punto.get(0).getListas());
                                editor.putString("tipoBoton", "");
                                editor.putString("idBtn", "-");
                                editor.putString("lanza", punto.get(0).getLanza());
                                editor.putString("mpop", punto.get(0).getMpop());
                                editor.putString("ins", punto.get(0).getIns());
                                editor.putString("pro", punto.get(0).getPro());
                                editor.putString("plano", punto.get(0).getPlano());
                                editor.putString("mpoppro", punto.get(0).getMpoppro());
                                editor.putString("imaretailbbr", punto.get(0).getImaretailbbr());
                                editor.putString("filas", punto.get(0).getFilas());
                                editor.putString("cpr", punto.get(0).getCpr());
                                editor.putString("comentarios", punto.get(0).getComentarios());
                                editor.apply();

                                if (v.getId() == R.id.checInOut) {
                                    editor.putString("listas", "11,12");
                                    editor.apply();
                                    Intent i = new Intent(this.v.getContext(), ListListaIndicadores.class);
                                    i.putExtra("coordina", false);
                                    i.putExtra("campanasCondi", false);
                                    i.putExtra("acta", false);
                                    i.putExtra("multilinea", false);
                                    startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                                } else {
                                    // Per-point flags are keyed by the point id plus a suffix;
                                    // point "P7" gives "P7prote", "P7carr" and so on. The retOper
                                    // paths write 22 such keys, while the check paths write only
                                    // the first 11 of them.
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "ins",punto.get(0).getIns());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "calserv",punto.get(0).getCalidadserv());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "audito",punto.get(0).getAuditoria());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "auditoAnual",punto.get(0).getAuditoriaanual());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "plano",punto.get(0).getPlano());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "filas",punto.get(0).getFilas());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cpr",punto.get(0).getCpr());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "coment",punto.get(0).getComentarios());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "segInfo",punto.get(0).getSeginfo());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cierre",punto.get(0).getCierre());
                                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cumpli",punto.get(0).getCumplimiento());
                                    editorBtnLlenos.apply();

                                    Log.d("MensajeForm","Forma " + punto.get(0).getFormato());
                                    // cargaListas receives the distance in kilometres. With acta
                                    // "retail" it opens Botones with selecMenu "11596" once its
                                    // progress dialog closes.
                                    cargaListas carga = new cargaListas(distancia / 1000,true,"retail");
                                    carga.execute();
                                }
                            } else if (validaGps.equalsIgnoreCase("M")) {
                                if (!latActual.isEmpty() || !longActual.isEmpty()) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                    hora = sdf.format(horaIni);
                                    sdf = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = sdf.format(horaIni);

                                    String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                                    EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                                    String[] sendDatos = {datCord};
                                    enviaDatosServer.execute(sendDatos);
                                }

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("descripcion", punto.get(0).getDescripcion());
                                editor.putString("id", punto.get(0).getIdpunto());
                                editor.putString("posicionDire", punto.get(0).getPosicionDire());
                                editor.putString("posicionCo", punto.get(0).getPosicionCo());
                                editor.putString("formato", punto.get(0).getFormato()); // formato
                                editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                                editor.putString("etiquetas", ".LISTAS"); // etqietas
                                editor.putString("boton", "check"); // boton
                                editor.putString("listasTes", punto.get(0).getListas());
                                editor.putString("idBtn", "-");
                                editor.putString("tipoBoton", "");
                                editor.putString("lanza", punto.get(0).getLanza());
                                editor.putString("mpop", punto.get(0).getMpop());
                                editor.putString("ins", punto.get(0).getIns());
                                editor.putString("pro", punto.get(0).getPro());
                                editor.putString("plano", punto.get(0).getPlano());
                                editor.putString("mpoppro", punto.get(0).getMpoppro());
                                editor.putString("imaretailbbr", punto.get(0).getImaretailbbr());
                                editor.putString("filas", punto.get(0).getFilas());
                                editor.putString("cpr", punto.get(0).getCpr());
                                editor.putString("comentarios", punto.get(0).getComentarios());
                                editor.apply();

                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "ins",punto.get(0).getIns());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "calserv",punto.get(0).getCalidadserv());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "audito",punto.get(0).getAuditoria());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "auditoAnual",punto.get(0).getAuditoriaanual());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "plano",punto.get(0).getPlano());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "filas",punto.get(0).getFilas());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cpr",punto.get(0).getCpr());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "coment",punto.get(0).getComentarios());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "segInfo",punto.get(0).getSeginfo());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cierre",punto.get(0).getCierre());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cumpli",punto.get(0).getCumplimiento());
                                editorBtnLlenos.apply();

                                Log.d("MensajeForm","Forma2 " + punto.get(0).getFormato() + " -- " + punto.get(0).getProteccion());
                                Intent i = new Intent(this.v.getContext(), Botones.class);
                                i.putExtra("retailOper",true);
                                i.putExtra("selecMenu", "11596");
                                i.putExtra("coordina", true);
                                i.putExtra("acta", false);
                                startActivity(i);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }else {
                                // The refusal toast takes a fresh Date rather than horaIni.
                                Date date = new Date();
                                String horaSepa = new SimpleDateFormat("HH:mm:ss").format(date);
                                String diaSepa = new SimpleDateFormat("dd/MM/yyyy").format(date);
                                Toast.makeText(getActivity(), "Estas lejos del punto \n" + diaSepa+" - "+horaSepa, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Point without coordinates: the payload takes the point id from the
                            // query rather than from the "id" preference, which holds the same
                            // value after this tap.
                            if (!latActual.isEmpty() || !longActual.isEmpty()) {
                                SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                hora = sdf.format(horaIni);
                                sdf = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdf.format(horaIni);

                                String datCord = preferences.getString("PTN", "") + "," + punto.get(0).getIdpunto() + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                                EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                                String[] sendDatos = {datCord};
                                enviaDatosServer.execute(sendDatos);
                            }

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("descripcion", punto.get(0).getDescripcion());
                            editor.putString("id", punto.get(0).getIdpunto());
                            editor.putString("posicionDire", punto.get(0).getPosicionDire());
                            editor.putString("posicionCo", punto.get(0).getPosicionCo());
                            editor.putString("formato", punto.get(0).getFormato()); // formato
                            editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                            editor.putString("etiquetas", ".LISTAS"); // etqietas
                            editor.putString("boton", "check"); // boton
                            editor.putString("listasTes", punto.get(0).getListas());
                            editor.putString("idBtn", "-");
                            editor.putString("tipoBoton", "");
                            editor.putString("lanza", punto.get(0).getLanza());
                            editor.putString("mpop", punto.get(0).getMpop());
                            editor.putString("ins", punto.get(0).getIns());
                            editor.putString("pro", punto.get(0).getPro());
                            editor.putString("plano", punto.get(0).getPlano());
                            editor.putString("mpoppro", punto.get(0).getMpoppro());
                            editor.putString("imaretailbbr", punto.get(0).getImaretailbbr());
                            editor.putString("filas", punto.get(0).getFilas());
                            editor.putString("cpr", punto.get(0).getCpr());
                            editor.putString("comentarios", punto.get(0).getComentarios());
                            editor.apply();

                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "ins",punto.get(0).getIns());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "calserv",punto.get(0).getCalidadserv());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "audito",punto.get(0).getAuditoria());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "auditoAnual",punto.get(0).getAuditoriaanual());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "plano",punto.get(0).getPlano());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "filas",punto.get(0).getFilas());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cpr",punto.get(0).getCpr());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "coment",punto.get(0).getComentarios());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "segInfo",punto.get(0).getSeginfo());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cierre",punto.get(0).getCierre());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cumpli",punto.get(0).getCumplimiento());
                            editorBtnLlenos.apply();

                            Log.d("MensajeForm","Forma2 " + punto.get(0).getFormato() + " -- " + punto.get(0).getProteccion());
                            Intent i = new Intent(this.v.getContext(), Botones.class);
                            i.putExtra("selecMenu", "11596");
                            i.putExtra("coordina", true);
                            i.putExtra("acta", false);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        }
                    }
                } else {
                    // GPS validation off: no coordinates are sent, the point data is stored and
                    // Botones opens with selecMenu "11596".
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("descripcion", punto.get(0).getDescripcion());
                    editor.putString("id", punto.get(0).getIdpunto());
                    editor.putString("posicionDire", punto.get(0).getPosicionDire());
                    editor.putString("posicionCo", punto.get(0).getPosicionCo());
                    editor.putString("formato", punto.get(0).getFormato()); // formato
                    editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                    editor.putString("etiquetas", ".LISTAS"); // etqietas
                    editor.putString("boton", "check"); // boton
                    editor.putString("listasTes", punto.get(0).getListas());
                    editor.putString("idBtn", "-");
                    editor.putString("tipoBoton", "");
                    editor.putString("lanza", punto.get(0).getLanza());
                    editor.putString("mpop", punto.get(0).getMpop());
                    editor.putString("ins", punto.get(0).getIns());
                    editor.putString("pro", punto.get(0).getPro());
                    editor.putString("plano", punto.get(0).getPlano());
                    editor.putString("mpoppro", punto.get(0).getMpoppro());
                    editor.putString("imaretailbbr", punto.get(0).getImaretailbbr());
                    editor.putString("filas", punto.get(0).getFilas());
                    editor.putString("cpr", punto.get(0).getCpr());
                    editor.putString("comentarios", punto.get(0).getComentarios());
                    editor.apply();

                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "ins",punto.get(0).getIns());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "calserv",punto.get(0).getCalidadserv());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "audito",punto.get(0).getAuditoria());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "auditoAnual",punto.get(0).getAuditoriaanual());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "plano",punto.get(0).getPlano());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "filas",punto.get(0).getFilas());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cpr",punto.get(0).getCpr());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "coment",punto.get(0).getComentarios());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "segInfo",punto.get(0).getSeginfo());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cierre",punto.get(0).getCierre());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "cumpli",punto.get(0).getCumplimiento());
                    editorBtnLlenos.apply();

                    Log.d("MensajeForm","Forma2 " + punto.get(0).getFormato() + " -- " + punto.get(0).getLanza());
                    Intent i = new Intent(this.v.getContext(), Botones.class);
                    i.putExtra("selecMenu", "11596");
                    i.putExtra("coordina", true);
                    i.putExtra("acta", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }
            } else if (v.getId() == R.id.check) {
                // check mirrors retOper: a daily reset that also clears BotonesLlenados, then the
                // same GPS gate. It stores fewer point fields, writes 11 flags and uses selecMenu
                // "596" instead of "11596".
                SharedPreferences pref = this.v.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                String diaGuardado = pref.getString("dia", "");
                hora = new SimpleDateFormat("HH:mm:ss").format(horaIni);
                if (!diaGuardado.equals(miFecha = new SimpleDateFormat("dd/MM/yyyy").format(horaIni))) {// Obteniendo Fecha de hoy
                    SharedPreferences.Editor editPref = pref.edit();
                    editPref.putString("dia", miFecha);
                    editPref.putString("hora", hora);
                    editPref.apply();

                    SharedPreferences.Editor editorAperturCierre = preferences.edit();
                    editorAperturCierre.putBoolean("apertura", false);
                    editorAperturCierre.putBoolean("cierreAt", false);
                    editorAperturCierre.apply();

                    InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                    InicioDAO idao = new InicioDAO();
                    idao.inserta(inicioPOJO);
                    List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();
                    if (comunicadosPOJOS.size() > 0) {
                        for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                            File file = new File(this.v.getContext().getFilesDir() + "/", comunicadosPOJOS.get(i).getNombre());
                            if (file.exists()) {
                                Log.d("MensajeBorrar", file.delete() + "");
                            } else {
                                Log.d("MensajeBorrar", "No existe");
                            }
                        }
                    }
                    comunicadosDAO.deleteAll();
                    AttuidDAO atdao = new AttuidDAO();
                    atdao.deleteAll();
                    SharedPreferences prefeLlenas = this.v.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                    prefeLlenas.edit().clear().apply();
                    SharedPreferences btn = getActivity().getSharedPreferences(CHECK, Context.MODE_PRIVATE);
                    btn.edit().clear().apply();
                    ListasDAO listasDAO = new ListasDAO();
                    listasDAO.deleteAll();
                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    miFecha = miFecha.replace("/", "");
                    hora = hora.replace(":", "");

                    String[] datos = {ptn + "," + miFecha + "," + hora};
                    enviaInicio a = new enviaInicio(getActivity());
                    a.execute(datos);
                }

                String coord = ((Principal) getActivity()).actualizarCoord();
                Log.d("MensajeCoordenadas","Coordenada Actualiz "+coord);
                String latActual="",longActual="";
                if (!coord.isEmpty()) {
                    latActual = coord.split(",")[0];
                    longActual = coord.split(",")[1];
                }else {
                    latActual = settings.getString("latitud", "0");
                    longActual = settings.getString("longitud", "0");
                }
                Log.d("MensajeCoordenadas","Coordenadas Movil " + latActual + " -- " + longActual);

                // The same three outcomes as retOper apply here: in range or without point
                // coordinates the user goes on, out of range under M the user goes on, and out of
                // range under V the tap is refused.
                if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                    if (latActual.equalsIgnoreCase("NA")) {
                        Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                    } else {
                        String gpsPunto = puntosPref.getString("coordenadas", "");
                        Log.d("MensajeCoordenadas","Coordenadas " + gpsPunto);
                        boolean conCoordenadas = false;
                        boolean mostrarDialogo = false;
                        double distancia = 0;
                        double distanciaGpsDec = 0;

                        if (!gpsPunto.equals("") && !gpsPunto.equalsIgnoreCase("x")) {
                            conCoordenadas = true;
                            String[] partes = gpsPunto.split(","); // separa por ,
                            double latitudPunto, longitudPunto;
                            try {
                                latitudPunto = Double.parseDouble(partes[0]); // latitud
                                longitudPunto = Double.parseDouble(partes[1]);
                            } catch (Exception e) {
                                latitudPunto = 0;
                                longitudPunto = 0;
                                Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                            }
                            try {
                                distanciaGpsDec = Double.parseDouble(distanciaGps);
                            } catch (Exception e) {
                                distanciaGpsDec = 0;
                                Log.d("MensajeValidaGps", "Coordenadas mal");
                            }
                            double distanciaGpsDecKM = distanciaGpsDec / 1000;

                            LatLng p1 = new LatLng(Double.parseDouble(latActual), Double.parseDouble(longActual));
                            LatLng p2 = new LatLng(latitudPunto, longitudPunto);
                            distancia = dist(p1, p2);
                            double distanciaKm = distancia / 1000;
                            Log.d("MensajeValidaGps3",distanciaGpsDecKM + " // " + distanciaKm);
                            if (distanciaKm < distanciaGpsDecKM) {
                                mostrarDialogo = true;
                            }
                        }

                        if (conCoordenadas) {
                            if (mostrarDialogo) {
                                if (!latActual.isEmpty() || !longActual.isEmpty()) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                    hora = sdf.format(horaIni);
                                    sdf = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = sdf.format(horaIni);

                                    String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                                    EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                                    String[] sendDatos = {datCord};
                                    enviaDatosServer.execute(sendDatos);
                                }

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("descripcion", punto.get(0).getDescripcion());
                                editor.putString("id", punto.get(0).getIdpunto());
                                editor.putString("posicionDire", punto.get(0).getPosicionDire());
                                editor.putString("posicionCo", punto.get(0).getPosicionCo());
                                editor.putString("formato", punto.get(0).getFormato()); // formato
                                editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                                editor.putString("etiquetas", ".LISTAS"); // etqietas
                                editor.putString("boton", "check"); // boton
                                // As in retOper, only the in-range path keys listasTes by the
                                // point id.
                                editor.putString(punto.get(0).getIdpunto() +"listasTes", punto.get(0).getListas());
                                editor.putString("tipoBoton", "");
                                editor.putString("idBtn", "-");
                                editor.putString("lanza", punto.get(0).getLanza());
                                editor.putString("mpop", punto.get(0).getMpop());
                                editor.putString("mpoppro", punto.get(0).getMpoppro());
                                editor.apply();

                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                                editorBtnLlenos.apply();

                                Log.d("MensajeForm","Forma " + punto.get(0).getFormato());
                                // In range: cargaListas with acta "check" opens Botones with
                                // selecMenu "596".
                                cargaListas carga = new cargaListas(distancia / 1000,true,"check");
                                carga.execute();
                            } else if (validaGps.equalsIgnoreCase("M")) {
                                if (!latActual.isEmpty() || !longActual.isEmpty()) {
                                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                    hora = sdf.format(horaIni);
                                    sdf = new SimpleDateFormat("ddMMyyyy");
                                    miFecha = sdf.format(horaIni);

                                    String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                                    EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                                    String[] sendDatos = {datCord};
                                    enviaDatosServer.execute(sendDatos);
                                }

                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("descripcion", punto.get(0).getDescripcion());
                                editor.putString("id", punto.get(0).getIdpunto());
                                editor.putString("posicionDire", punto.get(0).getPosicionDire());
                                editor.putString("posicionCo", punto.get(0).getPosicionCo());
                                editor.putString("formato", punto.get(0).getFormato()); // formato
                                editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                                editor.putString("etiquetas", ".LISTAS"); // etqietas
                                editor.putString("boton", "check"); // boton
                                editor.putString("listasTes", punto.get(0).getListas());
                                editor.putString("idBtn", "-");
                                editor.putString("tipoBoton", "");
                                editor.putString("lanza", punto.get(0).getLanza());
                                editor.putString("mpop", punto.get(0).getMpop());
                                editor.putString("mpoppro", punto.get(0).getMpoppro());
                                editor.apply();

                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                                editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                                editorBtnLlenos.apply();

                                Log.d("MensajeForm","Forma " + punto.get(0).getFormato());
                                // Out of range with GPSVALI M also goes through cargaListas, with
                                // distCorrecto false. Because acta is "check", the distance is not
                                // shown and the same Botones screen opens.
                                cargaListas carga = new cargaListas(distancia / 1000,false,"check");
                                carga.execute();
                            }else {
                                Toast.makeText(getActivity(), "Estas lejos del punto", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!latActual.isEmpty() || !longActual.isEmpty()) {
                                SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                                hora = sdf.format(horaIni);
                                sdf = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdf.format(horaIni);

                                String datCord = preferences.getString("PTN", "") + "," + punto.get(0).getIdpunto() + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                                EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                                String[] sendDatos = {datCord};
                                enviaDatosServer.execute(sendDatos);
                            }

                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("descripcion", punto.get(0).getDescripcion());
                            editor.putString("id", punto.get(0).getIdpunto());
                            editor.putString("posicionDire", punto.get(0).getPosicionDire());
                            editor.putString("posicionCo", punto.get(0).getPosicionCo());
                            editor.putString("formato", punto.get(0).getFormato()); // formato
                            editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                            editor.putString("etiquetas", ".LISTAS"); // etqietas
                            editor.putString("boton", "check"); // boton
                            editor.putString("listasTes", punto.get(0).getListas());
                            editor.putString("tipoBoton", "");
                            editor.putString("idBtn", "-");
                            editor.putString("lanza", punto.get(0).getLanza());
                            editor.putString("mpop", punto.get(0).getMpop());
                            editor.putString("mpoppro", punto.get(0).getMpoppro());
                            editor.apply();

                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                            editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                            editorBtnLlenos.apply();

                            Log.d("MensajeForm","Forma2 " + punto.get(0).getFormato() + " -- " + punto.get(0).getProteccion());
                            Intent i = new Intent(this.v.getContext(), Botones.class);
                            // A point without coordinates skips cargaListas and opens Botones
                            // directly with the same selecMenu value it would produce.
                            i.putExtra("selecMenu", "596");
                            i.putExtra("coordina", true);
                            i.putExtra("acta", false);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        }
                    }
                } else {
                    // Without GPS validation check still sends the fresh position, unlike retOper,
                    // and then opens Botones with no distance test.
                    if (!latActual.isEmpty() || !longActual.isEmpty()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                        hora = sdf.format(horaIni);
                        sdf = new SimpleDateFormat("ddMMyyyy");
                        miFecha = sdf.format(horaIni);

                        String datCord = preferences.getString("PTN", "") + "," + punto.get(0).getIdpunto() + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                        EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                        String[] sendDatos = {datCord};
                        enviaDatosServer.execute(sendDatos);
                    }

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("descripcion", punto.get(0).getDescripcion());
                    editor.putString("id", punto.get(0).getIdpunto());
                    editor.putString("posicionDire", punto.get(0).getPosicionDire());
                    editor.putString("posicionCo", punto.get(0).getPosicionCo());
                    editor.putString("formato", punto.get(0).getFormato()); // formato
                    editor.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                    editor.putString("etiquetas", ".LISTAS"); // etqietas
                    editor.putString("boton", "check"); // boton
                    editor.putString("listasTes", punto.get(0).getListas());
                    editor.putString("tipoBoton", "");
                    editor.putString("idBtn", "-");
                    editor.putString("lanza", punto.get(0).getLanza());
                    editor.putString("mpop", punto.get(0).getMpop());
                    editor.putString("mpoppro", punto.get(0).getMpoppro());
                    editor.apply();

                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "prote",punto.get(0).getProteccion());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "carr",punto.get(0).getCarrera());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "teso",punto.get(0).getTesoreria());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "marc",punto.get(0).getMarca());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "chop",punto.get(0).getChop());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "inci",punto.get(0).getInci());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "oper",punto.get(0).getOper());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "invent",punto.get(0).getInvent());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "comer",punto.get(0).getComer());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "aper",punto.get(0).getApertura());
                    editorBtnLlenos.putString(punto.get(0).getIdpunto() + "visita",punto.get(0).getVisita());
                    editorBtnLlenos.apply();

                    Log.d("MensajeForm","Forma2 " + punto.get(0).getFormato() + " -- " + punto.get(0).getProteccion());
                    Intent i = new Intent(this.v.getContext(), Botones.class);
                    i.putExtra("selecMenu", "596");
                    i.putExtra("coordina", true);
                    i.putExtra("acta", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }
            } else if (idVista == R.id.ventas) {
                // This branch asks for an ATTUID every time, using the first indicator list, even
                // when one is saved. The dialog then requires a local ATTUID record and opens the
                // form with validar false.
                List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.getAll();
                String id = listaIndicadoresPOJOS.get(0).getIndiid();
                String titulo = listaIndicadoresPOJOS.get(0).getIndidesc();
                String tipo = listaIndicadoresPOJOS.get(0).getInditipo();
                String ciclo = listaIndicadoresPOJOS.get(0).getIndiciclo();
                String opciones = listaIndicadoresPOJOS.get(0).getIndiopciones();
                String idLista = listaIndicadoresPOJOS.get(0).getIdlistaindicadores();
                String obligatoriedad = listaIndicadoresPOJOS.get(0).getIndiobligarorio();
                String atr = titulo.split("_")[0];
                dialogoAttuid(atr, id, titulo, tipo, ciclo, opciones, idLista,"ventas",obligatoriedad);
            } else if (idVista == R.id.encuestas) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                Intent i = new Intent(getActivity(), VisorMapa.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
            } else if (idVista == R.id.alertas) {
                // The alert flow needs a fix. With latitude "NA" it stops; otherwise it sends the
                // position and asks the server for the alert list of this PTN and point. No
                // distance check applies.
                String coord = ((Principal) getActivity()).actualizarCoord();
                String latActual = "", longActual = "";
                if (!coord.isEmpty()) {
                    latActual = coord.split(",")[0];
                    longActual = coord.split(",")[1];
                }else {
                    latActual = settings.getString("latitud", "0");
                    longActual = settings.getString("longitud", "0");
                }

                if (latActual.equalsIgnoreCase("NA")) {
                    Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                }else {
                    if (!latActual.isEmpty() || !longActual.isEmpty()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                        hora = sdf.format(horaIni);
                        sdf = new SimpleDateFormat("ddMMyyyy");
                        miFecha = sdf.format(horaIni);

                        String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                        EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                        String[] sendDatos = {datCord};
                        enviaDatosServer.execute(sendDatos);
                    }
                    obtieneAlerta obtieneAlerta = new obtieneAlerta();
                    obtieneAlerta.execute();
                }
            } else if (idVista == R.id.cierre) {
                // cierre sends the position first whenever a fix exists, then applies the GPS
                // gate, then resolves the closing lists through obtieneId("12").
                String coord = ((Principal) getActivity()).actualizarCoord();
                String latActual = "", longActual = "";
                if (!coord.isEmpty()) {
                    latActual = coord.split(",")[0];
                    longActual = coord.split(",")[1];
                }else {
                    latActual = settings.getString("latitud", "0");
                    longActual = settings.getString("longitud", "0");
                }

                if (latActual.equalsIgnoreCase("NA")) {
                    Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                }else {
                    if (!latActual.isEmpty() || !longActual.isEmpty()) {
                        SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                        hora = sdf.format(horaIni);
                        sdf = new SimpleDateFormat("ddMMyyyy");
                        miFecha = sdf.format(horaIni);

                        String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latActual + "," + longActual + ",0";
                        EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                        String[] sendDatos = {datCord};
                        enviaDatosServer.execute(sendDatos);
                    }
                    if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                        if (latActual.equalsIgnoreCase("NA")) {
                            Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                        } else {
                            String coordenadasPuntoDec = puntosPref.getString("coordenadas", "");
                            boolean mostrarDialogo = false;
                            double distancia = 0;
                            double distanciaGpsDec = 0;

                            if (!coordenadasPuntoDec.equals("") && !coordenadasPuntoDec.equalsIgnoreCase("x")) {
                                String[] partes = coordenadasPuntoDec.split(","); // separa por ,
                                double latitudPunto, longitudPunto;
                                try {
                                    latitudPunto = Double.parseDouble(partes[0]); // latitud
                                    longitudPunto = Double.parseDouble(partes[1]);
                                } catch (Exception e) {
                                    latitudPunto = 0;
                                    longitudPunto = 0;
                                    Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                }

                                try {
                                    distanciaGpsDec = Double.parseDouble(distanciaGps);
                                } catch (Exception e) {
                                    distanciaGpsDec = 0;
                                    Log.d("MensajeValidaGps", "Coordenadas mal");
                                }
                                double distanciaGpsDecKM = distanciaGpsDec / 1000;

                                LatLng p1 = new LatLng(Double.parseDouble(latActual), Double.parseDouble(longActual));
                                LatLng p2 = new LatLng(latitudPunto, longitudPunto);
                                distancia = dist(p1, p2);
                                double distanciaKm = distancia / 1000;
                                if (distanciaKm < distanciaGpsDecKM) {
                                    mostrarDialogo = true;
                                }
                            } else {
                                mostrarDialogo = true;
                            }

                            if (mostrarDialogo) {
                                // Collects every matching list id into a comma-terminated string;
                                // ids 5 and 9 give "5,9,". listaIndicadoressss ends as the last
                                // row and is only used when there is exactly one.
                                List<ListaIndicadoresPOJO> indicadoresPOJOS = listaIndicadoresDAO.obtieneId("12");
                                String ids = "";
                                ListaIndicadoresPOJO listaIndicadoressss = null;
                                if (indicadoresPOJOS.size() > 0) {
                                    for (int a = 0; a < indicadoresPOJOS.size(); a++) {
                                        listaIndicadoressss = indicadoresPOJOS.get(a);
                                        ids += listaIndicadoressss.getIdlistaindicadores() + ",";
                                    }
                                }

                                // etiquetasDesc is put twice on one editor. The later value, the
                                // ids string, is what apply() stores.
                                SharedPreferences.Editor editPref = preferences.edit();
                                editPref.putString("descripcion", punto.get(0).getDescripcion());
                                editPref.putString("posicionDire", punto.get(0).getPosicionDire());
                                editPref.putString("posicionCo", punto.get(0).getPosicionCo());
                                editPref.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                                editPref.putString("etiquetas", ".LISTAS");
                                editPref.putString("etiquetasDesc", ids);
                                editPref.apply();

                                // With exactly one list it opens that list directly. With zero or
                                // several lists it opens ListListaIndicadores to choose.
                                if (indicadoresPOJOS.size() == 1) {
                                    if (attuid.isEmpty()) {
                                        String id = listaIndicadoressss.getIndiid();
                                        String titulo2 = listaIndicadoressss.getIndidesc();
                                        String tipo2 = listaIndicadoressss.getInditipo();
                                        String ciclo2 = listaIndicadoressss.getIndiciclo();
                                        String opciones2 = listaIndicadoressss.getIndiopciones();
                                        String idLista2 = listaIndicadoressss.getIdlistaindicadores();
                                        String obligatoriedad = listaIndicadoressss.getIndiobligarorio();
                                        String atr = titulo2.split("_")[0];
                                        dialogoAttuid(atr, id, titulo2, tipo2, ciclo2, opciones2, idLista2,"cierre",obligatoriedad);
                                    } else {
                                        AttuidDAO attuidDAO = new AttuidDAO();
                                        // With a saved ATTUID the cierre form needs a matching row
                                        // in the local ATTUID table, which the daily reset
                                        // empties. Without one, the toast reports that the user
                                        // has not done apertura.
                                        List<AttuidPOJO> attuidPOJOS = attuidDAO.obtenerIdLista(attuid.toUpperCase(Locale.ROOT));
                                        if (attuidPOJOS.size() > 0) {
                                            String atttuid = attuidPOJOS.get(0).getAttuid();
                                            Intent i = new Intent(this.v.getContext(), IndicadoresOpcionesDinamico.class);
                                            String id = listaIndicadoressss.getIndiid();
                                            String titulo2 = listaIndicadoressss.getIndidesc();
                                            String tipo2 = listaIndicadoressss.getInditipo();
                                            String ciclo2 = listaIndicadoressss.getIndiciclo();
                                            String opciones2 = listaIndicadoressss.getIndiopciones();
                                            String idLista2 = listaIndicadoressss.getIdlistaindicadores();
                                            String obligatoriedad = listaIndicadoressss.getIndiobligarorio();
                                            i.putExtra("lista", "cierre");
                                            i.putExtra("validar", true);
                                            i.putExtra("tipo", tipo2);
                                            i.putExtra("opciones", opciones2);
                                            i.putExtra("descripcion", titulo2);
                                            i.putExtra("idOpciones", id);
                                            i.putExtra("idLista", idLista2);
                                            i.putExtra("ciclo", ciclo2);
                                            i.putExtra("attuid", atttuid);
                                            i.putExtra("contiatt", true);
                                            i.putExtra("obligatorio",obligatoriedad);
                                            i.putExtra("tesoreria",false);
                                            i.putExtra("campanasCondi", false);
                                            startActivity(i);
                                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                                        }else {
                                            Toast.makeText(getActivity(),"Usuario "+attuid+" no ha hecho apertura",Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } else {
                                    Intent i = new Intent(this.v.getContext(), ListListaIndicadores.class);
                                    i.putExtra("coordina", false);
                                    i.putExtra("acta", false);
                                    i.putExtra("campanasCondi",false);
                                    i.putExtra("multilinea",false);
                                    startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                                }
                            } else if (validaGps.equalsIgnoreCase("M")) {
                                // Out of range with GPSVALI M: without a saved ATTUID the ATTUID
                                // dialog opens with no warning. With one, mostrarDialogoAlerta
                                // shows the distance, and apertura=false routes its Accept to the
                                // cierre form.
                                List<ListaIndicadoresPOJO> indicadoresPOJOS = listaIndicadoresDAO.obtieneId("12");
                                String ids = "";
                                ListaIndicadoresPOJO listaIndicadoressss = null;
                                if (indicadoresPOJOS.size() > 0) {
                                    for (int a = 0; a < indicadoresPOJOS.size(); a++) {
                                        listaIndicadoressss = indicadoresPOJOS.get(a);
                                        ids += listaIndicadoressss.getIdlistaindicadores() + ",";
                                    }
                                }

                                SharedPreferences.Editor editPref = preferences.edit();
                                editPref.putString("descripcion", punto.get(0).getDescripcion());
                                editPref.putString("posicionDire", punto.get(0).getPosicionDire());
                                editPref.putString("posicionCo", punto.get(0).getPosicionCo());
                                editPref.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                                editPref.putString("etiquetas", ".LISTAS");
                                editPref.putString("etiquetasDesc", ids);
                                editPref.apply();

                                if (indicadoresPOJOS.size() == 1) {
                                    if (attuid.isEmpty()) {
                                        String id = listaIndicadoressss.getIndiid();
                                        String titulo2 = listaIndicadoressss.getIndidesc();
                                        String tipo2 = listaIndicadoressss.getInditipo();
                                        String ciclo2 = listaIndicadoressss.getIndiciclo();
                                        String opciones2 = listaIndicadoressss.getIndiopciones();
                                        String idLista2 = listaIndicadoressss.getIdlistaindicadores();
                                        String obligatoriedad = listaIndicadoressss.getIndiobligarorio();
                                        String atr = titulo2.split("_")[0];
                                        dialogoAttuid(atr, id, titulo2, tipo2, ciclo2, opciones2, idLista2,"cierre",obligatoriedad);
                                    } else {
                                        String id = listaIndicadoressss.getIndiid();
                                        String titulo2 = listaIndicadoressss.getIndidesc();
                                        String tipo2 = listaIndicadoressss.getInditipo();
                                        String ciclo2 = listaIndicadoressss.getIndiciclo();
                                        String opciones2 = listaIndicadoressss.getIndiopciones();
                                        String idLista2 = listaIndicadoressss.getIdlistaindicadores();
                                        String obligatoriedad = listaIndicadoressss.getIndiobligarorio();
                                        String atr = titulo2.split("_")[0];
                                        // Rounds the distance in kilometres to two decimals and
                                        // converts it back to meters; 987.6 m becomes 0.9876, then
                                        // 0.99, then about 990.
                                        double distancia2 = redondearDecimales((distancia / 1000), 2) * 1000;
                                        String per = "Estas a una distancia " + distancia2 + " metros lejos del punto";
                                        mostrarDialogoAlerta(listaIndicadoressss, per, atr, id, titulo2, tipo2, ciclo2, opciones2, idLista2,obligatoriedad, false);
                                    }
                                } else {
                                    Intent i = new Intent(this.v.getContext(), ListListaIndicadores.class);
                                    i.putExtra("coordina", false);
                                    i.putExtra("acta", false);
                                    i.putExtra("campanasCondi",false);
                                    i.putExtra("multilinea",false);
                                    startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                                }
                            }else {
                                Toast.makeText(getActivity(), "Estas lejos del punto", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // No GPS validation: the same list resolution and ATTUID rules as the
                        // in-range path, without any distance test.
                        List<ListaIndicadoresPOJO> indicadoresPOJOS = listaIndicadoresDAO.obtieneId("12");
                        String ids = "";
                        ListaIndicadoresPOJO listaIndicadoressss = null;
                        if (indicadoresPOJOS.size() > 0) {
                            for (int a = 0; a < indicadoresPOJOS.size(); a++) {
                                listaIndicadoressss = indicadoresPOJOS.get(a);
                                ids += listaIndicadoressss.getIdlistaindicadores() + ",";
                            }
                        }

                        SharedPreferences.Editor editPref = preferences.edit();
                        editPref.putString("descripcion", punto.get(0).getDescripcion());
                        editPref.putString("posicionDire", punto.get(0).getPosicionDire());
                        editPref.putString("posicionCo", punto.get(0).getPosicionCo());
                        editPref.putString("etiquetasDesc", punto.get(0).getEtiquetasdesc());
                        editPref.putString("etiquetas", ".LISTAS");
                        editPref.putString("etiquetasDesc", ids);
                        editPref.apply();

                        if (indicadoresPOJOS.size() == 1) {
                            if (attuid.isEmpty()) {
                                String id = listaIndicadoressss.getIndiid();
                                String titulo2 = listaIndicadoressss.getIndidesc();
                                String tipo2 = listaIndicadoressss.getInditipo();
                                String ciclo2 = listaIndicadoressss.getIndiciclo();
                                String opciones2 = listaIndicadoressss.getIndiopciones();
                                String idLista2 = listaIndicadoressss.getIdlistaindicadores();
                                String obligatoriedad = listaIndicadoressss.getIndiobligarorio();
                                String atr = titulo2.split("_")[0];
                                dialogoAttuid(atr, id, titulo2, tipo2, ciclo2, opciones2, idLista2,"cierre",obligatoriedad);
                            } else {
                                AttuidDAO attuidDAO = new AttuidDAO();
                                List<AttuidPOJO> attuidPOJOS = attuidDAO.obtenerIdLista(attuid.toUpperCase(Locale.ROOT));
                                if (attuidPOJOS.size() > 0) {
                                    String atttuid = attuidPOJOS.get(0).getAttuid();
                                    Intent i = new Intent(this.v.getContext(), IndicadoresOpcionesDinamico.class);
                                    String id = listaIndicadoressss.getIndiid();
                                    String titulo2 = listaIndicadoressss.getIndidesc();
                                    String tipo2 = listaIndicadoressss.getInditipo();
                                    String ciclo2 = listaIndicadoressss.getIndiciclo();
                                    String opciones2 = listaIndicadoressss.getIndiopciones();
                                    String idLista2 = listaIndicadoressss.getIdlistaindicadores();
                                    String obligatoriedad = listaIndicadoressss.getIndiobligarorio();
                                    i.putExtra("lista", "cierre");
                                    i.putExtra("validar", true);
                                    i.putExtra("tipo", tipo2);
                                    i.putExtra("opciones", opciones2);
                                    i.putExtra("descripcion", titulo2);
                                    i.putExtra("idOpciones", id);
                                    i.putExtra("idLista", idLista2);
                                    i.putExtra("ciclo", ciclo2);
                                    i.putExtra("attuid", atttuid);
                                    i.putExtra("contiatt", true);
                                    i.putExtra("obligatorio",obligatoriedad);
                                    i.putExtra("tesoreria",false);
                                    i.putExtra("campanasCondi", false);
                                    startActivity(i);
                                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                                }else {
                                    Toast.makeText(getActivity(),"Usuario "+attuid+" no ha hecho apertura",Toast.LENGTH_LONG).show();
                                }
                            }
                        } else {
                            Intent i = new Intent(this.v.getContext(), ListListaIndicadores.class);
                            i.putExtra("coordina", false);
                            i.putExtra("acta", false);
                            i.putExtra("campanasCondi",false);
                            i.putExtra("multilinea",false);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        }
                    }
                }
            }
            }
        } else {
            // The point query returned nothing for this ATTUID and PTN, so no branch runs.
            Toast.makeText(this.v.getContext(), "No hay punto para este ptn", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the PDF viewer for a downloaded file and its folio. Request code 1234 comes back to
     * onActivityResult, which only delegates.
     */
    public void iniciarPdf(String docName,String folio) {
        Intent intent = new Intent(getActivity(), PdfActivity.class);
        intent.putExtra("docname",docName);
        intent.putExtra("folio",folio);
        startActivityForResult(intent,1234);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case PERMISO_ALMACENAMIENTO: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
                    Toast.makeText(getActivity(),"No se concedieron los permisos no se puede usar esta funcion",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getActivity(),"Permiso de almacenamiento autorizado",Toast.LENGTH_LONG).show();
                }
            }
            break;
            case PERMISO_ALMACENAMIENTO2: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
                    Toast.makeText(getActivity(),"No se concedieron los permisos no se puede usar esta funcion",Toast.LENGTH_LONG).show();
                }else{
                    Intent I = new Intent(v.getContext(), Comunicados.class);
                    I.putExtra("titulo","");
                    startActivity(I);
                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }
            }
            break;
        }
    }

    /**
     * Builds a non-cancelable dialog that asks for an ATTUID of at least six characters. For the
     * "apertura" list, Validar checks it online through Buscar; for other lists it checks the
     * local ATTUID table. On success Validar is swapped for Accept. Accept checks the length again
     * and launches IndicadoresOpcionesDinamico for the given list; Cancel closes the dialog.
     */
    public void dialogoAttuid(final String titulo,final String indiId,final String indiDesc,final String indiTipo,final String indiCiclo,final String indiOpciones,final String idLista,final String lista,final String idIndiObliga) {
        final Dialog dialog = new Dialog(v.getContext());
        //setting custom layout to dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attuid);
        dialog.setCancelable(false);
        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText(titulo);
        @SuppressLint("CutPasteId") final EditText att = dialog.findViewById(R.id.attuid);

        // Tints the field's background black with SRC_ATOP; the drawable is changed in place and
        // set back on the field.
        Drawable background = att.getBackground();
        background.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(background);

        // Points the cursor at the cursor_sid drawable through reflection, as done in colorCursor.
        colorCursor(att, R.drawable.cursor_sid);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog appears; each button hides it again with
        // HIDE_IMPLICIT_ONLY.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        // Stored in fields so that Buscar's onPostExecute, which runs after this method has
        // returned, can update this same dialog.
        validarATTUID = dialog.findViewById(R.id.validar);
        nombreId = dialog.findViewById(R.id.userId);
        validarATTUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String atr = att.getText().toString();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // Length gate shared by Validar, Enter and Accept: "AB123" (5 characters) is
                // rejected and "AB1234" passes.
                if (atr.length() < 6) { // 6 caracteres como minimo para el ATTUID
                    Toast.makeText(MenuAsiss.this.v.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else {
                    // apertura checks online; other lists need a local record, which is looked up
                    // with the ATTUID in upper case.
                    if (lista.equals("apertura")) {
                        Buscar buscar = new Buscar(getActivity());
                        buscar.execute(atr);
                    }else {
                        AttuidDAO attuidDAO = new AttuidDAO();
                        List<AttuidPOJO> attuid = attuidDAO.obtenerIdLista(atr.toUpperCase());
                        if (attuid.size() > 0) {
                            String nombreIdO = attuid.get(0).getNombreId();
                            nombreId.setText(nombreIdO);
                            validarATTUID.setVisibility(View.GONE);
                            dialogButton.setVisibility(View.VISIBLE);
                            validAtt = true;
                        }else {
                            Toast.makeText(getActivity(),"El " + atr +"no ha hecho apertura",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // Enter repeats the Validar logic. Returning false lets the EditText still handle the key
        // itself.
        att.setOnKeyListener(new View.OnKeyListener(){
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)){
                    String atr = att.getText().toString();
                    if (atr.length() < 6) { // 6 caracteres como minimo para el ATTUID
                        Toast.makeText(v.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                    } else {
                        if (lista.equals("apertura")) {
                            Buscar buscar = new Buscar(getActivity());
                            buscar.execute(atr);
                        }else {
                            AttuidDAO attuidDAO = new AttuidDAO();
                            List<AttuidPOJO> attuid = attuidDAO.obtenerIdLista(atr.toUpperCase());
                            if (attuid.size() > 0) {
                                String nombreIdO = attuid.get(0).getNombreId();
                                nombreId.setText(nombreIdO);
                                validarATTUID.setVisibility(View.GONE);
                                dialogButton.setVisibility(View.VISIBLE);
                                validAtt = true;
                            }else {
                                Toast.makeText(getActivity(),"El " + atr +"no ha hecho apertura",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                return false;
            }
        });

        att.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit after a lookup returns the dialog to its unvalidated state: the name is
                // cleared, Validar is shown and Accept is hidden.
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

        // Assigned after the listeners that use it are registered. Those listeners only run on
        // later user input, by which time this field is set.
        dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onClick(View v) {
                // Accept does not look at validAtt. It repeats the length check and, for lists
                // other than apertura, the local lookup.
                String atr = att.getText().toString();
                AttuidDAO attuidDAO = new AttuidDAO();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);

                if (atr.length() < 6) { // 6 caracteres como minimo para el ATTUID
                    Toast.makeText(MenuAsiss.this.v.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else {
                    // For apertura, Accept restamps horaIni and repeats the daily reset and the
                    // coordinate send. An apertura started from the dialog therefore has the same
                    // side effects as one made with a saved ATTUID, except that BotonesLlenados is
                    // not cleared.
                    if (lista.equals("apertura")) {
                        horaIni = new Date();
                        SharedPreferences pref = MenuAsiss.this.v.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaGuardado = pref.getString("dia", "");
                        hora = new SimpleDateFormat("HH:mm:ss").format(horaIni);
                        if (!diaGuardado.equals(miFecha = new SimpleDateFormat("dd/MM/yyyy").format(horaIni))) {// Obteniendo Fecha de hoy
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("dia", miFecha);
                            editor.putString("hora", hora);
                            editor.apply();

                            SharedPreferences.Editor editorAperturCierre = preferences.edit();
                            editorAperturCierre.putBoolean("apertura", false);
                            editorAperturCierre.putBoolean("cierreAt", false);
                            editorAperturCierre.apply();

                            InicioPOJO inicioPOJO = new InicioPOJO(miFecha, ptn, hora);
                            InicioDAO idao = new InicioDAO();
                            idao.inserta(inicioPOJO);
                            List<ComunicadosPOJO> comunicadosPOJOS = comunicadosDAO.getAll();
                            if (comunicadosPOJOS.size() > 0) {
                                for (int i = 0; i < comunicadosPOJOS.size(); i++) {
                                    File file = new File(MenuAsiss.this.v.getContext().getFilesDir() + "/", comunicadosPOJOS.get(i).getNombre());
                                    if (file.exists()) {
                                        Log.d("MensajeBorrar", file.delete() + "");
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            comunicadosDAO.deleteAll();
                            attuidDAO.deleteAll();
                            SharedPreferences prefeLlenas = MenuAsiss.this.v.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                            prefeLlenas.edit().clear().apply();
                            ListasDAO listasDAO = new ListasDAO();
                            listasDAO.deleteAll();
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");

                            String[] datos = {ptn + "," + miFecha + "," + hora};
                            enviaInicio a = new enviaInicio(getActivity());
                            a.execute(datos);
                        }
                        // Position from MyPrefs, sent under the same either-non-empty rule as the
                        // other payloads.
                        String latitudMovil = preferences.getString("latitud", "0");
                        String longuitudMovil = preferences.getString("longitud", "0");

                        if (!latitudMovil.isEmpty() || !longuitudMovil.isEmpty()) {
                            SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                            hora = sdf.format(horaIni);
                            sdf = new SimpleDateFormat("ddMMyyyy");
                            miFecha = sdf.format(horaIni);

                            String datCord = preferences.getString("PTN", "") + "," + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latitudMovil + "," + longuitudMovil + ",0";
                            EnviaDatosServer enviaDatosServer = new EnviaDatosServer(getActivity());
                            String[] sendDatos = {datCord};
                            enviaDatosServer.execute(sendDatos);
                        }

                        // Passes the typed ATTUID and the name shown after validation; ED users
                        // again get the form for a result with code 99. The dialog closes only
                        // after the form has been launched.
                        Intent i = new Intent(v.getContext(), IndicadoresOpcionesDinamico.class);
                        i.putExtra("lista", lista);
                        i.putExtra("validar", true);
                        i.putExtra("tipo", indiTipo);
                        i.putExtra("opciones", indiOpciones);
                        i.putExtra("descripcion", indiDesc);
                        i.putExtra("idOpciones", indiId);
                        i.putExtra("idLista", idLista);
                        i.putExtra("ciclo", indiCiclo);
                        i.putExtra("attuid", atr);
                        i.putExtra("nombreid", nombreId.getText().toString());
                        i.putExtra("contiatt", true);
                        i.putExtra("obligatorio",idIndiObliga);
                        i.putExtra("tesoreria",false);
                        i.putExtra("campanasCondi", false);
                        if (gpsUsuario.equalsIgnoreCase("ED")) {
                            startActivityForResult(i, 99);
                        }else {
                            startActivity(i);
                        }
                        getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        dialog.dismiss();
                    }else {
                        // Other lists hand over the ATTUID as stored in the local row. ventas
                        // opens with validar false and the rest with true. Without a row the
                        // dialog stays open and a toast names the user from the name field.
                        List<AttuidPOJO> attuid = attuidDAO.obtenerIdLista(atr.toUpperCase());
                        if (attuid.size() > 0) {
                            String atttuid = attuid.get(0).getAttuid();
                            Intent i = new Intent(v.getContext(), IndicadoresOpcionesDinamico.class);
                            i.putExtra("lista", lista);
                            if (lista.equals("ventas")){
                                i.putExtra("validar", false);
                            }else {
                                i.putExtra("validar", true);
                            }
                            i.putExtra("tipo", indiTipo);
                            i.putExtra("opciones", indiOpciones);
                            i.putExtra("descripcion", indiDesc);
                            i.putExtra("idOpciones", indiId);
                            i.putExtra("idLista", idLista);
                            i.putExtra("ciclo", indiCiclo);
                            i.putExtra("attuid", atttuid);
                            i.putExtra("contiatt", true);
                            i.putExtra("obligatorio",idIndiObliga);
                            i.putExtra("tesoreria",false);
                            i.putExtra("campanasCondi", false);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                            dialog.dismiss();
                        }else {
                            Toast.makeText(getActivity(),"Usuario "+nombreId.getText().toString()+" no ha hecho apertura",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
        // Cancel only hides the keyboard and closes the dialog; no preference or table is touched.
        Button dialogButton2 = dialog.findViewById(R.id.cancelAtt);
        dialogButton2.setOnClickListener(new View.OnClickListener() {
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
     * Sets TextView's private mCursorDrawableRes field by reflection to the given drawable
     * resource. Any failure, such as the field not existing, is only logged and the cursor stays
     * unchanged.
     */
    public static void colorCursor(EditText editText, int color){
        try {
            Field fCursorDrawableRes =
                    TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(editText, color);
        } catch (Exception e) {
            Log.d("Mensaje","Cursor");
        }
    }

    /**
     * Fetches document metadata for a PDF button through con.conectaPdf on a background thread,
     * behind a non-cancelable progress dialog. It then decides whether to download, reuse a cached
     * file or open another screen. tipo selects both the server request and how the reply is read.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private Context context;
        private String tipo;
        private String[] datosSep;

        public DownloadJson(Context context,String tipo) {
            this.context = context;
            this.tipo = tipo;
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
        protected String doInBackground(String... params) {
            // ptn travels both inside the packed parameter and as a separate argument to
            // conectaPdf.
            String lin = con.conectaPdf(params[0],tipo,ptn);
            return lin;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();
            // The Incentivos reply is comma-separated. Field 1 equal to "1" means a PDF follows,
            // with its file name in field 2 and its folio in field 3; any other value opens
            // Comunicados titled Incentivos.
            if (tipo.equals("Incentivos")) {
                Log.d("MensajePDF","resultado "+result);
                // The split happens first, but the fields are only read after the FALLO_CONEXION
                // check, whose text has no commas.
                datosSep = result.split(",");
                if (!result.equals("FALLO_CONEXION")) {
                    if (datosSep[1].equals("1")) {
                        String nombrePdfPreferencias = sharedPdf.getString(tipo, "");
                        // sharedPdf remembers the last file name per tipo. A new name is
                        // downloaded and recorded. The same name reuses the file in the app files
                        // directory when it exists and downloads again when it does not.
                        if (!nombrePdfPreferencias.equals(datosSep[2])) {
                            DownloadTask downloadTask = new DownloadTask(getActivity(), datosSep[2], datosSep[3]);
                            // The address joins a fixed base path, the company folder cia and the
                            // file name from the reply.
                            String url = "https://www.descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[2];
                            downloadTask.execute(url);
                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                        } else {
                            File file = new File(v.getContext().getFilesDir() + "/", datosSep[2]);

                            // Si el archivo no existe se descarga de nuevo
                            if (!file.exists()) {
                                editor.putString(tipo, result);
                                editor.apply();

                                DownloadTask downloadTask = new DownloadTask(getActivity(), datosSep[2], datosSep[3]);
                                String url = "https://www.descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[2];
                                downloadTask.execute(url);
                            } else {
                                resultadoPDF = "Guardado";
                                Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");
                                // An empty file name in the reply shows a retry toast instead of
                                // opening the viewer.
                                if (datosSep[2].equals("")) {
                                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2], datosSep[3]);
                                }
                            }
                        }
                    }else {
                        Intent I = new Intent(v.getContext(), Comunicados.class);
                        I.putExtra("titulo",tipo);
                        startActivity(I);
                        getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                    }
                } else {
                    Toast.makeText(v.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            }else if (tipo.equals("Comunicados")) {
                // Comunicados only needs a reply that is not a connection failure before opening
                // BotonesPDF; the reply body is not read here.
                if (!result.equals("FALLO_CONEXION")) {
                    Intent I = new Intent(v.getContext(), BotonesPDF.class);
                    I.putExtra("coordina",true);
                    I.putExtra("acta",false);
                    startActivity(I);
                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                } else {
                    Toast.makeText(v.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            }else {
                // Other tipos, here comision, reply with the file name in field 0 and the folio in
                // field 1 and follow the same cache rule as Incentivos. A reply "doc.pdf,F12"
                // opens or downloads doc.pdf with folio F12.
                datosSep = result.split(",");
                Log.d("MensajePDF", "resultado " + result);
                if (!result.equals("FALLO_CONEXION")) {
                    String nombrePdfPreferencias = sharedPdf.getString(tipo, "");
                    if (!nombrePdfPreferencias.equals(datosSep[0])) {
                        DownloadTask downloadTask = new DownloadTask(getActivity(), datosSep[0], datosSep[1]);
                        String url = "https://www.descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[0];
                        downloadTask.execute(url);
                        editor.putString(tipo, datosSep[0]);
                        editor.apply();
                    } else {
                        File file = new File(v.getContext().getFilesDir() + "/", datosSep[0]);

                        // Si el archivo no existe se descarga de nuevo
                        if (!file.exists()) {
                            editor.putString(tipo, result);
                            editor.apply();

                            DownloadTask downloadTask = new DownloadTask(getActivity(), datosSep[0], datosSep[1]);
                            String url = "https://www.descargas.example/cpr/files/multimedia/" + cia + "/" + datosSep[0];
                            downloadTask.execute(url);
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
    }
    /**
     * Sends one coordinate payload. A SIN_DATOS reply returns the payload itself so onPostExecute
     * can queue it; any other reply, including a connection failure text, returns "correcto" and
     * nothing is queued.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String> {
        private Activity activity;

        public EnviaDatosServer(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... datos) {
            String respuesta = new Conexion(activity).enviaCordenadas(datos[0]);
            if (respuesta.equals("SIN_DATOS")) {
                return datos[0];
            } else {
                return "correcto";
            }
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String resultado) {
            // A returned payload is stored in DN_Guardados behind a fixed prefix marker, and the
            // datosLink counter in totalAlma goes up by one, for example from 2 to 3.
            if (!resultado.equalsIgnoreCase("correcto")) {
                SharedPreferences totalAlmacena = v.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = totalAlmacena.edit();
                int datosLink = totalAlmacena.getInt("datosLink", 0);
                DN_GuardadosPOJO dataNotificationDAO = new DN_GuardadosPOJO("^°^°^°" + resultado);
                DN_Guardados_DAO dataNotificationDAO2 = new DN_Guardados_DAO();
                dataNotificationDAO2.insert(dataNotificationDAO);
                editor.putInt("datosLink", datosLink + 1);
                editor.apply();
                Log.d("Mensaje", "^°^°^°" + resultado);
            }
        }
    }
    /**
     * Sends the day-start record "ptn,ddMMyyyy,HHmmss" with type inicio. On SIN_DATOS the record
     * is stored in DN_Guardados as the payload plus "¬inicio", and datosLink is incremented, the
     * same counter EnviaDatosServer uses.
     */
    private class enviaInicio extends AsyncTask<String, Void, String> {
        private Activity activity2;
        String inicioDia = "";
        public enviaInicio(Activity activity) {
            activity2 = activity;
        }

        @Override
        protected String doInBackground(String... datos) {
            // Kept in a field so onPostExecute can queue the exact payload that was sent.
            inicioDia = datos[0];
            String respuesta = new Conexion(activity2).enviaDatos(inicioDia,"inicio");
            return respuesta;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String resultado) {
            if (resultado.equals("SIN_DATOS")){
                SharedPreferences totalAlmacena = v.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = totalAlmacena.edit();
                int datosLink = totalAlmacena.getInt("datosLink",0);
                DN_GuardadosPOJO dataNotificationDAO = new DN_GuardadosPOJO(inicioDia+"¬"+"inicio");
                DN_Guardados_DAO dataNotificationDAO2 = new DN_Guardados_DAO();
                dataNotificationDAO2.insert(dataNotificationDAO);
                editor.putInt("datosLink",datosLink+1);
                editor.apply();
            }else {
                Log.d("Mensaje","Se mando el inicio");
            }
        }
    }
    /**
     * Online ATTUID check for the apertura dialog. The reply updates nombreId. Only a reply other
     * than "No Encontrado.", "error" or "FALLO_CONEXION" counts as a name and reveals Accept.
     */
    private class Buscar extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private Activity activity2;

        public Buscar(Activity activity) {
            activity2 = activity;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity2);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Comprobando ATTUID");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String lin = new Conexion(activity2).conectaAtt(params[0]);
            if (lin.equals("SIN_DATOS")){
                // SIN_DATOS becomes "error", which is handled like a connection failure and leaves
                // Accept hidden.
                lin = "error";
            }
            return lin;
        }

        @Override
        protected void onPostExecute(String result) {
            switch (result) {
                case "No Encontrado.":
                    nombreId.setText("No existe este ATTUID");
                    // validAtt is set in every case, so the next edit resets the dialog even after
                    // a failed lookup.
                    validAtt = true;
                    break;
                case "error":
                case "FALLO_CONEXION":
                    nombreId.setText("");
                    Toast.makeText(getActivity(), "Por favor revisa tu conexión de internet", Toast.LENGTH_SHORT).show();
                    validAtt = true;
                    break;
                default:
                    // The reply text itself is shown as the user's name and later passed on as
                    // nombreid when Accept opens the form.
                    nombreId.setText(result);
                    validarATTUID.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    validAtt = true;
                    break;
            }
            dialog.dismiss();
        }
    }
    /**
     * Asks the server for the alert list id of the current PTN and selected point, then opens that
     * list's form using the ATTUID from preferences.
     */
    private class obtieneAlerta extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        String idLista = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Obteniendo lista...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The connection is recreated here if the field is null, so the request can still run.
            if (con == null) {
                con = new Conexion(getActivity());
            }

            // The point comes from puntoSelec in puntoCor, not from the point query in onClick.
            idLista = con.getAlerta(preferences.getString("PTN",""),puntosPref.getString("puntoSelec",""));
            return idLista;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // An empty id means no list is assigned, and a connection failure gets its own toast.
            // A returned id with no local row produces a third toast.
            if (result.isEmpty()) {
                Toast.makeText(getActivity(), "No hay lista asignada, intente de nuevo", Toast.LENGTH_SHORT).show();
            }else if (result.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "Ocurrio un problema con la conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else {
                // Only the first local row for the returned id is used; the form opens with lista
                // "alerta" and validar true.
                List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.obtieneId(result);
                if (listaIndicadoresPOJOS.size() > 0) {
                    Intent i = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                    i.putExtra("tipo",listaIndicadoresPOJOS.get(0).getInditipo());
                    i.putExtra("opciones",listaIndicadoresPOJOS.get(0).getIndiopciones());
                    i.putExtra("descripcion",listaIndicadoresPOJOS.get(0).getIndidesc());
                    i.putExtra("idOpciones",listaIndicadoresPOJOS.get(0).getIndiid());
                    i.putExtra("idLista",listaIndicadoresPOJOS.get(0).getIdlistaindicadores());
                    i.putExtra("ciclo",listaIndicadoresPOJOS.get(0).getIndiciclo());
                    i.putExtra("obligatorio",listaIndicadoresPOJOS.get(0).getIndiobligarorio());
                    i.putExtra("attuid", attuidShared.getString("ATTUID",""));
                    i.putExtra("lista", "alerta");
                    i.putExtra("validar",true);
                    i.putExtra("tesoreria",false);
                    i.putExtra("contiatt",true);
                    i.putExtra("campanasCondi", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }else {
                    Toast.makeText(getActivity(),"No hay lista alerta para este ptn",Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Opens the ATTUID dialog for the apertura list at element 2 of getAll(), passing "" as the
     * mandatory flag. The logged expression evaluates && before ||, so it is true for SID users,
     * or for ED users with GPSVALI M or V.
     */
    private void AperturaED() {

        String latitudCalida = preferences.getString("latitud","0");
        String longuitudCalida = preferences.getString("longitud","0");

        Log.d("MensajeApertura","Apertura " + (gpsUsuario.equalsIgnoreCase("SID") || gpsUsuario.equalsIgnoreCase("ED") && (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V"))));
        List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.getAll();
        String id = listaIndicadoresPOJOS.get(2).getIndiid();
        String titulo = listaIndicadoresPOJOS.get(2).getIndidesc();
        String tipo = listaIndicadoresPOJOS.get(2).getInditipo();
        String ciclo = listaIndicadoresPOJOS.get(2).getIndiciclo();
        String opciones = listaIndicadoresPOJOS.get(2).getIndiopciones();
        String idLista = listaIndicadoresPOJOS.get(2).getIdlistaindicadores();
        String atr = titulo.split("_")[0];
        dialogoAttuid(atr, id, titulo, tipo, ciclo, opciones, idLista,"apertura","");
    }

    /**
     * Shows a progress dialog while doInBackground only tests whether acta equals "acta", then
     * chooses the next screen. For "acta" the distance is rounded, and when distCorrecto is false
     * a GPS warning comes before ListListaIndicadores. For any other value Botones opens, with
     * selecMenu "11596" for "retail" and "596" otherwise.
     */
    private class cargaListas extends AsyncTask<String, Integer, Boolean> {
        private ProgressDialog dialog;
        double distancia;
        private boolean distCorrecto;
        private String acta;

        cargaListas(double distancia,boolean distCorrecto,String acta) {
            this.distancia = distancia;
            this.distCorrecto = distCorrecto;
            this.acta = acta;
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
        protected Boolean doInBackground(String... params) {
            boolean esacta = false;
            if (acta.equalsIgnoreCase("acta")) {
                esacta = true;
            }
            return esacta;
        }

        @Override
        protected void onPostExecute(Boolean esacta) {
            super.onPostExecute(esacta);
            if (esacta) {
                // distancia arrives in kilometres; 0.4567 rounds to 0.46 and is then shown as
                // about 460 meters.
                distancia = redondearDecimales(distancia, 2);
                if (!distCorrecto) {
                    double distancia2 = distancia * 1000;
                    distancia = distancia2;
                    mostrarDialogoAlertaGps("Estas a una distancia " + distancia2 + " metros lejos del punto", acta);
                } else {
                    Intent i = new Intent(v.getContext(), ListListaIndicadores.class);
                    i.putExtra("coordina", true);
                    i.putExtra("campanasCondi",false);
                    i.putExtra("multilinea",false);
                    if (acta.equalsIgnoreCase("acta")) {
                        i.putExtra("acta", true);
                    }else {
                        i.putExtra("acta", false);
                    }
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }else {
                Intent i = new Intent(v.getContext(), Botones.class);
                if (acta.equalsIgnoreCase("retail")) {
                    i.putExtra("selecMenu", "11596");
                }else {
                    i.putExtra("selecMenu", "596");
                }
                i.putExtra("coordina", true);
                i.putExtra("acta",false);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
            dialog.dismiss();
        }
    }
    /**
     * Rounds to numero decimals by splitting off the floor and rounding only the fraction. 1.23456
     * with 2 gives floor 1 and fraction 23.456, which rounds to 23, so the result is 1.23. For
     * negatives the floor is lower: -1.234 gives -2 plus 0.77, so the result is -1.23.
     */
    public double redondearDecimales(double v1, int numero){
        double parteEntera, resultado; resultado=v1; parteEntera = Math.floor(resultado);
        resultado=(resultado-parteEntera)*Math.pow(10, numero); resultado=Math.round(resultado);
        return (parteEntera+resultado/Math.pow(10, numero));
    }
    /**
     * Non-cancelable warning that shows the distance message. On Accept: without a saved ATTUID it
     * opens dialogoAttuid for the apertura list. With one, apertura=true opens the apertura form,
     * and false opens the cierre form, which needs a local ATTUID row. The dialog closes after
     * Accept in every case.
     */
    public void mostrarDialogoAlerta(final ListaIndicadoresPOJO listaIndicadoresPOJOO, final String msn, final String atributo,final String iidAtt,final String titulo,final String tipoo,final String cicloo,final String opcioness,
                                     final String listaId,final String obli,final boolean apertura) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        // set the custom dialog components - text, image and button
        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Distancia Gps");
        TextView text = dialog.findViewById(R.id.text);
        text.setText(msn);
        text.setTextSize(12);

        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertaa);
        Button dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attuid.isEmpty()) {
                    dialogoAttuid(atributo, iidAtt, titulo, tipoo, cicloo, opcioness, listaId,"apertura",obli);
                }else {
                    if (apertura) {
                        String id = listaIndicadoresPOJOO.getIndiid();
                        String titulo2 = listaIndicadoresPOJOO.getIndidesc();
                        String tipo2 = listaIndicadoresPOJOO.getInditipo();
                        String ciclo2 = listaIndicadoresPOJOO.getIndiciclo();
                        String opciones2 = listaIndicadoresPOJOO.getIndiopciones();
                        String idLista2 = listaIndicadoresPOJOO.getIdlistaindicadores();
                        String obligatoriedad = listaIndicadoresPOJOO.getIndiobligarorio();
                        Intent i = new Intent(v.getContext(), IndicadoresOpcionesDinamico.class);
                        i.putExtra("lista", "apertura");
                        i.putExtra("validar", true);
                        i.putExtra("tipo", tipo2);
                        i.putExtra("opciones", opciones2);
                        i.putExtra("descripcion", titulo2);
                        i.putExtra("idOpciones", id);
                        i.putExtra("idLista", idLista2);
                        i.putExtra("ciclo", ciclo2);
                        i.putExtra("attuid", attuid);
                        i.putExtra("nombreid", nombreIdObte);
                        i.putExtra("contiatt", true);
                        i.putExtra("obligatorio", obligatoriedad);
                        i.putExtra("tesoreria",false);
                        i.putExtra("campanasCondi", false);
                        // ED users get the apertura form for a result with code 99, as in onClick.
                        if (gpsUsuario.equalsIgnoreCase("ED")) {
                            startActivityForResult(i, 99);
                        }else {
                            startActivity(i);
                        }
                        getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                    }else {

                        AttuidDAO attuidDAO = new AttuidDAO();
                        List<AttuidPOJO> attuidPOJOS = attuidDAO.obtenerIdLista(attuid.toUpperCase(Locale.ROOT));
                        if (attuidPOJOS.size() > 0) {
                            String id = listaIndicadoresPOJOO.getIndiid();
                            String titulo2 = listaIndicadoresPOJOO.getIndidesc();
                            String tipo2 = listaIndicadoresPOJOO.getInditipo();
                            String ciclo2 = listaIndicadoresPOJOO.getIndiciclo();
                            String opciones2 = listaIndicadoresPOJOO.getIndiopciones();
                            String idLista2 = listaIndicadoresPOJOO.getIdlistaindicadores();
                            String obligatoriedad = listaIndicadoresPOJOO.getIndiobligarorio();

                            String atttuid = attuidPOJOS.get(0).getAttuid();
                            Intent i = new Intent(v.getContext(), IndicadoresOpcionesDinamico.class);
                            i.putExtra("lista", "cierre");
                            i.putExtra("validar", true);
                            i.putExtra("tipo", tipo2);
                            i.putExtra("opciones", opciones2);
                            i.putExtra("descripcion", titulo2);
                            i.putExtra("idOpciones", id);
                            i.putExtra("idLista", idLista2);
                            i.putExtra("ciclo", ciclo2);
                            i.putExtra("attuid", atttuid);
                            i.putExtra("nombreid", nombreIdObte);
                            i.putExtra("contiatt", true);
                            i.putExtra("obligatorio",obligatoriedad);
                            i.putExtra("tesoreria",false);
                            i.putExtra("campanasCondi", false);
                            startActivity(i);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        } else {
                            Toast.makeText(getActivity(), "Usuario " + attuid + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                        }
                    }
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Started by a downward swipe. It asks the server to resynchronise points for ptn and attuid,
     * then, unless the reply is FALLO_CONEXION, tells Principal to refresh through actualizaSid.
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
        protected String doInBackground(String... params) {
            String lin = new Conexion(getActivity()).conectaSincro(ptn,attuid);
            return lin;
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Puntos Actualizados",Toast.LENGTH_LONG).show();
                dialog.dismiss();
                ((Principal) Objects.requireNonNull(getActivity())).actualizaSid();
            }
        }
    }

    /**
     * Flat approximation of the distance in meters between two positions, used by every radius
     * check. Two points 0.001 degrees apart in latitude only give d = 0.001, which is about 111 m.
     */
    private double dist(LatLng p1, LatLng p2)
    {
        double x1, y1, x2, y2, dx, dy, d;

        x1 = p1.latitude;
        y1 = p1.longitude;
        x2 = p2.latitude;
        y2 = p2.longitude;
        dx =  (x1 - x2);
        dy =  (y1 - y2);

        // longitude difference weighted by the cosine of both latitudes
        d = Math.sqrt(Math.pow(dx,2) + Math.pow(dy,2)*Math.cos(Math.toRadians(x1))*Math.cos(Math.toRadians(x2)));

        // degrees to meters
        return 111318.845*d;
    }

    /**
     * Asks the runtime for a garbage collection; the request may be ignored.
     */
    public void pasarGarbageCollector(){
        Runtime.getRuntime().gc();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Downloads one PDF through con.descargarPDF under the given name. When the reply is
     * DESCARGA_EXITOSA and the name is not empty it opens the file with its folio; otherwise it
     * shows a retry toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private ProgressDialog dialog;
        private String nombrePdf;
        private String folio;

        public DownloadTask(Context context,String nombrePdf,String folio) {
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
        protected String doInBackground(String... sUrl) {
            String lin = con.descargarPDF(sUrl[0],nombrePdf);
            return lin;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();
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
    }

    @Override
    public void onResume() {
        pasarGarbageCollector();
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull android.view.Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menusid, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.right) {
            ((Principal) getActivity()).openMenu(1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Cancelable form of the distance warning used by cargaListas. Accept closes it and opens
     * ListListaIndicadores with coordina true and acta derived from the argument. Dismissing it
     * with back or an outside tap opens nothing.
     */
    private void mostrarDialogoAlertaGps(String msn,final String acta) {
        // custom dialog
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(true);
        // set the custom dialog components - text, image and button
        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Distancia Gps");
        TextView text = dialog.findViewById(R.id.text);
        text.setText(msn);
        text.setTextSize(12);

        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertaa);
        Button dialogButton = dialog.findViewById(R.id.aceptarSalir);
        // if button is clicked, close the custom dialog
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                Intent i = new Intent(MenuAsiss.this.v.getContext(), ListListaIndicadores.class);
                i.putExtra("coordina", true);
                i.putExtra("campanasCondi",false);
                i.putExtra("multilinea",false);
                if (acta.equalsIgnoreCase("acta")) {
                    i.putExtra("acta", true);
                }else {
                    i.putExtra("acta", false);
                }
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        dialog.show();
    }

}
