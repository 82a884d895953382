/*
 * Hands the superclass's remote binder back from asBinder, under the location manager's interface
 * descriptor.
 */
package location;

import android.os.IBinder;
import android.os.IInterface;

import binder.ServiceCall;

/**
 * Stand-in for play-services-location's internal proxy of IGoogleLocationManagerService.
 */
public final class LocationService extends ServiceCall implements IInterface {
    public LocationService(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
