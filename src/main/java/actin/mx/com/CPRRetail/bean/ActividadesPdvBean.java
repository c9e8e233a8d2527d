/*
 * Holds one point-of-sale activity: its text, its indicator id and type, an int resource id for
 * the icon, and a flag named horas. Only plain getters and setters; nothing is checked, so unset
 * Strings stay null.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * An activity of the point of sale with its icon (drawable id).
 */
public class ActividadesPdvBean {

    private String descripcion;
    private String idIndicador;
    private String tipoIndicador;
    /**
     * This is 0 until set, and 0 is not a valid resource id.
     */
    private int imagen;
    /**
     * This is false until set.
     */
    private boolean horas;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getIdIndicador() {
        return idIndicador;
    }

    public void setIdIndicador(String idIndicador) {
        this.idIndicador = idIndicador;
    }

    public String getTipoIndicador() {
        return tipoIndicador;
    }

    public void setTipoIndicador(String tipoIndicador) {
        this.tipoIndicador = tipoIndicador;
    }

    public int getImagen() {
        return imagen;
    }

    public void setImagen(int imagen) {
        this.imagen = imagen;
    }

    public boolean isHoras() {
        return horas;
    }

    public void setHoras(boolean horas) {
        this.horas = horas;
    }
}
