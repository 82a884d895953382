package slider;

/**
 * A time slider as its listeners see it: the name of the unit one scroll step moves the time by.
 */
public interface TimeSliderView {
    String getCurrentScrollUnitName();
}
