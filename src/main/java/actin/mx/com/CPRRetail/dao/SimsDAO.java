package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.SimsPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class SimsDAO {

    /**
     * Metodo que inserta una nueva sim
     * **/

    public Long insertaDato(SimsPOJO simsPOJO) {

        Long idGuardado = null;

        // getId() is only filled in after save() has run.
        simsPOJO.save();
        idGuardado = simsPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<SimsPOJO> obtieneTodo() {
        // Returns an empty list when the table is empty.
        return SimsPOJO.listAll(SimsPOJO.class);
    }


    /**
     * Metodo que obtiene los registros por medio del numero de semana
     * **/

    public List<SimsPOJO> obtieneFecha(String numSemana){

        String[] parametros = new String[1];
        parametros[0] = numSemana;

        // Filters the sims table by the numsemana column.
        return SimsPOJO.find(SimsPOJO.class, "numsemana = ?", parametros);
    }

    public List<SimsPOJO> obtieneDato(String producto){

        String[] parametros = new String[1];
        parametros[0] = producto;

        // Returns every row with this producto.
        return SimsPOJO.find(SimsPOJO.class, "producto = ?", parametros);
    }


    public List<SimsPOJO> obtieneIdSim(String idSim){

        String[] parametros = new String[1];
        parametros[0] = idSim;

        // Filters on the idsim column, not on the row id, so it returns a list.
        return SimsPOJO.find(SimsPOJO.class, "idsim = ?", parametros);
    }


    public SimsPOJO findById (int id){

        // Returns null when no row has this id.
        return SimsPOJO.findById(SimsPOJO.class, id);
    }


    public Long actualizaValor(SimsPOJO semanasPOJO){

        Long idActualizado = null;
        // Updates the row when the object already has an id, otherwise inserts it.
        idActualizado = SimsPOJO.save(semanasPOJO);

        return idActualizado;
    }


    public void borrarTodo(){

        // Removes every row in the table.
        SimsPOJO.deleteAll(SimsPOJO.class);
    }


    public boolean borrarItem(SimsPOJO semanasPOJO){

        boolean borrado = false;
        // The result is the value returned by delete() for this object.
        borrado = SimsPOJO.delete(semanasPOJO);

        return borrado;
    }

    public Long count(){

        // Null where clause and null arguments count every row.
        return SimsPOJO.count(SimsPOJO.class, null, null);

    }

}
