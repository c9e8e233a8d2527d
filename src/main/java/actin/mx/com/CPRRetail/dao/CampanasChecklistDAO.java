/*
 * Inserts, lists, filters by foliodoc, wipes and counts CampanasChecklistPOJO rows. Its rewrite
 * and single-delete methods act on ListasCheckPOJO records, so those two touch a different record
 * type from the rest of the class.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.CampanasChecklistPOJO;
import actin.mx.com.CPRRetail.pojo.ListasCheckPOJO;

import java.util.List;

public class CampanasChecklistDAO {

    public Long insertaDato(CampanasChecklistPOJO campaChePojo){
        campaChePojo.save();
        return campaChePojo.getId();
    }

    public List<CampanasChecklistPOJO> obtieneTodo(){
        return CampanasChecklistPOJO.listAll(CampanasChecklistPOJO.class);
    }

    public List<CampanasChecklistPOJO> obtineneTipo(String folioDoc) {

        String[] params = new String[1];
        params[0] = folioDoc;
        // Returns every row whose foliodoc equals the folio given, or an empty list.
        return CampanasChecklistPOJO.find(CampanasChecklistPOJO.class, "foliodoc = ?", params);
    }

    public Long actualizaValor(ListasCheckPOJO campaChePojo){
        // Saves a ListasCheckPOJO, not a CampanasChecklistPOJO, and returns its row id.
        return ListasCheckPOJO.save(campaChePojo);
    }

    public void borrarTodo() {
        CampanasChecklistPOJO.deleteAll(CampanasChecklistPOJO.class);
    }

    public boolean borrarCobro(ListasCheckPOJO prod){
        // Deletes the given ListasCheckPOJO record and returns the library's result.
        return ListasCheckPOJO.delete(prod);

    }

    public Long count() {
        return CampanasChecklistPOJO.count(CampanasChecklistPOJO.class, null, null);
    }

}
