/*
 * Fills a list of DetallesPOJO rows using the item_detalle layout. Each row's fondo code chooses
 * the card drawable, the text padding and an icon. Code "C" instead swaps the text for three image
 * buttons that open Cuotas, Activaciones or Alcance with the row name as the "PUNTO" extra, unless
 * dash is "S". An image file named by the row may be shown first, but the fondo branch runs
 * afterwards and can hide or replace it. Finally the title text size is chosen from the screen
 * class stored under "Pantalla" and the length of the title.
 */
package actin.mx.com.CPRRetail.adapter;

import actin.mx.com.CPRRetail.Activaciones;
import actin.mx.com.CPRRetail.Alcance;
import actin.mx.com.CPRRetail.Cuotas;
import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.pojo.DetallesPOJO;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class DetalleAdapter extends ArrayAdapter<DetallesPOJO> {
    Context context;
    ArrayList<DetallesPOJO> list;
    private File imagen;
    /**
     * Screen-size class read once in the constructor; a missing value defaults to "", which
     * matches no branch and leaves the layout's text size.
     */
    String tamaño;
    /**
     * "S" keeps "C" rows in their layout defaults with no buttons wired; any other value shows the
     * quota, activation and sales buttons.
     */
    private String dash;
    public static final String MyPREFERENCES = "MyPrefs";



    public DetalleAdapter(Context context, ArrayList<DetallesPOJO> list, String dash) {
        super(context, R.layout.item_detalle,list);
        this.context = context;
        this.list = list;
        this.dash=dash;
        SharedPreferences shared = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        tamaño = (shared.getString("Pantalla", ""));

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        View vista=convertView;
        final VistaBooleano elementos;
        if(vista==null){
            vista=View.inflate(context,R.layout.item_detalle,null);
            elementos=new VistaBooleano();
            elementos.titulo=vista.findViewById(R.id.titulo);
            elementos.desc=vista.findViewById(R.id.descri);

            elementos.fondo = vista.findViewById(R.id.fondoReInd);

            elementos.img=vista.findViewById(R.id.imgIco);
            elementos.cuota=vista.findViewById(R.id.titulo3);
            elementos.activ=vista.findViewById(R.id.titulo4);
            elementos.venta=vista.findViewById(R.id.titulo5);
            elementos.llycuotas=vista.findViewById(R.id.llyCuotas);
            vista.setTag(elementos);
        }
        else{
            // A recycled view is discarded and a fresh one is inflated, so no padding, visibility,
            // listener or size set for an earlier row carries over.
            vista=View.inflate(context,R.layout.item_detalle,null);
            elementos=new VistaBooleano();
            elementos.titulo=vista.findViewById(R.id.titulo);
            elementos.desc=vista.findViewById(R.id.descri);

            elementos.fondo = vista.findViewById(R.id.fondoReInd);

            elementos.img=vista.findViewById(R.id.imgIco);
            elementos.cuota=vista.findViewById(R.id.titulo3);
            elementos.activ=vista.findViewById(R.id.titulo4);
            elementos.venta=vista.findViewById(R.id.titulo5);
            elementos.llycuotas=vista.findViewById(R.id.llyCuotas);
            vista.setTag(elementos);
        }
            // Path is the app files directory plus "/" plus the row's image name; when no such
            // file exists the icon is hidden.
            imagen = new File(context.getFilesDir() + "/" + list.get(position).getImagen());
            Log.d("MensajeImagen","Imagen "+imagen.exists()+" "+list.get(position).getNombre()+" -- "+list.get(position).getImagen());

            if (imagen.exists()){
                // BitmapFactory.decodeFile returns null for a file it cannot decode, which leaves
                // the ImageView empty but visible.
                Bitmap myBitmap = BitmapFactory.decodeFile(imagen.getPath());
                elementos.img.setImageBitmap(myBitmap);
                elementos.img.setVisibility(View.VISIBLE);
            }
            else
            {

                elementos.img.setVisibility(View.GONE);
            }



        elementos.titulo.setText(list.get(position).getNombre());
        elementos.desc.setText(list.get(position).getDescripcion());
// Because this chain runs after the file check, the downloaded image survives only on "C" rows
// when dash is "S". Rows with S, C without dash "S", or an unknown code hide it, and E, F, V and
// CS replace it with a fixed drawable.
if (list.get(position).getFondo().equals("S")) {
    elementos.titulo.setPadding(0,0,0,0);
    elementos.desc.setPadding(0,0,0,0);
    elementos.fondo.setBackgroundResource(R.drawable.card_shape_normal);
    elementos.img.setVisibility(View.GONE);
}
else if (list.get(position).getFondo().equals("E")) {

    final float scale = context.getResources().getDisplayMetrics().density;
    // Converts 100 dp to pixels, rounding to the nearest pixel; at density 2.0 it gives (int)(200
    // + 0.5) = 200, which moves the text right to leave room for the icon.
    int pixels = (int) (100 * scale + 0.5f);


        elementos.titulo.setPadding(pixels,0,0,0);
        elementos.desc.setPadding(pixels,0,0,0);

    elementos.fondo.setBackgroundResource(R.drawable.card_shape_eje);
    elementos.img.setVisibility(View.VISIBLE);
    elementos.img.setImageResource(R.drawable.ejecutivos100);
}
else if (list.get(position).getFondo().equals("F")) {

    final float scale = context.getResources().getDisplayMetrics().density;
    int pixels = (int) (100 * scale + 0.5f);
    // Adds a 15 dp top offset as well; at density 1.5 that is (int)(22.5 + 0.5) = 23 px, while "E"
    // rows get none.
    int pixels2 = (int) (15 * scale + 0.5f);

    elementos.titulo.setPadding(pixels,pixels2,0,0);
    elementos.desc.setPadding(pixels,pixels2,0,0);
    elementos.fondo.setBackgroundResource(R.drawable.card_shape_eje);
    elementos.img.setVisibility(View.VISIBLE);
    elementos.img.setImageResource(R.drawable.fotos100);
}
            else if (list.get(position).getFondo().equals("V")) {

                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (100 * scale + 0.5f);
                int pixels2 = (int) (15 * scale + 0.5f);

                elementos.titulo.setPadding(pixels,pixels2,0,0);
                elementos.desc.setPadding(pixels,pixels2,0,0);
                elementos.fondo.setBackgroundResource(R.drawable.card_shape_eje);
                elementos.img.setVisibility(View.VISIBLE);
                elementos.img.setImageResource(R.drawable.ultima_visita);
            }
            else if (list.get(position).getFondo().equals("CS")) {

                final float scale = context.getResources().getDisplayMetrics().density;
                int pixels = (int) (100 * scale + 0.5f);
                int pixels2 = (int) (15 * scale + 0.5f);

                elementos.titulo.setPadding(pixels,pixels2,0,0);
                elementos.desc.setPadding(pixels,pixels2,0,0);
                elementos.fondo.setBackgroundResource(R.drawable.card_shape_eje);
                elementos.img.setVisibility(View.VISIBLE);
                elementos.img.setImageResource(R.drawable.carrera_servicio);
            }
else if (list.get(position).getFondo().equals("C")) {
    // When dash is "S" nothing here runs, so a "C" row shows whatever item_detalle defines, with
    // no click handlers.
    if (!dash.equalsIgnoreCase("S")) {
        elementos.img.setVisibility(View.GONE);
        elementos.titulo.setVisibility(View.GONE);
        elementos.desc.setVisibility(View.GONE);
        elementos.llycuotas.setVisibility(View.VISIBLE);
        elementos.cuota.setVisibility(View.VISIBLE);
        elementos.activ.setVisibility(View.VISIBLE);
        elementos.venta.setVisibility(View.VISIBLE);


        elementos.cuota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is final and captured, so each button opens its screen with the name of
                // the row it was bound to.
                Intent intent = new Intent(getContext(), Cuotas.class);
                intent.putExtra("PUNTO", list.get(position).getNombre());
                getContext().startActivity(intent);
            }
        });

        elementos.activ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Activaciones.class);
                intent.putExtra("PUNTO", list.get(position).getNombre());
                getContext().startActivity(intent);
            }
        });

        elementos.venta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), Alcance.class);
                intent.putExtra("PUNTO", list.get(position).getNombre());
                getContext().startActivity(intent);
            }
        });
    }
}
else{
    elementos.fondo.setBackgroundResource(R.drawable.card_shape_alt);
    elementos.img.setVisibility(View.GONE);
    elementos.titulo.setPadding(0,0,0,0);
    elementos.desc.setPadding(0,0,0,0);
}
        // Sizes are in sp and depend on the title length. For example, "standar" with a
        // 20-character title is over 15 but not over 35, so it gets 16. For "grandex", "extra" and
        // "moto", titles of 15 characters or fewer keep the layout size, because the view was just
        // inflated.
        if (tamaño.equals("grandex"))
        {
            if (elementos.titulo.getText().length() > 15) {
                elementos.titulo.setTextSize(16);
            }
        }
        else if (tamaño.equals("grande"))
        {
            if(elementos.titulo.getText().length()>29)
            {elementos.titulo.setTextSize(17);}
            else{
                elementos.titulo.setTextSize(19);}
        }
        else if (tamaño.equals("chico"))
        {
            if(elementos.titulo.getText().length()>15)
            {elementos.titulo.setTextSize(15);}
            else{
                elementos.titulo.setTextSize(18);}
        }
        else if (tamaño.equals("standar"))
        {
            if (elementos.titulo.getText().length() > 15) {
                if (elementos.titulo.getText().length() > 35) {
                    elementos.titulo.setTextSize(14);
                } else {
                    elementos.titulo.setTextSize(16);
                }
            } else {
                elementos.titulo.setTextSize(17);
            }
        }
        else if (tamaño.equals("extra"))
        {
            if( elementos.titulo.getText().length()>15) {
                if(elementos.titulo.getText().length()>35)
                {   elementos.titulo.setTextSize(13);}
                else {
                    elementos.titulo.setTextSize(15);}
            }
        }
        else if (tamaño.equals("moto"))
        {
            if( elementos.titulo.getText().length()>15) {
                if(elementos.titulo.getText().length()>35)
                {   elementos.titulo.setTextSize(13);}
                else {
                    elementos.titulo.setTextSize(15);}
            }
        }
        return vista;
    }

    /**
     * Cache of the row's child views, stored as the view's tag.
     */
    static class VistaBooleano {
        TextView  titulo,desc;
        RelativeLayout fondo;
        LinearLayout llycuotas;
        ImageView img,cuota,activ,venta;

    }
}
