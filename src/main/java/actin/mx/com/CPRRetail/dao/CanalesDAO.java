/*
 * Persists CanalesPOJO rows and looks them up by the activo value or by canal, beside insert, id
 * fetch, rewrite, delete, wipe and count; each method simply forwards to the record class.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.CanalesPOJO;

import java.util.List;

public class CanalesDAO {

    public Long insertaDato(CanalesPOJO canalespojo){
        canalespojo.save();
        return canalespojo.getId();
    }

    public List<CanalesPOJO> obtieneTodo(){
        return CanalesPOJO.listAll(CanalesPOJO.class);
    }


    public List<CanalesPOJO> obtieneFormato(String activo) {
        String[] params = new String[1];
        params[0] = activo;
        // Returns every row whose activo equals the argument, or an empty list when none do.
        return CanalesPOJO.find(CanalesPOJO.class, "activo = ?", params);
    }

    public List<CanalesPOJO> obtieneCanal(String canal) {
        String[] params = new String[1];
        params[0] = canal;
        // Filters by canal, comparing the column with the exact bound string.
        return CanalesPOJO.find(CanalesPOJO.class, "canal = ?", params);
    }

    public CanalesPOJO findById(int id){
        // Yields null if no row has that id.
        return CanalesPOJO.findById(CanalesPOJO.class, id);
    }

    public Long actualizaValor(CanalesPOJO canalespojo){
        return CanalesPOJO.save(canalespojo);
    }

    public void borrarTodo() {
        CanalesPOJO.deleteAll(CanalesPOJO.class);
    }

    public boolean borrarItem(CanalesPOJO can){
        return CanalesPOJO.delete(can);

    }

    public Long count() {
        // Null clause and null arguments, so the count covers the whole table.
        return CanalesPOJO.count(CanalesPOJO.class, null, null);
    }

}
