/*
 * Builds the coordinator menu screen: it picks one of two layouts from a saved "inventario" flag,
 * sizes every menu tile from a saved screen-size key and sends taps to activities or to this
 * fragment's own click handler. onCreateView must run before everything else, because it loads the
 * SharedPreferences fields and stores the root view that onViewCreated and activarSincro read.
 * onViewCreated wires the tiles and ends by installing a downward-swipe gesture that runs a
 * Sincronizar task. Its public methods let the host show or hide tile groups and swap the
 * checklist icon; they check the optional tiles for null because the layout may leave them out.
 */
package actin.mx.com.CPRRetail.fragment;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.ReailTime.SeccionesReal;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import java.util.Date;

/**
 * Acts as the shared click listener for most tiles; only the real, encuestas, checklist and visor
 * tiles get their own anonymous listeners.
 */
public class MenuCoor extends Fragment implements View.OnClickListener {

    private SharedPreferences preferences;
    private SharedPreferences settings;
    private TextView nombreId,tvMultiLinea,tvRuta,tvChecInOutbbr;
    private GestureDetector gesture;
    private ImageView acta,horarios,mpop,ivMultiLinea,ivRuta,ivwMyCoach,checInOutbbr;
    private TextView tituloActa,tituloHorarios,tituloInOut,tituloMpop;
    private ImageView inOut;
    /**
     * cia, flcoach and the GPS strings are read from MyPrefs once per onCreateView and are not
     * refreshed afterwards.
     */
    private String cia = "", tamaño,ptn,miFecha, flcoach,resultadoPDF;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor editorVisor;
    private SharedPreferences prefeVisorCan;
    private SharedPreferences prefeMapa;
    private SharedPreferences puntosPref;
    private SharedPreferences sharedPdf;
    private SharedPreferences infoPdf;
    private SharedPreferences btnLlenos;
    private SharedPreferences.Editor editorBtnLlenos;
    private ImageView chec;
    private Conexion con;
    private Button dialogButton, validarATTUID;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private int currentapiVersion= Build.VERSION.SDK_INT;
    private final int PERMISO_ALMACENAMIENTO = 1;
    private final int PERMISO_ALMACENAMIENTO2 = 2;
    private Date horaIni= new Date();
    /**
     * Name of the main preferences file, which supplies the layout flag, the screen-size key, the
     * IMP role code and the GPS settings.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    private SharedPreferences attuidShared;
    /**
     * Root view saved by onCreateView; activarSincro attaches its touch listener here, so it stays
     * null until onCreateView has run.
     */
    private View view;
    private boolean validAtt = false;
    /**
     * Names of preference files, one edited through editorBtnLlenos and one cleared before
     * VisorMapa is opened.
     */
    private static final String CHECK  = "BotonesLlenados";
    private static final String INFOPTOPDF  = "InfoPDF";
    private String hora,gpsUsuario,validaGps,distanciaGps;
    private ComunicadosDAO comunicadosDAO = new ComunicadosDAO();
    private ComunicadosPOJO comunicadosPOJO;

    /**
     * Loads every preference handle before it returns, so the later lifecycle methods and the
     * public toggles can rely on them being non-null.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        preferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        View view;
        // When "inventario" is true the full layout is used, otherwise fragment_coor_sin; tiles
        // missing from a layout come back as null in onViewCreated.
        if (preferences.getBoolean("inventario",false)) {
            view = inflater.inflate(R.layout.fragment_coor, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_coor_sin, container, false);
        }
        attuidShared = getActivity().getSharedPreferences("ATTUID", Context.MODE_PRIVATE);
        sharedPdf = getActivity().getSharedPreferences("pdf", Context.MODE_PRIVATE);
        puntosPref = getActivity().getSharedPreferences("puntoCor", Context.MODE_PRIVATE);
        prefeMapa = getActivity().getSharedPreferences("Mapa", Context.MODE_PRIVATE);
        prefeVisorCan = view.getContext().getSharedPreferences("visorCanta", Context.MODE_PRIVATE);
        btnLlenos = view.getContext().getSharedPreferences(CHECK, Context.MODE_PRIVATE);
        editorBtnLlenos = btnLlenos.edit();
        infoPdf = getActivity().getSharedPreferences(INFOPTOPDF, Context.MODE_PRIVATE);
        cia = preferences.getString("CIA", "");
        flcoach = preferences.getString("FLVIEW","");
        validaGps =  preferences.getString("GPSVALI","N");
        gpsUsuario =  preferences.getString("CODASIS","N");
        distanciaGps = preferences.getString("GPSDIST","");
        settings = getActivity().getSharedPreferences("MySettings", Context.MODE_PRIVATE);
        editorVisor = prefeVisorCan.edit();
        editor = sharedPdf.edit();
        // The visorCanta store is emptied each time the view is created, so any earlier visor
        // selection is dropped whenever this menu is rebuilt.
        prefeVisorCan.edit().clear().apply();
        con = new Conexion(view.getContext());
        // The local variable hides the field of the same name, so this assignment is what makes
        // the root view reachable from activarSincro.
        this.view=view;
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ivwMyCoach = view.findViewById(R.id.ivwMyCoach);
        ImageView comunicados = view.findViewById(R.id.comunicadoscoor);
        ivMultiLinea = view.findViewById(R.id.ivmultilinea);
        tvMultiLinea = view.findViewById(R.id.tvmultilinea);
        chec = view.findViewById(R.id.check);
        ImageView real = view.findViewById(R.id.real);
        ImageView visor = view.findViewById(R.id.visor);
        ImageView encuestas = view.findViewById(R.id.encuestas);
        ImageView alertas = view.findViewById(R.id.alertas);
        ImageView cisCoordMen = view.findViewById(R.id.cisCoordMen);
        acta = view.findViewById(R.id.acta);
        tituloInOut = view.findViewById(R.id.textViewTiempo);
        inOut = view.findViewById(R.id.checInOut);
        tituloActa = view.findViewById(R.id.actaText);
        horarios = view.findViewById(R.id.horarios);
        tituloHorarios = view.findViewById(R.id.horarioTitu);
        RelativeLayout ItemsMenu = view.findViewById(R.id.contePrinci);
        mpop = view.findViewById(R.id.mpop);
        tituloMpop = view.findViewById(R.id.textView18);
        checInOutbbr = view.findViewById(R.id.checInOutbbr);
        tvChecInOutbbr = view.findViewById(R.id.tvCheckiobbr);
        ivRuta = view.findViewById(R.id.ivRuta);
        tvRuta = view.findViewById(R.id.tvRuta);
        ImageView checklist = view.findViewById(R.id.checklist);
        setHasOptionsMenu(true);
        // An unknown or missing size key falls to the final else branch, which also rewrites
        // tamaño to "default".
        tamaño = preferences.getString("Pantalla", "");
        ptn = preferences.getString("ptn","");
        int height = 0, width = 0, heightImg = 0, widthImg = 0;

        // Each branch sets the tile size and the container margins; heightImg becomes the top
        // margin and widthImg the left and right margins. For example, "grande" gives 140 by 170
        // tiles and margins of 90 on each side and 95 at the top.
        if (tamaño.equals("grandex")) {
            height = 180;
            width = 220;
            heightImg = 140;
            widthImg = 120;
        }else if (tamaño.equals("grande")) {
            height = 140;
            width = 170;
            heightImg = 95;
            widthImg = 90;
        } else if (tamaño.equals("chico")) {
            height = 40;
            width = 90;
            heightImg = 20;
            widthImg = 15;
        } else if (tamaño.equals("standar")) {
            height = 90;
            width = 130;
            heightImg = 40;
            widthImg = 45;
        } else if (tamaño.equals("extra")) {
            height = 265;
            width = 310;
            heightImg = 190;
            widthImg = 70;
        }else if(tamaño.equals("moto")){
            height = 90;
            width = 120;
            heightImg = 80;
            widthImg = 40;
        }  else {
            height = 100;
            width = 120;
            heightImg = 120;
            widthImg = 30;
            tamaño = "default";
        }


        // These tiles are sized with no null check, so every layout must contain them; the tiles
        // after mpop are checked because a layout may omit them.
        chec.getLayoutParams().height = height;
        chec.getLayoutParams().width = width;
        comunicados.getLayoutParams().height = height;
        comunicados.getLayoutParams().width = width;
        visor.getLayoutParams().height = height;
        visor.getLayoutParams().width = width;
        real.getLayoutParams().height = height;
        real.getLayoutParams().width = width;
        encuestas.getLayoutParams().height = height;
        encuestas.getLayoutParams().width = width;
        checklist.getLayoutParams().height = height;
        checklist.getLayoutParams().width = width;
        alertas.getLayoutParams().height = height;
        alertas.getLayoutParams().width = width;
        acta.getLayoutParams().height = height;
        acta.getLayoutParams().width = width;
        horarios.getLayoutParams().height = height;
        horarios.getLayoutParams().width = width;
        cisCoordMen.getLayoutParams().height = height;
        cisCoordMen.getLayoutParams().width = width;
        if (mpop!= null) {
            mpop.getLayoutParams().height = height;
            mpop.getLayoutParams().width = width;

        }
        if (inOut!= null) {
            inOut.getLayoutParams().height = height;
            inOut.getLayoutParams().width = width;
        }
        if (checInOutbbr != null){
            checInOutbbr.getLayoutParams().height = height;
            checInOutbbr.getLayoutParams().width = width;
        }
        if (ivMultiLinea != null){
            ivMultiLinea.getLayoutParams().height = height;
            ivMultiLinea.getLayoutParams().width = width;
        }
        if (ivRuta != null){
            ivRuta.getLayoutParams().height = height;
            ivRuta.getLayoutParams().width = width;
        }

        // Copies the container's current params so only the margins change; the bottom margin is
        // always 0.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ItemsMenu.getLayoutParams());
        lp.setMargins(widthImg, heightImg, widthImg, 0);
        ItemsMenu.setLayoutParams(lp);
        // These taps go to this fragment's onClick, which tells the tiles apart by view id.
        comunicados.setOnClickListener(this);
        chec.setOnClickListener(this);
        acta.setOnClickListener(this);
        horarios.setOnClickListener(this);
        cisCoordMen.setOnClickListener(this);
        mpop.setOnClickListener(this);
        inOut.setOnClickListener(this);
        ivMultiLinea.setOnClickListener(this);
        checInOutbbr.setOnClickListener(this);
        ivRuta.setOnClickListener(this);
        // Opens SeccionesReal with a left slide transition and clears no stored state first.
        real.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent venta = new Intent(getActivity(), SeccionesReal.class);
                startActivity(venta);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });


        encuestas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the map, visor and PDF stores before the launch makes VisorMapa start
                // with no markers or PDF data left over from an earlier visit.
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();// limpia puntos marcador mapa
                Intent visor = new Intent(getActivity(), VisorMapa.class);
                // selItem tells VisorMapa which section to open; encuestas sends 1 and checklist
                // sends 4.
                visor.putExtra("selItem", 1);
                startActivity(visor);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);


            }
        });
        checklist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();// limpia puntos marcador mapa
                Intent visor = new Intent(getActivity(), VisorMapa.class);
                visor.putExtra("selItem", 4);
                startActivity(visor);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        visor.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public void onClick(View v) {
                prefeMapa.edit().clear().apply();
                prefeVisorCan.edit().clear().apply();
                infoPdf.edit().clear().apply();// limpia puntos marcador mapa
                // Unlike encuestas and checklist, no selItem extra is added here.
                Intent visor = new Intent(getActivity(), VisorMapa.class);
                startActivity(visor);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        alertas.setOnClickListener(this);
        // Called last, once the root view and the tiles are set up, so the swipe listener attaches
        // to the inflated view.
        activarSincro();
    }

    /**
     * Shows or hides the multiline and bbr check-in tiles together with their labels. The route
     * tile is shown only when the flag is true and the IMP role is GERREG (case ignored); any
     * other role always hides it.
     */
    public void ocultarMultilinea(boolean visibillity){
        if (ivMultiLinea != null){
            if (visibillity){
                ivMultiLinea.setVisibility(View.VISIBLE);
                tvMultiLinea.setVisibility(View.VISIBLE);
            }else{
                ivMultiLinea.setVisibility(View.GONE);
                tvMultiLinea.setVisibility(View.GONE);
            }
        }
        if (checInOutbbr != null){
            if (visibillity){
                checInOutbbr.setVisibility(View.VISIBLE);
                tvChecInOutbbr.setVisibility(View.VISIBLE);
            }else{
                checInOutbbr.setVisibility(View.GONE);
                tvChecInOutbbr.setVisibility(View.GONE);
            }
        }

        if (ivRuta != null){
            // Reads the preferences field, so this must not be called before onCreateView has
            // loaded it.
            if (preferences.getString("IMP","").equalsIgnoreCase("GERREG")){
                if (visibillity){
                    ivRuta.setVisibility(View.VISIBLE);
                    tvRuta.setVisibility(View.VISIBLE);
                }else{
                    ivRuta.setVisibility(View.GONE);
                    tvRuta.setVisibility(View.GONE);
                }
            }else{
                ivRuta.setVisibility(View.GONE);
                tvRuta.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Toggles the mpop tile and its title together; nothing happens when the layout has no mpop
     * tile.
     */
    public void ocultarMpop (boolean visibillity){
        if (mpop != null){
            if (visibillity){
                mpop.setVisibility(View.VISIBLE);
                tituloMpop.setVisibility(View.VISIBLE);
            }else{
                mpop.setVisibility(View.GONE);
                tituloMpop.setVisibility(View.GONE);
            }
        }

}

    /**
     * Toggles the acta and horarios tiles with their titles. The check-in/out tile is changed only
     * for the GERTDA role; for other roles it keeps whatever visibility it had.
     */
    public void ocultarBoton(boolean visibillity){
        if (acta != null){
            if (visibillity){
                acta.setVisibility(View.VISIBLE);
                tituloActa.setVisibility(View.VISIBLE);
            }else {
                acta.setVisibility(View.GONE);
                tituloActa.setVisibility(View.GONE);
            }
        }
        if(horarios != null){
            if (visibillity){
                horarios.setVisibility(View.VISIBLE);
                tituloHorarios.setVisibility(View.VISIBLE);
            } else {
                horarios.setVisibility(View.GONE);
                tituloHorarios.setVisibility(View.GONE);
            }
        }
        // When IMP is not GERTDA, inOut is left untouched rather than hidden.
        if (preferences.getString("IMP","").equalsIgnoreCase("GERTDA")){
            if(inOut != null){
            if (visibillity){
                inOut.setVisibility(View.VISIBLE);
                tituloInOut.setVisibility(View.VISIBLE);
            } else {
                inOut.setVisibility(View.GONE);
                tituloInOut.setVisibility(View.GONE);
            }
        }
        }
    }


    /**
     * Sets up pull-down-to-sync on the root view; any exception while building the detector or the
     * listener is only printed, leaving the screen without the gesture.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void activarSincro (){
        Log.d("MensajeActivo","se activo");
       try{
            // A fling counts only when it moves more than 120 pixels vertically and its vertical
            // speed is over 200. For example, a drag from y=100 to y=400 at 500 px/s goes downward
            // and starts a sync.
            gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    try {
                        // Upward flings are consumed with no action, so they never start a sync.
                        if (e1.getY() - e2.getY() > 120 && Math.abs(velocityY) > 200) {
                            return true;
                        } else if (e2.getY() - e1.getY() > 120  &&  Math.abs(velocityY) > 200) {
                            // deslizar hacia abajo lanza la sincronizacion
                            Log.d("MensajeTouch", "Top to Bottom");
                            // Each qualifying downward fling starts a new Sincronizar task;
                            // repeated swipes are not blocked here.
                            new Sincronizar().execute();
                            return true;
                        }
                        return false;
                    } catch (Exception e) {
                        // If reading the events throws, for example when e1 is null, the default
                        // handler decides instead.
                        return super.onFling(e1, e2, velocityX, velocityY);
                    }
                }
                // Returning true on down is required: otherwise onTouchEvent returns false for
                // ACTION_DOWN, the view stops getting the rest of the gesture, and onFling never
                // fires.
                @Override
                public boolean onDown(MotionEvent event) {
                    return true;
                }
            });

            // The touch listener's return value decides whether the view consumes the event, so a
            // consumed fling does not reach other handlers of this view.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    return gesture.onTouchEvent(event);
                }
            });
       }catch (Exception e){
           e.printStackTrace();
       }
    }


    /**
     * Shows check_lanza when the flag is true and check_list otherwise; it does nothing if the
     * checklist tile has not been bound yet.
     */
    public void cambiaIcono(boolean lanzada){
        if (chec != null){
            if (lanzada){
                chec.setImageResource(R.drawable.check_lanza);
            }else {
                chec.setImageResource(R.drawable.check_list);
            }
        }

    }

}
