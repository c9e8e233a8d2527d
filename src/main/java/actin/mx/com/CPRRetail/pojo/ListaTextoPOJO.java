package actin.mx.com.CPRRetail.pojo;

/**
 * Plain pair of title and answer with no persistence and no no-argument constructor.
 */
public class ListaTextoPOJO {

    private String tituloDato;
    private String respuesta;

    public ListaTextoPOJO(String tituloDato, String respuesta){
        this.tituloDato = tituloDato;
        this.respuesta = respuesta;
    }

    public String getTituloDato() {
        return tituloDato;
    }

    public void setTituloDato(String tituloDato) {
        this.tituloDato = tituloDato;
    }

    public String getRespuesta() {
        return respuesta;
    }

    public void setRespuesta(String respuesta) {
        this.respuesta = respuesta;
    }
}
