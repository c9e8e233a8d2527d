/*
 * Shows the checklists configured for the current point as a searchable list, marks the ones
 * already saved for that point with a check icon, and opens the question screen for a chosen list.
 * onCreate picks a theme, resets the per-day visit counters and reads the user id. iniciaPantalla
 * then reads the point, button and tag settings from "MyPrefs" and builds arrayListaIndicadores
 * from the ListasMpopDAO catalog plus the saved ids from ListasDAO, and iniciarListView binds that
 * list to the adapter. When the question screen returns "correcto", llenaLista rebuilds the same
 * list and, in coordinator mode, records how complete the point is and marks its button as filled.
 * The back arrow and back key only let a coordinator or acta user leave once the saved ids cover
 * every shown row, and a screenshot taken while the screen is started raises a non-cancelable
 * bottom sheet.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.ListListaIndicadoresAdapter;
import actin.mx.com.CPRRetail.bean.ListaIndicadoresBean;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.ListasMpopDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.ListasMpopPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ListasIndicadoresMpop extends AppCompatActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    /**
     * spfListaFil ("Listafil") holds the current counter day under "FechaLista" plus the per point
     * and per list visit counts read in onItemClick; all of it is wiped when the day changes.
     */
    SharedPreferences sharedPref, spfListaFil;
    SharedPreferences.Editor speListaFil;
    private Toolbar tool;

    private String attuid = "", nombreid = "";
    private String posicionDire = "", posicionCo = "";
    private String idPunto, etiquetasPosicion[], nombreLugar;
    private String etiquetas, etiquetasDesc;
    private String ptn, pass;

    private EditText searchView1;
    private ListView listListaIndicadores;
    private ListListaIndicadoresAdapter adapter;
    ListaIndicadoresBean listaIndicadoresBean;
    /**
     * Full catalog from ListasMpopDAO as loaded in iniciaPantalla; the whitelist branch of
     * llenaLista reads this same list again.
     */
    List<ListasMpopPOJO> indicadoresalmacenados;
    /**
     * Rows shown by the adapter; iniciaPantalla appends to it and llenaLista clears and refills
     * the same instance, so the adapter built in iniciarListView keeps pointing at it.
     */
    private ArrayList<ListaIndicadoresBean> arrayListaIndicadores = new ArrayList<>();
    private String indicadoresGuardados;
    /**
     * Ids of the lists already saved for this point, split from the first ListasDAO row. It stays
     * null when no row was ever found, which the exit handlers test for, and its length is
     * compared with the row count to decide completeness.
     */
    private String[] indicadoresSeparados;
    /**
     * Comma separated list ids copied from the "listas" preference when a tag contains ".LISTAS";
     * used as a whitelist by iniciaPantalla and llenaLista.
     */
    private String validar = "";
    private String urlmapa, lat, lon;
    SharedPreferences.Editor editorReinicia;
    SharedPreferences sharedReinicia;
    private String boton, listas = "", idArray, tamaño = "";
    private Bitmap resultado = null;
    /**
     * coordinador and acta come from the starting Intent and select the completeness rules used by
     * llenaLista and by both exit handlers.
     */
    private boolean coordinador = false, nuevo = false;
    private boolean acta = false;
    /**
     * Set while scanning the tags in iniciaPantalla; when true, llenaLista rebuilds only the lists
     * named in validar.
     */
    boolean verificar = false;
    private ArrayList<String> alsStrListas = new ArrayList<>();
    /**
     * idBtn is "-" when no "idBtn" preference exists; "-" means saved ids are looked up by point
     * and user, any other value by point and button.
     */
    private String idBtn = "", nomBoton = "";

    private DateFormat dateFormat;
    private Date date;

    /**
     * Screenshot Detection
     **/
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    /**
     * Preference file names: MyPREFERENCES holds session and point data, REINICIA holds the
     * "reinicia" flag, ATTUIDSHARED holds the user id and name.
     */
    final String MyPREFERENCES = "MyPrefs";
    final String REINICIA = "MyReload";
    private final String ATTUIDSHARED = "ATTUID";

    private SharedPreferences attuidShared;
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;


    /**
     * BottomSheet ScreenShot
     **/
    private BottomSheetScreenShot bottomSheetScreenShot;

    private boolean multilinea = false;
    private boolean campanasCondi = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "MyReload" editor is kept in a field because llenaLista and both exit handlers write
        // the "reinicia" flag through it.
        sharedReinicia = getSharedPreferences(REINICIA, Context.MODE_PRIVATE);
        editorReinicia = sharedReinicia.edit();
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        // The theme is only switched on API 21 and above. "CODASIS" selects it: "SID" gives theme
        // 0, "COORD" or "COORDCAD" gives theme 2, anything else, including a missing value, gives
        // theme 1.
        if (currentapiVersion >= 21) {
            if (sharedPref.getString("CODASIS", "").equals("SID")) {
                ThemeUtils.setTheme(0);
                ThemeUtils.onActivityCreateSetTheme(this);
            } else if (sharedPref.getString("CODASIS", "").equals("COORD") || sharedPref.getString("CODASIS", "").equals("COORDCAD")) {
                ThemeUtils.setTheme(2);
                ThemeUtils.onActivityCreateSetTheme(this);
            } else {
                ThemeUtils.setTheme(1);
                ThemeUtils.onActivityCreateSetTheme(this);
            }
        }

        // These window calls come before setContentView because a window feature must be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_list_lista_indicadores);
        spfListaFil = getSharedPreferences("Listafil", Context.MODE_PRIVATE);
        speListaFil = spfListaFil.edit();
        // Los contadores de visitas por lista se reinician cada dia
        if (spfListaFil.getString("FechaLista", "NA").equalsIgnoreCase("NA")) {
            // On the first run today's date is stored in "yyyy-MM-dd" form as the start of the
            // counter day, without clearing anything.
            SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd");
            Date fecha = Calendar.getInstance().getTime();
            speListaFil.putString("FechaLista", formateador.format(fecha));
            speListaFil.apply();
        } else {
            SimpleDateFormat formateador = new SimpleDateFormat("yyyy-MM-dd");
            Date fecha = Calendar.getInstance().getTime();
            // On a later day the stored date differs, so every key in "Listafil" is removed,
            // including all visit counters, and the new date is written. The clear is committed
            // synchronously first so the wipe is persisted before the fresh date is queued with
            // apply.
            if (!spfListaFil.getString("FechaLista", "NA").equalsIgnoreCase(formateador.format(fecha))) {
                speListaFil.clear();
                speListaFil.commit();
                speListaFil.putString("FechaLista", formateador.format(fecha));
                speListaFil.apply();
            }
        }

        // attuid is used later to look up saved lists when no button is selected and to query the
        // point rows in llenaLista.
        attuidShared = getSharedPreferences(ATTUIDSHARED, Context.MODE_PRIVATE);
        attuid = attuidShared.getString(ATTUIDSHARED, "");
        nombreid = attuidShared.getString("nombreUsu", "");

        // iniciaPantalla reads attuid, so it must run after the lines above.
        iniciaPantalla();
    }

    /**
     * Reads the session and point settings, wires the search box, loads the catalog and the saved
     * ids, fills arrayListaIndicadores and finally binds the list. It only appends to
     * arrayListaIndicadores, so it is meant to run once, from onCreate.
     */
    public void iniciaPantalla() {
        /*
         * Obtenemos el ToolBar (Incluido con el layout) y se lo colocamos a la
         * actividad como ActionBar
         * */
        tool = findViewById(R.id.my_awesome_toolbar2);
        setSupportActionBar(tool);
        // The toolbar shadow starts hidden because the list starts scrolled to the top; the scroll
        // listener in iniciarListView toggles it afterwards.
        findViewById(R.id.shadow).setVisibility(View.GONE);
        ListasMpopDAO listasDAO = new ListasMpopDAO();


        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // All of these come from "MyPrefs" and default to empty strings; idPunto identifies the
        // point and serves below as toolbar title, lookup key and preference key prefix.
        ptn = sharedPref.getString("PTN", "");
        pass = sharedPref.getString("PIN", "");
        nombreLugar = sharedPref.getString("descripcion", "");
        idPunto = sharedPref.getString("id", "");

        posicionDire = sharedPref.getString("posicionDire", "");
        posicionCo = sharedPref.getString("posicionCo", "");
        etiquetas = sharedPref.getString("etiquetas", "");
        etiquetasDesc = sharedPref.getString("etiquetasDesc", "");
        boton = sharedPref.getString("boton", "");
        tamaño = sharedPref.getString("Pantalla", "");
        nuevo = sharedPref.getBoolean("nuevo", false);
        listas = sharedPref.getString("listas", "");

        // Defaults to "-" when no button is set, which drives the choice between the two ListasDAO
        // lookups.
        idBtn = sharedPref.getString("idBtn", "-");
        nomBoton = sharedPref.getString("btnNombre", "");
        Log.d("MensajeBoton", "Boton " + idBtn);


        /*
         * Habilitamos la flecha para indicar que hay una ventana
		 * "hacia atras" ademas del home
		 */
        tool.setNavigationIcon(R.drawable.back_norm);

        tool.setTitleTextColor(getResources().getColor(R.color.blanco));
        /*
         * Asignamos el titulo del ToolBar
		 */
        setTitle(idPunto);


        searchView1 = findViewById(R.id.buscPunto);
        /* Barra de busqueda */


        /*
         * Agregamos un listener para detectar cuando se cambia el texto
		 */
        searchView1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Every edit hands the full text to the adapter's filter. adapter is only assigned
                // in iniciarListView at the end of this method, so the box must receive no text
                // before that call. Clearing the box in onActivityResult also passes through here
                // with an empty string.
                ListasIndicadoresMpop.this.adapter.filter(arg0.toString());
            }
        });


        etiquetasPosicion = posicionCo.split(",");

        // The catalog of all lists is read once here and kept in indicadoresalmacenados.
        indicadoresalmacenados = listasDAO.getAll();
        ListasDAO listasDAO1 = new ListasDAO();

        // "coordina" turns on coordinator mode and "acta" the acta exit rule; both default to
        // false when absent from the extras.
        Bundle receiveBundle = this.getIntent().getExtras();
        coordinador = receiveBundle.getBoolean("coordina", false);
        acta = receiveBundle.getBoolean("acta", false);
        // If reading "campanasCondi" throws, the flag falls back to false.
        try {
            campanasCondi = receiveBundle.getBoolean("campanasCondi", false);
        } catch (Exception e) {
            e.printStackTrace();
            campanasCondi = false;
        }

        // The value read from preferences is replaced by "Sin datos" here, which selects the first
        // branch below.
        etiquetasDesc="Sin datos";

        Log.d("MensajeEtiquetas", "Datos de " + etiquetasDesc);

        // Rows are built in one of three ways. "Sin datos" lists every catalog entry. Other tag
        // text filters the entries by the ".LISTAS" setting. An empty value lists every entry, as
        // in the first case.
        if (!etiquetasDesc.equals("")) {
            if (etiquetasDesc.equals("Sin datos")) {

                List<ListasPOJO> indicadoresSelecGuardados;
                // Saved ids are looked up by point and user when no button is selected ("-"),
                // otherwise by point and button; only the first returned row is used.
                if(idBtn.equalsIgnoreCase("-")){
                    indicadoresSelecGuardados  = listasDAO1.obtenerIdLista(idPunto, attuid);
                }else {
                    indicadoresSelecGuardados = listasDAO1.obtenerIdListaBtn(idPunto, idBtn);
                }
                if (indicadoresSelecGuardados.size() > 0) {
                    // Saved ids are one comma separated string; for example "12, 15" splits into
                    // "12" and " 15".
                    indicadoresSeparados = indicadoresSelecGuardados.get(0)
                            .getIdlistas().split(",");
                }

                for (ListasMpopPOJO indicadores : indicadoresalmacenados) {
                    Log.d("Mensaje", "Entro sin datos");
                    // Each catalog entry gets a new bean that copies its fields and starts with
                    // the empty icon.
                    listaIndicadoresBean = new ListaIndicadoresBean();
                    listaIndicadoresBean.setIdListaIndicadores(indicadores
                            .getIdlistaindicadores());
                    listaIndicadoresBean
                            .setDescripcion(indicadores.getDescripcion());
                    listaIndicadoresBean.setIndiid(indicadores.getIndiid());
                    listaIndicadoresBean.setIndidesc(indicadores.getIndidesc());
                    listaIndicadoresBean.setInditipo(indicadores.getInditipo());
                    listaIndicadoresBean.setIndiciclo(indicadores.getIndiciclo());
                    listaIndicadoresBean.setIndiopciones(indicadores.getIndiopciones());
                    listaIndicadoresBean.setIndiObliga(indicadores.getIndiobligarorio());
                    listaIndicadoresBean.setEstado(R.drawable.iconvacio);


                    // Spaces are stripped from each saved id and it is compared ignoring case, so
                    // with saved "12, 15" the entries whose id is "12" or "15" get the check icon.
                    // The size check keeps indicadoresSeparados from being read when nothing was
                    // saved.
                    if (indicadoresSelecGuardados.size() > 0) {
                        for (String oplista : indicadoresSeparados) {
                            String opciones = oplista.replace(" ", "");
                            if (indicadores.getIdlistaindicadores().equalsIgnoreCase(opciones)) {
                                listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                            }
                        }
                    }

                    arrayListaIndicadores.add(listaIndicadoresBean);
                }
            } else {
                String prueba[];
                // Tags are comma separated in etiquetas and their descriptions underscore
                // separated in etiquetasDesc, and the two are paired by index.
                prueba = etiquetas.split(",");
                String prueba2[] = etiquetasDesc.split("_");
                for (int x = 0; x < prueba.length; x++) {
                    // Any .LISTAS tag sets verificar. A match copies the "listas" preference into
                    // validar and blanks that tag and its description.
                    if (prueba[x].contains(".LISTAS")) {
                        verificar = true;
                        validar = listas;
                        prueba2[x] = "";
                        prueba[x] = "";
                    }
                }

                if (verificar) {
                    Log.d("MensajeFiltro", "Listas " + validar+" - "+idBtn);

                    // Entries of validar act as a whitelist of list ids; for example "3,7" keeps
                    // only lists 3 and 7.
                    String nuevoPrueba[] = validar.split(",");

                    List<ListasPOJO> indicadoresSelecGuardados;
                    if(idBtn.equalsIgnoreCase("-")){
                        indicadoresSelecGuardados  = listasDAO1.obtenerIdLista(idPunto, attuid);
                    }else {
                        indicadoresSelecGuardados = listasDAO1.obtenerIdListaBtn(idPunto, idBtn);
                    }

                    if (indicadoresSelecGuardados.size() > 0) {
                        Log.d("MensajeFiltro", "Listas " + indicadoresSelecGuardados.size());
                        indicadoresSeparados = indicadoresSelecGuardados.get(0)
                                .getIdlistas().split(",");
                        Log.d("MensajeFiltro", "Listas tamaño " + indicadoresSeparados.length);
                    } else {
                        Log.d("MensajeFiltro", "Vacio");
                    }
                    for (ListasMpopPOJO indicadores : indicadoresalmacenados) {
                        listaIndicadoresBean = new ListaIndicadoresBean();
                        listaIndicadoresBean
                                .setIdListaIndicadores(indicadores
                                        .getIdlistaindicadores());
                        listaIndicadoresBean
                                .setDescripcion(indicadores
                                        .getDescripcion());
                        listaIndicadoresBean.setIndiid(indicadores
                                .getIndiid());
                        listaIndicadoresBean
                                .setIndidesc(indicadores
                                        .getIndidesc());
                        listaIndicadoresBean
                                .setInditipo(indicadores
                                        .getInditipo());
                        listaIndicadoresBean
                                .setIndiciclo(indicadores
                                        .getIndiciclo());
                        listaIndicadoresBean
                                .setIndiopciones(indicadores
                                        .getIndiopciones());
                        listaIndicadoresBean.setIndiObliga(indicadores.getIndiobligarorio());
                        listaIndicadoresBean
                                .setEstado(R.drawable.iconvacio);
                        for (String nuevoPrueba2 : nuevoPrueba) {
                            // An empty entry also matches, so an empty validar, which split turns
                            // into one empty string, keeps every catalog entry. An id named twice
                            // is added twice. The bean is added before its icon is decided, and
                            // the icon still shows because the list holds the same object.
                            if (nuevoPrueba2.equals(indicadores.getIdlistaindicadores())||nuevoPrueba2.equals("")) {
                                arrayListaIndicadores
                                        .add(listaIndicadoresBean);

                                if (indicadoresSelecGuardados.size() > 0) {
                                    for (String oplista : indicadoresSeparados) {
                                        String opciones = oplista.replace(" ", "");
                                        if (indicadores.getIdlistaindicadores().equalsIgnoreCase(opciones)) {
                                            listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                                        }
                                    }
                                }


                            }
                        }
                    }
                } else {
                    Log.d("Mensaje", "cargando lista");
                    // With no ".LISTAS" tag, every catalog entry is listed.
                    List<ListasPOJO> indicadoresSelecGuardados;

                    if(idBtn.equalsIgnoreCase("-")){
                        indicadoresSelecGuardados  = listasDAO1.obtenerIdLista(idPunto, attuid);
                    }else {
                        indicadoresSelecGuardados = listasDAO1.obtenerIdListaBtn(idPunto, idBtn);
                    }

                    for (ListasMpopPOJO indicadores : indicadoresalmacenados) {
                        listaIndicadoresBean = new ListaIndicadoresBean();
                        listaIndicadoresBean
                                .setIdListaIndicadores(indicadores
                                        .getIdlistaindicadores());
                        listaIndicadoresBean.setDescripcion(indicadores
                                .getDescripcion());
                        listaIndicadoresBean.setIndiid(indicadores
                                .getIndiid());
                        listaIndicadoresBean.setIndidesc(indicadores
                                .getIndidesc());
                        listaIndicadoresBean.setInditipo(indicadores
                                .getInditipo());
                        listaIndicadoresBean.setIndiciclo(indicadores
                                .getIndiciclo());
                        listaIndicadoresBean
                                .setIndiopciones(indicadores.getIndiopciones());
                        listaIndicadoresBean
                                .setIndiObliga(indicadores.getIndiobligarorio());


                        listaIndicadoresBean.setEstado(R.drawable.iconvacio);


                        if (indicadoresSelecGuardados.size() > 0) {
                            for (String oplista : indicadoresSeparados) {
                                String opciones = oplista.replace(" ", "");
                                if (indicadores.getIdlistaindicadores().equalsIgnoreCase(opciones)) {
                                    listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                                }
                            }}

                        arrayListaIndicadores.add(listaIndicadoresBean);
                    }
                }
            }
        } else {
            // An empty description is handled like "Sin datos": every entry is listed and the
            // saved ones are checked.
            List<ListasPOJO> indicadoresSelecGuardados;

            if(idBtn.equalsIgnoreCase("-")){
                indicadoresSelecGuardados  = listasDAO1.obtenerIdLista(idPunto, attuid);
            }else {
                indicadoresSelecGuardados = listasDAO1.obtenerIdListaBtn(idPunto, idBtn);
            }
            if (indicadoresSelecGuardados.size() > 0) {
                indicadoresSeparados = indicadoresSelecGuardados.get(0)
                        .getIdlistas().split(",");
            }
            for (ListasMpopPOJO indicadores : indicadoresalmacenados) {
                Log.d("Mensaje", "Entro sin datos2");
                listaIndicadoresBean = new ListaIndicadoresBean();
                listaIndicadoresBean.setIdListaIndicadores(indicadores
                        .getIdlistaindicadores());
                listaIndicadoresBean.setDescripcion(indicadores
                        .getDescripcion());
                listaIndicadoresBean.setIndiid(indicadores
                        .getIndiid());
                listaIndicadoresBean.setIndidesc(indicadores
                        .getIndidesc());
                listaIndicadoresBean.setInditipo(indicadores
                        .getInditipo());
                listaIndicadoresBean.setIndiciclo(indicadores
                        .getIndiciclo());
                listaIndicadoresBean
                        .setIndiopciones(indicadores
                                .getIndiopciones());
                listaIndicadoresBean.setIndiObliga(indicadores.getIndiobligarorio());
                listaIndicadoresBean
                        .setEstado(R.drawable.iconvacio);


                if (indicadoresSelecGuardados.size() > 0) {
                    for (String oplista : indicadoresSeparados) {
                        String opciones = oplista.replace(" ", "");
                        if (indicadores.getIdlistaindicadores().equalsIgnoreCase(opciones)) {
                            listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                        }
                    }}

                arrayListaIndicadores.add(listaIndicadoresBean);
            }
        }

        // The rows are complete at this point, so the adapter can be built from them.
        iniciarListView();

    }

    /**
     * Binds arrayListaIndicadores to a new adapter and registers this activity for taps and long
     * presses. ListView resolves to a class in this package, since android.widget.ListView is not
     * imported, and that class supplies the up and down scroll callbacks.
     */
    public void iniciarListView() {
        listListaIndicadores = findViewById(R.id.listListaIndicadores);
        adapter = new ListListaIndicadoresAdapter(this, arrayListaIndicadores, false);
        adapter.notifyDataSetChanged();
        listListaIndicadores.setAdapter(adapter);
        listListaIndicadores.setOnItemClickListener(this);
        listListaIndicadores.setOnItemLongClickListener(this);
        listListaIndicadores
                .setOnDetectScrollListener(new ListView.OnDetectScrollListener() {

                    @Override
                    public void onUpScrolling() {
                        // Scrolling up keeps the shadow visible unless the first row is back at
                        // the top; scrolling down always shows it.
                        if (listListaIndicadores.getFirstVisiblePosition() == 0) {
                            findViewById(R.id.shadow).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                        }

                    }

                    @Override
                    public void onDownScrolling() {
                        findViewById(R.id.shadow).setVisibility(View.VISIBLE);

                    }
                });

    }

    /**
     * Rebuilds the rows after a list was answered. It re-reads the catalog and the saved ids and
     * refills arrayListaIndicadores. In coordinator mode it also records the point's completeness
     * and, when the point is complete, marks its button as filled. campanas additionally sets the
     * "reinicia" flag.
     */
    public void llenaLista(boolean campanas) {
        ListasMpopDAO listasDAO = new ListasMpopDAO();
        ListasDAO listasDAO1 = new ListasDAO();
        List<ListasMpopPOJO> listasAlmacenadas = listasDAO.getAll();
        // Cleared in place so the shared ArrayList keeps its identity.
        arrayListaIndicadores.clear();

        List<ListasPOJO> indicadoresSelecGuardados;

        if(idBtn.equalsIgnoreCase("-")){
            indicadoresSelecGuardados  = listasDAO1.obtenerIdLista(idPunto, attuid);
        }else {
            Log.d("MensajeBoton", " Lista Boton "+idPunto+" - "+idBtn );
            indicadoresSelecGuardados = listasDAO1.obtenerIdListaBtn(idPunto, idBtn);
        }
        // When no row is found, indicadoresSeparados keeps whatever it held before.
        if (indicadoresSelecGuardados.size() > 0) {
            indicadoresSeparados = indicadoresSelecGuardados.get(0)
                    .getIdlistas().split(",");
        } else {
            Log.d("MensajeVisitas", "No hay ");
            indicadoresSeparados = new String[0];
        }

        // verificar was fixed in iniciaPantalla; when it is true, only the whitelisted ids are
        // rebuilt, taken from the catalog loaded at start.
        if (verificar) {

            String nuevoPrueba[] = validar.split(",");

            for (ListasMpopPOJO indicadores : indicadoresalmacenados) {
                listaIndicadoresBean = new ListaIndicadoresBean();
                listaIndicadoresBean
                        .setIdListaIndicadores(indicadores
                                .getIdlistaindicadores());
                listaIndicadoresBean
                        .setDescripcion(indicadores
                                .getDescripcion());
                listaIndicadoresBean.setIndiid(indicadores
                        .getIndiid());
                listaIndicadoresBean
                        .setIndidesc(indicadores
                                .getIndidesc());
                listaIndicadoresBean
                        .setInditipo(indicadores
                                .getInditipo());
                listaIndicadoresBean
                        .setIndiciclo(indicadores
                                .getIndiciclo());
                listaIndicadoresBean
                        .setIndiopciones(indicadores
                                .getIndiopciones());
                listaIndicadoresBean
                        .setIndiObliga(indicadores.getIndiobligarorio());

                listaIndicadoresBean
                        .setEstado(R.drawable.iconvacio);
                // Only exact id matches are kept here; unlike iniciaPantalla, an empty entry keeps
                // nothing. The icon is decided before the bean is added.
                for (String nuevoPrueba2 : nuevoPrueba) {
                    if (nuevoPrueba2.equals(indicadores
                            .getIdlistaindicadores())) {
                        if (indicadoresSelecGuardados.size() > 0) {
                            for (String oplista : indicadoresSeparados) {
                                String opciones = oplista.replace(" ", "");
                                if (indicadores.getIdlistaindicadores().equalsIgnoreCase(opciones)) {
                                    listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                                }
                            }}
                        arrayListaIndicadores
                                .add(listaIndicadoresBean);
                    }
                }
            }

        } else {

            // Without a whitelist every entry of the freshly read catalog is listed; the null
            // check covers the case where no saved ids were ever found.
            for (ListasMpopPOJO indicadores : listasAlmacenadas) {
                listaIndicadoresBean = new ListaIndicadoresBean();
                listaIndicadoresBean.setIdListaIndicadores(indicadores
                        .getIdlistaindicadores());
                listaIndicadoresBean.setDescripcion(indicadores
                        .getDescripcion());
                listaIndicadoresBean.setIndiid(indicadores.getIndiid());
                listaIndicadoresBean.setIndidesc(indicadores.getIndidesc());
                listaIndicadoresBean.setInditipo(indicadores.getInditipo());
                listaIndicadoresBean.setIndiciclo(indicadores.getIndiciclo());
                listaIndicadoresBean.setIndiopciones(indicadores.getIndiopciones());
                listaIndicadoresBean.setIndiObliga(indicadores.getIndiobligarorio());
                listaIndicadoresBean.setEstado(R.drawable.iconvacio);
                if (indicadoresSeparados != null) {
                    for (String oplista : indicadoresSeparados) {
                        String opciones = oplista.replace(" ", "");
                        if (indicadores.getIdlistaindicadores().equalsIgnoreCase(opciones)) {
                            listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                        }
                    }
                }
                arrayListaIndicadores.add(listaIndicadoresBean);
            }

        }

        // Outside coordinator mode a new adapter is set here so the refilled rows are shown.
        if (!coordinador) {
            adapter = new ListListaIndicadoresAdapter(this, arrayListaIndicadores, false);
            listListaIndicadores.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Coordinator only: the point's state is stored in "listasllenas" under "statusPuntos_"
        // plus the point id.
        if (coordinador) {

            SharedPreferences sharedPreferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorAll = sharedPreferences.edit();
            // Completeness compares counts, not ids: with 5 rows and 5 saved ids the point is
            // "completo", with 3 saved ids it is "medio", and with none it is "vacio".
            if (indicadoresSeparados.length >= arrayListaIndicadores.size()) {
                editorAll.putString("statusPuntos_" + idPunto, "completo");
                // This local idBtn is the "BotonesLlenados" preferences and hides the idBtn field
                // inside this block; the key point id + "tipoBoton" holds the type of the button
                // being filled.
                SharedPreferences idBtn = getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE);
                SharedPreferences.Editor editorBtn = idBtn.edit();

                PuntoDAO puntoDAO = new PuntoDAO();
                // Point rows are fetched by point, user and ptn; only the first row whose id
                // equals idPunto is updated, then the loop stops.
                List<PuntoPOJO> puntoPOJOS = puntoDAO.obtieneDatoIDPunto(idPunto, attuid, ptn);

                // Marca como llenado el boton del punto segun su tipo
                if (puntoPOJOS.size() > 0) {
                    for (int x = 0; x < puntoPOJOS.size(); x++) {
                        if (puntoPOJOS.get(x).getIdpunto().equalsIgnoreCase(idPunto)) {
                            PuntoPOJO puntoPOJO = puntoPOJOS.get(x);
                            Log.d("MensajeBotonLlena", "llenado " + idBtn.getString(idPunto + "tipoBoton", ""));
                            // Each known type sets the matching flag of the point row to "N" and
                            // writes point id + type as "N" in "BotonesLlenados". For example,
                            // type "carr" sets carrera to "N" and key idPunto + "carr" to "N". An
                            // unknown or missing type changes no flag, but the row is still saved.
                            if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("prote")) {
                                puntoPOJO.setProteccion("N");
                                editorBtn.putString(idPunto + "prote", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("carr")) {
                                puntoPOJO.setCarrera("N");
                                editorBtn.putString(idPunto + "carr", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("teso")) {
                                puntoPOJO.setTesoreria("N");
                                editorBtn.putString(idPunto + "teso", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("chop")) {
                                puntoPOJO.setChop("N");
                                editorBtn.putString(idPunto + "chop", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("marc")) {
                                puntoPOJO.setMarca("N");
                                editorBtn.putString(idPunto + "marc", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("oper")) {
                                puntoPOJO.setOper("N");
                                editorBtn.putString(idPunto + "oper", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("invent")) {
                                puntoPOJO.setInvent("N");
                                editorBtn.putString(idPunto + "invent", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("comer")) {
                                puntoPOJO.setComer("N");
                                editorBtn.putString(idPunto + "comer", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("aper")) {
                                puntoPOJO.setApertura("N");
                                editorBtn.putString(idPunto + "aper", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("inci")) {
                                puntoPOJO.setInci("N");
                                editorBtn.putString(idPunto + "inci", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("ins")) {
                                puntoPOJO.setIns("N");
                                editorBtn.putString(idPunto + "ins", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("calserv")) {
                                puntoPOJO.setCalidadserv("N");
                                editorBtn.putString(idPunto + "calserv", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("audito")) {
                                puntoPOJO.setAuditoria("N");
                                editorBtn.putString(idPunto + "audito", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("auditoAnual")) {
                                puntoPOJO.setAuditoriaanual("N");
                                editorBtn.putString(idPunto + "auditoAnual", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("plano")) {
                                puntoPOJO.setPlano("N");
                                editorBtn.putString(idPunto + "plano", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("filas")) {
                                puntoPOJO.setFilas("N");
                                editorBtn.putString(idPunto + "filas", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("cpr")) {
                                puntoPOJO.setCpr("N");
                                editorBtn.putString(idPunto + "cpr", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("coment")) {
                                puntoPOJO.setComentarios("N");
                                editorBtn.putString(idPunto + "coment", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("segInfo")) {
                                puntoPOJO.setSeginfo("N");
                                editorBtn.putString(idPunto + "segInfo", "N");
                            } else if (idBtn.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("cierre")) {
                                puntoPOJO.setCierre("N");
                                editorBtn.putString(idPunto + "cierre", "N");
                            }
                            // The updated row is written back through PuntoDAO and the button flag
                            // is applied before the loop is left.
                            puntoDAO.actualizaValor(puntoPOJO);
                            editorBtn.apply();
                            break;
                        }
                    }
                }
                // Also stores "N" under a key equal to the type name itself, for example "carr".
                editorBtn.putString(idBtn.getString(idPunto + "tipoBoton", ""), "N");
                editorBtn.apply();
            } else {
                // Any saved id at all gives "medio".
                if (indicadoresSeparados.length > 0) {
                    editorAll.putString("statusPuntos_" + idPunto, "medio");
                } else {
                    editorAll.putString("statusPuntos_" + idPunto, "vacio");
                }

            }
            editorAll.apply();

            // A new adapter is set in coordinator mode so the refilled rows are shown.
            adapter = new ListListaIndicadoresAdapter(this, arrayListaIndicadores, false);
            listListaIndicadores.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            // "reinicia" becomes true when the saved count differs from the row count and false
            // when they match; for example, 4 saved ids against 5 rows sets it true.
            if (campanas) {
                if (indicadoresSeparados.length != arrayListaIndicadores.size()) {
                    Log.d("MensajesCompleta", "Completa");
                    editorReinicia.putBoolean("reinicia", true);
                    editorReinicia.apply();
                } else {
                    Log.d("MensajesCompleta", nomBoton);
                    editorReinicia.putBoolean("reinicia", false);
                    editorReinicia.apply();
                }

            }
        }
    }


    /**
     * Opens IndicadoresOpcionesDinamico for the tapped row with request code 0, which
     * onActivityResult checks; all stored images are deleted first.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        ImagenesDAO imagenesDAO = new ImagenesDAO();
        imagenesDAO.borrarTodo();
        // arg2 is used directly as an index into arrayListaIndicadores.
        ListaIndicadoresBean indicadoresOpcionesBean = arrayListaIndicadores.get(arg2);

        if (coordinador) {

            // Cada lista del punto admite como maximo dos visitas por dia
            if (spfListaFil.getInt(idPunto + "°" + indicadoresOpcionesBean.getIdListaIndicadores(), 0) < 2) {
                // The counter key is the point id, "°" and the list id in "Listafil". A count of 0
                // or 1 opens the list, while 2 or more shows the limit message. The counts vanish
                // at the day reset in onCreate.
                String idListaDescripcion = indicadoresOpcionesBean.getIndiid();
                String idDescripcion = indicadoresOpcionesBean.getIndidesc();
                String idTipo = indicadoresOpcionesBean.getInditipo();
                String idCiclo = indicadoresOpcionesBean.getIndiciclo();
                String idListaIndicador = indicadoresOpcionesBean.getIdListaIndicadores();
                String idOpciones = indicadoresOpcionesBean.getIndiopciones();
                Intent i = new Intent(this, IndicadoresOpcionesDinamico.class);
                // The extras carry the row's fields; "validar" and "lista" are fixed values.
                i.putExtra("validar", true);
                i.putExtra("lista", "normal");
                i.putExtra("tipo", idTipo);
                i.putExtra("opciones", idOpciones);
                i.putExtra("descripcion", idDescripcion);
                i.putExtra("idOpciones", idListaDescripcion);
                i.putExtra("idLista", idListaIndicador);
                i.putExtra("ciclo", idCiclo);
                i.putExtra("obligatorio", indicadoresOpcionesBean.getIndiObliga());
                // Only the coordinator path passes the button id on.
                i.putExtra("idBtn", idBtn);

                // Only list id "40000" is sent with campanasCondi true.
                if (idListaIndicador.equalsIgnoreCase("40000")) {
                    i.putExtra("campanasCondi", true);
                } else {
                    i.putExtra("campanasCondi", false);

                }

                // The treasury flag accepts the description with or without the accent, in any
                // letter case.
                if (indicadoresOpcionesBean.getDescripcion().equalsIgnoreCase("tesorería") || indicadoresOpcionesBean.getDescripcion().equalsIgnoreCase("tesoreria")) {
                    i.putExtra("tesoreria", true);
                } else {
                    i.putExtra("tesoreria", false);
                }

                startActivityForResult(i, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            } else {
                Toast.makeText(this, "Máximo visitas alcanzado", Toast.LENGTH_LONG).show();
            }


        } else {
            // Non-coordinator taps have no visit limit and build the same extras without idBtn.
            String idListaDescripcion = indicadoresOpcionesBean.getIndiid();
            String idDescripcion = indicadoresOpcionesBean.getIndidesc();
            String idTipo = indicadoresOpcionesBean.getInditipo();
            String idCiclo = indicadoresOpcionesBean.getIndiciclo();
            String idListaIndicador = indicadoresOpcionesBean.getIdListaIndicadores();
            String idOpciones = indicadoresOpcionesBean.getIndiopciones();
            Intent i = new Intent(this, IndicadoresOpcionesDinamico.class);
            i.putExtra("validar", true);
            i.putExtra("lista", "normal");
            i.putExtra("tipo", idTipo);
            i.putExtra("opciones", idOpciones);
            i.putExtra("descripcion", idDescripcion);
            i.putExtra("idOpciones", idListaDescripcion);
            i.putExtra("idLista", idListaIndicador);
            i.putExtra("ciclo", idCiclo);
            i.putExtra("obligatorio", indicadoresOpcionesBean.getIndiObliga());
            if (idListaIndicador.equalsIgnoreCase("40000")) {
                i.putExtra("campanasCondi", true);
            } else {
                i.putExtra("campanasCondi", false);

            }

            if (indicadoresOpcionesBean.getDescripcion().equalsIgnoreCase("tesorería") || indicadoresOpcionesBean.getDescripcion().equalsIgnoreCase("tesoreria")) {
                i.putExtra("tesoreria", true);
            } else {
                i.putExtra("tesoreria", false);
            }

            startActivityForResult(i, 0);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. The result string is comma separated and
        // its first token must be "correcto"; for example "correcto," splits into the single token
        // "correcto".
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                String idascii = data.getStringExtra("resultado");
                String idasciiverificar[] = idascii.split(",");
                Log.d("MensajeRegreso", "Regreso0 " + idascii + " -- " + resultCode);
                if (idasciiverificar[0].equalsIgnoreCase("correcto")) {
                    Log.d("MensajeRegreso", "Regreso");
                    // The search box is cleared before the rebuild so the filter is reset;
                    // llenaLista(true) then also updates "reinicia".
                    searchView1.setText("");
                    llenaLista(true);
                }
            }

        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
        // Shows the row position; duration 0 is the value of Toast.LENGTH_SHORT. Returning true
        // consumes the long press.
        Toast.makeText(this, "ID:" + arg2, 0).show();

        return true;
    }


    /*
     * Creamos el listener que detecta cuando se presiona el home
     *
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                // Coordinator exit rules. With no saved ids the screen closes without a result.
                // With fewer saved ids than rows it stays open and sets "reinicia" true. Otherwise
                // it sets "reinicia" false and returns "correcto," with "botonListo" to the
                // caller.
                if (coordinador) {

                    if (indicadoresSeparados == null) {
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    } else if (indicadoresSeparados.length < arrayListaIndicadores.size()) {
                        Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT).show();
                        editorReinicia.putBoolean("reinicia", true);
                        editorReinicia.apply();
                    } else {
                        editorReinicia.putBoolean("reinicia", false);
                        editorReinicia.apply();

                        Intent i = new Intent();
                        // Le añadimos extras a nuestro Intent
                        i.putExtra("resultado", "correcto,");
                        i.putExtra("botonListo", true);

                        setResult(RESULT_OK, i);
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);


                    }
                } else if (acta) {
                    // Acta users may leave only when saved ids exist and their count reaches the
                    // row count; otherwise they stay on the screen.
                    if (indicadoresSeparados != null && indicadoresSeparados.length >= arrayListaIndicadores.size()) {
                        finish();
                        overridePendingTransition(R.anim.right_in, R.anim.right_out);
                    } else {
                        Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

                // Returning true marks the home press as handled, including when the screen stays
                // open.
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * Creamos el listener que detecta cuando se presiona el boton de back
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rules as the home arrow; returning true keeps the default
        // back action from closing the activity on its own.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (coordinador) {
                if (indicadoresSeparados == null) {
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                } else if (indicadoresSeparados.length < arrayListaIndicadores.size()) {
                    Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT).show();
                    editorReinicia.putBoolean("reinicia", true);
                    editorReinicia.apply();
                } else {
                    editorReinicia.putBoolean("reinicia", false);
                    editorReinicia.apply();

                    Intent i = new Intent();
                    // Le añadimos extras a nuestro Intent
                    i.putExtra("resultado", "correcto,");
                    i.putExtra("botonListo", true);

                    setResult(RESULT_OK, i);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);


                }
            } else if (acta) {
                if (indicadoresSeparados != null && indicadoresSeparados.length >= arrayListaIndicadores.size()) {
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                } else {
                    Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT).show();
                }
            } else {
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
            return true;
        }

        // Other keys get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Si la sesion no es del dia de hoy se cierra la pantalla
        if (!getFecha().equalsIgnoreCase(sharedPref.getString("fecha", ""))) {
            // This check runs on every resume, so a screen left open into the next day closes when
            // it comes back to the front.
            finish();
        }

    }

    /**
     * Returns today's date as "dd/MM/yyyy", which must match the format stored under "fecha" for
     * onResume to keep the screen open; it also overwrites the dateFormat and date fields.
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return "" + dateFormat.format(date);
    }

    /**
     * Captures reported without the needed permission are ignored.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }


    @Override
    public void onScreenCaptured(String path) {
        // A new non-cancelable bottom sheet is shown for each capture unless one is already
        // visible, so repeated captures don't stack sheets.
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
    protected void onStart() {
        super.onStart();
        // Detection runs only between onStart and onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
