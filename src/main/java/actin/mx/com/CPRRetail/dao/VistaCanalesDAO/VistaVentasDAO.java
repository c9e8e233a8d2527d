/*
 * Provides stateless storage operations for VistaVentasPOJO records: insert, list, filter, fetch
 * by id, update, delete one or all, and count. Each one is passed on to a static method of the
 * record class.
 */
package actin.mx.com.CPRRetail.dao.VistaCanalesDAO;

import actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO.VistaVentasPOJO;

import java.util.List;

public class VistaVentasDAO {

    public Long insertaDato(VistaVentasPOJO p) {
        p.save();
        return p.getId();
    }

    public List<VistaVentasPOJO> obtieneTodo(){
        List<VistaVentasPOJO> listaDatos = VistaVentasPOJO.listAll(VistaVentasPOJO.class);
        return listaDatos;
    }

    /**
     * Filters on the region column with the given string as the only bound argument, so the cadena
     * parameter is compared against region values.
     */
    public List<VistaVentasPOJO> obtieneCanal(String cadena){
        String []params={cadena};
        List<VistaVentasPOJO> listaPunto = VistaVentasPOJO.find(VistaVentasPOJO.class, "region = ?",params);
        return listaPunto;
    }



    public VistaVentasPOJO findById(int id){
        VistaVentasPOJO p = VistaVentasPOJO.findById(VistaVentasPOJO.class, id);
        return p;
    }

    public Long actualizaValor(VistaVentasPOJO p){
        Long status = VistaVentasPOJO.save(p);
        return status;
    }

    public void borrarTodo(){
        VistaVentasPOJO.deleteAll(VistaVentasPOJO.class);
    }

    public boolean  borrarItem(VistaVentasPOJO vcp){
        boolean estatus = VistaVentasPOJO.delete(vcp);
        return estatus;
    }


    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= VistaVentasPOJO.count(VistaVentasPOJO.class, where, argumentos);

        return total;
    }
}
