/*
 * The Sun-specific ephemeris for one instant. It builds its own EphemerisData from the instant and
 * wires its derived angles to EphemerisValueProvider kinds on top of the base Ephemeris values.
 */
package astro.ephemeris;

import astro.Instant;
import astro.Polynomial;

import app.ephemeris.EphemerisData;

import app.sky.AstroUtils;

import support.Lazy;

public final class SunEphemeris extends Ephemeris {
    /**
     * Degrees per power of Julian centuries, scaled to radians. It is evaluated by provider kind
     * 4.
     */
    public static final Polynomial meanAnomalyPoly = new Polynomial(new double[]{357.5291d, 35999.0503d, -1.536E-4d, 4.083299305839118E-8d})
            .scale(Math.toRadians(1.0));
    public final Lazy meanAnomaly;
    public final Lazy equationOfCenter;
    /**
     * Computed eagerly as a plain double because kinds 0 and 1 use it directly.
     */
    public final double ascendingNode;
    public final Lazy trueLongitude;
    public final Lazy apparentLongitude;
    public final Lazy rightAscension;

    public SunEphemeris(Instant instant) {
        super(instant, new EphemerisData(instant));
        // Every Lazy here must be assigned before any value is requested, because the providers
        // dereference these fields when evaluated.
        this.meanAnomaly = new Lazy(new EphemerisValueProvider(this, 4));
        this.equationOfCenter = new Lazy(new EphemerisValueProvider(this, 2));
        // longitude of the ascending node of the Moon's orbit
        this.ascendingNode = AstroUtils.normalizeAngle(Math.toRadians(125.04d - julianCenturies * 1934.136d));
        this.trueLongitude = new Lazy(new EphemerisValueProvider(this, 3));
        this.apparentLongitude = new Lazy(new EphemerisValueProvider(this, 0));
        this.rightAscension = new Lazy(new EphemerisValueProvider(this, 1));
    }

    /**
     * Unwraps the lazy mean anomaly. Kind 2 calls this three times and the default kind calls it
     * once.
     */
    public final double getMeanAnomaly() {
        return ((Number) this.meanAnomaly.getValue()).doubleValue();
    }
}
