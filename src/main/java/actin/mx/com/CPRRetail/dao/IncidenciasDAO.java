/*
 * Persists IncidenciasPOJO rows and finds them by id, folio or status, forwarding each call to the
 * record class without keeping state.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.IncidenciasPOJO;

import java.util.List;

public class IncidenciasDAO {

    /**
     * Returns the id read after save.
     */
    public Long insertaDato(IncidenciasPOJO incidenciasPOJO) {
        incidenciasPOJO.save();
        return incidenciasPOJO.getId();
    }

    public List<IncidenciasPOJO> obtieneTodo() {
        return IncidenciasPOJO.listAll(IncidenciasPOJO.class);
    }


    /**
     * Returns the record whose id is idImg, not an id.
     */
    public IncidenciasPOJO getId(int idImg) {
        return IncidenciasPOJO.findById(IncidenciasPOJO.class, idImg);
    }

    /**
     * Calls the static save with the record and returns its Long result.
     */
    public Long actualizaValor(IncidenciasPOJO imagenesPOJO) {
        return IncidenciasPOJO.save(imagenesPOJO);
    }

    public List<IncidenciasPOJO> obtenerFolio(String folio) {
        return IncidenciasPOJO.find(IncidenciasPOJO.class, "folio = ?",folio);
    }

    public void borrarTodo() {
        IncidenciasPOJO.deleteAll(IncidenciasPOJO.class);
    }

    public boolean borrarLista(IncidenciasPOJO imagenesPOJO) {
        return IncidenciasPOJO.delete(imagenesPOJO);
    }


    public Long count() {
        return IncidenciasPOJO.count(IncidenciasPOJO.class,null,null);
    }

    public List<IncidenciasPOJO> obtieneIncidencia(String idIndicador) {
        // idIndicador is matched against the status column.
        return IncidenciasPOJO.find(IncidenciasPOJO.class, "status = ?", idIndicador);
    }

}
