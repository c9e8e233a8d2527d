/*
 * Non-cancelable connection-error dialog built from the dialogo_error_conexion layout, whose
 * message and Accept button behavior depend on the fragment tag. onCreateView inflates the layout
 * and drops the title bar. onActivityCreated runs afterwards, when the dialog's views exist, and
 * fills in the title and text. Tag "error" closes the dialog and finishes the host activity, tag
 * "no" only closes the dialog, and any other tag leaves the layout text as it is and attaches no
 * click listener.
 */
package actin.mx.com.CPRRetail.dialogos;

import actin.mx.com.CPRRetail.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

public class FragmentDialogo extends DialogFragment  {

    private Button botonCancelar;
    private Button botonAceptar;
    private ListView listaFragment;

    public FragmentDialogo() {}


    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState)  {


        View viewDia=   inflater.inflate(R.layout.dialogo_error_conexion, container, false);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelation off, the back key and outside taps do not close the dialog, so
        // dismissal depends on the listener set in onActivityCreated.
        setCancelable(false);

        return viewDia;

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        botonAceptar=getDialog().findViewById(R.id.aceptarSalir);
        // getTag() must not be null here, since equals is called on it.
        if (this.getTag().equals("error")) {

            final TextView nombreProducto = getDialog().findViewById(R.id.text);
            nombreProducto.setText("Error en la conexion se guardaran los datos");

            final TextView titulo = getDialog().findViewById(R.id.txtTitulo);
            titulo.setText("Error de conexion");
            //Configurar los botones.

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets the right_in/right_out animations for the activity transition, then
                    // dismisses the dialog and finishes the host activity.
                    getActivity().overridePendingTransition(R.anim.right_in,R.anim.right_out);
                    FragmentDialogo.this.dismiss();
                    getActivity().finish();
                }
            };
            botonAceptar.setOnClickListener(listener);
        }else if (this.getTag().equals("no")) {

            final TextView nombreProducto = getDialog().findViewById(R.id.text);
            nombreProducto.setText("Error en la conexion no se enviaron los datos");

            final TextView titulo = getDialog().findViewById(R.id.txtTitulo);
            titulo.setText("Error de conexion");
            //Configurar los botones.

            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentDialogo.this.dismiss();
                }
            };
            botonAceptar.setOnClickListener(listener);
        }

    }
}
