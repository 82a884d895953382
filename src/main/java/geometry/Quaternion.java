package geometry;

import math.LinearValue;

/**
 * Quaternion a + b·i + c·j + d·k; unit ones stand for rotations.
 */
public final class Quaternion implements LinearValue {
    public static final Quaternion IDENTITY = new Quaternion(1.0, 0.0, 0.0, 0.0);

    public final double a;
    public final double b;
    public final double c;
    public final double d;

    public Quaternion(double a, double b, double c, double d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    /**
     * Hamilton product this · q: the rotation q first, then this.
     */
    public final Quaternion multiply(Quaternion q) {
        return new Quaternion(
                a * q.a - b * q.b - c * q.c - d * q.d,
                a * q.b + b * q.a + c * q.d - d * q.c,
                a * q.c - b * q.d + c * q.a + d * q.b,
                a * q.d + b * q.c - c * q.b + d * q.a);
    }

    public final Quaternion compose(Quaternion q) {
        return multiply(q);
    }

    public final Quaternion inverse() {
        double n = a * a + b * b + c * c + d * d;
        return new Quaternion(a / n, -b / n, -c / n, -d / n);
    }

    public final Quaternion scale(double factor) {
        return new Quaternion(a * factor, b * factor, c * factor, d * factor);
    }

    @Override
    public final Quaternion times(double factor) {
        return scale(factor);
    }

    @Override
    public final Quaternion plus(LinearValue other) {
        Quaternion q = (Quaternion) other;
        return new Quaternion(a + q.a, b + q.b, c + q.c, d + q.d);
    }

    /**
     * Adds a real number to the scalar part.
     */
    public final Quaternion plus(double real) {
        return new Quaternion(a + real, b, c, d);
    }

    /**
     * This or −this, whichever lies on the side of q (non-negative dot product); both stand for
     * the same rotation.
     */
    public final Quaternion alignedWith(Quaternion q) {
        return a * q.a + b * q.b + c * q.c + d * q.d < 0.0 ? scale(-1.0) : this;
    }

    /**
     * Rotation matrix of this quaternion; one that is not of unit length is treated as its unit
     * multiple.
     */
    public final Matrix3 toRotationMatrix() {
        double s = 2.0 / (a * a + b * b + c * c + d * d);
        return new Matrix3(
                1.0 - s * (c * c + d * d), s * (b * c - a * d), s * (b * d + a * c),
                s * (b * c + a * d), 1.0 - s * (b * b + d * d), s * (c * d - a * b),
                s * (b * d - a * c), s * (c * d + a * b), 1.0 - s * (b * b + c * c));
    }

    public final Matrix3 toMatrix() {
        return toRotationMatrix();
    }
}
