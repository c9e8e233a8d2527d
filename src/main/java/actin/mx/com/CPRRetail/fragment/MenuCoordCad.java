/*
 * Runs a menu screen whose tiles open a map viewer, a chart viewer, a demo form and alert lists,
 * and fetch server-provided PDFs of type comision, Incentivos and Comunicados, while a downward
 * swipe re-syncs visit points. onCreateView loads the preference files and the Conexion instance
 * that later listeners and the nested AsyncTasks read. Most tiles route through onClick, which
 * first requires a selected visit point and saves its id to MyPrefs. PDF requests run
 * DownloadJson, which uses a cached file name per type to choose between downloading with
 * DownloadTask and opening the local copy in PdfActivity. The ATTUID dialog validates an entered
 * id locally or through Buscar; for the apertura list it also resets daily data and queues any
 * message the server answers with SIN_DATOS in DN_Guardados_DAO.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Comunicados;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorGrafica;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MenuCoordCad extends Fragment implements View.OnClickListener {
    private View view;
    private TextView nombreId;
    /**
     * cia is read in onCreateView and ptn in onViewCreated; ptn goes into every server request
     * below and cia becomes a folder segment of the PDF download URL.
     */
    private String ptn,cia,flcoach,hora,miFecha,tamaño,resultadoPDF;
    /**
     * Each file is opened once in onCreateView; visorCanta receives the two chart results written
     * by graf, and Mapa is cleared before VisorMapa is opened.
     */
    private SharedPreferences preferences,puntosPref,attuidShared,sharedPdf,prefeVisorCan,prefeMapa;
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Editor on the pdf file; DownloadJson stores here, under its tipo key, the last file name
     * fetched, so a repeat request for the same name can open the local copy instead of
     * downloading.
     */
    private SharedPreferences.Editor editor;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * Captured when the fragment is built and compared with Build.VERSION_CODES.S, so API 31 and
     * newer skip the storage-permission check before downloading.
     */
    private int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Request codes: 1 for comision and Incentivos, whose grant only shows a toast, and 2 for
     * Comunicados, whose grant opens the Comunicados screen directly from
     * onRequestPermissionsResult.
     */
    private final int PERMISO_ALMACENAMIENTO = 1, PERMISO_ALMACENAMIENTO2 = 2;
    /**
     * Refreshed on each apertura confirmation; the inicio message and the coordinate message both
     * format this single instant, so their date and time agree.
     */
    private Date horaIni = new Date();
    /**
     * Shared by DownloadJson and DownloadTask; the other nested tasks build their own Conexion.
     */
    private Conexion con;
    /**
     * Fields rather than locals because the dialog listeners, the TextWatcher and
     * Buscar.onPostExecute all toggle them: validarATTUID stays visible until a lookup succeeds,
     * then dialogButton takes its place.
     */
    private Button validarATTUID,dialogButton;
    /**
     * Set once the dialog has shown a lookup result; the next text edit sees it, clears the name
     * label and swaps the buttons back to validation mode.
     */
    private boolean validAtt = false;
    private ImageView ivwMyCoach;
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();
    private ComunicadosPOJO comunicadosPOJO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates fragment_coordcad and opens the preference files; the listeners set in
        // onViewCreated and the nested tasks read these fields, which works because the framework
        // calls onCreateView before onViewCreated.
        View rootView = inflater.inflate(R.layout.fragment_coordcad, container, false);
        attuidShared = rootView.getContext().getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
        preferences = rootView.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPdf = rootView.getContext().getSharedPreferences("pdf",Context.MODE_PRIVATE);
        puntosPref = rootView.getContext().getSharedPreferences("puntoCor",Context.MODE_PRIVATE);
        prefeVisorCan = rootView.getContext().getSharedPreferences("visorCanta", Context.MODE_PRIVATE);
        prefeMapa = rootView.getContext().getSharedPreferences("Mapa",Context.MODE_PRIVATE);
        // Wiped each time the view is built, so chart results stored by an earlier graf run are
        // gone until a new chain completes.
        prefeVisorCan.edit().clear().apply();
        editor = sharedPdf.edit();
        // Read with empty defaults; only a flcoach of S, in any letter case, makes onViewCreated
        // show and wire the extra launcher icon.
        cia = preferences.getString("CIA","");
        flcoach = preferences.getString("FLVIEW","");
        con = new Conexion(rootView.getContext());
        // Kept so handlers and task callbacks can reach a Context later through view.getContext().
        view = rootView;
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivwMyCoach = view.findViewById(R.id.ivwMyCoach);

        // For any other flcoach value neither visibility nor a listener is set here, so the
        // layout's own settings for the icon apply.
        if(flcoach.equalsIgnoreCase("S")){
            ivwMyCoach.setVisibility(View.VISIBLE);
            ivwMyCoach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the launch intent of another installed package; null means the
                    // package is absent or has no launchable activity, which the else branch
                    // reports with a toast.
                    Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage("com.actin.cprmycoachmx");
                    if (launchIntent != null) {
                        startActivity(launchIntent);//null pointer check in case package name was not found
                    }else{
                        Toast.makeText(getContext(), "CPR My Coach no se encuentra instalado en este dispositivo", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        ImageView ivwComunicados = view.findViewById(R.id.comunicadoscoor);
        ImageView ivwDemo = view.findViewById(R.id.demo);
        ImageView ivwComisiones = view.findViewById(R.id.comisiones);
        final ImageView ivwVisor = view.findViewById(R.id.visor);
        ImageView ivwEncuestas = view.findViewById(R.id.encuestas);
        ImageView ivwAlertas = view.findViewById(R.id.alertas);
        // Lets onCreateOptionsMenu add the menuco items to the host's toolbar.
        setHasOptionsMenu(true);
        // Pantalla picks one of the size profiles below; an empty or unknown value falls to
        // default and the field is rewritten as "default".
        tamaño = preferences.getString("Pantalla", "");
        ptn = preferences.getString("PTN", "");
        // Starting values for cases that leave one unchanged: "grande" only raises height, giving
        // 150 wide by 130 high at margins 52,280, "chico" gives 80 by 45 at 35,80, and default
        // gives 150 by 150 at 52,170.
        int height = 90, width = 150, upMargin = 280,lefMargin = 52;

        switch(tamaño){
            case "grande":
                height = 130;
                lefMargin = 52;
                break;
            case "standar":
                lefMargin = 40;
                upMargin = 160;
                width = 110;
                break;
            case "moto":
                lefMargin = 52;
                height = 95;
                width = 115;
                upMargin = 175;
                break;
            case "chico":
                upMargin = 80;
                height = 45;
                lefMargin = 35;
                width = 80;
                break;
            case "extra":
                lefMargin = 90;
                height = 280;
                width = 290;
                upMargin = 490;
                break;
            case "grandex":
                lefMargin = 100;
                upMargin = 700;
                height = 180;
                width = 210;
                break;
            default:
                upMargin = 170;
                height = 150;
                tamaño = "default";
                break;
        }

        // All six tiles get the same width and height, in pixels, through their existing
        // LayoutParams before ivwDemo receives new params below.
        ivwDemo.getLayoutParams().height = height;
        ivwDemo.getLayoutParams().width = width;
        ivwComunicados.getLayoutParams().height = height;
        ivwComunicados.getLayoutParams().width = width;
        ivwVisor.getLayoutParams().height = height;
        ivwVisor.getLayoutParams().width = width;
        ivwComisiones.getLayoutParams().height = height;
        ivwComisiones.getLayoutParams().width = width;
        ivwEncuestas.getLayoutParams().height = height;
        ivwEncuestas.getLayoutParams().width = width;
        ivwAlertas.getLayoutParams().height = height;
        ivwAlertas.getLayoutParams().width = width;

        // Copies the params of ivwComunicados, already resized above, so ivwDemo keeps the same
        // size while only its left and top margins change; the cast to RelativeLayout.LayoutParams
        // expects a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ivwComunicados.getLayoutParams());
        layoutParams.setMargins(lefMargin,upMargin,0,0);
        ivwDemo.setLayoutParams(layoutParams);

        // Handled here rather than in onClick, so it needs no selected visit point; Mapa and
        // visorCanta are cleared first and selItem 1 is passed to the viewer.
        ivwEncuestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                Intent intent = new Intent(getActivity(),VisorMapa.class);
                intent.putExtra("selItem",1);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        ivwVisor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a chain of two graf tasks: the current month first, then the previous
                // month, and only then VisorGrafica.
                new graf("actual").execute();
            }
        });

        // Opens the dynamic form directly with a fixed configuration in the extras and validar
        // false, skipping both the visit-point check and the ATTUID dialog; all stored images are
        // deleted before the screen starts.
        ivwDemo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                    intent.putExtra("lista","demo");
                    intent.putExtra("validar",false);
                    intent.putExtra("tipo","O_O_B_N_E_H_");
                    intent.putExtra("opciones","1~0~2~10~3~20~4~50~5~100~6~150~7~200~8~300~9~500~10~1000~11~600~12~800~13~900~14~1200~_1~SIM (Chip)~2~Equipo Nuevo~_1~Seleccione~____");
                    intent.putExtra("descripcion","RECARGA_PROPIEDAD_PORTABILIDAD_DN_ICC_FOTO TICKET RECARGA_");
                    intent.putExtra("idOpciones","1_2_3_4_5_6_");
                    intent.putExtra("idLista","2");
                    intent.putExtra("ciclo","N_S_N_N_N_N_");
                    new ImagenesDAO().borrarTodo();
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
            }
        });

        // These three tiles share onClick, so each of them requires a selected visit point.
        ivwComunicados.setOnClickListener(this);

        ivwComisiones.setOnClickListener(this);

        ivwAlertas.setOnClickListener(this);

        // Deslizar hacia abajo sincroniza los puntos
        final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            // Distances are in pixels and velocity in pixels per second: vertical travel over 120
            // with speed over 200 counts as a swipe. Upward swipes are consumed without action,
            // downward ones start Sincronizar, and an exception, such as a null start event, falls
            // back to the default handler.
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    if ((e1.getY() - e2.getY()) > 120 && Math.abs(velocityY) > 200) {
                        return true;
                    } else if ((e2.getY() - e1.getY()) > 120 && Math.abs(velocityY) > 200) {
                        // Example: a finger moving from y=300 to y=450 at velocityY 800 travels
                        // 150, over the 120 threshold, so the points are synced.
                        new Sincronizar().execute();
                        return true;
                    }

                } catch (Exception e) {
                    return super.onFling(e1, e2, velocityX, velocityY);
                }
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets GestureDetector keep tracking the gesture, which
                // it needs before it can report onFling.
                return true;
            }
        });

        // Attached to the fragment root, so only touches that no child view consumes reach the
        // detector.
        view.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });
    }

    /**
     * Dispatches by view id after the visit-point check, with branches for incentivos, comisiones,
     * comunicadoscoor, demo, encuestas and alertas; a view with any other id only saves the point
     * id.
     */
    @Override
    public void onClick(View v){
        // puntoValido and puntoSelecPos come from the puntoCor file; when no point is marked
        // valid, every tile routed here just shows a toast.
        if (puntosPref.getBoolean("puntoValido", false)) {
            // Position into the list loaded below; it must be smaller than that list's size, since
            // get(indice) is called without a range check.
            int indice = puntosPref.getInt("puntoSelecPos", 0);
            SharedPreferences.Editor punto = preferences.edit();
            // Points for the stored ATTUID and current ptn; the chosen point's id is written to
            // MyPrefs before any tile action, so later screens and the coordinate message can read
            // "id".
            List<PuntoPOJO> pojoList =
                    new PuntoDAO().obtienePuntosAttuid(attuidShared.getString("ATTUID", ""), ptn);
            if (pojoList.size() == 0) {
                Toast.makeText(view.getContext(), "No hay punto para este ptn", Toast.LENGTH_LONG).show();
            } else {
                punto.putString("id", pojoList.get(indice).getIdpunto());
                punto.apply();
                if (v.getId() == R.id.incentivos) {
                    // From API 31 on, the download starts without any WRITE_EXTERNAL_STORAGE
                    // check.
                    if (currentapiVersion >= Build.VERSION_CODES.S) {
                        String ciaNum = preferences.getString("NUMCIA", "");
                        String[] datos = {ciaNum + "," + ptn + ",I"};
                        new DownloadJson(getActivity(), "Incentivos").execute(datos);
                    } else {
                        // Below API 31 the download starts only if the permission is already
                        // granted; otherwise only the request is made, and since code 1 just shows
                        // a toast the user taps the tile again after granting.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            // Both branches make the same request, so the rationale check does not
                            // change the outcome.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO);

                            } else {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO);
                            }
                        } else {
                            String ciaNum = preferences.getString("NUMCIA", "");
                            String[] datos = {ciaNum + "," + ptn + ",I"};
                            new DownloadJson(getActivity(), "Incentivos").execute(datos);
                        }
                    }
                } else if (v.getId() == R.id.comisiones) {
                    if (currentapiVersion >= Build.VERSION_CODES.S) {
                        String ciaNum = preferences.getString("NUMCIA", "");
                        String[] datos = {ciaNum + "," + ptn + ",M"};
                        new DownloadJson(getActivity(), "comision").execute(datos);
                    } else {
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO);

                            } else {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO);
                            }
                        } else {
                            String ciaNum = preferences.getString("NUMCIA", "");
                            String[] datos = {ciaNum + "," + ptn + ",M"};
                            new DownloadJson(getActivity(), "comision").execute(datos);
                        }
                    }
                } else if (v.getId() == R.id.comunicadoscoor) {
                    // Starts the download and opens the Comunicados screen with an empty titulo at
                    // once, so both run side by side.
                    if (currentapiVersion >= Build.VERSION_CODES.S) {
                        String ciaNum = preferences.getString("NUMCIA", "");
                        String[] datos = {ciaNum + "," + ptn + ",C"};
                        new DownloadJson(getActivity(), "Comunicados").execute(datos);
                        Intent intent = new Intent(view.getContext(), Comunicados.class);
                        intent.putExtra("titulo","");
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                    } else {
                        // This request uses code 2, so a grant in onRequestPermissionsResult opens
                        // Comunicados without starting the download.
                        if (ContextCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                                PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO2);

                            } else {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        PERMISO_ALMACENAMIENTO2);
                            }
                        } else {
                            Intent intent = new Intent(view.getContext(), Comunicados.class);
                            intent.putExtra("titulo","");
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                            String ciaNum = preferences.getString("NUMCIA", "");
                            String[] datos = {ciaNum + "," + ptn + ",C"};
                            new DownloadJson(getActivity(),"Comunicados").execute(datos);
                        }
                    }
                } else if(v.getId() == R.id.demo){
                    // Takes the second row from getAll, so the table must hold at least two rows;
                    // the dialog title is the text before the first underscore of its description,
                    // e.g. "RECARGA_PROPIEDAD_" gives "RECARGA".
                    int indexDemo =1;
                    List<ListaIndicadoresPOJO> pojoListDemo = listaIndicadoresDAO.getAll();
                    String tipoDemo = pojoListDemo.get(indexDemo).getIndiid();
                    String descripcionDemo = pojoListDemo.get(indexDemo).getIndidesc();
                    String radioTipoDemo = pojoListDemo.get(indexDemo).getInditipo();
                    String radioCicloDemo = pojoListDemo.get(indexDemo).getIndiciclo();
                    String radioopcionesDemo = pojoListDemo.get(indexDemo).getIndiopciones();
                    String idListaDemo = pojoListDemo.get(indexDemo).getIdlistaindicadores();
                    // Passing "demo" as lista makes the dialog check the id against local
                    // AttuidDAO rows rather than calling Buscar.
                    dialogoAttuid(descripcionDemo.split("_")[0], tipoDemo, descripcionDemo, radioTipoDemo, radioCicloDemo, radioopcionesDemo, idListaDemo, "demo");
                } else if(v.getId() == R.id.encuestas){
                    // Same as the encuestas listener above except that no selItem extra is passed.
                    prefeMapa.edit().clear().apply();
                    prefeVisorCan.edit().clear().apply();
                    startActivity(new Intent(getActivity(),VisorMapa.class));
                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                } else if(v.getId() == R.id.alertas){
                    String todosIds = "";
                    ListaIndicadoresPOJO listaIndicadoresPOJO = null;
                    List<ListaIndicadoresPOJO> pojoListAlertas;
                    // Called with 19 and 22; the ids of the returned rows are joined with a
                    // trailing comma, e.g. ids 5 and 8 give "5,8,".
                    pojoListAlertas = listaIndicadoresDAO.obtenerTodosIds(19,22);
                    if(pojoListAlertas.size()>0){
                        for(int i=0;i<pojoListAlertas.size();i++){
                            listaIndicadoresPOJO = pojoListAlertas.get(i);
                            todosIds+= listaIndicadoresPOJO.getIdlistaindicadores()+",";
                        }
                    }
                    if(pojoListAlertas.size()==0){
                        Toast.makeText(getActivity(),"No hay lista alerta para este ptn",Toast.LENGTH_SHORT).show();
                    }else{
                        // With exactly one row, listaIndicadoresPOJO still holds that row from the
                        // loop, so the form opens for it with validar true.
                        if(pojoListAlertas.size()==1){
                            Intent intent = new Intent(getActivity(),IndicadoresOpcionesDinamico.class);
                            intent.putExtra("tipo",listaIndicadoresPOJO.getInditipo());
                            intent.putExtra("opciones",listaIndicadoresPOJO.getIndiopciones());
                            intent.putExtra("descripcion",listaIndicadoresPOJO.getIndidesc());
                            intent.putExtra("idOpciones",listaIndicadoresPOJO.getIndiid());
                            intent.putExtra("idLista",listaIndicadoresPOJO.getIdlistaindicadores());
                            intent.putExtra("ciclo",listaIndicadoresPOJO.getIndiciclo());
                            intent.putExtra("lista","alerta");
                            intent.putExtra("validar",true);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        }else{
                            // With several rows, the chosen point's fields and the id list go to
                            // MyPrefs for ListListaIndicadores; etiquetasDesc is put twice and the
                            // id list, put last, is the value applied.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("descripcion", pojoList.get(indice).getDescripcion());
                            editor.putString("id", pojoList.get(indice).getIdpunto());
                            editor.putString("posicionDire", pojoList.get(indice).getPosicionDire());
                            editor.putString("posicionCo", pojoList.get(indice).getPosicionCo());
                            editor.putString("etiquetasDesc", pojoList.get(indice).getEtiquetasdesc());
                            editor.putString("etiquetas",".LISTAS");
                            editor.putString("etiquetasDesc",todosIds);
                            editor.apply();
                            Intent intent = new Intent(view.getContext(), ListListaIndicadores.class);
                            intent.putExtra("campanasCondi",false);
                            intent.putExtra("multilinea",false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        }
                    }
                }
            }
        } else {
            Toast.makeText(getActivity(), "No se ha seleccionado punto de visita", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resolves the name against the app files folder with canonical paths and accepts it only if
     * the result lies strictly inside: "a.pdf" passes, while "../a.pdf" or a path elsewhere fails,
     * as does any IOException. A null or empty name returns true.
     */
    private boolean nombreEnCarpeta(String nombre) {
        if (nombre == null || nombre.isEmpty()) {
            return true;
        }
        try {
            File base = view.getContext().getFilesDir().getCanonicalFile();
            File archivo = new File(base, nombre).getCanonicalFile();
            return archivo.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens PdfActivity for a stored file name and folio with request code 1234; reached when a
     * cached file exists and after DownloadTask reports success.
     */
    public void iniciarPdf(String docNombre, String folio){
        Intent intent = new Intent(getActivity(),PdfActivity.class);
        intent.putExtra("docname",docNombre);
        intent.putExtra("folio",folio);
        startActivityForResult(intent,1234);
    }

    /**
     * Handles the two codes used by onClick. A non-empty result whose first entry is denied shows
     * a toast; every other case, an empty grantResults array included, takes the else branch.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Permiso de almacenamiento autorizado", Toast.LENGTH_LONG).show();
                }
            }
            break;

            case PERMISO_ALMACENAMIENTO2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(view.getContext(), Comunicados.class);
                    intent.putExtra("titulo","");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                }
            }
            break;
        }
    }

    /**
     * Asks the server through conectaPdf which file matches a request, then either downloads it
     * with DownloadTask or opens the local copy; tipo selects both the reply layout and the
     * sharedPdf key.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {
       private ProgressDialog dialog;
       private String datosSep[];
       private Context context;
       private String tipo;

        public DownloadJson(Context context,String tipo){
            this.context = context;
            this.tipo = tipo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancelable, so the screen stays blocked until onPostExecute dismisses it.
            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Runs off the main thread and uses the fragment's con and ptn fields.
            String resultado = con.conectaPdf(params[0],tipo,ptn);
            return  resultado;
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            dialog.dismiss();
            // For Comunicados and Incentivos the reply is comma-separated with a flag at index 1,
            // the file name at 2 and the folio at 3, e.g. "x,1,a.pdf,7"; when the flag is 1 the
            // reply must hold all four fields, and any other flag opens the Comunicados list
            // titled with tipo instead.
            if(tipo.equals("Comunicados") || tipo.equals("Incentivos")){
                Log.d("MensajePDF","resultado " + resultado);
                datosSep = resultado.split(",");
                if(!resultado.equals("FALLO_CONEXION")){
                    if(datosSep[1].equals("1")){
                        // A name that resolves outside the files folder is refused with the same
                        // message as a failed download.
                        if(!nombreEnCarpeta(datosSep[2])){
                            Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                        }else if(!sharedPdf.getString(tipo, "").equals(datosSep[2])){
                            DownloadTask downloadTask = new DownloadTask(getActivity(), datosSep[2],datosSep[3]);
                            downloadTask.execute("https://downloads.example/cpr/files/multimedia/"+cia+"/" +datosSep[2]);
                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                        }else {
                            // Same name as last time: the local file is reused if it still exists,
                            // otherwise it is fetched again.
                            File fil = new File(view.getContext().getFilesDir() + "/", datosSep[2]);
                            if (!fil.exists()) {
                                editor.putString(tipo, resultado);
                                editor.apply();
                                DownloadTask downloadTask = new DownloadTask(getActivity(), datosSep[2],datosSep[3]);
                                downloadTask.execute("https://downloads.example/cpr/files/multimedia/"+ cia +"/" + datosSep[2]);
                            } else {
                                resultadoPDF = "Guardado";
                                Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");
                                // Guards against opening an empty name, which nombreEnCarpeta lets
                                // through.
                                if (datosSep[2].equals("")) {
                                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2],datosSep[3]);
                                }
                            }
                        }
                    }else{
                        Intent intent = new Intent(view.getContext(), Comunicados.class);
                        intent.putExtra("titulo",tipo);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                    }
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            }else{
                // For any other tipo, comision here, the reply carries the file name at index 0
                // and the folio at index 1 with no flag; the same cache rules apply.
                datosSep = resultado.split(",");
                Log.d("MensajePDF","resultado " + resultado);
                if(!resultado.equals("FALLO_CONEXION")){
                    if(!nombreEnCarpeta(datosSep[0])){
                        Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                    }else if(!sharedPdf.getString(tipo, "").equals(datosSep[0])){
                        DownloadTask downloadTask = new DownloadTask(getActivity(),datosSep[0],datosSep[1]);
                        downloadTask.execute("https://downloads.example/cpr/files/multimedia/"+cia+"/" +datosSep[0]);
                        editor.putString(tipo, datosSep[0]);
                        editor.apply();
                    }else {
                        File fil = new File(view.getContext().getFilesDir() + "/", datosSep[0]);
                        if (!fil.exists()) {
                            editor.putString(tipo, resultado);
                            editor.apply();
                            DownloadTask downloadTask = new DownloadTask(getActivity(), datosSep[0],datosSep[1]);
                            downloadTask.execute("https://downloads.example/cpr/files/multimedia/"+ cia +"/" + datosSep[0]);
                        } else {
                            resultadoPDF = "Guardado";
                            Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");
                            if (datosSep[0].equals("")) {
                                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                            } else {
                                iniciarPdf(datosSep[0],datosSep[1]);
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
     * Shows a modal dialog for an id of at least 6 characters, checked through Buscar for lista
     * "apertura" and against local AttuidDAO rows otherwise. The confirm button appears only after
     * a lookup shows a result, and confirming opens IndicadoresOpcionesDinamico with the form
     * parameters passed in here.
     */
    public void dialogoAttuid(final String titulo, final String indiId, final String indiDesc, final String indiTipo, final String indiCiclo, final String indiOpciones, final String idLista,final String lista){
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attuid);
        dialog.setCancelable(false);
        TextView txtTitulo =  dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setTextSize(20);
        txtTitulo.setText(titulo);
        final EditText att = dialog.findViewById(R.id.attuid);
        Drawable valCaracter =  att.getBackground();
        valCaracter.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(valCaracter);
        colorCursor(att,R.drawable.cursor_coo);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open as the dialog appears; each button below toggles it again
        // with HIDE_IMPLICIT_ONLY.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        validarATTUID = dialog.findViewById(R.id.validar);
        nombreId = dialog.findViewById(R.id.userId);
        // dialogButton is assigned further down, but before dialog.show(), so it is set by the
        // time any of these listeners can run.
        validarATTUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String edtAtt = att.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // The length check uses the raw text; local lookups uppercase it, e.g. "ab12cd" is
                // searched as "AB12CD", while Buscar receives it unchanged.
                if(edtAtt.length() < 6){
                    Toast.makeText(view.getContext(),"El "+ titulo + " debe ser minimo de 6 caracteres",Toast.LENGTH_SHORT).show();
                }else{
                    if(lista.equals("apertura")){
                        new Buscar(getActivity()).execute(edtAtt);
                    }else{
                        AttuidDAO attuidDAO = new AttuidDAO();
                        List<AttuidPOJO> pojoList = attuidDAO.obtenerIdLista(edtAtt.toUpperCase());
                        if(pojoList.size()>0){
                            String nombre = pojoList.get(0).getNombreId();
                            nombreId.setText(nombre);
                            validarATTUID.setVisibility(View.GONE);
                            dialogButton.setVisibility(View.VISIBLE);
                            validAtt = true;
                        }else{
                            Toast.makeText(getActivity(),"El "+edtAtt+"no ha hecho apertura",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

        // Enter on the field repeats the validar button logic; returning false lets the EditText
        // still process the key.
        att.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if(event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER)){
                    String edtAtt = att.getText().toString();
                    if(edtAtt.length() < 6){
                        Toast.makeText(view.getContext(),"El "+ titulo + " debe ser minimo de 6 caracteres",Toast.LENGTH_SHORT).show();
                    }else{
                        if(lista.equals("apertura")){
                            new Buscar(getActivity()).execute(edtAtt);
                        }else{
                           AttuidDAO attuidDAO = new AttuidDAO();
                            List<AttuidPOJO> pojoList = attuidDAO.obtenerIdLista(edtAtt.toUpperCase());
                            if(pojoList.size()>0){
                                String nombre = pojoList.get(0).getNombreId();
                                nombreId.setText(nombre);
                                validarATTUID.setVisibility(View.GONE);
                                dialogButton.setVisibility(View.VISIBLE);
                                validAtt = true;
                            }else{
                                Toast.makeText(getActivity(),"El "+edtAtt+"no ha hecho apertura",Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                return false;
            }

        });

        // Any edit after a result was shown clears the name, shows validar again and hides the
        // confirm button, so the button is only reachable while the text matches the last lookup.
        att.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(validAtt){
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
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again at confirm time; the TextWatcher keeps it equal to the text last
                // validated.
                String atendiot = att.getText().toString();
                AttuidDAO attuidDAO = new AttuidDAO();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                if(atendiot.length() < 6){
                    Toast.makeText(view.getContext(),"El "+ titulo + " debe ser minimo de 6 caracteres",Toast.LENGTH_SHORT).show();
                }else{
                    // For apertura, the first confirmation on a new calendar day resets the daily
                    // state before the form opens.
                    if(lista.equals("apertura")){
                        SharedPreferences pref = view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String dia = pref.getString("dia","");
                        // Today's dd/MM/yyyy string is compared with the stored day; any
                        // difference starts the reset and stores the new day and time.
                        DateFormat df = new SimpleDateFormat("HH:mm:ss");
                        horaIni = new Date();
                        hora = df.format(horaIni);
                        DateFormat df1 = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = df1.format(horaIni);
                        if(!dia.equals(miFecha)){
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putString("dia",miFecha);
                            editor.putString("hora",hora);
                            editor.apply();
                            // Clears apertura and cierreAt in MyPrefs so both start false for the
                            // new day.
                            SharedPreferences.Editor editors = preferences.edit();
                            editors.putBoolean("apertura",false);
                            editors.putBoolean("cierreAt",false);
                            editors.apply();
                            // Deletes the local files of stored Comunicados, only for names that
                            // stay inside the files folder, before their table rows are removed.
                            List<ComunicadosPOJO> comunicadosPOJOList = comunicadosDAO.getAll();
                            if(comunicadosPOJOList.size()>0){
                                for(int i=0; i < comunicadosPOJOList.size();i++){
                                    File file = new File(view.getContext().getFilesDir() + "/", comunicadosPOJOList.get(i).getNombre());
                                    if(nombreEnCarpeta(comunicadosPOJOList.get(i).getNombre()) && file.exists()){
                                        Log.d("MensajeBorrar",""+file.delete());
                                    }else{
                                        Log.d("MensajeBorrar","No existe");
                                    }
                                }
                            }
                            comunicadosDAO.deleteAll();
                            attuidDAO.deleteAll();
                            view.getContext().getSharedPreferences("listasllenas",Context.MODE_PRIVATE).edit().clear().apply();
                            ListasDAO listasDAO = new ListasDAO();
                            listasDAO.deleteAll();
                            // Resetting SQLITE_SEQUENCE for LISTAS_POJO makes new rows number from
                            // 1 again after deleteAll.
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            // The separators are stripped, so the inicio message is ptn, the date
                            // as ddMMyyyy and the time as HHmmss, comma-joined.
                            miFecha = miFecha.replace("/","");
                            hora = hora.replace(":","");
                            String datos = ptn + "," +miFecha + "," + hora;
                            new enviaInicio(getActivity()).execute(datos);
                        }
                        // Coordinates are sent when at least one of latitud and longitud is
                        // non-empty; the message reuses horaIni, so its date and time match the
                        // inicio message, and ends with 0.
                        String latInt = preferences.getString("latitud","");
                        String longInt = preferences.getString("longitud","");
                        if(!latInt.isEmpty() || !longInt.isEmpty()){
                            DateFormat dfa = new SimpleDateFormat("HHmmss");
                            hora = dfa.format(horaIni);
                            DateFormat df2 = new SimpleDateFormat("ddMMyyyy");
                            miFecha = df2.format(horaIni);
                            // This local ptn reads the same PTN key as the field.
                            String ptn = preferences.getString("PTN","");
                            String id = preferences.getString("id","");
                            String datos = ptn + "," + id + "," + miFecha + "," + hora + "," + latInt + "," + longInt + "," + 0;
                            new EnviaDatosServer(getActivity()).execute(datos);
                        }
                        // The apertura form also receives the looked-up name and firmaCoor true.
                        Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                        intent.putExtra("lista", lista);
                        intent.putExtra("validar",true);
                        intent.putExtra("tipo",indiTipo);
                        intent.putExtra("opciones",indiOpciones);
                        intent.putExtra("descripcion",indiDesc);
                        intent.putExtra("idOpciones",indiId);
                        intent.putExtra("idLista",idLista);
                        intent.putExtra("ciclo",indiCiclo);
                        intent.putExtra("attuid",atendiot);
                        intent.putExtra("nombreid",nombreId.getText().toString());
                        intent.putExtra("contiatt",true);
                        intent.putExtra("firmaCoor",true);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                        dialog.dismiss();
                    }else{
                        // Other lists need a local row for the uppercased id, and that row's
                        // attuid replaces the typed text in the extras; ventas passes validar
                        // false and every other list true.
                        List<AttuidPOJO> pojoList1 = attuidDAO.obtenerIdLista(atendiot.toUpperCase());
                        if(pojoList1.size()>0){
                            atendiot = pojoList1.get(0).getAttuid();
                            Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", lista);
                            if(lista.equals("ventas")){
                                intent.putExtra("validar",false);
                            }else{
                                intent.putExtra("validar",true);
                            }
                            intent.putExtra("tipo",indiTipo);
                            intent.putExtra("opciones",indiOpciones);
                            intent.putExtra("descripcion",indiDesc);
                            intent.putExtra("idOpciones",indiId);
                            intent.putExtra("idLista",idLista);
                            intent.putExtra("ciclo",indiCiclo);
                            intent.putExtra("attuid",atendiot);
                            intent.putExtra("contiatt",true);
                            intent.putExtra("firmaCoor",false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in,R.anim.left_out);
                            dialog.dismiss();
                        }else{
                            // nombreId holds the name from the last lookup, which may be empty.
                            Toast.makeText(getActivity(),"Usuario "+nombreId.getText().toString()+" no ha hecho apertura",Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });

        Button dialogButtonCancelar =  dialog.findViewById(R.id.cancelAtt);
        dialogButtonCancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only hides the keyboard and closes the dialog; nothing is stored.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // Cambia el drawable del cursor por reflexion
    public static void colorCursor(EditText editText, int color){
        // Writes the private TextView field mCursorDrawableRes through reflection, so the int must
        // be a drawable resource id such as R.drawable.cursor_coo. Any failure, e.g.
        // NoSuchFieldException or IllegalAccessException, is only logged and the cursor stays as
        // it was.
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, color);
        } catch (Exception ignored) {
            Log.d("Mensaje","Cursor");
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menuco, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // right opens the host's right-hand menu through Principal.openMenu(1), so the fragment
        // must be hosted by Principal or the cast throws.
        switch (item.getItemId()) {
            case R.id.right:
                    ((Principal) getActivity()).openMenu(1);//abre el menu de la derecha
                break;
        }
        // The superclass is called for every item, right included.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks an id with the server through conectaAtt and writes the outcome into the dialog's
     * nombreId label.
     */
    private class Buscar extends AsyncTask<String, Void,String> {
        private Activity activity;
        private ProgressDialog dialog;
        public Buscar(Activity activity){
            this.activity = activity;
        }

        @SuppressLint("StringFormatInvalid")
        @Override
        protected String doInBackground(String... params) {
            Conexion con = new Conexion(activity);
            String resp = con.conectaAtt(params[0]);
            // An empty server answer ("SIN_DATOS") becomes "error", which is handled like
            // "No Encontrado.".
            resp = (resp.equals("SIN_DATOS")) ? "error" : resp;
            return resp;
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
            // Every branch sets validAtt, so the next edit clears the label; only the default
            // branch, which takes the reply as the person's name, reveals the confirm button.
            switch (result){
                case "FALLO_CONEXION":
                    nombreId.setText("");
                    Toast.makeText(getActivity(),"Por favor revisa tu conexión de internet",Toast.LENGTH_SHORT).show();
                    validAtt = true;
                    break;
                case "error":
                case "No Encontrado.":
                    nombreId.setText("No existe este ATTUID");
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
     * Sends ptn and the stored ATTUID through conectaSincro; any reply other than FALLO_CONEXION,
     * in any letter case, is reported as success.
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
            String idusuario = attuidShared.getString("ATTUID","");
            Conexion con = new Conexion(getActivity());
            String resultado = con.conectaSincro(ptn,idusuario);
            return resultado;
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            if(resultado.equalsIgnoreCase("FALLO_CONEXION")){
                Toast.makeText(getActivity(),"No se pudo conectar al servidor intente de nuevo",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }else{
                Toast.makeText(getActivity(),"Puntos Actualizados",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }
    }

    /**
     * Fetches chart data for one month through graficasVisor; mes is "actual" or "anterior" and
     * picks both the month sent and the visorCanta key written.
     */
    private class graf extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private String mes;
        SharedPreferences.Editor editorVisor;
        public graf(String mes) {
            this.mes = mes;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The editor is taken on the main thread when the task starts and committed in
            // onPostExecute.
            editorVisor = prefeVisorCan.edit();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Descargando...");
            dialog.setCancelable(false);
            dialog.show();
        }
        @Override
        protected String doInBackground(String... params) {
            DateFormat df1 = new SimpleDateFormat("MM/yyyy");
            Date date = new Date();
            String mesActual = df1.format(date);
            // MM/yyyy is split into month and year strings; for "actual" they are sent as
            // formatted, with a leading zero such as "05".
            String[] datos = mesActual.split("/");
            if(mes.equals("anterior")) {
                try {
                    int mesNumero = Integer.parseInt(datos[0]);
                    int añoNumero = Integer.parseInt(datos[1]);
                    // Month 1 rolls back to 12 of the previous year; otherwise the month drops by
                    // one, e.g. "05" becomes "4", without a leading zero because String.valueOf is
                    // used.
                    if (mesNumero == 1) {
                        añoNumero -= 1;
                        mesNumero = 12;
                    } else {
                        mesNumero -= 1;
                    }
                    datos[0] = String.valueOf(mesNumero);
                    datos[1] = String.valueOf(añoNumero);
                } catch (Exception e){
                    Log.d("MensajeFecha",e.getMessage());
                    return "FALLO_CONEXION";
                }
            }
            Conexion con = new Conexion(getActivity());
            String resultado = con.graficasVisor(ptn,datos[0],datos[1]);
            return resultado;
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            if(resultado.equalsIgnoreCase("FALLO_CONEXION")){
                Toast.makeText(getActivity(),"No se pudo conectar al servidor intente de nuevo",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }else{
                Log.d("MensajeGraf",resultado);
                // The "actual" result is stored and a second task fetches the previous month; only
                // that second task opens VisorGrafica, so whenever the viewer opens both keys were
                // written in this run.
                if(mes.equals("actual")){
                    editorVisor.putString("resultadoActual",resultado);
                    editorVisor.apply();
                    new graf("anterior").execute();
                }else{
                    editorVisor.putString("resultadoAnterior",resultado);
                    editorVisor.apply();
                    Intent intent = new Intent(getActivity(), VisorGrafica.class);
                    startActivity(intent);
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Sends the coordinate message through enviaCordenadas; a SIN_DATOS reply makes doInBackground
     * return the original message, any other reply returns "correcto".
     */
    private class EnviaDatosServer extends AsyncTask<String,Void, String> {
        private Activity activity;
        public EnviaDatosServer(Activity activity){
            this.activity = activity;
        }
        @Override
        protected void onPreExecute(){
        }
        @SuppressLint("StringFormatInvalid")
        protected String doInBackground(String... params) {
            String cordenadas;
            Conexion con = new Conexion(activity);
            cordenadas = con.enviaCordenadas(params[0]);
            cordenadas = (cordenadas.equals("SIN_DATOS")) ?
                    params[0] : "correcto";
            return cordenadas;
        }

        protected  void onPostExecute(String resultado){
            // Anything but "correcto" is the unsent message: it is stored in DN_Guardados_DAO
            // behind a fixed prefix, and the datosLink counter in totalAlma goes up by one.
            if(!resultado.equalsIgnoreCase("correcto")){
                SharedPreferences prefe = view.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefe.edit();
                int num = prefe.getInt("datosLink",0);
                DN_GuardadosPOJO dn_guardadosPOJO = new DN_GuardadosPOJO("^°^°^°" + resultado );
                DN_Guardados_DAO dn_guardados_dao = new DN_Guardados_DAO();
                dn_guardados_dao.insert(dn_guardadosPOJO);
                edit.putInt("datosLink",num + 1);
                edit.apply();
                Log.d("Mensaje", "^°^°^°" + resultado);
            }
        }
    }

    /**
     * Sends the inicio message through enviaDatos with the type "inicio", keeping the payload in
     * inicioDia so that a SIN_DATOS reply can store it for later.
     */
    private class enviaInicio extends AsyncTask<String,Void, String> {
        private Activity activity;
        String inicioDia = "";
        public enviaInicio(Activity activity){
            this.activity = activity;
        }
        @Override
        protected void onPreExecute(){ }
        @SuppressLint("StringFormatInvalid")
        protected String doInBackground(String... params) {
            inicioDia = params[0];
            Conexion con = new Conexion(activity);
            String resultado = con.enviaDatos(inicioDia,"inicio");
            return resultado;
        }
        protected  void onPostExecute(String result){
            // Only SIN_DATOS stores the message, joined to the word inicio, and raises the same
            // datosLink counter; any other reply only logs.
            if(result.equals("SIN_DATOS")){
                SharedPreferences prefe = view.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = prefe.edit();
                int num = prefe.getInt("datosLink",0);
                DN_GuardadosPOJO dn_guardadosPOJO = new DN_GuardadosPOJO(inicioDia + "¬" + "inicio");
                DN_Guardados_DAO dn_guardados_dao = new DN_Guardados_DAO();
                dn_guardados_dao.insert(dn_guardadosPOJO);
                edit.putInt("datosLink",num + 1);
                edit.apply();
            }else{
                Log.d("Mensaje", "Se mando el inicio");
            }
        }
    }

    /**
     * Downloads the URL given to execute into a file named nombrePdf through descargarPDF and
     * opens it in PdfActivity when the reply is DESCARGA_EXITOSA.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String nombrePdf,folio;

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
        protected String doInBackground(String... params) {
            // Uses the fragment's shared con; the returned text is compared with DESCARGA_EXITOSA
            // in onPostExecute.
            String resultado = con.descargarPDF(params[0],nombrePdf);
            return  resultado;
        }

        @Override
        protected void onPostExecute(String resultado) {
            super.onPostExecute(resultado);
            dialog.dismiss();
            if(resultado.equals("DESCARGA_EXITOSA")){
                // An empty name is never opened, even after a reported success.
                if(nombrePdf.equals("")){
                    Toast.makeText(getActivity(),"No se pudo descargar el archivo intente de nuevo",Toast.LENGTH_LONG).show();
                }else{
                    iniciarPdf(nombrePdf,folio);
                }
            }else{
                Toast.makeText(getActivity(),"No se pudo descargar el archivo intente de nuevo",Toast.LENGTH_LONG).show();
            }
        }
    }
}
