package app.ephemeris;

import static org.junit.Assert.assertEquals;

import astro.Instant;

import org.junit.Test;

import support.Pair;

/**
 * Meeus, Astronomical Algorithms (2nd ed.): example 22.a, 1987 April 10 at 0h, Δψ = −3.788″,
 * Δε = +9.443″, ε₀ = 23°26′27.407″ (the 13 terms kept here reach Δψ within 0.02″). Precession: StarPlaceTest.
 */
public class EphemerisDataTest {
    private static final double ARC_SECOND = Math.toRadians(1 / 3600.0);

    @Test public void nutationAndObliquity() {
        EphemerisData data = new EphemerisData(new Instant(545011200000L));
        Pair nutation = (Pair) data.nutation.getValue();
        assertEquals(-3.788, (Double) nutation.first / ARC_SECOND, 0.02);
        assertEquals(9.443, (Double) nutation.second / ARC_SECOND, 0.01);
        assertEquals((23 * 60 + 26) * 60 + 27.407, data.meanObliquity() / ARC_SECOND, 0.001);
        assertEquals(data.meanObliquity() + (Double) nutation.second, data.trueObliquity(), 0.0);
    }
}
