/*
 * Shows two section icons and opens RealTimePrincipal with a "seccion" extra that names the chosen
 * section, regional or channel development. onViewCreated wires both icons to this fragment's
 * onClick. The back icon only resets the hosting window's status and navigation bars to azulCL.
 */
package actin.mx.com.CPRRetail.fragment.FragmentRealTime;

import actin.mx.com.CPRRetail.R;
import actin.mx.com.CPRRetail.ReailTime.RealTimePrincipal;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

public class FragmentSeccionesReal extends Fragment implements View.OnClickListener{

    private View view;
    private String tipo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_secciones_real, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView volver = view.findViewById(R.id.back_frag_real);
        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar colors set below take effect only after
                // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is added and FLAG_TRANSLUCENT_STATUS is
                // cleared.
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
            }
        });

        ImageView regReal = view.findViewById(R.id.regReal);
        ImageView canReal = view.findViewById(R.id.canReal);

        regReal.setOnClickListener(this);
        canReal.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.regReal:
                tipo = "REGIONALES";
                break;
            case R.id.canReal:
                // The space in this value is sent already percent-encoded as %20.
                tipo = "DESARROLLO%20DE%20CANALES";
                break;
            // Any other view falls back to an empty section and still starts the activity, but
            // only the two icons are registered here, so this fragment's own listeners never reach
            // this branch.
            default:
                tipo = "";
                break;
        }

        Intent i = new Intent(getActivity(), RealTimePrincipal.class);
        i.putExtra("seccion", tipo);
        startActivity(i);
    }
}
