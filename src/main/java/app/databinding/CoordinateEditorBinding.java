/*
 * Binds six IntegerEditText fields and the apply button of the time editor to a TimeViewModel.
 * setSettings, invalidateAll and onFieldChange only set bits in dirtyFlags. executeBindings takes
 * and clears those bits under the lock, configures the fields once on a full rebind, and pushes
 * each observable string into its view. Edits flow back through the inverse-binding listeners
 * installed by setUp, and a tap on the button calls the model's apply.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ObservableField;
import androidx.gridlayout.widget.GridLayout;

import app.ui.listeners.ActionHandler;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.google.android.material.datepicker.w_2;
import com.cylano.astrolapp.R;
import com.cylano.astrolapp.custom.numerical.IntegerEditText;
import time.TimeViewModel;

/**
 * The time editor in year, month, day order (layout-ja/time_editor): six integer fields and the
 * apply button, two-way bound to the string observables of TimeViewModel.
 */
public final class CoordinateEditorBinding extends LocationInputsBindingBase implements ActionHandler {
   public final LocationFieldListener dayListener = new LocationFieldListener(this, 0);
   public final LocationFieldListener monthListener = new LocationFieldListener(this, 1);
   public final TimeTextRefreshCallback hourListener = new TimeTextRefreshCallback(this, 0);
   public final TimeTextRefreshCallback secondListener = new TimeTextRefreshCallback(this, 1);
   public final CoordinateTextCallback minuteListener = new CoordinateTextCallback(this, 0);
   public final CoordinateTextCallback yearListener = new CoordinateTextCallback(this, 1);
   // Bits 0x1-0x40: hour, minute, second, day, year, button text, month; 0x80: settings, 0x100: full rebind
   public long dirtyFlags = -1L;
   public final Button applyButton;
   public final IntegerEditText hourField;
   public final w_2 clickListener;

   public CoordinateEditorBinding(View view) {
      this(view, mapBindings(null, view, 8, null, null));
   }

   /**
    * The mapped array holds the views by layout index: 0 is the root grid and 1 to 7 are the
    * fields and button. Their tags are cleared after they are taken.
    */
   private CoordinateEditorBinding(View view, Object[] views) {
      super(null, view, (IntegerEditText) views[3], (IntegerEditText) views[6], (IntegerEditText) views[2],
              (IntegerEditText) views[7], (IntegerEditText) views[1]);
      ((GridLayout) views[0]).setTag(null);
      this.applyButton = (Button) views[4];
      this.hourField = (IntegerEditText) views[5];
      for (int i = 1; i < 8; i++) {
         ((View) views[i]).setTag(null);
      }
      // Tagging the root with this binding lets the library find the binding again from the view.
      view.setTag(R.id.dataBinding, this);
      this.clickListener = new w_2(1, 1, this);
      // Sets the full-rebind bit, so the first executeBindings runs the one-time field setup.
      this.invalidateAll();
   }

   @Override
   public final void _internalCallbackOnClick(int sourceId) {
      // The field is copied to a local before the check; taps while no model is bound do nothing.
      TimeViewModel settings = this.settings;
      if (settings != null) {
         settings.apply();
      }
   }

   @Override
   public final void executeBindings() {
      long flags;
      // Flags are read and cleared in one locked step, so bits set by onFieldChange or setSettings
      // during this pass stay for the next one.
      synchronized (this) {
         flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
      TimeViewModel settings = this.settings;
      // With no model the array holds seven nulls, so every view's text becomes null and every
      // registration slot is emptied.
      ObservableField[] texts = settings == null ? new ObservableField[7] : new ObservableField[]{settings.hour,
              settings.minute, settings.second, settings.day, settings.year, settings.buttonText, settings.month};
      // Index i here must match index i of texts and bit 1 << i of dirtyFlags; index 5 is the
      // button.
      TextView[] views = {hourField, minuteField, secondField, dayField, yearField, applyButton, monthField};
      // Formats, bounds, focus chains (year → month → day, hour → minute → second) and listeners
      // are fixed, so they are set only on a full rebind.
      if ((flags & 0x100L) != 0L) {
         // The year uses plain %d over 0 to 99999; the other fields use the two_digits resource
         // string as their format.
         setUp(yearField, "%d", 0, 99999, R.id.month_field, yearListener);
         String twoDigits = dayField.getResources().getString(R.string.two_digits);
         setUp(monthField, twoDigits, 1, 12, R.id.day_field, monthListener);
         setUp(dayField, twoDigits, 1, 31, 0, dayListener);
         setUp(hourField, twoDigits, 0, 23, R.id.minute_field, hourListener);
         setUp(minuteField, twoDigits, 0, 59, R.id.second_field, minuteListener);
         setUp(secondField, twoDigits, 0, 59, 0, secondListener);
         this.applyButton.setOnClickListener(this.clickListener);
      }
      // On new settings or a full rebind the model becomes each integer field's listener; index 5
      // is skipped because the button is not an IntegerEditText and the cast would fail.
      if ((flags & 0x180L) != 0L) {
         for (int i = 0; i < 7; i++) {
            if (i != 5) {
               ((IntegerEditText) views[i]).setListener(settings);
            }
         }
      }
      for (int i = 0; i < 7; i++) {
         // each text is re-read on its own bit, on new settings (0x80) or on a full rebind (0x100)
         if ((flags & (0x180L | 1L << i)) != 0L) {
            // Re-registering moves slot i to the current observable, so its later changes reach
            // onFieldChange with local field id i.
            this.updateRegistration(i, texts[i]);
            TextViewBindingAdapter.setText(views[i], texts[i] == null ? null : (String) texts[i].get());
         }
      }
   }

   private static void setUp(IntegerEditText field, String format, int lower, int upper, int nextId,
           androidx.databinding.InverseBindingListener listener) {
      field.setFormatString(format);
      field.setLowerBound(lower);
      field.setUpperBound(upper);
      // A zero id marks a field with no next field, ending its focus chain.
      if (nextId != 0) {
         field.setNextById(nextId);
      }
      // Only the inverse-binding listener is installed; it fires on each text change, so edits are
      // written back to the model.
      TextViewBindingAdapter.setTextWatcher(field, null, null, null, listener);
   }

   @Override
   public final boolean hasPendingBindings() {
      synchronized (this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   public final void invalidateAll() {
      synchronized (this) {
         // Assigning rather than OR-ing drops pending single bits, which is harmless because bit
         // 0x100 re-reads every text.
         this.dirtyFlags = 0x100L;
      }
      this.requestRebind();
   }

   /**
    * Local field ids 0–6 are the registration slots of executeBindings; only field id 0 changes
    * count.
    */
   @Override
   public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // Example: a change to settings.minute arrives as local field id 1, sets bit 0x2, and only
      // the minute field is re-read.
      if (fieldId != 0 || localFieldId < 0 || localFieldId > 6) {
         return false;
      }
      synchronized (this) {
         this.dirtyFlags |= 1L << localFieldId;
      }
      return true;
   }

   @Override
   public final void setSettings(TimeViewModel settings) {
      this.settings = settings;
      synchronized (this) {
         // Bit 0x80 re-reads every text and re-installs the field listeners without repeating the
         // one-time setup.
         this.dirtyFlags |= 0x80L;
      }
      this.notifyPropertyChanged(8);
      this.requestRebind();
   }
}
