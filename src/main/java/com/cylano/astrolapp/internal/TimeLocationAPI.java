/*
 * Supplies a location and its reverse-geocoded country and locality to registered
 * LocationCallbacks. LocationProvider holds one mutable Location and a callback list. After
 * start(), fetchAddress hands that Location to an AddressHolder, which starts
 * FetchAddressIntentService with a ResultReceiver; the service's result comes back through the
 * holder's listener to onAddressResult and then to the callbacks. DeviceLocationProvider fills the
 * Location from the apiClient built in its constructor, asking for one set of request values first
 * and switching to slower values after the first fix. start() must come before fetchAddress for
 * any lookup to happen, and stop() clears the callbacks and detaches the holder.
 */
package com.cylano.astrolapp.internal;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.f;
import com.cylano.astrolapp.Astrolapp;
import com.cylano.astrolapp.R;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TimeLocationAPI {

    /**
     * Result codes and Intent/Bundle keys shared by AddressHolder and FetchAddressIntentService;
     * the sender and the receiver must agree on them.
     */
    private static final class Constants {
        static final int SUCCESS_RESULT = 0;
        static final int FAILURE_RESULT = 1;
        static final String RECEIVER = "com.google.android.gms.location.sample.locationaddress.RECEIVER";
        static final String RESULT_DATA_KEY = "com.google.android.gms.location.sample.locationaddress.RESULT_DATA_KEY";
        static final String LOCATION_DATA_EXTRA = "com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA";
    }

    public interface TimeListener {

        /**
         * TimeFragment passes true on every manual change and about once a second while it follows
         * the clock.
         */
        public abstract void onTimeTick(long timestamp, boolean renderRequested);

    }

    public interface LocationCallback {

        public abstract void onLocation(Location location);

        /**
         * Either value may be null when no address lookup has succeeded yet.
         */
        public abstract void onAddress(String country, String locality);

    }

    public static class LocationProvider implements AddressHolder.AddressListener {
        protected final Context context;
        /**
         * One instance is kept for the provider's lifetime; setCoordinates and device updates
         * mutate it in place, and callbacks receive this same object.
         */
        protected final Location location;
        /**
         * Iteration runs over a snapshot, so adding or clearing callbacks during a notification
         * does not throw ConcurrentModificationException.
         */
        private final List<LocationCallback> listeners
                = new CopyOnWriteArrayList<>();
        private AddressHolder addressHolder;

        public String countryName, locality;

        public LocationProvider(Context context, String name) {
            this.context = context;
            location = new Location(name);
        }

        /**
         * Repeated calls keep the existing holder; until the first call, fetchAddress does
         * nothing.
         */
        public void start() {
            if (addressHolder == null) {
                addressHolder = new AddressHolder();
                addressHolder.setListener(this);
            }
        }

        /**
         * Takes longitude first, then latitude, which is the reverse of the order of the setter
         * calls.
         */
        public final void setCoordinates(double longitude, double latitude) {
            location.setLatitude(latitude);
            location.setLongitude(longitude);
        }

        @Override
        public final synchronized void onAddressResult(android.location.Address address) {
            if (address != null) {
                countryName = address.getCountryName();
                locality = address.getLocality();
                for (LocationCallback callback: listeners)
                    callback.onAddress(countryName, locality);
            }
        }

        @SuppressWarnings("unused")
        public final void setAddress(String country, String locality) {
            countryName = country;
            this.locality = locality;
        }

        /**
         * Duplicates are kept, so a callback added twice is notified twice.
         */
        public final void addListeners(LocationCallback... callbacks) {
            listeners.addAll(Arrays.asList(callbacks));
        }

        /**
         * Detaching the holder's listener means a lookup that is already running delivers its
         * result nowhere; a later start() builds a fresh holder.
         */
        public void stop() {
            clearListeners();
            if (addressHolder != null) {
                addressHolder.setListener(null);
                addressHolder = null;
            }
        }

        public final void fetchAddress() {
            if (addressHolder != null)
                addressHolder.fetchAddress(context, location);
        }

        public final void clearListeners() {
            listeners.clear();
        }

        /**
         * Each callback gets onLocation and then onAddress, with whatever names are currently
         * stored.
         */
        public final void notifyListeners() {
            for (LocationCallback callback : listeners) {
                callback.onLocation(location);
                callback.onAddress(countryName, locality);
            }
        }
    }

    public static final class DeviceLocationProvider extends LocationProvider
            implements com.google.android.gms.common.api.c.b,
            com.google.android.gms.common.api.c.c_2, com.google.android.gms.location.e {

        /**
         * Built once in the constructor, then started by start() and shut down in stop().
         */
        public final com.google.android.gms.common.api.c apiClient;

        private final LocationRequest locationRequest
                = new LocationRequest();
        /**
         * Set when a request throws IllegalStateException, and consumed by the next a(Bundle).
         */
        private boolean retryPending = false;

        public boolean started = false;
        public boolean locationEnabled = false;

        /**
         * Registers this provider in both builder.e and builder.f, each after a non-null check,
         * and adds empty scope lists before building apiClient.
         */
        private DeviceLocationProvider(Context context) {
            super(context, "Device location");
            com.google.android.gms.common.api.c.a builder = new com.google.android.gms.common.api.c.a(context);
            com.google.android.gms.common.api.a<Object> api = f.a;
            com.google.android.gms.common.internal.c.a(api, "Api must not be null");
            builder.d.put(api, null);
            List scopes = Collections.emptyList();
            builder.c_3.addAll(scopes);
            builder.b.addAll(scopes);
            com.google.android.gms.common.internal.c.a(this, "Listener must not be null");
            builder.e.add(this);
            com.google.android.gms.common.internal.c.a(this, "Listener must not be null");
            builder.f.add(this);
            apiClient = builder.b();
        }

        /**
         * The byte argument is ignored; this constructor only delegates to the private one.
         */
        public DeviceLocationProvider(Context context, byte ignored) {
            this(context);
        }

        @Override
        public final void start() {
            super.start();
            // super.start() runs first so that the holder exists when a(Location) later calls
            // fetchAddress.
            apiClient.b();
        }

        @SuppressWarnings("all")
        @Override
        public final void a(Bundle connectionHint) {
            try {
                // The flag is read and cleared up front, so one failed request triggers exactly
                // one retry.
                boolean retry = retryPending;
                retryPending = false;
                Location location = f.b.a(apiClient);

                // A stored location is used directly unless a retry is pending; a retry or a null
                // location leads to requestLocation(true).
                if (location != null && !retry)
                    a(location);
                else
                    requestLocation(true);
            }
            catch (SecurityException s) {
                // Permission not yet granted
            }
        }

        @Override
        public final void a(int cause) {
            return;
        }

        @Override
        public final void a(com.google.android.gms.common.a_2 result) {
            return;
        }

        @Override
        public final void a(Location newLocation) {
            if (newLocation != null) {
                // The new values are copied into the existing instance, and the provider name is
                // reset so it stays "Device location".
                location.set(newLocation);
                location.setProvider("Device location");
                notifyListeners();
                // Trace: after requestLocation(true) with a provider on, locationEnabled is true,
                // so this call enters the method, sets locationEnabled to false and applies the
                // else-branch values; later fixes find it false and request nothing.
                requestLocation(false);
                fetchAddress();
            }
        }

        @SuppressWarnings("all")
        public synchronized final void requestLocation(boolean immediately) {
            // A call with false does work only while locationEnabled is true, and it always leaves
            // locationEnabled false.
            if (immediately || locationEnabled) {
                locationEnabled = immediately && isLocationEnabled();
                started = true;
                if (locationEnabled) {
                    locationRequest.a(5L);
                    locationRequest.b(2L);

                    // Priority depends on which location providers are enabled
                    LocationManager lm = (LocationManager) Astrolapp.getContext()
                            .getSystemService(Context.LOCATION_SERVICE);
                    locationRequest.a(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                            ? 102 /* balanced power accuracy */
                            : lm.isProviderEnabled(LocationManager.GPS_PROVIDER) ?
                            100 /* high accuracy */ : 104 /* low power */);
                } else {
                    // These evaluate to 600000 and 10000.
                    locationRequest.a(10L /* min */ * 60 * 1000);
                    locationRequest.b(10L * 1000);
                    locationRequest.a(104);
                }

                try {
                    f.b.a(apiClient, locationRequest, this);
                } catch (SecurityException s) {
                    // Permission not yet granted
                } catch (IllegalStateException i) {
                    // Retried on the next connection
                    retryPending = true;
                }
            }
        }

        @Override
        public final void stop() {
            super.stop();
            locationEnabled = false;
            // Updates are removed only when apiClient.d() reports true; apiClient.c() then runs in
            // every case.
            if (apiClient.d()) {
                com.google.android.gms.location.f.b.a(apiClient, this);
            }
            apiClient.c();
        }

        /**
         * Returns true if the GPS or the network provider is enabled.
         */
        public static boolean isLocationEnabled() {
            LocationManager manager = (LocationManager) Astrolapp.getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            boolean enabled1 = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean enabled2 = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            return enabled1 || enabled2;
        }
    }

    public static final class AddressHolder {
        interface AddressListener {
            void onAddressResult(android.location.Address address);
        }

        Address address;
        AddressListener listener;

        public final void setListener(AddressListener listener) {
            this.listener = listener;
        }

        public final void fetchAddress(Context context, Location location) {
            // The address is cleared first; without a Geocoder no Intent is sent, so the listener
            // is never called and the address stays null.
            address = null;
            if (Geocoder.isPresent()) {
                final AddressHolder holder = this;
                Intent intent = new Intent(context, FetchAddressIntentService.class);
                // With no Handler, onReceiveResult runs on whichever thread delivers the result,
                // not on a chosen looper.
                intent.putExtra(Constants.RECEIVER, new ResultReceiver(null) {
                    @Override
                    protected void onReceiveResult(int resultCode, Bundle resultData) {
                        // On failure the message string in the bundle is not read; the listener
                        // receives null.
                        if (resultCode == Constants.SUCCESS_RESULT) {
                            holder.address = (Address) resultData.get(Constants.RESULT_DATA_KEY);
                        } else
                            holder.address = null;

                        if (holder.listener != null) {
                            holder.listener.onAddressResult(holder.address);
                        }
                    }
                });
                intent.putExtra(Constants.LOCATION_DATA_EXTRA, location);
                context.startService(intent);
            }
        }

    }

    /**
     * IntentService handles each Intent in onHandleIntent on a worker thread, one at a time, so
     * the blocking Geocoder call stays off the main thread.
     */
    public static class FetchAddressIntentService extends IntentService {
        protected ResultReceiver resultReceiver;

        public FetchAddressIntentService() {
            super(FetchAddressIntentService.class.getName());
        }

        @Override
        protected void onHandleIntent(Intent intent) {
            Location location = intent.getParcelableExtra(Constants.LOCATION_DATA_EXTRA);
            resultReceiver = intent.getParcelableExtra(Constants.RECEIVER);

            List<Address> addressList = null;
            String errorMessage = "";

            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                // Asks for at most one address for the coordinates.
                addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(),
                    // Get just a single address.
                    1);
            } catch (IOException ioException) {
                // Catch network or other I/O problems.
                errorMessage = getString(R.string.service_not_available);
            } catch (IllegalArgumentException illegalArgumentException) {
                // Catch invalid latitude or longitude values.
                errorMessage = getString(R.string.invalid_lat_long_used);
            }

            // The list is null after either caught exception and may be empty when nothing
            // matches; a message from an exception is kept, and no_address_found is used only when
            // there is none.
            if (addressList == null || addressList.isEmpty()) {
                if (errorMessage.isEmpty()) {
                    errorMessage = getString(R.string.no_address_found);
                }
                deliverResultToReceiver(Constants.FAILURE_RESULT, errorMessage);
            } else {
                Address address = addressList.get(0);
                deliverResultToReceiver(Constants.SUCCESS_RESULT, address);
            }
        }

        /**
         * A String message is stored as a string; any other message is cast to Address and stored
         * as a Parcelable under the same key.
         */
        private void deliverResultToReceiver(int resultCode, Object message) {
            Bundle bundle = new Bundle();
            if (message instanceof String)
                bundle.putString(Constants.RESULT_DATA_KEY, (String)message);
            else
                bundle.putParcelable(Constants.RESULT_DATA_KEY, (Address)message);
            resultReceiver.send(resultCode, bundle);
        }
    }
}
