package geometry;

/**
 * Spherical coordinates: distance, longitude from the x axis toward y, latitude toward z
 * (radians).
 */
public final class PolarVector {
    public static final PolarVector ZERO = new PolarVector(0.0, 0.0, 0.0);

    public final double radius;
    public final double longitude;
    public final double latitude;

    public PolarVector(double radius, double longitude, double latitude) {
        this.radius = radius;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    /**
     * Copy with new angles and the radius of src. Bit 2 of mask keeps the longitude of src, bit
     * 4 its latitude.
     */
    public static PolarVector copy(PolarVector src, double longitude, double latitude, int mask) {
        return new PolarVector(src.radius, (mask & 2) != 0 ? src.longitude : longitude,
                (mask & 4) != 0 ? src.latitude : latitude);
    }

    public final Vector3 toVector() {
        double cosLatitude = Math.cos(this.latitude);
        return new Vector3(this.radius * cosLatitude * Math.cos(this.longitude),
                this.radius * cosLatitude * Math.sin(this.longitude), this.radius * Math.sin(this.latitude));
    }
}
