/*
 * Fits a target to the Transformer interface: transform passes its value on as a Location when
 * kind is 3, and returns null in every case.
 */
package updates;

import android.location.Location;

import app.util.functional.Transformer;

import widget.WidgetUpdater;

/**
 * Hands a location to its target; kind 3 is the widgets' updater.
 */
public final class WidgetUpdateRunnable implements Transformer {
    public final int kind;
    public final Object target;

    public WidgetUpdateRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object transform(Object value) {
        // Any other kind leaves the value unused. A null value reaches WidgetUpdater.update, which
        // returns at once.
        if (kind == 3) {
            ((WidgetUpdater) target).update((Location) value);
        }
        return null;
    }
}
