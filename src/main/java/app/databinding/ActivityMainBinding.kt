/*
 * Binds the main screen layout to a MainActivity and to observable latitude, longitude, time and
 * control panel position, tracking changes as bits in dirtyFlags. Setters and onFieldChange OR in
 * a bit under the object lock and request a rebind. executeBindings takes and clears the mask,
 * computes values only for the groups whose bits are set, and pushes them into the sky view,
 * slider layout, overlay image and the two included bindings. The bits are 1 panel position, 2
 * latitude, 4 longitude, 8 time and 16 activity, while 32, set by invalidateAll, is part of every
 * group mask, so it refreshes all of them.
 */
package app.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.ObservableField
import androidx.databinding.ObservableFloat
import androidx.databinding.ObservableLong
import androidx.databinding.ViewDataBinding
import androidx.databinding.ViewDataBinding.IncludedLayouts
import com.cylano.astrolapp.R
import com.cylano.astrolapp.activities.MainActivity
import com.cylano.astrolapp.custom.layout.SliderLayoutVertical
import com.cylano.astrolapp.sky.view.SkySurfaceView
import app.callbacks.CelestialInfoPresenter
import math.Angle2
import slider.SliderAdapter

/**
 * The mapped array holds, by index: 0 slider layout, 1 chart layout, 2 sky view, 3 overlay
 * container, 4 overlay image, 5 control layout, 6 chart overlay binding, 7 control panel binding.
 */
class ActivityMainBinding private constructor(
    rootView: View,
    localizedNames: Array<Any?>
) : SkyBindingBase(
    null,
    rootView,
    localizedNames[3] as View,
    localizedNames[2] as SkySurfaceView,
    localizedNames[0] as SliderLayoutVertical
) {

    /**
     * These handlers are created on first use in executeBindings and reused after that; only their
     * activity is reassigned on each activity rebind.
     */
    var selectionListener: ActivityClickHandler? = null
    var stopSensorListener: ActivityClickHandler? = null
    var centerListener: ActivityClickHandler? = null

    /**
     * The starting value is replaced by 32 when init calls invalidateAll.
     */
    var dirtyFlags: Long = -1L

    val chartOverlayBinding: SettingItemBinding?
    val overlayImage: ImageView
    val controlPanelBinding: ContainerBindingBase?

    public constructor(view: View) : this(
        view,
        ViewDataBinding.mapBindings(null, view, 8, includedLayouts, null)
    )

    /**
     * Clears the tag of each mapped view, attaches the included bindings, and ends with
     * invalidateAll so the first pass applies every group.
     */
    init {
        overlayContainer.setTag(null)
        val chartLayout = localizedNames[1] as LinearLayout
        chartLayout.setTag(null)
        chartOverlayBinding = localizedNames[6] as SettingItemBinding?
        if (chartOverlayBinding != null) {
            setContainedBinding(chartOverlayBinding)
        }
        overlayImage = localizedNames[4] as ImageView
        overlayImage.setTag(null)
        val controlLayout = localizedNames[5] as LinearLayout
        controlLayout.setTag(null)
        controlPanelBinding = localizedNames[7] as ContainerBindingBase?
        if (controlPanelBinding != null) setContainedBinding(controlPanelBinding)
        skyView.setTag(null)
        sliderLayout.setTag(null)
        // Storing itself under R.id.dataBinding lets this binding be found again from its root
        // view.
        rootView.setTag(R.id.dataBinding, this)
        invalidateAll()
    }

    override fun executeBindings() {
        // The mask is read and cleared under the lock, so a change that arrives during the pass
        // sets fresh bits for the next pass instead of being lost.
        var dirtyFlags: Long = synchronized(this) {
            val pending = this.dirtyFlags
            this.dirtyFlags = 0L
            pending
        }
        val mainActivity = this.activity
        val latitude = this.latitude
        val longitude = this.longitude
        val time = this.time
        var sliderAdapter: SliderAdapter? = null
        var overlay: CelestialInfoPresenter? = null
        var centerHandler: ActivityClickHandler? = null
        var selectionHandler: ActivityClickHandler? = null
        var stopSensorHandler: ActivityClickHandler? = null
        var anchorPoint = 0.0f
        var panelPosition = 0.0f
        var overlayAlpha = 0
        var overlayVisibility = 0
        var marginBottom = 0.0f
        // 0x31 means panel position, activity or full invalidation.
        if ((dirtyFlags and 0x31L) != 0L) {
            val activityDirty = dirtyFlags and 0x30L
            // 0x30 means the activity changed or everything was invalidated; only then are the
            // handlers, adapter and anchor recomputed.
            if (activityDirty != 0L) {
                val allPanelsVisible: Boolean
                if (mainActivity != null) {
                    centerHandler = centerListener
                    if (centerHandler == null) {
                        centerHandler = ActivityClickHandler(0)
                        centerListener = centerHandler
                    }
                    centerHandler.activity = mainActivity
                    selectionHandler = selectionListener
                    if (selectionHandler == null) {
                        selectionHandler = ActivityClickHandler(0)
                        selectionListener = selectionHandler
                    }
                    selectionHandler.activity = mainActivity
                    overlay = mainActivity.overlay
                    stopSensorHandler = stopSensorListener
                    if (stopSensorHandler == null) {
                        stopSensorHandler = ActivityClickHandler(0)
                        stopSensorListener = stopSensorHandler
                    }
                    stopSensorHandler.activity = mainActivity
                    // An adapter tied to the activity's panel position is created if none exists,
                    // and any adapter of another type causes a throw.
                    if (mainActivity.sliderAdapter == null) {
                        mainActivity.sliderAdapter = SliderAdapter(mainActivity.controlPanelPosition)
                    }
                    val adapter = mainActivity.sliderAdapter
                    if (adapter !is SliderAdapter) {
                        throw IllegalStateException("MainActivity has already a different SliderLayout.Adapter set.")
                    }
                    sliderAdapter = adapter
                    allPanelsVisible = mainActivity.allControlPanelsVisible
                } else {
                    allPanelsVisible = false
                }
                if (activityDirty != 0L) {
                    // Bit 128 or 64 records which anchor branch was taken in this pass.
                    dirtyFlags = dirtyFlags or (if (allPanelsVisible) 128L else 64L)
                }
                // The panel anchors halfway when all control panels are visible, and otherwise at
                // the full height.
                anchorPoint = if (allPanelsVisible) 0.5f else 1.0f
            }
            val controlPanelPosition = mainActivity?.controlPanelPosition
            // Registers the panel position as observable local id 0, so its changes reach
            // onFieldChange and set bit 1; a null activity passes null.
            updateRegistration(0, controlPanelPosition)
            panelPosition = controlPanelPosition?.get() ?: 0.0f
            // With position 0.25, doubled is 0.5 and alpha is (1 − 0.5) × 255 = 127.5, truncated
            // to 127; from 0.5 upward alpha is clamped to 0.
            val doubledPosition = panelPosition * 2.0f
            val fullyExpanded = panelPosition == 1.0f
            // The dimensions are in pixels, so with a 200 px fragment, a 40 px handle and position
            // 0.5 the margin is (200 − 40) × 0.5 = 80.
            marginBottom = (skyView.resources.getDimension(R.dimen.control_fragment_height) -
                    skyView.resources.getDimension(R.dimen.sliding_panel_handle)) * panelPosition
            if ((dirtyFlags and 0x31L) != 0L) {
                dirtyFlags = dirtyFlags or (if (fullyExpanded) 512L else 256L)
            }
            // The overlay is hidden only at exactly 1.0; at 0.99 it stays visible with alpha 0.
            overlayVisibility = if (fullyExpanded) View.INVISIBLE else View.VISIBLE
            // Overlay fades out over the first half of the panel movement
            overlayAlpha = (Math.max(1.0f - doubledPosition, 0.0f) * 255.0f).toInt()
        }
        // 0x22 means latitude or full invalidation; a null field or value leaves 0.0 degrees.
        val latitudeDirty = dirtyFlags and 0x22L
        var latitudeDeg = 0.0
        if (latitudeDirty != 0L) {
            val latitudeAngle = latitude?.get() as Angle2?
            if (latitudeAngle != null) {
                latitudeDeg = latitudeAngle.toDegrees()
            }
        }
        val longitudeDirty = dirtyFlags and 0x24L
        var longitudeDeg = 0.0
        if (longitudeDirty != 0L) {
            val longitudeAngle = longitude?.get() as Angle2?
            if (longitudeAngle != null) {
                longitudeDeg = longitudeAngle.toDegrees()
            }
        }
        val timeDirty = dirtyFlags and 0x28L
        // A null time field yields 0 milliseconds.
        val timeMillis = if (timeDirty != 0L && time != null) time.get() else 0L

        // Listeners, adapter and anchor are pushed only when the activity changed or everything
        // was invalidated.
        if ((dirtyFlags and 0x30L) != 0L) {
            chartOverlayBinding!!.setItem(overlay)
            controlPanelBinding!!.setActivity(mainActivity)
            skyView.setOnCenterChangedListener(centerHandler)
            skyView.setOnSelectionChangedListener(selectionHandler)
            skyView.setOnStopSensorListener(stopSensorHandler)
            sliderLayout.setAdapter(sliderAdapter)
            sliderLayout.setAnchorPoint(anchorPoint)
        }
        if ((0x31L and dirtyFlags) != 0L) {
            overlayImage.setAlpha(overlayAlpha)
            overlayImage.setVisibility(overlayVisibility)
            controlPanelBinding!!.setFadeAlpha(panelPosition)
            skyView.setMarginBottom(marginBottom)
        }
        if (latitudeDirty != 0L) {
            skyView.setLatitudeDeg(latitudeDeg)
        }
        if (longitudeDirty != 0L) {
            skyView.setLongitudeDeg(longitudeDeg)
        }
        if (timeDirty != 0L) {
            skyView.setTime(timeMillis)
        }
        // This block runs only after invalidateAll: overlap equals the handle height, and the
        // panel height is twice that, so a 40 px handle gives 80.
        if ((dirtyFlags and 0x20L) != 0L) {
            sliderLayout.setComplementaryView(overlayContainer)
            sliderLayout.setOverlap(sliderLayout.resources.getDimension(R.dimen.sliding_panel_handle))
            sliderLayout.setPanelHeight((sliderLayout.resources.getDimension(R.dimen.sliding_panel_handle) * 2.0f).toInt())
        }
        // The included bindings are flushed on every pass, whichever bits were set.
        chartOverlayBinding!!.executePendingBindings()
        controlPanelBinding!!.executePendingBindings()
    }

    /**
     * Pending work in either included binding also counts as pending here.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            if (dirtyFlags != 0L) {
                return true
            }
        }
        if (chartOverlayBinding!!.hasPendingBindings()) {
            return true
        }
        if (controlPanelBinding!!.hasPendingBindings()) {
            return true
        }
        return false
    }

    /**
     * Assigning 32 replaces any other bits, since 32 already selects every group.
     */
    override fun invalidateAll() {
        synchronized(this) {
            this.dirtyFlags = 32L
        }
        chartOverlayBinding!!.invalidateAll()
        controlPanelBinding!!.invalidateAll()
        requestRebind()
    }

    /**
     * Local ids match the updateRegistration calls: 0 panel position, 1 latitude, 2 longitude, 3
     * time. Only fieldId 0 marks anything dirty, and unknown ids return false.
     */
    override fun onFieldChange(localFieldId: Int, sender: Any?, fieldId: Int): Boolean {
        when (localFieldId) {
            0 -> {
                sender as ObservableFloat?
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags = this.dirtyFlags or 1L
                    }
                    return true
                }
                return false
            }
            1 -> {
                sender as ObservableField<*>?
                return onChangeLatitude(fieldId)
            }
            2 -> {
                sender as ObservableField<*>?
                return onChangeLongitude(fieldId)
            }
            3 -> {
                sender as ObservableLong?
                return onChangeTime(fieldId)
            }
            else -> return false
        }
    }

    /**
     * Sets bit 16; the panel position registration is refreshed later, when executeBindings runs.
     */
    override fun setActivity(activity: MainActivity?) {
        this.activity = activity
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x10L
        }
        notifyPropertyChanged(1)
        requestRebind()
    }

    /**
     * updateRegistration moves observation from the previous field to the new one before it is
     * stored.
     */
    override fun setLatitude(latitude: ObservableField<Angle2>?) {
        updateRegistration(1, latitude)
        this.latitude = latitude
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 2L
        }
        notifyPropertyChanged(14)
        requestRebind()
    }

    override fun setLongitude(longitude: ObservableField<Angle2>?) {
        updateRegistration(2, longitude)
        this.longitude = longitude
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 4L
        }
        notifyPropertyChanged(17)
        requestRebind()
    }

    override fun setTime(time: ObservableLong?) {
        updateRegistration(3, time)
        this.time = time
        synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 8L
        }
        notifyPropertyChanged(26)
        requestRebind()
    }

    /**
     * Sets the same bit as setLatitude, but only when the whole field changed (fieldId 0).
     */
    fun onChangeLatitude(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        } else {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 2L
                return true
            }
        }
    }

    fun onChangeLongitude(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        } else {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 4L
                return true
            }
        }
    }

    fun onChangeTime(fieldId: Int): Boolean {
        if (fieldId != 0) {
            return false
        } else {
            synchronized(this) {
                this.dirtyFlags = this.dirtyFlags or 8L
                return true
            }
        }
    }

    /**
     * The size 8 matches the view count passed to mapBindings.
     */
    companion object {
        val includedLayouts = IncludedLayouts(8)

        // Chart overlay and control panel are included layouts
        init {
            // The overlay container at index 3 includes chart_overlay, whose binding is stored at
            // index 6.
            includedLayouts.setIncludes(
                3,
                arrayOf("chart_overlay"),
                intArrayOf(6),
                intArrayOf(R.layout.chart_overlay)
            )
            // The control layout at index 5 includes control_panel, whose binding is stored at
            // index 7.
            includedLayouts.setIncludes(
                5,
                arrayOf("control_panel"),
                intArrayOf(7),
                intArrayOf(R.layout.control_panel)
            )
        }
    }
}
