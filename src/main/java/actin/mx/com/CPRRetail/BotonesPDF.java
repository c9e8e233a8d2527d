package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.bean.BotonesBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.BotonesPdfDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.PdfSinLeerDAO;
import actin.mx.com.CPRRetail.pojo.BotonesPdfPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.PdfSinLeerPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BotonesPDF extends AppCompatActivity implements AdapterView.OnItemClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPdf;
    private TableLayout tableLayout;
    private int cont, cont2,cont3,cont4;
    private Intent intent;
    private Conexion con;
    private List<PdfSinLeerPOJO> pdfSinLeerPOJOList;
    private SharedPreferences datosAlma;
    private PdfSinLeerPOJO pdfSinLeerPOJO;
    private static final String MySaved = "Almacenado";
    private SharedPreferences infoPto;
    private SharedPreferences.Editor editorInfo;
    private String nombreLugar, idPunto, etiquetas, etiquetasDesc;
    private int idSugar;
    private SharedPreferences preferences, buttons;
    private SharedPreferences.Editor buttonsEdit;
    private BottomSheetScreenShot bottomSheetScreenShot;
    private static final String MyPREFERENCES = "MyPrefs";
    private static final String INFOPTO = "InfoPDF";
    private static final String MyBUTTONS = "MyButtons";
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private DateFormat dateFormat;
    private Date date;
    private Runtime garbage;
    private BotonesPdfDAO botonPantallaDAO;
    private List<BotonesPdfPOJO> pantallaPOJOS;
    private BotonesPdfPOJO botonPojo;
    private Object object;
    private ArrayList<BotonesBean> arrayList  = new ArrayList<>();
    private int visitados = 0;
    private TextView notification;
    private List<ListaIndicadoresPOJO> indicadoresPOJOList;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private String posicionDire = "", posicionCo = "";
    private int currentapiVersion = Build.VERSION.SDK_INT;
    private final int PERMISO_ALMACENAMIENTO2= 2;

    private PdfSinLeerDAO pdfSinLeerDAO;
    public BotonesPDF() {
        this.botonPantallaDAO = new BotonesPdfDAO();
        this.pdfSinLeerDAO = new PdfSinLeerDAO();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_botones_pdf);
        sharedPdf = getSharedPreferences("pdf",MODE_PRIVATE);
        editor = sharedPdf.edit();
        datosAlma = getSharedPreferences(MySaved, Context.MODE_PRIVATE);
        preferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        buttons = getSharedPreferences(MyBUTTONS, Context.MODE_PRIVATE);
        buttonsEdit = buttons.edit();
        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);
        editorInfo = infoPto.edit();
        tableLayout = findViewById(R.id.tabla);
        Toolbar myToolbar = findViewById(R.id.tool_botones);
        setSupportActionBar(myToolbar);
        myToolbar.setTitleTextColor(getResources().getColor(R.color.blanco));
        if (getSupportActionBar() != null){

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);

        }
        myToolbar.setNavigationIcon(R.drawable.back_norm);

        // recuper informacion de la sharedperencias
        nombreLugar = infoPto.getString("tituloPunto","");
        idPunto = infoPto.getString("idPto","");
        posicionDire = infoPto.getString("posicionDire","");
        posicionCo = infoPto.getString("posicionCo","");
        etiquetas = infoPto.getString("etiquetas","");
        etiquetasDesc = infoPto.getString("etiquetasDesc","");
        idSugar =  infoPto.getInt("idSugar",0);

        setTitle("Comunicados");

        llenadoBotones();

    }

    private void llenadoBotones() {

        //cantidad de Columnas
        int numeroCol = 0;
        //creando Filas
        TableRow[] tr;
        int restante2 = 0;
        int resultado = 0;
        int id = 0;
        int idTitulo = 500, idImagen = 1000, idNotifica = 1500;

        tableLayout.setStretchAllColumns(true); //Estira todas las columnas con el espacio libre

        // Calcula el numero de columnas segun la cantidad de botones
        if ((botonPantallaDAO.count() % 2) == 0) {
            Log.d("MensajeDivision", "Esta en cero");
            numeroCol = 2;
        } else if ((botonPantallaDAO.count() % 3) == 0) {
            Log.d("MensajeDivision", "Esta en cero 3");
            numeroCol = 3;
        } else if ((botonPantallaDAO.count() % 4) == 0) {
            Log.d("MensajeDivision", "Esta en cero 4");
            numeroCol = 4;
        }

        if (botonPantallaDAO.count() != 1 && numeroCol == 0){
            if (((botonPantallaDAO.count() - 1) % 2) == 0) {
                Log.d("MensajeDivision2", "Esta en cero");
                numeroCol = 2;
                restante2 = 1;
            } else if (((botonPantallaDAO.count() - 1) % 3) == 0) {
                Log.d("MensajeDivision2", "Esta en cero 3");
                numeroCol = 3;
                restante2 = 1;
            } else if (((botonPantallaDAO.count() - 1) % 4) == 0) {
                Log.d("MensajeDivision2", "Esta en cero 4");
                numeroCol = 4;
                restante2 = 1;
            }
        }

        if (botonPantallaDAO.count() == 1) {
            numeroCol = 1;
        }

        resultado = botonPantallaDAO.count().intValue() / numeroCol;

        Log.d("MensajeDivision","Resultado division "+resultado);

        if (botonPantallaDAO.count() > 0 && botonPantallaDAO.count() < 4) {
            if (numeroCol == 2) {
                resultado = 2;
                numeroCol = 1;
            } else if (numeroCol == 3) {
                resultado = 3;
                numeroCol = 1;
            }
        }

        for(cont = 0; cont < resultado; cont++){
            //creando Filas
            tr = new TableRow[numeroCol];

            for(cont4 = 0; cont4 < numeroCol; cont4++) {
                if (tr == null)
                    continue;

                tr[cont4] = new TableRow(getApplicationContext());
                tr[cont4].setGravity(Gravity.CENTER);

                for (cont2 = 0; cont2 < tr.length; cont2++) {
                    TableLayout.LayoutParams th = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    th.weight = 1f;

                    tr[cont4].setLayoutParams(th);

                    // Insertar el item a la Fila 1
                    tr[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                    tr[cont4].findViewById(R.id.row).setId(id);
                    final TableRow tableRow = tr[cont4].findViewById(id);
                    final TextView tvContador = tr[cont4].findViewById(R.id.notificaComu);
                    tvContador.setId(idNotifica);
                    tr[cont4].findViewById(R.id.tituloBoton).setId(idTitulo);
                    final TextView txtTitulo = tr[cont4].findViewById(idTitulo);
                    tr[cont4].findViewById(R.id.imageBoton).setId(idImagen);
                    final ImageView imageView = tr[cont4].findViewById(idImagen);

                    final int finalId = id;
                    final int finalIdContador = idNotifica;

                    int contador = 0;
                    pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(id));
                    if (pantallaPOJOS.size() > 0) {
                        for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                            object = pantallaPOJOS.get(cont3);
                            botonPojo = (BotonesPdfPOJO) object;
                            if (botonPojo.getIdsugar() == finalId) {
                                txtTitulo.setText(botonPojo.getNombre());
                                String path = getFilesDir() + "/"+botonPojo.getIcono();
                                imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                                String[] folios = botonPojo.getListas().split(",");
                                for (String folio : folios) {
                                    pdfSinLeerPOJOList = pdfSinLeerDAO.obtieneFolios(folio);
                                    if (pdfSinLeerPOJOList.size() > 0) {
                                        contador++;
                                    }
                                }
                            }
                        }
                    }

                    if (contador > 0){
                        tvContador.setVisibility(View.VISIBLE);
                        tvContador.setText(String.valueOf(contador));
                    }else{
                        tvContador.setVisibility(View.GONE);
                    }

                    tableRow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(finalId));
                            if (pantallaPOJOS.size() > 0) {
                                for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                                    object = pantallaPOJOS.get(cont3);
                                    botonPojo = (BotonesPdfPOJO) object;
                                    if (botonPojo.getIdsugar() == finalId) {
                                        intent = new Intent(BotonesPDF.this, Comunicados.class);
                                        intent.putExtra("titulo", botonPojo.getNombre());
                                        editorInfo.putString("listas",botonPojo.getListas());
                                        editorInfo.putString("idBoton",botonPojo.getIdbtn());
                                        editorInfo.putInt("idNotificacion",finalIdContador);
                                        editorInfo.apply();
                                        startActivityForResult(intent, 0);
                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        break;
                                    }
                                }
                            }


                        }
                    });
                    id++;
                    idTitulo++;
                    idImagen++;
                    idNotifica++;

                }

                tableLayout.addView(tr[cont4], cont);
                tr = null;

            }

        }

        // aqui se parte el row para poner los restantes de los botones
        if(restante2 == 1){

            //creando Filas
            tr = new TableRow[1];
            tr[0] = new TableRow(getApplicationContext());

            tr[0].setGravity(Gravity.CENTER);

            for (cont2 = 0; cont2 < 1; cont2++) {
                TableLayout.LayoutParams th = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                th.weight = 1f;

                tr[0].setLayoutParams(th);

                // Insertar el item a la Fila 1
                tr[0].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                tr[0].findViewById(R.id.row).setId(id);
                final TableRow tableRow = tr[0].findViewById(id);
                final TextView tvContador = tr[0].findViewById(R.id.notificaComu);
                tvContador.setId(idNotifica);
                tr[0].findViewById(R.id.tituloBoton).setId(idTitulo);
                final TextView txtTitulo = tr[0].findViewById(idTitulo);
                tr[0].findViewById(R.id.imageBoton).setId(idImagen);
                final ImageView imageView = tr[0].findViewById(idImagen);

                final int finalId = id;
                final int finalIdContador = idNotifica;
                int contador = 0;
                pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(id));
                if (pantallaPOJOS.size() > 0) {
                    for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                        object = pantallaPOJOS.get(cont3);
                        botonPojo = (BotonesPdfPOJO) object;
                        if (botonPojo.getIdsugar() == finalId) {
                            txtTitulo.setText(botonPojo.getNombre());
                            String path = getFilesDir() + "/"+botonPojo.getIcono();
                            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
                            String[] folios = botonPojo.getListas().split(",");
                            for (String folio : folios) {
                                pdfSinLeerPOJOList = pdfSinLeerDAO.obtieneFolios(folio);
                                if (pdfSinLeerPOJOList.size() > 0) {
                                        contador++;
                                }
                            }
                        }
                    }
                }

                if (contador > 0){
                    tvContador.setVisibility(View.VISIBLE);
                    tvContador.setText(String.valueOf(contador));
                }else{
                    tvContador.setVisibility(View.GONE);
                }
                tableRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pantallaPOJOS = botonPantallaDAO.obtienePunto(String.valueOf(finalId));
                        if (pantallaPOJOS.size() > 0) {
                            for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                                object = pantallaPOJOS.get(cont3);
                                botonPojo = (BotonesPdfPOJO) object;
                                if (botonPojo.getIdsugar() == finalId) {
                                    intent = new Intent(BotonesPDF.this, Comunicados.class);
                                    intent.putExtra("titulo", botonPojo.getNombre());
                                    editorInfo.putString("listas",botonPojo.getListas());
                                    editorInfo.putString("idBoton",botonPojo.getIdbtn());
                                    editorInfo.putInt("idNotificacion",finalIdContador);
                                    editorInfo.apply();
                                    startActivityForResult(intent, 0);
                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    break;
                                }
                            }
                        }


                    }
                });
                id++;
                idTitulo++;
                idImagen++;

            }

            tableLayout.addView(tr[0], resultado);

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISO_ALMACENAMIENTO2:
                if (grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_DENIED){
                    Toast.makeText(this, "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                }else{
                    Intent intent = new Intent(BotonesPDF.this, Comunicados.class);
                    intent.putExtra("titulo", "Comunicados");
                    startActivity(intent);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
        }
    }

    public void pasarGarbageCollector() {
        garbage = Runtime.getRuntime();
        garbage.gc();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!arrayList.get(position).getBanderaBoton().equalsIgnoreCase("N")){
            if (arrayList.get(position).getListas().isEmpty()){
                Toast.makeText(getApplicationContext(), "No hay Listas configuradas", Toast.LENGTH_SHORT).show();
            }else if(arrayList.get(position).getListas().contains(",")){
                    intent = new Intent(BotonesPDF.this, ListListaIndicadores.class);
                    intent.putExtra("idPto", arrayList.get(position).getBanderaBoton());
                    intent.putExtra("etiquetas", ".LISTAS");
                    intent.putExtra("etiquetasDesc", arrayList.get(position).getListas());
                    intent.putExtra("descripcion", "");
                    intent.putExtra("posicionDire", "");
                    intent.putExtra("posicionCo", "");
                    intent.putExtra("multilinea", false);
                    intent.putExtra("idBoton", arrayList.get(position).getIdBoton());
                    intent.putExtra("campanasCondi", false);


            }else{
                indicadoresPOJOList = listaIndicadoresDAO.obtieneId(arrayList.get(position).getListas());
                if (indicadoresPOJOList.size() > 0) {
                    for (cont = 0; cont < indicadoresPOJOList.size(); cont++) {
                        if (Integer.parseInt(indicadoresPOJOList.get(cont).getIdlistaindicadores()) == Integer.parseInt(arrayList.get(position).getListas())){
                            Log.d("MensajeIndicadores","Tipo "+indicadoresPOJOList.get(cont).getIndiopciones());
                            intent = new Intent(BotonesPDF.this, IndicadoresOpcionesDinamico.class);
                            intent.putExtra("idPto", arrayList.get(position).getBanderaBoton());
                            intent.putExtra("opciones", indicadoresPOJOList.get(cont).getIndiopciones());
                            intent.putExtra("tipo", indicadoresPOJOList.get(cont).getInditipo());
                            intent.putExtra("descripcion", indicadoresPOJOList.get(cont).getIndidesc());
                            intent.putExtra("idOpciones", indicadoresPOJOList.get(cont).getIndiid());
                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(cont).getIdlistaindicadores()));
                            intent.putExtra("ciclo", indicadoresPOJOList.get(cont).getIndiciclo());
                            intent.putExtra("obligatorio", indicadoresPOJOList.get(cont).getIndiobligarorio());
                            intent.putExtra("idBoton", String.valueOf(arrayList.get(position).getIdBoton()));
                            intent.putExtra("directo", true);
                            intent.putExtra("campanasCondi", false);
                            cont = indicadoresPOJOList.size();
                            break;
                        }
                    }
                }
            }
            startActivity(intent);
        }else{
            intent = new Intent(BotonesPDF.this, Comunicados.class);
            intent.putExtra("idListasB",arrayList.get(position).getListas());
            intent.putExtra("idBoton", arrayList.get(position).getIdBoton());
            intent.putExtra("titulo", "Comunicados");
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){

            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
            default:return super.onOptionsItemSelected(item);
        }


    }



    // inicia mostrar el pdf
    public void iniciarPdf(String nombre, String docId){

        Intent intent = new Intent(this, PdfActivity.class);
        intent.putExtra("docname",nombre);
        intent.putExtra("folio",docId);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.right_in, R.anim.right_out);

    }

    @Override
    protected void onResume() {
        super.onResume();

        String fecha = preferences.getString("fecha", "");
        String fecha2 = getFecha();

        if (!fecha2.equalsIgnoreCase(fecha)) {
            finish();
        }

    }

    private String getFecha(){
        dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        date = new Date();
        return dateFormat.format(date)+"";
    }

    private class DownloadJson extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String tipo;
        private String ptn;
        private String[] datosSep;

        // Constructor
        public DownloadJson(Context context,String tipo, String ptn) {
            this.context = context;
            this.tipo = tipo;
            this.ptn = ptn;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();


                if (!tipo.equals("Comunicados") && !tipo.equals("Incentivos")) {
                    datosSep = result.split(",");
                    Log.d("MensajePDF", "resultado "+result);
                    if (!result.equals("FALLO_CONEXION")) {
                        if (!sharedPdf.getString(tipo, "").equals(datosSep[0])) {
                            new DownloadTask(getApplicationContext(), datosSep[0],datosSep[1]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[0]);
                            editor.putString(tipo, datosSep[0]);
                            editor.apply();
                        } else {
                            File archivo = new File(getFilesDir() + "/", datosSep[0]);
                            if (!archivo.exists()) {
                                editor.putString(tipo, result);
                                editor.apply();
                                new DownloadTask(getApplicationContext(), datosSep[0], datosSep[1]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[0]);
                            } else {
                                Log.d("MensajePDF", "Guardadopdf guardado con el mismo nombre");
                                if (datosSep[0].equals("")){
                                    Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                }else{
                                    iniciarPdf(datosSep[0],datosSep[1]);
                                }
                            }
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Log.d("MensajePDF", "resultado "+result);
                    datosSep = result.split(",");
                    if (!result.equals("FALLO_CONEXION")) {
                        if(datosSep[1].equals("1")){
                            if (!sharedPdf.getString(tipo, "").equals(datosSep[2])) {
                                new DownloadTask(BotonesPDF.this, datosSep[2],datosSep[3]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[2]);
                                editor.putString(tipo, datosSep[2]);
                                editor.apply();
                            } else {
                                File archivo = new File(getFilesDir() + "/", datosSep[2]);
                                if (!archivo.exists()) {
                                    editor.putString(tipo, result);
                                    editor.apply();
                                    new DownloadTask(BotonesPDF.this,datosSep[2],datosSep[3]).execute("https://www.multimedia-host.example/cpr/files/multimedia/" + preferences.getString("CIA", "") + "/" + datosSep[2]);
                                } else {
                                    Log.d("MensajePDF", "Guardadopdf guardado con el mismo nombre");
                                    if (datosSep[2].equals("")){
                                        Toast.makeText(BotonesPDF.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                    }else{
                                        iniciarPdf(datosSep[2],datosSep[3]);
                                    }
                                }
                            }
                        }else{
                            Intent intent = new Intent(BotonesPDF.this, Comunicados.class);
                            intent.putExtra("titulo", "Comunicados");
                            startActivity(intent);
                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    } else {
                        Toast.makeText(BotonesPDF.this, "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                    }
                }

        }

        @Override
        protected String doInBackground(String... urls) {
            //Realizamos llamado a servicio Web
            String cadena = con.conectaPdf(urls[0], tipo, ptn);

            return cadena;
        }

    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private Context context;
        private ProgressDialog dialog;
        private String nombrePdf;
        private String folio;

        // Constructor
        public DownloadTask(Context context, String nombrePdf, String folio) {
            this.context = context;
            this.nombrePdf = nombrePdf;
            this.folio = folio;
        }


        protected void onPreExecute() {
            super.onPreExecute();


            dialog = new ProgressDialog(context);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            dialog.dismiss();

            if (result.equals("DESCARGA_EXITOSA")) {
                if (!nombrePdf.equals("")) {
                    iniciarPdf(nombrePdf,folio);
                }else{
                    Toast.makeText(BotonesPDF.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(BotonesPDF.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected String doInBackground(String... urls) {
            //Realizamos llamado a servicio Web
            return con.descargarPDF(urls[0], nombrePdf);
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0){
            if (resultCode == RESULT_OK){
                try {
                    notification = findViewById(data.getIntExtra("notificationId",0));
                }catch (Exception e){
                    e.printStackTrace();
                }

                if (notification != null){
                    int contador = 0;
                    pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(data.getStringExtra("idBtn"));
                    if (pantallaPOJOS.size() > 0) {
                        for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                            object = pantallaPOJOS.get(cont3);
                            botonPojo = (BotonesPdfPOJO) object;
                            if (botonPojo.getIdbtn().equalsIgnoreCase(data.getStringExtra("idBtn"))) {
                                String[] folios = botonPojo.getListas().split(",");
                                for (String folio : folios) {
                                    Log.d("MensajeFolios","Folios "+folio);
                                    pdfSinLeerPOJOList = pdfSinLeerDAO.obtieneFolios(folio);
                                    if (pdfSinLeerPOJOList.size() > 0) {
                                        Log.d("MensajeFolios","Folios "+folio);
                                        contador++;
                                    }
                                }
                            }
                        }
                    }
                    if (contador > 0){
                        notification.setVisibility(View.VISIBLE);
                        notification.setText(String.valueOf(contador));
                    }else{
                        notification.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onScreenCapturedWithDeniedPermission() {

    }

    @Override
    public void onScreenCaptured(String path) {

        if (bottomSheetScreenShot != null){
            if (!bottomSheetScreenShot.isVisible()){
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                bottomSheetScreenShot.setCancelable(false);
                bottomSheetScreenShot.show(getSupportFragmentManager(),"");
            }
        }
        else{
            bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
            bottomSheetScreenShot.setCancelable(false);
            bottomSheetScreenShot.show(getSupportFragmentManager(),"");
        }



    }

    @Override
    protected void onStart() {
        super.onStart();
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
