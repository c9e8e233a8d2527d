/*
 * Sugar ORM record describing one button: its idbtn, nombre, boton, icono, listas and activo
 * values, all kept as strings, plus an int idsugar. Every field is read and written through plain
 * accessors with no checks, so any parsing of activo or listas happens in callers.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class BotonPDFPOJO  extends SugarRecord {

    /**
     * Separate from the row id that SugarRecord manages itself; the constructor stores whatever
     * number it is given, and the empty constructor leaves it at 0.
     */
    private  int idsugar;
    private  String idbtn;
    private String nombre;
    private String boton;
    private String icono;
    private String  listas;
    private String activo;

    public BotonPDFPOJO() {
    }


    public BotonPDFPOJO(int idsugar,String idbtn, String nombre, String boton,String icono,String listas,String activo) {
        this.idsugar = idsugar;
        this.idbtn = idbtn;
        this.nombre = nombre;
        this.boton = boton;
        this.icono = icono;
        this.listas = listas;
        this.activo = activo;
    }

    public int getIdsugar() {
        return idsugar;
    }

    public void setIdsugar(int idsugar) {
        this.idsugar = idsugar;
    }

    public String getIdbtn() {
        return idbtn;
    }

    public void setIdbtn(String idbtn) {
        this.idbtn = idbtn;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getBoton() {
        return boton;
    }

    public void setBoton(String boton) {
        this.boton = boton;
    }

    public String getIcono() {
        return icono;
    }

    public void setIcono(String icono) {
        this.icono = icono;
    }

    public String getListas() {
        return listas;
    }

    public void setListas(String listas) {
        this.listas = listas;
    }

    public String getActivo() {
        return activo;
    }

    public void setActivo(String activo) {
        this.activo = activo;
    }
}
