package app.filter;

import androidx.appcompat.widget.w_2;

import geometry.Vector3;

public final class Estimator {
    public final w_2 filters;
    public final Rate slowRate;
    public final Rate fastRate;
    public Vector3 current = Vector3.ZERO;
    /**
     * target starts equal to current, both the zero vector.
     */
    public Vector3 target = current;
    public long lastTime = 0L;

    public Estimator() {
        this.filters = new w_2(new WindowFilter(), new WindowFilter());
        this.slowRate = new Rate(0.025);
        // The fast rate, 0.05, is exactly twice the slow one.
        this.fastRate = new Rate(0.05);
    }
}
