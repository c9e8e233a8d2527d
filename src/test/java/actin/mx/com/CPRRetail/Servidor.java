package actin.mx.com.CPRRetail;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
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

    /** Entra como el lanzador (Splash con el PTN y el ATTUID) y, si se da, elige el punto en el menu derecho de Principal. */
    public static Principal entrar(String ptn, String attuid, String idPunto) throws Exception {
        Intent login = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ptn)
                .putExtra("ATTUID", attuid).putExtra("nombreId", "Prueba");
        Splash splash = Robolectric.buildActivity(Splash.class, login).setup().get();
        // Splash abre Principal y, encima, el PDF prioritario
        Intent[] abre = new Intent[1];
        esperar(() -> {
            for (Intent n; (n = shadowOf(splash).getNextStartedActivity()) != null; ) {
                if (n.getComponent() != null && n.getComponent().getClassName().equals(Principal.class.getName())) abre[0] = n;
            }
            return abre[0] != null;
        });
        Principal principal = Robolectric.buildActivity(Principal.class, abre[0]).setup().get();
        esperar(() -> principal.getSupportFragmentManager().findFragmentById(R.id.contenedor) != null);
        ViewGroup puntos = principal.findViewById(R.id.menuDerecho);
        for (int k = 0; idPunto != null && k < puntos.getChildCount(); k++) {
            if (((TextView) puntos.getChildAt(k).findViewById(R.id.tv_title)).getText().toString().startsWith(idPunto + " ")) puntos.getChildAt(k).performClick();
        }
        return principal;
    }

    /** Toca el mosaico de Modulos con ese titulo (con la lista medida como en la pantalla). */
    public static void mosaico(Activity modulos, String titulo) throws Exception {
        RecyclerView rv = modulos.findViewById(R.id.rvModulos);
        esperar(() -> rv.getAdapter().getItemCount() > 0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int k = 0; k < rv.getChildCount(); k++) {
            if (((TextView) rv.getChildAt(k).findViewById(R.id.tvTituloModulo)).getText().toString().equals(titulo)) {
                rv.getChildAt(k).performClick();
                return;
            }
        }
        throw new AssertionError("no se ve " + titulo);
    }
}
