/*
 * Shows the indicator lists for the current point and marks a list done when its id appears in the
 * saved list record for that point, looked up either by user or by button. onCreate applies the
 * theme, resets the day-scoped Listafil preferences and calls iniciaPantalla. iniciaPantalla reads
 * the point and tag settings from MyPrefs and the intent extras, builds arrayListaIndicadores, and
 * hands it to the adapter through iniciarListView. Tapping a row opens an options screen for a
 * result, and a successful return rebuilds the rows with llenaLista, which also writes completion
 * status to preferences and to the point row. Back and home leave only when the completion rules
 * allow it, and a screenshot brings up a bottom sheet that can't be cancelled.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.ListListaIndicadoresAdapter;
import actin.mx.com.CPRRetail.bean.ListaIndicadoresBean;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;
import actin.mx.com.CPRRetail.simmultilinea.SimMultilineaIndicadores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own row click, long-press, click and screenshot listener, so every callback
 * works on the same fields. arrayListaIndicadores (the rows) and indicadoresSeparados (the done
 * ids) are the pair that every completion check compares.
 */
public class ListListaIndicadores extends AppCompatActivity implements AdapterView.OnItemClickListener , AdapterView.OnItemLongClickListener, View.OnClickListener , ScreenshotDetectionDelegate.ScreenshotDetectionListener{
    private CoordinatorLayout clFondoLista;
    /**
     * No import brings in android.widget.ListView, so this name resolves to the ListView class in
     * this package. That class supplies the setOnDetectScrollListener used in iniciarListView.
     */
    private ListView listListaIndicadores;
    /**
     * Every indicator list, read once in iniciaPantalla. llenaLista's filtered branch reuses this
     * snapshot, while its unfiltered branch reads the table again.
     */
    List<ListaIndicadoresPOJO> indicadoresalmacenados;
    ListaIndicadoresBean listaIndicadoresBean;
    /**
     * Created in iniciarListView and replaced by llenaLista for coordinators. The search field's
     * watcher always calls whichever instance is current.
     */
    private ListListaIndicadoresAdapter adapter;
    private EditText searchView1;
    private Toolbar tool;
    /**
     * Session values. ptn, the point id and the button data come from MyPrefs in iniciaPantalla,
     * while attuid and nombreid come from the ATTUID preferences in onCreate. attuid and ptn are
     * query keys for ListasDAO and PuntoDAO.
     */
    private String attuid = "", nombreid = "", ptn, pass, nombreLugar, posicionDire = "", posicionCo = "", boton;
    /**
     * etiquetas is a comma-separated tag list, and etiquetasDesc holds underscore-separated
     * descriptions indexed in step with it. listas is the comma-separated list-id filter that
     * applies when a tag contains .LISTAS.
     */
    private String etiquetas, etiquetasDesc, listas = "";
    /**
     * Rows handed to the adapter. iniciaPantalla only appends to it, and llenaLista clears and
     * refills it. Its size is the row count that is compared with indicadoresSeparados.length to
     * judge completion.
     */
    private ArrayList<ListaIndicadoresBean> arrayListaIndicadores = new ArrayList<>();
    SharedPreferences sharedPref;
    private Date date;
    private DateFormat dateFormat;
    /**
     * indicadoresSeparados holds the ids of lists already filled for this point, split on commas
     * from the first ListasPOJO found. It stays null until such a record exists, which is why the
     * back handlers test for null first. Entries can carry spaces, so every comparison strips them
     * before matching.
     */
    private String[]indicadoresSeparados, etiquetasPosicion;
    /**
     * idBtn falls back to "-" when no button id is stored. Every lookup tests for that marker to
     * choose a query by user over a query by button.
     */
    private String idArray, idPunto, indicadoresGuardados, lat, lon, urlmapa, tamaño = "", idBtn = "", nomBoton = "";
    /**
     * coordinador and acta come from the launching intent. coordinador turns on the visit limit,
     * the status writes and the stricter exit rules, while acta only blocks leaving until the
     * lists are complete.
     */
    private boolean coordinador = false, nuevo = false, acta = false;
    /**
     * Holds a copy of listas once a .LISTAS tag has been seen, and is split again on every
     * refresh.
     */
    private String validar = "";
    /**
     * Day-scoped preferences. They hold FechaLista plus the per-point, per-list visit counters
     * that onItemClick reads.
     */
    SharedPreferences spfListaFil;
    SharedPreferences.Editor speListaFil;
    private Bitmap resultado = null;
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Built with this activity as both host and listener. It only reports captures between onStart
     * and onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private SharedPreferences attuidShared;
    private final String ATTUIDSHARED = "ATTUID";
    final String MyPREFERENCES = "MyPrefs";
    /**
     * Name of the preference file holding the boolean "reinicia", which is written on exit
     * attempts and after a refresh.
     */
    final String REINICIA = "MyReload";
    SharedPreferences.Editor editorReinicia;
    SharedPreferences sharedReinicia;
    /**
     * Set during iniciaPantalla's tag scan and later read by llenaLista to pick its filtered
     * branch.
     */
    boolean verificar = false;
    private ArrayList<String> alsStrListas = new ArrayList<>();
    int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Read from the intent extras and passed unchanged to whichever screen a row tap opens.
     */
    private String idSim, simAtt, simUnefon;
    private boolean campanasCondi = false;
    private boolean multilinea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All three preference files are opened before iniciaPantalla runs, because it reads
        // sharedPref and the later exit paths write through editorReinicia.
        attuidShared = getSharedPreferences(ATTUIDSHARED, Context.MODE_PRIVATE);
        sharedReinicia = getSharedPreferences(REINICIA, Context.MODE_PRIVATE);
        editorReinicia = sharedReinicia.edit();
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        //Modo Tema

        if(currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
            if(sharedPref.getString("CODASIS","").equals("SID")){
                ThemeUtils.setTheme(0);
                ThemeUtils.onActivityCreateSetTheme(this);
            }else if(sharedPref.getString("CODASIS","").equals("COORD") || (sharedPref.getString("CODASIS","").equals("COORDCAD"))){
                ThemeUtils.setTheme(2);
                ThemeUtils.onActivityCreateSetTheme(this);
            }else {
                ThemeUtils.setTheme(1);
                ThemeUtils.onActivityCreateSetTheme(this);
            }
        }
        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_list_lista_indicadores);

        spfListaFil = getSharedPreferences("Listafil", Context.MODE_PRIVATE);
        speListaFil = spfListaFil.edit();
        // Listafil lives for one day. FechaLista stores today's date as yyyy-MM-dd, and on first
        // use the file is only stamped with it.
        if (spfListaFil.getString("FechaLista", "NA").equalsIgnoreCase("NA")){
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date hoy = Calendar.getInstance().getTime();
            String fecha_formateada = simpleDateFormat.format(hoy);
            speListaFil.putString("FechaLista",fecha_formateada);
            speListaFil.apply();
        }else{
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date hoy = Calendar.getInstance().getTime();
            String fecha_formateada = simpleDateFormat.format(hoy);
            // On a later day every key is wiped, including the visit counters keyed by point and
            // list, so each list can again be opened twice. Today's date is then stored.
            if (!spfListaFil.getString("FechaLista","NA").equalsIgnoreCase(fecha_formateada)){
                // The wipe is committed on its own before the new date is put, which leaves
                // FechaLista as the only key afterwards.
                speListaFil.clear();
                speListaFil.commit();
                speListaFil.putString("FechaLista",fecha_formateada);
                speListaFil.apply();
            }
        }

        // Read before iniciaPantalla because attuid is a key in its list-record queries.
        attuid = attuidShared.getString("ATTUID", "");
        nombreid = attuidShared.getString("nombreUsu", "");

        iniciaPantalla();

    }

    /**
     * Reads the settings and extras, then builds arrayListaIndicadores in one of four ways
     * depending on etiquetasDesc and the .LISTAS tag, and finally binds the list. It appends
     * without clearing, so running it a second time would duplicate every row.
     */
    public void iniciaPantalla(){

        tool = findViewById(R.id.my_awesome_toolbar2);

        setSupportActionBar(tool);
        // The shadow starts hidden because the list opens at its top row; the scroll listener
        // toggles it afterwards.
        View sombra = findViewById(R.id.shadow);
        sombra.setVisibility(View.GONE );

        ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();

        //Shared Preferences para obtener el dato del idPunto y la descripcion para poner en el titulo de la vista
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ptn = sharedPref.getString("PTN", "");
        pass = sharedPref.getString("PIN", "");
        nombreLugar = sharedPref.getString("descripcion", "");
        idPunto = sharedPref.getString("id","");
        posicionDire = sharedPref.getString("posicionDire","");
        posicionCo = sharedPref.getString("posicionCo", "");
        etiquetas = sharedPref.getString("etiquetas", "");
        etiquetasDesc = sharedPref.getString("etiquetasDesc","");
        boton = sharedPref.getString("boton","");
        tamaño = sharedPref.getString("Pantalla","");
        nuevo = sharedPref.getBoolean("nuevo",false);
        listas = sharedPref.getString("listas","");
        // A missing button id becomes "-", the marker every branch below tests.
        idBtn = sharedPref.getString("idBtn","-");
        nomBoton = sharedPref.getString("btnNombre", "");

        Log.d("MensajeBoton" , "Boton "+ listas);
        tool.setNavigationIcon(R.drawable.back_norm);
        tool.setTitleTextColor(getResources().getColor(R.color.blanco));
        setTitle(nombreLugar);

        searchView1 = findViewById(R.id.buscPunto);
        // Filtering is delegated to the adapter with the whole current text after each edit.
        // Clearing the field in onActivityResult therefore calls filter with an empty string.
        searchView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // adapter is only assigned in iniciarListView at the end of iniciaPantalla, so
                // this relies on no text change arriving before then.
                adapter.filter(s.toString());
            }
        });

        etiquetasPosicion = posicionCo.split(",");

        // Every stored indicator list is read once here; the branches below decide which of them
        // become rows and which icon each one gets.
        indicadoresalmacenados = listaIndicadoresDAO.getAll();
        ListasDAO listasDAO = new ListasDAO();

        Bundle bundlePuntos = getIntent().getExtras();
        // coordina, acta and multilinea default to false when the extras are absent, but getExtras
        // itself is dereferenced directly.
        coordinador = bundlePuntos.getBoolean("coordina", false);
        acta = bundlePuntos.getBoolean("acta", false);
        multilinea = bundlePuntos.getBoolean("multilinea");
        try {
            // campanasCondi and the SIM strings are each read inside a try block; if reading
            // throws, they fall back to false or to empty strings.
            campanasCondi = bundlePuntos.getBoolean("campanasCondi",false);
        }catch (Exception ex){
            ex.printStackTrace();
            campanasCondi = false;
        }
        try {
            idSim = bundlePuntos.getString("idSim");
            simAtt = bundlePuntos.getString("simAtt");
            simUnefon = bundlePuntos.getString("simUnefon");
        }catch (Exception ex){
            ex.printStackTrace();
            idSim = "";
            simAtt = "";
            simUnefon = "";
        }

        Log.d("MensajeSim","Sim de "+ idSim);

        clFondoLista = findViewById(R.id.clFondoLista);
        // Multi-line mode swaps in a white background and a black toolbar.
        if (multilinea){
            clFondoLista.setBackgroundColor(getResources().getColor(R.color.blanco));
            tool.setBackgroundColor(getResources().getColor(R.color.negro));
        }

        // An empty etiquetasDesc, or the literal "Sin datos", shows every list. Otherwise the tags
        // are scanned for .LISTAS, and when any tag carries it the list is narrowed to the ids in
        // listas.
        if(!etiquetasDesc.equals("")) {


            if(etiquetasDesc.equals("Sin datos")){
                List<ListasPOJO> listasMuestra;
                // "-" means the done-lists record is looked up by point and user; any other value
                // looks it up by point and button.
                if (idBtn.equalsIgnoreCase("-")) {
                    listasMuestra = listasDAO.obtenerIdLista(idPunto, attuid);
                }else {
                    listasMuestra = listasDAO.obtenerIdListaBtn(idPunto, idBtn);
                }
                if (listasMuestra.size() > 0 ){
                    // Only the first record counts. Its idlistas is a comma list such as "3, 5,7",
                    // which splits into "3", " 5" and "7".
                    indicadoresSeparados = listasMuestra.get(0).getIdlistas().split(",");
                }

                for (ListaIndicadoresPOJO caja : indicadoresalmacenados) {
                    Log.d("Mensaje","Entro sin datos");
                    listaIndicadoresBean = new ListaIndicadoresBean();
                    listaIndicadoresBean.setIdListaIndicadores(caja.getIdlistaindicadores());
                    listaIndicadoresBean.setDescripcion(caja.getDescripcion());
                    listaIndicadoresBean.setIndiid(caja.getIndiid());
                    listaIndicadoresBean.setIndidesc(caja.getIndidesc());
                    listaIndicadoresBean.setInditipo(caja.getInditipo());
                    listaIndicadoresBean.setIndiciclo(caja.getIndiciclo());
                    listaIndicadoresBean.setIndiopciones(caja.getIndiopciones());
                    listaIndicadoresBean.setIndiObliga(caja.getIndiobligarorio());
                    // Every row starts with the empty icon and is switched to iconcorrect only
                    // when its id is among the done ids.
                    listaIndicadoresBean.setEstado(R.drawable.iconvacio);

                    if (listasMuestra.size() > 0) {
                        for (String complemento : indicadoresSeparados) {
                            // Spaces are stripped so that " 5" matches id "5", and the match
                            // ignores case. The size check above guards this loop, because
                            // indicadoresSeparados is still null when no record was found.
                            complemento = complemento.replace(" ", "");
                            if (caja.getIdlistaindicadores().equalsIgnoreCase(complemento)) {
                                listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                            }
                        }
                    }

                    arrayListaIndicadores.add(listaIndicadoresBean);
                }
            }else {


                // Tags and descriptions are split in parallel. Any tag containing .LISTAS is
                // blanked in both arrays, and validar takes the listas preference.
                String[] arrayEti = etiquetas.split(",");
                String[] arraysub = etiquetasDesc.split("_");
                for (int indi = 0; indi < arrayEti.length; indi++) {
                    // Cualquier etiqueta .LISTAS activa el filtro
                    if (arrayEti[indi].contains(".LISTAS")){
                        verificar = true;
                        validar = listas;
                        arrayEti[indi] = "";
                        arraysub[indi] = "";


                    }
                }

                // verificar is set when any tag is a .LISTAS tag, so with tags "A.LISTAS,B" the
                // filter still applies.
                if(verificar){
                    Log.d("MensajeFiltro" , "Listas "+ validar +" - "+ idBtn);
                    List<ListasPOJO> listasMuestraFiltro;
                    // validar is split on commas. An empty listas yields one empty entry, which
                    // the loop below treats as a match for every list.
                    String[] filtroLista = validar.split(",");

                    if (idBtn.equalsIgnoreCase("-")) {
                        listasMuestraFiltro = listasDAO.obtenerIdLista(idPunto, attuid);
                    }else {
                        listasMuestraFiltro = listasDAO.obtenerIdListaBtn(idPunto, idBtn);
                    }
                    if (listasMuestraFiltro.size() > 0){
                        Log.d("MensajeFiltro" ,"Listas "+ listasMuestraFiltro.size());
                        indicadoresSeparados = listasMuestraFiltro.get(0).getIdlistas().split(",");
                        Log.d("MensajeFiltro","Listas tamaño "+ indicadoresSeparados.length );
                    }else {
                        Log.d("MensajeFiltro", "Vacio");
                    }

                    for (ListaIndicadoresPOJO caja : indicadoresalmacenados) {
                        listaIndicadoresBean = new ListaIndicadoresBean();
                        listaIndicadoresBean.setIdListaIndicadores(caja.getIdlistaindicadores());
                        listaIndicadoresBean.setDescripcion(caja.getDescripcion());
                        listaIndicadoresBean.setIndiid(caja.getIndiid());
                        listaIndicadoresBean.setIndidesc(caja.getIndidesc());
                        listaIndicadoresBean.setInditipo(caja.getInditipo());
                        listaIndicadoresBean.setIndiciclo(caja.getIndiciclo());
                        listaIndicadoresBean.setIndiopciones(caja.getIndiopciones());
                        listaIndicadoresBean.setIndiObliga(caja.getIndiobligarorio());
                        listaIndicadoresBean.setEstado(R.drawable.iconvacio);

                        // A bean is added once for each filter entry that equals its id or is
                        // empty. With filter "4,9" only lists 4 and 9 appear, and with filter ""
                        // every list does. Its icon is set after it is added, which still shows
                        // because the list holds that same bean object.
                        for (String index : filtroLista) {
                            if (index.equals(caja.getIdlistaindicadores()) || index.equals("")) {
                                arrayListaIndicadores.add(listaIndicadoresBean);
                                if (listasMuestraFiltro.size() > 0) {
                                    for (String complemento : indicadoresSeparados) {
                                        complemento = complemento.replace(" ", "");
                                        if (caja.getIdlistaindicadores().equalsIgnoreCase(complemento)) {
                                            listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                                        }
                                    }
                                }
                            }
                        }

                    }

                }else {
                    // No .LISTAS tag, so every stored list is shown with its done state.
                    Log.d("Mensaje","cargando lista");
                    List<ListasPOJO> lista2;
                    if(idBtn.equalsIgnoreCase("-")){
                        lista2 = listasDAO.obtenerIdLista(idPunto, attuid);
                    }else{
                        lista2 = listasDAO.obtenerIdListaBtn(idPunto, idBtn);
                    }
                    if(lista2.size() > 0) {
                        indicadoresSeparados = lista2.get(0).getIdlistas().split(",");
                    }

                    for (ListaIndicadoresPOJO caja : indicadoresalmacenados) {
                        listaIndicadoresBean = new ListaIndicadoresBean();
                        listaIndicadoresBean.setIdListaIndicadores(caja.getIdlistaindicadores());
                        listaIndicadoresBean.setDescripcion(caja.getDescripcion());
                        listaIndicadoresBean.setIndiid(caja.getIndiid());
                        listaIndicadoresBean.setIndidesc(caja.getIndidesc());
                        listaIndicadoresBean.setInditipo(caja.getInditipo());
                        listaIndicadoresBean.setIndiciclo(caja.getIndiciclo());
                        listaIndicadoresBean.setIndiopciones(caja.getIndiopciones());
                        listaIndicadoresBean.setIndiObliga(caja.getIndiobligarorio());
                        listaIndicadoresBean.setEstado(R.drawable.iconvacio);

                        if (lista2.size() > 0) {
                            for (String complemento : indicadoresSeparados) {
                                complemento = complemento.replace(" ", "");
                                if (caja.getIdlistaindicadores().equalsIgnoreCase(complemento)) {
                                    listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                                }
                            }
                        }

                        arrayListaIndicadores.add(listaIndicadoresBean);
                    }
                }
            }
        }else {
            // With no tag descriptions at all, every stored list is shown, marked against the
            // done-lists record the same way.
            List<ListasPOJO> lista2;
            if(idBtn.equalsIgnoreCase("-")){
                lista2 = listasDAO.obtenerIdLista(idPunto, attuid);
            }else{
                lista2 = listasDAO.obtenerIdListaBtn(idPunto, idBtn);
            }
            if(lista2.size() > 0) {
                indicadoresSeparados = lista2.get(0).getIdlistas().split(",");
            }
            for(ListaIndicadoresPOJO caja : indicadoresalmacenados) {
                Log.d("Mensaje","Entro sin datos2");
                listaIndicadoresBean = new ListaIndicadoresBean();
                listaIndicadoresBean.setIdListaIndicadores(caja.getIdlistaindicadores());
                listaIndicadoresBean.setDescripcion(caja.getDescripcion());
                listaIndicadoresBean.setIndiid(caja.getIndiid());
                listaIndicadoresBean.setIndidesc(caja.getIndidesc());
                listaIndicadoresBean.setInditipo(caja.getInditipo());
                listaIndicadoresBean.setIndiciclo(caja.getIndiciclo());
                listaIndicadoresBean.setIndiopciones(caja.getIndiopciones());
                listaIndicadoresBean.setIndiObliga(caja.getIndiobligarorio());
                listaIndicadoresBean.setEstado(R.drawable.iconvacio);

                if (lista2.size() > 0) {
                    for (String complemento : indicadoresSeparados) {
                        complemento = complemento.replace(" ", "");
                        if (caja.getIdlistaindicadores().equalsIgnoreCase(complemento)) {
                            listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                        }
                    }
                }

                arrayListaIndicadores.add(listaIndicadoresBean);
            }

        }

        // Binding happens only after the array is fully built, so the adapter starts with the
        // complete row set.
        iniciarListView();


    }

    /**
     * Binds arrayListaIndicadores to a new adapter in multi-line mode or not, and installs the
     * row, long-press and scroll listeners.
     */
    public void iniciarListView() {

        listListaIndicadores = findViewById(R.id.listListaIndicadores);
        adapter = new ListListaIndicadoresAdapter(this, arrayListaIndicadores,multilinea);
        adapter.notifyDataSetChanged();
        listListaIndicadores.setAdapter(adapter);
        listListaIndicadores.setOnItemClickListener(this);
        listListaIndicadores.setOnItemLongClickListener(this);
        // The toolbar shadow marks a scrolled list. Scrolling up hides it again once row 0 is the
        // first visible row, and scrolling down always shows it.
        listListaIndicadores.setOnDetectScrollListener(new ListView.OnDetectScrollListener() {

            @Override
            public void onUpScrolling() {
                ListView mLíneaList = listListaIndicadores;
                int position = mLíneaList.getFirstVisiblePosition();

                View toolbar = findViewById(R.id.shadow);
                if (position == 0){
                    toolbar.setVisibility(View.GONE);
                }else{
                    toolbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownScrolling() {
                View toolbar = findViewById(R.id.shadow);
                toolbar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Metodos necesarios para refrescar los items en el listView y ver las opciones de las listas
     */
    public void llenaLista(boolean reinicia){

        // Rebuilds the rows from the database and, for coordinators, derives the completion
        // status. The done-lists record is read fresh, so a list just filled in the screen that
        // returned now shows iconcorrect.
        ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
        ListasDAO listasDAO = new ListasDAO();
        List<ListaIndicadoresPOJO> lista1 = listaIndicadoresDAO.getAll();
        // The rows are cleared before refilling so nothing is duplicated; this is the same list
        // object the adapter was given.
        arrayListaIndicadores.clear();
        List<ListasPOJO> lista2;
        if(idBtn.equalsIgnoreCase("-")){
            lista2 = listasDAO.obtenerIdLista(idPunto, attuid);
        }else{
            Log.d("MensajeBoton", " Lista Boton "+ idPunto +" - "+ idBtn);
            lista2 = listasDAO.obtenerIdListaBtn(idPunto, idBtn);
        }
        // When no record is found, indicadoresSeparados keeps whatever an earlier call left,
        // possibly null.
        if(lista2.size() > 0) {
            indicadoresSeparados = lista2.get(0).getIdlistas().split(",");
        }else{
            Log.d("MensajeVisitas", "No hay ");
            indicadoresSeparados = new String[0];
        }

        // verificar keeps the value from iniciaPantalla's tag scan, so the same .LISTAS filter
        // applies on refresh. As in the first build, an exact id match or an empty filter entry
        // adds the row.
        if (verificar ) {
            String [] arraySep =  validar.split(",");


            for(ListaIndicadoresPOJO caja : indicadoresalmacenados) {
                listaIndicadoresBean = new ListaIndicadoresBean();
                listaIndicadoresBean.setIdListaIndicadores(caja.getIdlistaindicadores());
                listaIndicadoresBean.setDescripcion(caja.getDescripcion());
                listaIndicadoresBean.setIndiid(caja.getIndiid());
                listaIndicadoresBean.setIndidesc(caja.getIndidesc());
                listaIndicadoresBean.setInditipo(caja.getInditipo());
                listaIndicadoresBean.setIndiciclo(caja.getIndiciclo());
                listaIndicadoresBean.setIndiopciones(caja.getIndiopciones());
                listaIndicadoresBean.setIndiObliga(caja.getIndiobligarorio());
                listaIndicadoresBean.setEstado(R.drawable.iconvacio);
                for (String idLista: arraySep){
                    if (idLista.equals(caja.getIdlistaindicadores()) || idLista.equals("")){
                        if(lista2.size() > 0) {
                            for (String complemento : indicadoresSeparados) {
                                complemento = complemento.replace(" ", "");
                                if (caja.getIdlistaindicadores().equalsIgnoreCase(complemento)) {
                                    listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                                }
                            }
                        }
                        arrayListaIndicadores.add(listaIndicadoresBean);
                    }
                }

            }
        }else {

            // The unfiltered path uses lista1, read above, and marks each row against the done ids
            // when a record was found.
            for (ListaIndicadoresPOJO caja : lista1) {
                listaIndicadoresBean = new ListaIndicadoresBean();
                listaIndicadoresBean.setIdListaIndicadores(caja.getIdlistaindicadores());
                listaIndicadoresBean.setDescripcion(caja.getDescripcion());
                listaIndicadoresBean.setIndiid(caja.getIndiid());
                listaIndicadoresBean.setIndidesc(caja.getIndidesc());
                listaIndicadoresBean.setInditipo(caja.getInditipo());
                listaIndicadoresBean.setIndiciclo(caja.getIndiciclo());
                listaIndicadoresBean.setIndiopciones(caja.getIndiopciones());
                listaIndicadoresBean.setIndiObliga(caja.getIndiobligarorio());
                listaIndicadoresBean.setEstado(R.drawable.iconvacio);

                if (lista2.size() > 0) {
                    for (String complemento : indicadoresSeparados) {
                        complemento = complemento.replace(" ", "");
                        if (caja.getIdlistaindicadores().equalsIgnoreCase(complemento)) {
                            listaIndicadoresBean.setEstado(R.drawable.iconcorrect);
                        }
                    }
                }


                arrayListaIndicadores.add(listaIndicadoresBean);
            }
        }
        if(coordinador) {
            SharedPreferences listasLlenas = getSharedPreferences("listasllenas",Context.MODE_PRIVATE);
            SharedPreferences.Editor editorStatusListo = listasLlenas.edit();
            // Completion is decided by count, not by which ids match. With idlistas "3, 5,7" (3
            // entries) and 3 rows, 3 >= 3 makes the point "completo"; 2 entries give "medio", and
            // an empty split array gives "vacio". The status is stored in listasllenas under
            // statusPuntos_ plus the point id.
            if (indicadoresSeparados.length >= arrayListaIndicadores.size()) {

                editorStatusListo.putString("statusPuntos_"+idPunto,"completo");
                SharedPreferences sharedBotones = getSharedPreferences("BotonesLlenados",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedBotones.edit();
                PuntoDAO puntosDAO = new PuntoDAO();
                // The point row is fetched by point, user and ptn. Only the first row whose id
                // matches idPunto, ignoring case, is changed, and the break below ends the loop.
                List<PuntoPOJO> listaPuntosModi = puntosDAO.obtieneDatoIDPunto(idPunto, attuid, ptn);
                if (listaPuntosModi.size() > 0){

                    for (int i = 0; i <  listaPuntosModi.size() ; i++){
                        if (listaPuntosModi.get(i).getIdpunto().equalsIgnoreCase(idPunto)){
                            PuntoPOJO caja = listaPuntosModi.get(i);

                            // In NED mode only the ned flag is set to N. Otherwise the button type
                            // saved under point id plus "tipoBoton" picks which section field is
                            // set to N, mirrored in BotonesLlenados under point id plus that same
                            // suffix. An unknown type changes no field, but the row is still
                            // saved.
                            if (sharedPref.getString("IMP", "").equalsIgnoreCase("NED")){
                                caja.setNed("N");
                                puntosDAO.actualizaValor(caja);
                            }else {

                                Log.d("MensajeBotonLlena" , "llenado "+ sharedBotones.getString(idPunto + "tipoBoton", ""));
                                if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("prote")){

                                    caja.setProteccion("N");
                                    editor.putString(idPunto + "prote","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("carr")){
                                    caja.setCarrera("N");
                                    editor.putString(idPunto + "carr","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("teso")){
                                    caja.setTesoreria("N");
                                    editor.putString(idPunto + "teso","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("chop")){
                                    caja.setChop("N");
                                    editor.putString(idPunto + "chop","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("marc")){
                                    caja.setMarca("N");
                                    editor.putString(idPunto + "marc","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("oper")){
                                    caja.setOper("N");
                                    editor.putString(idPunto + "oper","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("invent")){
                                    caja.setInvent("N");
                                    editor.putString(idPunto + "invent","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("comer")){
                                    caja.setComer("N");
                                    editor.putString(idPunto + "comer","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("aper")) {
                                    caja.setApertura("N");
                                    editor.putString(idPunto + "aper", "N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("inci")) {
                                    caja.setInci("N");
                                    editor.putString(idPunto + "inci", "N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("ins")) {
                                    caja.setIns("N");
                                    editor.putString(idPunto + "ins", "N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("calserv")){
                                    caja.setCalidadserv("N");
                                    editor.putString(idPunto + "calserv","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("audito")){
                                    caja.setAuditoria("N");
                                    editor.putString(idPunto + "audito","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("auditoAnual")) {
                                    caja.setAuditoriaanual("N");
                                    editor.putString(idPunto + "auditoAnual","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("plano")){
                                    caja.setPlano("N");
                                    editor.putString(idPunto + "plano","N");
                                }else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("filas")){
                                    caja.setFilas("N");
                                    editor.putString(idPunto + "filas","N");
                                }
                                else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("cpr")){
                                    caja.setCpr("N");
                                    editor.putString(idPunto + "cpr","N");
                                }
                                else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("coment")){
                                    caja.setComentarios("N");
                                    editor.putString(idPunto + "coment","N");
                                }
                                else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("segInfo")){
                                    caja.setSeginfo("N");
                                    editor.putString(idPunto + "segInfo","N");
                                }
                                else if (sharedBotones.getString(idPunto + "tipoBoton", "").equalsIgnoreCase("cierre")){
                                    caja.setCierre("N");
                                    editor.putString(idPunto + "cierre","N");
                                }

                                // The row is written back with the one changed flag, and the
                                // BotonesLlenados edit is applied right after.
                                puntosDAO.actualizaValor(caja);

                                editor.apply();
                            }

                            break;

                        }
                    }


                }

                // This runs outside the point loop, so even when no point row was found, N is
                // stored under the bare tipoBoton value, e.g. key "teso".
                editor.putString(sharedBotones.getString(idPunto + "tipoBoton", ""), "N");

                editor.apply();
            } else {
                // A zero-length done array means nothing is filled yet; any other shortfall counts
                // as partly filled.
                if(indicadoresSeparados.length > 0) {
                    editorStatusListo.putString("statusPuntos_" + idPunto, "medio");
                }else{
                    editorStatusListo.putString("statusPuntos_" + idPunto, "vacio");
                }
            }

            // The status is applied in every coordinator case. A new adapter is then set so the
            // refreshed beans are displayed.
            editorStatusListo.apply();
            adapter = new ListListaIndicadoresAdapter(this, arrayListaIndicadores,multilinea);
            listListaIndicadores.setAdapter(adapter);
            adapter.notifyDataSetChanged();


            // reinicia is touched only when the caller passes true. It becomes false only when the
            // done count equals the row count exactly: 3 entries and 3 rows give false, while 2 or
            // 4 entries with 3 rows give true.
            if (reinicia) {
                if (indicadoresSeparados.length == arrayListaIndicadores.size()){
                    Log.d("MensajesCompleta",nomBoton);
                    editorReinicia.putBoolean("reinicia",false);
                    editorReinicia.apply();
                }else {
                    Log.d("MensajesCompleta","Completa");
                    editorReinicia.putBoolean("reinicia",true);
                    editorReinicia.apply();
                }
            }


        }else {

            // Non-coordinators act only in NED mode. Once the done count reaches the row count,
            // every matching point row gets ned N, and this loop does not stop at the first match.
            if (sharedPref.getString("IMP", "").equalsIgnoreCase("NED")){
                if (indicadoresSeparados.length >= arrayListaIndicadores.size()){
                    PuntoDAO puntosDAO = new PuntoDAO();
                    List<PuntoPOJO> listaPuntosModi = puntosDAO.obtieneDatoIDPunto(idPunto, attuid, ptn);
                    if (listaPuntosModi.size() > 0){
                        for (int i = 0; i <  listaPuntosModi.size(); i++){
                            if (listaPuntosModi.get(i).getIdpunto().equalsIgnoreCase(idPunto)) {
                                PuntoPOJO caja = listaPuntosModi.get(i);
                                caja.setNed("N");
                                puntosDAO.actualizaValor(caja);
                            }

                        }
                    }
                }
            }

            // A new adapter is set here too so the refilled rows are shown.
            adapter = new ListListaIndicadoresAdapter(this, arrayListaIndicadores,multilinea);
            listListaIndicadores.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


    }

    /**
     * Abre las opciones del indicador seleccionado de la lista
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Stored images are wiped before any branch is chosen, so every tap starts with none, even
        // when it ends in a toast.
        ImagenesDAO imagenesDAO = new ImagenesDAO();
        imagenesDAO.borrarTodo();

        // The tap position indexes arrayListaIndicadores, and that bean supplies every extra
        // passed on.
        ListaIndicadoresBean listaIndicadoresBean = arrayListaIndicadores.get(i);

        // List 12 opens only if list 11 is already marked iconcorrect in the current rows;
        // otherwise a toast says a closing needs an opening first.
        if(listaIndicadoresBean.getIdListaIndicadores().equalsIgnoreCase("12")){
            Boolean disable = false;
            for(ListaIndicadoresBean bnAux: arrayListaIndicadores){
                if(bnAux.getIdListaIndicadores().equalsIgnoreCase("11") && bnAux.getEstado() == R.drawable.iconcorrect){
                    disable = true;
                }
            }
            if(disable){
                String idOpciones = listaIndicadoresBean.getIndiid();
                String descripcion = listaIndicadoresBean.getIndidesc();
                String tipo = listaIndicadoresBean.getInditipo();
                String ciclo = listaIndicadoresBean.getIndiciclo();
                String opciones = listaIndicadoresBean.getIndiopciones();
                String idLista = listaIndicadoresBean.getIdListaIndicadores();

                Intent intent;
                // multilinea opens SimMultilineaIndicadores, otherwise
                // IndicadoresOpcionesDinamico. Both are started with request code 0, the only code
                // onActivityResult handles.
                if (multilinea) {
                    intent = new Intent(this, SimMultilineaIndicadores.class);
                }else{
                    intent = new Intent(ListListaIndicadores.this, IndicadoresOpcionesDinamico.class);
                }

                intent.putExtra("contiatt", true);
                intent.putExtra("validar", true);
                intent.putExtra("lista", "normal");
                intent.putExtra("tipo", tipo);
                intent.putExtra("opciones", opciones);
                intent.putExtra("descripcion", descripcion);
                intent.putExtra("idOpciones", idOpciones);
                intent.putExtra("idLista", idLista);
                intent.putExtra("ciclo", ciclo);
                intent.putExtra("obligatorio", listaIndicadoresBean.getIndiObliga());

                // List id 40000 sets campanasCondi. A description of tesorería, with or without
                // the accent and ignoring case, sets tesoreria.
                if(idLista.equalsIgnoreCase("40000")){
                    intent.putExtra("campanasCondi", true);
                }else{
                    intent.putExtra("campanasCondi", false);
                }

                if(listaIndicadoresBean.getDescripcion().equalsIgnoreCase("tesorería") || listaIndicadoresBean.getDescripcion().equalsIgnoreCase("tesoreria")){
                    intent.putExtra("tesoreria", true);
                }else{
                    intent.putExtra("tesoreria", false);
                }

                intent.putExtra("idSim", idSim);
                intent.putExtra("simAtt", simAtt);
                intent.putExtra("simUnefon", simUnefon);

                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }else{
                Toast.makeText(getApplicationContext(), "Para dar cierre se necesita tener una apertura", Toast.LENGTH_SHORT).show();
            }
        }else if(listaIndicadoresBean.getIdListaIndicadores().equalsIgnoreCase("11") && listaIndicadoresBean.getEstado() == R.drawable.iconcorrect){
            Toast toas = Toast.makeText(getApplicationContext(), "Ya se ha realizado un check in", Toast.LENGTH_LONG);
            toas.show();
        }else if(coordinador) {

            // Coordinators are limited per point and list. The counter in Listafil under point id,
            // "°" and list id defaults to 0, so values 0 and 1 open the screen and 2 or more shows
            // the limit toast. This screen only reads the counter, and the daily reset in onCreate
            // removes it.
            if (spfListaFil.getInt(idPunto + "°" + listaIndicadoresBean.getIdListaIndicadores(), 0) < 2) {


                String idOpciones = listaIndicadoresBean.getIndiid();
                String descripcion = listaIndicadoresBean.getIndidesc();
                String tipo = listaIndicadoresBean.getInditipo();
                String ciclo = listaIndicadoresBean.getIndiciclo();
                String opciones = listaIndicadoresBean.getIndiopciones();
                String idLista = listaIndicadoresBean.getIdListaIndicadores();

                Intent intent;
                if (multilinea) {
                    intent = new Intent(this, SimMultilineaIndicadores.class);
                }else{
                    intent = new Intent(ListListaIndicadores.this, IndicadoresOpcionesDinamico.class);
                }


                intent.putExtra("contiatt", true);
                intent.putExtra("validar", true);
                intent.putExtra("lista", "normal");
                intent.putExtra("tipo", tipo);
                intent.putExtra("opciones", opciones);
                intent.putExtra("descripcion", descripcion);
                intent.putExtra("idOpciones", idOpciones);
                intent.putExtra("idLista", idLista);
                intent.putExtra("ciclo", ciclo);
                intent.putExtra("obligatorio", listaIndicadoresBean.getIndiObliga());
                // Only the coordinator path passes idBtn on to the next screen.
                intent.putExtra("idBtn",idBtn);
                if(idLista.equalsIgnoreCase("40000")){
                    intent.putExtra("campanasCondi", true);
                }else{
                    intent.putExtra("campanasCondi", false);
                }

                if(listaIndicadoresBean.getDescripcion().equalsIgnoreCase("tesorería")  || listaIndicadoresBean.getDescripcion().equalsIgnoreCase("tesoreria")){
                    intent.putExtra("tesoreria", true);
                }else{
                    intent.putExtra("tesoreria", false);
                }

                intent.putExtra("idSim", idSim);
                intent.putExtra("simAtt", simAtt);
                intent.putExtra("simUnefon", simUnefon);

                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            } else {
                Toast.makeText(this, "Máximo visitas alcanzado", Toast.LENGTH_LONG).show();
            }
        } else {


            // Other users can open any list with no visit limit.
            String idOpciones = listaIndicadoresBean.getIndiid();
            String descripcion = listaIndicadoresBean.getIndidesc();
            String tipo = listaIndicadoresBean.getInditipo();
            String ciclo = listaIndicadoresBean.getIndiciclo();
            String opciones = listaIndicadoresBean.getIndiopciones();
            String idLista = listaIndicadoresBean.getIdListaIndicadores();

            Intent intent;
            if (multilinea) {
                intent = new Intent(this, SimMultilineaIndicadores.class);
            }else{
                intent = new Intent(ListListaIndicadores.this, IndicadoresOpcionesDinamico.class);
            }

            intent.putExtra("contiatt", true);
            intent.putExtra("validar", true);
            intent.putExtra("lista", "normal");
            intent.putExtra("tipo", tipo);
            intent.putExtra("opciones", opciones);
            intent.putExtra("descripcion", descripcion);
            intent.putExtra("idOpciones", idOpciones);
            intent.putExtra("idLista", idLista);
            intent.putExtra("ciclo", ciclo);
            intent.putExtra("obligatorio", listaIndicadoresBean.getIndiObliga());
            if(idLista.equalsIgnoreCase("40000")){
                intent.putExtra("campanasCondi", true);
            }else{
                intent.putExtra("campanasCondi", false);
            }

            if(listaIndicadoresBean.getDescripcion().equalsIgnoreCase("tesorería")  || listaIndicadoresBean.getDescripcion().equalsIgnoreCase("tesoreria")){
                intent.putExtra("tesoreria", true);
            }else{
                intent.putExtra("tesoreria", false);
            }

            intent.putExtra("idSim", idSim);
            intent.putExtra("simAtt", simAtt);
            intent.putExtra("simUnefon", simUnefon);

            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only RESULT_OK returns for request code 0 are handled; a cancelled return leaves the
        // rows unchanged.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {

                // resultado is a comma list whose first field is tested. For example, "correcto,"
                // splits to "correcto" and triggers a refresh.
                String listo=data.getStringExtra("resultado");
                String[] separaListo = listo.split(",");
                boolean listoBoton = data.getBooleanExtra("ptoCerrado",false);


                Log.d("MensajeRegreso","Regreso0 "+listo +" -- "+ resultCode);

                // ptoCerrado sets this screen's own result to correcto with botonListo and
                // finishes, passing the closed point up to the caller. finish does not return, so
                // the refresh check below still runs for this same result.
                if (listoBoton){

                    Intent intentReseteo = new Intent();
                    intentReseteo.putExtra("resultado", "correcto" + "," );
                    intentReseteo.putExtra("botonListo",true);
                    setResult(RESULT_OK, intentReseteo);
                    finish();

                }

                if (separaListo[0].equalsIgnoreCase("correcto")) {
                    Log.d("MensajeRegreso", "Regreso");
                    // The search text is cleared first so the adapter drops its filter;
                    // llenaLista(true) then rebuilds the rows and updates reinicia.
                    searchView1.setText("");
                    llenaLista(true);
                }

            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {

        // Shows the row position and returns true, which consumes the long press so no click
        // follows it.
        Toast.makeText(this, "ID:" + position, Toast.LENGTH_SHORT).show();
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Home applies the same exit rules as the back key in onKeyDown, so a change to one
            // belongs in both.
            case android.R.id.home:

                // Coordinators with no done-lists record leave freely, as they do on button BCP.
                // With fewer done ids than rows they stay, with reinicia set true. Otherwise
                // reinicia is false and the caller receives correcto with botonListo; e.g. 2 done
                // of 3 rows blocks, while 3 of 3 lets them out.
                if (coordinador){
                    if(indicadoresSeparados == null){
                        finish();
                        overridePendingTransition( R.anim.right_in , R.anim.right_out);
                    }else {
                        if(nomBoton.equalsIgnoreCase("BCP")){
                            finish();
                            overridePendingTransition( R.anim.right_in , R.anim.right_out);
                        }else if (indicadoresSeparados.length < arrayListaIndicadores.size()) {
                            Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT).show();
                            editorReinicia.putBoolean("reinicia",true);
                            editorReinicia.apply();
                        } else {
                            editorReinicia.putBoolean("reinicia",false);
                            editorReinicia.apply();

                            Intent intentReseteo = new Intent();
                            intentReseteo.putExtra("resultado", "correcto" + "," );
                            intentReseteo.putExtra("botonListo",true);
                            setResult(RESULT_OK, intentReseteo);
                            finish();
                            overridePendingTransition( R.anim.right_in , R.anim.right_out);
                        }
                    }

                }else{
                    // Non-coordinators leave freely unless acta is set, which needs a record whose
                    // done count reaches the row count.
                    if (acta) {
                        if (indicadoresSeparados != null && indicadoresSeparados.length >= arrayListaIndicadores.size()) {
                            finish();
                            overridePendingTransition( R.anim.right_in , R.anim.right_out);
                        } else {
                            Toast toas = Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT);
                            toas.show();
                        }

                    } else {
                        finish();
                        overridePendingTransition( R.anim.right_in , R.anim.right_out);
                    }

                }

                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        // Returning true marks home as handled so the framework does nothing more.
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here by returning true, so leaving follows only these rules. For
        // coordinators a blocked exit also sets reinicia to true.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (coordinador){
                if(indicadoresSeparados == null){
                    finish();
                    overridePendingTransition( R.anim.right_in , R.anim.right_out);
                }else {
                    if(nomBoton.equalsIgnoreCase("BCP")){
                        finish();
                        overridePendingTransition( R.anim.right_in , R.anim.right_out);
                    }else if (indicadoresSeparados.length < arrayListaIndicadores.size()) {
                        Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT).show();
                        editorReinicia.putBoolean("reinicia",true);
                        editorReinicia.apply();
                    } else {
                        editorReinicia.putBoolean("reinicia",false);
                        editorReinicia.apply();

                        Intent intentReseteo = new Intent();
                        intentReseteo.putExtra("resultado", "correcto" + "," );
                        intentReseteo.putExtra("botonListo",true);
                        setResult(RESULT_OK, intentReseteo);
                        finish();
                        overridePendingTransition( R.anim.right_in , R.anim.right_out);
                    }
                }

            }else{
                if (acta) {
                    if (indicadoresSeparados != null && indicadoresSeparados.length >= arrayListaIndicadores.size()) {
                        finish();
                        overridePendingTransition( R.anim.right_in , R.anim.right_out);
                    } else {
                        Toast toas = Toast.makeText(getApplicationContext(), "No se ha completado los datos del punto", Toast.LENGTH_SHORT);
                        toas.show();
                    }

                } else {
                    finish();
                    overridePendingTransition( R.anim.right_in , R.anim.right_out);
                }

            }

            return true;
        }

        // Keys other than back keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen closes when the day has changed since the date in MyPrefs "fecha": today
        // formatted as dd/MM/yyyy must equal it, ignoring case, and a missing fecha also closes
        // it.
        if(!getFecha().equalsIgnoreCase(sharedPref.getString("fecha",""))){

            finish();
        }
    }

    private String getFecha(){

        // Formats the current moment as dd/MM/yyyy with the default locale and time zone,
        // reassigning the dateFormat and date fields on each call.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();

        String fecha = dateFormat.format(date);
        return fecha + "";


    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    public void onScreenCaptured(String path) {

        // A new sheet is shown only when none exists or the previous one is no longer visible, so
        // repeated screenshots don't stack sheets. setCancelable(false) stops back and outside
        // touches from dismissing it.
        if(bottomSheetScreenShot != null){
            if(!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else{
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection is started in onStart and stopped in onStop, so captures are reported only
        // while the activity is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
