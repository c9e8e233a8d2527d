/*
 * Bottom sheet fragment that inflates the screenshot notice layout and closes itself when its
 * acknowledge button is tapped; the screenshot listeners create it through newInstance and show it
 * as non-cancelable.
 */
package actin.mx.com.CPRRetail.BottomSheet;

import actin.mx.com.CPRRetail.R;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Aviso que se muestra cuando el usuario toma una captura de pantalla; se cierra con su boton.
 */
public class BottomSheetScreenShot extends BottomSheetDialogFragment {

    /**
     * The empty public constructor lets the fragment manager recreate the sheet after a
     * configuration change.
     */
    public BottomSheetScreenShot() {

    }

    public static BottomSheetScreenShot newInstance() {
        return new BottomSheetScreenShot();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vista = inflater.inflate(R.layout.bottom_sheet_screenshot, container, false);
        vista.findViewById(R.id.btnEnteradoCaptura).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return vista;
    }
}
