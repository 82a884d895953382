/*
 * Asks the fused provider for location updates and passes each non-null fix to a listener that can
 * be replaced. update(true) switches to a fast, prioritised request when a GPS or network provider
 * is enabled, and it also fetches the last known location. The first fix that arrives drops the
 * request back to low power every ten minutes. isRequesting records whether the last registration
 * went through without a security or state exception.
 */
package app.location;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import listeners.DetachedListener;

import ui.inputcompat.CompatCallback;

import java.util.concurrent.Executor;

public final class LocationRequester extends LocationCallback {
    public final LocationManager locationManager;
    public final FusedLocationProviderClient client;
    public final LocationRequest request = new LocationRequest();

    public boolean isRequesting = false;
    public boolean highAccuracy = false;
    /**
     * Receives every fix. It starts as a DetachedListener until it is replaced.
     */
    public LocationUpdateListener listener = new DetachedListener(4);

    public LocationRequester(final LocationManager locationManager, final FusedLocationProviderClient client) {
        this.locationManager = locationManager;
        this.client = client;
    }

    public boolean isAnyProviderEnabled() {
        final LocationManager manager = this.locationManager;
        final boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        final boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return network || gps;
    }

    public void update(boolean highAccuracy) {
        // A low-power call while already in low-power mode returns without registering again, so
        // only switching high accuracy on, or leaving it, re-requests.
        final boolean needsUpdate = highAccuracy || this.highAccuracy;
        if (!needsUpdate) {
            return;
        }

        // Times are in milliseconds. With only GPS enabled, update(true) sets 5 and 2 with
        // high-accuracy priority. A later update(false) sets 600000 and 10000 with low-power
        // priority.
        this.highAccuracy = highAccuracy && isAnyProviderEnabled();
        final long interval = this.highAccuracy ? 5 : 10 * 60 * 1000;
        request.setInterval(interval);

        final long minInterval = this.highAccuracy ? 2 : 10 * 1000;
        request.setFastestInterval(minInterval);

        final int priority = this.highAccuracy
                ? getTargetPriority()
                : LocationRequest.PRIORITY_LOW_POWER;
        request.setPriority(priority);

        try {
            final Task lastLocation = client.getLastLocation();
            final CompatCallback callback = new CompatCallback(4, this);
            final Executor executor = TaskExecutors.MAIN_THREAD;
            // The last known location is delivered to CompatCallback on the main thread.
            // Registering this same callback again replaces its earlier request rather than adding
            // a second one.
            lastLocation.addOnCompleteListener(executor, callback);

            client.requestLocationUpdates(request, this, Looper.getMainLooper());
            this.isRequesting = true;
        } catch (SecurityException | IllegalStateException ex) {
            this.isRequesting = false;
        }
    }

    @Override
    public void onLocationResult(LocationResult result) {
        final Location location = result.getLastLocation();
        if (location == null) {
            return;
        }

        listener.onLocation(location);

        // The flag is still true here, so update(false) re-registers at low power after the first
        // fix.
        update(false);
        highAccuracy = false;
    }

    /**
     * An enabled network provider gets balanced priority, GPS alone gets high accuracy, and
     * neither gets low power.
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
