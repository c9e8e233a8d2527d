/*
 * Menu screen that shows headline totals and opens the section screens. onCreate sets up a toolbar
 * without a title, sends three image buttons to this activity's onClick, and launches CargaTotal,
 * which fetches a comma-separated reply through Conexion.TotalDatos and fills three text views.
 * onClick maps the tapped view to a section key and opens VistaPorCanal for "EBS" or
 * RealTimePrincipal for any other key, passing the key as the "seccion" extra. CargaTotal holds
 * the activity only weakly, and onDestroy cancels it and closes its dialog. Screenshot detection
 * follows the same start/stop pattern as the section screens.
 */
package actin.mx.com.CPRRetail.ReailTime;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;

public class SeccionesReal extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    private TextView totPost,totPre,fechTot;
    private BottomSheetScreenShot bottomSheetScreenShot;
    private Conexion con;
    /**
     * Kept as a field so onDestroy can cancel the task and close its dialog.
     */
    private CargaTotal cargaTotal;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_secciones_real);
        Toolbar toold=findViewById(R.id.tool_real_fragment);
        setSupportActionBar(toold);
        if (getSupportActionBar()!=null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        ImageView back=findViewById(R.id.back_frag_real);
        totPost=findViewById(R.id.totPost);
        totPre=findViewById(R.id.totPre);
        fechTot=findViewById(R.id.fechaTot);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
            }
        });
        ImageView cardView,aviances,kpis;
        cardView=findViewById(R.id.regReal);
        aviances=findViewById(R.id.canReal);
        kpis=findViewById(R.id.visCan);
        // All three buttons share onClick, which picks the section by view id.
        cardView.setOnClickListener(this);
        aviances.setOnClickListener(this);
        kpis.setOnClickListener(this);
        cargaTotal=new CargaTotal(this);
        cargaTotal.execute();
    }


    @Override
    public void onClick(View v) {
        // Stays empty for any other id, and an empty key falls into the else branch, opening
        // RealTimePrincipal with an empty section.
        String seccion="";
        switch (v.getId()){
            case R.id.regReal:
                seccion="REGIONALES";
                break;
            case R.id.canReal:
                // Spaces are sent as %20; RealTimePrincipal turns them back into spaces for its
                // title.
                seccion="DESARROLLO%20DE%20CANALES";
                break;
            case R.id.visCan:
                seccion="EBS";
                break;
        }
        // Only the kpis button (visCan) yields "EBS" and goes to VistaPorCanal.
        if (seccion.equalsIgnoreCase("EBS")){
            Intent intent=new Intent(this, VistaPorCanal.class);
            intent.putExtra("seccion",seccion);
            // Launched with startActivity, so result codes set by these screens are not delivered
            // to this activity.
            startActivity(intent);
        }else{
            Intent intent=new Intent(this, RealTimePrincipal.class);
            intent.putExtra("seccion",seccion);
            startActivity(intent);
        }
    }
    private class CargaTotal extends AsyncTask<String,String,String>{
        /**
         * The weak reference lets a destroyed activity be collected while the task is pending;
         * each phase re-reads it and skips its work when it is gone.
         */
        private WeakReference<Activity> mActivity;
        private Activity activity;
        private ProgressDialog dialog;
        CargaTotal(Activity activity){
            mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activity = mActivity.get();
            // If the activity is already gone the dialog is never created and stays null.
            if(activity!=null){
                dialog=new ProgressDialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setMessage("Obteniendo Fotos");
                dialog.show();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            activity = mActivity.get();
            if (activity!=null){
                if (con==null){
                    con=new Conexion(activity);
                }
                // The connection is created lazily and stored on the outer activity, so later
                // calls reuse it.
                return con.TotalDatos();
            }else{
                // Placeholder reply for a vanished activity; onPostExecute checks the reference
                // again and ignores it then.
                return "conexion";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            activity=mActivity.get();
            if (activity!=null){
                // The dialog exists here because the activity was present in onPreExecute as well.
                dialog.dismiss();
                if (s.equalsIgnoreCase("FALLO_CONEXION")){
                    Toast.makeText(activity,"No se pudo conetar al servidor intente de nuevo",Toast.LENGTH_SHORT).show();
                }else{
                    // Response format: totPost,totPre,fecha
                    try{
                        // Each field is guarded on its own, so "120,80" has no third element:
                        // index 2 throws, is caught and the date is cleared, while both totals are
                        // still set below.
                        String fecha=s.split(",")[2];
                        fechTot.setText(fecha);
                    }catch (Exception e){
                        e.printStackTrace();
                        fechTot.setText("");
                    }
                    try{
                        totPost.setText(s.split(",")[0]);
                    }catch (Exception e){
                        e.printStackTrace();
                        totPost.setText("");
                    }
                    try{
                        totPre.setText(s.split(",")[1]);
                    }catch (Exception e){
                        e.printStackTrace();
                        totPre.setText("");
                    }

                }
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event still reaches super.onKeyDown after finish(), because true is not returned
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * A new sheet is created only when none exists or the last one is hidden, so captures while it
     * is showing add nothing.
     */
    @Override
    public void onScreenCaptured(String s) {
        if (bottomSheetScreenShot!=null){
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot=BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(),"");
            }
        }else{
            bottomSheetScreenShot=BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(),"");
        }
    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Active only between onStart and onStop, so captures are reported only while the screen
        // is visible.
        this.screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.screenshotDetectionDelegate.stopScreenshotDetection();
    }

    @Override
    protected void onDestroy() {
        if (cargaTotal!=null){
            // With cancel(false) a running doInBackground finishes, but AsyncTask then skips
            // onPostExecute, so the dialog would never be dismissed; it is closed here instead.
            cargaTotal.cancel(false);
            if (cargaTotal.dialog!=null && cargaTotal.dialog.isShowing()){
                cargaTotal.dialog.dismiss();
            }
        }
        super.onDestroy();
    }

}
