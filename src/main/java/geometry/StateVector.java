package geometry;

/**
 * Position and velocity of a body, both Vector3.
 */
public final class StateVector {
    public static final StateVector EMPTY = new StateVector(Vector3.ZERO, Vector3.ZERO);

    public final Object position;
    public final Object velocity;

    public StateVector(Vector3 position, Vector3 velocity) {
        this.position = position;
        this.velocity = velocity;
    }
}
