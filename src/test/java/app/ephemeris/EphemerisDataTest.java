package app.ephemeris;

import static org.junit.Assert.assertEquals;

import astro.Instant;

import geometry.Matrix3;
import geometry.PolarVector;
import geometry.Vector3;

import org.junit.Test;

import support.Pair;

/**
 * Meeus, Astronomical Algorithms (2nd ed.): example 22.a, 1987 April 10 at 0h, Δψ = −3.788″,
 * Δε = +9.443″, ε₀ = 23°26′27.407″ (the 13 terms kept here reach Δψ within 0.02″); example 21.b,
 * θ Persei at J2000 α = 41.054063°, δ = 49.227750° (proper motion applied) precessed to 2028
 * November 13.19 is α = 41.547214°, δ = 49.348483°.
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

    @Test public void precessionFromTheCatalogueFrameToTheDate() {
        Vector3 j2000 = new PolarVector(1.0, Math.toRadians(41.054063), Math.toRadians(49.227750)).toVector();
        Vector3 catalogue = ((Matrix3) EphemerisData.instance.rotation.getValue()).multiply(j2000);
        EphemerisData date = new EphemerisData(new Instant(946728000000L + (long) (0.2886705 * 3155760000000L)));
        Vector3 mean = ((Matrix3) date.rotationFirst.getValue()).multiply(((Matrix3) date.precession.getValue()).multiply(catalogue));
        PolarVector place = mean.toPolar();
        assertEquals(41.547214, Math.toDegrees(place.longitude), 0.1 / 3600);
        assertEquals(49.348483, Math.toDegrees(place.latitude), 0.1 / 3600);
    }
}
