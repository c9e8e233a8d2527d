package actin.mx.com.CPRRetail.pojo;

import actin.mx.com.CPRRetail.adapter.FiltroFPOJO;

/**
 * A filter entry (nombre and checkBox): the same as adapter.FiltroFPOJO, without a button.
 */
public class FiltroPOJO extends FiltroFPOJO {

    public FiltroPOJO(String nombre, boolean checkBox) {
        super(nombre, checkBox, false);
    }
}
