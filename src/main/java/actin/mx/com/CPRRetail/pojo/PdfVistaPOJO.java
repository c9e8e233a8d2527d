package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class PdfVistaPOJO extends SugarRecord {

    private String ptn;
    private String foliopdf;

    public PdfVistaPOJO() {
    }
}
