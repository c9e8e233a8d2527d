/*
 * Shows photo slots for one indicator in a RecyclerView and handles taking, previewing, retaking
 * and deleting each photo. A slot with an empty Base64 string shows a plus icon. Tapping a slot
 * checks permissions, then either opens a preview of the stored ImagenesDAO record whose numero
 * equals the slot position, or launches CamaraCustomizada with request code 1. The hosting
 * activity has to pass that result to this adapter's onActivityResult. That method reads the
 * captured file, rotates it and encodes it, then opens a condition dialog that inserts or updates
 * the record and mirrors the result into the bean list. estadoUni carries the tapped slot's status
 * label from the camera launch to the dialog.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.CamaraCustomizada;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.FotosLimitadasBean;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class AdapterRecyclerFotos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Same object as context, cast so it can request permissions and start activities for a
     * result; the constructor throws ClassCastException unless the context is an Activity.
     */
    private Activity origin;
    private ArrayList<FotosLimitadasBean> list;
    /**
     * Scratch buffers reused by every bind, so they only ever hold the last decoded slot image.
     */
    private byte[] decodedString;
    private Bitmap decodedByte;
    private String idIndicador;
    private ImagenesDAO imagenesDAO= new ImagenesDAO();
    /**
     * Reassigned by every DAO lookup; clicks, the dialog and the preview all overwrite it and
     * imagenesPOJO.
     */
    private List<ImagenesPOJO> imagenesPOJOList= new ArrayList<>();
    private ImagenesPOJO imagenesPOJO;
    /**
     * Cleared at the start of each tap and set when a stored record matches the tapped position;
     * it decides between preview and camera.
     */
    private boolean encontro=false;
    private SharedPreferences alma;
    private SharedPreferences.Editor editor;
    private FotosLimitadasBean fotosLimitadasBean;
    /**
     * Status label of the slot whose capture is pending. It is set right before each camera launch
     * and written in dialogoEstado when a new photo is saved.
     */
    private TextView estadoUni;
    /**
     * Request codes handed to requestPermissions; the outcome arrives in the activity's permission
     * callback, not here.
     */
    private static final int PERMISO_CAMARA=0;
    private static final int PERMISO_ALMACENAMIENTO2=6;
    private static final String MySAVED="Almacenado";


        /**
         * Opens the private preferences file used later to store the id returned by the last
         * insert.
         */
        public AdapterRecyclerFotos(Context context, ArrayList<FotosLimitadasBean> list, String idIndicador) {
        this.context=context;
        this.list=list;
        this.idIndicador=idIndicador;
        origin= (Activity) context;
            alma=context.getSharedPreferences(MySAVED, Context.MODE_PRIVATE);
            editor=alma.edit();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder is a MyHolder, which is what makes the cast in onBindViewHolder hold.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foto_multi,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final MyHolder hold= (MyHolder) holder;
        // An empty Base64 string marks a free slot, so it shows the add icon and a blank status.
        if(list.get(position).getBase().isEmpty()){
            hold.foto.setImageResource(R.drawable.mas);
            hold.estado.setText("");
        }else {
            // Stored images are Base64 JPEG text; they are decoded to bytes and then to a Bitmap
            // for display, along with the saved condition letter.
            decodedString = Base64.decode(list.get(position).getBase(), Base64.DEFAULT);
            decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            hold.foto.setImageBitmap(decodedByte);
            hold.estado.setText(list.get(position).getCondicion());
        }
        // The listener captures the position given at bind time; that value is used as the slot
        // number for the lookup and the camera extras.
        hold.foto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encontro=false;
                // Below Android 12 (API 31) both camera and write-storage permission are checked;
                // from Android 12 on only the camera permission is checked.
                if(Build.VERSION.SDK_INT< Build.VERSION_CODES.S) {
                    // Each tap requests at most one missing permission and then stops, so the user
                    // has to tap again once it is granted.
                    if (ContextCompat.checkSelfPermission(origin, android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(origin, android.Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(origin, new String[]{android.Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(origin, new String[]{android.Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        }
                    } else if (ContextCompat.checkSelfPermission(origin, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(origin,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(origin, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISO_ALMACENAMIENTO2);
                        } else {
                            ActivityCompat.requestPermissions(origin, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISO_ALMACENAMIENTO2);
                        }
                    } else {
                        // Loads every record of the indicator and scans for the one whose numero
                        // equals this slot.
                        imagenesPOJOList=imagenesDAO.obtieneFoto(String.valueOf(idIndicador));
                        if(imagenesPOJOList.size()>0){
                            for(int a=0; a<imagenesPOJOList.size(); a++){
                                imagenesPOJO=imagenesPOJOList.get(a);
                                Log.d("MensajeTotal", "Total 2 "+imagenesPOJO.getNumero()+"  --  "+position);
                                if(imagenesPOJO.getNumero()==position){
                                    encontro=true;
                                    // A slot with a stored photo opens the preview, where the user
                                    // can delete or retake it, instead of the camera.
                                    mostrarPreview(imagenesPOJO.getBase(),idIndicador,position,hold.estado);
                                    break;
                                }
                            }
                            if(!encontro){
                                // No match: opens the camera for a new photo. posiArreglo carries
                                // the slot and again=false makes the result insert a new record.
                                Intent intent = new Intent(context, CamaraCustomizada.class);
                                intent.putExtra("fotoid", 0);
                                intent.putExtra("numero", 0);
                                intent.putExtra("idLista", 0);
                                intent.putExtra("idIndicador", idIndicador);
                                intent.putExtra("tipoImagen", "M");
                                intent.putExtra("posiArreglo", position);
                                intent.putExtra("again", false);
                                intent.putExtra("codigo", "");
                                // Remembered so the condition letter can be written to this slot's
                                // label once the capture comes back.
                                estadoUni=hold.estado;
                                origin.startActivityForResult(intent, 1);
                            }
                        }else{
                            // Same launch as above for an indicator that has no stored records
                            // yet.
                            Intent intent = new Intent(context, CamaraCustomizada.class);
                            intent.putExtra("fotoid", 0);
                            intent.putExtra("numero", 0);
                            intent.putExtra("idLista", 0);
                            intent.putExtra("idIndicador", idIndicador);
                            intent.putExtra("tipoImagen", "M");
                            intent.putExtra("posiArreglo", position);
                            intent.putExtra("again", false);
                            intent.putExtra("codigo", "");
                            estadoUni=hold.estado;
                            origin.startActivityForResult(intent, 1);
                        }
                    }
                }else{
                    if (ContextCompat.checkSelfPermission(origin, android.Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {

                        if (ActivityCompat.shouldShowRequestPermissionRationale(origin, android.Manifest.permission.CAMERA)) {
                            ActivityCompat.requestPermissions(origin, new String[]{android.Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        } else {
                            ActivityCompat.requestPermissions(origin, new String[]{android.Manifest.permission.CAMERA}, PERMISO_CAMARA);
                        }
                    } else {
                        // On Android 12 and later the query is already filtered by indicator and
                        // position, but numero is still checked against the slot.
                        imagenesPOJOList=imagenesDAO.obtieneIdFotoRecy(String.valueOf(idIndicador),String.valueOf(position));
                        if(imagenesPOJOList.size()>0){
                            for(int a=0; a<imagenesPOJOList.size(); a++){
                                imagenesPOJO=imagenesPOJOList.get(a);
                                if(imagenesPOJO.getNumero()==position){
                                    encontro=true;
                                    mostrarPreview(imagenesPOJO.getBase(),idIndicador,position,hold.estado);
                                    break;
                                }
                            }
                            if(!encontro){
                                Intent intent = new Intent(context, CamaraCustomizada.class);
                                intent.putExtra("fotoid", 0);
                                intent.putExtra("numero", 0);
                                intent.putExtra("idLista", 0);
                                intent.putExtra("idIndicador", idIndicador);
                                intent.putExtra("tipoImagen", "M");
                                intent.putExtra("posiArreglo", position);
                                intent.putExtra("again", false);
                                intent.putExtra("codigo", "");
                                estadoUni=hold.estado;
                                origin.startActivityForResult(intent, 1);
                            }
                        }else{
                            Intent intent = new Intent(context, CamaraCustomizada.class);
                            intent.putExtra("fotoid", 0);
                            intent.putExtra("numero", 0);
                            intent.putExtra("idLista", 0);
                            intent.putExtra("idIndicador", idIndicador);
                            intent.putExtra("tipoImagen", "M");
                            intent.putExtra("posiArreglo", position);
                            intent.putExtra("again", false);
                            intent.putExtra("codigo", "");
                            estadoUni=hold.estado;
                            origin.startActivityForResult(intent, 1);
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
     * Holds the slot's image, which is also the click target, and its condition label.
     */
    private class MyHolder extends RecyclerView.ViewHolder{
        private ImageView foto;
        private TextView estado;

        MyHolder(View itemView) {
            super(itemView);
            foto=itemView.findViewById(R.id.fotoMult);
            estado=itemView.findViewById(R.id.estadoSelec);
        }
    }

    /**
     * Not the framework callback: the host activity must call it with the slot (posiRecy) and the
     * again flag it received. Only RESULT_OK is processed, and the photo is always read from
     * fotoCpr.jpg in the app's files directory.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, int causa, int tipo, boolean again, int posiRecy) {
        if(resultCode == Activity.RESULT_OK){
            Bitmap bitmap;
            Bitmap bitmapOrg;
            // camaras 0 is treated as the rear camera, any other value as the front one; rotacion
            // holds an EXIF orientation constant.
            int camera = data.getIntExtra("camaras", 0);
            int angle = data.getIntExtra("rotacion",0);
            int a =0;
            int ancho=0;
            int alto=0;
            byte[] byteArray = null;
            byte[] byteArrayRotada = null;
            String strBase64;
            ByteArrayOutputStream stream;
            //verificar orientación
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // Decodes in RGB_565 with inSampleSize 5; the decoder rounds that down to a power of
            // two, so a 4000x3000 file yields about 1000x750.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 5;
            options.inDither = true;
            bitmap = BitmapFactory.decodeFile(context.getFilesDir()+"/fotoCpr.jpg", options);
            // Full-resolution decode of the same file; both encoded outputs come from this bitmap.
            bitmapOrg = BitmapFactory.decodeFile(context.getFilesDir()+"/fotoCpr.jpg");
            if (camera == 0) {
                //Para la trasera
                switch (angle) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        ancho=500;
                        alto=360;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        ancho=360;
                        alto=500;
                        a = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        ancho=500;
                        alto=360;
                        a = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        ancho=360;
                        alto=500;
                        a = 270;
                        break;
                    default:
                        ancho=300;
                        alto=200;
                        a = angle;
                        break;
                }
                // Rotation only happens for a nonzero angle. rotateImage recycles its input, so
                // both variables must be reassigned to the returned bitmaps.
                if(a!=0) {
                    bitmap = rotateImage(bitmap, a);
                    bitmapOrg = rotateImage(bitmapOrg, a);
                }
            } else {
                //para la frontal
                switch (angle) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        ancho=500;
                        alto=360;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        a = 270;
                        ancho=360;
                        alto=500;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        a = 180;
                        ancho=500;
                        alto=360;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        a = 90;
                        ancho=360;
                        alto=500;
                        break;
                    default:
                        ancho=300;
                        alto=200;
                        a = angle;
                        break;
                }
                if (a != 0) {
                    bitmap = rotateImage(bitmap, a);
                    bitmapOrg = rotateImage(bitmapOrg, a);
                }
            }
            // Scaled to exactly ancho x alto with filtering and without keeping the aspect ratio,
            // e.g. a 3000x4000 portrait shrinks to 360x500.
            Bitmap bitmapResi= Bitmap.createScaledBitmap(bitmapOrg,ancho,alto,true);
            Bitmap bitmapImagen= Bitmap.createBitmap(bitmapOrg);

            //Conversion a Base64
            stream = new ByteArrayOutputStream();
            // Both images are compressed as JPEG at quality 100 through a fresh stream each, so
            // the two byte arrays stay separate.
            bitmapImagen.compress(Bitmap.CompressFormat.JPEG, 100, stream );
            byteArray = stream.toByteArray();

            stream= new ByteArrayOutputStream();
            bitmapResi.compress(Bitmap.CompressFormat.JPEG, 100, stream );
            byteArrayRotada = stream.toByteArray();

            // NO_WRAP gives a single-line Base64 string with no embedded newlines.
            strBase64 = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            String strBase64Resi = Base64.encodeToString(byteArrayRotada, Base64.NO_WRAP);
            // The resized string becomes the display and preview image (basePre), and the
            // full-size string is the one stored to send (baseEn).
            dialogoEstado(posiRecy,strBase64Resi,strBase64,again);
        }else{
            Toast.makeText(context,"No se pudo capturar la foto",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Rotates about the origin with filtering; for 90 or 270 degrees the width and height swap,
     * e.g. 4000x3000 becomes 3000x4000. The source is recycled, so callers must not draw it
     * afterwards.
     */
    private Bitmap rotateImage(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotatedBitmap =Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),matrix, true);
        source.recycle(); // Opcional: liberar el bitmap original de la memoria
        return rotatedBitmap;
    }

    /**
     * Asks for the photo's condition and saves it. The dialog is not cancelable, so it closes only
     * through the accept button with a choice made.
     */
    private void dialogoEstado(final int posiRecy, final String basePre, final String baseEn, final boolean again){
        final Dialog dialog=new Dialog(context);
        // A one-element array so the anonymous listeners can write the chosen letter.
        final String []  result=new String[1];
        result[0]="";
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_estado);
        dialog.setCancelable(false);
        RadioGroup radioGroup=dialog.findViewById(R.id.radioEstado);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The letter depends on the button's child index in the group, so the layout order
                // fixes B, R, M; any other index leaves the choice unchanged.
                View radioButton = group.findViewById(checkedId);

                // Obtiene la posición del RadioButton seleccionado
                int index = group.indexOfChild(radioButton);

                if(index==0){
                    result[0]="B";
                }else if(index==1){
                    result[0]="R";
                }else if(index==2){
                    result[0]="M";
                }

            }
        });
        Button aceptar= dialog.findViewById(R.id.aceptarSalir);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no choice a toast is shown and the dialog stays open.
                if(result[0].isEmpty()){
                    Toast.makeText(context,"Debe seleccionar el estado",Toast.LENGTH_SHORT).show();
                }else{
                    // Retake path: finds the existing record for the slot and replaces both images
                    // and the result, then mirrors the display image and condition into the list.
                    if(again){
                        imagenesPOJOList=imagenesDAO.obtieneIdFotoRecy(idIndicador,String.valueOf(posiRecy));
                        if(imagenesPOJOList.size()>0){
                            for(int a=0; a<imagenesPOJOList.size(); a++){
                                imagenesPOJO=imagenesPOJOList.get(a);
                                if(imagenesPOJO.getNumero()==posiRecy){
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
                    }else {
                        // New photo: numero is set to the slot position, which is what later taps
                        // match against; the id returned by the insert is saved to preferences.
                        imagenesPOJO = new ImagenesPOJO(idIndicador, 0, 1, basePre, baseEn, "M", posiRecy, result[0]);
                        int sugarImagen = imagenesDAO.insertaDato(imagenesPOJO).intValue();
                        editor.putInt("idSugarImagen", sugarImagen);
                        editor.apply();
                        list.get(posiRecy).setBase(basePre);
                        list.get(posiRecy).setNumImagen(posiRecy);
                        list.get(posiRecy).setCondicion(result[0]);
                        // The label of the tapped slot is set directly, because the list entry was
                        // changed without re-binding that view first.
                        estadoUni.setText(result[0]);
                        // Appends an empty slot after each new photo until the list holds 25
                        // entries, e.g. a list of 24 grows to 25 and later captures add nothing.
                        if (list.size() < 25) {
                            fotosLimitadasBean = new FotosLimitadasBean();
                            fotosLimitadasBean.setCondicion("");
                            fotosLimitadasBean.setBase("");
                            fotosLimitadasBean.setNumImagen(0);
                            list.add(fotosLimitadasBean);
                        }
                    }
                    // Rebinds the captured slot so its image and condition come from the updated
                    // bean.
                    notifyItemChanged(posiRecy);
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Shows a stored photo with delete and retake actions; numFoto is both the slot index in list
     * and the record's numero.
     */
    private void mostrarPreview(final String base, final String idIndicador, final int numFoto, final TextView estado){
        final Dialog dialog=new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_preview);
        ImageView fotoPreN = dialog.findViewById(R.id.fotoPreview);
        ImageView eliminaPreN = dialog.findViewById(R.id.eliminarPrev);
        ImageView tomaNueva = dialog.findViewById(R.id.tomaFot);
        //Captar stream de imagen y convertirlo a imagen para mostrar en preview
        final boolean [] encrontro={false};
        byte[] decodedStringPre =     Base64.decode(base, Base64.DEFAULT);
        Bitmap decodedByteimagenper = BitmapFactory.decodeByteArray(decodedStringPre, 0, decodedStringPre.length);
        fotoPreN.setImageBitmap(decodedByteimagenper);
        eliminaPreN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                encrontro[0] =false;
                // Reloads the records and deletes the one for this slot, also removing the list
                // entry at the same index.
                imagenesPOJOList=imagenesDAO.obtieneFoto(idIndicador);
                Log.d("MensajeTotal", "Total "+imagenesPOJOList.size()+"  --  "+list.size());
                if(imagenesPOJOList.size()>0){
                    for(int a=0; a<imagenesPOJOList.size(); a++){
                        imagenesPOJO=imagenesPOJOList.get(a);
                        if(imagenesPOJO.getNumero()==numFoto){
                            encrontro[0] =true;
                            imagenesDAO.borrarLista(imagenesPOJO);
                            list.remove(numFoto);
                            break;
                        }
                    }
                    // After a delete, every record at reload index numFoto or above and its bean
                    // have their number lowered by one. With records 0,1,2 and slot 1 deleted, the
                    // record numbered 2 becomes 1, which keeps numero equal to the list index.
                    if(encrontro[0]){
                        imagenesPOJOList=imagenesDAO.obtieneFoto(idIndicador);
                        for(int a=0; a<imagenesPOJOList.size(); a++) {
                            if(a>=numFoto) {
                                imagenesPOJO=imagenesPOJOList.get(a);
                                list.get(a).setNumImagen(list.get(a).getNumImagen()-1);
                                imagenesPOJO.setNumero(imagenesPOJO.getNumero()-1);
                                imagenesDAO.actualizaValor(imagenesPOJO);
                            }
                        }
                    }
                    // All later positions shift, so the whole list is rebound rather than one
                    // item.
                    notifyDataSetChanged();
                }else{
                    // Shown when the indicator has no records at all; nothing is removed.
                    Toast.makeText(context,"No se pudo eliminar la imagen intente de nuevo",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        tomaNueva.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retake: again=true makes the returned capture update the existing record for
                // numFoto instead of inserting a new one.
                Intent intent = new Intent(context, CamaraCustomizada.class);
                intent.putExtra("fotoid", 0);
                intent.putExtra("numero", 0);
                intent.putExtra("idLista", 0);
                intent.putExtra("idIndicador", idIndicador);
                intent.putExtra("tipoImagen", "M");
                intent.putExtra("posiArreglo", numFoto);
                intent.putExtra("again", true);
                intent.putExtra("codigo", "");
                // Uses the label passed in by the tapped slot so the retake result can update it.
                estadoUni=estado;
                origin.startActivityForResult(intent, 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
