/*
 * Tests the time editor model against a TimeFragment: the model's day, month, year, hour, minute
 * and second text fields reach the fragment through apply(). A valid entry sets the fragment's
 * millis, turns off its automatic mode and gives it the model's zone. An empty or nonexistent date
 * leaves the millis as they were and puts the old values back into the fields.
 */
package time;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.RuntimeEnvironment;

import com.cylano.astrolapp.time.TimeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class TimeViewModelTest {
    static final long T0 = 946728000000L; // 2000-01-01 12:00:00 UTC

    /**
     * Pins the model to UTC and T0 before refresh(), so the fields start from known text (day and
     * month "01") whatever the machine's zone; with useDefaultTimeZone off, the calendar's UTC
     * zone is the one applied, as the zone check in the first test shows.
     */
    private static TimeViewModel editor(TimeFragment fragment) {
        TimeViewModel model = new TimeViewModel(RuntimeEnvironment.getApplication(), fragment);
        model.useDefaultTimeZone.set(false);
        model.calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
        model.calendar.setTimeInMillis(T0);
        model.refresh();
        return model;
    }

    @Test
    public void appliesTheEnteredDateAndLeavesAutomaticMode() {
        TimeFragment fragment = new TimeFragment();
        TimeViewModel model = editor(fragment);
        model.day.set("15");
        model.month.set("03");
        model.year.set("2021");
        model.hour.set("10");
        model.minute.set("20");
        model.second.set("30");
        model.apply();
        assertEquals(1615803630000L, fragment.timeMillis); // 2021-03-15 10:20:30 UTC
        assertFalse(fragment.automatic.get());
        assertEquals("UTC", fragment.timeZone.get().getID());
    }

    @Test
    public void anEmptyOrImpossibleFieldKeepsTheOldTime() {
        TimeFragment fragment = new TimeFragment();
        // Gives the fragment a known time, so a rejected apply() can be seen to leave it
        // untouched.
        fragment.setTime(T0);
        TimeViewModel model = editor(fragment);
        model.day.set("");
        model.apply();
        assertEquals(T0, fragment.timeMillis);
        assertEquals("01", model.day.get());

        // 31 February does not exist (2000 is a leap year, so a lenient Calendar would roll it
        // over to 2 March); the test requires a rejection instead of a rollover.
        model.day.set("31");
        model.month.set("02");
        model.apply();
        assertEquals(T0, fragment.timeMillis);
        assertEquals("01", model.month.get());
    }
}
