/*
 * Splash activity that decides where the user goes next, based on the launching intent and a
 * stored "ACTIVO" flag. A plain-text share either sends a role keyword straight to Inicio or
 * starts ValidarLogin. ValidarLogin logs in through Conexion, syncs data, fetches screen buttons,
 * a message and PDF lists, downloads the priority PDF and uploads local log files. Its result code
 * picks the outcome: a toast and close, an update dialog, a close, or accesoCorrecto.
 * accesoCorrecto stores the user, wipes cached lists when the user changed and opens Principal,
 * with PdfActivity on top when a PDF is ready. Below Android 12 it first asks for storage
 * permission, and onRequestPermissionsResult resumes from the fields it saved.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Splash extends AppCompatActivity {

    /**
     * Comma-split reply of conectaPdf, filled on the background thread in ValidarLogin. Index 0 is
     * the document name and index 1 the folio; accesoCorrecto and onRequestPermissionsResult read
     * both later on the UI thread.
     */
    private String pdfSep[];
    /**
     * Read once when the activity is constructed; compared with Build.VERSION_CODES.S to decide
     * whether the storage permission must be checked before opening a PDF.
     */
    int currentapiVersion= Build.VERSION.SDK_INT;

    private final long SPLASH_SCREEN_DELAY = 5500;
    final int PERMISO_lOCACION= 2;
    final int PERMISO_CAMARA= 0;
    /**
     * Request code passed to requestPermissions in accesoCorrecto and matched in
     * onRequestPermissionsResult to resume navigation.
     */
    final int PERMISO_ALMACENAMIENTO= 1;
    /**
     * Set true when the storage permission is denied. While true, accesoCorrecto skips every PDF
     * and permission branch and opens Principal alone.
     */
    boolean falloPermiso = false;

    /**
     * Created on the main thread in onCreate, so the runnables that doInBackground posts to it run
     * on the UI thread.
     */
    private Handler handler;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    SharedPreferences preferencesfecha;
    SharedPreferences sharedPrefer;
    /**
     * The "pdf" preferences keep "priori", the name of the last priority PDF fetched; the field
     * editor below belongs to this file and is written from the background thread.
     */
    SharedPreferences sharedPdf;
    SharedPreferences.Editor editorFecha;
    SharedPreferences.Editor editor;
    /**
     * pdfResultado, ptnNuevoPermiso and msgPermiso copy the arguments of accesoCorrecto, so the
     * permission callback can finish the same navigation later. ptn is the "ptnAuxiliar" stored by
     * the previous session.
     */
    private String pdfResultado = "", ptnNuevoPermiso = "", ptn;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private String passObte = "";
    private String msgPermiso = "";
    /**
     * sharedText is EXTRA_TEXT of the share intent; it is used as the login key and stored as
     * "ptnAuxiliar". attuid is upper-cased from its extra, and all three stay "" on a plain
     * launch.
     */
    private String sharedText = "", attuid="", nombreId="";
    /**
     * Keeps "NA" when the package lookup in onCreate fails.
     */
    private String versionApp="NA";
    /**
     * Preferences file that holds the "ACTIVO" boolean checked in onCreate.
     */
    private static final String SHARAPP = "STATUSAPP";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_splash);
        sharedPrefer = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPdf = getSharedPreferences("pdf", Context.MODE_PRIVATE);
        editor = sharedPdf.edit();
        // Read before any write in this run, so it still holds the previous user; accesoCorrecto
        // compares it with the new username to decide whether cached lists must be wiped.
        ptn = sharedPrefer.getString("ptnAuxiliar", "");
        Log.d("MensajePtn", "Ptn "+ptn);

        // Must exist before cargar can start ValidarLogin, because doInBackground posts every UI
        // change through getHandler().
        setHandler(new Handler());
        SharedPreferences sharedPreferences = getSharedPreferences(SHARAPP, Context.MODE_PRIVATE);
        // This local editor shadows the field editor and writes to the STATUSAPP file, not to
        // "pdf".
        SharedPreferences.Editor editor = sharedPreferences.edit();

        //Intent
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // An incoming share with a type clears ACTIVO and goes straight to cargar, so a shared
        // login never shows the closed-session dialog.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            editor.putBoolean("ACTIVO", false);
            editor.apply();
            cargar(intent, action, type);
        } else {
            //Revisar si la APP sigue en uso, verificar si ACTIVO es true o false (cerrar sesión)
            Boolean valor = sharedPreferences.getBoolean("ACTIVO", false);
            // ACTIVO true on a normal launch means the last session was left active. The flag is
            // reset and only the notice is shown; cargar is not called, so the notice button is
            // the only way forward.
            if(valor){
                editor.putBoolean("ACTIVO", false);
                editor.apply();
                sesionCerrada();
            }else{
                cargar(intent, action, type);
            }
        }

        //Obtenemos el nombre de la version actual
        try {
            // On NameNotFoundException versionApp keeps its "NA" default.
            PackageInfo pInfoPackaGE = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionApp = pInfoPackaGE.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread, called from a runnable posted by ValidarLogin or from
     * onRequestPermissionsResult. Each opening path stores ptn=username, ptnAuxiliar=sharedText
     * and an empty perfil, plus folio when a PDF is shown. When username differs from the stored
     * ptn it also clears "listasllenas", deletes all ListasDAO rows and resets the LISTAS_POJO
     * sequence.
     */
    private void accesoCorrecto(final String username, String resultado, String msgEjecutivo){
        // falloPermiso true jumps to the final else, which opens Principal without any PDF or
        // permission check.
        if(!falloPermiso){
            pdfResultado = resultado;
            ptnNuevoPermiso = username;
            msgPermiso = msgEjecutivo;

        // From Android 12 on, no storage permission is requested and the PDF can be opened at
        // once.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.S) {
            //Android 12 o superior
            Intent i = null;
            // Both result strings mean the file is in internal storage. For example "Guardado"
            // with pdfSep {"a.pdf","12"} gives PdfActivity docname "a.pdf" and folio "12". This
            // branch also requires a non-empty name; the branch below S does not test it.
            if ((pdfResultado.equals("DESCARGA_EXITOSA") || pdfResultado.equals("Guardado")) && !pdfSep[0].equals("")) {
                i = new Intent(Splash.this, PdfActivity.class);
                i.putExtra("docname", pdfSep[0]);
                i.putExtra("folio", pdfSep[1]);
                Intent intent = new Intent(Splash.this, Principal.class);

                SharedPreferences.Editor editor = sharedPrefer.edit();
                editor.putString("ptn", String.valueOf(username));
                editor.putString("ptnAuxiliar", sharedText);
                editor.putString("folio", pdfSep[1]);
                editor.putString("perfil", "");
                editor.apply();

                // Example: stored ptn "u1" and new username "u2" wipe the cached lists, while a
                // repeat login as "u1" keeps them.
                if(!ptn.equals(username)){
                    final SharedPreferences preferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                    preferences.edit().clear().apply();
                    ListasDAO listasDAO = new ListasDAO();
                    listasDAO.deleteAll();
                    // Removing the sequence row makes SQLite restart the autoincrement ids of
                    // LISTAS_POJO after the rows were deleted.
                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                }
                intent.putExtra("msgEjecutivo", msgEjecutivo);

                // Principal starts first and PdfActivity second, so the PDF is on top and Back
                // returns to Principal.
                startActivity(intent);
                startActivity(i);
                overridePendingTransition( R.anim.left_in,R.anim.left_out);
                // finish removes the splash from the back stack so Back cannot return to it.
                finish();
            } else {
                // No PDF to show: only Principal opens, carrying the message from descargarMsg.
                i = new Intent(Splash.this, Principal.class);
                SharedPreferences.Editor editor = sharedPrefer.edit();
                editor.putString("ptn", String.valueOf(username));
                editor.putString("ptnAuxiliar", sharedText);
                editor.putString("perfil", "");
                editor.apply();

                if(!ptn.equals(username)){
                    final SharedPreferences preferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                    preferences.edit().clear().apply();
                    ListasDAO listasDAO = new ListasDAO();
                    listasDAO.deleteAll();
                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                }
                i.putExtra("msgEjecutivo", msgEjecutivo);

                startActivity(i);
                overridePendingTransition( R.anim.left_in,R.anim.left_out);
                finish();
            }
        } else {
            // Below Android 12, writing to external storage needs the runtime permission before
            // the PDF flow can continue.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //No tengo permisos
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // Both branches make the same request. This method then returns without
                    // navigating, and onRequestPermissionsResult continues with the saved fields.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                }
            } else {
                //Tengo permisos para visualizar pdf
                Intent i = null;
                // Same PDF-first launch as the Android 12 branch, but pdfSep[0] is not tested for
                // empty here.
                if (pdfResultado.equals("DESCARGA_EXITOSA") || pdfResultado.equals("Guardado")) {
                    i = new Intent(Splash.this, PdfActivity.class);
                    i.putExtra("docname", pdfSep[0]);
                    i.putExtra("folio", pdfSep[1]);
                    Intent intent = new Intent(Splash.this, Principal.class);

                    SharedPreferences.Editor editor = sharedPrefer.edit();
                    editor.putString("ptn", String.valueOf(username));
                    editor.putString("ptnAuxiliar", sharedText);
                    editor.putString("folio", pdfSep[1]);
                    editor.putString("perfil", "");
                    editor.apply();

                    if(!ptn.equals(username)){
                        final SharedPreferences preferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                        preferences.edit().clear().apply();
                        ListasDAO listasDAO = new ListasDAO();
                        listasDAO.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    }
                    intent.putExtra("msgEjecutivo", msgEjecutivo);

                    startActivity(intent);
                    startActivity(i);
                    overridePendingTransition( R.anim.left_in,R.anim.left_out);
                    finish();
                } else {
                    i = new Intent(Splash.this, Principal.class);
                    SharedPreferences.Editor editor = sharedPrefer.edit();
                    editor.putString("ptn", String.valueOf(username));
                    editor.putString("ptnAuxiliar", sharedText);
                    editor.putString("perfil", "");
                    editor.apply();

                    if(!ptn.equals(username)){
                        final SharedPreferences preferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                        preferences.edit().clear().apply();
                        ListasDAO listasDAO = new ListasDAO();
                        listasDAO.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    }
                    i.putExtra("msgEjecutivo", msgEjecutivo);

                    startActivity(i);

                    overridePendingTransition( R.anim.left_in,R.anim.left_out);
                    finish();
                }
            }
        }
        }else{
            // Path taken once the permission was denied: store the user, wipe lists if the user
            // changed, then open Principal only.
            Intent i = null;
            i = new Intent(Splash.this, Principal.class);
            SharedPreferences.Editor editor = sharedPrefer.edit();
            editor.putString("ptn", String.valueOf(username));
            editor.putString("ptnAuxiliar", sharedText);
            editor.putString("perfil", "");
            editor.apply();

            if(!ptn.equals(username)){
                final SharedPreferences preferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                preferences.edit().clear().apply();
                ListasDAO listasDAO = new ListasDAO();
                listasDAO.deleteAll();
                ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
            }
            i.putExtra("msgEjecutivo", msgEjecutivo);

            startActivity(i);

            overridePendingTransition( R.anim.left_in,R.anim.left_out);
            finish();
        }
    }

    /**
     * Background login and sync. doInBackground does all the network and file work and posts UI
     * actions through the outer handler, then returns null. onPostExecute recreates the image
     * files on the UI thread.
     */
    private class ValidarLogin extends AsyncTask<String, Integer, Integer>
    {
        private Activity activity;
        private Context context;
        private String resultadoPDF = "";
        private String msgEjecutivo = "";


        /**
         * Executed on the UI thread from onProgressUpdate each time publishProgress is called.
         */
        private Runnable changeMessage = new Runnable() {
            @Override
            public void run() {

            }
        };


        public ValidarLogin(Activity activity) {
            this.activity = activity;
            this.context = activity;
        }


        @Override protected void onPreExecute() { }

        @Override
        protected Integer doInBackground(String... params) {

            // Conexion is built with the outer activity as its context.
            final Conexion con = new Conexion(Splash.this);
            String resultado = con.login(params[0]);

            // The login reply is comma-separated: part 0 is the result code, part 1 the permission
            // number and part 2 the folder of the PDF path. Example "ok,596,docs" gives res "ok",
            // numPermisos "596" and rutaPDF "docs". Parts 3 and 5 are read inside try blocks, so a
            // shorter reply only logs the index exception.
            String[] parts = resultado.split(",");

            String res="", numPermisos = "", rutaPDF = "";

            if (parts.length > 1) {

                try{
                    res = parts[0];
                }catch (Exception e){ e.printStackTrace(); }
                try{
                    numPermisos = parts[1];
                }catch (Exception e){ e.printStackTrace(); }
                try{
                    rutaPDF = parts[2];
                }catch (Exception e){ e.printStackTrace(); }
                try{
                    String imagen = parts[3];
                }catch (Exception e){ e.printStackTrace(); }
                try{
                    String perfil = parts[5];
                }catch (Exception e){ e.printStackTrace(); }

            } else {

                // A single-part reply is the code alone, such as "no" or "FALLO_CONEXION".
                res = parts[0];

            }

            // Every code except "no" and "FALLO_CONEXION", "ver" included, runs the sync, the
            // screen-button fetches, the message download and the PDF download.
            if (!res.equals("no") && !res.equals("FALLO_CONEXION")){

                SharedPreferences preferences = getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
                preferences.edit().clear().apply();

                // Called without values; it only triggers onProgressUpdate on the UI thread.
                publishProgress();
                con.conectaSincro(params[0], Splash.this.attuid);


                //PAntalla
                BotonPantallaDAO pantalla = new BotonPantallaDAO();
                // The buttons table is emptied before the three pantallaBoton calls, which take
                // their numeric arguments as they stand.
                pantalla.borrarTodo();
                con.pantallaBoton("596");
                con.pantallaBoton("11596");
                con.pantallaBotonPDF("10596");

                //Mensaje importante Extra
                msgEjecutivo = con.descargarMsg(Splash.this.attuid);

                //Descarga de Documentos Operativos
                String enviar = numPermisos + "," + params[0] + ",P";
                // The request string is "numPermisos,login,P", for example "596,abc,P". The reply
                // is split into pdfSep.
                String consPDF = con.conectaPdf(enviar, "principal", params[0]);

                pdfSep = consPDF.split(",");

                Log.d("MensajePDF", pdfSep[0]);


                // An empty name means there is no document; resultadoPDF stays "" and
                // accesoCorrecto opens Principal only.
                if(!pdfSep[0].equals("")) {

                    String prioridad = sharedPdf.getString("priori", "");

                    // The download is skipped only when the stored "priori" name matches and the
                    // file is already in getFilesDir(); resultadoPDF is then "Guardado". Any other
                    // case downloads again and records the new name.
                    if (prioridad.equals(pdfSep[0])) {

                        File file = new File(context.getFilesDir()+"/", pdfSep[0]);
                        if(!file.exists()){

                            resultadoPDF = con.descargarPDF("https://files.example/cpr/files/multimedia/" + rutaPDF + "/" + pdfSep[0], pdfSep[0]);
                            // "priori" is stored after descargarPDF returns, whatever that call
                            // returned.
                            editor.putString("priori", pdfSep[0]);
                            editor.apply();
                        } else{
                            resultadoPDF = "Guardado";
                        }

                    } else {

                        resultadoPDF = con.descargarPDF("https://files.example/cpr/files/multimedia/" + rutaPDF + "/" + pdfSep[0], pdfSep[0]);
                        editor.putString("priori", pdfSep[0]);
                        editor.apply();

                    }

                }

            }

            //Descarga de Documentos Comunicados (No operativos)
            String enviarBase = numPermisos + "," + params[0] + ",C";
            // Runs for every result code, even "no" and "FALLO_CONEXION", in which case
            // numPermisos may still be "".
            con.conectaPdf(enviarBase, "Comunicados", params[0]);

            //Obtencion y envio de log al servidor
            File sdcard = new File(Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "/Actin");
            // Get the text file
            StringBuilder text = new StringBuilder();

            // Each file in Documents/Actin is uploaded on its own as
            // "content-login-ddMMyyyy-ATTCI", where "-" separates the fields. A null listing, such
            // as a missing folder, skips the upload.
            File[] listFile = sdcard.listFiles();

            if(listFile != null){
                for (File file : listFile){
                    Log.d("MensajeLog", "FileName:" + file.getAbsoluteFile());

                    try {
                        BufferedReader br = new BufferedReader(new FileReader(String.valueOf(file.getAbsoluteFile())));
                        String line;

                        while ((line = br.readLine()) != null) {
                            // Hyphens are removed from the content so that the only "-" left in
                            // the upload string are the field separators. Example: lines "a-b" and
                            // "c" become "abc".
                            line=  line.replace("-","");
                            text.append(line);
                        }
                        br.close();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                    Date date = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("ddMMyyyy");
                    String strDate = dateFormat.format(date);

                    String envioLog = text+"-"+params[0]+"-"+strDate+"-ATTCI";
                    String sms = con.envioLog(envioLog);
                    // The file is deleted unless the server answers "SIN_DATOS" (case ignored), so
                    // a file that was not accepted is tried again on the next run.
                    if(!sms.equalsIgnoreCase("SIN_DATOS")){
                        file.delete();
                    }
                    // Clears the buffer so the next file's upload does not carry this file's text.
                    text.setLength(0);
                    text.trimToSize();

                }
            }


            // The code is acted on only after all syncing is done. Each UI action is posted
            // through the handler because this code runs on the background thread.
            switch (res) {

                case "no":

                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Splash.this, "Usuario no existe", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });
                    break;

                // "ver" shows the non-cancelable update dialog, whose button is the only way to
                // leave.
                case "ver":

                    getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                mostrarDialogoAlerta();

                            }
                        });
                    break;

                case "FALLO_CONEXION":

                    finish();

                    break;

                default:

                        Log.d("MensajeATTUID", "NUM "+numPermisos);
                        // Only permission numbers "605" and "596" may continue; any other value
                        // gets the toast and the activity closes.
                        if (numPermisos.equals("605") || numPermisos.equals("596")) {

                            Log.d("MensajeATTUID", "NUM "+attuid+" - "+nombreId);
                            // Runs on the background thread. A reply of "SID" (case ignored) opens
                            // Inicio with the message; any other reply goes to accesoCorrecto with
                            // the login string as username.
                            final String sms = con.almacenar(attuid, nombreId);
                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (sms.equalsIgnoreCase("SID")) {
                                        Intent i = new Intent(Splash.this, Inicio.class);
                                        i.putExtra("msgEjecutivo", msgEjecutivo);
                                        startActivity(i);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        finish();
                                    } else {
                                        // params[0] is sharedText, so the ptn stored by
                                        // accesoCorrecto equals the login key.
                                        accesoCorrecto(params[0], resultadoPDF, msgEjecutivo);
                                    }
                                }
                            });
                        } else {

                            getHandler().post(new Runnable() {
                                @Override
                                public void run() {

                                    Toast.makeText(Splash.this, "Este usuario no puede usar RETAIL", Toast.LENGTH_SHORT).show();
                                    finish();

                                }
                            });

                        }

                    break;
            }

            return null;

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // The progress values are ignored; only changeMessage is run on the UI thread.
            runOnUiThread(changeMessage);
        }

        /**
         * Runs after doInBackground on every path, even after the activity was finished.
         */
        @Override protected void onPostExecute(Integer result) {

            imagenes();

        }
    }

    /**
     * Deletes fotoCpr.jpg, firma.jpg and imagenServidor.jpg from internal storage and recreates
     * each as an empty private file. If one open fails, the files after it are not recreated. The
     * first two streams are closed inline and the last one in the null check below.
     */
    private void imagenes(){
        String fileName1 = "fotoCpr.jpg";
        File fileFile = new File( getFilesDir() , fileName1 );
        fileFile.delete();

        String fileName2 = "firma.jpg";
        File fileFirma = new File( getFilesDir() , fileName2 );
        fileFirma.delete();

        String fileName3 = "imagenServidor.jpg";
        File fileImagenServidor = new File( getFilesDir() , fileName3 );
        fileImagenServidor.delete();

        FileOutputStream fos = null;
        try {
            fos = openFileOutput(fileName1, MODE_PRIVATE);
            fos.close();
            fos = openFileOutput(fileName2, MODE_PRIVATE);
            fos.close();
            fos = openFileOutput(fileName3, MODE_PRIVATE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ( fos != null ) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Plays the logo animation, then routes the user. A plain-text share holding one of four role
     * keywords (case ignored) goes to Inicio with that role in "ejecutivo". Any other non-null
     * text is validated as a login in ValidarLogin. Every other case opens Inicio with an empty
     * role.
     */
    private void cargar(Intent intent, String action, String type){

        ImageView imageView = findViewById(R.id.idLogo);
        Animation animationTest = AnimationUtils.loadAnimation(this, R.anim.aparicion);
        imageView.startAnimation(animationTest);

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    try {

                        sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                        // If the ATTUID extra is absent, toUpperCase throws. The catch below then
                        // shows the toast and nothing is started, so the splash stays open.
                        attuid = intent.getStringExtra("ATTUID").toUpperCase();
                        nombreId = intent.getStringExtra("nombreId");

                        Log.d("MensajeATTUID", "ATTUID "+attuid+" - "+nombreId+" - "+sharedText);
                        if (sharedText != null) {
                            if (sharedText.equalsIgnoreCase("EJECUTIVO")) {
                                Intent intentEjecutivo = new Intent(Splash.this, Inicio.class);
                                intentEjecutivo.putExtra("ejecutivo", "eje");
                                intentEjecutivo.putExtra("ATTUID", attuid);
                                intentEjecutivo.putExtra("nombreId", nombreId);
                                startActivity(intentEjecutivo);
                                finish();
                            } else if (sharedText.equalsIgnoreCase("ASSIST")) {
                                Intent intentAssist = new Intent(Splash.this, Inicio.class);
                                intentAssist.putExtra("ejecutivo", "ASSIST");
                                intentAssist.putExtra("ATTUID", attuid);
                                intentAssist.putExtra("nombreId", nombreId);
                                startActivity(intentAssist);
                                finish();
                            } else if (sharedText.equalsIgnoreCase("ED")) {
                                Intent intentEd = new Intent(Splash.this, Inicio.class);
                                intentEd.putExtra("ejecutivo", "ED");
                                intentEd.putExtra("ATTUID", attuid);
                                intentEd.putExtra("nombreId", nombreId);
                                startActivity(intentEd);
                                finish();
                            } else if (sharedText.equalsIgnoreCase("BBR")) {
                                Intent intentBbr = new Intent(Splash.this, Inicio.class);
                                intentBbr.putExtra("ejecutivo", "BBR");
                                intentBbr.putExtra("ATTUID", attuid);
                                intentBbr.putExtra("nombreId", nombreId);
                                startActivity(intentBbr);
                                finish();
                            } else{
                                // The shared text is the login key; the activity stays open until
                                // ValidarLogin finishes it.
                                new ValidarLogin(this).execute(sharedText);

                            }
                        } else {
                            Intent i = new Intent(Splash.this, Inicio.class);
                            i.putExtra("ejecutivo", "");
                            i.putExtra("ATTUID", attuid);
                            i.putExtra("nombreId", nombreId);
                            startActivity(i);
                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "EL ATTUID esta vacío", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Shares of any type other than text/plain open Inicio with attuid and
                    // nombreId still "".
                    Intent i = new Intent(Splash.this, Inicio.class);
                    i.putExtra("ejecutivo", "");
                    i.putExtra("ATTUID", attuid);
                    i.putExtra("nombreId", nombreId);
                    startActivity(i);
                    finish();
                }
            } else {
                // A normal launch never reads the extras, so Inicio receives "" for both ids.
                Intent i = new Intent(Splash.this, Inicio.class);
                i.putExtra("ejecutivo", "");
                i.putExtra("ATTUID", attuid);
                i.putExtra("nombreId", nombreId);
                startActivity(i);
                finish();
            }

    }

    /**
     * Resumes the flow that accesoCorrecto paused to request the storage permission. Denial shows
     * a toast, sets falloPermiso and closes. Otherwise, with a PDF ready it opens Principal and
     * then PdfActivity, storing the user as accesoCorrecto does; without one it calls
     * accesoCorrecto again with the saved arguments.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISO_ALMACENAMIENTO){

            // An empty grantResults array, which can come back when the request is interrupted, is
            // not treated as a denial and continues to the else branch.
            if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_DENIED){
                Toast.makeText(Splash.this, "No se concedieron los permisos para ver pdf", Toast.LENGTH_LONG).show();
                falloPermiso = true;
                finish();
            } else {

                falloPermiso = false;
                Intent i = null;
                if(pdfResultado.equals("DESCARGA_EXITOSA") || pdfResultado.equals("Guardado")){

                    i = new Intent(Splash.this, PdfActivity.class);

                    //---- enviar datos al segundo Activty
                    i.putExtra("docname", pdfSep[0]);
                    i.putExtra("folio", pdfSep[1]);

                    Intent intent = new Intent(Splash.this, Principal.class);

                    SharedPreferences.Editor editor = sharedPrefer.edit();
                    editor.putString("ptn", String.valueOf(ptnNuevoPermiso));
                    editor.putString("ptnAuxiliar", sharedText);
                    editor.putString("folio", pdfSep[1]);
                    editor.putString("perfil", "");
                    editor.apply();

                    if(!ptn.equals(ptnNuevoPermiso)){
                        final SharedPreferences preferences = getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
                        preferences.edit().clear().apply();
                        ListasDAO listasDAO = new ListasDAO();
                        listasDAO.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    }

                    // This path does not put msgEjecutivo on the Principal intent, unlike the same
                    // path in accesoCorrecto.
                    startActivity(intent);
                    startActivity(i);

                    overridePendingTransition( R.anim.left_in,R.anim.left_out);
                    finish();

                }else{
                    // accesoCorrecto checks the permission again: if granted it opens Principal;
                    // if not it requests again, which brings control back here.
                    accesoCorrecto(ptnNuevoPermiso, pdfResultado, msgPermiso);
                }
            }
        }
    }


    /**
     * Non-cancelable dialog whose only button opens the store page of the package named below with
     * ACTION_VIEW, then dismisses the dialog and finishes the splash.
     */
    private void mostrarDialogoAlerta(){

        final Dialog dialog = new Dialog(Splash.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);

        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        TextView text = dialog.findViewById(R.id.text);
        titulo.setText("Versión");
        ImageView image = dialog.findViewById(R.id.image);
        text.setText("Hay una versión nueva disponible");
        image.setImageResource(R.drawable.alertaa);

        Button dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String appPackageName = "actin.mx.com.retail";
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Non-cancelable notice shown when ACTIVO was still true at launch. Its button opens Inicio
     * without extras and finishes the splash.
     */
    private void sesionCerrada(){
        final Dialog dialog = new Dialog(Splash.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);

        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        TextView text = dialog.findViewById(R.id.text);
        titulo.setText("Aviso");
        text.setText("Su sesión se cerro debido a que paso 15 minutos de inactividad");

        Button dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Splash.this, Inicio.class));
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
