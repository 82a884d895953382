/*
 * Provides one shared Ephemeris for the Sun whose state is StateVector.EMPTY at every instant. The
 * static block sets body before it creates INSTANCE.
 */
package app.ephemeris;

import astro.Instant;
import geometry.EphemerisOutput;
import geometry.StateVector;

public final class ConstantEphemeris implements Ephemeris {
    public static final ConstantEphemeris INSTANCE;
    public static final Body body;

    @Override
    public final Body getBody() {
        return ConstantEphemeris.body;
    }

    @Override
    public final EphemerisOutput computeState(Instant instant) {
        return StateVector.EMPTY;
    }

    public ConstantEphemeris() {
        super();
    }

    static {
        body = Body.SUN;
        INSTANCE = new ConstantEphemeris();
    }
}
