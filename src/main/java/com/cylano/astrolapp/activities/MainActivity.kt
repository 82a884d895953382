/*
 * Hosts the sky view and its four control panels, and keeps the view, the shared orientation
 * tracker and the saved settings in step. On creation it binds the layout, wires the sensors into
 * the sky view, and restores the panel, view mode, view angles, selection and display flags from
 * the saved instance state, or else from the activity preferences. Menu actions and label clicks
 * change a copy of the sky view's display options or switch panels and modes. Observable time and
 * location values are registered with one settings callback in onStart and removed again in
 * onStop. On stop the same state is also written to preferences so that the next cold start can
 * rebuild it through loadPreferencesBundle.
 */
package com.cylano.astrolapp.activities

import android.app.AlertDialog
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.menu.MenuBuilder
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.BaseObservable
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.cylano.astrolapp.R
import com.cylano.astrolapp.general.GeneralFragment
import com.cylano.astrolapp.location.LocationFragment
import com.cylano.astrolapp.objects.ObjectFragment
import com.cylano.astrolapp.search.SearchActivity
import com.cylano.astrolapp.sky.view.SkySurfaceView
import com.cylano.astrolapp.time.TimeFragment
import app.sky.AstroUtils
import app.callbacks.ActivityResultHandler
import app.callbacks.CelestialInfoPresenter
import app.callbacks.DialogClickHandler
import app.callbacks.LocationSnackbarTask
import app.callbacks.SettingsChangeCallback
import app.riseset.RiseSetLambdas
import sky.catalog.SkyConstants
import app.databinding.SkyBindingBase
import app.holder.DeviceUtil
import app.display.DisplayOptions
import geometry.Matrix3
import geometry.ReferenceFrame
import com.google.android.gms.common.wrappers.InstantApps
import support.Pair
import markers.BodyMarker
import markers.IndexedOutline
import markers.OutlineMarker
import markers.PointOutline
import app.render.SkyViewMode
import astronomy.model.ObjectPosition
import sensors.fusion.OrientationTracker
import slider.SliderAdapter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.PI

/**
 * Also listens for system UI visibility changes so that it can reapply the low-profile flag in
 * night mode.
 */
class MainActivity : BaseLicensedActivity(), View.OnSystemUiVisibilityChangeListener {

    /**
     * The tracker lives in the companion object, so every instance of this activity shares one
     * tracker; onCreate rebinds its sensor manager and sensors each time an instance is created.
     */
    companion object {
        @JvmField
        val orientationTracker = OrientationTracker()
    }

    // General state
    @JvmField
    var hasOrientationSensors = false
    /**
     * Read from a boolean resource in onCreate; when true, showPanel makes all four panels visible
     * instead of only the selected one.
     */
    var allControlPanelsVisible = false
    /**
     * Set from DeviceUtil in onCreate. When true, live mode is not used as the default and
     * setSkyViewMode refuses it and offers installation instead.
     */
    private var installationRequired = false

    // Call backs
    private val bindingCallback = SettingsChangeCallback(this)
    /**
     * Created in onCreate and also registered as the sky view's heading listener.
     */
    lateinit var overlay: CelestialInfoPresenter
    /**
     * Both launchers share ActivityResultHandler and are told apart only by the integer passed
     * with this activity.
     */
    private val searchLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 0))
    private val aboutLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ActivityResultHandler(this, 1))

    // Selected body
    private var selectedObject: ObjectPosition? = null

    // Views
    lateinit var skyView: SkySurfaceView
    /**
     * Looked up by tag in onCreate; the tags "location", "time", "object" and "general" also serve
     * as the control panel mode strings compared in showPanel.
     */
    lateinit var fragmentGeneral: GeneralFragment
    lateinit var fragmentLocation: LocationFragment
    lateinit var fragmentTime: TimeFragment
    lateinit var fragmentObject: ObjectFragment

    // Night mode taken over from the saved state
    private var savedNightMode: Int? = null

    /**
     * The mode to return to when leaving the planisphere; it is saved and restored together with
     * the current mode.
     */
    private var oldSkyViewMode = SkyViewMode.MODE_3D
    /**
     * Kept while the planisphere is shown and given back to the sky view on return; the start
     * value composes a rotation of π/2 about X with one of π about Z.
     */
    private var deviceOrientation: Matrix3 = AstroUtils.composeRotations(Pair(ReferenceFrame.X, PI / 2), Pair(ReferenceFrame.Z, PI))

    // Binding Descriptors
    @JvmField
    val controlPanelMode = ObservableField<String>("general")
    /**
     * Fraction that tells how far the control panel is open; it is saved, restored and handed to
     * the SliderAdapter.
     */
    @JvmField
    val controlPanelPosition = ObservableFloat()
    /**
     * Every saved key is prefixed with the package name, so the bundle keys and the preference
     * keys are the same strings.
     */
    private val nightModeKey get() = "$packageName.MODE_NIGHT"
    private val rotShiftZoomKey get() = "$packageName.ROT_SHIFT_ZOOM_EXTRA"
    private val controlPanelModeKey get() = "$packageName.CONTROL_PANEL_MODE_EXTRA"

    /**
     * Reads the observable view mode of the sky view, so it is valid only after skyView has been
     * set in onCreate.
     */
    private val isPlanisphereMode get() = skyView.viewMode.get() == SkyViewMode.MODE_PLANISPHERE

    /**
     * Backing field for horizontalSliderAdapter, created on first access there.
     */
    @get:JvmName("sliderAdapterOrNull") var sliderAdapter: SliderAdapter? = null

    /* Helper functions that do not touch state variables directly */

    fun hideKeyboard() {
        // When nothing has focus, a new View stands in so that the call still has a view to take a
        // window token from.
        val view = currentFocus ?: View(this)
        (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * The post-install intent brings the user back to this activity once the full app is
     * installed.
     */
    fun openStoreListing() {
        val postInstallIntent = Intent(this, MainActivity::class.java)
        // Only an instant app goes on; a fully installed app returns at once.
        if (!InstantApps.isInstantApp(this))
            return

        // The literal "postInstall" is never empty, so the referrer parameter is always added to
        // the market URI.
        val storeIntent: Intent = Intent("com.google.android.finsky.action.IA_INSTALL")
                .setData(Uri.Builder()
                        .scheme("market")
                        .authority("details")
                        .appendQueryParameter("id", packageName)
                        .let { if (TextUtils.isEmpty("postInstall")) it else it.appendQueryParameter("referrer", "postInstall") }
                        .build())
                .setPackage("com.android.vending")
                .apply { putExtra("postInstallIntent", postInstallIntent) }

        // Uses the install action only if some activity resolves it; otherwise it falls back to a
        // plain VIEW intent for the same market URI.
        if (packageManager.resolveActivity(storeIntent, 0) != null) {
            startActivityForResult(storeIntent, 0)
        } else {
            Intent("android.intent.action.VIEW")
                    .setPackage("com.android.vending")
                    .addCategory("android.intent.category.DEFAULT")
                    .putExtra("callerId", packageName)
                    .putExtra("overlay", true)
                    .setData(Uri.Builder()
                            .scheme("market")
                            .authority("details")
                            .appendQueryParameter("id", packageName)
                            .let { if (TextUtils.isEmpty("postInstall")) it else it.appendQueryParameter("referrer", "postInstall") }
                            .build())
                    .let { startActivityForResult(it, 0) }
        }
    }

    /**
     * Besides registering, fires the callback once with property id 0 so that the current value is
     * handled at once instead of on the first change.
     */
    fun addObservableCallback(observable: BaseObservable) {
        observable.addOnPropertyChangedCallback(bindingCallback)
        bindingCallback.onPropertyChanged(observable, 0)
    }

    /**
     * Must be called with the same observables that were added, as onStop does for onStart.
     */
    fun removeObservableCallback(observable: BaseObservable) {
        observable.removeOnPropertyChangedCallback(bindingCallback)
    }

    /* Functions that use the state variables */

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Asks for a 32-bit RGBA window surface once the window exists.
        window.setFormat(PixelFormat.RGBA_8888)
    }

    /**
     * The night mode must be applied before super.onCreate so that the first inflation uses the
     * right theme; without a bundle savedNightMode stays null and onStart reads it from
     * preferences instead.
     */
    override fun onCreate(sceneBundle: Bundle?) {
        savedNightMode = sceneBundle?.getInt(nightModeKey, 1)
        if (savedNightMode != null && savedNightMode != AppCompatDelegate.getDefaultNightMode())
            AppCompatDelegate.setDefaultNightMode(savedNightMode!!)
        super.onCreate(sceneBundle)

        // Is any special installation required?
        installationRequired = DeviceUtil.requiresInstallation(this)

        // Inflate and bind general main layout
        with (DataBindingUtil.setContentView<SkyBindingBase>(this, R.layout.activity_main)) {

            // Get lifecycle-aware fragments
            fragmentLocation = supportFragmentManager.findFragmentByTag("location") as LocationFragment
            // The casts throw if a fragment with that tag is missing, so the layout must declare
            // all four.
            fragmentTime = supportFragmentManager.findFragmentByTag("time") as TimeFragment
            fragmentObject = supportFragmentManager.findFragmentByTag("object") as ObjectFragment
            fragmentGeneral = supportFragmentManager.findFragmentByTag("general") as GeneralFragment

            // Configure fragments
            allControlPanelsVisible = resources.getBoolean(R.bool.all_control_panels_visible_at_the_same_time)
            // skyView has to be set before the sensor setup and the state restoring below, which
            // all use it.
            skyView = findViewById<SkySurfaceView>(R.id.sky_view)!!

            // Bind view models
            setActivity(this@MainActivity)
            // Links the binding to the time and location observables owned by the fragments, so
            // those fragments must already be found.
            setTime(fragmentTime.timeRegistry)
            setLongitude(fragmentLocation.longitudeObservable)
            setLatitude(fragmentLocation.latitudeObservable)

            // Set up custom toolbar
            setSupportActionBar(findViewById(R.id.action_bar))
        }

        // Set up sensor and overlay
        val sensorManager = getSystemService(SENSOR_SERVICE) as SensorManager
        // Live orientation needs both accelerometer and magnetic field sensor; the gyroscope is
        // optional and is only used when present.
        with (orientationTracker) {
            this.sensorManager = sensorManager
            gravitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            magneticFieldSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
            rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
            skyView.setSensor(this)
            hasOrientationSensors = (gravitySensor != null && magneticFieldSensor != null)
        }
        // The overlay is needed by setSelectedObject and setDisplaySettings further down, so it is
        // built before the restore block.
        overlay = CelestialInfoPresenter(this).also { skyView.headingListener = it }

        // Without a saved instance state, the fragments start from the stored preferences
        if (sceneBundle == null) {
            // Each fragment gets its own freshly built bundle from the preferences.
            fragmentLocation.restoreState(loadPreferencesBundle())
            fragmentTime.restoreState(loadPreferencesBundle())
        }

        // Defaults
        with (sceneBundle ?: loadPreferencesBundle()) {

            // General state (including current tab)
            controlPanelPosition.set(getFloat("$packageName.CONTROL_PANEL_VISIBLE", 1.0f))
            // The stored panel mode wins; the current value of controlPanelMode, "general" at
            // first, is only the fallback.
            showPanel(FragmentTransaction.TRANSIT_NONE, getString(controlPanelModeKey, controlPanelMode.get()))

            // Sky state, including view mode
            val defaultSkyViewMode = if (hasOrientationSensors && !installationRequired) SkyViewMode.MODE_LIVE else SkyViewMode.MODE_3D
            // Live mode is the default only if both orientation sensors exist and no installation
            // is required; otherwise the 3D mode is used.
            val skyViewMode = SkyViewMode.valueOf(getString("$packageName.SKY_VIEW_MODE_EXTRA", defaultSkyViewMode.toString()))
            oldSkyViewMode = SkyViewMode.valueOf(getString("$packageName.OLD_SKY_VIEW_MODE_EXTRA", oldSkyViewMode.toString()))
            // The false flag passes through to SkySurfaceView.setViewMode, while setSkyViewMode in
            // this class passes true.
            skyView.setViewMode(skyViewMode, false)

            // View angles
            getFloatArray(rotShiftZoomKey)?.let { skyView.currentRotShiftZoomState = it }
            // Names are stored as strings through toString and turned back into objects through
            // AstroUtils.findObjectByName.
            skyView.centered = AstroUtils.findObjectByName(getString("$packageName.CENTERED_BODY_EXTRA", skyView.centered.toString()))
            // Goes through setSelectedObject so that the overlay and the object panel are updated,
            // and then hands the same object to the sky view.
            setSelectedObject(AstroUtils.findObjectByName(getString("$packageName.SELECTED_BODY_EXTRA", skyView.selected.toString())))
            skyView.selected = selectedObject

            // View state
            val flags = getInt("$packageName.VIEW_MODE_EXTRA", skyView.viewFlags.toFlags())
            // The twilight bit 0x80 is inverted, so a set bit hides the zones, and the fifth
            // argument is always true whatever the flags say. Example: flags 0x41 gives lines
            // visible, hemisphere flipped and, as 0x80 is clear, twilight zones visible.
            val viewFlags = DisplayOptions(
                    (flags and 2) != 0,
                    (flags and 4) != 0,
                    (flags and 0x800) != 0,
                    (flags and 0x200) != 0,
                    true,
                    (flags and 8) != 0,
                    (flags and 0x10) != 0,
                    (flags and 0x20) != 0,
                    areTwilightZonesVisible = (flags and 0x80) == 0,
                    areLinesVisible = (flags and 1) != 0,
                    areAlternateLinesVisible = (flags and 0x1000) != 0,
                    isHemisphereFlipped = (flags and 0x40) != 0,
                    isScopingMirrored = (flags and 0x100) != 0)
            skyView.viewFlags = viewFlags
            // Both renderers get the same options object as the view and the overlay.
            skyView.rendererA.options = viewFlags
            skyView.rendererB.options = viewFlags
            overlay.setDisplaySettings(skyView.viewFlags)
            // The saved choice, true by default, counts only if a gyroscope sensor is present.
            orientationTracker.useGyroscope = getBoolean("$packageName.USE_GYROSCOPE_EXTRA", true)
                    .let { orientationTracker.rotationSensor != null && it }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        if (menu != null) {
            // Reads the theme's text colour to tint the menu icons; -0x1 is all bits set, opaque
            // white, used if the attribute is missing.
            val styledAttributes = theme.obtainStyledAttributes(intArrayOf(android.R.attr.textColor))
            val textColor = styledAttributes.getColor(0, -0x1)
            styledAttributes.recycle()
            for (i in 0 until menu.size())
                // SRC_ATOP keeps each icon's shape and replaces its colour with the text colour.
                menu.getItem(i).icon?.colorFilter = PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    /**
     * Hides the keyboard, shows the location panel and expands the slider if one exists.
     */
    fun onLocationLabelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        hideKeyboard()
        showPanel(FragmentTransaction.TRANSIT_FRAGMENT_FADE, "location")
        // The safe call does nothing until the slider adapter and its listener are set.
        sliderAdapter?.listener?.expand()
    }

    /**
     * Same as onLocationLabelClick, but for the time panel.
     */
    fun onTimeLabelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        hideKeyboard()
        showPanel(FragmentTransaction.TRANSIT_FRAGMENT_FADE, "time")
        sliderAdapter?.listener?.expand()
    }

    /**
     * MenuBuilder is an AppCompat internal class; the cast check keeps other menu types untouched.
     */
    override fun onMenuOpened(featureId: Int, menu: Menu): Boolean {
        if (menu is MenuBuilder)
            menu.setOptionalIconsVisible(true)
        return super.onMenuOpened(featureId, menu)
    }

    /**
     * Each display toggle builds a copy of the current view flags with one field changed and
     * assigns it back to the sky view.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.show_about_screen -> {
                aboutLauncher.launch(Intent(this, AboutActivity::class.java))
                true
            }
            R.id.reset_display -> {
                // Only sets the surfaceReady flag of the sky view; nothing else is reset here.
                skyView.surfaceReady.set(true)
                true
            }
            R.id.search_object -> {
                searchLauncher.launch(Intent(this, SearchActivity::class.java))
                true
            }
            R.id.flip_east_west -> {
                // crossedEquator is set before the mirroring flag is flipped.
                skyView.crossedEquator = true
                with (skyView) {
                    val oldState = viewFlags
                    viewFlags = oldState.copy(isScopingMirrored = !oldState.isScopingMirrored)
                }
                true
            }
            R.id.use_gyroscope -> {
                stopSensors()
                // Turning the gyroscope on needs a gyroscope sensor; the tracker is stopped first
                // and restarted so that the new setting takes effect.
                orientationTracker.useGyroscope = !orientationTracker.useGyroscope && orientationTracker.rotationSensor != null
                startSensors()
                true
            }
            R.id.toggle_projection -> {
                // Entering the planisphere stores the device orientation and the current mode and
                // stops the sensors; leaving it restores both.
                if (isPlanisphereMode) {
                    setSkyViewMode(oldSkyViewMode)
                    skyView.deviceOrientation = deviceOrientation
                } else {
                    deviceOrientation = skyView.deviceOrientation
                    oldSkyViewMode = skyView.viewMode.get()!!
                    setSkyViewMode(SkyViewMode.MODE_PLANISPHERE)
                    stopSensors()
                }
                true
            }
            R.id.toggle_north_south -> {
                skyView.viewFlags.let {
                    skyView.viewFlags = it.copy(isHemisphereFlipped = !it.isHemisphereFlipped)
                }
                true
            }
            R.id.toggle_redlight -> {
                // AppCompat's MODE_NIGHT_NO is 1 and MODE_NIGHT_YES is 2, so the current night
                // state is inverted; the change is saved in onStop.
                AppCompatDelegate.setDefaultNightMode(if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES) != 0) 1 else 2)
                true
            }
            R.id.toggle_twilight_zones -> {
                skyView.viewFlags.let {
                    skyView.viewFlags = it.copy(areTwilightZonesVisible = !it.areTwilightZonesVisible)
                }
                true
            }
            R.id.toggle_messier -> {
                skyView.viewFlags.let {
                    skyView.viewFlags = it.copy(areMessierObjectsVisible = !it.areMessierObjectsVisible)
                }
                true
            }
            R.id.toggle_zodiac -> {
                skyView.viewFlags.let {
                    skyView.viewFlags = it.copy(isZodiacVisible = !it.isZodiacVisible)
                }
                true
            }
            R.id.toggle_coordinates_grid -> {
                skyView.viewFlags.let {
                    // Steps through three states: none, then lines, then alternate lines, then
                    // none again. Trace: none gives lines true, alt false; lines gives lines
                    // false, alt true; alt gives lines false, alt false.
                    skyView.viewFlags = it.copy(
                            areLinesVisible = !it.areLinesVisible && !it.areAlternateLinesVisible,
                            areAlternateLinesVisible = it.areLinesVisible)
                }
                // The overlay gets the new flags too, which the other toggles do not pass on.
                overlay.setDisplaySettings(skyView.viewFlags)
                true
            }
            R.id.toggle_labels -> {
                skyView.viewFlags.let {
                    // Cycles off, Bayer labels, Messier labels (reached only while sky objects are
                    // visible; otherwise this step goes straight to plain labels), plain labels,
                    // off. For example, Bayer with sky objects hidden gives areLabelsVisible true
                    // and both others false.
                    skyView.viewFlags = when {
                        it.isLabelBayerVisible -> it.copy(
                                areLabelsVisible = !it.areSkyObjectsVisible,
                                isLabelBayerVisible = false,
                                isLabelMessierVisible = it.areSkyObjectsVisible)
                        it.isLabelMessierVisible -> it.copy(
                                areLabelsVisible = true,
                                isLabelBayerVisible = false,
                                isLabelMessierVisible = false)
                        !it.areLabelsVisible -> it.copy(
                                areLabelsVisible = false,
                                isLabelBayerVisible = true,
                                isLabelMessierVisible = false)
                        else -> it.copy(
                                areLabelsVisible = false,
                                isLabelBayerVisible = false,
                                isLabelMessierVisible = false)
                    }
                }
                true
            }
            R.id.toggle_stars_image -> {
                skyView.viewFlags.let {
                    // Cycles none, then stars image, then stars image with sky objects, then none;
                    // turning sky objects off also clears Messier labels, which the label toggle
                    // only sets while sky objects are shown.
                    skyView.viewFlags = when {
                        it.areSkyObjectsVisible -> it.copy(
                                isStarsImageVisible = false,
                                areSkyObjectsVisible = false,
                                isLabelMessierVisible = false)
                        it.isStarsImageVisible -> it.copy(areSkyObjectsVisible = true)
                        else -> it.copy(isStarsImageVisible = true)
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Sensors are not kept running while the activity is in the background; onResume starts them
     * again through checkTimeZone.
     */
    override fun onPause() {
        super.onPause()
        stopSensors()
    }

    /**
     * Syncs the check marks with the current flags and shows the planisphere-only items only in
     * that mode; if the superclass declines, the menu is left as it is.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (super.onPrepareOptionsMenu(menu)) {
            menu!!.apply {
                val twilightZone = findItem(R.id.toggle_twilight_zones)
                twilightZone.isChecked = skyView.viewFlags.areTwilightZonesVisible
                val zodiac = findItem(R.id.toggle_zodiac)
                zodiac.isChecked = skyView.viewFlags.isZodiacVisible
                val messier = findItem(R.id.toggle_messier)
                messier.isChecked = skyView.viewFlags.areMessierObjectsVisible
                val flipEastWest = findItem(R.id.flip_east_west)
                flipEastWest.isChecked = skyView.viewFlags.isScopingMirrored
                findItem(R.id.flip_east_west).isVisible = isPlanisphereMode
                findItem(R.id.use_gyroscope).apply {
                    isChecked = orientationTracker.useGyroscope
                    // The gyroscope item is offered only in live mode and only when a gyroscope
                    // sensor exists.
                    isVisible = skyView.viewMode.get() == SkyViewMode.MODE_LIVE && orientationTracker.rotationSensor != null
                }
                findItem(R.id.toggle_north_south).isVisible = isPlanisphereMode
            }
            return true
        } else {
            return false
        }
    }

    override fun onPreparePanel(featureId: Int, view: View?, menu: Menu): Boolean {
        // Shows icons for the optional menu items before each display.
        return super.onPreparePanel(featureId, view, (menu as MenuBuilder).apply { setOptionalIconsVisible(true) })
    }

    override fun onResume() {
        super.onResume()
        // Restarts or stops the tracker according to the current mode, possibly showing the time
        // review dialog.
        checkTimeZone()
        // Applies the UI flags at once instead of waiting for the first visibility change.
        onSystemUiVisibilityChange(0)
        window.decorView.setOnSystemUiVisibilityChangeListener(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The same writer feeds onStop, so the instance state and the stored preferences share one
        // key set.
        saveViewState(outState)
        super.onSaveInstanceState(outState)
    }

    /**
     * Night mode is applied before super.onStart so that the activity starts in the stored mode; 1
     * is AppCompat's MODE_NIGHT_NO, used if nothing was stored.
     */
    override fun onStart() {
        // Restore night mode
        if (savedNightMode == null)
            savedNightMode = getSharedPreferences(packageName, MODE_PRIVATE).getInt(nightModeKey, 1)
        if (savedNightMode != null && savedNightMode != AppCompatDelegate.getDefaultNightMode())
            AppCompatDelegate.setDefaultNightMode(savedNightMode!!)

        // Default onStart call
        super.onStart()

        // Register call backs
        addObservableCallback(fragmentTime.secondRegistry)
        // Each observable added here is removed again in onStop, so the two lists have to stay in
        // step.
        addObservableCallback(fragmentTime.timeRegistry)
        addObservableCallback(fragmentTime.timeZone)
        addObservableCallback(fragmentLocation.latitudeObservable)
        addObservableCallback(fragmentLocation.longitudeObservable)
        addObservableCallback(skyView.viewMode)

        // View models to control panel
        with (fragmentGeneral) {
            // The location observables are bound to the general panel's binding setters as the
            // code stands: longitude, latitude, country and city.
            val lo = fragmentLocation.longitudeObservable
            val la = fragmentLocation.latitudeObservable
            val co = fragmentLocation.countryObservable
            val ci = fragmentLocation.cityObservable
            binding.setAzimuthData(lo)
            binding.setPositionData(la)
            binding.setSunData(co)
            binding.setMoonData(ci)
        }

        // View models to overlay
        overlay.viewMode = skyView.viewMode
        overlay.country = fragmentLocation.countryObservable
        overlay.city = fragmentLocation.cityObservable
        overlay.isRealTime = fragmentTime.automatic
        // A LocationSnackbarTask with code 0 becomes the fragment's action for a denied location
        // permission.
        fragmentLocation.permissionDeniedAction = LocationSnackbarTask(this, 0)
    }

    /**
     * The night mode goes to the shared preferences named after the package, while the view state
     * goes to the activity's own preferences.
     */
    override fun onStop() {
        super.onStop()

        // Save current night mode
        getSharedPreferences(packageName, MODE_PRIVATE).edit().putInt(nightModeKey, AppCompatDelegate.getDefaultNightMode()).apply()

        // Make a state that is saved locally and not just for orientation changes
        val state = Bundle()
        saveViewState(state)
        val editor = getPreferences(MODE_PRIVATE).edit()

        // Copies each Boolean, Int, Long, Float and String value into the editor; the float array
        // matches none of these and is stored separately below. String? also matches null values.
        state.keySet().forEach {
            val value = state[it]
            when (value) {
                is Boolean -> editor.putBoolean(it, value)
                is Int -> editor.putInt(it, value)
                is Long -> editor.putLong(it, value)
                is Float -> editor.putFloat(it, value)
                is String? -> editor.putString(it, value)
            }
        }

        // Turns the array into one string: [1.0, 2.0] gives "1.0, 2.0", then "1.0; 2.0";
        // loadPreferencesBundle splits it at ";" again.
        val string = state.getFloatArray(rotShiftZoomKey)
                .contentToString()
                .replace("[", "")
                .replace("]", "")
                .replace(",", ";")

        // Finally save the current state in shared preferences for application state
        editor.putString(rotShiftZoomKey, string).apply()

        // Unregister call backs
        removeObservableCallback(fragmentTime.secondRegistry)
        removeObservableCallback(fragmentTime.timeRegistry)
        removeObservableCallback(fragmentTime.timeZone)
        removeObservableCallback(fragmentLocation.latitudeObservable)
        removeObservableCallback(fragmentLocation.longitudeObservable)
        removeObservableCallback(skyView.viewMode)
    }

    /**
     * The argument is ignored; the flags depend only on the current night mode, low profile in
     * night mode and visible otherwise.
     */
    override fun onSystemUiVisibilityChange(visibility: Int) {
        window.decorView.systemUiVisibility =
                if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_YES) != 0)
                    View.SYSTEM_UI_FLAG_LOW_PROFILE
                else View.SYSTEM_UI_FLAG_VISIBLE
    }

    /**
     * Public entry for switching panels from other classes, with the fade transition used by the
     * label clicks.
     */
    fun openPanel(mode: String) {
        hideKeyboard()
        showPanel(FragmentTransaction.TRANSIT_FRAGMENT_FADE, mode)
    }

    /**
     * Updates rise-set calculation, marker and cached texts of the overlay, and for a non-null
     * position also the object panel.
     */
    fun setSelectedObject(position: ObjectPosition?) {
        selectedObject = position
        overlay.calculator = position?.let { RiseSetLambdas.calculator(it) }
        // A body gets a body marker, a valid position an indexed outline, and one with only
        // details a point outline at the details position; otherwise no marker is set.
        overlay.marker = position?.run {
            when {
                hasBody() -> BodyMarker(body!!)
                isValid() -> OutlineMarker(IndexedOutline(index))
                hasDetails() -> OutlineMarker(PointOutline(0, details!!.position))
                else -> null
            }
        }?.apply { type = 1 }
        // The cached texts are cleared while holding the overlay's lock, so the overlay does not
        // read stale values from another thread.
        synchronized(overlay.lock) {
            overlay.cachedTitle = null
            overlay.cachedSubtitle = null
            overlay.cachedDescription = null
            overlay.clearLayout()
        }
        overlay.update()
        if (position != null) {
            // An event is shown as the catalog star it refers to: the first index of its star
            // range picks type and "HR" id, and it is used only when in [0, count).
            fragmentObject.displayedBody =
                if (position.hasEvent()) {
                    // Events are shown as the star they refer to in the star catalog
                    val catalogIndex = position.event!!.starRange.first
                    var star: ObjectPosition? = null
                    if (catalogIndex > -1) {
                        val catalog = SkyConstants.INSTANCE
                        if (catalogIndex < catalog.count)
                            star = ObjectPosition(catalogIndex,
                                    null, null, null, catalog.types[catalogIndex],
                                    "HR ${catalog.ids[catalogIndex]}", 0)
                    }
                    star!!
                } else
                    position
            fragmentObject.updateDisplay()
            // Posted to the main looper so it runs after the current work finishes.
            Handler(mainLooper).post(LocationSnackbarTask(this, 1))
        }
    }

    /**
     * Used by the menu and other classes to change the mode; live mode is refused when
     * installationRequired is set.
     */
    fun setSkyViewMode(mode: SkyViewMode) {
        if (mode == SkyViewMode.MODE_LIVE && installationRequired) {
            with (AlertDialog.Builder(this)) {
                setTitle(R.string.installation_required)
                setMessage(R.string.please_install)
                // DialogClickHandler with code 0 handles the install button.
                setPositiveButton(R.string.install_button_text, DialogClickHandler(this@MainActivity, 0))
                setNegativeButton(R.string.button_cancel, null)
                create().show()
            }
            return
        }
        // After the mode change the tracker is started or stopped to match it.
        skyView.setViewMode(mode, true)
        checkTimeZone()
    }

    /**
     * In any mode other than live the tracker is stopped; in live mode it is started, after a time
     * review dialog if needed.
     */
    fun checkTimeZone() {
        if (skyView.viewMode.get() != SkyViewMode.MODE_LIVE)
            orientationTracker.stop()
        else {
            val builtInTimeZone = fragmentTime.timeZone.get()

            // Ask for a review unless the automatic time in the device's time zone is used
            if (!(fragmentTime.automatic.get() && (builtInTimeZone == null || TimeZone.getDefault().id == builtInTimeZone.id))) {
                AlertDialog.Builder(this).apply {
                    setTitle(R.string.review_time_settings_dialog_title)
                    // The message shows the panel's time in the locale's era format, plus the
                    // display name of its zone if one is set.
                    val message = SimpleDateFormat(
                            resources.getString(R.string.date_time_format_string_era),
                            Locale.getDefault())
                            .format(Date(fragmentTime.timeRegistry.get())) +
                            (builtInTimeZone?.let { "\n" + it.getDisplayName(Locale.getDefault()) } ?: "")
                    setMessage(message)
                    val d: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_warning_black_24dp, null)
                    val tint = ResourcesCompat.getColor(resources, R.color.colorControlActivated, null)
                    d?.setTint(tint)
                    setIcon(d)
                    // The dialog cannot be cancelled; the user must choose wall clock time,
                    // handled by DialogClickHandler with code 1, or keep the shown time.
                    setCancelable(false)
                    setNegativeButton(R.string.review_time_settings_dialog_set_wall_clock_time, DialogClickHandler(this@MainActivity, 1))
                    setPositiveButton(R.string.review_time_settings_dialog_keep_time, null)
                    create()
                    show()
                }
            }
            // The tracker starts whether or not the dialog was shown.
            orientationTracker.start()
        }
    }

    /**
     * Wrappers used by the menu handlers around changes to the gyroscope setting.
     */
    private fun startSensors() {
        orientationTracker.start()
    }

    private fun stopSensors() {
        orientationTracker.stop()
    }

    /**
     * Writes all view state under the package-prefixed keys, then lets each fragment add its own
     * state to the same bundle.
     */
    fun saveViewState(state: Bundle) {
        state.putInt(nightModeKey, AppCompatDelegate.getDefaultNightMode())
        // A location panel that is less than half open is saved as "general": with position 0.3
        // the next start shows the general panel.
        state.putString(controlPanelModeKey, if (controlPanelMode.get() == "location" && controlPanelPosition.get() < 0.5f) "general" else controlPanelMode.get())
        state.putFloat("$packageName.CONTROL_PANEL_VISIBLE", controlPanelPosition.get())
        state.putBoolean("$packageName.USE_GYROSCOPE_EXTRA", orientationTracker.useGyroscope)
        state.putString("$packageName.SKY_VIEW_MODE_EXTRA", skyView.viewMode.get()!!.toString())
        state.putString("$packageName.OLD_SKY_VIEW_MODE_EXTRA", oldSkyViewMode.toString())
        state.putString("$packageName.CENTERED_BODY_EXTRA", skyView.centered.toString())
        state.putString("$packageName.SELECTED_BODY_EXTRA", skyView.selected.toString())
        // The display options are packed into one integer, read back bit by bit in onCreate.
        state.putInt("$packageName.VIEW_MODE_EXTRA", skyView.viewFlags.toFlags())
        state.putFloatArray(rotShiftZoomKey, skyView.currentRotShiftZoomState)
        fragmentLocation.onSaveInstanceState(state)
        fragmentTime.onSaveInstanceState(state)
        fragmentObject.onSaveInstanceState(state)
        fragmentGeneral.onSaveInstanceState(state)
    }

    /**
     * Turns the activity preferences back into a bundle so that onCreate can read the same keys as
     * from an instance state.
     */
    fun loadPreferencesBundle(): Bundle {
        val state = Bundle()
        val savedValues = getPreferences(MODE_PRIVATE)

        // Restore preferences from previous session
        savedValues.all.forEach {
            when (it.value) {
                is Boolean -> state.putBoolean(it.key, it.value as Boolean)
                is Int -> state.putInt(it.key, it.value as Int)
                is Long -> state.putLong(it.key, it.value as Long)
                is Float -> state.putFloat(it.key, it.value as Float)
                is String? -> state.putString(it.key, it.value as String?)
            }
        }

        // The loop above has already put this key in as a String; putFloatArray under the same key
        // replaces it with the parsed array. Trailing empty pieces from the split are dropped
        // before parsing.
        val restoredRotShiftZoomState = savedValues.getString(rotShiftZoomKey, null)
                ?.split(";".toRegex())?.dropLastWhile { it.isEmpty() }?.map(String::toFloat)?.toFloatArray()
        restoredRotShiftZoomState?.let { state.putFloatArray(rotShiftZoomKey, it) }
        return state
    }

    /**
     * The transaction holds only a transition; panel switching works by setting view visibility,
     * so each fragment must already have a view.
     */
    fun showPanel(transition: Int, mode: String) {

        controlPanelMode.set(mode)

        with (supportFragmentManager) {
            val fragmentTransaction = beginTransaction().apply {
                setTransition(transition)
            }
            listOf<Fragment>(fragmentLocation, fragmentTime, fragmentObject, fragmentGeneral).forEach {
                // INVISIBLE instead of GONE keeps the hidden panels' layout space.
                it.requireView().visibility = if (allControlPanelsVisible || it.tag == controlPanelMode.get()) View.VISIBLE else View.INVISIBLE
            }
            // commitAllowingStateLoss allows the call after the state has been saved, as can
            // happen when panels are switched during restoring.
            fragmentTransaction.commitAllowingStateLoss()
        }
    }

    /**
     * Shows a short toast with the centred object's name, placed near the top of the screen.
     */
    fun showCenteredToast(name: String) {
        val t = Toast.makeText(this, resources.getString(R.string.toast_centered, name), Toast.LENGTH_SHORT)
        // The offset is 1.2 times the action bar height: a bar of 100 pixels puts the toast 120
        // pixels from the top.
        supportActionBar?.run { t.setGravity(Gravity.TOP, 0, (height * 1.2).toInt()) }
        t.show()
    }

    /**
     * Creates the adapter on first access, bound to controlPanelPosition, and returns the same one
     * after that; the JVM getter name is getSliderAdapter.
     */
    @get:JvmName("getSliderAdapter") val horizontalSliderAdapter: SliderAdapter
        get() {
            if (sliderAdapter == null)
                sliderAdapter = SliderAdapter(controlPanelPosition)
            if (sliderAdapter !is SliderAdapter)
                throw IllegalStateException("MainActivity has already a different SliderAdapter set.")
            return sliderAdapter as SliderAdapter
        }
}
