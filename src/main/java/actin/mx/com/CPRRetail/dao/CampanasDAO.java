/*
 * Inserts, lists, fetches by id and clears CampanasPOJO rows, and selects those whose
 * idlistaindicadores equals one fixed value.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.CampanasPOJO;

import java.util.List;

public class CampanasDAO {
    public Long insert(CampanasPOJO res) {
        res.save();
        return res.getId();
    }

    public List<CampanasPOJO> getAll() {
        return CampanasPOJO.listAll(CampanasPOJO.class);
    }

    public CampanasPOJO getMaterialById(Long id) {
        return CampanasPOJO.findById(CampanasPOJO.class, id);
    }

    public void borrarTodo() {
        CampanasPOJO.deleteAll(CampanasPOJO.class);
    }

    public List<CampanasPOJO> obtieneActividades() {
        // The value 21 is written into the clause rather than bound, so no arguments are needed
        // and callers cannot choose another value.
        return CampanasPOJO.find(CampanasPOJO.class, "idlistaindicadores = 21");
    }

}
