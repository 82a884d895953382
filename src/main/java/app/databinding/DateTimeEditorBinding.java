/*
 * Binds a grid of six integer fields (day, month, year, hour, minute, second) and an apply button
 * to the ObservableFields of a TimeViewModel. Each observable is registered again under its own
 * local id whenever it is read, so its changes come back through onFieldChange, which sets that
 * field's dirty bit. executeBindings then refreshes only the matching view. A full rebind also
 * sets the format, bounds and next field of every input and attaches the six inverse listeners
 * that copy typed text back into the model, and _internalCallbackOnClick calls settings.apply().
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ObservableField;
import androidx.gridlayout.widget.GridLayout;

import app.ui.listeners.ActionHandler;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.google.android.material.datepicker.w_2;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.custom.numerical.IntegerEditText;
import time.TimeViewModel;

public final class DateTimeEditorBinding extends LocationInputsBindingBase implements ActionHandler {
   /**
    * Each inverse listener class serves two fields, chosen by its id: TimeFieldListener 0 is hour
    * and 1 is second, TimeZoneFieldListener 0 is minute and 1 is year, and the two
    * ElevationTextWatcher instances are attached to the day and month fields.
    */
   public final ElevationTextWatcher dayListener = new ElevationTextWatcher(this, 0);
   public final TimeFieldListener hourListener = new TimeFieldListener(this, 0);
   public final TimeZoneFieldListener minuteListener = new TimeZoneFieldListener(this, 0);
   public final ElevationTextWatcher monthListener = new ElevationTextWatcher(this, 1);
   public final TimeFieldListener secondListener = new TimeFieldListener(this, 1);
   public final TimeZoneFieldListener yearListener = new TimeZoneFieldListener(this, 1);
   // Bits 0x1-0x40: observed text fields, 0x80: settings, 0x100: full rebind
   public long dirtyFlags = -1L;
   public final Button applyButton;
   public final IntegerEditText hourField;
   public final w_2 clickListener;

   public DateTimeEditorBinding(View view) {
      this(view, mapBindings(null, view, 8, null, null));
   }

   /**
    * views holds the mapped views: 0 is the root GridLayout, 4 the apply button and 5 the hour
    * field. The other five go to the base class, which holds the day, minute, month, second and
    * year fields used below.
    */
   private DateTimeEditorBinding(View view, Object[] views) {
      super(null, view, (IntegerEditText) views[1], (IntegerEditText) views[6], (IntegerEditText) views[2],
              (IntegerEditText) views[7], (IntegerEditText) views[3]);
      this.dayField.setTag(null);
      ((GridLayout) views[0]).setTag(null);
      this.applyButton = (Button) views[4];
      this.applyButton.setTag(null);
      this.hourField = (IntegerEditText) views[5];
      this.hourField.setTag(null);
      this.minuteField.setTag(null);
      this.monthField.setTag(null);
      this.secondField.setTag(null);
      this.yearField.setTag(null);
      view.setTag(R.id.dataBinding, this);
      this.clickListener = new w_2(1, 1, this);
      // invalidateAll replaces the all-ones initial flags with 0x100, so the first pass performs
      // the one-time field setup.
      this.invalidateAll();
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId) {
      TimeViewModel settings = this.settings;
      if (settings != null) {
         settings.apply();
      }
   }

   @Override
   public final void executeBindings() {
      long flags;
      // Taking and clearing flags under the lock lets a change that arrives during this pass set
      // its bit for the next pass.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      TimeViewModel settings = this.settings;
      String monthText = null;
      String hourText;
      String minuteText;
      String secondText;
      String dayText;
      String yearText;
      String buttonText;
      // 0x1ff is the union of every bit; with none set all texts stay null and no view is touched
      // below.
      if ((0x1ffL & flags) != 0L) {
         // Each read tests that field's own bit ORed with 0x180 (new settings or full rebind).
         // Example: the hour observable changes, onFieldChange sets 0x1, flags is 0x1, so only
         // this block runs and only hourField's text is set below.
         if ((flags & 0x181L) != 0L) {
            ObservableField hour;
            if (settings != null) {
               hour = settings.hour;
            } else {
               hour = null;
            }
            // Registering again under local id 0 moves the observer to the current settings' hour
            // field; the id must match the case in onFieldChange that handles hour.
            this.updateRegistration(0, hour);
            if (hour != null) {
               hourText = (String) hour.get();
            } else {
               hourText = null;
            }
         } else {
            hourText = null;
         }
         if ((flags & 0x182L) != 0L) {
            ObservableField minute;
            if (settings != null) {
               minute = settings.minute;
            } else {
               minute = null;
            }
            this.updateRegistration(1, minute);
            if (minute != null) {
               minuteText = (String) minute.get();
            } else {
               minuteText = null;
            }
         } else {
            minuteText = null;
         }
         if ((flags & 0x184L) != 0L) {
            ObservableField second;
            if (settings != null) {
               second = settings.second;
            } else {
               second = null;
            }
            this.updateRegistration(2, second);
            if (second != null) {
               secondText = (String) second.get();
            } else {
               secondText = null;
            }
         } else {
            secondText = null;
         }
         if ((flags & 0x188L) != 0L) {
            ObservableField day;
            if (settings != null) {
               day = settings.day;
            } else {
               day = null;
            }
            this.updateRegistration(3, day);
            if (day != null) {
               dayText = (String) day.get();
            } else {
               dayText = null;
            }
         } else {
            dayText = null;
         }
         if ((flags & 0x190L) != 0L) {
            ObservableField year;
            if (settings != null) {
               year = settings.year;
            } else {
               year = null;
            }
            this.updateRegistration(4, year);
            if (year != null) {
               yearText = (String) year.get();
            } else {
               yearText = null;
            }
         } else {
            yearText = null;
         }
         if ((flags & 0x1a0L) != 0L) {
            ObservableField button;
            if (settings != null) {
               button = settings.buttonText;
            } else {
               button = null;
            }
            this.updateRegistration(5, button);
            if (button != null) {
               buttonText = (String) button.get();
            } else {
               buttonText = null;
            }
         } else {
            buttonText = null;
         }
         // monthText was initialised to null at its declaration, so this block needs no else
         // branches.
         if ((flags & 0x1c0L) != 0L) {
            ObservableField month;
            if (settings != null) {
               month = settings.month;
            } else {
               month = null;
            }
            this.updateRegistration(6, month);
            if (month != null) {
               monthText = (String) month.get();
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
      if ((flags & 0x188L) != 0L) {
         TextViewBindingAdapter.setText(this.dayField, dayText);
      }
      // One-time setup on a full rebind: each field gets the two_digits format, a lower and upper
      // bound such as 1 and 31 for the day or 0 and 23 for the hour, a next-field id and its
      // inverse listener. The next ids chain day to month to year and hour to minute to second;
      // second and year set none.
      if ((flags & 0x100L) != 0L) {
         IntegerEditText dayField = this.dayField;
         dayField.setFormatString(dayField.getResources().getString(R.string.two_digits));
         this.dayField.setLowerBound(1);
         this.dayField.setNextById(R.id.month_field);
         this.dayField.setUpperBound(31);
         TextViewBindingAdapter.setTextWatcher(this.dayField, null, null, null, this.dayListener);
         this.applyButton.setOnClickListener(this.clickListener);
         IntegerEditText hourField = this.hourField;
         hourField.setFormatString(hourField.getResources().getString(R.string.two_digits));
         this.hourField.setLowerBound(0);
         this.hourField.setNextById(R.id.minute_field);
         this.hourField.setUpperBound(23);
         TextViewBindingAdapter.setTextWatcher(this.hourField, null, null, null, this.hourListener);
         IntegerEditText minuteField = this.minuteField;
         minuteField.setFormatString(minuteField.getResources().getString(R.string.two_digits));
         this.minuteField.setLowerBound(0);
         this.minuteField.setNextById(R.id.second_field);
         this.minuteField.setUpperBound(59);
         TextViewBindingAdapter.setTextWatcher(this.minuteField, null, null, null, this.minuteListener);
         IntegerEditText monthField = this.monthField;
         monthField.setFormatString(monthField.getResources().getString(R.string.two_digits));
         this.monthField.setLowerBound(1);
         this.monthField.setNextById(R.id.year_field);
         this.monthField.setUpperBound(12);
         TextViewBindingAdapter.setTextWatcher(this.monthField, null, null, null, this.monthListener);
         IntegerEditText secondField = this.secondField;
         secondField.setFormatString(secondField.getResources().getString(R.string.two_digits));
         this.secondField.setLowerBound(0);
         this.secondField.setUpperBound(59);
         TextViewBindingAdapter.setTextWatcher(this.secondField, null, null, null, this.secondListener);
         // The year uses a plain %d instead of the two-digit format, with bounds 0 and 99999.
         this.yearField.setFormatString("%d");
         this.yearField.setLowerBound(0);
         this.yearField.setUpperBound(99999);
         TextViewBindingAdapter.setTextWatcher(this.yearField, null, null, null, this.yearListener);
      }
      // The settings object becomes every field's listener whenever settings change or on a full
      // rebind, and a null settings is passed on just the same.
      if ((0x180L & flags) != 0L) {
         this.dayField.setListener(settings);
         this.hourField.setListener(settings);
         this.minuteField.setListener(settings);
         this.monthField.setListener(settings);
         this.secondField.setListener(settings);
         this.yearField.setListener(settings);
      }
      if ((0x1a0L & flags) != 0L) {
         TextViewBindingAdapter.setText(this.applyButton, buttonText);
      }
      if ((flags & 0x181L) != 0L) {
         TextViewBindingAdapter.setText(this.hourField, hourText);
      }
      if ((flags & 0x182L) != 0L) {
         TextViewBindingAdapter.setText(this.minuteField, minuteText);
      }
      if ((0x1c0L & flags) != 0L) {
         TextViewBindingAdapter.setText(this.monthField, monthText);
      }
      if ((0x184L & flags) != 0L) {
         TextViewBindingAdapter.setText(this.secondField, secondText);
      }
      if ((flags & 0x190L) != 0L) {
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
         this.dirtyFlags = 256L;
      }
      this.requestRebind();
   }

   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      switch (localFieldId) {
         case 0: {
            ObservableField observable = (ObservableField) object;
            if (fieldId == 0) {
               synchronized (this) {
                  this.dirtyFlags |= 1L;
                  changed = true;
               }
            }
            return changed;
         }
         case 1: {
            ObservableField observable = (ObservableField) object;
            return this.onMinuteChanged(fieldId);
         }
         case 2: {
            ObservableField observable = (ObservableField) object;
            return this.onSecondChanged(fieldId);
         }
         case 3: {
            ObservableField observable = (ObservableField) object;
            return this.onDayChanged(fieldId);
         }
         case 4: {
            ObservableField observable = (ObservableField) object;
            return this.onYearChanged(fieldId);
         }
         case 5: {
            ObservableField observable = (ObservableField) object;
            return this.onButtonTextChanged(fieldId);
         }
         case 6: {
            ObservableField observable = (ObservableField) object;
            return this.onMonthChanged(fieldId);
         }
         default:
            return false;
      }
   }

   @Override
   public final void setSettings(TimeViewModel settings) {
      this.settings = settings;
      synchronized (this) {
         this.dirtyFlags |= 0x80L;
      }
      this.notifyPropertyChanged(8);
      this.requestRebind();
   }

   /**
    * Marks the day text bit 0x8 when the observed value itself changed; any other fieldId leaves
    * the flags alone and reports no change.
    */
   public final boolean onDayChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 8L;
            return true;
         }
      }
      return false;
   }

   /**
    * Same rule for the button text, with bit 0x20.
    */
   public final boolean onButtonTextChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 0x20L;
            return true;
         }
      }
      return false;
   }

   /**
    * Same rule for the minute, with bit 0x2.
    */
   public final boolean onMinuteChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 2L;
            return true;
         }
      }
      return false;
   }

   /**
    * Same rule for the month, with bit 0x40.
    */
   public final boolean onMonthChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 0x40L;
            return true;
         }
      }
      return false;
   }

   /**
    * Same rule for the second, with bit 0x4.
    */
   public final boolean onSecondChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 4L;
            return true;
         }
      }
      return false;
   }

   /**
    * Same rule for the year, with bit 0x10.
    */
   public final boolean onYearChanged(int fieldId) {
      if (fieldId == 0) {
         synchronized (this) {
            this.dirtyFlags |= 0x10L;
            return true;
         }
      }
      return false;
   }
}
