/*
 * Sugar ORM record that stores fecha, ptn and hora as three separate strings.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class InicioPOJO extends SugarRecord {

    /**
     * No format is checked for fecha or hora, so any comparison or sorting on them is textual.
     */
    private String fecha;
    private String ptn;
    private String hora;

    /**
     * Sugar ORM uses this no-argument constructor when it loads rows.
     */
    public InicioPOJO(){}
    public InicioPOJO(String fecha, String ptn, String hora){
        this.fecha = fecha;
        this.ptn = ptn;
        this.hora = hora;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getPtn() {
        return ptn;
    }

    public void setPtn(String ptn) {
        this.ptn = ptn;
    }

    public String getHora() {
        return hora;
    }

    public void setHora(String hora) {
        this.hora = hora;
    }
}
