package com.cylano.astrolapp.location;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.c0_2;
import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.h_2;
import androidx.databinding.i_2;
import androidx.databinding.j_2;
import androidx.databinding.s_2;
import androidx.fragment.app.t_2;
import androidx.fragment.app.x_2;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import com.cylano.astrolapp.R;

import f2.b_2;
import f2.c_2;
import f2.d_2;
import f2.g_2;
import f2.k_2;
import f2.m_2;
import f2.n_2;

import java.util.Objects;

import math.Angle2;

import app.sky.AstroUtils;

import app.databinding.LocationBinding;
import app.databinding.LocationBinding2;

import ui.inputcompat.CompatCallback;

import input.CoordinateInputListener;
import input.DmsInputHandler;

import listeners.DetachedListener;

import app.location.CoordinateSeekListener;
import app.location.LocationPickListener;
import app.location.LocationRequester;
import app.location.LocationResolvedListener;
import app.location.LocationUpdateListener;
import app.location.ReferenceTouchRunnable;

/**
 * Fragment to handle geographic location input from the user via GPS, text entry, sliders or
 * Google maps.
 */
public class LocationFragment extends t_2 implements LocationUpdateListener,
        LocationResolvedListener, g_2,
        c_2, b_2, f2.a_2, View.OnLayoutChangeListener, CoordinateInputListener, LocationPickListener {

    public static final int DEFAULT_REQUEST_CODE = 0;

    public LocationRequester locationProvider;
    public Animator searchButtonAnimator;
    public h2.a_2 geocoder;

    public LocationFragment() {}

    public d_2 googleMap;
    public final i_2 mapObservable = new i_2();
    public final i_2 longitudeObservable =
            new i_2(Angle2.DEFAULT);
    public final i_2 latitudeObservable =
            new i_2(Angle2.DEFAULT);
    public final i_2 countryObservable = new i_2();
    public final i_2 cityObservable = new i_2();
    public final h_2 locationAutomatic = new h_2(true);
    public final h_2 searching = new h_2();
    public final h_2 showMap = new h_2(false);
    public final j_2 mapZoom = new j_2(8.0F);
    /**
     * The third argument is 180 for longitude and 90 for latitude, matching the ±180° and ±90°
     * limits of each axis.
     */
    public final DmsInputHandler longitudeInput =
            new DmsInputHandler(this, longitudeObservable, 180);
    public final DmsInputHandler latitudeInput =
            new DmsInputHandler(this, latitudeObservable, 90);
    /**
     * Same bounds as the text inputs. Both write into the same observables, so sliders and text
     * stay in step.
     */
    public final CoordinateSeekListener longitudeSlider =
            new CoordinateSeekListener(this, longitudeObservable, 180.0F);
    public final CoordinateSeekListener latitudeSlider =
            new CoordinateSeekListener(this, latitudeObservable, 90.0F);
    public final c0_2 mapController = new c0_2(25);
    public MapView mapView;
    public View toolbar;
    public Runnable permissionDeniedAction = new ReferenceTouchRunnable(0);
    /**
     * Replaced with a new instance whenever the position changes. onLocationResolved compares by
     * identity, so an address lookup for an older instance is ignored.
     */
    public Location lastLocation = new Location("location");
    public boolean pendingMapCentering = false;
    public final androidx.activity.result.d_2 permissionLauncher =
            W(new CompatCallback(3, this), new c.c_2(0));

    /**
     * Keys must match those written in O. Every read falls back to the current value, so a missing
     * key leaves that field unchanged.
     */
    public final void restoreState(Bundle savedInstanceState) {
        Context context = X();
        String packageName = context.getPackageName();
        showMap.e(savedInstanceState.getBoolean(packageName + ".SHOW_MAP_EXTRA", showMap.b));
        mapZoom.e(savedInstanceState.getFloat(packageName + ".MAP_ZOOM_EXTRA", mapZoom.b));
        locationAutomatic.e(savedInstanceState.getBoolean(packageName + ".LOCATION_AUTOMATIC_EXTRA",
                locationAutomatic.b));
        // Coordinates come back as floats, which holds about 1.5e-5° of precision near 180°,
        // roughly a metre.
        setCoordinates(
                savedInstanceState.getFloat(packageName + ".LONGITUDE_EXTRA", (float) getLongitude()),
                savedInstanceState.getFloat(packageName + ".LATITUDE_EXTRA", (float) getLatitude()));
        countryObservable.e(savedInstanceState.getString(packageName + ".COUNTRY_EXTRA",
                (String) countryObservable.b));
        cityObservable.e(savedInstanceState.getString(packageName + ".CITY_EXTRA",
                (String) cityObservable.b));
    }

    // Stops location updates and detaches this fragment from the location provider
    public final void requestLocationUpdates() {
        LocationRequester requester = locationProvider;
        // The listener is swapped out before removal is requested.
        requester.listener = new DetachedListener(3);
        n1.f_2 client = (c2.c_2) requester.client;
        String simpleName = LocationRequester.class.getSimpleName();
        if (TextUtils.isEmpty(simpleName)) {
            throw new IllegalArgumentException("Listener type must not be empty");
        }
        k2.k_2 removalTask = client.b(new o1.h_2(requester, simpleName), 2418);
        k2.k_2 completion = new k2.k_2();
        k2.h_2 continuation = new k2.h_2(completion);
        removalTask.b.a(continuation);
        removalTask.g();
        // P checks this flag to decide whether it must start a request itself.
        requester.isRequesting = false;
        searching.e(false);
    }

    public final void saveLastLocation() {
        // A fresh instance, not a mutation, so pending address results for the previous position
        // no longer match lastLocation.
        lastLocation = new Location("location");
        lastLocation.setLongitude(getLongitude());
        lastLocation.setLatitude(getLatitude());
        mapController.o(t(), lastLocation);
    }

    /**
     * Longitude comes first and latitude second. Callers holding a latitude/longitude pair must
     * swap them.
     */
    public final void setCoordinates(double longitude, double latitude) {
        Angle2 longitudeAngle = AstroUtils.toDegreeMinuteSecond(longitude);
        longitudeObservable.e(longitudeAngle);
        Angle2 latitudeAngle = AstroUtils.toDegreeMinuteSecond(latitude);
        latitudeObservable.e(latitudeAngle);
    }

    // Keeps the map content below the toolbar
    public final void updateMapPadding() {
        // Runs from both k and onLayoutChange, because the map and the toolbar layout can become
        // ready in either order. Nothing happens until both exist.
        synchronized (this) {
            if (googleMap != null && toolbar.isLaidOut()) {
                d_2 map = googleMap;
                int height = toolbar.getHeight();
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    z1.a_2 mapDelegate = map.a;
                    Parcel parcel = mapDelegate.o();
                    parcel.writeInt(0);
                    parcel.writeInt(0);
                    parcel.writeInt(0);
                    parcel.writeInt(height);
                    mapDelegate.w(parcel, 39);
                } catch (RemoteException e) {
                    // The remote failure is rethrown unchecked rather than being silently dropped.
                    throw new androidx.fragment.app.s_2(e);
                }
                // Forces a redraw so the new padding shows without waiting for the next camera
                // change.
                mapView.postInvalidate();
            }
        }
    }

    @Override
    public final void F(Context context) {
        super.F(context);
        LocationManager systemLocationManager = (LocationManager) context.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);
        Context applicationContext = context.getApplicationContext();
        int clientVersion = e2.d_2.a;
        c2.c_2 client = new c2.c_2(applicationContext);
        // Built on attach, so locationProvider is null before F runs and every lifecycle method
        // below depends on it.
        locationProvider = new LocationRequester(systemLocationManager, client);

        searchButtonAnimator = AnimatorInflater.loadAnimator(context,
                R.animator.location_search_button_animator);
        geocoder = h2.a_2.a(context);
    }

    @Override
    public final View H(LayoutInflater inflater, ViewGroup container) {
        int bindingLayoutId = LocationBinding.layoutId;
        DataBinderMapperImpl mapper = androidx.databinding.e_2.a;
        LocationBinding binding =
                (LocationBinding) s_2.k(inflater, R.layout.fragment_location, container, false);
        LocationBinding2 bindingImpl = (LocationBinding2) binding;
        bindingImpl.fragment = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x200L;
        }
        bindingImpl.d(9);
        bindingImpl.q();
        binding.setSun(longitudeObservable);
        binding.setMoon(latitudeObservable);
        binding.setAnimator(searchButtonAnimator);
        View view = binding.e;
        toolbar = view.findViewById(R.id.location_toolbar);
        // A toolbar height change must reach the map padding.
        toolbar.addOnLayoutChangeListener(this);
        return view;
    }

    @Override
    public final void R(View view, Bundle savedInstanceState) {
        // Restored before the map view is created, so tracking and coordinates are set when k
        // runs.
        if (savedInstanceState != null) restoreState(savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.map_view);
        mapView.b(savedInstanceState);
        // The map is delivered asynchronously to k; until then googleMap stays null.
        mapView.a(this);
    }

    @Override
    public final void N() {
        k_2 mapDelegate = mapView.a;
        mapDelegate.c(null, new w1.d_2(mapDelegate, 1));
        E = true;
    }

    @Override
    public final void M() {
        mapView.d();
        E = true;
    }

    @Override
    public final void O(Bundle outState) {
        Context context = X();
        String packageName = context.getPackageName();
        // googleMap is still null if the map has not arrived, so zoom is skipped and the earlier
        // saved value is lost for this round.
        try {
            mapView.e(outState);
            outState.putFloat(packageName + ".MAP_ZOOM_EXTRA", googleMap.a().b);
        } catch (NullPointerException e) {
            // Ignore: googleMap has not yet been initialized
        }
        // Saved as float, so restoring loses precision beyond about five decimal places of a
        // degree.
        outState.putFloat(packageName + ".LONGITUDE_EXTRA", (float) getLongitude());
        outState.putFloat(packageName + ".LATITUDE_EXTRA", (float) getLatitude());
        outState.putString(packageName + ".COUNTRY_EXTRA", (String) countryObservable.b);
        outState.putString(packageName + ".CITY_EXTRA", (String) cityObservable.b);
        outState.putBoolean(packageName + ".LOCATION_AUTOMATIC_EXTRA", locationAutomatic.b);
        outState.putBoolean(packageName + ".SHOW_MAP_EXTRA", showMap.b);
    }

    @Override
    public final void P() {
        k_2 mapDelegate = mapView.a;
        mapDelegate.c(null, new w1.d_2(mapDelegate, 0));
        E = true;
        // The controller reports back to this fragment only while resumed; Q hands it a detached
        // listener.
        mapController.c = this;
        updateLocationTracking(locationAutomatic.b);
        // updateLocationTracking may already have started a request. This branch covers the cases
        // where it returned without one, such as automatic mode being off.
        if (!locationProvider.isRequesting) {
            // if searching has not been started from updateLocationTracking
            locationProvider.updateRequest(locationAutomatic.b);
            searching.e(locationProvider.highAccuracy);
        }
    }

    @Override
    public final void Q() {
        mapView.f();
        E = true;
        // Updates stop on pause so no location work runs while the fragment is hidden.
        requestLocationUpdates();
        mapController.c = new DetachedListener(2);
    }

    @Override
    public final void onLowMemory() {
        f2.j_2 lifecycleDelegate = mapView.a.a;
        // The map lifecycle delegate exists only after the map view has been created, so a
        // low-memory call before that is skipped.
        if (lifecycleDelegate != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                z1.a_2 mapDelegate = lifecycleDelegate.b;
                mapDelegate.w(mapDelegate.o(), 6);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.s_2(e);
            }
        }
        E = true;
    }

    @Override
    public final void I() {
        mapView.c();
        E = true;
    }

    @Override
    public final void k(d_2 map) {
        z1.a_2 mapDelegate = map.a;
        // Stored before the listeners are registered, because camera callbacks read googleMap.
        this.googleMap = map;
        mapObservable.e(map);
        map.d(geocoder);
        c.a_2 uiSettings = map.b();
        // Raw binder transactions on the UI settings and map delegates
        try {
            if (false) {
                throw (RemoteException) null;
            }
            z1.a_2 uiDelegate = (g2.c_2) uiSettings.b;
            Parcel parcel = uiDelegate.o();
            int parcelVersion = d2.a_2.a;
            parcel.writeInt(0);
            uiDelegate.w(parcel, 7);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            Parcel parcel = mapDelegate.o();
            parcel.writeInt(0);
            mapDelegate.w(parcel, 41);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
        map.c();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            // Three camera listeners are attached here. Each wraps this fragment, so camera events
            // reach g, o and p.
            f2.l_2 moveStartedListener = new f2.l_2(this);
            Parcel parcel = mapDelegate.o();
            d2.a_2.b(parcel, moveStartedListener);
            mapDelegate.w(parcel, 96);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            m_2 moveListener = new m_2(this);
            Parcel parcel = mapDelegate.o();
            d2.a_2.b(parcel, moveListener);
            mapDelegate.w(parcel, 97);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            n_2 idleListener = new n_2(this);
            Parcel parcel = mapDelegate.o();
            d2.a_2.b(parcel, idleListener);
            mapDelegate.w(parcel, 99);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
        // The toolbar may already be laid out, and an earlier padding attempt was skipped while
        // googleMap was null.
        updateMapPadding();
    }

    @Override
    public final synchronized void onLayoutChange(
            View view, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom) {
        updateMapPadding();
    }

    @Override
    public final void onLocation(Location location) {
        // A null location means no fix.
        if (location != null) {
            lastLocation = location;
            searching.e(false);
            setCoordinates(location.getLongitude(), location.getLatitude());
            mapController.o(t(), location);
        } else {
            // With a provider on and permission not denied, a null fix is ignored and the request
            // keeps waiting. A disabled provider and a denied permission both end in
            // permissionDeniedAction.
            if (locationProvider.isAnyProviderEnabled()) {
                x_2 activity = t();
                if (activity != null && y.e_2.a(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            permissionDeniedAction.run();
        }
    }

    @Override
    public final void onLocationUnavailable() {
        updateLocationTracking(false);
        cityObservable.e(null);
        countryObservable.e(null);
        saveLastLocation();
    }

    @Override
    public final void g(int reason) {
        // Only reason 1 starts a map pick. Tracking stops so a later GPS fix cannot overwrite the
        // user's choice, and the old place names are cleared.
        if (reason == 1) {
            pendingMapCentering = true;
            updateLocationTracking(false);
            cityObservable.e(null);
            countryObservable.e(null);
        }
    }

    @Override
    public final void o() {
        CameraPosition cameraPosition = googleMap.a();
        // Zoom is recorded after every movement so it can be saved in O.
        mapZoom.e(cameraPosition.b);
        // If a location has just been picked from Google Maps, update coordinates
        if (pendingMapCentering) {
            pendingMapCentering = false;
            LatLng center = cameraPosition.a;
            // center.b goes in as longitude and center.a as latitude.
            setCoordinates(center.b, center.a);
            // Runs once per pick because the flag was cleared first.
            saveLastLocation();
        }
    }

    @Override
    public final void p() {}

    @Override
    public final void onLocationPicked(double longitude, double latitude, String country, String city) {
        // Tracking stops before the coordinates are set, so an incoming fix cannot replace the
        // picked place.
        updateLocationTracking(false);
        setCoordinates(longitude, latitude);
        cityObservable.e(city);
        countryObservable.e(country);
    }

    @Override
    public final void onLocationResolved(Location location, Address address) {
        // Results are applied only to the current position. Answers for superseded positions are
        // dropped, and a null address clears both names.
        if (location == lastLocation) {
            if (address != null) {
                countryObservable.e(address.getCountryName());
                cityObservable.e(address.getLocality());
            } else {
                cityObservable.e(null);
                countryObservable.e(null);
            }
        }
    }

    public final double getLongitude() {
        Angle2 longitude = (Angle2) longitudeObservable.b;
        // Throws if the observable was set to null. Its initial value is Angle2.DEFAULT.
        Objects.requireNonNull(longitude);
        return longitude.degrees();
    }

    public final double getLatitude() {
        Angle2 latitude = (Angle2) latitudeObservable.b;
        Objects.requireNonNull(latitude);
        return latitude.degrees();
    }

    public final void updateLocationTracking(boolean automatic) {
        x_2 activity = t();
        // Tracking starts only with an attached activity, a permission that is not denied, and at
        // least one enabled provider.
        if (automatic && activity != null) {
            x_2 currentActivity = t();
            if (currentActivity != null && y.e_2.a(currentActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                if (locationProvider.isAnyProviderEnabled()) {
                    locationAutomatic.e(true);
                    locationProvider.listener = this;
                    locationProvider.highAccuracy = true;
                    locationProvider.updateRequest(true);
                    searching.e(locationProvider.highAccuracy);
                    return;
                }
                permissionDeniedAction.run();
                return;
            }
            // The permission was denied, so it is requested again. Execution then falls through,
            // turning automatic mode off until the answer arrives.
            permissionLauncher.a(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        locationAutomatic.e(false);
        requestLocationUpdates();
    }
}
