package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity: offline send queue (trama plus its tipo: datos, HOR, INCIHOR).
 */
public class AlmacenadosPOJO extends SugarRecord {

    private String trama;
    private String tipo;

    public AlmacenadosPOJO() {
    }

    public AlmacenadosPOJO(String trama, String tipo) {
        this.trama = trama;
        this.tipo = tipo;
    }

    public String getTrama() {
        return trama;
    }

    public String getTipo() {
        return tipo;
    }
}
