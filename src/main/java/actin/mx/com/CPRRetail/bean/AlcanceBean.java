/*
 * Holds one record of Componente, Cuota, Acumulado, Tipo and Alcance strings: the same layout as
 * ActivacionBean plus Alcance. Each value is reachable through its public field or its getter and
 * setter.
 */
package actin.mx.com.CPRRetail.bean;

public class AlcanceBean {


    public String Componente;
    public String Cuota;
    public String Acumulado;
    public String Tipo;
    public String Alcance;

    public String getAcumulado() {
        return Acumulado;
    }

    public void setAcumulado(String acumulado) {
        Acumulado = acumulado;
    }

    public String getComponente() {
        return Componente;
    }

    public void setComponente(String componente) {
        Componente = componente;
    }
    /**
     * This is the only constructor and takes all five values, which are stored unchanged with no
     * parsing or null checks.
     */
    public AlcanceBean(String componente, String cuota, String acumulado, String tipo, String alcance) {
        Componente = componente;
        Cuota = cuota;
        Acumulado = acumulado;
        Tipo = tipo;
        Alcance = alcance;
    }

    public String getCuota() {
        return Cuota;
    }

    public void setCuota(String cuota) {
        Cuota = cuota;
    }


    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getAlcance() {
        return Alcance;
    }

    public void setAlcance(String alcance) {
        Alcance = alcance;
    }
}
