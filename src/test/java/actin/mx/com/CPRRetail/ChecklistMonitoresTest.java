package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.pojo.DetallesPOJO;
import actin.mx.com.CPRRetail.pojo.GraficasPOJON;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** PDFs de checklist del punto y monitores de check in y checklist (trabajos 19 y 20). */
@RunWith(RobolectricTestRunner.class)
public class ChecklistMonitoresTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private static final Map<String, String> COR = new LinkedHashMap<>();
    static {
        COR.put("1000001", "TIENDA CENTRO");
        COR.put("1000002", "KIOSKO PLAZA NORTE");
        COR.put("1000003", "MINI PDV SUR");
    }
    private final String hoy = new SimpleDateFormat("ddMMyyyy").format(new Date());

    @Before
    public void arrancar() throws Exception {
        Servidor.arrancar();
    }

    @Test
    public void checklistCapturadoSeAbreEnPdfDesdeElDetalle() throws Exception {
        Servidor.entrar("5512345011", "CO1234C", null);
        assertEquals("OK", new Conexion(app).enviaDatos("5512345011,1000005,11,X~CO1234C," + hoy + ",101500,Exhibicion completa", "datos"));

        DetallePunto detalle = Robolectric.buildActivity(DetallePunto.class, new Intent(app, DetallePunto.class)
                .putExtra("PUNTO", "1000005").putExtra("dash", "")).setup().get();
        ListView lista = detalle.findViewById(R.id.listaDetalle);
        Servidor.esperar(() -> lista.getAdapter() != null);
        tocar(lista, "CHECKLIST");
        BotonesCheck botones = Robolectric.buildActivity(BotonesCheck.class, Servidor.pantalla(detalle, BotonesCheck.class)).setup().get();
        botones.findViewById(0).performClick(); // primer mosaico (idbtn 1)
        ListasCheck listas = Robolectric.buildActivity(ListasCheck.class, Servidor.pantalla(botones, ListasCheck.class)).setup().get();
        ListView capturadas = listas.findViewById(R.id.lista_listas);
        Servidor.esperar(() -> capturadas.getAdapter() != null);
        // Solo las listas capturadas del punto: la 11 (VENTAS)
        int ventas = -1;
        for (int i = 0; i < capturadas.getAdapter().getCount(); i++) {
            if (texto(capturadas.getAdapter().getView(i, null, capturadas), R.id.indicadorTitulo).equals("VENTAS")) ventas = i;
        }
        assertTrue(ventas >= 0);
        capturadas.performItemClick(capturadas.getAdapter().getView(ventas, null, capturadas), ventas, ventas);
        Intent pdf = Servidor.pantalla(listas, PdfActivity.class);
        assertEquals("check_!.pdf", pdf.getStringExtra("docname"));
        String texto = new String(Files.readAllBytes(new File(app.getFilesDir(), "check_!.pdf").toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(texto.startsWith("%PDF") && texto.contains("Exhibicion completa"));

        // CARRERA DE SERVICIO: PDF con el nombre del punto
        tocar(lista, "CARRERA DE SERVICIO");
        CheckListPunto carrera = Robolectric.buildActivity(CheckListPunto.class, Servidor.pantalla(detalle, CheckListPunto.class)).setup().get();
        Servidor.esperar(() -> shadowOf(carrera).peekNextStartedActivityForResult() != null);
        assertEquals("1000005", shadowOf(carrera).getNextStartedActivityForResult().intent.getStringExtra("docname"));
        assertTrue(new File(app.getFilesDir(), "1000005").isFile());
    }

    /** Check in del dia: porcentaje por nivel del organigrama, bajada por nodos hasta los PDV sin check in y sus fotos. */
    @Test
    public void monitorCheckInBajaPorNivelesHastaLosPdvSinCheckIn() throws Exception {
        Servidor.entrar("5512345015", "VP1234C", null);
        assertEquals("OK", new Conexion(app).enviaDatos("5512345001,1000001,20,X~AB1234C," + hoy + ",090000,Entrada", "datos"));
        for (String id : COR.keySet()) assertEquals("OK", new Conexion(app).envioPOST(foto() + "|f|j|5512345001|" + id + "|35|" + hoy + "|093000|x|596"));

        VisorMapa visor = Robolectric.buildActivity(VisorMapa.class, new Intent(app, VisorMapa.class)).setup().get(); // VISOR CHECK IN: sin extras
        View vista = fragmento(visor).getView();
        // Nacional: PDV COR (TDA, KSK, MPDV, todos en el centro) con check in (lista 20) hoy
        List<String> con = corCon(false);
        // El nivel propio lleva el nombre del usuario (OPE): sin boton de regreso
        esperarTitulo(vista, "DIRECCION NACIONAL - VICTOR VP");
        assertEquals(View.GONE, vista.findViewById(R.id.idBack).getVisibility());
        assertEquals("Check In COR del día: " + con.size(), texto(vista, R.id.punSin));
        assertEquals("PDV COR habilitados para Check In: 3", texto(vista, R.id.totalPu));
        assertEquals(Arrays.asList("REGION CENTRO " + 100 * con.size() / 3, "REGION NORTE 0"), renglones(vista));

        // Deslizar cambia de formato, cada uno con sus numeros: a la izquierda BBR (sin check in), a la derecha de nuevo COR
        deslizar(vista, -150, "Check In BBR del día: 0", "REGION CENTRO 0", "REGION NORTE 0");
        deslizar(vista, 150, "Check In COR del día: " + con.size(), "REGION CENTRO " + 100 * con.size() / 3, "REGION NORTE 0");

        bajar(vista, 0);
        esperarTitulo(vista, "REGION CENTRO");
        assertEquals(Arrays.asList("GERENCIA CENTRO " + 100 * con.size() / 3), renglones(vista));
        assertEquals("COORDINADOR DE VENTAS REGIONAL", texto(vista, R.id.titu1));
        vista.findViewById(R.id.idBack).performClick();
        esperarTitulo(vista, "DIRECCION NACIONAL - VICTOR VP");
        assertEquals(View.GONE, vista.findViewById(R.id.idBack).getVisibility());

        bajar(vista, 0);
        esperarTitulo(vista, "REGION CENTRO");
        bajar(vista, 0);
        Servidor.esperar(() -> texto(vista, R.id.titu1).equals("PDV SIN APERTURA"));
        assertEquals("PDV Sin Check In: " + (3 - con.size()), texto(vista, R.id.punSin));
        assertEquals(sin(con), renglones(vista));

        // Las fotos del dia en los PDV del nodo: cada renglon con la suya
        Servidor.tocar(vista.findViewById(R.id.visorCheck));
        VisorCheck fotos = Robolectric.buildActivity(VisorCheck.class, Servidor.pantalla(visor, VisorCheck.class)).setup().get();
        RecyclerView recycler = fotos.findViewById(R.id.recyclerVisorCheck);
        Servidor.esperar(() -> recycler.getChildCount() == COR.size() && cargadas(recycler));
        for (int i = 0; i < recycler.getChildCount(); i++) {
            assertNotNull(((ImageView) recycler.getChildAt(i).findViewById(R.id.imagen)).getDrawable());
        }
    }

    private static boolean cargadas(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (recycler.getChildAt(i).findViewById(R.id.conteneLoad).getVisibility() != View.GONE) return false;
        }
        return true;
    }

    /** Una foto PNG en Base64, como la envia la app. */
    private static String foto() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
    }

    /** Checklist del mes: cuenta solo las listas de checklist del punto; el check in (lista 20) no cuenta. */
    @Test
    public void monitorChecklistCuentaLasListasDelPuntoEnElMes() throws Exception {
        Servidor.entrar("5512345015", "VP1234C", null);
        assertEquals("OK", new Conexion(app).enviaDatos("5512345001,1000002,12,X~AB1234C," + hoy + ",110000,Cierre", "datos"));
        assertEquals("OK", new Conexion(app).enviaDatos("5512345001,1000001,20,X~AB1234C," + hoy + ",090000,Entrada", "datos"));

        VisorMapa visor = Robolectric.buildActivity(VisorMapa.class, new Intent(app, VisorMapa.class).putExtra("selItem", 4)).setup().get();
        View vista = fragmento(visor).getView();
        List<String> con = corCon(true);
        assertTrue(con.contains("1000002"));
        esperarTitulo(vista, "DIRECCION NACIONAL - VICTOR VP");
        assertEquals(View.GONE, vista.findViewById(R.id.idBack).getVisibility());
        assertEquals("Checklist COR del mes: " + con.size(), texto(vista, R.id.punSin));
        assertEquals("Total de PDV COR: 3", texto(vista, R.id.totalPu));
        assertEquals(Arrays.asList("REGION CENTRO " + 100 * con.size() / 3, "REGION NORTE 0"), renglones(vista));

        // Cada formato con sus numeros: a la derecha de COR se llega a GLOBAL (todos los formatos; los seis PDV del
        // servidor estan en el centro), a la izquierda de vuelta a COR y a BBR, y a la derecha de nuevo COR
        deslizar(vista, 150, "Checklist Totales del mes: " + con.size(), "REGION CENTRO " + 100 * con.size() / 6, "REGION NORTE 0");
        deslizar(vista, -150, "Checklist COR del mes: " + con.size(), "REGION CENTRO " + 100 * con.size() / 3, "REGION NORTE 0");
        deslizar(vista, -150, "Checklist BBR del mes: 0", "REGION CENTRO 0", "REGION NORTE 0");
        deslizar(vista, 150, "Checklist COR del mes: " + con.size(), "REGION CENTRO " + 100 * con.size() / 3, "REGION NORTE 0");

        bajar(vista, 0);
        esperarTitulo(vista, "REGION CENTRO");
        bajar(vista, 0);
        Servidor.esperar(() -> texto(vista, R.id.titu1).equals("PDV SIN CHECKLIST"));
        assertEquals(sin(con), renglones(vista));
        // Las fotos del PDV son del monitor de check in: aqui no hay boton que las abra
        assertEquals(View.INVISIBLE, vista.findViewById(R.id.visorCheck).getVisibility());
    }

    /** PDV COR con check in (lista 20) hoy, o con checklist (listas 11 y 12 del punto) en el mes, segun lo que recibio el servidor. */
    private List<String> corCon(boolean checklist) {
        List<String> con = new ArrayList<>();
        for (String id : COR.keySet()) {
            for (Map<String, String> c : Servidor.capturas("metodo", "enviaDatos", "idpunto", id)) {
                boolean cuenta = checklist ? Arrays.asList("11", "12").contains(c.get("idlista")) && c.get("fecha").endsWith(hoy.substring(2))
                        : c.get("idlista").equals("20") && c.get("fecha").equals(hoy);
                if (cuenta && !con.contains(id)) con.add(id);
            }
        }
        return con;
    }

    /** Renglones de los PDV COR que faltan: nombre y codigo. */
    private static List<String> sin(List<String> con) {
        List<String> r = new ArrayList<>();
        for (Map.Entry<String, String> e : COR.entrySet()) if (!con.contains(e.getKey())) r.add(e.getValue() + " " + e.getKey());
        return r;
    }

    private static Fragment fragmento(VisorMapa visor) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return visor.getFragmentManager().findFragmentById(R.id.contenido_1);
    }

    private static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    private static void esperarTitulo(View vista, String titulo) throws Exception {
        ListView lista = vista.findViewById(R.id.listaApert);
        Servidor.esperar(() -> texto(vista, R.id.titulo).equals(titulo) && lista.getAdapter() != null);
    }

    /** Renglones de la grafica: nombre y porcentaje (o codigo del PDV). */
    private static List<String> renglones(View vista) {
        ListView lista = vista.findViewById(R.id.listaApert);
        List<String> r = new ArrayList<>();
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            GraficasPOJON g = (GraficasPOJON) lista.getAdapter().getItem(i);
            r.add(g.getNombre() + " " + g.getPorcentaje());
        }
        return r;
    }

    /** Desliza la grafica y espera la cuenta del formato al que se llega, con sus renglones. */
    private static void deslizar(View vista, int dx, String cuenta, String... renglones) throws Exception {
        View datos = vista.findViewById(R.id.llyDatos);
        Servidor.esperar(() -> shadowOf(datos).getOnTouchListener() != null); // se escucha desde que llega la grafica
        Servidor.deslizar(datos, dx);
        Servidor.esperar(() -> texto(vista, R.id.punSin).startsWith(cuenta.substring(0, cuenta.indexOf(" del"))));
        assertEquals(cuenta, texto(vista, R.id.punSin));
        assertEquals(Arrays.asList(renglones), renglones(vista));
    }

    private static void bajar(View vista, int renglon) {
        ListView lista = vista.findViewById(R.id.listaApert);
        lista.performItemClick(lista.getAdapter().getView(renglon, null, lista), renglon, renglon);
    }

    private static void tocar(ListView lista, String nombre) {
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (((DetallesPOJO) lista.getAdapter().getItem(i)).getNombre().equalsIgnoreCase(nombre)) {
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
                return;
            }
        }
        throw new AssertionError("sin renglon " + nombre);
    }
}
