package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actin.mx.com.CPRRetail.bean.MapaBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.fragment.FragmentMapa;
import actin.mx.com.CPRRetail.pojo.DetallesPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** Puntos en el mapa, detalle del punto y fotos (trabajos 18 y 21). Google Maps no dibuja aqui: un mapa falso lo sustituye. */
@RunWith(RobolectricTestRunner.class)
public class MapaPuntosTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private Principal principal;

    @Before
    public void entrar() throws Exception {
        Servidor.arrancar();
        // El coordinador (COORD) entra por el lanzador
        principal = Servidor.entrar("5512345011", "CO1234C", null);
    }

    @Test
    public void mapaConFiltrosLlevaAlDetalleConEjecutivosYCuotas() throws Exception {
        // Monitoreo, mosaico MAPPING; configuracion: formatos TDA, MPDV y ED a 10 km
        FragmentMapa mapa = mapaListo(mapping());
        assertEquals("PDV Filtrados: 3", configurar(mapa, 10, "TDA", "MPDV", "ED").getText().toString());
        assertEquals(Arrays.asList("1000001", "1000003", "1000005"), ids(mapa));
        assertEquals(3, ((ListView) mapa.getView().findViewById(R.id.listaCoord)).getAdapter().getCount());

        // El marcador abre el detalle con la clave del punto (snippet)
        DetallePunto detalle = Robolectric.buildActivity(DetallePunto.class, new Intent(app, DetallePunto.class)
                .putExtra("PUNTO", mapa.arrayPuntos.get(0).getIdPunto()).putExtra("dash", "")).setup().get();
        ListView lista = detalle.findViewById(R.id.listaDetalle);
        Servidor.esperar(() -> lista.getAdapter() != null);
        assertEquals("TIENDA CENTRO", renglon(lista, "NOMBRE").getDescripcion());
        String ejecutivos = renglon(lista, "EJECUTIVOS").getDescripcion();
        assertTrue(Integer.parseInt(ejecutivos) > 0);
        tocar(lista, "EJECUTIVOS");
        Dialog dialogo = ShadowDialog.getLatestDialog();
        ListView lvwEjecutivos = dialogo.findViewById(R.id.lvwEjecutivos);
        assertEquals(Integer.parseInt(ejecutivos), lvwEjecutivos.getAdapter().getCount());
        Servidor.tocar(dialogo.findViewById(R.id.btnAceptBien));
        assertTrue(!dialogo.isShowing());

        // Renglon de la clave: boton de cuotas
        int c = posicion(lista, "1000001");
        lista.getAdapter().getView(c, null, lista).findViewById(R.id.titulo3).performClick();
        Intent cuotas = shadowOf(detalle).getNextStartedActivity();
        assertEquals(Cuotas.class.getName(), cuotas.getComponent().getClassName());
        Cuotas pantalla = Robolectric.buildActivity(Cuotas.class, cuotas).setup().get();
        ListView lvwCuotas = pantalla.findViewById(R.id.lvwCuotas);
        Servidor.esperar(() -> lvwCuotas.getAdapter() != null);
        assertEquals(3, lvwCuotas.getAdapter().getCount()); // encabezado y los dos productos del punto
        assertEquals("Actualizado al: 15/12/2026", ((TextView) pantalla.findViewById(R.id.tvwMes)).getText().toString());

        // Punto sin ventas (MINI PDV SUR): cuotas, activaciones y alcance abren con los productos en cero
        DetallePunto sinVentas = Robolectric.buildActivity(DetallePunto.class, new Intent(app, DetallePunto.class)
                .putExtra("PUNTO", mapa.arrayPuntos.get(1).getIdPunto()).putExtra("dash", "")).setup().get();
        ListView renglones = sinVentas.findViewById(R.id.listaDetalle);
        Servidor.esperar(() -> renglones.getAdapter() != null);
        View claves = renglones.getAdapter().getView(posicion(renglones, "1000003"), null, renglones);
        int[][] botones = {{R.id.titulo3, R.id.lvwCuotas}, {R.id.titulo4, R.id.lvwCuotas}, {R.id.titulo5, R.id.lvwAlcance}};
        for (int[] b : botones) {
            claves.findViewById(b[0]).performClick();
            Intent i = shadowOf(sinVentas).getNextStartedActivity();
            ListView l = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get().findViewById(b[1]);
            Servidor.esperar(() -> l.getAdapter() != null);
            assertEquals(3, l.getAdapter().getCount());
        }
    }

    @Test
    public void puntoNedEnElMapaYSusFotosEnVisorCheck() throws Exception {
        String hoy = new SimpleDateFormat("ddMMyyyy").format(new Date());
        assertEquals("OK", new Conexion(app).envioPOST("AAAA|f|j|5512345018|1000006|35|" + hoy + "|101500|x|596"));
        // Filtro NED a 1000 km: el punto NED (Saltillo) tiene marcador y renglon; su marcador abre su detalle
        FragmentMapa mapa = mapaListo(mapping());
        configurar(mapa, 1000, "NED");
        // Solo el NED: el punto ED, tambien a menos de 1000 km, no entra por el filtro NED
        assertEquals(Arrays.asList("1000006"), ids(mapa));
        ListView renglones = mapa.getView().findViewById(R.id.listaCoord);
        assertEquals("NED NORTE", ((TextView) renglones.getAdapter().getView(0, null, renglones).findViewById(R.id.lblDescripcionPunto)).getText().toString());
        DetallePunto detalle = Robolectric.buildActivity(DetallePunto.class, new Intent(app, DetallePunto.class)
                .putExtra("PUNTO", mapa.arrayPuntos.get(0).getIdPunto()).putExtra("dash", "")).setup().get();
        ListView lista = detalle.findViewById(R.id.listaDetalle);
        Servidor.esperar(() -> lista.getAdapter() != null);
        tocar(lista, "FOTOS");
        Intent fotos = Servidor.pantalla(detalle, VisorCheck.class);
        VisorCheck visor = Robolectric.buildActivity(VisorCheck.class, fotos).setup().get();
        RecyclerView recycler = visor.findViewById(R.id.recyclerVisorCheck);
        assertEquals(Servidor.capturas("metodo", "envioPOST", "idpunto", "1000006").size(), recycler.getAdapter().getItemCount());
    }

    /** Filtros de formato, cadena, check in y territorio; el radio se mide desde el usuario salvo con bandera N. */
    @Test
    public void filtrosYRadioDesdeElUsuario() throws Exception {
        // Los filtros de la configuracion (todos los formatos a 5 km) se guardan; cuando Android restaura la pantalla
        // (el mismo Intent, tras cerrar el proceso), el mapa nuevo descarga con ellos en su primera ubicacion
        Intent abrir = mapping();
        configurar(mapaListo(abrir), 5, "TDA", "KSK", "MPDV", "BBR", "ED");
        FragmentMapa mapa = mapaListo(abrir);
        TextView conteo = mapa.getView().findViewById(R.id.tvwConteo);
        Servidor.esperar(() -> conteo.getText().toString().startsWith("PDV Filtrados"));
        assertEquals(Arrays.asList("1000001"), ids(mapa));

        String todos = "TDA-KSK-MPDV-BBR-ED-";
        mapa.llenaDatos(10, todos, "", "", "", "S");
        assertEquals(Arrays.asList("1000001", "1000003", "1000005"), ids(mapa));
        mapa.llenaDatos(10, todos, "", "", "", "N");
        assertEquals(Arrays.asList("1000001", "1000002", "1000003", "1000004", "1000005"), ids(mapa));
        mapa.llenaDatos(0, "BBR-ED-", "CADENA BBR1-", "", "", "N");
        assertEquals(Arrays.asList("1000004"), ids(mapa));
        // Con una cadena elegida se quedan los puntos sin cadena (llevan su formato) y se van los de otra cadena
        mapa.llenaDatos(0, todos, "CADENA BBR1-", "", "", "N");
        assertEquals(Arrays.asList("1000001", "1000002", "1000003", "1000004"), ids(mapa));
        mapa.llenaDatos(0, todos, "", "Z~N~", "", "N");
        assertEquals(Arrays.asList("1000002", "1000003"), ids(mapa));
        mapa.llenaDatos(0, todos, "", "", "NORTE-", "N");
        assertEquals(Arrays.asList("1000002", "1000004"), ids(mapa));
    }

    /** Monitoreo, mosaico MAPPING: el Intent con que Modulos abre VisorMapa. */
    private Intent mapping() throws Exception {
        Activity modulos = ChecklistPuntoTest.modulos(principal, R.id.ivMonitoreo);
        Servidor.mosaico(modulos, "MAPPING");
        return Servidor.pantalla(modulos, VisorMapa.class);
    }

    /** El boton de configuracion abre ConfMapa; con esos formatos y radio el mapa guarda los filtros, descarga y regresa su conteo. */
    private static TextView configurar(FragmentMapa mapa, int km, String... formatos) throws Exception {
        Activity visor = mapa.getActivity();
        // El boton se ve bajo el mapa abierto (la lista de la busqueda no se muestra hasta buscar)
        Servidor.tocar(mapa.getView().findViewById(R.id.config));
        Intent conf = shadowOf(visor).getNextStartedActivityForResult().intent;
        ConfMapa confMapa = Robolectric.buildActivity(ConfMapa.class, conf).setup().get();
        GridView grid = confMapa.findViewById(R.id.lvwFiltroF);
        Servidor.esperar(() -> grid.getAdapter() != null && ((GridView) confMapa.findViewById(R.id.lvwFiltroT)).getAdapter() != null);
        for (String f : formatos) marcar(grid, f);
        ((EditText) confMapa.findViewById(R.id.PantallaConfiguracion_Textview_kms)).setText(String.valueOf(km));
        confMapa.findViewById(R.id.guardarConf).performClick();
        shadowOf(visor).receiveResult(conf, Activity.RESULT_OK, shadowOf(confMapa).getResultIntent());
        TextView conteo = mapa.getView().findViewById(R.id.tvwConteo);
        Servidor.esperar(() -> conteo.getText().toString().startsWith("PDV Filtrados"));
        return conteo;
    }

    /** VisorMapa abierto con ese Intent, el mapa (falso) listo y el usuario en la TIENDA CENTRO. */
    private static FragmentMapa mapaListo(Intent abrir) {
        VisorMapa visor = Robolectric.buildActivity(VisorMapa.class, abrir).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        FragmentMapa mapa = (FragmentMapa) visor.getFragmentManager().findFragmentById(R.id.contenido_1);
        assertNotNull(mapa);
        mapa.onMapReady(mapaFalso());
        Location aqui = new Location("gps");
        aqui.setLatitude(19.4326);
        aqui.setLongitude(-99.1332);
        mapa.onLocationChanged(aqui);
        return mapa;
    }

    /** Google Maps es un servicio del equipo: delegados que no dibujan nada. */
    private static GoogleMap mapaFalso() {
        InvocationHandler nada = (proxy, metodo, args) -> {
            Class<?> t = metodo.getReturnType();
            if (t == CameraPosition.class) return new CameraPosition(new LatLng(0, 0), 10, 0, 0);
            if (t == IObjectWrapper.class) return ObjectWrapper.wrap(new Object());
            if (t == boolean.class) return false;
            if (t == int.class) return 0;
            if (t == float.class) return 0f;
            return null;
        };
        ClassLoader cl = MapaPuntosTest.class.getClassLoader();
        CameraUpdateFactory.zza((ICameraUpdateFactoryDelegate) Proxy.newProxyInstance(cl, new Class[]{ICameraUpdateFactoryDelegate.class}, nada));
        return new GoogleMap((IGoogleMapDelegate) Proxy.newProxyInstance(cl, new Class[]{IGoogleMapDelegate.class}, nada));
    }

    private static List<String> ids(FragmentMapa mapa) {
        List<String> ids = new ArrayList<>();
        for (MapaBean m : mapa.arrayPuntos) ids.add(m.getIdPunto());
        return ids;
    }

    private static void marcar(GridView grid, String nombre) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((actin.mx.com.CPRRetail.adapter.FiltroFPOJO) grid.getAdapter().getItem(i)).getNombre().equals(nombre)) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                return;
            }
        }
        throw new AssertionError("sin filtro " + nombre);
    }

    private static int posicion(ListView lista, String nombre) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((DetallesPOJO) lista.getAdapter().getItem(i)).getNombre().equalsIgnoreCase(nombre)) return i;
        }
        throw new AssertionError("sin renglon " + nombre);
    }

    private static DetallesPOJO renglon(ListView lista, String nombre) {
        return (DetallesPOJO) lista.getAdapter().getItem(posicion(lista, nombre));
    }

    private static void tocar(ListView lista, String nombre) {
        int i = posicion(lista, nombre);
        lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
    }
}
