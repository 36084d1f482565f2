/*
 * Lets the user pick a volume from 0 to 100 with a slider, starting from the stored preference, or
 * 100 when none is stored. The slider keeps the pending value in a field and mirrors it in a
 * percent label. Accept writes that value to SharedPreferences and then calls the listener's
 * updateVolume. Cancel leaves the preference unchanged.
 */
package com.renrinix.alkislatelefonumubul.Vistas.VolumeDialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.PreferenceHandler;
import com.renrinix.alkislatelefonumubul.Vistas.Configuracion.ConfigFragmentListener;

public class VolumeDialog extends DialogFragment {

    /* Declaración de variables */
    private SharedPreferences prefs;

    /**
     * Both views are set by ButterKnife.bind in onCreateView and are null before that call.
     */
    @BindView(R.id.volumen_seekbar) SeekBar volumen_seekbar;
    @BindView(R.id.volume_label) TextView volume_label;

    private ConfigFragmentListener configListener;
    /**
     * Working value: loaded from preferences, overwritten on every slider move, and saved only
     * when accept is pressed.
     */
    private int volumen;

    public VolumeDialog() {
        // Required empty public constructor
    }

    /**
     * The listener is kept in a field and is called when the user accepts a new volume. The
     * caller also sets it as the target fragment, which outlives a rotation.
     */
    public static VolumeDialog newInstance(ConfigFragmentListener configListener) {
        VolumeDialog fragment = new VolumeDialog();
        fragment.configListener = configListener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.dialog_volumen, container, false);

        /* Se cargan los SharedPreferences */
        prefs = PreferenceHandler.getInstance(getContext());
        // A dialog that the system recreates through the empty constructor reports to its target.
        if (configListener == null) {
            configListener = (ConfigFragmentListener) getTargetFragment();
        }

        // A window feature has to be requested before the dialog's content is shown, which is why
        // this runs here while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        ButterKnife.bind(this, view);
        // Back and outside taps no longer close the dialog, so it ends only through the accept or
        // cancel button.
        setCancelable(false);

        volumen = prefs.getInt(getString(R.string.prefVolume), 100);

        volumen_seekbar.setMax(100);
        volumen_seekbar.setProgress(volumen);
        volume_label.setText(volumen + "%");

        volumen_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging to 40 sets volumen to 40 and the label to "40%"; nothing is stored
                // until accept.
                volumen = progress;
                volume_label.setText(progress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    @OnClick({R.id.button_accept, R.id.button_cancel}) public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_accept:
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(getString(R.string.prefVolume), volumen);
                // commit writes before it returns, so the new volume is stored by the time
                // updateVolume runs.
                editor.commit();
                configListener.updateVolume();
                dismiss();
                break;
            case R.id.button_cancel:
                // The slider value is dropped and the preference keeps its previous value.
                dismiss();
                break;
        }
    }

}
