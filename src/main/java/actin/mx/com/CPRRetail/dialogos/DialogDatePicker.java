/*
 * Shows a light date picker preset to today and, once a date is chosen, writes it as
 * day/month/year into a TextView chosen by the fragment's tag. The "calendario" tag only updates
 * the display, while a numeric tag also saves the year, month and day to the default
 * SharedPreferences loaded in onCreateDialog.
 */
package actin.mx.com.CPRRetail.dialogos;

import actin.mx.com.CPRRetail.R;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker that fills either the activity's resultadoCal view (tag "calendario") or the
 * TextView in the activity whose id is the numeric tag.
 */
public class DialogDatePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener{

    SharedPreferences sp;
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Calendar c= Calendar.getInstance();
        int ano=c.get(Calendar.YEAR);
        int mes=c.get(Calendar.MONTH);
        int dia=c.get(Calendar.DAY_OF_MONTH);
        sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
       DatePickerDialog dp= new DatePickerDialog(getActivity(),AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,this,ano,mes,dia);

        c.set(Calendar.DAY_OF_WEEK,Calendar.MONDAY);

        return dp;

    }




    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months run from 0 to 11, so m is the 1-based month used both in the text and
        // in the saved value.
        int m=month+1;

        if(this.getTag().equals("calendario"))
        {

            TextView caja= getActivity().findViewById(R.id.resultadoCal);
            String mes=String.valueOf(m);
            if(mes.length()==1)
            {
                mes="0"+mes;
            }
            Log.d("Mensaje","Entro en esta seccion");
            // Only the month is padded, so 5 March 2024 shows as 5/03/2024.
            caja.setText(dayOfMonth+"/"+mes+"/"+year);
        }
        else {
            Log.d("Mensaje", year + " " + m + " " + dayOfMonth + " : " + this.getTag());
            // Any tag other than "calendario" must parse as a decimal view id.
            TextView caja = getActivity().findViewById(Integer.parseInt(this.getTag()));

            String mes=String.valueOf(m);
            if(mes.length()==1){
                mes="0"+mes;
            }
            caja.setText(dayOfMonth+"/"+mes+"/"+year);

            SharedPreferences.Editor editor=sp.edit();
            // Keys are the tag prefixed by año, mes and dia, so each target view keeps its own
            // saved date.
            editor.putInt("año"+this.getTag(),year);
            editor.putInt("mes"+this.getTag(),m);
            editor.putInt("dia"+this.getTag(),dayOfMonth);
            editor.apply();
        }
    }
}
