/*
 * Sugar ORM record storing one canales string per row, with an empty constructor for the ORM and a
 * one-argument constructor for callers.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class CanalesSeparadosPOJO extends SugarRecord {

    private String canales;

    public CanalesSeparadosPOJO(){

    }
    public CanalesSeparadosPOJO(String canales) {
        this.canales = canales;
    }

    public String getCanales() {
        return canales;
    }

    public void setCanales(String canales) {
        this.canales = canales;
    }
}
