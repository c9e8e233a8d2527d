/*
 * Shows a two-column grid of photo slots for one indicator, with no upper limit on their number.
 * onCreate loads the indicator's stored images through ImagenesDAO into FotosLimitadasBean slots.
 * It then appends one empty slot for the next photo, numbered from the "idSugarImagen" preference
 * plus 1, whether or not anything was loaded. Image results with request code 1 and RESULT_OK are
 * forwarded to AdapterRecyclerFotos. Leaving through the toolbar home button or the back key
 * reloads the stored photos and returns their count together with idConta, and screenshot
 * detection runs between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.AdapterRecyclerFotos;
import actin.mx.com.CPRRetail.bean.FotosLimitadasBean;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.util.ArrayList;
import java.util.List;

public class FotosIlimitadas extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    //CONSTANTE PARA ALMACENAR LAS SESIONES DE SUGAR.
    private static final String MySAVED="Almacenado";

    //VARIABLE DE LA CLASE ADAPTADORA.
    private AdapterRecyclerFotos adapterFotos;

    //VARIABLE PARA VERIFICAR LA CAPUTURA DE PANTALLA.
    private ScreenshotDetectionDelegate screenshotDetectionDelegate;
    /**
     * Last bottom sheet shown for a screenshot; onScreenCaptured checks it so that a second sheet
     * is not opened while one is visible.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;

    //VARIABLE DE ALMACENAMIENTO DE IMAGENES.
    private ImagenesDAO imagenesDAO;
    private ImagenesPOJO imagenesPOJO;
    /**
     * Holds the indicator's stored photos, loaded in onCreate and loaded again on exit to count
     * them.
     */
    private List<ImagenesPOJO> imagenesPOJOList;

    //VARIABLE DE LOS METODOS ADAPTADORES
    private ArrayList<FotosLimitadasBean> arrayList;

    //ATRIBUTOS DE LA CLASE.
    private String idIndicador;
    private int totalFot=0;
    /**
     * Read from "idCantidad" and passed back unchanged under the same key when the screen exits.
     */
    private int idConta;

    //CONSTRUCTOR DE LA CLASE.
    public FotosIlimitadas(){
        // The delegate is created before onCreate and only listens between onStart and onStop.
        screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
        imagenesDAO=new ImagenesDAO();
        imagenesPOJOList=new ArrayList<>();
        arrayList=new ArrayList<>();
        totalFot=0;
    }

    //METODO PARA CREAR EL ACTIVITI DE LA VISTA.
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        ThemeUtils.setTheme(2);
        ThemeUtils.onActivityCreateSetTheme(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_fotos_ilimitadas);

        //VARIABLE DEL ADAPTADOR.
        RecyclerView recyclerView;

        //VARIABLE DE LA CLASE PREFENCE PARA LA SESIONS DE SUGAR.
        SharedPreferences sharedPref;

        //REFERENCIA DE LA VISTA.
        recyclerView=findViewById(R.id.listaFotos);

        //VARIABLES DE SESSION DE SUGAR.
        sharedPref = getSharedPreferences(MySAVED,MODE_PRIVATE);
        sharedPref.edit();

        //VARIABLES DE LA CONSTRUCCION E INICIO DEL ADAPTADOR.
        Bundle bundle=getIntent().getExtras();
        // No cap extra is read here, so every stored row for the indicator becomes a slot. The
        // extras bundle must be present, because it is read without a null check.
        idIndicador=bundle.getString("idIndicador");
        idConta=bundle.getInt("idCantidad");

        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar2);
        setSupportActionBar(toolbar);

        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationIcon(R.drawable.back_norm);
        }

        //VALIDACION DE LAS VARIABLES DE LAS FOTOS.
        if(imagenesDAO.count()>0){
            try {
                // Exceptions are only printed, and any slots added before the failure stay in
                // arrayList.
                imagenesPOJOList=imagenesDAO.obtieneFoto(idIndicador);

                if (imagenesPOJOList.size()>0){
                    for (int i=0;i<imagenesPOJOList.size();i++) {
                        if (imagenesPOJOList!=null){
                            // Only rows whose indicator matches, ignoring case, become slots.
                            if (imagenesPOJOList.get(i).getIdindicador().equalsIgnoreCase(idIndicador)) {
                                FotosLimitadasBean fotos = new FotosLimitadasBean();
                                fotos.setNumImagen(imagenesPOJOList.get(i).getNumero());
                                fotos.setBase(imagenesPOJOList.get(i).getBase());
                                fotos.setCondicion(imagenesPOJOList.get(i).getResultado());
                                arrayList.add(fotos);
                            }
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // This slot is added every time, so the grid always ends with one empty slot. For example,
        // 3 stored photos give 4 items.
        FotosLimitadasBean fotos = new FotosLimitadasBean();
        // The slot number is the stored counter plus 1, so a counter of 5 gives 6, and a missing
        // counter gives 1.
        fotos.setNumImagen(sharedPref.getInt("idSugarImagen",0)+1);
        fotos.setBase("");
        fotos.setCondicion("");
        arrayList.add(fotos);

        // Unlike the capped screen, this adapter receives no limit, only the slots and the
        // indicator.
        adapterFotos = new AdapterRecyclerFotos(this,arrayList,idIndicador);
        recyclerView.setAdapter(adapterFotos);
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager1);
    }

    //METODO PARA CONFIGURAR LOS RESULTADOS DE LA IMAGEN.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK is handled; any other code or result is dropped
        // silently.
        switch (requestCode){
            case 1:
                if(resultCode== RESULT_OK){
                    if(adapterFotos!=null){
                        // Missing extras fall back to 0 or false before they reach the adapter;
                        // the adapter receives no scanned-code argument.
                        adapterFotos.onActivityResult(requestCode, resultCode, data, data.getIntExtra("posicion",0), data.getIntExtra("idLista",0), data.getBooleanExtra("again",false), data.getIntExtra("posiArreglo",0));
                    }else{
                        Toast.makeText(this,"No se pudo obtener la imagen intente de nuevo",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

    }

    //METODO PARA DETECTAR LAS OPCIONES DEL MENU DEL TOOLBAR.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The list is reloaded from storage, so "contadorFotos" includes the photos saved
                // while this screen was open.
                imagenesPOJOList=imagenesDAO.obtieneFoto(idIndicador);

                Intent mIntent = new Intent();
                mIntent.putExtra("idCantidad",idConta);
                mIntent.putExtra("contadorFotos",imagenesPOJOList.size());
                setResult(RESULT_OK, mIntent);
                finish();
                // Called right after finish to replace the default exit transition with the slide
                // animation.
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //METODO PARA DETECTAR AL BOTÓN DE REGRESAR.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the toolbar home exit, so both paths return the same "idCantidad"
        // and "contadorFotos" extras.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            imagenesPOJOList=imagenesDAO.obtieneFoto(idIndicador);

            Intent mIntent = new Intent();
            mIntent.putExtra("idCantidad",idConta);
            mIntent.putExtra("contadorFotos",imagenesPOJOList.size());
            setResult(RESULT_OK, mIntent);
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        // The menu key is consumed and does nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //METODOS PARA DETECTAR LA CAPTURA DE PANTALLA.
    @Override
    public void onScreenCaptured(String s) {
        // A new non-cancelable sheet is shown only when none exists yet or the previous one is no
        // longer visible, so repeated screenshots do not stack sheets.
        if (bottomSheetScreenShot!= null) {
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot=BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        } else{
            bottomSheetScreenShot=BottomSheetScreenShot.newInstance();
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
        // Detection is active only while the activity is started, and onStop turns it off again.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
    //FIN DE LOS METODOS PARA DETECTAR LA CAPTURA DE PANTALLA.

}
