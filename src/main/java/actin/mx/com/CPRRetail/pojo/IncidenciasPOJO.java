/*
 * Keeps one incidencia row through Sugar ORM, which persists each field as a column; the getters
 * expose folio, incidencia, marca, imei, sim and comentarios.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO.
 */
public class IncidenciasPOJO extends SugarRecord {

    private String folio;
    private String incidencia;
    private String marca;
    private String imei;
    private String sim;
    private String comentarios;
    private String status;
    /**
     * The spelling of fecharegisro is the column name, so renaming this field also renames the
     * column.
     */
    private String fecharegisro;
    private String solicitud;

    /**
     * Sugar ORM creates rows through this public no-argument constructor, so it must stay.
     */
    public IncidenciasPOJO() {
    }

    public String getFolio() {
        return folio;
    }

    public String getIncidencia() {
        return incidencia;
    }

    public String getMarca() {
        return marca;
    }

    public String getImei() {
        return imei;
    }

    public String getSim() {
        return sim;
    }

    public String getComentarios() {
        return comentarios;
    }
}
