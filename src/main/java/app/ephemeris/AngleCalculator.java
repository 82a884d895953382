/*
 * Evaluates two fixed quadratic polynomials at the Julian centuries of a given instant and exposes
 * the results, in radians, as Lazy values. The constructor wires each Lazy to a LazyAngle that
 * shares this calculator: kind 1 for the anomaly and kind 0 for the longitude.
 */
package app.ephemeris;

import astro.Instant;
import astro.Polynomial;
import support.Lazy;

public final class AngleCalculator {
    public static final Polynomial meanAnomalyPoly;
    public static final Polynomial longitudePoly;
    public final Instant time;
    public final Lazy anomaly;
    public final Lazy longitude;

    public double getAnomaly() {
        // Unboxes the Double that LazyAngle kind 1 produces.
        return ((Number) anomaly.getValue()).doubleValue();
    }
    static {
        meanAnomalyPoly = new Polynomial(
                new double[]{
                        28.075216,
                        -0.012998,
                        0.000004
                });
        longitudePoly = new Polynomial(
                new double[]{
                        169.50847,
                        1.394681,
                        0.000412
                });
    }

    public AngleCalculator(Instant time) {

        super();
        this.time = time;

        this.anomaly = new Lazy(new LazyAngle(this, 1));
        this.longitude = new Lazy(new LazyAngle(this, 0));
    }
}
