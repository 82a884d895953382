/*
 * Pushes text typed into the date fields back into the view model for two-way binding. The owning
 * binding installs one instance per field, and each onChange reads that field's current text and
 * stores it in the matching observable. Source index 0 maps the day field to settings.day, and any
 * other index maps the month field to settings.month. Nothing is written while the binding has no
 * settings or the observable is null.
 */
package app.databinding;

import androidx.databinding.ObservableField;
import time.TimeViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class DateTextWatcher implements androidx.databinding.InverseBindingListener {

    public final DateTimeBinding owner;
    public final int sourceIndex;

    public DateTextWatcher(final DateTimeBinding owner, final int sourceIndex) {
        this.sourceIndex = sourceIndex;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        // Only 0 is special, so index 1 and any other value fall to the month branch.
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
