/*
 * Reports an incident for one demo device of the brand received in the extra "marcaSel". The list
 * shows the device serials stored for that brand, a tap copies a serial into imeiSel, and the send
 * button checks that a serial and a comment exist before running EnvioDatos. EnvioDatos builds one
 * delimited record from shared preferences and the entered text, sends it through Conexion, and
 * stores it in Almacenado on a "SIN_DATOS" answer. Either way a dialog closes the screen with
 * RESULT_OK and "resultado" = "1".
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.adapter.AdapterImei;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.ModelosDAO;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.BotonPantallaPOJO;
import actin.mx.com.CPRRetail.pojo.ModelosPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
 * PROPOSITO: Reportar la incidencia de un equipo demo (IMEI) de la marca elegida en
 * BotonesControlDemos. Devuelve "resultado" = "1" como FaltantesEquipo.
 */
public class MarcaImei extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * These characters are left as they are by Uri.encode, on top of its own unreserved set. The
     * comma is not among them, so commas in the free text become %2C and cannot split the record's
     * comma fields.
     */
    private static final String ALLOWED_URI_CHARS = "#&=*+-_:!?()~'%;";
    private ArrayList<ModelosPOJO> modelosPOJOArrayList;
    private TextView imeiSel;
    private EditText comentario;
    private String marcaSel, horaInicial, listaDemos;
    private SharedPreferences sharedPref, puntosPref, attuidShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_marca_imei);
        Toolbar toolbar = findViewById(R.id.tool_imei);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationIcon(R.drawable.back_norm);
        }
        setTitle("Demos");

        // Time the screen opened, as HHmmss (for example 091502). It goes into the record just
        // before the send time, so the pair spans the whole visit to this screen.
        horaInicial = new SimpleDateFormat("HHmmss").format(new Date());
        sharedPref = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        puntosPref = getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        attuidShared = getSharedPreferences("ATTUID", Context.MODE_PRIVATE);

        //LISTA DEL BOTON DE DEMOS (Botones deja su idBtn en MyPrefs)
        BotonPantallaDAO botonPantallaDAO = new BotonPantallaDAO();
        // Looks up the demos button by the idBtn left in MyPrefs with code "596", then with
        // "11596" if nothing came back. listaDemos is the first comma-separated entry of the first
        // match's list, or empty when both lookups fail.
        List<BotonPantallaPOJO> boton = botonPantallaDAO.obtieneIdBoton(sharedPref.getString("idBtn", ""), "596");
        if (boton.isEmpty()) boton = botonPantallaDAO.obtieneIdBoton(sharedPref.getString("idBtn", ""), "11596");
        listaDemos = boton.isEmpty() ? "" : boton.get(0).getListas().split(",")[0];

        marcaSel = getIntent().getExtras().getString("marcaSel");
        ((TextView) findViewById(R.id.marcaSel)).setText(marcaSel);
        imeiSel = findViewById(R.id.imeiSel);
        comentario = findViewById(R.id.comentarioImei);

        //SERIES DE LOS DEMOS DE LA MARCA (DESCARGADOS POR controlDemos)
        modelosPOJOArrayList = new ArrayList<>(new ModelosDAO().obtieneModelos(marcaSel));
        ListView listaImei = findViewById(R.id.listaImei);
        // The adapter and onItemClick share modelosPOJOArrayList, so a tapped position maps
        // straight to its ModelosPOJO.
        listaImei.setAdapter(new AdapterImei(this, modelosPOJOArrayList));
        listaImei.setOnItemClickListener(this);
        if (modelosPOJOArrayList.isEmpty()) {
            Toast.makeText(getApplicationContext(), "No hay equipos demo de esta marca", Toast.LENGTH_LONG).show();
        }

        findViewById(R.id.btnEnviarImei).setOnClickListener(view -> {
            // The comment is trimmed only for this check, so blanks alone count as empty, but it
            // is sent untrimmed.
            if (imeiSel.getText().toString().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Seleccione el IMEI", Toast.LENGTH_SHORT).show();
            } else if (comentario.getText().toString().trim().isEmpty()) {
                Toast.makeText(getApplicationContext(), "Describe la incidencia", Toast.LENGTH_SHORT).show();
            } else {
                new EnvioDatos(this).execute(imeiSel.getText().toString(), comentario.getText().toString());
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // imeiSel is a TextView, so a serial reaches it only through a tap here.
        imeiSel.setText(modelosPOJOArrayList.get(i).getSerie());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //ENVIO DE LA INCIDENCIA; SIN_DATOS SE GUARDA EN Almacenado
    private class EnvioDatos extends AsyncTask<String, String, String> {
        /**
         * Held weakly so a task still running after the screen closes does not keep the activity
         * alive. doInBackground and onPostExecute check get() for null.
         */
        private WeakReference<Activity> mActivity;
        private ProgressDialog progressDialog;

        EnvioDatos(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mActivity.get());
            progressDialog.setMessage("Enviando ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Activity activity = mActivity.get();
            if (activity == null) return null;
            Date date = new Date();
            // Record layout: PTN, punto and listaDemos come first. Next is one field of
            // "~"-separated pairs: 1 ATTUID, 4 brand, 6 serial, 7 comment. Then come the date
            // ddMMyyyy, horaInicial, the send time HHmmss and the Folio, each followed by a comma.
            // "~" is in ALLOWED_URI_CHARS, so the comment's own "~" is turned into %7E by hand to
            // keep the pairs apart.
            String envioFinal = sharedPref.getString("PTN", "") + "," + puntosPref.getString("puntoSelec", "") + "," + listaDemos + ",1~" +
                    attuidShared.getString("ATTUID", "") + "~4~" + Uri.encode(marcaSel, ALLOWED_URI_CHARS) + "~6~" +
                    Uri.encode(strings[0], ALLOWED_URI_CHARS) + "~7~" + Uri.encode(strings[1], ALLOWED_URI_CHARS).replace("~", "%7E") + "~," +
                    new SimpleDateFormat("ddMMyyyy").format(date) + "," + horaInicial + "," + new SimpleDateFormat("HHmmss").format(date) + "," +
                    getSharedPreferences("Folio", Context.MODE_PRIVATE).getString("Folio", "") + ",";
            // A "SIN_DATOS" answer means not sent. The record is stored with type "datos", which
            // Principal's resend loop passes to enviaDatos again, and the new row's id goes to
            // Almacenado under "alma".
            if (new Conexion(activity).enviaDatos(envioFinal, "datos").equals("SIN_DATOS")) {
                SharedPreferences.Editor editar = getSharedPreferences("Almacenado", Context.MODE_PRIVATE).edit();
                editar.putInt("alma", new AlmacenadoDAO().insertaDato(new AlmacenadosPOJO(envioFinal, "datos")).intValue());
                editar.apply();
                return "error";
            }
            return "OK";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (mActivity.get() == null) return;
            progressDialog.dismiss();
            // Only "OK" counts as success. A null result comes only from a lost activity, and the
            // check above returns before reaching this line.
            mostrarDialogo("OK".equals(s));
        }
    }

    private void mostrarDialogo(boolean correcto) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(correcto ? R.layout.custom_alert_good : R.layout.custom);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtTitulo)).setText(correcto ? "Correcto" : "Advertencia");
        ((TextView) dialog.findViewById(R.id.text)).setText(correcto ? "Envio con exito" : "Error en la conexión se guardaran los datos");
        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(v -> {
            Intent intento = new Intent();
            // The success dialog and the stored-offline dialog both return RESULT_OK with
            // "resultado" = "1", so the caller receives the same answer in both cases.
            intento.putExtra("resultado", "1");
            setResult(RESULT_OK, intento);
            dialog.dismiss();
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        });
        dialog.show();
    }
}
