/*
 * Single activity that swaps screens in R.id.fragment_container and serves them through
 * MainActivityInterface. On a fresh start it shows the home screen when isConfigured is stored,
 * and the initial calibration otherwise. After that, the screens call showFragment, showDialog,
 * disposeDialog, doBack and showToast on it.
 */
package com.renrinix.alkislatelefonumubul.Vistas.MainActivity;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Vistas.Calibrations.CalibracionInicialFragment;
import com.renrinix.alkislatelefonumubul.Vistas.Inicio.InicioFragment;

/**
 * Hosts the app's screens: the initial calibration until one is accepted, the home screen after.
 */
public class MainActivity extends AppCompatActivity implements MainActivityInterface {

    /**
     * Only the last dialog passed to showDialog; disposeDialog dismisses that one and forgets it.
     */
    private DialogFragment dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // After a rotation the system has already restored the screen that was showing.
        if (savedInstanceState == null) {
            boolean isConfigured = PreferenceHandler.getInstance(this).getBoolean(getString(R.string.isConfigured), false);
            showFragment(isConfigured ? InicioFragment.newInstance(this) : CalibracionInicialFragment.newInstance(this), false);
        }
    }

    @Override
    public void showFragment(Fragment newFragment, boolean allowBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, newFragment);
        if (allowBack) {
            transaction.addToBackStack(null);
        }
        // commit is scheduled, not immediate: the new screen appears once the main thread runs it.
        transaction.commit();
    }

    @Override
    public void showDialog(DialogFragment dialogFragment) {
        dialog = dialogFragment;
        dialogFragment.show(getSupportFragmentManager(), null);
    }

    @Override
    public void disposeDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public void doBack() {
        onBackPressed();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
