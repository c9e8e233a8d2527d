package actin.mx.com.CPRRetail.pojo.FaltantesPOJO;

/**
 * A missing equipment model.
 */
public class FaltantesPOJO {

    private String modelo;

    public String getModelo() {
        return modelo;
    }
}
