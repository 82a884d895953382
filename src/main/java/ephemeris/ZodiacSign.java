package ephemeris;

import geometry.Angle;

/**
 * The twelve signs in order of ecliptic longitude, each 30° wide; label is the sign's symbol.
 */
public enum ZodiacSign {
    ARIES("\u2648"),
    TAURUS("\u2649"),
    GEMINI("\u264A"),
    CANCER("\u264B"),
    LEO("\u264C"),
    VIRGO("\u264D"),
    LIBRA("\u264E"),
    SCORPIO("\u264F"),
    SAGITTARIUS("\u2650"),
    CAPRICORN("\u2651"),
    AQUARIUS("\u2652"),
    PISCES("\u2653");

    public final String label;
    // The longitude where the sign begins.
    public final Angle start;

    ZodiacSign(String label) {
        this.label = label;
        this.start = new Angle(Math.toRadians(30.0 * ordinal()));
    }
}
