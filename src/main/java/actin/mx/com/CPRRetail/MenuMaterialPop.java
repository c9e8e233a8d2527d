/*
 * Shows one button per entry of SECCIONES and opens BotonesMarcaPop with the chosen section in the
 * extra "seccion". A RESULT_OK coming back from that screen closes this one too. onResume also
 * closes it whenever the session day stored in MyPrefs "fecha" is no longer today. The title comes
 * from "btnNombre", with a fixed fallback.
 */
package actin.mx.com.CPRRetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * PROPOSITO: Entrada de MPOP y mobiliario. Botones deja en MyPrefs idBtn, idBtnPr, directo y
 * btnNombre; aqui se elige la seccion (MATERIAL o MOBILIARIO) que sigue a BotonesMarcaPop.
 */
public class MenuMaterialPop extends AppCompatActivity {

    private static final String INFOPTO = "MyPrefs";
    /**
     * Labels shown on the buttons and passed unchanged as "seccion"; adding an entry adds a
     * button.
     */
    private static final String[] SECCIONES = {"MATERIAL", "MOBILIARIO"};
    private SharedPreferences infoPto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_menu_material_pop);

        infoPto = getSharedPreferences(INFOPTO, Context.MODE_PRIVATE);

        Toolbar toolbar = findViewById(R.id.tool_botones);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        toolbar.setNavigationIcon(R.drawable.back_norm);
        setTitle(infoPto.getString("btnNombre", "MPOP Y MOBILIARIO"));

        //UN BOTON POR SECCION
        TableLayout tableLayout = findViewById(R.id.tabla);
        for (final String seccion : SECCIONES) {
            // Each row is a new inflated item_botones layout. The loop variable is final, so each
            // listener keeps its own section.
            View item = View.inflate(getApplicationContext(), R.layout.item_botones, null);
            TextView titulo = item.findViewById(R.id.tituloBoton);
            titulo.setText(seccion);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MenuMaterialPop.this, BotonesMarcaPop.class);
                    intent.putExtra("seccion", seccion);
                    // Request code 0 is the one onActivityResult matches.
                    startActivityForResult(intent, 0);
                    overridePendingTransition(R.anim.left_in, R.anim.left_out);
                }
            });
            tableLayout.addView(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the user backing out of BotonesMarcaPop, keeps this menu open
        // so another section can be chosen.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //SI CAMBIO EL DIA SE CIERRA
        if (!new SimpleDateFormat("dd/MM/yyyy").format(new Date()).equalsIgnoreCase(infoPto.getString("fecha", ""))) {
            // Principal writes "fecha" as dd/MM/yyyy when the session starts. A missing value
            // reads as "" and never matches, so the screen closes then as well. Checking in
            // onResume also catches a screen left in the background past midnight.
            finish();
        }
    }
}
