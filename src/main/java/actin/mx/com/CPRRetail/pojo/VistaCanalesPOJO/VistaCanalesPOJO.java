package actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class VistaCanalesPOJO extends SugarRecord {

    private String region;
    private String fecha;

    public VistaCanalesPOJO() {
    }

    public VistaCanalesPOJO(String region, String fecha) {
        this.region = region;
        this.fecha = fecha;
    }

    public String getRegion() {
        return region;
    }

    public String getFecha() {
        return fecha;
    }
}
