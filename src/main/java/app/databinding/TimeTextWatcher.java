/*
 * Copies text entered in the hour or second field into the bound view model, so the model tracks
 * what the user types. Index 0 reads the hour field into settings.hour, and any other index reads
 * the second field into settings.second. With no settings attached, or a null observable, the edit
 * is dropped and only the view keeps it.
 */
package app.databinding;

import androidx.databinding.ObservableField;
import time.TimeViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class TimeTextWatcher implements androidx.databinding.InverseBindingListener {

    public final DateTimeBinding owner;
    public final int sourceIndex;

    public TimeTextWatcher(final DateTimeBinding owner, final int sourceIndex) {
        this.sourceIndex = sourceIndex;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        switch (this.sourceIndex) {
            default: {
                // getTextString turns the view's CharSequence into a String. That is what the
                // observable stores and what executeBindings casts back when it refreshes the
                // field.
                final String e = TextViewBindingAdapter.getTextString(this.owner.secondField);
                final TimeViewModel settings = this.owner.settings;
                boolean b = false;
                final boolean b2 = settings != null;
                if (b2) {
                    final ObservableField i = settings.second;
                    if (i != null) {
                        b = true;
                    }
                    if (b) {
                        i.set(e);
                    }
                }
                break;
            }
            case 0: {
                final String e2 = TextViewBindingAdapter.getTextString(this.owner.hourField);
                final TimeViewModel settings2 = this.owner.settings;
                boolean b3 = false;
                final boolean b4 = settings2 != null;
                if (b4) {
                    final ObservableField g = settings2.hour;
                    if (g != null) {
                        b3 = true;
                    }
                    if (b3) {
                        g.set(e2);
                    }
                }
            }
        }
    }
}
