/*
 * Portrait activity that shows CIS sales for one channel. onCreate puts the Tipo and seccion
 * extras in the title, then CargaProductos fetches the product list off the main thread and builds
 * one ViewPager tab per product. A RESULT_OK from the home button or from a child activity is
 * passed back to the caller so the chain of screens closes. Screenshot detection runs while the
 * activity is started.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.ViewAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.google.android.material.tabs.TabLayout;

/**
 * Ventas CIS de un canal (extras "Tipo" y "seccion"): una pestaña por producto (ViewAdapter →
 * FragmentCISGrafica), con las regiones que deja cisAttuid("NATIONAL",...) en RegionesCisPOJO.
 */
public class CISPrincipal extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;
    private ViewPager viewPager;
    private String tipo = "", seccion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_cisprincipal);
        Bundle extras = getIntent().getExtras();
        // The values are kept raw for cisAttuid and ViewAdapter; only the title built next turns
        // "%20" back into spaces.
        if (extras != null) {
            tipo = extras.getString("Tipo", "");
            seccion = extras.getString("seccion", "");
        }
        ((TextView) findViewById(R.id.tituloCisPrin)).setText("VPGM " + seccion.replace("%20", " ") + "\n" + tipo.replace("%20", " "));
        viewPager = findViewById(R.id.viewPagerCis);
        findViewById(R.id.back_cis_prin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes without setting a result, so the caller stays open; right_in and
                // right_out animate the return.
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        // Regresa al inicio: BotonesCis recibe RESULT_OK y tambien cierra.
        findViewById(R.id.iniCisPrin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        new CargaProductos().execute();
    }

    private class CargaProductos extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // The non-cancelable dialog holds the user here until onPostExecute dismisses it.
            dialog = new ProgressDialog(CISPrincipal.this);
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the background thread; the request passes the national level, the channel
            // and the section, with empty strings in the other four positions and false last.
            return new Conexion(CISPrincipal.this).cisAttuid("NATIONAL", tipo, "", "", "", "", seccion, false);
        }

        @Override
        protected void onPostExecute(String s) {
            dialog.dismiss();
            // Respuesta: "fecha#producto1~producto2..."
            if (s.contains("#")) {
                // The -1 limit keeps empty parts, so "fecha#" still yields two elements;
                // respuesta[0] reaches ViewAdapter as the date, and respuesta[1] split on "~"
                // gives the tabs, e.g. "fecha#A~B" makes tabs A and B.
                String[] respuesta = s.split("#", -1);
                viewPager.setAdapter(new ViewAdapter(getSupportFragmentManager(), respuesta[1].split("~"), tipo, respuesta[0], seccion));
                TabLayout tabs = findViewById(R.id.tabLayoutCis);
                tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
                tabs.setupWithViewPager(viewPager);
            } else {
                // Any response without "#" counts as a failure and leaves the pager empty.
                Toast.makeText(CISPrincipal.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that closed with RESULT_OK is passed upward, so every screen in the stack
        // unwinds back to the start.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onScreenCaptured(String path) {
        // A new sheet is shown only when none is visible, so repeated captures don't stack
        // notices.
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
        // Detection runs only between onStart and onStop, so captures made while the activity is
        // hidden are not reported here.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
