/*
 * Mutable holder of eight private String fields and one int, estado, each with a getter and setter
 * and no other logic. Instances come from the implicit no-argument constructor and are filled
 * through setters.
 */
package actin.mx.com.CPRRetail.bean;

public class ListaIndicadoresBean {

    private String indidesc;
    /**
     * indiid and idListaIndicadores are Strings, and nothing here converts them or checks that
     * they hold numbers.
     */
    private String indiid;
    private String indiopciones;
    private String inditipo;
    private String indiciclo;
    private String descripcion;
    private String idListaIndicadores;
    /**
     * Until set, every String field here reads null.
     */
    private String indiObliga;

    public String getIndiObliga() {
        return indiObliga;
    }

    public void setIndiObliga(String indiObliga) {
        this.indiObliga = indiObliga;
    }



    public String getIdListaIndicadores() {
        return idListaIndicadores;
    }

    public void setIdListaIndicadores(String idListaIndicadores) {
        this.idListaIndicadores = idListaIndicadores;
    }


    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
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


    public String getIndiid() {
        return indiid;
    }

    public void setIndiid(String indiid) {
        this.indiid = indiid;
    }


    public String getIndiopciones() {
        return indiopciones;
    }

    public void setIndiopciones(String indiopciones) {
        this.indiopciones = indiopciones;
    }



    public String getInditipo() {
        return inditipo;
    }

    public void setInditipo(String inditipo) {
        this.inditipo = inditipo;
    }



    /**
     * Declared apart from the other fields, near the end. As an int it reads 0 until setEstado is
     * called, so 0 also stands for never set.
     */
    private int estado;

    public int getEstado() {
        return estado;
    }

    public void setEstado(int estado) {
        this.estado = estado;
    }

}
