/*
 * Fans one location out to the app widgets that follow the device. Each such widget's stored
 * coordinates are overwritten, then one address lookup is started for all of them together, and
 * each is redrawn. configured maps widget id to its preferences and is only read. Widgets with a
 * fixed location are skipped entirely.
 */
package widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.location.Location;

import app.callbacks.AddressResultReceiver;
import app.sky.AstroUtils;
import app.widget.WidgetPreferences;

import com.cylano.astrolapp.appwidget.PlanisphericAppWidgetProvider;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Takes the device's last location for the configured widgets that follow it: stores it, asks
 * for its address and redraws them.
 */
public final class WidgetUpdater {
    public final PlanisphericAppWidgetProvider provider;
    public final AppWidgetManager appWidgetManager;
    public final Map<Integer, WidgetPreferences> configured;
    public final Context context;

    public WidgetUpdater(PlanisphericAppWidgetProvider provider, AppWidgetManager appWidgetManager,
                         Map<Integer, WidgetPreferences> configured, Context context) {
        this.provider = provider;
        this.appWidgetManager = appWidgetManager;
        this.configured = configured;
        this.context = context;
    }

    /**
     * A null location (no fix known) changes nothing: the widgets are already drawn.
     */
    public void update(Location location) {
        if (location == null) {
            return;
        }
        // A LinkedHashMap keeps the widgets in configured's iteration order for both the lookup
        // and the redraws.
        LinkedHashMap<Integer, WidgetPreferences> following = new LinkedHashMap<>();
        for (Map.Entry<Integer, WidgetPreferences> entry : configured.entrySet()) {
            WidgetPreferences preferences = entry.getValue();
            if (preferences.useDeviceLocation()) {
                // The coordinates are stored as floats, which keep about seven significant digits.
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                preferences.sharedPreferences.edit()
                        .putFloat(preferences.keyLongitude, (float) location.getLongitude())
                        .putFloat(preferences.keyLatitude, (float) location.getLatitude())
                        .apply();
                following.put(entry.getKey(), preferences);
            }
        }
        // With no following widget, no address lookup is started.
        if (following.isEmpty()) {
            return;
        }
        // The lookup starts before the redraws, and its result arrives later through the receiver.
        // The receiver gets the same following map, so it reaches the same widgets.
        AstroUtils.fetchAddress(context, new AddressResultReceiver(provider, 1, following), location);
        for (Map.Entry<Integer, WidgetPreferences> entry : following.entrySet()) {
            provider.updateWidget(entry.getKey(), appWidgetManager, entry.getValue());
        }
    }
}
