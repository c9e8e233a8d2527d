/*
 * Sugar ORM record that ties a respuesta string to an idpdv and idindicador pair, with all three
 * stored as text columns and the row id inherited from SugarRecord.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class GuardadoOpcionesPOJO extends SugarRecord {

    private String idpdv;
    private String idindicador;
    private String respuesta;

    /**
     * Sugar ORM needs this no-argument constructor to create instances when it loads rows.
     */
    public GuardadoOpcionesPOJO(){}
    /**
     * This class enforces no uniqueness on the idpdv and idindicador pair, so saving two such
     * objects stores two rows.
     */
    public GuardadoOpcionesPOJO(String idpdv, String idindicador, String respuesta){
        this.idpdv = idpdv;
        this.idindicador = idindicador;
        this.respuesta = respuesta;
    }


    public String getIdpdv() {
        return idpdv;
    }

    public void setIdpdv(String idpdv) {
        this.idpdv = idpdv;
    }

    public String getIdindicador() {
        return idindicador;
    }

    public void setIdindicador(String idindicador) {
        this.idindicador = idindicador;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }
}
