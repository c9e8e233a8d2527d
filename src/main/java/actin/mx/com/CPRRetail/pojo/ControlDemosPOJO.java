/*
 * Sugar ORM record pairing a marca with a urlimagen string; the URL is only stored here, never
 * fetched or checked.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class ControlDemosPOJO extends SugarRecord {
    private String marca;
    private String urlimagen;

    /**
     * Empty constructor needed by Sugar ORM to rebuild rows.
     */
    public ControlDemosPOJO(){

    }


    public ControlDemosPOJO(String marca, String urlimagen) {
        this.marca = marca;
        this.urlimagen = urlimagen;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getUrlimagen() {
        return urlimagen;
    }

    public void setUrlimagen(String urlimagen) {
        this.urlimagen = urlimagen;
    }
}
