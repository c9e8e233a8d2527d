/*
 * Shows a portrait menu with a back button and two section buttons. Either section button starts
 * BotonesCis with a "seccion" extra naming the chosen section. Between onStart and onStop, a
 * ScreenshotDetectionDelegate watches for screenshots. Each screenshot shows a
 * BottomSheetScreenShot that can't be cancelled, unless one is already visible.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

/**
 * Secciones de CIS (como ReailTime.SeccionesReal): Regionales o Desarrollo de canales; cada una
 * abre BotonesCis con su seccion.
 */
public class SeccionesCis extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    /**
     * Built with this activity as both context and listener, so screenshots are reported through
     * onScreenCaptured below.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    /**
     * Holds the last sheet shown, so a second screenshot while it is visible doesn't stack another
     * sheet.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_secciones_cis);
        findViewById(R.id.back_secc_cis).setOnClickListener(this);
        findViewById(R.id.regCis).setOnClickListener(this);
        findViewById(R.id.canCis).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The back button returns early, so every other click reaches the intent code below.
        if (v.getId() == R.id.back_secc_cis) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return;
        }
        Intent intent = new Intent(this, BotonesCis.class);
        // Any click other than back or regCis gets the second value, which is written with %20 for
        // its spaces. For example, regCis sends REGIONALES and canCis sends
        // DESARROLLO%20DE%20CANALES.
        intent.putExtra("seccion", v.getId() == R.id.regCis ? "REGIONALES" : "DESARROLLO%20DE%20CANALES");
        startActivity(intent);
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public void onScreenCaptured(String path) {
        // A new sheet is made only when none exists or the last one is no longer visible, for
        // example after it was dismissed.
        if (bottomSheetScreenShot == null || !bottomSheetScreenShot.isVisible()) {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            // With cancel turned off, the back key or a tap outside the sheet doesn't close it.
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * This is left empty, so a screenshot reported without the permission shows nothing.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection starts here and stops in onStop, so screenshots are watched only while the
        // screen is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
