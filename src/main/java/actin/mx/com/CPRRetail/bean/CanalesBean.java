/*
 * Holds a channel name and two String fields, producto and porcentaje, kept exactly as set. No
 * splitting of the ~ separated values happens here.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * A sales channel with its products and percentages (~ separated).
 */
public class CanalesBean {

    private String canal;
    private String producto;
    private String porcentaje;

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }
}
