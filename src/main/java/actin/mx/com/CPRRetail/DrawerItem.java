package actin.mx.com.CPRRetail;

/**
 * Holds a label and an image resource id for one drawer entry. Both fields can be changed through
 * the setters, and neither value is checked.
 */
public class DrawerItem {

    //VARIABLES DEL OBJETO.
    String ItemName;
    int imgResID;

    //METODO PARA INICIALIZAR EL OBJETO.
    public DrawerItem(String itemName, int imgResID) {
        super();
        this.ItemName = itemName;
        this.imgResID = imgResID;
    }

    //METODO PARA OBTENER EL NOMBRE DEL ITEM.
    public String getItemName() {
        return ItemName;
    }

    //METODO PARA ASIGNAR EL NOMBRE DEL ITEM.
    public void setItemName(String itemName) {
        ItemName = itemName;
    }

    //METODO OBTENER EL VALOR DE LA IMAGEN.
    public int getImgResID() {
        return imgResID;
    }

    //METODO PARA ASIGNAR EL VALOR DE LA IMAGEN.
    public void setImgResID(int imgResID) {
        this.imgResID = imgResID;
    }

}
