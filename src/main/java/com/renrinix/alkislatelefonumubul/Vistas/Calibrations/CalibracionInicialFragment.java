/*
 * Runs the first calibration of ambient sound and stores the result. onViewReady builds an alarm
 * starter and a sound detector, then starts calibrate with this fragment as the callback. The
 * detector later hands its readings to datosRecibidos, which averages them and asks the user to
 * accept. Accepting writes sensitivity, average amplitude and the configured flag to shared
 * preferences and moves to the start screen. Rejecting or cancelling the dialog runs calibrate
 * again on the same detector, so the loop repeats until a result is accepted.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Calibrations;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.AlarmStarter;
import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Utils.SoundDetector;
import com.renrinix.alkislatelefonumubul.Vistas.BaseFragment;
import com.renrinix.alkislatelefonumubul.Vistas.Inicio.InicioFragment;
import com.renrinix.alkislatelefonumubul.Vistas.MainActivity.MainActivityInterface;

public class CalibracionInicialFragment extends BaseFragment implements CalibracionInterface{

    private SharedPreferences prefs;
    private MainActivityInterface mainActivity;
    /**
     * Average of the latest calibration readings, read later by the accept button's listener.
     */
    private double promedio;

    private AlarmStarter alarmStarter;
    private SoundDetector mSensor;

    /**
     * The activity is kept in a field, not in the arguments bundle. An instance that the system
     * recreates through the empty constructor takes it in onViewReady.
     */
    public static CalibracionInicialFragment newInstance(MainActivityInterface mainActivity) {
        CalibracionInicialFragment fragment = new CalibracionInicialFragment();
        fragment.mainActivity = mainActivity;
        return fragment;
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_calibracion_inicial;
    }

    @Override
    public void onViewReady(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, View rootView) {
        prefs = PreferenceHandler.getInstance(getContext());
        if(mainActivity == null) {
            mainActivity = (MainActivityInterface) getActivity();
        }

        //Calibracion inicial para conocer el nivel de silencio promedio
        alarmStarter = new AlarmStarter(getContext());
        // Sensitivity 1 and amplitude 10 match the defaults the settings screen reads when nothing
        // is stored yet.
        mSensor = new SoundDetector(1, 10, alarmStarter, (PowerManager) getContext().getSystemService(Context.POWER_SERVICE), getContext());
        mSensor.calibrate(this);
    }

    @Override
    public void datosRecibidos(double[] lecturas) {
        promedio = 0;
        for(int i = 0; i < lecturas.length; i++) {
            promedio += lecturas[i];
        }
        // The sum is divided by 3.0: readings 4, 5 and 6 add to 15 and give an average of 5.
        promedio /= 3.0;

        //Mostrar resultados y aceptar o cancelar
        final CalibracionInterface fragment = this;
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.setTitle(getString(R.string.calibracion_dialog_title));
        alertDialog.setMessage(getString(R.string.calibracion_dialog_text));
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.accept),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //Guardar valores
                        SharedPreferences.Editor editor = prefs.edit();
                        // Sensitivity starts at 1, which the settings screen shows as 50%.
                        editor.putFloat(getString(R.string.sensibilidad), 1);
                        editor.putFloat(getString(R.string.amplitud_promedio), (float) promedio);
                        editor.putBoolean(getString(R.string.isConfigured), true);
                        // commit writes synchronously, so the values are stored before the start
                        // screen replaces this one.
                        editor.commit();
                        mainActivity.showFragment(InicioFragment.newInstance(mainActivity), false);
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Restarts calibration with the same detector, so the new readings come
                        // back into this method.
                        mSensor.calibrate(fragment);
                    }
                });

        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mSensor.calibrate(fragment);
            }
        });

        alertDialog.show();
    }
}
