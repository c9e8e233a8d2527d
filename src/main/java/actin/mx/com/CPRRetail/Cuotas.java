/*
 * Downloads and lists the quotas for the company stored as NUMCIA in MyPrefs and for the PUNTO
 * passed in the launching intent. onCreate starts an AsyncTask that calls Conexion.detalleAlcance
 * off the main thread while a non-cancelable progress dialog blocks the screen. The reply is split
 * into "~"-separated records of comma-separated fields. Each record adds a data row to lstCuota
 * after a header row, and the last record's fifth field is shown as the update date. Screenshots
 * taken while the activity is visible open a blocking bottom sheet.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.CuotaAdapter;
import actin.mx.com.CPRRetail.bean.CuotaBean;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.util.ArrayList;

public class Cuotas extends AppCompatActivity
        implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private BottomSheetScreenShot bottomSheetScreenShot;

    private TextView tvwMes;
    private ListView lvwCuotas;
    private int progresoMostrar;
    double progreso;
    private String strFecha;
    private String cia;
    private String punto;

    private static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedPref;

    /**
     * Gets the header row and one row per record; it is filled only once per onCreate, because the
     * task runs once.
     */
    private ArrayList<CuotaBean> lstCuota = new ArrayList<>();

    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cuotas);

        sharedPref = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        cia = sharedPref.getString("NUMCIA", "");

        Bundle bundle = getIntent().getExtras();
        // getExtras is used without a null check, so the launching intent must carry extras.
        punto = bundle.getString("PUNTO", "");

        tvwMes = findViewById(R.id.tvwMes);
        lvwCuotas = findViewById(R.id.lvwCuotas);

        new AnadiendoAperturas(this).execute();
    }

    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public AnadiendoAperturas(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a background thread; the reply string is passed to onPostExecute on the main
            // thread.
            String linkCuotas = new Conexion(activity).detalleAlcance(cia,punto);
            return linkCuotas;
        }

        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);

            dialog.setTitle("Conectando espere porfavor");
            // Non-cancelable, so the user waits until onPostExecute dismisses it.
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            // Uses the text FALLO_CONEXION as the failure marker; the reply must not be null,
            // because equals is called on it.
            if (!s.equals("FALLO_CONEXION")) {
                String[] aCuotas = s.split("~");

                Log.d("MensajeGrafica", "Es nulo");
                progreso = 0.0;
                progresoMostrar = 0;


                // The third argument is "t" for this header row and "d" for data rows, as handed
                // to CuotaAdapter.
                CuotaBean cuotaBean = new CuotaBean("Componente", "Cuota", "t");
                lstCuota.add(cuotaBean);


                for (String aCuota : aCuotas) {
                    // Doubled or leading "~" give empty pieces, which are skipped.
                    if (aCuota.isEmpty()) {
                        continue;
                    }

                    // Every non-empty record needs at least five comma fields. For
                    // "Ventas,500,a,b,F" the row is ("Ventas", "500", "d") and strFecha becomes
                    // "F".
                    CuotaBean cuota = new CuotaBean(aCuota.split(",")[0],
                            aCuota.split(",")[1], "d");
                    lstCuota.add(cuota);

                    // Each record overwrites it, so the date shown comes from the last record.
                    strFecha = aCuota.split(",")[4];
                }


                CuotaAdapter cuotaAdapter= new CuotaAdapter(Cuotas.this,lstCuota);
                lvwCuotas.setAdapter(cuotaAdapter);

            } else {
                Toast.makeText(Cuotas.this, "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }

            // Dismissed on both success and failure.
            dialog.dismiss();
            // On a connection failure strFecha has never been set, so the label is left as it is.
            if (strFecha != null) {
                tvwMes.setText("Actualizado al: " + strFecha);
            }
        }
    }


    @Override
    public void onScreenCaptured(String path) {
        // A new sheet is built only when none exists or the previous one is hidden, so captures in
        // a row never stack sheets.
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
        // Detection is paired with stopScreenshotDetection in onStop, so it runs only while the
        // activity is started.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
