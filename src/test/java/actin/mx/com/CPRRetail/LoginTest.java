/*
 * Robolectric tests that drive login from a launcher-style Intent through Splash, Inicio and
 * Principal against the local test server, which setUp starts before every test. Each flow is
 * followed through the Intents each screen starts, and is checked through the "MyPrefs"
 * preferences, the latest dialog's text and the fragment placed in R.id.contenedor. The offline
 * tests first log in online so credentials are cached, then call Servidor.detener and log in
 * again. menuDe writes the colorBarra field, so each test reads it right after the matching call.
 */
package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.fragment.Menu;
import actin.mx.com.CPRRetail.fragment.MenuAsiss;
import actin.mx.com.CPRRetail.fragment.MenuCoor;
import actin.mx.com.CPRRetail.fragment.MenuCoordCad;
import actin.mx.com.CPRRetail.fragment.MenuEjecutivo;
import actin.mx.com.CPRRetail.fragment.MenuPrincipal;
import actin.mx.com.CPRRetail.fragment.MenuSID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Every test starts with the server up; the offline tests stop it themselves only after an
        // online login.
        Servidor.arrancar();
    }

    /**
     * The text extra is either a PTN or a profile name, and Splash branches on it. The ATTUID is
     * lowercase here, while perfilDelLanzadorVaAInicio expects "AB1234C" on the forwarded Intent.
     */
    private static Intent desdeLanzador(String texto) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(Intent.EXTRA_TEXT, texto);
        i.putExtra("ATTUID", "ab1234c");
        i.putExtra("nombreId", "Prueba");
        return i;
    }

    /** El lanzador manda un PTN: Splash valida, sincroniza y abre Principal con el PDF prioritario encima. */
    @Test
    public void ptnDelLanzadorEntraAPrincipalSincronizado() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class, desdeLanzador("5512345011")).setup().get();
        ShadowActivity sombra = shadowOf(splash);
        // Splash finishes only after validation and sync, so polling isFinishing waits out the
        // network work before any started Intents are read.
        Servidor.esperar(splash::isFinishing);

        Intent pdf = sombra.getNextStartedActivity();
        Intent siguiente = sombra.getNextStartedActivity();
        // The order of the two started Intents is not assumed: if Principal came first, the pair
        // is swapped so that pdf holds the PdfActivity Intent.
        if (pdf.getComponent().getClassName().equals(Principal.class.getName())) {
            Intent otro = pdf;
            pdf = siguiente;
            siguiente = otro;
        }
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        // The docname extra names a file under filesDir, so the PDF must already be on disk when
        // the viewer opens.
        assertTrue(new File(context.getFilesDir(), pdf.getStringExtra("docname")).exists());
        assertEquals(Principal.class.getName(), siguiente.getComponent().getClassName());
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("5512345011", prefs.getString("ptn", ""));
        // The default "x" tells a stored empty perfil apart from a missing key.
        assertEquals("", prefs.getString("perfil", "x"));
        assertTrue(new BotonPantallaDAO().obtieneTodo().size() > 0);

        // Principal is built from the captured Intent, and its menu fragment attaches
        // asynchronously, hence the polling.
        Principal principal = Robolectric.buildActivity(Principal.class, siguiente).setup().get();
        Servidor.esperar(() -> menu(principal) != null);
        assertTrue(menu(principal) instanceof MenuPrincipal);
    }

    /** Sin servidor, el PTN y PIN de la ultima entrada entran sin red; otro PIN se rechaza. */
    @Test
    public void sinServidorEntraConElPinGuardado() throws Exception {
        // This online login caches PTN 5512345001 and its PIN. Once the server stops, the profile
        // launch below has to work offline.
        Splash splash = Robolectric.buildActivity(Splash.class, desdeLanzador("5512345001")).setup().get();
        Servidor.esperar(splash::isFinishing);
        Servidor.detener();

        Splash perfil = Robolectric.buildActivity(Splash.class, desdeLanzador("EJECUTIVO")).setup().get();
        Inicio inicio = Robolectric.buildActivity(Inicio.class, Servidor.pantalla(perfil, Inicio.class)).setup().get();
        // The PTN field is prefilled from the cached login.
        assertEquals("5512345001", ((EditText) inicio.findViewById(R.id.txtPTN)).getText().toString());
        ((RadioGroup) inicio.findViewById(R.id.rgCantados)).getChildAt(2).performClick();
        EditText pin = inicio.findViewById(R.id.txtPass);
        pin.setText("9999");
        inicio.findViewById(R.id.btnEntrar).performClick();
        // The wrong PIN is rejected even with no server, so the check runs against the cached PIN.
        Servidor.esperar(() -> aviso().contains("PIN Incorrecto"));

        pin.setText("1234");
        inicio.findViewById(R.id.btnEntrar).performClick();
        Servidor.esperar(() -> aviso().contains("trabajara sin red"));
        // Accepting the offline notice finishes Inicio. Servidor.pantalla then checks that
        // Principal was the screen it started.
        ShadowDialog.getLatestDialog().findViewById(R.id.aceptarSalir).performClick();
        assertTrue(inicio.isFinishing());
        Servidor.pantalla(inicio, Principal.class);
    }

    /** Sin servidor, el ejecutivo que ya entro con el ID de su PDV vuelve a entrar con el: su nombre, el aviso sin red y Principal. */
    @Test
    public void sinServidorEntraConElIdDePdvGuardado() throws Exception {
        // Logging in online with the PDV ID first caches it for the offline attempt below.
        Servidor.entrarEjecutivo("1000001");
        Servidor.detener();
        Inicio inicio = Servidor.pdvEjecutivo("1000001");
        Servidor.esperar(() -> aviso().contains("trabajara sin red"));
        ShadowDialog.getLatestDialog().findViewById(R.id.aceptarSalir).performClick();
        assertTrue(menu(Servidor.principal(inicio)) instanceof MenuEjecutivo);
    }

    /** ED con un PTN de otro canal recibe su aviso; sin servidor, su propio PTN y PIN llegan al aviso sin red. */
    @Test
    public void edFueraDeSuCanalYSinServidor() throws Exception {
        conPin("ED", "5512345004");
        Servidor.esperar(() -> aviso().contains("no pertenece al canal"));
        // A successful online ED login with its own PTN caches it before the server stops.
        Servidor.principal(conPin("ED", "5512345003"));
        Servidor.detener();
        conPin("ED", "5512345003");
        Servidor.esperar(() -> aviso().contains("trabajara sin red"));
    }

    private static String aviso() {
        // Returns "" when there is no dialog or it has no R.id.text view, so esperar conditions
        // keep polling instead of throwing.
        TextView t = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.text);
        return t == null ? "" : t.getText().toString();
    }

    /** Un texto de perfil (EJECUTIVO) lleva a Inicio con el perfil que Inicio espera. */
    @Test
    public void perfilDelLanzadorVaAInicio() {
        Splash splash = Robolectric.buildActivity(Splash.class, desdeLanzador("EJECUTIVO")).setup().get();
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), siguiente.getComponent().getClassName());
        // Splash maps the launcher text "EJECUTIVO" to the profile code "eje".
        assertEquals("eje", siguiente.getStringExtra("ejecutivo"));
        assertEquals("AB1234C", siguiente.getStringExtra("ATTUID"));
    }

    /** El ejecutivo entra en Inicio con el ID de su PDV, confirma su nombre y llega a Principal como "eje". */
    @Test
    public void ejecutivoEntraConIdDePdv() throws Exception {
        Principal principal = Servidor.entrarEjecutivo("1000001");
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("eje", prefs.getString("perfil", ""));
        // The stored PTN is the PDV ID with "596" appended: 1000001 becomes 1000001596.
        assertEquals("1000001596", prefs.getString("ptn", ""));
        assertTrue(menu(principal) instanceof MenuEjecutivo);
    }

    /** Cada perfil entra de verdad y llega a su menu de inicio; SID, coordinadores y los demas ven la barra en el color de su tema. */
    @Test
    public void cadaPerfilTieneSuMenu() throws Exception {
        assertEquals(MenuEjecutivo.class, menuDe(Servidor.entrarEjecutivo("1000001")));
        // colorBarra is overwritten by every menuDe call, so each color is copied out right after
        // the login it belongs to.
        int general = colorBarra;
        assertEquals(MenuAsiss.class, menuDe(Servidor.principal(conPin("ASSIST", "5512345002"))));
        assertEquals("AST", context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getString("perfil", ""));
        assertEquals(MenuSID.class, menuDe(Servidor.entrar("5512345010", "SD1234C", null)));
        int sid = colorBarra;
        assertEquals(MenuCoordCad.class, menuDe(Servidor.entrar("5512345012", "CC1234C", null)));
        int coordinadores = colorBarra;
        assertEquals(MenuPrincipal.class, menuDe(Servidor.entrar("5512345011", "CO1234C", null)));
        // The COORD login shows the same toolbar color as the CoordCad login.
        assertEquals(coordinadores, colorBarra);
        assertEquals(MenuCoor.class, menuDe(Servidor.entrar("5512345013", "GR1234C", null)));
        assertEquals(Menu.class, menuDe(Servidor.entrar("5512345001", "AB1234C", null)));
        // The AB1234C login, which lands on Menu, uses the executive's color.
        assertEquals(general, colorBarra);
        // The general, SID and coordinator colors are all distinct.
        assertEquals(3, new HashSet<>(Arrays.asList(general, sid, coordinadores)).size());
    }

    /**
     * Toolbar color left by the most recent menuDe call.
     */
    private int colorBarra;

    private Class<?> menuDe(Principal principal) {
        // The cast needs the toolbar background to be a ColorDrawable; any other drawable throws
        // ClassCastException.
        colorBarra = ((ColorDrawable) principal.findViewById(R.id.toolbar).getBackground()).getColor();
        return menu(principal).getClass();
    }

    /** El lanzador manda el perfil; en Inicio el usuario entra con su PTN y PIN. */
    private static Inicio conPin(String perfil, String ptn) throws Exception {
        // The Inicio built here uses the Intent that Splash started, not a fresh one, so it
        // receives the profile extras.
        Splash splash = Robolectric.buildActivity(Splash.class, desdeLanzador(perfil)).setup().get();
        Inicio inicio = Robolectric.buildActivity(Inicio.class, Servidor.pantalla(splash, Inicio.class)).setup().get();
        ((RadioGroup) inicio.findViewById(R.id.rgCantados)).getChildAt(2).performClick();
        ((EditText) inicio.findViewById(R.id.txtPTN)).setText(ptn);
        ((EditText) inicio.findViewById(R.id.txtPass)).setText("1234");
        // Returns right after the click without waiting; callers poll for the dialog or for
        // Principal.
        inicio.findViewById(R.id.btnEntrar).performClick();
        return inicio;
    }

    private static Fragment menu(Principal principal) {
        // Null until Principal attaches a fragment to the container.
        return principal.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }
}
