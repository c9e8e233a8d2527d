/*
 * Sugar ORM record that links an idpunto and an idlistas string with a long idlistasugar, an idbtn
 * and an attuid.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class ListasPOJO extends SugarRecord {


    private String idlistas;
    /**
     * Because this is a primitive long, it reads 0 rather than null when it was never set.
     */
    private long idlistasugar;
    private String idpunto;

    private String idbtn;
    private String attuid;

    /**
     * Sugar ORM needs this constructor to create instances from stored rows.
     */
    public ListasPOJO(){

    }

    /**
     * The parameter order differs from the field order, with idpunto first. The first three values
     * go through setters and the last two are assigned directly, which has the same effect because
     * the setters only assign.
     */
    public ListasPOJO(String idpunto, String idlistas, long idlistasugar, String idbtn, String attuid){
        this.setIdpunto(idpunto);
        this.setIdlistas(idlistas);
        this.setIdlistasugar(idlistasugar);
        this.idbtn = idbtn;
        this.attuid = attuid;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getIdbtn() {
        return idbtn;
    }

    public void setIdbtn(String idbtn) {
        this.idbtn = idbtn;
    }

    public long getIdlistasugar() {
        return idlistasugar;
    }

    public void setIdlistasugar(long idlistasugar) {
        this.idlistasugar = idlistasugar;
    }

    public String getIdpunto() {
        return idpunto;
    }

    public void setIdpunto(String idpunto) {
        this.idpunto = idpunto;
    }

    public String getIdlistas() {
        return idlistas;
    }

    public void setIdlistas(String idlistas) {
        this.idlistas = idlistas;
    }
}
