package actin.mx.com.CPRRetail.pojo;

/**
 * A scanned value with its icon (drawable id).
 */
public class DatosPOJO {

    private int imagen;
    private String dato;

    public DatosPOJO(int imagen, String dato) {
        this.imagen = imagen;
        this.dato = dato;
    }

    public int getImagen() {
        return imagen;
    }

    public String getDato() {
        return dato;
    }
}
