/*
 * Binds follow-up records to list rows and shows one of three layouts depending on each record's
 * state. It then sets the title font size from the title's length and the "Pantalla" value in the
 * "MyPrefs" preferences. getView reuses each row's view holder and fills the title, value and time
 * texts. It measures the title only after setting it, so the size switch sees the new text. A
 * helper rounds a percentage string to a whole number for one of the layouts.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsDatosPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorSeguimiento extends ArrayAdapter<EbsDatosPOJO> {

    private final Context context;
    /**
     * This is the same list handed to ArrayAdapter, so getView indexes exactly the items the
     * adapter counts.
     */
    private final ArrayList<EbsDatosPOJO> list;

    private static final String MySETTINGS = "MyPrefs";
    /**
     * The "Pantalla" value is read on every getView, so a changed value takes effect the next time
     * rows are bound.
     */
    private final SharedPreferences sharedSettings;

    public AdaptadorSeguimiento(Context context, ArrayList<EbsDatosPOJO> list) {
        super(context, R.layout.ebs_item_lista, list);
        this.context = context;
        this.list = list;

        sharedSettings = context.getSharedPreferences(MySETTINGS, Context.MODE_PRIVATE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        VistaBooleano vista;

        // A null convertView means a new row, so its three TextViews are cached in a holder on its
        // tag. A recycled row reuses that holder, so every view state must be set again below.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ebs_item_lista, null);
            vista = new VistaBooleano();

            // Instanciar vistas
            vista.titulo = convertView.findViewById(R.id.tvTitulo);
            vista.porcentaje = convertView.findViewById(R.id.tvDato);
            vista.tvInHora = convertView.findViewById(R.id.tvInHora);

            // Guardar vistas en memoria
            convertView.setTag(vista);
        } else {
            vista = (VistaBooleano) convertView.getTag();
        }

        // Disabled records show the name in blue. Level "7" shows a rounded percentage and hides
        // the time; other levels show the check-in time and monthly visits. Enabled records show
        // the date in black, with the hour and checklist. Colour and time visibility are set on
        // every path, so a recycled row never keeps the previous item's state.
        if(!list.get(position).isHabilitado()){
            vista.titulo.setTextColor(getContext().getResources().getColor(R.color.azulCL));
            if (list.get(position).getNivelsub().equalsIgnoreCase("7")) {
                vista.titulo.setText(list.get(position).getNombre());
                vista.tvInHora.setVisibility(View.GONE);
                // getPorcentaje must parse as a double; for example "45.6" becomes "46%". A null
                // or non-numeric value throws.
                vista.porcentaje.setText(redondearDecimales(Double.parseDouble(list.get(position).getPorcentaje()), 0)+"%");
            }else {
                vista.titulo.setText(list.get(position).getNombre());
                vista.tvInHora.setVisibility(View.VISIBLE);
                vista.tvInHora.setText(list.get(position).getCheckin());
                vista.porcentaje.setText(list.get(position).getVisitasmes());
            }
        }else{
            vista.titulo.setTextColor(getContext().getResources().getColor(R.color.negro));
            vista.tvInHora.setVisibility(View.VISIBLE);
            vista.tvInHora.setText(list.get(position).getHora());
            vista.porcentaje.setText(list.get(position).getChecklist());
            vista.titulo.setText(list.get(position).getFecha());
        }

        // This runs after the title text is set, so the length measured is the new one. A missing
        // or unknown "Pantalla" value matches no case and sets no size.
        switch (sharedSettings.getString("Pantalla", "")){
            case "standar":
            case "moto":
                if(vista.titulo.getText().length() > 15) {
                    // 16 to 35 characters give 16, 36 to 38 give 14 and 39 or more give 13.
                    if (vista.titulo.getText().length() > 35  && vista.titulo.getText().length() < 39) {
                        vista.titulo.setTextSize(14);
                    }else if(vista.titulo.getText().length() >= 39){
                        vista.titulo.setTextSize(13);
                    }else{
                        vista.titulo.setTextSize(16);
                    }
                }else{
                    vista.titulo.setTextSize(17);
                }
                break;
            // chico: up to 20 characters get 19, 21 to 29 get 15, and 30 or more get 14.
            case "chico":
                if (vista.titulo.getText().length() > 20 && vista.titulo.getText().length() < 30) {
                    vista.titulo.setTextSize(15);
                }else if(vista.titulo.getText().length() >= 30){
                    vista.titulo.setTextSize(14);
                }else{
                    vista.titulo.setTextSize(19);
                }
                break;
            // grandex: up to 24 characters get 18, 25 to 29 get 15, and 30 or more get 13.
            case "grandex":
                if (vista.titulo.getText().length() > 24  && vista.titulo.getText().length() < 30) {
                    vista.titulo.setTextSize(15);
                }else if(vista.titulo.getText().length() > 29){
                    vista.titulo.setTextSize(13);
                }else{
                    vista.titulo.setTextSize(18);
                }
                break;
            // extra: 16 to 35 characters get 15, and 36 or more get 13.
            case "extra":
                Log.d("Mensaje","Tamaño extragrande de letra");
                if (vista.titulo.getText().length() > 15) {
                    if (vista.titulo.getText().length() > 35) {
                        vista.titulo.setTextSize(13);
                    }else {
                        vista.titulo.setTextSize(15);
                    }
                }
                break;
        }
        return convertView;
    }

    /**
     * Splits off the floor, scales the fraction by 10 to the power numeroDecimales, rounds it and
     * adds the floor back, then formats with no decimals in the default locale. With 0 decimals,
     * 45.6 gives 45 + round(0.6) = 46, and -2.3 gives -3 + round(0.7) = -2.
     */
    private String redondearDecimales(double valorInicial, int numeroDecimales) {
        double parteEntera, resultado;
        resultado = valorInicial;
        parteEntera = Math.floor(resultado);
        resultado=(resultado-parteEntera)*Math.pow(10, numeroDecimales);
        resultado=Math.round(resultado);
        resultado=(resultado/Math.pow(10, numeroDecimales))+parteEntera;
        return String.format("%.0f", resultado);
    }

    /**
     * This holder is cached on each row's tag so the views are looked up only when a row is first
     * inflated.
     */
    static class VistaBooleano {
        TextView porcentaje;
        TextView titulo;
        TextView tvInHora;
    }
}
