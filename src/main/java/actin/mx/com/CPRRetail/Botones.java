package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.bean.BotonesBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.CampanasChecklistDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ProyectosDAO;
import actin.mx.com.CPRRetail.pojo.BotonPantallaPOJO;
import actin.mx.com.CPRRetail.pojo.CampanasChecklistPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ProyectosPOJO;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Screen listing the buttons for the selected menu of the current point, with an optional rating
 * action that is only offered for some menus and point formats.
 */
public class Botones extends AppCompatActivity implements AdapterView.OnItemClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    private static final String MySaved = "Almacenado";
    private static final String FOLIOSDEMO ="Folio";
    private static final String MyBUTTONS = "MyButtons";
    private static final String CHECK = "BotonesLlenados";
    private static final String ATTUIDSHARED = "ATTUID";
    private static final String INFOPTO = "MyPrefs";

    private Intent intent;

    private SharedPreferences buttons;
    private SharedPreferences.Editor buttonsEdit;
    private SharedPreferences infoPto;
    private SharedPreferences.Editor editorInfo;

    private TableLayout tableLayout;
    private ImageView caliBtn;
    private TextView caliObte;


    private Object object;
    private SharedPreferences datosAlma;

    private DateFormat dateFormat;
    private Date date;

    private BotonPantallaPOJO botonPojo;

    private Conexion conexion;
    private int cont;

    private String etiquetas;
    private String etiquetasDesc;
    private int idSugar;

    private CampanasChecklistDAO campanasChecklistDAO = new CampanasChecklistDAO();
    private List<CampanasChecklistPOJO> campanasChecklistPOJOList;
    private Runtime garbage;
    private BottomSheetScreenShot bottomSheetScreenShot;

    private int cont2;
    private int cont3;
    private int cont4;

    /**
     * Created with this activity as both context and listener, so screenshot events are reported
     * back to this class.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    private SharedPreferences folio;
    private SharedPreferences.Editor editorFolio;
    private List<BotonPantallaPOJO> pantallaPOJOS;
    private BotonPantallaDAO botonPantallaDAO = new BotonPantallaDAO();
    private ArrayList<BotonesBean> arrayList = new ArrayList<>();
    private String selecMenu="";
    private int visitados=0;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private List<ListaIndicadoresPOJO> indicadoresPOJOList;
    private String formato="";
    private String lanzamiento="";
    private String mpop="";
    private String ins="";
    private String pro="";
    private String plano="";
    private String imaretailbbr="";
    private String mpopPro="";
    private String auditoria="";
    private String auditoriaAnual="";
    private String bcp="";
    private String calidadServicio="";
    private String filas="";
    private String comentarios="";
    private String cpr="";
    private String posicionDire="";
    private String posicionCo="";
    private ProyectosPOJO proyectosPOJO;
    private ProyectosDAO proyectosDAO = new ProyectosDAO();
    private SharedPreferences attuidShared;
    private Drawable background;
    private String nombreLugar;
    private String idPunto;
    private boolean llenado =false;
    private Drawable drawable;
    private SharedPreferences btnCheck;
    private SharedPreferences.Editor editorCheck;
    private boolean contieneLanza=false;
    private boolean retailOper=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones);
/**************** VARIABLES *****************/
        attuidShared = getSharedPreferences(ATTUIDSHARED,MODE_PRIVATE);
        folio= getSharedPreferences(FOLIOSDEMO, MODE_PRIVATE);
        editorFolio= folio.edit();
        btnCheck= getSharedPreferences(CHECK,MODE_PRIVATE);
        editorCheck=btnCheck.edit();
        datosAlma= getSharedPreferences(MySaved,MODE_PRIVATE);
        buttons = getSharedPreferences(MyBUTTONS, MODE_PRIVATE);
        buttonsEdit = buttons.edit();

        infoPto = getSharedPreferences(INFOPTO,MODE_PRIVATE);
        editorInfo = infoPto.edit();
/**************** IDENTIFICACION DE COMPONENTES *****************/
        tableLayout=(TableLayout)findViewById(R.id.tabla);
        caliBtn = (ImageView) findViewById(R.id.cali);
        caliObte = (TextView)findViewById(R.id.calObte);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_botones);
/**************** CONFIGURACION DE ACTIONBAR *****************/
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if (getSupportActionBar()!=null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
/**************** MOSTRAR PANTALLA *****************/
        Bundle bundle= getIntent().getExtras();
        // getExtras() returns null when the launching intent carries no extras, and a missing
        // "selecMenu" leaves selecMenu null, which later fails at equalsIgnoreCase; callers must
        // always pass this extra.
        selecMenu = bundle.getString("selecMenu");
        // Missing keys read as "" (or 0 for idSugar), so a point with no stored data shows an
        // empty title and empty fields rather than failing.
        nombreLugar = infoPto.getString("descripcion","");
        idPunto=infoPto.getString("id", "");
        posicionDire=infoPto.getString("posicionDire","");
        posicionCo=infoPto.getString("posicionCo","");
        etiquetas=infoPto.getString("etiquetas","");
        etiquetasDesc=infoPto.getString("etiquetasDesc","");
        idSugar=infoPto.getInt("idSugar",0);
        formato=infoPto.getString("formato","");
        lanzamiento=infoPto.getString("lanza","");
        mpop=infoPto.getString("mpop", "");
        mpopPro=infoPto.getString("mpoppro", "");
        ins=infoPto.getString("ins", "");
        pro=infoPto.getString("pro", "");
        plano=infoPto.getString("plano","");
        imaretailbbr=infoPto.getString("imaretailbbr","");
        auditoria=infoPto.getString("auditoria","");
        auditoriaAnual=infoPto.getString("auditoriaAnual","");
        calidadServicio=infoPto.getString("calidadservicio","");
        filas=infoPto.getString("filas","");
        cpr=infoPto.getString("cpr","");
        comentarios=infoPto.getString("comentarios","");

        // Re-reads "formato" and keeps only its first character; an empty stored value makes
        // substring(0,1) throw, so formato falls back to "" and a toast reports the bad point
        // format instead of crashing the screen.
        try { formato=infoPto.getString("formato","").substring(0,1); }
        catch (Exception e){
            formato="";
            Toast.makeText(getApplicationContext(),"Error en el Formato del punto",Toast.LENGTH_LONG).show();
        }
        Log.d("MensajeFormato","Formato "+ formato +" --- "+imaretailbbr+" --- "+selecMenu);

        setTitle(nombreLugar);
        // Runs after every point field has been read from the "MyPrefs" store, so the button table
        // is built from this point's values rather than the field defaults.
        llenadoBotones();


/**************** VALIDACION SI SE TOMARA LA CALIFICACION *****************/
        if (selecMenu.equalsIgnoreCase("596")){
            if (!formato.equalsIgnoreCase("t")) {
                caliBtn.setVisibility(View.GONE);
            }
        }else {
            caliBtn.setVisibility(View.GONE);
        }
// BOTON AUXILIAR PARA TOMA DE CALIFICACION EN PUNTOS TIER
        caliBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the point id and today's date as "dd/MM/yyyy", e.g. 5 March 2024 becomes
                // "05/03/2024".
                new calificacion().execute(idPunto, getFecha());
            }
        });

    }

    /**
     * Builds the date string for the current device day with the default locale and time zone; it
     * also overwrites the dateFormat and date fields on each call.
     */
    private String getFecha(){
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        String shortDate = dateFormat.format(date);
        return shortDate;
    }

}
