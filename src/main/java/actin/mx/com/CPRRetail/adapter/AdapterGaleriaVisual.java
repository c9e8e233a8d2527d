/*
 * Binds a RecyclerView of remote photos, each shown with fecha, hora, descpunto and attuid text
 * and keyed by the item's idbase. onBindViewHolder tags the ImageView with that idbase. It then
 * either shows a bitmap from the shared LruCache at once, or starts a cargarImagen AsyncTask that
 * downloads the item's ruta URL off the main thread. The task caches the bitmap and fills the row
 * in onPostExecute if the row still shows the same photo. Row clicks go to the listener given to
 * setOnItemClickListener.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.VisorFotosPOJO;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class AdapterGaleriaVisual extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Context context;
    private ArrayList<VisorFotosPOJO> visorFotosPOJOArrayList;
    /**
     * Scratch for the current bind only; it is reset to null on each onBindViewHolder.
     */
    private Bitmap bitmap;
    private InputStream inputStream;
    private HttpURLConnection hc;
    private URL url;
    private View.OnClickListener mOnItemClickListener;

    /**
     * Holders read this listener in their constructor, so a listener set after rows exist reaches
     * only rows created later.
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public AdapterGaleriaVisual(ArrayList<VisorFotosPOJO> visorFotosPOJOArrayList, android.content.Context contexto) {
        this.visorFotosPOJOArrayList = visorFotosPOJOArrayList;
        context = contexto;
        // The cache budget is an eighth of the heap limit in KB, matching sizeOf, which also
        // counts KB. For example, a 256 MB limit gives 262144 KB and a 32768 KB cache.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_galeria, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyHolder miHolder = (MyHolder) holder;
        // Clearing the image and re-tagging first keeps a recycled row from showing the previous
        // photo, and lets a late download for the old photo see that the tag has changed.
        miHolder.imagen.setImageBitmap(null);
        miHolder.imagen.setTag(String.valueOf(visorFotosPOJOArrayList.get(position).getIdbase()));
        bitmap = null;
        if(miHolder.imagen != null){
            miHolder.conteInfoFoto.setVisibility(View.GONE);
            miHolder.conteneLoad.setVisibility(View.VISIBLE);
            bitmap = getBitmapFromMemCache(String.valueOf(visorFotosPOJOArrayList.get(position).getIdbase()));
            if(bitmap == null){
                // On a cache miss, the loader stays visible until the task's onPostExecute hides
                // it. A new task starts on every bind that misses, even while a download for the
                // same id is still running.
                new cargarImagen(miHolder.imagen, String.valueOf(visorFotosPOJOArrayList.get(position).getIdbase()), miHolder.conteneLoad, miHolder.fecha, miHolder.pdv, miHolder.hora, miHolder.attuid, miHolder.conteInfoFoto).execute(position);
            }else{
                miHolder.conteneLoad.setVisibility(View.GONE);
                miHolder.conteInfoFoto.setVisibility(View.VISIBLE);
                miHolder.imagen.setImageBitmap(bitmap);
                miHolder.fecha.setText(visorFotosPOJOArrayList.get(position).getFecha());
                miHolder.attuid.setText(visorFotosPOJOArrayList.get(position).getAttuid());
                miHolder.hora.setText(visorFotosPOJOArrayList.get(position).getHora());
                miHolder.pdv.setText(visorFotosPOJOArrayList.get(position).getDescpunto());
            }
        }else{
            Log.d("MensajeAdapterRe", "Recycler");
        }
    }

    @Override
    public int getItemCount() {
        return visorFotosPOJOArrayList.size();
    }

    /**
     * Sets itself as the item view's tag, so a click listener can get the holder from the clicked
     * view.
     */
    private class MyHolder extends RecyclerView.ViewHolder{
        private ImageView imagen;
        private ProgressBar progressBar;
        private TextView fecha, pdv, attuid, hora;
        private RelativeLayout conteInfoFoto, conteneLoad;
        MyHolder(View itemView) {
            super(itemView);
            imagen = itemView.findViewById(R.id.imagen);
            progressBar = itemView.findViewById(R.id.progreGaleria);
            fecha = itemView.findViewById(R.id.fechaFoto);
            pdv = itemView.findViewById(R.id.descPunto);
            attuid = itemView.findViewById(R.id.attuidFoto);
            fecha = itemView.findViewById(R.id.fechaFoto);
            hora = itemView.findViewById(R.id.horaVisor);
            conteInfoFoto = itemView.findViewById(R.id.conteneInfoVisor);
            conteneLoad = itemView.findViewById(R.id.conteneLoad);

            itemView.setTag(this);

            itemView.setOnClickListener(mOnItemClickListener);
        }
    }

    /**
     * With execute, tasks run on AsyncTask's default serial executor, so downloads run one at a
     * time in bind order.
     */
    public class cargarImagen extends AsyncTask<Integer, Void, Bitmap> {
        private ImageView mImageView;
        private String TAG;
        private RelativeLayout progressBar;
        private int position;
        private RelativeLayout conteneInfoVisor;
        private TextView fechaIma, pdv, attuid, horaIma;
        private WeakReference<Context> contextWeakReference;

        private WeakReference<ImageView> imageViewWeakReference;


        cargarImagen(ImageView imageView, String TAG, RelativeLayout progressBar, TextView fechaIma, TextView pdv, TextView horaIma, TextView attuid, RelativeLayout conteneInfoVisor) {
            this.mImageView = imageView;
            this.TAG = TAG;
            this.progressBar = progressBar;
            this.fechaIma = fechaIma;
            this.pdv = pdv;
            this.horaIma = horaIma;
            this.attuid = attuid;
            this.conteneInfoVisor = conteneInfoVisor;
            contextWeakReference = new WeakReference<Context>(context);
            imageViewWeakReference = new WeakReference<ImageView>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            Bitmap bitmap = null;
            try {
                position = params[0];
                // Checking the cache again covers a download for the same id that finished after
                // this task was queued.
                bitmap = getBitmapFromMemCache(TAG);
                if(bitmap == null){
                    url = new URL(visorFotosPOJOArrayList.get(params[0]).getRuta());
                    hc = (HttpURLConnection) url.openConnection();
                    // The nested finally blocks close the stream and disconnect even when decoding
                    // throws. An IOException then returns null, or the decoded bitmap if only the
                    // close failed.
                    try {
                        hc.setDoInput(true);
                        hc.connect();
                        inputStream = hc.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } finally {
                        hc.disconnect();
                    }
                    // decodeStream returns null for data it can't decode. A null is not cached, so
                    // the next bind tries the download again.
                    if (bitmap != null) {
                        addBitmapToCache(TAG, bitmap);
                    }
                    return bitmap;
                }else{
                    return bitmap;
                }

            } catch (IOException e) {
                e.printStackTrace();
                return bitmap;
            }
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // This check drops results for items whose position or row now holds a different photo.
            if (TAG.equals(mImageView.getTag()) && String.valueOf(visorFotosPOJOArrayList.get(position).getIdbase()).equals(TAG)) {
                // A null result still hides the loader and shows the text, leaving the image
                // empty.
                mImageView.setImageBitmap(result);
                fechaIma.setText(visorFotosPOJOArrayList.get(position).getFecha());
                pdv.setText(visorFotosPOJOArrayList.get(position).getDescpunto());
                horaIma.setText(visorFotosPOJOArrayList.get(position).getHora());
                attuid.setText(visorFotosPOJOArrayList.get(position).getAttuid());
                conteneInfoVisor.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    private LruCache<String, Bitmap> memoryCache;


    /**
     * Keeps the first bitmap stored under a key; a later bitmap for the same id is dropped.
     */
    private void addBitmapToCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }

    }

    private Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

}
