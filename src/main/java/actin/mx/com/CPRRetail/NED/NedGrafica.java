/*
 * Shows a gauge and a list of executives read from the local NED store, with a header row first. A
 * background task fills lstAlcance from EjecutivoNedDAO, then on the main thread attaches
 * EjecutivoCisAdapter and moves the gauge to the parsed achievement value. The status and
 * navigation bars are painted black while the screen is open. Every exit path sets them back to
 * azulCL before finish. Screenshot detection runs while the screen is started and raises a
 * blocking bottom sheet on each capture.
 */
package actin.mx.com.CPRRetail.NED;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.EjecutivoCisAdapter;
import actin.mx.com.CPRRetail.dao.NED.EjecutivoNedDAO;
import actin.mx.com.CPRRetail.pojo.CisVentasRegionesUsuarioPOJO;
import actin.mx.com.CPRRetail.pojo.NED.EjecutivoNedPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.github.anastr.speedviewlib.SpeedView;
import com.github.anastr.speedviewlib.components.indicators.Indicator;

import java.util.ArrayList;
import java.util.List;

public class NedGrafica extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    private ImageView back;
    private static final String MyPREFERENCES = "UserData";
    private SharedPreferences sharedPref;
    private String attuid;
    /**
     * Loop counter kept as a field and used only inside the background task.
     */
    private int index;
    private String nomUsu;
    private TextView porcenta, fechaUsu;
    private String logro;
    private ListView lvwAlcance;
    private CisVentasRegionesUsuarioPOJO cisBean;
    private SpeedView speedometer;
    /**
     * Achievement value parsed in the task; null until at least one executive row is read.
     */
    private Float porcentajeGraf;
    private BottomSheetScreenShot bottomSheetScreenShot;
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate( this, this );
    private EjecutivoCisAdapter cuaAdapter;
    private EjecutivoNedDAO ejecutivoNedDAO=new EjecutivoNedDAO();
    private List<EjecutivoNedPOJO>ejecutivoNedPOJOList;
    /**
     * Rows handed to the adapter. The adapter is built over this same list, so appends become
     * visible after notifyDataSetChanged.
     */
    private ArrayList<CisVentasRegionesUsuarioPOJO>lstAlcance=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView( R.layout.activity_ned_grafica );
        // Bar colours take effect only when the window draws system bar backgrounds and the status
        // bar is not translucent, so the flags are changed before the colours are set.
        Window window = getWindow();
        window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
        window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        window.setStatusBarColor( getResources().getColor( R.color.negro ) );
        window.setNavigationBarColor( getResources().getColor( R.color.negro ) );
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Bundle b = this.getIntent().getExtras();
        // Only attuid and nomUsu are read from the extras; nomUsu becomes the toolbar title.
        attuid = b.getString("attuid");
        nomUsu = b.getString("nomUsu");
        Toolbar miajustebarra;
        miajustebarra=findViewById( R.id.toolNed);
        miajustebarra.setTitleTextColor(getResources().getColor( R.color.blanco ) );
        miajustebarra.setTitle(nomUsu);
        porcenta=findViewById( R.id.tvwComponente );
        fechaUsu=findViewById( R.id.usuNed );
        lvwAlcance = findViewById(R.id.lvNed);
        speedometer= findViewById(R.id.speedometerNed);
        // The gauge is drawn over the upper half circle from 180 to 360 degrees, without tremble,
        // so the needle rests exactly on the value.
        speedometer.setIndicator( Indicator.Indicators.NormalIndicator);
        speedometer.setWithTremble( false );
        speedometer.setStartDegree( 180 );
        speedometer.setEndDegree( 360 );
        // Bands run red up to 80 percent of the scale, yellow up to 90 and green above. A value at
        // 85 percent lands in yellow.
        speedometer.setLowSpeedPercent( 80 );
        speedometer.setMediumSpeedPercent( 90 );
        speedometer.setTextColor( Color.WHITE );
        speedometer.setLowSpeedColor( Color.RED );
        speedometer.setMediumSpeedColor( Color.YELLOW );
        speedometer.setHighSpeedColor( Color.GREEN );
        // Colour 0 is fully transparent, which hides the gauge's own number; the percentage
        // appears in porcenta instead.
        speedometer.setSpeedTextColor( 0 );
        // Row taps are accepted but do nothing.
        lvwAlcance.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            }

        });
        back=findViewById( R.id.backNed );
        // The back image, the home item and the back key all repeat the same steps: restore the
        // azulCL bars set against the black from onCreate, finish, then slide right.
        back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Window window = getWindow();
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
                window.setStatusBarColor( getResources().getColor( R.color.azulCL ) );
                window.setNavigationBarColor( getResources().getColor( R.color.azulCL ) );
                finish();
                overridePendingTransition( R.anim.right_in, R.anim.right_out );

            }
        } );
        // Loads the data once per creation, behind a dialog that cannot be cancelled.
        new AnadiendoAperturas().execute();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates menu_cis; only the home item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_cis, menu);
        return super.onCreateOptionsMenu(menu);

    }
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Window window = getWindow();
                window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
                window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
                window.setStatusBarColor( getResources().getColor( R.color.azulCL ) );
                window.setNavigationBarColor( getResources().getColor( R.color.azulCL ) );
                finish();
                overridePendingTransition( R.anim.right_in, R.anim.right_out );
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Consumes the back key so the bar colour change and exit animation always run.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event){
        if(keyCode==KeyEvent.KEYCODE_BACK){
            Window window = getWindow();
            window.addFlags( WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS );
            window.clearFlags( WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            window.setStatusBarColor( getResources().getColor( R.color.azulCL ) );
            window.setNavigationBarColor( getResources().getColor( R.color.azulCL ) );
            finish();
            overridePendingTransition( R.anim.right_in, R.anim.right_out );
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Builds the list rows on a worker thread and posts view updates to the main thread through
     * runOnUiThread. The returned string is used only as the trigger to close the dialog.
     */
    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        @Override
        protected String doInBackground(String... strings) {
            // The header row carries column titles, the flag "T" and an empty last field. Data
            // rows carry "N" and the executive's attuid.
            cisBean = new CisVentasRegionesUsuarioPOJO( "EJECUTIVO","CUOTA","INAR","LOGRO","T","" );
            lstAlcance.add( cisBean );
            ejecutivoNedPOJOList=ejecutivoNedDAO.obtieneTodo();
            if (ejecutivoNedPOJOList.size()>0){
                for (index=0;index<ejecutivoNedPOJOList.size();index++){
                    // The date label always takes the first executive's date, set again on each
                    // pass.
                    final String fecha = ejecutivoNedPOJOList.get( 0 ).getFecha();
                    NedGrafica.this.runOnUiThread(new Runnable() {
                        public void run() {
                            fechaUsu.setText(fecha);
                        }
                    });
                    // Each logro must parse as a float. After the loop porcentajeGraf holds the
                    // final row's value, so rows 75 then 92.5 leave 92.5 on the gauge.
                    porcentajeGraf=Float.parseFloat(ejecutivoNedPOJOList.get(index).getLogro());
                    cisBean = new CisVentasRegionesUsuarioPOJO(ejecutivoNedPOJOList.get(index).getNombre()
                            ,ejecutivoNedPOJOList.get(index).getCuota(),ejecutivoNedPOJOList.get(index).getInar(),
                            ejecutivoNedPOJOList.get(index).getLogro(),
                            "N",ejecutivoNedPOJOList.get(index).getAttuid());
                    lstAlcance.add( cisBean );

                }

            }
            // The first run creates the adapter over lstAlcance and sets it on the list. A later
            // run only notifies the adapter, because it already holds the same list.
            if (cuaAdapter == null) {
                cuaAdapter = new EjecutivoCisAdapter(NedGrafica.this, lstAlcance);

                NedGrafica.this.runOnUiThread(new Runnable() {
                    public void run() {
                        lvwAlcance.setAdapter(cuaAdapter);
                        // porcentajeGraf stays null when there are no executives
                        if (porcentajeGraf != null) {
                            speedometer.speedTo( porcentajeGraf );
                            // For 92.5 the label reads "92.5%".
                            porcenta.setText( String.valueOf( String.valueOf( porcentajeGraf ) +"%") );
                        }

                    }
                });

            }else {

                NedGrafica.this.runOnUiThread(new Runnable() {
                    public void run() {
                        cuaAdapter.notifyDataSetChanged();
                    }
                });
            }
            return "ok";
        }
        @Override
        protected void onPreExecute() {
            dialog=new ProgressDialog(NedGrafica.this);
            dialog.setTitle( "Conectando espere porfavor" );
            dialog.setCancelable( false );
            dialog.setMessage( "Descargando Información" );
            dialog.show();
        }
        @Override
        protected void onPostExecute(String cadena) {
            // Closes the dialog opened in onPreExecute, whatever the result.
            dialog.dismiss();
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
        // Detection is active only between onStart and onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
