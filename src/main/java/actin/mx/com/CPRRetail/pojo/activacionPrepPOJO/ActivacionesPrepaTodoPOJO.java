/*
 * Groups a fecha with a list of ActivacionesPrepPOJO records, in memory only. The constructor,
 * getter and setter store and return the caller's list reference itself, not a copy, so the holder
 * and the caller share the same list.
 */
package actin.mx.com.CPRRetail.pojo.activacionPrepPOJO;

import java.util.ArrayList;

public class ActivacionesPrepaTodoPOJO {
    private String fecha;
    private ArrayList<ActivacionesPrepPOJO> activacionesPrepPOJOArrayList;

    /**
     * Passing null for the list stores null, and the getter then returns null, so readers must
     * check for it.
     */
    public ActivacionesPrepaTodoPOJO(String fecha, ArrayList<ActivacionesPrepPOJO> activacionesPrepPOJOArrayList) {
        this.fecha = fecha;
        this.activacionesPrepPOJOArrayList = activacionesPrepPOJOArrayList;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes what this object
     * holds.
     */
    public ArrayList<ActivacionesPrepPOJO> getActivacionesPrepPOJOArrayList() {
        return activacionesPrepPOJOArrayList;
    }

    public void setActivacionesPrepPOJOArrayList(ArrayList<ActivacionesPrepPOJO> activacionesPrepPOJOArrayList) {
        this.activacionesPrepPOJOArrayList = activacionesPrepPOJOArrayList;
    }
}
