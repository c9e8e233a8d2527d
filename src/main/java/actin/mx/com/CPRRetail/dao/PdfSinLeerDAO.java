/*
 * Keeps the PdfSinLeerPOJO table through Sugar ORM. Inserts and updates both go through save.
 * Reads filter the tipo and folio columns with bound "?" parameters. Deletes and counts act on one
 * record or on the whole table. No state is kept between calls.
 */
package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.PdfSinLeerPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class PdfSinLeerDAO {

    /**
     * Metodo que inserta un registro en la tabla
     * **/

    public Long insertaDato(PdfSinLeerPOJO pdfSinLeerPOJO){

        Long idInsertado = null;

        // getId() is read only after save(), because save is what gives the object its row id.
        pdfSinLeerPOJO.save();
        idInsertado = pdfSinLeerPOJO.getId();
        return idInsertado;

    }

    public List<PdfSinLeerPOJO> obtieneTodo(){

        return PdfSinLeerPOJO.listAll(PdfSinLeerPOJO.class);
    }

    public PdfSinLeerPOJO getId(int id){
        return PdfSinLeerPOJO.findById(PdfSinLeerPOJO.class, id);
    }

    public Long actualizaValor(PdfSinLeerPOJO pdfSinLeerPOJO){

        Long idActualizado;

        // The static save returns the row id, the same value insertaDato reads back through
        // getId().
        idActualizado = PdfSinLeerPOJO.save(pdfSinLeerPOJO);
        return idActualizado;

    }


    /**
     * Metodo para obtener los datos y mostrarlos como lista
     * **/

    public List<PdfSinLeerPOJO> obtieneFoliosModulos(String tipo, String folio){

        String[] parametros = new String[2];
        // The array order must match the placeholder order in the where clause, so tipo binds
        // first and folio second.
        parametros[0] = tipo;
        parametros[1] = folio;

        return PdfSinLeerPOJO.find(PdfSinLeerPOJO.class, "tipo = ? and folio = ?", parametros);
    }


    public List<PdfSinLeerPOJO> obtieneFolios (String folio){

        String[] parametros = new String[1];
        parametros[0] = folio;

        return PdfSinLeerPOJO.find(PdfSinLeerPOJO.class, "folio = ?", parametros);
    }


    public void borrarTodo(){

        PdfSinLeerPOJO.deleteAll(PdfSinLeerPOJO.class);

    }


    public boolean borrarLista(PdfSinLeerPOJO pdfSinLeerPOJO){

        boolean borrado = false;
        borrado = PdfSinLeerPOJO.delete(pdfSinLeerPOJO);

        return borrado;
    }


    public Long count(){

        // A null where clause with null arguments counts every row in the table.
        return PdfSinLeerPOJO.count(PdfSinLeerPOJO.class, null, null);
    }

}
