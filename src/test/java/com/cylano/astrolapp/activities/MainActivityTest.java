package com.cylano.astrolapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatDelegate;

import com.cylano.astrolapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

import app.callbacks.ActivityResultHandler;
import app.render.SkyViewMode;

/** The main screen behind the licence check (which opens NoLicenseActivity under the refusing server). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void select(MainActivity main, int id) {
        main.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test public void startsWithSkyViewAndOverlayShowingPlaceAndTime() {
        MainActivity main = start();
        assertEquals(NoLicenseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.skyView.getVisibility());
        assertFalse(main.overlay.timeLabel.get().isEmpty());
        assertFalse(main.overlay.locationLabel.get().isEmpty());
        assertEquals(View.VISIBLE, main.fragmentGeneral.requireView().getVisibility());
    }

    /** Landscape binds activity_main through SkyPanelBinding, whose side panel takes the activity's adapter. */
    @Test @Config(qualifiers = "land") public void startsInLandscapeWithItsSidePanel() {
        MainActivity main = start();
        assertNotNull(main.getSliderAdapter().callback);
        assertFalse(main.overlay.locationLabel.get().isEmpty());
    }

    @Test public void menuItemsChangeWhatTheyName() {
        MainActivity main = start();
        boolean messier = main.skyView.getViewFlags().areMessierObjectsVisible;
        select(main, R.id.toggle_messier);
        assertNotEquals(messier, main.skyView.getViewFlags().areMessierObjectsVisible);

        SkyViewMode mode = main.skyView.getViewMode().get();
        select(main, R.id.toggle_projection);
        assertEquals(SkyViewMode.MODE_PLANISPHERE, main.skyView.getViewMode().get());
        select(main, R.id.toggle_projection);
        assertEquals(mode, main.skyView.getViewMode().get());

        // off -> Bayer -> (Messier, when objects show) -> all -> off
        for (int i = 0; i < 4 && (main.skyView.getViewFlags().areLabelsVisible
                || main.skyView.getViewFlags().isLabelBayerVisible
                || main.skyView.getViewFlags().isLabelMessierVisible); i++)
            select(main, R.id.toggle_labels);
        select(main, R.id.toggle_labels);
        assertTrue(main.skyView.getViewFlags().isLabelBayerVisible);

        int night = AppCompatDelegate.getDefaultNightMode();
        select(main, R.id.toggle_redlight);
        assertNotEquals(night, AppCompatDelegate.getDefaultNightMode());
    }

    @Test public void stateSurvivesRecreate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        select(main, R.id.toggle_zodiac);
        boolean zodiac = main.skyView.getViewFlags().isZodiacVisible;
        select(main, R.id.toggle_projection);
        main.openPanel("time");
        main = controller.recreate().get();
        assertEquals(zodiac, main.skyView.getViewFlags().isZodiacVisible);
        assertEquals(SkyViewMode.MODE_PLANISPHERE, main.skyView.getViewMode().get());
        assertEquals("time", main.controlPanelMode.get());
    }

    @Test public void searchResultOpensTheObjectPanelWithThePickSelected() {
        MainActivity main = start();
        new ActivityResultHandler(main, 0).onActivityResult(new ActivityResult(Activity.RESULT_CANCELED,
                new Intent().putExtra("object_name", "M31")));
        assertEquals("object", main.controlPanelMode.get());
        assertNotNull(main.skyView.getSelected());
        assertEquals("M31", String.valueOf(main.skyView.getSelected().details));
    }
}
