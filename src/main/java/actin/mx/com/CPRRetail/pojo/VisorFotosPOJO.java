/*
 * Persists, through Sugar ORM, one record of nine String fields: point, user, date, time, route
 * and identifier values such as idpto, ptn, attuid and idbase. The fields are stored exactly as
 * passed, and fecha and hora stay separate unparsed strings.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class VisorFotosPOJO extends SugarRecord {
    private String idpto;
    private String descpunto;
    private String ptn;
    private String nomusu;
    private String fecha;
    private String hora;
    private String ruta;
    private String attuid;
    /**
     * This String field is separate from the numeric id that SugarRecord assigns on save, so
     * setting it does not change which row a save updates.
     */
    private String idbase;

    /**
     * Sugar ORM rebuilds saved rows through this empty constructor, with every field null until
     * filled.
     */
    public VisorFotosPOJO() {
    }

    /**
     * The parameter order differs from the field order: idbase comes first here but is assigned
     * last, and attuid comes last. Callers must match this signature exactly, because nine String
     * parameters let a misplaced argument compile silently.
     */
    public VisorFotosPOJO(String idbase,String idpto, String descpunto, String ptn, String nomusu,
                          String fecha, String hora, String ruta,String attuid) {
        this.idpto = idpto;
        this.descpunto = descpunto;
        this.ptn = ptn;
        this.nomusu = nomusu;
        this.fecha = fecha;
        this.hora = hora;
        this.ruta = ruta;
        this.attuid = attuid;
        this.idbase = idbase;
    }

    public String getIdbase() {
        return idbase;
    }

    public void setIdbase(String idbase) {
        this.idbase = idbase;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getIdpto() {
        return idpto;
    }

    public void setIdpto(String idpto) {
        this.idpto = idpto;
    }

    public String getDescpunto() {
        return descpunto;
    }

    public void setDescpunto(String descpunto) {
        this.descpunto = descpunto;
    }

    public String getPtn() {
        return ptn;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getNomusu() {
        return nomusu;
    }

    public void setNomusu(String nomusu) {
        this.nomusu = nomusu;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }

    public String getRuta() {
        return ruta;
    }

    public void setRuta(String ruta) {
        this.ruta = ruta;
    }
}
