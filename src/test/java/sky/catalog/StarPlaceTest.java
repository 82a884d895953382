package sky.catalog;

import static org.junit.Assert.assertEquals;

import app.ephemeris.EphemerisData;
import app.sky.AstroUtils;
import astro.Instant;
import geometry.Matrix3;
import geometry.PolarVector;
import org.junit.Test;

/**
 * Meeus, Astronomical Algorithms (2nd ed.), examples 21.b and 23.a: θ Persei at 2028 November
 * 13.19 TD, mean place α = 41.547214°, δ = 49.348483°, plus nutation Δα = 15.843″, Δδ = 6.218″
 * (aberration left out, as the sky does). The catalogue holds J2000 places to 0.001°.
 */
public class StarPlaceTest {
    @Test public void catalogueStarMovesAndPrecessesToItsPlaceOfDate() {
        int index = AstroUtils.findObjectByName("θ Per").index;
        Instant date = new Instant(946728000000L + (long) (0.2886705 * 3155760000000L));
        PolarVector place = ((Matrix3) new EphemerisData(date).precessionNutation.getValue())
                .multiply(StarPositioner.DEFAULT.positionAt(date, index)).toPolar();
        assertEquals(41.547214 + 15.843 / 3600, Math.toDegrees(place.longitude), 0.001);
        assertEquals(49.348483 + 6.218 / 3600, Math.toDegrees(place.latitude), 0.001);
    }
}
