/*
 * Lets the user step through schedule weeks and pick one before moving on to ListaUsuarios. On
 * creation, CargarSemanas calls Conexion.semanasHorarios in the background; on success,
 * llenaSemanas shows the default week. The back and next arrows then call llenaSemanas with the
 * current week number and a direction. llenaSemanas keeps numSemanaSelec as the chosen week. It
 * uses the device calendar's current week and weekday to decide which weeks can be chosen and
 * whether the back arrow is shown, then fills the week number and date range from SemanasDAO. The
 * forward action clears the HorariosInfo preferences and stores the chosen week under "semana"
 * before opening ListaUsuarios.
 */
package actin.mx.com.CPRRetail.Horarios;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.SemanasDAO;
import actin.mx.com.CPRRetail.pojo.SemanasPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;

public class SeleccionSemana extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;

    private TextView numSemana, desdeSem, hastaSem;
    private SemanasDAO semanasDAO = new SemanasDAO();
    private List<SemanasPOJO> semanasPOJOList;
    /**
     * Chosen week number as text. It stays empty until the first llenaSemanas call sets it from
     * the calendar.
     */
    private String numSemanaSelec = "";
    private CargarSemanas cargarSemanas;
    private Conexion conexion;
    /**
     * Holds the week being moved to; a move counts only when its value is copied into
     * numSemanaSelec.
     */
    private int intSemana = 0;
    private SharedPreferences infoHorarios;
    private SharedPreferences.Editor editor;
    /**
     * Captured once when the activity is created, so every week and weekday check uses that
     * moment, even if the screen stays open into another day.
     */
    private Calendar calender = Calendar.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_seleccion_semana);

        infoHorarios = getSharedPreferences("HorariosInfo",MODE_PRIVATE);
        editor = infoHorarios.edit();

        Toolbar toolbar = findViewById(R.id.toolSeleccion);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        toolbar.setTitle("Selección de Semana");
        toolbar.setTitleTextColor(getResources().getColor(R.color.azul));

        numSemana = findViewById(R.id.semSelec);
        desdeSem = findViewById(R.id.desdeFec);
        hastaSem = findViewById(R.id.hastaFec);

        // The flag "A" moves back one week; any other flag, here "N", moves forward.
        findViewById(R.id.bacSem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before CargarSemanas finishes, numSemanaSelec is still empty, so a tap here
                // takes the default-week branch of llenaSemanas.
                llenaSemanas(numSemanaSelec,"A");
            }
        });
        findViewById(R.id.sigSem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llenaSemanas(numSemanaSelec,"N");
            }
        });

        // cargarSemanas is null on every new instance, so this check only prevents a second start
        // within the same instance.
        if(cargarSemanas == null){
            cargarSemanas  = new CargarSemanas(this);
            cargarSemanas.execute();
        }

        TextView textView = findViewById(R.id.incidenciasNext);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent next = new Intent(SeleccionSemana.this,ListaUsuarios.class);
                // The preferences are cleared and applied first so that no value from an earlier
                // visit remains; then only "semana" is written.
                editor.clear().apply();
                // If the week load failed, numSemanaSelec is still empty and that empty string is
                // what gets stored.
                editor.putString("semana",numSemanaSelec);
                editor.apply();
                startActivity(next);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back closes the screen with the slide-right animation, like the toolbar up arrow.
        if(keyCode == event.KEYCODE_BACK){
            this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    //Solicita las semanas de horarios
    private class CargarSemanas extends AsyncTask<String,String,String>{

        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog progressDialog;

        CargarSemanas(Activity activit){
            this.mActivity = new WeakReference<>(activit);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Descargando semanas...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            activity = mActivity.get();
            if (activity != null) {
                // The Conexion is stored on the activity and reused if this task runs again on the
                // same instance.
                if(conexion == null) {
                    conexion = new Conexion(activity);
                }

                // Only the FALLO_CONEXION marker is checked; the week rows are read later from
                // SemanasDAO inside llenaSemanas.
                String respuesta = conexion.semanasHorarios();
                if (!respuesta.equalsIgnoreCase("FALLO_CONEXION")) {
                    return "ok";
                }
            }
            return "conexion";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if (activity != null) {
                if(s.equalsIgnoreCase("OK")){
                    // Empty arguments select the default week from the calendar.
                    llenaSemanas("","");
                }else {
                    Toast.makeText(activity,"Ocurrio un problema en la conexión intente de nuevo",Toast.LENGTH_SHORT).show();
                }
            }else {
                // Runs when the activity reference has been cleared; the toast uses the
                // application context because no activity is available.
                Toast.makeText(getApplicationContext(),"Eliminación de memoria en el sistema",Toast.LENGTH_SHORT).show();
            }
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // La ventana ya no existe
                e.printStackTrace();
            }
        }
    }

    //Flechas para ir a las siguientes semanas
    private void llenaSemanas(String semanaSeleccionada,String tipoFlecha){

        // A non-empty argument means an arrow move from that week; an empty one means the initial
        // default.
        if(!semanaSeleccionada.isEmpty()){
            // Expects a numeric week string; parseInt throws NumberFormatException on anything
            // else.
            intSemana = Integer.parseInt(semanaSeleccionada);
            if(tipoFlecha.equalsIgnoreCase("A")){
                intSemana = intSemana - 1;
            }else {
                intSemana = intSemana + 1;
            }
            Log.d("MensajeSemana222","SemanaCalculo: "+intSemana+" --- "+semanaSeleccionada + " --- "+numSemanaSelec+" ----// " + calender.get(Calendar.DAY_OF_WEEK));

            // In week 1 of the year, a move is accepted only when the new week is above 1. For
            // example, going back from 2 to 1 is refused and the back arrow hides, while going
            // forward from 1 to 2 is accepted and shows it.
            if (calender.get(Calendar.WEEK_OF_YEAR) == 1){
                if(intSemana > calender.get(Calendar.WEEK_OF_YEAR)){
                    numSemanaSelec = String.valueOf(intSemana);
                    findViewById(R.id.bacSem).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.bacSem).setVisibility(View.INVISIBLE);
                }

            } else {
                // In other weeks the lowest accepted week is the previous calendar week: if the
                // calendar is in week 20, any move to 19 or later is accepted.
                if(intSemana >= calender.get(Calendar.WEEK_OF_YEAR) - 1){
                    numSemanaSelec = String.valueOf(intSemana);
                    // DAY_OF_WEEK 2 is Monday in java.util.Calendar. On Mondays every week
                    // accepted in this branch keeps the back arrow, because each of them is at
                    // least the current week minus 2.
                    if(calender.get(Calendar.DAY_OF_WEEK) == 2){
                        if(intSemana >= calender.get(Calendar.WEEK_OF_YEAR) - 2){
                            findViewById(R.id.bacSem).setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.bacSem).setVisibility(View.INVISIBLE);
                        }
                    }else {
                        // On other days the arrow hides once the lowest week is reached, for
                        // example at 19 when the calendar is in week 20, and shows above it.
                        if(intSemana == calender.get(Calendar.WEEK_OF_YEAR) - 1){
                            findViewById(R.id.bacSem).setVisibility(View.INVISIBLE);
                        }else {
                            findViewById(R.id.bacSem).setVisibility(View.VISIBLE);
                        }
                    }

                }else {
                    // Below the lowest week, a Monday still accepts one more step back and hides
                    // the arrow there. For example, in week 20, moving from 19 to 18 is accepted.
                    // On other days the move is refused and only the arrow is hidden.
                    if(calender.get(Calendar.DAY_OF_WEEK) == 2){
                        Log.d("MensajeMonday","SemanaCalculo: "+intSemana+" --- "+(calender.get(Calendar.WEEK_OF_YEAR) - 1));
                        if(intSemana >= calender.get(Calendar.WEEK_OF_YEAR) - 1){
                            findViewById(R.id.bacSem).setVisibility(View.VISIBLE);
                        }else {
                            findViewById(R.id.bacSem).setVisibility(View.INVISIBLE);
                        }
                        numSemanaSelec = String.valueOf(intSemana);
                    }else {
                        findViewById(R.id.bacSem).setVisibility(View.INVISIBLE);
                    }
                }
            }
        }else {
            Log.d("MensajeSemana","Semana: "+calender.get(Calendar.WEEK_OF_YEAR));
            // The default is the previous calendar week, except in week 1, where it stays 1; for
            // example, week 20 gives 19.
            if(calender.get(Calendar.WEEK_OF_YEAR) == 1){
                numSemanaSelec = String.valueOf(calender.get(Calendar.WEEK_OF_YEAR));
            }else {
                numSemanaSelec = String.valueOf(calender.get(Calendar.WEEK_OF_YEAR) - 1);
            }

            // On Mondays the back arrow is shown so that the extra week back can be reached; on
            // other days its visibility is left as it is.
            if(calender.get(Calendar.DAY_OF_WEEK) == 2){
                findViewById(R.id.bacSem).setVisibility(View.VISIBLE);
            }
        }
        Log.d("MensajeSemana","Semana Seleccion: "+numSemanaSelec);
        // When a move was refused above, numSemanaSelec has not changed, so the same week is
        // looked up and shown again. Only the first returned row is used for the number and the
        // dates.
        semanasPOJOList = semanasDAO.obtieneFecha(numSemanaSelec);
        if(semanasPOJOList.size() > 0){
            numSemana.setText(semanasPOJOList.get(0).getNumsemana());
            desdeSem.setText(semanasPOJOList.get(0).getDesde());
            hastaSem.setText(semanasPOJOList.get(0).getHasta());
        }else {
            //Sin datos para esa semana: se revierte el movimiento de la flecha
            if(!semanaSeleccionada.isEmpty()) {
                // Only the week number is restored; the back arrow visibility set earlier in this
                // call is kept.
                intSemana = Integer.parseInt(semanaSeleccionada);
                numSemanaSelec = String.valueOf(intSemana);
            }
        }
    }

    @Override
    public void onScreenCaptured(String path) {

        // A new sheet is shown unless the last one is still visible, so repeated captures do not
        // stack sheets; the sheet cannot be cancelled.
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        } else {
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
        // Screenshots are only detected while the screen is started; onStop turns detection off.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
