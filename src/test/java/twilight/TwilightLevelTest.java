package twilight;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The bands follow one another without gaps and end at the Sun's altitudes that define civil,
 * nautical and astronomical twilight: 0°, −6°, −12°, −18° (Explanatory Supplement to the
 * Astronomical Almanac, ch. 9 / USNO definitions).
 */
public class TwilightLevelTest {
    @Test public void bandEdgesAtTheDefinedSolarAltitudes() {
        double[] edges = {90.0, 0.0, -6.0, -12.0, -18.0, -90.0};
        TwilightLevel[] levels = TwilightLevel.values();
        assertEquals(5, levels.length);
        for (int i = 0; i < levels.length; i++) {
            assertEquals(Math.toRadians(edges[i]), levels[i].getAltitude(), 1e-12);
            assertEquals(Math.toRadians(edges[i + 1]), levels[i].lowerAltitude(), 1e-12);
            if (i > 0) {
                // the next band down begins where the one above ends, and sorts below it
                assertEquals(levels[i - 1].lowerAltitude(), levels[i].radians(), 0.0);
                assertEquals(true, levels[i].getValue() < levels[i - 1].getValue());
            }
        }
    }
}
