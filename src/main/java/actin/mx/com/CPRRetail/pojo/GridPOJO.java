package actin.mx.com.CPRRetail.pojo;

/**
 * A grid menu item (drawable id).
 */
public class GridPOJO {

    private int menu;

    public int getMenu() {
        return menu;
    }
}
