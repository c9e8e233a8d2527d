/*
 * Shows a portrait list of channels, each with its products and percentages. On create it puts the
 * user name from the intent extras in a label, styles the toolbar and system bars, and starts a
 * background task. That task reads every separated-channel record, looks up each one's product
 * rows, and folds them into one bean per channel. It builds the adapter off the UI thread, and its
 * post-execute step either attaches the adapter or shows a "Sin Datos" toast. Screenshot detection
 * runs only between onStart and onStop, and a capture opens a non-cancelable bottom sheet.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.AdapterRecyclerCanales;
import actin.mx.com.CPRRetail.bean.CanalesBean;
import actin.mx.com.CPRRetail.dao.CanalesDAO;
import actin.mx.com.CPRRetail.dao.CanalesSeparadosDAO;
import actin.mx.com.CPRRetail.pojo.CanalesPOJO;
import actin.mx.com.CPRRetail.pojo.CanalesSeparadosPOJO;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.util.ArrayList;
import java.util.List;

public class CanalesCIS extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private AdapterRecyclerCanales adapterRecyclerCanales;
    private RecyclerView recyclerView;

    private BottomSheetScreenShot bottomSheetScreenShot;

    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        setContentView(R.layout.activity_canales_cis);

        Bundle extras  = getIntent().getExtras();
        TextView usu = findViewById(R.id.usuarioCanal);
        try {
            // If the activity was started without extras, extras is null, so this call throws and
            // the catch leaves the label blank.
            usu.setText(extras.getString("nombreUsu"));
        }catch (Exception e){
            e.printStackTrace();
            usu.setText("");
        }

        //para el tolbar
        Toolbar myToolbar = findViewById(R.id.tool_canal);
        setSupportActionBar(myToolbar);
        if(getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        myToolbar.setNavigationIcon(R.drawable.back_norm);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.blanco));

        setTitle("CANALES");
        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.negro));

        window.setNavigationBarColor(getResources().getColor(R.color.negro));
        recyclerView  =findViewById(R.id.recyclerCis);
        // The task is started only after recyclerView has been looked up, because onPostExecute
        // sets the adapter on that field.
        AnadiendoAperturas  usu1 = new AnadiendoAperturas();
        usu1.execute();
    }



    /**
     * doInBackground runs on a worker thread, while onPreExecute and onPostExecute run on the UI
     * thread. The two sides talk only through the returned "ok"/"no" string and the
     * adapterRecyclerCanales field.
     */
    private class AnadiendoAperturas extends AsyncTask<String,Void,String> {
        private ProgressDialog dialog;
        @Override
        protected String doInBackground(String... strings) {
            List<CanalesPOJO> canal;
            CanalesDAO canalesDAO = new CanalesDAO();
            CanalesSeparadosDAO  canalesSeparadosDAO = new CanalesSeparadosDAO();
            List<CanalesSeparadosPOJO> cis = canalesSeparadosDAO.obtieneTodo();
            ArrayList<CanalesBean> productoList = new ArrayList<CanalesBean>();

            // With no separated-channel records the method returns "no" and the adapter is never
            // built, so onPostExecute shows the toast instead of touching the list.
            if(cis.size()>0){
                for(int con=0;con<cis.size();con++){
                    canal = canalesDAO.obtieneCanal(cis.get(con).getCanales());
                    // A channel whose lookup returns no product rows gets no bean, so the list can
                    // be shorter than cis. If every lookup is empty, the result is still "ok" with
                    // an empty list.
                    if(canal.size()>0){
                        CanalesBean canalstmp = new CanalesBean();
                        for(int cont=0;cont<canal.size();cont++) {
                            // The first row's value is set as is and later rows are appended after
                            // "~". For example, rows (A, 10) and (B, 20) give producto "A~B" and
                            // porcentaje "10~20", one bean for the whole channel.
                            if (canalstmp.getProducto() == null) {
                                canalstmp.setProducto(canal.get(cont).getProducto());
                            }else{
                                canalstmp.setProducto(canalstmp.getProducto()+ "~"+canal.get(cont).getProducto());
                            }
                            if(canalstmp.getPorcentaje()==null){
                                canalstmp.setPorcentaje(canal.get(cont).getPorcentaje());
                            }else{
                                canalstmp.setPorcentaje(canalstmp.getPorcentaje()+"~"+canal.get(cont).getPorcentaje());
                            }
                        }
                        canalstmp.setCanal(cis.get(con).getCanales());
                        productoList.add(canalstmp);
                    }
                }
                // The adapter is only created here; attaching it to the RecyclerView is left to
                // onPostExecute on the UI thread.
                adapterRecyclerCanales = new AdapterRecyclerCanales(productoList,CanalesCIS.this);
                return "ok";
            }
            return "no";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(CanalesCIS.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Cargando Graficas");
            dialog.show();

        }
        @Override
        protected void onPostExecute(String varIfo) {
            super.onPostExecute(varIfo);
            if(varIfo.equals("ok")) {

                recyclerView.setAdapter(adapterRecyclerCanales);
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                recyclerView.setHasFixedSize(true);
            }else {
                Toast.makeText(CanalesCIS.this,"Sin Datos",Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on both the data and no-data branches, since it was
            // made non-cancelable in onPreExecute.
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The toolbar's up arrow finishes with the same slide animation as the back key in
            // onKeyDown.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch(keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onScreenCaptured(String screenshotPath) {
        // A new sheet is created only when none exists or the current one is not visible, so
        // repeated captures don't stack sheets.
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot. setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        } else {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot. setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection starts here and stops in onStop, so captures are reported only while the
        // activity is visible.
        screenshotDetectionDelegate.startScreenshotDetection();

    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
