package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** Trabajo 13: el coordinador distribuye una SIM multilinea a un ejecutivo del punto BBR. */
@RunWith(RobolectricTestRunner.class)
public class MultilineaTest {

    @Before
    public void entrar() throws Exception {
        Servidor.arrancar();
    }

    private static Activity siguiente(Activity actual) throws Exception {
        Intent i = shadowOf(actual).getNextStartedActivity();
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    @Test
    public void distribucionDeSimSeCapturaYSeEnvia() throws Exception {
        // El coordinador entra, elige su punto BBR y en Actividad ve el mosaico SIMS MULTILINEA
        Principal principal = Servidor.entrar("5512345011", "CO1234C", "1000004");
        principal.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView().findViewById(R.id.ivActividad).performClick();
        Activity modulos = siguiente(principal);
        Servidor.mosaico(modulos, "SIMS MULTILINEA");
        Activity botones = siguiente(modulos);
        botones.findViewById(R.id.ivSaldoInicial).performClick();
        Servidor.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvSims) != null);
        Dialog sims = ShadowDialog.getLatestDialog();
        ListView lista = sims.findViewById(R.id.lvSims);
        assertEquals("3", lista.getAdapter().getItem(0));
        lista.performItemClick(null, 0, 0);

        Activity ejecutivos = siguiente(botones);
        ListView l = ejecutivos.findViewById(R.id.listaEjecutivosConsul);
        Servidor.esperar(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        l.performItemClick(null, 0, 0);
        Intent cuestionario = shadowOf(ejecutivos).peekNextStartedActivity();
        assertEquals("8952000000005555", cuestionario.getStringExtra("simAtt"));
        assertEquals("66", cuestionario.getStringExtra("idLista"));

        // Lista 66: "SI" en la primera pregunta y la cantidad en la segunda
        Activity iod = siguiente(ejecutivos);
        LinearLayout preguntas = iod.findViewById(R.id.contenedorIndicadores);
        ((LinearLayout) preguntas.getChildAt(1)).getChildAt(0).performClick();
        ((EditText) preguntas.getChildAt(3)).setText("1");
        int antes = Servidor.capturas("metodo", "enviaDatos", "idlista", "66").size();
        iod.findViewById(R.id.enviarIndicadores).performClick();
        Servidor.esperar(() -> Servidor.capturas("metodo", "enviaDatos", "idlista", "66").size() > antes);
        List<Map<String, String>> enviados = Servidor.capturas("metodo", "enviaDatos", "idlista", "66");
        assertEquals("1000004", enviados.get(antes).get("idpunto"));
    }
}
