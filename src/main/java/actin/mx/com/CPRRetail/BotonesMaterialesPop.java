/*
 * Shows a screen of tappable point-of-sale material buttons for one section, brand and campaign.
 * onCreate reads the point's saved data from shared preferences and the section, brand and
 * campaign from the launching intent. It then starts the cargarIncidencias task, which asks
 * Conexion for the materials and loads the indicator list; only on success does llenadoBotones
 * build the table rows from the materials read through MaterialesPopUltiDAO. Tapping a button
 * opens IndicadoresOpcionesDinamico with the first indicator, and a RESULT_OK from that screen
 * closes this one as well. The screen also closes on resume when the saved date is not today's,
 * and it shows a blocking bottom sheet for each screenshot detected between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.MaterialesPopUltiDAO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.MaterialesPopUltiPOJO;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements the screenshot listener so the delegate created in the field below can report
 * captures back to this activity.
 */
@SuppressLint({"StaticFieldLeak", "InflateParams", "LogNotTimber"})
@SuppressWarnings({"unchecked", "CanBeFinal"})
public class BotonesMaterialesPop extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    // Names of the shared-preference files this screen opens; INFOPTO holds the current point's
    // data, including the fecha checked in onResume.
    private static final String MyBUTTONS = "MyButtons";
    private static final String CHECK = "BotonesLlenados";
    private static final String INFOPTO = "MyPrefs";
    private static final String MySaved = "Almacenado";
    // Built at field initialization with this activity as both context and listener; it only
    // reports captures while started in onStart and not yet stopped in onStop.
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);

    private SharedPreferences buttons, btnCheck, datosAlma, infoPto;
    private Drawable drawable, background;
    private int idSugar;
    private Date date;
    private SharedPreferences.Editor buttonsEdit, editorCheck, editorInfo;
    // The running load task, kept so onDestroy can cancel it and dismiss its progress dialog.
    private cargarIncidencias cargarIncidencias;
    private MaterialesPopUltiPOJO materialPopPOJO;
    // Materials read from the local DAO in llenadoBotones; a button's position in the grid is its
    // index in this list.
    private List<MaterialesPopUltiPOJO> materialPopPOJOList;
    // llenadoBotones declares its own local cont2 and cont4, so of these fields it uses only cont,
    // as the row loop index and the insert position in the table.
    private int cont, cont2, cont3, cont4;
    private TableLayout tableLayout;
    // Created on the first background run and reused afterwards.
    private Conexion conexion;
    private String etiquetas, etiquetasDesc, nombreLugar, idPunto, posicionCo, posicionDire;

    private MaterialesPopUltiDAO materialPopDAO = new MaterialesPopUltiDAO();
    private int visitados = 0;
    // formato is later cut to its first character; seccion, marcas and campa come from the
    // launching intent and are passed both to the server call and to the next screen.
    private String formato = "", lanzamiento = "", seccion = "", marcas = "", campa = "";
    private DateFormat dateFormat;
    private boolean llenado = false;

    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    // Filled on the background thread by cargarIncidencias and read by the button click listeners;
    // only its first entry is forwarded.
    private List<ListaIndicadoresPOJO> indicadoresPOJOList;
    private Intent intent;
    // Kept so a new screenshot does not stack another sheet over one that is still visible.
    private BottomSheetScreenShot bottomSheetScreenShot;
    private Runtime garbage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones_materiales_pop);

        btnCheck = getSharedPreferences(CHECK, MODE_PRIVATE);
        editorCheck = btnCheck.edit();

        datosAlma = getSharedPreferences(MySaved, MODE_PRIVATE);


        buttons = getSharedPreferences(MyBUTTONS,
                Context.MODE_PRIVATE);
        buttonsEdit = buttons.edit();

        infoPto = getSharedPreferences(INFOPTO, MODE_PRIVATE);
        editorInfo = infoPto.edit();

        tableLayout = findViewById(R.id.tabla);

        Toolbar toolbar = findViewById(R.id.tool_botones);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);

        // Precondition: the launching intent must carry extras; seccion, marcaSel and campaPop are
        // read from them, and a missing key yields null.
        Bundle bundle = getIntent().getExtras();

        seccion = bundle.getString("seccion");
        marcas = bundle.getString("marcaSel");
        campa = bundle.getString("campaPop");

        // Point data saved in the INFOPTO preferences; missing keys fall back to an empty string
        // or 0.
        nombreLugar = infoPto.getString("descripcion", "");
        idPunto = infoPto.getString("id", "");
        posicionDire = infoPto.getString("posicionDire", "");
        posicionCo = infoPto.getString("posicionCo", "");
        etiquetas = infoPto.getString("etiquetas", "");
        etiquetasDesc = infoPto.getString("etiquetasDesc", "");
        idSugar = infoPto.getInt("idSugar", 0);
        formato = infoPto.getString("formato", "");
        lanzamiento = infoPto.getString("lanza", "");

        // Keeps only the first character of the stored format, so a value such as "Super" becomes
        // "S"; an empty stored value makes substring throw, which resets the format to empty and
        // shows a warning toast.
        try{
            formato = infoPto.getString("formato", "").substring(0,1);
        }catch (Exception ex){
            formato = "";
            Toast.makeText(getApplicationContext(),
                    "Error en el Formato del punto", Toast.LENGTH_LONG).show();
        }

        Log.d("MensajeFormato", "Formato " + formato);

        setTitle(seccion);
        // The task holds this activity only weakly, and the buttons are built only after the task
        // finishes.
        cargarIncidencias = new cargarIncidencias(this);
        cargarIncidencias.execute();
    }

    // Formats the current device date as day/month/four-digit year so onResume can compare it,
    // ignoring case, with the fecha saved in the point preferences.
    private String getFecha() {
        String fecha;

        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();

        fecha = dateFormat.format(date) + "";

        return fecha;
    }

    @SuppressWarnings("ConstantConditions")
    @SuppressLint("ResourceAsColor")
    private void llenadoBotones(){
        int cont2 = 0, cont4, cont5, groups = 0, numColumnas = 0, cont6 = 0;

        tableLayout.setStretchAllColumns(true);

        // Read after the server call in cargarIncidencias; an empty list shows a toast and no
        // buttons.
        materialPopPOJOList = materialPopDAO.getAll();

        // A count divisible by 2 gets two columns, and an odd count divisible by 3 gets three; for
        // example, 6 materials give 2 columns and 9 give 3.
        if (materialPopPOJOList.size() > 0) {
            if (materialPopPOJOList.size() % 2 == 0) {
                numColumnas = 2;
                Log.d("MensajeDivision", "Esta en cero");
            } else if (materialPopPOJOList.size() % 3 == 0) {
                numColumnas = 3;
                Log.d("MensajeDivision", "Esta en cero 3");
            } else if (materialPopPOJOList.size() % 4 == 0) {
                numColumnas = 4;
                Log.d("MensajeDivision", "Esta en cero 4");
            }

            //Se verifica funciona cuando hay un numero impar
            if(materialPopPOJOList.size() != 1){
                if(numColumnas == 0){
                    if ((materialPopPOJOList.size() - 1) % 2 == 0) {
                        numColumnas = 2;
                        cont6 = 1;
                        Log.d("MensajeDivision2", "Esta en cero");
                    } else if ((materialPopPOJOList.size() - 1) % 3 == 0) {
                        numColumnas = 3;
                        cont6 = 1;
                        Log.d("MensajeDivision2", "Esta en cero 3");
                    } else if ((materialPopPOJOList.size() - 1) % 4 == 0) {
                        numColumnas = 4;
                        cont6 = 1;
                        Log.d("MensajeDivision2", "Esta en cero 4");
                    }
                }
            }else{
                numColumnas = 1;
            }


            // Number of full rows; with 7 materials and 2 columns this is 3, which leaves the
            // seventh material for the extra row.
            groups = materialPopPOJOList.size() / numColumnas;
            Log.d("MensajeDivision", "Resultado division " + groups);

           // Small lists are laid out one per row instead: 2 materials become 2 rows of 1, and 3
           // materials become 3 rows of 1.
           if(materialPopPOJOList.size() < 4){
                if(numColumnas == 2){
                    numColumnas = 1;
                    groups = 2;
                }else if (numColumnas == 3){
                    numColumnas = 1;
                    groups = 3;
                }
            }

            //Este for es para filas de 2 - 4 elementos
            for (cont = 0; cont < groups; cont++) {
                TableRow tr[] = new TableRow[numColumnas];

                //Este for es para columnas de 1 - 3 elementos por fila
                for (cont4 = 0; cont4 < numColumnas; cont4++) {

                    if (tr != null) {
                        tr[cont4] = new TableRow(getApplicationContext());
                        tr[cont4].setGravity(Gravity.CENTER);

                        //Este for es para llenar elementos horizontalmente
                        for (int cont3 = 0; cont3 < tr.length; cont3++) {

                            final TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                                    ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
                            params.weight = 1.0f;
                            tr[cont4].setLayoutParams(params);

                            // Each inflated item reuses the same layout ids, so the row, title and
                            // image are renamed to cont2, cont2 + 500 and cont2 + 1000 right after
                            // inflation; without this, the next findViewById on this TableRow
                            // would return the earlier button's views instead of the new ones.
                            tr[cont4].addView(View.inflate(getApplicationContext(),
                                    R.layout.item_botones, null));
                            ((TableRow) tr[cont4].findViewById(R.id.row)).setId(cont2);
                            final TableRow row = tr[cont4].findViewById(cont2);

                            ((TextView) tr[cont4].findViewById(R.id.tituloBoton)).setId(cont2
                                    + 500);
                            final TextView titulo = tr[cont4].findViewById(cont2 + 500);

                            ((ImageView) tr[cont4].findViewById(R.id.imageBoton)).setId(cont2
                                    + 1000);
                            final ImageView imageView = tr[cont4].findViewById(cont2 + 1000);

                            // The material is fetched again by id and shown only if its name
                            // matches the list entry; otherwise the button stays blank but is
                            // still clickable.
                            materialPopPOJO = materialPopDAO.getMaterialById(materialPopPOJOList.get(cont2).getId());

                            if (materialPopPOJO != null) {
                                if(materialPopPOJO.getNombre().equals(materialPopPOJOList.get(cont2).getNombre()))
                                {
                                    titulo.setText(materialPopPOJO.getNombre());
                                    titulo.setTextSize(11);
                                    titulo.setTextColor(getResources().getColor(R.color.blanco));

                                    // The image is a file name under the app's internal files
                                    // directory; decodeFile returns null when the file cannot be
                                    // decoded, which leaves the image empty.
                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + materialPopPOJO.getImagen()));
                                }
                            }

                            // Captured as final so the listener opens the material this button was
                            // built for, not whatever materialPopPOJO holds at the moment of the
                            // tap.
                            final long finalIdBtn = materialPopPOJOList.get(cont2).getId();
                            final int id = imageView.getId();

                            // On tap, the material is reloaded by id. If the indicator list is not
                            // empty, IndicadoresOpcionesDinamico is started for result with the
                            // section, brand, campaign, material name and image, plus the fields
                            // of the first indicator. Request code 0 is the one onActivityResult
                            // checks.
                            row.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    llenado = false;

                                    materialPopPOJO = materialPopDAO.getMaterialById(finalIdBtn);

                                    if (materialPopPOJO != null) {
                                                // An empty indicator list means none is configured
                                                // for this section, so only a toast is shown.
                                                if (indicadoresPOJOList.size() > 0) {

                                                    int i = 0;

                                                    intent = new Intent(BotonesMaterialesPop.this, IndicadoresOpcionesDinamico.class);
                                                    intent.putExtra("marcaSel", marcas);
                                                    intent.putExtra("seccion", seccion);
                                                    intent.putExtra("campa", campa);

                                                    intent.putExtra("matMue", materialPopPOJO.getNombre());
                                                    intent.putExtra("nomIma", materialPopPOJO.getImagen());

                                                    intent.putExtra("validar", false);
                                                    intent.putExtra("lista", "normal");

                                                    intent.putExtra("tipo", indicadoresPOJOList.get(i).getInditipo());
                                                    intent.putExtra("opciones", indicadoresPOJOList.get(i).getIndiopciones());
                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(i).getIndidesc());
                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(i).getIndiid());
                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(i).getIdlistaindicadores()));
                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(i).getIndiciclo());
                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(i).getIndiobligarorio());
                                                    // The button's material id is sent as text.
                                                    intent.putExtra("idBtn", String.valueOf(finalIdBtn));

                                                    intent.putExtra("campanasCondi", false);

                                                    startActivityForResult(intent, 0);
                                                    overridePendingTransition(R.anim.left_in,
                                                            R.anim.left_out);

                                                } else {
                                                    Toast.makeText(getApplicationContext(),
                                                            "No tiene configurada la lista", Toast.LENGTH_SHORT).show();
                                                }
                                    }

                                }
                            });


                            // Advancing on every pass keeps each following button on the next
                            // material, even when the lookup above found nothing.
                            cont2++;

                        }//Fin for columnas

                        // Inserted at index cont so the rows keep their loop order.
                        tableLayout.addView(tr[cont4], cont);
                        tr = null;

                    }


                }
                //termina el for que recorre el tr[]

            }//Fin for de filas


            // Extra row for the single material left over by the odd-count rule; cont2 already
            // points at it, for example index 6 of 7.
            if (cont6 != 0) {
                TableRow tr[] = new TableRow[1];

                tr[0] = new TableRow(getApplicationContext());
                tr[0].setGravity(Gravity.CENTER);

                //Este for es para llenar elementos
                for (cont5 = 0; cont5 < tr.length; cont5++) {

                    // Unlike the full rows, this row wraps its content height.
                    final TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                            ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    params.weight = 1.0f;
                    tr[0].setLayoutParams(params);

                    tr[0].addView(View.inflate(getApplicationContext(),
                            R.layout.item_botones, null));
                    ((TableRow) tr[0].findViewById(R.id.row)).setId(cont2);
                    final TableRow row = tr[0].findViewById(cont2);

                    ((TextView) tr[0].findViewById(R.id.tituloBoton)).setId(cont2
                            + 500);
                    final TextView titulo = tr[0].findViewById(cont2 + 500);

                    ((ImageView) tr[0].findViewById(R.id.imageBoton)).setId(cont2
                            + 1000);
                    final ImageView imageView = tr[0].findViewById(cont2 + 1000);

                    materialPopPOJO = materialPopDAO.getMaterialById(materialPopPOJOList.get(cont2).getId());

                    if (materialPopPOJO != null) {
                        if(materialPopPOJO.getNombre().equals(materialPopPOJOList.get(cont2).getNombre()))
                        {
                            titulo.setText(materialPopPOJO.getNombre());
                            titulo.setTextSize(11);
                            titulo.setTextColor(getResources().getColor(R.color.blanco));

                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + materialPopPOJO.getImagen()));
                        }
                    }

                    final long finalIdBtn = materialPopPOJOList.get(cont2).getId();
                    final int id = imageView.getId();

                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            llenado = false;
                            materialPopPOJO = materialPopDAO.getMaterialById(finalIdBtn);

                            if (materialPopPOJO != null) {
                                if (indicadoresPOJOList.size() > 0) {

                                    int i = 0;

                                    intent = new Intent(BotonesMaterialesPop.this, IndicadoresOpcionesDinamico.class);
                                    intent.putExtra("marcaSel", marcas);
                                    intent.putExtra("seccion", seccion);
                                    intent.putExtra("campa", campa);

                                    intent.putExtra("matMue", materialPopPOJO.getNombre());
                                    intent.putExtra("nomIma", materialPopPOJO.getImagen());

                                    intent.putExtra("validar", false);
                                    intent.putExtra("lista", "normal");

                                    intent.putExtra("tipo", indicadoresPOJOList.get(i).getInditipo());
                                    intent.putExtra("opciones", indicadoresPOJOList.get(i).getIndiopciones());
                                    intent.putExtra("descripcion", indicadoresPOJOList.get(i).getIndidesc());
                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(i).getIndiid());
                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(i).getIdlistaindicadores()));
                                    intent.putExtra("ciclo", indicadoresPOJOList.get(i).getIndiciclo());
                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(i).getIndiobligarorio());
                                    intent.putExtra("idBtn", String.valueOf(finalIdBtn));

                                    intent.putExtra("campanasCondi", false);

                                    startActivityForResult(intent, 0);
                                    overridePendingTransition(R.anim.left_in,
                                            R.anim.left_out);

                                } else {
                                    Toast.makeText(getApplicationContext(),
                                            "No tiene configurada la lista", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Log.d("MenajeBotones", "ID " + finalIdBtn);
                            }


                        }
                    });


                    cont2++;

                }//Fin for columnas

                // Placed at index groups, after all the full rows.
                tableLayout.addView(tr[0], groups);
                tr = null;

            }//Fin If de columnas impares


        } else {


            // Reached when the local DAO returned no materials.
            Toast.makeText(getApplicationContext(),
                    "No contiene formato el punto", Toast.LENGTH_LONG).show();

        }

    }

    // Only asks the runtime to run garbage collection; the runtime is free to ignore the request.
    public void pasarGarbageCollector(){
        garbage = Runtime.getRuntime();
        garbage.gc();
    }

    // Downloads the materials off the main thread behind a non-cancelable progress dialog, then
    // builds the buttons on success. The activity is held through a WeakReference, and each phase
    // reads it again before using it.
    private class cargarIncidencias extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private Activity activity;
        private WeakReference<Activity> mActivity;

        cargarIncidencias(Activity mActivity) {
            this.mActivity = new WeakReference<>(mActivity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            activity = mActivity.get();

            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Descargando POP...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            activity = mActivity.get();

            if (activity != null) {
                if (conexion == null) {
                    conexion = new Conexion(activity);
                }

                // Any reply other than FALLO_CONEXION, in any letter case, counts as success. The
                // reply text itself is not used; the buttons are later read from the local DAO.
                if (!conexion.materialesPop(idPunto, seccion, marcas, campa).equalsIgnoreCase("FALLO_CONEXION")) {

                    // MATERIAL sections load indicator list "94"; every other section loads list
                    // "95".
                    if (seccion.equalsIgnoreCase("MATERIAL")) {

                        indicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("94");

                    } else {

                        indicadoresPOJOList = listaIndicadoresDAO.obtenerIndicador("95");

                    }

                    return "ok";
                }
            }

            // Also returned when the activity is no longer available; if the activity is still
            // alive in onPostExecute, this shows the connection-problem toast.
            return "conexion";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            activity = mActivity.get();

            if (activity != null) {

                // Compared ignoring case with the "ok" returned from doInBackground.
                if (s.equalsIgnoreCase("OK")) {
                    llenadoBotones();
                } else {
                    Toast.makeText(activity, "Ocurrio un problema en la conexión intente de nuevo", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(activity, "Eliminación de memoria en el sistema", Toast.LENGTH_SHORT).show();
            }
            // Dismissed after either outcome so the dialog does not remain over the screen.
            progressDialog.dismiss();
        }
    }

    @SuppressLint("InvalidAnalyticsName")
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen with the same right-slide animation as the back
        // key.
        switch (item.getItemId()) {
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.right_in,
                        R.anim.right_out);
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is the indicator screen. When it returns RESULT_OK this screen closes
        // too, so the user goes back past the material list; any other result keeps it open.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {

                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so the closing uses the right-slide animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in,
                    R.anim.right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Closes the screen when the saved fecha is not today's date, for example after the day
        // changed while the app was in the background; a missing fecha also fails the check.
        if(!getFecha().equalsIgnoreCase(infoPto.getString("fecha", ""))){
            finish();
        }
    }

    /**
     * Mostrar cuadro de dialogo al tomar captura
     */
    @Override
    public void onScreenCaptured(String s) {
        // A new sheet is shown only when none was shown before or the last one is no longer
        // visible, so repeated captures do not stack sheets; setCancelable(false) keeps back or an
        // outside tap from dismissing it.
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

    /**
     * Sin acción cuando la captura se toma sin permiso
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    /**
     * Inicia la detección de screenshot
     */
    @Override
    protected void onStart() {
        super.onStart();
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    /**
     * Detiene la detección de screenshot
     */
    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    @Override
    protected void onDestroy() {
        // Cancels the task without interrupting a running server call, so onPostExecute is not
        // delivered. The dialog is dismissed here because a dialog still showing after its
        // activity is destroyed leaks its window.
        if (cargarIncidencias != null) {
            cargarIncidencias.cancel(false);
            if (cargarIncidencias.progressDialog != null && cargarIncidencias.progressDialog.isShowing()) {
                cargarIncidencias.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }
}
