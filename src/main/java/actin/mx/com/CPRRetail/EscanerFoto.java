/*
 * Shows a two-column grid of photo slots for one indicator, where each slot can hold an image and
 * a scanned code, and caps the slots at a count passed in by the caller. onCreate loads the
 * indicator's stored images through ImagenesDAO and turns each into a FotosLimitadasBean. When
 * fewer rows than the cap exist, it appends one empty slot numbered from the "idSugarImagen"
 * preference. Image results (request code 1) and ZXing scan results (any other code) come back
 * through onActivityResult and are handed to AdapterRecyclerFotosEscaner, but a scanned value
 * already held by a stored row is rejected first. Leaving through the toolbar or the back key
 * returns the indicator's current photo count and idConta to the caller, and screenshot detection
 * runs between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.AdapterRecyclerFotosEscaner;
import actin.mx.com.CPRRetail.bean.FotosLimitadasBean;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the screenshot listener so that the delegate built in the constructor can call back
 * into this activity.
 */
public class EscanerFoto extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    //CONSTANTE PARA ALMACENAR LAS SESIONES DE SUGAR.
    private static final String MySAVED="Almacenado";

    //VARIABLE DE LA CLASE ADAPTADORA.
    private AdapterRecyclerFotosEscaner adapterFotos;

    //VARIABLE DE LA CLASE DE LOS EVENTOS DEL ESCANER.
    private IntentResult result;

    //VARIABLE PARA VERIFICAR LA CAPUTURA DE PANTALLA.
    private ScreenshotDetectionDelegate screenshotDetectionDelegate;
    /**
     * Last bottom sheet shown for a screenshot; onScreenCaptured checks it so that a second sheet
     * is not opened while one is still visible.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;

    //VARIABLE DE ALMACENAMIENTO DE IMAGENES.
    private ImagenesDAO imagenesDAO;
    /**
     * Scratch reference to the row being deleted when the stored photos exceed the cap.
     */
    private ImagenesPOJO imagenesPOJO;
    /**
     * Reused for three lists: the indicator's stored photos in onCreate, the lookup result for a
     * scanned code in onActivityResult, and a fresh reload on exit.
     */
    private List<ImagenesPOJO> imagenesPOJOList;

    //VARIABLE DE LOS METODOS ADAPTADORES
    private ArrayList<FotosLimitadasBean> arrayList;

    //ATRIBUTOS DE LA CLASE.
    private String idIndicador;
    private int totalFot=0;
    /**
     * Read from the "idCantidad" extra and only passed back unchanged under the same key in the
     * exit result.
     */
    private int idConta;

    //CONSTRUCTOR DE LA CLASE.
    public EscanerFoto(){
        // The delegate is created before onCreate, but it only listens between onStart and onStop.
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
        // The fixed theme index 2 is applied before setContentView inflates the layout.
        ThemeUtils.setTheme(2);
        ThemeUtils.onActivityCreateSetTheme(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_escaner_foto);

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
        // Extras are read with no null check, so the launching intent must supply them.
        // "totalEscaners" must be a decimal integer string, because it is parsed again below,
        // outside the try block, where a bad value throws NumberFormatException.
        idIndicador=bundle.getString("idIndicador");
        String numFotos=bundle.getString("totalEscaners");
        idConta=bundle.getInt("idCantidad");
        Log.d("MensajeCheck","Id Indica "+idIndicador);

        // Making the toolbar the action bar lets its navigation icon arrive as android.R.id.home
        // in onOptionsItemSelected.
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
                // Any exception while loading or trimming is only printed, and arrayList keeps
                // whatever slots were added before the failure.
                imagenesPOJOList=imagenesDAO.obtieneFoto(idIndicador);

                if (imagenesPOJOList.size()>0){
                    // Within the cap, every stored row for the indicator becomes a filled slot.
                    // For example, a cap of 4 with 2 rows gives 2 filled slots, and the check
                    // after the try block then adds an empty third slot.
                    if (imagenesPOJOList.size()<=Integer.parseInt(numFotos)) {
                        for (int i=0;i<imagenesPOJOList.size();i++) {
                            if (imagenesPOJOList.get(i).getIdindicador().equalsIgnoreCase(idIndicador)) {
                                FotosLimitadasBean fotos = new FotosLimitadasBean();
                                fotos.setNumImagen(imagenesPOJOList.get(i).getNumero());
                                fotos.setBase(imagenesPOJOList.get(i).getBase());
                                fotos.setCondicion(imagenesPOJOList.get(i).getResultado());
                                arrayList.add(fotos);
                            }
                        }
                    }else {
                        // Over the cap, only the first cap rows are shown. For example, a cap of 3
                        // with 5 rows shows indices 0 to 2.
                        for (int i=0;i<Integer.parseInt(numFotos);i++) {
                            if (imagenesPOJOList.get(i).getIdindicador().equalsIgnoreCase(idIndicador)) {
                                FotosLimitadasBean fotos = new FotosLimitadasBean();
                                fotos.setNumImagen(imagenesPOJOList.get(i).getNumero());
                                fotos.setBase(imagenesPOJOList.get(i).getBase());
                                fotos.setCondicion(imagenesPOJOList.get(i).getResultado());
                                arrayList.add(fotos);
                            }
                        }

                        // Over the cap, rows from index cap onward are deleted from storage. For
                        // example, a cap of 3 with 5 rows deletes indices 3 and 4.
                        for (int i=Integer.parseInt(numFotos);i<imagenesPOJOList.size();i++) {
                            if (imagenesPOJOList.get(i).getIdindicador().equalsIgnoreCase(idIndicador)) {
                                imagenesPOJO=imagenesPOJOList.get(i);
                                imagenesDAO.borrarLista(imagenesPOJO);
                            }
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // After trimming, imagenesPOJOList still holds the full list from before the trim, so
            // its size is not below the cap and no empty slot is added. The new slot's number is
            // the stored "idSugarImagen" counter plus 1, so 7 gives 8.
            if (imagenesPOJOList.size()<Integer.parseInt(numFotos)){
                FotosLimitadasBean fotos = new FotosLimitadasBean();
                fotos.setNumImagen(sharedPref.getInt("idSugarImagen",0)+1);
                fotos.setBase("");
                fotos.setCondicion("");
                arrayList.add(fotos);
            }
        }else{
            // When nothing is stored, the grid starts with this one empty slot, numbered the same
            // way as the slot above.
            FotosLimitadasBean fotos = new FotosLimitadasBean();
            fotos.setNumImagen(sharedPref.getInt("idSugarImagen",0)+1);
            fotos.setBase("");
            fotos.setCondicion("");
            arrayList.add(fotos);
        }

        // The adapter receives the slots, the indicator and the parsed cap, and it also receives
        // the results that onActivityResult forwards.
        adapterFotos = new AdapterRecyclerFotosEscaner(this,arrayList,idIndicador,Integer.parseInt(numFotos));
        recyclerView.setAdapter(adapterFotos);
        // The grid has two columns and scrolls vertically.
        GridLayoutManager layoutManager1 = new GridLayoutManager(this, 2);
        layoutManager1.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager1);
    }

    //METODO PARA CONFIGURAR LOS RESULTADOS DEL ESCANEO.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 carries an image result; every other code is treated as a possible ZXing
        // scan.
        switch (requestCode){
            case 1:
                if(resultCode== RESULT_OK){
                    if(adapterFotos!=null){
                        // Missing extras fall back to 0 or false. The adapter gets the slot
                        // position, list id, retry flag, array position and the "codigo" extra.
                        adapterFotos.onActivityResult(requestCode, resultCode, data, data.getIntExtra("posicion",0), data.getIntExtra("idLista",0), data.getBooleanExtra("again",false), data.getIntExtra("posiArreglo",0),data.getStringExtra("codigo"));
                    }else{
                        Toast.makeText(this,"No se pudo obtener la imagen, intente de nuevo",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                //VARIABLE DEL CODIGO ESCANEADO
                String resultado;
                // parseActivityResult returns null for a request that did not come from the
                // scanner, and that case is skipped. A result whose contents are null means the
                // scan was cancelled, and nothing happens.
                result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

                if(result != null)
                    if(result.getContents() == null){

                    }else{
                        if(adapterFotos!=null){
                            resultado=result.getContents();
                            boolean bandera=false;
                            // The rows returned for the scanned text are compared with
                            // String.equals on getResultado, which is exact and case-sensitive.
                            // For example, scanning "A1" while a row holds "A1" shows the
                            // duplicate toast, and the adapter is never called.
                            imagenesPOJOList=imagenesDAO.obtieneEscaner(resultado);

                            if (imagenesPOJOList.size()>0){
                                for (ImagenesPOJO POJO:imagenesPOJOList){
                                    if (POJO.getResultado().equals(resultado)){
                                        bandera=true;
                                        break;
                                    }
                                }

                                if (bandera){
                                    Toast.makeText(getApplicationContext(),"El codigo "+resultado+" ya se encuentra escaneado",Toast.LENGTH_LONG).show();
                                }else{
                                    adapterFotos.onActivityResult(requestCode, resultCode, data, data.getIntExtra("posicion",0), data.getIntExtra("idLista",0), data.getBooleanExtra("again",false), data.getIntExtra("posiArreglo",0),resultado);
                                }
                            }else{
                                // An empty lookup result means no stored row carries this code, so
                                // it goes straight to the adapter.
                                adapterFotos.onActivityResult(requestCode, resultCode, data, data.getIntExtra("posicion",0), data.getIntExtra("idLista",0), data.getBooleanExtra("again",false), data.getIntExtra("posiArreglo",0),resultado);
                            }
                        }else{
                            Toast.makeText(this,"No se pudo obtener el codigo, intente de nuevo",Toast.LENGTH_SHORT).show();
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
                // The list is reloaded from storage, so "contadorFotos" counts the rows saved
                // while this screen was open, not only those loaded in onCreate.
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
        // The back key repeats the toolbar home exit, so both paths return the same result extras.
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
        // Detection is active only while the activity is started; onStop turns it off again.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
    //FIN DE LOS METODOS PARA DETECTAR LA CAPTURA DE PANTALLA.
}
