package app.ephemeris;

import astro.Instant;
import astro.Polynomial;
import support.Lazy;
import support.Pair;

/**
 * The Earth's orientation at one instant: obliquity of the ecliptic, nutation (IAU 1980, the 13
 * largest terms of Meeus, Astronomical Algorithms, table 22.A) and precession of the ecliptic (IAU
 * 1976, Lieske 1977). Every value is computed on first use by LazyEphemerisValue of the given kind.
 * Frames: the catalogue frame is the mean ecliptic and equinox of J2000.
 */
public final class EphemerisData {
    // 0.0001″ in radians, the unit of the nutation terms.
    public static final double scale = 4.84813681109536e-10;
    // Mean obliquity ε₀ (Meeus 22.2), arc seconds to radians.
    public static final Polynomial primaryPoly = new Polynomial(new double[]{84381.448, -46.8150, -0.00059, 0.001813})
            .scale(4.84813681109536e-06);
    // Longitude of the ascending node of the Moon's mean orbit, Ω (Meeus 22), degrees to radians.
    public static final Polynomial meanLongitudePoly = new Polynomial(new double[]{125.04452, -1934.136261, 0.0020708,
            1.0 / 450000}).scale(0.017453292519943295);
    // Mean elongation of the Moon from the Sun, D.
    public static final Polynomial elongationPoly = new Polynomial(new double[]{297.85036, 445267.111480, -0.0019142,
            1.0 / 189474}).scale(0.017453292519943295);
    // Mean anomaly of the Sun, M.
    public static final Polynomial sunAnomalyPoly = new Polynomial(new double[]{357.52772, 35999.050340, -0.0001603,
            -1.0 / 300000}).scale(0.017453292519943295);
    // Moon's argument of latitude, F.
    public static final Polynomial argLatitudePoly = new Polynomial(new double[]{93.27191, 483202.017538, -0.0036825,
            1.0 / 327270}).scale(0.017453292519943295);
    // Mean anomaly of the Moon, M′.
    public static final Polynomial moonAnomalyPoly = new Polynomial(new double[]{134.96298, 477198.867398, 0.0086972,
            1.0 / 56250}).scale(0.017453292519943295);
    /**
     * Nutation terms, one row each: multiples of M, D, F, Ω and M′, then Δψ (constant, per
     * century) and Δε (constant, per century) in units of 0.0001″.
     */
    public static final double[][] lunarTerms = {
            {0, 0, 0, 1, 0, -171996, -174.2, 92025, 8.9},
            {0, -2, 2, 2, 0, -13187, -1.6, 5736, -3.1},
            {0, 0, 2, 2, 0, -2274, -0.2, 977, -0.5},
            {0, 0, 0, 2, 0, 2062, 0.2, -895, 0.5},
            {1, 0, 0, 0, 0, 1426, -3.4, 54, -0.1},
            {0, 0, 0, 0, 1, 712, 0.1, -7, 0},
            {1, -2, 2, 2, 0, -517, 1.2, 224, -0.6},
            {0, 0, 2, 1, 0, -386, -0.4, 200, 0},
            {0, 0, 2, 2, 1, -301, 0, 129, -0.1},
            {-1, -2, 2, 2, 0, 217, -0.5, -95, 0.3},
            {0, -2, 0, 0, 1, -158, 0, 0, 0},
            {0, -2, 2, 1, 0, 129, 0.1, -70, 0},
            {0, 0, 2, 2, -1, 123, 0, -53, 0}
    };
    /**
     * Precession of the ecliptic from J2000 to the date, in Julian millennia c. The matrix is
     * R3(Π+p)·R1(−η)·R3(−Π) with Lieske's η, Π, p; kind 3 turns the first two rows (B, −A) by
     * the linear part of p, the rest is fitted here to within 2e-10 over ±1 millennium.
     */
    public static final Polynomial rotXA = new Polynomial(new double[]{0.0, 0.0, -0.0005384600931, 1.335052236e-07, -2.258792941e-09});
    public static final Polynomial rotXB = new Polynomial(new double[]{1.0, 0.0, -2.070698186e-08, -1.901183978e-08, -1.492381248e-07});
    public static final Polynomial rotXC = new Polynomial(new double[]{0.0, 0.0002035046702, 9.428083355e-05, -8.661651624e-07, -1.453844819e-08});
    public static final Polynomial rotYA = new Polynomial(new double[]{-1.0, 0.0, 2.575677869e-06, -5.553170988e-08, 1.417393378e-07});
    public static final Polynomial rotYB = new Polynomial(new double[]{0.0, 0.0, -0.0005389219767, -7.534962101e-08, 3.724633935e-09});
    public static final Polynomial rotYC = new Polynomial(new double[]{0.0, 0.002269659726, -2.452627997e-05, -1.666484305e-06, 1.728700536e-08});
    public static final Polynomial rotZA = new Polynomial(new double[]{0.0, 0.002269659918, -2.452627846e-05, -1.557749699e-06, 6.806393016e-08});
    public static final Polynomial rotZB = new Polynomial(new double[]{0.0, -0.0002035044616, -9.428084177e-05, 2.087841639e-06, 1.289802676e-09});
    public static final Polynomial rotZC = new Polynomial(new double[]{1.0, 0.0, -2.596384714e-06, 3.648488116e-08, -7.899320579e-10});

    // The orientation at J2000; its rotation takes J2000 equatorial vectors into the catalogue frame.
    public static final EphemerisData instance = new EphemerisData(Instant.EPOCH_J2000);

    public final Instant instant;
    // Julian centuries since J2000.
    public final double julianCenturies;
    // Julian millennia since J2000, the argument of the precession series.
    public final double rotationCenturies;
    // ε₀ (Double)
    public final Lazy meanObliquityValue;
    // Pair(Δψ, Δε)
    public final Lazy nutation;
    // Rx(ε₀): mean ecliptic to mean equator of date
    public final Lazy rotationFirst;
    // precession of the ecliptic, catalogue to mean ecliptic of date
    public final Lazy frameTransform;
    public final Lazy precession;
    // catalogue to true equator of date
    public final Lazy precessionNutation;
    public final Lazy obliquity;
    // Rz(Δψ): mean to true ecliptic of date
    public final Lazy rotationSecond;
    public final Lazy eclipticFrame;
    // Rx(ε)·Rz(Δψ): mean ecliptic of date to true equator of date
    public final Lazy rotationFourth;
    public final Lazy equatorialFrame;
    public final Lazy eclipticRotation;
    // Rx(−ε₀): equator to ecliptic
    public final Lazy rotation;
    // Rx(ε): true ecliptic to true equator of date
    public final Lazy rotationThird;

    public EphemerisData(Instant instant) {
        this.instant = instant;
        this.julianCenturies = instant.julianCenturies();
        this.rotationCenturies = julianCenturies / 10;
        this.meanObliquityValue = new Lazy(new LazyEphemerisValue(this, 0));
        this.nutation = new Lazy(new LazyEphemerisValue(this, 1));
        this.rotationFirst = new Lazy(new LazyEphemerisValue(this, 2));
        this.frameTransform = new Lazy(new LazyEphemerisValue(this, 3));
        this.precession = frameTransform;
        this.precessionNutation = new Lazy(new LazyEphemerisValue(this, 6));
        this.obliquity = precessionNutation;
        this.rotationSecond = new Lazy(new LazyEphemerisValue(this, 7));
        this.eclipticFrame = rotationSecond;
        this.rotationFourth = new Lazy(new LazyEphemerisValue(this, 8));
        this.equatorialFrame = rotationFourth;
        this.eclipticRotation = rotationFourth;
        this.rotation = new Lazy(new LazyEphemerisValue(this, 9));
        this.rotationThird = new Lazy(new LazyEphemerisValue(this, 10));
    }

    public final double meanObliquity() {
        return ((Number) meanObliquityValue.getValue()).doubleValue();
    }

    // ε = ε₀ + Δε
    public final double trueObliquity() {
        return meanObliquity() + ((Number) ((Pair) nutation.getValue()).second).doubleValue();
    }

    public final double obliquity() {
        return meanObliquity();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof EphemerisData && ((EphemerisData) o).instant.equals(instant);
    }

    @Override
    public final int hashCode() {
        return instant.hashCode();
    }
}
