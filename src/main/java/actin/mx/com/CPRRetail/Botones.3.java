package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.BottomSheet.BottomSheetScreenShot;
import actin.mx.com.CPRRetail.bean.BotonesBean;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ProyectosDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ProyectosPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen of buttons for one point: a tap opens either a multi-list screen or a single indicator
 * screen, and a finished capture with "botonListo" reloads the point into preferences and
 * recreates the activity.
 */
public class Botones extends AppCompatActivity implements AdapterView.OnItemClickListener, ScreenshotDetectionDelegate.ScreenshotDetectionListener {
    private ScreenshotDetectionDelegate screenshotDetectionDelegate = new ScreenshotDetectionDelegate(this, this);
    private BottomSheetScreenShot bottomSheetScreenShot;
    private ArrayList<BotonesBean> arrayList = new ArrayList<>();
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private ProyectosDAO proyectosDAO = new ProyectosDAO();
    private Intent intent;
    private List<ListaIndicadoresPOJO> indicadoresPOJOList;
    private int cont;
    private Runtime garbage;
    private SharedPreferences infoPto, attuidShared;
    private SharedPreferences.Editor editorInfo, editorCheck;
    private String idPunto;
    public void pasarGarbageCollector() {
        garbage = Runtime.getRuntime();
        garbage.gc();
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A button whose flag is "N" does nothing on tap; any other flag value is also passed on
        // as the "idPto" extra.
        if (!arrayList.get(i).getBanderaBoton().equalsIgnoreCase("N")) {
        if (arrayList.get(i).getListas().isEmpty()){
            Toast.makeText(getApplicationContext(), "No hay Listas configuradas", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // A comma in the lists value means several lists, so the list picker is opened;
            // without a comma the value is read as a single list id.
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
                // The returned rows are matched by comparing integers, so a lists value like "07"
                // still matches an id of "7"; a non-numeric value or id throws
                // NumberFormatException.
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
                            // Setting the counter to the size ends the loop, so only the first
                            // matching row fills the intent.
                            cont = indicadoresPOJOList.size();
                        }
                    }
                }
            }
        }
            // If no row matched, intent still holds whatever the previous tap built, or null on
            // the first tap, and that is what gets started.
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // "resultado" is expected as comma-separated text whose first part is
                    // "correcto"; a missing extra or null data throws here.
                    String[] parts = data.getStringExtra("resultado").split(",");
                    if (parts[0].equalsIgnoreCase("correcto")){
                        // Only a result carrying "botonListo" true reloads the point data; other
                        // successful results leave the screen unchanged.
                        Boolean reset = data.getBooleanExtra("botonListo", false);
                        if (reset){
                            Log.d("MensajeRecreate","recreando");
                            // The point is looked up by its id, the stored "ATTUID" and the stored
                            // "PTN"; only the first row returned is used.
                            List<PuntoPOJO> lista = new PuntoDAO().obtieneDatoIDPunto(idPunto, attuidShared.getString("ATTUID", ""), infoPto.getString("PTN", ""));
                            if (lista.size()>0){
                                editorInfo = infoPto.edit();
                                editorInfo.putString("descripcion", lista.get(0).getDescripcion());
                                editorInfo.putString("id", lista.get(0).getIdpunto());
                                editorInfo.putString("posicionDire", lista.get(0).getPosicionDire());
                                editorInfo.putString("posicionCo", lista.get(0).getPosicionCo());
                                editorInfo.putString("formato", lista.get(0).getFormato());
                                editorInfo.putString("etiquetasDesc", lista.get(0).getEtiquetasdesc());
                                editorInfo.putString("etiquetas", ".LISTAS");
                                editorInfo.putString("boton", "check");
                                // This key and the editorCheck keys below are prefixed with the
                                // point id, so each point keeps its own values in the same
                                // preferences file.
                                editorInfo.putString(lista.get(0).getIdpunto() + "listasTes", lista.get(0).getListas());
                                editorInfo.putString("tipoBoton", "");
                                // "tipoBoton" and "idBtn" are reset, so the restored state is the
                                // point's own list view and not a single button.
                                editorInfo.putString("idBtn", "-");
                                editorInfo.putString("lanza", lista.get(0).getLanza());
                                editorInfo.putString("mpop", lista.get(0).getMpop());
                                editorInfo.putString("ins", lista.get(0).getIns());
                                // Both editors use apply() before recreate(), so the new instance
                                // reads the updated values from memory even before the disk write
                                // finishes.
                                editorInfo.apply();
                                // editorCheck is used without edit() here, so it must be created
                                // before this result arrives; if it is null this line throws.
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
                            // The screen is recreated even when no point row was found, so the
                            // buttons are rebuilt from whatever is already stored.
                            recreate();
                        }
                    }
                }
                break;
        }
    }
    private void sinLanza(){
        final Dialog dialogoSalida = new Dialog(Botones.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_sin_lanza);
        // The dialog cannot be cancelled, so it closes only through its accept button.
        dialogoSalida.setCancelable(false);
        Button aceptarLanza = (Button) dialogoSalida.findViewById(R.id.aceptarLanza);
        aceptarLanza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogoSalida.dismiss();
            }
        });
        dialogoSalida.show();
    }
    private void lanzamientosPendientes(){
        final Dialog dialogoSalida = new Dialog(Botones.this);
        dialogoSalida.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogoSalida.setContentView(R.layout.dialogo_capturas_pendientes);
        dialogoSalida.setCancelable(false);
        Window window = dialogoSalida.getWindow();
        // The width is set after setContentView so the window spans the screen width and grows
        // only as tall as the list.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView tvCapturas = dialogoSalida.findViewById(R.id.tvCapturas);
        StringBuilder sb = new StringBuilder();
        // Every project name is shown on its own line; with no projects the text stays empty and
        // the dialog still shows.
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
    @Override
    protected void onResume() {
        super.onResume();
        // The screen closes when the stored "fecha" differs from today's value, so data saved on
        // another day is never shown; a missing value always differs unless getFecha returns an
        // empty string.
        if (!getFecha().equalsIgnoreCase(infoPto.getString("fecha", ""))) {
            finish();
        }
    }
    @Override
    public void onScreenCaptured(@NonNull String path) {
        // A new sheet is shown only when none exists or the last one is hidden, so repeated
        // screenshots never stack sheets.
        if (bottomSheetScreenShot!=null) {
            if (!bottomSheetScreenShot.isVisible()) {
                bottomSheetScreenShot = BottomSheetScreenShot.newInstance();
                // The sheet cannot be dismissed by tapping outside or pressing back.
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
    public void onScreenCapturedWithDeniedPermission() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Detection runs only between onStart and onStop, so screenshots taken while the screen is
        // in the background raise no sheet.
        screenshotDetectionDelegate.startScreenshotDetection();
    }

    @Override
    protected void onStop() {
        super.onStop();
        screenshotDetectionDelegate.stopScreenshotDetection();
    }
}
