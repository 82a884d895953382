/*
 * Only builds starting state: a KalmanState over two fresh WindowFilters, Rates of 0.025 and 0.05,
 * zero current and target vectors, and lastTime 0.
 */
package app.filter;

import geometry.Vector3;

public final class Estimator {
    public final KalmanState kalman;
    public final Rate slowRate;
    public final Rate fastRate;
    public Vector3 current = Vector3.ZERO;
    public Vector3 target = current;
    public long lastTime = 0L;

    public Estimator() {
        this.kalman = new KalmanState(new WindowFilter(), new WindowFilter());
        this.slowRate = new Rate(0.025);
        this.fastRate = new Rate(0.05);
    }
}
