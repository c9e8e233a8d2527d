package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

    /** Entra como el lanzador (Splash con el PTN) y regresa el menu que Principal muestra. */
    private Fragment entrar(String ptn) throws Exception {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ptn)
                .putExtra("ATTUID", "ab1234c").putExtra("nombreId", "Prueba");
        Splash splash = Robolectric.buildActivity(Splash.class, i).setup().get();
        Servidor.esperar(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Principal principal = Robolectric.buildActivity(Principal.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        Servidor.esperar(() -> principal.getSupportFragmentManager().findFragmentById(R.id.contenedor) != null);
        return principal.getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    /** Abre el cuestionario que la pantalla lanzo. */
    private static IndicadoresOpcionesDinamico cuestionario(Activity origen) throws Exception {
        Servidor.esperar(() -> shadowOf(origen).peekNextStartedActivity() != null);
        Intent i = shadowOf(origen).getNextStartedActivity();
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

    private static List<Map<String, String>> enviar(IndicadoresOpcionesDinamico a, String idLista) throws Exception {
        a.findViewById(R.id.enviarIndicadores).performClick();
        Servidor.esperar(a::isFinishing);
        return Servidor.capturas("metodo", "enviaDatos", "idlista", idLista);
    }

    /** Coordinador de cadena: la lista demo del menu llega al servidor con las respuestas. */
    @Test
    public void listaDemoDelCoordinadorDeCadena() throws Exception {
        Fragment menu = entrar("5512345012");
        menu.getView().findViewById(R.id.demo).performClick();
        IndicadoresOpcionesDinamico a = cuestionario(menu.getActivity());
        contesta(a, "5512340000");
        List<Map<String, String>> c = enviar(a, "2");
        assertEquals(1, c.size());
        assertTrue(c.get(0).get("datos"), c.get(0).get("datos").contains("~1~1~2~1~3~1~4~5512340000~"));
    }
}
