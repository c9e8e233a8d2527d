/*
 * A tile with a name and an int drawable id, each with a getter and a setter. listas has only a
 * setter, so nothing in this class reads it back.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * A module tile: name, drawable id and its lists.
 */
public class ModulosBean {

    private String nombre;
    private int imagen;
    private String listas;

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public void setListas(String listas) {
        this.listas = listas;
    }
}
