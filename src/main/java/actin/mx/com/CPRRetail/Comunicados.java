/*
 * Shows a list of communiqué records and opens the PDF behind the row the user taps. The list
 * comes from the local ComunicadosDAO: either every record, or only the folios saved as a
 * comma-separated string under "listas" in the "InfoPDF" preferences. A tap marks the record read,
 * both in the DAO and in the shown row. It then opens PdfActivity if the file is already in
 * internal storage; otherwise DownloadTask fetches it first. Leaving by back or up returns
 * RESULT_OK with the stored notification and button ids only if a row was opened. The activity
 * closes itself on resume when the saved "fecha" differs from today's date, and it shows a
 * blocking bottom sheet when a screenshot is detected while it is started.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.ComunicadosAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Comunicados extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{
    private Date date;
    private DateFormat dateFormat;
    /**
     * preferences ("MyPrefs") supplies the theme code, the company id and the saved date; listPDF
     * ("InfoPDF") supplies the folio list and the ids returned to the caller.
     */
    private SharedPreferences preferences, listPDF;
    private static final String INFOPTO =  "InfoPDF";
    private Conexion con;
    private ListView lista;
    /**
     * Rows given to the adapter; the click handler looks rows up here by list position, so entries
     * must stay in display order.
     */
    private ArrayList<ComunicadosPOJO> getMulti = new ArrayList<>();
    private ComunicadosPOJO comunicadosPOJO;
    private String cia = "";
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();
    private List<ComunicadosPOJO> listComuni;
    private int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Becomes true after any tap on a row with a non-empty file name, even if the download later
     * fails; back and up navigation read it to decide whether to set a result.
     */
    private boolean leido = false;
    private BottomSheetScreenShot bottomSheetScreenShot;
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The theme is chosen only on API 21 and up, and before setContentView so the layout
        // inflates with it: CODASIS "SID" gives theme 0, "COORD" or "COORDCAD" gives 2, and
        // anything else, including a missing value, gives 1.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            if (preferences.getString("CODASIS", "").equals("SID")) {
                ThemeUtils.setTheme(0);
                ThemeUtils.onActivityCreateSetTheme(this);
            } else if (preferences.getString("CODASIS", "").equals("COORD") || preferences.getString("CODASIS", "").equals("COORDCAD")) {
                ThemeUtils.setTheme(2);
                ThemeUtils.onActivityCreateSetTheme(this);
            } else {
                ThemeUtils.setTheme(1);
                ThemeUtils.onActivityCreateSetTheme(this);
            }
        }
        setContentView(R.layout.activity_comunicados);
        lista = findViewById(R.id.listComunicados);
        Toolbar toolbars = findViewById(R.id.my_awesome_toolbar2);
        Bundle b = getIntent().getExtras();
        setSupportActionBar(toolbars);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbars.setNavigationIcon(R.drawable.back_norm);
        setTitle(b.getString("titulo"));
        toolbars.setTitleTextColor(getResources().getColor(R.color.white));
        cia = preferences.getString("CIA", "");
        listPDF = getSharedPreferences(INFOPTO, MODE_PRIVATE);
        // Folios a recuperar
        if(listPDF.getString("listas", "").isEmpty()){
            getMulti.addAll(comunicadosDAO.getAll());
        }else {
            // With "listas" set to "A,B" the loop looks up folios A and B in that order; a folio
            // with no DAO match is skipped, so the list can be shorter than the number of folios
            // stored.
            String[] arrFolios = listPDF.getString("listas", "").split(",");
            Log.d("MensajeFolios", "Folios " + listPDF.getString("listas", ""));
            for (String nombreFolio : arrFolios) {
                listComuni = comunicadosDAO.obtieneFolio(nombreFolio);
                Log.d("MensajeFolios", "Folios " + listComuni.size() + " " + nombreFolio);
                if (listComuni.size() > 0)
                    getMulti.add(listComuni.get(0));
            }
        }
        // Held in a one-element final array so the anonymous click listener can reach the adapter
        // and refresh it.
        final ComunicadosAdapter[] adapter = {new ComunicadosAdapter(this, getMulti)};
        lista.setAdapter(adapter[0]);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String nombreArchivo = getMulti.get(position).getNombre();
                if (!nombreArchivo.equals("")) {
                    String path = Comunicados.this.getFilesDir() + "/";
                    File pdfFile = new File(path, nombreArchivo);
                    // The record is re-read by folio and updated only when its folio matches the
                    // row's ignoring case; the read flag is then saved and copied onto the shown
                    // row so the list redraws without a reload.
                    listComuni = comunicadosDAO.obtieneFolio(getMulti.get(position).getFolio());
                    if (listComuni.size() > 0) {
                        if (listComuni.get(0).getFolio().equalsIgnoreCase(getMulti.get(position).getFolio())) {
                            comunicadosPOJO = listComuni.get(0);
                            comunicadosPOJO.setLeido(true);
                            comunicadosDAO.actualizaValor(comunicadosPOJO);
                            getMulti.get(position).setLeido(true);
                            adapter[0].notifyDataSetChanged();
                        }
                    }
                    leido = true;
                    // Files are cached in getFilesDir() under their own name, so a PDF downloaded
                    // once opens directly afterwards; otherwise the URL is the base path plus the
                    // company id and the file name.
                    if (pdfFile.exists()) {
                        Intent intent = new Intent(Comunicados.this, PdfActivity.class);
                        intent.putExtra("docname", nombreArchivo);
                        intent.putExtra("folio", getMulti.get(position).getFolio());
                        startActivity(intent);
                    } else {
                        String folio = getMulti.get(position).getFolio();
                        new DownloadTask(Comunicados.this, nombreArchivo, folio).execute("https://media.example/files/multimedia/" + cia + "/" + nombreArchivo);
                    }
                } else{
                    Toast.makeText(Comunicados.this, "No se encontro el pdf", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Downloads one PDF off the main thread, with a non-cancelable progress dialog that blocks the
     * screen until onPostExecute dismisses it, and opens the viewer with the same "docname" and
     * "folio" extras as the cached path.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String nombrePdf,folio;

        public DownloadTask(Context context, String nombrePdf, String folio) {
            this.context= context;
            this.nombrePdf = nombrePdf;
            this.folio = folio;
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
        protected String doInBackground(String... sUrl) {
            // Uses the activity's shared connection field, created on the first download and
            // reused by later ones.
            if (con == null)
                con = new Conexion(context);
            return con.descargarPDF(sUrl[0], nombrePdf);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Only the exact string "DESCARGA_EXITOSA" counts as success; any other result is
            // shown to the user in the error toast.
            if(result.equals("DESCARGA_EXITOSA")){
                Intent intent = new Intent(Comunicados.this, PdfActivity.class);
                intent.putExtra("docname", nombrePdf);
                intent.putExtra("folio",folio);
                startActivity(intent);
            }else{
                Toast.makeText(Comunicados.this, "No se pudo descargar el archivo intente de nuevo " + result, Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up button behaves exactly like the hardware back key below,
                // including the result sent to the caller.
                if(leido) {
                    Intent intent = new Intent();
                    // Falls back to 0 and an empty string when the ids were never stored.
                    intent.putExtra("notificationId", listPDF.getInt("idNotificacion", 0));
                    intent.putExtra("idBtn", listPDF.getString("idBoton", ""));
                    setResult(RESULT_OK, intent);
                }
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(leido) {
                Intent intent = new Intent();
                intent.putExtra("notificationId", listPDF.getInt("idNotificacion", 0));
                intent.putExtra("idBtn", listPDF.getString("idBoton", ""));
                setResult(RESULT_OK, intent);
            }
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        // Swallows the menu key so it has no effect on this screen.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onResume(){
        super.onResume();
        String fecha = getFecha();
        // getFecha gives a zero-padded day/month/year string; a missing "fecha" reads as empty,
        // never matches, and also closes the activity.
        if(!fecha.equalsIgnoreCase(preferences.getString("fecha", ""))){
            finish();
        }
    }

    /**
     * Rebuilds the formatter and the current date on each call and returns today's date as text.
     */
    private String getFecha(){
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date) + "";
    }
    @Override
    public void onScreenCaptured(@NonNull String path) {
        // A new sheet is created only when none exists or the previous one is no longer visible,
        // so repeated captures while a sheet is showing do not stack sheets.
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
    public void onScreenCapturedWithDeniedPermission() {

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Detection runs only between onStart and onStop, so captures taken while the activity is
        // hidden are not reported here.
        this.screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
