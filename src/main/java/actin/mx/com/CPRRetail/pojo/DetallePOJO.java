/*
 * Sugar ORM record with 34 String fields, from nombre and the sales, quota and inventory values
 * through PTOVC2552 to PTOVC2554 and ANCLA, to status and imagen. No value is parsed or checked;
 * every accessor returns or replaces the stored string as is. The empty constructor sets 32 fields
 * to "" and leaves status and imagen null, while the full constructor stores whatever it gets,
 * nulls included, so which nulls a reader may see depends on how the record was built.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class DetallePOJO extends SugarRecord {

    /**
     * Not covered by the empty constructor, so it stays null until set; see getImagen.
     */
    private String imagen;
    private String nombre;
    private String siven;
    private String ventaac;
    private String horario;
    private String dealer;
    private String region;
    private String plaza;
    private String formato;
    private String estado;
    private String ciudad;
    private String poblacion;
    private String cuotamensual;
    private String lider;
    private String coordinador;
    private String gerente;
    private String direccion;
    private String killer;
    private String ultrah;
    private String linea;
    private String obso;
    private String sim;
    private String pendiente;
    private String pertenece;
    private String ventamen;
    private String  hcamp;
    private String  invfech;
    private String fechainven;
    private String invtotal;

    /**
     * Four fields named in capitals; Sugar ORM derives column names from field names, so renaming
     * any of them changes the stored columns.
     */
    private String PTOVC2552;
    private String PTOVC2553;
    private String PTOVC2554;
    private String ANCLA;
/**
 * status is the second field the empty constructor leaves null; it is the 33rd argument of the
 * full constructor, just before imagen.
 */
private String status;

    /**
     * Presetting 32 fields to "" means a record built this way reads as empty strings rather than
     * null, except status and imagen; Sugar ORM also needs this no-argument constructor to
     * instantiate loaded rows.
     */
    public DetallePOJO() {
        nombre = "";
        siven = "";
        ventaac = "";
        horario = "";
        dealer = "";
        region = "";
        plaza = "";
        formato = "";
        estado = "";
        ciudad  = "";
        poblacion = "";
        cuotamensual  = "";
        lider  = "";
        coordinador  = "";
        gerente  = "";
        direccion  = "";
        killer  = "";
        ultrah  = "";
        linea  = "";
        obso  = "";
        sim  = "";
        pendiente  = "";
        pertenece  = "";
        ventamen  = "";
        hcamp  = "";
        invfech  = "";
        fechainven = "";
        invtotal = "";
        PTOVC2552 = "";
        PTOVC2553 = "";
        PTOVC2554 = "";
        ANCLA = "";
    }

    // The imagen argument is stored like the others.
    public DetallePOJO(String nombre, String siven, String ventaac, String horario, String dealer, String region, String plaza, String formato, String estado, String ciudad, String poblacion, String cuotamensual, String lider, String coordinador, String gerente, String direccion, String killer, String ultrah, String linea, String obso, String sim, String pendiente, String pertenece, String ventamen, String hcamp, String invfech, String fechainven, String invtotal, String PTOVC2552, String PTOVC2553, String PTOVC2554, String ANCLA, String status, String imagen) {
        // Arguments are assigned one to one with no defaults, so passing null gives a null field,
        // unlike the empty constructor; only the last two are assigned in a different order from
        // the parameter list, imagen before status.
        this.nombre = nombre;
        this.siven = siven;
        this.ventaac = ventaac;
        this.horario = horario;
        this.dealer = dealer;
        this.region = region;
        this.plaza = plaza;
        this.formato = formato;
        this.estado = estado;
        this.ciudad = ciudad;
        this.poblacion = poblacion;
        this.cuotamensual = cuotamensual;
        this.lider = lider;
        this.coordinador = coordinador;
        this.gerente = gerente;
        this.direccion = direccion;
        this.killer = killer;
        this.ultrah = ultrah;
        this.linea = linea;
        this.obso = obso;
        this.sim = sim;
        this.pendiente = pendiente;
        this.pertenece = pertenece;
        this.ventamen = ventamen;
        this.hcamp = hcamp;
        this.invfech = invfech;
        this.fechainven = fechainven;
        this.invtotal = invtotal;
        this.PTOVC2552 = PTOVC2552;
        this.PTOVC2553 = PTOVC2553;
        this.PTOVC2554 = PTOVC2554;
        this.ANCLA = ANCLA;
        this.imagen = imagen;
        this.status = status;
    }

    /**
     * Like every accessor here, returns the raw string: "" when built empty and never set.
     */
    public String getPTOVC2552() {
        return PTOVC2552;
    }

    public void setPTOVC2552(String PTOVC2552) {
        this.PTOVC2552 = PTOVC2552;
    }

    public String getPTOVC2553() {
        return PTOVC2553;
    }

    public void setPTOVC2553(String PTOVC2553) {
        this.PTOVC2553 = PTOVC2553;
    }

    public String getPTOVC2554() {
        return PTOVC2554;
    }

    public void setPTOVC2554(String PTOVC2554) {
        this.PTOVC2554 = PTOVC2554;
    }

    public String getANCLA() {
        return ANCLA;
    }

    public void setANCLA(String ANCLA) {
        this.ANCLA = ANCLA;
    }

    /**
     * Returns null for a record built with the empty constructor until setStatus is called, since
     * that constructor skips status.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns null unless setImagen was called or an image was passed to the full constructor.
     */
    public String getImagen() {
        return imagen;
    }

    /**
     * Besides the full constructor, the only way to give imagen a non-null value.
     */
    public void setImagen(String imagen) {
        this.imagen = imagen;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getSiven() {
        return siven;
    }

    public void setSiven(String siven) {
        this.siven = siven;
    }

    /**
     * Values such as ventaac, cuotamensual, ventamen and invtotal are strings, so any arithmetic
     * needs parsing by the caller, which must also handle "" from a default-built record.
     */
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

    /**
     * region, plaza, estado, ciudad and poblacion are set separately, so a partial update through
     * these setters can leave them mismatched; the record itself does not cross-check them.
     */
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

    /**
     * lider, coordinador and gerente are independent strings; the class does not check that they
     * agree with one another.
     */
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

    /**
     * invfech and fechainven are separate strings; nothing here keeps them in step, so setting one
     * leaves the other unchanged.
     */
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

    /**
     * Setters store the reference given, including null, which replaces the "" default from the
     * empty constructor.
     */
    public void setInvtotal(String invtotal) {
        this.invtotal = invtotal;
    }
}
