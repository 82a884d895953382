package astro.ephemeris;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import app.riseset.RiseSetCalculator;

import astro.Instant;

import geometry.PolarVector;
import geometry.Vector3;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Sun against Meeus, Astronomical Algorithms (2nd ed.): example 25.a, 1992 October 13 at 0h,
 * apparent α = 13h13m31.4s, δ = −7°47′01″; example 28.a, the same instant, equation of time
 * +13m42.6s. Rise, transit and set against the almanac times for London (51°30′ N, 0°08′ W) on
 * 2000 January 1: 08:06, 12:04 and 16:02 UT; at Tromsø (69°39′ N) on 2000 June 21 the Sun
 * neither rises nor sets (midnight sun).
 */
public class SunEphemerisTest {
    private static final long OCTOBER_13_1992 = 718934400000L;
    private static final long JANUARY_1_2000 = 946684800000L;
    private TimeZone zone;

    @Before public void utc() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
    }

    @After public void restore() {
        TimeZone.setDefault(zone);
    }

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

    private static Long event(double longitude, double latitude, long day, int type) {
        RiseSetCalculator calculator = new RiseSetCalculator(SunEphemerisTest::direction, Math.toRadians(-0.8333));
        calculator.position = new PolarVector(1.0, Math.toRadians(longitude), Math.toRadians(latitude));
        calculator.eventType = type;
        return calculator.calculate(day);
    }

    @Test public void sunriseTransitAndSunset() {
        double[] expected = {8 + 6 / 60.0, 12 + 4 / 60.0, 16 + 2 / 60.0};
        int[] types = {1, 2, 3};
        for (int i = 0; i < 3; i++) {
            Long time = event(-0.1278, 51.5074, JANUARY_1_2000, types[i]);
            assertNotNull(time);
            assertEquals(expected[i], (time - JANUARY_1_2000) / 3600000.0, 1.5 / 60);
        }
        long june21 = JANUARY_1_2000 + 172 * 86400000L;
        assertNull(event(18.9553, 69.6492, june21, 1));
        assertNull(event(18.9553, 69.6492, june21, 3));
    }
}
