package actin.mx.com.CPRRetail;

import android.app.Activity;

/**
 * Tema de la pantalla segun el perfil: 0 = SID, 1 = general, 2 = coordinadores.
 * Se llama setTheme(n) y despues onActivityCreateSetTheme(this), antes de setContentView.
 */
public class ThemeUtils {

    //UN ESTILO POR PERFIL, EN EL ORDEN 0, 1, 2.
    private static final int[] TEMAS = {R.style.AppTheme_SID, R.style.AppTheme, R.style.AppTheme_Coordinadores};
    private static int tema = 1;

    public static void setTheme(int nuevoTema) {
        tema = nuevoTema;
    }

    public static void onActivityCreateSetTheme(Activity activity) {
        activity.setTheme(TEMAS[tema]);
    }
}
