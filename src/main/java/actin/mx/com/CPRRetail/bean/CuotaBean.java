/*
 * Holds one record of Componente, Cuota and Tipo strings, exposed both as public fields and
 * through getters and setters.
 */
package actin.mx.com.CPRRetail.bean;

public class CuotaBean {


    public String Componente;
    public String Cuota;
    public String Tipo;

    public String getComponente() {
        return Componente;
    }

    public void setComponente(String componente) {
        Componente = componente;
    }
    /**
     * This is the only constructor; it requires all three values and stores them without checks.
     */
    public CuotaBean(String componente, String cuota, String tipo) {
        Componente = componente;
        Cuota = cuota;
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
