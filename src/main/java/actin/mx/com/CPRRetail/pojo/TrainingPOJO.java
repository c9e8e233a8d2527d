/*
 * Holds a training item's nombre, readable only through its getter.
 */
package actin.mx.com.CPRRetail.pojo;

/**
 * A training item.
 */
public class TrainingPOJO {

    private String nombre;

    public String getNombre() {
        return nombre;
    }
}
