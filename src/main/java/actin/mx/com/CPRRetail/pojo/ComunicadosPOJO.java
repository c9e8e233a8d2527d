package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity; the field names are the column names used by its DAO. idlistaindicadores is numeric so the DAO's gt/lt range compares numbers.
 */
public class ComunicadosPOJO extends SugarRecord {

    private int idlistaindicadores;
    private String titulo;
    private String vigencia;
    private String nombre;
    private String folio;
    private boolean leido;

    public ComunicadosPOJO() {
    }

    public String getTitulo() {
        return titulo;
    }

    public String getVigencia() {
        return vigencia;
    }

    public String getNombre() {
        return nombre;
    }

    public String getFolio() {
        return folio;
    }

    public boolean isLeido() {
        return leido;
    }

    public void setLeido(boolean leido) {
        this.leido = leido;
    }
}
