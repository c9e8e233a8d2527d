/*
 * Holds ten String fields describing a point on the map. Six of them have getters and setters.
 * region, ciudad, nomlogoimagen and tipocolor have only setters, so once set they can't be read
 * through this class. Nothing is validated, so unset fields stay null.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * A map marker made from a PuntosPOJO.
 */
public class PuntosMapaBean {

    private String clavepunto;
    private String nombrepunto;
    private String formato;
    /**
     * Kept as text with no parsing here, so any numeric use needs a conversion that can fail on
     * bad input.
     */
    private String latitud;
    private String longitud;
    private String region;
    private String ciudad;
    private String nomlogoimagen;
    /**
     * This is the only image-name field with a getter, so it is the one of the two that callers
     * can read back.
     */
    private String nommarcadorimagen;
    private String tipocolor;

    public String getClavepunto() {
        return clavepunto;
    }

    public void setClavepunto(String clavepunto) {
        this.clavepunto = clavepunto;
    }

    public String getNombrepunto() {
        return nombrepunto;
    }

    public void setNombrepunto(String nombrepunto) {
        this.nombrepunto = nombrepunto;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public String getLatitud() {
        return latitud;
    }

    public void setLatitud(String latitud) {
        this.latitud = latitud;
    }

    public String getLongitud() {
        return longitud;
    }

    public void setLongitud(String longitud) {
        this.longitud = longitud;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public void setNomlogoimagen(String nomlogoimagen) {
        this.nomlogoimagen = nomlogoimagen;
    }

    public String getNommarcadorimagen() {
        return nommarcadorimagen;
    }

    public void setNommarcadorimagen(String nommarcadorimagen) {
        this.nommarcadorimagen = nommarcadorimagen;
    }

    public void setTipocolor(String tipocolor) {
        this.tipocolor = tipocolor;
    }
}
