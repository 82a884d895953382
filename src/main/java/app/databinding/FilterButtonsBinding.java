/*
 * Drives a row of four image buttons (general, location, object, time) for MainActivity's control
 * panel and keeps their tints in step with the activity's controlPanelMode observable field. A
 * change to that field, a new activity or a full invalidation only records a bit in dirtyFlags and
 * requests a rebind. executeBindings later takes those bits under the same lock, tints the button
 * whose name matches the mode with the highlight color and the others with the activated color.
 * _internalCallbackOnClick turns an id from 1 to 4 into a panel name and passes it to the
 * activity's openPanel.
 */
package app.databinding;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageButton;
import android.widget.Space;

import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.datepicker.w_2;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.activities.MainActivity;

import app.ui.listeners.ActionHandler;

public final class FilterButtonsBinding extends ActivityBindingBase implements ActionHandler {
    public final ImageButton generalButton;
    public final ImageButton locationButton;
    public final ImageButton objectButton;
    public final ImageButton timeButton;
    /**
     * Each button has its own listener. Each is built with a different first argument from 1 to 4,
     * and executeBindings attaches them to the buttons.
     */
    public final w_2 generalListener;
    public final w_2 locationListener;
    public final w_2 objectListener;
    public final w_2 timeListener;
    /**
     * Pending-change bits: 1 means the controlPanelMode field changed, 2 means the activity was
     * replaced, 4 means a full invalidation. Zero means there is nothing to rebind.
     */
    public long dirtyFlags;

    public FilterButtonsBinding(View[] roots) {
        // mapBindings gathers seven views from the roots into slots 0 to 6, and the private
        // constructor reads them by index.
        this(roots, ViewDataBinding.mapBindings(null, roots, 7, null, null));
    }

    private FilterButtonsBinding(View[] roots, Object[] mapBindings) {
        super(roots[0], null);
        this.dirtyFlags = -1L;
        // Slot layout: 0 is location, 2 is time, 4 is object and 6 is general, with spacers in 1,
        // 3 and 5. Clearing each tag removes the marker the layout used to locate the view.
        this.generalButton = (ImageButton) mapBindings[6];
        this.generalButton.setTag(null);
        this.locationButton = (ImageButton) mapBindings[0];
        this.locationButton.setTag(null);
        this.objectButton = (ImageButton) mapBindings[4];
        this.objectButton.setTag(null);
        this.timeButton = (ImageButton) mapBindings[2];
        this.timeButton.setTag(null);
        ((Space) mapBindings[1]).setTag(null);
        ((Space) mapBindings[3]).setTag(null);
        ((Space) mapBindings[5]).setTag(null);
        // Tagging every root with this binding lets code that holds only the view get back to the
        // binding.
        for (View root : roots) {
            root.setTag(R.id.dataBinding, this);
        }
        // The first argument of each listener equals the id that _internalCallbackOnClick maps to
        // that same button's panel: 1 location, 3 object, 4 general, 2 time.
        this.locationListener = new w_2(1, 1, this);
        this.objectListener = new w_2(3, 1, this);
        this.generalListener = new w_2(4, 1, this);
        this.timeListener = new w_2(2, 1, this);
        // Replaces the initial -1 with only bit 4, so the first rebind both attaches listeners and
        // computes tints.
        invalidateAll();
    }

    // Only the activity's control panel mode (local field 0) is observed.
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        ObservableField controlPanelModeField = (ObservableField) object;
        // Only a change reported for property id 0 counts; any other id is ignored and false is
        // returned.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 1 makes the next executeBindings re-read the mode, and returning true lets the
            // data binding base schedule that rebind.
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public final void setActivity(MainActivity activity) {
        // Setting bit 2 makes the next rebind re-register on the new activity's controlPanelMode
        // field and re-tint all four buttons.
        this.activity = activity;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 4 alone already forces every step of
            // executeBindings.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        int locationTint;
        int timeTint;
        int objectTint;
        int generalTint;
        String controlPanelMode;
        ObservableField controlPanelModeField;
        long dirtyFlags;
        // Snapshotting and clearing under the lock means a change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MainActivity activity = this.activity;
        if ((dirtyFlags & 7L) != 0) {
            if (activity != null) {
                controlPanelModeField = activity.controlPanelMode;
            } else {
                controlPanelModeField = null;
            }
            // Registering slot 0 on the current field, or on null when there is no activity, is
            // what routes later field changes into onFieldChange.
            updateRegistration(0, controlPanelModeField);
            if (controlPanelModeField != null) {
                controlPanelMode = (String) controlPanelModeField.get();
            } else {
                controlPanelMode = null;
            }
            // A null activity or null mode makes all four tests false, so every button gets the
            // activated color. Example: mode "time" makes only isTime true, so the time button
            // gets colorControlHighlight and the other three get colorControlActivated.
            boolean isObject = controlPanelMode != null ? controlPanelMode.equals("object") : false;
            boolean isGeneral = controlPanelMode != null ? controlPanelMode.equals("general") : false;
            boolean isTime = controlPanelMode != null ? controlPanelMode.equals("time") : false;
            boolean isLocation = controlPanelMode != null ? controlPanelMode.equals("location") : false;
            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= isObject ? 16L : 8L;
            }
            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= isGeneral ? 64L : 32L;
            }
            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= isTime ? 256L : 128L;
            }
            if ((dirtyFlags & 7L) != 0) {
                dirtyFlags |= isLocation ? 1024L : 512L;
            }
            if (isObject) {
                objectTint = ViewDataBinding.getColorFromResource(this.objectButton, R.color.colorControlHighlight);
            } else {
                objectTint = ViewDataBinding.getColorFromResource(this.objectButton, R.color.colorControlActivated);
            }
            if (isGeneral) {
                generalTint = ViewDataBinding.getColorFromResource(this.generalButton, R.color.colorControlHighlight);
            } else {
                generalTint = ViewDataBinding.getColorFromResource(this.generalButton, R.color.colorControlActivated);
            }
            if (isTime) {
                timeTint = ViewDataBinding.getColorFromResource(this.timeButton, R.color.colorControlHighlight);
            } else {
                timeTint = ViewDataBinding.getColorFromResource(this.timeButton, R.color.colorControlActivated);
            }
            if (isLocation) {
                locationTint = ViewDataBinding.getColorFromResource(this.locationButton, R.color.colorControlHighlight);
            } else {
                locationTint = ViewDataBinding.getColorFromResource(this.locationButton, R.color.colorControlActivated);
            }
        } else {
            // These zeros are never applied, because the tint step below checks the same mask
            // before using them.
            objectTint = 0;
            generalTint = 0;
            timeTint = 0;
            locationTint = 0;
        }
        // Listeners are attached only on a full invalidation; a mode or activity change alone does
        // not reattach them.
        if ((4 & dirtyFlags) != 0) {
            this.generalButton.setOnClickListener(this.generalListener);
            this.locationButton.setOnClickListener(this.locationListener);
            this.objectButton.setOnClickListener(this.objectListener);
            this.timeButton.setOnClickListener(this.timeListener);
        }
        // setImageTintList needs API 21, so older devices keep the buttons' default tint.
        if ((dirtyFlags & 7L) != 0 && android.os.Build.VERSION.SDK_INT >= 21) {
            this.generalButton.setImageTintList(ColorStateList.valueOf(generalTint));
            this.locationButton.setImageTintList(ColorStateList.valueOf(locationTint));
            this.objectButton.setImageTintList(ColorStateList.valueOf(objectTint));
            this.timeButton.setImageTintList(ColorStateList.valueOf(timeTint));
        }
    }

    // Maps the id of the clicked button's listener to the panel it opens.
    @Override
    public final void _internalCallbackOnClick(int n) {
        MainActivity activity;
        String category;
        // Ids map as 1 location, 2 time, 3 object, 4 general. Any other id, or no activity set,
        // returns without opening anything.
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    if (n != 4) {
                        return;
                    }
                    activity = this.activity;
                    if ((activity != null ? 1 : 0) != 0) {
                        category = "general";

                    } else {
                        return;
                    }
                } else {
                    activity = this.activity;
                    if ((activity != null ? 1 : 0) != 0) {
                        category = "object";

                    } else {
                        return;
                    }
                }
            } else {
                activity = this.activity;
                if ((activity != null ? 1 : 0) != 0) {
                    category = "time";

                } else {
                    return;
                }
            }
        } else {
            activity = this.activity;
            if ((activity != null ? 1 : 0) != 0) {
                category = "location";

            } else {
                return;
            }
        }
        // Example: id 2 with an activity set calls openPanel("time").
        activity.openPanel(category);
    }
}
