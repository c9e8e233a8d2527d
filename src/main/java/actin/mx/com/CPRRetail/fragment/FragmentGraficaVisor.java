/*
 * Builds a two-tab chart screen whose tabs, "Mes actual" and "Mes anterior", show
 * FragmentGraficaActual and FragmentGraficaXMes. onCreateView reads the "MyPrefs" and "visorCanta"
 * stores and finds the TabHost. onViewCreated then sets up the tabs and places the two chart
 * fragments into the tab containers. The options menu decides from the stored CODASIS value
 * whether the global photos entry appears, and choosing that entry asks the host activity to
 * switch items. The host must be a VisorGrafica, because both the fragment transaction and the
 * menu handler cast to it.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorGrafica;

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
import android.widget.TabHost;
import android.widget.TextView;

public class FragmentGraficaVisor extends Fragment {
    private TabHost mTabHost;
    View view;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    SharedPreferences prefeVisorCan;

    private String ptn;
    public FragmentGraficaVisor() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_grafica_visor, container, false);
        // CODASIS is read from this store in onCreateOptionsMenu, so it must be loaded here before
        // the menu is built.
        preferences = getActivity().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        ptn=preferences.getString("ptn","");
        prefeVisorCan= getActivity().getSharedPreferences ("visorCanta", Context.MODE_PRIVATE);
        editor = prefeVisorCan.edit();
        this.view=view;

        // The layout must contain android.R.id.tabhost, because onViewCreated calls setup() on
        // this field.
        mTabHost = view.findViewById(android.R.id.tabhost);

        return  view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without this call onCreateOptionsMenu is never invoked for this fragment.
        setHasOptionsMenu(true);
        // Pestañas: mes actual (resultadoActual) y mes anterior (resultadoAnterior) de visorCanta.
        mTabHost.setup();
        // setContent points each tab at an empty container, and the transaction below fills it.
        mTabHost.addTab(mTabHost.newTabSpec("actual").setIndicator(getTabIndicator("Mes actual")).setContent(R.id.tabActual));
        mTabHost.addTab(mTabHost.newTabSpec("anterior").setIndicator(getTabIndicator("Mes anterior")).setContent(R.id.tabXMes));
        ((VisorGrafica) getActivity()).getSupportFragmentManager().beginTransaction()
                .replace(R.id.tabActual, new FragmentGraficaActual()).replace(R.id.tabXMes, new FragmentGraficaXMes()).commit();
    }

    private View getTabIndicator(String title) {
        // Each tab gets its own inflated tabs_title view, with the title set on its save_tab
        // TextView.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tabs_title, null);
        TextView textView = view.findViewById(R.id.save_tab);
        textView.setText(title);
        return view;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menugaleria, menu);
        MenuItem item = menu.findItem(R.id.aperturaGale);
        // aperturaGale is hidden for every user, while fotosGlobalVisor is made visible only when
        // CODASIS equals "COORDCAD" and otherwise keeps the visibility from the menu resource.
        item.setVisible(false);
        String cod=preferences.getString("CODASIS","");
        if(cod.equals("COORDCAD")){
            item = menu.findItem(R.id.fotosGlobalVisor);
            item.setVisible(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id= item.getItemId();

        if (id == R.id.fotosGlobalVisor){
            VisorGrafica visorGrafica= (VisorGrafica) getActivity();
            visorGrafica.SelectItem(1);
        }
        // Returns true for every item, so any selection is reported as handled here.
        return true;
    }
}
