package actin.mx.com.CPRRetail.bean;

/**
 * A project with its description and checked state.
 */
public class ProyectosBean {

    private String nombre;
    private String descrip;
    private boolean check;

    public String getNombre() {
        return nombre;
    }

    public String getDescrip() {
        return descrip;
    }

    public boolean isCheck() {
        return check;
    }
}
