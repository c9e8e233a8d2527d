/*
 * Shows a gallery for a chosen point of sale inside a WebView. The user picks the point of sale on
 * SearchPDV, whose result comes back through onActivityReenter and fills idPdv, formatoPdv,
 * ptnViewer and ciaViewer. The user then picks a category in the spinner. cargaWebView builds and
 * loads the URL only when all these values and the category are non-empty. A new point of sale
 * clears the category and rebuilds the spinner.
 */
package actin.mx.com.CPRRetail.dashboardimagen;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.dashboardimagen.adapters.AdapterSpinner;
import actin.mx.com.CPRRetail.dashboardimagen.beans.SpinnerBean;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Objects;

public class GaleriaPDV extends AppCompatActivity {

    private Spinner spinnerCampanas;
    private WebView webView;
    private SpinnerBean spinnerBean;
    private AdapterSpinner adapterSpinner;
    /**
     * This list is shared with adapterSpinner, and the selection listener reads it by position, so
     * it must hold the same items the adapter shows.
     */
    private ArrayList<SpinnerBean> arrayList = new ArrayList<>();
    /**
     * Stays true until the first onItemSelected call, which is ignored.
     */
    private boolean inicio = true;
    private boolean mesSele = true;
    /**
     * Holds the id of the last chosen category, already URL-encoded; an empty value means no
     * category has been chosen.
     */
    private String checkSelecc = "";
    private TextView pdvSele;
    /**
     * These fields are filled from the SearchPDV result and stay empty until a point of sale has
     * been picked.
     */
    private String formatoPdv = "";
    private String lista = "";
    private String idPdv = "";
    private String ptnViewer = "";
    private String ciaViewer = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_galeria_pdv);

        Toolbar tdash = findViewById(R.id.tool_viewer);
        setSupportActionBar(tdash);

        if (getSupportActionBar() != null) {
            // Limpiar el encabezado
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Mostrar el encabezado de nuevo
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        tdash.setTitleTextColor(getResources().getColor(R.color.blanco));

        tdash.setTitle("VIEWER");
        tdash.setNavigationIcon(R.drawable.back_norm);

        pdvSele = findViewById(R.id.pdvSelecc);
        LinearLayout contenePdv = findViewById(R.id.contenePdv);

        spinnerCampanas = findViewById(R.id.spinCheck);

        webView = findViewById(R.id.webView1);
        // Allows the WebView to load some http content inside the https gallery page.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        contenePdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent selPdv = new Intent(GaleriaPDV.this, SearchPDV.class);
                selPdv.putExtra("regreso", true);

                // pdvSele is shared as the transition element, so it must have a transition name;
                // requireNonNull throws if the layout gives it none.
                ActivityOptionsCompat transicion = ActivityOptionsCompat.makeSceneTransitionAnimation(
                        GaleriaPDV.this,
                        pdvSele,
                        Objects.requireNonNull(ViewCompat.getTransitionName(pdvSele))
                );

                // Uses request code 0; the chosen values are read in onActivityReenter.
                startActivityForResult(selPdv, 0, transicion.toBundle());
            }
        });

        spinnerCampanas.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.d("MensajeSeleccion", "Seleccion " + inicio);
                if (!inicio) {
                    // The placeholder at position 0 has an empty id, so choosing it keeps the
                    // previous category instead of clearing it.
                    if (!arrayList.get(position).getId().equals("")) {
                        checkSelecc = arrayList.get(position).getId();
                    }
                    // Si no esta vacio
                    if (!checkSelecc.isEmpty() && !pdvSele.getText().toString().isEmpty() && !formatoPdv.equalsIgnoreCase("") && !ptnViewer.isEmpty() && !ciaViewer.isEmpty()) {
                        // For example, picking EXHIBICIÓN PDV before any point of sale is chosen
                        // leaves formatoPdv empty, so this is skipped and only the log runs.
                        cargaWebView(idPdv, formatoPdv, checkSelecc, ptnViewer, ciaViewer);
                    } else {
                        Log.d("MensajeLog", "Vacio uno");
                    }
                } else {
                    // La primera selección la dispara el propio adaptador al cargarse
                    inicio = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        llenarSpinners();

    }


    private void cargaWebView(String idPdvSel, String formato, String seleccion, String ptn, String cia) {

        // Nothing loads without a point of sale id.
        if (idPdvSel != null) {
            if (lista.equalsIgnoreCase("COLORS") || seleccion.equalsIgnoreCase("COLORS")) {
                formato = "COLORS%20STORE%20Y%20MPDV";
            }
            switch (formato) {
                case "formato 1":
                    break;
                case "formato 3":
                    break;
            }
            // Parameters are comma-joined after the question mark. Spaces in the id become %20,
            // while seleccion is already encoded, so id TIENDA 1 with IMAGEN%20EJECUTIVO ends in
            // ,TIENDA%201,IMAGEN%20EJECUTIVO.
            String URL = "https://www.galeria-retail.example/visor/galeria/index.php?19," + cia + "," + ptn + ",20," + idPdvSel.replace(" ", "%20") + "," + seleccion;
            webView.getSettings().setJavaScriptEnabled(true);
            // The cache is cleared on every load, so each selection fetches the page afresh.
            webView.clearCache(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.loadUrl(URL);
            Log.d("URL", URL);
        }

    }

    private void llenarSpinners() {
        // Clearing the shared list first keeps a refill from duplicating entries.
        arrayList.clear();
        spinnerBean = new SpinnerBean();
        spinnerBean.setId("");
        spinnerBean.setTexto("----------------");
        arrayList.add(spinnerBean);

        spinnerBean = new SpinnerBean();
        // Ids are kept URL-encoded because cargaWebView appends them to the URL unchanged.
        spinnerBean.setId("IMAGEN%20EJECUTIVO");
        spinnerBean.setTexto("IMAGEN EJECUTIVO");
        arrayList.add(spinnerBean);

        spinnerBean = new SpinnerBean();
        spinnerBean.setId("EXHIBICION%20PDV");
        spinnerBean.setTexto("EXHIBICIÓN PDV");
        arrayList.add(spinnerBean);

        // A new adapter is made on each fill. If it fires a selection of position 0, the
        // placeholder's empty id leaves checkSelecc empty and nothing loads.
        adapterSpinner = new AdapterSpinner(this, arrayList);
        spinnerCampanas.setAdapter(adapterSpinner);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);

        // Only a RESULT_OK return carries the point-of-sale extras; any other result leaves the
        // current selection as it was.
        if (resultCode == RESULT_OK) {
            String pdvNom = data.getStringExtra("selec");
            formatoPdv = data.getStringExtra("formato");
            idPdv = data.getStringExtra("idPdv");
            ptnViewer = data.getStringExtra("ptnViewer");
            ciaViewer = data.getStringExtra("ciaViewer");

            // Si boton seleccionado
            if (!pdvNom.isEmpty()) {
                // An empty name keeps the previously shown one, even though the other fields are
                // still overwritten.
                pdvSele.setText(pdvNom);
            }

            // The category is cleared and the spinner rebuilt, so a category must be chosen again
            // for the new point of sale.
            checkSelecc = "";
            llenarSpinners();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == android.R.id.home) {
            finish();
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
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        // Every key, back included, is also passed to the superclass.
        return super.onKeyDown(keyCode, event);
    }

}
