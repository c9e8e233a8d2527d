/*
 * Sugar ORM row for one tracked point. idpto and nombrepto name it, latitud and longitud place it
 * as text, and color and icono hold its display values. estadia and the ultimo fields keep the
 * latest check-in date and the check-in and check-out hours.
 */
package actin.mx.com.CPRRetail.pojo.ebsPOJO;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class MapaSeguimientoPOJO extends SugarRecord {

    private String idpto;
    private String nombrepto;
    /**
     * Coordinates are strings and must be parsed before use as numbers; this class supplies no
     * default for a null or blank value.
     */
    private String latitud;
    private String longitud;
    private String color;
    private String icono;
    private String estadia;
    private String ultimocheckin;
    private String ultimohoracheckin;
    private String ultimohoracheckout;

    /**
     * Sugar ORM creates rows through this public no-argument constructor.
     */
    public MapaSeguimientoPOJO() {
    }

    public String getIdpto() {
        return idpto;
    }

    public String getNombrepto() {
        return nombrepto;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getColor() {
        return color;
    }

    public String getIcono() {
        return icono;
    }

    public String getEstadia() {
        return estadia;
    }

    public String getUltimocheckin() {
        return ultimocheckin;
    }

    public String getUltimohoracheckin() {
        return ultimohoracheckin;
    }

    public String getUltimohoracheckout() {
        return ultimohoracheckout;
    }
}
