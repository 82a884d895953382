/*
 * A fragment that lets the user choose a location in three ways: by panning a map, by typing
 * degree/minute/second coordinates, or by following the device position. It keeps the choice in
 * widget shared preferences. Observable fields feed the data-bound layout. Each pick path ends in
 * saveLocation and savePlace, which update those fields and write the preference keys. A user
 * camera gesture sets awaitingLocation, so the next camera idle stores the map centre and starts
 * an address lookup. The MapView is created in onViewCreated, and every later lifecycle call is
 * forwarded to it.
 */
package app.callbacks;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import math.Angle2;

import app.databinding.MapControlsBinding;
import app.databinding.MapFragmentBinding;
import app.location.LocationPickListener;
import app.sky.AstroUtils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.cylano.astrolapp.R;

import kotlin.Unit;

import input.DmsInputHandler;
import input.CoordinateInputListener;

import java.util.Objects;

import mapstyle.MapStyleLoader;

import app.widget.WidgetPreferences;

import ui.inputcompat.CompatCallback;

@SuppressWarnings("CanBeFinal")
public final class LocationPickerFragment extends Fragment
        implements SharedPreferences.OnSharedPreferenceChangeListener, CoordinateInputListener,
        GoogleMap.OnCameraMoveStartedListener, OnMapReadyCallback, GoogleMap.OnCameraMoveListener,
        GoogleMap.OnCameraIdleListener, LocationPickListener {

    /**
     * Assigned in the static block below. WidgetUpdateCallback reads it before it forwards a
     * result.
     */
    public static final int MODE_DEFAULT;

    /**
     * These hold Angle2 values. The input handlers built in the constructor write into these same
     * fields.
     */
    public final ObservableField longitude;
    public final ObservableField latitude;

    public final ObservableField placeName;
    public final ObservableField placeAddress;

    public final ObservableBoolean showMap;

    public final ObservableBoolean locationEnabled;

    public final DmsInputHandler longitudeInput;
    public final DmsInputHandler latitudeInput;

    /**
     * The last stored position, used as the query for address lookups. Until something is saved,
     * it is an empty location at 0, 0.
     */
    public Location lastLocation;
    public final ActivityResultLauncher<String> permissionLauncher;

    /**
     * Assigned in onViewCreated. The lifecycle forwards below dereference it, so they rely on the
     * view having been created.
     */
    public MapView mapView;
    /**
     * Set only by a user gesture and consumed by the next onCameraIdle, so camera moves made in
     * code store nothing.
     */
    public boolean awaitingLocation;

    public WidgetPreferences preferences;

    /**
     * Holds the GoogleMap once onMapReady has run, and is empty before that.
     */
    public final ObservableField map;
    public final ObservableFloat zoom;

    static {
        MODE_DEFAULT = 0;
    }

    public LocationPickerFragment() {
        // Activity result launchers must be registered before the fragment is created, which is
        // why this happens in the constructor. The permission result goes to CompatCallback with
        // code 2 and this fragment.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(), new CompatCallback(2, this));
        map = new ObservableField();
        Angle2 defaultAngle = Angle2.DEFAULT;
        longitude = new ObservableField(defaultAngle);
        latitude = new ObservableField(defaultAngle);
        placeName = new ObservableField();
        placeAddress = new ObservableField();
        locationEnabled = new ObservableBoolean(false);
        showMap = new ObservableBoolean(true);
        zoom = new ObservableFloat(8.0F);
        // The two handlers differ only in the limit passed: 180 for longitude and 90 for latitude.
        longitudeInput = new DmsInputHandler(this, longitude, 180);
        latitudeInput = new DmsInputHandler(this, latitude, 90);
        lastLocation = new Location("location");
    }

    // Attach: creates the widget preferences for the given context.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Built here because it needs a context. onStart, every save and the preference listener
        // all read it.
        preferences = new WidgetPreferences(context, 0);
    }

    // Inflates and binds the location layout.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Reading the static field makes sure the binding class is initialised.
        int version = MapControlsBinding.BOUND_NONE;
        MapControlsBinding binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_app_widget_location, container, false);

        // The cast relies on the inflated binding being a MapFragmentBinding. The view model is
        // assigned directly, flagged dirty while holding the binding's lock, and then announced,
        // the same steps a binding setter takes.
        MapFragmentBinding bindingImpl = (MapFragmentBinding) binding;
        bindingImpl.mapViewModel = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x100L;
        }
        // The setters below request the rebind.
        bindingImpl.notifyPropertyChanged(9);
        binding.setLongitude(longitude);
        binding.setLatitude(latitude);

        // The search button animator is loaded from the activity, so it is loaded while the
        // fragment is attached.
        binding.setAnimator(AnimatorInflater.loadAnimator(getActivity(),
                R.animator.location_search_button_animator));

        return binding.getRoot();
    }

    // Destroy view: forwards to the map view, which goes away with the fragment view.
    @Override
    public void onDestroyView() {
        mapView.onDestroy();
        super.onDestroyView();
    }

    // Pause: forwards to the map view.
    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    // Resume: forwards to the map view.
    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves whether the map or the form is shown. onViewCreated restores it, with true as the
        // default.
        outState.putBoolean("show_map", showMap.get());
        mapView.onSaveInstanceState(outState);
    }

    // Start: forwards to the map view and loads the stored location.
    @Override
    public void onStart() {
        super.onStart();
        mapView.onStart();

        // Registered here and unregistered in onStop, so preference changes are followed only
        // while the fragment is started.
        preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Missing keys default to 0, so an unset location shows as 0° 0′ on both axes.
        longitude.set(AstroUtils.toDegreeMinuteSecond(preferences.sharedPreferences.getFloat(
                preferences.keyLongitude, 0.0F)));

        latitude.set(AstroUtils.toDegreeMinuteSecond(preferences.sharedPreferences.getFloat(
                preferences.keyLatitude, 0.0F)));

        String name = preferences.sharedPreferences.getString(preferences.keyPlaceName, "");
        placeName.set(name == null ? "" : name);
        String address = preferences.sharedPreferences.getString(preferences.keyPlaceAddress, "");
        placeAddress.set(address != null ? address : "");

        // When device location is on, fine-location permission is requested at every start, and
        // the outcome arrives through the launcher's callback.
        if (preferences.useDeviceLocation()) {
            locationEnabled.set(true);
            permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    // Stop: forwards to the map view and stops listening to preference changes.
    @Override
    public void onStop() {
        mapView.onStop();
        super.onStop();

        preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        // This clears only the in-memory flag and leaves the stored preference as it is, so the
        // next onStart turns device location back on.
        locationEnabled.set(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.map_view);
        mapView.onCreate(savedInstanceState);
        // The map arrives later in onMapReady. Until then the map field stays empty.
        mapView.getMapAsync(this);

        if (savedInstanceState != null) {
            // Without a saved state, showMap keeps its constructor value of true.
            showMap.set(savedInstanceState.getBoolean("show_map", true));
        }
    }

    /**
     * Applies a picked location and stores it together with its place description.
     */
    @Override
    public void onLocationPicked(double longitude, double latitude, String name, String address) {
        // Turns off device-location mode, both in memory and in preferences, before the picked
        // point and its place text are stored.
        clearLocationEnabled();
        saveLocation(longitude, latitude);
        savePlace(name, address);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // 1 means the camera was moved by a user gesture.
        if (reason == 1) {
            // The new centre is not known until the movement ends, so the flag defers saving to
            // onCameraIdle. The old place text is cleared at once because it no longer matches the
            // map.
            awaitingLocation = true;
            clearLocationEnabled();
            savePlace("", "");
        }
    }

    /**
     * Updates the bound fields first, then writes both keys in one asynchronous apply.
     */
    public void savePlace(String name, String address) {
        placeName.set(name);
        placeAddress.set(address);

        preferences.sharedPreferences.edit()
                .putString(preferences.keyPlaceName, name)
                .putString(preferences.keyPlaceAddress, address).apply();
    }

    /**
     * lastLocation and the displayed angles keep double precision, but the preferences store
     * floats, so a reloaded value can differ in the last digits.
     */
    public void saveLocation(double longitude, double latitude) {
        Location location = new Location("location");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        lastLocation = location;

        this.longitude.set(AstroUtils.toDegreeMinuteSecond(longitude));
        this.latitude.set(AstroUtils.toDegreeMinuteSecond(latitude));

        this.preferences.sharedPreferences.edit()
                .putFloat(preferences.keyLongitude, (float) longitude)
                .putFloat(preferences.keyLatitude, (float) latitude).apply();
    }

    /**
     * Writing false fires onSharedPreferenceChanged when the stored value was true, and that
     * handler calls this method again. The second write changes nothing, so no further event
     * follows.
     */
    public void clearLocationEnabled() {
        locationEnabled.set(false);
        preferences.sharedPreferences.edit().putBoolean(preferences.keyUseDeviceLocation, false).apply();
    }

    /**
     * Starts an address lookup for lastLocation, with the result sent to AddressResultReceiver.
     * When the fragment is detached it returns null instead of Unit. The callers in this class
     * ignore the return value.
     */
    public Unit requestCurrentLocation() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AstroUtils.fetchAddress(activity, new AddressResultReceiver(
                    this, 0, lastLocation), lastLocation);
            return Unit.INSTANCE;
        } else {
            return null;
        }
    }

    @Override
    public void onMapReady(GoogleMap mapController) {
        // map must be set before the camera listeners are registered below, because onCameraIdle
        // reads it.
        map.set(mapController);
        mapController.setMapStyle(MapStyleLoader.load(requireContext()));
        // Rotation is turned off so the map keeps a fixed bearing while the user pans.
        mapController.getUiSettings().setRotateGesturesEnabled(false);
        mapController.setBuildingsEnabled(false);
        mapController.setOnCameraMoveStartedListener(this);
        mapController.setOnCameraMoveListener(this);
        mapController.setOnCameraIdleListener(this);
    }

    @Override
    public void onCoordinatesEntered() {
        // Typed coordinates replace device location. An empty angle field falls back to 0 degrees.
        clearLocationEnabled();

        Angle2 longitudeAngle = (Angle2) longitude.get();
        double longitudeValue = longitudeAngle != null ? longitudeAngle.toDegrees() : 0.0;
        Angle2 latitudeAngle = (Angle2) latitude.get();
        saveLocation(
                longitudeValue,
                latitudeAngle != null ? latitudeAngle.toDegrees() : 0.0
        );

        // The place text is cleared for the new point and then fetched again by the lookup below.
        savePlace("", "");

        requestCurrentLocation();
    }

    @Override
    public void onCameraIdle() {
        // The cast assumes onMapReady has run. That holds because this listener is registered only
        // there, after the map field is set.
        Object current = map.get();
        CameraPosition position = ((GoogleMap) current).getCameraPosition();

        // Zoom is updated on every idle, including camera moves made in code.
        zoom.set(position.zoom);

        if (awaitingLocation) {
            awaitingLocation = false;
            LatLng target = position.target;
            // LatLng stores latitude first, while saveLocation takes longitude first. For example,
            // a centre at 48.1 N, 11.6 E is saved as (11.6, 48.1).
            saveLocation(target.longitude, target.latitude);
            savePlace("", "");
            requestCurrentLocation();
        }
    }

    @Override
    public void onLowMemory() {
        // MapView skips the call while its map has not been created.
        mapView.onLowMemory();
        super.onLowMemory();
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Objects.equals tolerates a null key, which the platform passes when all preferences are
        // cleared.
        if (Objects.equals(key, preferences.keyUseDeviceLocation)) {
            if (preferences.useDeviceLocation()) {
                locationEnabled.set(true);
                permissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                // Turning the preference off also clears the in-memory flag, so the layout stops
                // showing device-location mode.
                clearLocationEnabled();
            }
        }
    }

    @Override
    public void onCameraMove() {}
}
