/*
 * Light time picker dialog fragment preset to the current local time in 12-hour display mode.
 * onTimeSet zero-pads the chosen hour and minute. For any tag other than "calendario" it writes
 * HH:MM into the activity TextView whose id is the tag, and stores the raw values in the default
 * SharedPreferences that onCreateDialog loads.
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

public class DialogTimePicker extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    SharedPreferences sp;
    String min,hor;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        sp= PreferenceManager.getDefaultSharedPreferences(getActivity());
        final Calendar calendario=Calendar.getInstance();
        calendario.setTimeZone(TimeZone.getDefault());
        int hora=calendario.get(Calendar.HOUR_OF_DAY);
        int minuto=calendario.get(Calendar.MINUTE);

        // The false argument only changes how the picker displays time; onTimeSet still receives
        // hourOfDay from 0 to 23.
        return new TimePickerDialog(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,this,hora,minuto,false);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if(this.getTag().equals("calendario"))
        {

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

        }else {
            Log.d("Mensaje", hourOfDay + " : " + minute + " - " + this.getTag());
            TextView caja = getActivity().findViewById(Integer.parseInt(this.getTag()));
            this.hor = String.valueOf(hourOfDay);
            this.min = String.valueOf(minute);
            if (this.hor.length() == 1) {
                this.hor = "0" + this.hor;
            }
            if (this.min.length() == 1) {
                this.min = "0" + this.min;
            }
            // For 14 and 7 the text is 14:07, with no seconds.
            caja.setText(this.hor + ":" + this.min);

            SharedPreferences.Editor editor = sp.edit();
            // These key prefixes are the same hora and minuto used by DatePickerHorarios, so both
            // pickers write to the same pair of values for a given tag.
            editor.putInt("hora" + this.getTag(), hourOfDay);
            editor.putInt("minuto" + this.getTag(), minute);
            editor.apply();
        }

    }
}
