/*
 * Stores and queries QuarterPOJO records through static calls on the record class: insert, list,
 * fetch by Long id, delete all or one, count, and look up by quarter number given as a string.
 */
package actin.mx.com.CPRRetail.dao.clasificacion;

import actin.mx.com.CPRRetail.pojo.clasificacion.QuarterPOJO;

import java.util.List;

public class QuarterDAO {

    public Long insert(QuarterPOJO qp){
        qp.save();
        return qp.getId();
    }

    public List<QuarterPOJO> getAll(){
        List<QuarterPOJO> lista = QuarterPOJO.listAll(QuarterPOJO.class);
        return lista;
    }

    public QuarterPOJO getListaIndicadoresById(Long id){
        QuarterPOJO miqp = QuarterPOJO.findById(QuarterPOJO.class, id);
        return miqp;
    }


    public void deleteAll(){
        QuarterPOJO.deleteAll(QuarterPOJO.class);
    }



    /**
     * The number arrives as a String and is bound as text against the quarter column, so callers
     * must pass it in the same form as the stored values.
     */
    public List<QuarterPOJO> obtenerQuarter(String numQuarter){
        String []params={numQuarter};
        List<QuarterPOJO> quarterPOJOS = QuarterPOJO.find(QuarterPOJO.class, "quarter = ?",params);
        return quarterPOJOS;
    }

    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= QuarterPOJO.count(QuarterPOJO.class, where, argumentos);

        return total;
    }

    public boolean  bprrarLista(QuarterPOJO qp){
        boolean estatus = QuarterPOJO.delete(qp);
        return estatus;
    }
}
