package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import java.util.ArrayList;
import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class PuntoDAO {

    /**
     * Metodo que inserta un nuevo punto
     * **/

    public Long insert(PuntoPOJO puntoPOJO) {

        Long idGuardado = null;

        // getId() is only filled in after save() has run.
        puntoPOJO.save();
        idGuardado = puntoPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<PuntoPOJO> getAll() {
        // Returns an empty list when the table is empty.
        return PuntoPOJO.listAll(PuntoPOJO.class);
    }


    /**
     * Obtener un punto por Id
     * **/

    public PuntoPOJO getPuntoById(Long id) {

        // Returns null when no row has this id.
        return PuntoPOJO.findById(PuntoPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la PuntoPOJO
     * **/

    public void deleteAll() {
        // Removes every row in the table.
        PuntoPOJO.deleteAll(PuntoPOJO.class);
    }


    /**
     * Metodo que obtiene un punto por idpunto, attuid y ptn
     * **/

    public List<PuntoPOJO> obtieneDatoIDPunto (String idPunto, String attuid, String ptn){

        String[] parametros = new String[3];
        parametros[0] = idPunto;
        parametros[1] = attuid;
        parametros[2] = ptn;

        // All three values must match; the array order follows the placeholders.
        return PuntoPOJO.find(PuntoPOJO.class, "idpunto = ? AND attuid = ? AND ptn = ?", parametros);
    }


    /**
     * Metodo que obtiene los Puntos de un usuario en particular
     * **/

    public ArrayList<PuntoPOJO> obtienePuntosAttuid (String attuid, String ptn){

        String[] parametros = new String[2];
        parametros[0] = attuid;
        parametros[1] = ptn;

        // Returns every punto for the pair attuid and ptn.
        return new ArrayList<>(PuntoPOJO.find(PuntoPOJO.class, "attuid = ? AND ptn = ?", parametros));
    }


    /**
     * Metodo que obtiene los Puntos de un usuario que tengan el formato de TDA
     * **/

    public ArrayList<PuntoPOJO> obtienePuntosTDA(String attuid, String ptn){

        String[] parametros = new String[2];
        parametros[0] = attuid;
        parametros[1] = ptn;

        // Same filter as obtienePuntosAttuid, plus the fixed condition formato = 'TDA'.
        return new ArrayList<>(PuntoPOJO.find(PuntoPOJO.class, "attuid = ? AND ptn = ? AND formato = 'TDA'", parametros));
    }



    /**
     * Metodo que actualiza un registro de la base de datos local
     * **/

    public Long actualizaValor (PuntoPOJO puntoPOJO){

        Long idActualizado = null;
        // Updates the row when the object already has an id and returns that id.
        idActualizado = PuntoPOJO.save(puntoPOJO);

        return idActualizado;

    }


    public void borrarItem(PuntoPOJO puntoPOJO){

        // The result of delete() is not returned to the caller.
        PuntoPOJO.delete(puntoPOJO);
    }


    public Long count(){

        // Null where clause and null arguments count every row.
        return  PuntoPOJO.count(PuntoPOJO.class, null, null);
    }


}
