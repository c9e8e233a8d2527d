/*
 * Holds the id and display text of one spinner choice, with plain getters and setters and no other
 * logic.
 */
package actin.mx.com.CPRRetail.dashboardimagen.beans;

/**
 * A spinner item: id and text.
 */
public class SpinnerBean {

    private String id;
    private String texto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTexto() {
        return texto;
    }

    public void setTexto(String texto) {
        this.texto = texto;
    }
}
