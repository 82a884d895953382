/*
 * Draws a planisphere star chart into each home-screen widget and labels it with the device
 * location. onReceive stores the context before dispatching; onUpdate then redraws at once from
 * the saved location and, with coarse-location permission, redraws again once the fused provider's
 * last location arrives. updateWidget renders portrait and landscape bitmaps through
 * renderStarChart and builds the location text, while AddressResultReceiver later fills in country
 * and city from the geocoding job. Coordinates, country and city are kept in the app's private
 * shared preferences under the companion keys so that later updates can reuse them.
 */
package com.cylano.astrolapp.appwidget

import android.Manifest
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.util.TypedValue
import android.widget.RemoteViews
import androidx.core.app.JobIntentService
import androidx.core.content.ContextCompat
import com.astro.common.Angle
import com.astro.common.LayerSet
import com.astro.sky.chart.Projection
import com.astro.sky.chart.UISettings
import com.astro.sky.chart.planisphere.StarPlanisphere
import com.astro.sky.chart.projection.ScaledProjection
import com.astro.sky.chart.view.SkyView
import com.astro.sky.chart.view.SkyViewRenderer
import com.google.android.gms.location.LocationServices
import com.cylano.astrolapp.R
import com.cylano.astrolapp.activities.MainActivity
import com.cylano.astrolapp.location.FetchAddressIntentService
import j.m.b.h_2
import kotlin.math.min

class PlanisphereAppWidgetProvider : AppWidgetProvider() {
    /**
     * Coordinates in degrees used for rendering and the location text; 0 until loaded from
     * preferences or received from a fix.
     */
    private var longitude = 0f
    private var latitude = 0f
    /**
     * Set only after a fresh fix in onUpdate; while false, updateWidget reloads all four location
     * fields from preferences.
     */
    private var locationKnown = false
    private var country: String? = null
    private var city: String? = null
    /**
     * Assigned in onReceive before dispatch; hasLocationPermission and the location text read it,
     * so using them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    /**
     * Whenever the widget is resized, we need to re-render the star chart by taking the new size
     * values into account.
     */
    override fun onAppWidgetOptionsChanged(context: Context,
                                           appWidgetManager: AppWidgetManager,
                                           appWidgetId: Int, newOptions: Bundle)
            = updateWidget(context, appWidgetManager, appWidgetId)

    /**
     * This method is called to create the contents of the appwidget.
     * For each widget that needs an update, a remote views object
     * is created and passed to the AppWidgetManager.
     */
    private fun updateWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        // Each stored value falls back to the current field, so before anything is saved the
        // coordinates stay 0 and country and city stay null.
        if (!locationKnown) {
            val store = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
            longitude = store.getFloat(PREF_LONGITUDE, longitude)
            latitude = store.getFloat(PREF_LATITUDE, latitude)
            country = store.getString(PREF_COUNTRY, country)
            city = store.getString(PREF_CITY, city)
        }

        val views = RemoteViews(context.packageName, R.layout.planisphere_app_widget).apply {
            // Render planisphere
            setImageViewBitmap(R.id.star_chart_image, renderStarChart(context, appWidgetManager, widgetId, false))
            setImageViewBitmap(R.id.star_chart_image_land, renderStarChart(context, appWidgetManager, widgetId, true))

            // Update location text
            val locationText = when {
                !hasLocationPermission() -> this@PlanisphereAppWidgetProvider.context.resources.getString(R.string.missing_location_permissions)
                !city.isNullOrEmpty() -> "${country}\n${city}"
                else -> {
                    val res = this@PlanisphereAppWidgetProvider.context.resources
                    // The >= 0 tests pick east and north, so a longitude of 0 reads as east and a
                    // latitude of -33.9 reads as south.
                    val longitudeDirection = res.getString(if (longitude >= 0) R.string.direction_e else R.string.direction_w)
                    val latitudeDirection = res.getString(if (latitude >= 0) R.string.direction_n else R.string.direction_s)

                    val (degrees, minutes, seconds) = Angle.fromDegrees(longitude)
                    val longitudeStr: String = res.getString(R.string.angle_format, degrees, minutes, seconds)
                    val (degreesLat, minutesLat, secondsLat) = Angle.fromDegrees(latitude)
                    val latitudeStr: String = res.getString(R.string.angle_format, degreesLat, minutesLat, secondsLat)

                    // Gives two lines, longitude first, each as the formatted angle followed by
                    // its direction.
                    String.format("%s %s\n%s %s", longitudeStr, longitudeDirection, latitudeStr, latitudeDirection)
                }
            }
            setTextViewText(R.id.location_text, locationText)

            // Tapping the star chart opens the main activity
            val updateIntent = Intent(context, MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            val pendingInt = PendingIntent.getActivity(context, 0, updateIntent, 0)
            setOnClickPendingIntent(R.id.star_chart_image, pendingInt)
        }

        // A rejected update is dropped so the broadcast does not fail.
        try {
            appWidgetManager.updateAppWidget(widgetId, views)
        } catch (e: IllegalArgumentException) {
            // Ignored
        }
    }

    /**
     * Renders a star chart planisphere that is as large as possible to fill the allocated size
     * on the widget
     */
    private fun renderStarChart(context: Context,
                                appWidgetManager: AppWidgetManager,
                                widgetId: Int,
                                isLandscape: Boolean): Bitmap? {
        // Pixels per dp, for example 2.0 on a screen of twice the baseline density; widget option
        // sizes are in dp, so a width of 250 becomes 500 px.
        val density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f,
                context.resources.displayMetrics).toDouble()
        val sizeFactor = context.resources.getFraction(R.fraction.stdStarRadiusAsFractionOfScreen, 1, 1).toDouble()

        val options = appWidgetManager.getAppWidgetOptions(widgetId)
        // In landscape the widget is wide and short, so maximum width pairs with minimum height;
        // in portrait minimum width pairs with maximum height.
        val (width, height) = if (isLandscape) {
            Pair(
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT))
        } else {
            Pair(options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
                options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT))
        }

        val pxWidth = (width * density).toInt()
        val pxHeight = (height * density).toInt()

        // Bundle.getInt returns 0 for a missing key, so a host that has not reported a size leads
        // to no bitmap at all.
        if (pxWidth > 0 && pxHeight > 0) {
            // Widget has a size: draw the chart
            val uiSettings = UISettings(
                    arrow = true,
                    displayCompassAngles = width * width + height * height > 200000,
                    equatorialMarkings = width * width + height * height > 100000,
                    dailyTrajectories = false,
                    infobox = false,
                    indicateInvisibleSpace = false)

            val planisphere = StarPlanisphere(uiSettings, density, 6 * density, sizeFactor, 4.0 * density, h_2.a)
            val attributes = context.obtainStyledAttributes(R.style.Widget_SkyView_Day, R.styleable.SkyView)
            val skyView = SkyView(context, attributes)
            // The styled attributes are recycled as soon as SkyView has been constructed from
            // them.
            skyView.attributes.recycle()
            val skyViewRenderer = SkyViewRenderer(skyView)
            val projection = Projection(pxWidth, pxHeight)

            // Field of view scaled to the smaller side of the widget
            val selectedFoV = min(pxWidth, pxHeight) * 0.60 / projection.minFoV

            // ARGB_8888 uses 4 bytes per pixel, so a 500 by 400 px chart takes 800,000 bytes per
            // orientation.
            val bitmap = Bitmap.createBitmap(pxWidth, pxHeight, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // Renderer and scaled projection are attached first; time and place, layers, note,
            // positions and labels are then set up in turn before drawing onto the bitmap's
            // canvas.
            planisphere.skyViewRenderer_ = skyViewRenderer
            planisphere.projection = ScaledProjection(projection, selectedFoV)
            planisphere.setViewTime(System.currentTimeMillis(), longitude, latitude)
            planisphere.updateWithLayers(LayerSet.DEFAULT)
            planisphere.updateNote()
            planisphere.computePositions()
            planisphere.computeLabels()
            skyViewRenderer.compassPrecisionAngle = 0.0f
            skyViewRenderer.draw(canvas)
            return bitmap
        } else {
            // Widget has no size yet
            return null
        }
    }

    /**
     * Only coarse location is checked, against the context stored by onReceive.
     */
    fun hasLocationPermission(): Boolean = ContextCompat.checkSelfPermission(context,
            Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    override fun onReceive(context: Context, intent: Intent) {
        // Stored before super.onReceive because it dispatches to onUpdate and the other callbacks,
        // which read this field.
        this.context = context
        super.onReceive(context, intent)
    }

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager,
                          appWidgetIds: IntArray) {
        // Without permission no lookup is made and only the immediate redraw below runs.
        if (hasLocationPermission()) {
            val client = LocationServices.getFusedLocationProviderClient(context)
            // Runs asynchronously after onUpdate has returned; a null location skips the save and
            // the geocoding, yet still redraws.
            client.lastLocation.addOnSuccessListener { location: Location? ->
                if (location != null) {
                    context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                            .edit().putFloat(PREF_LONGITUDE, location.longitude.toFloat())
                            .putFloat(PREF_LATITUDE, location.latitude.toFloat()).apply()
                    longitude = location.longitude.toFloat()
                    latitude = location.latitude.toFloat()
                    // Marks the fields as fresh so the following updateWidget calls use them
                    // instead of reloading preferences.
                    locationKnown = true
                    // Address lookup is queued only when a Geocoder is present; the intent carries
                    // the location and a receiver holding the widget ids to refresh.
                    if (Geocoder.isPresent()) JobIntentService.enqueueWork(context,
                            FetchAddressIntentService::class.java,
                            500, Intent(context, FetchAddressIntentService::class.java).apply {
                        putExtra("com.example.astrolapp.LOCATION_DATA_EXTRA", location)
                        putExtra("com.example.astrolapp.RECEIVER", AddressResultReceiver(context, appWidgetIds))
                    })
                }
                // Second redraw, now drawn for the newly received coordinates.
                for (appWidgetId in appWidgetIds) updateWidget(context, appWidgetManager, appWidgetId)
            }
        }

        // In any case, update the widgets
        for (appWidgetId in appWidgetIds) updateWidget(context, appWidgetManager, appWidgetId)
    }

    /**
     * Enabling and disabling need no setup or cleanup.
     */
    override fun onEnabled(context: Context?) = Unit

    override fun onDisabled(context: Context?) = Unit

    /**
     * Preference keys; longitude and latitude are public because LocationService uses them as
     * extra names in its broadcast.
     */
    companion object {
        const val PREF_LONGITUDE = (".LocationService.Longitude")
        const val PREF_LATITUDE = ".LocationService.Latitude"
        private const val PREF_COUNTRY = ".LocationService.Country"
        private const val PREF_CITY = ".LocationService.City"
    }

    /**
     * Receiver for results from FetchAddressIntentService. Receives the result code
     * and the resolved address from the service.
     */
    private class AddressResultReceiver(private val context: Context, private val appWidgetIds: IntArray) : ResultReceiver(null) {

        /**
         * Stores the received country and city and shows them on the widgets.
         */
        override fun onReceiveResult(resultCode: Int, resultData: Bundle) {
            // Only result code 0 is read as carrying an address; any other code is ignored.
            if (resultCode == 0) {
                val address = resultData.get("com.example.astrolapp.RESULT_DATA_KEY") as Address

                val country = address.countryName
                val city = address.locality

                // Country and city are saved so that later updateWidget calls, after reloading
                // preferences, show them.
                context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)
                        .edit().putString(PREF_COUNTRY, country)
                        .putString(PREF_CITY, city).apply()

                // The partial update replaces only the location text and leaves the star chart
                // bitmaps as they are.
                if (!city.isNullOrEmpty()) {
                    val views = RemoteViews(context.packageName,
                            R.layout.planisphere_app_widget)
                    views.setTextViewText(R.id.location_text, "$country\n$city")
                    AppWidgetManager.getInstance(context).partiallyUpdateAppWidget(appWidgetIds, views)
                }
            }
        }
    }
}
