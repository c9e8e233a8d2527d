/*
 * Downloads the prepaid activations of the PTN saved in the MyPrefs preferences, groups them by
 * fecha and shows one row per date with its count. onCreate binds the views, registers the date
 * click handler and starts DescargaActivaciones. The task calls Conexion.activacionesPrep off the
 * main thread, then fills listaFechas and the date list on the main thread. Tapping a date shows
 * that group's activations in the second list.
 */
package actin.mx.com.CPRRetail.visoractivacionesprep;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.adapteractivaciones.AdapterActiPrep;
import actin.mx.com.CPRRetail.adapter.adapteractivaciones.AdapterDatosPrep;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.pojo.activacionPrepPOJO.ActivacionesPrepPOJO;
import actin.mx.com.CPRRetail.pojo.activacionPrepPOJO.ActivacionesPrepaTodoPOJO;
import actin.mx.com.CPRRetail.pojo.activacionPrepPOJO.RegistrosItemsPOJO;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * Visor de activaciones prepago del PTN: una fila por fecha con su total (AdapterDatosPrep); al tocar
 * una fecha se listan sus activaciones con ICC, monto y validacion (AdapterActiPrep).
 */
public class VisorActivaPrepActivity extends AppCompatActivity {

    private TextView tvTitulo;
    private ListView lvFechas, lvActivaciones;
    /**
     * Shared by the click handler and onPostExecute: a row position in lvFechas indexes this list,
     * because the rows are built from it in the same order.
     */
    private final ArrayList<ActivacionesPrepaTodoPOJO> listaFechas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visor_activa_prep);
        tvTitulo = findViewById(R.id.tvTituloPrep);
        lvFechas = findViewById(R.id.lvFechasPrep);
        lvActivaciones = findViewById(R.id.lvActPrep);
        // lvFechas has no adapter, and so no rows to tap, until onPostExecute has filled
        // listaFechas, so the position lookup always finds a group.
        lvFechas.setOnItemClickListener((parent, view, position, id) -> lvActivaciones.setAdapter(new AdapterActiPrep(this,
                listaFechas.get(position).getActivacionesPrepPOJOArrayList())));
        // A missing PTN preference sends an empty string, not null, to the download.
        new DescargaActivaciones().execute(getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("PTN", ""));
    }

    private class DescargaActivaciones extends AsyncTask<String, Void, ArrayList<ActivacionesPrepPOJO>> {
        @Override
        protected ArrayList<ActivacionesPrepPOJO> doInBackground(String... ptn) {
            // Runs off the main thread; the list it returns goes to onPostExecute, where null is
            // treated as a connection error.
            return new Conexion(VisorActivaPrepActivity.this).activacionesPrep(ptn[0]);
        }

        @Override
        protected void onPostExecute(ArrayList<ActivacionesPrepPOJO> activaciones) {
            // A null result shows the toast and leaves both lists without adapters; an empty list
            // goes on and shows Sin activaciones.
            if (activaciones == null) {
                Toast.makeText(VisorActivaPrepActivity.this, "Error de conexión", Toast.LENGTH_SHORT).show();
                return;
            }
            // Agrupa por fecha en el orden en que llegan.
            ArrayList<RegistrosItemsPOJO> registros = new ArrayList<>();
            for (ActivacionesPrepPOJO act : activaciones) {
                ActivacionesPrepaTodoPOJO grupo = null;
                // Linear search over the groups built so far, matching fecha strings exactly with
                // equals.
                for (ActivacionesPrepaTodoPOJO g : listaFechas) {
                    if (g.getFecha().equals(act.getFecha())) grupo = g;
                }
                // A date seen for the first time gets a new group at the end, so arrivals dated A,
                // B, A give groups A with 2 and B with 1.
                if (grupo == null) {
                    grupo = new ActivacionesPrepaTodoPOJO(act.getFecha(), new ArrayList<>());
                    listaFechas.add(grupo);
                }
                grupo.getActivacionesPrepPOJOArrayList().add(act);
            }
            for (ActivacionesPrepaTodoPOJO g : listaFechas) {
                // One row per group with its size as text, for example a date holding 2
                // activations yields the row (fecha, "2").
                registros.add(new RegistrosItemsPOJO(g.getFecha(), String.valueOf(g.getActivacionesPrepPOJOArrayList().size())));
            }
            // The title counts activations, not dates: 3 activations over 2 dates read
            // "Activaciones: 3".
            tvTitulo.setText(activaciones.isEmpty() ? "Sin activaciones" : "Activaciones: " + activaciones.size());
            lvFechas.setAdapter(new AdapterDatosPrep(VisorActivaPrepActivity.this, registros));
        }
    }
}
