package geometry;

import math.LinearValue;

/**
 * Immutable 3-vector.
 */
public final class Vector3 implements LinearValue {
    public static final Vector3 ZERO = new Vector3(0.0, 0.0, 0.0);
    public static final Vector3 DEFAULT = ZERO;
    public static final Vector3 UNIT_X = new Vector3(1.0, 0.0, 0.0);
    public static final Vector3 UNIT_Y = new Vector3(0.0, 1.0, 0.0);
    public static final Vector3 UNIT_Z = new Vector3(0.0, 0.0, 1.0);

    public final double x;
    public final double y;
    public final double z;

    public Vector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * From the first three entries, as in SensorEvent.values.
     */
    public Vector3(float[] values) {
        this(values[0], values[1], values[2]);
    }

    public Vector3() {
        this(0.0, 0.0, 0.0);
    }

    @Override
    public final Vector3 plus(LinearValue other) {
        Vector3 v = (Vector3) other;
        return new Vector3(this.x + v.x, this.y + v.y, this.z + v.z);
    }

    public final Vector3 minus(Vector3 other) {
        return new Vector3(this.x - other.x, this.y - other.y, this.z - other.z);
    }

    @Override
    public final Vector3 times(double factor) {
        return new Vector3(this.x * factor, this.y * factor, this.z * factor);
    }

    public final Vector3 scale(double factor) {
        return times(factor);
    }

    public final Vector3 negate() {
        return new Vector3(-this.x, -this.y, -this.z);
    }

    /**
     * A device turn measured by the gyroscope, seen as the turn of the world in device axes: the
     * opposite rotation.
     */
    public final Vector3 remapped() {
        return negate();
    }

    public final double dot(Vector3 other) {
        return this.x * other.x + this.y * other.y + this.z * other.z;
    }

    /**
     * Cross product this × other: the change of other under the small rotation vector this.
     */
    public final Vector3 relativeTo(Vector3 other) {
        return new Vector3(this.y * other.z - this.z * other.y, this.z * other.x - this.x * other.z,
                this.x * other.y - this.y * other.x);
    }

    public final double length() {
        return Math.sqrt(dot(this));
    }

    public final Vector3 normalized() {
        return normalize();
    }

    public final Vector3 normalize() {
        return times(1.0 / length());
    }

    /**
     * Radius, longitude atan2(y, x) and latitude above the x-y plane.
     */
    public final PolarVector toPolar() {
        return new PolarVector(length(), Math.atan2(this.y, this.x),
                Math.atan2(this.z, Math.sqrt(this.x * this.x + this.y * this.y)));
    }
}
