/*
 * Fetches the device location once and hands it to the planisphere widget provider as an update
 * broadcast. onStartCommand keeps the starting intent's extras, then asks both the fused
 * provider's last known location and a single network fix to report to onLocationChanged. That
 * handler copies the kept extras into an ACTION_APPWIDGET_UPDATE intent, adds coordinates when a
 * location is present, broadcasts it, removes the LocationManager listener and stops the service.
 */
package com.cylano.astrolapp.appwidget

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.IBinder
import com.google.android.gms.location.LocationServices

/**
 * Service managing updates of the current location of the device.
 */
class LocationService() : Service(), LocationListener {
    lateinit var widgetIntentExtras: Bundle
    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        // The extras must be present, since a null bundle throws here, and this field has to be
        // set before either location request can call onLocationChanged.
        widgetIntentExtras = intent.extras!!
        val client = LocationServices.getFusedLocationProviderClient(this)
        client.lastLocation.addOnSuccessListener(this::onLocationChanged)
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null)

        // START_REDELIVER_INTENT has a killed service restarted with the same intent, so the
        // extras come back.
        return START_REDELIVER_INTENT
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onLocationChanged(location: Location?) {
        println("WIDGET: Location found")
        val widgetIntent = Intent(this, PlanisphereAppWidgetProvider::class.java)
        widgetIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        widgetIntent.putExtras(widgetIntentExtras)
        // A null location still sends the broadcast, only without coordinate extras.
        if (location != null) {
            widgetIntent.putExtra(PlanisphereAppWidgetProvider.PREF_LONGITUDE, location.longitude)
            widgetIntent.putExtra(PlanisphereAppWidgetProvider.PREF_LATITUDE, location.latitude)
        }
        sendBroadcast(widgetIntent)
        (getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(this)
        stopSelf()
    }

    override fun onProviderDisabled(provider: String) {
        println("WIDGET: onProviderDisabled")
    }

    override fun onProviderEnabled(provider: String) {
        println("WIDGET: onProviderEnabled")
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
        println("WIDGET: onStatusChanged")
    }
}
