/*
 * Inverse-binding listener that copies the text typed into one field of a
 * LocationInputsBindingBase back into its TimeViewModel: id 0 writes dayField into settings.day,
 * and any other id writes monthField into settings.month. When settings or the target
 * ObservableField is null, the typed text is dropped.
 */
package app.databinding;

import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;

import androidx.databinding.adapters.TextViewBindingAdapter;
import time.TimeViewModel;

public final class LocationFieldListener implements InverseBindingListener {
   public final int id;
   public final CoordinateEditorBinding binding;

   public LocationFieldListener(CoordinateEditorBinding binding, int id) {
      this.id = id;
      this.binding = binding;
   }

   @Override
   public final void onChange() {
      int id = this.id;
      LocationInputsBindingBase editor = this.binding;
      switch (id) {
         case 0: {
            // The text is read before the null checks, so the view is always queried even when
            // there is nowhere to store it.
            String text = TextViewBindingAdapter.getTextString(editor.dayField);
            TimeViewModel settings = editor.settings;
            if (settings != null) {
               ObservableField day = settings.day;
               if (day != null) {
                  day.set(text);
               }
            }
            return;
         }
         default: {
            String text = TextViewBindingAdapter.getTextString(editor.monthField);
            TimeViewModel settings = editor.settings;
            if (settings != null) {
               ObservableField month = settings.month;
               if (month != null) {
                  month.set(text);
               }
            }
            return;
         }
      }
   }
}
