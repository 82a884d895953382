package listeners;

import android.location.Address;
import android.location.Location;

import app.location.LocationResolvedListener;
import app.location.LocationUpdateListener;

/**
 * Stands in for a fragment while it is detached: locations and addresses that arrive then are
 * dropped. kind only tells the callers' instances apart.
 */
public final class DetachedListener implements LocationUpdateListener, LocationResolvedListener {
    public final int kind;

    public DetachedListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onLocation(Location location) {}

    @Override
    public final void onLocationResolved(Location location, Address address) {}
}
