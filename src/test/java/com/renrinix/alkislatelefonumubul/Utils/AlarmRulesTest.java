/*
 * Checks the rules behind ringing with the app's own classes. It tests how SoundDetector.threshold
 * falls as sensitivity rises, and whether AlarmStarter.startAlarm starts an activity under the
 * stored stop-detection schedule and the phone's ringer mode. Each case writes preferences
 * directly and builds a fresh AlarmStarter, taking a started activity as the sign that it rang.
 */
package com.renrinix.alkislatelefonumubul.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;

import com.renrinix.alkislatelefonumubul.R;

import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that the alarm rests on: the clap threshold, the stop-detection schedule, silent mode. */
@RunWith(RobolectricTestRunner.class)
public class AlarmRulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceHandler.getInstance(app);

    @Test
    public void theHigherTheSensitivityTheLowerTheThreshold() {
        // At sensitivity 0 the threshold is the loudest possible sample, and at 2 it falls to the
        // base passed in, here 100.
        assertEquals(Short.MAX_VALUE, SoundDetector.threshold(0, 100), 0.001);
        assertTrue(SoundDetector.threshold(0.5f, 100) > SoundDetector.threshold(1, 100));
        assertTrue(SoundDetector.threshold(1, 100) > SoundDetector.threshold(1.5f, 100));
        assertEquals(100, SoundDetector.threshold(2, 100), 0.001);
    }

    @Test
    public void noAlarmWhileTheScheduleCoversNow() {
        prefs.edit().putBoolean(app.getString(R.string.isAlarmSound), false)
                .putBoolean(app.getString(R.string.isStoppedDetection), true).commit();
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.DAY_OF_WEEK);
        // This picks an hour that never contains now: 0:00 to 0:59 from 1:00 onward, and 23:00 to
        // 23:59 during the hour after midnight.
        int otherTimes = now.get(Calendar.HOUR_OF_DAY) >= 1 ? 0 : 23;

        schedule(today, 0, 23);
        assertFalse(rings());
        // today % 7 + 1 is the next day, and Saturday (7) wraps to Sunday (1).
        schedule(today % 7 + 1, 0, 23);
        assertTrue(rings());
        schedule(today, otherTimes, otherTimes);
        assertTrue(rings());
        schedule(today, 0, 23);
        // The schedule covers now again, but with the flag off it is ignored.
        prefs.edit().putBoolean(app.getString(R.string.isStoppedDetection), false).commit();
        assertTrue(rings());
    }

    @Test
    public void aSilentRingerStopsTheAlarmUnlessRingingWhenSilentIsOn() {
        prefs.edit().putBoolean(app.getString(R.string.isAlarmSound), false).commit();
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Vibrate counts as silent, yet with isEnablingSilent not yet written the alarm still
        // rings.
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        assertTrue(rings());
        prefs.edit().putBoolean(app.getString(R.string.isEnablingSilent), false).commit();
        assertFalse(rings());
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        assertTrue(rings());
    }

    /** Stores a schedule on one day, from the start of one hour to the last minute of another. */
    private void schedule(int day, int startHour, int endHour) {
        prefs.edit().putStringSet(app.getString(R.string.days), Collections.singleton(Integer.toString(day)))
                .putInt(app.getString(R.string.startHour), startHour).putInt(app.getString(R.string.startMinute), 0)
                .putInt(app.getString(R.string.endHour), endHour).putInt(app.getString(R.string.endMinute), 59).commit();
    }

    private boolean rings() {
        AlarmStarter starter = new AlarmStarter(app);
        starter.startAlarm();
        // getNextStartedActivity also takes the Intent off the queue, so each call sees only what
        // this start did.
        boolean rang = shadowOf(app).getNextStartedActivity() != null;
        starter.stopAlarm();
        return rang;
    }
}
