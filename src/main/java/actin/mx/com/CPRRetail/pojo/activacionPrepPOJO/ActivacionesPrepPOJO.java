/*
 * Holds one record of fecha, icc, monto and validacion as plain Strings, in memory only, because
 * the class neither extends SugarRecord nor offers an empty constructor. ActivacionesPrepaTodoPOJO
 * groups instances of it in a list under one fecha.
 */
package actin.mx.com.CPRRetail.pojo.activacionPrepPOJO;

public class ActivacionesPrepPOJO {
    private String fecha;
    private String icc;
    /**
     * Kept as text, so an amount such as "150.00" must be parsed by the caller before any
     * arithmetic.
     */
    private String monto;
    private String validacion;

    /**
     * This is the only constructor, so every field holds the caller's argument, which may be null,
     * until a setter changes it.
     */
    public ActivacionesPrepPOJO(String fecha, String icc, String monto, String validacion) {
        this.fecha = fecha;
        this.icc = icc;
        this.monto = monto;
        this.validacion = validacion;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getIcc() {
        return icc;
    }

    public void setIcc(String icc) {
        this.icc = icc;
    }

    public String getMonto() {
        return monto;
    }

    public void setMonto(String monto) {
        this.monto = monto;
    }

    public String getValidacion() {
        return validacion;
    }

    public void setValidacion(String validacion) {
        this.validacion = validacion;
    }
}
