/*
 * Robolectric test of TimeSliderLayout driven by synthetic touch gestures. The listener is
 * registered for both the scroll and unit callbacks and records the last user-set time and the
 * current unit name. A drag moves the time by whole ticks of the current unit, and a tap switches
 * to the next unit.
 */
package com.cylano.timeslider;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

import slider.TimeSliderCallbacks;
import slider.TimeSliderView;
import timing.TimeSliderListener;

@RunWith(RobolectricTestRunner.class)
public class TimeSliderLayoutTest {
    static final long T0 = 946728000000L; // 2000-01-01 12:00 UTC

    /**
     * Implements both callback interfaces, so the single setOnTimeScrollListener call registers it
     * for time and unit changes; scrolling progress is ignored.
     */
    static final class Listener implements TimeSliderListener, TimeSliderCallbacks {
        /**
         * Starts at -1, so a user time that was never reported is visible.
         */
        long userTime = -1;
        String unit;

        @Override
        public void onTimeScrolled(long newTimeMillis, TimeSliderView view) {
        }

        @Override
        public void onUserTimeChanged(long timeMillis, TimeSliderView view) {
            userTime = timeMillis;
        }

        @Override
        public void updateScrollUnit(TimeSliderView view) {
            unit = view.getCurrentScrollUnitName();
        }
    }

    /**
     * Sends down, move and up at height 10 with one timestamp. When from equals to, the gesture is
     * a tap.
     */
    private static void touch(TimeSliderLayout slider, float from, float to) {
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 10, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 10, 0));
    }

    @Test
    public void dragMovesTheTimeByTheUnitAndATapPicksTheNextUnit() {
        TimeSliderLayout slider = new TimeSliderLayout(RuntimeEnvironment.getApplication(), null);
        Listener listener = new Listener();
        slider.setOnTimeScrollListener(listener);
        // UTC fixes the day boundaries the day-unit step is counted from.
        slider.setTimeZone(TimeZone.getTimeZone("UTC"));
        slider.setTime(T0);

        // three ticks to the left: three seconds later
        touch(slider, 500, 500 - 3.5f * slider.tickSpacing);
        // A drag of 3.5 tick spacings gives three steps, and 2.5 spacings below gives two.
        assertEquals(T0 + 3000, listener.userTime);

        // Three taps move the unit on from seconds until it reads Day.
        touch(slider, 500, 500);
        touch(slider, 500, 500);
        touch(slider, 500, 500);
        assertEquals("Day", listener.unit);
        // two ticks to the right: two days earlier
        touch(slider, 500, 500 + 2.5f * slider.tickSpacing);
        // The expected time keeps the three seconds from the first drag.
        assertEquals(T0 + 3000 - 2 * 86400000L, listener.userTime);
    }
}
