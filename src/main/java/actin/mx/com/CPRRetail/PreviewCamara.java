/*
 * A surface that runs the camera preview for whatever Camera is handed in through setCamera. Each
 * time the surface is created or changes size, iniciar binds the camera to it, attaches the
 * preview and autofocus callbacks given to the constructor, and starts the preview. Destroying the
 * surface stops it.
 */
package actin.mx.com.CPRRetail;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Vista previa del escaner EscannerCiclo: entrega cada cuadro a PreviewCallback y enfoca con
 * AutoFocusCallback.
 */
public class PreviewCamara extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private final Camera.PreviewCallback previewCallback;
    private final Camera.AutoFocusCallback autoFocusCallback;

    public PreviewCamara(Context context, Camera.PreviewCallback previewCb, Camera.AutoFocusCallback autoFocusCb) {
        super(context);
        previewCallback = previewCb;
        autoFocusCallback = autoFocusCb;
        getHolder().addCallback(this);
    }

    /**
     * Must be called before the surface appears; otherwise iniciar finds null and starts nothing
     * until the next surface change.
     */
    public void setCamera(Camera camera) {
        mCamera = camera;
    }

    public void showSurfaceView() {
        setVisibility(View.VISIBLE);
    }

    public void hideSurfaceView() {
        setVisibility(View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        iniciar(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        iniciar(holder);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only stops the preview; opening and releasing the Camera stay with the caller.
        if (mCamera != null) {
            mCamera.cancelAutoFocus();
            mCamera.stopPreview();
        }
    }

    private void iniciar(SurfaceHolder holder) {
        if (mCamera == null) {
            return;
        }
        try {
            // Rotates the preview 90 degrees for the portrait screens. Running again on
            // surfaceChanged reattaches the holder after a size change.
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(holder);
            mCamera.setPreviewCallback(previewCallback);
            mCamera.startPreview();
            mCamera.autoFocus(autoFocusCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
