package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.UsuarioPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class UsuarioDAO {

    /**
     * Metodo que inserta un nuevo Usuario
     * **/

    public Long insert(UsuarioPOJO usuarioPOJO) {

        Long idGuardado = null;

        // save() sets the id, so it has to run before getId().
        usuarioPOJO.save();
        idGuardado = usuarioPOJO.getId();


        return  idGuardado;

    }


    /**
     * Metodo para recuperar el listado completo
     * **/

    public List<UsuarioPOJO> getAll() {
        // Returns an empty list when there are no users.
        return UsuarioPOJO.listAll(UsuarioPOJO.class);
    }


    /**
     * Obtener el usuario por Id
     * **/

    public UsuarioPOJO getUsuarioById(Long id) {

        // Returns null when no user has this id.
        return UsuarioPOJO.findById(UsuarioPOJO.class, id);
    }


    /**
     * Metodo que borra todos los usuarios de la tabla
     **/

    public void deleteAll() {
        // Removes every user row in the table.
        UsuarioPOJO.deleteAll(UsuarioPOJO.class);
    }

}
