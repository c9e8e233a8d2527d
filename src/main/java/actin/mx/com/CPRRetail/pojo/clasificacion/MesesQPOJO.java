package actin.mx.com.CPRRetail.pojo.clasificacion;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class MesesQPOJO extends SugarRecord {

    private String quarter;
    private String mes;
    private String clasificacion;
    private String puntaje;
    private String ventas;

    public MesesQPOJO() {
    }

    public String getMes() {
        return mes;
    }

    public String getClasificacion() {
        return clasificacion;
    }

    public String getPuntaje() {
        return puntaje;
    }

    public String getVentas() {
        return ventas;
    }
}
