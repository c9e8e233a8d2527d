package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import actin.mx.com.CPRRetail.Services.GPS_Service;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.CoordenadasDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.fragment.FragmentAcercaDe;
import actin.mx.com.CPRRetail.fragment.FragmentConsultaCheck;
import actin.mx.com.CPRRetail.fragment.MenuSID;
import actin.mx.com.CPRRetail.pojo.CheckInPOJO.CheckPOJO;
import actin.mx.com.CPRRetail.pojo.CoordenadasPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

/** Principal: punto de venta y sincronizacion, menu izquierdo, rastreo GPS y reenvio de lo guardado sin red. */
@RunWith(RobolectricTestRunner.class)
public class PrincipalTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Servidor.arrancar();
    }

    /** SOFIA (SID) entra por el lanzador. */
    private static Principal entrar() throws Exception {
        return Servidor.entrar("5512345010", "SD1234C", null);
    }

    private static Fragment menu(Principal principal) {
        return principal.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    private static void opcionIzquierda(Principal principal, int opcion) throws Exception {
        ((android.view.ViewGroup) principal.findViewById(R.id.menuIzquierdo)).getChildAt(opcion).performClick();
        Servidor.esperar(() -> menu(principal).getView() != null);
    }

    /** Deslizar hacia abajo sincroniza (conectaSincro, actualizaSid): el punto asignado despues sale a la derecha; el elegido lo usa el menu. */
    @Test
    public void eligePuntoYSincroniza() throws Exception {
        Principal principal = entrar();
        android.view.ViewGroup derecho = principal.findViewById(R.id.menuDerecho);
        assertEquals(1, derecho.getChildCount());
        Servidor.arrancar("asignaciones", "5512345010\t1000003");

        View vista = menu(principal).getView();
        deslizar(vista);
        Servidor.esperar(() -> derecho.getChildCount() == 2 && menu(principal).getView() != vista);
        assertTrue(menu(principal) instanceof MenuSID);

        principal.openMenu(1);
        derecho.getChildAt(0).performClick();
        SharedPreferences punto = context.getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        assertEquals("1000001", punto.getString("puntoSelec", ""));
        assertEquals("TIENDA CENTRO", punto.getString("puntoSelecTit", ""));
        assertTrue(punto.getBoolean("puntoValido", false));
        assertEquals("TDA", punto.getString("formatoRastreo", ""));
        assertEquals("TIENDA CENTRO", principal.getTitle().toString());

        // La alerta del punto elegido (getAlerta) abre su lista
        menu(principal).getView().findViewById(R.id.alertas).performClick();
        assertEquals("98", Servidor.siguiente(principal).getStringExtra("idLista"));
    }

    private static void deslizar(View vista) {
        View.OnTouchListener deslizar = shadowOf(vista).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        deslizar.onTouch(vista, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        deslizar.onTouch(vista, MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
        deslizar.onTouch(vista, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 500, 0));
    }

    /** MenuPrincipal sincroniza sin avisar a Principal: el punto asignado despues del login sale al abrir el menu derecho. */
    @Test
    public void puntoNuevoSincronizadoEnElMenuDerecho() throws Exception {
        Principal principal = Servidor.entrar("5512345011", "CO1234C", null);
        android.view.ViewGroup derecho = principal.findViewById(R.id.menuDerecho);
        assertEquals(3, derecho.getChildCount());
        Servidor.arrancar("asignaciones", "5512345011\t1000003");

        deslizar(menu(principal).getView());
        Servidor.esperar(() -> "Puntos Actualizados".equals(ShadowToast.getTextOfLatestToast()));
        // El boton del menu abre el cajon derecho; el host no dibuja, asi que la prueba dibuja los cuadros de la animacion
        shadowOf(principal).clickMenuItem(R.id.right);
        Canvas lienzo = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        Servidor.esperar(() -> {
            principal.getWindow().getDecorView().draw(lienzo);
            return derecho.getChildCount() == 4;
        });
        assertNotNull(ChecklistPuntoTest.texto(derecho, "1000003 MINI PDV SUR"));
    }

    /** Check in semanal: el de la semana pasada que tiene el servidor (la app no puede capturar en otra fecha) aparece con su hora. */
    @Test
    public void consultaCheckInSemanal() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -7);
        String fecha = new SimpleDateFormat("ddMMyyyy").format(c.getTime());
        new Conexion(context).enviaDatos("5512345010,1000001,20,1~SD1234C~1~Entrada~," + fecha + ",093000,093500,,", "datos");
        Principal principal = entrar();

        opcionIzquierda(principal, 1);
        FragmentConsultaCheck consulta = (FragmentConsultaCheck) menu(principal);
        ListView semana = consulta.getView().findViewById(R.id.lvSemana);
        Servidor.esperar(() -> semana.getAdapter() != null);
        c.set(Calendar.DAY_OF_WEEK, c.getFirstDayOfWeek());
        assertEquals("Semana del " + new SimpleDateFormat("dd/MM/yyyy").format(c.getTime()),
                ((TextView) consulta.getView().findViewById(R.id.tvSemana)).getText().toString());
        assertEquals(7, semana.getAdapter().getCount());
        int conCheck = 0;
        for (int i = 0; i < 7; i++) {
            CheckPOJO dia = (CheckPOJO) semana.getAdapter().getItem(i);
            if (dia.getEtiqueta().equals("CHECK IN")) {
                conCheck++;
                assertEquals("093000", dia.getEntrada());
                // La marca de color del dia con check in se ve, con tamaño
                View fila = semana.getAdapter().getView(i, null, semana);
                fila.measure(View.MeasureSpec.makeMeasureSpec(semana.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                View marca = fila.findViewById(R.id.ivColor);
                assertTrue(marca.getVisibility() == View.VISIBLE && marca.getMeasuredHeight() > 0);
            }
        }
        assertEquals(1, conCheck);
    }

    /** Seguimiento: la flecha de regreso en el primer nivel se queda en ese nivel. */
    @Test
    public void seguimientoRegresoEnElPrimerNivel() throws Exception {
        Principal principal = entrar();
        opcionIzquierda(principal, 2);
        View vista = menu(principal).getView();
        TextView titulo = vista.findViewById(R.id.tvTituloNivel);
        Servidor.esperar(() -> titulo.getText().length() > 0 && vista.findViewById(R.id.pbCheck).getVisibility() == View.GONE);
        String nivel = titulo.getText().toString();
        Servidor.tocar(vista.findViewById(R.id.ivBackCheck));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(nivel, titulo.getText().toString());
    }

    /** Acerca de: el aviso y el dialogo de informacion de la aplicacion. */
    @Test
    public void acercaDe() throws Exception {
        Principal principal = entrar();
        opcionIzquierda(principal, 4);
        Fragment acerca = menu(principal);
        assertTrue(acerca instanceof FragmentAcercaDe);
        assertEquals(context.getString(R.string.aviso1), ((TextView) acerca.getView().findViewById(R.id.acerca)).getText().toString());
        assertEquals(View.GONE, principal.findViewById(R.id.shadow).getVisibility());

        shadowOf(principal).clickMenuItem(R.id.info);
        TextView nombre = ShadowDialog.getLatestDialog().findViewById(R.id.nomapk);
        assertEquals("Nombre aplicación: RETAIL", nombre.getText().toString());
    }

    /** Rastreo en horario (del usuario en el servidor): fuera de la jornada no pide ubicacion; dentro guarda la posicion y registra el GPS apagado; Principal lo reinicia. */
    @Test
    public void rastreoGpsEnHorario() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager gps = shadowOf(lm);
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // NOE rastrea de 23:59 a 00:00 (cruza la medianoche): el servicio que inicia Principal no pide ubicacion
        Servidor.entrar("5512345020", "NO1234C", null);
        ServiceController<GPS_Service> servicio = Robolectric.buildService(GPS_Service.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // SOFIA rastrea de 00:00 a 23:59: el siguiente ciclo pide
        Principal principal = entrar();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(1, gps.getLocationRequests(LocationManager.GPS_PROVIDER).size());
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(19.4326);
        loc.setLongitude(-99.1332);
        gps.simulateLocation(loc);
        shadowOf(Looper.getMainLooper()).idle();
        SharedPreferences settings = context.getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        assertEquals("19.4326", settings.getString("latitud", ""));
        assertEquals("-99.1332", settings.getString("longitud", ""));
        // Su apertura manda esa posicion
        menu(principal).getView().findViewById(R.id.apertura).performClick();
        Servidor.esperar(() -> !Servidor.capturas("metodo", "enviaCordenadas", "lat", "19.4326", "lng", "-99.1332").isEmpty());
        assertTrue(gps.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());

        // El siguiente ciclo vuelve a pedir; si el GPS se apaga queda el registro GPS_DESA para enviar
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        List<CoordenadasPOJO> guardadas = new CoordenadasDAO().obtieneTodo();
        assertEquals(1, guardadas.size());
        assertTrue(guardadas.get(0).getUrl().startsWith("5512345010,000000,"));
        assertTrue(guardadas.get(0).getUrl().endsWith(",GPS_DESA"));
        assertEquals("NA", settings.getString("latitud", ""));

        // Con rastreo, el servicio destruido avisa y Principal (que lo inicio) lo inicia de nuevo
        shadowOf(context).clearStartedServices();
        servicio.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GPS_Service.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
    }

    /** Sin red, el inicio del dia y la ubicacion del check del GERTDA, su CHECK IN y el GPS apagado se guardan; Principal los manda al abrir con el servidor arriba y salen de la cola. */
    @Test
    public void reenviaLoGuardadoSinRed() throws Exception {
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Principal principal = Servidor.entrar("5512345019", "GT1234C", "1000001");
        Servidor.detener();

        menu(principal).getView().findViewById(R.id.check).performClick();
        Servidor.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.aceptarSalir) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.aceptarSalir).performClick();
        Activity botones = ChecklistPuntoTest.siguiente(principal, Botones.class);
        ChecklistPuntoTest.tocar(botones, "CHECK IN");
        ChecklistPuntoTest.envia(ChecklistPuntoTest.siguiente(botones, IndicadoresOpcionesDinamico.class));
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Robolectric.buildService(GPS_Service.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        Servidor.esperar(() -> new DN_Guardados_DAO().getAll().size() == 2);
        assertEquals(1, new AlmacenadoDAO().obtieneTodo().size());
        assertEquals(1, new CoordenadasDAO().obtieneTodo().size());

        Servidor.arrancar();
        // Girar la pantalla crea Principal otra vez mientras reenvia: cada dato sale una sola vez
        Robolectric.buildActivity(Principal.class).setup().recreate();
        Servidor.esperar(() -> new DN_Guardados_DAO().getAll().isEmpty() && new AlmacenadoDAO().obtieneTodo().isEmpty()
                && new CoordenadasDAO().obtieneTodo().isEmpty());
        assertEquals(1, Servidor.capturas("metodo", "enviaDatos", "tipo", "inicio", "ptn", "5512345019").size());
        assertEquals(1, Servidor.capturas("metodo", "enviaDatos", "tipo", "datos", "idpunto", "1000001", "idlista", "20").size());
        assertEquals(1, Servidor.capturas("metodo", "enviaCordenadas", "ptn", "5512345019", "idpunto", "1000001").size());
        assertEquals(1, Servidor.capturas("metodo", "enviaCordenadas", "ptn", "5512345019", "idpunto", "000000").size());
    }
}
