package actin.mx.com.CPRRetail.dao;

import actin.mx.com.CPRRetail.pojo.PdfVistaPOJO;

import java.util.List;

/**
 * Clase para vincular los datos que tengamos en la base de datos local
 * **/

public class PdfVistaDAO {

    /**
     * Metodo que inserta un registro en la tabla
     * **/

    public Long inserta(PdfVistaPOJO pdfVistaPOJO){

        Long idInsertado = null;

        // getId() is only filled in after save() has run.
        pdfVistaPOJO.save();
        idInsertado = pdfVistaPOJO.getId();
        return idInsertado;

    }


    public List<PdfVistaPOJO> obtieneTodos(){

        // Returns an empty list when the table is empty.
        return PdfVistaPOJO.listAll(PdfVistaPOJO.class);

    }


    /**
     * Metodo para obtener un registro por el ptn y el folio del pdf
     * **/

    public List<PdfVistaPOJO> obtieneIdView(String ptn, String foliopdf){

        String[] parametros = new String[2];
        parametros[0] = ptn;
        parametros[1] = foliopdf;

        // Both ptn and foliopdf must match; an empty result means there is no record for this
        // pair.
        return PdfVistaPOJO.find(PdfVistaPOJO.class, "ptn = ? and foliopdf = ?", parametros);
    }

    /**
     * Metodo para obteniner los los registros por medio del ptn del dueño
     * **/

    public List<PdfVistaPOJO> obtieneVista(String ptn){

        String[] parametros = new String[1];
        parametros[0] = ptn;

        // Returns every record for the ptn, whatever the folio.
        return PdfVistaPOJO.find(PdfVistaPOJO.class, "ptn = ?", parametros);
    }


    /**
     * Metodo que borra todos los registros de la tabla
     * **/

    public void borrarTodo(){

        // Removes every row in the table.
        PdfVistaPOJO.deleteAll(PdfVistaPOJO.class);

    }


    /**
     * Metodo que borra un registro
     * **/

    public boolean borrardato(PdfVistaPOJO pdfVistaPOJO){

        boolean borrado = false;
        // The result is the value returned by delete() for this object.
        borrado = PdfVistaPOJO.delete(pdfVistaPOJO);
        return borrado;
    }


    /**
     * Metodo que devuelve el total de registros de la tabla
     * **/

    public Long Count(){

        // Null where clause and null arguments count every row.
        return PdfVistaPOJO.count(PdfVistaPOJO.class, null, null);
    }

}
