/*
 * Mutable record of 23 private String fields plus the int estadoPunto, each with one getter and
 * one setter. It is created by the empty no-argument constructor and filled through setters. The
 * String fields have no initializers, so any value never set reads null, and estadoPunto reads 0.
 * Accessors store and return values unchanged, with no parsing, trimming or checks between fields.
 */
package actin.mx.com.CPRRetail.bean;

public class PuntoBean {

    /**
     * listasTeso and teso are separate fields, so setting one does not update the other.
     */
    private String listasTeso;
    private String calidadServicio;
    private String bcp;
    private String auditorialanual;
    private String auditoria;
    private String imaretailbbr;
    private String plano;
    private String pro;
    private String ned;
    private String mpop;
    private String lanza;
    private String chop;
    private String proteccion;
    private String carrera;
    private String teso;
    private String marca;
    /**
     * Has the same name as a field in DetalleBean, but the two classes share nothing and each
     * keeps its own value.
     */
    private String formato;
    private String posicionCo;
    private String posicionDire;
    /**
     * etiquetasdesc and etiquetas are kept independently, and nothing here keeps them in step.
     */
    private String etiquetasdesc;
    private String etiquetas;
    private String descripcion;
    /**
     * id is a String, so numeric ordering or arithmetic needs parsing by the caller.
     */
    private String id;

    /**
     * Accessors do not follow the order of the field declarations: listasTeso, declared first, has
     * its pair after getChop.
     */
    public String getCalidadServicio() {
        return calidadServicio;
    }

    public void setCalidadServicio(String calidadServicio) {
        this.calidadServicio = calidadServicio;
    }



    public String getBcp() {
        return bcp;
    }

    public void setBcp(String bcp) {
        this.bcp = bcp;
    }


    public String getAuditorialanual() {
        return auditorialanual;
    }

    public void setAuditorialanual(String auditorialanual) {
        this.auditorialanual = auditorialanual;
    }


    public String getAuditoria() {
        return auditoria;
    }

    public void setAuditoria(String auditoria) {
        this.auditoria = auditoria;
    }


    public String getImaretailbbr() {
        return imaretailbbr;
    }

    public void setImaretailbbr(String imaretailbbr) {
        this.imaretailbbr = imaretailbbr;
    }


    public String getPlano() {
        return plano;
    }

    public void setPlano(String plano) {
        this.plano = plano;
    }



    public String getPro() {
        return pro;
    }

    public void setPro(String pro) {
        this.pro = pro;
    }


    public String getNed() {
        return ned;
    }

    public void setNed(String ned) {
        this.ned = ned;
    }


    public String getMpop() {
        return mpop;
    }

    public void setMpop(String mpop) {
        this.mpop = mpop;
    }


    public String getLanza() {
        return lanza;
    }

    public void setLanza(String lanza) {
        this.lanza = lanza;
    }


    public String getChop() {
        return chop;
    }

    public void setChop(String chop) {
        this.chop = chop;
    }


    public String getListasTeso() {
        return listasTeso;
    }

    public void setListasTeso(String listasTeso) {
        this.listasTeso = listasTeso;
    }

    public String getProteccion() {
        return proteccion;
    }

    public void setProteccion(String proteccion) {
        this.proteccion = proteccion;
    }


    public String getCarrera() {
        return carrera;
    }

    public void setCarrera(String carrera) {
        this.carrera = carrera;
    }

    public String getTeso() {
        return teso;
    }

    public void setTeso(String teso) {
        this.teso = teso;
    }


    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }


    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }


    public String getPosicionCo() {
        return posicionCo;
    }

    public void setPosicionCo(String posicionCo) {
        this.posicionCo = posicionCo;
    }


    public String getPosicionDire() {
        return posicionDire;
    }

    public void setPosicionDire(String posicionDire) {
        this.posicionDire = posicionDire;
    }


    public String getEtiquetasdesc() {
        return etiquetasdesc;
    }

    public void setEtiquetasdesc(String etiquetasdesc) {
        this.etiquetasdesc = etiquetasdesc;
    }

    public String getEtiquetas() {
        return etiquetas;
    }

    public void setEtiquetas(String etiquetas) {
        this.etiquetas = etiquetas;
    }



    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }


    public String getId() {
        return id;
    }

    /**
     * Accepts null or an empty string without complaint.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Declared after the accessors of the String fields. As an int it starts at 0, so a getter
     * result of 0 cannot tell an unset state from one set to 0.
     */
    private int estadoPunto;

    public int getEstadoPunto() {
        return estadoPunto;
    }

    public void setEstadoPunto(int estadoPunto) {
        this.estadoPunto = estadoPunto;
    }


    /**
     * Leaves every field at its Java default, so callers must set any value they read, or handle
     * null.
     */
    public PuntoBean( ) {

    }


}
