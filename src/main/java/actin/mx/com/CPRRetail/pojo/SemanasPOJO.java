package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class SemanasPOJO extends SugarRecord {

    private String numsemana;
    private String desde;
    private String hasta;
    private String producto;
    private String idbtn;

    public SemanasPOJO() {
    }

    public String getNumsemana() {
        return numsemana;
    }

    public String getDesde() {
        return desde;
    }

    public String getHasta() {
        return hasta;
    }
}
