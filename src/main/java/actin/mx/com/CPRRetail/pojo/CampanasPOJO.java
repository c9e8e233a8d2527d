package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO. imagen is a file name in getFilesDir().
 */
public class CampanasPOJO extends SugarRecord {

    private String idlistaindicadores;
    private String nombre;
    private String imagen;

    public CampanasPOJO() {
    }

    public String getNombre() {
        return nombre;
    }

    public String getImagen() {
        return imagen;
    }
}
