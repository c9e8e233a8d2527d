/*
 * Shows a list of photo slots, each drawn from a Base64 JPEG string or a placeholder icon, and
 * drives the capture of a new photo for a slot. A tap checks runtime permissions and, once they
 * are granted, starts CamaraCustomizada for a result, passing the tapped position. The host
 * Activity must forward that result to onActivityResult, with the same position as posiArreglo.
 * That method reads fotoCpr.jpg from the app files directory, rotates and scales it, and stores it
 * through ImagenesDAO. It then records the new row id in shared preferences, fills the slot and
 * appends a fresh empty slot.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.CamaraCustomizada;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.FotosLimitadasBean;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The list stored here is the same object handed to super, so adding to it and then calling
 * notifyDataSetChanged is enough to show a new slot.
 */
public class AdapterFotos extends ArrayAdapter<FotosLimitadasBean> {

    /**
     * Keeps the row's ImageView on the inflated view's tag, so a recycled row skips findViewById.
     */
    static class HolderVista {
        ImageView foto;
    }
    /**
     * Request codes for the permission prompts: the host Activity's permission callback gets 0 for
     * the camera and 6 for storage.
     */
    private static final int PERMISO_CAMARA = 0;
    private static final int PERMISO_ALMACENAMIENTO2 = 6;
    private Activity origin;
    /**
     * Scratch values reused by every getView call; they hold only the last row decoded.
     */
    private byte[] decodedString;
    private Bitmap decodedByte;
    private FotosLimitadasBean fotosLimitadasBean;
    private ImagenesDAO imagenesDAO = new ImagenesDAO();
    private SharedPreferences.Editor editor;
    private Context context;
    private ArrayList<FotosLimitadasBean> list;
    /**
     * Preferences file named by MySAVED; editor writes the id of the last inserted image under
     * idSugarImagen.
     */
    private SharedPreferences alma;
    private static final String MySAVED = "Almacenado";
    private ImagenesPOJO imagenesPOJO;

    public AdapterFotos(Context context, ArrayList<FotosLimitadasBean> data) {
        super(context, R.layout.item_foto_multi, data);
        this.context = context;
        this.list = data;
        // The cast throws ClassCastException unless the adapter is built with an Activity, which
        // the permission requests and startActivityForResult need.
        origin = (Activity) context;
        alma = context.getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
        editor = alma.edit();
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        HolderVista vista;
        if (v == null) {
            v = View.inflate(context, R.layout.item_foto_multi, null);
            vista = new HolderVista();
            vista.foto = v.findViewById(R.id.fotoMult);
            v.setTag(vista);
        } else {
            vista = (HolderVista) v.getTag();
        }

        // An empty Base64 string marks a slot with no photo yet, shown with the icobbr
        // placeholder. A non-empty one is decoded again on every bind, with no caching.
        if (!list.get(position).getBase().isEmpty()) {
            decodedString = Base64.decode(list.get(position).getBase(), Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            vista.foto.setImageBitmap(decodedByte);
        } else {
            vista.foto.setImageResource(R.drawable.icobbr);
        }

        // Each tap asks for at most one missing permission and then returns, so after granting it
        // the user must tap again to reach the camera.
        vista.foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 31, CAMERA and then WRITE_EXTERNAL_STORAGE must both be granted; from
                // 31 on, only CAMERA is checked.
                if(Build.VERSION.SDK_INT < 31){
                    if (ContextCompat.checkSelfPermission(origin, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(origin, Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        }
                    } else {
                        //La otra validacion de permiso
                        if (ContextCompat.checkSelfPermission(origin, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(origin, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            } else {
                                ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            }
                        } else {
                            // The zero ids and the empty codigo are fixed for this adapter.
                            // posiArreglo carries the tapped slot so the result can be written
                            // back to it, and request code 1 marks this launch in the Activity's
                            // result callback.
                            Intent i = new Intent(context, CamaraCustomizada.class);
                            i.putExtra("fotoid", 0);
                            i.putExtra("numero", 0);
                            i.putExtra("idLista", 0);
                            i.putExtra("idIndicador", 0);
                            i.putExtra("tipoImagen", "M");
                            i.putExtra("posiArreglo", position);
                            i.putExtra("codigo", "");
                            origin.startActivityForResult(i, 1);
                        }
                    }
                }else{
                    //Para versiones 31 o mayores
                    if (ContextCompat.checkSelfPermission(origin, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(origin, Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        }
                    } else {
                        Intent i = new Intent(context, CamaraCustomizada.class);
                        i.putExtra("fotoid", 0);
                        i.putExtra("numero", 0);
                        i.putExtra("idLista", 0);
                        i.putExtra("idIndicador", 0);
                        i.putExtra("tipoImagen", "M");
                        i.putExtra("posiArreglo", position);
                        i.putExtra("codigo", "");
                        origin.startActivityForResult(i, 1);
                    }
                }
            }
        });

        return v;
    }

    /**
     * Called by the host Activity, not by the framework. posiArreglo must index an existing slot
     * or list.get throws. When resultCode is not RESULT_OK, it only shows a toast.
     */
    public void onActivityResult(int requestCode, int resultCode, final Intent data, final int posicion, final int ancho, final int alto, final int posiArreglo) {
        Log.d("MyAdapter", "onActivityResult " + posicion);
        if (resultCode == Activity.RESULT_OK) {
            int rotacion = 0;
            rotacion = data.getIntExtra("rotacion", 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // inSampleSize 5 asks the decoder for a reduced copy in RGB_565 instead of a full-size
            // one.
            options.inSampleSize = 5;
            options.inDither = true;
            Bitmap fotoOriginalPequena = BitmapFactory.decodeFile(context.getFilesDir() + "/fotoCpr.jpg", options);

            BitmapFactory.Options opciones = new BitmapFactory.Options();
            // The full-resolution decode of the same fixed file is the source for both stored
            // images.
            Bitmap fotoOriginalGrande = BitmapFactory.decodeFile(context.getFilesDir() + "/fotoCpr.jpg", opciones);
            int camaras = data.getIntExtra("camaras", 0);
            int width = 500;
            int height = 360;
            // Maps the rotacion code to degrees and a target size. Codes 6 and 8 give portrait
            // 360x500, codes 1 and 3 keep landscape 500x360, and any other code keeps its value
            // and gets 300x200. A non-zero camaras swaps the angles for 6 and 8, so code 6 gives
            // 90 degrees when camaras is 0 and 270 otherwise.
            if (camaras == 0) {
                if (rotacion == 6) {
                    rotacion = 90;
                    width = 360;
                    height = 500;
                } else if (rotacion == 1) {
                    rotacion = 0;
                } else if (rotacion == 3) {
                    rotacion = 180;
                } else if (rotacion == 8) {
                    rotacion = 270;
                    width = 360;
                    height = 500;
                } else {
                    width = 300;
                    height = 200;
                }
            } else {
                if (rotacion == 6) {
                    rotacion = 270;
                    width = 360;
                    height = 500;
                } else if (rotacion == 1) {
                    rotacion = 0;
                } else if (rotacion == 3) {
                    rotacion = 180;
                } else if (rotacion == 8) {
                    rotacion = 90;
                    width = 360;
                    height = 500;
                } else {
                    width = 300;
                    height = 200;
                }
            }


            // Rotating before scaling keeps the width and height chosen above matched to the
            // turned image. rotateImage recycles its input, so only the returned references may be
            // used afterwards.
            if (rotacion != 0) {
                fotoOriginalPequena = rotateImage(fotoOriginalPequena, rotacion);
                fotoOriginalGrande = rotateImage(fotoOriginalGrande, rotacion);
            }
            // createScaledBitmap ignores the aspect ratio and forces exactly width x height, for
            // example 360x500 for code 6.
            Bitmap scaledSmall = Bitmap.createScaledBitmap(fotoOriginalGrande, width, height, true);
            Bitmap scaledSmali = Bitmap.createScaledBitmap(scaledSmall, width, height, true);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            scaledSmall.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            ByteArrayOutputStream baos2 = new ByteArrayOutputStream();
            scaledSmali.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
            byte[] imageBytes2 = baos2.toByteArray();
            // NO_WRAP gives a single-line Base64 string; getView decodes it with DEFAULT, which
            // accepts that form.
            String imageBase64 = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
            String imageBase642;
            imageBase642 = Base64.encodeToString(imageBytes2, Base64.NO_WRAP);

            // The second Base64 string is the one also written into the list slot below; the first
            // goes only to the DAO.
            imagenesPOJO = new ImagenesPOJO("0",0,1,imageBase642, imageBase64, "M", 1, "B");
            // The DAO's returned id is unboxed here, so a null return throws NullPointerException.
            // apply writes the preference asynchronously.
            int id  = imagenesDAO.insertaDato(imagenesPOJO).intValue();
            editor.putInt("idSugarImagen", id);
            editor.apply();
            // Number 1 and condition B mark the slot as filled, matching the values given to the
            // POJO above.
            list.get(posiArreglo).setBase(imageBase642);
            list.get(posiArreglo).setNumImagen(1);
            list.get(posiArreglo).setCondicion("B");

            // An empty slot is appended after every successful capture, even when the tapped slot
            // already held a photo, so there is always a placeholder to tap next.
            fotosLimitadasBean = new FotosLimitadasBean();
            fotosLimitadasBean.setCondicion("");
            fotosLimitadasBean.setBase("");
            fotosLimitadasBean.setNumImagen(0);
            list.add(fotosLimitadasBean);
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, "No se pudo capturar la foto", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns a new bitmap turned clockwise by angle degrees. createBitmap grows the bounds as
     * needed, so 90 or 270 swaps width and height. The input is recycled, so callers must replace
     * their reference with the result.
     */
    private Bitmap rotateImage(Bitmap imagen, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle); // Rotar el bitmap por el ángulo deseado
        Bitmap rotatedBitmap = Bitmap.createBitmap(imagen, 0, 0, imagen.getWidth(), imagen.getHeight(), matrix, true);
        imagen.recycle(); // Liberar los recursos del bitmap original si ya no se necesita
        return rotatedBitmap;
    }

}
