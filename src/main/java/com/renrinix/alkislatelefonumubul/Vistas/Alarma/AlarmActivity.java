/*
 * Screen shown while the alarm rings. stopAlarm silences the alarm through a new AlarmStarter,
 * which works because the ringing state lives in AlarmStarter's static fields, and then closes the
 * screen.
 */
package com.renrinix.alkislatelefonumubul.Vistas.Alarma;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.renrinix.alkislatelefonumubul.R;
import com.renrinix.alkislatelefonumubul.Utils.AlarmStarter;

/**
 * Shown while the alarm rings, with the button that stops it.
 */
public class AlarmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        ButterKnife.bind(this);
    }

    public void stopAlarm() {
        new AlarmStarter(this).stopAlarm();
        finish();
    }
}
