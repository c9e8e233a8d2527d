/*
 * Shows the photo gallery web page for the PTN stored in "MyPrefs", with an options menu to reload
 * the page or switch the host activity's section. The page address carries PTN and today's date.
 * The CODASIS preference decides both whether the switch item is shown and which host type handles
 * it.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorGrafica;
import actin.mx.com.CPRRetail.VisorMapa;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentFotosGlobal extends Fragment {



    final String MyPREFERENCES = "MyPrefs" ;
    WebView webView;

    View view;
    SharedPreferences sharedPref;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v=inflater.inflate(R.layout.fragment_global, container, false);

        sharedPref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        view=v;
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.webView1);

        // Formatted as a two-digit day, two-digit month and four-digit year, in the device's
        // default time zone.
        String fecha = new SimpleDateFormat("dd/MM/yyyy").format(new Date()).toString();
        // Enabled before loadUrl so that scripts on the page run.
        webView.getSettings().setJavaScriptEnabled(true);
        String punto = sharedPref.getString("PTN", "");
        setHasOptionsMenu(true);
        // With no PTN stored, nothing is loaded and the view stays blank.
        if (!punto.equals("")){
            webView.loadUrl("http://www.retail-portal.example/galeria/index.html?0,"+punto+","+ fecha +",0,0");
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        inflater.inflate(R.menu.menugaleria, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Only turns the item on; for any other CODASIS, its visibility is whatever the
        // menugaleria resource sets.
        if (sharedPref.getString("CODASIS", "").equals("COORDCAD"))
        {
            menu.findItem(R.id.aperturaGale).setVisible(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id){
            case R.id.aperturaGale:
                // The host must be a VisorGrafica when CODASIS is "COORDCAD" and a VisorMapa
                // otherwise, or the cast throws ClassCastException.
                if (sharedPref.getString("CODASIS", "").equals("COORDCAD")) {
                    ((VisorGrafica) getActivity()).SelectItem(0);
                }else{
                    ((VisorMapa)getActivity()).SelectItem(3,"");
                }
            break;

            case R.id.actualzar:
                // Reloads whatever page the view currently shows, which may differ from the
                // address loaded at start.
                webView.reload();
            break;
        }

        // Every item, including unknown ones, is reported as consumed.
        return true;
    }



}
