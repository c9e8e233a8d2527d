package actin.mx.com.CPRRetail.pojo;

/**
 * One label/value row of a detail list; fondo selects the row style (N, S, E, C...).
 */
public class DetallesPOJO {

    private String imagen;
    private String nombre;
    private String descripcion;
    private String fondo;

    public DetallesPOJO(String imagen, String nombre, String descripcion, String fondo) {
        this.imagen = imagen;
        this.nombre = nombre;
        this.descripcion = descripcion;
        this.fondo = fondo;
    }

    public String getImagen() {
        return imagen;
    }

    public String getNombre() {
        return nombre;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getFondo() {
        return fondo;
    }
}
