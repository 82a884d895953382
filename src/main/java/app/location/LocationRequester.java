package app.location;

import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import defaults.DefaultLocationListener;

import ui.inputcompat.CompatCallback;

import java.util.concurrent.Executor;

import locationapi.LocationClient;
import locationclient.LocationClientImpl;

public final class LocationRequester implements OnSuccessListener {
    public final LocationManager locationManager;
    public final LocationClient client;
    public final LocationRequest request = new LocationRequest();

    public boolean isRequesting = false;
    public boolean highAccuracy = false;
    public LocationUpdateListener listener = new DefaultLocationListener(4);

    public LocationRequester(final LocationManager locationManager, final LocationClientImpl client) {
        this.locationManager = locationManager;
        this.client = client;
    }

    public boolean isAnyProviderEnabled() {
        final LocationManager manager = this.locationManager;
        final boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return network || gps;
    }

    /**
     * Returns at once when neither the caller nor the current state wants high accuracy, so
     * repeated low-power calls do nothing.
     */
    public void update(boolean highAccuracy) {
        final boolean needsUpdate = highAccuracy || this.highAccuracy;
        if (!needsUpdate) {
            return;
        }

        // High accuracy is kept only while a GPS or network provider is enabled.
        this.highAccuracy = highAccuracy && isAnyProviderEnabled();
        // Interval in milliseconds: 5 with high accuracy, otherwise 600000 (ten minutes).
        final long interval = this.highAccuracy ? 5 : 10 * 60 * 1000;
        // Set the interval; values that followed the old interval follow the new one
        Preconditions.checkArgument(interval >= 0L, "intervalMillis must be greater than or equal to 0");
        final long previousInterval = request.b;
        // A fastest interval still at one sixth of the old interval, or a field still equal to it,
        // follows the new interval.
        if (request.c == previousInterval / 6L) {
            request.c = interval / 6L;
        }
        if (request.i == previousInterval) {
            request.i = interval;
        }
        request.b = interval;

        // Fastest interval: 2 ms with high accuracy, otherwise 10000 ms.
        final long minInterval = this.highAccuracy ? 2 : 10 * 1000;
        Preconditions.checkArgument(minInterval >= 0L, "illegal fastest interval: %d", minInterval);
        request.c = minInterval;

        final int priority = this.highAccuracy
                ? getTargetPriority()
                : LocationRequest.PRIORITY_LOW_POWER;
        // Accepts only LocationRequest's priority constants: 100 high accuracy, 102 balanced, 104
        // low power, 105 no power.
        final boolean knownPriority = priority == 100 || priority == 102 || priority == 104 || priority == 105;
        Preconditions.checkArgument(knownPriority, "priority %d must be a Priority.PRIORITY_* constant", priority);
        request.a = priority;

        try {
            // The last known location is delivered to this listener on the main thread before
            // periodic updates start.
            final Task lastLocation = ((LocationClientImpl) client).getLastLocation();
            final CompatCallback callback = new CompatCallback(4, this);
            final Executor executor = TaskExecutors.MAIN_THREAD;
            lastLocation.addOnCompleteListener(executor, callback);

            ((LocationClientImpl) client).requestLocationUpdates(request, this);
            this.isRequesting = true;
        } catch (SecurityException | IllegalStateException ex) {
            this.isRequesting = false;
        }
    }

    @Override
    public void onSuccess(Object result) {
        final Location location = (Location) result;
        // The last known location can be null; nothing is forwarded then.
        if (location == null) {
            return;
        }

        listener.onLocation(location);

        highAccuracy = false;
        update(false);
    }

    /**
     * Prefers the network provider with balanced power over GPS with high accuracy. With neither
     * enabled it falls back to low power.
     */
    private int getTargetPriority() {
        final LocationManager manager = this.locationManager;
        final boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return network ? LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                : gps ? LocationRequest.PRIORITY_HIGH_ACCURACY
                : LocationRequest.PRIORITY_LOW_POWER;
    }
}
