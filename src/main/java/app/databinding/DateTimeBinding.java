/*
 * Two-way binds a date and time form to a TimeViewModel held in settings: year, month, day, hour,
 * minute and second fields, plus a confirm button. Each model observable has its own dirty bit:
 * hour 0x1, minute 0x2, second 0x4, day 0x8, year 0x10, button text 0x20 and month 0x40. Setting
 * the model is bit 0x80, and 0x100 marks the one-time field setup. executeBindings reads the dirty
 * observables, re-registers them and writes their text to the views, while the six watchers write
 * typed text back. _internalCallbackOnClick applies the model when one is set.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ObservableField;
import androidx.gridlayout.widget.GridLayout;

import app.ui.listeners.ActionHandler;
import time.TimeViewModel;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.custom.numerical.IntegerEditText;
import androidx.databinding.adapters.TextViewBindingAdapter;

public final class DateTimeBinding extends LocationInputsBindingBase implements ActionHandler {

    public final Button confirmButton;
    public final com.google.android.material.datepicker.w_2 confirmClickListener;
    public final IntegerEditText hourField;

    /**
     * Starts with all bits set, but the constructor's invalidateAll resets it to 0x100. The first
     * pass therefore runs the setup and reads every field from whatever settings holds at that
     * point.
     */
    public long dirtyFlags = -1L;
    public final TimeTextWatcher hourWatcher;
    public final OffsetTextWatcher minuteWatcher;
    public final DateTextWatcher dayWatcher;
    public final OffsetTextWatcher yearWatcher;
    public final DateTextWatcher monthWatcher;
    public final TimeTextWatcher secondWatcher;

    public DateTimeBinding(final View view) {
        this(view, androidx.databinding.ViewDataBinding.mapBindings(null, view, 8, null, null));
    }

    // The mapped views are needed before the base constructor runs.
    private DateTimeBinding(final View view, final Object[] bindings) {
        super(null, view,
                (IntegerEditText) bindings[2],
                (IntegerEditText) bindings[6],
                (IntegerEditText) bindings[1],
                (IntegerEditText) bindings[7],
                (IntegerEditText) bindings[3]);

        // Hour and second use the time watcher (0, 1), minute and year use the offset watcher (0,
        // 1), and day and month use the date watcher (0, 1). Each index selects which field the
        // watcher reads and which observable it sets.
        this.hourWatcher = new TimeTextWatcher(this, 0);
        this.minuteWatcher = new OffsetTextWatcher(this, 0);
        this.dayWatcher = new DateTextWatcher(this, 0);
        this.yearWatcher = new OffsetTextWatcher(this, 1);
        this.monthWatcher = new DateTextWatcher(this, 1);
        this.secondWatcher = new TimeTextWatcher(this, 1);

        // Clears the tags that mapBindings used to locate the views, now that each view is held in
        // a field.
        this.dayField.setTag(null);
        ((GridLayout) bindings[0]).setTag(null);
        (this.confirmButton = (Button) bindings[4]).setTag(null);
        (this.hourField = (IntegerEditText) bindings[5]).setTag(null);
        this.minuteField.setTag(null);
        this.monthField.setTag(null);
        this.secondField.setTag(null);
        this.yearField.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view.
        view.setTag(R.id.dataBinding, this);
        this.confirmClickListener = new com.google.android.material.datepicker.w_2(1, 1, this);
        // Must come after the watchers and the click listener exist, because the 0x100 pass
        // installs them on the fields.
        this.invalidateAll();
    }

    @Override
    public final void _internalCallbackOnClick(final int n) {
        // The click id n is ignored, and with no model attached the click does nothing.
        final TimeViewModel settings = this.settings;
        final boolean b = settings != null;
        if (b) {
            settings.apply();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Flags are copied and cleared under the lock. A change that arrives while the pass runs
        // then sets a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final TimeViewModel settings = this.settings;
        String monthText = null;
        String hourText;
        String minuteText;
        String secondText;
        String dayText;
        String yearText;
        String buttonText;
        // 0x1FF covers every bit. When none is set, the texts stay null and no view is touched
        // below.
        if ((dirtyFlags & 0x1FFL) != 0L) {
            // Each mask joins a field's own bit with 0x80 and 0x100, giving 0x181 for hour. A new
            // model or a full reset therefore re-reads the hour, just as a change to the hour
            // alone does.
            if ((dirtyFlags & 0x181L) != 0L) {
                ObservableField list;
                if (settings != null) {
                    list = settings.hour;
                } else {
                    list = null;
                }
                // Re-registering with local id 0 moves the change listener to the current model's
                // hour observable, or drops it when the model is null. Later changes then arrive
                // as onFieldChange(0, ...).
                this.updateRegistration(0, list);
                if (list != null) {
                    hourText = (String) list.get();
                } else {
                    hourText = null;
                }
            } else {
                hourText = null;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                ObservableField list2;
                if (settings != null) {
                    list2 = settings.minute;
                } else {
                    list2 = null;
                }
                this.updateRegistration(1, list2);
                if (list2 != null) {
                    minuteText = (String) list2.get();
                } else {
                    minuteText = null;
                }
            } else {
                minuteText = null;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                ObservableField list3;
                if (settings != null) {
                    list3 = settings.second;
                } else {
                    list3 = null;
                }
                this.updateRegistration(2, list3);
                if (list3 != null) {
                    secondText = (String) list3.get();
                } else {
                    secondText = null;
                }
            } else {
                secondText = null;
            }
            if ((dirtyFlags & 0x188L) != 0L) {
                ObservableField list4;
                if (settings != null) {
                    list4 = settings.day;
                } else {
                    list4 = null;
                }
                this.updateRegistration(3, list4);
                if (list4 != null) {
                    dayText = (String) list4.get();
                } else {
                    dayText = null;
                }
            } else {
                dayText = null;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                ObservableField list5;
                if (settings != null) {
                    list5 = settings.year;
                } else {
                    list5 = null;
                }
                this.updateRegistration(4, list5);
                if (list5 != null) {
                    yearText = (String) list5.get();
                } else {
                    yearText = null;
                }
            } else {
                yearText = null;
            }
            if ((dirtyFlags & 0x1A0L) != 0L) {
                ObservableField list6;
                if (settings != null) {
                    list6 = settings.buttonText;
                } else {
                    list6 = null;
                }
                this.updateRegistration(5, list6);
                if (list6 != null) {
                    buttonText = (String) list6.get();
                } else {
                    buttonText = null;
                }
            } else {
                buttonText = null;
            }
            // monthText was already initialised to null, so this branch needs no else.
            if ((dirtyFlags & 0x1C0L) != 0L) {
                ObservableField list7;
                if (settings != null) {
                    list7 = settings.month;
                } else {
                    list7 = null;
                }
                this.updateRegistration(6, list7);
                if (list7 != null) {
                    monthText = (String) list7.get();
                }
            }
        } else {
            hourText = null;
            minuteText = null;
            dayText = null;
            monthText = null;
            secondText = null;
            yearText = null;
            buttonText = null;
        }
        // Each view is written only when its mask matched, so an edit to one field does not reset
        // the text of the others.
        if ((dirtyFlags & 0x188L) != 0x0L) {
            TextViewBindingAdapter.setText(this.dayField, dayText);
        }
        // Bit 0x100 is only set by invalidateAll: one-time setup of the input fields.
        if ((dirtyFlags & 0x100L) != 0x0L) {
            // Day accepts 1 to 31 as two digits and hands on to the year field. Month (1 to 12)
            // hands on to day, giving a month, day, year order.
            this.dayField.setFormatString(this.dayField.getResources().getString(R.string.two_digits));
            this.dayField.setLowerBound(1);
            this.dayField.setNextById(R.id.year_field);
            this.dayField.setUpperBound(31);
            TextViewBindingAdapter.setTextWatcher(this.dayField, null, null, null, this.dayWatcher);
            this.confirmButton.setOnClickListener(this.confirmClickListener);
            // Hour 0 to 23 leads to minute, and minute 0 to 59 leads to second. Second and year
            // set no next field.
            this.hourField.setFormatString(this.hourField.getResources().getString(R.string.two_digits));
            this.hourField.setLowerBound(0);
            this.hourField.setNextById(R.id.minute_field);
            this.hourField.setUpperBound(23);
            TextViewBindingAdapter.setTextWatcher(this.hourField, null, null, null, this.hourWatcher);
            this.minuteField.setFormatString(this.minuteField.getResources().getString(R.string.two_digits));
            this.minuteField.setLowerBound(0);
            this.minuteField.setNextById(R.id.second_field);
            this.minuteField.setUpperBound(59);
            TextViewBindingAdapter.setTextWatcher(this.minuteField, null, null, null, this.minuteWatcher);
            this.monthField.setFormatString(this.monthField.getResources().getString(R.string.two_digits));
            this.monthField.setLowerBound(1);
            this.monthField.setNextById(R.id.day_field);
            this.monthField.setUpperBound(12);
            TextViewBindingAdapter.setTextWatcher(this.monthField, null, null, null, this.monthWatcher);
            this.secondField.setFormatString(this.secondField.getResources().getString(R.string.two_digits));
            this.secondField.setLowerBound(0);
            this.secondField.setUpperBound(59);
            TextViewBindingAdapter.setTextWatcher(this.secondField, null, null, null, this.secondWatcher);
            // Year is unpadded and spans 0 to 99999, so it uses %d rather than the two-digit
            // format.
            this.yearField.setFormatString("%d");
            this.yearField.setLowerBound(0);
            this.yearField.setUpperBound(99999);
            TextViewBindingAdapter.setTextWatcher(this.yearField, null, null, null, this.yearWatcher);
        }
        // Every field gets the model as its listener whenever the model is replaced or on a full
        // reset, so the fields follow the current model.
        if ((dirtyFlags & 0x180L) != 0x0L) {
            this.dayField.setListener(settings);
            this.hourField.setListener(settings);
            this.minuteField.setListener(settings);
            this.monthField.setListener(settings);
            this.secondField.setListener(settings);
            this.yearField.setListener(settings);
        }
        if ((dirtyFlags & 0x1A0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.confirmButton, buttonText);
        }
        if ((dirtyFlags & 0x181L) != 0x0L) {
            TextViewBindingAdapter.setText(this.hourField, hourText);
        }
        if ((dirtyFlags & 0x182L) != 0x0L) {
            TextViewBindingAdapter.setText(this.minuteField, minuteText);
        }
        if ((dirtyFlags & 0x1C0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.monthField, monthText);
        }
        if ((dirtyFlags & 0x184L) != 0x0L) {
            TextViewBindingAdapter.setText(this.secondField, secondText);
        }
        if ((dirtyFlags & 0x190L) != 0x0L) {
            TextViewBindingAdapter.setText(this.yearField, yearText);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping other pending bits. 0x100 is in every mask, so the
            // next pass still refreshes everything.
            this.dirtyFlags = 256L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean b = false;
        // n is the local id used in updateRegistration, from 0 for hour through 6 for month. n2 is
        // the changed property, and only 0, a whole-value change, marks a bit.
        switch (n) {
            default: {
                return false;
            }
            case 6: {
                return this.onMonthFieldChange(n2);
            }
            case 5: {
                return this.onButtonTextChange(n2);
            }
            case 4: {
                return this.onYearFieldChange(n2);
            }
            case 3: {
                return this.onDayFieldChange(n2);
            }
            case 2: {
                return this.onSecondFieldChange(n2);
            }
            case 1: {
                return this.onMinuteFieldChange(n2);
            }
            case 0: {
                // Hour is handled inline rather than by a helper, with the same rule: bit 0x1 for
                // property 0.
                if (n2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 1L;
                        b = true;
                    }
                }
                return b;
            }
        }
    }

    @Override
    public final void setSettings(final TimeViewModel settings) {
        // The model is stored before the flag is set, so a pass triggered by requestRebind reads
        // the new model.
        this.settings = settings;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(8);
        this.requestRebind();
    }

    /**
     * Marks day (0x8) dirty for a whole-value change. Returning true tells the caller the change
     * was handled.
     */
    public final boolean onDayFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets button text bit 0x20. Any other property id is ignored and returns false.
     */
    public final boolean onButtonTextChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets minute bit 0x2 under the same lock that executeBindings uses to read and clear the
     * flags.
     */
    public final boolean onMinuteFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets month bit 0x40. executeBindings then re-reads settings.month and writes it to the month
     * field.
     */
    public final boolean onMonthFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets second bit 0x4, which the 0x184 mask in executeBindings consumes.
     */
    public final boolean onSecondFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Sets year bit 0x10, which the 0x190 mask in executeBindings consumes.
     */
    public final boolean onYearFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }
}
