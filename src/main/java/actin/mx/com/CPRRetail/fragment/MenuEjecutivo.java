/*
 * Acts as the main menu screen for an executive user at a point of sale, where each image button
 * leads to a list, alert, project, communication or activity screen. On view creation it loads the
 * stored point for the current user ID and PTN and copies its list IDs and position into
 * preferences. Most buttons start an inner AsyncTask that calls Conexion off the main thread and,
 * in onPostExecute, opens an activity or shows a toast. The tasks share state through several
 * SharedPreferences files, the lazily created Conexion fields con and con1, and the volatile
 * datosObtenidos string. Location callbacks write datosObtenidos while ObtenerCoordenadas polls
 * it, and every registered callback is kept in a synchronized list so quitarCallbacks can remove
 * it when the task ends.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.ActividadPdv;
import actin.mx.com.CPRRetail.BotonesPDF;
import actin.mx.com.CPRRetail.Comunicados;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.InfoComercial;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.core.utils.Constantes;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.PdfSinLeerDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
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
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.location.LocationSettingsRequest;
import com.huawei.hms.location.LocationSettingsResponse;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class MenuEjecutivo extends Fragment {

    private ImageView btninfo;
    /**
     * Shared by many click handlers and tasks; each path assigns a fresh Intent just before
     * startActivity, so no earlier value is relied on.
     */
    private Intent intent;
    /**
     * Editor on the MyPrefs file, first obtained in onCreateView. Some paths reassign it with
     * preferences.edit() before writing, while DownloadJsonNED writes through whatever editor it
     * holds at that moment.
     */
    private SharedPreferences.Editor editor;
    /**
     * Both are created lazily inside background tasks. DescargaProyectosEspeciales,
     * DownloadJsonNED, DownloadTask and obtieneAlerta use con, while Sincronizar and DownloadJson
     * use con1. DownloadTask never creates con, so it depends on a DownloadJsonNED run having set
     * it first.
     */
    private Conexion con, con1;
    /**
     * The last coordinate task started, kept so a new tap on the activity button can cancel one
     * still running.
     */
    private ObtenerCoordenadas obtenerCoordenadas;
    /**
     * The last project download started, kept so a new tap can cancel a running one before
     * replacing it.
     */
    private DescargaProyectosEspeciales descargaProyectosEspeciales;
    /**
     * Points for the stored user ID and PTN. It is loaded in onViewCreated and reloaded on each
     * alert tap. ObtenerCoordenadas and the multi-list branch of dialogoAttuid read it, and that
     * branch reads element 0, so it expects a non-empty list.
     */
    private List<PuntoPOJO> listaPuntosAlmacenados;
    private PuntoDAO puntoDAO = new PuntoDAO();
    private SharedPreferences attuidShared;
    private SharedPreferences preferences;
    private SharedPreferences puntosPref;
    private SharedPreferences infoPdf;
    private SharedPreferences sharedPdf;
    private SharedPreferences settings;
    /**
     * Time as HHmmss and date as ddMMyyyy, both taken from horaIni when a coordinate record is
     * built for the alert button.
     */
    private String hora, miFecha;
    private Date horaIni = new Date();
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private SharedPreferences.Editor editorPdf;
    /**
     * Shows the name returned by Buscar inside the user ID dialog. It is assigned only in
     * dialogoAttuid, so Buscar must not finish before that dialog exists.
     */
    private TextView nombreId;
    /**
     * Validate button of the user ID dialog. Buscar hides it after a successful lookup and the
     * text watcher shows it again.
     */
    private Button validarATTUID;
    /**
     * Badge that shows how many communications are unread. DownloadJson and the Comunicados branch
     * of DownloadJsonNED set it.
     */
    private TextView contador;
    private PdfSinLeerDAO pdfSinLeerDAO = new PdfSinLeerDAO();
    /**
     * Starts as true and is read in onResume to decide whether the communications count is
     * downloaded.
     */
    private boolean inicio  = true;
    private static final String INFOPTOPDF = "InfoPDF";
    /**
     * Accept button of the user ID dialog. It is shown only after Buscar returns a name, and
     * hidden again when the typed ID changes.
     */
    private Button dialogButton;
    /**
     * Set to true after every Buscar result. The text watcher then treats the next edit as a
     * change of ID, clears the shown name and swaps the buttons back. That forces a new lookup
     * before the user can accept.
     */
    private boolean validAtt = false;
    /**
     * Request code used when asking for external storage write permission in comunicados.
     */
    private final int PERMISO_ALMACENAMIENTO2 = 2;
    /**
     * Last accepted fix as "lat,lon,accuracy", or empty when no fix has arrived. Location
     * callbacks on the main looper write it and ObtenerCoordenadas reads it from its worker
     * thread, so it is volatile to keep the polling loop seeing fresh writes.
     */
    private volatile String datosObtenidos = "";
    /**
     * Every Google Play services location callback registered by obtenerPosicion. The list is
     * synchronized because entries are added from the worker thread and removed in
     * quitarCallbacks.
     */
    private final List<LocationCallback> callbacksGms = Collections.synchronizedList(new ArrayList<LocationCallback>());
    /**
     * The HMS counterpart of callbacksGms, filled inside the settings-check listener of
     * obtenerPosicionHMS.
     */
    private final List<com.huawei.hms.location.LocationCallback> callbacksHms = Collections.synchronizedList(new ArrayList<com.huawei.hms.location.LocationCallback>());
    private static final String MyPREFERENCES = "MyPrefs";

    /**
     * Opens every preferences file used by the fragment before the layout is inflated. These
     * fields must be set here because onViewCreated and every listener read them without null
     * checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        attuidShared = getActivity().getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
        preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        puntosPref = getActivity().getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        infoPdf = getActivity().getSharedPreferences(INFOPTOPDF, Context.MODE_PRIVATE);
        sharedPdf = getActivity().getSharedPreferences("pdf", Context.MODE_PRIVATE);
        editor = preferences.edit();
        editorPdf = sharedPdf.edit();
        settings = getActivity().getSharedPreferences("MySettings", Context.MODE_PRIVATE);

        return inflater.inflate(R.layout.fragment_ejecutivo, container, false);
    }

    /**
     * Extracts the point's list IDs and position, then wires each button to its flow and attaches
     * a fling detector to the root view. The point lookup runs before any listener is set, so the
     * listeners see the stored values.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView pdvActividad = view.findViewById(R.id.pdvActividad);
        btninfo = view.findViewById(R.id.infoComercial);
        ImageView alertaPdv = view.findViewById(R.id.alertaPdv);

        contador = view.findViewById(R.id.notifica);

        // The point record holds two parallel lists: labels separated by commas and values
        // separated by underscores, matched by index. For example, labels
        // "POSICION,.LISTAS,.LISTAS" with values "19.4,-99.1_12_15" give coordena "19.4,-99.1" and
        // a filtered list of "12,15".
        listaPuntosAlmacenados = puntoDAO.obtienePuntosAttuid(attuidShared.getString("ATTUID", ""), preferences.getString("PTN", ""));
        if (listaPuntosAlmacenados.size() > 0) {
            String[] etiquetas = listaPuntosAlmacenados.get(0).getEtiquetas().split(",");
            String[] etiquetasDesc = listaPuntosAlmacenados.get(0).getEtiquetasdesc().split("_");
            StringBuilder listaFiltrada = new StringBuilder();
            boolean primero = true;
            String coordena = "";
            for (int x = 0; x < etiquetas.length; x++) {
                if (etiquetas[x].equalsIgnoreCase("POSICION")) {
                    Log.d("GPSVAL", "SI ENCONTRO ETIQUETA");
                    // If the values list is shorter than the labels list, reading the position
                    // value throws, and coordena falls back to empty. validarCoordenadas reads an
                    // empty value as a point without coordinates.
                    try {
                        coordena = etiquetasDesc[x];
                        Log.d("GPSVAL", coordena + "");
                    } catch (Exception e) {
                        coordena = "";
                    }
                } else {
                    if (etiquetas[x].equalsIgnoreCase(".LISTAS")) {
                        if (primero) {
                            listaFiltrada.append(etiquetasDesc[x]);
                            primero = false;
                        } else {
                            listaFiltrada.append(",").append(etiquetasDesc[x]);
                        }
                    }
                }
            }
            // This local editor writes to the puntoCor file and hides the MyPrefs editor field.
            // That is why the next statements use this.editor to store the point id in MyPrefs.
            SharedPreferences.Editor editor = puntosPref.edit();
            editor.putString("listasfil", listaFiltrada.toString());
            editor.putString("coordenadas", coordena);
            editor.apply();
            // Only the first stored point is used. Its id is saved under "id", which the alert
            // record and the project download read later.
            this.editor.putString("id", listaPuntosAlmacenados.get(0).getIdpunto());
            this.editor.apply();
        }

        // Every time the view is created, all keys in the InfoPDF file are cleared.
        infoPdf.edit().clear().apply();

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never called for
        // this fragment.
        setHasOptionsMenu(true);

        // The extra alert button is shown only when the IMP preference equals "BBR", ignoring
        // case.
        if(preferences.getString("IMP", "").equalsIgnoreCase("BBR")){
            ImageView ivActPrep=view.findViewById(R.id.ivActPrep);
            ivActPrep.setVisibility(View.VISIBLE);
            ivActPrep.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Looks up indicators for list "64" and opens the first one whose list
                            // id matches. The break stops after one launch. No user ID is passed
                            // and validation is off, unlike the alert flow in dialogoAttuid.
                            List<ListaIndicadoresPOJO> listaAlerta = listaIndicadoresDAO.obtieneId("64");
                            if (!listaAlerta.isEmpty()) {
                                for (ListaIndicadoresPOJO indicador : listaAlerta) {
                                    if (indicador.getIdlistaindicadores().equalsIgnoreCase("64")) {

                                        intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                                        intent.putExtra("tipo", indicador.getInditipo());
                                        intent.putExtra("opciones", indicador.getIndiopciones());
                                        intent.putExtra("descripcion", indicador.getIndidesc());
                                        intent.putExtra("idOpciones", indicador.getIndiid());
                                        intent.putExtra("idLista", indicador.getIdlistaindicadores());
                                        intent.putExtra("ciclo", indicador.getIndiciclo());
                                        intent.putExtra("obligatorio", indicador.getIndiobligarorio());
                                        intent.putExtra("attuid", "");
                                        intent.putExtra("lista", indicador.getDescripcion());
                                        intent.putExtra("validar", false);
                                        intent.putExtra("tesoreria", false);
                                        intent.putExtra("contiatt", true);
                                        intent.putExtra("campanasCondi",false);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        break;
                                    }
                                }
                            } else {
                                Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            );
        }

        // Each tap discards the previous project download, cancelling it if still running, and
        // starts a new one with the current activity.
        view.findViewById(R.id.ivProEsp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                {
                    if (descargaProyectosEspeciales != null) {
                        if (descargaProyectosEspeciales.getStatus() == AsyncTask.Status.RUNNING) {
                            descargaProyectosEspeciales.cancel(true);
                        }
                        descargaProyectosEspeciales = null;
                    }

                    descargaProyectosEspeciales = new DescargaProyectosEspeciales(getActivity());
                    descargaProyectosEspeciales.execute();
                }
            }
        });

        // When the stored user ID equals the literal in the code, ActividadPdv opens without any
        // location check. Otherwise three gates apply in order: location permission, GPS enabled,
        // then a fresh fix from ObtenerCoordenadas.
        pdvActividad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attuidShared.getString("ATTUID", "").equalsIgnoreCase("AB1234C")) {
                    intent = new Intent(getActivity(), ActividadPdv.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    // When permission is missing, the tap only sends the request with code 1 and
                    // starts nothing, so the user must tap again after granting it.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
                    } else if (!Constantes.isGPSEnabled(getActivity())) {
                        dialogoGps("Tu GPS esta desactivado");
                    } else {
                        // A running task is cancelled and a finished one is released; in both
                        // cases a new task replaces it below.
                        if (obtenerCoordenadas != null) {
                            if (obtenerCoordenadas.getStatus() == AsyncTask.Status.RUNNING) {
                                obtenerCoordenadas.cancel(true);
                            } else {
                                obtenerCoordenadas = null;
                            }
                        }
                        obtenerCoordenadas = new ObtenerCoordenadas(getActivity());
                        obtenerCoordenadas.execute();
                    }
                }
            }
        });


        // When IMP is "NED" the communications flow runs through comunicados; any other value
        // opens InfoComercial.
        btninfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferences.getString("IMP", "").equalsIgnoreCase("NED")) {
                    comunicados();
                } else {
                    intent = new Intent(getActivity(), InfoComercial.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });

        // Sends the current position to the server and then fetches the alert list for the
        // selected point. The point list is reloaded first so a point stored after the view was
        // created is also seen.
        alertaPdv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listaPuntosAlmacenados = puntoDAO.obtienePuntosAttuid(attuidShared.getString("ATTUID", ""), preferences.getString("PTN", ""));

                if (listaPuntosAlmacenados.size() > 0) {
                    // Principal supplies the last known position as "lat,lon". When it returns
                    // empty, the MySettings values are used, and a missing key there gives "0".
                    String ultimaUbi = ((Principal) getActivity()).actualizarCoord();

                    String latitud = "";
                    String longitud = "";

                    if(!ultimaUbi.isEmpty()) {
                        String[] coordenadas = ultimaUbi.split(",");
                        latitud = coordenadas[0];
                        longitud = coordenadas[1];
                    }else{
                        latitud = settings.getString("latitud", "0");
                        longitud = settings.getString("longitud", "0");
                    }

                    // The value "NA" means no position has been obtained yet, so neither the
                    // record nor the alert request is sent.
                    if (latitud.equalsIgnoreCase("NA")) {
                        Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                    } else {
                        // This check passes unless both parts are empty, which the "0" defaults
                        // rule out on the fallback path. The record fields are PTN, point id, date
                        // as ddMMyyyy, time as HHmmss, latitude, longitude and a trailing 0. For
                        // example, a time of 14:05:09 is written as 140509.
                        if(!latitud.isEmpty() || !longitud.isEmpty()) {
                            horaIni = new Date();
                            DateFormat hourFormat = new SimpleDateFormat("HHmmss");
                            hora = hourFormat.format(horaIni);

                            DateFormat simpleFormat = new SimpleDateFormat("ddMMyyyy");
                            miFecha = simpleFormat.format(horaIni);

                            String coordenadas = preferences.getString("PTN", "") + ',' + preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0";
                            // EnviaDatosServer keeps the record offline if delivery fails.
                            // obtieneAlerta is started right after it; with execute, AsyncTask
                            // runs both one after the other on its serial executor. The alert
                            // request does not depend on whether the send succeeded.
                            new EnviaDatosServer(getActivity()).execute(coordenadas);
                        }
                        new obtieneAlerta().execute();
                    }
                }else{
                    Toast.makeText(getActivity(), "El id de punto no es correcto", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // onDown returns true, otherwise the detector drops the rest of the gesture and onFling
        // never fires. A fling counts when the vertical travel exceeds 120 px and the vertical
        // speed exceeds 200 px/s. For example, a start at y=100 and an end at y=300 at 500 px/s is
        // a downward swipe and starts Sincronizar. An upward swipe is consumed and does nothing.
        final GestureDetector gesture = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {

                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2,
                                           float velocityX, float velocityY) {

                        final int SWIPE_MIN_DISTANCE = 120;
                        final int SWIPE_THRESHOLD_VELOCITY = 200;

                        try {
                            // Both comparisons use the non-short-circuit & operator, so both are
                            // always evaluated. The result is the same as && because neither side
                            // has side effects.
                            if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE & Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                                return true;
                            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE & Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                                // Deslizar hacia abajo sincroniza los puntos
                                new Sincronizar().execute();
                                return true;
                            }
                            return false;
                        } catch (Exception e) {
                            // Any exception while reading the events, such as a null first event,
                            // falls back to the default detector result.
                            return super.onFling(e1, e2, velocityX, velocityY);
                        }
                    }
                });
        // Every touch on the root view goes to the detector. Its return value decides whether the
        // view keeps receiving the gesture.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });
    }


    /**
     * Asks for a user ID in a dialog that cannot be cancelled by touch. Validate or Enter runs a
     * remote Buscar lookup, and Accept then opens a list. The indi* and idLista arguments are
     * passed unchanged to IndicadoresOpcionesDinamico on the non-alert path. titulo appears both
     * in the header and in the length error.
     */
    public void dialogoAttuid(final String titulo, final String indiId, final String indiDesc, final String indiTipo, final String indiCiclo, final String indiOpciones, final String idLista, final String lista) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attuid);
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setTextSize(20);
        txtTitulo.setText(titulo);

        final EditText att = dialog.findViewById(R.id.attuid);
        // Tints the background of the input black so its underline stays visible on the dialog
        // layout.
        Drawable bg = att.getBackground();
        bg.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(bg);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard open so the user can type the ID at once. The button handlers later
        // toggle it again when they close or act.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        validarATTUID = dialog.findViewById(R.id.validar);
        nombreId = dialog.findViewById(R.id.userId);
        validarATTUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String attuid = att.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // An ID must have at least 6 characters. Validate, Enter and Accept all apply this
                // check before doing any work.
                if (attuid.length() < 6) {
                    Toast.makeText(getActivity(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else {
                    new Buscar(getActivity()).execute(attuid);
                }
            }
        });

        att.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                // Only the key-down Enter event triggers a lookup, so one press does not run
                // Buscar twice. Returning false leaves the key event to the default handling.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (i == KeyEvent.KEYCODE_ENTER)) {
                    String attuid = att.getText().toString();
                    if (attuid.length() < 6) {
                        Toast.makeText(getActivity(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                    } else {
                        new Buscar(getActivity()).execute(attuid);
                    }
                }
                return false;
            }
        });

        att.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Runs only after a lookup has finished. Any change to the typed ID then clears
                // the shown name and hides Accept, which prevents accepting an ID different from
                // the one checked.
                if (validAtt) {
                    nombreId.setText("");
                    validarATTUID.setVisibility(View.VISIBLE);
                    dialogButton.setVisibility(View.GONE);
                    validAtt = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Accept stays hidden or shown as the layout sets it until Buscar shows it for a found
        // name.
        dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String attuid = att.getText().toString();

                AttuidDAO attuidDAO = new AttuidDAO();
                List<AttuidPOJO> datosAttuid;
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                if (attuid.length() < 6) {
                    Toast.makeText(getActivity(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else {
                    // In the "alerta" case the typed ID is not checked locally. Indicators for
                    // list "20" are loaded and their list ids are joined with a trailing comma;
                    // for example, ids A and B give "A,B,". One entry opens the form directly, and
                    // more than one opens the list picker.
                    if (lista.equalsIgnoreCase("alerta")) {
                        List<ListaIndicadoresPOJO> listaAlerta = listaIndicadoresDAO.obtieneId("20");
                        String listaId = "";
                        ListaIndicadoresPOJO indicador = null;
                        if (listaAlerta.size() > 0) {
                            for (int i = 0; i < listaAlerta.size(); i++) {
                                indicador = listaAlerta.get(i);
                                listaId = listaId + indicador.getIdlistaindicadores() + ",";
                            }
                        }
                        if (listaAlerta.size() == 0) {
                            Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                        } else {
                            // After the loop, indicador holds the last entry read, which is the
                            // only entry when the size is 1.
                            if (listaAlerta.size() == 1) {
                                intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                                intent.putExtra("tipo", indicador.getInditipo());
                                intent.putExtra("opciones", indicador.getIndiopciones());
                                intent.putExtra("descripcion", indicador.getIndidesc());
                                intent.putExtra("idOpciones", indicador.getIndiid());
                                intent.putExtra("idLista", indicador.getIdlistaindicadores());
                                intent.putExtra("ciclo", indicador.getIndiciclo());
                                intent.putExtra("obligatorio", indicador.getIndiobligarorio());
                                intent.putExtra("attuid", attuid);
                                intent.putExtra("lista", "alerta");
                                intent.putExtra("validar", true);
                                intent.putExtra("tesoreria", false);
                                intent.putExtra("contiatt", true);
                                intent.putExtra("campanasCondi", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                            } else {
                                // Sets up preferences for ListListaIndicadores from point 0.
                                // etiquetasDesc is put twice on the same editor, and the later
                                // joined list ids are the value stored.
                                editor = preferences.edit();
                                editor.putString("descripcion", listaPuntosAlmacenados.get(0).getDescripcion());
                                editor.putString("posicionDire", listaPuntosAlmacenados.get(0).getPosicionDire());
                                editor.putString("posicionCo", listaPuntosAlmacenados.get(0).getPosicionCo());
                                editor.putString("etiquetasDesc", listaPuntosAlmacenados.get(0).getEtiquetasdesc());
                                editor.putString("etiquetas", ".LISTAS");
                                editor.putString("etiquetasDesc", listaId);
                                editor.apply();

                                intent = new Intent(getActivity(), ListListaIndicadores.class);
                                intent.putExtra("coordina", false);
                                intent.putExtra("acta", false);
                                intent.putExtra("campanasCondi", false);
                                intent.putExtra("multilinea", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                            }
                        }
                    } else {
                        // For every list other than alert, the uppercased ID must exist in the
                        // local AttuidDAO, and the stored form of the ID is passed on. Only the
                        // "ventas" list skips validation.
                        datosAttuid = attuidDAO.obtenerIdLista(attuid.toUpperCase());
                        if (datosAttuid.size() > 0) {
                            attuid = datosAttuid.get(0).getAttuid();
                            Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", lista);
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
                            intent.putExtra("contiatt",true);
                            intent.putExtra("firmaCoor", true);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("campanasCondi",false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();
                        } else {
                            // The error names the user from the text last set by Buscar. That text
                            // is empty when the connection failed.
                            Toast.makeText(getActivity(), "Usuario " + nombreId.getText().toString() + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        // Cancel closes the dialog without any lookup or navigation and toggles the keyboard back.
        Button cancel = dialog.findViewById(R.id.cancelAtt);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Inflates the menu only because setHasOptionsMenu(true) was called in onViewCreated.
     */
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menusid, menu);
    }

    /**
     * The "right" item opens the host Principal menu with index 1. The cast means the fragment
     * must be hosted by Principal. super is still called, so the item is not reported as consumed
     * here.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.right) {
            ((Principal) getActivity()).openMenu(1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * While inicio is true, each resume starts DownloadJson to refresh the unread badge. The
     * argument is "NUMCIA,PTN,C"; for example NUMCIA "3" and PTN "P1" give "3,P1,C".
     */
    @Override
    public void onResume() {
        super.onResume();
        if (inicio) {
            new DownloadJson().execute(preferences.getString("NUMCIA", "") + "," + preferences.getString("PTN", "") + ",C");
        } else {
            inicio = false;
        }
    }

    /**
     * Below API 31, write permission to external storage is needed before the download. If it is
     * missing, the request with code PERMISO_ALMACENAMIENTO2 is sent and nothing downloads on that
     * tap. From API 31 on, the check is skipped and the communications download starts right away.
     */
    private void comunicados() {
        if (Build.VERSION.SDK_INT < 31) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                } else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                }
            } else {
                new DownloadJsonNED(getActivity(), "Comunicados", false).execute(preferences.getString("NUMCIA", "") + "," + preferences.getString("PTN", "") + ",C");
            }
        } else {
            new DownloadJsonNED(getActivity(), "Comunicados", false).execute(preferences.getString("NUMCIA", "") + "," + preferences.getString("PTN", "") + ",C");
        }
    }

    /**
     * Opens PdfActivity with the document name and folio, using request code 1234. Both download
     * tasks end here when the file is available.
     */
    public void iniciarPdf(String nombreDoc, String folio) {
        Intent intent = new Intent(getActivity(), PdfActivity.class);
        intent.putExtra("docname", nombreDoc);
        intent.putExtra("folio", folio);
        startActivityForResult(intent, 1234);
    }

    /**
     * Returns true only when the name resolves inside the app's files directory. For example
     * "a.pdf" passes, while "../a.pdf" and "." fail because their canonical paths do not start
     * with the base plus a separator. An empty name returns true, and callers reject it
     * afterwards. An IOException counts as outside.
     */
    private boolean archivoEnDirectorio(String nombre) {
        if (nombre.isEmpty()) {
            return true;
        }
        try {
            String base = getActivity().getFilesDir().getCanonicalPath();
            String destino = new File(base, nombre).getCanonicalPath();
            return destino.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Decides whether the device is close enough to the point before ActividadPdv opens. A point
     * with empty coordinates or "x" opens it directly. Otherwise the "lat,lon" from puntoCor is
     * compared with GPSDIST, given in meters. For example, GPSDIST "200" gives 0.2 km, so a device
     * 150 m away opens the activity and one 250 m away sees the distance warning.
     */
    private void validarCoordenadas(String latitud, String longitud) {
        String cordenadasVacias = puntosPref.getString("coordenadas", "");
        boolean bandera = cordenadasVacias.equals("");

        boolean generico = false;
        double latPdv = 0;
        double lonPdv = 0;
        double distan = 0;
        boolean correcto = false;

        if (!bandera) {
            if (cordenadasVacias.equalsIgnoreCase("x")) {
                correcto = false;
                generico = false;
            } else {
                String[] coordenadasSep = cordenadasVacias.split(",");
                // Bad point coordinates only show a toast and leave 0,0. The distance is then
                // measured to that origin.
                try {
                    latPdv = Double.parseDouble(coordenadasSep[0]);
                    lonPdv = Double.parseDouble(coordenadasSep[1]);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                }
                // If GPSDIST is missing or not a number, the threshold stays 0. No distance is
                // below 0, so the warning dialog is shown.
                try {
                    distan = Double.parseDouble(preferences.getString("GPSDIST", ""));
                } catch (Exception e) {
                    Log.d("MensajeValidaGps", "Coordenadas mal");
                }

                distan = distan / 1000;

                // Both values are converted to kilometers before being compared; the comparison is
                // strict, so a distance exactly equal to the threshold shows the warning.
                double coorObt = (dist(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)), new LatLng(latPdv, lonPdv)) / 1000);
                Log.d("MensajeValidaGps3", distan + " // " + coorObt);
                if (coorObt < distan) {
                    correcto = true;
                } else {
                    correcto = false;
                }
                generico = true;
            }
        } else {
            correcto = false;
            generico = false;
        }

        // Only a point with usable coordinates ("generico") can trigger the warning. Every other
        // outcome, including the warning's Accept button, still ends in ActividadPdv.
        if (generico) {
            if (correcto) {
                intent = new Intent(getActivity(), ActividadPdv.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                mostrarDialogoAlerta();
            }
        } else {
            intent = new Intent(getActivity(), ActividadPdv.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    // Distancia aproximada en metros entre dos coordenadas
    private double dist(LatLng latLng1, LatLng latLng2) {
        // Uses an equirectangular approximation. The longitude difference is weighted by the
        // cosine of both latitudes (0.0174532925... is π/180), and the result is scaled by about
        // 111318.8 meters per degree. For example, a pure 0.001° latitude difference gives about
        // 111.3 m.
        return Math.sqrt(Math.pow(latLng1.latitude - latLng2.latitude, (double) 2) + Math.pow(latLng1.longitude - latLng2.longitude, 2) * Math.cos(latLng1.latitude * 0.017453292519943295D) * Math.cos(latLng2.latitude * 0.017453292519943295D)) * 111318.845D;
    }

    /**
     * Warns that the device is not near the point. The dialog can be closed with Back without
     * continuing, while Accept closes it and still opens ActividadPdv.
     */
    public void mostrarDialogoAlerta() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(true);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Distancia Gps");

        TextView text = dialog.findViewById(R.id.text);
        text.setText("Tu ubicación no esta cerca del PDV");
        text.setTextSize(12);

        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertaa);

        Button dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                intent = new Intent(getActivity(), ActividadPdv.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        dialog.show();
    }

    /**
     * Downloads the points again for the current PTN and user ID. It runs on a downward fling and
     * shows a modal progress dialog. On success Principal.actualizaSid refreshes the host;
     * "FALLO_CONEXION" only shows a retry toast. The dialog is dismissed in both branches.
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
        protected String doInBackground(String... arg0) {
            // con1 is created once and then shared with DownloadJson, so a later task reuses the
            // same Conexion.
            if (con1 == null) {
                con1 = new Conexion(getActivity());
            }

            return con1.conectaSincro(preferences.getString("PTN", ""), attuidShared.getString("ATTUID", ""));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Puntos Actualizados", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                ((Principal) Objects.requireNonNull(getActivity())).actualizaSid();
            }
        }
    }

    /**
     * Looks up a typed user ID on the server and shows the name it returns inside the user ID
     * dialog. The no-data result "SIN_DATOS" is mapped to "error" so it joins the not-found
     * branch.
     */
    private class Buscar extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private Activity activity;

        public Buscar(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... cartera) {
            Conexion con = new Conexion(activity);
            String buscarCartera = con.conectaAtt(cartera[0]);
            if (buscarCartera.equals("SIN_DATOS")) {
                buscarCartera = "error";
            }
            return buscarCartera;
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

            // "error" and "No Encontrado." show a not-found message, and "FALLO_CONEXION" shows a
            // connection toast. Any other text is taken as the user's name and reveals Accept.
            // Every branch sets validAtt so that the next edit forces a new lookup.
            switch (result) {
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
                default:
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
     * Downloads the special-project list ids for the stored point and opens either a single form
     * or the list picker. It holds the activity only weakly. If the activity is gone, no dialog is
     * shown, doInBackground returns null and onPostExecute does nothing.
     */
    private class DescargaProyectosEspeciales extends AsyncTask<String, Integer, ArrayList<String>> {
        private ProgressDialog dialogProgress;

        private WeakReference<Activity> mActivity;
        private Activity activity;

        DescargaProyectosEspeciales(Activity activity){
            this.mActivity= new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.activity=mActivity.get();
            if (activity!=null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Descargando Proyectos ...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }

        @Override
        protected ArrayList<String> doInBackground(String... strings) {
            this.activity=mActivity.get();
            if (activity!=null) {
                if (con == null) {
                    con = new Conexion(activity);
                }

                String bandera;
                // When CODASIS is "SID" the server receives "EJECUTIVO"; otherwise it receives the
                // IMP value.
                if (preferences.getString("CODASIS", "").equalsIgnoreCase("SID")) {
                    bandera = "EJECUTIVO";
                } else {
                    bandera = preferences.getString("IMP", "");
                }
                return con.descargaProyectosEspeciales(preferences.getString("id", ""), bandera);
            }else{
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<String> result) {
            super.onPostExecute(result);
            this.activity=mActivity.get();
            if (activity!=null) {
                if (result != null) {
                    // The ids are joined with a trailing comma and saved as etiquetas,
                    // etiquetasDesc and listas, the keys ListListaIndicadores reads. For a single
                    // id such as ["12"] the join is "12,", and removing the commas gives "12" for
                    // the local lookup.
                    StringBuilder lista = new StringBuilder();
                    if (result.size() > 0) {
                        for (String s : result) {
                            lista.append(s).append(",");
                        }
                        editor = preferences.edit();
                        editor.putString("etiquetas", ".LISTAS");
                        editor.putString("etiquetasDesc", lista.toString());
                        editor.putString("listas", lista.toString());
                        editor.apply();
                        if (result.size() == 1) {

                            List<ListaIndicadoresPOJO> lstIndicadores = listaIndicadoresDAO.obtenerIndicador(lista.toString().replace(",", ""));
                            if (lstIndicadores.size() > 0) {
                                Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                                intent.putExtra("lista", "cierre");
                                intent.putExtra("validar", true);
                                intent.putExtra("tipo", lstIndicadores.get(0).getInditipo());
                                intent.putExtra("opciones", lstIndicadores.get(0).getIndiopciones());
                                intent.putExtra("descripcion", lstIndicadores.get(0).getIndidesc());
                                intent.putExtra("idOpciones", lstIndicadores.get(0).getIndiid());
                                intent.putExtra("idLista", lstIndicadores.get(0).getIdlistaindicadores());
                                intent.putExtra("ciclo", lstIndicadores.get(0).getIndiciclo());
                                intent.putExtra("attuid", "");
                                intent.putExtra("contiatt",true);
                                intent.putExtra("obligatorio", lstIndicadores.get(0).getIndiobligarorio());
                                intent.putExtra("tesoreria", false);
                                intent.putExtra("campanasCondi",false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }else{
                                Toast.makeText(getActivity(), "No se encuentra la lista asignada", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            intent = new Intent(getActivity(), ListListaIndicadores.class);
                            intent.putExtra("coordina", false);
                            intent.putExtra("acta", false);
                            intent.putExtra("campanasCondi",false);
                            intent.putExtra("multilinea", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    } else {
                        Toast.makeText(getActivity(), "No hay proyectos configurados", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Ocurrió un problema con la descarga, intente de nuevo", Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is dismissed only when the activity is still present. The
                // same check decided whether the dialog was shown in onPreExecute.
                dialogProgress.dismiss();
            }
        }
    }


    /**
     * Refreshes the unread-communications badge without any dialog. The server returns a count, or
     * "FALLO_CONEXION", and that case leaves the badge as it is.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            if (con1 == null) {
                con1 = new Conexion(getActivity());
            }

            String resultado = con1.conectaPdfInicio(params[0], "Comunicados", preferences.getString("PTN", ""));

            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (!result.equalsIgnoreCase("FALLO_CONEXION")) {
                // The server count only decides whether the badge shows. The number displayed
                // comes from the local PdfSinLeerDAO count; for example, a server "3" with a local
                // count of 1 shows 1.
                int pdfs = Integer.parseInt(result);
                if (pdfs > 0) {
                    contador.setVisibility(View.VISIBLE);
                    contador.setText(String.valueOf(pdfSinLeerDAO.count()));
                } else {
                    contador.setVisibility(View.GONE);
                }
            }


        }
    }



    /**
     * Downloads communication or document metadata. tipo selects how the comma-separated result is
     * read and which screen follows. With resumen set, the Comunicados branch only refreshes the
     * badge instead of opening BotonesPDF.
     */
    private class DownloadJsonNED extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;
        private String[] datosSep;
        private Context context;
        private String tipo;
        private boolean resumen;

        public DownloadJsonNED(Context context, String tipo, boolean resumen) {
            this.context = context;
            this.tipo = tipo;
            this.resumen = resumen;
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
            // For "Incentivos", field 1 equal to "1" means a file is available, field 2 is its
            // name and field 3 its folio. Any other flag opens the Comunicados screen unless
            // resumen is set.
            if (tipo.equals("Incentivos")) {
                Log.d("MensajePDF", "resultado " + result);
                datosSep = result.split(",");
                if (!result.equals("FALLO_CONEXION")) {
                    if (datosSep[1].equals("1")) {
                        // A name that resolves outside the files directory is refused before any
                        // download is attempted.
                        if (!archivoEnDirectorio(datosSep[2])) {
                            Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                        } else if (!sharedPdf.getString(tipo, "").equals(datosSep[2])) {
                            new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://www.descargas.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[2]);

                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                        } else {
                            File file = new File(getActivity().getFilesDir() + "/", datosSep[2]);
                            if (!file.exists()) {
                                editor.putString(tipo, result);
                                editor.apply();
                                new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://www.descargas.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[2]);
                            } else {
                                if (datosSep[2].equals("")) {
                                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2], datosSep[3]);
                                }
                            }
                        }
                    } else {
                        if (!resumen) {
                            Intent intent = new Intent(getActivity(), Comunicados.class);
                            intent.putExtra("titulo", tipo);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }


            } else if (tipo.equals("Comunicados")) {
                // For "Comunicados", any result other than a connection failure counts as success;
                // the list itself is read by BotonesPDF or, with resumen, only the local unread
                // count is shown.
                if (!result.equals("FALLO_CONEXION")) {
                    if (!resumen) {
                        Intent intent = new Intent(getActivity(), BotonesPDF.class);
                        intent.putExtra("coordina", true);
                        intent.putExtra("acta", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        // A new DAO instance is created before counting, and the count is read
                        // again when the badge text is set.
                        pdfSinLeerDAO = new PdfSinLeerDAO();
                        if (pdfSinLeerDAO.count() > 0) {
                            contador.setVisibility(View.VISIBLE);
                            contador.setText(String.valueOf(pdfSinLeerDAO.count()));
                        } else {
                            contador.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            } else {
                // For any other tipo the result is "name,folio"; for example "manual.pdf,F12"
                // checks and opens manual.pdf with folio F12. The download address is a fixed base
                // plus the CIA preference and the name.
                datosSep = result.split(",");
                Log.d("MensajePDF", "resultado " + result);
                if (!result.equals("FALLO_CONEXION")) {
                    if (!archivoEnDirectorio(datosSep[0])) {
                        Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                    } else if (!sharedPdf.getString(tipo, "").equals(datosSep[0])) {
                        new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://www.descargas.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[0]);
                        editor.putString(tipo, datosSep[0]);
                        editor.apply();
                    } else {
                        File file = new File(getActivity().getFilesDir() + "/", datosSep[0]);
                        if (!file.exists()) {
                            editor.putString(tipo, result);
                            editor.apply();
                            new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://www.descargas.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[0]);
                        } else {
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
         * Creates con with the task's context if no earlier task set it. DownloadTask relies on
         * this, because it uses con without creating it.
         */
        @Override
        protected String doInBackground(String... params) {
            if (con == null) {
                con = new Conexion(context);
            }
            String resultado;
            resultado = con.conectaPdf(params[0], tipo, preferences.getString("PTN", ""));
            return resultado;
        }
    }

    /**
     * Downloads a single PDF by address and opens it when the download reports success. It is
     * started only from DownloadJsonNED.onPostExecute, after that task's doInBackground has
     * created con.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;
        private String nombrePdf, folio;
        private Context context;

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
            // Only the exact result "DESCARGA_EXITOSA" counts as success. An empty file name is
            // refused even then, because PdfActivity would get nothing to open.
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
        protected String doInBackground(String... params) {

            String resultado = con.descargarPDF(params[0], nombrePdf);
            return resultado;
        }
    }

    /**
     * Sends a coordinate record built by the alert button. If the server reports no data, the
     * record is queued locally for a later send. Nothing is shown to the user in either case.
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
        protected String doInBackground(String... enviar) {
            Conexion con = new Conexion(activity);
            String resultado = con.enviaCordenadas(enviar[0]);
            // "SIN_DATOS" means the record was not accepted, so the original record is returned
            // for storage. Any other reply becomes "correcto".
            if (resultado.equals("SIN_DATOS")) {
                resultado = enviar[0];
            } else {
                resultado = "correcto";
            }
            return resultado;
        }

        @Override
        protected void onPostExecute(String result) {

            // Each failed record is stored with a fixed marker prefix through DN_Guardados_DAO.
            // The "datosLink" counter in the totalAlma file is then raised by one, so for example
            // 4 pending records become 5.
            if (!result.equalsIgnoreCase("correcto")) {
                SharedPreferences settings = getActivity().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                int totalImg = settings.getInt("datosLink", 0);
                String dato = "^°^°^°" + result;
                DN_GuardadosPOJO pojo = new DN_GuardadosPOJO(dato);
                new DN_Guardados_DAO().insert(pojo);
                totalImg = totalImg + 1;
                editor.putInt("datosLink", totalImg);
                editor.apply();
                Log.d("Mensaje", dato);
            }
        }
    }

    /**
     * Asks the server which alert list applies to the selected point, stored under puntoSelec in
     * puntoCor, then opens that list's first local indicator with the stored user ID. The progress
     * dialog is dismissed after every branch, including the error ones.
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
        protected String doInBackground(String... arg0) {
            if (con == null) {
                con = new Conexion(getActivity());
            }

            return con.getAlerta(preferences.getString("PTN", ""), puntosPref.getString("puntoSelec", ""));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // An empty reply means no list is assigned; "FALLO_CONEXION" is checked after it, so
            // the two give different messages.
            if (result.isEmpty()) {
                Toast.makeText(getActivity(), "No hay lista asignada, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else if (result.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "Ocurrio un problema con la conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else {
                List<ListaIndicadoresPOJO> listaAlerta = listaIndicadoresDAO.obtieneId(result);
                if (listaAlerta.size() > 0) {
                    Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                    intent.putExtra("tipo", listaAlerta.get(0).getInditipo());
                    intent.putExtra("opciones", listaAlerta.get(0).getIndiopciones());
                    intent.putExtra("descripcion", listaAlerta.get(0).getIndidesc());
                    intent.putExtra("idOpciones", listaAlerta.get(0).getIndiid());
                    intent.putExtra("idLista", listaAlerta.get(0).getIdlistaindicadores());
                    intent.putExtra("ciclo", listaAlerta.get(0).getIndiciclo());
                    intent.putExtra("obligatorio", listaAlerta.get(0).getIndiobligarorio());
                    intent.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                    intent.putExtra("lista", "alerta");
                    intent.putExtra("validar", true);
                    intent.putExtra("tesoreria", false);
                    intent.putExtra("contiatt",true);
                    intent.putExtra("campanasCondi",false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Collects a GPS fix before ActividadPdv opens. It holds the activity only weakly, and if the
     * activity is gone it returns "NA" and onPostExecute does nothing.
     */
    private class ObtenerCoordenadas extends AsyncTask<String, Integer, String> {
        private ProgressDialog progressDialog;
        boolean validarGps;

        boolean distanciaCorrecta = false;

        private WeakReference<Activity> mActivity;
        private Activity activity;

        ObtenerCoordenadas(Activity activity){
            this.mActivity= new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            this.activity=this.mActivity.get();
            // Clears the shared fix so a position left from an earlier run does not count as a
            // result for this one.
            datosObtenidos = "";
            if(activity!=null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Obteniendo Coordenadas");
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            this.activity=this.mActivity.get();
            if(activity!=null) {
                try {
                    String coordenadas = "";
                    // Each pass sends a new fix request through HMS when available, otherwise
                    // through Google Play services, then sleeps 400 ms. The callbacks run on the
                    // main looper, which stays free while this worker thread sleeps. The returned
                    // strings are only the value at request time.
                    for(int i=0;i<4;i++){
                        if (Constantes.areHuaweiServicesAvailable(getActivity())) {
                            coordenadas = obtenerPosicionHMS(getActivity());
                        }else{
                            coordenadas = obtenerPosicion();
                        }
                        try {
                            Thread.sleep(400);
                        }catch (Exception e){}
                        // After four passes with no fix, the inner loop reuses i for up to four
                        // more. Both loops then end, so there are at most eight requests and about
                        // 3.2 s of sleep in all. An earlier fix stops the inner loop at its fourth
                        // pass.
                        if(i==3){
                            Log.d("MensajePosicion","Guardado "+datosObtenidos);
                            if(!datosObtenidos.isEmpty()) break;
                            else {
                                for (i = 0; i < 4; i++) {
                                    if (Constantes.areHuaweiServicesAvailable(getActivity())) {
                                        coordenadas = obtenerPosicionHMS(getActivity());
                                    } else {
                                        coordenadas = obtenerPosicion();
                                    }
                                    try {
                                        Thread.sleep(400);
                                    } catch (Exception e) {
                                    }
                                    if (i == 3) {
                                        Log.d("MensajePosicion2", "Guardado2 " + datosObtenidos);
                                        if (!datosObtenidos.isEmpty()) break;
                                    }
                                }
                            }
                        }
                    }
                    // "OK" only says that some fix arrived; its accuracy is not checked here.
                    // "ERROR" covers any exception, and onPostExecute treats it like "NA".
                    return datosObtenidos.isEmpty() ? "NA" : "OK";
                } catch (Exception e) {
                    e.printStackTrace();
                    return "ERROR";
                }
            }else{
                return "NA";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            this.activity=this.mActivity.get();
            if(activity!=null) {
                // Removes every callback registered during this run before acting on the result,
                // so late fixes no longer write to datosObtenidos.
                quitarCallbacks(activity);
                switch (s) {
                    case "OK":
                        // A fix alone is not enough; the user must also have a stored point,
                        // otherwise the point error is shown instead.
                        if (!listaPuntosAlmacenados.isEmpty()) {
                            intent = new Intent(getActivity(), ActividadPdv.class);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        } else {
                            dialogoGps("El id de punto no es correcto");
                        }
                        break;
                    default:
                        dialogoGps("No se obtuvo una coordenada precisa intente de nuevo");
                        break;
                }
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Shows a cancellable GPS dialog with the given message. It is used for GPS being off, a
     * missing point and a fix that was not obtained.
     */
    private void dialogoGps(String texto) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(true);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("GPS");

        TextView text = dialog.findViewById(R.id.text);
        text.setText(texto);
        text.setTextSize(15);

        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertaa);

        Button dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Iteration over a synchronized list must hold its lock, so each loop runs inside a block on
     * that list. That way no callback can be added while updates are being removed and the list
     * cleared.
     */
    private void quitarCallbacks(Activity activity) {
        synchronized (callbacksGms) {
            for (LocationCallback cb : callbacksGms) {
                LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(cb);
            }
            callbacksGms.clear();
        }
        synchronized (callbacksHms) {
            for (com.huawei.hms.location.LocationCallback cb : callbacksHms) {
                com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(cb);
            }
            callbacksHms.clear();
        }
    }

    /**
     * Requests high-accuracy Google Play services updates and keeps a new fix only when it
     * improves on the stored one. It returns the current shared value at once, which usually comes
     * before the callback has run.
     */
    private String obtenerPosicion() {
        LocationRequest locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Snapshot of the stored fix taken when the request is made. An empty value splits into
        // one element, so the first fix is always accepted.
        String[] datosSep = datosObtenidos.split(",");

        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(getActivity());
        LocationCallback callback = new LocationCallback() {
            @Override
            public void onLocationResult(@NonNull LocationResult locationResult) {
                super.onLocationResult(locationResult);
                // Each callback removes itself on its first result, so a request yields at most
                // one fix; it stays in callbacksGms until quitarCallbacks clears it.
                LocationServices.getFusedLocationProviderClient(getActivity()).removeLocationUpdates(this);
                if (locationResult.getLocations().size() > 0) {
                    int latestLocationIndex = locationResult.getLocations().size() - 1;
                    // When a fix is already stored, the new one replaces it only if its accuracy
                    // radius is smaller. For example, with "19.4,-99.1,25.0" stored, a fix with
                    // accuracy 12.5 replaces it and one with 30 is dropped.
                    if (datosSep.length == 3) {
                        if (Float.parseFloat(datosSep[2]) > locationResult.getLocations().get(latestLocationIndex).getAccuracy()) {
                            datosObtenidos = "";
                            datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                            datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                            datosObtenidos += String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                        }
                    } else {
                        datosObtenidos = "";
                        datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                        datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                        datosObtenidos += String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                    }
                    Log.d("MensajePosicion22", "Posicion " + datosObtenidos);

                }
            }
        };
        // Added to the list before the request is sent, so quitarCallbacks can remove it even if
        // no location ever arrives.
        callbacksGms.add(callback);
        fusedLocationProviderClient.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());
        return datosObtenidos;
    }

    /**
     * The HMS version of obtenerPosicion, limited to one update per request. The update request is
     * sent only inside the settings-check listener, whatever the outcome of that check, so the fix
     * can arrive later than with obtenerPosicion.
     */
    private String obtenerPosicionHMS(Activity activity) {
        com.huawei.hms.location.LocationRequest locationRequest = new com.huawei.hms.location.LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(3000);
        locationRequest.setPriority(com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setNumUpdates(1);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        Task<LocationSettingsResponse> locationSettingsResponseTask = com.huawei.hms.location.LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());
        locationSettingsResponseTask.addOnCompleteListener(new OnCompleteListener<LocationSettingsResponse>() {
            @Override
            public void onComplete(@NonNull Task<LocationSettingsResponse> task) {
                // The snapshot is taken when the settings check completes, not when this method is
                // called, so a fix stored in between is the one compared against.
                String[] datosSep = datosObtenidos.split(",");
                com.huawei.hms.location.LocationCallback callback = new com.huawei.hms.location.LocationCallback() {
                    @Override
                    public void onLocationResult(@NonNull com.huawei.hms.location.LocationResult locationResult) {
                        super.onLocationResult(locationResult);
                        com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(activity).removeLocationUpdates(this);
                        if (locationResult.getLocations().size() > 0) {
                            int latestLocationIndex = locationResult.getLocations().size() - 1;
                            if (datosSep.length == 3) {
                                if (Float.parseFloat(datosSep[2]) > locationResult.getLocations().get(latestLocationIndex).getAccuracy()) {
                                    datosObtenidos = "";
                                    datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                                    datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                                    datosObtenidos += String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                                }
                            } else {
                                datosObtenidos = "";
                                datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLatitude() + ",");
                                datosObtenidos += (locationResult.getLocations().get(latestLocationIndex).getLongitude() + ",");
                                datosObtenidos += String.valueOf(locationResult.getLocations().get(latestLocationIndex).getAccuracy());
                            }
                            Log.d("MensajePosicion22", "Posicion " + datosObtenidos);

                        } else {
                            Log.d("MensajeLocation", "No se encontraron coordenadas");
                        }
                    }
                };
                // Registered before the request is sent so quitarCallbacks can remove it. If the
                // settings check finishes after quitarCallbacks has run, the callback stays in the
                // list until the next run clears it.
                callbacksHms.add(callback);
                com.huawei.hms.location.LocationServices.getFusedLocationProviderClient(activity).requestLocationUpdates(locationRequest, callback, Looper.getMainLooper());
            }
        });
        return datosObtenidos;
    }

}
