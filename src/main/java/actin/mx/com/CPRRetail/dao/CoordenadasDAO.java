/*
 * Persists CoordenadasPOJO rows; unlike the sibling DAOs, its insert reports the new id as an int
 * rather than a Long.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.CoordenadasPOJO;

import java.util.List;

public class CoordenadasDAO {

    public int insertaDato(CoordenadasPOJO coordenadasPojo){
        coordenadasPojo.save();
        // intValue() narrows the Long id, so an id beyond the int range would not survive the
        // conversion.
        return coordenadasPojo.getId().intValue();
    }

    public List<CoordenadasPOJO> obtieneTodo(){
        return CoordenadasPOJO.listAll(CoordenadasPOJO.class);
    }

    public CoordenadasPOJO getId(int id){
        // Yields null when no row has that id.
        return CoordenadasPOJO.findById(CoordenadasPOJO.class, id);
    }

    public Long actualizaValor(CoordenadasPOJO coordenadasPojo){
        return CoordenadasPOJO.save(coordenadasPojo);
    }

    public void borrarTodo() {
        CoordenadasPOJO.deleteAll(CoordenadasPOJO.class);
    }

    public boolean borrarLista(CoordenadasPOJO prod){
        return CoordenadasPOJO.delete(prod);

    }

    public Long count() {
        // Counts all rows, as the clause and arguments are null.
        return CoordenadasPOJO.count(CoordenadasPOJO.class, null, null);
    }

}
