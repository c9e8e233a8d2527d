/*
 * SurfaceView that hands its surface to a camera its owner has already opened and starts the
 * preview once the surface exists.
 */
package actin.mx.com.CPRRetail.CustomCamara;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Vista previa de la camara de CamaraCustomizada: muestra la imagen de la camara abierta.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        mCamera = camera;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binding waits for surfaceCreated because setPreviewDisplay needs a live surface; the
        // owner releases the camera, so destroy does nothing here.
        try {
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
