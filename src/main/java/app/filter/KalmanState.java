package app.filter;

import geometry.Matrix3;
import geometry.Vector3;

/**
 * State of the magnetometer Kalman filter that the gyroscope propagates.
 */
public final class KalmanState {
    /**
     * Window filter over magnetometer samples; its covariance is the measurement noise.
     */
    public final WindowFilter a;
    /**
     * Window filter over gyroscope rotation vectors; its output drives the process noise.
     */
    public final WindowFilter b;
    /**
     * Estimated magnetic field in device axes.
     */
    public Vector3 c = Vector3.ZERO;
    /**
     * Measurement noise covariance.
     */
    public Matrix3 d = Matrix3.ZERO;
    /**
     * Process noise covariance.
     */
    public Matrix3 e = Matrix3.ZERO;
    /**
     * Covariance of c. It starts at the identity: with zero the gain would stay zero and the first
     * measurement would never be taken.
     */
    public Matrix3 f = Matrix3.IDENTITY;

    public KalmanState(WindowFilter a, WindowFilter b) {
        this.a = a;
        this.b = b;
    }
}
