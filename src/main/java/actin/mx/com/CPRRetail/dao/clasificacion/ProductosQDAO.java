/*
 * Stores and queries ProductosQPOJO records through static calls on the record class. Alongside
 * insert, list, fetch by id, delete and count, it offers a filter on both quarter and mes.
 */
package actin.mx.com.CPRRetail.dao.clasificacion;

import actin.mx.com.CPRRetail.pojo.clasificacion.ProductosQPOJO;

import java.util.List;

public class ProductosQDAO {

    public Long insert(ProductosQPOJO qpojo){
        qpojo.save();
        return qpojo.getId();
    }

    public List<ProductosQPOJO> getAll(){
        List<ProductosQPOJO> lista = ProductosQPOJO.listAll(ProductosQPOJO.class);
        return lista;
    }

    public ProductosQPOJO getListaIndicadoresById(Long id){
        ProductosQPOJO miqp = ProductosQPOJO.findById(ProductosQPOJO.class, id);
        return miqp;
    }


    public void deleteAll(){
        ProductosQPOJO.deleteAll(ProductosQPOJO.class);
    }



    /**
     * Arguments bind in array order, quarter to the first placeholder and mes to the second, and
     * AND requires a row to match both, so passing one quarter and one mes narrows the result to
     * that month of that quarter.
     */
    public List<ProductosQPOJO> obtieneProductos(String quarter, String mes){
        String []params={quarter, mes};
        List<ProductosQPOJO> productosQPOJOS = ProductosQPOJO.find(ProductosQPOJO.class, "quarter = ? AND mes = ?",params);
        return productosQPOJOS;
    }

    public Long count(){
        String where = null;
        String [] argumentos = null;
        long total =0L;
        total= ProductosQPOJO.count(ProductosQPOJO.class, where, argumentos);

        return total;
    }

    public boolean  bprrarLista(ProductosQPOJO qp){
        boolean estatus = ProductosQPOJO.delete(qp);
        return estatus;
    }
}
