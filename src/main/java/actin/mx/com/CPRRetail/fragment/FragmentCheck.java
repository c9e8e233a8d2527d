/*
 * Shows check-list results as a gauge, a list and a bar chart, with drill-down by level.
 * onViewCreated reads PTN, NUMCIA and REGIONES from shared preferences, wires up the views and
 * starts two background tasks. AnadiendoPuntos fetches one level's header and rows for the gauge,
 * labels and list. AnadiendoAperturas fetches per-region counts for the bar chart and only then
 * installs the swipe handler. List taps and the back button go through seleccionNivel, which picks
 * the request type from the level label in tipo1, while AnadiendoPuntos keeps the path of visited
 * ptn values in lista so a back request can reload the parent; nivelsel, FormatoActual and the
 * three sub-format flags are shared by all handlers and tasks, and swipes change format only while
 * nivelsel is "director".
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.OnSwipeTouchListener;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.adapter.GraficasAdapterN;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.pojo.GraficasPOJON;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FragmentCheck extends Fragment {
    private static final String ALLOWED_URI_CHARS = "#&=*+-_:!?~'%;";
    /**
     * Name of the private shared-preferences file opened in onCreateView. The keys read later,
     * PTN, NUMCIA, REGIONES, CODASIS, CODASISVERDAD, OPE and Pantalla, all come from this file.
     */
    private static final String MyPREFERENCES = "MyPrefs" ;

    private View view;

    private Speedometer speedometer;
    private BarChart graficab;
    /**
     * Header views filled by AnadiendoPuntos.onPostExecute. titulo gets the name from the reply
     * and tipo1 gets the level label that seleccionNivel and the back button branch on. punSin and
     * totalPun get the two count lines, and tituloC keeps the fixed "Check List" heading.
     */
    private TextView titulo, tipo1, tipo2, punSin, totalPun, nivel, tituloC;
    private ListView listaGrafica;
    /**
     * nivelsel is "director" while the top level is shown and "" after a list tap drills down.
     * Swipes and the first branch of the list click act only on "director". operadorNivel holds
     * the title from the first reply, and the back button tests the OPE preference against it.
     */
    private String nivelsel = "", operadorNivel;
    private SharedPreferences sharedPref;

    /**
     * Formats in swipe order. FormatoActual indexes this list, so 0 is COR, and every request and
     * label reads Formatos.get(FormatoActual).
     */
    private List<String> Formatos = new ArrayList<String>();
    private int FormatoActual;

    /**
     * progreso is the rounded gauge value from the last reply and also the stop point for the
     * timer. nivelDire is a depth counter that changes only when a request fails.
     */
    private int progreso, nivelDire;
    private double progresoMostrar;

    private int[] colors = new int[] {Color.GRAY, Color.CYAN, Color.BLUE};

    /**
     * Counter the timer advances from 0 towards progreso, one step per run.
     */
    protected int progress;

    private ImageView ivwFormato, backButton, tdaSolo, mpdvSolo, kskSolo;

    /**
     * ptnAnt is the ptn of the latest request and ptnAntGuardad the one before it, which the back
     * button passes to seleccionNivel. result starts as "FALLO_CONEXION", the string every task
     * checks for a failed request.
     */
    private String ptnAnt = "", ptnAntGuardad = "", result = "FALLO_CONEXION", ptnAct = "",
            requiredDate, cia, ptn,ptnNiv1, ptnNiv2, ptnNiv3, regiones;
    private SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
    /**
     * Built over arrayList inside doInBackground, and attached to listaGrafica only in
     * onPostExecute.
     */
    private GraficasAdapterN adapter;
    /**
     * Rows shown by the list. It is cleared and refilled only in onPostExecute, on the UI thread,
     * from the task's own filas.
     */
    private ArrayList<GraficasPOJON> arrayList = new ArrayList<>();
    private Conexion con;
    private LinearLayout llyDatos;

    /**
     * Stack of ptn values for forward requests. Each request without "v" pushes its ptn; each back
     * request pops one and asks for the new last entry, which is the parent.
     */
    private ArrayList<String> lista = new ArrayList<>();

    /**
     * Selected sub-format of COR. Each sub-format click handler sets one flag and clears the other
     * two, and swiping to COR clears all three, so at most one is true after any of those
     * handlers.
     */
    private boolean tdaSelecc = false, mpdvSelecc = false, kskSelecc = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View jView = inflater.inflate(R.layout.fragment_nivel, container, false);

        // Opened here, before onViewCreated runs, because onViewCreated reads PTN, NUMCIA and
        // REGIONES from it straight away.
        sharedPref = this.getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);

        view = jView;

        return jView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // The order sets the swipe cycle: a left swipe moves COR, BBR, ED, GLOBAL and back to COR,
        // and a right swipe goes the other way.
        Formatos.add("COR");
        Formatos.add("BBR");
        Formatos.add("ED");
        Formatos.add("GLOBAL");

        // Starts on COR, matching the cor image set on ivwFormato below.
        FormatoActual = 0;

        speedometer = view.findViewById(R.id.speedometer);
        speedometer.setIndicator(Indicator.Indicators.NeedleIndicator);
        // The gauge shows a 0 to 100 percentage on a half circle from 180 to 360 degrees.
        speedometer.setMinMaxSpeed(0,100);
        speedometer.setWithTremble(false);
        speedometer.setStartDegree(180);
        speedometer.setEndDegree(360);
        // With the range 0 to 100, the low band is the first 80 percent and the medium band runs
        // to 90. With the colours below, that gives red up to 80, yellow from 80 to 90 and green
        // above 90.
        speedometer.setLowSpeedPercent(80);
        speedometer.setMediumSpeedPercent(90);
        speedometer.setTicks(0,10,20,30,40,50,60,70,80,90,100);
        speedometer.setTextColor(Color.BLACK);
        speedometer.setLowSpeedColor(Color.RED);
        speedometer.setMediumSpeedColor(Color.YELLOW);
        speedometer.setHighSpeedColor(Color.GREEN);
        speedometer.setUnit("%");
        speedometer.setUnitTextColor(Color.BLACK);
        speedometer.setSpeedTextColor(Color.BLACK);

        // Bar chart for per-region counts. It is hidden below so the gauge shows first, and
        // seleccionNivel keeps it hidden on every move.
        graficab = view.findViewById(R.id.progressbar);

        tituloC = view.findViewById(R.id.tvwTitulo);
        tituloC.setTextColor(getResources().getColor(R.color.blanco));
        tituloC.setText("Check List");
        tituloC.setTextSize(19);

        titulo =  view.findViewById(R.id.titulo);
        titulo.setTextColor(getResources().getColor(R.color.negro));
        nivel =  view.findViewById(R.id.nivel);
        nivel.setTextColor(getResources().getColor(R.color.negro));
        listaGrafica =  view.findViewById(R.id.listaApert);
        totalPun =  view.findViewById(R.id.totalPu);
        totalPun.setTextColor(getResources().getColor(R.color.negro));
        punSin =  view.findViewById(R.id.punSin);
        punSin.setTextColor(getResources().getColor(R.color.negro));
        tipo1 = view.findViewById(R.id.titu1);
        tipo2 =  view.findViewById(R.id.titu2);
        backButton =  view.findViewById(R.id.idBack);
        llyDatos =  view.findViewById(R.id.llyDatos);
        // ivwFormato shows the current format's image. tdaSolo, mpdvSolo and kskSolo below are the
        // COR sub-format toggles.
        ivwFormato = view.findViewById(R.id.ivwFormato);

        // Full-format image for COR. The _solo images replace it once a list tap drills below the
        // top level.
        ivwFormato.setImageResource(R.drawable.cor);

        tdaSolo = view.findViewById(R.id.tdaSub);
        mpdvSolo = view.findViewById(R.id.mpdvSub);
        kskSolo = view.findViewById(R.id.kskSub);

        ImageView regreso = view.findViewById(R.id.back_id);

        // The cast needs the host activity to be VisorMapa; any other host throws
        // ClassCastException on this tap.
        regreso.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VisorMapa)getActivity()).salida();
            }
        });

        // All three default to "". An empty REGIONES lets every region be opened and marks every
        // row true in AnadiendoPuntos.
        ptn = sharedPref.getString("PTN", "");
        cia = sharedPref.getString("NUMCIA", "");
        regiones = sharedPref.getString("REGIONES","");

        // Created before any task starts, because setTimer posts to it and onStop clears it.
        mHandler = new Handler();

        con = new Conexion(this.getActivity());

        // Placeholders shown until the first reply replaces them.
        tipo1.setText("NACIONAL");
        tipo2.setText("%CHECK-LIST");

        speedometer.setVisibility(View.VISIBLE);
        graficab.setVisibility(View.GONE);
        // Legend off; the two bar sets are told apart only by colour.
        graficab.getLegend().setEnabled(false);

        // First load of the starting ptn at type "director". primer true makes onPostExecute store
        // the title in operadorNivel, and bac "f" pushes ptn onto lista as the bottom of the path.
        new AnadiendoPuntos(this.getActivity(),true, false, "").execute(ptn,"director", "", "f","");
        ptnAct = ptn;
        nivelsel = "director";

        // Runs alongside the first AnadiendoPuntos, each with its own progress dialog. It fills
        // the bar chart and only then enables swiping.
        new AnadiendoAperturas(this.getActivity()).execute();

        // arg2 is the tapped row's index into arrayList. Each branch drills down through
        // seleccionNivel with sum "s" and bac "f". It then switches ivwFormato to the _solo image
        // of the current format and clears nivelsel, so swiping stops and later taps take the last
        // branch.
        listaGrafica.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                try {
                    Log.d("MensajePTN", "Ptn " + arrayList.get(arg2).getPtn() + " -- " + nivelsel);

                    if(nivelsel.equalsIgnoreCase("director")) {
                        // At the top level under the title GENERAL, only regions named in REGIONES
                        // can be opened. contains is a plain substring test on the stored text,
                        // and an empty REGIONES allows every region.
                        if(titulo.getText().toString().equalsIgnoreCase("GENERAL")) {
                            if(regiones.contains(arrayList.get(arg2).getNombre()) || regiones.equalsIgnoreCase("")) {
                                // Parsing the row's ptn means a non-numeric ptn throws before
                                // seleccionNivel runs. The catch below then ends the tap with
                                // nothing changed.
                                double opc = Double.parseDouble(arrayList.get(arg2).getPtn());
                                seleccionNivel(arrayList.get(arg2).getPtn(), "s", "f");

                                if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                    ivwFormato.setImageResource(R.drawable.cor_solo);

                                    // For COR only the selected sub-format button stays visible;
                                    // with none selected, all three are hidden.
                                    if(tdaSelecc) {
                                        mpdvSolo.setVisibility(View.GONE);
                                        kskSolo.setVisibility(View.GONE);
                                    } else if(kskSelecc) {
                                        tdaSolo.setVisibility(View.GONE);
                                        mpdvSolo.setVisibility(View.GONE);
                                    } else if(mpdvSelecc) {
                                        tdaSolo.setVisibility(View.GONE);
                                        kskSolo.setVisibility(View.GONE);
                                    } else {
                                        tdaSolo.setVisibility(View.GONE);
                                        kskSolo.setVisibility(View.GONE);
                                        mpdvSolo.setVisibility(View.GONE);
                                    }
                                } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                    ivwFormato.setImageResource(R.drawable.bbr_solo);
                                } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                    ivwFormato.setImageResource(R.drawable.ed_solo);
                                } else {
                                    ivwFormato.setImageResource(R.drawable.global_solo);
                                }

                                // Cleared after drilling, so swipes stop and the next tap takes
                                // the last branch.
                                nivelsel = "";
                            }
                        } else {
                            // Same drill-down as above without the region check, for any title
                            // other than GENERAL.
                            double opc = Double.parseDouble(arrayList.get(arg2).getPtn());
                            seleccionNivel(arrayList.get(arg2).getPtn(), "s", "f");

                            if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                ivwFormato.setImageResource(R.drawable.cor_solo);

                                if(tdaSelecc) {
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                } else if(kskSelecc) {
                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                } else if(mpdvSelecc) {
                                    tdaSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                } else {
                                    tdaSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                }
                            } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                ivwFormato.setImageResource(R.drawable.bbr_solo);
                            } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                ivwFormato.setImageResource(R.drawable.ed_solo);
                            } else {
                                ivwFormato.setImageResource(R.drawable.global_solo);
                            }

                            nivelsel = "";
                        }
                    } else {
                        double opc = Double.parseDouble(arrayList.get(arg2).getPtn());
                        seleccionNivel(arrayList.get(arg2).getPtn(), "s", "f");

                        if(tdaSelecc) {
                            ivwFormato.setImageResource(R.drawable.cor_solo);
                            mpdvSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.GONE);
                        } else if(kskSelecc) {
                            ivwFormato.setImageResource(R.drawable.cor_solo);
                            tdaSolo.setVisibility(View.GONE);
                            mpdvSolo.setVisibility(View.GONE);
                        } else if(mpdvSelecc) {
                            ivwFormato.setImageResource(R.drawable.cor_solo);
                            tdaSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.GONE);
                        } else if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                            ivwFormato.setImageResource(R.drawable.cor_solo);
                            tdaSolo.setVisibility(View.GONE);
                            mpdvSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.GONE);
                        } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                            ivwFormato.setImageResource(R.drawable.bbr_solo);
                        } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                            ivwFormato.setImageResource(R.drawable.ed_solo);
                        } else {
                            ivwFormato.setImageResource(R.drawable.global_solo);
                        }

                        nivelsel = "";
                    }
                } catch (Exception e) {
                    // Any failure in a tap, such as an index outside arrayList or an unparsable
                    // ptn, is only logged, and the screen stays as it was.
                    e.printStackTrace();
                }
            }
        });

        // Starts the back request first. seleccionNivel only starts an AsyncTask, so tipo1 still
        // holds the label of the level being left while the checks below pick the image and decide
        // whether nivelsel returns to "director".
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("MensajeNivel", "Regreso " + ptnAntGuardad + " - " + (tipo1.getText().toString()) + " - " + operadorNivel);
                // ptnAntGuardad names the parent. In its back branch, doInBackground takes the
                // request ptn from the second-to-last entry of lista.
                seleccionNivel(ptnAntGuardad, "n", "v");

                // Leaving the VPGM level, the full-format images return only for CODASIS ED or VP
                // or CODASISVERDAD DIRECT. seleccionNivel has already set nivelsel to "director"
                // and reset the COR sub-format buttons.
                if(tipo1.getText().toString().equalsIgnoreCase("VPGM")) {
                    if(sharedPref.getString("CODASIS", "").equalsIgnoreCase("ED") || sharedPref.getString("CODASIS", "").equalsIgnoreCase("VP") || sharedPref.getString("CODASISVERDAD", "").equalsIgnoreCase("DIRECT")) {
                        if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                            ivwFormato.setImageResource(R.drawable.cor);
                            tdaSolo.setVisibility(View.VISIBLE);
                            mpdvSolo.setVisibility(View.GONE);
                            kskSolo.setVisibility(View.VISIBLE);
                        } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                            ivwFormato.setImageResource(R.drawable.bbr);
                        } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                            // Under CODASISVERDAD VPED, the ED image stays the _solo one even at
                            // the top.
                            if(sharedPref.getString("CODASISVERDAD", "").equalsIgnoreCase("VPED")) {
                                ivwFormato.setImageResource(R.drawable.ed_solo);
                            } else {
                                ivwFormato.setImageResource(R.drawable.ed);
                            }
                        } else {
                            ivwFormato.setImageResource(R.drawable.global);
                        }
                    }

                } else {
                    if(tipo1.getText().toString().equalsIgnoreCase("GERENTE DE VENTAS REGIONAL")) {
                        // Returns to the top level only when operadorNivel contains the OPE
                        // preference. An empty OPE is contained in any operadorNivel.
                        if (operadorNivel.contains(sharedPref.getString("OPE", ""))) {
                            nivelsel = "director";
                            if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                ivwFormato.setImageResource(R.drawable.cor);
                            } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                ivwFormato.setImageResource(R.drawable.bbr);
                            } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                ivwFormato.setImageResource(R.drawable.ed);
                            } else {
                                ivwFormato.setImageResource(R.drawable.global);
                            }
                        }
                    } else {
                        if (tipo1.getText().toString().equalsIgnoreCase("COORDINADOR DE VENTAS REGIONAL") || tipo1.getText().toString().equalsIgnoreCase("COORDINADOR")) {
                            // A DIRECT user returns to "director" from a coordinator level without
                            // the OPE check.
                            if (sharedPref.getString("CODASISVERDAD", "").equalsIgnoreCase("DIRECT")) {
                                nivelsel = "director";
                                if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                    ivwFormato.setImageResource(R.drawable.cor);
                                } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                    ivwFormato.setImageResource(R.drawable.bbr);
                                } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                    if(sharedPref.getString("CODASISVERDAD", "").equalsIgnoreCase("VPED")) {
                                        ivwFormato.setImageResource(R.drawable.ed_solo);
                                    } else {
                                        ivwFormato.setImageResource(R.drawable.ed);
                                    }
                                } else {
                                    ivwFormato.setImageResource(R.drawable.global);
                                }
                            } else {
                                if (operadorNivel.contains(sharedPref.getString("OPE", ""))) {
                                    nivelsel = "director";
                                    if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                        ivwFormato.setImageResource(R.drawable.cor);
                                    } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                        ivwFormato.setImageResource(R.drawable.bbr);
                                    } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                        ivwFormato.setImageResource(R.drawable.ed);
                                    } else {
                                        ivwFormato.setImageResource(R.drawable.global);
                                    }
                                }
                            }
                        } else {
                            // Leaving the PDV SIN CHECKLIST list follows the same OPE rule as
                            // above.
                            if(tipo1.getText().toString().equalsIgnoreCase("PDV SIN CHECKLIST")) {
                                if (operadorNivel.contains(sharedPref.getString("OPE", ""))) {
                                    nivelsel = "director";
                                    if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                                        ivwFormato.setImageResource(R.drawable.cor);
                                    } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                                        ivwFormato.setImageResource(R.drawable.bbr);
                                    } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                                        ivwFormato.setImageResource(R.drawable.ed);
                                    } else {
                                        ivwFormato.setImageResource(R.drawable.global);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

        tdaSolo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the selected sub-format clears it and reloads the whole level.
                // Otherwise it selects this one and clears the others. The request is made before
                // the flags change, but AnadiendoPuntos gets the sub-format from its
                // constructor, not from the flags.
                if(tdaSelecc) {
                    tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                    tdaSelecc = false;
                    // ptnAct is set once, in onViewCreated, so clearing a sub-format reloads the
                    // starting ptn at type "director", whatever level the list showed.
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnAct,"director", "", "f","");
                } else {
                    // The code passed here, TDA, goes to graficasNivelCheck in place of the format
                    // name.
                    new AnadiendoPuntos(getActivity(),false, true, "TDA").execute(ptnAct,"director", "", "f","");
                    tdaSolo.setImageResource(R.drawable.tda_selec);
                    mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                    kskSolo.setImageResource(R.drawable.ksk_solo_sep);

                    tdaSelecc = true;
                    kskSelecc = false;
                    mpdvSelecc = false;
                }
            }
        });

        // Same toggle as the TDA button, for MPDV.
        mpdvSolo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mpdvSelecc) {
                    mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                    mpdvSelecc = false;
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnAct,"director", "", "f","");
                } else {
                    new AnadiendoPuntos(getActivity(),false, true, "MPDV").execute(ptnAct,"director", "", "f","");
                    tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                    mpdvSolo.setImageResource(R.drawable.mpdv_selec);
                    kskSolo.setImageResource(R.drawable.ksk_solo_sep);

                    mpdvSelecc = true;
                    tdaSelecc = false;
                    kskSelecc = false;
                }
            }
        });

        // Same toggle as the TDA button, for KSK.
        kskSolo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(kskSelecc) {
                    kskSolo.setImageResource(R.drawable.ksk_solo_sep);
                    kskSelecc = false;
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnAct,"director", "", "f","");
                } else {
                    new AnadiendoPuntos(getActivity(),false, true, "KSK").execute(ptnAct,"director", "", "f","");
                    tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                    mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                    kskSolo.setImageResource(R.drawable.ksk_selec);

                    kskSelecc = true;
                    tdaSelecc = false;
                    mpdvSelecc = false;
                }
            }
        });
    }

    /**
     * mHandler runs the timer on the thread that created it in onViewCreated. mTimer stays
     * non-null once a timer has been built for the current reply.
     */
    private Handler mHandler ;
    private Runnable mTimer ;

    /**
     * Counts progress up to progreso. The first run comes 1000 ms after the call and each later
     * one 25 ms after the last. Example: progreso 87 gives runs with progress 1 to 88, the last
     * not reposting, about 1000 + 87 × 25 = 3175 ms in all; progreso 0 stops after one run. The
     * needle is moved by speedTo in onPostExecute, not by this loop.
     */
    private void setTimer() {
        // Does nothing while mTimer is set. onPostExecute nulls it first, so each reply starts a
        // new run.
        if(mTimer == null) {
            mTimer = new Runnable() {
                public void run() {
                    // Ends the chain once the fragment is detached, since getActivity then returns
                    // null.
                    if (getActivity() == null) {
                        return;
                    }
                    progress++;
                    if (progress <= progreso) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                        mHandler.postDelayed(this, 25);
                    }
                    // Logs once, on the run where the count equals progreso.
                    if(progress == progreso) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("MensajeGrafica", "Entro");
                            }
                        });
                    }
                }
            };
            // Only the first run waits the full second; later runs repost themselves at 25 ms.
            mHandler.postDelayed(mTimer, 1000);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removes every pending post on mHandler, so the timer stops with the fragment and
        // progress keeps its last value.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Starts the AnadiendoPuntos request for a move to ptnSelec. sum is "s" going down and "n"
     * going up, and bac "v" marks a back move. The request type follows the label in tipo1, that
     * is, the level now shown, and every branch shows the gauge and hides the bar chart.
     */
    private void seleccionNivel(String ptnSelec, String sum, String bac) {
        try {
            // At manager, coordinator and store levels, going down asks for "apertura", the list
            // shown under PDV SIN CHECKLIST, and going back asks for "tipo".
            if(tipo1.getText().toString().equalsIgnoreCase("GERENTES") ||
                    tipo1.getText().toString().contains("COORDINADOR DE VENTAS REGIONAL") ||
                    tipo1.getText().toString().contains("COORDINADOR") ||
                    tipo1.getText().toString().contains("GERENTE DE TIENDA")) {
                Log.d("MensajeRetorno0", "Tipo " + (tipo1.getText().toString()));

                if (!bac.equals("v")) {
                    speedometer.setVisibility(View.VISIBLE);
                    graficab.setVisibility(View.GONE);
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnSelec, "apertura", sum, bac,"");
                } else {
                    speedometer.setVisibility(View.VISIBLE);
                    graficab.setVisibility(View.GONE);
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnSelec, "tipo", sum, bac,"");
                }
            } else if(tipo1.getText().toString().equalsIgnoreCase("VPGM") && bac.equalsIgnoreCase("v")) {
                // Going back to the VPGM level restores the top level. nivelsel becomes
                // "director", the full-format image returns and, for COR, the selected sub-format
                // code goes with the request.
                nivelsel = "director";

                speedometer.setVisibility(View.VISIBLE);
                graficab.setVisibility(View.GONE);

                if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                    ivwFormato.setImageResource(R.drawable.cor);
                    tdaSolo.setVisibility(View.VISIBLE);
                    mpdvSolo.setVisibility(View.GONE);
                    kskSolo.setVisibility(View.VISIBLE);

                    if(tdaSelecc) {
                        new AnadiendoPuntos(getActivity(),false, true, "TDA").execute(ptnSelec,"tipo", sum, bac,"");
                    } else if(mpdvSelecc) {
                        new AnadiendoPuntos(getActivity(),false, true, "MPDV").execute(ptnSelec,"tipo", sum, bac,"");
                    } else if(kskSelecc) {
                        new AnadiendoPuntos(getActivity(),false, true, "KSK").execute(ptnSelec,"tipo", sum, bac,"");
                    } else {
                        new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnSelec,"tipo", sum, bac,"");
                    }
                } else if(Formatos.get(FormatoActual).equalsIgnoreCase("BBR")) {
                    ivwFormato.setImageResource(R.drawable.bbr);
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnSelec,"tipo", sum, bac,"");
                } else if(Formatos.get(FormatoActual).equalsIgnoreCase("ED")) {
                    ivwFormato.setImageResource(R.drawable.ed);
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnSelec,"tipo", sum, bac,"");
                } else {
                    ivwFormato.setImageResource(R.drawable.global);
                    new AnadiendoPuntos(getActivity(),false, false, "").execute(ptnSelec,"tipo", sum, bac,"");
                }
            } else {
                // Any other level asks for "tipo". Only COR sends a sub-format code; the other
                // formats always send the format name.
                speedometer.setVisibility(View.VISIBLE);
                graficab.setVisibility(View.GONE);

                if(Formatos.get(FormatoActual).equalsIgnoreCase("COR")) {
                    if (tdaSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "TDA").execute(ptnSelec, "tipo", sum, bac, "");
                    } else if (mpdvSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "MPDV").execute(ptnSelec, "tipo", sum, bac, "");
                    } else if (kskSelecc) {
                        new AnadiendoPuntos(getActivity(), false, true, "KSK").execute(ptnSelec, "tipo", sum, bac, "");
                    } else {
                        new AnadiendoPuntos(getActivity(), false, false, "").execute(ptnSelec, "tipo", sum, bac, "");
                    }
                } else {
                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptnSelec, "tipo", sum, bac, "");
                }
            }
        } catch (Exception e) {
            // Failures are only logged; no request starts and the screen is unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Fetches one level for the gauge, the labels and the list. From doInBackground it reads and
     * writes the fragment's ptnAnt, ptnAntGuardad, lista and nivelDire, and in onPostExecute it
     * copies its rows into arrayList.
     */
    private class AnadiendoPuntos extends AsyncTask<String, Void, String> {

        private Activity activity ;
        private ProgressDialog dialog;
        private String ptnSelec = "", sum = "", ptnRetu = "", bac = "";
        /**
         * primer marks the first load, whose title is stored in operadorNivel. sub together with
         * selec sends a sub-format code such as TDA in place of the format.
         */
        private boolean primer, sub;
        private String tipo, selec;
        /**
         * Rows parsed by this task only; onPostExecute copies them into arrayList.
         */
        private ArrayList<GraficasPOJON> filas = new ArrayList<>();

        AnadiendoPuntos(Activity activity, boolean primer, boolean sub, String selec) {
            this.activity = activity;
            this.primer = primer;
            this.sub = sub;
            this.selec = selec;
        }

        @Override
        protected String doInBackground(String... params) {

            // The parameters, in order, are the ptn, the request type (director, apertura, tipo or
            // global), sum ("s" down, "n" up, "" otherwise), bac ("v" back, "f" forward) and a
            // fifth value that is "global" for the GLOBAL format.
            tipo = params[1];
            ptnSelec = params[0];
            sum = params[2];
            bac = params[3];

            // Shifts the history, so ptnAntGuardad holds the ptn before this request and ptnAnt
            // holds this one.
            ptnAntGuardad = ptnAnt;
            ptnAnt = ptnSelec;

            Log.d("MensajeNivel", "Regreso Prueba " + ptnAnt);

            // On a back move, lista holds the forward path, so its second-to-last entry is the
            // parent. Example: lista A, B, C gives ptnAntGuardad B, leaves A, B and requests B,
            // whatever ptn was passed. lista must hold at least two entries here.
            if (params[3].equals("v")) {
                ptnAntGuardad = lista.get(lista.size() - 2);
                lista.remove(lista.size() - 1);

                // apertura sends the format in both format arguments. A set sub flag sends selec
                // in its place; otherwise the current format goes.
                if(params[1].equalsIgnoreCase("apertura")) {
                    Log.d("MensajeFormato", "Formato " + FormatoActual + " --- " + Formatos.get(FormatoActual));
                    result = con.graficasCheck(ptnAntGuardad,cia,"NA", Formatos.get(FormatoActual),Formatos.get(FormatoActual));
                } else if(sub) {
                    // The parent ptn taken from lista is what gets sent, not params[0].
                    result = con.graficasNivelCheck(ptnAntGuardad,cia, "NA", selec,"");
                }  else {
                    if(params[4].equalsIgnoreCase("global")) {
                        result = con.graficasNivelCheck(ptnAntGuardad, cia, "NA", Formatos.get(FormatoActual), "");
                    } else {
                        result = con.graficasNivelCheck(ptnAntGuardad,cia, "NA", Formatos.get(FormatoActual),"");
                    }
                }
            } else {
                // On a forward move, the requested ptn becomes the new end of the path.
                lista.add(params[0]);
                if(params[1].equalsIgnoreCase("apertura")) {
                    result = con.graficasCheck(ptnSelec,cia,"NA", Formatos.get(FormatoActual),Formatos.get(FormatoActual));
                } else if(sub) {
                    result = con.graficasNivelCheck(ptnSelec,cia, "NA", selec,"");
                } else {
                    if(params[4].equalsIgnoreCase("global")) {
                        result = con.graficasNivelCheck(ptnSelec, cia, "NA", Formatos.get(FormatoActual), "");
                    } else {
                        result = con.graficasNivelCheck(ptnSelec,cia, "NA", Formatos.get(FormatoActual),"");
                    }
                }
            }

            // The reply is "~" separated: part 0 is the header read in onPostExecute, and part 1
            // is the grid of rows.
            if(!result.equals("FALLO_CONEXION")) {

                // Rows are collected in filas and copied into the shared list on the UI thread, so
                // a reply that fails to parse leaves the list empty rather than showing stale rows.
                filas.clear();

                String opcPuntos = result.split("~")[1];
                // The grid holds comma-separated columns, each a "¬"-separated list, and entries
                // with the same index form one row. Example: "A¬B,x¬y,1¬2" gives two rows, A with
                // x and 1, and B with y and 2.
                String[] datosgrid = opcPuntos.split(",");

                try{

                    Log.d("MensajeDatos", "Datos " + datosgrid.length);

                    // With fewer than three columns, no rows are built. Appending "~100" keeps the
                    // string unlike FALLO_CONEXION, so onPostExecute still shows the header, now
                    // with an empty list.
                    if(datosgrid.length < 3) {
                        return result + "~" +"100";
                    } else {
                        if (params[1].equalsIgnoreCase("apertura")) {
                            // For apertura the columns are pdv, check and total, passed to
                            // GraficasPOJON in the order check, total, pdv.
                            String[] pdv = datosgrid[0].split("¬");
                            String[] check = datosgrid[1].split("¬");
                            String[] total = datosgrid[2].split("¬");

                            for (int a = 0; a < pdv.length; a++) {
                                filas.add(new GraficasPOJON(check[a], total[a], pdv[a], false));
                            }

                            // The adapter wraps the shared arrayList, not filas, so the rows
                            // appear only when onPostExecute copies filas across.
                            adapter = new GraficasAdapterN(getActivity(), arrayList);

                        } else {
                            // For other types the columns are ptn, name and level. The ptn is what
                            // a later tap passes to seleccionNivel.
                            String[] ptns = datosgrid[0].split("¬");
                            String[] nombre = datosgrid[1].split("¬");
                            String[] nivel = datosgrid[2].split("¬");

                            for (int a = 0; a < ptns.length; a++) {
                                // At type director, the last argument is true only for regions
                                // named in REGIONES, or for every row when REGIONES is empty. At
                                // other types it is always true.
                                if (tipo.equalsIgnoreCase("director")) {
                                    if (regiones.contains(ptns[a]) || regiones.equalsIgnoreCase("")) {
                                        filas.add(new GraficasPOJON(ptns[a], nombre[a], nivel[a], true));
                                    } else {
                                        filas.add(new GraficasPOJON(ptns[a], nombre[a], nivel[a], false));
                                    }
                                } else {
                                    filas.add(new GraficasPOJON(ptns[a], nombre[a], nivel[a], true));
                                }
                            }

                            adapter = new GraficasAdapterN(getActivity(), arrayList);
                        }
                    }
                } catch (Exception e) {
                    // A parse failure, such as columns of unequal length, is handled like the
                    // short case above, with the "~100" suffix.
                    e.printStackTrace();
                    Log.d("MensajeBack","No trae datos");
                    return result + "~" +"100";
                }

                return result;
            } else {
                // On failure nivelDire changes unless the type is "DIRECTOR EJECUTIVO". sum "n"
                // adds one, except that 4 jumps to 6, and any other sum subtracts one. Example: 3
                // becomes 4 on "n", and 4 becomes 6.
                if(!tipo.equals("DIRECTOR EJECUTIVO")) {
                    if(sum.equals("n")) {
                        if(nivelDire == 4) {
                            nivelDire = nivelDire + 2;
                        } else {
                            nivelDire++;
                        }
                    } else {
                        nivelDire--;
                    }
                }

                // Puts ptnAnt back to ptnAntGuardad. In a forward move that is its value from
                // before this request.
                ptnAnt = ptnAntGuardad;

                // On a failed back move, the restored ptn is kept in ptnNiv1, ptnNiv2 or ptnNiv3
                // according to nivelDire; other depths store nothing.
                if (params[3].equals("v")) {
                    if (nivelDire == 1) {
                        ptnNiv1 = ptnAnt;
                    } else if (nivelDire == 2) {
                        ptnNiv2 = ptnAnt;
                    } else if (nivelDire == 3) {
                        ptnNiv3 = ptnAnt;
                    }
                }

                // Returned as-is, so onPostExecute takes its failure branch.
                return "FALLO_CONEXION";
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be dismissed by the user and blocks input until onPostExecute
            // closes it, on success or failure.
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando Informacion");

            dialog.show();
        }

        @Override
        protected void onPostExecute(String json) {
            if(!json.equals("FALLO_CONEXION")) {

                // The header is comma-separated. Field 0 is the gauge value, 1 the title, 2 the
                // total count, 3 the count for punSin and 4 the level name. Example:
                // "87.6,NAME,120,95,GERENTES" moves the needle to 88 and labels tipo1 COORDINADOR
                // DE VENTAS REGIONAL.
                String puntosvisi = json.split("~")[0];
                String[] datos = puntosvisi.split(",");

                String contenidoN = datos[1];

                // Titles over 20 characters drop to size 13.
                if(contenidoN.length() > 20) {
                    titulo.setTextSize(13f);
                }

                titulo.setText(contenidoN);

                // Only the first load records the title used by the back button's OPE checks.
                if(primer) {
                    operadorNivel = datos[1];
                }

                // apertura replies switch the labels to PDV SIN CHECKLIST and CODIGO.
                // seleccionNivel and the back button later branch on that label.
                if(tipo.equalsIgnoreCase("apertura")) {
                    nivel.setText("");
                    tipo1.setText("PDV SIN CHECKLIST");
                    tipo2.setText("CODIGO");
                } else {
                    try {
                        String tipobusq;
                        // Maps the level name in field 4 to the label shown in tipo1; names not
                        // listed pass through unchanged. seleccionNivel and the back button
                        // compare against these labels, so changing one changes where taps and
                        // back lead.
                        switch (datos[4]) {
                            case "DIRECTOR EJECUTIVO":
                                tipobusq = "VPGM";
                                break;
                            case "DIRECTOR REGIONAL":
                                tipobusq = "DIRECTOR";
                                break;
                            case "GERENTE SENIOR":
                                tipobusq = "GERENTE DE VENTAS REGIONAL";
                                break;
                            case "GERENTES":
                                tipobusq = "COORDINADOR DE VENTAS REGIONAL";
                                break;
                            case "COORDINADOR DE VENTAS REGIONAL":
                                tipobusq = "COORDINADOR";
                                break;
                            default:
                                tipobusq = datos[4];
                        }

                        tipo1.setText(tipobusq);
                        // tipo2 is the column heading and reads "%CHECKLIST" for every
                        // non-apertura level.
                        tipo2.setText("%CHECKLIST");

                        Log.d("MensajeCheck", "Check " + result + " - " + tipobusq);

                        // Text sizes follow the Pantalla preference. A missing or unknown value
                        // keeps the current sizes, and "extra" keeps tipo1's size for labels of 15
                        // characters or fewer. Example: under "grande", GERENTE DE VENTAS REGIONAL
                        // has 26 characters, over 23, so tipo1 gets 14.
                        String ptrDef = sharedPref.getString("Pantalla", "");

                        switch (ptrDef) {
                            case "grandex":
                                Log.d("Mensaje", "Tamaño grande de letra");

                                if (tipobusq.length() > 15) {
                                    tipo1.setTextSize(14f);
                                } else {
                                    tipo1.setTextSize(13f);
                                }

                                tipo2.setTextSize(14f);
                                break;
                            case "grande":
                                Log.d("MensajeTamaño", "Tamaño " + tipobusq);

                                if (tipobusq.length() > 23) {
                                    tipo1.setTextSize(14f);
                                } else {
                                    tipo1.setTextSize(16f);
                                }

                                tipo2.setTextSize(16f);
                                break;
                            case "chico":
                                if (tipobusq.length() > 15) {
                                    tipo1.setTextSize(15f);
                                } else {
                                    tipo1.setTextSize(18f);
                                }
                                tipo2.setTextSize(17f);
                                break;
                            case "standar":
                                if (tipobusq.length() > 15) {
                                    if (tipobusq.length() > 35) {
                                        tipo1.setTextSize(13f);
                                    } else {
                                        tipo1.setTextSize(14f);
                                    }

                                } else {
                                    tipo1.setTextSize(13f);
                                }

                                tipo2.setTextSize(14f);
                                break;
                            case "extra":
                                if (tipobusq.length() > 15) {
                                    if (tipobusq.length() > 35) {
                                        tipo1.setTextSize(13f);
                                    } else {
                                        tipo1.setTextSize(15f);
                                    }
                                }

                                tipo2.setTextSize(14f);
                                break;
                            case "moto":
                                if (tipobusq.length() > 15) {
                                    if (tipobusq.length() > 35) {
                                        tipo1.setTextSize(13f);
                                    } else {
                                        tipo1.setTextSize(14f);
                                    }
                                } else {
                                    tipo1.setTextSize(13f);
                                }

                                tipo2.setTextSize(14f);
                                break;
                        }
                    } catch (Exception e) {
                        // A header with fewer than five fields lands here and clears both labels.
                        tipo1.setText("");
                        tipo2.setText("");
                    }
                }

                // Label priority is apertura first, then GLOBAL, then a set sub-format flag, then
                // the format name. Example: COR with kskSelecc set shows "Checklist KSK del mes: "
                // followed by field 3.
                try {
                    if (tipo.equalsIgnoreCase("apertura")) {
                        punSin.setText("PDV Sin Checklist: " + datos[3]);
                    } else {
                        if(Formatos.get(FormatoActual).equalsIgnoreCase("GLOBAL")) {
                            punSin.setText("Checklist Totales del mes: " + datos[3]);
                        } else if(tdaSelecc) {
                            punSin.setText("Checklist TDA del mes: " + datos[3]);
                        }

                        else if(mpdvSelecc) {
                            punSin.setText("Checklist MPDV del mes: " + datos[3]);
                        }

                        else if(kskSelecc) {
                            punSin.setText("Checklist KSK del mes: " + datos[3]);
                        } else {
                            punSin.setText("Checklist " + Formatos.get(FormatoActual) + " del mes: " + datos[3]);
                        }
                    }

                    // Same priority for the total line, which shows field 2.
                    if(Formatos.get(FormatoActual).equalsIgnoreCase("GLOBAL")) {
                        totalPun.setText("Total de PDV: " + datos[2]);
                    } else {
                        if(tdaSelecc) {
                            totalPun.setText("Total de PDV TDA: " + datos[2]);
                        }
                        else if(mpdvSelecc) {
                            totalPun.setText("Total de PDV MPDV: " + datos[2]);
                        }
                        else if(kskSelecc) {
                            totalPun.setText("Total de PDV KSK: " + datos[2]);
                        } else {
                            totalPun.setText("Total de PDV " + Formatos.get(FormatoActual) + ": " + datos[2]);
                        }
                    }
                } catch (Exception e) {
                    // A header too short for fields 2 or 3 falls back to these captions without
                    // counts.
                    punSin.setText("PVD Operando: ");
                    totalPun.setText("Total de Puntos: ");
                }

                // Math.round rounds half up, so "87.5" gives 88 and "87.4" gives 87.
                // progresoMostrar keeps the unrounded value.
                progreso = (int) Math.round(Double.parseDouble(datos[0]));
                progresoMostrar = Double.parseDouble(datos[0]);
                progress = 0;

                // Nulling mTimer lets setTimer build a fresh timer for this reply.
                mTimer = null;

                setTimer();

                // Both branches apply one rule. The back button hides on the "nacional" label,
                // while the bar chart is showing, or when the title contains the OPE preference,
                // and shows otherwise. An empty OPE is contained in any title, so the button then
                // always hides.
                if (bac.equals("v")) {
                    if (tipo1.getText().toString().equalsIgnoreCase("nacional")) {
                        backButton.setVisibility(View.GONE);
                    } else {
                        if (graficab.isShown()) {
                            backButton.setVisibility(View.GONE);
                        } else {
                            if (titulo.getText().toString().contains(sharedPref.getString("OPE", ""))) {
                                backButton.setVisibility(View.GONE);
                                Log.d("MensajeBack", "Se quita");
                            } else {
                                backButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } else {
                    if (tipo1.getText().toString().equalsIgnoreCase("nacional")) {
                        backButton.setVisibility(View.GONE);
                    } else {
                        if (graficab.isShown()) {
                            backButton.setVisibility(View.GONE);
                        } else {
                            if (titulo.getText().toString().contains(sharedPref.getString("OPE", ""))) {
                                backButton.setVisibility(View.GONE);
                            } else {
                                backButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // Rows are swapped here on the UI thread, then the adapter is notified and set
                // again. While adapter is null, the list view is not touched.
                arrayList.clear();
                arrayList.addAll(filas);
                if(adapter!=null) {
                    adapter.notifyDataSetChanged();
                    listaGrafica.setAdapter(adapter);
                }
            } else {
                // On failure the list empties, the gauge target drops to 0 and both count lines
                // read zero.
                arrayList.clear();

                if(adapter!=null) {
                    adapter.notifyDataSetChanged();
                    // The adapter is told its list is now empty.
                    Log.d("MensajeAdapter", "Adapter es nulo");
                }

                progreso = 0;
                punSin.setText("PVD con CheckList: 0");
                totalPun.setText("Total de Puntos: 0");

                Toast.makeText(getActivity(), "No se pudo obtener los datos", Toast.LENGTH_SHORT).show();
            }

            // Moves the needle to progreso on both paths, so a failure sends it to 0.
            speedometer.speedTo(progreso);
            dialog.dismiss();
        }
    }

    /**
     * Fetches per-region counts for company cia and draws them as grouped bars, two per region.
     * Once the chart is drawn, it installs the swipe handler, which cycles the format and redraws
     * from the same downloaded records.
     */
    private class AnadiendoAperturas extends AsyncTask<String, Void, String> {

        private Activity activity ;
        private ProgressDialog dialog;

        AnadiendoAperturas(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {

            // Builds its own Conexion from the activity given to the constructor.
            Conexion conexion = new Conexion(activity);

            String peticion = "";

            peticion = conexion.graficaCheck(cia);

            return peticion;
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            // Same blocking dialog as in AnadiendoPuntos; it stays up until this reply is drawn or
            // rejected.
            dialog.setMessage("Descargando Puntos");

            dialog.show();
        }

        @Override
        protected void onPostExecute(String json) {
            if(!json.equals("FALLO_CONEXION")) {
                // Records are "~" separated and each is comma-separated, with field 0 the x label
                // and the rest integers. The first draw uses fields 1 and 2, the same fields as
                // COR.
                String[] puntosvisi = json.split("~");

                Log.d("MensajeGrafica", "Es nulo");
                // Resets the gauge values; the needle itself moves only on speedTo in
                // AnadiendoPuntos.
                progreso = 0;
                progresoMostrar = 0.0;
                graficab.getLegend().setEnabled(false);

                ArrayList<String> label = new ArrayList<String>();

                List<BarEntry> entries1 = new ArrayList<>();
                List<BarEntry> entries2 = new ArrayList<>();

                int a = 0;
                // Bars sit at x = 0, 1, 2 and so on. Example: records "R1,5,9" and "R2,3,4" give
                // labels R1 and R2, with bars 5 and 9 at x 0 and bars 3 and 4 at x 1.
                float x = 0;
                for(String pun: puntosvisi) {
                    label.add(pun.split(",")[0]);
                    x = a;
                    entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[1])));
                    entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[2])));
                    a++;
                }

                // Both sets use the left axis, so the right axis is switched off below.
                BarDataSet bar1 = new BarDataSet(entries1, "Aperturas");
                bar1.setAxisDependency(YAxis.AxisDependency.LEFT);
                bar1.setColor(getResources().getColor(R.color.gris));
                bar1.setValueTextColor(getResources().getColor(R.color.gris));

                BarDataSet bar2 = new BarDataSet(entries2, "Total");
                bar2.setAxisDependency(YAxis.AxisDependency.LEFT);
                bar2.setColor(getResources().getColor(R.color.azulCL));
                bar2.setValueTextColor(getResources().getColor(R.color.azulCL));

                BarData data = new BarData(bar1, bar2);
                // With two bars, group space 0.06 and bar space 0.02, each group is 2 × (0.45 +
                // 0.02) + 0.06 = 1.0 x units wide. That matches granularity 1, so each group fills
                // one label slot.
                data.setBarWidth(0.45f); // set custom bar width

                // Maps each x index to the record's label.
                IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(label);

                Description description = new Description();
                description.setText("");

                graficab.setDescription(description);

                XAxis xAxis = graficab.getXAxis();
                xAxis.setDrawLabels(true);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(true);
                // Centred labels sit in the middle of each group of bars.
                xAxis.setCenterAxisLabels(true);
                xAxis.setAxisMinimum(0);
                // The x axis spans at least 0 to 5 and widens to fit every region.
                xAxis.setAxisMaximum(Math.max(5, label.size()));
                xAxis.setGranularity(1);
                xAxis.setValueFormatter(formatter);

                graficab.getAxisRight().setEnabled(false);
                // setData comes before groupBars, which works on the data already set on the
                // chart.
                graficab.setData(data);

                // Groups start at x 0, so group i spans i to i + 1.
                graficab.groupBars(0f, 0.06f, 0.02f);

                // Redraws the chart with the new data.
                graficab.invalidate();

                // Installed only after a good reply, so swiping does nothing until the chart has
                // loaded. The handlers reuse puntosvisi from this reply, so changing format
                // redraws without fetching the chart again.
                llyDatos.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
                    public void onSwipeRight() {
                        // Swipes work only at the top level, while nivelsel is "director".
                        if(nivelsel.equalsIgnoreCase("director")) {
                            // Wraps around: a right swipe from COR (0) goes to GLOBAL (3).
                            if(FormatoActual == 0) {
                                FormatoActual = Formatos.size()-1;
                            } else {
                                FormatoActual--;
                            }
                            // The gauge reload always uses the starting ptn, with sub false, so no
                            // sub-format code is sent. GLOBAL asks for type "global" when CODASIS
                            // is ED or VP and for "director" otherwise, in both cases with
                            // "global" as the fifth value.
                            if(Formatos.get(FormatoActual).equalsIgnoreCase("GLOBAL")) {
                                if (sharedPref.getString("CODASIS", "").equalsIgnoreCase("ED") || sharedPref.getString("CODASIS", "").equalsIgnoreCase("VP")) {
                                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "global", "", "f", "global");
                                } else {
                                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "director", "", "f", "global");
                                }
                            } else {
                                // Any other format sends "N" as the fifth value.
                                new AnadiendoPuntos(getActivity(),false, false, "").execute(ptn,"director", "", "f","N");
                            }

                            ArrayList<String> label = new ArrayList<String>();

                            List<BarEntry> entries1 = new ArrayList<>();
                            List<BarEntry> entries2 = new ArrayList<>();

                            int a = 0;
                            float x = 0;

                            // Chooses record fields per format. GLOBAL adds fields 1 and 3 for the
                            // first bar and 2 and 4 for the second, COR uses 1 and 2, BBR 3 and 4,
                            // and ED 7 and 8. Example: "R1,5,9,2,4" gives GLOBAL bars 7 and 13.
                            // Parsing reads up to field 4 for GLOBAL, COR and BBR and up to field
                            // 9 for ED, so for ED every record needs at least ten fields.
                            switch (Formatos.get(FormatoActual)) {
                                case "GLOBAL":
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[1]) + Integer.parseInt(pun.split(",")[3])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[2]) + Integer.parseInt(pun.split(",")[4])));

                                        int total = Integer.parseInt(pun.split(",")[2]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[4]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[2]);

                                        int ap = Integer.parseInt(pun.split(",")[1]);
                                        int t = Integer.parseInt(pun.split(",")[3]);
                                        a++;
                                    }

                                    // GLOBAL, BBR and ED hide all three sub-format buttons.
                                    ivwFormato.setImageResource(R.drawable.global);

                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);

                                    break;
                                case "COR":
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[1])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[2])));

                                        int total = Integer.parseInt(pun.split(",")[2]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[4]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[2]);

                                        int ap = Integer.parseInt(pun.split(",")[1]);
                                        a++;
                                    }

                                    ivwFormato.setImageResource(R.drawable.cor);

                                    // On returning to COR, the previously selected sub-format
                                    // button gets its unselected image and all flags clear. The
                                    // AnadiendoPuntos started above runs onPostExecute after this
                                    // handler returns, so its count labels see the cleared flags.
                                    if(tdaSelecc) {
                                        tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                                    } else if(mpdvSelecc) {
                                        mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                                    } else if(kskSelecc) {
                                        kskSolo.setImageResource(R.drawable.ksk_solo_sep);
                                    }

                                    tdaSelecc = false;
                                    mpdvSelecc = false;
                                    kskSelecc = false;

                                    // COR shows the TDA and KSK buttons, and MPDV stays hidden.
                                    tdaSolo.setVisibility(View.VISIBLE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.VISIBLE);
                                    break;
                                case "BBR":
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[3])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[4])));

                                        int total = Integer.parseInt(pun.split(",")[4]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[4]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[2]);

                                        int ap = Integer.parseInt(pun.split(",")[3]);
                                        int t = Integer.parseInt(pun.split(",")[2]);
                                        a++;
                                    }

                                    ivwFormato.setImageResource(R.drawable.bbr);

                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                                case "ED":
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[7])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[8])));

                                        int total = Integer.parseInt(pun.split(",")[8]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[8]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[9]);

                                        int ap = Integer.parseInt(pun.split(",")[7]);
                                        int t = Integer.parseInt(pun.split(",")[8]);
                                        a++;
                                    }

                                    ivwFormato.setImageResource(R.drawable.ed);

                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);
                                    break;
                            }

                            // The redraw repeats the first chart setup, so the new entries get the
                            // same colours, widths and grouping.
                            BarDataSet bar1 = new BarDataSet(entries1, "Aperturas");
                            bar1.setAxisDependency(YAxis.AxisDependency.LEFT);
                            bar1.setColor(getResources().getColor(R.color.gris));
                            bar1.setValueTextColor(getResources().getColor(R.color.gris));

                            BarDataSet bar2 = new BarDataSet(entries2, "Total");
                            bar2.setAxisDependency(YAxis.AxisDependency.LEFT);
                            bar2.setColor(getResources().getColor(R.color.azulCL));
                            bar2.setValueTextColor(getResources().getColor(R.color.azulCL));

                            BarData data = new BarData(bar1, bar2);
                            data.setBarWidth(0.45f); // set custom bar width

                            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(label);

                            Description description = new Description();
                            description.setText("");

                            graficab.setDescription(description);

                            XAxis xAxis = graficab.getXAxis();
                            xAxis.setDrawLabels(true);
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xAxis.setDrawGridLines(true);
                            xAxis.setCenterAxisLabels(true);
                            xAxis.setAxisMinimum(0);
                            xAxis.setAxisMaximum(Math.max(5, label.size()));
                            xAxis.setGranularity(1);
                            xAxis.setValueFormatter(formatter);

                            graficab.getAxisRight().setEnabled(false);
                            graficab.setData(data);

                            graficab.groupBars(0f, 0.06f, 0.02f);

                            graficab.invalidate();

                            Formatos.get(FormatoActual).equalsIgnoreCase("ED");
                        }
                    }

                    // Mirror of onSwipeRight: a left swipe from GLOBAL (3) wraps to COR (0), and
                    // the same requests, fields and button states apply.
                    public void onSwipeLeft() {
                        if(nivelsel.equalsIgnoreCase("director")) {
                            if(FormatoActual == Formatos.size()-1) {
                                FormatoActual = 0;
                            } else {
                                FormatoActual++;
                            }
                            if(Formatos.get(FormatoActual).equalsIgnoreCase("GLOBAL")) {
                                Log.d("MensajeGlobal","GLOBAL");
                                if (sharedPref.getString("CODASIS", "").equalsIgnoreCase("ED") || sharedPref.getString("CODASIS", "").equalsIgnoreCase("VP")) {
                                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "global", "", "f", "global");
                                } else {
                                    new AnadiendoPuntos(getActivity(), false, false, "").execute(ptn, "director", "", "f", "global");
                                }
                            } else {
                                new AnadiendoPuntos(getActivity(),false, false, "").execute(ptn,"director", "", "f","N");
                            }

                            ArrayList<String> label = new ArrayList<String>();

                            List<BarEntry> entries1 = new ArrayList<>();
                            List<BarEntry> entries2 = new ArrayList<>();

                            int a = 0;
                            float x = 0;

                            // Field choice per format matches onSwipeRight.
                            switch (Formatos.get(FormatoActual)) {
                                case "GLOBAL":
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[1]) + Integer.parseInt(pun.split(",")[3])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[2]) + Integer.parseInt(pun.split(",")[4])));

                                        int total = Integer.parseInt(pun.split(",")[2]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[4]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[2]);

                                        int ap = Integer.parseInt(pun.split(",")[1]);
                                        int t = Integer.parseInt(pun.split(",")[3]);
                                        a++;
                                    }

                                    ivwFormato.setImageResource(R.drawable.global);

                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);

                                    break;
                                case "COR":
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[1])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[2])));

                                        int total = Integer.parseInt(pun.split(",")[2]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[4]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[2]);

                                        int ap = Integer.parseInt(pun.split(",")[1]);
                                        a++;
                                    }

                                    ivwFormato.setImageResource(R.drawable.cor);

                                    // Same sub-format reset as in onSwipeRight.
                                    if(tdaSelecc) {
                                        tdaSolo.setImageResource(R.drawable.tda_solo_sep);
                                    } else if(mpdvSelecc) {
                                        mpdvSolo.setImageResource(R.drawable.mpdv_solo_sep);
                                    } else if(kskSelecc) {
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
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[3])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[4])));

                                        int total = Integer.parseInt(pun.split(",")[4]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[4]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[2]);

                                        int ap = Integer.parseInt(pun.split(",")[3]);
                                        int t = Integer.parseInt(pun.split(",")[2]);
                                        a++;
                                    }

                                    ivwFormato.setImageResource(R.drawable.bbr);

                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);

                                    break;
                                case "ED":
                                    for(String pun: puntosvisi) {
                                        label.add(pun.split(",")[0]);
                                        x = a;
                                        entries1.add(new BarEntry(x, Integer.parseInt(pun.split(",")[7])));
                                        entries2.add(new BarEntry(x, Integer.parseInt(pun.split(",")[8])));

                                        int total = Integer.parseInt(pun.split(",")[8]);

                                        int parcial1 = Integer.parseInt(pun.split(",")[8]);
                                        int parcial2 = Integer.parseInt(pun.split(",")[9]);

                                        int ap = Integer.parseInt(pun.split(",")[7]);
                                        int t = Integer.parseInt(pun.split(",")[8]);
                                        a++;
                                    }

                                    ivwFormato.setImageResource(R.drawable.ed);

                                    tdaSolo.setVisibility(View.GONE);
                                    mpdvSolo.setVisibility(View.GONE);
                                    kskSolo.setVisibility(View.GONE);

                                    break;
                            }

                            // Same chart setup as the first draw and onSwipeRight.
                            BarDataSet bar1 = new BarDataSet(entries1, "Aperturas");
                            bar1.setAxisDependency(YAxis.AxisDependency.LEFT);
                            bar1.setColor(getResources().getColor(R.color.gris));
                            bar1.setValueTextColor(getResources().getColor(R.color.gris));

                            BarDataSet bar2 = new BarDataSet(entries2, "Total");
                            bar2.setAxisDependency(YAxis.AxisDependency.LEFT);
                            bar2.setColor(getResources().getColor(R.color.azulCL));
                            bar2.setValueTextColor(getResources().getColor(R.color.azulCL));

                            BarData data = new BarData(bar1, bar2);
                            data.setBarWidth(0.45f); // set custom bar width

                            IndexAxisValueFormatter formatter = new IndexAxisValueFormatter(label);

                            Description description = new Description();
                            description.setText("");

                            graficab.setDescription(description);

                            XAxis xAxis = graficab.getXAxis();
                            xAxis.setDrawLabels(true);
                            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                            xAxis.setDrawGridLines(true);
                            xAxis.setCenterAxisLabels(true);
                            xAxis.setAxisMinimum(0);
                            xAxis.setAxisMaximum(Math.max(5, label.size()));
                            xAxis.setGranularity(1);
                            xAxis.setValueFormatter(formatter);

                            graficab.getAxisRight().setEnabled(false);
                            graficab.setData(data);

                            graficab.groupBars(0f, 0.06f, 0.02f);

                            graficab.invalidate();
                        }
                    }
                    // Vertical swipes do nothing.
                    public void onSwipeTop() {
                    }
                    public void onSwipeBottom() {
                    }
                });
            } else {

                // Without a good reply the chart stays empty and no swipe handler is installed, so
                // the format cannot be changed.
                Toast.makeText(getActivity(), "Error al obtener el enlace", Toast.LENGTH_SHORT).show();
            }

            // Closed on both paths.
            dialog.dismiss();
        }
    }
}
