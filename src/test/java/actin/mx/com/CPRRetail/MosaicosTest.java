package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import actin.mx.com.CPRRetail.Horarios.HorariosMenu;
import actin.mx.com.CPRRetail.ReailTime.SeccionesReal;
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
        return Servidor.siguiente(origen).getComponent().getClassName();
    }

    @Test
    public void mosaicosDeModulosPorGrupo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // El coordinador entra y elige su punto TDA; mosaico del menu, mosaico de Modulos, boton del dialogo, pantalla
        // (CHECKLIST, CHECKIN/OUT, ACTA, HORARIOS, SIMS MULTILINEA, MAPPING y OPERACIÓN IMAGEN RETAIL los recorren sus pruebas;
        // ALERTAS espera una ubicacion que el host nunca entrega, la lista de alerta la recorre IndicadoresTest)
        Principal principal = Servidor.entrar("5512345011", "CO1234C", "1000001");
        Object[][] tabla = {
                {R.id.ivMonitoreo, "VISOR CHECKLIST", 0, VisorMapa.class},
                {R.id.ivMonitoreo, "COMUNICADOS", 0, BotonesPDF.class},
                {R.id.ivMonitoreo, "VISOR CHECK IN", 0, VisorMapa.class},
                {R.id.ivMonitoreo, "VISITA PDV", 0, Seguimiento.class},
                {R.id.ivImagen, "DASHBOARD IMAGEN RETAIL", 0, BotonesPrincipales.class},
                {R.id.ivMedicion, "REAL TIME", 0, SeccionesReal.class},
                {R.id.ivMedicion, "CIS", 0, SeccionesCis.class},
                {R.id.ivMedicion, "VISOR ACTIVACIONES PREPAGO", 0, VisorActivaPrepActivity.class}};
        for (Object[] m : tabla) {
            Activity modulos = ChecklistPuntoTest.modulos(principal, (Integer) m[0]);
            Servidor.mosaico(modulos, (String) m[1]);
            assertEquals((String) m[1], ((Class<?>) m[3]).getName(), abierta(modulos, (Integer) m[2]));
        }
    }

    @Test
    public void mosaicosDeMenuCoor() throws Exception {
        // Login del GERTDA (IMP GERTDA: MenuCoor) por el lanzador y el punto TDA elegido en el menu derecho
        Principal principal = Servidor.entrar("5512345019", "GT1234C", "1000001");
        Fragment menu = principal.getSupportFragmentManager().findFragmentById(R.id.contenedor);
        assertTrue(menu instanceof MenuCoor);
        assertEquals("1000001", app.getSharedPreferences("puntoCor", Context.MODE_PRIVATE).getString("puntoSelec", ""));

        // mosaico, boton del dialogo (aviso BCP del punto, acta), pantalla; ivmultilinea y checInOutbbr solo se ven con un punto BBR; ivRuta lo recorre SeguimientoTest
        Object[][] tabla = {
                {R.id.check, R.id.aceptarSalir, Botones.class},
                {R.id.mpop, 0, Botones.class},
                {R.id.checInOut, 0, ListListaIndicadores.class},
                {R.id.acta, R.id.entreBtn, ListListaIndicadores.class},
                {R.id.horarios, 0, HorariosMenu.class},
                {R.id.alertas, 0, IndicadoresOpcionesDinamico.class},
                {R.id.ivmultilinea, 0, BotonesMultilinea.class},
                {R.id.checInOutbbr, 0, ListListaIndicadores.class},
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
