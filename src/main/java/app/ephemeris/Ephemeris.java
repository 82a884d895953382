package app.ephemeris;

import astro.Instant;
import geometry.EphemerisOutput;

// A model of the motion of a solar system object.
public interface Ephemeris {
    // Get the astronomical object tracked by this algorithm.
    public abstract Body getBody();

    // Computes the position and velocity of the body at the given time.
    public abstract EphemerisOutput computeState(Instant instant);
}
