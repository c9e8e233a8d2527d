/*
 * Picks a theme from the stored CODASIS profile. It then lists, through AdapterGaleriaVisual in a
 * vertical RecyclerView, every photo that VisorFotoDAO.obtieneTodo returns. The up arrow closes
 * the screen with a right-slide animation.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.adapter.AdapterGaleriaVisual;
import actin.mx.com.CPRRetail.dao.VisorFotoDAO;
import actin.mx.com.CPRRetail.pojo.VisorFotosPOJO;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Visor de fotos: muestra las fotos que DetallePunto (visorFotosNED) y FragmentNiveles (visorFotos)
 * dejan en VisorFotoDAO antes de abrirlo; no recibe extras.
 */
public class VisorCheck extends AppCompatActivity {

    private RecyclerView recyclerFotos;
    private AdapterGaleriaVisual adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is private mode. CODASIS falls back to an empty string, so the equals calls below
        // still work when the key is missing.
        SharedPreferences preferences = getSharedPreferences("MyPrefs", 0);
        String codasis = preferences.getString("CODASIS", "");
        // SID, COORD and COORDCAD map to 2, and any other value, including empty, maps to 1. For
        // example, "COORD" gives 2 and "" gives 1.
        ThemeUtils.setTheme(codasis.equals("SID") || codasis.equals("COORD") || codasis.equals("COORDCAD") ? 2 : 1);
        // The theme must be applied before setContentView so the inflated views take its styles.
        ThemeUtils.onActivityCreateSetTheme(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_visor_check);

        Toolbar toolbar = findViewById(R.id.toolVisorCheck);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Fotos");

        // The result is copied into a new ArrayList, so later changes to the DAO's collection
        // don't change the list the adapter holds.
        ArrayList<VisorFotosPOJO> fotos = new ArrayList<>(new VisorFotoDAO().obtieneTodo());
        recyclerFotos = findViewById(R.id.recyclerVisorCheck);
        // A LinearLayoutManager with default settings lays the photos out one per row, vertically.
        recyclerFotos.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdapterGaleriaVisual(fotos, this);
        recyclerFotos.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles the same up-arrow case as the other screens: finish, then the right-slide
        // transition.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
