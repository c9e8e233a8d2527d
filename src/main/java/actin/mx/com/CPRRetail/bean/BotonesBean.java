/*
 * Mutable holder of three Strings (banderaBoton, descripcion, listas) and three ints (idSugar,
 * estadoBoton, idBoton). It is filled through setters after the implicit no-argument constructor
 * runs.
 */
package actin.mx.com.CPRRetail.bean;

public class BotonesBean {
    private String banderaBoton;

    public String getBanderaBoton() {
        return banderaBoton;
    }

    public void setBanderaBoton(String banderaBoton) {
        this.banderaBoton = banderaBoton;
    }

    public int getIdSugar() {
        return idSugar;
    }

    public void setIdSugar(int idSugar) {
        this.idSugar = idSugar;
    }

    /**
     * Field declarations sit between the accessors. Until set, the three ints read 0 and the
     * Strings read null, so a 0 from a getter cannot be told apart from a value never assigned.
     */
    private int idSugar;
    private int estadoBoton;

    public int getEstadoBoton() {
        return estadoBoton;
    }

    public void setEstadoBoton(int estadoBoton) {
        this.estadoBoton = estadoBoton;
    }

    private int idBoton;

    public int getIdBoton() {
        return idBoton;
    }

    public void setIdBoton(int idBoton) {
        this.idBoton = idBoton;
    }


    private String descripcion;

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }


    private String listas;

    public String getListas() {
        return listas;
    }

    public void setListas(String listas) {
        this.listas = listas;
    }

}
