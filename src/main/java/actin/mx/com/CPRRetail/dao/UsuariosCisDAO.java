/*
 * Gives stateless access to stored UsuariosCisPOJO rows: insert, list all, filter by the idsugar,
 * activo or idbtn column, fetch by id, update, delete and count. Each method hands off to a static
 * method of the record class. The three filter methods differ only in the column named in their
 * where clause.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.UsuariosCisPOJO;

import java.util.List;

public class UsuariosCisDAO {

    public Long insertaDato(UsuariosCisPOJO ucp) {
        ucp.save();
        return ucp.getId();
    }

    public List<UsuariosCisPOJO> obtieneTodo(){
        List<UsuariosCisPOJO> listaDatos = UsuariosCisPOJO.listAll(UsuariosCisPOJO.class);
        return listaDatos;
    }

    /**
     * The value is passed as a bound argument for the placeholder, not spliced into the where
     * text.
     */
    public List<UsuariosCisPOJO> obtienePunto(String punto){
        String []params={punto};
        List<UsuariosCisPOJO> listaPunto = UsuariosCisPOJO.find(UsuariosCisPOJO.class, "idsugar = ?",params);
        return listaPunto;
    }

    public List<UsuariosCisPOJO> obtieneFormato(String activo){
        String []params={activo};
        List<UsuariosCisPOJO> listaPunto = UsuariosCisPOJO.find(UsuariosCisPOJO.class, "activo = ?",params);
        return listaPunto;
    }

    public List<UsuariosCisPOJO> obtieneIdBoton(String idBoton){
        String []params={idBoton};
        List<UsuariosCisPOJO> listaPunto = UsuariosCisPOJO.find(UsuariosCisPOJO.class, "idbtn = ?",params);
        return listaPunto;
    }

    public UsuariosCisPOJO findById(int id){
        UsuariosCisPOJO pojo = UsuariosCisPOJO.findById(UsuariosCisPOJO.class, id);
        return pojo;
    }

    public Long actualizaValor(UsuariosCisPOJO user){
        Long status = UsuariosCisPOJO.save(user);
        return status;
    }

    public void borrarTodo(){
        UsuariosCisPOJO.deleteAll(UsuariosCisPOJO.class);
    }

    public boolean  borrarItem(UsuariosCisPOJO item){
        boolean estatus = UsuariosCisPOJO.delete(item);
        return estatus;
    }


    /**
     * Passes a null where clause and null arguments, so this method adds no filter of its own; the
     * primitive result is boxed on return.
     */
    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= UsuariosCisPOJO.count(UsuariosCisPOJO.class, where, argumentos);

        return total;
    }
}
