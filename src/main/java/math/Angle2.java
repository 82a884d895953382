package math;

/**
 * An angle split into whole degrees (or hours), minutes and seconds, with the sign kept apart.
 */
public final class Angle2 {
    public static final Angle2 EMPTY = new Angle2(0, 0, 0, false);
    public static final Angle2 DEFAULT = EMPTY;
    /**
     * Stands for a value that was not finite; told apart from EMPTY by identity.
     */
    public static final Angle2 INVALID = new Angle2(0, 0, 0, false);

    public final int degrees;
    public final int minutes;
    public final int seconds;
    public final boolean negative;

    public Angle2(int degrees, int minutes, int seconds, boolean negative) {
        this.degrees = degrees;
        this.minutes = minutes;
        this.seconds = seconds;
        this.negative = negative;
    }

    /**
     * Back to signed decimal degrees: 12° 30′ 45″ negative gives −12.5125.
     */
    public final double toDegrees() {
        double value = seconds / 3600.0 + (minutes / 60.0 + degrees);
        return negative ? -value : value;
    }
}
