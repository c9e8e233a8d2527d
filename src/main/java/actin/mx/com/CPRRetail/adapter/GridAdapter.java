/*
 * Shows a grid of menu images, one per GridPOJO. Inflated cells are reused through a holder that
 * keeps the image view, so recycled cells skip the lookup.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.GridPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class GridAdapter extends ArrayAdapter<GridPOJO> {

    Context context;
    ArrayList<GridPOJO> gridPOJOs;

    public GridAdapter(Context context, ArrayList<GridPOJO> gridPOJOs){

        super(context, R.layout.item_menu_principal, gridPOJOs);
        this.context = context;
        this.gridPOJOs = gridPOJOs;
    }

    @Override
     public View getView(int position, View convertView, ViewGroup parent){
        VistaOpCiclo holderF;

        View vista = convertView;

        if(vista == null){

            vista = View.inflate(context, R.layout.item_menu_principal, null);

            holderF = new VistaOpCiclo();

            holderF.imagen = vista.findViewById(R.id.imagen_menu);

            vista.setTag(holderF);
        }else{

            holderF = (VistaOpCiclo) vista.getTag();

        }
        // getMenu supplies an image resource id. It is set on every bind, so a recycled cell never
        // keeps the previous item's image.
        holderF.imagen.setImageResource(gridPOJOs.get(position).getMenu());
        return vista;
    }

    static class VistaOpCiclo {
        ImageView imagen;

    }
}
