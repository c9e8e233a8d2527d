/*
 * Sugar ORM record for one attuid and producto with its cuota, acumulado, alcance and fechaprod
 * values, all as strings. The class does not compute alcance from cuota and acumulado; it stores
 * whatever value it is given, with no link enforced between them.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class EjecutivoDetalleCisPOJO extends SugarRecord {

    private String attuid;
    private String producto;
    private String cuota;
    private String acumulado;
    private String alcance;
    private String fechaprod;

    /**
     * Empty constructor for Sugar ORM to rebuild rows; all six fields start null.
     */
    public EjecutivoDetalleCisPOJO(){}

    /**
     * Order is attuid, producto, cuota, acumulado, alcance, fechaprod, with no validation.
     */
    public EjecutivoDetalleCisPOJO(String attuid, String producto, String cuota, String acumulado, String alcance, String fechaprod) {
        this.attuid = attuid;
        this.producto = producto;
        this.cuota = cuota;
        this.acumulado = acumulado;
        this.alcance = alcance;
        this.fechaprod = fechaprod;
    }

    public String getFechaprod() {
        return fechaprod;
    }

    public void setFechaprod(String fechaprod) {
        this.fechaprod = fechaprod;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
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
}
