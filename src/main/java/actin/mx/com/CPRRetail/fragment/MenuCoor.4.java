/*
 * A menu fragment whose nested AsyncTask classes talk to the server through Conexion and then
 * update the screen or open another activity. They sync button screens and points, download and
 * open PDFs, fetch chart data for the current or previous month, queue data that failed to send,
 * load an alert list and check an ATTUID. Each task shows a ProgressDialog in onPreExecute, does
 * the network call in doInBackground and reads the reply in onPostExecute on the UI thread. The
 * tasks share the fragment's fields: con, the SharedPreferences and editors, the inflated view and
 * the ATTUID widgets. These must be set before any task's result comes back.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Botones;
import actin.mx.com.CPRRetail.BotonesPDF;
import actin.mx.com.CPRRetail.Comunicados;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.VisorGrafica;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The tasks are inner classes, not static ones, so they read and write this fragment's fields
 * directly and depend on it still being attached when onPostExecute runs.
 */
public class MenuCoor extends Fragment  implements View.OnClickListener {
    private ImageView acta;
    /**
     * sharedPdf holds the last PDF name seen for each tipo key, attuidShared supplies the ATTUID
     * sent to the server, and preferences and puntosPref supply the PTN and the selected point for
     * the alert lookup.
     */
    private SharedPreferences sharedPdf, preferences, puntosPref, attuidShared;
    /**
     * DownloadJson records PDF names through editor, and graf stores chart replies through
     * editorVisor for VisorGrafica to read.
     */
    private SharedPreferences.Editor editor, editorVisor;
    private String cia, ptn, resultadoPDF;
    /**
     * Shared connection. Sincronizar and obtieneAlerta create it if it is null, but DownloadJson
     * and DownloadTask call it without a null check, so it must already exist when they run.
     */
    private Conexion con;
    private Button dialogButton, validarATTUID;
    private TextView nombreId;
    /**
     * Buscar sets this to true on every outcome, so it marks that a lookup finished, not that the
     * ID was found.
     */
    private boolean validAtt;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();

    /**
     * Several onPostExecute methods take their Context and the SharedPreferences from this view,
     * so it must be assigned before those tasks finish.
     */
    private View view;

    /**
     * Returns true only when nombre resolves to a path strictly inside the app's files directory.
     * Both paths are made canonical first, so a name such as "../x" resolves above the base and
     * fails the check.
     */
    private static boolean dentroDeArchivos(Context context, String nombre) {
        try {
            File base = context.getFilesDir().getCanonicalFile();
            File destino = new File(base, nombre).getCanonicalFile();
            // The separator is appended so that a sibling directory whose name only begins with
            // the base name does not match, and the base directory itself does not count either.
            return destino.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            // A name whose canonical path cannot be resolved is treated as outside the directory.
            return false;
        }
    }

    /**
     * Refreshes the stored button screens and then the points. It returns the sync reply so the UI
     * can tell a connection failure apart from success.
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
            if (con == null) {
                con = new Conexion(getActivity());
            }
            // Every stored button row is deleted before the three screens are fetched again, so
            // rows left over from an earlier sync do not survive.
            new BotonPantallaDAO().borrarTodo();
            con.pantallaBoton("596");
            con.pantallaBoton("11596");
            con.pantallaBotonPDF("10596");

            // The sync result is what onPostExecute checks. Only the exact text FALLO_CONEXION, in
            // any case, is reported as a failure.
            return con.conectaSincro(ptn, attuidShared.getString("ATTUID", ""));
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                Toast.makeText(getActivity(), "Puntos Actualizados", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        }
        }

    /**
     * Downloads one PDF to the name given in the constructor and opens it with its folio once the
     * download succeeds. The URL is passed to execute.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private Context context;
        private String nombrePdf, folio;

        public DownloadTask(Context context, String nombrePdf, String folio){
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
            // Only the exact DESCARGA_EXITOSA reply opens the file. Any other reply, or an empty
            // file name, shows the same retry toast.
            if (s.equals("DESCARGA_EXITOSA")){
                if (!nombrePdf.equals("")) {

                    iniciarPdf(nombrePdf, folio);

                } else {
                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }
            }else{
                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // A name that would land outside the files directory is reported as FALLO_CONEXION,
            // and no download is attempted.
            if (!dentroDeArchivos(context, nombrePdf)) {
                return "FALLO_CONEXION";
            }
            return con.descargarPDF(strings[0], nombrePdf);
        }
    }


    /**
     * Sends a start-of-day payload. If the server answers SIN_DATOS, the payload is kept in the
     * local DN_Guardados table for a later resend.
     */
    private class enviaInicio extends AsyncTask<String, Void, String > {
        String inicioDia = "";
        private Activity activity;

        @Override
        protected void onPreExecute() {

        }

        public enviaInicio(Activity activity){
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... args) {
            inicioDia = args[0];
            Conexion con = new Conexion(activity);
            return con.enviaDatos(inicioDia,"inicio");
        }

        @Override
        protected void onPostExecute(String result) {

            // Only the exact SIN_DATOS reply queues the payload. Every other reply is logged as
            // sent.
            if(result.equals("SIN_DATOS")){

                // Not sent: keep it locally to retry later
                SharedPreferences saveTotalLinkos;
                saveTotalLinkos = view.getContext().getSharedPreferences("totalAlma",Context.MODE_PRIVATE);
                SharedPreferences.Editor editorLinkos = saveTotalLinkos.edit();

                int totalLinkos = saveTotalLinkos.getInt("datosLink",0);

                DN_GuardadosPOJO dn_GuardadosPOJO;
                // The stored text is the payload followed by "¬inicio", which tags the row with
                // its kind among the queued rows.
                dn_GuardadosPOJO = new DN_GuardadosPOJO(inicioDia+"¬inicio");
                new DN_Guardados_DAO().insert(dn_GuardadosPOJO);

                // The datosLink counter in the totalAlma preferences goes up by one for each
                // queued row, next to the insert.
                totalLinkos++;
                editorLinkos.putInt("datosLink",totalLinkos);
                editorLinkos.apply();

            }else {

                Log.d("Mensaje","Se mando el inicio");

            }


        }
    }

    /**
     * Sends coordinates. doInBackground returns the original payload when the server answers
     * SIN_DATOS and "correcto" otherwise, so onPostExecute has the data it needs to queue.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String > {

        private Activity activity;

        public EnviaDatosServer(Activity activity){
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            Conexion con = new Conexion(activity);
            String resultado = con.enviaCordenadas(args[0]);

            if(resultado.equals("SIN_DATOS")){
                return args[0];
            }else {
                return "correcto";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Any result other than "correcto" is the unsent payload. It is stored with the
            // "^°^°^°" prefix, and the same datosLink counter used by enviaInicio is increased.
            if(!result.equalsIgnoreCase("correcto")){

                SharedPreferences saveTotalLinkos;
                saveTotalLinkos = view.getContext().getSharedPreferences("totalAlma",Context.MODE_PRIVATE);
                SharedPreferences.Editor editorLinkos = saveTotalLinkos.edit();

                int totalLinkos = saveTotalLinkos.getInt("datosLink",0);

                DN_GuardadosPOJO dn_GuardadosPOJO;
                dn_GuardadosPOJO = new DN_GuardadosPOJO("^°^°^°"+result);
                new DN_Guardados_DAO().insert(dn_GuardadosPOJO);

                totalLinkos++;
                editorLinkos.putInt("datosLink",totalLinkos);
                editorLinkos.apply();

                Log.d("Mensaje", "^°^°^°"+result);

            }



        }
    }

    /**
     * Asks the server for the current file of one tipo through conectaPdf, then downloads it,
     * opens a cached copy or opens another screen. Which one happens depends on tipo and on the
     * comma-separated reply.
     */
    private class DownloadJson extends AsyncTask<String, Integer, String> {
        private String tipo, ptn, datosSep[];
        private Context context;
        private ProgressDialog dialog;

        public DownloadJson(Context context, String tipo, String ptn){
            this.context = context;
            this.tipo = tipo;
            this.ptn = ptn;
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
            if (tipo.equals("Incentivos")){

                Log.d("MensajePDF", "resultado "+s);

                // For Incentivos the reply fields are a flag at index 1, the file name at index 2
                // and the folio at index 3. For example, "x,1,a.pdf,77" gives the flag "1", the
                // name a.pdf and the folio 77.
                datosSep = s.split(",");
                if (!s.equals("FALLO_CONEXION")) {

                    // A flag other than "1" means there is no PDF to show, so the Comunicados
                    // screen opens titled with the tipo.
                    if (datosSep[1].equals("1")){

                        // When the name differs from the one stored for this tipo, the file is
                        // downloaded and the new name is saved right away. The save happens before
                        // the download has finished.
                        if(!sharedPdf.getString(tipo, "").equals(datosSep[2])){
                            new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("http://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[2]);

                            editor.putString(tipo, datosSep[2]);
                            editor.apply();
                        }else{

                            // When the name is unchanged, the file must still be present in the
                            // files directory to be opened directly. If it is missing, for example
                            // after a failed earlier download, it is fetched again.
                            if(dentroDeArchivos(view.getContext(), datosSep[2]) && new File(view.getContext().getFilesDir() + "/", datosSep[2]).exists()){
                                resultadoPDF = "Guardado";

                                Log.d("MensajePDF", resultadoPDF+"pdf guardado con el mismo nombre");

                                if (datosSep[2].equals("")) {
                                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                                } else {
                                    iniciarPdf(datosSep[2],datosSep[3]);

                                }
                            }else{
                                editor.putString(tipo, s);
                                editor.apply();
                                new DownloadTask(getActivity(), datosSep[2], datosSep[3]).execute("http://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[2]);
                            }

                        }
                    }else{
                        Intent i = new Intent(view.getContext(), Comunicados.class);
                        i.putExtra("titulo",tipo);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            }else if (tipo.equals("Comunicados")){
                // For Comunicados the reply content is not used. Any reply other than
                // FALLO_CONEXION opens BotonesPDF in coordinator mode without an acta.
                if (!s.equals("FALLO_CONEXION")){
                Intent i = new Intent(view.getContext(), BotonesPDF.class);
                i.putExtra("coordina", true);
                i.putExtra("acta", false);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                } else {
                    Toast.makeText(view.getContext(), "No hay conexion a internet", Toast.LENGTH_SHORT).show();
                }
            }else{
                // For all other tipos the file name is at index 0 and the folio at index 1. The
                // logic matches the Incentivos branch, but there is no flag field.
                datosSep = s.split(",");

                Log.d("MensajePDF", "resultado "+s);


                if (!s.equals("FALLO_CONEXION")) {
                    // A name that differs from the stored one is downloaded and saved in the same
                    // way as the Incentivos branch.
                    if(!sharedPdf.getString(tipo, "").equals(datosSep[0])){
                        new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("http://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[0]);

                        editor.putString(tipo, datosSep[0]);
                        editor.apply();
                    }else{

                        // An unchanged name opens the local copy only if it is inside the files
                        // directory and still exists. Otherwise the file is downloaded again.
                        if(dentroDeArchivos(view.getContext(), datosSep[0]) && new File(view.getContext().getFilesDir() + "/", datosSep[0]).exists()){
                            resultadoPDF = "Guardado";

                            Log.d("MensajePDF", resultadoPDF+"pdf guardado con el mismo nombre");

                            if (datosSep[0].equals("")) {
                                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                            } else {
                                iniciarPdf(datosSep[0],datosSep[1]);

                            }
                        }else{
                            editor.putString(tipo, s);
                            editor.apply();
                            new DownloadTask(getActivity(), datosSep[0], datosSep[1]).execute("http://www.media-host.example/cpr/files/multimedia/"+cia+"/"+datosSep[0]);
                        }

                    }

                } else {
                    Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();
                }

            }

        }

        @Override
        protected String doInBackground(String... strings) {
            // The URL passed to execute, the tipo and the PTN given to the constructor go to the
            // server.
            return con.conectaPdf(strings[0], tipo, ptn);
        }

    }


    /**
     * Fetches chart data for the current or previous month, chosen by mes ("actual" or
     * "anterior"), and hands it to VisorGrafica through editorVisor.
     */
    private class graf extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;
        private String mes;

        public graf(String mes) {
            this.mes = mes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Descargando...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            String respuesta;
            String[] partes;
            Date fecha = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/yyyy");

            // The MM/yyyy format splits into a month part and a year part. For the current month,
            // the month keeps its leading zero, as in "07".
            respuesta = dateFormat.format(fecha).toString();
            partes= respuesta.split("/");

            // For the previous month, month 1 of year Y becomes month 12 of year Y-1, and month 7
            // becomes 6. String.valueOf writes the new month without zero padding.
            if(mes.equals("anterior")){
                try{
                    int mesActual = Integer.parseInt(partes[0]);
                    int anoActual = Integer.parseInt(partes[1]);

                    // January goes back to December of the previous year
                    if(mesActual == 1){
                        mesActual = 12;
                        anoActual--;
                    }else{
                        mesActual--;
                    }

                    partes[0]= String.valueOf(mesActual);
                    partes[1]= String.valueOf(anoActual);
                } catch (Exception e){
                    Log.d("MensajeFecha",e.getMessage());
                    // A parse failure is reported as FALLO_CONEXION, so the UI shows the same
                    // connection toast.
                    return "FALLO_CONEXION";
                }

            }

            // A new Conexion is made here rather than reusing con, so this task does not depend on
            // the shared field.
            return new Conexion(getActivity()).graficasVisor(ptn, partes[0], partes[1]);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_LONG).show();
                dialog.dismiss();
            } else {
                // The user type is stored with every successful reply. The viewer opens only after
                // an "anterior" fetch, while an "actual" fetch just saves its result under
                // resultadoActual.
                editorVisor.putString("tipoUsuario", "coordSid");
                if(mes.equals("actual")){
                    editorVisor.putString("resultadoActual", s);
                    editorVisor.apply();
                } else{
                    editorVisor.putString("resultadoAnterior", s);
                    editorVisor.apply();
                    Intent i = new Intent(getActivity(), VisorGrafica.class);
                    startActivity(i);
                }
                dialog.dismiss();
            }
        }
    }

    /**
     * Decides which screen opens for the chosen option. For acta it checks the distance first, and
     * otherwise it opens the button menu.
     */
    private class cargaListas extends AsyncTask<String, Integer, Boolean> {

        private ProgressDialog dialog;
        double distancia;
        private boolean distCorrecto;
        private String acta, bcp;

        cargaListas(double distancia, boolean distCorrecto, String acta, String estadoBcp) {
            this.distancia = distancia;
            this.distCorrecto = distCorrecto;
            this.acta = acta;
            this.bcp = "N";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Obteniendo Listas...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // No I/O happens here. The result is true only when acta equals "acta", ignoring case,
            // and that sends onPostExecute into the distance branch.
            return acta.equalsIgnoreCase("acta");
        }

        @Override
        protected void onPostExecute(Boolean existe) {
            super.onPostExecute(existe);
            if (existe) {
                // The distance goes through redondearDecimales with 2 and is then multiplied by
                // 1000 for the metres message. For example, 1.23 is shown as 1230.0 metros.
                distancia = redondearDecimales(distancia, 2);
                if (!distCorrecto) {
                    distancia = distancia * 1000;
                    String mensaje = "Estas a una distancia " + distancia + " metros lejos del punto";
                    mostrarDialogoAlerta(mensaje, acta);
                } else {
                    // Within range, ListListaIndicadores opens in coordinator mode without
                    // campaign or multiline options.
                    Intent i = new Intent(view.getContext(), ListListaIndicadores.class);
                    i.putExtra("coordina", true);
                    i.putExtra("campanasCondi", false);
                    i.putExtra("multilinea", false);
                    if (acta.equalsIgnoreCase("acta")) {
                        i.putExtra("acta", true);
                    } else {
                        i.putExtra("acta", false);
                    }
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }

            } else {
                // For check, the bcp value chooses between the BCP dialog and the button menu.
                // Every other option goes straight to the menu.
                if (acta.equalsIgnoreCase("check")) {
                    if (bcp.equalsIgnoreCase("c")) {
                        dialogoBCP();
                    } else {
                        // selecMenu picks which stored button screen Botones shows. These are the
                        // same screen codes that Sincronizar refreshes.
                        Intent i = new Intent(view.getContext(), Botones.class);
                        if (acta.equals("mpop")){
                            i.putExtra("selecMenu", "11596");
                        }else {
                            i.putExtra("selecMenu", "596");
                        }
                        i.putExtra("coordina", true);
                        i.putExtra("acta", false);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                } else {
                    Intent i = new Intent(view.getContext(), Botones.class);
                    if (acta.equals("mpop")){
                        i.putExtra("selecMenu", "11596");
                    }else {
                        i.putExtra("selecMenu", "596");
                    }
                    i.putExtra("coordina", true);
                    i.putExtra("acta", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            }

            // The dialog is dismissed only after the screen has started or the alert is shown, and
            // this happens on every branch.
            dialog.dismiss();
        }
    }

    /**
     * Asks the server for the alert list ID of the current PTN and selected point, then opens the
     * matching indicator from the local list table.
     */
    private class obtieneAlerta extends AsyncTask<String, Integer, String> {
        private ProgressDialog dialog;

        @Override
        protected String doInBackground(String... strings) {
            if (con == null) {
                con = new Conexion(getActivity());
            }
            // A missing PTN or point is sent as an empty string, not skipped.
            return con.getAlerta(preferences.getString("PTN", ""), puntosPref.getString("puntoSelec", ""));
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Obteniendo lista...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The empty-reply check comes before the FALLO_CONEXION check, so an empty reply gets
            // the no-list message.
            if (s.isEmpty()) {
                Toast.makeText(getActivity(), "No hay lista asignada, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else if (s.equalsIgnoreCase("FALLO_CONEXION")) {
                Toast.makeText(getActivity(), "Ocurrio un problema con la conexión, intente de nuevo", Toast.LENGTH_SHORT).show();
            } else {
                // The reply is used as an ID in the local table. Only the first matching row is
                // passed on, and if there are no rows the user is told there is no alert list for
                // this PTN.
                List<ListaIndicadoresPOJO> listaIndicadoresPOJOS = listaIndicadoresDAO.obtieneId(s);
                if (listaIndicadoresPOJOS.size() > 0) {
                    Intent i = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                    i.putExtra("tipo", listaIndicadoresPOJOS.get(0).getInditipo());
                    i.putExtra("opciones", listaIndicadoresPOJOS.get(0).getIndiopciones());
                    i.putExtra("descripcion", listaIndicadoresPOJOS.get(0).getIndidesc());
                    i.putExtra("idOpciones", listaIndicadoresPOJOS.get(0).getIndiid());
                    i.putExtra("idLista", listaIndicadoresPOJOS.get(0).getIdlistaindicadores());
                    i.putExtra("ciclo", listaIndicadoresPOJOS.get(0).getIndiciclo());
                    i.putExtra("obligatorio", listaIndicadoresPOJOS.get(0).getIndiobligarorio());
                    // The indicator screen receives the stored ATTUID and flags that mark this as
                    // the validated alert list.
                    i.putExtra("attuid", attuidShared.getString("ATTUID", ""));
                    i.putExtra("lista", "alerta");
                    i.putExtra("validar", true);
                    i.putExtra("tesoreria", false);
                    i.putExtra("contiatt", true);
                    i.putExtra("campanasCondi", false);
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

                } else {
                    Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                }
            }
            dialog.dismiss();
        }
    }

    /**
     * Looks up an ATTUID on the server and shows the name it returns in nombreId.
     */
    private class Buscar extends AsyncTask<String, Void, String> {
        private Activity activity;
        private ProgressDialog dialog;

        public Buscar(Activity a) {
            this.activity = a;
        }

        @Override
        protected String doInBackground(String... strings) {
            String resultado;
            Conexion conn = new Conexion(activity);
            resultado = conn.conectaAtt(strings[0]);
            // SIN_DATOS is turned into the text "error" before it reaches onPostExecute.
            if (resultado.equals("SIN_DATOS")) {
                return "error";
            } else {
                return resultado;
            }
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity);
            dialog.setTitle("Conectando espere porfavor");
            dialog.setCancelable(false);
            dialog.setMessage("Comprobando ATTUID");
            dialog.show();
        }

        @Override
        protected void onPostExecute(String execute) {
            // The switch compares exact strings. Only "No Encontrado." with its period and
            // FALLO_CONEXION are treated as failures.
            switch (execute) {
                case "No Encontrado.":
                    nombreId.setText("No existe este ATTUID");
                    validAtt = true;
                    break;
                case "FALLO_CONEXION":
                    nombreId.setText("");
                    Toast.makeText(getActivity(), "Por favor revisa tu conexión de internet", Toast.LENGTH_SHORT).show();
                    validAtt = true;
                    break;
                // Any other reply is taken as the found name. The validate button is hidden and
                // dialogButton is shown so the user can continue.
                default:
                    nombreId.setText(execute);
                    validarATTUID.setVisibility(View.GONE);
                    dialogButton.setVisibility(View.VISIBLE);
                    validAtt = true;
                    break;
            }
            dialog.dismiss();
        }
    }
}
