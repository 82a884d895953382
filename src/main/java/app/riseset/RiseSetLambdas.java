package app.riseset;

import app.callbacks.CelestialInfoPresenter;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import support.Pair;

/**
 * Kind 2 turns one rise/transit/set event, a Pair of its label and its time in milliseconds, into
 * a line of the overlay's text.
 */
public final class RiseSetLambdas extends Lambda implements Function1 {
    public final int kind;
    public final CelestialInfoPresenter presenter;

    public RiseSetLambdas(int kind, CelestialInfoPresenter presenter) {
        super(1);
        this.kind = kind;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object event) {
        Pair pair = (Pair) event;
        return pair.first + presenter.riseSetFormat.format(new Date(((Number) pair.second).longValue()));
    }
}
