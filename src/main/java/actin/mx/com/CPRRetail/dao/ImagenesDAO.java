/*
 * Persists ImagenesPOJO rows and queries them on idfoto, idindicador, resultado, numero and
 * idlista, one at a time or combined. Each where clause uses ? placeholders that are filled in
 * argument order, and the DAO keeps no state.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;

import java.util.List;

public class ImagenesDAO {

    /**
     * Returns the id read after save.
     */
    public Long insertaDato(ImagenesPOJO imagenesPOJO) {
        imagenesPOJO.save();
        return imagenesPOJO.getId();
    }

    public List<ImagenesPOJO> obtieneTodo() {
        return ImagenesPOJO.listAll(ImagenesPOJO.class);
    }


    /**
     * Returns the record whose id is idImg, not an id.
     */
    public ImagenesPOJO getId(int idImg) {
        return ImagenesPOJO.findById(ImagenesPOJO.class, idImg);
    }

    public Long actualizaValor(ImagenesPOJO imagenesPOJO) {
        return ImagenesPOJO.save(imagenesPOJO);
    }

    /**
     * Applies the same filter as obtieneFotosMultiple: rows whose idfoto equals idFoto.
     */
    public List<ImagenesPOJO> obtieneIdFoto(String idFoto) {
        return ImagenesPOJO.find(ImagenesPOJO.class, "idfoto = ?",idFoto);
    }

    public List<ImagenesPOJO> obtieneFotosMultiple (String idFoto) {
            // Reads the image table; idFoto is bound to idfoto.
            String query = "idfoto = ?";
            return ImagenesPOJO.find(ImagenesPOJO.class, query, idFoto);
    }

    public void borrarTodo() {
        ImagenesPOJO.deleteAll(ImagenesPOJO.class);
    }

    public boolean borrarLista(ImagenesPOJO imagenesPOJO) {
        return ImagenesPOJO.delete(imagenesPOJO);
    }


    public Long count() {
        return ImagenesPOJO.count(ImagenesPOJO.class,null,null);
    }


    public List<ImagenesPOJO> obtieneFoto(String idIndicador) {
        return ImagenesPOJO.find(ImagenesPOJO.class, "idindicador = ?", idIndicador);
    }

    /**
     * resultado is matched against the resultado column.
     */
    public List<ImagenesPOJO> obtieneEscaner(String resultado) {
        return ImagenesPOJO.find(ImagenesPOJO.class, "resultado = ?",resultado);
    }

    public List<ImagenesPOJO> obtieneIdFotoMultiple(String idFoto,String numero,String idIndicador, String idlista) {
        // All four columns must match; the argument order idFoto, numero, idIndicador, idlista
        // follows the placeholders.
        return ImagenesPOJO.find(ImagenesPOJO.class, "idfoto = ? and numero = ? and idindicador = ? and idlista = ?",idFoto,numero,idIndicador,idlista);
    }

    public List<ImagenesPOJO> obtieneIdFotoRecy(String idIndicador, String numero) {
        // The parameters arrive as idIndicador then numero, but numero is bound first to fit the
        // clause order.
        return ImagenesPOJO.find(ImagenesPOJO.class, "numero = ? and idindicador = ?",numero,idIndicador);
    }

}
