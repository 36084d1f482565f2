/*
 * Lets the user pick a detection sensitivity on a 0 to 100 slider, try it live, and save it. The
 * slider stands for sensitivity times 50, so 50% is 1.0 and 100% is 2.0. The detector and alarm
 * starter come from the settings screen, or are rebuilt from stored values after a recreation.
 * test toggles a live test with the slider's current value. save stops the test, stores the value,
 * passes it to the detector and tells the listener to refresh before the dialog closes.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Calibrations;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.AlarmStarter;
import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Utils.SoundDetector;
import com.renrinix.alkislatelefonumubul.Vistas.Configuracion.ConfigFragmentListener;

public class CalibracionSensibilidadDialog extends DialogFragment {

    @BindView(R.id.button_test) Button button_test;
    @BindView(R.id.sens_seekbar) SeekBar sens_seekbar;
    @BindView(R.id.sens_label) TextView sens_label;
    @BindView(R.id.clap_now) TextView clap_now;

    private SharedPreferences prefs;

    /**
     * True while a live test is running; test flips it after each press.
     */
    private boolean isTesting;

    private ConfigFragmentListener configListener;
    private AlarmStarter alarmStarter;
    private SoundDetector mSensor;
    /**
     * Slider position from 0 to 100, kept in step by the bar's listener and read by test and save.
     */
    private int seekbar_actual;

    public static CalibracionSensibilidadDialog newInstance(SoundDetector sensor, AlarmStarter starter, ConfigFragmentListener listener) {
        CalibracionSensibilidadDialog fragment = new CalibracionSensibilidadDialog();
        // The detector and starter are used as given; they are rebuilt from preferences only when
        // the dialog comes back through the empty constructor.
        fragment.mSensor = sensor;
        fragment.alarmStarter = starter;
        if(listener != null) {
            fragment.configListener = listener;
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sensibilidad, container, false);
        prefs = PreferenceHandler.getInstance(getContext());
        // The title must be turned off before the dialog's content is set, which is why this
        // happens here in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);
        // Back presses and outside taps cannot close the dialog; the shown code closes it only
        // through save.
        setCancelable(false);

        //SharedPreference con datos precargados
        float sens = prefs.getFloat(getString(R.string.sensibilidad), 1);
        // A dialog that the system recreates through the empty constructor reports to its target
        // and builds its detector from the stored values, as the settings screen does.
        if(mSensor == null) {
            configListener = (ConfigFragmentListener) getTargetFragment();
            alarmStarter = new AlarmStarter(getContext());
            mSensor = new SoundDetector(sens, prefs.getFloat(getString(R.string.amplitud_promedio), 10), alarmStarter,
                    (PowerManager) getContext().getSystemService(Context.POWER_SERVICE), getContext());
        }
        // A stored sensitivity of 1.2 becomes round(60.0) = 60 on the slider.
        seekbar_actual = Math.round(sens * 50);

        sens_seekbar.setMax(100);
        sens_seekbar.setProgress(seekbar_actual);
        sens_label.setText(seekbar_actual + "%");

        sens_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekbar_actual = progress;
                sens_label.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        return view;
    }

    @OnClick(R.id.button_test)
    public void test() {

        // A running test is stopped and the screen returns to its idle labels.
        if(isTesting) {
            alarmStarter.stopAlarm();
            mSensor.stopListening();
            button_test.setText(getString(R.string.sensitivity_test));
            clap_now.setVisibility(View.GONE);
        } else {
            // Tests the unsaved slider value: position 30 gives 30 / 50 = 0.6.
            mSensor.testSensitivity(seekbar_actual / 50f);
            button_test.setText(getString(R.string.sensitivity_done));
            clap_now.setVisibility(View.VISIBLE);
        }

        isTesting = !isTesting;
    }

    @OnClick(R.id.button_save)
    public void save() {
        // Ends any test that may still be running before the value is saved.
        alarmStarter.stopAlarm();
        mSensor.stopListening();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat(getString(R.string.sensibilidad), seekbar_actual / 50f);
        editor.commit();

        // The same float as stored, so progress 75 passes 1.5.
        mSensor.setSensitivity(seekbar_actual / 50f);
        alarmStarter.stopAlarm();
        if(configListener != null) {
            // Lets the settings screen refresh its percentage label from the value just committed.
            configListener.updateSensitivity();
        }
        dismiss();
    }

    /**
     * A rotation destroys the dialog without save(), so a test that is still running stops here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mSensor.stopListening();
    }
}
