/*
 * Describes an observer at a longitude and latitude at one instant, and derives that observer's
 * rotation angle and geocentric position. The constructor builds an EarthRotation and an
 * EphemerisData for the instant. It wraps ToposSource providers in Lazy, so positionVector and
 * horizonFrame are computed on the first getValue and reused after that. apparentSunAngle feeds
 * position() and both lazy values.
 */
package astro;

import app.ephemeris.Body;
import app.ephemeris.EphemerisData;

import geometry.Angle;
import geometry.Vector3;

import kotlin.jvm.internal.Intrinsics;

import support.Lazy;
import support.Pair;

public final class Topos {
    public final double longitude;
    public final double latitude;
    public final Instant instant;
    public final EarthRotation rotation;
    public final EphemerisData sunPosition;
    public final Angle longitudeAngle;
    public final Lazy positionVector;
    public final Lazy horizonFrame;


    /**
     * Longitude and latitude are used as radians: latitude goes straight into Math.cos and
     * Math.sin, and longitude into Angle.
     */
    public Topos(final double longitude,
                 final double latitude,
                 final Instant instant) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.instant = instant;
        this.rotation = new EarthRotation(instant);
        this.sunPosition = new EphemerisData(instant);
        this.longitudeAngle = new Angle(longitude);
        new Lazy(new ToposSource(this, 0));
        // Kind 3 falls into ToposSource's default branches, so this holds position() rotated by
        // the true obliquity.
        this.positionVector = new Lazy(new ToposSource(this, 3));
        new Lazy(new ToposSource(this, 1));
        // Kind 2 builds the frame from apparentSunAngle rather than from mean sidereal time.
        this.horizonFrame = new Lazy(new ToposSource(this, 2));
    }

    /**
     * Each set mask bit keeps the field from topos instead of the argument: bit 1 keeps longitude,
     * bit 2 latitude, bit 4 instant. Example: mask 6 gives the new longitude with the old latitude
     * and instant.
     */
    public static Topos copy(
            Topos topos,
            double longitude,
            double latitude,
            Instant instant,
            int mask
    ) {
        return new Topos(
            (mask & 1) != 0 ? topos.longitude : longitude,
            (mask & 2) != 0 ? topos.latitude : latitude,
            (mask & 4) != 0 ? topos.instant : instant
        );
    }

    public final double apparentSunAngle() {
        final EphemerisData ephemeris = new EphemerisData(this.rotation.instant);
        final Angle siderealTime = this.rotation.siderealTime(this.longitudeAngle);
        // Adds the nutation term times the cosine of the true obliquity to the sidereal angle, the
        // usual step from mean to apparent sidereal time. The term is the first element of the
        // Pair.
        final double nutation = ((Number) ((Pair) ephemeris.nutation.getValue()).first).doubleValue();
        return new Angle(
                Math.cos(ephemeris.trueObliquity()) * nutation + siderealTime.radians
        ).radians;
    }

    public final Vector3 position() {
        var spheres = Body.majorBodies;
        double angle = this.apparentSunAngle();
        double latitude = this.latitude;
        double longitude = angle;
        // Converts to Cartesian coordinates on a sphere of radius 6.371e6: latitude 0 with angle 0
        // gives (6.371e6, 0, 0).
        var EARTH_RADIUS = 6.371E6;
        double x = Math.cos(latitude) * EARTH_RADIUS * Math.cos(longitude);
        double y = Math.cos(latitude) * EARTH_RADIUS * Math.sin(longitude);
        double z = Math.sin(latitude) * EARTH_RADIUS;
        return new Vector3(x, y, z);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof Topos)) {
            return false;
        } else {
            Topos topos = (Topos) o;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches the doubleToLongBits values used by hashCode.
            if (Double.compare(this.longitude, topos.longitude) != 0) {
                return false;
            } else if (Double.compare(this.latitude, topos.latitude) != 0) {
                return false;
            } else {
                return Intrinsics.areEqual(this.instant, topos.instant);
            }
        }
    }

    @Override
    public final int hashCode() {
        long longitude = Double.doubleToLongBits(this.longitude);
        int result = (int) (longitude ^ (longitude >>> 32));
        long latitude = Double.doubleToLongBits(this.latitude);
        result = 31 * result + (int) (latitude ^ (latitude >>> 32));
        // Uses the same 31-multiplier fold over longitude, latitude and instant that equals
        // compares.
        return 31 * result + this.instant.hashCode();
    }

    @Override
    public final String toString() {
        return "Topos(longitude=" + this.longitude + ", latitude=" + this.latitude + ", instant=" + this.instant + ")";
    }

}
