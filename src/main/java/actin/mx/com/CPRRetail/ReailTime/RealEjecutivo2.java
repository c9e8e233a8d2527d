/*
 * Shows a drill-down of per-user figures, keeping the users the viewer has stepped through in a
 * stack (listaUsuarios) whose top entry decides what is loaded. onCreate reads preferences and
 * intent extras, pushes the starting user and launches AnadiendoAperturas. That task queries
 * Conexion.realAttuid, splits its "~"-separated reply, rebuilds lstAlcance from local DAO records
 * and updates the header views on the UI thread. Picking a user in the bottom sheet pushes a new
 * entry and reloads; the back arrow, the home item and the back key pop an entry and reload, or
 * finish the screen once only the root entry is left. Screenshot detection runs between onStart
 * and onStop and answers a capture with a bottom sheet.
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

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for both the user-picker bottom sheet (onItemSelected) and the screenshot
 * delegate (onScreenCaptured), so both callbacks land on this activity.
 */
public class RealEjecutivo2 extends AppCompatActivity implements  BottomsSheetCIS.BottomSheetListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private TextView nomUsua;
    private TextView tvwMes;
    private TextView tvComponente;
    private TextView tvAcumu;
    private TextView titulo;

    private ImageView back;
    private ImageView iniCis;
    private BottomSheetDialogFragment bsdFragment;
    private  BottomSheetScreenShot bottomSheetScreenShot;

    /**
     * Created lazily by the first background load and reused by every later one.
     */
    private Conexion con;
    private SharedPreferences sharedPref;
    private static final String MyPREFERENCES = "UserData";
    private String cia;

    private UsuariosEjeCisPOJO usuariosEjeCisPOJO;
    private Float porcentajeGraf;

    private CisVentasRegionesUsuarioPOJO cisBean;
    /**
     * Rows for the adapter, rebuilt from scratch on every successful load: index 0 is a header row
     * of type "T", and every following row has type "N".
     */
    private ArrayList<CisVentasRegionesUsuarioPOJO> lstAlcance=new ArrayList<>();
    /**
     * Built only on the first successful load; later loads reuse it and call notifyDataSetChanged
     * on the UI thread.
     */
    private EjecutivoCisAdapter cuaAdapter;

    private List<EjecutivoDetalleCisPOJO> detalleCisPOJOList;
    private List<CisTiposPOJO> tiposPOJOList;
    private EjecutivoDetalleCisDAO detalleCisDAO = new EjecutivoDetalleCisDAO();
    private CisTiposDAO cisTiposDAO = new CisTiposDAO();

    /**
     * nivel and attuidPadre start empty and are overwritten from each reply; the user-picker sheet
     * receives their current values as arguments.
     */
    private String nivel="";
    private String producto="";
    /**
     * Overwritten with each type record's date during a load; the header uses the last value only
     * when the reply has fewer than three "~" fields.
     */
    private String fecha="";
    private String attuidPadre="";
    private String seccion="";
    private String punto;
    private String region;
    private boolean detalle;
    /**
     * Loop index kept as a field and shared by both record loops in doInBackground.
     */
    private int x;

    /**
     * Navigation stack: index 0 is the user from the intent, and a size of 1 means back navigation
     * leaves the screen instead of reloading.
     */
    private ArrayList<UsuariosEjeCisPOJO> listaUsuarios=new ArrayList<>();

    /**
     * Detection is started in onStart and stopped in onStop, so captures are reported only while
     * the screen is visible.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);;

    /**
     * Ends up false only when the reply's level is "1" and detalle is off; every other successful
     * load sets it true.
     */
    private boolean seleccion=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_real_ejecutivo2);

        sharedPref = getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        // Company number from the "UserData" preferences, or an empty string when it was never
        // stored.
        cia = sharedPref.getString("NUMCIA", "");

        // The launching intent must carry extras, because getExtras() is dereferenced directly;
        // attuid and region fall back to empty strings.
        punto=getIntent().getExtras().getString("attuid","");
        region=getIntent().getExtras().getString("region","");
        // The root entry has empty nivel and attuidPadre, which matches the arguments of the first
        // load below.
        usuariosEjeCisPOJO=new UsuariosEjeCisPOJO(punto,"","",region);
        listaUsuarios.add(usuariosEjeCisPOJO); 

        // These getString calls have no default, so a missing key gives null; producto in
        // particular must be supplied, because doInBackground calls isEmpty on it.
        detalle=getIntent().getExtras().getBoolean("detalle");
        producto=getIntent().getExtras().getString("producto");
        fecha=getIntent().getExtras().getString("fecha");
        seccion=getIntent().getExtras().getString("seccion");
        Toolbar toolbar = findViewById(R.id.tool_cisEjec);
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
        Window window = this.getWindow();
        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // finally change the color
        window.setStatusBarColor(getResources() .getColor(R.color.negro));
        window.setNavigationBarColor(getResources().getColor(R.color.negro));

       titulo=findViewById(R.id.tituloCis);

        try {
            // The try keeps a null seccion from stopping onCreate; "%20" becomes a space, so
            // "Zona%20Norte" shows as "VPGM Zona Norte".
            titulo.setText("VPGM "+seccion.replace("%20", " "));
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }

        Log.d("MensajeAttudid", "Attudid "+punto);

        nomUsua=findViewById(R.id.tvwMes);

        RelativeLayout contUsu=findViewById(R.id.usuariosConte);
        RelativeLayout contCanal=findViewById(R.id.canalesConte);

        LinearLayout iconos=findViewById(R.id.conteneIconos);

        tvComponente=findViewById(R.id.tvCompo);
        tvAcumu=findViewById(R.id.tvAcumuReal);
        tvwMes=findViewById(R.id.fech);

        // In detail mode the icon row is hidden and never shown again in this screen.
        if(detalle) {
            iconos.setVisibility(View.GONE);
        }

        // Opens the non-cancelable user picker scoped to the current region, level and parent; the
        // choice comes back through onItemSelected.
        contUsu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bsdFragment=BottomsSheetCIS.newInstance();
                bsdFragment.setCancelable(false);
                Bundle bundle = new Bundle();
                bundle.putString("region", region);
                bundle.putString("nivel", nivel);
                bundle.putString("attuidPadre", attuidPadre);
                bsdFragment.setArguments(bundle);
                bsdFragment.show(getSupportFragmentManager(),"Inv");
            }
        });

        contCanal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hands the name currently in the header to the channels screen.
                Intent inten=new Intent(RealEjecutivo2.this, CanalesCIS.class);
                inten.putExtra("nombreUsu",nomUsua.getText().toString());
                startActivity(inten);

            }
        });

        // First load for the root user; the arguments are in the order doInBackground indexes
        // them: attuid, nivel, attuidPadre, region, seccion.
        new AnadiendoAperturas().execute(punto,"","",region,seccion);

       back = findViewById(R.id.back_cis);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At the root, the screen finishes; otherwise the top entry is popped and the new
                // top is reloaded. With stack [A, B, C], C is removed and B is loaded again.
                if(listaUsuarios.size()==1)
                {
                    if(detalle) {
                        // In detail mode the status and navigation bars are turned to azulCL
                        // before finishing.
                        Window window = RealEjecutivo2.this.getWindow();
                        // clear FLAG_TRANSLUCENT_STATUS flag:
                        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                        // finally change the color
                        window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                        window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                    }

                    RealEjecutivo2.this.finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }else {
                    listaUsuarios.remove(listaUsuarios.size()-1);
                    new AnadiendoAperturas().execute(listaUsuarios.get(listaUsuarios.size()-1).getAttuid(),listaUsuarios.get(listaUsuarios.size()-1).getNivel(),listaUsuarios.get(listaUsuarios.size()-1).getAttuidpadre(),listaUsuarios.get(listaUsuarios.size()-1).getRegion(),seccion);
                }

            }
        });

        iniCis=findViewById(R.id.iniCis);
        iniCis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK to the caller, unlike the back paths, which finish without
                // setting a result.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK, returnIntent);
                RealEjecutivo2.this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });

    }

    @Override
    public void onItemSelected(String nombre, String atuid, String nivel, String attuidPadre, String sucacep) {
        // Pushes the chosen user so that back navigation can return to the previous one.
        usuariosEjeCisPOJO=new UsuariosEjeCisPOJO(atuid,nivel,attuidPadre,sucacep);
        listaUsuarios.add(usuariosEjeCisPOJO);
        Log.d("MensajeSeleccion", "Region "+sucacep);
        // The chosen name is shown at once and is replaced by the reply's first field when the
        // load succeeds.
        nomUsua.setText(nombre);
        new AnadiendoAperturas().execute(atuid,nivel,attuidPadre,sucacep,seccion);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_cis, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Same pop-or-finish logic as the back arrow in onCreate, and the event is consumed either
        // way.
        if (id == android.R.id.home)
        {

            if(listaUsuarios.size()==1)
            {
                if(detalle) {
                    Window window = RealEjecutivo2.this.getWindow();
                    // clear FLAG_TRANSLUCENT_STATUS flag:
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // finally change the color
                    window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                    window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                }
                RealEjecutivo2.this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }else {
                listaUsuarios.remove(listaUsuarios.size()-1);
                new AnadiendoAperturas().execute(listaUsuarios.get(listaUsuarios.size()-1).getAttuid(),listaUsuarios.get(listaUsuarios.size()-1).getNivel(),listaUsuarios.get(listaUsuarios.size()-1).getAttuidpadre(),listaUsuarios.get(listaUsuarios.size()-1).getRegion(),seccion);
            }

            return true;
        }else if ( id == R.id.inicioCis)
        {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            RealEjecutivo2.this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back key follows the same stack rule and returns true, so the default back handling
        // never runs for it.
        if ( keyCode == KeyEvent.KEYCODE_BACK )
        {
            if(listaUsuarios.size()==1)
            {
                if(detalle) {
                    Window window = RealEjecutivo2.this.getWindow();
                    // clear FLAG_TRANSLUCENT_STATUS flag:
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // finally change the color
                    window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                    window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                }
                RealEjecutivo2.this.finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
            }else {
                listaUsuarios.remove(listaUsuarios.size()-1);
                new AnadiendoAperturas().execute(listaUsuarios.get(listaUsuarios.size()-1).getAttuid(),listaUsuarios.get(listaUsuarios.size()-1).getNivel(),listaUsuarios.get(listaUsuarios.size()-1).getAttuidpadre(),listaUsuarios.get(listaUsuarios.size()-1).getRegion(),seccion);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Loads data for one stack entry; the result is "ok" when the reply contains "~", "data" when
     * the reply equals "data" ignoring case, and "no" otherwise.
     */
    private class AnadiendoAperturas extends AsyncTask<String,Void,String>
    {
        private ProgressDialog dialog;


        @Override
        protected String doInBackground(String... strings) {
            if(con==null)
            {
                con = new Conexion(RealEjecutivo2.this);
            }
            // Each load collects its rows into a new list, which replaces the old rows on the UI
            // thread.
            final ArrayList<CisVentasRegionesUsuarioPOJO> nuevasFilas = new ArrayList<>();
            String consulta;
            // Besides the five execute arguments, the query also takes the current producto and
            // detalle fields.
            consulta=con.realAttuid(strings[0],strings[1],strings[2],producto,strings[3],strings[4],detalle);

            Log.d("MensajeATTUID", "ATTUID "+strings[0]+" -- "+consulta+" ... "+producto );

            // Reply fields split on "~": [0] is stored as attuidPadre and shown as the name, [1]
            // is the level, and an optional [2] is the header date. For example, "X~1" has no date
            // field, so the header falls back to fecha.
            if(consulta.contains("~")) {
                // At level "1" the header row leaves the second and fourth columns blank.
                if (consulta.split("~")[1].equalsIgnoreCase("1")) {
                    cisBean = new CisVentasRegionesUsuarioPOJO("PRODUCTOS", "", "ACUMULADO", "", "T","");
                } else {
                    cisBean = new CisVentasRegionesUsuarioPOJO("PRODUCTOS", "AVGM", "ACUMULADO","% AVANCE DIA", "T","");
                }

                nuevasFilas.add(cisBean);
                // An empty producto loads every stored record, and any other value loads only the
                // records for that producto.
                if(producto.isEmpty()) {
                    detalleCisPOJOList=detalleCisDAO.obtieneTodo();
                    tiposPOJOList= cisTiposDAO.obtieneTodo();

                    Log.d("MensajeProducto", "Producto "+detalleCisPOJOList.size());
                }else {
                    detalleCisPOJOList=detalleCisDAO.obtieneFormato(producto);
                    tiposPOJOList= cisTiposDAO.obtieneFormato(producto);

                }
                // detalle selects detail records, otherwise type records; detail rows carry the
                // record's attuid as their last value, while type rows repeat the record name.
                if(detalle) {
                    if (detalleCisPOJOList.size() > 0) {

                        for(x=0; x< detalleCisPOJOList.size(); x++)
                        {
                            cisBean = new CisVentasRegionesUsuarioPOJO(detalleCisPOJOList.get(x).getProducto(),detalleCisPOJOList.get(x).getCuota(),detalleCisPOJOList.get(x).getAcumulado(),detalleCisPOJOList.get(x).getAlcance(),"N",detalleCisPOJOList.get(x).getAttuid());
                            nuevasFilas.add(cisBean);

                        }

                    }
                }else {

                    if (tiposPOJOList.size() > 0) {

                        for(x=0; x< tiposPOJOList.size(); x++)
                        {
                            // Only the last record's date survives the loop.
                            fecha=tiposPOJOList.get(x).getFechprod();
                            cisBean = new CisVentasRegionesUsuarioPOJO(tiposPOJOList.get(x).getNombre(),tiposPOJOList.get(x).getCuotas(),tiposPOJOList.get(x).getVentas(),tiposPOJOList.get(x).getPorcentaje(),"N",tiposPOJOList.get(x).getNombre());
                            nuevasFilas.add(cisBean);

                        }

                    }
                }
                int porAvance=0;
                String valAcumu="";
                // The progress value comes from the first detail record, acumulado at level "1"
                // and alcance otherwise, truncated toward zero, so "87.6" gives 87. A value that
                // is not numeric makes parseDouble throw out of doInBackground.
                if(detalleCisPOJOList.size()>0)
                {
                    if(consulta.split("~")[1].equalsIgnoreCase("1")) {
                        porAvance = (int) Double.parseDouble(detalleCisPOJOList.get(0).getAcumulado());
                        // In detail mode at level "1", producto is replaced with the first
                        // record's product, which changes the filter for every later load.
                        if(detalle)
                            producto= detalleCisPOJOList.get(0).getProducto();
                    }else
                        porAvance =(int)Double.parseDouble( detalleCisPOJOList.get(0).getAlcance());

                    valAcumu=detalleCisPOJOList.get(0).getAcumulado();

                }


                // With exactly three fields the header date comes from the reply; otherwise it
                // comes from fecha.
                if(consulta.split("~").length==3) {
                    // One-element arrays carry these values into the Runnable, which can only
                    // capture effectively final locals.
                    int[] finalPorcent = {porAvance};
                    String[] finalAcumu = {valAcumu};

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The header prefers the first type record's name and ventas; with
                                // no type records it shows producto and the first detail record's
                                // acumulado.
                                if(tiposPOJOList.size()>0) {
                                    tvComponente.setText(tiposPOJOList.get(0).getNombre());
                                    tvAcumu.setText(tiposPOJOList.get(0).getVentas());
                                }else {
                                    tvComponente.setText(producto);
                                    tvAcumu.setText(finalAcumu[0]);

                                }


                                // At level "1" the progress value is forced to 0.
                                if (consulta.split("~")[1].equalsIgnoreCase("1")) {
                                    porcentajeGraf = 0f;
                                    finalPorcent[0] = 0;
                                    if(detalle)
                                        seleccion=true;
                                    else
                                        seleccion=false;

                                } else {
                                    porcentajeGraf= Float.valueOf(finalPorcent[0]);
                                    seleccion=true;
                                }

                                nomUsua.setText(consulta.split("~")[0]);
                                tvwMes.setText("Actualizado al: "+consulta.split("~")[2]);

                                // Saved so that the next user-picker sheet is scoped to this
                                // reply's name and level.
                                attuidPadre=consulta.split("~")[0];

                                nivel=consulta.split("~")[1];
                               // The title gains the level on a second line, for example "VPGM
                               // Norte" followed by "2".
                               titulo.setText("VPGM "+seccion.replace("%20", " ")+"\n"+nivel);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }else {
                    int[] finalPorcent = {porAvance};
                    String[] finalAcumu = {valAcumu};

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {

                                if(tiposPOJOList.size()>0) {
                                    tvComponente.setText(tiposPOJOList.get(0).getNombre());
                                    tvAcumu.setText(tiposPOJOList.get(0).getVentas());
                                }else {
                                    tvComponente.setText(producto);
                                    tvAcumu.setText(finalAcumu[0]);

                                }

                                // Same header logic as the three-field branch, except that the
                                // date comes from fecha.
                                if (consulta.split("~")[1].equalsIgnoreCase("1")) {
                                    porcentajeGraf = 0f;
                                    finalPorcent[0] = 0;
                                    if(detalle)
                                        seleccion=true;
                                    else
                                        seleccion=false;
                                } else {
                                    porcentajeGraf= Float.valueOf(finalPorcent[0]);
                                    seleccion=true;
                                }

                                nomUsua.setText(consulta.split("~")[0]);
                                tvwMes.setText("Actualizado al: "+ fecha);

                                attuidPadre=consulta.split("~")[0];
                                nivel=consulta.split("~")[1];
                                titulo.setText("VPGM "+seccion.replace("%20", " ")+"\n"+nivel);

                                // Assigned a second time from finalPorcent[0], which at level "1"
                                // was set to 0 just above.
                                porcentajeGraf= Float.valueOf(finalPorcent[0]);

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
                // The first successful load creates the adapter and sets it on the list; later loads
                // notify it on the UI thread after lstAlcance has been rebuilt.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        lstAlcance.clear();
                        lstAlcance.addAll(nuevasFilas);
                    }
                });
                if(cuaAdapter==null) {

                    cuaAdapter=new EjecutivoCisAdapter(RealEjecutivo2.this,lstAlcance);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((ListView) findViewById(R.id.lvwAlcance)).setAdapter(cuaAdapter);
                        }
                    });
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cuaAdapter.notifyDataSetChanged();
                        }
                    });
                }
                return "ok";
            }else if(consulta.equalsIgnoreCase("data")){
                return "data";
            }else {
                return "no";
            }
        }

        @Override
        protected void onPreExecute() {
            // The modal dialog blocks input until onPostExecute dismisses it, which happens on
            // every result.
            dialog=new ProgressDialog(RealEjecutivo2.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            if(!s.equals("ok"))
            {
                // Only the "data" result finishes the screen; "no" keeps the current stack so that
                // the user can navigate again.
                if(s.equalsIgnoreCase("data")) {
                    Toast.makeText(RealEjecutivo2.this, "Sin Datos",Toast.LENGTH_LONG).show();
                    RealEjecutivo2.this.finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }else {
                    nomUsua.setText("");
                    Toast.makeText(RealEjecutivo2.this, "No hay conexión",Toast.LENGTH_SHORT).show();
                }
            }
            // The dismiss runs after the result branches, so the finish path also closes the
            // dialog.
            dialog.dismiss();
        }
    }

    @Override
    public void onScreenCaptured(String s) {
        // A new sheet is shown on the first capture, or when the previous one is no longer
        // visible; a capture while a sheet is showing is ignored.
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else {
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
        // Detection is tied to the visible lifetime, and onStop stops it again.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
