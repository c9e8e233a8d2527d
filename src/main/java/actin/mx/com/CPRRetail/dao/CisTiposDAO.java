/*
 * Persists CisTiposPOJO rows and queries them by idsugar, by producto or by idbtn. It also offers
 * insert, id lookup, rewrite, single delete, wipe and count; all calls forward to the record
 * class.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.CisTiposPOJO;

import java.util.List;

public class CisTiposDAO {

    public Long insertaDato(CisTiposPOJO cisTipoPojo){
        cisTipoPojo.save();
        return cisTipoPojo.getId();
    }

    public List<CisTiposPOJO> obtieneTodo(){
        return CisTiposPOJO.listAll(CisTiposPOJO.class);
    }

    public List<CisTiposPOJO> obtienePunto(String idSugar) {
        String[] params = new String[1];
        params[0] = idSugar;
        return CisTiposPOJO.find(CisTiposPOJO.class, "idsugar = ?", params);
    }

    public List<CisTiposPOJO> obtieneFormato(String activo){
        String[] params = new String[1];
        params[0] = activo;
        // Despite the parameter name, the argument is compared against the producto column, so
        // callers pass a product value here.
        return CisTiposPOJO.find(CisTiposPOJO.class, "producto = ?", params);
    }

    public List<CisTiposPOJO> obtieneIdBoton(String idBoton) {
        String[] params = new String[1];
        params[0] = idBoton;
        // Returns every row whose idbtn equals the argument.
        return CisTiposPOJO.find(CisTiposPOJO.class, "idbtn = ?", params);
    }

    public CisTiposPOJO findById(int id){
        // Yields null when no row has that id.
        return CisTiposPOJO.findById(CisTiposPOJO.class, id);
    }

    public Long actualizaValor(CisTiposPOJO cisTipoPojo){
        return CisTiposPOJO.save(cisTipoPojo);
    }

    public void borrarTodo() {
        CisTiposPOJO.deleteAll(CisTiposPOJO.class);
    }

    public boolean borrarItem(CisTiposPOJO cis){
        return CisTiposPOJO.delete(cis);

    }

    public Long count() {
        // Counts every row, since no clause is given.
        return CisTiposPOJO.count(CisTiposPOJO.class, null, null);
    }

}
