/*
 * Downloads and opens a checklist PDF for a point. onCreate reads the PUNTO, FORMATO and TipoPDF
 * extras and sets up the toolbar. If PUNTO is non-empty it starts a DownloadTask with a report
 * address chosen by TipoPDF; otherwise it shows a toast. The task shows a blocking progress dialog
 * and downloads through Conexion.descargarPDF on a worker thread. On success it opens PdfActivity
 * with request code 1234, and when that returns this activity finishes too. Screenshot detection
 * runs between onStart and onStop, showing a non-cancelable bottom sheet on capture.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.util.ArrayList;

public class CheckListPunto extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    private ListView lista;

    private BottomSheetScreenShot bottomSheetScreenShot;

    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    SharedPreferences preferences;
    String pto;
    String tipoPDF;
    String formato;
    ArrayList<ComunicadosPOJO> getMulti = new ArrayList<ComunicadosPOJO>();
    int currentapiVersion = Build.VERSION.SDK_INT;

    String cia ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        preferences = this.getSharedPreferences("UserData", MODE_PRIVATE);
        Bundle extras = getIntent().getExtras();

        setContentView(R.layout.activity_comunicados);
        lista = findViewById(R.id.listComunicados);
        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar2);

        Bundle extras2  = getIntent().getExtras();
        // The intent must carry extras; within them, a missing PUNTO, FORMATO or TipoPDF key falls
        // back to an empty string.
        pto = extras2.getString("PUNTO","");
        formato = extras2.getString("FORMATO","");
        tipoPDF = extras2.getString("TipoPDF","");


        setSupportActionBar(myToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        setTitle("CheckList");
        myToolbar.setTitle("CheckList");
        myToolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
        cia =   preferences.getString("CIA","");
         if(!pto.equals("")){
             DownloadTask downloadTask = new DownloadTask(this,pto);
             // TipoPDF "CA", in any letter case, selects the report that takes only the point as
             // its query. Any other value selects the report that appends the point and then
             // formato, separated by a comma.
             if(tipoPDF.equalsIgnoreCase("CA")){
                 downloadTask.execute("https://www.portal.example/cpr_2016/aATTCarreraPDF.aspx?"+pto);
             }else{
                 downloadTask.execute("https://www.portal.example/cpr_2016/achkpdf596.aspx?596,,,,"+pto+","+formato);
             }
        }else{
            Toast.makeText(this, "No se encontro el pdf", Toast.LENGTH_SHORT).show();
        }
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);

                return  true ;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1234 is the request code used when PdfActivity is launched, so closing the viewer also
        // closes this screen.
        if(requestCode==1234){
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {


        switch(keyCode)
        {
            // After finishing, this case breaks rather than returning, so the event still reaches
            // super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                break;

            // The menu key is consumed and does nothing.
            case KeyEvent.KEYCODE_MENU:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScreenCaptured(String screenshotPath) {
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot. setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        } else {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot. setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog = null;
        private Context context;
        private String nombrePdf = "";

        /**
         * The point value serves both as the name the PDF is saved under and as the "docname"
         * extra, so PdfActivity opens the file that was just downloaded.
         */
        public DownloadTask(Context context, String nombre) {
            this.context = context;
            this.nombrePdf = nombre;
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


            // The dialog is dismissed before the result check, so it closes whether or not the
            // download worked.
            dialog.dismiss();

            // Only the exact string "DESCARGA_EXITOSA" counts as success; any other result shows
            // the retry toast.
            if (result.equals("DESCARGA_EXITOSA")) {
                Intent intentTaskDemo = new Intent(CheckListPunto.this, PdfActivity.class);
                intentTaskDemo.putExtra("docname", nombrePdf);
                intentTaskDemo.putExtra("folio", "");


                startActivityForResult(intentTaskDemo, 1234);


            } else {
                Toast.makeText(CheckListPunto.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }


        }


        @Override
        protected String doInBackground(String... agentes) {

            Conexion conex = new Conexion(context);
            // agentes[0] is the single report address passed to execute in onCreate.
            return conex.descargarPDF(agentes[0], nombrePdf);
        }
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
