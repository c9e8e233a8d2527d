/*
 * Lets the user choose a search radius and a format, then returns both to the calling activity.
 * The radius is kept on a seek bar from 0 to 2500 and mirrored in a text box; each one updates the
 * other, the bar through its change listener and the box through Enter. The format string comes
 * from the tab fragments through someEvent. The save button packs the radius and format into the
 * result intent as RADIO and FORMATO with RESULT_OK. Screenshot detection runs only between
 * onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.fragment.FragmentFiltroCad;
import actin.mx.com.CPRRetail.fragment.FragmentFiltroFormato;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTabHost;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

public class ConfiguracionAnt extends AppCompatActivity implements FragmentFiltroFormato.onSomeEventListener,
        FragmentFiltroCad.onSomeEventListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    private BottomSheetScreenShot bottomSheetScreenShot;

    SeekBar seekbar;
    EditText txt_kms;
    /**
     * Stays null until a fragment calls someEvent, and is sent as it is when the user saves.
     */
    String formato;

    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity and reset the
        // bar to its starting value.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_configuracion);
        FragmentTabHost mTabHost = findViewById(android.R.id.tabhost);
        // FragmentTabHost needs setup before any addTab; each tab's fragment is placed in
        // realtabcontent.
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        // The same text serves as the tab tag and the label, and no arguments are passed to the
        // fragment class.
        mTabHost.addTab(mTabHost.newTabSpec("FORMATO").setIndicator(getTabIndicator("FORMATO")),
                FragmentFiltroFormato.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("CADENA").setIndicator(getTabIndicator("CADENA")),
                FragmentFiltroCad.class, null);

        txt_kms = findViewById(R.id.PantallaConfiguracion_Textview_kms);
        // The box starts unfocusable, so the keyboard does not open on it by itself.
        txt_kms.setFocusable(false);

        seekbar = findViewById(R.id.PantallaConfiguracion_Seekbar);
        // All three callbacks write the current value, so the box follows the bar while it is
        // dragged and after any setProgress call.
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar arg0) {
                // The "" + turns the int into a String; an int passed to setText would be read as
                // a string resource id.
                txt_kms.setText("" + seekbar.getProgress());
            }

            public void onStartTrackingTouch(SeekBar arg0) {
                txt_kms.setText("" + seekbar.getProgress());
            }

            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                txt_kms.setText("" + seekbar.getProgress());
            }
        });

        txt_kms.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter is handled, so the key-up does not run it a second
                // time; other keys return false and are typed normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && keyCode == KeyEvent.KEYCODE_ENTER) {
                    // An empty field is turned into "0" so parseInt has a number; out-of-range text
                    // leaves the bar as it is and puts its value back in the text box, and the
                    // SeekBar clamps values above 2500.
                    if(txt_kms.getText().toString().isEmpty()){txt_kms.setText("0");}
                    try {
                        seekbar.setProgress(Integer.parseInt(txt_kms.getText().toString()));
                    } catch (NumberFormatException e) {
                        txt_kms.setText(seekbar.getProgress() + "");
                    }
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard once the value has been applied.
                    inputManager.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                    return true;
                }
                return false;
            }
        });

        // The listener is already attached, so setProgress(5) fires onProgressChanged; the bar and
        // the box both start at 5.
        seekbar.setMax(2500);
        seekbar.setProgress(5);

        txt_kms.setText("" + seekbar.getProgress());

        Button guardar = findViewById(R.id.guardarConf);
        guardar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent resultIntent = new Intent();
                // The radius is read from the bar rather than the box, so text that was typed but
                // not confirmed with Enter is ignored.
                resultIntent.putExtra("RADIO", seekbar.getProgress());
                resultIntent.putExtra("FORMATO", formato);
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        });
    }

    private View getTabIndicator(String str) {
        // Inflated with no parent, so the tabs_title layout becomes a standalone view for the tab
        // indicator.
        View view = LayoutInflater.from(this).inflate(R.layout.tabs_title, null);
        TextView tv = view.findViewById(R.id.save_tab);
        tv.setText(str);
        // setTextSize(float) uses sp units.
        tv.setTextSize(10);
        return view;
    }

    @Override
    public void someEvent(String s) {
        formato = s;
    }


    /**
     * A new sheet is made only when none exists or the last one is no longer visible, so repeated
     * captures never stack sheets; setCancelable(false) stops the user from dismissing it by back
     * or an outside touch.
     */
    @Override
    public void onScreenCaptured(String path) {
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
        // Detection starts here and stops in onStop, so captures are only reported while the
        // activity is visible.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
