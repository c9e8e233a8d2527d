/*
 * Shows a bottom sheet listing users loaded from UsuariosCisDAO, with the region, level and parent
 * id taken from the fragment arguments under the keys "region", "nivel" and "attuidPadre". Tapping
 * a row passes that user's name, id, level and region, plus the parent id, to the host through
 * BottomSheetListener and closes the sheet. The host is bound to the listener in onAttach, before
 * the view exists.
 */
package actin.mx.com.CPRRetail.BottomSheet;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterUsuariosCis;
import actin.mx.com.CPRRetail.dao.UsuariosCisDAO;
import actin.mx.com.CPRRetail.pojo.UsuariosCisPOJO;
import actin.mx.com.CPRRetail.pojo.UsuariosListaCisPOJO;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class BottomsSheetCIS extends BottomSheetDialogFragment {
    private BottomSheetListener mListener;

    private String attuidPadre;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The host context must implement BottomSheetListener; any other context makes
            // attaching fail with a ClassCastException that carries the context's text.
            mListener = (BottomSheetListener)context;
        }catch (ClassCastException e){
            throw new ClassCastException(context.toString()+"No hay comunicador");
        }
    }

    public BottomsSheetCIS() {

    }

    /**
     * The fragment is built without arguments, so the caller must set a bundle with the three keys
     * before showing it.
     */
    public static BottomsSheetCIS newInstance() {
        BottomsSheetCIS fragment = new BottomsSheetCIS();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_share, container, false);
    }

    @Override
    public void onViewCreated(View vista, Bundle savedInstanceState) {
        super.onViewCreated(vista, savedInstanceState);

        final Bundle args = getArguments();

        final TextView regionTitu = vista.findViewById(R.id.regionTitu);
        final TextView nivel = vista.findViewById(R.id.nivel);
        ImageView closBottom = vista.findViewById(R.id.closBottom);

        closBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The adapter and the click handler share this list, so position i in a click indexes the
        // same row that is displayed.
        final ArrayList<UsuariosListaCisPOJO> listaUsuarios = new ArrayList<>();
        ListView listaUsu = vista.findViewById(R.id.listaUsu);
        listaUsu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // A level argument of "1", in any letter case, stops at a toast and reports
                    // nothing. Any exception in this handler, including a missing bundle, is
                    // printed and the tap is ignored.
                    if (args.getString("nivel").equalsIgnoreCase("1")) {
                        Toast.makeText(getContext(), "No hay mas niveles", Toast.LENGTH_LONG).show();
                    } else {
                        if (listaUsuarios.get(i).getAttuid().isEmpty()) {
                            Toast.makeText(getActivity(), "El usuario no contiene ATTUID", Toast.LENGTH_SHORT).show();
                        } else {
                            mListener.onItemSelected(listaUsuarios.get(i).getUsuario(), listaUsuarios.get(i).getAttuid(), listaUsuarios.get(i).getNivel(), attuidPadre, listaUsuarios.get(i).getRegion());
                            dismiss();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // If reading the arguments throws, the title is cleared and the parent id becomes empty,
        // while the level label keeps whatever it had.
        try {
            regionTitu.setText(args.getString("region"));
            nivel.setText(args.getString("nivel"));
            attuidPadre = args.getString("attuidPadre");
        } catch (Exception e) {
            e.printStackTrace();
            regionTitu.setText("");
            attuidPadre = "";
        }

        UsuariosCisDAO UsuariosCisDAO = new UsuariosCisDAO();
        listaUsuarios.clear();
        List<UsuariosCisPOJO> lista = UsuariosCisDAO.obtieneTodo();
        Log.d("MensajeUsuarios", "Region " + regionTitu.getText().toString());
        // An empty DAO result leaves the list without an adapter, so no rows appear.
        if (lista.size() > 0) {
            for(int j=0; j < lista.size(); j++) {
                // Every row takes its region from the title text, so all rows share one region.
                listaUsuarios.add(new UsuariosListaCisPOJO(lista.get(j).getAttuid(), lista.get(j).getNombre(), lista.get(j).getNivel(), regionTitu.getText().toString()));
            }
            listaUsu.setAdapter(new AdapterUsuariosCis(getActivity(), listaUsuarios));
        }
    }

    public interface BottomSheetListener{
        void onItemSelected(String usuario, String attuid, String nivel, String attuidPadre, String region);
    }
}
