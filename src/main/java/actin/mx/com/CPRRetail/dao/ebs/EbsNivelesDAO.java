/*
 * Exposes EbsNivelesPOJO storage through instance methods: the same insert, list, find, save,
 * delete and count operations used for the other records, plus three exact-match lookups on the
 * ptnnombreant, nombre and ptnpadre columns. Each lookup returns a list, since more than one row
 * may hold the same value.
 */
package actin.mx.com.CPRRetail.dao.ebs;

import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsNivelesPOJO;

import java.util.List;

public class EbsNivelesDAO {

    public Long insertaDato ( EbsNivelesPOJO ebsNivelesPOJO ) {

        ebsNivelesPOJO.save();
        // Returns the id read from the record after save has run, not before.
        return ebsNivelesPOJO.getId();
    }

    public List< EbsNivelesPOJO > obtieneTodo () {

        return EbsNivelesPOJO.listAll(EbsNivelesPOJO.class);
    }

    public EbsNivelesPOJO getId ( int id ) {

        return EbsNivelesPOJO.findById(EbsNivelesPOJO.class, id );
    }

    public Long actualizaValor ( EbsNivelesPOJO ebsNivelesPOJO ) {

        return EbsNivelesPOJO.save( ebsNivelesPOJO );
    }

    public void borrarTodo () {

        EbsNivelesPOJO.deleteAll(EbsNivelesPOJO.class);
    }

    public boolean borrarLista ( EbsNivelesPOJO ebsNivelesPOJO) {

        return EbsNivelesPOJO.delete( ebsNivelesPOJO);
    }

    public List< EbsNivelesPOJO > obtieneNivel ( String valor) {

        // Each of these finders binds valor as the single query argument for an equality match on
        // one column.
        return EbsNivelesPOJO.find( EbsNivelesPOJO.class ,"ptnnombreant = ?" , valor );
    }

    public List< EbsNivelesPOJO > obtieneDatos ( String valor) {

        return EbsNivelesPOJO.find( EbsNivelesPOJO.class ,"nombre = ?" , valor );
    }

    public List< EbsNivelesPOJO > obtieneDatosPadre ( String valor) {

        return EbsNivelesPOJO.find( EbsNivelesPOJO.class ,"ptnpadre = ?" , valor );
    }

    public Long count () {

        // Passes null for both the condition and its arguments.
        return EbsNivelesPOJO.count( EbsNivelesPOJO.class, null, null );
    }
}
