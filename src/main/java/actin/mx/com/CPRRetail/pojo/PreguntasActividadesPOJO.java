/*
 * Sugar ORM record that holds an idindicador, a descripcion and an idindicadorpadre, all as
 * strings.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class PreguntasActividadesPOJO extends SugarRecord {

    private String idindicador;
    private String descripcion;
    /**
     * idindicadorpadre holds another indicator id as text. This class does not check that it
     * matches an existing record, and it stores null or empty values exactly as given.
     */
    private String idindicadorpadre;

    /**
     * Sugar ORM requires this no-argument constructor to load rows.
     */
    public PreguntasActividadesPOJO(){}
    public PreguntasActividadesPOJO(String idindicador, String descripcion, String idindicadorpadre){
        this.idindicador = idindicador;
        this.descripcion = descripcion;
        this.idindicadorpadre = idindicadorpadre;
    }


    public String getIdindicador() {
        return idindicador;
    }

    public void setIdindicador(String idindicador) {
        this.idindicador = idindicador;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getIdindicadorpadre() {
        return idindicadorpadre;
    }

    public void setIdindicadorpadre(String idindicadorpadre) {
        this.idindicadorpadre = idindicadorpadre;
    }
}
