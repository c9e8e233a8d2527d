package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import actin.mx.com.CPRRetail.clasificacion.PrincipalClasificacionTienda;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ebs.MapaSeguimientoDAO;
import actin.mx.com.CPRRetail.dashboardimagen.BotonesPrincipales;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsDatosPOJO;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.MapaSeguimientoPOJO;
import actin.mx.com.CPRRetail.seguimiento.MapaSeguimiento;
import actin.mx.com.CPRRetail.visoractivacionesprep.VisorActivaPrepActivity;

/** Trabajos 25 a 28: visita PDV por niveles, clasificacion por quarter, dashboard imagen y activaciones prepago. */
@RunWith(RobolectricTestRunner.class)
public class SeguimientoTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void arrancar() throws Exception {
        Servidor.arrancar();
    }

    private static String primero(ListView l) {
        return ((EbsDatosPOJO) l.getAdapter().getItem(0)).getNombre();
    }

    private static void esperarPrimero(ListView l, String nombre) throws Exception {
        Servidor.esperar(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0 && nombre.equals(primero(l)));
    }

    /** Espera el nombre del nivel en el encabezado. */
    private static void esperarTitulo(Activity a, String titulo) throws Exception {
        TextView t = a.findViewById(R.id.tvTituloNivel);
        Servidor.esperar(() -> titulo.equals(t.getText().toString()));
    }

    @Test
    public void visitaPdvBajaPorNivelesYRegresaPorLosGuardados() throws Exception {
        // El coordinador hizo hoy check in (lista 20) y check out (lista 12) en TIENDA CENTRO
        String hoy = new SimpleDateFormat("ddMMyyyy").format(new Date());
        new Conexion(app).enviaDatos("5512345011,1000001,20,1~CO1234C~1~x~2~x~," + hoy + ",091500,091600,,", "datos");
        new Conexion(app).enviaDatos("5512345011,1000001,12,1~CO1234C~," + hoy + ",183000,183100,,", "datos");
        // El GERREG entra (MenuCoor), elige su punto BBR y el mosaico de la ruta aparece
        Principal principal = Servidor.entrar("5512345013", "GR1234C", "1000004");
        View ruta = principal.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView().findViewById(R.id.ivRuta);
        assertEquals(View.VISIBLE, ruta.getVisibility());
        ruta.performClick();
        Activity seg = Servidor.abrir(principal);
        ListView l = seg.findViewById(R.id.lvCheck);
        esperarPrimero(l, "GERENCIA CENTRO");
        esperarTitulo(seg, "REGION CENTRO");
        assertEquals(View.VISIBLE, seg.findViewById(R.id.speedometer).getVisibility());

        l.performItemClick(null, 0, 0);
        esperarPrimero(l, "COORDINACION CENTRO");
        esperarTitulo(seg, "GERENCIA CENTRO");
        l.performItemClick(null, 0, 0);
        // Los puntos COR de la coordinacion, con la flecha de regreso en lugar del velocimetro
        esperarPrimero(l, "TIENDA CENTRO");
        esperarTitulo(seg, "COORDINACION CENTRO");
        assertEquals(3, l.getAdapter().getCount());
        assertEquals(View.VISIBLE, seg.findViewById(R.id.ivBackCheck).getVisibility());
        // El mapa de la ruta: la ventana del punto lee su ultimo check in y la hora de su check out
        Servidor.tocar(seg.findViewById(R.id.ivMapaSegui));
        Servidor.pantalla(seg, MapaSeguimiento.class);
        MapaSeguimientoPOJO enMapa = new MapaSeguimientoDAO().obtienePunto("1000001").get(0);
        assertEquals("091500", enMapa.getUltimohoracheckin());
        assertEquals("183000", enMapa.getUltimohoracheckout());
        // El punto: su descripcion en el encabezado y su visita de hoy con la hora del check in y la del check out
        l.performItemClick(null, 0, 0);
        esperarTitulo(seg, "TIENDA CENTRO");
        esperarPrimero(l, "1000001");
        View visita = l.getAdapter().getView(0, null, l);
        assertEquals(hoy.replaceAll("(..)(..)(....)", "$1/$2/$3"), ((TextView) visita.findViewById(R.id.tvTitulo)).getText().toString());
        assertEquals("091500", ((TextView) visita.findViewById(R.id.tvInHora)).getText().toString());
        assertEquals("183000", ((TextView) visita.findViewById(R.id.tvDato)).getText().toString());

        // Regreso: sin descargar, desde los niveles guardados
        seg.findViewById(R.id.ivBackCheck).performClick();
        esperarTitulo(seg, "COORDINACION CENTRO");
        seg.findViewById(R.id.ivBackCheck).performClick();
        esperarPrimero(l, "COORDINACION CENTRO");
        seg.findViewById(R.id.ivBackCheck).performClick();
        esperarPrimero(l, "GERENCIA CENTRO");
        assertEquals(View.VISIBLE, seg.findViewById(R.id.speedometer).getVisibility());

        // Sin red, deslizar hacia abajo no descarga el primer nivel; la flecha de regreso se queda en el
        l.performItemClick(null, 0, 0);
        esperarTitulo(seg, "GERENCIA CENTRO");
        Servidor.detener();
        Servidor.deslizar(seg.findViewById(R.id.clContePrincipalCheck), 0, 400);
        Servidor.esperar(() -> seg.findViewById(R.id.pbCheck).getVisibility() == View.GONE);
        Servidor.tocar(seg.findViewById(R.id.ivBackCheck));
        esperarTitulo(seg, "GERENCIA CENTRO");
    }

    @Test
    public void clasificacionDeTiendaPorQuarter() throws Exception {
        Servidor.entrar("5512345001", "AB1234C", null);
        Activity principal = Robolectric.buildActivity(PrincipalClasificacionTienda.class).setup().get();
        Servidor.tocar(principal.findViewById(R.id.llClasTienda));
        Activity tiendas = Servidor.abrir(principal);
        ListView pdvs = tiendas.findViewById(R.id.lvPdvClasificacion);
        Servidor.esperar(() -> pdvs.getAdapter() != null && pdvs.getAdapter().getCount() > 0);
        // Solo los puntos TDA del ejecutivo
        assertEquals(1, pdvs.getAdapter().getCount());
        pdvs.performItemClick(null, 0, 0);
        Activity datos = Servidor.abrir(tiendas);
        TextView quarter = datos.findViewById(R.id.tvSelCuarto);
        ListView meses = datos.findViewById(R.id.lvMeses);
        Servidor.esperar(() -> meses.getAdapter() != null);
        assertEquals("1000001", ((TextView) datos.findViewById(R.id.tvClave)).getText().toString());
        assertEquals("Q3", quarter.getText().toString());
        assertEquals(1, meses.getAdapter().getCount());

        // Otro quarter: sus meses reemplazan a los anteriores
        Servidor.tocar(datos.findViewById(R.id.rlConteneCuarto));
        Dialog d = ShadowDialog.getLatestDialog();
        ((ListView) d.findViewById(R.id.lvSelQuarter)).performItemClick(null, 1, 0);
        Servidor.esperar(() -> meses.getAdapter().getCount() == 2);
        assertEquals("Q4", quarter.getText().toString());
    }

    @Test
    public void dashboardImagenBuscaElPdv() throws Exception {
        Servidor.entrar("5512345001", "AB1234C", null);
        Activity botones = Robolectric.buildActivity(BotonesPrincipales.class).setup().get();
        botones.findViewById(R.id.ivGaleriaPdvDash).performClick();
        Activity galeria = Servidor.abrir(botones);
        // El buscador se abre tocando donde se ve el punto elegido (aun vacio: la pista)
        TextView pdv = galeria.findViewById(R.id.pdvSelecc);
        assertEquals("Selecciona un PDV", pdv.getHint().toString());
        Servidor.tocar(pdv);
        Activity busca = Servidor.abrir(galeria);
        ((SearchView) busca.findViewById(R.id.buscadort)).setQuery("plaza", true);
        ListView l = busca.findViewById(R.id.listPuntos);
        Servidor.esperar(() -> l.getAdapter() != null && l.getVisibility() == View.VISIBLE);
        assertEquals(1, l.getAdapter().getCount());
        assertTrue(String.valueOf(l.getAdapter().getItem(0)), String.valueOf(l.getAdapter().getItem(0)).contains("KIOSKO PLAZA NORTE"));

        // El punto elegido regresa a la galeria (con su PTN) y la campaña carga su pagina
        l.performItemClick(null, 0, 0);
        galeria.onActivityReenter(Activity.RESULT_OK, shadowOf(busca).getResultIntent());
        assertEquals("AV CONSTITUCION 20", pdv.getText().toString());
        ((Spinner) galeria.findViewById(R.id.spinCheck)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf((WebView) galeria.findViewById(R.id.webView1)).getLastLoadedUrl().endsWith("?19,596,1000002596,20,1000002,EXHIBICION%20PDV"));
    }

    @Test
    public void activacionesPrepagoPorFecha() throws Exception {
        Servidor.entrar("5512345011", "CO1234C", null);
        // Tile VISOR ACTIVACIONES PREPAGO de Modulos (sin extras), en el menu del coordinador
        Activity visor = Robolectric.buildActivity(VisorActivaPrepActivity.class).setup().get();
        ListView fechas = visor.findViewById(R.id.lvFechasPrep);
        Servidor.esperar(() -> fechas.getAdapter() != null);
        assertEquals("Activaciones: 3", ((TextView) visor.findViewById(R.id.tvTituloPrep)).getText().toString());
        assertEquals(2, fechas.getAdapter().getCount());
        fechas.performItemClick(null, 0, 0);
        ListView acts = visor.findViewById(R.id.lvActPrep);
        assertEquals(2, acts.getAdapter().getCount());
    }
}
