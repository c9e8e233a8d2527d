package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM record; the empty constructor is required for the library to rebuild rows.
 */
public class ListasCheckPOJO extends SugarRecord {

    private String listaid;
    private String nombre;

    public ListasCheckPOJO(){}
    public ListasCheckPOJO(String listaid, String nombre){
        this.listaid = listaid;
        this.nombre = nombre;
    }


    public String getListaid() {
        return listaid;
    }

    public void setListaid(String listaid) {
        this.listaid = listaid;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
