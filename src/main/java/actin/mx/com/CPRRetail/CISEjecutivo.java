/*
 * Shows one user's sales figures as a gauge plus a product list, and lets the viewer drill down
 * through other users and back up again. Each load runs AnadiendoAperturas, which asks
 * Conexion.cisAttuid for a "name~level" style response. On success it rebuilds lstAlcance from the
 * detail or type DAO lists and pushes name, level, date and gauge value to the views on the UI
 * thread. listaUsuarios works as a stack: the bottom sheet pushes the chosen user and back or home
 * pops one and reloads. Screenshot detection runs between onStart and onStop and opens a bottom
 * sheet on each capture.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.BottomSheet.BottomsSheetCIS;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.indicators.Indicator;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Two callbacks come from outside: onItemSelected from the BottomsSheetCIS picker and
 * onScreenCaptured from the screenshot delegate.
 */
public class CISEjecutivo extends AppCompatActivity implements BottomsSheetCIS.BottomSheetListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    private List<CisTiposPOJO> tiposPOJOList;
    private TextView titulo;
    private ImageView back, iniCis;
    /**
     * nivel and attuidPadre start empty and are overwritten from fields 1 and 0 of every
     * successful response. They are passed to the picker so it opens one level below the user last
     * loaded.
     */
    private String punto, cia, nivel = "", tipo = "", producto = "", fecha = "", attuidPadre = "", seccion = "", region;
    private CisVentasRegionesUsuarioPOJO cisBean;
    private ListView lvwAlcance;
    private EjecutivoCisAdapter cuaAdapter;
    /**
     * Row 0 is always a header row marked "T" and every later row is marked "N". The background
     * task builds the rows, they are copied into this list on the UI thread and the adapter reads it.
     */
    private ArrayList<CisVentasRegionesUsuarioPOJO> lstAlcance = new ArrayList<>();
    private List<EjecutivoDetalleCisPOJO> detalleCisPOJOList;
    private EjecutivoDetalleCisDAO detalleCisDAO = new EjecutivoDetalleCisDAO();
    private CisTiposDAO cisTiposDAO = new CisTiposDAO();
    /**
     * This is the navigation stack. Entry 0 is the starting user from the intent, each picker
     * selection pushes an entry and back or home pops the top entry.
     */
    private ArrayList<UsuariosEjeCisPOJO> listaUsuarios = new ArrayList<>();
    private UsuariosEjeCisPOJO usuariosEjeCisPOJO;
    private Conexion con;
    private SpeedView speedometer;
    /**
     * After every load, seleccion is set equal to detalle, so list taps only move the gauge in
     * detail mode.
     */
    private boolean seleccion = true, detalle;
    private TextView nomUsua, porcenta, tvwMes;
    /**
     * This is written inside a Runnable posted to the UI thread during doInBackground and read in
     * onPostExecute.
     */
    private Float porcentajeGraf;
    private BottomSheetDialogFragment bsdFragment;
    private static final String MyPREFERENCES = "UserData";
    /**
     * This field is used only as the loop index inside doInBackground.
     */
    private int x;
    private SharedPreferences sharedPref;
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * The activity is both the context and the listener, so captures arrive at onScreenCaptured.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cisejecutivo);
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cia = sharedPref.getString("NUMCIA", "");

        // The code assumes the intent carries extras. A missing "attuid" or "region" becomes "".
        punto = getIntent().getExtras().getString("attuid", "");
        region = getIntent().getExtras().getString("region", "");
        // The stack is seeded with the starting user, whose nivel and attuidPadre are empty. Back
        // from this entry closes the screen instead of reloading.
        usuariosEjeCisPOJO = new UsuariosEjeCisPOJO(punto, "", "", region);
        listaUsuarios.add(usuariosEjeCisPOJO);
        Bundle extras = getIntent().getExtras();
        detalle = extras.getBoolean("detalle");
        // Tipo, producto, fecha and seccion are read without defaults, so any of them may be null.
        // fecha is later replaced by the date of the last loaded row.
        tipo = extras.getString("Tipo");
        producto = extras.getString("producto");
        fecha = extras.getString("fecha");
        seccion = extras.getString("seccion");
        Toolbar toolbar = findViewById(R.id.tool_cisEjec);
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.negro));
        window.setNavigationBarColor(getResources().getColor(R.color.negro));

        titulo = findViewById(R.id.tituloCis);
        // A null seccion or tipo makes the replace call throw, and the catch leaves the title
        // unset. "%20" is turned into a space, so "ZONA%20NORTE" shows as "ZONA NORTE".
        try {
            titulo.setText("VPGM " + seccion.replace("%20", " ") + "\n" + tipo.replace("%20", " "));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("MensajeAttudid", "Attudid " + punto);
        nomUsua = findViewById(R.id.tvwMes);
        porcenta = findViewById(R.id.tvwComponente);
        lvwAlcance = findViewById(R.id.lvwAlcance);

        RelativeLayout usuariosConte = findViewById(R.id.usuariosConte);
        RelativeLayout canalesConte = findViewById(R.id.canalesConte);
        LinearLayout conteneIconos = findViewById(R.id.conteneIconos);

        tvwMes = findViewById(R.id.fech);
        speedometer = findViewById(R.id.speedometer);
        // The dial is a half circle from 180 to 360 degrees. Up to 80 percent of the range is red,
        // 80 to 90 is yellow and above that is green. The gauge's own number is transparent, and
        // porcenta shows the value instead.
        speedometer.setIndicator(Indicator.Indicators.NormalIndicator);
        speedometer.setWithTremble(false);
        speedometer.setStartDegree(180);
        speedometer.setEndDegree(360);
        speedometer.setLowSpeedPercent(80);
        speedometer.setMediumSpeedPercent(90);
        speedometer.setTextColor(Color.WHITE);
        speedometer.setLowSpeedColor(Color.RED);
        speedometer.setMediumSpeedColor(Color.YELLOW);
        speedometer.setHighSpeedColor(Color.GREEN);
        speedometer.setSpeedTextColor(Color.TRANSPARENT);
        // In detail mode the row of icons is hidden.
        if (detalle) {
            conteneIconos.setVisibility(View.GONE);
        }
        usuariosConte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker cannot be dismissed by tapping outside. It receives the region and
                // the nivel and attuidPadre of the last load, and the chosen user comes back
                // through onItemSelected.
                bsdFragment = BottomsSheetCIS.newInstance();
                bsdFragment.setCancelable(false);
                Bundle datos = new Bundle();
                datos.putString("region", region);
                datos.putString("nivel", nivel);
                datos.putString("attuidPadre", attuidPadre);
                bsdFragment.setArguments(datos);
                bsdFragment.show(getSupportFragmentManager(), "Inv");
            }
        });

        canalesConte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channels screen gets only the name currently shown.
                Intent canCis = new Intent(CISEjecutivo.this, CanalesCIS.class);
                canCis.putExtra("nombreUsu", nomUsua.getText().toString());
                startActivity(canCis);

            }
        });

        lvwAlcance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first row is the header
                if (seleccion && position > 0) {
                    if (detalle) {
                        Log.d("MensjaeAlcance", "Acumulado " + Float.parseFloat(lstAlcance.get(position).getAcumulado()));
                        speedometer.speedTo(0);
                        porcenta.setText(lstAlcance.get(position).getProductos() + "\n" + lstAlcance.get(position).getAcumulado());
                    } else {
                        Log.d("MensjaeAlcance", "Alcance " + Float.parseFloat(lstAlcance.get(position).getAlcance()));
                        speedometer.speedTo(Float.parseFloat(lstAlcance.get(position).getAlcance()));
                        porcenta.setText(lstAlcance.get(position).getProductos() + "\n" + lstAlcance.get(position).getAlcance() + "%");
                    }

                }
            }
        });

        // This is the first load, with empty nivel and attuidPadre. The argument order is attuid,
        // nivel, attuidPadre, region, seccion, which matches params[0..4] in doInBackground.
        new AnadiendoAperturas().execute(punto, "", "", region, seccion);
        back = findViewById(R.id.back_cis);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        iniCis = findViewById(R.id.iniCis);
        iniCis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // Returns RESULT_OK with an empty intent to the calling activity, unlike the back
                // arrow, which sets no result.
                setResult(Activity.RESULT_OK, resultIntent);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }

    @Override
    public void onItemSelected(String nombre, String attuid, String nivel, String attuidPadre, String region) {
        usuariosEjeCisPOJO = new UsuariosEjeCisPOJO(attuid, nivel, attuidPadre, region);
        listaUsuarios.add(usuariosEjeCisPOJO);
        Log.d("MensajeSeleccion", "Region " + region);
        nomUsua.setText(nombre);
        new AnadiendoAperturas().execute(attuid, nivel, attuidPadre, region, seccion);
    }


    /**
     * Loads one user in the background and reports "ok" when the response contains "~", "data"
     * when it equals "data" ignoring case, and "no" otherwise.
     */
    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected String doInBackground(String... params) {
            // The connection is created once, on the first load, and reused by every later task.
            if (con == null) {
                con = new Conexion(CISEjecutivo.this);
            }
            // Each load collects its rows into a new list, which replaces the old rows on the UI
            // thread.
            final ArrayList<CisVentasRegionesUsuarioPOJO> nuevasFilas = new ArrayList<>();
            // tipo, producto and detalle come from the activity fields and the rest from the
            // arguments. producto can be changed by a previous load further down.
            String lstUsuarios = con.cisAttuid(params[0], tipo, params[1], params[2], producto, params[3], params[4], detalle);
            Log.d("MensajeATTUID", "ATTUID " + params[0] + " -- " + lstUsuarios);

            // Only field 0 (name) and field 1 (level) of the response are used. For "ABC~1", field
            // 1 equals "1", so the header leaves out the CUOTA and ALCANCE columns.
            if (lstUsuarios.contains("~")) {

                if (lstUsuarios.split("~")[1].equalsIgnoreCase("1")) {
                    cisBean = new CisVentasRegionesUsuarioPOJO("PRODUCTOS", "", "ACUMULADO", "", "T", "");
                } else {
                    cisBean = new CisVentasRegionesUsuarioPOJO("PRODUCTOS", "CUOTA", "ACUMULADO", "ALCANCE", "T", "");
                }
                nuevasFilas.add(cisBean);
                // The rows come from the DAOs, not from the response. An empty producto reads
                // every row and a non-empty one reads only that product's rows.
                if (producto.isEmpty()) {
                    detalleCisPOJOList = detalleCisDAO.obtieneTodo();
                    tiposPOJOList = cisTiposDAO.obtieneTodo();
                    Log.d("MensajeProducto", "Producto " + detalleCisPOJOList.size());
                } else {
                    detalleCisPOJOList = detalleCisDAO.obtieneFormato(producto);
                    tiposPOJOList = cisTiposDAO.obtieneFormato(producto);
                }
                // Detail mode builds rows from the detail list and otherwise from the type list,
                // where the name is also used as the last field. In both loops fecha ends up
                // holding the last row's date.
                if (detalle) {
                    if (detalleCisPOJOList.size() > 0) {
                        for (x = 0; x < detalleCisPOJOList.size(); x++) {
                            fecha = detalleCisPOJOList.get(x).getFechaprod();
                            cisBean = new CisVentasRegionesUsuarioPOJO(detalleCisPOJOList.get(x).getProducto(), detalleCisPOJOList.get(x).getCuota(), detalleCisPOJOList.get(x).getAcumulado(), detalleCisPOJOList.get(x).getAlcance(), "N", detalleCisPOJOList.get(x).getAttuid());
                            nuevasFilas.add(cisBean);
                        }
                    }
                } else {
                    if (tiposPOJOList.size() > 0) {
                        for (x = 0; x < tiposPOJOList.size(); x++) {
                            fecha = tiposPOJOList.get(x).getFechprod();
                            cisBean = new CisVentasRegionesUsuarioPOJO(tiposPOJOList.get(x).getNombre(), tiposPOJOList.get(x).getCuotas(), tiposPOJOList.get(x).getVentas(), tiposPOJOList.get(x).getPorcentaje(), "N", tiposPOJOList.get(x).getNombre());
                            nuevasFilas.add(cisBean);
                        }
                    }
                }

                int porcent = 0;
                String acumu = "";
                // The summary value comes from the first detail row even when the list was built
                // from the type rows. For level "1" its acumulado is truncated to int, so "93.7"
                // gives 93. For other levels its alcance is truncated.
                if (detalleCisPOJOList.size() > 0) {
                    if (lstUsuarios.split("~")[1].equalsIgnoreCase("1")) {
                        porcent = (int) Double.parseDouble(detalleCisPOJOList.get(0).getAcumulado());
                        if (detalle) {
                            // At level "1" in detail mode, producto is overwritten by the first
                            // row's product, and later loads send and filter by that product.
                            producto = detalleCisPOJOList.get(0).getProducto();
                        }

                    } else {
                        porcent = (int) Double.parseDouble(detalleCisPOJOList.get(0).getAlcance());
                    }
                    acumu = detalleCisPOJOList.get(0).getAcumulado();
                }
                // Whether or not the response has three fields, the posted Runnable makes the same
                // view updates. One-element arrays hold the summary values so the anonymous class
                // can capture them.
                if (lstUsuarios.split("~").length == 3) {
                    final int[] finalPorcent = {porcent};
                    final String[] finalAcumu = {acumu};
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // At level "1" the gauge target is 0 and the text shows the
                                // acumulado string. At other levels the text shows the truncated
                                // alcance and the gauge gets the same number.
                                if (lstUsuarios.split("~")[1].equalsIgnoreCase("1")) {
                                    porcentajeGraf = 0f;
                                    porcenta.setText(producto + "\n" + finalAcumu[0]);
                                    finalPorcent[0] = 0;
                                    if (detalle) {
                                        seleccion = true;
                                    } else {
                                        seleccion = false;
                                    }

                                } else {
                                    porcentajeGraf = (float) finalPorcent[0];
                                    porcenta.setText(producto + "\n" + finalPorcent[0]);
                                    if (detalle) {
                                        seleccion = true;
                                    } else {
                                        seleccion = false;
                                    }

                                }
                                nomUsua.setText(lstUsuarios.split("~")[0]);
                                tvwMes.setText("Actualizado al: " + fecha);
                                // The name and level are saved so the next picker and the title
                                // use the level just loaded.
                                attuidPadre = lstUsuarios.split("~")[0];
                                nivel = lstUsuarios.split("~")[1];
                                titulo.setText("VPGM " + seccion.replace("%20", " ") + "\n" + tipo.replace("%20", " ") + " " + nivel);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });


                } else {
                    final int[] finalPorcent = {porcent};
                    final String[] finalAcumu = {acumu};
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (lstUsuarios.split("~")[1].equalsIgnoreCase("1")) {
                                    porcentajeGraf = 0f;
                                    porcenta.setText(producto + "\n" + finalAcumu[0]);
                                    finalPorcent[0] = 0;
                                    if (detalle) {
                                        seleccion = true;
                                    } else {
                                        seleccion = false;
                                    }

                                } else {
                                    porcentajeGraf = (float) finalPorcent[0];
                                    porcenta.setText(producto + "\n" + finalPorcent[0]);
                                    if (detalle) {
                                        seleccion = true;
                                    } else {
                                        seleccion = false;
                                    }

                                }
                                nomUsua.setText(lstUsuarios.split("~")[0]);
                                tvwMes.setText("Actualizado al: " + fecha);
                                attuidPadre = lstUsuarios.split("~")[0];
                                nivel = lstUsuarios.split("~")[1];
                                titulo.setText("VPGM " + seccion.replace("%20", " ") + "\n" + tipo.replace("%20", " ") + " " + nivel);
                                // This assigns the same value again after the branch above set it.
                                porcentajeGraf = (float) finalPorcent[0];
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
                // The adapter is created on the first successful load and attached on the UI
                // thread. Later loads reuse it, because the list object stays the same and only
                // its contents change.
                if (cuaAdapter == null) {
                    cuaAdapter = new EjecutivoCisAdapter(CISEjecutivo.this, lstAlcance);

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
                return "ok";
            } else if (lstUsuarios.equalsIgnoreCase("data")) {
                return "data";
            } else {
                return "no";
            }
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable dialog blocks input until onPostExecute dismisses it, whatever the
            // result.
            dialog = new ProgressDialog(CISEjecutivo.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            if (result.equals("ok")) {
                // The Runnables posted during doInBackground are queued on the main thread before
                // this callback, so porcentajeGraf already holds this load's value.
                speedometer.speedTo(porcentajeGraf);
            } else if (result.equalsIgnoreCase("data")) {

                Toast toast1 = Toast.makeText(CISEjecutivo.this, "Sin Datos", Toast.LENGTH_LONG);
                toast1.show();
                // With no data the activity closes, and the stack and list are discarded with it.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                // On connection failure the name and value are cleared and the gauge is zeroed.
                // The stack keeps its top entry, so a later back pops it.
                nomUsua.setText("");
                porcenta.setText("");
                speedometer.speedTo(0);
                Toast toast1 = Toast.makeText(CISEjecutivo.this, "No hay conexión", Toast.LENGTH_SHORT);
                toast1.show();
            }
            dialog.dismiss();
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
        int id = item.getItemId();
        // With only the starting user left, home closes the screen, first recoloring the system
        // bars in detail mode. Otherwise it pops one entry and reloads the new top: a stack of A,
        // B, C becomes A, B and reloads B with B's nivel, attuidPadre and region.
        if (id == android.R.id.home) {

            if (listaUsuarios.size() == 1) {
                if (detalle) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                    window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                }
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                // go back to the previous user in the navigation stack
                listaUsuarios.remove(listaUsuarios.size() - 1);
                AnadiendoAperturas backUsuario = new AnadiendoAperturas();
                backUsuario.execute(listaUsuarios.get(listaUsuarios.size() - 1).getAttuid(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getNivel(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getAttuidpadre(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getRegion(),
                        seccion);
            }
            return true;
        } else if (item.getItemId() == R.id.inicioCis) {
            Intent resultIntent = new Intent();
            setResult(Activity.RESULT_OK, resultIntent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same pop-or-close rule as the toolbar home button and
        // returns true, so the system's default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listaUsuarios.size() == 1) {
                if (detalle) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                    window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
                }
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            } else {
                listaUsuarios.remove(listaUsuarios.size() - 1);
                AnadiendoAperturas backUsuario = new AnadiendoAperturas();
                backUsuario.execute(listaUsuarios.get(listaUsuarios.size() - 1).getAttuid(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getNivel(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getAttuidpadre(),
                        listaUsuarios.get(listaUsuarios.size() - 1).getRegion(),
                        seccion);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScreenCaptured(String path) {
        // At most one screenshot sheet is visible at a time. A new one is created only when none
        // exists yet or the previous one is no longer visible.
        if(bottomSheetScreenShot!=null){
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
        // Detection runs only while the activity is visible and is stopped again in onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();

    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }
}
