/*
 * Persists BotonesPdfPOJO rows with lookups by idsugar, by activo value and by idbtn, plus the
 * usual insert, id fetch, rewrite, single delete, wipe and count. Each lookup binds its one
 * argument to a placeholder and returns a list that is empty when nothing matches; the class holds
 * no state.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.BotonesPdfPOJO;

import java.util.List;

public class BotonesPdfDAO {

    public Long insertaDato(BotonesPdfPOJO datoPojo){
        // Saves first so that getId() returns the id of the newly written row.
        datoPojo.save();
        return datoPojo.getId();
    }

    public List<BotonesPdfPOJO> obtieneTodo(){
        return BotonesPdfPOJO.listAll(BotonesPdfPOJO.class);
    }

    public List<BotonesPdfPOJO> obtienePunto(String idSugar) {
        String[] params = new String[1];
        params[0] = idSugar;
        return BotonesPdfPOJO.find(BotonesPdfPOJO.class, "idsugar = ?", params);
    }

    public List<BotonesPdfPOJO> obtieneFormato(String activo){
        String[] params = new String[1];
        params[0] = activo;
        return BotonesPdfPOJO.find(BotonesPdfPOJO.class, "activo = ?", params);
    }

    public List<BotonesPdfPOJO> obtieneIdBoton(String idBoton) {
        String[] params = new String[1];
        params[0] = idBoton;
        // Every row whose idbtn equals the argument is returned, so the result is a list rather
        // than a single record.
        return BotonesPdfPOJO.find(BotonesPdfPOJO.class, "idbtn = ?", params);
    }

    public BotonesPdfPOJO findById(int id){
        return BotonesPdfPOJO.findById(BotonesPdfPOJO.class, id);
    }

    public Long actualizaValor(BotonesPdfPOJO datoPojo){
        // Writes the current field values and returns the row id from the static save.
        return BotonesPdfPOJO.save(datoPojo);
    }

    public void borrarTodo() {
        BotonesPdfPOJO.deleteAll(BotonesPdfPOJO.class);
    }

    public boolean borrarItem(BotonesPdfPOJO btn){
        return BotonesPdfPOJO.delete(btn);

    }

    public Long count() {
        return BotonesPdfPOJO.count(BotonesPdfPOJO.class, null, null);
    }

}
