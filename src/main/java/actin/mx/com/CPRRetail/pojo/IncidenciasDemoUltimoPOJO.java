package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class IncidenciasDemoUltimoPOJO extends SugarRecord {

    private String marca;
    private String imei;
    private String sim;
    private String status;

    public IncidenciasDemoUltimoPOJO() {
    }
}
