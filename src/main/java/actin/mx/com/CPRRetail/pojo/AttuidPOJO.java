/*
 * Sugar ORM record pairing an attuid with a nombreId; as a SugarRecord it is saved to and loaded
 * from its own SQLite table.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class AttuidPOJO extends SugarRecord {
    private String attuid;
    private String nombreId;

    /**
     * Empty constructor that Sugar ORM uses to rebuild loaded rows.
     */
    public AttuidPOJO() {

    }

    public AttuidPOJO(String attuid,String nombreId) {
        this.attuid = attuid;
        this.nombreId = nombreId;
    }

    public String getNombreId() {
        return nombreId;
    }

    public void setNombreId(String nombreId) {
        this.nombreId = nombreId;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }
}
