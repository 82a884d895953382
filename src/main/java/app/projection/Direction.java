package app.projection;

import geometry.PolarVector;
import geometry.Vector3;
import math.PlanetPosition;

/**
 * Stereographic projection of the unit sphere from the point (0, 0, focalLength) onto the plane
 * z = 0: a point (x, y, z) lands at (x, y) · f / (f − z). The chart projects from the south pole
 * (f = −1), so the north pole lands on the centre (AstroChartView's shapes test circles through it).
 */
public final class Direction {
    public static final Direction DEFAULT = new Direction(-1.0);

    public final double focalLength;

    public Direction(double focalLength) {
        this.focalLength = focalLength;
    }

    /**
     * The plane point in x and y, with z = 1 so that an affine Matrix3 can move it to the screen.
     */
    public final Vector3 projectPoint(Vector3 point) {
        double scale = focalLength / (focalLength - point.z);
        return new Vector3(point.x * scale, point.y * scale, 1.0);
    }

    /**
     * The circle of the given angular radius around a direction projects to a circle: its centre
     * in x and y and its radius in z. The two points of the circle on the direction's meridian
     * give the diameter.
     */
    public final PlanetPosition project(PolarVector centre, double angularRadius) {
        double near = distanceFromCentre(centre.latitude - angularRadius);
        double far = distanceFromCentre(centre.latitude + angularRadius);
        double middle = (near + far) / 2;
        return new PlanetPosition(middle * Math.cos(centre.longitude), middle * Math.sin(centre.longitude),
                Math.abs(far - near) / 2);
    }

    private double distanceFromCentre(double latitude) {
        return Math.cos(latitude) * focalLength / (focalLength - Math.sin(latitude));
    }
}
