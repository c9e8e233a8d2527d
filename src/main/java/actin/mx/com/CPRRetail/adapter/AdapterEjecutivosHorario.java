/*
 * Lists executives with a name, an id, a read-only checkbox and a status icon that both mirror
 * each bean's seleccion flag, plus a detail button per row. getView rebinds every field and
 * re-attaches the detail listener. It also picks a title size from the name's length and the
 * "Pantalla" value in the "MySettings" preferences. The detail button starts
 * IncidenciasIndicadores with the row's attuid. filter() narrows the shown list, and
 * notifyDataSetChanged brings the rows back through getView.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.Horarios.IncidenciasIndicadores;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.EjecutivosHorariosBean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Executive list with a selection mark and a detail button. listaFiltros is the caller's list,
 * shown and filtered in place. listaCompleta holds the same beans, used as the filter source.
 */
public class AdapterEjecutivosHorario extends ArrayAdapter<EjecutivosHorariosBean> {
    private ArrayList<EjecutivosHorariosBean> listaFiltros;
    private ArrayList<EjecutivosHorariosBean> listaCompleta = new ArrayList<>();
    private Context context;
    private Intent intent;

    /**
     * "Pantalla" is read from this on each bind, so a changed value applies the next time rows are
     * bound.
     */
    private SharedPreferences datos;

    public AdapterEjecutivosHorario(Context context, ArrayList<EjecutivosHorariosBean> listaFiltros) {
        super(context, R.layout.item_ejecutivo_horario, listaFiltros);
        this.listaFiltros = listaFiltros;
        this.context = context;
        // listaCompleta keeps the displayed beans themselves, so a selection changed on a
        // displayed bean after construction is kept when filter() rebuilds the list.
        listaCompleta.addAll(listaFiltros);
        datos = context.getSharedPreferences("MySettings", Context.MODE_PRIVATE);
    }

    private static class ItemsHolder {
        TextView tituloPunto;
        TextView idPunto;
        ImageView detalle;
        CheckBox selecc;
        ImageView puntoEstado;
        RelativeLayout fondo;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ItemsHolder holder;

        // New rows inflate the layout and cache six views in the holder. Recycled rows reuse it,
        // so every field is set again below and the previous item's state does not show.
        if (convertView == null) {
            // Item a cargar
            holder = new ItemsHolder();
            rowView = View.inflate(context, R.layout.item_ejecutivo_horario, null);

            // Inicializar vistas
            holder.tituloPunto = rowView.findViewById(R.id.descHor);
            holder.idPunto = rowView.findViewById(R.id.attuidHor);
            holder.puntoEstado = rowView.findViewById(R.id.leido);
            holder.detalle = rowView.findViewById(R.id.inci);
            holder.fondo = rowView.findViewById(R.id.fondoRePunt);
            holder.selecc = rowView.findViewById(R.id.checHor);

            // Guardar vistas en memoria
            rowView.setTag(holder);
        } else {
            holder = (ItemsHolder) convertView.getTag();
        }

        holder.tituloPunto.setText(listaFiltros.get(position).getNombre());
        holder.idPunto.setText(listaFiltros.get(position).getAttuid());
        // The checkbox only displays seleccion: it is not clickable, and its tag is the bean that
        // getItem returns from the same list as listaFiltros.get(position).
        holder.selecc.setChecked(listaFiltros.get(position).isSeleccion());
        EjecutivosHorariosBean ejecutivosHorariosBean = getItem(position);
        holder.selecc.setTag(ejecutivosHorariosBean);
        holder.selecc.setClickable(false);

        // Cambiar imagen dependiendo de si esta seleccionado
        if (listaFiltros.get(position).isSeleccion()) {
            holder.puntoEstado.setImageResource(R.drawable.iconcorrect);
        } else {
            holder.puntoEstado.setImageResource(R.drawable.iconvacio);
        }

        // Abre las incidencias e indicadores del ejecutivo
        holder.detalle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, IncidenciasIndicadores.class);
                intent.putExtra("attuidHor", listaFiltros.get(position).getAttuid());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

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
            // extra uses 27 instead of 25 as its first threshold, so names of 26 or 27 characters
            // keep size 20.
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
     * Rebuilds listaFiltros from the beans in listaCompleta, matching attuid or nombre
     * case-insensitively in the default locale. An empty string shows everything. Null values
     * throw NullPointerException.
     */
    public void filter(String s) {
        // The query is lowercased once, so each comparison below lowercases only the bean's
        // fields; for example "Ram" becomes "ram" and matches nombre "Ramírez".
        s = s.toLowerCase(Locale.getDefault());
        // Clearing first leaves listaFiltros holding only matches. listaCompleta is a separate
        // list, so its beans survive the clear.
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
        // Needed so the list view re-reads the changed list and rebinds the visible rows.
        notifyDataSetChanged();
    }
}
