/*
 * Lets the user choose which filter entries apply to the chain format received in the "Cadena"
 * extra, and saves that choice to preferences. A background task loads the entries through
 * Conexion. When the result is "OK", the adapter is filled and the selection string is seeded from
 * entries already marked. The select-all and clear buttons and row taps each rebuild the string
 * from the checked flags. Accept stores it under "CADENA" plus the format and closes the screen.
 * Screenshots are handled the same way as in Comunicados.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.AdapterFiltro;
import actin.mx.com.CPRRetail.adapter.FiltroFPOJO;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

public class ConfCadena extends AppCompatActivity  implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{
    private String ptn, numcia;
    android.widget.ListView lista;
    ImageView ivwTodos, ivwNinguno;
    ArrayList<FiltroFPOJO> list;
    AdapterFiltro adapterF;
    /**
     * Names of checked entries, each followed by "-"; with entries A and C checked it reads
     * "A-C-", and with none checked it is empty.
     */
    String checados = "";
    String formato = "";
    private BottomSheetScreenShot bottomSheetScreenShot;
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conf_cadena);
        final SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ptn = preferences.getString("PTN", "");
        numcia = preferences.getString("NUMCIA", "");
        // The format is used both as the filter request and as the suffix of the preference key
        // written on accept.
        formato = getIntent().getStringExtra("Cadena");
        // The list and adapter exist only after this task returns "OK". Until then, taps on the
        // all or none buttons do nothing.
        new Filtros(this, numcia).execute(ptn);
        ivwTodos = findViewById(R.id.ivwTodos);
        ivwNinguno = findViewById(R.id.ivwNinguno);
        ivwTodos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list == null) return;
                checados = "";
                // Rebuilt from scratch in list order, so the result holds every name exactly once.
                for (int x = 0; x < list.size(); x++) {
                    list.get(x).setCheckBox(true);
                    checados = checados + list.get(x).getNombre() + "-";
                }
                adapterF.notifyDataSetChanged();
            }
        });
        ivwNinguno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (list == null) return;
                for (int x = 0; x < list.size(); x++) {
                    list.get(x).setCheckBox(false);
                }
                checados = "";
                adapterF.notifyDataSetChanged();
            }
        });
        lista = findViewById(R.id.lvwFiltroF);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                FiltroFPOJO data = list.get(i);
                data.setCheckBox(!data.isCheckBox());
                adapterF.notifyDataSetChanged();
                // The string is rebuilt from all checked flags after the toggle, so names follow
                // list order rather than tap order.
                checados = "";
                for (int x = 0; x < list.size(); x++) {
                    if (list.get(x).isCheckBox()) {
                        checados = checados + list.get(x).getNombre() + "-";
                    }
                }
            }
        });
        Button btnAceptar = findViewById(R.id.btnAceptar);
        btnAceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes even when nothing changed; with format "X" the key is "CADENAX", and
                // apply() saves in the background.
                preferences.edit().putString("CADENA" + formato, checados).apply();
                ConfCadena.this.finish();
            }
        });

    }

    /**
     * Loads the filter entries off the main thread; a connection failure is mapped to "error", and
     * only an "OK" result fills the list.
     */
    private class Filtros extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String numcia;

        public Filtros(Activity activity, String numcia) {
            this.activity = activity;
            this.numcia = numcia;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String result = new Conexion(activity).filtrosCad(formato);
            if (result.equals("FALLO_CONEXION")) {
                result = "error";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.equals("OK")) {
                // After "OK" the entries are read from a static getter on Conexion, not from the
                // returned string.
                list = Conexion.getListaFiltCadM();
                adapterF = new AdapterFiltro(ConfCadena.this, list);
                adapterF.notifyDataSetChanged();
                lista.setAdapter(adapterF);
                // Appends the names of entries that arrive already checked, so the saved value
                // matches the initial state if the user accepts without changes.
                for (int x = 0; x < list.size(); x++) {
                    if (list.get(x).isCheckBox()) {
                        checados = checados + list.get(x).getNombre() + "-";
                    }
                }
            }
        }
    }
    @Override
    public void onScreenCaptured(@NotNull String path) {
        // Creates a new non-cancelable sheet only when none exists or the previous one is hidden,
        // so one capture gives one visible sheet.
        if(bottomSheetScreenShot != null){
            if(!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else{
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
        this.screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
