/*
 * Persists and queries DetalleCisPOJO rows by handing each call to the record class's static or
 * instance persistence methods, with no state of its own. Each filtered lookup passes a where
 * clause with one ? placeholder, filled by its single argument.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.DetalleCisPOJO;

import java.util.List;

public class DetalleCisDAO {

    /**
     * Saves, then reads the id, so the caller gets the id the record carries after the save.
     */
    public Long insertaDato(DetalleCisPOJO detalleCisPOJO) {
        detalleCisPOJO.save();
        return detalleCisPOJO.getId();
    }


    public List<DetalleCisPOJO> obtieneTodo() {
        return DetalleCisPOJO.listAll(DetalleCisPOJO.class);
    }

    public List<DetalleCisPOJO> obtienePunto(String idPdv) {
        return DetalleCisPOJO.find(DetalleCisPOJO.class, "idsugar = ?",idPdv);
    }

    public List<DetalleCisPOJO> obtieneDto(String tipoDato) {
        // tipoDato is matched against the activo column.
        return DetalleCisPOJO.find(DetalleCisPOJO.class, "activo = ?",tipoDato);
    }

    public List<DetalleCisPOJO> obtieneIdBoton(String idFoto) {
        return DetalleCisPOJO.find(DetalleCisPOJO.class, "idbtn = ?",idFoto);
    }

    public DetalleCisPOJO findById(int idTabla) {
        return DetalleCisPOJO.findById(DetalleCisPOJO.class, idTabla);
    }

    /**
     * Uses the static save with the record as its argument, unlike insertaDato's instance save,
     * and returns that call's Long result.
     */
    public Long actualizaValor(DetalleCisPOJO detalleCisPOJO) {
        return DetalleCisPOJO.save(detalleCisPOJO);
    }


    public void borrarTodo() {
        DetalleCisPOJO.deleteAll(DetalleCisPOJO.class);
    }

    public boolean borrarItem(DetalleCisPOJO detalleCisPOJO) {
        return DetalleCisPOJO.delete(detalleCisPOJO);
    }


    public Long count() {
        return DetalleCisPOJO.count(DetalleCisPOJO.class,null,null);
    }

}
