/*
 * Shows the folders returned by CarpetaOperDAO as a two-column grid and opens ListaPdfOperativa
 * for the folder the user taps. onCreate sets up the grid and toolbar, titles the screen with the
 * stored "id" preference, then calls cargarLista. cargarLista runs the DAO query on a single
 * background thread and hands every view change back to the main-thread executor. The back key and
 * the toolbar home button both close the screen with the right-side slide animation.
 */
package actin.mx.com.CPRRetail.operativa;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.operativa.adaptadores.AdaptadorCarpetaOper;
import actin.mx.com.CPRRetail.operativa.dao.CarpetaOperDAO;
import actin.mx.com.CPRRetail.operativa.pojo.CarpetasOperPOJO;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class CarpetaOperativa extends AppCompatActivity {
    /**
     * Name of the shared preferences file read in onCreate; only its "id" entry is used, as the
     * screen title.
     */
    private static final String INFOPTO = "MyPrefs";
    private RecyclerView rvCarpetas;
    private AdaptadorCarpetaOper adaptadorCarpetaOper;
    /**
     * Replaced wholesale by the DAO result in cargarLista; the empty list made in the constructor
     * only stands until that load finishes.
     */
    private ArrayList<CarpetasOperPOJO> carpetasOperPOJOArrayList;

    /**
     * A new executor is made on each cargarLista call; the main-thread callbacks check isShutdown
     * on it before touching the dialog.
     */
    private ScheduledExecutorService backgroundExecutor;
    /**
     * Main-thread executor; all view work from the background task is posted through it because
     * views may only be changed on the UI thread.
     */
    private Executor mExecutor;
    private SharedPreferences infoPto;

    public CarpetaOperativa() {
        carpetasOperPOJOArrayList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_carpeta_operativa);
        // Must be set before cargarLista runs, since the background task posts to it.
        mExecutor = ContextCompat.getMainExecutor(this);
        infoPto = getSharedPreferences(INFOPTO, MODE_PRIVATE);

        rvCarpetas = findViewById(R.id.rvOperativa);
        // Two columns, filled row by row from top to bottom.
        GridLayoutManager gridLayoutManager  = new GridLayoutManager(this,2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvCarpetas.setLayoutManager(gridLayoutManager);

        Toolbar toolbar = findViewById(R.id.toolCarpOper);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.negro));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        toolbar.setNavigationIcon(R.drawable.back_norm);
        // Falls back to an empty title when the "id" key was never stored.
        this.setTitle(infoPto.getString("id",""));

        // Runs last so the RecyclerView, toolbar and both executors exist before the load posts
        // its results.
        cargarLista();
    }

    /**
     * Shows a non-cancelable progress dialog, then loads the folders off the main thread. When
     * folders come back, the adapter is built on the main thread; when none come back, a toast is
     * shown and the grid keeps no adapter. The dismiss is posted after the result, so the single
     * main queue runs it after the adapter or toast.
     */
    private void cargarLista() {
        final ProgressDialog progressDialog = new ProgressDialog(CarpetaOperativa.this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Cargando Carpetas");
        progressDialog.show();

        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();

        backgroundExecutor.execute(() ->

        {
            if (!backgroundExecutor.isShutdown()) {

                CarpetaOperDAO carpetaOperDAO = new CarpetaOperDAO();
                // The cast assumes obtieneTodo returns an ArrayList.
                carpetasOperPOJOArrayList = (ArrayList<CarpetasOperPOJO>) carpetaOperDAO.obtieneTodo();

                if (carpetasOperPOJOArrayList.size() > 0) {
                    mExecutor.execute(() -> {
                        // The click callback receives the tapped item, and its title becomes the
                        // "btnTitulo" key that ListaPdfOperativa uses to load that folder's PDFs.
                        adaptadorCarpetaOper = new AdaptadorCarpetaOper(CarpetaOperativa.this, carpetasOperPOJOArrayList, pojo -> {
                            Intent intent = new Intent(CarpetaOperativa.this, ListaPdfOperativa.class);
                            intent.putExtra("btnTitulo", pojo.getTitulo());
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        });
                        rvCarpetas.setAdapter(adaptadorCarpetaOper);
                    });
                } else {
                    mExecutor.execute(() -> Toast.makeText(CarpetaOperativa.this, "No hay carpetas para mostrar", Toast.LENGTH_SHORT).show());
                }
            }

            // Ocultamos el progress dialog en el hilo principal al terminar la carga.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // The dialog is dismissed after every completed load unless onDestroy has
                    // already shut this executor down.
                    if (!backgroundExecutor.isShutdown()) {
                        progressDialog.dismiss();
                    }
                }
            });

        });

    }

    @Override
    protected void onDestroy() {
        if (backgroundExecutor != null) {
            backgroundExecutor.shutdown();
        }
        super.onDestroy();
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
        // Consumes the back key so the custom right-side transition replaces the default one.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
