/*
 * Holds the Sun's orbital quantities for one instant: mean longitude, eccentricity, perihelion
 * longitude and equation of time. Each is a Lazy value backed by a SunValueProvider, chosen by a
 * kind code. correct applies annual aberration to a vector. It, and the equation-of-time provider,
 * read fields of SunEphemeris, so they need this object to be a SunEphemeris. Equality depends
 * only on the clock and the earth data.
 */
package astro.ephemeris;

import astro.Instant;
import astro.Polynomial;

import kotlin.jvm.internal.Intrinsics;

import geometry.PolarVector;
import geometry.Vector3;

import app.ephemeris.EphemerisData;

import support.Lazy;

public abstract class Ephemeris {
    /**
     * Coefficients are in degrees and are scaled to radians by π/180. SunValueProvider evaluates
     * this polynomial in Julian millennia, not centuries.
     */
    public static final Polynomial meanLongitudePoly = new Polynomial(new double[]{280.4664567, 360007.6982779, 0.03032028,
            2.0027638140634075e-05, -6.536374926465782e-05, -5.030181086519115e-06}).scale(0.017453292519943295);
    public static final Polynomial perihelionPoly = new Polynomial(new double[]{102.93735, 1.71953, 0.00046}).scale(0.017453292519943295);
    /**
     * Unitless and left unscaled. It is evaluated in Julian centuries.
     */
    public static final Polynomial eccentricityPoly = new Polynomial(new double[]{0.016708617, -4.2037e-05, -1.236e-07});
    public final Instant clock;
    public final EphemerisData earth;
    public final Lazy meanLongitude;
    public final Lazy eccentricity;
    public final Lazy perihelion;
    public final Lazy equationOfTime;
    public final double julianCenturies;

    /**
     * Kind codes: 2 is mean longitude, 1 eccentricity, 3 perihelion and 0 equation of time.
     * julianCenturies is assigned last, but the providers read it only when a value is first
     * requested.
     */
    public Ephemeris(Instant instant, EphemerisData ephemerisData) {
        this.clock = instant;
        this.earth = ephemerisData;
        this.meanLongitude = new Lazy(new SunValueProvider(this, 2));
        this.eccentricity = new Lazy(new SunValueProvider(this, 1));
        this.perihelion = new Lazy(new SunValueProvider(this, 3));
        this.equationOfTime = new Lazy(new SunValueProvider(this, 0));
        this.julianCenturies = instant.julianCenturies();
    }

    // applies the annual aberration in ecliptic longitude and latitude
    public final Vector3 correct(Vector3 v) {
        PolarVector polar = v.toPolar();
        double perihelionLongitude = ((Number) this.perihelion.getValue()).doubleValue();
        double longitude = polar.longitude;
        // Angular distances from the perihelion and from the Sun's true longitude drive the
        // aberration terms.
        double fromPerihelion = perihelionLongitude - longitude;
        double fromSun = ((Number) ((SunEphemeris) this).trueLongitude.getValue()).doubleValue() - longitude;
        double latitude = polar.latitude;
        // Dividing by cos(latitude) makes the longitude shift grow as latitude nears ±90°.
        double longitudeFactor = 9.93373536319817e-05 / Math.cos(latitude);
        Lazy eccentricityLazy = this.eccentricity;
        double eccentricityValue = ((Number) eccentricityLazy.getValue()).doubleValue();
        double deltaLongitude = (Math.cos(fromPerihelion) * eccentricityValue - Math.cos(fromSun)) * longitudeFactor;
        double latitudeFactor = Math.sin(latitude) * 9.93373536319817e-05;
        double eccentricityValue2 = ((Number) eccentricityLazy.getValue()).doubleValue();
        return PolarVector.copy(polar, longitude + deltaLongitude,
                latitude + (Math.sin(fromPerihelion) * eccentricityValue2 - Math.sin(fromSun)) * latitudeFactor, 1).toVector();
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof Ephemeris) {
            // Requiring the exact same class keeps equals symmetric between different Ephemeris
            // subclasses.
            if (other.getClass() != getClass()) {
                return false;
            }
            Ephemeris ephemeris = (Ephemeris) other;
            return Intrinsics.areEqual(ephemeris.clock, this.clock) && Intrinsics.areEqual(ephemeris.earth, this.earth);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return this.earth.hashCode() + (this.clock.hashCode() * 31);
    }
}
