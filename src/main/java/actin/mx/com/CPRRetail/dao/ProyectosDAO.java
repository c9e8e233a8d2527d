package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ProyectosPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class ProyectosDAO {

    /**
     * Metodo que inserta un registro en la base de datos
     * **/

    public Long insertaDato (ProyectosPOJO proyectosPOJO){

        Long idinsertado;

        // getId() is only filled in after save() has run.
        proyectosPOJO.save();
        idinsertado = proyectosPOJO.getId();
        return idinsertado;

    }


    /**
     * Metodo que obtiene todos los registros de la base de datos
     * **/

    public List<ProyectosPOJO> obtieneTodo(){

        // Returns an empty list when the table is empty.
        return ProyectosPOJO.listAll(ProyectosPOJO.class);

    }


    /**
     * metodo que obtienen un proyecto en particular
     * **/

    public ProyectosPOJO getId(int id){

        // Returns null when no row has this id.
        return ProyectosPOJO.findById(ProyectosPOJO.class, id);
    }

    /**
     * Metodo que actualiza los datos de la tabla
     * **/

    public Long actualizaValor (ProyectosPOJO proyectosPOJO){

        Long idActualizado;
        // Updates the row when the object already has an id, otherwise inserts it.
        idActualizado = ProyectosPOJO.save(proyectosPOJO);
        return idActualizado;

    }

    /**
     * Metodo que borra todos los registros de la tabla
     * **/

    public void borrarTodo(){

        // Removes every row in the table.
        ProyectosPOJO.deleteAll(ProyectosPOJO.class);

    }


    /**
     * Metodo que borra el registro que halla solicitdo de la tabla
     * **/

    public boolean borrarLista(ProyectosPOJO proyectosPOJO){

        boolean borrar = false;
        // The result is the value returned by delete() for this object.
        borrar = ProyectosPOJO.delete(proyectosPOJO);

        return borrar;
    }


    /**
     * Metodo que cuenta lso registros de la tabla
     * **/

    public Long count(){

        // Null where clause and null arguments count every row.
        return ProyectosPOJO.count(ProyectosPOJO.class, null, null);
    }

}
