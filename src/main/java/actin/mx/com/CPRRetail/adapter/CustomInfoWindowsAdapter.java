/*
 * Supplies a custom Google Maps info window for markers. One layout is inflated on the first call
 * and reused for every marker after that, with its child views cached in a Holder stored as the
 * view's tag. The marker title is expected to hold a display name and a one-letter code separated
 * by "~". The name fills the title and the code picks the background drawable, while the snippet
 * fills the description.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class CustomInfoWindowsAdapter  implements GoogleMap.InfoWindowAdapter {
    private LayoutInflater inflater = null;
    /**
     * Single info-window view shared by all markers; it is built once and refilled on each call,
     * so anything not set below keeps the previous marker's state.
     */
    private View layout=null;
    public  CustomInfoWindowsAdapter(Context c){
            inflater=LayoutInflater.from(c);
    }
    @Override
    public View getInfoWindow(Marker marker) {
        Holder holder = null;
        // Inflating only once and keeping the found views in the tag saves repeating the
        // findViewById lookups on every marker tap.
        if(layout==null){
            layout = inflater.inflate(R.layout.info_window_custom1,null);
            holder=new Holder();
            holder.titulo = layout.findViewById(R.id.info_window_titulo);
            holder.idPunto=layout.findViewById(R.id.info_window_descripcion);

            holder.click=layout.findViewById(R.id.info_window_ver_mas);
            holder.fondo=layout.findViewById(R.id.linearInfo);
            layout.setTag(holder);
        }else{
            holder=(Holder)layout.getTag();
        }
        holder.idPunto.setText(marker.getSnippet());
        holder.click.setText("Click para ver más...");
        try {
            // A title of "Centro~N" shows "Centro" and uses shadow_linear_amarillo. A code other
            // than A, N, Z or P sets no background, so the reused layout keeps the previous
            // marker's background.
            holder.titulo.setText(marker.getTitle().split("~")[0]);
            if (marker.getTitle().split("~")[1].equalsIgnoreCase("A"))
            {
                holder.fondo.setBackgroundResource(R.drawable.shadow_linear);
            }
            else if(marker.getTitle().split("~")[1].equalsIgnoreCase("N"))
            {
                holder.fondo.setBackgroundResource(R.drawable.shadow_linear_amarillo);
            }
            else if(marker.getTitle().split("~")[1].equalsIgnoreCase("Z"))
            {
                holder.fondo.setBackgroundResource(R.drawable.shadow_linear_azul);
            }
            else if(marker.getTitle().split("~")[1].equalsIgnoreCase("P"))
            {
                holder.fondo.setBackgroundResource(R.drawable.shadow_linear_rojo);
            }
        }
        catch (Exception e)
        {
            // Reached when the title has no "~", because index 1 of the split is out of bounds;
            // the whole title is shown with the default background.
            holder.titulo.setText(marker.getTitle().split("~")[0]);
            holder.fondo.setBackgroundResource(R.drawable.shadow_linear);
        }



        return (layout);
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Null here makes no difference, since getInfoWindow always returns a view and supplies
        // the whole window.
        return null;
    }
    static class Holder{
        TextView titulo, idPunto,click;
        LinearLayout fondo;

    }
}
