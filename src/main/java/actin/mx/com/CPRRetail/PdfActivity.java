/*
 * Opens the PDF named in the extra "docname" from the app's files folder or, failing that, the
 * public Downloads folder, and renders it with the barteksc PDFView. When a "folio" extra is
 * present, it first deletes that folio's PdfSinLeer rows and reports the read to the server
 * through Conexion.statusPDF.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.PdfSinLeerDAO;
import actin.mx.com.CPRRetail.pojo.PdfSinLeerPOJO;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Muestra un PDF ya descargado (extra "docname") de la carpeta de la app o de Descargas y marca
 * como leido su folio (extra "folio"), tambien en el servidor (statusPDF). Devuelve RESULT_OK al cerrar.
 */
public class PdfActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        String nombre = getIntent().getStringExtra("docname");
        String folio = getIntent().getStringExtra("folio");
        // Set before any check, so every way out, including the missing-file finish, returns
        // RESULT_OK.
        setResult(RESULT_OK);

        // A null name becomes "", which points at the folder itself. isFile() is false for a
        // folder, so the lookup falls through to the toast and finish.
        File file = new File(getFilesDir(), nombre == null ? "" : nombre);
        if (!file.isFile()) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), nombre == null ? "" : nombre);
        }
        if (!file.isFile()) {
            Toast.makeText(this, "No se encontró el archivo", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        //EL DOCUMENTO YA NO CUENTA COMO PENDIENTE DE LEER Y SE AVISA LA LECTURA AL SERVIDOR
        if (folio != null && !folio.isEmpty()) {
            PdfSinLeerDAO pdfSinLeerDAO = new PdfSinLeerDAO();
            for (PdfSinLeerPOJO pdfSinLeerPOJO : pdfSinLeerDAO.obtieneFolios(folio)) {
                pdfSinLeerDAO.borrarLista(pdfSinLeerPOJO);
            }
            Date date = new Date();
            // Report line: folio, read date ddMMyyyy, time HHmmss and the ATTUID, comma separated.
            final String datos = folio + "," + new SimpleDateFormat("ddMMyyyy").format(date) + "," + new SimpleDateFormat("HHmmss").format(date)
                    + "," + getSharedPreferences("ATTUID", Context.MODE_PRIVATE).getString("ATTUID", "");
            // Runs on its own thread so the server call does not hold up the UI thread while the
            // PDF loads. Its answer is not checked.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new Conexion(PdfActivity.this).statusPDF(datos);
                }
            }).start();
        }

        PDFView pdfView = findViewById(R.id.vistaPdf);
        // Opens on page 0, with spacing 10 between pages and a scroll handle.
        pdfView.fromFile(file)
                .defaultPage(0)
                .enableAnnotationRendering(true)
                .scrollHandle(new DefaultScrollHandle(this))
                .spacing(10)
                .load();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
