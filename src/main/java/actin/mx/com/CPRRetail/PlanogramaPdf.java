/*
 * Downloads and shows the planogram PDF of the current point of sale. onCreate reads the point id
 * from MyPrefs and starts DescargaPlano, which asks Conexion to fetch the PDF using NUMCIA and the
 * id while a non-cancelable progress dialog is up. onPostExecute renders the file in PDFView, or
 * shows a toast and closes the screen when the download did not succeed or the file is missing.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.lang.ref.WeakReference;

/*
 * PROPOSITO: Descargar y mostrar el planograma (PDF) del punto seleccionado (MyPrefs id, NUMCIA).
 */
public class PlanogramaPdf extends AppCompatActivity {

    private static final String INFOPTO = "MyPrefs";
    private SharedPreferences infoPto;
    /**
     * Read once in onCreate and shared with the task, which uses it both for the request and for
     * the expected file name.
     */
    private String idPunto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_planograma_pdf);

        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        idPunto = infoPto.getString("id", "");

        Toolbar toolbar = findViewById(R.id.tool_plano);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        setTitle("PLANOGRAMA");

        new DescargaPlano(this).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //DESCARGA EL PDF DEL PLANOGRAMA Y LO MUESTRA
    private class DescargaPlano extends AsyncTask<String, Integer, String> {

        private WeakReference<Activity> mActivity;
        private ProgressDialog dialog;

        DescargaPlano(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user cannot interact until the task answers; onPostExecute
            // dismisses it.
            dialog = new ProgressDialog(mActivity.get());
            dialog.setMessage("Descargando planograma...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            Activity activity = mActivity.get();
            if (activity == null) return null;
            // Returns Conexion's status text. A null means the activity was gone, and
            // onPostExecute also screens that case out.
            return new Conexion(activity).descargarPDFPlano(infoPto.getString("NUMCIA", ""), idPunto);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Activity activity = mActivity.get();
            if (activity == null) return;
            dialog.dismiss();
            // Expected location: the app-specific Downloads folder plus "<id>.pdf", so id 1234
            // gives 1234.pdf. The view is only loaded when Conexion answered "DESCARGA_EXITOSA"
            // and that file exists. Any other answer takes the else branch.
            File archivo = new File(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), idPunto + ".pdf");
            if ("DESCARGA_EXITOSA".equals(s) && archivo.isFile()) {
                ((PDFView) findViewById(R.id.vistaPlano)).fromFile(archivo)
                        .defaultPage(0)
                        .scrollHandle(new DefaultScrollHandle(activity))
                        .spacing(10)
                        .load();
            } else {
                // With nothing to show, the screen closes right after the message.
                Toast.makeText(activity, "No hay planograma para este punto", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }
}
