/*
 * Gives instance-level access to MapaSeguimientoPOJO storage: insert returning the id, list all,
 * find by numeric id, save, delete one or all, count, and fetch the rows whose idpto column equals
 * a given string.
 */
package actin.mx.com.CPRRetail.dao.ebs;

import actin.mx.com.CPRRetail.pojo.ebsPOJO.MapaSeguimientoPOJO;

import java.util.List;

public class MapaSeguimientoDAO {

    public Long insertaDato ( MapaSeguimientoPOJO mapaSeguimientoPOJO ) {

        mapaSeguimientoPOJO.save();
        // The id is taken after save, so callers receive the id of the record just stored.
        return mapaSeguimientoPOJO.getId();
    }

    public List< MapaSeguimientoPOJO > obtieneTodo () {

        return MapaSeguimientoPOJO.listAll(MapaSeguimientoPOJO.class);
    }

    public MapaSeguimientoPOJO getId ( int id ) {

        return MapaSeguimientoPOJO.findById(MapaSeguimientoPOJO.class, id );
    }

    public Long actualizaValor ( MapaSeguimientoPOJO mapaSeguimientoPOJO ) {

        return MapaSeguimientoPOJO.save( mapaSeguimientoPOJO );
    }

    public void borrarTodo () {

        MapaSeguimientoPOJO.deleteAll(MapaSeguimientoPOJO.class);
    }

    public boolean borrarLista ( MapaSeguimientoPOJO mapaSeguimientoPOJO) {

        return MapaSeguimientoPOJO.delete( mapaSeguimientoPOJO);
    }

    public List< MapaSeguimientoPOJO > obtienePunto (String valor) {

        // The point value arrives as a String and is bound as the query argument, so it is
        // compared exactly against idpto.
        return MapaSeguimientoPOJO.find( MapaSeguimientoPOJO.class ,"idpto = ?" , valor );
    }

    public Long count () {

        // No condition or arguments are passed.
        return MapaSeguimientoPOJO.count( MapaSeguimientoPOJO.class, null, null );
    }
}
