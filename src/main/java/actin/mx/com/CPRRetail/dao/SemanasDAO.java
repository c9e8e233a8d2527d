/*
 * Keeps the SemanasPOJO table through Sugar ORM. Records are written with save, which returns or
 * sets the row id. They are read back by numsemana, producto or idbtn using a single bound
 * parameter. They are removed one at a time or all together. No state is held between calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.SemanasPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class SemanasDAO {

    /**
     * Metodo que inserta una nueva semana
     * **/

    public Long insertaDato(SemanasPOJO semanasPOJO) {

        Long idGuardado = null;

        semanasPOJO.save();
        // save() must run first, because it is what assigns the id that getId() returns.
        idGuardado = semanasPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<SemanasPOJO> obtieneTodo() {
        return SemanasPOJO.listAll(SemanasPOJO.class);
    }


    /**
     * Metodo que obtiene los registros por medio del numero de semana
     * **/

    public List<SemanasPOJO> obtieneFecha(String numSemana){

        String[] parametros = new String[1];
        parametros[0] = numSemana;

        // The week number is passed as a string and bound to the "?" placeholder. Matching rows
        // come back as a list, which is empty when none exist.
        return SemanasPOJO.find(SemanasPOJO.class, "numsemana = ?", parametros);
    }

    public List<SemanasPOJO> obtieneDato(String producto){

        String[] parametros = new String[1];
        parametros[0] = producto;

        return SemanasPOJO.find(SemanasPOJO.class, "producto = ?", parametros);
    }


    public List<SemanasPOJO> obtieneIdBoton(String botonId){

        String[] parametros = new String[1];
        parametros[0] = botonId;

        return SemanasPOJO.find(SemanasPOJO.class, "idbtn = ?", parametros);
    }


    public SemanasPOJO findById (int id){

        // The lookup is by the row's primary key with an int argument, not by numsemana.
        return SemanasPOJO.findById(SemanasPOJO.class, id);
    }


    public Long actualizaValor(SemanasPOJO semanasPOJO){

        Long idActualizado = null;
        // For an object that already has an id, save writes over that row and returns the same id.
        idActualizado = SemanasPOJO.save(semanasPOJO);

        return idActualizado;
    }


    public void borrarTodo(){

        SemanasPOJO.deleteAll(SemanasPOJO.class);
    }


    public boolean borrarItem(SemanasPOJO semanasPOJO){

        boolean borrado = false;
        borrado = SemanasPOJO.delete(semanasPOJO);

        return borrado;
    }

    public Long count(){

        // Null where and argument values make the count cover the whole table.
        return SemanasPOJO.count(SemanasPOJO.class, null, null);

    }

}
