package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity keeping one raw text record.
 */
public class DN_GuardadosPOJO extends SugarRecord {

    private String dato;

    public DN_GuardadosPOJO() {
    }

    public DN_GuardadosPOJO(String dato) {
        this.dato = dato;
    }

    public String getDato() {
        return dato;
    }
}
