/*
 * Renders each MultiHorariosPOJO as a row with a title and a checkbox that mirrors the item's
 * isCheckBox flag. Inactive items get a grey background, a black title and a hidden checkbox;
 * active ones get a transparent background and white text. The title's text size depends on the
 * Pantalla preference, read once in the constructor, and on the title's length.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.MultiHorariosPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterHorariosMulti extends ArrayAdapter<MultiHorariosPOJO> {
    private static final String MyPREFERENCES = "MyPrefs";
    private ArrayList<MultiHorariosPOJO> multiPOJOs;
    private Context context;
    /**
     * The empty default matches no branch in getView, so text sizes are then never set and a
     * recycled row keeps whatever size it had.
     */
    private String tamaño;

    static class VistaOpCiclo {
        CheckBox box;
        TextView titulo;
        RelativeLayout conteneMulti;
        /**
         * Title size in pixels as inflated, taken before any setTextSize call so that the "extra"
         * case can restore it.
         */
        float tamañoBase;
    }

    public AdapterHorariosMulti(Context context, ArrayList<MultiHorariosPOJO> modelsArrayList) {
        super(context, R.layout.item_op_ciclo, modelsArrayList);
        this.context = context;
        multiPOJOs = modelsArrayList;
        SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = shared.getString("Pantalla", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VistaOpCiclo vistaOpCiclo;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_op_ciclo, null);
            vistaOpCiclo = new VistaOpCiclo();

            vistaOpCiclo.titulo = convertView.findViewById(R.id.tituloComunicado);
            vistaOpCiclo.tamañoBase = vistaOpCiclo.titulo.getTextSize();
            vistaOpCiclo.box = convertView.findViewById(R.id.chec);
            vistaOpCiclo.conteneMulti = convertView.findViewById(R.id.conteneMulti);

            convertView.setTag(vistaOpCiclo);
        } else {
            vistaOpCiclo = (VistaOpCiclo) convertView.getTag();
        }

        MultiHorariosPOJO multiPO = getItem(position);
        // The checkbox carries its item as a tag, so code that handles the box can find the model
        // behind it.
        vistaOpCiclo.box.setTag(multiPO);

        vistaOpCiclo.titulo.setText(multiPOJOs.get(position).getTitulo());
        vistaOpCiclo.box.setChecked(multiPOJOs.get(position).isCheckBox());
        // Not clickable, so the box shows the model's state and a direct tap does not toggle it.
        vistaOpCiclo.box.setClickable(false);

        if(!multiPOJOs.get(position).isActivo()){
            vistaOpCiclo.conteneMulti.setBackgroundColor(context.getResources().getColor(R.color.grisATT));
            vistaOpCiclo.titulo.setTextColor(context.getResources().getColor(R.color.negro));
            // INVISIBLE keeps the box's layout space, so the row layout does not shift between
            // active and inactive items.
            vistaOpCiclo.box.setVisibility(View.INVISIBLE);
        }else{
            vistaOpCiclo.conteneMulti.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            vistaOpCiclo.titulo.setTextColor(context.getResources().getColor(R.color.blanco));
            vistaOpCiclo.box.setVisibility(View.VISIBLE);
        }

        // A bare float size is in sp. Thresholds are title lengths: for example, grande with a
        // 30-character title gets 17sp, and with 29 or fewer gets 20sp.
        if(tamaño.equals("grandex")){
            if(vistaOpCiclo.titulo.getText().length() > 15){
                vistaOpCiclo.titulo.setTextSize(17);
            }else{
                vistaOpCiclo.titulo.setTextSize(20);
            }
        }else if(tamaño.equals("grande")){
            if(vistaOpCiclo.titulo.getText().length() > 29){
                vistaOpCiclo.titulo.setTextSize(17);
            }else{
                vistaOpCiclo.titulo.setTextSize(20);
            }
        }else if(tamaño.equals("chico")){
            if(vistaOpCiclo.titulo.getText().length() > 20){
                vistaOpCiclo.titulo.setTextSize(15);
            }else{
                vistaOpCiclo.titulo.setTextSize(18);
            }
        }else if(tamaño.equals("standar")){
            // "standar" has three bands: over 35 characters gets 14sp, 16 to 35 gets 16sp, and 15
            // or fewer gets 17sp.
            if(vistaOpCiclo.titulo.getText().length() > 15){
                if(vistaOpCiclo.titulo.getText().length() > 35){
                    vistaOpCiclo.titulo.setTextSize(14);
                }else{
                    vistaOpCiclo.titulo.setTextSize(16);
                }
            }else{
                vistaOpCiclo.titulo.setTextSize(17);
            }
        }else if(tamaño.equals("extra")){
            // For "extra", titles of 15 characters or fewer get the layout's own text size.
            if(vistaOpCiclo.titulo.getText().length() > 15){
                if(vistaOpCiclo.titulo.getText().length() > 35){
                    vistaOpCiclo.titulo.setTextSize(13);
                }else{
                    vistaOpCiclo.titulo.setTextSize(15);
                }
            }else{
                // tamañoBase is in pixels, so the unit must be COMPLEX_UNIT_PX. This also undoes a
                // smaller size left on a recycled row.
                vistaOpCiclo.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, vistaOpCiclo.tamañoBase);
            }
        }

        return convertView;
    }
}
