/*
 * Lists users as uppercased names, one item_usuario_cis row per UsuariosListaCisPOJO, reusing
 * recycled rows through a ViewHolder stored in each row's tag.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.UsuariosListaCisPOJO;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapterUsuariosCis extends ArrayAdapter<UsuariosListaCisPOJO> {
    private static final String MyPREFERENCES = "MyPrefs";
    private ArrayList<UsuariosListaCisPOJO> list;
    private Context context;
    private String tamaño;

    public AdapterUsuariosCis(Context context, ArrayList<UsuariosListaCisPOJO> list) {

        super(context, R.layout.item_usuario_cis, list);
        this.context = context;
        this.list = list;
        // The "Pantalla" key is read once here, defaulting to an empty string, so later changes to
        // that preference are not seen by this adapter.
        tamaño = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE).getString("Pantalla", "");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first bind of a row inflates it and looks up nomUsuCis once; recycled rows get the
        // holder back from their tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_usuario_cis, null);
            holder = new ViewHolder();
            holder.usuario = convertView.findViewById(R.id.nomUsuCis);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null user name throws here, and toUpperCase follows the device's default locale.
        holder.usuario.setText(list.get(position).getUsuario().toUpperCase());
        return convertView;
    }

    static class ViewHolder {
        TextView usuario;
    }
}
