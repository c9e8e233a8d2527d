/*
 * Stores GuardadoOpcionesPOJO rows and reads them back all at once, by id, by idsugar, by idbtn,
 * or by the idpdv and idindicador pair. Each call is forwarded to the record class, and the DAO
 * holds no state.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.GuardadoOpcionesPOJO;

import java.util.List;

public class GuardadoOpcionesDAO {

    /**
     * Returns the id read after save.
     */
    public Long insertaDato(GuardadoOpcionesPOJO guardadoOpcionesPOJO) {
        guardadoOpcionesPOJO.save();
        return guardadoOpcionesPOJO.getId();
    }


    public List<GuardadoOpcionesPOJO> obtieneTodo() {
        return GuardadoOpcionesPOJO.listAll(GuardadoOpcionesPOJO.class);
    }

    /**
     * tipoDato is matched against idsugar.
     */
    public List<GuardadoOpcionesPOJO> obtienePunto(String tipoDato) {
        return GuardadoOpcionesPOJO.find(GuardadoOpcionesPOJO.class, "idsugar = ?", tipoDato);
    }

    public List<GuardadoOpcionesPOJO> obtieneRespuesta(String tipoDato, String idPdv) {
        // tipoDato fills the idpdv placeholder and idPdv fills the idindicador one, in that order;
        // a row must match both.
        return GuardadoOpcionesPOJO.find(GuardadoOpcionesPOJO.class, "idpdv = ? AND idindicador = ?",tipoDato,idPdv);
    }
    public List<GuardadoOpcionesPOJO> obtieneIdBoton(String idFoto) {
        return GuardadoOpcionesPOJO.find(GuardadoOpcionesPOJO.class, "idbtn = ?",idFoto);
    }


    public GuardadoOpcionesPOJO findById(int idTabla) {
        return GuardadoOpcionesPOJO.findById(GuardadoOpcionesPOJO.class, idTabla);
    }

    /**
     * Calls the static save with the record as its argument and returns that call's Long.
     */
    public Long actualizaValor(GuardadoOpcionesPOJO guardadoOpcionesPOJO) {
        return GuardadoOpcionesPOJO.save(guardadoOpcionesPOJO);
    }


    public void borrarTodo() {
        GuardadoOpcionesPOJO.deleteAll(GuardadoOpcionesPOJO.class);
    }

    public boolean borrarItem(GuardadoOpcionesPOJO guardadoOpcionesPOJO) {
        return GuardadoOpcionesPOJO.delete(guardadoOpcionesPOJO);
    }


    /**
     * The where clause and arguments are both null, so no filter is applied.
     */
    public Long count() {
        return GuardadoOpcionesPOJO.count(GuardadoOpcionesPOJO.class,null,null);
    }

}
