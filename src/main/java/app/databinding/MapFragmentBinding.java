/*
 * Drives the map screen from a LocationPickerFragment. It shows either a MapView with an arrow or
 * a panel of two angle editors, passes latitude, longitude, camera object and zoom to
 * AngleDrawer.updateMap, animates the locate button while location is enabled, and turns button
 * clicks into fragment actions. Setters and observable changes each set a bit in dirtyFlags and
 * request a rebind. executeBindings then applies only the updates whose masks meet those bits. A
 * registration in slot n sets bit 1 << n; the animator uses 0x200 and full invalidation uses
 * 0x400.
 */
package app.databinding;

import android.animation.Animator;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ViewDataBinding;

import app.callbacks.LocationPickerFragment;
import input.DmsInputHandler;
import app.location.SavedLocationsDialog;
import math.Angle2;
import app.ui.listeners.ActionHandler;
import app.ui.listeners.TouchClickListener;
import app.ui.listeners.ViewClickCallback;
import androidx.databinding.ViewDataBinding.IncludedLayouts;
import map.AngleDrawer;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.material.datepicker.w_2;
import com.cylano.astrolapp.R;

public final class MapFragmentBinding extends MapControlsBinding implements ActionHandler, ViewClickCallback {

    /**
     * Lays out 10 binding slots; the panel at slot 4 includes two angle_editor layouts, which
     * become the bindings in slots 8 and 9.
     */
    public static final IncludedLayouts INCLUDES;
    /**
     * Pending-update bits, read and cleared together under this object's lock; the constructor's
     * invalidateAll replaces the initial -1 with 0x400.
     */
    public long dirtyFlags = -1L;

    public final View touchArea;
    public final ImageView arrowIcon;
    public final LinearLayout panelLayout;
    public final AngleEditorBinding horizontalEditor;
    public final AngleEditorBinding verticalEditor;

    public final TouchClickListener touchListener;
    public final w_2 modeListener;
    public final w_2 locateListener;
    public final w_2 recenterListener;
    public final w_2 panelListener;

    static {
        INCLUDES = new IncludedLayouts(10);
        INCLUDES.setIncludes(4, new String[]{"angle_editor", "angle_editor"}, new int[]{8, 9}, new int[]{R.layout.angle_editor, R.layout.angle_editor});
    }

    public MapFragmentBinding(View view) {
        // The views and included bindings are mapped once, before the super constructor runs
        this(view, ViewDataBinding.mapBindings(null, view, 10, INCLUDES, null));
    }

    private MapFragmentBinding(View view, Object[] bindings) {
        // Slot order follows the layout: 0 root, 1 MapView, 2 touch area, 3 arrow, 4 panel, 5
        // recenter, 6 mode, 7 locate button.
        super((Object)null, view, ((ImageButton)bindings[5]), ((ImageButton)bindings[7]), ((ImageButton)bindings[6]), ((MapView)bindings[1]));
        recenterButton.setTag((Object)null);
        locateButton.setTag((Object)null);
        modeButton.setTag((Object)null);
        mapView.setTag((Object)null);
        ((ConstraintLayout)bindings[0]).setTag((Object)null);
        touchArea = ((View)bindings[2]);
        touchArea.setTag((Object)null);
        arrowIcon = ((ImageView)bindings[3]);
        arrowIcon.setTag((Object)null);
        panelLayout = ((LinearLayout)bindings[4]);
        panelLayout.setTag((Object)null);
        horizontalEditor = ((AngleEditorBinding)bindings[8]);
        if (horizontalEditor != null)
            setContainedBinding(horizontalEditor);
        verticalEditor = ((AngleEditorBinding)bindings[9]);
        if (verticalEditor != null)
            setContainedBinding(verticalEditor);
        // Storing the binding on the root under R.id.dataBinding lets it be found again from that
        // view.
        view.setTag(R.id.dataBinding, this);
        // Listeners are built once here but attached only on a full rebind, under bit 0x400.
        recenterListener = new w_2(3, 1, this);
        locateListener = new w_2(5, 1, this);
        modeListener = new w_2(4, 1, this);
        touchListener = new TouchClickListener(this);
        panelListener = new w_2(2, 1, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long l2;
        // Because the flags are taken and cleared under the lock, a change arriving during this
        // pass sets bits for the next pass instead of being lost.
        synchronized (this) {
            l2 = dirtyFlags;
            dirtyFlags = 0;
        }
        LocationPickerFragment viewModel = mapViewModel;
        ObservableField latitude = latitudeField;
        ObservableField longitude = longitudeField;
        Animator animator = this.animator;

        DmsInputHandler horizontalInput = null;
        DmsInputHandler verticalInput = null;
        int panelVisibility = 0;
        int mapVisibility = 0;
        Angle2 currentLatitude = null;
        Angle2 currentLongitude = null;
        float latitudeValue = 0.0F;
        float longitudeValue = 0.0F;
        float zoomLevel = 0.0F;
        int tint = 0;
        GoogleMap angleData = null;

        boolean locationEnabled = false;
        // 0x7EE covers every bit that depends on the view model or its observables; the sub-masks
        // below choose which properties to read.
        if ((l2 & 0x7EE) != 0L) {
            // 0x500 is bits 0x400 and 0x100, the only cases in which the input handlers are
            // fetched from the view model.
            if (((l2 & 0x500) != 0L) && (viewModel != null)) {
                // The horizontal editor carries the W/E labels, so it edits the longitude.
                horizontalInput = viewModel.longitudeInput;
                verticalInput = viewModel.latitudeInput;
            }
            // 0x5A6 combines camera object 0x2, latitude 0x4, longitude 0x20, zoom 0x80 and the
            // 0x500 bits, which is everything the map update reads. Registering slots 1 and 7
            // makes later map and zoom changes call back into onFieldChange.
            if ((l2 & 0x5A6) != 0L) {
                ObservableField cameraPos = null;
                ObservableFloat zoom1 = null;
                if (viewModel != null) {
                    cameraPos = viewModel.map;
                    zoom1 = viewModel.zoom;
                }
                updateRegistration(1, cameraPos);
                updateRegistration(7, zoom1);
                if (cameraPos != null)
                    angleData = (GoogleMap) cameraPos.get();
                if (zoom1 != null)
                    zoomLevel = zoom1.get();
            }
            // 0x708 joins locationEnabled (0x8) with the animator bit 0x200, because either change
            // must start or stop the animation again.
            if ((l2 & 0x708) != 0L) {
                ObservableBoolean location = null;
                if (viewModel != null)
                    location = viewModel.locationEnabled;
                updateRegistration(3, location);
                if (location != null)
                    locationEnabled = location.get();
            }
            if ((l2 & 0x540) != 0L) {
                ObservableBoolean mapFlag = null;
                boolean mapVisible = false;
                if (viewModel != null) {
                    mapFlag = viewModel.showMap;
                }
                updateRegistration(6, mapFlag);
                if (mapFlag != null)
                    mapVisible = mapFlag.get();
                if ((l2 & 0x540L) != 0L)
                    if (mapVisible) {
                        l2 |= 0x1000;
                        l2 |= 0x4000;
                        l2 |= 0x10000;
                    } else {
                        l2 |= 0x800;
                        l2 |= 0x2000;
                        l2 |= 0x8000;
                    }
                // Example: with showMap true, the map and arrow get 0 (VISIBLE), the panel gets 4
                // (INVISIBLE) and the mode button gets the highlight colour. With false these are
                // swapped and the activated colour is used.
                tint = ViewDataBinding.getColorFromResource(modeButton, mapVisible ? R.color.colorControlHighlight : R.color.colorControlActivated);
                mapVisibility = mapVisible ? 0 : 4;
                panelVisibility = mapVisible ? 4 : 0;
            }
        }
        // Each angle is converted to degrees and falls back to 0 when its field or its value is
        // null.
        if ((l2 & 0x5A6) != 0L) {
            if (latitude != null)
                currentLatitude = (Angle2) latitude.get();
            if (longitude != null)
                currentLongitude = (Angle2) longitude.get();
            latitudeValue = (currentLatitude != null ? (float) currentLatitude.toDegrees() : 0.0F);
            longitudeValue = (currentLongitude != null ? (float) currentLongitude.toDegrees() : 0.0F);
        }
        // animator is used without a null check, so setAnimator must come before the first pass.
        // When location is off, ending the animation and then setting alpha 1 leaves the button
        // fully opaque whatever the animator changed.
        if ((l2 & 0x708) != 0L) {
            animator.setTarget(locateButton);
            if (locationEnabled) {
                animator.start();
            } else {
                animator.end();
                locateButton.setAlpha(1);
            }
        }
        // Click listeners and direction labels never change, so they are applied only on a full
        // rebind.
        if ((l2 & 0x400L) != 0L) {
            recenterButton.setOnClickListener(recenterListener);
            locateButton.setOnClickListener(locateListener);
            modeButton.setOnClickListener(modeListener);
            touchArea.setOnTouchListener(touchListener);
            panelLayout.setOnClickListener(panelListener);
            horizontalEditor.setNegativeLabel(getRoot().getResources().getString(R.string.direction_west));
            horizontalEditor.setPositiveLabel(getRoot().getResources().getString(R.string.direction_east));
            verticalEditor.setNegativeLabel(getRoot().getResources().getString(R.string.direction_south));
            verticalEditor.setPositiveLabel(getRoot().getResources().getString(R.string.direction_north));
        }
        if ((l2 & 0x540L) != 0L) {
            // setImageTintList exists from API 21; on older devices the button keeps its default
            // tint.
            if (android.os.Build.VERSION.SDK_INT >= 21)
                modeButton.setImageTintList(ColorStateList.valueOf(tint));
            mapView.setVisibility(mapVisibility);
            arrowIcon.setVisibility(mapVisibility);
            panelLayout.setVisibility(panelVisibility);
        }
        if ((l2 & 0x5A6L) != 0L) {
            // Example: setLatitude sets 0x4, which meets 0x5A6, so updateMap runs again, but 0x4
            // misses 0x708 and 0x540, so the animator and visibilities stay as they are. Longitude
            // is passed before latitude.
            AngleDrawer.updateMap(angleData, longitudeValue, latitudeValue, zoomLevel);
        }
        if ((l2 & 0x500L) != 0L) {
            horizontalEditor.setAngleValue(horizontalInput);
            verticalEditor.setAngleValue(verticalInput);
        }
        // The included editors flush their own pending updates on every pass, even when none of
        // this binding's bits were set.
        horizontalEditor.executePendingBindings();
        verticalEditor.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((this.dirtyFlags != 0L)) {
                return true;
            }
        }
        if (this.horizontalEditor.hasPendingBindings()) {
            return true;
        }
        if (verticalEditor.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x400 meets every mask in executeBindings, so the next pass rebinds everything.
            dirtyFlags = 1024L;
        }
        horizontalEditor.invalidateAll();
        verticalEditor.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object value, int id) {
        boolean result = false;
        switch (index) {
            case 0:
                if (id == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1L;
                        result = true;
                    }
                }
                break;
            case 1:
                result = onAngleChanged(id);
                break;
            case 2:
                result = onLatitudeChanged(id);
                break;
            case 3:
                result = onStateChanged(id);
                break;
            case 4:
                result = onTargetChanged(id);
                break;
            case 5:
                result = onLongitudeChanged(id);
                break;
            case 6:
                result = onExpandedChanged(id);
                break;
            case 7:
                result = onZoomChanged(id);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    public void setLatitude(ObservableField field) {
        // Registering slot 2 routes later changes inside the field to onLatitudeChanged, which
        // sets the same 0x4 bit.
        updateRegistration(2, field);
        super.latitudeField = field;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public void setAnimator(Animator field) {
        // An Animator is not observable, so there is no registration; only bit 0x200 records the
        // change.
        super.animator = field;
        synchronized (this) {
            dirtyFlags |= 512L;
        }
        notifyPropertyChanged(15);
        requestRebind();
    }

    @Override
    public void setLongitude(ObservableField field) {
        // Slot 5 routes later longitude changes to onLongitudeChanged and bit 0x20.
        updateRegistration(5, field);
        super.longitudeField = field;
        synchronized (this) {
            dirtyFlags |= 32L;
        }
        notifyPropertyChanged(17);
        requestRebind();
    }

    @Override
    public void _internalCallbackOnClick(int action) {
        boolean visible = false;
        switch (action) {
            default:
                break;
            // Case 5 sets locationEnabled before asking for fine-location permission. That change
            // reaches onStateChanged (bit 0x8), which starts the locate button animation on the
            // next pass.
            case 5:
                visible = false;
                if (mapViewModel != null)
                    visible = true;
                if (visible) {
                    LocationPickerFragment fragment = super.mapViewModel;
                    fragment.locationEnabled.set(true);
                    fragment.permissionLauncher.launch("android.permission.ACCESS_FINE_LOCATION");
                }
                break;
            // Case 4 flips showMap, which through bit 0x40 swaps map and panel visibility.
            case 4:
                visible = false;
                if (mapViewModel != null)
                    visible = true;
                if (visible) {
                    ObservableBoolean field = mapViewModel.showMap;
                    field.set(!field.get());
                }
                break;
            // Case 3 opens a SavedLocationsDialog seeded with the fragment's current longitude,
            // latitude, place name and address.
            case 3:
                visible = false;
                if (mapViewModel != null)
                    visible = true;
                if (visible) {
                    SavedLocationsDialog saves = new SavedLocationsDialog(mapViewModel.requireContext(), mapViewModel);
                    saves.show((Angle2)mapViewModel.longitude.get(), (Angle2)mapViewModel.latitude.get(), (String)mapViewModel.placeName.get(), (String)mapViewModel.placeAddress.get());
                }
        }
    }

    @Override
    public void onViewClicked(View clicked) {
        boolean clickable = false;
        if (mapViewModel != null)
            clickable = true;
        if (clickable) {
            ViewParent parent = clicked.getParent();
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Each on…Changed handler sets one dirty bit for a property-id 0 change and returns true so a
     * rebind follows; any other id is ignored.
     */
    public boolean onLatitudeChanged(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 4L;
                }
                result = true;
                break;
        }
        return result;
    }

    public boolean onTargetChanged(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 16L;
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * Bit 0x8 is locationEnabled, read under mask 0x708.
     */
    public boolean onStateChanged(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 8L;
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * Bit 0x2 is the camera object from slot 1, part of the map mask 0x5A6.
     */
    public boolean onAngleChanged(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 2L;
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * Bit 0x80, zoom, also leads to a map update.
     */
    public boolean onZoomChanged(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x80L;
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * Bit 0x40 is showMap, which mask 0x540 turns into tint and visibilities.
     */
    public boolean onExpandedChanged(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x40L;
                }
                result = true;
                break;
        }
        return result;
    }

    /**
     * Bit 0x20, longitude, leads to a map update.
     */
    public boolean onLongitudeChanged(int id) {
        boolean result = false;
        switch (id) {
            case 0:
                synchronized (this) {
                    dirtyFlags |= 32;
                }
                result = true;
                break;
        }
        return result;
    }
}
