package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity: offline photo queue (trama plus its tipo, foto).
 */
public class AlmacenadoFotoPOJO extends SugarRecord {

    private String trama;
    private String tipo;

    public AlmacenadoFotoPOJO() {
    }

    public AlmacenadoFotoPOJO(String trama, String tipo) {
        this.trama = trama;
        this.tipo = tipo;
    }

    public String getTrama() {
        return trama;
    }
}
