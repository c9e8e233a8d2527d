/*
 * Sugar ORM record linking an attuid to a producto and its porcentaje, each kept as a String.
 * Nothing ties these rows to other record classes; any matching by attuid is done by callers.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class DetalleCisPOJO extends SugarRecord {

    private String attuid;
    private String producto;
    private String porcentaje;

    /**
     * Empty constructor for Sugar ORM row loading; fields start null.
     */
    public DetalleCisPOJO() {
    }

    public DetalleCisPOJO(String attuid, String producto, String porcentaje) {
        this.attuid = attuid;
        this.producto = producto;
        this.porcentaje = porcentaje;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getProducto() {
        return producto;
    }

    public void setProducto(String producto) {
        this.producto = producto;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }

}
