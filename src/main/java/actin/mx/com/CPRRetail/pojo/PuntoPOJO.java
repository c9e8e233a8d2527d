/*
 * Sugar ORM record for one punto with a wide set of string fields, each stored as its own column
 * next to the inherited id. The first seven fields start as empty strings, while every field
 * declared from ptn onward starts as null, so code that reads an untouched record must handle both
 * cases. The long constructor fills all thirty-nine fields by position, and each getter and setter
 * reads or writes exactly one field with no checking.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class PuntoPOJO extends SugarRecord {

    /**
     * Because of these "" defaults, a fresh record returns empty text for these seven fields, but
     * a null constructor argument or setter value still overwrites the default.
     */
    private String idpunto = "";
    private String descripcion = "";
    private String etiquetas = "";
    private String etiquetasdesc = "";

    private String posicionDire = "";
    private String posicionCo = "";
    private String formato = "";

    /**
     * From here on no defaults are given, so these fields read as null until they are assigned.
     */
    private String ptn;
    private String proteccion;
    private String carrera;
    private String tesoreria;
    private String marca;
    /**
     * listas is a single string column, and this class keeps no reference to any other record
     * type.
     */
    private String listas;
    private String chop;
    private String lanza;
    private String inci;
    private String oper;
    private String invent;
    private String comer;
    private String apertura;
    private String visita;
    private String mpop;
    private String ins;
    private String mpoppro;
    private String ned;
    private String pro;
    private String plano;
    /**
     * attuid also appears in ListasPOJO and EjecutivosHorariosPOJO, but nothing in these classes
     * joins them, so callers must match the values themselves.
     */
    private String attuid;
    private String imaretailbbr;
    private String auditoria;
    private String auditoriaanual;
    private String bcp;
    private String calidadserv;
    private String comentarios;
    private String cpr;
    private String filas;
    private String seginfo;
    private String cierre;
    private String cumplimiento;

    /**
     * Sugar ORM uses this constructor when it reads rows; the seven defaulted fields stay at ""
     * and the rest stay null.
     */
    public PuntoPOJO() {
    }

    /**
     * All thirty-nine arguments are Strings taken by position, so swapping two of them compiles
     * without any error. The order also differs from the field declarations: ptn comes first, and
     * filas, cpr and comentarios arrive in that order although the fields are declared as
     * comentarios, cpr, filas. Callers must follow this parameter list, not the field list.
     */
    public PuntoPOJO(String ptn, String idpunto, String descripcion, String etiquetas, String etiquetasdesc,
                     String posicionDire, String posicionCo, String formato,
                     String proteccion, String carrera,
                     String tesoreria, String marca, String listas, String chop, String lanza, String inci, String oper, String invent,
                     String comer, String apertura, String visita, String mpop, String ins, String mpoppro, String ned,
                     String pro, String plano, String attuid, String imaretailbbr, String auditoria,
                     String auditoriaanual, String bcp, String calidadserv, String filas, String cpr, String comentarios,
                     String seginfo, String cierre, String cumplimiento) {
        // ptn is assigned directly, while the next four values and the two posicion values go
        // through setters. Since those setters only assign, both routes give the same result.
        this.ptn = ptn;
        this.setIdpunto(idpunto);
        this.setDescripcion(descripcion);
        this.setEtiquetas(etiquetas);
        this.setEtiquetasdesc(etiquetasdesc);

        this.setPosicionDire(posicionDire);
        this.setPosicionCo(posicionCo);
        this.formato= formato;

        this.proteccion = proteccion;
        this.carrera = carrera;
        this.tesoreria = tesoreria;
        this.marca = marca;
        this.listas = listas;
        this.chop = chop;
        this.lanza = lanza;
        this.inci = inci;
        this.oper = oper;
        this.invent = invent;
        this.comer = comer;
        this.apertura = apertura;
        this.visita = visita;
        this.mpop = mpop;
        this.ins = ins;
        this.mpoppro = mpoppro;
        this.ned = ned;
        this.pro = pro;
        this.plano = plano;
        this.attuid = attuid;
        this.imaretailbbr = imaretailbbr;
        this.auditoria = auditoria;
        this.auditoriaanual = auditoriaanual;
        this.bcp = bcp;
        this.calidadserv = calidadserv;
        // These lines assign in field-declaration order even though the parameters arrive as
        // filas, cpr, comentarios, and each name still ends up in its matching field.
        this.comentarios = comentarios;
        this.cpr = cpr;
        this.filas = filas;
        this.seginfo = seginfo;
        this.cierre = cierre;
        this.cumplimiento = cumplimiento;
    }

    public String getCumplimiento() {
        return cumplimiento;
    }

    /**
     * Like every setter in this class, this stores the value as given, including null or empty
     * text, with no validation.
     */
    public void setCumplimiento(String cumplimiento) {
        this.cumplimiento = cumplimiento;
    }

    public String getSeginfo() {
        return seginfo;
    }

    public void setSeginfo(String seginfo) {
        this.seginfo = seginfo;
    }

    public String getCierre() {
        return cierre;
    }

    public void setCierre(String cierre) {
        this.cierre = cierre;
    }

    public String getFilas() {
        return filas;
    }

    public void setFilas(String filas) {
        this.filas = filas;
    }

    public String getCpr() {
        return cpr;
    }

    public void setCpr(String cpr) {
        this.cpr = cpr;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public String getCalidadserv() {
        return calidadserv;
    }

    public void setCalidadserv(String calidadserv) {
        this.calidadserv = calidadserv;
    }

    public String getBcp() {
        return bcp;
    }

    public void setBcp(String bcp) {
        this.bcp = bcp;
    }

    public String getAuditoriaanual() {
        return auditoriaanual;
    }

    public void setAuditoriaanual(String auditoriaanual) {
        this.auditoriaanual = auditoriaanual;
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

    /**
     * ptn is the first constructor argument but is declared after the defaulted fields, so it
     * reads null on a record created with the no-argument constructor.
     */
    public String getPtn() {
        return ptn;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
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

    public String getMpoppro() {
        return mpoppro;
    }

    public void setMpoppro(String mpoppro) {
        this.mpoppro = mpoppro;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public String getMpop() {
        return mpop;
    }

    public void setMpop(String mpop) {
        this.mpop = mpop;
    }

    public String getInci() {
        return inci;
    }

    public void setInci(String inci) {
        this.inci = inci;
    }

    public String getOper() {
        return oper;
    }

    public void setOper(String oper) {
        this.oper = oper;
    }

    public String getInvent() {
        return invent;
    }

    public void setInvent(String invent) {
        this.invent = invent;
    }

    public String getComer() {
        return comer;
    }

    public void setComer(String comer) {
        this.comer = comer;
    }

    public String getApertura() {
        return apertura;
    }

    public void setApertura(String apertura) {
        this.apertura = apertura;
    }

    public String getVisita() {
        return visita;
    }

    public void setVisita(String visita) {
        this.visita = visita;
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

    public String getListas() {
        return listas;
    }

    public void setListas(String listas) {
        this.listas = listas;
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

    public String getTesoreria() {
        return tesoreria;
    }

    public void setTesoreria(String tesoreria) {
        this.tesoreria = tesoreria;
    }


    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    /**
     * formato is one of the seven fields that default to "", and passing null here replaces that
     * default.
     */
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

    /**
     * idpunto defaults to "" and is not checked for uniqueness here; Sugar ORM identifies the row
     * by the inherited id, not by this field.
     */
    public String getIdpunto() {
        return idpunto;
    }

    public void setIdpunto(String idpunto) {
        this.idpunto = idpunto;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getEtiquetas() {
        return etiquetas;
    }

    public void setEtiquetas(String etiquetas) {
        this.etiquetas = etiquetas;
    }

    /**
     * etiquetasdesc is stored separately from etiquetas; neither is parsed, and nothing here keeps
     * the two consistent.
     */
    public String getEtiquetasdesc() {
        return etiquetasdesc;
    }

    public void setEtiquetasdesc(String etiquetasdesc) {
        this.etiquetasdesc = etiquetasdesc;
    }
}
