/*
 * Keeps the storage operations for VistaCanalesPOJO records together: insert, list, filter by
 * region, fetch by id, update, delete and count. Each method is a single call to a static method
 * of the record class. The DAO has no fields, so callers can create it wherever needed.
 */
package actin.mx.com.CPRRetail.dao.VistaCanalesDAO;

import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaCanalesPOJO;

import java.util.List;

public class VistaCanalesDAO {

    public Long insertaDato(VistaCanalesPOJO vcp) {
        vcp.save();
        return vcp.getId();
    }

    public List<VistaCanalesPOJO> obtieneTodo(){
        List<VistaCanalesPOJO> listaDatos = VistaCanalesPOJO.listAll(VistaCanalesPOJO.class);
        return listaDatos;
    }

    /**
     * Matches the region column exactly against the bound argument; results come back as a list,
     * so several rows or none may match.
     */
    public List<VistaCanalesPOJO> obtieneRegion(String region){
        String []params={region};
        List<VistaCanalesPOJO> listaPunto = VistaCanalesPOJO.find(VistaCanalesPOJO.class, "region = ?",params);
        return listaPunto;
    }



    public VistaCanalesPOJO findById(int id){
        VistaCanalesPOJO vcp = VistaCanalesPOJO.findById(VistaCanalesPOJO.class, id);
        return vcp;
    }

    public Long actualizaValor(VistaCanalesPOJO vcp){
        Long status = VistaCanalesPOJO.save(vcp);
        return status;
    }

    public void borrarTodo(){
        VistaCanalesPOJO.deleteAll(VistaCanalesPOJO.class);
    }

    public boolean  borrarItem(VistaCanalesPOJO vcp){
        boolean estatus = VistaCanalesPOJO.delete(vcp);
        return estatus;
    }


    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= VistaCanalesPOJO.count(VistaCanalesPOJO.class, where, argumentos);

        return total;
    }
}
