/*
 * Holds the state of one schedule checkbox row: titulo is fixed at construction, while checkBox
 * and activo stay mutable so the row can be checked, enabled or disabled after it is built.
 */
package actin.mx.com.CPRRetail.pojo;

/**
 * A checkbox row of the schedule screens; activo false disables it.
 */
public class MultiHorariosPOJO {

    private String titulo;
    private boolean checkBox;
    private boolean activo;

    public MultiHorariosPOJO(String titulo, boolean checkBox, boolean activo) {
        this.titulo = titulo;
        this.checkBox = checkBox;
        this.activo = activo;
    }

    public String getTitulo() {
        return titulo;
    }

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }

    public boolean isActivo() {
        return activo;
    }

    /**
     * activo and checkBox are independent: clearing activo leaves the checked state as it was.
     */
    public void setActivo(boolean activo) {
        this.activo = activo;
    }
}
