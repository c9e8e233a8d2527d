/*
 * Stores and queries MesesQPOJO records through static calls on the record class: insert, list,
 * fetch by Long id, delete all or one, count, and filter by quarter. No state is held between
 * calls.
 */
package actin.mx.com.CPRRetail.dao.clasificacion;

import actin.mx.com.CPRRetail.pojo.clasificacion.MesesQPOJO;

import java.util.List;

public class MesesQDAO {

    public Long insert(MesesQPOJO qpojo){
        qpojo.save();
        return qpojo.getId();
    }

    public List<MesesQPOJO> getAll(){
        List<MesesQPOJO> lista = MesesQPOJO.listAll(MesesQPOJO.class);
        return lista;
    }

    public MesesQPOJO getListaIndicadoresById(Long id){
        MesesQPOJO miqp = MesesQPOJO.findById(MesesQPOJO.class, id);
        return miqp;
    }


    public void deleteAll(){
        MesesQPOJO.deleteAll(MesesQPOJO.class);
    }



    /**
     * Binds the quarter string to the placeholder of the quarter column, so it is compared against
     * stored values exactly as given.
     */
    public List<MesesQPOJO> obtieneMes(String quarter){
        String []params={quarter};
        List<MesesQPOJO> mesesQPOJO = MesesQPOJO.find(MesesQPOJO.class, "quarter = ?",params);
        return mesesQPOJO;
    }

    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= MesesQPOJO.count(MesesQPOJO.class, where, argumentos);

        return total;
    }

    public boolean  bprrarLista(MesesQPOJO qp){
        boolean estatus = MesesQPOJO.delete(qp);
        return estatus;
    }
}
