package actin.mx.com.CPRRetail.core.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * Utilidades compartidas por los menus y la conexion.
 */
public class Constantes {

    /** Servidor por omision; se cambia con la preferencia "CONEXION" / "servidor". */
    public static final String SERVIDOR = "http://127.0.0.1:8596";

    /** true si el proveedor GPS del equipo esta encendido. */
    public static boolean isGPSEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** Este equipo no tiene servicios de Huawei (HMS). */
    public static boolean areHuaweiServicesAvailable(Context context) {
        return false;
    }
}
