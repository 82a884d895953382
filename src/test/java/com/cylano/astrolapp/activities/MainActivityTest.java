/*
 * Exercises MainActivity end to end under Robolectric. It covers start-up in portrait and
 * landscape, menu toggles, state kept across recreation, and a search result delivered through
 * ActivityResultHandler. It also covers frames drawn by the sky view's own tasks, a heading driven
 * by sensor events in live mode, and taps on the overlay. Each activity goes through the
 * StartedActivities rule, so none outlives its test. Menu choices are fed straight to
 * onOptionsItemSelected as RoboMenuItem ids, without inflating a menu.
 */
package com.cylano.astrolapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatDelegate;

import com.cylano.astrolapp.R;

import com.cylano.astrolapp.StartedActivities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import app.callbacks.ActivityResultHandler;
import app.chart.PaintStyles;
import app.render.SkyRenderTask;
import app.render.SkyViewMode;

import com.cylano.astrolapp.sky.view.SkySurfaceView;

/** The main screen behind the licence check (which opens NoLicenseActivity under the refusing server). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule public final StartedActivities activities = new StartedActivities();

    private MainActivity start() {
        return activities.add(Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    private void select(MainActivity main, int id) {
        main.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test public void startsWithSkyViewAndOverlayShowingPlaceAndTime() {
        MainActivity main = start();
        // The licence check launches NoLicenseActivity during setup, while the main screen stays
        // up behind it.
        assertEquals(NoLicenseActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, main.skyView.getVisibility());
        // Both overlay labels already hold text once setup returns.
        assertFalse(main.overlay.timeLabel.get().isEmpty());
        assertFalse(main.overlay.locationLabel.get().isEmpty());
        assertEquals(View.VISIBLE, main.fragmentGeneral.requireView().getVisibility());
    }

    /** Landscape binds activity_main through SkyPanelBinding, whose side panel takes the activity's adapter. */
    @Test @Config(qualifiers = "land") public void startsInLandscapeWithItsSidePanel() {
        MainActivity main = start();
        // The side panel sets itself as the slider adapter's callback, so a non-null callback
        // shows that the landscape layout bound it.
        assertNotNull(main.getSliderAdapter().callback);
        assertFalse(main.overlay.locationLabel.get().isEmpty());
    }

    @Test public void menuItemsChangeWhatTheyName() {
        ActivityController<MainActivity> controller = activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = controller.get();
        boolean messier = main.skyView.getViewFlags().areMessierObjectsVisible;
        select(main, R.id.toggle_messier);
        // Each toggle is checked against the flag's value before the press, not against a fixed
        // value, so the starting default does not matter.
        assertNotEquals(messier, main.skyView.getViewFlags().areMessierObjectsVisible);

        SkyViewMode mode = main.skyView.getViewMode().get();
        select(main, R.id.toggle_projection);
        // From the starting mode, the projection toggle goes to the planisphere, and a second
        // press returns to the starting mode.
        assertEquals(SkyViewMode.MODE_PLANISPHERE, main.skyView.getViewMode().get());
        select(main, R.id.toggle_projection);
        assertEquals(mode, main.skyView.getViewMode().get());

        // off -> Bayer -> (Messier, when objects show) -> all -> off
        for (int i = 0; i < 4 && (main.skyView.getViewFlags().areLabelsVisible
                || main.skyView.getViewFlags().isLabelBayerVisible
                || main.skyView.getViewFlags().isLabelMessierVisible); i++)
            select(main, R.id.toggle_labels);
        // The loop above presses toggle_labels until every label flag is off, at most four times.
        // One more press from off must turn on Bayer labels.
        select(main, R.id.toggle_labels);
        assertTrue(main.skyView.getViewFlags().isLabelBayerVisible);

        // The default night mode is static, so it is saved here to be restored after red light
        // changes it.
        int night = AppCompatDelegate.getDefaultNightMode();
        select(main, R.id.toggle_redlight);
        assertNotEquals(night, AppCompatDelegate.getDefaultNightMode());
        // the sky view, rebuilt in red light, draws constellation figures and the marker in red
        PaintStyles paints = controller.recreate().get().skyView.rendererB.paints;
        AppCompatDelegate.setDefaultNightMode(night); // static: later tests start in the day look
        // Red light passes when red is above 0xC0 and green is below 0x80. The hex text in the
        // message shows a failing colour.
        for (int color : new int[]{paints.labelTextPaint.getColor(), paints.apparentOrbitColor})
            assertTrue(Integer.toHexString(color), Color.red(color) > 0xC0 && Color.green(color) < 0x80);
    }

    @Test public void stateSurvivesRecreate() {
        ActivityController<MainActivity> controller = activities.add(Robolectric.buildActivity(MainActivity.class).setup());
        MainActivity main = controller.get();
        select(main, R.id.toggle_zodiac);
        boolean zodiac = main.skyView.getViewFlags().isZodiacVisible;
        select(main, R.id.toggle_projection);
        main.openPanel("time");
        // recreate builds a new activity from the saved state, so the zodiac flag, the projection
        // and the open panel must all come back.
        main = controller.recreate().get();
        assertEquals(zodiac, main.skyView.getViewFlags().isZodiacVisible);
        assertEquals(SkyViewMode.MODE_PLANISPHERE, main.skyView.getViewMode().get());
        assertEquals("time", main.controlPanelMode.get());
    }

    @Test public void searchResultOpensTheObjectPanelWithThePickSelected() {
        MainActivity main = start();
        // Even with RESULT_CANCELED, an intent that names an object is acted on: the object panel
        // opens and M31 becomes the selection.
        new ActivityResultHandler(main, 0).onActivityResult(new ActivityResult(Activity.RESULT_CANCELED,
                new Intent().putExtra("object_name", "M31")));
        assertEquals("object", main.controlPanelMode.get());
        assertNotNull(main.skyView.getSelected());
        assertEquals("M31", String.valueOf(main.skyView.getSelected().details));
    }

    /**
     * One frame by the sky view's own tasks: refresh (5) fills the shapes that render (3) draws;
     * the frame loop runs the two side by side. Then the info text (4).
     */
    private Bitmap frame(SkySurfaceView sky) {
        // Runs each task once, in this fixed order and one after another on this thread. Refresh
        // (5) comes before render (3), so the shapes it draws are current.
        for (int task : new int[]{0, 2, 5, 3, 0, 4}) new SkyRenderTask(sky, task).run();
        Bitmap frame = Bitmap.createBitmap(sky.getWidth(), sky.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws rendererB onto an ARGB bitmap of the view's size, so frames can be compared pixel
        // by pixel.
        sky.rendererB.draw(new Canvas(frame));
        return frame;
    }

    /** In the planisphere, where the menu offers every display option, the next frame shows it. */
    @Test @GraphicsMode(GraphicsMode.Mode.NATIVE) public void displayOptionsShowAtTheNextFrame() {
        MainActivity main = start();
        // Calls surfaceChanged by hand with the view's own size before any frame is drawn.
        main.skyView.surfaceChanged(main.skyView.getHolder(), 0, main.skyView.getWidth(), main.skyView.getHeight());
        select(main, R.id.toggle_projection);
        Bitmap before = frame(main.skyView);
        for (int id : new int[]{R.id.flip_east_west, R.id.toggle_north_south, R.id.toggle_twilight_zones,
                R.id.toggle_messier, R.id.toggle_zodiac, R.id.toggle_coordinates_grid, R.id.toggle_labels,
                R.id.toggle_stars_image, R.id.reset_display}) {
            select(main, id);
            Bitmap after = frame(main.skyView);
            // Each option must change the pixels from the frame just before it. The resource entry
            // name in the message tells which option did not.
            assertFalse(main.getResources().getResourceEntryName(id), after.sameAs(before));
            // Comparing with the previous frame rather than the first one lets an option that
            // undoes an earlier one still count as a change.
            before = after;
        }
    }

    /** Held upright, the device faces north, then east: the overlay's heading follows in live mode. */
    @Test public void overlayShowsTheHeadingTheDeviceFacesInLiveMode() {
        SensorManager manager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        shadowOf(manager).addSensor(accelerometer);
        shadowOf(manager).addSensor(magnetometer);
        MainActivity main = start();
        // With an accelerometer and a magnetometer added before start, the activity opens in live
        // mode.
        assertEquals(SkyViewMode.MODE_LIVE, main.skyView.getViewMode().get());
        main.skyView.surfaceChanged(main.skyView.getHolder(), 0, 400, 400);
        TextView heading = main.findViewById(R.id.overlay_time);
        // the field's horizontal part points north: out of the back (-z), then to the left (-x)
        float[][] fields = {{0f, -40f, -22f}, {-22f, -40f, 0f}};
        String[] directions = {main.getString(R.string.direction_n), main.getString(R.string.direction_e)};
        for (int d = 0; d < 2; d++) {
            for (int i = 0; i < 200; i++) {
                // Gravity along +y is the device held upright. Each direction gets 200 paired
                // readings with rising timestamps before a frame is drawn.
                shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer,
                        new float[]{0f, 9.81f, 0f}).setTimestamp(200 * d + i).build(), accelerometer);
                shadowOf(manager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer,
                        fields[d]).setTimestamp(200 * d + i).build(), magnetometer);
            }
            // Draws a frame, then drains the main looper, so the overlay text it posts is applied
            // before it is read.
            frame(main.skyView);
            shadowOf(Looper.getMainLooper()).idle();
            // The heading is shown in overlay_time and ends with the direction after a space. The
            // whole text is the failure message.
            assertTrue(heading.getText().toString(), heading.getText().toString().endsWith(" " + directions[d]));
        }
    }

    @Test public void tapsOnTheOverlaysPlaceAndTimeOpenTheirPanels() {
        MainActivity main = start();
        // The city and time labels are click targets that set controlPanelMode to their panel's
        // name.
        main.findViewById(R.id.overlay_city).performClick();
        assertEquals("location", main.controlPanelMode.get());
        main.findViewById(R.id.overlay_time_label).performClick();
        assertEquals("time", main.controlPanelMode.get());
    }
}
