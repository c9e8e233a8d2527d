/*
 * Shows one user's sales progress as a half-dial gauge above a product list, and lets the user
 * drill down through a chain of users and climb back up. The inner background task asks Conexion
 * for a "~"-separated header string, fills lstAlcance from the DAO tables and queues UI updates
 * for the gauge, labels and adapter. listaUsuarios works as a navigation stack: a pick from the
 * bottom sheet pushes an entry and reloads, and each back path pops one and reloads the new top.
 * When only the first entry is left, going back finishes the screen. Screenshot detection runs
 * only between onStart and onStop.
 */
package actin.mx.com.CPRRetail.ReailTime;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.BottomSheet.BottomsSheetCIS;
import actin.mx.com.CPRRetail.CanalesCIS;
import actin.mx.com.CPRRetail.ListView;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.EjecutivoCisAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.CisTiposDAO;
import actin.mx.com.CPRRetail.dao.EjecutivoDetalleCisDAO;
import actin.mx.com.CPRRetail.pojo.CisTiposPOJO;
import actin.mx.com.CPRRetail.pojo.CisVentasRegionesUsuarioPOJO;
import actin.mx.com.CPRRetail.pojo.EjecutivoDetalleCisPOJO;
import actin.mx.com.CPRRetail.pojo.UsuariosEjeCisPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.indicators.Indicator;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the BottomsSheetCIS listener for user picks and as the screenshot listener, so both
 * callbacks land in this activity.
 */
public class RealEjecutivo extends AppCompatActivity implements BottomsSheetCIS.BottomSheetListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    /**
     * Name of the private preferences file read in onCreate for the company number.
     */
    private static final String MyPREFERENCES = "UserData";
    private ListView lvwAlcance;
    private CisVentasRegionesUsuarioPOJO cisBean;
    private EjecutivoDetalleCisDAO detalleCisDAO;
    private CisTiposDAO cisTiposDAO;
    private TextView titulo, nomUsua, porcenta;
    /**
     * Navigation stack of visited users; its top entry is always the one on screen, and back
     * actions never pop its first entry.
     */
    private ArrayList<UsuariosEjeCisPOJO> listaUsuarios;
    private UsuariosEjeCisPOJO usuariosEjeCisPOJO;
    private SharedPreferences sharedPref;
    /**
     * nivel and attuidPadre start empty and are overwritten from each server reply; the users
     * sheet receives them, so the sheet sees empty values until the first load succeeds.
     */
    private String cia, punto, region, nivel = "", producto = "", fecha = "", attuidPadre = "", seccion = "";
    private TextView tvwMes;
    private EjecutivoCisAdapter cuaAdapter;
    private List<EjecutivoDetalleCisPOJO> detalleCisPOJOList;
    private List<CisTiposPOJO> tiposPOJOList;
    /**
     * Backs the list adapter; it is cleared and refilled in place on every load, so the single
     * adapter made on first load stays bound to it.
     */
    private ArrayList<CisVentasRegionesUsuarioPOJO> lstAlcance;
    private ImageView back, iniCis;
    private BottomSheetDialogFragment bsdFragment;
    private Conexion con;
    private Float porcentajeGraf;
    private SpeedView speedometer;
    /**
     * detalle comes from the launching intent and picks detail rows over type rows; seleccion
     * records whether the gauge and row taps show a percentage (true) or an accumulated value
     * (false).
     */
    private boolean detalle, seleccion;
    private ScreenshotDetectionDelegate screenshotDetectionDelegate;
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Loop index kept as a field and reused by both row-building loops in the background task.
     */
    private int x;

    public RealEjecutivo() {
        // The screenshot delegate is created in the constructor, before onCreate, so it already
        // exists when onStart enables detection.
        this.screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
        this.lstAlcance = new ArrayList<>();
        this.detalleCisDAO = new EjecutivoDetalleCisDAO();
        this.cisTiposDAO = new CisTiposDAO();
        this.listaUsuarios = new ArrayList<>();
        // Starts in percentage mode until a server reply says otherwise.
        this.seleccion=true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Orientacion de pantalla vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_real_ejecutivo);
        // Only NUMCIA is read here; cia is not passed on to the loads below.
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cia = sharedPref.getString("NUMCIA", "");
        // getExtras() is called without a null check, so the launching intent must carry extras or
        // onCreate fails here.
        punto = getIntent().getExtras().getString("attuid", "");
        region = getIntent().getExtras().getString("region", "");
        // Seeds the stack with the starting user, with empty nivel and attuidPadre, so the stack
        // is never empty and back from this entry closes the screen.
        usuariosEjeCisPOJO = new UsuariosEjeCisPOJO(punto, "", "", region);
        listaUsuarios.add(usuariosEjeCisPOJO);
        Bundle bundle = getIntent().getExtras();
        detalle = bundle.getBoolean("detalle");
        producto = bundle.getString("producto");
        fecha = bundle.getString("fecha");
        // getString returns null when the extra is missing, which the try blocks around
        // seccion.replace below absorb.
        seccion=bundle.getString("seccion");
        //Toolbar
        Toolbar cisEjec = findViewById(R.id.tool_cisEjec);
        cisEjec.setTitleTextColor(getResources().getColor(R.color.blanco));

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.negro));
        window.setNavigationBarColor(getResources().getColor(R.color.negro));

        titulo = findViewById(R.id.tituloCis);
        // Turns "%20" sequences in the section name back into spaces; a missing section only
        // prints a stack trace and leaves the title as laid out.
        try { titulo.setText("VPGM "+seccion.replace("%20"," "));
        } catch (Exception e) { e.printStackTrace(); }

        Log.d("MensajeAttudid","Attudid "+punto);

        nomUsua = findViewById(R.id.tvwMes);
        porcenta = findViewById(R.id.tvwComponente);
        lvwAlcance = findViewById(R.id.lvwAlcance);
        RelativeLayout usuarios = findViewById(R.id.usuariosConte);
        RelativeLayout canales = findViewById(R.id.canalesConte);
        LinearLayout conteIconos = findViewById(R.id.conteneIconos);

        tvwMes = findViewById(R.id.fech);
        speedometer = findViewById(R.id.speedometer);
        speedometer.setIndicator(Indicator.Indicators.NormalIndicator);
        speedometer.setWithTremble(false);
        // Start 180 and end 360 degrees draw the gauge as the upper half circle.
        speedometer.setStartDegree(180);
        speedometer.setEndDegree(360);
        // Colours bands by percent of the gauge range: red up to 80, yellow from 80 to 90, green
        // above; the built-in speed text is hidden because porcenta shows the value.
        speedometer.setLowSpeedPercent(80);
        speedometer.setMediumSpeedPercent(90);
        speedometer.setTextColor(Color.WHITE);
        speedometer.setLowSpeedColor(Color.RED);
        speedometer.setMediumSpeedColor(Color.YELLOW);
        speedometer.setHighSpeedColor(Color.GREEN);
        speedometer.setSpeedTextColor(Color.TRANSPARENT);

        //En modo detalle se ocultan los iconos
        if (detalle){
            conteIconos.setVisibility(View.GONE);
        }
        // Opens the user picker; its choice comes back through onItemSelected, which pushes a
        // stack entry and reloads.
        usuarios.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsdFragment = BottomsSheetCIS.newInstance();
                bsdFragment.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putString("region", region);
                // nivel and attuidPadre come from the latest server reply, so the picker is scoped
                // by whatever was loaded last.
                bundle.putString("nivel", nivel);
                bundle.putString("attuidPadre", attuidPadre);
                bsdFragment.setArguments(bundle);
                bsdFragment.show(getSupportFragmentManager(), "Inv");
            }
        });

        // Opens the channels screen, passing the user name currently shown.
        canales.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent regresar = new Intent(RealEjecutivo.this, CanalesCIS.class);
                regresar.putExtra("nombreUsu", nomUsua.getText().toString());
                startActivity(regresar);
            }
        });

        lvwAlcance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the header row built in the background task, so taps on it are
                // ignored.
                if (i > 0) {
                    // In detail mode the gauge drops to 0 and only the accumulated value is shown
                    // as text.
                    if (detalle){
                        Log.d("MensjaeAlcance","Acumulado "+Float.parseFloat(lstAlcance.get(i).getAcumulado()));
                        speedometer.speedTo(0);
                        porcenta.setText(lstAlcance.get(i).getProductos() + "\n" + lstAlcance.get(i).getAcumulado());
                    }else{
                        // Percentage mode: a row with alcance "87.5" moves the needle to 87.5 and
                        // shows "87.5%" under the product name.
                        if (seleccion){
                            Log.d("MensjaeAlcance", "Alcance " + Float.parseFloat(lstAlcance.get(i).getAlcance()));
                            speedometer.speedTo(Float.parseFloat(lstAlcance.get(i).getAlcance()));
                            porcenta.setText(lstAlcance.get(i).getProductos() + "\n" + lstAlcance.get(i).getAlcance() + "%");
                        }else {
                            speedometer.speedTo(Float.parseFloat(lstAlcance.get(i).getAlcance()));
                            porcenta.setText(lstAlcance.get(i).getProductos() + "\n" + lstAlcance.get(i).getAcumulado());
                        }
                    }
                }
            }
        });

        // First load for the starting user with empty nivel and parent; every reload passes the
        // same five arguments in this order.
        new AnadiendoAperturas().execute(punto,"", "", region,seccion);

        back = findViewById(R.id.back_cis);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving from the first stack entry ends the screen; otherwise the top entry is
                // popped and the previous user is reloaded.
                if (listaUsuarios.size() == 1) {
                    if (detalle){
                        // In detail mode the system bars are recoloured to azulCL just before
                        // finishing.
                        Window window = RealEjecutivo.this.getWindow();
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                        window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                    }
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                } else {
                    // Pops the current user, then reloads the new top with its stored attuid,
                    // nivel, parent and region.
                    listaUsuarios.remove(listaUsuarios.size() - 1);
                    new AnadiendoAperturas().execute(listaUsuarios.get(listaUsuarios.size() - 1).getAttuid(),
                            listaUsuarios.get(listaUsuarios.size() - 1).getNivel(),
                            listaUsuarios.get(listaUsuarios.size() - 1).getAttuidpadre(),
                            listaUsuarios.get(listaUsuarios.size() - 1).getRegion(),seccion);
                }
            }
        });

        iniCis=findViewById(R.id.iniCis);
        iniCis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends RESULT_OK with an empty intent to the caller and closes, skipping the rest
                // of the stack.
                Intent regresarReal = new Intent();
                setResult(RESULT_OK, regresarReal);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }

    /**
     * Callback from the users sheet: pushes the chosen user so back can return here, shows the
     * name at once, then loads that user's data.
     */
    @Override
    public void onItemSelected(String name, String attuid, String nivel, String attuidPadre, String region) {
        usuariosEjeCisPOJO = new UsuariosEjeCisPOJO(attuid, nivel, attuidPadre, region);
        listaUsuarios.add(usuariosEjeCisPOJO);
        Log.d("MensajeSeleccion","Region "+region);
        nomUsua.setText(name);
        new AnadiendoAperturas().execute(attuid, nivel, attuidPadre, region,seccion);
    }

    /**
     * Loads one user's data off the main thread and returns "ok", "data" (no data) or "no" (any
     * other reply), which onPostExecute maps to gauge, exit or error states.
     */
    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {

        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // A modal, non-cancellable dialog blocks input until onPostExecute dismisses it.
            dialog = new ProgressDialog(RealEjecutivo.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String result) {

            // porcentajeGraf is set by runnables that doInBackground queued on the main thread
            // before returning, so onPostExecute runs after they have set it.
            if (result.equals("ok")) {
                speedometer.speedTo(porcentajeGraf);
            } else {
                // A "data" reply means nothing to show: a toast, then the screen closes.
                if (result.equalsIgnoreCase("data")){
                    Toast.makeText(RealEjecutivo.this, "Sin Datos", Toast.LENGTH_LONG).show();
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }else {
                    nomUsua.setText("");
                    porcenta.setText("");
                    speedometer.speedTo(0);
                    Toast.makeText(RealEjecutivo.this, "No hay conexión", Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        }

        @Override
        protected String doInBackground(String... args) {
            // One Conexion is created on first use and reused by later loads.
            if(con == null){
                con = new Conexion(RealEjecutivo.this);
            }
            // Each load collects its rows into a new list, which replaces the old rows on the UI
            // thread.
            final ArrayList<CisVentasRegionesUsuarioPOJO> nuevasFilas = new ArrayList<>();
            // The reply is expected as "name~level" or "name~level~date"; the product and detalle
            // flag are passed with the stack values.
            String resultado = con.realAttuid(args[0],args[1],args[2],producto,args[3],args[4],detalle);
            Log.d("MensajeATTUID","ATTUID "+args[0]+" -- "+resultado);
            // A reply without "~" is treated as an error or no-data marker and never reaches the
            // split below.
            if (resultado.contains("~")) {
                // Level "1" builds a header with only PRODUCTOS and ACUMULADO columns; any other
                // level adds the AVGM and % AVANCE DIA columns. The "T" marker sets it apart from
                // the "N" data rows.
                if (resultado.split("~")[1].equalsIgnoreCase("1")){
                    cisBean = new CisVentasRegionesUsuarioPOJO("PRODUCTOS","","ACUMULADO","","T","");
                }else {
                    cisBean = new CisVentasRegionesUsuarioPOJO("PRODUCTOS", "AVGM", "ACUMULADO", "% AVANCE DIA", "T", "");
                }
                nuevasFilas.add(cisBean);
                // With no product filter every stored row is read; otherwise only rows for that
                // product.
                if (producto.isEmpty()) {
                    detalleCisPOJOList = detalleCisDAO.obtieneTodo();
                    tiposPOJOList = cisTiposDAO.obtieneTodo();
                    Log.d("MensajeProducto","Producto "+detalleCisPOJOList.size());
                }else {
                    detalleCisPOJOList = detalleCisDAO.obtieneFormato(producto);
                    tiposPOJOList = cisTiposDAO.obtieneFormato(producto);
                }
                // Detail mode lists detail rows keyed by attuid; otherwise type rows are listed
                // with the name repeated in the last field.
                if (detalle) {
                    if (detalleCisPOJOList.size() > 0) {
                        for (x = 0; x < detalleCisPOJOList.size(); x++) {
                            cisBean = new CisVentasRegionesUsuarioPOJO(detalleCisPOJOList.get(x).getProducto(),
                                    detalleCisPOJOList.get(x).getCuota(),
                                    detalleCisPOJOList.get(x).getAcumulado(),
                                    detalleCisPOJOList.get(x).getAlcance(),
                                    "N",
                                    detalleCisPOJOList.get(x).getAttuid());
                            nuevasFilas.add(cisBean);
                        }
                    }
                } else {
                    if (tiposPOJOList.size() > 0) {
                        for (x = 0; x < tiposPOJOList.size(); x++) {
                            // fecha is overwritten on each pass, so the last type row's date is
                            // what the two-part reply branch shows.
                            fecha = tiposPOJOList.get(x).getFechprod();
                            cisBean = new CisVentasRegionesUsuarioPOJO(tiposPOJOList.get(x).getNombre(),
                                    tiposPOJOList.get(x).getCuotas(),
                                    tiposPOJOList.get(x).getVentas(),
                                    tiposPOJOList.get(x).getPorcentaje(),
                                    "N",
                                    tiposPOJOList.get(x).getNombre());
                            nuevasFilas.add(cisBean);
                        }
                    }
                }
                // Gauge value and label come from the first detail row even when type rows fill
                // the list; with no detail rows they stay 0 and empty.
                int porcent = 0;
                String acumula = "";
                if (detalleCisPOJOList.size() > 0) {
                    if (resultado.split("~")[1].equalsIgnoreCase("1")){
                        // Level "1" takes the accumulated amount, cast to int so "1234.9" becomes
                        // 1234; this value is later replaced by 0 on the main thread.
                        porcent = (int) Double.parseDouble(detalleCisPOJOList.get(0).getAcumulado());
                        if (detalle){
                            // In detail mode level "1" replaces producto with the first row's
                            // product, so later loads filter on it.
                            producto =detalleCisPOJOList.get(0).getProducto();
                        }
                    }else {porcent = (int) Double.parseDouble(detalleCisPOJOList.get(0).getAlcance());}
                    acumula = detalleCisPOJOList.get(0).getAcumulado();
                }
                // One-element arrays let the runnables below read and reset these values.
                final int[] finalPorcent = {porcent};
                final String[] finalAcumu = {acumula};
                // Three parts carry the update date from the server; two parts fall back to the
                // date from the type rows.
                if (resultado.split("~").length == 3) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Level "1" forces the gauge to 0 and shows the accumulated text,
                                // switching row taps to accumulated mode outside detail; any other
                                // level shows the integer percentage.
                                if (resultado.split("~")[1].equalsIgnoreCase("1")){
                                    porcentajeGraf = 0.0f;
                                    porcenta.setText(producto + "\n" + finalAcumu[0]);
                                    finalPorcent[0]=0;
                                    if (detalle){
                                        seleccion=true;
                                    }else {
                                        seleccion=false;
                                    }
                                }else {
                                    porcentajeGraf = (float) finalPorcent[0];
                                    porcenta.setText(producto + "\n" + finalPorcent[0] + "%");
                                    seleccion=true;
                                }
                                // The name part also becomes attuidPadre and the level part
                                // becomes nivel, which the users sheet receives next time.
                                nomUsua.setText(resultado.split("~")[0]);
                                tvwMes.setText("Actualizado al: " + resultado.split("~")[2]);
                                attuidPadre = resultado.split("~")[0];
                                nivel = resultado.split("~")[1];
                                titulo.setText("VPGM "+seccion.replace("%20"," ") + "\n" + nivel);
                            } catch (Exception e) {e.printStackTrace();}
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (resultado.split("~")[1].equalsIgnoreCase("1")){
                                    porcentajeGraf = 0.0f;
                                    porcenta.setText(producto + "\n" + finalAcumu[0]);
                                    finalPorcent[0]=0;
                                    if (detalle){
                                        seleccion=true;
                                    }else {
                                        seleccion=false;
                                    }
                                }else {
                                    porcentajeGraf = (float) finalPorcent[0];
                                    porcenta.setText(producto + "\n" + finalPorcent[0] + "%");
                                    seleccion=true;
                                }
                                nomUsua.setText(resultado.split("~")[0]);
                                tvwMes.setText("Actualizado al: " + fecha);
                                attuidPadre = resultado.split("~")[0];
                                nivel = resultado.split("~")[1];
                                titulo.setText("VPGM "+seccion.replace("%20"," ") + "\n" + nivel);
                                // Sets porcentajeGraf again from finalPorcent; after the level "1"
                                // branch that value is 0.
                                porcentajeGraf = (float) finalPorcent[0];
                            } catch (Exception e) {e.printStackTrace();}
                        }
                    });
                }
                // The adapter is made once over lstAlcance; later loads only notify it, because
                // the list object is refilled in place.
                if (cuaAdapter == null) {
                    cuaAdapter = new EjecutivoCisAdapter(RealEjecutivo.this, lstAlcance);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lstAlcance.clear();
                            lstAlcance.addAll(nuevasFilas);
                            lvwAlcance.setAdapter(cuaAdapter);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lstAlcance.clear();
                            lstAlcance.addAll(nuevasFilas);
                            cuaAdapter.notifyDataSetChanged();
                        }
                    });
                }
                // "ok" tells onPostExecute to move the needle to porcentajeGraf.
                return "ok";
            } else {
                // Any reply without "~" other than "data" reports as a connection failure.
                if (resultado.equalsIgnoreCase("data")){
                    return "data";
                }else return "no";
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_cis, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button follows the same pop-or-finish rule as the back icon and
        // consumes the event.
        if (item.getItemId() == android.R.id.home) {
            if (listaUsuarios.size() == 1) {
                if (detalle){
                    Window window = RealEjecutivo.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                    window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                }
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                listaUsuarios.remove(listaUsuarios.size() - 1);
                new AnadiendoAperturas().execute(listaUsuarios.get(listaUsuarios.size() - 1).getAttuid(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getNivel(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getAttuidpadre(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getRegion(),seccion);
            }
            return true;
        } else if (item.getItemId() == R.id.inicioCis) {
            Intent regresarReal = new Intent();
            setResult(RESULT_OK, regresarReal);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key pops one user level before it ever closes the screen, and returns
        // true so default back handling is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listaUsuarios.size() == 1) {
                if (detalle){
                    Window window = RealEjecutivo.this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                    window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                }
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                listaUsuarios.remove(listaUsuarios.size() - 1);
                new AnadiendoAperturas().execute(listaUsuarios.get(listaUsuarios.size() - 1).getAttuid(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getNivel(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getAttuidpadre(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getRegion(),seccion);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScreenCaptured(@NonNull String path) {
        // Shows the screenshot sheet only when none exists or the last one is no longer visible,
        // so repeated captures do not stack sheets.
        if (bottomSheetScreenShot == null) {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        } else if (!bottomSheetScreenShot.isVisible()) {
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
        // Detection runs only while the activity is started; onStop ends it.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping here pairs with the start in onStart, so captures taken while the screen is
        // stopped show no sheet.
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
