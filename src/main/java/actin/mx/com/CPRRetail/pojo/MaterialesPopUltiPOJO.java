package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO. imagen is a file name in getFilesDir().
 */
public class MaterialesPopUltiPOJO extends SugarRecord {

    private String idlistaindicadores;
    private String nombre;
    private String imagen;

    public MaterialesPopUltiPOJO() {
    }

    public String getNombre() {
        return nombre;
    }

    public String getImagen() {
        return imagen;
    }
}
