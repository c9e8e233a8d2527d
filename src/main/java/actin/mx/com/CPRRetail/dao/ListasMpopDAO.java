package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ListasMpopPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class ListasMpopDAO {

    /**
     * Metodo que inserta una nueva lista
     * **/

    public Long insert(ListasMpopPOJO listasMpopPOJO) {

        Long idGuardado = null;

        // save() inserts or updates depending on whether the object already has an id.
        listasMpopPOJO.save();
        idGuardado = listasMpopPOJO.getId();

        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<ListasMpopPOJO> getAll() {
        // Returns an empty list when the table is empty.
        return ListasMpopPOJO.listAll(ListasMpopPOJO.class);
    }


    /**
     * Obtener un indicador por Id
     * **/

    public ListasMpopPOJO getListaIndicadoresById(Long id) {

        // Returns null when no row has this id.
        return ListasMpopPOJO.findById(ListasMpopPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la ListasMpopPOJO
     * **/

    public void deleteAll() {
        // Removes every row in the table.
        ListasMpopPOJO.deleteAll(ListasMpopPOJO.class);
    }


    /**
     * Metodo que obtiene los registros con el idlistaindicadores que le sea pasado
     * **/

    public List<ListasMpopPOJO> obtieneId(String id){

        String[] parametros= {id};

        // The id is bound as a text parameter.
        return ListasMpopPOJO.find(ListasMpopPOJO.class, "idlistaindicadores = ?", parametros );
    }


    public List<ListasMpopPOJO> obtenerIndicador(String id){

        String[] parametros= {id};

        // Builds the same query as obtieneId.
        return ListasMpopPOJO.find(ListasMpopPOJO.class, "idlistaindicadores = ?", parametros );
    }


}
