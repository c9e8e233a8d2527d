package actin.mx.com.CPRRetail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Pruebas: el servidor sustituto en la misma JVM, Conexion apuntada a el, y la espera de las tareas. */
public final class Servidor {

    private static HttpServer http;

    private Servidor() {
    }

    /** Arranca un servidor nuevo (con solo sus datos semilla) y apunta la preferencia CONEXION/servidor a el. */
    public static void arrancar() throws Exception {
        if (http != null) {
            http.stop(0);
        }
        http = StubServer.start(0, new File("stubs/server/seed"));
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("CONEXION", Context.MODE_PRIVATE).edit()
                .putString("servidor", "http://127.0.0.1:" + http.getAddress().getPort()).commit();
    }

    /** Lo que el servidor guardo de un metodo (p. ej. "enviaDatos"), con filtros columna, valor. */
    public static List<Map<String, String>> capturas(String... filtro) {
        return StubServer.ultimo.filas("capturas", filtro);
    }

    /** Corre el hilo principal (y su reloj) hasta que la condicion se cumple (20 s reales como maximo). */
    public static void esperar(Callable<Boolean> condicion) throws Exception {
        long fin = System.currentTimeMillis() + 20000;
        while (!condicion.call()) {
            if (System.currentTimeMillis() > fin) {
                throw new AssertionError("no se cumplio a tiempo");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
