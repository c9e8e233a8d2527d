/*
 * Wraps the storage calls for EjecutivoNedPOJO records in instance methods: insert, list all, look
 * up by attuid or by id, update, delete one or all, and count. Each method hands off directly to a
 * static method of the record class. The DAO has no fields, so instances are interchangeable and
 * need no setup or call order.
 */
package actin.mx.com.CPRRetail.dao.NED;

import actin.mx.com.CPRRetail.pojo.NED.EjecutivoNedPOJO;

import java.util.List;

public class EjecutivoNedDAO {

    /**
     * Saves the record and then reads its id, so the returned value is the id the record holds
     * after the save.
     */
    public Long insertaDato(EjecutivoNedPOJO epojo) {
        epojo.save();
        return epojo.getId();
    }

    public List<EjecutivoNedPOJO> obtieneTodo(){
        List<EjecutivoNedPOJO> listaDatos = EjecutivoNedPOJO.listAll(EjecutivoNedPOJO.class);
        return listaDatos;
    }

    public List<EjecutivoNedPOJO> obtieneEjecutivo(String nombre){
        String []params={nombre};
        List<EjecutivoNedPOJO> listaPunto = EjecutivoNedPOJO.find(EjecutivoNedPOJO.class, "attuid = ?",params);
        return listaPunto;
    }

    public EjecutivoNedPOJO findById(int id){
        EjecutivoNedPOJO epojo = EjecutivoNedPOJO.findById(EjecutivoNedPOJO.class, id);
        return epojo;
    }

    public Long actualizaValor(EjecutivoNedPOJO epojo){
        Long status = EjecutivoNedPOJO.save(epojo);
        return status;
    }

    public void borrarTodo(){
        EjecutivoNedPOJO.deleteAll(EjecutivoNedPOJO.class);
    }

    public boolean  borrarItem(EjecutivoNedPOJO epojo){
        boolean estatus = EjecutivoNedPOJO.delete(epojo);
        return estatus;
    }


    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= EjecutivoNedPOJO.count(EjecutivoNedPOJO.class, where, argumentos);

        return total;
    }
}
