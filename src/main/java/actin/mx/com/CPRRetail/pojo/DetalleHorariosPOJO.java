/*
 * Sugar ORM record for one schedule entry: dia, horario, semana, concepto and hrscomida, all as
 * free-form strings. The class imposes no format or ordering on these values, so any grouping by
 * semana or dia is up to the code that queries the table.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class DetalleHorariosPOJO extends SugarRecord{

    private String dia;
    private String horario;
    private String semana;
    private String concepto;
    private String hrscomida;

    public DetalleHorariosPOJO() {
    }

    /**
     * Arguments are taken in the order dia, horario, semana, concepto, hrscomida and stored
     * without checks.
     */
    public DetalleHorariosPOJO(String dia, String horario, String semana, String concepto, String hrscomida) {
        this.dia = dia;
        this.horario = horario;
        this.semana = semana;
        this.concepto = concepto;
        this.hrscomida = hrscomida;
    }

    public String getHrscomida() {
        return hrscomida;
    }

    public void setHrscomida(String hrscomida) {
        this.hrscomida = hrscomida;
    }

    public String getDia() {
        return dia;
    }

    public void setDia(String dia) {
        this.dia = dia;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getSemana() {
        return semana;
    }

    public void setSemana(String semana) {
        this.semana = semana;
    }

    public String getConcepto() {
        return concepto;
    }

    public void setConcepto(String concepto) {
        this.concepto = concepto;
    }
}
