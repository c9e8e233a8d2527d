/*
 * Groups four text values, primer, prepago, postpago and tipo, in memory only, because the class
 * does not extend SugarRecord and has no empty constructor. Values are kept exactly as passed.
 */
package actin.mx.com.CPRRetail.pojo.VistaCanalesPOJO;

public class VistaPOJO {
    private String primer;
    private String prepago;
    private String postpago;
    private String tipo;

    /**
     * The order here is prepago then postpago, the reverse of the constructor of VistaVentasPOJO.
     * Copying arguments between the two classes without swapping them would mix up the values.
     */
    public VistaPOJO(String primer, String prepago, String postpago, String tipo) {
        this.primer = primer;
        this.prepago = prepago;
        this.postpago = postpago;
        this.tipo = tipo;
    }

    public String getPrimer() {
        return primer;
    }

    public void setPrimer(String primer) {
        this.primer = primer;
    }

    public String getPrepago() {
        return prepago;
    }

    public void setPrepago(String prepago) {
        this.prepago = prepago;
    }

    public String getPostpago() {
        return postpago;
    }

    public void setPostpago(String postpago) {
        this.postpago = postpago;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }
}
