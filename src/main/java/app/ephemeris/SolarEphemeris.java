package app.ephemeris;

import astro.Instant;
import sky.math.EphemerisOutput;
import sky.math.EphemerisResult;
import geometry.PolarVector;
import geometry.Vector3;

// An ephemeris built from periodic series in the mean anomaly, with the Sun as its body.
public final class SolarEphemeris implements Ephemeris {
    public final Body body = Body.SUN;
    public double eccentricity;
    public double meanAnomaly;
    /**
     * Every call to computeState overwrites these fields, so concurrent calls on one instance
     * overwrite each other's values. The millisecond factor is 1/86,400,000, so one day after the
     * epoch gives time 2.5.
     */
    public double time;
    public final double epochLongitude = Math.toRadians(50.03);
    public final double epochAnomaly = Math.toRadians(238.95);
    public double inclination;
    public double longitudeOfPerihelion;
    public final double astronomicalUnit = 1.495978707e11;

    // Computes position and velocity from the periodic series.
    @Override
    public final EphemerisOutput computeState(Instant instant) {
        // Days since the epoch, offset by 1.5.
        this.time = (instant.millis - Instant.EPOCH_J2000.millis) * 1.1574074074074074e-08 + 1.5;
        // eccentricity and inclination hold daily rates in radians. The first drives
        // longitudeOfPerihelion and the second drives meanAnomaly.
        this.eccentricity = Math.toRadians(0.033459652);
        inclination = Math.toRadians(0.003968789);
        longitudeOfPerihelion = epochLongitude + (time*eccentricity);
        meanAnomaly = epochAnomaly + inclination * time;
        // Longitude in degrees; latitude and the rates below also stay in degrees until converted.
        double v =238.9508 + 0.00400703*time - 19.799*Math.sin(meanAnomaly) + 19.848*Math.cos(meanAnomaly) + 0.897* Math.sin(2*meanAnomaly) - 4.956*Math.cos(2*meanAnomaly) + 0.610*Math.sin(3*meanAnomaly)+1.211*Math.cos(3*meanAnomaly)-0.341*Math.sin(4*meanAnomaly)-0.19*Math.cos(4*meanAnomaly)+0.128*Math.sin(5*meanAnomaly)-0.034*Math.cos(5*meanAnomaly)-0.038*Math.sin(6*meanAnomaly)+0.031*Math.cos(6*meanAnomaly)+0.020*Math.sin(longitudeOfPerihelion - meanAnomaly)-0.01*Math.cos(longitudeOfPerihelion - meanAnomaly);
        double lon = Math.toRadians(v);
        double lat = -3.9082 - 5.453*Math.sin(meanAnomaly) - 14.975*Math.cos(meanAnomaly) + 3.527*Math.sin(2*meanAnomaly) + 1.673*Math.cos(2*meanAnomaly) - 1.051*Math.sin(3*meanAnomaly) + 0.328*Math.cos(3*meanAnomaly) + 0.179*Math.sin(4*meanAnomaly) - 0.292*Math.cos(4*meanAnomaly) + 0.019*Math.sin(5*meanAnomaly) + 0.1*Math.cos(5*meanAnomaly) - 0.031*Math.sin(6*meanAnomaly) - 0.026*Math.cos(6*meanAnomaly) + 0.011*Math.cos(longitudeOfPerihelion - meanAnomaly);
        lat = Math.toRadians(lat);
        double r = astronomicalUnit*(40.72 + 6.68*Math.sin(meanAnomaly) + 6.9*Math.cos(meanAnomaly) - 1.18*Math.sin(2*meanAnomaly) - 0.03*Math.cos(2*meanAnomaly) + 0.15*Math.sin(3*meanAnomaly) - 0.14*Math.cos(3*meanAnomaly));
        PolarVector p = new PolarVector(r,lon,lat);
        // x is the derivative of the longitude series with respect to meanAnomaly, term by term.
        double x = -19.799*Math.cos(meanAnomaly) - 19.848*Math.sin(meanAnomaly) + 1.794*Math.cos(2*meanAnomaly) + 9.912*Math.sin(2*meanAnomaly)
                + 1.830*Math.cos(3*meanAnomaly) - 3.633*Math.sin(3*meanAnomaly) - 1.364*Math.cos(4*meanAnomaly) + 0.760*Math.sin(4*meanAnomaly) + 0.640*Math.cos(5*meanAnomaly)
                + 0.170*Math.sin(5*meanAnomaly) - 0.22799999999999998*Math.cos(6*meanAnomaly) - 0.186*Math.sin(6*meanAnomaly);
        // By the chain rule this is the daily rate of longitude in degrees: x times the
        // meanAnomaly rate, plus the linear term, plus the perihelion terms times the difference
        // of the two rates.
        double deltaR = x*inclination + 0.00400703 + (eccentricity - inclination)*(0.02*Math.cos(longitudeOfPerihelion - meanAnomaly)
                + 0.01*Math.sin(longitudeOfPerihelion - meanAnomaly));
        double deltaLon = Math.toRadians(deltaR);
        // y and z are the same derivatives for latitude and for the distance series without the AU
        // factor, so z ends up in metres per day.
        double y = -5.453*Math.cos(meanAnomaly) + 14.975*Math.sin(meanAnomaly) + 7.054*Math.cos(2*meanAnomaly) - 3.346*Math.sin(2*meanAnomaly)
                - 3.1529999999999996*Math.cos(3*meanAnomaly) - 0.984*Math.sin(3*meanAnomaly) + 0.716*Math.cos(4*meanAnomaly) + 1.168*Math.sin(4*meanAnomaly)
                + 0.095*Math.cos(5*meanAnomaly) - 0.5*Math.sin(5*meanAnomaly) - 0.186*Math.cos(6*meanAnomaly) + 0.156*Math.sin(6*meanAnomaly);
        double deltaLat = Math.toRadians(y*inclination - Math.sin(longitudeOfPerihelion - meanAnomaly)*((eccentricity - inclination)*0.011));
        double z = 6.68*Math.cos(meanAnomaly) - 6.90*Math.sin(meanAnomaly) - 2.36*Math.cos(2*meanAnomaly) + 0.06*Math.sin(2*meanAnomaly)
                + 0.44999999999999996*Math.cos(3*meanAnomaly) + 0.42000000000000004*Math.sin(3*meanAnomaly);
        z = z*inclination*astronomicalUnit;

        // Converts rates per day to rates per second.
        double perSecond = 1.1574074074074073e-05;
        // The velocity holds the rates of distance, longitude and latitude, in that order.
        Vector3 vector = new Vector3(perSecond*z, perSecond*deltaLon, perSecond*deltaLat);
        return new EphemerisResult(p,vector);
    }

    @Override
    public final Body getBody() {
        return body;
    }
}
