/*
 * Feeds accelerometer and gyroscope events into the tracker's shared Estimator, taking the path
 * set by the mode given at construction. Mode 0 moves the fast-rate vector part of the way toward
 * each sample. Any other mode turns the angular rate into a small rotation over the time since the
 * previous event. That rotation is applied to the Kalman vector, the noise and covariance matrices
 * and the fast-rate vector, and the process noise is inflated. Both paths write
 * filterState.current, which the magnetometer listener reads to build its rotation matrix.
 */
package sensors.fusion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import app.filter.Estimator;
import app.filter.KalmanState;
import app.filter.Rate;
import app.filter.WindowFilter;

import geometry.Matrix3;
import geometry.Quaternion;
import geometry.Vector3;

public final class FilterSensorListener implements SensorEventListener {

    /**
     * Picks the branch in onSensorChanged: the tracker passes 0 for the accelerometer and 1 for
     * the gyroscope, and any nonzero value takes the integration path.
     */
    public final int mode;

    public final OrientationTracker owner;

    public FilterSensorListener(OrientationTracker owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        Vector3 sensorSample;
        switch (mode) {
            case 0 -> {
                // Smooth the gravity estimate towards the new sample
                sensorSample = new Vector3(event.values);
                Estimator filterState = this.owner.filterState;
                Rate fastRate = filterState.fastRate;
                // Exponential smoothing, state += rate * (sample - state); with a rate of 0.2, a
                // state of 0 and a sample of 10, the state becomes 2.
                Vector3 delta = sensorSample.minus(fastRate.state).scale(fastRate.rate);
                filterState.current = fastRate.state = fastRate.state.plus(delta);
            }
            default -> {
                // Integrate the rotation since the previous sample and propagate the filter with it
                sensorSample = new Vector3(event.values).remapped();
                Estimator filterState2 = this.owner.filterState;
                long eventTimestamp = event.timestamp;
                long lastTime = filterState2.lastTime;
                filterState2.lastTime = eventTimestamp;
                // The first event finds lastTime 0, so dt is 0 and the rotation vector is zero;
                // otherwise the nanosecond gap becomes seconds, e.g. 20000000 ns gives 0.02 s.
                double dt = lastTime != 0 ? (eventTimestamp - lastTime) * 1E-9 : 0.0;
                Vector3 rotVector = sensorSample.scale(dt);
                Vector3 rotVectorSelf = rotVector;
                Quaternion identity = Quaternion.IDENTITY;

                // First-order small-angle quaternion: half the rotation vector as the vector part,
                // with 1.0 added through plus.
                Quaternion qDelta = (Quaternion) new Quaternion(0.0, rotVectorSelf.x * 0.5,
                        rotVectorSelf.y * 0.5, rotVectorSelf.z * 0.5).plus(1.0);
                Matrix3 rotMatrix = qDelta.toRotationMatrix();
                KalmanState kalman = filterState2.kalman;
                ((WindowFilter) kalman.b).push(rotVectorSelf);
                Vector3 dx = ((WindowFilter) kalman.b).latest.relativeTo((Vector3) kalman.c);
                double lambda = 0.1;
                Double Q = 1 - lambda;
                Matrix3 mat = (Matrix3) kalman.e;
                // Moves the process noise e into the rotated frame (R e Rᵀ) and decays it by 1 -
                // lambda = 0.9 on every gyroscope event.
                kalman.e = rotMatrix.multiply(mat).multiply(rotMatrix.transposed()).scale(Q);
                Double bias_variance = 0.1;

                Matrix3 zero = Matrix3.ZERO;

                double dxx = dx.x * dx.x;
                double dxy = dx.x * dx.y;
                double dxz = dx.x * dx.z;
                double dyx = dxy;
                double dyy = dx.y * dx.y;
                double dyz = dx.y * dx.z;
                double dzx = dxz;
                double dzy = dyz;
                double dzz = dx.z * dx.z;
                // Outer product dx dxᵀ; the lower triangle reuses the upper products, so the
                // matrix is exactly symmetric.
                Matrix3 dxs = new Matrix3(dxx, dxy, dxz, dyx, dyy, dyz, dzx, dzy, dzz);

                // Adds 0.1 dx dxᵀ, so noise grows only along dx; dx = (1, 0, 0) adds 0.1 to the
                // top-left entry alone.
                kalman.e = ((Matrix3) kalman.e).plus(dxs.scale(bias_variance));

                kalman.c = rotMatrix.transform((Vector3) kalman.c);
                Matrix3 pMat = (Matrix3) kalman.f;
                // Covariance prediction P = R P Rᵀ + e, symmetrized so round-off cannot skew the
                // matrix the magnetometer update later inverts.
                kalman.f = rotMatrix.multiply(pMat).multiply(rotMatrix.transposed()).plus((Matrix3) kalman.e).symmetrized();

                Rate fastRate2 = filterState2.fastRate;
                // Rotates the gravity estimate along with the device, so current stays in step
                // between accelerometer samples.
                filterState2.current = fastRate2.state = rotMatrix.transform(fastRate2.state);
            }
        }
    }

}
