/*
 * Sugar ORM record for a button with the same idbtn, nombre, boton, icono, listas and activo
 * strings as the PDF button records, plus segunda and cia strings. It is a separate SugarRecord
 * subclass, so its rows live in their own table and are saved and queried independently of the
 * other button classes.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class BotonPantallaPOJO extends SugarRecord {
    /**
     * Own int field, distinct from the id SugarRecord assigns on save; it is 0 when the record is
     * built with the empty constructor.
     */
    private  int idsugar;
    private  String idbtn;
    private String nombre;
    private String boton;
    private String icono;
    private String  listas;
    private String activo;
    private String segunda;
    private String cia;

    /**
     * Empty constructor needed by Sugar ORM to instantiate rows loaded from the table; every
     * String field starts null.
     */
    public BotonPantallaPOJO() {
    }

    public BotonPantallaPOJO(int idsugar, String idbtn, String nombre, String boton, String icono, String listas, String activo, String segunda, String cia) {
        this.idsugar = idsugar;
        this.idbtn = idbtn;
        this.nombre = nombre;
        this.boton = boton;
        this.icono = icono;
        this.listas = listas;
        this.activo = activo;
        this.segunda = segunda;
        this.cia = cia;
    }

    public String getCia() {
        return cia;
    }

    public void setCia(String cia) {
        this.cia = cia;
    }

    public String getSegunda() {
        return segunda;
    }

    public void setSegunda(String segunda) {
        this.segunda = segunda;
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
