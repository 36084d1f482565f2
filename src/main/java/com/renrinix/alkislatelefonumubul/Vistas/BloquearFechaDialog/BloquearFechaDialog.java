/*
 * Dialog that lets the user tick weekdays and pick a start and an end time of day, then saves them
 * to shared preferences along with an isStoppedDetection flag set to true. onCreateView loads the
 * saved days and times into the checkboxes and buttons. The two time buttons open 24-hour pickers
 * that write the start and end fields and set startSet or endSet. apply checks those fields and,
 * if every rule passes, writes everything in one commit and calls configListener.updateDays().
 * cancel only calls configListener.canceled() before closing.
 */
package com.renrinix.alkislatelefonumubul.Vistas.BloquearFechaDialog;

import android.app.TimePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Vistas.Configuracion.ConfigFragmentListener;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivityInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BloquearFechaDialog extends DialogFragment
{
    @BindView(R.id.check_lunes) CheckBox check_lunes;
    @BindView(R.id.check_martes) CheckBox check_martes;
    @BindView(R.id.check_miercoles) CheckBox check_miercoles;
    @BindView(R.id.check_jueves) CheckBox check_jueves;
    @BindView(R.id.check_viernes) CheckBox check_viernes;
    @BindView(R.id.check_sabado) CheckBox check_sabado;
    @BindView(R.id.check_domingo) CheckBox check_domingo;

    @BindView(R.id.button_start_time) Button button_start_time;
    @BindView(R.id.button_end_time) Button button_end_time;

    /**
     * Day-of-week numbers stored as strings, using the Calendar constants (SUNDAY is 1 through
     * SATURDAY 7); filled from prefs in onCreateView and rebuilt from the checkboxes in apply.
     */
    private List<String> dias;

    private SharedPreferences prefs;

    /**
     * Chosen times in 24-hour form; they mean something only when the matching startSet or endSet
     * flag is true, and otherwise stay at 0.
     */
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;
    /**
     * True once a time is loaded from prefs or picked in this dialog; apply refuses to save while
     * either flag is false.
     */
    private boolean startSet;
    private boolean endSet;

    private ConfigFragmentListener configListener;
    private MainActivityInterface mainActivityInterface;

    public BloquearFechaDialog()
    {

    }

    /**
     * The listeners are set here. An instance that the system recreates with the no-arg
     * constructor takes them in onCreateView from its target fragment and its activity.
     */
    public static BloquearFechaDialog newInstance(ConfigFragmentListener configListener, MainActivityInterface mainActivityInterface)
    {
        BloquearFechaDialog fragment = new BloquearFechaDialog();
        fragment.configListener=configListener;
        fragment.mainActivityInterface=mainActivityInterface;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.dialog_fechas, container, false);

        // Back presses and outside taps do not close the dialog, so it ends only through a
        // successful apply or through cancel, and both notify configListener.
        setCancelable(false);

        // Removes the dialog's title bar; window features must be requested before the window's
        // content is set, which has not happened yet at this point.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // Fills the @BindView fields and hooks up the @OnClick methods; every checkbox and button
        // access below depends on this call.
        ButterKnife.bind(this,view);

        prefs = PreferenceHandler.getInstance(getContext());

        // Only configListener is tested, but both listeners are replaced together; the casts throw
        // ClassCastException if the target fragment or the activity does not implement the
        // interface.
        if(configListener == null)
        {
            configListener = (ConfigFragmentListener) getTargetFragment();
            mainActivityInterface = (MainActivityInterface) getActivity();
        }

        startSet=prefs.getBoolean(getString(R.string.isStartSet),false);
        endSet=prefs.getBoolean(getString(R.string.isEndSet),false);
        // A missing key yields null, which leaves dias empty and every box unchecked.
        Set<String> set = prefs.getStringSet(getString(R.string.days),null);
        dias = new ArrayList<>();

        if(set!=null) dias.addAll(set);

        for(String dia: dias)
        {
            // Each entry must parse as an int, or NumberFormatException escapes; numbers outside 1
            // to 7 match no case and are ignored. Example: the stored set {"2","6"} checks Monday
            // and Friday.
            switch (Integer.parseInt(dia))
            {
                case Calendar.SUNDAY:
                    check_domingo.setChecked(true);
                    break;
                case Calendar.MONDAY:
                    check_lunes.setChecked(true);
                    break;
                case Calendar.TUESDAY:
                    check_martes.setChecked(true);
                    break;
                case Calendar.WEDNESDAY:
                    check_miercoles.setChecked(true);
                    break;
                case Calendar.THURSDAY:
                    check_jueves.setChecked(true);
                    break;
                case Calendar.FRIDAY:
                    check_viernes.setChecked(true);
                    break;
                case Calendar.SATURDAY:
                    check_sabado.setChecked(true);
                    break;
            }
        }

        if(startSet)
        {
            startHour = prefs.getInt(getString(R.string.startHour), 0);
            startMinute = prefs.getInt(getString(R.string.startMinute), 0);
            // Minutes are zero-padded but hours are not: hour 7 and minute 5 show as "7:05", and
            // hour 14 and minute 30 as "14:30".
            button_start_time.setText(startHour + ":" + (startMinute < 10 ? "0" : "") + startMinute);
        }

        if(endSet)
        {
            endHour = prefs.getInt(getString(R.string.endHour), 0);
            endMinute = prefs.getInt(getString(R.string.endMinute), 0);
            button_end_time.setText(endHour + ":" + (endMinute < 10 ? "0" : "") + endMinute);
        }

        return view;
    }

    @OnClick(R.id.button_apply)
    public void apply()
    {
        // Rebuilt from the checkboxes, so the saved days reflect the screen rather than what was
        // loaded.
        dias.clear();
        // Each later check runs only while canSave is still true, so only the first failing rule
        // shows a toast.
        boolean canSave =true;

        if(check_lunes.isChecked())
        {
            dias.add(Integer.toString(Calendar.MONDAY));
        }

        if(check_martes.isChecked())
        {
            dias.add(Integer.toString(Calendar.TUESDAY));
        }

        if(check_miercoles.isChecked())
        {
            dias.add(Integer.toString(Calendar.WEDNESDAY));
        }

        if(check_jueves.isChecked())
        {
            dias.add(Integer.toString(Calendar.THURSDAY));
        }

        if(check_viernes.isChecked())
        {
            dias.add(Integer.toString(Calendar.FRIDAY));
        }

        if(check_sabado.isChecked())
        {
            dias.add(Integer.toString(Calendar.SATURDAY));
        }

        if(check_domingo.isChecked())
        {
            dias.add(Integer.toString(Calendar.SUNDAY));
        }

        if(dias.isEmpty())
        {
            canSave =false;
            mainActivityInterface.showToast(getString(R.string.select_days));
        }

        if(!startSet && canSave)
        {
            canSave =false;
            mainActivityInterface.showToast(getString(R.string.select_start));
        }

        if(!endSet && canSave)
        {
            canSave =false;
            mainActivityInterface.showToast(getString(R.string.select_end));
        }

        // Start must be strictly earlier than end within one day. 22:00 to 06:00 fails here, and
        // 08:30 to 08:30 fails in the equal-hour branch below, which compares minutes.
        if(startHour>endHour && canSave)
        {
            canSave =false;
            mainActivityInterface.showToast(getString(R.string.start_is_after_end));
        }else if(startHour==endHour) {
            if(startMinute>endMinute || startMinute == endMinute){
                if(canSave){
                    canSave=false;
                    mainActivityInterface.showToast(getString(R.string.start_is_after_end));
                }
            }
        }

        if(canSave)
        {
            // Salvamos los datos definidos en el dialog
            SharedPreferences.Editor editor = prefs.edit();
            // putStringSet needs a Set, so the days are copied into a HashSet; their order is not
            // kept.
            Set<String> set = new HashSet<String>();
            set.addAll(dias);
            editor.putStringSet(getString(R.string.days), set);
            editor.putBoolean(getString(R.string.isStoppedDetection), true);
            editor.putBoolean(getString(R.string.isStartSet), true);
            editor.putBoolean(getString(R.string.isEndSet), true);
            editor.putInt(getString(R.string.startHour), startHour);
            editor.putInt(getString(R.string.startMinute), startMinute);
            editor.putInt(getString(R.string.endHour), endHour);
            editor.putInt(getString(R.string.endMinute), endMinute);
            // commit writes synchronously, so the values are stored before updateDays runs and the
            // dialog closes.
            editor.commit();

            configListener.updateDays();

            dismiss();
        }
    }

    @OnClick(R.id.button_cancel)
    public void cancel()
    {
        // Nothing is written to prefs, so any changes made in the dialog are dropped.
        configListener.canceled();
        dismiss();
    }

    @OnClick(R.id.button_start_time)
    public void tiempoInicial()
    {

        // The picker opens at the current time of day, not at the saved start time.
        final Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
            {
                // Cancelling the picker never reaches this callback, so the earlier values and
                // startSet stay as they were.
                startHour = selectedHour;
                startMinute = selectedMinute;
                String time;

                // Pads single-digit minutes, matching the label format used in onCreateView.
                if(10>selectedMinute){
                    time = selectedHour + ":" +"0"+  startMinute;
                }else{
                    time = selectedHour + ":" + startMinute;
                }
                startSet=true;

                button_start_time.setText(time);
            }
        }, hour, minute, true);
        mTimePicker.setTitle(getString(R.string.starting_time));
        mTimePicker.show();
    }

    @OnClick(R.id.button_end_time)
    public void tiempoFinal()
    {

        // Same flow as tiempoInicial, but it writes the end fields and endSet instead.
        final Calendar mcurrentTime = Calendar.getInstance();
        final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        final int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
            {
                endHour = selectedHour;
                endMinute = selectedMinute;
                String time;

                if(10>selectedMinute){
                    time = selectedHour + ":" + "0"+endMinute;
                }else{
                    time = selectedHour + ":" + endMinute;
                }

                // Utilizamos este boolean para saber si se ha seleccionado una hora válida
                endSet=true;

                button_end_time.setText(time);
            }
        }, hour, minute, true); //Yes 24 hour time
        mTimePicker.setTitle(getString(R.string.ending_time));
        mTimePicker.show();
    }
}
