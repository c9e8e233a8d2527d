/*
 * Saves, lists, finds by id and deletes all DetallePOJO records by forwarding to the record class,
 * keeping no state.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.DetallePOJO;

import java.util.List;

public class DetalleDAO {
    /**
     * Returns the id read after save.
     */
    public Long insert(DetallePOJO detallePOJO){
        detallePOJO.save();
        return detallePOJO.getId();
    }

    public List<DetallePOJO> getAll(){
        return DetallePOJO.listAll(DetallePOJO.class);
    }

    public DetallePOJO getListaIndicadoresById(Long id){ return DetallePOJO.findById(DetallePOJO.class, id); }

    public void deleteAll(){ DetallePOJO.deleteAll(DetallePOJO.class); }
}
