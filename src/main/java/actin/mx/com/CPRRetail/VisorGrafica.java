/*
 * Hosts a portrait screen that shows either a chart fragment or a gallery fragment in one
 * container, and watches for screenshots while the screen is visible. onCreate picks a theme from
 * the stored CODASIS role, inflates the layout, reads ptn from preferences and loads the chart
 * through SelectItem. Back and the toolbar home button both close the activity with a slide
 * transition. A private AsyncTask can fetch chart data for the current month and then, chained
 * from its own result, for the previous month, storing both strings in preferences.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.fragment.FragmentFotosGlobal;
import actin.mx.com.CPRRetail.fragment.FragmentGraficaVisor;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VisorGrafica extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    private Toolbar tool;
    private String usuario, ptn;
    SharedPreferences preferences, prefeVisorCan;
    SharedPreferences.Editor editor;
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Built when the field is initialized, with this activity as both context and listener; it
     * reports captures only between onStart and onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    /**
     * Read once when the activity object is constructed; onCreate compares it with Lollipop to
     * decide whether any theme is applied at all.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Mode 0 is Context.MODE_PRIVATE; the same file supplies both the role key used for
        // theming and ptn.
        preferences = getSharedPreferences("MyPrefs", 0);

        // The theme is chosen before setContentView so the layout inflates with it: SID maps to 0,
        // COORD and COORDCAD map to 2, and anything else maps to 1, including a missing key read
        // as the empty default. Below Lollipop no theme call is made.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
            if (preferences.getString("CODASIS", "").equals("SID")){
                ThemeUtils.setTheme(0);
                ThemeUtils.onActivityCreateSetTheme(this);
            }else if (preferences.getString("CODASIS", "").equals("COORD") || preferences.getString("CODASIS", "").equals("COORDCAD")){
                ThemeUtils.setTheme(2);
                ThemeUtils.onActivityCreateSetTheme(this);
            }else {
                ThemeUtils.setTheme(1);
                ThemeUtils.onActivityCreateSetTheme(this);
            }
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_visor_grafica);

        tool = findViewById(R.id.toolVisorgrafica);
        setSupportActionBar(tool);

        tool.setTitleTextColor(R.color.black);

        ptn = preferences.getString("ptn","");

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Position 0 shows the chart first; because SelectItem attaches the fragment only after a
        // delay, the container is empty for the first moments.
        SelectItem(0);
    }

    /**
     * Maps 0 to the chart and 1 to the gallery and sets the title to match; any other position
     * leaves fragment null and nothing changes on screen. The args bundle is always empty here.
     */
    public void SelectItem(int position){
        Fragment fragment = null;
        final Bundle args = new Bundle();

        switch (position){
            case 0:
                fragment = new FragmentGraficaVisor();
                setTitle("Grafica Cantados");
                break;
            case 1:
                fragment = new FragmentFotosGlobal();
                setTitle("Galeria");
                break;
        }

        if (fragment != null) {
            final Fragment finalFragment = fragment;
            // The replacement is posted 280 ms later on the handler's looper, which is the main
            // thread when called from onCreate. replace is used without a back stack, so each call
            // swaps the single fragment in contenido_1 rather than stacking fragments.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalFragment.setArguments(args);
                    // Uses the framework fragment manager from android.app, which is separate from
                    // the support manager that the screenshot sheet is shown on.
                    getFragmentManager().beginTransaction()
                            .replace(R.id.contenido_1, finalFragment)
                            .commitAllowingStateLoss();
                }
            }, 280);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with the right slide animation and then still falls through to
        // super.onKeyDown; the menu key is consumed and ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // The default label comes first, but Java matches case labels by value, so home is
            // still handled below.
            default:
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
                return true;
        }

    }

    /**
     * Fetches chart data for one month through Conexion, keyed by mes: actual for the current
     * month, anterior for the month before. A successful actual run stores its result and starts a
     * new anterior task, so one execute of actual yields both stored results, in that order.
     */
    private class graf extends AsyncTask<String,Integer,String> {
        private ProgressDialog dialog;
        private String mes;

        public graf(String mes_){
            this.mes = mes_;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(VisorGrafica.this);
            dialog.setMessage("Descargando...");
            dialog.setCancelable(false);
            // The non-cancelable dialog blocks the screen until onPostExecute dismisses it in
            // either branch.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Date fechaActual = new Date();
            // Formats to a two-digit month and a four-digit year and splits on the slash, so index
            // 0 holds the month and index 1 the year, both as strings.
            SimpleDateFormat fechaString = new SimpleDateFormat("MM/yyyy");
            String[] fechaActualS = fechaString.format(fechaActual).split("/");

            // Any other mes value sends the current month unchanged.
            if (mes.equals("anterior")){
                try
                {
                    int mes_a = Integer.parseInt(fechaActualS[0]);
                    int annio_a = Integer.parseInt(fechaActualS[1]);
                    int mes_an;
                    int annio_an;

                    if (mes_a == 0)
                    {
                        mes_an = 11;
                        annio_an = annio_a - 1;
                    }
                    else
                    {
                        // The usual case steps back one month within the same year: a month string
                        // "07" parses to 7 and is sent as "6", without the leading zero the
                        // formatter gave it.
                        mes_an = mes_a - 1;
                        annio_an = annio_a;
                    }

                    fechaActualS[0] = String.valueOf(mes_an);
                    fechaActualS[1] = String.valueOf(annio_an);

                }catch (Exception ex)
                {
                    // A parse failure returns the same sentinel as a failed connection, so
                    // onPostExecute shows the connection toast for it too.
                    Log.d("MensajeFecha",ex.getMessage());
                    return "FALLO_CONEXION";
                }
            }

            // The network call runs here on the background thread, and its string result goes to
            // onPostExecute as is.
            return new Conexion(VisorGrafica.this).graficasVisor(ptn,fechaActualS[0],fechaActualS[1]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The sentinel is matched ignoring case; any other string is treated as chart data.
            if (result.equalsIgnoreCase("FALLO_CONEXION"))
            {
                Toast.makeText(getApplicationContext(),"No se pudo conectar al servidor intente de nuevo",Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
            else
            {
                Log.d("MensajeGraf",result);
                if (mes.equals("actual"))
                {
                    editor.putString("resultadoActual",result);
                    editor.apply();
                    // A fresh task is needed because an AsyncTask instance can execute only once.
                    graf graf2 = new graf("anterior");
                    graf2.execute();
                }
                else
                {
                    editor.putString("resultadoAnterior",result);
                    editor.apply();
                }

                dialog.dismiss();
            }
        }
    }

    @Override
    public void onScreenCaptured(String path) {
        // A new sheet is created only when none exists yet or the previous one is not visible, so
        // repeated screenshots while a sheet is showing do not stack sheets. setCancelable(false)
        // keeps it from being dismissed by back or by a touch outside.
        if (bottomSheetScreenShot!=null){
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot  = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }
        else{
            bottomSheetScreenShot  = BottomSheetScreenShot.newInstance();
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
        // Paired with onStop, so screenshots are reported only while the activity is started.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

}
