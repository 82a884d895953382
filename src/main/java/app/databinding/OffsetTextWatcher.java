/*
 * Two-way binding listener that copies the minute or year field's text into the view model. The
 * binding creates two instances: index 0 for minute and 1 for year. onChange fetches the text from
 * the owner's field and sets settings.minute or settings.year, skipping the write when settings or
 * the observable is null.
 */
package app.databinding;

import androidx.databinding.ObservableField;
import time.TimeViewModel;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class OffsetTextWatcher implements androidx.databinding.InverseBindingListener {

    public final DateTimeBinding owner;
    public final int sourceIndex;

    public OffsetTextWatcher(final DateTimeBinding owner, final int sourceIndex) {
        this.sourceIndex = sourceIndex;
        this.owner = owner;
    }

    @Override
    public final void onChange() {
        switch (this.sourceIndex) {
            default: {
                final String e = TextViewBindingAdapter.getTextString(this.owner.yearField);
                final TimeViewModel settings = this.owner.settings;
                boolean b = false;
                final boolean b2 = settings != null;
                if (b2) {
                    final ObservableField d = settings.year;
                    if (d != null) {
                        b = true;
                    }
                    if (b) {
                        d.set(e);
                    }
                }
                break;
            }
            case 0: {
                // Setting the observable to a different value reports back to the owning binding.
                // That binding marks the minute bit and later rewrites the field from the stored
                // value.
                final String e2 = TextViewBindingAdapter.getTextString(this.owner.minuteField);
                final TimeViewModel settings2 = this.owner.settings;
                boolean b3 = false;
                final boolean b4 = settings2 != null;
                if (b4) {
                    final ObservableField h = settings2.minute;
                    if (h != null) {
                        b3 = true;
                    }
                    if (b3) {
                        h.set(e2);
                    }
                }
            }
        }
    }
}
