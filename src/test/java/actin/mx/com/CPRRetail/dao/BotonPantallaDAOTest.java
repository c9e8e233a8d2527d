package actin.mx.com.CPRRetail.dao;

import static org.junit.Assert.assertEquals;

import actin.mx.com.CPRRetail.pojo.BotonPantallaPOJO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BotonPantallaDAOTest {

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
}
