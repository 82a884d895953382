package slider;

/**
 * A sliding layout whose panel handle was clicked.
 */
public interface SliderCallback {
    void onHandleClick();
}
