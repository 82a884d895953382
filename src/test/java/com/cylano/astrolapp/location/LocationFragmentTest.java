/*
 * Robolectric tests of LocationFragment, hosted in an AppCompatActivity with the app theme. The
 * tests feed it device fixes through its location provider callback, touch and editor input on the
 * latitude fields, and address lookups. For the lookups, the service intent the fragment starts is
 * taken from the shadow application and run by hand through FetchAddressIntentService. setUp
 * commits the fragment and idles the main looper, so views exist and are laid out before any test
 * touches them. The address tests use the shadow geocoder that always answers Vienna, Austria.
 */
package com.cylano.astrolapp.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.cylano.astrolapp.R;
import com.google.android.gms.location.LocationResult;

import java.util.Collections;

import org.junit.Before;
import com.cylano.astrolapp.StartedActivities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowUiAutomation;

@RunWith(RobolectricTestRunner.class)
public class LocationFragmentTest {
    @Rule public final StartedActivities activities = new StartedActivities();
    private AppCompatActivity activity;
    private LocationFragment fragment;

    @Before
    public void setUp() {
        activity = activities.add(Robolectric.buildActivity(AppCompatActivity.class).setup()).get();
        // The theme is set before the fragment is added, so its views are inflated under it.
        activity.setTheme(R.style.AppTheme);
        fragment = new LocationFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, "location").commitNow();
        // Runs posted layout work so fields have sizes and screen positions, which the tap test
        // depends on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a fix carrying only coordinates; note that the longitude parameter comes first.
     */
    private static Location place(double longitude, double latitude) {
        Location location = new Location("gps");
        location.setLongitude(longitude);
        location.setLatitude(latitude);
        return location;
    }

    @Test
    public void deviceLocationMovesTheObserver() {
        // Permission and an enabled GPS provider are granted before tracking is switched on.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fragment.updateLocationTracking(true);
        // Delivers the fix straight to the fragment's callback, with no location service involved.
        fragment.locationProvider.onLocationResult(
                LocationResult.create(Collections.singletonList(place(16.37, 48.2))));
        assertEquals(16.37, fragment.getLongitude(), 1e-3);
        assertEquals(48.2, fragment.getLatitude(), 1e-3);
        // After the first fix the fast high-accuracy schedule drops to the ten-minute one.
        assertEquals(10 * 60 * 1000, fragment.locationProvider.request.getInterval());
    }

    /**
     * Taps the centre of the latitude degrees field through the input pipeline and expects it to
     * gain focus.
     */
    @Test
    public void tapFocusesADegreesField() {
        EditText degrees = fragment.latitudeInput.degreesEdit;
        int[] at = new int[2];
        degrees.getLocationOnScreen(at);
        // Centre on screen: left edge plus half the width, top edge plus half the height.
        float x = at[0] + degrees.getWidth() / 2f, y = at[1] + degrees.getHeight() / 2f;
        // ACTION_DOWN at time 0 and ACTION_UP 50 ms later at the same point form a single tap.
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowUiAutomation.injectInputEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(degrees.hasFocus());
    }

    @Test
    public void typedLatitudeIsCappedByTheEditor() {
        fragment.latitudeInput.degreesEdit.requestFocus();
        // 95 is over the 90 degrees the latitude editor allows, so its last digit is refused.
        fragment.latitudeInput.degreesEdit.setText("95");
        // IME_ACTION_DONE commits the typed text to the fragment's latitude.
        fragment.latitudeInput.degreesEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(9.0, fragment.getLatitude(), 1e-9);
        // Typing a coordinate sets no country.
        assertNull(fragment.countryObservable.get());
        // Pasted digits too long for an int are cut down to the bound as well.
        fragment.latitudeInput.degreesEdit.requestFocus();
        // The digits are taken one by one: 1 and 12 fit, 123 exceeds 90, so 12 remains. This value
        // is also longer than the int maximum of 2147483647.
        fragment.latitudeInput.degreesEdit.setText("12345678901");
        fragment.latitudeInput.degreesEdit.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(12.0, fragment.getLatitude(), 1e-9);
    }

    @Test
    @Config(shadows = FetchAddressIntentServiceTest.KnownPlaceGeocoder.class)
    public void foundAddressReachesThePanel() {
        // saveLastLocation starts the address lookup for the coordinates just set, and the next
        // line takes that service intent.
        fragment.setCoordinates(16.37, 48.2);
        fragment.saveLastLocation();
        Intent lookup = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(FetchAddressIntentService.class).create().get().onHandleIntent(lookup);
        // The service's result reaches the fragment through the main looper, so it is idled before
        // the names are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Austria", fragment.countryObservable.get());
        assertEquals("Vienna", fragment.cityObservable.get());
    }

    @Test
    @Config(shadows = FetchAddressIntentServiceTest.KnownPlaceGeocoder.class)
    public void pickedPlaceOutlivesAnEarlierLookup() {
        // The lookup starts for Vienna before a place is picked, and it runs only after the pick.
        fragment.setCoordinates(16.37, 48.2);
        fragment.saveLastLocation();
        fragment.onLocationPicked(8.68, 50.11, "Germany", "Frankfurt");
        Intent lookup = shadowOf(activity.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(FetchAddressIntentService.class).create().get().onHandleIntent(lookup);
        shadowOf(Looper.getMainLooper()).idle();
        // The picked names win over the geocoder's Vienna, Austria answer that arrives later.
        assertEquals("Germany", fragment.countryObservable.get());
        assertEquals("Frankfurt", fragment.cityObservable.get());
    }
}
