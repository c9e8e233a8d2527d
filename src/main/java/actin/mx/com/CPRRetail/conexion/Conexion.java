/*
 * Wraps the app's server calls in one pattern: most public methods name a remote method, pair up
 * their arguments and pass them to r or json. Those methods POST a form to the configured server
 * and parse the JSON reply. Before returning, json applies the reply's side effects: it replaces
 * Sugar table rows, writes SharedPreferences and fetches listed files that are not yet on disk.
 * List results are mapped onto objects by lista and llenar, and the map and filter calls also keep
 * their lists in static fields for the static getters. Failures come back as fallback strings or
 * null, never as exceptions.
 */
package actin.mx.com.CPRRetail.conexion;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.orm.SugarRecord;
import com.orm.util.NamingHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import actin.mx.com.CPRRetail.BuildConfig;
import actin.mx.com.CPRRetail.adapter.FiltroFPOJO;
import actin.mx.com.CPRRetail.core.utils.Constantes;
import actin.mx.com.CPRRetail.dashboardimagen.pojo.DatosPDV;
import actin.mx.com.CPRRetail.pojo.FaltantesPOJO.FaltantesPOJO;
import actin.mx.com.CPRRetail.pojo.FiltroPOJO;
import actin.mx.com.CPRRetail.pojo.PuntosPOJO;

/**
 * Conexion con el servidor. Cada metodo manda POST {servidor}/api/{metodo} con sus argumentos como
 * formulario; la respuesta es JSON: "r" (el texto que espera quien llama), "tables" (filas Sugar a
 * reemplazar), "prefs" (SharedPreferences), "files" (archivo local -> ruta en el servidor) y "list".
 * El servidor sale de la preferencia "CONEXION"/"servidor" (por omision Constantes.SERVIDOR).
 */
public class Conexion {

    /**
     * Fallback results compared by callers as exact strings: FALLO when a query gets no reply, SIN
     * when a send or buscarPuntos gets none, EXITO when descarga saves a file.
     */
    private static final String FALLO = "FALLO_CONEXION", SIN = "SIN_DATOS", EXITO = "DESCARGA_EXITOSA";
    /**
     * Package suffixes tried in this order by clase to resolve a table name from "tables". The
     * first match wins, so a simple name found in two of these packages always resolves to the
     * earlier one; for example "FiltroPOJO" is tried first as
     * actin.mx.com.CPRRetail.pojo.FiltroPOJO.
     */
    private static final String[] PAQUETES = {"pojo.", "operativa.pojo.", "pojo.ebsPOJO.", "pojo.NED.", "pojo.CISPOJO.",
            "pojo.VistaCanalesPOJO.", "pojo.activacionPrepPOJO.", "pojo.clasificacion.", "pojo.CheckInPOJO.", "pojo.FaltantesPOJO."};

    /**
     * Static, so the last successful buscarPuntos result is shared by every Conexion instance.
     * Each success replaces the whole list; a failed call leaves the previous list in place.
     */
    private static ArrayList<PuntosPOJO> arrayPuntos = new ArrayList<>();
    private static ArrayList<FiltroPOJO> arrayFiltro = new ArrayList<>(), arrayFiltroCad = new ArrayList<>();
    /**
     * Filled only by filtros, filtrosTerritorios and filtrosCad, from the same "list" array their
     * FiltroPOJO counterparts are parsed from.
     */
    private static ArrayList<FiltroFPOJO> listaFiltM = new ArrayList<>(), listaFiltT = new ArrayList<>(), listaFiltCadM = new ArrayList<>();

    /**
     * Used for preferences, the internal files dir and the external downloads dir, and by json to
     * place downloaded files.
     */
    private final Context context;

    public Conexion(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------- Ingreso y sincronizacion

    public String login(String ptn) {
        // Sends BuildConfig.VERSION_NAME along with the PTN.
        return r("login", FALLO, "ptn", ptn, "version", BuildConfig.VERSION_NAME);
    }

    public String conectaSincro(String ptn, String attuid) {
        return r("conectaSincro", FALLO, "ptn", ptn, "attuid", attuid);
    }

    public String pantallaBoton(String menu) {
        return r("pantallaBoton", FALLO, "menu", menu);
    }

    public String pantallaBotonPDF(String menu) {
        return r("pantallaBotonPDF", FALLO, "menu", menu);
    }

    public String descargarMsg(String attuid) {
        // Falls back to an empty string, so a failed request looks the same as a reply with no or
        // empty "r".
        return r("descargarMsg", "", "attuid", attuid);
    }

    /** Guarda localmente el ATTUID y lo avisa al servidor; devuelve la respuesta del servidor. */
    public String almacenar(String attuid, String nombreId) {
        // Stores nombreId under three keys (nombreId, nombreUsu, numbreUsu) in the ATTUID file.
        // apply writes asynchronously, but the in-memory values can be read at once.
        context.getSharedPreferences("ATTUID", Context.MODE_PRIVATE).edit().putString("ATTUID", attuid)
                .putString("nombreId", nombreId).putString("nombreUsu", nombreId).putString("numbreUsu", nombreId).apply();
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        prefs.edit().putString("ATTUID", attuid).apply();
        // PTN comes from MyPrefs and is sent as an empty string if it was never stored there.
        return r("almacenar", SIN, "attuid", attuid, "nombreId", nombreId, "ptn", prefs.getString("PTN", ""));
    }

    public String envioLog(String log) {
        return r("envioLog", SIN, "log", log);
    }

    // ---------------------------------------------------------------- Documentos

    public String conectaPdf(String datos, String tipo, String ptn) {
        return r("conectaPdf", FALLO, "datos", datos, "tipo", tipo, "ptn", ptn);
    }

    public String conectaPdfInicio(String datos, String tipo, String ptn) {
        return r("conectaPdfInicio", FALLO, "datos", datos, "tipo", tipo, "ptn", ptn);
    }

    public String statusPDF(String datos) {
        return r("statusPDF", FALLO, "datos", datos);
    }

    public String descargarPDF(String url, String nombre) {
        // The scheme and host of url are discarded by descarga, so the file always comes from the
        // configured server.
        return descarga(url, new File(context.getFilesDir(), nombre));
    }

    public String descargarPDFListas(String url) {
        // A fixed local name, so each list PDF overwrites the previous one.
        return descarga(url, new File(context.getFilesDir(), "check_!.pdf"));
    }

    public String descargarPDFPlano(String numcia, String idPunto) {
        // Builds a server-relative path; for example numcia "12" and idPunto "340" request
        // /plano/12/340.pdf and save it as 340.pdf in the app's external Downloads dir.
        return descarga("/plano/" + numcia + "/" + idPunto + ".pdf",
                new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), idPunto + ".pdf"));
    }

    public String descargaArchivo(Context c, String url, String nombre) {
        // Reduces descarga's messages to "Ok" or FALLO, and saves under the files dir of the
        // Context passed in rather than this.context.
        return EXITO.equals(descarga(url, new File(c.getFilesDir(), nombre))) ? "Ok" : FALLO;
    }

    public String descargaOperativa(String idPunto) {
        return r("descargaOperativa", FALLO, "idPunto", idPunto);
    }

    // ---------------------------------------------------------------- Envio de capturas

    public String enviaDatos(String datos, String tipo) {
        return r("enviaDatos", SIN, "datos", datos, "tipo", tipo);
    }

    public String enviaCordenadas(String datos) {
        return r("enviaCordenadas", SIN, "datos", datos);
    }

    public String envioPOST(String datos) {
        return r("envioPOST", SIN, "datos", datos);
    }

    public String envioPOSTHorarios(String json) {
        return r("envioPOSTHorarios", SIN, "datos", json);
    }

    public String envioPostIncidencias(String json) {
        return r("envioPostIncidencias", SIN, "datos", json);
    }

    // ---------------------------------------------------------------- Empleados, listas y alertas

    public String conectaAtt(String attuid) {
        return r("conectaAtt", FALLO, "attuid", attuid);
    }

    public String getAlerta(String ptn, String idPunto) {
        return r("getAlerta", FALLO, "ptn", ptn, "idPunto", idPunto);
    }

    public ArrayList<String> descargaProyectosEspeciales(String idPunto, String bandera) {
        // Null when the request fails, and an empty list when the reply has no "list".
        return lista(json("descargaProyectosEspeciales", "idPunto", idPunto, "bandera", bandera), String.class);
    }

    public String listas(String comp, String idPunto) {
        return r("listas", FALLO, "comp", comp, "idPunto", idPunto);
    }

    public String getMpop(String cia, String idPunto) {
        return r("getMpop", FALLO, "cia", cia, "idPunto", idPunto);
    }

    public String conectaProyectos(String idPunto, String numcia, String tipo) {
        return r("conectaProyectos", FALLO, "idPunto", idPunto, "numcia", numcia, "tipo", tipo);
    }

    public String CheckListCapturadosCampañas(String idPunto) {
        // The remote name is CheckListCapturadosCampanas, written with n where this method's name
        // has ñ.
        return r("CheckListCapturadosCampanas", FALLO, "idPunto", idPunto);
    }

    public String calificacion(String idPunto, String fecha) {
        return r("calificacion", FALLO, "idPunto", idPunto, "fecha", fecha);
    }

    // ---------------------------------------------------------------- Punto y ejecutivos

    public String detallePunto(String numcia, String ptn, String idPunto, String dash) {
        return r("detallePunto", FALLO, "numcia", numcia, "ptn", ptn, "idPunto", idPunto, "dash", dash);
    }

    public String detalleEjecutivo(String numcia, String idPunto) {
        return r("detalleEjecutivo", FALLO, "numcia", numcia, "idPunto", idPunto);
    }

    public boolean consultaPerfilHostest(String attuid) {
        // True only when "r" is exactly "S"; a failed request yields FALLO and therefore false.
        return "S".equals(r("consultaPerfilHostest", FALLO, "attuid", attuid));
    }

    public String ejecutivosNED(String idPunto) {
        return r("ejecutivosNED", FALLO, "idPunto", idPunto);
    }

    public String visorFotosNED(String numcia, String idPunto) {
        return r("visorFotosNED", FALLO, "numcia", numcia, "idPunto", idPunto);
    }

    public String visorFotos(String numcia, String ptn, String fecha) {
        return r("visorFotos", FALLO, "numcia", numcia, "ptn", ptn, "fecha", fecha);
    }

    public String detalleAlcance(String numcia, String idPunto) {
        return r("detalleAlcance", FALLO, "numcia", numcia, "idPunto", idPunto);
    }

    // ---------------------------------------------------------------- Tableros y graficas

    public String graficas(String nodo, String numcia, String fecha, String formato) {
        return r("graficas", FALLO, "nodo", nodo, "numcia", numcia, "fecha", fecha, "formato", formato);
    }

    public String graficasNivel(String nodo, String numcia, String fecha, String formato) {
        return r("graficasNivel", FALLO, "nodo", nodo, "numcia", numcia, "fecha", fecha, "formato", formato);
    }

    public String graficasCheck(String nodo, String numcia, String fecha, String formato, String sub) {
        return r("graficasCheck", FALLO, "nodo", nodo, "numcia", numcia, "fecha", fecha, "formato", formato, "sub", sub);
    }

    public String graficasNivelCheck(String nodo, String numcia, String fecha, String formato, String sub) {
        return r("graficasNivelCheck", FALLO, "nodo", nodo, "numcia", numcia, "fecha", fecha, "formato", formato, "sub", sub);
    }

    public String graficaAperturas(String numcia) {
        return r("graficaAperturas", FALLO, "numcia", numcia);
    }

    public String graficaCheck(String numcia) {
        return r("graficaCheck", FALLO, "numcia", numcia);
    }

    public String graficasVisor(String ptn, String mes, String anio) {
        return r("graficasVisor", FALLO, "ptn", ptn, "mes", mes, "anio", anio);
    }

    public String realAttuid(String attuid, String nivel, String padre, String producto, String region, String seccion, boolean detalle) {
        // The boolean detalle is sent as "S" or "N", the form the server-side flags use throughout
        // this class.
        return r("realAttuid", FALLO, "attuid", attuid, "nivel", nivel, "padre", padre, "producto", producto,
                "region", region, "seccion", seccion, "detalle", detalle ? "S" : "N");
    }

    public String cisAttuid(String attuid, String tipo, String nivel, String padre, String producto, String region, String seccion, boolean detalle) {
        return r("cisAttuid", FALLO, "attuid", attuid, "tipo", tipo, "nivel", nivel, "padre", padre, "producto", producto,
                "region", region, "seccion", seccion, "detalle", detalle ? "S" : "N");
    }

    public String realCanales(String region, String canal, String subcanal) {
        return r("realCanales", FALLO, "region", region, "canal", canal, "subcanal", subcanal);
    }

    public String TotalDatos() {
        return r("TotalDatos", FALLO);
    }

    public String descargaSeguimiento(String clave, String usuarioAnt, String nodo, String formato, boolean nivelPdv, boolean solo) {
        return r("descargaSeguimiento", FALLO, "clave", clave, "usuarioAnt", usuarioAnt, "nodo", nodo, "formato", formato,
                "nivelPdv", nivelPdv ? "S" : "N", "solo", solo ? "S" : "N");
    }

    public String datosClasificacion(String clave, String tipo) {
        return r("datosClasificacion", FALLO, "clave", clave, "tipo", tipo);
    }

    // ---------------------------------------------------------------- Mapa y filtros

    public String buscarPuntos(String numcia, String ptn, String formato, String cadena, String apertura, String dash) {
        // Unlike the filter calls, a failure here returns SIN, and arrayPuntos keeps its earlier
        // contents.
        JSONObject o = json("buscarPuntos", "numcia", numcia, "ptn", ptn, "formato", formato, "cadena", cadena, "apertura", apertura, "dash", dash);
        if (o == null) return SIN;
        arrayPuntos = lista(o, PuntosPOJO.class);
        return o.optString("r");
    }

    public String filtros(String ptn, String numcia, String nivel) {
        JSONObject o = json("filtros", "ptn", ptn, "numcia", numcia, "nivel", nivel);
        if (o == null) return FALLO;
        arrayFiltro = lista(o, FiltroPOJO.class);
        // The same "list" array is parsed twice, once per class. Each object receives only the
        // JSON keys that match its own field names.
        listaFiltM = lista(o, FiltroFPOJO.class);
        return o.optString("r");
    }

    public String filtrosTerritorios(String ptn, String numcia, String nivel) {
        JSONObject o = json("filtrosTerritorios", "ptn", ptn, "numcia", numcia, "nivel", nivel);
        if (o == null) return FALLO;
        listaFiltT = lista(o, FiltroFPOJO.class);
        return o.optString("r");
    }

    public String filtrosCad(String formatos) {
        JSONObject o = json("filtrosCad", "formatos", formatos);
        if (o == null) return FALLO;
        arrayFiltroCad = lista(o, FiltroPOJO.class);
        listaFiltCadM = lista(o, FiltroFPOJO.class);
        return o.optString("r");
    }

    /**
     * These return the stored list itself, not a copy. Before any successful call the list is
     * empty; afterwards it is whatever the latest successful call stored.
     */
    public static ArrayList<PuntosPOJO> getArrayPuntos() { return arrayPuntos; }
    public static ArrayList<FiltroPOJO> getArrayFiltro() { return arrayFiltro; }
    public static ArrayList<FiltroFPOJO> getListaFiltM() { return listaFiltM; }
    public static ArrayList<FiltroFPOJO> getListaFiltT() { return listaFiltT; }
    public static ArrayList<FiltroPOJO> getArrayFiltroCad() { return arrayFiltroCad; }
    public static ArrayList<FiltroFPOJO> getListaFiltCadM() { return listaFiltCadM; }

    public ArrayList<DatosPDV> buscaPDV(String texto) {
        // Null when the request fails.
        return lista(json("buscaPDV", "texto", texto), DatosPDV.class);
    }

    /** Activaciones prepago del PTN (VisorActivaPrepActivity); null si no hubo conexion. */
    public ArrayList<actin.mx.com.CPRRetail.pojo.activacionPrepPOJO.ActivacionesPrepPOJO> activacionesPrep(String ptn) {
        return lista(json("activacionesPrep", "ptn", ptn), actin.mx.com.CPRRetail.pojo.activacionPrepPOJO.ActivacionesPrepPOJO.class);
    }

    // ---------------------------------------------------------------- POP, demos, SIMs, horarios

    public String marcasPop(String idPunto, String seccion) {
        return r("marcasPop", FALLO, "idPunto", idPunto, "seccion", seccion);
    }

    public String campanasPop(String idPunto, String seccion, String marca) {
        return r("campanasPop", FALLO, "idPunto", idPunto, "seccion", seccion, "marca", marca);
    }

    public String materialesPop(String idPunto, String seccion, String marca, String campana) {
        return r("materialesPop", FALLO, "idPunto", idPunto, "seccion", seccion, "marca", marca, "campana", campana);
    }

    public String controlDemos(String idPunto, String numcia) {
        return r("controlDemos", FALLO, "idPunto", idPunto, "numcia", numcia);
    }

    public String faltanteMarca(String cia, String formato, String tipo) {
        return r("faltanteMarca", FALLO, "cia", cia, "formato", formato, "tipo", tipo);
    }

    public ArrayList<FaltantesPOJO> faltanteModelo(String formato, String marca) {
        return lista(json("faltanteModelo", "formato", formato, "marca", marca), FaltantesPOJO.class);
    }

    public String incidencias(String idPunto) {
        return r("incidencias", FALLO, "idPunto", idPunto);
    }

    public String consultaSims(String attuid) {
        return r("consultaSims", FALLO, "attuid", attuid);
    }

    public String consultaCheckIn(String attuid, String semana) {
        String s = r("consultaCheckIn", FALLO, "attuid", attuid, "semana", semana);
        // Maps both FALLO and an empty "r" to null, so callers check only for null.
        return s.equals(FALLO) || s.isEmpty() ? null : s;
    }

    public String semanasHorarios() {
        return r("semanasHorarios", FALLO);
    }

    public String detalleEjecutivoHorarios(String numcia, String idPunto) {
        return r("detalleEjecutivoHorarios", FALLO, "numcia", numcia, "idPunto", idPunto);
    }

    public String detalleHorarios(String attuid) {
        return r("detalleHorarios", FALLO, "attuid", attuid);
    }

    // ---------------------------------------------------------------- Ayudantes

    /** Llama al metodo del servidor y regresa su "r", o fallo si no hubo respuesta. */
    private String r(String metodo, String fallo, String... kv) {
        // optString gives "" when "r" is missing, so a reply without "r" returns "" rather than
        // the fallback.
        JSONObject o = json(metodo, kv);
        return o == null ? fallo : o.optString("r");
    }

    /** POST {servidor}/api/{metodo}; aplica tablas, preferencias y archivos. null si falla. */
    private JSONObject json(String metodo, String... kv) {
        try {
            StringBuilder cuerpo = new StringBuilder();
            // kv alternates names and values, and i + 1 < kv.length drops a trailing unpaired
            // name. Values are URL-encoded and null becomes empty; names are sent as they are. For
            // example {"ptn","55 1","attuid",null} gives ptn=55+1&attuid=.
            for (int i = 0; i + 1 < kv.length; i += 2) {
                cuerpo.append(i == 0 ? "" : "&").append(kv[i]).append('=')
                        .append(URLEncoder.encode(kv[i + 1] == null ? "" : kv[i + 1], "UTF-8"));
            }
            // The server is read on every call, so a change to the preference applies to the next
            // request.
            HttpURLConnection c = abrir(servidor() + "/api/" + metodo);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream os = c.getOutputStream();
            os.write(cuerpo.toString().getBytes("UTF-8"));
            os.close();
            // leer throws on any non-200 status, and a body that is not a JSON object throws here;
            // both end in the catch and return null.
            JSONObject o = new JSONObject(new String(leer(c), "UTF-8"));
            // Tables are applied before prefs and files. An exception inside tablas, such as an
            // unknown class name, skips the remaining steps and the whole call returns null.
            tablas(o.optJSONObject("tables"));
            preferencias(o.optJSONObject("prefs"));
            JSONObject archivos = o.optJSONObject("files");
            if (archivos != null) {
                // Keys are local file names and values are server paths. A file is fetched only
                // when no file of that name exists yet, and descarga's result is not checked here.
                for (Iterator<String> it = archivos.keys(); it.hasNext(); ) {
                    String local = it.next();
                    File f = new File(context.getFilesDir(), local);
                    if (!f.exists()) descarga(archivos.getString(local), f);
                }
            }
            return o;
        } catch (Exception e) {
            // Every failure is logged and reported as null; callers turn it into their own
            // fallback.
            e.printStackTrace();
            return null;
        }
    }

    private String servidor() {
        // The stored value is used as the URL prefix as it stands; a trailing slash in it would
        // give a double slash before "/api/".
        return context.getSharedPreferences("CONEXION", Context.MODE_PRIVATE).getString("servidor", Constantes.SERVIDOR);
    }

    private HttpURLConnection abrir(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Connect and read each time out after 15 seconds.
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        return c;
    }

    private static byte[] leer(HttpURLConnection c) throws Exception {
        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (c.getResponseCode() != HttpURLConnection.HTTP_OK) throw new Exception("HTTP " + c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        // Buffers the whole body in memory before it is parsed or written to disk.
        for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
        in.close();
        return out.toByteArray();
    }

    /** GET de la url (su esquema y host se cambian por el servidor) hacia destino. */
    private String descarga(String url, File destino) {
        try {
            String ruta = url.replaceFirst("^[a-zA-Z]+://[^/]*", "").replace(" ", "%20");
            byte[] datos = leer(abrir(servidor() + (ruta.startsWith("/") ? "" : "/") + ruta));
            destino.getParentFile().mkdirs();
            // Writes to a .part file and then renames it, so a partial download never takes the
            // final name, which json treats as already present.
            File parte = new File(destino.getPath() + ".part");
            FileOutputStream out = new FileOutputStream(parte);
            out.write(datos);
            out.close();
            return parte.renameTo(destino) ? EXITO : "No se pudo guardar " + destino.getName();
        } catch (Exception e) {
            e.printStackTrace();
            // Any message other than EXITO means failure to callers that compare against it.
            return "Error al descargar: " + e.getMessage();
        }
    }

    /** Borra (todas o las de "where") y guarda las filas de cada tabla Sugar. */
    private void tablas(JSONObject tablas) throws Exception {
        // Each key in tablas is a simple class name. Its rows are deleted, either all of them or
        // only those matching "where", and then "rows" are saved one by one.
        if (tablas == null) return;
        for (Iterator<String> it = tablas.keys(); it.hasNext(); ) {
            String nombre = it.next();
            JSONObject t = tablas.getJSONObject(nombre);
            Class<?> clase = clase(nombre);
            JSONObject where = t.optJSONObject("where");
            if (where == null) {
                // Without "where", every row of the table is deleted before the new rows are
                // saved.
                SugarRecord.deleteAll(clase);
            } else {
                StringBuilder sql = new StringBuilder();
                ArrayList<String> args = new ArrayList<>();
                for (Iterator<String> w = where.keys(); w.hasNext(); ) {
                    String campo = w.next();
                    // Builds "column = ? and column = ?" using the column name Sugar derives from
                    // each field name, with values bound as arguments; for example {"idPunto":"7"}
                    // binds the single argument "7".
                    sql.append(sql.length() == 0 ? "" : " and ").append(NamingHelper.toSQLNameDefault(campo)).append(" = ?");
                    args.add(where.getString(campo));
                }
                SugarRecord.deleteAll(clase, sql.toString(), args.toArray(new String[0]));
            }
            JSONArray filas = t.optJSONArray("rows");
            // When "rows" is missing, the table is left with the deletion only. Each row is saved
            // on its own, with no surrounding transaction.
            for (int i = 0; filas != null && i < filas.length(); i++) {
                SugarRecord.save(llenar(clase, filas.getJSONObject(i)));
            }
        }
    }

    /**
     * Tries each PAQUETES prefix in order. If none matches, it throws ClassNotFoundException,
     * which reaches json's catch.
     */
    private Class<?> clase(String nombre) throws ClassNotFoundException {
        for (String p : PAQUETES) {
            try {
                return Class.forName("actin.mx.com.CPRRetail." + p + nombre);
            } catch (ClassNotFoundException e) {
                // sigue con el siguiente paquete
            }
        }
        throw new ClassNotFoundException(nombre);
    }

    /**
     * Each key in prefs is a preference file name. Boolean values are stored as booleans, and
     * everything else, numbers included, as strings; for example 5 is stored as "5".
     */
    private void preferencias(JSONObject prefs) throws Exception {
        if (prefs == null) return;
        for (Iterator<String> it = prefs.keys(); it.hasNext(); ) {
            String archivo = it.next();
            JSONObject valores = prefs.getJSONObject(archivo);
            SharedPreferences.Editor ed = context.getSharedPreferences(archivo, Context.MODE_PRIVATE).edit();
            for (Iterator<String> k = valores.keys(); k.hasNext(); ) {
                String clave = k.next();
                Object v = valores.get(clave);
                if (v instanceof Boolean) ed.putBoolean(clave, (Boolean) v);
                else ed.putString(clave, String.valueOf(v));
            }
            ed.apply();
        }
    }

    /** Elementos de "list" como objetos de la clase (null si no hubo respuesta). */
    @SuppressWarnings("unchecked")
    private static <T> ArrayList<T> lista(JSONObject o, Class<T> clase) {
        // Returns null only when there was no reply. An error partway through is logged, and the
        // elements parsed up to that point are returned.
        if (o == null) return null;
        ArrayList<T> res = new ArrayList<>();
        JSONArray a = o.optJSONArray("list");
        try {
            for (int i = 0; a != null && i < a.length(); i++) {
                // The String branch uses getString, so numbers in the array arrive as their text
                // form.
                res.add(clase == String.class ? (T) a.getString(i) : (T) llenar(clase, a.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /** Crea la clase con su constructor mas corto y asigna por nombre los campos declarados. */
    private static Object llenar(Class<?> clase, JSONObject valores) throws Exception {
        // Picks the constructor with the fewest parameters; on a tie the first one found is kept.
        // Its arguments come from valor with null: 0 or false for primitives and null for
        // everything else. For example VentaRegionesCISPOJO's only constructor is called with four
        // nulls.
        Constructor<?> corto = null;
        for (Constructor<?> c : clase.getDeclaredConstructors()) {
            if (corto == null || c.getParameterTypes().length < corto.getParameterTypes().length) corto = c;
        }
        Class<?>[] tipos = corto.getParameterTypes();
        Object[] args = new Object[tipos.length];
        for (int i = 0; i < tipos.length; i++) args[i] = valor(tipos[i], null);
        // Makes private constructors callable.
        corto.setAccessible(true);
        Object obj = corto.newInstance(args);
        for (Iterator<String> it = valores.keys(); it.hasNext(); ) {
            String nombre = it.next();
            // Looks for a field named exactly as the JSON key, from the class up through its
            // superclasses but not Object. Keys that match no field are skipped.
            for (Class<?> c = clase; c != null && c != Object.class; c = c.getSuperclass()) {
                try {
                    Field f = c.getDeclaredField(nombre);
                    f.setAccessible(true);
                    // JSON null becomes "", which valor turns into 0, false or null for numeric
                    // and boolean fields. A field type valor does not handle receives a String, so
                    // set throws, and only NoSuchFieldException is caught.
                    f.set(obj, valor(f.getType(), valores.isNull(nombre) ? "" : valores.getString(nombre)));
                    break;
                } catch (NoSuchFieldException e) {
                    // campo de la superclase
                }
            }
        }
        return obj;
    }

    /**
     * Empty or null input gives the primitive default (0, 0L, 0.0, 0f, false) or null for wrapper
     * types. Text that does not parse as a number throws NumberFormatException. For example ("12",
     * int) gives 12, ("", Integer) gives null, and ("s", boolean) gives false because only "true"
     * in any case or exactly "S" counts as true. Other types get the string unchanged.
     */
    private static Object valor(Class<?> tipo, String s) {
        boolean vacio = s == null || s.isEmpty();
        if (tipo == int.class || tipo == Integer.class) return vacio ? (tipo == int.class ? 0 : null) : Integer.valueOf(s);
        if (tipo == long.class || tipo == Long.class) return vacio ? (tipo == long.class ? 0L : null) : Long.valueOf(s);
        if (tipo == double.class || tipo == Double.class) return vacio ? (tipo == double.class ? 0.0 : null) : Double.valueOf(s);
        if (tipo == float.class || tipo == Float.class) return vacio ? (tipo == float.class ? 0f : null) : Float.valueOf(s);
        if (tipo == boolean.class || tipo == Boolean.class) return vacio ? (tipo == boolean.class ? false : null) : (Object) ("true".equalsIgnoreCase(s) || "S".equals(s));
        return s;
    }
}
