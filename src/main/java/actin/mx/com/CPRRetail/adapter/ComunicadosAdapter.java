/*
 * Shows ComunicadosPOJO notices as a title, a validity text and a read or unread icon, in
 * item_comunicados rows recycled through a ViewHolder. The sizes of both texts depend on the
 * "Pantalla" key, read once at construction, and on each text's length, and are chosen in the
 * switch after both are reset.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ComunicadosAdapter extends ArrayAdapter<ComunicadosPOJO> {
    public static final String MyPREFERENCES = "MyPrefs";
    ArrayList<ComunicadosPOJO> list;
    Context context;
    String tamaño;

    public ComunicadosAdapter(Context context, ArrayList<ComunicadosPOJO> objects) {
        super(context, R.layout.item_comunicados, objects);
        this.context = context;
        list = objects;
        tamaño = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("Pantalla", "");

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_comunicados, null);

            holder = new ViewHolder();
            holder.titulo = convertView.findViewById(R.id.tituloComunicado);
            // Both base sizes are captured in pixels at inflation, before any change, and later
            // restored with COMPLEX_UNIT_PX.
            holder.tamañoBase = holder.titulo.getTextSize();
            holder.vigencia = convertView.findViewById(R.id.vigencia);
            holder.tamañoBaseVigencia = holder.vigencia.getTextSize();
            holder.estado = convertView.findViewById(R.id.leido);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.titulo.setText(list.get(position).getTitulo());
        holder.vigencia.setText(list.get(position).getVigencia());

        // The icon is set in both branches, so a recycled row does not keep the previous item's
        // read state.
        if(list.get(position).isLeido())
            holder.estado.setImageResource(R.drawable.iconcorrect);
        else
            holder.estado.setImageResource(R.drawable.iconvacio);

        // Sizes depend on the screen-size key, and each row starts from the layout's own sizes, so
        // unknown keys and branches that set no size for some lengths (short titles in "extra",
        // "moto" and "grandex", short validity text) keep those instead of another row's.
        holder.titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tamañoBase);
        holder.vigencia.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.tamañoBaseVigencia);
        // A key that matches no case, such as the empty default, leaves both texts at their base
        // sizes; the sizes set in the cases are in sp.
        switch (tamaño) {
            case "extra":
                // In "extra", a title over 35 characters gets 15 and one of 16 to 35 gets 17,
                // while validity text over 30 characters gets 15; for example, a 20-character
                // title gets 17.
                if (holder.titulo.getText().length() > 15)
                    if (holder.titulo.getText().length() > 35)
                        holder.titulo.setTextSize(15);
                    else
                        holder.titulo.setTextSize(17);
                if (holder.vigencia.getText().length() > 30)
                    holder.vigencia.setTextSize(15);
                break;
            case "grande":
                // In "grande" the title cut is at 29 characters, giving 15 above it and 17
                // otherwise; validity text over 30 characters gets 14.
                if (holder.titulo.getText().length() > 29)
                    holder.titulo.setTextSize(15);
                else
                    holder.titulo.setTextSize(17);
                if (holder.vigencia.getText().length() > 30)
                    holder.vigencia.setTextSize(14);
                break;
            case "standar":
                // "standar" sizes the title in three bands: up to 15 characters gives 17, 16 to 35
                // gives 14, and over 35 gives 13.
                if (holder.titulo.getText().length() > 15)
                    if (holder.titulo.getText().length() > 35)
                        holder.titulo.setTextSize(13);
                    else
                        holder.titulo.setTextSize(14);
                else
                    holder.titulo.setTextSize(17);
                // Only "standar" sizes every validity text: over 50 characters gives 10 and
                // anything else 12, so a 40-character text gets 12.
                if (holder.vigencia.getText().length() > 50)
                    holder.vigencia.setTextSize(10);
                else
                    holder.vigencia.setTextSize(12);
                break;
            case "chico":
                // In "chico", a title over 15 characters gets 15 and a shorter one gets 18;
                // validity text over 30 characters gets 13.
                if (holder.titulo.getText().length() > 15)
                    holder.titulo.setTextSize(15);
                else
                    holder.titulo.setTextSize(18);
                if (holder.vigencia.getText().length() > 30)
                    holder.vigencia.setTextSize(13);
                break;
            case "moto":
                // In "moto", a title over 35 characters gets 13 and one of 16 to 35 gets 16, while
                // validity text over 30 characters gets 14.
                if (holder.titulo.getText().length() > 15)
                    if (holder.titulo.getText().length() > 35)
                        holder.titulo.setTextSize(13);
                    else
                        holder.titulo.setTextSize(16);
                if (holder.vigencia.getText().length() > 30)
                    holder.vigencia.setTextSize(14);
                break;
            case "grandex":
                // In "grandex", only a title over 15 characters shrinks, to 15, and only validity
                // text over 30 characters shrinks, to 13.
                if (holder.titulo.getText().length() > 15)
                    holder.titulo.setTextSize(15);
                if (holder.vigencia.getText().length() > 30)
                    holder.vigencia.setTextSize(13);
                break;
        }


        return convertView;
    }

    static class ViewHolder {

        TextView titulo;
        TextView vigencia;
        ImageView estado;
        float tamañoBase;
        float tamañoBaseVigencia;

    }
}
