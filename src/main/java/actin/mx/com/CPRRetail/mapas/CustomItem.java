/*
 * Holds one map marker's data for clustering with the Maps utility library: a position, a title, a
 * snippet text, a format string and a bitmap. The cluster interface methods return the position,
 * the snippet and a title built from the title and format, while the plain getters and setters
 * expose each raw field.
 */
package actin.mx.com.CPRRetail.mapas;

import android.graphics.Bitmap;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class CustomItem implements ClusterItem {
    private LatLng mPosition;
    private String titulo;
    private String idDesc;
    private String formato;
    private Bitmap imagen;

    public CustomItem(String titulo, String snippet, Bitmap icono, LatLng latlng,String formato) {
        this.titulo = titulo;
        this.imagen=icono;
        this.mPosition=latlng;
        // The snippet argument is stored as idDesc and is what getSnippet returns.
        this.idDesc=snippet;
        this.formato=formato;
    }

    @Override
    public String getTitle() {
        // Joins title and format with a tilde, so titulo "Centro" and formato "Express" give
        // "Centro~Express"; a null part becomes the text "null".
        return this.titulo+"~"+this.formato;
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
        // Reads the same field as getPosition, so a call to setmPosition is seen by the next
        // getPosition call.
        return mPosition;
    }

    public void setmPosition(LatLng mPosition) {
        this.mPosition = mPosition;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }
}
