package slider;

/**
 * What the user does to a time slider: sets a time, or picks another scroll unit.
 */
public interface TimeSliderCallbacks {
    void onUserTimeChanged(long timeMillis, TimeSliderView timeSliderView);

    void updateScrollUnit(TimeSliderView timeSliderView);
}
