/*
 * Sugar ORM record for one producto row with its nombre, ventas, cuotas, porcentaje and fechprod
 * values. Every value, numeric-looking or not, is stored as a String exactly as given, so callers
 * do any parsing or formatting.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class CisTiposPOJO extends SugarRecord {
    private String producto;
    private String nombre;
    private String ventas;
    private String cuotas;
    private String porcentaje;
    private String fechprod;

    /**
     * Empty constructor used by Sugar ORM when reading rows back; all six fields start null.
     */
    public CisTiposPOJO(){}

    /**
     * Argument order is producto, nombre, ventas, cuotas, porcentaje, fechprod; nothing is
     * validated, so null or empty strings are stored as they are.
     */
    public CisTiposPOJO(String producto, String nombre, String ventas, String cuotas, String porcentaje, String fechprod) {
        this.producto = producto;
        this.nombre = nombre;
        this.ventas = ventas;
        this.cuotas = cuotas;
        this.porcentaje = porcentaje;
        this.fechprod = fechprod;
    }

    public String getFechprod() {
        return fechprod;
    }

    public void setFechprod(String fechprod) {
        this.fechprod = fechprod;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getVentas() {
        return ventas;
    }

    public void setVentas(String ventas) {
        this.ventas = ventas;
    }

    public String getCuotas() {
        return cuotas;
    }

    public void setCuotas(String cuotas) {
        this.cuotas = cuotas;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }
}
