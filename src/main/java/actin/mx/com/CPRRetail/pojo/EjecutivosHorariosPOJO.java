/*
 * Sugar ORM record that holds an attuid and a nombre as strings; Sugar ORM stores each field as a
 * table column and supplies the row id through SugarRecord.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class EjecutivosHorariosPOJO extends SugarRecord {

    private String attuid;
    private String nombre;

    /**
     * Sugar ORM builds instances through this no-argument constructor when it loads rows, so both
     * fields start as null.
     */
    public EjecutivosHorariosPOJO(){}
    public EjecutivosHorariosPOJO(String attuid, String nombre){
        this.attuid = attuid;
        this.nombre = nombre;
    }

    public String getAttuid() {
        return attuid;
    }

    public void setAttuid(String attuid) {
        this.attuid = attuid;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
