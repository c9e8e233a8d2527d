/*
 * Shows tracked points on a Google map, grouped by a cluster manager, and opens a detail dialog
 * when a marker's info window is tapped. onCreate asks for the map asynchronously, and onMapReady
 * builds the cluster manager and its renderer, wires the camera, marker and info-window listeners,
 * then calls cargandoMapa. cargandoMapa reads every point from the DAO on a single-thread
 * background executor and builds one cluster item per point, with an icon bitmap if a matching
 * file exists in app storage. Each item is handed to the main-thread executor, followed by a final
 * task that moves the camera to the device and closes the progress dialog. cancelarHilo, run from
 * both back paths, shuts the background executor and nulls mExecutor so no later main-thread work
 * is posted. mapaSeguimientoPOJOList is shared, holding either the full list or the single-point
 * result from detallePunto.
 */
package actin.mx.com.CPRRetail.seguimiento;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.CustomInfoWindowsAdapter;
import actin.mx.com.CPRRetail.dao.ebs.MapaSeguimientoDAO;
import actin.mx.com.CPRRetail.mapas.CustomItemSeguimiento;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.MapaSeguimientoPOJO;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.io.File;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MapaSeguimiento extends AppCompatActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /// Mapa
    private GoogleMap googleMap;
    /**
     * Source of the device's last known location, read in obtenerUbicacion.
     */
    private FusedLocationProviderClient fusedLocation;

    /// Clases
    private MapaSeguimientoDAO mapaSeguimientoDAO = new MapaSeguimientoDAO();
    /**
     * Written from the background thread by cargandoMapa and from the main thread by detallePunto,
     * so it holds whichever lookup ran last.
     */
    private List<MapaSeguimientoPOJO> mapaSeguimientoPOJOList;
    private SupportMapFragment mapFragment;

    /// Clustering
    private ClusterManager<CustomItemSeguimiento> mCluster;
    /**
     * Created anew on each cargandoMapa call; its shut-down state tells the final main-thread task
     * whether loading was cancelled or already finished.
     */
    private ScheduledExecutorService backgroundExecutor;
    /**
     * Main-thread executor used to touch the cluster manager and the map; null once cancelarHilo
     * has run.
     */
    private Executor mExecutor;

    /// Variables
    private double latitud, longitud;
    private FloatingActionButton fabLoc, fabBusc, fabFiltro;
    /**
     * Zoom level of the last non-zoom-in camera move: 0 until the first one, then toggled between
     * 6 and 4.
     */
    private int zoomCam = 0;

    /// Custom Info
    private CustomInfoWindowsAdapter adapterInfo;

    /// Cosas de actividades y fragments
    public static final String MAPVIEW_BUNDLE_KEY = "MapViewBundleKey";

    /**
     * The layout must be set before the findViewById calls below, and loading of points starts
     * later, from onMapReady, not here.
     */
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_mapa_seguimiento);

        /// Inicializamos nuestro ejectuor para efectos del mapa
        mExecutor = ContextCompat.getMainExecutor(this);

        /// Inicializamos los componentes visuales
        Bundle mapViewBundle = null;
        if (savedInstanceState != null)
        {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        fabLoc = findViewById(R.id.fabLoca);
        fabBusc = findViewById(R.id.fabSearch);
        // onMapReady is delivered on the main thread after onCreate returns, so fusedLocation,
        // assigned on the next line, is ready before any location request is made.
        mapFragment.getMapAsync(this);
        fusedLocation = LocationServices.getFusedLocationProviderClient(this);
        fabBusc.hide();

        /// Listeners
        fabLoc.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A tap zooms in to level 15 on the device instead of toggling the overview zoom.
                obtenerUbicacion(true);
            }
        });

        findViewById(R.id.ivBackSegui).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Cancelling before finishing keeps queued item additions and the final camera
                // task from being posted once the activity is closing.
                cancelarHilo();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
    }

    /**
     * Must run after onMapReady has created mCluster, because the background task clears it and
     * adds items to it.
     */
    private void cargandoMapa()
    {
        backgroundExecutor = Executors.newSingleThreadScheduledExecutor();
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the dialog stays up until the final main-thread task dismisses it, or
        // until the activity closes.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Descargando Puntos");
        progressDialog.show();

        backgroundExecutor.execute(new Runnable()
        {
            public void run()
            {
                // If cancelarHilo shut the executor before this task started, the DAO is not
                // queried at all.
                if (!backgroundExecutor.isShutdown())
                {
                    Bitmap image = null;
                    mapaSeguimientoPOJOList = mapaSeguimientoDAO.obtieneTodo();
                    Log.d("MensajeSeguimiento", "Seguimiento " + mapaSeguimientoPOJOList.size());
                    // With an empty list, existing items are left as they are, but the final task
                    // below still moves the camera and closes the dialog.
                    if (mapaSeguimientoPOJOList.size() > 0)
                    {
                        mCluster.clearItems();
                        for (final MapaSeguimientoPOJO mapaSeguimientoPOJO : mapaSeguimientoPOJOList)
                        {
                            Log.d("MensajeImagen", "Punto " + mapaSeguimientoPOJO.getNombrepto());
                            try
                            {
                                // The icon is looked up in the app's internal files directory
                                // under the prefix "segui_" followed by the point's icon value; if
                                // the file is missing, the item is built with a null image.
                                File archImag = new File(getFilesDir() + "/segui_" + mapaSeguimientoPOJO.getIcono());
                                Log.d("MensajeImagen", "Existe " + archImag.exists());
                                final CustomItemSeguimiento customItem;
                                if (archImag.exists())
                                {
                                    image = BitmapFactory.decodeFile(archImag.getAbsolutePath());
                                    // Double.parseDouble throws on a null or non-numeric
                                    // coordinate; the catch below then skips just this point and
                                    // the loop continues.
                                    customItem = new CustomItemSeguimiento(mapaSeguimientoPOJO.getNombrepto(), mapaSeguimientoPOJO.getIdpto(),image, new LatLng(Double.parseDouble(mapaSeguimientoPOJO.getLatitud()), Double.parseDouble(mapaSeguimientoPOJO.getLongitud())), mapaSeguimientoPOJO.getColor());
                                } else
                                {
                                    customItem = new CustomItemSeguimiento(mapaSeguimientoPOJO.getNombrepto(), mapaSeguimientoPOJO.getIdpto(), null, new LatLng(Double.parseDouble(mapaSeguimientoPOJO.getLatitud()), Double.parseDouble(mapaSeguimientoPOJO.getLongitud())), mapaSeguimientoPOJO.getColor());
                                }
                                mExecutor.execute(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        // Adding an item does not redraw by itself; markers appear
                                        // when the manager re-clusters, which the camera-idle
                                        // listener wired in onMapReady does after the camera
                                        // stops.
                                        mCluster.addItem(customItem);
                                    }
                                });
                            } catch (Exception e)
                            {
                                // Any failure for one point is logged and that point is left off
                                // the map.
                                e.printStackTrace();
                            }
                        }
                    }

                }
                // Posted after all item tasks on the same main executor, so it runs once every
                // point has been added. It is not posted if cancelarHilo has already nulled
                // mExecutor.
                final Executor executorFinal = mExecutor;
                if (executorFinal != null)
                executorFinal.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // If cancelarHilo ran in the meantime, the camera is not moved and the
                        // dialog is not dismissed.
                        if (!backgroundExecutor.isShutdown())
                        {
                            // false selects the toggling overview zoom, 6 on the first load,
                            // rather than the close zoom of 15.
                            obtenerUbicacion(false);
                            // Shutting down here marks loading as finished, so later cancelarHilo
                            // calls find the executor shut down or terminated.
                            backgroundExecutor.shutdown();
                            progressDialog.dismiss();
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the cluster manager before cargandoMapa starts, since the background task uses it
     * straight away.
     */
    public void onMapReady(final GoogleMap googleMap)
    {
        this.googleMap = googleMap;
        mCluster = new ClusterManager<CustomItemSeguimiento>(this, this.googleMap);
        mCluster.setRenderer(new MarcadoresRenderSeguimiento(this, this.googleMap, mCluster));
        // The cluster manager re-clusters when the camera stops, and receives marker and
        // info-window events so its cluster-click listener below fires.
        this.googleMap.setOnCameraIdleListener(mCluster);
        this.googleMap.setOnMarkerClickListener(mCluster);
        this.googleMap.setOnInfoWindowClickListener(mCluster);
        mCluster.cluster();

        mCluster.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CustomItemSeguimiento>()
        {
            @Override
            public boolean onClusterClick(Cluster<CustomItemSeguimiento> cluster)
            {

                // Collects every item in the tapped cluster into one bounding box.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (ClusterItem item : cluster.getItems())
                {
                    builder.include(item.getPosition());
                }
                // Get the LatLngBounds
                final LatLngBounds bounds = builder.build();

                // Animate camera to the bounds
                try
                {
                    // 100 is the pixel padding around the bounds; any exception from the camera
                    // update is caught and logged so the tap does not crash the activity.
                    googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Returning true consumes the click, so the map's default marker-click handling is
                // skipped.
                return true;
            }
        });

        this.googleMap.setInfoWindowAdapter(adapterInfo);
        // Replaces the info-window listener set on the cluster manager above, so an info-window
        // tap goes straight to detallePunto.
        this.googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
        {
            @Override
            public void onInfoWindowClick(Marker marker)
            {
                // The snippet, copied from the item by the renderer, is the key for the DAO lookup
                // of that point.
                detallePunto(marker.getSnippet());
            }
        });

        cargandoMapa();
    }

    /**
     * Does nothing without fine-location permission, since none is requested here; otherwise uses
     * the last known location and shows a toast when there is none.
     */
    private void obtenerUbicacion(boolean acercamiento)
    {
        if (verificarPermisos())
        {
            fusedLocation.getLastLocation().addOnCompleteListener((task) ->
            {
                if (task.getResult() != null)
                {
                    latitud = task.getResult().getLatitude();
                    longitud = task.getResult().getLongitude();
                    CameraUpdate update;

                    if (acercamiento)
                    {
                        // Zoom-in case: centres on the device at level 15 and leaves zoomCam
                        // unchanged.
                        update = CameraUpdateFactory.newLatLngZoom(new LatLng(task.getResult().getLatitude(), task.getResult().getLongitude()), 15);
                        googleMap.animateCamera(update);

                    } else
                    {
                        LatLng cctv = new LatLng(latitud, longitud);
                        // Toggle: starting from 0 the first call zooms to 6, the next to 4, then 6
                        // again, and so on.
                        if (zoomCam == 4)
                        {
                            update = CameraUpdateFactory.newLatLngZoom(cctv, 6);
                            zoomCam = 6;
                        } else if (zoomCam == 6)
                        {
                            update = CameraUpdateFactory.newLatLngZoom(cctv, 4);
                            zoomCam = 4;
                        } else
                        {
                            update = CameraUpdateFactory.newLatLngZoom(cctv, 6);
                            zoomCam = 6;
                        }

                        googleMap.animateCamera(update);
                    }

                    // The permission this needs was checked before the location request.
                    googleMap.setMyLocationEnabled(true);

                    if (((View) findViewById(Integer.parseInt("1"))) != null)
                    {
                        // Get the button view
                        View locationButton = ((View) findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));
                        // and hide it
                        locationButton.setVisibility(View.GONE);
                    }
                } else
                {
                    Toast.makeText(this, "No se puede obtener las coordenadas del equipo intente de nuevo", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Only fine location is checked; coarse-only permission counts as not granted.
     */
    private boolean verificarPermisos()
    {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        mapFragment.onResume();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {

    }

    @Override
    public void onConnectionSuspended(int i)
    {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult)
    {

    }

    @Override
    public void onPause()
    {
        mapFragment.onPause();
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        mapFragment.onStop();
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        mapFragment.onLowMemory();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    public void onStart()
    {
        super.onStart();
        mapFragment.onStart();
    }

    /**
     * Stops the point download and blocks later main-thread callbacks. Nulling mExecutor keeps any
     * callback from being posted afterwards.
     */
    public void cancelarHilo()
    {
        // Null before the first cargandoMapa call, so nothing happens then; once the executor has
        // terminated, mExecutor is left as it is.
        if (backgroundExecutor != null)
        {
            if (!backgroundExecutor.isTerminated())
            {
                // After this, isShutdown is true, so the final main-thread task skips its camera
                // move and dialog dismissal.
                backgroundExecutor.shutdownNow();
                mExecutor = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            // Same sequence as the back arrow in onCreate, so the load is cancelled before the
            // activity finishes.
            case KeyEvent.KEYCODE_BACK:
                cancelarHilo();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Queries the DAO on the main thread and fills the dialog from the first matching row only.
     */
    private void detallePunto(String ultimaParada)
    {
        final Dialog dialogo = new Dialog(this);
        dialogo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogo.setContentView(R.layout.dialogo_mapa_seguimiento);
        // Not cancelable, so the dialog closes only through the accept button.
        dialogo.setCancelable(false);

        TextView tvPunto = dialogo.findViewById(R.id.tvPunto);
        TextView tvUltimoCheck = dialogo.findViewById(R.id.tvFecha);
        TextView tvEntradaHora = dialogo.findViewById(R.id.tvCheckInSegui);
        TextView tvSalidaHora = dialogo.findViewById(R.id.tvCheckOutSegui);
        TextView tvTiempoEstadia = dialogo.findViewById(R.id.tvEstadia);

        // Overwrites the shared list, so after a tap it no longer holds the full set loaded by
        // cargandoMapa.
        mapaSeguimientoPOJOList = mapaSeguimientoDAO.obtienePunto(ultimaParada);

        if (mapaSeguimientoPOJOList.size() > 0)
        {
            tvPunto.setText(mapaSeguimientoPOJOList.get(0).getNombrepto());
            tvUltimoCheck.setText(mapaSeguimientoPOJOList.get(0).getUltimocheckin());
            tvEntradaHora.setText(mapaSeguimientoPOJOList.get(0).getUltimohoracheckin());
            tvSalidaHora.setText(mapaSeguimientoPOJOList.get(0).getUltimohoracheckout());
            tvTiempoEstadia.setText(mapaSeguimientoPOJOList.get(0).getEstadia());
        } else
        {
            // With no matching row, the dialog is never shown; a toast is shown instead and the
            // method returns.
            dialogo.dismiss();
            Toast.makeText(getApplicationContext(), "No se encontro el punto seleccionado", Toast.LENGTH_SHORT).show();
            return;
        }

        final Button aceptar = dialogo.findViewById(R.id.aceptarSalir);

        aceptar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogo.dismiss();
            }
        });
        dialogo.show();
    }
}
