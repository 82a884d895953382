/*
 * Immutable 3×3 double matrix offering products, transpose, sums, scaling, cofactors and column
 * extraction, each building a new Matrix3. Many methods are aliases for one implementation:
 * transform and times route to multiply, transpose to transposed, column to axis, and minus to
 * plus of a scaled copy. copy mixes given entries with entries of src, chosen by a nine-bit mask.
 */
package geometry;

/**
 * Immutable 3×3 matrix, entries mRC by row R and column C.
 */
public final class Matrix3 {
    public static final Matrix3 IDENTITY = new Matrix3(1.0, 0.0, 0.0, 0.0, 1.0, 0.0, 0.0, 0.0, 1.0);
    public static final Matrix3 ZERO = new Matrix3(0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    /**
     * DEFAULT is the zero matrix, not the identity; use IDENTITY when a neutral transform is
     * meant.
     */
    public static final Matrix3 DEFAULT = ZERO;

    public final double m00;
    public final double m01;
    public final double m02;
    public final double m10;
    public final double m11;
    public final double m12;
    public final double m20;
    public final double m21;
    public final double m22;

    public Matrix3(double m00, double m01, double m02, double m10, double m11, double m12,
                   double m20, double m21, double m22) {
        this.m00 = m00;
        this.m01 = m01;
        this.m02 = m02;
        this.m10 = m10;
        this.m11 = m11;
        this.m12 = m12;
        this.m20 = m20;
        this.m21 = m21;
        this.m22 = m22;
    }

    /**
     * Copy of src with the given entries, except that bit i of mask (entries in the order m00,
     * m01, m02, m10 ... m22) keeps entry i of src.
     */
    public static Matrix3 copy(Matrix3 src, double m00, double m01, double m02, double m10, double m11,
                               double m12, double m20, double m21, double m22, int mask) {
        // Bit i, counted from m00 in row-major order, selects src; for example mask 273 (1+16+256)
        // keeps the diagonal of src and takes the given off-diagonal entries.
        return new Matrix3((mask & 1) != 0 ? src.m00 : m00, (mask & 2) != 0 ? src.m01 : m01,
                (mask & 4) != 0 ? src.m02 : m02, (mask & 8) != 0 ? src.m10 : m10,
                (mask & 16) != 0 ? src.m11 : m11, (mask & 32) != 0 ? src.m12 : m12,
                (mask & 64) != 0 ? src.m20 : m20, (mask & 128) != 0 ? src.m21 : m21,
                (mask & 256) != 0 ? src.m22 : m22);
    }

    public static Matrix3 copyWithDefaults(Matrix3 src, double m00, double m01, double m02, double m10,
                                           double m11, double m12, double m20, double m21, double m22,
                                           int mask) {
        // Forwards to copy with the same mask, so it behaves identically to copy.
        return copy(src, m00, m01, m02, m10, m11, m12, m20, m21, m22, mask);
    }

    public final Matrix3 multiply(Matrix3 o) {
        // Row-major product this · o: entry RC is row R of this dotted with column C of o, so
        // order matters and A.multiply(B) is AB.
        return new Matrix3(
                m00 * o.m00 + m01 * o.m10 + m02 * o.m20,
                m00 * o.m01 + m01 * o.m11 + m02 * o.m21,
                m00 * o.m02 + m01 * o.m12 + m02 * o.m22,
                m10 * o.m00 + m11 * o.m10 + m12 * o.m20,
                m10 * o.m01 + m11 * o.m11 + m12 * o.m21,
                m10 * o.m02 + m11 * o.m12 + m12 * o.m22,
                m20 * o.m00 + m21 * o.m10 + m22 * o.m20,
                m20 * o.m01 + m21 * o.m11 + m22 * o.m21,
                m20 * o.m02 + m21 * o.m12 + m22 * o.m22);
    }

    public final Vector3 multiply(Vector3 v) {
        // Treats v as a column vector; each output component is one row dotted with v.
        return new Vector3(m00 * v.x + m01 * v.y + m02 * v.z, m10 * v.x + m11 * v.y + m12 * v.z,
                m20 * v.x + m21 * v.y + m22 * v.z);
    }

    public final Vector3 transform(Vector3 v) {
        return multiply(v);
    }

    /** The product this · o, as the sky painters call it. */
    public final Matrix3 times(Matrix3 o) {
        return multiply(o);
    }

    public final Vector3 times(Vector3 v) {
        return multiply(v);
    }

    /** This matrix applied to the vector (x, y, z). */
    public final Vector3 times(double x, double y, double z) {
        return multiply(new Vector3(x, y, z));
    }

    public final Vector3 transform(double x, double y, double z) {
        return times(x, y, z);
    }

    public final Matrix3 transpose() {
        return transposed();
    }

    /** Column 1, 2 or 3; a negative number negates it (see axis). */
    public final Vector3 column(int number) {
        return axis(number);
    }

    public final Matrix3 transposed() {
        // Swaps each mRC with mCR, leaving the diagonal in place.
        return new Matrix3(m00, m10, m20, m01, m11, m21, m02, m12, m22);
    }

    public final Matrix3 scale(double f) {
        return new Matrix3(m00 * f, m01 * f, m02 * f, m10 * f, m11 * f, m12 * f, m20 * f, m21 * f, m22 * f);
    }

    public final Matrix3 plus(Matrix3 o) {
        return new Matrix3(m00 + o.m00, m01 + o.m01, m02 + o.m02, m10 + o.m10, m11 + o.m11, m12 + o.m12,
                m20 + o.m20, m21 + o.m21, m22 + o.m22);
    }

    public final Matrix3 minus(Matrix3 o) {
        // Subtracts by adding o scaled by −1, which allocates one extra matrix.
        return plus(o.scale(-1.0));
    }

    /**
     * (M + Mᵀ) / 2.
     */
    public final Matrix3 symmetrized() {
        // Averages with the transpose; for example off-diagonal entries 2 and 4 both become 3,
        // while the diagonal is unchanged.
        return plus(transposed()).scale(0.5);
    }

    /**
     * Matrix of cofactors; its transpose is the adjugate.
     */
    public final Matrix3 cofactors() {
        // Entry RC is (−1)^(R+C) times the minor without row R and column C; for example the
        // cofactor of m01 is m12·m20 − m10·m22.
        return new Matrix3(
                m11 * m22 - m12 * m21, m12 * m20 - m10 * m22, m10 * m21 - m11 * m20,
                m02 * m21 - m01 * m22, m00 * m22 - m02 * m20, m01 * m20 - m00 * m21,
                m01 * m12 - m02 * m11, m02 * m10 - m00 * m12, m00 * m11 - m01 * m10);
    }

    /**
     * Column 1, 2 or 3 as a vector (the image of that unit axis); a negative number negates it.
     */
    public final Vector3 axis(int number) {
        Vector3 column;
        switch (Math.abs(number)) {
            case 1:
                column = new Vector3(m00, m10, m20);
                break;
            case 2:
                column = new Vector3(m01, m11, m21);
                break;
            case 3:
                column = new Vector3(m02, m12, m22);
                break;
            default:
                // Numbers other than ±1, ±2 and ±3, zero included, are rejected.
                throw new IllegalArgumentException("axis " + number);
        }
        // The sign is applied after the switch, so axis(-2) gives −(m01, m11, m21).
        return number < 0 ? column.negate() : column;
    }
}
