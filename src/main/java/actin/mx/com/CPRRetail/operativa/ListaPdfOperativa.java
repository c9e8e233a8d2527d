/*
 * Lists the PDFs of the folder whose title arrives in the "btnTitulo" extra and opens LectorPdf
 * for the PDF the user taps. onCreate wires the toolbar and the item click, then cargaLista
 * fetches the list with CarpetasOperativasPdfDAO.getListas on a single background thread. The
 * adapter is set on the main thread, and the list is hidden when no PDFs come back. A tap passes
 * that PDF's URL and folio with documentoDesc false, so the viewer always downloads under one
 * fixed file name; below API level 31 the write-storage permission must be granted first.
 */
package actin.mx.com.CPRRetail.operativa;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.operativa.adaptadores.AdaptadorListaPdfOperativa;
import actin.mx.com.CPRRetail.operativa.dao.CarpetasOperativasPdfDAO;
import actin.mx.com.CPRRetail.operativa.pojo.CarpetasOperativasPdfPOJO;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ListaPdfOperativa extends AppCompatActivity {

    private ListView lvPdfOper;
    private ScheduledExecutorService backgroundExecutor;
    private Executor mExecutor;
    private AdaptadorListaPdfOperativa adaptadorListaPdfOperativa;
    /**
     * Replaced by the DAO result in cargaLista; the click handler indexes this same list by
     * position, so positions match the adapter built from it.
     */
    private ArrayList<CarpetasOperativasPdfPOJO> operativasPdfPOJOArrayList;
    /**
     * Created once in the constructor and reused for the load.
     */
    private CarpetasOperativasPdfDAO carpetasOperativasPdfDAO;

    public ListaPdfOperativa() {
        operativasPdfPOJOArrayList = new ArrayList<>();
        carpetasOperativasPdfDAO = new CarpetasOperativasPdfDAO();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_lista_pdf_operativa);
        mExecutor = ContextCompat.getMainExecutor(this);
        Toolbar toolbar = findViewById(R.id.toolListaPdfOper);
        lvPdfOper = findViewById(R.id.lvPdfOper);
        setSupportActionBar(toolbar);
        Bundle bundle = getIntent().getExtras();
        // Stays empty when the activity starts without extras, and that value is then used both as
        // the title and as the query key.
        String titulo = "";

        if (bundle != null) {
            titulo = bundle.getString("btnTitulo");
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        lvPdfOper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Storage permission is checked only below API level 31; at 31 and above the
                // viewer opens directly.
                if (Build.VERSION.SDK_INT < 31) {
                    if (ContextCompat.checkSelfPermission(ListaPdfOperativa.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Both branches make the same request with code 1 and show no rationale.
                        // The activity handles no permission result, so the user must tap the item
                        // again once access is granted.
                        if(ActivityCompat.shouldShowRequestPermissionRationale (ListaPdfOperativa.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                            ActivityCompat.requestPermissions(ListaPdfOperativa.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            ActivityCompat.requestPermissions(ListaPdfOperativa.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    } else {
                        // documentoDesc false makes LectorPdf always download, and every PDF uses
                        // the same name "opera.pdf", so each download replaces the previous file.
                        Intent intent = new Intent(ListaPdfOperativa.this, LectorPdf.class);
                        intent.putExtra("urlPdf", operativasPdfPOJOArrayList.get(position).getPdf());
                        intent.putExtra("nombrePdf", "opera.pdf");
                        intent.putExtra("documentoDesc", false);
                        intent.putExtra("folio", operativasPdfPOJOArrayList.get(position).getFolio());
                        startActivity(intent);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    // Same launch as the permitted branch above, used at API level 31 and above.
                    Intent intent = new Intent(ListaPdfOperativa.this, LectorPdf.class);
                    intent.putExtra("urlPdf", operativasPdfPOJOArrayList.get(position).getPdf());
                    intent.putExtra("nombrePdf", "opera.pdf");
                    intent.putExtra("documentoDesc", false);
                    intent.putExtra("folio", operativasPdfPOJOArrayList.get(position).getFolio());
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }


            }
        });
        // The title is set before the load starts, so it shows while the progress dialog is up.
        setTitle(titulo);
        cargaLista(titulo);
    }

    /**
     * Shows a non-cancelable progress dialog, queries the folder's PDFs in the background, and
     * posts the result and the cleanup to the main thread in that order.
     */
    private void cargaLista(String titulo) {
        final ProgressDialog progressDialog = new ProgressDialog(ListaPdfOperativa.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Cargando Carpetas");
        progressDialog.show();

        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();

        backgroundExecutor.execute(() ->

        {
            if (!backgroundExecutor.isShutdown()) {

                // The folder title is the query key; the cast assumes getListas returns an
                // ArrayList.
                operativasPdfPOJOArrayList = (ArrayList<CarpetasOperativasPdfPOJO>) carpetasOperativasPdfDAO.getListas(titulo);


                if (operativasPdfPOJOArrayList.size() > 0) {

                    // The adapter is built on the background thread but attached only on the main
                    // thread.
                    adaptadorListaPdfOperativa = new AdaptadorListaPdfOperativa(ListaPdfOperativa.this, operativasPdfPOJOArrayList);
                    mExecutor.execute(() -> lvPdfOper.setAdapter(adaptadorListaPdfOperativa));

                } else {
                    // An empty result hides the ListView and shows no message.
                    mExecutor.execute(() -> lvPdfOper.setVisibility(View.GONE));
                }


            }

            // Ocultamos el progress dialog en el hilo principal y cerramos el hilo al terminar la carga.
            mExecutor.execute(() -> {
                // Runs after the posted result on the same main queue; the isShutdown check makes
                // the dismiss and shutdown happen only once.
                if (!backgroundExecutor.isShutdown()) {
                    progressDialog.dismiss();
                    backgroundExecutor.shutdownNow();
                }

            });

        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow exits the same way as the back key, with the right-side animation.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so the right-side transition replaces the default one.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
