/*
 * Lists ProyectosBean entries as rows with a title, a checkbox mirroring isCheck, and an image
 * that opens a dialog with the project's description. The title's text size is chosen per row from
 * the "Pantalla" value in "MySettings" and the title's length. Each row always starts from the
 * layout's own size, so recycled rows carry nothing over.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.ProyectosBean;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class AdaptadorProyectos extends ArrayAdapter<ProyectosBean> {
    private ArrayList<ProyectosBean> arrayList;
    private Context context;
    private static final String MySETTINGS = "MySettings";
    private SharedPreferences pantalla;

    public AdaptadorProyectos(Context context, ArrayList<ProyectosBean> arrayList) {
        super(context, R.layout.item_proyecto, arrayList);

        this.arrayList = arrayList;
        this.context = context;

        Log.d("MensajeTamaño", "Tamaño " + arrayList.size());

        pantalla = context.getSharedPreferences(MySETTINGS, Context.MODE_PRIVATE);
    }

    private static class Holder {
        TextView texto;
        CheckBox box;
        ImageView imageView;
        /**
         * The title's layout text size in pixels, captured once when the row is inflated.
         */
        float tamañoBase;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.item_proyecto, null);
            holder.texto = convertView.findViewById(R.id.titulo_pro);
            // Read before anything resizes the text, so it is the size the layout defines.
            holder.tamañoBase = holder.texto.getTextSize();
            holder.box = convertView.findViewById(R.id.checkBox);
            holder.imageView = convertView.findViewById(R.id.desc_pro);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        ProyectosBean proyectosBean = getItem(position);
        // The checkbox tag carries the row's bean, for any code that reads the bean back from the
        // view.
        holder.box.setTag(proyectosBean);
        holder.box.setChecked(arrayList.get(position).isCheck());
        // Not clickable, so the user cannot toggle it here; its state comes only from the bean.
        holder.box.setClickable(false);
        holder.texto.setText(arrayList.get(position).getNombre());
        // A new listener per bind captures the current position, so a recycled row opens the
        // description of the item it now shows.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoTexto(arrayList.get(position).getDescrip());
            }
        });

        // Pixel unit because getTextSize returns pixels; the setTextSize(float) calls below use
        // sp.
        holder.texto.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tamañoBase);
        // Example for "standar": a 20-character title is over 15 but not over 35, so it gets 16sp;
        // 40 characters give 14sp; 10 characters give 17sp.
        switch (pantalla.getString("Pantalla", "")) {
            case "standar":
                if (holder.texto.getText().length() > 15) {
                    if (holder.texto.getText().length() > 35) {
                        holder.texto.setTextSize(14);
                    } else {
                        holder.texto.setTextSize(16);
                    }
                } else holder.texto.setTextSize(17);
                break;

            // The threshold here is 20 characters: 21 or more gives 15sp, otherwise 18sp.
            case "chico":
                if (holder.texto.getText().length() > 20) {
                    holder.texto.setTextSize(15);
                }else{
                    holder.texto.setTextSize(18);
                }
                break;

            case "grandex":
                if (holder.texto.getText().length() > 15) {
                    holder.texto.setTextSize(17);
                }else{
                    holder.texto.setTextSize(20);
                }
                break;

            // Unlike "grandex" and "Mate", the cutoff is 29 characters, so a 20-character title
            // still gets 20sp.
            case "grande":
                if (holder.texto.getText().length() > 29) {
                    holder.texto.setTextSize(17);
                }else{
                    holder.texto.setTextSize(20);
                }
                break;

            // Each row starts from the layout's text size, so for "moto" and "extra", titles of 15
            // chars or fewer keep that size instead of one left from another row. An unknown or
            // empty key also keeps it.
            case "moto":
                if (holder.texto.getText().length() > 15) {
                    if (holder.texto.getText().length() > 35) {
                        holder.texto.setTextSize(13);
                    } else {
                        holder.texto.setTextSize(15);
                    }
                }
                break;

            case "Mate":
                if (holder.texto.getText().length() > 15) {
                    holder.texto.setTextSize(17);
                }else{
                    holder.texto.setTextSize(20);
                }
                break;

            case "extra":
                if (holder.texto.getText().length() > 15) {
                    if (holder.texto.getText().length() > 35) {
                        holder.texto.setTextSize(13);
                    } else {
                        holder.texto.setTextSize(15);
                    }
                }
                break;
        }

        return convertView;
    }

    private void dialogoTexto(String texto) {
        // A new dialog is built per tap with no title bar; it can be closed with the back key or
        // its button.
        final Dialog dialogoTexto = new Dialog(context);
        dialogoTexto.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoTexto.setContentView(R.layout.dialogo_desc_proy);
        dialogoTexto.setCancelable(true);

        TextView textView = dialogoTexto.findViewById(R.id.txtPro);
        textView.setText(texto);

        Button btnAcE = dialogoTexto.findViewById(R.id.btnPro);

        btnAcE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogoTexto.dismiss();
            }
        });

        dialogoTexto.show();
    }
}
