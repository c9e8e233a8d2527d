/*
 * Keeps CanalesSeparadosPOJO rows with lookups by idsugar, activo and canal, as well as insert, id
 * fetch, rewrite, single delete, wipe and count. It has the same filters as the channel DAO plus
 * the idsugar one. The class stores nothing, and every call goes straight to the record class.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.CanalesSeparadosPOJO;

import java.util.List;

public class CanalesSeparadosDAO {

    public Long insertaDato(CanalesSeparadosPOJO canalesSePojo){
        canalesSePojo.save();
        // save() fills in the id, which is why getId() is read only after it.
        return canalesSePojo.getId();
    }

    public List<CanalesSeparadosPOJO> obtieneTodo(){
        return CanalesSeparadosPOJO.listAll(CanalesSeparadosPOJO.class);
    }

    public CanalesSeparadosPOJO findById(int id){
        return CanalesSeparadosPOJO.findById(CanalesSeparadosPOJO.class, id);
    }

    public List<CanalesSeparadosPOJO> obtienePunto(String idSugar) {
        String[] params = new String[1];
        params[0] = idSugar;
        // The placeholder is bound, so the idsugar string is compared as a value and never becomes
        // part of the SQL text.
        return CanalesSeparadosPOJO.find(CanalesSeparadosPOJO.class, "idsugar = ?", params);
    }

    public List<CanalesSeparadosPOJO> obtieneFormato(String activo) {
        String[] params = new String[1];
        params[0] = activo;
        return CanalesSeparadosPOJO.find(CanalesSeparadosPOJO.class, "activo = ?", params);
    }

    public List<CanalesSeparadosPOJO> obtieneCanal(String canal) {
        String[] params = new String[1];
        params[0] = canal;
        // Returns the rows whose canal equals the argument exactly; the list is empty when none
        // match.
        return CanalesSeparadosPOJO.find(CanalesSeparadosPOJO.class, "canal = ?", params);
    }



    public Long actualizaValor(CanalesSeparadosPOJO canalesSePojo){
        // The static save returns the row id of the written record.
        return CanalesSeparadosPOJO.save(canalesSePojo);
    }

    public void borrarTodo() {
        CanalesSeparadosPOJO.deleteAll(CanalesSeparadosPOJO.class);
    }

    public boolean borrarItem(CanalesSeparadosPOJO can){
        return CanalesSeparadosPOJO.delete(can);

    }

    public Long count() {
        return CanalesSeparadosPOJO.count(CanalesSeparadosPOJO.class, null, null);
    }

}
