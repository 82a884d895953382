package ephemeris;

import java.util.LinkedHashMap;

import app.ephemeris.AngleCalculator;
import app.ephemeris.Body;
import app.ephemeris.Ephemeris;
import app.ephemeris.EphemerisData;
import astro.Instant;
import astro.Polynomial;
import geometry.Angle;
import geometry.EphemerisOutput;
import geometry.EphemerisResult;
import geometry.StateVector;
import geometry.Vector3;
import ranges.DoubleRange;

/**
 * The ephemeris of every body (AstroUtils.getAllPlanetsMap) and the states they gave for one
 * epoch. States are on the mean ecliptic and equinox of date, in metres and metres per second.
 */
public final class EphemerisMap {
    /**
     * Apparent magnitude at 1 au from the Sun and the Earth, as a polynomial in the phase angle
     * (degrees); callers add 5 log10(r Δ). Planets after Mallama and Hilton (2018), the Moon after
     * Allen. The Venus curves hold for the phase angles of their range.
     */
    public static final Polynomial MOON_MAGNITUDE = new Polynomial(new double[]{0.21, 0.026, 0.0, 0.0, 4e-9});
    public static final Polynomial MERCURY_MAGNITUDE = new Polynomial(new double[]{-0.613, 6.3280e-2, -1.6336e-3, 3.3644e-5, -3.4265e-7, 1.6893e-9, -3.0334e-12});
    public static final Polynomial VENUS_MAGNITUDE_LOW = new Polynomial(new double[]{-4.384, -1.044e-3, 3.687e-4, -2.814e-6, 8.938e-9}, new DoubleRange(0.0, 163.7));
    public static final Polynomial VENUS_MAGNITUDE_HIGH = new Polynomial(new double[]{236.05828, -2.81914, 8.39034e-3}, new DoubleRange(163.7, 180.0));
    public static final Polynomial MARS_MAGNITUDE = new Polynomial(new double[]{-1.601, 2.267e-2, -1.302e-4});
    public static final Polynomial JUPITER_MAGNITUDE = new Polynomial(new double[]{-9.395, -3.7e-4, 6.16e-4});
    // Saturn's globe alone; the code that reads it adds the rings.
    public static final Polynomial SATURN_MAGNITUDE = new Polynomial(new double[]{-8.914, 2.6e-2});

    // Body to Ephemeris.
    public final LinkedHashMap requested;
    // Body to StateVector, relative to the Sun and to the Earth.
    public final LinkedHashMap heliocentricPositions = new LinkedHashMap();
    public final LinkedHashMap geocentricPositions = new LinkedHashMap();
    public Instant epoch;
    public EphemerisData earthData;
    public AngleCalculator saturnRings;
    public StateVector earthState = StateVector.EMPTY;

    public EphemerisMap(LinkedHashMap providers) {
        this.requested = providers;
    }

    /**
     * Starts a new epoch: the orientation of the Earth, Saturn's rings and the Earth's state. The
     * states of the last epoch are dropped; the same epoch again keeps them.
     */
    public final void setEpoch(Instant instant) {
        if (instant.equals(epoch)) {
            return;
        }
        epoch = instant;
        earthData = new EphemerisData(instant);
        saturnRings = new AngleCalculator(instant);
        heliocentricPositions.clear();
        geocentricPositions.clear();
        earthState = state(Body.EARTH, instant);
        heliocentricPositions.put(Body.EARTH, earthState);
        geocentricPositions.put(Body.EARTH, StateVector.EMPTY);
    }

    /**
     * Computes the state of body at instant. The Sun is the heliocentric origin and the Moon's
     * ephemeris is geocentric; every other body's is heliocentric.
     */
    public final void update(Instant instant, Body body) {
        setEpoch(instant);
        Vector3 earthPosition = (Vector3) earthState.position;
        Vector3 earthVelocity = (Vector3) earthState.velocity;
        if (body == Body.EARTH) {
            return;
        }
        StateVector heliocentric;
        StateVector geocentric;
        if (body == Body.SUN) {
            heliocentric = StateVector.EMPTY;
            geocentric = new StateVector(earthPosition.negate(), earthVelocity.negate());
        } else if (body == Body.MOON) {
            geocentric = state(body, instant);
            heliocentric = new StateVector(((Vector3) geocentric.position).plus(earthPosition),
                    ((Vector3) geocentric.velocity).plus(earthVelocity));
        } else {
            heliocentric = state(body, instant);
            geocentric = new StateVector(((Vector3) heliocentric.position).minus(earthPosition),
                    ((Vector3) heliocentric.velocity).minus(earthVelocity));
        }
        heliocentricPositions.put(body, heliocentric);
        geocentricPositions.put(body, geocentric);
    }

    /**
     * Phase angle of an object at the given geocentric position: the angle at the object between
     * the directions to the Sun and to the Earth.
     */
    public final Angle computePhaseAngle(Vector3 geocentric) {
        Vector3 toEarth = geocentric.negate();
        Vector3 toSun = toEarth.minus((Vector3) earthState.position);
        double cosine = toEarth.dot(toSun) / (toEarth.length() * toSun.length());
        return new Angle(Math.acos(Math.max(-1.0, Math.min(1.0, cosine))));
    }

    // Phase angle of a body whose state update has computed.
    public final Angle bodyPhaseAngle(Body body) {
        return computePhaseAngle((Vector3) ((StateVector) geocentricPositions.get(body)).position);
    }

    // Cartesian state from the body's ephemeris.
    public final StateVector state(Body body, Instant instant) {
        EphemerisOutput output = ((Ephemeris) requested.get(body)).computeState(instant);
        return output instanceof EphemerisResult ? ((EphemerisResult) output).toCartesian() : (StateVector) output;
    }
}
