/*
 * Tests the settings fragment through real taps, opening it from the home screen's settings button
 * and checking both SharedPreferences and the views. Each setting goes through its own dialog:
 * sensitivity with a live microphone test, volume, and the stop-detection schedule with its time
 * pickers. The last test recreates the activity while a dialog is open. Reopening and recreating
 * build new views, so the settings field is fetched again after each, and every dialog is taken as
 * the latest one ShadowDialog saw.
 */
package com.renrinix.alkislatelefonumubul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivity;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, as the home screen opens it, and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = (Application) Phone.app();
    /**
     * These are the same preferences the app writes through PreferenceHandler, so the assertions
     * read what the code stored.
     */
    private final SharedPreferences prefs = PreferenceHandler.getInstance(app);
    private MainActivity main;
    /**
     * Root view of the current settings fragment; it goes stale once the fragment is replaced, so
     * reopen and turn reassign it.
     */
    private View settings;

    @Before
    public void openSettings() {
        // Sounds and a flash camera are provided before MainActivity starts calibrated, so the
        // home screen comes up and reopen can tap its settings button.
        Phone.canPlayAndLight();
        main = Phone.startMain(true);
        reopen();
    }

    @Test
    public void switchesAndBoxesAreStoredAtOnceAndShownAgain() {
        assertEquals("50%", text(settings, R.id.tv_sensitivity));
        assertEquals("100%", text(settings, R.id.tv_volume));
        Phone.click(settings.findViewById(R.id.check_vibrate));
        Phone.click(settings.findViewById(R.id.switch_silent));
        // Each getBoolean default is the opposite of the expected value, so a key that was never
        // written fails the check. One tap turns vibrate from off to on and silent from on to off.
        assertTrue(prefs.getBoolean(app.getString(R.string.isAlarmVibrate), false));
        assertFalse(prefs.getBoolean(app.getString(R.string.isEnablingSilent), true));

        // Returning and reopening builds a fresh fragment, whose views must be set again from the
        // stored values.
        Phone.click(settings.findViewById(R.id.button_return));
        reopen();
        assertTrue(((CheckBox) settings.findViewById(R.id.check_vibrate)).isChecked());
        assertFalse(((Switch) settings.findViewById(R.id.switch_silent)).isChecked());
    }

    @Test
    public void aPickedRingtoneIsStoredAndShownAndNoPickChangesNothing() {
        CharSequence before = text(settings, R.id.tv_ringtone);
        Phone.click(settings.findViewById(R.id.layout_ringtone));
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        assertEquals(RingtoneManager.TYPE_ALARM, picker.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, 0));
        // A cancelled pick arrives with no data Intent, and the label must stay as it was.
        shadowOf(main).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertEquals(before, text(settings, R.id.tv_ringtone));

        Uri picked = Uri.parse("content://media/internal/audio/media/7");
        Phone.click(settings.findViewById(R.id.layout_ringtone));
        picker = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
        assertEquals(picked.toString(), prefs.getString(app.getString(R.string.ringtone_uri), null));
        // The label shows the ringtone's title as RingtoneManager resolves it for the stored URI.
        assertEquals(RingtoneManager.getRingtone(app, picked).getTitle(app), text(settings, R.id.tv_ringtone));
    }

    @Test
    public void theSensitivityIsTestedOnAClapAndSaved() throws Exception {
        Phone.click(settings.findViewById(R.id.layout_sensibilidad));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("50%", text(dialog.getWindow().getDecorView(), R.id.sens_label));
        ((SeekBar) dialog.findViewById(R.id.sens_seekbar)).setProgress(80);
        assertEquals("80%", text(dialog.getWindow().getDecorView(), R.id.sens_label));

        // The loud level is set before the test button is tapped, so the background thread started
        // by the tap reads claps.
        Phone.microphoneHears(Phone.CLAP);
        Phone.click(dialog.findViewById(R.id.button_test));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.clap_now).getVisibility());
        // A detected clap shows up as an activity started on the application, so the test polls
        // for one.
        Phone.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Tapping the test button again stops the test: the prompt hides and the wake lock is
        // released.
        Phone.click(dialog.findViewById(R.id.button_test));
        assertEquals(View.GONE, dialog.findViewById(R.id.clap_now).getVisibility());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());

        Phone.click(dialog.findViewById(R.id.button_save));
        // The bar's percentage is stored divided by 50: 80 gives 1.6, and the settings label turns
        // it back into 80%.
        assertEquals(1.6f, prefs.getFloat(app.getString(R.string.sensibilidad), 0), 0.001);
        assertEquals("80%", text(settings, R.id.tv_sensitivity));
    }

    @Test
    public void theVolumeIsStoredOnAcceptAndKeptOnCancel() {
        assertEquals("40%", setVolume(40, R.id.button_accept));
        // Cancelling after moving the bar to 70 leaves both the label and the stored value at 40.
        assertEquals("40%", setVolume(70, R.id.button_cancel));
        assertEquals(40, prefs.getInt(app.getString(R.string.prefVolume), 0));
    }

    @Test
    public void theScheduleIsStoredOnApplyAndShownAgainAndCancelLeavesTheSwitchOff() {
        Switch stop = settings.findViewById(R.id.switch_stop_detection);
        Phone.click(stop);
        // Tapping the switch on opens the schedule dialog. Cancelling turns the switch back off
        // and stores false, which the true default below would otherwise hide.
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel));
        assertFalse(stop.isChecked());
        assertFalse(prefs.getBoolean(app.getString(R.string.isStoppedDetection), true));

        Phone.click(stop);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Phone.click(dialog.findViewById(R.id.check_lunes));
        pickTime(dialog, R.id.button_start_time, 8, 5);
        pickTime(dialog, R.id.button_end_time, 9, 30);
        Phone.click(dialog.findViewById(R.id.button_apply));
        assertTrue(stop.isChecked());
        assertTrue(prefs.getBoolean(app.getString(R.string.isStoppedDetection), false));
        // Monday is stored as the string of Calendar.MONDAY, which is 2, inside a set of day
        // numbers.
        assertEquals(Collections.singleton("2"), prefs.getStringSet(app.getString(R.string.days), null));
        assertEquals(30, prefs.getInt(app.getString(R.string.endMinute), 0));

        // Two taps, off and then on again, reopen the dialog, which is filled from the stored
        // schedule.
        Phone.click(stop);
        Phone.click(stop);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(((CheckBox) dialog.findViewById(R.id.check_lunes)).isChecked());
        // Minutes are padded to two digits and the hour is not, so 8 and 5 show as 8:05.
        assertEquals("8:05", text(dialog.getWindow().getDecorView(), R.id.button_start_time));
    }

    @Test
    public void theScheduleIsCheckedInOrder() {
        // The apply button checks one thing at a time and toasts the first failure. The order is
        // days, then start time, then end time, then that the end comes after the start.
        Phone.click(settings.findViewById(R.id.switch_stop_detection));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View apply = dialog.findViewById(R.id.button_apply);
        Phone.click(apply);
        assertEquals(app.getString(R.string.select_days), ShadowToast.getTextOfLatestToast());
        Phone.click(dialog.findViewById(R.id.check_domingo));
        Phone.click(apply);
        assertEquals(app.getString(R.string.select_start), ShadowToast.getTextOfLatestToast());
        pickTime(dialog, R.id.button_start_time, 10, 0);
        Phone.click(apply);
        assertEquals(app.getString(R.string.select_end), ShadowToast.getTextOfLatestToast());
        pickTime(dialog, R.id.button_end_time, 10, 0);
        Phone.click(apply);
        assertEquals(app.getString(R.string.start_is_after_end), ShadowToast.getTextOfLatestToast());
        // Equal times (10:00 to 10:00) and an end one minute early are both refused, so the end
        // must be strictly later. Nothing is stored while apply refuses.
        pickTime(dialog, R.id.button_end_time, 9, 59);
        Phone.click(apply);
        assertEquals(app.getString(R.string.start_is_after_end), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean(app.getString(R.string.isStoppedDetection), false));

        pickTime(dialog, R.id.button_end_time, 10, 1);
        Phone.click(apply);
        assertTrue(prefs.getBoolean(app.getString(R.string.isStoppedDetection), false));
    }

    @Test
    public void theScreenAndItsDialogsStillAnswerAfterThePhoneTurns() {
        Phone.click(settings.findViewById(R.id.layout_volume));
        // After a turn, the restored dialog is the latest one shown, and its buttons must still
        // reach the recreated settings screen.
        Dialog dialog = turn();
        ((SeekBar) dialog.findViewById(R.id.volumen_seekbar)).setProgress(40);
        Phone.click(dialog.findViewById(R.id.button_accept));
        assertEquals("40%", text(settings, R.id.tv_volume));

        Phone.click(settings.findViewById(R.id.layout_sensibilidad));
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.button_test));
        dialog = turn();
        // Recreating the activity while a sensitivity test runs leaves no wake lock held.
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        ((SeekBar) dialog.findViewById(R.id.sens_seekbar)).setProgress(80);
        Phone.click(dialog.findViewById(R.id.button_save));
        assertEquals("80%", text(settings, R.id.tv_sensitivity));

        Phone.click(settings.findViewById(R.id.switch_stop_detection));
        dialog = turn();
        Phone.click(dialog.findViewById(R.id.button_apply));
        assertEquals(app.getString(R.string.select_days), ShadowToast.getTextOfLatestToast());
        Phone.click(dialog.findViewById(R.id.check_lunes));
        pickTime(dialog, R.id.button_start_time, 8, 0);
        pickTime(dialog, R.id.button_end_time, 9, 0);
        Phone.click(dialog.findViewById(R.id.button_apply));
        assertTrue(((Switch) settings.findViewById(R.id.switch_stop_detection)).isChecked());
        assertTrue(prefs.getBoolean(app.getString(R.string.isStoppedDetection), false));

        Phone.click(settings.findViewById(R.id.button_return));
        // The volume set through the restored dialog was stored, not only shown.
        reopen();
        assertEquals("40%", text(settings, R.id.tv_volume));
    }

    private Dialog turn() {
        // Recreation builds a new activity, fragment and views, so both fields are replaced before
        // use.
        main = Phone.turn();
        settings = Phone.screen(main).getView();
        return ShadowDialog.getLatestDialog();
    }

    private void reopen() {
        // This needs the home screen to be current, as it is after startMain or after returning
        // from settings.
        Phone.click(Phone.screen(main).getView().findViewById(R.id.button_settings));
        settings = Phone.screen(main).getView();
    }

    private String setVolume(int volume, int button) {
        Phone.click(settings.findViewById(R.id.layout_volume));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must open on the stored volume, or 100 when none is stored.
        assertEquals(prefs.getInt(app.getString(R.string.prefVolume), 100) + "%",
                text(dialog.getWindow().getDecorView(), R.id.volume_label));
        ((SeekBar) dialog.findViewById(R.id.volumen_seekbar)).setProgress(volume);
        assertEquals(volume + "%", text(dialog.getWindow().getDecorView(), R.id.volume_label));
        Phone.click(dialog.findViewById(button));
        return text(settings, R.id.tv_volume).toString();
    }

    /** Taps a time button and sets the 24-hour picker that it opens. */
    private static void pickTime(Dialog dialog, int button, int hour, int minute) {
        Phone.click(dialog.findViewById(button));
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker must be in 24-hour form, so an hour such as 8 needs no AM/PM choice.
        assertTrue(shadowOf(picker).getIs24HourView());
        picker.updateTime(hour, minute);
        Phone.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static CharSequence text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText();
    }
}
