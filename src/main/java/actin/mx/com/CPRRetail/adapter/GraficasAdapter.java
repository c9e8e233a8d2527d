/*
 * Fills list rows from GraficasPOJON items, each row showing a title and a percentage. Enabled
 * items get the azulCL title color, and their percentage string is parsed, rounded to a whole
 * number and suffixed with "%". Other items get the negro color and the raw string. The text-size
 * setting is read once from the "MyPrefs" preferences, and every named setting resizes the title
 * by the same length bands.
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

public class GraficasAdapter extends ArrayAdapter<GraficasPOJON> {

    Context context;
    ArrayList<GraficasPOJON> list;
    String tamaño ;
    public static final String MyPREFERENCES = "MyPrefs" ;
    public GraficasAdapter(Context context, ArrayList<GraficasPOJON> list ) {
        super(context, R.layout.item_apertura, list);
        this.context = context;
        this.list = list;


        SharedPreferences preferences  = this.context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Read only at construction. An absent key gives the empty string, which falls to the
        // default branch and leaves the title size untouched.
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


        if(list.get(position).isHabilitado()){

            holderF.titulo.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            // The percentage must be a numeric string here, because Double.parseDouble throws on
            // null or other text. For "37.6", floor gives 37, the fraction rounds to 1, and the
            // row shows "38%".
            holderF.porcentaje.setText(redondearDecimales(Double.parseDouble( list.get(position).getPorcentaje()), 0) + "%");

        }else{

            holderF.titulo.setTextColor(getContext().getResources().getColor(R.color.negro));
            // Disabled items show the raw string, with no parsing and no "%" added.
            holderF.porcentaje.setText(list.get(position).getPorcentaje());

        }

        // Every named case uses the same bands: more than 29 characters gives 10 sp, 23 to 29
        // gives 12, and 22 or fewer gives 15. A value matching no case keeps whatever size the
        // view already has, which for a recycled row may come from an earlier binding.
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
        // Only the fractional part is scaled and rounded. With 0 decimals, 12.5 becomes 12 plus
        // round(0.5), which is 13, and -2.5 becomes -3 plus round(0.5), which is -2.
        parteEntera = Math.floor(resultado);
        resultado=(resultado-parteEntera)*Math.pow(10, numeroDecimales);
        resultado=Math.round(resultado);
        resultado=(resultado/Math.pow(10, numeroDecimales))+parteEntera;

        // The "%.0f" format drops any decimals kept above, so 3.14159 with 2 decimals first
        // becomes 3.14 and then prints as "3". The formatting follows the default locale.
        return String.format("%.0f", resultado);
    }
}
