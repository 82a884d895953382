/*
 * Inverse-binding listener for DateTimeEditorBinding that copies typed text back into the
 * TimeViewModel: id 0 writes minuteField into settings.minute, and any other id writes yearField
 * into settings.year. The text is dropped when settings or the target ObservableField is null.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import time.TimeViewModel;

public final class TimeZoneFieldListener implements InverseBindingListener {
   public final int id;
   public final DateTimeEditorBinding binding;

   public TimeZoneFieldListener(DateTimeEditorBinding binding, int id) {
      this.id = id;
      this.binding = binding;
   }

   @Override
   public final void onChange() {
      int id = this.id;
      LocationInputsBindingBase editor = this.binding;
      switch (id) {
         case 0: {
            String text = TextViewBindingAdapter.getTextString(editor.minuteField);
            TimeViewModel settings = editor.settings;
            // hasSettings records the null check, so the write below runs only when a settings
            // object exists.
            boolean hasSettings;
            if (settings != null) {
               hasSettings = true;
               int shifted = 6 >> 1;
            } else {
               hasSettings = false;
            }
            if (hasSettings) {
               ObservableField minute = settings.minute;
               if (minute != null) {
                  minute.set(text);
               }
            }
            return;
         }
         default: {
            // Any id other than 0 takes this branch; the binding uses id 1 for the year field.
            String text = TextViewBindingAdapter.getTextString(editor.yearField);
            TimeViewModel settings = editor.settings;
            if (settings != null) {
               ObservableField year = settings.year;
               if (year != null) {
                  year.set(text);
               }
            }
            return;
         }
      }
   }
}
