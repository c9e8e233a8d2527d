/*
 * Lists format filter options and reports the checked names to the host activity through
 * onSomeEventListener. Each message is "2," followed by every checked name and "-", for example
 * "2,A-B-". onAttach binds the host as the listener. onViewCreated starts Filtros with PTN; on
 * "OK" it shows Conexion.getArrayFiltro() and reports the options that come back checked. Each tap
 * then flips one option and reports the checked set again.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.FiltroAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.pojo.FiltroPOJO;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public class FragmentFiltroFormato extends Fragment {

    View view;

    ListView lista;
    ArrayList<FiltroPOJO> list;
    FiltroAdapter adapter;

    private String ptn;
    private String numcia;
    /**
     * The host activity, set in onAttach before any view callbacks, so it is ready when Filtros or
     * a tap reports.
     */
    onSomeEventListener someEventListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_formato, container, false);

        SharedPreferences sharedPref = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);


        ptn = sharedPref.getString("PTN", "");
        numcia = sharedPref.getString("NUMCIA", "");

        view=v;

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lista=view.findViewById(R.id.listFormato);

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FiltroPOJO filtro = list.get(position);
                filtro.setCheckBox(!filtro.isCheckBox());
                // Redraws so the row shows its new check state before the message is built.
                adapter.notifyDataSetChanged();
                String strFiltros="";
                for (int i=0; i<list.size();i++){
                    if (list.get(i).isCheckBox()){
                        strFiltros += list.get(i).getNombre() + "-";
                    }
                }
                // With nothing checked, the host receives just "2,".
                someEventListener.someEvent("2,"+ strFiltros);
            }
        });

        new Filtros(getActivity(),numcia).execute(ptn);

    }

    public interface onSomeEventListener {
        public void someEvent(String s);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host lacking onSomeEventListener fails here at attach time instead of on the first
            // report.
            someEventListener = (onSomeEventListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement onSomeEventListener");
        }
    }

    private class Filtros extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String numcia;

        public Filtros(Activity activity, String numcia) {
            this.activity = activity;
            this.numcia = numcia;
        }

        @Override
        protected String doInBackground(String... strings) {
            Conexion conexion = new Conexion(activity);
            // The PTN passed to execute arrives as strings[0]; the final "2" is sent unchanged
            // with every request.
            String result = conexion.filtros(strings[0], numcia, "2");
            if (result.equals("FALLO_CONEXION")) {
                result = "error";
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
        }


        @Override
        protected void onPostExecute(String result) {
            // Drops the result if the fragment was detached during the download, since
            // getActivity() is needed for the adapter.
            if (getActivity() == null) {
                return;
            }
            // Any other result, including "error", leaves the list empty and sends no message.
            if(result.equals("OK")){
                list = Conexion.getArrayFiltro();

                adapter = new FiltroAdapter(getActivity(),list);
                adapter.notifyDataSetChanged();
                lista.setAdapter(adapter);
                String strFiltros="";
                for (int i=0; i<list.size();i++){
                   // Only options that arrive already checked are reported, so the first message
                   // can be "2," alone.
                   if (list.get(i).isCheckBox()){
                        strFiltros += list.get(i).getNombre() + "-";
                   }
                }
                someEventListener.someEvent("2,"+ strFiltros);
            }
        }
    }



}
