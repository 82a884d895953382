package location;

import android.os.IBinder;
import android.os.IInterface;

import java.util.HashMap;
import java.util.Map;

import api.ApiRequest;

/**
 * Stand-in for play-services-location's internal client (library-internal, kept in
 * app.sky.AstroUtils): the connected location service and the registered update listeners.
 */
public final class LocationClient extends ApiRequest {
    public final Map listeners = new HashMap();
    private final LocationService service;

    public LocationClient(IBinder remote) {
        this.service = new LocationService(remote);
    }

    @Override
    public IInterface getService() {
        return service;
    }
}
