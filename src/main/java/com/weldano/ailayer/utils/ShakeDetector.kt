/*
 * Calls a callback when the device is shaken, using the accelerometer. start registers the
 * listener and stores the callback, and reset swaps in a no-op and unregisters. onSensorChanged
 * compares the acceleration magnitude, in units of gravity, against a threshold and ignores
 * repeats within 500 ms.
 */
package com.weldano.ailayer.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var lastShakeTime: Long = 0

    var callback: () -> Unit = EmptyCallback

    // Unregister sensor and reset callback
    fun reset() {
        callback = ResetCallback
        sensorManager?.unregisterListener(this, accelerometer)
    }

    // Initialize sensor and register listener
    fun start(context: Context, callback: () -> Unit) {
        // If the sensor service or the accelerometer is missing, start returns early and leaves
        // the previous callback in place.
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return
        accelerometer = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return
        this.callback = callback
        sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
    }

    // Handle shake detection logic
    override fun onSensorChanged(event: SensorEvent?) {
        event?.let {
            val (x, y, z) = it.values
            val gX = x / SensorManager.GRAVITY_EARTH
            val gY = y / SensorManager.GRAVITY_EARTH
            val gZ = z / SensorManager.GRAVITY_EARTH

            // At rest only gravity acts, so the magnitude is about 1.0; a reading counts as a
            // shake only above 2.7.
            val g = sqrt(gX * gX + gY * gY + gZ * gZ)
            if (g > 2.7f) {
                val now = System.currentTimeMillis()
                if (lastShakeTime + 500 > now) return
                lastShakeTime = now

                callback()
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}
}
