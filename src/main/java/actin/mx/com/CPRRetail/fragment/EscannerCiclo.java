/*
 * Collects a list of codes, read by the camera or typed in, on a portrait screen and returns them
 * to the caller joined by newlines. onCreate reloads any earlier list saved in "MyPrefs" under a
 * key built from idEscanS and checks for a camera. incio then builds the preview, the list and the
 * button handlers. onResume opens the camera and onPause releases it; the dialogs and the
 * full-screen scanner call onPause before taking over and onResume when they close. Each new code
 * is checked against datos for duplicates before it is added. The accept button and the back key
 * both build the result and finish.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Constants;
import actin.mx.com.CPRRetail.PreviewCamara;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.DatosPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.util.ArrayList;

public class EscannerCiclo extends AppCompatActivity implements Camera.PreviewCallback,Constants {
    /**
     * Open camera, or null between onPause, which nulls it after release, and the next successful
     * onResume.
     */
    private Camera mCamera;
    private PreviewCamara mPreview;
    /**
     * Guards doAutoFocus so no focus request is issued once preview has stopped; set true in
     * onResume and false in onPause and before finishing.
     */
    private boolean mPreviewing = true;
    private Button pantallaCompleta, aceptar;
    /**
     * Result built from datos when leaving: a single entry has no trailing newline, while with
     * several entries each one ends with a newline.
     */
    private String resultadoSym;
    /**
     * Layout profile read from the "Pantalla" preference; a missing value becomes "", which keeps
     * the XML layout.
     */
    private String tamaño;
    private String ancho;
    private String alto;
    ArrayAdapter<String>adapter;
    /**
     * Entries shown in the list and returned to the caller, each pairing the delete icon with one
     * code; AdaptadorDatos holds the same list and removes from it directly.
     */
    ArrayList<DatosPOJO> datos=new ArrayList<>();
    AdaptadorDatos adaptadorDatos;
    SharedPreferences preferencesblue;//Guardado de variables
    private Button manual;
    private Handler mAutoFocusHandler;

    static {
        // Loads the native iconv library when the class is first initialised; a missing library is
        // only logged, so the activity still starts.
        try{
            System.loadLibrary("iconv");
        }catch (Exception | UnsatisfiedLinkError e){
            Log.d("Mensaje",e.toString());
        }

    }

    /**
     * datos is filled from the saved result before incio hands it to the adapter, so restored
     * entries appear on the first draw.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_escanner_ciclo);
        pantallaCompleta = findViewById(R.id.PCompleta);
        aceptar = findViewById(R.id.aceptarBoton);
        manual=findViewById(R.id.botonManual);
        preferencesblue=getSharedPreferences("bluetooth", Context.MODE_PRIVATE);
        // idEscanS selects which saved slot to load; with no stored id it defaults to 0, giving
        // the key "resultadoEscaner0".
        int idEscanS = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("idEscanS", 0);

        SharedPreferences preferences =getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String resultadoEsc=preferences.getString("resultadoEscaner"+idEscanS,null);
        tamaño=preferences.getString("Pantalla","");

        if(resultadoEsc!=null){
            Log.d("Mensaje","Entro");
            // For a saved value "A\n\nB" the split yields "A", "" and "B"; the empty piece is
            // skipped, so two entries are restored.
            String[] parts = resultadoEsc.split("\n");
            for (String part : parts) //El .split separa el elemento por un caracter añadir mas de ser necesario
            {
                if(!part.equals("")){
                    datos.add(new DatosPOJO(R.drawable.tache, part));
                }
            }
        }

        // check if there is a camera on the device!
        if(!isCameraAvailable()) {
            // Without a camera the activity ends with RESULT_CANCELED and the return skips incio,
            // so the preview is never built.
            cancelRequest();
            return;
        }

        incio();
    }
    /**
     * Must run after datos is filled and before onResume, which calls mPreview.setCamera on the
     * preview created here.
     */
    public void incio(){
        mAutoFocusHandler = new Handler();
        // PreviewCamara gets this activity as preview callback and autoFocusCB, which drives the
        // repeating focus loop.
        mPreview = new PreviewCamara(this, this,autoFocusCB);
        FrameLayout frameLayout1 = findViewById(R.id.FL);

        // Fixed pixel sizes and negative top margins for the preview frame per layout profile; any
        // other value, including "", leaves the XML layout untouched.
        switch(tamaño){
            case "grandex":
                RelativeLayout.LayoutParams nuevop = new RelativeLayout.LayoutParams(710, 900);
                nuevop.setMargins(0,-130,0,0);
                frameLayout1.setLayoutParams(nuevop);
                break;
            case "grande":
                RelativeLayout.LayoutParams nuevop2 = new RelativeLayout.LayoutParams(710, 1050);
                nuevop2.setMargins(0,-260,0,0);
                frameLayout1.setLayoutParams(nuevop2);
                break;
            case "moto":
                RelativeLayout.LayoutParams nuevop3 = new RelativeLayout.LayoutParams(650, 800);
                nuevop3.setMargins(0,-185,0,0);
                frameLayout1.setLayoutParams(nuevop3);
                break;
            default:
                break;
        }

        final ListView listView= findViewById(R.id.lv);
        // The list gets its own size only for "moto" and "grande"; "grandex" keeps the list's XML
        // layout.
        if (tamaño.equals("moto")){
            RelativeLayout.LayoutParams nuevoLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 400);
            nuevoLayout.setMargins(0,630,0,0);
            listView.setLayoutParams(nuevoLayout);
        }
        else if (tamaño.equals("grande")){
            RelativeLayout.LayoutParams nuevoLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 635);
            nuevoLayout.setMargins(0,530,0,0);
            listView.setLayoutParams(nuevoLayout);
            Log.d("Mensajeciclo","Entro");
        }

        // Stored in the field so the dialogs, onActivityResult and the row delete handler all
        // refresh the same adapter.
        listView.setAdapter(adaptadorDatos = new AdaptadorDatos(EscannerCiclo.this, datos));
        frameLayout1.addView(mPreview);

        manual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoManual();
            }
        });

        pantallaCompleta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the camera so ZBarScannerActivity can open it; request code 0 is what
                // onActivityResult matches.
                onPause();
                Intent i = new Intent(getApplicationContext(), ZBarScannerActivity.class);
                startActivityForResult(i, 0);
            }
        });


        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Reset first so a repeated press does not append to an older result.
                resultadoSym="";


                // With entries "A" and "B" the loop yields "A\nB\n"; with only "A" it yields "A";
                // with no entries it yields "".
                for(int i=0;i<datos.size();i++) {
                    if(datos.size()==1){
                        resultadoSym=datos.get(i).getDato();
                    }
                    else{
                        resultadoSym=resultadoSym+datos.get(i).getDato()+"\n";
                    }
                }

                // Stops focus, frame callbacks and preview before finishing; the release itself
                // happens in onPause as the activity closes.
                mCamera.cancelAutoFocus();
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();
                mPreviewing = false;

                Intent i = new Intent();
                i.putExtra("SCAN_RESULT", resultadoSym);
                // -1 is the value of Activity.RESULT_OK, so the caller treats SCAN_RESULT as a
                // success.
                setResult(-1, i);
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);

            }
        });
    }
    /**
     * Runs on first start, on return from the full-screen scanner and when called directly after a
     * dialog closes. An open failure is logged and leaves mCamera null, which cancels the
     * activity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            mCamera = Camera.open();
        } catch (Exception e){
            Log.d("Mensaje", e.toString());
        }

        if(mCamera == null) {
            cancelRequest();
            return;
        }

        // The preview gets the camera before its surface is shown; mPreviewing is set again so
        // doAutoFocus may act.
        mPreview.setCamera(mCamera);
        mPreview.showSurfaceView();
        mPreviewing = true;
    }


    /**
     * Also called directly by the dialogs and the full-screen button; the null check makes a
     * second call do nothing. The preview is detached first, and mCamera is nulled after release
     * so doAutoFocus and later code see no camera.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(mCamera != null) {
            mPreview.setCamera(null);
            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mPreview.hideSurfaceView();
            mPreviewing = false;
            mCamera = null;
        }
    }
    /**
     * Only tells whether the device declares a camera feature; an open failure is still handled in
     * onResume.
     */
    public boolean isCameraAvailable() {
        PackageManager pm = getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * Finishes with RESULT_CANCELED and an ERROR_INFO text, the same extra that onActivityResult
     * shows when the scanner cancels.
     */
    public void cancelRequest() {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("ERROR_INFO", "Camera unavailable");
        setResult(Activity.RESULT_CANCELED, dataIntent);
        finish();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
    }

    /**
     * Issues one focus request only while the camera is open and previewing; an exception from
     * autoFocus is logged and, with no callback following, the loop stops.
     */
    private Runnable doAutoFocus = new Runnable() {
        public void run() {
            if(mCamera != null && mPreviewing) {
                try {
                    mCamera.autoFocus(autoFocusCB);
                }catch (Exception e){
                    Log.d("MensajeCiclo",e.toString());
                }
            }
        }
    };

    /**
     * After every focus attempt, successful or not, schedules another a second later; the loop
     * ends once doAutoFocus finds no camera or mPreviewing false.
     */
    Camera.AutoFocusCallback autoFocusCB = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            mAutoFocusHandler.postDelayed(doAutoFocus, 1000);
        }
    };

    /**
     * Non-cancelable dialog for typing a code; the camera stays released while it is open and is
     * reopened by onResume after either button.
     */
    public void dialogoManual(){
        onPause();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_ciclo_manual);
        dialog.setCancelable(false);

        final EditText nuevoDato=dialog.findViewById(R.id.manualTexto);

        boolean tieneFoco= nuevoDato.hasFocus();
        nuevoDato.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Forces the soft keyboard up when the text field gains focus.
                if (b) {
                    // display the keyboard
                    InputMethodManager imm = (InputMethodManager)  getApplication().getSystemService(Service.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                }
            }
        });


        Button aceptarb= dialog.findViewById(R.id.aceptarManual);
        aceptarb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String txt=nuevoDato.getText().toString();

                // Empty text only shows a toast, leaving the dialog open and the camera paused.
                if(txt.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Cuadro de texto vacio",Toast.LENGTH_LONG).show();
                }
                else {
                    // Exact text comparison against every entry, so "abc" and "ABC" count as
                    // different codes.
                    boolean repetido = false;
                    if (datos.size() != 0) {
                        for (int j = 0; j < datos.size(); j++) {
                            String dat = datos.get(j).getDato();
                            if (txt.equals(dat)) {
                                Toast.makeText(getApplicationContext(), "Dato repetido", Toast.LENGTH_SHORT).show();
                                repetido = true;
                            }
                        }
                    }

                    // Both branches toggle the keyboard away, close the dialog and reopen the
                    // camera; only the new-code branch adds to datos and refreshes the list.
                    if (repetido == true) {
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Service.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        dialog.dismiss();
                        onResume();
                    } else {
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Service.INPUT_METHOD_SERVICE);
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        dialog.dismiss();
                        datos.add(new DatosPOJO(R.drawable.tache, txt));
                        adaptadorDatos.notifyDataSetChanged();
                        onResume();
                    }
                }

            }
        });

        Button borrarb=dialog.findViewById(R.id.borrarManual);
        borrarb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
                onResume();
            }
        });

        dialog.show();
    }

    /**
     * Shows a scanned code for confirmation in a non-cancelable dialog, with the camera paused
     * until either button calls onResume.
     */
    public void mostrarDialogo(final String datoescaneado){
        onPause();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_ciclo);
        dialog.setCancelable(false);

        TextView texto = dialog.findViewById(R.id.tx);
        texto.setText(datoescaneado);

        Button aceptarB = dialog.findViewById(R.id.aceptar);
        aceptarB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code already in datos is only reported; otherwise it is appended and the list
                // redrawn.
                boolean repetido=false;
                if(datos.size()!=0) {
                    for (int j = 0; j < datos.size(); j++) {
                        String dat = datos.get(j).getDato();
                        if (datoescaneado.equals(dat)) {
                            Toast.makeText(getApplicationContext(), "Dato repetido", Toast.LENGTH_SHORT).show();
                            repetido = true;
                        }
                    }
                }
                if(repetido==true){
                    dialog.dismiss();
                    onResume();
                }
                else {
                    dialog.dismiss();
                    datos.add(new DatosPOJO(R.drawable.tache,datoescaneado));
                    adaptadorDatos.notifyDataSetChanged();
                    onResume();
                }
            }
        });

        Button borrarB=dialog.findViewById(R.id.borrar);
        borrarB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                onResume();
            }
        });

        dialog.show();




    }

    /**
     * Handles request 0 from ZBarScannerActivity: a new SCAN_RESULT value is appended with a
     * confirmation toast and a repeated one only shows "Dato repetido". On cancel, any ERROR_INFO
     * text is shown. The camera is reopened by onResume, which the system runs after this
     * callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if(requestCode == 0) {
            if(resultCode == RESULT_OK) {

                boolean repetido=false;
                if(datos.size()!=0) {
                    for (int j = 0; j < datos.size(); j++) {
                        String dat = datos.get(j).getDato();
                        if (intent.getStringExtra("SCAN_RESULT").equals(dat)) {
                            Toast.makeText(getApplicationContext(), "Dato repetido", Toast.LENGTH_SHORT).show();
                            repetido = true;
                        }
                    }
                }
                if(repetido==false){

                    Toast.makeText(getApplicationContext(), "Se agrego a la lista: " + intent.getStringExtra("SCAN_RESULT"), Toast.LENGTH_SHORT).show();
                    datos.add(new DatosPOJO(R.drawable.tache,intent.getStringExtra("SCAN_RESULT")));
                    adaptadorDatos.notifyDataSetChanged();
                }
            }
            else if(resultCode == RESULT_CANCELED) {
                if(intent != null) {
                    String error = intent.getStringExtra("ERROR_INFO");
                    if(!TextUtils.isEmpty(error)) {
                        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Row view holder kept in each row's tag, so recycled rows skip the findViewById lookups.
     */
    static class Vistaitem{
        TextView dato;
        ImageView borrar;

    }

    /**
     * Backed by the same list object as datos, so removals here and additions in the activity act
     * on one list.
     */
    class AdaptadorDatos extends ArrayAdapter<DatosPOJO> {

        Activity contexto;
        ArrayList<DatosPOJO> listabool;

        public AdaptadorDatos(Activity context, ArrayList<DatosPOJO> listabool) {

            super(context, R.layout.item_ciclo, listabool);

            contexto = context;
            this.listabool = listabool;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            //rellenar las variables con los datos y mostrarlos en las lista personalizada.
            Vistaitem vistaitem = null;
            // A row is inflated only when no recycled view is supplied; otherwise the stored
            // holder is reused.
            if (convertView == null) {
                LayoutInflater layoutInflater = contexto.getLayoutInflater();
                convertView = layoutInflater.inflate(R.layout.item_ciclo, null);

                vistaitem = new Vistaitem();

                vistaitem.dato = convertView.findViewById(R.id.datos);
                vistaitem.borrar = convertView.findViewById(R.id.boton_tache);
                convertView.setTag(vistaitem);
            } else {
                vistaitem = (Vistaitem) convertView.getTag();
            }

            DatosPOJO items = getItem(position);

            // The listener is replaced on every bind so it captures this row's current position; a
            // tap removes that entry and redraws the list.
            vistaitem.borrar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listabool.remove(position);
                    adaptadorDatos.notifyDataSetChanged();
                }
            });

            // Text and delete icon come from the entry at this position.
            vistaitem.dato.setText(listabool.get(position).getDato());
            vistaitem.borrar.setImageResource(listabool.get(position).getImagen());
            return (convertView);
        }
    }

    /**
     * The menu key is consumed and ignored. Back builds the same newline-joined result as the
     * accept button, stops the preview and finishes with RESULT_OK before the key goes on to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        if(keyCode==KeyEvent.KEYCODE_BACK){
            resultadoSym="";

            for(int i=0;i<datos.size();i++) {
                if(datos.size()==1){
                    resultadoSym=datos.get(i).getDato();
                }
                else{
                    resultadoSym=resultadoSym+datos.get(i).getDato()+"\n";
                }
            }

            mCamera.cancelAutoFocus();
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mPreviewing = false;

            Intent i = new Intent();
            i.putExtra("SCAN_RESULT", resultadoSym);
            setResult(-1, i);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only logs; the camera was already released by onPause before this runs.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        Log.d("Mensajesqiuwshqiuwdhqw","Entro en destroy");
    }
}
