package app.widget

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate
import app.display.DisplayOptions
import com.cylano.astrolapp.sky.view.SkySurfaceView

/**
 * The settings of one home-screen widget, one SharedPreferences file per widget id. Id 0 holds
 * the pending configuration that the configuration screen edits; its OK button copies it to the
 * new widget's id. The keys equal those of res/xml/app_widget_preferences.xml.
 */
class WidgetPreferences(@JvmField val context: Context, widgetId: Int) {
    @JvmField val storageName = "${context.packageName}.app_widget_$widgetId"
    @JvmField val sharedPreferences: SharedPreferences =
            context.getSharedPreferences(storageName, Context.MODE_PRIVATE)

    // Chart style (the label level) and theme, and the six chart options
    @JvmField val styleKey = "labels"
    @JvmField val themeKey = "theme"
    @JvmField val firstOptionKey = "twilight_zones"
    @JvmField val secondOptionKey = "messier_objects"
    @JvmField val thirdOptionKey = "zodiac"
    @JvmField val fourthOptionKey = "coordinate_lines"
    @JvmField val fifthOptionKey = "flip_north_south"
    @JvmField val sixthOptionKey = "flip_east_west"
    @JvmField val defaultStyle = "none"
    @JvmField val defaultTheme = "system"

    // Place: device location switch, coordinates in degrees, country and locality
    @JvmField val keyUseDeviceLocation = "use_device_location"
    @JvmField val keyLongitude = "longitude"
    @JvmField val keyLatitude = "latitude"
    @JvmField val keyPlaceName = "place_name"
    @JvmField val keyPlaceAddress = "place_address"
    @JvmField val locationKeys: Collection<String> =
            listOf(keyUseDeviceLocation, keyLongitude, keyLatitude, keyPlaceName, keyPlaceAddress)

    /** Turning device location on changes no drawing until a fix is stored. */
    @JvmField val previewIgnoredKey = keyUseDeviceLocation

    fun useDeviceLocation(): Boolean = sharedPreferences.getBoolean(keyUseDeviceLocation, false)

    /** Written by the configuration screen's OK button only. */
    fun isConfigured(): Boolean = sharedPreferences.contains(styleKey)

    fun themeMode(): Int = when (sharedPreferences.getString(themeKey, defaultTheme)) {
        "day" -> AppCompatDelegate.MODE_NIGHT_NO
        "night" -> AppCompatDelegate.MODE_NIGHT_YES
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }

    fun isNightMode(): Boolean = when (themeMode()) {
        AppCompatDelegate.MODE_NIGHT_YES -> true
        AppCompatDelegate.MODE_NIGHT_NO -> false
        else -> (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
                Configuration.UI_MODE_NIGHT_YES
    }

    /** The chart options of the sky view, with this widget's label level and six options. */
    fun getChartSettings(): DisplayOptions {
        val style = sharedPreferences.getString(styleKey, defaultStyle)
        fun option(key: String) = sharedPreferences.getBoolean(key, false)
        return SkySurfaceView.DEFAULT_OPTIONS.copy(
                areLabelsVisible = style == "all",
                isLabelBayerVisible = style == "bayer",
                isLabelMessierVisible = style == "messier",
                areTwilightZonesVisible = option(firstOptionKey),
                areMessierObjectsVisible = option(secondOptionKey),
                isZodiacVisible = option(thirdOptionKey),
                areLinesVisible = option(fourthOptionKey),
                isHemisphereFlipped = option(fifthOptionKey),
                isScopingMirrored = option(sixthOptionKey))
    }
}
