/*
 * A mutable row pairing a list id and name with an int estado. estado is 0 until set, which is not
 * a valid resource id.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * A checklist entry with its state icon (drawable id).
 */
public class ListasCheckBean {

    private String listaid;
    private String nombre;
    private int estado;

    public String getListaid() {
        return listaid;
    }

    public void setListaid(String listaid) {
        this.listaid = listaid;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }
}
