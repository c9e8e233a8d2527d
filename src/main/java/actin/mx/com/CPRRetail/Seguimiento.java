/*
 * Shows a director's route-compliance tracking as a drill-down hierarchy: a half-circle gauge for
 * the overall percentage and a list of child rows. Swiping left or right cycles through four
 * formats, and the KSK, MPDV and TDA buttons replace the format sent to the server. descargaDatos
 * calls Conexion.descargaSeguimiento on a background executor, then reads the stored rows back
 * through the two DAOs. cargarLista moves those rows onto the main thread and sets the gauge,
 * labels and visibilities. listasPtn is the navigation stack: tapping a row can push a level, the
 * back arrow pops one, and a swipe down resets the stack to the root.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.adapter.AdaptadorSeguimiento;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ebs.EbsDatosDAO;
import actin.mx.com.CPRRetail.dao.ebs.EbsNivelesDAO;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsDatosPOJO;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsNivelesPOJO;
import actin.mx.com.CPRRetail.seguimiento.MapaSeguimiento;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.github.anastr.speedviewlib.Speedometer;
import com.github.anastr.speedviewlib.components.indicators.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class Seguimiento extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivBack;
    private TextView tvTitulo, tvPorcentajeRuta, tvNombreCheck, tvDatoCheck, tvChecHora;
    private RelativeLayout rlListView, rlGrafCheck, rlContBtn, rlContSpeed;
    private ProgressBar pbCheck;
    private ImageView ivMapaSegui, ivFormatoCheck, btnKsk, btnMpdv, btnTda;
    private LinearLayout llContBotonesCor;
    private ListView lvCheck;
    private Speedometer speedometer;
    /**
     * Last percentage shown on the gauge, rounded to a whole number. A percentage that does not
     * parse leaves it at its previous value.
     */
    private int progreso;
    private String perfil;
    private List<EbsNivelesPOJO> ebsNivelesPOJOList;
    private List<EbsDatosPOJO> ebsDatosPOJOS;
    private AdaptadorSeguimiento adaptadorSeguimiento;
    private EbsDatosPOJO ebsDatosPOJO;
    private EbsNivelesPOJO ebsNivelesPOJO;
    private EbsDatosDAO ebsDatosDAO = new EbsDatosDAO();
    private EbsNivelesDAO ebsNivelesDAO = new EbsNivelesDAO();
    /**
     * Index into listaFormatos for the format currently shown. Swipes wrap it around within 0 to
     * 3.
     */
    private int posicionFormato = 0;
    private final List<String> listaFormatos = new ArrayList<>();
    /**
     * Navigation stack of level identifiers. Index 0 is the root PTN from preferences, and the
     * last entry is the level on screen.
     */
    private List<String> listasPtn = new ArrayList<>();
    /**
     * Backing list of the adapter. It is never reassigned, only cleared and refilled.
     */
    private ArrayList<EbsDatosPOJO> arrayList = new ArrayList<>();
    /**
     * Holds the "PTN" root identifier and the "NUMCIA" value sent with every download.
     */
    private SharedPreferences userDataDirectores;
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Empty when no button is selected, otherwise "KSK", "MPDV" or "TDA". A non-empty value is
     * sent to the server in place of the current format.
     */
    private String btnSel = "";
    /**
     * Kept equal to whether btnSel is non-empty. The back arrow passes it to cargarLista as
     * botonSep.
     */
    boolean btnActivo = false;
    /**
     * True only while the stack is at the root. Left and right swipes are ignored while it is
     * false.
     */
    private boolean activaSwipe;
    /**
     * Executor of the most recent download, which cancelarHilo stops.
     */
    private ScheduledExecutorService backgroundExecutor;
    /**
     * Posts UI work to the main thread from the download task and from cargarLista.
     */
    private Executor mExecutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced so the layout never changes during a drill-down.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_seguimiento);

        activaSwipe = true;
        userDataDirectores = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        mExecutor = ContextCompat.getMainExecutor(this);
        // Views must be bound before llenarFormatos, because that method sets the banner image on
        // ivFormatoCheck.
        iniciarViews();
        llenarFormatos();
        // The root is pushed here, and the load below passes inicio true, so it is not pushed a
        // second time when the download succeeds.
        listasPtn.add(userDataDirectores.getString("PTN", ""));
        // The first load always shows COR, which matches posicionFormato 0.
        descargaDatos(userDataDirectores.getString("PTN", ""), "COR", "", "", false, true, false);
    }

    /**
     * Fills the format cycle in swipe order. The index of each entry is the posicionFormato that
     * selects it.
     */
    private void llenarFormatos() {
        listaFormatos.add("COR");
        listaFormatos.add("BBR");
        listaFormatos.add("ED");
        listaFormatos.add("GLOBAL");

        // COR is the starting banner because posicionFormato starts at 0.
        ivFormatoCheck.setImageResource(R.drawable.cor3);


    }

    @SuppressLint("ClickableViewAccessibility")
    private void iniciarViews() {
        ConstraintLayout contSegui = findViewById(R.id.clContePrincipalCheck);

        ivMapaSegui = findViewById(R.id.ivMapaSegui);
        ivFormatoCheck = findViewById(R.id.ivFormatoCheck);
        llContBotonesCor = findViewById(R.id.llcontBotonesCor);
        rlContSpeed = findViewById(R.id.rlConteneSpeed);
        ivBack = findViewById(R.id.ivBackCheck);
        pbCheck = findViewById(R.id.pbCheck);
        rlListView = findViewById(R.id.rlListView);
        rlGrafCheck = findViewById(R.id.rlGrafCheck);
        rlContBtn = findViewById(R.id.rlContBtn);

        lvCheck = findViewById(R.id.lvCheck);
        tvTitulo = findViewById(R.id.tvTituloNivel);
        tvPorcentajeRuta = findViewById(R.id.tvPorcentajeRuta);
        tvNombreCheck = findViewById(R.id.tvNombreCheck);
        tvDatoCheck = findViewById(R.id.tvDatoCheck);
        tvChecHora = findViewById(R.id.tvChecHora);
        btnKsk = findViewById(R.id.kskSub);
        btnMpdv = findViewById(R.id.mpdvSub);
        btnTda = findViewById(R.id.tdaSub);

        btnKsk.setOnClickListener(this);
        btnMpdv.setOnClickListener(this);
        btnTda.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        findViewById(R.id.back_id).setOnClickListener(this);

        ivMapaSegui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Seguimiento.this, MapaSeguimiento.class);
                startActivity(intent);
            }
        });

        // The adapter keeps a reference to arrayList, so later notifyDataSetChanged calls pick up
        // the refilled rows.
        adaptadorSeguimiento = new AdaptadorSeguimiento(this, arrayList);
        lvCheck.setAdapter(adaptadorSeguimiento);

        speedometer = findViewById(R.id.speedometer);
        // The 180 to 360 degree range draws the gauge as the upper half-circle. Its sections are
        // red up to 80 percent of the range, yellow up to 90 and green above, with "%" as the
        // unit.
        speedometer.setIndicator(Indicator.Indicators.LineIndicator);
        speedometer.setWithTremble(false);
        speedometer.setStartDegree(180);
        speedometer.setEndDegree(360);
        speedometer.setLowSpeedPercent(80);
        speedometer.setMediumSpeedPercent(90);
        speedometer.setLowSpeedColor(Color.RED);
        speedometer.setMediumSpeedColor(Color.YELLOW);
        speedometer.setHighSpeedColor(Color.GREEN);
        speedometer.setUnit("%");

        lvCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows whose isHabilitado() is false react to a tap; tapping an enabled row
                // does nothing.
                if (arrayList.get(position).isHabilitado() == false) {
                    boolean siguienteNivel = false;
                    // A nivelsub of "1" marks the next level as a point-of-sale history. It
                    // reaches descargaDatos as nivelPdv and cargarLista as historico.
                    if (arrayList.get(position).getNivelsub().equalsIgnoreCase("1")) {
                        siguienteNivel = true;
                    }

                    Log.d("MensajePtn", "Seleccion Ptn " + arrayList.get(position).getPtn() + " --- " + listasPtn.get(listasPtn.size() - 1));
                    String ptnEnviar = "";
                    // A row without a PTN is a point of sale, so its idpdv is sent instead.
                    if (arrayList.get(position).getPtn().isEmpty()) {
                        ptnEnviar = arrayList.get(position).getIdpdv();
                    } else {
                        ptnEnviar = arrayList.get(position).getPtn();
                    }
                    // The current stack top is sent as the previous user. inicio false makes a
                    // successful load push ptnEnviar, and solo true selects the single-format
                    // banner.
                    descargaDatos(ptnEnviar, listaFormatos.get(posicionFormato), btnSel, listasPtn.get(listasPtn.size() - 1), siguienteNivel, false, true);
                    // Swiping between formats is blocked while drilled in; only the back arrow at
                    // the root, a swipe down or a drill-down that leaves the stack at the root
                    // turns it back on.
                    activaSwipe = false;
                }
            }
        });

        contSegui.setOnTouchListener(new OnSwipeTouchListener(Seguimiento.this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                if (activaSwipe == true) {
                    // Right swipe steps backward with wrap-around. For example, from COR at 0 it
                    // goes to GLOBAL at 3.
                    if (posicionFormato == 0) {
                        posicionFormato = listaFormatos.size() - 1;
                    } else {
                        posicionFormato--;
                    }
                    // Changing format also clears any KSK, MPDV or TDA selection, so the new
                    // format is sent unchanged.
                    btnSel = "";
                    btnActivo = false;
                    descargaDatos(userDataDirectores.getString("PTN", ""), listaFormatos.get(posicionFormato), "", "", false, true, false);
                }
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (activaSwipe == true) {
                    btnSel = "";
                    btnActivo = false;
                    // Left swipe steps forward with wrap-around. For example, from GLOBAL at 3 it
                    // goes back to COR at 0.
                    if (posicionFormato == listaFormatos.size() - 1) {
                        posicionFormato = 0;
                    } else {
                        posicionFormato++;
                    }
                    descargaDatos(userDataDirectores.getString("PTN", ""), listaFormatos.get(posicionFormato), "", "", false, true, false);
                }
            }

            // A swipe down is a full reset: it clears both local tables, rebuilds the stack with
            // only the root and goes back to COR, setting posicionFormato back to 0 so the banner
            // matches the data being shown.
            @Override
            public void onSwipeBottom() {
                super.onSwipeBottom();
                // Unlike left and right swipes, this does not check activaSwipe, so it works at
                // any depth.
                ebsNivelesDAO.borrarTodo();
                ebsDatosDAO.borrarTodo();
                btnSel = "";
                btnActivo = false;
                listasPtn.clear();
                listasPtn.add(userDataDirectores.getString("PTN", ""));
                activaSwipe = true;
                posicionFormato = 0;
                // An empty btnSel sends COR as the format.
                descargaDatos(userDataDirectores.getString("PTN", ""), "COR", "", "", false, true, false);
                // The banner is updated at once with principal true while the download is still
                // running.
                cambioImagen(false, true, false);

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Solo al regresar de nivel se restablece la vista principal
        boolean resetEspecial = false;
        // Each of the three buttons toggles. Tapping the selected one clears the selection and
        // reloads the current format. Tapping another selects it, and its code is used as the
        // format of a fresh root load.
        if (v.getId() == R.id.kskSub) {
            resetEspecial = false;
            // For example, with btnSel "KSK", tapping KSK again sets btnSel to "". The call below
            // then sends listaFormatos.get(posicionFormato) instead of "KSK".
            if (btnSel.equalsIgnoreCase("KSK")) {
                btnKsk.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ksk_solo_sep, null));
                btnSel = "";
                btnActivo = false;
            } else {
                btnKsk.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ksk_selec, null));
                btnSel = "KSK";
                btnActivo = true;
            }
            // The other two buttons always go back to their unselected images, so at most one
            // shows as selected.
            btnTda.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tda_solo_sep, null));
            btnMpdv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mpdv_solo_sep, null));

            // The current PTN is reloaded from the root with inicio true, so the stack is left
            // unchanged.
            if (btnSel.isEmpty()) {
                descargaDatos(userDataDirectores.getString("PTN", ""), listaFormatos.get(posicionFormato), "", "", false, true, false);
            } else {
                descargaDatos(userDataDirectores.getString("PTN", ""), btnSel, "", "", false, true, false);
            }
        } else if (v.getId() == R.id.mpdvSub) {
            resetEspecial = false;
            // Same toggle as KSK, except that the other buttons' images are reset after the
            // download starts rather than before.
            if (btnSel.equalsIgnoreCase("MPDV")) {
                btnMpdv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mpdv_solo_sep, null));
                btnSel = "";
                btnActivo = false;
            } else {
                btnMpdv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mpdv_selec, null));
                btnSel = "MPDV";
                btnActivo = true;
            }
            if (btnSel.isEmpty()) {
                descargaDatos(userDataDirectores.getString("PTN", ""), listaFormatos.get(posicionFormato), "", "", false, true, false);
            } else {
                descargaDatos(userDataDirectores.getString("PTN", ""), btnSel, "", "", false, true, false);
            }
            btnTda.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tda_solo_sep, null));
            btnKsk.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ksk_solo_sep, null));
        } else if (v.getId() == R.id.ivBackCheck) {
            resetEspecial = true;
            // Going back removes the cached rows of the current top so a later drill-down
            // downloads them again, then pops the stack and shows the new top from the local cache
            // without a network call. With only the root on the stack, nothing is removed.
            if (listasPtn.size() > 1) {
                // Only the first level row stored for the current top is deleted, while all of its
                // data rows are deleted below.
                ebsNivelesPOJOList = ebsNivelesDAO.obtieneNivel(listasPtn.get(listasPtn.size() - 1));
                if (ebsNivelesPOJOList.size() > 0) {
                    ebsNivelesDAO.borrarLista(ebsNivelesPOJOList.get(0));
                }
                ebsDatosPOJOS = ebsDatosDAO.obtieneNivel(listasPtn.get(listasPtn.size() - 1));
                for (EbsDatosPOJO ebsd : ebsDatosPOJOS) {
                    ebsDatosDAO.borrarLista(ebsd);
                }
                listasPtn.remove(listasPtn.size() - 1);
                // The new top is shown from the local tables with reset true. activaSwipe is false
                // while drilled in, so it normally arrives as nivel false.
                cargarLista(listasPtn.get(listasPtn.size() - 1), btnActivo, true, false, activaSwipe);
            }
        } else if (v.getId() == R.id.back_id) {
            resetEspecial = false;
            // The download is stopped before finishing so its task does not post more UI work to a
            // closing screen.
            cancelarHilo();
            Seguimiento.this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        } else if (v.getId() == R.id.tdaSub) {
            resetEspecial = false;
            // Same toggle as KSK for TDA.
            if (btnSel.equalsIgnoreCase("TDA")) {
                btnTda.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tda_solo_sep, null));
                btnSel = "";
                btnActivo = false;
            } else {
                btnTda.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tda_selec, null));
                btnSel = "TDA";
                btnActivo = true;
            }
            btnMpdv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mpdv_solo_sep, null));
            btnKsk.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ksk_solo_sep, null));

            if (btnSel.isEmpty()) {
                descargaDatos(userDataDirectores.getString("PTN", ""), listaFormatos.get(posicionFormato), "", "", false, true, false);
            } else {
                descargaDatos(userDataDirectores.getString("PTN", ""), btnSel, "", "", false, true, false);
            }

        }
        // Only the back arrow sets resetEspecial. The reset banner and swiping come back only once
        // the pop has left the root as the only entry.
        if (listasPtn.size() == 1) {
            if (resetEspecial) {
                cambioImagen(true, true, false);
                activaSwipe = true;
            }
        }
    }

    /**
     * ptnIdPdv is both the level requested and the key used to read it back from the local tables.
     * A non-empty btnSel is sent in place of formato. inicio true keeps the stack unchanged, and
     * solo is passed to Conexion and to cambioImagen.
     */
    private void descargaDatos(final String ptnIdPdv, final String formato, final String btnSel, final String usuarioAnt, final boolean nivelPdv, final boolean inicio, final boolean solo) {
        // Each call makes a new executor and stores it in the field, so cancelarHilo reaches only
        // the latest one; each task checks and shuts down its own executor.
        final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
        // A new download replaces the field without stopping a download still running from an
        // earlier call.
        backgroundExecutor = executor;
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The connection is built on the background thread, before the loading views are
                // posted.
                final Conexion conexion = new Conexion(Seguimiento.this);
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Content is hidden and the progress bar shown until the final runnable
                        // below restores them.
                        rlListView.setVisibility(View.GONE);
                        rlGrafCheck.setVisibility(View.GONE);
                        rlContBtn.setVisibility(View.GONE);
                        pbCheck.setVisibility(View.VISIBLE);
                        tvPorcentajeRuta.setVisibility(View.GONE);
                        ivMapaSegui.setVisibility(View.GONE);
                        tvTitulo.setVisibility(View.GONE);
                        ivFormatoCheck.setVisibility(View.GONE);
                    }
                });

                String respuesta = "";
                // If the executor was shut down before this point, the request is skipped and
                // "fin" is used as the response.
                if (!executor.isShutdown()) {
                    if (btnSel.isEmpty()) {
                        respuesta = conexion.descargaSeguimiento(userDataDirectores.getString("NUMCIA", ""), usuarioAnt, ptnIdPdv, formato, nivelPdv, solo);
                    } else {
                        respuesta = conexion.descargaSeguimiento(userDataDirectores.getString("NUMCIA", ""), usuarioAnt, ptnIdPdv, btnSel, nivelPdv, solo);
                    }
                } else {
                    respuesta = "fin";
                }
                Log.d("MensajeSeguimiento", "Seguimiento " + respuesta);
                // Only an "OK" response reads the local tables. Any other response goes straight
                // to restoring the views, so the previous rows stay on screen.
                if (respuesta.equalsIgnoreCase("OK")) {
                    if (!inicio) {
                        // The push happens on this thread before cargarLista, so cargarLista's
                        // main-thread runnable already sees the new depth when it picks the list
                        // or gauge layout.
                        listasPtn.add(ptnIdPdv);
                    }
                    // The niveles rows for the requested id are read back from the local table.
                    ebsNivelesPOJOList = ebsNivelesDAO.obtieneNivel(ptnIdPdv);
                    Log.d("MensajeSeguimiento", "total " + ebsNivelesPOJOList.size());
                    if (ebsNivelesPOJOList.size() > 0) {
                        try {
                            // Parsing the first level's percentage and rounding it gives the gauge
                            // value. For example, "87.6" becomes 88.
                            progreso = (int) Math.round(Double.parseDouble(ebsNivelesPOJOList.get(0).getPorcentaje()));
                            Log.d("MensajeProgreso", "Progreso " + progreso);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The rows are keyed by the level's name. The btnSel parameter is empty on
                        // every call made in this class, so botonSep is false, and inicio decides
                        // gauge mode.
                        cargarLista(ebsNivelesPOJOList.get(0).getNombre(), !btnSel.isEmpty(), false, nivelPdv, inicio);
                    }

                    // The gauge and banner are updated only when the download succeeded.
                    mExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            cargarSpeed();
                            cambioImagen(false, inicio, solo);
                        }
                    });

                }

                // This runs after every attempt, successful or not. Because mExecutor runs tasks
                // on the main thread in order, it follows the loading runnable posted above.
                mExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        rlListView.setVisibility(View.VISIBLE);
                        rlGrafCheck.setVisibility(View.VISIBLE);
                        rlContBtn.setVisibility(View.VISIBLE);
                        pbCheck.setVisibility(View.GONE);
                        tvTitulo.setVisibility(View.VISIBLE);
                        ivFormatoCheck.setVisibility(View.VISIBLE);
                        // A drill-down that did not add a level leaves the stack at the root, where
                        // swiping stays available.
                        if (!inicio && listasPtn.size() == 1) {
                            activaSwipe = true;
                        }
                        // Shutting down here lets cancelarHilo see the executor as terminated and
                        // skip it.
                        executor.shutdown();
                    }
                });
            }
        });
    }

    /**
     * Stops the latest download at once and clears mExecutor. Both callers finish the activity
     * right after, so no further UI updates are posted.
     */
    public void cancelarHilo() {
        if (backgroundExecutor != null) {
            Log.d("MensajeHilo", "Hilo " + backgroundExecutor.isTerminated());
            if (!backgroundExecutor.isTerminated()) {
                backgroundExecutor.shutdownNow();
                mExecutor = null;
            }
        }
    }

    /**
     * Fills the column headers and the title. The route text uses the raw percentage string, so
     * "87.5" shows as "87.5% CUMPLIMIENTO DE RUTA" while the gauge shows 88.
     */
    private void textoTextView(EbsNivelesPOJO ebsNivelesPOJO, String txtNombre, String txtdato, String txtHora) {
        Log.d("MensajeMedio", txtHora);
        tvNombreCheck.setText(txtNombre);
        tvDatoCheck.setText(txtdato);
        tvChecHora.setText(txtHora);
        tvTitulo.setText(ebsNivelesPOJO.getNombre());
        tvPorcentajeRuta.setText(ebsNivelesPOJO.getPorcentaje() + "% CUMPLIMIENTO DE RUTA");
    }

    /**
     * Picks the banner for the current format. reset restores the full banner with its default
     * buttons. Otherwise solo chooses the single-format image, and principal false hides the
     * filter buttons that are not selected.
     */
    private void cambioImagen(boolean reset, boolean principal, boolean solo) {
        if (listaFormatos.get(posicionFormato).equalsIgnoreCase("COR")) {
            if (reset) {
                ivFormatoCheck.setImageResource(R.drawable.directores_cor);
                llContBotonesCor.setVisibility(View.VISIBLE);
                btnTda.setVisibility(View.VISIBLE);
                btnMpdv.setVisibility(View.GONE);
                btnKsk.setVisibility(View.VISIBLE);
            } else {
                // The banner and the button row are both driven by solo. solo is true only for
                // loads started by tapping a row.
                if (solo) {
                    ivFormatoCheck.setImageResource(R.drawable.cor_solo);
                } else {
                    ivFormatoCheck.setImageResource(R.drawable.directores_cor);
                }
                if (solo) {
                    // When drilled in with a filter active, only the selected button stays
                    // visible. With no filter, the whole row of filter buttons is hidden.
                    if (!btnSel.isEmpty()) {
                        llContBotonesCor.setVisibility(View.VISIBLE);
                        if (btnSel.equalsIgnoreCase("TDA")) {
                            if (!principal) {
                                btnMpdv.setVisibility(View.GONE);
                                btnKsk.setVisibility(View.GONE);
                            }
                        } else if (btnSel.equalsIgnoreCase("MPDV")) {
                            if (!principal) {
                                btnTda.setVisibility(View.GONE);
                                btnKsk.setVisibility(View.GONE);
                            }
                        } else if (btnSel.equalsIgnoreCase("KSK")) {
                            if (!principal) {
                                btnTda.setVisibility(View.GONE);
                                btnMpdv.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        llContBotonesCor.setVisibility(View.GONE);
                    }
                } else {
                    // A non-drill load shows TDA and KSK and hides MPDV.
                    llContBotonesCor.setVisibility(View.VISIBLE);
                    btnTda.setVisibility(View.VISIBLE);
                    btnMpdv.setVisibility(View.GONE);
                    btnKsk.setVisibility(View.VISIBLE);
                }
            }
        } else if (listaFormatos.get(posicionFormato).equalsIgnoreCase("BBR")) {
            llContBotonesCor.setVisibility(View.GONE);
            if (reset) {
                ivFormatoCheck.setImageResource(R.drawable.directores_bbr);
                btnTda.setVisibility(View.VISIBLE);
                btnMpdv.setVisibility(View.GONE);
                btnKsk.setVisibility(View.VISIBLE);
            } else {
                if (solo) {
                    ivFormatoCheck.setImageResource(R.drawable.bbr_solo);
                } else {
                    ivFormatoCheck.setImageResource(R.drawable.directores_bbr);
                }
            }
        } else if (listaFormatos.get(posicionFormato).equalsIgnoreCase("ED")) {
            llContBotonesCor.setVisibility(View.GONE);
            if (reset) {
                ivFormatoCheck.setImageResource(R.drawable.directores_dist);
                btnTda.setVisibility(View.GONE);
                btnMpdv.setVisibility(View.GONE);
                btnKsk.setVisibility(View.GONE);
            } else {
                if (solo) {
                    ivFormatoCheck.setImageResource(R.drawable.directores_dist_solo);
                } else {
                    ivFormatoCheck.setImageResource(R.drawable.directores_dist);
                }
            }

        } else if (listaFormatos.get(posicionFormato).equalsIgnoreCase("GLOBAL")) {
            llContBotonesCor.setVisibility(View.GONE);
            if (reset) {
                ivFormatoCheck.setImageResource(R.drawable.directores_total);
                llContBotonesCor.setVisibility(View.GONE);
                btnTda.setVisibility(View.VISIBLE);
                btnMpdv.setVisibility(View.GONE);
                btnKsk.setVisibility(View.VISIBLE);
            } else {
                if (solo) {
                    ivFormatoCheck.setImageResource(R.drawable.global_solo);
                } else {
                    ivFormatoCheck.setImageResource(R.drawable.directores_total);
                }
            }
        }
    }

    private void cargarSpeed() {
        rlContSpeed.setVisibility(View.VISIBLE);
        speedometer.speedTo(progreso);
    }

    /**
     * Reads the rows for ptnUsuario on the calling thread, then posts the list refresh and layout
     * to the main thread. In gauge mode (nivel) it shows the speedometer. Otherwise it shows the
     * list headers, and historico switches them to dates and checkouts.
     */
    private void cargarLista(final String ptnUsuario, final boolean botonSep, final boolean reset, final boolean historico, final boolean nivel) {

        if (!botonSep) {
            String ftrHoy = listaFormatos.get(posicionFormato);
        }
        // arrayList is the list the adapter holds, so it is cleared and refilled in place rather
        // than replaced, on the main thread right before the adapter is notified.

        if (reset) {
            // On reset the niveles are looked up by id and the data by that level's name. If no
            // level row is found, ebsDatosPOJOS keeps whatever the previous call left.
            ebsNivelesPOJOList = ebsNivelesDAO.obtieneNivel(ptnUsuario);
            if (ebsNivelesPOJOList.size() > 0) {
                ebsDatosPOJOS = ebsDatosDAO.obtieneNivel(ebsNivelesPOJOList.get(0).getNombre());
            }
        } else {
            // Without reset, ptnUsuario is already the level name passed by descargaDatos, and
            // both tables are read by it.
            ebsNivelesPOJOList = ebsNivelesDAO.obtieneDatos(ptnUsuario);
            ebsDatosPOJOS = ebsDatosDAO.obtieneNivel(ptnUsuario);
        }

        if (ebsDatosPOJOS.size() > 0) {
            // Captures the rows now, so a later call that reassigns ebsDatosPOJOS before this
            // runnable runs cannot change the rows shown. The labels below still read the fields
            // at run time.
            final List<EbsDatosPOJO> filas = ebsDatosPOJOS;
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    arrayList.clear();
                    arrayList.addAll(filas);
                    adaptadorSeguimiento.notifyDataSetChanged();
                    Log.d("MensajeTamaño", "Tamaño " + ebsNivelesPOJOList.size());
                    if (ebsNivelesPOJOList.size() > 0) {
                        // Gauge mode is used for root and format loads, and for any screen where
                        // the stack holds only the root.
                        if (nivel) {
                            // As in descargaDatos, a non-numeric percentage is logged and
                            // progreso keeps its previous value.
                            try {
                                progreso = (int) Math.round(Double.parseDouble(ebsNivelesPOJOList.get(0).getPorcentaje()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cargarSpeed();
                            speedometer.setVisibility(View.VISIBLE);
                            ivBack.setVisibility(View.GONE);
                            tvChecHora.setVisibility(View.GONE);
                            tvPorcentajeRuta.setVisibility(View.GONE);
                            ivMapaSegui.setVisibility(View.GONE);
                        } else {
                            Log.d("MensajeTamañoLista", "Lista " + listasPtn.size());
                            // With fewer than two entries the screen is at the root, so the gauge
                            // is shown even when nivel is false.
                            if (listasPtn.size() < 2) {
                                try {
                                    progreso = (int) Math.round(Double.parseDouble(ebsNivelesPOJOList.get(0).getPorcentaje()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                cargarSpeed();
                                speedometer.setVisibility(View.VISIBLE);
                                ivBack.setVisibility(View.GONE);
                                tvChecHora.setVisibility(View.GONE);
                                tvPorcentajeRuta.setVisibility(View.GONE);
                                ivMapaSegui.setVisibility(View.GONE);
                            } else {
                                // Drilled in: the list headers and the back arrow replace the
                                // gauge.
                                speedometer.setVisibility(View.GONE);
                                ivBack.setVisibility(View.VISIBLE);
                                tvChecHora.setVisibility(View.VISIBLE);
                                Log.d("MensajeNivelPDv", "Nivel " + historico);
                                // A point-of-sale history hides the route percentage and the map
                                // button, because the rows are dated visits.
                                if (historico) {
                                    tvPorcentajeRuta.setVisibility(View.GONE);
                                    ivMapaSegui.setVisibility(View.GONE);
                                } else {
                                    tvPorcentajeRuta.setVisibility(View.VISIBLE);
                                    ivMapaSegui.setVisibility(View.VISIBLE);
                                }
                            }

                        }
                        String sTextoNom = "";
                        String sTexto = "";
                        String sHora = "";
                        // In gauge mode the first data row's nivelnombre labels the name column,
                        // and the value column shows route percentage.
                        if (nivel) {
                            sTextoNom = ebsDatosPOJOS.get(0).getNivelnombre();
                            sTexto = "%RUTA";
                        } else {
                            Log.d("MensajeInicio", "Entro " + historico);
                            // History rows are headed FECHA, CHECKOUT and CHECKIN.
                            if (historico) {
                                sTexto = "CHECKOUT";
                                sTextoNom = "FECHA";
                            } else {
                                Log.d("MensajeInicio", "Entro " + historico);
                                // This overrides the visibility set above: at the root the route
                                // text and the map stay hidden.
                                if (listasPtn.size() == 1) {
                                    tvPorcentajeRuta.setVisibility(View.GONE);
                                    ivMapaSegui.setVisibility(View.GONE);
                                } else {
                                    tvPorcentajeRuta.setVisibility(View.VISIBLE);
                                    ivMapaSegui.setVisibility(View.VISIBLE);
                                }
                                sTextoNom = ebsDatosPOJOS.get(0).getNivelnombre();
                                sTexto = "VISITA MES";


                            }
                            // CHECKIN heads the time column for both history and visit rows, but
                            // never in gauge mode.
                            sHora = "CHECKIN";
                        }
                        // The title and route text come from the first level row.
                        textoTextView(ebsNivelesPOJOList.get(0), sTextoNom, sTexto, sHora);
                    }
                }
            });
        } else {
            // With no data rows, the list is emptied but the title and gauge still come from the
            // level row.
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    arrayList.clear();
                    adaptadorSeguimiento.notifyDataSetChanged();
                    // The level is read again on the main thread, by name, whatever the reset flag
                    // was.
                    ebsNivelesPOJOList = ebsNivelesDAO.obtieneDatos(ptnUsuario);
                    if (ebsNivelesPOJOList.size() > 0) {
                        if (nivel) {
                            try {
                                progreso = (int) Math.round(Double.parseDouble(ebsNivelesPOJOList.get(0).getPorcentaje()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            cargarSpeed();
                            speedometer.setVisibility(View.VISIBLE);
                            ivBack.setVisibility(View.GONE);
                            tvChecHora.setVisibility(View.GONE);
                            tvPorcentajeRuta.setVisibility(View.GONE);
                            ivMapaSegui.setVisibility(View.GONE);
                        } else {
                            speedometer.setVisibility(View.GONE);
                            ivBack.setVisibility(View.VISIBLE);
                            tvChecHora.setVisibility(View.VISIBLE);
                            tvPorcentajeRuta.setVisibility(View.VISIBLE);
                            ivMapaSegui.setVisibility(View.VISIBLE);
                        }
                        String sTextoNom = "";
                        String sTexto = "";
                        String sHora = "";
                        // With no data rows there is no nivelnombre, so the name header stays
                        // empty except in history mode.
                        if (nivel) {
                            sTexto = "%RUTA";
                        } else {
                            if (historico) {
                                sTexto = "CHECKOUT";
                                sTextoNom = "FECHA";
                            } else {
                                sTexto = "VISITA MES";
                            }

                            // Outside gauge mode the route text and the map are hidden again,
                            // which overrides the VISIBLE set just above.
                            tvPorcentajeRuta.setVisibility(View.GONE);
                            ivMapaSegui.setVisibility(View.GONE);
                            sHora = "CHECKIN";
                        }

                        textoTextView(ebsNivelesPOJOList.get(0), sTextoNom, sTexto, sHora);
                    }

                }
            });

        }
    }

    /**
     * The hardware back key leaves the screen at any depth; only the back arrow moves up one
     * level.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The download is stopped first, as the back_id button does, and true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelarHilo();
            Seguimiento.this.finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
