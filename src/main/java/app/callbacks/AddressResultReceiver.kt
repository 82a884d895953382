/*
 * Routes the result of an address lookup, sent through a ResultReceiver, by the kind code chosen
 * at construction. Kind 0 passes country and locality to a LocationPickerFragment on its UI
 * thread. Kind 1 writes them into every widget's preferences and partially updates those widgets.
 * Any other kind stores the address on an AddressLookup, or null on a non-zero result code, and
 * then notifies its listener with the location held in extra. For each kind, target and extra must
 * already have the types that branch casts them to.
 */
package app.callbacks

import android.location.Address
import android.location.Location
import android.os.Bundle
import android.os.ResultReceiver
import android.widget.RemoteViews
import android.appwidget.AppWidgetManager
import app.location.AddressLookup
import app.location.LocationResolvedListener
import com.cylano.astrolapp.R
import com.cylano.astrolapp.appwidget.PlanisphericAppWidgetProvider
import app.widget.WidgetPreferences

class AddressResultReceiver(
    val target: Any?,
    val kind: Int,
    val extra: Any?
) : ResultReceiver(null) {
    /**
     * Fixes kind at 2, so results go to the AddressLookup branch with the location as extra.
     */
    constructor(
        lookup: AddressLookup?,
        location: Location?
    ) : this(lookup, 2, location)

    // kind 0: location fragment, 1: app widgets, anything else: pending address lookup
    override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
        when (kind) {
            // Only result code 0 counts as success here; any other code is dropped silently.
            0 -> if (resultCode == 0) {
                val address = resultData!!
                    .get("com.cylano.astrolapp.RESULT_DATA_KEY") as Address
                val activity = (target as LocationPickerFragment).activity
                // The receiver has no handler, so this callback runs on the sending thread, and
                // savePlace is moved to the UI thread; a detached fragment has a null activity and
                // saves nothing.
                activity?.runOnUiThread { target.savePlace(address.countryName ?: "", address.locality ?: "") }
            }

            1 -> if (resultCode == 0) {
                val address = resultData!!
                    .get("com.cylano.astrolapp.RESULT_DATA_KEY") as Address
                val (country, locality) = address.run { countryName to locality }
                val provider = target as PlanisphericAppWidgetProvider
                val allWidgetIds = extra as Map<Int, WidgetPreferences>
                // Every widget gets the same pair, and apply writes asynchronously.
                allWidgetIds.forEach { (_, prefs) ->
                    prefs.sharedPreferences.edit()
                        .putString(prefs.keyPlaceName, country)
                        .putString(prefs.keyPlaceAddress, locality)
                        .apply()
                }

                // Partially update all widgets
                val relayout = RemoteViews(provider.context.packageName, R.layout.app_widget)
                // Country sits above locality; a null part prints as "null" through the string
                // template.
                relayout.setTextViewText(R.id.location_text, "$country\n$locality")
                val ids = allWidgetIds.keys.toIntArray()
                AppWidgetManager.getInstance(provider.context)
                    .partiallyUpdateAppWidget(ids, relayout)
            }

            else -> {
                (target as AddressLookup)
                    .address = (if (resultCode == 0) resultData!!
                    .get("com.cylano.astrolapp.RESULT_DATA_KEY") as Address?
                else null)

                // On failure the address was just reset to null, so the listener receives null
                // rather than an older result.
                target.listener
                    ?.onLocationResolved(extra as Location?, target.address)
            }
        }
    }
}
