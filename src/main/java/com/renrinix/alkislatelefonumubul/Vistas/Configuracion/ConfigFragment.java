/*
 * Shows and edits the detection settings stored in shared preferences. onViewReady restores each
 * switch and check box along with the ringtone, sensitivity and volume labels. After that, every
 * toggle writes its own key through onCheckedChanged, and the rows open the system ringtone picker
 * or the sensitivity, volume and stop-date dialogs. The fragment is the listener for those
 * dialogs, and their callbacks refresh the labels or settle the stop-detection switch. The
 * settingDate flag is shared by restoring, toggling and the callbacks, so setting the
 * stop-detection switch from code does not open the date dialog.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Configuracion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.AlarmStarter;
import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Utils.SoundDetector;
import com.renrinix.alkislatelefonumubul.Vistas.BaseFragment;
import com.renrinix.alkislatelefonumubul.Vistas.BloquearFechaDialog.BloquearFechaDialog;
import com.renrinix.alkislatelefonumubul.Vistas.Calibrations.CalibracionSensibilidadDialog;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivityInterface;
import com.renrinix.alkislatelefonumubul.Vistas.VolumeDialog.VolumeDialog;

public class ConfigFragment extends BaseFragment implements ConfigFragmentListener{

    @BindView(R.id.tv_volume) TextView tv_volume;
    @BindView(R.id.tv_ringtone) TextView tv_ringtone;
    @BindView(R.id.tv_sensitivity) TextView tv_sensitivity;
    @BindView(R.id.switch_stop_detection) Switch switch_stop_detection;
    @BindView(R.id.switch_silent) Switch switch_silent;
    @BindView(R.id.check_vibrate) CheckBox check_vibrate;
    @BindView(R.id.check_flash) CheckBox check_flash;
    @BindView(R.id.check_sound) CheckBox check_sound;

    public static final String TAG = ConfigFragment.class.getSimpleName();

    private MainActivityInterface mainActivity;

    private SharedPreferences prefs;

    /**
     * Request code matched in onActivityResult to recognise the ringtone picker's answer.
     */
    private int RINGTONE_REQUEST = 777;
    /**
     * True while switches are set from code or the stop-date dialog is open; while it is true,
     * checking stop detection does not open the dialog.
     */
    private boolean settingDate;

    public static ConfigFragment newInstance(MainActivityInterface mainActivity) {
        ConfigFragment fragment = new ConfigFragment();
        fragment.mainActivity = mainActivity;

        return fragment;
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_config;
    }

    @Override
    public void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        prefs = PreferenceHandler.getInstance(getContext());
        // A screen that the system recreates through the empty constructor takes its activity.
        if(mainActivity == null) {
            mainActivity = (MainActivityInterface) getActivity();
        }

        // setChecked fires onCheckedChanged, which writes the same values back; the flag keeps a
        // stored stop detection from reopening the date dialog.
        settingDate = true;
        switch_silent.setChecked(prefs.getBoolean(getContext().getString(R.string.isEnablingSilent), true));
        switch_stop_detection.setChecked(prefs.getBoolean(getContext().getString(R.string.isStoppedDetection), false));

        check_sound.setChecked(prefs.getBoolean(getContext().getString(R.string.isAlarmSound), true));
        check_flash.setChecked(prefs.getBoolean(getContext().getString(R.string.isAlarmFlash), false));
        check_vibrate.setChecked(prefs.getBoolean(getContext().getString(R.string.isAlarmVibrate), false));

        settingDate = false;

        // Labels come from preferences, showing the default alarm sound, 50% and 100% before
        // anything is stored.
        updateRingtone();
        updateSensitivity();
        updateVolume();
    }

    @OnClick({R.id.button_return, R.id.layout_ringtone, R.id.layout_sensibilidad, R.id.layout_volume})
    public void onClick(View view) {

        Intent intent;

        // button_return goes back through the activity; the other three ids open a picker or a
        // dialog.
        switch(view.getId()) {
            case R.id.button_return:
                mainActivity.doBack();
                break;
            case R.id.layout_ringtone:
                intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALARM);
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, getContext().getString(R.string.get_sound));
                // A null existing URI opens the picker with nothing preselected.
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
                startActivityForResult(intent, RINGTONE_REQUEST);
                break;
            case R.id.layout_sensibilidad:

                // A fresh detector is built from the stored amplitude and sensitivity, with 10 and
                // 1 as the defaults used before calibration.
                float amplitud = prefs.getFloat(getString(R.string.amplitud_promedio), 10);
                float sensibilidad = prefs.getFloat(getString(R.string.sensibilidad), 1);

                AlarmStarter alarmStarter = new AlarmStarter(getContext());

                SoundDetector mSensor = new SoundDetector( sensibilidad
                        , amplitud
                        , alarmStarter
                        , (PowerManager) getContext().getSystemService(Context.POWER_SERVICE), getContext());

                // The detector and starter are handed over, so a live test and the saved value use
                // the same objects.
                CalibracionSensibilidadDialog dialog = CalibracionSensibilidadDialog.newInstance(mSensor, alarmStarter, this);
                // The target outlives a rotation, so a recreated dialog can still report back.
                dialog.setTargetFragment(this, 0);
                mainActivity.showDialog(dialog);
                break;
            case R.id.layout_volume:
                VolumeDialog volume_dialog = VolumeDialog.newInstance(this);
                volume_dialog.setTargetFragment(this, 0);
                mainActivity.showDialog(volume_dialog);
                break;
        }
    }

    @OnCheckedChanged({R.id.switch_silent, R.id.switch_stop_detection, R.id.check_sound, R.id.check_flash, R.id.check_vibrate})
    public void onCheckedChanged(CompoundButton view, boolean isChecked) {

        SharedPreferences.Editor editor = prefs.edit();

        switch(view.getId()) {
            case R.id.switch_silent:
                editor.putBoolean(getContext().getString(R.string.isEnablingSilent), isChecked);
                break;
            case R.id.switch_stop_detection:

                // When the user turns stop detection on, the switch goes back off and the date
                // dialog decides; settingDate stays true until updateDays or canceled clears it.
                if(!settingDate && isChecked) {
                    settingDate = true;
                    BloquearFechaDialog dialog = BloquearFechaDialog.newInstance(this, mainActivity);
                    dialog.setTargetFragment(this, 0);
                    mainActivity.showDialog(dialog);
                    // This setChecked runs this method again with isChecked false, which stores
                    // isStoppedDetection as false.
                    switch_stop_detection.setChecked(false);
                }

                // Turning the switch off, whether by hand or from code, clears the stored flag at
                // once.
                if(!isChecked) {
                    editor.putBoolean(getString(R.string.isStoppedDetection), false);
                    editor.commit();
                }

                break;
            case R.id.check_vibrate:
                editor.putBoolean(getContext().getString(R.string.isAlarmVibrate), isChecked);
                break;
            case R.id.check_sound:
                editor.putBoolean(getContext().getString(R.string.isAlarmSound), isChecked);
                break;
            case R.id.check_flash:
                editor.putBoolean(getContext().getString(R.string.isAlarmFlash), isChecked);
                break;
        }

        // The silent, vibrate, sound and flash keys are written by this single commit.
        editor.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or another request code leaves the stored ringtone unchanged.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == RINGTONE_REQUEST) {
                Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);

                // A null picked URI leaves the stored ringtone as it was.
                if(uri != null) {
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(getContext().getString(R.string.ringtone_uri), uri.toString());
                    editor.commit();
                    updateRingtone();
                    Log.d(TAG, "onActivityResult: selected ringtone " + uri.toString());
                }
            }
        }
    }

    private void updateRingtone() {
        // Without a stored choice the system default alarm sound is shown.
        String uri_ringtone = prefs.getString(getContext().getString(R.string.ringtone_uri),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
        Uri ringtone = Uri.parse(uri_ringtone);
        Ringtone r = RingtoneManager.getRingtone(getContext(), ringtone);

        tv_ringtone.setText(r.getTitle(getContext()));
    }

    /**
     * Reads the stored sensitivity rather than any detector, so it shows what the dialog last
     * committed.
     */
    @Override
    public void updateSensitivity() {
        float sens = prefs.getFloat(getString(R.string.sensibilidad), 1);
        // Same scale as the slider: a stored 1.5 shows round(75.0) = 75%.
        int sensibilidad_actual = Math.round(sens * 50);
        tv_sensitivity.setText(sensibilidad_actual + "%");
    }

    @Override
    public void updateVolume() {
        // Volume is stored as a whole percentage, with 100 when unset.
        int volume = prefs.getInt(getString(R.string.prefVolume), 100);
        tv_volume.setText(volume + "%");
    }

    /**
     * Called when a stop date is confirmed. The flag is set again here, as a screen recreated
     * while the dialog was open starts with it false, so this setChecked(true) does not reopen
     * the dialog.
     */
    @Override
    public void updateDays() {
        settingDate = true;
        // With the flag set, this setChecked neither opens the dialog nor writes false.
        switch_stop_detection.setChecked(true);
        settingDate = false;
    }

    @Override
    public void canceled() {
        // Stop detection is stored as off and the flag is released, so the switch opens the dialog
        // again next time.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(getString(R.string.isStoppedDetection), false);
        editor.commit();
        settingDate = false;
    }
}
