package app.sky.draw;

import app.drawing.ShapeDrawer;
import app.drawing.ShapeRenderer;
import app.sky.AstroUtils;

import geometry.Matrix3;
import geometry.MutableVector3;
import geometry.Vector3;

/**
 * Perspective counterpart of AstroChartView's circle code: where the circle at an angular radius
 * around an axis shows in a view that looks along −z through a cone of a given half angle.
 */
public final class HorizonSolver {
    /** Points of the circle sampled for one outline. */
    public static final int SAMPLES = 48;

    public Matrix3 toScreen = Matrix3.IDENTITY;
    public double halfFieldAngle;
    public Vector3 axis = Vector3.UNIT_Z;
    /** The visible part of the last computed circle, in screen coordinates. */
    public MutableVector3[] outlinePoints = new MutableVector3[0];

    public final void update(Matrix3 toScreen, double halfFieldAngle, Vector3 axis) {
        this.toScreen = toScreen;
        this.halfFieldAngle = halfFieldAngle;
        this.axis = axis.normalize();
    }

    /** Angle between the axis and the view direction (0, 0, −1). */
    private double axisAngle() {
        return Math.acos(Math.max(-1.0, Math.min(1.0, -axis.z)));
    }

    /**
     * 0: the circle misses the view; 2: it crosses the view; 3: the view lies inside the circle.
     */
    public final int classify(double angularRadius) {
        double beta = axisAngle();
        if (Math.abs(beta - angularRadius) < halfFieldAngle) {
            return 2;
        }
        return beta < angularRadius ? 3 : 0;
    }

    /**
     * Samples the arc of the circle that lies inside the view cone into outlinePoints, from one
     * end to the other (the whole circle when it is all inside).
     */
    public final void computeOutline(double angularRadius) {
        double beta = axisAngle();
        // u: unit vector perpendicular to the axis toward the view direction; w completes the frame.
        Vector3 view = new Vector3(0.0, 0.0, -1.0);
        Vector3 toward = view.minus(axis.times(axis.dot(view)));
        Vector3 u = toward.length() < 1e-12 ? perpendicular(axis) : toward.normalize();
        Vector3 w = new Vector3(axis.y * u.z - axis.z * u.y, axis.z * u.x - axis.x * u.z,
                axis.x * u.y - axis.y * u.x);
        double sinR = Math.sin(angularRadius);
        double cosR = Math.cos(angularRadius);
        double denominator = sinR * Math.sin(beta);
        double limit = Math.PI;
        if (Math.abs(denominator) > 1e-12) {
            double c = (Math.cos(halfFieldAngle) - cosR * Math.cos(beta)) / denominator;
            limit = c <= -1.0 ? Math.PI : c >= 1.0 ? 0.0 : Math.acos(c);
        }
        MutableVector3[] points = new MutableVector3[SAMPLES + 1];
        for (int i = 0; i <= SAMPLES; i++) {
            double t = -limit + 2 * limit * i / SAMPLES;
            Vector3 v = axis.times(cosR).plus(u.times(sinR * Math.cos(t))).plus(w.times(sinR * Math.sin(t)));
            Vector3 screen = toScreen.times(AstroUtils.normalizeVector(v));
            points[i] = new MutableVector3(screen.x, screen.y, v.z);
        }
        outlinePoints = points;
    }

    /** The visible arc as an open path, or the empty shape when none of it shows. */
    public final ShapeRenderer lineAt(double angularRadius) {
        if (classify(angularRadius) != 2) {
            return AstroUtils.zeroInstance;
        }
        computeOutline(angularRadius);
        return new ShapeDrawer(outlinePoints);
    }

    private static Vector3 perpendicular(Vector3 a) {
        Vector3 other = Math.abs(a.x) < 0.9 ? Vector3.UNIT_X : Vector3.UNIT_Y;
        return other.minus(a.times(a.dot(other))).normalize();
    }
}
