package actin.mx.com.CPRRetail;

import static actin.mx.com.CPRRetail.ChecklistPuntoTest.siguiente;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import actin.mx.com.CPRRetail.Horarios.ConsultaEjecutivos;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Trabajo 13: el coordinador distribuye una SIM multilinea a un ejecutivo del punto BBR. */
@RunWith(RobolectricTestRunner.class)
public class MultilineaTest {

    @Before
    public void arrancar() throws Exception {
        Servidor.arrancar();
    }

    @Test
    public void distribucionDeSimSeCapturaYSeEnvia() throws Exception {
        // El coordinador entra, elige su punto BBR y en Actividad toca SIMS MULTILINEA
        Principal principal = Servidor.entrar("5512345011", "CO1234C", "1000004");
        Activity modulos = ChecklistPuntoTest.modulos(principal, R.id.ivActividad);
        Servidor.mosaico(modulos, "SIMS MULTILINEA");
        Activity botones = siguiente(modulos, BotonesMultilinea.class);
        // Sin servidor las SIMs no se descargan: se avisa y no se abre la lista
        Servidor.detener();
        botones.findViewById(R.id.ivSaldoInicial).performClick();
        Servidor.esperar(() -> "No se obtuvieron las sims, intente de nuevo".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Servidor.arrancar();
        botones.findViewById(R.id.ivSaldoInicial).performClick();
        Servidor.esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lvSims) != null);
        Dialog sims = ShadowDialog.getLatestDialog();
        ListView lista = sims.findViewById(R.id.lvSims);
        assertEquals("3", lista.getAdapter().getItem(0));
        lista.performItemClick(null, 0, 0);

        Activity ejecutivos = siguiente(botones, ConsultaEjecutivos.class);
        ListView l = ejecutivos.findViewById(R.id.listaEjecutivosConsul);
        Servidor.esperar(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        l.performItemClick(null, 0, 0); // JUAN PEREZ (AB1234C) recibe la SIM
        Activity iod = siguiente(ejecutivos, IndicadoresOpcionesDinamico.class);
        assertEquals("66", iod.getIntent().getStringExtra("idLista"));

        // Lista 66: "SI" en la primera pregunta y la cantidad en la segunda
        LinearLayout preguntas = iod.findViewById(R.id.contenedorIndicadores);
        ((LinearLayout) preguntas.getChildAt(1)).getChildAt(0).performClick();
        ((EditText) preguntas.getChildAt(3)).setText("1");
        int antes = Servidor.capturas("metodo", "enviaDatos", "idlista", "66").size();
        iod.findViewById(R.id.enviarIndicadores).performClick();
        Servidor.esperar(() -> Servidor.capturas("metodo", "enviaDatos", "idlista", "66").size() > antes);
        // El registro lleva como ATTUID al ejecutivo que recibe la SIM (no al coordinador) y la SIM entregada
        Map<String, String> enviado = Servidor.capturas("metodo", "enviaDatos", "idlista", "66").get(antes);
        assertEquals("1000004", enviado.get("idpunto"));
        assertEquals("AB1234C", enviado.get("attuid"));
        assertTrue(enviado.get("datos"), enviado.get("datos").contains(",3~8952000000005555~8952000000006666,"));
    }
}
