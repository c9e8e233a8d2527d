/*
 * Persists, through Sugar ORM, one record per region and canal that holds postpago and prepago
 * values as text. The class stores what it is given, and any totals or number parsing happen
 * elsewhere.
 */
package actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO;

import com.orm.SugarRecord;

public class VistaVentasPOJO extends SugarRecord {
    private String region;
    private String canal;
    private String postpago;
    private String prepago;

    /**
     * Sugar ORM needs this empty constructor to load saved rows, and it leaves all four fields
     * null.
     */
    public VistaVentasPOJO() {
    }

    /**
     * The order here is postpago then prepago, the reverse of VistaPOJO's constructor. Because
     * both are Strings, swapping them compiles but stores each value under the wrong name.
     */
    public VistaVentasPOJO(String region, String canal, String postpago, String prepago) {
        this.region = region;
        this.canal = canal;
        this.postpago = postpago;
        this.prepago = prepago;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCanal() {
        return canal;
    }

    public void setCanal(String canal) {
        this.canal = canal;
    }

    public String getPostpago() {
        return postpago;
    }

    public void setPostpago(String postpago) {
        this.postpago = postpago;
    }

    public String getPrepago() {
        return prepago;
    }

    public void setPrepago(String prepago) {
        this.prepago = prepago;
    }
}
