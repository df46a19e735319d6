package com.zaldatia.ui;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * Listens to proximity sensor to auto-hide screen during calls.
 *
 * When the user holds the phone to their ear during a call,
 * the proximity sensor detects the closeness and hides the voice container.
 */
class ProximitySensorListener implements SensorEventListener {

    final CallScreen screen;

    ProximitySensorListener(CallScreen screen) {
        this.screen = screen;
    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // No action needed
    }

    public void onSensorChanged(SensorEvent event) {
        // Events are acted on only when the screen holds a sensor of type 8
        // (Sensor.TYPE_PROXIMITY).
        if (screen.proximitySensor != null &&
                screen.proximitySensor.getType() == 8) {

            float distance = event.values[0];

            // Near means under half the maximum range. With a range of 5.0, readings below 2.5
            // hide the container and readings of 2.5 or more show it.
            if (distance < screen.proximitySensor.getMaximumRange() / 2.0F) {
                screen.hideVoiceContainer();
            } else {
                screen.showVoiceContainer();
            }
        }
    }
}
