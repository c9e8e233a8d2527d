package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class PdfSinLeerPOJO extends SugarRecord {

    private String tipo;
    private String folio;

    public PdfSinLeerPOJO() {
    }
}
