package actin.mx.com.CPRRetail;
import actin.mx.com.CPRRetail.ImagenRetailSupport.BotonCapturado;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.CampanasChecklistDAO;
import actin.mx.com.CPRRetail.dao.ProyectosDAO;
import actin.mx.com.CPRRetail.pojo.CampanasChecklistPOJO;
import actin.mx.com.CPRRetail.pojo.ProyectosPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Botones  extends AppCompatActivity implements AdapterView.OnItemClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener
{
    //Auxiliares para conexiones a la BBDD
    private Conexion conexion;
    private String formato = "", idPunto, imaretailbbr = "";

    private TextView caliObte;


    //SharedPreferences, intent y sus respectivos editores para compartir informacion entre actividades
    private SharedPreferences infoPto;
    private SharedPreferences.Editor editorInfo, editorFolio;

    private Intent intent;
    private ProyectosPOJO proyectosPOJO;
    private ProyectosDAO proyectosDAO = new ProyectosDAO();

    private List<CampanasChecklistPOJO> campanasChecklistPOJOList;
    private CampanasChecklistDAO campanasChecklistDAO = new CampanasChecklistDAO();


    private Object object;


    //CLASE ASINCRONA PARA DESCARGAR PROYECTOS SI HUBIERAN O LANZAMIENTOS INFORMATICOS SI HUBIEREN
    private class descargaPendientes extends AsyncTask<String, Integer, String>
    {
        private boolean inicio;
        private String tipo;//P de proyectos, cualquier otro valor lanzamientos informaticos
        private Intent intent;
        ProgressDialog dialogProgress;
        //Constructores
        descargaPendientes(Intent intent, String tipo, boolean inicio)
        {
            this.intent = intent;
            this.tipo = tipo;
            this.inicio = inicio;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialogProgress = new ProgressDialog(Botones.this);
            dialogProgress.setMessage("Descargando Lanzamientos ...");
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String jsondescarga;

            //Conexion a la clase que administra todos los accesos al servidor
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }

            //Se obtiene la respuesta del servidor
            jsondescarga = conexion.conectaProyectos(params[0], infoPto.getString("NUMCIA", ""), tipo);

            // A failed connection returns before the table is touched, so the previously stored
            // projects survive; onPostExecute keys on the literal "Sin", compared ignoring case.
            if(jsondescarga.equalsIgnoreCase("FALLO_CONEXION"))
            {
                return "Sin";
            }
            else
                {
                    Log.d("MensajeJson", jsondescarga);
                }
            //FIN DE RESPUESTA SERVIDOR

            //INICIO DE INSERCION DE RESPUESTA JASON EN LA TABLA PROYECTOS EN LA BBDD
            if(proyectosDAO==null)
            {
                proyectosDAO=new ProyectosDAO();
            }
            JSONArray jsonArray;
            try
            {
                JSONObject jsonOb = new JSONObject(jsondescarga);

                    // Only "P" reads the projects array; every other tipo reads the launches
                    // array, yet both are written into the same projects table.
                    if(tipo.equals("P") )
                    {
                        jsonArray = jsonOb.getJSONArray("JSONProyectosResult");
                    }
                    else
                        {
                            jsonArray = jsonOb.getJSONArray("JSONLanzamientosResult");
                        }
                    //INICIO DE ELIMINACION DE PROYECTOS/MATERIALES POP ANTERIOR
                    proyectosDAO.borrarTodo();

                    //INICIO DE LLENADO DE BBDD PROYECTOS
                    for(int i =0; i<jsonArray.length();i++)
                    {
                        JSONObject jsonO = jsonArray.getJSONObject(i);
                        // optString yields an empty string for a missing key, so a row with absent
                        // fields is still inserted with blanks rather than skipped.
                        proyectosPOJO = new ProyectosPOJO(jsonO != null ? jsonO.optString("IDPROYECTO") : "", jsonO != null ? jsonO.optString("TIPO") : "", jsonO != null ? jsonO.optString("DESCRIPCION") : "", jsonO != null ? jsonO.optString("CAMPRESP") : "",
                            jsonO != null ? jsonO.optString("CAMPNOMB") : "", jsonO != null ? jsonO.optString("CAMPINIDATE") : "", jsonO != null ? jsonO.optString("CAMPFINDATE") : "");
                        proyectosDAO.insertaDato(proyectosPOJO);
                    }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                Log.d("Mensaje","Jason Incorrecto");
            }
            // A JSONException also ends here, so onPostExecute cannot tell a bad reply from a good
            // one; it decides from proyectosDAO.count() instead.
            return "bien";
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // inicio marks the silent check: on failure no toast is shown, and on success the
            // pending-launches prompt appears only when rows exist.
            if(s.equalsIgnoreCase("sin"))
            {
                if(!inicio)
                {
                    Toast.makeText(getApplicationContext(), "No se pudo obtener los proyectos especiales intente de nuevo, verifica la conexión de red", Toast.LENGTH_SHORT).show();
                }
            }
            else if(inicio)
            {
                if(proyectosDAO.count()!=0)
                {
                    lanzamientosPendientes();
                }
            }
            else
                {
                    // The table count decides the outcome, so an empty result and an unparsable
                    // reply behave the same way.
                    if(proyectosDAO.count()==0)
                    {
                        if(tipo.equals("P"))
                        {
                            Toast.makeText(getApplicationContext(), "No se pudo obtener los proyectos especiales intente de nuevo, verifica la conexión de red", Toast.LENGTH_SHORT).show();
                        }
                        else
                            {
                                sinLanza();
                            }
                    }
                    else{
                        // The activity is opened only when at least one project or launch was
                        // stored.
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            // The dialog is dismissed on every branch; it was made non-cancelable, so skipping
            // this would leave the screen blocked.
            dialogProgress.dismiss();
        }

    }
    //FIN CLASE ASINCRONA DESCARGAR PROYECTOS SI HUBIERAN

    //CLASE ASINCRONA PARA OBTENER MPOP
    private class obtieneMpop extends AsyncTask<String, Integer, Boolean>
    {
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Botones.this);
            dialog.setMessage("Obteniendo Material Pop...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            //Se consulta la informacion del material pop capturada
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }
            String mpop = conexion.getMpop("596", idPunto);
            // Any reply other than the failure marker counts as success; the content of mpop is
            // not read here, and the toast below reports "no MPOP" only for a connection failure.
            return !mpop.equalsIgnoreCase("FALLO_CONEXION");

        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            if(s)
            {
                //Instancia activity materiales pop
                Intent intent = new Intent(Botones.this, ListasIndicadoresMpop.class);
                intent.putExtra("coordina", false);
                intent.putExtra("acta",false);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            else
                {
                    Toast.makeText(Botones.this, "No hay MPOP asignados a este punto", Toast.LENGTH_SHORT).show();
                }

            dialog.dismiss();
        }
    }


    //CLASE ASINCRONA DESCARGA MANUAL PDF PLANO
    private class DescargaPdfPlano extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;
        private Activity activity;
        private WeakReference<Activity> mActivity;

        /**
         * Only a weak reference to the activity is kept, so this task does not hold it alive;
         * every callback checks for null before touching it.
         */
        DescargaPdfPlano(Activity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            if(activity != null) {
                dialog = new ProgressDialog(activity);
                dialog.setTitle("Conectando espere porfavor");
                dialog.setCancelable(false);
                dialog.setMessage("Descargando...");
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity = mActivity.get();
            if(activity != null)
            {
                Log.d("MensajePDF", "Respuesta "+s);
                // The dialog was created only when the activity existed in onPreExecute; if it is
                // gone here the dialog is never dismissed.
                dialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            activity = mActivity.get();
            if(activity != null)
            {
                //Conexion a la clase que administra todos los accesos al servidor
                if(conexion==null)
                {
                    conexion  = new Conexion(activity);
                }

                // The plan is saved in the public Downloads folder as idPunto + ".pdf"; an
                // existing copy is removed first so the new download replaces it.
                File archivoPDF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), idPunto + ".pdf");
                if(archivoPDF.exists())
                {
                    archivoPDF.delete();
                }

                String descarga = conexion.descargarPDFPlano(infoPto.getString("NUMCIA", ""), idPunto);

                // The result is only logged in onPostExecute; nothing else in this class reads the
                // downloaded file.
                return descarga;
            }
            else return null;
        }

    }
    //FIN CLASE ASINCRONA DESCARGA PDF PLANO

    //CLASE ASINCRINA DESCARGA PARA REVISAR SI SE HAN CAPTURADO LISTAS PARA CAMPAÑAS
    private class descargaRetailSupport extends AsyncTask<String, Integer, String>
    {

        /**
         * finalBtnId, nomBtn and idBtn are written to the shared preferences in both success
         * branches, so the next activity knows which button started the flow.
         */
        private int finalBtnId;
        private String  nomBtn, idListas, idBtn;
        private ProgressDialog dialogProgress;

        //Constructor
        descargaRetailSupport(int finalBtnId, String nomBtn, String idBtn, String idListas)
        {
            this.finalBtnId = finalBtnId;
            this.nomBtn = nomBtn;
            this.idBtn = idBtn;
            this.idListas = idListas;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            dialogProgress = new ProgressDialog(Botones.this);
            dialogProgress.setMessage("Comprobando Campañas ...");
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            //Se consulta la informacion guardada del CheckList
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }

            return conexion.CheckListCapturadosCampañas(idPunto);
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The server returns either the failure marker, the literal "campanas" when campaign
            // lists must be filled, or otherwise a value passed on as "nomFecha" to
            // BotonCapturado.
            if(s.equalsIgnoreCase("FALLO_CONEXION"))
            {
                Toast.makeText(getApplicationContext(), "No hay conexión al servidor, intenta de nuevo", Toast.LENGTH_SHORT).show();
            }
            else if(s.equalsIgnoreCase("campanas"))
            {
                intent = new Intent(Botones.this, ListListaIndicadores.class);
                campanasChecklistPOJOList = campanasChecklistDAO.obtieneTodo();
                StringBuilder strBdr = new StringBuilder();

                // For format "B" with one of the codes U to Z, and for format "E", only the lists
                // of the pressed button are passed; every other format gets 20002 plus all stored
                // campaign lists.
                if(formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("U") || formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("V") ||
                    formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("W") || formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("X") ||
                    formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("Y") || formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("Z"))
                {
                    strBdr.append(idListas);
                }
                else if(formato.equalsIgnoreCase("E"))
                {
                    strBdr.append(idListas);
                }
                else
                {
                    // Each id is followed by a comma, so the string always ends in one, e.g.
                    // campaign lists 7 and 9 give "20002,7,9,"; with no stored campaigns it is
                    // "20002,".
                    strBdr.append("20002").append(",");
                    if(campanasChecklistPOJOList.size()>0)
                    {
                        for (int i = 0; i < campanasChecklistPOJOList.size(); i++)
                        {
                            Log.d("MensajeCampañas", "Campañas "+campanasChecklistPOJOList.get(i).getIdlista());
                            strBdr.append(campanasChecklistPOJOList.get(i).getIdlista());
                            strBdr.append(",");
                        }
                    }
                }
                editorInfo.putString("listas", strBdr.toString());
                // The builder is emptied after its value has been copied into the editor; this has
                // no effect on what is stored.
                strBdr.setLength(0);
                strBdr.trimToSize();
                editorInfo.putString("idBtn", idBtn);
                editorInfo.putInt("idBtnPr", finalBtnId);
                editorInfo.putString("btnNombre", nomBtn);
                // "directo" is set to false in both branches so the next screen knows it was
                // reached through this check.
                editorInfo.putBoolean("directo", false);
                // apply() writes asynchronously but the in-memory preferences update at once, so
                // the activity started next already sees these values.
                editorInfo.apply();
                intent.putExtra("coordina", true);
                intent.putExtra("multilinea", false);
                intent.putExtra("acta",false);
                intent.putExtra("tesoreria", false);
                intent.putExtra("campanasCondi",true);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            else
            {
                editorInfo.putString("idBtn", idBtn);
                editorInfo.putInt("idBtnPr", finalBtnId);
                editorInfo.putString("btnNombre", nomBtn);
                editorInfo.putBoolean("directo", false);
                editorInfo.apply();

                intent = new Intent(Botones.this, BotonCapturado.class);
                intent.putExtra("nomFecha", s);
                intent.putExtra("idListas", idListas);
                intent.putExtra("formatoBBR", imaretailbbr);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            dialogProgress.dismiss();
        }
    }

    //CLASE ASINCRONA PARA DESCARGAR LA INFORMACION DE LOS DEMOS
    private class descargaDemos extends AsyncTask<String, Integer, String>
    {
        ProgressDialog dialogProgress;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            dialogProgress = new ProgressDialog(Botones.this);
            dialogProgress.setMessage("Descargando Demos ...");
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String strJsonDemos;

            //Conexion a la clase que administra todos los accesos al servidor
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }

            //Se obtiene la respuesta del servidor
            strJsonDemos = conexion.controlDemos(params[0], infoPto.getString("NUMCIA", ""));


            return strJsonDemos;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if(!s.equalsIgnoreCase("FALLO_CONEXION"))
            {
                // The whole demos reply is stored as "Folio" without parsing, and
                // BotonesControlDemos reads it from the preferences.
                editorFolio.putString("Folio", s);
                editorFolio.apply();
                intent = new Intent(Botones.this, BotonesControlDemos.class);
                intent.putExtra("ActivityCantexto", "Proyectos");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            else
                {
                    // This reuses the projects error text even though the failure happened while
                    // downloading demos.
                    Toast.makeText(getApplicationContext(), "No se pudo obtener los proyectos especiales intente de nuevo, verifica la conexión de red", Toast.LENGTH_SHORT).show();
                }
            dialogProgress.dismiss();
        }
    }
    //FIN CLASE ASINCRONA DESCARGAR LA INFORMACION DE LOS DEMOSS


    //CLASE ASINCRONA PARA OBTENER LA CALIFICACION DEL PDV
    private class calificacion extends AsyncTask<String, Integer, String>
    {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Botones.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setMessage("Obteniendo calificacion");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {

            //Se consulta la calificacion del punto
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }
            // params[0] and params[1] are passed to the server unchanged, so execute() must be
            // given at least two arguments.
            String jsonCalificacion = conexion.calificacion(params[0], params[1]);

            if(jsonCalificacion.equalsIgnoreCase("FALLO_CONEXION"))
            {
                // The failure marker is mapped to "red"; a server reply that is literally "red"
                // (in any case) would show the connection error instead of a score.
                return "red";
            }
            return jsonCalificacion;

        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            dialog.dismiss();
            if(s.equalsIgnoreCase("red"))
            {
                Toast.makeText(getApplicationContext(), "No hay conexión al servidor intente de nuevo", Toast.LENGTH_LONG).show();
            }
            else
                {
                    // The reply is shown as it comes, with a percent sign appended; it is not
                    // parsed as a number, so e.g. "85" shows "85%".
                    caliObte.setText(s+"%");
                }
        }
    }
}
