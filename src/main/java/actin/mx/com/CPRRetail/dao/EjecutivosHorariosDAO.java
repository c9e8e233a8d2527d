/*
 * Handles EjecutivosHorariosPOJO rows in the same way: single-column filters on idsugar, producto
 * and idbtn, plus lookup by id, save, delete and count. All of these are forwarded to the record
 * class, and the DAO holds no state.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.EjecutivosHorariosPOJO;

import java.util.List;

public class EjecutivosHorariosDAO {

    /**
     * Saves the passed record, then returns its id as held after the save.
     */
    public Long insertaDato(EjecutivosHorariosPOJO ejecutivoDetalleCisPOJO) {
        ejecutivoDetalleCisPOJO.save();
        return ejecutivoDetalleCisPOJO.getId();
    }


    public List<EjecutivosHorariosPOJO> obtieneTodo() {
        return EjecutivosHorariosPOJO.listAll(EjecutivosHorariosPOJO.class);
    }

    public List<EjecutivosHorariosPOJO> obtienePunto(String idPdv) {
        return EjecutivosHorariosPOJO.find(EjecutivosHorariosPOJO.class, "idsugar = ?",idPdv);
    }

    /**
     * tipoDato fills the producto placeholder.
     */
    public List<EjecutivosHorariosPOJO> obtieneFormato(String tipoDato) {
        return EjecutivosHorariosPOJO.find(EjecutivosHorariosPOJO.class, "producto = ?",tipoDato);
    }

    /**
     * idFoto fills the idbtn placeholder.
     */
    public List<EjecutivosHorariosPOJO> obtieneIdBoton(String idFoto) {
        return EjecutivosHorariosPOJO.find(EjecutivosHorariosPOJO.class, "idbtn = ?",idFoto);
    }

    public EjecutivosHorariosPOJO findById(int idTabla) {
        return EjecutivosHorariosPOJO.findById(EjecutivosHorariosPOJO.class, idTabla);
    }

    /**
     * Calls the static save with the record and returns its Long result unchanged.
     */
    public Long actualizaValor(EjecutivosHorariosPOJO ejecutivoDetalleCisPOJO) {
        return EjecutivosHorariosPOJO.save(ejecutivoDetalleCisPOJO);
    }


    public void borrarTodo() {
        EjecutivosHorariosPOJO.deleteAll(EjecutivosHorariosPOJO.class);
    }

    /**
     * Returns the boolean from the record class's delete call.
     */
    public boolean borrarItem(EjecutivosHorariosPOJO ejecutivoDetalleCisPOJO) {
        return EjecutivosHorariosPOJO.delete(ejecutivoDetalleCisPOJO);
    }


    public Long count() {
        return EjecutivosHorariosPOJO.count(EjecutivosHorariosPOJO.class,null,null);
    }

}
