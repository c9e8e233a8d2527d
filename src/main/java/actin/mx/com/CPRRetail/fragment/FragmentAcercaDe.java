/*
 * Shows the app's about text in a scroll view that scrolls itself, plus a menu entry that opens an
 * information dialog. onCreateView inflates the layout and then runs Inicio, which hides the host
 * activity's shadow view, sets the text and starts a handler loop that onDestroyView stops.
 * Selecting the menu item with id info opens the dialog built by info.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

public class FragmentAcercaDe extends Fragment{

    View view;

    ScrollView scrollView;

    Handler handler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_acercade, container, false);
        Inicio();
        return view;
    }

    /**
     * Needs view already inflated, since every lookup except the shadow goes through it.
     */
    public void Inicio(){

        SharedPreferences preferences = view.getContext().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        setHasOptionsMenu(true);

        // The host activity's layout must contain R.id.shadow, which stays hidden while this
        // fragment is shown.
        getActivity().findViewById(R.id.shadow).setVisibility(View.GONE);

        TextView acercard= view.findViewById(R.id.acerca);
        scrollView = view.findViewById(R.id.scrollacer);
        RelativeLayout fondoParacircular = view.findViewById(R.id.fondoConsulta);

        String aviso1 = getString(R.string.aviso1);
        acercard.setText(aviso1);
        handler = new Handler();
        // Desplaza el texto poco a poco de forma continua
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Scrolls 10 pixels and reposts itself, so after an initial 100 ms the text
                // advances once a second until onDestroyView clears the handler.
                scrollView.smoothScrollBy(0, 10);
                handler.postDelayed(this, 1000);
            }
        }, 100);
    }

    @Override
    public void onDestroyView() {
        // Clearing every pending callback ends the scroll loop before the view is torn down, so
        // the runnable no longer touches scrollView.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menuacerca, menu);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item){
        int id = item.getItemId();
        if (id == R.id.info) {
            info();
        }

        // Returns true for every item, so selections are treated as handled here.
        return true;
    }
    /**
     * Builds a dialog with the app name, the installed version name and contact lines, closed by
     * its own button.
     */
    public void info(){
        final Dialog dialogoInfo = new Dialog(getActivity());
        dialogoInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoInfo.setContentView(R.layout.dialogo_acerca);



        final TextView t1 = dialogoInfo.findViewById(R.id.tel);
        final TextView t2 = dialogoInfo.findViewById(R.id.tel2);
        final TextView t3 = dialogoInfo.findViewById(R.id.nomapk);
        final TextView t4 = dialogoInfo.findViewById(R.id.version);
        final TextView t5 = dialogoInfo.findViewById(R.id.web);

        String version ="";
        try {
            // If the package lookup fails, version stays empty and the dialog shows "Versión: "
            // alone.
            version = String.valueOf(getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String nombreApk = "Nombre aplicación: "+"RETAIL";
        String versionApk = "Versión: "+version;
        t3.setText(nombreApk);
        t4.setText(versionApk);
        t1.setText("Teléfono 1: "+"+525555550101");
        t2.setText("Teléfono 2: "+"+525555550102");
        t5.setText("Pagina Web: "+"www.empresa.example");

        Button aceptarSalir= dialogoInfo.findViewById(R.id.aceptarSalir);
        aceptarSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoInfo.dismiss();
            }
        });

        dialogoInfo.show();
    }
}
