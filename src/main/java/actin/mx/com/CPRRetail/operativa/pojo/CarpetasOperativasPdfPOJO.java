package actin.mx.com.CPRRetail.operativa.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO. pdf is the document URL.
 */
public class CarpetasOperativasPdfPOJO extends SugarRecord {

    private String carpeta;
    private String titulo;
    private String pdf;
    private String folio;

    public CarpetasOperativasPdfPOJO() {
    }

    public String getTitulo() {
        return titulo;
    }

    public String getPdf() {
        return pdf;
    }

    public String getFolio() {
        return folio;
    }
}
