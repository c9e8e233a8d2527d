/*
 * Sugar ORM record for one image entry. It holds an idindicador string, the integers idlista,
 * idfoto and numero, and the text fields base, baseenviar, tipo and resultado, each stored as its
 * own column next to the inherited row id.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class ImagenesPOJO extends SugarRecord {

    private String idindicador;
    /**
     * idlista is an int here, unlike the String idlista fields in other records of this package,
     * so lookups on it compare numbers rather than text.
     */
    private int idlista;
    private int idfoto;
    /**
     * base and baseenviar are separate strings that are set independently; this class does nothing
     * to keep them consistent with each other.
     */
    private String base;
    private String baseenviar;
    private String tipo;
    private int numero;
    private String resultado;

    /**
     * Sugar ORM calls this constructor when loading rows; before population the int fields are 0
     * and the strings are null.
     */
    public ImagenesPOJO(){}
    /**
     * The arguments are positional and three of them are ints, so swapping idlista, idfoto and
     * numero still compiles and silently stores the wrong values.
     */
    public ImagenesPOJO(String idindicador,
                        int idlista,
                        int idfoto,
                        String base,
                        String baseenviar,
                        String tipo,
                        int numero,
                        String resultado){
        this.idindicador = idindicador;
        this.idlista = idlista;
        this.idfoto = idfoto;
        this.base = base;
        this.baseenviar = baseenviar;
        this.tipo = tipo;
        this.numero = numero;
        this.resultado = resultado;
    }


    public String getIdindicador() {
        return idindicador;
    }

    public void setIdindicador(String idindicador) {
        this.idindicador = idindicador;
    }

    public int getIdlista() {
        return idlista;
    }

    public void setIdlista(int idlista) {
        this.idlista = idlista;
    }

    public int getIdfoto() {
        return idfoto;
    }

    public void setIdfoto(int idfoto) {
        this.idfoto = idfoto;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getBaseenviar() {
        return baseenviar;
    }

    public void setBaseenviar(String baseenviar) {
        this.baseenviar = baseenviar;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public int getNumero() {
        return numero;
    }

    public void setNumero(int numero) {
        this.numero = numero;
    }

    public String getResultado() {
        return resultado;
    }

    public void setResultado(String resultado) {
        this.resultado = resultado;
    }
}
