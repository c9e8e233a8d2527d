/*
 * Holds one point-of-sale search result as six strings, all set by the constructor, each with a
 * getter and a setter. In the search screen, idNombre is the listed text. A lone item whose
 * idNombre is "error" marks a failed query, and its idCodigo then carries the message shown to the
 * user.
 */
package actin.mx.com.CPRRetail.dashboardimagen.pojo;

public class DatosPDV {

    private String idNombre;
    private String idCodigo;
    private String desc;
    private String formato;

    private String cia;
    private String ptn;

    public DatosPDV(String idNombre, String idCodigo, String desc, String formato, String cia, String ptn) {
        this.idNombre = idNombre;
        this.idCodigo = idCodigo;
        this.desc = desc;
        this.formato = formato;
        this.cia = cia;
        this.ptn = ptn;

    }

    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    public String getPtn() {
        return ptn;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getIdNombre() {
        return idNombre;
    }

    public void setIdNombre(String idNombre) {
        this.idNombre = idNombre;
    }

    public String getIdCodigo() {
        return idCodigo;
    }

    public void setIdCodigo(String idCodigo) {
        this.idCodigo = idCodigo;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }
}
