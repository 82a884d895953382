/*
 * Turns each magnetometer event into an attitude quaternion on the shared OrientationTracker. With
 * useGyroscope set, the sample is a Kalman measurement of vector c, with noise d taken from window
 * a's covariance. Otherwise the slow-rate vector is low-passed toward the sample. The filtered
 * field and filterState.current, written by FilterSensorListener, go to
 * SensorManager.getRotationMatrix. The resulting matrix becomes a quaternion that is aligned with
 * the previous attitude and slerped into smoothedAttitude with the tracker's gain.
 */
package sensors.fusion;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import app.filter.Estimator;
import app.filter.KalmanState;
import app.filter.Rate;
import app.filter.WindowFilter;

import app.sky.AstroUtils;

import geometry.Matrix3;
import geometry.Quaternion;
import geometry.Vector3;

public final class OrientationSensorListener implements SensorEventListener {

    public final OrientationTracker owner;

    public OrientationSensorListener(OrientationTracker owner) {
        this.owner = owner;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Only stores the accuracy on the tracker; this listener never reads it back.
        this.owner.accuracy = accuracy;
    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        float[] geomagneticVector = event.values;
        Vector3 geomagnetic = new Vector3(geomagneticVector);
        Estimator filterState = this.owner.filterState;
        if (this.owner.useGyroscope) {
            // Kalman update with the magnetometer sample as measurement
            KalmanState kalman = filterState.kalman;
            ((WindowFilter) kalman.a).push(geomagnetic);
            kalman.d = ((WindowFilter) kalman.a).covariance;
            Matrix3 sum = ((Matrix3) kalman.f).plus((Matrix3) kalman.d);
            // Adjugate of S = P + d, formed as transposed cofactors; scaling it by 1 / det S below
            // gives S⁻¹.
            Matrix3 kalmanGain = sum.cofactors().transposed();

            // Determinant of S by the rule of Sarrus; a zero determinant makes its reciprocal
            // infinite.
            double detS = sum.m02 * sum.m10 * sum.m21 + (sum.m01 * sum.m12 * sum.m20 + sum.m00 * sum.m11 * sum.m22)
                    - sum.m20 * sum.m11 * sum.m02 - sum.m21 * sum.m12 * sum.m00 - sum.m22 * sum.m10 * sum.m01;
            Double detS2 = 1.0 / detS;
            // Kalman gain K = P S⁻¹.
            kalmanGain = ((Matrix3) kalman.f).multiply(kalmanGain.scale(detS2.doubleValue()));
            Vector3 err = geomagnetic.minus((Vector3) kalman.c);
            // State update c += K (z - c), where the measurement is compared with c directly.
            kalman.c = ((Vector3) kalman.c).plus(kalmanGain.transform(err));

            Matrix3 weightedSum = kalmanGain.multiply((Matrix3) kalman.f);
            // Covariance update P -= K P, symmetrized against round-off.
            kalman.f = ((Matrix3) kalman.f).minus(weightedSum.symmetrized());
            filterState.target = (Vector3) kalman.c;
            Rate slowRate = filterState.slowRate;
            // Keeps the slow-rate vector equal to the Kalman result, so the smoothing branch
            // resumes from it.
            slowRate.state = filterState.target;
        } else {
            KalmanState kalman = filterState.kalman;
            Rate slowRate = filterState.slowRate;
            // Same exponential smoothing as the accelerometer path, using the slow rate instead.
            Vector3 vector3 = geomagnetic.minus(slowRate.state).scale(slowRate.rate);
            slowRate.state = slowRate.state.plus(vector3);
            filterState.target = slowRate.state;
            // Keeps c equal to the smoothed field, so a later Kalman update starts from it.
            kalman.c = filterState.target;
        }
        float[] gravityValues = {
                (float) filterState.current.x, (float) filterState.current.y, (float) filterState.current.z
        };
        float[] geomagneticValues = {
                (float) filterState.target.x, (float) filterState.target.y, (float) filterState.target.z
        };
        float[] R = this.owner.rotationMatrix;
        // getRotationMatrix fills R in row-major order and returns false when the inputs give no
        // usable frame, such as in free fall; attitude is then left unchanged.
        if (SensorManager.getRotationMatrix(R, null, gravityValues, geomagneticValues)) {
            Matrix3 zero = Matrix3.ZERO;
            Matrix3 rot = new Matrix3(
                    R[0], R[1], R[2],
                    R[3], R[4], R[5],
                    R[6], R[7], R[8]
            );
            double trace = rot.m00 + rot.m11 + rot.m22 + 1;
            double qw = Math.sqrt(trace) * 0.5;
            if (Double.isNaN(qw)) {
                qw = 0;
            }
            // Columns of the cofactor matrix of (R - I) are parallel to the rotation axis
            Matrix3 kDual = rot.minus(Matrix3.IDENTITY).cofactors();

            double qx = kDual.m00;
            double qy = kDual.m01;
            double qz = kDual.m02;
            double qx2 = kDual.m10;
            double qy2 = kDual.m11;
            double qz2 = kDual.m12;
            double qx3 = kDual.m20;
            double qy3 = kDual.m21;
            double qz3 = kDual.m22;

            // Squared lengths of the three cofactor columns.
            double max = qx * qx + qx2 * qx2 + qx3 * qx3;
            double maxY = qy * qy + qy2 * qy2 + qy3 * qy3;
            double maxZ = qz * qz + qz2 * qz2 + qz3 * qz3;

            // Use the longest column
            double winnerValue;
            double v1;
            double v2;
            double v3;
            // Ties favour the z column, then y.
            if (maxZ >= max && maxZ >= maxY) {
                winnerValue = maxZ;
                v1 = qz;
                v2 = qz2;
                v3 = qz3;
            } else if (maxY >= max) {
                winnerValue = maxY;
                v1 = qy;
                v2 = qy2;
                v3 = qy3;
            } else {
                winnerValue = max;
                v1 = qx;
                v2 = qx2;
                v3 = qx3;
            }
            Quaternion rotQ;
            if (winnerValue > 0.0) {
                // The expression is the dot product of the chosen column with (m21 - m12, m02 -
                // m20, m10 - m01), taken from R - Rᵀ; a negative value flips the half factor so
                // the axis matches the rotation's sense.
                double sign = rot.m21 * v1 + (rot.m10 * v3 + (rot.m02 * v2 - rot.m12 * v1) - rot.m20 * v2)
                        - rot.m01 * v3 >= 0.0 ? 0.5 : -0.5;
                // Since 3 - trace = 4(1 - w²), the scaled vector part has length sqrt(1 - w²); a
                // half-turn has trace -1, giving length 1 and w = 0.
                double winner = Math.sqrt((3 - (rot.m00 + rot.m11 + rot.m22)) / winnerValue) * sign;
                Quaternion identity = Quaternion.IDENTITY;
                rotQ = new Quaternion(qw, v1 * winner, v2 * winner, winner * v3);
            } else {
                rotQ = new Quaternion(qw, v1, v2, v3);
            }
            Quaternion rotQ2 = rotQ.alignedWith(this.owner.attitude);
            this.owner.attitude = rotQ2;
            Quaternion identity2 = Quaternion.IDENTITY;
            // Blends the new attitude with the previous smoothed one, weighted by gain.
            this.owner.smoothedAttitude = AstroUtils.slerpQuaternion(rotQ2, this.owner.smoothedAttitude, this.owner.gain);
        }
    }

}
