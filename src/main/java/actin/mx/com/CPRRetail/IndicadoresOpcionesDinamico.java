/*
 * Builds a questionnaire at runtime from the underscore-packed extras, one title and answer
 * control per non-empty id, and sends it as one comma-separated trama. Answers live in the
 * controls (EditText, L rows) or in valores, which click handlers and onActivityResult fill;
 * respuesta reads whichever holds them, valida checks required questions, and armaTrama packs the
 * rest. EnviaDatosServer sends the trama and every stored image, queuing what fails, and then
 * marcaLista and marcaBoton update local records before returning RESULT_OK.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.adapter.BooleanoAdapter;
import actin.mx.com.CPRRetail.adapter.ListaTextoAdapter;
import actin.mx.com.CPRRetail.conexion.Conexion;
import actin.mx.com.CPRRetail.dao.AlmacenadoDAO;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.AlmacenadoFotoDAO;
import actin.mx.com.CPRRetail.dao.ImagenesDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.dao.PuntoDAO;
import actin.mx.com.CPRRetail.dialogos.DialogDatePicker;
import actin.mx.com.CPRRetail.dialogos.DialogTimePicker;
import actin.mx.com.CPRRetail.fragment.EscannerCiclo;
import actin.mx.com.CPRRetail.pojo.AlmacenadoFotoPOJO;
import actin.mx.com.CPRRetail.pojo.AlmacenadosPOJO;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
import actin.mx.com.CPRRetail.pojo.BooleanoPOJO;
import actin.mx.com.CPRRetail.pojo.ImagenesPOJO;
import actin.mx.com.CPRRetail.pojo.ListaTextoPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import actin.mx.com.CPRRetail.pojo.PuntoPOJO;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Cuestionario de una lista de indicadores en un punto. Las preguntas llegan empacadas en los
 * extras "idOpciones", "descripcion", "tipo", "opciones", "ciclo" y "obligatorio" (separadas por
 * "_" y alineadas por indice). Tipos (como en la lista demo de MenuCoordCad): O opciones en pares
 * id~texto (ciclo S: varias), A opciones solo texto, B casilla si/no, N numero, T texto, E fotos con
 * escaner (contesta con sus codigos), H o P fotos (contestan con cuantas), L lista de textos, D fecha,
 * R hora, F firma, C escaneo en ciclo, Q codigo de barras. Envia con enviaDatos y envioPOST; sin
 * conexion guarda en Almacenados y AlmacenadoFoto para que Principal reenvie. Cada envio exige las
 * obligatorias (la marca "S" de cada pregunta, del servidor) diga lo que diga "validar"; la SIM
 * entregada (idSim, simAtt, simUnefon) va en el registro y "attuidDet" (quien la recibe) es su ATTUID.
 */
public class IndicadoresOpcionesDinamico extends AppCompatActivity {

    private static final String MySAVED = "Almacenado";
    /**
     * The question index is added to these bases and recovered with % 1000, so indices must stay
     * below 1000; e.g. FIRMA + 3 = 2003 gives question 3.
     */
    private static final int FOTO = 1000, FIRMA = 2000, CICLO = 3000;

    /**
     * Parallel arrays indexed by question: the six from extras may differ in length (dato pads
     * with empty strings), while valores and modelos are sized by ids.
     */
    private String[] ids, descripciones, tipos, opciones, ciclos, obligatorios, valores;
    /**
     * Holds each question's control or model: an EditText, a TextView label, a LinearLayout of
     * option rows, or the ArrayList behind an L list.
     */
    private Object[] modelos;
    private String idLista, lista, attuid, idPunto, fechaActual, horaInicial, sim;
    /**
     * Remembers the question for the barcode scan, whose result comes back under the library's own
     * request code.
     */
    private int codigoPendiente;
    private SharedPreferences infoPto;
    private final ImagenesDAO imagenesDAO = new ImagenesDAO();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_indicadores_opciones_dinamico);
        infoPto = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        Bundle b = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        idLista = b.getString("idLista") == null ? "" : b.getString("idLista");
        lista = b.getString("lista") == null ? "" : b.getString("lista");
        attuid = b.getString("attuid") == null ? "" : b.getString("attuid");
        // Falls back to the ATTUID stored for the logged-in user; a non-empty attuidDet then
        // overrides both.
        if (attuid.isEmpty()) {
            attuid = getSharedPreferences("ATTUID", Context.MODE_PRIVATE).getString("ATTUID", "");
        }
        if (b.getString("attuidDet") != null && !b.getString("attuidDet").isEmpty()) {
            attuid = b.getString("attuidDet");
        }
        // E.g. idSim 7, simAtt A and simUnefon B give "7~A~B"; without idSim the field is empty
        // but its comma is still written.
        sim = b.getString("idSim") == null || b.getString("idSim").isEmpty() ? ""
                : b.getString("idSim") + "~" + b.getString("simAtt") + "~" + b.getString("simUnefon");
        // A missing idPto falls back to the point id saved in MyPrefs.
        idPunto = b.getString("idPto") == null ? infoPto.getString("id", "") : b.getString("idPto");
        ids = separa(b.getString("idOpciones"));
        descripciones = separa(b.getString("descripcion"));
        tipos = separa(b.getString("tipo"));
        opciones = separa(b.getString("opciones"));
        ciclos = separa(b.getString("ciclo"));
        obligatorios = separa(b.getString("obligatorio"));
        valores = new String[ids.length];
        modelos = new Object[ids.length];
        // Date and start time are fixed when the screen opens; armaTrama takes the end time at
        // send.
        fechaActual = new SimpleDateFormat("ddMMyyyy").format(new Date());
        horaInicial = new SimpleDateFormat("HHmmss").format(new Date());

        ((TextView) findViewById(R.id.tituloIndicadores)).setText(lista);
        LinearLayout contenedor = findViewById(R.id.contenedorIndicadores);
        for (int j = 0; j < ids.length; j++) {
            // A question with an empty id gets no control and answers empty in respuesta, so it is
            // never sent; if marked required it still stops valida.
            if (dato(ids, j).isEmpty()) {
                continue;
            }
            TextView titulo = new TextView(this);
            titulo.setText(dato(descripciones, j) + (dato(obligatorios, j).equalsIgnoreCase("S") ? " *" : ""));
            contenedor.addView(titulo);
            contenedor.addView(creaRespuesta(j));
        }
        findViewById(R.id.enviarIndicadores).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (valida()) {
                    new EnviaDatosServer().execute(armaTrama());
                }
            }
        });
    }

    private static String[] separa(String s) {
        // The -1 limit keeps trailing empty fields, so "5__" gives three entries and positions
        // stay aligned; null or blank gives an empty array.
        return s == null || s.trim().isEmpty() ? new String[0] : s.split("_", -1);
    }

    private static String dato(String[] arreglo, int j) {
        // Out-of-range indices read as empty, so a shorter array never throws.
        return j < arreglo.length ? arreglo[j].trim() : "";
    }

    /** Crea el control de respuesta de la pregunta j segun su tipo. */
    private View creaRespuesta(final int j) {
        final String tipo = dato(tipos, j).toUpperCase();
        final String[] ops = dato(opciones, j).isEmpty() ? new String[0] : dato(opciones, j).split("~");
        // O and B options come as id~text pairs; A options are plain texts that serve as their own
        // keys.
        final boolean pares = tipo.equals("O") || tipo.equals("B");
        if (pares || tipo.equals("A")) {
            // B or ciclo S allows several selections; otherwise picking a row clears the others.
            final boolean varias = tipo.equals("B") || dato(ciclos, j).equalsIgnoreCase("S");
            final ArrayList<BooleanoPOJO> items = new ArrayList<>();
            final ArrayList<String> claves = new ArrayList<>();
            // For pairs, texts sit at odd positions with the id just before: "10~Si~20~No" gives
            // rows Si and No with keys 10 and 20; an unpaired trailing id is dropped.
            for (int k = pares ? 1 : 0; k < ops.length; k += pares ? 2 : 1) {
                items.add(new BooleanoPOJO(ops[k], false));
                claves.add(pares ? ops[k - 1] : ops[k]);
            }
            // Starting at empty routes respuesta through valores, so it never reads the row views.
            valores[j] = "";
            final BooleanoAdapter adapter = new BooleanoAdapter(this, items);
            final LinearLayout filas = new LinearLayout(this);
            filas.setOrientation(LinearLayout.VERTICAL);
            for (int k = 0; k < items.size(); k++) {
                final int pos = k;
                View fila = adapter.getView(k, null, filas);
                fila.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < items.size(); i++) {
                            if (i == pos) {
                                // Tapping a selected row clears it, so a single-choice question
                                // can be left empty again.
                                items.get(i).setVerificar(!items.get(i).isVerificar());
                            } else if (!varias) {
                                items.get(i).setVerificar(false);
                            }
                            adapter.getView(i, filas.getChildAt(i), filas);
                        }
                        StringBuilder sel = new StringBuilder();
                        for (int i = 0; i < items.size(); i++) {
                            if (items.get(i).isVerificar()) {
                                // Selected keys are joined with "|", e.g. both rows checked gives
                                // "10|20".
                                sel.append(sel.length() > 0 ? "|" : "").append(claves.get(i));
                            }
                        }
                        valores[j] = sel.toString();
                    }
                });
                filas.addView(fila);
            }
            modelos[j] = filas;
            return filas;
        }
        if (tipo.equals("L")) {
            ArrayList<ListaTextoPOJO> items = new ArrayList<>();
            for (String op : ops) {
                items.add(new ListaTextoPOJO(op, ""));
            }
            modelos[j] = items;
            // Saves the index of the most recently built L question.
            getSharedPreferences("respuestas", Context.MODE_PRIVATE).edit().putInt("adapterTex", j).apply();
            ListaTextoAdapter adapter = new ListaTextoAdapter(this, items);
            LinearLayout filas = new LinearLayout(this);
            filas.setOrientation(LinearLayout.VERTICAL);
            for (int k = 0; k < items.size(); k++) {
                filas.addView(adapter.getView(k, null, filas));
            }
            return filas;
        }
        // An empty type falls back to a free-text field.
        if (tipo.equals("T") || tipo.equals("N") || tipo.isEmpty()) {
            EditText texto = new EditText(this);
            if (tipo.equals("N")) {
                texto.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            modelos[j] = texto;
            return texto;
        }
        // Every other type (D, R, H, P, E, F, C, Q or unknown) gets a tappable label that opens
        // its capture.
        final TextView boton = new TextView(this);
        boton.setId(View.generateViewId());
        boton.setPadding(0, 24, 0, 24);
        boton.setText("Toque para capturar");
        modelos[j] = boton;
        boton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abreCaptura(j, tipo, boton);
            }
        });
        return boton;
    }

    private void abreCaptura(int j, String tipo, TextView boton) {
        Intent intent;
        switch (tipo) {
            case "D":
                // The picker is tagged with the label's generated id; nothing here writes valores
                // for D or R, so respuesta reads their answer from the label text.
                new DialogDatePicker().show(getFragmentManager(), String.valueOf(boton.getId()));
                return;
            case "R":
                new DialogTimePicker().show(getFragmentManager(), String.valueOf(boton.getId()));
                return;
            case "H":
            case "P":
            case "E":
                intent = new Intent(this, tipo.equals("E") ? EscanerFoto.class : FotosIlimitadas.class);
                intent.putExtra("idIndicador", dato(ids, j));
                intent.putExtra("idCantidad", j);
                // totalEscaners is the option text when it is all digits, otherwise "1".
                intent.putExtra("totalEscaners", dato(opciones, j).matches("\\d+") ? dato(opciones, j) : "1");
                startActivityForResult(intent, FOTO + j);
                return;
            case "F":
                intent = new Intent(this, Firma.class);
                intent.putExtra("idFirma", j);
                intent.putExtra("firmaindica", dato(ids, j));
                startActivityForResult(intent, FIRMA + j);
                return;
            case "C":
                // The cycle scanner gets the question index through default preferences under
                // idEscanS.
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("idEscanS", j).apply();
                startActivityForResult(new Intent(this, EscannerCiclo.class), CICLO + j);
                return;
            default:
                // Q and any unknown type fall to the barcode scan.
                codigoPendiente = j;
                new IntentIntegrator(this).initiateScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult is non-null only for the library's scan request, which is handled
        // here and returns before the % 1000 decoding.
        IntentResult codigo = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (codigo != null) {
            if (codigo.getContents() != null) {
                ponValor(codigoPendiente, codigo.getContents());
            }
            return;
        }
        // A cancelled capture keeps the previous answer.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        int j = requestCode % 1000;
        // Bases are tested from the highest down, so 3002 is a cycle scan and 2002 a signature,
        // both for question 2.
        if (requestCode >= CICLO) {
            String escaneos = data.getStringExtra("SCAN_RESULT");
            // The raw scan text is also saved per question in MyPrefs; the answer swaps newlines
            // for "|", so "A1\nB2" becomes "A1|B2".
            infoPto.edit().putString("resultadoEscaner" + j, escaneos).apply();
            ponValor(j, escaneos == null ? "" : escaneos.trim().replace("\n", "|"));
        } else if (requestCode >= FIRMA) {
            // The signature at the resultado path is re-encoded as JPEG quality 100 and stored in
            // ImagenesDAO as Base64 with type F, so EnviaDatosServer sends it with the photos; the
            // answer is just "S", and an unreadable file leaves it unanswered.
            Bitmap firma = BitmapFactory.decodeFile(data.getStringExtra("resultado"));
            if (firma != null) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                firma.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                String base = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
                imagenesDAO.insertaDato(new ImagenesPOJO(dato(ids, j), numero(idLista), 0, base, base, "F", 0, "OK"));
                ponValor(j, "S");
            }
        } else if (requestCode >= FOTO && dato(tipos, j).equalsIgnoreCase("E")) {
            // Las fotos con escaner contestan con sus codigos, como el escaneo en ciclo
            StringBuilder codigos = new StringBuilder();
            // Each stored image of this indicator adds its resultado, joined with "|".
            for (ImagenesPOJO foto : imagenesDAO.obtieneFoto(dato(ids, j))) {
                codigos.append(codigos.length() > 0 ? "|" : "").append(foto.getResultado());
            }
            ponValor(j, codigos.toString());
        } else if (requestCode >= FOTO) {
            int fotos = data.getIntExtra("contadorFotos", 0);
            // Zero photos leave the answer empty, so a required H or P question still fails
            // valida.
            ponValor(j, fotos > 0 ? String.valueOf(fotos) : "");
        }
    }

    private void ponValor(int j, String valor) {
        // Meant for questions whose control is a TextView; the label shows the value, or the
        // prompt again when it is empty.
        valores[j] = valor;
        ((TextView) modelos[j]).setText(valor.isEmpty() ? "Toque para capturar" : valor);
    }

    private static int numero(String s) {
        // Non-numeric or empty list ids become 0 instead of throwing.
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Respuesta de la pregunta j como texto; vacia si no se contesto. */
    @SuppressWarnings("unchecked")
    private String respuesta(int j) {
        Object modelo = modelos[j];
        // EditText is tested first because it is also a TextView and is read from its own text.
        if (modelo instanceof EditText) {
            return ((EditText) modelo).getText().toString().trim();
        }
        // A set valores entry wins over the control; a question without a control answers empty.
        if (valores[j] != null || modelo == null) {
            return valores[j] != null ? valores[j] : "";
        }
        if (modelo instanceof TextView) {
            String texto = ((TextView) modelo).getText().toString();
            // The prompt text counts as no answer.
            return texto.equals("Toque para capturar") ? "" : texto;
        }
        StringBuilder sb = new StringBuilder();
        // Only the L list reaches here; one blank row makes the whole answer empty, otherwise rows
        // join with "|".
        for (ListaTextoPOJO item : (ArrayList<ListaTextoPOJO>) modelo) {
            if (item.getRespuesta() == null || item.getRespuesta().trim().isEmpty()) {
                return "";
            }
            sb.append(sb.length() > 0 ? "|" : "").append(item.getRespuesta().trim());
        }
        return sb.toString();
    }

    /** Rechaza el envio si una pregunta obligatoria ("S") quedo sin respuesta. */
    private boolean valida() {
        for (int j = 0; j < ids.length; j++) {
            // Stops at the first missing required question and names it in the message.
            if (dato(obligatorios, j).equalsIgnoreCase("S") && respuesta(j).isEmpty()) {
                Toast.makeText(this, "Falta contestar: " + dato(descripciones, j), Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    /** PTN,idPunto,idLista,1~attuid~indId~valor~...,ddMMyyyy,HHini,HHfin,idSim~simAtt~simUnefon, */
    private String armaTrama() {
        StringBuilder datos = new StringBuilder("1~" + attuid + "~");
        for (int j = 0; j < ids.length; j++) {
            String r = respuesta(j);
            if (!r.isEmpty()) {
                // Uri.encode escapes commas and "|" but leaves "~", so "~" is replaced by hand to
                // keep the separators intact, e.g. "a~b,c" is sent as "a%7Eb%2Cc".
                datos.append(dato(ids, j)).append("~").append(Uri.encode(r).replace("~", "%7E")).append("~");
            }
        }
        String horaFinal = new SimpleDateFormat("HHmmss").format(new Date());
        // Eight comma-separated fields plus a trailing comma; field 0 is the PTN and field 6 the
        // end time, which tramaFoto reads back.
        return infoPto.getString("PTN", "") + "," + idPunto + "," + idLista + "," + datos + "," + fechaActual + "," + horaInicial + "," + horaFinal + "," + sim + ",";
    }

    private String tramaFoto(ImagenesPOJO foto, String trama) {
        // Takes positions 0 (PTN) and 6 (end time) from armaTrama's output; answers are encoded,
        // so their commas can't shift those positions.
        String[] campos = trama.split(",");
        return foto.getBaseenviar() + "|0|0|" + campos[0] + "|" + idPunto + "|" + idLista + "|" + fechaActual + "|" + horaInicial + "|" + campos[6] + "|" + infoPto.getString("CIA", "") + "|S|" + foto.getIdindicador() + "|";
    }

    /** Marca la lista como llena para el punto (lo leen ListListaIndicadores y ListasIndicadoresMpop). */
    private void marcaLista() {
        String usuario = getSharedPreferences("ATTUID", Context.MODE_PRIVATE).getString("ATTUID", "");
        String idBtn = infoPto.getString("idBtn", "-");
        ListasDAO listasDAO = new ListasDAO();
        // With idBtn "-" the record is looked up by point and user, otherwise by point and button.
        List<ListasPOJO> hechas = idBtn.equalsIgnoreCase("-") ? listasDAO.obtenerIdLista(idPunto, usuario) : listasDAO.obtenerIdListaBtn(idPunto, idBtn);
        if (hechas.isEmpty()) {
            listasDAO.insert(new ListasPOJO(idPunto, idLista, 0, idBtn, usuario));
        } else if (!("," + hechas.get(0).getIdlistas() + ",").contains("," + idLista + ",")) {
            hechas.get(0).setIdlistas(hechas.get(0).getIdlistas() + "," + idLista);
            hechas.get(0).save();
        }
        // La apertura registra al ATTUID (los menus piden su apertura para cierre y ventas); el cierre lo quita.
        List<AttuidPOJO> abiertos = new AttuidDAO().obtenerIdLista(attuid.toUpperCase());
        // Only the first apertura inserts the ATTUID; a later one with a record already present
        // changes nothing.
        if (lista.equals("apertura") && abiertos.isEmpty()) {
            new AttuidDAO().insert(new AttuidPOJO(attuid.toUpperCase(), getIntent().getStringExtra("nombreid")));
        } else if (lista.equals("cierre")) {
            for (AttuidPOJO abierto : abiertos) {
                new AttuidDAO().borrarAttuid(abierto);
            }
        }
        // ActividadPdv solo deja un check in (y lee el check out) mientras su llave en "actividades" tiene valor
        if (lista.equals("apertura") || lista.equals("cierre")) {
            // The key joins ape or cie, the attuid and the point, and stores this questionnaire's
            // start time.
            getSharedPreferences("actividades", Context.MODE_PRIVATE).edit()
                    .putString((lista.equals("apertura") ? "ape" : "cie") + attuid + idPunto, horaInicial).apply();
        }
        SharedPreferences listaFil = getSharedPreferences("Listafil", Context.MODE_PRIVATE);
        String llave = idPunto + "°" + idLista;
        // Counts how many times this list was sent for the point, keyed as idPunto°idLista.
        listaFil.edit().putInt(llave, listaFil.getInt(llave, 0) + 1).apply();
    }

    /**
     * Seccion de Botones abierta directo en el cuestionario (MyPrefs "directo"): queda llena como la
     * marca ListListaIndicadores, el campo del punto en "N" y BotonesLlenados "<idPunto><tipo>" en "N".
     */
    private boolean marcaBoton() {
        // Returns false when not opened directly, and true otherwise even if nothing gets updated.
        if (!infoPto.getBoolean("directo", false)) {
            return false;
        }
        SharedPreferences llenados = getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE);
        String tipo = llenados.getString(idPunto + "tipoBoton", "");
        PuntoDAO puntoDAO = new PuntoDAO();
        List<PuntoPOJO> puntos = puntoDAO.obtieneDatoIDPunto(idPunto,
                getSharedPreferences("ATTUID", Context.MODE_PRIVATE).getString("ATTUID", ""), infoPto.getString("PTN", ""));
        // Nothing changes without a saved button type or a found point; an unknown type still
        // saves the point unchanged and marks its key.
        if (!tipo.isEmpty() && !puntos.isEmpty()) {
            PuntoPOJO punto = puntos.get(0);
            switch (tipo) {
                case "prote": punto.setProteccion("N"); break;
                case "carr": punto.setCarrera("N"); break;
                case "teso": punto.setTesoreria("N"); break;
                case "chop": punto.setChop("N"); break;
                case "marc": punto.setMarca("N"); break;
                case "oper": punto.setOper("N"); break;
                case "invent": punto.setInvent("N"); break;
                case "comer": punto.setComer("N"); break;
                case "visita": punto.setVisita("N"); break;
                case "aper": punto.setApertura("N"); break;
                case "inci": punto.setInci("N"); break;
                case "ins": punto.setIns("N"); break;
                case "calserv": punto.setCalidadserv("N"); break;
                case "audito": punto.setAuditoria("N"); break;
                case "auditoAnual": punto.setAuditoriaanual("N"); break;
                case "plano": punto.setPlano("N"); break;
                case "filas": punto.setFilas("N"); break;
                case "cpr": punto.setCpr("N"); break;
                case "coment": punto.setComentarios("N"); break;
                case "cumpli": punto.setCumplimiento("N"); break;
                case "segInfo": punto.setSeginfo("N"); break;
                case "cierre": punto.setCierre("N"); break;
                default:
            }
            puntoDAO.actualizaValor(punto);
            llenados.edit().putString(idPunto + tipo, "N").apply();
        }
        return true;
    }

    private class EnviaDatosServer extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The button stays disabled because onPostExecute finishes the activity, so a double
            // tap can't send twice.
            findViewById(R.id.enviarIndicadores).setEnabled(false);
        }

        @Override
        protected String doInBackground(String... tramas) {
            String trama = tramas[0];
            Conexion conexion = new Conexion(IndicadoresOpcionesDinamico.this);
            AlmacenadoFotoDAO almacenadoFotoDAO = new AlmacenadoFotoDAO();
            // Any reply other than SIN_DATOS counts as delivered; otherwise the trama is queued in
            // Almacenados.
            boolean enviado = !conexion.enviaDatos(trama, "datos").equals("SIN_DATOS");
            String envio = enviado ? "correcto" : "error";
            if (!enviado) {
                new AlmacenadoDAO().insertaDato(new AlmacenadosPOJO(trama, "datos"));
            }
            for (ImagenesPOJO foto : imagenesDAO.obtieneTodo()) {
                String tramaFoto = tramaFoto(foto, trama);
                // When the data failed, the short-circuit skips the POST and queues every photo; a
                // failed photo POST is queued too and makes the result error.
                if (!enviado || conexion.envioPOST(tramaFoto).equalsIgnoreCase("SIN_DATOS")) {
                    almacenadoFotoDAO.insertaDato(new AlmacenadoFotoPOJO(tramaFoto, "foto"));
                    envio = "error";
                }
            }
            // All images are cleared either way, since the unsent ones now live in AlmacenadoFoto.
            imagenesDAO.borrarTodo();
            getSharedPreferences(MySAVED, Context.MODE_PRIVATE).edit().putInt("idSugarImagen", 0).apply();
            return envio;
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs whether the send succeeded or was queued.
            marcaLista();
            Toast.makeText(IndicadoresOpcionesDinamico.this, result.equals("correcto") ? "Datos enviados"
                    : "Sin conexión, los datos se enviarán después", Toast.LENGTH_LONG).show();
            Intent regreso = new Intent();
            regreso.putExtra("resultado", "correcto,");
            regreso.putExtra("resultado0", lista);
            // ptoCerrado is true only for list id "12"; botonListo carries marcaBoton's result,
            // and the notification and button ids are echoed from the incoming intent.
            regreso.putExtra("ptoCerrado", idLista.equals("12"));
            regreso.putExtra("botonListo", marcaBoton());
            regreso.putExtra("notificationId", getIntent().getIntExtra("notificationId", 0));
            regreso.putExtra("idBtn", getIntent().getStringExtra("idBtn"));
            regreso.putExtra("idBoton", getIntent().getStringExtra("idBoton"));
            setResult(RESULT_OK, regreso);
            finish();
        }
    }
}
