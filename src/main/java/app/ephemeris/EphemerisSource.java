package app.ephemeris;

import astro.Instant;
import ephemeris.LunarConstants;
import ephemeris.LunarPosition;
import ephemeris.PeriodicSeries;
import ephemeris.SeriesSource;
import sky.math.EphemerisOutput;
import sky.math.EphemerisResult;
import sky.math.NullEphemeris;
import geometry.Vector3;

public final class EphemerisSource implements Ephemeris {
    public final int kind;
    public final Ephemeris ephemeris;
    public final Body body;

    /**
     * Type 1 wraps the lunar model and any other value the solar one, but kind keeps the given
     * value. computePosition casts to PeriodicSeries for kinds other than 0 and 1, so only 0 or 1
     * suits this constructor.
     */
    public EphemerisSource(int type) {

        this.kind = type;
        switch (type) {
            case 1:
                // Makes sure the lunar constants are initialized.
                Vector3 constant = LunarConstants.correctionVector;

                LunarPosition period = new LunarPosition();
                this.ephemeris = period;
                this.body = period.getBody();
                break;
            default:
                SolarEphemeris sun = new SolarEphemeris();
                this.ephemeris = sun;
                this.body = sun.getBody();
        }
    }

    /**
     * Sources backed by a series always use kind 2.
     */
    public EphemerisSource(SeriesSource solarSystem) {
        this.kind = 2;
        this.ephemeris = solarSystem.getSeries();
        this.body = ((PeriodicSeries) this.ephemeris).body;
    }

    @Override
    public final Body getBody() {
        return body;
    }

    @Override
    public final EphemerisOutput computeState(Instant instant) {
        switch (kind) {
            case 1:
                return computePosition(instant);
            case 0:
                return computePosition(instant);
            default:
                return computePosition(instant);
        }
    }

    public final NullEphemeris computePosition(Instant instant) {
        EphemerisResult vector;

        switch (kind) {
            case 0:
                // The wrapped ephemeris must return an EphemerisResult, or the cast throws.
                vector = (EphemerisResult) ephemeris.computeState(instant);
                return vector.getResult();
            case 1:
                vector = (EphemerisResult) ephemeris.computeState(instant);
                return vector.getResult();
            default:
                return ((PeriodicSeries) ephemeris).computeState(instant).getResult();
        }
    }
}
