/*
 * Keeps polling the device location every two minutes and stores the latest fix in shared
 * preferences. onCreate opens the preference files, marks the service as running, builds one
 * LocationListener and starts the loop in Ciclo. Each tick either starts a request for the best
 * fine provider (Cordenadas) or, when the previous request is still registered, cancels it and
 * alternates with a network-provider request (CordenadasWIFI). The listener keeps only the first
 * fix of a request: it writes the fix out and unregisters, leaving locationManager null so the
 * next tick starts over. Provider on/off events are saved as records through CoordenadasDAO, and
 * onDestroy stops the loop and any pending request.
 */
package actin.mx.com.CPRRetail.Services;

import actin.mx.com.CPRRetail.dao.CoordenadasDAO;
import actin.mx.com.CPRRetail.pojo.CoordenadasPOJO;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GPS_Service extends Service {

    private SharedPreferences preferences1, userData, almacenado;
    /**
     * Set while the pending request is the network fallback. Trace with no fix ever arriving: tick
     * 1 finds no manager and asks the best provider; tick 2 finds it still set, sets this true and
     * switches to the network; tick 3 sees true, cancels and resets without asking; tick 4 starts
     * again with the best provider.
     */
    public boolean alterna = false;

    private SharedPreferences.Editor editor1, editorAlma;
    private Criteria criteria;
    private LocationManager locationManager;
    private LocationListener listener;
    private final Handler handler = new Handler();
    private int milisegundo = 0;
    private final IBinder mbinder = new LocalBinder();
    private CoordenadasDAO almacenadoDAO = new CoordenadasDAO();
    private CoordenadasPOJO almacenadosPOJO;

    /**
     * Hands bound in-process clients the service instance itself, so they can call GpsPorPunto
     * directly.
     */
    public class LocalBinder extends Binder {
        public GPS_Service getService() {
            return GPS_Service.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mbinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        preferences1
                = getSharedPreferences("MySettings", Context.MODE_PRIVATE);

        userData = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        almacenado = getSharedPreferences("Almacenado", Context.MODE_PRIVATE);
        editorAlma = almacenado.edit();

        // Written before the loop starts, so isRunning reports true to other components as soon as
        // the service exists.
        setRunning(true);
        // A single listener object serves every request, which is what lets
        // removeUpdates(listener) cancel whichever provider it was registered with.
        listener = new LocationListener() {

            public void onLocationChanged(final Location location) {
                Log.d("MensajeGps2", "Coor: " + "-- " + location.getAccuracy() + " -- "
                        + location.getLatitude() + " --- " + location.getLongitude() + " ----- "
                        + location.getProvider());
                // The last fix is kept as strings in "MySettings" and "MyPrefs"; readers must also
                // handle "NA", which onProviderDisabled writes.
                editor1 = preferences1.edit();
                editor1.putString("latitud", String.valueOf(location.getLatitude()));
                editor1.putString("longitud", String.valueOf(location.getLongitude()));
                editor1.putString("altitude", String.valueOf(location.getAltitude()));
                editor1.putString("speed", String.valueOf(location.getSpeed()));
                editor1.apply();
                userData.edit().putString("latitud", String.valueOf(location.getLatitude()))
                        .putString("longitud", String.valueOf(location.getLongitude())).apply();

                // Clearing the flag after a fix means a later stalled request walks the fallback
                // sequence from its first step again.
                if (alterna) {
                    alterna = false;
                }
                try {
                    // Each request yields one fix: unregistering and nulling the manager tells the
                    // next tick to start a fresh request. If a second update reaches this point
                    // after the field was cleared, the resulting NullPointerException lands in the
                    // catch.
                    locationManager.removeUpdates(listener);
                    locationManager = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            public void onProviderDisabled(String provider) {
                editor1 = preferences1.edit();
                editor1.putString("latitud", "NA");
                editor1.putString("longitud", "NA");
                editor1.putString("altitude", "NA");
                editor1.putString("speed", "NA");
                editor1.apply();
                userData.edit().putString("latitud", "NA").putString("longitud", "NA").apply();
                // Event record as one comma-joined string: the stored PTN value (empty if unset),
                // a fixed "000000" field, the date as ddMMyyyy, the time as HHmmss and the tag
                // GPS_DESA; "ST" is passed as the second constructor argument.
                almacenadosPOJO = new CoordenadasPOJO(userData.getString("PTN", "")
                        + "," + "000000"
                        + "," + new SimpleDateFormat("ddMMyyyy").format(new Date(System.currentTimeMillis()))
                        + "," + new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis()))
                        + "," + "GPS_DESA", "ST");

                // Keeps whatever int the DAO insert returns under "gps" in "Almacenado",
                // overwriting the value from the previous event.
                editorAlma.putInt("gps", almacenadoDAO.insertaDato(almacenadosPOJO));
                editorAlma.apply();

                // FLAG_ACTIVITY_NEW_TASK is required because the activity is launched from a
                // Service context rather than an Activity.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            public void onProviderEnabled(String provider) {
                Log.d("MensajeGps2", provider);
                // Same record layout as the disabled event, tagged GPS_HABI; enabling a provider
                // does not itself start a new request, the next tick does.
                almacenadosPOJO = new CoordenadasPOJO(userData.getString("PTN", "")
                        + "," + "000000"
                        + "," + new SimpleDateFormat("ddMMyyyy").format(new Date(System.currentTimeMillis()))
                        + "," + new SimpleDateFormat("HHmmss").format(new Date(System.currentTimeMillis()))
                        + "," + "GPS_HABI", "ST");

                editorAlma.putInt("gps", almacenadoDAO.insertaDato(almacenadosPOJO));
                editorAlma.apply();

            }

            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        Ciclo();
    }

    /**
     * Runs one alternation step on demand for a bound client, without the tracking-flag and
     * working-hours checks that Ciclo applies.
     */
    public void GpsPorPunto() {
        if (locationManager == null) {
            Cordenadas();
        } else {
            if (alterna) {
                locationManager.removeUpdates(listener);
                locationManager = null;
                alterna = false;
            } else {
                alterna = true;
                locationManager.removeUpdates(listener);
                locationManager = null;
                CordenadasWIFI();
            }
        }

    }

    private void Ciclo() {

        milisegundo = 2 * 60000;// 2minutos

        // Posted with zero delay so the first tick runs at once; the Runnable re-posts itself
        // after the try block, so a tick that throws still schedules the next one 120000 ms later.
        handler.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (userData.getString("RASTREO", "N").equalsIgnoreCase("S")) {
                        // Working-hours check on HHmm integers: at 08:30 the current value is 830,
                        // and JORNAINIC "08:00" and JORNAFIN "18:00" become 800 and 1800, so the
                        // tick runs. With both unset the window is 0..0 (only minute 00:00), and a
                        // start later than the end matches no time.
                        if (Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis()))) >=
                                Integer.parseInt(userData.getString("JORNAINIC", "00:00").replace(":", ""))) {
                            if (Integer.parseInt(new SimpleDateFormat("HHmm").format(new Date(System.currentTimeMillis()))) <=
                                    Integer.parseInt(userData.getString("JORNAFIN", "00:00").replace(":", ""))) {

                                Log.d("MensajeHorario", "SAETA FUNCIONANDO");

                                if (locationManager == null) {
                                    Cordenadas();
                                } else {
                                    if (alterna) {
                                        locationManager.removeUpdates(listener);
                                        locationManager = null;
                                        alterna = false;
                                    } else {
                                        alterna = true;
                                        locationManager.removeUpdates(listener);
                                        locationManager = null;
                                        CordenadasWIFI();
                                    }
                                }
                            } else {
                                // Outside the window any pending request is cancelled and no new
                                // one is made.
                                if (locationManager != null) {
                                    locationManager.removeUpdates(listener);
                                    locationManager = null;
                                    alterna = false;
                                }

                                Log.d("MensajeHorario", "SAETA APAGADO DENTRO");
                            }
                        } else {
                            if (locationManager != null) {
                                locationManager.removeUpdates(listener);
                                locationManager = null;
                                alterna = false;
                            }

                            Log.d("MensajeHorario", "SAETA APAGADO");
                        }
                    } else {

                        // With RASTREO unset or anything but "S", polling runs at all hours with
                        // the same alternation.
                        if (locationManager == null) {
                            Cordenadas();
                        } else {
                            if (alterna) {
                                locationManager.removeUpdates(listener);
                                locationManager = null;
                                alterna = false;
                            } else {
                                alterna = true;
                                locationManager.removeUpdates(listener);
                                locationManager = null;
                                CordenadasWIFI();
                            }
                        }
                    }

                } catch (Exception e) {
                    // Reached when a stored hour such as JORNAINIC is not a number once the colon
                    // is removed; that tick does nothing.
                    e.printStackTrace();
                    Log.d("MensajeHorario", "Horario de SAETA");
                }
                handler.postDelayed(this, milisegundo);
            }
        }, 0);
    }

    /**
     * Needs both fine and coarse permissions; without either it returns, leaving locationManager
     * untouched. Otherwise the manager is stored even when no provider is found, so the next tick
     * treats it as pending and moves to the network fallback.
     */
    public void Cordenadas() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {

                locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    criteria = new Criteria();
                    criteria.setAccuracy(Criteria.ACCURACY_FINE);
                    criteria.setCostAllowed(false);
                    // With enabledOnly true this returns only an enabled provider matching fine
                    // accuracy at no cost, or null when none qualifies.
                    String proveedor = locationManager.getBestProvider(criteria, true);

                    if (proveedor != null && locationManager.isProviderEnabled(proveedor)) {
                        // Zero time and distance ask for updates as often as the provider
                        // delivers; the listener drops the registration after the first one.
                        locationManager.requestLocationUpdates(proveedor, 0, 0, listener);
                        Log.d("MensajeGPS", "Por " + proveedor);
                    } else {
                        Log.d("MensajeGPS", "Localizacion desactivada");
                    }
                }
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void CordenadasWIFI() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED) {
                locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        String proveedor = LocationManager.NETWORK_PROVIDER;
                        locationManager.requestLocationUpdates(proveedor, 0, 0, listener);
                        Log.d("MensajeGPS", "Por Red Alternativa");
                    } else {
                        Log.d("MensajeGPS", "Localizacion desactivada");
                    }
                }
            }
        }
    }

    private void tareaLarga() {
        try {
            Thread.sleep(2000);
        } catch (InterruptedException e) {

        }
    }

    /**
     * The running flag lives in its own "EstadoGPS" file so isRunning can read it statically from
     * any Context without binding; it defaults to false.
     */
    private void setRunning(boolean running) {
        SharedPreferences prefs = getSharedPreferences("EstadoGPS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putBoolean("estado", running);
        editor.apply();
    }

    public static boolean isRunning(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("EstadoGPS", Context.MODE_PRIVATE);

        return prefs.getBoolean("estado", false);
    }

    public interface CallBacks {
        void gpsAct(long tiempo);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MensajeGps", "Se destruyo GPS");
        // Drops the pending tick so the loop cannot fire on a destroyed service.
        handler.removeCallbacksAndMessages(null);
        if (locationManager != null) {
            locationManager.removeUpdates(listener);
            locationManager = null;
        }
        setRunning(false);

        // A restart broadcast is sent only when tracking is "S"; here an unset RASTREO defaults to
        // empty, so no broadcast is sent.
        if (userData.getString("RASTREO", "").equalsIgnoreCase("S")) {
            sendBroadcast(new Intent("ActivityRecognition.RestartSensor"));
        }
    }
}
