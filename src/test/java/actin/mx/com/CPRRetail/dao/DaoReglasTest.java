package actin.mx.com.CPRRetail.dao;

import static org.junit.Assert.assertEquals;

import actin.mx.com.CPRRetail.pojo.BotonPantallaPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoReglasTest {

    private final BotonPantallaDAO dao = new BotonPantallaDAO();

    private void boton(String idbtn, String nombre, String activo, String cia) {
        dao.insertaDato(new BotonPantallaPOJO(596, idbtn, nombre, "B", "ic", "1", activo, "N", cia));
    }

    @Test
    public void seccionesPorFormatoYCompania() {
        boton("1", "CHECKLIST", "TDA", "1");
        boton("2", "DEVICE LANZAMIENTOS", "BBR", "1");
        boton("3", "IMAGEN RETAIL SUPPORT", "BBR", "2");
        boton("4", "DEVICE INCIDENCIAS DEMOS", "KSK", "1");

        assertEquals(1, dao.obtieneFormato("TDA", "1").size());
        // the cia filter applies to both formats
        assertEquals(2, dao.obtieneFormatoBBR("TDA", "BBR", "1").size());
        List<BotonPantallaPOJO> assist = dao.obtieneAssist("BBR", "1");
        assertEquals(1, assist.size());
        assertEquals("DEVICE LANZAMIENTOS", assist.get(0).getNombre());

        dao.borrarTodo();
        assertEquals(0, dao.obtieneTodo().size());
    }

    private static PuntoPOJO punto(String idpunto, String formato, String attuid, String ptn) {
        PuntoPOJO p = new PuntoPOJO();
        p.setIdpunto(idpunto);
        p.setFormato(formato);
        p.setAttuid(attuid);
        p.setPtn(ptn);
        return p;
    }

    @Test
    public void puntosPorUsuarioYTiendasTdaYBorradoDeUno() {
        PuntoDAO puntos = new PuntoDAO();
        puntos.insert(punto("1000001", "TDA", "AB1234C", "5512345011"));
        puntos.insert(punto("1000004", "BBR", "AB1234C", "5512345011"));
        puntos.insert(punto("1000005", "TDA", "ZZ9999Z", "5512345011"));

        List<PuntoPOJO> delUsuario = puntos.obtienePuntosAttuid("AB1234C", "5512345011");
        assertEquals(2, delUsuario.size());
        List<PuntoPOJO> tda = puntos.obtienePuntosTDA("AB1234C", "5512345011");
        assertEquals(1, tda.size());
        assertEquals("1000001", tda.get(0).getIdpunto());

        puntos.borrarItem(tda.get(0));
        assertEquals(2L, (long) puntos.count());
        assertEquals(0, puntos.obtienePuntosTDA("AB1234C", "5512345011").size());
    }
}
