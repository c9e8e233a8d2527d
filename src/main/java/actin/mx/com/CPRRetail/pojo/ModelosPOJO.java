package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO. idlistaindicadores is numeric so the DAO's gt/lt range compares numbers.
 */
public class ModelosPOJO extends SugarRecord {

    private int idlistaindicadores;
    private String marca;
    private String serie;

    public ModelosPOJO() {
    }

    public String getSerie() {
        return serie;
    }
}
