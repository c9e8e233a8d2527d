/*
 * Wraps the record methods of CarpetasOperativasPdfPOJO so callers can store, read, update and
 * delete PDF entries. It adds getListas, which returns only the entries whose carpeta column
 * equals a given value. Every method delegates directly to the record class and adds no state of
 * its own.
 */
package actin.mx.com.CPRRetail.operativa.dao;

import actin.mx.com.CPRRetail.operativa.pojo.CarpetasOperativasPdfPOJO;

import java.util.List;

public class CarpetasOperativasPdfDAO {

    /**
     * Inserta datos en la tabla CarpetasOperativasPdf
     * @param carpetasOperativasPdfPOJO - los datos ingresados
     * @return regresa el id de la tabla
     */

    public Long insertaDato (CarpetasOperativasPdfPOJO carpetasOperativasPdfPOJO) {
        carpetasOperativasPdfPOJO.save();
        return carpetasOperativasPdfPOJO.getId();
    }

    public List<CarpetasOperativasPdfPOJO> obtieneTodo () {
        return CarpetasOperativasPdfPOJO.listAll(CarpetasOperativasPdfPOJO.class);
    }

    public CarpetasOperativasPdfPOJO getId (int id) {
        return CarpetasOperativasPdfPOJO.findById(CarpetasOperativasPdfPOJO.class, id);
    }

    public List<CarpetasOperativasPdfPOJO> getListas (String entrada) {
        // The value is passed as a bound argument for the "?" placeholder instead of being joined
        // into the query text. An input that matches no row gives an empty list.
        String[] parametros = {entrada};
        return CarpetasOperativasPdfPOJO.find(CarpetasOperativasPdfPOJO.class, "carpeta = ?", parametros);
    }

    public Long actualizaValor (CarpetasOperativasPdfPOJO carpetasOperativasPdfPOJO) {
        return CarpetasOperativasPdfPOJO.save(carpetasOperativasPdfPOJO);
    }

    public void borrarTodo () {
        CarpetasOperativasPdfPOJO.deleteAll(CarpetasOperativasPdfPOJO.class);
    }

    public boolean borrarLista (CarpetasOperativasPdfPOJO carpetasOperativasPdfPOJO) {
        return CarpetasOperativasPdfPOJO.delete(carpetasOperativasPdfPOJO);
    }

    public Long count () {
        // Passing a null where clause and null arguments counts all PDF rows, whatever their
        // folder.
        return CarpetasOperativasPdfPOJO.count(CarpetasOperativasPdfPOJO.class, null, null);
    }
}
