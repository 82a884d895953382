package slider;

/**
 * A sliding layout that can be told to open its panel.
 */
public interface SliderListener {
    void expand();
}
