/*
 * Lists ActividadesPdvBean entries as rows with a title from getDescripcion and an image from the
 * drawable resource id returned by getImagen.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.ActividadesPdvBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorActividades extends ArrayAdapter<ActividadesPdvBean> {
    public static final String MyPREFERENCES = "MyPrefs";
    private Context context;
    private ArrayList<ActividadesPdvBean> listaActividades;
    private String nombreCia;
    private String tamaño;


    public AdaptadorActividades(Context context, ArrayList<ActividadesPdvBean> listaActividades) {
        super(context, R.layout.item_actividades, listaActividades);

        this.listaActividades = listaActividades;
        this.context = context;

        SharedPreferences tamañoPantalla = getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = tamañoPantalla.getString("Pantalla", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemsHolder holder;
        // Standard recycling: a new row is inflated and its two views are looked up only once,
        // then later calls reuse the view and its ItemsHolder from the tag, and only the text and
        // image are rebound.
        if (convertView == null) {
            holder = new ItemsHolder();
            convertView = View.inflate(context, R.layout.item_actividades, null);
            holder.descripcion = convertView.findViewById(R.id.tituloItem);
            holder.imagen = convertView.findViewById(R.id.imagenItem);
            convertView.setTag(holder);
        } else {
            holder = (ItemsHolder) convertView.getTag();
        }

        holder.descripcion.setText(listaActividades.get(position).getDescripcion());
        // getImagen must be a valid drawable resource id, which setImageResource resolves.
        holder.imagen.setImageResource(listaActividades.get(position).getImagen());

        return convertView;
    }

    /**
     * Caches the two looked-up views per row so rebinding skips findViewById.
     */
    private static class ItemsHolder {
        TextView descripcion;
        ImageView imagen;
    }
}
