/*
 * Keeps AttuidRepePOJO rows and answers lookups by the idindica column or by attuid. It also
 * offers insert, id fetch, rewrite, delete and count, all stateless delegations to the record
 * class.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.AttuidRepePOJO;

import java.util.List;

public class AttuidRepeDAO {

    public Long insertaDato(AttuidRepePOJO attuidRepe){
        attuidRepe.save();
        return attuidRepe.getId();
    }

    public List<AttuidRepePOJO> obtieneTodo(){
        return AttuidRepePOJO.listAll(AttuidRepePOJO.class);
    }

    public List<AttuidRepePOJO> obtieneAttuids(String idIndica){
        String[] params = new String[1];
        params[0] = idIndica;
        // Returns every row sharing the given idindica value, so several rows can come back for
        // one value.
        return AttuidRepePOJO.find(AttuidRepePOJO.class, "idindica = ?", params);
    }

    public List<AttuidRepePOJO> obtieneAttuidSolo(String attuid, String uid){
        String[] params = new String[2];
        params[0] = attuid;
        params[1] = uid;
        return AttuidRepePOJO.find(AttuidRepePOJO.class, "attuid = ? AND attuid = ?", params);
    }

    public AttuidRepePOJO getId(int id){
        // Yields null when no row carries that id.
        return AttuidRepePOJO.findById(AttuidRepePOJO.class, id);
    }

    public Long actualizaValor(AttuidRepePOJO attuidRepe){
        // The static save writes the record's current fields and returns its row id.
        return AttuidRepePOJO.save(attuidRepe);
    }

    public void borrarTodo() {
        AttuidRepePOJO.deleteAll(AttuidRepePOJO.class);
    }

    public boolean borrarLista(AttuidRepePOJO id){
        // Returns whether the given record's row was removed.
        return AttuidRepePOJO.delete(id);
    }

    public Long count() {
        return AttuidRepePOJO.count(AttuidRepePOJO.class, null, null);
    }
}
