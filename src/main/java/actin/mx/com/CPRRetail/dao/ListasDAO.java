package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ListasPOJO;

import android.util.Log;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class ListasDAO {

    /**
     * Metodo que inserta una nueva lista
     * **/

    public Long insert(ListasPOJO listasPOJO) {

        Long idGuardado = null;

        // save() sets the id on the object, so it has to run before getId().
        listasPOJO.save();
        idGuardado = listasPOJO.getId();

        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<ListasPOJO> getAll() {
        // Returns an empty list, not null, when there are no rows.
        return ListasPOJO.listAll(ListasPOJO.class);
    }


    /**
     * Obtener una lista por Id
     * **/

    public ListasPOJO getListaById(Long id) {

        // Returns null when the id does not exist.
        return ListasPOJO.findById(ListasPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la ListasPOJO
     **/

    public void deleteAll() {

        // The message is logged before the delete, so it also shows up when the delete fails.
        Log.d("MensajePtn", "Listas Eliminadas");
        ListasPOJO.deleteAll(ListasPOJO.class);
    }


    /**
     * Metodo que obtiene las listas por idpunto y attuid
     **/

    public List<ListasPOJO> obtenerIdLista(String idPunto, String atttuid){

        String[] params = new String[2];
        params[0] = idPunto;
        params[1] = atttuid;

        // Both values must match; the order of params follows the placeholders.
        return ListasPOJO.find(ListasPOJO.class, "idpunto = ? AND attuid = ?", params );
    }


    public List<ListasPOJO> obtenerIdListaBtn(String idPunto, String btnId){

        String[] params = new String[2];
        params[0] = idPunto;
        params[1] = btnId;

        // Both idpunto and idbtn must match for a row to be returned.
        return ListasPOJO.find(ListasPOJO.class, "idpunto = ? and idbtn = ?", params );
    }



}
