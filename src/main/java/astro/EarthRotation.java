/*
 * Converts an instant into Earth rotation angles. midnight() cuts the instant back to the start of
 * its UTC day. siderealTime and solarTime measure the hours since that midnight, convert them to
 * radians at 15 degrees per hour, and add an offset the caller supplies. The sidereal path also
 * evaluates siderealPolynomial at midnight's Julian centuries to get the angle already reached at
 * midnight.
 */
package astro;

import geometry.Angle;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;

public final class EarthRotation {
    public static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The coefficients are in degrees per power of Julian centuries. Scaling by 1/360 gives
     * fractions of a turn, which siderealTime multiplies by 24 to get hours.
     */
    public static final Polynomial siderealPolynomial =
            new Polynomial(new double[]{
                100.46061837,
                36000.770053608,
                0.000387933,
                2.5833118057349522e-08
            }).scale(0.002777777777777778);

    public final Instant instant;

    public EarthRotation(final Instant instant) {
        this.instant = instant;
    }

    /**
     * lastMidnight is simply added in radians, and Topos passes its longitude here. Example: 6
     * hours after midnight contributes about 6.0164 sidereal hours, about 1.575 radians, on top of
     * M * 24.
     */
    public final Angle siderealTime(Angle lastMidnight) {
        final Instant midnight = this.midnight();
        final double M =
                EarthRotation.siderealPolynomial.evaluate(midnight.julianCenturies());
        // hours since midnight at the sidereal rate, then hours to radians
        final double hours = (this.instant.millis - midnight.millis) * 2.7853830815277775e-07 + M * 24;
        final Angle angle = new Angle(hours * 0.2617993877991494);
        return new Angle(angle.radians + lastMidnight.radians);
    }

    public final Angle solarTime(final Angle longitude) {
        final Instant midnight = this.midnight();
        // The factor is 1/3600000, so milliseconds become plain clock hours: 18:00 UTC gives 18
        // hours, 4.712 radians, before the longitude is added.
        final double hours = (this.instant.millis - midnight.millis) * 2.7777777777777776e-07;
        final Angle angle = new Angle(hours * 0.2617993877991494);
        return new Angle(angle.radians + longitude.radians);
    }

    public final Instant midnight() {
        // Zeroing the time fields of a UTC calendar keeps the date and drops the time of day, so
        // the result does not depend on the default time zone.
        final Calendar calendar = new GregorianCalendar(UTC);
        calendar.setTimeInMillis(this.instant.millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return new Instant(calendar.getTimeInMillis());
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof EarthRotation) {
            final EarthRotation earthRotation = (EarthRotation) o;
            return Intrinsics.areEqual(earthRotation.instant, this.instant);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.instant.hashCode();
    }
}
