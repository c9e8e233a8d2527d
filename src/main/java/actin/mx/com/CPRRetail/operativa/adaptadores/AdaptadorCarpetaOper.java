/*
 * Shows a list of folder items as RecyclerView rows, each with a title and an icon, and passes
 * taps to an ItemClickListener along with the item at the row's current position. The icon is read
 * from the app's files directory when a file with the item's image name exists there. Otherwise a
 * DescargaImagen task downloads it in the background from a fixed server path and saves it there
 * as a PNG. It then shows the image only if the ImageView's tag still equals that image name. The
 * context passed in must be an Activity, because binding casts it to one when a download is
 * needed.
 */
package actin.mx.com.CPRRetail.operativa.adaptadores;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.operativa.pojo.CarpetasOperPOJO;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;

public class AdaptadorCarpetaOper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for getFilesDir() when locating cached icons, and cast to Activity to start downloads.
     */
    private Context context;
    private ArrayList<CarpetasOperPOJO> carpetasOperPOJOArrayList;
    private ItemClickListener itemClickListener;

    //constructor
    public AdaptadorCarpetaOper( Context context,  ArrayList<CarpetasOperPOJO> carpetasOperPOJOArrayList, ItemClickListener itemClickListener ) {
        this.carpetasOperPOJOArrayList = carpetasOperPOJOArrayList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder( LayoutInflater.from( parent.getContext() ).inflate( R.layout.item_carpe_oper, parent, false ) );
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder obj = (Holder) holder;
        // The holder's adapter position is read on every access instead of the position argument,
        // so all reads in this method refer to the same current row.
        obj.tvTitulo.setText((carpetasOperPOJOArrayList.get( holder.getAdapterPosition() )).getTitulo());
        File imagen = new File(context.getFilesDir() + "/", (carpetasOperPOJOArrayList.get(holder.getAdapterPosition()).getImagen()));
        // Tags the view with the image name before any loading. DescargaImagen compares this tag
        // after its download, so a recycled view that has since been bound to another row keeps
        // that row's icon.
        obj.ivIcono.setTag(carpetasOperPOJOArrayList.get(holder.getAdapterPosition()).getImagen());
        if (!imagen.exists()) {
            // Clears the recycled view's previous bitmap so it shows nothing while the download
            // runs.
            obj.ivIcono.setImageDrawable(null);
            // Throws ClassCastException if the adapter was built with a Context that is not an
            // Activity.
            new DescargaImagen((Activity) context, (carpetasOperPOJOArrayList.get( holder.getAdapterPosition()).getImagen() ),
                    obj.ivIcono).execute();
        } else {
            // decodeFile returns null for a file it cannot decode, in which case
            // setImageBitmap(null) leaves the icon blank.
            Bitmap mapa = BitmapFactory.decodeFile(context.getFilesDir() + "/" + (carpetasOperPOJOArrayList.get( holder.getAdapterPosition()).getImagen()) );
            obj.ivIcono.setImageBitmap(mapa);
        }
        // The position is read when the click happens, not captured at bind time, so the listener
        // gets the item that is at that row now.
        obj.itemView.setOnClickListener(view -> {
            itemClickListener.onItemClick( carpetasOperPOJOArrayList.get( obj.getAdapterPosition() ) );
        });
    }

    @Override
    public int getItemCount() {
        return carpetasOperPOJOArrayList.size();
    }

    public interface  ItemClickListener {
        void onItemClick( CarpetasOperPOJO obj );
    }

    //holder
    private static class Holder extends RecyclerView.ViewHolder {

        private ImageView ivIcono;
        private TextView tvTitulo;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.ivIcono = itemView.findViewById( R.id.fotoMult );
            this.tvTitulo = itemView.findViewById( R.id.estadoSelec );
        }
    }

    //asynctask que descarga imagenes

    private static class DescargaImagen extends AsyncTask<String, Void, Bitmap> {

        private String nombreImagen;
        /**
         * Weak references let the activity and view be collected while the download runs; both are
         * rechecked before use.
         */
        private final WeakReference<ImageView> mImageView;
        private final WeakReference<Activity> mActivity;
        private File archivo;

        public DescargaImagen (Activity activity, String nombreImagen, ImageView imagen) {
            this.mImageView = new WeakReference<>( imagen );
            this.mActivity = new WeakReference<>( activity );
            this.nombreImagen = nombreImagen;
            // Same path that onBindViewHolder checked, built from the activity's files directory
            // and the image name.
            this.archivo = new File(activity.getFilesDir() + "/", nombreImagen);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        //Do the task in the background
        @Override
        protected Bitmap doInBackground(String... params) {
            Activity activity = mActivity.get();
            // Skips the download when the activity is gone or the file already exists, for example
            // because another task for the same name has already saved it.
            if (null == activity || archivo.exists()) {
                return null;
            }
            Bitmap bitmap = null;
            try {
                // Any failure to connect, read or decode is only logged and leaves bitmap null, so
                // nothing is written.
                URL url = new URL("https://www.servidor.example/app_2016/images/APP/IMAGES/SMART/C_operativa/" + nombreImagen);
                try (InputStream in = url.openConnection().getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                Log.d("MensajeImagen", "No descargo Imagen " + e);
            }

            if (null == bitmap) {
                return null;
            }
            //Salva archivo en el dispositivo
            File f = new File(activity.getFilesDir() + "/", nombreImagen);
            FileOutputStream ostream = null;
            try {
                ostream = new FileOutputStream(f);
                // PNG is lossless, so the quality of 100 has no effect. If compress reports
                // failure, the partly written file is deleted so a later bind does not find a
                // broken cache entry.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream)) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                f.delete();
            } finally {
                if (null != ostream) {
                    try {
                        ostream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result always goes through the saved file rather than the return value;
            // onPostExecute reads it back from disk.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            Activity activity = mActivity.get();
            ImageView imageView = mImageView.get();

            // Returns without changes if the activity or view is gone, if nothing was saved, or if
            // the view's tag now names a different image.
            if (null == activity || null == imageView || !archivo.exists()
                    || !nombreImagen.equals(imageView.getTag())) {
                return;
            }
            Bitmap bm = BitmapFactory.decodeFile(activity.getFilesDir() + "/" + nombreImagen);
            // The view's tag was checked above, so a recycled view now showing another row is
            // left untouched.
            imageView.setImageBitmap(bm);
        }
    }
}
