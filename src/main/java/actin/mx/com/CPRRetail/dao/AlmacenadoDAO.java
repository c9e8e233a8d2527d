/*
 * Wraps persistence for AlmacenadosPOJO rows. Each method forwards to the record's own static or
 * instance helpers, so the class holds no state and any instance can be used.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;

import java.util.List;

public class AlmacenadoDAO {

    /**
     * save() assigns the id on the record, so reading getId() afterwards returns the key of the
     * new row.
     */
    public Long insertaDato(AlmacenadosPOJO album){
        album.save();
        return album.getId();
    }

    public List<AlmacenadosPOJO> obtieneTodo(){
        return AlmacenadosPOJO.listAll(AlmacenadosPOJO.class);
    }

    public AlmacenadosPOJO getId(int id){
        return AlmacenadosPOJO.findById(AlmacenadosPOJO.class, id);
    }

    public Long actualizaValor(AlmacenadosPOJO album){
        return AlmacenadosPOJO.save(album);
    }
    public void borrarTodo() {
        AlmacenadosPOJO.deleteAll(AlmacenadosPOJO.class);
    }

    public boolean borrarLista(AlmacenadosPOJO id){
        return AlmacenadosPOJO.delete(id);
    }
    public Long count() {
        // The where clause and the arguments are both null, so every row is counted.
        return AlmacenadosPOJO.count(AlmacenadosPOJO.class, null, null);
    }

}
