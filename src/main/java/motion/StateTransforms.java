package motion;

import geometry.Matrix3;
import geometry.StateVector;

/**
 * Changes of reference frame for a body's state.
 */
public final class StateTransforms {
    private StateTransforms() {
    }

    /**
     * The state seen in the frame that rotation turns into: position and velocity both rotated.
     */
    public static StateVector transform(Matrix3 rotation, StateVector state) {
        return new StateVector(rotation.multiply(state.position), rotation.multiply(state.velocity));
    }
}
