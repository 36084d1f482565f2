package com.renrinix.alkislatelefonumubul.Vistas.MainActivity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.renrinix.alkislatelefonumubul.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief Activity por defecto de la aplicación.
 *        Realiza las comprobaciones de permisos y muestra un anuncio antes de
 *        abrir el MainActivity.
 */

public class SplashActivity extends AppCompatActivity {

    /* Declaración de variables */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * Se solicitan permisos al usuario para capturar datos por micrófono y cámara.
         */
        int permissionAudioCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Together with the camera check this decides which permissions are still missing, so the
        // request lists only the ones not yet granted.
        int permissionCameraCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        final List<String> listPermissionsNeeded = new ArrayList<>();

        if (permissionAudioCheck != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        if (permissionCameraCheck != PackageManager.PERMISSION_GRANTED)
            listPermissionsNeeded.add(Manifest.permission.CAMERA);

        // With nothing missing, the explanation dialog is skipped and the ad is shown at once.
        // Otherwise the ad waits for the permission result.
        if (!listPermissionsNeeded.isEmpty()) {
            /* Se muestra un dialog con una pequeña explicación antes de pedir los permisos */
            final Activity activity = this;
            AlertDialog mPermissonExplanationDialog = new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.audio_record_explanation_title))
                    .setMessage(getString(R.string.audio_record_explanation))
                    // Only the button goes on: back or an outside tap would leave the splash stuck.
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.accept), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Request code 777 must match the case in onRequestPermissionsResult.
                            // If it does not, the answer is ignored and the app neither shows the
                            // ad nor finishes.
                            ActivityCompat.requestPermissions(activity,
                                    listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 777);
                        }
                    }).create();
            mPermissonExplanationDialog.show();
        }
        else {
            showAd();
        }
    }

    /**
     * @brief Se realiza un check cuando el usuario recibe una solicitud de permisos.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 777: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0) {
                   // Every requested permission must be granted. A single denial, such as camera
                   // allowed but audio refused, closes the app.
                   boolean haveAllNeededPermissions = true;
                   for (int grantResult : grantResults) {
                       if (grantResult != PackageManager.PERMISSION_GRANTED) {
                           haveAllNeededPermissions = false;
                       }
                   }
                    if (haveAllNeededPermissions) {
                        showAd();
                    }
                    else {
                        /* Si todos los permisos no se han aceptado, se sale de la aplicación */
                        finish();
                    }
                }
                else {
                    // An empty result means the request was interrupted, and it is handled the
                    // same way as a denial.
                    finish();
                }
                return;
            }
        }
    }

    /* Visualiza el Admobs */
    public void showAd() {
        MobileAds.initialize(this,
                getString(R.string.admobs_app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.admobs_ad_unit_id_interstitial));

        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        // Both callbacks open MainActivity and close the splash, so the app moves on whether or
        // not an ad arrives.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
                mInterstitialAd.show();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        });

        mInterstitialAd.loadAd(adRequest);
    }
}
