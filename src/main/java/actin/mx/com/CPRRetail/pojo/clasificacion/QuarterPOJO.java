/*
 * Sugar ORM row for one point of sale in a quarter. clave and nombrepdv identify it, gerente and
 * region place it, and clasificacion holds its rating as text.
 */
package actin.mx.com.CPRRetail.pojo.clasificacion;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class QuarterPOJO extends SugarRecord {

    private String quarter;
    private String clave;
    private String nombrepdv;
    private String gerente;
    private String region;
    private String clasificacion;

    /**
     * Sugar ORM creates rows through this public no-argument constructor, so it must stay.
     */
    public QuarterPOJO() {
    }

    public String getQuarter() {
        return quarter;
    }

    public String getClave() {
        return clave;
    }

    public String getNombrepdv() {
        return nombrepdv;
    }

    public String getGerente() {
        return gerente;
    }

    public String getRegion() {
        return region;
    }

    public String getClasificacion() {
        return clasificacion;
    }
}
