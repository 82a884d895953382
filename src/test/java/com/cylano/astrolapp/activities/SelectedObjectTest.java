package com.cylano.astrolapp.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import androidx.activity.result.ActivityResult;
import androidx.databinding.DataBindingUtil;

import app.callbacks.ActivityResultHandler;
import app.databinding.ObjectDetailsBinding;
import app.ui.SearchPickerFragment;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.search.SearchActivity;

import com.cylano.astrolapp.StartedActivities;
import com.cylano.astrolapp.UtcTimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sky.catalog.Constellation;

/**
 * Objects picked in the search screen, with the clock off at a place and time kept from an earlier
 * session (UTC): the overlay's rise/transit/set, the object panel and the selection.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectedObjectTest {
    @Rule public final StartedActivities activities = new StartedActivities();
    @Rule public final UtcTimeZone utc = new UtcTimeZone();

    /** As an earlier session's onStop left them: the clock off (no timer thread), a place, a time. */
    private MainActivity startAt(float longitude, float latitude, long millis) {
        String app = "com.cylano.astrolapp";
        RuntimeEnvironment.getApplication().getSharedPreferences("activities.MainActivity", Context.MODE_PRIVATE)
                .edit().putBoolean(app + ".TIME_AUTOMATIC_EXTRA", false).putLong(app + ".TIME_DATA_EXTRA", millis)
                .putFloat(app + ".LONGITUDE_EXTRA", longitude).putFloat(app + ".LATITUDE_EXTRA", latitude).commit();
        return activities.add(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    private static void pick(MainActivity main, Intent result) {
        new ActivityResultHandler(main, 0).onActivityResult(new ActivityResult(Activity.RESULT_CANCELED, result));
    }

    /** The overlay's text once the worker started by the pick has stored its times. */
    private static String riseTransitSet(MainActivity main, String name) throws InterruptedException {
        pick(main, new Intent().putExtra("object_name", name));
        main.overlay.worker.join();
        return main.overlay.riseSetText.get().replace('\n', ' ');
    }

    /**
     * Each pick, twice in turn at two places and dates, shows its own times (UTC) once its worker
     * has stored them: Polaris only transits there, a constellation has none.
     */
    @Test public void eachPickShowsItsOwnRiseTransitSet() throws Exception {
        MainActivity main = startAt(16f, 48f, 1718884800000L); // 2024-06-20 12:00
        for (int round = 0; round < 2; round++) {
            assertEquals("↑ 02:56 T 10:57 ↓ 18:59", riseTransitSet(main, "SUN"));
            assertEquals("↓ 01:02 ↑ 18:03 T 21:54", riseTransitSet(main, "MOON"));
            assertEquals("T 08:02", riseTransitSet(main, "Polaris"));
            assertEquals("", riseTransitSet(main, "Orion"));
        }
        main.fragmentLocation.setCoordinates(-0.1278, 51.5074); // London
        main.fragmentTime.setTime(946728000000L); // 2000-01-01 12:00
        for (int round = 0; round < 2; round++) {
            assertEquals("↑ 08:06 T 12:03 ↓ 16:01", riseTransitSet(main, "SUN"));
            assertEquals("↑ 02:41 T 08:01 ↓ 13:12", riseTransitSet(main, "MOON"));
            assertEquals("T 19:49", riseTransitSet(main, "Polaris"));
            assertEquals("", riseTransitSet(main, "Orion"));
        }
    }

    @Test public void orionPickedInTheConstellationsTabIsSelectedAndCentered() {
        SearchActivity search = activities.add(Robolectric.buildActivity(SearchActivity.class).setup()).get();
        SearchPickerFragment constellations = (SearchPickerFragment) search.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":1");
        int row = constellations.adapter.getPosition(Constellation.ORION);
        ((ListView) constellations.requireView()).performItemClick(null, row, row);
        MainActivity main = startAt(16f, 48f, 1718884800000L);
        pick(main, shadowOf(search).getResultIntent());
        assertEquals(Constellation.ORION, main.skyView.getSelected().event);
        assertEquals(Constellation.ORION, main.skyView.getCentered().event);
        assertEquals("object", main.controlPanelMode.get());
    }

    /** Mars on 2000-01-21 18:00 from 15° E 48° N: the panel's ecliptic 343.655°, −0.809° give 345° 15′ 11″. */
    @Test public void objectPanelShowsTheLongitudeFrom0To360Degrees() {
        MainActivity main = startAt(15f, 48f, 948477600000L);
        pick(main, new Intent().putExtra("object_name", "MARS"));
        ObjectDetailsBinding panel = DataBindingUtil.getBinding(main.fragmentObject.requireView());
        panel.executePendingBindings();
        assertEquals("345 15 11", panel.hourAngleHours.getText() + " " + panel.hourAngleMinutes.getText() + " "
                + panel.hourAngleSeconds.getText());
    }
}
