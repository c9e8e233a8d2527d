/*
 * Sugar ORM record storing a url string and a tipogps string per row, with plain accessors and no
 * validation of either.
 */
package actin.mx.com.CPRRetail.pojo;

import com.orm.SugarRecord;

public class CoordenadasPOJO extends SugarRecord {
        private String url;
        private String tipogps;

    /**
     * Used by the ORM when loading saved rows.
     */
    public CoordenadasPOJO() {
    }

    public CoordenadasPOJO(String url, String tipogps) {
        this.url = url;
        this.tipogps = tipogps;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTipogps() {
        return tipogps;
    }

    public void setTipogps(String tipogps) {
        this.tipogps = tipogps;
    }
}
