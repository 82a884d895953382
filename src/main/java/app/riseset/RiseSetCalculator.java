package app.riseset;

import app.location.Hemisphere;

import astro.EarthRotation;
import astro.Instant;

import geometry.Angle;
import geometry.PolarVector;
import geometry.Vector3;

import java.util.Calendar;
import java.util.GregorianCalendar;

import kotlin.jvm.functions.Function1;

/**
 * Finds when one object rises, transits or sets on the calendar day (default time zone) that
 * holds the given time, iterating on its hour angle as in Meeus, Astronomical Algorithms, ch. 15.
 */
public final class RiseSetCalculator {
    // The Earth turns 1.00273790935 times per day relative to the stars: radians per millisecond.
    public static final double SIDEREAL_RATE = 7.292115855e-8;
    /**
     * Instant to the object's direction (Vector3) in the true equator and equinox of date.
     */
    public final Function1 direction;
    /**
     * Altitude of the event in radians: −0.5667° for stars and planets, −0.8333° for the Sun's
     * upper limb, +0.125° for the Moon (refraction, semi-diameter, parallax).
     */
    public final double standardAltitude;
    // The observer: longitude (east positive) and latitude in radians.
    public PolarVector position;
    public Hemisphere hemisphere;
    // 1 rise, 2 transit, 3 set.
    public int eventType;

    public RiseSetCalculator(Function1 direction, double standardAltitude) {
        this.direction = direction;
        this.standardAltitude = standardAltitude;
    }

    /**
     * The time of the event in milliseconds, or null when the object does not rise or set (or has
     * no such event) on that day.
     */
    public final Long calculate(long millis) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        long end = calendar.getTimeInMillis();
        double latitude = position.latitude;
        long time = start;
        for (int i = 0; i < 10; i++) {
            Instant instant = new Instant(time);
            PolarVector target = ((Vector3) direction.invoke(instant)).toPolar();
            double eventHourAngle = 0.0;
            if (eventType != 2) {
                double cosine = (Math.sin(standardAltitude) - Math.sin(latitude) * Math.sin(target.latitude))
                        / (Math.cos(latitude) * Math.cos(target.latitude));
                // Always above (below −1) or always below (above 1) that altitude.
                if (Math.abs(cosine) > 1.0) {
                    return null;
                }
                eventHourAngle = eventType == 1 ? -Math.acos(cosine) : Math.acos(cosine);
            }
            double hourAngle = new EarthRotation(instant).siderealTime(new Angle(position.longitude)).radians
                    - target.longitude;
            double difference = eventHourAngle - hourAngle;
            // The first step goes forward to the next occurrence; later ones take the nearest.
            difference -= 2 * Math.PI * (i == 0 ? Math.floor(difference / (2 * Math.PI))
                    : Math.rint(difference / (2 * Math.PI)));
            long step = Math.round(difference / SIDEREAL_RATE);
            time += step;
            if (i > 0 && Math.abs(step) < 1000) {
                break;
            }
        }
        return time >= start && time < end ? Long.valueOf(time) : null;
    }
}
