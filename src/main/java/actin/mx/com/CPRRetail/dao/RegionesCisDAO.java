/*
 * Keeps the RegionesCisPOJO table through Sugar ORM. insertaDato and actualizaValor both write
 * through save and return the row id. Lookups filter the idsugar, producto or idbtn columns, each
 * bound to a single "?" parameter. Deletes and counts cover one record or the whole table. No
 * state is kept between calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.RegionesCisPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class RegionesCisDAO {

    /**
     * Metodo que inserta una nueva region
     * **/

    public Long insertaDato(RegionesCisPOJO regionesCisPOJO) {

        Long idGuardado = null;

        regionesCisPOJO.save();
        // The id exists only after save() has stored the object, so it is read afterwards.
        idGuardado = regionesCisPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<RegionesCisPOJO> obtieneTodo() {
        return RegionesCisPOJO.listAll(RegionesCisPOJO.class);
    }


    /**
     * Metodo que obtiene los registros por medio del idsugar
     * **/

    public List<RegionesCisPOJO> obtienePunto(String idSugar){

        String[] parametros = new String[1];
        parametros[0] = idSugar;

        // A list is returned because several rows may share one idsugar, and it is empty when none
        // match.
        return RegionesCisPOJO.find(RegionesCisPOJO.class, "idsugar = ?", parametros);
    }

    public List<RegionesCisPOJO> obtieneDato(String producto){

        String[] parametros = new String[1];
        parametros[0] = producto;

        return RegionesCisPOJO.find(RegionesCisPOJO.class, "producto = ?", parametros);
    }


    public List<RegionesCisPOJO> obtieneIdBoton(String botonId){

        String[] parametros = new String[1];
        // The button id is bound as a string parameter, so the comparison on idbtn is made against
        // the text passed in.
        parametros[0] = botonId;

        return RegionesCisPOJO.find(RegionesCisPOJO.class, "idbtn = ?", parametros);
    }


    public RegionesCisPOJO findById (int id){

        // This lookup takes an int key, whereas the DAOs that use getXById take a Long.
        return RegionesCisPOJO.findById(RegionesCisPOJO.class, id);
    }


    public Long actualizaValor(RegionesCisPOJO regionesCisPOJO){

        Long idActualizado = null;
        idActualizado = RegionesCisPOJO.save(regionesCisPOJO);

        return idActualizado;
    }


    public void borrarTodo(){

        RegionesCisPOJO.deleteAll(RegionesCisPOJO.class);
    }


    public boolean borrarItem(RegionesCisPOJO regionesCisPOJO){

        boolean borrado = false;
        // The boolean reports whether the delete took effect.
        borrado = RegionesCisPOJO.delete(regionesCisPOJO);

        return borrado;
    }

    public Long count(){

        // With a null where clause and null arguments, every row is counted.
        return RegionesCisPOJO.count(RegionesCisPOJO.class, null, null);

    }

}
