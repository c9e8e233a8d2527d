/*
 * RecyclerView adapter that shows each ModulosBean as an icon and title and reports taps by
 * handing the tapped bean to the ItemClickListener given at construction.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.bean.ModulosBean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class AdaptadorMenuModulos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<ModulosBean> modulosBeanArrayList;
    private Context context;
    private ItemClickListener itemClickListener;

    public AdaptadorMenuModulos(Context context, ArrayList<ModulosBean> modulosBeanArrayList, ItemClickListener itemClickListener){
        this.modulosBeanArrayList = modulosBeanArrayList;
        this.context = context;
        this.itemClickListener = itemClickListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_modulo, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Holder holder1 = (Holder) holder;
        // Reads the bean by getAdapterPosition; getImagen is treated as a drawable resource id
        // resolved with the context's theme.
        holder1.tvTitulo.setText(modulosBeanArrayList.get(holder.getAdapterPosition()).getNombre());
        holder1.ivIcono.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), modulosBeanArrayList.get(holder.getAdapterPosition()).getImagen(), context.getTheme()));

        // The listener is set again on every bind and looks up the position only when tapped, so a
        // row moved by later inserts or removals reports the bean it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(modulosBeanArrayList.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so changes to it appear only after the caller notifies
        // the adapter.
        return modulosBeanArrayList.size();
    }

    /**
     * Looks up the icon and title views once per created row.
     */
    private static class Holder extends RecyclerView.ViewHolder{
        private TextView tvTitulo;
        private ImageView ivIcono;

        public Holder(@NonNull View itemView) {
            super(itemView);

            ivIcono = itemView.findViewById(R.id.ivIconoModulo);
            tvTitulo = itemView.findViewById(R.id.tvTituloModulo);
        }
    }

    public interface ItemClickListener{
        void onItemClick(ModulosBean modulosBean);
    }
}
