package input;

/**
 * Told by DmsInputHandler when the user has typed or flipped a coordinate.
 */
public interface CoordinateInputListener {
    void onCoordinatesEntered();
}
