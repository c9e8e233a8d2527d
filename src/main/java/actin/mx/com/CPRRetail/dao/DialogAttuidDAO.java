/*
 * Persists DialogAttuidPOJO rows and looks them up by the idindica column, either alone or
 * together with attuid, keeping no state between calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.DialogAttuidPOJO;

import java.util.List;

public class DialogAttuidDAO {

    /**
     * Saves, then returns the id the record holds afterwards.
     */
    public Long insertaDato(DialogAttuidPOJO dialogAttuidPOJO) {
        dialogAttuidPOJO.save();
        return dialogAttuidPOJO.getId();
    }

    public List<DialogAttuidPOJO> obtieneTodo() {
        return DialogAttuidPOJO.listAll(DialogAttuidPOJO.class);
    }


    public List<DialogAttuidPOJO> obtieneAttuids(String idIndicador) {
        return DialogAttuidPOJO.find(DialogAttuidPOJO.class, "idindica = ?",idIndicador);
    }

    public List<DialogAttuidPOJO> obtieneAttuidSolo(String atId, String idIndicador) {
        // atId is tested against the attuid column and idIndicador against the idindica column;
        // rows are returned only when both match.
        return DialogAttuidPOJO.find(DialogAttuidPOJO.class, "attuid = ? AND idindica = ?",atId,idIndicador);
    }

    /**
     * Despite its name, this returns the whole record whose id equals idDialogo, not an id.
     */
    public DialogAttuidPOJO getId(int idDialogo) {
        return DialogAttuidPOJO.findById(DialogAttuidPOJO.class, idDialogo);
    }

    /**
     * Calls the static save with the record and returns that call's Long; insertaDato uses the
     * instance save instead.
     */
    public Long actualizaValor(DialogAttuidPOJO dialogAttuidPOJO) {
        return DialogAttuidPOJO.save(dialogAttuidPOJO);
    }


    public void borrarTodo() {
        DialogAttuidPOJO.deleteAll(DialogAttuidPOJO.class);
    }

    public boolean borrarLista(DialogAttuidPOJO dialogAttuidPOJO) {
        return DialogAttuidPOJO.delete(dialogAttuidPOJO);
    }


    /**
     * The where clause and arguments are both null, so the count applies no filter.
     */
    public Long count() {
        return DialogAttuidPOJO.count(DialogAttuidPOJO.class,null,null);
    }


}
