/*
 * Holds three text values, tiulo, nivel and activaciones, in memory only, because the class does
 * not extend SugarRecord. The values are set through the single constructor and kept unvalidated.
 */
package actin.mx.com.CPRRetail.pojo.activacionPrepPOJO;

public class NivelesPrepagoPOJO {
    private String tiulo;
    private String nivel;
    private String activaciones;

    /**
     * The argument order is tiulo, nivel, activaciones, which differs from the order of the
     * accessors below. Since all three are Strings, a misplaced argument still compiles.
     */
    public NivelesPrepagoPOJO(String tiulo, String nivel, String activaciones) {
        this.tiulo = tiulo;
        this.nivel = nivel;
        this.activaciones = activaciones;
    }

    public String getActivaciones() {
        return activaciones;
    }

    public void setActivaciones(String activaciones) {
        this.activaciones = activaciones;
    }

    public String getTiulo() {
        return tiulo;
    }

    public void setTiulo(String tiulo) {
        this.tiulo = tiulo;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }
}
