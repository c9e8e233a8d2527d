/*
 * Collects a search radius, check-in states, a format and a chain, and returns them as extras of a
 * RESULT_OK intent. The format and chain come from two fragments in a tab host; this activity
 * implements their listener interface, so values arrive through someEvent. The check-in grid and
 * the radius bar are handled directly in onCreate. The bar writes its value into the text box, and
 * saving is refused when the box does not hold a number.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.FiltroAAdapter;
import actin.mx.com.CPRRetail.fragment.FragmentFiltroCad;
import actin.mx.com.CPRRetail.fragment.FragmentFiltroFormato;
import actin.mx.com.CPRRetail.pojo.FiltroAPOJO;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.util.ArrayList;

public class Configuracion extends AppCompatActivity implements FragmentFiltroFormato.onSomeEventListener,
        FragmentFiltroCad.onSomeEventListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_configuracion);

        spfFiltros = getSharedPreferences("FORMATO", Context.MODE_PRIVATE);
        shpEdtFiltros = spfFiltros.edit();

        gvwApertura = findViewById(R.id.gvwApertura);

        FiltroAPOJO checkIn = new FiltroAPOJO("A", "Con Check In", true);
        FiltroAPOJO checkInN = new FiltroAPOJO("Z", "No Aplica Check In", true);
        FiltroAPOJO checkInNo = new FiltroAPOJO("N", "Sin Check In", true);
        FiltroAPOJO checkInP = new FiltroAPOJO("P", "PDV en proceso de Apertura", true);

        lstFilPojo.add(checkIn);
        lstFilPojo.add(checkInN);
        lstFilPojo.add(checkInNo);
        lstFilPojo.add(checkInP);

        adapter = new FiltroAAdapter(this, lstFilPojo);
        gvwApertura.setAdapter(adapter);

        for (FiltroAPOJO item :lstFilPojo){
            // The starting value is the four ids with no separator, "AZNP". After any click it is
            // rebuilt with "-" after each checked id, e.g. "A-N-P-".
            apertura +=item.getId();
        }

        gvwApertura.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FiltroAPOJO fpojo = lstFilPojo.get(position);
                fpojo.setCheckBox(!fpojo.isCheckBox());

                adapter.notifyDataSetChanged();
                apertura = "";
                for(int i = 0; i < lstFilPojo.size(); i++) {
                    if(lstFilPojo.get(i).isCheckBox()) {
                        apertura+=lstFilPojo.get(i).getId()+"-";
                    }
                }
            }
        });


        someEvent("1,todos");


        FragmentTabHost tabHost = findViewById(android.R.id.tabhost);
        // The tab host must be set up with its container before tabs are added. Each tab then
        // creates its fragment class inside realtabcontent.
        tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        tabHost.addTab(tabHost.newTabSpec("FORMATO").setIndicator(getTabIndicator("FORMATO")), FragmentFiltroFormato.class, null);
        tabHost.addTab(tabHost.newTabSpec("CADENA").setIndicator(getTabIndicator("CADENA")), FragmentFiltroCad.class, null);


        txt_kms = findViewById(R.id.PantallaConfiguracion_Textview_kms);
        seekbar = findViewById(R.id.PantallaConfiguracion_Seekbar);

        // Bar movement updates the text box; the empty TextWatcher below means typing never moves
        // the bar.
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
        txt_kms.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // As in the map settings screen, the max is set before the initial progress so values
        // above 100 are not clamped.
        seekbar.setMax(1000);
        Bundle bundle = getIntent().getExtras();
        int kms = bundle.getInt("Kms", 5);
        seekbar.setProgress(kms);
        txt_kms.setText(seekbar.getProgress()+"");
        ((Button) findViewById(R.id.guardarConf)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                int radio;
                try {
                    radio = Integer.parseInt(txt_kms.getText().toString());
                } catch (NumberFormatException e) {
                    // A non-numeric radius returns without setting a result, so the activity stays
                    // open and nothing is sent.
                    return;
                }
                intent.putExtra("RADIO", radio);
                intent.putExtra("FORMATO", formato);
                intent.putExtra("CADENA", cadena);
                intent.putExtra("APERTURA", apertura);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Builds a tab label from tabs_title inflated with no parent, with the title at text size 10
     * in scaled pixels.
     */
    private View getTabIndicator(String title) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabs_title, null);
        TextView tv = view.findViewById(R.id.save_tab);
        tv.setText(title);
        tv.setTextSize(10f);
        return view;
    }


    @Override
    public void someEvent(String s) {
        // "2,<value>" sets formato and saves it as "Formatos" in the FORMATO preferences; any
        // other first part sets cadena. Only the piece after the first comma is kept, so "2,a,b"
        // stores "a". A string without a comma is used whole, so "2" alone sets formato to "2".
        String x[] = s.split(",");
        if (s.split(",").length > 1){

            if (x[0].equalsIgnoreCase("2")){

                formato = s.split(",")[1];
                shpEdtFiltros.putString("Formatos",s.split(",")[1]);
                shpEdtFiltros.apply();

            }else
            {
                cadena = s.split(",")[1];
            }

        }
        else{

            if (x[0].equalsIgnoreCase("2")){
                formato = s;
                shpEdtFiltros.putString("Formatos",s);
                shpEdtFiltros.apply();
            }else{
                cadena = s;
            }

        }
    }

    View viewfo;
    SharedPreferences spfFiltros;
    SharedPreferences.Editor shpEdtFiltros;
    /**
     * Only apertura gets "" here; formato and cadena start null until someEvent assigns them.
     */
    String formato,cadena,apertura = "";
    private InputMethodManager mostrar;
    FiltroAAdapter adapter;
    GridView gvwApertura;
    EditText txt_kms;
    SeekBar seekbar;
    ArrayList<FiltroAPOJO> lstFilPojo = new ArrayList<>();
    private BottomSheetScreenShot bottomSheetScreenShot;


    /**
     * Shows a new non-cancelable bottom sheet on each screenshot unless the current one is still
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

    public void onScreenCapturedWithDeniedPermission() { }



    @Override
    protected void onStart() {
        super.onStart();
        // Screenshot detection runs only between onStart and onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
