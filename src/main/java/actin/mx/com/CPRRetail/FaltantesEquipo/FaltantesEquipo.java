/*
 * Records a missing-equipment report for the brand passed in the launching intent. On creation it
 * starts DescargaModelos, which fetches the models for the stored tracking format and brand
 * through Conexion and fills the list. Tapping a model either sends it at once (substitute mode)
 * or asks whether a substitute is needed. The "otros" brand skips the list and takes free text
 * instead. EnvioDatos builds a delimited record and sends it, storing it locally when the response
 * is "SIN_DATOS". Either outcome shows a dialog whose button returns sustiSel to the caller and
 * finishes.
 */
package actin.mx.com.CPRRetail.FaltantesEquipo;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterFaltantes.AdapterFaltante;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ModelosDAO;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.FaltantesPOJO.FaltantesPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/*
* PROPOSITO: Registrar faltantes de equipo
*/

public class FaltantesEquipo extends AppCompatActivity implements AdapterView.OnItemClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    /**
     * "MyPrefs" supplies the PTN that opens each record and the "fecha" that onResume compares
     * with today.
     */
    private SharedPreferences sharedPref;
    /**
     * Built with this activity as both host and listener; detection runs only between onStart and
     * onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =new ScreenshotDetectionDelegate(this,this);
    private ModelosPOJO modelosPOJO;
    /**
     * Created lazily by whichever background task runs first, then shared by both tasks.
     */
    private Conexion conexion;
    private ModelosDAO modelosDAO=new ModelosDAO();
    private ListaIndicadoresDAO listaIndicadoresDAO=new ListaIndicadoresDAO();
    private List<ListaIndicadoresPOJO> listaIndicadoresPOJOList;

    private ListView listaModelo;
    private TextView modeloSel,marca;
    private RelativeLayout conteneOtros, conteneSusti,conteneOtrosItem;
    private AdapterFaltante adapterFaltante;
    /**
     * Replaced by the download result; onItemClick indexes into it with the tapped row, so it must
     * stay the same list the adapter was built from.
     */
    private ArrayList<FaltantesPOJO> faltantesPOJOArrayList=new ArrayList<>();
    private EditText comentariOtros;
    private Button btnNoSus, btnSiSus,btnEnviar;
    private LinearLayout conteneLinearModelo;
    /**
     * sustiSel stays "" until a substitute button is pressed, then holds "1" for yes or "2" for
     * no.
     */
    private String marcaSel,sustiSel ="";
    private SharedPreferences puntosPref;
    private DescargaModelos descargarModelos;
    /**
     * Start time in HHmmss, taken once when the activity is created and sent as the record's start
     * time.
     */
    private String horaInicial;
    /**
     * Set at construction and replaced with the current time by getFecha on every resume;
     * EnvioDatos formats this field, not a fresh Date, for the record's date part.
     */
    private Date date=new Date();
    /**
     * Shared and reassigned by getFecha and by EnvioDatos, so its pattern depends on whichever ran
     * last.
     */
    private DateFormat dateFormat;
    private SharedPreferences attuidShared;
    private final static String ATTUIDSHARED = "ATTUID";
    /**
     * Extra characters Uri.encode leaves unescaped; tilde is already left unescaped by Uri.encode,
     * so model text replaces it by hand to keep it from splitting fields.
     */
    private final static String ALLOWED_URI_CHARS = "#&=*+-_:!?()~'%;";
    /**
     * Preferences file where the id of a locally stored record is kept under "alma".
     */
    private static final String    MySAVED        = "Almacenado";
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Read from the "sustituto" extra, default false; when true the substitute question is skipped
     * and no "~8~" segment is sent.
     */
    private boolean               sustituo       = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_faltantes_equipo);
        Toolbar myToolbar = findViewById(R.id.tool_modelo);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        setSupportActionBar(myToolbar);

        if (getSupportActionBar() != null) {
            //Si queremos mostrar el botón, debemos activarlo.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            myToolbar.setNavigationIcon(R.drawable.back_norm);
            setTitle("Modelos");
        }

        // Captures the start time before any user input, so the record spans from screen open to
        // send.
        dateFormat= new SimpleDateFormat("HHmmss");
        horaInicial = dateFormat.format(date);

        sharedPref=getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        puntosPref=getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        attuidShared = getSharedPreferences(ATTUIDSHARED, Context.MODE_PRIVATE);

        // The caller must pass "marcaSel", because it is dereferenced below without a null check.
        Bundle extras = getIntent().getExtras();
        marcaSel=extras.getString("marcaSel");
        sustituo = extras.getBoolean("sustituto",false);

        conteneOtros=findViewById(R.id.conteneOtros);
        marca=findViewById(R.id.marcaSel);
        marca.setText(marcaSel);
        btnNoSus=findViewById(R.id.btnNoSus);
        btnSiSus=findViewById(R.id.btnSiSus);
        modeloSel=findViewById(R.id.modeloSel);
        conteneLinearModelo=findViewById(R.id.conteneLinearModelo);
        conteneSusti=findViewById(R.id.conteneSustituto);
        conteneOtrosItem=findViewById(R.id.conteneOtrosItem);
        comentariOtros=findViewById(R.id.otroComent);
        listaModelo=findViewById(R.id.listaModelo);
        btnEnviar=findViewById(R.id.btnEnviOtro);

        listaModelo.setOnItemClickListener(this);

        // The "otros" brand hides the model list and shows the free-text area; the substitute
        // choice is hidden only in substitute mode.
        if (marcaSel.equalsIgnoreCase("otros")){
            conteneOtros.setVisibility(View.VISIBLE);
            if (sustituo) conteneSusti.setVisibility(View.GONE);
            listaModelo.setVisibility(View.GONE);
            conteneLinearModelo.setVisibility(View.GONE);
        }else {
            conteneLinearModelo.setVisibility(View.VISIBLE);
            conteneOtros.setVisibility(View.GONE);
            listaModelo.setVisibility(View.VISIBLE);
        }


//--------------------descarga modelos---------------------------
        descargarModelos = new DescargaModelos(this);
        // Starts the download immediately; its non-cancelable progress dialog blocks the screen
        // until onPostExecute dismisses it.
        descargarModelos.execute();

        //Envia datos del Formulario
        btnEnviar.setOnClickListener(view -> {

            // Sending needs either substitute mode or a yes/no choice; for "otros" the text must
            // also hold something besides spaces, so "  " becomes "" and only shows the toast.
            if (sustituo || !sustiSel.isEmpty()) {
                if (marcaSel.equalsIgnoreCase("otros")) {
                    if (comentariOtros.getText().toString().replace(" ", "").isEmpty())
                        Toast.makeText(getApplicationContext(), "Especifica la marca", Toast.LENGTH_SHORT).show();
                    else {
                        new EnvioDatos(this).execute(comentariOtros.getText().toString());
                    }
                } else {
                    // modeloSel is filled by onItemClick, so this path sends whatever model was
                    // last tapped.
                    new EnvioDatos(this).execute(modeloSel.getText().toString());
                }
            } else
                Toast.makeText(getApplicationContext(), "Seleccione si se necesita un sustituto", Toast.LENGTH_SHORT).show();

        });

        //Seleciona el sustituto
        btnSiSus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnSiSus.setBackgroundResource(R.drawable.boton_selector);
                btnNoSus.setBackgroundResource(R.drawable.boton_selector_faltantes);
                sustiSel ="1";
            }
        });

        btnNoSus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnNoSus.setBackgroundResource(R.drawable.boton_selector);
                btnSiSus.setBackgroundResource(R.drawable.boton_selector_faltantes);
                sustiSel ="2";
            }
        });

    }

    /**
     * The position maps directly into faltantesPOJOArrayList. In substitute mode a tap sends at
     * once with no further input; otherwise it hides the list and shows the selected model with
     * the substitute question.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (sustituo) {
            new EnvioDatos(this).execute(faltantesPOJOArrayList.get(i).getModelo());
        }else  {
            conteneSusti.setVisibility(View.VISIBLE);
            conteneOtrosItem.setVisibility(View.GONE);
            conteneOtros.setVisibility(View.VISIBLE);
            conteneLinearModelo.setVisibility(View.VISIBLE);
            modeloSel.setText(faltantesPOJOArrayList.get(i).getModelo());
            listaModelo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
//        cancela la descarga de modelos
        if (descargarModelos!=null && descargarModelos.getStatus() == AsyncTask.Status.RUNNING) {
            descargarModelos.cancel(true);
        }
        super.onDestroy();
    }

//    evento de botontoolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar Up button does the same cancel-and-finish as the back key, with the same
        // slide animation.
        if (item.getItemId()==android.R.id.home) {
//            cancela la descarga de modelos
            if (descargarModelos!=null && descargarModelos.getStatus() == AsyncTask.Status.RUNNING) {
                descargarModelos.cancel(true);
            }
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int codigo, KeyEvent event) {
        // Back is consumed here so the custom exit animation is used; other keys go to the default
        // handling.
        if (codigo == KeyEvent.KEYCODE_BACK) {
            if (descargarModelos!=null && descargarModelos.getStatus() == AsyncTask.Status.RUNNING) {
                descargarModelos.cancel(true);
            }
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        } else {
            return super.onKeyDown(codigo, event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
//        si la fehca es diferente cierra la actividad
        if (!getFecha().equalsIgnoreCase(sharedPref.getString("fecha", "")))
            finish();
    }

    /**
     * Besides returning today's date, this overwrites the shared date and dateFormat fields that
     * EnvioDatos reads later.
     */
    private String getFecha(){
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date=new Date();
        return dateFormat.format(date)+"";
    }

    //    Descarga de modelos
    private class DescargaModelos extends AsyncTask<String, Integer, String> {

        /**
         * activity is re-read from the weak reference in each phase, and every phase skips its
         * work when the activity is gone.
         */
        private Activity                       activity;
        private WeakReference<Activity>        mActivity;
        private ProgressDialog                 dialogProgress;

        DescargaModelos(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created only when the activity still exists, and onPostExecute
            // dismisses it under the same check.
            activity = mActivity.get();
            if (activity != null) {
                dialogProgress = new ProgressDialog(activity);
                dialogProgress.setMessage("Descargando Modelos ...");
                dialogProgress.setCancelable(false);
                dialogProgress.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            activity = mActivity.get();
            if (activity != null) {


                if (conexion==null)
                    conexion=new Conexion(activity);

                // The old list is cleared, then the field points at the list returned by Conexion,
                // which the adapter is later built from.
                faltantesPOJOArrayList.clear();
                faltantesPOJOArrayList=conexion.faltanteModelo(puntosPref.getString("formatoRastreo",""),marcaSel);

                // Returns "OK" for a non-empty list and "0" for an empty one; a null list or a
                // vanished activity gives null.
                if (faltantesPOJOArrayList !=null)
                    if (faltantesPOJOArrayList.size()>0)
                         return "OK";
                    else return "0";

            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if (activity != null) {

                // null shows the retry toast, "0" shows the no-models toast, and "OK" binds a new
                // AdapterFaltante to the list.
                if (s!=null) {

                    if (s.equalsIgnoreCase("OK"))
                    {
                        adapterFaltante=new AdapterFaltante(activity,faltantesPOJOArrayList);
                        listaModelo.setAdapter(adapterFaltante);
                        adapterFaltante.notifyDataSetChanged();
                    }

                    else
                    if (s.equalsIgnoreCase("0"))
                    Toast.makeText(activity,"No hay modelos para este punto",Toast.LENGTH_LONG).show();
                } else Toast.makeText(getApplicationContext(),"No se obtuvieron las modelos, intente de nuevo",Toast.LENGTH_SHORT).show();


                // Dismissed on every result path, since all three results reach this line.
                dialogProgress.dismiss();
            }
        }
    }


//    Envio datos del Formulario
    private class EnvioDatos extends AsyncTask<String, String, String>
    {
        /**
         * Same weak-reference pattern as DescargaModelos, so a pending send does not keep a closed
         * activity alive.
         */
        private WeakReference<Activity> mActivity;
        private Activity                activity;
        private ProgressDialog          progressDialog;

        EnvioDatos(Activity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                // Blocks input with a non-cancelable dialog until the server answer is handled.
                progressDialog.setMessage("Descargando Modelos ...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            activity = mActivity.get();
            if (activity != null) {

                if (conexion == null)
                    conexion = new Conexion(activity);

                String envioFinal;
                // End time is taken at send time, while the date comes from the date field last
                // set by getFecha or construction.
                dateFormat = new SimpleDateFormat("HHmmss");
                String horaFinal = dateFormat.format(new Date());
                dateFormat = new SimpleDateFormat("ddMMyyyy");
                String fechaSistema = dateFormat.format(date);

                String sustitutoStr;
                // The "~8~" segment carries the yes/no answer and is added only outside substitute
                // mode.
                if (!sustituo) sustitutoStr = "~8~" + sustiSel;
                else sustitutoStr = "";

                // Record layout is
                // PTN,point,code,1~user~4~brand~6~model[~8~choice]~,date,start,end,, where the
                // code is 27 for "otros" and 26 otherwise. For example PTN "P", point "7", user
                // "U", brand "B", model "X~1" and choice "2" give
                // "P,7,26,1~U~4~B~6~X%7E1~8~2~,D,H1,H2,," with D, H1 and H2 as the formatted date
                // and times.
                if (marcaSel.equalsIgnoreCase("otros")) {
                    envioFinal =
                            sharedPref.getString("PTN", "") + "," + puntosPref.getString("puntoSelec", "") + ",27,1~" +
                                    attuidShared.getString(ATTUIDSHARED, "") + "~4~" +
                                    Uri.encode(marcaSel,ALLOWED_URI_CHARS) + "~6~" +
                                    Uri.encode(strings[0], ALLOWED_URI_CHARS).replace("~", "%7E") + sustitutoStr + "~,"
                                    + fechaSistema + "," + horaInicial + "," + horaFinal + ",,";
                } else {
                    envioFinal =
                            sharedPref.getString("PTN", "") + "," + puntosPref.getString("puntoSelec", "") + ",26,1~" +
                                    attuidShared.getString(ATTUIDSHARED, "") + "~4~" +
                                    Uri.encode(marcaSel, ALLOWED_URI_CHARS) + "~6~" +
                                    Uri.encode(strings[0], ALLOWED_URI_CHARS).replace("~", "%7E") + sustitutoStr + "~," +
                                    fechaSistema + "," + horaInicial + "," + horaFinal + ",,";
                }

                // Only a "SIN_DATOS" answer counts as failure: the record is saved through
                // AlmacenadoDAO, its returned id is written to "alma", and "error" leads to the
                // warning dialog. Any other answer counts as success.
                if (conexion.enviaDatos(envioFinal, "datos").equals("SIN_DATOS")) {
                    SharedPreferences alm = getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editar = alm.edit();
                    editar.putInt("alma", new AlmacenadoDAO().insertaDato(new AlmacenadosPOJO(envioFinal, "datos")).intValue());
                    editar.apply();
                    return "error";
                } else return "OK";
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if (activity != null) {
                // Either result dialog is shown before the progress dialog is dismissed.
                if (s.equalsIgnoreCase("OK")) {
                    mostrarDialogoCorrecto();
                } else
                mostrarDialogoAdvertencia();
                progressDialog.dismiss();
            }
        }
    }


    //    Metodo de cuadro de dialogo de error en la conexcion
    private void mostrarDialogoAdvertencia(){
        // Not cancelable, so the Aceptar button is the only way out. Like the success dialog, it
        // returns sustiSel as "resultado" with RESULT_OK, so the caller gets the same result
        // whether the record was sent or stored locally.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText("Advertencia");
        TextView texto = dialog.findViewById(R.id.text);
        texto.setText("Error en la conexión se guardaran los datos");
        texto.setTextSize(14);

        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intento = new Intent();
                intento.putExtra("resultado",sustiSel);
                setResult(RESULT_OK,intento);
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        dialog.show();
    }

//    Metodo de cuadro de dialogo de correcto
    private void mostrarDialogoCorrecto(){
        // Same exit path as the warning dialog: "resultado" carries "1", "2" or "" and the
        // activity finishes with the slide animation.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_good);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText("Correcto");
        TextView texto = dialog.findViewById(R.id.text);
        texto.setText("Envio con exito");
        ImageView imagen = dialog.findViewById(R.id.image);
        imagen.setImageResource(R.drawable.alertab);

        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intento = new Intent();
                intento.putExtra("resultado",sustiSel);
                setResult(RESULT_OK,intento);
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        dialog.show();
    }

    //    Deteccion de screenshot
    @Override
    public void onScreenCaptured(String s) {
        // A new sheet is shown only when none exists or the previous one is no longer visible, so
        // repeated screenshots do not stack sheets.
        if (bottomSheetScreenShot != null) {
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

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection runs only while the activity is started; onStop turns it off again.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

}
