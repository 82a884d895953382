/*
 * Wraps a millisecond timestamp as an immutable value. julianCenturies measures it against
 * EPOCH_J2000 for the astronomy formulas, while ordering, equality and hashing all compare millis
 * alone.
 */
package astro;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class Instant implements Comparable {
    public static final Instant EPOCH_J2000 = new Instant(946728000000L);

    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    public final long millis;

    public Instant(final long millis) {
        this.millis = millis;
    }

    public final double julianCenturies() {
        // Divides by the milliseconds in a Julian century, 36525 days of 86400000 ms each, so
        // instants before the epoch give negative values.
        return (this.millis - EPOCH_J2000.millis) * 3.168808781402895e-13;
    }

    @Override
    public final int compareTo(Object other) {
        // An argument that is not an Instant fails here with ClassCastException.
        long otherMillis = ((Instant) other).millis;
        return (this.millis < otherMillis) ? -1 :
                ((this.millis == otherMillis) ? 0 : 1);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Instant && ((Instant) o).millis == this.millis;
    }

    @Override
    public final int hashCode() {
        // Folds the high and low 32 bits together, so equal millis always hash alike.
        return (int) (this.millis ^ (this.millis >>> 32));
    }

    @Override
    public final String toString() {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS Z", Locale.getDefault());
        // Formatting is fixed to UTC, so the zone field prints +0000 whatever the default zone is.
        dateFormat.setTimeZone(UTC);
        return dateFormat.format(new Date(this.millis));
    }
}
