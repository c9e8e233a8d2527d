// Stand-in for the ZBar scanner library's ZBarScannerActivity: full-screen camera scan, frames decoded by zxing; answers "SCAN_RESULT" with RESULT_OK.
package com.dm.zbar.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

public class ZBarScannerActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String ERROR_INFO = "ERROR_INFO";

    private final MultiFormatReader lector = new MultiFormatReader();
    private Camera camara;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView vista = new SurfaceView(this);
        vista.getHolder().addCallback(this);
        setContentView(vista);
    }

    @Override
    protected void onPause() {
        super.onPause();
        cerrarCamara();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camara = Camera.open();
            camara.setDisplayOrientation(90);
            camara.setPreviewDisplay(holder);
            camara.setPreviewCallback(this);
            camara.startPreview();
        } catch (Exception e) {
            cerrarCamara();
            setResult(RESULT_CANCELED, new Intent().putExtra(ERROR_INFO, "Camera unavailable"));
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) { cerrarCamara(); }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size tam = camera.getParameters().getPreviewSize();
        Result resultado = decodificar(data, tam.width, tam.height);
        if (resultado == null) {
            // The preview is shown turned 90 degrees, so a code upright on screen lies sideways in the frame.
            byte[] girado = new byte[tam.width * tam.height];
            for (int y = 0; y < tam.height; y++)
                for (int x = 0; x < tam.width; x++) girado[x * tam.height + tam.height - 1 - y] = data[y * tam.width + x];
            resultado = decodificar(girado, tam.height, tam.width);
        }
        if (resultado == null) return;
        cerrarCamara();
        // Only the decoded text is sent back; the real activity also puts the symbol type under
        // SCAN_RESULT_TYPE.
        setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, resultado.getText()));
        finish();
    }

    private Result decodificar(byte[] y, int ancho, int alto) {
        try {
            return lector.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                    new PlanarYUVLuminanceSource(y, ancho, alto, 0, 0, ancho, alto, false))));
        } catch (Exception e) {
            return null;
        } finally {
            lector.reset();
        }
    }

    private void cerrarCamara() {
        if (camara == null) return;
        camara.setPreviewCallback(null);
        camara.stopPreview();
        camara.release();
        camara = null;
    }
}
