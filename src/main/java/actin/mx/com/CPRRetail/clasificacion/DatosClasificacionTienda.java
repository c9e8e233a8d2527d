/*
 * Shows one point of sale's classification. It downloads data for the idPunto and tipo extras,
 * fills a header from the first stored quarter row and lists that quarter's months. Tapping a
 * month swaps the month panel for a product panel. Each load creates a single-thread executor,
 * shows a non-cancelable progress dialog and posts the view work to the main executor, which then
 * shuts the executor down and dismisses the dialog. quarterSel links the steps: descargarDatos
 * sets it, cambioQuarter replaces it and cargarProductos reads it.
 */
package actin.mx.com.CPRRetail.clasificacion;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterClasificacion.AdaptadorDatosTienda;
import actin.mx.com.CPRRetail.adapter.AdapterClasificacion.AdaptadorProductos;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.clasificacion.MesesQDAO;
import actin.mx.com.CPRRetail.dao.clasificacion.ProductosQDAO;
import actin.mx.com.CPRRetail.dao.clasificacion.QuarterDAO;
import actin.mx.com.CPRRetail.pojo.clasificacion.MesesQPOJO;
import actin.mx.com.CPRRetail.pojo.clasificacion.ProductosQPOJO;
import actin.mx.com.CPRRetail.pojo.clasificacion.QuarterPOJO;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DatosClasificacionTienda extends AppCompatActivity {
    //Conexion
    private Conexion conexion;
    /**
     * Main-thread executor from ContextCompat; every view update and every DAO read in this class
     * is posted through it.
     */
    private Executor mExecutor;

    //Variables
    private String idPunto;
    /**
     * Value of the tipo extra; "TDA" in any case labels the period column MES, anything else
     * SEMANA, and it is sent to datosClasificacion together with idPunto.
     */
    private String tipoClas;
    /**
     * True while the product panel is shown; a month tap sets it, and Back or the toolbar arrow
     * clear it and restore the month panel instead of finishing.
     */
    private boolean seleccionMes = false;
    /**
     * Quarter whose months are listed; first taken from row 0 of quarterDAO.getAll(), replaced in
     * cambioQuarter, and passed to obtieneProductos with the tapped month. It stays null if the
     * download does not answer OK or no quarter rows exist.
     */
    private String quarterSel;

    //Adaptadores
    private AdaptadorDatosTienda adaptadorDatosTienda;
    private AdaptadorProductos adaptadorProductos;

    //Arrays
    private ArrayList<MesesQPOJO> mesesQPOJOArrayList = new ArrayList<>();
    /**
     * Backing list for the product adapter, emptied and refilled on every month tap.
     */
    private ArrayList<ProductosQPOJO> productosQPOJOArrayList = new ArrayList<>();
    private ArrayList<QuarterPOJO> quarterPOJOArrayList  = new ArrayList<>();

    //Clases
    private MesesQDAO mesesQDAO = new MesesQDAO();
    private ProductosQDAO productosQDAO = new ProductosQDAO();
    private QuarterDAO quarterDAO = new QuarterDAO();
    /**
     * Quarter labels for the selection dialog, one per row of quarterDAO.getAll() in row order;
     * the shown code only appends to it, during the download.
     */
    private ArrayList<String> quarterArray = new ArrayList<>();

    //Objetos
    private ConstraintLayout clMeses, clProductos;
    private TextView tvClave, tvNombrePdv,tvGerente, tvRegion, tvClasi, tvQuarter,tvMesSelec,tvMesSem;
    private ListView lvMeses, lvProductos;
    private RelativeLayout rlConteneCuarto;

    //Hilos
    private ScheduledExecutorService backgroundExecutor;

    //---------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_datos_clasificacion_tienda);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.azulCL));
        window.setNavigationBarColor(getResources().getColor(R.color.azulCL));

        // Must be set before descargarDatos runs, because its background task posts every result
        // through this executor.
        mExecutor = ContextCompat.getMainExecutor(this);

        getSharedPreferences("ATTUID",
                Context.MODE_PRIVATE);

        //------------------------------------------------------------------------------

        getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);

        // The extras are read before iniciarItems because that method reads tipoClas; an activity
        // started without extras throws a NullPointerException here.
        Bundle objetoEnviado = getIntent().getExtras();
        idPunto = objetoEnviado.getString("idPunto");

        tipoClas = objetoEnviado.getString("tipo");

        //------------------------------------------------------------------------------

        //Iniciar la barra personalizada
        Toolbar toolbar = findViewById(R.id.tbDatosTienda);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        //Cambio del icono de regreso
        toolbar.setNavigationIcon(R.drawable.back_norm_blanco);

        // iniciarItems must come first: descargarDatos and its posted runnables write to the views
        // and ListViews it looks up.
        iniciarItems();
        descargarDatos();
    }

    //Declaracion de items
    private void iniciarItems(){
        tvClave = findViewById(R.id.tvClave);
        tvNombrePdv = findViewById(R.id.tvNomPdv);
        tvGerente = findViewById(R.id.tvGerPdv);
        tvRegion = findViewById(R.id.tvRegion);
        tvClasi = findViewById(R.id.tvClasFinal);
        tvQuarter = findViewById(R.id.tvSelCuarto);

        clMeses = findViewById(R.id.clCuartos);
        lvMeses = findViewById(R.id.lvMeses);
        tvMesSelec = findViewById(R.id.tvMesSelec);
        tvMesSem = findViewById(R.id.tvMesSem);
        // For example, "tda" gives MES; a null tipo would throw at this call.
        if(tipoClas.equalsIgnoreCase("TDA")){
            tvMesSem.setText("MES");
        } else tvMesSem.setText("SEMANA");

        clProductos = findViewById(R.id.clProductos);
        lvProductos = findViewById(R.id.lvPdvProdcuto);

        rlConteneCuarto = findViewById(R.id.rlConteneCuarto);

        //Funcion de seleccion mes
        lvMeses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mesesQPOJOArrayList directly, so this relies on the month
                // adapter being built on that same list, as descargarDatos and cambioQuarter do.
                cargarProductos(mesesQPOJOArrayList.get(position).getMes());
                // The flag is set as soon as the load is queued, before the product panel actually
                // appears.
                seleccionMes = true;
            }
        });

        //Seleccion de quarter
        rlConteneCuarto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seleccionQuarter();
            }
        });
    }

    //Carga de productos
    private void cargarProductos(String mesSelec){
        // Each call stores a fresh executor in the shared field; the task below reads that field
        // to check it and shut it down.
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
        ProgressDialog progressDialog = new ProgressDialog(DatosClasificacionTienda.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Obteniendo Productos");
        progressDialog.show();

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The background thread only hands off to the main executor; the product query
                // itself runs inside the posted runnable, on the main thread.
                if(!backgroundExecutor.isShutdown()){
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {

                            // Clearing first makes the new month's products replace the previous
                            // ones instead of being appended.
                            productosQPOJOArrayList.clear();
                            productosQPOJOArrayList.addAll(productosQDAO.obtieneProductos(quarterSel,mesSelec));
                            adaptadorProductos = new AdaptadorProductos(DatosClasificacionTienda.this,productosQPOJOArrayList);
                            lvProductos.setAdapter(adaptadorProductos);
                            adaptadorProductos.notifyDataSetChanged();
                            // Shows the chosen month and swaps panels; Back reverses this while
                            // seleccionMes is true.
                            tvMesSelec.setText(mesSelec);
                            clMeses.setVisibility(View.GONE);
                            clProductos.setVisibility(View.VISIBLE);

                            // Shutdown and dismiss happen in the same main-thread runnable, after
                            // the list is filled, so the dialog covers the whole load.
                            backgroundExecutor.shutdownNow();
                            progressDialog.dismiss();
                        }
                    });
                }
            }
        });

    }

    //Descarga de datos de tienda
    private void descargarDatos(){
        // The only method that calls Conexion; that call runs on the background thread, and
        // everything else is posted to the main thread.
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
        ProgressDialog progressDialog = new ProgressDialog(DatosClasificacionTienda.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Obteniendo Datos");
        progressDialog.show();

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(!backgroundExecutor.isShutdown()){
                    String respuesta = null;

                    // The connection is created on first use and kept in the field.
                    if(conexion == null)
                        conexion = new Conexion(DatosClasificacionTienda.this);

                    // Only the response text decides the branch; the header and months below come
                    // from quarterDAO and mesesQDAO, not from this return value.
                    respuesta = conexion.datosClasificacion(idPunto,tipoClas);

                    // The comparison ignores case, so "ok" also counts as success; any other text
                    // shows the toast.
                    if(respuesta.equalsIgnoreCase("OK")){
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Row 0 fills the header, sets quarterSel and the title; every
                                // row, row 0 included, adds its quarter to quarterArray. For
                                // example, rows with quarters A, B, C give a header from A,
                                // quarterArray [A, B, C] and the months of A.
                                List<QuarterPOJO> quarterPOJOList = quarterDAO.getAll();
                                // With no rows nothing is shown, no toast appears and quarterSel
                                // stays null.
                                if(quarterPOJOList.size() > 0){
                                    for(int i=0; i < quarterPOJOList.size(); i++){
                                        if(i == 0){
                                            tvClave.setText(quarterPOJOList.get(i).getClave());
                                            tvNombrePdv.setText(quarterPOJOList.get(i).getNombrepdv());
                                            tvGerente.setText(quarterPOJOList.get(i).getGerente());
                                            tvRegion.setText(quarterPOJOList.get(i).getRegion());
                                            tvClasi.setText(quarterPOJOList.get(i).getClasificacion());
                                            tvQuarter.setText(quarterPOJOList.get(i).getQuarter());
                                            quarterSel = quarterPOJOList.get(i).getQuarter();
                                            setTitle(quarterPOJOList.get(i).getNombrepdv());
                                        }
                                        quarterArray.add(quarterPOJOList.get(i).getQuarter());
                                    }
                                    // Months are appended without clearing; on this first load the
                                    // list starts empty.
                                    mesesQPOJOArrayList.addAll(mesesQDAO.obtieneMes(quarterSel));
                                    adaptadorDatosTienda = new AdaptadorDatosTienda(DatosClasificacionTienda.this,mesesQPOJOArrayList);
                                    lvMeses.setAdapter(adaptadorDatosTienda);
                                    adaptadorDatosTienda.notifyDataSetChanged();
                                }
                            }
                        });
                    } else{
                        mExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DatosClasificacionTienda.this,
                                        "No hay información para este punto",Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
                // Posted after the data runnable on the same main executor, so it runs once the
                // views are filled; it is also reached on the failure branch, so the dialog closes
                // in both cases.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        backgroundExecutor.shutdownNow();
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Opens a cancelable dialog listing quarterArray; a tap writes the label to tvQuarter, reloads
     * the months through cambioQuarter and closes the dialog. The adapter shows whatever the
     * download has added to quarterArray, and the list is empty if nothing has been added yet.
     */
    private void seleccionQuarter(){
        Dialog dialogo = new Dialog(this);
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogo.setContentView(R.layout.dialogo_quarters);
        dialogo.setCancelable(true);

        ListView lvSelQuarter = dialogo.findViewById(R.id.lvSelQuarter);
        // getView is overridden only to force black text on the simple_list_item_1 rows.
        lvSelQuarter.setAdapter(new ArrayAdapter <String>(this,android.R.layout.simple_list_item_1,quarterArray){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the Item from ListView
                View view = super.getView(position, convertView, parent);

                TextView tv = view.findViewById(android.R.id.text1);

                // Set the text color for each ListView item
                tv.setTextColor(getResources().getColor(R.color.negro));

                // Return the view
                return view;
            }
        });
        lvSelQuarter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The label changes before cambioQuarter looks the quarter up, so it shows the
                // tapped quarter even when no row matches.
                tvQuarter.setText(quarterArray.get(position));
                cambioQuarter(quarterArray.get(position));
                dialogo.dismiss();
            }
        });
        dialogo.show();
    }

    /**
     * Reloads the month list for the chosen quarter. quarterSel is taken from the first row that
     * obtenerQuarter returns, so with no match both quarterSel and the month list keep their
     * previous values.
     */
    private void cambioQuarter(final String quarter){
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
        ProgressDialog progressDialog = new ProgressDialog(DatosClasificacionTienda.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Obteniendo Datos");
        progressDialog.show();

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if(!backgroundExecutor.isShutdown()){
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {

                            List<QuarterPOJO> quarterPOJOList = quarterDAO.obtenerQuarter(quarter);
                            if(quarterPOJOList.size() > 0){
                                quarterSel = quarterPOJOList.get(0).getQuarter();
                                // Clearing keeps the new quarter's months from being added after
                                // the old ones.
                                mesesQPOJOArrayList.clear();
                                mesesQPOJOArrayList.addAll(mesesQDAO.obtieneMes(quarterSel));
                                adaptadorDatosTienda = new AdaptadorDatosTienda(DatosClasificacionTienda.this,mesesQPOJOArrayList);
                                lvMeses.setAdapter(adaptadorDatosTienda);
                                adaptadorDatosTienda.notifyDataSetChanged();

                            }
                            // Posted from inside a main-thread runnable, so it queues behind it
                            // and runs only after the month list has been set.
                            mExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    backgroundExecutor.shutdownNow();
                                    progressDialog.dismiss();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                // From the product panel the arrow returns to the months; from the month panel it
                // closes the activity with the right-slide animation.
                if(seleccionMes){
                    clMeses.setVisibility(View.VISIBLE);
                    clProductos.setVisibility(View.GONE);
                    seleccionMes = false;
                } else{
                    finish();
                    overridePendingTransition(R.anim.right_in,R.anim.right_out);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int codigo, KeyEvent evento){
        if(codigo == KeyEvent.KEYCODE_BACK){
            // Back follows the same two-step rule as the toolbar arrow, so both branches need the
            // same changes.
            if(seleccionMes){
                clMeses.setVisibility(View.VISIBLE);
                clProductos.setVisibility(View.GONE);
                seleccionMes = false;
            } else{
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
            return true;
        }
        return super.onKeyDown(codigo,evento);
    }
}
