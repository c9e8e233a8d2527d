/*
 * Persists EjecutivoDetalleCisPOJO rows and fetches them all, by id, or filtered on a single
 * column: idsugar, producto or idbtn. Every method forwards to the record class, and the DAO keeps
 * no fields.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.EjecutivoDetalleCisPOJO;

import java.util.List;

public class EjecutivoDetalleCisDAO {

    /**
     * Returns the id read after save, so it reflects the saved record.
     */
    public Long insertaDato(EjecutivoDetalleCisPOJO ejecutivoDetalleCisPOJO) {
        ejecutivoDetalleCisPOJO.save();
        return ejecutivoDetalleCisPOJO.getId();
    }


    public List<EjecutivoDetalleCisPOJO> obtieneTodo() {
        return EjecutivoDetalleCisPOJO.listAll(EjecutivoDetalleCisPOJO.class);
    }

    public List<EjecutivoDetalleCisPOJO> obtienePunto(String idPdv) {
        return EjecutivoDetalleCisPOJO.find(EjecutivoDetalleCisPOJO.class, "idsugar = ?",idPdv);
    }

    /**
     * tipoDato is matched against the producto column.
     */
    public List<EjecutivoDetalleCisPOJO> obtieneFormato(String tipoDato) {
        return EjecutivoDetalleCisPOJO.find(EjecutivoDetalleCisPOJO.class, "producto = ?",tipoDato);
    }

    /**
     * idFoto is matched against the idbtn column.
     */
    public List<EjecutivoDetalleCisPOJO> obtieneIdBoton(String idFoto) {
        return EjecutivoDetalleCisPOJO.find(EjecutivoDetalleCisPOJO.class, "idbtn = ?",idFoto);
    }

    public EjecutivoDetalleCisPOJO findById(int idTabla) {
        return EjecutivoDetalleCisPOJO.findById(EjecutivoDetalleCisPOJO.class, idTabla);
    }

    /**
     * Goes through the static save with the record as its argument and returns that call's Long
     * result.
     */
    public Long actualizaValor(EjecutivoDetalleCisPOJO ejecutivoDetalleCisPOJO) {
        return EjecutivoDetalleCisPOJO.save(ejecutivoDetalleCisPOJO);
    }


    public void borrarTodo() {
        EjecutivoDetalleCisPOJO.deleteAll(EjecutivoDetalleCisPOJO.class);
    }

    public boolean borrarItem(EjecutivoDetalleCisPOJO ejecutivoDetalleCisPOJO) {
        return EjecutivoDetalleCisPOJO.delete(ejecutivoDetalleCisPOJO);
    }


    /**
     * Counts without a filter, because both the where clause and the arguments are null.
     */
    public Long count() {
        return EjecutivoDetalleCisPOJO.count(EjecutivoDetalleCisPOJO.class,null,null);
    }

}
