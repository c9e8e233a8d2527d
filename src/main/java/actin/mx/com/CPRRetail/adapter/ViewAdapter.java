/*
 * Feeds a pager one FragmentCISGrafica page per title. Each page is built with the shared type,
 * date and section plus its own title as arguments. getCount and getPageTitle read the titles
 * array, so its length sets the number of pages and its order sets their order.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.fragment.FragmentCISGrafica;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewAdapter extends FragmentStatePagerAdapter {
    private String titulos[];
    private String tipo,fecha,seccion;

    public ViewAdapter(FragmentManager fm, String[] titulos, String tipos,String fecha,String seccion) {
        super(fm);

        this.titulos = titulos;
        this.tipo = tipos;
        this.fecha = fecha;
        this.seccion=seccion;
    }

    @Override
    public int getCount() {
        return titulos.length;
    }

    @Override
    public Fragment getItem(int i) {
        // A new fragment and argument bundle are made on each call, which happens whenever the
        // pager needs to create that page.
        Bundle data = new Bundle();
        Log.d("MensajeFragment", "Fragment " + titulos[i] + " - " + i);
        Fragment f = new FragmentCISGrafica();
        data.putString("titulo", titulos[i]);
        // Keys are case-sensitive, and this one is "Tipo" with a capital, unlike the others.
        data.putString("Tipo", tipo);
        data.putString("fecha", fecha);
        data.putString("seccion",seccion);
        f.setArguments(data);
        return f;
    }

    @Override
    public String getPageTitle(int position) {
        String titulo = titulos[position];
        return titulo;
    }

}
