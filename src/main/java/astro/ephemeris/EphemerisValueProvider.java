/*
 * Computes SunEphemeris's lazily requested solar angles; each instance is bound to one kind code.
 * Codes: 0 apparent longitude, 1 right ascension, 2 equation of center, 3 true longitude, 4 mean
 * anomaly, and any other code mean anomaly plus equation of center. The values chain through the
 * ephemeris's Lazy fields: right ascension reads apparent longitude, which reads true longitude,
 * which adds the equation of center to the mean longitude. The equation of center uses the mean
 * anomaly.
 */
package astro.ephemeris;

import app.util.functional.Provider;

import kotlin.jvm.internal.Lambda;

import app.sky.AstroUtils;

import support.Lazy;

public final class EphemerisValueProvider extends Lambda implements Provider {
    public final int kind;
    public final SunEphemeris sun;

    public EphemerisValueProvider(SunEphemeris sun, int kind) {
        super(0);
        this.kind = kind;
        this.sun = sun;
    }

    @Override
    public final Object invoke() {
        // Every branch returns value(); the choice by kind is made there.
        switch (this.kind) {
            case 0:
                return value();
            case 1:
                return value();
            case 2:
                return value();
            case 3:
                return value();
            case 4:
                return value();
            default:
                return value();
        }
    }

    public final Double value() {
        SunEphemeris sun = this.sun;
        switch (this.kind) {
            case 0:
                // apparent longitude: true longitude corrected for nutation and aberration
                return Double.valueOf(((Number) sun.trueLongitude.getValue()).doubleValue() - Math.toRadians((Math.sin(sun.ascendingNode) * 0.00478d) + 0.00569d));
            case 1: {
                // apparent right ascension from the corrected obliquity
                double obliquity = sun.earth.obliquity();
                // Obliquity plus a 0.00256° nutation term scaled by cos(node), in radians.
                double cos = Math.cos(Math.toRadians(Math.cos(sun.ascendingNode) * 0.00256d) + obliquity);
                Lazy apparentLongitude = sun.apparentLongitude;
                // atan2 keeps the correct quadrant and gives a result in (-π, π]. Unlike the other
                // kinds, it is not normalized.
                return Double.valueOf(Math.atan2(Math.sin(((Number) apparentLongitude.getValue()).doubleValue()) * cos,
                        Math.cos(((Number) apparentLongitude.getValue()).doubleValue())));
            }
            case 2: {
                // equation of center
                double centuries = sun.julianCenturies;
                // The terms are in degrees. At centuries = 0 the first coefficient is 1.9146 and
                // the second is 0.019993.
                double first = Math.sin(sun.getMeanAnomaly()) * (1.9146d - (0.004817d + 1.4e-05d * centuries) * centuries);
                double second = Math.sin(sun.getMeanAnomaly() * 2) * (0.019993d - centuries * 0.000101d) + first;
                return Double.valueOf(AstroUtils.normalizeAngle(Math.toRadians(Math.sin(sun.getMeanAnomaly() * 3) * 0.00029d + second)));
            }
            case 3: {
                double meanLongitude = ((Number) sun.meanLongitude.getValue()).doubleValue();
                return Double.valueOf(AstroUtils.normalizeAngle(((Number) sun.equationOfCenter.getValue()).doubleValue() + meanLongitude));
            }
            case 4:
                // The polynomial is already in radians, so it only needs normalizing.
                return Double.valueOf(AstroUtils.normalizeAngle(SunEphemeris.meanAnomalyPoly.evaluate(sun.julianCenturies)));
            default: {
                double meanAnomaly = sun.getMeanAnomaly();
                return Double.valueOf(AstroUtils.normalizeAngle(((Number) sun.equationOfCenter.getValue()).doubleValue() + meanAnomaly));
            }
        }
    }
}
