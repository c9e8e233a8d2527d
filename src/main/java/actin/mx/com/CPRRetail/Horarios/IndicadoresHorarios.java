/*
 * Lets a user build up to three weekly shift templates and send them as one schedule. Each
 * template has seven day toggles, an entry and an exit time filled through a shared picker, and a
 * pair of meal-time buttons. A day claimed by one template is disabled in the other two and in the
 * rest-day list, which allows at most one checked entry. The send button checks that every day is
 * covered, that each used template has times and a meal choice, that each day lasts 3 to 10 hours
 * and that the week totals at most 48 hours. When all checks pass, a background task builds a JSON
 * payload and posts it, and keeps a local copy when the server reply is "SIN_DATOS".
 */
package actin.mx.com.CPRRetail.Horarios;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.AdapterHorariosMulti;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dialogos.DatePickerHorarios;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.MultiHorariosPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the 21 day toggles, which onClick(View) routes by
 * view id. It also receives screenshot callbacks from the detection delegate while it is started.
 */
public class IndicadoresHorarios extends AppCompatActivity implements View.OnClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    /**
     * Built at construction with this activity as both context and listener; it only reports
     * captures between startScreenshotDetection in onStart and stopScreenshotDetection in onStop.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    /**
     * Kept so that a second capture does not stack another sheet while the first is still showing;
     * onScreenCaptured only replaces it once it is no longer visible.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;

    /**
     * Monday-to-Sunday toggles for template 1. The trailing digit is the template number, and the
     * next two rows are the same seven toggles for templates 2 and 3.
     */
    private RelativeLayout lu1, ma1, mi1, ju1, vi1, sa1, do1;
    private RelativeLayout lu2, ma2, mi2, ju2, vi2, sa2, do2;
    private RelativeLayout lu3, ma3, mi3, ju3, vi3, sa3, do3;
    /**
     * Entry and exit times per template. The send handler parses their text with the pattern
     * HH:mm, so whatever writes into them must use that form, and an empty text counts as "not
     * set".
     */
    private TextView horaEntra1, horaSal1, horaEntra2, horaSal2, horaEntra3, horaSal3;
    /**
     * Each flag mirrors the highlighted state of the toggle with the same day and template suffix.
     * selComN is true while one of template N's two meal buttons is selected.
     */
    private boolean sellu1 = false, selma1 = false, selmi1 = false, selju1 = false, selvi1 = false, selsa1 = false, seldo1 = false, selCom1 = false;
    private boolean sellu2 = false, selma2 = false, selmi2 = false, selju2 = false, selvi2 = false, selsa2 = false, seldo2 = false, selCom2 = false;
    private boolean sellu3 = false, selma3 = false, selmi3 = false, selju3 = false, selvi3 = false, selsa3 = false, seldo3 = false, selCom3 = false;
    /**
     * Per-press validation results, reset at the start of every send press. infoCorrectoN means
     * template N is complete or unused. horasTotalesN is its daily hours times its number of days.
     * horLegalN means its daily span fell within 3 to 10 hours.
     */
    private boolean infoCorrecto1 = false, infoCorrecto2 = false, infoCorrecto3 = false;
    private int horasTotales1 = 0, horasTotales2 = 0, horasTotales3 = 0;
    private boolean horLegal1 = false, horLegal2 = false, horLegal3 = false;
    private AdapterHorariosMulti adapter;
    private MultiHorariosPOJO multiHorariosPOJO;
    /**
     * Seven rest-day entries in fixed Monday-to-Sunday order; the send handler and ocultarDia1
     * address them by position 0 to 6.
     */
    private ArrayList<MultiHorariosPOJO> multiPOJOArrayList = new ArrayList<>();
    /**
     * Position of the single checked rest day in multiPOJOArrayList, or -1 when none is checked.
     * The list click handler keeps at most one entry checked by unchecking this position whenever
     * another is chosen.
     */
    private int seleccAnt = -1;
    private AlmacenadoDAO almacenadoDAO = new AlmacenadoDAO();
    private SharedPreferences userData, infoHorarios;
    private ListView listaLibres;
    /**
     * Comma-split value of the "attuids" intent extra; "a,b" becomes two entries and each becomes
     * one ATTUID object in the payload. It is set to null when the extras or the key are absent.
     */
    private String[] attuidSep;
    /**
     * The running or last send task. A new press cancels a running one before starting another, so
     * only one send is in flight per screen.
     */
    private enviarDatos enviarDatos;
    private Conexion conexion;
    private AlmacenadosPOJO almacenadosPOJO;
    private Date date;
    private DateFormat dateFormat;
    private String idCom1 = "", idCom2 = "", idCom3;
    /**
     * For each template, which meal button is selected: 1 for the first button, 2 for the second,
     * -1 for none. The value is sent unchanged as HORACOMIDA for every day of that template.
     */
    private int previousSelectedPositionCom1 = -1, previousSelectedPositionCom2 = -1, previousSelectedPositionCom3 = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait so the activity is not recreated by rotation, which would
        // reset every selection flag held in fields.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_indicadores_horarios);
        // "MyPrefs" supplies the PTN sent in the payload. "HorariosInfo" supplies the week number
        // used both in the toolbar title and in the SEMANA field.
        userData = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        infoHorarios = getSharedPreferences("HorariosInfo", Context.MODE_PRIVATE);

        Toolbar toolBar = findViewById(R.id.toolIndicHor);
        setSupportActionBar(toolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        toolBar.setNavigationIcon(R.drawable.back_norm);
        // With no stored week the title reads just "SEMANA ", since the default is an empty
        // string.
        toolBar.setTitle("SEMANA " + infoHorarios.getString("semana", ""));
        toolBar.setTitleTextColor(getResources().getColor(R.color.azul));

        listaLibres = findViewById(R.id.listaDiasLibres);

        Bundle extras = getIntent().getExtras();
        // getExtras() returns null when the intent carries no extras, and getString returns null
        // for a missing key; either way the catch leaves attuidSep null instead of failing here.
        try {
            attuidSep = extras.getString("attuids").split(",");
        } catch (Exception e) {
            attuidSep = null;
            e.printStackTrace();
        }

        // Every day toggle shares this activity as listener, so each click lands in the switch of
        // onClick(View), which flips the flag and then updates the other templates.
        lu1 = findViewById(R.id.btnLun1);
        lu1.setOnClickListener(this);
        ma1 = findViewById(R.id.btnMa1);
        ma1.setOnClickListener(this);
        mi1 = findViewById(R.id.btnMie1);
        mi1.setOnClickListener(this);
        ju1 = findViewById(R.id.btnJu1);
        ju1.setOnClickListener(this);
        vi1 = findViewById(R.id.btnVi1);
        vi1.setOnClickListener(this);
        sa1 = findViewById(R.id.btnSa1);
        sa1.setOnClickListener(this);
        do1 = findViewById(R.id.btnDo1);
        do1.setOnClickListener(this);
        horaEntra1 = findViewById(R.id.textHorEnt1);
        horaSal1 = findViewById(R.id.textHorSal1);

        lu2 = findViewById(R.id.btnLun2);
        lu2.setOnClickListener(this);
        ma2 = findViewById(R.id.btnMa2);
        ma2.setOnClickListener(this);
        mi2 = findViewById(R.id.btnMie2);
        mi2.setOnClickListener(this);
        ju2 = findViewById(R.id.btnJu2);
        ju2.setOnClickListener(this);
        vi2 = findViewById(R.id.btnVi2);
        vi2.setOnClickListener(this);
        sa2 = findViewById(R.id.btnSa2);
        sa2.setOnClickListener(this);
        do2 = findViewById(R.id.btnDo2);
        do2.setOnClickListener(this);
        horaEntra2 = findViewById(R.id.textHorEnt2);
        horaSal2 = findViewById(R.id.textHorSal2);

        lu3 = findViewById(R.id.btnLun3);
        lu3.setOnClickListener(this);
        ma3 = findViewById(R.id.btnMa3);
        ma3.setOnClickListener(this);
        mi3 = findViewById(R.id.btnMie3);
        mi3.setOnClickListener(this);
        ju3 = findViewById(R.id.btnJu3);
        ju3.setOnClickListener(this);
        vi3 = findViewById(R.id.btnVi3);
        vi3.setOnClickListener(this);
        sa3 = findViewById(R.id.btnSa3);
        sa3.setOnClickListener(this);
        do3 = findViewById(R.id.btnDo3);
        do3.setOnClickListener(this);
        horaEntra3 = findViewById(R.id.textHorEnt3);
        horaSal3 = findViewById(R.id.textHorSal3);

        // A single picker instance serves all six time buttons. The tag passed to show is the
        // target TextView's id as a string, which is how one picker can tell which field a chosen
        // time belongs to.
        DatePickerHorarios newFragment = new DatePickerHorarios();
        findViewById(R.id.btnHorEnt1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFragment.show(getFragmentManager(), String.valueOf(horaEntra1.getId()));
            }
        });

        findViewById(R.id.btnHorSal1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFragment.show(getFragmentManager(), String.valueOf(horaSal1.getId()));
            }
        });

        findViewById(R.id.btnHorEnt2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFragment.show(getFragmentManager(), String.valueOf(horaEntra2.getId()));
            }
        });

        findViewById(R.id.btnHorSal2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFragment.show(getFragmentManager(), String.valueOf(horaSal2.getId()));
            }
        });

        findViewById(R.id.btnHorEnt3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFragment.show(getFragmentManager(), String.valueOf(horaEntra3.getId()));
            }
        });
        findViewById(R.id.btnHorSal3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newFragment.show(getFragmentManager(), String.valueOf(horaSal3.getId()));
            }
        });

        // The list has to be filled and given its adapter before the item listener can work,
        // because the handler indexes multiPOJOArrayList by the tapped position.
        llenarDiasLibres();
        listaLibres.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only active entries react to taps; ocultarDia1 deactivates a day once any
                // template claims it, so a working day cannot also be picked as the rest day.
                if (multiPOJOArrayList.get(position).isActivo()) {
                    // Choosing a different entry checks it and unchecks the previous one. For
                    // example, with seleccAnt 2 a tap on position 4 checks item 4, unchecks item 2
                    // and stores 4. Tapping the already-checked entry unchecks it and resets
                    // seleccAnt to -1.
                    if (seleccAnt != position) {
                        multiHorariosPOJO = multiPOJOArrayList.get(position);
                        multiHorariosPOJO.setCheckBox(!multiHorariosPOJO.isCheckBox());
                        if (seleccAnt != -1) {
                            multiHorariosPOJO = multiPOJOArrayList.get(seleccAnt);
                            multiHorariosPOJO.setCheckBox(!multiHorariosPOJO.isCheckBox());
                        }
                        seleccAnt = position;
                        adapter.notifyDataSetChanged();
                    } else {
                        multiHorariosPOJO = multiPOJOArrayList.get(position);
                        multiHorariosPOJO.setCheckBox(!multiHorariosPOJO.isCheckBox());
                        adapter.notifyDataSetChanged();
                        seleccAnt = -1;
                    }
                }
            }
        });
        listaLibres.setScrollbarFadingEnabled(false);
        // The list sits inside another scrolling view, so on touch-down the parent is told not to
        // steal the gesture and on touch-up it may again. The event is then handed to the list's
        // own onTouchEvent so that scrolling and item clicks still work. Returning true marks the
        // event as consumed.
        listaLibres.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:// Disallow the parent to intercept
                        // touch events.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:// Allow the parent to intercept touch
                        // events.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // Handle ListView touch events.
                view.onTouchEvent(event);
                return true;
            }
        });

        // Send handler. It validates the three templates in order and stops at the first failure
        // with a toast. It starts the background send only when all three pass, the week stays
        // within 48 hours and a rest day is chosen.
        findViewById(R.id.btnEnvioHor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty id list nothing is validated; the screen shows "Editado" and
                // closes.
                if (attuidSep != null && attuidSep.length > 0) {
                    // The results from a previous press must not carry over, because each
                    // template's check depends on the flags of the one before it.
                    infoCorrecto1 = false;//Interruptor de horario1
                    infoCorrecto2 = false;
                    infoCorrecto3 = false;
                    horasTotales1 = 0;
                    horasTotales2 = 0;
                    horasTotales3 = 0;
                    horLegal1 = false;
                    horLegal2 = false;
                    horLegal3 = false;
                    // Nothing is chosen at all: no day toggle in any template and no rest day.
                    if (!sellu1 && !sellu2 && !sellu3 && !selma1 && !selma2 && !selma3 && !selmi1 && !selmi2 && !selmi3 && !selju1 && !selju2 && !selju3
                            && !selvi1 && !selvi2 && !selvi3 && !selsa1 && !selsa2 && !selsa3 && !seldo1 && !seldo2 && !seldo3 && seleccAnt == -1) {
                        Toast.makeText(getApplicationContext(), "No hay horarios por enviar", Toast.LENGTH_SHORT).show();
                    } else {
                        // A day counts as covered when any template claims it or when it is the
                        // checked rest day. The list positions 0 to 6 map to Monday through Sunday
                        // in the order llenarDiasLibres added them.
                        boolean diaLunes = (sellu1 || sellu2 || sellu3 || multiPOJOArrayList.get(0).isCheckBox()) ? true : false;
                        boolean diaMartes = (selma1 || selma2 || selma3 || multiPOJOArrayList.get(1).isCheckBox()) ? true : false;
                        boolean diaMiercoles = (selmi1 || selmi2 || selmi3 || multiPOJOArrayList.get(2).isCheckBox()) ? true : false;
                        boolean diaJueves = (selju1 || selju2 || selju3 || multiPOJOArrayList.get(3).isCheckBox()) ? true : false;
                        boolean diaViernes = (selvi1 || selvi2 || selvi3 || multiPOJOArrayList.get(4).isCheckBox()) ? true : false;
                        boolean diaSabado = (selsa1 || selsa2 || selsa3 || multiPOJOArrayList.get(5).isCheckBox()) ? true : false;
                        boolean diaDomingo = (seldo1 || seldo2 || seldo3 || multiPOJOArrayList.get(6).isCheckBox()) ? true : false;

                        // All seven days must be covered before any template is checked; otherwise
                        // only the "whole week" toast is shown.
                        if (diaLunes && diaMartes && diaMiercoles && diaJueves && diaViernes && diaSabado && diaDomingo) {
                            // A template with no days selected is accepted as unused and
                            // contributes 0 hours, since horasTotales1 stays at its reset value.
                            if (!sellu1 && !selma1 && !selmi1 && !selju1 && !selvi1 && !selsa1 && !seldo1) {
                                infoCorrecto1 = true;
                                horLegal1 = true;
                            } else {
                                // The meal choice is checked before the times, so a template with
                                // times but no meal button gets only the meal toast.
                                if (selCom1) {
                                    if (horaEntra1.getText().toString().isEmpty()) {
                                        Toast.makeText(getApplicationContext(), "Se necesita una hora de entrada para el horario 1", Toast.LENGTH_SHORT).show();
                                    } else if (horaSal1.getText().toString().isEmpty()) {
                                        Toast.makeText(getApplicationContext(), "Se necesita una hora de salida para el horario 1", Toast.LENGTH_SHORT).show();
                                    } else {
                                        infoCorrecto1 = true;
                                        // Counts the days assigned to template 1, which multiplies
                                        // the daily hours into a weekly figure.
                                        int jornadas1 = 0;
                                        if (sellu1) {
                                            jornadas1++;
                                        }
                                        if (selma1) {
                                            jornadas1++;
                                        }
                                        if (selmi1) {
                                            jornadas1++;
                                        }
                                        if (selju1) {
                                            jornadas1++;
                                        }
                                        if (selvi1) {
                                            jornadas1++;
                                        }
                                        if (selsa1) {
                                            jornadas1++;
                                        }
                                        if (seldo1) {
                                            jornadas1++;
                                        }
                                        try {
                                            // contadorHoras3 returns whole hours only. For
                                            // example, 09:00 to 18:30 gives 9, which is within 3
                                            // to 10, and with five days horasTotales1 becomes 45.
                                            horasTotales1 = contadorHoras3(horaEntra1.getText().toString(), horaSal1.getText().toString());
                                            // Outside the 3-to-10 range horLegal1 becomes false
                                            // and horasTotales1 keeps the unmultiplied daily
                                            // value. That value is never summed, because sending
                                            // stops on the legality check.
                                            if (horasTotales1 >= 3 && horasTotales1 <= 10) {
                                                horLegal1 = true;
                                                horasTotales1 *= jornadas1;
                                            } else {
                                                horLegal1 = false;
                                            }
                                        } catch (ParseException e) {
                                            // A time text that does not parse as HH:mm is rethrown
                                            // unchecked, which ends the click handler with a
                                            // RuntimeException rather than a toast.
                                            throw new RuntimeException(e);
                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "No hay hora de comida en el Horario 1", Toast.LENGTH_SHORT).show();
                                    infoCorrecto1 = false;
                                }
                            }

                            // Template 2 is examined only when template 1 is complete and within
                            // range. If template 1's span is out of range, this shows the
                            // 3-to-10-hour message for template 1 instead.
                            if (infoCorrecto1) {
                                if (horLegal1) {
                                    // As with template 1, no days selected means template 2 is
                                    // unused and counts as valid with 0 hours.
                                    if (!sellu2 && !selma2 && !selmi2 && !selju2 && !selvi2 && !selsa2 && !seldo2) {
                                        infoCorrecto2 = true;
                                        horLegal2 = true;
                                    } else {
                                        if (selCom2) {
                                            if (horaEntra2.getText().toString().isEmpty()) {
                                                Toast.makeText(getApplicationContext(), "Se necesita una hora de entrada para el horario 2", Toast.LENGTH_SHORT).show();
                                            } else if (horaSal2.getText().toString().isEmpty()) {
                                                Toast.makeText(getApplicationContext(), "Se necesita una hora de salida para el horario 2", Toast.LENGTH_SHORT).show();
                                            } else {
                                                // Days assigned to template 2; it multiplies its
                                                // daily span the same way template 1 does.
                                                int jornadas2 = 0;
                                                if (sellu2) {
                                                    jornadas2++;
                                                }
                                                if (selma2) {
                                                    jornadas2++;
                                                }
                                                if (selmi2) {
                                                    jornadas2++;
                                                }
                                                if (selju2) {
                                                    jornadas2++;
                                                }
                                                if (selvi2) {
                                                    jornadas2++;
                                                }
                                                if (selsa2) {
                                                    jornadas2++;
                                                }
                                                if (seldo2) {
                                                    jornadas2++;
                                                }
                                                try {
                                                    horasTotales2 = contadorHoras3(horaEntra2.getText().toString(), horaSal2.getText().toString());
                                                    if (horasTotales2 >= 3 && horasTotales2 <= 10) {
                                                        horLegal2 = true;
                                                        horasTotales2 *= jornadas2;
                                                    } else {
                                                        horLegal2 = false;
                                                    }
                                                } catch (ParseException e) {
                                                    throw new RuntimeException(e);
                                                }
                                                // Marks template 2 complete even when its span is
                                                // out of range; legality is reported later through
                                                // horLegal2.
                                                infoCorrecto2 = true;
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "No hay hora de comida en el Horario 2", Toast.LENGTH_SHORT).show();
                                            infoCorrecto2 = false;
                                        }
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "Construye tus horarios con un maximo de 10 hrs y minimo 3 hrs en el horario 1", Toast.LENGTH_LONG).show();
                                }
                            }

                            // Template 3 is examined only when templates 1 and 2 both passed the
                            // completeness check; otherwise the generic "not complete" toast is
                            // shown.
                            if (infoCorrecto1 && infoCorrecto2) {
                                if (!sellu3 && !selma3 && !selmi3 && !selju3 && !selvi3 && !selsa3 && !seldo3) {
                                    infoCorrecto3 = true;
                                    horLegal3 = true;
                                } else {
                                    if (selCom3) {
                                        if (horaEntra3.getText().toString().isEmpty()) {
                                            Toast.makeText(getApplicationContext(), "Se necesita una hora de entrada para el horario 3", Toast.LENGTH_SHORT).show();
                                        } else if (horaSal3.getText().toString().isEmpty()) {
                                            Toast.makeText(getApplicationContext(), "Se necesita una hora de salida para el horario 3", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Days assigned to template 3, used as the multiplier
                                            // for its daily span.
                                            int jornadas3 = 0;
                                            if (sellu3) {
                                                jornadas3++;
                                            }
                                            if (selma3) {
                                                jornadas3++;
                                            }
                                            if (selmi3) {
                                                jornadas3++;
                                            }
                                            if (selju3) {
                                                jornadas3++;
                                            }
                                            if (selvi3) {
                                                jornadas3++;
                                            }
                                            if (selsa3) {
                                                jornadas3++;
                                            }
                                            if (seldo3) {
                                                jornadas3++;
                                            }
                                            // Set before the hours are computed; a parse failure
                                            // still aborts the whole handler through the rethrown
                                            // exception.
                                            infoCorrecto3 = true;
                                            try {
                                                horasTotales3 = contadorHoras3(horaEntra3.getText().toString(), horaSal3.getText().toString());
                                                if (horasTotales3 >= 3 && horasTotales3 <= 10) {
                                                    horLegal3 = true;
                                                    horasTotales3 *= jornadas3;
                                                } else {
                                                    horLegal3 = false;
                                                }
                                            } catch (ParseException e) {
                                                throw new RuntimeException(e);
                                            }

                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "No hay hora de comida en el Horario 3", Toast.LENGTH_SHORT).show();
                                        infoCorrecto3 = false;
                                    }
                                }
                                // Before a new send, a task still running is cancelled and dropped
                                // so two posts of the same schedule are not in flight at once.
                                if (infoCorrecto3) {
                                    if (enviarDatos != null) {
                                        if (enviarDatos.getStatus() == AsyncTask.Status.RUNNING) {
                                            enviarDatos.cancel(true);
                                        }
                                        enviarDatos = null;
                                    }
                                    // Range errors are reported for the first failing template in
                                    // the order 1, 2, 3, so fixing one may reveal the next.
                                    if (!horLegal1) {
                                        Toast.makeText(getApplicationContext(), "Construye tus horarios con un maximo de 10 hrs y minimo 3 hrs en el horario 1", Toast.LENGTH_LONG).show();
                                    } else if (!horLegal2) {
                                        Toast.makeText(getApplicationContext(), "Construye tus horarios con un maximo de 10 hrs y minimo 3 hrs en el horario 2", Toast.LENGTH_LONG).show();
                                    } else if (!horLegal3) {
                                        Toast.makeText(getApplicationContext(), "Construye tus horarios con un maximo de 10 hrs y minimo 3 hrs en el horario 3", Toast.LENGTH_LONG).show();
                                    } else {
                                        // Weekly total limit. For example, five days of 9 hours in
                                        // template 1 and nothing else gives 45 and passes. Six
                                        // days of 9 hours gives 54, and the toast reports "54hrs".
                                        if (horasTotales1 + horasTotales2 + horasTotales3 <= 48) {
                                            // A rest day is still required even when the templates
                                            // alone cover the whole week.
                                            if (seleccAnt != -1) {
                                                enviarDatos = new enviarDatos(IndicadoresHorarios.this);
                                                enviarDatos.execute();
                                            } else {
                                                Toast.makeText(getApplicationContext(), "Elige un día de descanso", Toast.LENGTH_LONG).show();
                                            }
                                        } else {
                                            Toast.makeText(getApplicationContext(), "Construye tus horarios con un maximo de 48hrs a la semana, " + (horasTotales1 + horasTotales2 + horasTotales3) + "hrs", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "No esta completo el horario seleccionado", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "No esta completo el horario de toda la semana", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Editado", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        // The meal-button listeners are attached last, after the views they reference have been
        // inflated by setContentView.
        horasComida();
    }

    /**
     * Wires each template's two meal buttons as a pair that works like a radio group but can be
     * cleared. A tap with nothing selected selects that button. A tap while the other button is
     * selected switches to this one. A tap on the selected button clears it.
     * previousSelectedPositionComN records 1, 2 or -1, and selComN is true exactly when it is not
     * -1. For example, with position 1 selected, tapping the second button resets the first
     * button's background, highlights the second and stores 2.
     */
    private void horasComida() {
        final Button btn1Launch1 = findViewById(R.id.btn1Launch1);
        final Button btn2Launch1 = findViewById(R.id.btn2Launch1);
        final Button btn1Launch2 = findViewById(R.id.btn1Launch2);
        final Button btn2Launch2 = findViewById(R.id.btn2Launch2);
        final Button btn1Launch3 = findViewById(R.id.btn1Launch3);
        final Button btn2Launch3 = findViewById(R.id.btn2Launch3);

        btn1Launch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousSelectedPositionCom1 == -1) {
                    // No se ha seleccionado ningún botón en este grupo aún.
                    btn1Launch1.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom1 = 1;
                    selCom1 = true;
                } else if (previousSelectedPositionCom1 == 2) {
                    // Se ha seleccionado el btn2 en este grupo.
                    btn2Launch1.setBackgroundResource(R.drawable.selec_horarios);
                    btn1Launch1.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom1 = 1;
                    selCom1 = true;
                } else {
                    btn1Launch1.setBackgroundResource(R.drawable.selec_horarios);
                    previousSelectedPositionCom1 = -1;
                    selCom1 = false;
                }
            }
        });

        // Mirror of the first button's handler, with 2 as its own position and 1 as the other.
        btn2Launch1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousSelectedPositionCom1 == -1) {
                    btn2Launch1.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom1 = 2;
                    selCom1 = true;
                } else if (previousSelectedPositionCom1 == 1) {
                    btn1Launch1.setBackgroundResource(R.drawable.selec_horarios);
                    btn2Launch1.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom1 = 2;
                    selCom1 = true;
                } else {
                    btn2Launch1.setBackgroundResource(R.drawable.selec_horarios);
                    previousSelectedPositionCom1 = -1;
                    selCom1 = false;
                }
            }
        });

        // Same three-state logic for template 2, keeping previousSelectedPositionCom2 and selCom2
        // in step.
        btn1Launch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousSelectedPositionCom2 == -1) {
                    // No se ha seleccionado ningún botón en este grupo aún.
                    btn1Launch2.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom2 = 1;
                    selCom2 = true;
                } else if (previousSelectedPositionCom2 == 2) {
                    // Se ha seleccionado el btn2 en este grupo.
                    btn2Launch2.setBackgroundResource(R.drawable.selec_horarios);
                    btn1Launch2.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom2 = 1;
                    selCom2 = true;
                } else {
                    btn1Launch2.setBackgroundResource(R.drawable.selec_horarios);
                    previousSelectedPositionCom2 = -1;
                    selCom2 = false;
                }
            }
        });

        // Second button of template 2, mirroring the first with the positions swapped.
        btn2Launch2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousSelectedPositionCom2 == -1) {
                    btn2Launch2.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom2 = 2;
                    selCom2 = true;
                } else if (previousSelectedPositionCom2 == 1) {
                    btn1Launch2.setBackgroundResource(R.drawable.selec_horarios);
                    btn2Launch2.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom2 = 2;
                    selCom2 = true;
                } else {
                    btn2Launch2.setBackgroundResource(R.drawable.selec_horarios);
                    previousSelectedPositionCom2 = -1;
                    selCom2 = false;
                }
            }
        });

        // Same three-state logic for template 3, keeping previousSelectedPositionCom3 and selCom3
        // in step.
        btn1Launch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousSelectedPositionCom3 == -1) {
                    // No se ha seleccionado ningún botón en este grupo aún.
                    btn1Launch3.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom3 = 1;
                    selCom3 = true;
                } else if (previousSelectedPositionCom3 == 2) {
                    // Se ha seleccionado el btn2 en este grupo.
                    btn2Launch3.setBackgroundResource(R.drawable.selec_horarios);
                    btn1Launch3.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom3 = 1;
                    selCom3 = true;
                } else {
                    btn1Launch3.setBackgroundResource(R.drawable.selec_horarios);
                    previousSelectedPositionCom3 = -1;
                    selCom3 = false;
                }
            }
        });

        // Second button of template 3, mirroring the first with the positions swapped.
        btn2Launch3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (previousSelectedPositionCom3 == -1) {
                    btn2Launch3.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom3 = 2;
                    selCom3 = true;
                } else if (previousSelectedPositionCom3 == 1) {
                    btn1Launch3.setBackgroundResource(R.drawable.selec_horarios);
                    btn2Launch3.setBackgroundResource(R.drawable.selec_horarios_true);
                    previousSelectedPositionCom3 = 2;
                    selCom3 = true;
                } else {
                    btn2Launch3.setBackgroundResource(R.drawable.selec_horarios);
                    previousSelectedPositionCom3 = -1;
                    selCom3 = false;
                }
            }
        });
    }

    /**
     * Returns the whole-hour distance between two HH:mm times. It subtracts the parsed instants,
     * removes any whole days, divides the remainder by an hour with truncation and takes the
     * absolute value, so minutes never add to the result. For example, "09:00" and "18:30" give 9,
     * and "18:00" and "09:00" give -9, returned as 9. An exit earlier than the entry therefore
     * counts the hours backwards; "22:00" to "06:00" gives 16.
     */
    private int contadorHoras3(String time1, String time2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date date1 = format.parse(time1);
        Date date2 = format.parse(time2);

        long difDate = date2.getTime() - date1.getTime();
        long diffDays = difDate / (24 * 60 * 60 * 1000);
        difDate -= diffDays * 24 * 60 * 60 * 1000;

        long difHours = difDate / (60 * 60 * 1000);
        difDate -= difHours * 60 * 60 * 1000;

        long difMinutes = difDate / (60 * 1000);

        return Math.abs((int) difHours);
    }

    /**
     * Uses the same subtraction and truncation as contadorHoras3, but with the 12-hour pattern
     * hh:mm:ss. It logs the absolute hour difference and returns true only when that difference is
     * exactly 8. A parse failure propagates to the caller.
     */
    private boolean contadorHoras2(String time1, String time2) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
        Date date1 = format.parse(time1);
        Date date2 = format.parse(time2);

        long difDate = date2.getTime() - date1.getTime();
        long diffDays = difDate / (24 * 60 * 60 * 1000);
        difDate -= diffDays * 24 * 60 * 60 * 1000;

        long difHours = difDate / (60 * 60 * 1000);
        difDate -= difHours * 60 * 60 * 1000;

        long difMinutes = difDate / (60 * 1000);

        int dateResult = (int) difHours;
        if (dateResult < 0) {
            dateResult = dateResult * -1;
        }
        Log.d("======= Hours", " :: " + dateResult);
        return Math.abs(dateResult) == 8;
    }

    /**
     * Subtracts the second time from the first, both parsed as hh:mm:ss, and logs whole hours and
     * leftover minutes. It returns true only when the absolute hour count is 8. A parse failure is
     * caught here and yields false, even though the signature still declares ParseException.
     */
    private boolean contadorHoras(String time1, String time2) throws ParseException {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm:ss");
        try {
            Date date1 = simpleDateFormat.parse(time1);
            Date date2 = simpleDateFormat.parse(time2);

            long difference = date1.getTime() - date2.getTime();

            long hours = difference / (1000 * 60 * 60);
            long minutes = (difference % (1000 * 60 * 60)) / (1000 * 60);

            Log.d("MensajeHoras", "Horas " + Math.abs(hours) + "  Min " + minutes);
            if (Math.abs(hours) == 8) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fills the rest-day list in Monday-to-Sunday order and binds it through the adapter. The send
     * handler's get(0) to get(6) and the index mapping in ocultarDia1 both depend on this exact
     * order.
     */
    private void llenarDiasLibres() {
        multiPOJOArrayList.add(new MultiHorariosPOJO("LUNES", false, true));
        multiPOJOArrayList.add(new MultiHorariosPOJO("MARTES", false, true));
        multiPOJOArrayList.add(new MultiHorariosPOJO("MIERCOLES", false, true));
        multiPOJOArrayList.add(new MultiHorariosPOJO("JUEVES", false, true));
        multiPOJOArrayList.add(new MultiHorariosPOJO("VIERNES", false, true));
        multiPOJOArrayList.add(new MultiHorariosPOJO("SABADO", false, true));
        multiPOJOArrayList.add(new MultiHorariosPOJO("DOMINGO", false, true));

        adapter = new AdapterHorariosMulti(getApplicationContext(), multiPOJOArrayList);
        listaLibres.setAdapter(adapter);
    }

    /**
     * Keeps a day owned by one template at a time. When a template claims a day, the same day's
     * toggles in the other two templates (A and B) are greyed and disabled, and the day's rest-day
     * entry is made inactive; releasing the day reverses both. Any checked rest day is always
     * cleared, so the user must choose it again after any change to the days.
     */
    private void ocultarDia1(View A, View B, boolean sel, String nombre) {
        if (!sel) {
            A.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
            B.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
            A.setEnabled(true);
            B.setEnabled(true);
        } else {
            A.setBackground(getResources().getDrawable(R.drawable.selec_horarios_desac));
            B.setBackground(getResources().getDrawable(R.drawable.selec_horarios_desac));
            A.setEnabled(false);
            B.setEnabled(false);
        }
        // Clearing the rest day here keeps the one-checked-entry invariant valid even if the
        // checked day has just been deactivated.
        if (seleccAnt != -1) {
            multiPOJOArrayList.get(seleccAnt).setCheckBox(false);
            adapter.notifyDataSetChanged();
            seleccAnt = -1;
        }

        // Converts the day letter to a code, and the second switch converts that code to a list
        // position. The net mapping is L to 0, M to 1, Mi to 2, J to 3, V to 4, S to 5 and D to 6.
        // For example, "Mi" gives code 6, which reaches position 2, MIERCOLES. An unrecognised
        // letter leaves dia at -1, and no entry changes.
        int dia = -1;
        switch (nombre) {
            case "L":
                dia = 2;
                break;
            case "M":
                dia = 3;
                break;
            case "Mi":
                dia = 6;
                break;
            case "J":
                dia = 1;
                break;
            case "V":
                dia = 5;
                break;
            case "S":
                dia = 4;
                break;
            case "D":
                dia = 0;
                break;
        }

        switch (dia) {
            case 0:
                if (sel) {
                    multiPOJOArrayList.get(6).setActivo(false);
                } else {
                    multiPOJOArrayList.get(6).setActivo(true);
                }
                break;
            case 1:
                if (sel) {
                    multiPOJOArrayList.get(3).setActivo(false);
                } else {
                    multiPOJOArrayList.get(3).setActivo(true);
                }
                break;
            case 2:
                if (sel) {
                    multiPOJOArrayList.get(0).setActivo(false);
                } else {
                    multiPOJOArrayList.get(0).setActivo(true);
                }
                break;
            case 3:
                if (sel) {
                    multiPOJOArrayList.get(1).setActivo(false);
                } else {
                    multiPOJOArrayList.get(1).setActivo(true);
                }
                break;
            case 4:
                if (sel) {
                    multiPOJOArrayList.get(5).setActivo(false);
                } else {
                    multiPOJOArrayList.get(5).setActivo(true);
                }
                break;
            case 5:
                if (sel) {
                    multiPOJOArrayList.get(4).setActivo(false);
                } else {
                    multiPOJOArrayList.get(4).setActivo(true);
                }
                break;
            case 6:
                if (sel) {
                    multiPOJOArrayList.get(2).setActivo(false);
                } else {
                    multiPOJOArrayList.get(2).setActivo(true);
                }
                break;
        }
        // A single refresh after the switch redraws both the cleared check mark and the changed
        // active state.
        adapter.notifyDataSetChanged();
    }

    /**
     * The toolbar's up arrow closes the screen with the same slide animation that the back key
     * uses.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The back key is consumed here, so the screen always closes with the slide-out animation
     * instead of the default transition.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each day toggle flips its flag and background, then passes the new state to ocultarDia1
     * together with the same day's toggles from the other two templates. A disabled view does not
     * deliver clicks, so while one template holds a day the other two cannot select it.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLun1:
                if (sellu1) {
                    lu1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    sellu1 = false;
                } else {
                    lu1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    sellu1 = true;
                }
                ocultarDia1(lu2, lu3, sellu1, "L");
                break;
            case R.id.btnLun2:
                if (sellu2) {
                    lu2.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    sellu2 = false;
                } else {
                    lu2.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    sellu2 = true;
                }
                ocultarDia1(lu1, lu3, sellu2, "L");
                break;
            case R.id.btnLun3:
                if (sellu3) {
                    lu3.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    sellu3 = false;
                } else {
                    lu3.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    sellu3 = true;
                }
                ocultarDia1(lu1, lu2, sellu3, "L");
                break;
            case R.id.btnMa1:
                if (selma1) {
                    ma1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selma1 = false;
                } else {
                    ma1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selma1 = true;
                }
                ocultarDia1(ma2, ma3, selma1, "M");
                break;
            case R.id.btnMa2:
                if (selma2) {
                    ma2.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selma2 = false;
                } else {
                    ma2.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selma2 = true;
                }
                ocultarDia1(ma1, ma3, selma2, "M");
                break;
            case R.id.btnMa3:
                if (selma3) {
                    ma3.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selma3 = false;
                } else {
                    ma3.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selma3 = true;
                }
                ocultarDia1(ma1, ma2, selma3, "M");
                break;
            case R.id.btnMie1:
                if (selmi1) {
                    mi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selmi1 = false;
                } else {
                    mi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selmi1 = true;
                }
                ocultarDia1(mi2, mi3, selmi1, "Mi");
                break;
            case R.id.btnMie2:
                if (selmi2) {
                    mi2.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selmi2 = false;
                } else {
                    mi2.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selmi2 = true;
                }
                ocultarDia1(mi1, mi3, selmi2, "Mi");
                break;
            case R.id.btnMie3:
                if (selmi3) {
                    mi3.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selmi3 = false;
                } else {
                    mi3.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selmi3 = true;
                }
                ocultarDia1(mi1, mi2, selmi3, "Mi");
                break;
            case R.id.btnJu1:
                if (selju1) {
                    ju1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selju1 = false;
                } else {
                    ju1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selju1 = true;
                }
                ocultarDia1(ju2, ju3, selju1, "J");
                break;
            case R.id.btnJu2:
                if (selju2) {
                    ju2.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selju2 = false;
                } else {
                    ju2.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selju2 = true;
                }
                ocultarDia1(ju1, ju3, selju2, "J");
                break;
            case R.id.btnJu3:
                if (selju3) {
                    ju3.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selju3 = false;
                } else {
                    ju3.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selju3 = true;
                }
                ocultarDia1(ju1, ju2, selju3, "J");
                break;
            case R.id.btnVi1:
                if (selvi1) {
                    vi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selvi1 = false;
                } else {
                    vi1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selvi1 = true;
                }
                ocultarDia1(vi2, vi3, selvi1, "V");
                break;
            case R.id.btnVi2:
                if (selvi2) {
                    vi2.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selvi2 = false;
                } else {
                    vi2.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selvi2 = true;
                }
                ocultarDia1(vi1, vi3, selvi2, "V");
                break;
            case R.id.btnVi3:
                if (selvi3) {
                    vi3.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selvi3 = false;
                } else {
                    vi3.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selvi3 = true;
                }
                ocultarDia1(vi1, vi2, selvi3, "V");
                break;
            case R.id.btnSa1:
                if (selsa1) {
                    sa1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selsa1 = false;
                } else {
                    sa1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selsa1 = true;
                }
                ocultarDia1(sa2, sa3, selsa1, "S");
                break;
            case R.id.btnSa2:
                if (selsa2) {
                    sa2.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selsa2 = false;
                } else {
                    sa2.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selsa2 = true;
                }
                ocultarDia1(sa1, sa3, selsa2, "S");
                break;
            case R.id.btnSa3:
                if (selsa3) {
                    sa3.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    selsa3 = false;
                } else {
                    sa3.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    selsa3 = true;
                }
                ocultarDia1(sa1, sa2, selsa3, "S");
                break;
            case R.id.btnDo1:
                if (seldo1) {
                    do1.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    seldo1 = false;
                } else {
                    do1.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    seldo1 = true;
                }
                ocultarDia1(do2, do3, seldo1, "D");
                break;
            case R.id.btnDo2:
                if (seldo2) {
                    do2.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    seldo2 = false;
                } else {
                    do2.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    seldo2 = true;
                }
                ocultarDia1(do1, do3, seldo2, "D");
                break;
            case R.id.btnDo3:
                if (seldo3) {
                    do3.setBackground(getResources().getDrawable(R.drawable.selec_horarios));
                    seldo3 = false;
                } else {
                    do3.setBackground(getResources().getDrawable(R.drawable.selec_horarios_true));
                    seldo3 = true;
                }
                ocultarDia1(do1, do2, seldo3, "D");
                break;
        }
    }

    /**
     * A success dialog that cannot be dismissed by back or an outside tap; its only button closes
     * both the dialog and the activity.
     */
    private void mostrarDialogoCorrecto() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_alert_good);
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Correcto");

        TextView techo = dialog.findViewById(R.id.text);
        techo.setText("Envio con exito");
        ImageView image = dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertab);

        Button aceptarSalir = dialog.findViewById(R.id.aceptarSalir);
        aceptarSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        dialog.show();
    }

    /**
     * A warning shown after the server answered "SIN_DATOS" and the payload was stored locally. As
     * with the success dialog, accepting also closes the activity.
     */
    private void mostrarDialogoAdvertencia() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);

        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Advertencia");

        TextView techo = dialog.findViewById(R.id.text);
        techo.setText("Error en la conexión se guardaran los datos");
        techo.setTextSize(14);

        Button aceptarSalir = dialog.findViewById(R.id.aceptarSalir);
        aceptarSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
            }
        });
        dialog.show();
    }

    /**
     * Current date as day/month/four-digit year for FECHADECAPTURA. It overwrites the shared date
     * and dateFormat fields on each call.
     */
    private String getFecha() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Current time in 24-hour hours:minutes:seconds, built through the same shared date and
     * dateFormat fields as getFecha.
     */
    private String getHora() {
        dateFormat = new SimpleDateFormat("HH:mm:ss");
        date = new Date();
        return dateFormat.format(date);
    }

    /**
     * Shows at most one non-cancelable screenshot sheet at a time. If the earlier sheet is no
     * longer visible, a fresh instance replaces it; otherwise the capture is ignored.
     */
    @Override
    public void onScreenCaptured(@NonNull String path) {
        if (bottomSheetScreenShot != null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        } else {
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Captures detected without storage permission get no reaction.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection is tied to the visible lifetime, starting here and stopping in onStop.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    /**
     * Background send. As a non-static inner class it reads the activity's selection flags, time
     * fields, preferences and list directly when building the payload. It holds the activity only
     * weakly so a closed screen can still be collected.
     */
    private class enviarDatos extends AsyncTask<String, Integer, String> {

        private Activity activity;
        private WeakReference<Activity> mActivity;
        private ProgressDialog progressDialog;

        /**
         * Only the weak reference is set here; the activity field is refreshed from it at the
         * start of each phase.
         */
        enviarDatos(Activity activity) {
            this.mActivity = new WeakReference<Activity>(activity);
        }

        @Override
        protected void onPreExecute() {
            // The progress dialog exists only when the activity was still alive before the work
            // started.
            activity = mActivity.get();
            if (activity != null) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Enviando Datos");
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // If the activity has been collected, nothing is built or sent and the result is "NA".
            activity = mActivity.get();
            if (activity != null) {
                // Payload shape: a root with "HORARIOS", holding PTN, FECHADECAPTURA, SEMANA,
                // ORIGEN "2", DESCANSO, an ATTUID array of {NOMBRE} objects and a DIASEMANA array.
                // Each DIASEMANA entry holds NOMBRE, HORAINICIAL, HORAFINAL and HORACOMIDA.
                JSONObject raiz = new JSONObject();
                JSONObject horarios = new JSONObject();
                JSONArray attuids = new JSONArray();
                JSONArray diaSemana = new JSONArray();

                try {
                    horarios.put("PTN", userData.getString("PTN", ""));
                    horarios.put("FECHADECAPTURA", getFecha());
                    horarios.put("SEMANA", infoHorarios.getString("semana", ""));
                    horarios.put("ORIGEN", "2");
                    // DESCANSO is the title of the checked rest-day entry, or an empty string when
                    // none is checked.
                    if (seleccAnt != -1) {
                        horarios.put("DESCANSO", multiPOJOArrayList.get(seleccAnt).getTitulo());
                    } else {
                        horarios.put("DESCANSO", "");
                    }

                    // One object per comma-separated id, in the order they appeared in the intent
                    // extra.
                    for (String attuidI : attuidSep) {
                        JSONObject attuidObject = new JSONObject();
                        attuidObject.put("NOMBRE", attuidI);
                        attuids.put(attuidObject);
                    }
                    horarios.put("ATTUID", attuids);
                    // A day is written only when some template claims it, so the rest day never
                    // appears in DIASEMANA. Because ocultarDia1 lets only one template hold a day,
                    // the first matching branch is the day's only owner.
                    if (sellu1 || sellu2 || sellu3) {
                        JSONObject lunes = new JSONObject();
                        lunes.put("NOMBRE", "LUNES");

                        if (sellu1) {
                            lunes.put("HORAINICIAL", horaEntra1.getText().toString());
                            lunes.put("HORAFINAL", horaSal1.getText().toString());
                            // HORACOMIDA is the 1 or 2 of the selected meal button in the owning
                            // template.
                            lunes.put("HORACOMIDA", previousSelectedPositionCom1);
                        } else if (sellu2) {
                            lunes.put("HORAINICIAL", horaEntra2.getText().toString());
                            lunes.put("HORAFINAL", horaSal2.getText().toString());
                            lunes.put("HORACOMIDA", previousSelectedPositionCom2);
                        } else {
                            lunes.put("HORAINICIAL", horaEntra3.getText().toString());
                            lunes.put("HORAFINAL", horaSal3.getText().toString());
                            lunes.put("HORACOMIDA", previousSelectedPositionCom3);
                        }
                        diaSemana.put(lunes);
                    }

                    // Tuesday follows the same ownership rule as Monday, reading the owning
                    // template's times and meal choice.
                    if (selma1 || selma2 || selma3) {
                        JSONObject martes = new JSONObject();
                        martes.put("NOMBRE", "MARTES");

                        if (selma1) {
                            martes.put("HORAINICIAL", horaEntra1.getText().toString());
                            martes.put("HORAFINAL", horaSal1.getText().toString());
                            martes.put("HORACOMIDA", previousSelectedPositionCom1);
                        } else if (selma2) {
                            martes.put("HORAINICIAL", horaEntra2.getText().toString());
                            martes.put("HORAFINAL", horaSal2.getText().toString());
                            martes.put("HORACOMIDA", previousSelectedPositionCom2);
                        } else {
                            martes.put("HORAINICIAL", horaEntra3.getText().toString());
                            martes.put("HORAFINAL", horaSal3.getText().toString());
                            martes.put("HORACOMIDA", previousSelectedPositionCom3);
                        }
                        diaSemana.put(martes);
                    }

                    // Wednesday, built the same way from whichever template selected it.
                    if (selmi1 || selmi2 || selmi3) {
                        JSONObject miercoles = new JSONObject();
                        miercoles.put("NOMBRE", "MIERCOLES");

                        if (selmi1) {
                            miercoles.put("HORAINICIAL", horaEntra1.getText().toString());
                            miercoles.put("HORAFINAL", horaSal1.getText().toString());
                            miercoles.put("HORACOMIDA", previousSelectedPositionCom1);
                        } else if (selmi2) {
                            miercoles.put("HORAINICIAL", horaEntra2.getText().toString());
                            miercoles.put("HORAFINAL", horaSal2.getText().toString());
                            miercoles.put("HORACOMIDA", previousSelectedPositionCom2);
                        } else {
                            miercoles.put("HORAINICIAL", horaEntra3.getText().toString());
                            miercoles.put("HORAFINAL", horaSal3.getText().toString());
                            miercoles.put("HORACOMIDA", previousSelectedPositionCom3);
                        }
                        diaSemana.put(miercoles);
                    }

                    // Thursday, built the same way from whichever template selected it.
                    if (selju1 || selju2 || selju3) {
                        JSONObject jueves = new JSONObject();
                        jueves.put("NOMBRE", "JUEVES");

                        if (selju1) {
                            jueves.put("HORAINICIAL", horaEntra1.getText().toString());
                            jueves.put("HORAFINAL", horaSal1.getText().toString());
                            jueves.put("HORACOMIDA", previousSelectedPositionCom1);
                        } else if (selju2) {
                            jueves.put("HORAINICIAL", horaEntra2.getText().toString());
                            jueves.put("HORAFINAL", horaSal2.getText().toString());
                            jueves.put("HORACOMIDA", previousSelectedPositionCom2);
                        } else {
                            jueves.put("HORAINICIAL", horaEntra3.getText().toString());
                            jueves.put("HORAFINAL", horaSal3.getText().toString());
                            jueves.put("HORACOMIDA", previousSelectedPositionCom3);
                        }
                        diaSemana.put(jueves);
                    }

                    // Friday, built the same way from whichever template selected it.
                    if (selvi1 || selvi2 || selvi3) {
                        JSONObject viernes = new JSONObject();
                        viernes.put("NOMBRE", "VIERNES");

                        if (selvi1) {
                            viernes.put("HORAINICIAL", horaEntra1.getText().toString());
                            viernes.put("HORAFINAL", horaSal1.getText().toString());
                            viernes.put("HORACOMIDA", previousSelectedPositionCom1);
                        } else if (selvi2) {
                            viernes.put("HORAINICIAL", horaEntra2.getText().toString());
                            viernes.put("HORAFINAL", horaSal2.getText().toString());
                            viernes.put("HORACOMIDA", previousSelectedPositionCom2);
                        } else {
                            viernes.put("HORAINICIAL", horaEntra3.getText().toString());
                            viernes.put("HORAFINAL", horaSal3.getText().toString());
                            viernes.put("HORACOMIDA", previousSelectedPositionCom3);
                        }
                        diaSemana.put(viernes);
                    }

                    // Saturday, built the same way from whichever template selected it.
                    if (selsa1 || selsa2 || selsa3) {
                        JSONObject sabado = new JSONObject();
                        sabado.put("NOMBRE", "SABADO");

                        if (selsa1) {
                            sabado.put("HORAINICIAL", horaEntra1.getText().toString());
                            sabado.put("HORAFINAL", horaSal1.getText().toString());
                            sabado.put("HORACOMIDA", previousSelectedPositionCom1);
                        } else if (selsa2) {
                            sabado.put("HORAINICIAL", horaEntra2.getText().toString());
                            sabado.put("HORAFINAL", horaSal2.getText().toString());
                            sabado.put("HORACOMIDA", previousSelectedPositionCom2);
                        } else {
                            sabado.put("HORAINICIAL", horaEntra3.getText().toString());
                            sabado.put("HORAFINAL", horaSal3.getText().toString());
                            sabado.put("HORACOMIDA", previousSelectedPositionCom3);
                        }
                        diaSemana.put(sabado);
                    }

                    // Sunday, built the same way from whichever template selected it.
                    if (seldo1 || seldo2 || seldo3) {
                        JSONObject domingo = new JSONObject();
                        domingo.put("NOMBRE", "DOMINGO");

                        if (seldo1) {
                            domingo.put("HORAINICIAL", horaEntra1.getText().toString());
                            domingo.put("HORAFINAL", horaSal1.getText().toString());
                            domingo.put("HORACOMIDA", previousSelectedPositionCom1);
                        } else if (seldo2) {
                            domingo.put("HORAINICIAL", horaEntra2.getText().toString());
                            domingo.put("HORAFINAL", horaSal2.getText().toString());
                            domingo.put("HORACOMIDA", previousSelectedPositionCom2);
                        } else {
                            domingo.put("HORAINICIAL", horaEntra3.getText().toString());
                            domingo.put("HORAFINAL", horaSal3.getText().toString());
                            domingo.put("HORACOMIDA", previousSelectedPositionCom3);
                        }
                        diaSemana.put(domingo);
                    }
                    horarios.put("DIASEMANA", diaSemana);
                    raiz.put("HORARIOS", horarios);

                    Log.d("MensajeEnvioJson", raiz.toString());

                    // The connection is created once and kept in the activity field, so later
                    // sends from the same screen reuse it.
                    if (conexion == null) {
                        conexion = new Conexion(activity);
                    }
                    String res = conexion.envioPOSTHorarios(raiz.toString());
                    // A "SIN_DATOS" reply stores the full JSON text under the type "HOR" through
                    // the DAO, and the result tells onPostExecute to show the warning dialog. Any
                    // other reply counts as "OK".
                    if (res.equalsIgnoreCase("SIN_DATOS")) {
                        almacenadosPOJO = new AlmacenadosPOJO(raiz.toString(), "HOR");
                        almacenadoDAO.insertaDato(almacenadosPOJO);
                        return "SIN_DATOS";
                    }
                    return "OK";
                } catch (JSONException e) {
                    // A JSON build failure is printed and falls through to "NA".
                    e.printStackTrace();
                }

                return "NA";
            }
            return "NA";
        }

        /**
         * Every result other than "SIN_DATOS", including "NA", opens the success dialog. The
         * progress dialog is dismissed afterwards, and nothing happens when the activity is gone.
         */
        @Override
        protected void onPostExecute(String res) {
            activity = mActivity.get();
            if (activity != null) {
                if (res.equalsIgnoreCase("SIN_DATOS")) {
                    mostrarDialogoAdvertencia();
                } else {
                    mostrarDialogoCorrecto();
                }
                progressDialog.dismiss();
            }
        }
    }
}
