/*
 * Lets the user set map filters (a search radius, check-in states, formats or chains, and
 * territories) and hands them back to the calling activity as extras of a RESULT_OK intent.
 * onCreate reads the profile and ids from the MyPrefs preferences, fills the fixed check-in grid,
 * links the radius bar to the text box, and starts two AsyncTasks that load the format and
 * territory lists through Conexion. Each grid click toggles one item and rebuilds a delimited
 * string (apertura, formato or territorio) from the checked items. The save button packs those
 * strings into the result. Screenshot detection runs between onStart and onStop and shows a bottom
 * sheet the user cannot cancel.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.AdapterFiltro;
import actin.mx.com.CPRRetail.adapter.FiltroAAdapter;
import actin.mx.com.CPRRetail.adapter.FiltroFPOJO;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.pojo.FiltroAPOJO;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.util.ArrayList;

public class ConfMapa extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    /**
     * Built at construction with this activity as both context and listener; onStart and onStop
     * switch detection on and off, and onScreenCaptured receives the events.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_conf_mapa);

        // PERFIL picks the "ED" branches in the save handler and in Filtros, CADENASEDVP is the
        // "~"-separated chain list used for that profile, and PTN and NUMCIA are passed to both
        // background tasks.
        SharedPreferences preferences = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        strPerfil = preferences.getString("PERFIL","DEF");
        strCadenas = preferences.getString("CADENASEDVP","");
        ptn = preferences.getString("PTN","");
        numcia = preferences.getString("NUMCIA","");

        spfFiltros = getSharedPreferences("FORMATO", Context.MODE_PRIVATE);
        shpEdtFiltros = spfFiltros.edit();

        gvwApertura = findViewById(R.id.gvwApertura);
        tvFiltro = findViewById(R.id.textView3);

        // All four check-in options start checked; the first argument is the id written into
        // apertura.
        FiltroAPOJO checkIn = new FiltroAPOJO("A", "Con Check In", true);
        FiltroAPOJO checkInN = new FiltroAPOJO("Z", "No Aplica Check In", true);
        FiltroAPOJO checkInNo = new FiltroAPOJO("N", "Sin Check In", true);
        FiltroAPOJO checkInP = new FiltroAPOJO("P", "PDV en Expansion", true);

        lstFilPojo.add(checkIn);
        lstFilPojo.add(checkInN);
        lstFilPojo.add(checkInNo);
        lstFilPojo.add(checkInP);

        adapter = new FiltroAAdapter(this, lstFilPojo);
        gvwApertura.setAdapter(adapter);

        // Because every option starts checked, the starting value is "~A~Z~N~P", with the
        // separator placed before each id.
        for (FiltroAPOJO item :lstFilPojo){
            apertura +="~"+item.getId();
        }

        gvwApertura.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FiltroAPOJO fpojo = lstFilPojo.get(position);
                fpojo.setCheckBox(!fpojo.isCheckBox());

                adapter.notifyDataSetChanged();
                // Rebuilt from scratch on every click, with the separator after each checked id;
                // unchecking "Z" gives "A~N~P~", and unchecking all four gives "".
                apertura = "";
                for(int i = 0; i < lstFilPojo.size(); i++) {
                    if(lstFilPojo.get(i).isCheckBox()) {
                        apertura+=lstFilPojo.get(i).getId()+"~";
                    }
                }
            }
        });

        txt_kms = findViewById(R.id.PantallaConfiguracion_Textview_kms);
        seekbar = findViewById(R.id.PantallaConfiguracion_Seekbar);

        // Any movement of the bar writes its position into the text box. The opposite direction
        // only happens when the keyboard finishes, in the editor-action listener below.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener(){
            public void onProgressChanged(SeekBar sb, int arg1, boolean arg2) {
                txt_kms.setText(seekbar.getProgress() + "");
            }
            public void onStartTrackingTouch(SeekBar arg0) {
                txt_kms.setText(seekbar.getProgress() + "");
            }
            public void onStopTrackingTouch(SeekBar arg0) {
                txt_kms.setText(seekbar.getProgress() + "");
            }
        });
        txt_kms.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a finishing action consumes the event; any other action returns false so
                // the editor's default handling still runs.
                if (isSoftKeyboardFinishedAction(actionId, event)) {

                    InputMethodManager imm = (InputMethodManager) ConfMapa.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(txt_kms.getWindowToken(), 0);
                        // A non-numeric or empty entry leaves the bar as it is and puts its
                        // value back in the text box.
                        try {
                            // SeekBar clamps the value to 0..1000, so typing 1500 puts the bar at
                            // 1000; the change listener then rewrites the box, but only if the
                            // position actually moved.
                            seekbar.setProgress(Integer.parseInt(txt_kms.getText().toString()));
                        } catch (NumberFormatException e) {
                            txt_kms.setText(seekbar.getProgress() + "");
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // All three callbacks are empty, so typing alone never moves the bar.
        txt_kms.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // The max is raised before the initial progress is set; with the default maximum of 100, a
        // Kms of 500 would be clamped to 100.
        seekbar.setMax(1000);
        Bundle bundle = getIntent().getExtras();
        // "Kms" falls back to 5 when the caller did not supply it.
        int kms = bundle.getInt("Kms", 5);
        seekbar.setProgress(kms);
        txt_kms.setText(seekbar.getProgress()+"");
        // When dash is "S", the check-in grid and its label are hidden, both tasks send a fixed
        // number instead of ptn, and the "NED" format is dropped.
        dash = getIntent().getExtras().getString("dash","");
        ((Button) findViewById(R.id.guardarConf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For profiles other than ED, the chain string is read at save time as CADENABBR
                // followed by CADENAED from MyPrefs.
                if (!strPerfil.equalsIgnoreCase("ED")) {
                    SharedPreferences settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

                    cadena = settings.getString("CADENABBR", "");
                    cadena = cadena + settings.getString("CADENAED", "");
                }
                Log.d("MensajeCadena", "Formato "+formato);

                Intent intent = new Intent();
                // The same parse as the keyboard handler; a non-numeric radius falls back to the
                // bar position.
                int radio;
                try {
                    radio = Integer.parseInt(txt_kms.getText().toString());
                } catch (NumberFormatException e) {
                    radio = seekbar.getProgress();
                }
                intent.putExtra("RADIO", radio);
                intent.putExtra("TERRITORIO", territorio);

                // The ED profile swaps roles: FORMATO is the literal "ED", and the checked names
                // from the format grid travel as CADENA.
                if (strPerfil.equalsIgnoreCase("ED")) {
                    intent.putExtra("FORMATO","ED");
                    intent.putExtra("CADENA", formato);
                } else {
                    intent.putExtra("FORMATO", formato);
                    intent.putExtra("CADENA", cadena);
                }
                intent.putExtra("APERTURA", apertura);
                // "S" when every territory is checked (or none was clicked since loading), "N"
                // otherwise.
                intent.putExtra("BANDERA",banderaTerri);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // The tasks start before the two grids are looked up. onPostExecute runs on the main
        // thread, so it cannot run until onCreate has returned and the grid fields are set.
        new Filtros(ConfMapa.this, numcia).execute(ptn);
        new FiltrosTerritorio(ConfMapa.this, numcia).execute(ptn);

        lista = findViewById(R.id.lvwFiltroF);
        listaTerri = findViewById(R.id.lvwFiltroT);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FiltroFPOJO fpojo = list.get(position);

                fpojo.setCheckBox(!fpojo.isCheckBox());
                adapterF.notifyDataSetChanged();
                // Same rebuild pattern with "-" after each name; checked names X and Y give
                // "X-Y-".
                formato = "";
                for(int i = 0; i < list.size(); i++) {
                    if(list.get(i).isCheckBox()){
                        formato+=list.get(i).getNombre()+"-";
                    }
                }
            }
        });


        listaTerri.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Starts at 1 and drops to 0 as soon as the rebuild loop meets an unchecked
                // territory.
                int todosMarcados = 1;

                FiltroFPOJO fpojo = listTerri.get(position);
                fpojo.setCheckBox(!fpojo.isCheckBox());
                adapterTerri.notifyDataSetChanged();
                territorio = "";
                for (int i = 0; i < listTerri.size(); i++) {
                    if (listTerri.get(i).isCheckBox()) {
                        territorio += listTerri.get(i).getNombre() + "-";
                    } else {
                        todosMarcados = 0;
                    }
                }
                // The flag is set back to "S" by a click once every territory is checked again.
                if (todosMarcados == 0) {
                    banderaTerri = "N";
                } else {
                    banderaTerri = "S";
                }

            }

        });

        if(dash.equalsIgnoreCase("S")){
            gvwApertura.setVisibility(View.GONE);
            tvFiltro.setVisibility(View.GONE);
        }

    }

    /**
     * True for Done, Go or Send when there is no key event (soft keyboard) or the event is a
     * key-down. A hardware Enter therefore acts once, not for both its down and up events.
     */
    private boolean isSoftKeyboardFinishedAction(int actionId, KeyEvent event) {

        return (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO ||
                actionId == EditorInfo.IME_ACTION_SEND) &&
                (event == null || event.getAction() == KeyEvent.ACTION_DOWN);

    }

    /**
     * Every screenshot shows a new non-cancelable bottom sheet unless the current one is still
     * visible.
     */
    public void onScreenCaptured(@NonNull String imagePath) {
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                // To prevent show bottom sheet double or more if user
                // take second screenshot before close bottom sheet.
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

    /**
     * Screenshots detected without the needed permission are ignored.
     */
    public void onScreenCapturedWithDeniedPermission() { }



    @Override
    protected void onStart() {
        super.onStart();
        // Detection is active only while the activity is started.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    /**
     * The adapters and lists stay null until their task returns "OK".
     */
    AdapterFiltro adapterF;
    AdapterFiltro adapterTerri;
    ArrayList<FiltroFPOJO> list;
    ArrayList<FiltroFPOJO> listTerri;
    GridView lista;
    GridView listaTerri;
    View viewfo;
    SharedPreferences spfFiltros;
    SharedPreferences.Editor shpEdtFiltros;
    /**
     * formato and territorio hold "-"-joined names, and apertura holds "~"-joined ids;
     * banderaTerri starts at "S".
     */
    String formato = "";
    String cadena = "";
    String apertura = "";
    String territorio = "";
    String banderaTerri = "S";
    FiltroAAdapter adapter;
    GridView gvwApertura;
    EditText txt_kms;
    SeekBar seekbar;
    ArrayList<FiltroAPOJO> lstFilPojo = new ArrayList<>();
    private String strPerfil = "DEF";
    private String strCadenas = "";
    private String ptn;
    private String numcia;
    private String dash= "";
    private BottomSheetScreenShot bottomSheetScreenShot;
    private TextView tvFiltro;



    /**
     * Loads the format list through Conexion.filtros on a background thread, then fills the lista
     * grid and seeds formato from the loaded checked items.
     */
    private class Filtros extends AsyncTask<String,Void,String> {
        private Activity activity;
        private String numcia;

        public Filtros(Activity activity, String numcia) {
            this.activity = activity;
            this.numcia = numcia;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            Conexion conn = new Conexion(activity);
            String sta;
            // With dash "S", a fixed number replaces the ptn argument; the third argument is "2"
            // in both cases.
            if(!dash.equalsIgnoreCase("S")) {
                sta = conn.filtros(strings[0], numcia, "2");
            }
            else{
                sta = conn.filtros("5530304562", numcia, "2");
            }

            // A "FALLO_CONEXION" result becomes "error". onPostExecute acts only on "OK", so any
            // other status leaves the grid empty and formato unchanged.
            if(sta.equals("FALLO_CONEXION")){
                sta = "error";
            }


            return  sta;
        }

        @Override
        protected void onPostExecute(String sta) {
            if (sta.equals("OK")){
                list = new ArrayList<>();

                if(strPerfil.equalsIgnoreCase("ED")) {
                    // ED profile: one entry per "~"-separated piece of CADENASEDVP; an empty
                    // preference still yields one entry whose name is "".
                    String cad[] = strCadenas.split("~");
                    for (String adi : cad) {
                        list.add(new FiltroFPOJO(adi, true,false));
                    }
                }
                else {
                    // Any other profile uses the list that Conexion holds statically after the
                    // filtros call.
                    list = Conexion.getListaFiltM();
                }

                if(dash.equalsIgnoreCase("S")){
                    for(FiltroFPOJO fil:list){
                        String id = fil.getNombre();
                        // Breaking right after the removal keeps the for-each iterator from
                        // throwing ConcurrentModificationException; only the first "NED" entry is
                        // removed.
                        if(id.equalsIgnoreCase("NED")){
                            list.remove(fil);
                            break;
                        }
                    }
                }

                adapterF = new AdapterFiltro(ConfMapa.this, list);
                adapterF.notifyDataSetChanged();
                lista.setAdapter(adapterF);

                // Appends the names already checked on load, so saving without clicking still
                // sends the loaded selection.
                for(int i = 0; i < list.size(); i++) {
                    if(list.get(i).isCheckBox()) {
                        formato = formato + list.get(i).getNombre()+"-";
                    }
                }
            }


        }
    }

    /**
     * Same shape as Filtros, but for territories through Conexion.filtrosTerritorios; it fills
     * listaTerri and seeds territorio.
     */
    private class FiltrosTerritorio extends AsyncTask<String,Void,String> {
        private Activity activity;
        private String numcia;

        public FiltrosTerritorio(Activity activity, String numcia) {
            this.activity = activity;
            this.numcia = numcia;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            Conexion conn = new Conexion(activity);
            String sta;
            if(!dash.equalsIgnoreCase("S")) {
                sta = conn.filtrosTerritorios(strings[0], numcia, "2");
            }else{
                sta = conn.filtrosTerritorios("5530304562", numcia, "2");
            }

            // As in Filtros, only "OK" leads to any change on the main thread.
            if(sta.equals("FALLO_CONEXION")){
                sta = "error";
            }

            return  sta;
        }

        @Override
        protected void onPostExecute(String sta) {
            if (sta.equals("OK")){
                listTerri = Conexion.getListaFiltT();

                adapterTerri = new AdapterFiltro(ConfMapa.this, listTerri);
                adapterTerri.notifyDataSetChanged();
                listaTerri.setAdapter(adapterTerri);
                // The flag is reset to "S" on every successful load, whatever the loaded check
                // states are.
                banderaTerri = "S";

                for(int i = 0; i < listTerri.size(); i++) {
                    if(listTerri.get(i).isCheckBox()) {
                        territorio = territorio + listTerri.get(i).getNombre()+"-";
                    }
                }
            }

        }
    }
}
