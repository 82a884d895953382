package ephemeris;

import app.ephemeris.Body;
import app.ephemeris.Ephemeris;
import astro.Instant;
import geometry.EphemerisResult;
import geometry.PolarVector;
import geometry.Vector3;

/**
 * Geocentric position of the Moon from the terms in LunarConstants (Meeus, Astronomical
 * Algorithms, chapter 47): longitude and latitude on the mean ecliptic and equinox of date, and
 * the distance from the Earth's centre.
 */
public final class LunarPosition implements Ephemeris {
    // Mean longitude L', elongation D, Sun's anomaly M, Moon's anomaly M' and argument of latitude
    // F, in degrees, as polynomials in Julian centuries.
    public static final double[] meanLongitude = {218.3164477, 481267.88123421, -0.0015786, 1.0 / 538841.0, -1.0 / 65194000.0};
    public static final double[] elongation = {297.8501921, 445267.1114034, -0.0018819, 1.0 / 545868.0, -1.0 / 113065000.0};
    public static final double[] sunAnomaly = {357.5291092, 35999.0502909, -0.0001536, 1.0 / 24490000.0};
    public static final double[] moonAnomaly = {134.9633964, 477198.8675055, 0.0087414, 1.0 / 69699.0, -1.0 / 14712000.0};
    public static final double[] argumentOfLatitude = {93.2720950, 483202.0175233, -0.0036539, -1.0 / 3526000.0, 1.0 / 863310000.0};
    // Seconds in a Julian century.
    public static final double century = 36525.0 * 86400.0;

    @Override
    public final Body getBody() {
        return Body.MOON;
    }

    /**
     * Position as (distance in m, longitude, latitude); the velocity holds the rates of distance
     * (m/s), longitude and latitude (rad/s).
     */
    @Override
    public final EphemerisResult computeState(Instant instant) {
        double t = instant.julianCenturies();
        double l = Math.toRadians(value(meanLongitude, t));
        double d = Math.toRadians(value(elongation, t));
        double m = Math.toRadians(value(sunAnomaly, t));
        double m1 = Math.toRadians(value(moonAnomaly, t));
        double f = Math.toRadians(value(argumentOfLatitude, t));
        double lRate = Math.toRadians(rate(meanLongitude, t));
        double dRate = Math.toRadians(rate(elongation, t));
        double mRate = Math.toRadians(rate(sunAnomaly, t));
        double m1Rate = Math.toRadians(rate(moonAnomaly, t));
        double fRate = Math.toRadians(rate(argumentOfLatitude, t));
        double a1 = Math.toRadians(119.75 + 131.849 * t);
        double a2 = Math.toRadians(53.09 + 479264.290 * t);
        double a3 = Math.toRadians(313.45 + 481266.484 * t);
        double a1Rate = Math.toRadians(131.849);
        double a2Rate = Math.toRadians(479264.290);
        double a3Rate = Math.toRadians(481266.484);
        // Terms with M are scaled by E for the decreasing eccentricity of the Earth's orbit.
        double e = 1.0 - 0.002516 * t - 0.0000074 * t * t;

        double sumL = 0.0, sumR = 0.0, sumB = 0.0;
        double rateL = 0.0, rateR = 0.0, rateB = 0.0;
        for (int[] term : LunarConstants.longitudeTerms) {
            double factor = Math.pow(e, Math.abs(term[1]));
            double angle = term[0] * d + term[1] * m + term[2] * m1 + term[3] * f;
            double angleRate = term[0] * dRate + term[1] * mRate + term[2] * m1Rate + term[3] * fRate;
            sumL += factor * term[4] * Math.sin(angle);
            rateL += factor * term[4] * Math.cos(angle) * angleRate;
            sumR += factor * term[5] * Math.cos(angle);
            rateR -= factor * term[5] * Math.sin(angle) * angleRate;
        }
        for (int[] term : LunarConstants.latitudeTerms) {
            double factor = Math.pow(e, Math.abs(term[1]));
            double angle = term[0] * d + term[1] * m + term[2] * m1 + term[3] * f;
            double angleRate = term[0] * dRate + term[1] * mRate + term[2] * m1Rate + term[3] * fRate;
            sumB += factor * term[4] * Math.sin(angle);
            rateB += factor * term[4] * Math.cos(angle) * angleRate;
        }
        Vector3 additive = LunarConstants.correctionVector;
        sumL += additive.x * Math.sin(a1) + additive.y * Math.sin(l - f) + additive.z * Math.sin(a2);
        rateL += additive.x * Math.cos(a1) * a1Rate + additive.y * Math.cos(l - f) * (lRate - fRate) + additive.z * Math.cos(a2) * a2Rate;
        sumB += -2235.0 * Math.sin(l) + 382.0 * Math.sin(a3) + 175.0 * Math.sin(a1 - f) + 175.0 * Math.sin(a1 + f)
                + 127.0 * Math.sin(l - m1) - 115.0 * Math.sin(l + m1);
        rateB += -2235.0 * Math.cos(l) * lRate + 382.0 * Math.cos(a3) * a3Rate + 175.0 * Math.cos(a1 - f) * (a1Rate - fRate)
                + 175.0 * Math.cos(a1 + f) * (a1Rate + fRate) + 127.0 * Math.cos(l - m1) * (lRate - m1Rate)
                - 115.0 * Math.cos(l + m1) * (lRate + m1Rate);

        double longitude = l + Math.toRadians(sumL * 1e-6);
        double latitude = Math.toRadians(sumB * 1e-6);
        double distance = (385000.56e3 + sumR);
        PolarVector position = new PolarVector(distance, longitude, latitude);
        Vector3 velocity = new Vector3(rateR / century, (lRate + Math.toRadians(rateL * 1e-6)) / century,
                Math.toRadians(rateB * 1e-6) / century);
        return new EphemerisResult(position, velocity);
    }

    // Horner value of a polynomial.
    public static double value(double[] coefficients, double t) {
        double sum = 0.0;
        for (int i = coefficients.length - 1; i >= 0; i--) {
            sum = sum * t + coefficients[i];
        }
        return sum;
    }

    // Derivative of a polynomial.
    public static double rate(double[] coefficients, double t) {
        double sum = 0.0;
        for (int i = coefficients.length - 1; i >= 1; i--) {
            sum = sum * t + i * coefficients[i];
        }
        return sum;
    }
}
