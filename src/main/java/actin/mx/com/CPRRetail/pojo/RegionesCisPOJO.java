/*
 * Sugar ORM record that holds a producto and region with cuota, acumulado and alcance figures and
 * a fecha, all kept as strings and each stored as one column.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class RegionesCisPOJO extends SugarRecord {

    private String producto;
    private String region;
    /**
     * cuota, acumulado and alcance are text, not numbers, and this class does no conversion. Any
     * arithmetic or numeric sorting requires the caller to parse them first.
     */
    private String cuota;
    private String acumulado;
    private String alcance;
    private String fecha;

    /**
     * Sugar ORM's loader needs this empty constructor, and all six fields start as null.
     */
    public RegionesCisPOJO(){}
    public RegionesCisPOJO(String producto, String region, String cuota, String acumulado, String alcance, String fecha){
        this.producto = producto;
        this.region = region;
        this.cuota = cuota;
        this.acumulado = acumulado;
        this.alcance = alcance;
        this.fecha = fecha;
    }

    /**
     * fecha is free text, so comparisons or ordering on it are string comparisons unless the
     * caller parses it.
     */
    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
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
