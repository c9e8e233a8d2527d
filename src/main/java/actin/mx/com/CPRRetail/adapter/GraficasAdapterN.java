/*
 * Fills list rows from GraficasPOJON items, each row showing the item's name and its percentage.
 * Enabled items get the azulCL title color and a percentage that is parsed, rounded to a whole
 * number and suffixed with "%". Other items get the negro color and the raw string. The text-size
 * setting is read once from the "MyPrefs" preferences, and the title's size is chosen from the
 * name's length after the name is set.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.GraficasPOJON;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class GraficasAdapterN extends ArrayAdapter<GraficasPOJON> {

    Context context;
    ArrayList<GraficasPOJON> list;
    String tamaño ;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public GraficasAdapterN(Context context, ArrayList<GraficasPOJON> list ) {
        super(context, R.layout.item_apertura, list);
        this.context = context;
        this.list = list;


        SharedPreferences preferences  = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read only at construction. An absent key gives the empty string, which reaches the
        // default branch and changes no size.
        tamaño = preferences.getString("Pantalla","");
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        View vista = convertView;
        VistaBooleano holderF;

        if(vista == null){


                // The holder keeps both looked-up views with the row, so recycled rows skip
                // findViewById.
                holderF = new VistaBooleano();

                vista = View.inflate(context, R.layout.item_apertura, null);

                holderF.titulo = vista.findViewById(R.id.titulo);
                holderF.porcentaje = vista.findViewById(R.id.nomCoor);


                vista.setTag(holderF);
            }else{
                holderF = (VistaBooleano) vista.getTag();
            }
            // Set before the size checks below, since those checks measure the title's current
            // text.
            holderF.titulo.setText(list.get(position).getNombre());

        if(list.get(position).isHabilitado()){

            holderF.titulo.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            // Enabled items need a numeric percentage string, because Double.parseDouble throws on
            // null or other text. For example, "37.6" is shown as "38%".
            holderF.porcentaje.setText(redondearDecimales(Double.parseDouble( list.get(position).getPorcentaje()), 0) + "%");

        }else{

            holderF.titulo.setTextColor(getContext().getResources().getColor(R.color.negro));
            // Disabled items show the stored string unchanged, without a "%" suffix.
            holderF.porcentaje.setText(list.get(position).getPorcentaje());
        }

        // Every named setting uses the same bands: a 30-character name gets 10 sp, a 25-character
        // one gets 12, and a 22-character one gets 15. Any other value keeps the size the view
        // already has, including one set in an earlier binding of a recycled row.
        switch (tamaño){

            case "chico":
                if(holderF.titulo.getText().length() > 29){

                    holderF.titulo.setTextSize(10);

                }else if(holderF.titulo.getText().length() > 22){

                    holderF.titulo.setTextSize(12);

                }else {
                    holderF.titulo.setTextSize(15);
                }
                break;
            case "standar":
                if(holderF.titulo.getText().length() > 29){

                    holderF.titulo.setTextSize(10);

                }else if(holderF.titulo.getText().length() > 22){

                    holderF.titulo.setTextSize(12);

                }else {
                    holderF.titulo.setTextSize(15);
                }
                break;
            case "moto":
                if(holderF.titulo.getText().length() > 29){

                    holderF.titulo.setTextSize(10);

                }else if(holderF.titulo.getText().length() > 22){

                    holderF.titulo.setTextSize(12);

                }else {
                    holderF.titulo.setTextSize(15);
                }
                break;
            case "extra":
                if(holderF.titulo.getText().length() > 29){

                    holderF.titulo.setTextSize(10);

                }else if(holderF.titulo.getText().length() > 22){

                    holderF.titulo.setTextSize(12);

                }else {
                    holderF.titulo.setTextSize(15);
                }
                break;
            case "grandex":
                // Debug log only; the sizing is the same as in the other cases.
                Log.d("Mensaje", "Tamaño grande de letra");
                if(holderF.titulo.getText().length() > 29){

                    holderF.titulo.setTextSize(10);

                }else if(holderF.titulo.getText().length() > 22){

                    holderF.titulo.setTextSize(12);

                }else {
                    holderF.titulo.setTextSize(15);
                }
                break;
            case "grande":
                if(holderF.titulo.getText().length() > 29){

                    holderF.titulo.setTextSize(10);

                }else if(holderF.titulo.getText().length() > 22){

                    holderF.titulo.setTextSize(12);

                }else {
                    holderF.titulo.setTextSize(15);
                }
                break;
            default:

                break;
        }


        return vista;
    }
    static class VistaBooleano {
        TextView titulo;
        TextView porcentaje;

    }

    // Rounds the fractional part to the given decimals, then formats without decimals
    private String redondearDecimales(double valorInicial, int numeroDecimales){
        double parteEntera, resultado;
        resultado = valorInicial;
        // Only the fraction is scaled and rounded. With 0 decimals, 99.5 becomes 99 plus
        // round(0.5), which is 100, and 99.4 stays 99.
        parteEntera = Math.floor(resultado);
        resultado=(resultado-parteEntera)*Math.pow(10, numeroDecimales);
        resultado=Math.round(resultado);
        resultado=(resultado/Math.pow(10, numeroDecimales))+parteEntera;

        // "%.0f" prints no decimals whatever numeroDecimales was, and it follows the default
        // locale.
        return String.format("%.0f", resultado);
    }
}
