/*
 * Supplies the lazy values of the base Ephemeris for one kind code. The codes are 0 equation of
 * time, 1 eccentricity, 2 mean longitude, and any other code perihelion longitude. Kind 0 also
 * reads the SunEphemeris right ascension, so it needs a SunEphemeris.
 */
package astro.ephemeris;

import astro.Instant;

import app.util.functional.Provider;

import app.ephemeris.EphemerisData;

import kotlin.jvm.internal.Lambda;

import app.sky.AstroUtils;

import support.Pair;

public final class SunValueProvider extends Lambda implements Provider {
    public final int kind;
    public final Ephemeris ephemeris;

    public SunValueProvider(Ephemeris ephemeris, int kind) {
        super(0);
        this.kind = kind;
        this.ephemeris = ephemeris;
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
            default:
                return value();
        }
    }

    public final Double value() {
        switch (this.kind) {
            case 0: {
                // equation of time: mean longitude minus the aberration constant and the right ascension,
                // plus the nutation in right ascension
                double d = ((Number) this.ephemeris.meanLongitude.getValue()).doubleValue() + -9.980316261679174e-05
                        - ((Number) ((SunEphemeris) this.ephemeris).rightAscension.getValue()).doubleValue();
                EphemerisData data = this.ephemeris.earth;
                // The first element of the nutation pair is projected onto the equator by
                // cos(obliquity).
                double nutationInLongitude = ((Number) ((Pair) data.nutation.getValue()).first).doubleValue();
                return Double.valueOf(AstroUtils.normalizeAngle(Math.cos(data.obliquity()) * nutationInLongitude + d));
            }
            case 1:
                // Eccentricity is not an angle, so it is not normalized.
                return Ephemeris.eccentricityPoly.evaluate(this.ephemeris.julianCenturies);
            case 2:
                // milliseconds since J2000 converted to Julian millennia
                return Double.valueOf(AstroUtils.normalizeAngle(Ephemeris.meanLongitudePoly.evaluate(
                        (this.ephemeris.clock.millis - Instant.EPOCH_J2000.millis) * 3.168808781402895e-14)));
            default:
                // Radians, left unnormalized.
                return Ephemeris.perihelionPoly.evaluate(this.ephemeris.julianCenturies);
        }
    }
}
