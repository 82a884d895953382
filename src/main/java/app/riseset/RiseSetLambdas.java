package app.riseset;

import app.callbacks.CelestialInfoPresenter;
import app.ephemeris.Body;
import app.ephemeris.EphemerisData;
import app.sky.AstroUtils;

import astro.Instant;

import astronomy.model.ObjectPosition;

import ephemeris.EphemerisMap;

import geometry.Matrix3;
import geometry.StateVector;
import geometry.Vector3;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import sky.catalog.StarPositioner;

import support.Pair;

/**
 * Kind 2 turns one rise/transit/set event, a Pair of its label and its time in milliseconds, into
 * a line of the overlay's text. Kind 1 gives the selected object's direction (Vector3, true
 * equator and equinox of date) at an Instant, for the overlay's RiseSetCalculator.
 */
public final class RiseSetLambdas extends Lambda implements Function1 {
    public final int kind;
    public final CelestialInfoPresenter presenter;
    public final ObjectPosition position;
    // Kind 1 with a body: its own map, since only the presenter's worker thread uses it.
    public final EphemerisMap planets;

    public RiseSetLambdas(int kind, CelestialInfoPresenter presenter) {
        super(1);
        this.kind = kind;
        this.presenter = presenter;
        this.position = null;
        this.planets = null;
    }

    public RiseSetLambdas(ObjectPosition position) {
        super(1);
        this.kind = 1;
        this.presenter = null;
        this.position = position;
        this.planets = position.hasBody() ? AstroUtils.getAllPlanetsMap() : null;
    }

    /**
     * The calculator for a selected body, star or deep-sky object; null for a selection with no
     * place of its own (a constellation). Standard altitudes: −0.8333° Sun, +0.125° Moon, −0.5667°
     * otherwise.
     */
    public static RiseSetCalculator calculator(ObjectPosition position) {
        if (!position.hasBody() && !position.isValid() && !position.hasDetails()) {
            return null;
        }
        double altitude = position.body == Body.SUN ? -0.8333 : position.body == Body.MOON ? 0.125 : -0.5667;
        return new RiseSetCalculator(new RiseSetLambdas(position), Math.toRadians(altitude));
    }

    @Override
    public final Object invoke(Object event) {
        if (kind == 1) {
            return direction((Instant) event);
        }
        Pair pair = (Pair) event;
        return pair.first + presenter.riseSetFormat.format(new Date(((Number) pair.second).longValue()));
    }

    // Bodies: the geocentric place in the mean ecliptic of date, turned to the true equator. Stars
    // and deep-sky objects: the catalogue place, precessed and nutated to the date.
    private Vector3 direction(Instant instant) {
        if (position.hasBody()) {
            planets.update(instant, position.body);
            Vector3 ecliptic = (Vector3) ((StateVector) planets.geocentricPositions.get(position.body)).position;
            return ((Matrix3) planets.earthData.equatorialFrame.getValue()).multiply(ecliptic);
        }
        Vector3 catalogue = position.isValid() ? StarPositioner.DEFAULT.positionAt(instant, position.index)
                : position.details.position;
        return ((Matrix3) new EphemerisData(instant).precessionNutation.getValue()).multiply(catalogue);
    }
}
