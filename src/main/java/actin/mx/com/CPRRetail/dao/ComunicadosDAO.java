/*
 * Stores ComunicadosPOJO rows and reads them by id, by folio, by leido equal to 0, or by an
 * exclusive idlistaindicadores range built with Sugar ORM's Select query builder. insert is
 * static, so it can be called without an instance; the other methods need one.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

public class ComunicadosDAO {

    public static Long insert(ComunicadosPOJO notas) {
        notas.save();
        return notas.getId();
    }

    public List<ComunicadosPOJO> getAll() {
        return ComunicadosPOJO.listAll(ComunicadosPOJO.class);
    }

    public ComunicadosPOJO getListaIndicadoresById(Long id) {
        return ComunicadosPOJO.findById(ComunicadosPOJO.class, id);
    }

    public void deleteAll() {
        ComunicadosPOJO.deleteAll(ComunicadosPOJO.class);
    }

    public List<ComunicadosPOJO> obtenerTodosIds(int minIndicador, int maxIndicador) {
        // Both bounds are exclusive and both conditions must hold: for integer values, min 10 and
        // max 15 return rows with idlistaindicadores 11 through 14.
        List<ComunicadosPOJO> notas = Select.from(ComunicadosPOJO.class).where(
                Condition.prop("idlistaindicadores").gt(minIndicador),
                Condition.prop("idlistaindicadores").lt(maxIndicador)).list();
        return notas;
    }

    public List<ComunicadosPOJO> obtieneFolio(String folio) {
        String[] params = new String[1];
        params[0] = folio;
        return ComunicadosPOJO.find(ComunicadosPOJO.class, "folio = ?", params);
    }

    public List<ComunicadosPOJO> obtieneNoLeidos() {
        // The 0 is part of the clause text, so no arguments are bound.
        return ComunicadosPOJO.find(ComunicadosPOJO.class, "leido = 0");
    }

    public Long actualizaValor(ComunicadosPOJO notas){
        // The static save writes the record's current values and returns its row id.
        return ComunicadosPOJO.save(notas);
    }


}
