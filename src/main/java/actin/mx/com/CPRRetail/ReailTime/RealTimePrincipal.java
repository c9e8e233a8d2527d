/*
 * Shows a tabbed real-time view for one section, named by the launching intent's "seccion" extra.
 * onCreate locks portrait, paints the system bars black, sets the title, wires two close buttons
 * and then starts a background download through Conexion.realAttuid. When the reply arrives it is
 * split on "#" into a leading part and a "~"-separated list, which together feed the pager
 * adapter, and the tab strip is then bound to the pager. Screenshot detection runs only between
 * onStart and onStop, and a capture opens a non-cancelable bottom sheet unless one is already
 * showing. A RESULT_OK coming back from a child screen is passed upward and closes this screen as
 * well.
 */
package actin.mx.com.CPRRetail.ReailTime;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterViewRealTime;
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

public class RealTimePrincipal extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{
    private ImageView back;
    private TabLayout tabPager;
    private ViewPager viewPager;
    private ImageView iniCis;
    /**
     * Built during field initialization with this activity as both host and listener; it only
     * watches while started in onStart and stopped in onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    /**
     * Empty until onCreate reads the extra; the background task sends it to the server, so it must
     * be set before the task starts at the end of onCreate.
     */
    private String seccion="";
    private Conexion con;
    private BottomSheetScreenShot bottomSheetScreenShot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_real_time_principal);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
        window.setStatusBarColor(getResources().getColor(R.color.negro));
        window.setNavigationBarColor(getResources().getColor(R.color.negro));
        // The activity must be launched with extras; if getExtras() returns null this line throws
        // before any view is set up.
        seccion=getIntent().getExtras().getString("seccion");
        ((TextView)findViewById(R.id.tituloReal)).setText("VPGM "+seccion.replace("%20"," "));
        viewPager=findViewById(R.id.viewPagerReal);
        tabPager=findViewById(R.id.tabLayoutReal);
        back=findViewById(R.id.back_real);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without setting a result, so the caller gets the default result, unlike
                // the iniCis button below.
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        });
        iniCis=findViewById(R.id.iniReal);
        iniCis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns RESULT_OK with an empty intent so a caller that checks results closes
                // too, the same chain that onActivityResult below forwards.
                Intent returnIntent = new Intent();
                setResult(Activity.RESULT_OK,returnIntent);
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        });
        // Started last so the views it fills and seccion are ready by the time onPostExecute runs.
        new AnadiendoAperturas().execute();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            // Returning true consumes the key so the default back handling does not also run after
            // finish and its custom animation.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private class AnadiendoAperturas extends AsyncTask<String,Void,String> {
        private ProgressDialog dialog;
        @Override
        protected String doInBackground(String... strings) {
            // The connection is created lazily on the worker thread and kept on the activity for
            // reuse.
            if (con==null){
                con=new Conexion(RealTimePrincipal.this);
            }
            // Only seccion varies between calls; the other arguments are fixed.
            return con.realAttuid("NATIONAL","", "", "", "",seccion,false);
        }
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(RealTimePrincipal.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }
        @Override
        protected void onPostExecute(String s) {
            Log.d("MensajeCIS","Respuesta "+s);
            // "FALLO_CONEXION" is the failure marker; any other reply is parsed as data.
            if (!s.equals("FALLO_CONEXION")){
                // The -1 limit keeps trailing empty fields, so "X#" yields ["X", ""] and index 1
                // exists; a reply with no "#" yields one element and the next line throws.
                String [] respuesta=s.split("#", -1);
                String respuestaData=respuesta[1];
                // The "~" list becomes the adapter's entries, e.g. "A~B~C" gives three, while the
                // part before "#" is passed separately along with seccion.
                viewPager.setAdapter(new AdapterViewRealTime(getSupportFragmentManager(),
                        respuestaData.split("~"),
                        respuesta[0],seccion));
                tabPager.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabPager.setupWithViewPager(viewPager);
                // Attached inside onPostExecute, so it exists only after a successful load.
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(final int position) {
                        viewPager.post(new Runnable() {
                            @Override
                            public void run() {
                                // Posted so the smooth scroll to the page just selected runs after
                                // the current selection pass finishes.
                                viewPager.setCurrentItem(position,true);
                            }
                        });
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            }else{
                Toast.makeText(RealTimePrincipal.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
            // Reached on both branches, so the blocking dialog always closes once a reply string
            // arrives.
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MensajeRegreso","Regreso "+resultCode);
        // A child that returns RESULT_OK closes this screen too and forwards the same result to
        // whoever opened it.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK,new Intent());
            finish();
        }
    }
    @Override
    public void onScreenCaptured(String s) {
        // A new sheet is created only when none exists or the previous one is no longer visible,
        // so repeated captures while it is showing do not stack sheets.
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
    public void onScreenCapturedWithDeniedPermission() {

    }

    /**
     * Detection starts here and stops in onStop, so captures are only reported while the screen is
     * visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        this.screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
