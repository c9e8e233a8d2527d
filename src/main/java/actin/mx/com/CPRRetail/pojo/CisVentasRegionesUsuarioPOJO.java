/*
 * In-memory holder for one row of productos, cuota, acumulado, alcance, tipo and attuid strings.
 * It does not extend SugarRecord and has only the full constructor, so instances are built by
 * callers and never saved or loaded through the ORM.
 */
package actin.mx.com.CPRRetail.pojo;

public class CisVentasRegionesUsuarioPOJO {

    private String productos;
    private String cuota;
    private String acumulado;
    private String alcance;
    private String tipo;
    private String attuid;


    /**
     * All six values must be passed here, though any may be null; they are stored untouched, with
     * no conversion of the number-like strings.
     */
    public CisVentasRegionesUsuarioPOJO(String productos, String cuota, String acumulado, String alcance, String tipo, String attuid) {
        this.productos = productos;
        this.cuota = cuota;
        this.acumulado = acumulado;
        this.alcance = alcance;
        this.tipo = tipo;
        this.attuid = attuid;
    }

    public String getProductos() {
        return productos;
    }

    public void setProductos(String productos) {
        this.productos = productos;
    }

    public String getCuota() {
        return cuota;
    }

    public void setCuota(String cuota) {
        this.cuota = cuota;
    }

    public String getAcumulado() {
        return acumulado;
    }

    public void setAcumulado(String acumulado) {
        this.acumulado = acumulado;
    }

    public String getAlcance() {
        return alcance;
    }

    public void setAlcance(String alcance) {
        this.alcance = alcance;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }
}
