package actin.mx.com.CPRRetail.operativa.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity: an operative folder (imagen is a file name in getFilesDir()).
 */
public class CarpetasOperPOJO extends SugarRecord {

    private String titulo;
    private String imagen;

    public CarpetasOperPOJO() {
    }

    public String getTitulo() {
        return titulo;
    }

    public String getImagen() {
        return imagen;
    }
}
