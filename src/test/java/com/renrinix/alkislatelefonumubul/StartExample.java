/*
 * Walks through the app from its launcher activity as a first launch would, printing each screen
 * and following the chain of activities. Each round builds the activity from the current Intent
 * and prints the visible texts of its window and of any showing dialog. It taps the explanation
 * dialog's button while the microphone permission is missing, then grants and reports back any
 * permission request. The last started Intent that names a component becomes the next round, and
 * the walk ends when an activity starts none.
 */
package com.renrinix.alkislatelefonumubul;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The README's start: not one of the tests. Robolectric is the phone: this launches the app's
 * launcher activity, prints what the screen shows, allows what the app asks for as a first-time
 * user would, and starts each activity that the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The phone can play any sound.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

        // This is the manifest's launcher entry for this package; null would mean the loop never
        // runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            // The Intent is passed on, so the built activity sees the extras its starter set.
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            printScreen(activity);

            Dialog dialog = ShadowDialog.getLatestDialog();
            // While the app lacks a permission, a dialog on the screen is the explanation before the ask.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                System.out.println("-- tapping " + ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).getText());
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                System.out.println("-- allowing " + Arrays.toString(request.requestedPermissions));
                // The permissions are granted on the application first, so later
                // checkSelfPermission calls agree with the result passed to the activity.
                shadowOf(app).grantPermissions(request.requestedPermissions);
                int[] granted = new int[request.requestedPermissions.length];
                Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                // Robolectric never answers a request itself, so the result is delivered directly,
                // all granted, with the request's own code.
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            }

            intent = null;
            // All started Intents are drained. Those without a component, such as the permission
            // prompt, are skipped, and the last one with a component wins.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (started.getComponent() != null) {
                    intent = started;
                }
            }
        }
    }

    private static void printScreen(Activity activity) throws InterruptedException {
        // The app's threads (the first screen measures the room) get a moment to answer.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView(), "");
        printDialog();
    }

    private static void printDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed, so dialogs dismissed in earlier steps are left
        // out.
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView(), "  dialog: ");
        }
    }

    private static void printTexts(View view, String prefix) {
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; every TextView subclass, buttons included, is printed
        // depth-first with the given prefix.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(prefix + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }
}
