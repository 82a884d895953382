/*
 * Inverse-binding listener for DateTimeEditorBinding that copies typed text back into the
 * TimeViewModel: id 0 writes hourField into settings.hour, and any other id writes secondField
 * into settings.second. A null settings or a null ObservableField drops the text.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import time.TimeViewModel;

public final class TimeFieldListener implements InverseBindingListener {
   public final int id;
   public final DateTimeEditorBinding binding;

   public TimeFieldListener(DateTimeEditorBinding binding, int id) {
      this.id = id;
      this.binding = binding;
   }

   @Override
   public final void onChange() {
      int id = this.id;
      DateTimeEditorBinding binding = this.binding;
      switch (id) {
         case 0: {
            // The binding attaches id 0 to the hour field and id 1 to the second field during its
            // full rebind, so each instance sees only its own field's edits.
            String text = TextViewBindingAdapter.getTextString(binding.hourField);
            TimeViewModel settings = binding.settings;
            if (settings != null) {
               ObservableField hour = settings.hour;
               if (hour != null) {
                  hour.set(text);
               }
            }
            return;
         }
         default: {
            String text = TextViewBindingAdapter.getTextString(binding.secondField);
            TimeViewModel settings = binding.settings;
            if (settings != null) {
               ObservableField second = settings.second;
               if (second != null) {
                  second.set(text);
               }
            }
            return;
         }
      }
   }
}
