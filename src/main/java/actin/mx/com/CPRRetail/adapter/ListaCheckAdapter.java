/*
 * Adapts a list of checklist beans for a ListView. Each row shows the bean's nombre, a status
 * image from its estado resource id, and a label size chosen from the "Pantalla" value in
 * "MyPrefs". The constructor records a snapshot that holds the same bean objects as the caller's
 * list, which stays the live data, and opens the preferences once. filter rebuilds the live list
 * from the snapshot, matching by name, and notifies the view.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.ListasCheckBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class ListaCheckAdapter extends ArrayAdapter<Object> {

    private Context context;
    /**
     * Opened once in the constructor and kept; getString in getView still reads the current value
     * on each call.
     */
    private SharedPreferences datos;
    private static final String MyPREFERENCES = "MyPrefs" ;
    /**
     * Only listacompleta is initialised here; listaDatos becomes the caller's own list in the
     * constructor, so filter changes that list in place.
     */
    private ArrayList<ListasCheckBean> listaDatos,listacompleta = new ArrayList<ListasCheckBean>();
    /**
     * Because the snapshot shares bean objects with the caller, edits to a bean show in both
     * lists. Beans added to the caller's list after construction are missing from the snapshot and
     * vanish at the next filter.
     */
    public ListaCheckAdapter(Context context, ArrayList<ListasCheckBean> listaDatos) {
        super(context, R.layout.item_check_list);
        this.context = context;
        this.listaDatos = listaDatos;
        // Each snapshot entry is the source bean itself, so it keeps its name and estado.
        for (ListasCheckBean data : listaDatos) {
            listacompleta.add(data);
        }
        datos=context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    @Override
    public int getCount() {
        // Counts the live, possibly filtered list, since super was given no objects.
        return listaDatos.size();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View result;
        PlaceMolder holder;
        // A new row is inflated and its views looked up once; a recycled row reuses the holder
        // from its tag.
        if (v == null){
            result = View.inflate(context, R.layout.item_check_list, null);
            holder = PlaceMolder.generate(result);
            result.setTag(holder);
        } else {
            result = v;
            holder = (PlaceMolder) v.getTag();
        }
        holder.lblNombreListaIndicadores.setText(listaDatos.get(position).getNombre());
        // estado is used directly as a drawable resource id.
        holder.imagenIndicador.setImageResource(listaDatos.get(position).getEstado());

        // The name label's size depends on the screen profile and the label's length. Under
        // "chico", a 40-character name gets 16, one over 50 gets 12, and one of up to 29 gets 18.
        // A value matching no case leaves the size unchanged from inflation or the row's previous
        // use.
        switch (datos.getString("Pantalla","")){
            case "standar":
                if (holder.lblNombreListaIndicadores.getText().length() > 15) {
                    if (holder.lblNombreListaIndicadores.getText().length()>35) {
                        holder.lblNombreListaIndicadores.setTextSize(15);
                    } else {
                        holder.lblNombreListaIndicadores.setTextSize(19);
                    }
                } else {
                    holder.lblNombreListaIndicadores.setTextSize(19);
                }
                break;
            case "grande":
                if (holder.lblNombreListaIndicadores.getText().length() > 30) {
                    holder.lblNombreListaIndicadores.setTextSize(15);
                } else {
                    holder.lblNombreListaIndicadores.setTextSize(19);
                }
                break;
            case "moto":
                if (holder.lblNombreListaIndicadores.getText().length() > 30) {
                    if (holder.lblNombreListaIndicadores.getText().length()>35) {
                        holder.lblNombreListaIndicadores.setTextSize(15);
                    } else {
                        holder.lblNombreListaIndicadores.setTextSize(18);
                    }
                } else {
                    holder.lblNombreListaIndicadores.setTextSize(19);
                }
                break;
            case "chico":
                if (holder.lblNombreListaIndicadores.getText().length() > 29) {
                    if (holder.lblNombreListaIndicadores.getText().length()>50) {
                        holder.lblNombreListaIndicadores.setTextSize(12);
                    } else {
                        holder.lblNombreListaIndicadores.setTextSize(16);
                    }
                } else {
                    holder.lblNombreListaIndicadores.setTextSize(18);
                }
                break;
            case "extra":
                if (holder.lblNombreListaIndicadores.getText().length() > 30) {
                    if (holder.lblNombreListaIndicadores.getText().length()>35) {
                        holder.lblNombreListaIndicadores.setTextSize(15);
                    } else {
                        holder.lblNombreListaIndicadores.setTextSize(16);
                    }
                } else {
                    holder.lblNombreListaIndicadores.setTextSize(20);
                }
                break;
            case "grandex":
                if (holder.lblNombreListaIndicadores.getText().length() > 30) {
                    if (holder.lblNombreListaIndicadores.getText().length()>35) {
                        holder.lblNombreListaIndicadores.setTextSize(15);
                    } else {
                        holder.lblNombreListaIndicadores.setTextSize(16);
                    }
                } else {
                    holder.lblNombreListaIndicadores.setTextSize(20);
                }
                break;
        }
        return result;
    }

    /**
     * View holder stored in each row's tag; generate finds the title, status image and background
     * layout by id once per inflated row.
     */
    private static class PlaceMolder {
        TextView lblNombreListaIndicadores;
        ImageView imagenIndicador;
        RelativeLayout fondoRel;

        static PlaceMolder generate(View v){
            PlaceMolder holder = new PlaceMolder();
            holder.lblNombreListaIndicadores=v.findViewById(R.id.indicadorTitulo);
            holder.imagenIndicador=v.findViewById(R.id.estado);
            holder.fondoRel=v.findViewById(R.id.fondoReInd);
            return holder;
        }
    }
    /**
     * Keeps beans whose name contains the text, ignoring case in the default locale; empty text
     * restores the whole snapshot. A null argument or name makes toLowerCase throw.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listaDatos.clear();
        if (charText.length() == 0) {
            listaDatos.addAll(listacompleta);
        }
        else
        {
            for (ListasCheckBean wp : listacompleta)
            {
                if ((wp.getNombre().toLowerCase(Locale.getDefault()).contains(charText) ))
                {
                    listaDatos.add(wp);
                }
            }
        }
        // Needed so the ListView redraws with the filtered count and rows.
        notifyDataSetChanged();
    }
}
