/*
 * Sugar ORM record that pairs an idlista string with an idindi string and stores both as text
 * columns.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class IdsPrincipalesPOJO extends SugarRecord {

    private String idlista;
    private String idindi;

    /**
     * Sugar ORM uses this empty constructor to create instances of the rows it reads.
     */
    public IdsPrincipalesPOJO(){}
    public IdsPrincipalesPOJO(String idlista, String idindi){
        this.idlista = idlista;
        this.idindi = idindi;
    }


    public String getIdlista() {
        return idlista;
    }

    public void setIdlista(String idlista) {
        this.idlista = idlista;
    }

    public String getIdindi() {
        return idindi;
    }

    public void setIdindi(String idindi) {
        this.idindi = idindi;
    }
}
