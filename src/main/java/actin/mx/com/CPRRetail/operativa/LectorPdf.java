/*
 * Displays one PDF in a PDFView, either a file already stored under the app's files directory or
 * one first downloaded from the "urlPdf" extra, and lets the user send it to another app. Each
 * time the screen resumes with a non-empty folio, it reports the folio with the current date, time
 * and stored ATTUID value through Conexion.statusPDF. The download runs on a single-thread executor
 * stored in the backgroundExecutor field and the report on its own local one, and both post their
 * follow-up work to the main thread. The file field links these steps: the display branches set it
 * and the share button reads it.
 */
package actin.mx.com.CPRRetail.operativa;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.util.Constants;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class LectorPdf extends AppCompatActivity {
    private String urlPdf;
    /**
     * File name inside getFilesDir(); the same name is used to delete, download and reopen the
     * file.
     */
    private String nombrePDf = "";

    private PDFView pdfView;
    /**
     * From the "documentoDesc" extra: true opens the stored file directly, false downloads it
     * first.
     */
    private boolean documentoDescargado;
    /**
     * Set on the main thread for a stored file, or on the background thread after a download; it
     * is null after a failed download.
     */
    private File file;
    private ProgressBar pbPdf;
    private Conexion conexiones;
    private Executor mExecutor;
    /**
     * Set by descargarPdf, and the download callback reads the field when it runs.
     */
    private ScheduledExecutorService backgroundExecutor;
    private FloatingActionButton fabEnvio;

    /**
     * From the "folio" extra; an empty value turns off the read report in onPostResume.
     */
    private String folio = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_lector_pdf);

        mExecutor = ContextCompat.getMainExecutor(this);

        // The extras are read without a null check, so the launching intent must carry them, as
        // ListaPdfOperativa's does.
        Bundle bundle = getIntent().getExtras();

        urlPdf = bundle.getString("urlPdf");
        nombrePDf = bundle.getString("nombrePdf");
        documentoDescargado = bundle.getBoolean("documentoDesc");
        folio = bundle.getString("folio");
        mExecutor = ContextCompat.getMainExecutor(this);


        iniciarVista();
    }

    private void iniciarVista() {
        pdfView = findViewById(R.id.vistaLectorPdf);
        pbPdf = findViewById(R.id.pbLectorPdf);
        fabEnvio = findViewById(R.id.btFloatsendLector);
        if (!documentoDescargado) {
            descargarPdf(); //Si no esta decargado, se descarga y se manda a llamar metodo y muestra el PDF
        } else { //Si ya esta descargado, se muestra el PDF
            // Uses the same path the download writes to, so a file left by an earlier download is
            // shown without going to the network.
            file = new File(getFilesDir() + "/" + nombrePDf);


            pdfView.fromFile(file)
                    .defaultPage(0)
                    .enableAnnotationRendering(true)
                    .scrollHandle(new DefaultScrollHandle(this))
                    .spacing(10) // in dp
                    .swipeHorizontal(false)
                    .load();
            pdfView.useBestQuality(true);
            // This static setting sets the PDF library's page cache size for every PDFView in the
            // process.
            Constants.Cache.CACHE_SIZE = 40;
            pbPdf.setVisibility(View.GONE);
            pdfView.setVisibility(View.VISIBLE);

        }


        fabEnvio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the file in a content URI through the FileProvider so another app can read
                // it from private storage. The file must be non-null here, which holds only after
                // a stored file or a successful download.
                Uri uri = FileProvider.getUriForFile(
                        LectorPdf.this,
                        "com.actin.cprattsmart.provider",
                        file);
                Intent emailDocumento = new Intent(Intent.ACTION_SEND);
                emailDocumento.setType("application/pdf");
                emailDocumento.putExtra(Intent.EXTRA_EMAIL, "");
                emailDocumento.putExtra(Intent.EXTRA_SUBJECT, "");
                emailDocumento.putExtra(Intent.EXTRA_TEXT, "");
                emailDocumento.putExtra(Intent.EXTRA_STREAM, uri);

                // Each activity that can handle the send is granted read and write access to the
                // URI before the intent starts, because the URI points into private storage.
                List<ResolveInfo> resInfoLista = getPackageManager().queryIntentActivities(emailDocumento, PackageManager.MATCH_DEFAULT_ONLY);

                for (ResolveInfo resolveInfo : resInfoLista) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    grantUriPermission(packageName,
                            uri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                    | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }

                // Started without a chooser; when several apps match, the system resolver lets the
                // user pick one.
                startActivity(emailDocumento);
            }
        });
    }


    //Metodo que descarga archivos pdf y lo guarda dentro del telefono y los muestra el PDF.
    private void descargarPdf() {
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();

        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {

                if (conexiones == null) {
                    // Created lazily and then kept, so the download and the report share one
                    // Conexion.
                    conexiones = new Conexion(LectorPdf.this);
                }
                String respuesta = "";
                file = new File(getFilesDir() + "/" + nombrePDf);
                // Deleting first means an older copy is never shown if the new download fails.
                if (file.exists()) file.delete(); //Si existe un archivo llamado igual, se elimina

                Log.d("MensajePDF", "PDF " + urlPdf);

                // Only a reply of "Ok", in any letter case, counts as success; any other reply
                // leaves file null.
                respuesta = conexiones.descargaArchivo(LectorPdf.this, urlPdf, nombrePDf);
                if (respuesta.equalsIgnoreCase("Ok")) {
                    file = new File(getFilesDir() + "/" + nombrePDf); //Volvemos a buscar el archivo ya guardado.
                } else {
                    file = null;
                }


                Executor principal = mExecutor;
                if (principal == null) {
                    return;
                }
                principal.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The field is read when this runs, not captured, so the check applies to
                        // the download executor.
                        if (!backgroundExecutor.isShutdown()) {
                            if (file != null) {
                                pdfView.fromFile(file)
                                        .defaultPage(0)
                                        .enableAnnotationRendering(true)
                                        .scrollHandle(new DefaultScrollHandle(LectorPdf.this))
                                        .spacing(10) // in dp
                                        .swipeHorizontal(false)
                                        .load();
                                pdfView.useBestQuality(true);
                                Constants.Cache.CACHE_SIZE = 40;
                                pbPdf.setVisibility(View.GONE);
                                pdfView.setVisibility(View.VISIBLE);

                                // After a successful display, cancelarHilo shuts this executor
                                // down and clears mExecutor.
                                cancelarHilo();
                            } else {
                                // With nothing to show, the user gets a toast, the thread is
                                // stopped and the viewer closes.
                                Toast.makeText(getApplicationContext(), "No se encontro el PDF a mostrar", Toast.LENGTH_SHORT).show();
                                cancelarHilo();
                                finish();
                            }
                        }
                    }
                });


            }
        });

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // onPostResume runs after every resume, so a report is sent each time the viewer comes
        // back to the foreground, not just once.
        if (!folio.isEmpty()) {
            Date date = new Date();

            String hora = new SimpleDateFormat("HHmmss").format(date);
            String fecha = new SimpleDateFormat("ddMMyyyy").format(date);
            SharedPreferences ATTUID = this.getSharedPreferences("ATTUID", Context.MODE_PRIVATE);

            String url = "";

            // The payload is comma-joined: folio, date as ddMMyyyy, time as HHmmss, then ATTUID.
            // For example, folio F7 read at 14:05:09 gives F7, the date, 140509 and the stored
            // ATTUID. A missing ATTUID key leaves the last field empty.
            url = folio + "," + fecha + "," + hora + "," + ATTUID.getString("ATTUID", "");
            enviarFolioLeido(url);
        }

    }


    //Metodo que realiza el envio de los datos de los PDF leidos.
    private void enviarFolioLeido(String url) {
        // Sends the report on its own background thread and ignores what statusPDF returns.
        final ScheduledExecutorService ejecutorEnvio = Executors.newSingleThreadScheduledExecutor();
        final Executor ejecutorPrincipal = ContextCompat.getMainExecutor(this);

        ejecutorEnvio.execute(new Runnable() {
            @Override
            public void run() {

                if (conexiones == null) conexiones = new Conexion(LectorPdf.this);

                conexiones.statusPDF(url);

                ejecutorPrincipal.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The executor is shut down from the main thread once statusPDF has
                        // returned.
                        ejecutorEnvio.shutdownNow();
                    }
                });


            }
        });



    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            // shutdownNow interrupts a download still running before the activity
            // finishes.
            cancelarHilo();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) return true;
        return super.onKeyDown(keyCode, event);
    }

    //Metodo que detiene el hilo en segundo plano y suelta el executor principal
    public void cancelarHilo() {
        // Acts only when an executor exists and has not terminated; otherwise mExecutor is left in
        // place.
        if (backgroundExecutor != null && !backgroundExecutor.isTerminated()) {
            backgroundExecutor.shutdownNow();
            mExecutor = null;
        }
    }

}
