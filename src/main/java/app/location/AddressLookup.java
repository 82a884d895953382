package app.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import app.callbacks.AddressResultReceiver;
import app.sky.AstroUtils;

import listeners.DetachedListener;

/**
 * Looks up the address of a location in the background; the answer goes to listener through
 * AddressResultReceiver.
 */
public final class AddressLookup {
    public Address address;
    public LocationResolvedListener listener = new DetachedListener(2);

    public final void requestAddress(Context context, Location location) {
        // Cleared first so no stale address remains while a lookup runs. If the lookup is
        // skipped, the listener is never called.
        address = null;
        if (context == null || !Geocoder.isPresent()) return;
        AstroUtils.fetchAddress(context, new AddressResultReceiver(this, location), location);
    }
}
