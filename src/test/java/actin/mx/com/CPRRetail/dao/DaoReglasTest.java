package actin.mx.com.CPRRetail.dao;

import static org.junit.Assert.assertEquals;

import actin.mx.com.CPRRetail.Servidor;
import actin.mx.com.CPRRetail.pojo.BotonPantallaPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Reglas de las consultas sobre lo que guarda el login (botones de los menus 596 y 11596, puntos por usuario). */
@RunWith(RobolectricTestRunner.class)
public class DaoReglasTest {

    @Before
    public void arrancar() throws Exception {
        Servidor.arrancar();
    }

    @Test
    public void seccionesPorFormatoYCompania() throws Exception {
        Servidor.entrar("5512345011", "CO1234C", null);
        BotonPantallaDAO dao = new BotonPantallaDAO();
        assertEquals(8, dao.obtieneFormato("T", "596").size());
        // the cia filter applies to both formats: 5 B and 5 U sections of 596, not the 3 B of 11596
        assertEquals(10, dao.obtieneFormatoBBR("B", "U", "596").size());
        List<BotonPantallaPOJO> assist = dao.obtieneAssist("T", "596");
        assertEquals(3, assist.size());
        assertEquals("DEVICE LANZAMIENTOS", assist.get(0).getNombre());
        assertEquals(0, dao.obtieneAssist("B", "596").size());
        assertEquals(0, dao.obtieneAssist("T", "11596").size());

        dao.borrarTodo();
        assertEquals(0, dao.obtieneTodo().size());
    }

    @Test
    public void puntosPorUsuarioYTiendasTdaYBorradoDeUno() throws Exception {
        // JUAN y HILDA comparten PTN; cada ATTUID guarda sus 6 puntos
        Servidor.entrar("5512345001", "AB1234C", null);
        Servidor.entrar("5512345001", "HO1234C", null);
        PuntoDAO puntos = new PuntoDAO();
        assertEquals(6, puntos.obtienePuntosAttuid("AB1234C", "5512345001").size());
        List<PuntoPOJO> tda = puntos.obtienePuntosTDA("AB1234C", "5512345001");
        assertEquals(1, tda.size());
        assertEquals("1000001", tda.get(0).getIdpunto());

        puntos.borrarItem(tda.get(0));
        assertEquals(11L, (long) puntos.count());
        assertEquals(0, puntos.obtienePuntosTDA("AB1234C", "5512345001").size());
        assertEquals(1, puntos.obtienePuntosTDA("HO1234C", "5512345001").size());
    }
}
