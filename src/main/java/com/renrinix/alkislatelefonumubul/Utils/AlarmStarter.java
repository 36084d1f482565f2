/*
 * Rings and silences the alarm that the detector triggers. startAlarm checks the stop-detection
 * schedule and the ringer mode in the shared preferences, opens AlarmActivity in a new task, and
 * then starts the sound, the vibration and the torch that the settings switch on. stopAlarm undoes
 * each of those. The ringing flag, the player and the lit camera id are static, so a starter built
 * anywhere in the process sees what another starter began. That is how AlarmActivity's own starter
 * stops an alarm the detector started.
 */
package com.renrinix.alkislatelefonumubul.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Vistas.Alarma.AlarmActivity;

import java.io.IOException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

/**
 * Rings the alarm as the settings say: opens AlarmActivity and plays the sound, vibrates and lights
 * the torch per the stored boxes. What rings belongs to the phone, not to one starter, so any
 * starter (AlarmActivity makes its own) stops it.
 */
public class AlarmStarter {

    private static final String TAG = AlarmStarter.class.getSimpleName();
    /**
     * Waits 0 ms, vibrates 800 ms and pauses 400 ms. vibrate(pattern, 0) repeats from index 0, so
     * it buzzes until cancel is called.
     */
    private static final long[] VIBRATION_PATTERN = {0, 800, 400};

    /**
     * Checked first in startAlarm, so a second clap while the alarm rings returns at once instead
     * of opening another activity and player.
     */
    private static boolean ringing;
    /**
     * Non-null only between playSound and stopAlarm, which stops it, releases it and clears it.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Id of the camera whose torch was lit. It stays null when flash is off or no camera has a
     * flash, so stopAlarm only touches a torch that was turned on.
     */
    private static String torchCameraId;

    private final Context context;
    private final SharedPreferences prefs;

    public AlarmStarter(Context context) {
        // Starting an activity from the application context is why FLAG_ACTIVITY_NEW_TASK is added
        // below.
        this.context = context.getApplicationContext();
        prefs = PreferenceHandler.getInstance(context);
    }

    /**
     * Does nothing while the alarm already rings, while the stop-detection schedule covers now, or
     * while the ringer is silent or vibrate and ringing in silent mode is off.
     */
    public void startAlarm() {
        if (ringing || isDetectionStopped() || isSilenced()) {
            return;
        }
        // Set before the activity and the outputs start, so a clap posted meanwhile is turned away
        // by the check above.
        ringing = true;
        context.startActivity(new Intent(context, AlarmActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        // When a box was never saved, sound defaults to on and vibration and flash default to off.
        if (prefs.getBoolean(context.getString(R.string.isAlarmSound), true)) {
            playSound();
        }
        if (prefs.getBoolean(context.getString(R.string.isAlarmVibrate), false)) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATION_PATTERN, 0);
        }
        if (prefs.getBoolean(context.getString(R.string.isAlarmFlash), false)) {
            setTorch(true);
        }
    }

    /**
     * Stops the sound, the vibration and the torch; does nothing when nothing rings.
     */
    public void stopAlarm() {
        if (!ringing) {
            return;
        }
        // Cleared first, so the next clap can ring again once this call returns.
        ringing = false;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        if (torchCameraId != null) {
            setTorch(false);
            torchCameraId = null;
        }
    }

    /**
     * True when the schedule is on, today is among its days (Calendar.DAY_OF_WEEK as stored by
     * BloquearFechaDialog) and now lies from its start to its end time.
     */
    private boolean isDetectionStopped() {
        if (!prefs.getBoolean(context.getString(R.string.isStoppedDetection), false)) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        Set<String> days = prefs.getStringSet(context.getString(R.string.days), Collections.<String>emptySet());
        // Minutes since midnight. For example, 22:30 gives 1350, and a schedule from 22:00 to
        // 23:15 gives start 1320 and end 1395, so 22:30 falls inside it with both ends included.
        int minutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        int start = prefs.getInt(context.getString(R.string.startHour), 0) * 60 + prefs.getInt(context.getString(R.string.startMinute), 0);
        int end = prefs.getInt(context.getString(R.string.endHour), 0) * 60 + prefs.getInt(context.getString(R.string.endMinute), 0);
        // The days are stored as strings, so the Calendar day number, Sunday 1 to Saturday 7, is
        // turned into text before the lookup.
        return days.contains(Integer.toString(now.get(Calendar.DAY_OF_WEEK))) && start <= minutes && minutes <= end;
    }

    private boolean isSilenced() {
        int ringerMode = ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode();
        // Vibrate mode counts as silent too. Ringing anyway is the default when the setting was
        // never saved.
        return ringerMode != AudioManager.RINGER_MODE_NORMAL
                && !prefs.getBoolean(context.getString(R.string.isEnablingSilent), true);
    }

    /**
     * Plays the stored ringtone, else the default alarm sound, looping at the stored volume %.
     */
    private void playSound() {
        String uri = prefs.getString(context.getString(R.string.ringtone_uri),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
        // A stored volume of 40 gives 0.4f for both channels, on MediaPlayer's 0 to 1 scale.
        float volume = prefs.getInt(context.getString(R.string.prefVolume), 100) / 100f;
        mediaPlayer = new MediaPlayer();
        try {
            // Alarm usage plays the sound on the alarm stream rather than the media stream. The
            // attributes must be set before prepare.
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build());
            mediaPlayer.setDataSource(context, Uri.parse(uri));
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(volume, volume);
            mediaPlayer.prepare();
            // start only works after prepare has succeeded. A looping player keeps sounding until
            // stopAlarm.
            mediaPlayer.start();
        } catch (IOException e) {
            // An unplayable uri is only logged; startAlarm goes on to the vibration and the torch.
            Log.e(TAG, "playSound: cannot play " + uri, e);
        }
    }

    /**
     * Turns on the torch of the first camera that has a flash, or turns off the one lit.
     */
    private void setTorch(boolean on) {
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            if (on) {
                // Walks the ids in the order the system lists them and stops at the first one that
                // reports a flash.
                for (String id : cameraManager.getCameraIdList()) {
                    // Boolean.TRUE.equals treats a missing characteristic, which is null, as no
                    // flash.
                    if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                        torchCameraId = id;
                        break;
                    }
                }
            }
            // When turning off, this reuses the id found when turning on. If no id was found, no
            // call is made.
            if (torchCameraId != null) {
                cameraManager.setTorchMode(torchCameraId, on);
            }
        } catch (CameraAccessException e) {
            Log.e(TAG, "setTorch: " + on, e);
        }
    }
}
