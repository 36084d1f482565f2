/*
 * Gives the tests one place to fake the device through Robolectric shadows: what AudioRecord
 * reads, which media can play, a camera with a flash, and the calibration flag stored before
 * MainActivity starts. It keeps the controller of the last started MainActivity so that turn can
 * recreate it. The screen, click and waitUntil helpers all idle the main looper, so posted work
 * and fragment transactions have run before a test looks.
 */
package com.renrinix.alkislatelefonumubul;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivity;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The phone's part in the tests: what its microphone hears, its sounds and torch, and time. */
final class Phone {

    /**
     * These are 16-bit PCM sample amplitudes, where Short.MAX_VALUE is 32767: one faint level and
     * one near the top.
     */
    static final short SILENCE = 120;
    static final short CLAP = 30000;

    /**
     * This is static and set by startMain, so turn must follow a startMain in the same test;
     * otherwise it is null or holds an earlier test's activity.
     */
    private static ActivityController<MainActivity> main;

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Every buffer that the app reads from the microphone holds this level. */
    static void microphoneHears(final short level) {
        // Every read is filled completely and reports size, so the app never sees a short or
        // failed read.
        ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean isBlocking) {
                Arrays.fill(buffer, offset, offset + size, level);
                return size;
            }
        });
    }

    /** Any sound can be played, and a camera with a flash is there. */
    static void canPlayAndLight() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(app().getSystemService(CameraManager.class)).addCamera("0", characteristics);
    }

    /** Starts MainActivity as the splash does, calibrated or not. */
    static MainActivity startMain(boolean calibrated) {
        // commit writes synchronously, so the flag is stored before setup below starts the
        // activity.
        PreferenceHandler.getInstance(app()).edit()
                .putBoolean(app().getString(R.string.isConfigured), calibrated).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    /**
     * Turns the phone: the system recreates the last started MainActivity, which restores its
     * screens and dialogs.
     */
    static MainActivity turn() {
        return main.recreate().get();
    }

    static Fragment screen(MainActivity activity) {
        // Pending fragment transactions run first, so the fragment found is the one last shown.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the view, and lets the main thread run what the tap posted. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the app's background thread has brought the condition about. */
    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The loop runs up to 500 rounds of 10 ms, about five seconds of real time, while the main
        // looper is idled between sleeps. If the condition is still false after that, the
        // assertion below fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private Phone() {
    }
}
