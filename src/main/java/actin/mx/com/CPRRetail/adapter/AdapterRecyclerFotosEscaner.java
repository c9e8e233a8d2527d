/*
 * Drives a grid of photo slots, each of which pairs a barcode (scanned or typed) with a photo, and
 * saves each result to the database through ImagenesDAO. Tapping an empty slot stores the slot's
 * context in the "Scan" preferences and opens a choice between the ZXing scanner and manual entry.
 * Either path starts CamaraCustomizada with request code 1. The hosting activity must pass its
 * results back through onActivityResult, which rotates, scales and Base64-encodes the photo and
 * then inserts or updates the record. The list keeps one empty placeholder at its end until
 * totalEscanners slots exist, and deleting a photo shifts the numbers of the later slots down.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.CamaraCustomizada;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.FotosLimitadasBean;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Each FotosLimitadasBean in list is one slot, and its position doubles as the record's numero in
 * the database. An empty getBase() marks the placeholder slot that is still waiting for a photo.
 */
public class AdapterRecyclerFotosEscaner extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int PERMISO_CAMARA = 0;
    private static final int PERMISO_ALMACENAMIENTO2 = 6;
    private static final String MySAVED = "Almacenado";
    private static final String MySCAN = "Scan";
    /**
     * The context must be an Activity, because the constructor casts it to origin for permission
     * requests and startActivityForResult.
     */
    private Context context;
    private Activity origin;
    private ArrayList<FotosLimitadasBean> list;
    /**
     * This is the maximum number of slots. A placeholder is appended only while list.size() is
     * below it.
     */
    private int totalEscanners;
    private byte[] decodedString;
    private Bitmap decodedByte;
    private String idIndicador;
    /**
     * This is the code label of the slot that was last tapped. The click flow sets it before the
     * camera starts, and onActivityResult writes the result into it, so that result path needs a
     * prior tap.
     */
    private TextView estadoUni;
    private ImagenesPOJO imagenesPOJO;
    private ImagenesDAO imagenesDAO = new ImagenesDAO();
    private List<ImagenesPOJO> imagenesPOJOList = new ArrayList<>();
    private FotosLimitadasBean fotosLimitadasBean;
    /**
     * This flag is reset on every tap and set when the database already holds a photo for the
     * tapped position.
     */
    private boolean encontro = false;
    /**
     * The "Almacenado" preferences receive the id returned by each insert, under "idSugarImagen".
     */
    private SharedPreferences alma;
    private SharedPreferences.Editor editor;
    /**
     * The "Scan" preferences carry idIndicador, tipoImagen, posiArreglo and again across the
     * scanner and camera activities, because the adapter cannot keep them in memory through those
     * round trips.
     */
    private SharedPreferences scan;
    private SharedPreferences.Editor editorScan;

    public AdapterRecyclerFotosEscaner(Context context, ArrayList<FotosLimitadasBean> list, String idIndicador, int totalEscanners) {
        this.context = context;
        this.list = list;
        this.idIndicador = idIndicador;
        this.totalEscanners = totalEscanners;
        origin = (Activity)context;
        alma = context.getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
        scan = context.getSharedPreferences(MySCAN, Context.MODE_PRIVATE);
        editorScan = scan.edit();
        editor = alma.edit();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AdapterRecyclerFotosEscaner.MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fotoescan_multi,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AdapterRecyclerFotosEscaner.MyHolder hold = (AdapterRecyclerFotosEscaner.MyHolder) holder;
        // A slot with no Base64 image shows the "mas" drawable and a blank code. Otherwise the
        // stored thumbnail is decoded on every bind.
        if (list.get(position).getBase().isEmpty()){
            hold.foto.setImageResource(R.drawable.mas);
            hold.codigo.setText("");
        }else {
            decodedString = Base64.decode(list.get(position).getBase(), Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            hold.foto.setImageBitmap(decodedByte);
            hold.codigo.setText(list.get(position).getCondicion());
        }

        hold.foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below SDK 31 the camera and WRITE_EXTERNAL_STORAGE permissions must both be
                // granted. From 31 up, only the camera permission is checked.
                encontro = false;
                if (Build.VERSION.SDK_INT < 31) {
                    if (ContextCompat.checkSelfPermission(origin, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED) {
                        //LEEMOS MEMORY
                        if (ContextCompat.checkSelfPermission(origin, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                                PackageManager.PERMISSION_GRANTED) {
                            // The photos stored for this indicator are matched by getNumero()
                            // against the adapter position. A match opens the preview instead of
                            // starting a new capture.
                            imagenesPOJOList = imagenesDAO.obtieneFoto(String.valueOf(idIndicador));
                            if (imagenesPOJOList.size() > 0) {
                                for (int i = 0; i < imagenesPOJOList.size(); i++) {
                                    imagenesPOJO = imagenesPOJOList.get(i);
                                    Log.d("MensajeTotal", "Total 2 " + imagenesPOJO.getNumero() + "  --  " + position);
                                    if (imagenesPOJO.getNumero() == position) {
                                        encontro = true;
                                        mostrarPreview(imagenesPOJO.getBase(), idIndicador, position, hold.codigo);
                                        break;
                                    }
                                }
                                // When no photo exists for this slot, its context is saved with
                                // again=false so the later result inserts a new record. The label
                                // is remembered, and the scan-or-type choice is shown.
                                if (!encontro) {
                                    editorScan.putString("idIndicador", idIndicador);
                                    editorScan.putString("tipoImagen", "M");
                                    editorScan.putInt("posiArreglo", position);
                                    editorScan.putBoolean("again", false);
                                    editorScan.apply();
                                    estadoUni = hold.codigo;
                                    seleccion();
                                }
                            } else {
                                editorScan.putString("idIndicador", idIndicador);
                                editorScan.putString("tipoImagen", "M");
                                editorScan.putInt("posiArreglo", position);
                                editorScan.putBoolean("again", false);
                                editorScan.apply();
                                estadoUni = hold.codigo;
                                seleccion();
                            }
                        } else {
                            // When the permission is missing, the tap only requests it with code
                            // PERMISO_ALMACENAMIENTO2. The answer goes to the activity's
                            // permission callback, and no capture starts from this tap.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(origin, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            } else {
                                ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                            }
                        }
                    } else {
                        // Camera permission is requested with code PERMISO_CAMARA, and the tap
                        // ends there.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(origin, Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        }
                    }
                }else{
                    // This branch follows the same lookup-or-capture flow as above, without the
                    // storage check.
                    if (ContextCompat.checkSelfPermission(origin, Manifest.permission.CAMERA) ==
                            PackageManager.PERMISSION_GRANTED) {
                        imagenesPOJOList = imagenesDAO.obtieneFoto(String.valueOf(idIndicador));
                        if (imagenesPOJOList.size() > 0) {
                            for (int i = 0; i < imagenesPOJOList.size(); i++) {
                                imagenesPOJO = imagenesPOJOList.get(i);
                                Log.d("MensajeTotal", "Total 2 " + imagenesPOJO.getNumero() + "  --  " + position);
                                if (imagenesPOJO.getNumero() == position) {
                                    encontro = true;
                                    mostrarPreview(imagenesPOJO.getBase(), idIndicador, position, hold.codigo);
                                    break;
                                }
                            }
                            if (!encontro) {
                                editorScan.putString("idIndicador", idIndicador);
                                editorScan.putString("tipoImagen", "M");
                                editorScan.putInt("posiArreglo", position);
                                editorScan.putBoolean("again", false);
                                editorScan.apply();
                                estadoUni = hold.codigo;
                                seleccion();
                            }
                        } else {
                            editorScan.putString("idIndicador", idIndicador);
                            editorScan.putString("tipoImagen", "M");
                            editorScan.putInt("posiArreglo", position);
                            editorScan.putBoolean("again", false);
                            editorScan.apply();
                            estadoUni = hold.codigo;
                            seleccion();
                        }
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(origin, Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(origin, new String[]{Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder caches the slot's image view and code label from item_fotoescan_multi.
     */
    private class MyHolder extends RecyclerView.ViewHolder {
        private ImageView foto;
        private TextView codigo;

        MyHolder(View itemView) {
            super(itemView);
            foto = itemView.findViewById(R.id.fotoMult);
            codigo = itemView.findViewById(R.id.codig);
        }
    }

    /**
     * The caller forwards activity results here. Request code 1 is the camera result. Any other
     * code is treated as a finished scan, so a camera launch carries resultado as the code. The
     * rotation argument is replaced by the "rotacion" extra.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, int rotation, int posiRecy, boolean again, int position, String resultado) {
        Matrix matrix;
        Bitmap rotatedBitmap;
        Log.d("MensajeRequest","RequestCode "+resultado);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                rotation = data.getIntExtra("rotacion", 0);
                int reqHeight;
                int reqWidth;
                ByteArrayOutputStream baos;
                ByteArrayOutputStream baos2;
                byte[] byteArray;
                byte[] byteArray2;
                String bases;
                String resize;
                // The photo is read twice from fotoCpr.jpg in the app's files directory. It is
                // read once subsampled in RGB_565, and once at full size with default options.
                BitmapFactory.Options op = new BitmapFactory.Options();
                op.inJustDecodeBounds = false;
                op.inPreferredConfig = Bitmap.Config.RGB_565;
                op.inSampleSize = 5;
                op.inDither = true;
                Bitmap bitmap = BitmapFactory.decodeFile(context.getFilesDir() + "/fotoCpr.jpg", op);
                BitmapFactory.Options option = new BitmapFactory.Options();
                // bitmapFull is the source for both encoded outputs below.
                Bitmap bitmapFull = BitmapFactory.decodeFile(context.getFilesDir() + "/fotoCpr.jpg", option);

                // The "camaras" extra selects the angle mapping. For 0, value 6 gives 90° and
                // value 8 gives 270°; for any other camera those two are swapped. Values 1 and 3
                // give 0° and 180° either way. For example, 6 with camaras 0 becomes 90° with a
                // 360x500 target.
                if (data.getIntExtra("camaras", 0) == 0) {
                    if (rotation == 6) {
                        rotation = 90; //va
                        reqWidth = 360;
                        reqHeight = 500;

                    } else if (rotation == 1) { //sin rotacion
                        rotation = 0;
                        reqWidth = 500;
                        reqHeight = 360;

                    } else if (rotation == 3) { //rotar 180
                        rotation = 180;
                        reqWidth = 500;
                        reqHeight = 360;

                    } else if (rotation == 8) {
                        rotation = 270; //va
                        reqWidth = 360;
                        reqHeight = 500;

                    } else {
                        reqWidth = 300;
                        reqHeight = 200;
                    }
                } else {
                    if (rotation == 6) {
                        rotation = 270; //va
                        reqWidth = 360;
                        reqHeight = 500;

                    } else if (rotation == 1) { //sin rotacion
                        rotation = 0;
                        reqWidth = 500;
                        reqHeight = 360;

                    } else if (rotation == 3) { //rotar 180
                        rotation = 180;
                        reqWidth = 500;
                        reqHeight = 360;

                    } else if (rotation == 8) {
                        rotation = 90; //va
                        reqWidth = 360;
                        reqHeight = 500;

                    } else {
                        reqWidth = 300;
                        reqHeight = 200;
                    }
                }

                //METODO PARA ROTAR IMAGEN
                if (rotation != 0) {
                    matrix = new Matrix();
                    matrix.postRotate(rotation);
                    rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    bitmap.recycle();
                    bitmap = rotatedBitmap;

                    matrix = new Matrix();
                    matrix.postRotate(rotation);
                    rotatedBitmap = Bitmap.createBitmap(bitmapFull, 0, 0, bitmapFull.getWidth(), bitmapFull.getHeight(), matrix, true);
                    bitmapFull.recycle();
                    bitmapFull = rotatedBitmap;
                }



                // createScaledBitmap stretches to the exact target without keeping the aspect
                // ratio. For example, a 4000x3000 capture at 0° becomes 500x360.
                Bitmap b = Bitmap.createScaledBitmap(bitmapFull, reqWidth, reqHeight, true);


                // The full-size copy and the scaled thumbnail are each compressed to JPEG at
                // quality 100. They are encoded with NO_WRAP so each Base64 string is a single
                // line: bases holds the full image to send, and resize holds the preview.
                Bitmap copyBitmap = Bitmap.createBitmap(bitmapFull);
                baos = new ByteArrayOutputStream();
                copyBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byteArray = baos.toByteArray();

                baos2 = new ByteArrayOutputStream();
                b.compress(Bitmap.CompressFormat.JPEG, 100, baos2);
                byteArray2 = baos2.toByteArray();

                bases = Base64.encodeToString(byteArray, Base64.NO_WRAP);
                resize = Base64.encodeToString(byteArray2, Base64.NO_WRAP);
                // This relies on estadoUni having been set by the tap or retake flow before the
                // camera started.
                estadoUni.setText(resultado);
                Log.d("MensajeEscanner","Resultado "+resultado);
                // On a retake, the record whose numero equals position is updated in place, with
                // preview, full image and code. The matching list slot is updated too, and no
                // placeholder is added.
                if (again) {
                    imagenesPOJOList = imagenesDAO.obtieneIdFotoRecy(idIndicador, String.valueOf(position));
                    if (imagenesPOJOList.size() > 0) {
                        for (int i = 0; i < imagenesPOJOList.size(); i++) {
                            imagenesPOJO = imagenesPOJOList.get(i);
                            if (imagenesPOJO.getNumero() == position) {
                                imagenesPOJO.setBase(resize);
                                imagenesPOJO.setBaseenviar(bases);
                                imagenesPOJO.setResultado(resultado);
                                imagenesDAO.actualizaValor(imagenesPOJO);
                                list.get(position).setBase(resize);
                                list.get(position).setCondicion(resultado);
                                break;
                            }
                        }
                    }
                } else {
                    // A first capture inserts a new record with type "M" and numero equal to the
                    // slot position. The insert's returned id is saved in the "Almacenado"
                    // preferences.
                    imagenesPOJO = new ImagenesPOJO(idIndicador, 0, 1, resize, bases, "M", position, resultado);
                    editor.putInt("idSugarImagen", imagenesDAO.insertaDato(imagenesPOJO).intValue());
                    editor.apply();
                    list.get(position).setBase(resize);
                    list.get(position).setNumImagen(position);
                    list.get(position).setCondicion(resultado);
                    // A blank placeholder is appended only while below the cap. For example, with
                    // totalEscanners 3, filling slot 1 of a two-item list appends slot 2. Filling
                    // slot 2 of three appends nothing.
                    if (list.size() < totalEscanners) {
                        fotosLimitadasBean = new FotosLimitadasBean();
                        fotosLimitadasBean.setCondicion("");
                        fotosLimitadasBean.setBase("");
                        fotosLimitadasBean.setNumImagen(0);
                        list.add(fotosLimitadasBean);
                        notifyItemInserted(list.size() - 1);
                    }
                }
                // The changed slot is notified, and an appended placeholder as an insertion.
                notifyItemChanged(position);


            } else {
                // A cancelled or failed camera result leaves the list and database unchanged.
                Toast.makeText(context, "No se pudo capturar la foto", Toast.LENGTH_SHORT).show();
            }
        } else {
            // After a scan, the camera starts with the slot context read back from the "Scan"
            // preferences and the scanned text as "codigo". The result then comes back here with
            // request code 1.
            Intent intent = new Intent(context, CamaraCustomizada.class);
            intent.putExtra("fotoid", 0);
            intent.putExtra("numero", 0);
            intent.putExtra("idLista", 0);
            intent.putExtra("idIndicador", scan.getString("idIndicador", ""));
            intent.putExtra("tipoImagen", scan.getString("tipoImagen", ""));
            intent.putExtra("posiArreglo", scan.getInt("posiArreglo", 0));
            intent.putExtra("again", scan.getBoolean("again", false));
            intent.putExtra("codigo", resultado);
            origin.startActivityForResult(intent, 1);
        }
    }

    /**
     * This dialog picks a condition code B, R or M from the radio buttons by child index. It then
     * saves the given preview and full image the same way onActivityResult does: it updates when
     * again is true, and otherwise inserts and appends a placeholder.
     */
    private void dialogoEstado(int posiRecy, String basePre, String baseEn, boolean again) {
        final Dialog dialog2 = new Dialog(context);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialogo_estado);
        dialog2.setCancelable(false);

        // A one-element array lets the anonymous listeners write the chosen code, because captured
        // locals must be effectively final.
        final String[] result = {""};
        RadioGroup radioGroup = dialog2.findViewById(R.id.radioEstado);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioId = group.indexOfChild(group.findViewById(checkedId));
                if (radioId == 0){
                    result[0] = "B";
                }else if (radioId == 1){
                    result[0] = "R";
                }else if (radioId == 2){
                    result[0] = "M";
                }
            }
        });

        final Button aceptarBoton = dialog2.findViewById(R.id.aceptarSalir);
        aceptarBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be cancelled, and Accept only stays open with a toast until a
                // code is picked.
                if (result[0].isEmpty()){
                    Toast.makeText(context, "Debe seleccionar el codigo", Toast.LENGTH_SHORT).show();
                }else {
                    if (again) {
                        imagenesPOJOList = imagenesDAO.obtieneIdFotoRecy(idIndicador, String.valueOf(posiRecy));
                        if (imagenesPOJOList.size() > 0) {
                            for (int i = 0; i < imagenesPOJOList.size(); i++) {
                                imagenesPOJO = imagenesPOJOList.get(i);
                                if (imagenesPOJO.getNumero() == posiRecy) {
                                    imagenesPOJO.setBase(basePre);
                                    imagenesPOJO.setBaseenviar(baseEn);
                                    imagenesPOJO.setResultado(result[0]);
                                    imagenesDAO.actualizaValor(imagenesPOJO);
                                    list.get(posiRecy).setBase(basePre);
                                    list.get(posiRecy).setCondicion(result[0]);
                                    break;
                                }
                            }
                        }
                    } else {
                        imagenesPOJO = new ImagenesPOJO(idIndicador, 0, 1, basePre, baseEn, "M", posiRecy, result[0]);
                        editor.putInt("idSugarImagen", imagenesDAO.insertaDato(imagenesPOJO).intValue());
                        editor.apply();
                        list.get(posiRecy).setBase(basePre);
                        list.get(posiRecy).setNumImagen(posiRecy);
                        list.get(posiRecy).setCondicion(result[0]);
                        estadoUni.setText(result[0]);
                        if (list.size() < totalEscanners) {
                            fotosLimitadasBean = new FotosLimitadasBean();
                            fotosLimitadasBean.setCondicion("");
                            fotosLimitadasBean.setBase("");
                            fotosLimitadasBean.setNumImagen(0);
                            list.add(fotosLimitadasBean);
                            notifyItemInserted(list.size() - 1);
                        }
                    }
                    notifyItemChanged(posiRecy);
                    dialog2.dismiss();
                }
            }
        });
        dialog2.show();
    }

    /**
     * This dialog previews a stored Base64 image and offers delete or retake for slot numFoto. The
     * flag arrays let the click listener change values that Java requires to be effectively final.
     */
    private void mostrarPreview(String base, String idIndicador, int numFoto, TextView codigo) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_preview);
        final ImageView fotoPreview = dialog.findViewById(R.id.fotoPreview);
        final ImageView eliminarPreview = dialog.findViewById(R.id.eliminarPrev);
        final ImageView tomaFoto = dialog.findViewById(R.id.tomaFot);
        final boolean[] encrontro = {false};
        final boolean[] ultimoItem = {false};

        byte[] decodedString = Base64.decode(base, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        fotoPreview.setImageBitmap(decodedByte);

        eliminarPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database record with numero equal to numFoto is deleted, and the list entry
                // at that index is removed. If that slot was the last allowed one (totalEscanners
                // - 1), ultimoItem is set so a placeholder is restored.
                encrontro[0] = false;
                imagenesPOJOList = imagenesDAO.obtieneFoto(idIndicador);
                Log.d("MensajeTotal", "Total " + imagenesPOJOList.size() + "  --  " + list.size());
                if (imagenesPOJOList.size() > 0) {
                    for (int j = 0; j < imagenesPOJOList.size(); j++) {
                        imagenesPOJO = imagenesPOJOList.get(j);
                        if (imagenesPOJO.getNumero() == numFoto) {
                            if (imagenesPOJO.getNumero() == (totalEscanners - 1)) {
                                ultimoItem[0] = true;
                            }
                            encrontro[0] = true;
                            imagenesDAO.borrarLista(imagenesPOJO);
                            list.remove(numFoto);
                            break;
                        }
                    }
                    // After reloading, the i-th record is paired with the i-th list item, so this
                    // relies on obtieneFoto returning records in slot order. For example, if slots
                    // 0, 1 and 2 hold photos and slot 1 is deleted, record 2 and list index 1 both
                    // become number 1.
                    if (encrontro[0]) {
                        // Renumber the photos that came after the deleted one
                        imagenesPOJOList = imagenesDAO.obtieneFoto(idIndicador);
                        for (int i = 0; i < imagenesPOJOList.size(); i++) {
                            if (i >= numFoto) {
                                imagenesPOJO = imagenesPOJOList.get(i);
                                list.get(i).setNumImagen(list.get(i).getNumImagen()-1);
                                imagenesPOJO.setNumero(imagenesPOJO.getNumero() - 1);
                                imagenesDAO.actualizaValor(imagenesPOJO);
                            }
                        }
                    }
                    // A full list has no placeholder, so deleting its last slot needs a new one.
                    // Otherwise a placeholder is added only if the last entry holds an image. For
                    // example, deleting slot 0 from a full list of three leaves [b, c] and appends
                    // a blank.
                    if (ultimoItem[0]) {
                        fotosLimitadasBean = new FotosLimitadasBean();
                        fotosLimitadasBean.setCondicion("");
                        fotosLimitadasBean.setBase("");
                        fotosLimitadasBean.setNumImagen(0);
                        list.add(fotosLimitadasBean);
                    } else {
                        if (!list.get(list.size() - 1).getBase().isEmpty()) {
                            fotosLimitadasBean = new FotosLimitadasBean();
                            fotosLimitadasBean.setCondicion("");
                            fotosLimitadasBean.setBase("");
                            fotosLimitadasBean.setNumImagen(0);
                            list.add(fotosLimitadasBean);
                        }
                    }
                    // Positions shift after a removal, so the whole list is refreshed rather than
                    // single items.
                    notifyDataSetChanged();
                } else {
                    // A failure toast appears only when no records exist for the indicator.
                    Toast.makeText(context, "No se pudo eliminar la imagen intente de nuevo", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

        // Retake stores again=true, so the later camera result updates the existing record instead
        // of inserting a duplicate.
        tomaFoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editorScan.putString("idIndicador", idIndicador);
                editorScan.putString("tipoImagen", "M");
                editorScan.putInt("posiArreglo", numFoto);
                editorScan.putBoolean("again", true);
                editorScan.apply();
                estadoUni = codigo;
                seleccion();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Accept starts the ZXing scanner for one-dimensional barcodes, and its result returns to the
     * hosting activity. Cancel switches to manual code entry instead.
     */
    private void seleccion(){
        final Dialog dialogoSalida = new Dialog(context);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_seleccion_escaner);
        dialogoSalida.setCancelable(true);

        final Button aceptarBoton = dialogoSalida.findViewById(R.id.aceptarSalir);
        aceptarBoton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentIntegrator integrator = new IntentIntegrator((Activity) context);
                integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                integrator.setPrompt("Coloca el codigo de barras dentro de la linea");
                integrator.setOrientationLocked(false);
                integrator.setBeepEnabled(true);
                integrator.initiateScan();
                dialogoSalida.dismiss();
            }
        });

        final Button cancelarSalida = dialogoSalida.findViewById(R.id.cancelarSalida);
        cancelarSalida.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manualmente();
                dialogoSalida.dismiss();
            }
        });
        dialogoSalida.show();
    }

    /**
     * Manual entry skips the scanner and starts CamaraCustomizada straight away with the typed
     * code, using the same "Scan" preferences, so the camera result still arrives with request
     * code 1.
     */
    private void manualmente() {
        final Dialog dialog2 = new Dialog(context);
        dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog2.setContentView(R.layout.dialogo_manual_escan);
        dialog2.setCancelable(false);

        final EditText dato = dialog2.findViewById(R.id.datoNuevo);
        dato.setHint("Inserte el codigo");
        final Button aceptar = dialog2.findViewById(R.id.aceptarSalir);
        final Button cancelar = dialog2.findViewById(R.id.agregarBotonCancelar);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String texto = dato.getText().toString();
                // Empty input keeps the dialog open, because an empty code is never sent to the
                // camera.
                if (texto.isEmpty()){
                    Toast.makeText(context, "El campo esta vacío", Toast.LENGTH_LONG).show();
                }else {
                    Intent i = new Intent(context, CamaraCustomizada.class);
                    i.putExtra("fotoid", 0);
                    i.putExtra("numero", 0);
                    i.putExtra("idLista", 0);
                    i.putExtra("idIndicador", scan.getString("idIndicador", ""));
                    i.putExtra("tipoImagen", scan.getString("tipoImagen", ""));
                    i.putExtra("posiArreglo", scan.getInt("posiArreglo", 0));
                    i.putExtra("again", scan.getBoolean("again", false));
                    i.putExtra("codigo", texto);
                    origin.startActivityForResult(i, 1);
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    dialog2.dismiss();
                }
            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog2.dismiss();
            }
        });

        dato.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the field forces the soft keyboard open, which the accept and cancel
                // buttons later toggle back.
                if (hasFocus) {
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                            InputMethodManager.SHOW_FORCED,0);
                }
            }
        });
        dialog2.show();
    }

    /**
     * The image is rotated clockwise by angle degrees about its origin, with filtering. The input
     * bitmap is recycled, so the caller must use only the returned one.
     */
    private Bitmap rotateImage(Bitmap bitmap, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return rotatedBitmap;
    }

}
