/*
 * Shows the detail sheet of one point of sale, named by the "PUNTO" argument, as a list of
 * labelled rows. On view creation it chains two background downloads. AnadiendoEjecutivos fetches
 * the executives string and stores it, with its entry count, in fields, then starts
 * AnadiendoPuntos. When that second download returns "OK", cargaLista fills the list from the
 * first DetalleDAO record. Tapping the EJECUTIVOS row opens ViewDialog, which splits the stored
 * executives string into rows; tapping FOTOS opens the photo gallery for the same point.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.GaleriaPunto;
import actin.mx.com.CPRRetail.ListView;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.DetalleAdapter;
import actin.mx.com.CPRRetail.adapter.EjecutivoAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.DetalleDAO;
import actin.mx.com.CPRRetail.pojo.DetallePOJO;
import actin.mx.com.CPRRetail.pojo.DetallesPOJO;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

public class FragmentDetalle extends Fragment implements View.OnClickListener  {


    /**
     * The filter and gallery fragments read PTN and NUMCIA from this same preferences file name.
     */
    final String MyPREFERENCES = "MyPrefs" ;


    View view;
    SharedPreferences sharedPref;
    ListView lista;

    private String ptn="";
    private String idPunto = "";
    private String cia = "";
    /**
     * Stays empty until AnadiendoEjecutivos finishes; after that it is "0" or the number of
     * "~"-separated entries, as a decimal string.
     */
    private String ejecutivosCant = "";
    /**
     * Raw executives text from the last download, with entries separated by "~". Each ViewDialog
     * copies it when constructed.
     */
    private String strEjecutivos = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_detalle, container, false);
        view=v;
        // Kept in a field because onViewCreated runs after onCreateView and reads NUMCIA and PTN
        // from it.
        sharedPref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        lista=view.findViewById(R.id.listaDetalle);

        Bundle args = getArguments();
        if (args != null) {
            // Without a "PUNTO" argument, idPunto stays empty and both downloads are sent with an
            // empty point.
            idPunto = args.getString("PUNTO");
        }

        // Needed so that onCreateOptionsMenu is called and adds the menudetalle items.
        setHasOptionsMenu(true);
        cia = sharedPref.getString("NUMCIA", "");
        ptn = sharedPref.getString("PTN", "");

        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Rows are matched by their label, so these strings must stay equal to the names
                // cargaLista gives the EJECUTIVOS and FOTOS rows.
                DetallesPOJO detalle = (DetallesPOJO) lista.getItemAtPosition(i);

                if (detalle.getNombre().equals("EJECUTIVOS")) {
                    // A new ViewDialog is built on each tap, so it picks up the current
                    // strEjecutivos.
                    ViewDialog alert = new ViewDialog();
                    alert.showDialog(getActivity(), "");

                }

                if (detalle.getNombre().equals("FOTOS")) {
                    Intent galeria = new Intent(getActivity(), GaleriaPunto.class);
                    galeria.putExtra("PUNTO", idPunto);
                    startActivity(galeria);
                }


            }
        });

        // Starts the chain. AnadiendoPuntos is only started from this task's onPostExecute, so the
        // list, and with it the EJECUTIVOS row, appears only after ejecutivosCant has been set.
        new AnadiendoEjecutivos(getActivity()).execute();

    }



    @Override
    public void onClick(View v) {
        // Grows the tapped view to 1.5 times its size on both axes and returns it to normal size
        // in one animation.
        ObjectAnimator scaleDown = ObjectAnimator.ofPropertyValuesHolder(v,
                PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.5f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.5f, 1.0f));
        scaleDown.start();
        scaleDown.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Builds fifteen fixed rows from the first record of DetalleDAO.getAll(). It needs at least
     * one record, because get(0) throws IndexOutOfBoundsException on an empty list. The fourth
     * argument alternates "N" and "S" over the plain rows and uses "E", "F", "V" and "CS" for the
     * last four; the last three of these rows have an empty value.
     */
    public void cargaLista(){
        ArrayList<DetallesPOJO> detalles = new ArrayList<>();
        List<DetallePOJO> datos = new DetalleDAO().getAll();

        detalles.add(new DetallesPOJO("", "NOMBRE", datos.get(0).getNombre(),"N"));
        detalles.add(new DetallesPOJO("", "CLAVE DE PDV", datos.get(0).getSiven(),"S"));
        detalles.add(new DetallesPOJO("", "AGRUPACION CANAL", datos.get(0).getVentaac(), "N"));
        detalles.add(new DetallesPOJO("", "CANAL DE VENTA", datos.get(0).getHorario(),"S"));
        detalles.add(new DetallesPOJO("", "REGION", datos.get(0).getRegion(), "N"));
        detalles.add(new DetallesPOJO("", "CIUDAD", datos.get(0).getCiudad(), "S"));
        detalles.add(new DetallesPOJO("", "DIRECCION", datos.get(0).getDireccion(), "N"));
        detalles.add(new DetallesPOJO("", "DIRECTOR", datos.get(0).getKiller(),"S"));
        detalles.add(new DetallesPOJO("", "GERENTE DE VENTES REGIONAL", datos.get(0).getUltrah(), "N"));
        detalles.add(new DetallesPOJO("", "COORDINADOR DE VENTAS REGIONAL", datos.get(0).getLinea(), "S"));
        detalles.add(new DetallesPOJO("", "GERENTE DE TIENDA", datos.get(0).getObso(), "N"));
        detalles.add(new DetallesPOJO("", "EJECUTIVOS", datos.get(0).getSim(), "E"));
        detalles.add(new DetallesPOJO("", "FOTOS", "", "F"));
        detalles.add(new DetallesPOJO("", "ULTIMA VISITA", "","V"));
        detalles.add(new DetallesPOJO("", "CARRERA DE SERVICIO", "","CS"));

        // Replaces any earlier adapter, so a repeated load shows fresh rows instead of appending
        // to the old ones.
        DetalleAdapter adapter = new DetalleAdapter(getActivity(),detalles,"");
        lista.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menudetalle, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        // Every menu item is reported as consumed.
        return true;
    }

    /**
     * Second step of the load chain: downloads the point detail for the company, PTN and point
     * behind a non-cancelable progress dialog.
     */
    private class AnadiendoPuntos extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public AnadiendoPuntos(Activity activity) {
            this.activity = activity;

        }

        @Override
        protected String doInBackground(String... strings) {
            Conexion conexion = new Conexion(activity);
            // Runs on a worker thread; only the result string is passed back to the UI thread.
            String result = conexion.detallePunto(cia, ptn, idPunto, "");
            return result;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Puntos");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // Any result other than "OK" leaves the list as it was, but the dialog is dismissed in
            // both cases.
            if(result.equals("OK")){
                cargaLista();
            }

            dialog.dismiss();
        }
    }

    public class ViewDialog {
        /**
         * Snapshot of strEjecutivos, taken when this ViewDialog is created.
         */
        public String strLstEjecutivos = strEjecutivos;

        public void showDialog(Activity activity, String msg) {
            // ejecutivosCant is parsed as an integer, so it must hold digits. With "0", no dialog
            // appears.
            if (Integer.parseInt(ejecutivosCant) > 0) {

                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Not cancelable, so only the accept button closes it.
                dialog.setCancelable(false);
                dialog.setContentView(R.layout.dialogo_ejecutivos);
                android.widget.ListView lvEjecutivos = (
                        android.widget.ListView) dialog
                        .findViewById(R.id.lvwEjecutivos);

                ArrayList<DetallesPOJO> detalles = new ArrayList<>();

                // Each entry must contain a comma, because index 1 of its comma split is read. For
                // "A,1~B,2" the rows are A with 1 flagged "R", then B with 2 flagged "N".
                String[] strArrayTmp = strLstEjecutivos.split("~");

                // rows alternate between the "R" and "N" styles
                String strEsCabecero = "R";

                for (String str : strArrayTmp) {
                    if (strEsCabecero.equals("R")) {
                        detalles.add(new DetallesPOJO("", str.split(",")[0], str.split(",")[1], strEsCabecero ));
                        strEsCabecero = "N";
                    } else {
                        detalles.add(new DetallesPOJO("", str.split(",")[0], str.split(",")[1], strEsCabecero ));
                        strEsCabecero = "R";
                    }
                }

                EjecutivoAdapter adapter = new EjecutivoAdapter(getActivity(),detalles);
                lvEjecutivos.setAdapter(adapter);

                Button dialogButton = (Button) dialog
                        .findViewById(R.id.btnAceptBien);
                dialogButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }


    }

    /**
     * First step of the load chain: fetches the executives for the company and point and records
     * them in strEjecutivos and ejecutivosCant.
     */
    private class AnadiendoEjecutivos extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public AnadiendoEjecutivos(Activity activity) {
            this.activity = activity;

        }

        @Override
        protected String doInBackground(String... strings) {
            Conexion conexion = new Conexion(activity);
            String result = conexion.detalleEjecutivo(cia, idPunto);
            return result;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Información");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or "FALLO_CONEXION" result counts as no executives, which keeps ViewDialog
            // from opening.
            if (result.equals("") || result.equals("FALLO_CONEXION")){
                strEjecutivos="";
                ejecutivosCant = "0";
            }else{
                String[] dat=result.split("~");
                // String.split drops trailing empty strings, so "A,1~B,2~" also gives a count of
                // "2".
                ejecutivosCant=  String.valueOf(dat.length);
                strEjecutivos=result;
            }

            dialog.dismiss();
            // Started only here, after this dialog is dismissed, so the two downloads run one
            // after the other whatever the result.
            new AnadiendoPuntos(getActivity()).execute();
        }

    }

}
