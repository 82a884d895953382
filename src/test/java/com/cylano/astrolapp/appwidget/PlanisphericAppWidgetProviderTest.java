/*
 * Robolectric tests of the planispheric home-screen widget: each test binds a widget id through
 * the shadowed AppWidgetManager and drives the provider in one of two ways. The configuration
 * activity confirms a pending place, or update and delete broadcasts go straight into the
 * provider's onReceive. Results are read back from the per-id WidgetPreferences and from the view
 * the shadow manager inflated for that id. allowBinding must run before bind, and bind must run
 * before any view is read for that id. Each test uses its own id (7, 8 or 9).
 */
package com.cylano.astrolapp.appwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import app.widget.WidgetPreferences;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.AppWidgetConfigurationActivity;

import org.junit.Before;
import com.cylano.astrolapp.StartedActivities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlanisphericAppWidgetProviderTest {
    /**
     * Activities built with Robolectric in the tests are passed through this rule's add, whose
     * return value the tests keep using.
     */
    @Rule public final StartedActivities activities = new StartedActivities();
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppWidgetManager manager = AppWidgetManager.getInstance(context);

    @Before public void allowBinding() {
        // bindAppWidgetIdIfAllowed in bind only binds when the shadow permits it, so this runs
        // before every test.
        shadowOf(manager).setAllowedToBindAppWidgets(true);
    }

    /** Binds a 200 x 150 dp widget of the provider under the given id, as a launcher would. */
    private void bind(int id) {
        // These options are what the provider sees as the widget's size.
        Bundle options = new Bundle();
        // The chart is sized from this minimum width and the maximum height below. At density 2
        // that is 400 x 300 px.
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 200);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 150);
        manager.bindAppWidgetIdIfAllowed(id, new ComponentName(context, PlanisphericAppWidgetProvider.class), options);
    }

    /**
     * Reads the bitmap on the star chart image of the view inflated for the id. This fails with a
     * ClassCastException if the drawable is not a BitmapDrawable.
     */
    private Bitmap chart(int id) {
        ImageView image = shadowOf(manager).getViewFor(id).findViewById(R.id.star_chart_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /**
     * Returns the location line the provider wrote into the widget's text view.
     */
    private String locationText(int id) {
        View view = shadowOf(manager).getViewFor(id);
        return ((TextView) view.findViewById(R.id.location_text)).getText().toString();
    }

    /**
     * Covers the whole configure path: launch with the widget id, store a pending place under id
     * 0, press OK, then check storage, the activity result and the drawn widget.
     */
    @Test public void configuringAWidgetStoresItsPlaceAndDrawsIt() {
        bind(7);
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        AppWidgetConfigurationActivity activity =
                activities.add(Robolectric.buildActivity(AppWidgetConfigurationActivity.class, configure).setup()).get();
        // The place as the location picker stores it in the pending configuration
        WidgetPreferences pending = new WidgetPreferences(context, 0);
        // commit writes synchronously, so the values are in place before buttonOk reads the
        // pending configuration.
        pending.sharedPreferences.edit().putFloat(pending.keyLongitude, 13.4f).putFloat(pending.keyLatitude, 52.52f)
                .putString(pending.keyPlaceName, "Germany").putString(pending.keyPlaceAddress, "Berlin").commit();

        activity.buttonOk(new View(activity));
        // Runs work posted to the main looper, such as the widget update, before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();

        // The place must now be stored under the widget's own id 7, not under the pending id 0.
        WidgetPreferences stored = new WidgetPreferences(context, 7);
        assertTrue(stored.isConfigured());
        assertEquals(52.52f, stored.sharedPreferences.getFloat(stored.keyLatitude, 0f), 0f);
        // The launcher needs the result to name the configured widget id; -1 shows that the extra
        // is missing.
        assertEquals(7, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // The place name and the address are drawn on two lines.
        assertEquals("Germany\nBerlin", locationText(7));
        float density = context.getResources().getDisplayMetrics().density;
        Bitmap chart = chart(7);
        // The int cast truncates, e.g. 200 dp at density 2.625 gives 525 px.
        assertEquals((int) (200 * density), chart.getWidth());
        assertEquals((int) (150 * density), chart.getHeight());
    }

    /**
     * With nothing stored for id 8, an update broadcast must still draw a chart.
     */
    @Test public void aWidgetWithoutConfigurationIsDrawnAtTheDefaultPlace() {
        bind(8);
        // onReceive is called directly on a fresh provider, with no broadcast dispatch, so the
        // update happens synchronously.
        new PlanisphericAppWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{8}));

        assertFalse(new WidgetPreferences(context, 8).isConfigured());
        // The default place is longitude 0 and latitude 0, written in degrees, minutes and seconds
        // with the longitude first.
        assertEquals("0° 00′ 00″ E\n0° 00′ 00″ N", locationText(8));
        assertNotNull(chart(8));
    }

    /**
     * A stored style value for id 9 stands for the widget's settings. The deleted broadcast must
     * leave the id unconfigured.
     */
    @Test public void deletingAWidgetDropsItsSettings() {
        WidgetPreferences preferences = new WidgetPreferences(context, 9);
        preferences.sharedPreferences.edit().putString(preferences.styleKey, "all").commit();
        new PlanisphericAppWidgetProvider().onReceive(context, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));

        assertFalse(new WidgetPreferences(context, 9).isConfigured());
    }
}
