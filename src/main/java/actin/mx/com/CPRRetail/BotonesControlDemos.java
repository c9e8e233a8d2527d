/*
 * Builds a grid of brand buttons from the records returned by ControlDemosDAO, and reads the
 * point's data from the "MyPrefs" preferences. Tapping a button opens FaltantesEquipo when the
 * "ActivityCantexto" extra equals "Marca" (ignoring case), and MarcaImei otherwise. The brand and
 * the sustituto flag are passed along, and the answer comes back to onActivityResult under request
 * code 0. Outside the "Marca" context, a menu item runs a background task that calls
 * Conexion.incidencias for the point id and opens ReportesIncidencias when it succeeds. The screen
 * closes itself on resume when the stored date is not today, and it shows a bottom sheet for each
 * screenshot taken between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.FaltantesEquipo.FaltantesEquipo;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ControlDemosDAO;
import actin.mx.com.CPRRetail.pojo.ControlDemosPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BotonesControlDemos extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private TableLayout tableLayout;
    /**
     * Counters shared by the grid-building loops. cont is the row index, cont4 the row slot inside
     * one pass, cont2 the button inside a row, and cont3 the running index into the record list
     * that also serves as each button's view id.
     */
    private int cont, cont2, cont3, cont4;
    private String idPunto, etiquetas, etiquetasDesc, nombreLugar, formato = "", lanzamiento = "";
    private int idSugar;
    private Intent intent;
    private String activityContexto;

    private DateFormat dateFormat;
    private Date date;


    /**
     * Built with this activity as both context and listener, so the screenshot callbacks below run
     * on this instance once onStart starts detection.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(BotonesControlDemos.this, this);

    private ControlDemosDAO controlDemosDAO = new ControlDemosDAO();
    /**
     * A single shared holder that both the grid build and every click listener overwrite on each
     * lookup; read it right after the lookup that fills it.
     */
    private ControlDemosPOJO controlDemosPOJO;
    private List<ControlDemosPOJO> controlDemosPOJOList;
    private ArrayList<ControlDemosPOJO> arrayList = new ArrayList<>();

    private int visitados = 0;
    private String posicionDire= "";
    private String posicionCo = "";
    private cargarIncidencias cargarIncidencias;
    private Conexion conexion;

    private static final String INFOPTO = "MyPrefs";
    private SharedPreferences infoPto;
    private SharedPreferences.Editor editorInfo;
    private Runtime garbage;

    private BottomSheetScreenShot bottomSheetScreenShot;

    private SharedPreferences btnCheck;
    private SharedPreferences.Editor editorCheck;
    private SharedPreferences datosAlma;
    private SharedPreferences buttons;
    private SharedPreferences.Editor buttonsEdit;

    private static final String MyBUTTONS = "MyButtons";
    private static final String CHECK = "BotonesLlenados";
    private static final String MySaved = "Almacenado";


    /**
     * Starts false and turns true only after a child in the "Marca" context returns resultado "1";
     * every later tap forwards the current value as the "sustituto" extra.
     */
    private boolean sustituto = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones_control_demos);

        btnCheck = getSharedPreferences(CHECK, Context.MODE_PRIVATE);
        editorCheck = btnCheck.edit();

        datosAlma = getSharedPreferences(MySaved, MODE_PRIVATE);

        buttons = getSharedPreferences(MyBUTTONS, Context.MODE_PRIVATE);
        buttonsEdit = buttons.edit();

        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        editorInfo = infoPto.edit();

        tableLayout = findViewById(R.id.tabla);

        Toolbar toolbar = findViewById(R.id.tool_botones);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if ( getSupportActionBar() != null ){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.back_norm);

        // getExtras() must hold "ActivityCantexto", because activityContexto is dereferenced
        // without a null check here, in the menu, in the click listeners and in onActivityResult.
        activityContexto = getIntent().getExtras().getString("ActivityCantexto");
        nombreLugar = infoPto.getString("descripcion","");
        idPunto = infoPto.getString("id","");
        posicionDire = infoPto.getString("posicionDire","");
        posicionCo = infoPto.getString("posicionCo","");
        etiquetas = infoPto.getString("etiquetas","");
        etiquetasDesc = infoPto.getString("etiquetasDesc","");
        idSugar = infoPto.getInt("idSugar", 0);
        formato = infoPto.getString("formato","");
        lanzamiento = infoPto.getString("lanza","");


        // Outside the "Marca" context only the first character of the stored format is kept. An
        // empty stored value makes substring throw, and the catch then leaves formato empty and
        // warns the user.
        if(!activityContexto.equalsIgnoreCase("Marca")){
            try {
                formato=infoPto.getString("formato","").substring(0,1);
            }catch(Exception e){
                formato="";
                Toast.makeText(getApplicationContext(), "Error en el Formato del punto",Toast.LENGTH_LONG).show();
            }

        }

        Log.d("MensajeFormato", "Formato "+formato);
        this.setTitle(nombreLugar);
        // Runs last, after activityContexto is set, because the click listeners and the empty-list
        // message both read it.
        llenadoBotones();
    }

    /**
     * Gives today's date as dd/MM/yyyy, the form that onResume compares with the "fecha"
     * preference. It also overwrites the dateFormat and date fields on every call.
     */
    private String getFecha(){
        dateFormat= new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        String fechaActual = dateFormat.format(date) +"";
        return fechaActual;
    }

    /**
     * Lays out one button per DAO record. It first picks a column count and whether one extra
     * single-button row is needed (residuo), then builds division rows of columnas buttons each,
     * with cont3 walking the list in order.
     */
    private void llenadoBotones(){
        int residuo = 0, division = 0, columnas = 0;
        TableRow[] trFila;

        tableLayout.setStretchAllColumns(true);

        controlDemosPOJOList = controlDemosDAO.getAll();

        // Column choice for a non-empty list: an even size gives 2 columns, and an odd multiple of
        // 3 gives 3. For example, 6 records give 2 columns and 9 records give 3.
        if(controlDemosPOJOList.size() > 0){
            if(controlDemosPOJOList.size() % 2 == 0){
                residuo = 0;
                columnas = 2;
                Log.d("MensajeDivision","Esta en cero");
            }else{
                if(controlDemosPOJOList.size() % 3 == 0){
                    residuo = 0;
                    columnas = 3;
                    Log.d("MensajeDivision","Esta en cero 3");

                }else{
                    if(controlDemosPOJOList.size() % 4 == 0){
                        residuo = 0;
                        columnas = 4;
                        Log.d("MensajeDivision","Esta en cero 4");
                    }

                }
            }

            // When no exact split was found, one record is held back for a trailing row. The
            // remaining odd size minus one is then even, so columnas becomes 2. For example, 7
            // records give residuo 1, 2 columns and 3 full rows, and the last row holds the 7th
            // button. A single record gets one column. In every case columnas ends nonzero, so the
            // division below cannot divide by zero.
            if(controlDemosPOJOList.size() != 1){
                if(columnas == 0){
                    if((controlDemosPOJOList.size() - 1) % 2 == 0){
                        residuo = 1;
                        columnas = 2;
                        Log.d("MensajeDivision2","Esta en cero");
                    }else{
                        if((controlDemosPOJOList.size() - 1) % 3 == 0){
                            residuo = 1;
                            columnas = 3;
                            Log.d("MensajeDivision2","Esta en cero 3");

                        }else{
                            if((controlDemosPOJOList.size() - 1) % 4 == 0) {
                                residuo = 1;
                                columnas = 4;
                                Log.d("MensajeDivision2", "Esta en cero 4");
                            }
                        }
                    }
                }
            }else{
                residuo = 0;
                columnas = 1;
            }
            division = controlDemosPOJOList.size() / columnas;

            Log.d("MensajeDivision","Resultado division "+division);

            // Con pocas marcas se muestra un boton por fila
            if(controlDemosPOJOList.size() < 4){
                if(columnas == 2){
                    columnas = 1;
                    division = 2;
                }else{
                    if(columnas == 3){
                        columnas = 1;
                        division = 3;
                    }
                }
            }

            cont = 0;
            cont3 = 0;
            // Title views take ids counting up from 500 and image views from 1000, while row views
            // take cont3. This way each freshly inflated button can be found by its new id.
            int colId =  500;
            int imgId = 1000;

            // Each pass adds exactly one row. Setting trFila to null after the first slot is
            // filled makes the remaining cont4 iterations skip, so the number of buttons equals
            // division times columnas.
            while (cont < division) {
                trFila = new TableRow[columnas];

                for (cont4 = 0; cont4 < columnas; cont4++) {
                    if (trFila != null) {
                        trFila[cont4] = new TableRow(getApplicationContext());
                        trFila[cont4].setGravity(Gravity.CENTER);

                        // Inflates columnas buttons into the same row. Each inflated layout
                        // repeats the same layout ids, so the ids are renamed right after
                        // inflating. Without that, findViewById on the row would keep returning
                        // the first button's views.
                        for (cont2 = 0; cont2 < trFila.length; cont2++) {
                            /*Fila de imagenes botones*/
                            final TableLayout.LayoutParams pL = new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.MATCH_PARENT);
                            pL.weight=1f;
                            trFila[cont4].setLayoutParams(pL);
                            trFila[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                            trFila[cont4].findViewById(R.id.row).setId(cont3);
                            final TableRow row = trFila[cont4].findViewById(cont3);
                            trFila[cont4].findViewById(R.id.tituloBoton).setId(colId);
                            final TextView textActivity = trFila[cont4].findViewById(colId);

                            trFila[cont4].findViewById(R.id.imageBoton).setId(imgId);
                            final ImageView imageActivity = trFila[cont4].findViewById(imgId);

                            // Looks the record up again by its id and fills the button only when
                            // the brand still matches. The image comes from <brand>.png in the
                            // app's files directory. decodeFile gives null when that file is
                            // missing or unreadable, which leaves the image empty.
                            controlDemosPOJO = controlDemosDAO.getListaIndicadoresById(controlDemosPOJOList.get(cont3).getId());
                            if(controlDemosPOJO != null) {
                                if (controlDemosPOJO.getMarca().equals(controlDemosPOJOList.get(cont3).getMarca())) {
                                    textActivity.setText("" + controlDemosPOJO.getMarca());
                                    textActivity.setTextSize(11);
                                    textActivity.setTextColor(getResources().getColor(R.color.blanco));
                                    imageActivity.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + controlDemosPOJO.getMarca() + ".png"));
                                }
                            }

                                // Captured as a final value so each listener keeps its own record
                                // id. The shared cont3 would have moved on by the time of a click.
                                final long ID = controlDemosPOJOList.get(cont3).getId();
                                final int COL_ID = imageActivity.getId();

                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // The record is fetched again at click time. If it no
                                        // longer exists, the id is only logged and nothing opens.
                                        controlDemosPOJO = controlDemosDAO.getListaIndicadoresById(ID);
                                        if(controlDemosPOJO != null) {
                                            if (activityContexto.equalsIgnoreCase("Marca")) {
                                                intent = new Intent(BotonesControlDemos.this, FaltantesEquipo.class);
                                            } else {
                                                intent = new Intent(BotonesControlDemos.this, MarcaImei.class);
                                            }

                                            intent.putExtra("marcaSel", controlDemosPOJO.getMarca());
                                            intent.putExtra("sustituto", sustituto);
                                            // Request code 0 is the only code onActivityResult
                                            // handles.
                                            startActivityForResult(intent, 0);
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }else{
                                            Log.d("MenajeBotones","ID "+ID);
                                        }
                                    }
                                });

                            cont3++;
                            colId ++;
                            imgId++;
                        }

                        // Inserted at index cont, which equals the number of rows added so far, so
                        // rows appear in list order.
                        tableLayout.addView(trFila[cont4], cont);
                        trFila = null;
                    }
                }
                cont++;
            }
            // Adds the held-back last record as a single-button row, using wrap-content height
            // instead of match-parent. It goes at index cont, which equals division after the
            // loop, so it ends up at the bottom. cont3 now points at the last list element.
            if(residuo == 1) {
                trFila = new TableRow[1];
                        trFila[0]  = new TableRow(getApplicationContext());
                        trFila[0].setGravity(Gravity.CENTER);

                        for (cont2 = 0; cont2 < 1; cont2++) {
                            /*Fila de imagenes botones*/
                            final TableLayout.LayoutParams pL = new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT);
                            pL.weight=1f;
                            trFila[0].setLayoutParams(pL);
                            trFila[0].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                            trFila[0].findViewById(R.id.row).setId(cont3);
                            final TableRow row = trFila[0].findViewById(cont3);
                            trFila[0].findViewById(R.id.tituloBoton).setId(colId);
                            final TextView textActivity = trFila[0].findViewById(colId);

                            trFila[0].findViewById(R.id.imageBoton).setId(imgId);
                            final ImageView imageActivity = trFila[0].findViewById(imgId);

                                    controlDemosPOJO = controlDemosDAO.getListaIndicadoresById(controlDemosPOJOList.get(cont3).getId());
                                    if(controlDemosPOJO != null) {
                                        if (controlDemosPOJO.getMarca().equals(controlDemosPOJOList.get(cont3).getMarca())) {
                                            textActivity.setText("" + controlDemosPOJO.getMarca());
                                            textActivity.setTextSize(11);
                                            textActivity.setTextColor(getResources().getColor(R.color.blanco));
                                            imageActivity.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + controlDemosPOJO.getMarca() + ".png"));
                                        }
                                    }

                                final long ID = controlDemosPOJOList.get(cont3).getId();
                                final int COL_ID = imageActivity.getId();

                                row.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        controlDemosPOJO = controlDemosDAO.getListaIndicadoresById(ID);
                                        if(controlDemosPOJO != null) {
                                            if (activityContexto.equalsIgnoreCase("Marca")) {
                                                intent = new Intent(BotonesControlDemos.this, FaltantesEquipo.class);
                                            } else {
                                                intent = new Intent(BotonesControlDemos.this, MarcaImei.class);
                                            }


                                            intent.putExtra("marcaSel", controlDemosPOJO.getMarca());
                                            intent.putExtra("sustituto", sustituto);
                                            startActivityForResult(intent, 0);
                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }else{
                                            Log.d("MenajeBotones","ID "+ID);
                                        }

                                    }
                                });

                            cont3++;
                            colId ++;
                            imgId++;
                        }

                        tableLayout.addView(trFila[0], cont);
            }
        }else if(!activityContexto.equalsIgnoreCase("Marca")){
            Toast.makeText(getApplicationContext(), "No contiene formato el punto",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks the runtime for a collection through Runtime.gc, which the JVM is free to ignore.
     */
    public void pasarGarbageCollector(){
        garbage = Runtime.getRuntime();
        garbage.gc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The incidents menu exists only outside the "Marca" context. Its title is drawn black
        // through a span covering the whole text.
        if(!activityContexto.equalsIgnoreCase("Marca")) {
            getMenuInflater().inflate(R.menu.menu_demos_boton, menu);
            MenuItem item_inci = menu.findItem(R.id.incidencias);
            SpannableString s_inci = new SpannableString("Incidencias");
            s_inci.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s_inci.length(), 0);
            item_inci.setTitle(s_inci);

        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and the incidents item return true as handled, and anything else goes to the
        // default handling. Home closes with the same right-side animation as the back key.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }else if(item.getItemId() == R.id.incidencias) {
            // A running download is cancelled before a new one starts, so only the latest task
            // reaches onPostExecute with live results.
            if(cargarIncidencias != null){
                if(cargarIncidencias.getStatus() == AsyncTask.Status.RUNNING){
                    cargarIncidencias.cancel(true);
                }
            }

            cargarIncidencias = new cargarIncidencias(BotonesControlDemos.this);
            cargarIncidencias.execute();

        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Downloads the point's incidents off the main thread and, on success, opens
     * ReportesIncidencias. It holds the activity through a WeakReference so that a pending task
     * does not keep a closed screen alive. If the activity is gone, each step does nothing or
     * reports a connection failure.
     */
    private class cargarIncidencias extends AsyncTask<String, String, String> {

        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog progressDialog;

        cargarIncidencias(Activity activit){
            mActivity = new WeakReference<>(activit);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            activity = mActivity.get();
            if(activity != null){
                // The dialog cannot be dismissed by the user, so it stays until onPostExecute
                // dismisses it.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Descargando Incidencias ...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            activity = mActivity.get();
            if(activity != null){

                // The connection object is created lazily and kept in the outer activity's field,
                // so later downloads reuse it.
                if(conexion == null){
                    conexion = new Conexion(activity);
                }

                String resultado =  conexion.incidencias(idPunto);

                // Any result other than "FALLO_CONEXION" counts as success. The server's content
                // is not inspected here.
                if (!resultado.equalsIgnoreCase("FALLO_CONEXION")) {
                    return "ok";
                } else {
                    return "conexion";
                }
            }
            return "conexion";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if(activity != null) {

                // Matches the "ok" returned above because the comparison ignores case.
                if (s.equalsIgnoreCase("OK")) {
                    Intent intent = new Intent(activity, ReportesIncidencias.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }else{
                    Toast.makeText(activity, "Ocurrio un problema en la conexión intente de nuevo", Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }
        }
    }

    //Obtener el resultado de cada actividad
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 0:
                // -1 is Activity.RESULT_OK, and any other result leaves this screen open. In the
                // "Marca" context, a returned resultado of "1" keeps the screen open with
                // sustituto set for the next tap, and any other value closes it. Outside that
                // context, every successful return closes it. The data intent must carry
                // "resultado" in the "Marca" case.
                if (resultCode == -1){
                    if (activityContexto.equalsIgnoreCase("Marca")) {

                        if(data.getStringExtra("resultado").equals("1")){
                            sustituto = true;
                        }else{
                            finish();
                        }

                    }else{
                        finish();
                    }
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so that closing always plays the right-side exit animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the screen whenever the stored "fecha" is not today's date. That includes a
        // missing value, which reads as an empty string. Because this runs on every resume, the
        // screen also closes when the app comes back to the foreground on a later day.
        if(!getFecha().equalsIgnoreCase(infoPto.getString("fecha", ""))) {
            finish();
        }

    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {
    }

    @Override
    public void onScreenCaptured(String path) {
        // A new sheet is shown only when none exists or the previous one is no longer visible.
        // This keeps repeated screenshots from stacking sheets. The sheet cannot be cancelled by
        // the user.
        if(bottomSheetScreenShot != null){
            if(!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(),"");
            }
        }else {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(),"");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection runs only between onStart and onStop, so screenshots are noticed only while
        // the screen is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
