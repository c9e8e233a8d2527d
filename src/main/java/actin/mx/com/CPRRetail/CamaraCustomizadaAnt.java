/*
 * Shows a live camera preview, takes one JPEG photo, and returns it to the calling activity
 * together with the device orientation when the shot was taken. onCreate only wires the views and
 * click handlers. onPostResume opens the camera through createCamera and registers the
 * accelerometer, and onPause undoes both, so the camera exists only while the activity is resumed.
 * The accelerometer callback keeps an orientation code and turns the on-screen buttons to match
 * it. The picture callback writes the bytes to a fixed file, rewrites the EXIF orientation tag
 * from that code, sets the result intent and finishes. The flag safeToTakePicture is shared
 * between preview start-up and the shutter handler so that takePicture is only called while a
 * preview is running.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.CustomCamara.CameraPreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CamaraCustomizadaAnt extends Activity implements SensorEventListener {
	private CameraPreview mPreview;
	private Camera mCamera;
	private SensorManager sensorManager = null;
	private ImageView rotatingImage;
	private String dir;
	/**
	 * Start angle of the next rotation animation; -1 until the first accelerometer reading, so the
	 * first animation to 0 runs from -1 to 0.
	 */
	private int degrees = -1;
	/**
	 * Set true only after startPreview succeeds, and cleared as soon as takePicture is called, so
	 * a second tap before the callback finishes only logs a message.
	 */
	private boolean safeToTakePicture = false;
	private boolean flashMode = false;
	private ExifInterface exif;
	/**
	 * Orientation code 1, 3, 6 or 8 chosen in onSensorChanged; it stays 0 until a reading falls in
	 * one of the four bands.
	 */
	private int orientation;
	private ImageView flashImagen,camaraImagen;
	/**
	 * Kept from createCamera so the flash handler can change and re-apply it; it is null until a
	 * camera has been opened.
	 */
	private Parameters parameters;
	private int cameraId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camara2);
		// Fixed path in the app's internal files directory, so each capture overwrites the
		// previous one.
		dir = getFilesDir()  + "/" + "fotoCpr.jpg";
		
		rotatingImage = findViewById(R.id.imageView1);
		
		flashImagen = findViewById(R.id.flash);
		camaraImagen = findViewById(R.id.side);
		
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		
		// Hidden until showFlashButton decides, once a camera is open, whether the camera supports
		// flash.
		flashImagen.setVisibility(View.GONE);
		
		// 0 selects the back-facing camera and 1 the front-facing one in createCamera.
		cameraId = 0; 		
   		
		// Si no hay mas de una camara desaparece la opcion
		if(!numeroCamaras()){
			camaraImagen.setVisibility(View.GONE);
		}
		
		
		rotatingImage.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				//Comprobamos si no se puede tomar la foto y catchamos para tomarla de otra manera
				try {
					
					// Focuses first and shoots from the focus callback whatever the focus result
					// is. If autoFocus itself throws, the catch block shoots directly without
					// focusing, guarded by the same flag.
					mCamera.autoFocus(new AutoFocusCallback() {
						
						@Override
						public void onAutoFocus(boolean success, Camera camera) {
							if (safeToTakePicture) {
								try
								{
								camera.takePicture(null, null, mPicture);
								safeToTakePicture = false;
								}
								catch(Exception ex)
								{
								Log.d("MensajeCamara",ex.getMessage());
								}
							} 
							else 
							{
								Log.d("MensajeCamara","No es seguro");
							} 
						}
					});
				} catch (Exception e) {
					try {
						if (safeToTakePicture) {
							try {
								mCamera.takePicture(null, null, mPicture);
								safeToTakePicture = false;
							} catch (Exception er) {
								Log.d("MensajeCamara",er.getMessage());
							}
						} else 
						{
							Log.d("MensajeCamara","No es seguro");
						}						
					} catch (Exception er) {
						// Any exception raised on the fallback path ends here and shows this
						// toast.
						Toast.makeText(getApplicationContext(), "No tiene permisos para tomar la foto", Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
		});
		
		
	camaraImagen.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips between 0 and 1. The old camera and its preview view must be released
				// before createCamera opens the other one and adds a new preview.
				if(cameraId==0){
					cameraId=1;
				}
				else{
					cameraId=0;
				}
				
				// Liberamos la camara
				releaseCamera();
				
				createCamera();
			}
		});
	
	flashImagen.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Torch mode keeps the light on during the preview rather than firing only at capture.
			// This needs parameters from an open camera; the button is only made visible after one
			// has been opened.
			if (flashMode == false) {
				parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
				flashImagen.setImageResource(R.drawable.flash);
				flashMode = true;
			} else {
				parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
				flashImagen.setImageResource(R.drawable.flash_trans);
				flashMode = false;
			}
			
			mCamera.setParameters(parameters);
		}
	});


}

	private void showFlashButton(Parameters  params) 
	{
		boolean hasFlashCamera = 
				getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
		
		// The button is visible only when the device reports a flash feature, the current flash
		// mode and the flash-mode list are both non-null, and more than one focus mode is
		// supported.
		boolean showFlash = (hasFlashCamera) && 
				params.getFlashMode() != null && 
				params.getSupportedFlashModes() != null &&
				params.getSupportedFocusModes().size() > 1;
		Log.d("MensajeFlash","Flash "+showFlash);
		flashImagen.setVisibility(showFlash ? View.VISIBLE : View.GONE);
	}
	
	private boolean numeroCamaras() {
		// When this returns false the camera-switch button is hidden in onCreate.
		return Camera.getNumberOfCameras() > 1;
	}
	
	private void createCamera()
	{
		
		// The facing constant is passed to Camera.open as the camera index.
		if(cameraId==0)
		mCamera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_BACK);	
		else
		mCamera = getCameraInstance(Camera.CameraInfo.CAMERA_FACING_FRONT);
		
		
		if(mCamera!=null){
			Parameters cameraParams = mCamera.getParameters();
			showFlashButton(cameraParams);		
	
			//Obtenemos las dimensiones de acuerdo a la camara
			parameters = mCamera.getParameters();
			List<Size> pictureSizes = parameters.getSupportedPictureSizes();
			List<Size> previewSizes = parameters.getSupportedPreviewSizes();
			boolean sizeset = false;
			boolean sizeset2050 = false;
			// tama keeps "width,height" strings for preview sizes at most 1280 wide. tamatexto
			// collects every preview size so the final error toast can show them.
			List<String> tama = new ArrayList<String>();
			String tamatexto = "";
			
			
			
			int columna1 = 0;
			int columna2 = 0;
			
			Log.d("MensajeCamara","Tama\u00f1o lista "+pictureSizes.size());
			
			for (Size size : previewSizes) {
				
				tamatexto += size.width + "   " + size.height + "\n";
				Log.d("MensajeFotoTama\u00f1oSelecc",size.height + "   " + size.width);
				
				if(size.width <= 1280){
					tama.add(size.width + "," + size.height);
				}
			}
			
			// Preferred preview sizes, first match in list order: width 1201–1280 with height
			// 701–720, width 901–961 with height 701–721, or width 701–721 with height 401–481.
			// Example: with [1920x1080, 1280x720, 640x480], 1920 never enters tama, 1280,720
			// matches the first band, and columna1=720, columna2=1280.
			boolean tamsel = false;
			for(String size : tama){
				String[] dimenciones = size.split(",");
				if(Integer.parseInt(dimenciones[0]) <= 1290 && Integer.parseInt(dimenciones[0]) > 1200){
					if(Integer.parseInt(dimenciones[1]) <=720 && Integer.parseInt(dimenciones[1]) > 700 ){
							columna1 = Integer.parseInt(dimenciones[1]);
							columna2 = Integer.parseInt(dimenciones[0]);												
							tamsel = true;
							break;
					}
				}
				else if(Integer.parseInt(dimenciones[0]) <= 961 && Integer.parseInt(dimenciones[0]) > 900){
					if(Integer.parseInt(dimenciones[1]) <=721 && Integer.parseInt(dimenciones[1]) > 700 ){
						columna1 = Integer.parseInt(dimenciones[1]);
						columna2 = Integer.parseInt(dimenciones[0]);
						tamsel = true;
						break;
					}
				}
				else if(Integer.parseInt(dimenciones[0]) <= 721 && Integer.parseInt(dimenciones[0]) > 700){
					if(Integer.parseInt(dimenciones[1]) <=481 && Integer.parseInt(dimenciones[1]) > 400 ){
						columna1 = Integer.parseInt(dimenciones[1]);
						columna2 = Integer.parseInt(dimenciones[0]);
						tamsel = true;
						break;
					}
				}
			}
			
			
			// With a preferred preview, the picture size is the first supported one at most 1280
			// wide. If none qualifies, the camera's current picture size stays.
			if (tamsel) {
				parameters.setPreviewSize(columna2, columna1);
				tamsel = false;
				for (Size size : pictureSizes) {
					Log.d("MensajePictureTama\u00f1o2",size.height + "   " + size.width);
					if(size.width <= 1280){
					parameters.setPictureSize(size.width, size.height);
						tamsel = true;
						break;
					}
				}
				
				

			} else {
				// No preferred size: width limits of 1930, then 2050, then 2700 are tried in turn,
				// and the first preview size under the limit is used for the preview, with a
				// picture size under the same limit for the picture. At
				// 2050 and 2700 the inner loop does not break, so the last matching picture size
				// wins.
				for (Size size : previewSizes) {
					Log.d("MensajeFotoTama\u00f1o2",size.height + "   " + size.width);
					if(size.width <= 1930){
						columna1 = size.height;
						columna2 = size.width;
						parameters.setPreviewSize(columna2, columna1);
						
						for (Size sizepic : pictureSizes) {
							Log.d("MensajePictureTama\u00f1o2",sizepic.height + "   " + sizepic.width);
							if(sizepic.width <= 1930){
								parameters.setPictureSize(sizepic.width, sizepic.height);
								break;	
							}								
						}
						
						sizeset = true;
						break;

					}
				}
				if (!sizeset) {

					for (Size size : previewSizes) {
						Log.d("MensajeFotoTama\u00f1o3",size.height + "   " + size.width);
						if(size.width <= 2050){
							columna1 = size.height;
							columna2 = size.width;
							parameters.setPreviewSize(columna2, columna1);
							
							for (Size sizepic : pictureSizes) {
								Log.d("MensajePictureTama\u00f1o2",sizepic.height + "   " + sizepic.width);
								if(sizepic.width <= 2050){
									parameters.setPictureSize(sizepic.width, sizepic.height);
								}								
							}
							
							
							sizeset2050 = true;
							break;
						}
					}
					if (!sizeset2050) {
						for (Size size : previewSizes) {
							Log.d("MensajeFotoTama\u00f1o3",size.height + "   " + size.width);
                           // Any preview at most 2700 wide is accepted here. If every preview size
                           // is wider, the preview size is left unchanged.
                           if(size.width > 2700) continue;

							columna1 = size.height;
							columna2 = size.width;
							parameters.setPreviewSize(columna2, columna1);
							for (Size sizep : pictureSizes) {
								if(sizep.width <= 2700){
									parameters.setPictureSize(sizep.width, sizep.height);
								}
							}							
								
							break;
						}
					}
				}

			}
			
			
			
			// If applying the parameters or starting the preview throws, the catch retries with
			// only the preview size re-chosen under the 1930, 2050 and 2700 limits. The picture
			// size already stored in parameters is kept.
			try{
				mCamera.setParameters(parameters);
			
				// Turns the preview 90 degrees to suit a portrait layout.
				mCamera.setDisplayOrientation(90);		

				// lets start the preview mode
				mCamera.startPreview();
				safeToTakePicture = true;

				// create our surface viewer container
				mPreview = new CameraPreview(this, mCamera);
				FrameLayout preview = findViewById(R.id.camera_preview);
				// place the surface viewer in the container
				preview.addView(mPreview, 0);
			} 			
			catch(Exception e){

				try {
	
					for (Size size : previewSizes) {
						Log.d("MensajeFotoTama\u00f1o2",size.height + "   " + size.width);
						if(size.width <= 1930){
							columna1 = size.height;
							columna2 = size.width;
							sizeset = true;
							parameters.setPreviewSize(columna2, columna1);
							break;
						}
					}
	
					if (!sizeset) {
						for (Size size : previewSizes) {
							Log.d("MensajeFotoTama\u00f1o3",size.height + "   " + size.width);
							if(size.width <= 2050){
								sizeset2050 = true;
								columna1 = size.height;
								columna2 = size.width;
								parameters.setPreviewSize(columna2, columna1);
								break;
							}
						}
						if(!sizeset2050){
							for (Size size : previewSizes) {
								Log.d("MensajeFotoTama\u00f1o3",size.height + "   " + size.width);
                                if(size.width > 2700) continue;

								columna1 = size.height;
								columna2 = size.width;
								parameters.setPreviewSize(columna2, columna1);
								break;
							}
						}
					}
	
					mCamera.setParameters(parameters);
				
					mCamera.setDisplayOrientation(90);		
	
					// lets start the preview mode
					mCamera.startPreview();
					safeToTakePicture = true;
	
					// create our surface viewer container
					mPreview = new CameraPreview(this, mCamera);
					FrameLayout preview = findViewById(R.id.camera_preview);
					// place the surface viewer in the container
					preview.addView(mPreview, 0);
				} 			
				catch(Exception ex){
					
					// Second retry: it starts at the 2050 limit and skips 1930, then falls back to
					// 2700.
					try {
						
						for (Size size : previewSizes) {
							Log.d("MensajeFotoTama\u00f1o3",size.height + "   " + size.width);
							if(size.width <= 2050){
								sizeset2050 = true;
								columna1 = size.height;
								columna2 = size.width;
								parameters.setPreviewSize(columna2, columna1);
								break;
							}
						}
						if(!sizeset2050){
							for (Size size : previewSizes) {
								Log.d("MensajeFotoTama\u00f1o4",size.height + "   " + size.width);
                                if(size.width > 2700) continue;

								columna1 = size.height;
								columna2 = size.width;
								parameters.setPreviewSize(columna2, columna1);
								break;
								
							}
						}
							
						Log.d("MensajeCamara",parameters.getPreviewSize().width+"");
						mCamera.setParameters(parameters);
					
						mCamera.setDisplayOrientation(90);		
		
						// lets start the preview mode
						mCamera.startPreview();
						safeToTakePicture = true;
		
						// create our surface viewer container
						mPreview = new CameraPreview(this, mCamera);
						FrameLayout preview = findViewById(R.id.camera_preview);
						// place the surface viewer in the container
						preview.addView(mPreview, 0);
					} 			
					catch(Exception exc){
						// All three attempts failed; the toast lists the preview sizes the camera
						// reported.
						Toast.makeText(getApplicationContext(), "Tama\u00f1o " + tamatexto, Toast.LENGTH_SHORT).show();
						Log.d("MensajeCamara",exc.toString());
					}					
				}
			
			}
			
		}
		else
		{
			// getCameraInstance returned null, for example because the camera is in use, so the
			// activity ends with no result set.
			Toast.makeText(getApplicationContext(), "No se puede inicializar la camara intente de nuevo", Toast.LENGTH_SHORT).show();
			finish();
		}
		
	}
	

	@Override
	protected void onResume() {

		
		super.onResume();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Opening the camera here and releasing it in onPause means every resume builds a fresh
		// camera, parameters and preview view.
		createCamera();
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		releaseCamera();
	}

	// always release the camera when the application activity is not visible
	private void releaseCamera() {
		if (mCamera != null) {
			mCamera.release();
			mCamera = null;
		}
		((FrameLayout) findViewById(R.id.camera_preview)).removeView(mPreview);
	}

	// check if this device has a camera
	private boolean checkCameraHardware(Context context) {
		if (context.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA)) {
			// this device has a camera
			return true;
		} else {
			// no camera on this device
			return false;
		}
	}

	// check if sdcard is mounted
	private boolean checkSDCard() {
		return (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()));
	}

	// method to instantiate a camera object and return it
	public static Camera getCameraInstance(int id) {
		Camera c = null;
		try {
			// Camera.open throws a RuntimeException when the camera is busy or the id does not
			// exist; the caller then receives null.
			c = Camera.open(id); // attempt to get a Camera instance
		} catch (Exception e) {
			// Camera is not available (in use or does not exist)
		}
		return c; // returns null if camera is unavailable
	}

	private PictureCallback mPicture = new PictureCallback() {
		
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			// Creates the parent directory if needed before the file is opened for writing.
			new File(dir).getParentFile().mkdirs();
			File file = new File(dir);
			try {
				// Writes the raw JPEG bytes. On any write failure the activity finishes with
				// RESULT_CANCELED and skips the EXIF step.
				FileOutputStream fileO = new FileOutputStream(file);
				try {
					fileO.write(data);
				} finally {
					fileO.close();
				}
            } catch (FileNotFoundException e) {
            Log.d("DG_DEBUG", "File not found: " + e.getMessage());
            setResult(RESULT_CANCELED);
            finish();
            return;
            } catch (IOException e) {
            Log.d("DG_DEBUG", "Error accessing file: " + e.getMessage());
            setResult(RESULT_CANCELED);
            finish();
            return;
            }
			try {
				exif = new ExifInterface(dir);
				String orient = "";
				// Maps the sensor code to the value written as the EXIF tag: 6→1, 1→6, 3→8, 8→3,
				// anything else →0. Example: phone held upright gives y>0, so orientation 6 and
				// the tag "1".
				if (orientation == 6) {
					orient = 1 + "";
				} else if (orientation == 1) {
					orient = 6 + "";
				} else if (orientation == 3) {
					orient = 8 + "";
				} else if (orientation == 8) {
					orient = 3 + "";
				} else {
					orient = 0 + "";
				}
			    exif.setAttribute(ExifInterface.TAG_ORIENTATION, orient);
			    exif.saveAttributes();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The caller receives the raw orientation code, the camera index and "F". The
			// launching intent must carry extras; fotoid is copied from them, and getInt yields 0
			// if the key is absent.
			Intent nav = new Intent();
			nav.putExtra("rotacion", orientation);
			nav.putExtra("camaras", cameraId);
			nav.putExtra("tipoImagen", "F");
			Bundle extrasx = getIntent().getExtras();
			nav.putExtra("fotoid", extrasx.getInt("fotoid"));
			setResult(RESULT_OK, nav);
			finish();			
			
		}
	};
	
	@Override
	public void onSensorChanged(SensorEvent event) {

		synchronized (this) {

			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				RotateAnimation ra = null;
				// Rotate the Y co-ordinate accordingly - For landscape mode

				if (event.values[0] < 4 && event.values[0] > -4) {
					if (event.values[1] > 0 && orientation != 6) {
						orientation = 6;
						ra = getRotateAnimation(0);
						degrees = 0;
					} else if (event.values[1] < 0 && orientation != 8) {
						orientation = 8;
						ra = getRotateAnimation(180);
						degrees = 180;
					}
				} else if (event.values[1] < 4 && event.values[1] > -4) {
					if (event.values[0] > 0 && orientation != 1) {
						orientation = 1;
						ra = getRotateAnimation(90);
						degrees = 90;
					} else if (event.values[0] < 0 && orientation != 3) {
						orientation = 3;
						ra = getRotateAnimation(270);
						degrees = 270;
					}
				}

				// One animation object is started on all three buttons so they turn together.
				if (ra != null) {
					rotatingImage.startAnimation(ra);
					flashImagen.startAnimation(ra);
					camaraImagen.startAnimation(ra);
				}
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private RotateAnimation getRotateAnimation(float toDegrees) {
		float compensation = 0;
		// When the angles differ by more than 180 degrees, 360 is shifted onto the end angle so
		// the turn takes the short way. Example: 270→0 gives compensation -360 and end 360, a 90°
		// turn; 0→270 gives end -90.
		if (Math.abs(degrees - toDegrees) > 180) {
			compensation = 360;
		}
		if (toDegrees == 0) {
			compensation = -compensation;
		}
		RotateAnimation ra = new RotateAnimation(degrees, toDegrees
				- compensation, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// A 250 ms turn; fillAfter keeps the views at the final angle after the animation ends.
		ra.setDuration(250);
		ra.setFillAfter(true);
		return ra;
	}

}
