/*
 * Home screen that holds the one SoundDetector while listening. The listen button builds a
 * detector from the stored average amplitude and sensitivity with a new AlarmStarter and starts
 * it; a second press stops the detector and drops it. The settings button puts ConfigFragment on
 * top with back allowed, so returning brings this same fragment back with a rebuilt view.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Inicio;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.AlarmStarter;
import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Utils.SoundDetector;
import com.renrinix.alkislatelefonumubul.Vistas.BaseFragment;
import com.renrinix.alkislatelefonumubul.Vistas.Configuracion.ConfigFragment;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivityInterface;

/**
 * Home screen: starts and stops listening for claps, and opens the settings.
 */
public class InicioFragment extends BaseFragment {

    @BindView(R.id.button_listen) Button button_listen;

    private MainActivityInterface mainActivity;

    /** The detector that listens, null while not listening. */
    private SoundDetector mSensor;

    public static InicioFragment newInstance(MainActivityInterface mainActivity) {
        InicioFragment fragment = new InicioFragment();
        fragment.mainActivity = mainActivity;
        return fragment;
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_inicio;
    }

    @Override
    public void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        // A screen that the system recreates through the empty constructor takes its activity.
        if (mainActivity == null) {
            mainActivity = (MainActivityInterface) getActivity();
        }
        // The view is rebuilt on return from the settings while mSensor survives, so the label
        // follows the detector rather than the layout's default.
        button_listen.setText(mSensor == null ? R.string.start_listening : R.string.stop_listening);
    }

    @OnClick(R.id.button_listen)
    public void listen() {
        if (mSensor != null) {
            // stopListening waits for the reading thread, which releases the microphone and the
            // wake lock before the label changes.
            mSensor.stopListening();
            mSensor = null;
            button_listen.setText(R.string.start_listening);
            return;
        }
        SharedPreferences prefs = PreferenceHandler.getInstance(getContext());
        // Defaults of 10 and 1 apply when no calibration was saved. With them, the clap threshold
        // works out to 32767 - 32757 * 1 / 2 = 16388.5.
        float amplitud = prefs.getFloat(getString(R.string.amplitud_promedio), 10);
        float sensibilidad = prefs.getFloat(getString(R.string.sensibilidad), 1);
        mSensor = new SoundDetector(sensibilidad, amplitud, new AlarmStarter(getContext()),
                (PowerManager) getContext().getSystemService(Context.POWER_SERVICE), getContext());
        mSensor.startListening();
        button_listen.setText(R.string.stop_listening);
    }

    @OnClick(R.id.button_settings)
    public void openSettings() {
        mainActivity.showFragment(ConfigFragment.newInstance(mainActivity), true);
    }
}
