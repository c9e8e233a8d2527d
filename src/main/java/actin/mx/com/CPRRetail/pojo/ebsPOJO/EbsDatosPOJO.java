/*
 * Sugar ORM row of strings for one entry under a ptn. It holds names and levels, a percentage,
 * check-in and checklist values, a date and hour, idpdv and visits per month, plus a habilitado
 * flag. Readers get the values only through getters.
 */
package actin.mx.com.CPRRetail.pojo.ebsPOJO;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class EbsDatosPOJO extends SugarRecord {

    private String nivelpadre;
    private String ptn;
    private String nombre;
    private String nivelnombre;
    private String nivelsub;
    /**
     * porcentaje is text, so any arithmetic or comparison needs parsing first.
     */
    private String porcentaje;
    private String checkin;
    private String checklist;
    private String fecha;
    private String hora;
    private String idpdv;
    private String visitasmes;
    /**
     * The only boolean field; a row made with the no-argument constructor starts false, as Java
     * booleans default.
     */
    private boolean habilitado;

    /**
     * Sugar ORM creates rows through this public no-argument constructor.
     */
    public EbsDatosPOJO() {
    }

    public String getPtn() {
        return ptn;
    }

    public String getNombre() {
        return nombre;
    }

    public String getNivelnombre() {
        return nivelnombre;
    }

    public String getNivelsub() {
        return nivelsub;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public String getCheckin() {
        return checkin;
    }

    public String getChecklist() {
        return checklist;
    }

    public String getFecha() {
        return fecha;
    }

    public String getHora() {
        return hora;
    }

    public String getIdpdv() {
        return idpdv;
    }

    public String getVisitasmes() {
        return visitasmes;
    }

    public boolean isHabilitado() {
        return habilitado;
    }
}
