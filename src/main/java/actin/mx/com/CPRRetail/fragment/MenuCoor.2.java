/*
 * Handles taps on a menu of image buttons and routes each one to a download task, a background
 * upload, a dialog or another activity. When puntosPref marks a point as selected, the handler
 * loads that point's PuntoPOJO and records its id. For the visit buttons (mpop, check, the two
 * check-in/out ids and acta), it compares the phone's position with the point's stored coordinates
 * against a threshold, then copies many point attributes into shared preferences, where the next
 * screen reads them. The first mpop or check tap of a calendar day also wipes the previous day's
 * communiqué files, list tables and button-fill stores, and reports a day start to the server.
 * Without a selected point, only the point-independent buttons act and every other tap ends in a
 * toast. The view, preference, GPS, DAO and horaIni fields are only read here, so they must be set
 * before the first click arrives.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Botones;
import actin.mx.com.CPRRetail.BotonesMultilinea;
import actin.mx.com.CPRRetail.Horarios.HorariosMenu;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.ReailTime.SeccionesReal;
import actin.mx.com.CPRRetail.SeccionesCis;
import actin.mx.com.CPRRetail.Seguimiento;
import actin.mx.com.CPRRetail.VisorMapa;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.InicioDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import actin.mx.com.CPRRetail.pojo.InicioPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The fragment is its own click listener, so one onClick serves every menu button and branches on
 * the view id. Incentivos, comisiones, comunicadoscoor, real, cisCoordMen and ivRuta behave the
 * same whether or not a point is selected. Horarios, alertas, acta, ivmultilinea and the visit
 * buttons need a selected point. Encuestas is handled only when no point is selected.
 */
public class MenuCoor extends Fragment implements View.OnClickListener {
    /**
     * Root view whose context onClick uses to open the fecha and listasllenas stores, to resolve
     * the private files directory and to build intents, so it must be non-null before any tap.
     */
    private View view;
    /**
     * Stores used by onClick. preferences holds NUMCIA, PTN, id, the apertura and cierreAt flags
     * and the copied point attributes. puntosPref supplies puntoValido, puntoSelec and the point's
     * coordenadas text. attuidShared supplies ATTUID, and settings supplies the fallback latitud
     * and longitud. infoPdf is cleared on every tap, while prefeMapa and prefeVisorCan are cleared
     * only before VisorMapa opens.
     */
    private SharedPreferences preferences, puntosPref, prefeMapa, infoPdf, prefeVisorCan, attuidShared, settings;
    private ImageView acta;
    /**
     * ptn goes into every payload and point lookup. validaGps selects the distance policy: M or V
     * (any case) turn the check on, any other value skips it. distanciaGps is the threshold text,
     * parsed as a double on each visit tap. miFecha and hora are scratch fields that each
     * formatting step overwrites, so after a tap they hold whatever the last branch wrote.
     */
    private String ptn, validaGps, distanciaGps, miFecha, hora;
    /**
     * Every date and time in the payloads and in the day-rollover test is formatted from this
     * instant, not from the live clock. If it is not refreshed, the rollover keeps comparing the
     * same day, and payloads keep carrying the same timestamp.
     */
    private Date horaIni;
    /**
     * Supplies the stored communiqué names whose files are deleted, and then clears its own rows,
     * during the first visit tap of a new day.
     */
    private ComunicadosDAO comunicadosDAO;
    /**
     * editorBtnLlenos is reused across taps. It collects keys built from the point id plus a short
     * suffix, and every batch of writes ends in apply() before the next screen opens.
     */
    private SharedPreferences.Editor editor, editorBtnLlenos;
    /**
     * Queried by the acta button with the bounds 600 and 999 to collect indicator-list ids.
     */
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    /**
     * SDK level captured when the fragment is built. Below 31, the three download buttons first
     * require WRITE_EXTERNAL_STORAGE; from 31 on, they start the download without asking.
     */
    private int currentapiVersion = Build.VERSION.SDK_INT;

    // Handles the menu buttons: stores the selected point, checks permissions and the GPS
    // distance to the point, and opens the matching screen or dialog.
    @Override
    public void onClick(View v) {
        SharedPreferences.Editor editor2;
        String coordenadas, latAct, lonAct, horaTexto, fecha;
        InicioPOJO inicio;
        // Runs before any branch on every tap, including taps that end in a toast, so no stored
        // PDF information survives from a previous button.
        infoPdf.edit().clear().apply();
        // puntoValido splits the handler into two id chains: the point-bound chain below and the
        // point-independent chain after it. When it is false, horarios, alertas, acta,
        // ivmultilinea and the visit buttons fall through to the final toast.
        if (puntosPref.getBoolean("puntoValido", false)) {
            String puntoSelec = puntosPref.getString("puntoSelec", "");
            SharedPreferences.Editor editorPunto = preferences.edit();
            // Looks up rows for the selected point id, the ATTUID read from attuidShared and ptn.
            // Only the first row returned is used for all later reads of p.
            List<PuntoPOJO> pojoPuntos = new PuntoDAO().obtieneDatoIDPunto(puntoSelec, attuidShared.getString("ATTUID", ""), ptn);
            // Divisor applied to both the measured distance and the threshold. Because both sides
            // are divided by the same 1000.00, the near test gives the same answer as comparing
            // the raw values; only the far-alert text multiplies it back.
            double multi = 1000.00;
            // An empty lookup ends the tap silently: no toast, no navigation, and the id
            // preference keeps its previous value.
            if (pojoPuntos.size() > 0) {
                PuntoPOJO p = pojoPuntos.get(0);
                if (pojoPuntos.size() == 0) {
                    Toast.makeText(view.getContext(), "No hay punto para este ptn", Toast.LENGTH_LONG).show();
                } else {
                    // Written and applied before any button logic runs. apply updates the
                    // in-memory map at once, so the later preferences.getString("id") reads in the
                    // near and far payloads already see this point id.
                    editorPunto.putString("id", puntoSelec);
                    editorPunto.apply();
                    // Incentives, commissions and communiqués share one pattern. On API below 31
                    // without the storage permission, a tap only requests it, and nothing is
                    // downloaded by that tap. Otherwise a DownloadJson task starts with a single
                    // payload of NUMCIA, ptn and a one-letter kind.
                    if (v.getId() == R.id.incentivos) {
                        if (currentapiVersion < 31) {
                            // Both outcomes of the rationale test issue the same request. Request
                            // code 1 is shared by incentives and commissions, while communiqués
                            // use 2, so a permission result can only be told apart by that code.
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                                } else {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            } else {
                                // Payload example: NUMCIA 7 and ptn 12345 give 7,12345,I. The
                                // incentives button sends I, commissions send M and communiqués
                                // send C, each in the third comma-separated field.
                                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                                String[] parametros = {
                                        datos
                                };
                                // The label passed here (Incentivos; comision and Comunicados in
                                // the other buttons) is the only constructor argument that differs
                                // between the three download buttons. The activity and ptn are
                                // always the same.
                                DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                                download.execute(parametros);
                            }
                        } else {
                            // From API 31 the permission check is skipped entirely, and the same
                            // payload and label are sent as in the granted case above.
                            String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                            String[] parametros = {
                                    datos
                            };
                            DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                            download.execute(parametros);
                        }
                    } else if (v.getId() == R.id.comisiones) {
                        // Commissions repeat the incentive flow with kind M and label comision,
                        // including request code 1 for the permission prompt.
                        if (currentapiVersion < 31) {
                            // Same storage-permission gate as incentives; a denied state only
                            // triggers the request and returns without downloading.
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                                } else {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                                }
                            } else {
                                // Example: NUMCIA 7 and ptn 12345 give 7,12345,M for this button.
                                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                                String[] parametros = {
                                        datos
                                };
                                DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                                download.execute(parametros);
                            }
                        } else {
                            // API 31 and above: the commission download starts directly with the
                            // same payload.
                            String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                            String[] parametros = {
                                    datos
                            };
                            DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                            download.execute(parametros);
                        }
                    } else if (v.getId() == R.id.real) {
                        // Opens SeccionesReal without reading or writing any point data, although
                        // a point is selected and its id was just stored.
                        Intent rea = new Intent(getActivity(), SeccionesReal.class);
                        startActivity(rea);
                        // overridePendingTransition must follow startActivity immediately to
                        // animate that launch; every launch in this handler uses the same
                        // left_in/left_out pair.
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (v.getId() == R.id.comunicadoscoor) {
                        Log.d("MensajeComu", "Entro a Comunicados");
                        // Communiqués use request code 2 so a permission result for them can be
                        // told apart from the code 1 used by incentives and commissions.
                        if (currentapiVersion < 31) {
                            if (ContextCompat.checkSelfPermission(getActivity(),
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                                } else {
                                    ActivityCompat.requestPermissions(getActivity(),
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                }
                            } else {
                                // Example: NUMCIA 7 and ptn 12345 give 7,12345,C.
                                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                                String[] parametros = {
                                        datos
                                };
                                DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                                download.execute(parametros);
                            }
                        } else {
                            // API 31 and above: the communiqué download starts directly.
                            String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                            String[] parametros = {
                                    datos
                            };
                            DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                            download.execute(parametros);
                        }
                    } else if (v.getId() == R.id.horarios) {
                        // Horarios is reachable only from this point-bound chain; with no selected
                        // point, the same tap ends in the final toast.
                        Intent horarios = new Intent(getActivity(), HorariosMenu.class);
                        startActivity(horarios);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (v.getId() == R.id.mpop) {
                        // The fecha store remembers the last day a visit tap ran the rollover. An
                        // empty stored day, as on first use, always differs from today, so the
                        // reset runs.
                        SharedPreferences prefe = this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaAlmacenado = prefe.getString("dia", "");
                        // SimpleDateFormat uses the device's default locale and time zone, so the
                        // day boundary follows the device setting.
                        SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss");
                        hora = sdfHora.format(horaIni);
                        SimpleDateFormat sdfFecha = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = sdfFecha.format(horaIni);
                        // Day rollover: it runs once per calendar day, on the first mpop or check
                        // tap whose horaIni date differs from the stored one. Both buttons share
                        // the fecha store, so whichever is tapped first performs it.
                        if (!diaAlmacenado.equals(miFecha)) {
                            // The new day is stored before the cleanup. A failure later in the
                            // cleanup therefore does not make the rollover run again on the next
                            // tap of the same day.
                            SharedPreferences.Editor edit = prefe.edit();
                            edit.putString("dia", miFecha);
                            edit.putString("hora", hora);
                            edit.apply();
                            // Resets the apertura and cierreAt flags to false for the new day, in
                            // the main preferences store.
                            SharedPreferences.Editor editorApertura = preferences.edit();
                            editorApertura.putBoolean("apertura", false);
                            editorApertura.putBoolean("cierreAt", false);
                            editorApertura.apply();
                            // Records the day start locally in its dd/MM/yyyy and HH:mm:ss forms,
                            // before they are compacted for the server payload below.
                            inicio = new InicioPOJO(miFecha, ptn, hora);
                            new InicioDAO().inserta(inicio);
                            //Obtenemos y eliminamos los comunicados anteriores del dispositivo
                            List<ComunicadosPOJO> comunicados;
                            // Each stored name is resolved against the app's private files
                            // directory. A missing file only logs No existe and never stops the
                            // loop, and the result of delete() is logged, not checked.
                            comunicados = comunicadosDAO.getAll();
                            if (comunicados.size() > 0) {
                                for (int i = 0; i < comunicados.size(); i++) {
                                    File file = new File(this.view.getContext().getFilesDir() + "/", comunicados.get(i).getNombre());
                                    if (file.exists()) {
                                        Log.d("MensajeBorrar", "" + file.delete());
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            // Rows are cleared only after the files are gone, because the file
                            // names come from these rows.
                            comunicadosDAO.deleteAll();
                            AttuidDAO delete = new AttuidDAO();
                            // AttuidDAO rows are removed as part of the same daily reset.
                            delete.deleteAll();
                            // Clears the listasllenas and BotonesLlenados stores, so no list or
                            // button marks from the previous day carry over.
                            this.view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            getActivity().getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE).edit().clear().apply();
                            new ListasDAO().deleteAll();
                            // Deleting rows does not reset SQLite's AUTOINCREMENT counter.
                            // Removing the LISTAS_POJO entry from SQLITE_SEQUENCE makes new list
                            // rows number from 1 again, right after ListasDAO emptied the table.
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            // Compacts the fields for the wire: dd/MM/yyyy becomes ddMMyyyy and
                            // HH:mm:ss becomes HHmmss. The fields keep these compact forms
                            // afterwards.
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                            // Payload shape is ptn,ddMMyyyy,HHmmss; for ptn 12345 it reads 12345
                            // followed by the eight date digits and the six time digits.
                            String datos = ptn + "," + miFecha + "," + hora;
                            String[] parametros = {
                                    datos
                            };
                            // enviaInicio receives the activity and the single payload. It runs
                            // only on rollover taps, never on later taps of the same day.
                            enviaInicio envio = new enviaInicio(getActivity());
                            envio.execute(parametros);
                        }
                        // Requires the host activity to be Principal; any other host makes this
                        // cast throw. A non-empty result must hold latitude and longitude
                        // separated by a comma, otherwise index 1 is out of range.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        Log.d("MensajeCoordenadas", "Coordenada Actualiz " + coordenadas);
                        if (!coordenadas.isEmpty()) {
                            // The reading is split twice; only the first two comma-separated parts
                            // are used, and any extra fields are ignored.
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            // Used when there is no fresh reading: the last saved latitud and
                            // longitud from settings, or the text 0 if none was saved. The text 0
                            // passes the NA test and parses as 0.0.
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        Log.d("MensajeCoordenadas", "Coordenadas Movil " + latAct + " -- " + lonAct);
                        // M and V turn on the distance check. Any other value, including empty,
                        // goes to the unchecked branch further down, which for mpop sends no
                        // position at all.
                        if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                            // NA in the latitude means no fix is available yet. The tap stops with
                            // a toast, and nothing is sent or stored.
                            if (latAct.equalsIgnoreCase("NA")) {
                                Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                            } else {
                                // coordenadas is reused for the point's stored lat,lon text. Empty
                                // or x means the point has no coordinates, which leaves hay false.
                                coordenadas = puntosPref.getString("coordenadas", "");
                                Log.d("MensajeCoordenadas", "Coordenadas " + coordenadas);
                                double distancia = 0.0;
                                boolean hay = false;
                                boolean cerca = false;
                                if (!coordenadas.equals("") && !coordenadas.equalsIgnoreCase("x")) {
                                    String[] cordenadas = coordenadas.split(",");
                                    double latPunto, lonPunto;
                                    // Unparseable point coordinates show a toast but continue with
                                    // 0.0,0.0. The distance is then measured to that position, and
                                    // the tap still ends in the near or far outcome.
                                    try {
                                        latPunto = Double.parseDouble(cordenadas[0]);
                                        lonPunto = Double.parseDouble(cordenadas[1]);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                        latPunto = 0.0;
                                        lonPunto = 0.0;
                                    }
                                    double validaA = 0.0;
                                    try {
                                        // An unparseable threshold leaves validaA at 0.0. With the
                                        // strict < test below, the point can then only count as
                                        // near if the computed distance is negative.
                                        validaA = Double.parseDouble(distanciaGps);
                                    } catch (Exception e) {
                                        Log.d("MensajeValidaGps", "Coordenadas mal");
                                    }
                                    // Example: distanciaGps 150 gives validaG 0.15. A dist result
                                    // of 120 gives distancia 0.12, and 0.12 < 0.15 marks the user
                                    // near; a result of exactly 150 gives 0.15, which is not less,
                                    // so the user counts as far.
                                    double validaG = validaA / multi;
                                    // latAct and lonAct must parse as numbers here; the NA case
                                    // was already filtered out above.
                                    LatLng pos = new LatLng(Double.parseDouble(latAct), Double.parseDouble(lonAct));
                                    LatLng posCuenta = new LatLng(latPunto, lonPunto);
                                    distancia = (dist(pos, posCuenta) / multi);
                                    Log.d("MensajeValidaGps3", validaG + " // " + distancia);
                                    // Strict comparison: a distance equal to the threshold counts
                                    // as far.
                                    if (distancia < validaG) {
                                        cerca = true;
                                    }
                                    // hay records that a comparison was made, whatever its result.
                                    // It separates the near/far outcomes from the no-coordinates
                                    // outcome.
                                    hay = true;
                                }

                                // Three outcomes follow: near, far (let through only under M), and
                                // no point coordinates. Each of the first two sends the position
                                // before storing the point data.
                                if (hay) {
                                    if (cerca) {
                                        // The position is sent when at least one of latitude and
                                        // longitude is non-empty. The payload is PTN, the id
                                        // preference, ddMMyyyy, HHmmss, lat, lon and a trailing 0,
                                        // for example P1,10,ddMMyyyy,HHmmss,1.5,2.5,0.
                                        if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                            // These compact formats overwrite miFecha and hora
                                            // again, so the slash and colon forms set above are
                                            // lost for the rest of the tap.
                                            SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                            hora = sdfHora2.format(horaIni);
                                            SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                            miFecha = sdfFecha2.format(horaIni);
                                            String datos = preferences.getString("PTN", "") + ","
                                                    + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                    + latAct + "," + lonAct + ",0";
                                            String[] parametros = {
                                                    datos
                                            };
                                            // EnviaDatosServer receives the activity and the
                                            // single payload. It is started before the preferences
                                            // below are written, and nothing here waits for it.
                                            EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                            envia.execute(parametros);
                                        }
                                        // Copies the point's attributes into the main store for
                                        // the next screen. etiquetas, boton, tipoBoton and idBtn
                                        // get fixed values (.LISTAS, check, empty, -) instead of
                                        // point data.
                                        editor2 = preferences.edit();
                                        editor2.putString("descripcion", p.getDescripcion());
                                        editor2.putString("id", p.getIdpunto());
                                        editor2.putString("posicionDire", p.getPosicionDire());
                                        editor2.putString("posicionCo", p.getPosicionCo());
                                        editor2.putString("formato", p.getFormato());
                                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                        editor2.putString("etiquetas", ".LISTAS");
                                        editor2.putString("boton", "check");
                                        // In this near path the list text is stored under the
                                        // point id plus listasTes, whereas the far and
                                        // no-coordinate paths write the bare listasTes key. A
                                        // reader of one key does not see a value written under the
                                        // other.
                                        editor2.putString(p.getIdpunto() + "listasTes", p.getListas());
                                        editor2.putString("tipoBoton", "");
                                        editor2.putString("idBtn", "-");
                                        editor2.putString("lanza", p.getLanza());
                                        editor2.putString("mpop", p.getMpop());
                                        editor2.putString("ins", p.getIns());
                                        editor2.putString("pro", p.getPro());
                                        editor2.putString("plano", p.getPlano());
                                        editor2.putString("mpoppro", p.getMpoppro());
                                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.putString("filas", p.getFilas());
                                        editor2.putString("cpr", p.getCpr());
                                        editor2.putString("comentarios", p.getComentarios());
                                        // apply commits the attribute batch to memory before the
                                        // per-point batch and the next screen, so whatever reads
                                        // them next finds the new values.
                                        editor2.apply();
                                        // Check-in/out ids take the second arm. Every other id
                                        // writes the per-point button data and loads lists.
                                        if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                            // Keys are the point id followed by a short suffix.
                                            // For point 10 these are 10prote, 10carr, and so on
                                            // through 10cumpli, so several points' entries can
                                            // coexist in one store.
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            // A single apply ends the per-point batch before the
                                            // list task starts.
                                            editorBtnLlenos.apply();
                                            Log.d("MensajeForm", "FormaCHOP " + p.getChop());
                                            // cargaListas receives the scaled distance, true for
                                            // the near outcome, the source mpop and an empty last
                                            // argument. The check button passes the point's bcp in
                                            // that slot instead.
                                            cargaListas carga = new cargaListas(distancia, true, "mpop", "");
                                            carga.execute(new String[0]);
                                        } else {
                                            // This arm writes listas as 11,12 on the same editor
                                            // after its earlier apply, applies again, and opens
                                            // the indicator list with all four flags false.
                                            editor2.putString("listas", "11,12");
                                            editor2.apply();
                                            Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                            listas.putExtra("coordina", false);
                                            listas.putExtra("campanasCondi", false);
                                            listas.putExtra("acta", false);
                                            listas.putExtra("multilinea", false);
                                            startActivity(listas);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    } else {
                                        // Under M a far user is still let through after the
                                        // position is sent. Under V the tap ends with the toast in
                                        // the else branch.
                                        if (validaGps.equalsIgnoreCase("M")) {
                                            // Same payload as in the near case, still keyed by the
                                            // id preference.
                                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                                hora = sdfHora2.format(horaIni);
                                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                                miFecha = sdfFecha2.format(horaIni);
                                                String datos = preferences.getString("PTN", "") + ","
                                                        + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                        + latAct + "," + lonAct + ",0";
                                                String[] parametros = {
                                                        datos
                                                };
                                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                                envia.execute(parametros);
                                            }
                                            // Same attribute copy as the near case, except that
                                            // listasTes uses the bare key.
                                            editor2 = preferences.edit();
                                            editor2.putString("descripcion", p.getDescripcion());
                                            editor2.putString("id", p.getIdpunto());
                                            editor2.putString("posicionDire", p.getPosicionDire());
                                            editor2.putString("posicionCo", p.getPosicionCo());
                                            editor2.putString("formato", p.getFormato());
                                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                            editor2.putString("etiquetas", ".LISTAS");
                                            editor2.putString("boton", "check");
                                            editor2.putString("listasTes", p.getListas());
                                            editor2.putString("idBtn", "-");
                                            editor2.putString("tipoBoton", "");
                                            editor2.putString("lanza", p.getLanza());
                                            editor2.putString("mpop", p.getMpop());
                                            editor2.putString("ins", p.getIns());
                                            editor2.putString("pro", p.getPro());
                                            editor2.putString("plano", p.getPlano());
                                            editor2.putString("mpoppro", p.getMpoppro());
                                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.putString("filas", p.getFilas());
                                            editor2.putString("cpr", p.getCpr());
                                            editor2.putString("comentarios", p.getComentarios());
                                            editor2.apply();
                                            // Far mpop writes the per-point button data
                                            // unconditionally and opens Botones directly instead
                                            // of loading lists.
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            editorBtnLlenos.apply();
                                            Log.d("MensajeForm", "Forma2 " + p.getFormato() + " -- " + p.getProteccion());
                                            Intent botones = new Intent(this.view.getContext(), Botones.class);
                                            // The mpop paths pass selecMenu 11596 to Botones,
                                            // while the check paths pass 596. coordina is true and
                                            // acta is false throughout.
                                            botones.putExtra("selecMenu", "11596");
                                            botones.putExtra("coordina", true);
                                            botones.putExtra("acta", false);
                                            startActivity(botones);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);

                                        } else {
                                            // The far-away toast stamps the live clock with new
                                            // Date(), not horaIni, in slash and colon formats.
                                            Date currentTime = new Date();
                                            horaTexto = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                                            fecha = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
                                            Toast.makeText(getActivity(), "Estas lejos del punto \n" + fecha + " - " + horaTexto, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // No point coordinates: the position is still sent, and the
                                    // user proceeds to Botones as if allowed.
                                    if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                        SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                        hora = sdfHora2.format(horaIni);
                                        SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                        miFecha = sdfFecha2.format(horaIni);
                                        // This payload takes the id field from p.getIdpunto()
                                        // instead of the id preference used in the near and far
                                        // payloads.
                                        String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                        String[] parametros = {
                                                datos
                                        };
                                        EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                        envia.execute(parametros);
                                    }
                                    // Same attribute copy as the far case, using the bare
                                    // listasTes key.
                                    editor2 = preferences.edit();
                                    editor2.putString("descripcion", p.getDescripcion());
                                    editor2.putString("id", p.getIdpunto());
                                    editor2.putString("posicionDire", p.getPosicionDire());
                                    editor2.putString("posicionCo", p.getPosicionCo());
                                    editor2.putString("formato", p.getFormato());
                                    editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                    editor2.putString("etiquetas", ".LISTAS");
                                    editor2.putString("boton", "check");
                                    editor2.putString("listasTes", p.getListas());
                                    editor2.putString("idBtn", "-");
                                    editor2.putString("tipoBoton", "");
                                    editor2.putString("lanza", p.getLanza());
                                    editor2.putString("mpop", p.getMpop());
                                    editor2.putString("ins", p.getIns());
                                    editor2.putString("pro", p.getPro());
                                    editor2.putString("plano", p.getPlano());
                                    editor2.putString("mpoppro", p.getMpoppro());
                                    editor2.putString("imaretailbbr", p.getImaretailbbr());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.putString("filas", p.getFilas());
                                    editor2.putString("cpr", p.getCpr());
                                    editor2.putString("comentarios", p.getComentarios());
                                    editor2.apply();
                                    // Per-point button data is written here too, since this path
                                    // always ends in Botones.
                                    editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                    editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                    editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                    editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                    editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                    editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                    editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                    editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                    editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                    editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                    editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                    editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                    editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                    editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                    editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                    editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                    editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                    editorBtnLlenos.apply();
                                    Log.d("MensajeForm", "Forma2 " + p.getFormato() + " -- " + p.getProteccion());
                                    // Same Botones launch as the far-but-allowed path: selecMenu
                                    // 11596, coordina true, acta false.
                                    Intent botones = new Intent(this.view.getContext(), Botones.class);
                                    botones.putExtra("selecMenu", "11596");
                                    botones.putExtra("coordina", true);
                                    botones.putExtra("acta", false);
                                    startActivity(botones);
                                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                            }
                        } else {
                            // With the check off, mpop stores the point data and opens Botones
                            // without sending any position. The matching branch of the check
                            // buttons does send one.
                            editor2 = preferences.edit();
                            editor2.putString("descripcion", p.getDescripcion());
                            editor2.putString("id", p.getIdpunto());
                            editor2.putString("posicionDire", p.getPosicionDire());
                            editor2.putString("posicionCo", p.getPosicionCo());
                            editor2.putString("formato", p.getFormato());
                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                            editor2.putString("etiquetas", ".LISTAS");
                            editor2.putString("boton", "check");
                            // Bare listasTes key, as in every mpop path except the near one.
                            editor2.putString("listasTes", p.getListas());
                            editor2.putString("idBtn", "-");
                            editor2.putString("tipoBoton", "");
                            editor2.putString("lanza", p.getLanza());
                            editor2.putString("mpop", p.getMpop());
                            editor2.putString("ins", p.getIns());
                            editor2.putString("pro", p.getPro());
                            editor2.putString("plano", p.getPlano());
                            editor2.putString("mpoppro", p.getMpoppro());
                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                            editor2.putString("auditoria", p.getAuditoria());
                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                            editor2.putString("bcp", p.getBcp());
                            editor2.putString("filas", p.getFilas());
                            editor2.putString("cpr", p.getCpr());
                            editor2.putString("comentarios", p.getComentarios());
                            editor2.apply();
                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                            editorBtnLlenos.apply();
                            Log.d("MensajeForm", "Forma2 " + p.getFormato() + " -- " + p.getProteccion());
                            // Botones again gets selecMenu 11596, coordina true and acta false,
                            // the same extras as every other mpop launch.
                            Intent botones = new Intent(this.view.getContext(), Botones.class);
                            botones.putExtra("selecMenu", "11596");
                            botones.putExtra("coordina", true);
                            botones.putExtra("acta", false);
                            startActivity(botones);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        }
                    } else if (v.getId() == R.id.check || v.getId() == R.id.checInOut || v.getId() == R.id.checInOutbbr) {
                        // Same daily rollover as mpop, on the shared fecha store, with the same
                        // reset steps and payload.
                        SharedPreferences prefe = this.view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaAlmacenado = prefe.getString("dia", "");
                        SimpleDateFormat sdfHora = new SimpleDateFormat("HH:mm:ss");
                        hora = sdfHora.format(horaIni);
                        SimpleDateFormat sdfFecha = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = sdfFecha.format(horaIni);
                        // True only on the first mpop or check tap of a new day; every later tap
                        // that day skips straight to the position read.
                        if (!diaAlmacenado.equals(miFecha)) {
                            SharedPreferences.Editor edit = prefe.edit();
                            edit.putString("dia", miFecha);
                            edit.putString("hora", hora);
                            edit.apply();
                            SharedPreferences.Editor editorApertura = preferences.edit();
                            editorApertura.putBoolean("apertura", false);
                            editorApertura.putBoolean("cierreAt", false);
                            editorApertura.apply();
                            // Records the day start in slash and colon forms before compaction, as
                            // the mpop branch does.
                            inicio = new InicioPOJO(miFecha, ptn, hora);
                            new InicioDAO().inserta(inicio);
                            //Obtenemos y eliminamos los comunicados anteriores del dispositivo
                            List<ComunicadosPOJO> comunicados;
                            comunicados = comunicadosDAO.getAll();
                            if (comunicados.size() > 0) {
                                for (int i = 0; i < comunicados.size(); i++) {
                                    File file = new File(this.view.getContext().getFilesDir() + "/", comunicados.get(i).getNombre());
                                    if (file.exists()) {
                                        Log.d("MensajeBorrar", "" + file.delete());
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            // Rows are removed after their files, since the names come from these
                            // rows.
                            comunicadosDAO.deleteAll();
                            AttuidDAO delete = new AttuidDAO();
                            delete.deleteAll();
                            this.view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            getActivity().getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE).edit().clear().apply();
                            new ListasDAO().deleteAll();
                            // Resets the LISTAS_POJO autoincrement counter after the table was
                            // emptied, so new list ids restart from 1.
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                            String datos = ptn + "," + miFecha + "," + hora;
                            String[] parametros = {
                                    datos
                            };
                            // Sends ptn,ddMMyyyy,HHmmss once per new day.
                            enviaInicio envio = new enviaInicio(getActivity());
                            envio.execute(parametros);
                        }
                        // The position is read again on every tap; nothing caches it between
                        // clicks.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        Log.d("MensajeCoordenadas", "Coordenada Actualiz " + coordenadas);
                        if (!coordenadas.isEmpty()) {
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        Log.d("MensajeCoordenadas", "Coordenadas Movil " + latAct + " -- " + lonAct);
                        // Same policy switch as mpop: M or V check the distance, anything else
                        // skips to the unchecked branch.
                        if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                            // No fix yet: toast only, with nothing sent, stored or opened.
                            if (latAct.equalsIgnoreCase("NA")) {
                                Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                            } else {
                                // Point coordinates come from puntosPref; empty or x leave hay
                                // false.
                                coordenadas = puntosPref.getString("coordenadas", "");
                                Log.d("MensajeCoordenadas", "Coordenadas " + coordenadas);
                                // distanciaPunto stays 0.0 when the point has no coordinates, and
                                // that value reaches no dialog or task in that case.
                                double distanciaPunto = 0.0;
                                boolean hay = false, cerca = false;
                                if (!coordenadas.equals("") && !coordenadas.equalsIgnoreCase("x")) {
                                    String[] cordenadas = coordenadas.split(",");
                                    double latPunto, lonPunto;
                                    // Bad point coordinates fall back to 0.0,0.0 after a toast, as
                                    // in mpop.
                                    try {
                                        latPunto = Double.parseDouble(cordenadas[0]);
                                        lonPunto = Double.parseDouble(cordenadas[1]);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                        latPunto = 0.0;
                                        lonPunto = 0.0;
                                    }
                                    // A missing or unparseable threshold leaves 0.0, which the
                                    // strict comparison below never passes with a non-negative
                                    // distance.
                                    double validaA = 0.0;
                                    try {
                                        validaA = Double.parseDouble(distanciaGps);
                                    } catch (Exception e) {
                                        Log.d("MensajeValidaGps", "Coordenadas mal");
                                    }
                                    // Same scaling as mpop: distance and threshold are both
                                    // divided by 1000.0 before the strict < comparison.
                                    double validaG = validaA / multi;
                                    LatLng pos = new LatLng(Double.parseDouble(latAct), Double.parseDouble(lonAct));
                                    LatLng posCuenta = new LatLng(latPunto, lonPunto);
                                    distanciaPunto = (dist(pos, posCuenta) / multi);
                                    Log.d("MensajeValidaGps3", validaG + " // " + distanciaPunto);
                                    // Example: a threshold of 80 and a dist result of 79.9 give
                                    // 0.0799 < 0.08, so the user is near.
                                    if (distanciaPunto < validaG) {
                                        cerca = true;
                                    }
                                    hay = true;
                                }
                                // Outcomes mirror mpop: near, far under M, far under V, and no
                                // coordinates.
                                if (hay) {
                                    if (cerca) {
                                        // Near payload, keyed by the id preference that was stored
                                        // at the start of the tap.
                                        if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                            SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                            hora = sdfHora2.format(horaIni);
                                            SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                            miFecha = sdfFecha2.format(horaIni);
                                            String datos = preferences.getString("PTN", "") + ","
                                                    + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                    + latAct + "," + lonAct + ",0";
                                            String[] parametros = {
                                                    datos
                                            };
                                            EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                            envia.execute(parametros);
                                        }
                                        // Unlike the mpop copy, this batch writes no filas, cpr or
                                        // comentarios, so those keys keep whatever values they
                                        // held before.
                                        editor2 = preferences.edit();
                                        editor2.putString("descripcion", p.getDescripcion());
                                        editor2.putString("id", p.getIdpunto());
                                        editor2.putString("posicionDire", p.getPosicionDire());
                                        editor2.putString("posicionCo", p.getPosicionCo());
                                        editor2.putString("formato", p.getFormato());
                                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                        editor2.putString("etiquetas", ".LISTAS");
                                        editor2.putString("boton", "check");
                                        // Near outcome: list text goes under the point id plus
                                        // listasTes, as in the near mpop path.
                                        editor2.putString(p.getIdpunto() + "listasTes", p.getListas());
                                        editor2.putString("tipoBoton", "");
                                        editor2.putString("idBtn", "-");
                                        editor2.putString("lanza", p.getLanza());
                                        editor2.putString("mpop", p.getMpop());
                                        editor2.putString("ins", p.getIns());
                                        editor2.putString("pro", p.getPro());
                                        editor2.putString("plano", p.getPlano());
                                        editor2.putString("mpoppro", p.getMpoppro());
                                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        // auditoria, auditoriaAnual and bcp are put twice; the
                                        // later puts win with the same values.
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.apply();
                                        // Only the plain check button writes per-point data and
                                        // loads lists here. The check-in/out ids get listas 11,12
                                        // and the indicator list.
                                        if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            editorBtnLlenos.apply();
                                            Log.d("MensajeForm", "Forma Check " + p.getSeginfo());
                                            // check passes the point's bcp as the last argument,
                                            // where mpop passes an empty string. true marks the
                                            // near outcome.
                                            cargaListas carga = new cargaListas(distanciaPunto, true, "check", p.getBcp());
                                            carga.execute(new String[0]);
                                        } else {
                                            // Check-in/out near: listas is fixed to 11,12 and the
                                            // indicator list opens with all flags false.
                                            editor2.putString("listas", "11,12");
                                            editor2.apply();
                                            Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                            listas.putExtra("coordina", false);
                                            listas.putExtra("campanasCondi", false);
                                            listas.putExtra("acta", false);
                                            listas.putExtra("multilinea", false);
                                            startActivity(listas);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    } else {
                                        // Under M a far check is still let through; under V it
                                        // ends in the timestamped toast.
                                        if (validaGps.equalsIgnoreCase("M")) {
                                            // Far payload, also keyed by the id preference.
                                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                                hora = sdfHora2.format(horaIni);
                                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                                miFecha = sdfFecha2.format(horaIni);
                                                String datos = preferences.getString("PTN", "") + ","
                                                        + preferences.getString("id", "") + "," + miFecha + "," + hora + ","
                                                        + latAct + "," + lonAct + ",0";
                                                String[] parametros = {
                                                        datos
                                                };
                                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                                envia.execute(parametros);
                                            }
                                            // Far attribute copy with the bare listasTes key and
                                            // no filas, cpr or comentarios.
                                            editor2 = preferences.edit();
                                            editor2.putString("descripcion", p.getDescripcion());
                                            editor2.putString("id", p.getIdpunto());
                                            editor2.putString("posicionDire", p.getPosicionDire());
                                            editor2.putString("posicionCo", p.getPosicionCo());
                                            editor2.putString("formato", p.getFormato());
                                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                            editor2.putString("etiquetas", ".LISTAS");
                                            editor2.putString("boton", "check");
                                            editor2.putString("listasTes", p.getListas());
                                            editor2.putString("idBtn", "-");
                                            editor2.putString("tipoBoton", "");
                                            editor2.putString("lanza", p.getLanza());
                                            editor2.putString("mpop", p.getMpop());
                                            editor2.putString("ins", p.getIns());
                                            editor2.putString("pro", p.getPro());
                                            editor2.putString("plano", p.getPlano());
                                            editor2.putString("mpoppro", p.getMpoppro());
                                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.apply();
                                            // A far plain check loads lists with false as the
                                            // second argument. Check-in/out instead stores listas
                                            // 11,12 and shows an alert with the distance.
                                            if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                                editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                                editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                                editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                                editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                                editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                                editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                                editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                                editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                                editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                                editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                                editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                                editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                                editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                                editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                                editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                                editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                                editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                                editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                                editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                                editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                                editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                                editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                                editorBtnLlenos.apply();
                                                Log.d("MensajeSeg", "Seguridad " + p.getSeginfo());
                                                // false as the second argument is the only
                                                // difference from the near call; the scaled distance
                                                // and the bcp are passed the same way.
                                                cargaListas carga = new cargaListas(distanciaPunto, false, "check", p.getBcp());
                                                carga.execute(new String[0]);
                                            } else {
                                                // The alert text passes the scaled distance through
                                                // redondearDecimales with 2 and multiplies by 1000.0
                                                // again, undoing the earlier division. GERTDA is
                                                // passed as the second argument.
                                                editor2.putString("listas", "11,12");
                                                editor2.apply();
                                                mostrarDialogoAlerta("Estas a una distancia "
                                                        + redondearDecimales(distanciaPunto, 2) * 1000.0 + " metros lejos del punto",
                                                        "GERTDA");
                                            }
                                        } else {
                                            // Far under V: the timestamp comes from the live
                                            // clock, and nothing is sent or stored.
                                            Date currentTime = new Date();
                                            horaTexto = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                                            fecha = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
                                            Toast.makeText(getActivity(), "Estas lejos del punto \n" + fecha + " - " + horaTexto, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    // No point coordinates: the position is still sent, with
                                    // p.getIdpunto() as the id field.
                                    if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                        SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                        hora = sdfHora2.format(horaIni);
                                        SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                        miFecha = sdfFecha2.format(horaIni);
                                        String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                        String[] parametros = {
                                                datos
                                        };
                                        EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                        envia.execute(parametros);
                                    }
                                    // Attribute copy with the bare listasTes key, then the same
                                    // check-in/out split as the other outcomes.
                                    editor2 = preferences.edit();
                                    editor2.putString("descripcion", p.getDescripcion());
                                    editor2.putString("id", p.getIdpunto());
                                    editor2.putString("posicionDire", p.getPosicionDire());
                                    editor2.putString("posicionCo", p.getPosicionCo());
                                    editor2.putString("formato", p.getFormato());
                                    editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                    editor2.putString("etiquetas", ".LISTAS");
                                    editor2.putString("boton", "check");
                                    editor2.putString("listasTes", p.getListas());
                                    editor2.putString("tipoBoton", "");
                                    editor2.putString("idBtn", "-");
                                    editor2.putString("lanza", p.getLanza());
                                    editor2.putString("mpop", p.getMpop());
                                    editor2.putString("ins", p.getIns());
                                    editor2.putString("pro", p.getPro());
                                    editor2.putString("plano", p.getPlano());
                                    editor2.putString("mpoppro", p.getMpoppro());
                                    editor2.putString("imaretailbbr", p.getImaretailbbr());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.apply();
                                    // Plain check without point coordinates goes to the BCP dialog
                                    // or Botones instead of loading lists.
                                    if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                        editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                        editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                        editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                        editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                        editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                        editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                        editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                        editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                        editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                        editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                        editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                        editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                        editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                        editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                        editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                        editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                        editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                        editorBtnLlenos.apply();
                                        Log.d("MensajeForm222", "segInfo" + p.getSeginfo());
                                        // equalsIgnoreCase makes c and C equivalent; any other bcp
                                        // value opens Botones.
                                        if (p.getBcp().equalsIgnoreCase("c")) {
                                            dialogoBCP();
                                        } else {
                                            Intent botones = new Intent(this.view.getContext(), Botones.class);
                                            if (acta.equals("mpop")) {
                                                botones.putExtra("selecMenu", "11596");
                                            } else {
                                                botones.putExtra("selecMenu", "596");
                                            }
                                            botones.putExtra("coordina", true);
                                            botones.putExtra("acta", false);
                                            startActivity(botones);
                                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                        }
                                    } else {
                                        // This check-in/out arm omits the acta extra that most
                                        // other ListListaIndicadores launches set.
                                        editor2.putString("listas", "11,12");
                                        editor2.apply();
                                        // The indicator list opens with coordina, campanasCondi
                                        // and multilinea all false.
                                        Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                        listas.putExtra("coordina", false);
                                        listas.putExtra("campanasCondi", false);
                                        listas.putExtra("multilinea", false);
                                        startActivity(listas);
                                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                    }
                                }
                            }
                        } else {
                            // With the check off, the check buttons still send the position,
                            // unlike mpop, which sends nothing in this case.
                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                hora = sdfHora2.format(horaIni);
                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdfFecha2.format(horaIni);
                                // Payload keyed by p.getIdpunto(), as in the no-coordinates
                                // outcome.
                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                String[] parametros = {
                                        datos
                                };
                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                envia.execute(parametros);
                            }
                            // Attribute copy with the bare listasTes key; filas, cpr and
                            // comentarios are not written.
                            editor2 = preferences.edit();
                            editor2.putString("descripcion", p.getDescripcion());
                            editor2.putString("id", p.getIdpunto());
                            editor2.putString("posicionDire", p.getPosicionDire());
                            editor2.putString("posicionCo", p.getPosicionCo());
                            editor2.putString("formato", p.getFormato());
                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                            editor2.putString("etiquetas", ".LISTAS");
                            editor2.putString("boton", "check");
                            editor2.putString("listasTes", p.getListas());
                            editor2.putString("idBtn", "-");
                            editor2.putString("tipoBoton", "");
                            editor2.putString("lanza", p.getLanza());
                            editor2.putString("mpop", p.getMpop());
                            editor2.putString("ins", p.getIns());
                            editor2.putString("pro", p.getPro());
                            editor2.putString("plano", p.getPlano());
                            editor2.putString("mpoppro", p.getMpoppro());
                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                            editor2.putString("auditoria", p.getAuditoria());
                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                            editor2.putString("bcp", p.getBcp());
                            editor2.putString("auditoria", p.getAuditoria());
                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                            editor2.putString("bcp", p.getBcp());
                            editor2.apply();
                            // Check-in/out ids skip the per-point data and go to the indicator
                            // list.
                            if (v.getId() != R.id.checInOut && v.getId() != R.id.checInOutbbr) {
                                editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                editorBtnLlenos.apply();
                                Log.d("MensajeSeg", "Seguridad " + p.getSeginfo());
                                // The same case-insensitive bcp test as above sends c or C to the
                                // BCP dialog.
                                if (p.getBcp().equalsIgnoreCase("C")) {
                                    dialogoBCP();
                                } else {
                                    Intent botones = new Intent(this.view.getContext(), Botones.class);
                                    botones.putExtra("coordina", true);
                                    // selecMenu is fixed to 596 here, with coordina true and acta
                                    // false.
                                    botones.putExtra("selecMenu", "596");
                                    botones.putExtra("acta", false);
                                    startActivity(botones);
                                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                }
                            } else {
                                // listas 11,12 is applied before ListListaIndicadores opens, so
                                // the next screen reads it.
                                editor2.putString("listas", "11,12");
                                editor2.apply();
                                Intent listas = new Intent(this.view.getContext(), ListListaIndicadores.class);
                                listas.putExtra("coordina", false);
                                listas.putExtra("campanasCondi", false);
                                listas.putExtra("multilinea", false);
                                listas.putExtra("acta", false);
                                startActivity(listas);
                                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            }
                        }
                    } else if (v.getId() == R.id.acta) {
                        // acta reads the position but does not run the daily rollover, so the day
                        // reset only follows mpop or check.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        if (!coordenadas.isEmpty()) {
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        // Same policy switch: M or V check the distance, any other value goes to
                        // the list-gated branch at the end.
                        if (validaGps.equalsIgnoreCase("M") || validaGps.equalsIgnoreCase("V")) {
                            // No fix yet: the tap stops with a toast.
                            if (latAct.equalsIgnoreCase("NA")) {
                                Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                            } else {
                                // The point's stored coordinates; empty or x skip the comparison
                                // and leave distancia at 0.0.
                                coordenadas = puntosPref.getString("coordenadas", "");
                                double distancia = 0.0;
                                boolean hay = false;
                                boolean cerca = false;
                                // Parses the point position, falling back to 0.0,0.0 with a toast
                                // on bad text.
                                if (!coordenadas.equals("") && !coordenadas.equalsIgnoreCase("x")) {
                                    String[] cordenadas = coordenadas.split(",");
                                    double latPunto, lonPunto;
                                    try {
                                        latPunto = Double.parseDouble(cordenadas[0]);
                                        lonPunto = Double.parseDouble(cordenadas[1]);
                                    } catch (Exception e) {
                                        Toast.makeText(getActivity(), "Las coordenadas del punto son incorrectas", Toast.LENGTH_SHORT).show();
                                        latPunto = 0.0;
                                        lonPunto = 0.0;
                                    }
                                    // Threshold text parsed per tap; a failure leaves 0.0, which
                                    // no non-negative distance passes.
                                    double validaA = 0.0;
                                    try {
                                        validaA = Double.parseDouble(distanciaGps);
                                    } catch (Exception e) {
                                        Log.d("MensajeValidaGps", "Coordenadas mal");
                                        // ERROR DE COORDENADAS
                                    }
                                    // Same divide-by-1000.0 scaling on both sides of the
                                    // comparison.
                                    double validaG = validaA / multi;
                                    LatLng pos = new LatLng(Double.parseDouble(latAct), Double.parseDouble(lonAct));
                                    LatLng posCuenta = new LatLng(latPunto, lonPunto);
                                    // Example: a dist result of 45 gives distancia 0.045, which
                                    // later reaches dialogoActa in that scaled form.
                                    distancia = (dist(pos, posCuenta) / multi);
                                    Log.d("MensajeValidaGps3", validaG + " // " + distancia);
                                    if (distancia < validaG) {
                                        cerca = true;
                                    }
                                    hay = true;
                                }

                                // Outcomes: near, far under M, far under V, and no coordinates.
                                // All except far under V end in dialogoActa.
                                if (hay) {
                                    if (cerca) {
                                        if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                            SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                            hora = sdfHora2.format(horaIni);
                                            SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                            miFecha = sdfFecha2.format(horaIni);
                                            // acta payloads always take the id field from
                                            // p.getIdpunto(), even in the near and far outcomes
                                            // where mpop and check read the id preference.
                                            String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                    + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                            String[] parametros = {
                                                    datos
                                            };
                                            EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                            envia.execute(parametros);
                                        }
                                        // Collects the indicator-list ids returned for the bounds
                                        // 600 and 999. It keeps numeric ids strictly between 609
                                        // and 1011 and every id that fails to parse. For example,
                                        // 605, 610, 1010, 1011 and A1 give 610,1010,A1, with a
                                        // trailing comma.
                                        List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                                        if (listaIndicadoresPojo.size() > 0) {
                                            String ids = "";
                                            // Each id is logged before filtering, so the log shows
                                            // every returned id, including the rejected ones.
                                            for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                                ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                                Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                                // Both bounds are strict: 609 and 1011 are excluded,
                                                // while 610 and 1010 are included.
                                                try {
                                                    if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                                        ids = ids + pojo.getIdlistaindicadores() + ",";
                                                    }
                                                } catch (Exception e) {
                                                    // A parse failure lands here and appends the id
                                                    // without the range test.
                                                    ids = ids + pojo.getIdlistaindicadores() + ",";
                                                }
                                            }
                                        }
                                        // boton is stored as acta in every acta path, where the
                                        // visit buttons store check.
                                        editor2 = preferences.edit();
                                        editor2.putString("descripcion", p.getDescripcion());
                                        editor2.putString("id", p.getIdpunto());
                                        editor2.putString("posicionDire", p.getPosicionDire());
                                        editor2.putString("posicionCo", p.getPosicionCo());
                                        editor2.putString("formato", p.getFormato());
                                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                        editor2.putString("etiquetas", ".LISTAS");
                                        // This value lets the following screens distinguish an
                                        // acta entry from a check entry.
                                        editor2.putString("boton", "acta");
                                        editor2.putString("listasTes", p.getListas());
                                        editor2.putString("idBtn", "-");
                                        editor2.putString("tipoBoton", "");
                                        editor2.putString("lanza", p.getLanza());
                                        editor2.putString("mpop", p.getMpop());
                                        editor2.putString("ins", p.getIns());
                                        editor2.putString("pro", p.getPro());
                                        editor2.putString("plano", p.getPlano());
                                        editor2.putString("mpoppro", p.getMpoppro());
                                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.putString("auditoria", p.getAuditoria());
                                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                        editor2.putString("bcp", p.getBcp());
                                        editor2.apply();
                                        // acta writes per-point button data in every outcome, with
                                        // no check-in/out exception.
                                        editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                        editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                        editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                        editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                        editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                        editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                        editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                        editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                        editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                        editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                        editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                        editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                        editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                        editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                        editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                        editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                        editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                        editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                        editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                        editorBtnLlenos.apply();
                                        // dialogoActa receives the scaled distance and true for
                                        // the near outcome. The far-but-allowed path passes false.
                                        dialogoActa(distancia, true);
                                    } else {
                                        // Under M a far user still reaches the acta dialog; under
                                        // V the tap ends with a toast.
                                        if (validaGps.equalsIgnoreCase("M")) {
                                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                                hora = sdfHora2.format(horaIni);
                                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                                miFecha = sdfFecha2.format(horaIni);
                                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                                String[] parametros = {
                                                        datos
                                                };
                                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                                envia.execute(parametros);
                                            }
                                            // Same id collection as the near outcome, with the
                                            // same 609 to 1011 filter.
                                            List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                                            if (listaIndicadoresPojo.size() > 0) {
                                                String ids = "";
                                                for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                                    ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                                    Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                                    try {
                                                        if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                                            ids = ids + pojo.getIdlistaindicadores() + ",";
                                                        }
                                                    } catch (Exception e) {
                                                        ids = ids + pojo.getIdlistaindicadores() + ",";
                                                    }
                                                }
                                            }
                                            // Far attribute copy, with boton acta and the bare
                                            // listasTes key.
                                            editor2 = preferences.edit();
                                            editor2.putString("descripcion", p.getDescripcion());
                                            editor2.putString("id", p.getIdpunto());
                                            editor2.putString("posicionDire", p.getPosicionDire());
                                            editor2.putString("posicionCo", p.getPosicionCo());
                                            editor2.putString("formato", p.getFormato());
                                            editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                            editor2.putString("etiquetas", ".LISTAS");
                                            editor2.putString("boton", "acta");
                                            editor2.putString("listasTes", p.getListas());
                                            editor2.putString("tipoBoton", "");
                                            editor2.putString("idBtn", "-");
                                            editor2.putString("lanza", p.getLanza());
                                            editor2.putString("mpop", p.getMpop());
                                            editor2.putString("ins", p.getIns());
                                            editor2.putString("pro", p.getPro());
                                            editor2.putString("plano", p.getPlano());
                                            editor2.putString("mpoppro", p.getMpoppro());
                                            editor2.putString("imaretailbbr", p.getImaretailbbr());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.putString("auditoria", p.getAuditoria());
                                            editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                            editor2.putString("bcp", p.getBcp());
                                            editor2.apply();
                                            editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                            editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                            editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                            editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                            editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                            editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                            editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                            editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                            editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                            editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                            editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                            editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                            editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                            editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                            editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                            editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                            editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                            editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                            editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                            editorBtnLlenos.apply();
                                            // Far under M: the distance is still passed, with
                                            // false as the flag.
                                            dialogoActa(distancia, false);
                                        } else {
                                            // Far under V: the toast timestamp comes from the live
                                            // clock, and nothing is stored.
                                            Date currentTime = new Date();
                                            horaTexto = new SimpleDateFormat("HH:mm:ss").format(currentTime);
                                            fecha = new SimpleDateFormat("dd/MM/yyyy").format(currentTime);
                                            Toast.makeText(getActivity(), "Estas lejos del punto \n" + fecha + " - " + horaTexto, Toast.LENGTH_SHORT).show();
                                        }

                                    }
                                } else {
                                    // No point coordinates: the position is sent keyed by the
                                    // point id.
                                    if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                        SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                        hora = sdfHora2.format(horaIni);
                                        SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                        miFecha = sdfFecha2.format(horaIni);
                                        String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                                + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                        String[] parametros = {
                                                datos
                                        };
                                        EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                        envia.execute(parametros);
                                    }
                                    // The id collection runs even without point coordinates; its
                                    // result does not gate this path.
                                    List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                                    if (listaIndicadoresPojo.size() > 0) {
                                        String ids = "";
                                        for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                            ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                            Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                            try {
                                                if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                                    ids = ids + pojo.getIdlistaindicadores() + ",";
                                                }
                                            } catch (Exception e) {
                                                ids = ids + pojo.getIdlistaindicadores() + ",";
                                            }
                                        }
                                    }
                                    editor2 = preferences.edit();
                                    editor2.putString("descripcion", p.getDescripcion());
                                    editor2.putString("id", p.getIdpunto());
                                    editor2.putString("posicionDire", p.getPosicionDire());
                                    editor2.putString("posicionCo", p.getPosicionCo());
                                    editor2.putString("formato", p.getFormato());
                                    editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                    editor2.putString("etiquetas", ".LISTAS");
                                    editor2.putString("boton", "acta");
                                    editor2.putString("listasTes", p.getListas());
                                    editor2.putString("tipoBoton", "");
                                    editor2.putString("idBtn", "-");
                                    editor2.putString("lanza", p.getLanza());
                                    editor2.putString("mpop", p.getMpop());
                                    editor2.putString("ins", p.getIns());
                                    editor2.putString("pro", p.getPro());
                                    editor2.putString("plano", p.getPlano());
                                    editor2.putString("mpoppro", p.getMpoppro());
                                    editor2.putString("imaretailbbr", p.getImaretailbbr());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.putString("auditoria", p.getAuditoria());
                                    editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                    editor2.putString("bcp", p.getBcp());
                                    editor2.apply();
                                    editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                    editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                    editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                    editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                    editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                    editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                    editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                    editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                    editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                    editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                    editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                    editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                    editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                    editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                    editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                    editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                    editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                    editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                    editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                    editorBtnLlenos.apply();
                                    // Without point coordinates, distancia is still 0.0, and the
                                    // dialog receives the near flag.
                                    dialogoActa(distancia, true);
                                }
                            }
                        } else {
                            // With the check off, the position is still sent whenever latitude or
                            // longitude is non-empty.
                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                hora = sdfHora2.format(horaIni);
                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdfFecha2.format(horaIni);
                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                String[] parametros = {
                                        datos
                                };
                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                envia.execute(parametros);
                            }
                            // Here the list query gates the whole step. When no ids are returned,
                            // nothing is stored and the tap only shows the No hay listas para este
                            // ptn toast.
                            List<ListaIndicadoresPOJO> listaIndicadoresPojo = listaIndicadoresDAO.obtenerTodosIds(600, 999);
                            if (listaIndicadoresPojo.size() > 0) {
                                String ids = "";
                                for (int i = 0; i < listaIndicadoresPojo.size(); i++) {
                                    ListaIndicadoresPOJO pojo = listaIndicadoresPojo.get(i);
                                    Log.d("MensajeLista45", pojo.getIdlistaindicadores() + "");
                                    try {
                                        if (Integer.parseInt(pojo.getIdlistaindicadores()) > 609 && Integer.parseInt(pojo.getIdlistaindicadores()) < 1011) {
                                            ids = ids + pojo.getIdlistaindicadores() + ",";
                                        }
                                    } catch (Exception e) {
                                        ids = ids + pojo.getIdlistaindicadores() + ",";
                                    }
                                }
                                // Stored only when the list query returned rows, unlike the near
                                // and far paths, which store unconditionally.
                                editor2 = preferences.edit();
                                editor2.putString("descripcion", p.getDescripcion());
                                editor2.putString("id", p.getIdpunto());
                                editor2.putString("posicionDire", p.getPosicionDire());
                                editor2.putString("posicionCo", p.getPosicionCo());
                                editor2.putString("formato", p.getFormato());
                                editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                                editor2.putString("etiquetas", ".LISTAS");
                                editor2.putString("boton", "acta");
                                editor2.putString("listasTes", p.getListas());
                                editor2.putString("tipoBoton", "");
                                editor2.putString("idBtn", "-");
                                editor2.putString("lanza", p.getLanza());
                                editor2.putString("mpop", p.getMpop());
                                editor2.putString("ins", p.getIns());
                                editor2.putString("pro", p.getPro());
                                editor2.putString("plano", p.getPlano());
                                editor2.putString("mpoppro", p.getMpoppro());
                                editor2.putString("imaretailbbr", p.getImaretailbbr());
                                editor2.putString("auditoria", p.getAuditoria());
                                editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                editor2.putString("bcp", p.getBcp());
                                editor2.putString("auditoria", p.getAuditoria());
                                editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                                editor2.putString("bcp", p.getBcp());
                                editor2.apply();
                                editorBtnLlenos.putString(p.getIdpunto() + "prote", p.getProteccion());
                                editorBtnLlenos.putString(p.getIdpunto() + "carr", p.getCarrera());
                                editorBtnLlenos.putString(p.getIdpunto() + "teso", p.getTesoreria());
                                editorBtnLlenos.putString(p.getIdpunto() + "marc", p.getMarca());
                                editorBtnLlenos.putString(p.getIdpunto() + "chop", p.getChop());
                                editorBtnLlenos.putString(p.getIdpunto() + "inci", p.getInci());
                                editorBtnLlenos.putString(p.getIdpunto() + "oper", p.getOper());
                                editorBtnLlenos.putString(p.getIdpunto() + "invent", p.getInvent());
                                editorBtnLlenos.putString(p.getIdpunto() + "comer", p.getComer());
                                editorBtnLlenos.putString(p.getIdpunto() + "aper", p.getApertura());
                                editorBtnLlenos.putString(p.getIdpunto() + "visita", p.getVisita());
                                editorBtnLlenos.putString(p.getIdpunto() + "ins", p.getIns());
                                editorBtnLlenos.putString(p.getIdpunto() + "calserv", p.getCalidadserv());
                                editorBtnLlenos.putString(p.getIdpunto() + "audito", p.getAuditoria());
                                editorBtnLlenos.putString(p.getIdpunto() + "auditoAnual", p.getAuditoriaanual());
                                editorBtnLlenos.putString(p.getIdpunto() + "plano", p.getPlano());
                                editorBtnLlenos.putString(p.getIdpunto() + "filas", p.getFilas());
                                editorBtnLlenos.putString(p.getIdpunto() + "cpr", p.getCpr());
                                editorBtnLlenos.putString(p.getIdpunto() + "coment", p.getComentarios());
                                editorBtnLlenos.putString(p.getIdpunto() + "segInfo", p.getSeginfo());
                                editorBtnLlenos.putString(p.getIdpunto() + "cierre", p.getCierre());
                                editorBtnLlenos.putString(p.getIdpunto() + "cumpli", p.getCumplimiento());
                                editorBtnLlenos.apply();
                                // A fixed 0.0 distance and the near flag are passed, since no
                                // comparison ran.
                                dialogoActa(0.0, true);
                            } else {
                                // Shown only in the unchecked path; the checked paths open the
                                // dialog even with an empty list.
                                Toast.makeText(getActivity(), "No hay listas para este ptn", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (v.getId() == R.id.alertas) {
                        // Alerts need a position but no distance check: any validaGps value
                        // proceeds once the latitude is not NA.
                        coordenadas = ((Principal) getActivity()).actualizarCoord();
                        if (!coordenadas.isEmpty()) {
                            latAct = coordenadas.split(",")[0];
                            lonAct = coordenadas.split(",")[1];
                        } else {
                            latAct = settings.getString("latitud", "0");
                            lonAct = settings.getString("longitud", "0");
                        }
                        // NA stops the tap before any upload or alert lookup.
                        if (latAct.equalsIgnoreCase("NA")) {
                            Toast.makeText(getActivity(), "Aun no se obtiene la posición del movil", Toast.LENGTH_SHORT).show();
                        } else {
                            // Sends the position keyed by p.getIdpunto() before the alert lookup
                            // starts.
                            if (!latAct.isEmpty() || !lonAct.isEmpty()) {
                                SimpleDateFormat sdfHora2 = new SimpleDateFormat("HHmmss");
                                hora = sdfHora2.format(horaIni);
                                SimpleDateFormat sdfFecha2 = new SimpleDateFormat("ddMMyyyy");
                                miFecha = sdfFecha2.format(horaIni);
                                // Example: PTN P1 and point 10 give
                                // P1,10,ddMMyyyy,HHmmss,lat,lon,0.
                                String datos = preferences.getString("PTN", "") + "," + p.getIdpunto() + ","
                                        + miFecha + "," + hora + "," + latAct + "," + lonAct + ",0";
                                String[] parametros = {
                                        datos
                                };
                                EnviaDatosServer envia = new EnviaDatosServer(getActivity());
                                envia.execute(parametros);
                            }
                            // obtieneAlerta is started right after the position task, with an
                            // empty argument array.
                            obtieneAlerta alerta = new obtieneAlerta();
                            alerta.execute(new String[0]);
                        }
                    } else if (v.getId() == R.id.cisCoordMen) {
                        // Opens SeccionesCis; this launch is the same in both chains.
                        Intent cis = new Intent(getActivity(), SeccionesCis.class);
                        startActivity(cis);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if (v.getId() == R.id.ivRuta) {
                        // Opens Seguimiento, as the no-point chain does for the same id.
                        Intent secciones = new Intent(getActivity(), Seguimiento.class);
                        startActivity(secciones);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    } else if(v.getId() == R.id.ivmultilinea){
                        // Multilinea copies the point attributes with boton acta, but writes no
                        // per-point button data and sends no position before opening
                        // BotonesMultilinea.
                        editor2 = preferences.edit();
                        editor2.putString("descripcion", p.getDescripcion());
                        editor2.putString("id", p.getIdpunto());
                        editor2.putString("posicionDire", p.getPosicionDire());
                        editor2.putString("posicionCo", p.getPosicionCo());
                        editor2.putString("formato", p.getFormato());
                        editor2.putString("etiquetasDesc", p.getEtiquetasdesc());
                        editor2.putString("etiquetas", ".LISTAS");
                        // acta is stored here too, so the next screens see the same boton value as
                        // after the acta button.
                        editor2.putString("boton", "acta");
                        editor2.putString("listasTes", p.getListas());
                        editor2.putString("tipoBoton", "");
                        editor2.putString("idBtn", "-");
                        editor2.putString("lanza", p.getLanza());
                        editor2.putString("mpop", p.getMpop());
                        editor2.putString("ins", p.getIns());
                        editor2.putString("pro", p.getPro());
                        editor2.putString("plano", p.getPlano());
                        editor2.putString("mpoppro", p.getMpoppro());
                        editor2.putString("imaretailbbr", p.getImaretailbbr());
                        editor2.putString("auditoria", p.getAuditoria());
                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                        editor2.putString("bcp", p.getBcp());
                        editor2.putString("auditoria", p.getAuditoria());
                        editor2.putString("auditoriaAnual", p.getAuditoriaanual());
                        editor2.putString("bcp", p.getBcp());
                        editor2.apply();
                        // BotonesMultilinea is launched with no extras; it receives data only
                        // through the preferences written above.
                        Intent intent = new Intent(this.view.getContext(), BotonesMultilinea.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                    }
                }
            }
        } else if (v.getId() == R.id.incentivos) {
            // Point-independent chain, reached only when puntoValido is false. Incentives behave
            // exactly as in the point-bound chain: permission gate below API 31, then a download
            // with kind I.
            if (currentapiVersion < 31) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    // Example: NUMCIA 7 and ptn 12345 give 7,12345,I, the same as with a selected
                    // point.
                    String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                    String[] parametros = {
                            datos
                    };
                    DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                    download.execute(parametros);
                }
            } else {
                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "I";
                String[] parametros = {
                        datos
                };
                DownloadJson download = new DownloadJson(getActivity(), "Incentivos", ptn);
                download.execute(parametros);
            }
        } else if (v.getId() == R.id.ivRuta) {
            // Logs the press before opening Seguimiento, the only difference from the point-bound
            // launch.
            Log.d("Mensaje", "Se presiono btn");
            Intent secciones = new Intent(getActivity(), Seguimiento.class);
            startActivity(secciones);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.real) {
            // SeccionesReal opens the same way with or without a selected point.
            Intent rea = new Intent(getActivity(), SeccionesReal.class);
            startActivity(rea);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.cisCoordMen) {
            // SeccionesCis opens the same way with or without a selected point.
            Intent cis = new Intent(getActivity(), SeccionesCis.class);
            startActivity(cis);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else if (v.getId() == R.id.comisiones) {
            // Commissions without a point: the same gate with request code 1, then kind M and
            // label comision.
            if (currentapiVersion < 31) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                } else {
                    String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                    String[] parametros = {
                            datos
                    };
                    DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                    download.execute(parametros);
                }
            } else {
                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "M";
                String[] parametros = {
                        datos
                };
                DownloadJson download = new DownloadJson(getActivity(), "comision", ptn);
                download.execute(parametros);
            }
        } else if (v.getId() == R.id.comunicadoscoor) {
            // Communiqués without a point: the same gate with request code 2, then kind C and
            // label Comunicados.
            if (currentapiVersion < 31) {
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);

                    } else {
                        ActivityCompat.requestPermissions(getActivity(),
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // Example: NUMCIA 7 and ptn 12345 give 7,12345,C.
                    String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                    String[] parametros = {
                            datos
                    };
                    DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                    download.execute(parametros);
                }
            } else {
                String datos = preferences.getString("NUMCIA", "") + "," + ptn + "," + "C";
                String[] parametros = {
                        datos
                };
                DownloadJson download = new DownloadJson(getActivity(), "Comunicados", ptn);
                download.execute(parametros);
            }
        } else if (v.getId() == R.id.encuestas) {
            // encuestas is handled only when no point is selected. Both map stores are cleared
            // before VisorMapa starts, so it opens without values left from an earlier visit.
            prefeMapa.edit().clear().apply();
            prefeVisorCan.edit().clear().apply();
            // With a selected point, the same id matches no branch of the point-bound chain, and
            // the tap only stores the id.
            Intent visorCompetencia = new Intent(getActivity(), VisorMapa.class);
            startActivity(visorCompetencia);
            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
        } else {
            // Any other id lands here when no point is selected, including horarios, alertas,
            // acta, ivmultilinea and the visit buttons.
            Toast.makeText(getActivity(), "No se ha seleccionado punto de visita", Toast.LENGTH_SHORT).show();
        }
    }

}
