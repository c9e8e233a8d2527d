package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;

import java.io.File;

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

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Servidor.arrancar();
    }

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
        Servidor.esperar(splash::isFinishing);

        Intent pdf = sombra.getNextStartedActivity();
        Intent siguiente = sombra.getNextStartedActivity();
        if (pdf.getComponent().getClassName().equals(Principal.class.getName())) {
            Intent otro = pdf;
            pdf = siguiente;
            siguiente = otro;
        }
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertTrue(new File(context.getFilesDir(), pdf.getStringExtra("docname")).exists());
        assertEquals(Principal.class.getName(), siguiente.getComponent().getClassName());
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("5512345011", prefs.getString("ptn", ""));
        assertEquals("", prefs.getString("perfil", "x"));
        assertTrue(new BotonPantallaDAO().obtieneTodo().size() > 0);

        Principal principal = Robolectric.buildActivity(Principal.class, siguiente).setup().get();
        Servidor.esperar(() -> menu(principal) != null);
        assertTrue(menu(principal) instanceof MenuPrincipal);
    }

    /** Un texto de perfil (EJECUTIVO) lleva a Inicio con el perfil que Inicio espera. */
    @Test
    public void perfilDelLanzadorVaAInicio() {
        Splash splash = Robolectric.buildActivity(Splash.class, desdeLanzador("EJECUTIVO")).setup().get();
        Intent siguiente = shadowOf(splash).getNextStartedActivity();
        assertEquals(Inicio.class.getName(), siguiente.getComponent().getClassName());
        assertEquals("eje", siguiente.getStringExtra("ejecutivo"));
        assertEquals("AB1234C", siguiente.getStringExtra("ATTUID"));
    }

    /** El ejecutivo entra en Inicio con el ID de su PDV, confirma su nombre y llega a Principal como "eje". */
    @Test
    public void ejecutivoEntraConIdDePdv() throws Exception {
        Principal principal = Servidor.entrarEjecutivo("1000001");
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        assertEquals("eje", prefs.getString("perfil", ""));
        assertEquals("1000001596", prefs.getString("ptn", ""));
        assertTrue(menu(principal) instanceof MenuEjecutivo);
    }

    /** Cada perfil llega a su menu de inicio. */
    @Test
    public void cadaPerfilTieneSuMenu() throws Exception {
        assertEquals(MenuEjecutivo.class, menuDe("eje", "", ""));
        assertEquals(MenuAsiss.class, menuDe("AST", "", ""));
        assertEquals(MenuSID.class, menuDe("", "SID", ""));
        assertEquals(MenuCoordCad.class, menuDe("", "COORDCAD", ""));
        assertEquals(MenuPrincipal.class, menuDe("", "COORD", ""));
        assertEquals(MenuCoor.class, menuDe("", "GERREG", "GERREG"));
        assertEquals(Menu.class, menuDe("", "N", ""));
    }

    private Class<?> menuDe(String perfil, String codasis, String imp) throws Exception {
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit()
                .putString("perfil", perfil).putString("CODASIS", codasis).putString("IMP", imp).commit();
        Principal principal = Robolectric.buildActivity(Principal.class).setup().get();
        Servidor.esperar(() -> menu(principal) != null);
        return menu(principal).getClass();
    }

    private static Fragment menu(Principal principal) {
        return principal.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }
}
