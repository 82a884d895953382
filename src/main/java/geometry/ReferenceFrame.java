package geometry;

/**
 * Coordinate axis of a rotation; the ordinal picks the first, second or third axis.
 */
public enum ReferenceFrame {
    X,
    Y,
    Z
}
