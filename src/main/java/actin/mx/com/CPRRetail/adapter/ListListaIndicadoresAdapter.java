/*
 * Backs a list of indicator-list rows for a ListView. Each row shows a bean's descripcion and a
 * status image taken from its estado resource id. Its card background depends on the multilinea
 * flag, and its text size comes from the "Pantalla" value saved in the "MyPrefs" preferences. The
 * constructor keeps the caller's list as the live data and builds a separate snapshot of copies.
 * filter rebuilds the live list from that snapshot and notifies the view, and getCount and getView
 * read only the live list.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.ListaIndicadoresBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.Locale;

/**
 * super receives no objects, so the rows are served from listaDatos, and getCount is overridden to
 * count that list.
 */
public class ListListaIndicadoresAdapter extends ArrayAdapter<Object> {
    public static final String MyPREFERENCES = "MyPrefs" ;
    private Context context;
    /**
     * This is the list object the caller passed in, not a copy, so clearing and refilling it in
     * filter changes the caller's list too.
     */
    private ArrayList<ListaIndicadoresBean> listaDatos;
    /**
     * Unfiltered snapshot, built once in the constructor as a new list so that clearing listaDatos
     * leaves it intact; entries added to the caller's list after construction are not in it and
     * disappear at the next filter.
     */
    private ArrayList<ListaIndicadoresBean> listacompleta = new ArrayList<ListaIndicadoresBean>();
    /**
     * Fixed for the life of the adapter, so every row takes the same background branch in getView.
     */
    private boolean multilinea;
    public ListListaIndicadoresAdapter(Context context, ArrayList<ListaIndicadoresBean> listaDatos, boolean multilinea) {
        super(context, R.layout.item_lista_indicadores);
        this.context = context;
        this.listaDatos = listaDatos;
        this.multilinea=multilinea;
        // Each entry is copied field by field into a new bean, so after any filter the rows show
        // these copies rather than the caller's original beans.
        for (ListaIndicadoresBean data : listaDatos) {
            ListaIndicadoresBean dataAdd = new ListaIndicadoresBean();
            dataAdd.setIdListaIndicadores(data.getIdListaIndicadores());
            dataAdd.setDescripcion(data.getDescripcion());
            dataAdd.setIndiciclo(data.getIndiciclo());
            dataAdd.setIndidesc(data.getIndidesc());
            dataAdd.setIndiid(data.getIndiid());
            dataAdd.setIndiopciones(data.getIndiopciones());
            dataAdd.setInditipo(data.getInditipo());
            dataAdd.setEstado(data.getEstado());
            dataAdd.setIndiObliga(data.getIndiObliga());
            listacompleta.add(dataAdd);
        }
    }

    @Override
    public int getCount() {
        // Counting the live list keeps the ListView in step with filter, since the base adapter's
        // own list stays empty.
        return listaDatos.size();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View result;
        PlaceMolder holder;
        // Only a newly inflated row pays for the findViewById lookups; a recycled row brings its
        // holder back through the tag.
        if (v == null){
            result = View.inflate(context, R.layout.item_lista_indicadores, null);
            holder = PlaceMolder.generate(result);
            result.setTag(holder);
        } else {
            result = v;
            holder = (PlaceMolder) v.getTag();
        }
        holder.lblNombreListaIndicadores.setText(listaDatos.get(position).getDescripcion());
        // estado is used directly as a drawable resource id.
        holder.imagenIndicador.setImageResource(listaDatos.get(position).getEstado());

        // The blue text colour is set only in the multilinea branch; the other branch keeps the
        // colour from the layout.
        if(multilinea){
            holder.fondoRel.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_shape_simmultilinea, null));
            holder.lblNombreListaIndicadores.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.azul, null));
        }else{
            holder.fondoRel.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.card_shape_normallst, null));
        }

        SharedPreferences datos;
        // The preferences are read on every getView call, so a changed "Pantalla" value applies at
        // the next redraw.
        datos=result.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Text size (in sp) depends on the saved screen profile and the label's length. Under
        // "standar", a 20-character label is over 15 but not over 35 and gets 19, the same as a
        // short label; only labels longer than 35 get 15. A missing or unknown value matches no
        // case, so the size stays as inflated or as left by the row's previous use.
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
     * View holder stored in each row's tag; generate finds the label, status image and background
     * layout once per inflated row.
     */
    private static class PlaceMolder {
        TextView lblNombreListaIndicadores;
        ImageView imagenIndicador;
        RelativeLayout fondoRel;

        public static PlaceMolder generate(View v){
            PlaceMolder holder = new PlaceMolder();
            holder.lblNombreListaIndicadores=v.findViewById(R.id.lblNombreListaIndicadores);
            holder.imagenIndicador=v.findViewById(R.id.puntoEstado);
            holder.fondoRel=v.findViewById(R.id.fondoReInd);
            return holder;
        }
    }

    /**
     * Matches case-insensitively, in the default locale, against the id or the description as a
     * substring: the text "caja" keeps a description "Cajas Norte". Empty text restores the whole
     * snapshot. A null argument, id or description makes toLowerCase throw.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listaDatos.clear();
        if (charText.length() == 0) {
            listaDatos.addAll(listacompleta);
        }
        else
        {
            for (ListaIndicadoresBean wp : listacompleta)
            {
                if (wp.getIdListaIndicadores().toLowerCase(Locale.getDefault()).contains(charText) || wp.getDescripcion().toLowerCase(Locale.getDefault()).contains(charText) )
                {
                    listaDatos.add(wp);
                }
            }
        }
        // Without this the ListView would keep showing the old count and rows.
        notifyDataSetChanged();
    }
}
