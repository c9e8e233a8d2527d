package actin.mx.com.CPRRetail.pojo.CheckInPOJO;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity: one check-in day (color is an icon file name in getFilesDir()).
 */
public class CheckPOJO extends SugarRecord {

    private String dia;
    private String etiqueta;
    private String entrada;
    private String salida;
    private String color;

    public CheckPOJO() {
    }

    public String getDia() {
        return dia;
    }

    public String getEtiqueta() {
        return etiqueta;
    }

    public String getEntrada() {
        return entrada;
    }

    public String getSalida() {
        return salida;
    }

    public String getColor() {
        return color;
    }
}
