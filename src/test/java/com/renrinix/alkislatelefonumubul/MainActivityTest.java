/*
 * Drives MainActivity under Robolectric through the Phone helper. An uncalibrated start must show
 * the calibration screen, and a calibrated start must show the home screen. That home screen must
 * then host a pushed screen with back navigation, a dialog fragment and a toast.
 */
package com.renrinix.alkislatelefonumubul;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.renrinix.alkislatelefonumubul.Vistas.Calibrations.CalibracionInicialFragment;
import com.renrinix.alkislatelefonumubul.Vistas.Configuracion.ConfigFragment;
import com.renrinix.alkislatelefonumubul.Vistas.Inicio.InicioFragment;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivity;
import com.renrinix.alkislatelefonumubul.Vistas.VolumeDialog.VolumeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheCalibrationUntilCalibrated() {
        // The microphone is set to a quiet level before the start, because the first screen
        // measures the room.
        Phone.microphoneHears(Phone.SILENCE);
        assertTrue(Phone.screen(Phone.startMain(false)) instanceof CalibracionInicialFragment);
    }

    @Test
    public void showsHomeWhenCalibratedAndHostsScreensDialogsAndToasts() {
        Phone.canPlayAndLight();
        MainActivity main = Phone.startMain(true);
        Fragment home = Phone.screen(main);
        assertTrue(home instanceof InicioFragment);

        main.showFragment(ConfigFragment.newInstance(main), true);
        assertTrue(Phone.screen(main) instanceof ConfigFragment);
        // The settings screen was shown with true, and going back brings back the very same home
        // instance, not a new one.
        main.doBack();
        assertSame(home, Phone.screen(main));

        VolumeDialog dialog = VolumeDialog.newInstance(null);
        main.showDialog(dialog);
        // A dialog fragment's transaction runs later on the main looper, so the looper is idled
        // before each check, here and after disposeDialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.getDialog().isShowing());
        main.disposeDialog();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());

        main.showToast("hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
    }
}
