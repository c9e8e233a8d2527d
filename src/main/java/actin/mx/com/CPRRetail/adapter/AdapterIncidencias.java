/*
 * Lists incidents, showing each IncidenciasBean's folio, incidencia, marca, imei, sim and
 * comentarios in an item_incidencias row. The constructor hands the list to ArrayAdapter and also
 * fills listaCompleta with new beans copied field by field, so that list keeps the values present
 * at construction. getView reuses rows through an ItemsHolder stored as the view's tag.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.IncidenciasBean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterIncidencias extends ArrayAdapter<IncidenciasBean> {
    /**
     * The same list instance given to super, so the positions getView reads match the items the
     * adapter counts.
     */
    private ArrayList<IncidenciasBean> listaFiltros;
    private ArrayList<IncidenciasBean> listaCompleta = new ArrayList<IncidenciasBean>();
    private Context context;

    public AdapterIncidencias(Context mcontext, ArrayList<IncidenciasBean> elementos){

        // Con super debemos llamar al constructor de ArrayAdapter
        super(mcontext,R.layout.item_incidencias, elementos);
        this.listaFiltros = elementos;
        this.context = mcontext;

        // Copies nine fields, including the date, status and solicitud that the rows never show;
        // each copy is a separate bean, so later setter calls on the originals leave listaCompleta
        // unchanged.
        for(IncidenciasBean elemento : elementos){
            IncidenciasBean bean = new IncidenciasBean();
            bean.setFolio(elemento.getFolio());
            bean.setFecharegisro(elemento.getFecharegisro());
            bean.setComentarios(elemento.getComentarios());
            bean.setIncidencia(elemento.getIncidencia());
            bean.setSim(elemento.getSim());
            bean.setMarca(elemento.getMarca());
            bean.setImei(elemento.getImei());
            bean.setStatus(elemento.getStatus());
            bean.setSolicitud(elemento.getSolicitud());
            listaCompleta.add(bean);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemsHolder holder = null;
        // Only a new row looks up its six TextViews; a recycled row takes them from its tag, so
        // every row passed in must have been built by this adapter.
        if(convertView == null){
            holder = new ItemsHolder();
            convertView = View.inflate(context, R.layout.item_incidencias, null);

            holder.folio = convertView.findViewById(R.id.folio);
            holder.incidencia = convertView.findViewById(R.id.incidencia);
            holder.marca = convertView.findViewById(R.id.marca);
            holder.imei = convertView.findViewById(R.id.imei);
            holder.sim = convertView.findViewById(R.id.sim);
            holder.comentario = convertView.findViewById(R.id.comentario);


            convertView.setTag(holder);

        }else{
            holder = (ItemsHolder) convertView.getTag();
        }

        holder.folio.setText(listaFiltros.get(position).getFolio());
        holder.incidencia.setText(listaFiltros.get(position).getIncidencia());
        holder.marca.setText(listaFiltros.get(position).getMarca());
        holder.imei.setText(listaFiltros.get(position).getImei());
        holder.sim.setText(listaFiltros.get(position).getSim());
        holder.comentario.setText(listaFiltros.get(position).getComentarios());

        return convertView;
    }

    private static class   ItemsHolder{
        TextView folio;
        TextView incidencia;
        TextView marca;
        TextView imei;
        TextView sim;
        TextView comentario;
    }
}
