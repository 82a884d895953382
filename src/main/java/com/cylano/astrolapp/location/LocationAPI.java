/*
 * Tracks the device location through the Google Play services fused provider and turns a location
 * into an address through a background IntentService. LocationTracker reads the last known fix
 * when its client connects, or asks for fast updates if there is none. Each fix goes to the
 * callback, after which the tracker drops to slow, low-power updates. AddressLookup starts
 * FetchAddressIntentService with the location and a ResultReceiver. The service geocodes it and
 * sends back either an Address or an error message, which the receiver stores and passes to the
 * listener.
 */
package com.cylano.astrolapp.location;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.cylano.astrolapp.Astrolapp;
import com.cylano.astrolapp.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class LocationAPI {

    /*** Tracks the user's current location and updates a listener via callbacks. *********************/
    public static final class LocationTracker implements GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener, LocationListener {
        /**
         * One request object is reused; each call to requestLocationUpdates overwrites its
         * interval and priority before handing it to the fused provider.
         */
        private final LocationRequest locationRequest = new LocationRequest();
        /**
         * Set when a request threw IllegalStateException, so the next onConnected asks for fast
         * updates even if a last location exists; onConnected's finally block clears it.
         */
        private boolean retryPending = false;
        final GoogleApiClient client;
        /**
         * Set once any request has been issued and never cleared in this class.
         */
        boolean requested = false;
        /**
         * True only during the fast-update phase; the first fix, stop(), or having no enabled
         * provider makes it false.
         */
        boolean active = false;

        /**
         * A no-op default lets onLocationChanged invoke the callback without a null check.
         */
        private static final LocationChangeListener defaultCallback = LocationTracker::ignoreLocation;
        private LocationChangeListener callback = defaultCallback;

        private LocationTracker(Context context) {
            client = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }

        private static void ignoreLocation(Location location) {}

        /* Uses Google Play services for getting location updates. */
        @Override public final void onConnected(Bundle bundle) {
            try {
                // A missing location permission raises SecurityException, which is swallowed, so
                // no callback fires.
                Location location = LocationServices.FusedLocationApi.getLastLocation(client);
                // With no cached fix (or a pending retry) fast updates are requested; otherwise
                // the cached fix is delivered at once and updates go straight to the slow phase.
                if(location == null || retryPending)
                    requestLocationUpdates(true);
                else
                    onLocationChanged(location);
            } catch (SecurityException ignored) {
            } finally { retryPending = false; }
        }
        @Override public final void onConnectionSuspended(int cID) {}
        @Override public final void onConnectionFailed(ConnectionResult connectionResult) {}
        /**
         * Each non-null fix is passed on, then requestLocationUpdates(false) switches an active
         * tracker to 10-minute updates; once inactive that call returns early, so later slow fixes
         * do not re-request.
         */
        @Override public final void onLocationChanged(Location location) {
            if(location != null) {
                callback.onLocationChanged(location);
                requestLocationUpdates(false);
            }
        }

        final void setCallback(LocationChangeListener newCallback) {
            callback = newCallback != null ? newCallback : defaultCallback;
        }

        /**
         * Example: true with network enabled gives active, interval 5, fastest 2, balanced
         * priority; true with no provider gives a slow low-power request; false while active gives
         * the slow request; false while inactive does nothing.
         */
        final synchronized void requestLocationUpdates(boolean requestDataUpdates) {

            if (!requestDataUpdates && !active)
                return;
            else
                active = requestDataUpdates && isLocationEnabled();

            requested = true;

            int priority = LocationRequest.PRIORITY_LOW_POWER;
            if (active) {
                locationRequest.setInterval(5);  // every 5 ms
                locationRequest.setFastestInterval(2);  // at most once every 2 ms
                LocationManager locationManager = (LocationManager) Astrolapp.getInstance().getSystemService(Context.LOCATION_SERVICE);
                boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                // The network provider is preferred, so with both providers on the priority is
                // balanced, and high accuracy is chosen only when GPS alone is enabled.
                if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
                else if (gpsEnabled)
                    priority = LocationRequest.PRIORITY_HIGH_ACCURACY;
            }
            else {
                locationRequest.setInterval(10 * 60 * 1000);        // every 10 Minutes
                locationRequest.setFastestInterval(10 * 1000);       // at most one time every 10 Seconds
            }
            locationRequest.setPriority(priority);
            try {
                LocationServices.FusedLocationApi.requestLocationUpdates(client, locationRequest, this);
            } catch (SecurityException ignored) {
            } catch (IllegalStateException e) {
                // Thrown when the client is not connected; onConnected will then retry with fast
                // updates.
                retryPending = true;
            }
        }

        /**
         * Clearing active first makes any later onLocationChanged skip re-requesting updates;
         * removal is attempted only on a connected client.
         */
        public final void stop() {
            active = false;
            if (client.isConnected())
                LocationServices.FusedLocationApi.removeLocationUpdates(client, this);
            client.disconnect();
        }

        /**
         * True if either the GPS or the network provider is enabled.
         */
        static boolean isLocationEnabled() {
            LocationManager locationManager = (LocationManager) Astrolapp.getInstance().getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            return networkEnabled || gpsEnabled;
        }

    } // class LocationTracker


    /*** Initiates an Intent for fetching an address. **********************************************/
    @FunctionalInterface
    public interface AddressListener  {
        void onAddressChanged(Location location, Address address);
    }

    public interface LocationChangeListener {
        void onLocationChanged(Location location);
    }

    static final class AddressLookup {
        private final AddressListener defaultListener = AddressLookup::ignoreAddress;
        AddressListener listener = defaultListener;
        Address address;

        @SuppressWarnings({"UnusedParameters", "EmptyMethod"})
        private static void ignoreAddress(Location location, Address address) {}

        /**
         * The stored address is cleared first, so without a context or geocoder it stays null and
         * the listener is never called.
         */
        final void requestAddress(Context context, Location location) {
            address = null;
            if (context == null || !Geocoder.isPresent()) return;
            Intent intent = new Intent(context, FetchAddressIntentService.class);
            intent.putExtra(FetchAddressIntentService.LOCATION_DATA_EXTRA, location);
            // The receiver keeps the location, so the listener gets the result paired with the
            // location it was asked about.
            intent.putExtra(FetchAddressIntentService.RECEIVER, new AddressResultReceiver(location));
            context.startService(intent);
        }

        final void setListener(AddressListener newListener) {
            listener = newListener != null ? newListener : defaultListener;
        }

        final class AddressResultReceiver extends ResultReceiver {
            private final Location location;

            AddressResultReceiver(Location location) {
                // With no Handler, onReceiveResult runs on the thread that sends the result
                // instead of being posted to a looper.
                super(null);
                this.location = location;
            }

            @Override
            protected final void onReceiveResult(int resultCode, Bundle data) {
                // On failure the bundle holds an error string, not an Address, so address becomes
                // null and the listener is still called with null.
                address = (resultCode == FetchAddressIntentService.SUCCESS_RESULT)
                        ? (Address) data.get(FetchAddressIntentService.RESULT_DATA_KEY)
                        : null;
                if (listener != null)
                    listener.onAddressChanged(location, address);
            }
        }
    }

    public static class FetchAddressIntentService extends IntentService {
        /**
         * Extra keys shared by AddressLookup when it builds the intent and by this service when it
         * reads it.
         */
        static final String LOCATION_DATA_EXTRA = ".LOCATION_DATA_EXTRA";
        static final String RECEIVER = ".RECEIVER";
        static final String RESULT_DATA_KEY = "com.cylano.astrolapp.RESULT_DATA_KEY";
        /**
         * Result codes sent through the ResultReceiver; AddressResultReceiver tests only for
         * SUCCESS_RESULT.
         */
        static final int SUCCESS_RESULT = 0;
        static final int FAILURE_RESULT = 1;

        public FetchAddressIntentService() {
            super(FetchAddressIntentService.class.getName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            // Addresses are produced in the device's default locale.
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            String errorMessage = "";

            // Get the location passed to this service through an extra.
            Location location = intent.getParcelableExtra(LOCATION_DATA_EXTRA);
            ResultReceiver receiver = intent.getParcelableExtra(RECEIVER);

            List<Address> addresses = null;
            try {
                // Only the closest single address is requested.
                addresses = geocoder.getFromLocation(
                        location.getLatitude(),
                        location.getLongitude(),
                        1); // maxResults
            } catch (IOException ioException) { // Geocoder service not available
                errorMessage =  getString(R.string.service_not_available);
            } catch (IllegalArgumentException illegalArgumentException) {
                errorMessage = getString(R.string.invalid_lat_long_used);
            }

            Bundle bundle = new Bundle();
            // Example: an empty list with no exception reports no_address_found; an IOException
            // leaves service_not_available as the message.
            if (addresses == null || addresses.isEmpty()) {
                if (errorMessage.isEmpty())
                    errorMessage = getString(R.string.no_address_found);
                bundle.putString(RESULT_DATA_KEY, errorMessage);
                receiver.send(FAILURE_RESULT, bundle);
            }
            else {
                // The first and only address is sent as a Parcelable under the same key that
                // AddressResultReceiver reads.
                Address address = addresses.get(0);
                bundle.putParcelable(RESULT_DATA_KEY, address);
                receiver.send(SUCCESS_RESULT, bundle);
            }
        }
    } // FetchAddressIntentService
}
