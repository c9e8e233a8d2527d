/*
 * Carries an attuid with a nivel, an attuidpadre and a region as plain text, in memory only,
 * because the class does not extend SugarRecord. The only constructor takes all four values, so an
 * instance is never built empty. No field is checked against another.
 */
package actin.mx.com.CPRRetail.pojo;

public class UsuariosEjeCisPOJO {
    private String attuid;
    private String nivel;
    private String attuidpadre;
    private String region;

    /**
     * This is the only constructor, so each field holds whatever the caller passed, null included,
     * until a setter changes it.
     */
    public UsuariosEjeCisPOJO(String attuid, String nivel, String attuidpadre, String region) {
        this.attuid = attuid;
        this.nivel = nivel;
        this.attuidpadre = attuidpadre;
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getNivel() {
        return nivel;
    }

    public void setNivel(String nivel) {
        this.nivel = nivel;
    }

    public String getAttuidpadre() {
        return attuidpadre;
    }

    public void setAttuidpadre(String attuidpadre) {
        this.attuidpadre = attuidpadre;
    }
}
