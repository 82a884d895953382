/*
 * Lets the user set a location by typing coordinates, dragging two seek bars, panning a map,
 * picking a saved record, or following the device, and keeps all these views in sync with one
 * shared Location. Two providers feed it: restartTracking picks the device provider or the manual
 * one from the automatic flag, seeds it with the current coordinates and address, and registers
 * this fragment and externalListener. Each manual edit goes through updateLocation, which leaves
 * automatic mode, then pushes coordinates into the active provider and notifies listeners;
 * onLocation copies results back and refreshes the views. Saved records live in a private file
 * read in onStart and rewritten in onStop.
 */
package com.cylano.astrolapp.fragments;

import android.Manifest;
import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.common.internal.o;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.a_2;
import com.google.android.gms.maps.c;
import com.google.android.gms.maps.c$1;
import com.google.android.gms.maps.c$2;
import com.google.android.gms.maps.c$3;
import com.google.android.gms.maps.e;
import com.google.android.gms.maps.f;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.g;
import com.google.android.gms.maps.model.m;
import com.cylano.math.geometry.DegreeAngle;
import com.cylano.astrolapp.Astrolapp;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.theme.StyleAttributes;
import com.cylano.astrolapp.internal.CoordinateFormatter;
import com.cylano.astrolapp.internal.TimeLocationAPI;
import com.cylano.astrolapp.widgets.CoordinateEditor;
import com.cylano.astrolapp.widgets.NumberEditText;
import com.cylano.astrolapp.widgets.TintableImageButton;
import com.cylano.astrolapp.widgets.ValueEditor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Fragment for setting the location, either manually, from the device or on a map.
 */
public class LocationFragment extends MainActivity.BaseFragment implements
        View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener, AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener, c.b, c.a,
        c.c_2, e, TimeLocationAPI.LocationCallback, NumberEditText.NumberValueListener {
    /**
     * Provider used while automatic is off; updateLocation writes coordinates and address into it
     * directly.
     */
    private final TimeLocationAPI.LocationProvider manualLocationSource = new TimeLocationAPI.LocationProvider(Astrolapp.getAppContext(), "LocationFragment");
    private final TimeLocationAPI.DeviceLocationProvider gpsLocationSource = new TimeLocationAPI.DeviceLocationProvider(Astrolapp.getAppContext());
    private final List<SavedLocation> savedLocations = new LinkedList<>();
    public final Location currentLocation = new Location("LocationFragment");
    /**
     * Starts as the device provider and is replaced only in restartTracking, which always stops
     * both providers first.
     */
    public TimeLocationAPI.LocationProvider activeLocationSource = gpsLocationSource;
    /**
     * Registered next to this fragment each time restartTracking starts a provider, so it receives
     * the same updates.
     */
    public TimeLocationAPI.LocationCallback externalListener;
    public android.support.v7.app.c activity;
    private SeekBar longitudeSeekBar, latitudeSeekBar;
    private TextView coordinateText;
    private EditText recordNameEditor;
    private ImageButton locationButton;
    private Bitmap locationIcon, gpsIcon;
    private MapView mapView;
    private ArrayAdapter locationAdapter;
    private android.support.v7.app.b loadSaveDialog;
    private ValueEditor<Double> longitudeEditor, latitudeEditor;
    private ObjectAnimator searchAnimator;
    private CoordinateFormatter coordinateFormatter;
    private c map;
    /**
     * country defaults to "" and city to null; getLocationLabel and the saved-file format both
     * handle a null city.
     */
    private String country = "", city = null;
    /**
     * Starts true only if device location is enabled. dragging is true between the start and end
     * of a seek bar touch and holds back address lookups and button updates.
     */
    private boolean automatic = TimeLocationAPI.DeviceLocationProvider.isLocationEnabled(), dragging;
    /**
     * centerOnMapReady is set by a(int) when reason is 1 and consumed by the next a() call.
     * showMap chooses between the map and the manual editor.
     */
    private boolean centerOnMapReady = false, showMap = false;
    /**
     * Default zoom, overwritten from map.a().b_3 in a() and from saved state, and passed to every
     * camera move.
     */
    private float mapZoom = 8;

    @Override
    public final void a() {
        // Keeps map.a().b_3 in mapZoom so moveMapCamera and onSaveInstanceState reuse the value
        // the map last reported.
        mapZoom = map.a().b_3;
        if (centerOnMapReady) {
            // target.b is passed as longitude and target.a as latitude, the reverse of the
            // argument order moveMapCamera uses to build a LatLng.
            LatLng target = map.a().a;
            updateLocation(target.b, target.a, null, null);
            // Cleared so later calls only record the zoom until a(int) arms the flag again.
            centerOnMapReady = false;
        }
    }

    @Override
    public final void a(int reason) {
        // Only reason 1 takes the location away from the device and arms centerOnMapReady, so the
        // map position is adopted on the following a() call; other reasons are ignored.
        if (reason == 1) {
            setAutomaticLocation(false);
            centerOnMapReady = true;
        }
    }

    @Override
    public final void onLocation(Location location) {
        // Copied into the shared instance rather than replacing it, because currentLocation is
        // final and public.
        currentLocation.set(location);
        // While a seek bar is being dragged every progress step produces an update, so the address
        // is fetched once in onStopTrackingTouch instead.
        if (!dragging)
            activeLocationSource.fetchAddress();
        // Updates can arrive before the view exists or after it is gone; the views are touched
        // only while getView() is non-null.
        if (getView() != null) {
            refreshCoordinateViews();
            if (!dragging) {
                getView().post(new Runnable() {
                    public void run() {
                        updateLocationButton();
                    }
                });
            }
        }
    }

    @Override
    public final void restoreState(Bundle data) {
        // These keys match the ones written in onSaveInstanceState; each read falls back to the
        // current field value when the key is missing.
        showMap = data.getBoolean("com.google.android.gms.location.sample.locationaddress.SHOW_MAP_EXTRA", showMap);
        mapZoom = data.getFloat("com.google.android.gms.location.sample.locationaddress.MAP_ZOOM_EXTRA", mapZoom);
        automatic = data.getBoolean("com.google.android.gms.location.sample.locationaddress.LOCATION_AUTOMATIC_EXTRA", automatic);
        Location location = data.getParcelable("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA");
        String country = data.getString("com.google.android.gms.location.sample.locationaddress.COUNTRY_EXTRA");
        if (location != null)
            currentLocation.set(location);
        // A missing country becomes "" to keep the field's default, while a missing city stays
        // null.
        this.country = country == null ? "" : country;
        this.city = data.getString("com.google.android.gms.location.sample.locationaddress.CITY_EXTRA");
    }

    @Override
    public final void onValueSet(View sender, Number value) {
        // Both value callbacks route to applyEditedCoordinate, so a committed value and an
        // intermediate one move the location the same way.
        applyEditedCoordinate(sender, (Double) value);
    }

    @Override
    public final void a(c googleMap) {
        map = googleMap;
        // Takes the resource id at index 4 of the theme's StyleAttributes.Theme_Astrolapp
        // attributes, falling back to 0; the TypedArray is recycled right after the read.
        TypedArray attributes = getActivity().getTheme().obtainStyledAttributes(StyleAttributes.Theme_Astrolapp);
        int mapStyleId = attributes.getResourceId(4, 0);
        attributes.recycle();
        map.a(g.a(getActivity(), mapStyleId));
        f uiSettings = map.c();
        try {
            // Each remote call below is wrapped so that a RemoteException is rethrown as m.
            uiSettings.a.g(false);
        } catch (RemoteException ex) {
            throw new m(ex);
        }
        try {
            map.a.d(false);
        } catch (RemoteException ex) {
            throw new m(ex);
        }
        map.b();
        // Register this fragment as camera listener of the map
        try {
            map.a.a(new c$1(this));
        } catch (RemoteException ex) {
            throw new m(ex);
        }
        try {
            map.a.a(new c$2(this));
        } catch (RemoteException ex) {
            throw new m(ex);
        }
        try {
            map.a.a(new c$3(this));
        } catch (RemoteException ex) {
            throw new m(ex);
        }
        // Applies the toolbar height to the map once now, then on every later layout pass; map
        // must already be set, since onGlobalLayout reads it.
        onGlobalLayout();
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        // Moves the camera to the location chosen before the map was ready.
        moveMapCamera();
    }

    @Override
    public final void onAddress(String country, String city) {
        this.country = country;
        this.city = city;
    }

    public final void setAutomaticLocation(boolean enable) {
        // Automatic mode is refused while device location is off, whatever the caller asks.
        enable &= TimeLocationAPI.DeviceLocationProvider.isLocationEnabled();
        // Only a real change restarts tracking, so repeated calls with the same value do not stop
        // and restart the providers.
        if (automatic != enable) {
            automatic = enable;
            restartTracking();
            updateLocationButton();
        }
    }

    @Override
    public final void b() {
        setAutomaticLocation(false);
    }

    @Override
    public final void onValueChanged(View sender, Number value) {
        applyEditedCoordinate(sender, (Double) value);
    }

    /**
     * Always asks the device provider, even when the manual one is active, passing the automatic
     * flag; with onlyAddress the active provider also notifies its listeners.
     */
    public final void refreshLocationSource(boolean onlyAddress) {
        gpsLocationSource.requestLocation(automatic);
        if (onlyAddress)
            activeLocationSource.notifyListeners();
        updateLocationButton();
    }

    public final String getLocationLabel() {
        // Joins city and country with a slash, e.g. city "A" and country "B" give "A/B", while a
        // null city gives just "B" and a fresh fragment gives "".
        return (city != null ? city + "/" : "") + country;
    }

    public final void restartTracking() {
        // Without an activity the permission check cannot run, so automatic mode is dropped.
        automatic &= activity != null;
        // If the fine-location check returns PERMISSION_DENIED, automatic is cleared before a
        // provider is chosen and the permission is passed to android.support.v4.b.a.a.
        if (automatic && android.support.v4.c.a_2.a(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            automatic = false;
            android.support.v4.b.a.a(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION});
        }
        // Both providers are stopped so only the one chosen on the next line runs.
        stopTracking();
        activeLocationSource = automatic ? gpsLocationSource : manualLocationSource;
        // The new provider starts from the current coordinates and address, so switching modes
        // does not reset the location.
        activeLocationSource.setCoordinates(currentLocation.getLongitude(), currentLocation.getLatitude());
        activeLocationSource.setAddress(country, city);
        activeLocationSource.start();
        activeLocationSource.addListeners(this, externalListener);
    }

    public final void stopTracking() {
        gpsLocationSource.stop();
        manualLocationSource.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_current_location:
                // Toggling is still subject to the device-location check in setAutomaticLocation,
                // after which the device provider is asked for a location.
                setAutomaticLocation(!automatic);
                refreshLocationSource(false);
                break;
            case R.id.button_toggle_map:
                showMap = !showMap;
                updateMapVisibility();
                break;
            case R.id.button_load_save:
                // Prefills the record name with the city/country label and selects it so typing
                // replaces it; the caption shows both coordinates to minute precision.
                recordNameEditor.setText(getLocationLabel());
                recordNameEditor.selectAll();
                coordinateText.setText(
                        coordinateFormatter.formatLongitude(currentLocation.getLongitude(), DegreeAngle.AngleComponent.MINUTE) + " / " +
                                coordinateFormatter.formatLatitude(currentLocation.getLatitude(), DegreeAngle.AngleComponent.MINUTE));
                loadSaveDialog.show();
                break;
            case R.id.save_button:
                // Records may share a name; each save adds a new entry, and sorting keeps the list
                // in case-insensitive name order for the dialog.
                SavedLocation record = new SavedLocation(recordNameEditor.getText().toString());
                record.longitude = currentLocation.getLongitude();
                record.latitude = currentLocation.getLatitude();
                record.country = country;
                record.city = city;
                savedLocations.add(record);
                Collections.sort(savedLocations);
                locationAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Only the map flag and zoom are read here; the location and address come back through
            // restoreState.
            showMap = savedInstanceState.getBoolean("com.google.android.gms.location.sample.locationaddress.SHOW_MAP_EXTRA", showMap);
            mapZoom = savedInstanceState.getFloat("com.google.android.gms.location.sample.locationaddress.MAP_ZOOM_EXTRA", mapZoom);
        }
        coordinateFormatter = new CoordinateFormatter(getResources());
        return inflater.inflate(R.layout.fragment_location, container, false);
    }

    @Override
    public void onDestroy() {
        // Forwards the fragment lifecycle to mapView.a: its delegate is called when present,
        // otherwise lifecycle.a gets a code, 1 here.
        com.google.android.gms.a.c lifecycle = mapView.a;
        if (lifecycle.a != null) {
            lifecycle.a.e();
        } else {
            lifecycle.a(1);
        }
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        try {
            // The toolbar height becomes the last of the four values passed to the map, so the
            // map's bottom edge follows the toolbar size.
            int paddingBottom = getView().findViewById(R.id.location_toolbar).getHeight();
            try {
                map.a.a(0, 0, 0, paddingBottom);
            } catch (RemoteException ex) {
                throw new m(ex);
            }
            mapView.postInvalidate();
        } catch (NullPointerException ignore) {}
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A picked record replaces the location and its stored address, so automatic mode is
        // turned off first.
        setAutomaticLocation(false);
        SavedLocation selection = savedLocations.get(position);
        updateLocation(selection.longitude, selection.latitude, selection.country, selection.city);
        loadSaveDialog.dismiss();
    }

    @Override
    public void onLowMemory() {
        com.google.android.gms.a.c lifecycle = mapView.a;
        if (lifecycle.a != null) {
            lifecycle.a.f();
        }
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        com.google.android.gms.a.c lifecycle = mapView.a;
        if (lifecycle.a != null) {
            lifecycle.a.c();
        } else {
            // With no delegate, code 5 is passed on pause.
            lifecycle.a(5);
        }
        super.onPause();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Maps progress 0..max onto -1..1. With max 1296000, progress 648000 gives 0, and on
            // the latitude bar progress 324000 gives -0.5, i.e. -45 degrees.
            float fraction = 2.0f * progress / seekBar.getMax() - 1.0f;
            // Only user moves are handled; progress set by refreshCoordinateViews comes with
            // fromUser false, so the views do not feed back into the location.
            if (seekBar == longitudeSeekBar)
                updateLocation(180.0f * fraction, currentLocation.getLatitude(), null, null);
            if (seekBar == latitudeSeekBar)
                updateLocation(currentLocation.getLongitude(), fraction * 90.0f, null, null);
        }
    }

    @Override
    public void onResume() {
        // The map is resumed before the fragment, then tracking restarts and all views are rebuilt
        // from the current state.
        mapView.a.b();
        super.onResume();
        restartTracking();
        refreshCoordinateViews();
        updateMapVisibility();
        updateLocationButton();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            // The map's state is written into the same bundle. If the map is not ready, map.a()
            // throws and the zoom is skipped, while the fragment keys below are still saved.
            com.google.android.gms.a.c lifecycle = mapView.a;
            if (lifecycle.a != null) {
                lifecycle.a.b(savedInstanceState);
            } else if (lifecycle.b != null) {
                savedInstanceState.putAll(lifecycle.b);
            }
            savedInstanceState.putFloat("com.google.android.gms.location.sample.locationaddress.MAP_ZOOM_EXTRA", map.a().b_3);
        } catch (NullPointerException ignore) {}
        super.onSaveInstanceState(savedInstanceState);
        // Every key written here is read back in restoreState; showMap and the zoom are also read
        // in onCreateView.
        savedInstanceState.putParcelable("com.google.android.gms.location.sample.locationaddress.LOCATION_DATA_EXTRA", currentLocation);
        savedInstanceState.putString("com.google.android.gms.location.sample.locationaddress.COUNTRY_EXTRA", country);
        savedInstanceState.putString("com.google.android.gms.location.sample.locationaddress.CITY_EXTRA", city);
        savedInstanceState.putBoolean("com.google.android.gms.location.sample.locationaddress.LOCATION_AUTOMATIC_EXTRA", automatic);
        savedInstanceState.putBoolean("com.google.android.gms.location.sample.locationaddress.SHOW_MAP_EXTRA", showMap);
    }

    @Override
    public void onStart() {
        mapView.a.a();
        super.onStart();
        String line;
        // Cleared first so each start reloads the file instead of appending to records already in
        // memory.
        savedLocations.clear();
        try {
            BufferedReader stream = new BufferedReader(new InputStreamReader(getActivity().openFileInput("locations")));
            while ((line = stream.readLine()) != null) {
                SavedLocation location = SavedLocation.parse(line);
                // Lines that fail to parse give null and are skipped. An IOException, including a
                // missing file, ends loading with whatever was read so far.
                if (location != null)
                    savedLocations.add(location);
            }
            stream.close();
        } catch (IOException ignored) {}
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops onLocation from starting address lookups and button updates until the touch ends.
        dragging = true;
        updateLocationButton();
    }

    @Override
    public void onStop() {
        com.google.android.gms.a.c lifecycle = mapView.a;
        if (lifecycle.a != null) {
            lifecycle.a.d();
        } else {
            // With no delegate, code 4 is passed on stop.
            lifecycle.a(4);
        }
        super.onStop();
        try {
            // MODE_PRIVATE replaces the whole file, so records deleted in the dialog disappear
            // from storage here.
            BufferedWriter stream = new BufferedWriter(new OutputStreamWriter(getActivity().openFileOutput("locations", Context
                    .MODE_PRIVATE)));
            for (SavedLocation location : savedLocations) {
                // Writes name|longitude|latitude|country|city. A '|' in the name becomes '/' so
                // the name stays one field, and a null country or city is written as "null", which
                // parse turns back into null.
                stream.write(
                        location.name.replace('|', '/') + "|" + Double.toString(location.longitude) + "|" + Double.toString(location.latitude) + "|" +
                                location.country + "|" + location.city);
                stream.newLine();
            }
            stream.close();
        } catch (IOException ignore) {}
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        // The single address lookup skipped during the drag.
        activeLocationSource.fetchAddress();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources resources = this.getResources();

        locationButton = (ImageButton) getView().findViewById(R.id.button_current_location);
        locationIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_my_location_black_24dp);
        gpsIcon = BitmapFactory.decodeResource(resources, R.drawable.ic_gps_not_fixed_black_24dp);

        // Each editor gets its two direction labels and a limit of 180 for longitude and 90 for
        // latitude.
        longitudeEditor = new CoordinateEditor((ViewGroup) getView().findViewById(R.id.longitude_editor), this,
                resources.getString(R.string.direction_east), resources.getString(R.string.direction_west), 180);
        latitudeEditor = new CoordinateEditor((ViewGroup) getView().findViewById(R.id.latitude_editor), this,
                resources.getString(R.string.direction_north), resources.getString(R.string.direction_south), 90);

        longitudeSeekBar = (SeekBar) getView().findViewById(R.id.longitude_seek_bar);
        latitudeSeekBar = (SeekBar) getView().findViewById(R.id.latitude_seek_bar);
        // Both bars use the same scale. Each longitude step is 360/1296000 = 1/3600 degree and
        // each latitude step 180/1296000 = 1/7200 degree.
        longitudeSeekBar.setMax(1296000);
        latitudeSeekBar.setMax(1296000);
        longitudeSeekBar.setOnSeekBarChangeListener(this);
        latitudeSeekBar.setOnSeekBarChangeListener(this);

        searchAnimator = (ObjectAnimator) AnimatorInflater.loadAnimator(getActivity(), R.animator.location_search_button_animator);
        searchAnimator.setTarget(locationButton);

        locationButton.setOnClickListener(this);
        getView().findViewById(R.id.button_toggle_map).setOnClickListener(this);
        getView().findViewById(R.id.button_load_save).setOnClickListener(this);

        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_location, null);
        ListView listView = (ListView) dialogView.findViewById(R.id.saved_locations_list_view);
        locationAdapter = new SavedLocationAdapter(getActivity());
        listView.setAdapter(locationAdapter);
        listView.setOnItemClickListener(this);
        coordinateText = (TextView) dialogView.findViewById(R.id.record_name_caption);
        recordNameEditor = (EditText) dialogView.findViewById(R.id.record_name_edit_text);
        dialogView.findViewById(R.id.save_button).setOnClickListener(this);

        loadSaveDialog = new android.support.v7.app.b.a(getActivity())
                .a(R.string.load_save_location_title)
                .a(dialogView)
                .b(R.string.exit_button_text)
                .a();

        mapView = (MapView) getView().findViewById(R.id.map_view);
        // Passes the saved bundle to mapView.a before anything checks its delegate.
        mapView.a.a(savedInstanceState);
        // Without a map delegate, show the Play Services error message and a button to resolve it
        if (mapView.a.a == null) {
            com.google.android.gms.common.c availability = com.google.android.gms.common.c.a();
            Context context = mapView.getContext();
            int status = availability.a(context);
            String message = o.c(context, status);
            String buttonText = o.e(context, status);
            LinearLayout layout = new LinearLayout(mapView.getContext());
            // Orientation 1 is vertical and -2 is WRAP_CONTENT, stacking the message above the
            // optional button.
            layout.setOrientation(1);
            layout.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            mapView.addView(layout);
            TextView messageView = new TextView(mapView.getContext());
            messageView.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
            messageView.setText(message);
            layout.addView(messageView);
            Intent intent = availability.a(context, status, null);
            // The button is added only when availability.a returns an Intent for this status.
            if (intent != null) {
                Button button = new Button(context);
                button.setId(android.R.id.button1);
                button.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
                button.setText(buttonText);
                layout.addView(button);
                button.setOnClickListener(new com.google.android.gms.a.c$3(context, intent));
            }
        }
        // The map callback must be registered from the main thread; any other thread gets an
        // IllegalStateException.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("getMapAsync() must be called on the main thread");
        }
        MapView.b mapLifecycle = mapView.a;
        if (mapLifecycle.a != null) {
            // With a delegate the fragment is handed over at once; otherwise it is added to
            // mapLifecycle.e. Either way a(c) is where the map is received.
            mapLifecycle.a.a(this);
        } else {
            mapLifecycle.e.add(this);
        }
    }

    private void updateLocation(double longitude, double latitude, String country, String city) {
        // Leaving automatic mode first switches the active provider to the manual one, so the
        // coordinates below are not written into the device provider.
        setAutomaticLocation(false);
        activeLocationSource.setCoordinates(longitude, latitude);
        // Edits made with seek bars, editors or the map pass null for both, which clears the
        // previous address.
        activeLocationSource.setAddress(country, city);
        activeLocationSource.notifyListeners();
    }

    private void applyEditedCoordinate(View editor, Double value) {
        // The edited axis takes the new value and the other is kept from currentLocation.
        if (editor.getId() == R.id.longitude_editor)
            updateLocation(value, currentLocation.getLatitude(), null, null);
        if (editor.getId() == R.id.latitude_editor)
            updateLocation(currentLocation.getLongitude(), value, null, null);
    }

    private void refreshCoordinateViews() {
        // Inverse of onProgressChanged: longitude 90 gives (270/360)*1296000 = 972000, and
        // latitude -45 gives (45/180)*1296000 = 324000, truncated to int.
        int longitude = (int) ((currentLocation.getLongitude() + 180.0) / 360.0 * 1.296E06),
                latitude = (int) ((currentLocation.getLatitude() + 90.0) / 180.0 * 1.296E06);

        longitudeSeekBar.setProgress(longitude);
        latitudeSeekBar.setProgress(latitude);
        longitudeEditor.setValue(currentLocation.getLongitude());
        latitudeEditor.setValue(currentLocation.getLatitude());

        // The camera follows every location change once the map exists.
        moveMapCamera();
    }

    private void updateMapVisibility() {
        // The manual editor and the map with its cross marker are shown one at a time, and the
        // toggle button is highlighted while the map is up.
        getView().findViewById(R.id.manual_location_editor).setVisibility(showMap ? View.INVISIBLE : View.VISIBLE);
        int mapVisibility = showMap ? View.VISIBLE : View.INVISIBLE;
        getView().findViewById(R.id.cross_marker_image_view).setVisibility(mapVisibility);
        mapView.setVisibility(mapVisibility);

        ((TintableImageButton) getView().findViewById(R.id.button_toggle_map)).setHighlight(showMap);
    }

    private void moveMapCamera() {
        if (map != null) {
            // Coordinates are cast to float before the LatLng is built, and the zoom comes from
            // mapZoom; nothing happens before a(c) sets map.
            a_2 update = com.google.android.gms.maps.b.a(new LatLng((float) currentLocation.getLatitude(), (float) currentLocation.getLongitude()), mapZoom);
            try {
                map.a.a(update.a);
            } catch (RemoteException ex) {
                throw new m(ex);
            }
        }
    }

    /**
     * The view may not be built yet when updates arrive; nothing is done until the button field is
     * set.
     */
    private void updateLocationButton() {
        if (locationButton != null) {
            locationButton.setImageBitmap(automatic ? locationIcon : gpsIcon);
            // The animation on the button runs while the device provider reports location enabled;
            // otherwise it is ended and the button is set back to full opacity.
            if (gpsLocationSource.locationEnabled)
                searchAnimator.start();
            else {
                searchAnimator.end();
                locationButton.setAlpha(1.0f);
            }
        }
    }

    /**
     * One saved record; records sort by name ignoring case.
     */
    static final class SavedLocation implements Comparable<SavedLocation> {
        String country, city;
        public String name;
        public double longitude, latitude;

        SavedLocation(String name) {
            this.name = name;
        }

        public final int compareTo(SavedLocation another) {
            return name.compareToIgnoreCase(another.name);
        }

        static SavedLocation parse(String data) {
            // The limit of 5 keeps any extra '|' in the city field. Fewer than five fields or a
            // bad number give null instead of a record.
            String[] fields = data.split("\\|", 5);
            SavedLocation location;
            try {
                location = new SavedLocation(fields[0]);
                location.longitude = Double.parseDouble(fields[1]);
                location.latitude = Double.parseDouble(fields[2]);
                location.country = fields[3].equals("null") ? null : fields[3];
                location.city = fields[4].equals("null") ? null : fields[4];
            } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                location = null;
            }
            return location;
        }
    }

    private final class SavedLocationAdapter extends ArrayAdapter<SavedLocation> {

        private final CoordinateFormatter coordinateFormatter;

        SavedLocationAdapter(Context context) {
            // No layout id is used, since getView inflates rows itself, and getCount reads
            // savedLocations directly, so the adapter's own array stays empty.
            super(context, -1);
            coordinateFormatter = new CoordinateFormatter(getResources());
        }

        @Override
        public final int getCount() {
            return savedLocations.size();
        }

        @Override
        public final View getView(final int position, View view, ViewGroup viewGroup) {
            View recordView = view;
            if (recordView == null)
                recordView = getActivity().getLayoutInflater().inflate(R.layout.item_saved_location, viewGroup, false);

            ((TextView) recordView.findViewById(R.id.caption)).setText(savedLocations.get(position).name);

            ((TextView) recordView.findViewById(R.id.longitude)).setText(
                    coordinateFormatter.formatLongitude(savedLocations.get(position).longitude, DegreeAngle.AngleComponent.MINUTE));
            ((TextView) recordView.findViewById(R.id.latitude)).setText(
                    coordinateFormatter.formatLatitude(savedLocations.get(position).latitude, DegreeAngle.AngleComponent.MINUTE));

            // Deletion only happens when the answer_yes listener runs; it removes the record at
            // this row's position and refreshes the list, and the file is rewritten on the next
            // onStop.
            recordView.findViewById(R.id.delete_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    android.support.v7.app.b.a builder = new android.support.v7.app.b.a(getActivity());
                    builder.a.h = builder.a.a.getText(R.string.confirm_delete_message);
                    builder.a(R.string.answer_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    savedLocations.remove(position);
                                    SavedLocationAdapter.this.notifyDataSetChanged();
                                }
                            })
                            .b(R.string.answer_no).b();
                }
            });
            return recordView;
        }
    }
}
