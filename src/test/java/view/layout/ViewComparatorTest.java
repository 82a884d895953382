/*
 * Checks three ViewComparator kinds: 7 sorts twilight levels from the lowest band up, 8 sorts them
 * from the highest down, and 6 sorts Pairs by their long, earliest first.
 */
package view.layout;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import support.Pair;
import twilight.TwilightLevel;

public class ViewComparatorTest {

    // The sky chart paints twilight bands in both orders (kinds 7 and 8); the rise/set text lists
    // events by time (kind 6).
    @Test
    public void ordersBandsByAltitudeAndEventsByTime() {
        // The levels start out of order in both directions, so each sort has to move elements to
        // pass.
        List<TwilightLevel> levels = new ArrayList<>(Arrays.asList(TwilightLevel.CIVIL_TWILIGHT,
                TwilightLevel.NIGHT, TwilightLevel.ABOVE_HORIZON));
        levels.sort(new ViewComparator(7));
        assertEquals(Arrays.asList(TwilightLevel.NIGHT, TwilightLevel.CIVIL_TWILIGHT,
                TwilightLevel.ABOVE_HORIZON), levels);
        levels.sort(new ViewComparator(8));
        assertEquals(Arrays.asList(TwilightLevel.ABOVE_HORIZON, TwilightLevel.CIVIL_TWILIGHT,
                TwilightLevel.NIGHT), levels);

        Pair set = new Pair("set", 5000L);
        Pair rise = new Pair("rise", 1000L);
        // Set (5000) is listed before rise (1000), so kind 6 must swap them by the number.
        List<Pair> events = new ArrayList<>(Arrays.asList(set, rise));
        events.sort(new ViewComparator(6));
        assertEquals(Arrays.asList(rise, set), events);
    }
}
