/*
 * Shows who captured a record and when, then offers two actions: opening the indicator list screen
 * with a list of ids saved to preferences, or downloading a report PDF in the background and
 * opening it in PdfActivity. The launching intent supplies "nomFecha", "idListas" and
 * "formatoBBR". The format letter decides both which ids are saved and which report page is
 * requested. The capture date parsed in onCreate is kept in fehcaCaptura and added to report
 * requests. While the screen is started, screenshot detection runs and any capture raises a bottom
 * sheet that cannot be cancelled.
 */
package actin.mx.com.CPRRetail.ImagenRetailSupport;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.CampanasChecklistDAO;
import actin.mx.com.CPRRetail.pojo.CampanasChecklistPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BotonCapturado extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{
    /**
     * Name of the private preferences file. The campaign action writes "listas" into it, and the
     * PDF action reads "id" and "PTN" from it.
     */
    private static final String INFOPTO = "MyPrefs";
    private SharedPreferences.Editor editorInfo;
    private Conexion con;
    private String idListas;
    private String formatoBbr;
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Built with this activity as both host and listener, so captures are reported to
     * onScreenCaptured here. It reports only between onStart and onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    /**
     * Reassigned from the DAO each time the campaign button is pressed for formats outside U to Z.
     * It is never appended to.
     */
    private List<CampanasChecklistPOJO>campanasChecklistPOJOList;
    private CampanasChecklistDAO campanasChecklistDAO=new CampanasChecklistDAO();
    /**
     * Capture date text taken from the first part of "nomFecha". It stays empty if parsing fails,
     * and the empty value is then sent in the report request.
     */
    private String fehcaCaptura="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_boton_capturado);
        SharedPreferences info = getSharedPreferences (INFOPTO, Context.MODE_PRIVATE);
        editorInfo = info.edit();
        Bundle y = this.getIntent ().getExtras ();
        Toolbar miajustebarra;
        miajustebarra=findViewById( R.id.toolCapturado );
        setSupportActionBar( miajustebarra );
        miajustebarra.setTitleTextColor(getResources().getColor( R.color.azulCL ) );
        if(getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled( true );
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        miajustebarra.setNavigationIcon( R.drawable.back_norm);
        TextView nombre = (TextView) findViewById (R.id.nombreUsu);
        TextView fecha = (TextView) findViewById (R.id.fechaCap);

        try {
            // Expects "date,name": for "A,B" the name view shows B and the date view shows A. A
            // missing extra or a value without a comma throws; the exception is caught and logged,
            // and the views and fehcaCaptura keep their earlier values.
            String[]nomFecha= y.getString( "nomFecha" ).split( "," );
            nombre.setText(nomFecha[1]);
            fecha.setText(nomFecha[0]);
            fehcaCaptura=nomFecha[0];
        }catch (Exception e){
            e.printStackTrace();
        }


        idListas=y.getString( "idListas" );

        formatoBbr=y.getString( "formatoBBR" );
        Log.d( "MensajeBBR",idListas+" .. "+formatoBbr );
        findViewById (R.id.resCamp).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent= new Intent(BotonCapturado.this, ListListaIndicadores.class);
                StringBuilder stringBuilder=new StringBuilder();
                // Formats U, V, W, X, Y and Z save the ids passed in the intent as they are. Every
                // other format builds the list from the stored campaign checklists.
                if (!formatoBbr.equalsIgnoreCase( "U" ) &&
                    !formatoBbr.equalsIgnoreCase( "V" ) &&
                        !formatoBbr.equalsIgnoreCase("W")
                        && !formatoBbr.equalsIgnoreCase("X") &&
                        !formatoBbr.equalsIgnoreCase("Y") &&
                        !formatoBbr.equalsIgnoreCase("Z")) {
                    campanasChecklistPOJOList=campanasChecklistDAO.obtieneTodo();
                    if (campanasChecklistPOJOList.size()>0) {
                        // The fixed id "20002" always leads the list. With stored ids 5 and 7 the
                        // saved value is "20002,5,7,", trailing comma included.
                        stringBuilder.append( "20002," );
                        for (int x=0;x<campanasChecklistPOJOList.size();x++){
                            stringBuilder.append( campanasChecklistPOJOList.get( x ).getIdlista() );
                            stringBuilder.append( "," );
                        }
                        editorInfo.putString( "listas" , stringBuilder.toString() );
                        // Empties the builder for reuse; toString has already produced an
                        // independent String.
                        stringBuilder.setLength( 0 );
                        stringBuilder.trimToSize();
                    }else {
                        // With no stored checklists only the fixed id is saved, with no comma.
                        editorInfo.putString( "listas" , "20002" );
                    }

                } else {
                    stringBuilder.append( idListas );
                    editorInfo.putString( "listas",stringBuilder.toString() );
                    stringBuilder.setLength( 0 );
                    stringBuilder.trimToSize();



                }

                // apply updates the in-memory preferences at once and writes to disk later, so
                // "listas" is readable as soon as the next screen starts.
                editorInfo.apply();
                // Boolean extras for the list screen; only "coordina" and "campanasCondi" are set
                // true here.
                intent.putExtra( "coordina",true );
                intent.putExtra( "acta",false );
                intent.putExtra( "tesoreria",false );
                intent.putExtra( "campanasCondi",true );
                intent.putExtra( "multilinea",false );
                startActivityForResult( intent, 0 );
                overridePendingTransition( R.anim.left_in, R.anim.left_out );
            }
        } );

        findViewById (R.id.resPonde).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                File mipdf;
                File downloadsFolder = Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_DOWNLOADS );
                mipdf= new File(downloadsFolder,  "resPonde.pdf");
                // Removes an earlier copy with the same fixed name before downloading again.
                // File.delete returns false without throwing when no file exists.
                mipdf.delete();
                SimpleDateFormat myformatoFecha = new SimpleDateFormat("dd/MM/yyyy");
                Date myfecha = new Date();
                // Picks the report page by format. W or Z use one page and U, V, X or Y another,
                // both taking the user id, PTN and capture date joined by commas. Any other format
                // uses a page that takes only the id. Missing preference values become empty
                // strings, and the folio is always empty here.
                new DownloadTask(BotonCapturado.this, "resPonde.pdf","")
                        .execute(formatoBbr.equalsIgnoreCase( "W" )||formatoBbr.equalsIgnoreCase("Z") ? "https://www.reportes.example/app/WebPondAU.aspx?" +info.getString( "id","" )+","+info.getString( "PTN","" )+","+fehcaCaptura :
                                formatoBbr.equalsIgnoreCase( "U" )||formatoBbr.equalsIgnoreCase( "V" )||formatoBbr.equalsIgnoreCase("X")||formatoBbr.equalsIgnoreCase("Y")? "https://www.reportes.example/app/webpondgrl.aspx?" +info.getString( "id","" )+","+info.getString( "PTN","" )+","+fehcaCaptura :"https://www.reportes.example/app/demopond2.aspx?" +info.getString( "id","" ));

            }
        } );

    }
    /**
     * The toolbar up arrow closes the screen with the right-slide animation, matching the back
     * key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition( R.anim.right_in, R.anim.right_out );
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Consumes the back key so the same exit animation plays as with the toolbar arrow.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition( R.anim.right_in, R.anim.right_out );
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
    /**
     * Downloads one PDF off the main thread. On success it opens the file in PdfActivity under the
     * given name; on any other result it logs the result and shows a retry toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private String nombrePdf,folio;
        private Context context;
        private ProgressDialog dialog;
        public DownloadTask(Context context, String nombrePdf,String folio) {
            this.context = context;
            this.nombrePdf = nombrePdf;
            this.folio=folio;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            dialog=new ProgressDialog( context );
            dialog.setTitle( "Conectando espere porfavor" );
            dialog.setCancelable( false );
            dialog.setMessage( "Descargando" );
            dialog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Only the exact string "DESCARGA_EXITOSA" from descargarPDF counts as success;
            // anything else takes the failure branch.
            if (s.equals( "DESCARGA_EXITOSA" )) {
                Intent intent = new Intent(BotonCapturado.this, PdfActivity.class);
                intent.putExtra("docname", nombrePdf);
                intent.putExtra("folio",folio);
                startActivity(intent);
            }else {
                Log.d( "MensajePDF",s );
                Toast.makeText(BotonCapturado.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }
        @Override
        protected String doInBackground(String... params) {

            // The connection is created once and stored on the activity, so later downloads reuse
            // it.
            if (BotonCapturado.this.con == null)
                con = new Conexion(context);

            // params[0] is the report address chosen in the click handler; the file is stored
            // under nombrePdf.
            return BotonCapturado.this.con.descargarPDF(params[0], nombrePdf);
        }

    }
    @Override
    public void onScreenCaptured(String path) {
        // A fresh sheet that cannot be cancelled is shown only when none is visible, so repeated
        // captures do not stack sheets.
        if (bottomSheetScreenShot!=null){
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot= BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable( false );
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else {
            bottomSheetScreenShot= BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable( false );
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Captures reported without permission are ignored.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection runs only while the screen is started; onStop stops it.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
