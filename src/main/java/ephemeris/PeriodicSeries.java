package ephemeris;

import app.ephemeris.Body;
import app.ephemeris.Ephemeris;
import astro.Instant;
import geometry.EphemerisResult;
import geometry.PolarVector;
import geometry.Vector3;

/**
 * A VSOP87 series: heliocentric longitude, latitude and radius, each a sum over powers k of τ^k
 * times Σ A cos(B + C τ), with τ in Julian millennia since J2000 and the radius in au.
 */
public final class PeriodicSeries implements Ephemeris {
    // Mean motions (rad per millennium, the leading L1 term) in Body order from MERCURY to NEPTUNE.
    public static final double[] meanMotions = {26087.9, 10213.5, 6283.3, 3340.6, 529.7, 213.3, 75.0, 38.1};
    public static final double astronomicalUnit = 1.495978707e11;
    // Seconds in a Julian millennium.
    public static final double millennium = 365250.0 * 86400.0;

    // [coordinate L, B, R][power][term][A, B, C]
    public final double[][][][] terms;
    public final Body body;

    /**
     * The table tells its body: the leading longitude rate is the planet's mean motion.
     */
    public PeriodicSeries(double[][][][] terms) {
        this.terms = terms;
        double motion = terms[0][1][0][0];
        int nearest = 0;
        for (int i = 1; i < meanMotions.length; i++) {
            if (Math.abs(meanMotions[i] - motion) < Math.abs(meanMotions[nearest] - motion)) {
                nearest = i;
            }
        }
        this.body = Body.values()[Body.MERCURY.ordinal() + nearest];
    }

    @Override
    public final Body getBody() {
        return body;
    }

    /**
     * Position as (radius in m, longitude, latitude); the velocity holds the rates of radius (m/s),
     * longitude and latitude (rad/s), in the layout of SolarEphemeris.
     */
    @Override
    public final EphemerisResult computeState(Instant instant) {
        double tau = instant.julianCenturies() / 10.0;
        double[] values = new double[3];
        double[] rates = new double[3];
        for (int coordinate = 0; coordinate < 3; coordinate++) {
            double[][][] powers = terms[coordinate];
            double power = 1.0;
            double lowerPower = 0.0;
            for (int k = 0; k < powers.length; k++) {
                double sum = 0.0;
                double rate = 0.0;
                for (double[] term : powers[k]) {
                    double angle = term[1] + term[2] * tau;
                    sum += term[0] * Math.cos(angle);
                    rate -= term[0] * term[2] * Math.sin(angle);
                }
                values[coordinate] += sum * power;
                rates[coordinate] += rate * power + k * lowerPower * sum;
                lowerPower = power;
                power *= tau;
            }
        }
        PolarVector position = new PolarVector(values[2] * astronomicalUnit, values[0], values[1]);
        Vector3 velocity = new Vector3(rates[2] * astronomicalUnit / millennium, rates[0] / millennium, rates[1] / millennium);
        return new EphemerisResult(position, velocity);
    }
}
