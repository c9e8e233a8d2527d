/*
 * Stores and reads DN_GuardadosPOJO records by forwarding each call to the record class's own
 * persistence methods. The class keeps no fields, so any instance behaves the same.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;

import java.util.List;

public class DN_Guardados_DAO {

    /**
     * Saves first, then returns the id the record holds after saving.
     */
    public Long insert(DN_GuardadosPOJO DN_guardados){
        DN_guardados.save();
        return DN_guardados.getId();
    }

    public List<DN_GuardadosPOJO> getAll(){
        return DN_GuardadosPOJO.listAll(DN_GuardadosPOJO.class);
    }

    public DN_GuardadosPOJO getDN_guardadosById(Long id){ return DN_GuardadosPOJO.findById(DN_GuardadosPOJO.class, id); }

    public void deleteAll(){ DN_GuardadosPOJO.deleteAll(DN_GuardadosPOJO.class); }


    public Long Count(){
        return DN_GuardadosPOJO.count(DN_GuardadosPOJO.class,null,null);
    }

}
