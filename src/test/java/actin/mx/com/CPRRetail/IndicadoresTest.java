package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Listas de indicadores (IndicadoresOpcionesDinamico) desde los menus hasta el servidor. */
@RunWith(RobolectricTestRunner.class)
public class IndicadoresTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Servidor.arrancar();
    }

    /** Entra como el lanzador (Splash con el PTN y el ATTUID), elige el punto si se da y regresa el menu que Principal muestra. */
    private Fragment entrar(String ptn, String attuid, String idPunto) throws Exception {
        return Servidor.entrar(ptn, attuid, idPunto).getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    /** Abre el cuestionario que la pantalla lanzo. */
    private static IndicadoresOpcionesDinamico cuestionario(Activity origen) throws Exception {
        Intent i = Servidor.siguiente(origen);
        assertEquals(IndicadoresOpcionesDinamico.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(IndicadoresOpcionesDinamico.class, i).setup().get();
    }

    /** Contesta cada texto con "valor" y elige la primera opcion de cada lista de opciones. */
    private static void contesta(IndicadoresOpcionesDinamico a, String valor) {
        ViewGroup c = a.findViewById(R.id.contenedorIndicadores);
        for (int k = 0; k < c.getChildCount(); k++) {
            View v = c.getChildAt(k);
            if (v instanceof EditText) {
                ((EditText) v).setText(valor);
            } else if (v instanceof LinearLayout && ((LinearLayout) v).getChildCount() > 0) {
                ((LinearLayout) v).getChildAt(0).performClick();
            }
        }
    }

    /** Envia y regresa las capturas de la lista que el servidor recibio por este envio. */
    private static List<Map<String, String>> enviar(IndicadoresOpcionesDinamico a, String idLista) throws Exception {
        int antes = Servidor.capturas("metodo", "enviaDatos", "idlista", idLista).size();
        a.findViewById(R.id.enviarIndicadores).performClick();
        Servidor.esperar(a::isFinishing);
        List<Map<String, String>> todas = Servidor.capturas("metodo", "enviaDatos", "idlista", idLista);
        return todas.subList(antes, todas.size());
    }

    /** Dialogo de ATTUID de los menus: escribe, valida con el servidor y acepta (Aceptar solo aparece validado). */
    private static void dialogoAttuid(String attuid) throws Exception {
        Dialog d = ShadowDialog.getShownDialogs().stream().filter(x -> x.findViewById(R.id.attuid) != null).reduce((a, b) -> b).get();
        ((EditText) d.findViewById(R.id.attuid)).setText(attuid);
        assertEquals(View.GONE, d.findViewById(R.id.aceptarSalir).getVisibility());
        d.findViewById(R.id.validar).performClick();
        Servidor.esperar(() -> d.findViewById(R.id.aceptarSalir).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.aceptarSalir).performClick();
    }

    /** Staff: apertura y cierre del punto por ATTUID desde el menu SID. */
    @Test
    public void aperturaYCierrePorAttuid() throws Exception {
        Fragment menu = entrar("5512345010", "SD1234C", null);
        menu.getView().findViewById(R.id.apertura).performClick();
        IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
        contesta(a, "SD1234C");
        assertEquals(1, enviar(a, "10").size());

        menu.getView().findViewById(R.id.cierre).performClick();
        dialogoAttuid("SD1234C");
        IndicadoresOpcionesDinamico c = cuestionario(menu.getActivity());
        contesta(c, "ok");
        List<Map<String, String>> cierre = enviar(c, "12");
        assertEquals("SD1234C", cierre.get(0).get("attuid"));
    }

    /** Captura de chips por supervisor desde el menu general. */
    @Test
    public void capturaDeChipsPorSupervisor() throws Exception {
        Fragment menu = entrar("3559000596", "QA0000X", null);
        menu.getView().findViewById(R.id.chip).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.attuid)).setText("ZZ9999Z");
        d.findViewById(R.id.validar).performClick();
        Servidor.esperar(() -> ((TextView) d.findViewById(R.id.userId)).getText().toString().startsWith("No existe"));
        assertEquals(View.GONE, d.findViewById(R.id.aceptarSalir).getVisibility());
        dialogoAttuid("AB1234C");
        IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
        assertEquals("super", a.getIntent().getStringExtra("lista"));
        contesta(a, "3");
        assertEquals("AB1234C", enviar(a, a.getIntent().getStringExtra("idLista")).get(0).get("attuid"));
    }

    /** Alerta del punto: la lista que da getAlerta se contesta y llega al servidor. */
    @Test
    public void alertaDelPunto() throws Exception {
        Fragment menu = entrar("5512345010", "SD1234C", "1000001");
        menu.getView().findViewById(R.id.alertas).performClick();
        IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
        assertEquals("alerta", a.getIntent().getStringExtra("lista"));
        contesta(a, "7");
        assertEquals(1, enviar(a, "98").size());
    }

    /** Abre la pantalla que lanzo "origen"; no debe cerrarse sola. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T siguiente(Activity origen) throws Exception {
        Intent i = Servidor.siguiente(origen);
        T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        assertFalse(i.getComponent().getShortClassName() + " se cerro sola", a.isFinishing());
        return a;
    }

    /** En la lista de listas toca desde la fila pos hasta dar con la lista idLista, la contesta y regresa su resultado. */
    private static List<Map<String, String>> llenaDeLista(ListListaIndicadores l, int pos, String idLista, String valor) throws Exception {
        android.widget.ListView filas = l.findViewById(R.id.listListaIndicadores);
        for (int k = pos; k < filas.getCount(); k++) {
            filas.performItemClick(null, k, k);
            Intent i = shadowOf(l).peekNextStartedActivity();
            if (i != null && idLista.equals(i.getStringExtra("idLista"))) {
                break;
            }
            shadowOf(l).getNextStartedActivity();
        }
        IndicadoresOpcionesDinamico a = cuestionario(l);
        assertEquals(idLista, a.getIntent().getStringExtra("idLista"));
        contesta(a, valor);
        List<Map<String, String>> c = enviar(a, idLista);
        shadowOf(l).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return c;
    }

    /** Check-in y check-out (listas 11 y 12) desde Actividad PDV; el cierre pide el check-in antes. */
    @Test
    public void checkInYCheckOut() throws Exception {
        Fragment menu = entrar("5512345011", "CO1234C", "1000001");
        menu.getView().findViewById(R.id.ivActividad).performClick();
        Modulos modulos = siguiente(menu.getActivity());
        Servidor.mosaico(modulos, "CHECKIN/OUT");
        ListListaIndicadores l = siguiente(modulos);
        android.widget.ListView lista = l.findViewById(R.id.listListaIndicadores);
        lista.performItemClick(null, 1, 1);
        assertEquals("Para dar cierre se necesita tener una apertura", ShadowToast.getTextOfLatestToast());

        assertEquals(1, llenaDeLista(l, 0, "11", "5").size());
        assertEquals(1, llenaDeLista(l, 1, "12", "5").size());
        assertTrue(new ListasDAO().obtenerIdLista("1000001", "CO1234C").get(0).getIdlistas().contains("12"));
    }

    /** Acta desde Actividad PDV: Entrega abre las listas del acta retail y Cierre las historicas que da el servidor. */
    @Test
    public void actaDeEntregaYDeCierre() throws Exception {
        Fragment menu = entrar("5512345011", "CO1234C", "1000001");
        menu.getView().findViewById(R.id.ivActividad).performClick();
        Modulos modulos = siguiente(menu.getActivity());
        Servidor.mosaico(modulos, "ACTA");
        ShadowDialog.getLatestDialog().findViewById(R.id.entreBtn).performClick();
        ListListaIndicadores l = siguiente(modulos);
        assertTrue(l.getIntent().getBooleanExtra("acta", false));
        // Solo las listas del acta
        android.widget.ListAdapter filas = ((android.widget.ListView) l.findViewById(R.id.listListaIndicadores)).getAdapter();
        assertTrue(filas.getCount() > 0);
        for (int k = 0; k < filas.getCount(); k++) {
            String nombre = ((android.widget.TextView) filas.getView(k, null, null).findViewById(R.id.lblNombreListaIndicadores)).getText().toString();
            assertTrue(nombre, nombre.startsWith("ACTA"));
        }
        assertEquals(1, llenaDeLista(l, 0, "1010", "4").size());

        // Cierre: de las listas historicas 1050 a 1070, las que da el servidor
        Servidor.mosaico(modulos, "ACTA");
        ShadowDialog.getLatestDialog().findViewById(R.id.cieBtn).performClick();
        android.widget.ListView cierre = siguiente(modulos).findViewById(R.id.listListaIndicadores);
        assertEquals(2, cierre.getAdapter().getCount());
        for (int k = 0; k < 2; k++) {
            TextView nombre = cierre.getAdapter().getView(k, null, null).findViewById(R.id.lblNombreListaIndicadores);
            assertEquals(k == 0 ? "ACTA DE CIERRE TIENDA" : "ACTA DE CIERRE EQUIPOS", nombre.getText().toString()); // 1050 y 1051
        }
    }

    /** Proyectos especiales: descargaProyectosEspeciales da dos listas y se llena una. */
    @Test
    public void proyectosEspeciales() throws Exception {
        Fragment menu = entrar("5512345011", "CO1234C", "1000001");
        menu.getView().findViewById(R.id.ivProEsp).performClick();
        ListListaIndicadores l = siguiente(menu.getActivity());
        assertEquals(1, llenaDeLista(l, 0, "600", "9").size());
    }

    /** Toma la foto en la camara que "desde" abrio, tocando el disparador, y se la regresa. */
    private static CamaraCustomizada fotografia(Activity desde) throws Exception {
        CamaraCustomizada camara = siguiente(desde);
        Servidor.tocar(camara.findViewById(R.id.imageView1));
        shadowOf(desde).receiveResult(camara.getIntent(), shadowOf(camara).getResultCode(), shadowOf(camara).getResultIntent());
        return camara;
    }

    /** Regresa (tecla atras) de la pantalla de fotos y entrega su resultado al cuestionario. */
    private static void regresar(Activity fotos, Activity cuestionario) {
        fotos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(0, KeyEvent.KEYCODE_BACK));
        shadowOf(cuestionario).receiveResult(fotos.getIntent(), shadowOf(fotos).getResultCode(), shadowOf(fotos).getResultIntent());
    }

    /**
     * Foto de la lista demo: FotosIlimitadas abre CamaraCustomizada (camara sombra del host), la foto
     * se guarda con su estado y llega al servidor por envioPOST.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void fotoConLaCamaraPropia() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Fragment menu = entrar("5512345012", "CC1234C", null);
        menu.getView().findViewById(R.id.demo).performClick();
        IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
        ((ViewGroup) a.findViewById(R.id.contenedorIndicadores)).getChildAt(11).performClick();
        FotosIlimitadas fotos = siguiente(a);
        ((ViewGroup) fotos.findViewById(R.id.listaFotos)).getChildAt(0).findViewById(R.id.fotoMult).performClick();
        CamaraCustomizada camara = fotografia(fotos);
        assertTrue(camara.isFinishing() && new java.io.File(camara.getFilesDir(), "fotoCpr.jpg").exists());
        Dialog estado = ShadowDialog.getLatestDialog();
        ((ViewGroup) estado.findViewById(R.id.radioEstado)).getChildAt(0).performClick();
        estado.findViewById(R.id.aceptarSalir).performClick();
        regresar(fotos, a);

        int antes = Servidor.capturas("metodo", "envioPOST", "idlista", "2").size();
        assertTrue(enviar(a, "2").get(0).get("datos").contains("~6~1~"));
        assertEquals(antes + 1, Servidor.capturas("metodo", "envioPOST", "idlista", "2").size());
    }

    /** Reglas: una pregunta obligatoria vacia se rechaza; la trama lleva cada respuesta codificada. */
    @Test
    public void obligatoriasYTrama() throws Exception {
        Fragment menu = entrar("5512345010", "SD1234C", null);
        menu.getView().findViewById(R.id.apertura).performClick();
        IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
        ViewGroup c = a.findViewById(R.id.contenedorIndicadores);
        a.findViewById(R.id.enviarIndicadores).performClick();
        assertEquals("Falta contestar: ATTUID", ShadowToast.getTextOfLatestToast());
        ((EditText) c.getChildAt(1)).setText("AB1234C");
        a.findViewById(R.id.enviarIndicadores).performClick();
        assertEquals("Falta contestar: Hora de apertura", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing() && Servidor.capturas("metodo", "enviaDatos", "idlista", "10").isEmpty());

        ((EditText) c.getChildAt(3)).setText("09:00 am");
        String datos = enviar(a, "10").get(0).get("datos");
        assertTrue(datos, datos.matches("5512345010,1000001,10,1~SD1234C~1~AB1234C~2~09%3A00%20am~,\\d{8},\\d{6},\\d{6},,"));
    }

    /** Reglas: sin servidor (SIN_DATOS) la captura se guarda en Almacenados y Principal la reenvia. */
    @Test
    public void sinConexionSeGuardaYSeReenvia() throws Exception {
        Fragment menu = entrar("5512345012", "CC1234C", null);
        context.getSharedPreferences("CONEXION", Context.MODE_PRIVATE).edit().putString("servidor", "http://127.0.0.1:9").commit();
        menu.getView().findViewById(R.id.demo).performClick();
        IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
        contesta(a, "5512340001");
        assertTrue(enviar(a, "2").isEmpty());
        assertEquals(1, new AlmacenadoDAO().obtieneTodo().size());

        Servidor.arrancar();
        int antes = Servidor.capturas("metodo", "enviaDatos", "idlista", "2").size();
        Robolectric.buildActivity(Principal.class).setup();
        Servidor.esperar(() -> new AlmacenadoDAO().obtieneTodo().isEmpty());
        List<Map<String, String>> c = Servidor.capturas("metodo", "enviaDatos", "idlista", "2");
        assertEquals(antes + 1, c.size());
        assertTrue(c.get(antes).get("datos").contains("~4~5512340001~"));
    }

    /**
     * Coordinador de cadena: la lista demo del menu llega al servidor con las respuestas; el ICC (pregunta 5, fotos con
     * escaner) se escribe una vez y se escanea otra, y va en el registro con el codigo de su foto. Una demo dejada con
     * atras tras escanear su ICC y tomar su foto no deja nada en el registro de la siguiente.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY)
    public void listaDemoDelCoordinadorDeCadena() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Fragment menu = entrar("5512345012", "CC1234C", null);
        for (String icc : new String[]{"8952020000000000099", "8952020000000000011", "8952020000000000022"}) {
            Servidor.tocar(menu.getView().findViewById(R.id.demo));
            IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
            contesta(a, "5512340000");
            Servidor.tocar(((ViewGroup) a.findViewById(R.id.contenedorIndicadores)).getChildAt(9));
            EscanerFoto escaner = siguiente(a);
            Servidor.tocar(((ViewGroup) escaner.findViewById(R.id.listaFotos)).getChildAt(0).findViewById(R.id.fotoMult));
            Dialog seleccion = ShadowDialog.getLatestDialog();
            if (icc.endsWith("11")) {
                Servidor.tocar(seleccion.findViewById(R.id.cancelarSalida)); // Manual
                Dialog manual = ShadowDialog.getLatestDialog();
                ((EditText) manual.findViewById(R.id.datoNuevo)).setText(icc);
                Servidor.tocar(manual.findViewById(R.id.aceptarSalir));
            } else {
                Servidor.tocar(seleccion.findViewById(R.id.aceptarSalir)); // Escanear: el lector del equipo da el codigo
                Intent lector = Servidor.siguiente(escaner);
                shadowOf(escaner).receiveResult(lector, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", icc));
            }
            fotografia(escaner);
            regresar(escaner, a);
            if (icc.endsWith("99")) {
                a.onBackPressed();
                assertTrue(a.isFinishing());
                continue;
            }
            int fotos = Servidor.capturas("metodo", "envioPOST").size();
            List<Map<String, String>> c = enviar(a, "2");
            assertEquals(1, c.size());
            assertTrue(c.get(0).get("datos"), c.get(0).get("datos").contains("~1~1~2~1~3~1~4~5512340000~5~" + icc + "~"));
            assertEquals(fotos + 1, Servidor.capturas("metodo", "envioPOST").size());
        }
    }
}
