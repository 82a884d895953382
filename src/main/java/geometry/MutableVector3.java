/*
 * Holds a 3-vector whose components are overwritten in place by transform and scale, so no new
 * object is made for each projected point.
 */
package geometry;

/**
 * Reusable 3-vector for projected points, changed in place.
 */
public final class MutableVector3 {
    public double x;
    public double y;
    public double z;

    public MutableVector3(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * this = m · this.
     */
    public final void transform(Matrix3 m) {
        // The old components are copied first because each new component reads all three old ones;
        // writing this.x directly would corrupt the y and z results.
        double x = this.x;
        double y = this.y;
        double z = this.z;
        this.x = m.m00 * x + m.m01 * y + m.m02 * z;
        this.y = m.m10 * x + m.m11 * y + m.m12 * z;
        this.z = m.m20 * x + m.m21 * y + m.m22 * z;
    }

    public final void scale(double factor) {
        this.x *= factor;
        this.y *= factor;
        this.z *= factor;
    }
}
