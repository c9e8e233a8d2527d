/*
 * Builds one FragmentRealGraficas page per title and passes it that title along with a date and a
 * section fixed at construction. The page count and the tab titles both come from the titulos
 * array.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.fragment.FragmentRealTime.FragmentRealGraficas;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AdapterViewRealTime extends FragmentStatePagerAdapter {

    private String fecha,seccion;
    private String[] titulos;


    /**
     * The array passed in is kept as is, so its length fixes how many pages the pager shows.
     */
    public AdapterViewRealTime(FragmentManager fm, String[] titulos, String fecha, String seccion) {
        super(fm);
        this.titulos = titulos;
        this.fecha = fecha;
        this.seccion = seccion;
    }


    @Override
    public int getCount() {
        return titulos.length;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        Fragment fragment;
        // Logs which title and position are being built each time the pager asks for a page.
        Log.d("MensajeFragment", "Fragment "+ titulos[position] + " - " + position);
        fragment = new FragmentRealGraficas();
        // Every page gets the same date and section, and only the "titulo" value differs between
        // positions.
        bundle.putString("titulo", titulos[position]);
        bundle.putString("fecha", fecha);
        bundle.putString("seccion", seccion);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getPageTitle(int position) {
        return titulos[position];
    }
}
