/*
 * Adapts a list of points for a ListView. Each row shows the point's description and id, an icon
 * for its format, and a description text size chosen from the "Pantalla" value in the "MyPrefs"
 * preferences. The icon comes from the entry of the comma-separated etiquetas that mentions
 * FORMATO, read at the same position of the underscore-separated etiquetasdesc. When that cannot
 * be done, the point's own description decides the icon. The caller's list is the live data that
 * filter rewrites from a snapshot of copies built in the constructor, and getCount and getView
 * read only that live list.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.PuntoBean;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * No objects go to super, so rows come from listaDatos through the overridden getCount rather than
 * from ArrayAdapter's own storage.
 */
public class ListPuntosAdapter extends ArrayAdapter<Object> {
    public static final String MyPREFERENCES = "MyPrefs" ;
    Context context;
    /**
     * Same list object the caller passed in; filter clears and refills it in place.
     */
    private ArrayList<PuntoBean> listaDatos;
    /**
     * Unfiltered snapshot built once in the constructor; every filter call repopulates listaDatos
     * from here.
     */
    private ArrayList<PuntoBean> listaCompleta = new ArrayList<PuntoBean>();


    public ListPuntosAdapter(Context context,ArrayList<PuntoBean> listaDatos) {
        super(context, R.layout.item_punto);
        this.context=context;
        this.listaDatos=listaDatos;

        // Each copy carries the 23 listed fields into a fresh PuntoBean, so after a filter the
        // rows show these copies rather than the caller's beans.
        for (PuntoBean data : listaDatos) {
            PuntoBean dataAdd = new PuntoBean();
            dataAdd.setId(data.getId());
            dataAdd.setDescripcion(data.getDescripcion());
            dataAdd.setEtiquetas(data.getEtiquetas());
            dataAdd.setEtiquetasdesc(data.getEtiquetasdesc());
            dataAdd.setPosicionDire(data.getPosicionDire());
            dataAdd.setEstadoPunto(data.getEstadoPunto());
            dataAdd.setFormato(data.getFormato());
            dataAdd.setProteccion(data.getProteccion());
            dataAdd.setCarrera(data.getCarrera());
            dataAdd.setTeso(data.getTeso());
            dataAdd.setMarca(data.getMarca());
            dataAdd.setListasTeso(data.getListasTeso());
            dataAdd.setChop(data.getChop());
            dataAdd.setLanza(data.getLanza());
            dataAdd.setMpop(data.getMpop());
            dataAdd.setNed(data.getNed());
            dataAdd.setPro(data.getPro());
            dataAdd.setPlano(data.getPlano());
            dataAdd.setImaretailbbr(data.getImaretailbbr());
            dataAdd.setAuditoria(data.getAuditoria());
            dataAdd.setAuditorialanual(data.getAuditorialanual());
            dataAdd.setBcp(data.getBcp());
            dataAdd.setCalidadServicio(data.getCalidadServicio());
            listaCompleta.add(dataAdd);
        }

    }

    @Override
    public int getCount() {
        // Reflects the filtered live list, since the base adapter holds no items.
        return listaDatos.size();
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        View result;
        PlaceMolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row reuses the
        // holder stored in its tag.
        if (v == null){
            result= View.inflate(context, R.layout.item_punto, null);
            holder = PlaceMolder.generate(result);
            result.setTag(holder);
        } else {
            result = v;
            holder = (PlaceMolder) v.getTag();
        }
        holder.lblDescripcionPunto.setText(listaDatos.get(position).getDescripcion());
        // getId is a String (filter lowercases it), so this sets text, not a resource id.
        holder.txtIDPunto.setText(listaDatos.get(position).getId());

        // Icon from the "FORMATO" tag description, falling back to the point's description
        int index=0;
        // -1 means no tag mentions FORMATO; the loop keeps overwriting it, so the last matching
        // tag wins.
        int indicePunto=-1;
        // An empty etiquetas splits into one empty string and so gives no match; a null one
        // throws.
        String[] sep = listaDatos.get(position).getEtiquetas().split(",");
        for (String tp : sep){
            if(tp.toUpperCase().contains("FORMATO")){
                indicePunto=index;
            }
            index++;
        }

        if(indicePunto>-1){
            // String.split drops trailing empty pieces, so "NORTE_" yields one piece, the length
            // check fails and the description fallback runs.
            String[] sepDesc = listaDatos.get(position).getEtiquetasdesc().split("_");
            // Positions only line up when both lists have the same count. For example, etiquetas
            // "ZONA,FORMATO" with etiquetasdesc "NORTE_TDA CENTRO" gives index 1 and the text "TDA
            // CENTRO", which gets the tda icon.
            if(sepDesc.length==sep.length){
                // The checks run in order on upper-cased text, and the first substring hit wins:
                // "TDA MEDIANA" contains "ED", so it gets icoed before the TDA check is reached.
                if(sepDesc[indicePunto].toUpperCase().contains("BBR")){
                    holder.puntoEstado.setImageResource(R.drawable.icobbr);
                }else if(sepDesc[indicePunto].toUpperCase().contains("ED")){
                    holder.puntoEstado.setImageResource(R.drawable.icoed);
                }else if(sepDesc[indicePunto].toUpperCase().contains("KSK")){
                    holder.puntoEstado.setImageResource(R.drawable.ksk);
                }else if(sepDesc[indicePunto].toUpperCase().contains("MPDV")){
                    holder.puntoEstado.setImageResource(R.drawable.mpdv);
                }else if(sepDesc[indicePunto].toUpperCase().contains("TDA")){
                    holder.puntoEstado.setImageResource(R.drawable.tda);
                }else{
                    holder.puntoEstado.setImageResource(R.drawable.iconvacio);
                }
            }else{
                // This fallback compares the raw description case-sensitively and looks for
                // "DEALER" where the tag branch looks for "ED".
                if(listaDatos.get(position).getDescripcion().contains("BBR")){
                    holder.puntoEstado.setImageResource(R.drawable.icobbr);
                }else if(listaDatos.get(position).getDescripcion().contains("DEALER")){
                    holder.puntoEstado.setImageResource(R.drawable.icoed);
                }else if(listaDatos.get(position).getDescripcion().contains("KSK")){
                    holder.puntoEstado.setImageResource(R.drawable.ksk);
                }else if(listaDatos.get(position).getDescripcion().contains("MPDV")){
                    holder.puntoEstado.setImageResource(R.drawable.mpdv);
                }else if(listaDatos.get(position).getDescripcion().contains("TDA")){
                    holder.puntoEstado.setImageResource(R.drawable.tda);
                }else{
                    holder.puntoEstado.setImageResource(R.drawable.iconvacio);
                }
            }
        }else{
            // With no FORMATO tag, the same description checks apply as in the mismatched-length
            // case.
            if(listaDatos.get(position).getDescripcion().contains("BBR")){
                holder.puntoEstado.setImageResource(R.drawable.icobbr);
            }else if(listaDatos.get(position).getDescripcion().contains("DEALER")){
                holder.puntoEstado.setImageResource(R.drawable.icoed);
            }else if(listaDatos.get(position).getDescripcion().contains("KSK")){
                holder.puntoEstado.setImageResource(R.drawable.ksk);
            }else if(listaDatos.get(position).getDescripcion().contains("MPDV")){
                holder.puntoEstado.setImageResource(R.drawable.mpdv);
            }else if(listaDatos.get(position).getDescripcion().contains("TDA")){
                holder.puntoEstado.setImageResource(R.drawable.tda);
            }else{
                holder.puntoEstado.setImageResource(R.drawable.iconvacio);
            }
        }

        SharedPreferences datos;
        // The preferences are read on every call, so a changed profile applies at the next redraw.
        datos=result.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // The description's size (in sp) depends on the screen profile and the text length. Under
        // "standar", a 40-character description gets 12, a 20-character one 15, and one of up to
        // 15 characters 18; "extra" makes its first cut at 17 instead of 15. An absent or unknown
        // value sets no size, leaving the inflated or recycled one.
        switch (datos.getString("Pantalla","")){
            case "standar":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length()>35) {
                        holder.lblDescripcionPunto.setTextSize(12);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(15);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(18);
                }
                break;
            case "grande":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    holder.lblDescripcionPunto.setTextSize(15);
                } else {
                    holder.lblDescripcionPunto.setTextSize(19);
                }
                break;
            case "moto":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length()>35) {
                            holder.lblDescripcionPunto.setTextSize(12);
                        } else {
                            holder.lblDescripcionPunto.setTextSize(14);
                        }
                    } else {
                        holder.lblDescripcionPunto.setTextSize(17);
                    }
                break;
            case "chico":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length()>50) {
                        holder.lblDescripcionPunto.setTextSize(12);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(15);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(18);
                }
                break;
            case "extra":
                if (holder.lblDescripcionPunto.getText().length() > 17) {
                    if (holder.lblDescripcionPunto.getText().length()>35) {
                        holder.lblDescripcionPunto.setTextSize(15);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(16);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(20);
                }
                break;
            case "grandex":
                if (holder.lblDescripcionPunto.getText().length() > 15) {
                    if (holder.lblDescripcionPunto.getText().length()>35) {
                        holder.lblDescripcionPunto.setTextSize(15);
                    } else {
                        holder.lblDescripcionPunto.setTextSize(16);
                    }
                } else {
                    holder.lblDescripcionPunto.setTextSize(20);
                }
                break;
        }
        return result;
    }

    /**
     * View holder kept in each row's tag so that the three child views are looked up once per
     * inflated row.
     */
    private static class PlaceMolder {
        TextView lblDescripcionPunto,txtIDPunto;
        ImageView puntoEstado;

        public static PlaceMolder generate(View v){
            PlaceMolder holder = new PlaceMolder();
            holder.lblDescripcionPunto=v.findViewById(R.id.lblDescripcionPunto);
            holder.txtIDPunto=v.findViewById(R.id.txtIDPunto);
            holder.puntoEstado=v.findViewById(R.id.puntoEstado);
            return holder;
        }
    }

    /**
     * Keeps points whose id or description contains the text, ignoring case in the default locale:
     * "12" keeps a point with id "0123". Empty text restores every snapshot entry. A null
     * argument, id or description makes toLowerCase throw.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        listaDatos.clear();
        if (charText.length() == 0) {
            listaDatos.addAll(listaCompleta);
        }
        else
        {
            for (PuntoBean wp : listaCompleta)
             {
                if (wp.getId().toLowerCase(Locale.getDefault()).contains(charText) || wp.getDescripcion().toLowerCase(Locale.getDefault()).contains(charText) )
                {
                    listaDatos.add(wp);
                }
            }
        }
        // Makes the ListView ask getCount and getView again for the new contents.
        notifyDataSetChanged();
    }

}
