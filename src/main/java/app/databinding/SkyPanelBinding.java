/*
 * Binds the sky screen to a MainActivity. The constructor resolves the sliding layout, the sky
 * view and two included child bindings, then marks everything dirty. Observable latitude,
 * longitude, time and control-panel position holders report changes through onFieldChange as dirty
 * bits, and setActivity sets its own bit. Each executeBindings pass takes and clears the bits,
 * then updates only what changed: adapter, overlay and sky-view listeners when the activity
 * changes; panel fade and sky-view margin when the panel moves; and the sky view's coordinates and
 * time. Clicks on the panel toggle are forwarded to the slider adapter's callback.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;
import com.cylano.astrolapp.custom.layout.SliderLayoutHorizontal;
import com.cylano.astrolapp.sky.view.SkySurfaceView;

import app.ui.listeners.ActionHandler;
import math.Angle2;
import app.callbacks.CelestialInfoPresenter;
import slider.SliderAdapter;
import slider.SliderCallback;
import androidx.databinding.ViewDataBinding.IncludedLayouts;

public final class SkyPanelBinding extends SkyBindingBase implements ActionHandler {

    /**
     * Sized 7 to match the seven slots mapBindings fills in the public constructor.
     */
    public static final IncludedLayouts CHILD_INCLUDES =
            new IncludedLayouts(7);

    static {
        // chart_overlay is included inside the view in slot 2 and fills slot 5, and control_panel
        // is included inside the view in slot 4 and fills slot 6.
        CHILD_INCLUDES.setIncludes(2, new String[]{"chart_overlay"}, new int[]{5}, new int[]{R.layout.chart_overlay});
        CHILD_INCLUDES.setIncludes(
                4, new String[]{"control_panel"}, new int[]{6}, new int[]{R.layout.control_panel});
    }

    public final SliderLayoutHorizontal slider;
    public final FrameLayout panelToggle;
    public final ContainerBindingBase controlPanel;
    public final SettingItemBinding chartOverlay;
    /**
     * Installed on panelToggle during a full-refresh pass. Its clicks arrive in
     * _internalCallbackOnClick.
     */
    public final com.google.android.material.datepicker.w_2 panelClickListener;

    /**
     * Created once on first use and kept across passes. Later passes only reassign their activity,
     * so the sky view keeps receiving the same listener objects.
     */
    public ActivityClickHandler centerListener;
    public ActivityClickHandler selectionListener;
    public ActivityClickHandler stopSensorListener;

    /**
     * Bits: 0x1 latitude, 0x2 longitude, 0x4 panel position, 0x8 time, 0x10 activity, 0x20 full
     * refresh. The initial -1 is replaced by 0x20 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    public SkyPanelBinding(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null,
                root,
                7,
                CHILD_INCLUDES,
                null));
    }

    private SkyPanelBinding(View root, Object[] bindings) {
        // The superclass receives the overlay container from slot 2 and the sky view from slot 1.
        // Slot 0 is the root slider.
        super(null,
                root,
                (View) bindings[2],
                (SkySurfaceView) bindings[1],
                null
        );
        this.overlayContainer.setTag(null);
        this.slider = (SliderLayoutHorizontal) bindings[0];
        this.slider.setTag(null);
        this.chartOverlay = (SettingItemBinding) bindings[5];
        if (this.chartOverlay != null) {
            setContainedBinding(this.chartOverlay);
        }
        this.panelToggle = (FrameLayout) bindings[3];
        this.panelToggle.setTag(null);
        // Slot 4 is the frame that hosts the control_panel include. It is only untagged here and
        // not kept.
        FrameLayout imageView = (FrameLayout) bindings[4];
        imageView.setTag(null);
        this.controlPanel = (ContainerBindingBase) bindings[6];
        if (this.controlPanel != null) {
            setContainedBinding(this.controlPanel);
        }
        this.skyView.setTag(null);
        root.setTag(R.id.dataBinding, this);
        // Clicks on panelToggle end up in _internalCallbackOnClick.
        this.panelClickListener = new com.google.android.material.datepicker.w_2(1, 1, this);
        // Sets 0x20, which every mask in executeBindings shares, so the first pass applies
        // everything.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int id) {
        // Control panel handle
        MainActivity main = this.activity;
        final boolean activityNotNull = (main != null);
        if (activityNotNull) {
            SliderCallback callback = main.getSliderAdapter().callback;
            if (callback != null) {
                callback.onHandleClick();
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // The flags are copied and zeroed under the lock, so changes arriving during the pass are
        // kept for the next one.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Holders
        androidx.databinding.ObservableField latitudeHolder = this.latitude;
        androidx.databinding.ObservableField longitudeHolder = this.longitude;
        MainActivity activity = this.activity;
        androidx.databinding.ObservableLong timeHolder = this.time;
        // Latitude
        double latitudeDeg;
        // 0x21 is the latitude bit plus the full-refresh bit. A missing holder or value gives 0
        // degrees, and that 0 is still pushed to the sky view.
        long latitudeFlags = 0x21L & dirtyFlags;
        if (latitudeFlags != 0L) {
            Angle2 latitude = latitudeHolder != null ? (Angle2) latitudeHolder.get() : null;
            latitudeDeg = latitude != null ? latitude.toDegrees() : 0.0;
        } else {
            latitudeDeg = 0.0;
        }
        // Longitude
        double longitudeDeg = 0.0;
        long longitudeFlags = 0x22L & dirtyFlags;
        if (longitudeFlags != 0L) {
            Angle2 longitude = longitudeHolder != null ? (Angle2) longitudeHolder.get() : null;
            if (longitude != null) {
                longitudeDeg = longitude.toDegrees();
            }
        }
        // Layout update
        float panelPosition = 0.0F;
        // 0x34 covers panel position (0x4), activity (0x10) and full refresh (0x20), so the margin
        // is recomputed whenever the activity or its controlPanelPosition changes.
        long panelFlags = 0x34L & dirtyFlags;
        ActivityClickHandler centerHandler;
        ActivityClickHandler selectionHandler;
        ActivityClickHandler stopSensorHandler;
        SliderAdapter sliderAdapter;
        CelestialInfoPresenter overlay;
        float marginRight;
        if (panelFlags != 0L) {
            // The handlers, adapter and overlay are read only when the activity or everything is
            // dirty. If only the position moved, the nulls below are never applied, because the
            // views receive them only under mask 0x30.
            if ((dirtyFlags & 0x30L) != 0L && activity != null) {
                centerHandler = this.centerListener;
                if (centerHandler == null) {
                    centerHandler = new ActivityClickHandler(1);
                    this.centerListener = centerHandler;
                }
                centerHandler.activity = activity;
                selectionHandler = this.selectionListener;
                if (selectionHandler == null) {
                    selectionHandler = new ActivityClickHandler(1);
                    this.selectionListener = selectionHandler;
                }
                selectionHandler.activity = activity;
                sliderAdapter = activity.getSliderAdapter();
                overlay = activity.getOverlay();
                stopSensorHandler = this.stopSensorListener;
                if (stopSensorHandler == null) {
                    stopSensorHandler = new ActivityClickHandler(1);
                    this.stopSensorListener = stopSensorHandler;
                }
                stopSensorHandler.activity = activity;
            } else {
                selectionHandler = null;
                sliderAdapter = null;
                stopSensorHandler = null;
                centerHandler = null;
                overlay = null;
            }

            // read activity.controlPanelPosition
            androidx.databinding.ObservableFloat controlPanelPosition = activity != null ? activity.controlPanelPosition : null;
            // Registration slot 2 follows the current activity's controlPanelPosition, so panel
            // drags set 0x4 through onFieldChange.
            updateRegistration(
                    2,
                    controlPanelPosition);
            if (controlPanelPosition != null) {
                panelPosition = controlPanelPosition.get();
            }
            // Linear blend between the handle width when the panel is closed (position 0) and the
            // panel width when it is open (position 1). For example, with a width of 300, a handle
            // of 40 and position 0.5, the result is 150 + 20 = 170.
            marginRight = this.skyView.getResources().getDimension(R.dimen.control_panel_width) * panelPosition
                    + this.skyView.getResources().getDimension(R.dimen.sliding_panel_handle) * (1.0f - panelPosition);
        } else {
            overlay = null;
            selectionHandler = null;
            stopSensorHandler = null;
            sliderAdapter = null;
            panelPosition = 0.0F;
            marginRight = 0.0F;
            centerHandler = null;
        }

        long timeFlags = dirtyFlags & 0x28L;
        long time;
        // A missing holder gives time 0, which is still sent to the sky view whenever timeFlags is
        // set.
        if (timeFlags != 0L && timeHolder != null) {
            time = timeHolder.get();
        } else {
            time = 0L;
        }

        // A new or null activity replaces the adapter, overlay item and all three sky-view
        // listeners together. With no activity, all of them are set to null.
        if ((dirtyFlags & 0x30L) != 0L) {
            this.slider.setAdapter(sliderAdapter);
            this.chartOverlay.setItem(overlay);

            this.controlPanel.setActivity(activity);

            this.skyView.setOnCenterChangedListener(
                    centerHandler);

            this.skyView.setOnSelectionChangedListener(
                    selectionHandler);

            this.skyView.setOnStopSensorListener(
                    stopSensorHandler);
        }

        // Runs only on a full refresh. The slider is paired with the overlay container, overlaps
        // it by the handle width and uses a transparent scrim.
        if ((dirtyFlags & 0x20L) != 0L) {
            this.slider.setComplementaryView(this.overlayContainer);

            this.slider
                    .setOverlap(this.slider.getResources().getDimension(R.dimen.sliding_panel_handle));

            this.slider.setScrimColor(androidx.databinding.ViewDataBinding.getColorFromResource(
                    this.slider, android.R.color.transparent));

            this.panelToggle.setOnClickListener(this.panelClickListener);
        }


        if (panelFlags != 0L) {
            // The control panel fades in step with the same position used for the sky view margin.
            this.controlPanel.setFadeAlpha(panelPosition);

            this.skyView.setMarginRight(marginRight);
        }

        if (latitudeFlags != 0L) {
            this.skyView.setLatitudeDeg(latitudeDeg);
        }

        if (longitudeFlags != 0L) {
            this.skyView.setLongitudeDeg(longitudeDeg);
        }

        if (timeFlags != 0L) {
            this.skyView.setTime(time);
        }

        // The included bindings are flushed last so the activity and item set above apply in this
        // same pass.
        this.chartOverlay.executePendingBindings();

        this.controlPanel.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return
                chartOverlay.hasPendingBindings() ||
                        controlPanel.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x20;
        }
        chartOverlay.invalidateAll();
        controlPanel.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(
            int androidDatabindingLibrarySBRbinding_superOnBindFlag,
            Object objObservedListener,
            int androidDatabindingLibrarySBRbinding_systemCallback) {
        switch (androidDatabindingLibrarySBRbinding_superOnBindFlag) {
            case 0: {
                boolean changed = false;
                if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 1:
                return setFlagDirtyFlagsToTwo(
                        androidDatabindingLibrarySBRbinding_systemCallback);
            case 2:
                return setFlagDirtyFlagsToFour(
                        androidDatabindingLibrarySBRbinding_systemCallback);
            case 3:
                return setFlagDirtyFlagsToEight(
                        androidDatabindingLibrarySBRbinding_systemCallback);
        }
        return false;
    }

    @Override
    public final void setActivity(MainActivity activity) {
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 0x10;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void setLatitude(androidx.databinding.ObservableField fieldLatitudeHolder) {
        // Slot 0 tracks later changes inside the holder. Bit 0x1 also covers the holder being
        // replaced.
        updateRegistration(
                0,
                fieldLatitudeHolder);
        this.latitude = fieldLatitudeHolder;
        synchronized (this) {
            this.dirtyFlags |= 0x1;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final void setLongitude(
            androidx.databinding.ObservableField fieldLongitudeHolder) {
        // Slot 1 tracks later longitude changes. Bit 0x2 covers the replacement and feeds mask
        // 0x22.
        updateRegistration(
                1,
                fieldLongitudeHolder);
        this.longitude = fieldLongitudeHolder;
        synchronized (this) {
            this.dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public final void setTime(androidx.databinding.ObservableLong timeHolder) {
        // Slot 3 tracks later time changes. Bit 0x8 covers the replacement and feeds mask 0x28.
        updateRegistration(
                3,
                timeHolder);
        this.time = timeHolder;
        synchronized (this) {
            this.dirtyFlags |= 0x8;
        }
        notifyPropertyChanged(26);
        super.requestRebind();
    }


    /**
     * Handles slot 2, the control panel position, by setting 0x4.
     */
    public final boolean setFlagDirtyFlagsToFour(
            int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, the longitude holder, by setting 0x2.
     */
    public final boolean setFlagDirtyFlagsToTwo(
            int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 3, the time holder, by setting 0x8.
     */
    public final boolean setFlagDirtyFlagsToEight(
            int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }
}
