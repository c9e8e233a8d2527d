/*
 * Lists DetallesPOJO entries as executive rows using item_ejecutivo, and reuses recycled views
 * through a holder kept in the view tag. The row whose name matches the ID saved under "ATTUID" is
 * drawn in the azul color and every other row in negro. Each bind first restores the title to the
 * size the layout had when it was inflated. It then applies the text-size rule for the "Pantalla"
 * screen class read in the constructor and the length of the title.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.DetallesPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class EjecutivoAdapter extends ArrayAdapter<DetallesPOJO> {
    private static final String MyPREFERENCES ="MyPrefs";

    private ArrayList<DetallesPOJO> list;
    private Context context;
    private String tamaño;
    /**
     * The saved ID is read on each getView, so a changed ID shows on the next redraw without
     * rebuilding the adapter.
     */
    private SharedPreferences attuidShared;

    public EjecutivoAdapter(Context context, ArrayList<DetallesPOJO> list) {
        super(context, R.layout.item_ejecutivo,list);
        this.context=context;
        this.list = list;
        attuidShared = context.getSharedPreferences("ATTUID",Context.MODE_PRIVATE);
        SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = (shared.getString("Pantalla", ""));
    }

    public View getView(int position, View convertView, ViewGroup parent) {

           View view=convertView;
            final VistaBooleano elementos;

            if(view==null){
                view=View.inflate(context, R.layout.item_ejecutivo,null);
                elementos=new VistaBooleano();
                elementos.titulo=view.findViewById(R.id.titulo);
                // Captured before any setTextSize call, so it holds the layout's own size;
                // getTextSize reports pixels, which is why the restore below uses COMPLEX_UNIT_PX.
                elementos.tamañoBase = elementos.titulo.getTextSize();
                elementos.desc=view.findViewById(R.id.descri);
                elementos.fondo = view.findViewById(R.id.fondoReInd);

                view.setTag(elementos);
            }
            else{
                // A recycled row keeps its previous color and size, so color, text, background and
                // size are all set again below on every path.
                elementos =(VistaBooleano)view.getTag();
            }


        // When no ID is saved, the "" default matches only a row whose name is empty.
        if(attuidShared.getString("ATTUID","").equalsIgnoreCase(list.get(position).getNombre()))
        {
            elementos.titulo.setTextColor(context.getResources().getColor(R.color.azul));
        }
        else
        {
            elementos.titulo.setTextColor(context.getResources().getColor(R.color.negro));
        }
                elementos.titulo.setText(list.get(position).getNombre());
                elementos.desc.setText(list.get(position).getDescripcion());
                elementos.fondo.setBackgroundResource(R.drawable.card_shape_normal);
            // Each row starts from the layout's text size, so "grandex", "extra" and "moto" short
            // titles keep that size instead of one left from another row.
            elementos.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, elementos.tamañoBase);
            // Example: under "chico", a 20-character title gets 15 sp and a 10-character title
            // gets 18 sp; a class matching no branch keeps the restored base size.
            if (tamaño.equals("grandex"))
            {
                if( elementos.titulo.getText().length()>15) {
                    elementos.titulo.setTextSize(15);
                }
            }
            else if (tamaño.equals("grande"))
            {
                if(elementos.titulo.getText().length()>29)
                {elementos.titulo.setTextSize(17);}
                else{
                    elementos.titulo.setTextSize(19);}
            }
            else if (tamaño.equals("chico"))
            {
                if(elementos.titulo.getText().length()>15)
                {elementos.titulo.setTextSize(15);}
                else{
                    elementos.titulo.setTextSize(18);}
            }
            else if (tamaño.equals("standar"))
            {
                if( elementos.titulo.getText().length()>15) {
                    if(elementos.titulo.getText().length()>35)
                    {   elementos.titulo.setTextSize(14);}
                    else {
                        elementos.titulo.setTextSize(16);}
                }
                else{
                    elementos.titulo.setTextSize(17);}
            }
            else if (tamaño.equals("extra"))
            {
                if( elementos.titulo.getText().length()>15) {
                    if(elementos.titulo.getText().length()>35)
                    {   elementos.titulo.setTextSize(13);}
                    else {
                        elementos.titulo.setTextSize(15);}
                }
            }
            else if (tamaño.equals("moto"))
            {
                if( elementos.titulo.getText().length()>15) {
                    if(elementos.titulo.getText().length()>35)
                    {   elementos.titulo.setTextSize(13);}
                    else {
                        elementos.titulo.setTextSize(15);}
                }
            }
        return view;
    }

    static class VistaBooleano {
        TextView  titulo,desc;
        LinearLayout fondo;
        /**
         * Original title size in pixels, taken once per inflated view.
         */
        float tamañoBase;
    }
}
