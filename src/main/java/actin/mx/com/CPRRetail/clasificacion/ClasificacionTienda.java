/*
 * Loads the store points for the saved ATTUID and PTN on a background thread and lists them;
 * tapping a row opens DatosClasificacionTienda for that point with type TDA. llenarLista shows a
 * non-cancelable progress dialog and fetches through PuntoDAO on a single-thread executor. It
 * converts each PuntoPOJO into a ClasificacionPdvPOJO in listaPdv, then binds the adapter and
 * closes the dialog on the main thread. The click handler reads from the same listaPdv, so row
 * positions match list indexes.
 */
package actin.mx.com.CPRRetail.clasificacion;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterClasificacion.AdaptadorClasificacionPdv;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;
import actin.mx.com.CPRRetail.pojo.clasificacion.ClasificacionPdvPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ClasificacionTienda extends AppCompatActivity {
    private ListView lvPdvClasificacion;
    private AdaptadorClasificacionPdv adaptadorClasificacionPdv;

    /**
     * Backing list for the adapter: filled on the worker thread and read on the main thread only
     * after the adapter is bound.
     */
    private ArrayList<ClasificacionPdvPOJO> listaPdv = new ArrayList<>();
    private PuntoDAO puntoDAO = new PuntoDAO();
    /**
     * Main-thread executor used to bind the fetched list to the ListView.
     */
    private Executor mExecutor;
    private ScheduledExecutorService backgroundExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clasificacion_tienda);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.azulCL));
        window.setNavigationBarColor(getResources().getColor(R.color.azulCL));

        mExecutor = ContextCompat.getMainExecutor(ClasificacionTienda.this);

        SharedPreferences prefs = getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
        // Reads two separate preference files: ATTUID supplies the user id and MyPrefs supplies
        // PTN. A missing value becomes an empty string passed to the query.
        SharedPreferences myPrefs = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.tbClasTienda);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm_blanco);

        this.setTitle(prefs.getString("ATTUID", ""));

        lvPdvClasificacion = findViewById(R.id.lvPdvClasificacion);
        lvPdvClasificacion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent inte = new Intent(ClasificacionTienda.this, DatosClasificacionTienda.class);

                // Position i indexes listaPdv directly because the adapter is built on this same
                // list.
                inte.putExtra("idPunto", listaPdv.get(i).getIdPunto());
                inte.putExtra("tipo", "TDA");

                startActivity(inte);
            }
        });

        llenarLista(prefs.getString("ATTUID", ""), myPrefs.getString("PTN", ""));
    }

    /**
     * Fetches the points for attuid and PTN off the main thread and shows them. The dialog stays
     * up from here until the main-thread task binds the adapter.
     */
    private void llenarLista(String attuid, String PTN){
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
        ProgressDialog dialog;
        dialog = new ProgressDialog(ClasificacionTienda.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog cannot be cancelled, so only the main-thread task below can dismiss it.
        dialog.setCancelable(false);
        dialog.setMessage("Obteniendo Puntos");
        dialog.show();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the query if the executor was shut down before the task started.
                if (!backgroundExecutor.isShutdown()) {
                    ArrayList<PuntoPOJO> resultados = puntoDAO.obtienePuntosTDA(attuid, PTN);
                    // Each point keeps only its id and description for its list row.
                    for(PuntoPOJO p : resultados){
                        listaPdv.add(new ClasificacionPdvPOJO(p.getIdpunto(), p.getDescripcion()));
                    }

                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            adaptadorClasificacionPdv = new AdaptadorClasificacionPdv(ClasificacionTienda.this, listaPdv);
                            lvPdvClasificacion.setAdapter(adaptadorClasificacionPdv);
                            // Ends the worker thread once the list is bound, since each call to
                            // llenarLista creates its own executor.
                            backgroundExecutor.shutdownNow();
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Closes with a right slide animation; the hardware back key below does the same.
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
}
