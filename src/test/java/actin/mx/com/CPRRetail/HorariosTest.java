/*
 * Robolectric tests for the schedule module. They run against the local Servidor, which is started
 * before each test and whose received calls are read back with Servidor.capturas. The first test
 * goes from the module menu through week selection, the executive list and incidences to the
 * schedule form, checks the JSON the server receives, and then reads the schedule back through the
 * consultation screens. The second opens the schedule form directly and checks that the per-day
 * and weekly hour limits stop the send with a toast. The helpers wait for lists to fill, scroll to
 * an executive and fill template 1.
 */
package actin.mx.com.CPRRetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import actin.mx.com.CPRRetail.Horarios.HorariosMenu;
import actin.mx.com.CPRRetail.Horarios.IndicadoresHorarios;
import actin.mx.com.CPRRetail.bean.EjecutivosHorariosBean;
import actin.mx.com.CPRRetail.pojo.MultiHorariosPOJO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Trabajo 14 (horarios) y las reglas de horas: 3 a 10 h por dia, 48 h por semana. */
@RunWith(RobolectricTestRunner.class)
public class HorariosTest {

    /**
     * Application context, used only to build the Intent in reglasDeHoras.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void arrancar() throws Exception {
        // Runs before every test; both tests count captures taken from this server.
        Servidor.arrancar();
    }

    private static ListView lista(Activity a, int id) throws Exception {
        ListView l = a.findViewById(id);
        // The adapter fills asynchronously, so this waits for at least one row; looking up a
        // position earlier would find no items.
        Servidor.esperar(() -> l.getAdapter() != null && l.getAdapter().getCount() > 0);
        return l;
    }

    /** El renglon de ese ejecutivo, con la lista desplazada hasta el. */
    private static View renglon(ListView l, String attuid) {
        // The position comes from the adapter, so it is found even when the row is off screen.
        int p = posicion(l, attuid);
        l.setSelection(p);
        // Idling the main looper lets the scroll and layout finish before the child views are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only visible rows, so the position is made relative; item 12 with
        // first visible 10 gives child 2.
        return l.getChildAt(p - l.getFirstVisiblePosition());
    }

    private static int posicion(ListView l, String attuid) {
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            if (((EjecutivosHorariosBean) l.getAdapter().getItem(i)).getAttuid().equals(attuid)) return i;
        }
        // An unknown attuid fails the test, with the id as the message.
        throw new AssertionError(attuid);
    }

    /** Plantilla 1: dias, entrada, salida y comida, tocados donde se ven. */
    private static void plantilla1(Activity a, String entra, String sale, int... dias) {
        // Each given day is toggled before the hours are written; the template's button is tapped
        // last.
        for (int d : dias) Servidor.tocar(a.findViewById(d));
        ((TextView) a.findViewById(R.id.textHorEnt1)).setText(entra);
        ((TextView) a.findViewById(R.id.textHorSal1)).setText(sale);
        Servidor.tocar(a.findViewById(R.id.btn1Launch1));
    }

    @Test
    public void horarioDeDosEjecutivosSeEnviaYSeConsulta() throws Exception {
        // El coordinador entra, elige el punto 1000001 y en Actividad toca HORARIOS
        Activity menu = ChecklistPuntoTest.modulo(R.id.ivActividad, "HORARIOS", HorariosMenu.class);
        menu.findViewById(R.id.capturaHorarios).performClick();
        Activity semana = Servidor.abrir(menu);
        // The week label fills asynchronously; its text is reused in the JSON check and in the
        // detail check.
        Servidor.esperar(() -> !((TextView) semana.findViewById(R.id.semSelec)).getText().toString().isEmpty());
        String numSemana = ((TextView) semana.findViewById(R.id.semSelec)).getText().toString();
        Servidor.tocar(semana.findViewById(R.id.incidenciasNext));
        Activity usuarios = Servidor.abrir(semana);
        ListView l = lista(usuarios, R.id.listaEjecutivos);
        // Incidencias del ejecutivo: las cuatro opciones (id~texto) de la lista 23
        Servidor.tocar(renglon(l, "AB1234C").findViewById(R.id.inci));
        Activity incidencias = Servidor.abrir(usuarios);
        ListView inci = incidencias.findViewById(R.id.listaInciHor);
        List<String> opciones = new ArrayList<>();
        for (int i = 0; i < inci.getAdapter().getCount(); i++) opciones.add(((MultiHorariosPOJO) inci.getAdapter().getItem(i)).getTitulo());
        // The order matters: the row at index 0 is VACACIONES, which is tapped below.
        assertEquals(Arrays.asList("VACACIONES", "INCAPACIDAD", "FALTA", "PERMISO"), opciones);
        // Lunes de vacaciones, tocando el dia, el renglon y Enviar
        Servidor.tocar(incidencias.findViewById(R.id.btnLun1));
        // Only Monday is toggled, so VACACIONES applies to that day alone.
        Servidor.tocar(inci.getChildAt(0));
        Servidor.tocar(incidencias.findViewById(R.id.btnEnvioInci));
        Servidor.esperar(() -> !Servidor.capturas("metodo", "envioPostIncidencias").isEmpty());
        String inciJson = Servidor.capturas("metodo", "envioPostIncidencias").get(0).get("datos");
        // The JSON must name Monday with the incidence and must not include MARTES, because no
        // other day was chosen.
        assertTrue(inciJson, inciJson.contains("\"NOMBRE\":\"LUNES\",\"INCIDENCIA\":\"VACACIONES\"") && !inciJson.contains("MARTES"));
        // Both executives' rows are tapped before the menu item opens the schedule form; the sent
        // JSON is checked for AS1234C.
        Servidor.tocar(renglon(l, "AB1234C"));
        Servidor.tocar(renglon(l, "AS1234C"));
        shadowOf(usuarios).clickMenuItem(R.id.incidencias);
        Activity horario = Servidor.abrir(usuarios);

        // Lunes a viernes 9:00-18:00 (45 h), domingo 10:00-13:00 (3 h): 48 h; descanso el sabado
        plantilla1(horario, "09:00", "18:00", R.id.btnLun1, R.id.btnMa1, R.id.btnMie1, R.id.btnJu1, R.id.btnVi1);
        // Template 2 has only Sunday: 5 days of 9 h give 45 h, plus 3 h gives 48 h, exactly the
        // weekly maximum, so the send goes through.
        Servidor.tocar(horario.findViewById(R.id.btnDo2));
        ((TextView) horario.findViewById(R.id.textHorEnt2)).setText("10:00");
        ((TextView) horario.findViewById(R.id.textHorSal2)).setText("13:00");
        Servidor.tocar(horario.findViewById(R.id.btn2Launch2));
        // Los siete dias de descanso se ven; el sabado se toca
        ListView libres = horario.findViewById(R.id.listaDiasLibres);
        // One row per weekday starting on Monday, so index 5 is Saturday.
        assertEquals(7, libres.getChildCount());
        Servidor.tocar(libres.getChildAt(5));
        // The count is taken before the send so the new capture is read at index antes, ignoring
        // captures from earlier sends.
        int antes = Servidor.capturas("metodo", "envioPOSTHorarios").size();
        Servidor.tocar(horario.findViewById(R.id.btnEnvioHor));
        Servidor.esperar(() -> Servidor.capturas("metodo", "envioPOSTHorarios").size() > antes);
        String json = Servidor.capturas("metodo", "envioPOSTHorarios").get(antes).get("datos");
        assertTrue(json, json.contains("\"SEMANA\":\"" + numSemana + "\"") && json.contains("AS1234C") && json.contains("\"DESCANSO\":\"SABADO\""));

        // Consulta: el horario de JUAN PEREZ vuelve del servidor
        menu.findViewById(R.id.consultaHorarios).performClick();
        Activity consulta = Servidor.abrir(menu);
        ListView c = lista(consulta, R.id.listaEjecutivosConsul);
        // The click is by adapter position, with a null view, so the row does not need to be
        // visible.
        c.performItemClick(null, posicion(c, "AB1234C"), 0);
        Activity detalle = Servidor.abrir(consulta);
        TextView dias1 = detalle.findViewById(R.id.dias1Det);
        Servidor.esperar(() -> dias1.getText().length() > 0);
        assertEquals("Semana: " + numSemana, ((TextView) detalle.findViewById(R.id.semDet)).getText().toString());
        // The days of template 1 come back joined by ", " in weekday order.
        assertEquals("LUNES, MARTES, MIERCOLES, JUEVES, VIERNES", dias1.getText().toString());
        assertEquals("09:00 - 18:00", ((TextView) detalle.findViewById(R.id.horas1Det)).getText().toString());
        assertEquals("DOMINGO", ((TextView) detalle.findViewById(R.id.dias2Det)).getText().toString());
        assertEquals("SABADO", ((TextView) detalle.findViewById(R.id.diaDesDet)).getText().toString());
    }

    @Test
    public void reglasDeHoras() throws Exception {
        // Baseline count; it must be unchanged at the end, proving none of the rejected sends
        // reached the server.
        int antes = Servidor.capturas("metodo", "envioPOSTHorarios").size();
        // attuids is a comma-terminated list, here holding one id.
        Intent i = new Intent(app, IndicadoresHorarios.class).putExtra("attuids", "AB1234C,");
        Activity horario = Robolectric.buildActivity(IndicadoresHorarios.class, i).setup().get();
        // 11 h en un dia
        plantilla1(horario, "08:00", "19:00", R.id.btnLun1, R.id.btnMa1, R.id.btnMie1, R.id.btnJu1, R.id.btnVi1, R.id.btnSa1);
        ((ListView) horario.findViewById(R.id.listaDiasLibres)).performItemClick(null, 6, 0);
        horario.findViewById(R.id.btnEnvioHor).performClick();
        // 08:00 to 19:00 is 11 h, above the 10 h daily maximum.
        assertTrue(ShadowToast.showedToast("Construye tus horarios con un maximo de 10 hrs y minimo 3 hrs en el horario 1"));
        ShadowToast.reset();
        // 2 h en un dia
        ((TextView) horario.findViewById(R.id.textHorSal1)).setText("10:00");
        // 08:00 to 10:00 is 2 h, below the 3 h daily minimum.
        horario.findViewById(R.id.btnEnvioHor).performClick();
        assertTrue(ShadowToast.showedToast("Construye tus horarios con un maximo de 10 hrs y minimo 3 hrs en el horario 1"));
        ShadowToast.reset();
        // 9 h de lunes a sabado: 54 h en la semana, se rechaza
        ((TextView) horario.findViewById(R.id.textHorSal1)).setText("17:00");
        horario.findViewById(R.id.btnEnvioHor).performClick();
        // 08:00 to 17:00 is 9 h a day, within the daily range, but 6 days give 54 h, above 48 h;
        // the toast reports the total.
        assertEquals("Construye tus horarios con un maximo de 48hrs a la semana, 54hrs", ShadowToast.getTextOfLatestToast());
        // Idling runs any posted work, so a send started by mistake would show up in the count
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(antes, Servidor.capturas("metodo", "envioPOSTHorarios").size());
    }
}
