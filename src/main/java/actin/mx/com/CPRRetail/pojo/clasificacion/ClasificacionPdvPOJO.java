package actin.mx.com.CPRRetail.pojo.clasificacion;

/**
 * A point of sale (id and description) of the classification list.
 */
public class ClasificacionPdvPOJO {

    private String idPunto;
    private String descPunto;

    public ClasificacionPdvPOJO(String idPunto, String descPunto) {
        this.idPunto = idPunto;
        this.descPunto = descPunto;
    }

    public String getIdPunto() {
        return idPunto;
    }

    public String getDescPunto() {
        return descPunto;
    }
}
