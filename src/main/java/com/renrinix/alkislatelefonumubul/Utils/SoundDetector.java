/*
 * Listens to the microphone at 8000 Hz, mono and 16-bit, on a background thread, and turns each
 * buffer into one number: its peak absolute sample. open stops any earlier thread and then starts
 * a new one. In calibration mode the thread collects three peaks and posts them to the listener;
 * otherwise it posts AlarmStarter.startAlarm to the main thread for each peak above the threshold.
 * stopListening clears the volatile flag and joins the thread, whose finally block releases the
 * recorder and the wake lock.
 */
package com.renrinix.alkislatelefonumubul.Utils;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.PowerManager;

import com.renrinix.alkislatelefonumubul.Vistas.Calibrations.CalibracionInterface;

/**
 * Reads the microphone on a thread of its own. Each buffer read is one reading: its loudest
 * sample. Calibration hands a few readings of the room back; listening starts the alarm on a
 * reading above the threshold. While the microphone is open a partial wake lock is held.
 */
public class SoundDetector {

    private static final String TAG = SoundDetector.class.getSimpleName();
    private static final int SAMPLE_RATE = 8000;
    private static final int CALIBRATION_READINGS = 3;
    /** The loudest reading that 16-bit samples give. */
    private static final float MAX_AMPLITUDE = Short.MAX_VALUE;

    /**
     * Read only by startListening. Because the thread copies its limit once, a change through
     * setSensitivity takes effect at the next start.
     */
    private float sensitivity;
    private final float averageAmplitude;
    private final AlarmStarter alarmStarter;
    private final PowerManager powerManager;
    private final Handler mainHandler;

    private Thread thread;
    /**
     * Volatile because the reading thread polls it while the main thread clears it.
     */
    private volatile boolean running;

    public SoundDetector(float sensitivity, float averageAmplitude, AlarmStarter alarmStarter, PowerManager powerManager, Context context) {
        this.sensitivity = sensitivity;
        this.averageAmplitude = averageAmplitude;
        this.alarmStarter = alarmStarter;
        this.powerManager = powerManager;
        this.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * The level a reading must pass to be a clap. Sensitivity runs from 0 to 2 (0 to 100% in the
     * settings): at 0 it is the loudest reading there is, so nothing passes, and it falls in a
     * straight line to the room's average amplitude at 2.
     */
    static float threshold(float sensitivity, float averageAmplitude) {
        // With an average of 10, sensitivity 1 gives 32767 - 32757 / 2 = 16388.5, and sensitivity
        // 2 gives exactly 10.
        return MAX_AMPLITUDE - (MAX_AMPLITUDE - averageAmplitude) * sensitivity / 2;
    }

    /**
     * Takes a few readings of the room and hands them to the listener on the main thread.
     */
    public void calibrate(CalibracionInterface listener) {
        // The 0 only fills the argument; with a listener set, readings are never compared with the
        // threshold.
        open(listener, 0);
    }

    public void startListening() {
        open(null, sensitivity);
    }

    /**
     * Listens at the given sensitivity without changing the stored field.
     */
    public void testSensitivity(float sensitivity) {
        open(null, sensitivity);
    }

    public void setSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * Closes the microphone and releases the wake lock; returns once the reading thread has ended.
     */
    public void stopListening() {
        running = false;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            thread = null;
        }
    }

    /**
     * Opens the microphone: with a listener, for a calibration; without, to listen for claps at
     * the given sensitivity.
     */
    private void open(final CalibracionInterface listener, final float sensitivity) {
        // Keeps one reading thread and one open recorder per detector by closing the old ones
        // first.
        stopListening();
        // SAMPLE_RATE / 5 is 1600 bytes: 800 samples, or 100 ms of sound, unless the device's
        // minimum buffer is larger.
        final int bufferSize = Math.max(SAMPLE_RATE / 5,
                AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT));
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
        // Acquired before recording, so the device stays awake from the first read. The finally
        // block below is the only place it is released.
        wakeLock.acquire();
        record.startRecording();
        running = true;

        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                short[] buffer = new short[bufferSize / 2];
                final double[] readings = new double[CALIBRATION_READINGS];
                float limit = threshold(sensitivity, averageAmplitude);
                int count = 0;
                try {
                    // Calibration ends on its own after three readings; listening runs until
                    // running is cleared.
                    while (running && (listener == null || count < readings.length)) {
                        double reading = read(record, buffer);
                        if (listener != null) {
                            readings[count++] = reading;
                        } else if (reading > limit) {
                            // Each loud buffer posts its own task. AlarmStarter's ringing flag
                            // turns the repeats from one clap into no-ops, and the running check
                            // drops tasks that reach the main thread after stopListening.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (running) {
                                        alarmStarter.startAlarm();
                                    }
                                }
                            });
                        }
                    }
                } finally {
                    record.stop();
                    record.release();
                    wakeLock.release();
                }
                // A calibration stopped early posts nothing, so the listener only ever receives
                // exactly three readings.
                if (listener != null && count == readings.length) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.datosRecibidos(readings);
                        }
                    });
                }
            }
        });
        thread.start();
    }

    private static double read(AudioRecord record, short[] buffer) {
        // read may return fewer samples than asked, or a negative error code. The loop covers only
        // count samples, so a non-positive count gives 0.
        int count = record.read(buffer, 0, buffer.length);
        int loudest = 0;
        for (int i = 0; i < count; i++) {
            loudest = Math.max(loudest, Math.abs(buffer[i]));
        }
        return loudest;
    }
}
