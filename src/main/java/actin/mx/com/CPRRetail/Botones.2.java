package actin.mx.com.CPRRetail;
import actin.mx.com.CPRRetail.dao.BotonPantallaDAO;
import actin.mx.com.CPRRetail.dao.ListaIndicadoresDAO;
import actin.mx.com.CPRRetail.pojo.BotonPantallaPOJO;
import actin.mx.com.CPRRetail.pojo.ListaIndicadoresPOJO;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.akexorcist.screenshotdetection.ScreenshotDetectionDelegate;
import java.util.ArrayList;
import java.util.List;

public class Botones extends AppCompatActivity implements AdapterView.OnItemClickListener , ScreenshotDetectionDelegate.ScreenshotDetectionListener {

    private TableLayout tableLayout;
    private SharedPreferences infoPto, btnCheck;
    private SharedPreferences.Editor editorInfo, editorCheck;
    private BotonPantallaDAO botonPantallaDAO = new BotonPantallaDAO();
    private List<BotonPantallaPOJO> pantallaPOJOS;
    private BotonPantallaPOJO botonPojo;
    private Object object;
    private Drawable drawable;
    private ListaIndicadoresDAO listaIndicadoresDAO = new ListaIndicadoresDAO();
    private List<ListaIndicadoresPOJO> indicadoresPOJOList;
    private Intent intent;
    private String formato = "", lanzamiento = "", ins = "", imaretailbbr = "", selecMenu = "";
    private int cont, cont2, cont3, cont4;
    private boolean llenado = false, contieneLanza = false;
    private String idPunto;

    private void llenadoBotones() {
        tableLayout.setStretchAllColumns(true);
        List<BotonPantallaPOJO> listBotones;
        if (infoPto.getString("perfil", "").equalsIgnoreCase("AST")) {
            Log.d("MensajeAssit", "Assist " + formato + " --- " + selecMenu);
            listBotones = botonPantallaDAO.obtieneAssist(formato, selecMenu);
        } else {
            Log.d("MensajeCarreraFo", "Formato " + formato + " --- " + imaretailbbr + " --- " + selecMenu);
            if (formato.equalsIgnoreCase("B")) {
                listBotones = botonPantallaDAO.obtieneFormatoBBR(formato,imaretailbbr, selecMenu);
            } else {
                listBotones = botonPantallaDAO.obtieneFormato(formato, selecMenu);
            }
        }
        Log.d("MensajeCarreraFo", "Formato " + formato + " --- " + listBotones.size());
        List<BotonPantallaPOJO> itemList = new ArrayList<BotonPantallaPOJO>();
        itemList.addAll(listBotones);
        int columnas = 0;
        Log.d("MensajeTamano", "Tama\u00f1o " + itemList.size());
        if (itemList.size() > 0) {//Si hay datos
            boolean sw = false;
            // An even count starts at two columns with no leftover row; an odd count sets sw so
            // one button is left for a row of its own after the grid.
            if (itemList.size() % 2 == 0L) {
                Log.d("MensajeDivision", "Esta en cero");
                columnas = 2;
            } else {
                sw = true;
            }

            // A single button gets one column and no leftover row. This must come after the
            // even/odd test so that it overrides the sw set there for a count of 1.
            if (itemList.size() == 1) {
                columnas = 1;
                sw = false;
            } else {
                if (columnas == 0) {
                    // An odd count above 1 always leaves an even remainder after removing one
                    // button, so this branch decides the odd case: two columns plus the leftover
                    // row. For example, 7 buttons become 3 rows of 2, then 1 extra.
                    if ((itemList.size() - 1) % 2 == 0L) {
                        Log.d("MensajeDivision2", "Esta en cero");
                        sw = true;
                        columnas = 2;
                    } else if ((itemList.size() - 1) % 3 == 0L) {
                        Log.d("MensajeDivision2", "Esta en cero 3");
                        sw = true;
                        columnas = 3;
                    } else if ((itemList.size() - 1) % 4 == 0L) {
                        Log.d("MensajeDivision2", "Esta en cero 4");
                        sw = true;
                        columnas = 4;
                    }
                }
            }
            // This is integer division, so a leftover button drops out here and is placed later by
            // the sw row. For 5 buttons with 2 columns this gives 2 rows.
            int cantidadRows = itemList.size() / columnas;
            Log.d("MensajeDivision", "Resultado division " + cantidadRows);
            int cantidad = 2;
            // With fewer than 4 buttons the grid switches to one button per row. For 2 buttons,
            // columnas 2 becomes 1 and cantidad stays 2, giving two rows of one. For 3 buttons it
            // is the same two rows, plus the sw row for the third.
            if (itemList.size() < 4) {
                if (columnas == 2) {
                    columnas = 1;
                } else if (columnas == 3) {
                    columnas = 1;
                    cantidad = 3;
                } else {
                    // This branch is reached only for a single button: columnas is 1 and
                    // cantidadRows is 1, so one row is built.
                    cantidad = cantidadRows;
                }
            } else {
                // From 4 buttons up, each group is one row holding columnas buttons. For 4 buttons
                // that is 2 rows of 2; for 5 it is 2 rows of 2, and the fifth goes to the sw row.
                cantidad = cantidadRows;
            }
            // Each inflated item gets its own ids. Row ids count from 0, title ids from 500 and
            // image ids from 1000, so the three ranges stay distinct only while there are fewer
            // than 500 buttons.
            int indexBoton = 0, idTV = 500, idImage = 1000;
            // cantidad times columnas buttons are placed here. Any button beyond that is expected
            // to be the single sw leftover, because indexBoton continues from where this loop
            // stops.
            for (cont = 0; cont < cantidad; cont++) {
                TableRow[] row = new TableRow[columnas];
                for (cont4 = 0; cont4 < columnas; cont4++) {
                    // row is set to null after its first use, so each pass of cont builds one
                    // TableRow, and that row holds row.length buttons.
                    if (row != null) {//Si existe un arreglo
                        row[cont4] = new TableRow(getApplicationContext());
                        row[cont4].setGravity(Gravity.CENTER);
                        // Every pass inflates one item into the same TableRow, so the number of
                        // buttons per row equals columnas.
                        for (cont2 = 0; cont2 < row.length; cont2++) {
                            //Colocamos el peso al item
                            TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                                    TableRow.LayoutParams.MATCH_PARENT,
                                    TableRow.LayoutParams.MATCH_PARENT
                            );
                            params.weight = 1.0f;
                            //Se coloca el peso del item para distribuila
                            row[cont4].setLayoutParams(params);
                            //Se agregar la vista de boton sin campos
                            row[cont4].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                            //Obtiene le row de la vista
                            TableRow rowBoton = row[cont4].findViewById(R.id.row);
                            // The inflated layout reuses R.id.row, R.id.tituloBoton and
                            // R.id.imageBoton in every item. Each one is renamed to a unique id
                            // right away, so the lookups that follow find this item's views and
                            // not an earlier one's.
                            rowBoton.setId(indexBoton);
                            //Obtiene el row modificado
                            rowBoton = row[cont4].findViewById(indexBoton);
                            //Te devuelve el textView
                            TextView textView = row[cont4].findViewById(R.id.tituloBoton);
                            textView.setId(idTV);
                            textView = row[cont4].findViewById(idTV);
                            //Te devuelve la imagen
                            ImageView imageView = row[cont4].findViewById(R.id.imageBoton);
                            imageView.setId(idImage);
                            imageView = row[cont4].findViewById(idImage);
                            //Obtieme el id del boton
                            pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(String.valueOf(itemList.get(indexBoton).getIdbtn()), selecMenu);
                            if (pantallaPOJOS.size() > 0) {//Valida si trajo datos la consulta
                                for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) { //Nos movemos por los datos de la consulta
                                    object = pantallaPOJOS.get(cont3);//Obtemos los datos de la posocion actual
                                    botonPojo = (BotonPantallaPOJO) object;//Lo amacenamos en la clase correspondiente
                                    if (botonPojo.getIdbtn().equals(itemList.get(indexBoton).getIdbtn())) {//Comparamos el id del boton si ya existe
                                        textView.setText(botonPojo.getNombre());//Colocamos el nombre del boton
                                        textView.setTextSize(11);
                                        textView.setTextColor(getResources().getColor(R.color.blanco));
                                        // The icon shows capture state for this point. A stored
                                        // "S" under idPunto plus the section key shows the
                                        // button's own icon from the app files directory; any
                                        // other value, including no value, shows ic_check_listo.
                                        if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                            if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                            } else {
                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                            }
                                        } else {
                                            // Most tests below are substring checks on the
                                            // upper-cased name. They run in order and the first
                                            // match wins, so a name containing several keys, such
                                            // as one containing both "AUDITORIA" and "ANUAL",
                                            // takes the earliest branch that matches.
                                            if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                } else {
                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                }
                                            } else {
                                                if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                    if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                    } else {
                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                    }
                                                } else {
                                                    if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL")) {
                                                        Log.d("MensajeChop", "Chop " + btnCheck.getString(idPunto + "chop", ""));
                                                        if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                        } else {
                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                        }
                                                    } else {
                                                        if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                            } else {
                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                            }
                                                        } else {
                                                            if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {
                                                                // Launches are not read from btnCheck. They use the
                                                                // lanzamiento field, and contieneLanza records that
                                                                // such a button exists so pending launches are
                                                                // downloaded once the grid is built.
                                                                if (lanzamiento.equalsIgnoreCase("S")) {
                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                } else {
                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                }
                                                                contieneLanza = true;
                                                            } else {
                                                                if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                    // Supplies use the ins field, not a btnCheck key.
                                                                    if (ins.equalsIgnoreCase("S")) {
                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                    } else {
                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                    }
                                                                } else {
                                                                    if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                        if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                        } else {
                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                        }
                                                                    } else {
                                                                        if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                            } else {
                                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                            }
                                                                        } else {
                                                                            if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                } else {
                                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                }
                                                                            } else {
                                                                                if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                    } else {
                                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                    }
                                                                                } else {
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) {
                                                                                        if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                        } else {
                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().equalsIgnoreCase("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                            } else {
                                                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                            }
                                                                                        } else {
                                                                                            if (botonPojo.getNombre().contains("PLANOGRAMA")) {
                                                                                                if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                } else {
                                                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                }
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().contains("CUMPLIMIENTO")) {
                                                                                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                    } else {
                                                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                        if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                        } else {
                                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().equalsIgnoreCase("CPR")) {
                                                                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                            } else {
                                                                                                                imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("COMENTARIOS ADICIONALES")) {
                                                                                                                if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                } else {
                                                                                                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                    Log.d("MensajeSeg", "Seguridad Boton " + btnCheck.getString(idPunto + "segInfo", ""));
                                                                                                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                    } else {
                                                                                                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("CIERRE DE VISITA")) {
                                                                                                                        if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                        } else {
                                                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        // Buttons without a named section fall back to a key
                                                                                                                        // made of idPunto plus the button id. Here an empty
                                                                                                                        // value shows the button's own icon, the same as
                                                                                                                        // "S"; only a non-empty value other than "S" shows
                                                                                                                        // the check icon.
                                                                                                                        if (!btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("S") && !btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").isEmpty()) {
                                                                                                                            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                                                                                                        }else{
                                                                                                                            imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // The id is copied into a final local because indexBoton keeps
                            // changing after this loop. The listener must keep the id of the
                            // button it was attached to.
                            String finalIdBtn = itemList.get(indexBoton).getIdbtn();
                            // The image view id (1000 plus the position) is what the click stores
                            // as idBtnPr, which identifies the tapped button on screen.
                            int finalBtnId = imageView.getId();
                            //Definimos el evento click a cada uno del los botones
                            rowBoton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // llenado is a shared field, so it is cleared on every click.
                                    // Otherwise a previous click's "already captured" result would
                                    // block this button.
                                    llenado = false;
                                    pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(finalIdBtn, selecMenu);
                                    if (pantallaPOJOS.size() > 0) {//Valida si trajo datos la consulta
                                        for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {//Nos movemos por los datos de la consulta
                                            object = pantallaPOJOS.get(cont3);//Obtemos los datos de la posocion actual
                                            botonPojo = (BotonPantallaPOJO) object;//Lo amacenamos en la clase correspondiente
                                            if (botonPojo.getIdbtn().equals(finalIdBtn)) {//Comparamos el id del boton si ya existe
                                                //Que accion abre el nombre del boton
                                                if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {//Si el nombre del boton es lanzamientos
                                                    // An "N" launch flag means the point has no
                                                    // launches. Any other value lets the tap continue.
                                                    if (lanzamiento.equalsIgnoreCase("N")) {//N=No tiene lanzamientos
                                                        Toast.makeText(getApplicationContext(), "No hay lanzamientos para este punto", Toast.LENGTH_LONG).show();
                                                        return;
                                                    } else {
                                                        // Format "E" always opens list "98" for launches.
                                                        // Other formats use the first id in the button's
                                                        // comma-separated lists.
                                                        if (formato.equalsIgnoreCase("E")){
                                                            indicadoresPOJOList = listaIndicadoresDAO.obtieneId("98");
                                                            // The screen opens only when exactly one list row is
                                                            // found. With zero or several rows the tap does
                                                            // nothing.
                                                            if (indicadoresPOJOList.size() == 1) {
                                                                if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("98")) {
                                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                    intent.putExtra("validar", false);
                                                                    intent.putExtra("lista", "normal");
                                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                    intent.putExtra("campanasCondi", false);
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    // 99999 is stored in place of a screen button id on
                                                                    // the routes that open a list directly through
                                                                    // descargaPendientes.
                                                                    editorInfo.putInt("idBtnPr", 99999);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    // The section type is cleared so that no earlier
                                                                    // section's value carries over into this capture.
                                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                                    editorCheck.apply();
                                                                    // The screen is not started here. The intent is
                                                                    // handed to descargaPendientes ("L" for launches),
                                                                    // which runs with the point id.
                                                                    new descargaPendientes(intent, "L", false).execute(idPunto);
                                                                    return;
                                                                }
                                                            }
                                                        }else{
                                                            // split(",")[0] takes the first list id. An empty
                                                            // lists string gives one empty element, not an
                                                            // error.
                                                            Log.d("MensajeBotonesTDA", "Botones " + botonPojo.getListas().split(",")[0]);
                                                            indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                            if (indicadoresPOJOList.size() == 1) {
                                                                // List "90" goes through the pending-download route.
                                                                // Any other single list opens the options screen at
                                                                // once, keeping the real button id.
                                                                if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("90")) {
                                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                    intent.putExtra("validar", false);
                                                                    intent.putExtra("lista", "normal");
                                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                    intent.putExtra("campanasCondi", false);
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    editorInfo.putInt("idBtnPr", 99999);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                                    editorCheck.apply();
                                                                    new descargaPendientes(intent, "L", false).execute(idPunto);
                                                                    return;
                                                                } else {
                                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                    intent.putExtra("validar", false);
                                                                    intent.putExtra("lista", "normal");
                                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                    intent.putExtra("campanasCondi", false);
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    // tipoBoton is written only when that section's flag
                                                                    // is "S". In any other case the stored value is left
                                                                    // as it was.
                                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                            editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                                        }
                                                                    } else {
                                                                        if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                                            }
                                                                        } else {
                                                                            if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                                    editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                                                }
                                                                            } else {
                                                                                if (botonPojo.getNombre().toUpperCase().contains("IMAGEN RETAIL")) {
                                                                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                                        editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                                                    }
                                                                                } else {
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                        if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                                            editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                                                            }
                                                                                        } else {
                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                                                                }
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                                                                        if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                                                                                if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA")) {
                                                                                                                        if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                                                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                    // The preferences are applied before the next screen
                                                                    // starts, so that screen reads this button's id,
                                                                    // name and section type.
                                                                    editorCheck.apply();
                                                                    startActivityForResult(intent, 0);
                                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // A special project needs exactly one list row. With
                                                    // none, or with several, the user sees a notice and
                                                    // nothing opens.
                                                    if (botonPojo.getNombre().toUpperCase().contains("PROYECTO ESPECIAL")) {
                                                        Log.d("MensajeBotonesTDA", "Botones " + botonPojo.getListas().split(",")[0]);
                                                        indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                        if (indicadoresPOJOList.size() == 1) {
                                                            intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                            intent.putExtra("validar", false);
                                                            intent.putExtra("lista", "normal");
                                                            intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                            intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                            intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                            intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                            intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                            intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                            intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                            intent.putExtra("campanasCondi", false);
                                                            editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                            editorInfo.putInt("idBtnPr", 99999);
                                                            editorInfo.putBoolean("directo", true);
                                                            editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                            editorInfo.apply();
                                                            editorCheck.putString(idPunto + "tipoBoton", "");
                                                            editorCheck.apply();
                                                            // "P" marks this download as a special project, not
                                                            // launches.
                                                            new descargaPendientes(intent, "P", false).execute(idPunto);
                                                            return;
                                                        } else {
                                                            Toast.makeText(getApplicationContext(), "No esta asignada la lista de proyectos especiales", Toast.LENGTH_SHORT).show();
                                                            return;
                                                        }
                                                    } else {
                                                        // The planogram opens its own screen, with no
                                                        // preference writes, and does not return. The loop
                                                        // keeps scanning any further matching rows.
                                                        if(botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")){
                                                            startActivity(new Intent(Botones.this,PlanogramaPdf.class));
                                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                        }else{
                                                            if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")){
                                                                Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                                editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                editorInfo.putInt("idBtnPr", finalBtnId);
                                                                editorInfo.putBoolean("directo", true);
                                                                editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                editorInfo.apply();
                                                                // Demo incidents first download through
                                                                // descargaDemos. The button data is saved beforehand
                                                                // so the task and the screen it leads to can read
                                                                // it.
                                                                new descargaDemos().execute(idPunto);
                                                                return;
                                                            }else{
                                                                if (botonPojo.getNombre().toUpperCase().contains("MPOP Y MOBILIARIO")) {
                                                                    Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                                    editorInfo.putBoolean("directo", true);
                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                    editorInfo.apply();
                                                                    intent = new Intent(Botones.this, MenuMaterialPop.class);
                                                                    startActivity(intent);
                                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                    return;
                                                                }else {
                                                                    if(botonPojo.getNombre().toUpperCase().contains("IMAGEN RETAIL")){
                                                                        Log.d("MensajeBotonListas", "Listas " + botonPojo.getListas());
                                                                        // Image retail buttons pass their screen id, name,
                                                                        // id and lists to descargaRetailSupport instead of
                                                                        // opening a list here.
                                                                        new descargaRetailSupport(finalBtnId, botonPojo.getNombre(), botonPojo.getIdbtn(), botonPojo.getListas()).execute();
                                                                        return;
                                                                    }else{
                                                                        if (botonPojo.getNombre().toUpperCase().contains("MATERIAL POP")) {
                                                                            Log.d("MensajeBotonListas", "Listas " + botonPojo.getListas());
                                                                            new obtieneMpop().execute();
                                                                            return;
                                                                        } else {
                                                                            // More than one list id sends the button to the list
                                                                            // chooser. A single list opens its options screen
                                                                            // directly, in the else branch below.
                                                                            if (botonPojo.getListas().split(",").length != 1) {
                                                                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                    Log.d("MensajeTeso", "Proteccion " + btnCheck.getString(idPunto + "prote", ""));
                                                                                    // An "N" flag marks a section as already captured,
                                                                                    // so llenado blocks reopening it. "S" or an empty
                                                                                    // value lets it open.
                                                                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                                                        llenado = true;
                                                                                    }
                                                                                } else {
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                                                            llenado = true;
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                                                                llenado = true;
                                                                                            }
                                                                                        } else {
                                                                                            // The name "IMAGEN RETAIL SUPPORT" skips every
                                                                                            // capture check below, so it is never blocked here.
                                                                                            if (!botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                                                        llenado = true;
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                        if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                                                            llenado = true;
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                                                                llenado = true;
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                                                                                if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                                                                    llenado = true;
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                    Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                                                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                                                                        llenado = true;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                        if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                                                                            llenado = true;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) {
                                                                                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                                                                                llenado = true;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                                                                                                if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                                                                                    llenado = true;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                                                                                        llenado = true;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                                                                                            llenado = true;
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                                                                                                llenado = true;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                                                                                                    llenado = true;
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                                                                                                        llenado = true;
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                                                                                                            llenado = true;
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            // A button with no named section is checked under
                                                                                                                                                            // idPunto plus its own id.
                                                                                                                                                            if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                Log.d("MensajeBotones", "IdBotones " + botonPojo.getListas());
                                                                                if (!llenado) {
                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                                            editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                                                            }
                                                                                        } else {
                                                                                            if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                                if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                                                                }
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                                                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                        if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                                                                                        if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                                                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                                                                                                if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                                if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                                                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                                                                                                                                    }
                                                                                                                                                                } else {
                                                                                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                                        if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                                                                                                                                        }
                                                                                                                                                                    } else {
                                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    // The section type is saved before the chooser
                                                                                    // starts so that it is in place when the chooser
                                                                                    // reads it.
                                                                                    editorCheck.apply();
                                                                                    intent = new Intent(Botones.this, ListListaIndicadores.class);
                                                                                    // Treasury buttons take their list ids from
                                                                                    // listasTes in the point info instead of from the
                                                                                    // button.
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                                                        editorInfo.putString("listas", infoPto.getString("listasTes", ""));
                                                                                    } else {
                                                                                        editorInfo.putString("listas", botonPojo.getListas());
                                                                                    }
                                                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                                    // directo is false only on this route, telling later
                                                                                    // screens that the user came through the list
                                                                                    // chooser.
                                                                                    editorInfo.putBoolean("directo", false);
                                                                                    editorInfo.apply();
                                                                                    intent.putExtra("coordina", true);
                                                                                    intent.putExtra("multilinea", false);
                                                                                    intent.putExtra("acta",false);
                                                                                    intent.putExtra("campanasCondi",false);
                                                                                    // Only an exact name "tesoreria" or "tesorería" sets
                                                                                    // the treasury extra. A name that merely contains
                                                                                    // the word does not.
                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("tesorer\u00eda") || botonPojo.getNombre().equalsIgnoreCase("tesoreria")) {
                                                                                        intent.putExtra("tesoreria", true);
                                                                                    } else {
                                                                                        intent.putExtra("tesoreria", false);
                                                                                    }
                                                                                    startActivityForResult(intent, 0);
                                                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                                    return;
                                                                                } else {
                                                                                    Toast.makeText(getApplicationContext(), "Ya se ha capturado esta secci\u00f3n", Toast.LENGTH_LONG).show();
                                                                                    return;
                                                                                }
                                                                            } else {
                                                                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                    Log.d("MensajeTeso", "Proteccion " + btnCheck.getString(idPunto + "prote", ""));
                                                                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                                                        llenado = true;
                                                                                    }
                                                                                } else {
                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                                                            llenado = true;
                                                                                        }
                                                                                    } else {
                                                                                        if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                                                                llenado = true;
                                                                                            }
                                                                                        } else {
                                                                                            if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                                                                Log.d("MensajeChop", "Chop " + btnCheck.getString(idPunto + "chop", ""));
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                                                        llenado = true;
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                        if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                                                            llenado = true;
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                                                                llenado = true;
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "cumpli", ""));
                                                                                                                if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                                                                    llenado = true;
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                    Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                                                                                    if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                                                                        llenado = true;
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                        if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                                                                            llenado = true;
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                                                                                llenado = true;
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) {
                                                                                                                                if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                                                                                    llenado = true;
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                                                                                        llenado = true;
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                                                                                            llenado = true;
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                                                                                                llenado = true;
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                                                                                                    llenado = true;
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                                                                                                        llenado = true;
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                                                                                                            llenado = true;
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                                                                                                                                llenado = true;
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                // Any "N" found above ends the tap with the "already
                                                                                // captured" notice.
                                                                                if (llenado) {
                                                                                    Toast.makeText(getApplicationContext(), "Ya se ha capturado esta secci\u00f3n", Toast.LENGTH_LONG).show();
                                                                                    return;
                                                                                } else {
                                                                                    // This single-list route follows the same rules as
                                                                                    // above: "90" goes through descargaPendientes with
                                                                                    // 99999, and any other list opens directly with the
                                                                                    // real button id.
                                                                                    indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                                                    if (indicadoresPOJOList.size() == 1) {
                                                                                        if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("90")) {
                                                                                            intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                                            intent.putExtra("validar", false);
                                                                                            intent.putExtra("lista", "normal");
                                                                                            intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                                            intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                                            intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                                            intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                                            intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                                            intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                                            intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                                            intent.putExtra("campanasCondi", false);
                                                                                            editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                                            editorInfo.putInt("idBtnPr", 99999);
                                                                                            editorInfo.putBoolean("directo", true);
                                                                                            editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                                            editorInfo.apply();
                                                                                            editorCheck.putString(idPunto + "tipoBoton", "");
                                                                                            editorCheck.apply();
                                                                                            new descargaPendientes(intent, "L", false).execute(idPunto);
                                                                                            return;
                                                                                        } else {
                                                                                            intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                                                            intent.putExtra("validar", false);
                                                                                            intent.putExtra("lista", "normal");
                                                                                            intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                                                            intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                                                            intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                                                            intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                                                            intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                                                            intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                                                            intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                                                            intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                                                            intent.putExtra("campanasCondi", false);
                                                                                            Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                                                            editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                                                            editorInfo.putInt("idBtnPr", finalBtnId);
                                                                                            editorInfo.putBoolean("directo", true);
                                                                                            editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                                                            editorInfo.apply();
                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                                                                if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                                                                }
                                                                                            } else {
                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                                                                    if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                                                                    }
                                                                                                } else {
                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                                                                        if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                                                                        }
                                                                                                    } else {
                                                                                                        if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                                                                            if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                                                                            }
                                                                                                        } else {
                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                                                                                if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                                                                                }
                                                                                                            } else {
                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                                                                                    if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                                                                                        if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                                                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                                                                                            }
                                                                                                                        } else {
                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                                                                                                if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                                                                                                }
                                                                                                                            } else {
                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                                                                                                    if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                                                                                                    }
                                                                                                                                } else {
                                                                                                                                    if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                                                                                                        if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                                                                                                        }
                                                                                                                                    } else {
                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                                                                                                            if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                                                                                                            }
                                                                                                                                        } else {
                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                                                                                                                if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                                                                                                                }
                                                                                                                                            } else {
                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                                                                                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                                                                                                                    }
                                                                                                                                                } else {
                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA")) {
                                                                                                                                                        if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                                                                                                                        }
                                                                                                                                                    } else {
                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                                                                                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                                                                                                                            }
                                                                                                                                                        } else {
                                                                                                                                                            if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                                                                                                                                if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                                                                                                                                }
                                                                                                                                                            } else {
                                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                                                                                                                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                                                                                                                                    }
                                                                                                                                                                } else {
                                                                                                                                                                    if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                                                                                                                                        if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                                                                                                                            editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                                                                                                                                        }
                                                                                                                                                                    } else {
                                                                                                                                                                        if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                                                                                                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                                                                                                                                            }
                                                                                                                                                                        } else {
                                                                                                                                                                            if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                                                                                                                                                if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                    editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                                                                                                                                                }
                                                                                                                                                                            } else {
                                                                                                                                                                                if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                                                                                                                                                    if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                                                                                                                                                        editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                            editorCheck.apply();
                                                                                            startActivityForResult(intent, 0);
                                                                                            overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                                                            return;
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        // No rows came back for this id, so the tap is only
                                        // logged.
                                        Log.d("MenajeBotones", "ID " + finalIdBtn);
                                    }
                                }
                            });
                            indexBoton++;
                            idTV++;
                            idImage++;
                        }
                        tableLayout.addView(row[cont4], cont);
                        // Solo se llena la primera fila de cada grupo
                        row = null;
                    }
                }
            }
            // Fila adicional para el boton que no cupo en los grupos
            if (sw) {
                // The leftover row holds exactly one button, the one at indexBoton after the grid
                // loop.
                TableRow[] row = {new TableRow(getApplicationContext())};
                row[0].setGravity(Gravity.CENTER);
                for (cont2 = 0; cont2 < 1; cont2++) {
                    TableLayout.LayoutParams params = new TableLayout.LayoutParams(
                            TableRow.LayoutParams.MATCH_PARENT,
                            TableRow.LayoutParams.WRAP_CONTENT
                    );
                    params.weight = 1.0f;
                    row[0].setLayoutParams(params);
                    row[0].addView(View.inflate(getApplicationContext(), R.layout.item_botones, null));
                    TableRow rowBoton = row[0].findViewById(R.id.row);
                    rowBoton.setId(indexBoton);
                    rowBoton = row[0].findViewById(indexBoton);
                    TextView textView = row[0].findViewById(R.id.tituloBoton);
                    textView.setId(idTV);
                    textView = row[0].findViewById(idTV);
                    ImageView imageView = row[0].findViewById(R.id.imageBoton);
                    imageView.setId(idImage);
                    imageView = row[0].findViewById(idImage);
                    // The icon rules mirror those of the grid, written as an else-if chain; the
                    // first matching name decides.
                    pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(String.valueOf(itemList.get(indexBoton).getIdbtn()), selecMenu);
                    if (pantallaPOJOS.size() > 0) {
                        for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                            object = pantallaPOJOS.get(cont3);
                            botonPojo = (BotonPantallaPOJO) object;
                            if (botonPojo.getIdbtn().equals(itemList.get(indexBoton).getIdbtn())) {
                                textView.setText(botonPojo.getNombre());
                                textView.setTextColor(getResources().getColor(R.color.blanco));
                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                    if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                    if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL")) {
                                    Log.d("MensajeChop", "Chop " + btnCheck.getString(idPunto + "chop", ""));
                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {
                                    if (lanzamiento.equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                    if (ins.equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                    if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                    if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().contains("CUMPLIMIENTO")) {
                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) {
                                    if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("AUDITORIA ANUAL")) {
                                    if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().contains("PLANOGRAMA")) {
                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("SISTEMA DE FILAS EN ESPERA")) {
                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("CPR")) {
                                    if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("COMENTARIOS ADICIONALES")) {
                                    if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                    if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                        imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                    } else {
                                        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                    }
                                } else if (!btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("S") && !btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").isEmpty()) {
                                    imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_listo, getTheme()));
                                } else {
                                    imageView.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/" + botonPojo.getIcono()));
                                }
                            }
                        }
                    }
                    // This button's id and image id are fixed before indexBoton moves on, for the
                    // same reason as in the grid.
                    String finalIdBtn = itemList.get(indexBoton).getIdbtn();
                    int finalBtnId = imageView.getId();
                    rowBoton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            llenado = false;
                            pantallaPOJOS = botonPantallaDAO.obtieneIdBoton(String.valueOf(finalIdBtn), selecMenu);
                            if (pantallaPOJOS.size() > 0) {
                                for (cont3 = 0; cont3 < pantallaPOJOS.size(); cont3++) {
                                    object = pantallaPOJOS.get(cont3);
                                    botonPojo = (BotonPantallaPOJO) object;
                                    if (botonPojo.getIdbtn().equals(finalIdBtn)) {
                                        if (botonPojo.getNombre().toUpperCase().contains("LANZAMIENTOS")) {
                                            if (lanzamiento.equalsIgnoreCase("N")) {
                                                Toast.makeText(getApplicationContext(), "No hay lanzamientos para este punto", Toast.LENGTH_LONG).show();
                                                return;
                                            }
                                            // This launch route does not branch on format "E"; it
                                            // always uses the first list id of the button.
                                            indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                            if (indicadoresPOJOList.size() == 1) {
                                                if (indicadoresPOJOList.get(0).getIdlistaindicadores().equalsIgnoreCase("90")) {
                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                    intent.putExtra("validar", false);
                                                    intent.putExtra("lista", "normal");
                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                    intent.putExtra("campanasCondi", false);
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", 99999);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                    editorCheck.apply();
                                                    new descargaPendientes(intent, "L", false).execute(idPunto);
                                                    return;
                                                }
                                                intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                intent.putExtra("validar", false);
                                                intent.putExtra("lista", "normal");
                                                intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                intent.putExtra("campanasCondi", false);
                                                Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                editorInfo.putInt("idBtnPr", finalBtnId);
                                                editorInfo.putBoolean("directo", true);
                                                editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                editorInfo.apply();
                                                if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                    if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                    if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                    if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                    }
                                                } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                    if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                    if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                    if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                    if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                    if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                    if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                    if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                    if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                    if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                    if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA")) {
                                                    if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                    if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                    if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                    if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                    if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                    if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                    if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                    }
                                                } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                    if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                        editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                    }
                                                } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA") && btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                    editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                }
                                                editorCheck.apply();
                                                startActivityForResult(intent, 0);
                                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                return;
                                            }
                                        } else {
                                            if (botonPojo.getNombre().toUpperCase().contains("PROYECTO ESPECIAL")) {
                                                Log.d("MensajeBotonesTDA", "Botones " + botonPojo.getListas().split(",")[0]);
                                                indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                if (indicadoresPOJOList.size() == 1) {
                                                    intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                    intent.putExtra("validar", false);
                                                    intent.putExtra("lista", "normal");
                                                    intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                    intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                    intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                    intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                    intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                    intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                    intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                    intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                    intent.putExtra("campanasCondi", false);
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", 99999);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    editorCheck.putString(idPunto + "tipoBoton", "");
                                                    editorCheck.apply();
                                                    new descargaPendientes(intent, "P", false).execute(idPunto);
                                                    return;
                                                }
                                                Toast.makeText(getApplicationContext(), "No esta asignada la lista de proyectos especiales", Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                startActivity(new Intent(Botones.this, PlanogramaPdf.class));
                                                overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                            } else {
                                                if (botonPojo.getNombre().toUpperCase().contains("MPOP Y MOBILIARIO")) {
                                                    Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    intent = new Intent(Botones.this, MenuMaterialPop.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                    return;
                                                }
                                                if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                    Log.d("MensajeBotonId", "Boton " + botonPojo.getIdbtn());
                                                    editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                    editorInfo.putInt("idBtnPr", finalBtnId);
                                                    editorInfo.putBoolean("directo", true);
                                                    editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                    editorInfo.apply();
                                                    new descargaDemos().execute(idPunto);
                                                    return;
                                                }
                                                if (botonPojo.getNombre().toUpperCase().contains("IMAGEN RETAIL")) {
                                                    new descargaRetailSupport(finalBtnId, botonPojo.getNombre(), botonPojo.getIdbtn(), botonPojo.getListas()).execute();
                                                    return;
                                                }
                                                // Several lists go to the chooser. If a section is
                                                // already captured, the user is told it cannot be
                                                // captured.
                                                if (botonPojo.getListas().split(",").length != 1) {
                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                        Log.d("MensajeTeso", "Tesoria " + btnCheck.getString(idPunto + "teso", ""));
                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                        if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (!botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                        if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "cumpli", ""));
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    }
                                                    if (!llenado) {
                                                        Log.d("MensajeBotones", "IdBotones " + botonPojo.getListas());
                                                        if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                            if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                            if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                            if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("APERTURA")) {
                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                            if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA") && btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                            editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                        }
                                                        editorCheck.apply();
                                                        intent = new Intent(Botones.this, ListListaIndicadores.class);
                                                        if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                            editorInfo.putString("listas", infoPto.getString("listasTes", ""));
                                                        } else {
                                                            editorInfo.putString("listas", botonPojo.getListas());
                                                        }
                                                        editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                        editorInfo.putInt("idBtnPr", finalBtnId);
                                                        editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                        editorInfo.putBoolean("directo", false);
                                                        editorInfo.apply();
                                                        intent.putExtra("coordina", true);
                                                        intent.putExtra("multilinea", false);
                                                        intent.putExtra("acta", false);
                                                        intent.putExtra("campanasCondi", false);
                                                        if (botonPojo.getNombre().equalsIgnoreCase("tesorer\u00eda") || botonPojo.getNombre().equalsIgnoreCase("tesoreria")) {
                                                            intent.putExtra("tesoreria", true);
                                                        } else {
                                                            intent.putExtra("tesoreria", false);
                                                        }
                                                        startActivityForResult(intent, 0);
                                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                        return;
                                                    }
                                                    Toast.makeText(getApplicationContext(), "No puede capturar esta lista", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                                // A single list opens the options screen directly.
                                                // It is skipped if the section's flag is "N", and
                                                // nothing happens if the lookup does not return
                                                // exactly one row.
                                                indicadoresPOJOList = listaIndicadoresDAO.obtieneId(botonPojo.getListas().split(",")[0]);
                                                if (indicadoresPOJOList.size() == 1) {
                                                    if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                        Log.d("MensajeTeso", "Tesoria " + btnCheck.getString(idPunto + "teso", ""));
                                                        if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                        if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA")) {
                                                        if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    } else if (!botonPojo.getNombre().toUpperCase().equalsIgnoreCase("IMAGEN RETAIL SUPPORT")) {
                                                        if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "oper", ""));
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "cumpli", ""));
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            Log.d("MensajeBotonesClose", "Close " + btnCheck.getString(idPunto + "invent", ""));
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL") || botonPojo.getNombre().toUpperCase().contains("AUDITOR\u00cdA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA")) {
                                                            if (btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("N")) {
                                                                llenado = true;
                                                            }
                                                        } else if (btnCheck.getString(idPunto + botonPojo.getIdbtn(), "").equalsIgnoreCase("N")) {
                                                            llenado = true;
                                                        }
                                                    }
                                                    if (!llenado) {
                                                        intent = new Intent(Botones.this, IndicadoresOpcionesDinamico.class);
                                                        intent.putExtra("validar", false);
                                                        intent.putExtra("lista", "normal");
                                                        intent.putExtra("tipo", indicadoresPOJOList.get(0).getInditipo());
                                                        intent.putExtra("opciones", indicadoresPOJOList.get(0).getIndiopciones());
                                                        intent.putExtra("descripcion", indicadoresPOJOList.get(0).getIndidesc());
                                                        intent.putExtra("idOpciones", indicadoresPOJOList.get(0).getIndiid());
                                                        intent.putExtra("idLista", String.valueOf(indicadoresPOJOList.get(0).getIdlistaindicadores()));
                                                        intent.putExtra("ciclo", indicadoresPOJOList.get(0).getIndiciclo());
                                                        intent.putExtra("obligatorio", indicadoresPOJOList.get(0).getIndiobligarorio());
                                                        intent.putExtra("idBtn", botonPojo.getIdbtn());
                                                        intent.putExtra("campanasCondi", false);
                                                        editorInfo.putString("idBtn", botonPojo.getIdbtn());
                                                        editorInfo.putInt("idBtnPr", finalBtnId);
                                                        editorInfo.putString("btnNombre", botonPojo.getNombre());
                                                        editorInfo.putBoolean("directo", true);
                                                        editorInfo.apply();
                                                        if (botonPojo.getNombre().equalsIgnoreCase("PROTECCI\u00d3N DE DATOS") || botonPojo.getNombre().equalsIgnoreCase("PROTECCION DE DATOS")) {
                                                            if (btnCheck.getString(idPunto + "prote", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "prote");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CARRERA")) {
                                                            if (btnCheck.getString(idPunto + "carr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "carr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("TESORERIA") || botonPojo.getNombre().toUpperCase().contains("TESORER\u00cdA")) {
                                                            if (btnCheck.getString(idPunto + "teso", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "teso");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL COR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL BBR") || botonPojo.getNombre().equalsIgnoreCase("CHECKLIST IMAGEN RETAIL DEALER")) {
                                                            if (btnCheck.getString(idPunto + "chop", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "chop");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("MARCA")) {
                                                            if (btnCheck.getString(idPunto + "marc", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "marc");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("OPERACI\u00d3N DE PDV")) {
                                                            if (btnCheck.getString(idPunto + "oper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "oper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CUMPLIMIENTO")) {
                                                            if (btnCheck.getString(idPunto + "cumpli", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cumpli");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INVENTARIO")) {
                                                            if (btnCheck.getString(idPunto + "invent", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "invent");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("ACCESOS A SISTEMAS COMERCIALES")) {
                                                            if (btnCheck.getString(idPunto + "comer", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "comer");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SEGUNDA VISITA")) {
                                                            if (btnCheck.getString(idPunto + "visita", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "visita");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().equalsIgnoreCase("APERTURA")) {
                                                            if (btnCheck.getString(idPunto + "aper", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "aper");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INCIDENCIAS DEMOS")) {
                                                            if (btnCheck.getString(idPunto + "inci", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "inci");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("INSUMOS/MATERIALES")) {
                                                            if (btnCheck.getString(idPunto + "ins", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "ins");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CALIDAD Y SERVICIO")) {
                                                            if (btnCheck.getString(idPunto + "calserv", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "calserv");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA")) {
                                                            if (btnCheck.getString(idPunto + "audito", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "audito");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("AUDITORIA ANUAL")) {
                                                            if (btnCheck.getString(idPunto + "auditoAnual", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "auditoAnual");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("PLANOGRAMA")) {
                                                            if (btnCheck.getString(idPunto + "plano", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "plano");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("SISTEMA DE FILAS EN ESPERA")) {
                                                            if (btnCheck.getString(idPunto + "filas", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "filas");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CPR")) {
                                                            if (btnCheck.getString(idPunto + "cpr", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "cpr");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("COMENTARIOS ADICIONALES")) {
                                                            if (btnCheck.getString(idPunto + "coment", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "coment");
                                                            }
                                                        } else if (botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACION") || botonPojo.getNombre().equalsIgnoreCase("SEGURIDAD DE LA INFORMACI\u00d3N")) {
                                                            if (btnCheck.getString(idPunto + "segInfo", "").equalsIgnoreCase("S")) {
                                                                editorCheck.putString(idPunto + "tipoBoton", "segInfo");
                                                            }
                                                        } else if (botonPojo.getNombre().toUpperCase().contains("CIERRE DE VISITA") && btnCheck.getString(idPunto + "cierre", "").equalsIgnoreCase("S")) {
                                                            editorCheck.putString(idPunto + "tipoBoton", "cierre");
                                                        }
                                                        editorCheck.apply();
                                                        startActivityForResult(intent, 0);
                                                        overridePendingTransition(R.anim.left_in, R.anim.left_out);
                                                        return;
                                                    }
                                                    Toast.makeText(getApplicationContext(), "No puede capturar esta lista", Toast.LENGTH_LONG).show();
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                Log.d("MenajeBotones", "ID " + finalIdBtn);
                            }
                        }
                    });
                    indexBoton++;
                    idTV++;
                    idImage++;
                }
                // Inserting at index cantidad puts this row directly after the grid rows, which
                // occupy indexes 0 to cantidad minus 1.
                tableLayout.addView(row[0], cantidad);
            }
        } else {
            // An empty button query leaves the table empty and only shows a notice.
            Toast.makeText(getApplicationContext(), "No contiene formato el punto", Toast.LENGTH_LONG).show();
        }
        // The download for a point with a launch button runs once after the build, with the last
        // intent created (if any) and flag true. It runs even when lanzamiento is "N".
        if (contieneLanza) {
            new descargaPendientes(intent, "L", true).execute(idPunto);
        }
    }
}
