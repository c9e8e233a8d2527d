/*
 * Robolectric tests that walk a logged-in coordinator from the Principal menu through Modulos into
 * the checklist and image-retail screens, with Servidor started before each test. Each step finds
 * a tile by its visible text, clicks it, and builds the next activity from the intent the current
 * one launched. The tests check intent extras, shared preferences, the calls Servidor records and
 * row icons. Results between activities are handed back by hand through Robolectric shadows,
 * because screens built separately are not linked.
 */
package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import actin.mx.com.CPRRetail.conexion.Conexion;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/** Trabajos 5 y 6: checklist en el punto e imagen retail, desde Modulos. */
@RunWith(RobolectricTestRunner.class)
public class ChecklistPuntoTest {

    /**
     * Application context, used for the "MyPrefs" shared preferences and for the internal and
     * external file directories the tests check.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void arrancar() throws Exception {
        // Every test starts from a fresh Servidor.arrancar();
        // seccionesSegunFormatoYLlenadoPorPunto calls it a second time with an extra setting.
        Servidor.arrancar();
    }

    /** El coordinador entra por Splash y elige el punto 1000001 en el menu derecho de Principal. */
    private static Principal entrar() throws Exception {
        // Logs in with a phone, ATTUID and point ID, and returns the Principal that is showing the
        // chosen point.
        return Servidor.entrar("5512345011", "CO1234C", "1000001");
    }

    /**
     * Searches the view tree depth-first, checking a view before its children and the children in
     * index order, and returns the first TextView whose text equals t ignoring case. It returns
     * null when nothing matches, which callers use both to assert that a label is absent and as a
     * wait condition.
     */
    static TextView texto(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equalsIgnoreCase(t)) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView r = texto(((ViewGroup) v).getChildAt(i), t);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** Toca el mosaico (fila de item_botones) cuyo titulo es t. */
    static void tocar(Activity a, String t) {
        // Searching from the decor view covers the whole window, not just the content layout.
        TextView tv = texto(a.getWindow().getDecorView(), t);
        // Fails with a readable message before the null parent would be dereferenced.
        assertNotNull("no se ve " + t, tv);
        ((View) tv.getParent()).performClick();
    }

    /** Abre la pantalla que "actual" lanzo (salta las peticiones de permisos); no debe cerrarse sola. */
    static Activity siguiente(Activity actual, Class<? extends Activity> clase) throws Exception {
        // Servidor.pantalla gives the intent that "actual" started for this class, and setup()
        // takes the new activity through create, start and resume.
        Activity a = Robolectric.buildActivity(clase, Servidor.pantalla(actual, clase)).setup().get();
        // An activity that calls finish() during setup has rejected its intent or data, so the
        // test stops here and not at a later step.
        assertFalse(clase.getSimpleName() + " se cerro sola", a.isFinishing());
        return a;
    }

    /** Entra, toca el mosaico del menu de Principal (Actividad o Imagen), en Modulos toca t y regresa la pantalla que abre. */
    static Activity modulo(int mosaico, String t, Class<? extends Activity> destino) throws Exception {
        // Each call to this overload logs in again and gets a new Principal.
        return modulo(entrar(), mosaico, t, destino);
    }

    static Activity modulo(Principal principal, int mosaico, String t, Class<? extends Activity> destino) throws Exception {
        // The order matters: Modulos has to exist before its tile can be tapped, and the
        // destination is built from the intent that Modulos launched.
        Activity modulos = modulos(principal, mosaico);
        Servidor.mosaico(modulos, t);
        return siguiente(modulos, destino);
    }

    /** Toca el mosaico del menu de Principal y regresa el Modulos que abre. */
    static Activity modulos(Principal principal, int mosaico) throws Exception {
        // The menu fragment sits in R.id.contenedor, and mosaico is a view ID inside it such as
        // R.id.ivActividad or R.id.ivImagen.
        principal.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView().findViewById(mosaico).performClick();
        return siguiente(principal, Modulos.class);
    }

    @Test
    public void checklistSeLlenaSeEnviaYSubeLaCalificacion() throws Exception {
        Activity botones = modulo(R.id.ivActividad, "CHECKLIST", Botones.class);
        // CHECKLIST under Actividad carries selecMenu "596", while the image-retail test expects
        // "11596".
        assertEquals("596", botones.getIntent().getStringExtra("selecMenu"));
        botones.findViewById(R.id.cali).performClick();
        TextView cali = botones.findViewById(R.id.calObte);
        // Saves the score as a baseline once calObte ends in "%".
        Servidor.esperar(() -> cali.getText().toString().endsWith("%"));
        String antes = cali.getText().toString();

        tocar(botones, "CHECK IN");
        Activity iod = siguiente(botones, IndicadoresOpcionesDinamico.class);
        // The CHECK IN row opens the questionnaire for list 20.
        assertEquals("20", iod.getIntent().getStringExtra("idLista"));
        // Sin la obligatoria "Coordenadas" no se envia; ya contestada, si
        ((TextView) ((LinearLayout) iod.findViewById(R.id.contenedorIndicadores)).getChildAt(1)).setText("x");
        // The required question is still blank here, so submitting has to produce the toast naming
        // it and no enviaDatos capture for list 20.
        iod.findViewById(R.id.enviarIndicadores).performClick();
        assertEquals("Falta contestar: Coordenadas", ShadowToast.getTextOfLatestToast());
        assertTrue(!iod.isFinishing() && Servidor.capturas("metodo", "enviaDatos", "idlista", "20").isEmpty());
        envia(iod);

        // Clearing the text keeps the wait below from passing on the old score.
        cali.setText("");
        botones.findViewById(R.id.cali).performClick();
        Servidor.esperar(() -> cali.getText().toString().endsWith("%"));
        // The "%" is removed and the numbers are compared as integers. For example, "40%" before
        // and "55%" after passes, and an equal score fails.
        assertTrue(antes + " -> " + cali.getText(), Integer.parseInt(cali.getText().toString().replace("%", "")) > Integer.parseInt(antes.replace("%", "")));

        // Una seccion que abre directo el cuestionario queda llena al regresar
        assertTrue(icono(botones, "PROTECCIÓN DE DATOS") != R.drawable.ic_check_listo);
        tocar(botones, "PROTECCIÓN DE DATOS");
        Activity proteccion = siguiente(botones, IndicadoresOpcionesDinamico.class);
        envia(proteccion);
        // Passes the questionnaire's result code and intent to Botones by hand, then idles the
        // main looper so work posted in response actually runs.
        shadowOf(botones).receiveResult(proteccion.getIntent(), shadowOf(proteccion).getResultCode(), shadowOf(proteccion).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(botones.isDestroyed()); // con botonListo Botones recarga el punto y se recrea
        // Rebuilding from the same intent stands in for the recreation, so the refreshed icon can
        // be read.
        Activity recreada = Robolectric.buildActivity(Botones.class, botones.getIntent()).setup().get();
        assertEquals(R.drawable.ic_check_listo, icono(recreada, "PROTECCIÓN DE DATOS"));
    }

    /** Contesta los textos del cuestionario, elige la primera opcion de cada lista de opciones y lo envia. */
    static void envia(Activity iod) throws Exception {
        // Each EditText gets "x", and each non-empty LinearLayout, taken as an option list, has
        // its first child clicked. Other views, such as plain labels, are left alone.
        LinearLayout preguntas = iod.findViewById(R.id.contenedorIndicadores);
        for (int i = 0; i < preguntas.getChildCount(); i++) {
            View v = preguntas.getChildAt(i);
            if (v instanceof android.widget.EditText) ((TextView) v).setText("x");
            else if (v instanceof LinearLayout && ((LinearLayout) v).getChildCount() > 0) ((LinearLayout) v).getChildAt(0).performClick();
        }
        iod.findViewById(R.id.enviarIndicadores).performClick();
        // Only returns once the questionnaire is finishing, which shows the submission was
        // accepted.
        Servidor.esperar(iod::isFinishing);
    }

    @Test
    public void imagenRetailMobiliarioHastaElCuestionarioYPlanograma() throws Exception {
        Activity botones = modulo(R.id.ivImagen, "OPERACIÓN IMAGEN RETAIL", Botones.class);
        // The image-retail module carries a different selecMenu than CHECKLIST.
        assertEquals("11596", botones.getIntent().getStringExtra("selecMenu"));

        tocar(botones, "MPOP Y MOBILIARIO");
        Activity menu = siguiente(botones, MenuMaterialPop.class);
        // Tapping the tile stores its title under btnNombre in MyPrefs before MenuMaterialPop
        // opens.
        assertEquals("MPOP Y MOBILIARIO", app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("btnNombre", ""));
        tocar(menu, "MOBILIARIO");
        Activity marcas = siguiente(menu, BotonesMarcaPop.class);
        // The brand buttons appear after the screen has loaded, so the test waits for SAMSUNG
        // before the APPLE check can mean anything.
        Servidor.esperar(() -> texto(marcas.getWindow().getDecorView(), "SAMSUNG") != null);
        assertNull(texto(marcas.getWindow().getDecorView(), "APPLE")); // APPLE solo tiene MATERIAL
        tocar(marcas, "SAMSUNG");
        Activity campanas = siguiente(marcas, BotonesCampanaPop.class);
        Servidor.esperar(() -> texto(campanas.getWindow().getDecorView(), "EXHIBIDOR GALAXY") != null);
        tocar(campanas, "EXHIBIDOR GALAXY");
        Activity materiales = siguiente(campanas, BotonesMaterialesPop.class);
        Servidor.esperar(() -> texto(materiales.getWindow().getDecorView(), "MESA DEMO") != null);
        tocar(materiales, "MESA DEMO");
        Activity iod = siguiente(materiales, IndicadoresOpcionesDinamico.class);
        // Choosing MESA DEMO opens list 95, with the material name passed as matMue.
        assertEquals("95", iod.getIntent().getStringExtra("idLista"));
        assertEquals("MESA DEMO", iod.getIntent().getStringExtra("matMue"));

        // Botones is still alive, so the same instance can open the planogram.
        tocar(botones, "PLANOGRAMA");
        siguiente(botones, PlanogramaPdf.class);
        // The planogram is expected as a PDF named after the point ID in the app's external
        // Downloads directory.
        File plano = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1000001.pdf");
        Servidor.esperar(plano::isFile);
    }

    @Test
    public void imagenRetailSupportPideCampanasYLuegoMuestraQuienCapturo() throws Exception {
        Activity botones = modulo(R.id.ivActividad, "CHECKLIST", Botones.class);
        tocar(botones, "IMAGEN RETAIL SUPPORT");
        Activity listas = siguiente(botones, ListListaIndicadores.class);
        assertTrue(listas.getIntent().getBooleanExtra("campanasCondi", false));
        // The stored value is comma-terminated, one entry per list ID.
        assertEquals("20002,94,95,", app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("listas", ""));

        // Capturadas las campañas del punto, el boton muestra quien capturo y su reporte
        String hoy = new SimpleDateFormat("ddMMyyyy").format(new Date());
        // Sends one record for each of lists 94 and 95 straight through Conexion, dated today in
        // ddMMyyyy form, so the next tap finds both captured.
        for (String l : new String[]{"94", "95"}) {
            new Conexion(app).enviaDatos("5512345011,1000001," + l + ",1~CO1234C~1~SI~," + hoy + ",100000,100500,,", "datos");
        }
        tocar(botones, "IMAGEN RETAIL SUPPORT");
        Activity capturado = siguiente(botones, actin.mx.com.CPRRetail.ImagenRetailSupport.BotonCapturado.class);
        assertEquals("CARLOS COORD", ((TextView) capturado.findViewById(R.id.nombreUsu)).getText().toString());
        capturado.findViewById(R.id.resPonde).performClick();
        Activity pdf = siguiente(capturado, PdfActivity.class);
        // The report button opens the viewer with the document name resPonde.pdf.
        assertEquals("resPonde.pdf", pdf.getIntent().getStringExtra("docname"));
    }

    @Test
    public void seccionesSegunFormatoYLlenadoPorPunto() throws Exception {
        // El coordinador con ED CENTRO asignado: su punto TDA tiene IMAGEN RETAIL SUPPORT y pide proteccion de datos; el ED no
        Servidor.arrancar("asignaciones", "5512345011\t1000005");
        Principal principal = entrar();
        Activity tda = modulo(principal, R.id.ivActividad, "CHECKLIST", Botones.class);
        assertNotNull(texto(tda.getWindow().getDecorView(), "IMAGEN RETAIL SUPPORT"));
        assertTrue(icono(tda, "PROTECCIÓN DE DATOS") != R.drawable.ic_check_listo);

        // Switches the selected point on the same Principal. Later calls to modulo then open the
        // checklist for 1000005.
        Servidor.punto(principal, "1000005");
        Activity ed = modulo(principal, R.id.ivActividad, "CHECKLIST", Botones.class);
        assertNull(texto(ed.getWindow().getDecorView(), "IMAGEN RETAIL SUPPORT"));
        assertNotNull(texto(ed.getWindow().getDecorView(), "CHECK IN"));
        assertEquals(R.drawable.ic_check_listo, icono(ed, "PROTECCIÓN DE DATOS"));
    }

    /** VALENTIN valida GPS a 500 m (dato del servidor): Actividad y el modulo de imagen piden la ubicacion al proveedor fusionado, que aqui no responde, y no abren nada. */
    @Test
    public void conValidacionGpsSinUbicacionPrecisaNoAbreElModulo() throws Exception {
        // Fine location is granted so the code goes to the location request and not to a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // This user requires GPS validation, unlike the coordinator that entrar uses.
        Principal principal = Servidor.entrar("5512345021", "VV1234C", "1000001");
        principal.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView().findViewById(R.id.ivActividad).performClick();
        Servidor.esperar(() -> ShadowDialog.getLatestDialog() != null && texto(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "No se obtuvo una coordenada precisa intente de nuevo") != null);
        // No activity may be queued after the failed location check.
        assertNull(shadowOf(principal).peekNextStartedActivity());

        Activity modulos = modulos(principal, R.id.ivImagen);
        Servidor.mosaico(modulos, "OPERACIÓN IMAGEN RETAIL");
        Servidor.esperar(() -> "No se obtuvo una coordenada precisa intente de nuevo".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(modulos).peekNextStartedActivity());
    }

    /**
     * Returns the resource ID of the first ImageView in the row that holds label t, as Robolectric
     * records it. It returns 0 when the row has no ImageView or its drawable is null. The label
     * must be on screen, because a null from texto would fail on getParent().
     */
    private static int icono(Activity a, String t) {
        ViewGroup fila = (ViewGroup) texto(a.getWindow().getDecorView(), t).getParent();
        for (int i = 0; i < fila.getChildCount(); i++) {
            if (fila.getChildAt(i) instanceof ImageView) {
                android.graphics.drawable.Drawable d = ((ImageView) fila.getChildAt(i)).getDrawable();
                return d == null ? 0 : shadowOf(d).getCreatedFromResId();
            }
        }
        return 0;
    }
}
