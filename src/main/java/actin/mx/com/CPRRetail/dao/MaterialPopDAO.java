package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.MaterialPopPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class MaterialPopDAO {

    /**
     * Metodo que inserta un nuevo material
     * **/

    public Long insert(MaterialPopPOJO materialPopPOJO) {

        Long idGuardado = null;

        // getId() is only filled in after save() has run.
        materialPopPOJO.save();
        idGuardado = materialPopPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<MaterialPopPOJO> getAll() {
        // Returns an empty list when the table is empty.
        return MaterialPopPOJO.listAll(MaterialPopPOJO.class);
    }


    /**
     * Obtener un material por Id
     * **/

    public MaterialPopPOJO getMaterialById(Long id) {

        // Returns null when no row has this id.
        return MaterialPopPOJO.findById(MaterialPopPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la MaterialPopPOJO
     * **/

    public void borrarTodo() {

        // Removes every row in the table.
        MaterialPopPOJO.deleteAll(MaterialPopPOJO.class);
    }


    /**
     * Metodo que obtiene la informacion de actividades con idlistaindicadores = 21
     * **/

    public List<MaterialPopPOJO> obtieneActividades(){

        // The filter value is fixed, so no arguments are passed.
        return MaterialPopPOJO.find(MaterialPopPOJO.class, "idlistaindicadores = 21");
    }

}
