/*
 * Stores and retrieves VisorFotosPOJO records through static calls on the record class: insert,
 * list all, fetch by id, update, query by tipo and folio, delete one or all, and count. No state
 * is kept between calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.VisorFotosPOJO;

import java.util.List;

public class VisorFotoDAO {

    public Long insertaDato(VisorFotosPOJO vp) {
        vp.save();
        return vp.getId();
    }

    public List<VisorFotosPOJO> obtieneTodo(){
        List<VisorFotosPOJO> listaDatos = VisorFotosPOJO.listAll(VisorFotosPOJO.class);
        return listaDatos;
    }

    public VisorFotosPOJO getId(int id){
        VisorFotosPOJO pojo = VisorFotosPOJO.findById(VisorFotosPOJO.class,id);
        return pojo;
    }

    /**
     * Saves through the static save method and returns its Long result unchanged, whereas
     * insertaDato returns the record's id read after saving.
     */
    public Long actualizaValor(VisorFotosPOJO visorfp){
        Long status = VisorFotosPOJO.save(visorfp);
        return status;
    }

    public List<VisorFotosPOJO> obtieneFoliosModulos(String folio_Modulo, String tipo){
        String []params={folio_Modulo, tipo};
        List<VisorFotosPOJO> listaFolioModulo = VisorFotosPOJO.find(VisorFotosPOJO.class, "tipo = ? and folio = ?",params);
        return listaFolioModulo;
    }

    public void borrarTodo(){
        VisorFotosPOJO.deleteAll(VisorFotosPOJO.class);
    }

    public boolean  borrarLista(VisorFotosPOJO visor){
        boolean estatus = VisorFotosPOJO.delete(visor);
        return estatus;
    }



    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= VisorFotosPOJO.count(VisorFotosPOJO.class, where, argumentos);

        return total;
    }

}
