/*
 * Persists, through Sugar ORM, a record of three text values: idsim, simatt and sinunefon. The
 * constructor and accessors copy the references as given, with no validation.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class SimsPOJO extends SugarRecord {
    private String idsim;
    private String simatt;
    private String sinunefon;

    /**
     * Sugar ORM uses this empty constructor when it loads rows, and it leaves all three fields
     * null.
     */
    public SimsPOJO() {
    }

    public SimsPOJO(String idsim, String simatt, String sinunefon) {
        this.idsim = idsim;
        this.simatt = simatt;
        this.sinunefon = sinunefon;
    }

    public String getIdsim() {
        return idsim;
    }

    public void setIdsim(String idsim) {
        this.idsim = idsim;
    }

    public String getSimatt() {
        return simatt;
    }

    public void setSimatt(String simatt) {
        this.simatt = simatt;
    }

    public String getSinunefon() {
        return sinunefon;
    }

    public void setSinunefon(String sinunefon) {
        this.sinunefon = sinunefon;
    }
}
