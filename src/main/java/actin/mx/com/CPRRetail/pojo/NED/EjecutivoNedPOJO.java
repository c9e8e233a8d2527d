/*
 * Persists, through Sugar ORM, one record per attuid with a nombre, the logro, cuota and inar
 * values and a fecha, all kept as plain Strings. Nothing here parses, compares or totals these
 * values, so callers must format them and do any arithmetic themselves.
 */
package actin.mx.com.CPRRetail.pojo.NED;

import com.orm.SugarRecord;

public class EjecutivoNedPOJO extends SugarRecord {
    private String attuid;
    private String nombre;
    /**
     * Stored as text, so a value such as "85.5" is neither parsed nor validated here.
     */
    private String logro;
    private String cuota;
    private String inar;
    private String fecha;

    /**
     * Sugar ORM needs this empty constructor to rebuild saved rows, and every field stays null
     * until a setter or the database fills it.
     */
    public EjecutivoNedPOJO() {
    }

    /**
     * The fecha argument comes last, although its getter and setter are listed first. Callers must
     * follow this parameter order, because six String arguments give no compile-time check on
     * position.
     */
    public EjecutivoNedPOJO(String attuid, String nombre, String logro, String cuota, String inar, String fecha) {
        this.attuid = attuid;
        this.nombre = nombre;
        this.logro = logro;
        this.cuota = cuota;
        this.inar = inar;
        this.fecha = fecha;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getLogro() {
        return logro;
    }

    public void setLogro(String logro) {
        this.logro = logro;
    }

    public String getCuota() {
        return cuota;
    }

    public void setCuota(String cuota) {
        this.cuota = cuota;
    }

    public String getInar() {
        return inar;
    }

    public void setInar(String inar) {
        this.inar = inar;
    }
}
