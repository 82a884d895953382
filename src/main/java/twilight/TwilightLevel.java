package twilight;

/**
 * Bands of the Sun's altitude, from daylight down to night. Each band runs from its upper
 * altitude down to the next band's upper altitude (civil, nautical and astronomical twilight end
 * at 6°, 12° and 18° below the horizon).
 */
public enum TwilightLevel {
    ABOVE_HORIZON(90.0, 0.0),
    CIVIL_TWILIGHT(0.0, -6.0),
    NAUTICAL_TWILIGHT(-6.0, -12.0),
    ASTRONOMICAL_TWILIGHT(-12.0, -18.0),
    NIGHT(-18.0, -90.0);

    public final double upperDegrees;
    public final double lowerDegrees;

    TwilightLevel(double upperDegrees, double lowerDegrees) {
        this.upperDegrees = upperDegrees;
        this.lowerDegrees = lowerDegrees;
    }

    // Upper altitude in radians.
    public final double getAltitude() {
        return Math.toRadians(upperDegrees);
    }

    public final double radians() {
        return getAltitude();
    }

    public final double lowerAltitude() {
        return Math.toRadians(lowerDegrees);
    }

    // Sort key: the upper altitude in degrees.
    public final double getValue() {
        return upperDegrees;
    }
}
