/*
 * Shows a drill-down of check-in figures: a 0–100 gauge, two count labels, a ListView of child
 * rows and a grouped bar chart. AnadiendoPuntos fetches one level through Conexion and fills the
 * gauge, labels and rows. AnadiendoAperturas fetches per-row chart data and installs swipes that
 * cycle the format list. Row taps reach seleccionNivel with bandera "f", which pushes onto the
 * lista history; the back button passes "v", which pops it and reloads the parent. Filter flags,
 * FormatoActual, nivelsel and the ptn fields are shared state that selects each load's Conexion
 * call and labels.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.OnSwipeTouchListener;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorCheck;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.adapter.GraficasAdapterN;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.VisorFotoDAO;
import actin.mx.com.CPRRetail.pojo.GraficasPOJON;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anastr.speedviewlib.Speedometer;
import com.github.anastr.speedviewlib.components.indicators.Indicator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Must be hosted by VisorMapa, because the imgBack handler casts getActivity() to it. All settings
 * come from the MyPrefs shared preferences, which onCreateView opens before onViewCreated reads
 * them.
 */
public class FragmentNiveles extends Fragment {

    /**
     * cia (pref NUMCIA) is passed to every Conexion request. ptn (pref PTN) is the starting level;
     * swipes always reload it, not ptnAct. ptnNiv1 to ptnNiv3 are assigned only when a back load
     * fails, chosen by nivelDire.
     */
    private String cia, ptn, ptnNiv1, ptnNiv2, ptnNiv3;
    private Speedometer speedometer;
    private View view;
    private ImageView backButton, visorViewer, ivwFormato, tdaSolo, mpdvSolo, kskSolo;
    private VisorFotos visorFotos;
    private TextView titulo, nivel, punSin, totalPun, tipo1, tipo2, tituloN;
    private LinearLayout llyDatos;
    /**
     * When this holds "director", swipes re-chart and row taps use the director branch. A row tap
     * that navigates clears it, and some back paths and seleccionNivel restore it.
     */
    private String nivelsel = "";
    /**
     * Index into Formatos, kept within 0 to Formatos.size()-1 by the swipe handlers, which wrap at
     * both ends. The code at this index is sent to Conexion unless a TDA, MPDV or KSK filter
     * replaces it.
     */
    private int FormatoActual;
    /**
     * Filled in onViewCreated in the order COR, BBR, ED, GLOBAL. Swipes step through that order,
     * and several branches compare the current entry with equalsIgnoreCase.
     */
    private List<String> Formatos = new ArrayList<String>();
    private int colors[] = {0xff888888, 0xff00ffff, 0xff0000ff};
    /**
     * ptnAnt is the level of the most recent load request and is used by the photo viewer.
     * ptnAntGuardad is the request before it and is the target the back button passes. regiones
     * (pref REGIONES) is matched with contains against row names, and an empty value matches every
     * row. operadorNivel is the title from the first successful load.
     */
    private String ptnAnt = "", ptnAntGuardad = "", regiones, operadorNivel;
    private ListView listaGrafica;
    private GraficasAdapterN adapter;
    /**
     * One Conexion created in onViewCreated and reused by every AnadiendoPuntos. VisorFotos
     * creates it only if it is still null.
     */
    private Conexion con;
    /**
     * This field is shared by every AnadiendoPuntos run, so two tasks in flight can overwrite
     * each other's response.
     */
    private String result = "FALLO_CONEXION";
    /**
     * Set to the starting ptn right away, so filter taps made before the first load finishes still
     * target the start level. After that, only a successful load replaces it.
     */
    private String ptnAct = "";
    /**
     * Every request formats the current date as day/month/year into requiredDate, just before
     * calling Conexion.
     */
    private SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Rows of the ListView. onPostExecute refills this list on the UI thread from the rows that
     * doInBackground parsed, and the item-click handler indexes into it by position.
     */
    private ArrayList<GraficasPOJON> arrayList = new ArrayList<>();
    /**
     * Bar chart filled by AnadiendoAperturas and by the swipe handlers. onViewCreated and every
     * seleccionNivel branch set it to GONE, and its isShown() result decides the back button.
     */
    private BarChart graficab;
    /**
     * Created in onViewCreated on the main thread, so the timer steps it posts run on the UI
     * thread.
     */
    private Handler mHandler;
    /**
     * Counting runnable built by setTimer. It stays non-null after onStop, so only onPostExecute,
     * which nulls it first, can start a new count.
     */
    private Runnable mTimer;
    /**
     * Target of the count: the gauge value rounded to an int by onPostExecute. Failed loads, and a
     * successful AnadiendoAperturas, set it to 0.
     */
    private int progreso;
    private double progresoMostrar;
    /**
     * Steps taken so far by the timer. onPostExecute resets it to 0 before each new count.
     */
    protected int progress;
    /**
     * Depth counter changed only on the failure path of AnadiendoPuntos: a back request ("n") adds
     * one, except that at 4 it adds two; any other request subtracts one.
     */
    private int nivelDire = 0;
    /**
     * History stack of requested levels. Every non-back load pushes its ptn, and a back load reads
     * the second-to-last entry and removes the last.
     */
    private ArrayList<String> lista = new ArrayList<>();
    /**
     * At most one flag is true: each filter button sets its own flag and clears the other two, and
     * a swipe to COR clears all three.
     */
    private boolean tdaSelecc = false, mpdvSelecc = false, kskSelecc = false;
    private static final String MyPREFERENCES = "MyPrefs";
    private SharedPreferences sharedPref;
    private String requiredDate;
    private VisorFotoDAO visorFotoDAO;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_nivel, container, false);
        // Opened here, before onViewCreated, which reads PTN, NUMCIA and REGIONES from these
        // preferences right away.
        sharedPref = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        this.view = view;

        return view;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Hands the options-menu callbacks to this fragment.
        setHasOptionsMenu(true);
        Formatos.add("COR");
        Formatos.add("BBR");
        Formatos.add("ED");
        Formatos.add("GLOBAL");
        // Start on COR, matching the cor icon set on ivwFormato below.
        FormatoActual = 0;
        speedometer = view.findViewById(R.id.speedometer);
        speedometer.setIndicator(Indicator.Indicators.NeedleIndicator);
        // The dial covers 0 to 100 over a half circle, from 180 to 360 degrees. The colour bands
        // end at 80% and 90% of that range, so 75 reads red, 85 yellow and 95 green.
        speedometer.setMinMaxSpeed(0f, 100f);
        speedometer.setWithTremble(false);
        speedometer.setStartDegree(180);
        speedometer.setEndDegree(360);
        speedometer.setLowSpeedPercent(80);
        speedometer.setMediumSpeedPercent(90);
        speedometer.setTicks(0f, 10f, 20f, 30f, 40f, 50f, 60f, 70f, 80f, 90f, 100f);
        speedometer.setTextColor(Color.BLACK);
        speedometer.setLowSpeedColor(Color.RED);
        speedometer.setMediumSpeedColor(Color.YELLOW);
        speedometer.setHighSpeedColor(Color.GREEN);
        speedometer.setUnit("%");
        speedometer.setUnitTextColor(Color.BLACK);
        speedometer.setSpeedTextColor(Color.BLACK);
        // The bar chart uses the layout id named progressbar.
        graficab = view.findViewById(R.id.progressbar);
        tituloN = view.findViewById(R.id.tvwTitulo);
        tituloN.setTextColor(getResources().getColor(R.color.blanco));
        tituloN.setText("Check In");
        tituloN.setTextSize(19f);
        titulo = view.findViewById(R.id.titulo);
        titulo.setTextColor(getResources().getColor(R.color.negro));
        nivel = view.findViewById(R.id.nivel);
        nivel.setTextColor(getResources().getColor(R.color.negro));
        listaGrafica = view.findViewById(R.id.listaApert);
        totalPun = view.findViewById(R.id.totalPu);
        totalPun.setTextColor(getResources().getColor(R.color.negro));
        punSin = view.findViewById(R.id.punSin);
        punSin.setTextColor(getResources().getColor(R.color.negro));
        tipo1 = view.findViewById(R.id.titu1);
        tipo2 = view.findViewById(R.id.titu2);
        backButton = view.findViewById(R.id.idBack);
        visorViewer = view.findViewById(R.id.visorCheck);
        llyDatos = view.findViewById(R.id.llyDatos);
        ivwFormato = view.findViewById(R.id.ivwFormato);
        ivwFormato.setImageResource(R.drawable.cor);
        tdaSolo = view.findViewById(R.id.tdaSub);
        mpdvSolo = view.findViewById(R.id.mpdvSub);
        kskSolo = view.findViewById(R.id.kskSub);
        ImageView imgBack = view.findViewById(R.id.back_id);

        // A missing preference gives an empty string, and an empty REGIONES lets every row through
        // the region checks.
        ptn = sharedPref.getString("PTN", "");
        cia = sharedPref.getString("NUMCIA", "");
        regiones = sharedPref.getString("REGIONES", "");
        mHandler = new Handler();
        con = new Conexion(getActivity());
        // tipo1 starts as NACIONAL, and while it holds that text onPostExecute keeps the back
        // button hidden. Later loads overwrite it with the level label, and the handlers branch on
        // that label.
        tipo1.setText("NACIONAL");
        tipo2.setText("%APERTURA");
        speedometer.setVisibility(View.VISIBLE);
        graficab.setVisibility(View.GONE);
        Legend legenda = graficab.getLegend();
        legenda.setEnabled(false);
        speedometer.setVisibility(View.VISIBLE);
        graficab.setVisibility(View.GONE);
        // First load. primer=true makes onPostExecute store the title in operadorNivel. Empty tipo
        // and sum select the graficasNivel request, and bandera "f" pushes ptn onto lista.
        new AnadiendoPuntos(getActivity(), true, false, "").execute(ptn, "", "", "f");
        ptnAct = ptn;
        // Runs after the level load because AsyncTask executes tasks one after another by default.
        // Its onPostExecute installs the swipe listener only if the chart request succeeds.
        new AnadiendoAperturas(getActivity()).execute();
        // Set right after the tasks are started, so swipe handling is on from the first screen.
        // Swipes still need AnadiendoAperturas to have installed the listener.
        nivelsel = "director";

        // Row taps drill into the tapped row's level. In director mode with the title GENERAL,
        // only rows whose name is in regiones (or any row if regiones is empty) navigate. Every
        // navigating tap clears nivelsel, which turns swipes off until a back path restores it.
        listaGrafica.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position indexes arrayList directly because the adapter was built over that
                    // same list.
                    Log.d("MensajePTN", "Ptn " + nivelsel + " - " + arrayList.get(position).getPtn());
                    if (nivelsel.equalsIgnoreCase("director")) {
                        if (titulo.getText().toString().equalsIgnoreCase("GENERAL")) {
                            if (regiones.contains(arrayList.get(position).getNombre()) || regiones.equalsIgnoreCase("")) {
                                // Rejects non-numeric PTN values before navigating
                                Double.parseDouble(arrayList.get(position).getPtn());
                                // Sum "s" marks a forward step: on failure doInBackground
                                // subtracts one from nivelDire, and bandera "f" pushes this ptn
                                // onto lista.
                                seleccionNivel(arrayList.get(position).getPtn(), "s", "f");
                                // In COR the icon switches to the solo variant and only the
                                // selected filter button stays visible; for example, with
                                // tdaSelecc true, mpdvSolo and kskSolo are hidden. With no filter
                                // selected, all three are hidden.
                                if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                    ivwFormato.setImageResource(R.drawable.cor_solo);
                                    if (tdaSelecc) {
                                        mpdvSolo.setVisibility(View.GONE);
                                        kskSolo.setVisibility(View.GONE);
                                    } else if (kskSelecc) {
                                        tdaSolo.setVisibility(View.GONE);
                                        mpdvSolo.setVisibility(View.GONE);
                                    } else if (mpdvSelecc) {
                                        tdaSolo.setVisibility(View.GONE);
                                        kskSolo.setVisibility(View.GONE);
                                    } else {
                                        tdaSolo.setVisibility(View.GONE);
                                        kskSolo.setVisibility(View.GONE);
                                        mpdvSolo.setVisibility(View.GONE);
                                    }
                                } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                    ivwFormato.setImageResource(R.drawable.bbr_solo);
                                } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                    ivwFormato.setImageResource(R.drawable.ed_solo);
                                } else {
                                    ivwFormato.setImageResource(R.drawable.global_solo);
                                }
                                nivelsel = "";
                            }
                        } else {
                            Double.parseDouble(arrayList.get(position).getPtn());
                            seleccionNivel(arrayList.get(position).getPtn(), "s", "f");
                            if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                ivwFormato.setImageResource(R.drawable.cor_solo);
                                if (tdaSelecc) {
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                } else if (kskSelecc) {
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                } else if (mpdvSelecc) {
                                    tdaSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                } else {
                                    tdaSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                }
                            } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                ivwFormato.setImageResource(R.drawable.bbr_solo);
                            } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                ivwFormato.setImageResource(R.drawable.ed_solo);
                            } else {
                                ivwFormato.setImageResource(R.drawable.global_solo);
                            }
                            nivelsel = "";
                        }
                    } else {
                        // Outside director mode the filter flags are checked before the format.
                        // Any selected filter therefore shows the cor_solo icon and hides the
                        // other two buttons.
                        Double.parseDouble(arrayList.get(position).getPtn());
                        seleccionNivel(arrayList.get(position).getPtn(), "s", "f");
                        if (tdaSelecc) {
                            ivwFormato.setImageResource(R.drawable.cor_solo);
                            mpdvSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.GONE);
                        } else if (kskSelecc) {
                            ivwFormato.setImageResource(R.drawable.cor_solo);
                            tdaSolo.setVisibility(View.GONE);
                            mpdvSolo.setVisibility(View.GONE);
                        } else if (mpdvSelecc) {
                            ivwFormato.setImageResource(R.drawable.cor_solo);
                            tdaSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.GONE);
                        } else {
                            // With no filter selected, COR hides all three filter buttons and the
                            // other formats show their solo icon.
                            if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                ivwFormato.setImageResource(R.drawable.cor_solo);
                                tdaSolo.setVisibility(View.GONE);
                                mpdvSolo.setVisibility(View.GONE);
                                kskSolo.setVisibility(View.GONE);
                            } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                ivwFormato.setImageResource(R.drawable.bbr_solo);
                            } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                ivwFormato.setImageResource(R.drawable.ed_solo);
                            } else {
                                ivwFormato.setImageResource(R.drawable.global_solo);
                            }
                        }
                        nivelsel = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Leaves through the host activity. The cast requires a VisorMapa host and throws
        // ClassCastException for any other activity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisorMapa) getActivity()).salida();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // seleccionNivel runs first and only starts a background task. tipo1 still holds
                // the current level's label when the branches below compare it, and onPostExecute
                // overwrites it later.
                Log.d("MensajeNivel", "Regreso1 " + ptnAntGuardad + " , " + tipo1.getText().toString() + " - " + sharedPref.getString("CODASIS", ""));
                // The ptn passed here becomes ptnAnt, but with bandera "v" doInBackground queries
                // the second-to-last lista entry instead. With lista [A, B, C] it loads B and
                // leaves [A, B].
                seleccionNivel(ptnAntGuardad, "n", "v");
                // The labels compared here are the ones onPostExecute derives from the level name.
                // For example, DIRECTOR EJECUTIVO is shown as VPGM.
                if (tipo1.getText().toString().equalsIgnoreCase("VPGM")) {
                    // Returning from VPGM restores the full format icons only when the CODASIS
                    // preference is ED or VP. seleccionNivel has already set nivelsel to
                    // "director" for this label.
                    if (sharedPref.getString("CODASIS", "").equalsIgnoreCase("ED") || sharedPref.getString("CODASIS", "").equalsIgnoreCase("VP")) {
                        if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                            ivwFormato.setImageResource(R.drawable.cor);
                            tdaSolo.setVisibility(View.VISIBLE);
                            mpdvSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.VISIBLE);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                            ivwFormato.setImageResource(R.drawable.bbr);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                            ivwFormato.setImageResource(R.drawable.ed);
                        } else {
                            ivwFormato.setImageResource(R.drawable.global);
                        }
                    }
                } else if (tipo1.getText().toString().equalsIgnoreCase("GERENTE DE VENTAS REGIONAL")) {
                    // operadorNivel is assigned only by a successful first load. When the user's
                    // OPE preference appears in that title, director mode and the full icon come
                    // back.
                    if (operadorNivel.contains(sharedPref.getString("OPE", ""))) {
                        nivelsel = "director";
                        if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                            ivwFormato.setImageResource(R.drawable.cor);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                            ivwFormato.setImageResource(R.drawable.bbr);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                            ivwFormato.setImageResource(R.drawable.ed);
                        } else {
                            ivwFormato.setImageResource(R.drawable.global);
                        }
                    }
                } else if (tipo1.getText().toString().equalsIgnoreCase("COORDINADOR DE VENTAS REGIONAL")) {
                    // Director mode returns here only for users whose CODASISVERDAD preference is
                    // DIRECT.
                    if (sharedPref.getString("CODASISVERDAD", "").equalsIgnoreCase("DIRECT")) {
                        nivelsel = "director";
                        if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                            ivwFormato.setImageResource(R.drawable.cor);
                            tdaSolo.setVisibility(View.VISIBLE);
                            mpdvSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.VISIBLE);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                            ivwFormato.setImageResource(R.drawable.bbr);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                            if (sharedPref.getString("CODASISVERDAD", "").equalsIgnoreCase("VPED")) {
                                ivwFormato.setImageResource(R.drawable.ed_solo);
                            } else {
                                ivwFormato.setImageResource(R.drawable.ed);
                            }
                        } else {
                            ivwFormato.setImageResource(R.drawable.global);
                        }
                    }
                } else if (tipo1.getText().toString().equalsIgnoreCase("PDV SIN APERTURA")) {
                    if (operadorNivel.contains(sharedPref.getString("OPE", ""))) {
                        nivelsel = "director";
                        if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                            ivwFormato.setImageResource(R.drawable.cor);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                            ivwFormato.setImageResource(R.drawable.bbr);
                        } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                            ivwFormato.setImageResource(R.drawable.ed);
                        } else {
                            ivwFormato.setImageResource(R.drawable.global);
                        }
                    }
                }
            }
        });

        // Toggles the TDA filter. A second tap clears it and reloads the current level unfiltered.
        // A first tap loads with sub=true, so graficasNivel receives TDA instead of the format
        // code.
        tdaSolo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tdaSelecc) {
                    tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                    tdaSelecc = false;
                    // All the filter reloads use ptnAct, which each completed level load updates,
                    // so they reload the level currently shown.
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptnAct, "", "", "f");
                } else {
                    // The task is started before the flags change, but its onPostExecute runs on
                    // this UI thread only after the handler returns. Its labels therefore already
                    // see tdaSelecc=true.
                    new AnadiendoPuntos(getActivity(), false, true, "TDA").execute(ptnAct, "", "", "f");
                    tdaSolo.setImageResource(R.drawable.tda_selec);
                    mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                    kskSolo.setImageResource(R.drawable.ksk_solo_sep);
                    tdaSelecc = true;
                    kskSelecc = false;
                    mpdvSelecc = false;
                }
            }
        });

        // Same toggle as the TDA button, with MPDV as the filter code. Each selection clears the
        // other two flags so only one filter is active.
        mpdvSolo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mpdvSelecc) {
                    mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                    mpdvSelecc = false;
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptnAct, "", "", "f");
                } else {
                    new AnadiendoPuntos(getActivity(), false, true, "MPDV").execute(ptnAct, "", "", "f");
                    tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                    mpdvSolo.setImageResource(R.drawable.mpdv_selec);
                    kskSolo.setImageResource(R.drawable.ksk_solo_sep);
                    mpdvSelecc = true;
                    kskSelecc = false;
                    tdaSelecc = false;
                }
            }
        });

        // Same toggle again, with KSK as the filter code and the matching button images.
        kskSolo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kskSelecc) {
                    kskSolo.setImageResource(R.drawable.ksk_solo_sep);
                    kskSelecc = false;
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptnAct, "", "", "f");
                } else {
                    new AnadiendoPuntos(getActivity(), false, true, "KSK").execute(ptnAct, "", "", "f");
                    tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                    mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                    kskSolo.setImageResource(R.drawable.ksk_selec);
                    kskSelecc = true;
                    tdaSelecc = false;
                    mpdvSelecc = false;
                }
            }
        });

        // Downloads photos for ptnAnt, the level of the most recent load request. A still-running
        // earlier VisorFotos is cancelled and dropped first, so only one viewer task is kept.
        visorViewer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (visorFotos != null) {
                    if (visorFotos.getStatus() == AsyncTask.Status.RUNNING) {
                        visorFotos.cancel(true);
                    }
                    visorFotos = null;
                }
                // doInBackground formats the date again before its request.
                requiredDate = df.format(new Date());
                visorFotos = new VisorFotos(getActivity(), ptnAnt);
                visorFotos.execute();
            }
        });
    }

    /**
     * Counts progress from 1 up to progreso after a one-second delay, one step every 25 ms. With
     * progreso 87, steps 1 to 87 each reschedule and step 88 stops, about 3.2 s in all. With
     * progreso 0 the first step stops at once. The needle itself is moved by speedTo in
     * onPostExecute.
     */
    private void setTimer() {
        // Guarded so repeated calls don't start parallel counts. onPostExecute nulls mTimer first
        // to force a fresh runnable for each load.
        if (mTimer == null) {
            mTimer = new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    progress++;
                    if (progress <= progreso) {
                        // getActivity() returns null once the fragment is detached, so run returns
                        // early in that case. onStop also removes pending steps.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        mHandler.postDelayed(this, 25);
                    }
                    // Fires once, on the step where the count reaches its target.
                    if (progress == progreso) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("MensajeGrafica", "Entro");
                            }
                        });
                    }
                }
            };
            mHandler.postDelayed(mTimer, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes every pending timer step and any other message posted on mHandler, so no step
        // runs after the fragment stops.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Chooses the request for a level change from the current tipo1 label. suma ("s" forward, "n"
     * back) only affects nivelDire when the request fails. bandera "v" makes doInBackground pop
     * lista instead of pushing.
     */
    private void seleccionNivel(String ptn, String suma, String bandera) {
        try {
            // contains("COORDINADOR") also matches the longer regional label, so both coordinator
            // labels take this branch. GERENTES must match exactly.
            if (tipo1.getText().toString().equalsIgnoreCase("GERENTES") || tipo1.getText().toString().contains("COORDINADOR DE VENTAS REGIONAL") || tipo1.getText().toString().contains("COORDINADOR") || tipo1.getText().toString().contains("GERENTE DE TIENDA")) {
                // This is a reference comparison. Both callers pass string literals, which Java
                // interns, so "v" from the back button compares equal here.
                if (bandera != "v") {
                    speedometer.setVisibility(View.VISIBLE);
                    graficab.setVisibility(View.GONE);
                    // Going forward from these levels requests the "apertura" list through
                    // con.graficas. Going back uses the "tipo" request through graficasNivel.
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "apertura", suma, bandera);
                } else {
                    speedometer.setVisibility(View.VISIBLE);
                    graficab.setVisibility(View.GONE);
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "tipo", suma, bandera);
                }
            } else if (tipo1.getText().toString().equalsIgnoreCase("VPGM") && bandera.equalsIgnoreCase("v")) {
                nivelsel = "director";
                speedometer.setVisibility(View.VISIBLE);
                graficab.setVisibility(View.GONE);
                if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                    ivwFormato.setImageResource(R.drawable.cor);
                    tdaSolo.setVisibility(View.VISIBLE);
                    mpdvSolo.setVisibility(View.GONE);
                    kskSolo.setVisibility(View.VISIBLE);
                    if (tdaSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "TDA").execute(ptn, "tipo", suma, bandera);
                    } else if (mpdvSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "MPDV").execute(ptn, "tipo", suma, bandera);
                    } else if (kskSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "KSK").execute(ptn, "tipo", suma, bandera);
                    } else {
                        new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "tipo", suma, bandera);
                    }
                } else if (Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                    ivwFormato.setImageResource(R.drawable.bbr);
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "tipo", suma, bandera);
                } else if (Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                    ivwFormato.setImageResource(R.drawable.ed);
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "tipo", suma, bandera);
                } else {
                    ivwFormato.setImageResource(R.drawable.global);
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "tipo", suma, bandera);
                }
            } else {
                speedometer.setVisibility(View.VISIBLE);
                graficab.setVisibility(View.GONE);
                Log.d("MensajeNivelPRe", "Se Presiono ");
                if (Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                    if (tdaSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "TDA").execute(ptn, "tipo", suma, bandera);
                    } else if (mpdvSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "MPDV").execute(ptn, "tipo", suma, bandera);
                    } else if (kskSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "KSK").execute(ptn, "tipo", suma, bandera);
                    } else {
                        new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "tipo", suma, bandera);
                    }
                } else {
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "tipo", suma, bandera);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the per-row chart data once. The swipe handlers it installs re-chart from that same
     * reply without fetching it again.
     */
    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private Activity activity;

        AnadiendoAperturas(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            // The execute parameters are ignored; only cia is sent, through a new Conexion built
            // on the stored activity.
            return new Conexion(activity).graficaAperturas(cia);
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Puntos");
            dialog.show();
        }

        @Override
        protected void onPostExecute(final String respuesta) {
            // The reply holds "~"-separated rows of comma fields: a label, then numeric columns.
            // Every row needs at least three fields here, and the ED case of the swipes reads up
            // to index 9. A non-numeric field makes Integer.parseInt throw.
            if (!respuesta.equals("FALLO_CONEXION")) {
                final String[] respuestas = respuesta.split("~");
                Log.d("MensajeGrafica", "Es nulo");
                // Sets the gauge target to zero.
                progreso = 0;
                progresoMostrar = 0;
                Legend legenda = graficab.getLegend();
                legenda.setEnabled(false);
                ArrayList<String> labels = new ArrayList<String>();
                List<BarEntry> entries = new ArrayList<>();
                List<BarEntry> entries2 = new ArrayList<>();
                int cont = 0;
                for (String str : respuestas) {
                    // Bar x positions are the row indexes, so label i of the index formatter sits
                    // under group i.
                    labels.add(str.split(",")[0]);
                    entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[1])));
                    entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[2])));
                    cont++;

                }
                BarDataSet set = new BarDataSet(entries, "Aperturas");
                set.setAxisDependency(YAxis.AxisDependency.LEFT);
                set.setColor(getResources().getColor(R.color.gris));
                set.setValueTextColor(getResources().getColor(R.color.gris));
                BarDataSet set2 = new BarDataSet(entries2, "Total");
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setColor(getResources().getColor(R.color.azulCL));
                set2.setValueTextColor(getResources().getColor(R.color.azulCL));
                // Two bar sets share each x slot: column 1 of each row as the grey set and column
                // 2 as the blue set.
                BarData data = new BarData(set, set2);
                data.setBarWidth(0.45f); // set custom bar width
                final IndexAxisValueFormatter formatter = new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(labels);
                Description descripcion = new Description();
                descripcion.setText("");
                graficab.setDescription(descripcion);
                final XAxis xas = graficab.getXAxis();
                xas.setDrawLabels(true);
                xas.setPosition(XAxis.XAxisPosition.BOTTOM);
                xas.setDrawGridLines(true);
                xas.setCenterAxisLabels(true);
                // The axis spans at least 0–5 and widens to fit every row.
                xas.setAxisMinimum(0);
                xas.setAxisMaximum(Math.max(5f, labels.size()));
                xas.setGranularity(1f);
                xas.setValueFormatter(formatter);
                graficab.getAxisRight().setEnabled(false);
                graficab.setData(data);
                // Group width is 0.06 + 2 × (0.45 + 0.02) = 1.0, so each group fills exactly one x
                // unit and matches the granularity of 1 and the centred labels.
                graficab.groupBars(0f, 0.06f, 0.02f);
                graficab.invalidate();
                // Installed only after a successful reply. It captures respuestas, so every later
                // swipe charts this one download.
                llyDatos.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
                    public void onSwipeRight() {
                        if (nivelsel.equalsIgnoreCase("director")) {
                            // A right swipe steps back through Formatos and wraps: from COR (index
                            // 0) it goes to GLOBAL (index 3).
                            if (FormatoActual == 0) {
                                FormatoActual = Formatos.size() - 1;
                            } else {
                                FormatoActual = FormatoActual - 1;
                            }
                            // Reloads the gauge and rows for the starting ptn with the new
                            // FormatoActual, which doInBackground reads. The load pushes ptn onto
                            // lista again.
                            new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "", "", "f");
                            ArrayList<String> labels = new ArrayList<String>();
                            List<BarEntry> entries = new ArrayList<>();
                            List<BarEntry> entries2 = new ArrayList<>();
                            int cont = 0;
                            int tda = 0;
                            int punVenta = 0;
                            // Each format charts different columns: COR 1 and 2, BBR 3 and 4, ED 7
                            // and 8, and GLOBAL the sums 1+3 and 2+4. For a row "X,5,8,2,3" in
                            // GLOBAL the bars are 7 and 11.
                            switch (Formatos.get(FormatoActual)) {
                                case "COR":
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[1])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[2])));
                                        punVenta = Integer.parseInt(str.split(",")[2]);
                                        tda = Integer.parseInt(str.split(",")[4]);
                                        tda = Integer.parseInt(str.split(",")[2]) - Integer.parseInt(str.split(",")[4]);
                                        punVenta = Integer.parseInt(str.split(",")[1]);
                                        cont++;

                                    }
                                    // Entering COR clears any selected filter image and flag, then
                                    // shows the TDA and KSK buttons while MPDV stays hidden.
                                    ivwFormato.setImageResource(R.drawable.cor);
                                    if (tdaSelecc) {
                                        tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                                    } else if (mpdvSelecc) {
                                        mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                                    } else if (kskSelecc) {
                                        kskSolo.setImageResource(R.drawable.ksk_solo_sep);
                                    }
                                    tdaSelecc = false;
                                    mpdvSelecc = false;
                                    kskSelecc = false;
                                    tdaSolo.setVisibility(View.VISIBLE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.VISIBLE);
                                    break;
                                case "BBR":
                                    Log.d("MensajeBBR", "BBR");
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[3])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[4])));
                                        punVenta = Integer.parseInt(str.split(",")[2]);
                                        tda = Integer.parseInt(str.split(",")[4]);
                                        tda = Integer.parseInt(str.split(",")[4]);
                                        punVenta = Integer.parseInt(str.split(",")[3]);
                                        cont++;

                                    }
                                    // BBR has no filter buttons, so all three are hidden.
                                    ivwFormato.setImageResource(R.drawable.bbr);
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                                case "ED":
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[7])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[8])));
                                        Integer.parseInt(str.split(",")[8]);
                                        Integer.parseInt(str.split(",")[9]);
                                        // Sums columns 8 and 7 over every row. Two rows with
                                        // column 8 values 10 and 12 give "Total de Puntos: 22".
                                        punVenta += Integer.parseInt(str.split(",")[8]);
                                        tda += Integer.parseInt(str.split(",")[7]);
                                        cont++;

                                    }
                                    // These texts stay until the reload started above finishes:
                                    // its onPostExecute rewrites totalPun and punSin on both
                                    // success and failure.
                                    totalPun.setText("Total de Puntos: " + String.valueOf(punVenta));
                                    punSin.setText("PDV Operando: " + String.valueOf(tda));
                                    ivwFormato.setImageResource(R.drawable.ed);
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                                case "GLOBAL":
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[1]) + Integer.parseInt(str.split(",")[3])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[2]) + Integer.parseInt(str.split(",")[4])));
                                        punVenta = Integer.parseInt(str.split(",")[2]);
                                        tda = Integer.parseInt(str.split(",")[4]);
                                        punVenta += Integer.parseInt(str.split(",")[2]);
                                        tda += Integer.parseInt(str.split(",")[4]);
                                        punVenta = Integer.parseInt(str.split(",")[1]);
                                        tda = Integer.parseInt(str.split(",")[3]);
                                        cont++;

                                    }
                                    // GLOBAL keeps only the global icon and hides all filter
                                    // buttons.
                                    ivwFormato.setImageResource(R.drawable.global);
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                                }
                            // Chart rebuild identical to the first draw, with the columns chosen
                            // by the switch above.
                            BarDataSet set = new BarDataSet(entries, "Aperturas");
                            set.setAxisDependency(YAxis.AxisDependency.LEFT);
                            set.setColor(getResources().getColor(R.color.gris));
                            set.setValueTextColor(getResources().getColor(R.color.gris));
                            BarDataSet set2 = new BarDataSet(entries2, "Total");
                            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                            set2.setColor(getResources().getColor(R.color.azulCL));
                            set2.setValueTextColor(getResources().getColor(R.color.azulCL));
                            BarData data = new BarData(set, set2);
                            data.setBarWidth(0.45f); // set custom bar width
                            final IndexAxisValueFormatter formatter = new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(labels);
                            Description descripcion = new Description();
                            descripcion.setText("");
                            graficab.setDescription(descripcion);
                            final XAxis xas = graficab.getXAxis();
                            xas.setDrawLabels(true);
                            xas.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xas.setDrawGridLines(true);
                            xas.setCenterAxisLabels(true);
                            xas.setAxisMinimum(0);
                            xas.setAxisMaximum(Math.max(5f, labels.size()));
                            xas.setGranularity(1f);
                            xas.setValueFormatter(formatter);
                            graficab.getAxisRight().setEnabled(false);
                            graficab.setData(data);
                            graficab.groupBars(0f, 0.06f, 0.02f);
                            // invalidate redraws the chart with the new data.
                            graficab.invalidate();

                        }
                    }

                    public void onSwipeLeft() {
                        if (nivelsel.equalsIgnoreCase("director")) {
                            // A left swipe steps forward and wraps from GLOBAL (index 3) back to
                            // COR (index 0).
                            if (FormatoActual == Formatos.size() - 1) {
                                FormatoActual = 0;
                            } else {
                                FormatoActual = FormatoActual + 1;
                            }
                            // Same reload of the starting ptn as the right swipe, with the new
                            // format.
                            new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "", "", "f");
                            ArrayList<String> labels = new ArrayList<String>();
                            List<BarEntry> entries = new ArrayList<>();
                            List<BarEntry> entries2 = new ArrayList<>();
                            int cont = 0;
                            int tda = 0;
                            int punVenta = 0;
                            switch (Formatos.get(FormatoActual)) {
                                case "COR":
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[1])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[2])));
                                        punVenta = Integer.parseInt(str.split(",")[2]);
                                        tda = Integer.parseInt(str.split(",")[4]);
                                        punVenta = Integer.parseInt(str.split(",")[2]);
                                        tda = Integer.parseInt(str.split(",")[1]);
                                        cont++;

                                    }
                                    // Same COR reset as the right swipe: filter images and flags
                                    // cleared, and TDA and KSK buttons shown.
                                    ivwFormato.setImageResource(R.drawable.cor);
                                    if (tdaSelecc) {
                                        tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                                    } else if (mpdvSelecc) {
                                        mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                                    } else if (kskSelecc) {
                                        kskSolo.setImageResource(R.drawable.ksk_solo_sep);
                                    }
                                    tdaSelecc = false;
                                    mpdvSelecc = false;
                                    kskSelecc = false;
                                    tdaSolo.setVisibility(View.VISIBLE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.VISIBLE);
                                    break;
                                // BBR charts columns 3 and 4 and hides all filter buttons.
                                case "BBR":
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[3])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[4])));
                                        punVenta = Integer.parseInt(str.split(",")[2]);
                                        tda = Integer.parseInt(str.split(",")[4]);
                                        tda = Integer.parseInt(str.split(",")[4]);
                                        punVenta = Integer.parseInt(str.split(",")[3]);
                                        cont++;

                                    }
                                    ivwFormato.setImageResource(R.drawable.bbr);
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                                // ED charts columns 7 and 8. This direction doesn't change the
                                // labels, so they keep their previous text until the reload
                                // finishes.
                                case "ED":
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[7])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[8])));
                                        punVenta = Integer.parseInt(str.split(",")[8]);
                                        tda = Integer.parseInt(str.split(",")[9]);
                                        punVenta = Integer.parseInt(str.split(",")[8]);
                                        tda = Integer.parseInt(str.split(",")[7]);
                                        cont++;

                                    }
                                    ivwFormato.setImageResource(R.drawable.ed);
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                                case "GLOBAL":
                                    for (String str : respuestas) {
                                        labels.add(str.split(",")[0]);
                                        entries.add(new BarEntry(cont, Integer.parseInt(str.split(",")[1]) + Integer.parseInt(str.split(",")[3])));
                                        entries2.add(new BarEntry(cont, Integer.parseInt(str.split(",")[2]) + Integer.parseInt(str.split(",")[4])));
                                        Integer.parseInt(str.split(",")[2]);
                                        Integer.parseInt(str.split(",")[4]);
                                        // Sums 2+4 and 1+3 over every row. Rows "A,1,4,2,3" and
                                        // "B,2,5,1,1" give 14 for the first label and 6 for the
                                        // second. The reload's onPostExecute replaces both texts.
                                        punVenta += Integer.parseInt(str.split(",")[2]) + Integer.parseInt(str.split(",")[4]);
                                        tda += Integer.parseInt(str.split(",")[1]) + Integer.parseInt(str.split(",")[3]);
                                        cont++;

                                    }
                                    totalPun.setText("PDV Habilitados para Check In: " + String.valueOf(punVenta));
                                    punSin.setText("PDV Operando: " + String.valueOf(tda));
                                    ivwFormato.setImageResource(R.drawable.global);
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                                }
                            // Chart rebuild identical to the right-swipe one.
                            BarDataSet set = new BarDataSet(entries, "Aperturas");
                            set.setAxisDependency(YAxis.AxisDependency.LEFT);
                            set.setColor(getResources().getColor(R.color.gris));
                            set.setValueTextColor(getResources().getColor(R.color.gris));
                            BarDataSet set2 = new BarDataSet(entries2, "Total");
                            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                            set2.setColor(getResources().getColor(R.color.azulCL));
                            set2.setValueTextColor(getResources().getColor(R.color.azulCL));
                            BarData data = new BarData(set, set2);
                            data.setBarWidth(0.45f); // set custom bar width
                            final IndexAxisValueFormatter formatter = new com.github.mikephil.charting.formatter.IndexAxisValueFormatter(labels);
                            Description descripcion = new Description();
                            descripcion.setText("");
                            graficab.setDescription(descripcion);
                            final XAxis xas = graficab.getXAxis();
                            xas.setDrawLabels(true);
                            xas.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xas.setDrawGridLines(true);
                            xas.setCenterAxisLabels(true);
                            xas.setAxisMinimum(0);
                            xas.setAxisMaximum(Math.max(5f, labels.size()));
                            xas.setGranularity(1f);
                            xas.setValueFormatter(formatter);
                            graficab.getAxisRight().setEnabled(false);
                            graficab.setData(data);
                            graficab.groupBars(0f, 0.06f, 0.02f);
                            graficab.invalidate();

                        }

                    }

                    // Vertical swipes do nothing, and nothing changes.
                    public void onSwipeBottom() {
                    }

                    public void onSwipeTop() {
                    }
                });

            } else {
                // On failure no swipe listener is installed, so swipes never re-chart.
                Toast.makeText(getActivity(), "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }
            // The dialog is closed on both paths.
            dialog.dismiss();

        }

    }

    /**
     * Loads one level and paints it. primer stores operadorNivel, and sub with selec sends a
     * filter code instead of the format. Rows are built into filas off the UI thread and copied
     * into arrayList in onPostExecute. Parameters are ptn, request type ("apertura", "tipo" or
     * empty), sum ("s", "n" or empty) and bandera ("v" for back, anything else forward).
     */
    private class AnadiendoPuntos extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog;
        private Activity activity;
        private String tipo, ptnSelec = "", sum = "", ptnRetu = "", bac = "";
        private boolean primer, sub;
        private String selec;
        private ArrayList<GraficasPOJON> filas = new ArrayList<>();

        AnadiendoPuntos(Activity activity, boolean primer, boolean sub, String seleccionado) {
            this.activity = activity;
            this.primer = primer;
            this.sub = sub;
            selec = seleccionado;
        }

        @Override
        protected String doInBackground(String... params) {
            // doInBackground writes shared fields such as ptnAnt, lista and nivelDire
            // off the UI thread. Overlapping tasks can therefore interleave their updates.
            requiredDate = df.format(new Date());
            tipo = params[1];
            ptnSelec = params[0];
            sum = params[2];
            bac = params[3];
            // Shifts the history fields: the previous request becomes the back target and this
            // request becomes ptnAnt.
            ptnAntGuardad = ptnAnt;
            ptnAnt = ptnSelec;
            if (params[3].equals("v")) {
                // Needs at least two lista entries; with fewer, get(size-2) throws
                // IndexOutOfBoundsException in the background. The query goes to that parent
                // entry, and params[0] is only recorded in ptnAnt.
                ptnAntGuardad = lista.get(lista.size() - 2);
                lista.remove(lista.size() - 1);
                ptnRetu = ptnAntGuardad;
                Log.d("MensajeNivelAnt", "Anterior " + ptnAntGuardad);
                Log.d("MensajeApertura", params[1]);
                // "apertura" requests go to graficas with the format code. Others go to
                // graficasNivel with the filter code when sub is set, or otherwise with the format
                // code.
                if(params[1].equalsIgnoreCase("apertura")){
                    result = con.graficas(ptnAntGuardad, cia, requiredDate, Formatos.get(FormatoActual));
                }else {
                    if (sub) {
                        result = con.graficasNivel(ptnAntGuardad, cia, requiredDate, selec);
                    } else {
                        result = con.graficasNivel(ptnAntGuardad, cia, requiredDate, Formatos.get(FormatoActual));
                    }
                }
            } else {
                // Forward loads, including swipe and filter reloads, push their ptn. Reloading the
                // same level leaves repeated entries, for example [P, P] after one swipe.
                lista.add(params[0]);
                ptnRetu = params[0];
                if(params[1].equalsIgnoreCase("apertura")){
                    result = con.graficas(params[0], cia, requiredDate, Formatos.get(FormatoActual));
                }else {
                    if (sub) {
                        result = con.graficasNivel(params[0], cia, requiredDate, selec);
                    } else {
                        result = con.graficasNivel(params[0], cia, requiredDate, Formatos.get(FormatoActual));
                    }
                }
            }
            // A good reply has a header section before the first "~" and a second section of three
            // comma columns. Each column is a "¬"-separated list read in parallel by index.
            if (!result.equals("FALLO_CONEXION")) {
                filas.clear();
                String[] datos = result.split("~")[1].split(",");
                try{
                    // When the column count is not three, the header is still shown ("~100" is
                    // appended) and filas stays empty, so the list clears.
                    if (datos.length != 3) {
                        return result + "~100";
                    } else {
                        if (params[1].equalsIgnoreCase("apertura")) {
                            String[] colPduv = datos[0].split("¬");
                            String[] colPduvcop = datos[1].split("¬");
                            String[] colTipo = datos[2].split("¬");
                            // The loop is bounded by the first column. A shorter second or third
                            // column throws, which the catch turns into the same "~100" reply with
                            // whatever rows were added.
                            for (int i = 0; i < colPduv.length; i++) {
                                filas.add(new GraficasPOJON(colPduvcop[i], colTipo[i], colPduv[i], false));
                            }
                            // The adapter wraps arrayList, not filas, and sees the rows once
                            // onPostExecute copies them in.
                            adapter = new GraficasAdapterN(getActivity(), arrayList);
                        } else {
                            String[] colNombre = datos[0].split("¬");
                            String[] colPtn = datos[1].split("¬");
                            String[] colIcono = datos[2].split("¬");

                            for (int i = 0; i < colNombre.length; i++) {
                                // For the "director" type, rows outside regiones are still listed,
                                // but with the last constructor argument false. Every other type
                                // marks every row true.
                                if (tipo.equalsIgnoreCase("director")) {
                                    if (regiones.contains(colNombre[i]) || regiones.equalsIgnoreCase("")) {
                                        filas.add(new GraficasPOJON(colNombre[i], colPtn[i], colIcono[i], true));
                                    } else {
                                        filas.add(new GraficasPOJON(colNombre[i], colPtn[i], colIcono[i], false));
                                    }
                                } else {
                                    filas.add(new GraficasPOJON(colNombre[i], colPtn[i], colIcono[i], true));
                                }
                            }
                            adapter = new GraficasAdapterN(getActivity(), arrayList);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.d("MensajeBack", "No trae datos");
                    return result + "~100";
                }
                return result;
            } else {
                // Failure path. nivelDire moves only when the request type is not DIRECTOR
                // EJECUTIVO: back requests ("n") add one, and a depth of 4 jumps to 6. ptnAnt is
                // restored so the failed ptn is not recorded, but lista keeps the push or pop
                // already made.
                if (!tipo.equals("DIRECTOR EJECUTIVO")) {
                    if (sum.equals("n")) {
                        if (nivelDire == 4) {
                            nivelDire = nivelDire + 2;
                        } else {
                            nivelDire = nivelDire + 1;
                        }
                    } else {
                        nivelDire = nivelDire - 1;
                    }
                }
                ptnAnt = ptnAntGuardad;
                // A failed back load records the restored ptnAnt in ptnNiv1, 2 or 3 when nivelDire
                // is 1, 2 or 3.
                if (params[3].equals("v")) {
                    if (nivelDire == 1) {
                        ptnNiv1 = ptnAnt;
                    } else if (nivelDire == 2) {
                        ptnNiv2 = ptnAnt;
                    } else if (nivelDire == 3) {
                        ptnNiv3 = ptnAnt;
                    }
                }
            }
            return "FALLO_CONEXION";
        }

        @Override
        protected void onPreExecute() {
            // Uses getActivity() rather than the stored activity. The dialog can't be cancelled
            // and is closed at the end of onPostExecute on both paths.
            dialog = new ProgressDialog(getActivity());
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Informacion");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String respuesta) {
            if (!respuesta.equals("FALLO_CONEXION")) {
                String[] respuestas = respuesta.split("~");
                // Header fields as used below: [0] is the gauge value, [1] the title, [2] the
                // count in totalPun, [3] the count in punSin and [4] the level name.
                String[] palabra = respuestas[0].split(",");
                // Titles longer than 25 characters drop to 13sp; shorter ones keep their current
                // size.
                if (palabra[1].length() > 25) {
                    titulo.setTextSize(13);
                }
                titulo.setText(palabra[1]);
                // Only a successful load moves ptnAct, so filter taps keep targeting the last
                // level that loaded.
                ptnAct = ptnRetu;
                if (primer) {
                    operadorNivel = palabra[1];
                }
                if (tipo.equalsIgnoreCase("apertura")) {
                    nivel.setText("");
                    tipo1.setText("PDV SIN APERTURA");
                    tipo2.setText("CODIGO");
                } else {
                    try {
                        Log.d("MensajeNivel2", "Nivel " + palabra[4]);
                        String ne = "";
                        // Maps level names to the labels that seleccionNivel and the back button
                        // compare. Changing a mapping changes which navigation branch runs.
                        // Unknown names pass through unchanged.
                        switch (palabra[4]) {
                            case "COORDINADOR DE VENTAS REGIONAL":
                                ne = "COORDINADOR";
                                break;
                            case "DIRECTOR EJECUTIVO":
                                ne = "VPGM";
                                break;
                            case "GERENTES":
                                ne = "COORDINADOR DE VENTAS REGIONAL";
                                break;
                            case "GERENTE SENIOR":
                                ne = "GERENTE DE VENTAS REGIONAL";
                                break;
                            case "DIRECTOR REGIONAL":
                                ne = "DIRECTOR";
                                break;
                            default:
                                ne = palabra[4];
                                break;
                        }
                        tipo1.setText(ne);
                       // Text size depends on the Pantalla preference and the label length. With
                       // "standar", COORDINADOR DE VENTAS REGIONAL (30 characters) gets 14sp. An
                       // empty or unknown value leaves the previous size.
                       String tamano = sharedPref.getString("Pantalla", "");
                        switch (tamano){
                            case "grande":
                                Log.d("MensajeTamaño", "Tamaño" + " " + ne);
                                if (ne.length() > 23) {
                                    tipo1.setTextSize(14);
                                } else {
                                    tipo1.setTextSize(16);
                                }
                                break;
                            case "grandex":
                                    Log.d("Mensaje" ,"Tamaño grande de letra");
                                    if (ne.length() > 15) {
                                        tipo1.setTextSize(14);
                                    } else {
                                        tipo1.setTextSize(13);
                                    }
                                break;
                            case "chico":
                                if (ne.length() > 15) {
                                    tipo1.setTextSize(15);
                                }else {
                                    tipo1.setTextSize(18);
                                }

                                if (ne.length() > 15) {
                                    tipo1.setTextSize(15);
                                }else {
                                    tipo1.setTextSize(18);
                                }
                                break;
                            case "standar":
                                if (ne.length() > 15) {
                                    if(ne.length() > 35){
                                        tipo1.setTextSize(13);
                                    }else {
                                        tipo1.setTextSize(14);
                                    }
                                }else {
                                    tipo1.setTextSize(13);
                                }

                                if (ne.length() > 15) {
                                    if(ne.length() > 35){
                                        tipo1.setTextSize(13);
                                    }else {
                                        tipo1.setTextSize(14);
                                    }
                                }else {
                                    tipo1.setTextSize(13);
                                }
                                break;
                            case "moto":
                                if (ne.length() > 15) {
                                    if(ne.length() > 35){
                                        tipo1.setTextSize(13);
                                    }else {
                                        tipo1.setTextSize(14);
                                    }
                                }else {
                                    tipo1.setTextSize(13);
                                }

                                if (ne.length() > 15) {
                                    if(ne.length() > 35){
                                        tipo1.setTextSize(13);
                                    }else {
                                        tipo1.setTextSize(14);
                                    }
                                }else {
                                    tipo1.setTextSize(13);
                                }
                                break;
                            case "extra":
                                if (ne.length() > 15) {
                                    if(ne.length() > 35){
                                        tipo1.setTextSize(13);
                                    }else {
                                        tipo1.setTextSize(15);
                                    }
                                }

                                if (ne.length() > 15) {
                                    if(ne.length() > 35){
                                        tipo1.setTextSize(13);
                                    }else {
                                        tipo1.setTextSize(15);
                                    }
                                }
                                break;
                        }
                    } catch (Exception e) {
                        tipo1.setText("");
                    }
                    tipo2.setText("%APERTURA");
                }
                try {
                    // Only "apertura" loads show the photo viewer button, so photos are requested
                    // for that kind of level.
                    if (tipo.equalsIgnoreCase("apertura")) {
                        punSin.setText("PDV Sin Check In: " + palabra[3]);
                        visorViewer.setVisibility(View.VISIBLE);
                    } else {
                        visorViewer.setVisibility(View.INVISIBLE);
                        if (Formatos.get(FormatoActual).equalsIgnoreCase("GLOBAL")) {
                            punSin.setText("Check In Total del día: " + palabra[3]);
                        } else if (tdaSelecc) {
                            punSin.setText("Check In TDA del día: " + palabra[3]);
                        } else if (mpdvSelecc) {
                            punSin.setText("Check In MPDV del día: " + palabra[3]);
                        } else if (kskSelecc) {
                            punSin.setText("Check In KSK del día: " + palabra[3]);
                        } else {
                            punSin.setText("Check In " + Formatos.get(FormatoActual) + " del día: " + palabra[3]);
                        }
                    }
                    punSin.setTextSize(15);
                    totalPun.setTextSize(15);
                    // Filter labels follow the flags; GLOBAL is checked before the flags. A header
                    // too short for [2] or [3] falls back to the catch texts.
                    if (Formatos.get(FormatoActual).equalsIgnoreCase("GLOBAL")) {
                        totalPun.setText("PDV habilitados para Check In: " + palabra[2]);
                    } else if (tdaSelecc) {
                        totalPun.setText("PDV TDA habilitados para Check In: " + palabra[2]);
                    } else if (mpdvSelecc) {
                        totalPun.setText("PDV MPDV habilitados para Check In: " + palabra[2]);
                    } else if (kskSelecc) {
                        totalPun.setText("PDV KSK habilitados para Check In: " + palabra[2]);
                    } else {
                        totalPun.setText("PDV " + Formatos.get(FormatoActual) + " habilitados para Check In: " + palabra[2]);
                    }
                } catch (Exception e) {
                    punSin.setText("PVD Operando: ");
                    totalPun.setText("Total de Puntos: ");
                }
                // The gauge target is rounded, for example "87.6" becomes 88, while
                // progresoMostrar keeps the exact value.
                progreso = (int) Math.round(Double.parseDouble(palabra[0]));
                progresoMostrar = Double.parseDouble(palabra[0]);
                progress = 0;
                // Nulling mTimer lets setTimer build a fresh counting runnable for this load.
                mTimer = null;
                setTimer();
                // Both branches apply the same rule. The back button is hidden at the NACIONAL
                // label, while the chart is shown, or when the title contains the user's OPE
                // preference; otherwise it is shown.
                if (bac.equals("v")) {
                    if (tipo1.getText().toString().equalsIgnoreCase("nacional")) {
                        backButton.setVisibility(View.GONE);
                    } else {
                        Log.d("MensajeBack", "muestra2 " + graficab.isShown());
                        if (graficab.isShown()) {
                            backButton.setVisibility(View.GONE);
                        } else if (titulo.getText().toString().contains(sharedPref.getString("OPE", ""))) {
                            backButton.setVisibility(View.GONE);
                        } else {
                            backButton.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (tipo1.getText().toString().equalsIgnoreCase("nacional")) {
                        backButton.setVisibility(View.GONE);
                    } else {
                        Log.d("MensajeBack", "muestra " + graficab.isShown());
                        if (graficab.isShown()) {
                            backButton.setVisibility(View.GONE);
                        } else if (titulo.getText().toString().contains(sharedPref.getString("OPE", ""))) {
                            backButton.setVisibility(View.GONE);
                        } else {
                            backButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // The rows are copied on the UI thread, which the ListView needs. The adapter
                // stays null only if no background run has reached adapter creation yet; a later
                // load reuses the existing one.
                arrayList.clear();
                arrayList.addAll(filas);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    listaGrafica.setAdapter(adapter);
                }

            } else {
                // On failure the rows are cleared, the target drops to 0 and both labels read
                // zero.
                arrayList.clear();
                progreso = 0;
                punSin.setText("PVD con CheckIn: 0");
                totalPun.setText("Total de Puntos: 0");
                Toast.makeText(getActivity(), "No se pudo obtener los datos", Toast.LENGTH_SHORT).show();
            }
            // Runs on both paths, animating the needle to progreso, which is 0 after a failure.
            speedometer.speedTo(progreso);
            dialog.dismiss();
        }

    }

    /**
     * Fetches photos for one level and opens VisorCheck when the DAO holds any. The activity is
     * held weakly and re-read in each phase. doInBackground returns "conexion" when the activity
     * is gone, "NA" on a failed request and "ok" otherwise.
     */
    private class VisorFotos extends AsyncTask<String, String, String> {

        private ProgressDialog dialog;
        private WeakReference<Activity> mActivity;
        private String ptn;
        private Activity activity;

        VisorFotos(Activity activity, String ptn) {
            this.mActivity = new WeakReference<>(activity);
            this.ptn = ptn;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.activity = mActivity.get();
            if (activity != null) {
                dialog = new ProgressDialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setCancelable(false);
                dialog.setMessage("Obteniendo Fotos");
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String ... params) {
            this.activity = mActivity.get();
            if (activity != null) {
                // Creates a Conexion only if the fragment has none yet.
                if (con == null) {
                    con = new Conexion(activity);
                }
                requiredDate = df.format(new Date());
                String result = con.visorFotos(cia, ptn, requiredDate);
                // Only the FALLO_CONEXION reply counts as a failure; any other reply is treated as
                // success and the DAO count decides what happens next.
                if (result.equalsIgnoreCase("FALLO_CONEXION")) {
                    return "NA";
                }
                return "ok";
            }else{
                return "conexion";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            this.activity = mActivity.get();

            if (activity != null) {
                // The dialog exists only if the activity was available in onPreExecute.
                dialog.dismiss();
                if (s.equalsIgnoreCase("NA")) {
                    Toast.makeText(activity, "No se pudo conetar al servidor intente de nuevo", Toast.LENGTH_SHORT).show();
                } else {
                    if (visorFotoDAO == null) {
                        visorFotoDAO = new VisorFotoDAO();
                    }
                    // A count of zero shows a toast and stays on this screen; otherwise VisorCheck
                    // opens with a left slide transition.
                    if (visorFotoDAO.count() == 0) {
                        Toast.makeText(activity, "No hay fotos para mostrar", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(activity, VisorCheck.class);
                        startActivity(intent);
                        activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);

                    }
                }
            }
        }

    }

}
