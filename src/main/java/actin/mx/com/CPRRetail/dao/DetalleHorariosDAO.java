/*
 * Persists DetalleHorariosPOJO rows and filters them on the concepto column. The workday and
 * rest-day lookups use fixed values, and the combined lookup takes the horario and concepto values
 * from the caller.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.DetalleHorariosPOJO;

import java.util.List;

public class DetalleHorariosDAO {

    /**
     * The parameter shares the class name, so inside this method that name means the parameter,
     * and save() runs on the passed record.
     */
    public Long insertaDato(DetalleHorariosPOJO DetalleHorariosPOJO) {
        DetalleHorariosPOJO.save();
        return DetalleHorariosPOJO.getId();
    }


    public List<DetalleHorariosPOJO> obtieneTodo() {
        return DetalleHorariosPOJO.listAll(DetalleHorariosPOJO.class);
    }

    public List<DetalleHorariosPOJO> obtieneLaborales() {
        return DetalleHorariosPOJO.find(DetalleHorariosPOJO.class, "concepto = ?","LABORABLE");
    }

    public List<DetalleHorariosPOJO> obtieneDescanso() {
        return DetalleHorariosPOJO.find(DetalleHorariosPOJO.class, "concepto = ?","DESCANSO");
    }

    public List<DetalleHorariosPOJO> obtieneHorarios(String idHorario, String idDetalle) {
        // idHorario fills the horario placeholder and idDetalle fills the concepto one, in that
        // order.
        return DetalleHorariosPOJO.find(DetalleHorariosPOJO.class, "horario = ? AND concepto = ?",idHorario, idDetalle);
    }

    /**
     * The name again means the parameter, but save(...) is static, so the call still binds to the
     * class method and receives the record.
     */
    public Long actualizaValor(DetalleHorariosPOJO DetalleHorariosPOJO) {
        return DetalleHorariosPOJO.save(DetalleHorariosPOJO);
    }


    public void borrarTodo() {
        DetalleHorariosPOJO.deleteAll(DetalleHorariosPOJO.class);
    }


    public Long count() {
        return DetalleHorariosPOJO.count(DetalleHorariosPOJO.class,null,null);
    }

}
