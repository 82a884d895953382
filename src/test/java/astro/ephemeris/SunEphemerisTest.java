package astro.ephemeris;

import static org.junit.Assert.assertEquals;

import astro.Instant;

import geometry.PolarVector;
import geometry.Vector3;

import com.cylano.astrolapp.UtcTimeZone;

import org.junit.Rule;
import org.junit.Test;

/**
 * The Sun against Meeus, Astronomical Algorithms (2nd ed.): example 25.a, 1992 October 13 at 0h,
 * apparent α = 13h13m31.4s, δ = −7°47′01″; example 28.a, the same instant, equation of time
 * +13m42.6s. (Rise, transit and set: RiseSetLambdasTest and RiseSetCalculatorTest.)
 */
public class SunEphemerisTest {
    private static final long OCTOBER_13_1992 = 718934400000L;
    @Rule public final UtcTimeZone utc = new UtcTimeZone();

    // The apparent direction in the true equator of date, as the rise/set overlay needs it.
    private static Vector3 direction(Object instant) {
        SunEphemeris sun = new SunEphemeris((Instant) instant);
        double obliquity = sun.earth.obliquity() + Math.toRadians(0.00256 * Math.cos(sun.ascendingNode));
        double longitude = ((Number) sun.apparentLongitude.getValue()).doubleValue();
        double declination = Math.asin(Math.sin(obliquity) * Math.sin(longitude));
        return new PolarVector(1.0, ((Number) sun.rightAscension.getValue()).doubleValue(), declination).toVector();
    }

    @Test public void apparentPlaceAndEquationOfTime() {
        SunEphemeris sun = new SunEphemeris(new Instant(OCTOBER_13_1992));
        double ra = ((Number) sun.rightAscension.getValue()).doubleValue();
        assertEquals(13 + 13 / 60.0 + 31.4 / 3600, Math.toDegrees(ra + 2 * Math.PI) / 15, 1.0 / 3600);
        PolarVector place = direction(new Instant(OCTOBER_13_1992)).toPolar();
        assertEquals(-(7 + 47 / 60.0 + 1 / 3600.0), Math.toDegrees(place.latitude), 10 / 3600.0);
        double equationOfTime = ((Number) sun.equationOfTime.getValue()).doubleValue();
        assertEquals(13 * 60 + 42.6, Math.toDegrees(equationOfTime) * 240, 1.0);
    }
}
