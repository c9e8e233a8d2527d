/*
 * Handles storage of CheckPOJO records with stateless methods that pass on to static calls on the
 * record class: insert, list, fetch by id, update, delete one or all, and count.
 */
package actin.mx.com.CPRRetail.dao.checkInDAO;

import actin.mx.com.CPRRetail.pojo.CheckInPOJO.CheckPOJO;

import java.util.List;

public class CheckDAO {

    public Long insertaDato(CheckPOJO checkPOJO) {
        checkPOJO.save();
        return checkPOJO.getId();
    }

    public List<CheckPOJO> obtieneTodo(){
        List<CheckPOJO> listaDatos = CheckPOJO.listAll(CheckPOJO.class);
        return listaDatos;
    }

    public CheckPOJO getId(int id){
        CheckPOJO pojo = CheckPOJO.findById(CheckPOJO.class,id);
        return pojo;
    }

    public Long actualizaValor(CheckPOJO checkpojo){
        Long status = CheckPOJO.save(checkpojo);
        return status;
    }

    public void borrarTodo(){
        CheckPOJO.deleteAll(CheckPOJO.class);
    }

    /**
     * Deletes only the record passed in and returns the boolean result of the delete call;
     * borrarTodo instead clears every record of the class.
     */
    public boolean  borrarLista(CheckPOJO vPojo){
        boolean estatus = CheckPOJO.delete(vPojo);
        return estatus;
    }





    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= CheckPOJO.count(CheckPOJO.class, where, argumentos);

        return total;
    }
}
