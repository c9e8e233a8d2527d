/*
 * Sugar ORM record holding a single attuid string, stored in a table of its own, separate from the
 * other attuid record classes.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class AttuidRepePOJO extends SugarRecord  {
    private String attuid;

    public AttuidRepePOJO() {
    }

    public AttuidRepePOJO(String attuid) {
        this.attuid = attuid;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

}
