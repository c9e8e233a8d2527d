/*
 * Lists products with their sales and score, building each row from one entry in the held list and
 * reusing rows through a holder kept in the view tag.
 */
package actin.mx.com.CPRRetail.adapter.AdapterClasificacion;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.clasificacion.ProductosQPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorProductos extends ArrayAdapter<ProductosQPOJO> {
    private Context context;
    private ArrayList<ProductosQPOJO> productosQPOJOArrayList;

    public AdaptadorProductos(Context context, ArrayList<ProductosQPOJO> productosQPOJOArrayList) {
        // The superclass is given no items, so the getCount override below is what makes the rows
        // appear.
        super(context, R.layout.item_datos_semana);
        this.context = context;
        this.productosQPOJOArrayList = productosQPOJOArrayList;
    }

    @Override
    public int getCount() {
        return productosQPOJOArrayList.size();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Holder holder;

        // Only new rows inflate the layout and look up the three text views; reused rows take the
        // cached holder.
        if (view==null) {
            holder = new Holder();
            view = View.inflate(context,R.layout.item_datos_semana, null);

            holder.producto = view.findViewById(R.id.tvProductoQ);
            holder.ventas = view.findViewById(R.id.tvVentasQM);
            holder.puntaje = view.findViewById(R.id.tvPuntajeQM);

            view.setTag(holder);
        }else {
            holder = (Holder) view.getTag();
        }

        // Values go straight into the views with no formatting, so they show exactly as the entry
        // holds them.
        holder.producto.setText(productosQPOJOArrayList.get(i).getProducto());
        holder.ventas.setText(productosQPOJOArrayList.get(i).getVentas());
        holder.puntaje.setText(productosQPOJOArrayList.get(i).getPuntaje());

    return view;
    }

        private static class Holder {
        TextView producto;
        TextView ventas;
        TextView puntaje;
    }




}
