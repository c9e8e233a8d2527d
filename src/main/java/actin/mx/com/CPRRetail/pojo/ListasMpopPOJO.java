/*
 * Sugar ORM record with the same eight string fields as ListaIndicadoresPOJO, but Sugar ORM maps
 * each class to its own table, so these rows are stored separately. Unlike that class, these
 * fields have no "" defaults and read as null until they are set.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class ListasMpopPOJO extends SugarRecord {

    private String idlistaindicadores;
    private String descripcion;
    private String indiid;
    private String indidesc;
    private String inditipo;
    private String indiciclo;
    private String indiopciones;
    /**
     * The field names match those in ListaIndicadoresPOJO exactly, including indiobligarorio, so
     * values can be copied between the two classes field by field.
     */
    private String indiobligarorio;

    /**
     * Sugar ORM uses this constructor when it loads rows, and every field starts as null.
     */
    public ListasMpopPOJO(){}
    /**
     * The fields are assigned directly rather than through setters. All eight arguments are
     * strings taken by position, so callers must pass them in this exact order.
     */
    public ListasMpopPOJO(String idlistaindicadores, String descripcion, String indiid, String indidesc, String inditipo,
                          String indiciclo, String indiopciones, String indiobligarorio){
        this.idlistaindicadores = idlistaindicadores;
        this.descripcion = descripcion;
        this.indiid = indiid;
        this.indidesc = indidesc;
        this.inditipo = inditipo;
        this.indiciclo = indiciclo;
        this.indiopciones = indiopciones;
        this.indiobligarorio = indiobligarorio;
    }

    public String getIdlistaindicadores() {
        return idlistaindicadores;
    }

    public void setIdlistaindicadores(String idlistaindicadores) {
        this.idlistaindicadores = idlistaindicadores;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getIndiid() {
        return indiid;
    }

    public void setIndiid(String indiid) {
        this.indiid = indiid;
    }

    public String getIndidesc() {
        return indidesc;
    }

    public void setIndidesc(String indidesc) {
        this.indidesc = indidesc;
    }

    public String getInditipo() {
        return inditipo;
    }

    public void setInditipo(String inditipo) {
        this.inditipo = inditipo;
    }

    public String getIndiciclo() {
        return indiciclo;
    }

    public void setIndiciclo(String indiciclo) {
        this.indiciclo = indiciclo;
    }

    public String getIndiopciones() {
        return indiopciones;
    }

    public void setIndiopciones(String indiopciones) {
        this.indiopciones = indiopciones;
    }

    public String getIndiobligarorio() {
        return indiobligarorio;
    }

    public void setIndiobligarorio(String indiobligarorio) {
        this.indiobligarorio = indiobligarorio;
    }
}
