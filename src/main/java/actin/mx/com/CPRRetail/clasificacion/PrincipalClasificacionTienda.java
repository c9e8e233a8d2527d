/*
 * Menu screen for classification. It colors the system bars azulCL and titles the toolbar with the
 * stored ATTUID value. Tapping one of its two layouts opens ClasificacionTienda or
 * ClasificacionEjecutivo. Both exits, the toolbar arrow and the Back key, recolor the bars negro
 * before finishing with the right-slide animation.
 */
package actin.mx.com.CPRRetail.clasificacion;

import actin.mx.com.CPRRetail.R;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Acts as its own click listener, so onClick tells the views apart by id.
 */
public class PrincipalClasificacionTienda extends AppCompatActivity implements View.OnClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_principal_clasificacion_tienda);

        Window window = this.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(getResources().getColor(R.color.azulCL));
        window.setNavigationBarColor(getResources().getColor(R.color.azulCL));

        // The title is read from the ATTUID file under the ATTUID key and falls back to the given
        // default when nothing is stored.
        SharedPreferences sharedPreferences = getSharedPreferences("ATTUID",
                Context.MODE_PRIVATE);

        //------------------------------------------------------------------------------

        //Iniciar la barra personalizada
        Toolbar toolbar = findViewById(R.id.tbPrinClasTienda);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.blanco));

        if(getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        //Cambio del icono de regreso
        toolbar.setNavigationIcon(R.drawable.back_norm_blanco);

        //Se envia informacion a la barra
        setTitle(sharedPreferences.getString("ATTUID",""));

        // Both rows share this activity as their listener; an id added here also needs a branch in
        // onClick, or its taps do nothing.
        findViewById(R.id.llClasTienda).setOnClickListener(this);
        findViewById(R.id.llClasEjec).setOnClickListener(this);
    }

    @Override
    public void onClick(View v){
        // Starts the next screen without extras and does not finish this one, so returning lands
        // back here; the left-slide animations mark forward navigation.
        if(v.getId() == R.id.llClasTienda){
            Intent intent2 = new Intent(this, ClasificacionTienda.class);
            startActivity(intent2);
            overridePendingTransition(R.anim.left_in,R.anim.left_out);
        } else if(v.getId() == R.id.llClasEjec){
            Intent intent = new Intent(this, ClasificacionEjecutivo.class);
            startActivity(intent);
            overridePendingTransition(R.anim.left_in,R.anim.left_out);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch(item.getItemId()){
            case android.R.id.home:
                // Sets both bars to negro and then finishes with the right-slide animation;
                // onKeyDown repeats these exact steps, so any change belongs in both places.
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.negro));
                window.setNavigationBarColor(getResources().getColor(R.color.negro));
                finish();
                overridePendingTransition(R.anim.right_in,R.anim.right_out);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onKeyDown(int codigo, KeyEvent evento){
        // Only the Back key is consumed here; every other key goes to the default handling.
        if(codigo == KeyEvent.KEYCODE_BACK){
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.negro));
            window.setNavigationBarColor(getResources().getColor(R.color.negro));
            finish();
            overridePendingTransition(R.anim.right_in,R.anim.right_out);
            return true;
        }
        return super.onKeyDown(codigo,evento);
    }
}
