/*
 * Lets the user draw a signature on a CanvasVista and hands it back to the caller as the path of a
 * JPEG file. onCreate picks a theme from the "CODASIS" preference, reads the signature id and
 * indicator from the intent, and wires the OK button. If canvasVista.clean() reports true, the
 * screen simply closes; otherwise the bitmap is written to firma.jpg and the path, both ids and
 * image type "F" go back with RESULT_OK. The back key closes without a result, and screenshot
 * detection runs between onStart and onStop.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Firma extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    //VARIABLE DE LA CLASE CANVAS.
    private CanvasVista canvasVista;

    //VARIABLE PARA VERIFICAR LA CAPUTURA DE PANTALLA.
    private ScreenshotDetectionDelegate screenshotDetectionDelegate;
    /**
     * Last bottom sheet shown for a screenshot, checked so that sheets do not stack.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;

    //VARIABLE GENERAL DE LA CLASE
    private int id;
    /**
     * Parsed from the "firmaindica" string extra and returned under the key "firma".
     */
    private int idIndica;

    //CONSTRUCTOR DE LA CLASE.
    public Firma(){
        screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    }

    //VALIDAR EL INICIO DEL APP.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme index depends on the role code: "SID" gives 0, "COORD" or "COORDCAD" give 2,
        // and anything else gives 1, including a missing value, which is read as an empty string.
        SharedPreferences sharedPreferences =getSharedPreferences("MyPrefs",Context.MODE_PRIVATE);
        String codasis = sharedPreferences.getString("CODASIS","");

        if(codasis.equals("SID")) {
            ThemeUtils.setTheme(0);
            ThemeUtils.onActivityCreateSetTheme(this);
        }else if(codasis.equals("COORD")||codasis.equals("COORDCAD")){
            ThemeUtils.setTheme(2);
            ThemeUtils.onActivityCreateSetTheme(this);
        }else{
            ThemeUtils.setTheme(1);
            ThemeUtils.onActivityCreateSetTheme(this);
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_firma);

        //DATOS RECIBIDOS EN EL INTENT.
        Bundle bundle = getIntent().getExtras();
        id=bundle.getInt("idFirma");
        // The extra must be a decimal string; a missing or non-numeric value throws
        // NumberFormatException here.
        idIndica=Integer.parseInt(bundle.getString("firmaindica"));

        //asignando el id del canvas de la clase vista
        canvasVista = findViewById(R.id.canvas);

        Button btnOK = findViewById(R.id.firmaOk);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In this branch the activity finishes without calling setResult, so the caller
                // receives RESULT_CANCELED and no path.
                if(canvasVista.clean()){
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }else{
                    // Every save writes the same file name, so a new signature overwrites the
                    // earlier file; the caller receives only the path.
                    String result = saveToInternalStorage(canvasVista.obtenerbitmap());
                    Intent intent = new Intent();
                    intent.putExtra("resultado", result);
                    intent.putExtra("idFirma",id);
                    intent.putExtra("firma",idIndica);
                    intent.putExtra("tipoImagen","F");
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(R.anim.right_in, R.anim.right_out);
                }

          }
        });

    }

    //METODO PARA GUARDAR EL BITMAP.
    private String  saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw =new ContextWrapper(getApplicationContext());
        // The path resolves to firma.jpg inside the app-private directory returned by
        // getFilesDir().
        File mypath = new File(getFilesDir(), "/firma"+".jpg");

        FileOutputStream fos = null;
        try{
            // A write failure is only printed, and the path is returned whether or not the write
            // succeeded.
            fos = new FileOutputStream(mypath);
            // Comprime el bitmap en JPEG y lo escribe en el stream fos
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        }catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return String.valueOf(mypath);
    }

    //METODO PARA DETECTAR AL BOTÓN DE REGRESAR.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes without setting a result, so the caller gets RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //METODOS PARA DETECTAR LA CAPTURA DE PANTALLA.
    @Override
    public void onScreenCaptured(String s) {
        // A new non-cancelable sheet opens only when none exists yet or the previous one is no
        // longer visible.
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
        // Detection is active only while the activity is started.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
    //FIN DE LOS METODOS PARA DETECTAR LA CAPTURA DE PANTALLA.

}
