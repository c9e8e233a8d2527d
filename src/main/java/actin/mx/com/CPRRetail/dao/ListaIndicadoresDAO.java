package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;

import com.orm.query.Condition;
import com.orm.query.Select;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class ListaIndicadoresDAO {

    /**
     * Metodo que inserta una nueva lista
     * **/

    public Long insert(ListaIndicadoresPOJO listaIndicadoresPOJO) {

        // Stays null only if save() throws before an id is assigned.
        Long idGuardado = null;

        // save() inserts when the object has no id yet and updates the existing row when it has
        // one, so an object already saved is overwritten rather than duplicated.
        listaIndicadoresPOJO.save();
        // The id is read after save() because it is only filled in once the row has been written.
        idGuardado = listaIndicadoresPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<ListaIndicadoresPOJO> getAll() {
        // Returns an empty list, not null, when the table has no rows.
        return ListaIndicadoresPOJO.listAll(ListaIndicadoresPOJO.class);
    }


    /**
     * Obtener un indicador por Id
     * **/

    public ListaIndicadoresPOJO getListaIndicadoresById(Long id) {

        // Returns null when no row has this id.
        return ListaIndicadoresPOJO.findById(ListaIndicadoresPOJO.class, id);
    }


    /**
     * Metodo que borra los intes de la ListaIndicadoresPOJO
     **/

    public void deleteAll() {
        // Removes every row of the table without touching other tables.
        ListaIndicadoresPOJO.deleteAll(ListaIndicadoresPOJO.class);
    }


    /**
     * Metodo que obtiene los ids por medio de un rango
     **/

    public List<ListaIndicadoresPOJO> idIguales(String inicio, String fin){

        // The order must match the placeholders: inicio binds to the first ? and fin to the
        // second.
        String[] parametros = {inicio, fin};

        // BETWEEN includes both ends, so inicio=3 and fin=5 returns rows 3, 4 and 5.
        List<ListaIndicadoresPOJO> listaIndicadores = ListaIndicadoresPOJO.findWithQuery(ListaIndicadoresPOJO.class, "SELECT * FROM LISTA_INDICADORES_POJO WHERE idlistaindicadores BETWEEN ? AND ?", parametros);
        return  listaIndicadores;

    }


    /**
     * Utilizando QueryBuilder, obtiene los registros con idlistaindicadores
     * mayor a idInicial y menor a idFinal
     **/

    public List<ListaIndicadoresPOJO> obtenerTodosIds(int idInicial, int idFinal) {

        // Both bounds are exclusive and the two conditions are combined with AND, so idInicial=3
        // and idFinal=6 returns rows 4 and 5 only.
        List<ListaIndicadoresPOJO> listaIndicadores = Select.from(ListaIndicadoresPOJO.class)
                .where(Condition.prop("idlistaindicadores").gt(idInicial),
                        Condition.prop("idlistaindicadores").lt(idFinal)).list();

        return listaIndicadores;
    }



    /**
     * Metodo que obtiene la informacion de actividades con idlistaindicadores = 21
     **/

    public List<ListaIndicadoresPOJO> obtieneActividades(){

        // The value is fixed in the where clause, so no arguments are bound.
        return ListaIndicadoresPOJO.find(ListaIndicadoresPOJO.class, "idlistaindicadores = 21");
    }


    public List<ListaIndicadoresPOJO> obtieneActividadesBbr(){

        // Same as obtieneActividades but for the single value 22.
        return ListaIndicadoresPOJO.find(ListaIndicadoresPOJO.class, "idlistaindicadores = 22");
    }



    /**
     * Metodo que busca el id que le sea pasado como parametros
     **/

    public List<ListaIndicadoresPOJO> obtieneId(String id){

        String[] parametros= {id};

        // The id is bound as a parameter, so the text is not pasted into the SQL.
        return ListaIndicadoresPOJO.find(ListaIndicadoresPOJO.class, "idlistaindicadores = ?", parametros );
    }



    /**
     * Metodo que obtiene los indicadores NED (80, 82 y 84)
     **/

    public List<ListaIndicadoresPOJO> obtenerIndicadorNED(){

        // Returns every row that matches any of the three values, in whatever order the database
        // gives.
        return ListaIndicadoresPOJO.find(ListaIndicadoresPOJO.class, "idlistaindicadores = 80 OR idlistaindicadores = 82 OR idlistaindicadores = 84");
    }

    public List<ListaIndicadoresPOJO> obtenerIndcadorRobo(){

        // Returns rows whose value is 62 or 63.
        return ListaIndicadoresPOJO.find(ListaIndicadoresPOJO.class, "idlistaindicadores = 62 OR idlistaindicadores = 63");
    }

    public List<ListaIndicadoresPOJO> obtenerIndicadorCheckInOut(){

        // Returns rows whose value is 11 or 12.
        return ListaIndicadoresPOJO.find(ListaIndicadoresPOJO.class, "idlistaindicadores = 11 OR idlistaindicadores = 12");
    }


    public List<ListaIndicadoresPOJO> obtenerIndicador(String id){

        String[] parametros= {id};

        // Builds the same query as obtieneId.
        return ListaIndicadoresPOJO.find(ListaIndicadoresPOJO.class, "idlistaindicadores = ?", parametros );
    }



}
