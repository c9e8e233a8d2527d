package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import actin.mx.com.CPRRetail.Horarios.HorariosMenu;
import actin.mx.com.CPRRetail.ReailTime.SeccionesReal;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dashboardimagen.BotonesPrincipales;
import actin.mx.com.CPRRetail.fragment.MenuCoor;
import actin.mx.com.CPRRetail.visoractivacionesprep.VisorActivaPrepActivity;

/** Cada mosaico de Modulos y de MenuCoor, con un punto elegido, abre su pantalla. */
@RunWith(RobolectricTestRunner.class)
public class MosaicosTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void arrancar() throws Exception {
        Servidor.arrancar();
    }

    /** Toca el boton del dialogo (si hay) y regresa la clase de la pantalla que abrio origen (salta permisos). */
    private static String abierta(Activity origen, int botonDialogo) throws Exception {
        if (botonDialogo != 0) {
            Servidor.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(botonDialogo) != null);
            ShadowDialog.getLatestDialog().findViewById(botonDialogo).performClick();
        }
        Servidor.esperar(() -> {
            Intent i = shadowOf(origen).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) shadowOf(origen).getNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        return shadowOf(origen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mosaicosDeModulosPorGrupo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // moduloSel, punto del COORD, formato, mosaico, boton del dialogo, pantalla
        Object[][] tabla = {
                {"actividad", "1000001", "TDA", "CHECKLIST", 0, Botones.class},
                {"actividad", "1000001", "TDA", "ALERTAS", 0, IndicadoresOpcionesDinamico.class},
                {"actividad", "1000001", "TDA", "CHECKIN/OUT", 0, ListListaIndicadores.class},
                {"actividad", "1000001", "TDA", "ACTA", R.id.entreBtn, ListListaIndicadores.class},
                {"actividad", "1000001", "TDA", "HORARIOS", 0, HorariosMenu.class},
                {"actividad", "1000004", "BBR", "SIMS MULTILINEA", 0, BotonesMultilinea.class},
                {"monitor", "1000001", "TDA", "VISOR CHECKLIST", 0, VisorMapa.class},
                {"monitor", "1000001", "TDA", "COMUNICADOS", 0, BotonesPDF.class},
                {"monitor", "1000001", "TDA", "VISOR CHECK IN", 0, VisorMapa.class},
                {"monitor", "1000001", "TDA", "MAPPING", 0, VisorMapa.class},
                {"monitor", "1000001", "TDA", "VISITA PDV", 0, Seguimiento.class},
                {"imagen", "1000001", "TDA", "OPERACIÓN IMAGEN RETAIL", 0, Botones.class},
                {"imagen", "1000001", "TDA", "DASHBOARD IMAGEN RETAIL", 0, BotonesPrincipales.class},
                {"mediciones", "1000001", "TDA", "REAL TIME", 0, SeccionesReal.class},
                {"mediciones", "1000001", "TDA", "CIS", 0, SeccionesCis.class},
                {"mediciones", "1000001", "TDA", "VISOR ACTIVACIONES PREPAGO", 0, VisorActivaPrepActivity.class}};
        new Conexion(app).conectaSincro("5512345011", "CO1234C");
        app.getSharedPreferences("ATTUID", Context.MODE_PRIVATE).edit().putString("ATTUID", "CO1234C").commit();
        for (Object[] m : tabla) {
            // El punto como lo deja el menu derecho de Principal (sin coordenadas: ALERTAS no espera una ubicacion)
            app.getSharedPreferences("puntoCor", Context.MODE_PRIVATE).edit().clear().putString("puntoSelec", (String) m[1])
                    .putString("puntoSelecTit", (String) m[1]).putBoolean("puntoValido", true).putString("formatoRastreo", (String) m[2])
                    .putString("moduloSel", (String) m[0]).commit();
            Modulos modulos = Robolectric.buildActivity(Modulos.class).setup().get();
            RecyclerView rv = modulos.findViewById(R.id.rvModulos);
            Servidor.esperar(() -> rv.getAdapter().getItemCount() > 0);
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            View mosaico = null;
            for (int k = 0; k < rv.getChildCount(); k++) {
                if (((TextView) rv.getChildAt(k).findViewById(R.id.tvTituloModulo)).getText().toString().equals(m[3])) mosaico = rv.getChildAt(k);
            }
            assertTrue("no se ve " + m[3], mosaico != null);
            mosaico.performClick();
            assertEquals((String) m[3], ((Class<?>) m[5]).getName(), abierta(modulos, (Integer) m[4]));
        }
    }

    @Test
    public void mosaicosDeMenuCoor() throws Exception {
        // Login del GERTDA (IMP GERTDA: MenuCoor) por el lanzador y el punto TDA elegido en el menu derecho
        Principal principal = Servidor.entrar("5512345019", "GT1234C", "1000001");
        Fragment menu = principal.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        assertTrue(menu instanceof MenuCoor);
        assertEquals("1000001", app.getSharedPreferences("puntoCor", Context.MODE_PRIVATE).getString("puntoSelec", ""));

        // mosaico, boton del dialogo (aviso BCP del punto, acta), pantalla; ivmultilinea, checInOutbbr e ivRuta solo se ven con un punto BBR
        Object[][] tabla = {
                {R.id.check, R.id.aceptarSalir, Botones.class},
                {R.id.mpop, 0, Botones.class},
                {R.id.checInOut, 0, ListListaIndicadores.class},
                {R.id.acta, R.id.entreBtn, ListListaIndicadores.class},
                {R.id.horarios, 0, HorariosMenu.class},
                {R.id.alertas, 0, IndicadoresOpcionesDinamico.class},
                {R.id.ivmultilinea, 0, BotonesMultilinea.class},
                {R.id.checInOutbbr, 0, ListListaIndicadores.class},
                {R.id.ivRuta, 0, Seguimiento.class},
                {R.id.real, 0, SeccionesReal.class},
                {R.id.cisCoordMen, 0, SeccionesCis.class},
                {R.id.visor, 0, VisorMapa.class},
                {R.id.encuestas, 0, VisorMapa.class},
                {R.id.checklist, 0, VisorMapa.class},
                {R.id.comunicadoscoor, 0, BotonesPDF.class}};
        for (Object[] m : tabla) {
            View mosaico = menu.getView().findViewById((Integer) m[0]);
            mosaico.performClick();
            assertEquals(app.getResources().getResourceEntryName((Integer) m[0]), ((Class<?>) m[2]).getName(), abierta(principal, (Integer) m[1]));
        }
    }
}
