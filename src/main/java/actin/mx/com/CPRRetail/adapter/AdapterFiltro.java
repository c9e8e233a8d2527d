/*
 * Binds filter options to rows with a name, a read-only checkbox that reflects the option's flag,
 * and a button shown only for options that have one. The button opens ConfCadena with a "Cadena"
 * extra when the option's name is BBR or ED, compared case-insensitively. The title font size
 * comes from the "Pantalla" value in the "MyPrefs" preferences, read once when the adapter is
 * built.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.ConfCadena;
import actin.mx.com.CPRRetail.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterFiltro extends ArrayAdapter<FiltroFPOJO> {

    Context context;
    ArrayList<FiltroFPOJO> list;
    /**
     * Read only in the constructor, so a later change of "Pantalla" shows only in a new adapter.
     */
    String tamaño;

    public static final String MyPREFERENCES = "MyPrefs" ;

    public AdapterFiltro(Context context, ArrayList<FiltroFPOJO> list){
        super(context, R.layout.item_op_filtro, list);
        this.context = context;
        this.list = list;

        SharedPreferences preferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = preferences.getString("Pantalla", "");
    }

    @Override
    public int getCount() {
        // Counts the same list that was passed to ArrayAdapter.
        return list.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VistaOpCiclo rowViewHolder;

        // New rows cache their three views on the tag. Recycled rows reuse them, so each state is
        // set again below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_op_filtro, null);
            rowViewHolder = new VistaOpCiclo();

            // Inicializar vistas
            rowViewHolder.titulo = convertView.findViewById(R.id.tituloComunicado);
            rowViewHolder.box = convertView.findViewById(R.id.chec);
            rowViewHolder.btn = convertView.findViewById(R.id.btnCadena);

            // Guardar vistas en memoria
            convertView.setTag(rowViewHolder);
        } else {
            rowViewHolder = (VistaOpCiclo) convertView.getTag();
        }

        FiltroFPOJO proveedorViewModel = getItem(position);
        // The box is not clickable and carries its item as its tag; here its checked state comes
        // only from isCheckBox.
        rowViewHolder.box.setTag(proveedorViewModel);

        // Asignar valores
        rowViewHolder.titulo.setText(list.get(position).getNombre());
        rowViewHolder.box.setChecked(list.get(position).isCheckBox());
        rowViewHolder.box.setClickable(false);

        // Captured on each bind, so the listener, which is also replaced on each bind, acts on
        // this row's current name.
        final String strNombre = list.get(position).getNombre();
        // The button is hidden when isBoton() is false and shown otherwise, so a recycled row
        // always matches its current item.
        if(!list.get(position).isBoton())
            rowViewHolder.btn.setVisibility(View.INVISIBLE);
        else
            rowViewHolder.btn.setVisibility(View.VISIBLE);
        rowViewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only BBR and ED start ConfCadena, and the extra is the upper-case code whatever
                // the case of the name. Any other name does nothing.
                if(strNombre.equalsIgnoreCase("BBR")){
                    Intent i = new Intent(getContext(), ConfCadena.class);
                    i.putExtra("Cadena", "BBR");
                    getContext().startActivity(i);
                }else if(strNombre.equalsIgnoreCase("ED")){
                    Intent i = new Intent(getContext(), ConfCadena.class);
                    i.putExtra("Cadena", "ED");
                    getContext().startActivity(i);
                }
            }
        });

        //Cambiar tamaño de letras
        if(tamaño.equals("grandex")){
            if(rowViewHolder.titulo.getText().length() > 15){
                rowViewHolder.titulo.setTextSize(15);
            }else {
                rowViewHolder.titulo.setTextSize(16);
            }
        }else if(tamaño.equals("grande")){
            if(rowViewHolder.titulo.getText().length() > 29){
                rowViewHolder.titulo.setTextSize(15);
            }else{
                rowViewHolder.titulo.setTextSize(17);
            }
        }else if(tamaño.equals("chico")) {
            if (rowViewHolder.titulo.getText().length() > 20) {
                rowViewHolder.titulo.setTextSize(13);
            } else {
                rowViewHolder.titulo.setTextSize(15);
            }
        }else if(tamaño.equals("standar")){
            if(rowViewHolder.titulo.getText().length() > 15){
                if(rowViewHolder.titulo.getText().length() > 35){
                    rowViewHolder.titulo.setTextSize(11);
                }else{
                    rowViewHolder.titulo.setTextSize(13);
                }
            }else {
                rowViewHolder.titulo.setTextSize(15);
            }
        }else if(tamaño.equals("extra")){
            if (rowViewHolder.titulo.getText().length() > 15){
                if(rowViewHolder.titulo.getText().length() > 35){
                    rowViewHolder.titulo.setTextSize(11);
                }else{
                    rowViewHolder.titulo.setTextSize(14);
                }
            }
        }
        return convertView;
    }

    /**
     * Row holder cached on the tag so findViewById runs only when a row is inflated.
     */
    static class VistaOpCiclo {
        TextView titulo;
        CheckBox box;
        ImageView btn;
    }
}
