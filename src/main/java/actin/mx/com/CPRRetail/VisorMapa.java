/*
 * Hosts a portrait screen that shows one of several fragments in a single container, chosen by the
 * selItem extra, and watches for screenshots while the screen is visible. onCreate picks a theme
 * from the stored CODASIS role, reads PTN and the optional dash value, then calls SelectItem,
 * which attaches the fragment after a short delay. Back returns from the detail or gallery view to
 * the Apertura screen and otherwise closes the activity. The toolbar home button returns from the
 * detail, apertura or map view to the gallery and otherwise closes the activity.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.fragment.FragmentCheck;
import actin.mx.com.CPRRetail.fragment.FragmentDetalle;
import actin.mx.com.CPRRetail.fragment.FragmentFotosGlobal;
import actin.mx.com.CPRRetail.fragment.FragmentMapa;
import actin.mx.com.CPRRetail.fragment.FragmentNiveles;
import actin.mx.com.CPRRetail.fragment.FramgentMapaRastreo;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

public class VisorMapa extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private String ptn;
    SharedPreferences preferences;
    private BottomSheetScreenShot bottomSheetScreenShot;
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    /**
     * Captured when the instance is constructed and checked only in onCreate.
     */
    int currentapiVersion = android.os.Build.VERSION.SDK_INT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        preferences = getSharedPreferences("MyPrefs", 0);
        // Here SID, COORD and COORDCAD all map to theme 2; any other role maps to 1, including a
        // missing key. Nothing is set below Lollipop.
        if (currentapiVersion >= Build.VERSION_CODES.LOLLIPOP){
            if (preferences.getString("CODASIS", "").equals("SID")){
                ThemeUtils.setTheme(2);
                ThemeUtils.onActivityCreateSetTheme(this);
            }
            else if (preferences.getString("CODASIS", "").equals("COORD") || preferences.getString("CODASIS", "").equals("COORDCAD")){
                ThemeUtils.setTheme(2);
                ThemeUtils.onActivityCreateSetTheme(this);
            }else {
                ThemeUtils.setTheme(1);
                ThemeUtils.onActivityCreateSetTheme(this);
            }
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_visor);

        ptn = preferences.getString("PTN","");

        // Defaults to 3 (Apertura) when the activity starts without extras, since getExtras then
        // returns null and the exception is swallowed. When extras exist but have no selItem key,
        // getInt returns 0 and the gallery opens instead.
        int selItem = 3;
        try{
            selItem = getIntent().getExtras().getInt("selItem");
        }catch (Exception ex){}

        // dash stays empty when there are no extras; when extras exist without the key, getString
        // yields null, and case 1 passes that on.
        String dash = "";

        try{
            dash = getIntent().getExtras().getString("dash");
        }catch (Exception ex){}

        SelectItem(selItem,dash);

    }

    /**
     * Maps selItem to a fragment and a title; only case 1 puts anything in args, namely the dash
     * string. Unknown values hit default and leave the current screen untouched.
     */
    public void SelectItem(int selItem,String dash){
        Fragment fragment = null;
        final Bundle args = new Bundle();

        switch (selItem){
            default:
                fragment = null;


                break;
            case 0:
                fragment= new FragmentFotosGlobal();
                setTitle("Galeria");
                break;
            case 1:
                fragment = new FragmentMapa();
                args.putString("dash",dash);
                setTitle("Mapa");
                break;
            case 2:
                fragment = new FragmentDetalle();
                setTitle("Detalle del Punto");
                break;
            case 3:
                // Case 3 shows FragmentNiveles under the title Apertura, and back returns here
                // from the detail and gallery views.
                fragment = new FragmentNiveles();
                setTitle("Apertura");
                break;
            case 4:
                fragment = new FragmentCheck();
                setTitle("CheckList");
                break;
            case 5:
                fragment = new FramgentMapaRastreo();
                setTitle("Mapa");
        }

        if (fragment != null) {
            final Fragment finalFragment = fragment;
            // Attached 280 ms later with replace and no back stack, so until it runs,
            // findFragmentById on contenido_1 returns the previous fragment, or null right after
            // onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finalFragment.setArguments(args);
                    getFragmentManager().beginTransaction()
                            .replace(R.id.contenido_1, finalFragment)
                            .commitAllowingStateLoss();
                }
            }, 280);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.contenido_1);
            // Back never reaches super: the detail and gallery views go to case 3, and any other
            // fragment, or an empty container, finishes the activity.
            if (currentFragment instanceof FragmentDetalle){
                SelectItem(3,"");
                return true;
            }
            if (currentFragment instanceof FragmentFotosGlobal){
                SelectItem(3,"");
                return true;
            }
            else
            {
                salida();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes with finish only, with no custom transition.
     */
    public void salida(){
        finish();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            default:
                return super.onOptionsItemSelected(item);

            // Home sends FragmentDetalle, FragmentNiveles and FragmentMapa back to the gallery at
            // case 0; any other fragment closes the activity and then falls through to the super
            // call below.
            case android.R.id.home:
                FragmentManager fragmentManager = getFragmentManager();
                Fragment currentFragment = fragmentManager.findFragmentById(R.id.contenido_1);
                if (currentFragment instanceof FragmentDetalle){
                    SelectItem(0,"");
                    return true;
                }
                else if (currentFragment instanceof FragmentNiveles){
                    SelectItem(0,"");
                    return true;
                }
                else if  (currentFragment instanceof FragmentMapa)
                {
                    SelectItem(0,"");
                    return true;
                }
                else{
                    salida();
                }

        }


        return super.onOptionsItemSelected(item);

    }

    @Override
    public void onScreenCaptured(String path) {
        // A new non-cancelable sheet is shown only when none exists or the last one is hidden,
        // which keeps repeated captures from stacking sheets.
        if (bottomSheetScreenShot!=null){
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot  = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }
        else{
            bottomSheetScreenShot  = BottomSheetScreenShot.newInstance();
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
        // Started and stopped with the activity's visible lifecycle, so no captures are reported
        // while the activity is stopped.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
