/*
 * Shows executives' names and ids in a searchable list and sizes the name font by its length and
 * the "Pantalla" value in the "MySettings" preferences. The constructor keeps the caller's list as
 * the displayed list and builds listaCompleta from copies of each bean. filter() clears the
 * displayed list, refills it from those copies and notifies the adapter, after which getView binds
 * the new rows.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.EjecutivosHorariosBean;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

public class AdapterConsultaEjecutivo extends ArrayAdapter<EjecutivosHorariosBean> {
    /**
     * This is the list given to ArrayAdapter, so clearing or refilling it in filter() changes what
     * the view shows and counts.
     */
    private ArrayList<EjecutivosHorariosBean> listaFiltros;
    /**
     * The copies carry only attuid, nombre and seleccion. Until the first filter() the rows show
     * the caller's beans, so changes made to those are not seen here; after filter() the rows show
     * these copies.
     */
    private ArrayList<EjecutivosHorariosBean> listaCompleta = new ArrayList<>();
    private Context context;
    private Intent intent;

    private SharedPreferences datos;

    public AdapterConsultaEjecutivo(Context context, ArrayList<EjecutivosHorariosBean> listaFiltros) {
        super(context, R.layout.item_consulta_eje, listaFiltros);
        this.listaFiltros = listaFiltros;
        this.context = context;
        for(EjecutivosHorariosBean bean : listaFiltros){
            EjecutivosHorariosBean bean1 = new EjecutivosHorariosBean();
            bean1.setAttuid(bean.getAttuid());
            bean1.setNombre(bean.getNombre());
            bean1.setSeleccion(bean.isSeleccion());
            listaCompleta.add(bean1);
        }
        datos = context.getSharedPreferences("MySettings", Context.MODE_PRIVATE);
    }

    private static class ItemsHolder {
        TextView tituloPunto;
        TextView idPunto;
        RelativeLayout fondo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ItemsHolder holder;

        // New rows are inflated and their views cached on the tag. Recycled rows reuse that
        // holder, so each bound field must be set again below.
        if (convertView == null) {
            // Item a cargar
            holder = new ItemsHolder();
            rowView = View.inflate(context, R.layout.item_consulta_eje, null);

            // Inicializar vistas
            holder.tituloPunto = rowView.findViewById(R.id.descCons);
            holder.idPunto = rowView.findViewById(R.id.attuidCons);
            holder.fondo = rowView.findViewById(R.id.fondoRePunt);

            // Guardar vistas en memoria
            rowView.setTag(holder);
        } else {
            holder = (ItemsHolder) convertView.getTag();
        }

        // position indexes listaFiltros, the same list the adapter counts, so it stays in range.
        holder.tituloPunto.setText(listaFiltros.get(position).getNombre());
        holder.idPunto.setText(listaFiltros.get(position).getAttuid());

        // Cambia el tamaño de la letra dependiendo de la vista
        switch (datos.getString("Pantalla", "")) {
            case "standar":
                if(holder.tituloPunto.getText().length() > 25) {
                    if (holder.tituloPunto.getText().length() > 45) {
                        holder.tituloPunto.setTextSize(12);
                    } else {
                        holder.tituloPunto.setTextSize(15);
                    }
                }else{
                    holder.tituloPunto.setTextSize(18);
                }
                break;
            case "grandex":
                if (holder.tituloPunto.getText().length() > 25) {
                    if (holder.tituloPunto.getText().length() > 45) {
                        holder.tituloPunto.setTextSize(15);
                    } else {
                        holder.tituloPunto.setTextSize(16);
                    }
                }else{
                    holder.tituloPunto.setTextSize(20);
                }
                break;
            // extra moves the first threshold to 27, so names of 26 or 27 characters still get 20.
            case "extra":
                if(holder.tituloPunto.getText().length() > 27) {
                    if (holder.tituloPunto.getText().length() > 45) {
                        holder.tituloPunto.setTextSize(15);
                    }else {
                        holder.tituloPunto.setTextSize(16);
                    }
                }else{
                    holder.tituloPunto.setTextSize(20);
                }
                break;
            // grande has a single threshold: names over 25 characters get 15, others get 19.
            case "grande":
                if(holder.tituloPunto.getText().length() > 25) {
                    holder.tituloPunto.setTextSize(15);
                }else{
                    holder.tituloPunto.setTextSize(19);
                }
                break;
            case "moto":
                if(holder.tituloPunto.getText().length() > 25) {
                    if (holder.tituloPunto.getText().length() > 45) {
                        holder.tituloPunto.setTextSize(12);
                    }else {
                        holder.tituloPunto.setTextSize(14);
                    }
                }else{
                    holder.tituloPunto.setTextSize(17);
                }
                break;
            // chico keeps 15 up to 50 characters and drops to 12 only above that.
            case "chico":
                if(holder.tituloPunto.getText().length() > 25) {
                    if(holder.tituloPunto.getText().length() > 50) {
                        holder.tituloPunto.setTextSize(12);
                    }else {
                        holder.tituloPunto.setTextSize(15);
                    }
                }else{
                    holder.tituloPunto.setTextSize(18);
                }
                break;
        }
        return rowView;
    }

    /**
     * Lowercases the query and each bean's attuid and nombre in the default locale, and keeps
     * beans where either field contains the query; for example "ab" matches attuid "AB123". An
     * empty query restores every copy in listaCompleta. A null query, attuid or nombre throws
     * NullPointerException.
     */
    public void filter(String s) {
        s = s.toLowerCase(Locale.getDefault());
        listaFiltros.clear();
        if (s.length() == 0) {
            listaFiltros.addAll(listaCompleta);
        } else {
            for (EjecutivosHorariosBean e : listaCompleta) {
                if (e.getAttuid().toLowerCase(Locale.getDefault()).contains(s) ||
                        e.getNombre().toLowerCase(Locale.getDefault()).contains(s))
                    listaFiltros.add(e);
            }
        }
        // Needed so the list view re-reads the refilled list and rebinds its rows.
        notifyDataSetChanged();
    }
}
