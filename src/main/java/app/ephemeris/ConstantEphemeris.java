package app.ephemeris;

import astro.Instant;
import sky.math.EphemerisOutput;
import sky.math.NullEphemeris;

/**
 * Always reports the Sun and returns NullEphemeris.INSTANCE, whatever the instant.
 */
public final class ConstantEphemeris implements Ephemeris {
    public static final ConstantEphemeris INSTANCE;
    public static final Body body;

    @Override
    public final Body getBody() {
        return ConstantEphemeris.body;
    }

    @Override
    public final EphemerisOutput computeState(Instant instant) {
        return NullEphemeris.INSTANCE;
    }

    public ConstantEphemeris() {
        super();
    }

    static {
        body = Body.SUN;
        INSTANCE = new ConstantEphemeris();
    }
}
