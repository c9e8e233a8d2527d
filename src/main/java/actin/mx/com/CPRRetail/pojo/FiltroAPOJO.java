package actin.mx.com.CPRRetail.pojo;

/**
 * A check-in filter entry: id (A, Z, N, P), its label and its checked state.
 */
public class FiltroAPOJO {

    private String id;
    private String nombre;
    private boolean checkBox;

    public FiltroAPOJO(String id, String nombre, boolean checkBox) {
        this.id = id;
        this.nombre = nombre;
        this.checkBox = checkBox;
    }

    public String getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }
}
