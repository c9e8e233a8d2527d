/*
 * Shows a drill-down tracking screen, a list of levels with a percentage gauge, loaded one ptn at
 * a time from a remote download and read back through two local DAOs. descargaDatos fetches a ptn
 * on a background executor. Then, on the main thread, it pushes that ptn onto the listasPtn stack,
 * reads its level row for the gauge percentage and calls cargarLista to fill the list and header
 * from the stored rows. Tapping a row drills into that row's ptn, the back image pops the top ptn
 * and deletes its stored rows, and a downward swipe wipes everything and reloads the user's own
 * ptn from preferences. Horizontal swipes cycle the COR/BBR/GLOBAL format, and the KSK/MPDV/TDA
 * images toggle a sub-filter that is sent with the next drill-down download.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.OnSwipeTouchListener;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdaptadorSeguimiento;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ebs.EbsDatosDAO;
import actin.mx.com.CPRRetail.dao.ebs.EbsNivelesDAO;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsDatosPOJO;
import actin.mx.com.CPRRetail.pojo.ebsPOJO.EbsNivelesPOJO;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.github.anastr.speedviewlib.Speedometer;
import com.github.anastr.speedviewlib.components.indicators.Indicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Registers itself as the click listener for the three sub-filter images and the back image, and
 * onClick tells them apart by view id.
 */
public class FragmentSeguimiento extends Fragment implements View.OnClickListener {

    //TODO se crean las varianles a utilizar en la clase
    private View view;
    /**
     * Host activity captured in onCreateView; it is the context for the preferences, the adapter,
     * the swipe listener and each Conexion.
     */
    private Activity activity;
    /**
     * Main-thread executor set in onViewCreated. ejecutarEnMain posts through it, and once
     * cancelarHilo sets it to null every later posted UI task is dropped until onViewCreated runs
     * again.
     */
    private Executor mExecutor;
    /**
     * Preferences file holding the user's PTN, which is both the root ptn of the drill-down and
     * the first argument of every download.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private TextView tvTitulo, tvPorcentajeRuta, tvNombreCheck, tvDatoCheck, tvChecHora;
    private ListView lvCheck;
    private LinearLayout llContBotonesCor;
    private AdaptadorSeguimiento adaptadorSeguimiento;
    private ProgressBar pbCheck;
    private RelativeLayout rlGrafCheck, rlListView, rlContBtn, rlContSpeed;
    /**
     * Gauge value in whole percent, rounded from the level row's porcentaje string, so "85.6"
     * becomes 86. When a download finds no level row it keeps its earlier value.
     */
    private int progreso;

    //TODO variables con clasespojo y dao para llevar al día la info a poner en el textview
    private EbsDatosDAO ebsDatosDAO = new EbsDatosDAO();
    /**
     * Level rows, queried by ptn, supply the gauge percentage and the title, while the datos DAO
     * supplies the list rows; both are wiped on first view and on a downward swipe.
     */
    private EbsNivelesDAO ebsNivelesDAO = new EbsNivelesDAO();
    private EbsDatosPOJO ebsDatosPOJO;
    private EbsNivelesPOJO ebsNivelesPOJO;
    /**
     * Shared results of the latest DAO queries, overwritten by each load, back press and posted
     * refresh task.
     */
    private List<EbsNivelesPOJO> ebsNivelesPOJOList;
    private List<EbsDatosPOJO> ebsDatosPOJOS;

    //TODO se declara un sharedpreferences
    private SharedPreferences userDataDirectores;

    //TODO controles de formato
    private ImageView ivFormatoCheck, btnKsk, btnMpdv, btnTda;
    private String perfil;

    /**
     * Index into listaFormatos of the current format; swipes move it with wrap-around, and a
     * downward swipe resets it to 0, which is COR.
     */
    private int posicionFormato = 0;
    /**
     * Filled by llenarFormatos in the order COR, BBR, GLOBAL; the swipe handlers wrap around its
     * size.
     */
    private final List<String> listaFormatos = new ArrayList<>();

    //TODO objetos de tipo speed
    private Speedometer speedometer;
    /**
     * Holds the executor of the most recent descargaDatos call; each download replaces it, so
     * cancelarHilo can stop only the latest one.
     */
    private ScheduledExecutorService backgroundExecutor;

    //TODO listas donde almacenaremos los puntos en el paso por el fragmento
    private List<String> listasPtn = new ArrayList<>();

    //TODO array donde almacenaremos la información de la respuesta de la conexion
    private ArrayList<EbsDatosPOJO> arrayList = new ArrayList<>();

    //TODO declaramos la forma en la que será llamado este fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        activity = getActivity();
        if (activity != null) {
            // Preferences are read only when an activity is attached, and onViewCreated and the
            // swipe reset read PTN from this object.
            userDataDirectores = activity.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        }
        return inflater.inflate(R.layout.fragment_seguimiento, container, false);
    }

    //TODO usamos esta función para cargar los componentes antes de continuar
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        {
            this.view = view;
            // Must be set before any download, since every UI update from the background thread
            // goes through ejecutarEnMain.
            mExecutor = ContextCompat.getMainExecutor(activity);
            // Views must be looked up before llenarFormatos sets the format image and before the
            // download task shows or hides them.
            iniciarViews();
            llenarFormatos();

            //TODO se borran todos los registros antes de hacer la descarga de información
            ebsDatosDAO.borrarTodo();
            ebsNivelesDAO.borrarTodo();

            //TODO usamos la función descargaDatos e iniciamos el checklist con información de COR
            descargaDatos(userDataDirectores.getString("PTN", ""), "COR", "", "", false);
        }

    }

    /**
     * Order matters: index 0 is COR, which matches both the initial COR download and the COR image
     * set below.
     */
    private void llenarFormatos() {

        listaFormatos.add("COR");
        listaFormatos.add("BBR");
        listaFormatos.add("GLOBAL");

        ivFormatoCheck.setImageResource(R.drawable.cor3);
    }

    /**
     * Looks up every view, wires the click, item and swipe listeners and configures the gauge; it
     * must run before descargaDatos or cambioImagen touch these fields.
     */
    private void iniciarViews() {

        ConstraintLayout conte = view.findViewById(R.id.clContePrincipalCheck);
        ivFormatoCheck = view.findViewById(R.id.ivFormatoCheck);
        llContBotonesCor = view.findViewById(R.id.llcontBotonesCor);
        rlContSpeed = view.findViewById(R.id.rlConteneSpeed);

        ImageView ivBackCheck = view.findViewById(R.id.ivBackCheck);
        pbCheck = view.findViewById(R.id.pbCheck);
        rlListView = view.findViewById(R.id.rlListView);
        rlGrafCheck = view.findViewById(R.id.rlGrafCheck);
        rlContBtn = view.findViewById(R.id.rlContBtn);
        lvCheck = view.findViewById(R.id.lvCheck);
        tvTitulo = view.findViewById(R.id.tvTituloNivel);
        tvPorcentajeRuta = view.findViewById(R.id.tvPorcentajeRuta);
        tvNombreCheck = view.findViewById(R.id.tvNombreCheck);
        tvDatoCheck = view.findViewById(R.id.tvDatoCheck);
        tvChecHora = view.findViewById(R.id.tvChecHora);

        btnKsk = view.findViewById(R.id.kskSub);
        btnMpdv = view.findViewById(R.id.mpdvSub);
        btnTda = view.findViewById(R.id.tdaSub);

        btnKsk.setOnClickListener(this);
        btnMpdv.setOnClickListener(this);
        btnTda.setOnClickListener(this);
        ivBackCheck.setOnClickListener(this);

        //TODO instanciamos el adaptadorSeguimiento con la información para rellenar la listview
        adaptadorSeguimiento = new AdaptadorSeguimiento(activity, arrayList);
        // cargarLista refills this same arrayList instance and then calls notifyDataSetChanged on
        // this adapter.
        lvCheck.setAdapter(adaptadorSeguimiento);

        //TODO usamos un speed personalizado para determinar el retorno de los puntos
        speedometer = view.findViewById(R.id.speedometer);
        speedometer.setIndicator(Indicator.Indicators.LineIndicator);
        speedometer.setWithTremble(false);
        // A 180 to 360 degree sweep draws a half-circle gauge. With low at 80 and medium at 90
        // percent, a value of 75 falls in the red section, 86 in yellow and 95 in green.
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
                // Rows named FECHA cannot be drilled into. Any other row downloads its own ptn
                // with the current format and sub-filter, and a PDV row sets nivelPdv so the next
                // header shows check-list columns.
                if (!arrayList.get(position).getNivelnombre().equalsIgnoreCase("FECHA")) {
                    boolean nivelPdv = arrayList.get(position).getNivelnombre().equalsIgnoreCase("PDV");
                    descargaDatos(arrayList.get(position).getPtn(), listaFormatos.get(posicionFormato), btnSel, listasPtn.get(listasPtn.size() - 1), nivelPdv);
                    // Format swipes stay off from the first drill-down until back returns to the
                    // root or a downward swipe resets the screen.
                    activaSwipe = false;
                }
            }
        });

        conte.setOnTouchListener(new OnSwipeTouchListener(activity) {

            public void onSwipeRight() {
                super.onSwipeRight();
                if (activaSwipe && !listasPtn.isEmpty()) {
                    // Wraps left, so index 0 (COR) goes to the last index (GLOBAL).
                    if (posicionFormato == 0) {
                        posicionFormato = listaFormatos.size() - 1;
                    } else {
                        posicionFormato = posicionFormato - 1;
                    }
                    btnSel = "";
                    btnActivo = false;
                    // Redraws the current top ptn from rows already stored, with no new download;
                    // cargarLista looks rows up by ptn only.
                    cargarLista(listasPtn.get(listasPtn.size() - 1), false, false, false);
                }
            }

            public void onSwipeLeft() {
                super.onSwipeLeft();
                if (activaSwipe && !listasPtn.isEmpty()) {
                    btnSel = "";
                    btnActivo = false;

                    // Wraps right, so the last index (GLOBAL) goes back to 0 (COR).
                    if (posicionFormato == listaFormatos.size() - 1) {
                        posicionFormato = 0;
                    } else {
                        posicionFormato = posicionFormato + 1;
                    }
                    cargarLista(listasPtn.get(listasPtn.size() - 1), false, false, false);
                }
            }

            // Full reset: drops all stored rows and the ptn stack, re-enables swipes and starts
            // again from the user's own PTN with COR, as on first view.
            public void onSwipeBottom() {
                super.onSwipeBottom();
                ebsNivelesDAO.borrarTodo();
                ebsDatosDAO.borrarTodo();
                btnSel = "";
                btnActivo = false;
                listasPtn.clear();
                activaSwipe = true;
                posicionFormato = 0;
                descargaDatos(userDataDirectores.getString("PTN", ""), "COR", "", "", false);
                // Runs right away, before the download finishes; a successful download calls
                // cambioImagen(false) again afterwards.
                cambioImagen(false);
            }
        });
    }

    /**
     * True while a sub-filter image is selected; it is passed as the btn argument of cargarLista.
     */
    boolean btnActivo = false;
    /**
     * False while drilled below the root, which blocks horizontal format swipes.
     */
    private boolean activaSwipe = true;

    /**
     * Selected sub-filter: empty, "KSK", "MPDV" or "TDA". When non-empty it replaces the format id
     * in the next drill-down download.
     */
    private String btnSel = "";

    @Override
    public void onClick(View view) {
        {
            // Set only by a back press; it tells cargarLista to recompute the gauge for the ptn
            // that is now on top.
            boolean barrido = false;
            if (view.getId() == R.id.kskSub) {
                // Tapping the already selected image clears the selection, and tapping any other
                // image selects it. Either way the other two images get their unselected drawings,
                // so at most one stays selected.
                if (btnSel.equalsIgnoreCase("KSK")) {
                    btnKsk.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ksk_solo_sep, null));
                    btnSel = "";
                    btnActivo = false;
                } else {
                    btnKsk.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ksk_selec, null));
                    btnSel = "KSK";
                    btnActivo = true;
                }

                btnTda.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tda_solo_sep, null));
                btnMpdv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mpdv_solo_sep, null));

            } else if (view.getId() == R.id.mpdvSub) {

                if (btnSel.equalsIgnoreCase("MPDV")) {
                    btnMpdv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mpdv_solo_sep, null));
                    btnSel = "";
                    btnActivo = false;
                } else {
                    btnMpdv.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.mpdv_selec, null));
                    btnSel = "MPDV";
                    btnActivo = true;
                }

                btnTda.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.tda_solo_sep, null));
                btnKsk.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ksk_solo_sep, null));

            } else if (view.getId() == R.id.ivBackCheck && listasPtn.size() > 1) {

                for (String s : listasPtn) {
                    Log.d("MensajePtn", s);
                }

                // Back acts only with at least two ptns on the stack, so the root is never popped.
                // Before the top ptn is popped, its first level row and all of its data rows are
                // deleted.
                ebsNivelesPOJOList = ebsNivelesDAO.obtieneNivel(listasPtn.get(listasPtn.size() - 1));

                if (ebsNivelesPOJOList.size() > 0) {
                    ebsNivelesDAO.borrarLista(ebsNivelesPOJOList.get(0));
                }

                ebsDatosPOJOS = ebsDatosDAO.obtieneNivel(listasPtn.get(listasPtn.size() - 1));

                for (EbsDatosPOJO ebs : ebsDatosPOJOS) {
                    ebsDatosDAO.borrarLista(ebs);
                }
                listasPtn.remove(listasPtn.size() - 1);
                barrido = true;
            } else if (view.getId() == R.id.tdaSub) {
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
            }

            // Back has reached the root, so the full format image and all sub-filter images return
            // and format swipes are allowed again.
            if (listasPtn.size() == 1 && barrido) {
                cambioImagen(true);
                activaSwipe = true;
            }

            // Runs after every click, sub-filter toggles included, and redraws the top ptn from
            // stored rows; a toggle alone downloads nothing.
            if (!listasPtn.isEmpty()) {
                cargarLista(listasPtn.get(listasPtn.size() - 1), btnActivo, barrido, false);
            }
        }
    }

    /**
     * ptn is the level to fetch; formato, when non-empty, is sent in place of idFormato, and
     * nivelPdv is passed through to cargarLista.
     */
    private void descargaDatos(String ptn, String idFormato, String formato, String ptnBack, boolean nivelPdv) {

        {
            // Each call gets a fresh single-thread executor. The last task it posts to the main
            // thread shuts it down, so isTerminated later tells cancelarHilo whether this download
            // is still in progress.
            final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
            backgroundExecutor = executor;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    String respuesta = "";
                    Conexion conexion = new Conexion(activity);

                    // Hides the content and shows the progress bar. All UI steps go through the
                    // main executor, so they run in the order they are posted.
                    ejecutarEnMain(new Runnable() {
                        @Override
                        public void run() {
                            rlListView.setVisibility(View.GONE);
                            rlGrafCheck.setVisibility(View.GONE);
                            rlContBtn.setVisibility(View.GONE);
                            pbCheck.setVisibility(View.VISIBLE);
                            tvPorcentajeRuta.setVisibility(View.GONE);
                            tvTitulo.setVisibility(View.GONE);
                            ivFormatoCheck.setVisibility(View.GONE);
                        }
                    });

                    // cancelarHilo may shut the executor down before the request starts. Then the
                    // request is skipped and respuesta is "fin", which is not OK, so only the
                    // content is shown again.
                    if (!executor.isShutdown()) {
                        // An empty formato means no sub-button filter, so the format id is sent
                        // instead.
                        if (formato.isEmpty()) {
                            // The first argument is always the signed-in user's PTN from
                            // preferences, and the target ptn goes third.
                            respuesta = conexion.descargaSeguimiento(userDataDirectores.getString("PTN", ""), "", ptn, idFormato, false, false);
                        } else {
                            respuesta = conexion.descargaSeguimiento(userDataDirectores.getString("PTN", ""), "", ptn, formato, false, false);
                        }
                    }else {
                        respuesta = "fin";
                    }

                    // Only an OK answer pushes ptn onto the stack, so a failed download leaves the
                    // current level on top and the previous list on screen.
                    if (respuesta.equalsIgnoreCase("OK")) {
                        ejecutarEnMain(new Runnable() {
                            @Override
                            public void run() {
                                listasPtn.add(ptn);

                                ebsNivelesPOJOList = ebsNivelesDAO.obtieneNivel(ptn);

                                if (ebsNivelesPOJOList.size() > 0) {
                                    // porcentaje is a decimal string, so "85.6" parses to 85.6 and
                                    // rounds to 86. With no level row the list is not reloaded,
                                    // and the gauge below shows the earlier progreso.
                                    progreso = (int) Math.round(Double.parseDouble(ebsNivelesPOJOList.get(0).getPorcentaje()));
                                    Log.d("MensajeProgreso", "Progreso " + progreso);
                                    // btn is true when a sub-filter was sent; optional is false
                                    // because progreso was just set here.
                                    cargarLista(ptn, !formato.isEmpty(), false, nivelPdv);
                                }
                            }
                        });

                        ejecutarEnMain(new Runnable() {
                            @Override
                            public void run() {
                                // Posted after the list task, so the gauge moves to the progreso
                                // computed there.
                                cargarSpeed();
                                cambioImagen(false);
                            }
                        });
                    }

                    // Posted whatever the answer, so the content returns after success or failure,
                    // and shutdown ends this call's executor.
                    ejecutarEnMain(new Runnable() {
                        @Override
                        public void run() {
                            rlListView.setVisibility(View.VISIBLE);
                            rlGrafCheck.setVisibility(View.VISIBLE);
                            rlContBtn.setVisibility(View.VISIBLE);
                            pbCheck.setVisibility(View.GONE);
                            tvPorcentajeRuta.setVisibility(View.VISIBLE);
                            tvTitulo.setVisibility(View.VISIBLE);
                            ivFormatoCheck.setVisibility(View.VISIBLE);
                            executor.shutdown();
                        }
                    });
                }
            });
        }
    }

    //TODO si se para la conexion en el hilo, es necesario cancelarlo como a continuacion
    public void cancelarHilo() {
        // Stops only the latest download executor. shutdownNow interrupts its worker, and nulling
        // mExecutor makes ejecutarEnMain drop every later posted UI task.
        if (backgroundExecutor != null) {
            Log.d("MensajeHilo", "Hilo " + backgroundExecutor.isTerminated());
            if (!backgroundExecutor.isTerminated()) {
                backgroundExecutor.shutdownNow();
                mExecutor = null;
            }
        }
    }

    private void ejecutarEnMain(Runnable tarea) {
        // Reads mExecutor once into a local so the null check and the call see the same value;
        // with a null executor the task is dropped.
        Executor ejecutor = mExecutor;
        if (ejecutor != null) {
            ejecutor.execute(tarea);
        }
    }

    //TODO se llena el textview correspondiente a cada nivel del graficador
    private void textoTextView(EbsNivelesPOJO ebsNivelesPOJO, String nombre, String dato,String hora) {

        // The column headers come from cargarLista, and the title is the level row's nombre.
        tvNombreCheck.setText(nombre);
        tvDatoCheck.setText(dato);
        tvChecHora.setText(hora);
        tvTitulo.setText(ebsNivelesPOJO.getNombre());
    }

    //TODO se usa con el fin de cambiar la imagen dependiendo de algunas acciones
    private void cambioImagen(boolean opcional) {
        // opcional is true only when back has just reached the root, which shows the full format
        // image and all sub-filter images; false shows the single-format image after a download.
        if (listaFormatos.get(posicionFormato).equalsIgnoreCase("COR")) {

            if (opcional) {
                ivFormatoCheck.setImageResource(R.drawable.cor3);
                llContBotonesCor.setVisibility(View.VISIBLE);
                btnTda.setVisibility(View.VISIBLE);
                btnMpdv.setVisibility(View.VISIBLE);
                btnKsk.setVisibility(View.VISIBLE);
            } else {
                ivFormatoCheck.setImageResource(R.drawable.cor_solo);

                // With a sub-filter selected, only its image stays visible; with none selected,
                // the whole COR button row is hidden.
                if (!btnSel.isEmpty()) {
                    if (btnSel.equalsIgnoreCase("TDA")) {
                        btnMpdv.setVisibility(View.GONE);
                        btnKsk.setVisibility(View.GONE);
                    } else if (btnSel.equalsIgnoreCase("MPDV")) {
                        btnTda.setVisibility(View.GONE);
                        btnKsk.setVisibility(View.GONE);
                    } else if (btnSel.equalsIgnoreCase("KSK")) {
                        btnTda.setVisibility(View.GONE);
                        btnMpdv.setVisibility(View.GONE);
                    }
                } else {
                    llContBotonesCor.setVisibility(View.GONE);
                    btnTda.setVisibility(View.VISIBLE);
                    btnMpdv.setVisibility(View.VISIBLE);
                    btnKsk.setVisibility(View.VISIBLE);
                }
            }

        } else if (listaFormatos.get(posicionFormato).equalsIgnoreCase("BBR")) {

            // On return to the root BBR and GLOBAL hide the COR button row; otherwise only the
            // image changes.
            if (opcional) {
                ivFormatoCheck.setImageResource(R.drawable.bbr3);
                llContBotonesCor.setVisibility(View.GONE);
                btnTda.setVisibility(View.VISIBLE);
                btnMpdv.setVisibility(View.VISIBLE);
                btnKsk.setVisibility(View.VISIBLE);
            } else {
                ivFormatoCheck.setImageResource(R.drawable.bbr_solo);
            }
        } else if (listaFormatos.get(posicionFormato).equalsIgnoreCase("GLOBAL")) {
            if (opcional) {
                ivFormatoCheck.setImageResource(R.drawable.global3);

                llContBotonesCor.setVisibility(View.GONE);
                btnTda.setVisibility(View.VISIBLE);
                btnMpdv.setVisibility(View.VISIBLE);
                btnKsk.setVisibility(View.VISIBLE);
            } else {
                ivFormatoCheck.setImageResource(R.drawable.global_solo);
            }
        }
    }

    //TODO cargamos el speed y lo inicializamos con la información genérica que necesitamos
    private void cargarSpeed() {
        // Shows the gauge container and moves the needle to the current progreso, so callers must
        // set progreso first.
        rlContSpeed.setVisibility(View.VISIBLE);
        speedometer.speedTo(progreso);
    }

    /**
     * iNombre is the ptn to show. btn picks the label written to the debug log, either the
     * sub-filter or the format. optional, true only from a back press, makes the posted task
     * recompute the gauge, and nivelPdv picks the check-list header.
     */
    private void cargarLista(String iNombre, boolean btn, boolean optional, boolean nivelPdv) {

        String format = "";

        if (btn) {
            format = btnSel;
        } else {
            format = listaFormatos.get(posicionFormato);
        }
        {

            // Refills the adapter's list in place. Every caller runs on the main thread: clicks,
            // swipes, and the main task posted by descargaDatos.
            arrayList.clear();
            ebsDatosPOJOS = ebsDatosDAO.obtieneNivel(iNombre);

            Log.d("MensajeTamaño", "Para " + iNombre + " -- " + ebsDatosPOJOS.size() + " --- " + format + " --- NA");

            // Only a non-empty result posts the refresh, so the adapter and header update only
            // when rows exist for iNombre.
            if (ebsDatosPOJOS.size() > 0) {
                arrayList.addAll(ebsDatosPOJOS);

                ejecutarEnMain(new Runnable() {
                    @Override
                    public void run() {
                        adaptadorSeguimiento.notifyDataSetChanged();

                        ebsNivelesPOJOList = ebsNivelesDAO.obtieneNivel(iNombre);

                        if (ebsNivelesPOJOList.size() > 0) {
                            if (optional) {
                                progreso = (int) Math.round(Double.parseDouble(ebsNivelesPOJOList.get(0).getPorcentaje()));
                                cargarSpeed();
                            }

                            Log.d("MensajeSeguimiento", ebsDatosPOJOS.get(0).getNivelnombre() + " -- " + nivelPdv);

                            String nomb = "";
                            String valor = "";
                            String hora = "";

                            // Header choice: a PDV level shows visit-month and check-in columns,
                            // rows reached from a PDV row show check-list and hour columns, and
                            // any other level hides the hour column and shows the route
                            // percentage.
                            if (ebsDatosPOJOS.get(0).getNivelnombre().equalsIgnoreCase("PDV")) {
                                tvChecHora.setVisibility(View.VISIBLE);
                                nomb = ebsDatosPOJOS.get(0).getNivelnombre();
                                valor = "VISITA MES";
                                hora = "CHECKIN";
                            }else if (nivelPdv) {
                                tvChecHora.setVisibility(View.VISIBLE);
                                nomb = ebsDatosPOJOS.get(0).getNivelnombre();
                                valor = "CHECK LIST";
                                hora = "HORA";
                            } else {
                                tvChecHora.setVisibility(View.GONE);
                                nomb = ebsDatosPOJOS.get(0).getNivelnombre();
                                // hora stays empty here because its column is hidden.
                                valor = "%RUTA";
                            }

                            textoTextView(ebsNivelesPOJOList.get(0), nomb, valor, hora);
                        }
                    }
                });
            }
        }
    }
}
