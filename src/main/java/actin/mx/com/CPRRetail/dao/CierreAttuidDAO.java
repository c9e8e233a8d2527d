/*
 * Stores CierreAttuidPOJO rows and finds them by attuid, with insert, id fetch, delete and count.
 * Its deleteAll is also run by AttuidDAO.deleteAll, so clearing the attuid table clears this one
 * as well.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.CierreAttuidPOJO;

import java.util.List;

public class CierreAttuidDAO {

    public Long insert(CierreAttuidPOJO cierreAttuid) {
        cierreAttuid.save();
        return cierreAttuid.getId();
    }

    public List<CierreAttuidPOJO> getAll() {
        return CierreAttuidPOJO.listAll(CierreAttuidPOJO.class);
    }

    public CierreAttuidPOJO getListaIndicadoresById(Long id) {
        return CierreAttuidPOJO.findById(CierreAttuidPOJO.class, id);
    }

    public void deleteAll() {
        CierreAttuidPOJO.deleteAll(CierreAttuidPOJO.class);
    }

    public List<CierreAttuidPOJO> obtenerIdLista(String attuid) {
        String[] params = new String[1];
        params[0] = attuid;
        // Returns the rows whose attuid equals the argument, or an empty list if none do.
        return CierreAttuidPOJO.find(CierreAttuidPOJO.class, "attuid = ?", params);
    }

    public boolean borrarAttuid(CierreAttuidPOJO id){
        // Returns the library's result for deleting that record.
        return CierreAttuidPOJO.delete(id);
    }

    public Long count() {
        return CierreAttuidPOJO.count(CierreAttuidPOJO.class, null, null);
    }

}
