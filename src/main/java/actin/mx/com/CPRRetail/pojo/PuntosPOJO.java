/*
 * Carries one map point as strings: clavepunto and nombrepunto identify it, and formato, region
 * and ciudad classify it. It also holds a position, a marker image name and two status codes. The
 * class has no setters and no constructor arguments, so nothing can change a point through this
 * class.
 */
package actin.mx.com.CPRRetail.pojo;

/**
 * A point of the map; PTOVC0101 is the opening status (A, Z, N, P), PTOVC0505 the chain.
 */
public class PuntosPOJO {

    private String clavepunto;
    private String nombrepunto;
    private String formato;
    /**
     * latitud and longitud are text and must be parsed to numbers before use as coordinates.
     */
    private String latitud;
    private String longitud;
    private String region;
    private String ciudad;
    private String nommarcadorimagen;
    /**
     * The uppercase field names stand as they are, and their getters keep the same case.
     */
    private String PTOVC0101;
    private String PTOVC0505;

    public String getClavepunto() {
        return clavepunto;
    }

    public String getNombrepunto() {
        return nombrepunto;
    }

    public String getFormato() {
        return formato;
    }

    public String getLatitud() {
        return latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public String getRegion() {
        return region;
    }

    public String getCiudad() {
        return ciudad;
    }

    public String getNommarcadorimagen() {
        return nommarcadorimagen;
    }

    public String getPTOVC0101() {
        return PTOVC0101;
    }

    public String getPTOVC0505() {
        return PTOVC0505;
    }
}
