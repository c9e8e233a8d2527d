/*
 * Shows the user's list of points, each with a status icon, and lets the user open one, add a new
 * one by name, look one up from a scan result, re-sync the list from the server or download and
 * view a PDF. onResume and each finished sync rebuild the list from the local database through
 * llenaDatos, and a pull-to-refresh runs Sincronizar. The refresh spinner doubles as a busy flag
 * that blocks the other actions while it shows. Opening or adding a point first checks whether the
 * day has changed; on a new day it wipes the stored list data and sends a start-of-day record. The
 * chosen point reaches ListListaIndicadores through the MyPrefs preferences, and messages the
 * server answers with SIN_DATOS are stored locally through DN_Guardados_DAO.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.ListView;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.adapter.ListPuntosAdapter;
import actin.mx.com.CPRRetail.bean.PuntoBean;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.DN_Guardados_DAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.DN_GuardadosPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragmentPuntos extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * Name of the preferences file that holds the user's ptn, the screen-size category and the
     * currently selected point that the next screen reads.
     */
    public static final String MyPREFERENCES = "MyPrefs";

    /**
     * Backing list shared with the adapter; llenaDatos clears and refills this same instance
     * instead of replacing it.
     */
    public ArrayList<PuntoBean> arrayPuntos = new ArrayList<>();
    public ListView listaPuntos;
    ImageView agregar;
    View view;
    private SearchView searchView1;
    private SwipeRefreshLayout swipe;
    ListPuntosAdapter adapter;
    SharedPreferences datos;
    /**
     * ptn and tamaño are read once in onCreateView; hora and miFecha are reused in several
     * formats, first with separators for the stored day check, then stripped or reformatted for
     * the server messages.
     */
    String ptn, tamaño, hora, miFecha;

    /**
     * Timestamp of the last click; the day check and the coordinates message in onItemClick both
     * format this one instant so they agree.
     */
    Date horaIni = new Date();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_puntos, container, false);
        view.setBackgroundColor(getResources().getColor(R.color.black));
        // These preferences must be read before the options menu is built, because
        // onCreateOptionsMenu sizes the search box from tamaño.
        datos = view.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ptn = datos.getString("ptn", "");
        tamaño = datos.getString("Pantalla", "");

        // The list starts empty here; onResume fills it through llenaDatos each time the fragment
        // comes back to the foreground.
        iniciarListView();

        return view;

    }

    public void iniciarListView() {

        listaPuntos = view.findViewById(R.id.listaPuntos);

        adapter = new ListPuntosAdapter(view.getContext(), arrayPuntos);
        listaPuntos.setAdapter(adapter);
        listaPuntos.setOnItemClickListener(this);
        // Makes the host call onCreateOptionsMenu and onOptionsItemSelected on this fragment,
        // which adds the search box and the download action.
        setHasOptionsMenu(true);

        // The toolbar shadow starts hidden because the list starts scrolled to the top.
        getActivity().findViewById(R.id.shadow).setVisibility(View.GONE);

        agregar = view.findViewById(R.id.agregar);
        agregar.setOnClickListener(this);

        swipe = view.findViewById(R.id.refresh);
        swipe.setBackgroundColor(getResources().getColor(R.color.black));
        swipe.setColorSchemeResources(R.color.refresh_progress_1, R.color.refresh_progress_2, R.color.refresh_progress_3);
        // Pulling down starts Sincronizar; while the spinner shows, refresh() returns true and
        // item clicks, adding and downloading are refused.
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                Sincronizar sincronizar = new Sincronizar();
                sincronizar.execute();

            }

        });

        listaPuntos.setOnDetectScrollListener(new ListView.OnDetectScrollListener() {

            @Override
            public void onUpScrolling() {

                // Scrolling up only hides the shadow once the first row is back at the top; any
                // downward scroll shows it.
                if (listaPuntos.getFirstVisiblePosition() == 0) {
                    getActivity().findViewById(R.id.shadow).setVisibility(View.GONE);
                } else {
                    getActivity().findViewById(R.id.shadow).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onDownScrolling() {
                getActivity().findViewById(R.id.shadow).setVisibility(View.VISIBLE);
            }

        });

    }

    public void llenaDatos() {

        // Holds one status per point under the key statusPuntos_ followed by the point id; it is
        // cleared on each new day, which resets every icon to empty.
        SharedPreferences s = view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE);
        arrayPuntos.clear();

        // Loads the points for the current ptn with an empty first argument.
        ArrayList<PuntoPOJO> puntos = new PuntoDAO().obtienePuntosAttuid("", ptn);

        String punto = "";

        for (PuntoPOJO p : puntos) {

            PuntoBean p1 = new PuntoBean();


            p1.setId(p.getIdpunto());
            p1.setDescripcion(p.getDescripcion());
            p1.setEtiquetas(p.getEtiquetas());
            p1.setEtiquetasdesc(p.getEtiquetasdesc());
            p1.setPosicionDire(p.getPosicionDire());
            p1.setPosicionCo(p.getPosicionCo());
            // A missing key falls back to vacio, so a point with no saved status gets the empty
            // icon; the match is case-insensitive, completo gives the done icon and medio the
            // partial icon.
            punto = s.getString("statusPuntos_" + p.getIdpunto(), "vacio");

            if (punto.equalsIgnoreCase("completo")) {

                p1.setEstadoPunto(R.drawable.iconcorrect);

            } else {
                if (punto.equalsIgnoreCase("medio")) {
                    p1.setEstadoPunto(R.drawable.icon_pvinc);
                } else {
                    p1.setEstadoPunto(R.drawable.iconvacio);
                }
            }

            arrayPuntos.add(p1);
        }

        // A fresh adapter is set over the refilled list, so the search filter in
        // onCreateOptionsMenu always works on the adapter in use.
        adapter = new ListPuntosAdapter(this.getActivity(), arrayPuntos);
        listaPuntos.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Looks for the first point whose id or description equals the text exactly, case included,
     * and opens the indicator list for it; with no match it only shows a toast.
     */
    public void buscarPunto(String texto) {

        boolean flag = false;
        for (PuntoBean p : arrayPuntos) {
            if (p.getId().equals(texto) || p.getDescripcion().equals(texto)) {
                flag = true;

                Intent inten = new Intent(view.getContext(), ListListaIndicadores.class);
                startActivity(inten);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                break;
            }
        }

        if (!flag) {
            Toast.makeText(getActivity(), "No se encontró punto." + texto, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // No point can be opened while a sync is running.
        if (refresh()) {

            Toast.makeText(getActivity(), "Actualizacion en curso", Toast.LENGTH_SHORT).show();

        } else {
            // The fecha preferences hold the last day seen as dd/MM/yyyy; any difference from
            // today, including an empty value on first use, is treated as a new day.
            SharedPreferences s = view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
            String mifecha = s.getString("dia", "");
            horaIni = new Date();

            SimpleDateFormat formatHora = new SimpleDateFormat("HH:mm:ss");
            hora = formatHora.format(horaIni);

            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            miFecha = format.format(horaIni);

            if (!mifecha.equals(miFecha)) {

                SharedPreferences.Editor fec = s.edit();
                fec.putString("dia", miFecha);
                fec.putString("hora", hora);
                fec.apply();

                // New-day reset: all per-point statuses are cleared, every ListasDAO row is
                // deleted and the SQLite autoincrement counter of the LISTAS_POJO table is reset,
                // so numbering of new rows starts over.
                view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                new ListasDAO().deleteAll();
                ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                // The start-of-day record is ptn, date and time joined by commas with separators
                // removed; a time of 09:05:30 becomes 090530.
                miFecha = miFecha.replace("/", "");
                hora = hora.replace(":", "");

                String[] d = new String[]{ptn + "," + miFecha + "," + hora};
                new enviaInicio(getActivity()).execute(d);
            }

            PuntoBean p = arrayPuntos.get(position);

            String desc = p.getDescripcion();
            String idPunto = p.getId();
            String pos = p.getPosicionDire();
            String pos2 = p.getPosicionCo();
            String etiquetas = p.getEtiquetas();
            String etiquetasDesc = p.getEtiquetasdesc();

            // The selected point is handed to ListListaIndicadores through these keys; nuevo false
            // marks it as one that came from the list rather than one typed in.
            datos = view.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = datos.edit();

            ed.putString("descripcion", desc);
            ed.putString("id", idPunto);
            ed.putString("posicionDire", pos);
            ed.putString("posicionCo", pos2);
            ed.putString("etiquetas", etiquetas);
            ed.putString("etiquetasDesc", etiquetasDesc);
            ed.putBoolean("nuevo", false);
            ed.apply();

            // Coordinates are read from the same preferences; the visit message is sent when at
            // least one of them is non-empty.
            String latitud = datos.getString("latitud", "");
            String longitud = datos.getString("longitud", "");

            if (!latitud.isEmpty() || !longitud.isEmpty()) {

                SimpleDateFormat formatHoras = new SimpleDateFormat("HHmmss");
                hora = formatHoras.format(horaIni);

                SimpleDateFormat f = new SimpleDateFormat("ddMMyyyy");
                miFecha = f.format(horaIni);

                // The visit message is seven comma-separated fields: the PTN value, the point id
                // just written above, date as ddMMyyyy, time as HHmmss, latitude, longitude and a
                // trailing 0; apply has already updated the in-memory value, so the new id is read
                // back.
                String[] datos = new String[]{this.datos.getString("PTN", "") + "," + this.datos.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + "," + "0"};

                EnviaDatosServer enviaDatos = new EnviaDatosServer(getActivity());
                enviaDatos.execute(datos);

            }

            Intent inte = new Intent(view.getContext(), ListListaIndicadores.class);

            startActivity(inte);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case (R.id.agregar):

                // Adding a point is refused while the refresh spinner shows.
                if (refresh()) {

                    Toast.makeText(getActivity(), "Actualizacion en curso", Toast.LENGTH_SHORT).show();

                } else {

                    agregar();

                }
                break;
        }
    }

    /**
     * Request code checked in onActivityResult for scan results.
     */
    private static final int ZBAR_SCANNER_REQUEST = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String contents;

        if (requestCode == ZBAR_SCANNER_REQUEST) {

            switch (resultCode) {

                case android.app.Activity.RESULT_OK:

                    contents = data.getStringExtra("SCAN_RESULT");
                    // Concatenating with an empty string turns a null extra into the text null, so
                    // buscarPunto always gets a non-null string.
                    String texto = "" + contents;
                    buscarPunto(texto);
                    break;

                case android.app.Activity.RESULT_CANCELED:

                    // A cancelled scan may carry an error message; it is shown only when present
                    // and non-empty.
                    if (data != null) {

                        String error = data.getStringExtra("ERROR_INFO");

                        if (!TextUtils.isEmpty(error)) {

                            Toast.makeText(this.getActivity(), error, Toast.LENGTH_SHORT).show();

                        }

                    }

                    break;
            }

        }

    }

    /**
     * Builds a non-cancelable dialog, so only the accept and cancel buttons close it; focusing the
     * field forces the keyboard open and both buttons toggle it closed again.
     */
    public void agregar() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_agregar_dato);
        dialog.setCancelable(false);
        final EditText nuevoDato = dialog.findViewById(R.id.datoNuevo);
        nuevoDato.setHint("Nombre del Punto");
        Button aceptar = dialog.findViewById(R.id.aceptarSalir);
        Button cancelar = dialog.findViewById(R.id.agregarBotonCancelar);

        aceptar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                String text = nuevoDato.getText().toString();

                // An empty name keeps the dialog open and only shows a toast.
                if (text.isEmpty()) {
                    Toast.makeText(getActivity(), "Se necesita un nombre para continuar", Toast.LENGTH_LONG).show();
                } else {

                    SharedPreferences s = FragmentPuntos.this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                    String mifecha = s.getString("dia", "");

                    horaIni = new Date();
                    SimpleDateFormat formatHora = new SimpleDateFormat("HH:mm:ss");
                    hora = formatHora.format(horaIni);

                    SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                    miFecha = format.format(horaIni);

                    // Same new-day reset and start-of-day record as in onItemClick, done before
                    // the new point is opened.
                    if (!mifecha.equals(miFecha)) {

                        SharedPreferences.Editor fec = s.edit();
                        fec.putString("dia", miFecha);
                        fec.putString("hora", hora);
                        fec.apply();

                        FragmentPuntos.this.view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                        new ListasDAO().deleteAll();
                        ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                        miFecha = miFecha.replace("/", "");
                        hora = hora.replace(":", "");

                        String[] d = new String[]{ptn + "," + miFecha + "," + hora};
                        new enviaInicio(getActivity()).execute(d);
                    }

                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();

                    datos = FragmentPuntos.this.view.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
                    SharedPreferences.Editor ed = datos.edit();

                    // The typed name is stored as the point id with nuevo set to true, marking a
                    // point that is not in the loaded list; etiquetasDesc gets a placeholder text.
                    ed.putString("descripcion", "");
                    ed.putString("id", text);
                    ed.putString("posicion", "");
                    ed.putString("etiquetasDesc", "Sin datos");
                    ed.putBoolean("nuevo", true);
                    ed.apply();

                    Intent inte = new Intent(FragmentPuntos.this.view.getContext(), ListListaIndicadores.class);
                    startActivity(inte);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput hides the keyboard that the focus listener forced open.
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    dialog.dismiss();

                }
            }
        });

        cancelar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                dialog.dismiss();
            }
        });

        nuevoDato.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View view, boolean b) {

                // b is true when the field gains focus.
                if (b) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView1 = (SearchView) menuItem.getActionView();
        searchView1.clearFocus();
        searchView1.setBackgroundColor(getResources().getColor(R.color.black));

        FrameLayout.LayoutParams params;

        // The search box width in pixels depends on the screen-size category saved under Pantalla;
        // an unknown or empty category gets 330.
        if (tamaño.equalsIgnoreCase("grande")) {
            params = new FrameLayout.LayoutParams(520, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (tamaño.equalsIgnoreCase("standar")) {
            params = new FrameLayout.LayoutParams(334, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (tamaño.equalsIgnoreCase("chico")) {
            params = new FrameLayout.LayoutParams(210, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (tamaño.equalsIgnoreCase("moto")) {
            params = new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (tamaño.equalsIgnoreCase("grandex")) {
            params = new FrameLayout.LayoutParams(750, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else if (tamaño.equalsIgnoreCase("extra")) {
            params = new FrameLayout.LayoutParams(1100, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            params = new FrameLayout.LayoutParams(330, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        searchView1.setLayoutParams(params);
        searchView1.setIconifiedByDefault(false);
        searchView1.setQueryHint("Buscar...");

        searchView1.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {

                // Returning false leaves submit handling to the SearchView; filtering is done live
                // as the text changes.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {

                String text = newText;
                // Filters the adapter on each keystroke, so the visible rows narrow as the user
                // types.
                adapter.filter(text);
                return true;

            }

        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // This action downloads a fixed PDF and opens it; it is refused while a sync is
            // running. Every menu item is reported as handled.
            case R.id.codigo_search:

                if (refresh()) {

                    Toast.makeText(getActivity(), "Actualizacion en curso", Toast.LENGTH_SHORT).show();

                } else {

                    new DownloadTask(getActivity()).execute("https://www.descargas.example/archivos/documento.pdf");

                }

        }
        return true;
    }

    /**
     * Downloads a file into the public Downloads folder under a fixed name, showing a blocking
     * progress dialog; the result is null on success or a text describing the failure.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private ProgressDialog dialog;

        public DownloadTask(Context context) {
            this.context = context;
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
        protected String doInBackground(String... sUrl) {

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            try {

                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // Any status other than 200 ends the task with a description text, which
                // onPostExecute turns into a failure toast.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {

                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // getContentLength returns -1 when the server sends no length, so progress is only
                // published for a known size.
                int fileLength = connection.getContentLength();

                input = connection.getInputStream();

                output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/hola.pdf");

                byte data[] = new byte[4096];

                long total = 0;

                int count;

                while ((count = input.read(data)) != -1) {

                    // On cancellation the task returns at once; AsyncTask then calls onCancelled
                    // instead of onPostExecute.
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }

                    total += count;

                    if (fileLength > 0) {
                        // Progress is a whole percent: with 8192 of 16384 bytes read, 8192 * 100 /
                        // 16384 gives 50; total is a long, so the product cannot overflow for
                        // large files.
                        publishProgress((int) (total * 100 / fileLength));

                    }

                    output.write(data, 0, count);

                }

            } catch (Exception e) {

                return e.toString();

            } finally {

                // Streams are closed on every path, success, error or cancel, and close errors are
                // ignored so they cannot replace the result already returned.
                try {

                    if (output != null)
                        output.close();

                    if (input != null)
                        input.close();

                } catch (IOException ignored) {

                }

                if (connection != null)
                    connection.disconnect();

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            dialog.dismiss();

            // A null result means the whole file was written, so the PDF viewer is opened with the
            // same file name used for saving.
            if (result == null) {

                Intent intent = new Intent(getActivity(), PdfActivity.class);
                intent.putExtra("docname", "hola.pdf");
                intent.putExtra("folio", "");
                startActivity(intent);

            } else {

                Toast.makeText(getActivity(), "No se pudo descargar el archivo intente de nuevo", Toast.LENGTH_LONG).show();

            }
        }

    }

    /**
     * Pull-to-refresh sync: it raises the actualizar flag in MyPrefs, calls the server sync for
     * the current ptn and, when that works, reloads the list.
     */
    private class Sincronizar extends AsyncTask<String, Integer, String> {

        private ProgressDialog dialog;
        SharedPreferences.Editor editor;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            datos = view.getContext().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            editor = datos.edit();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Sincronizando");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... sUrl) {

            // The actualizar flag stays true for the whole server call and is cleared in
            // onPostExecute on both outcomes.
            editor.putBoolean("actualizar", true);
            editor.apply();
            String resp = "";

            resp = new Conexion(getActivity()).conectaSincro(ptn, "");

            return resp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // FALLO_CONEXION is the only result treated as failure; any other text counts as
            // success and reloads the list from the database.
            if (result.equalsIgnoreCase("FALLO_CONEXION")) {

                Toast.makeText(getActivity(), "No se pudo conectar al servidor intente de nuevo", Toast.LENGTH_SHORT).show();
                // Stopping the spinner ends the busy state that refresh() reports, so the other
                // actions become available again.
                swipe.setRefreshing(false);
                editor.putBoolean("actualizar", false);
                editor.apply();
                dialog.dismiss();
                searchView1.clearFocus();


            } else {
                llenaDatos();
                Toast.makeText(getActivity(), "Puntos Actualizados", Toast.LENGTH_SHORT).show();
                swipe.setRefreshing(false);
                editor.putBoolean("actualizar", false);
                editor.apply();
                dialog.dismiss();
                searchView1.clearFocus();


            }
        }
    }

    /**
     * True while the swipe spinner shows, that is, while a sync is running; item clicks, adding
     * and the download action check it first.
     */
    public boolean refresh() {

        boolean estado = swipe.isRefreshing();
        return estado;

    }

    /**
     * Sends one visit message with coordinates; a SIN_DATOS answer makes the task return the
     * original message, any other answer becomes correcto.
     */
    private class EnviaDatosServer extends AsyncTask<String, Void, String> {

        private Activity activity;

        public EnviaDatosServer(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... aVoid) {
            String resp = "";

            resp = new Conexion(activity).enviaCordenadas(aVoid[0]);

            if (resp.equals("SIN_DATOS")) {
                resp = aVoid[0];
            } else {
                resp = "correcto";
            }

            return resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // Anything other than correcto is a message the server did not take; it is saved with
            // a marker prefix through DN_Guardados_DAO.
            if (!aVoid.equalsIgnoreCase("correcto")) {
                SharedPreferences s = view.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = s.edit();
                int numeroLink = s.getInt("datosLink", 0);

                String salida = "^°^°^°" + aVoid;

                DN_GuardadosPOJO dn_guardadosPOJO = new DN_GuardadosPOJO(salida);
                new DN_Guardados_DAO().insert(dn_guardadosPOJO);

                // datosLink in the totalAlma preferences goes up by one for each saved record.
                ed.putInt("datosLink", numeroLink + 1);
                ed.apply();

                Log.d("Mensaje", salida);
            }

        }
    }

    /**
     * Sends the start-of-day record; the payload is kept in inicioDia so it can be saved if the
     * server answers SIN_DATOS.
     */
    private class enviaInicio extends AsyncTask<String, Void, String> {

        private Activity activity;
        String inicioDia = "";

        public enviaInicio(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... aVoid) {

            String resp = "";
            inicioDia = aVoid[0];

            resp = new Conexion(activity).enviaDatos(aVoid[0], "inicio");

            return resp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            if (aVoid.equals("SIN_DATOS")) {
                SharedPreferences s = view.getContext().getSharedPreferences("totalAlma", Context.MODE_PRIVATE);
                SharedPreferences.Editor ed = s.edit();
                int numeroLink = s.getInt("datosLink", 0);

                // The saved record is the payload followed by a separator and the inicio tag, and
                // datosLink again goes up by one.
                inicioDia += "¬" + "inicio";

                DN_GuardadosPOJO dn_guardadosPOJO = new DN_GuardadosPOJO(inicioDia);
                new DN_Guardados_DAO().insert(dn_guardadosPOJO);

                ed.putInt("datosLink", numeroLink + 1);
                ed.apply();

            } else {
                Log.d("Mensaje", "Se mando el inicio");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads the points and their status icons each time the fragment becomes visible, so
        // statuses changed on the indicator screen show on return.
        llenaDatos();

    }

}
