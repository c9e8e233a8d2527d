/*
 * Mutable holder of two Strings, condicion and base, and the int numImagen, set through setters
 * after the implicit no-argument constructor; unset Strings read null and numImagen reads 0.
 */
package actin.mx.com.CPRRetail.bean;

public class FotosLimitadasBean {

    private String condicion;
    private String base;
    private int numImagen;

    public int getNumImagen() {
        return numImagen;
    }

    public void setNumImagen(int numImagen) {
        this.numImagen = numImagen;
    }

    public String getCondicion() {
        return condicion;
    }

    public void setCondicion(String condicion) {
        this.condicion = condicion;
    }

    public String getBase() {
        return base;
    }
    public void setBase(String base) {
        this.base = base;
    }
}
