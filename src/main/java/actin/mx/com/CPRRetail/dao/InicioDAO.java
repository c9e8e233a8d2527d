/*
 * Saves, lists and clears InicioPOJO rows, and finds them by the ptn column, all through the
 * record class's own calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.InicioPOJO;

import java.util.List;

public class InicioDAO {

    /**
     * Returns the id read after save.
     */
    public Long inserta(InicioPOJO inicioPOJO) {
        inicioPOJO.save();
        return inicioPOJO.getId();
    }

    public List<InicioPOJO> obtieneTodos() {
        return InicioPOJO.listAll(InicioPOJO.class);
    }

    public List<InicioPOJO> obtieneIdPtn(String numPtn) {
        return InicioPOJO.find(InicioPOJO.class, "ptn = ?",numPtn);
    }

    public void borrarTodo(){
        InicioPOJO.deleteAll(InicioPOJO.class);
    }

}
