/*
 * Binds a screen that nests a time editor and a time zone chooser to one TimeViewModel.
 * setViewModel and changes to the model's timeZoneIndex set bits in dirtyFlags and request a
 * rebind. executeBindings then hands the model to both included bindings, moves the chooser to the
 * current index and flushes their pending bindings. Bit 0x1 marks the time zone index, 0x2 the
 * view model and 0x4 a full invalidation.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.ViewDataBinding.IncludedLayouts;
import time.TimeViewModel;

import com.cylano.astrolapp.R;

public final class TimeSettingsBinding extends EditorBaseBinding {
    public static final IncludedLayouts INCLUDES;
    public long dirtyFlags = -1L;
    public final LocationInputsBindingBase timeEditor;
    public final ListViewBinding timeZoneChooser;

    static  {
        INCLUDES = new IncludedLayouts(3);
        // Both included layouts sit under the root at slot 0 and land in binding slots 1 and 2 of
        // the 3 mapped.
        INCLUDES.setIncludes(0, new String[]{"time_editor", "time_zone_chooser"}, new int[] {1, 2}, new int[] {R.layout.time_editor, R.layout.time_zone_chooser});
    }

    public TimeSettingsBinding(View view) {
        // The views and included bindings are mapped before the super constructor runs
        this(view, ViewDataBinding.mapBindings(null, view, 3, INCLUDES, null));
    }

    private TimeSettingsBinding(View view, Object[] bindings) {
        super(1, view, null);
        timeEditor = ((LocationInputsBindingBase)bindings[1]);
        if (timeEditor != null)
            setContainedBinding(timeEditor);
        ((LinearLayout)bindings[0]).setTag(((Object)null));
        timeZoneChooser = ((ListViewBinding)bindings[2]);
        if (timeZoneChooser != null)
            setContainedBinding(timeZoneChooser);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        long l1;
        // Because the flags are taken and cleared under the lock, a change arriving mid-pass
        // schedules a fresh pass instead of being lost.
        synchronized (this) {
            l1 = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        TimeViewModel viewModel = this.viewModel;
        int i2 = 0;
        long l2 = l1 & 0x7L;
        if (l2 != 0L) {
            ObservableInt zoneField = null;
            if (viewModel != null)
                zoneField = viewModel.timeZoneIndex;
            // Registering slot 0 routes later timeZoneIndex changes to onFieldChange index 0; with
            // no model, null is registered instead.
            updateRegistration(0, zoneField);
            if (zoneField != null) {
                i2 = zoneField.get();
            }
        }
        // Example: a time zone change alone sets 0x1, which passes 0x7 but not 0x6, so only
        // setPosition runs and the included bindings keep their model.
        if ((l1 & 0x6L) != 0L) {
            this.timeEditor.setSettings(viewModel);
            this.timeZoneChooser.setViewModel(viewModel);
        }
        if (l2 != 0L)
            timeZoneChooser.setPosition(i2);
        timeEditor.executePendingBindings();
        timeZoneChooser.executePendingBindings();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if ((this.dirtyFlags != 0L)) {
                return true;
            }
        }
        if (this.timeEditor.hasPendingBindings()) {
            return true;
        }
        if (timeZoneChooser.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies in both masks, so the next pass rebinds everything, including the included
            // bindings invalidated below.
            this.dirtyFlags = 0x4;
        }
        timeEditor.invalidateAll();
        timeZoneChooser.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int index, Object value, int id) {
        boolean result = false;
        if (index != 0) {
            return false;
        } else {
            // Only property id 0 marks the index dirty; any other slot or id returns false.
            if (id == 0) {
                synchronized (this) {
                    dirtyFlags |= 0x1;
                    result = true;
                }
            }
            return result;
        }
    }

    @Override
    public void setViewModel(TimeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x2 meets both masks, so the new model is handed on and the zone index is read
            // from it again.
            dirtyFlags |= 0x2;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }
}
