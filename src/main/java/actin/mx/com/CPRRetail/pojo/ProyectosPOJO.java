/*
 * Stores one project or launch through Sugar ORM as seven text columns; only nombre has a getter.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

/**
 * Sugar ORM entity for one project or launch (nombre is CAMPNOMB).
 */
public class ProyectosPOJO extends SugarRecord {

    private String idproyecto;
    private String tipo;
    private String descripcion;
    private String responsable;
    private String nombre;
    private String fechainicio;
    private String fechafin;

    /**
     * Sugar ORM creates rows through this public no-argument constructor.
     */
    public ProyectosPOJO() {
    }

    /**
     * Arguments follow the field order. Every parameter is a String, so swapping fechainicio and
     * fechafin compiles without any warning.
     */
    public ProyectosPOJO(String idproyecto, String tipo, String descripcion, String responsable, String nombre, String fechainicio, String fechafin) {
        this.idproyecto = idproyecto;
        this.tipo = tipo;
        this.descripcion = descripcion;
        this.responsable = responsable;
        this.nombre = nombre;
        this.fechainicio = fechainicio;
        this.fechafin = fechafin;
    }

    public String getNombre() {
        return nombre;
    }
}
