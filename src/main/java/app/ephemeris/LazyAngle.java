/*
 * Supplies one angle of an AngleCalculator on demand. Kind 0 yields the longitude and any other
 * kind the mean anomaly; each is evaluated at the calculator's instant in Julian centuries and
 * converted from degrees to radians. invoke returns computeRadians for every kind.
 */
package app.ephemeris;

import kotlin.jvm.internal.Lambda;
import app.util.functional.Provider;

public final class LazyAngle extends Lambda implements Provider<Object> {
    public final int kind;
    public final AngleCalculator calculator;

    public LazyAngle(AngleCalculator calculator, int kind) {
        // Passes arity 0 to Lambda because invoke takes no arguments.
        super(0);
        this.kind = kind;
        this.calculator = calculator;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return computeRadians();
            default: return computeRadians();
        }
    }

    // Evaluates the polynomial chosen by kind and converts it to radians.
    public final Double computeRadians() {
        switch (kind) {
            case 0: {
                double longitude = AngleCalculator.longitudePoly.evaluate(calculator.time.julianCenturies());
                double longitudeInRadians = Math.toRadians(longitude);
                return Double.valueOf(longitudeInRadians);
            }
            // Every kind other than 0, including the 1 that AngleCalculator uses, takes the
            // anomaly branch.
            default: {
                double anomalyInDegrees = AngleCalculator.meanAnomalyPoly.evaluate(calculator.time.julianCenturies());
                double anomalyInRadians = Math.toRadians(anomalyInDegrees);
                return Double.valueOf(anomalyInRadians);
            }
        }
    }
}
