/*
 * Runs the login screen. The user picks an identifier kind with a radio button (point of sale,
 * SAEO or PTN) and types it. A ValidarLogin background task pads the value, sends it to the server
 * through Conexion and, on success, syncs lists, screen buttons, a message and a PDF. It then
 * sends the user to Principal, and possibly PdfActivity, or shows an error dialog. sharedPrefer
 * holds the stored session fields, sharedPdf remembers the last PDF and a notification flag, and
 * pdfSep is filled by the task and read later by the navigation methods. On older Android
 * versions, navigation waits for the storage permission and resumes in onRequestPermissionsResult
 * from pdfResultado and ptnNuevoPermiso.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PdfSinLeerDAO;
import actin.mx.com.CPRRetail.dao.UsuarioDAO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.UsuarioPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as its own click listener for the enter button. Every login attempt funnels into
 * ValidarLogin, whose outcome comes back to the UI thread through handler.
 */
public class Inicio extends Activity implements OnClickListener {
    final Context context = this;
    /**
     * Cancelled by Cerrar, which calls cancel on it directly, so it must be assigned before a
     * Cerrar task runs.
     */
    private Timer tmrMuestra = null;
    /**
     * Identifier stored by the last successful login and loaded in ponerAlmacenado. It is compared
     * with each new identifier to decide whether cached lists must be wiped, and it gates the
     * offline login.
     */
    private String ptn = "";
    /**
     * PIN of the first stored user, loaded in ponerAlmacenado. The offline path accepts a login
     * only when the PIN field equals it.
     */
    private String pin = "";
    private String nombrePDF = "principal";

    /**
     * True while a point-of-sale or SAEO login is in progress. The task then routes through the
     * employee confirmation dialog, whose buttons set it back to false.
     */
    private boolean saeo = false;
    /**
     * Raw text typed in the identifier field, before any padding. It is saved as "ptnAuxiliar" so
     * ponerAlmacenado can put it back in the field on the next start.
     */
    private String ptnEscrito = "";
    /**
     * Current identifier mode, one of "pdv", "saeo" or "ptn". The radio listener writes it; the
     * key and click handlers read it to choose padding and PIN rules.
     */
    final String[] seleccionMenu = {""};
    /**
     * Set by onNewIntent when an intent carries the "Notifica" extra. An accepted login writes it
     * to sharedPdf as "notificacion".
     */
    private boolean comunicados = false;
    private EditText txtPTN;
    private EditText txtPass;
    private Button btnEntrar;
    /**
     * Login preferences file, where "ptn", "ptnAuxiliar", "perfil", "folio" and "OPE" are read or
     * written.
     */
    SharedPreferences sharedPrefer;
    /**
     * Preferences file "pdf", edited through editor below. Its key "priori" remembers the last PDF
     * name so an existing download can be reused.
     */
    SharedPreferences sharedPdf;
    SharedPreferences preferencesfecha;
    SharedPreferences.Editor editor;
    SharedPreferences.Editor editorFecha;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Split reply of the PDF route request. Element 0 is the document name and element 1 the
     * folio, and both are later handed to PdfActivity.
     */
    private String[] pdfSep;
    /**
     * Compared with Build.VERSION_CODES.S: only versions below it check and request the storage
     * permission before navigating.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;
    final int PERMISO_ALMACENAMIENTO = 1;
    /**
     * Set when the storage permission is denied. accesoCorrecto and mostrarDialogoCorrecto then
     * skip the permission check and open only Principal.
     */
    boolean falloPermiso=false;
    /**
     * PDF result and identifier of an access that is waiting on the permission prompt, kept so
     * onRequestPermissionsResult can finish it.
     */
    private String pdfResultado = "";
    private String ptnNuevoPermiso = "";
    /**
     * Filled from the launching intent's extras. tipoEjecutivo becomes the tipo of every login
     * started from the form, and attuid is sent with the server sync and stored on success.
     */
    private String tipoEjecutivo="";
    private String attuid="";
    private String nombreId="";
    private String versionApp="NA";
    private String msgEjecutivo="";
    /**
     * Created in onCreate on the main thread, so Runnables posted to it from doInBackground run on
     * the UI thread.
     */
    private Handler handler = null;

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_inicio);

        // The handler must exist before any ValidarLogin runs, including the one started below for
        // shared text.
        setHandler(new Handler());

        txtPTN = findViewById(R.id.txtPTN);
        txtPass = findViewById(R.id.txtPass);
        btnEntrar = findViewById(R.id.btnEntrar);
        TextView version = findViewById(R.id.version);
        // sharedPrefer has to be assigned before ponerAlmacenado reads it, and the two fields it
        // fills were looked up just above.
        sharedPrefer = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ponerAlmacenado();

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        final RadioGroup radiogroup = findViewById(R.id.rgCantados);
        // The default check happens before the listener is attached, so seleccionMenu is set by
        // hand to match point-of-sale mode.
        radiogroup.check(R.id.rbApert);
        seleccionMenu[0] = "pdv";
        // When another app shares plain text, that text is sent to the server at once with an
        // empty tipo, which the task turns into the "nobbr" outcome. The fields are only filled
        // for display.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (sharedText != null) {
                    ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this, "");
                    veririficarTEx.execute(sharedText);
                    txtPTN.setText(sharedText);
                    txtPass.setText("1234");
                }
            }

        } else {

            // On a normal launch the caller may pass the executive type, id, display name and
            // message. With no extras at all, tipoEjecutivo is empty and every login takes the
            // "nobbr" path.
            Bundle extras = getIntent().getExtras();
            if(extras !=null)
            {
                this.tipoEjecutivo = extras.getString("ejecutivo");
                this.attuid = extras.getString("ATTUID");
                this.nombreId = extras.getString("nombreId");
                this.msgEjecutivo = extras.getString("msgEjecutivo");
            }
            else
            {
                this.tipoEjecutivo = "";
            }
        }
        PackageInfo pInfo = null;
        try {
            // versionName is shown on screen and kept in versionApp; if the package lookup fails,
            // versionApp stays "NA".
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version.setText("Versión: " + pInfo.versionName);
            this.versionApp = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version.setText("Versión: S/N");
        }
        btnEntrar.setOnClickListener(this);

        // editor is shared with ValidarLogin, which writes "priori" and "notificacion" through it
        // from the background thread.
        sharedPdf = this.getSharedPreferences("pdf", Context.MODE_PRIVATE);
        editor = sharedPdf.edit();

        radiogroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener()
                {
                    @Override
                    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                        // Sin seleccion el indice es -1 y se toma como PTN
                        int indice = radioGroup.indexOfChild(radioGroup.findViewById(checkedId));
                        // The first two options hide the PIN field because those modes write a
                        // fixed PIN. Only PTN mode shows the field, and it clears any earlier
                        // value.
                        if(indice==0) {
                            txtPTN.setHint("ID PDV");
                            txtPass.setVisibility(View.INVISIBLE);
                            seleccionMenu[0] = "pdv";
                        } else if(indice==1) {
                            txtPTN.setHint("SAEO");
                            txtPass.setVisibility(View.INVISIBLE);
                            seleccionMenu[0] = "saeo";
                        } else {
                            txtPTN.setHint("PTN");
                            txtPass.setVisibility(View.VISIBLE);
                            txtPass.setText("");
                            seleccionMenu[0] = "ptn";
                        }
                    }
                });

        txtPTN.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter in the identifier field starts a login only in point-of-sale or SAEO mode.
                // In PTN mode the key is consumed without action, so the user goes on to the PIN
                // field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (
                        keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String ptnDigitos = txtPTN.getText().toString();
                    ptnEscrito = ptnDigitos;
                    Log.d("MensajeSeleccion", "Seleccion " + seleccionMenu[0]);
                    if(!seleccionMenu[0].equals("ptn")) {
                        saeo = true;
                        int tamanio;
                        // Point-of-sale numbers are padded with zeros to 7 digits and then get
                        // "596" appended; SAEO numbers are padded to 10. For example, "12345" in
                        // pdv mode becomes "1234500" and then "1234500596", and "123" in saeo mode
                        // becomes "1230000000". Input already at the target length is left as is.
                        if (seleccionMenu[0].equals("pdv")) {
                            tamanio = 7;
                        } else {
                            tamanio = 10;
                        }

                        for (int y = ptnDigitos.length(); y < tamanio; y++) {
                            ptnDigitos = ptnDigitos + "0";
                        }

                        if (tamanio == 7) {
                            ptnDigitos = ptnDigitos + "596";
                        }
                        // These modes have no PIN entry, so a fixed four-digit PIN is written
                        // before the length checks.
                        txtPass.setText("1234");
                        if (txtPass.length() == 0) {
                            if (!seleccionMenu[0].equals("pdv")) {
                                Animation shake = AnimationUtils.loadAnimation(
                                        getApplicationContext(), R.anim.shake);
                                txtPass.startAnimation(shake);
                            }
                            txtPass.requestFocus();
                        } else if (txtPass.length() < 4) {
                            Toast.makeText(getApplicationContext(), "Pin debe ser de 4 digitos",
                                    Toast.LENGTH_SHORT).show();
                            Animation shake = AnimationUtils.loadAnimation(
                                    getApplicationContext(), R.anim.shake);
                            txtPass.startAnimation(shake);
                            txtPass.requestFocus();
                        } else {
                            // The literal is compared ignoring case. It sets attuid and logs in
                            // with a fixed number and tipo "eje", whatever the mode and padding.
                            if (txtPTN.getText().toString().equalsIgnoreCase("QA0000X")) {
                                attuid = "QA0000X";
                                ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this, "eje");
                                veririficarTEx.execute("3559000596");
                            } else if (txtPTN.getText().length() < 10) {
                                String ejec = tipoEjecutivo;
                                ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this, ejec);
                                veririficarTEx.execute(ptnDigitos);
                            } else {
                                mostrarDialogoError("Alerta", "PTN no Existe");
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
        });

        txtPass.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN && (
                        keyCode == KeyEvent.KEYCODE_ENTER)) {
                        String ptnDigitos = txtPTN.getText().toString();
                        ptnEscrito = ptnDigitos;
                        // Here padding is chosen by raw input length rather than by mode. Under 10
                        // characters the input is padded like in the identifier handler and the
                        // PIN is fixed. At 10 or more the raw text is sent after the typed PIN is
                        // checked. There is no check for the literal account here.
                        if( ptnDigitos.length() < 10 ) {
                            saeo = true;

                            int tamanio;
                            if( seleccionMenu[0].equals("pdv") ) {
                                tamanio = 7;
                            } else {
                                tamanio = 10;
                            }

                            for( int y = ptnDigitos.length(); y < tamanio; y++ ) {
                                ptnDigitos = ptnDigitos + "0";
                            }

                            if( tamanio == 7 ){
                                ptnDigitos = ptnDigitos + "596";
                            }
                            txtPass.setText("1234");
                            if (txtPass.length() == 0) {
                                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                txtPass.startAnimation(shake);
                                txtPass.requestFocus();
                            } else if (txtPass.length() < 4) {
                                Toast.makeText(getApplicationContext(),"Pin debe ser de 4 digitos", Toast.LENGTH_SHORT).show();
                                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                txtPass.startAnimation(shake);
                                txtPass.requestFocus();
                            } else {

                                String ejec= tipoEjecutivo;
                                ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this,ejec );
                                veririficarTEx.execute(ptnDigitos);
                            }
                        } else {
                            // With a full-length identifier, the typed PIN needs at least 4
                            // characters. A short PIN shows only a toast here, without the shake
                            // the other handlers use.
                            if (txtPass.length() == 0) {
                                Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                                txtPass.startAnimation(shake);
                                txtPass.requestFocus();
                            } else if (txtPass.length() < 4) {
                                Toast.makeText(getApplicationContext(),"Pin debe ser de 4 digitos", Toast.LENGTH_SHORT).show();
                            } else {
                                String ejec= tipoEjecutivo;
                                ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this,ejec );
                                veririficarTEx.execute(ptnDigitos);

                            }
                        }
                    return true;
                }
                return false;
            }
        });
    }
    /**
     * Restores the previous session only when UsuarioDAO returns at least one user. The typed
     * identifier goes back into the field, the stored ptn and the first user's pin are kept for
     * the offline check, and a fixed PIN is filled in for entries under 10 characters. With no
     * users, ptn and pin stay empty strings.
     */
    public void ponerAlmacenado(){
        UsuarioDAO usuarioDao = new UsuarioDAO();
        List<UsuarioPOJO> list = usuarioDao.getAll();
        if( list.size() > 0 ) {
            txtPTN.setText(sharedPrefer.getString("ptnAuxiliar",""));
            ptn = sharedPrefer.getString("ptn","");
            if( txtPTN.getText().toString().length() < 10 ) {
                txtPass.setText("1234");
            }
            pin = list.get(0).getPin();

        }
    }

    /**
     * Shows a non-cancellable error dialog. Messages longer than 25 characters get text size 14:
     * "PTN no Existe" (13 characters) keeps the layout's size, while "Esta aplicacion no puede ser
     * usada por este PTN" is shrunk.
     */
    public void mostrarDialogoError(String aviso, final String mensaje){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_bad);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText(aviso);
        TextView alerta = dialog.findViewById(R.id.text);
        if(mensaje.length()>25){
            alerta.setTextSize(14);
        }
        alerta.setText(mensaje);
        ImageView img = dialog.findViewById(R.id.image);
        img.setImageResource(R.drawable.alertac);
        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Closing the dialog moves focus to the field the message is about. Any message
                // containing "PTN" shakes the identifier field. Others, such as "PIN Incorrecto",
                // get a synthetic down/up tap on the PIN field, a shake and a forced keyboard.
                if(!mensaje.contains("PTN")) {
                    txtPass.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                    txtPass.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    txtPass.startAnimation(shake);
                    InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }else{
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    txtPTN.startAnimation(shake);

                }

            }
        });

        dialog.show();
    }

    /**
     * Non-cancellable notice that a newer version exists. Its only button opens the store listing
     * and finishes this activity, so the user cannot continue past it.
     */
    private void mostrarDialogoAlertaVers() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText("Versión");
        TextView alerta = dialog.findViewById(R.id.text);
        alerta.setText("Hay una versión nueva disponible");
        ImageView img = dialog.findViewById(R.id.image);
        img.setImageResource(R.drawable.alertaa);
        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=actin.mx.com.retail"));
                startActivity(intent);
                dialog.dismiss();
                finish();

            }
        });
        dialog.show();
    }
    /**
     * Informational dialog whose button only dismisses it.
     */
    public void mostrarDialogoAlerta(String aviso, String mensaje){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText(aviso);
        TextView alerta = dialog.findViewById(R.id.text);
        alerta.setText(mensaje);
        ImageView img = dialog.findViewById(R.id.image);
        img.setImageResource(R.drawable.alertaa);
        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offline entry dialog. Accepting saves the stored ptn and the typed text as "ptnAuxiliar",
     * then opens Principal without any server data; "perfil" and "folio" keep their old values.
     */
    public void mostrarDialogoOffline(String aviso, String mensaje){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText(aviso);
        TextView alerta = dialog.findViewById(R.id.text);
        alerta.setText(mensaje);
        alerta.setTextSize(14);
        ImageView img = dialog.findViewById(R.id.image);
        img.setImageResource(R.drawable.alertaa);
        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = null;
                intent = new Intent(Inicio.this, Principal.class);
                SharedPreferences.Editor editor = sharedPrefer.edit();
                editor.putString("ptn", String.valueOf(ptn));
                editor.putString("ptnAuxiliar", ptnEscrito);
                editor.apply();
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialog.dismiss();
                finish();

            }
        });
        dialog.show();
    }

    /**
     * Final navigation after a successful login. A null pdf is normalised to "". While the
     * permission has not failed, pdf and the identifier are recorded so the permission callback
     * can resume. Only "DESCARGA_EXITOSA" or "Guardado" also opens PdfActivity with pdfSep's name
     * and folio; any other value opens Principal alone.
     */
    private void accesoCorrecto(String ptnNuevo, String pdf, String tipo, String mesgEjecutivo) {
        if (pdf == null) pdf = "";
        if(!falloPermiso) {
            this.pdfResultado = pdf;
            this.ptnNuevoPermiso = ptnNuevo;
            // Below Android S the storage permission must be granted first. If it is missing, the
            // request is made and navigation waits for onRequestPermissionsResult, which reads the
            // two fields set above.
            if (this.currentapiVersion < android.os.Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Both branches request the same permission and show the same toast; only
                    // their order differs.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                        Toast.makeText(getApplicationContext(), "Para iniciar, es necesario aceptar los permisos", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Para iniciar, es necesario aceptar los permisos", Toast.LENGTH_SHORT).show();
                        ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                    }
                } else {
                    Intent intent = new Intent(Inicio.this, Principal.class);
                    intent.putExtra("msgEjecutivo", mesgEjecutivo);
                    // Any pdf value other than the two success markers, including "", means there
                    // is no PDF to show, so only the session fields and Principal are involved.
                    if (!pdf.equals("DESCARGA_EXITOSA") && !pdf.equals("Guardado")) {
                        SharedPreferences.Editor editor = sharedPrefer.edit();
                        editor.putString("ptn", String.valueOf(ptnNuevo));
                        editor.putString("ptnAuxiliar", ptnEscrito);
                        editor.putString("perfil", tipo);
                        editor.apply();
                        // A different identifier from the previous session wipes cached lists. It
                        // clears the "listasllenas" flags and all ListasDAO rows, and deletes the
                        // list table's row from SQLite's autoincrement sequence so new rows are
                        // numbered from 1 again.
                        if (!ptn.equals(ptnNuevo)) {
                            getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            ListasDAO equipoMstr = new ListasDAO();
                            equipoMstr.deleteAll();
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                        }
                        startActivity(intent);
                    } else {
                        Intent intent2 = new Intent(Inicio.this, PdfActivity.class);
                        intent2.putExtra("docname", pdfSep[0]);
                        intent2.putExtra("folio", pdfSep[1]);
                        SharedPreferences.Editor editor = sharedPrefer.edit();
                        editor.putString("ptn", String.valueOf(ptnNuevo));
                        editor.putString("ptnAuxiliar", ptnEscrito);
                        editor.putString("perfil", tipo);
                        editor.putString("folio", pdfSep[1]);
                        editor.apply();
                        if (!ptn.equals(ptnNuevo)) {
                            getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            ListasDAO equipoMstr = new ListasDAO();
                            equipoMstr.deleteAll();
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                        }
                        // Principal is started before PdfActivity, so the PDF opens on top and
                        // closing it returns to Principal.
                        startActivity(intent);
                        startActivity(intent2);
                    }
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                }
            } else {
                // From Android S on, no storage permission is checked, and the same
                // save-and-navigate steps run directly.
                Intent intent = new Intent(Inicio.this, Principal.class);
                intent.putExtra("msgEjecutivo", mesgEjecutivo);
                if (!pdf.equals("DESCARGA_EXITOSA") && !pdf.equals("Guardado")) {
                    SharedPreferences.Editor editor = sharedPrefer.edit();
                    editor.putString("ptn", String.valueOf(ptnNuevo));
                    editor.putString("ptnAuxiliar", ptnEscrito);
                    editor.putString("perfil", tipo);
                    editor.apply();
                    if (!ptn.equals(ptnNuevo)) {
                        getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                        ListasDAO equipoMstr = new ListasDAO();
                        equipoMstr.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    }
                    startActivity(intent);
                } else {
                    Intent intent2 = new Intent(Inicio.this, PdfActivity.class);
                    intent2.putExtra("docname", pdfSep[0]);
                    intent2.putExtra("folio", pdfSep[1]);
                    SharedPreferences.Editor editor = sharedPrefer.edit();
                    editor.putString("ptn", String.valueOf(ptnNuevo));
                    editor.putString("ptnAuxiliar", ptnEscrito);
                    editor.putString("perfil", tipo);
                    editor.putString("folio", pdfSep[1]);
                    editor.apply();
                    if (!ptn.equals(ptnNuevo)) {
                        getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                        ListasDAO equipoMstr = new ListasDAO();
                        equipoMstr.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    }
                    startActivity(intent);
                    startActivity(intent2);
                }
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                finish();
            }
        }else {
            // After a denied permission, only Principal opens, whatever the PDF result; the
            // profile and message are still saved and passed.
            Intent intent = new Intent(Inicio.this, Principal.class);
            SharedPreferences.Editor editor = sharedPrefer.edit();
            editor.putString("ptn", String.valueOf(ptnNuevo));
            editor.putString("ptnAuxiliar", ptnEscrito);
            editor.putString("perfil", tipo);
            editor.apply();
            if (!ptn.equals(ptnNuevo)) {
                getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                ListasDAO equipoMstr = new ListasDAO();
                equipoMstr.deleteAll();
                ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
            }
            intent.putExtra("msgEjecutivo", mesgEjecutivo);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in, R.anim.left_out);
            finish();
        }


    }

    /**
     * Success navigation behind a confirmation dialog. Unlike accesoCorrecto, it does not save
     * "perfil", does not pass the executive message and does not record pdfResultado or
     * ptnNuevoPermiso.
     */
    public void mostrarDialogoCorrecto(String aviso, String mensaje, final String ptnNuevo, final String pdf){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_good);
        dialog.setCancelable(false);
        Log.d("MensajePdf",""+pdf);
        TextView titulo = dialog.findViewById(R.id.txtTitulo);
        titulo.setText(aviso);
        TextView alerta = dialog.findViewById(R.id.text);
        alerta.setText(mensaje);
        ImageView img = dialog.findViewById(R.id.image);
        img.setImageResource(R.drawable.alertab);
        Log.d("MensajePDF",pdf);
        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                if (!falloPermiso) {
                    if (currentapiVersion < android.os.Build.VERSION_CODES.S) {
                        // If the permission is missing, the request is made but the dialog stays
                        // open and nothing is navigated from here.
                        if (ContextCompat.checkSelfPermission(Inicio.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(Inicio.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(Inicio.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            } else {
                                ActivityCompat.requestPermissions(Inicio.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                            }
                        } else {
                            Intent intent = null;
                            // A downloaded or already saved PDF opens PdfActivity over Principal
                            // and stores its folio. Any other result opens Principal alone.
                            if (pdf.equals("DESCARGA_EXITOSA") || pdf.equals("Guardado")) {
                                intent = new Intent(Inicio.this, Principal.class);
                                Intent intent2 = new Intent(Inicio.this, PdfActivity.class);
                                intent2.putExtra("docname", pdfSep[0]);
                                intent2.putExtra("folio", pdfSep[1]);
                                SharedPreferences.Editor editor = sharedPrefer.edit();
                                editor.putString("ptn", String.valueOf(ptnNuevo));
                                editor.putString("ptnAuxiliar", ptnEscrito);
                                editor.putString("folio", pdfSep[1]);
                                editor.apply();
                                if (!ptn.equals(ptnNuevo)) {
                                    getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                                    ListasDAO equipoMstr = new ListasDAO();
                                    equipoMstr.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                                }
                                startActivity(intent);
                                startActivity(intent2);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                                finish();
                            } else {
                                intent = new Intent(Inicio.this, Principal.class);
                                SharedPreferences.Editor editor = sharedPrefer.edit();
                                editor.putString("ptn", String.valueOf(ptnNuevo));
                                editor.putString("ptnAuxiliar", ptnEscrito);
                                editor.apply();
                                if (!ptn.equals(ptnNuevo)) {
                                    getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                                    ListasDAO equipoMstr = new ListasDAO();
                                    equipoMstr.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }else {
                        Intent intent = null;
                        // From Android S on, a result without a PDF goes straight to Principal.
                        if (!pdf.equals("DESCARGA_EXITOSA") && !pdf.equals("Guardado")) {
                            intent = new Intent(Inicio.this, Principal.class);
                            SharedPreferences.Editor editor = sharedPrefer.edit();
                            editor.putString("ptn", String.valueOf(ptnNuevo));
                            editor.putString("ptnAuxiliar", ptnEscrito);
                            editor.apply();
                            if (!ptn.equals(ptnNuevo)) {
                                getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                                ListasDAO equipoMstr = new ListasDAO();
                                equipoMstr.deleteAll();
                                ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            }
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();
                            finish();
                        } else {
                            // A PDF result also needs a non-empty document name before PdfActivity
                            // is opened; otherwise only Principal starts.
                            if (!pdfSep[0].equals("")) {
                                intent = new Intent(Inicio.this, Principal.class);
                                Intent intent2 = new Intent(Inicio.this, PdfActivity.class);
                                intent2.putExtra("docname", pdfSep[0]);
                                intent2.putExtra("folio", pdfSep[1]);
                                SharedPreferences.Editor editor = sharedPrefer.edit();
                                editor.putString("ptn", String.valueOf(ptnNuevo));
                                editor.putString("ptnAuxiliar", ptnEscrito);
                                editor.putString("folio", pdfSep[1]);
                                editor.apply();
                                if (!ptn.equals(ptnNuevo)) {
                                    getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                                    ListasDAO equipoMstr = new ListasDAO();
                                    equipoMstr.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                                }
                                startActivity(intent);
                                startActivity(intent2);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                                finish();
                            } else {
                                intent = new Intent(Inicio.this, Principal.class);
                                SharedPreferences.Editor editor = sharedPrefer.edit();
                                editor.putString("ptn", String.valueOf(ptnNuevo));
                                editor.putString("ptnAuxiliar", ptnEscrito);
                                editor.apply();
                                if (!ptn.equals(ptnNuevo)) {
                                    getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                                    ListasDAO equipoMstr = new ListasDAO();
                                    equipoMstr.deleteAll();
                                    ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                                }
                                startActivity(intent);
                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                dialog.dismiss();
                                finish();
                            }
                        }
                    }

                }else {
                    // With the permission denied earlier, the PDF is ignored and only Principal
                    // opens.
                    Intent intent = null;
                    intent = new Intent(Inicio.this, Principal.class);
                    SharedPreferences.Editor editor = sharedPrefer.edit();
                    editor.putString("ptn", String.valueOf(ptnNuevo));
                    editor.putString("ptnAuxiliar", ptnEscrito);
                    editor.apply();
                    if (!ptn.equals(ptnNuevo)) {
                        getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                        ListasDAO equipoMstr = new ListasDAO();
                        equipoMstr.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    }
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    dialog.dismiss();
                    finish();
                }


            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Enter button. Point-of-sale and SAEO modes follow the same rules as Enter in the
        // identifier field. In PTN mode the typed PIN needs at least 4 characters and the raw
        // identifier is sent unpadded.
        if (v.getId() == R.id.btnEntrar) {
            String ptnDigitos = txtPTN.getText().toString();
            ptnEscrito = ptnDigitos;
            if( !seleccionMenu[0].equals("ptn") ) {
                saeo = true;
                int tamanio;
                if( seleccionMenu[0].equals("pdv") ) {
                    tamanio = 7;
                } else {
                    tamanio = 10;
                }

                for( int y = ptnDigitos.length(); y < tamanio; y++ ) {
                    ptnDigitos = ptnDigitos + "0";
                }

                if( tamanio == 7 ){
                    ptnDigitos = ptnDigitos + "596";
                }
                txtPass.setText("1234");
                if (txtPass.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    txtPass.startAnimation(shake);
                    txtPass.requestFocus();
                } else if (txtPass.length() < 4) {
                    Toast.makeText(getApplicationContext(),"Pin debe ser de 4 digitos", Toast.LENGTH_SHORT).show();
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    txtPass.startAnimation(shake);
                    txtPass.requestFocus();
                } else {

                    Log.d("MensajePtn", ptnDigitos);
                    if(txtPTN.getText().toString().equalsIgnoreCase("QA0000X")){
                        attuid="QA0000X";
                        ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this, "eje");
                        veririficarTEx.execute("3559000596");
                    }else if( txtPTN.getText().length() < 10 ){

                        String ejec= tipoEjecutivo;
                        ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this,ejec );
                        veririficarTEx.execute(ptnDigitos);
                    } else {
                        mostrarDialogoError("Alerta", "PTN no Existe");
                    }
                }
            } else {

                // PTN mode keeps the user's own PIN; it must be non-empty and at least 4
                // characters before the server is called.
                if (txtPass.length() == 0) {
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    txtPass.startAnimation(shake);
                    txtPass.requestFocus();
                } else if (txtPass.length() < 4) {
                    Toast.makeText(getApplicationContext(),"Pin debe ser de 4 digitos", Toast.LENGTH_SHORT).show();
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shake);
                    txtPass.startAnimation(shake);
                    txtPass.requestFocus();
                } else {
                    String ejec= tipoEjecutivo;
                    ValidarLogin veririficarTEx = new ValidarLogin(Inicio.this,ejec);
                    veririficarTEx.execute(ptnDigitos);
                }
            }
        }
    }

    /**
     * Timer task that stops tmrMuestra and itself, then on the UI thread shows the identifier
     * field and enter button. An empty identifier field gets a synthetic tap so it takes focus.
     */
    class Cerrar extends TimerTask {
        public void run() {
            tmrMuestra.cancel();
            this.cancel();
            getHandler().post(new Runnable() {
                public void run() {
                    txtPTN.setVisibility(View.VISIBLE);
                    btnEntrar.setVisibility(View.VISIBLE);
                    if (txtPTN.getText().toString().equals("")) {
                        txtPTN.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
                        txtPTN.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                                SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
                    }
                }
            });
        }
    }
    /**
     * Resets three image files in internal storage. Each is deleted and then recreated empty by
     * openFileOutput, so later code finds an existing zero-length file. It runs after every login
     * attempt, from onPostExecute.
     */
    private void imagenes(){
        File filePath = getFilesDir();
        File file = new File(filePath, "fotoCpr.jpg");
        file.delete();

        File filePath2 = getFilesDir();
        File file2 = new File(filePath2, "firma.jpg");
        file2.delete();

        File filePath3 = getFilesDir();
        File file3 = new File(filePath3, "imagenServidor.jpg");
        file3.delete();

        // The first two streams are closed inline. The third stays open until the second try
        // block, which also closes whichever stream was open when an exception cut the first block
        // short.
        FileOutputStream miFicheroSalida = null;
        try {
            miFicheroSalida = openFileOutput("fotoCpr.jpg", Context.MODE_PRIVATE);
            miFicheroSalida.close();
            miFicheroSalida = openFileOutput("firma.jpg", Context.MODE_PRIVATE);
            miFicheroSalida.close();
            miFicheroSalida = openFileOutput("imagenServidor.jpg", Context.MODE_PRIVATE);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            if (miFicheroSalida != null)
                miFicheroSalida.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Background login. doInBackground calls the server and syncs data, then posts every UI
     * outcome through handler. The progress dialog opened in onPreExecute is relabelled on
     * publishProgress and dismissed in onPostExecute.
     */
    private class ValidarLogin extends AsyncTask<String, Integer, Integer> {

        private Activity activity;
        private ProgressDialog dialog;
        private Context context;
        String resultadoPDF;
        /**
         * Login kind given by the caller. "" is used for shared text or no extras, "eje" and
         * "ASSIST" for executives, and any other value is matched against the server's BBR type.
         * It may become "AST" during the run and is passed on as the profile.
         */
        private String tipo="";
        private String msgEjecutivo = "";

        public ValidarLogin(Activity activity, String tipo) {
            this.activity = activity;
            this.context = activity;
            this.tipo = tipo;

        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(this.activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancellable, so the user cannot start another attempt while this one runs.
            dialog.setCancelable(false);
            dialog.setMessage("Validando Usuario y contraseña");
            dialog.show();
        }

        @Override
        protected Integer doInBackground(String... ptnNuevo) {

            String pdfSeleccionado = "principal";
            Conexion con = new Conexion(Inicio.this);
            String ejecutivo = con.login(ptnNuevo[0]);
            String tipoBBR = "";
            // The server reply is a comma-separated list. Splitting always yields at least one
            // element, even for an empty reply, so datos[0] exists.
            final String[] datos = ejecutivo.split(",");
            String opcion = "";
            String region = "";
            String GTM = "";
            String codigo = "";
            String carpeta = "";
            String asistencia = "NA";


            Log.d("MensajeRespuesta","Respuesta "+ejecutivo);
            // With at least seven fields they map in order to opcion, codigo, carpeta, tipoBBR,
            // region, GTM and asistencia, so "a,b,c,d,e,f,g" gives codigo "b" and asistencia "g".
            // Shorter replies set only opcion and leave codigo empty, so the default case refuses
            // them.
            if(datos.length>=7){
                try {
                    opcion = datos[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    codigo = datos[1];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    carpeta = datos[2];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    tipoBBR = datos[3];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    region = datos[4];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    GTM = datos[5];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    asistencia = datos[6];
                } catch (Exception e) {
                    e.printStackTrace();
                    asistencia = "NA";
                }
            }else{
                opcion = datos[0];
            }
            Log.d("MensajeBBR","BBR "+tipoBBR+" - "+tipo);

            // An empty tipo replaces whatever the server answered with "nobbr", so no sync is
            // done.
            if( tipo.equalsIgnoreCase("") ){
                opcion = "nobbr";
            }else if(tipo.equalsIgnoreCase("eje")||tipo.equalsIgnoreCase("ASSIST")){
                if(opcion.equals("no") || opcion.equals("FALLO_CONEXION")){

                }else{
                    // Triggers onProgressUpdate, which relabels the progress dialog while the
                    // lists load.
                    publishProgress();

                    con.conectaSincro(ptnNuevo[0],attuid);
                    BotonPantallaDAO botonEquipoMstrDao = new BotonPantallaDAO();
                    // Buttons are cleared before the three pantallaBoton calls refill them, so no
                    // entries from an earlier session remain.
                    botonEquipoMstrDao.borrarTodo();
                    con.pantallaBoton("596");
                    con.pantallaBoton("11596");
                    con.pantallaBotonPDF("10596");
                    msgEjecutivo = con.descargarMsg(attuid);
                    // The route request joins codigo, the identifier and "P" with commas; its
                    // reply is split into pdfSep, which the UI later reads.
                    String rutaPdf = con.conectaPdf(codigo+","+ptnNuevo[0]+",P",pdfSeleccionado,ptnNuevo[0]);
                    pdfSep = rutaPdf.split(",");
                    Log.d("MensajePDF1",pdfSep[0]);
                    // An empty name means there is no PDF, and resultadoPDF stays null, which
                    // accesoCorrecto turns into "". If the name equals "priori" and the file is
                    // already in the public Downloads folder, the result is "Guardado" with no
                    // download. Otherwise the file is downloaded from the carpeta folder and
                    // "priori" is updated.
                    if(!pdfSep[0].equals("")){
                        String pdfAnt = sharedPdf.getString("priori","");
                        if(pdfAnt.equals(pdfSep[0])) {
                            String ruta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
                            File file2 = new File(ruta, pdfSep[0]);
                            if (!file2.exists()) {
                                resultadoPDF = con.descargarPDF("https://media.example/cpr/files/multimedia/"+carpeta+"/"+ pdfSep[0], pdfSep[0]);
                                editor.putString("priori", pdfSep[0]);
                                editor.apply();
                            }else{
                                resultadoPDF = "Guardado";
                            }
                        }else{
                            resultadoPDF = con.descargarPDF("https://media.example/cpr/files/multimedia/"+carpeta+"/"+ pdfSep[0], pdfSep[0]);
                            editor.putString("priori", pdfSep[0]);
                            editor.apply();
                        }
                    }
                    // An assistant flagged "S" in the seventh field is promoted to tipo "AST",
                    // which is later saved as the profile.
                    if(asistencia.equalsIgnoreCase("S") && tipo.equalsIgnoreCase("ASSIST") ){
                        tipo = "AST";
                    }
                }

            }else{
                if(opcion.equals("no") || opcion.equals("FALLO_CONEXION")){

                }else if(!tipo.equalsIgnoreCase(tipoBBR)){
                    opcion = "ED";
                }else{
                    // Lighter sync for matching BBR users. It downloads only the PDF button screen
                    // and the PDF, with no button rebuild and no message, so msgEjecutivo stays
                    // empty.
                    publishProgress();

                    con.conectaSincro(ptnNuevo[0],attuid);
                    con.pantallaBotonPDF("10596");
                    String rutaPdf = con.conectaPdf(codigo+","+ptnNuevo[0]+",P",pdfSeleccionado,ptnNuevo[0]);
                    pdfSep = rutaPdf.split(",");
                    Log.d("MensajePDF1",pdfSep[0]);
                    if(!pdfSep[0].equals("")){
                        String pdfAnt = sharedPdf.getString("priori","");
                        if(pdfAnt.equals(pdfSep[0])) {
                            String ruta = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
                            File file2 = new File(ruta, pdfSep[0]);
                            if (!file2.exists()) {
                                resultadoPDF = con.descargarPDF("https://media.example/cpr/files/multimedia/"+carpeta+"/"+ pdfSep[0], pdfSep[0]);
                                editor.putString("priori", pdfSep[0]);
                                editor.apply();
                            }else{
                                resultadoPDF = "Guardado";
                            }
                        }else{
                            resultadoPDF = con.descargarPDF("https://media.example/cpr/files/multimedia/"+carpeta+"/"+ pdfSep[0], pdfSep[0]);
                            editor.putString("priori", pdfSep[0]);
                            editor.apply();
                        }
                    }
                }

            }

            // Unread PDF records are cleared on every outcome, failures included.
            PdfSinLeerDAO pdfQ = new PdfSinLeerDAO();
            pdfQ.borrarTodo();

            // Each case posts its UI work to handler because doInBackground runs off the main
            // thread.
            switch (opcion) {
                case "ver":
                    getHandler().post(new Runnable() {
                        public void run() {
                            mostrarDialogoAlertaVers();
                        }
                    });
                    break;


                // Offline login is allowed only when the sent identifier equals the stored ptn and
                // the PIN field equals the stored pin. In pdv mode the compared value is the
                // padded one, such as "1234500596". Point-of-sale and SAEO modes then pass through
                // the employee dialog in offline mode, while PTN mode shows the offline dialog
                // directly.
                case "FALLO_CONEXION":
                    if (ptn.equals(ptnNuevo[0])) {
                        if (pin.equals(txtPass.getText().toString())) {
                            getHandler().post(new Runnable() {
                                public void run() {
                                    if(saeo){
                                        nombreEmpleado(ptnNuevo[0],resultadoPDF, true, tipo, msgEjecutivo);
                                    }else {
                                        mostrarDialogoOffline("Alerta", "No hay conexion al servidor,la aplicacion trabajara sin red");
                                    }
                                }
                            });
                        } else {
                            getHandler().post(new Runnable() {
                                public void run() {
                                    mostrarDialogoError("Alerta", "PIN Incorrecto");
                                    txtPass.setText("");
                                }
                            });

                        }
                    }else{
                        // A connection failure for an identifier that differs from the stored one
                        // cannot fall back to offline mode.
                        getHandler().post(new Runnable() {
                            public void run() {
                                mostrarDialogoAlerta("Error de conexion", "FALLO DE CONEXION");
                            }
                        });
                    }
                    break;

                case "nobbr":
                    // Starts another installed app by package name, or opens its store listing if
                    // it is missing; this screen stays open.
                    getHandler().post(new Runnable() {
                        public void run() {
                            PackageManager pm = context.getPackageManager();
                            Intent appStartIntent = pm.getLaunchIntentForPackage("com.actin.cpratt");
                            if (null != appStartIntent) {
                                context.startActivity(appStartIntent);
                            }else {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.actin.cpratt"));
                                context.startActivity(intent);
                            }
                        }
                    });
                    break;

                case "ED":
                    getHandler().post(new Runnable() {
                        public void run() {
                            mostrarDialogoError("Incorrecto", "El PDV que se esta ingresando no pertenece al canal de venta del usuario");
                        }
                    });
                    break;

                case "no":
                    getHandler().post(new Runnable() {
                        public void run() {
                            mostrarDialogoError("Incorrecto", "PTN no existe");
                        }
                    });
                    break;

                // Any other answer is a success candidate. The notification flag is stored first,
                // and only codigo "605" or "596" is accepted; any other code shows a refusal and
                // clears the PIN.
                default:
                    editor.putBoolean("notificacion", comunicados);
                    editor.apply();
                    if(codigo.equals("605") || codigo.equals("596")){
                        // Called on the background thread, before the UI step is posted.
                        con.almacenar(attuid,nombreId);
                        getHandler().post(new Runnable() {
                            public void run() {
                                // Point-of-sale and SAEO logins confirm the employee name first,
                                // except for the literal attuid, which goes straight to
                                // accesoCorrecto. PTN logins navigate at once.
                                if (saeo){
                                    if (attuid.equalsIgnoreCase("QA0000X")){
                                        accesoCorrecto(ptnNuevo[0], resultadoPDF, tipo, msgEjecutivo);
                                    }else {
                                        nombreEmpleado(ptnNuevo[0], resultadoPDF, false, tipo, msgEjecutivo);
                                    }
                                }else{
                                    accesoCorrecto(ptnNuevo[0], resultadoPDF, tipo, msgEjecutivo);
                                }

                            }
                        });
                    }else {
                        getHandler().post(new Runnable() {
                            public void run() {
                                mostrarDialogoError("Alerta", "Esta aplicacion no puede ser usada por este PTN");
                                txtPass.setText("");
                            }
                        });
                    }
            }
            // The result value is unused; every outcome has already been posted to handler.
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // onProgressUpdate already runs on the UI thread, so runOnUiThread executes
            // changeMessage right away.
            Inicio.this.runOnUiThread(changeMessage);

        }
        private Runnable changeMessage = new Runnable() {

            public void run() {
                dialog.setMessage("Cargando listas");

            }
        };
        @Override
        protected void onPostExecute(Integer result) {
            // The image files are reset after every login, whatever its outcome, before the
            // progress dialog closes.
            imagenes();
            dialog.dismiss();
        }
    }

    /**
     * Confirmation dialog for point-of-sale and SAEO logins, showing the name stored under "OPE".
     * Both buttons reset saeo. Accept continues with accesoCorrecto when online or with the
     * offline dialog otherwise; cancel leaves the user on the form to try again.
     */
    public void nombreEmpleado(final String ptnNuevo, final String pdf, final boolean offline, final String tipo, final String mesgEjecutivo){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_saeo);
        String nombreEmpleado = sharedPrefer.getString("OPE", "");
        TextView tvNombre = dialog.findViewById(R.id.empleadoNom);
        tvNombre.setText(nombreEmpleado);
        Button aceptar = dialog.findViewById(R.id.btnAcep);
        aceptar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                saeo = false;
                dialog.dismiss();
                if(!offline){
                    accesoCorrecto(ptnNuevo, pdf, tipo, mesgEjecutivo);
                } else {
                    mostrarDialogoOffline("Alerta", "No hay conexion al servidor,la aplicacion trabajara sin red");
                }

            }
        });
        Button cancelar = dialog.findViewById(R.id.btnCanc);
        cancelar.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                saeo = false;
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // Only records the flag; the new intent's other extras are not read here.
        if (extras != null && extras.containsKey("Notifica")) {
            comunicados = true;
        }
    }

    /**
     * Resumes the access that accesoCorrecto deferred. A denial shows a toast, sets falloPermiso
     * and closes the screen. Any other result, including an empty grantResults array, clears
     * falloPermiso and navigates with pdfResultado and ptnNuevoPermiso.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISO_ALMACENAMIENTO) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_DENIED)) {
                Toast.makeText(this, "No se concedieron los permisos para ver pdf", Toast.LENGTH_LONG).show();
                falloPermiso = true;
                finish();
            } else {
                falloPermiso = false;
                // The PDF case is handled inline and saves tipoEjecutivo from the launching intent
                // as "perfil", not the finished task's tipo. Other results call accesoCorrecto
                // again, which now finds the permission granted and opens Principal.
                if (pdfResultado.equals("DESCARGA_EXITOSA") || pdfResultado.equals("Guardado")) {
                    Intent intent3 = new Intent(this, Principal.class);
                    Intent intent2 = new Intent(this, PdfActivity.class);
                    intent2.putExtra("docname", pdfSep[0]);
                    intent2.putExtra("folio", pdfSep[1]);
                    SharedPreferences.Editor editor = sharedPrefer.edit();
                    editor.putString("ptn", String.valueOf(ptnNuevoPermiso));
                    editor.putString("ptnAuxiliar", ptnEscrito);
                    editor.putString("folio", pdfSep[1]);
                    editor.putString("perfil", tipoEjecutivo);
                    editor.apply();
                    if (!ptn.equals(ptnNuevoPermiso)) {
                        getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                        ListasDAO equipoMstr = new ListasDAO();
                        equipoMstr.deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                    }
                    startActivity(intent3);
                    startActivity(intent2);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    finish();
                } else {
                    accesoCorrecto(ptnNuevoPermiso, pdfResultado, tipoEjecutivo, msgEjecutivo);
                }
            }
        }

    }
    }
