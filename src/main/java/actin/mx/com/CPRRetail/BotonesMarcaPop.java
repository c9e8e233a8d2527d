/*
 * Shows a portrait screen of brand buttons for one point of sale and one section. On create it
 * reads the point's data from the "MyPrefs" preferences and the "seccion" extra, then starts a
 * background task that asks the server connection for the point's brands. Only when that call does
 * not answer "FALLO_CONEXION" does the activity read every stored material from the DAO and lay
 * them out as a grid of image buttons. Tapping a button opens the campaign screen for that brand,
 * and an OK result from it closes this screen as well. The screen also closes when the stored date
 * is not today, and any screenshot raises a blocking bottom sheet.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.MaterialPopDAO;
import actin.mx.com.CPRRetail.pojo.MaterialPopPOJO;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Activity that builds its buttons at run time and listens for screenshots through the detection
 * delegate.
 */
public class BotonesMarcaPop extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private TableLayout tableLayout;
    /**
     * Loop counters used by the layout loops in llenadoBotones; they are fields, so each loop
     * resets its own counter on entry.
     */
    private int cont, cont2, cont3, cont4;
    private int idSugar;
    /**
     * infoPto holds the point's data read in onCreate and the "fecha" value checked in onResume.
     */
    private SharedPreferences buttons, infoPto, btnCheck, datosAlma;
    private static final String MyBUTTONS = "MyButtons";
    private SharedPreferences.Editor buttonsEdit, editorInfo, editorCheck;
    private static final String CHECK = "BotonesLlenados";
    private static final String INFOPTO = "MyPrefs";
    private static final String MySaved = "Almacenado";
    private Drawable drawable, background;
    /**
     * The delegate receives this activity as both context and listener; it only watches between
     * onStart and onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    private MaterialPopDAO materialPopDAO = new MaterialPopDAO();
    private MaterialPopPOJO materialPopPOJO;
    private List<MaterialPopPOJO> materialPopPOJOList;
    private int visitados = 0;
    private Conexion conexion;
    private Date date;
    private DateFormat dateFormat;
    private String formato = "";
    private String lanzamiento = "";
    private String seccion = "";
    private Intent intent;
    private String nombreLugar, idPunto, posicionDire, posicionCo, etiquetas;
    private String etiquetasDesc;
    private cargarIncidencias cargarIncidencias;
    private BottomSheetScreenShot bottomSheetScreenShot;

    @Override
    public void onScreenCaptured(String path) {

        // A new sheet is shown only when none exists yet or the earlier one is no longer visible,
        // so repeated screenshots do not stack sheets.
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                // Not cancelable, so the back key and taps outside the sheet do not dismiss it.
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
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the stop in onStop, so detection runs only while the screen is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones_marca_pop);

        btnCheck = getSharedPreferences(CHECK, Context.MODE_PRIVATE);
        editorCheck = btnCheck.edit();
        datosAlma = getSharedPreferences(MySaved, Context.MODE_PRIVATE);
        buttons = getSharedPreferences(MyBUTTONS, Context.MODE_PRIVATE);
        buttonsEdit = buttons.edit();
        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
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
        // The launching intent must carry extras; without them getExtras() is null and this line
        // throws.
        seccion = getIntent().getExtras().getString("seccion");
        nombreLugar = infoPto.getString("descripcion", "");
        idPunto = infoPto.getString("id", "");
        posicionDire = infoPto.getString("posicionDire", "");
        posicionCo = infoPto.getString("posicionCo", "");
        etiquetas = infoPto.getString("etiquetas", "");
        etiquetasDesc = infoPto.getString("etiquetasDesc", "");
        idSugar = infoPto.getInt("idSugar", 0);
        formato = infoPto.getString("formato", "");
        lanzamiento = infoPto.getString("lanza", "");

        // Keeps only the first character of the stored format, so "AB" becomes "A"; an empty value
        // makes substring throw, which is caught to leave formato empty and warn the user.
        try {
            formato = infoPto.getString("formato", "").substring(0, 1);
        } catch (Exception e) {
            formato = "";
            Toast.makeText(getApplicationContext(), "Error en el Formato del punto", Toast.LENGTH_LONG).show();
        }

        Log.d("MensajeFormato", "Formato " + formato);

        setTitle("MARCA");

        // The grid is not built here: the task's onPostExecute calls llenadoBotones, so the
        // buttons appear only after the download finishes.
        cargarIncidencias = new cargarIncidencias(this);
        cargarIncidencias.execute();
    }

    /**
     * Today's date as day/month/year text, the same shape onResume compares against the stored
     * "fecha".
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        String fechaP = dateFormat.format(date) + "";
        return fechaP;
    }

    private boolean llenado = false;

    /**
     * Builds the button grid from every stored material: chooses a column count, fills full rows,
     * then adds a single extra row for one leftover item when needed.
     */
    private void llenadoBotones() {

        tableLayout.setStretchAllColumns(true);
        materialPopPOJOList = materialPopDAO.getAll();

        // An empty list builds no buttons and only shows a toast.
        if (materialPopPOJOList.size() > 0) {

            int columnas = 0;
            int filas = 0;
            int totalReal = 0;
            int Total = 0;

            // Pick a column count that divides the item count; otherwise one item goes to an extra row
            if (materialPopPOJOList.size() == 1) {
                columnas = 1;
                filas = 0;
            } else {

                // Examples: 6 items give 2 columns, 9 items give 3 columns; 5 items pass none of
                // these tests and fall through to the block below.
                if (columnas == 0 && materialPopPOJOList.size() % 2 == 0) {
                    Log.d("MensajeDivision", "Esta en cero");
                    columnas = 2;
                } else if (columnas == 0 && materialPopPOJOList.size() % 3 == 0) {
                    Log.d("MensajeDivision", "Esta en cero 3");
                    columnas = 3;
                } else if (columnas == 0 && materialPopPOJOList.size() % 4 == 0) {
                    Log.d("MensajeDivision", "Esta en cero 4");
                    columnas = 4;
                }

                // Odd counts that reach here are handled by the first test, e.g. 5 items: (5-1)%2
                // is 0, so 2 columns with filas set to 1, meaning one leftover item gets its own
                // row after the grid.
                if (columnas == 0) {
                    if ((materialPopPOJOList.size() - 1) % 2 == 0) {
                        columnas = 2;
                        filas = 1;
                        Log.d("MensajeDivision2", "Esta en cero");
                    } else if ((materialPopPOJOList.size() - 1) % 3 == 0) {
                        columnas = 3;
                        filas = 1;
                        Log.d("MensajeDivision2", "Esta en cero 3");
                    } else if ((materialPopPOJOList.size() - 1) % 4 == 0) {
                        columnas = 4;
                        filas = 1;
                        Log.d("MensajeDivision2", "Esta en cero 4");
                    }

                }

            }

            // Number of full rows; integer division drops the leftover, e.g. 5 items with 2
            // columns gives 2 rows of 2.
            Total = materialPopPOJOList.size() / columnas;
            Log.d("MensajeDivision", "Resultado division " + Total);

            // Small lists become a single column: 2 items turn into 2 rows of 1, and 3 items (3
            // columns, 1 row) turn into 3 rows of 1.
            if (materialPopPOJOList.size() < 4) {
                if (columnas == 2) {
                    columnas = 1;
                    Total = 2;
                } else if (columnas == 3) {
                    columnas = 1;
                    Total = 3;
                }
            }

            // id serves both as the list index and as the row view id; text ids start at 500 and
            // image ids at 1000, and all three advance once per item, so item k gets ids k, 500+k
            // and 1000+k.
            int id = 0;
            int idtexto = 500;
            int imagenBoton = 1000;

            for (cont = 0; cont < Total; cont++) {

                TableRow[] row = new TableRow[columnas];

                // Only the first pass does work: row is set to null once its row is added, so the
                // null check skips the remaining passes and each outer iteration yields exactly
                // one table row.
                for (cont4 = 0; cont4 < columnas; cont4++) {

                    if (row != null) {

                        row[cont4] = new TableRow(getApplicationContext());
                        row[cont4].setGravity(Gravity.CENTER);

                        // Puts row.length, that is columnas, items into the current row.
                        for (cont2 = 0; cont2 < row.length; cont2++) {

                            TableLayout.LayoutParams paramsR = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                            paramsR.weight = 1;
                            row[cont4].setLayoutParams(paramsR);

                            row[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                            // Each inflated copy brings the same layout ids; renaming the found
                            // views at once means the next lookup by layout id reaches the newly
                            // inflated copy, not an earlier one in the same row.
                            TableRow tableRow = row[cont4].findViewById(R.id.row);
                            tableRow.setId(id);
                            TableRow rowF = (TableRow) row[cont4].findViewById(id);

                            TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                            textView.setId(idtexto);
                            TextView textoB = (TextView) row[cont4].findViewById(idtexto);

                            ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                            imageView.setId(imagenBoton);
                            ImageView imagenB = (ImageView) row[cont4].findViewById(imagenBoton);

                            // Re-reads the material by id and fills the label and image only when
                            // the stored name matches the listed one; otherwise the button keeps
                            // the layout's defaults.
                            materialPopPOJO = materialPopDAO.getMaterialById(materialPopPOJOList.get(id).getId());

                            if (materialPopPOJO != null) {

                                if (materialPopPOJO.getNombre().equals(materialPopPOJOList.get(id).getNombre())) {

                                    textoB.setText(materialPopPOJO.getNombre());
                                    textoB.setTextSize(11f);
                                    textoB.setTextColor(getResources().getColor(R.color.blanco));

                                    // The image file name comes from the material and is resolved
                                    // in the app's internal files directory; decodeFile returns
                                    // null for a missing or unreadable file, leaving the image
                                    // empty.
                                    imagenB.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + materialPopPOJO.getImagen()));

                                }

                            }

                            // Captured as a final so each listener keeps its own material id; the
                            // shared materialPopPOJO field holds the last item by the time any
                            // click happens, so the click re-reads by this id.
                            final long idBtn = materialPopPOJOList.get(id).getId();
                            final int imgSugar = imagenB.getId();

                            rowF.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    llenado = false;

                                    materialPopPOJO = materialPopDAO.getMaterialById(idBtn);

                                    if (materialPopPOJO != null) {

                                        intent = new Intent(BotonesMarcaPop.this, BotonesCampanaPop.class);
                                        intent.putExtra("marcaSel", materialPopPOJO.getNombre());
                                        intent.putExtra("seccion", seccion);
                                        // Request code 0 is the one onActivityResult reacts to.
                                        startActivityForResult(intent, 0);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                    } else {
                                        Log.d("MenajeBotones", "ID " + idBtn);
                                    }

                                }
                            });

                            // Advance to the next list item and the next set of view ids.
                            id++;
                            imagenBoton++;
                            idtexto++;

                        }

                        // Inserting at index cont keeps the rows in list order.
                        tableLayout.addView(row[cont4], cont);
                        row = null;
                    }
                }
            }

            // Adds one row for the item left over after the full rows, e.g. the fifth of 5 items.
            if (filas == 1) {

                TableRow[] rowCom = new TableRow[1];

                for (cont4 = 0; cont4 < 1; cont4++) {

                    if (rowCom != null) {

                        rowCom[cont4] = new TableRow(getApplicationContext());
                        rowCom[cont4].setGravity(Gravity.CENTER);

                        for (cont2 = 0; cont2 < 1; cont2++) {

                            // Wraps its content in height, unlike the full rows, which match the
                            // parent.
                            TableLayout.LayoutParams paramsR = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            paramsR.weight = 1;
                            rowCom[cont4].setLayoutParams(paramsR);

                            rowCom[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                            TableRow tableRow = rowCom[cont4].findViewById(R.id.row);
                            tableRow.setId(id);
                            TableRow rowF = (TableRow) rowCom[cont4].findViewById(id);

                            TextView textView = rowCom[cont4].findViewById(R.id.tituloBoton);
                            textView.setId(idtexto);
                            TextView textoB = (TextView) rowCom[cont4].findViewById(idtexto);

                            ImageView imageView = rowCom[cont4].findViewById(R.id.imageBoton);
                            imageView.setId(imagenBoton);
                            ImageView imagenB = (ImageView) rowCom[cont4].findViewById(imagenBoton);

                            // Here id equals Total times columnas, the last list index, e.g. 4 for
                            // 5 items.
                            materialPopPOJO = materialPopDAO.getMaterialById(materialPopPOJOList.get(id).getId());

                            if (materialPopPOJO != null) {

                                if (materialPopPOJO.getNombre().equals(materialPopPOJOList.get(id).getNombre())) {

                                    textoB.setText(materialPopPOJO.getNombre());
                                    textoB.setTextSize(11f);
                                    textoB.setTextColor(getResources().getColor(R.color.blanco));

                                    imagenB.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + materialPopPOJO.getImagen()));

                                }

                            }

                            final long idBtn = materialPopPOJOList.get(id).getId();
                            final int imgSugar = imagenB.getId();

                            rowF.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    llenado = false;

                                    materialPopPOJO = materialPopDAO.getMaterialById(idBtn);

                                    if (materialPopPOJO != null) {

                                        intent = new Intent(BotonesMarcaPop.this, BotonesCampanaPop.class);
                                        intent.putExtra("marcaSel", materialPopPOJO.getNombre());
                                        intent.putExtra("seccion", seccion);
                                        startActivityForResult(intent, 0);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                    } else {
                                        Log.d("MenajeBotones", "ID " + idBtn);
                                    }

                                }
                            });

                            id++;
                            imagenBoton++;
                            idtexto++;

                        }

                        // Index Total places this row after all full rows.
                        tableLayout.addView(rowCom[cont4], Total);
                        rowCom = null;
                    }
                }

            }

        } else {

            Toast.makeText(getApplicationContext(), "No contiene formato el punto", Toast.LENGTH_LONG).show();
        }

    }

    private Runtime garbage;

    /**
     * Asks the runtime to collect garbage; the VM treats this only as a hint.
     */
    public void pasarGarbageCollector() {
        garbage = Runtime.getRuntime();
        garbage.gc();
    }

    /**
     * The home arrow closes the screen with the reverse of the left_in/left_out animation used
     * when opening a campaign.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case 0:
                // An OK result from the campaign screen closes this one too, so a finished flow
                // unwinds back past the brand list; any other result keeps it open.
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key behaves like the home arrow, with the same closing animation.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the screen when the stored date is not today, e.g. data saved on an earlier day,
        // or no date stored at all.
        if (!getFecha().equalsIgnoreCase(infoPto.getString("fecha", ""))) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-showing progress dialog before the activity goes away, so it is not
        // left attached to a destroyed window.
        if (cargarIncidencias != null && cargarIncidencias.progressDialog != null
                && cargarIncidencias.progressDialog.isShowing()) {
            cargarIncidencias.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Background task that downloads the point's brands and then triggers the grid build on the
     * main thread.
     */
    private class cargarIncidencias extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private Activity activity;
        private WeakReference<Activity> mActivity;

        cargarIncidencias(Activity activity) {
            // Holds the activity weakly so a pending task does not keep a finished activity in
            // memory.
            mActivity = new WeakReference<>(activity);
        }

        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Descargando Marcas...");
                // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses
                // it.
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        protected String doInBackground(String... params) {
            activity = mActivity.get();
            if (activity != null) {

                // The connection is created once and kept in the activity field, so later runs
                // reuse it.
                if (conexion == null) {
                    conexion = new Conexion(activity);
                }

                // Runs the network call off the main thread; only the failure marker is checked,
                // and any other answer counts as success.
                String marcas = conexion.marcasPop(idPunto, seccion);
                if (!marcas.equalsIgnoreCase("FALLO_CONEXION")) {
                    return "ok";
                }
                return "conexion";
            }
            return "conexion";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if (activity != null) {

                // "ok" from doInBackground matches because the comparison ignores case; "conexion"
                // shows the retry toast instead.
                if (s.equalsIgnoreCase("OK")) {
                    llenadoBotones();
                } else {
                    Toast.makeText(activity, "Ocurrio un problema en la conexión intente de nuevo", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(activity, "Eliminación de memoria en el sistema", Toast.LENGTH_SHORT).show();
            }
            // The dialog is dismissed in both outcomes, so the screen is never left blocked after
            // the task ends.
            progressDialog.dismiss();
        }
    }

}
