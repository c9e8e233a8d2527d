/*
 * Shows MultiPOJO entries as a title beside a checkbox that mirrors each item's checked flag. The
 * "Pantalla" setting is read once in the constructor. getView uses it, with the title's length, to
 * pick the title size. Each row's checkbox is made non-clickable and tagged with its item.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.MultiPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class MultiAdapter extends ArrayAdapter<MultiPOJO> {
    Context context;
    ArrayList<MultiPOJO> multiPOJOs;
    /**
     * Read once, so a change to "Pantalla" is seen only by an adapter created afterwards.
     */
    String tamaño;
    int anc, alt;
    public static final String MyPREFERENCES = "MyPrefs";

    public MultiAdapter(Context context, ArrayList<MultiPOJO> multiPOJOs) {
        super(context, R.layout.item_op_ciclo, multiPOJOs);
        this.context = context;
        this.multiPOJOs = multiPOJOs;

        SharedPreferences sharedPref = context.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = sharedPref.getString("Pantalla", "");
    }

    static class VistaOpCiclo {
        TextView titulo;
        CheckBox box;
        /**
         * Layout title size in pixels, used to restore short titles under "extra".
         */
        float tamañoInicial;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VistaOpCiclo holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_op_ciclo, null);
            holder = new VistaOpCiclo();

            holder.titulo = convertView.findViewById(R.id.tituloComunicado);
            holder.tamañoInicial = holder.titulo.getTextSize();
            holder.box = convertView.findViewById(R.id.chec);
            convertView.setTag(holder);
        } else {
            holder = (VistaOpCiclo) convertView.getTag();
        }
        // getItem reads the list given to super, which is multiPOJOs, so this is the same entry as
        // multiPOJOs.get(position).
        MultiPOJO item = getItem(position);
        // Lets code that holds only the checkbox reach the item it shows.
        holder.box.setTag(item);
        holder.titulo.setText(multiPOJOs.get(position).getTitulo());
        holder.box.setChecked(multiPOJOs.get(position).isCheckBox());
        // A tap on the box doesn't toggle it; its state changes only when isCheckBox changes and
        // the row is bound again.
        holder.box.setClickable(false);
        // Under "grande", for example, a 30-character title gets 17 and a 29-character one 20; any
        // value not listed leaves the size unchanged.
        if (tamaño.equals("grandex")) {
            if (holder.titulo.getText().length() > 15) {
                holder.titulo.setTextSize(17);
            } else {
                holder.titulo.setTextSize(20);
            }
        } else if (tamaño.equals("grande")) {
            if (holder.titulo.getText().length() > 29) {
                holder.titulo.setTextSize(17);
            } else {
                holder.titulo.setTextSize(20);
            }
        } else if (tamaño.equals("chico")) {
            if (holder.titulo.getText().length() > 20) {
                holder.titulo.setTextSize(15);
            } else {
                holder.titulo.setTextSize(18);
            }
        } else if (tamaño.equals("standar")) {
            if (holder.titulo.getText().length() > 15) {
                if (holder.titulo.getText().length() > 35) {
                    holder.titulo.setTextSize(14);
                } else {
                    holder.titulo.setTextSize(16);
                }
            } else {
                holder.titulo.setTextSize(17);
            }
        } else if (tamaño.equals("extra")) {
            if (holder.titulo.getText().length() > 15) {
                if (holder.titulo.getText().length() > 35) {
                    holder.titulo.setTextSize(13);
                } else {
                    holder.titulo.setTextSize(15);
                }
            } else {
                holder.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tamañoInicial);
            }
        }
        return convertView;
    }
}
