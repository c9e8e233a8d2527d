/*
 * Binds FiltroPOJO items to list rows, each showing the item's name beside a checkbox that
 * reflects its checked flag. The constructor reads the text-size setting once from the "MyPrefs"
 * preferences. getView reuses inflated rows through a holder and restores the title to its layout
 * size. It then sets an sp size chosen from that setting and the title's length.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.FiltroPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class FiltroAdapter extends ArrayAdapter<FiltroPOJO> {
    Context context;
    ArrayList<FiltroPOJO> list;
    public static final String MyPREFERENCES = "MyPrefs" ;
    String tamaño ;
    public FiltroAdapter(Context context, ArrayList<FiltroPOJO> list) {
        super(context, R.layout.item_op_ciclo_filtro, list);
        this.context = context;
        this.list = list;

        SharedPreferences preferences  = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read once. An absent key yields the empty string, which matches none of the branches and
        // keeps the layout size.
        tamaño = preferences.getString("Pantalla","");

    }


    @Override
    public int getCount() {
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
            // The layout's pixel size, captured once per inflated row before any resizing.
            holderF.tamañoBase = holderF.titulo.getTextSize();
            holderF.box = vista.findViewById(R.id.chec);

            vista.setTag(holderF);
        }else{

            holderF = (VistaOpCiclo) vista.getTag();

        }

        FiltroPOJO filtroPOJO = getItem(position);
        // Tags the checkbox with its row's item, so code holding only the checkbox can find the
        // item.
        holderF.box.setTag(filtroPOJO);


        holderF.titulo.setText(list.get(position).getNombre());
        holderF.box.setChecked(list.get(position).isCheckBox());
        // Taps on the checkbox do nothing, and its checked state is set from the item on each
        // bind.
        holderF.box.setClickable(false);

        // Sizes in sp depend on title length. Under "grande", a 25-character title gets 20 and a
        // 30-character one gets 17. Each row starts from the layout's text size, so under "extra",
        // titles of 15 characters or fewer keep that size instead of one from another row.
        holderF.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, holderF.tamañoBase);
        if(tamaño.equals("grandex")){

            // Under "grandex", a 16-character title gets 17 and a 15-character one gets 20.
            if(holderF.titulo.getText().length() > 15){

                holderF.titulo.setTextSize(17);

            }else {

                holderF.titulo.setTextSize(20);

            }
        }else if(tamaño.equals("grande")){

            if(holderF.titulo.getText().length() > 29){

                holderF.titulo.setTextSize(17);

            }else {

                holderF.titulo.setTextSize(20);

            }

        }else if(tamaño.equals("chico")){

            // A 21-character title gets 15 and a 20-character one gets 18.
            if(holderF.titulo.getText().length() > 20){

                holderF.titulo.setTextSize(15);

            }else {

                holderF.titulo.setTextSize(18);

            }

        }else if(tamaño.equals("standar")){

            // Three bands apply: up to 15 characters gets 17, 16 to 35 gets 16, and 36 or more
            // gets 14.
            if(holderF.titulo.getText().length() > 15){

                if(holderF.titulo.getText().length() > 35){

                    holderF.titulo.setTextSize(14);

                }else {

                    holderF.titulo.setTextSize(16);
                }

            }else{

               holderF.titulo.setTextSize(17);
            }

        }else if(tamaño.equals("extra")){

            if(holderF.titulo.getText().length() > 15){

                if(holderF.titulo.getText().length() > 35){

                    holderF.titulo.setTextSize(13);

                }else {

                    holderF.titulo.setTextSize(15);
                }

            }
        }
        return vista;
    }

    static class VistaOpCiclo {
        TextView titulo;
        CheckBox box;
        float tamañoBase;

    }
}
