/*
 * Tracks the device location from the GPS and network providers. getLocation registers this object
 * for updates on the main looper and keeps the newest of the stored fix and each enabled
 * provider's last known fix. onLocationChanged then replaces it with each new fix. The latitude
 * and longitude getters read that stored fix, so getLocation has to run first; closeGPS
 * unregisters the listener.
 */
package actin.mx.com.CPRRetail.conexion;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

/**
 * Ubicacion del equipo por GPS o red, sobre LocationManager.
 */
public class GPSService implements LocationListener {

    private final Context context;
    private final LocationManager locationManager;
    private Location location;

    public GPSService(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Pide actualizaciones y regresa la ultima ubicacion conocida (puede ser null). */
    public Location getLocation() {
        // Without fine location permission it returns the stored fix as it is and registers
        // nothing.
        if (locationManager == null
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return location;
        }
        for (String proveedor : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(proveedor)) {
                // Asks for updates every 1000 ms with no minimum distance. Calling again with the
                // same listener updates the existing registration.
                locationManager.requestLocationUpdates(proveedor, 1000, 0, this, Looper.getMainLooper());
                Location ultima = locationManager.getLastKnownLocation(proveedor);
                // Compares fix times, so an older cached fix never replaces a newer one.
                if (ultima != null && (location == null || ultima.getTime() > location.getTime())) {
                    location = ultima;
                }
            }
        }
        return location;
    }

    public double getLatitude() {
        // Returns 0.0 when there is no fix, which cannot be told apart from a real coordinate of
        // 0.
        return location != null ? location.getLatitude() : 0.0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0.0;
    }

    /** Deja de recibir actualizaciones. */
    public void closeGPS() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    /**
     * Takes every new fix as it arrives, without comparing its time or accuracy.
     */
    @Override public void onLocationChanged(Location location) { this.location = location; }
    @Override public void onStatusChanged(String provider, int status, Bundle extras) { }
    @Override public void onProviderEnabled(String provider) { }
    @Override public void onProviderDisabled(String provider) { }
}
