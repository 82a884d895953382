/*
 * Renders home-screen planisphere widgets. For each widget id it loads that widget's preferences
 * and sizes a chart bitmap from the launcher's reported dp bounds. It then pushes the chart,
 * location text, day or night styling and a tap intent that opens the main activity through
 * RemoteViews. onUpdate first redraws every widget from its stored settings. Then, for configured
 * widgets and only with a location permission, it requests the last known location and hands those
 * widgets to WidgetUpdater. context is captured in onReceive before the other callbacks are
 * dispatched, and deleting a widget removes its stored preferences.
 */
package com.cylano.astrolapp.appwidget;

import android.Manifest;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

import app.callbacks.WidgetUpdateCallback;
import app.widget.AppWidget;
import app.widget.WidgetPreferences;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.TaskExecutors;

import java.util.LinkedHashMap;
import java.util.Map;

import support.Pair;

import collections.CollectionSizes;

import updates.WidgetUpdateRunnable;

import widget.WidgetUpdater;

public final class PlanisphericAppWidgetProvider extends AppWidgetProvider {
    /**
     * Read by WidgetUpdateCallback to make sure this class is initialised.
     */
    public static final int INIT_STATE = 0;

    public Context context;

    public final void updateWidget(int widgetId, AppWidgetManager appWidgetManager, WidgetPreferences widgetPreferences) {
        // Pixels per dp on this display. At density 2.0, a 180×110 dp widget becomes a 360×220 px
        // bitmap.
        double px1Dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f
                , context.getResources().getDisplayMetrics());

        // Widget size in dp, taken from the options that fit the current orientation
        int widthDp, heightDp;
        Bundle options = appWidgetManager.getAppWidgetOptions(widgetId);
        // A widget is wider and shorter in landscape than in portrait. Landscape therefore takes
        // the max width and min height, and portrait takes the min width and max height.
        Pair widthAndHeight = context.getResources().getBoolean(R.bool.is_landscape)
                ? new Pair(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH), options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT))
                : new Pair(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH), options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT));
        // Pair holds boxed values, hence the casts. An option missing from the bundle reads as 0,
        // giving a width or height of 0.
        widthDp = ((Number) widthAndHeight.first).intValue();
        heightDp = ((Number) widthAndHeight.second).intValue();

        AppWidget renderer = new AppWidget(context, widgetPreferences);
        // The float product is truncated toward zero when cast to int pixels.
        renderer.width = (int) (widthDp * px1Dp);
        renderer.height = (int) (heightDp * px1Dp);
        String locationText = renderer.getLocationText();
        Bitmap planisphericBitmap = renderer.renderChart(widgetPreferences.getChartSettings());
        String packageName = context.getPackageName();
        RemoteViews views = new RemoteViews(packageName, R.layout.app_widget);
        // Night mode picks both the background drawable and the location text colour, so the two
        // always match.
        views.setImageViewResource(R.id.app_widget_background, widgetPreferences.isNightMode()
                ? R.drawable.window_background_night
                : R.drawable.window_background_day);
        views.setTextColor(R.id.location_text, ResourcesCompat.getColor(context.getResources()
                , widgetPreferences.isNightMode()
                        ? R.color.textColorHeadupDisplay_night
                        : R.color.textColorHeadupDisplay_day, null));
        views.setViewVisibility(R.id.location_text, renderer.getLocationVisibility());
        views.setTextViewText(R.id.location_text, locationText);
        views.setImageViewBitmap(R.id.star_chart_image, planisphericBitmap);
        Intent updateIntent = new Intent(context, MainActivity.class);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions. With request
        // code 0 and the same intent, every widget shares one PendingIntent.
        views.setOnClickPendingIntent(R.id.star_chart_image,
                PendingIntent.getActivity(context, 0, updateIntent, PendingIntent.FLAG_IMMUTABLE));
        try {
            // If the manager rejects these views with IllegalArgumentException, this update is
            // dropped and the widget keeps what it showed before.
            appWidgetManager.updateAppWidget(widgetId, views);
        } catch (IllegalArgumentException ignored) {
        }
    }

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int widgetId, Bundle newOptions) {
        // A resize redraws only this widget, at its new size.
        WidgetPreferences prefs = new WidgetPreferences(context, widgetId);
        updateWidget(widgetId, appWidgetManager, prefs);
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        for (int id : appWidgetIds) {
            WidgetPreferences preferences = new WidgetPreferences(context, id);
            // From API 24 the whole preferences file can be deleted. Older versions can only clear
            // its contents, which leaves an empty file behind.
            if (Build.VERSION.SDK_INT >= 24) {
                context.deleteSharedPreferences(preferences.storageName);
            } else {
                preferences.sharedPreferences.edit().clear().apply();
            }
        }
    }

    @Override
    public final void onDisabled(Context context) {
    }

    @Override
    public final void onEnabled(Context context) {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Saved before super.onReceive because that call dispatches to onUpdate and the other
        // callbacks, and updateWidget reads this field.
        this.context = context;
        super.onReceive(context, intent);
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        java.util.List widgetIds = kotlin.collections.ArraysKt.asList(appWidgetIds);
        // Sizes the map so every id fits without rehashing, never going below the default capacity
        // of 16.
        int capacity = kotlin.collections.MapsKt.mapCapacity(CollectionSizes.sizeOrDefault(widgetIds));
        LinkedHashMap<Integer, WidgetPreferences> widgetPrefsByAppWidgetId =
                new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        java.util.Iterator idIterator = widgetIds.iterator();
        while (idIterator.hasNext()) {
            Integer appWidgetId = (Integer) idIterator.next();
            // The LinkedHashMap keeps the ids in the order they were passed, and a repeated id
            // keeps a single entry.
            widgetPrefsByAppWidgetId.put(appWidgetId, new WidgetPreferences(context, appWidgetId));
        }

        // Update each of the widgets
        for (Map.Entry<Integer, WidgetPreferences> entry : widgetPrefsByAppWidgetId.entrySet()) {
            // Every widget is drawn from its stored settings first, so it shows a chart even when
            // no location arrives.
            updateWidget(entry.getKey(), appWidgetManager, entry.getValue());
        }

        // Keep only the configured widgets
        LinkedHashMap<Integer, WidgetPreferences> configuredPreferences = new LinkedHashMap<>();
        for (Map.Entry<Integer, WidgetPreferences> entry : widgetPrefsByAppWidgetId.entrySet()) {
            // Only configured widgets go on to the location-based update.
            if (entry.getValue().isConfigured()) {
                configuredPreferences.put(entry.getKey(), entry.getValue());
            }
        }

        // update planispheres
        if (!configuredPreferences.isEmpty()) {
            WidgetUpdater planisphericUpdater = new WidgetUpdater(this, appWidgetManager
                    , configuredPreferences, context);

            // Update widgets with current location, if location permission granted
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // getLastLocation can succeed with a null result when no fix is cached. The
                // callback receives whatever the task delivers.
                com.google.android.gms.tasks.Task locationTask = LocationServices.getFusedLocationProviderClient(context).getLastLocation();
                WidgetUpdateRunnable updateRunnable = new WidgetUpdateRunnable(3, planisphericUpdater);
                WidgetUpdateCallback updateCallback = new WidgetUpdateCallback(updateRunnable, 1);
                // The callback wraps updateRunnable, which holds planisphericUpdater, and runs
                // on the main thread.
                locationTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateCallback);
            }
        }
    }
}
