/*
 * Binds a TimeViewModel to a checkbox and a ListView of time zones. The checkbox mirrors the
 * model's useDefaultTimeZone flag; while that flag is set the list shows defaultZoneAdapter and is
 * disabled, otherwise it shows zoneAdapter and accepts clicks and selections, which go to the
 * model. _internalCallbackOnClick, the ActionHandler entry, reapplies the zone and refreshes the
 * model, and clickListener is built with this binding and set on the checkbox. Setters and the
 * observed flag set bits in dirtyFlags, and executeBindings rewrites only what those bits touch.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.datepicker.w_2;
import com.cylano.astrolapp.R;

import app.callbacks.DispatchCallback;
import app.listeners.CheckedChangeAdapter;
import time.TimeViewModel;
import app.timezone.TimeZoneAdapter;
import app.ui.listeners.ActionHandler;

import java.util.TimeZone;

public final class CheckBoxBinding extends ListViewBinding implements ActionHandler {

    public final CheckBox checkBox;
    public final w_2 clickListener;
    /**
     * Created once with this binding and attached to the checkbox, wrapped in a
     * CheckedChangeAdapter, only on a full rebind.
     */
    public final DispatchCallback checkedListener = new DispatchCallback(19, this);
    /**
     * Bits: 0x1 useDefaultTimeZone changed, 0x2 new view model, 0x4 new position, 0x8 full rebind;
     * 0x10 and 0x20 are set inside executeBindings when the flag is false or true.
     */
    public long dirtyFlags = -1L;

    public CheckBoxBinding(View root) {
        this(root, ViewDataBinding.mapBindings(null, root, 3, null, null));
    }

    private CheckBoxBinding(View root, Object[] listviewbinding) {
        // Mapped index 2 is the ListView handed to the base class, index 0 the root layout and
        // index 1 the checkbox.
        super(null, root, (ListView) listviewbinding[2]);

        LinearLayout checkboxView = (LinearLayout) listviewbinding[0];
        checkboxView.setTag(null);
        checkBox = (CheckBox) listviewbinding[1];
        checkBox.setTag(null);
        listView.setTag(null);

        root.setTag(R.id.dataBinding, this);
        // Built with this binding after the views are looked up; it is attached to the checkbox
        // only on a full rebind.
        this.clickListener = new w_2(1, 1, this);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // 0x8 is in every mask of executeBindings, so the first pass sets the checkbox, list,
            // listeners and selection.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0, the useDefaultTimeZone flag, is observed; a whole-value change sets 0x1.
        if (localFieldId != 0) {
            return false;
        }
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                changed = true;
            }
        }
        return changed;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TimeViewModel viewModel = this.viewModel;
        int positionInt = this.position;
        boolean viewModelSunbooleanValue = false;
        // 0xb: a flag change, a new view model or a full rebind forces the flag to be re-read and
        // its slot re-registered.
        long viewModelFlags = dirtyFlags & 0xbL;
        boolean viewModelSunbooleanValuenot;

        if (viewModelFlags != 0) {
            // A null model registers null and leaves the flag false, so the list ends up enabled
            // and clickable with no adapter.
            ObservableBoolean viewModelSun = viewModel != null ? viewModel.useDefaultTimeZone : null;
            updateRegistration(0, viewModelSun);
            if (viewModelSun != null) {
                viewModelSunbooleanValue = viewModelSun.get();
            }
            if (viewModelFlags != 0) {
                if (viewModelSunbooleanValue) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }
            viewModelSunbooleanValuenot = !viewModelSunbooleanValue;
        } else {
            viewModelSunbooleanValuenot = false;
        }
        long positionFlags = dirtyFlags & 0xcL;
        // Only the adapter matching the flag is fetched: 0x20 picks defaultZoneAdapter, 0x10
        // zoneAdapter, and the second replaces the first below when the flag is false.
        TimeZoneAdapter viewModelSunAdapter = (dirtyFlags & 0x20L) != 0 && viewModel != null ? viewModel.defaultZoneAdapter : null;
        TimeZoneAdapter viewModelnSunAdapter = (dirtyFlags & 0x10L) != 0 && viewModel != null ? viewModel.zoneAdapter : null;
        long bindFlags = dirtyFlags & 0xbL;
        if (bindFlags != 0) {
            if (!viewModelSunbooleanValue) {
                viewModelSunAdapter = viewModelnSunAdapter;
            }
        } else {
            viewModelSunAdapter = null;
        }

        if (bindFlags != 0) {
            // The checkbox is written only when it differs from the model, so a pass fires the
            // checked-change listener only on a real difference.
            if (this.checkBox.isChecked() != viewModelSunbooleanValue) {
                this.checkBox.setChecked(viewModelSunbooleanValue);
            }
            // Clickable and enabled are the inverse of the flag: using the default zone locks the
            // list.
            this.listView.setClickable(viewModelSunbooleanValuenot);
            this.listView.setAdapter(viewModelSunAdapter);
            this.listView.setEnabled(viewModelSunbooleanValuenot);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            this.checkBox.setOnClickListener(clickListener);
            DispatchCallback callback = this.checkedListener;
            this.checkBox.setOnCheckedChangeListener(callback != null ? new CheckedChangeAdapter(callback) : null);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The view model itself handles item clicks and selections; these are reattached only
            // when the model changes or on a full rebind.
            this.listView.setOnItemClickListener(viewModel);
            this.listView.setOnItemSelectedListener(viewModel);
        }
        if (positionFlags != 0) {
            // Runs on a position change or full rebind with whatever position was set, 0 if none.
            this.listView.setSelection(positionInt);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int index) {
        // Copied to a local so the checks and calls act on one model; with no model the click does
        // nothing.
        final TimeViewModel viewModel1 = this.viewModel;

        if (viewModel1 != null) {
            // When the default zone is in use the calendar is first set to the JVM's default zone,
            // so updateTimeZone and refresh see it; otherwise the calendar keeps its current zone.
            if (viewModel1.useDefaultTimeZone.get()) {
                viewModel1.calendar.setTimeZone(TimeZone.getDefault());
            }
            viewModel1.updateTimeZone();
            viewModel1.refresh();
        }
    }
    @Override
    public final void setViewModel(TimeViewModel ViewModel) {
        // Only bit 0x2 is set; the flag's slot is re-registered on the next executeBindings.
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }
    @Override
    public final void setPosition(int Position) {
        this.position = Position;
        synchronized(this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(24);
        requestRebind();
    }
}
