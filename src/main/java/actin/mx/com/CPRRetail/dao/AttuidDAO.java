/*
 * Stores and queries AttuidPOJO rows, looking them up by attuid value. Its wipe is tied to the
 * closing-attuid table, so clearing one clears both.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.AttuidPOJO;

import java.util.List;

public class AttuidDAO {

    public Long insert(AttuidPOJO attuid) {
        attuid.save();
        return attuid.getId();
    }

    public List<AttuidPOJO> getAll() {
        return AttuidPOJO.listAll(AttuidPOJO.class);
    }

    public AttuidPOJO getListaIndicadoresById(Long id) {
        return AttuidPOJO.findById(AttuidPOJO.class, id);
    }

    public void deleteAll() {
        // Clears this table first, then every CierreAttuidPOJO row through a fresh
        // CierreAttuidDAO; callers that want only one table cleared must call the other DAO
        // directly.
        AttuidPOJO.deleteAll(AttuidPOJO.class);
        CierreAttuidDAO cierreAttuidDAO = new CierreAttuidDAO();
        cierreAttuidDAO.deleteAll();
    }

    public List<AttuidPOJO> obtenerIdLista(String attuid) {
        String[] params = new String[1];
        params[0] = attuid;
        // The value is bound to the placeholder, so it is matched literally; an unmatched value
        // gives an empty list.
        return AttuidPOJO.find(AttuidPOJO.class, "attuid = ?", params);
    }

    public Long count() {
        return AttuidPOJO.count(AttuidPOJO.class, null, null);
    }

    public boolean borrarAttuid(AttuidPOJO attuid){
        return AttuidPOJO.delete(attuid);
    }

}
