package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ListasCheckPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class ListasCheckDAO {

    /**
     * Metodo que inserta un valor a ListasCheckPOJO
     * */

    public Long insertaDato(ListasCheckPOJO listasCheckPOJO){

        // Stays null only if save() throws.
        Long idGenerado = null;

        // save() inserts or updates depending on whether the object already has an id.
        listasCheckPOJO.save();
        idGenerado = listasCheckPOJO.getId();

        return idGenerado;

    }


    /**
     * Metodo que obtiene todos los datos de la tabla
     * */

    public List<ListasCheckPOJO> obtieneTodo(){

        // Returns an empty list when the table is empty.
        return ListasCheckPOJO.listAll(ListasCheckPOJO.class);

    }


    /**
     * Metodo que obtiene los registros por medio del foliodoc
     * que le sea pasado como parametro
     * **/

    public  List<ListasCheckPOJO> obtineneTipo(String folio){

        String[] parametros= new String[1];
        parametros[0] = folio;

        // Returns the same rows as obtieneFolio for the same folio.
        return ListasCheckPOJO.find(ListasCheckPOJO.class, "foliodoc = ?", parametros);
    }


    /**
     * Metodo que obtiene los valores por medio de el idPunto que le sea pasado como parametros
     * **/

    public List<ListasCheckPOJO> obtineneXid(String idPunto){

        String[] parametros = new String[1];
        parametros[0] = idPunto;

        // idPunto is bound as a parameter, so its text is not placed into the SQL.
        return ListasCheckPOJO.find(ListasCheckPOJO.class, "idpunto = ?", parametros);
    }


    /**
     * Metodo que obtiene los detalles del checklist por medio del foliodoc que le sea pasado
     * como parametros
     * **/

    public List<ListasCheckPOJO> obtieneFolio(String folio){

        String[] parametros = new String[1];
        parametros[0] = folio;

        return ListasCheckPOJO.find(ListasCheckPOJO.class, "foliodoc = ?", parametros);

    }


    /**
     * Metodo que actualiza un registro de la tabla
     * **/

    public Long actualizaValor(ListasCheckPOJO listasCheckPOJO){

        Long idActualizado = null;

        // The static save() returns the row id and updates the row when the object already has an
        // id.
        idActualizado = ListasCheckPOJO.save(listasCheckPOJO);

        return idActualizado;

    }


    /**
     * Metodo que borra todos los registros de la base de datos local
     * **/

    public void borrarTodo(){

        // Removes every row in the table.
        ListasCheckPOJO.deleteAll(ListasCheckPOJO.class);

    }



    /**
     * Metodo que borra un registro de la tabla de forma individual
     * **/

    public boolean borrarCobro(ListasCheckPOJO listasCheckPOJO){

        boolean borrado = false;

        // The result is the value returned by delete() for this object.
        borrado = ListasCheckPOJO.delete(listasCheckPOJO);

        return borrado;

    }

    /**
     * Metodo que obtiene la cantidad de registros que hay en la tabla
     * **/

    public Long count(){

        // Null where clause and null arguments count every row.
        return ListasCheckPOJO.count(ListasCheckPOJO.class,null, null);
    }

}
