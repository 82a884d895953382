/*
 * Lets the user configure a home-screen widget. onCreate applies the theme from a
 * WidgetPreferences built with id 0, which acts as the working copy edited by the settings
 * fragment, and sets up a tabbed ViewPager. Between onStart and onStop, changes to those
 * preferences send the pager back to its first page and reapply the theme. Pressing Ok on the
 * first page copies every setting into the preferences of the widget id from the launching intent,
 * broadcasts an update to the provider and finishes with RESULT_OK; on any other page it only
 * returns to page one.
 */
package com.cylano.astrolapp.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatDelegate
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.cylano.astrolapp.R
import app.callbacks.WidgetConfigPagerAdapter
import app.callbacks.AppWidgetConfigFragment
import app.widget.WidgetPreferences
import com.cylano.astrolapp.appwidget.PlanisphericAppWidgetProvider

/**
 * The configuration screen for the app widget.
 */
class AppWidgetConfigurationActivity : BaseLicensedActivity(),
        ViewPager.OnPageChangeListener, SharedPreferences.OnSharedPreferenceChangeListener {
    lateinit var viewPager: ViewPager
    lateinit var preferences: WidgetPreferences


    override fun onCreate(savedInstanceState: Bundle?) {
        // The night mode is chosen before super.onCreate, so the activity is first inflated with
        // that mode.
        preferences = WidgetPreferences(this, 0)
        AppCompatDelegate.setDefaultNightMode(preferences.themeMode())
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_widget_configurations_activity)
        // The non-null assertion throws if the layout has no pager with this id.
        viewPager = findViewById<ViewPager>(R.id.viewpager)!!.apply {
            adapter = WidgetConfigPagerAdapter(this@AppWidgetConfigurationActivity)
            addOnPageChangeListener(this@AppWidgetConfigurationActivity)
        }
        findViewById<TabLayout>(R.id.tab_layout)?.apply {
            setupWithViewPager(viewPager)
            getTabAt(0)?.select()
        }
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.settings, AppWidgetConfigFragment())
            commit()
        }
        supportActionBar?.apply { setDisplayHomeAsUpEnabled(true) }
    }

    override fun onPageSelected(w: Int) {
        // When nothing has focus, a new detached View stands in, so the call always has a view to
        // take a window token from.
        val v = currentFocus ?: View(this)
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * Returns to the first page unless a location setting changed, and reapplies the theme when it changed.
     */
    override fun onSharedPreferenceChanged(preferences: SharedPreferences, s: String?) {
        // Uses the working-copy keys, not the changed instance. A non-location key always returns
        // to page 0; a location key does so only when it is the device-location switch and that
        // switch is now on. A changed latitude therefore leaves the page as it is.
        if (s !in this.preferences.locationKeys ||
                (s == this.preferences.keyUseDeviceLocation && this.preferences.useDeviceLocation())) {
            viewPager.currentItem = 0
        }
        // The theme is reapplied only for the theme key, whichever page is showing.
        if (s == this.preferences.themeKey) {
            AppCompatDelegate.setDefaultNightMode(this.preferences.themeMode())
        }
    }

    override fun onStart() {
        super.onStart()
        // Registered only while the activity is started; onStop removes it, so changes made in the
        // background are not handled.
        preferences.sharedPreferences.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        preferences.sharedPreferences.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onPageScrolled(w: Int, f: Float, i: Int) {}

    override fun onPageScrollStateChanged(i: Int) {}

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty result, as from a cancelled request, stores false, just like a denial.
        preferences.sharedPreferences.edit().putBoolean(preferences.keyUseDeviceLocation, grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED).apply()
    }

    /**
     * Applies the final set of changes to create the widget after the user has pressed Ok.
     *
     * @param view the button view invoking the method.
     */
    fun buttonOk(view: View) {
        // Ok applies the settings only from the first page; from any other page it navigates back
        // there.
        if (viewPager.currentItem == 0) {
            // When the working copy lacks a key, these defaults are written: the style and theme
            // defaults, false for the options, 0 for the coordinates and empty place text.
            WidgetPreferences(this, getAppWidgetId()).apply {
                val selectedPreferences = preferences
                // Copy the pending configuration into this widget's preferences
                sharedPreferences.edit()
                        .putString(styleKey, selectedPreferences.sharedPreferences.getString(styleKey, defaultStyle))
                        .putString(themeKey, selectedPreferences.sharedPreferences.getString(themeKey, defaultTheme))
                        .putBoolean(firstOptionKey, selectedPreferences.sharedPreferences.getBoolean(firstOptionKey, false))
                        .putBoolean(secondOptionKey, selectedPreferences.sharedPreferences.getBoolean(secondOptionKey, false))
                        .putBoolean(thirdOptionKey, selectedPreferences.sharedPreferences.getBoolean(thirdOptionKey, false))
                        .putBoolean(fourthOptionKey, selectedPreferences.sharedPreferences.getBoolean(fourthOptionKey, false))
                        .putBoolean(fifthOptionKey, selectedPreferences.sharedPreferences.getBoolean(fifthOptionKey, false))
                        .putBoolean(sixthOptionKey, selectedPreferences.sharedPreferences.getBoolean(sixthOptionKey, false))
                        .putBoolean(keyUseDeviceLocation, selectedPreferences.sharedPreferences.getBoolean(keyUseDeviceLocation, false))
                        .putFloat(keyLatitude, selectedPreferences.sharedPreferences.getFloat(keyLatitude, 0f))
                        .putFloat(keyLongitude, selectedPreferences.sharedPreferences.getFloat(keyLongitude, 0f))
                        .putString(keyPlaceName, selectedPreferences.sharedPreferences.getString(keyPlaceName, ""))
                        .putString(keyPlaceAddress, selectedPreferences.sharedPreferences.getString(keyPlaceAddress, ""))
                        .apply()
            }
            // Ask the provider to draw the new widget: the system sends no update after
            // configuration.
            sendBroadcast(Intent(this, PlanisphericAppWidgetProvider::class.java)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(getAppWidgetId())))
            // Make sure we pass back the original appWidgetId
            setResult(Activity.RESULT_OK, Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, getAppWidgetId()))
            // The result is set before finishing, so the host receives the widget id together with
            // RESULT_OK.
            finish()
        } else {
            viewPager.currentItem = 0
        }
    }

    /**
     * A missing intent, missing extras or an absent id all yield INVALID_APPWIDGET_ID.
     */
    fun getAppWidgetId(): Int {
        return intent?.extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
    }
}
