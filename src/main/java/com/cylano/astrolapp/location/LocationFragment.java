/*
 * A fragment that keeps one geographic position as two Angle2 observables bound to the layout, fed
 * from four sources: GPS fixes through LocationRequester (onLocation), coordinate-input callbacks
 * (onCoordinatesEntered), user-dragged map camera (onCameraMoveStarted then onCameraIdle) and
 * picked places (onLocationPicked). Manual changes switch automatic tracking off and clear country
 * and city, then saveLastLocation asks AddressLookup for an address. onLocationResolved accepts a
 * reply only if its Location is the same object as lastLocation, so replies for superseded
 * positions are dropped. onAttach must run first to build the requester, animator and map style;
 * onStart attaches listeners and starts tracking, and onStop stops updates and detaches them.
 */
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;

import com.cylano.astrolapp.R;

import java.util.Objects;

import math.Angle2;

import app.sky.AstroUtils;

import app.databinding.LocationBinding;
import app.databinding.LocationBinding2;

import ui.inputcompat.CompatCallback;

import input.CoordinateInputListener;
import input.DmsInputHandler;

import listeners.DetachedListener;

import mapstyle.MapStyleLoader;

import app.location.AddressLookup;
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
public class LocationFragment extends Fragment implements LocationUpdateListener,
        LocationResolvedListener, OnMapReadyCallback, GoogleMap.OnCameraMoveStartedListener,
        GoogleMap.OnCameraMoveListener, GoogleMap.OnCameraIdleListener, View.OnLayoutChangeListener, CoordinateInputListener, LocationPickListener {

    public static final int DEFAULT_REQUEST_CODE = 0;

    /**
     * Built in onAttach, so lifecycle callbacks before it would find null; its listener,
     * highAccuracy and isRequesting fields are switched by updateLocationTracking and
     * requestLocationUpdates.
     */
    public LocationRequester locationProvider;
    /**
     * Loaded in onAttach and passed to the binding in onCreateView, which relies on onAttach
     * having run first.
     */
    public Animator searchButtonAnimator;
    /**
     * Loaded in onAttach and applied in onMapReady.
     */
    public MapStyleOptions mapStyle;

    public LocationFragment() {}

    /**
     * Null until onMapReady; updateMapPadding checks for that, and onSaveInstanceState skips the
     * zoom while it is null.
     */
    public GoogleMap googleMap;
    public final ObservableField mapObservable = new ObservableField();
    /**
     * Holds Angle2.DEFAULT until a fix, an input or restored state replaces it; getLongitude
     * requires it non-null.
     */
    public final ObservableField<Angle2> longitudeObservable =
            new ObservableField<>(Angle2.DEFAULT);
    public final ObservableField<Angle2> latitudeObservable =
            new ObservableField<>(Angle2.DEFAULT);
    /**
     * Country and city are filled by address replies or picks and set to null whenever coordinates
     * change by hand, so stale names are not shown.
     */
    public final ObservableField countryObservable = new ObservableField();
    public final ObservableField cityObservable = new ObservableField();
    /**
     * Starts true, so onStart tries GPS tracking before any manual input.
     */
    public final ObservableBoolean locationAutomatic = new ObservableBoolean(true);
    /**
     * Mirrors the requester's highAccuracy flag while a fix is awaited; cleared when a fix arrives
     * or updates stop.
     */
    public final ObservableBoolean searching = new ObservableBoolean();
    public final ObservableBoolean showMap = new ObservableBoolean(false);
    /**
     * Refreshed from the camera on every idle and saved and restored with the state.
     */
    public final ObservableFloat mapZoom = new ObservableFloat(8.0F);
    /**
     * 180 and 90 are the largest absolute degree values of longitude and latitude.
     */
    public final DmsInputHandler longitudeInput =
            new DmsInputHandler(this, longitudeObservable, 180);
    public final DmsInputHandler latitudeInput =
            new DmsInputHandler(this, latitudeObservable, 90);
    public final CoordinateSeekListener longitudeSlider =
            new CoordinateSeekListener(this, longitudeObservable, 180.0F);
    public final CoordinateSeekListener latitudeSlider =
            new CoordinateSeekListener(this, latitudeObservable, 90.0F);
    /**
     * Its listener is this fragment only between onStart and onStop.
     */
    public final AddressLookup mapController = new AddressLookup();
    public MapView mapView;
    public View toolbar;
    /**
     * Run when location cannot be obtained: no provider enabled, or the fine-location permission
     * denied.
     */
    public Runnable permissionDeniedAction = new ReferenceTouchRunnable(0);
    /**
     * Compared by identity in onLocationResolved; each new position gets a fresh object so an
     * older pending address reply no longer matches.
     */
    public Location lastLocation = new Location("location");
    /**
     * Set by a gesture-started camera move and consumed by the next onCameraIdle.
     */
    public boolean pendingMapCentering = false;
    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created.
     */
    public final ActivityResultLauncher<String> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                    new CompatCallback(3, this));

    /**
     * Called from onViewCreated only with a non-null bundle; each key falls back to the current
     * value, so absent keys leave fields unchanged. Coordinates were stored as floats, so restored
     * values carry float precision.
     */
    public final void restoreState(Bundle savedInstanceState) {
        Context context = requireContext();
        String packageName = context.getPackageName();
        showMap.set(savedInstanceState.getBoolean(packageName + ".SHOW_MAP_EXTRA", showMap.get()));
        mapZoom.set(savedInstanceState.getFloat(packageName + ".MAP_ZOOM_EXTRA", mapZoom.get()));
        locationAutomatic.set(savedInstanceState.getBoolean(packageName + ".LOCATION_AUTOMATIC_EXTRA",
                locationAutomatic.get()));
        setCoordinates(
                savedInstanceState.getFloat(packageName + ".LONGITUDE_EXTRA", (float) getLongitude()),
                savedInstanceState.getFloat(packageName + ".LATITUDE_EXTRA", (float) getLatitude()));
        countryObservable.set(savedInstanceState.getString(packageName + ".COUNTRY_EXTRA",
                (String) countryObservable.get()));
        cityObservable.set(savedInstanceState.getString(packageName + ".CITY_EXTRA",
                (String) cityObservable.get()));
    }

    // Stops location updates and detaches this fragment from the location provider
    public final void requestLocationUpdates() {
        LocationRequester requester = locationProvider;
        requester.listener = new DetachedListener(3);
        // The requester is itself the registered callback, so passing it removes exactly that
        // registration.
        requester.client.removeLocationUpdates(requester);
        // onStart checks this flag to decide whether it must start a request itself.
        requester.isRequesting = false;
        searching.set(false);
    }

    /**
     * A new Location object is created each time, so only the address reply for this latest
     * position passes the identity check in onLocationResolved.
     */
    public final void saveLastLocation() {
        lastLocation = new Location("location");
        lastLocation.setLongitude(getLongitude());
        lastLocation.setLatitude(getLatitude());
        mapController.requestAddress(getActivity(), lastLocation);
    }

    /**
     * Converts decimal degrees to Angle2 values; setting the observables updates the bound views.
     */
    public final void setCoordinates(double longitude, double latitude) {
        Angle2 longitudeAngle = AstroUtils.toDegreeMinuteSecond(longitude);
        longitudeObservable.set(longitudeAngle);
        Angle2 latitudeAngle = AstroUtils.toDegreeMinuteSecond(latitude);
        latitudeObservable.set(latitudeAngle);
    }

    // Keeps the map content below the toolbar
    public final void updateMapPadding() {
        // onLayoutChange is also synchronized on this fragment, so padding updates from layout and
        // from onMapReady do not interleave.
        synchronized (this) {
            // Both the map and a measured toolbar are needed; whichever of onMapReady and
            // onLayoutChange comes last applies the padding, sized to the toolbar height on the
            // bottom edge.
            if (googleMap != null && toolbar.isLaidOut()) {
                GoogleMap map = googleMap;
                int height = toolbar.getHeight();
                map.setPadding(0, 0, 0, height);
                mapView.postInvalidate();
            }
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Both services come from the application context, so the requester does not keep a
        // reference to the activity.
        LocationManager systemLocationManager = (LocationManager) context.getApplicationContext().
                getSystemService(Context.LOCATION_SERVICE);
        Context applicationContext = context.getApplicationContext();
        FusedLocationProviderClient client =
                LocationServices.getFusedLocationProviderClient(applicationContext);
        locationProvider = new LocationRequester(systemLocationManager, client);

        searchButtonAnimator = AnimatorInflater.loadAnimator(context,
                R.animator.location_search_button_animator);
        mapStyle = MapStyleLoader.load(context);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        int bindingLayoutId = LocationBinding.INVALID_ID;
        LocationBinding binding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_location, container, false);
        // The fragment variable is set directly on the implementation class and marked dirty under
        // the binding's lock, so the next rebind re-evaluates expressions using it.
        LocationBinding2 bindingImpl = (LocationBinding2) binding;
        bindingImpl.fragment = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x200L;
        }
        // The setters below request the rebind.
        bindingImpl.notifyPropertyChanged(9);
        // Longitude goes in through setSun and latitude through setMoon.
        binding.setSun(longitudeObservable);
        binding.setMoon(latitudeObservable);
        binding.setAnimator(searchButtonAnimator);
        View view = binding.getRoot();
        toolbar = view.findViewById(R.id.location_toolbar);
        // Layout changes of the toolbar reach onLayoutChange, which recomputes the map padding.
        toolbar.addOnLayoutChangeListener(this);
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Restored before the map is created, so the observables already hold the saved values.
        if (savedInstanceState != null) restoreState(savedInstanceState);
        mapView = (MapView) view.findViewById(R.id.map_view);
        // MapView needs the saved bundle here and every lifecycle event forwarded; getMapAsync
        // later calls onMapReady.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public final void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Context context = requireContext();
        String packageName = context.getPackageName();
        try {
            mapView.onSaveInstanceState(outState);
            // When googleMap is still null the zoom key is left out, and restoreState then keeps
            // the current mapZoom.
            outState.putFloat(packageName + ".MAP_ZOOM_EXTRA", googleMap.getCameraPosition().zoom);
        } catch (NullPointerException e) {
            // Ignore: googleMap has not yet been initialized
        }
        // Stored as floats, losing double precision on restore.
        outState.putFloat(packageName + ".LONGITUDE_EXTRA", (float) getLongitude());
        outState.putFloat(packageName + ".LATITUDE_EXTRA", (float) getLatitude());
        outState.putString(packageName + ".COUNTRY_EXTRA", (String) countryObservable.get());
        outState.putString(packageName + ".CITY_EXTRA", (String) cityObservable.get());
        outState.putBoolean(packageName + ".LOCATION_AUTOMATIC_EXTRA", locationAutomatic.get());
        outState.putBoolean(packageName + ".SHOW_MAP_EXTRA", showMap.get());
    }

    @Override
    public final void onStart() {
        super.onStart();
        mapView.onStart();
        // The controller reports back to this fragment only while resumed; onStop hands it a detached
        // listener.
        mapController.listener = this;
        // With automatic true this may start a request, launch the permission prompt or run
        // permissionDeniedAction; otherwise it stops updates.
        updateLocationTracking(locationAutomatic.get());
        if (!locationProvider.isRequesting) {
            // if searching has not been started from updateLocationTracking
            locationProvider.update(locationAutomatic.get());
            // searching follows highAccuracy so the UI shows a search only for a high-accuracy
            // request.
            searching.set(locationProvider.highAccuracy);
        }
    }

    @Override
    public final void onStop() {
        mapView.onStop();
        super.onStop();
        // Stops location updates whenever the fragment is no longer visible.
        requestLocationUpdates();
        // Address replies arriving after this go to the detached listener instead of this
        // fragment.
        mapController.listener = new DetachedListener(2);
    }

    @Override
    public final void onLowMemory() {
        // MapView skips the call while its map has not been created.
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public final void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public final void onMapReady(GoogleMap map) {
        this.googleMap = map;
        mapObservable.set(map);
        map.setMapStyle(mapStyle);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setBuildingsEnabled(false);
        // Camera events reach onCameraMoveStarted, onCameraMove and onCameraIdle.
        map.setOnCameraMoveStartedListener(this);
        map.setOnCameraMoveListener(this);
        map.setOnCameraIdleListener(this);
        // The toolbar may have been laid out before the map was ready, so padding is applied here
        // too.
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
        // A fix replaces lastLocation, so its address reply is the one accepted by
        // onLocationResolved.
        if (location != null) {
            lastLocation = location;
            searching.set(false);
            setCoordinates(location.getLongitude(), location.getLatitude());
            mapController.requestAddress(getActivity(), location);
        } else {
            // A null fix is ignored only when a provider is enabled and the permission is not
            // denied; a disabled provider or denied permission runs permissionDeniedAction.
            if (locationProvider.isAnyProviderEnabled()) {
                FragmentActivity activity = getActivity();
                if (activity != null && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_DENIED) {
                    return;
                }
            }
            permissionDeniedAction.run();
        }
    }

    @Override
    public final void onCoordinatesEntered() {
        // Typed coordinates switch tracking off so a later GPS fix cannot overwrite them.
        updateLocationTracking(false);
        cityObservable.set(null);
        countryObservable.set(null);
        saveLastLocation();
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        // 1 is GoogleMap's REASON_GESTURE, so only user drags mark the camera target as a new
        // position; programmatic moves leave the coordinates alone.
        if (reason == 1) {
            pendingMapCentering = true;
            updateLocationTracking(false);
            cityObservable.set(null);
            countryObservable.set(null);
        }
    }

    @Override
    public final void onCameraIdle() {
        // Fires after every movement, so the zoom is recorded even when no position was picked.
        CameraPosition cameraPosition = googleMap.getCameraPosition();
        mapZoom.set(cameraPosition.zoom);
        // If a location has just been picked from Google Maps, update coordinates
        if (pendingMapCentering) {
            pendingMapCentering = false;
            LatLng center = cameraPosition.target;
            setCoordinates(center.longitude, center.latitude);
            saveLastLocation();
        }
    }

    @Override
    public final void onCameraMove() {}

    @Override
    public final void onLocationPicked(double longitude, double latitude, String country, String city) {
        // The pick already carries its country and city, so no address lookup is made; the fresh
        // lastLocation only invalidates replies still pending for older positions.
        updateLocationTracking(false);
        lastLocation = new Location("location");
        setCoordinates(longitude, latitude);
        cityObservable.set(city);
        countryObservable.set(country);
    }

    @Override
    public final void onLocationResolved(Location location, Address address) {
        // Identity, not equals, so a reply for an earlier Location with the same coordinates is
        // still ignored.
        if (location == lastLocation) {
            if (address != null) {
                countryObservable.set(address.getCountryName());
                cityObservable.set(address.getLocality());
            } else {
                cityObservable.set(null);
                countryObservable.set(null);
            }
        }
    }

    public final double getLongitude() {
        Angle2 longitude = (Angle2) longitudeObservable.get();
        // Throws NullPointerException if the observable was set to null.
        Objects.requireNonNull(longitude);
        return longitude.toDegrees();
    }

    public final double getLatitude() {
        Angle2 latitude = (Angle2) latitudeObservable.get();
        Objects.requireNonNull(latitude);
        return latitude.toDegrees();
    }

    /**
     * Cases: automatic with permission not denied and a provider enabled starts high-accuracy
     * tracking and returns; provider disabled runs permissionDeniedAction and returns with
     * locationAutomatic unchanged; permission denied launches the prompt and falls through;
     * automatic false or no activity falls through. Falling through switches automatic off and
     * stops updates.
     */
    public final void updateLocationTracking(boolean automatic) {
        FragmentActivity activity = getActivity();
        if (automatic && activity != null) {
            FragmentActivity currentActivity = getActivity();
            if (currentActivity != null && ContextCompat.checkSelfPermission(currentActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_DENIED) {
                if (locationProvider.isAnyProviderEnabled()) {
                    locationAutomatic.set(true);
                    // The listener must be this fragment again because requestLocationUpdates left
                    // a detached one.
                    locationProvider.listener = this;
                    locationProvider.highAccuracy = true;
                    locationProvider.update(true);
                    searching.set(locationProvider.highAccuracy);
                    return;
                }
                permissionDeniedAction.run();
                return;
            }
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        locationAutomatic.set(false);
        requestLocationUpdates();
    }
}
