package actin.mx.com.CPRRetail.pojo.ebsPOJO;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class EbsNivelesPOJO extends SugarRecord {

    private String ptnnombreant;
    private String nombre;
    private String porcentaje;
    private String ptnpadre;

    public EbsNivelesPOJO() {
    }

    public String getNombre() {
        return nombre;
    }

    public String getPorcentaje() {
        return porcentaje;
    }
}
