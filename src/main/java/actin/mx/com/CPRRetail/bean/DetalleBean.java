/*
 * Mutable record of 28 String values, each with one getter and one setter. It is built by the
 * no-argument constructor and filled afterwards through setters. Every field starts as an empty
 * string, so a fresh instance returns that rather than null from any getter. No accessor parses,
 * trims or validates, so values come back exactly as they were set.
 */
package actin.mx.com.CPRRetail.bean;

public class DetalleBean {
/**
 * The fields have package access, so other classes in the bean package can read or write them
 * directly without the accessors.
 */
String nombre="";


   String siven="";


   String ventaac="";


   String horario="";


   String dealer="";


   String region="";


   String plaza="";


   String formato="";


   String estado="";


   String ciudad="";


   String poblacion="";


   /**
    * Held as a String like every other field; a caller needing a number must parse it and handle
    * text that is not numeric.
    */
   String cuotamensual="";


   String lider="";


   String coordinador="";


   String gerente="";


   String direccion="";


   String killer="";


   String ultrah="";


   String linea="";


   String obso="";


   String sim="";


   String pendiente="";


   String pertenece="";


   String ventamen="";


   String hcamp="";


   /**
    * invfech and fechainven are separate fields with separate accessors, so setting one leaves the
    * other unchanged.
    */
   String invfech="";


   String fechainven="";


   /**
    * invtotal is a String too, and nothing here derives it from other fields.
    */
   String invtotal="";


    /**
     * Getters return the stored reference as is, so callers get the empty-string default for any
     * field not yet set.
     */
    public String getNombre() {
        return nombre;
    }

    /**
     * A setter stores whatever it is given, null included, which replaces the empty-string
     * default; after that, the matching getter returns null.
     */
    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSiven() {
        return siven;
    }

    public void setSiven(String siven) {
        this.siven = siven;
    }

    public String getVentaac() {
        return ventaac;
    }

    public void setVentaac(String ventaac) {
        this.ventaac = ventaac;
    }

    public String getHorario() {
        return horario;
    }

    public void setHorario(String horario) {
        this.horario = horario;
    }

    public String getDealer() {
        return dealer;
    }

    public void setDealer(String dealer) {
        this.dealer = dealer;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPlaza() {
        return plaza;
    }

    public void setPlaza(String plaza) {
        this.plaza = plaza;
    }

    public String getFormato() {
        return formato;
    }

    public void setFormato(String formato) {
        this.formato = formato;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getCiudad() {
        return ciudad;
    }

    public void setCiudad(String ciudad) {
        this.ciudad = ciudad;
    }

    public String getPoblacion() {
        return poblacion;
    }

    public void setPoblacion(String poblacion) {
        this.poblacion = poblacion;
    }

    public String getCuotamensual() {
        return cuotamensual;
    }

    public void setCuotamensual(String cuotamensual) {
        this.cuotamensual = cuotamensual;
    }

    public String getLider() {
        return lider;
    }

    public void setLider(String lider) {
        this.lider = lider;
    }

    public String getCoordinador() {
        return coordinador;
    }

    public void setCoordinador(String coordinador) {
        this.coordinador = coordinador;
    }

    public String getGerente() {
        return gerente;
    }

    public void setGerente(String gerente) {
        this.gerente = gerente;
    }

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getKiller() {
        return killer;
    }

    public void setKiller(String killer) {
        this.killer = killer;
    }

    public String getUltrah() {
        return ultrah;
    }

    public void setUltrah(String ultrah) {
        this.ultrah = ultrah;
    }

    public String getLinea() {
        return linea;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    public String getObso() {
        return obso;
    }

    public void setObso(String obso) {
        this.obso = obso;
    }

    public String getSim() {
        return sim;
    }

    public void setSim(String sim) {
        this.sim = sim;
    }

    public String getPendiente() {
        return pendiente;
    }

    public void setPendiente(String pendiente) {
        this.pendiente = pendiente;
    }

    public String getPertenece() {
        return pertenece;
    }

    public void setPertenece(String pertenece) {
        this.pertenece = pertenece;
    }

    public String getVentamen() {
        return ventamen;
    }

    public void setVentamen(String ventamen) {
        this.ventamen = ventamen;
    }

    public String getHcamp() {
        return hcamp;
    }

    public void setHcamp(String hcamp) {
        this.hcamp = hcamp;
    }

    public String getInvfech() {
        return invfech;
    }

    public void setInvfech(String invfech) {
        this.invfech = invfech;
    }

    public String getFechainven() {
        return fechainven;
    }

    public void setFechainven(String fechainven) {
        this.fechainven = fechainven;
    }

    public String getInvtotal() {
        return invtotal;
    }

    public void setInvtotal(String invtotal) {
        this.invtotal = invtotal;
    }




    /**
     * Does nothing itself: every field's starting value comes from its initializer, so an instance
     * is usable before any setter runs.
     */
    public DetalleBean( ) {

    }


}
