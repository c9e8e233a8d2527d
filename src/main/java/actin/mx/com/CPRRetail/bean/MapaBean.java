/*
 * Holds a point's id, name, image and coordinates, all as Strings. latitud and longitud are not
 * parsed here, so converting them to numbers must handle text that isn't valid.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * A point of sale in the map list.
 */
public class MapaBean {

    private String idPunto;
    private String nombre;
    /**
     * A String, unlike the int drawable ids kept in the other beans here.
     */
    private String imagen;
    private String latitud;
    private String longitud;

    public String getIdPunto() {
        return idPunto;
    }

    public void setIdPunto(String idPunto) {
        this.idPunto = idPunto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }
}
