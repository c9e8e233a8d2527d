/*
 * Persists, through Sugar ORM, one record of 19 String settings keyed by names such as ptn, pin
 * and ver. Every field is public and starts as "", so code may read the fields directly or through
 * the matching getters, and both paths see the same value. The full constructor fills every field
 * through its setter.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class UsuarioPOJO extends SugarRecord {
    /**
     * Each field starts as "" instead of null, so an instance from the empty constructor can be
     * read without null checks. A setter or constructor argument given null still replaces that
     * default with null.
     */
    public String ptn = "";
    public String pin = "";
    public String ver = "";
    public String st = "";
    public String dt = "";
    public String cia = "";
    public String gps = "";
    public String imp = "";
    public String esc = "";
    public String ope = "";
    public String rastreo = "";
    public String mapmovil = "";
    public String ultvis = "";
    public String fecdia = "";
    public String codasis = "";
    public String etiqasis = "";
    public String flfindia = "";
    public String jornainic = "";
    public String jornafin = "";

    /**
     * Sugar ORM uses this empty constructor when it loads rows, and then the 19 defaults of ""
     * stay in place until the stored values are written.
     */
    public UsuarioPOJO() {

    }

    /**
     * The 19 parameters follow the field declaration order and are all Strings, so a misplaced
     * argument compiles without error. For example, swapping jornainic and jornafin would store
     * each value in the other field.
     */
    public UsuarioPOJO(String ptn,String pin, String ver, String st, String dt, String cia, String gps, String imp,
                       String esc, String ope, String rastreo, String mapmovil, String ultvis,
                       String fecdia, String codasis, String etiqasis, String flfindia, String jornainic, String jornafin) {
        // Assigning through the setters instead of the fields means any logic later added to a
        // setter also runs here.
        setPtn(ptn);
        setPin(pin);
        setVer(ver);
        setSt(st);
        setDt(dt);
        setCia(cia);
        setGps(gps);
        setImp(imp);
        setEsc(esc);
        setOpe(ope);
        setRastreo(rastreo);
        setMapmovil(mapmovil);
        setUltvis(ultvis);
        setFecdia(fecdia);
        setCodasis(codasis);
        setEtiqasis(etiqasis);
        setFlfindia(flfindia);
        setJornainic(jornainic);
        setJornafin(jornafin);
    }

    public String getPtn() {
        return ptn;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getImp() {
        return imp;
    }

    public void setImp(String imp) {
        this.imp = imp;
    }

    public String getEsc() {
        return esc;
    }

    public void setEsc(String esc) {
        this.esc = esc;
    }

    public String getOpe() {
        return ope;
    }

    public void setOpe(String ope) {
        this.ope = ope;
    }

    public String getRastreo() {
        return rastreo;
    }

    public void setRastreo(String rastreo) {
        this.rastreo = rastreo;
    }

    public String getMapmovil() {
        return mapmovil;
    }

    public void setMapmovil(String mapmovil) {
        this.mapmovil = mapmovil;
    }

    public String getUltvis() {
        return ultvis;
    }

    public void setUltvis(String ultvis) {
        this.ultvis = ultvis;
    }

    public String getFecdia() {
        return fecdia;
    }

    public void setFecdia(String fecdia) {
        this.fecdia = fecdia;
    }

    public String getCodasis() {
        return codasis;
    }

    public void setCodasis(String codasis) {
        this.codasis = codasis;
    }

    public String getEtiqasis() {
        return etiqasis;
    }

    public void setEtiqasis(String etiqasis) {
        this.etiqasis = etiqasis;
    }

    public String getFlfindia() {
        return flfindia;
    }

    public void setFlfindia(String flfindia) {
        this.flfindia = flfindia;
    }

    public String getJornainic() {
        return jornainic;
    }

    public void setJornainic(String jornainic) {
        this.jornainic = jornainic;
    }

    public String getJornafin() {
        return jornafin;
    }

    public void setJornafin(String jornafin) {
        this.jornafin = jornafin;
    }
}
