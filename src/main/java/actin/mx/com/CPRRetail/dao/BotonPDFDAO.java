/*
 * Persists BotonPDFPOJO rows and filters them by the idsugar column or by the activo value. It
 * also offers insert, id lookup, rewrite, single delete, wipe and count; every method forwards
 * straight to the record class and keeps nothing between calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.BotonPDFPOJO;

import java.util.List;

public class BotonPDFDAO {

    public Long insertaDato(BotonPDFPOJO pdfpojo){
        pdfpojo.save();
        return pdfpojo.getId();
    }

    public List<BotonPDFPOJO> obtieneTodo(){
        return BotonPDFPOJO.listAll(BotonPDFPOJO.class);
    }

    public List<BotonPDFPOJO> obtienePunto(String idSugar) {
        String[] params = new String[1];
        params[0] = idSugar;
        // Matches rows whose idsugar equals the given string; the value goes in as a bound
        // parameter.
        return BotonPDFPOJO.find(BotonPDFPOJO.class, "idsugar = ?", params);
    }

    public List<BotonPDFPOJO> obtieneFormato(String activo) {
        String[] params = new String[1];
        params[0] = activo;
        // Filters on activo only, so every row carrying that value is returned regardless of its
        // other columns.
        return BotonPDFPOJO.find(BotonPDFPOJO.class, "activo = ?", params);
    }

    public BotonPDFPOJO findById(int id){
        return BotonPDFPOJO.findById(BotonPDFPOJO.class, id);
    }

    public Long actualizaValor(BotonPDFPOJO pdfpojo){
        return BotonPDFPOJO.save(pdfpojo);
    }

    public void borrarTodo() {
        BotonPDFPOJO.deleteAll(BotonPDFPOJO.class);
    }

    public boolean borrarItem(BotonPDFPOJO btn){
        // Returns the library's result for deleting this one record.
        return BotonPDFPOJO.delete(btn);

    }

    public Long count() {
        return BotonPDFPOJO.count(BotonPDFPOJO.class, null, null);
    }

}
