package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Trabajos 15 a 17: comunicados y su cuenta de no leidos, incentivos, y la carpeta operativa con su acuse de lectura. */
@RunWith(RobolectricTestRunner.class)
public class DocumentosTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void arrancar() throws Exception {
        Servidor.arrancar();
    }

    /** Info comercial del menu del ejecutivo que entro por su PDV (el PTN de la tienda). */
    private static Activity infoComercial(Principal principal) throws Exception {
        principal.getSupportFragmentManager().findFragmentById(R.id.contenedor).getView().findViewById(R.id.infoComercial).performClick();
        return Robolectric.buildActivity(InfoComercial.class, Servidor.pantalla(principal, InfoComercial.class)).setup().get();
    }

    @Test
    public void comunicadosDesdeInfoComercialYBajaLaCuentaDeNoLeidos() throws Exception {
        Principal principal = Servidor.entrarEjecutivo("1000001");
        Activity info = infoComercial(principal);
        TextView contador = info.findViewById(R.id.notificaComu);
        Servidor.esperar(() -> "2".equals(contador.getText().toString()));

        // Varios documentos: botones de 10596 con su cuenta de no leidos
        info.findViewById(R.id.comunicadosConte).performClick();
        Activity botones = Servidor.abrir(info);
        assertEquals(BotonesPDF.class, botones.getClass());
        TextView cuentaBoton = botones.findViewById(1500);
        assertEquals("2", cuentaBoton.getText().toString());

        botones.findViewById(0).performClick();
        Intent ic = shadowOf(botones).getNextStartedActivityForResult().intent;
        Activity com = Robolectric.buildActivity(Comunicados.class, ic).setup().get();
        ListView l = com.findViewById(R.id.listComunicados);
        assertEquals(2, l.getAdapter().getCount());
        l.performItemClick(null, 0, 0);
        Intent pdf = Servidor.pantalla(com, PdfActivity.class);
        assertTrue(new File(app.getFilesDir(), pdf.getStringExtra("docname")).isFile());
        Robolectric.buildActivity(PdfActivity.class, pdf).setup();

        // De regreso, el boton cuenta un documento sin leer
        com.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(botones).receiveResult(ic, shadowOf(com).getResultCode(), shadowOf(com).getResultIntent());
        assertEquals("1", cuentaBoton.getText().toString());

        // El servidor recibio el acuse (del ATTUID que entro con el PTN de la tienda): al sincronizar de nuevo la cuenta sigue abajo
        Servidor.esperar(() -> !Servidor.capturas("metodo", "statusPDF", "attuid", "AB1234C").isEmpty());
        TextView otra = infoComercial(principal).findViewById(R.id.notificaComu);
        Servidor.esperar(() -> "1".equals(otra.getText().toString()));
    }

    /** El menu de inicio de Principal para el usuario que entra. */
    private static Fragment menu(String ptn, String attuid) throws Exception {
        return Servidor.entrar(ptn, attuid, null).getSupportFragmentManager().findFragmentById(R.id.contenedor);
    }

    private static Intent tocar(Fragment menu, int id) throws Exception {
        while (shadowOf(menu.getActivity()).getNextStartedActivity() != null) {
            // lo que Principal abrio al entrar
        }
        menu.getView().findViewById(id).performClick();
        return Servidor.siguiente(menu.getActivity());
    }

    @Test
    public void incentivoUnicoAbreElPdfYVariosAbrenLaLista() throws Exception {
        // Un solo incentivo: se descarga y se abre en el visor
        Intent pdf = tocar(menu("5512345010", "SD1234C"), R.id.incentivos);
        assertEquals(PdfActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("incentivo_9003.pdf", pdf.getStringExtra("docname"));
        assertTrue(new File(app.getFilesDir(), "incentivo_9003.pdf").isFile());

        // Dos incentivos (el usuario del menu general tiene uno propio): la lista de comunicados
        Intent lista = tocar(menu("3559000596", "QA0000X"), R.id.incentivos);
        assertEquals(Comunicados.class.getName(), lista.getComponent().getClassName());
        assertEquals("Incentivos", lista.getStringExtra("titulo"));
    }

    @Test
    public void carpetaOperativaAbreElPdfYAvisaLaLectura() throws Exception {
        Servidor.entrar("5512345004", "BB1234C", null);
        Activity info = Robolectric.buildActivity(InfoComercial.class).setup().get();
        info.findViewById(R.id.rlCarpOpera).performClick();
        Activity carpetas = Servidor.abrir(info);
        RecyclerView rv = carpetas.findViewById(R.id.rvOperativa);
        Servidor.esperar(() -> rv.getAdapter() != null && rv.getChildCount() > 0);
        rv.getChildAt(1).performClick();
        Activity lista = Servidor.abrir(carpetas);
        ListView pdfs = lista.findViewById(R.id.lvPdfOper);
        Servidor.esperar(() -> pdfs.getAdapter() != null && pdfs.getAdapter().getCount() > 0);
        assertEquals(1, pdfs.getAdapter().getCount());
        pdfs.performItemClick(null, 0, 0);
        Activity lector = Servidor.abrir(lista);
        Servidor.esperar(() -> new File(app.getFilesDir(), "opera.pdf").isFile());

        // Acuse de lectura: folio, fecha, hora y ATTUID
        Servidor.esperar(() -> !Servidor.capturas("metodo", "statusPDF", "folio", "7002").isEmpty());
        List<Map<String, String>> acuse = Servidor.capturas("metodo", "statusPDF", "folio", "7002");
        assertEquals("BB1234C", acuse.get(0).get("attuid"));
        assertTrue(!lector.isFinishing());
    }
}
