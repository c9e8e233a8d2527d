package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class CampanasChecklistPOJO extends SugarRecord {

    private String idlista;
    private String foliodoc;

    public CampanasChecklistPOJO() {
    }

    public String getIdlista() {
        return idlista;
    }
}
