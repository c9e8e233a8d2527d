/*
 * Shows a tabbed channel view whose pages come from Conexion.realCanales, with the comma-separated
 * reply and the "seccion" extra handed to the pager adapter. Unlike RealTimePrincipal, the page
 * listener is attached once in onCreate and records the last selected page in positionActual. A
 * child screen returning result code 5 triggers a reload through AnadiendoAperturas(5), which
 * jumps back to that recorded page; a RESULT_OK from a child closes this screen and passes the
 * result up. Screenshot detection runs between onStart and onStop and opens a non-cancelable
 * bottom sheet on capture unless one is already visible.
 */
package actin.mx.com.CPRRetail.ReailTime;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterCanal.AdapterViewCanal;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.google.android.material.tabs.TabLayout;

public class VistaPorCanal extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{
    /**
     * Starts at 0 and is written only by the posted runnable in onPageSelected; read when a reload
     * restores the page.
     */
    private int positionActual;
    private ImageView back;
    private TabLayout tabPager;
    private ViewPager viewPager;
    private ImageView iniCis;
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    private String seccion="";
    private Conexion con;
    private BottomSheetScreenShot bottomSheetScreenShot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_vista_por_canal);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        window.setStatusBarColor(getResources().getColor(R.color.negro));
        window.setNavigationBarColor(getResources().getColor(R.color.negro));
        // The activity must be launched with extras or this throws; the value is not shown in the
        // title but is passed to the adapter.
        seccion=getIntent().getExtras().getString("seccion");
        ((TextView)findViewById(R.id.tituloReal)).setText("VISTA POR CANAL");
        viewPager=findViewById(R.id.viewPagerReal);
        tabPager=findViewById(R.id.tabLayoutReal);
        back=findViewById(R.id.back_real);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        });
        iniCis=findViewById(R.id.iniReal);
        iniCis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        });
        // Registered on the pager itself before any adapter exists, so it survives the adapter
        // being replaced on reload.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(final int position) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(position,true);
                        // Recorded inside the posted runnable, so it holds the page once the
                        // queued scroll has run.
                        positionActual=position;
                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Mode 0 is the first load and restores no page.
        new AnadiendoAperturas(0).execute();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class AnadiendoAperturas extends AsyncTask<String,Void,String> {
        private ProgressDialog dialog;
        /**
         * Mode flag: 5 makes onPostExecute scroll back to positionActual after the new adapter is
         * set; any other value skips that step.
         */
        private int result;
        AnadiendoAperturas(int result){
            this.result=result;
        }
        @Override
        protected String doInBackground(String... strings) {
            // The connection is created lazily on the worker thread and reused by later reloads.
            if (con==null){
                con=new Conexion(VistaPorCanal.this);
            }
            // Every argument is fixed, so a reload repeats the same request.
            return con.realCanales("","", "");
        }
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(VistaPorCanal.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            Log.d("MensajeCIS","Respuesta "+s);
            if (!s.equals("FALLO_CONEXION")){
                // The reply is split on commas, so "A,B,C" gives three entries, passed with
                // seccion to the adapter.
                viewPager.setAdapter(new AdapterViewCanal(getSupportFragmentManager(),
                        s.split(","),
                        seccion));
                tabPager.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabPager.setupWithViewPager(viewPager);
                // On reload, return to the page that was selected before
                if (result==5){
                    viewPager.post(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setCurrentItem(positionActual,true);
                        }
                    });
                }
            }else{
                Toast.makeText(VistaPorCanal.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
            // Reached on both branches, so the dialog closes whether or not the load succeeded.
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MensajeRegreso","Regreso "+resultCode);
        // A child that returns RESULT_OK closes this screen and passes the same result upward.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK,new Intent());
            finish();
        }else if (resultCode==5){
            new AnadiendoAperturas(5).execute();
        }
    }
    @Override
    public void onScreenCaptured(String s) {
        // A new sheet is created only when none exists or the last one is no longer visible, so
        // repeated captures do not stack sheets.
        if (bottomSheetScreenShot!=null){
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot=BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(),"");
            }
        }else{
            bottomSheetScreenShot=BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(),"");
        }
    }
    @Override
    public void onScreenCapturedWithDeniedPermission() {}
    @Override
    protected void onStart() {
        super.onStart();
        // Detection runs only while the screen is started and stops in onStop.
        this.screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
