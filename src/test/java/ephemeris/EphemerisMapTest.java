package ephemeris;

import static org.junit.Assert.assertEquals;

import app.ephemeris.Body;
import app.sky.AstroUtils;
import astro.Instant;
import geometry.PolarVector;
import geometry.StateVector;
import geometry.Vector3;
import org.junit.Test;

public class EphemerisMapTest {
    // 1992 April 12, 0h TD and 1992 December 20, 0h TD (TD taken as the clock time).
    private static final Instant MOON_DATE = new Instant(703036800000L);
    private static final Instant VENUS_DATE = new Instant(724809600000L);

    private static PolarVector equatorial(EphemerisMap map, Body body, Instant instant) {
        map.update(instant, body);
        Vector3 ecliptic = (Vector3) ((StateVector) map.geocentricPositions.get(body)).position;
        double eps = map.earthData.meanObliquity();
        return new Vector3(ecliptic.x, ecliptic.y * Math.cos(eps) - ecliptic.z * Math.sin(eps),
                ecliptic.y * Math.sin(eps) + ecliptic.z * Math.cos(eps)).toPolar();
    }

    // Meeus, Astronomical Algorithms, example 47.a: lambda 133.162655, beta -3.229126, 368409.7 km.
    @Test
    public void moonMatchesMeeusExample47a() {
        PolarVector moon = new LunarPosition().computeState(MOON_DATE).position;
        assertEquals(133.162655, Math.toDegrees(moon.longitude) % 360.0 + 360.0, 1e-5);
        assertEquals(-3.229126, Math.toDegrees(moon.latitude), 1e-5);
        assertEquals(368409.7e3, moon.radius, 100.0);
    }

    // Meeus 47.a apparent place RA 134.688470, Dec 13.768368; nutation (~15") is left out here.
    @Test
    public void moonGeocentricRaDec() {
        PolarVector moon = equatorial(AstroUtils.getAllPlanetsMap(), Body.MOON, MOON_DATE);
        assertEquals(134.688470, Math.toDegrees(moon.longitude), 0.01);
        assertEquals(13.768368, Math.toDegrees(moon.latitude), 0.01);
    }

    // Meeus example 32.a: Venus L 26.11412, B -2.62060, R 0.724603 (VSOP87D).
    // Meeus example 33.a: Venus apparent RA 21h04m41.454s, Dec -18 53 16.84; aberration, light time
    // and nutation (< 1') are left out.
    @Test
    public void venusHeliocentricAndGeocentric() {
        PolarVector helio = PeriodicTermTable.INSTANCE.getSeries().computeState(VENUS_DATE).position;
        assertEquals(26.11412, Math.toDegrees(helio.longitude) % 360.0 + 360.0, 0.001);
        assertEquals(0.724603, helio.radius / 1.495978707e11, 1e-5);
        PolarVector venus = equatorial(AstroUtils.getAllPlanetsMap(), Body.VENUS, VENUS_DATE);
        assertEquals(316.17273, Math.toDegrees(venus.longitude) + 360.0, 0.02);
        assertEquals(-18.88801, Math.toDegrees(venus.latitude), 0.02);
    }

    // Mars at the same instant: apparent RA 117.14732, Dec 24.59274, from npm astronomia 4.3.0's
    // elliptic.position (Meeus ch. 33 method, full VSOP87D); it gives Venus as in example 33.a.
    @Test
    public void marsGeocentricRaDec() {
        PolarVector mars = equatorial(AstroUtils.getAllPlanetsMap(), Body.MARS, VENUS_DATE);
        assertEquals(117.14732, Math.toDegrees(mars.longitude), 0.02);
        assertEquals(24.59274, Math.toDegrees(mars.latitude), 0.02);
    }
}
