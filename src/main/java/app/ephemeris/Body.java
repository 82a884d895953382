package app.ephemeris;

import java.util.List;

import kotlin.collections.ArraysKt;

// An astronomical body, which may be a star, planet, moon,
// or other object.
public enum Body {
    /**
     * Radii are in metres, so EARTH's 6.371e6 is 6371 km. The second value is never 0.
     */
    SUN(6.96342e8, 6.96342e8),
    MOON(1.7371e6, 1.7381e6),
    MERCURY(0, 2.439764e6),
    VENUS(0, 6.05159e6),
    EARTH(6.371e6, 6.37815e6),
    MARS(0, 3.397e6),
    JUPITER(0, 71492.68e3),
    SATURN(0, 60267.14e3),
    URANUS(0, 25559e3),
    NEPTUNE(0, 24764e3),
    PLUTO(1187e3, 1187e3);

    // The first radius value; 0 where none is given.
    public final double meanRadius;

    // The second radius value.
    public final double maxRadius;

    // A list of the major bodies in the solar system, without the Earth.
    public static final List<Body> majorBodies = ArraysKt.toList(new Body[]{SUN, MOON, MERCURY,
            VENUS, MARS, JUPITER, SATURN, URANUS, NEPTUNE, PLUTO});

    Body(double meanRadius, double maxRadius) {
        this.meanRadius = meanRadius;
        this.maxRadius = maxRadius;
    }
}
