package actin.mx.com.CPRRetail;

import static actin.mx.com.CPRRetail.ChecklistPuntoTest.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import actin.mx.com.CPRRetail.Horarios.ConsultaEjecutivos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** Trabajo 13: el coordinador distribuye una SIM multilinea a un ejecutivo. */
@RunWith(RobolectricTestRunner.class)
public class MultilineaTest {

    @Before
    public void arrancar() throws Exception {
        // El coordinador con un punto BBR, el formato que tiene SIMS MULTILINEA
        Servidor.arrancar("asignaciones", "5512345011\t1000004");
    }

    @Test
    public void distribucionDeSimSeCapturaYSeEnvia() throws Exception {
        Principal principal = Servidor.entrar("5512345011");
        Servidor.punto(principal, "1000004");
        Activity modulos = ChecklistPuntoTest.modulos(principal, R.id.ivActividad);
        ChecklistPuntoTest.tocar(modulos, "SIMS MULTILINEA");
        Activity botones = siguiente(modulos, BotonesMultilinea.class);
        botones.findViewById(R.id.ivSaldoInicial).performClick();
        Servidor.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvSims) != null);
        Dialog sims = ShadowDialog.getLatestDialog();
        ListView lista = sims.findViewById(R.id.lvSims);
        assertEquals("1", lista.getAdapter().getItem(0));
        lista.performItemClick(null, 0, 0);

        Activity ejecutivos = siguiente(botones, ConsultaEjecutivos.class);
        ListView l = ejecutivos.findViewById(R.id.listaEjecutivosConsul);
        Servidor.esperar(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        l.performItemClick(null, 0, 0);
        Activity iod = siguiente(ejecutivos, IndicadoresOpcionesDinamico.class);
        Intent cuestionario = iod.getIntent();
        assertEquals("66", cuestionario.getStringExtra("idLista"));

        // Lista 66: "SI" en la primera pregunta y la cantidad en la segunda
        LinearLayout preguntas = iod.findViewById(R.id.contenedorIndicadores);
        ((LinearLayout) preguntas.getChildAt(1)).getChildAt(0).performClick();
        ((EditText) preguntas.getChildAt(3)).setText("1");
        int antes = Servidor.capturas("metodo", "enviaDatos", "idlista", "66").size();
        iod.findViewById(R.id.enviarIndicadores).performClick();
        Servidor.esperar(() -> Servidor.capturas("metodo", "enviaDatos", "idlista", "66").size() > antes);
        // El registro es del ejecutivo que recibe la SIM y lleva la SIM entregada
        Map<String, String> enviado = Servidor.capturas("metodo", "enviaDatos", "idlista", "66").get(antes);
        assertEquals("1000004", enviado.get("idpunto"));
        assertEquals(cuestionario.getStringExtra("attuidDet"), enviado.get("attuid"));
        assertNotEquals("AB1234C", enviado.get("attuid"));
        assertTrue(enviado.get("datos"), enviado.get("datos").contains(",1~8952000000001111~8952000000002222,"));
    }
}
