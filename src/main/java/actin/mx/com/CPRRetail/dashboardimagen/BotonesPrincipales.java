/*
 * Shows the dashboard's entry screen, locked to portrait, with a toolbar whose up arrow leaves the
 * screen. Two image buttons open the PDV gallery or the map viewer, each with a left slide. Both
 * the up arrow and the hardware back key close the screen with the opposite right slide.
 */
package actin.mx.com.CPRRetail.dashboardimagen;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorMapa;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class BotonesPrincipales extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_botones_principales);

        Toolbar tdash = findViewById(R.id.toolDashboard);
        setSupportActionBar(tdash);

        tdash.setTitleTextColor(getResources().getColor(R.color.azulCL));
        // Si puede regresar en app
        if (getSupportActionBar() != null) {
            // The up arrow's clicks arrive in onOptionsItemSelected as android.R.id.home.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        tdash.setNavigationIcon(R.drawable.back_norm);
        // El título es simplemente:
        setTitle("Dashboard Imagen Retail");

        findViewById(R.id.ivGaleriaPdvDash).setOnClickListener(v -> {
            // overridePendingTransition is called right after startActivity so the slide applies
            // to this launch.
            startActivity(new Intent(this, GaleriaPDV.class));
            // Animación
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        });

        findViewById(R.id.ivMappingDash).setOnClickListener(v -> {
            // Passes selItem 1 and dash "S" as extras for VisorMapa to read.
            startActivity(new Intent(this, VisorMapa.class).putExtra("selItem", 1).putExtra("dash", "S"));
            // Animación
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            // The reverse slide makes the exit mirror the entry.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        } else {
            return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Sobreescribir el evento presionado del botón
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            // After finishing, the key still goes to the superclass so its default back handling
            // runs too.
            handled = super.onKeyDown(keyCode, event);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed here, so it does nothing on this screen.
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
