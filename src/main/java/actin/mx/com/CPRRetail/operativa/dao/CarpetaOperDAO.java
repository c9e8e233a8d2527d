/*
 * Wraps the record methods of CarpetasOperPOJO, which are the instance save and the static
 * listAll, findById, save, delete, deleteAll and count, so callers can insert, read, update and
 * delete the stored folder rows through one object without touching the record class directly.
 */
package actin.mx.com.CPRRetail.operativa.dao;

import actin.mx.com.CPRRetail.operativa.pojo.CarpetasOperPOJO;

import java.util.List;

public class CarpetaOperDAO {

    /**
     * Inserta datos en la tabla CarpetasOper
     * @param carpetasOperPOJO - los datos ingresados
     * @return regresa el id de la tabla
     */

    public Long insertaDato (CarpetasOperPOJO carpetasOperPOJO) {
        carpetasOperPOJO.save();
        // The id is read after save, since that call is what gives the new row its id.
        return carpetasOperPOJO.getId();
    }

    public List<CarpetasOperPOJO> obtieneTodo () {
        return CarpetasOperPOJO.listAll(CarpetasOperPOJO.class);
    }

    public CarpetasOperPOJO getId (int id) {
        return CarpetasOperPOJO.findById(CarpetasOperPOJO.class, id);
    }

    public Long actualizaValor (CarpetasOperPOJO carpetasOperPOJO) {
        return CarpetasOperPOJO.save(carpetasOperPOJO);
    }

    public void borrarTodo () {
        CarpetasOperPOJO.deleteAll(CarpetasOperPOJO.class);
    }

    public boolean borrarLista (CarpetasOperPOJO carpetasOperPOJO) {
        return CarpetasOperPOJO.delete(carpetasOperPOJO);
    }

    public Long count () {
        // Passing a null where clause and null arguments counts every row.
        return CarpetasOperPOJO.count(CarpetasOperPOJO.class, null, null);
    }
}
