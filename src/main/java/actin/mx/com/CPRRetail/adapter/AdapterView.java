/*
 * Supplies a pager with three FragmentIncidencias pages titled PENDIENTE, EN PROCESO and
 * CANCELADO. Each page receives its status as a "tipo" argument, and the page count and titles
 * both come from one array.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.fragment.FragmentIncidencias;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class AdapterView extends FragmentStatePagerAdapter {


    /**
     * The length of this array sets the page count, and its order sets the tab titles.
     */
    private String[] pestañas = {"PENDIENTE","EN PROCESO","CANCELADO"};

    public AdapterView(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        Bundle data = new Bundle();
        FragmentIncidencias fragmentIncidencias = new FragmentIncidencias();
        // Positions 0 and 1 are mapped explicitly, and every other position falls through to
        // CANCELADO, for example position 2.
        if (position == 0){
            data.putString("tipo","PENDIENTE");
        }else if(position == 1){
            data.putString("tipo","EN PROCESO");

        }else {
            data.putString("tipo","CANCELADO");
        }
        // Each call builds a new fragment and Bundle, so no page shares arguments with another.
        fragmentIncidencias.setArguments(data);
        return fragmentIncidencias;
    }

    @Override
    public int getCount() {
        return pestañas.length;
    }

    @Override
    public String getPageTitle(int position) {
        return pestañas[position];
    }
}
