/*
 * Pairs a fixed rate with a mutable vector state that starts at zero.
 */
package app.filter;

import geometry.Vector3;

public final class Rate {
    public final double rate;
    public Vector3 state = Vector3.ZERO;

    public Rate(double rate) {
        this.rate = rate;
    }
}
