/*
 * A mutable record of a name and two boolean flags, all set by the constructor and each read or
 * replaced through its own getter and setter, with no checks on null or repeated values.
 */
package actin.mx.com.CPRRetail.adapter;

public class FiltroFPOJO {

    private String nombre;
    private boolean checkBox;
    private boolean boton;

    public FiltroFPOJO(String nombre, boolean checkBox, boolean boton){

        this.nombre = nombre;
        this.checkBox = checkBox;
        this.boton = boton;
    }



    public boolean isCheckBox() {
        return checkBox;
    }

    public void setCheckBox(boolean checkBox) {
        this.checkBox = checkBox;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public boolean isBoton() {
        return boton;
    }

    public void setBoton(boolean boton) {
        this.boton = boton;
    }


}
