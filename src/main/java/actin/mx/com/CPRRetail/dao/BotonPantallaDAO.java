/*
 * Stores BotonPantallaPOJO rows and filters them mostly by activo together with the cia column,
 * and also by idbtn or idsugar. Each query fills a String array whose order must match the ?
 * placeholders in its clause, since values are bound by position. The class keeps no state between
 * calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.BotonPantallaPOJO;

import java.util.List;

public class BotonPantallaDAO {

    public Long insertaDato(BotonPantallaPOJO botonDePojo){
        botonDePojo.save();
        return botonDePojo.getId();
    }

    public List<BotonPantallaPOJO> obtieneTodo(){
        return BotonPantallaPOJO.listAll(BotonPantallaPOJO.class);
    }

    public List<BotonPantallaPOJO> obtienePunto(String idSugar) {
        String[] params = new String[1];
        params[0] = idSugar;
        return BotonPantallaPOJO.find(BotonPantallaPOJO.class, "idsugar = ?", params);
    }

    public List<BotonPantallaPOJO> obtieneFormato(String activo, String cia){
        String[] params = new String[2];
        params[0] = activo;
        params[1] = cia;
        // Parameter order matters: activo fills the first placeholder and cia the second.
        return BotonPantallaPOJO.find(BotonPantallaPOJO.class, "activo = ? AND cia = ?", params);
    }

    public List<BotonPantallaPOJO> obtieneFormatoBBR(String activo, String activo2, String cia){
        String[] params = new String[3];
        params[0] = activo;
        params[1] = activo2;
        params[2] = cia;
        // The parentheses keep the OR inside, so a row needs activo equal to either of the first
        // two values and cia equal to the third. For example, activo "1" or "2" with cia "X"
        // excludes a row that has activo "1" and cia "Y".
        return BotonPantallaPOJO.find(BotonPantallaPOJO.class, "(activo = ? OR activo = ?) AND cia = ?", params);
    }

    public List<BotonPantallaPOJO> obtieneIdBoton(String idBoton, String cia) {
        String[] params = new String[2];
        params[0] = idBoton;
        params[1] = cia;
        return BotonPantallaPOJO.find(BotonPantallaPOJO.class, "idbtn = ? AND cia = ?", params);
    }

    public List<BotonPantallaPOJO> obtieneAssist(String activo, String cia) {
        // The same activo value is copied into the first three slots because the clause repeats it
        // once per named button; cia goes in the fourth.
        String[] params = new String[4];
        params[0] = activo;
        params[1] = activo;
        params[2] = activo;
        params[3] = cia;
        // Only rows whose nombre is one of the three literal names, whose activo matches and whose
        // cia matches are returned; a row with any other nombre never matches, whatever its
        // activo.
        return BotonPantallaPOJO.find(BotonPantallaPOJO.class,
                "((nombre = 'DEVICE LANZAMIENTOS' AND activo = ?) OR " +
                        "(nombre = 'DEVICE INCIDENCIAS DEMOS' AND activo = ?) OR " +
                        "(nombre = 'IMAGEN RETAIL SUPPORT' AND activo = ?)) AND cia = ?", params);
    }

    public BotonPantallaPOJO findById(int id){
        // Yields null when no row has that id.
        return BotonPantallaPOJO.findById(BotonPantallaPOJO.class, id);
    }

    public Long actualizaValor(BotonPantallaPOJO botonDePojo){
        return BotonPantallaPOJO.save(botonDePojo);
    }

    public void borrarTodo() {
        BotonPantallaPOJO.deleteAll(BotonPantallaPOJO.class);
    }

    public boolean borrarItem(BotonPantallaPOJO btn){
        return BotonPantallaPOJO.delete(btn);

    }

    public Long count() {
        return BotonPantallaPOJO.count(BotonPantallaPOJO.class, null, null);
    }

}
