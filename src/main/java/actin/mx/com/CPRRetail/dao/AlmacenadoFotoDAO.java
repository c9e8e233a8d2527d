/*
 * Inserts, lists, fetches by id, rewrites, deletes and counts AlmacenadoFotoPOJO rows by
 * delegating to the record class, mirroring the stored-item wrapper.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.AlmacenadoFotoPOJO;

import java.util.List;

public class AlmacenadoFotoDAO {

    public Long insertaDato(AlmacenadoFotoPOJO album){
        // The id is read after save() because it is only set once the row is written.
        album.save();
        return album.getId();
    }

    public List<AlmacenadoFotoPOJO> obtieneTodo(){
        return AlmacenadoFotoPOJO.listAll(AlmacenadoFotoPOJO.class);
    }

    public AlmacenadoFotoPOJO getId(int id){
        return AlmacenadoFotoPOJO.findById(AlmacenadoFotoPOJO.class, id);
    }

    public Long actualizaValor(AlmacenadoFotoPOJO album){
        return AlmacenadoFotoPOJO.save(album);
    }
    public void borrarTodo() {
        AlmacenadoFotoPOJO.deleteAll(AlmacenadoFotoPOJO.class);
    }

    public boolean borrarLista(AlmacenadoFotoPOJO id){
        return AlmacenadoFotoPOJO.delete(id);
    }
    public Long count() {
        // Passing null for both clause and arguments counts the whole table.
        return AlmacenadoFotoPOJO.count(AlmacenadoFotoPOJO.class, null, null);
    }

}
