/*
 * Time picker dialog fragment whose tag carries the numeric id of a TextView in the host activity.
 * onCreateDialog opens a dark 24-hour picker at the current local time and loads the default
 * SharedPreferences that onTimeSet later writes to. onTimeSet fills the TextView with zero-padded
 * hours, minutes and seconds, and saves the raw values under keys built from the tag.
 */
package actin.mx.com.CPRRetail.dialogos;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.TimeZone;

public class DatePickerHorarios extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    SharedPreferences sp;
    String min;
    String hor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
        final Calendar calendario=Calendar.getInstance();
        calendario.setTimeZone(TimeZone.getDefault());
        int hora=calendario.get(Calendar.HOUR_OF_DAY);
        int minuto=calendario.get(Calendar.MINUTE);


        return new TimePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_DARK,this,hora,minuto,true);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        Log.d("Mensaje",hourOfDay+" : "+minute+" - "+this.getTag());
        // The tag must parse as a decimal integer view id, or parseInt throws
        // NumberFormatException.
        TextView caja= getActivity().findViewById(Integer.parseInt(this.getTag()));
        this.hor= String.valueOf(hourOfDay);
        this.min= String.valueOf(minute);
        if (this.hor.length()==1)
        {
            this.hor="0"+this.hor;
        }
        if(this.min.length()==1)
        {
            this.min="0"+this.min;
        }
        // For 9 and 5 the text becomes 09:05:00; the seconds are always 00.
        caja.setText(this.hor+":"+min+":00");

        SharedPreferences.Editor editor=sp.edit();
        editor.putInt("hora"+this.getTag(),hourOfDay);
        editor.putInt("minuto"+this.getTag(),minute);
        editor.apply();
    }
}
