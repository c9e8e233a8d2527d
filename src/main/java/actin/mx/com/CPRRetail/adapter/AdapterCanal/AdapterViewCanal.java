/*
 * Supplies a view pager with one chart fragment per title, each given its own title and the shared
 * section through its arguments.
 */
package actin.mx.com.CPRRetail.adapter.AdapterCanal;

import actin.mx.com.CPRRetail.fragment.FragmentCanalVista.FragmentVistaCanalGraficas;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AdapterViewCanal extends FragmentStatePagerAdapter {

    private String[] titulos;
    private String seccion;

    public AdapterViewCanal(FragmentManager fm, String[] titulos, String seccion) {
        super(fm);
        this.titulos = titulos;
        this.seccion = seccion;
    }

    @Override
    public int getCount() {
        // The page count follows the titles array, so an empty array gives a pager with no pages.
        return titulos.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        Bundle bundle = new Bundle();
        Log.d("MensajeFragment", "Fragment " + titulos[position] + " - " + position);
        // A fresh fragment is built on each call, and its arguments are the only data it gets from
        // this adapter.
        fragment = new FragmentVistaCanalGraficas();

        //Pass on the arguments to the fragment
        bundle.putString("titulo", titulos[position]);
        bundle.putString("seccion", seccion);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public String getPageTitle(int position) {
        return titulos[position];
    }

}
