/*
 * Holds one record of Componente, Cuota, Acumulado and Tipo strings, readable through the public
 * fields or the matching accessors.
 */
package actin.mx.com.CPRRetail.bean;

public class ActivacionBean {


    public String Componente;
    public String Cuota;
    public String Acumulado;
    public String Tipo;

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
     * There is no no-argument constructor, so all four values are supplied at creation. Nothing is
     * parsed or checked, so any string, null included, is stored as given.
     */
    public ActivacionBean(String componente, String cuota, String acumulado, String tipo) {
        Componente = componente;
        Cuota = cuota;

        Acumulado = acumulado;
        Tipo = tipo;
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
}
