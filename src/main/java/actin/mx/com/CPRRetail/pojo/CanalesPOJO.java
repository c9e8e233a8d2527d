package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class CanalesPOJO extends SugarRecord {

    private String activo;
    private String canal;
    private String producto;
    private String porcentaje;

    public CanalesPOJO() {
    }

    public String getProducto() {
        return producto;
    }

    public String getPorcentaje() {
        return porcentaje;
    }
}
