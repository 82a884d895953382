package util;

import geometry.StateVector;
import geometry.Vector3;

public final class SkyMath {

    /**
     * Rounds to the nearest whole number, halves to the even one, as kotlin.math.round does.
     */
    public static double round(double value) {
        return Math.rint(value);
    }

    /**
     * True when the longitude of the position decreases: the turn of position to velocity about z
     * is negative.
     */
    public static boolean isRetrograde(StateVector state) {
        Vector3 position = (Vector3) state.position;
        Vector3 velocity = (Vector3) state.velocity;
        return position.x * velocity.y - position.y * velocity.x < 0.0;
    }
}
