/*
 * Shows each ModelosPOJO's serial in one TextView row and sizes that text by the screen class
 * stored under "Pantalla" in the "MyPrefs" preferences and by the text's length. The constructor
 * reads the screen class once. getView inflates a new row or reuses an old one. Its VistaBooleano
 * holder, kept as the view's tag, also remembers the layout's original size, so every bind can
 * start from that size before the size rules apply.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.ModelosPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterImei extends ArrayAdapter<ModelosPOJO> {
    private ArrayList<ModelosPOJO> list;
    private Context context;

    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Read only in the constructor, so a later change to the preference does not reach this
     * adapter; the default "" matches no branch in getView, leaving every row at the layout size.
     */
    private String tamaño;

    public AdapterImei(Context mContext, ArrayList<ModelosPOJO> lista) {
        super(mContext, R.layout.item_texto_control, lista);
        context = mContext;
        list = lista;
        SharedPreferences prefs =context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = prefs.getString("Pantalla", "");
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        VistaBooleano vista;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_texto_control, null);
            vista = new VistaBooleano();

            vista.imei = convertView.findViewById(R.id.textoControl);
            // Captured in pixels when the row is first inflated and before any setTextSize call,
            // so it is the layout's own size and not one set for an earlier item.
            vista.tamañoBase = vista.imei.getTextSize();

            convertView.setTag(vista);

        } else {
            vista = (VistaBooleano)convertView.getTag();
        }

        vista.imei.setText(list.get(position).getSerie());
        // Each row starts from the layout's text size, so "grandex", "extra" and "moto" rows of
        // 15 characters or fewer keep that size instead of one left from another row.
        vista.imei.setTextSize(TypedValue.COMPLEX_UNIT_PX, vista.tamañoBase);
        // The other setTextSize calls use scaled pixels; for example "standar" gives 14 for more
        // than 35 characters, 16 for 16 to 35 and 17 for 15 or fewer, while "grande" switches size
        // only above 29 characters.
        if(tamaño.equals("grandex")) {

            if (vista.imei.getText().length() > 15) {
                vista.imei.setTextSize(16);
            }
        }else if(tamaño.equals("grande")){
            if (vista.imei.getText().length() > 29) {
                vista.imei.setTextSize(17);
            }else{
                vista.imei.setTextSize(19);
            }
        }else if (tamaño.equals("chico")){
            if (vista.imei.getText().length() > 15) {
                vista.imei.setTextSize(15);
            }else{
                vista.imei.setTextSize(18);
            }
        }else if(tamaño.equals("standar")){
            if (vista.imei.getText().length() > 15) {
                if (vista.imei.getText().length() > 35) {
                    vista.imei.setTextSize(14);
                }else{
                    vista.imei.setTextSize(16);
                }
            }else{
                vista.imei.setTextSize(17);
            }
        }else if(tamaño.equals("extra")){
            if (vista.imei.getText().length() > 15) {
                if (vista.imei.getText().length() > 35) {
                    vista.imei.setTextSize(13);
                }else{
                    vista.imei.setTextSize(15);
                }
            }
        }else if(tamaño.equals("moto")){
            if (vista.imei.getText().length() > 15) {
                if (vista.imei.getText().length() > 35) {
                    vista.imei.setTextSize(13);
                }else{
                    vista.imei.setTextSize(15);
                }
            }
        }
        return convertView;
    }
    
    static class VistaBooleano{
        TextView imei;
        float tamañoBase;
    }
}
