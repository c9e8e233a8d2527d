/*
 * Sets up a portrait screen with a toolbar and an up arrow, and fills a ViewPager with pages from
 * AdapterView. A TabLayout is linked to the pager so the tabs and pages move together. Tapping the
 * up arrow closes the screen with a right-slide animation.
 */
package actin.mx.com.CPRRetail;

import actin.mx.com.CPRRetail.adapter.AdapterView;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/*
 * PROPOSITO: Mostrar las incidencias de demos del punto (descargadas por Conexion.incidencias) en
 * pestañas por estatus: PENDIENTE, EN PROCESO y CANCELADO.
 */
public class ReportesIncidencias extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_reportes_incidencias);

        Toolbar toolbar = findViewById(R.id.tool_incidencias);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.azulCL));
        // The toolbar was just installed as the action bar, so this check only guards the
        // up-button call.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // This is set after enabling the up button, so this drawable replaces the default arrow.
        toolbar.setNavigationIcon(R.drawable.back_norm);
        setTitle("Incidencias");

        ViewPager viewPager = findViewById(R.id.pagerIncidencias);
        // The adapter must be set before setupWithViewPager, because the tabs take their titles
        // from the adapter's page titles.
        viewPager.setAdapter(new AdapterView(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabsIncidencias)).setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the id the toolbar reports when its navigation icon is tapped.
        if (item.getItemId() == android.R.id.home) {
            finish();
            // This runs right after finish so the closing transition uses the right-slide
            // animations instead of the default.
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
