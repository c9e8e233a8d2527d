package actin.mx.com.CPRRetail.pojo.clasificacion;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class ProductosQPOJO extends SugarRecord {

    private String quarter;
    private String mes;
    private String producto;
    private String puntaje;
    private String ventas;

    public ProductosQPOJO() {
    }

    public String getProducto() {
        return producto;
    }

    public String getPuntaje() {
        return puntaje;
    }

    public String getVentas() {
        return ventas;
    }
}
