/*
 * Holds one incident record as nine String fields, each with a getter and a setter. Nothing is
 * parsed or checked, so every value stays as the text it was set to, and unset fields are null.
 */
package actin.mx.com.CPRRetail.bean;

/**
 * An incident as shown in the incidents list.
 */
public class IncidenciasBean {

    private String folio;
    private String incidencia;
    private String marca;
    /**
     * Kept as a String, so leading zeros and digit count stay exactly as given.
     */
    private String imei;
    private String sim;
    private String comentarios;
    /**
     * Free text; nothing here limits it to particular values.
     */
    private String status;
    /**
     * Kept as text with no format enforced, so any sorting or parsing must happen elsewhere.
     */
    private String fecharegisro;
    private String solicitud;

    public String getFolio() {
        return folio;
    }

    public void setFolio(String folio) {
        this.folio = folio;
    }

    public String getIncidencia() {
        return incidencia;
    }

    public void setIncidencia(String incidencia) {
        this.incidencia = incidencia;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getComentarios() {
        return comentarios;
    }

    public void setComentarios(String comentarios) {
        this.comentarios = comentarios;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFecharegisro() {
        return fecharegisro;
    }

    public void setFecharegisro(String fecharegisro) {
        this.fecharegisro = fecharegisro;
    }

    public String getSolicitud() {
        return solicitud;
    }

    public void setSolicitud(String solicitud) {
        this.solicitud = solicitud;
    }
}
