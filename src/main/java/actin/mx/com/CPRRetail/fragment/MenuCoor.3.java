/*
 * Gates checklist screens behind an id-entry dialog and several notice dialogs, then opens the
 * next screen with intent extras. dialogoAttuid checks the typed id through Buscar. Its accept
 * button then sends the user on according to the list kind. For "apertura", the first accept of a
 * new day wipes downloaded files, tables and preference files, and reports a start record and a
 * location record. The other dialogs store id lists for cargaListas, or open ListListaIndicadores
 * or Botones. The dialog views, validAtt, the date strings and the preference objects live in
 * fields, so listeners and later steps read the same state.
 */
package actin.mx.com.CPRRetail.fragment;

import actin.mx.com.CPRRetail.Botones;
import actin.mx.com.CPRRetail.Comunicados;
import actin.mx.com.CPRRetail.IndicadoresOpcionesDinamico;
import actin.mx.com.CPRRetail.ListListaIndicadores;
import actin.mx.com.CPRRetail.PdfActivity;
import actin.mx.com.CPRRetail.Principal;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.dao.AttuidDAO;
import actin.mx.com.CPRRetail.dao.ComunicadosDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.dao.ListasDAO;
import actin.mx.com.CPRRetail.pojo.AttuidPOJO;
import actin.mx.com.CPRRetail.pojo.ComunicadosPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import actin.mx.com.CPRRetail.pojo.ListasPOJO;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MenuCoor extends Fragment implements OnClickListener {
    /**
     * Read for the "PTN" and "id" keys and written for "apertura", "cierreAt", "etiquetasDesc" and
     * "listas". It must be non-null before any dialog handler below runs.
     */
    private SharedPreferences preferences;
    /**
     * In the apertura branch this holds an editor of the "fecha" preference file, not of the
     * preferences field, even though the names suggest otherwise.
     */
    private SharedPreferences.Editor editor;
    /**
     * Root view whose context builds the dialogs, toasts and intents. Every method here
     * dereferences it, so they can only run once it is set.
     */
    private View view;
    private ComunicadosDAO comunicadosDAO;

    /**
     * True while the typed id counts as validated. Any later edit of the text resets it to false
     * and puts the validate button back in place of the accept button.
     */
    private boolean validAtt;
    /**
     * These three fields are reassigned on each dialogoAttuid call, so they always point at the
     * views of the most recently built dialog, which the text watcher toggles.
     */
    private TextView nombreId;
    private Button validarATTUID;
    private Button dialogButton;
    /**
     * ptn is the first field of the start record. miFecha and hora are scratch strings that one
     * accept click reformats several times: dd/MM/yyyy and HH:mm:ss, then stripped of separators,
     * then ddMMyyyy and HHmmss.
     */
    private String ptn, miFecha, hora;
    /**
     * Source of the "latitud" and "longitud" strings for the location record.
     */
    private SharedPreferences settings;
    /**
     * The single moment from which every date and time string is formatted. It must be set before
     * the apertura accept runs.
     */
    private Date horaIni;
    /**
     * Created with the fragment and shared by the alerta branch and the entreBtn handler of
     * dialogoActa.
     */
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private ImageView acta;

    /**
     * Starts PdfActivity from the fragment with request code 1234, so its result is delivered to
     * this fragment with that code.
     */
    public void iniciarPdf(String docname, String folio) {
        Intent intent = new Intent(getActivity(), PdfActivity.class);
        intent.putExtra("docname", docname);
        intent.putExtra("folio", folio);
        startActivityForResult(intent, 1234);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is tested against PERMISSION_DENIED, so an empty array takes the
        // second branch, just like a grant. Code 1 only shows the outcome; code 2 opens
        // Comunicados with an empty title. Any other code is ignored.
        switch (requestCode) {
            case 1:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "Permiso de almacenamiento autorizado", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    Toast.makeText(getActivity(), "No se concedieron los permisos no se puede usar esta funcion", Toast.LENGTH_LONG).show();
                } else {
                    Intent i = new Intent(view.getContext(), Comunicados.class);
                    i.putExtra("titulo", "");
                    startActivity(i);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
                break;
        }
    }

    /**
     * Builds the id dialog. Validating, by button or by Enter, hands the text to Buscar. Accept
     * branches on lista: "apertura" (exact match), "alerta" (any case), or any other list looked
     * up in AttuidDAO. The indi* and idLista arguments become extras only in the apertura and
     * other-list branches; alerta reads its extras from the database instead.
     */
    public void dialogoAttuid(final String titulo, String indiId, String indiDesc, String indiTipo, String indiCiclo, String indiOpciones, String idLista, final String lista) {
        final Dialog dialog = new Dialog(view.getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_attuid);
        // Not cancelable, so back and outside taps are ignored. Only the cancel button or a
        // successful accept closes the dialog.
        dialog.setCancelable(false);

        TextView txtTitulo = (TextView) dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setTextSize(20);

        txtTitulo.setText(titulo);
        final EditText att = (EditText) dialog.findViewById(R.id.attuid);

        final Drawable d = att.getBackground();
        d.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
        att.setBackground(d);

        // Applies the custom cursor drawable. If that fails, the default cursor stays.
        colorCursor(att, R.drawable.cursor_coo);

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Forces the keyboard up so the id can be typed at once. Each handler below toggles it
        // again before acting.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        validarATTUID = dialog.findViewById(R.id.validar);
        nombreId = (TextView) dialog.findViewById(R.id.userId);
        validarATTUID.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String dato = att.getText().toString();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // Ids shorter than 6 characters are rejected here. For example, "ab123" only shows
                // a toast, while "ab1234" goes to Buscar as typed, without being uppercased.
                if (dato.length() < 6)
                    Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                else
                    new Buscar(getActivity()).execute(dato);
            }
        });

        att.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Enter triggers the check, so one key press validates
                // once. Returning false lets the EditText still handle the key itself.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            String dato = att.getText().toString();
                            if (dato.length() < 6)
                                Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                            else
                                new Buscar(getActivity()).execute(dato);
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        att.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit after a successful validation undoes it: the shown name is cleared and
                // the validate button replaces the accept button, so a changed id has to be
                // validated again.
                if (validAtt) {
                    nombreId.setText("");
                    validarATTUID.setVisibility(View.VISIBLE);
                    dialogButton.setVisibility(View.GONE);
                    validAtt = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        dialogButton = (Button) dialog.findViewById(R.id.aceptarSalir);

        dialogButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String dato = att.getText().toString();
                // Used both to wipe every row on a new day and to look up the id in the default
                // branch.
                AttuidDAO adao = new AttuidDAO();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                // The length rule is checked again because accept works from the current text.
                if (dato.length() < 6) {
                    Toast.makeText(view.getContext(), "El " + titulo + " debe ser minimo de 6 caracteres", Toast.LENGTH_SHORT).show();
                } else
                    {
                    // Compares the day stored in the "fecha" preferences with today's dd/MM/yyyy
                    // taken from horaIni. Only the first accept on a different day runs the reset
                    // and the start report. Later accepts on the same day skip straight to the
                    // location send and navigation.
                    if (lista.equals("apertura")) {
                        SharedPreferences preferences = view.getContext().getSharedPreferences("fecha", Context.MODE_PRIVATE);
                        String diaGuardado = preferences.getString("dia", "");
                        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
                        hora = sdf.format(horaIni);
                        sdf = new SimpleDateFormat("dd/MM/yyyy");
                        miFecha = sdf.format(horaIni);
                        if (!diaGuardado.equals(miFecha)) {
                            editor = preferences.edit();
                            editor.putString("dia", miFecha);
                            editor.putString("hora", hora);
                            editor.apply();

                            // Clears the apertura and cierreAt flags in the fragment preferences,
                            // so both steps start unset for the new day.
                            SharedPreferences.Editor editor2 = MenuCoor.this.preferences.edit();
                            editor2.putBoolean("apertura", false);
                            editor2.putBoolean("cierreAt", false);
                            editor2.apply();

                            // Elimina los archivos descargados anterioremente
                            List<ComunicadosPOJO> comunicadosPOJOList = comunicadosDAO.getAll();
                            if (comunicadosPOJOList.size() > 0) {
                                for (int i = 0; i < comunicadosPOJOList.size(); i++) {
                                    final File imageFile = new File(view.getContext().getFilesDir() + "/", comunicadosPOJOList.get(i).getNombre());
                                    if (imageFile.exists()) {
                                        boolean delete = imageFile.delete();
                                        Log.d("MensajeBorrar", "" + delete);
                                    } else {
                                        Log.d("MensajeBorrar", "No existe");
                                    }
                                }
                            }
                            comunicadosDAO.deleteAll();

                            adao.deleteAll();
                            // The "listasllenas" and "BotonesLlenados" preference files are
                            // emptied along with the attuid and list tables, so no state survives
                            // from the previous day.
                            view.getContext().getSharedPreferences("listasllenas", Context.MODE_PRIVATE).edit().clear().apply();
                            getActivity().getSharedPreferences("BotonesLlenados", Context.MODE_PRIVATE).edit().clear().apply();
                            ListasDAO listasDAO = new ListasDAO();
                            listasDAO.deleteAll();
                            // Resetting the SQLite autoincrement counter for LISTAS_POJO makes
                            // newly inserted list rows number again from 1, instead of continuing
                            // after the deleted rows.
                            ListasPOJO.executeQuery("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'LISTAS_POJO'");

                            // Strips the separators for the start record. For example, hora
                            // "09:05:30" becomes "090530", giving ptn,date,time with commas as the
                            // only separators.
                            miFecha = miFecha.replace("/", "");
                            hora = hora.replace(":", "");
                        /*Envio de datos (0) apertura*/
                            final String data = ptn + "," + miFecha + "," + hora;
                            new enviaInicio(getActivity()).execute(data);
                        }

                        String latitud = settings.getString("latitud", "");
                        String longitud = settings.getString("longitud", "");

                        // Sent when at least one of latitud or longitud is non-empty; if both are
                        // empty, nothing is sent. The record is PTN,id,ddMMyyyy,HHmmss,lat,lon,0,
                        // formatted from the same horaIni so both sends share one moment.
                        if (!latitud.isEmpty() || !longitud.isEmpty()) {
                            SimpleDateFormat formatTime = new SimpleDateFormat("HHmmss");
                            hora = formatTime.format(horaIni);
                            SimpleDateFormat formatDate = new SimpleDateFormat("ddMMyyyy");
                            miFecha = formatDate.format(horaIni);

                            String data2 = MenuCoor.this.preferences.getString("PTN", "") + "," + MenuCoor.this.preferences.getString("id", "") + "," + miFecha + "," + hora + "," + latitud + "," + longitud + ",0";

                            new EnviaDatosServer(getActivity()).execute(data2);
                        }

                        // Navigation happens on every apertura accept, new day or not. attuid is
                        // the text as typed, and nombreid is whatever nombreId currently shows.
                        Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                        intent.putExtra("lista", lista);
                        intent.putExtra("validar", true);
                        intent.putExtra("tipo", indiTipo);
                        intent.putExtra("opciones", indiOpciones);
                        intent.putExtra("descripcion", indiDesc);
                        intent.putExtra("idOpciones", indiId);
                        intent.putExtra("idLista", idLista);
                        intent.putExtra("ciclo", indiCiclo);
                        intent.putExtra("attuid", dato);
                        intent.putExtra("nombreid", nombreId.getText().toString());
                        intent.putExtra("contiatt", true);
                        intent.putExtra("firmaCoor", true);
                        intent.putExtra("obligatorio", "");
                        intent.putExtra("tesoreria", false);
                        intent.putExtra("campanasCondi", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                        dialog.dismiss();
                    } else if (lista.equalsIgnoreCase("alerta")) {
                        List<ListaIndicadoresPOJO> certificadoResourceses = listaIndicadoresDAO.obtenerTodosIds(19, 22);

                        String ids = "";
                        ListaIndicadoresPOJO listaIndicadoresPOJO = null;
                        // After this loop, listaIndicadoresPOJO refers to the last row returned by
                        // obtenerTodosIds(19, 22), and all extras below come from that row. With
                        // no rows it stays null, which the size check guards against before
                        // building the intent.
                        if (certificadoResourceses.size() > 0) {
                            for (int i = 0; i < certificadoResourceses.size(); i++) {
                                listaIndicadoresPOJO = certificadoResourceses.get(i);
                                if (listaIndicadoresPOJO.getIdlistaindicadores().equals("20")) {
                                    ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                                }
                            }
                        }

                        if (certificadoResourceses.size() == 0) {
                            Toast.makeText(getActivity(), "No hay lista alerta para este ptn", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getActivity(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("tipo", listaIndicadoresPOJO.getInditipo());
                            intent.putExtra("opciones", listaIndicadoresPOJO.getIndiopciones());
                            intent.putExtra("descripcion", listaIndicadoresPOJO.getIndidesc());
                            intent.putExtra("idOpciones", listaIndicadoresPOJO.getIndiid());
                            intent.putExtra("idLista", listaIndicadoresPOJO.getIdlistaindicadores());
                            intent.putExtra("ciclo", listaIndicadoresPOJO.getIndiciclo());
                            intent.putExtra("obligatorio", listaIndicadoresPOJO.getIndiobligarorio());
                            intent.putExtra("lista", "alerta");
                            intent.putExtra("validar", true);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("contiatt", true);
                            intent.putExtra("attuid", dato);
                            intent.putExtra("campanasCondi", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();
                        }
                    } else {
                        // The id is matched uppercased. For example, typed "ab1234" is looked up
                        // as "AB1234", and the stored attuid of the first match, not the typed
                        // text, is passed on. "ventas" is the only list opened with validar false.
                        List<AttuidPOJO> listAtt = adao.obtenerIdLista(dato.toUpperCase());
                        if (listAtt.size() > 0) {
                            AttuidPOJO att = listAtt.get(0);
                            String param = att.getAttuid();
                            Intent intent = new Intent(view.getContext(), IndicadoresOpcionesDinamico.class);
                            intent.putExtra("lista", lista);
                            if (lista.equals("ventas"))
                                intent.putExtra("validar", false);
                            else
                                intent.putExtra("validar", true);
                            intent.putExtra("tipo", indiTipo);
                            intent.putExtra("opciones", indiOpciones);
                            intent.putExtra("descripcion", indiDesc);
                            intent.putExtra("idOpciones", indiId);
                            intent.putExtra("idLista", idLista);
                            intent.putExtra("ciclo", indiCiclo);
                            intent.putExtra("attuid", param);
                            intent.putExtra("contiatt", true);
                            intent.putExtra("firmaCoor", true);
                            intent.putExtra("tesoreria", false);
                            intent.putExtra("campanasCondi", false);
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                            dialog.dismiss();
                        } else
                            Toast.makeText(getActivity(), "Usuario " + nombreId.getText().toString() + " no ha hecho apertura", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Cancel only hides the keyboard and dismisses. No data or preferences are touched.
        Button btncancelAtt = (Button) dialog.findViewById(R.id.cancelAtt);
        btncancelAtt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Writes the drawable id into TextView's private mCursorDrawableRes field by reflection.
     * Despite its name, the parameter color is a drawable id, as the call with
     * R.drawable.cursor_coo shows. Any exception, for example when the field does not exist, is
     * caught and logged, leaving the default cursor.
     */
    public static void colorCursor(EditText editText, int color) {
        try {
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, color);
        } catch (Exception e) {
            Log.d("Mensaje", "Cursor");
        }
    }

    @Override
    public void onCreateOptionsMenu(android.view.Menu menu, MenuInflater inflater) {
        // Adds the menuco items to the host's options menu. Fragment menus only appear if the
        // fragment declared one.
        inflater.inflate(R.menu.menuco, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The cast requires the host activity to be Principal; any other host throws
        // ClassCastException. The super result is returned, so this handler does not mark the item
        // consumed.
        if (item.getItemId() == R.id.right)
            ((Principal) getActivity()).openMenu(1);
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rounds only the fractional part above floor(value). For 3.14159 with 2 decimals: floor 3,
     * fraction 0.14159 × 100 = 14.159, rounded to 14, then 0.14 + 3 = 3.14. For -1.25 with 1
     * decimal: floor -2, fraction 0.75 × 10 = 7.5, rounded to 8, then 0.8 − 2 = -1.2. Halves
     * therefore go toward positive infinity, and the result is a double that may carry float
     * error.
     */
    public double redondearDecimales(double valorInicial, int numeroDecimales) {
        double parteEntera, resultado;
        resultado = valorInicial;
        parteEntera = Math.floor(resultado);
        resultado = (resultado - parteEntera) * Math.pow(10, numeroDecimales);
        resultado = Math.round(resultado);
        resultado = (resultado / Math.pow(10, numeroDecimales)) + parteEntera;
        return resultado;
    }

    /**
     * Shows the message under the title "Distancia Gps". Accept opens ListListaIndicadores with
     * flags derived from acta. Because the dialog is cancelable, back dismisses it without opening
     * anything.
     */
    public void mostrarDialogoAlerta(String mensaje, final String acta) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(true);

        TextView txtTitulo = (TextView) dialog.findViewById(R.id.txtTitulo);
        txtTitulo.setText("Distancia Gps");

        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(mensaje);
        text.setTextSize(12);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        image.setImageResource(R.drawable.alertaa);

        Button aceptarSalir = (Button) dialog.findViewById(R.id.aceptarSalir);
        aceptarSalir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(view.getContext(), ListListaIndicadores.class);

                // Only "GERTDA" (any case) gives coordina false, and only "acta" (any case) gives
                // acta true. Any other string gets coordina true and acta false.
                if (acta.equalsIgnoreCase("GERTDA"))
                    intent.putExtra("coordina", false);
                else
                    intent.putExtra("coordina", true);

                intent.putExtra("campanasCondi", false);

                if (acta.equalsIgnoreCase("acta"))
                    intent.putExtra("acta", true);
                else
                    intent.putExtra("acta", false);

                intent.putExtra("multilinea", false);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
            }
        });
        dialog.show();
    }

    /**
     * Takes the latitude difference dx and the longitude difference dy in degrees, weights dy² by
     * cos(lat1)·cos(lat2), takes the root, and multiplies by 111318.845. For example, a pure
     * latitude difference of 0.001 gives 0.001 × 111318.845 = 111.318845.
     */
    private double dist(LatLng startPos, LatLng endPos) {
        double distance;
        double dx, dy;
        dx = startPos.latitude - endPos.latitude;
        dy = startPos.longitude - endPos.longitude;
        distance = Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2) * Math.cos(startPos.latitude * (Math.PI / 180)) * Math.cos(endPos.latitude * (Math.PI / 180))) * 111318.845;
        return distance;
    }

    /**
     * Both buttons store an id list under "etiquetasDesc" and "listas", then start the same
     * cargaListas(distancia, validar, "acta", ""). Only the stored list differs, so cargaListas
     * has to read those preferences after they are applied.
     */
    private void dialogoActa(final double distancia, final boolean validar) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialogo_acta);
        dialog.setCancelable(true);

        final Button aceptarSalir = (Button) dialog.findViewById(R.id.cieBtn);
        aceptarSalir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                SharedPreferences.Editor editor = preferences.edit();
                // A fixed list of the 21 ids from 1050 to 1070 is stored for both keys.
                editor.putString("etiquetasDesc", "1050,1051,1052,1053,1054,1055,1056,1057,1058,1059,1060,1061,1062,1063,1064,1065,1066,1067,1068,1069,1070");
                editor.putString("listas", "1050,1051,1052,1053,1054,1055,1056,1057,1058,1059,1060,1061,1062,1063,1064,1065,1066,1067,1068,1069,1070");
                editor.apply();
                new cargaListas(distancia, validar, "acta", "").execute();
            }
        });

        final Button entreBtn = (Button) dialog.findViewById(R.id.entreBtn);
        entreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                List<ListaIndicadoresPOJO> certificadoResourceses = listaIndicadoresDAO.obtenerTodosIds(600, 999);

                String ids = "";
                if (certificadoResourceses.size() > 0) {
                    for (int i = 0; i < certificadoResourceses.size(); i++) {
                        ListaIndicadoresPOJO listaIndicadoresPOJO = certificadoResourceses.get(i);
                        Log.d("MensajeLista45", "" + listaIndicadoresPOJO.getIdlistaindicadores());
                        try {
                            // Keeps ids strictly between 609 and 1011. Ids that fail to parse as
                            // integers are kept as well. For example, returned ids 605, 615 and
                            // "abc" give "615,abc,1010,1020" after the suffix is appended below.
                            if (Integer.parseInt(listaIndicadoresPOJO.getIdlistaindicadores()) > 609 && Integer.parseInt(listaIndicadoresPOJO.getIdlistaindicadores()) < 1011) {
                                ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                            }
                        } catch (Exception ex) {
                            ids = ids + listaIndicadoresPOJO.getIdlistaindicadores() + ",";
                        }
                    }
                }

                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("etiquetasDesc", ids + "1010,1020");
                editor.putString("listas", ids + "1010,1020");
                editor.apply();
                new cargaListas(distancia, validar, "acta", "").execute();
            }
        });

        dialog.show();
    }

    /**
     * Non-cancelable notice; the user must press ENTENDIDO, which opens Botones and dismisses the
     * dialog.
     */
    private void dialogoBCP() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom);
        dialog.setCancelable(false);

        TextView textViewTitulo = (TextView) dialog.findViewById(R.id.txtTitulo);
        textViewTitulo.setText("AVISO");

        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText("El PDV se encuentra registrado con cierre por contingencia.");
        text.setTextSize(14);

        Button aceptarSalir = (Button) dialog.findViewById(R.id.aceptarSalir);
        aceptarSalir.setText("ENTENDIDO");
        aceptarSalir.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(view.getContext(), Botones.class);

                if (acta.equals("mpop")) {
                    intent.putExtra("selecMenu", "11596");
                } else {
                    intent.putExtra("selecMenu", "596");
                }
                // Botones always opens with coordina true and acta false, whichever selecMenu
                // value was chosen.
                intent.putExtra("coordina", true);
                intent.putExtra("acta", false);

                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.left_out);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
