/*
 * A mutable list row. attuid and nombre identify the executive, and seleccion is a flag that
 * changes only through setSeleccion.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * An executive (attuid, nombre) with its selection state in a list.
 */
public class EjecutivosHorariosBean {

    private String attuid;
    private String nombre;
    /**
     * Defaults to false, so new rows begin unselected.
     */
    private boolean seleccion;

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isSeleccion() {
        return seleccion;
    }

    public void setSeleccion(boolean seleccion) {
        this.seleccion = seleccion;
    }
}
