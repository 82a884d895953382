/*
 * Checks RiseSetCalculator against a worked example and against objects that never cross the
 * horizon. A direction function maps an Instant to a unit vector, and position holds the
 * observer's longitude and latitude. eventType picks rise 1, transit 2 or set 3. calculate returns
 * the event's epoch millis, or null when the event does not happen.
 */
package app.riseset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import astro.Instant;

import geometry.PolarVector;
import geometry.Vector3;

import com.cylano.astrolapp.UtcTimeZone;

import org.junit.Rule;
import org.junit.Test;

/**
 * Meeus, Astronomical Algorithms (2nd ed.), example 15.a: Venus at Boston (42°20′ N, 71°05′ W) on
 * 1988 March 20 rises at 12h25m, transits at 19h41m and sets at 2h55m UT, from the apparent
 * places of March 19, 20 and 21 at 0h.
 */
public class RiseSetCalculatorTest {
    /**
     * 1988 March 20 at 0h UT in epoch milliseconds. Results are turned into hours after this
     * moment.
     */
    private static final long MARCH_20_1988 = 574819200000L;
    private static final double DAY = 86400000.0;
    private static final double[] RA = {40.68021, 41.73129, 42.78204};
    private static final double[] DEC = {18.04761, 18.44092, 18.82742};
    @Rule public final UtcTimeZone utc = new UtcTimeZone();

    // Venus's apparent place, interpolated linearly between the three tabulated days.
    private static Vector3 venus(Object instant) {
        double days = (((Instant) instant).millis - MARCH_20_1988) / DAY;
        // Times before March 20 use the March 19–20 segment, later ones the March 20–21 segment,
        // and f is the fraction from the segment's first day. For example, 12h gives days 0.5, i
        // 1, f 0.5, and -7.2h gives days -0.3, i 0, f 0.7.
        int i = days < 0 ? 0 : 1;
        double f = days - (i - 1);
        double ra = Math.toRadians(RA[i] + (RA[i + 1] - RA[i]) * f);
        double dec = Math.toRadians(DEC[i] + (DEC[i + 1] - DEC[i]) * f);
        return new PolarVector(1.0, ra, dec).toVector();
    }

    private static RiseSetCalculator at(kotlin.jvm.functions.Function1 direction, double latitude) {
        // -0.5667° (−34′) is the standard altitude for a planet's rise and set, which includes
        // refraction.
        RiseSetCalculator calculator = new RiseSetCalculator(direction, Math.toRadians(-0.5667));
        // 71°05′ W becomes -71.0833°, with west negative. The latitude is given in degrees.
        calculator.position = new PolarVector(1.0, Math.toRadians(-71.0833), Math.toRadians(latitude));
        return calculator;
    }

    private static double hours(RiseSetCalculator calculator, int eventType) {
        calculator.eventType = eventType;
        // calculate starts from noon of March 20, and each result is measured in hours after 0h of
        // that day. All three expected events fall on March 20.
        Long time = calculator.calculate(MARCH_20_1988 + 43200000L);
        assertNotNull(time);
        return (time - MARCH_20_1988) / 3600000.0;
    }

    @Test public void riseTransitAndSetOfVenusAtBoston() {
        RiseSetCalculator calculator = at(RiseSetCalculatorTest::venus, 42.3333);
        // The tolerance of 1.5/60 hours is one and a half minutes.
        assertEquals(12 + 25 / 60.0, hours(calculator, 1), 1.5 / 60);
        assertEquals(19 + 41 / 60.0, hours(calculator, 2), 1.5 / 60);
        assertEquals(2 + 55 / 60.0, hours(calculator, 3), 1.5 / 60);
    }

    @Test public void anObjectThatNeverSetsOrNeverRisesHasNoSuchEvent() {
        // Declination 80° at latitude 42.33° never sets, because 80 > 90 − 42.33. It still
        // transits, so only event 2 returns a time.
        RiseSetCalculator circumpolar = at(t -> new PolarVector(1.0, 0.7, Math.toRadians(80.0)).toVector(), 42.3333);
        circumpolar.eventType = 1;
        assertNull(circumpolar.calculate(MARCH_20_1988));
        circumpolar.eventType = 3;
        assertNull(circumpolar.calculate(MARCH_20_1988));
        circumpolar.eventType = 2;
        assertNotNull(circumpolar.calculate(MARCH_20_1988));
        // Declination -80° never rises, because its altitude at transit is 90 − 42.33 − 80 =
        // −32.33°, below the horizon.
        RiseSetCalculator hidden = at(t -> new PolarVector(1.0, 0.7, Math.toRadians(-80.0)).toVector(), 42.3333);
        hidden.eventType = 1;
        assertNull(hidden.calculate(MARCH_20_1988));
    }
}
