/*
 * Lists the other executives of the signed-in user's company and opens either a dynamic indicator
 * form or a schedule detail screen for the one tapped. onCreate clears the HorariosInfo
 * preferences, reads the SIM extras, then starts CargarUsuarios. That task calls Conexion, reads
 * the rows back through EjecutivosHorariosDAO into ejecutivosHorariosBeanArrayList, and binds that
 * list to the ListView. The click listener indexes the same list by position and writes the chosen
 * attuid and name to HorariosInfo, which is how DetalleEjecutivo learns the selection. Screenshot
 * detection runs only between onStart and onStop.
 */
package actin.mx.com.CPRRetail.Horarios;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterConsultaEjecutivo;
import actin.mx.com.CPRRetail.bean.EjecutivosHorariosBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.EjecutivosHorariosDAO;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.pojo.EjecutivosHorariosPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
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

public class ConsultaEjecutivos extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener
{
    private ListView listView;
    /**
     * Filled only by CargarUsuarios on its background thread and read by the adapter and the click
     * listener. Nothing here clears it; onCreate builds a fresh activity, so each list holds one
     * run's rows.
     */
    private ArrayList<EjecutivosHorariosBean> ejecutivosHorariosBeanArrayList = new ArrayList<>();
    /**
     * Scratch reference reused in doInBackground; a new bean is assigned for every row before it
     * is added, so list entries are never shared.
     */
    private EjecutivosHorariosBean ejecutivosHorariosBean;
    private AdapterConsultaEjecutivo adapterConsultaEjecutivo;
    private android.content.Intent intent;
    /**
     * userData supplies NUMCIA and id for the server query; attuidShared supplies the ATTUID of
     * the signed-in user, whose own row is left out of the list.
     */
    private SharedPreferences userData,attuidShared;

    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Built with this activity as both context and listener, so onScreenCaptured below receives
     * the callbacks.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    /**
     * Read from the launching intent and forwarded unchanged to IndicadoresOpcionesDinamico.
     * multilinea decides which screen a tap opens.
     */
    private String idSim,simAtt,simUnefon;
    private boolean multilinea = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_consulta_ejecutivos);

        userData = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        attuidShared = getSharedPreferences("ATTUID", MODE_PRIVATE);
        final SharedPreferences infoHorarios = getSharedPreferences("HorariosInfo", MODE_PRIVATE);
        final SharedPreferences.Editor editor = infoHorarios.edit();
        // Wipes attuidDet, usuNom and any semana saved by DetalleEjecutivo, so the detail screen
        // only sees a selection made on this visit.
        editor.clear().apply();//limpiar sphared

        Toolbar toolbar = findViewById(R.id.toolConsultaEje);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        toolbar.setTitle("Ejecutivos");
        toolbar.setTitleTextColor(getResources().getColor(R.color.azul));

        // getExtras() returns null when no extras were sent. The first getString then throws and
        // the catch falls back to empty SIM values and non-multiline mode. A single missing key
        // only yields null and does not reach the catch.
        Bundle extras = getIntent().getExtras();
        try
        {
            idSim = extras.getString("idSim");
            simAtt = extras.getString("simAtt");
            simUnefon = extras.getString("simUnefon");
            multilinea = extras.getBoolean("multilinea");
        }catch (Exception e){
        //Sin datos de SIM
            e.printStackTrace();
            idSim = "";
            simAtt = "";
            simUnefon = "";
            multilinea =false;
        }

        listView = findViewById(R.id.listaEjecutivosConsul);
        CargarUsuarios cargarUsuarios = new CargarUsuarios(ConsultaEjecutivos.this);
        cargarUsuarios.execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
            {
                // Saved before branching because DetalleEjecutivo reads the executive from
                // HorariosInfo, not from its intent. In multiline mode the same values also travel
                // as extras.
                editor.putString("attuidDet",ejecutivosHorariosBeanArrayList.get(position).getAttuid());
                editor.putString("usuNom",ejecutivosHorariosBeanArrayList.get(position).getNombre());
                editor.apply();

                if (multilinea) {
                    // Multiline mode first deletes every stored image through ImagenesDAO before
                    // opening the form.
                    ImagenesDAO imagenesDAO = new ImagenesDAO();
                    imagenesDAO.borrarTodo();

                    ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
                    // The lookup can return several rows. The loop opens the form for the first
                    // row whose list id matches and then breaks, so a tap starts at most one
                    // activity.
                    List<ListaIndicadoresPOJO> listaIndicadoresPOJO = listaIndicadoresDAO.obtenerIndicador("66");
                    if (!listaIndicadoresPOJO.isEmpty()) {
                        for (ListaIndicadoresPOJO dato : listaIndicadoresPOJO) {
                            if (dato.getIdlistaindicadores().equalsIgnoreCase("66")) {
                                String id = dato.getIndiid(), desc = dato.getIndidesc();
                                String tipo = dato.getInditipo(), ciclo = dato.getIndiciclo(),opciones = dato.getIndiopciones();
                                String idListaIndi = dato.getIdlistaindicadores();

                                // Extras describe the indicator to render (type, options,
                                // description, id, cycle, required flag) plus fixed flags, the SIM
                                // values and the chosen executive.
                                Intent lista = new Intent(ConsultaEjecutivos.this, IndicadoresOpcionesDinamico.class);
                                lista.putExtra("contiatt", true);
                                lista.putExtra("validar", true);
                                lista.putExtra("lista", "normal");
                                lista.putExtra("tipo",tipo);
                                lista.putExtra("opciones", opciones);
                                lista.putExtra("descripcion", desc);
                                lista.putExtra("idOpciones", id);
                                lista.putExtra("idLista", idListaIndi);
                                lista.putExtra("ciclo", ciclo);
                                lista.putExtra("obligatorio", dato.getIndiobligarorio());
                                lista.putExtra("campanasCondi", false);
                                lista.putExtra("tesoreria", false);

                                lista.putExtra("idSim",idSim);
                                lista.putExtra("simAtt",simAtt);
                                lista.putExtra("simUnefon",simUnefon);
                                lista.putExtra("attuidDet",ejecutivosHorariosBeanArrayList.get(position).getAttuid());
                                lista.putExtra("usuNom",ejecutivosHorariosBeanArrayList.get(position).getNombre());
                                lista.putExtra("simHC",true);

                                // Request code 0. This activity does not override
                                // onActivityResult, so any result returned here is not processed.
                                startActivityForResult(lista, 0);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                break;
                            }
                        }
                    }else{
                        // Reached when the local lookup returns no rows at all.
                        Toast.makeText(ConsultaEjecutivos.this,"No se encuentra la lista asignada",Toast.LENGTH_SHORT).show();
                    }
                }
                else{
                    // The intent carries nothing; the selection reaches DetalleEjecutivo only
                    // through the preferences written above.
                    intent = new android.content.Intent(ConsultaEjecutivos.this,DetalleEjecutivo.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }
        });
    }

    //----------------------funciones para el tollbar-----------------------
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow finishes with the right-slide transition, the reverse of the left
        // slide used when opening the next screen.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is handled like the up arrow and the event is consumed; every other key goes
        // to the superclass.
        if (keyCode == 4)
        {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //---------------------detector de captura de pantalla-------------------------
    @Override
    public void onScreenCaptured(String path) {
        // A new non-cancelable sheet is shown only if none exists yet or the previous one is no
        // longer visible, so repeated captures while it is open do not stack sheets.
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
     * Does nothing, so no sheet appears for captures reported without permission.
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

    //------------Hilo ejecutivos----------------------
    private class CargarUsuarios extends AsyncTask<String, String, String> {
        /**
         * Held weakly so the task does not keep a destroyed activity alive. Each phase re-reads it
         * and skips its UI or network work when it is gone.
         */
        private WeakReference<Activity> mActivity;
        private Activity activity;
        /**
         * Non-cancelable, so the user waits until onPostExecute dismisses it.
         */
        private ProgressDialog progressDialog;

        CargarUsuarios(Activity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            this.activity = mActivity.get();
            if(activity != null){
                progressDialog = new ProgressDialog(activity);
                progressDialog.setMessage("Descargando Ejecutivos...");
                progressDialog.setCancelable(false);
                progressDialog.show();}
        }

        @Override
        protected String doInBackground(String... strings) {
            this.activity = mActivity.get();
            if(activity != null)
            {
                Conexion conexion = new Conexion(activity);
                String mensaje;
                // Only the FALLO_CONEXION marker in the reply is checked. The rows are then read
                // from EjecutivosHorariosDAO, not parsed from mensaje.
                mensaje = conexion.detalleEjecutivoHorarios(userData.getString("NUMCIA",""),userData.getString("id",""));
                if(!mensaje.equalsIgnoreCase("FALLO_CONEXION")){
                    EjecutivosHorariosDAO ejecutivosHorariosDAO = new EjecutivosHorariosDAO();
                    List<EjecutivosHorariosPOJO> ejecutivosHorariosPOJO = ejecutivosHorariosDAO.obtieneTodo();

                    if(ejecutivosHorariosPOJO.size() > 0)
                    {
                        // The ATTUID comparison ignores case, so the same id in a different case
                        // still hides the user's own row.
                        for(int i = 0; i < ejecutivosHorariosPOJO.size(); i++)
                        {
                            // se omite al usuario actual
                            if(!ejecutivosHorariosPOJO.get(i).getAttuid().equalsIgnoreCase(attuidShared.getString("ATTUID","")))
                            {
                                // Every row starts unselected.
                                ejecutivosHorariosBean = new EjecutivosHorariosBean();
                                ejecutivosHorariosBean.setNombre(ejecutivosHorariosPOJO.get(i).getNombre());
                                ejecutivosHorariosBean.setAttuid(ejecutivosHorariosPOJO.get(i).getAttuid());
                                ejecutivosHorariosBean.setSeleccion(false);

                                ejecutivosHorariosBeanArrayList.add(ejecutivosHorariosBean);
                            }
                        }
                    }
                    // Returns ok even when the DAO yields no rows, so an empty result shows an
                    // empty list instead of the connection error.
                    return "ok";
                }else
                    return "conexion";
            }
            else
                return "conexion";
        }

        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            this.activity = mActivity.get();
            if(activity != null)
            {
                // Compared ignoring case against the lowercase ok from doInBackground. The other
                // result, conexion, means the request failed or the activity was gone.
                if(result.equalsIgnoreCase("OK")){
                    // The adapter wraps the same list the click listener indexes, so row positions
                    // match list positions.
                    adapterConsultaEjecutivo=new AdapterConsultaEjecutivo(activity, ejecutivosHorariosBeanArrayList);
                    listView.setAdapter(adapterConsultaEjecutivo);
                    adapterConsultaEjecutivo.notifyDataSetChanged();
                }else
                    Toast.makeText(activity,"Ocurrio un problema en la conexión intente de nuevo",Toast.LENGTH_SHORT).show();
            }else
                Toast.makeText(getApplicationContext(), "Eliminación de memoria en el sistema", Toast.LENGTH_SHORT).show();

            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // La ventana ya no existe
                e.printStackTrace();
            }
        }
    }
}
