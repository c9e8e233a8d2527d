/*
 * Sugar ORM record pairing an idindica string with an attuid string, one pair per row, with an
 * empty constructor for ORM loading.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class DialogAttuidPOJO extends SugarRecord{
    private String idindica;
    private String attuid;

    public DialogAttuidPOJO(){}

    /**
     * Argument order is idindica first, then attuid; both are stored unchecked.
     */
    public DialogAttuidPOJO(String idindica, String attuid) {
        this.idindica = idindica;
        this.attuid = attuid;
    }

    public String getIdindica() {
        return idindica;
    }

    public void setIdindica(String idindica) {
        this.idindica = idindica;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }
}
