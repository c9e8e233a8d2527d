/*
 * Full-screen photo capture. onResume opens the camera given by cameraId and attaches a
 * CameraPreview, onPause releases both, and the side button swaps between camera 0 and 1 by
 * releasing and recreating them. The accelerometer keeps orientation current while resumed. On the
 * shutter callback the JPEG goes to fotoCpr.jpg and the activity returns RESULT_OK with the
 * caller's extras plus rotation, camera and position, or RESULT_CANCELED if the write fails.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.CustomCamara.CameraPreview;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import java.io.FileOutputStream;

/**
 * Camara propia (sucesora de CamaraCustomizadaAnt): guarda la foto en fotoCpr.jpg de los archivos
 * de la app y regresa los extras con que se abrio mas "rotacion" y "camaras".
 */
public class CamaraCustomizada extends Activity implements SensorEventListener {

    private Camera mCamera;
    private CameraPreview mPreview;
    private SensorManager sensorManager;
    private int cameraId = 0;
    private int orientation = 0;
    /**
     * Set only after the camera opens and cleared on each shot, so a second tap before
     * onPictureTaken can't call takePicture again.
     */
    private boolean safeToTakePicture = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camara2);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        findViewById(R.id.flash).setVisibility(View.GONE);
        // With a single camera the switch button is hidden, so cameraId 1 is never opened.
        if (Camera.getNumberOfCameras() < 2) {
            findViewById(R.id.side).setVisibility(View.GONE);
        }
        findViewById(R.id.imageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCamera != null && safeToTakePicture) {
                    safeToTakePicture = false;
                    mCamera.takePicture(null, null, mPicture);
                }
            }
        });
        findViewById(R.id.side).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraId = cameraId == 0 ? 1 : 0;
                releaseCamera();
                createCamera();
            }
        });
    }

    private void createCamera() {
        try {
            mCamera = Camera.open(cameraId);
            // Rotates only the on-screen preview for portrait; the saved JPEG is not rotated, and
            // the caller gets the sensor orientation in "rotacion" instead.
            mCamera.setDisplayOrientation(90);
            // The preview is inserted at index 0 of the frame so the buttons from the layout stay
            // drawn above it.
            mPreview = new CameraPreview(this, mCamera);
            ((FrameLayout) findViewById(R.id.camera_preview)).addView(mPreview, 0);
            safeToTakePicture = true;
        } catch (Exception e) {
            Log.d("MensajeCamara", String.valueOf(e.getMessage()));
            Toast.makeText(getApplicationContext(), "No se puede inicializar la camara intente de nuevo", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        if (mPreview != null) {
            ((FrameLayout) findViewById(R.id.camera_preview)).removeView(mPreview);
            mPreview = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        createCamera();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released on every pause, which frees it for other apps, and reopened in
        // onResume.
        sensorManager.unregisterListener(this);
        releaseCamera();
    }

    private final Camera.PictureCallback mPicture = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                FileOutputStream fileO = new FileOutputStream(getFilesDir() + "/fotoCpr.jpg");
                try {
                    fileO.write(data);
                } finally {
                    fileO.close();
                }
            } catch (Exception e) {
                Log.d("MensajeCamara", String.valueOf(e.getMessage()));
                setResult(RESULT_CANCELED);
                finish();
                return;
            }
            Intent nav = new Intent();
            // Caller extras are copied first, so the extras added next override any of the same
            // name; posicion echoes posiArreglo, default 0.
            if (getIntent().getExtras() != null) {
                nav.putExtras(getIntent().getExtras());
            }
            nav.putExtra("rotacion", orientation);
            nav.putExtra("camaras", cameraId);
            nav.putExtra("posicion", getIntent().getIntExtra("posiArreglo", 0));
            setResult(RESULT_OK, nav);
            finish();
        }
    };

    // Misma regla de orientacion que CamaraCustomizadaAnt (valores de ExifInterface).
    @Override
    public void onSensorChanged(SensorEvent event) {
        // Upright portrait reads x≈0 and y≈9.8, so orientation becomes 6; on its side x≈9.8 and
        // y≈0 gives 1; when both axes read at least 4 in magnitude neither branch runs and the
        // last value stays.
        float x = event.values[0], y = event.values[1];
        if (x < 4 && x > -4) {
            orientation = y > 0 ? 6 : 8;
        } else if (y < 4 && y > -4) {
            orientation = x > 0 ? 1 : 3;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
