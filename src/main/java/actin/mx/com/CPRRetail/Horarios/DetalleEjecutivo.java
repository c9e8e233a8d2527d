/*
 * Shows the weekly schedule of the executive picked in ConsultaEjecutivos and lets the user open
 * IndicadoresHorarios to edit it. The executive's attuid and name come from the HorariosInfo
 * preferences, not from the intent. onCreate titles the toolbar with the name and starts
 * CargarDetalle, which calls Conexion.detalleHorarios and treats any reply other than
 * FALLO_CONEXION as the week label. The task saves that label back to HorariosInfo and fills up to
 * three workday rows and one rest day from DetalleHorariosDAO. When the edit screen returns
 * RESULT_OK, a new task instance reloads the data.
 */
package actin.mx.com.CPRRetail.Horarios;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.DetalleHorariosDAO;
import actin.mx.com.CPRRetail.pojo.DetalleHorariosPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.util.List;

public class DetalleEjecutivo extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    /**
     * Kept as a field so onActivityResult can cancel a running load before starting a new one.
     */
    private CargarDetalle cargarDetalle;
    /**
     * Shared with ConsultaEjecutivos: attuidDet and usuNom are read here, and semana is written
     * after each load.
     */
    private SharedPreferences infoHorarios;
    private SharedPreferences.Editor editor;

    private BottomSheetScreenShot bottomSheetScreenShot;
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_detalle_ejecutivo);

        infoHorarios = getSharedPreferences("HorariosInfo", MODE_PRIVATE);
        editor = infoHorarios.edit();

        Toolbar toolbar = findViewById(R.id.toolDetalleEje);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);

        // usuNom is written by ConsultaEjecutivos when a row is tapped; the title is empty if it
        // is absent.
        toolbar.setTitle(infoHorarios.getString("usuNom",""));
        toolbar.setTitleTextColor(getResources().getColor(R.color.azul));

        cargarDetalle = new CargarDetalle(DetalleEjecutivo.this);
        cargarDetalle.execute();
    }

    //----------------------funciones para el tollbar-----------------------
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the incidencias item of menu_demos_boton and relabels it Editar, with a black
        // span covering the whole text.
        getMenuInflater().inflate(R.menu.menu_demos_boton, menu);
        MenuItem item =menu.findItem(R.id.incidencias);
        SpannableString s = new SpannableString("Editar");
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        item.setTitle(s);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        else if(item.getItemId() == R.id.incidencias)
        {
            // The executive's attuid goes under the key attuids. Request code 0 is the one
            // onActivityResult checks.
            Intent listaIndicadores = new Intent(this,IndicadoresHorarios.class);
            listaIndicadores.putExtra("attuids",infoHorarios.getString("attuidDet",""));
            startActivityForResult(listaIndicadores, 0);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is handled like the up arrow: finish with the right-slide transition and
        // consume the event.
        if (keyCode == 4)
        {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK for request 0 triggers a reload; a cancelled edit leaves the current
        // display as it is.
        if (requestCode == 0 && resultCode == RESULT_OK)
        {
            if (cargarDetalle != null)
            {
                // A still-running load is cancelled so two tasks do not write the same views. A
                // new instance follows because an AsyncTask can execute only once.
                if (cargarDetalle.getStatus() == AsyncTask.Status.RUNNING)
                    cargarDetalle.cancel(true);

                cargarDetalle = null;
            }
            cargarDetalle = new CargarDetalle(this);
            cargarDetalle.execute();
        }
    }

    //---------------------detector de captura de pantalla-------------------------
    @Override
    public void onScreenCaptured(String path) {
        // A new non-cancelable sheet is shown only when none exists or the last one is hidden, so
        // captures taken while it is open add nothing.
        if(bottomSheetScreenShot != null){
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }

    }

    /**
     * Does nothing, so captures reported without permission show no sheet.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }


    @Override
    protected void onStart() {
        super.onStart();
        // Detection starts here and stops in onStop, so captures are only reported while the
        // screen is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
    //---------------------Hilo detalle ejecutivo----------------
    private class CargarDetalle extends AsyncTask<String, String, String>{
        /**
         * Weak so a pending load does not keep a closed screen in memory; every phase re-reads it.
         */
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog progressDialog;

        CargarDetalle(Activity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.activity = mActivity.get();
            if(activity != null){
                progressDialog = new ProgressDialog(activity);
                // Non-cancelable, so the user cannot interact with the screen until onPostExecute
                // dismisses it.
                progressDialog.setMessage("Descargando semanas...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            this.activity = mActivity.get();

            if(activity != null)
            {
                Conexion conexion = new Conexion(activity);
                String mensaje;
                // The attuid defaults to empty if ConsultaEjecutivos stored none. The reply string
                // itself becomes the week label.
                mensaje = conexion.detalleHorarios(infoHorarios.getString("attuidDet",""));
                if(!mensaje.equalsIgnoreCase("FALLO_CONEXION"))
                    return mensaje;
            }
            // A lost activity and a failed connection both return conexion, which onPostExecute
            // treats as an error.
            return "conexion";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            this.activity = mActivity.get();
            // If the activity is gone, nothing is drawn and the screen is finished instead.
            if(activity != null)
            {
                // Any other reply counts as success; for example, a reply of 12 is shown as
                // "Semana: 12" and saved under semana.
                if(!result.equalsIgnoreCase("conexion")) {

                    TextView semana = findViewById(R.id.semDet);
                    semana.setVisibility(View.VISIBLE);
                    semana.setText("Semana: "+result);

                    // ConsultaEjecutivos clears this value again on its next onCreate.
                    editor.putString("semana",result);
                    editor.apply();

                    DetalleHorariosDAO detalleHorariosDAO = new DetalleHorariosDAO();
                    //----------------laborales---------------------------------
                    List<DetalleHorariosPOJO> detalleHorariosPOJOList = detalleHorariosDAO.obtieneLaborales();
                    // The layout has three fixed rows. The loop fills row i only for i 0 to 2, so
                    // with four workday records only the first three appear. Rows with no record
                    // are hidden.
                    findViewById(R.id.conteneHor1).setVisibility(View.GONE);
                    findViewById(R.id.conteneHor2).setVisibility(View.GONE);
                    findViewById(R.id.conteneHor3).setVisibility(View.GONE);
                    if (detalleHorariosPOJOList.size() > 0) {
                        LinearLayout conteneH1 = findViewById(R.id.conteneHor1);
                        LinearLayout conteneH2 = findViewById(R.id.conteneHor2);
                        LinearLayout conteneH3 = findViewById(R.id.conteneHor3);

                        TextView dia1 = findViewById(R.id.dias1Det);
                        TextView dia2 = findViewById(R.id.dias2Det);
                        TextView dia3 = findViewById(R.id.dias3Det);

                        TextView comida1 = findViewById(R.id.horasCom1Det);
                        TextView comida2 = findViewById(R.id.horasCom2Det);
                        TextView comida3 = findViewById(R.id.horasCom3Det);

                        TextView horas1 = findViewById(R.id.horas1Det);
                        TextView horas2 = findViewById(R.id.horas2Det);
                        TextView horas3 = findViewById(R.id.horas3Det);

                        for(int i=0;i<detalleHorariosPOJOList.size(); i++)
                        {
                            if(i==0){
                                dia1.setText(detalleHorariosPOJOList.get(i).getDia());
                                horas1.setText(detalleHorariosPOJOList.get(i).getHorario());
                                // The meal hours are shown with a suffix appended; for example, a
                                // value of 1 appears as "1hr(s) de comida".
                                comida1.setText(detalleHorariosPOJOList.get(i).getHrscomida()+"hr(s) de comida");
                                conteneH1.setVisibility(View.VISIBLE);
                            }else if(i==1){
                                dia2.setText(detalleHorariosPOJOList.get(i).getDia());
                                horas2.setText(detalleHorariosPOJOList.get(i).getHorario());
                                comida2.setText(detalleHorariosPOJOList.get(i).getHrscomida()+"hr(s) de comida");
                                conteneH2.setVisibility(View.VISIBLE);
                            }else if(i==2){
                                dia3.setText(detalleHorariosPOJOList.get(i).getDia());
                                horas3.setText(detalleHorariosPOJOList.get(i).getHorario());
                                comida3.setText(detalleHorariosPOJOList.get(i).getHrscomida()+"hr(s) de comida");
                                conteneH3.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    //------------------libres--------------------
                    List<DetalleHorariosPOJO> detalleHorariosPOJOLib = detalleHorariosDAO.obtieneDescanso();
                    // Only the first rest-day record is shown, even if the DAO returns more.
                    findViewById(R.id.conteneLib).setVisibility(View.GONE);
                    if (detalleHorariosPOJOLib.size() > 0) {
                        LinearLayout conteneDias = findViewById(R.id.conteneLib);
                        TextView diaDes = findViewById(R.id.diaDesDet);
                        diaDes.setText(detalleHorariosPOJOLib.get(0).getDia());//solo un dia
                        conteneDias.setVisibility(View.VISIBLE);
                    }
                }else
                    Toast.makeText(activity,"Ocurrio un problema en la conexión intente de nuevo",Toast.LENGTH_SHORT).show();
            }
            else
                finish();

            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // La ventana ya no existe
                e.printStackTrace();
            }
        }
    }
}
