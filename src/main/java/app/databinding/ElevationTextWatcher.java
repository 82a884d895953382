/*
 * Writes text from an editor binding's day and month fields back into its view model, mirroring
 * the date watcher but for a DateTimeEditorBinding owner. On each onChange it reads the field text
 * as a string. When the owner has settings and the target observable exists, it sets that
 * observable. Source index 0 handles day, and every other index handles month.
 */
package app.databinding;

import androidx.databinding.ObservableField;
import time.TimeViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class ElevationTextWatcher implements androidx.databinding.InverseBindingListener {

    public final DateTimeEditorBinding owner;
    public final int sourceIndex;

    public ElevationTextWatcher(final DateTimeEditorBinding owner, final int sourceIndex) {
        this.sourceIndex = sourceIndex;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        // The owner's settings are read at call time, so swapping the view model redirects later
        // edits without rebuilding this listener.
        switch (this.sourceIndex) {
            default: {
                final String e = TextViewBindingAdapter.getTextString(this.owner.monthField);
                final TimeViewModel settings = this.owner.settings;
                boolean b = false;
                final boolean b2 = settings != null;
                if (b2) {
                    final ObservableField e2 = settings.month;
                    if (e2 != null) {
                        b = true;
                    }
                    if (b) {
                        e2.set(e);
                    }
                }
                break;
            }
            case 0: {
                final String e3 = TextViewBindingAdapter.getTextString(this.owner.dayField);
                final TimeViewModel settings2 = this.owner.settings;
                boolean b3 = false;
                final boolean b4 = settings2 != null;
                if (b4) {
                    final ObservableField f = settings2.day;
                    if (f != null) {
                        b3 = true;
                    }
                    if (b3) {
                        f.set(e3);
                    }
                }
            }
        }
    }
}
