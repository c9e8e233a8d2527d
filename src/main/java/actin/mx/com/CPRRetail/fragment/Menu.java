/*
 * Main menu screen fragment. It sizes its icons to a stored screen class and routes each tap to a
 * server-backed feature. Incentive, commission and notice taps send a "NUMCIA,ptn,letter" request
 * through DownloadJson, which either opens the notice list or downloads a PDF with DownloadTask
 * and shows it in PdfActivity. The sales and supervisor icons open an employee-number dialog that
 * checks the number on the server with Buscar; on accept it may record the day's start and the
 * visit coordinates, then opens IndicadoresOpcionesDinamico. Uploads that fail are queued in the
 * DN_Guardados table, with a counter kept in the "totalAlma" preferences, and a downward swipe
 * runs a point synchronization.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Comunicados;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.InicioDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.InicioPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.Context.INPUT_METHOD_SERVICE;
import static android.content.Context.MODE_PRIVATE;

/**
 * The fragment is its own click listener, so five menu icons share one onClick. The inner
 * AsyncTasks read this fragment's view, fields and getActivity() when they finish, so they expect
 * the fragment to still be attached at that point.
 */
public class Menu  extends Fragment implements View.OnClickListener {
    /**
     * Name of the main preferences file. The keys read here are CIA, FLVIEW, Pantalla, PTN,
     * NUMCIA, latitud, longitud and id; onClick writes "id".
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * When flcoach is "S" in any case, the external coach launcher icon is shown. The value of cia
     * becomes a path segment in every PDF download address.
     */
    String flcoach, cia;
    private View view;
    private ImageView ivwMyCoach;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private ComunicadosPOJO comunicadosPOJO;
    /**
     * Created in onCreateView and shared by DownloadJson and DownloadTask, so those tasks depend
     * on onCreateView having run first.
     */
    Conexion con;
    /**
     * tamaño is the screen-size class read from "Pantalla"; iniciarView replaces any unknown value
     * with "default". ptn is the point number that goes into the download, start-of-day and sync
     * messages.
     */
    String tamaño,ptn;
    private TextView nombreId;
    /**
     * For each download type, keeps the last file name, or the raw response for commissions. A
     * repeat request with the same name then reuses the file already on disk instead of
     * downloading it again.
     */
    SharedPreferences sharedPdf;
    private Button validarATTUID;
    /**
     * attuidShared supplies the stored "ATTUID" used for the point lookup and for sync. prefeMapa
     * and prefeVisorCan are both emptied before every VisorMapa launch.
     */
    SharedPreferences attuidShared, prefeMapa, prefeVisorCan;
    /**
     * Below API level 31, the download taps first need WRITE_EXTERNAL_STORAGE to be granted; from
     * 31 on, they skip that check.
     */
    int currentapiVersion = Build.VERSION.SDK_INT;
    /**
     * Request codes for the storage permission. When code 2 is granted, the notice list opens at
     * once; code 1 only shows a toast, and the user has to tap the icon again.
     */
    final int PERMISO_ALMACENAMIENTO = 1, PERMISO_ALMACENAMIENTO2 = 2;
    String resultadoPDF;
    /**
     * The instant captured when the dialog is accepted. The same instant is formatted twice: with
     * separators for the start-of-day record, then compactly for the coordinate message.
     */
    Date horaIni = new Date();
    String miFecha,hora;
    /**
     * Set to true once a validation attempt has answered. The next edit in the number box then
     * clears the name, hides the accept button and shows Validar again.
     */
    private boolean validAtt = false;
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();
    /**
     * Assigned inside dialogoAttuid after the listeners that use it are attached. Those listeners
     * only run once the dialog is on screen, and by then the field is set.
     */
    private Button dialogButton;
    public Menu() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_menu_principal, container, false);
        // All preference files are opened once here and reused by the listeners and tasks for as
        // long as the fragment lives.
        preferences = view.getContext().getSharedPreferences(MyPREFERENCES, MODE_PRIVATE);
        attuidShared = view.getContext().getSharedPreferences("ATTUID", MODE_PRIVATE);
        sharedPdf = view.getContext().getSharedPreferences("pdf", MODE_PRIVATE);
        prefeMapa = view.getContext().getSharedPreferences("Mapa", MODE_PRIVATE);
        prefeVisorCan = view.getContext().getSharedPreferences("visorCanta", MODE_PRIVATE);
        cia = preferences.getString("CIA", "");
        flcoach = preferences.getString("FLVIEW", "");
        // This editor writes to the "pdf" file, not to the main preferences; DownloadJson uses it
        // to remember downloaded file names.
        editor = sharedPdf.edit();
        con = new Conexion(view.getContext());
        // Stored in the field before iniciarView runs, because iniciarView and every later
        // callback look up child views through this field.
        this.view = view;
        iniciarView();

        return view;
    }

    /**
     * Wires the menu. It shows the coach launcher when the FLVIEW flag allows it, gives every icon
     * a fixed pixel size chosen by the screen class, offsets the ventas icon with margins,
     * attaches the click handlers and installs a swipe detector on the root view. It must run
     * after onCreateView has set view, preferences and flcoach.
     */
    public void iniciarView() {
        ivwMyCoach = view.findViewById(R.id.ivwMyCoach);
        if (flcoach.equalsIgnoreCase("S")) {
            ivwMyCoach.setVisibility(View.VISIBLE);

            ivwMyCoach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null launch intent means no installed app provides that package; in that
                    // case a toast explains it and no activity is started.
                    PackageManager packageManager = getContext().getPackageManager();
                    Intent i = packageManager.getLaunchIntentForPackage("com.actin.cprmycoachmx");
                    if (i != null) {
                        startActivity(i);
                    } else {
                        Toast.makeText(getContext(), "CPR My Coach no se encuentra instalado en este dispositivo", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        ImageView comunicados = view.findViewById(R.id.comunicados);
        ImageView incentivos = view.findViewById(R.id.incentivos);
        ImageView comisiones = view.findViewById(R.id.comisiones);
        ImageView chip = view.findViewById(R.id.chip);
        ImageView ventas = view.findViewById(R.id.ventas);
        ImageView encuestas = view.findViewById(R.id.encuestas);
        encuestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both map-related preference files are cleared, so VisorMapa always finds them
                // empty on launch.
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                Intent intent = new Intent(getActivity(), VisorMapa.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });

        tamaño = preferences.getString("Pantalla", "");
        ptn = preferences.getString("PTN", "");
        // Lets onCreateOptionsMenu add the menuatt items to the host's toolbar.
        setHasOptionsMenu(true);
        // Icon height/width and the left/top margins of the "ventas" icon depend on the screen size
        int iconSize, iconWidth, padding, lefMargin;
        // Example: for "chico", all six icons become 65 by 65 px, and ventas gets a left margin of
        // 35 and a top margin of 90. Only "grandex" makes the icons wider than they are tall, at
        // 230 by 190.
        if (tamaño.equals("grandex")) {
            iconSize = 190;
            iconWidth = 230;
            padding = 380;
            lefMargin = 90;
        } else if (tamaño.equals("grande")) {
            iconSize = 155;
            iconWidth = iconSize;
            padding = 275;
            lefMargin = 50;
        } else if (tamaño.equals("chico")) {
            iconSize = 65;
            iconWidth = iconSize;
            padding = 90;
            lefMargin = 35;
        } else if (tamaño.equals("standar")) {
            iconSize = 110;
            iconWidth = iconSize;
            padding = 165;
            lefMargin = 40;
        } else if (tamaño.equals("extra")) {
            iconSize = 300;
            iconWidth = iconSize;
            padding = 500;
            lefMargin = 90;
        } else if (tamaño.equals("moto")) {
            iconSize = 130;
            iconWidth = iconSize;
            padding = 160;
            lefMargin = 50;
        } else {
            // Unknown or missing values are normalized to "default" and get the 150 px layout.
            tamaño = "default";
            iconSize = 150;
            iconWidth = iconSize;
            padding = 170;
            lefMargin = 50;
        }
        comunicados.getLayoutParams().height = iconSize;
        comunicados.getLayoutParams().width = iconWidth;
        incentivos.getLayoutParams().height = iconSize;
        incentivos.getLayoutParams().width = iconWidth;
        comisiones.getLayoutParams().height = iconSize;
        comisiones.getLayoutParams().width = iconWidth;
        ventas.getLayoutParams().height = iconSize;
        ventas.getLayoutParams().width = iconWidth;
        encuestas.getLayoutParams().height = iconSize;
        encuestas.getLayoutParams().width = iconWidth;
        chip.getLayoutParams().height = iconSize;
        chip.getLayoutParams().width = iconWidth;

        // The new params copy comunicados' params, which already carry the resized width and
        // height, so ventas keeps its new size while gaining the left and top margins. The value
        // named padding is used as the top margin.
        RelativeLayout.LayoutParams margin = new RelativeLayout.LayoutParams(comunicados.getLayoutParams());
        margin.setMargins(lefMargin, padding, 0, 0);
        ventas.setLayoutParams(margin);
        // These five icons go to onClick below. Encuestas keeps the dedicated listener set above.
        comunicados.setOnClickListener(this);
        incentivos.setOnClickListener(this);
        comisiones.setOnClickListener(this);
        chip.setOnClickListener(this);
        ventas.setOnClickListener(this);
        final GestureDetector gesture = new GestureDetector(getActivity(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                        try {
                            // A fling counts when it travels more than 120 px vertically at more
                            // than 200 px/s. An upward fling is consumed with no action. Example:
                            // start y 300, end y 450, velocity 500 gives 150 px downward, which
                            // starts Sincronizar.
                            if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                                return true;
                            } else if (e2.getY() - e1.getY() > 120 && Math.abs(velocityY) > 200) {
                                // Swipe down synchronizes the points
                                new Sincronizar().execute();
                                return true;
                            }
                            return false;
                        } catch (Exception e) {
                            // Any exception while reading the two events defers to the default
                            // listener result.
                            return super.onFling(e1, e2, velocityX, velocityY);
                        }
                    }
                });
        // The root view receives the touches its children do not consume and passes every one of
        // them to the detector.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gesture.onTouchEvent(event);
            }
        });
    }


    /**
     * Every tap first needs at least one point for the stored ATTUID and ptn; otherwise only a
     * toast appears. The first point's id is saved as "id", and later sent with the visit
     * coordinates. Download requests have the form "NUMCIA,ptn,X", where X is I, M or C. Example:
     * NUMCIA 12 and ptn 345 with the incentive icon give "12,345,I".
     */
    @Override
    public void onClick(View view) {

        List<PuntoPOJO> listaPtn = new PuntoDAO().obtienePuntosAttuid(attuidShared.getString("ATTUID", ""), ptn);
        if (listaPtn.size() == 0) {
            Toast.makeText(this.view.getContext(), "No hay punto para este ptn", Toast.LENGTH_LONG).show();

        } else {
            SharedPreferences.Editor editor1 = preferences.edit();
            // Only the first matching point is used, whatever the number of points returned.
            editor1.putString("id", listaPtn.get(0).getIdpunto());
            editor1.apply();
            String[] Mensaje;
            if (view.getId() == R.id.incentivos) {

                // When the permission is missing, the tap only issues the request and nothing is
                // downloaded. The incentives and commissions taps use code 1, so the user has to
                // tap again after granting.
                if (currentapiVersion < 31) {
                    if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                        }
                    } else {
                        Mensaje = new String[]{preferences.getString("NUMCIA", "") + "," + ptn + "," + "I"};
                        new DownloadJson(getActivity(), "Incentivos").execute(Mensaje);
                    }
                } else {
                    Mensaje = new String[]{preferences.getString("NUMCIA", "") + "," + ptn + "," + "I"};
                    new DownloadJson(getActivity(), "Incentivos").execute(Mensaje);
                }

            } else if (view.getId() == R.id.comisiones) {
                // Same flow as incentives, with the letter M and the download type "comision";
                // DownloadJson parses the response differently for that type.
                if (currentapiVersion < 31) {
                    if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO);
                        }
                    } else {
                        Mensaje = new String[]{preferences.getString("NUMCIA", "") + "," + ptn + "," + "M"};
                        new DownloadJson(getActivity(), "comision").execute(Mensaje);
                    }
                } else {
                    Mensaje = new String[]{preferences.getString("NUMCIA", "") + "," + ptn + "," + "M"};
                    new DownloadJson(getActivity(), "comision").execute(Mensaje);
                }
            } else if (view.getId() == R.id.comunicados) {
                // Uses request code 2, so granting the permission opens the notice list directly
                // from onRequestPermissionsResult.
                if (currentapiVersion < 31) {
                    if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), WRITE_EXTERNAL_STORAGE)) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, PERMISO_ALMACENAMIENTO2);
                        }
                    } else {
                        Mensaje = new String[]{preferences.getString("NUMCIA", "") + "," + ptn + "," + "C"};
                        new DownloadJson(getActivity(), "Comunicados").execute(Mensaje);
                    }
                } else {
                    Mensaje = new String[]{preferences.getString("NUMCIA", "") + "," + ptn + "," + "C"};
                    new DownloadJson(getActivity(), "Comunicados").execute(Mensaje);
                }

            } else if (view.getId() == R.id.chip) {
                // The chip icon uses the second indicator list, so it needs at least two entries;
                // ventas uses the first and needs one.
                List<ListaIndicadoresPOJO> listaIndicadores = listaIndicadoresDAO.getAll();
                Log.d("MensajeLista", "" + listaIndicadores.size());
                if (listaIndicadores.size() > 1) {
                    String desc, tipo, ciclo, opciones, idListaInd, idOpicones;
                    idOpicones = listaIndicadores.get(1).getIndiid();
                    desc = listaIndicadores.get(1).getIndidesc();
                    tipo = listaIndicadores.get(1).getInditipo();
                    ciclo = listaIndicadores.get(1).getIndiciclo();
                    opciones = listaIndicadores.get(1).getIndiopciones();
                    idListaInd = listaIndicadores.get(1).getIdlistaindicadores();
                    // The dialog title is the text before the first underscore. For example,
                    // "Ventas_Mes" gives "Ventas"; a description with no underscore is used whole.
                    String[] descripcion = desc.split("_");
                    // In "super" mode, the number is checked on the server, and accepting opens
                    // the indicators without recording a start of day or coordinates.
                    dialogoAttuid(descripcion[0], idOpicones, desc, tipo, ciclo, opciones, idListaInd, "super");
                } else {
                    Toast.makeText(this.view.getContext(), "No hay lista de ventas para este ptn", Toast.LENGTH_LONG).show();
                }
            } else if (view.getId() == R.id.ventas) {
                List<ListaIndicadoresPOJO> listaIndicadores = listaIndicadoresDAO.getAll();
                Log.d("MensajeLista", "" + listaIndicadores.size());
                if (listaIndicadores.size() > 0) {
                    String desc, tipo, ciclo, opciones, idListaInd, idOpicones;
                    idOpicones = listaIndicadores.get(0).getIndiid();
                    desc = listaIndicadores.get(0).getIndidesc();
                    tipo = listaIndicadores.get(0).getInditipo();
                    ciclo = listaIndicadores.get(0).getIndiciclo();
                    opciones = listaIndicadores.get(0).getIndiopciones();
                    idListaInd = listaIndicadores.get(0).getIdlistaindicadores();
                    String[] descripcion = desc.split("_");
                    // In "empleado" mode, accepting also records the start of day on the first use
                    // of a calendar day and sends the stored coordinates.
                    dialogoAttuid(descripcion[0], idOpicones, desc, tipo, ciclo, opciones, idListaInd, "empleado");
                } else {
                    Toast.makeText(this.view.getContext(), "No hay lista de ventas para este ptn", Toast.LENGTH_LONG).show();
                }
            } else if (view.getId() == R.id.encuestas) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                Intent k = new Intent(getActivity(), VisorMapa.class);
                startActivity(k);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        }
    }

    /**
     * Shows the employee-number dialog. Validar, or Enter, checks the number; a found name reveals
     * the accept button, and editing the text hides it again. Accepting performs the work tied to
     * the lista mode and opens IndicadoresOpcionesDinamico with the indicator data passed in.
     * Cancel only closes the dialog.
     */
    public void dialogoAttuid(final String titulo, final String indiId, final String indiDesc, final String indiTipo, final String indiCiclo, final String indiOpciones, final String idLista, final String lista) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_empleado);
        // Back and outside taps do not close it; only the accept and Cancel buttons dismiss the
        // dialog.
        dialog.setCancelable(false);
        EditText att;
        TextView txtTitulo = dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setBackgroundResource(R.drawable.cursor_norm);
        txtTitulo.setText(titulo);
        att = dialog.findViewById(R.id.attuid);
        Drawable draw = att.getBackground();
        draw.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(draw);
        // Passes a drawable resource id, which colorCursor writes into the text cursor field.
        colorCursor(att, R.drawable.cursor_norm);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
        // Forces the soft keyboard open. The validate, accept and cancel handlers toggle it back
        // with HIDE_IMPLICIT_ONLY.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        final EditText finalAtt = att;
        validarATTUID = dialog.findViewById(R.id.validar);
        validarATTUID.setText("Validar");
        nombreId = dialog.findViewById(R.id.userId);
        validarATTUID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sttuid = finalAtt.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // Fewer than six characters are rejected before any lookup. For example, "12345"
                // only shows the toast.
                if (sttuid.length() < 6) {
                    Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 numeros", Toast.LENGTH_SHORT).show();
                } else {
                    //Si es la de apertura se valida con el servirdor y si no se valida local
                    if (lista.equals("apertura") || lista.equals("empleado") || lista.equals("super")) {
                        // Server check. Buscar fills nombreId and, when a name comes back, swaps
                        // the Validar button for the accept button.
                        new Buscar(getActivity()).execute(sttuid);
                    } else {
                        // Local check. The uppercased number is looked up in the stored table, and
                        // the first match's name is shown with the accept button revealed.
                        List<AttuidPOJO> attuidsid = new AttuidDAO().obtenerIdLista(sttuid.toUpperCase());
                        if (attuidsid.size() > 0) {
                            String nombreid = attuidsid.get(0).getNombreId();
                            nombreId.setText(nombreid);
                            validarATTUID.setVisibility(View.GONE);
                            dialogButton.setVisibility(View.VISIBLE);
                            validAtt = true;
                        } else {
                            Toast.makeText(getActivity(), "El " + sttuid + "no ha hecho apertura", Toast.LENGTH_SHORT).show();
                        }

                    }

                }
            }
        });
        // Enter starts only the server check, never the local one. Returning false lets the
        // EditText still handle the key itself.
        finalAtt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    String sttuid = finalAtt.getText().toString();
                    if (sttuid.length() < 6) {
                        Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                    } else {
                        if (lista.equals("apertura") || lista.equals("empleado") || lista.equals("super"))
                            new Buscar(getActivity()).execute(sttuid);
                    }
                }
                return false;
            }
        });
        finalAtt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit after a validation result resets the dialog, so accepting always uses
                // text that was just checked.
                if (validAtt) {
                    nombreId.setText("");
                    validarATTUID.setVisibility(View.VISIBLE);
                    dialogButton.setVisibility(View.GONE);
                    validAtt = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        dialogButton = dialog.findViewById(R.id.aceptarSalir);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read again here. Because editing hides this button, the value is the
                // same one that was validated.
                String sttuid = finalAtt.getText().toString();
                AttuidDAO attuidDAO = new AttuidDAO();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                if (sttuid.length() < 6) {
                    Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else {
                    // Start-of-day and coordinate uploads happen only for "apertura" and
                    // "empleado"; every other mode goes to the else branch and opens the
                    // indicators directly.
                    if (lista.equals("apertura") || lista.equals("empleado")) {
                        SharedPreferences sharedPreferences = view.getContext().getSharedPreferences("fecha", MODE_PRIVATE);
                        // "dia" holds the date, in dd/MM/yyyy form, of the last recorded start; it
                        // is empty before the first one.
                        String fecha = sharedPreferences.getString("dia", "");
                        String[] Mensaje;
                        horaIni = new Date();
                        SimpleDateFormat formatoHora = new SimpleDateFormat("HH:mm:ss");
                        hora = formatoHora.format(horaIni);
                        SimpleDateFormat formatoFecha = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = formatoFecha.format(horaIni);
                        // Runs on the first accept of a new calendar day. It saves the day and
                        // time, inserts an InicioPOJO, deletes the notice files, empties the
                        // notice, ATTUID and list tables and the "listasllenas" preferences, then
                        // sends the start. Later accepts on the same day skip all of this.
                        if (!fecha.equals(miFecha)) {
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("dia", miFecha);
                            editor.putString("hora", hora);
                            editor.apply();
                            InicioPOJO cordenadas = new InicioPOJO(miFecha, ptn, hora);
                            new InicioDAO().inserta(cordenadas);
                            List<ComunicadosPOJO> comunicados = comunicadosDAO.getAll();
                            if (comunicados.size() > 0) {
                                File archivo;
                                for (int i = 0; i < comunicados.size(); i++) {
                                    archivo = new File(view.getContext().getFilesDir() + "/", comunicados.get(i).getNombre());
                                    // A stored notice name is deleted only if it resolves inside
                                    // the app's files directory and the file exists; every other
                                    // name is just logged.
                                    if (dentroDeArchivos(comunicados.get(i).getNombre()) && archivo.exists()) {
                                        Log.d("MensajeBorrar", "" + archivo.delete());
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            // The table rows are deleted after the loop, because the loop still
                            // needs the file names they hold.
                            comunicadosDAO.deleteAll();
                            attuidDAO.deleteAll();
                            view.getContext().getSharedPreferences("listasllenas", MODE_PRIVATE).edit().clear().apply();
                            new ListasDAO().deleteAll();
                            // SQLITE_SEQUENCE holds the AUTOINCREMENT counter for each table.
                            // Removing the LISTAS_POJO row makes new ids in that table start again
                            // from 1.
                            String query = "DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'";
                            ListasPOJO.executeQuery(query);
                            // The separators are stripped for the server. For example, a time of
                            // "14:05:09" becomes "140509", and the message takes the form
                            // "ptn,ddMMyyyy,HHmmss".
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                            Mensaje = new String[]{ptn + "," + miFecha + "," + hora};
                            new enviaInicio(getActivity()).execute(Mensaje);
                        }

                        String latitud = preferences.getString("latitud", "");
                        String longitud = preferences.getString("longitud", "");
                        // Sent when at least one coordinate is stored. The same horaIni instant is
                        // reformatted without separators.
                        if (!latitud.isEmpty() || !longitud.isEmpty()) {
                            SimpleDateFormat formatoHora2 = new SimpleDateFormat("HHmmss");
                            hora = formatoHora2.format(horaIni);
                            SimpleDateFormat formatoFecha2 = new SimpleDateFormat("ddMMyyyy");
                            miFecha = formatoFecha2.format(horaIni);
                            String numPtn = preferences.getString("PTN", "");
                            String idpunto = preferences.getString("id", "");
                            String replace = "0";
                            String horaVisita = miFecha + "," + hora;
                            // Seven comma-separated fields, in this order: ptn, point id, date,
                            // time, latitude, longitude, and the fixed "0".
                            Mensaje = new String[]{numPtn + "," + idpunto + "," + horaVisita + "," + latitud + "," + longitud + "," + replace};
                            new EnviaDatosServer(getActivity()).execute(Mensaje);
                        }


                        Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                        intent.putExtra("lista", lista);
                        intent.putExtra("validar", false);
                        intent.putExtra("tipo", indiTipo);
                        intent.putExtra("opciones", indiOpciones);
                        intent.putExtra("descripcion", indiDesc);
                        intent.putExtra("idOpciones", indiId);
                        intent.putExtra("idLista", idLista);
                        intent.putExtra("ciclo", indiCiclo);
                        intent.putExtra("attuid", sttuid);
                        intent.putExtra("nombreid", nombreId.getText().toString());
                        intent.putExtra("contiatt", true);
                        intent.putExtra("tesoreria", false);
                        intent.putExtra("campanasCondi", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        dialog.dismiss();
                    } else {
                        Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                        // Forced to "super" whatever the lista argument was, since only the super
                        // path reaches this branch.
                        intent.putExtra("lista", "super");
                        intent.putExtra("validar", false);
                        intent.putExtra("tipo", indiTipo);
                        intent.putExtra("opciones", indiOpciones);
                        intent.putExtra("descripcion", indiDesc);
                        intent.putExtra("idOpciones", indiId);
                        intent.putExtra("idLista", idLista);
                        intent.putExtra("ciclo", indiCiclo);
                        intent.putExtra("attuid", sttuid);
                        intent.putExtra("nombreid", nombreId.getText().toString());
                        intent.putExtra("contiatt", true);
                        intent.putExtra("tesoreria", false);
                        intent.putExtra("campanasCondi", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        dialog.dismiss();
                    }
                }
            }
        });
        Button cancel = dialog.findViewById(R.id.cancelAtt);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Resolves the name against the canonical files directory and accepts it only if the result is
     * that directory or lies beneath it. For example, "a.pdf" passes, while "../a.pdf" resolves to
     * the parent directory and returns false. An I/O error also returns false.
     */
    private boolean dentroDeArchivos(String nombre) {
        try {
            File base = view.getContext().getFilesDir().getCanonicalFile();
            File destino = new File(base, nombre).getCanonicalFile();
            return destino.equals(base) || destino.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Uses reflection to write the given resource id into TextView's private cursor drawable
     * field. Any failure, such as the field not existing, is logged and otherwise ignored.
     */
    public static void colorCursor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            fCursorDrawableRes.set(editText, color);
        } catch (Exception ignored) {
            Log.d("Mensaje", "Cursor");
        }
    }


    /**
     * Sends the start-of-day message "ptn,ddMMyyyy,HHmmss" to the "inicio" endpoint in the
     * background. If the send fails, the message is queued for a later retry.
     */
    private class enviaInicio extends AsyncTask<String, Void, String> {
        private Activity activity;
        String conexion, inicioDia = "";

        public enviaInicio(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... cadena) {
            inicioDia = cadena[0];
            Conexion con = new Conexion(activity);
            conexion = con.enviaDatos(inicioDia, "inicio");
            return conexion;
        }

        @Override
        protected void onPostExecute(String resultado) {
            // On "SIN_DATOS", the message is stored with a "¬inicio" suffix, and the pending
            // counter "datosLink" goes up by one. For example, a count of 3 becomes 4.
            if (resultado.equals("SIN_DATOS")) {
                // Keep the unsent start of day to send it later
                SharedPreferences sharedPreferencesAlmacenados = view.getContext().getSharedPreferences("totalAlma", MODE_PRIVATE);
                SharedPreferences.Editor editorLinks = sharedPreferencesAlmacenados.edit();
                int totalLinks = sharedPreferencesAlmacenados.getInt("datosLink", 0);
                DN_GuardadosPOJO dn_guardadosPOJO = new DN_GuardadosPOJO(inicioDia + "¬" + "inicio");
                new DN_Guardados_DAO().insert(dn_guardadosPOJO);
                editorLinks.putInt("datosLink", (totalLinks + 1));
                editorLinks.apply();

            } else {
                Log.d("Mensaje", "Se mando el inicio");
            }

        }

        @Override
        protected void onPreExecute() {
        }
    }


    /**
     * Sends the visit coordinates in the background. If the send fails, the message is queued with
     * a fixed prefix.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String> {
        private Activity activity;
        String conexion, cordenadas;

        public EnviaDatosServer(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... cadena) {
            cordenadas = cadena[0];
            Conexion con = new Conexion(activity);
            conexion = con.enviaCordenadas(cordenadas);
            // Returns the original message on "SIN_DATOS" and "correcto" otherwise, so
            // onPostExecute can queue exactly what failed without keeping a separate field.
            return conexion.equals("SIN_DATOS") ? cordenadas : "correcto";

        }

        @Override
        protected void onPostExecute(String resultado) {
            if (!resultado.equalsIgnoreCase("correcto")) {
                SharedPreferences sharedPreferencesAlmacenados = view.getContext().getSharedPreferences("totalAlma", MODE_PRIVATE);
                SharedPreferences.Editor editorLinks = sharedPreferencesAlmacenados.edit();
                int totalLinks = sharedPreferencesAlmacenados.getInt("datosLink", 0);
                // Coordinate entries go into the same table as start entries. They start with this
                // fixed prefix, whereas start entries end in "¬inicio". Each one also increments
                // the shared counter.
                DN_GuardadosPOJO dn_guardadosPOJO = new DN_GuardadosPOJO("^°^°^°" + resultado);
                new DN_Guardados_DAO().insert(dn_guardadosPOJO);
                editorLinks.putInt("datosLink", (totalLinks + 1));
                editorLinks.apply();
                Log.d("Mensaje", "^°^°^°" + resultado);
            }

        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Checks an employee number on the server while a non-cancelable progress dialog is shown,
     * then writes the outcome into the open dialog.
     */
    private class Buscar extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public Buscar(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... cadena) {
            Conexion con = new Conexion(activity);
            String conexion = con.conectaAtt(cadena[0]);
            // "SIN_DATOS" is mapped to "error", so it is handled the same as "No Encontrado.".
            return conexion.equals("SIN_DATOS") ? "error" : conexion;

        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Comprobando Numero de empleado");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {

            // Only a response that is not one of the three known markers counts as a name and
            // reveals the accept button. All three cases set validAtt, so the next edit resets the
            // dialog.
            switch (result) {
                case "FALLO_CONEXION":
                    nombreId.setText("");
                    Toast.makeText(getActivity(), "Por favor revisa tu conexión de internet", Toast.LENGTH_SHORT).show();
                    validAtt = true;
                    break;
                case "error":
                case "No Encontrado.":
                    nombreId.setText("No existe este Numero de empleado");
                    validAtt = true;
                    break;
                default:
                    nombreId.setText(result);
                    validarATTUID.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    validAtt = true;
                    break;

            }

            dialog.dismiss();


        }
    }

    /**
     * Opens the PDF viewer with the file name and folio, using request code 1234.
     */
    public void iniciarPdf(String docName, String folio) {
        Intent intent = new Intent(getActivity(), PdfActivity.class);
        intent.putExtra("docname", docName);
        intent.putExtra("folio", folio);
        startActivityForResult(intent, 1234);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 only reports the result. When code 2 is not denied, the notice list opens with an
        // empty title.
        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Permiso de almacenamiento autorizado", Toast.LENGTH_LONG).show();
                }
                break;
            case PERMISO_ALMACENAMIENTO2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Intent intent = new Intent(view.getContext(), Comunicados.class);
                    intent.putExtra("titulo", "");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
        }
    }

    /**
     * Requests the document for a type and decides whether to show the notice list, reuse a cached
     * file, or start DownloadTask. For "Comunicados" and "Incentivos", the response is
     * "?,flag,name,folio"; for "comision", it is "name,folio".
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String tipo;
        private String[] datosSep;

        public DownloadJson(Context context, String tipo) {
            this.context = context;
            this.tipo = tipo;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Example: "x,1,doc.pdf,7" splits into four parts. Flag "1" means a file named doc.pdf
            // with folio 7.
            datosSep = s.split(",");
            if (tipo.equals("Comunicados") || tipo.equals("Incentivos")) {
                if (!s.equals("FALLO_CONEXION")) {
                    // A flag of "1" with a name that leaves the files directory ends with the
                    // download-failure toast, and nothing is fetched.
                    if (datosSep[1].equals("1") && !dentroDeArchivos(datosSep[2])) {
                        Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                    } else if (datosSep[1].equals("1")) {
                        String pdfGuardado = sharedPdf.getString(tipo, "");
                        // A name that differs from the one remembered is saved and downloaded. A
                        // repeated name is downloaded only if the file is gone from disk;
                        // otherwise it opens straight away.
                        if (!pdfGuardado.equals(datosSep[2])) {
                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                            new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://downloads.example/cpr/files/multimedia/" + cia + "/" + datosSep[2]);
                        } else {
                            File archivo = new File(view.getContext().getFilesDir() + "/", datosSep[2]);
                            if (!archivo.exists()) {
                                editor.putString(tipo, s);
                                editor.apply();
                                new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("https://downloads.example/cpr/files/multimedia/" + cia + "/" + datosSep[2]);
                            } else {
                                resultadoPDF = "Guardado";
                                Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");
                                if (!datosSep[2].equals("")) {
                                    iniciarPdf(datosSep[2], datosSep[3]);
                                } else {
                                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        // Any flag other than "1" opens the notice list, titled with the download
                        // type.
                        Intent intent = new Intent(view.getContext(), Comunicados.class);
                        intent.putExtra("titulo", tipo);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d("MensajePDF", s);
                // Commissions: the first field is the file name, which must not be the
                // connection-failure marker and must stay inside the files directory.
                if (!datosSep[0].equals("FALLO_CONEXION") && dentroDeArchivos(datosSep[0])) {
                    String pdfGuardado = sharedPdf.getString(tipo, "");
                    // Here the whole response is remembered, not just the name, so a new folio
                    // with the same file name also triggers a fresh download.
                    if (!pdfGuardado.equals(s)) {
                        new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://downloads.example/cpr/files/multimedia/" + cia + "/" + datosSep[0]);
                        editor.putString(tipo, s);
                        editor.apply();

                    } else {
                        File archivo = new File(view.getContext().getFilesDir() + "/", datosSep[0]);
                        if (!archivo.exists()) {
                            editor.putString(tipo, s);
                            editor.apply();
                            new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("https://downloads.example/cpr/files/multimedia/" + cia + "/" + datosSep[0]);
                        } else {
                            resultadoPDF = "Guardado";
                            Log.d("MensajePDF", resultadoPDF + "pdf guardado con el mismo nombre");
                            if (!datosSep[0].equals("")) {
                                iniciarPdf(datosSep[0], datosSep[1]);
                            } else {
                                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                            }

                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            }
        }

        @Override
        protected String doInBackground(String... mensaje) {
            // Runs the request with the download type and the current ptn, using the Conexion
            // created in onCreateView.
            return con.conectaPdf(mensaje[0], tipo, ptn);
        }
    }

    /**
     * Started by a downward swipe. It sends ptn and the stored ATTUID to the sync endpoint while a
     * progress dialog is shown.
     */
    private class Sincronizar extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Sincronizando");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            Conexion conexion = new Conexion(getActivity());
            String resultado = conexion.conectaSincro(ptn, attuidShared.getString("ATTUID", ""));
            return resultado;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only "FALLO_CONEXION", in any case, counts as failure; every other response shows
            // the success toast. The progress dialog is dismissed on both paths.
            if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Puntos Actualizados", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }


        }
    }


    @Override
    public void onResume() {
        // Requests a garbage collection each time the fragment resumes; the runtime is free to
        // treat this as a hint.
        pasarGarbageCollector();
        super.onResume();
    }

    /**
     * Downloads one file to the given name while a non-cancelable dialog is shown, then opens it
     * in the PDF viewer.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String nombrePdf, folio;

        public DownloadTask(Context context, String nombrePdf, String folio) {
            this.context = context;
            this.nombrePdf = nombrePdf;
            this.folio = folio;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Only "DESCARGA_EXITOSA" opens the viewer; any other result shows the retry toast.
            if (s.equals("DESCARGA_EXITOSA")) {
                iniciarPdf(nombrePdf, folio);
            } else {
                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... mensaje) {
            // The URL comes from DownloadJson, built from cia and the file name.
            return con.descargarPDF(mensaje[0], nombrePdf);
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menuatt, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cast requires the host activity to be a Principal. openMenu is called with 1, and
        // the item also goes on to the default handling.
        if (id == R.id.right) {
            ((Principal) getActivity()).openMenu(1);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from onResume.
     */
    public void pasarGarbageCollector() {
        Runtime.getRuntime().gc();
    }

}
