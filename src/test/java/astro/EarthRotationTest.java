package astro;

import static org.junit.Assert.assertEquals;

import geometry.Angle;

import org.junit.Test;

/**
 * Greenwich mean sidereal time against Meeus, Astronomical Algorithms (2nd ed.), examples 12.a
 * and 12.b: 1987 April 10 at 0h UT is 13h10m46.3668s, at 19h21m00s UT it is 8h34m57.0896s.
 */
public class EarthRotationTest {
    private static final long APRIL_10_1987 = 545011200000L;

    private static double siderealSeconds(long millis) {
        double radians = new EarthRotation(new Instant(millis)).siderealTime(new Angle(0.0)).radians;
        double turns = radians / (2 * Math.PI);
        return (turns - Math.floor(turns)) * 86400.0;
    }

    @Test public void greenwichSiderealTimeAtMidnightAndDuringTheDay() {
        assertEquals(13 * 3600 + 10 * 60 + 46.3668, siderealSeconds(APRIL_10_1987), 0.01);
        assertEquals(8 * 3600 + 34 * 60 + 57.0896, siderealSeconds(APRIL_10_1987 + (19 * 3600 + 21 * 60) * 1000L), 0.01);
    }

    @Test public void longitudeAddsToTheSiderealTime() {
        Instant instant = new Instant(APRIL_10_1987);
        double east = new EarthRotation(instant).siderealTime(new Angle(Math.toRadians(15.0))).radians;
        double greenwich = new EarthRotation(instant).siderealTime(new Angle(0.0)).radians;
        assertEquals(Math.toRadians(15.0), east - greenwich, 1e-12);
    }
}
