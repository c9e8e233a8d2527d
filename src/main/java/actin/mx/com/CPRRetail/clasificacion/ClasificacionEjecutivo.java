/*
 * Lets the user look up an ATTUID typed into a search box and, once the lookup returns a found
 * value, open DatosClasificacionTienda for it with the type EJECUTIVO. Each submitted query starts
 * a new single-thread executor that calls Conexion.conectaAtt off the main thread. The result is
 * then posted back through the main-thread executor. The validAtt flag links the pieces: only a
 * found result sets it, any text change clears it, and the next arrow checks it. Leaving the
 * screen shuts the latest executor down and nulls the main executor, so a lookup still running
 * posts nothing back.
 */
package actin.mx.com.CPRRetail.clasificacion;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ClasificacionEjecutivo extends AppCompatActivity {
    private TextView tvAttuid;
    private ImageView ivNext;
    private ProgressBar pbAttuid;

    /**
     * Main-thread executor that hands lookup results back to the UI; cancelarHilo sets it to null
     * to signal that the screen is closing.
     */
    private Executor mExecutor;
    /**
     * Holds only the most recent lookup's executor, since each submit replaces it, so cancelarHilo
     * can stop only the latest one.
     */
    private ScheduledExecutorService backgroundExecutor;
    /**
     * Created on the first lookup's worker thread and reused by every later lookup.
     */
    private Conexion con;

    private InputMethodManager teclado;

    /**
     * True only while tvAttuid shows a found result for the current query; the next arrow refuses
     * to continue otherwise.
     */
    private boolean validAtt = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_clasificacion_ejecutivo);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.azulCL));
        window.setNavigationBarColor(getResources().getColor(R.color.azulCL));

        mExecutor = ContextCompat.getMainExecutor(ClasificacionEjecutivo.this);

        teclado = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        SharedPreferences prefs = getSharedPreferences("ATTUID", Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.tbClasEjec);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm_blanco);

        // Uses the saved ATTUID as the title, or an empty title when none is stored.
        this.setTitle(prefs.getString("ATTUID", ""));

        iniciarItems();
    }

    private void iniciarItems(){
        tvAttuid = findViewById(R.id.tvAttuidSel);
        ivNext = findViewById(R.id.ivNext);
        pbAttuid = findViewById(R.id.pbAttuid);
        SearchView searchView = findViewById(R.id.svAttuid);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint("ATTUID");
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Empty submits are ignored, so no executor or progress bar is started for them.
                if (!s.isEmpty()) {
                    teclado.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    buscarAttuid(s);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Any edit invalidates the previous result, so the next arrow cannot open a match
                // for text the user has since changed. Returning false leaves default handling to
                // the SearchView.
                validAtt = false;
                ivNext.setVisibility(View.GONE);
                tvAttuid.setVisibility(View.GONE);
                tvAttuid.setText("");
                return false;
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validAtt){
                    Intent i = new Intent(ClasificacionEjecutivo.this, DatosClasificacionTienda.class);
                    // The id is read from the current query rather than from tvAttuid; this
                    // matches the shown result because any change to the query resets validAtt.
                    i.putExtra("idPunto", searchView.getQuery().toString());
                    i.putExtra("tipo","EJECUTIVO");
                    startActivity(i);
                }else {
                    Toast.makeText(getApplicationContext(), "EL ATTUID no es valido", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Runs conectaAtt for attuid on a fresh executor, then applies the result on the main thread.
     * The progress bar shown here is hidden when the result arrives, even when that result is then
     * dropped as stale.
     */
    private void buscarAttuid(String attuid){
        final ScheduledExecutorService ejecutor = Executors.newSingleThreadScheduledExecutor();
        backgroundExecutor = ejecutor;
        pbAttuid.setVisibility(View.VISIBLE);
        ejecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Skips the work if cancelarHilo shut this executor down before the task began.
                if (!ejecutor.isShutdown()) {
                    if (con == null) {
                        con = new Conexion(ClasificacionEjecutivo.this);
                    }
                    // Blocking call made on the worker thread; its string result selects a branch
                    // of the switch below.
                    String resultado = con.conectaAtt(attuid);
                    // Reads the field once into a local, so the null check and the execute use the
                    // same value; null means the screen was left during the call.
                    Executor principal = mExecutor;
                    if (principal == null) {
                        ejecutor.shutdownNow();
                        return;
                    }
                    principal.execute(new Runnable() {
                        @Override
                        public void run() {
                            pbAttuid.setVisibility(View.GONE);
                            SearchView sv = findViewById(R.id.svAttuid);
                            // Drops results for a query that is no longer in the box: submitting
                            // abc, then editing it to abd before the reply arrives, leaves abc's
                            // result unused.
                            if (!attuid.equals(sv.getQuery().toString())) {
                                ejecutor.shutdownNow();
                                return;
                            }
                            switch (resultado){
                                // The literal results "FALLO_CONEXION", "SIN_DATOS" and "No Encontrado."
                                // come from conectaAtt. Any other string is shown as the found value.
                                case "FALLO_CONEXION":
                                    tvAttuid.setText("");
                                    Toast.makeText(ClasificacionEjecutivo.this, "Por favor revisa tu conexión de internet", Toast.LENGTH_SHORT).show();
                                    break;
                                case "SIN_DATOS":
                                case "No Encontrado.":
                                    tvAttuid.setText("No existe este ATTUID");
                                    tvAttuid.setVisibility(View.VISIBLE);
                                    validAtt = false;
                                    break;
                                default:
                                    // Any other string counts as a match: its text is shown and
                                    // the next arrow becomes usable.
                                    tvAttuid.setText(resultado);
                                    tvAttuid.setVisibility(View.VISIBLE);
                                    ivNext.setVisibility(View.VISIBLE);
                                    validAtt = true;
                                    break;
                            }
                            // Every path out of this task shuts its executor down so the worker
                            // thread ends.
                            ejecutor.shutdownNow();
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            // Stops a running lookup before closing, so its result is not posted to a finished
            // screen.
            cancelarHilo();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            cancelarHilo();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Does nothing when no lookup was started or the latest one has terminated. Otherwise it
     * interrupts the lookup and clears mExecutor, which the worker checks before posting.
     */
    private void cancelarHilo(){
        if(backgroundExecutor != null && !backgroundExecutor.isTerminated()){
            backgroundExecutor.shutdownNow();
            mExecutor = null;
        }
    }
}
