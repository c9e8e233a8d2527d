/*
 * Hosts the session after login. onCreate picks a theme from CODASIS, records the screen class and
 * today's date in preferences, and starts GPS_Service. It then builds the left menu of fixed
 * options and the right menu of the user's points of sale, and shows the home menu fragment chosen
 * by profile. Fragments are swapped into R.id.contenedor through mostrar, and enInicio tracks
 * whether the home menu is showing so Back can step home before leaving. In the background it
 * resends records saved while offline, and a Handler closes the whole task after 15 minutes
 * without user interaction.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.Services.GPS_Service;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.AlmacenadoFotoDAO;
import actin.mx.com.CPRRetail.dao.CoordenadasDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.fragment.FragmentAcercaDe;
import actin.mx.com.CPRRetail.fragment.FragmentConsultaCheck;
import actin.mx.com.CPRRetail.fragment.FragmentPuntos;
import actin.mx.com.CPRRetail.fragment.FragmentSeguimiento;
import actin.mx.com.CPRRetail.fragment.Menu;
import actin.mx.com.CPRRetail.fragment.MenuAsiss;
import actin.mx.com.CPRRetail.fragment.MenuCoor;
import actin.mx.com.CPRRetail.fragment.MenuCoordCad;
import actin.mx.com.CPRRetail.fragment.MenuEjecutivo;
import actin.mx.com.CPRRetail.fragment.MenuPrincipal;
import actin.mx.com.CPRRetail.fragment.MenuSID;
import actin.mx.com.CPRRetail.menu.ResideMenuLeft;
import actin.mx.com.CPRRetail.pojo.AlmacenadoFotoPOJO;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.CoordenadasPOJO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Pantalla principal despues del login: muestra el menu de inicio del perfil, el menu lateral
 * izquierdo (opciones) y el derecho (puntos de venta del usuario).
 */
public class Principal extends AppCompatActivity {

    private static final String MyPREFERENCES = "MyPrefs";
    private static final String INFOPTO = "puntoCor";
    private static final String SHARAPP = "STATUSAPP";
    //TIEMPO SIN USO DESPUES DEL CUAL SE CIERRA LA SESION (15 MIN)
    private static final long INACTIVIDAD = 15 * 60 * 1000;
    private static final int PERMISO_UBICACION = 10;
    //UN SOLO REENVIO A LA VEZ AUNQUE LA ACTIVIDAD SE RECREE
    private static final Object BLOQUEO_REENVIO = new Object();

    private SharedPreferences preferences, puntosPref;
    private DrawerLayout drawer;
    private LinearLayout menuDerecho;
    /**
     * True only while the home fragment is showing; mostrar clears it and mostrarInicio sets it
     * again after calling mostrar.
     */
    private boolean enInicio;
    private final Handler handler = new Handler();
    /**
     * Posted in onCreate and re-posted on every user interaction, so it only runs after a full
     * INACTIVIDAD period with no touch. finishAffinity closes this activity and the ones below it
     * in the task.
     */
    private final Runnable cierreSesion = new Runnable() {
        @Override
        public void run() {
            //STATUSAPP ACTIVO QUEDA EN true, ASI SPLASH AVISA QUE LA SESION SE CERRO
            finishAffinity();
        }
    };
    //GPS_Service AVISA AL DESTRUIRSE CON RASTREO ACTIVO; SE VUELVE A INICIAR
    private final BroadcastReceiver reinicioGps = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts the service on the "ActivityRecognition.RestartSensor" broadcast registered
            // in onCreate.
            startService(new Intent(Principal.this, GPS_Service.class));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Preferences are read before super.onCreate because the theme has to be chosen from
        // CODASIS before the activity builds its views.
        preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        puntosPref = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        String codasis = preferences.getString("CODASIS", "");
        // SID gets theme 0 and COORD or COORDCAD get theme 2. Anything else, an empty value
        // included, gets theme 1.
        if (codasis.equals("SID")) {
            ThemeUtils.setTheme(0);
        } else if (codasis.equals("COORD") || codasis.equals("COORDCAD")) {
            ThemeUtils.setTheme(2);
        } else {
            ThemeUtils.setTheme(1);
        }
        ThemeUtils.onActivityCreateSetTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.drawer);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, 0, 0);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                //LOS MENUS SINCRONIZAN SIN AVISAR; LOS PUNTOS SE LEEN DE NUEVO AL ABRIR
                if (drawer.isDrawerOpen(GravityCompat.END)) {
                    iniciarMenuDerecho();
                }
            }
        });
        menuDerecho = findViewById(R.id.menuDerecho);

        String pantalla = tamañoPantalla();
        //DIA DE LA SESION: LAS PANTALLAS SE CIERRAN EN onResume SI YA NO ES HOY
        preferences.edit().putString("Pantalla", pantalla).putString("fecha", new SimpleDateFormat("dd/MM/yyyy").format(new Date())).apply();
        getSharedPreferences("MySettings", Context.MODE_PRIVATE).edit().putString("Pantalla", pantalla).apply();
        // ACTIVO true marks an open session; only salir writes false.
        getSharedPreferences(SHARAPP, Context.MODE_PRIVATE).edit().putBoolean("ACTIVO", true).apply();

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // The answer to request code 10 is not forwarded to fragments. The service is started
            // right away without waiting for it.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISO_UBICACION);
        }
        startService(new Intent(this, GPS_Service.class));
        // The receiver stays registered for the activity's lifetime and is unregistered in
        // onDestroy. On TIRAMISU and later it is registered as not exported, so broadcasts from
        // other apps are not delivered to it.
        IntentFilter filtroGps = new IntentFilter("ActivityRecognition.RestartSensor");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(reinicioGps, filtroGps, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(reinicioGps, filtroGps);
        }

        iniciarMenuIzquierdo();
        iniciarMenuDerecho();
        // A null bundle means a fresh start rather than a recreation; on a recreation the fragment
        // manager restores the shown fragment itself.
        if (savedInstanceState == null) {
            //EL PUNTO SE ELIGE DE NUEVO EN CADA SESION
            puntosPref.edit().remove("puntoSelec").remove("puntoSelecTit").putBoolean("puntoValido", false).apply();
            mostrarInicio();
        }
        // An optional message passed in the launching intent is shown once in a dialog.
        String msgEjecutivo = getIntent().getStringExtra("msgEjecutivo");
        if (msgEjecutivo != null && !msgEjecutivo.isEmpty()) {
            mostrarMensaje(msgEjecutivo);
        }
        reenviarGuardados();
        // First arming of the inactivity timer.
        handler.postDelayed(cierreSesion, INACTIVIDAD);
    }

    /**
     * Clase de pantalla que leen los adaptadores y menus para el tamaño de textos e iconos.
     */
    private String tamañoPantalla() {
        // Uses the shorter side so the class does not change with orientation. Example: 1080x1920
        // gives 1080, which is not below 1080 but is below 1440, so "grandex"; 720x1280 gives
        // "grande".
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int ancho = Math.min(dm.widthPixels, dm.heightPixels);
        if (ancho < 480) {
            return "chico";
        } else if (ancho < 720) {
            return "standar";
        } else if (ancho < 1080) {
            return "grande";
        } else if (ancho < 1440) {
            return "grandex";
        }
        return "extra";
    }

    /**
     * Menu de inicio segun el perfil del login (perfil) o, si entro por PTN, el CODASIS del servidor.
     */
    private Fragment menuPerfil() {
        // The login profile wins over CODASIS. eje or BBR is checked first, then ASSIST, AST or
        // ED. Only after that do SID, COORDCAD and the COORD, GERREG, GERTDA group decide, and any
        // other case gets Menu.
        String perfil = preferences.getString("perfil", "");
        String codasis = preferences.getString("CODASIS", "");
        if (perfil.equals("eje") || perfil.equals("BBR")) {
            return new MenuEjecutivo();
        } else if (perfil.equals("ASSIST") || perfil.equals("AST") || perfil.equals("ED")) {
            return new MenuAsiss();
        } else if (codasis.equals("SID")) {
            return new MenuSID();
        } else if (codasis.equals("COORDCAD")) {
            return new MenuCoordCad();
        } else if (codasis.equals("COORD") || codasis.equals("GERREG") || codasis.equals("GERTDA")) {
            // Within the COORD group, an IMP of GERREG or GERTDA, in any case, selects MenuCoor;
            // otherwise MenuPrincipal.
            String imp = preferences.getString("IMP", "");
            if (imp.equalsIgnoreCase("GERREG") || imp.equalsIgnoreCase("GERTDA")) {
                return new MenuCoor();
            }
            return new MenuPrincipal();
        }
        return new Menu();
    }

    private void mostrarInicio() {
        // mostrar resets enInicio to false, so the flag must be set after this call.
        mostrar(menuPerfil());
        enInicio = true;
        findViewById(R.id.shadow).setVisibility(View.VISIBLE);
    }

    private void mostrar(Fragment fragment) {
        // replace drops whatever fragment was shown. Nothing is added to the back stack, so Back
        // is handled by onBackPressed rather than by popping fragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.contenedor, fragment).commit();
        enInicio = false;
        drawer.closeDrawers();
    }

    private void iniciarMenuIzquierdo() {
        // The index of each entry is the switch case in its listener. The last entry, and any
        // index past 4, goes to salir.
        DrawerItem[] opciones = {
                new DrawerItem("Inicio", android.R.drawable.ic_menu_view),
                new DrawerItem("Check in semanal", R.drawable.consulta),
                new DrawerItem("Seguimiento", R.drawable.seg_ruta),
                new DrawerItem("Puntos", R.drawable.visita),
                new DrawerItem("Acerca de", android.R.drawable.ic_menu_info_details),
                new DrawerItem("Salir", android.R.drawable.ic_lock_power_off)};
        LinearLayout menuIzquierdo = findViewById(R.id.menuIzquierdo);
        for (int i = 0; i < opciones.length; i++) {
            final int opcion = i;
            ResideMenuLeft fila = new ResideMenuLeft(this, opciones[i].getImgResID(), opciones[i].getItemName());
            fila.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (opcion) {
                        case 0: mostrarInicio(); break;
                        case 1: mostrar(new FragmentConsultaCheck()); break;
                        case 2: mostrar(new FragmentSeguimiento()); break;
                        case 3: mostrar(new FragmentPuntos()); break;
                        case 4: mostrar(new FragmentAcercaDe()); break;
                        default: salir();
                    }
                }
            });
            menuIzquierdo.addView(fila);
        }
    }

    /**
     * Lista los puntos del usuario; al elegir uno se guarda en puntoCor para los menus.
     */
    private void iniciarMenuDerecho() {
        // Cleared first because this runs again on every opening of the right drawer and after
        // sync; otherwise rows would pile up.
        menuDerecho.removeAllViews();
        // Points are filtered by the stored ATTUID and PTN.
        List<PuntoPOJO> puntos = new PuntoDAO().obtienePuntosAttuid(
                getSharedPreferences("ATTUID", Context.MODE_PRIVATE).getString("ATTUID", ""), preferences.getString("PTN", ""));
        for (int i = 0; i < puntos.size(); i++) {
            final PuntoPOJO punto = puntos.get(i);
            final int posicion = i;
            // The point's format, lowercased, is looked up as a drawable name. A result of 0 means
            // no such drawable, and the location icon is used instead.
            int icono = getResources().getIdentifier(String.valueOf(punto.getFormato()).toLowerCase(), "drawable", getPackageName());
            ResideMenuLeft fila = new ResideMenuLeft(this, icono != 0 ? icono : android.R.drawable.ic_menu_mylocation,
                    punto.getIdpunto() + " " + punto.getDescripcion());
            fila.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    seleccionarPunto(punto, posicion);
                }
            });
            menuDerecho.addView(fila);
        }
    }

    /**
     * Stores the choice in puntoCor, where the menus read it. puntoValido true marks a point as
     * chosen until the next fresh start clears it.
     */
    private void seleccionarPunto(PuntoPOJO punto, int posicion) {
        SharedPreferences.Editor editor = puntosPref.edit();
        editor.putString("puntoSelec", punto.getIdpunto());
        editor.putInt("puntoSelecPos", posicion);
        editor.putString("puntoSelecTit", punto.getDescripcion());
        editor.putBoolean("puntoValido", true);
        editor.putString("formatoRastreo", punto.getFormato());
        editor.putString("coordenadas", punto.getPosicionCo());
        editor.apply();
        setTitle(punto.getDescripcion());

        Fragment actual = getSupportFragmentManager().findFragmentById(R.id.contenedor);
        // Only MenuCoor is updated in place: BBR format passes true to ocultarMultilinea, TDA to
        // ocultarBoton, Mpop "S" to ocultarMpop and Lanza "S" to cambiaIcono.
        if (actual instanceof MenuCoor) {
            MenuCoor menuCoor = (MenuCoor) actual;
            menuCoor.ocultarMultilinea("BBR".equalsIgnoreCase(punto.getFormato()));
            menuCoor.ocultarBoton("TDA".equalsIgnoreCase(punto.getFormato()));
            menuCoor.ocultarMpop("S".equalsIgnoreCase(punto.getMpop()));
            menuCoor.cambiaIcono("S".equalsIgnoreCase(punto.getLanza()));
        }
        drawer.closeDrawers();
    }

    /**
     * 1 abre el menu derecho (puntos de venta); cualquier otro valor el izquierdo.
     */
    public void openMenu(int lado) {
        drawer.openDrawer(lado == 1 ? GravityCompat.END : GravityCompat.START);
    }

    /**
     * Ultima posicion conocida "lat,lon"; vacio si no hay, y el menu usa la de MySettings.
     */
    public String actualizarCoord() {
        // Without the fine location permission it returns "" right away.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Tries the GPS last fix first, then the network provider's. Neither asks for a new
            // fix, so the value can be old.
            Location loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (loc == null) {
                loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (loc != null) {
                return loc.getLatitude() + "," + loc.getLongitude();
            }
        }
        return "";
    }

    /**
     * Despues de sincronizar: recarga los puntos y el menu de inicio.
     */
    public void actualizaSid() {
        // Rebuilds the point rows and replaces the current fragment with a new home menu, which
        // also sets enInicio.
        iniciarMenuDerecho();
        mostrarInicio();
    }

    private void mostrarMensaje(String mensaje) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        ((TextView) dialog.findViewById(R.id.txtTitulo)).setText("Aviso");
        ((TextView) dialog.findViewById(R.id.text)).setText(mensaje);
        dialog.findViewById(R.id.aceptarSalir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Envia lo que se guardo sin conexion; lo que vuelve a fallar (SIN_DATOS) se queda guardado.
     */
    private void reenviarGuardados() {
        // Runs off the UI thread because every store is read and sent item by item. The static
        // lock makes a second run, such as one from a recreated activity, wait until the first
        // finishes instead of sending the same rows twice.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (BLOQUEO_REENVIO) {
                    Conexion con = new Conexion(Principal.this);
                    DN_Guardados_DAO guardadosDAO = new DN_Guardados_DAO();
                    for (DN_GuardadosPOJO guardado : guardadosDAO.getAll()) {
                        String dato = guardado.getDato();
                        // Rows that start with the six-character prefix go to enviaCordenadas
                        // without that prefix. The rest have "¬inicio" removed and go to
                        // enviaDatos as "inicio".
                        String resp = dato.startsWith("^°^°^°") ? con.enviaCordenadas(dato.substring(6))
                                : con.enviaDatos(dato.replace("¬inicio", ""), "inicio");
                        // Only "SIN_DATOS" keeps a row; any other answer deletes it.
                        if (!"SIN_DATOS".equals(resp)) {
                            guardado.delete();
                        }
                    }
                    // datosLink gets the count left after the pass; for example, 5 saved rows with
                    // 2 still failing leaves 2.
                    getSharedPreferences("totalAlma", Context.MODE_PRIVATE).edit().putInt("datosLink", guardadosDAO.Count().intValue()).apply();

                    AlmacenadoDAO almacenadoDAO = new AlmacenadoDAO();
                    for (AlmacenadosPOJO almacenado : almacenadoDAO.obtieneTodo()) {
                        String tipo = almacenado.getTipo();
                        // Type HOR goes to envioPOSTHorarios and INCIHOR to envioPostIncidencias.
                        // Anything else, such as the "datos" rows from MarcaImei, goes to
                        // enviaDatos.
                        String resp = tipo.equals("HOR") ? con.envioPOSTHorarios(almacenado.getTrama())
                                : tipo.equals("INCIHOR") ? con.envioPostIncidencias(almacenado.getTrama())
                                : con.enviaDatos(almacenado.getTrama(), "datos");
                        if (!"SIN_DATOS".equals(resp)) {
                            almacenadoDAO.borrarLista(almacenado);
                        }
                    }
                    // Photos, and then stored coordinate URLs, follow the same keep-on-SIN_DATOS
                    // rule.
                    AlmacenadoFotoDAO fotoDAO = new AlmacenadoFotoDAO();
                    for (AlmacenadoFotoPOJO foto : fotoDAO.obtieneTodo()) {
                        if (!"SIN_DATOS".equals(con.envioPOST(foto.getTrama()))) {
                            fotoDAO.borrarLista(foto);
                        }
                    }
                    CoordenadasDAO coordenadasDAO = new CoordenadasDAO();
                    for (CoordenadasPOJO coordenada : coordenadasDAO.obtieneTodo()) {
                        if (!"SIN_DATOS".equals(con.enviaCordenadas(coordenada.getUrl()))) {
                            coordenadasDAO.borrarLista(coordenada);
                        }
                    }
                }
            }
        }).start();
    }

    private void salir() {
        // Marks the session as closed on purpose before finishing.
        getSharedPreferences(SHARAPP, Context.MODE_PRIVATE).edit().putBoolean("ACTIVO", false).apply();
        finish();
    }

    /**
     * Los menus piden permisos con ActivityCompat sobre esta actividad; la respuesta se les pasa.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment actual = getSupportFragmentManager().findFragmentById(R.id.contenedor);
        // Request code 10 is the location request made in onCreate, so it stays with the activity.
        // Every other code goes to the fragment in the container.
        if (actual != null && requestCode != PERMISO_UBICACION) {
            actual.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key resets the 15-minute timer by removing the pending close and posting it
        // again.
        handler.removeCallbacks(cierreSesion);
        handler.postDelayed(cierreSesion, INACTIVIDAD);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns to the home menu. Only from the home menu
        // does it leave through salir.
        if (drawer.isDrawerOpen(GravityCompat.START) || drawer.isDrawerOpen(GravityCompat.END)) {
            drawer.closeDrawers();
        } else if (!enInicio) {
            mostrarInicio();
        } else {
            salir();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending close so it cannot fire for a destroyed activity, and unregisters
        // the receiver paired with the registration in onCreate.
        handler.removeCallbacks(cierreSesion);
        unregisterReceiver(reinicioGps);
        super.onDestroy();
    }
}
