/*
 * Persists IncidenciasDemoUltimoPOJO rows and finds them by id, by status, or by the marca, imei
 * and sim triple. Each call is forwarded to the record class, and the DAO keeps no state of its
 * own.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.IncidenciasDemoUltimoPOJO;

import java.util.List;

public class IncidenciasDemoUltimoDAO {

    /**
     * Saves, then returns the id the record holds afterwards.
     */
    public Long insertaDato(IncidenciasDemoUltimoPOJO incidenciasDemoUltimo) {
        incidenciasDemoUltimo.save();
        return incidenciasDemoUltimo.getId();
    }

    public List<IncidenciasDemoUltimoPOJO> obtieneTodo() {
        return IncidenciasDemoUltimoPOJO.listAll(IncidenciasDemoUltimoPOJO.class);
    }


    public IncidenciasDemoUltimoPOJO getId(int idImg) {
        return IncidenciasDemoUltimoPOJO.findById(IncidenciasDemoUltimoPOJO.class, idImg);
    }

    public Long actualizaValor(IncidenciasDemoUltimoPOJO incidenciasDemoUltimoPOJO) {
        return IncidenciasDemoUltimoPOJO.save(incidenciasDemoUltimoPOJO);
    }

    public List<IncidenciasDemoUltimoPOJO> obtenerUltimoRegistro(String marca, String imei, String sim) {
        // A row matches only when marca, imei and sim all match; the arguments fill the
        // placeholders in that order.
        return IncidenciasDemoUltimoPOJO.find(IncidenciasDemoUltimoPOJO.class, "marca = ? AND imei = ? AND sim = ?",marca,imei,sim);
    }

    public void borrarTodo() {
        IncidenciasDemoUltimoPOJO.deleteAll(IncidenciasDemoUltimoPOJO.class);
    }

    public boolean borrarLista(IncidenciasDemoUltimoPOJO incidenciasDemoUltimoPOJO) {
        // Returns the boolean from the record class's delete.
        return IncidenciasDemoUltimoPOJO.delete(incidenciasDemoUltimoPOJO);
    }


    public Long count() {
        return IncidenciasDemoUltimoPOJO.count(IncidenciasDemoUltimoPOJO.class,null,null);
    }

    public List<IncidenciasDemoUltimoPOJO> obtieneIncidencia(String idIndicador) {
        // idIndicador is matched against the status column.
        return IncidenciasDemoUltimoPOJO.find(IncidenciasDemoUltimoPOJO.class, "status = ?", idIndicador);
    }

}
