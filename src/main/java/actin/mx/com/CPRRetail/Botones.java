/*
 * Builds a grid of capture buttons for one point of sale and for the menu passed in the
 * "selecMenu" extra, then sends each tap to the matching capture screen. onCreate copies the
 * point's data from the "MyPrefs" preferences into fields. llenadoBotones then reads the buttons
 * from BotonPantallaDAO and paints each icon from per-point flags in "BotonesLlenados", whose keys
 * are the point id followed by a short tag. A tap writes the chosen button into "MyPrefs" and,
 * depending on its name, opens a screen directly or after an AsyncTask has asked the server. When
 * a screen returns "correcto" with "botonListo", onActivityResult reloads the point into both
 * preference files and recreates the activity, so the grid is rebuilt from fresh flags. Loop
 * counters, botonPojo, intent and the list fields are shared by the build loops, the click
 * handlers, onItemClick and the tasks.
 */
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
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.TableRow;
import androidx.core.content.res.ResourcesCompat;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Button;
import androidx.annotation.NonNull;
import actin.mx.com.CPRRetail.ImagenRetailSupport.BotonCapturado;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Environment;
import java.io.File;
import java.lang.ref.WeakReference;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen listing the buttons for the selected menu of the current point, with an optional rating
 * action that is only offered for some menus and point formats.
 *
 * Screen of buttons for one point: a tap opens either a multi-list screen or a single indicator
 * screen, and a finished capture with "botonListo" reloads the point into preferences and
 * recreates the activity.
 */
public class Botones extends AppCompatActivity implements AdapterView.OnItemClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener{

    /**
     * Names of the preference files opened in onCreate, all with MODE_PRIVATE. INFOPTO holds the
     * selected point and the button last chosen. CHECK holds per-point flags read as "S" or "N",
     * under keys made of the point id followed by a tag such as "prote" or "carr". A value that is
     * neither, including an absent key read with the empty default, matches neither comparison.
     * Each branch below decides for itself what that means for the icon or the tap.
     */
    private static final String MySaved = "Almacenado";
    /**
     * File in which descargaDemos stores the server reply, under the key "Folio", just before it
     * opens the demos screen. Whatever reads that key on the next screen gets the raw reply string
     * as it came back.
     */
    private static final String FOLIOSDEMO ="Folio";
    private static final String MyBUTTONS = "MyButtons";
    private static final String CHECK = "BotonesLlenados";
    /**
     * File holding the "ATTUID" value. onActivityResult passes that value to PuntoDAO, together
     * with the point id and "PTN", to reload the point after a capture.
     */
    private static final String ATTUIDSHARED = "ATTUID";
    /**
     * "MyPrefs" is shared with the screens started from here. Every route writes "idBtn",
     * "idBtnPr", "btnNombre" and "directo" into it before launching, and the list routes also
     * write "listas", so the next screen can learn which button opened it. This file does not pass
     * those values as intent extras.
     */
    private static final String INFOPTO = "MyPrefs";

    //SharedPreferences, intent y sus respectivos editores para compartir informacion entre actividades
    private Intent intent;

    private SharedPreferences buttons;
    private SharedPreferences.Editor buttonsEdit;
    private SharedPreferences infoPto;
    /**
     * Editors are taken once in onCreate and reused for every later write. Each write path ends
     * with apply(), which updates the in-memory values at once and saves to disk in the
     * background, so a screen started right after an apply already reads the new values.
     * onActivityResult takes a fresh editor before reloading the point.
     */
    private SharedPreferences.Editor editorInfo;

    private TableLayout tableLayout;
    /**
     * caliBtn starts a rating request for today's date and is visible only under the menu and
     * format test in onCreate. caliObte shows the reply from that request with a percent sign
     * appended.
     */
    private ImageView caliBtn;
    private TextView caliObte;


    /**
     * Holds each query row before it is cast. botonPojo then keeps the last row whose id matched,
     * and both the painting loops and every tap overwrite it. Its value is only meaningful inside
     * the step that set it.
     */
    private Object object;
    private SharedPreferences datosAlma;

    private DateFormat dateFormat;
    private Date date;

    private BotonPantallaPOJO botonPojo;

    //Auxiliares para conexiones a la BBDD
    private Conexion conexion;
    /**
     * Loop counters kept as fields. cont drives the row groups and is also the position at which
     * each group is inserted. onItemClick reuses cont, and every tap reuses cont3. The taps run on
     * the UI thread only after the build has finished, so the reuse never interleaves with the
     * build loops.
     */
    private int cont;

    private String etiquetas;
    private String etiquetasDesc;
    private int idSugar;

    private CampanasChecklistDAO campanasChecklistDAO = new CampanasChecklistDAO();
    /**
     * Campaign rows read by descargaRetailSupport. Their list ids are appended after "20002" when
     * neither the BBR letters nor format "E" apply.
     */
    private List<CampanasChecklistPOJO> campanasChecklistPOJOList;
    private Runtime garbage;
    /**
     * Stays null until the first screenshot. onScreenCaptured checks it so that a second sheet is
     * not shown while one is still visible.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;

    private int cont2;
    private int cont3;
    private int cont4;

    /**
     * Created with this activity as both its context and its listener. Detection only runs between
     * onStart and onStop, so screenshots taken while the screen is hidden are not reported here.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate =
            new ScreenshotDetectionDelegate(this, this);
    private SharedPreferences folio;
    private SharedPreferences.Editor editorFolio;
    /**
     * Result of the last obtieneIdBoton query. It is refilled for each button while painting and
     * again on every tap, so a handler always routes from freshly queried rows rather than from
     * the rows used when the grid was drawn.
     */
    private List<BotonPantallaPOJO> pantallaPOJOS;
    private BotonPantallaDAO botonPantallaDAO = new BotonPantallaDAO();
    /**
     * Read only by onItemClick, which indexes it by the clicked adapter position. It must
     * therefore hold one BotonesBean per row of whatever adapter view reports the click.
     */
    private ArrayList<BotonesBean> arrayList = new ArrayList<>();
    /**
     * Menu id taken from the launching intent. It filters every button query. When it equals
     * "596", it also lets the rating button stay visible for format "t" points.
     */
    private String selecMenu="";
    private int visitados=0;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * Indicator rows for one list id. Most tap routes act only when exactly one row comes back;
     * zero or several rows make them skip or show a toast.
     */
    private List<ListaIndicadoresPOJO> indicadoresPOJOList;
    /**
     * Reduced in onCreate to the first letter of the stored format, or to empty. "B" selects the
     * BBR button query, "B" and "E" change how lists are chosen for retail image, "E" changes the
     * launches list, and "t" allows the rating button.
     */
    private String formato="";
    /**
     * Value of "lanza" from MyPrefs. "S" shows the launches button's own icon, and "N" makes a tap
     * on that button show a toast instead of opening anything.
     */
    private String lanzamiento="";
    private String mpop="";
    /**
     * Used only to paint the INSUMOS/MATERIALES icon. Taps on that button read the "ins" flag in
     * BotonesLlenados instead, which onActivityResult refreshes together with this value.
     */
    private String ins="";
    private String pro="";
    private String plano="";
    /**
     * Second selector for format "B" points. It is passed to obtieneFormatoBBR and to
     * BotonCapturado, and any letter from U to Z makes descargaRetailSupport use the button's own
     * lists instead of campaign lists.
     */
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
    /**
     * Local projects or launches table. descargaPendientes empties and refills it, and its row
     * count after the download decides whether the waiting screen opens.
     */
    private ProyectosDAO proyectosDAO = new ProyectosDAO();
    private SharedPreferences attuidShared;
    private Drawable background;
    private String nombreLugar;
    private String idPunto;
    /**
     * Set by a tap when the flag of the tapped button is "N". The toast text shown then says the
     * section was already captured. Each handler resets it to false first, so an earlier tap
     * cannot block the current one.
     */
    private boolean llenado =false;
    private Drawable drawable;
    private SharedPreferences btnCheck;
    /**
     * Flags and the per-point "tipoBoton" tag are written through this editor. A tap writes a tag
     * only when the flag for that tag is "S". When the flag is not "S", the key keeps whatever an
     * earlier tap left there.
     */
    private SharedPreferences.Editor editorCheck;
    /**
     * Set while painting the grouped rows when a button name contains LANZAMIENTOS. After the grid
     * is built, it starts one background download of launches, which can only show the
     * pending-launches dialog. Painting the leftover row never sets it.
     */
    private boolean contieneLanza=false;
    private boolean retailOper=false;

    /**
     * Sets up preferences, views and toolbar, copies the point's data into fields, builds the
     * grid, then decides whether the rating button is shown. The grid is built after formato has
     * been cut to one letter, because llenadoBotones chooses its query from that letter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; asking for one after the
        // content is set throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones);
/**************** VARIABLES *****************/
        attuidShared = getSharedPreferences(ATTUIDSHARED,MODE_PRIVATE);
        // Each editor is created once here and kept in a field. The click handlers and the tasks
        // add their puts to these same editors and commit them with apply().
        folio= getSharedPreferences(FOLIOSDEMO, MODE_PRIVATE);
        editorFolio= folio.edit();
        btnCheck= getSharedPreferences(CHECK,MODE_PRIVATE);
        editorCheck=btnCheck.edit();
        datosAlma= getSharedPreferences(MySaved,MODE_PRIVATE);
        buttons = getSharedPreferences(MyBUTTONS, MODE_PRIVATE);
        buttonsEdit = buttons.edit();

        // The point chosen on the previous screen is read from here. Every later read uses an
        // empty default, so an absent key is treated as "not S" and "not N".
        infoPto = getSharedPreferences(INFOPTO,MODE_PRIVATE);
        editorInfo = infoPto.edit();
/**************** IDENTIFICACION DE COMPONENTES *****************/
        tableLayout=findViewById(R.id.tabla);
        caliBtn = findViewById(R.id.cali);
        caliObte = findViewById(R.id.calObte);
        Toolbar toolbar = findViewById(R.id.tool_botones);
/**************** CONFIGURACION DE ACTIONBAR *****************/
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if (getSupportActionBar()!=null) {
            // The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home, which
            // closes the screen with the right-side animation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
/**************** MOSTRAR PANTALLA *****************/
        Bundle bundle= getIntent().getExtras();
        selecMenu = bundle.getString("selecMenu");
        // Copies the point's fields from MyPrefs. The flags that paint most icons are not copied
        // here; they are read from BotonesLlenados while the grid is built.
        nombreLugar = infoPto.getString("descripcion","");
        idPunto=infoPto.getString("id", "");
        posicionDire=infoPto.getString("posicionDire","");
        posicionCo=infoPto.getString("posicionCo","");
        etiquetas=infoPto.getString("etiquetas","");
        etiquetasDesc=infoPto.getString("etiquetasDesc","");
        idSugar=infoPto.getInt("idSugar",0);
        // Reads the whole stored format first. The try just below replaces it with only its first
        // letter.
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

        // Keeps only the first letter, so a stored "Bxx" gives "B". An empty stored value makes
        // substring throw. The catch then leaves formato empty and shows a toast, and a profile
        // other than AST then queries buttons with an empty format.
        try { formato=infoPto.getString("formato","").substring(0,1); }
        catch (Exception e){
            formato="";
            Toast.makeText(getApplicationContext(),"Error en el Formato del punto",Toast.LENGTH_LONG).show();
        }
        Log.d("MensajeFormato","Formato "+ formato +" --- "+imaretailbbr+" --- "+selecMenu);

        // The toolbar is the support action bar and its title is enabled, so the point's
        // description shows as the title.
        setTitle(nombreLugar);
        // Builds and wires the whole grid synchronously. Every flag it reads has to be in
        // BotonesLlenados before this screen starts, or be written back through onActivityResult
        // followed by recreate().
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
                // Each click starts a new task with the point id and today's date. The task blocks
                // the screen with a non-cancelable dialog until the reply comes back.
                new calificacion().execute(idPunto, getFecha());
            }
        });

    }

    /**
     * Returns today's date as two-digit day, two-digit month and four-digit year, separated by
     * slashes, using the default locale and time zone. onResume compares it with the stored
     * "fecha", and the rating click sends it to the server. As a side effect, it overwrites the
     * dateFormat and date fields on each call.
     */
    private String getFecha(){
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        String shortDate = dateFormat.format(date);
        return shortDate;
    }

    /**
     * Queries the buttons for the point and menu, lays them out in TableRows, paints each icon
     * from its flag and attaches the tap routing. The grouped rows each hold columnas buttons,
     * cantidad times, and one more row is added when sw is set. Traced totals: 1 button gives 1×1;
     * 2 gives 2 rows of 1; 3 gives 2 rows of 1 plus the extra row; 4 gives 2 rows of 2; 5 gives
     * 2×2 plus the extra row; 6 gives 3 rows of 2.
     */
    private void llenadoBotones() {
        // Stretching every column lets the button views in a row share the full table width.
        tableLayout.setStretchAllColumns(true);
        List<BotonPantallaPOJO> listBotones;
        // The profile is checked before the format letter, so an "AST" profile always uses the
        // assist query, even for a format "B" point. Other profiles use the BBR query only for
        // "B", passing imaretailbbr as its extra selector.
        if (infoPto.getString("perfil", "").equalsIgnoreCase("AST")) {
            Log.d("MensajeAssit", "Assist " + formato + " --- " + selecMenu);
            listBotones = botonPantallaDAO.obtieneAssist(formato, selecMenu);
        } else {
            Log.d("MensajeCarreraFo", "Formato " + formato + " --- " + imaretailbbr + " --- " + selecMenu);
            if (formato.equalsIgnoreCase("B")) {
                listBotones = botonPantallaDAO.obtieneFormatoBBR(formato,imaretailbbr, selecMenu);
            } else {
                listBotones = botonPantallaDAO.obtieneFormato(formato, selecMenu);
            }
        }
        Log.d("MensajeCarreraFo", "Formato " + formato + " --- " + listBotones.size());
        // The buttons are copied into a new list. Every later step indexes this copy by
        // indexBoton, in order from 0 up to size minus 1.
        List<BotonPantallaPOJO> itemList = new ArrayList<BotonPantallaPOJO>();
        itemList.addAll(listBotones);
        int columnas = 0;
        Log.d("MensajeTamano", "Tama\u00f1o " + itemList.size());
        // An empty query skips the whole layout and goes to the "No contiene formato" toast.
        // contieneLanza is then still false, so no launches download follows.
        if (itemList.size() > 0) {//Si hay datos
            // sw marks that one button is left over after the grouped rows and needs its own row
            // at the end.
            boolean sw = false;
            // An even count splits into two columns with nothing left over: 4 buttons give
            // columnas 2 and sw false.
            if (itemList.size() % 2 == 0L) {
                Log.d("MensajeDivision", "Esta en cero");
                columnas = 2;
            } else {
                sw = true;
            }

            // A single button gets one column and no extra row, which overrides the odd-count flag
            // set just above.
            if (itemList.size() == 1) {
                columnas = 1;
                sw = false;
            } else {
                // Only odd counts of 3 or more reach this point. Their count minus one is even, so
                // the first test matches: 5 leaves 4, giving columnas 2 with sw true, and the
                // leftover button goes to the extra row.
                if (columnas == 0) {
                    if ((itemList.size() - 1) % 2 == 0L) {
                        Log.d("MensajeDivision2", "Esta en cero");
                        sw = true;
                        columnas = 2;
                    } else if ((itemList.size() - 1) % 3 == 0L) {
                        Log.d("MensajeDivision2", "Esta en cero 3");
                        sw = true;
                        columnas = 3;
                    } else if ((itemList.size() - 1) % 4 == 0L) {
                        Log.d("MensajeDivision2", "Esta en cero 4");
                        sw = true;
                        columnas = 4;
                    }
                }
            }
            // Integer division drops the leftover. For 5 buttons with columnas 2 this gives 2, and
            // the fifth button is placed by the extra row.
            int cantidadRows = itemList.size() / columnas;
            Log.d("MensajeDivision", "Resultado division " + cantidadRows);
            // Starting group count. Counts under four keep it, except a single button, which takes
            // cantidadRows instead.
            int cantidad = 2;
            // Under four buttons, each group becomes one button wide. 2 buttons give columnas 1
            // and cantidad 2. 3 buttons give the same plus the extra row. A single button reaches
            // the final else with cantidadRows 1, giving one row of one.
            if (itemList.size() < 4) {
                if (columnas == 2) {
                    columnas = 1;
                } else if (columnas == 3) {
                    columnas = 1;
                    cantidad = 3;
                } else {
                    cantidad = cantidadRows;
                }
            } else {
                // Four or more buttons get one group per cantidadRows: 6 buttons give 3 groups of
                // 2 buttons, and 7 buttons give the same plus the extra row.
                cantidad = cantidadRows;
            }
            // Three counters move together for each button: its row view gets indexBoton, its
            // title gets 500 plus the index, and its icon gets 1000 plus the index. The icon id
            // later becomes idBtnPr, so the third button, index 2, stores 1002.
            int indexBoton = 0, idTV = 500, idImage = 1000;
            // cont is also the index at which the group is inserted, so groups appear top to
            // bottom in query order.
            for (cont = 0; cont < cantidad; cont++) {
                // Sized to columnas, but only slot 0 is ever filled: the array is set to null
                // after that slot is added, and the null test then skips the other slots. That
                // single TableRow receives all columnas buttons from the inner loop over
                // row.length.
                TableRow[] row = new TableRow[columnas];
                for (cont4 = 0; cont4 < columnas; cont4++) {
                    if (row != null) {//Si existe un arreglo
                        row[cont4] = new TableRow(getApplicationContext());
                        row[cont4].setGravity(Gravity.CENTER);
                        // Inflates one button item per column into the same TableRow, so with
                        // columnas 2 the row holds two buttons side by side, taken in order from
                        // itemList.
                        for (cont2 = 0; cont2 < row.length; cont2++) {
                            //Colocamos el peso al item
                            TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT
                            );
                            // Equal weight on every group row lets the rows share the table's
                            // height.
                            params.weight = 1.0f;
                            //Se coloca el peso del item para distribuila
                            row[cont4].setLayoutParams(params);
                            //Se agregar la vista de boton sin campos
                            row[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                            //Obtiene le row de la vista
                            TableRow rowBoton = row[cont4].findViewById(R.id.row);
                            // Every inflated item carries the same layout ids. Each one is renamed
                            // right after it is inflated, so that the next findViewById(R.id.row)
                            // in this TableRow finds the newly added item rather than an earlier
                            // one. The title and icon are renamed for the same reason.
                            rowBoton.setId(indexBoton);
                            //Obtiene el row modificado
                            rowBoton = row[cont4].findViewById(indexBoton);
                            //Te devuelve el textView
                            TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                            textView.setId(idTV);
                            textView = row[cont4].findViewById(idTV);
                            //Te devuelve la imagen
                            ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                            imageView.setId(idImage);
                            imageView = row[cont4].findViewById(idImage);
                            //Obtieme el id del boton
                            pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(String.valueOf(itemList.get(indexBoton).getIdbtn()), selecMenu);
                            if (pantallaPOJOS.size() > 0) {//Valida si trajo datos la consulta
                                for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) { //Nos movemos por los datos de la consulta
                                    object = pantallaPOJOS.get(cont3);//Obtemos los datos de la posocion actual
                                    botonPojo = (BotonPantallaPOJO) object;//Lo amacenamos en la clase correspondiente
                                    if (botonPojo.getIdbtn().equals(itemList.get(indexBoton).getIdbtn())) {//Comparamos el id del boton si ya existe
                                        textView.setText(botonPojo.getNombre());//Colocamos el nombre del boton
                                        // setTextSize with a single argument uses scaled pixels,
                                        // so the 11 here follows the user's font size setting.
                                        textView.setTextSize(11);
                                        textView.setTextColor(getResources().getColor(R.color.blanco));
                                        // Every branch picks the icon the same way: the flag "S"
                                        // decodes the button's own image file from the app's files
                                        // directory, and any other value, including an absent key,
                                        // shows ic_check_listo. decodeFile returns null for a file
                                        // it cannot read, which leaves the image empty. This first
                                        // test needs the whole name, with or without the accent.
                                        if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                            if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                            } else {
                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                            }
                                        } else {
                                            // Most tests below are substring checks on the
                                            // upper-cased name. They run in order and the first
                                            // match wins, so a name containing several keys
                                            // takes the earliest branch that matches. The plain
                                            // audit tests leave out names containing "ANUAL".
                                            if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                // Any name containing CARRERA once upper-cased reads
                                                // the "carr" flag.
                                                if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                } else {
                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                }
                                            } else {
                                                // Tesorería is matched with and without the accent,
                                                // after upper-casing, and both spellings share the
                                                // "teso" flag.
                                                if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                    if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                    } else {
                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                    }
                                                } else {
                                                    // The checklist names must equal one of four full
                                                    // names, ignoring case, and all four share the
                                                    // "chop" flag. A name that merely contains "IMAGEN
                                                    // RETAIL" does not match here.
                                                    if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL")) {
                                                        Log.d("MensajeChop", "Chop " + btnCheck.getString(idPunto + "chop", ""));
                                                        if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                        } else {
                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                        }
                                                    } else {
                                                        // Substring test, so any name containing MARCA
                                                        // anywhere lands here before the later branches are
                                                        // tried.
                                                        if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                            } else {
                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                            }
                                                        } else {
                                                            // The launches icon depends on the point's "lanza"
                                                            // value from MyPrefs rather than a flag in
                                                            // BotonesLlenados. Finding this button also sets
                                                            // contieneLanza, which triggers the launches
                                                            // download after the grid is built.
                                                            if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {
                                                                if (lanzamiento.equalsIgnoreCase("S")) {
                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                } else {
                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                }
                                                                contieneLanza = true;
                                                            } else {
                                                                // Uses the "ins" field copied from MyPrefs in
                                                                // onCreate, not the "ins" flag that taps read from
                                                                // BotonesLlenados.
                                                                if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                    if (ins.equalsIgnoreCase("S")) {
                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                    } else {
                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                    }
                                                                } else {
                                                                    // The key contains the upper-case accented Ó.
                                                                    // toUpperCase turns a lower-case ó into Ó, so either
                                                                    // case matches, but a name written without the
                                                                    // accent falls through to the later tests.
                                                                    if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                        if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                        } else {
                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                        }
                                                                    } else {
                                                                        // Names containing INVENTARIO read the "invent"
                                                                        // flag. The next three branches follow the same
                                                                        // pattern with the "comer" and "calserv" tags.
                                                                        if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                            } else {
                                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                            }
                                                                        } else {
                                                                            if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                } else {
                                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                }
                                                                            } else {
                                                                                if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                    } else {
                                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                    }
                                                                                } else {
                                                                                    // Audit names with or without the accent land here
                                                                                    // unless they contain ANUAL. "AUDITORIA ANUAL"
                                                                                    // therefore skips this branch and reaches the next
                                                                                    // one, which reads "auditoAnual".
                                                                                    if ((botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                                                        if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                        } else {
                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                        }
                                                                                    } else {
                                                                                        // The unaccented annual name must match exactly,
                                                                                        // ignoring case. The accented one matches as a
                                                                                        // substring after upper-casing.
                                                                                        if (botonPojo.getNombre().equalsIgnoreCase("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                            } else {
                                                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                            }
                                                                                        } else {
                                                                                            // PLANOGRAMA and, just below, CUMPLIMIENTO are
                                                                                            // tested against the name as stored, without
                                                                                            // upper-casing, so a lower-case name does not match
                                                                                            // them.
                                                                                            if (botonPojo.getNombre().contains("PLANOGRAMA")) {
                                                                                                if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                } else {
                                                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                }
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().contains("CUMPLIMIENTO")) {
                                                                                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                    } else {
                                                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                    }
                                                                                                } else {
                                                                                                    // The queue, CPR and additional-comments branches
                                                                                                    // need the whole name, so a longer name containing
                                                                                                    // CPR does not use the "cpr" flag here, although a
                                                                                                    // tap on it does.
                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                        if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                        } else {
                                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().equalsIgnoreCase("CPR")) {
                                                                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                            } else {
                                                                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("COMENTARIOS ADICIONALES")) {
                                                                                                                if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                } else {
                                                                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                }
                                                                                                            } else {
                                                                                                                // Information security matches the whole name with
                                                                                                                // or without the accent, and reads the "segInfo"
                                                                                                                // flag.
                                                                                                                if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                    Log.d("MensajeSeg", "Seguridad Boton " + btnCheck.getString(idPunto + "segInfo", ""));
                                                                                                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                    } else {
                                                                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // Visit closing needs the whole name and reads the
                                                                                                                    // "cierre" flag.
                                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("CIERRE DE VISITA")) {
                                                                                                                        if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                        } else {
                                                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        // Buttons with no named branch use a flag keyed by
                                                                                                                        // the point id plus the button id. Only a non-empty
                                                                                                                        // value other than "S" shows the check icon; empty
                                                                                                                        // or "S" shows the button's own image, so a button
                                                                                                                        // that has never been flagged starts with its own
                                                                                                                        // icon.
                                                                                                                        if (!btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("S") && !btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").isEmpty()) {
                                                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                        }else{
                                                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Copied into effectively final locals that the listener captures: the
                            // grid entry's id, and the icon's view id, 1000 plus the index. Most
                            // routes store that icon id as idBtnPr.
                            String finalIdBtn = itemList.get(indexBoton).getIdbtn();
                            int finalBtnId = imageView.getId();
                            //Definimos el evento click a cada uno del los botones
                            rowBoton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Cleared on every tap, so only the flag checks of this tap
                                    // can block it.
                                    llenado = false;
                                    // Queried again at tap time, so a change to the button rows
                                    // since the grid was drawn is picked up without rebuilding the
                                    // grid.
                                    pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(finalIdBtn, selecMenu);
                                    if (pantallaPOJOS.size() > 0) {//Valida si trajo datos la consulta
                                        for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {//Nos movemos por los datos de la consulta
                                            object = pantallaPOJOS.get(cont3);//Obtemos los datos de la posocion actual
                                            botonPojo = (BotonPantallaPOJO) object;//Lo amacenamos en la clase correspondiente
                                            if (botonPojo.getIdbtn().equals(finalIdBtn)) {//Comparamos el id del boton si ya existe
                                                //Que accion abre el nombre del boton
                                                if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {//Si el nombre del boton es lanzamientos
                                                    // A "N" value of "lanza" blocks the launches capture
                                                    // with a toast. Any other value, including empty,
                                                    // continues to the list lookup.
                                                    if (lanzamiento.equalsIgnoreCase("N")) {//N=No tiene lanzamientos
                                                        Toast.makeText(getApplicationContext(), "No hay lanzamientos para este punto", Toast.LENGTH_LONG).show();
                                                        return;
                                                    } else {
                                                        // Format "E" reads indicator list "98" directly.
                                                        // Every other format takes the first id from the
                                                        // button's comma-separated lists.
                                                        if (formato.equalsIgnoreCase("E")){
                                                            indicadoresPOJOList = listaIndicadoresDAO.obtieneId("98");
                                                            // The screen opens only when exactly one row comes
                                                            // back and its id is "98". With zero or several
                                                            // rows, nothing starts and the loop goes on to the
                                                            // next query row.
                                                            if (indicadoresPOJOList.size() == 1) {
                                                                if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("98")) {
                                                                    // The extras describe one indicator list for
                                                                    // IndicadoresOpcionesDinamico: its type, options,
                                                                    // description, indicator id, list id, cycle and
                                                                    // whether it is mandatory. "validar" is false and
                                                                    // "lista" is "normal" on every route that opens this
                                                                    // screen.
                                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                    intent.putExtra("validar", false);
                                                                    intent.putExtra("lista", "normal");
                                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                    intent.putExtra("campanasCondi", false);
                                                                    // idBtnPr is 99999 on the routes that wait for a
                                                                    // download before opening. Routes that open the
                                                                    // screen directly store the icon view id instead.
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    editorInfo.putInt("idBtnPr", 99999);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    // The point's tipoBoton is cleared, so no tag left
                                                                    // over from an earlier tap applies to this capture.
                                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                                    editorCheck.apply();
                                                                    // The intent waits for descargaPendientes with type
                                                                    // "L". It starts only if the local table holds rows
                                                                    // after the download; otherwise the no-launches
                                                                    // dialog appears. Returning here keeps the loop from
                                                                    // routing the same tap twice.
                                                                    new descargaPendientes(intent, "L", false).execute(idPunto);
                                                                    return;
                                                                }
                                                            }
                                                        }else{
                                                            // split keeps only the first list id, so "12,15"
                                                            // gives "12". An empty list string gives one empty
                                                            // element, which is then looked up as it is.
                                                            Log.d("MensajeBotonesTDA", "Botones " + botonPojo.getListas().split(",")[0]);
                                                            indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                            if (indicadoresPOJOList.size() == 1) {
                                                                // List id "90" is routed through the launches
                                                                // download. Any other single list opens its screen
                                                                // directly, without a download.
                                                                if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("90")) {
                                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                    intent.putExtra("validar", false);
                                                                    intent.putExtra("lista", "normal");
                                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                    intent.putExtra("campanasCondi", false);
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    editorInfo.putInt("idBtnPr", 99999);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                                    editorCheck.apply();
                                                                    new descargaPendientes(intent, "L", false).execute(idPunto);
                                                                    return;
                                                                } else {
                                                                    // Direct route: the screen opens at once with
                                                                    // request code 0, and its result comes back to
                                                                    // onActivityResult.
                                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                    intent.putExtra("validar", false);
                                                                    intent.putExtra("lista", "normal");
                                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                    intent.putExtra("campanasCondi", false);
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    // This route stores the icon view id as idBtnPr,
                                                                    // unlike the download routes, which store 99999.
                                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    // Before opening, tipoBoton is set to the tag of the
                                                                    // first name test that matches, and only when that
                                                                    // tag's flag is "S". If the flag is anything else,
                                                                    // the key keeps its earlier value.
                                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                            editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                                        }
                                                                    } else {
                                                                        if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                                            }
                                                                        } else {
                                                                            if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                                    editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                                                }
                                                                            } else {
                                                                                // In this chain, any name containing IMAGEN RETAIL
                                                                                // uses the "chop" tag. The icon painting required
                                                                                // one of four exact checklist names instead.
                                                                                if (botonPojo.getNombre().toUpperCase().contains("IMAGEN RETAIL")) {
                                                                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                                        editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                                                    }
                                                                                } else {
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                        if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                                            editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                                                            }
                                                                                        } else {
                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                                                                }
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                                                                    }
                                                                                                } else {
                                                                                                    // Second visit and opening tags exist only in these
                                                                                                    // tap chains. The grid paints those buttons through
                                                                                                    // the default id-based flag.
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                                                                        if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                                                                        }
                                                                                                    } else {
                                                                                                        // APERTURA must be the whole name. Upper-casing
                                                                                                        // before equalsIgnoreCase changes nothing about the
                                                                                                        // result.
                                                                                                        if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                                                                                if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    // This audit test has no accented variant, so a name
                                                                                                                    // spelled AUDITORÍA gets no tag in this chain. The
                                                                                                                    // painting and the filled checks do accept the
                                                                                                                    // accent.
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                                                                                        if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                                                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    // Any name containing CPR takes the "cpr" tag here,
                                                                                                                                    // including longer names that merely contain those
                                                                                                                                    // letters.
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    // apply() commits the tag before the next screen
                                                                    // starts, so that screen reads the new tipoBoton
                                                                    // from BotonesLlenados.
                                                                    editorCheck.apply();
                                                                    startActivityForResult(intent, 0);
                                                                    // The enter animation is set right after the start
                                                                    // call, so it applies to this transition.
                                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // Special projects need exactly one indicator row
                                                    // for the button's first list. The screen then opens
                                                    // after descargaPendientes with type "P" refills the
                                                    // local table with projects.
                                                    if (botonPojo.getNombre().toUpperCase().contains("PROYECTO ESPECIAL")) {
                                                        Log.d("MensajeBotonesTDA", "Botones " + botonPojo.getListas().split(",")[0]);
                                                        indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                        if (indicadoresPOJOList.size() == 1) {
                                                            intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                            intent.putExtra("validar", false);
                                                            intent.putExtra("lista", "normal");
                                                            intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                            intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                            intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                            intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                            intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                            intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                            intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                            intent.putExtra("campanasCondi", false);
                                                            editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                            editorInfo.putInt("idBtnPr", 99999);
                                                            editorInfo.putBoolean("directo", true);
                                                            editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                            editorInfo.apply();
                                                            editorCheck.putString(idPunto + "tipoBoton", "");
                                                            editorCheck.apply();
                                                            new descargaPendientes(intent, "P", false).execute(idPunto);
                                                            return;
                                                        } else {
                                                            // With no row, or several rows, for the project
                                                            // list, the tap only shows this short toast.
                                                            Toast.makeText(getApplicationContext(), "No esta asignada la lista de proyectos especiales", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    } else {
                                                        // The planogram opens PlanogramaPdf with no return
                                                        // after it, so the loop keeps scanning the remaining
                                                        // query rows. With one matching row, the tap ends
                                                        // there.
                                                        if(botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")){
                                                            startActivity(new Intent(Botones.this,PlanogramaPdf.class));
                                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                        }else{
                                                            // Demo incidents store the button in MyPrefs and
                                                            // then wait for descargaDemos. That task opens the
                                                            // demos screen only when the server replies.
                                                            if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")){
                                                                Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                                editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                editorInfo.putInt("idBtnPr", finalBtnId);
                                                                editorInfo.putBoolean("directo", true);
                                                                editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                editorInfo.apply();
                                                                new descargaDemos().execute(idPunto);
                                                                return;
                                                            }else{
                                                                // MPOP furniture opens MenuMaterialPop with
                                                                // startActivity, so its result never reaches
                                                                // onActivityResult and the grid is not rebuilt when
                                                                // it closes.
                                                                if (botonPojo.getNombre().toUpperCase().contains("MPOP Y MOBILIARIO")) {
                                                                    Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    intent = new Intent(Botones.this, MenuMaterialPop.class);
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                    return;
                                                                }else {
                                                                    // Any name containing IMAGEN RETAIL hands its icon
                                                                    // id, name, button id and lists to
                                                                    // descargaRetailSupport, which chooses between the
                                                                    // list screen and BotonCapturado from the server's
                                                                    // answer.
                                                                    if(botonPojo.getNombre().toUpperCase().contains("IMAGEN RETAIL")){
                                                                        Log.d("MensajeBotonListas", "Listas " + botonPojo.getListas());
                                                                        new descargaRetailSupport(finalBtnId, botonPojo.getNombre(), botonPojo.getIdbtn(), botonPojo.getListas()).execute();
                                                                        return;
                                                                    }else{
                                                                        // Names containing MPOP Y MOBILIARIO were already
                                                                        // caught above, so only other names containing
                                                                        // MATERIAL POP reach this branch. It opens the POP
                                                                        // lists once the server answers.
                                                                        if (botonPojo.getNombre().toUpperCase().contains("MATERIAL POP")) {
                                                                            Log.d("MensajeBotonListas", "Listas " + botonPojo.getListas());
                                                                            new obtieneMpop().execute();
                                                                            return;
                                                                        } else {
                                                                            // More than one element after split means several
                                                                            // lists: "3,4" gives two and opens the list picker.
                                                                            // A single id goes to the one-list branch further
                                                                            // down. A trailing comma is dropped by split, so
                                                                            // "3," counts as one list.
                                                                            if (botonPojo.getListas().split(",").length != 1) {
                                                                                // The name picks which flag to read, and a value of
                                                                                // "N" marks the section as captured and blocks the
                                                                                // tap. The order matches the icon painting, but this
                                                                                // chain also has an INSUMOS/MATERIALES branch that
                                                                                // reads "ins".
                                                                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                    Log.d("MensajeTeso", "Proteccion " + btnCheck.getString(idPunto + "prote", ""));
                                                                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                                                        llenado = true;
                                                                                    }
                                                                                } else {
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                                                            llenado = true;
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                                                                llenado = true;
                                                                                            }
                                                                                        } else {
                                                                                            // Only the exact name IMAGEN RETAIL SUPPORT is
                                                                                            // excluded here. Every other name goes on to the
                                                                                            // remaining flag checks.
                                                                                            if (!botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                                                        llenado = true;
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                        if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                                                            llenado = true;
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                                                                llenado = true;
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                                                                                if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                                                                    llenado = true;
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                    Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                                                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                                                                        llenado = true;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                        if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                                                                            llenado = true;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if ((botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                                                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                                                                                llenado = true;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                                                                                                if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                                                                                    llenado = true;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                                                                                        llenado = true;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                                                                                            llenado = true;
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                                                                                                llenado = true;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                                                                                                    llenado = true;
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                                                                                                        llenado = true;
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                                                                                                            llenado = true;
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            // The fallback reads the flag keyed by the point id
                                                                                                                                                            // plus the button id, the same key that painted the
                                                                                                                                                            // default icon.
                                                                                                                                                            if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                Log.d("MensajeBotones", "IdBotones " + botonPojo.getListas());
                                                                                // The section is still open, so the tap sets the
                                                                                // tag, stores the lists and opens the multi-list
                                                                                // screen with request code 0.
                                                                                if (!llenado) {
                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                                            editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                                                            }
                                                                                        } else {
                                                                                            if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                                if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                                                                }
                                                                                            } else {
                                                                                                // Here only three exact checklist names set "chop";
                                                                                                // the plain name without a suffix gets no tag in
                                                                                                // this chain.
                                                                                                if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                                                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                        if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                                                                                        if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                                                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                                                                                                if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                // INSUMOS/MATERIALES sets the "ins" tag from the
                                                                                                                                // "ins" flag in BotonesLlenados.
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                                if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                // CUMPLIMIENTO is tested before information security
                                                                                                                                                                // and visit closing in this chain, so a name
                                                                                                                                                                // containing it takes the "cumpli" tag first.
                                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                                                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                                                                                                                                    }
                                                                                                                                                                } else {
                                                                                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                                        if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                                                                                                                                        }
                                                                                                                                                                    } else {
                                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // The tag is committed before the intent is built,
                                                                                    // so the list screen sees it as soon as it starts.
                                                                                    editorCheck.apply();
                                                                                    intent = new Intent(Botones.this, ListListaIndicadores.class);
                                                                                    // Names containing TESORERIA use the string stored
                                                                                    // under "listasTes" in MyPrefs, and every other
                                                                                    // button passes its own lists. The list screen
                                                                                    // receives them through "listas" in MyPrefs, not as
                                                                                    // an intent extra.
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                                                        editorInfo.putString("listas", infoPto.getString("listasTes", ""));
                                                                                    } else {
                                                                                        editorInfo.putString("listas", botonPojo.getListas());
                                                                                    }
                                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                                    // directo false marks the multi-list route. The
                                                                                    // single-list routes store true.
                                                                                    editorInfo.putBoolean("directo", false);
                                                                                    editorInfo.apply();
                                                                                    intent.putExtra("coordina", true);
                                                                                    intent.putExtra("multilinea", false);
                                                                                    intent.putExtra("acta",false);
                                                                                    intent.putExtra("campanasCondi",false);
                                                                                    // The "tesoreria" extra is true only when the whole
                                                                                    // name is tesorería or tesoreria, ignoring case.
                                                                                    // That is narrower than the substring test used just
                                                                                    // above to pick the lists.
                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("tesorer\u00eda") || botonPojo.getNombre().equalsIgnoreCase("tesoreria")) {
                                                                                        intent.putExtra("tesoreria", true);
                                                                                    } else {
                                                                                        intent.putExtra("tesoreria", false);
                                                                                    }
                                                                                    startActivityForResult(intent, 0);
                                                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                                    return;
                                                                                } else {
                                                                                    // Shown when the flag read above was "N".
                                                                                    Toast.makeText(getApplicationContext(), "Ya se ha capturado esta secci\u00f3n", Toast.LENGTH_LONG).show();
                                                                                    return;
                                                                                }
                                                                            } else {
                                                                                // One-list buttons run the same filled check before
                                                                                // their indicator is looked up, so a captured
                                                                                // section never reaches the query.
                                                                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                    Log.d("MensajeTeso", "Proteccion " + btnCheck.getString(idPunto + "prote", ""));
                                                                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                                                        llenado = true;
                                                                                    }
                                                                                } else {
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                                                            llenado = true;
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                                                                llenado = true;
                                                                                            }
                                                                                        } else {
                                                                                            // IMAGEN RETAIL SUPPORT only logs here, so llenado
                                                                                            // stays false and the tap goes on to the indicator
                                                                                            // lookup.
                                                                                            if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                                                                Log.d("MensajeChop", "Chop " + btnCheck.getString(idPunto + "chop", ""));
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                                                        llenado = true;
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                        if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                                                            llenado = true;
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                                                                llenado = true;
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "cumpli", ""));
                                                                                                                if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                                                                    llenado = true;
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                    Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                                                                                    if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                                                                        llenado = true;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                        if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                                                                            llenado = true;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                                                                                llenado = true;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if ((botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                                                                                                if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                                                                                    llenado = true;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                                                                                        llenado = true;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                                                                                            llenado = true;
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                                                                                                llenado = true;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                                                                                                    llenado = true;
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                                                                                                        llenado = true;
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                                                                                                            llenado = true;
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Any "N" flag found above stops the tap with the
                                                                                // already-captured toast.
                                                                                if (llenado) {
                                                                                    Toast.makeText(getApplicationContext(), "Ya se ha capturado esta secci\u00f3n", Toast.LENGTH_LONG).show();
                                                                                    return;
                                                                                } else {
                                                                                    // The only list id is looked up, and the tap
                                                                                    // proceeds only when exactly one indicator row comes
                                                                                    // back. Zero or several rows end the tap silently.
                                                                                    indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                                                    if (indicadoresPOJOList.size() == 1) {
                                                                                        // List id "90" again goes through the launches
                                                                                        // download, with idBtnPr 99999 and an empty tag.
                                                                                        if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("90")) {
                                                                                            intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                                            intent.putExtra("validar", false);
                                                                                            intent.putExtra("lista", "normal");
                                                                                            intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                                            intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                                            intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                                            intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                                            intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                                            intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                                            intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                                            intent.putExtra("campanasCondi", false);
                                                                                            editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                                            editorInfo.putInt("idBtnPr", 99999);
                                                                                            editorInfo.putBoolean("directo", true);
                                                                                            editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                                            editorInfo.apply();
                                                                                            editorCheck.putString(idPunto + "tipoBoton", "");
                                                                                            editorCheck.apply();
                                                                                            new descargaPendientes(intent, "L", false).execute(idPunto);
                                                                                            return;
                                                                                        } else {
                                                                                            // Every other single list opens
                                                                                            // IndicadoresOpcionesDinamico directly and records
                                                                                            // the icon id as idBtnPr.
                                                                                            intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                                            intent.putExtra("validar", false);
                                                                                            intent.putExtra("lista", "normal");
                                                                                            intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                                            intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                                            intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                                            intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                                            intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                                            intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                                            intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                                            intent.putExtra("campanasCondi", false);
                                                                                            Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                                                            editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                                            editorInfo.putInt("idBtnPr", finalBtnId);
                                                                                            editorInfo.putBoolean("directo", true);
                                                                                            editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                                            editorInfo.apply();
                                                                                            // Same tag selection as the other direct routes.
                                                                                            // Here CUMPLIMIENTO is checked right after
                                                                                            // INVENTARIO.
                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                                if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                                                                }
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                                    if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                                        if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                                                                            if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                                if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                                    if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                        if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                                if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                                                if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                                                                                                                                    }
                                                                                                                                                                } else {
                                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                                                        if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                                                                                                                                        }
                                                                                                                                                                    } else {
                                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                                                                                                                                            }
                                                                                                                                                                        } else {
                                                                                                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                                                if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                                                                                                                                                }
                                                                                                                                                                            } else {
                                                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                                                    if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            // The tag is committed and the screen is started
                                                                                            // with request code 0, so a returned "botonListo"
                                                                                            // can rebuild the grid.
                                                                                            editorCheck.apply();
                                                                                            startActivityForResult(intent, 0);
                                                                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // An empty re-query at tap time only logs the button id,
                                        // and the tap does nothing.
                                        Log.d("MenajeBotones", "ID " + finalIdBtn);
                                    }
                                }
                            });
                            // The three counters advance after each button so the next item gets
                            // unique row, title and icon ids. The leftover row continues from
                            // where the groups stopped.
                            indexBoton++;
                            idTV++;
                            idImage++;
                        }
                        // Adds the group's single TableRow at index cont. Because the array is
                        // cleared right after, the remaining slots skip the loop body.
                        tableLayout.addView(row[cont4], cont);
                        // Solo se llena la primera fila de cada grupo
                        row = null;
                    }
                }
            }
            // Fila adicional para el boton que no cupo en los grupos
            if (sw) {
                // This row holds the one leftover button. Its height is WRAP_CONTENT, while the
                // group rows use MATCH_PARENT.
                TableRow[] row = {new TableRow(getApplicationContext())};
                row[0].setGravity(Gravity.CENTER);
                // Runs once. indexBoton already equals the list size minus one, so this is the
                // last button in query order.
                for (cont2 = 0; cont2 < 1; cont2++) {
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT
                    );
                    params.weight = 1.0f;
                    row[0].setLayoutParams(params);
                    row[0].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                    TableRow rowBoton = row[0].findViewById(R.id.row);
                    rowBoton.setId(indexBoton);
                    rowBoton = row[0].findViewById(indexBoton);
                    TextView textView = row[0].findViewById(R.id.tituloBoton);
                    textView.setId(idTV);
                    textView = row[0].findViewById(idTV);
                    ImageView imageView = row[0].findViewById(R.id.imageBoton);
                    imageView.setId(idImage);
                    imageView = row[0].findViewById(idImage);
                    // Same per-button query and id match as for the group rows, for the last entry
                    // in itemList.
                    pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(String.valueOf(itemList.get(indexBoton).getIdbtn()), selecMenu);
                    if (pantallaPOJOS.size() > 0) {
                        for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                            object = pantallaPOJOS.get(cont3);
                            botonPojo = (BotonPantallaPOJO) object;
                            if (botonPojo.getIdbtn().equals(itemList.get(indexBoton).getIdbtn())) {
                                // Unlike the group rows, this title keeps the item layout's text
                                // size.
                                textView.setText(botonPojo.getNombre());
                                textView.setTextColor(getResources().getColor(R.color.blanco));
                                // The same icon rule as for the group rows: "S" shows the button's
                                // own file, anything else shows the check. The chain is written
                                // with else-if and differs in a few tests, noted where they occur.
                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                    if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                    if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL")) {
                                    Log.d("MensajeChop", "Chop " + btnCheck.getString(idPunto + "chop", ""));
                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {
                                    if (lanzamiento.equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                    if (ins.equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                    if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                    if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().contains("CUMPLIMIENTO")) {
                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if ((botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                    if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("AUDITORIA ANUAL")) {
                                    if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().contains("PLANOGRAMA")) {
                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("SISTEMA DE FILAS EN ESPERA")) {
                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("CPR")) {
                                    if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("COMENTARIOS ADICIONALES")) {
                                    if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                    if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (!btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("S") && !btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").isEmpty()) {
                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                } else {
                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                }
                            }
                        }
                    }
                    String finalIdBtn = itemList.get(indexBoton).getIdbtn();
                    int finalBtnId = imageView.getId();
                    // Routes to the same screens as the grid handler, with some differences.
                    // Launches skip the format "E" branch. MPOP furniture is tested before demo
                    // incidents. A name containing MATERIAL POP goes on to the list checks. A
                    // captured section shows "No puede capturar esta lista". A single list other
                    // than "90" never goes through the launches download.
                    rowBoton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reset on every tap, so each tap decides only from the flags it reads
                            // itself.
                            llenado = false;
                            pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(String.valueOf(finalIdBtn), selecMenu);
                            if (pantallaPOJOS.size() > 0) {
                                for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                                    object = pantallaPOJOS.get(cont3);
                                    botonPojo = (BotonPantallaPOJO) object;
                                    if (botonPojo.getIdbtn().equals(finalIdBtn)) {
                                        if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {
                                            // A "N" launch value stops the tap. Otherwise, the
                                            // first list of the button is used for every format.
                                            if (lanzamiento.equalsIgnoreCase("N")) {
                                                Toast.makeText(getApplicationContext(), "No hay lanzamientos para este punto", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                            if (indicadoresPOJOList.size() == 1) {
                                                // List id "90" waits for the launches download. Any
                                                // other single row opens directly below.
                                                if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("90")) {
                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                    intent.putExtra("validar", false);
                                                    intent.putExtra("lista", "normal");
                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                    intent.putExtra("campanasCondi", false);
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", 99999);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                    editorCheck.apply();
                                                    new descargaPendientes(intent, "L", false).execute(idPunto);
                                                    return;
                                                }
                                                // Reached when the single row's id is not "90". The
                                                // icon id becomes idBtnPr.
                                                intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                intent.putExtra("validar", false);
                                                intent.putExtra("lista", "normal");
                                                intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                intent.putExtra("campanasCondi", false);
                                                Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                editorInfo.putInt("idBtnPr", finalBtnId);
                                                editorInfo.putBoolean("directo", true);
                                                editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                editorInfo.apply();
                                                // Picks the tag from the first matching name whose
                                                // flag is "S". Names that match no test leave
                                                // tipoBoton as it was.
                                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                    if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                    if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                    }
                                                } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                    if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                    if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                    if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                    if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                    if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                    if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                    if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                    if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                    if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                    if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                    }
                                                } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA") && btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                    editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                }
                                                editorCheck.apply();
                                                startActivityForResult(intent, 0);
                                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                return;
                                            }
                                        } else {
                                            // Same special project route as in the grid: one
                                            // indicator row starts the projects download, anything
                                            // else shows the toast.
                                            if (botonPojo.getNombre().toUpperCase().contains("PROYECTO ESPECIAL")) {
                                                Log.d("MensajeBotonesTDA", "Botones " + botonPojo.getListas().split(",")[0]);
                                                indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                if (indicadoresPOJOList.size() == 1) {
                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                    intent.putExtra("validar", false);
                                                    intent.putExtra("lista", "normal");
                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                    intent.putExtra("campanasCondi", false);
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", 99999);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                    editorCheck.apply();
                                                    new descargaPendientes(intent, "P", false).execute(idPunto);
                                                    return;
                                                }
                                                Toast.makeText(getApplicationContext(), "No esta asignada la lista de proyectos especiales", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // The planogram opens with startActivity, and the rest
                                            // of this handler is skipped for this row.
                                            if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                startActivity(new Intent(Botones.this, PlanogramaPdf.class));
                                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                            } else {
                                                // MPOP furniture is handled before demo incidents in
                                                // this handler.
                                                if (botonPojo.getNombre().toUpperCase().contains("MPOP Y MOBILIARIO")) {
                                                    Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    intent = new Intent(Botones.this, MenuMaterialPop.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                    return;
                                                }
                                                // Demo incidents wait for descargaDemos before any
                                                // screen opens.
                                                if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                    Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    new descargaDemos().execute(idPunto);
                                                    return;
                                                }
                                                // Retail image names ask the server about campaign
                                                // lists first.
                                                if (botonPojo.getNombre().toUpperCase().contains("IMAGEN RETAIL")) {
                                                    new descargaRetailSupport(finalBtnId, botonPojo.getNombre(), botonPojo.getIdbtn(), botonPojo.getListas()).execute();
                                                    return;
                                                }
                                                // A button with several lists runs the filled checks
                                                // and then opens the list picker. A single list is
                                                // handled after this block.
                                                if (botonPojo.getListas().split(",").length != 1) {
                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                        Log.d("MensajeTeso", "Tesoria " + btnCheck.getString(idPunto + "teso", ""));
                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                        if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (!botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                        if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "cumpli", ""));
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if ((botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    }
                                                    // Still open: the tag is set, the lists stored and
                                                    // the list screen opened, the same as in the grid
                                                    // handler.
                                                    if (!llenado) {
                                                        Log.d("MensajeBotones", "IdBotones " + botonPojo.getListas());
                                                        if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                            if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                            if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                            if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("APERTURA")) {
                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                            if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA") && btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                            editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                        }
                                                        editorCheck.apply();
                                                        // The same list screen and extras as the grid
                                                        // handler. Names containing TESORERIA read
                                                        // "listasTes" from MyPrefs.
                                                        intent = new Intent(Botones.this, ListListaIndicadores.class);
                                                        if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                            editorInfo.putString("listas", infoPto.getString("listasTes", ""));
                                                        } else {
                                                            editorInfo.putString("listas", botonPojo.getListas());
                                                        }
                                                        editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                        editorInfo.putInt("idBtnPr", finalBtnId);
                                                        editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                        editorInfo.putBoolean("directo", false);
                                                        editorInfo.apply();
                                                        intent.putExtra("coordina", true);
                                                        intent.putExtra("multilinea", false);
                                                        intent.putExtra("acta", false);
                                                        intent.putExtra("campanasCondi", false);
                                                        if (botonPojo.getNombre().equalsIgnoreCase("tesorer\u00eda") || botonPojo.getNombre().equalsIgnoreCase("tesoreria")) {
                                                            intent.putExtra("tesoreria", true);
                                                        } else {
                                                            intent.putExtra("tesoreria", false);
                                                        }
                                                        startActivityForResult(intent, 0);
                                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                        return;
                                                    }
                                                    // This handler's message when a flag read "N".
                                                    Toast.makeText(getApplicationContext(), "No puede capturar esta lista", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                // A single-list button needs exactly one indicator
                                                // row. Zero or several rows leave the tap without
                                                // any message.
                                                indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                if (indicadoresPOJOList.size() == 1) {
                                                    // The filled checks are repeated for one-list
                                                    // buttons before the screen opens.
                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                        Log.d("MensajeTeso", "Tesoria " + btnCheck.getString(idPunto + "teso", ""));
                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                        if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (!botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                        if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "cumpli", ""));
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if ((botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    }
                                                    // This row never routes list "90" through the
                                                    // launches download, so any single list opens
                                                    // directly once the checks pass.
                                                    if (!llenado) {
                                                        intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                        intent.putExtra("validar", false);
                                                        intent.putExtra("lista", "normal");
                                                        intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                        intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                        intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                        intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                        intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                        intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                        intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                        intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                        intent.putExtra("campanasCondi", false);
                                                        editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                        // The icon id is stored and directo is true, as on
                                                        // the grid's direct single-list route.
                                                        editorInfo.putInt("idBtnPr", finalBtnId);
                                                        editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                        editorInfo.putBoolean("directo", true);
                                                        editorInfo.apply();
                                                        if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                            if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                            if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                            if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                            if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") && !botonPojo.getNombre().toUpperCase().contains("ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA") && btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                            editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                        }
                                                        // The tag is committed, then the screen is started
                                                        // with request code 0.
                                                        editorCheck.apply();
                                                        startActivityForResult(intent, 0);
                                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                        return;
                                                    }
                                                    // Shown when the single list's flag read "N".
                                                    Toast.makeText(getApplicationContext(), "No puede capturar esta lista", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                // An empty re-query only logs the id.
                                Log.d("MenajeBotones", "ID " + finalIdBtn);
                            }
                        }
                    });
                    // The counters advance one last time. Nothing reads them after this button.
                    indexBoton++;
                    idTV++;
                    idImage++;
                }
                // The leftover row goes at index cantidad, right after the grouped rows.
                tableLayout.addView(row[0], cantidad);
            }
        } else {
            // No buttons came back for this profile, format and menu.
            Toast.makeText(getApplicationContext(), "No contiene formato el punto", Toast.LENGTH_LONG).show();
        }
        // Runs after the grid with inicio true. The download only refreshes the local launches
        // table and shows the pending dialog when it has rows; in this mode the intent passed is
        // never started.
        if (contieneLanza) {
            new descargaPendientes(intent, "L", true).execute(idPunto);
        }
    }

    /**
     * Asks the runtime to run garbage collection. Runtime.gc is only a request, and the virtual
     * machine decides whether and when to collect.
     */
    public void pasarGarbageCollector() {
        garbage = Runtime.getRuntime();
        garbage.gc();
    }
    /**
     * Opens lists for the BotonesBean at the clicked position in arrayList. Beans whose
     * banderaBoton is "N" are ignored, and that same value is passed on as "idPto".
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (!arrayList.get(i).getBanderaBoton().equalsIgnoreCase("N")) {
        // An empty list string shows a toast and opens nothing.
        if (arrayList.get(i).getListas().isEmpty()){
            Toast.makeText(getApplicationContext(), "No hay Listas configuradas", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Several comma-separated lists open ListListaIndicadores with ".LISTAS" as the label
            // and the raw list string as its description.
            if (arrayList.get(i).getListas().contains(",")) {
                intent = new Intent(Botones.this, ListListaIndicadores.class);
                intent.putExtra("idPto", arrayList.get(i).getBanderaBoton());
                intent.putExtra("etiquetas", ".LISTAS");
                intent.putExtra("etiquetasDesc", arrayList.get(i).getListas());
                intent.putExtra("descripcion", "");
                intent.putExtra("posicionDire", "");
                intent.putExtra("posicionCo", "");
                intent.putExtra("idBoton", arrayList.get(i).getIdBoton());
                intent.putExtra("campanasCondi", false);
            } else {
                // A single list id is looked up and compared numerically with each row's id.
                // Integer.parseInt throws NumberFormatException if either value is not a whole
                // number.
                indicadoresPOJOList = listaIndicadoresDAO.obtieneId(arrayList.get(i).getListas());
                if (indicadoresPOJOList.size()>0) {
                    for (cont = 0; cont < indicadoresPOJOList.size(); cont++) {
                        if (Integer.parseInt(indicadoresPOJOList.get(cont).getIdlistaindicadores())==Integer.parseInt(arrayList.get(i).getListas())) {
                            Log.d("MensajeIndicadores", "Tipo " + indicadoresPOJOList.get(cont).getIndiopciones());
                            intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                            intent.putExtra("idPto", arrayList.get(i).getBanderaBoton());
                            intent.putExtra("opciones", indicadoresPOJOList.get(cont).getIndiopciones());
                            intent.putExtra("tipo", indicadoresPOJOList.get(cont).getInditipo());
                            intent.putExtra("descripcion", indicadoresPOJOList.get(cont).getIndidesc());
                            intent.putExtra("idOpciones", indicadoresPOJOList.get(cont).getIndiid());
                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(cont).getIdlistaindicadores()));
                            intent.putExtra("ciclo", indicadoresPOJOList.get(cont).getIndiciclo());
                            intent.putExtra("obligatorio", indicadoresPOJOList.get(cont).getIndiobligarorio());
                            intent.putExtra("idBoton", String.valueOf(arrayList.get(i).getIdBoton()));
                            intent.putExtra("directo", true);
                            intent.putExtra("campanasCondi", false);
                            // Setting cont to the size ends the loop after the first match, so
                            // only the first matching row is used.
                            cont = indicadoresPOJOList.size();
                        }
                    }
                }
            }
        }
            // Starts the intent built above with request code 0, so its result reaches
            // onActivityResult like the grid's routes.
            startActivityForResult(intent, 0);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home){
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Back is handled here so the screen closes with the right-side animation. Returning true
     * stops the default back handling.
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
     * Rebuilds the grid when a screen started with request code 0 reports a finished button. Any
     * other request code, a result code other than RESULT_OK, or a first part other than
     * "correcto" leaves the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Only the first comma-separated part of "resultado" is compared, so
                    // "correcto,3" counts as correct.
                    String[] parts = data.getStringExtra("resultado").split(",");
                    if (parts[0].equalsIgnoreCase("correcto")){
                        // "botonListo" false, or absent, keeps the current grid.
                        Boolean reset = data.getBooleanExtra("botonListo", false);
                        if (reset){
                            Log.d("MensajeRecreate","recreando");
                            // Reloads the point by its id, the stored ATTUID and the stored PTN,
                            // so that fresh flags are available before the grid is rebuilt.
                            List<PuntoPOJO> lista = new PuntoDAO().obtieneDatoIDPunto(idPunto, attuidShared.getString("ATTUID", ""), infoPto.getString("PTN", ""));
                            // With no row, the writes are skipped but the screen is still
                            // recreated, using the flags it had before.
                            if (lista.size()>0){
                                editorInfo = infoPto.edit();
                                editorInfo.putString("descripcion", lista.get(0).getDescripcion());
                                editorInfo.putString("id", lista.get(0).getIdpunto());
                                editorInfo.putString("posicionDire", lista.get(0).getPosicionDire());
                                editorInfo.putString("posicionCo", lista.get(0).getPosicionCo());
                                // Stores the full format. onCreate cuts it to one letter again
                                // after recreate().
                                editorInfo.putString("formato", lista.get(0).getFormato());
                                editorInfo.putString("etiquetasDesc", lista.get(0).getEtiquetasdesc());
                                editorInfo.putString("etiquetas", ".LISTAS");
                                editorInfo.putString("boton", "check");
                                // This key is prefixed with the point id, while the tap routes for
                                // treasury read "listasTes" with no prefix.
                                editorInfo.putString(lista.get(0).getIdpunto() + "listasTes", lista.get(0).getListas());
                                editorInfo.putString("tipoBoton", "");
                                editorInfo.putString("idBtn", "-");
                                // "lanza", "mpop" and "ins" are refreshed in MyPrefs, and onCreate
                                // reads them again after recreate() to paint the launches and
                                // supplies icons.
                                editorInfo.putString("lanza", lista.get(0).getLanza());
                                editorInfo.putString("mpop", lista.get(0).getMpop());
                                editorInfo.putString("ins", lista.get(0).getIns());
                                editorInfo.apply();
                                // Refreshes thirteen flags under the point id, using the same keys
                                // the grid reads. Flags such as "calserv" or "audito" are not
                                // written here and keep their earlier values.
                                editorCheck.putString(lista.get(0).getIdpunto() + "prote", lista.get(0).getProteccion());
                                editorCheck.putString(lista.get(0).getIdpunto() + "carr", lista.get(0).getCarrera());
                                editorCheck.putString(lista.get(0).getIdpunto() + "teso", lista.get(0).getTesoreria());
                                editorCheck.putString(lista.get(0).getIdpunto() + "marc", lista.get(0).getMarca());
                                editorCheck.putString(lista.get(0).getIdpunto() + "chop", lista.get(0).getChop());
                                editorCheck.putString(lista.get(0).getIdpunto() + "inci", lista.get(0).getInci());
                                editorCheck.putString(lista.get(0).getIdpunto() + "oper", lista.get(0).getOper());
                                editorCheck.putString(lista.get(0).getIdpunto() + "invent", lista.get(0).getInvent());
                                editorCheck.putString(lista.get(0).getIdpunto() + "comer", lista.get(0).getComer());
                                editorCheck.putString(lista.get(0).getIdpunto() + "aper", lista.get(0).getApertura());
                                editorCheck.putString(lista.get(0).getIdpunto() + "visita", lista.get(0).getVisita());
                                editorCheck.putString(lista.get(0).getIdpunto() + "ins", lista.get(0).getIns());
                                editorCheck.putString(lista.get(0).getIdpunto() + "cumpli", lista.get(0).getCumplimiento());
                                editorCheck.apply();
                            }
                            // Rebuilds the activity, so onCreate runs again and llenadoBotones
                            // repaints the icons from the flags written above.
                            recreate();
                        }
                    }
                }
                break;
        }
    }
    /**
     * Shows the no-launches dialog. It cannot be cancelled, so only its accept button closes it.
     */
    private void sinLanza(){
        final Dialog dialogoSalida = new Dialog(Botones.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_sin_lanza);
        dialogoSalida.setCancelable(false);
        Button aceptarLanza = dialogoSalida.findViewById(R.id.aceptarLanza);
        aceptarLanza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoSalida.dismiss();
            }
        });
        dialogoSalida.show();
    }
    /**
     * Lists the name of every row in the local projects table, one per line, in a dialog that only
     * its accept button closes.
     */
    private void lanzamientosPendientes(){
        final Dialog dialogoSalida = new Dialog(Botones.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_capturas_pendientes);
        dialogoSalida.setCancelable(false);
        Window window = dialogoSalida.getWindow();
        // Widens the dialog to the screen width, keeping the height of its content.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvCapturas = dialogoSalida.findViewById(R.id.tvCapturas);
        StringBuilder sb = new StringBuilder();
        // Reads the table filled by the last descargaPendientes. An empty table leaves the text
        // blank.
        List<ProyectosPOJO> lista = proyectosDAO.obtieneTodo();
        if (lista.size()>0) {
            for (int i = 0; i < lista.size(); i++){
                sb.append(lista.get(i).getNombre());
                sb.append("\n");
            }
        }
        tvCapturas.setText(sb.toString());
        Button aceptar = dialogoSalida.findViewById(R.id.btnAceptarCapturas);
        aceptar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoSalida.dismiss();
            }
        });
        dialogoSalida.show();
    }
    /**
     * Closes the screen whenever today's date differs from the stored "fecha". This includes the
     * first resume right after onCreate, so the screen only stays open on the day the point was
     * opened.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!getFecha().equalsIgnoreCase(infoPto.getString("fecha", ""))) {
            finish();
        }
    }
    /**
     * Shows a non-cancelable bottom sheet after a screenshot is detected. When a sheet already
     * exists and is visible, nothing more is shown. The screenshot path itself is not used.
     */
    @Override
    public void onScreenCaptured(@NonNull String path) {
        if (bottomSheetScreenShot!=null) {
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
     * A screenshot detected without the needed permission is ignored.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {
    }

    /**
     * Detection starts each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    /**
     * Detection stops when the screen is hidden, matching the start in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }

    //CLASE ASINCRONA PARA DESCARGAR PROYECTOS SI HUBIERAN O LANZAMIENTOS INFORMATICOS SI HUBIEREN
    private class descargaPendientes extends AsyncTask<String, Integer, String>
    {
        /**
         * True only for the background refresh after the grid is built. In that mode the task
         * never starts its intent and shows no failure toast.
         */
        private boolean inicio;
        private String tipo;//P de proyectos, cualquier otro valor lanzamientos informaticos
        /**
         * Screen to open after a successful download. It is kept separately from the activity's
         * intent field, which later taps may replace.
         */
        private Intent intent;
        ProgressDialog dialogProgress;
        //Constructores
        descargaPendientes(Intent intent, String tipo, boolean inicio)
        {
            this.intent = intent;
            this.tipo = tipo;
            this.inicio = inicio;
        }

        /**
         * Blocks the screen with a non-cancelable dialog until onPostExecute dismisses it. The
         * message is the same for projects and for launches.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialogProgress = new ProgressDialog(Botones.this);
            dialogProgress.setMessage("Descargando Lanzamientos ...");
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }

        /**
         * Asks the server for projects or launches for the point and replaces the local table with
         * the reply. It returns "Sin" on a connection failure or unreadable JSON, and "bien"
         * otherwise.
         */
        @Override
        protected String doInBackground(String... params)
        {
            String jsondescarga;

            //Conexion a la clase que administra todos los accesos al servidor
            if(conexion==null)
            {
                // Created lazily by whichever task runs first, and then shared by every task in
                // this activity.
                conexion  = new Conexion(Botones.this);
            }

            //Se obtiene la respuesta del servidor
            jsondescarga = conexion.conectaProyectos(params[0], infoPto.getString("NUMCIA", ""), tipo);

            // The failure marker from Conexion becomes "Sin". onPostExecute matches it without
            // regard to case.
            if(jsondescarga.equalsIgnoreCase("FALLO_CONEXION"))
            {
                return "Sin";
            }
            else
                {
                    Log.d("MensajeJson", jsondescarga);
                }
            //FIN DE RESPUESTA SERVIDOR

            //INICIO DE INSERCION DE RESPUESTA JASON EN LA TABLA PROYECTOS EN LA BBDD
            if(proyectosDAO==null)
            {
                proyectosDAO=new ProyectosDAO();
            }
            JSONArray jsonArray;
            try
            {
                // A reply that is not a JSON object throws here, before the table is touched.
                JSONObject jsonOb = new JSONObject(jsondescarga);

                    // Type "P" reads the projects array, and any other type reads the launches
                    // array.
                    if(tipo.equals("P") )
                    {
                        // Both arrays are read before the table is cleared, so a reply without the
                        // expected key throws first and leaves the old rows in place.
                        jsonArray = jsonOb.getJSONArray("JSONProyectosResult");
                    }
                    else
                        {
                            jsonArray = jsonOb.getJSONArray("JSONLanzamientosResult");
                        }
                    //INICIO DE ELIMINACION DE PROYECTOS/MATERIALES POP ANTERIOR
                    proyectosDAO.borrarTodo();

                    //INICIO DE LLENADO DE BBDD PROYECTOS
                    for(int i =0; i<jsonArray.length();i++)
                    {
                        // Each element must be a JSON object; any other element throws and ends
                        // the task with "Sin", after the table has already been cleared.
                        JSONObject jsonO = jsonArray.getJSONObject(i);
                        // optString returns an empty string for a missing key, so a row with
                        // absent fields is still inserted.
                        proyectosPOJO = new ProyectosPOJO(jsonO != null ? jsonO.optString("IDPROYECTO") : "", jsonO != null ? jsonO.optString("TIPO") : "", jsonO != null ? jsonO.optString("DESCRIPCION") : "", jsonO != null ? jsonO.optString("CAMPRESP") : "",
                            jsonO != null ? jsonO.optString("CAMPNOMB") : "", jsonO != null ? jsonO.optString("CAMPINIDATE") : "", jsonO != null ? jsonO.optString("CAMPFINDATE") : "");
                        proyectosDAO.insertaDato(proyectosPOJO);
                    }
            }
            catch (JSONException e)
            {
                // A JSONException returns "Sin", so the caller shows the same message as for a
                // network failure.
                e.printStackTrace();
                Log.d("Mensaje","Jason Incorrecto");
                return "Sin";
            }
            // Only a reply that parsed reaches here; onPostExecute decides from
            // proyectosDAO.count().
            return "bien";
        }

        /**
         * Decides what the user sees once the task is done. A failure shows a toast only outside
         * the background refresh. The background refresh shows the pending dialog when the table
         * has rows. Otherwise an empty table shows a toast for projects or the no-launches dialog
         * for launches, and a non-empty one opens the waiting screen.
         */
        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            if(s.equalsIgnoreCase("sin"))
            {
                if(!inicio)
                {
                    Toast.makeText(getApplicationContext(), "No se pudo obtener los proyectos especiales intente de nuevo, verifica la conexión de red", Toast.LENGTH_SHORT).show();
                }
            }
            else if(inicio)
            {
                // After the initial refresh, the pending-launches dialog appears only when the
                // table holds rows.
                if(proyectosDAO.count()!=0)
                {
                    lanzamientosPendientes();
                }
            }
            else
                {
                    // The table count decides the outcome for a reply that parsed.
                    if(proyectosDAO.count()==0)
                    {
                        // An empty projects table shows the toast, and an empty launches table
                        // shows the no-launches dialog.
                        if(tipo.equals("P"))
                        {
                            Toast.makeText(getApplicationContext(), "No se pudo obtener los proyectos especiales intente de nuevo, verifica la conexión de red", Toast.LENGTH_SHORT).show();
                        }
                        else
                            {
                                sinLanza();
                            }
                    }
                    else{
                        // The table has rows, so the waiting screen opens with request code 0.
                        startActivityForResult(intent, 0);
                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            // The dialog is dismissed on every outcome, after the toast or screen has been
            // triggered.
            dialogProgress.dismiss();
        }

    }
    //FIN CLASE ASINCRONA DESCARGAR PROYECTOS SI HUBIERAN

    //CLASE ASINCRONA PARA OBTENER MPOP
    private class obtieneMpop extends AsyncTask<String, Integer, Boolean>
    {
        /**
         * Non-cancelable dialog shown while the POP material is requested.
         */
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Botones.this);
            dialog.setMessage("Obteniendo Material Pop...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... params) {

            //Se consulta la informacion del material pop capturada
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }
            // Only checks that the server answered. The reply text itself is not kept, and the
            // local variable hides the field of the same name.
            String mpop = conexion.getMpop("596", idPunto);
            return !mpop.equalsIgnoreCase("FALLO_CONEXION");

        }

        @Override
        protected void onPostExecute(Boolean s) {
            super.onPostExecute(s);
            // Any reply other than the failure marker opens the POP lists screen with
            // startActivity, so nothing returns to onActivityResult.
            if(s)
            {
                //Instancia activity materiales pop
                Intent intent = new Intent(Botones.this, ListasIndicadoresMpop.class);
                intent.putExtra("coordina", false);
                intent.putExtra("acta",false);
                startActivity(intent);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            else
                {
                    // The failure marker, which includes a connection failure, is reported as no
                    // POP assigned.
                    Toast.makeText(Botones.this, "No hay MPOP asignados a este punto", Toast.LENGTH_SHORT).show();
                }

            dialog.dismiss();
        }
    }


    //CLASE ASINCRONA DESCARGA MANUAL PDF PLANO
    private class DescargaPdfPlano extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;
        private Activity activity;
        /**
         * Holds the activity weakly, so the running task does not by itself keep it reachable.
         * Each step checks for null before using it.
         */
        private WeakReference<Activity> mActivity;

        DescargaPdfPlano(Activity activity){
            mActivity = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No dialog is created if the activity is already gone.
            activity = mActivity.get();
            if(activity != null) {
                dialog = new ProgressDialog(activity);
                dialog.setTitle("Conectando espere porfavor");
                dialog.setCancelable(false);
                dialog.setMessage("Descargando...");
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Logs the reply and closes the dialog only while the activity still exists.
            activity = mActivity.get();
            if(activity != null)
            {
                Log.d("MensajePDF", "Respuesta "+s);
                dialog.dismiss();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Returns null when the activity is gone, so no request is made.
            activity = mActivity.get();
            if(activity != null)
            {
                //Conexion a la clase que administra todos los accesos al servidor
                if(conexion==null)
                {
                    conexion  = new Conexion(activity);
                }

                // Target file named after the point id in the public Downloads folder.
                File archivoPDF = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), idPunto + ".pdf");
                if(archivoPDF.exists())
                {
                    // Any earlier copy is deleted before the download is requested.
                    archivoPDF.delete();
                }

                // Requests the plan for the point's company number and point id, and returns
                // whatever string Conexion produces.
                String descarga = conexion.descargarPDFPlano(infoPto.getString("NUMCIA", ""), idPunto);

                return descarga;
            }
            else return null;
        }

    }
    //FIN CLASE ASINCRONA DESCARGA PDF PLANO

    //CLASE ASINCRINA DESCARGA PARA REVISAR SI SE HAN CAPTURADO LISTAS PARA CAMPAÑAS
    private class descargaRetailSupport extends AsyncTask<String, Integer, String>
    {

        /**
         * Values of the tapped button, copied in the constructor so the result step can store them
         * after the request has finished.
         */
        private int finalBtnId;
        private String  nomBtn, idListas, idBtn;
        private ProgressDialog dialogProgress;

        //Constructor
        descargaRetailSupport(int finalBtnId, String nomBtn, String idBtn, String idListas)
        {
            this.finalBtnId = finalBtnId;
            this.nomBtn = nomBtn;
            this.idBtn = idBtn;
            this.idListas = idListas;
        }

        /**
         * Non-cancelable dialog shown while the campaign captures are checked.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            dialogProgress = new ProgressDialog(Botones.this);
            dialogProgress.setMessage("Comprobando Campañas ...");
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            //Se consulta la informacion guardada del CheckList
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }

            // Asks the server which campaign checklists were captured for the point. The reply
            // decides the screen that opens.
            return conexion.CheckListCapturadosCampañas(idPunto);
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // A connection failure shows a toast and opens nothing.
            if(s.equalsIgnoreCase("FALLO_CONEXION"))
            {
                Toast.makeText(getApplicationContext(), "No hay conexión al servidor, intenta de nuevo", Toast.LENGTH_SHORT).show();
            }
            else if(s.equalsIgnoreCase("campanas"))
            {
                intent = new Intent(Botones.this, ListListaIndicadores.class);
                campanasChecklistPOJOList = campanasChecklistDAO.obtieneTodo();
                StringBuilder strBdr = new StringBuilder();

                // && binds tighter than ||, so this reads as format "B" together with imaretailbbr
                // equal to any letter from U to Z. Those points use the button's own lists.
                if(formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("U") || formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("V") ||
                    formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("W") || formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("X") ||
                    formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("Y") || formato.equalsIgnoreCase("B") && imaretailbbr.equalsIgnoreCase("Z"))
                {
                    strBdr.append(idListas);
                }
                else if(formato.equalsIgnoreCase("E"))
                {
                    strBdr.append(idListas);
                }
                else
                {
                    // Every other point gets "20002" followed by each campaign's list id and a
                    // comma. With campaigns 7 and 9 this gives "20002,7,9,". With none, it gives
                    // "20002,".
                    strBdr.append("20002").append(",");
                    if(campanasChecklistPOJOList.size()>0)
                    {
                        for (int i = 0; i < campanasChecklistPOJOList.size(); i++)
                        {
                            Log.d("MensajeCampañas", "Campañas "+campanasChecklistPOJOList.get(i).getIdlista());
                            strBdr.append(campanasChecklistPOJOList.get(i).getIdlista());
                            strBdr.append(",");
                        }
                    }
                }
                editorInfo.putString("listas", strBdr.toString());
                // Empties and shrinks the builder once its text has been stored.
                strBdr.setLength(0);
                strBdr.trimToSize();
                editorInfo.putString("idBtn", idBtn);
                editorInfo.putInt("idBtnPr", finalBtnId);
                editorInfo.putString("btnNombre", nomBtn);
                editorInfo.putBoolean("directo", false);
                editorInfo.apply();
                intent.putExtra("coordina", true);
                intent.putExtra("multilinea", false);
                intent.putExtra("acta",false);
                intent.putExtra("tesoreria", false);
                // campanasCondi true is set only on this route, so the list screen can tell
                // campaign lists apart from ordinary ones.
                intent.putExtra("campanasCondi",true);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            else
            {
                editorInfo.putString("idBtn", idBtn);
                editorInfo.putInt("idBtnPr", finalBtnId);
                editorInfo.putString("btnNombre", nomBtn);
                editorInfo.putBoolean("directo", false);
                editorInfo.apply();

                intent = new Intent(Botones.this, BotonCapturado.class);
                intent.putExtra("nomFecha", s);
                intent.putExtra("idListas", idListas);
                intent.putExtra("formatoBBR", imaretailbbr);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            // The dialog is closed after whichever branch ran.
            dialogProgress.dismiss();
        }
    }

    //CLASE ASINCRONA PARA DESCARGAR LA INFORMACION DE LOS DEMOS
    private class descargaDemos extends AsyncTask<String, Integer, String>
    {
        /**
         * Non-cancelable dialog shown while the demos are downloaded.
         */
        ProgressDialog dialogProgress;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

            dialogProgress = new ProgressDialog(Botones.this);
            dialogProgress.setMessage("Descargando Demos ...");
            dialogProgress.setCancelable(false);
            dialogProgress.show();
        }

        @Override
        protected String doInBackground(String... params)
        {
            String strJsonDemos;

            //Conexion a la clase que administra todos los accesos al servidor
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }

            //Se obtiene la respuesta del servidor
            strJsonDemos = conexion.controlDemos(params[0], infoPto.getString("NUMCIA", ""));


            // The reply is returned as it is, including the failure marker.
            return strJsonDemos;
        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // Any reply other than the failure marker is saved under "Folio" and opens the demos
            // screen with request code 0.
            if(!s.equalsIgnoreCase("FALLO_CONEXION"))
            {
                editorFolio.putString("Folio", s);
                editorFolio.apply();
                intent = new Intent(Botones.this, BotonesControlDemos.class);
                intent.putExtra("ActivityCantexto", "Proyectos");
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
            else
                {
                    // A connection failure shows the same message the project download uses.
                    Toast.makeText(getApplicationContext(), "No se pudo obtener los proyectos especiales intente de nuevo, verifica la conexión de red", Toast.LENGTH_SHORT).show();
                }
            dialogProgress.dismiss();
        }
    }
    //FIN CLASE ASINCRONA DESCARGAR LA INFORMACION DE LOS DEMOSS


    //CLASE ASINCRONA PARA OBTENER LA CALIFICACION DEL PDV
    private class calificacion extends AsyncTask<String, Integer, String>
    {
        /**
         * Dialog shown without a title and not cancelable while the rating is fetched.
         */
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(Botones.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setMessage("Obteniendo calificacion");
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params)
        {

            //Se consulta la calificacion del punto
            if(conexion==null)
            {
                conexion  = new Conexion(Botones.this);
            }
            // Sends the point id and the date from getFecha, in that order.
            String jsonCalificacion = conexion.calificacion(params[0], params[1]);

            // The failure marker becomes "red". A server reply that equals "red" in any case is
            // treated the same way.
            if(jsonCalificacion.equalsIgnoreCase("FALLO_CONEXION"))
            {
                return "red";
            }
            return jsonCalificacion;

        }

        @Override
        protected void onPostExecute(String s)
        {
            super.onPostExecute(s);
            // The dialog is dismissed before the result is shown.
            dialog.dismiss();
            if(s.equalsIgnoreCase("red"))
            {
                Toast.makeText(getApplicationContext(), "No hay conexión al servidor intente de nuevo", Toast.LENGTH_LONG).show();
            }
            else
                {
                    // The reply is shown as it is with a percent sign appended, so "85" appears as
                    // "85%".
                    caliObte.setText(s+"%");
                }
        }
    }
}
