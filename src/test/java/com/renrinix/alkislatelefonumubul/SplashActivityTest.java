/*
 * Checks SplashActivity's permission gate. While microphone or camera access is missing, it shows
 * an explanation dialog that back cannot dismiss, then requests only the missing permissions with
 * code 777. Granting all of them starts MainActivity and finishes the splash, while a denial or an
 * empty answer only finishes it. When both are already granted, it opens MainActivity with no
 * dialog.
 */
package com.renrinix.alkislatelefonumubul;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivity;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Launch and permissions. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * The order matters, because the request is compared as an array with the microphone first.
     */
    private static final String[] BOTH = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};

    @Test
    public void explainsThenAsksForTheMissingPermissionsAndOpensMainWhenAllAreGranted() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Back must not dismiss the explanation, so the only way on is its positive button.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        Phone.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
        assertEquals(777, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);

        // Robolectric records the request but never answers it, so the result is delivered by hand
        // with the same code and permissions.
        splash.onRequestPermissionsResult(777, BOTH,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void asksOnlyForWhatIsMissingAndFinishesOnADenialOrAnEmptyAnswer() {
        // The camera is already granted, so the request must hold only the microphone.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Phone.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertArrayEquals(new String[] {Manifest.permission.RECORD_AUDIO},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);

        splash.onRequestPermissionsResult(777, new String[] {Manifest.permission.RECORD_AUDIO},
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denied permission finishes the splash without opening MainActivity.
        assertTrue(splash.isFinishing());
        // The system's permission prompt, which names no component, is all that was started.
        for (Intent started; (started = shadowOf(splash).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        SplashActivity interrupted = Robolectric.setupActivity(SplashActivity.class);
        // An empty answer, which the system gives when a request is interrupted, must also finish
        // the splash.
        interrupted.onRequestPermissionsResult(777, new String[0], new int[0]);
        assertTrue(interrupted.isFinishing());
    }

    @Test
    public void goesStraightOnWhenBothAreGranted() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // With nothing missing, no dialog may appear at all.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
