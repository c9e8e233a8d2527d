/*
 * Plain in-memory holder for a nombre, ptn and porcentaje string plus a habilitado flag; it does
 * not extend SugarRecord, so nothing in this class persists it.
 */
package actin.mx.com.CPRRetail.pojo;

public class GraficasPOJON {

    private String nombre;
    private String ptn;
    private String porcentaje;
    private boolean habilitado;

    /**
     * This is the only constructor, so every instance must be created with all four values at
     * once. porcentaje stays as text and is never parsed into a number here.
     */
    public GraficasPOJON(String nombre, String ptn, String porcentaje, boolean habilitado){
        this.nombre = nombre;
        this.ptn = ptn;
        this.porcentaje = porcentaje;
        this.habilitado = habilitado;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getPtn() {
        return ptn;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(String porcentaje) {
        this.porcentaje = porcentaje;
    }

    public boolean isHabilitado() {
        return habilitado;
    }

    public void setHabilitado(boolean habilitado) {
        this.habilitado = habilitado;
    }
}
