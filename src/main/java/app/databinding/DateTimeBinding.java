package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ObservableField;
import androidx.gridlayout.widget.GridLayout;

import app.ui.listeners.ActionHandler;
import viewmodel.TimeViewModel;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.custom.numerical.IntegerEditText;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds the date and time inputs to a TimeViewModel in both directions. The observable fields fill
 * the inputs, and the text watchers write edits back.
 */
public final class DateTimeBinding extends LocationInputsBindingBase implements ActionHandler {

    public final Button confirmButton;
    public final com.google.android.material.datepicker.w_2 confirmClickListener;
    public final IntegerEditText hourField;

    /**
     * Bit 1<<i belongs to registration id i: hour 0, minute 1, second 2, day 3, year 4, buttonText
     * 5, month 6. 0x80 marks a new mSettings and 0x100 a full invalidation.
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

        // Index 0 picks each watcher's first field and any other index its second: hour/second,
        // minute/year, day/month.
        this.hourWatcher = new TimeTextWatcher(this, 0);
        this.minuteWatcher = new OffsetTextWatcher(this, 0);
        this.dayWatcher = new DateTextWatcher(this, 0);
        this.yearWatcher = new OffsetTextWatcher(this, 1);
        this.monthWatcher = new DateTextWatcher(this, 1);
        this.secondWatcher = new TimeTextWatcher(this, 1);

        this.mFirstInput.setTag(null);
        ((GridLayout) bindings[0]).setTag(null);
        (this.confirmButton = (Button) bindings[4]).setTag(null);
        (this.hourField = (IntegerEditText) bindings[5]).setTag(null);
        this.mSecondInput.setTag(null);
        this.mThirdInput.setTag(null);
        this.mFourthInput.setTag(null);
        this.mFifthInput.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Must exist before invalidateAll, since the 0x100 setup pass attaches it to
        // confirmButton.
        this.confirmClickListener = new com.google.android.material.datepicker.w_2(1, 1, this);
        this.invalidateAll();
    }

    @Override
    public final void onConfirmClick(final int n) {
        final TimeViewModel mSettings = this.mSettings;
        // Without settings, a click does nothing.
        final boolean b = mSettings != null;
        if (b) {
            mSettings.confirm();
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final TimeViewModel mSettings = this.mSettings;
        String monthText = null;
        String hourText;
        String minuteText;
        String secondText;
        String dayText;
        String yearText;
        String buttonText;
        // 0x1FF covers every bit. With none set, all texts stay null and nothing below is applied.
        if ((dirtyFlags & 0x1FFL) != 0L) {
            // Each field is re-read when its own bit, 0x80 or 0x100 is set, so a new mSettings
            // refreshes every input.
            if ((dirtyFlags & 0x181L) != 0L) {
                ObservableField list;
                if (mSettings != null) {
                    list = mSettings.hour;
                } else {
                    list = null;
                }
                // The id must match case 0 in onFieldChange and the 0x1 bit. null is passed too when mSettings
                // is null.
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
                if (mSettings != null) {
                    list2 = mSettings.minute;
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
                if (mSettings != null) {
                    list3 = mSettings.second;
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
                if (mSettings != null) {
                    list4 = mSettings.day;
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
                if (mSettings != null) {
                    list5 = mSettings.year;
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
                if (mSettings != null) {
                    list6 = mSettings.buttonText;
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
            if ((dirtyFlags & 0x1C0L) != 0L) {
                ObservableField list7;
                if (mSettings != null) {
                    list7 = mSettings.month;
                } else {
                    list7 = null;
                }
                this.updateRegistration(6, list7);
                if (list7 != null) {
                    // monthText keeps its initial null when mSettings or the field is null.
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
        if ((dirtyFlags & 0x188L) != 0x0L) {
            TextViewBindingAdapter.setText(this.mFirstInput, dayText);
        }
        // Bit 0x100 is only set by invalidateAll: one-time setup of the input fields.
        if ((dirtyFlags & 0x100L) != 0x0L) {
            // The day field accepts 1 to 31, and its next field is year_field, so the order runs
            // month, day, year.
            this.mFirstInput.setFormatString(this.mFirstInput.getResources().getString(R.string.two_digits));
            this.mFirstInput.setLowerBound(1);
            this.mFirstInput.setNextById(R.id.year_field);
            this.mFirstInput.setUpperBound(31);
            TextViewBindingAdapter.setTextWatcher(this.mFirstInput, null, null, null, this.dayWatcher);
            this.confirmButton.setOnClickListener(this.confirmClickListener);
            // Hour accepts 0 to 23 with next minute_field. Minute then leads to second_field, and
            // second has no next field.
            this.hourField.setFormatString(this.hourField.getResources().getString(R.string.two_digits));
            this.hourField.setLowerBound(0);
            this.hourField.setNextById(R.id.minute_field);
            this.hourField.setUpperBound(23);
            TextViewBindingAdapter.setTextWatcher(this.hourField, null, null, null, this.hourWatcher);
            this.mSecondInput.setFormatString(this.mSecondInput.getResources().getString(R.string.two_digits));
            this.mSecondInput.setLowerBound(0);
            this.mSecondInput.setNextById(R.id.second_field);
            this.mSecondInput.setUpperBound(59);
            TextViewBindingAdapter.setTextWatcher(this.mSecondInput, null, null, null, this.minuteWatcher);
            // Month accepts 1 to 12, and its next field is day_field.
            this.mThirdInput.setFormatString(this.mThirdInput.getResources().getString(R.string.two_digits));
            this.mThirdInput.setLowerBound(1);
            this.mThirdInput.setNextById(R.id.day_field);
            this.mThirdInput.setUpperBound(12);
            TextViewBindingAdapter.setTextWatcher(this.mThirdInput, null, null, null, this.monthWatcher);
            this.mFourthInput.setFormatString(this.mFourthInput.getResources().getString(R.string.two_digits));
            this.mFourthInput.setLowerBound(0);
            this.mFourthInput.setUpperBound(59);
            TextViewBindingAdapter.setTextWatcher(this.mFourthInput, null, null, null, this.secondWatcher);
            // Year uses unpadded "%d" because it spans up to five digits, 0 to 99999. It has no
            // next field.
            this.mFifthInput.setFormatString("%d");
            this.mFifthInput.setLowerBound(0);
            this.mFifthInput.setUpperBound(99999);
            TextViewBindingAdapter.setTextWatcher(this.mFifthInput, null, null, null, this.yearWatcher);
        }
        // Runs on a new mSettings or a full invalidation. A null mSettings is handed to every
        // input as well.
        if ((dirtyFlags & 0x180L) != 0x0L) {
            this.mFirstInput.setListener(mSettings);
            this.hourField.setListener(mSettings);
            this.mSecondInput.setListener(mSettings);
            this.mThirdInput.setListener(mSettings);
            this.mFourthInput.setListener(mSettings);
            this.mFifthInput.setListener(mSettings);
        }
        if ((dirtyFlags & 0x1A0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.confirmButton, buttonText);
        }
        if ((dirtyFlags & 0x181L) != 0x0L) {
            TextViewBindingAdapter.setText(this.hourField, hourText);
        }
        if ((dirtyFlags & 0x182L) != 0x0L) {
            TextViewBindingAdapter.setText(this.mSecondInput, minuteText);
        }
        if ((dirtyFlags & 0x1C0L) != 0x0L) {
            TextViewBindingAdapter.setText(this.mThirdInput, monthText);
        }
        if ((dirtyFlags & 0x184L) != 0x0L) {
            TextViewBindingAdapter.setText(this.mFourthInput, secondText);
        }
        if ((dirtyFlags & 0x190L) != 0x0L) {
            TextViewBindingAdapter.setText(this.mFifthInput, yearText);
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
            // 256 is bit 0x100 alone, which every mask in executeBindings includes. The next pass
            // therefore re-reads all fields and redoes the input setup.
            this.dirtyFlags = 256L;
        }
        this.requestRebind();
    }

    @Override
    public final boolean onFieldChange(final int n, final Object o, final int n2) {
        boolean b = false;
        // n is the registration id given to updateRegistration and selects the matching field
        // handler.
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
                // Only property id 0, the whole-value change an ObservableField reports from set,
                // marks the hour bit. Other ids return false.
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
    public final void setSettings(final TimeViewModel mSettings) {
        this.mSettings = mSettings;
        synchronized (this) {
            // 0x80 makes the next pass re-read every field and register against the new view
            // model.
            this.dirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(8);
        this.requestRebind();
    }

    /**
     * Each handler sets its field's bit only for property id 0 and returns whether it did.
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

    public final boolean onButtonTextChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    public final boolean onMinuteFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    public final boolean onMonthFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    public final boolean onSecondFieldChange(final int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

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
