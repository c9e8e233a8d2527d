package actin.mx.com.CPRRetail.pojo;

/**
 * A checkbox row with its title.
 */
public class MultiPOJO {

    private String titulo;
    private boolean checkBox;

    public String getTitulo() {
        return titulo;
    }

    public boolean isCheckBox() {
        return checkBox;
    }
}
