/*
 * Presents three tappable panels and opens RealTimePrincipal with a "Tipo" extra that names the
 * metric of the tapped panel. onCreateView inflates the layout, and onViewCreated wires the panels
 * to this fragment's onClick. A separate back icon only recolors the hosting window's status and
 * navigation bars.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

public class FragmentBotonesReal extends Fragment implements View.OnClickListener{

    private View view;
    private String tipo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_botones_cis, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView volver = view.findViewById(R.id.back_frag_cis);
        volver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The window must draw its own bar backgrounds and drop the translucent status
                // flag, or the azulCL colors set next are not shown.
                Window window = getActivity().getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(getResources().getColor(R.color.azulCL));
                window.setNavigationBarColor(getResources().getColor(R.color.azulCL));
            }
        });

        RelativeLayout grossContene = view.findViewById(R.id.grossContene);
        RelativeLayout conteneTrans = view.findViewById(R.id.conteneTrans);
        RelativeLayout conteneRene = view.findViewById(R.id.conteneRene);

        // Only these three panels are registered with this listener, so every call to onClick
        // matches one of the cases below and tipo is set before the intent is built.
        grossContene.setOnClickListener(this);
        conteneTrans.setOnClickListener(this);
        conteneRene.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.grossContene:
                // This value carries its space already percent-encoded as %20.
                tipo = "GROSS%20ADDS";
                break;
            case R.id.conteneTrans:
                tipo = "TRANSFERS";
                break;
            case R.id.conteneRene:
                tipo = "RENEWALS";
                break;
        }

        // getActivity supplies the intent's context, so the fragment must still be attached when a
        // panel is tapped.
        Intent i = new Intent(getActivity(), RealTimePrincipal.class);
        i.putExtra("Tipo", tipo);
        startActivity(i);
    }
}
