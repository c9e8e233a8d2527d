/*
 * Holds one row pairing an attuid with a producto and a porcentaje, all as text, and persists it
 * through Sugar ORM because the class extends SugarRecord. The values are stored as given, with no
 * parsing, trimming or null checks.
 */
package actin.mx.com.CPRRetail.pojo.CISPOJO;

import com.orm.SugarRecord;

public class DetalleCisPOJO extends SugarRecord {
    private String attuid;
    private String producto;
    private String porcentaje;

    /**
     * Sugar ORM builds instances through this empty constructor when it loads rows, so all three
     * fields start as null until set.
     */
    public DetalleCisPOJO() {
    }

    /**
     * The arguments are positional Strings, so swapping producto and porcentaje still compiles.
     */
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
