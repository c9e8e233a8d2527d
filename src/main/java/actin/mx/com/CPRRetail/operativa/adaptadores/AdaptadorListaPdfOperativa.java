/*
 * Lists the titles of PDF items, one TextView per row, reusing inflated rows through a Holder kept
 * in each view's tag. The text size is picked from the title's length and from the "Pantalla"
 * string stored in the "MySettings" shared preferences. Each screen value has its own length
 * thresholds and sizes.
 */
package actin.mx.com.CPRRetail.operativa.adaptadores;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.operativa.pojo.CarpetasOperativasPdfPOJO;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.ArrayList;

public class AdaptadorListaPdfOperativa extends ArrayAdapter<CarpetasOperativasPdfPOJO> {

    private Context context;
    private ArrayList<CarpetasOperativasPdfPOJO> operativasPdfPOJOArrayList;
    private SharedPreferences datos;

    public AdaptadorListaPdfOperativa( Context context, ArrayList<CarpetasOperativasPdfPOJO> operativasPdfPOJOArrayList ) {
        // Only the layout id is passed to the superclass; getCount and getView work on the list
        // stored in this class.
        super (context, R.layout.item_lista_textview);
        this.context  = context;
        this.operativasPdfPOJOArrayList = operativasPdfPOJOArrayList;
        // The preferences are read again in every getView, so a changed "Pantalla" value applies
        // to rows drawn afterwards.
        datos = context.getSharedPreferences("MySettings",  Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        return operativasPdfPOJOArrayList.size();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(int position, View cView, @NonNull ViewGroup parent) {
        Holder holder;
        if (cView == null) {
            holder = new Holder();
            LayoutInflater inflater =  (LayoutInflater.from(context));
            // Inflated with a null parent, which is why the InflateParams lint warning is
            // suppressed.
            cView = inflater.inflate( R.layout.item_lista_textview, null );
            holder.titulo = cView.findViewById( R.id.tvPdfOper );
            // Storing the Holder in the tag lets a recycled row skip findViewById.
            cView.setTag(holder);
        } else {
            holder = (Holder) cView.getTag();
        }

        holder.titulo.setText((operativasPdfPOJOArrayList.get( position ).getTitulo()) );


        // An empty or unrecognised "Pantalla" value matches no case, and the text size stays as it
        // was, including any size set earlier on a recycled row.
        switch (datos.getString("Pantalla", "")) {
            case "standar":
                // With "standar", a 30-character title is over 25 but not over 45 and gets 15; a
                // 50-character title gets 12; a 20-character title gets 18.
                if (holder.titulo.getText().length() > 25) {
                    if (holder.titulo.getText().length() > 45) {
                        holder.titulo.setTextSize(12f);
                    } else {
                        holder.titulo.setTextSize(15f);
                    }
                } else {
                    holder.titulo.setTextSize(18f);
                }
                break;
            case "chico":
                if (holder.titulo.getText().length() > 25) {
                    // Same as "standar" except that the upper limit is 50, so a 48-character title
                    // still gets 15 here.
                    if (holder.titulo.getText().length() > 50) {
                        holder.titulo.setTextSize(12f);
                    } else {
                        holder.titulo.setTextSize(15f);
                    }
                } else {
                    holder.titulo.setTextSize(18f);
                }
                break;
            case "grande":
                // With "grande" there are only two sizes, 15 above 25 characters and 19 otherwise.
                if (holder.titulo.getText().length() > 25) {
                    holder.titulo.setTextSize(15f);
                } else {
                    holder.titulo.setTextSize(19f);
                }
                break;
            case "extra":
                // "extra" starts shrinking only above 27 characters, so a 26-character title keeps
                // 20.
                if (holder.titulo.getText().length() > 27) {
                    if (holder.titulo.getText().length() > 45) {
                        holder.titulo.setTextSize(15f);
                    } else {
                        holder.titulo.setTextSize(16f);
                    }
                } else {
                    holder.titulo.setTextSize(20f);
                }
                break;
            case "moto":
                if (holder.titulo.getText().length() > 25) {
                    if (holder.titulo.getText().length() > 45) {
                        holder.titulo.setTextSize(12f);
                    } else {
                        holder.titulo.setTextSize(14f);
                    }
                } else {
                    holder.titulo.setTextSize(17f);
                }
                break;
            case "grandex":
                if (holder.titulo.getText().length() > 25) {
                    if (holder.titulo.getText().length() > 45) {
                        holder.titulo.setTextSize(15f);
                    } else {
                        holder.titulo.setTextSize(16f);
                    }
                } else {
                    holder.titulo.setTextSize(20f);
                }
                break;
        }
        return cView;
    }


    private static class Holder {
        TextView titulo;
    }
}
