package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.MaterialesPopUltiPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class MaterialesPopUltiDAO {

    /**
     * Metodo que inserta un nuevo material
     * **/

    public Long insert(MaterialesPopUltiPOJO materialesPopUltiPOJO) {

        Long idGuardado = null;

        // getId() is only filled in after save() has run.
        materialesPopUltiPOJO.save();
        idGuardado = materialesPopUltiPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<MaterialesPopUltiPOJO> getAll() {
        // Returns an empty list when the table is empty.
        return MaterialesPopUltiPOJO.listAll(MaterialesPopUltiPOJO.class);
    }


    /**
     * Obtener un material por Id
     * **/

    public MaterialesPopUltiPOJO getMaterialById(Long id) {

        // Returns null when no row has this id.
        return MaterialesPopUltiPOJO.findById(MaterialesPopUltiPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la MaterialesPopUltiPOJO
     **/

    public void borrarTodo() {

        // Removes every row in the table.
        MaterialesPopUltiPOJO.deleteAll(MaterialesPopUltiPOJO.class);
    }


    /**
     * Metodo que obtiene la informacion de actividades con idlistaindicadores = 21
     **/

    public List<MaterialesPopUltiPOJO> obtieneActividades(){

        // The filter value is fixed, so no arguments are passed.
        return MaterialesPopUltiPOJO.find(MaterialesPopUltiPOJO.class, "idlistaindicadores = 21");
    }

}
