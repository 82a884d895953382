/*
 * Holds an immutable angle in radians; each operation returns a new Angle, and DEFAULT is the very
 * ZERO instance.
 */
package geometry;

/**
 * A plain angle in radians.
 */
public final class Angle {
    public static final Angle ZERO = new Angle(0.0);
    public static final Angle DEFAULT = ZERO;

    public final double radians;

    public Angle(double radians) {
        this.radians = radians;
    }

    public final Angle negate() {
        return new Angle(-this.radians);
    }

    public final double degrees() {
        return Math.toDegrees(this.radians);
    }

    /**
     * 2π radians are 24 hours.
     */
    public final double toHours() {
        // Multiplying by 12/π maps π radians to 12 hours.
        return this.radians * 12.0 / Math.PI;
    }
}
