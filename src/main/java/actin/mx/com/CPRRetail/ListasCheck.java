/*
 * Shows the checklists for the point saved in shared preferences, and downloads and opens the PDF
 * for whichever checklist the user taps. On create, cargaDatos fills arrayList off the UI thread
 * and then attaches the adapter. A tap builds a download URL from preferences and the tapped row's
 * list id, and DownloadTask opens PdfActivity on success. The click handler reads arrayList by row
 * position, so the list must stay in the same order as the adapter. Screenshot detection runs
 * between onStart and onStop and shows a non-cancelable bottom sheet when a capture is seen.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.adapter.ListaCheckAdapter;
import actin.mx.com.CPRRetail.bean.ListasCheckBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.ListasCheckDAO;
import actin.mx.com.CPRRetail.pojo.ListasCheckPOJO;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ListasCheck extends AppCompatActivity implements ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    /**
     * Name of the private preferences file; the keys read from it are COMP, idPtoBt, idPto, idBtn
     * and formato.
     */
    private static final String INFOPTO = "Info";
    private Conexion conexion;
    private ListView listaCheck;
    private ListaCheckAdapter adapter;
    private ListasCheckPOJO listasPOJO;
    private List<ListasCheckPOJO> listas;
    private ListasCheckDAO listasDAO;
    private ListasCheckBean listasCheckBean;
    /**
     * Rows shown in the list. Only cargaDatos writes to it, and only by appending; the click
     * handler uses the tapped position as an index into it.
     */
    private ArrayList<ListasCheckBean> arrayList;
    private SharedPreferences infoPto;
    private File file;
    private BottomSheetScreenShot bottomSheetScreenShot;
    /**
     * Built when the field is initialised, with this activity as both context and listener; it
     * only reports captures after startScreenshotDetection in onStart.
     */
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);

    /**
     * Creates the DAO and the empty list before onCreate runs, so both background tasks can use
     * them.
     */
    public ListasCheck() {
        listasDAO = new ListasCheckDAO();
        arrayList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call stays above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_listas_check);

        Toolbar toolbar = findViewById(R.id.tool_listas);
        setSupportActionBar(toolbar);

        conexion = new Conexion(this);

        listaCheck = findViewById(R.id.lista_listas);

        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);

        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // Passes the company code and the button's point id, each falling back to an empty string;
        // the task checks the first argument for "INS" to choose its path.
        new cargaDatos().execute(infoPto.getString("COMP", ""),
                infoPto.getString("idPtoBt", ""));

        listaCheck.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Fixed file name in the app's internal files directory; the previous download is
                // removed so each tap starts with no file.
                file = new File(getFilesDir() + "/", "check_!.pdf");

                if (file.exists()) {
                    file.delete();
                }

                DownloadTask descarga = new DownloadTask();

                String formato = infoPto.getString("idBtn", "0");
                String comp = infoPto.getString("COMP", "");
                String script = "apdfchkatt.aspx?";

                // idBtn values 9, 10 or 100 to 111 force formato "1" and company "596" and pick a
                // script from formato; an unknown formato keeps the default script. idBtn defaults
                // to "0" when absent, but parseInt throws if the stored value is not numeric.
                if (Integer.parseInt(infoPto.getString("idBtn", "0")) == 9 || Integer.parseInt(infoPto.getString("idBtn", "0")) == 10 || (Integer.parseInt(infoPto.getString("idBtn", "0")) > 99 && Integer.parseInt(infoPto.getString("idBtn", "0")) < 112)) {
                    formato = "1";
                    comp = "596";

                    switch (infoPto.getString("formato", "")) {
                        case "ED":
                            script = "apdfchk_596_dealer.aspx?";
                            break;
                        case "BBR":
                            script = "apdfchk_596_bbr.aspx?";
                            break;
                        case "TDA":
                            script = "apdfchk_596_tda.aspx?";
                            break;
                        case "KSK":
                            script = "apdfchk_596_ksk.aspx?";
                            break;
                        case "MPDV":
                            script = "apdfchk_596_mpdv.aspx?";
                            break;
                    }
                }

                // Query is comma-joined: company, idPto, list id, format. For example, idBtn 9,
                // formato "TDA", idPto "12" and list "50191" give
                // "apdfchk_596_tda.aspx?596,12,50191,1".
                descarga.execute("https://www.checklists.example/pdf_2016/" + script + comp + ","
                        + infoPto.getString("idPto", "") + ","
                        + arrayList.get(position).getListaid() + "," + formato);
            }
        });
    }

    /**
     * Receives the URL as its first parameter; the dialog cannot be cancelled, so the screen stays
     * blocked until the download returns.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ListasCheck.this);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Descargando");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            dialog.dismiss();
            // Only the exact text "DESCARGA_EXITOSA" counts as success; PdfActivity is given the
            // same fixed file name that was written.
            if (s.equals("DESCARGA_EXITOSA")) {
                Intent i = new Intent(ListasCheck.this, PdfActivity.class);
                i.putExtra("docname", "check_!.pdf");
                i.putExtra("folio","");
                startActivityForResult(i,1234);
            } else {
                Toast.makeText(ListasCheck.this, "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            return conexion.descargarPDFListas(strings[0]);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Finishes with the slide-out animation, then still passes the key on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.right_in,R.anim.right_out);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow closes the screen with the same animation as the back key.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.right_in, R.anim.right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns "correcto" when rows are ready and the adapter is built; any other string makes
     * onPostExecute show the connection error.
     */
    private class cargaDatos extends AsyncTask<String, Void, String> {
        private ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            // Company "INS", in any case, builds fixed rows without a network call: TDA gives
            // 50191 and 50192, KSK 50194 and 50197, MPDV 50200 and 50203, and BBR only 50209. Any
            // other format leaves the list empty, yet the result is still "correcto".
            if (strings[0].equalsIgnoreCase("INS")) {
                listasCheckBean = new ListasCheckBean();
                if (infoPto.getString("formato", "").equalsIgnoreCase("TDA")) {
                    listasCheckBean.setListaid("50191");
                    listasCheckBean.setNombre("INSUMOS");
                    listasCheckBean.setEstado(R.drawable.verde);
                    arrayList.add(listasCheckBean);
                } else if (infoPto.getString("formato", "").equalsIgnoreCase("KSK")) {
                    listasCheckBean.setListaid("50194");
                    listasCheckBean.setNombre("INSUMOS");
                    listasCheckBean.setEstado(R.drawable.verde);
                    arrayList.add(listasCheckBean);
                } else if (infoPto.getString("formato", "").equalsIgnoreCase("MPDV")) {
                    listasCheckBean.setListaid("50200");
                    listasCheckBean.setNombre("INSUMOS");
                    listasCheckBean.setEstado(R.drawable.verde);
                    arrayList.add(listasCheckBean);
                }
                // A new bean is made so the second row is not the same object as the first.
                listasCheckBean = new ListasCheckBean();
                if (infoPto.getString("formato", "").equalsIgnoreCase("TDA")) {
                    listasCheckBean.setListaid("50192");
                    listasCheckBean.setNombre("MATERIALES");
                    listasCheckBean.setEstado(R.drawable.verde);
                    arrayList.add(listasCheckBean);
                } else if (infoPto.getString("formato", "").equalsIgnoreCase("KSK")) {
                    listasCheckBean.setListaid("50197");
                    listasCheckBean.setNombre("MATERIALES");
                    listasCheckBean.setEstado(R.drawable.verde);
                    arrayList.add(listasCheckBean);
                } else if (infoPto.getString("formato", "").equalsIgnoreCase("MPDV")) {
                    listasCheckBean.setListaid("50203");
                    listasCheckBean.setNombre("MATERIALES");
                    listasCheckBean.setEstado(R.drawable.verde);
                    arrayList.add(listasCheckBean);
                } else if(infoPto.getString("formato","").equalsIgnoreCase("BBR")) {
                    listasCheckBean.setListaid("50209");
                    listasCheckBean.setNombre("MATERIALES");
                    listasCheckBean.setEstado(R.drawable.verde);
                    arrayList.add(listasCheckBean);
                }
                // The adapter is created here off the UI thread, but it is only attached to the
                // ListView in onPostExecute, on the UI thread.
                adapter = new ListaCheckAdapter(ListasCheck.this, arrayList);
                return "correcto";
            } else {
                // For other companies, rows are read from the DAO only after the connection call
                // answers "bien", in any case.
                if (conexion.listas(strings[0], strings[1]).equalsIgnoreCase("bien")) {
                    listas = listasDAO.obtieneTodo();
                    // No stored rows returns "falso", which shows the connection toast rather than
                    // an empty list.
                    if (listas.size() > 0) {
                        for (ListasCheckPOJO pojo : listas) {
                            listasCheckBean = new ListasCheckBean();
                            listasCheckBean.setListaid(pojo.getListaid());
                            listasCheckBean.setNombre(pojo.getNombre());
                            listasCheckBean.setEstado(R.drawable.verde);
                            arrayList.add(listasCheckBean);
                        }
                        adapter = new ListaCheckAdapter(ListasCheck.this, arrayList);
                    } else
                        return "falso";

                    return "correcto";
                } else {
                    // Hands back the company code as the result; because it is not "correcto", the
                    // error toast is shown.
                    return strings[0];
                }
            }
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ListasCheck.this);
            progressDialog.setTitle("Conectando espere porfavor");
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Obteniendo Datos");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // Every result other than "correcto", including the empty-DAO case, ends in the same
            // connection-error toast.
            if (s.equalsIgnoreCase("correcto")) {
                adapter.notifyDataSetChanged();
                listaCheck.setAdapter(adapter);
            } else {
                Toast.makeText(getApplicationContext(), "No hay conexión al servidor", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A capture reported without permission does nothing.
     */
    @Override
    public void onScreenCapturedWithDeniedPermission()
    {

    }

    @Override
    public void onScreenCaptured(String path)
    {
        // A new sheet is shown only when none exists yet or the previous one is no longer visible,
        // so repeated captures never stack sheets.
        if(bottomSheetScreenShot!=null)
        {
            if(!bottomSheetScreenShot.isVisible()) {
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

    @Override
    protected void onStart()
    {
        super.onStart();
        // Detection starts when the screen becomes visible and stops in onStop, so captures taken
        // while it is in the background are not reported.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
