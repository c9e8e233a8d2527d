/*
 * Wraps the storage helpers of EbsDatosPOJO in instance methods: insert returning the id, list
 * all, find by id, save, delete one or all, count, and list the rows whose nivelpadre column
 * equals a given value.
 */
package actin.mx.com.CPRRetail.dao.ebs;

import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsDatosPOJO;

import java.util.List;

public class EbsDatosDAO {

    public Long insertaDato ( EbsDatosPOJO ebsDatosPOJO ) {

        ebsDatosPOJO.save();
        // The id is read only after save has run, so the caller gets the id the record holds once
        // saved.
        return ebsDatosPOJO.getId();
    }

    public List< EbsDatosPOJO > obtieneTodo () {

        return EbsDatosPOJO.listAll(EbsDatosPOJO.class);
    }

    public EbsDatosPOJO getId ( int id ) {

        return EbsDatosPOJO.findById(EbsDatosPOJO.class, id );
    }

    public Long actualizaValor ( EbsDatosPOJO ebsDatosPOJO ) {

        return EbsDatosPOJO.save( ebsDatosPOJO );
    }

    public void borrarTodo () {

        EbsDatosPOJO.deleteAll(EbsDatosPOJO.class);
    }

    public boolean borrarLista ( EbsDatosPOJO ebsDatosPOJO) {

        return EbsDatosPOJO.delete( ebsDatosPOJO);
    }

    public List< EbsDatosPOJO > obtieneNivel ( String valor) {

        // The value is bound to the placeholder as a query argument rather than spliced into the
        // text, so it is matched exactly.
        return EbsDatosPOJO.find( EbsDatosPOJO.class ,"nivelpadre = ?" , valor );
    }

    public Long count () {

        // Passes no condition and no arguments.
        return EbsDatosPOJO.count( EbsDatosPOJO.class, null, null );
    }
}
