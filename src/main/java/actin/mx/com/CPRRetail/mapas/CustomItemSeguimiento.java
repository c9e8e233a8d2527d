/*
 * Holds one map marker's data for clustering with the Maps utility library: a position, a title, a
 * snippet text, a color string and a bitmap. The cluster interface methods hand back these fields
 * unchanged, and plain getters and setters give access to the rest.
 */
package actin.mx.com.CPRRetail.mapas;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class CustomItemSeguimiento implements ClusterItem {
    private LatLng mPosition;
    private String titulo;
    private String idDesc;
    private Bitmap imagen;
    private String color;

    public CustomItemSeguimiento(String titulo, String snippet, Bitmap icono, LatLng latlng,String color) {
        this.titulo = titulo;
        this.imagen=icono;
        this.mPosition=latlng;
        this.idDesc=snippet;
        // The color is kept as a plain string, and nothing here checks its format.
        this.color=color;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    @Override
    public String getTitle() {
        // Unlike CustomItem, the title here is returned as given, with no suffix added.
        return this.titulo;
    }

    @Override
    public String getSnippet() {
        return this.idDesc;
    }


    @Override
    public LatLng getPosition() {
        return mPosition;
    }

    @Override
    public Float getZIndex() {
        // Returning null leaves the item without its own z-index.
        return null;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public String getIdDesc() {
        return idDesc;
    }

    public void setIdDesc(String idDesc) {
        this.idDesc = idDesc;
    }

    public Bitmap getImagen() {
        return imagen;
    }

    public void setImagen(Bitmap imagen) {
        this.imagen = imagen;
    }

    public LatLng getmPosition() {
        return mPosition;
    }

    public void setmPosition(LatLng mPosition) {
        this.mPosition = mPosition;
    }
}
