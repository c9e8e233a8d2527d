package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import actin.mx.com.CPRRetail.ReailTime.CanalesSeleccion;
import actin.mx.com.CPRRetail.ReailTime.RealEjecutivo2;
import actin.mx.com.CPRRetail.ReailTime.RealTimePrincipal;
import actin.mx.com.CPRRetail.ReailTime.SeccionesReal;
import actin.mx.com.CPRRetail.ReailTime.VistaPorCanal;
import actin.mx.com.CPRRetail.conexion.Conexion;

/** Trabajos 22 (cantados), 23 (tiempo real) y 24 (CIS), y el recorrido por niveles. */
@RunWith(RobolectricTestRunner.class)
public class VentasTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void arrancar() throws Exception {
        Servidor.arrancar();
    }

    /** Espera a que la pantalla abra la clase pedida y la arranca. */
    private static Activity abre(Activity actual, Class<? extends Activity> clase) throws Exception {
        return Robolectric.buildActivity(clase, Servidor.pantalla(actual, clase)).setup().get();
    }

    private static TextView texto(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void cantadosDelMesEnLaGrafica() throws Exception {
        Servidor.entrar("5512345012", "CC1234C", null);
        Activity principal = Robolectric.buildActivity(Principal.class).setup().get();
        principal.findViewById(R.id.visor).performClick();
        FragmentActivity visor = (FragmentActivity) abre(principal, VisorGrafica.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Fragment actual = visor.getSupportFragmentManager().findFragmentById(R.id.tabActual);
        assertTrue(actual.getView().findViewById(R.id.chart_parciales) instanceof BarChart);
        // Las barras del mes: las recargas que la pestaña lee de visorCanta, como las calcula el servidor
        String[] mes = new SimpleDateFormat("MM/yyyy").format(new Date()).split("/");
        String recargas = new Conexion(app).graficasVisor("5512345012", mes[0], mes[1]);
        assertEquals(10, recargas.split(",").length);
        assertEquals(recargas, app.getSharedPreferences("visorCanta", Context.MODE_PRIVATE).getString("resultadoActual", ""));
    }

    @Test
    public void tiempoRealPorRegion() throws Exception {
        // El GERREG entra (MenuCoor) y toca el mosaico de tiempo real
        Principal principal = Servidor.entrar("5512345013", "GR1234C", null);
        Servidor.tocar(principal.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView().findViewById(R.id.real));
        Activity secciones = abre(principal, SeccionesReal.class);
        String[] total = new Conexion(app).TotalDatos().split(",");
        Servidor.esperar(() -> texto(secciones, R.id.totPost).getText().length() > 0);
        assertEquals(total[0], texto(secciones, R.id.totPost).getText().toString());
        assertEquals(total[1], texto(secciones, R.id.totPre).getText().toString());
        secciones.findViewById(R.id.regReal).performClick();
        FragmentActivity real = (FragmentActivity) abre(secciones, RealTimePrincipal.class);
        ViewPager paginas = real.findViewById(R.id.viewPagerReal);
        Servidor.esperar(() -> paginas.getAdapter() != null);
        assertEquals("POSPAGO", paginas.getAdapter().getPageTitle(0));
        assertEquals(2, paginas.getAdapter().getCount());
        // La region abre sus ejecutivos; Usuarios y Canales se tocan donde se ven
        ListView regiones = paginas.getChildAt(0).findViewById(R.id.lvwCuotas);
        Servidor.esperar(() -> regiones.getAdapter() != null && regiones.getAdapter().getCount() > 1);
        regiones.performItemClick(null, 1, 0);
        FragmentActivity region = (FragmentActivity) abre(real, RealEjecutivo2.class);
        ListView ejecutivos = region.findViewById(R.id.lvwAlcance);
        Servidor.esperar(() -> ejecutivos.getAdapter() != null && ejecutivos.getAdapter().getCount() > 1);
        Servidor.tocar(region.findViewById(R.id.canalesConte));
        Servidor.pantalla(region, CanalesCIS.class);
        Servidor.tocar(region.findViewById(R.id.usuariosConte));
        assertTrue(region.getSupportFragmentManager().findFragmentByTag("Inv").isAdded());
    }

    @Test
    public void ebsPorCanalYCadena() throws Exception {
        Servidor.entrar("5512345013", "GR1234C", null);
        Activity secciones = Robolectric.buildActivity(SeccionesReal.class).setup().get();
        secciones.findViewById(R.id.visCan).performClick();
        FragmentActivity vista = (FragmentActivity) abre(secciones, VistaPorCanal.class);
        ViewPager paginas = vista.findViewById(R.id.viewPagerReal);
        Servidor.esperar(() -> paginas.getAdapter() != null && paginas.getChildCount() > 0);
        assertEquals("CENTRO", paginas.getAdapter().getPageTitle(0));
        // Renglones: encabezado, TDA, MPDV, ED
        ListView canales = paginas.getChildAt(0).findViewById(R.id.lvwCuotas);
        Servidor.esperar(() -> canales.getAdapter() != null && canales.getAdapter().getCount() == 4);
        canales.performItemClick(null, 1, 0);
        Activity seleccion = abre(vista, CanalesSeleccion.class);
        ListView cadenas = seleccion.findViewById(R.id.lvwCuotas);
        Servidor.esperar(() -> cadenas.getAdapter() != null && cadenas.getAdapter().getCount() == 2);
        assertEquals("TDA", texto(seleccion, R.id.seleccionCanal).getText().toString());
        // El punto TDA sin cadena (su cadena es su formato) en CENTRO: 310 de prepago y 90 de pospago
        View renglon = cadenas.getAdapter().getView(1, null, cadenas);
        assertEquals("TDA", ((TextView) renglon.findViewById(R.id.primer)).getText().toString());
        assertEquals("310", ((TextView) renglon.findViewById(R.id.prepago)).getText().toString());
        assertEquals("90", ((TextView) renglon.findViewById(R.id.postpago)).getText().toString());
    }

    @Test
    public void cisPorRegionYPorNivel() throws Exception {
        Servidor.entrar("5512345013", "GR1234C", null);
        Activity secciones = Robolectric.buildActivity(SeccionesCis.class).setup().get();
        secciones.findViewById(R.id.regCis).performClick();
        Activity botones = abre(secciones, BotonesCis.class);
        botones.findViewById(R.id.grossContene).performClick();
        FragmentActivity cis = (FragmentActivity) abre(botones, CISPrincipal.class);
        ViewPager paginas = cis.findViewById(R.id.viewPagerCis);
        Servidor.esperar(() -> paginas.getAdapter() != null && paginas.getChildCount() > 0);
        assertEquals("POSPAGO", paginas.getAdapter().getPageTitle(0));
        // Renglones: encabezado, CENTRO (90 de 120), NORTE, NACIONAL
        ListView regiones = paginas.getChildAt(0).findViewById(R.id.lvwCuotas);
        Servidor.esperar(() -> regiones.getAdapter() != null && regiones.getAdapter().getCount() == 4);
        regiones.performItemClick(null, 1, 0);
        FragmentActivity ejecutivo = (FragmentActivity) abre(cis, CISEjecutivo.class);
        TextView titulo = ejecutivo.findViewById(R.id.tituloCis);
        Servidor.esperar(() -> titulo.getText().toString().endsWith(" 3"));
        assertEquals("REGION CENTRO", texto(ejecutivo, R.id.tvwMes).getText().toString());
        assertEquals("POSPAGO\n75", texto(ejecutivo, R.id.tvwComponente).getText().toString());

        // Nivel 3 -> 2 (coordinador) -> 1 (ejecutivo); en el nivel 1 ya no se baja
        eligeEnHoja(ejecutivo, 0);
        Servidor.esperar(() -> titulo.getText().toString().endsWith(" 2"));
        assertEquals("CARLOS COORD", texto(ejecutivo, R.id.tvwMes).getText().toString());
        eligeEnHoja(ejecutivo, 0);
        Servidor.esperar(() -> titulo.getText().toString().endsWith(" 1"));
        assertEquals("JUAN PEREZ", texto(ejecutivo, R.id.tvwMes).getText().toString());
        eligeEnHoja(ejecutivo, 0);
        assertTrue(ShadowToast.showedToast("No hay mas niveles"));
    }

    /** Abre la hoja de usuarios del nivel y toca el renglon. */
    private static void eligeEnHoja(FragmentActivity a, int renglon) {
        a.findViewById(R.id.usuariosConte).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment hoja = a.getSupportFragmentManager().findFragmentByTag("Inv");
        ListView usuarios = hoja.getView().findViewById(R.id.listaUsu);
        usuarios.performItemClick(null, renglon, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
