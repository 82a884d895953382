package geometry;

/**
 * A state in spherical coordinates: the position as (radius, longitude, latitude) and the
 * velocity as the rates of radius, longitude and latitude, in that order.
 */
public final class EphemerisResult implements EphemerisOutput {
    public final PolarVector position;
    public final Vector3 velocity;

    public EphemerisResult(PolarVector position, Vector3 velocity) {
        this.position = position;
        this.velocity = velocity;
    }

    // The same state in Cartesian coordinates.
    public final StateVector toCartesian() {
        double r = position.radius;
        double cosLon = Math.cos(position.longitude);
        double sinLon = Math.sin(position.longitude);
        double cosLat = Math.cos(position.latitude);
        double sinLat = Math.sin(position.latitude);
        double radiusRate = velocity.x;
        double longitudeRate = velocity.y;
        double latitudeRate = velocity.z;
        // Rate of the projection on the xy plane, r cos(latitude).
        double planeRate = radiusRate * cosLat - r * sinLat * latitudeRate;
        double plane = r * cosLat;
        return new StateVector(new Vector3(plane * cosLon, plane * sinLon, r * sinLat),
                new Vector3(planeRate * cosLon - plane * sinLon * longitudeRate,
                        planeRate * sinLon + plane * cosLon * longitudeRate,
                        radiusRate * sinLat + plane * latitudeRate));
    }

    public final StateVector getResult() {
        return toCartesian();
    }
}
