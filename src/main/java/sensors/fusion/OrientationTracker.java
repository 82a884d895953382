/*
 * Owns the shared filter state and the three listeners that update it, and registers them with a
 * SensorManager. The caller sets sensorManager, the sensor fields and useGyroscope before start(),
 * and a null manager makes start() or stop() throw. The accelerometer and gyroscope share
 * FilterSensorListener in modes 0 and 1. The magnetometer listener reads their results and writes
 * attitude and smoothedAttitude.
 */
package sensors.fusion;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import app.filter.Estimator;

import geometry.Matrix3;
import geometry.Quaternion;

import kotlin.jvm.internal.Intrinsics;

public final class OrientationTracker {

    public final FilterSensorListener accelerometerListener;

    public final FilterSensorListener gyroscopeListener;

    public final OrientationSensorListener magnetometerListener;

    /**
     * Row-major 3×3 buffer that every magnetometer event reuses for getRotationMatrix.
     */
    public final float[] rotationMatrix = new float[9];

    public final Estimator filterState = new Estimator();

    public Quaternion attitude;

    /**
     * Slerp weight for smoothedAttitude; starts at 1.0.
     */
    public double gain;

    public Quaternion smoothedAttitude;

    public SensorManager sensorManager;

    public Sensor gravitySensor;

    public Sensor magneticFieldSensor;

    public Sensor rotationSensor;

    /**
     * Read once by start() to decide on the gyroscope, and on every magnetometer event to pick the
     * Kalman or smoothing branch.
     */
    public boolean useGyroscope;

    public int accuracy;

    public OrientationTracker() {
        Matrix3 zero = Matrix3.ZERO;
        Quaternion identity = Quaternion.IDENTITY;
        this.attitude = identity;
        this.gain = 1.0;
        this.smoothedAttitude = identity;
        this.accelerometerListener = new FilterSensorListener(this, 0);
        this.gyroscopeListener = new FilterSensorListener(this, 1);
        this.magnetometerListener = new OrientationSensorListener(this);
    }

    public final void start() {
        SensorManager manager = this.sensorManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
            throw null;
        }
        Sensor accel = this.gravitySensor;
        // Rate 1 is SensorManager.SENSOR_DELAY_GAME.
        manager.registerListener(this.accelerometerListener, accel, 1);
        Sensor mag = this.magneticFieldSensor;
        manager.registerListener(this.magnetometerListener, mag, 1);
        if (this.useGyroscope) {
            Sensor gyro = this.rotationSensor;
            manager.registerListener(this.gyroscopeListener, gyro, 1);
        }
    }

    public final void stop() {
        SensorManager manager = this.sensorManager;
        if (manager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sensorManager");
            throw null;
        }
        manager.unregisterListener(this.accelerometerListener);
        manager.unregisterListener(this.magnetometerListener);
        // The gyroscope listener is unregistered whatever useGyroscope says, so flipping the flag
        // while running does not leave it registered.
        manager.unregisterListener(this.gyroscopeListener);
    }

}
