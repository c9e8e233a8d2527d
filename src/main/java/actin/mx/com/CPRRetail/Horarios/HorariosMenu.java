/*
 * Portrait menu with a toolbar back arrow and two options that open the schedule capture
 * (SeleccionSemana) or the executives query (ConsultaEjecutivos) with a left slide. Screenshot
 * detection runs while the activity is started, and each detected capture shows the non-cancelable
 * notice sheet unless one is already visible.
 */
package actin.mx.com.CPRRetail.Horarios;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

/**
 * Menu de horarios: captura de la semana (SeleccionSemana) o consulta de los ejecutivos y su
 * horario (ConsultaEjecutivos).
 */
public class HorariosMenu extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_horarios_menu);

        Toolbar toolbar = findViewById(R.id.toolHorariosMenu);
        // The toolbar becomes the action bar, so a tap on its navigation icon arrives in
        // onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        toolbar.setTitle("Horarios");
        toolbar.setTitleTextColor(getResources().getColor(R.color.azul));

        findViewById(R.id.capturaHorarios).setOnClickListener(this);
        findViewById(R.id.consultaHorarios).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two menu views use this listener, so any click other than capturaHorarios opens
        // the query screen.
        if (v.getId() == R.id.capturaHorarios) {
            startActivity(new Intent(this, SeleccionSemana.class));
        } else {
            startActivity(new Intent(this, ConsultaEjecutivos.class));
        }
        overridePendingTransition(R.anim.left_in, R.anim.left_out);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the menu with a right slide, the reverse of the left slide used when opening
        // its options.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onScreenCaptured(String path) {
        // The visibility check keeps repeated screenshots from stacking sheets; because it is
        // non-cancelable, only its own button dismisses it.
        if (bottomSheetScreenShot == null || !bottomSheetScreenShot.isVisible()) {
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
        // Detection follows onStart and onStop, so it only listens while the menu is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
