/*
 * Pairs a label with its activations count as text; VisorActivaPrepActivity builds one per date.
 */
package actin.mx.com.CPRRetail.pojo.activacionPrepPOJO;

/**
 * A name with its activations count.
 */
public class RegistrosItemsPOJO {

    private String nombre;
    /**
     * The count is text, for example "3", ready to display.
     */
    private String activaciones;

    public RegistrosItemsPOJO(String nombre, String activaciones) {
        this.nombre = nombre;
        this.activaciones = activaciones;
    }

    public String getNombre() {
        return nombre;
    }

    public String getActivaciones() {
        return activaciones;
    }
}
