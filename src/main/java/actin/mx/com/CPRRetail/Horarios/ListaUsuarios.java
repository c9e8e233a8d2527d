/*
 * Shows the executives for the current user's company and lets the user tick several of them
 * before moving on to IndicadoresHorarios. On creation the screen starts CargarUsuarios, which
 * calls Conexion.detalleEjecutivoHorarios in the background. It then reads the rows from
 * EjecutivosHorariosDAO, leaving out the one whose attuid matches the stored session ATTUID, and
 * fills the bean list that the adapter displays. Tapping a row flips that bean's selection and
 * rebuilds seleccionMultiple, the comma-joined attuid string that the Siguiente menu item passes
 * on as the "attuids" extra. While the screen is started, each detected screenshot is answered
 * with a non-cancelable bottom sheet.
 */
package actin.mx.com.CPRRetail.Horarios;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterEjecutivosHorario;
import actin.mx.com.CPRRetail.bean.EjecutivosHorariosBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.EjecutivosHorariosDAO;
import actin.mx.com.CPRRetail.pojo.EjecutivosHorariosPOJO;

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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ListaUsuarios extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    /**
     * Built when the fields are initialised, with this activity as both context and listener; it
     * only reports captures between onStart and onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;

    private ListView listView;
    /**
     * Written by the background task and read by the click listener and the adapter, which is
     * built on this same list, so a ListView position is also an index into this list.
     */
    private ArrayList<EjecutivosHorariosBean> ejecutivosHorariosBeanArrayList = new ArrayList<>();
    private EjecutivosHorariosBean ejecutivosHorariosBean;
    private AdapterEjecutivosHorario adapterEjecutivosHorario;
    /**
     * Rebuilt from scratch after every tap; an empty value means nothing is ticked and blocks the
     * Siguiente action.
     */
    private String seleccionMultiple = "";

    private SharedPreferences userData;
    private SharedPreferences attuidShared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        setContentView(R.layout.activity_lista_usuarios);

        // MyPrefs supplies NUMCIA and id for the request; the ATTUID preferences hold the
        // session's own attuid, which is used to leave that executive out of the list.
        userData = getSharedPreferences("MyPrefs",MODE_PRIVATE);
        attuidShared = getSharedPreferences("ATTUID",MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.toolEjecutivos);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        toolbar.setTitle("Ejecutivos");
        toolbar.setTitleTextColor(getResources().getColor(R.color.azul));

        listView = findViewById(R.id.listaEjecutivos);

        // The adapter is only attached in onPostExecute, so the list shows no rows until the load
        // finishes.
        new CargarUsuarios(this).execute();



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the backing list directly, because the adapter wraps that
                // same list.
                ejecutivosHorariosBean = ejecutivosHorariosBeanArrayList.get(i);
                ejecutivosHorariosBean.setSeleccion(!ejecutivosHorariosBean.isSeleccion());
                adapterEjecutivosHorario.notifyDataSetChanged();
                // Rebuilding the whole string keeps it in list order and in step with the flags.
                // For example, with rows A, B and C and only A and C ticked, the result is "A,C,"
                // with a trailing comma.
                seleccionMultiple = "";
                for(int m=0;m<ejecutivosHorariosBeanArrayList.size();m++){
                    if(ejecutivosHorariosBeanArrayList.get(m).isSeleccion()){
                        seleccionMultiple = seleccionMultiple+ejecutivosHorariosBeanArrayList.get(m).getAttuid()+",";
                    }
                }
            }
        });

    }

    /**
     * Downloads the executives on a worker thread while a ProgressDialog that cannot be cancelled
     * is shown. It holds the activity weakly so that a screen that is already gone can be
     * detected.
     */
    private class CargarUsuarios extends AsyncTask<String,String,String> {
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog progressDialog;

        CargarUsuarios(Activity activit){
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
                Conexion conexion = new Conexion(activity);
                // The response is only checked for the FALLO_CONEXION marker; the rows shown come
                // from EjecutivosHorariosDAO.obtieneTodo, not from this string.
                String respuesta = conexion.detalleEjecutivoHorarios(userData.getString("NUMCIA", ""), userData.getString("id", ""));
                if (!respuesta.equalsIgnoreCase("FALLO_CONEXION")) {
                    String attuidSession = attuidShared.getString("ATTUID", "");

                    EjecutivosHorariosDAO ejecutivosHorariosDAO = new EjecutivosHorariosDAO();
                    List<EjecutivosHorariosPOJO> ejecutivosHorariosPOJOList = ejecutivosHorariosDAO.obtieneTodo();
                    if(ejecutivosHorariosPOJOList.size() > 0){
                        for(int j=0;j<ejecutivosHorariosPOJOList.size();j++){
                            // The comparison ignores case, so the session user's own entry is
                            // skipped whatever its letter case.
                            if(!ejecutivosHorariosPOJOList.get(j).getAttuid().equalsIgnoreCase(attuidSession)){
                                ejecutivosHorariosBean = new EjecutivosHorariosBean();
                                ejecutivosHorariosBean.setNombre(ejecutivosHorariosPOJOList.get(j).getNombre());
                                ejecutivosHorariosBean.setAttuid(ejecutivosHorariosPOJOList.get(j).getAttuid());
                                ejecutivosHorariosBean.setSeleccion(false);
                                ejecutivosHorariosBeanArrayList.add(ejecutivosHorariosBean);
                            }
                        }
                    }
                    // Returns "ok" even when the DAO gives no rows, which leaves an empty list on
                    // screen.
                    return "ok";
                }
            }
            // Also reached when the activity has already been released, so that case is reported
            // as a connection failure.
            return "conexion";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if (activity != null) {
                // Matches the lowercase "ok" from doInBackground because the check ignores case.
                if(s.equalsIgnoreCase("OK")){
                    // The adapter is created here on the UI thread, after the list is complete.
                    adapterEjecutivosHorario = new AdapterEjecutivosHorario(activity,ejecutivosHorariosBeanArrayList);
                    listView.setAdapter(adapterEjecutivosHorario);
                    adapterEjecutivosHorario.notifyDataSetChanged();
                }else {
                    Toast.makeText(activity,"Ocurrio un problema en la conexión intente de nuevo",Toast.LENGTH_SHORT).show();
                }
            }else {
                finish();
            }
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        // The Siguiente item goes forward only when at least one executive is ticked, and hands
        // the comma-joined attuids to IndicadoresHorarios.
        if(item.getItemId() == R.id.incidencias){
            if(seleccionMultiple.isEmpty()){
                Toast.makeText(getApplicationContext(),"Es necesario seleccionar al menos un ejecutivo",Toast.LENGTH_SHORT).show();
            }else {
                Intent next = new Intent(ListaUsuarios.this, IndicadoresHorarios.class);
                next.putExtra("attuids",seleccionMultiple);
                startActivity(next);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes the screen with the same slide-right animation as the toolbar's up
        // arrow; returning true skips the default back handling.
        if(keyCode == event.KEYCODE_BACK){
            this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_demos_boton, menu);
        MenuItem item = menu.findItem(R.id.incidencias);
        // Replaces the inflated title with "Siguiente" drawn in black, using a span that covers
        // the whole string.
        SpannableString s = new SpannableString("Siguiente");
        s.setSpan(new ForegroundColorSpan(Color.BLACK), 0, s.length(), 0);
        item.setTitle(s);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onScreenCaptured(String path) {

        // A new sheet is shown unless the last one is still visible, so repeated captures do not
        // stack sheets. setCancelable(false) stops back or an outside tap from dismissing it.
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
        // Detection is tied to the started state: it begins here and is stopped in onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
