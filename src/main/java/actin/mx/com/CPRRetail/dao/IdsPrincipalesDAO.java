/*
 * Persists IdsPrincipalesPOJO rows and finds them by id or by the idlista and idindi pair,
 * forwarding every call to the record class.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.IdsPrincipalesPOJO;

import java.util.List;

public class IdsPrincipalesDAO {

    public Long insertaDato(IdsPrincipalesPOJO idsPrincipalesPOJO) {
        idsPrincipalesPOJO.save();
        return idsPrincipalesPOJO.getId();
    }

    public List<IdsPrincipalesPOJO> obtieneTodo() {
        return IdsPrincipalesPOJO.listAll(IdsPrincipalesPOJO.class);
    }


    public List<IdsPrincipalesPOJO> obtenerIdLista(String idLista, String idIndicador) {
        // idLista fills the idlista placeholder and idIndicador fills the idindi one; only rows
        // that match both are returned.
        return IdsPrincipalesPOJO.find(IdsPrincipalesPOJO.class, "idlista = ? AND idindi = ?",idLista,idIndicador);
    }

    /**
     * Returns the record whose id is ids, not an id value.
     */
    public IdsPrincipalesPOJO getId(int ids) {
        return IdsPrincipalesPOJO.findById(IdsPrincipalesPOJO.class, ids);
    }

    public Long actualizaValor(IdsPrincipalesPOJO idsPrincipalesPOJO) {
        return IdsPrincipalesPOJO.save(idsPrincipalesPOJO);
    }


    public void borrarTodo() {
        IdsPrincipalesPOJO.deleteAll(IdsPrincipalesPOJO.class);
    }

    /**
     * Returns the boolean from the record class's delete.
     */
    public boolean borrarLista(IdsPrincipalesPOJO idsPrincipalesPOJO) {
        return IdsPrincipalesPOJO.delete(idsPrincipalesPOJO);
    }


    public Long count() {
        return IdsPrincipalesPOJO.count(IdsPrincipalesPOJO.class,null,null);
    }


}
