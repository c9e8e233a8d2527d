/*
 * Shows the campaigns for the current point, section and brand as a grid of image buttons, and
 * opens the materials screen for the one tapped. onCreate reads the section and brand from the
 * launching intent and the point data from the "MyPrefs" preferences, then starts
 * cargarIncidencias. That task calls Conexion.campanasPop in the background and, on success, runs
 * llenadoBotones on the UI thread, which reads the campaigns from CampanasDAO and lays them out. A
 * child screen that returns RESULT_OK to request code 0 closes this one as well, and onResume
 * closes it when the stored visit date is not today. Screenshots taken while the screen is started
 * raise a non-cancelable bottom sheet.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.CampanasDAO;
import actin.mx.com.CPRRetail.pojo.CampanasPOJO;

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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BotonesCampanaPop extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    /**
     * Names of the preference files opened in onCreate; INFOPTO holds the point data and the visit
     * date that onResume checks.
     */
    private static final String MySaved = "Almacenado";
    private static final String CHECK = "BotonesLlenados";
    private static final String MyBUTTONS = "MyButtons";
    private static final String INFOPTO = "MyPrefs";
    private SharedPreferences datosAlma;
    private SharedPreferences.Editor buttonsEdit;
    private SharedPreferences buttons,infoPto;
    private SharedPreferences.Editor editorInfo;
    /**
     * This activity is both its context and its listener; it reports captures only between onStart
     * and onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;
    private TableLayout tableLayout;
    private CampanasDAO campanasDAO = new CampanasDAO();
    private List<CampanasPOJO> campanasPOJOList;
    private CampanasPOJO campanasPOJO;
    private Drawable background, drawable;
    private String etiquetas, etiquetasDesc,idPunto, formato = "", lanzamiento = "", seccion = "",marcaSel = "", nombreLugar, posicionDire = "", posicionCo = "";
    /**
     * The cont fields are the loop counters of llenadoBotones, kept as fields rather than locals.
     */
    private int cont, cont2, cont3, cont4, idSugar, visitados = 0;
    private Intent intent;
    private Date date;
    private DateFormat dateFormat;
    private Runtime garbage;
    private Conexion conexion;
    /**
     * Held so onDestroy can cancel the download and dismiss its dialog.
     */
    private cargarIncidencias cargarIncidencias;
    /**
     * Cleared on every campaign tap.
     */
    private boolean llenado = false;
    private SharedPreferences btnCheck;
    private SharedPreferences.Editor editorCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones_campana_pop);

        btnCheck = getSharedPreferences(CHECK, MODE_PRIVATE);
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
        // Bundle
        Bundle bundle = getIntent().getExtras();
        // getExtras must be non-null here, so this activity needs a launching intent with extras.
        // A missing key leaves seccion or marcaSel null, and both are passed to
        // Conexion.campanasPop and forwarded to the next screen.
        seccion = bundle.getString("seccion");
        marcaSel = bundle.getString("marcaSel");
        // Point data read from "MyPrefs"; each missing key falls back to an empty string or zero.
        nombreLugar = infoPto.getString("descripcion", "");
        idPunto = infoPto.getString("id", "");
        posicionDire = infoPto.getString("posicionDire", "");
        posicionCo = infoPto.getString("posicionCo", "");
        etiquetas = infoPto.getString("etiquetas", "");
        etiquetasDesc = infoPto.getString("etiquetasDesc", "");
        idSugar = infoPto.getInt("idSugar", 0);
        formato = infoPto.getString("formato", "");
        lanzamiento = infoPto.getString("lanza", "");

        // Keeps only the first character of the format. An empty stored format makes substring
        // throw; the catch leaves formato empty and warns the user.
        try {
            formato = infoPto.getString("formato", "").substring(0, 1);
        } catch (Exception e) {
            formato = "";
            Toast.makeText(getApplicationContext(), "Error en el Formato del punto", Toast.LENGTH_LONG).show();
        }
        Log.d("MensajeFormato", "Formato " + formato);

        setTitle("CAMPAÑAS");

        // The download needs idPunto, seccion and marcaSel, so it starts only after they are read
        // above.
        cargarIncidencias = new cargarIncidencias(this);
        cargarIncidencias.execute();
    }

    /**
     * Returns today's date as day/month/four-digit year, the form that onResume compares with the
     * stored "fecha".
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date) + "";
    }

    /**
     * Builds the button grid from every campaign in CampanasDAO. It picks a row width that divides
     * the count evenly, trying 2 first and then 3. When neither does, it lays out one fewer
     * campaign and sets boo2 so a single-button row is added at the end. The row counter walks
     * campanasPOJOList in order, so buttons appear in list order, left to right and top to bottom.
     * For example, 6 campaigns give 3 rows of 2, 9 give 3 rows of 3, and 7 give 3 rows of 2 plus a
     * row of 1.
     */
    private void llenadoBotones() {

        // fill the table
        tableLayout.setStretchAllColumns(true);

        // Reads the stored campaigns, not the download reply; an empty list only shows a toast.
        campanasPOJOList = campanasDAO.getAll();
        if (campanasPOJOList.size() > 0) {

            int tamanioLista = 0, resultadoDivision = 0;
            boolean boo2 = false;

            // The checks run in this order, so 2 wins over 3 and 4; 12 campaigns get rows of 2.
            if (campanasPOJOList.size() % 2 == 0) {
                // Es divisible entre 2
                tamanioLista = 2;
                resultadoDivision = tamanioLista;
                Log.d("MensajeDivision", "Esta en cero");
            } else if (campanasPOJOList.size() % 3 == 0) {
                //es divisble entre 3
                tamanioLista = 3;
                resultadoDivision = tamanioLista;
                Log.d("MensajeDivision", "Esta en cero 3");
            } else if (campanasPOJOList.size() % 4 == 0) {
                //Es divisble entre 4
                tamanioLista = 4;
                resultadoDivision = tamanioLista;
                Log.d("MensajeDivision", "Esta en cero 4");
            }

            // A single campaign skips the divisor search and gets one row of one button.
            if (campanasPOJOList.size() != 1) {
                // Sin divisor exacto: se reparte uno menos y el sobrante va en una fila aparte
                if (resultadoDivision == 0) {
                    if ((campanasPOJOList.size() - 1) % 2 == 0) {
                        // Es divisible entre 2
                        tamanioLista = 2;
                        resultadoDivision = tamanioLista;
                        boo2 = true;
                        Log.d("MensajeDivision2", "Esta en cero");
                    } else if ((campanasPOJOList.size() - 1) % 3 == 0) {
                        //es divisble entre 3
                        tamanioLista = 3;
                        resultadoDivision = tamanioLista;
                        boo2 = true;
                        Log.d("MensajeDivision2", "Esta en cero 3");
                    } else if ((campanasPOJOList.size() - 1) % 4 == 0) {
                        //Es divisble entre 4
                        tamanioLista = 4;
                        resultadoDivision = tamanioLista;
                        boo2 = true;
                        Log.d("MensajeDivision2", "Esta en cero 4");
                    }
                }

            } else {
                tamanioLista = 1;
                resultadoDivision = 1;
            }

            Log.d("MensajeDivision", "Resultado division " + (campanasPOJOList.size() / resultadoDivision));
            // Number of full rows. For example, 5 campaigns at width 2 give 5 / 2 = 2 rows,
            // covering the first four buttons.
            int tamanoLista2 = campanasPOJOList.size() / resultadoDivision;

            // Con menos de 4 campañas va un botón por fila
            if (campanasPOJOList.size() < 4) {
                if (resultadoDivision == 2) {
                    tamanioLista = 1;
                    tamanoLista2 = 2;
                } else if (resultadoDivision == 3) {
                    tamanioLista = 1;
                    tamanoLista2 = 3;
                }
            }

            // Range
            final int rango = tamanoLista2;
            // row indexes campanasPOJOList and also becomes the id of each button's row. boton and
            // image start at 500 and 1000, so text and image ids fall in separate ranges and each
            // inflated button gets its own.
            int row = 0;
            int boton = 500;
            int image = 1000;
            // Rellenar las filas
            for (cont = 0; cont < rango; cont++) {

                // Each outer pass builds exactly one TableRow: after the first inner pass tr is
                // set to null, so the remaining cont4 passes do nothing. That row receives
                // tamanioLista buttons from the cont2 loop.
                TableRow[] tr = new TableRow[tamanioLista];
                for (cont4 = 0; cont4 < tamanioLista; cont4++) {
                    if (tr != null) {
                        tr[cont4] = new TableRow(getApplicationContext());
                        tr[cont4].setGravity(Gravity.CENTER);
                        for (cont2 = 0; cont2 < tr.length; cont2++) {
                            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
                            params.weight = (float) 1;
                            tr[cont4].setLayoutParams(params);
                            // Each button is item_botones inflated into the current row.
                            tr[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));

                            ((TableRow) tr[cont4].findViewById(R.id.row)).setId(row);
                            final TableRow tablerow = tr[cont4].findViewById(row);

                            ((TextView) tr[cont4].findViewById(R.id.tituloBoton)).setId(boton);
                            final TextView botonText = tr[cont4].findViewById(boton);

                            ((ImageView) tr[cont4].findViewById(R.id.imageBoton)).setId(image);
                            final ImageView imagenBoton = tr[cont4].findViewById(image);


                            // Looks the campaign up again by id and fills in the label and picture
                            // only when the stored name matches the list entry; otherwise the
                            // button keeps the layout's defaults.
                            campanasPOJO = campanasDAO.getMaterialById(campanasPOJOList.get(row).getId());
                            if (campanasPOJO != null)
                                if (campanasPOJO.getNombre().equals(campanasPOJOList.get(row).getNombre())) {
                                    botonText.setText(campanasPOJO.getNombre());
                                    botonText.setTextSize(11);
                                    botonText.setTextColor(getResources().getColor(R.color.blanco));
                                    // The picture is a file in the app's internal files directory,
                                    // named by the campaign's imagen field.
                                    // BitmapFactory.decodeFile returns null when it cannot read
                                    // the file, which leaves the ImageView empty.
                                    imagenBoton.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + campanasPOJO.getImagen()));
                                }

                            // Captured so the click handler opens the campaign this button was
                            // built for, even though row keeps advancing.
                            final long finalIdBtn = campanasPOJOList.get(row).getId();
                            imagenBoton.getId();

                            tablerow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    llenado = false;
                                    // The campaign is read again at tap time; if it is gone, only
                                    // a log line is written.
                                    campanasPOJO = campanasDAO.getMaterialById(finalIdBtn);
                                    if (campanasPOJO != null) {
                                        intent = new Intent(BotonesCampanaPop.this, BotonesMaterialesPop.class);

                                        intent.putExtra("marcaSel", marcaSel);
                                        intent.putExtra("seccion", seccion);
                                        intent.putExtra("campaPop", campanasPOJO.getNombre());

                                        // Request code 0 is the one onActivityResult checks to
                                        // close this screen when the materials screen reports
                                        // RESULT_OK.
                                        startActivityForResult(intent, 0);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    } else {
                                        Log.d("MenajeBotones", "ID " + finalIdBtn);
                                    }
                                }
                            });
                            row++;
                            boton++;
                            image++;
                        }

                        // Inserting at index cont keeps rows in build order, since rows 0 to cont
                        // - 1 are already in place.
                        tableLayout.addView(tr[cont4], cont);

                        // Solo se arma una fila por vuelta
                        tr = null;
                    }
                }
            }

            // Adds the leftover campaign, the last one in the list, as a one-button row; row
            // already points at it once the full rows are built.
            if (boo2) {

                final TableRow[] tr = new TableRow[1];
                for (cont4 = 0; cont4 < 1; cont4++) {
                    if (tr != null) {
                        tr[cont4] = new TableRow(getApplicationContext());
                        tr[cont4].setGravity(Gravity.CENTER);
                        for (cont2 = 0; cont2 < tr.length; cont2++) {
                            // Unlike the full rows, this row wraps its content in height.
                            TableLayout.LayoutParams params = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                            params.weight = (float) 1;
                            tr[cont4].setLayoutParams(params);
                            tr[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));

                            ((TableRow) tr[cont4].findViewById(R.id.row)).setId(row);
                            final TableRow tablerow = tr[cont4].findViewById(row);

                            ((TextView) tr[cont4].findViewById(R.id.tituloBoton)).setId(boton);
                            final TextView botonText = tr[cont4].findViewById(boton);

                            ((ImageView) tr[cont4].findViewById(R.id.imageBoton)).setId(image);
                            final ImageView imagenBoton = tr[cont4].findViewById(image);


                            campanasPOJO = campanasDAO.getMaterialById(campanasPOJOList.get(row).getId());
                            if (campanasPOJO != null)
                                if (campanasPOJO.getNombre().equals(campanasPOJOList.get(row).getNombre())) {
                                    botonText.setText(campanasPOJO.getNombre());
                                    botonText.setTextSize(11);
                                    botonText.setTextColor(getResources().getColor(R.color.blanco));
                                    imagenBoton.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + campanasPOJO.getImagen()));
                                }

                            final long finalIdBtn = campanasPOJOList.get(row).getId();
                            imagenBoton.getId();

                            tablerow.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    llenado = false;
                                    campanasPOJO = campanasDAO.getMaterialById(finalIdBtn);
                                    if (campanasPOJO != null) {
                                        intent = new Intent(BotonesCampanaPop.this, BotonesMaterialesPop.class);

                                        intent.putExtra("marcaSel", marcaSel);
                                        intent.putExtra("seccion", seccion);
                                        intent.putExtra("campaPop", campanasPOJO.getNombre());

                                        startActivityForResult(intent, 0);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    } else {
                                        Log.d("MenajeBotones", "ID " + finalIdBtn);
                                    }
                                }
                            });
                            row++;
                            boton++;
                            image++;
                        }

                        // Index rango places this row after the rango full rows.
                        tableLayout.addView(tr[cont4], rango);
                    }
                }
            }

        } else {
            // Shown when CampanasDAO holds no campaigns after a successful download.
            Toast.makeText(getApplicationContext(), "No contiene formato el punto", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only asks the runtime to collect garbage; the VM is free to ignore the request.
     */
    public void pasarGarbageCollector() {
        garbage = Runtime.getRuntime();
        garbage.gc();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The toolbar back arrow and the back key both close the screen with the same right-slide
        // animation.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the materials screen finishes its flow, this screen closes too, returning the user
        // further back.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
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
        // Closes the screen when the stored visit date differs from today, including when no date
        // is stored, so the screen is not kept open into a later day.
        if (!getFecha().equalsIgnoreCase(infoPto.getString("fecha", ""))) {
            finish();
        }
    }

    @Override
    public void onScreenCaptured(String path) {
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
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection runs only while the activity is started; onStop stops it again.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    @Override
    protected void onDestroy() {
        if (cargarIncidencias != null) {
            cargarIncidencias.cancel(false);
            if (cargarIncidencias.progressDialog != null && cargarIncidencias.progressDialog.isShowing())
                cargarIncidencias.progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Downloads the campaigns for the point, section and brand while a blocking progress dialog is
     * shown, then fills in the buttons. It holds the activity through a WeakReference, so a
     * pending task does not keep it in memory.
     */
    private class cargarIncidencias extends AsyncTask<String, String, String> {

        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog progressDialog;

        cargarIncidencias(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();

            if (activity != null) {
                // Non-cancelable, so the user cannot interact until onPostExecute dismisses it.
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Descargando Campañas...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            activity = mActivity.get();
            if (activity != null) {
                // Instancia de clase de conexion a internet
                if (conexion == null) conexion = new Conexion(activity);
                // Any reply other than FALLO_CONEXION, compared ignoring case, counts as success;
                // the reply itself is not kept.
                String conn = conexion.campanasPop(idPunto, seccion, marcaSel);
                if (!conn.equalsIgnoreCase("FALLO_CONEXION")) {
                    return "ok";
                } else {
                    return "conexion";
                }
            } else
                return "conexion";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            activity = mActivity.get();
            if (activity != null) {
                // Only "ok" builds the grid; "conexion" covers both a failed call and an activity
                // already collected.
                if (s.equalsIgnoreCase("ok")) {
                    llenadoBotones();
                } else
                    Toast.makeText(activity, "Ocurrio un problema en la conexión intente de nuevo", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(activity, "Eliminación de memoria en el sistema", Toast.LENGTH_SHORT).show();
            progressDialog.dismiss();
        }
    }
}
