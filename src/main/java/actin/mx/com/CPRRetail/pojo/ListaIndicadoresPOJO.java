/*
 * Sugar ORM record for one indicator inside a list. It holds the list's id and descripcion plus
 * the indicator's id, desc, tipo, ciclo, opciones and obligarorio, all as strings. Every field
 * starts as an empty string, so a record created with the no-argument constructor reads "" instead
 * of null.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class ListaIndicadoresPOJO extends SugarRecord {

    /**
     * Because of these "" defaults, each getter returns empty text rather than null until a setter
     * or the full constructor supplies a value.
     */
    private String idlistaindicadores = "";
    private String descripcion = "";
    private String indiid = "";
    private String indidesc = "";
    private String inditipo = "";
    private String indiciclo = "";
    /**
     * indiopciones is held as one string, and this class never splits it into separate options.
     */
    private String indiopciones = "";
    private String indiobligarorio = "";

    /**
     * Sugar ORM creates rows through this constructor, and every field keeps its "" default until
     * it is populated.
     */
    public ListaIndicadoresPOJO() {
    }

    /**
     * Each value goes through its setter, and the setters assign exactly what they are given, so a
     * null argument replaces the "" default with null.
     */
    public ListaIndicadoresPOJO(String idlistaindicadores, String descripcion, String indiid, String indidesc, String inditipo, String indiciclo, String indiopciones, String indiobligarorio) {
        this.setIdlistaindicadores(idlistaindicadores);
        this.setDescripcion(descripcion);
        this.setIndiid(indiid);
        this.setIndidesc(indidesc);
        this.setInditipo(inditipo);
        this.setIndiciclo(indiciclo);
        this.setIndiopciones(indiopciones);
        this.setIndiobligarorio(indiobligarorio);
    }

    public String getIndiciclo() {
        return indiciclo;
    }

    public void setIndiciclo(String indiciclo) {
        this.indiciclo = indiciclo;
    }

    public String getIndidesc() {
        return indidesc;
    }

    public void setIndidesc(String indidesc) {
        this.indidesc = indidesc;
    }

    public String getIndiopciones() {
        return indiopciones;
    }

    public void setIndiopciones(String indiopciones) {
        this.indiopciones = indiopciones;
    }

    public String getIndiid() {
        return indiid;
    }

    public void setIndiid(String indiid) {
        this.indiid = indiid;
    }

    public String getInditipo() {
        return inditipo;
    }

    public void setInditipo(String inditipo) {
        this.inditipo = inditipo;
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

    /**
     * The field keeps the spelling indiobligarorio, and Sugar ORM derives the column name from the
     * field name, so renaming the field changes the stored column.
     */
    public String getIndiobligarorio() {
        return indiobligarorio;
    }

    public void setIndiobligarorio(String indiobligarorio) {
        this.indiobligarorio = indiobligarorio;
    }
}
