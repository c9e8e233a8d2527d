/*
 * Offers three CIS channel tiles (gross adds, transfers and renewals) and opens CISPrincipal with
 * the chosen type and the section received from its own caller. When CISPrincipal returns
 * RESULT_OK to request code 1, this screen passes RESULT_OK back to its own caller and closes, so
 * a completed flow unwinds through it. Screenshots taken while the screen is started show a
 * non-cancelable bottom sheet.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

public class BotonesCis extends AppCompatActivity implements View.OnClickListener,ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * tipo holds the value sent for the last tapped tile; seccion stays empty when the screen is
     * started without extras.
     */
    private String tipo, seccion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones_cis);

        Toolbar toolbar = findViewById(R.id.tool_botones_cis);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.back_norm);

        Window window = getWindow();

        // clear FLAG_TRANSLUCENT_STATUS flag:
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // finally change the color
        window.setStatusBarColor(getResources().getColor(R.color.negro));
        window.setNavigationBarColor(getResources().getColor(R.color.negro));

        toolbar.setTitle("CIS CANALES");
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));

        Bundle extras = getIntent().getExtras();

        if (extras != null)
            seccion = extras.getString("seccion");

        RelativeLayout grossAdds = findViewById(R.id.grossContene), trans = findViewById(R.id.conteneTrans), rene = findViewById(R.id.conteneRene);
        // All three tiles share this activity's onClick, which tells them apart by view id.
        grossAdds.setOnClickListener(this);

        trans.setOnClickListener(this);

        rene.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.grossContene) {
            // The gross-adds type carries its space percent-encoded as %20, unlike the single-word
            // types.
            tipo = "GROSS%20ADDS";
        } else if (id == R.id.conteneTrans) {
            tipo = "TRANSFERS";
        } else if (id == R.id.conteneRene) {
            tipo = "RENEWALS";
        }

        Intent i = new Intent(this, CISPrincipal.class);
        i.putExtra("Tipo", tipo);
        i.putExtra("seccion", seccion); // mandar seccion
        // Request code 1 is the one onActivityResult checks.
        startActivityForResult(i, 1);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MensajeRegreso", "Regreso2 " + requestCode);
        // Passes the success on with an empty Intent and closes, so the caller can close in turn.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onScreenCaptured(String path) {
        // Shows a new warning sheet on each capture, unless the previous one is still visible.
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
        // Detection runs only between onStart and onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
