/*
 * Binds a list of FaltantesPOJO items to rows of the item_texto_control layout, showing each
 * item's getModelo() text in one TextView. The constructor reads the "Pantalla" string from the
 * "MyPrefs" preferences once. getView uses that value and the length of the bound text to pick a
 * font size for the row. Rows are recycled through a VistaModelo holder kept in the view's tag.
 * The holder also remembers the layout's original text size, so that size can be restored when a
 * row is reused.
 */
package actin.mx.com.CPRRetail.adapter.AdapterFaltantes;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.FaltantesPOJO.FaltantesPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Modelo del adapter para mostrar la lista de modelos registrados para faltantes
 */

public class AdapterFaltante extends ArrayAdapter<FaltantesPOJO> {
    private Context context;
    private ArrayList<FaltantesPOJO> list;
    private static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Read only in the constructor, so a later change to the "Pantalla" preference reaches only
     * adapters created afterwards.
     */
    private String tamaño;
    public AdapterFaltante(Context context, ArrayList<FaltantesPOJO> list) {
        super(context, R.layout.item_texto_control, list);

        this.context = context;
        // Same list handed to the superclass, which supplies the row count; getView reads the
        // items from this field.
        this.list = list;
        SharedPreferences sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño=sharedpreferences.getString("Pantalla","");

    }

    /**
     * Row holder stored as the view tag, so findViewById runs only when a row is first inflated.
     */
    static class VistaModelo {
        TextView modelo;
        float tamañoTexto;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final VistaModelo modelosPreguntas;

        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_texto_control, null);
            modelosPreguntas = new VistaModelo();
            modelosPreguntas.modelo = convertView.findViewById(R.id.textoControl);
            // Captured before any setTextSize call, because reading getTextSize on a recycled row
            // would return whatever size the previous binding set.
            modelosPreguntas.tamañoTexto = modelosPreguntas.modelo.getTextSize();
            convertView.setTag(modelosPreguntas);
        } else {
            modelosPreguntas = (VistaModelo) convertView.getTag();
        }

        modelosPreguntas.modelo.setText(list.get(position).getModelo());
        // Sizes are in scaled pixels. In "grandex", "extra" and "moto", short text goes back to
        // the layout's own text size.
        if(tamaño.equals("grandex")){
            if( modelosPreguntas.modelo.getText().length() > 15){
              modelosPreguntas.modelo.setTextSize(16);
            }else{
                modelosPreguntas.modelo.setTextSize(TypedValue.COMPLEX_UNIT_PX, modelosPreguntas.tamañoTexto);
            }
        }else if(tamaño.equals("grande")) {
            if( modelosPreguntas.modelo.getText().length() > 29){
                modelosPreguntas.modelo.setTextSize(17);
            }else{
                modelosPreguntas.modelo.setTextSize(19);
            }
        }else if(tamaño.equals("chico")){
            if( modelosPreguntas.modelo.getText().length() > 15){
                modelosPreguntas.modelo.setTextSize(15);
            }else{
                modelosPreguntas.modelo.setTextSize(18);
            }
        }else if(tamaño.equals("standar")){
            if( modelosPreguntas.modelo.getText().length() > 15){
                if( modelosPreguntas.modelo.getText().length() > 35){
                    modelosPreguntas.modelo.setTextSize(14);
                }else{
                    modelosPreguntas.modelo.setTextSize(16);
                }
            }else{
                modelosPreguntas.modelo.setTextSize(17);
            }
        }else if(tamaño.equals("extra")){
            if( modelosPreguntas.modelo.getText().length() > 15){
                if( modelosPreguntas.modelo.getText().length() > 35){
                    modelosPreguntas.modelo.setTextSize(13);
                }else{
                    modelosPreguntas.modelo.setTextSize(15);
                }
            }else{
                modelosPreguntas.modelo.setTextSize(TypedValue.COMPLEX_UNIT_PX, modelosPreguntas.tamañoTexto);
            }
        }else if(tamaño.equals("moto")){
            if( modelosPreguntas.modelo.getText().length() > 15){
                if( modelosPreguntas.modelo.getText().length() > 35){
                    modelosPreguntas.modelo.setTextSize(13);
                }else{
                    modelosPreguntas.modelo.setTextSize(15);
                }
            }else{
                modelosPreguntas.modelo.setTextSize(TypedValue.COMPLEX_UNIT_PX, modelosPreguntas.tamañoTexto);
            }
        }

        return convertView;
    }

}
