package actin.mx.com.CPRRetail;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Pruebas: el servidor sustituto en la misma JVM, Conexion apuntada a el, la espera de las tareas y el login. */
public final class Servidor {

    private static HttpServer http;

    private Servidor() {
    }

    /** Arranca un servidor nuevo (con solo sus datos semilla) y apunta la preferencia CONEXION/servidor a el. */
    public static void arrancar() throws Exception {
        arrancar(new File("stubs/server/seed"));
    }

    /** Igual, con una fila mas (columnas separadas por tabulador) en una tabla de la semilla. */
    public static void arrancar(String tabla, String fila) throws Exception {
        File semilla = Files.createTempDirectory("semilla").toFile();
        semilla.deleteOnExit();
        for (File f : new File("stubs/server/seed").listFiles((d, n) -> n.endsWith(".tsv"))) {
            File copia = new File(semilla, f.getName());
            Files.copy(f.toPath(), copia.toPath());
            copia.deleteOnExit();
        }
        Files.write(new File(semilla, tabla + ".tsv").toPath(), (fila + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        arrancar(semilla);
    }

    private static void arrancar(File semilla) throws Exception {
        if (http != null) {
            http.stop(0);
        }
        http = StubServer.start(0, semilla);
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("CONEXION", Context.MODE_PRIVATE).edit()
                .putString("servidor", "http://127.0.0.1:" + http.getAddress().getPort()).commit();
    }

    /** Apunta la preferencia CONEXION/servidor a un puerto cerrado: la app queda sin servidor. */
    public static void detener() throws Exception {
        ServerSocket cerrado = new ServerSocket(0);
        cerrado.close();
        RuntimeEnvironment.getApplication().getSharedPreferences("CONEXION", Context.MODE_PRIVATE).edit()
                .putString("servidor", "http://127.0.0.1:" + cerrado.getLocalPort()).commit();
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

    /** Entra como el lanzador (Splash con el PTN y el ATTUID de un usuario semilla) y, si se da, elige el punto en el menu derecho de Principal. */
    public static Principal entrar(String ptn, String attuid, String idPunto) throws Exception {
        Intent i = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, ptn)
                .putExtra("ATTUID", attuid).putExtra("nombreId", "Prueba");
        Principal principal = principal(Robolectric.buildActivity(Splash.class, i).setup().get());
        if (idPunto != null) {
            punto(principal, idPunto);
        }
        return principal;
    }

    /** Elige en el menu derecho de Principal el punto idPunto. */
    static void punto(Principal principal, String idPunto) {
        ViewGroup puntos = principal.findViewById(R.id.menuDerecho);
        for (int k = 0; k < puntos.getChildCount(); k++) {
            TextView t = puntos.getChildAt(k).findViewById(R.id.tv_title);
            if (t != null && t.getText().toString().startsWith(idPunto + " ")) {
                puntos.getChildAt(k).performClick();
                return;
            }
        }
        throw new AssertionError("no se ve el punto " + idPunto);
    }

    /** El ejecutivo (AB1234C) entra en Inicio con el ID de su PDV, confirma su nombre y llega a Principal. */
    public static Principal entrarEjecutivo(String idPdv) throws Exception {
        return principal(pdvEjecutivo(idPdv));
    }

    /** En Inicio el ejecutivo escribe el ID de su PDV y confirma su nombre. */
    static Inicio pdvEjecutivo(String idPdv) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), Inicio.class).putExtra("ejecutivo", "eje")
                .putExtra("ATTUID", "AB1234C").putExtra("nombreId", "Prueba");
        Inicio inicio = Robolectric.buildActivity(Inicio.class, i).setup().get();
        EditText ptn = inicio.findViewById(R.id.txtPTN);
        ptn.setText(idPdv);
        ptn.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        esperar(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnAcep) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAcep).performClick();
        return inicio;
    }

    /** Cuando el login termina abre el Principal que lanzo (y deja atras el PDF prioritario y los permisos). */
    static Principal principal(Activity login) throws Exception {
        esperar(login::isFinishing);
        Intent siguiente = pantalla(login, Principal.class);
        Principal principal = Robolectric.buildActivity(Principal.class, siguiente).setup().get();
        esperar(() -> principal.getSupportFragmentManager().findFragmentById(R.id.contenedor) != null);
        return principal;
    }

    /** Espera la siguiente pantalla que "desde" abrio y regresa su Intent (salta las peticiones de permisos, sin componente). */
    public static Intent siguiente(Activity desde) throws Exception {
        esperar(() -> {
            Intent i = shadowOf(desde).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) shadowOf(desde).getNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        return shadowOf(desde).getNextStartedActivity();
    }

    /** Abre la siguiente pantalla que "desde" abrio. */
    @SuppressWarnings("unchecked")
    public static Activity abrir(Activity desde) throws Exception {
        Intent i = siguiente(desde);
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /**
     * Espera a que "desde" abra la pantalla de esa clase y regresa su Intent. Deja atras lo demas que se inicio (la
     * peticion de permisos de Principal, pantallas anteriores): la lista de pantallas iniciadas es una para toda la app.
     */
    public static Intent pantalla(Activity desde, Class<?> clase) throws Exception {
        Intent[] abierta = new Intent[1];
        esperar(() -> {
            for (Intent i; (i = shadowOf(desde).getNextStartedActivity()) != null; ) {
                if (abierta[0] == null && i.getComponent() != null && i.getComponent().getClassName().equals(clase.getName())) {
                    abierta[0] = i;
                }
            }
            return abierta[0] != null;
        });
        return abierta[0];
    }

    /**
     * Toca v como un dedo: desplaza la pantalla hasta v (como el usuario), exige que se vea con tamaño dentro de su
     * ventana (la pantalla o un dialogo) y toca su centro; el toque llega a la vista que lo acepte en ese punto.
     */
    public static void tocar(View v) {
        float[] c = centro(v);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
        // Una lista entrega el toque de un renglon tras mostrarlo presionado
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Desliza un dedo sobre v desde su centro, dx pixeles a lo ancho, en una decima de segundo. */
    public static void deslizar(View v, float dx) {
        deslizar(v, dx, 0);
    }

    public static void deslizar(View v, float dx, float dy) {
        float[] c = centro(v);
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, c[0] + dx / 2, c[1] + dy / 2, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, c[0] + dx, c[1] + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static float[] centro(View v) {
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        View raiz = v.getRootView();
        float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0 || x > raiz.getWidth() || y > raiz.getHeight()) {
            throw new AssertionError("no se ve " + v);
        }
        return new float[]{x, y};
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
