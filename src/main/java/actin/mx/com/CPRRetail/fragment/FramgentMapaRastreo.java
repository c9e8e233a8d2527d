/*
 * Shows a map with one marker at the last location stored in the MySettings preferences. The
 * layout holds a nested MapFragment that loads asynchronously. When it calls back, onMapReady
 * parses the latitud and longitud strings, adds a marker and centers the camera at zoom 15.
 * Missing or non-numeric values leave the map unmarked at its starting view.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.R;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Mapa de rastreo (VisorMapa caso 5): marca la ultima ubicacion que GPS_Service guardo en
 * MySettings (latitud, longitud; "NA" sin GPS).
 */
public class FramgentMapaRastreo extends Fragment implements OnMapReadyCallback {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mapa_rastreo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The map is a nested fragment, so it is found through the child fragment manager; if it
        // is not found, onMapReady is never called.
        MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.mapRastreo);
        if (mapFragment != null) {
            mapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        SharedPreferences ubicacion = getActivity().getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        try {
            // A missing key yields "" and a value without GPS yields "NA"; parseDouble throws
            // NumberFormatException for both, and the catch below handles it.
            LatLng posicion = new LatLng(Double.parseDouble(ubicacion.getString("latitud", "")),
                    Double.parseDouble(ubicacion.getString("longitud", "")));
            googleMap.addMarker(new MarkerOptions().position(posicion).title("Ultima ubicacion"));
            // Zoom 15 centers the camera close in on the marker.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(posicion, 15));
        } catch (NumberFormatException ex) {
            // Sin ubicacion guardada el mapa queda en su vista inicial
        }
    }
}
