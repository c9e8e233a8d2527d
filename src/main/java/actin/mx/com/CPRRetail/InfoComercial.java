/*
 * Shows the commercial-information screen for the point whose id, company and branch codes are
 * stored in the "MyPrefs" preferences, and sends the user on to communiqués, the map or point
 * detail, store classification, or the operations folder. Taps go through onClick to AsyncTask
 * inner classes that call the shared Conexion on a background thread and then open the next
 * activity or a PDF on the UI thread. DownloadJson fetches a file descriptor and either reuses a
 * file already in getFilesDir() or hands off to DownloadTask, which downloads it before iniciarPdf
 * opens it. Each onResume re-queries communiqués silently to refresh the unread badge, and
 * screenshot detection runs between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.clasificacion.PrincipalClasificacionTienda;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.PdfSinLeerDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.operativa.CarpetaOperativa;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class InfoComercial extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    /**
     * Name of the preferences file that holds the current point's "id", "NUMCIA", "PTN" and "CIA"
     * values, which every request here is built from.
     */
    private static final String INFOPTO = "MyPrefs";
    private SharedPreferences infoPto;
    /**
     * puntosPref supplies "formatoRastreo" for section visibility, sharedPdf remembers per request
     * type the last file name downloaded, and prefeMapa and prefeVisorCan are cleared before the
     * map opens.
     */
    private SharedPreferences puntosPref, sharedPdf, prefeVisorCan, prefeMapa;
    /**
     * Editor over sharedPdf only, created once in onCreate and reused by every DownloadJson
     * callback.
     */
    private SharedPreferences.Editor editor;
    /**
     * Shared by all tasks and created lazily inside doInBackground of DownloadJson or
     * DescargarOperativa; DownloadTask uses it without a null check, so it must only start after
     * one of those has run.
     */
    private Conexion con;
    private TextView contador;
    /**
     * Built at field initialisation with this activity as both host and listener; detection is
     * switched on in onStart and off in onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;
    private final int PERMISO_ALMACENAMIENTO = 1;
    /**
     * Request code for the storage permission asked for before opening communiqués; when it is
     * granted, onRequestPermissionsResult repeats that download.
     */
    private final int PERMISO_ALMACENAMIENTO2 = 2;
    private PdfSinLeerDAO pdfSinLeerDAO = new PdfSinLeerDAO();
    private PuntoDAO puntoDAO = new PuntoDAO();

    /**
     * Set to "Guardado" when an already stored PDF is reused, and only ever written to the log.
     */
    private String resultadoPDF;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_info_comercial);

        puntosPref = getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        sharedPdf = getSharedPreferences("pdf", Context.MODE_PRIVATE);
        prefeVisorCan = getSharedPreferences("visorCanta", Context.MODE_PRIVATE);
        prefeMapa = getSharedPreferences("Mapa", Context.MODE_PRIVATE);



        // The editor must exist before any DownloadJson callback runs, because those callbacks
        // record file names through it.
        editor = sharedPdf.edit();

        Toolbar toolbar = findViewById(R.id.tool_info);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        setTitle(infoPto.getString("id", ""));

        RelativeLayout comunicados = findViewById(R.id.comunicadosConte);
        RelativeLayout mapeo = findViewById(R.id.mapping);
        RelativeLayout verCarpOpera = findViewById(R.id.rlCarpOpera);
        contador = findViewById(R.id.notificaComu);
        comunicados.setOnClickListener(this);
        RelativeLayout clasificacionTienda = findViewById(R.id.rlClasTienda);

        // "TDA" hides both the classification and the operations-folder rows, "BBR" shows the
        // folder and hides classification, and any other value keeps the layout's own visibility.
        // The comparison ignores case.
        if (puntosPref.getString("formatoRastreo", "").equalsIgnoreCase("TDA")) {
            clasificacionTienda.setVisibility(View.GONE);
            verCarpOpera.setVisibility(View.GONE);
        } else if (puntosPref.getString("formatoRastreo", "").equalsIgnoreCase("BBR")) {
            verCarpOpera.setVisibility(View.VISIBLE);
            clasificacionTienda.setVisibility(View.GONE);
        }

        clasificacionTienda.setOnClickListener(this);
        mapeo.setOnClickListener(this);
        verCarpOpera.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.comunicadosConte) {
            comunicados();
        } else if (view.getId() == R.id.rlClasTienda) {
            startActivity(new Intent(this, PrincipalClasificacionTienda.class));
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (view.getId() == R.id.mapping) {

            // With more than one stored point, the map and viewer preferences are cleared and the
            // map opens with selItem 1; with zero or one point, the detail screen opens directly
            // for the current point id.
            if (puntoDAO.count() > 1) {

                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                Intent intent = new Intent(this, VisorMapa.class);
                intent.putExtra("selItem", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);

            } else {

                Intent intent = new Intent(this, DetallePunto.class);
                intent.putExtra("PUNTO", infoPto.getString("id", ""));
                intent.putExtra("dash", "");
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }

        } else if (view.getId() == R.id.rlCarpOpera) {
            // The point id is passed as the single parameter, and the activity is held only weakly
            // by the task.
            new DescargarOperativa(this).execute(infoPto.getString("id", ""));
        }

    }

    /**
     * Below Android 12 (API 31) external-storage write permission must be granted before
     * downloading; both rationale branches make the same request, and the download resumes from
     * onRequestPermissionsResult. From API 31 on, the download starts at once.
     */
    private void comunicados() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                }
            } else {
                // A single comma-joined element is sent, for example NUMCIA "5" and PTN "12" give
                // "5,12,C", and only datos[0] is read by the task.
                String[] datos = {infoPto.getString("NUMCIA", "") + "," + infoPto.getString("PTN", "") + "," + "C"};
                new DownloadJson(this, "Comunicados", false).execute(datos);
            }

        } else {
            String[] datos = {infoPto.getString("NUMCIA", "") + "," + infoPto.getString("PTN", "") + "," + "C"};
            new DownloadJson(this, "Comunicados", false).execute(datos);
        }


    }

    @Override
    public void onRequestPermissionsResult(int cod, @NonNull String[] permisos, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(cod, permisos, grantResults);
        switch (cod) {
            case PERMISO_ALMACENAMIENTO:
                // A non-empty result whose first entry is denied shows the refusal toast; anything
                // else, including an empty array, shows the granted toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getApplicationContext(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "Permiso de almacenamiento autorizado", Toast.LENGTH_LONG).show();
                }
                break;
            case PERMISO_ALMACENAMIENTO2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getApplicationContext(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else if (grantResults.length > 0) {
                    String[] datos = {infoPto.getString("NUMCIA", "") + "," + infoPto.getString("PTN", "") + "," + "C"};
                    new DownloadJson(this, "Comunicados", false).execute(datos);
                }
                break;
        }
    }


    /**
     * Asks the server for a file descriptor of the given tipo and acts on the comma-separated
     * reply; with resumen true it only refreshes the unread counter instead of opening a screen.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String[] datosSep;
        private String tipo;
        private boolean resumen;

        public DownloadJson(Context context, String tipo, boolean resumen) {
            this.context = context;
            this.tipo = tipo;
            this.resumen = resumen;
        }

        @Override
        protected String doInBackground(String... datos) {
            if (con == null) {
                con = new Conexion(context);
            }
            // The reply is either "FALLO_CONEXION" or a comma-separated record whose layout
            // depends on tipo, as parsed in onPostExecute.
            return con.conectaPdf(datos[0], tipo, infoPto.getString("PTN", ""));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            // Non-cancelable, so the user stays on this screen until onPostExecute dismisses the
            // dialog.
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();

            // For "Incentivos" the reply is read as fields where index 1 is a flag, index 2 the
            // file name and index 3 the folio; for example "x,1,a.pdf,77" leads to file a.pdf with
            // folio 77.
            if (tipo.equals("Incentivos")) {
                Log.d("MensajePDF", "resultado " + result);
                datosSep = result.split(",");
                if (!result.equals("FALLO_CONEXION")) {

                    // A flag other than "1" opens the Comunicados list titled with tipo, unless
                    // this is a silent refresh.
                    if (datosSep[1].equals("1")) {

                        // Names that would resolve outside the app's files directory are refused
                        // before anything is downloaded or opened.
                        if (fueraDeArchivos(datosSep[2])) {
                            Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                        } else if (!sharedPdf.getString(tipo, "").equals(datosSep[2])) {
                            new DownloadTask(InfoComercial.this, datosSep[2], datosSep[3]).execute("https://www.descargas.example/files/multimedia/" + infoPto.getString("CIA", "") + "/" + datosSep[2]);
                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                        } else {
                            // Same name as last time: the copy on disk is reused if present,
                            // otherwise it is downloaded again.
                            File pdf = new File(getFilesDir() + "/", datosSep[2]);
                            if (!pdf.exists()) {
                                editor.putString(tipo, result);
                                editor.apply();
                                new DownloadTask(InfoComercial.this, datosSep[2], datosSep[3]).execute("https://www.descargas.example/files/multimedia/" + infoPto.getString("CIA", "") + "/" + datosSep[2]);
                            } else {

                                resultadoPDF = "Guardado";
                                Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");
                                if (datosSep[2].equals("")) {
                                    Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2], datosSep[3]);
                                }

                            }
                        }
                    } else {
                        if (!resumen) {
                            Intent intent = new Intent(InfoComercial.this, Comunicados.class);

                            intent.putExtra("titulo", tipo);
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            } else if (tipo.equals("Comunicados")) {
                // For communiqués only the connection failure is checked; the reply body is not
                // parsed here.
                if (!result.equals("FALLO_CONEXION")) {
                    if (!resumen) {
                        Intent intent = new Intent(InfoComercial.this, BotonesPDF.class);
                        intent.putExtra("coordina", true);
                        intent.putExtra("acta", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else {
                        // A new DAO is built before counting, and a zero count hides the badge.
                        pdfSinLeerDAO = new PdfSinLeerDAO();
                        if (pdfSinLeerDAO.count() > 0) {
                            contador.setVisibility(View.VISIBLE);
                            contador.setText(String.valueOf(pdfSinLeerDAO.count()));
                        } else {
                            contador.setVisibility(View.GONE);
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            } else {
                // All other tipos use index 0 as the file name and index 1 as the folio, with the
                // same caching steps as the "Incentivos" branch.
                datosSep = result.split(",");
                Log.d("MensajePDF", "resultado " + result);
                if (!result.equals("FALLO_CONEXION")) {

                    if (fueraDeArchivos(datosSep[0])) {
                        Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                    } else if (!sharedPdf.getString(tipo, "").equals(datosSep[0])) {
                        new DownloadTask(InfoComercial.this, datosSep[0], datosSep[1]).execute("https://www.descargas.example/files/multimedia/" + infoPto.getString("CIA", "") + "/" + datosSep[0]);
                        editor.putString(tipo, datosSep[0]);
                        editor.apply();
                    } else {
                        File pdf = new File(getFilesDir() + "/", datosSep[0]);
                        if (!pdf.exists()) {
                            editor.putString(tipo, result);
                            editor.apply();
                            new DownloadTask(InfoComercial.this, datosSep[0], datosSep[1]).execute("https://www.descargas.example/files/multimedia/" + infoPto.getString("CIA", "") + "/" + datosSep[0]);
                        } else {

                            resultadoPDF = "Guardado";
                            Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");
                            if (datosSep[0].equals("")) {
                                Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                            } else {
                                iniciarPdf(datosSep[0], datosSep[1]);
                            }

                        }
                    }

                } else {
                    Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Downloads one PDF from the URL given to execute into the name held by the task, then opens
     * it with its folio on success.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String nombrePdf, folio;

        public DownloadTask(Context context, String nombrePdf, String folio) {
            this.context = context;
            this.nombrePdf = nombrePdf;
            this.folio = folio;
        }

        @Override
        protected String doInBackground(String... url_File) {
            // Reads the shared connection, which the DownloadJson that started this task has
            // already created.
            return con.descargarPDF(url_File[0], nombrePdf);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Only the exact "DESCARGA_EXITOSA" reply counts as success; an empty file name is
            // still rejected after a successful download.
            if (result.equals("DESCARGA_EXITOSA")) {
                if (!nombrePdf.equals("")) {
                    iniciarPdf(nombrePdf, folio);
                } else {
                    Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            } else {


                Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Fetches the operations folder for a point id and opens CarpetaOperativa on success; the
     * WeakReference lets the activity be collected while the request runs.
     */
    private class DescargarOperativa extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private final WeakReference<Activity> mActivity;

        public DescargarOperativa(Activity activity) {
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Activity activity = mActivity.get();

            if (null != activity) {
                dialog = new ProgressDialog(activity);
                dialog.setTitle("Conectando espere porfavor");
                dialog.setCancelable(false);
                dialog.setMessage("Descargando");
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            Activity activity = mActivity.get();
            // When the activity is gone, the task returns null without contacting the server.
            if (null != activity) {
                if (con == null) {
                    con = new Conexion(activity);
                }
                result = con.descargaOperativa(params[0]);

                // Any reply matching "OK" regardless of case is normalised to "Ok"; every other
                // reply becomes null and shows the no-data toast.
                if (result.equalsIgnoreCase("OK")) {
                    return "Ok";
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Activity activity = mActivity.get();
            if (null != activity) {
                if ("Ok".equals(result)) {
                    Intent intent = new Intent(activity, CarpetaOperativa.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(activity, "No hay datos para mostrar", Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Returns true when the name, once resolved against the canonical files directory with "." and
     * ".." collapsed, lands outside that directory.
     */
    private boolean fueraDeArchivos(String nombre) {
        try {
            File base = getFilesDir().getCanonicalFile();
            File destino = new File(base, nombre).getCanonicalFile();
            // For example "a.pdf" resolves to base/a.pdf, which starts with base plus the
            // separator and gives false, while "../x" resolves to base's parent and gives true.
            return !destino.equals(base) && !destino.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            // If the path cannot be resolved, the name is treated as outside the directory.
            return true;
        }
    }

    /**
     * Opens the stored PDF by its name inside getFilesDir() together with its folio, using request
     * code 1234.
     */
    public void iniciarPdf(String nombre, String folio) {
        Intent intent = new Intent(this, PdfActivity.class);
        intent.putExtra("docname", nombre);
        intent.putExtra("folio", folio);
        startActivityForResult(intent, 1234);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen as a silent communiqué query, so the unread badge
        // reflects the current PdfSinLeerDAO count.
        String[] datos = {infoPto.getString("NUMCIA", "") + "," + infoPto.getString("PTN", "") + "," + "C"};
        new DownloadJson(this, "Comunicados", true).execute(datos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key and the toolbar home button both finish with the same right-side
            // animation.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScreenCaptured(@NonNull String s) {
        // A new non-cancelable sheet is created only when none exists or the previous one is no
        // longer visible, so repeated captures do not stack sheets.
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
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
