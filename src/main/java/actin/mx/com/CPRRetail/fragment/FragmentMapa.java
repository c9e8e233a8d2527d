/*
 * Shows sales points on a map fragment. Points are clustered, filtered by the user's saved
 * settings and by distance from the device's last location fix, and listed in a searchable side
 * list. The Play services location client feeds fixes into latitud/longitud. The first fix with a
 * ready map centres the camera and, if a filter was saved, starts the download chain.
 * DescargarPuntos asks Conexion for points; AnadiendoPuntos then reads Conexion's stored list, and
 * llenaDatos rebuilds the cluster items, arrayPuntos and the list adapter. Changing filters in
 * ConfMapa returns through onActivityResult, which saves them and runs the same chain again.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.ConfMapa;
import actin.mx.com.CPRRetail.DetallePunto;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.CustomInfoWindowsAdapter;
import actin.mx.com.CPRRetail.adapter.MapaAdapter;
import actin.mx.com.CPRRetail.bean.MapaBean;
import actin.mx.com.CPRRetail.bean.PuntosMapaBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.mapas.CustomItem;
import actin.mx.com.CPRRetail.pojo.PuntosPOJO;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;
import com.google.maps.android.ui.IconGenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FragmentMapa extends Fragment implements
        OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Location request timing in milliseconds: updates about every 60 s, and never faster than
     * every 30 s.
     */
    private static int UPDATE_INTERVAL = 60000;
    private static int FATEST_INTERVAL = 30000;
    private static int DISPLACEMENT = 10;

    private CustomInfoWindowsAdapter adapterInfo;
    private GoogleMap mMap;
    private ClusterManager<CustomItem> mClusterManager;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mCurrentLocation;
    /**
     * Coordinates of the most recent fix, written only by onLocationChanged; both stay 0 until the
     * first fix arrives, and locali's click treats latitud 0 as "no fix yet".
     */
    private double latitud;
    private double longitud;
    private File imagen;
    private ListView listaMapa;
    private MapaAdapter adapter;
    private PuntosMapaBean punto;
    private MapaBean puntoMapa;
    private FloatingActionButton config;
    private FloatingActionButton buscar;
    private boolean googleActive = false;
    /**
     * Stays true until the first fix with a ready map has started the download of the saved
     * filter; DescargarPuntos also clears it.
     */
    private boolean inicioMapa = true;

    private String ptn, cia;
    private boolean configuracionLista = false;
    private SharedPreferences prefeMapa;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editorMapa;
    private Conexion conexion;
    private InputMethodManager mostrar;
    private RelativeLayout fondoFiltro;
    private RelativeLayout buscador;
    private EditText searchMap;
    private ImageView closeSearch;
    private int radioGuardado;
    private TextView tvwConteo;

    /**
     * Ensures the camera is centred on the user only for the first fix; later fixes update
     * coordinates without moving the map.
     */
    private boolean firstcenter = true;
    /**
     * Alternates the zoom applied after each load between 4 and 5. 0 is the state before any load,
     * and that first load uses zoom 3.
     */
    private int zoomCam = 0;
    /**
     * Points that passed both the filters and the radius check; the list adapter is built over
     * this list, and item clicks read coordinates from it by position.
     */
    public ArrayList<MapaBean> arrayPuntos = new ArrayList<>();

    private ArrayList<PuntosPOJO> list;
    /**
     * Every point that passed the attribute filters, including those with no usable coordinates,
     * which never reach the map.
     */
    private ArrayList<PuntosMapaBean> listaCompleta = new ArrayList<>();

    private FloatingActionButton locali;
    private String dash = "";

    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view = inflater.inflate(R.layout.fragment_mapa, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        preferences = this.getActivity().getSharedPreferences("MyPrefs", Activity.MODE_PRIVATE);

        prefeMapa = getActivity().getSharedPreferences("Mapa", Activity.MODE_PRIVATE);
        radioGuardado = prefeMapa.getInt("radioMapa", 0);
        configuracionLista = prefeMapa.getBoolean("configuracion", false);
        editorMapa = prefeMapa.edit();

        ptn = preferences.getString("PTN", "");
        cia = preferences.getString("NUMCIA", "");

        setHasOptionsMenu(true);
        // getArguments can be null when the fragment was created without arguments; the
        // NullPointerException from args.getString is caught and dash falls back to "".
        Bundle args = getArguments();
        try {
            dash = args.getString("dash");
            if (dash == null) {
                dash = "";
            }
        } catch (Exception e) {
            dash = "";
        }


        inicioMapa = true;

        Log.d("MensajeServicios", "Inicio " + inicioMapa);

        listaMapa = view.findViewById(R.id.listaCoord);
        fondoFiltro = view.findViewById(R.id.filtroLista);

        buscador = view.findViewById(R.id.toolbar);
        searchMap = view.findViewById(R.id.search_map);
        closeSearch = view.findViewById(R.id.closeSearch);
        tvwConteo = view.findViewById(R.id.tvwConteo);
        locali = view.findViewById(R.id.loca);

        MapFragment mapFragment = (MapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        //inicializo la clase para obtener los puntos con sus coordenadas
        conexion = new Conexion(getActivity());
        //Conecto con el servicios de google
        buildGoogleApiClient();

        //Centra el mapa en el punto seleccionado de la lista
        listaMapa.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    String latitud = arrayPuntos.get(i).getLatitud();
                    String longitud = arrayPuntos.get(i).getLongitud();

                    View focusActual = getActivity().getCurrentFocus();
                    if (focusActual != null) {
                        focusActual.clearFocus();
                    }

                    if (view != null) {
                        mostrar = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        mostrar.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }

                    Cerrar();

                    CameraUpdate cam = CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(latitud), Double.parseDouble(longitud)), 16);
                    mMap.animateCamera(cam);
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Error al obtener las coordenadas del punto seleccionado", Toast.LENGTH_SHORT).show();

                }
            }
        });

        searchMap.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // adapter is null until the first llenaDatos, so typing before any points load
                // does nothing.
                if (adapter != null) {
                    adapter.filter(editable.toString());

                }
            }
        });

        closeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View focusActual = getActivity().getCurrentFocus();
                if (focusActual != null) {
                    focusActual.clearFocus();
                }

                if (v != null) {
                    mostrar = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mostrar.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                if (searchMap != null) {
                    searchMap.setText("");
                }

                Cerrar();
            }
        });

        locali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipped until a fix exists (latitud non-zero) and the map is ready, so the
                // camera never flies to 0,0.
                if (latitud != 0 && mMap != null) {
                    getMyLocation();
                }
            }
        });

    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;

        mClusterManager = new ClusterManager<CustomItem>(getActivity(), mMap);

        // TiendasRender's constructor reads mMap and mClusterManager, so it has to be created
        // after both are assigned.
        mClusterManager.setRenderer(new TiendasRender());
        // The cluster manager receives marker clicks and camera-idle events; camera idle is what
        // makes it recompute clusters after a pan or zoom.
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnCameraIdleListener(mClusterManager);
        mClusterManager.cluster();

        config = view.findViewById(R.id.config);
        buscar = view.findViewById(R.id.search);
        buscar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fondoFiltro.setVisibility(View.VISIBLE);
                config.setVisibility(View.GONE);
                buscar.setVisibility(View.GONE);
                locali.setVisibility(View.GONE);
            }
        });

        config.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), ConfMapa.class);
                i.putExtra("dash", dash);
                i.putExtra("Kms", radioGuardado);
                startActivityForResult(i, 0);
            }
        });

        // Zooms to fit every item in the tapped cluster with 100 px padding. Returning true marks
        // the click as handled, even when the camera update throws and is only printed.
        mClusterManager.setOnClusterClickListener(new ClusterManager.OnClusterClickListener<CustomItem>() {
            @Override
            public boolean onClusterClick(Cluster<CustomItem> cluster) {
                // Zoom in the cluster. Need to create LatLngBounds and including all the cluster items
                // inside of bounds, then animate to center of the bounds.

                // Create the builder to collect all essential cluster items for the bounds.
                LatLngBounds.Builder builder = LatLngBounds.builder();
                for (ClusterItem item : cluster.getItems()) {
                    builder.include(item.getPosition());
                }
                // Get the LatLngBounds
                final LatLngBounds bounds = builder.build();

                // Animate camera to the bounds
                try {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        //InfoWindow
        adapterInfo = new CustomInfoWindowsAdapter(getActivity());
        // The info window adapter and click listener go on the cluster manager's marker
        // collection, not on the map, because the manager owns the markers it draws.
        MarkerManager.Collection markers = mClusterManager.getMarkerCollection();

        markers.setInfoWindowAdapter(adapterInfo);
        markers.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // The marker snippet, set from the item in TiendasRender, is what DetallePunto
                // receives as PUNTO.
                Intent i = new Intent(getActivity(), DetallePunto.class);
                i.putExtra("PUNTO", marker.getSnippet());
                i.putExtra("dash", dash);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        // The permission branch runs only when neither fine nor coarse location is granted; in
        // that case the custom locate button is hidden.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "No tiene permisos de localización", Toast.LENGTH_SHORT).show();
            locali.setVisibility(View.GONE);
        } else {
            mMap.setMyLocationEnabled(true);
            int locationButton;
            // When the view with id 1 is found, the view with id 2 among its parent's children is
            // moved to the bottom-right and then hidden. Either way, the fragment's own locali
            // button is shown.
            if (view != null && view.findViewById(Integer.parseInt("1")) != null) {
                locationButton = Integer.parseInt("2");
                View rootView = (View) view.findViewById(Integer.parseInt("1")).getParent();
                View myLocation = rootView.findViewById(locationButton);
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) myLocation.getLayoutParams();
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.setMargins(0, 0, 30, 30);
                myLocation.setVisibility(View.GONE);
            }
            locali.setVisibility(View.VISIBLE);
        }

    }

    // Distancia aproximada en metros entre dos coordenadas
    private double dist(LatLng first, LatLng second) {
        double kx1 = Math.cos(Math.PI / 180 * first.latitude), kx2 = Math.cos(Math.PI / 180 * second.latitude);
        double dx = first.longitude - second.longitude;
        double dy = first.latitude - second.latitude;
        return Math.sqrt(dy * dy + dx * dx * kx1 * kx2) * 111318.845;
    }

    /**
     * Adds one point to the clusterer and to arrayPuntos. The point is checked against a radius of
     * Kms kilometres around the last fix, unless estado is "N" (any case), which skips the
     * distance check. Example: Kms 5 and a point 0.03° north of the fix gives 0.03 × 111318.845 /
     * 1000 ≈ 3.34 km, so it is kept. With Kms 0, only a point at exactly the fix position passes.
     */
    private void addClusterMarkers(ClusterManager<CustomItem> mClusterManager, String nombre, String nombrePunto, Double lat, Double lng, int Kms, String nomMarcador, String estado, String colorPunto) {

        LatLng aux, pos;
        // Uses the fields from the last fix as the circle centre; before any fix this is 0,0.
        pos = new LatLng(latitud, longitud);
        aux = new LatLng(lat, lng);

        if (!estado.equalsIgnoreCase("N")) {
            double dista = (dist(pos, aux) / 1000);
            if (dista <= Kms) {

                // Marker images are looked up by name in the app's files directory. A missing file
                // gives the item a null bitmap rather than skipping the point.
                imagen = new File(getActivity().getFilesDir() + "/" + nomMarcador);
                if (imagen.exists()) {
                    mClusterManager.addItem(new CustomItem(nombre, nombrePunto, BitmapFactory.decodeFile(imagen.getAbsolutePath()), new LatLng(lat, lng), colorPunto));
                } else {
                    mClusterManager.addItem(new CustomItem(nombre, nombrePunto, null, new LatLng(lat, lng), colorPunto));
                }

                puntoMapa = new MapaBean();

                puntoMapa.setIdPunto(nombrePunto);
                puntoMapa.setNombre(nombre);
                puntoMapa.setImagen(nomMarcador);
                puntoMapa.setLatitud(String.valueOf(lat));
                puntoMapa.setLongitud(String.valueOf(lng));

                arrayPuntos.add(puntoMapa);
            }
        } else {
            imagen = new File(getActivity().getFilesDir() + "/" + nomMarcador);
            if (imagen.exists()) {
                mClusterManager.addItem(new CustomItem(nombre, nombrePunto, BitmapFactory.decodeFile(imagen.getAbsolutePath()), new LatLng(lat, lng), colorPunto));
            } else {
                mClusterManager.addItem(new CustomItem(nombre, nombrePunto, null, new LatLng(lat, lng), colorPunto));
            }

            puntoMapa = new MapaBean();

            puntoMapa.setIdPunto(nombrePunto);
            puntoMapa.setNombre(nombre);
            puntoMapa.setImagen(nomMarcador);
            puntoMapa.setLatitud(String.valueOf(lat));
            puntoMapa.setLongitud(String.valueOf(lng));

            arrayPuntos.add(puntoMapa);
        }

    }

    private void getMyLocation() {
        // Recentres on the last fix at zoom 15; callers check mMap and latitud first.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 15);
        mMap.animateCamera(cameraUpdate);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The client can be null after stopLocationUpdates, so connecting is skipped then.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    protected synchronized void buildGoogleApiClient() {
        // Builds the client and the location request together, so the request exists by the time
        // onConnected calls startLocationUpdates.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Unlike onStop, this also drops the client reference, so a later onStart no longer
     * reconnects.
     */
    protected void stopLocationUpdates() {
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }

        Log.d("MensajeGPS", "se detuvo");
    }

    @Override
    public void onStop() {
        // Updates are removed only while connected; the client is kept so onStart can reconnect
        // it.
        if (mGoogleApiClient != null) {
            if (mGoogleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
            }
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {
        mCurrentLocation = location;
        latitud = mCurrentLocation.getLatitude();
        longitud = mCurrentLocation.getLongitude();


        if (firstcenter && mMap != null) {

            CameraUpdate cam = CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 16);
            mMap.animateCamera(cam);

            firstcenter = false;
        }

        googleActive = false;

        Log.d("MensajeServicios", mCurrentLocation.getLongitude() + " : " + mCurrentLocation.getLatitude() + inicioMapa);
        if (inicioMapa && mMap != null) {
            Log.d("MensajeMapa", "Entro Inicio del mapa " + prefeMapa.getString("FORMATOGUARD", ""));
            inicioMapa = false;
            // The initial download runs only when a format filter was saved earlier; the remaining
            // filters and the radius come from the same "Mapa" preferences, with "" and 0 when
            // absent.
            if (!prefeMapa.getString("FORMATOGUARD", "").isEmpty()) {
                new DescargarPuntos(getActivity(), prefeMapa.getInt("radioMapa", 0), prefeMapa.getString("FORMATOGUARD", ""),
                        prefeMapa.getString("CADENAGUARD", ""), prefeMapa.getString("APERTURAGUARD", ""),
                        prefeMapa.getString("TERRITORIOGUARD", ""),
                        prefeMapa.getString("BANDERAGUARD", "")).execute(ptn);
            }
        }

    }

    protected void createLocationRequest() {
        // High accuracy at the intervals above; DISPLACEMENT is not applied to the request.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL);
        mLocationRequest.setFastestInterval(FATEST_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    protected void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, (LocationListener) this);
        googleActive = true;
        Log.d("MensajeGPS", "Empieza el escaneo de gps " + googleActive);
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    int radio = data.getIntExtra("RADIO", 0);
                    radioGuardado = radio;
                    String formato = data.getStringExtra("FORMATO");
                    String cadena = data.getStringExtra("CADENA");
                    String apertura = data.getStringExtra("APERTURA");
                    String territorio = data.getStringExtra("TERRITORIO");
                    String bandera = data.getStringExtra("BANDERA");

                    editorMapa.putString("FORMATOGUARD", formato);
                    editorMapa.putString("CADENAGUARD", cadena);
                    editorMapa.putString("APERTURAGUARD", apertura);
                    editorMapa.putString("TERRITORIOGUARD", territorio);
                    editorMapa.putString("BANDERAGUARD", bandera);
                    editorMapa.putInt("radioMapa", radio);
                    editorMapa.apply();

                    Log.d("MensajeFormato", formato);

                    // Clears drawn markers right away; the cluster items themselves are cleared
                    // later in AnadiendoPuntos before the new set is added.
                    mMap.clear();

                    // Without a PTN from "MyPrefs" nothing is requested; only a toast is shown.
                    if (!ptn.equals("")) {
                        new FragmentMapa.DescargarPuntos(getActivity(), radio, formato, cadena, apertura, territorio, bandera).execute(ptn);
                    } else {
                        Toast.makeText(getActivity(), "Error al obtener el ptn intente de nuevo", Toast.LENGTH_SHORT).show();
                    }

                }
                break;
        }
    }

    /**
     * Rebuilds arrayPuntos, listaCompleta and the adapter from list, which AnadiendoPuntos must
     * have filled first. bandera is passed as addClusterMarkers' estado, so "N" turns off the
     * radius check.
     */
    public void llenaDatos(int radio, String formato, String cadena, String apertura, String territorio, String bandera) {
        arrayPuntos.clear();
        listaCompleta.clear();

        for (PuntosPOJO d : list) {
            punto = new PuntosMapaBean();
            punto.setNombrepunto(d.getNombrepunto());
            punto.setClavepunto(d.getClavepunto());
            punto.setFormato(d.getFormato());
            punto.setRegion(d.getRegion());
            punto.setCiudad(d.getCiudad());
            punto.setNomlogoimagen(d.getNommarcadorimagen());
            punto.setNommarcadorimagen(d.getNommarcadorimagen());
            punto.setLatitud(d.getLatitud());
            punto.setLongitud(d.getLongitud());
            punto.setTipocolor(d.getPTOVC0101());

            if ((Arrays.asList(formato.split("-")).contains(punto.getFormato()) || formato.contains("todos")) &&
                    ((formato + cadena).contains(d.getPTOVC0505()) || cadena.equalsIgnoreCase("")) &&
                    (apertura.contains(d.getPTOVC0101()) || apertura.equalsIgnoreCase("")) &&
                    (territorio.contains(d.getRegion()) || territorio.equalsIgnoreCase(""))) {

                listaCompleta.add(punto);
                // A latitude of "" or "X" keeps the point in listaCompleta but off the map. Any
                // other value must parse as a number once spaces are removed, or parseDouble
                // throws.
                if (!punto.getLatitud().equals("") && !punto.getLatitud().equalsIgnoreCase("X")) {
                    addClusterMarkers(mClusterManager, punto.getNombrepunto(), punto.getClavepunto(), Double.parseDouble(punto.getLatitud().replace(" ", "")), Double.parseDouble(punto.getLongitud().replace(" ", "")), radio, punto.getNommarcadorimagen(), bandera, d.getPTOVC0101());
                }
            }
        }

        // The adapter wraps arrayPuntos, the same list the item-click handler indexes.
        adapter = new MapaAdapter(view.getContext(), arrayPuntos);

    }

    public boolean Buscador() {
        // Tells callers whether the search panel is open, e.g. so a back press can close it first.
        return fondoFiltro.isShown();
    }

    public void Cerrar() {
        // Restores the three floating buttons that the search button hid, but only when the panel
        // is actually showing.
        if (fondoFiltro.isShown()) {
            fondoFiltro.setVisibility(View.GONE);
            config.setVisibility(View.VISIBLE);
            buscar.setVisibility(View.VISIBLE);
            locali.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Expands a view that isn't VISIBLE, or collapses a visible one, by animating its layout
     * height. Expanding measures the natural height with an unspecified spec and shows the view at
     * the start. Collapsing animates to 0 and sets INVISIBLE at the end. Example: a hidden view
     * measuring 240 px grows from its current height to 240 over duration ms.
     */
    public void expand(final View target, int duration) {

        final boolean expand = target.getVisibility() != View.VISIBLE;

        // makeMeasureSpec(0, UNSPECIFIED) has size 0, so the height spec below is also unspecified
        // with size 0, letting the view take its full natural height.
        final int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int currentHeight = target.getHeight();

        int targetHeight = 0;
        if (expand) {
            // Measures the expanded height of the layout
            int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpecWidth),
                    View.MeasureSpec.UNSPECIFIED);
            target.measure(measureSpecWidth, measureSpecHeight);
            targetHeight = target.getMeasuredHeight();
        }

        ValueAnimator valueAnimator = ValueAnimator.ofInt(currentHeight, targetHeight);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                target.getLayoutParams().height = (int) animation.getAnimatedValue();
                target.requestLayout();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (expand) {

                    target.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!expand) {
                    target.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.setDuration(duration);
        valueAnimator.start();
    }


    /**
     * Draws each item as a bitmap icon. One ImageView is reused: each item's image is set into it
     * and IconGenerator snapshots it immediately, so one marker's bitmap never leaks into the
     * next.
     */
    private class TiendasRender extends DefaultClusterRenderer<CustomItem> {
        private final IconGenerator mIconGenerator = new IconGenerator(getActivity());
        private final ImageView mImageView;
        private final int mDimension;

        public TiendasRender() {
            super(getActivity(), mMap, mClusterManager);

            mImageView = new ImageView(getActivity());
            mDimension = (int) getResources().getDimension(R.dimen.custom_profile_image);
            mImageView.setLayoutParams(new RelativeLayout.LayoutParams(mDimension, mDimension));
            int padding = (int) getResources().getDimension(R.dimen.custom_profile_padding);
            mImageView.setPadding(padding, padding, padding, padding);
            mIconGenerator.setContentView(mImageView);
        }

        @Override
        protected void onBeforeClusterItemRendered(CustomItem person, MarkerOptions markerOptions) {
            // Set the info window to show their name.
            mImageView.setImageBitmap(person.getImagen());

            Bitmap icon = mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon)).title(person.getTitle()).snippet(person.getSnippet());
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Two or more items in the same area draw as a cluster; a single item keeps its own
            // icon.
            return cluster.getSize() > 1;
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("MensajeDestroy", "Destroy");
        // Stops updates and drops the client, so the fragment receives no more fixes once it is
        // destroyed.
        stopLocationUpdates();
    }

    /**
     * First step of the load chain. It asks Conexion for points using cia, the PTN passed to
     * execute, format, chain, opening and dash. territorio and bandera are not sent to Conexion;
     * they are carried on and applied locally in llenaDatos.
     */
    private class DescargarPuntos extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;
        private String cadena, formato, apertura, territorio, bandera;
        private int radio;

        DescargarPuntos(Activity activity, int radio, String formato, String cadena, String apertura, String territorio, String bandera) {
            this.activity = activity;
            this.radio = radio;
            this.formato = formato;
            this.cadena = cadena;
            this.apertura = apertura;
            this.territorio = territorio;
            this.bandera = bandera;
        }

        @Override
        protected String doInBackground(String... urls) {
            String val = "";
            // conexion is created in onViewCreated; this covers a run before that point.
            if (conexion == null) {
                conexion = new Conexion(activity);
            }
            if (dash.equalsIgnoreCase("S")) {
                val = conexion.buscarPuntos(cia, urls[0], formato, cadena, apertura, dash);
            } else {
                val = conexion.buscarPuntos(cia, urls[0], formato, cadena, apertura, dash);
            }

            // Clearing the flag here keeps onLocationChanged from starting a second initial
            // download while this one runs.
            inicioMapa = false;
            // "SIN_DATOS" becomes "error", which stops the chain in onPostExecute.
            return val.equals("SIN_DATOS") ? "error" : val;

        }

        @Override
        protected void onPreExecute() {

            // A non-cancellable dialog blocks the screen until onPostExecute dismisses it, whether
            // the result is an error or not.
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Puntos");
            dialog.show();

        }

        @Override
        protected void onPostExecute(String result) {
            // Only a successful download starts AnadiendoPuntos, which reads the list Conexion
            // stored.
            if (!result.equals("error")) {
                new AnadiendoPuntos(getActivity(), radio, formato, cadena, apertura, territorio, bandera).execute();
            }
            dialog.dismiss();


        }
    }

    /**
     * Second step of the chain. It takes Conexion's stored list off the main thread, then rebuilds
     * clusters, list and count on the main thread.
     */
    private class AnadiendoPuntos extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;
        private String cadena, formato, apertura, territorio, bandera;
        private int radio;

        AnadiendoPuntos(Activity activity, int radio, String formato, String cadena, String apertura, String territorio, String bandera) {
            this.activity = activity;
            this.radio = radio;
            this.formato = formato;
            this.cadena = cadena;
            this.apertura = apertura;
            this.territorio = territorio;
            this.bandera = bandera;
        }

        @Override
        protected String doInBackground(String... urls) {
            // This reads the point list that Conexion holds after buscarPuntos, so it must run
            // only after DescargarPuntos has finished.
            list = Conexion.getArrayPuntos();
            return "ok";

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(String result) {

            // Cluster items are cleared before llenaDatos adds the new ones, so markers from an
            // earlier filter do not remain.
            mClusterManager.clearItems();
            // Filtering and clustering happen here, on the main thread, because they touch the
            // cluster manager and the adapter.
            llenaDatos(radio, formato, cadena, apertura, territorio, bandera);
            listaMapa.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            CameraUpdate camera = null;
            // Each load moves the camera to the last fix with a different zoom, so the camera
            // always animates. Loads in sequence use zoom 3 (zoomCam 0→5), then 4 (5→4), then 5
            // (4→5), then 4 again, and so on.
            if (zoomCam == 4) {
                camera = CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 5);
                zoomCam = 5;

            } else if (zoomCam == 5) {
                camera = CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 4);
                zoomCam = 4;

            } else {
                camera = CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), 3);
                zoomCam = 5;
            }

            mMap.animateCamera(camera);
            // The count is arrayPuntos' size: only points that passed the filters and the radius
            // check, not listaCompleta.
            tvwConteo.setText("PDV Filtrados: " + arrayPuntos.size());
        }
    }

}
