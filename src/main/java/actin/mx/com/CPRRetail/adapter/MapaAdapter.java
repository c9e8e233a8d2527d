/*
 * Lists map points, each with a name, an id and a status image read from the app's private files
 * directory, and narrows them with a text search. The constructor copies every incoming MapaBean
 * into listaCompleta. listaDatos is the caller's own list, and it is what the rows and the count
 * show. filter empties listaDatos and refills it from the copies, then notifies the view. On each
 * bind the name's text size is picked from the "Pantalla" setting.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.MapaBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class MapaAdapter extends ArrayAdapter<Object> {
    Context context;
    public static final String MyPREFERENCES = "MyPrefs";
    /**
     * Held by reference, so filter's clear and refill change the caller's list too.
     */
    private ArrayList<MapaBean> listaDatos;
    /**
     * Unfiltered copy built at construction; only the five copied fields carry over, and filter
     * searches this list rather than listaDatos.
     */
    private ArrayList<MapaBean> listaCompleta = new ArrayList<>();
    /**
     * Reused across getView calls; holds the image file of the row being bound.
     */
    private File imagen;

    public MapaAdapter(Context context, ArrayList<MapaBean> listaDatos) {
        // The superclass gets no list, so the count and rows come from listaDatos through the
        // overrides below.
        super(context, R.layout.item_punto);
        this.context = context;
        this.listaDatos = listaDatos;
        for (MapaBean eq : listaDatos
        ) {
            MapaBean bean = new MapaBean();
            bean.setIdPunto(eq.getIdPunto());
            bean.setNombre(eq.getNombre());
            bean.setImagen(eq.getImagen());
            bean.setLatitud(eq.getLatitud());
            bean.setLongitud(eq.getLongitud());
            listaCompleta.add(bean);
        }
    }

    /**
     * Row holder built once per inflated view and stored as its tag.
     */
    private static class PlaceMolder {
        TextView lblDescripcionPunto;
        TextView txtIDPunto;
        ImageView puntoEstado;

        public static PlaceMolder generate(View convertView) {
            PlaceMolder molder = new PlaceMolder();
            molder.lblDescripcionPunto = convertView.findViewById(R.id.lblDescripcionPunto);
            molder.txtIDPunto = convertView.findViewById(R.id.txtIDPunto);
            molder.puntoEstado = convertView.findViewById(R.id.puntoEstado);
            return molder;
        }
    }

    @Override
    public int getCount() {
        // The count follows the filtered list: a search matching 3 points shows 3 rows.
        return listaDatos.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceMolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_punto, null);
            holder = PlaceMolder.generate(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlaceMolder) convertView.getTag();
        }
        holder.lblDescripcionPunto.setText(listaDatos.get(position).getNombre());
        holder.txtIDPunto.setText(listaDatos.get(position).getIdPunto());
        // The bean's image name is taken as relative to the app's private files directory.
        imagen = new File(context.getFilesDir() + "/" + listaDatos.get(position).getImagen());
        // When the file is missing the ImageView is cleared, so a recycled row shows no image.
        if (imagen.exists()) {
            // The file is decoded on every bind of the row.
            Bitmap bitmap = BitmapFactory.decodeFile(imagen.getAbsolutePath());
            holder.puntoEstado.setImageBitmap(bitmap);
        } else {
            holder.puntoEstado.setImageDrawable(null);
        }
        Context context = convertView.getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        String size_val = sharedPref.getString("Pantalla", "");
        // An unknown or empty setting leaves the previous size in place. "extra" uses 17 rather
        // than 15 as its first threshold, so a 16-character name gets 20 there but 16 under
        // "grandex".
        switch (size_val) {
            case "standar":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length() > 35) {
                        holder.lblDescripcionPunto.setTextSize(12);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(15);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(18);
                }
                break;
            case "moto":

                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length() > 35) {
                        holder.lblDescripcionPunto.setTextSize(12);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(14);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(17);
                }
                break;
            case "chico":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length() > 50) {
                        holder.lblDescripcionPunto.setTextSize(12);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(15);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(18);
                }
                break;
            // Only two sizes here: 15 for names over 15 characters, 19 otherwise.
            case "grande":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    holder.lblDescripcionPunto.setTextSize(15);
                } else {
                    holder.lblDescripcionPunto.setTextSize(19);
                }
                break;
            case "grandex":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length() > 35) {
                        holder.lblDescripcionPunto.setTextSize(15);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(16);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(20);
                }
                break;
            case "extra":
                if (holder.lblDescripcionPunto.getText().length() > 17) {
                    if (holder.lblDescripcionPunto.getText().length() > 35) {
                        holder.lblDescripcionPunto.setTextSize(15);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(16);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(20);
                }
                break;
        }
        return convertView;
    }

    public void filter(String charText) {
        // Both the query and each field are lower-cased with the default locale, so "TIENDA" finds
        // "Tienda 4".
        charText = charText.toLowerCase(Locale.getDefault());
        // Cleared before the refill; an empty query puts back every copy from listaCompleta.
        listaDatos.clear();
        if (charText.length() == 0) {
            listaDatos.addAll(listaCompleta);
        } else {
            for (MapaBean eq : listaCompleta) {
                // A point matches when the query is a substring of its name or of its id.
                if (eq.getNombre().toLowerCase(Locale.getDefault()).contains(charText) || eq.getIdPunto().toLowerCase(Locale.getDefault()).contains(charText)) {
                    listaDatos.add(eq);
                }
            }
        }
        notifyDataSetChanged();
    }
}
