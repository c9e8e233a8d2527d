/*
 * Keeps ControlDemosPOJO rows and reads them by id, by folio, or by an exclusive range on
 * idlistaindicadores built with Sugar ORM's Select, besides insert, wipe and rewrite.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ControlDemosPOJO;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

public class ControlDemosDAO {

    public Long insert(ControlDemosPOJO res) {
        res.save();
        return res.getId();
    }

    public List<ControlDemosPOJO> getAll() {
        return ControlDemosPOJO.listAll(ControlDemosPOJO.class);
    }

    public ControlDemosPOJO getListaIndicadoresById(Long id) {
        return ControlDemosPOJO.findById(ControlDemosPOJO.class, id);
    }

    public void deleteAll() {
        ControlDemosPOJO.deleteAll(ControlDemosPOJO.class);
    }

    public List<ControlDemosPOJO> obtenerTodosIds(int minIndicador, int maxIndicador) {

        // gt and lt are strict, so neither bound is included: for integer values, min 0 and max 3
        // return rows with values 1 and 2.
        List<ControlDemosPOJO> res = Select.from(ControlDemosPOJO.class).where(
                Condition.prop("idlistaindicadores").gt(minIndicador),
                Condition.prop("idlistaindicadores").lt(maxIndicador)).list();
        return res;
    }

    public List<ControlDemosPOJO> obtieneIdBoton(String folio) {
        String[] params = new String[1];
        params[0] = folio;
        // Despite the method name, this filters on the folio column, not on a button id.
        return ControlDemosPOJO.find(ControlDemosPOJO.class, "folio = ?", params);
    }

    public Long actualizaValor(ControlDemosPOJO control){
        // Returns the row id of the saved record.
        return ControlDemosPOJO.save(control);
    }

}
