package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.PreguntasActividadesPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class PreguntasActividadesDAO {

    /**
     * Metodo que inserta una nueva lista
     * **/

    public Long insert(PreguntasActividadesPOJO preguntasActividadesPOJO) {

        Long idGuardado = null;

        // save() inserts or updates depending on whether the object already has an id.
        preguntasActividadesPOJO.save();
        idGuardado = preguntasActividadesPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<PreguntasActividadesPOJO> getAll() {
        // Returns an empty list when the table is empty.
        return PreguntasActividadesPOJO.listAll(PreguntasActividadesPOJO.class);
    }


    /**
     * Obtener una pregunta por Id
     * **/

    public PreguntasActividadesPOJO getListaIndicadoresById(Long id) {

        // Returns null when no row has this id.
        return PreguntasActividadesPOJO.findById(PreguntasActividadesPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la PreguntasActividadesPOJO
     **/

    public void deleteAll() {
        // Removes every row in the table.
        PreguntasActividadesPOJO.deleteAll(PreguntasActividadesPOJO.class);
    }


    /**
     * Metodo que obtiene las preguntas con el idindicadorpadre que le sea pasado
     * **/

    public List<PreguntasActividadesPOJO> obtieneId(String idIndicadorPadre){

        String[] parametros= {idIndicadorPadre};

        // Filters on idindicadorpadre, not on the row id, so it can return several rows.
        return PreguntasActividadesPOJO.find(PreguntasActividadesPOJO.class, "idindicadorpadre = ?", parametros );
    }

}
