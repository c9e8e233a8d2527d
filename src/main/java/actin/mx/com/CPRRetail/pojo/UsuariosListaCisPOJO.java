/*
 * The constructor sets attuid, usuario, nivel and region, and only getters follow, so a row never
 * changes after it is built.
 */
package actin.mx.com.CPRRetail.pojo;

/**
 * A user row of the CIS users list.
 */
public class UsuariosListaCisPOJO {

    private String attuid;
    private String usuario;
    private String nivel;
    private String region;

    /**
     * Argument order is attuid, usuario, nivel, region; all are Strings, so a swap compiles
     * silently.
     */
    public UsuariosListaCisPOJO(String attuid, String usuario, String nivel, String region) {
        this.attuid = attuid;
        this.usuario = usuario;
        this.nivel = nivel;
        this.region = region;
    }

    public String getAttuid() {
        return attuid;
    }

    public String getUsuario() {
        return usuario;
    }

    public String getNivel() {
        return nivel;
    }

    public String getRegion() {
        return region;
    }
}
