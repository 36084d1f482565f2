/*
 * Robolectric tests that drive the app through its screens with the Phone helper. They cover the
 * initial calibration and what it stores, the home screen's listen and settings buttons, and a
 * loud microphone reading that rings the alarm with sound, vibration and torch until AlarmActivity
 * stops it. Each test sets up the stored preferences or the microphone it needs before starting
 * MainActivity.
 */
package com.renrinix.alkislatelefonumubul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.widget.Button;

import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Vistas.Alarma.AlarmActivity;
import com.renrinix.alkislatelefonumubul.Vistas.Configuracion.ConfigFragment;
import com.renrinix.alkislatelefonumubul.Vistas.Inicio.InicioFragment;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;

/** The initial calibration, the home screen, and a clap ringing the alarm. */
@RunWith(RobolectricTestRunner.class)
public class DetectionTest {

    private final Application app = (Application) Phone.app();
    private final SharedPreferences prefs = PreferenceHandler.getInstance(app);

    @Test
    public void calibrationStoresTheRoomOnAcceptAndMeasuresAgainOnCancelAndOnATurn() throws Exception {
        // Cancelling the first calibration dialog must show another one, and turning the device
        // must show a third rather than bring back the second. Accepting that third dialog ends
        // the calibration.
        Phone.microphoneHears(Phone.SILENCE);
        Phone.startMain(false);
        Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog first = (AlertDialog) ShadowDialog.getLatestDialog();
        Phone.click(first.getButton(DialogInterface.BUTTON_NEGATIVE));
        Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != first);
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        MainActivity main = Phone.turn();
        Phone.waitUntil(() -> ShadowDialog.getLatestDialog() != second);

        Phone.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // The accepted calibration stores sensitivity 1 and the measured room level, which with a
        // silent microphone is close to Phone.SILENCE.
        assertEquals(1f, prefs.getFloat(app.getString(R.string.sensibilidad), 0), 0);
        assertEquals(Phone.SILENCE, prefs.getFloat(app.getString(R.string.amplitud_promedio), 0), 0.01);
        assertTrue(prefs.getBoolean(app.getString(R.string.isConfigured), false));
        assertTrue(Phone.screen(main) instanceof InicioFragment);
    }

    @Test
    public void homeStartsAndStopsListeningAndOpensTheSettings() {
        Phone.canPlayAndLight();
        MainActivity main = Phone.startMain(true);
        InicioFragment home = (InicioFragment) Phone.screen(main);
        Button listen = home.getView().findViewById(R.id.button_listen);

        Phone.click(listen);
        assertEquals(app.getString(R.string.stop_listening), listen.getText());
        // The wake lock is held only while the detector's thread runs. The second click joins that
        // thread, so the lock must be released after it.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Phone.click(listen);
        assertEquals(app.getString(R.string.start_listening), listen.getText());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Phone.click(home.getView().findViewById(R.id.button_settings));
        ConfigFragment settings = (ConfigFragment) Phone.screen(main);
        Phone.click(settings.getView().findViewById(R.id.button_return));
        // Return pops the back stack entry that openSettings added, which must bring back the same
        // home fragment.
        assertSame(home, Phone.screen(main));
    }

    @Test
    public void aClapRingsAsTheBoxesSayAndTheStopButtonEndsIt() throws Exception {
        Phone.canPlayAndLight();
        final MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> player[0] = created);
        // Volume 40 should reach the player as 0.4f; sound stays at its default of on.
        prefs.edit().putFloat(app.getString(R.string.amplitud_promedio), Phone.SILENCE)
                .putBoolean(app.getString(R.string.isAlarmVibrate), true)
                .putBoolean(app.getString(R.string.isAlarmFlash), true)
                .putInt(app.getString(R.string.prefVolume), 40).commit();
        InicioFragment home = (InicioFragment) Phone.screen(Phone.startMain(true));
        Phone.microphoneHears(Phone.CLAP);
        Phone.click(home.getView().findViewById(R.id.button_listen));
        // The clap is detected on the reading thread and rung on the main thread, so the test
        // waits for the started activity.
        Phone.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Stopping listening does not stop the alarm, which is why sound, vibration and torch are
        // checked after it.
        Phone.click(home.getView().findViewById(R.id.button_listen));
        Intent alarm = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertTrue(player[0].isPlaying());
        assertEquals(0.4f, shadowOf(player[0]).getLeftVolume(), 0.001);
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        assertTrue(shadowOf(vibrator).isVibrating());
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Expects camera "0" to be the one AlarmStarter picked and lit.
        assertTrue(shadowOf(cameras).getTorchMode("0"));

        AlarmActivity screen = Robolectric.buildActivity(AlarmActivity.class, alarm).setup().get();
        // The new AlarmActivity's starter must stop what the detector's starter began, which
        // relies on AlarmStarter's static state.
        Phone.click(screen.findViewById(R.id.stop_alarm));
        // END is the state a player reaches after release.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player[0]).getState());
        assertFalse(shadowOf(vibrator).isVibrating());
        assertFalse(shadowOf(cameras).getTorchMode("0"));
        assertTrue(screen.isFinishing());
    }
}
