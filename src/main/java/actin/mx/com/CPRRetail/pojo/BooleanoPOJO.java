/*
 * Plain in-memory pair of a titulo and a verificar flag; it does not extend SugarRecord and has no
 * empty constructor, so the ORM does not persist it.
 */
package actin.mx.com.CPRRetail.pojo;

public class BooleanoPOJO {
    private String titulo;
    private boolean verificar;

    public BooleanoPOJO(String titulo, boolean verificar) {
        this.titulo = titulo;
        this.verificar = verificar;
    }

    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public boolean isVerificar() {
        return verificar;
    }

    public void setVerificar(boolean verificar) {
        this.verificar = verificar;
    }
}
