/*
 * Fills list rows from filter items, each row showing the item's name beside a checkbox that
 * mirrors the item's checked flag. The constructor reads a text-size setting once from the
 * "MyPrefs" shared preferences. getView reuses inflated rows through a holder and binds the item.
 * It then restores the title to the size captured when the row was first inflated, and picks an sp
 * size from that setting and the title's length.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.FiltroAPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class FiltroAAdapter extends ArrayAdapter<FiltroAPOJO>{
    Context context;
    ArrayList<FiltroAPOJO> list;
    public static final String MyPREFERENCES = "MyPrefs" ;
    String tamaño ;
    public FiltroAAdapter(Context context, ArrayList<FiltroAPOJO> list) {
        super(context, R.layout.item_op_ciclo_filtro, list);
        this.context = context;
        this.list = list;

        SharedPreferences preferences  = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read only here, so a later change to the "Pantalla" setting reaches rows only through a
        // newly built adapter. A missing key gives the empty string, which matches no case below
        // and leaves every title at its layout size.
        tamaño = preferences.getString("Pantalla","");

    }


    @Override
    public int getCount() {
        // Counts the same list handed to the superclass, so getItem and list.get address the same
        // items.
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VistaOpCiclo holderF;

        View vista = convertView;

        if(vista == null){

            vista = View.inflate(context, R.layout.item_op_ciclo_filtro, null);

            holderF = new VistaOpCiclo();

            holderF.titulo = vista.findViewById(R.id.tituloComunicado);
            // Taken in pixels before any resizing, so it is the layout's own size, which is why it
            // is restored with COMPLEX_UNIT_PX.
            holderF.tamañoBase = holderF.titulo.getTextSize();
            holderF.box = vista.findViewById(R.id.chec);

            vista.setTag(holderF);
        }else{

            holderF = (VistaOpCiclo) vista.getTag();

        }

        FiltroAPOJO filtroPOJO = getItem(position);
        // The row's item rides on the checkbox tag, so code that holds only the checkbox can reach
        // the item it shows.
        holderF.box.setTag(filtroPOJO);


        holderF.titulo.setText(list.get(position).getNombre());
        holderF.box.setChecked(list.get(position).isCheckBox());
        // The checkbox ignores taps, so its state changes only when the item's flag changes and
        // the row is bound again.
        holderF.box.setClickable(false);

        // Sizes are in sp and chosen by title length. Under "standar", a 20-character title gets
        // 13 and a 40-character one gets 11. Each row starts from the layout's text size, so under
        // "extra", titles of 15 characters or fewer keep that size instead of one from another row.
        holderF.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, holderF.tamañoBase);
        switch (tamaño){
            case "standar":
                if(holderF.titulo.getText().length() > 15){

                    if(holderF.titulo.getText().length() > 35){
                        holderF.titulo.setTextSize(11);
                    }else {
                        holderF.titulo.setTextSize(13);
                    }

                }else {
                    holderF.titulo.setTextSize(15);
                }

                break;
            case "grande":
                // A 30-character title gets 15 and a 29-character one gets 17.
                if(holderF.titulo.getText().length() > 29){
                    holderF.titulo.setTextSize(15);
                }else {
                    holderF.titulo.setTextSize(17);
                }
                break;
            case "chico":

                // A 21-character title gets 13 and a 20-character one gets 15.
                if(holderF.titulo.getText().length() > 20){

                    holderF.titulo.setTextSize(13);

                }else {
                    holderF.titulo.setTextSize(15);

                }

                break;
            case "extra":
                if(holderF.titulo.getText().length() > 15){

                    if(holderF.titulo.getText().length() > 35){
                        holderF.titulo.setTextSize(11);
                    }else {
                        holderF.titulo.setTextSize(14);
                    }
                }
                break;
            case "grandex":
                // A 16-character title gets 15 and a 15-character one gets 17.
                if(holderF.titulo.getText().length() > 15){
                    holderF.titulo.setTextSize(15);
                }else {
                    holderF.titulo.setTextSize(17);
                }
                break;
        }


        return vista;
    }

    static class VistaOpCiclo {
        TextView titulo;
        CheckBox box;
        float tamañoBase;

    }
}
