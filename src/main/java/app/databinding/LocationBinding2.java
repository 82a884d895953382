/*
 * Binds the location screen to a LocationFragment. The constructor resolves views and four
 * included child bindings, then marks everything dirty. Observable fragment fields registered
 * during executeBindings report changes through onFieldChange, which sets bits in dirtyFlags;
 * setMoon, setSun and setAnimator set bits too. Each executeBindings pass takes and clears those
 * bits under a lock, reads only the fragment values whose masks are dirty, pushes them into the
 * map, buttons, editors and seek bars, and flushes the child bindings last. Clicks and touches
 * come back in through _internalCallbackOnClick and onViewClicked, which act on the fragment.
 */
package app.databinding;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.location.LocationFragment;

import app.holder.DeviceUtil;
import input.DmsInputHandler;
import app.ui.listeners.ActionHandler;
import app.ui.listeners.TouchClickListener;
import app.ui.listeners.ViewClickCallback;
import app.location.CoordinateSeekListener;
import app.location.SavedLocationsDialog;
import map.AngleDrawer;
import math.Angle2;
import androidx.databinding.ViewDataBinding.IncludedLayouts;

public final class LocationBinding2 extends LocationBinding implements ActionHandler, ViewClickCallback {

    /**
     * Sized 13 to match the 13 binding slots that the public constructor asks mapBindings to fill.
     */
    public static final IncludedLayouts INCLUDED_LAYOUTS = new IncludedLayouts(13);

    static {
        // The four includes sit inside the view in slot 4, which becomes toggleRow, and fill slots
        // 8 to 11. Editors and seek bars alternate: slots 8 and 9 are the west/east pair and slots
        // 10 and 11 are the south/north pair.
        INCLUDED_LAYOUTS.setIncludes(4, new String[]{"angle_editor", "angle_seekbar", "angle_editor", "angle_seekbar"}, new int[]{8, 9, 10, 11}, new int[]{R.layout.angle_editor, R.layout.angle_seekbar, R.layout.angle_editor, R.layout.angle_seekbar});
    }

    /**
     * One bit per source. 0x2 map, 0x4 searching, 0x8 showMap, 0x10 locationAutomatic, 0x20 moon,
     * 0x80 sun, 0x100 mapZoom, 0x400 animator, 0x800 full refresh. The initial -1 is replaced by
     * 0x800 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;
    public final AngleEditorBinding westEditor;
    public final SeekBarBindingBase westSeekBar;
    public final AngleEditorBinding southEditor;
    public final SeekBarBindingBase southSeekBar;
    public final ImageView directionIcon;
    public final View gestureView;
    public final ImageButton zoomInButton;
    public final ImageButton locateButton;
    public final ImageButton centerButton;
    public final LinearLayout toggleRow;
    public final com.google.android.material.datepicker.w_2 locateClickListener;
    /**
     * Receives this binding as its ViewClickCallback. It is installed on gestureView only during a
     * pass that carries the 0x800 bit.
     */
    public final TouchClickListener mapTouchListener;
    public final com.google.android.material.datepicker.w_2 toggleClickListener;
    public final com.google.android.material.datepicker.w_2 centerClickListener;
    public final com.google.android.material.datepicker.w_2 zoomInClickListener;
    /**
     * The toolbar has an id but no binding tag, so this map places it in slot 12. The constructor
     * only reads it into a local.
     */
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();

    static {
        VIEW_ID_MAP.put(R.id.location_toolbar, 12);
    }

    /**
     * mapBindings walks the inflated tree once and returns a 13-entry array indexed by slot. The
     * private constructor then picks views and child bindings out of it by index.
     */
    public LocationBinding2(View root) {
        this(root, androidx.databinding.ViewDataBinding.mapBindings(null, root, 13, INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private LocationBinding2(View root, Object[] bindings) {
        // Slot 1 holds the MapView handed to the superclass, and slot 0 is the root FrameLayout.
        super(null, root, (MapView) bindings[1]);
        LinearLayout locationToolbar = (LinearLayout) bindings[12];
        // The layout tag was only needed to locate the view during mapBindings, so it is cleared.
        // The same is done for each tagged view below.
        this.mapView.setTag(null);
        ((FrameLayout) bindings[0]).setTag(null);
        this.gestureView = (View) bindings[2];
        this.gestureView.setTag(null);
        this.directionIcon = (ImageView) bindings[3];
        this.directionIcon.setTag(null);
        this.toggleRow = (LinearLayout) bindings[4];
        this.toggleRow.setTag(null);
        this.westEditor = (AngleEditorBinding) bindings[8];
        // An included binding can be absent from the array, hence the null check.
        // setContainedBinding registers the child with this binding, so the child's rebind
        // requests are routed through the parent.
        if (this.westEditor != null) {
            setContainedBinding(this.westEditor);
        }
        this.westSeekBar = (SeekBarBindingBase) bindings[9];
        if (this.westSeekBar != null) {
            setContainedBinding(this.westSeekBar);
        }
        this.southEditor = (AngleEditorBinding) bindings[10];
        if (this.southEditor != null) {
            setContainedBinding(this.southEditor);
        }
        this.southSeekBar = (SeekBarBindingBase) bindings[11];
        if (this.southSeekBar != null) {
            setContainedBinding(this.southSeekBar);
        }
        this.zoomInButton = (ImageButton) bindings[5];
        this.zoomInButton.setTag(null);
        this.locateButton = (ImageButton) bindings[6];
        this.locateButton.setTag(null);
        this.centerButton = (ImageButton) bindings[7];
        this.centerButton.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        root.setTag(R.id.dataBinding, this);
        // Each listener's first constructor argument equals the case number
        // _internalCallbackOnClick handles for that control: 4 for locate, 2 for the toggle row, 5
        // for center and 3 for zoom-in.
        this.locateClickListener = new com.google.android.material.datepicker.w_2(4, 1, this);
        this.mapTouchListener = new TouchClickListener(this);
        this.toggleClickListener = new com.google.android.material.datepicker.w_2(2, 1, this);
        this.centerClickListener = new com.google.android.material.datepicker.w_2(5, 1, this);
        this.zoomInClickListener = new com.google.android.material.datepicker.w_2(3, 1, this);
        // Sets only the 0x800 bit. Because every mask tested in executeBindings includes 0x800,
        // the first pass reads every value and also attaches the listeners and static labels.
        invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(int id) {
        switch (id) {
            case 2: {
                final LocationFragment fragment = this.fragment;
                final boolean fragmentNotNull = (fragment != null);
                if (fragmentNotNull) {
                    // this click has no further effect
                }
            }
            break;
            case 3: {
                final LocationFragment fragment = this.fragment;
                final boolean fragmentNotNull = (fragment != null);
                if (fragmentNotNull) {
                    // Snapshots the four current observable values and opens a
                    // SavedLocationsDialog with them. The casts rely on the holders containing a
                    // String and an Angle2 respectively.
                    String city = (String) fragment.cityObservable.get();
                    String country = (String) fragment.countryObservable.get();
                    Angle2 longitude = (Angle2) fragment.longitudeObservable.get();
                    Angle2 latitude = (Angle2) fragment.latitudeObservable.get();
                    SavedLocationsDialog savedLocationsDialog = new SavedLocationsDialog(fragment.requireContext(), fragment);
                    savedLocationsDialog.show(longitude, latitude, country, city);
                }
            }
            break;
            case 4: {
                final LocationFragment fragment = this.fragment;
                final boolean fragmentNotNull = (fragment != null);
                if (fragmentNotNull) {
                    // Flipping showMap fires the observable registered in slot 3. onFieldChange
                    // then sets 0x8, so the next pass re-runs the visibility and tint block
                    // guarded by 0xa08.
                    fragment.showMap.set(!fragment.showMap.get());
                }
            }
            break;
            case 5: {
                final LocationFragment fragment = this.fragment;
                final boolean fragmentNotNull = (fragment != null);
                if (fragmentNotNull) {
                    // locationAutomatic is read again after updateLocationTracking, so the
                    // provider receives whatever value that call left behind rather than the
                    // toggled value computed here.
                    fragment.updateLocationTracking(!fragment.locationAutomatic.get());
                    fragment.locationProvider.update(fragment.locationAutomatic.get());
                    // searching is registered in slot 2. Setting it from highAccuracy dirties
                    // 0xe04 and starts or ends the center-button animation on the next pass.
                    fragment.searching.set(fragment.locationProvider.highAccuracy);
                }
            }
            break;
        }
    }

    @Override
    public final void onViewClicked(View view) {
        final LocationFragment fragment = this.fragment;
        final boolean fragmentNotNull = (fragment != null);
        if (fragmentNotNull) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public final void executeBindings() {
        // Copying and zeroing the flags inside the lock means a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LocationFragment fragment = this.fragment;
        androidx.databinding.ObservableField moonObservable = this.moonObservable;
        androidx.databinding.ObservableField sunObservable = this.sunObservable;
        Animator animator = this.animator;
        // Every local gets a value on each branch below, defaulting to null, 0 or false, so a view
        // update guarded by a mask never reads an unset value.
        int locateTint = 0;
        DmsInputHandler latitudeInput;
        DmsInputHandler longitudeInput;
        CoordinateSeekListener longitudeSlider;
        CoordinateSeekListener latitudeSlider;
        int toggleRowVisibility;
        float mapZoomValue;
        boolean searching;
        GoogleMap map;
        int latitudeMax;
        int longitudeMax;
        int mapVisibility;
        Drawable centerDrawable;
        // 0xfbe is the union of the five fragment masks below (0xba2, 0xa00, 0xe04, 0xa08 and
        // 0xa10), so this whole read phase is skipped when only unrelated bits are dirty.
        if ((dirtyFlags & 0xfbeL) != 0L) {
            if ((dirtyFlags & 0xba2L) != 0L) {
                androidx.databinding.ObservableField mapObservable;
                androidx.databinding.ObservableFloat mapZoom;
                if (fragment != null) {
                    mapObservable = fragment.mapObservable;
                    mapZoom = fragment.mapZoom;
                } else {
                    mapObservable = null;
                    mapZoom = null;
                }
                // updateRegistration moves the listener in that slot to the given observable.
                // Passing null, which happens when no fragment is bound, drops the earlier
                // registration.
                updateRegistration(1, mapObservable);
                updateRegistration(8, mapZoom);
                map = mapObservable != null ? (GoogleMap) mapObservable.get() : null;
                mapZoomValue = mapZoom != null ? mapZoom.get() : 0.0F;
            } else {
                map = null;
                mapZoomValue = 0.0F;
            }
            if ((dirtyFlags & 0xa00L) != 0L) {
                if (fragment != null) {
                    latitudeInput = fragment.latitudeInput;
                    longitudeInput = fragment.longitudeInput;
                    longitudeSlider = fragment.longitudeSlider;
                    latitudeSlider = fragment.latitudeSlider;
                } else {
                    latitudeInput = null;
                    longitudeInput = null;
                    longitudeSlider = null;
                    latitudeSlider = null;
                }
                // A missing slider yields a range of 0 and therefore a maximum of 0.
                double longitudeRange = longitudeSlider != null ? longitudeSlider.maxRange : 0.0;
                double latitudeRange = latitudeSlider != null ? latitudeSlider.maxRange : 0.0;
                // 60 * 60 * 2 = 7200
                longitudeMax = (int) longitudeRange * 7200;
                latitudeMax = (int) latitudeRange * 7200;
            } else {
                latitudeInput = null;
                longitudeInput = null;
                longitudeSlider = null;
                latitudeSlider = null;
                longitudeMax = 0;
                latitudeMax = 0;
            }
            if ((dirtyFlags & 0xe04L) != 0L) {
                // read fragment.searching
                androidx.databinding.ObservableBoolean searchingObservable = fragment != null ? fragment.searching : null;
                updateRegistration(2, searchingObservable);
                searching = searchingObservable != null ? searchingObservable.get() : false;
            } else {
                searching = false;
            }
            // 0xa08 combines the showMap bit 0x8 with the 0x200 and 0x800 bits.
            long showMapFlags = dirtyFlags & 0xa08L;
            if (showMapFlags != 0L) {
                // read fragment.showMap
                androidx.databinding.ObservableBoolean showMapObservable = fragment != null ? fragment.showMap : null;
                updateRegistration(3, showMapObservable);
                boolean showMap = showMapObservable != null ? showMapObservable.get() : false;
                if (showMapFlags != 0L) {
                    if (showMap) {
                        dirtyFlags |= 0x2000L | 0x8000L | 0x80000L;
                    } else {
                        dirtyFlags |= 0x1000L | 0x4000L | 0x40000L;
                    }
                }
                // The locate button is tinted with the highlight color while the map is shown and
                // with the activated color otherwise.
                locateTint = showMap ? androidx.databinding.ViewDataBinding.getColorFromResource(this.locateButton, R.color.colorControlHighlight) : androidx.databinding.ViewDataBinding.getColorFromResource(this.locateButton, R.color.colorControlActivated);
                // 0 is View.VISIBLE and 4 is View.INVISIBLE. The map and direction icon are always
                // in the opposite state from the toggle row, and INVISIBLE keeps each view's
                // layout space.
                mapVisibility = showMap ? 0 : 4;
                toggleRowVisibility = showMap ? 4 : 0;
            } else {
                locateTint = 0;
                mapVisibility = 0;
                toggleRowVisibility = 0;
            }
            long locationAutomaticFlags = dirtyFlags & 0xa10L;
            if (locationAutomaticFlags != 0L) {
                // read fragment.locationAutomatic
                androidx.databinding.ObservableBoolean locationAutomaticObservable = fragment != null ? fragment.locationAutomatic : null;
                updateRegistration(4, locationAutomaticObservable);
                boolean locationAutomatic = false;
                if (locationAutomaticObservable != null) {
                    locationAutomatic = locationAutomaticObservable.get();
                }
                if (locationAutomaticFlags != 0L) {
                    dirtyFlags |= locationAutomatic ? 0x20000L : 0x10000L;
                }
                // Shows the fixed-location icon when automatic location is on and the not-fixed
                // icon otherwise.
                centerDrawable = DeviceUtil.getDrawable(this.centerButton.getContext(), locationAutomatic ? R.drawable.ic_my_location_black_24dp : R.drawable.ic_gps_not_fixed_black_24dp);
            } else {
                centerDrawable = null;
            }
        } else {
            centerDrawable = null;
            map = null;
            latitudeInput = null;
            longitudeInput = null;
            longitudeSlider = null;
            latitudeSlider = null;
            toggleRowVisibility = 0;
            longitudeMax = 0;
            mapVisibility = 0;
            mapZoomValue = 0.0F;
            latitudeMax = 0;
            searching = false;
        }
        // Uses the same mask as the map and zoom read, so a change to the sun, moon, map or zoom
        // redraws with all four current values together.
        long angleFlags = dirtyFlags & 0xba2L;
        float sunDegrees;
        float moonDegrees;
        if (angleFlags != 0L) {
            // Unlike the other values, sun and moon come from this binding's own fields set by
            // setSun and setMoon, not from the fragment.
            Angle2 moonAngle = moonObservable != null ? (Angle2) moonObservable.get() : null;
            Angle2 sunAngle = sunObservable != null ? (Angle2) sunObservable.get() : null;
            moonDegrees = moonAngle != null ? (float) moonAngle.toDegrees() : 0.0F;
            sunDegrees = sunAngle != null ? (float) sunAngle.toDegrees() : 0.0F;
        } else {
            sunDegrees = 0.0F;
            moonDegrees = 0.0F;
        }
        long searchingFlags = dirtyFlags & 0xe04L;

        if ((dirtyFlags & 0xa08L) != 0L) {
            this.mapView.setVisibility(mapVisibility);
            this.directionIcon.setVisibility(mapVisibility);
            this.toggleRow.setVisibility(toggleRowVisibility);
            // setImageTintList exists only from API 21, so older devices keep the button's default
            // tint.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                this.locateButton.setImageTintList(ColorStateList.valueOf(locateTint));
            }
        }

        if (angleFlags != 0L) {
            // map is null while no fragment or map is available, and the sun and moon degrees
            // default to 0 when their holders are missing.
            AngleDrawer.updateMap(map, sunDegrees, moonDegrees, mapZoomValue);
        }

        // Runs only on a full refresh. Listeners and the string-resource labels do not depend on
        // data, so they are set once per invalidateAll. For example, the west editor shows west as
        // negative and east as positive.
        if ((dirtyFlags & 0x800L) != 0L) {
            this.gestureView.setOnTouchListener(mapTouchListener);
            this.toggleRow.setOnClickListener(this.toggleClickListener);
            this.westEditor.setNegativeLabel(getRoot().getResources().getString(R.string.direction_west));
            this.westEditor.setPositiveLabel(getRoot().getResources().getString(R.string.direction_east));
            this.westSeekBar.setLabelText(getRoot().getResources().getString(R.string.direction_w));
            this.westSeekBar.setValueText(getRoot().getResources().getString(R.string.direction_e));
            this.southEditor.setNegativeLabel(getRoot().getResources().getString(R.string.direction_south));
            this.southEditor.setPositiveLabel(getRoot().getResources().getString(R.string.direction_north));
            this.southSeekBar.setLabelText(getRoot().getResources().getString(R.string.direction_s));
            this.southSeekBar.setValueText(getRoot().getResources().getString(R.string.direction_n));
            this.zoomInButton.setOnClickListener(this.zoomInClickListener);
            this.locateButton.setOnClickListener(this.locateClickListener);
            this.centerButton.setOnClickListener(this.centerClickListener);
        }

        // Together with each editor's value, every seek bar gets its progress model and its
        // maximum. These values may be null or 0 when no fragment is bound.
        if ((dirtyFlags & 0xa00L) != 0L) {
            this.westEditor.setAngleValue(longitudeInput);
            this.westSeekBar.setProgressModel(longitudeSlider);
            this.westSeekBar.setMaxValue(longitudeMax);
            this.southEditor.setAngleValue(latitudeInput);
            this.southSeekBar.setProgressModel(latitudeSlider);
            this.southSeekBar.setMaxValue(latitudeMax);
        }

        if ((dirtyFlags & 0xa10L) != 0L) {
            this.centerButton.setImageDrawable(centerDrawable);
        }

        // 0xe04 includes the animator bit, so a newly set Animator is retargeted at the center
        // button even when searching has not changed.
        if (searchingFlags != 0L) {
            View view = this.centerButton;
            animator.setTarget(view);
            if (searching) {
                animator.start();
            } else {
                // After the animation ends, the button is reset to fully opaque so it is not left
                // at whatever alpha the animation reached.
                animator.end();
                view.setAlpha(1.0f);
            }
        }
        // The children are flushed last so the values set on them above take effect in this same
        // pass.
        this.westEditor.executePendingBindings();
        this.westSeekBar.executePendingBindings();
        this.southEditor.executePendingBindings();
        this.southSeekBar.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        boolean updated;
        synchronized (this) {
            updated = this.dirtyFlags != 0;
        }
        return updated || this.westEditor.hasPendingBindings() || this.westSeekBar.hasPendingBindings() || this.southEditor.hasPendingBindings() || this.southSeekBar.hasPendingBindings();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0x800L;
        }
        this.westEditor.invalidateAll();
        this.westSeekBar.invalidateAll();
        this.southEditor.invalidateAll();
        this.southSeekBar.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int innerSdkInt, Object objObservedListener, int systemCallback) {
        switch (innerSdkInt) {
            case 0: {
                boolean changed = false;
                // Only a change reported with field id 0 marks the bit. Any other id returns false
                // and triggers no rebind.
                if (systemCallback == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 0x1L;
                        changed = true;
                    }
                }
                return changed;
            }
            case 1:
                return setFlagDirtyFlagsToTwoDirty1(systemCallback);
            case 2:
                return setFlagDirtyFlagsToSrFour(systemCallback);
            case 3:
                return setFlagDirtyFlagsToEightDirty(systemCallback);
            case 4:
                return setFlagDirtyFlagsToSrSixteen(systemCallback);
            case 5:
                return setFlagDirtyFlagsToTwentyDirty(systemCallback);
            case 6:
                return setFlagDirtyFlagsToFortyDirty(systemCallback);
            case 7:
                return setFlagDirtyFlagsToEightyDirty(systemCallback);
            case 8:
                return setFlagDirtyFlagsToHundredDirty_non_final(systemCallback);
        }

        return false;
    }

    @Override
    public final void setMoon(androidx.databinding.ObservableField moon) {
        // Registering slot 5 makes later changes inside this holder arrive through onFieldChange.
        // The same bit 0x20 is set here for the holder replacement itself.
        updateRegistration(5, moon);
        this.moonObservable = moon;
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }

    @Override
    public final void setAnimator(Animator animator) {
        this.animator = animator;
        synchronized (this) {
            this.dirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void setSun(androidx.databinding.ObservableField sun) {
        // Registering slot 7 routes later sun changes to bit 0x80, the bit also set here for the
        // holder swap. 0x80 feeds the map redraw mask 0xba2.
        updateRegistration(7, sun);
        this.sunObservable = sun;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * Handles slot 6 by setting 0x40, again only for field id 0.
     */
    public final boolean setFlagDirtyFlagsToFortyDirty(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 2, which holds the fragment's searching flag, by setting 0x4 in the animation
     * mask 0xe04.
     */
    public final boolean setFlagDirtyFlagsToSrFour(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 4, which holds locationAutomatic, by setting 0x10 in the center-icon mask
     * 0xa10.
     */
    public final boolean setFlagDirtyFlagsToSrSixteen(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 1, which holds the map observable, by setting 0x2 in the redraw mask 0xba2.
     */
    public final boolean setFlagDirtyFlagsToTwoDirty1(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 8, which holds mapZoom, by setting 0x100, also in the redraw mask 0xba2.
     */
    public final boolean setFlagDirtyFlagsToHundredDirty_non_final(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 3, which holds showMap, by setting 0x8 in the visibility mask 0xa08.
     */
    public final boolean setFlagDirtyFlagsToEightDirty(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 5, which holds the moon holder, by setting 0x20, the same bit setMoon sets.
     */
    public final boolean setFlagDirtyFlagsToTwentyDirty(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Handles slot 7, which holds the sun holder, by setting 0x80, the same bit setSun sets.
     */
    public final boolean setFlagDirtyFlagsToEightyDirty(int androidDatabindingLibrarySBRbinding_systemCallback) {
        if (androidDatabindingLibrarySBRbinding_systemCallback == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
                return true;
            }
        }
        return false;
    }
}
