package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ModelosPOJO;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class ModelosDAO {

    /**
     * Metodo que inserta un nuevo Modelo
     * **/

    public Long insert(ModelosPOJO modelosPOJO) {

        Long idGuardado = null;


        // save() inserts new objects and updates objects that already have an id.
        modelosPOJO.save();
        idGuardado = modelosPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<ModelosPOJO> getAll() {
        // Returns an empty list when the table is empty.
        return ModelosPOJO.listAll(ModelosPOJO.class);
    }


    /**
     * Obtener un modelo por Id
     * **/

    public ModelosPOJO getListaIndicadoresById(Long id) {

        // Returns null when no row has this id.
        return ModelosPOJO.findById(ModelosPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la ModelosPOJO
     **/

    public void deleteAll() {
        // Removes every row in the table.
        ModelosPOJO.deleteAll(ModelosPOJO.class);
    }


    /**
     * Utilizando QueryBuilder, obtiene los registros con idlistaindicadores
     * mayor a idInicial y menor a idFinal
     **/

    public List<ModelosPOJO> obtenerTodosIds(int idInicial, int idFinal) {

        // Both bounds are exclusive: idInicial=1 and idFinal=4 returns rows with values 2 and 3.
        List<ModelosPOJO> listaIndicadores = Select.from(ModelosPOJO.class)
                .where(Condition.prop("idlistaindicadores").gt(idInicial),
                        Condition.prop("idlistaindicadores").lt(idFinal)).list();

        return listaIndicadores;
    }



    /**
     * Metodo que obtiene los modelos de la marca que le sea pasada
     **/

    public List<ModelosPOJO> obtieneModelos (String marca){

        String[] parametros = {marca};

        // Only rows whose marca is exactly this value are returned.
        return ModelosPOJO.find(ModelosPOJO.class, "marca = ?", parametros );
    }

    /**
     * Metodo que actualiza un registro de la base de datos local
     * **/

    public Long actualizaValor (ModelosPOJO modelosPOJO){

        Long idActualizado = null;
        // The static save() updates the row when the object already has an id and returns that id.
        idActualizado = ModelosPOJO.save(modelosPOJO);

        return idActualizado;

    }

}
