/*
 * Builds the checklist screen for one point as a grid of tiles, and sends each tile tap to the
 * ListasCheck screen, an executives dialog, a PDF-choice dialog or a PDF download shown in
 * PdfActivity. onCreate reads the point's data from the Info preferences, then llenadoBotones
 * takes every record from BotonPDFDAO, keeps only the idbtn values allowed for the current formato
 * and places them in TableRows. Taps pass their context to ListasCheck through Info keys (idPtoBt,
 * idBtn, COMP, nomBtn), not through Intent extras. Visit progress lives in the MyVisit store and
 * is advanced by onActivityResult; it greys tiles and blocks further taps.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.EjecutivoAdapter;
import actin.mx.com.CPRRetail.bean.BotonesBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.BotonPDFDAO;
import actin.mx.com.CPRRetail.pojo.BotonPDFPOJO;
import actin.mx.com.CPRRetail.pojo.DetallesPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is also the screenshot listener. The delegate field passes this instance as both
 * context and callback, so onScreenCaptured runs here while detection is active between onStart
 * and onStop.
 */
public class BotonesCheck extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    //Ivar data
    private Object object;
    /**
     * Container from activity_botones_check that gets one TableRow per grid row plus the optional
     * extra row. onActivityResult also searches it for tile images by their numeric ids.
     */
    private TableLayout tableLayout;
    /**
     * Outer row counter of llenadoBotones. It is also the index at which each grid row is inserted
     * into tableLayout.
     */
    private int cont;
    /**
     * Index over the records returned by obtienePunto. The layout pass and every click listener
     * reuse it, which works only because they run one after another on the UI thread.
     */
    private int cont3;
    /**
     * Number of tiles placed in the current row. It moves forward only when a record passes the
     * format filter, so skipped records do not use up a column.
     */
    private int cont2;
    /**
     * Column-slot counter. The row array is set to null after its first slot is used, so only the
     * first pass of this counter does any work in each grid row.
     */
    private int cont4;
    /**
     * Read from Info under idSugar, with 0 when the key is absent.
     */
    private int idSugar;
    /**
     * Record that matched the current position. Both layout and click handlers overwrite it, so it
     * is only meaningful right after it is assigned inside a matching loop.
     */
    private BotonPDFPOJO botonPojo;
    /**
     * Result of the latest obtienePunto query. It is replaced each time a tile is built and each
     * time a tile is tapped.
     */
    private List<BotonPDFPOJO> pantallaPOJOS;
    /**
     * MyPrefs store. The only value read from it here is fecha, which onResume compares with
     * today's date.
     */
    private SharedPreferences preferences;
    /**
     * Point title from Info, shown as the screen title. It is empty when nothing was stored.
     */
    private String nombreLugar;
    /**
     * Loaded from Info with an empty default, so it is never null.
     */
    private String etiquetas;
    /**
     * Loaded from Info with an empty default, so it is never null.
     */
    private String etiquetasDesc;
    /**
     * Point id from Info. It goes into every download URL and is the suffix of the statusBoton_
     * and statusPuntos_ visit keys. An empty value gives every point the same two keys.
     */
    private String idPunto;
    /**
     * Fixed path check_!.pdf in the public Downloads folder. Each download branch deletes it
     * before starting, and DownloadTask opens PdfActivity with the same document name.
     */
    private File file;
    /**
     * MyVisit store with per-point state. statusPuntos_<idPunto> goes from unset to medio to
     * completo. statusBoton_<idPunto> set to true greys the tiles and blocks taps on every
     * position except 4.
     */
    private SharedPreferences visitas;
    /**
     * The only editor for visitas. It is written only in onActivityResult, and each change is
     * saved with apply.
     */
    private SharedPreferences.Editor editVisitas;
    private SharedPreferences.Editor buttonsEdit;
    private SharedPreferences buttons;

    /**
     * Name of a store that nothing in this class opens.
     */
    private static final String MySaved = "Almacenado";
    /**
     * Name of the visit store behind visitas.
     */
    private static final String VISITAS = "MyVisit";
    /**
     * Name of the store behind preferences, which holds fecha.
     */
    private static final String MyPREFERENCES = "MyPrefs";
    /**
     * Name of the store behind buttons.
     */
    private static final String MyBUTTONS = "MyButtons";
    /**
     * Editor on Info used before every ListasCheck launch. Edits wait on the editor until apply,
     * so a branch that returns before apply leaves its values staged; the next apply on this
     * editor saves them.
     */
    private SharedPreferences.Editor editorInfo;
    /**
     * Info store holding the selected point's data, read once in onCreate and again by several tap
     * handlers for idPto.
     */
    private SharedPreferences infoPto;
    /**
     * Name of the Info store.
     */
    private static final String INFOPTO = "Info";
    private ArrayList<BotonesBean> arrayList = new ArrayList<>();
    private int visitados = 0;
    /**
     * Format code from Info, such as BBR, ED, MPDV or KSK. It sets how many tiles there are, which
     * idbtn values become tiles, and which PDF page and list code a tap uses. The tile filter
     * ignores case; the list-code choices compare it exactly.
     */
    private String formato;
    /**
     * Loaded from Info. The empty initialiser and the empty default both keep it non-null.
     */
    private String posicionDire = "";
    /**
     * Loaded from Info. The empty initialiser and the empty default both keep it non-null.
     */
    private String posicionCo = "";
    /**
     * Executives text for ViewDialog. Entries are separated by ~ and each needs at least two
     * comma-separated parts. An empty value makes the dialog show a toast instead.
     */
    private String ejecutivos;
    /**
     * List code added to PDF URLs. Because it is a field, a branch that sets nothing for the
     * current format sends the value left by an earlier tap, or null on the first tap.
     */
    private String listaMostrar;
    /**
     * Runtime reference kept by pasarGarbageCollector.
     */
    private Runtime garbage;
    /**
     * Last Intent built to open ListasCheck. It is replaced on every launch.
     */
    private Intent intent;
    /**
     * Created on first use inside DownloadTask.doInBackground and reused by every later download
     * from this activity.
     */
    private Conexion conexion;

    // Screenshot data
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    /**
     * Scratch slot for the background drawable being tinted gray. It is written during layout and
     * in onActivityResult.
     */
    private Drawable background;
    /**
     * Scratch slot for the image drawable being tinted gray, used in the same places as
     * background.
     */
    private Drawable drawable;
    /**
     * Last sheet shown after a screenshot. It is kept so a new sheet opens only when this one is
     * no longer visible.
     */
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Source of button records. obtieneTodo gives the full ordered list that sets tile positions,
     * and obtienePunto(position) gives the records matched against that position by idsugar.
     */
    private BotonPDFDAO botonPantallaDAO = new BotonPDFDAO();

    // DateTime Data

    private DateFormat dateFormat;
    /**
     * Scratch Date that getFecha sets to now.
     */
    private Date date;

    /**
     * Sets up the window, opens the stores, loads the point data and builds the tiles.
     * requestWindowFeature has to run before setContentView, which is why the title bar is removed
     * first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Ocultar barra de titulo
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        /********** INMOVILIZAR ORIENTACIÓN***********/
        // Inmovilizar orientacion en vertical
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Inflates the layout that contains tabla and tool_botones; the lookups below need it to
        // exist first.
        setContentView(R.layout.activity_botones_check);

        //*--------------------------  Instancia SharePreference ---------------------------------*/
        preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        // Store for per-point visit state, which both the layout pass and the tap gate read.
        visitas = getSharedPreferences(VISITAS, Context.MODE_PRIVATE);
        // The editors are created once and kept for the life of the activity, so every later write
        // goes through the same instances.
        editVisitas = visitas.edit();
        // MyButtons store, opened along with its editor.
        buttons = getSharedPreferences(MyBUTTONS, Context.MODE_PRIVATE);
        buttonsEdit = buttons.edit();
        // Info store: onCreate reads the point data from it, and ListasCheck launches write to it.
        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        editorInfo = infoPto.edit();
        // Only builds a path object; nothing is created on disk here. Download branches check for
        // this file and delete it.
        file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "check_!.pdf");
        // tabla must be found before llenadoBotones runs, since every row is added to it.
        tableLayout = findViewById(R.id.tabla);
        //*--------------------------  Toolbar---------------------------------*/
        // Instacnia del toolbar para la localizacion
        Toolbar toolbar = findViewById(R.id.tool_botones);
        // Making the toolbar the support action bar here is what lets getSupportActionBar below
        // return it.
        setSupportActionBar(toolbar);
        // Cambio de color de letras del toolbar
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
        // The action bar can be null when the theme provides none. The up arrow enabled here is
        // handled in onOptionsItemSelected under android.R.id.home.
        if(getSupportActionBar() != null){
            // Agregar boton de regresar
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // Every value has a default, so a point never written to Info gives empty strings and an
        // idSugar of 0 rather than null.
        nombreLugar = infoPto.getString("tituloPunto", "");
        idPunto = infoPto.getString("idPto", "");
        posicionDire = infoPto.getString("posicionDire", "");
        posicionCo = infoPto.getString("posicionCo", "");
        etiquetas  = infoPto.getString("etiquetas", "");
        etiquetasDesc = infoPto.getString("etiquetasDesc", "");
        // An int read with getInt; the key must have been stored as an int for this read to
        // succeed.
        idSugar = infoPto.getInt("idSugar", 0);
        // formato has to be loaded before llenadoBotones, which branches on it throughout.
        formato = infoPto.getString("formato", "");
        // Raw executives text, parsed only when a tile with idbtn 3 is tapped.
        ejecutivos = infoPto.getString("ejecutivos", "");

        // Titlulo
        setTitle(nombreLugar);
        // Runs last, after every Info value it depends on (formato and idPunto) is loaded.
        llenadoBotones();

    }

    /**
     * Lays out the tiles in three steps. It works out the tile count from the record count and
     * format, picks rows and columns, then walks the record list with a running index, adding only
     * records whose idbtn the format allows and giving each a click handler. An odd count gets one
     * extra single-tile row after the grid. The running index is each tile's list position: it
     * becomes the tile row's view id and the key for DAO queries.
     */
    private void llenadoBotones(){
        int total  = 0;
        // The order of this list sets the positions used as view ids and as obtienePunto keys, so
        // changing the DAO order moves both.
        List<BotonPDFPOJO> botonPojoList = botonPantallaDAO.obtieneTodo();

        // Each format takes a fixed amount off the list size to get its tile count. For example,
        // 25 records under BBR give 25 - 18 = 7 tiles.
        if(formato.equalsIgnoreCase("BBR")){
            total = botonPojoList.size();
            total = total - 18;
        }else if(formato.equalsIgnoreCase("ED")){
            total = botonPojoList.size();
            total = total - 14;
        }else if(formato.equalsIgnoreCase("MPDV")){
            total = botonPojoList.size();
            total = total - 9;
        }else if(formato.equalsIgnoreCase("KSK")){
            total = botonPojoList.size();
            total = total - 14;
        }else if(formato.equalsIgnoreCase("TDA")){
            total = botonPojoList.size();
            total = total - 10;
        }else{
            total = botonPojoList.size();
            total = total - 7;
        }

        // A remainder of 0 means the tiles split evenly into two columns; 1 means one tile is left
        // over.
        long division = total % 2;
        Log.d("MensajeDivision", "Total Botones " + total);

        // Zero until a rule below picks a width; resultado divides by it.
        int longitudColumna = 0;
        int longitudFila = 0;

        // Even counts get two columns, so 8 tiles become rows of 2.
        if(division == 0){
            Log.d("MensajeDivision", "Esta en cero");
            longitudColumna = 2;
        }else if(total % 4 == 0){
            Log.d("MensajeDivision", "Esta en cero 4");
            longitudColumna = 4;
        }else if(total == 1){
            longitudColumna = 1;
        }

        // Set when one tile is left over and must go in the extra row built after the grid.
        boolean escribir = false;

        // Odd counts arrive here with no column count yet. Taking one tile off leaves an even
        // number, so the remainder test picks two columns. For 7 tiles: 7 - 1 = 6, 6 % 2 == 0, so
        // two columns, and the seventh tile goes to the extra row.
        if(total != 1 && longitudColumna == 0){
            // One tile less than total, which is the number that fills whole rows.
            int nuevoResultado = total - 1;

            if(nuevoResultado % 2 == 0){
                Log.d("MensajeDivision2", "Esta en cero");
                longitudColumna = 2;
            }else if(nuevoResultado % 3 == 0){
                Log.d("MensajeDivision2", "Esta en cero 3");
                longitudColumna = 3;
            }else if(nuevoResultado % 4 == 0){
                Log.d("MensajeDivision2", "Esta en cero 4");
                longitudColumna = 4;
            }

            // Marks that the extra-row block after the grid must run.
            escribir = true;
        }

        // Integer division drops the leftover tile, so 7 tiles over 2 columns give 3 rows. Counts
        // under 4 are then reshaped so that 2 or 3 tiles become a single column of 2 rows, with
        // the third tile in the extra row.
        int resultado = total / longitudColumna;

        // Logs the chosen row count, tile count, format and column count.
        Log.d("MensajeDivision", "Resultado division " + resultado + " --- " + total + " /// " + formato +" ..... " + longitudColumna);
        // El tamaño es menor a 4
        if(total < 4){
            // Asigna el resultado de las column
            if(longitudColumna == 2){
                // Se descubre que la division es cero por lo tanto toma este numero
                longitudFila = 2;
                // Se limpia la variable ya que se utiliza pero solo dentro de la condicion
                longitudColumna = 1;
            }else if(longitudColumna == 3){
                // Se descubre que la division es cero por lo tanto toma este numero
                longitudFila = 3;
                // Se limpia la variable ya que se utiliza pero solo dentro de la condicion
                longitudColumna = 1;
            }else{
                // Se asigna a restultado
                longitudFila = resultado;
            }

        }else{
            // Se asigna a restultado
            longitudFila = resultado;
        }

        // Walks botonPojoList from 0 and moves forward on every record it checks, whether or not a
        // tile is made. It therefore runs ahead of the placed-tile count by the number of records
        // skipped.
        int indice = 0;

        // Title view ids start at 500 and image view ids at 1000. In the grid both move in step
        // with indice, so the image for position p gets id 1000 + p. onActivityResult relies on
        // this when it looks up ids from 1000.
        int cont5 = 500;
        // Image id counter. It starts 500 above the title ids so the two ranges do not overlap for
        // lists shorter than 500 records.
        int cont6 = 1000;

        // Position of the tile found for the extra row. It stays 0 when the extra row is not
        // built.
        int idBoton = 0;
        // Contar numero de fila
        for(cont = 0; cont < longitudFila; cont++) {

            // Instancia del arreglo del row
            TableRow[] row;
            // Sized to the column count, but only slot 0 is used per grid row, because the array
            // is set to null once that row has been added.
            row = new TableRow[longitudColumna];
            // Contar total de columnas del item
            for (cont4 = 0; cont4 < longitudColumna; cont4++) {
                // Si row tiene algo
                if (row != null) {
                    // Crear row
                    row[cont4] = new TableRow(getApplicationContext());
                    // Centres the tiles horizontally inside the row.
                    row[cont4].setGravity(Gravity.CENTER);
                    // Contar numero de columnas; solo avanza cuando se agrega un boton
                    for (cont2 = 0 ; cont2 < row.length; ) {

                        // Stays null when the record is filtered out; only a non-null rowB gets a
                        // click handler.
                        TableRow rowB = null;

                        // BBR shows only idbtn 1, 2, 4 and 5. Any other record is skipped without
                        // moving cont2, so the row keeps pulling records until it holds
                        // longitudColumna tiles.
                        if(formato.equalsIgnoreCase("BBR")){
                            // Si tiene algun punto
                            if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){
                                // Crear TableLayout
                                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                // Con peso de 1
                                layoutParams.weight = 1;
                                // Publicar los cambios del LayoutParams
                                row[cont4].setLayoutParams(layoutParams);
                                // Inflar la vista del boton
                                View vista = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                                // Agregar View al Row
                                row[cont4].addView(vista);
                                // Obtiene el row y el id de la localizacion
                                TableRow rows = row[cont4].findViewById(R.id.row);
                                // Every tile inflates the same layout with the same row id.
                                // Renaming the row to the list position makes the next
                                // findViewById(R.id.row) in this TableRow reach the newest tile
                                // instead of the first. The position is also what the click
                                // handler queries later.
                                rows.setId(indice);
                                // Looked up by the new id, so the click handler attaches to this
                                // tile's inner row.
                                rowB = row[cont4].findViewById(indice);
                                // Obtiener nombre del punto

                                TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                                // The new id stops later lookups of tituloBoton from returning an
                                // earlier tile's title, since each inflated tile starts with the
                                // same id.
                                textView.setId(cont5);
                                // The same view, found again through its new id and kept final for
                                // use inside the match loop.
                                final TextView textViewSuper = row[cont4].findViewById(cont5);

                                // The first tile's image was already renamed, so this lookup
                                // reaches the newest tile's image.
                                ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                                // Gives the image the id 1000 + position, which later gray-out
                                // lookups use.
                                imageView.setId(cont6);
                                // Same view reached through its renamed id.
                                final ImageView imageViewSuper = row[cont4].findViewById(cont6);
                                // Lee el id del punto y si desea obtener esos datos
                                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                                //contar cuantas lineas tiene Localizacion
                                if(pantallaPOJOS.size() > 0){
                                    // Recorre por todos los autorizados
                                    for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                        // Asgina el objeto pojo
                                        object = pantallaPOJOS.get(cont3);
                                        // Casting
                                        botonPojo = (BotonPDFPOJO) object;
                                        // Si esta ese item
                                        if(botonPojo.getIdsugar() == indice){
                                            // Si el punto tiene el mismo id que la lista de etiquetas
                                            textViewSuper.setText(botonPojo.getNombre());
                                            // Every matched tile gets the same check_list icon;
                                            // only the gray tint shows its status.
                                            imageViewSuper.setImageResource(R.drawable.check_list);
                                            // Tiles named Fotos, in any case, are never greyed,
                                            // even after statusBoton is set.
                                            if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                                // Verficar color de base
                                                if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                    // The gray tint is drawn over both the background
                                                    // and the icon.
                                                    background = imageViewSuper.getBackground();
                                                    drawable = imageViewSuper.getDrawable();

                                                    // A view with no background or image returns null
                                                    // here, hence the checks.
                                                    if(background != null){
                                                        // SRC_IN keeps the drawable's transparency and
                                                        // paints every visible pixel gray.
                                                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                    if(drawable != null){
                                                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                }
                                            }
                                            // Stops at the first record whose idsugar equals the
                                            // position; later duplicates are ignored.
                                            break;
                                        }

                                    }
                                }
                                // Counts the tile only after it has been added; a filtered record
                                // leaves cont2 unchanged and the loop reads the next record.
                                cont2++;
                            }


                        }else if(formato.equalsIgnoreCase("ED")){
                            // Si tiene algun punto
                            if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5")  || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("108")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6")  || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("107")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("112") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){
                                // Crear TableLayout
                                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                // Con peso de 1
                                layoutParams.weight = 1;
                                // Publicar los cambios del LayoutParams
                                row[cont4].setLayoutParams(layoutParams);
                                // Inflar la vista del boton
                                View vista = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                                // Agregar View al Row
                                row[cont4].addView(vista);
                                // Obtiene el row y el id de la localizacion
                                TableRow rows = row[cont4].findViewById(R.id.row);
                                // ED tiles come from idbtn 1, 2, 5, 6, 8, 107, 108 and 112. As in
                                // the other branches, the inner row is renamed to the position
                                // before it is looked up again.
                                rows.setId(indice);
                                // Gets the renamed row so the tap handler can be attached after
                                // the format branches.
                                rowB = row[cont4].findViewById(indice);
                                // Obtiener nombre del punto

                                TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                                // Title id 500 + position, unique within this screen.
                                textView.setId(cont5);
                                // Final so the DAO match loop below can set its text.
                                final TextView textViewSuper = row[cont4].findViewById(cont5);

                                // Found while the newest tile still carries the layout's
                                // imageBoton id.
                                ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                                // Image id 1000 + position.
                                imageView.setId(cont6);
                                final ImageView imageViewSuper = row[cont4].findViewById(cont6);
                                // Lee el id del punto y si desea obtener esos datos
                                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                                //contar cuantas lineas tiene Localizacion
                                if(pantallaPOJOS.size() > 0){
                                    // Recorre por todos los autorizados
                                    for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                        // Asgina el objeto pojo
                                        object = pantallaPOJOS.get(cont3);
                                        // Casting
                                        botonPojo = (BotonPDFPOJO) object;
                                        // Si esta ese item
                                        if(botonPojo.getIdsugar() == indice){
                                            // Si el punto tiene el mismo id que la lista de etiquetas
                                            textViewSuper.setText(botonPojo.getNombre());
                                            // Same icon as in every format; the status is shown
                                            // only by tint.
                                            imageViewSuper.setImageResource(R.drawable.check_list);
                                            // Fotos tiles keep their original colours.
                                            if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                                // Verficar color de base
                                                if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                    // Both drawables are checked, since either can be
                                                    // absent.
                                                    background = imageViewSuper.getBackground();
                                                    drawable = imageViewSuper.getDrawable();

                                                    // Null when the layout gives the image no
                                                    // background.
                                                    if(background != null){
                                                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                    // Null when no image resource was set.
                                                    if(drawable != null){
                                                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                }
                                            }
                                            // Only the first matching record names the tile.
                                            break;
                                        }

                                    }
                                }
                                // Moves to the next column slot only when a tile was placed.
                                cont2++;
                            }


                        }else if(formato.equalsIgnoreCase("MPDV")){
                            // Si tiene algun punto
                            if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("101")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("102") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("103")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("3") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){

                                // Crear TableLayout
                                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                // Con peso de 1
                                layoutParams.weight = 1;
                                // Publicar los cambios del LayoutParams
                                row[cont4].setLayoutParams(layoutParams);
                                // Inflar la vista del boton
                                View vista = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                                // Agregar View al Row
                                row[cont4].addView(vista);
                                // Obtiene el row y el id de la localizacion
                                TableRow rows = row[cont4].findViewById(R.id.row);
                                // MPDV accepts ten ids: 1 to 6, 8, 101, 102 and 103. The inner row
                                // is renamed to the position for the lookup and the tap handler.
                                rows.setId(indice);
                                // The tile's own row, reachable by position id.
                                rowB = row[cont4].findViewById(indice);
                                // Obtiener nombre del punto

                                TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                                // Title id set from the running 500-based counter.
                                textView.setId(cont5);
                                // Title view reached through its new id.
                                final TextView textViewSuper = row[cont4].findViewById(cont5);

                                // Image view of the newest tile, found before renaming.
                                ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                                // Image id set from the running 1000-based counter.
                                imageView.setId(cont6);
                                // Final reference used for both the icon and the tint.
                                final ImageView imageViewSuper = row[cont4].findViewById(cont6);
                                // Lee el id del punto y si desea obtener esos datos
                                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                                //contar cuantas lineas tiene Localizacion
                                if(pantallaPOJOS.size() > 0){
                                    // Recorre por todos los autorizados
                                    for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                        // Asgina el objeto pojo
                                        object = pantallaPOJOS.get(cont3);
                                        // Casting
                                        botonPojo = (BotonPDFPOJO) object;
                                        // Si esta ese item
                                        if(botonPojo.getIdsugar() == indice){
                                            // Si el punto tiene el mismo id que la lista de etiquetas
                                            textViewSuper.setText(botonPojo.getNombre());
                                            // The shared checklist icon.
                                            imageViewSuper.setImageResource(R.drawable.check_list);
                                            // The gray tint skips tiles named Fotos.
                                            if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                                // Verficar color de base
                                                if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                    // Tints only when the visit store marks this point's
                                                    // buttons as done.
                                                    background = imageViewSuper.getBackground();
                                                    drawable = imageViewSuper.getDrawable();

                                                    // Skipped when the view has no background.
                                                    if(background != null){
                                                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                    // Skipped when the view has no image.
                                                    if(drawable != null){
                                                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                }
                                            }
                                            // The first match wins.
                                            break;
                                        }

                                    }
                                }
                                // A tile was added, so one column slot is filled.
                                cont2++;
                            }


                        }else if(formato.equalsIgnoreCase("KSK")){
                            // Si tiene algun punto
                            if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("103")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("3") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){
                                // Crear TableLayout
                                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                // Con peso de 1
                                layoutParams.weight = 1;
                                // Publicar los cambios del LayoutParams
                                row[cont4].setLayoutParams(layoutParams);
                                // Inflar la vista del boton
                                View vista = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                                // Agregar View al Row
                                row[cont4].addView(vista);
                                // Obtiene el row y el id de la localizacion
                                TableRow rows = row[cont4].findViewById(R.id.row);
                                // KSK accepts idbtn 1 to 6, 8 and 103.
                                rows.setId(indice);
                                // Renamed row, used for the click handler.
                                rowB = row[cont4].findViewById(indice);
                                // Obtiener nombre del punto

                                TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                                // New title id, unique per position.
                                textView.setId(cont5);
                                // Title view reached through the new id.
                                final TextView textViewSuper = row[cont4].findViewById(cont5);

                                // Newest tile's image, found by the layout id.
                                ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                                // Image id 1000 + position in the grid.
                                imageView.setId(cont6);
                                // Final image reference.
                                final ImageView imageViewSuper = row[cont4].findViewById(cont6);
                                // Lee el id del punto y si desea obtener esos datos
                                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                                //contar cuantas lineas tiene Localizacion
                                if(pantallaPOJOS.size() > 0){
                                    // Recorre por todos los autorizados
                                    for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                        // Asgina el objeto pojo
                                        object = pantallaPOJOS.get(cont3);
                                        // Casting
                                        botonPojo = (BotonPDFPOJO) object;
                                        // Si esta ese item
                                        if(botonPojo.getIdsugar() == indice){
                                            // Si el punto tiene el mismo id que la lista de etiquetas
                                            textViewSuper.setText(botonPojo.getNombre());
                                            // Same check_list icon for every tile.
                                            imageViewSuper.setImageResource(R.drawable.check_list);
                                            // Fotos tiles stay uncoloured.
                                            if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                                // Verficar color de base
                                                if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                    // Drawables are read again each time, since each
                                                    // tile has its own.
                                                    background = imageViewSuper.getBackground();
                                                    drawable = imageViewSuper.getDrawable();

                                                    // Null-safe tint of the background.
                                                    if(background != null){
                                                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                    // Null-safe tint of the image.
                                                    if(drawable != null){
                                                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                }
                                            }
                                            // Ends the match search.
                                            break;
                                        }

                                    }
                                }
                                // One more column slot used.
                                cont2++;
                            }


                        }else if(formato.equalsIgnoreCase("TDA")) {
                            // Si tiene algun punto
                            if (botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("10")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("103") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("3") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("109")
                                    || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("110") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("111")) {

                                // TDA accepts twelve ids: 1 to 6, 8, 10, 103, 109, 110 and 111.
                                // Each accepted id is logged.
                                Log.d("MensajeED", "Id " + botonPojoList.get(indice).getIdbtn());

                                // Crear TableLayout
                                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                // Con peso de 1
                                layoutParams.weight = 1;
                                // Publicar los cambios del LayoutParams
                                row[cont4].setLayoutParams(layoutParams);
                                // Inflar la vista del boton
                                View vista = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                                // Agregar View al Row
                                row[cont4].addView(vista);
                                // Obtiene el row y el id de la localizacion
                                TableRow rows = row[cont4].findViewById(R.id.row);
                                // Position becomes the row's id for the tap handler's lookup.
                                rows.setId(indice);
                                // The renamed row that the tap handler attaches to.
                                rowB = row[cont4].findViewById(indice);
                                // Obtiener nombre del punto

                                TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                                // Title id from the 500-based counter.
                                textView.setId(cont5);
                                // Renamed title view.
                                final TextView textViewSuper = row[cont4].findViewById(cont5);

                                // Image lookup before renaming.
                                ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                                // Image id from the 1000-based counter.
                                imageView.setId(cont6);
                                // Final image reference.
                                final ImageView imageViewSuper = row[cont4].findViewById(cont6);
                                // Lee el id del punto y si desea obtener esos datos
                                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                                //contar cuantas lineas tiene Localizacion
                                if (pantallaPOJOS.size() > 0) {
                                    // Recorre por todos los autorizados
                                    for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                                        // Asgina el objeto pojo
                                        object = pantallaPOJOS.get(cont3);
                                        // Casting
                                        botonPojo = (BotonPDFPOJO) object;
                                        // Si esta ese item
                                        if (botonPojo.getIdsugar() == indice) {
                                            // Si el punto tiene el mismo id que la lista de etiquetas
                                            textViewSuper.setText(botonPojo.getNombre());

                                            // Shared icon.
                                            imageViewSuper.setImageResource(R.drawable.check_list);
                                            // Excludes Fotos from the gray tint.
                                            if (!botonPojo.getNombre().equalsIgnoreCase("Fotos")) {
                                                // Verficar color de base
                                                if (visitas.getBoolean("statusBoton_" + idPunto, false)) {
                                                    // Background to tint, if any.
                                                    background = imageViewSuper.getBackground();
                                                    // Image to tint, if any.
                                                    drawable = imageViewSuper.getDrawable();

                                                    // Background tint, done only when one exists.
                                                    if (background != null) {
                                                        // Paints the background gray.
                                                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                    // Image tint, done only when one exists.
                                                    if (drawable != null) {
                                                        // Paints the icon gray.
                                                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                }
                                            }
                                            // First match only.
                                            break;

                                        }

                                    }
                                }
                                // Tile placed, column slot filled.
                                cont2++;
                            }


                        }else{
                            // Si tiene algun punto
                            if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("7") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8")){
                                // For other formats every idbtn except 7 and 8 becomes a tile.
                                // Those two leave rowB null and cont2 unchanged.
                                rowB = null;
                            }else{
                                // Crear TableLayout
                                TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                                // Con peso de 1
                                layoutParams.weight = 1;
                                // Publicar los cambios del LayoutParams
                                row[cont4].setLayoutParams(layoutParams);
                                // Inflar la vista del boton
                                View vista = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                                // Agregar View al Row
                                row[cont4].addView(vista);
                                // Obtiene el row y el id de la localizacion
                                TableRow rows = row[cont4].findViewById(R.id.row);
                                // Row renamed to the position for the handler lookup.
                                rows.setId(indice);
                                // Tile row reached by position id.
                                rowB = row[cont4].findViewById(indice);
                                // Obtiener nombre del punto

                                TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                                // Title id from the running counter.
                                textView.setId(cont5);
                                // Renamed title view.
                                final TextView textViewSuper = row[cont4].findViewById(cont5);

                                // Newest tile's image, found by layout id.
                                ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                                // Image id from the running counter.
                                imageView.setId(cont6);
                                // Final image reference.
                                final ImageView imageViewSuper = row[cont4].findViewById(cont6);
                                // Lee el id del punto y si desea obtener esos datos
                                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                                //contar cuantas lineas tiene Localizacion
                                if(pantallaPOJOS.size() > 0){
                                    // Recorre por todos los autorizados
                                    for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                        // Asgina el objeto pojo
                                        object = pantallaPOJOS.get(cont3);
                                        // Casting
                                        botonPojo = (BotonPDFPOJO) object;
                                        // Si esta ese item
                                        if(botonPojo.getIdsugar() == indice){
                                            // Si el punto tiene el mismo id que la lista de etiquetas
                                            textViewSuper.setText(botonPojo.getNombre());

                                            // Same icon for every tile.
                                            imageViewSuper.setImageResource(R.drawable.check_list);
                                            // Fotos is exempt from greying.
                                            if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                                // Verficar color de base
                                                if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                    // Reads the drawables to tint.
                                                    background = imageViewSuper.getBackground();
                                                    drawable = imageViewSuper.getDrawable();

                                                    // Background, if present.
                                                    if(background != null){
                                                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                    // Icon, if present.
                                                    if(drawable != null){
                                                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                    }
                                                }
                                            }
                                            // First match only.
                                            break;
                                        }

                                    }
                                }
                                // Moves to the next column slot.
                                cont2++;
                            }

                        }

                        // Only tiles that were actually placed get a tap handler.
                        if(rowB != null){
                            // Copies the position, because indice keeps changing and an anonymous
                            // class can only capture effectively final locals. The handler
                            // therefore knows its tile by list position, not by idbtn.
                            int finalIdBtn = indice;

                            // The handler re-reads the DAO and the visit state at tap time, so it
                            // acts on the values current then, not at layout.
                            rowB.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Logs the position and the visit flag on each tap.
                                    Log.d("MensajeIdBoton", "Id " + finalIdBtn + " -- " + visitas.getBoolean("statusBoton_" + idPunto, false));
                                    // Once statusBoton is true for this point, every tile except
                                    // the one at list position 4 shows a toast instead of acting.
                                    // The test uses the position, not idbtn.
                                    if(visitas.getBoolean("statusBoton_" + idPunto, false) && finalIdBtn != 4){
                                        // Blocked tap: the message says this user cannot register
                                        // again.
                                        Toast.makeText(getApplicationContext(), "No se puede dar otro registro para este usuario", Toast.LENGTH_SHORT).show();
                                    }else{
                                        // Looks up the tapped position again in the DAO, instead
                                        // of reusing the record read during layout.
                                        pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(finalIdBtn));
                                        //contar cuantas lineas tiene Localizacion
                                        if(pantallaPOJOS.size() > 0){
                                            // Recorre por todos los autorizados
                                            for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                                // Asgina el objeto pojo
                                                object = pantallaPOJOS.get(cont3);
                                                // Casting
                                                botonPojo = (BotonPDFPOJO) object;
                                                // Si esta ese item
                                                if(botonPojo.getIdsugar() == finalIdBtn){

                                                    // String.split drops trailing empty parts, so "12"
                                                    // and "12," both give one element and use the idbtn
                                                    // dispatch, while "12,15" gives two and goes
                                                    // straight to ListasCheck.
                                                    String[] listas = botonPojo.getListas().split(",");

                                                   // Single-list records are routed by idbtn;
                                                   // multi-list records skip to ListasCheck without
                                                   // writing Info.
                                                   if(listas.length == 1){
                                                          // Enviar a su pantalla
                                                          Log.d("MensajeBtn", "Id " + botonPojo.getIdsugar() + " - " + botonPojo.getIdbtn() );
                                                          // idbtn must be a plain decimal integer string;
                                                          // otherwise parseInt throws NumberFormatException on
                                                          // the UI thread.
                                                          if(Integer.parseInt(botonPojo.getIdbtn()) == 1){

                                                              // For idbtn 1, BBR downloads a PDF directly, while
                                                              // every other format opens ListasCheck.
                                                              if(formato.equalsIgnoreCase("BBR")){
                                                                  // An AsyncTask instance can run only once, so each
                                                                  // download gets a new one.
                                                                  DownloadTask downloadTask = new DownloadTask();
                                                                  // The point id is the second comma-separated query
                                                                  // value; the code after it is fixed for this branch.
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + ",50300,1");
                                                              }else{
                                                                  // idPtoBt is copied from idPto so the next screen
                                                                  // finds the point in Info under this key.
                                                                  editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                                  // The tapped idbtn is stored as text, just as it
                                                                  // came from the record.
                                                                  editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                                  // ED stores 695 under COMP; the other non-BBR
                                                                  // formats store 596.
                                                                  if(formato.equalsIgnoreCase("ED")){
                                                                      editorInfo.putString("COMP","695");
                                                                  }else{
                                                                      editorInfo.putString("COMP","596");
                                                                  }
                                                                  // Only the idbtn 1 branch writes nomBtn, so other
                                                                  // branches leave an earlier name in Info.
                                                                  editorInfo.putString("nomBtn",botonPojo.getNombre());
                                                                  // apply updates the in-memory store at once, so the
                                                                  // activity started next already sees these values.
                                                                  editorInfo.apply();
                                                                  // ListasCheck receives no extras; everything it
                                                                  // needs is in Info.
                                                                  intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                                  startActivity(intent);
                                                                  // Called right after startActivity so the
                                                                  // left-in/left-out animation applies to this
                                                                  // transition.
                                                                  overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                              }


                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 2){
                                                              // idbtn 2 always opens ListasCheck with COMP 557,
                                                              // whatever the format.
                                                              editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                              editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                              editorInfo.putString("COMP","557");
                                                              // Saves idPtoBt, idBtn and COMP together before the
                                                              // launch.
                                                              editorInfo.apply();
                                                              // Same launch and animation as every ListasCheck
                                                              // route.
                                                              intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                              startActivity(intent);
                                                              overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 3){
                                                              // idbtn 3 opens the executives list built from the
                                                              // ejecutivos text.
                                                              ViewDialog alert = new ViewDialog();
                                                              // The empty string is passed as msg.
                                                              alert.showDialog(BotonesCheck.this, "");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 4){
                                                              // Removes the previous check_!.pdf so the coming
                                                              // download starts with that name free.
                                                              if(file.exists()){
                                                                  file.delete();
                                                              }

                                                              // Exact-case comparison chooses the list code for
                                                              // idbtn 4. A formato with different case keeps
                                                              // listaMostrar from an earlier tap.
                                                              if(formato.equals("ED")){
                                                                  listaMostrar = "50250";
                                                              }else if(formato.equals("BBR")){
                                                                  listaMostrar = "50302";
                                                              }else if(formato.equals("KSK")){
                                                                  listaMostrar = "50322";
                                                              }else if(formato.equals("TDA")){
                                                                  listaMostrar = "50270";
                                                              }else if(formato.equals("MPDV")){
                                                                  listaMostrar = "467";
                                                              }

                                                              // A fresh task for this tap's download.
                                                              DownloadTask downloadTask = new DownloadTask();

                                                              // ED, TDA, BBR and KSK each use their own page and
                                                              // end with 1. Any other format uses a shared page
                                                              // that takes idbtn as its last value.
                                                              if(formato.equalsIgnoreCase("ED")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("TDA")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("BBR")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("KSK")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else{
                                                                  // The shared page gets the list code and the tapped
                                                                  // idbtn.
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + "," + listaMostrar + "," + botonPojo.getIdbtn());
                                                              }

                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 5){

                                                              // Same deletion before download as for idbtn 4.
                                                              if(file.exists()){
                                                                  file.delete();
                                                              }

                                                              // List codes for idbtn 5, chosen by exact-case
                                                              // format.
                                                              if(formato.equals("ED")){
                                                                  listaMostrar = "50342";
                                                              }else if(formato.equals("BBR")){
                                                                  listaMostrar = "50304";
                                                              }else if(formato.equals("KSK")){
                                                                  listaMostrar = "50320";
                                                              }else if(formato.equals("TDA")){
                                                                  listaMostrar = "50268";
                                                              }else if(formato.equals("MPDV")){
                                                                  listaMostrar = "3510";
                                                              }

                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();

                                                              // Page chosen by format, ignoring case, the same way
                                                              // as for idbtn 4.
                                                              if(formato.equalsIgnoreCase("ED")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("TDA")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("BBR")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("KSK")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else{
                                                                  // Fallback page for other formats, with idbtn at the
                                                                  // end.
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + "," + listaMostrar + "," + botonPojo.getIdbtn());
                                                              }
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 6){

                                                              // Deletes the old PDF before the idbtn 6 download.
                                                              if(file.exists()){
                                                                  file.delete();
                                                              }

                                                              // BBR gets list code 427 here but has no page of its
                                                              // own in the URL choice below, so it uses the shared
                                                              // page with idbtn.
                                                              if(formato.equals("ED")){
                                                                  listaMostrar = "50244";
                                                              }else if(formato.equals("BBR")){
                                                                  listaMostrar = "427";
                                                              }else if(formato.equals("KSK")){
                                                                  listaMostrar = "50324";
                                                              }else if(formato.equals("TDA")){
                                                                  listaMostrar = "50272";
                                                              }else if(formato.equals("MPDV")){
                                                                  listaMostrar = "3710";
                                                              }

                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();

                                                              // ED, TDA and KSK have their own pages for idbtn 6;
                                                              // every other format, BBR included, uses the shared
                                                              // one.
                                                              if(formato.equalsIgnoreCase("ED")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("TDA")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else if(formato.equalsIgnoreCase("KSK")){
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                              }else{
                                                                  // Shared page with the list code and idbtn.
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + "," + listaMostrar + "," + botonPojo.getIdbtn());
                                                              }
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 7){

                                                              // idbtn 7 uses the shared page with fixed code 450
                                                              // whatever the format.
                                                              if(file.exists()){
                                                                  // Old file removed first.
                                                                  file.delete();
                                                              }
                                                                  // Single-use task.
                                                                  DownloadTask downloadTask = new DownloadTask();
                                                                  // idbtn is appended as the last value.
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + ",450," + botonPojo.getIdbtn());
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 10){
                                                              // idbtn 10: TDA opens ListasCheck with COMP 695;
                                                              // every other format opens the tipodePdf choice.
                                                              if(formato.equalsIgnoreCase("TDA")){
                                                                  editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                                  editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                                  editorInfo.putString("COMP","695");
                                                                  // Saves the staged keys before the launch.
                                                                  editorInfo.apply();
                                                                  intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                                  startActivity(intent);
                                                                  overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                              }else{
                                                                  // The dialog starts its own download, whichever
                                                                  // button is chosen.
                                                                  tipodePdf();
                                                              }
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 8) {

                                                              // Deletes the old PDF before the idbtn 8 download.
                                                              if(file.exists()){
                                                                  file.delete();
                                                              }

                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();

                                                              // TDA, KSK and ED each use their own page and code.
                                                              // Other formats use a page that takes only the point
                                                              // id.
                                                              if (formato.equalsIgnoreCase("TDA")) {
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50286,1");
                                                              } else if(formato.equalsIgnoreCase("KSK")) {
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + ",50326,1");
                                                              } else if (formato.equalsIgnoreCase("ED")) {
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + ",50340,1");
                                                              } else {
                                                                  // This page gets the point id as its only value
                                                                  // after the fixed prefix.
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdftesoria.aspx?596," + idPunto);
                                                              }
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 101) {
                                                              // idbtn 101 sets both the page and the list code
                                                              // from the format.
                                                              if (file.exists()) {
                                                                  file.delete();
                                                              }

                                                              // Page file name including its question mark. It
                                                              // stays empty for a format outside the five checked,
                                                              // so the URL then holds only the base path and the
                                                              // values.
                                                              String opcion = "";

                                                              // Each format is paired with its own page and list
                                                              // code.
                                                              if (formato.equals("ED")) {
                                                                  listaMostrar = "50146";
                                                                  opcion = "apdfchk_596_dealer.aspx?";
                                                              } else if (formato.equals("BBR")) {
                                                                  listaMostrar = "50144";
                                                                  opcion = "apdfchk_596_bbr.aspx?";
                                                              } else if (formato.equals("KSK")) {
                                                                  listaMostrar = "50140";
                                                                  opcion = "apdfchk_596_ksk.aspx?";
                                                              } else if (formato.equals("TDA")) {
                                                                  listaMostrar = "50138";
                                                                  opcion = "apdfchk_596_tda.aspx?";
                                                              } else if (formato.equals("MPDV")) {
                                                                  listaMostrar = "50074";
                                                                  opcion = "apdfchk_596_mpdv.aspx?";
                                                              }

                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              // Page name, point id, list code and a trailing 1.
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/" + opcion + "596," + idPunto + "," + listaMostrar + ",1");

                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 104){
                                                              // idbtn 104 through 106 use fixed pages and codes
                                                              // that do not depend on formato.
                                                              if(file.exists()){
                                                                  file.delete();
                                                              }
                                                              // TDA page with code 44.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",44,1");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 105){
                                                              // Old file removed before the idbtn 105 download.
                                                              if(file.exists()){
                                                                  file.delete();
                                                              }

                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              // Dealer page with code 50246.
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + ",50246,1");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 106) {
                                                              // Old file removed before the idbtn 106 download.
                                                              if (file.exists()) {
                                                                  file.delete();
                                                              }

                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              // Dealer page with code 50248.
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + ",50248,1");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 103){

                                                              // idbtn 103: MPDV downloads a PDF; the other formats
                                                              // open ListasCheck with COMP 755.
                                                              if(formato.equalsIgnoreCase("MPDV")){
                                                                  // Deletion happens only on the download path.
                                                                  if (file.exists()) {
                                                                      file.delete();
                                                                  }

                                                                  // New task for this download.
                                                                  DownloadTask downloadTask = new DownloadTask();
                                                                  // MPDV page with code 50074, the same code idbtn 101
                                                                  // uses for MPDV.
                                                                  downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_mpdv.aspx?596," + idPunto + ",50074,1");
                                                              }else{
                                                                  // The non-MPDV path writes Info and opens the list
                                                                  // screen.
                                                                  editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                                  editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                                  // COMP value for idbtn 103.
                                                                  editorInfo.putString("COMP","755");
                                                                  // Saved before the launch so ListasCheck reads the
                                                                  // new values.
                                                                  editorInfo.apply();
                                                                  intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                                  startActivity(intent);
                                                                  overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                              }



                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 107){
                                                            // idbtn 107 always uses the dealer page; only the
                                                            // list code depends on the format.
                                                            if(file.exists()){
                                                                file.delete();
                                                            }

                                                              // ED gets 50350; every other format gets 50254.
                                                              if(formato.equals("ED")){
                                                                  listaMostrar = "50350";
                                                              }else{
                                                                  listaMostrar = "50254";
                                                              }

                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              // Dealer page with the chosen code.
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 108){
                                                              // idbtn 108 opens ListasCheck with COMP 695,
                                                              // whatever the format.
                                                              editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                              editorInfo.putString("idBtn",botonPojo.getIdbtn());

                                                              // Same COMP value as idbtn 9 and as the ED path of
                                                              // idbtn 1.
                                                              editorInfo.putString("COMP","695");
                                                              // Saved before the launch.
                                                              editorInfo.apply();
                                                              intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                              startActivity(intent);
                                                              overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 109) {
                                                              // idbtn 109 to 111 each use the TDA page with their
                                                              // own fixed code.
                                                              if (file.exists()) {
                                                                  file.delete();
                                                              }
                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50288,1");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 110) {
                                                              // Old file removed before the idbtn 110 download.
                                                              if (file.exists()) {
                                                                  file.delete();
                                                              }
                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50290,1");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 111) {
                                                              // Old file removed before the idbtn 111 download.
                                                              if (file.exists()) {
                                                                  file.delete();
                                                              }
                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50292,1");
                                                          }else if(Integer.parseInt(botonPojo.getIdbtn()) == 112) {
                                                              // idbtn 112 uses the dealer page with a fixed code.
                                                              if (file.exists()) {
                                                                  file.delete();
                                                              }
                                                              // New task for this download.
                                                              DownloadTask downloadTask = new DownloadTask();
                                                              downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + ",50352,1");
                                                          }else{
                                                              // Handles ids not matched above, such as 9 and 102.
                                                              // idPtoBt and idBtn are staged first, then COMP is
                                                              // set only for 9 (695) and non-BBR 102 (INS). Any
                                                              // other id leaves COMP at whatever Info already
                                                              // holds.
                                                              editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                              editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                              if(botonPojo.getIdbtn().equalsIgnoreCase("9")){
                                                                  editorInfo.putString("COMP","695");
                                                              }else if(botonPojo.getIdbtn().equalsIgnoreCase("102")){
                                                                  // Under BBR, idbtn 102 downloads a PDF instead of
                                                                  // opening the list screen.
                                                                  if(formato.equalsIgnoreCase("BBR")){
                                                                      if(file.exists()){
                                                                          file.delete();
                                                                      }
                                                                      // New task for this download.
                                                                      DownloadTask downloadTask = new DownloadTask();
                                                                      // BBR page with code 50209.
                                                                      downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + ",50209,1");
                                                                      // Returns from onClick before apply. idPtoBt and
                                                                      // idBtn stay staged on editorInfo, and the next
                                                                      // apply on it saves them.
                                                                      return;
                                                                  }else{
                                                                      // INS is stored as text, unlike the numeric COMP
                                                                      // codes.
                                                                      editorInfo.putString("COMP","INS");
                                                                  }
                                                              }

                                                              // Saves everything staged in this branch before the
                                                              // launch.
                                                              editorInfo.apply();
                                                              // Fallback route to the list screen.
                                                              intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                              startActivity(intent);
                                                              overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                          }

                                                   }else{
                                                       // Records with several lists open ListasCheck
                                                       // directly, with whatever Info already holds for
                                                       // idBtn and COMP.
                                                       intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                       startActivity(intent);
                                                       overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                   }


                                                    // Only the first record matching the position is
                                                    // acted on.
                                                    break;
                                                }
                                            }

                                        }
                                    }
                                }
                            });
                        }

                        // Moves forward on every pass, placed or not, so the loop reads the next
                        // record next.
                        indice++;
                        // Kept in step with indice so, within the grid, ids stay at 500 + position
                        // and 1000 + position.
                        cont5 += 1;
                        cont6 += 1;

                    }
                    // Agrega el row al tableLayout
                    tableLayout.addView(row[cont4], cont);
                    // After row[cont4] is inserted at index cont, which keeps grid rows in
                    // creation order, nulling the array makes the remaining cont4 passes fail the
                    // null check. Each outer pass therefore adds exactly one TableRow of
                    // longitudColumna tiles.
                    row = null;
                }

            }

        }

        // Builds the extra row for the tile left over from an odd count. It searches forward from
        // where the grid stopped.
        if(escribir == true){
            // Created once and reused for the single tile this row may get.
            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
            // Con peso de 1
            layoutParams.weight = 1;
            // Fila extra para el boton restante
            TableRow[] rowF = new TableRow[1];

            // A one-slot array holding the extra row.
            rowF[0] = new TableRow(getApplicationContext());

            // Centres the leftover tile.
            rowF[0].setGravity(Gravity.CENTER);
            // Contar total de columnas del item

            for (cont2 = 0 ; cont2 < 1; cont2++) {
                // Stays null if no record up to the end of the list passes the filter.
                TableRow rowB = null;
                // Busca el siguiente boton que aplique al formato
                while(indice < botonPojoList.size()){
                    // Logs every idbtn checked during the search.
                    Log.d("MensajeListaBoton", "Id Boton " + botonPojoList.get(indice).getIdbtn());
                    // Uses the same per-format id sets as the grid, so the leftover tile obeys the
                    // same filter.
                    if(formato.equalsIgnoreCase("BBR")){
                        // Si tiene algun punto
                        if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){

                            // Con peso de 1
                            layoutParams.weight = 1;
                            // Publicar los cambios del LayoutParams
                            rowF[0].setLayoutParams(layoutParams);
                            // Inflar la vista del boton
                            View vistaF = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                            // Agregar View al Row
                            rowF[0].addView(vistaF);
                            // Obtiene el row y el id de la localizacion
                            TableRow rowsF = rowF[0].findViewById(R.id.row);
                            // Renamed to the position; the tap handler later queries the DAO with
                            // that position through idBoton.
                            rowsF.setId(indice);
                            // The renamed row that the tap handler attaches to.
                            rowB = rowF[0].findViewById(indice);
                            // Obtiener nombre del punto

                            TextView textViewF = rowF[0].findViewById(R.id.tituloBoton);
                            // In this row cont5 moves only after the search ends, so the title id
                            // may differ from 500 + position when records were skipped.
                            textViewF.setId(cont5);
                            // Title view reached through its new id.
                            final TextView textViewSuperF = rowF[0].findViewById(cont5);

                            // Image of the leftover tile, found by layout id.
                            ImageView imageViewF = rowF[0].findViewById(R.id.imageBoton);
                            // As with the title, skipped records here do not advance cont6.
                            imageViewF.setId(cont6);
                            // Final image reference used below.
                            final ImageView imageViewSuperF = rowF[0].findViewById(cont6);
                            // Lee el id del punto y si desea obtener esos datos
                            pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                            //contar cuantas lineas tiene Localizacion
                            if(pantallaPOJOS.size() > 0){
                                // Recorre por todos los autorizados
                                for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                    // Asgina el objeto pojo
                                    object = pantallaPOJOS.get(cont3);
                                    // Casting
                                    botonPojo = (BotonPDFPOJO) object;
                                    // Si esta ese item
                                    if(botonPojo.getIdsugar() == indice){
                                        // Si el punto tiene el mismo id que la lista de etiquetas
                                        textViewSuperF.setText(botonPojo.getNombre());

                                        // Same icon as the grid tiles.
                                        imageViewSuperF.setImageResource(R.drawable.check_list);
                                        // Fotos keeps its colours here too.
                                        if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                            // Verficar color de base
                                            if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                // Tinted when statusBoton is set for this point.
                                                background = imageViewSuperF.getBackground();
                                                drawable = imageViewSuperF.getDrawable();

                                                // Null-safe background tint.
                                                if(background != null){
                                                    background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                                // Null-safe image tint.
                                                if(drawable != null){
                                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                            }
                                        }
                                        // First match only.
                                        break;
                                    }

                                }
                            }
                        }


                    }else if(formato.equalsIgnoreCase("ED")){
                        // Si tiene algun punto
                        if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("108")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("107")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("112") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){

                            // Con peso de 1
                            layoutParams.weight = 1;
                            // Publicar los cambios del LayoutParams
                            rowF[0].setLayoutParams(layoutParams);
                            // Inflar la vista del boton
                            View vistaF = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                            // Agregar View al Row
                            rowF[0].addView(vistaF);
                            // Obtiene el row y el id de la localizacion
                            TableRow rowsF = rowF[0].findViewById(R.id.row);
                            // ED extra tile: the row is renamed to the position.
                            rowsF.setId(indice);
                            // Row to receive the tap handler.
                            rowB = rowF[0].findViewById(indice);
                            // Obtiener nombre del punto

                            TextView textViewF = rowF[0].findViewById(R.id.tituloBoton);
                            // Title id from the running counter.
                            textViewF.setId(cont5);
                            // Renamed title view.
                            final TextView textViewSuperF = rowF[0].findViewById(cont5);

                            // Leftover tile's image.
                            ImageView imageViewF = rowF[0].findViewById(R.id.imageBoton);
                            // Image id from the running counter.
                            imageViewF.setId(cont6);
                            // Final image reference.
                            final ImageView imageViewSuperF = rowF[0].findViewById(cont6);
                            // Lee el id del punto y si desea obtener esos datos
                            pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                            //contar cuantas lineas tiene Localizacion
                            if(pantallaPOJOS.size() > 0){
                                // Recorre por todos los autorizados
                                for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                    // Asgina el objeto pojo
                                    object = pantallaPOJOS.get(cont3);
                                    // Casting
                                    botonPojo = (BotonPDFPOJO) object;
                                    // Si esta ese item
                                    if(botonPojo.getIdsugar() == indice){
                                        // Si el punto tiene el mismo id que la lista de etiquetas
                                        textViewSuperF.setText(botonPojo.getNombre());

                                        // Shared icon.
                                        imageViewSuperF.setImageResource(R.drawable.check_list);
                                        // Fotos exempt from the gray tint.
                                        if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                            // Verficar color de base
                                            if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                // Drawables to tint.
                                                background = imageViewSuperF.getBackground();
                                                drawable = imageViewSuperF.getDrawable();

                                                // Background, if present.
                                                if(background != null){
                                                    background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                                // Icon, if present.
                                                if(drawable != null){
                                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                            }
                                        }
                                        // First match only.
                                        break;
                                    }

                                }
                            }
                        }


                    }else if(formato.equalsIgnoreCase("MPDV")){
                        // Si tiene algun punto
                        if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("101")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("102") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("103")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("3") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){

                            // Con peso de 1
                            layoutParams.weight = 1;
                            // Publicar los cambios del LayoutParams
                            rowF[0].setLayoutParams(layoutParams);
                            // Inflar la vista del boton
                            View vistaF = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                            // Agregar View al Row
                            rowF[0].addView(vistaF);
                            // Obtiene el row y el id de la localizacion
                            TableRow rowsF = rowF[0].findViewById(R.id.row);
                            // MPDV extra tile: renamed to its position.
                            rowsF.setId(indice);
                            // Row for the tap handler.
                            rowB = rowF[0].findViewById(indice);
                            // Obtiener nombre del punto

                            TextView textViewF = rowF[0].findViewById(R.id.tituloBoton);
                            // Title id from the running counter.
                            textViewF.setId(cont5);
                            // Renamed title.
                            final TextView textViewSuperF = rowF[0].findViewById(cont5);

                            // Image found before renaming.
                            ImageView imageViewF = rowF[0].findViewById(R.id.imageBoton);
                            // Image id from the running counter.
                            imageViewF.setId(cont6);
                            // Final image reference.
                            final ImageView imageViewSuperF = rowF[0].findViewById(cont6);
                            // Lee el id del punto y si desea obtener esos datos
                            pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                            //contar cuantas lineas tiene Localizacion
                            if(pantallaPOJOS.size() > 0){
                                // Recorre por todos los autorizados
                                for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                    // Asgina el objeto pojo
                                    object = pantallaPOJOS.get(cont3);
                                    // Casting
                                    botonPojo = (BotonPDFPOJO) object;
                                    // Si esta ese item
                                    if(botonPojo.getIdsugar() == indice){
                                        // Si el punto tiene el mismo id que la lista de etiquetas
                                        textViewSuperF.setText(botonPojo.getNombre());

                                        // Shared icon.
                                        imageViewSuperF.setImageResource(R.drawable.check_list);
                                        // Fotos stays uncoloured.
                                        if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                            // Verficar color de base
                                            if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                // Drawables to tint.
                                                background = imageViewSuperF.getBackground();
                                                drawable = imageViewSuperF.getDrawable();

                                                // Background, if present.
                                                if(background != null){
                                                    background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                                // Icon, if present.
                                                if(drawable != null){
                                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                            }
                                        }
                                        // First match only.
                                        break;
                                    }

                                }
                            }
                        }


                    }else if(formato.equalsIgnoreCase("KSK")){
                        // Si tiene algun punto
                        if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("103")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("3") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")){

                            // Con peso de 1
                            layoutParams.weight = 1;
                            // Publicar los cambios del LayoutParams
                            rowF[0].setLayoutParams(layoutParams);
                            // Inflar la vista del boton
                            View vistaF = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                            // Agregar View al Row
                            rowF[0].addView(vistaF);
                            // Obtiene el row y el id de la localizacion
                            TableRow rowsF = rowF[0].findViewById(R.id.row);
                            // KSK extra tile: renamed to its position.
                            rowsF.setId(indice);
                            // Row for the tap handler.
                            rowB = rowF[0].findViewById(indice);
                            // Obtiener nombre del punto

                            TextView textViewF = rowF[0].findViewById(R.id.tituloBoton);
                            // Title id from the running counter.
                            textViewF.setId(cont5);
                            // Renamed title.
                            final TextView textViewSuperF = rowF[0].findViewById(cont5);

                            // Image found before renaming.
                            ImageView imageViewF = rowF[0].findViewById(R.id.imageBoton);
                            // Image id from the running counter.
                            imageViewF.setId(cont6);
                            // Final image reference.
                            final ImageView imageViewSuperF = rowF[0].findViewById(cont6);
                            // Lee el id del punto y si desea obtener esos datos
                            pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                            //contar cuantas lineas tiene Localizacion
                            if(pantallaPOJOS.size() > 0){
                                // Recorre por todos los autorizados
                                for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                    // Asgina el objeto pojo
                                    object = pantallaPOJOS.get(cont3);
                                    // Casting
                                    botonPojo = (BotonPDFPOJO) object;
                                    // Si esta ese item
                                    if(botonPojo.getIdsugar() == indice){
                                        // Si el punto tiene el mismo id que la lista de etiquetas
                                        textViewSuperF.setText(botonPojo.getNombre());

                                        // Shared icon.
                                        imageViewSuperF.setImageResource(R.drawable.check_list);
                                        // Fotos stays uncoloured.
                                        if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                            // Verficar color de base
                                            if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                // Drawables to tint.
                                                background = imageViewSuperF.getBackground();
                                                drawable = imageViewSuperF.getDrawable();

                                                // Background, if present.
                                                if(background != null){
                                                    background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                                // Icon, if present.
                                                if(drawable != null){
                                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                            }
                                        }
                                        // First match only.
                                        break;
                                    }

                                }
                            }
                        }


                    }else if(formato.equalsIgnoreCase("TDA")){
                        // Si tiene algun punto
                        if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("1") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("5")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("4") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("6")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("10")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("103") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("2")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("3") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("109")
                                || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("110") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("111")){
                            // TDA extra tile: logs each accepted idbtn, as the grid branch does.
                            Log.d("MensajeED", "Id " + botonPojoList.get(indice).getIdbtn());

                            // Con peso de 1
                            layoutParams.weight = 1;
                            // Publicar los cambios del LayoutParams
                            rowF[0].setLayoutParams(layoutParams);
                            // Inflar la vista del boton
                            View vistaF = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                            // Agregar View al Row
                            rowF[0].addView(vistaF);
                            // Obtiene el row y el id de la localizacion
                            TableRow rowsF = rowF[0].findViewById(R.id.row);
                            // Row renamed to the position.
                            rowsF.setId(indice);
                            // Row for the tap handler.
                            rowB = rowF[0].findViewById(indice);
                            // Obtiener nombre del punto

                            TextView textViewF = rowF[0].findViewById(R.id.tituloBoton);
                            // Title id from the running counter.
                            textViewF.setId(cont5);
                            // Renamed title.
                            final TextView textViewSuperF = rowF[0].findViewById(cont5);

                            // Image found before renaming.
                            ImageView imageViewF = rowF[0].findViewById(R.id.imageBoton);
                            // Image id from the running counter.
                            imageViewF.setId(cont6);
                            // Final image reference.
                            final ImageView imageViewSuperF = rowF[0].findViewById(cont6);
                            // Lee el id del punto y si desea obtener esos datos
                            pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                            //contar cuantas lineas tiene Localizacion
                            if(pantallaPOJOS.size() > 0){
                                // Recorre por todos los autorizados
                                for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                    // Asgina el objeto pojo
                                    object = pantallaPOJOS.get(cont3);
                                    // Casting
                                    botonPojo = (BotonPDFPOJO) object;
                                    // Si esta ese item
                                    if(botonPojo.getIdsugar() == indice){
                                        // Si el punto tiene el mismo id que la lista de etiquetas
                                        textViewSuperF.setText(botonPojo.getNombre());

                                        // Shared icon.
                                        imageViewSuperF.setImageResource(R.drawable.check_list);
                                        // Fotos stays uncoloured.
                                        if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                            // Verficar color de base
                                            if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                // Drawables to tint.
                                                background = imageViewSuperF.getBackground();
                                                drawable = imageViewSuperF.getDrawable();

                                                // Background, if present.
                                                if(background != null){
                                                    background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                                // Icon, if present.
                                                if(drawable != null){
                                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                            }
                                        }
                                        // First match only.
                                        break;
                                    }

                                }
                            }
                        }


                    }else{
                        // Si tiene algun punto
                        if(botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("7") || botonPojoList.get(indice).getIdbtn().equalsIgnoreCase("8")){
                            // Other formats skip idbtn 7 and 8 here too, so the search moves on.
                            rowB = null;
                        }else{
                            // Con peso de 1
                            layoutParams.weight = 1;
                            // Publicar los cambios del LayoutParams
                            rowF[0].setLayoutParams(layoutParams);
                            // Inflar la vista del boton
                            View vistaF = View.inflate(getApplicationContext(), R.layout.item_botones_check, null);
                            // Agregar View al Row
                            rowF[0].addView(vistaF);
                            // Obtiene el row y el id de la localizacion
                            TableRow rowsF = rowF[0].findViewById(R.id.row);
                            // Row renamed to the position.
                            rowsF.setId(indice);
                            // Row for the tap handler.
                            rowB = rowF[0].findViewById(indice);
                            // Obtiener nombre del punto

                            TextView textViewF = rowF[0].findViewById(R.id.tituloBoton);
                            // Title id from the running counter.
                            textViewF.setId(cont5);
                            // Renamed title.
                            final TextView textViewSuperF = rowF[0].findViewById(cont5);

                            // Image found before renaming.
                            ImageView imageViewF = rowF[0].findViewById(R.id.imageBoton);
                            // Image id from the running counter.
                            imageViewF.setId(cont6);
                            // Final image reference.
                            final ImageView imageViewSuperF = rowF[0].findViewById(cont6);
                            // Lee el id del punto y si desea obtener esos datos
                            pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(indice));

                            //contar cuantas lineas tiene Localizacion
                            if(pantallaPOJOS.size() > 0){
                                // Recorre por todos los autorizados
                                for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                    // Asgina el objeto pojo
                                    object = pantallaPOJOS.get(cont3);
                                    // Casting
                                    botonPojo = (BotonPDFPOJO) object;
                                    // Si esta ese item
                                    if(botonPojo.getIdsugar() == indice){
                                        // Si el punto tiene el mismo id que la lista de etiquetas
                                        textViewSuperF.setText(botonPojo.getNombre());

                                        // Shared icon.
                                        imageViewSuperF.setImageResource(R.drawable.check_list);
                                        // Fotos stays uncoloured.
                                        if(!botonPojo.getNombre().equalsIgnoreCase("Fotos")){
                                            // Verficar color de base
                                            if(visitas.getBoolean("statusBoton_" + idPunto, false)){
                                                // Drawables to tint.
                                                background = imageViewSuperF.getBackground();
                                                drawable = imageViewSuperF.getDrawable();

                                                // Background, if present.
                                                if(background != null){
                                                    background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                                // Icon, if present.
                                                if(drawable != null){
                                                    drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                                                }
                                            }
                                        }
                                        // First match only.
                                        break;
                                    }

                                }
                            }
                        }

                    }

                    // Stops at the first eligible record and saves its position for the handler.
                    if(rowB != null){
                        idBoton = indice;
                        // Leaves the while loop with indice still on the placed record.
                        break;
                    }
                    // El boton no aplica para el formato, se revisa el siguiente
                    indice++;

                }

                // With no eligible record before the end of the list, no handler is attached and
                // the extra row is added empty.
                if(rowB != null){
                    // Effectively final copy of the found position for the anonymous handler.
                    int finalIdBtn = idBoton;

                    // Dispatches the same way as the grid tiles, except for the idbtn 8 page
                    // choice below.
                    rowB.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logs the position and the visit flag on each tap.
                            Log.d("MensajeIdBoton", "Id " + finalIdBtn + " -- " + visitas.getBoolean("statusBoton_" + idPunto, false));
                            // Blocked for every position except 4 once statusBoton is true.
                            if(visitas.getBoolean("statusBoton_" + idPunto, false) && finalIdBtn != 4){
                                // Same refusal toast as the grid tiles.
                                Toast.makeText(getApplicationContext(), "No se puede dar otro registro para este usuario", Toast.LENGTH_SHORT).show();
                            }else{
                                // Re-reads the tapped position from the DAO at tap time.
                                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(finalIdBtn));
                                //contar cuantas lineas tiene Localizacion
                                if(pantallaPOJOS.size() > 0){
                                    // Recorre por todos los autorizados
                                    for(cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++){
                                        // Asgina el objeto pojo
                                        object = pantallaPOJOS.get(cont3);
                                        // Casting
                                        botonPojo = (BotonPDFPOJO) object;
                                        // Si esta ese item
                                        if(botonPojo.getIdsugar() == finalIdBtn){

                                            // A trailing comma still counts as one list, because
                                            // split drops trailing empty parts.
                                            String[] listas = botonPojo.getListas().split(",");
                                            // Enviar a su pantalla
                                            if(listas.length == 1){
                                                // idbtn must parse as an int, or the tap throws.
                                                if(Integer.parseInt(botonPojo.getIdbtn()) == 1){

                                                    // BBR downloads directly for idbtn 1.
                                                    if(formato.equalsIgnoreCase("BBR")){
                                                        // Single-use task for this download.
                                                        DownloadTask downloadTask = new DownloadTask();
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + ",50300,1");
                                                    }else{
                                                        // Stages the point id under idPtoBt for the list
                                                        // screen.
                                                        editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                        // Stages the tapped idbtn as text.
                                                        editorInfo.putString("idBtn",botonPojo.getIdbtn());

                                                        // ED gets COMP 695; the other non-BBR formats get
                                                        // 596.
                                                        if(formato.equalsIgnoreCase("ED")){
                                                            editorInfo.putString("COMP","695");
                                                        }else{
                                                            editorInfo.putString("COMP","596");
                                                        }

                                                        // Only this branch writes nomBtn.
                                                        editorInfo.putString("nomBtn",botonPojo.getNombre());
                                                        // Saves before the launch.
                                                        editorInfo.apply();
                                                        // ListasCheck reads its inputs from Info; no extras
                                                        // are passed.
                                                        intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                        startActivity(intent);
                                                        // Animation applies to the launch just made.
                                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                    }


                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 2){
                                                    // idbtn 2 always uses COMP 557.
                                                    editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                    editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                    editorInfo.putString("COMP","557");
                                                    // Saves before the launch.
                                                    editorInfo.apply();
                                                    // Opens the list screen.
                                                    intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 3){
                                                    // idbtn 3 opens the executives dialog.
                                                    ViewDialog alert = new ViewDialog();
                                                    // The empty string is passed as msg.
                                                    alert.showDialog(BotonesCheck.this, "");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 4){
                                                    // Old PDF removed before the idbtn 4 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }

                                                    // List code chosen by exact-case format.
                                                    if(formato.equals("ED")){
                                                        listaMostrar = "50250";
                                                    }else if(formato.equals("BBR")){
                                                        listaMostrar = "50302";
                                                    }else if(formato.equals("KSK")){
                                                        listaMostrar = "50322";
                                                    }else if(formato.equals("TDA")){
                                                        listaMostrar = "50270";
                                                    }else if(formato.equals("MPDV")){
                                                        listaMostrar = "467";
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();

                                                    // Page chosen by format, ignoring case; the fallback
                                                    // page gets idbtn.
                                                    if(formato.equalsIgnoreCase("ED")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("TDA")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("BBR")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("KSK")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else{
                                                        // Shared page with the list code and idbtn.
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + "," + listaMostrar + "," + botonPojo.getIdbtn());
                                                    }

                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 5){

                                                    // Old PDF removed before the idbtn 5 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }

                                                    // List code for idbtn 5.
                                                    if(formato.equals("ED")){
                                                        listaMostrar = "50342";
                                                    }else if(formato.equals("BBR")){
                                                        listaMostrar = "50304";
                                                    }else if(formato.equals("KSK")){
                                                        listaMostrar = "50320";
                                                    }else if(formato.equals("TDA")){
                                                        listaMostrar = "50268";
                                                    }else if(formato.equals("MPDV")){
                                                        listaMostrar = "3510";
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();

                                                    // Format-specific page, or the shared page with
                                                    // idbtn.
                                                    if(formato.equalsIgnoreCase("ED")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("TDA")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("BBR")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("KSK")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else{
                                                        // Shared page for other formats.
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + "," + listaMostrar + "," + botonPojo.getIdbtn());
                                                    }
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 6){

                                                    // Old PDF removed before the idbtn 6 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }

                                                    // List code for idbtn 6; BBR still ends up on the
                                                    // shared page below.
                                                    if(formato.equals("ED")){
                                                        listaMostrar = "50244";
                                                    }else if(formato.equals("BBR")){
                                                        listaMostrar = "427";
                                                    }else if(formato.equals("KSK")){
                                                        listaMostrar = "50324";
                                                    }else if(formato.equals("TDA")){
                                                        listaMostrar = "50272";
                                                    }else if(formato.equals("MPDV")){
                                                        listaMostrar = "3710";
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();

                                                    // Only ED, TDA and KSK have their own page here.
                                                    if(formato.equalsIgnoreCase("ED")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("TDA")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else if(formato.equalsIgnoreCase("KSK")){
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                    }else{
                                                        // Shared page, also used by BBR.
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + "," + listaMostrar + "," + botonPojo.getIdbtn());
                                                    }
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 7){

                                                    // Old PDF removed before the idbtn 7 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }
                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // Shared page with fixed code 450 and idbtn.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchkatt.aspx?596," + idPunto + ",450," + botonPojo.getIdbtn());

                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 10){
                                                    // TDA opens the list screen with COMP 695; other
                                                    // formats get the tipodePdf choice.
                                                    if(formato.equalsIgnoreCase("TDA")){
                                                        editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                        editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                        editorInfo.putString("COMP","695");
                                                        // Saves before the launch.
                                                        editorInfo.apply();
                                                        intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                    }else{
                                                        // The dialog's buttons each start a download.
                                                        tipodePdf();
                                                    }
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 8) {

                                                    // Old PDF removed before the idbtn 8 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();

                                                    // Unlike the grid handler, this one has no ED case
                                                    // for idbtn 8, so ED uses the page that takes only
                                                    // the point id.
                                                    if (formato.equalsIgnoreCase("TDA")) {
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50286,1");
                                                    } else if(formato.equalsIgnoreCase("KSK")) {
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_ksk.aspx?596," + idPunto + ",50326,1");
                                                    } else {
                                                        // Page with the point id as its only value.
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdftesoria.aspx?596," + idPunto);
                                                    }

                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 101) {
                                                    // Old PDF removed before the idbtn 101 download.
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }

                                                    // Empty unless one of the five formats matches
                                                    // exactly.
                                                    String opcion = "";

                                                    // Each format is paired with its page and list code.
                                                    if (formato.equals("ED")) {
                                                        listaMostrar = "50146";
                                                        opcion = "apdfchk_596_dealer.aspx?";
                                                    } else if (formato.equals("BBR")) {
                                                        listaMostrar = "50144";
                                                        opcion = "apdfchk_596_bbr.aspx?";
                                                    } else if (formato.equals("KSK")) {
                                                        listaMostrar = "50140";
                                                        opcion = "apdfchk_596_ksk.aspx?";
                                                    } else if (formato.equals("TDA")) {
                                                        listaMostrar = "50138";
                                                        opcion = "apdfchk_596_tda.aspx?";
                                                    } else if (formato.equals("MPDV")) {
                                                        listaMostrar = "50074";
                                                        opcion = "apdfchk_596_mpdv.aspx?";
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // Page name, point id, list code and a trailing 1.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/" + opcion + "596," + idPunto + "," + listaMostrar + ",1");

                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 104){
                                                    // Old PDF removed before the idbtn 104 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }
                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // Fixed TDA page with code 44.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",44,1");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 105){
                                                    // Old PDF removed before the idbtn 105 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // Fixed dealer page.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + ",50246,1");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 106) {
                                                    // Old PDF removed before the idbtn 106 download.
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // Fixed dealer page.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + ",50248,1");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 103){

                                                    // MPDV downloads; the other formats open ListasCheck
                                                    // with COMP 755.
                                                    if(formato.equalsIgnoreCase("MPDV")){
                                                        // Deletion only on the download path.
                                                        if (file.exists()) {
                                                            file.delete();
                                                        }

                                                        // New task for this download.
                                                        DownloadTask downloadTask = new DownloadTask();
                                                        // MPDV page with code 50074.
                                                        downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_mpdv.aspx?596," + idPunto + ",50074,1");
                                                    }else{
                                                        // Stages the list-screen keys.
                                                        editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                        editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                        // COMP value for idbtn 103.
                                                        editorInfo.putString("COMP","755");
                                                        // Saves before the launch.
                                                        editorInfo.apply();
                                                        // Opens the list screen.
                                                        intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                        startActivity(intent);
                                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                    }



                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 107){
                                                    // Old PDF removed before the idbtn 107 download.
                                                    if(file.exists()){
                                                        file.delete();
                                                    }

                                                    // ED gets 50350; all others get 50254.
                                                    if(formato.equals("ED")){
                                                        listaMostrar = "50350";
                                                    }else{
                                                        listaMostrar = "50254";
                                                    }

                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // Dealer page with the chosen code.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + "," + listaMostrar + ",1");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 108){
                                                    // idbtn 108 opens ListasCheck with COMP 695.
                                                    editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                    editorInfo.putString("idBtn",botonPojo.getIdbtn());

                                                    editorInfo.putString("COMP","695");
                                                    // Saves before the launch.
                                                    editorInfo.apply();
                                                    // Opens the list screen.
                                                    intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 109) {
                                                    // Old PDF removed before the idbtn 109 download.
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // TDA page with code 50288.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50288,1");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 110) {
                                                    // Old PDF removed before the idbtn 110 download.
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // TDA page with code 50290.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50290,1");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 111) {
                                                    // Old PDF removed before the idbtn 111 download.
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // TDA page with code 50292.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_tda.aspx?596," + idPunto + ",50292,1");
                                                }else if(Integer.parseInt(botonPojo.getIdbtn()) == 112) {
                                                    // Old PDF removed before the idbtn 112 download.
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                    // New task for this download.
                                                    DownloadTask downloadTask = new DownloadTask();
                                                    // Dealer page with code 50352.
                                                    downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_dealer.aspx?596," + idPunto + ",50352,1");
                                                }else{
                                                    // Fallback for other ids. COMP is set only for 9 and
                                                    // non-BBR 102; other ids leave it as stored.
                                                    editorInfo.putString("idPtoBt",infoPto.getString("idPto", ""));
                                                    editorInfo.putString("idBtn",botonPojo.getIdbtn());
                                                    // idbtn 9 uses COMP 695.
                                                    if(botonPojo.getIdbtn().equalsIgnoreCase("9")){
                                                        editorInfo.putString("COMP","695");
                                                    }else if(botonPojo.getIdbtn().equalsIgnoreCase("102")){
                                                        // BBR downloads for idbtn 102 instead of opening the
                                                        // list screen.
                                                        if(formato.equalsIgnoreCase("BBR")){
                                                            if(file.exists()){
                                                                file.delete();
                                                            }
                                                            // New task for this download.
                                                            DownloadTask downloadTask = new DownloadTask();
                                                            downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfchk_596_bbr.aspx?596," + idPunto + ",50209,1");
                                                            // Returns before apply, leaving idPtoBt and idBtn
                                                            // staged for the next apply.
                                                            return;
                                                        }else{
                                                            // Non-BBR formats send COMP INS for idbtn 102.
                                                            editorInfo.putString("COMP","INS");
                                                        }
                                                    }

                                                    // Saves the staged values before the launch.
                                                    editorInfo.apply();
                                                    // Opens the list screen.
                                                    intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                }
                                            }else{
                                                // Multi-list records go straight to ListasCheck with
                                                // whatever Info already holds.
                                                intent = new Intent(BotonesCheck.this, ListasCheck.class);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                            }

                                            // First matching record only.
                                            break;
                                        }
                                    }

                                }
                            }
                        }
                    });
                }

                // Moves past the placed record; the counters move once for this single pass.
                indice++;
                cont5 += 1;
                cont6 += 1;
            }

            // Inserting at index longitudFila puts the extra row right after the grid rows, which
            // took indices 0 to longitudFila - 1.
            tableLayout.addView(rowF[0], longitudFila);
        }
    }

    /**
     * Asks the runtime for a collection. Runtime.gc is only a request that the virtual machine may
     * ignore.
     */
    public void pasarGarbageCollector(){
        garbage =  Runtime.getRuntime();

        garbage.gc();
    }



    /**
     * Handles the toolbar's up arrow; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Manejar otros eventos
        switch (item.getItemId()) {
            // The up arrow closes this screen with the same right-in/right-out animation as the
            // back key.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                // Returning true marks the item as handled.
                return true;
            default:
                // Unhandled items go to the superclass.
                return super.onOptionsItemSelected(item);
        }

    }

    /**
     * Handles the back and menu hardware keys here; other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen with the right-in/right-out animation instead of the default
        // transition.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finish();//Salir
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            // Consumes the key so the default back handling does not run as well.
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Consuming the menu key keeps any options menu from opening.
            return true; //para evitar que muestre el menú
        }
        // All other keys keep their default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Updates the visit state when request 0 returns RESULT_OK. Two such results complete a visit:
     * the first moves statusPuntos to medio, and the next one, with medio stored, moves it to
     * completo.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Entrar si resuldo es 0
        if(requestCode == 0){
            // Resultado bueno
            if(resultCode == RESULT_OK) {
                // Reads idBotonR from the result data to choose the branch.
                Log.d("MensajeIdBoton", "Id " + data.getStringExtra("idBotonR"));
                // Result id 4 only updates the stored state and leaves the tiles as they are.
                if(data.getStringExtra("idBotonR").equalsIgnoreCase("4")){
                    // From medio the point becomes completo and statusBoton turns true; from any
                    // other state it becomes medio with statusBoton false.
                    if(visitas.getString("statusPuntos_" + idPunto, "").equalsIgnoreCase("medio")){
                        editVisitas.putString("statusPuntos_" + idPunto, "completo");
                        editVisitas.putBoolean("statusBoton_" + idPunto,true);
                        // apply updates the in-memory store at once, so the next tap's gate sees
                        // the new flag.
                        editVisitas.apply();
                    }else{
                        // First result for id 4: medio with the gate still open.
                        editVisitas.putString("statusPuntos_" + idPunto, "medio");
                        editVisitas.putBoolean("statusBoton_" + idPunto,false);
                        editVisitas.apply();
                    }

                }else{
                    // Image ids are 1000 + list position for grid tiles, so these lookups grey the
                    // images at positions 0, 1, 2, 3 and 5. A position whose tile the format
                    // filtered out has no image and is skipped.
                    ImageView imageView = tableLayout.findViewById(1000);
                    // Same gray tint used during layout.
                    background = imageView == null ? null : imageView.getBackground();
                    drawable = imageView == null ? null : imageView.getDrawable();

                    // Background, if present.
                    if(background != null){
                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }
                    // Icon, if present.
                    if(drawable != null){
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }


                    // Position 1.
                    ImageView imageViewA = tableLayout.findViewById(1001);
                    background = imageViewA == null ? null : imageViewA.getBackground();
                    drawable = imageViewA == null ? null : imageViewA.getDrawable();

                    // Background, if present.
                    if(background != null){
                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }
                    // Icon, if present.
                    if(drawable != null){
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }

                    // Position 2.
                    ImageView imageViewB = tableLayout.findViewById(1002);
                    background = imageViewB == null ? null : imageViewB.getBackground();
                    drawable = imageViewB == null ? null : imageViewB.getDrawable();

                    // Background, if present.
                    if(background != null){
                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }
                    // Icon, if present.
                    if(drawable != null){
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }

                    // Position 3.
                    ImageView imageViewC = tableLayout.findViewById(1003);
                    background = imageViewC == null ? null : imageViewC.getBackground();
                    drawable = imageViewC == null ? null : imageViewC.getDrawable();

                    // Background, if present.
                    if(background != null){
                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }
                    // Icon, if present.
                    if(drawable != null){
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }

                    // Position 5; position 4 is not greyed here.
                    ImageView imageViewD = tableLayout.findViewById(1005);
                    background = imageViewD == null ? null : imageViewD.getBackground();
                    drawable = imageViewD == null ? null : imageViewD.getDrawable();

                    // Background, if present.
                    if(background != null){
                        background.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }
                    // Icon, if present.
                    if(drawable != null){
                        drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }


                    // Si completo ya
                    if(visitas.getString("statusPuntos_" + idPunto, "").equalsIgnoreCase("medio")){
                        // Second result: the point becomes completo.
                        editVisitas.putString("statusPuntos_" + idPunto, "completo");
                        // Sets statusBoton true, which the tap gate checks.
                        editVisitas.putBoolean("statusBoton_" + idPunto,true);
                        editVisitas.apply();
                    }else{
                        editVisitas.putString("statusPuntos_" + idPunto, "medio");
                        // Any result other than 4 sets statusBoton true, even on the first step,
                        // so from here on only position 4 responds to taps.
                        editVisitas.putBoolean("statusBoton_" + idPunto,true);
                        editVisitas.apply();
                    }


                }

            }else{
                // Logs a result code other than RESULT_OK.
                Log.d("MensajeBotonRetorno", "Es maloz");
            }

        }



    }




    /**
     * Fetches one URL as a PDF through Conexion on a background thread while a modal progress
     * dialog covers the screen, then opens PdfActivity when the fetch reports success.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        /**
         * One dialog per task instance; it is created before the work starts and dismissed
         * afterwards.
         */
        private ProgressDialog dialog;
        /**
         * Runs on the UI thread before doInBackground.
         */
        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Tied to the activity, so it shows over this screen.
            dialog = new ProgressDialog(BotonesCheck.this);
            dialog.setTitle("Conectando espere porfavor");
            // Not cancelable, so the user waits until the task ends.
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            // Shown before the background work starts.
            dialog.show();
        }

        /**
         * Runs on the UI thread with the string doInBackground returned.
         */
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog is closed before choosing the outcome, so it goes away on both paths.
            dialog.dismiss();
            // Only the exact string DESCARGA_EXITOSA counts as success; any other value shows the
            // retry toast.
            if(s.equals("DESCARGA_EXITOSA")){
                // Opens the viewer with the same name as the file field, check_!.pdf.
                Intent intent = new Intent(BotonesCheck.this, PdfActivity.class);
                intent.putExtra("docname", "check_!.pdf");
                // An empty folio is passed along with the document name.
                intent.putExtra("folio", "");
                startActivity(intent);
            }else{
                // A long toast asks the user to try again.
                Toast.makeText(BotonesCheck.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }

        }

        /**
         * Descarga un fichero de una URL en segundo plano.
         */
        @Override
        protected String doInBackground(String... params) {
            // Created on the first download and kept in the field, so later tasks reuse the same
            // connection object.
            if(conexion == null){
                conexion = new Conexion(BotonesCheck.this);

            }
            // params[0] is the single URL given to execute; any extra arguments are ignored.
            return conexion.descargarPDFListas(params[0]);
        }
    }

    /**
     * Shows a dialog with two PDF options. Both buttons delete the old check_!.pdf and start a
     * download; they differ only in the page they request.
     */
    public void tipodePdf(){

        final Dialog dialogoSalida = new Dialog(this);
        // Must come before setContentView for the title bar to be removed.
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout has to provide aceptarSalir and cancelarSalida, the two buttons found below.
        dialogoSalida.setContentView(R.layout.dialogo_tipo_formato);

        // Mandar a llamar el boton aceptar
        Button btnAceptBien = dialogoSalida.findViewById(R.id.aceptarSalir);
        // Accept closes the dialog, then downloads the results page for this point.
        btnAceptBien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the progress dialog is the only one on screen.
                dialogoSalida.dismiss();
                if(file.exists()){
                    // Frees the file name before the new download.
                    file.delete();
                }
                // New task for this download.
                DownloadTask downloadTask = new DownloadTask();
                // Sends the point id after the fixed prefix.
                downloadTask.execute("https://www.pdf-retail.example/cpr_2016/apdfresultado.aspx?596," + idPunto);


            }
        });

        // Mandar a llamar el boton cancelar
        Button btnCancel = dialogoSalida.findViewById(R.id.cancelarSalida);
        // Cancel still downloads, from a different page.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(file.exists()){
                    // Frees the file name before the new download.
                    file.delete();
                }

                // New task for this download.
                DownloadTask downloadTask = new DownloadTask();
                // This page takes the point id as its only query value.
                downloadTask.execute("https://www.pdf-retail.example/cpr_2016/aATTCarreraPDF.aspx?" + idPunto);

                // Dismissed after the download starts; the progress dialog is already showing.
                dialogoSalida.dismiss();
            }
        });

        // The dialog opens here and closes through one of its buttons.
        dialogoSalida.show();

    }



    /**
     * Inner class, so it reads ejecutivos and writes editorInfo and intent on the enclosing
     * activity.
     */
    public class ViewDialog {
        /**
         * Builds the executives list dialog from ejecutivos, or shows a toast when there is
         * nothing to list.
         */
        void showDialog(Activity activity, String msg){
            // An empty string, the Info default, leads to the Sin ejecutivos toast.
            if(ejecutivos.length() > 0){
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so only the OK button closes it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialogo_ejecutivos);
            // List view from dialogo_ejecutivos that shows one row per entry.
            ListView lvwEjecutivos = dialog.findViewById(R.id.lvwEjecutivos);

            // Final so the item click handler can read the tapped entry.
            final ArrayList<DetallesPOJO> arlEjecutivos = new ArrayList<>();

            // Entries are separated by ~.
            String[] eje = ejecutivos.split("~");
            // tipo alternates R and N from entry to entry, starting with R.
            String tipo = "R";

            // For three entries the tipo values are R, N, R.
            for(String elementos : eje){
                if(tipo.equals("R")){
                    // The first two comma-separated parts go to the constructor. An entry with no
                    // comma has no index 1 and throws ArrayIndexOutOfBoundsException.
                    arlEjecutivos.add(new DetallesPOJO("", elementos.split(",")[0], elementos.split(",")[1], tipo));
                    // Switches so the next entry gets N.
                    tipo = "N";
                }else{
                    // Same fields with the current tipo.
                    arlEjecutivos.add(new DetallesPOJO("", elementos.split(",")[0], elementos.split(",")[1], tipo));
                    // Switches back so the next entry gets R.
                    tipo = "R";
                }
            }

            // The adapter is built from the base context with the parsed list.
            EjecutivoAdapter ejecutivoAdapter = new EjecutivoAdapter(getBaseContext(), arlEjecutivos);
            // Attaches the parsed entries to the list.
            lvwEjecutivos.setAdapter(ejecutivoAdapter);

            // Tapping an entry writes COMP 327 and puts that entry's getNombre value in idPtoBt,
            // replacing the point id stored there, then opens ListasCheck.
            lvwEjecutivos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> padre, View vista, int posicion, long id) {
                    editorInfo.putString("COMP","327");
                    // posicion is the adapter index, which equals the index in arlEjecutivos.
                    editorInfo.putString("idPtoBt",arlEjecutivos.get(posicion).getNombre());
                    // Saves before the launch so ListasCheck reads the new values.
                    editorInfo.apply();
                    // Same launch and animation as the tile routes.
                    intent = new Intent(BotonesCheck.this, ListasCheck.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });

            // The only control that closes this dialog.
            Button dialogButton = dialog.findViewById(R.id.btnAceptBien);
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog.
                    dialog.dismiss();
                }
            });

            // The dialog appears only after its list and buttons are set up.
            dialog.show();
        }else{
                // Shown instead of the dialog when ejecutivos is empty.
                Toast.makeText(getApplicationContext(), "Sin ejecutivos", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs on every return to this screen, including coming back from ListasCheck or PdfActivity.
     * If the stored fecha differs from today's date, the activity closes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Obtenign la fecha del celular
        // si la fecha no es la guardada se cierra la pantalla
        if(!getFecha().equalsIgnoreCase(preferences.getString("fecha", ""))){
            // Also closes when fecha was never stored, since today's date never equals the empty
            // default.
            finish();
        }
    }
    // Obtnere la fecha del celular
    private String getFecha()
    {
        // Pattern dd/MM/yyyy in the default locale and time zone. The stored fecha must use the
        // same pattern for the comparison to match.
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The current time, set on each call.
        date = new Date();
        // Formats today's date; the empty suffix only turns the result into a new string.
        return dateFormat.format(date) + "";
    }

    /**
     * Called by the screenshot delegate when it sees a capture. It shows a non-cancelable bottom
     * sheet unless the last one is still visible.
     */
    @Override
    public void onScreenCaptured(@NonNull String s) {
        // A visible sheet is left alone, so repeated captures do not stack sheets.
        if(bottomSheetScreenShot != null){
            if(!bottomSheetScreenShot.isVisible()){
                // A new instance replaces the old, hidden one.
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                // Non-cancelable, so back and outside taps do not close it.
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(), "");
            }
        }else{
            // First capture on this screen: nothing has been shown yet.
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            // Same non-cancelable setup as above.
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(), "");
        }
    }

    /**
     * Nothing happens when a capture is seen without the needed permission.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    /**
     * Starts screenshot detection each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        // Calls the superclass first, as Android requires.
        super.onStart();
        // Manejar eventos de screenshot
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    /**
     * Stops detection when the screen is no longer visible, pairing with onStart so callbacks
     * arrive only while it is on screen.
     */
    @Override
    protected void onStop() {
        // Calls the superclass before stopping detection.
        super.onStop();
        // Dejar eventos que se ejecuten en el fondo
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
