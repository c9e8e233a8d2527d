/*
 * Renders CisVentasRegionesUsuarioPOJO rows in the item_alcance layout, each showing a component
 * name, a quota, a reach and an accumulated value. Rows of type "T" act as section headers, with
 * card_shape_h and azulCL text, while the rest use card_shape_hdark and white text. A "T" row with
 * an empty quota hides the quota and reach columns for itself and for every row below it up to the
 * next "T". Numeric quota and accumulated values are parsed as float and formatted for the default
 * locale; anything that does not parse is shown upper-cased as it is.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.CisVentasRegionesUsuarioPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class EjecutivoCisAdapter extends ArrayAdapter<CisVentasRegionesUsuarioPOJO> {
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Set from the nearest "T" row at or above the drawn position; it decides whether following
     * rows hide quota and reach.
     */
    private boolean ocultar=false;

    private ArrayList<CisVentasRegionesUsuarioPOJO> list;
    private Context context;
    private String tamaño;

    public EjecutivoCisAdapter(Context context, ArrayList<CisVentasRegionesUsuarioPOJO> list) {
        super(context, R.layout.item_alcance,list);
        this.context=context;
        this.list = list;

        SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = (shared.getString("Pantalla", ""));
    }

    public View getView(int position, View convertView, ViewGroup parent) {

           View view=convertView;
            final VistaBooleano elementos;

            // Each branch below sets visibility, background, color and text size explicitly,
            // because a recycled view still carries the previous row's styling.
            if(view==null){
                view=View.inflate(context, R.layout.item_alcance,null);
                elementos=new VistaBooleano();
                elementos.tvwComponente=view.findViewById(R.id.tvwComponente);
                elementos.tvwCuota=view.findViewById(R.id.tvwCuota);
                elementos.tvwAlcance=view.findViewById(R.id.tvwAlc);
                elementos.tvwAcumulado=view.findViewById(R.id.tvwAcum);
                elementos.conteneAlcance = view.findViewById(R.id.conteneAlcance);
                elementos.conteneCuota = view.findViewById(R.id.conteneCuota);


                view.setTag(elementos);
            }
            else{
                elementos =(VistaBooleano)view.getTag();
            }

        // ocultar is set on "T" rows and, for other rows, from the nearest "T" row above them,
        // so hiding does not depend on the order rows are drawn in.
        if(list.get(position).getTipo().equalsIgnoreCase("T"))
        {
            // Only an empty quota string hides the columns; a quota of "0" still shows them.
            if(list.get(position).getCuota().isEmpty())
            {
                ocultar=true;
                elementos.conteneAlcance.setVisibility(View.GONE);
                elementos.conteneCuota.setVisibility(View.GONE);
                elementos.tvwCuota.setVisibility(View.GONE);
                elementos.tvwAlcance.setVisibility(View.GONE);
            }
            else
            {
                ocultar=false;
                elementos.conteneAlcance.setVisibility(View.VISIBLE);
                elementos.conteneCuota.setVisibility(View.VISIBLE);
                elementos.tvwCuota.setVisibility(View.VISIBLE);
                elementos.tvwAlcance.setVisibility(View.VISIBLE);
            }

            elementos.tvwComponente.setBackgroundResource(R.drawable.card_shape_h);
            elementos.tvwCuota.setBackgroundResource(R.drawable.card_shape_h);
            elementos.tvwAlcance.setBackgroundResource(R.drawable.card_shape_h);
            elementos.tvwAcumulado.setBackgroundResource(R.drawable.card_shape_h);
            // Header rows draw the accumulated value at 11 sp, while data rows reset it to 14 sp
            // further down.
            elementos.tvwAcumulado.setTextSize(11);

            elementos.tvwComponente.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            elementos.tvwCuota.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            elementos.tvwAlcance.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            elementos.tvwAcumulado.setTextColor(getContext().getResources().getColor(R.color.azulCL));
        }
        else
        {
            ocultar=false;
            // Example: rows 0 "T" with quota "", 1 data, 2 "T" with quota "500", 3 data; the scan
            // hides the columns on row 1 and shows them on row 3. Rows with no "T" above them stay
            // visible.
            for(int i=position-1;i>=0;i--)
            {
                if(list.get(i).getTipo().equalsIgnoreCase("T"))
                {
                    ocultar=list.get(i).getCuota().isEmpty();
                    break;
                }
            }
            if(ocultar)
            {
                elementos.conteneAlcance.setVisibility(View.GONE);
                elementos.conteneCuota.setVisibility(View.GONE);
                elementos.tvwCuota.setVisibility(View.GONE);
                elementos.tvwAlcance.setVisibility(View.GONE);
            }
            else
            {
                elementos.conteneAlcance.setVisibility(View.VISIBLE);
                elementos.conteneCuota.setVisibility(View.VISIBLE);
                elementos.tvwCuota.setVisibility(View.VISIBLE);
                elementos.tvwAlcance.setVisibility(View.VISIBLE);
            }
            elementos.tvwComponente.setBackgroundResource(R.drawable.card_shape_hdark);
            elementos.tvwCuota.setBackgroundResource(R.drawable.card_shape_hdark);
            elementos.tvwAlcance.setBackgroundResource(R.drawable.card_shape_hdark);
            elementos.tvwAcumulado.setBackgroundResource(R.drawable.card_shape_hdark);

            elementos.tvwComponente.setTextColor(getContext().getResources().getColor(R.color.blanco));
            elementos.tvwCuota.setTextColor(getContext().getResources().getColor(R.color.blanco));
            elementos.tvwAlcance.setTextColor(getContext().getResources().getColor(R.color.blanco));
            elementos.tvwAcumulado.setTextColor(getContext().getResources().getColor(R.color.blanco));
            elementos.tvwAcumulado.setTextSize(14);
        }

        elementos.tvwComponente.setText(list.get(position).getProductos().toUpperCase());
        try
        {
            // "1234.5" becomes "1,234.5" in a locale that groups with commas; non-numeric or empty
            // text throws, and the catch shows the raw text instead.
            float parsedValueAcu = Float.parseFloat(list.get(position).getCuota().toUpperCase());
            String formattedValueVentaAcu = NumberFormat.getNumberInstance(Locale.getDefault()).format(parsedValueAcu);
            elementos.tvwCuota.setText(formattedValueVentaAcu);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            elementos.tvwCuota.setText(list.get(position).getCuota().toUpperCase());
        }

        // Position 0 is shown without a "%" suffix, while any other row turns "85" into "85%".
        if(position!=0)
        {elementos.tvwAlcance.setText(list.get(position).getAlcance().toUpperCase()+"%");}
        else{elementos.tvwAlcance.setText(list.get(position).getAlcance().toUpperCase());}
        try
        {
            // Uses the same parse-or-raw fallback as the quota, applied to the accumulated value.
            float parsedValueAc = Float.parseFloat(list.get(position).getAcumulado().toUpperCase());
            String formattedValueVentaAc = NumberFormat.getNumberInstance(Locale.getDefault()).format(parsedValueAc);
            elementos.tvwAcumulado.setText(formattedValueVentaAc);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            elementos.tvwAcumulado.setText(list.get(position).getAcumulado().toUpperCase());
        }
        return view;
    }

    /**
     * Holds the row's four text cells and the two containers that are hidden together with the
     * quota and reach.
     */
    static class VistaBooleano {

        TextView tvwComponente,tvwCuota,tvwAlcance,tvwAcumulado;
        RelativeLayout conteneAlcance,conteneCuota;
    }

}
