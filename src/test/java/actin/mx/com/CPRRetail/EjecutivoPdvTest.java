/*
 * Robolectric tests for an executive's day at a point of sale: demo incidents and their status
 * tabs, equipment shortages saved offline and sent later, the time-out activity list, and the
 * check-in and check-out rules including the distance gate. Navigation reuses texto, tocar and
 * siguiente from ChecklistPuntoTest. Before each test, Servidor is started and fine location is
 * granted. Tests that need a position feed one to the shadow LocationManager. Results and dialogs
 * are handled by hand through Robolectric shadows.
 */
package actin.mx.com.CPRRetail;

import static actin.mx.com.CPRRetail.ChecklistPuntoTest.siguiente;
import static actin.mx.com.CPRRetail.ChecklistPuntoTest.texto;
import static actin.mx.com.CPRRetail.ChecklistPuntoTest.tocar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actin.mx.com.CPRRetail.FaltantesEquipo.FaltantesEquipo;
import actin.mx.com.CPRRetail.bean.ActividadesPdvBean;
import actin.mx.com.CPRRetail.bean.IncidenciasBean;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Trabajos 3, 7 y 8: el dia del ejecutivo en el punto, demos e incidencias, faltantes de equipo. */
@RunWith(RobolectricTestRunner.class)
public class EjecutivoPdvTest {

    /**
     * Application context, used to reach the LocationManager.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void arrancar() throws Exception {
        // Every test starts from a fresh Servidor.
        Servidor.arrancar();
        // Granting fine location before each test lets location requests run without a permission
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** El ejecutivo entra con el ID de su PDV y abre Actividad PDV en MenuEjecutivo (AB1234C es el usuario de prueba sin validar distancia). */
    private static Activity actividadPdv(String idPdv) throws Exception {
        // Logs in as the executive of the given point of sale.
        Principal principal = Servidor.entrarEjecutivo(idPdv);
        // pdvActividad is the menu tile in the fragment held by R.id.contenedor.
        principal.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView().findViewById(R.id.pdvActividad).performClick();
        return siguiente(principal, ActividadPdv.class);
    }

    /** El aviso del envio (Correcto o Advertencia) se cierra con Aceptar. */
    private static void aceptarDialogo() throws Exception {
        // Waits for a dialog that has the aceptarSalir button, so no other dialog that happens to
        // be newest is mistaken for the send notice.
        Servidor.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.aceptarSalir) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        Servidor.tocar(d.findViewById(R.id.aceptarSalir));
        // Tapping Aceptar must close that dialog.
        assertFalse(d.isShowing());
    }

    @Test
    public void demoConIncidenciaSeReportaYLasIncidenciasSeVenPorEstatus() throws Exception {
        Activity botones = ChecklistPuntoTest.modulo(R.id.ivActividad, "CHECKLIST", Botones.class);
        tocar(botones, "DEVICE INCIDENCIAS DEMOS");
        Activity demos = siguiente(botones, BotonesControlDemos.class);
        // The same BotonesControlDemos class serves both flows, with ActivityCantexto "Proyectos"
        // here and "Marca" in the shortage test.
        assertEquals("Proyectos", demos.getIntent().getStringExtra("ActivityCantexto"));
        tocar(demos, "SAMSUNG");
        Activity imei = siguiente(demos, MarcaImei.class);
        ListView lista = imei.findViewById(R.id.listaImei);
        assertEquals(2, lista.getAdapter().getCount());
        // Picks the second of the two IMEIs.
        lista.performItemClick(null, 1, 1);
        ((EditText) imei.findViewById(R.id.comentarioImei)).setText("No enciende");
        // Counting the captures before sending makes the checks below relative, so earlier list 63
        // records do not affect them.
        int antes = Servidor.capturas("metodo", "enviaDatos", "idlista", "63").size();
        imei.findViewById(R.id.btnEnviarImei).performClick();
        aceptarDialogo();
        // The result intent reports "1" under resultado.
        assertEquals("1", shadowOf(imei).getResultIntent().getStringExtra("resultado"));
        assertEquals(antes + 1, Servidor.capturas("metodo", "enviaDatos", "idlista", "63").size());
        // The new record sits at index antes. Its data holds the IMEI and the comment URL-encoded,
        // so "No enciende" appears as No%20enciende.
        assertTrue(Servidor.capturas("metodo", "enviaDatos", "idlista", "63").get(antes).get("datos").contains("356000000000003~7~No%20enciende"));

        // Menu Incidencias: una pestaña por estatus, cada una solo con las suyas
        shadowOf(demos).clickMenuItem(R.id.incidencias);
        // The incidents menu item on the demos screen opens ReportesIncidencias.
        Activity reportes = siguiente(demos, ReportesIncidencias.class);
        // The tab fragment and its adapter are attached after the activity, so the list may be
        // null at first.
        Servidor.esperar(() -> lista(reportes, 0) != null && lista(reportes, 0).getAdapter() != null);
        ListView pendientes = lista(reportes, 0);
        // La pendiente de la semilla y la que se acaba de reportar
        assertEquals(2, pendientes.getAdapter().getCount());
        // The seeded pending incident comes first and the one just reported comes second.
        assertEquals("5003", ((IncidenciasBean) pendientes.getAdapter().getItem(0)).getFolio());
        IncidenciasBean reportada = (IncidenciasBean) pendientes.getAdapter().getItem(1);
        assertEquals("356000000000003 No enciende", reportada.getImei() + " " + reportada.getComentarios());
        // Folio 5004 must not appear in the pending tab.
        assertNull(texto(pendientes, "5004"));
    }

    /**
     * Maps tab index 0, 1 or 2 to the tipo "PENDIENTE", "EN PROCESO" or "CANCELADO". It returns
     * the incident list of the first fragment with that tipo that already has a view, and null
     * when there is none. An index outside 0 to 2 throws.
     */
    private static ListView lista(Activity a, int pestaña) {
        for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && f.getArguments().getString("tipo").equals(new String[]{"PENDIENTE", "EN PROCESO", "CANCELADO"}[pestaña]) && f.getView() != null) {
                return f.getView().findViewById(R.id.listaIncidencias);
            }
        }
        return null;
    }

    @Test
    public void faltanteDeEquipoSeEligeYSeEnvia() throws Exception {
        Activity actividad = actividadPdv("1000001");
        actividad.findViewById(R.id.contFalEquipo).performClick();
        Activity marcas = siguiente(actividad, BotonesControlDemos.class);
        assertEquals("Marca", marcas.getIntent().getStringExtra("ActivityCantexto"));
        tocar(marcas, "SAMSUNG");
        // Choosing SAMSUNG on the brand screen opens FaltantesEquipo.
        Activity faltantes = siguiente(marcas, FaltantesEquipo.class);
        ListView modelos = faltantes.findViewById(R.id.listaModelo);
        Servidor.esperar(() -> modelos.getAdapter() != null);
        // The brand has two models.
        assertEquals(2, modelos.getAdapter().getCount());
        // La pregunta del sustituto (No / Sí) y Enviar no se ven hasta elegir el modelo
        TextView no = texto(faltantes.getWindow().getDecorView(), "No");
        TextView enviar = texto(faltantes.getWindow().getDecorView(), "Enviar");
        // Both views are found while hidden, and isShown() is false until a model is chosen.
        assertFalse(no.isShown() || enviar.isShown());
        modelos.performItemClick(null, 1, 1);
        assertTrue(no.isShown() && enviar.isShown());
        Servidor.tocar(no);
        // Sin servidor: la Advertencia avisa que se guarda, y Principal la envia cuando hay servidor
        Servidor.detener();
        Servidor.tocar(enviar);
        aceptarDialogo();
        // After the warning is accepted, the screen closes even though nothing reached the server.
        assertTrue(faltantes.isFinishing());
        Servidor.arrancar();
        // Building a new Principal with the server back up is what sends the stored records.
        Robolectric.buildActivity(Principal.class).setup();
        // Holds until AlmacenadoDAO has nothing left stored.
        Servidor.esperar(() -> new AlmacenadoDAO().obtieneTodo().isEmpty());
        // The first list 26 capture holds the brand and the URL-encoded model name, so GALAXY S24
        // appears as GALAXY%20S24.
        assertTrue(Servidor.capturas("metodo", "enviaDatos", "idlista", "26").get(0).get("datos").contains("~4~SAMSUNG~6~GALAXY%20S24~8~2~"));
    }

    @Test
    public void tiempoFueraListaLasActividadesTipoT() throws Exception {
        Activity actividad = actividadPdv("1000001");
        actividad.findViewById(R.id.tiempoFuera).performClick();
        ListView l = siguiente(actividad, ActividadesTiempoFuera.class).findViewById(R.id.listaActividades);
        // Lista 21: las actividades T; "Escribe el lugar de la junta" es la pregunta de la Junta
        assertEquals(3, l.getAdapter().getCount());
        assertEquals("Curso", ((ActividadesPdvBean) l.getAdapter().getItem(2)).getDescripcion());
    }

    @Test
    public void checkOutSoloDespuesDelCheckInYUnSoloCheckIn() throws Exception {
        Activity actividad = actividadPdv("1000001");
        actividad.findViewById(R.id.cierreEje).performClick();
        // Check out before any check in is refused with a toast.
        assertEquals("No hay CheckIn registrados", ShadowToast.getTextOfLatestToast());
        // The refused check out must not start any activity.
        assertNull(shadowOf(actividad).peekNextStartedActivity());

        actividad.findViewById(R.id.aperturaEjec).performClick();
        Intent pedido = Servidor.pantalla(actividad, IndicadoresOpcionesDinamico.class);
        // Check in opens the questionnaire with lista "apertura".
        assertEquals("apertura", pedido.getStringExtra("lista"));
        Activity iod = Robolectric.buildActivity(IndicadoresOpcionesDinamico.class, pedido).setup().get();
        LinearLayout preguntas = iod.findViewById(R.id.contenedorIndicadores);
        for (int i = 0; i < preguntas.getChildCount(); i++) {
            // Every EditText is filled with the ATTUID.
            if (preguntas.getChildAt(i) instanceof EditText) ((TextView) preguntas.getChildAt(i)).setText("AB1234C");
        }
        iod.findViewById(R.id.enviarIndicadores).performClick();
        // Waits until the questionnaire has set its result intent.
        Servidor.esperar(() -> shadowOf(iod).getResultIntent() != null);
        // Hands that result back to the activity with RESULT_OK, as the system would, so the check
        // in counts as done.
        shadowOf(actividad).receiveResult(pedido, Activity.RESULT_OK, shadowOf(iod).getResultIntent());
        // Un segundo check in se rechaza
        actividad.findViewById(R.id.aperturaEjec).performClick();
        // A second tap on check in is rejected, because only one check in is allowed.
        assertEquals("Solo se puede realizar un check in", ShadowToast.getTextOfLatestToast());

        // Sin posicion del movil el check out no se abre; con la del punto, si
        actividad.findViewById(R.id.cierreEje).performClick();
        // With no GPS fix yet, check out is refused with a toast.
        Servidor.esperar(() -> "Aun no se obtiene la posición del movil".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(actividad).peekNextStartedActivity());
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider must be enabled for the simulated fix to be delivered.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(ubicacion(19.4326, -99.1332, 1));
        actividad.findViewById(R.id.cierreEje).performClick();
        // With a fix available, check out opens the questionnaire.
        Servidor.pantalla(actividad, IndicadoresOpcionesDinamico.class);
    }

    /** MINI PDV SUR valida GPS a 500 m (dato del servidor) y la etiqueta POSICION de su punto da las coordenadas: el check in solo se abre cerca. */
    @Test
    public void checkInSoloCercaDelPunto() throws Exception {
        // The provider is enabled before the activity opens, so it can receive the fixes simulated
        // below.
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Activity actividad = actividadPdv("1000003");

        shadowOf(lm).simulateLocation(ubicacion(19.3680, -99.1400, 1)); // ~2 km
        actividad.findViewById(R.id.aperturaEjec).performClick();
        // The position about 2 km away is refused with a toast that starts "Estas lejos del
        // punto".
        Servidor.esperar(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Estas lejos del punto"));
        // The refused check in must not start any activity.
        assertNull(shadowOf(actividad).peekNextStartedActivity());

        shadowOf(lm).simulateLocation(ubicacion(19.3501, -99.1400, 2)); // ~10 m
        actividad.findViewById(R.id.aperturaEjec).performClick();
        // The nearby position opens the check-in questionnaire with lista "apertura".
        assertEquals("apertura", Servidor.pantalla(actividad, IndicadoresOpcionesDinamico.class).getStringExtra("lista"));
    }

    /**
     * Builds a GPS-provider fix with 5 m accuracy, stamped n seconds after the current time. Each
     * call with a larger n therefore gets a later timestamp. For example, n = 2 sets the time 2000
     * ms ahead.
     */
    private static Location ubicacion(double lat, double lng, long n) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setAccuracy(5);
        l.setTime(System.currentTimeMillis() + n * 1000);
        return l;
    }
}
