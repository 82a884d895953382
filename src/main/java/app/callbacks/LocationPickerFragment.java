package app.callbacks;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBinderMapperImpl;
import androidx.databinding.h_2;
import androidx.databinding.i_2;
import androidx.databinding.j_2;
import androidx.databinding.s_2;
import androidx.fragment.app.t_2;
import androidx.fragment.app.x_2;

import math.Angle2;

import app.databinding.MapControlsBinding;
import app.databinding.MapFragmentBinding;
import app.location.LocationPickListener;
import app.sky.AstroUtils;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.cylano.astrolapp.R;

import common.MapUiSettings;
import common.RequestPermissionContract;

import kotlin.Unit;

import input.CoordinateInputHandler;
import input.CoordinateInputListener;

import ipc.RemoteDelegate;

import java.util.Objects;

import lifecycle.LifecycleTask;

import mapdelegates.UiSettingsDelegate;

import mapping.CameraIdleListener;
import mapping.CameraIdleWrapper;
import mapping.CameraMoveListener;
import mapping.CameraMoveStartedListener;
import mapping.CameraMoveStartedWrapper;
import mapping.CameraMoveWrapper;
import mapping.MapController;
import mapping.MapLifecycleHelper;
import mapping.MapReadyCallback;
import mapping.MapViewDelegate;

import mapstyle.MapStyleLoader;

import parcels.ParcelHelper;

import prefs.WidgetPreferences;

import ui.inputcompat.CompatCallback;

/**
 * Lets the user set the widget location by map gesture, typed coordinates or device location.
 * Coordinates and place text go to the widget preferences.
 */
@SuppressWarnings("CanBeFinal")
public final class LocationPickerFragment extends t_2
        implements SharedPreferences.OnSharedPreferenceChangeListener, CoordinateInputListener,
        CameraMoveStartedListener, MapReadyCallback, CameraMoveListener,
        CameraIdleListener, LocationPickListener {

    public static final int MODE_DEFAULT;

    public final i_2 longitude;
    public final i_2 latitude;

    public final i_2 placeName;
    public final i_2 placeAddress;

    public final h_2 showMap;

    public final h_2 locationEnabled;

    public final CoordinateInputHandler longitudeInput;
    public final CoordinateInputHandler latitudeInput;

    public Location lastLocation;
    public final androidx.activity.result.d_2 permissionLauncher;

    public MapView mapView;
    public boolean awaitingLocation;

    public WidgetPreferences preferences;

    public final i_2 map;
    /**
     * Starts at 8 and is refreshed from the camera on every idle.
     */
    public final j_2 zoom;

    static {
        MODE_DEFAULT = 0;
    }

    public LocationPickerFragment() {
        RequestPermissionContract contract = new RequestPermissionContract(0);
        permissionLauncher = W(new CompatCallback(2, this), contract);
        map = new i_2();
        Angle2 defaultAngle = Angle2.DEFAULT;
        longitude = new i_2(defaultAngle);
        latitude = new i_2(defaultAngle);
        placeName = new i_2();
        placeAddress = new i_2();
        locationEnabled = new h_2(false);
        showMap = new h_2(true);
        zoom = new j_2(8.0F);
        // 180 goes with longitude and 90 with latitude, the degree range of each coordinate.
        longitudeInput = new CoordinateInputHandler(this, longitude, 180);
        latitudeInput = new CoordinateInputHandler(this, latitude, 90);
        // Until a location is saved this holds 0, 0, and requestCurrentLocation looks up whatever
        // is here.
        lastLocation = new Location("location");
    }

    // Attach: creates the widget preferences for the given context.
    @Override
    public void F(Context context) {
        super.F(context);
        preferences = new WidgetPreferences(context, 0);
    }

    // Inflates and binds the location layout.
    @Override
    public View H(LayoutInflater inflater, ViewGroup container) {
        // Reading the static fields makes sure the binding classes are initialised.
        int version = MapControlsBinding.version;
        DataBinderMapperImpl mapper = androidx.databinding.e_2.a;
        MapControlsBinding binding = (MapControlsBinding) s_2.k(inflater,
                R.layout.fragment_app_widget_location, container, false);

        MapFragmentBinding bindingImpl = (MapFragmentBinding) binding;
        // The fragment is assigned before the dirty flag is raised, so the following rebind sees
        // it.
        bindingImpl.fragment = this;
        synchronized (bindingImpl) {
            bindingImpl.dirtyFlags |= 0x100L;
        }
        bindingImpl.d(9);
        bindingImpl.q();
        binding.setLongitude(longitude);
        binding.setLatitude(latitude);

        binding.setAnimator(AnimatorInflater.loadAnimator(t(),
                R.animator.location_search_button_animator));

        return binding.e;
    }

    // Destroy: forwards to the map view and marks the callback as handled.
    @Override
    public void I() {
        mapView.c();
        E = true;
    }

    // Pause: forwards to the map view.
    @Override
    public void M() {
        mapView.d();
        int flags = 4 | 1;
        E = true;
    }

    // Resume: forwards to the map view.
    @Override
    public void N() {
        MapLifecycleHelper helper = mapView.a;
        helper.runTask(null, new LifecycleTask(helper, 1));
        E = true;
    }

    @Override
    public void O(Bundle outState) {
        // Keeps the map toggle across recreation; R reads it back with true as default.
        outState.putBoolean("show_map", showMap.b);
    }

    // Start: forwards to the map view and loads the stored location.
    @Override
    public void P() {
        MapLifecycleHelper helper = mapView.a;
        helper.runTask(null, new LifecycleTask(helper, 0));
        E = true;

        // Registered in start and unregistered in stop, so preference changes are seen only
        // between the two.
        preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Coordinates never stored read as 0.
        longitude.e(AstroUtils.toDegreeMinuteSecond(preferences.sharedPreferences.getFloat(
                preferences.keyLongitude, 0.0F)));

        latitude.e(AstroUtils.toDegreeMinuteSecond(preferences.sharedPreferences.getFloat(
                preferences.keyLatitude, 0.0F)));

        // Missing or null place text becomes an empty string.
        String name = preferences.sharedPreferences.getString(preferences.keyPlaceName, "");
        placeName.e(name == null ? "" : name);
        String address = preferences.sharedPreferences.getString(preferences.keyPlaceAddress, "");
        placeAddress.e(address != null ? address : "");

        // Permission for fine location is requested on every start while device location is on in
        // the preferences.
        if (preferences.useDeviceLocation()) {
            locationEnabled.e(true);
            permissionLauncher.a(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    // Stop: forwards to the map view and stops listening to preference changes.
    @Override
    public void Q() {
        mapView.f();
        E = true;

        preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);

        // Only the UI flag is cleared; the stored preference stays, so the next start asks again.
        locationEnabled.e(false);
    }

    @Override
    public void R(View view, Bundle savedInstanceState) {
        mapView = (MapView) view.findViewById(R.id.map_view);
        mapView.b(savedInstanceState);
        mapView.a(this);

        // On first creation showMap keeps its initial true.
        if (savedInstanceState != null) {
            showMap.e(savedInstanceState.getBoolean("show_map", true));
        }
    }

    /**
     * Applies a picked location and stores it together with its place description.
     */
    @Override
    public void onLocationPicked(double longitude, double latitude, String name, String address) {
        // Picking a place switches device location off in the preferences before coordinates and
        // place are stored.
        clearLocationEnabled();
        saveLocation(longitude, latitude);
        savePlace(name, address);
    }

    @Override
    public void onCameraMoveStarted(int reason) {
        // 1 means the camera was moved by a user gesture.
        if (reason == 1) {
            awaitingLocation = true;
            // A gesture drops device location and the place text. The new coordinates are saved
            // later, in onCameraIdle, through awaitingLocation.
            clearLocationEnabled();
            savePlace("", "");
        }
    }

    public void savePlace(String name, String address) {
        placeName.e(name);
        placeAddress.e(address);

        // apply writes asynchronously; the UI fields above already hold the new values.
        preferences.sharedPreferences.edit()
                .putString(preferences.keyPlaceName, name)
                .putString(preferences.keyPlaceAddress, address).apply();
    }

    public void saveLocation(double longitude, double latitude) {
        Location location = new Location("location");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        lastLocation = location;

        this.longitude.e(AstroUtils.toDegreeMinuteSecond(longitude));
        this.latitude.e(AstroUtils.toDegreeMinuteSecond(latitude));

        // Stored as float, so coordinates lose double precision once saved.
        this.preferences.sharedPreferences.edit()
                .putFloat(preferences.keyLongitude, (float) longitude)
                .putFloat(preferences.keyLatitude, (float) latitude).apply();
    }

    public void clearLocationEnabled() {
        locationEnabled.e(false);
        preferences.sharedPreferences.edit().putBoolean(preferences.keyUseDeviceLocation, false).apply();
    }

    /**
     * Starts an address lookup for lastLocation with the result going to AddressResultReceiver.
     * Returns DONE at once, without waiting, or null when t() gives null.
     */
    public Unit requestCurrentLocation() {
        x_2 activity = t();
        if (activity != null) {
            AstroUtils.fetchAddress(activity, new AddressResultReceiver(
                    this, 0, lastLocation), lastLocation);
            return Unit.INSTANCE;
        } else {
            return null;
        }
    }

    @Override
    public void onMapReady(MapController mapController) {
        RemoteDelegate delegate = mapController.delegate;
        // map must be set before the camera listeners are registered below, because onCameraIdle
        // reads map.b.
        map.e(mapController);
        mapController.setMapStyle(MapStyleLoader.load(Z()));

        MapUiSettings uiSettings = mapController.getUiSettings();
        // The unreachable throws keep the checked RemoteException catchable.
        try {
            if (false) {
                throw (RemoteException) null;
            }
            RemoteDelegate settingsDelegate = (UiSettingsDelegate) uiSettings.delegate;
            Parcel parcel = settingsDelegate.obtainParcel();
            int flags = ParcelHelper.flags;
            parcel.writeInt(0);
            settingsDelegate.transact(parcel, 7);
        } catch (RemoteException e) {
            // Remote failures are rethrown unchecked, so onMapReady declares no exception.
            throw new androidx.fragment.app.s_2(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            Parcel parcel = delegate.obtainParcel();
            parcel.writeInt(0);
            delegate.transact(parcel, 41);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }

        mapController.prepare();

        try {
            if (false) {
                throw (RemoteException) null;
            }
            // Each listener is wrapped and sent to the map delegate as a binder.
            CameraMoveStartedWrapper wrapper = new CameraMoveStartedWrapper(this);
            Parcel parcel = delegate.obtainParcel();
            ParcelHelper.writeBinder(parcel, wrapper);
            delegate.transact(parcel, 96);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            CameraMoveWrapper wrapper = new CameraMoveWrapper(this);
            Parcel parcel = delegate.obtainParcel();
            ParcelHelper.writeBinder(parcel, wrapper);
            delegate.transact(parcel, 97);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            CameraIdleWrapper wrapper = new CameraIdleWrapper(this);
            Parcel parcel = delegate.obtainParcel();
            ParcelHelper.writeBinder(parcel, wrapper);
            delegate.transact(parcel, 99);
        } catch (RemoteException e) {
            throw new androidx.fragment.app.s_2(e);
        }
    }

    @Override
    public void onCoordinatesEntered() {
        clearLocationEnabled();

        // An empty angle field counts as 0 degrees.
        Angle2 longitudeAngle = (Angle2) longitude.b;
        double longitudeValue = longitudeAngle != null ? longitudeAngle.toDegrees() : 0.0;
        Angle2 latitudeAngle = (Angle2) latitude.b;
        saveLocation(
                longitudeValue,
                latitudeAngle != null ? latitudeAngle.toDegrees() : 0.0
        );

        // Typed coordinates clear any earlier place text before a new address lookup is started.
        savePlace("", "");

        // The returned Unit is ignored; without a host activity no lookup happens.
        requestCurrentLocation();
    }

    @Override
    public void onCameraIdle() {
        Object current = map.b;
        // Assumes onMapReady has already stored the controller in map.
        CameraPosition position = ((MapController) current).getCameraPosition();

        // Zoom follows every idle; the location changes only after a gesture.
        zoom.e(position.b);

        // Only moves started by a gesture set this flag, so programmatic camera moves never
        // overwrite the stored location.
        if (awaitingLocation) {
            awaitingLocation = false;
            LatLng target = position.a;
            saveLocation(target.b, target.a);
            savePlace("", "");
            requestCurrentLocation();
        }
    }

    @Override
    public void onLowMemory() {
        MapViewDelegate delegate = mapView.a.delegate;
        // Before the map delegate exists there is nothing to forward.
        if (delegate != null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                RemoteDelegate remote = delegate.remote;
                remote.transact(remote.obtainParcel(), 6);
            } catch (RemoteException e) {
                throw new androidx.fragment.app.s_2(e);
            }
        }
        E = true;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Also fires for this fragment's own writes while registered. Any key other than device
        // location is ignored.
        if (Objects.equals(key, preferences.keyUseDeviceLocation)) {
            if (preferences.useDeviceLocation()) {
                locationEnabled.e(true);
                permissionLauncher.a(Manifest.permission.ACCESS_FINE_LOCATION);
            } else {
                clearLocationEnabled();
            }
        }
    }

    /**
     * Nothing happens during the move; coordinates are read once the camera is idle.
     */
    @Override
    public void onCameraMove() {}
}
