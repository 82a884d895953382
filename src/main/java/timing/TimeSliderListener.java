package timing;

import slider.TimeSliderView;

/**
 * Hears each time a slider scrolls to.
 */
public interface TimeSliderListener {
    void onTimeScrolled(long newTimeMillis, TimeSliderView timeSliderView);
}
