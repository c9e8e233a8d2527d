/*
 * Shows a list of titled text fields, one per ListaTextoPOJO, and writes each typed answer back
 * into its item and into the "respuestas" preferences. The constructor reads a numeric prefix that
 * keeps this list's keys apart from other lists' keys. getView binds a recycled row to a position
 * and sizes the title from the "Pantalla" setting. It then attaches a watcher that saves the whole
 * answer array on every edit. The row holder's stored position and the shared result array tie
 * each watcher to the right item.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.ListaTextoPOJO;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

public class ListaTextoAdapter extends ArrayAdapter<ListaTextoPOJO> {
    Context context;
    /**
     * Last answer per position, with one slot per item present at construction; slots for rows
     * never edited stay null when the array is written out.
     */
    String[] result;
    /**
     * The "respuestas" preferences, opened once here and reused by every row's watcher.
     */
    SharedPreferences sp;
    public static final String MyPREFERENCES = "MyPrefs";
    ArrayList<ListaTextoPOJO> listaTextoPOJOs;
    /**
     * Key prefix read from "adapterTex", or 0 if absent. With prefix n the keys are "tamaño_n" for
     * the answer count and "Status_n_i" for answer i, so lists with different prefixes write to
     * different keys.
     */
    int numAdapTexto;

    public ListaTextoAdapter(Context context, ArrayList<ListaTextoPOJO> listaTextoPOJOs) {
        super(context, R.layout.item_lista_texto, listaTextoPOJOs);
        this.context = context;
        this.listaTextoPOJOs = listaTextoPOJOs;
        this.result = new String[listaTextoPOJOs.size()];
        sp = context.getSharedPreferences("respuestas", Context.MODE_PRIVATE);
        numAdapTexto = sp.getInt("adapterTex", 0);

    }

    static class VistaListTexto {
        TextView titulo;
        EditText resultado;
        /**
         * Position the row currently shows. It is rewritten on each bind and read by the watcher
         * when text changes, so a recycled row saves to its new item.
         */
        int ref;
        /**
         * Title size in pixels as inflated from the layout, kept so the "extra" case can restore
         * short titles.
         */
        float tamanoBase;
        TextWatcher watcher;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VistaListTexto holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_lista_texto, null);
            holder = new VistaListTexto();
            holder.titulo = convertView.findViewById(R.id.tituloList);
            holder.resultado = convertView.findViewById(R.id.resultadoList);
            // getTextSize returns pixels, which is why the restore at the "extra" case passes
            // COMPLEX_UNIT_PX.
            holder.tamanoBase = holder.titulo.getTextSize();
            convertView.setTag(holder);
        } else {
            holder = (VistaListTexto) convertView.getTag();
        }
        // Set before setText below, because the watcher from the previous bind is still attached
        // at that point and fires on setText; it reads this new ref and stores the row's own
        // answer under its own position.
        holder.ref = position;
        holder.titulo.setText(listaTextoPOJOs.get(position).getTituloDato());
        holder.resultado.setText(listaTextoPOJOs.get(position).getRespuesta());
        Drawable edittext = holder.resultado.getBackground();
        // SRC_ATOP recolours only the drawable's painted pixels, so the field's underline turns
        // black and keeps its shape.
        edittext.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        holder.resultado.setBackground(edittext);


        Context context = convertView.getContext();
        SharedPreferences sharedPref = context.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE);
        // A missing setting gives "", which matches no case below, so the title keeps whatever
        // size it last had.
        String size_val = sharedPref.getString("Pantalla", "");
        switch (size_val) {
            // Plain-int setTextSize is in sp: a 20-character title gets 15, a 40-character one 13,
            // and one of 15 or fewer returns to the layout size.
            case "extra":
                Log.d("Mensaje", "Tamaño extragrande de letra");
                if (holder.titulo.getText().length() > 15) {
                    if (holder.titulo.getText().length() > 35) {
                        holder.titulo.setTextSize(13);
                    } else {
                        holder.titulo.setTextSize(15);
                    }
                } else {
                    holder.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tamanoBase);
                }
                break;
            // Lengths 25 to 29 give 15, 30 and up give 13, anything shorter gives 18.
            case "grandex":
                if (holder.titulo.getText().length() > 24 && holder.titulo.getText().length() < 30) {
                    holder.titulo.setTextSize(15);
                } else if (holder.titulo.getText().length() > 29) {
                    holder.titulo.setTextSize(13);
                } else {
                    holder.titulo.setTextSize(18);
                }
                break;
            // A 37-character title gives 14, a 40-character one 13, and exactly 39 falls through
            // to 16; 15 or fewer gives 17.
            case "standar":
                if (holder.titulo.getText().length() > 15) {
                    if (holder.titulo.getText().length() > 35 && holder.titulo.getText().length() < 39) {
                        holder.titulo.setTextSize(14);
                    } else if (holder.titulo.getText().length() > 39) {
                        holder.titulo.setTextSize(13);
                    } else {
                        holder.titulo.setTextSize(16);
                    }
                } else {
                    holder.titulo.setTextSize(17);
                }
                break;
            // 25 characters give 15 and 31 give 14, while exactly 30 matches neither test and gets
            // 19.
            case "chico":
                if (holder.titulo.getText().length() > 20 && holder.titulo.getText().length() < 30) {
                    holder.titulo.setTextSize(15);
                } else if (holder.titulo.getText().length() > 30) {
                    holder.titulo.setTextSize(14);
                } else {
                    holder.titulo.setTextSize(19);
                }
                break;
            // Same thresholds and sizes as "standar".
            case "moto":
                if (holder.titulo.getText().length() > 15) {
                    if (holder.titulo.getText().length() > 35 && holder.titulo.getText().length() < 39) {
                        holder.titulo.setTextSize(14);
                    } else if (holder.titulo.getText().length() > 39) {
                        holder.titulo.setTextSize(13);
                    } else {
                        holder.titulo.setTextSize(16);
                    }
                } else {
                    holder.titulo.setTextSize(17);
                }
                break;
        }

        // Each getView replaces the row's previous watcher, so a recycled row fires only one; it
        // reads holder.ref to find the position.
        if (holder.watcher != null) {
            holder.resultado.removeTextChangedListener(holder.watcher);
        }
        holder.watcher = new TextWatcher() {

                    public void afterTextChanged(Editable s) {
                        // Store the answers of this adapter so they survive list recycling
                        ListaTextoPOJO r = listaTextoPOJOs.get(holder.ref);
                        r.setRespuesta(s.toString());
                        result[holder.ref] = r.getRespuesta();
                        SharedPreferences.Editor editor = sp.edit();
                        // Every change rewrites the count and all slots, not only the edited one.
                        editor.putInt("tamaño_" + numAdapTexto, result.length);
                        for (int i = 0; i < result.length; i++) {
                            editor.remove("Status_" + numAdapTexto + "_" + i);
                            editor.putString("Status_" + numAdapTexto + "_" + i, result[i]);
                        }
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background.
                        editor.apply();
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                }
            };
        holder.resultado.addTextChangedListener(holder.watcher);

        return convertView;
    }


}
