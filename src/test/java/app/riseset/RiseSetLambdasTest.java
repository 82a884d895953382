package app.riseset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.ephemeris.Body;

import astronomy.model.ObjectPosition;

import geometry.PolarVector;

import com.cylano.astrolapp.UtcTimeZone;

import org.junit.Rule;
import org.junit.Test;

import sky.catalog.Constellation;

/**
 * The overlay's calculator for a selection, at London (51°30′ N, 0°08′ W) on 2000 January 1: the
 * Sun rises at 08:06 UT (almanac); Sirius (catalogue index 0, RA 101.287°) transits when the local
 * sidereal time, 6h39m52s + longitude at 0h UT, reaches its RA: at 00:05.8 UT.
 */
public class RiseSetLambdasTest {
    private static final long JANUARY_1_2000 = 946684800000L;
    @Rule public final UtcTimeZone utc = new UtcTimeZone();

    private static double hours(ObjectPosition selection, int type) {
        RiseSetCalculator calculator = RiseSetLambdas.calculator(selection);
        calculator.position = new PolarVector(1.0, Math.toRadians(-0.1278), Math.toRadians(51.5074));
        calculator.eventType = type;
        return (calculator.calculate(JANUARY_1_2000) - JANUARY_1_2000) / 3600000.0;
    }

    @Test public void selectedBodyStarAndConstellation() {
        assertEquals(8 + 6 / 60.0, hours(new ObjectPosition(0, Body.SUN, null, null, null, "", 1), 1), 1.5 / 60);
        assertEquals(5.8 / 60, hours(new ObjectPosition(0, null, null, null, null, "", 0), 2), 1.0 / 60);
        assertNull(RiseSetLambdas.calculator(new ObjectPosition(0, null, Constellation.ORION, null, null, "", 1)));
    }
}
