package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class UsuariosCisPOJO extends SugarRecord {

    private String attuid;
    private String nombre;
    private String nivel;
    private String idsugar;
    private String activo;
    private String idbtn;

    public UsuariosCisPOJO() {
    }

    public String getAttuid() {
        return attuid;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNivel() {
        return nivel;
    }
}
