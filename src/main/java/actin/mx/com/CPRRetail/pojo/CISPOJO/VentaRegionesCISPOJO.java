package actin.mx.com.CPRRetail.pojo.CISPOJO;

/**
 * A row of the regions list; tipo T is the title row, N a normal row.
 */
public class VentaRegionesCISPOJO {

    private String region;
    private String alcance;
    private String tipo;
    private String fecha;

    public VentaRegionesCISPOJO(String region, String alcance, String tipo, String fecha) {
        this.region = region;
        this.alcance = alcance;
        this.tipo = tipo;
        this.fecha = fecha;
    }

    public String getRegion() {
        return region;
    }

    public String getAlcance() {
        return alcance;
    }

    public String getTipo() {
        return tipo;
    }

    public String getFecha() {
        return fecha;
    }
}
