/*
 * An Android screen searches points of sale by a typed query and lists the names it finds. When
 * launched with the "regreso" extra set to true, it returns the tapped entry to the caller. Each
 * submit runs the inner AsyncTask, whose background step fills the shared fields stringArrayList
 * and datos from Conexion.buscaPDV. Its result code then tells onPostExecute whether to show the
 * list, the no-results text or a toast, and the list is rebound to datos. The close button, the
 * back key and onDestroy each cancel a running search.
 */
package actin.mx.com.CPRRetail.dashboardimagen;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dashboardimagen.pojo.DatosPDV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.Fade;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SearchPDV extends AppCompatActivity {
    private ListView lista;
    private RelativeLayout conteneFondo;
    private ArrayList<DatosPDV> stringArrayList = new ArrayList<>();
    private final ArrayList<String> datos = new ArrayList<>();
    private Conexion conexion;
    private descargarInfo descargarInfo;
    private boolean isActive = false;
    private InputMethodManager teclado;
    private ProgressBar progreso;
    private ArrayAdapter<String> adapter;
    private SharedPreferences resul, userData;
    private SharedPreferences.Editor editor;
    private boolean regreso = false;
    private TextView resultCero;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rotation is blocked, so the activity is not recreated mid-search by a turn of the
        // device.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_search_pdv);

        // The status and navigation bar backgrounds are excluded so the system bars stay put while
        // the window fades in and out on open and on supportFinishAfterTransition.
        final Fade fade = new Fade();
        boolean b = true;
        fade.excludeTarget(android.R.id.statusBarBackground, b);
        fade.excludeTarget(android.R.id.navigationBarBackground, b);
        getWindow().setEnterTransition(fade);
        getWindow().setExitTransition(fade);
        // Clearing RESULTADO on every launch drops a previous pick, including its "carga" flag, so
        // the caller only finds values the user chooses this time.
        resul = getSharedPreferences("RESULTADO", MODE_PRIVATE);
        editor = resul.edit();
        editor.clear().apply();
        Bundle bundle = getIntent().getExtras();
        // When this is false, taps on the list do nothing and the screen serves only to browse.
        regreso = bundle.getBoolean("regreso");
        //Id layout principal
        conteneFondo = findViewById(R.id.conteneFondo);
        teclado = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ImageView cierre = findViewById(R.id.cierreBottom);
        lista = findViewById(R.id.listPuntos);
        progreso = findViewById(R.id.progreSearch);
        resultCero=findViewById(R.id.resultadoCero);

        cierre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel(true) interrupts the worker thread, and AsyncTask then skips
                // onPostExecute, so no UI is updated after the screen closes.
                if (descargarInfo != null && descargarInfo.getStatus() == AsyncTask.Status.RUNNING) {
                    descargarInfo.cancel(true);
                }
                supportFinishAfterTransition();
            }
        });

        SearchView simpleSearchView = findViewById(R.id.buscadort);
        simpleSearchView.setIconifiedByDefault(false);
        simpleSearchView.setQueryHint("Busca PDV...");

        simpleSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                progreso.setVisibility(View.VISIBLE);
                lista.setVisibility(View.GONE);
                // This toggles the soft keyboard, which is normally open right after typing, so it
                // is hidden while results load.
                teclado.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                // While a search is still running, it is cancelled before the new one starts, so
                // only the latest search's result is shown.
                if (isActive) {
                    if (descargarInfo != null) {
                        descargarInfo.cancel(true);
                        descargarInfo = new descargarInfo(SearchPDV.this);
                        descargarInfo.execute(query);
                    }
                } else {
                    descargarInfo = new descargarInfo(SearchPDV.this);
                    descargarInfo.execute(query);
                }
                // Returning true marks the submit as handled, so SearchView does not launch its
                // own search intent.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Nothing is searched while typing; only a submit starts a query.
                return false;
            }
        });

        // The clicked position indexes stringArrayList directly, because datos, which backs the
        // adapter, is built from it in the same order.
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (regreso) {
                    // The preferences keep the chosen fields plus carga=true, and the result
                    // Intent below carries the same five values for the caller's activity result.
                    editor.putString("selec", stringArrayList.get(position).getDesc());
                    editor.putString("formato", stringArrayList.get(position).getFormato());
                    editor.putString("idPdv", stringArrayList.get(position).getIdCodigo());
                    editor.putString("ciaViewer", stringArrayList.get(position).getCia());
                    editor.putString("ptnViewer", stringArrayList.get(position).getPtn());
                    editor.putBoolean("carga", true);
                    editor.apply();
                    Intent intent = new Intent();
                    intent.putExtra("selec", stringArrayList.get(position).getDesc());
                    intent.putExtra("formato", stringArrayList.get(position).getFormato());
                    intent.putExtra("idPdv", stringArrayList.get(position).getIdCodigo());
                    intent.putExtra("ciaViewer", stringArrayList.get(position).getCia());
                    intent.putExtra("ptnViewer", stringArrayList.get(position).getPtn());
                    setResult(RESULT_OK, intent);
                    supportFinishAfterTransition();
                }
            }
        });

        // The query field gets focus on open so the user can type at once.
        simpleSearchView.requestFocus();
    }

    @Override
    protected void onDestroy() {
        if (descargarInfo != null && descargarInfo.getStatus() == AsyncTask.Status.RUNNING) {
            descargarInfo.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The running search is cancelled, then the default handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (descargarInfo != null && descargarInfo.getStatus() == AsyncTask.Status.RUNNING) {
                descargarInfo.cancel(true);
            }
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is consumed, so it has no effect on this screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class descargarInfo extends AsyncTask<String, String, String> {
        private final WeakReference<Activity> mActivity;
        private Activity activity;

        descargarInfo(Activity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // While this flag is true, a new submit cancels this task first; onPostExecute resets
            // it.
            isActive = true;
            // Conexion is built once on first search and reused for later queries.
            if (conexion == null) {
                conexion = new Conexion(SearchPDV.this);
            }
            if (stringArrayList != null) {
                stringArrayList.clear();
            }
            // Both lists are emptied before the query, so a failed or empty search leaves no old
            // names behind.
            datos.clear();
            stringArrayList = conexion.buscaPDV(strings[0]);
            // buscaPDV's result maps to a code: null gives "conexion", an empty list gives "cero",
            // and a single item whose idNombre is "error" (any case) gives "errorC". Otherwise the
            // names are copied to datos and the code is "ok"; for example, three points of sale
            // give three names and "ok".
            if (stringArrayList != null) {
                if (stringArrayList.size() > 0) {
                    if (stringArrayList.size() == 1) {
                        if (stringArrayList.get(0).getIdNombre().equalsIgnoreCase("error")) {
                            return "errorC";
                        }
                    }
                    for (DatosPDV datosPDVS : stringArrayList) {
                        Log.d("MensajeDatos", "Datos " + datosPDVS.getIdNombre());
                        datos.add(datosPDVS.getIdNombre());
                    }
                    return "ok";
                } else {
                    return "cero";
                }
            } else {
                return "conexion";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progreso.setVisibility(View.GONE);
            isActive = false;
            // equalsIgnoreCase lets "Conexion" match the "conexion" code returned above.
            if (s.equalsIgnoreCase("Conexion")) {
                Toast.makeText(getApplicationContext(), "Problema con la conexi\u00f3n", Toast.LENGTH_SHORT).show();
                lista.setVisibility(View.GONE);
                resultCero.setVisibility(View.GONE);
            } else if (s.equalsIgnoreCase("cero")) {
                lista.setVisibility(View.GONE);
                resultCero.setVisibility(View.VISIBLE);
            }else if (s.equalsIgnoreCase("errorC")) {
                if(stringArrayList!=null&&stringArrayList.size()>0){
                    // For an error result, idCodigo holds the message to show, not a code.
                    Toast.makeText(getApplicationContext(), stringArrayList.get(0).getIdCodigo(), Toast.LENGTH_SHORT).show();
                    lista.setVisibility(View.GONE);
                    resultCero.setVisibility(View.GONE);
                }
            }else{
                // This branch handles the "ok" code.
                lista.setVisibility(View.VISIBLE);
                resultCero.setVisibility(View.GONE);
            }

            // A fresh adapter over datos is set after every outcome. For every code but "ok",
            // datos is empty, so the hidden list is also cleared.
            adapter = new ArrayAdapter<>(SearchPDV.this,
                    R.layout.item_listview, datos);
            adapter.notifyDataSetChanged();
            lista.setAdapter(adapter);
        }
    }
}
