/*
 * Shows a web gallery page for the point passed in the starting intent, in a portrait WebView with
 * a toolbar, and reacts to screenshots. onCreate picks a theme from the stored "CODASIS"
 * preference and reads "PUNTO" from the extras. It loads a page whose query ends with that value,
 * but only when the "PTN" preference is non-empty. The screenshot delegate runs between onStart
 * and onStop, so captures are reported only while the activity is visible.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GaleriaPunto extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{
    private Toolbar toolbar;
    private WebView webView;
    private BottomSheetScreenShot bottomSheetScreenShot;
    SharedPreferences sharedPref;
    /**
     * Built at field initialisation with this activity as both host and listener, so
     * onScreenCaptured receives its callbacks.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    final String MyPREFERENCES = "MyPrefs" ;
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Theme depends on the user's system code
        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP){
            // "SID" selects theme 0, "COORD" or "COORDCAD" selects 2, and any other value,
            // including a missing key read as "", selects 1; below Lollipop no theme call is made.
            if (sharedPref.getString("CODASIS","").equals("SID")){
                ThemeUtils.setTheme(0);
                ThemeUtils.onActivityCreateSetTheme(this);
            }else if(sharedPref.getString("CODASIS","").equals("COORD")||sharedPref.getString("CODASIS","").equals("COORDCAD")){
                ThemeUtils.setTheme(2);
                ThemeUtils.onActivityCreateSetTheme(this);
            }else{
                ThemeUtils.setTheme(1);
                ThemeUtils.onActivityCreateSetTheme(this);
            }
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_galeria_punto);
        // The starting intent must carry extras, because getString is called on them directly with
        // no null check.
        Bundle datos = this.getIntent().getExtras();
        String punto = datos.getString("PUNTO");
        toolbar = findViewById(R.id.toolGaleriaPunt);
        webView = findViewById(R.id.webView1);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.black));
        setTitle("Galeria");
        String date = new SimpleDateFormat("dd/MM/yyyy").format(new Date()).toString();

        webView.getSettings().setJavaScriptEnabled(true);

        // With no stored PTN nothing is loaded, so the WebView stays blank and the refresh item
        // reloads nothing.
        if (!sharedPref.getString("PTN","").equals("")) {
            // The point is appended as the last comma-separated item, so a point of "15" ends the
            // query with ",15".
            String url = "http://gallery-host.example/app/galeria/index.php?20,557,"+punto;
            webView.loadUrl(url);
            Log.d("URL",url);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menugaleriapunto,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The Up arrow closes the screen, and the slide animation is set after finish so it
            // applies to this exit.
            case android.R.id.home:finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
            case R.id.actualzarPunto:webView.reload();
              return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onScreenCaptured(String path) {
        // A sheet that is still showing blocks new ones, so repeated captures open one sheet;
        // otherwise a fresh non-cancelable sheet replaces the old reference.
        if (bottomSheetScreenShot != null) {
            if (bottomSheetScreenShot.isVisible()==false){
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
