/*
 * Sugar ORM record holding one attuid string in a table of its own, distinct from the other attuid
 * record classes.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class CierreAttuidPOJO extends SugarRecord{

    private String attuid;

    public CierreAttuidPOJO() {
    }

    public CierreAttuidPOJO(String attuid) {
        this.attuid = attuid;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

}
